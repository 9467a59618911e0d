/*
 * Fetches the docket tracking list for the customer code passed in the "Phn" extra and shows it in
 * a ListView; tapping a row opens ExceptionDocketShowDetails for that docket. onCreate calls
 * initViews, which starts TrackingDataTask. The task checks connectivity and shows a progress
 * dialog on the UI thread. It then calls fetchTrackingData in the background to POST a JSON body
 * and read the reply through readStream. Finally it parses the reply into labelled display rows on
 * the UI thread.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.NetworkUtils;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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

public class ExceptionDetailsActivity extends Activity {
    /**
     * Reply text of the fetch. It stays "" when the request throws, and showTrackingResult treats
     * "" as no data.
     */
    private String responseText = "";
    private TextView titleView;
    private Button backButton;
    ListView trackingList;
    /**
     * Rebuilt for each parsed row. Because it is static, every instance of the activity shares it.
     */
    public static SimpleAdapter trackingAdapter;

    /**
     * Reads the stream to the end as text in the platform default charset and ends every line with
     * "\n", so "a\r\nb" becomes "a\nb\n". The stream is closed in finally. A read error is logged,
     * and the text read so far is returned.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        reader = new BufferedReader(new InputStreamReader(in));

        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    private void initViews() {
        // Started before trackingList is looked up. This is enough because execute runs only
        // onPreExecute right away; onPostExecute, which uses trackingList, is posted to the UI
        // thread and cannot run until onCreate has returned.
        TrackingDataTask trackingDataTask = new TrackingDataTask(ExceptionDetailsActivity.this);
        trackingDataTask.execute();
        titleView = (TextView) findViewById(R.id.title_edt);
        backButton = (Button) findViewById(R.id.back_btn);
        titleView.setText("List of docket");
        backButton.setVisibility(View.GONE);
        trackingList=(ListView)findViewById(R.id.tracking_list);


    }

    /**
     * Runs on the worker thread. Posts {"_Tokenno":"OK","customercode":<Phn extra>} as JSON to
     * appURL and returns the reply body. Any failure is logged and leaves responseText unchanged,
     * including the IOException that HttpURLConnection raises from getInputStream for an error
     * status.
     */
    public String fetchTrackingData(String appURL, String userCode) {
        HttpURLConnection urlConnection = null;
        try {

            URL urlToCall = new URL(appURL);
            urlConnection = (HttpURLConnection) urlToCall.openConnection();

            Bundle e = this.getIntent().getExtras();
            String strPhone = e.getString("Phn");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("_Tokenno", "OK");
            jsonObject.put("customercode", strPhone);

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            // Send the JSon Object to the URL
            OutputStream outStream = new BufferedOutputStream(urlConnection.getOutputStream());
            outStream.write(jsonObject.toString().getBytes());
            outStream.flush();
            outStream.close();

            if (urlConnection.getInputStream() != null) {
                responseText = readStream(urlConnection.getInputStream());

                Log.i("Result", responseText);
            } else {
                responseText = "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the connection whether or not the exchange succeeded.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return responseText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
    }

    public class TrackingDataTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog progressDialog;
        String url;
        String savedUserCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        /**
         * Rows for the SimpleAdapter, one map per docket. Each task starts with an empty list.
         */
        ArrayList<HashMap<String, String>> trackingRows = new ArrayList<>();

        public TrackingDataTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, no dialog is created and the task is cancelled before its request.
            if (!NetworkUtils.isOnline(ExceptionDetailsActivity.this)) {
                Toast.makeText(ExceptionDetailsActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);

            } else {

                progressDialog = new ProgressDialog(ExceptionDetailsActivity.this);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                url = "https://tracking.example/V13/service.svc/GetTrackingMailData";
                Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + url);
            }
        }

        protected String fetchTracking(Context... params) {
            return fetchTrackingData(url, savedUserCode);
        }

        /**
         * Runs on the UI thread with the reply. A null or empty reply shows the "data not found"
         * toast. Otherwise each trackinglist entry becomes a map of labelled strings bound to the
         * row template.
         */
        protected void showTrackingResult(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0 && result.hashCode() != 0) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("trackinglist")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("trackinglist");
                        if (jsonArray.length() > 0) {

                            Log.d("", "jsonArray.length() :: " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject detailsObject = (JSONObject) jsonArray.get(i);

                                Log.d("", "detailsObject :: " + detailsObject);

                                String srtDktNo = detailsObject.getString("Lrno");
                                String strDktDate = detailsObject.getString("Docketdate");
                                String strMovement = detailsObject.getString("Movement");
                                String strRemark = detailsObject.getString("Remarks");
                                String strOrigin = detailsObject.getString("Origin");
                                String strDestination = detailsObject.getString("destination");
                                String strVehicalNo = detailsObject.getString("vehicleno");
                                String strDispatchNo = detailsObject.getString("dispatchdate");
                                HashMap<String, String> hTrackingRow = new HashMap<String, String>();

                                // Values are stored with their on-screen labels, and the click
                                // handler relies on the "Dkt No : " prefix to get the docket
                                // number back.
                                hTrackingRow.put("srtDktNo", "Dkt No : " + srtDktNo);
                                hTrackingRow.put("strDktDate", "Dkt Date : " + strDktDate);
                                hTrackingRow.put("strMovement", "Mvnt : " + strMovement);
                                hTrackingRow.put("strRemark", "Rmk : " + strRemark);
                                hTrackingRow.put("strOrigin", "Ogn : " + strOrigin);
                                hTrackingRow.put("strDestination", "Destn  : " + strDestination);
                                hTrackingRow.put("strVehicalNo", "Vehical no : " + strVehicalNo);
                                hTrackingRow.put("strDispatchNo", "DispatchNo : " + strDispatchNo);

                                trackingRows.add(hTrackingRow);
                                // The adapter and click listener are replaced on every pass but
                                // always wrap the same trackingRows list. The last adapter set
                                // therefore shows every row added so far.
                                trackingAdapter = new SimpleAdapter(ExceptionDetailsActivity.this, trackingRows, R.layout.item_template_detail_exception, new String[]{

                                        "srtDktNo", "strDktDate", "strMovement", "strRemark",
                                        "strOrigin", "strDestination", "strVehicalNo", "strDispatchNo", "strDayLeft",}, new int[]{R.id.text_ex_srtDktNo,
                                        R.id.txt4_datee_strDktDate, R.id.text_ex_strMovement, R.id.text_ex_strRemark,
                                        R.id.text_ex_strOrigin, R.id.text_ex_strDestination, R.id.text_ex_strVehicalNo, R.id.text_ex_strDispatchNo});

                                trackingList.setAdapter(trackingAdapter);

                                trackingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        Context context = view.getContext();

                                        TextView textView = (TextView) view.findViewById(R.id.text_ex_srtDktNo);

                                        String strDktNo = textView.getText().toString();

                                        Intent detailsIntent = new Intent();
                                        detailsIntent.setClass(ExceptionDetailsActivity.this, ExceptionDocketShowDetails.class);
                                        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Splitting "Dkt No : 4521" on "Dkt No :" gives ["", "
                                        // 4521"], so the extra keeps the leading space.
                                        detailsIntent.putExtra("strGet", strDktNo.split("Dkt No :")[1]);
                                        startActivity(detailsIntent);

                                    }
                                });
                            }

                        }

                    } else {
                        Log.d("", "Couldn't get any data from the url");
                    }

                } catch (JSONException e) {
                    // A missing field in any entry lands here. The toast is shown, and the rows
                    // added before that entry stay in the list.
                    e.printStackTrace();
                    Toast.makeText(ExceptionDetailsActivity.this, "Could not read tracking data", Toast.LENGTH_LONG).show();
                }
            } else {

                // no dialog exists when the task started offline
                if (progressDialog != null)
                    progressDialog.dismiss();

                Toast msg = Toast.makeText(ExceptionDetailsActivity.this, "data not found for this dkt no chose another", Toast.LENGTH_LONG);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show();
            }

            // Closes the dialog for the parsing path, which does not dismiss it earlier. It is
            // skipped when no dialog was made.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        }

        @Override
        protected String doInBackground(Context... params) {
            return fetchTracking(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showTrackingResult(result);
        }
    }

}
