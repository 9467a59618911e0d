/*
 * Shows the employee's leave balance per month in a list. onCreate reads the employee code from
 * preferences and starts an AsyncTask. Its background step posts the code to
 * MyLeavesApi.getLeaveType and keeps the raw reply in StrResponse. onPostExecute parses that reply
 * as a JSON array and fills a SimpleAdapter with one row per record: the balance and a month-year
 * label. The adapter is held in a static field that onDestroy releases.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.MyLeavesApi;

import preferences.PrefKeys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeavesBook extends AppCompatActivity {
    private ListView lView;
    private Button bttnback;
    private TextView txtviewtitle;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy clears it only while
     * this instance's list still uses it.
     */
    public static SimpleAdapter adapter;
    private String empcd="";
    /**
     * CurrentTaskCode starts at -1 and is set to taskCode by GetBookTask; the task's guards act
     * only when the two match.
     */
    private int taskCode = 1, CurrentTaskCode = -1;
    private String StrResponse = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaves_book);

        // Null when no code is stored; JSONObject.put then leaves Empcd out of the request.
        empcd = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE,null);

        txtviewtitle = (TextView) findViewById(R.id.txtviewtitle);
        txtviewtitle.setText("Leaves Book");

        lView = (ListView) findViewById(R.id.listview_LeaveBook);

        bttnback = (Button) findViewById(R.id.bttnback);
        bttnback.setVisibility(View.GONE);

        GetBookTask(taskCode);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops one instance's teardown from dropping an adapter that another
        // instance set and is still showing.
        if (adapter != null && lView != null && lView.getAdapter() == adapter) {
            adapter = null;
        }
    }
    private void GetBookTask(int taskCode) {
        this.CurrentTaskCode = taskCode;
        new GetLeaveBookJSONFromWebserviceTask().execute();
    }
    /**
     * Background-thread call; an exception is printed, and StrResponse keeps its previous value.
     */
    private void CallBookWebService() {
        MyLeavesApi leave = new MyLeavesApi();
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Empcd", empcd);
            jsonObj.put("Tokenno","2.4");
            StrResponse = leave.getLeaveType(jsonObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class GetLeaveBookJSONFromWebserviceTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog pDialog;

        /**
         * Belongs to the task, so each run builds its rows into a fresh list.
         */
        ArrayList history = new ArrayList();
        @Override
        protected String doInBackground(Context... params) {
            try {
                if(CurrentTaskCode == taskCode){
                    CallBookWebService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed first, so the dialog goes away even when parsing fails or is skipped.
            pDialog.dismiss();
            if(CurrentTaskCode == taskCode){
                try {
                    if (StrResponse!=null){
                        JSONArray array = new JSONArray(StrResponse);
                        // An empty array or a null first element only logs. A missing key in any
                        // record throws and stops the loop, leaving earlier rows shown.
                        if (!array.isNull(0)) {
                            if (array.length() > 0) {
                                Log.d("", "jsonArray Book length :: " + array);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonobject = null;
                                    jsonobject = (JSONObject) array.get(i);
                                    Log.d("", "Leave Book Response :: " + jsonobject);
                                    HashMap book = new HashMap();
                                    book.put("strLeaveBalance", jsonobject.getString("LeaveBalance") + "");
                                    // The label is Month and Year joined by " - ". The adapter
                                    // below is rebuilt and set for each record, so the final one
                                    // covers all rows.
                                    book.put("strYear", jsonobject.getString("Month")+" - "+jsonobject.getString("Year"));
                                    history.add(book);
                                    adapter = new SimpleAdapter(LeavesBook.this, history, R.layout.row_leavebook,
                                            new String[] { "strLeaveBalance","strYear" }, new int[] { R.id.txtviewLeaveBook, R.id.yr });
                                    lView.setAdapter(adapter);
                                }
                            }
                        }
                        else {
                            Log.d("", "Couldn't get any data from the url");
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LeavesBook.this);
            pDialog.setMessage("Please wait.....");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }
}
