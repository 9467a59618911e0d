/*
 * Shows the remark history for one request in a list. onCreate reads the employee code from the
 * app preferences, and initViews sets up the title and list, then starts RemarkHistoryTask. The
 * task checks connectivity in onPreExecute and posts {Empcd, ReqID} as JSON through postRequest on
 * a background thread. On the main thread it parses the BudgetEnhancementApprovalHIS array into
 * maps of editor name and remark, shown through a SimpleAdapter. ReqID comes from the launching
 * intent's "strReqId" extra.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.NetworkUtils;

import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NextViewActivity extends Activity {

    private Button button;
    private TextView titleView;


    private String empCode;
    /**
     * Starts as "" and is returned even when the request fails. An empty string then makes new
     * JSONObject("") in parseHistory throw JSONException, which is printed, and the list stays
     * empty.
     */
    private String response = "";

    ListView listView;

    public static SimpleAdapter adapter;

    /**
     * Appends "\n" after every line, including the last, so "a\nb" is returned as "a\nb\n". On an
     * IOException the text read so far is returned, and the stream is closed in every case.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Must run after setContentView so findViewById finds the views, and after empCode is set,
     * because the task it starts sends empCode.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.page_title);
        button = (Button) findViewById(R.id.actionButton);
        titleView.setText("Remark History");
        listView = (ListView) findViewById(R.id.listViews);
        titleView.setTypeface(null, Typeface.BOLD_ITALIC);
        button.setVisibility(View.GONE);
        (new RemarkHistoryTask(NextViewActivity.this)).execute(new Context[0]);
    }

    /**
     * Runs on the task's background thread. The method and headers are set before connect, and the
     * body is written and flushed before the response is read. For HTTP error statuses
     * getInputStream throws IOException, so response keeps its earlier value.
     */
    public String postRequest(String url, String extra) {

        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();


            // Without extras, getExtras() returns null and this call throws; the catch below then
            // returns response unchanged.
            String location = getIntent().getExtras().getString("strReqId");

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Empcd", empCode);
            jsonParam.put("ReqID", location);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setDoOutput(true);

            conn.connect();

            os = new BufferedOutputStream(conn.getOutputStream());
            os.write(jsonParam.toString().getBytes());

            os.flush();


            InputStream inputStreamis = conn.getInputStream();

            if (inputStreamis != null) {
                response = readStream(conn.getInputStream());
                Log.i("Result", response);
            } else {
                response = "error";
            }


            inputStreamis.close();

            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        empCode =  ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE,null);
        initViews();
    }


    /**
     * When offline, the task is cancelled before its request, so the list stays as it was.
     */
    public class RemarkHistoryTask extends AsyncTask {
        /**
         * Raw AsyncTask: doInBackground and onPostExecute forward to requestHistory and
         * parseHistory, casting Object to the typed arguments.
         */
        private ProgressDialog progressDialog;
        String url, extra;
        ArrayList items = new ArrayList();

        public RemarkHistoryTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!NetworkUtils.isOnline(NextViewActivity.this)) {
                Toast.makeText(NextViewActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);
            } else{
                progressDialog = new ProgressDialog(NextViewActivity.this);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                url = "https://mobile.example/V13/service.svc/BudgetEnhancementHist";
                Log.i("**URL For BUDGET_ENHANCE_SUMMARY **", " =  " + url);
            }

        }

        protected String requestHistory(Context... params) {
            return postRequest(url, extra);
        }

        /**
         * Runs on the main thread. getString throws when a key is missing, which ends the loop.
         * For example, with three entries where the second lacks "REMARK", only the first is
         * shown.
         */
        protected void parseHistory(String result) {
            super.onPostExecute(result);


            if (result == null) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(NextViewActivity.this, "Connection error", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                try {
                    JSONObject mainObject = new JSONObject(result);

                    if (!mainObject.isNull("BudgetEnhancementApprovalHIS")) {
                        JSONArray detailsArray = mainObject.getJSONArray("BudgetEnhancementApprovalHIS");
                        if (detailsArray.length() > 0) {


                            Log.d("", "jsonArray.length() :: " + detailsArray.length());
                            for (int i = 0; i < detailsArray.length(); i++) {
                                JSONObject detailsObject = (JSONObject) detailsArray.get(i);
                                Log.d("", "detailsObject :: " + detailsObject);
                                String str_EditRemark = detailsObject.getString("REMARK");
                                String str_EditBy = detailsObject.getString("empnm");

                                HashMap mapItem = new HashMap();
                                mapItem.put("str_EditBy", str_EditBy);
                                mapItem.put("str_EditRemark", str_EditRemark);

                                // Each pass rebuilds the adapter over the growing items list and
                                // attaches it again, so after n entries the list shows all n.
                                this.items.add(mapItem);

                                // creating new adapter for the remark list
                                adapter = new SimpleAdapter(NextViewActivity.this, items,
                                        R.layout.history_list_item, new String[]{"str_EditBy", "str_EditRemark"},
                                        new int[]{R.id.sr_EditBy, R.id.sr_EditRemark});
                                adapter.notifyDataSetChanged();
                                // attaching adapter to listview
                                listView.setAdapter(adapter);

                            }
                        }
                    } else {
                        Log.d("", "Couldn't get any data from the url");
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
            // no dialog is created when offline
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            parseHistory((String) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because initViews passes a Context[].
            return requestHistory((Context[]) params);
        }
    }
}
