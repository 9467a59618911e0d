/*
 * Loads the employee-wise ranking from the server and lists it in a vertical RecyclerView with
 * dividers. onCreateView reads the employee and branch codes from the app preferences and calls
 * loadRanks, which starts a LoadPlayerTask. The task shows a full-screen dialog and calls
 * fetchData on a worker thread. On the main thread it dismisses the dialog, parses the
 * "EmployeeRankWise" array into PlayerRankItem rows and sets a PlayerRankAdapter. The response and
 * mode fields are shared between the two threads, and the data passes through them rather than
 * through the task's return value.
 */
package app.leaderboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import preferences.PrefKeys;

import app.api.MyLeavesApi;
import app.ui.dialogs.FullScreenDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerRankFragment extends Fragment {

    //Xml variable
    private RecyclerView recyclerView;

    /**
     * Data is fetched and shown only while currentMode equals this value. onCreateView passes this
     * same value to loadRanks.
     */
    private int targetMode = 1;
    /**
     * Holds -1 until loadRanks sets it before starting the task. Both fetch and showResult compare
     * it with targetMode.
     */
    private int currentMode = -1;
    /**
     * Each adapter built in showResult shares this one list. It is cleared before every parse.
     */
    private ArrayList rankItems = new ArrayList<>();

    /**
     * The mode is stored before the task starts. A new task is made on every call because an
     * AsyncTask instance can be executed only once.
     */
    private void loadRanks(int mode) {

        currentMode = mode;
        LoadPlayerTask playerTask = new LoadPlayerTask();
        playerTask.execute();
    }

    private String response, empCode, branchCode;
    /**
     * Runs on the worker thread. It posts the employee code, a fixed "Token" value and the branch
     * code. A null code removes its key from the org.json object, so that key is left out of the
     * request.
     */
    private void fetchData() {

        MyLeavesApi allApi = new MyLeavesApi();
        JSONObject requestObject = new JSONObject();

        try {

            requestObject.put("Empcd", empCode);
            requestObject.put("Token", "OK");
            requestObject.put("Branch", branchCode);

            // On an exception, the stack trace is printed and response keeps its earlier value.
            // That value is null on the first load, which leads showResult to the toast.
            response = allApi.getResponderCode(requestObject);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {
        // The view is inflated with attachToRoot false because the fragment returns it and the
        // host attaches it.
        View layoutView = mInflater.inflate(R.layout.player_rank_fragment, mContainer, false);

        //initialisation
        recyclerView = layoutView.findViewById(R.id.player_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Both codes are read before loadRanks so that fetchData has them when the task runs. A
        // key that was never stored yields null.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.empCode, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        //the data is only loaded when the mode matches the target mode
        loadRanks(targetMode);

        return layoutView;
    }

    public class LoadPlayerTask extends AsyncTask<Context, Void, String> {

        /**
         * Called from doInBackground. It fetches only when the mode matches and always returns an
         * empty string, so showResult reads the response field instead of its data argument.
         */
        protected String fetch(Context... urls) {
            try {
                if (currentMode == targetMode) {
                    fetchData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the worker starts, and showResult dismisses it first in
            // every case.
            FullScreenDialog.showDialog(getContext());
        }

        protected void showResult(String data) {
            super.onPostExecute(data);

            FullScreenDialog.dismissDialog();

            // The task can outlive the fragment's attachment. Returning here avoids building a
            // toast or an adapter with a null context.
            if (getActivity() == null) {
                return;
            }

            if (currentMode == targetMode) {
                // The list is cleared before parsing so that a repeated load does not append to
                // the old rows.
                rankItems.clear();

                // A null or empty response means no request has succeeded yet. A toast is shown instead of
                // rows.
                if (response != null && !response.isEmpty()) {

                    try{

                        JSONObject jsonRoot           = new JSONObject(response);
                        // The root must hold an "EmployeeRankWise" array. Otherwise getJSONArray
                        // throws and no rows are shown.
                        JSONArray scoreBoardArray     = jsonRoot.getJSONArray("EmployeeRankWise");

                        for (int h = 0; h < scoreBoardArray.length(); h++) {

                            if (scoreBoardArray.length() > 0)
                            {
                                JSONObject scoreItem            = scoreBoardArray.getJSONObject(h);

                                // Seven string fields are passed to PlayerRankItem in this order:
                                // Empnm, Empcd, Rank, Score, Level, TotalCaps, Image.
                                PlayerRankItem branchRankItem   = new PlayerRankItem(
                                        scoreItem.getString("Empnm"),
                                        scoreItem.getString("Empcd"),
                                        scoreItem.getString("Rank"),
                                        scoreItem.getString("Score"),
                                        scoreItem.getString("Level"),
                                        scoreItem.getString("TotalCaps"),
                                        scoreItem.getString("Image"));

                                rankItems.add(branchRankItem);
                                // A new adapter over the shared list is set after each row is
                                // added, so the last one set shows every parsed row.
                                PlayerRankAdapter playerRankAdapter =  new PlayerRankAdapter(getActivity() , rankItems);
                                recyclerView.setAdapter(playerRankAdapter);
                            }
                        }

                    }catch (Exception e){
                        // Malformed JSON or a missing field is printed here and stops the
                        // parse.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected String doInBackground(Context... urls) {
            // Runs on a worker thread. The Context arguments go to fetch, which does not read
            // them.
            return fetch(urls);
        }

        // onPostExecute displays the results of the doInBackground() method
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the view and toast work in showResult happens there.
            showResult(result);
        }
    }
}
