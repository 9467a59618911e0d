/*
 * Loads the employee's leave applications and shows them through LeaveAdapter in a RecyclerView,
 * with an image for the empty case. setupViews, called from onCreateView, reads the employee code,
 * prepares the list and starts LoadHistoryTask. That task calls MyLeavesApi.updateLeave in the
 * background and stores the reply in responseBody. On the UI thread it builds a LeaveItem for each
 * JSON element and appends it to leaves. onDestroyView cancels a task still running and dismisses
 * its dialog.
 */
package app.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.MyLeavesApi;
import preferences.PrefKeys;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveHistoryFragment extends Fragment {
    private ImageView emptyImage;
    private RecyclerView leaveRecycler;
    private View rootView;
    private String empCode = "";
    private String responseBody = "";

    /**
     * startLoad copies this into currentRequest. The task acts only when the two match.
     */
    private int loadRequestCode = 1;

    private int currentRequest = -1;

    private LoadHistoryTask loadTask;

    /**
     * Held by the fragment, not the task. Each LeaveAdapter created in handleHistoryResult gets
     * this same list by reference.
     */
    private ArrayList leaves = new ArrayList<>();

    public class LoadHistoryTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context... params) {
            return runLoadRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleHistoryResult(result);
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
                    buildHistoryRequest();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        /**
         * Runs on the background thread. On an exception, responseBody keeps its earlier value,
         * which on a first load is "".
         */
        private void buildHistoryRequest() {
            MyLeavesApi api = new MyLeavesApi();
            JSONObject request = new JSONObject();
            try {
                request.put("Empcd", empCode);
                request.put("Tokenno", "2.4");

                String res = api.updateLeave(request);
                responseBody = res;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Each element must have all nineteen string keys read below. A missing key or bad JSON,
         * an empty reply included, is printed and shows the empty image.
         */
        protected void handleHistoryResult(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (currentRequest == loadRequestCode) {
                if (responseBody != null) {
                    try {
                        // A reply of "" or anything that is not a JSON array throws here, and the
                        // catch below shows the empty image.
                        JSONArray jsonArray = new JSONArray(responseBody);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.length() > 0) {
                                JSONObject jsonobj = jsonArray.getJSONObject(i);
                                LeaveItem item = new LeaveItem(jsonobj.getString("Days"), jsonobj.getString("EMobNo"),
                                        jsonobj.getString("Empcd"), jsonobj.getString("Empnm"), jsonobj.getString("EntryDate"),
                                        jsonobj.getString("FromDate"), jsonobj.getString("HrCode"), jsonobj.getString("LeaveID"),
                                        jsonobj.getString("Mode"), jsonobj.getString("Reason"), jsonobj.getString("Remark"),
                                        jsonobj.getString("ResPersonEmpnm"), jsonobj.getString("SendTo"), jsonobj.getString("SendToMail"),
                                        jsonobj.getString("SendToName"), jsonobj.getString("SenderEmail"), jsonobj.getString("Status"),
                                        jsonobj.getString("TODate"), jsonobj.getString("msg"));

                                leaves.add(item);
                                // Display this item in the history tab
                                LeaveAdapter adapter = new LeaveAdapter(getActivity(), leaves);
                                // A new adapter is set for each element, each over the same
                                // growing list. After the loop the last one shows every item.
                                leaveRecycler.setAdapter(adapter);
                            } else {
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        }
                        // An empty array skips the loop, so this line is what shows the empty
                        // image for [].
                        if (jsonArray.length() == 0) emptyImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_leave_history, parent, false);
        setupViews();
        return rootView;
    }

    private void startLoad(int s) {
        currentRequest = s;
        loadTask = new LoadHistoryTask();
        loadTask.execute();
    }

    /** A load still running when the view goes is dropped, and its dialog goes with it. */
    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            loadTask.cancel(true);
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
        }
        // Views are released after cancelling, so no load result can reach them.
        super.onDestroyView();
    }

    private void setupViews() {

        SharedPreferences pref = ApplicationClass.getInstance().getPreferences();
        // If no employee code is stored, this is null and the "Empcd" key is left out of the
        // request.
        empCode = pref.getString(PrefKeys.EMPLOYEE_CODE, null);

        leaveRecycler = rootView.findViewById(R.id.recyclerleaveforlvhistory);
        // The layout manager is set before the load starts, because a RecyclerView needs one to
        // lay out rows once an adapter is set.
        leaveRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyImage = rootView.findViewById(R.id.empty_leavehistory);
        // The load starts on every view creation.
        startLoad(loadRequestCode);
    }
}
