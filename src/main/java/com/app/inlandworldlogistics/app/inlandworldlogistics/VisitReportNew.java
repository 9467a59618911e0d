/*
 * Fetches an employee's visit records for a chosen date range and lists them. The two date fields
 * open date pickers that write the picked date as day/month/year text; Search checks both are
 * filled, copies them into startTime and endTime, and runs a new VisitLoadTask. The task checks
 * connectivity and clears the shared visits list, calls postVisitRequest off the UI thread, then
 * parses the visitlist array into VisitItem objects appended to that same list, which visitAdapter
 * displays, and notifies the adapter. The activity and the task share empCode, startTime, endTime
 * and visits, so the dates must be set before the task runs.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.VisitItem;

import adapter.VisitAdapter;

import app.api.NetworkUtils;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitReportNew extends Activity {
    private Button searchButton;
    public ArrayList visits;
    private VisitAdapter visitAdapter;
    ListView listView;
    private TextView titleView, fromDateView, toDateView;
    private Button backButton;
    private int unsetState = -1;
    private int firstState = 1;
    private int secondState = 2;
    private int thirdState = 3;
    /**
     * responseText keeps the last body read by postVisitRequest, "error" when no stream was
     * returned, or null after a failure.
     */
    private String empCode,
            startTime,
            endTime,
            responseText = "";

    /**
     * Reset to today's date each time a picker opens and used only as that dialog's starting date.
     */
    private int pickerYear, pickerMonth, pickerDay;

    /**
     * Posts the employee code and the date range as JSON and returns the response body. On any
     * exception it returns null.
     */
    public String postVisitRequest(String url, String token) {
        HttpURLConnection httpCon = null;
        try {
            getIntent().getExtras();
            URL urlCon = new URL(url);
            httpCon = (HttpURLConnection) urlCon
                    .openConnection();
            // The body carries the employee code and both dates exactly as shown in the views,
            // unpadded day/month/year, so day 5 of month index 2 is sent as 5/3/ followed by the
            // year.
            JSONObject jPostObject = new JSONObject();

            jPostObject.put("_Tokenno", "OK");
            jPostObject.put("empcd", empCode);
            jPostObject.put("starttime", startTime);
            jPostObject.put("endtime", endTime);

            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("Accept", "application/json");
            httpCon.setRequestProperty("Content-type", "application/json");
            // Output must be enabled before the body can be written through getOutputStream.
            httpCon.setDoOutput(true);
            httpCon.connect();

            OutputStream outStream = new BufferedOutputStream(httpCon
                    .getOutputStream());
            outStream.write(jPostObject.toString().getBytes());
            outStream.flush();

            // For error statuses (400 and above) HttpURLConnection throws here, so such responses
            // end in the catch and the method returns null.
            InputStream in = httpCon.getInputStream();
            if (in != null) {
                // readStream closes the stream it is given once it has read to the end.
                responseText = readStream(httpCon.getInputStream());
                Log.i("Result", responseText);
            } else {
                responseText = "error";
            }
            in.close();
            httpCon.disconnect();
        } catch (Exception E) {
            E.printStackTrace();
            responseText = null;
        } finally {
            // The finally block disconnects on both the success and failure paths.
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
        return responseText;
    }

    /**
     * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes
     * "a\nb\n"; an IOException mid-read returns what was read so far, and the stream is closed in
     * every case. The reader uses the platform default charset.
     */
    public static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line = "";
        StringBuilder total = new StringBuilder();
        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line + "\n");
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
        // Return full string
        return total.toString();
    }

    private void setupViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.back);
        titleView.setText("Visit Report");
        backButton.setVisibility(View.GONE);
        fromDateView = (TextView) findViewById(R.id.editText_fromdate);
        toDateView = (TextView) findViewById(R.id.editText_todate);
        searchButton = (Button) findViewById(R.id.button_search);

        listView = (ListView) findViewById(R.id.visit_list);

        fromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each picker opens on today's date rather than on the date already in the field.
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dateFromPicker = new DatePickerDialog(
                        VisitReportNew.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1; nothing is padded, so
                                // day 7 of month index 0 gives "7/1/" followed by the year.
                                fromDateView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);

                            }
                        }, pickerYear, pickerMonth, pickerDay);

                dateFromPicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dateToPicker = new DatePickerDialog(
                        VisitReportNew.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                toDateView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                            }
                        }, pickerYear, pickerMonth, pickerDay);

                dateToPicker.show();
            }
        });


        // visits is the same list object the adapter holds; VisitLoadTask changes it in place and
        // then calls notifyDataSetChanged.
        visits = new ArrayList();
        visitAdapter = new VisitAdapter(VisitReportNew.this, visits);
        listView.setAdapter(visitAdapter);


        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean validDates = validateDates();

                if (validDates) {

                    // The dates are copied only after both fields pass validateDates; their order
                    // is not checked, so a from date after the to date is still sent.
                    startTime = fromDateView.getText().toString();
                    endTime = toDateView.getText().toString();
                    String fd = startTime;
                    String td = endTime;

                    // A fresh task is created on every click because an AsyncTask instance can be
                    // executed only once.
                    new VisitLoadTask(VisitReportNew.this).execute(new Context[0]);
                }
            }
        });

    }

    private boolean validateDates() {

        if (fromDateView.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    "From Date should not be empty", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (toDateView.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    "To Date should not be empty", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visiting_report_new_ui);

        setRequestedOrientation(1);

        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);

        setupViews();
    }


    public class VisitLoadTask extends
            AsyncTask<Context, Integer, String> {

        ProgressDialog progressDialog;
        Context context;
        /**
         * The token is read from the EMP_CODE preference when the task is constructed and is
         * passed to postVisitRequest.
         */
        String token = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        String url;

        public VisitLoadTask(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // When offline, no dialog is shown and the task is cancelled before its request.
            if (!NetworkUtils.isOnline(VisitReportNew.this)) {
                Toast.makeText(VisitReportNew.this,
                        "Internet not Connected",
                        Toast.LENGTH_SHORT).show();
                // A task cancelled here never runs doInBackground, and AsyncTask calls onCancelled
                // instead of onPostExecute, so the list keeps its previous rows.
                cancel(true);

            } else {

                // Old rows are removed before each request, but the adapter only learns of the
                // change at notifyDataSetChanged in onPostExecute.
                visits.clear();
                // The dialog can be dismissed by the user, but dismissing it does not stop the
                // request; the dialog is dismissed again later only if it is still showing.
                progressDialog = ProgressDialog.show(context, null, "Please Wait....");
                progressDialog.setCancelable(true);
                // The service address is set only on the online path, so url stays null only when
                // the task has already been cancelled.
                url = "https://portal.example/V13/mobile.svc/GetVisitDetails";
                Log.i("**URL For Docket Tracking **", " = " + " " + url);
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            return postVisitRequest(url, token);
        }

        @Override
        protected void onPostExecute(final String SearchResult) {

            super.onPostExecute(SearchResult);


            // A null result means postVisitRequest caught an exception, including an error HTTP
            // status.
            if (SearchResult == null) {


                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast toast = Toast.makeText(VisitReportNew.this, "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {

                try {
                    // A body of "error" or any other text that is not a JSON object throws here
                    // and is caught below, leaving the list cleared.
                    JSONObject jsonObj = new JSONObject(SearchResult);


                    // A missing or null visitlist, or an empty array, adds nothing, and the
                    // adapter is still notified so the cleared list is shown.
                    if (!jsonObj.isNull("visitlist")) {
                        JSONArray visit = jsonObj.getJSONArray("visitlist");

                        if (visit.length() > 0) {

                            for (int i = 0; i < visit.length(); i++) {
                                JSONObject c = (JSONObject) visit.get(i);


                                // Each entry must have all five keys; a missing key throws
                                // JSONException, which stops the loop at that entry and skips
                                // notifyDataSetChanged.
                                String customername = c.getString("customername");
                                String visitdate = c.getString("Visitdate");
                                String outcomedesc = c.getString("Outcomedesc");
                                String statusdesc = c.getString("statusdesc");
                                String relatedname = c.getString("Relatedname");

                                VisitItem item = new VisitItem();

                                item.setCustomerName(customername);
                                item.setVisitDate(visitdate);
                                item.setOutcome(outcomedesc);
                                item.setStatus(statusdesc);
                                item.setRelatedName(relatedname);
                                visits.add(item);
                            }
                        }
                    }

                    visitAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // No dialog is shown when the device was offline
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
        }
    }
}
