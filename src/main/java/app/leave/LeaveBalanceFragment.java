/*
 * Loads the employee's leave balances and lists each one with its month and year in a ListView
 * through a SimpleAdapter. onCreateView reads the employee code from preferences, finds the views,
 * starts the entry animation and runs LoadBalanceTask. That task shows a progress dialog, calls
 * MyLeavesApi.getLeaveType in the background and stores the reply in responseBody. Back on the UI
 * thread it turns the JSON array into rows. An empty array or bad JSON shows emptyLayout.
 * onDestroyView cancels a running task and clears the static balanceAdapter when this list still
 * uses it.
 */
package app.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.api.MyLeavesApi;
import preferences.PrefKeys;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveBalanceFragment extends Fragment {

    /**
     * startLoad copies this into currentRequest. The task loads and parses only when the two
     * match.
     */
    private int loadRequestCode = 1;
    private int currentRequest = -1;
    /**
     * Begins as "". buildBalanceRequest leaves it unchanged when the request throws, so a first
     * failed load parses "" and shows the empty layout.
     */
    private String responseBody = "";
    private String employeeCode = "";

    private ListView balanceList;
    private RelativeLayout emptyLayout;
    private CardView balanceCardItem;

    /**
     * Static, so it is shared by every instance of this fragment. onDestroyView resets it only
     * when this fragment's list still holds it.
     */
    public static SimpleAdapter balanceAdapter;
    private LoadBalanceTask loadTask;
    public class LoadBalanceTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;
        /**
         * Belongs to one task run, so each load starts from an empty row list.
         */
        ArrayList<HashMap<String, String>> itemList = new ArrayList<>();

        @Override
        protected String doInBackground(Context... params) {
            return runLoadRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleBalanceResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String runLoadRequest(Context... params) {
            try {
                if (currentRequest == loadRequestCode) {
                    buildBalanceRequest();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        protected void handleBalanceResult(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (currentRequest == loadRequestCode) {
                if (responseBody != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseBody);
                        // isNull(0) is also true for an empty array. So a reply of [] takes the
                        // else branch and shows the empty layout.
                        if (!jsonArray.isNull(0)) {
                            if (jsonArray.length() > 0) {
                                Log.d("", "jsonArray Book length :: " + jsonArray);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobjt = (JSONObject) jsonArray.get(i);
                                    Log.d("", "Leave Book Response :: " + jsonobjt);
                                    HashMap<String, String> map = new HashMap<>();
                                    // Concatenating with "" stores the balance text as given by
                                    // the server.
                                    map.put("strLeaveBalance", "" + jsonobjt.getString("LeaveBalance"));
                                    // The year column shows "<Month> - <Year>", joined from the
                                    // two separate fields.
                                    map.put("strYear", jsonobjt.getString("Month") + " - " + jsonobjt.getString("Year"));
                                    itemList.add(map);

                                    // The adapter is rebuilt and set after each element, over the
                                    // same growing itemList. The last one set shows every row.
                                    balanceAdapter = new SimpleAdapter(getActivity(), itemList, R.layout.leavebalance_item,
                                            new String[]{"strLeaveBalance", "strYear"},
                                            new int[]{R.id.leaveBalanceNo, R.id.leaveBalaceYear});
                                    balanceList.setAdapter(balanceAdapter);
                                }
                            }
                        } else {
                            Log.d("", "Couldn't get any data from the url");
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing "LeaveBalance", "Month" or "Year" key also lands here and
                        // shows the empty layout. Rows added before the failure stay in the list.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave_balance, parent, false);

        SharedPreferences pref = ApplicationClass.getInstance().getPreferences();
        // Read once per view creation. If no code is stored, the value is null and
        // buildBalanceRequest's put drops the "Empcd" key.
        employeeCode = pref.getString(PrefKeys.EMPLOYEE_CODE, null);

        balanceList = (ListView) rootView.findViewById(R.id.leavebalancelist);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_leave_balance);
        balanceCardItem = (CardView) rootView.findViewById(R.id.leavebalanceCardView);

        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.recyclerview);
        balanceCardItem.setAnimation(animation);

        // A fresh load starts every time the view is created, for example when the pager rebuilds
        // this page.
        startLoad(loadRequestCode);

        return rootView;
    }

    private void startLoad(int s) {
        currentRequest = s;
        loadTask = new LoadBalanceTask();
        loadTask.execute();
    }

    @Override
    public void onDestroyView() {
        // A load still running when the view goes is dropped, and its dialog goes with it.
        if (loadTask != null) {
            // After cancel, AsyncTask does not call onPostExecute, so the result handler never
            // touches views of a destroyed layout.
            loadTask.cancel(true);
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
        }
        super.onDestroyView();
        // Only the adapter this list is showing is cleared, so an adapter set by another instance
        // of this fragment survives.
        if (balanceList != null && balanceList.getAdapter() == balanceAdapter) {
            balanceAdapter = null;
        }
    }

    /**
     * Runs on the background thread. The reply is kept whole for handleBalanceResult to parse.
     */
    private void buildBalanceRequest() {
        MyLeavesApi api = new MyLeavesApi();
        JSONObject request = new JSONObject();
        try {
            request.put("Empcd", employeeCode);
            request.put("Tokenno", "2.4");

            String res = api.getLeaveType(request);
            responseBody = res;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
