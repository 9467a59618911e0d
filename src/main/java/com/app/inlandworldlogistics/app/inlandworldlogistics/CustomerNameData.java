/*
 * Downloads the customer list for the current salesman and stores it in the local database.
 * initViews reads the salesman code from app preferences and wires the fetch button to start a
 * CustomerNameTask. That task checks connectivity, shows a progress dialog and calls postJson in
 * the background; postJson posts a JSON body to the service and returns the reply text or null.
 * showResult parses the "GetCustomerByBranchResult" array on the main thread, clearing and
 * refilling the customer table through CustomerDbHelper.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.NetworkUtils;
import app.bid.CustomerNameCode;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerNameData extends Activity {

    private TextView titleView;
    private Button hiddenButton;
    private Button fetchButton;
    String salesmanCode;
    CustomerDbHelper database;
    private String responseText = "";
    /**
     * Sent as "Tokenno" in every request body.
     */
    String tokenNo = "ok";

    private void initViews() {
        // Null when the preference is absent; JSONObject.put with a null value leaves "Smancode"
        // out of the request.
        salesmanCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.salesmanCodeKey, null);
        titleView = (TextView) findViewById(R.id.viewTitle);
        hiddenButton = (Button) findViewById(R.id.hiddenButton);

        titleView.setText("Customer Name");
        titleView.setTypeface(null, Typeface.BOLD);
        hiddenButton.setVisibility(View.GONE);

        fetchButton = (Button) findViewById(R.id.fetchButton);

        // Created once per activity and used from showResult on the main thread.
        database = new CustomerDbHelper(CustomerNameData.this);

        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task per tap; the non-cancelable dialog blocks further taps while one
                // runs.
                new CustomerNameTask().execute();
            }
        });
    }

    /**
     * Appends "\n" after every line, so "a\nb" comes back as "a\nb\n". A read error keeps what was
     * read so far, and the stream is closed in every case.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder answer = new StringBuilder();
        String row;
        try {
            while ((row = bufferedReader.readLine()) != null) {
                answer.append(row + "\n");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return answer.toString();
    }

    /**
     * Returns the responseText field. On any exception the field is set to null and null comes
     * back.
     */
    public String postJson(String url, final String jsonString) {
        // The body is built here from fixed fields plus salesmanCode and tokenNo.
        HttpURLConnection conn = null;
        try {
            URL serviceUrl = new URL(url);
            conn = (HttpURLConnection) serviceUrl.openConnection();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("IMEINO", "");
            jsonObject.put("Smancode", salesmanCode);
            jsonObject.put("Tokenno", tokenNo);
            jsonObject.put("customercode", "");
            jsonObject.put("customername", "");
            jsonObject.put("locationcode", "");
            jsonObject.put("prefix", "ha");
            jsonObject.put("type", "");

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setDoOutput(true);
            // The body is written before the reply is read. getInputStream throws for an HTTP
            // error status, which the catch turns into a null result.
            conn.connect();

            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            os.write(jsonObject.toString().getBytes());
            os.flush();
            os.close();
            InputStream inputStream = conn.getInputStream();
            if (inputStream != null) {
                responseText = readStream(conn.getInputStream());
                Log.i("Result", responseText);
            }
            else {
                responseText = "error";
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            responseText = null;
        } finally {
            // Releases the connection after both success and failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseText;
    }

    public class CustomerNameTask extends AsyncTask<Context, String, String> {

        ArrayList<CustomerNameCode> items;
        private ProgressDialog progressDialog;
        String extra;
        String serviceUrl;

        public CustomerNameTask() {
            items = new ArrayList<CustomerNameCode>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When offline, no dialog is created and the task is cancelled before its request.
            if(!NetworkUtils. isOnline(CustomerNameData.this)){
                Toast.makeText(CustomerNameData.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                // A task cancelled before it starts gets onCancelled instead of onPostExecute, so
                // showResult is not reached.
                cancel(true);
            }else{
                progressDialog = new ProgressDialog(CustomerNameData.this);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                serviceUrl = "https://api.example/V13/service.svc/GetCustomerByBranch";
                Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + serviceUrl);
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            // Runs off the main thread; a null return means the request failed.
            String json = postJson(serviceUrl, extra);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            // Null means the request failed: the dialog is dismissed and a centred toast is shown.
            if (result == null) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast toast = Toast.makeText(CustomerNameData.this, "Connection error", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                String customerCode="", customerNAme="";
                try {
                    // A reply that is not JSON throws here, and the catch leaves the stored table
                    // untouched.
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("GetCustomerByBranchResult")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("GetCustomerByBranchResult");
                        // An empty array leaves the stored customers as they were, because the
                        // table is cleared only when at least one entry arrived.
                        if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());
                            // The fetched list replaces the stored one. Rows are inserted one by
                            // one. A missing key throws and stops the loop, leaving the earlier
                            // rows inserted.
                            database.clearCustomers();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                                Log.d("","detailsObject :: "+detailsObject);

                                customerNAme = detailsObject.getString("customername");
                                customerCode = detailsObject.getString("customercode");
                                Log.d("Insert: ", "Inserting ..");
                                database.insertCustomer(new CustomerNameCode(customerNAme, customerCode));
                            }
                        }

                    } else {
                        Log.d("", "Couldn't get any data from the url");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // No dialog is created when the device is offline
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fetch_data);

        // Portrait is requested before the views are wired in initViews.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
    }
}
