/*
 * Shows a list of tracking entries fetched from a remote service when the screen opens. onCreate
 * calls initViews, which starts TrackingDataTask. The task's onPreExecute checks connectivity and
 * shows a progress dialog. Its doInBackground calls postRequest, and readStream turns the HTTP
 * reply into a string. onPostExecute then parses that string on the main thread into TrackingItem
 * objects in the shared items list, which TrackingAdapter renders into the ListView.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import models.TrackingItem;

import app.api.NetworkUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends Activity {
    private TextView titleView;
    private Button backButton;
    /**
     * Last response body. postRequest overwrites it only when a reply is read, then returns it, so
     * a failed request returns the previous value: "" before any request succeeds.
     */
    private String response = "";
    /**
     * Rows shown in the list. showResult appends to it and never clears it, and each
     * TrackingAdapter holds this same list object.
     */
    ArrayList items = new ArrayList();
    private ListView listView;
    /**
     * Reads the whole stream line by line into one string and closes the stream whatever happens.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line gets "\n" back. The result always
                // ends with a newline when it is non-empty: "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // A read failure is only logged, so the caller gets the text read up to that point.
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private void initViews() {
        // Started before the views are looked up. execute runs onPreExecute at once, but
        // onPostExecute is posted to the main thread and runs after onCreate returns, so listView
        // is assigned before showResult uses it.
        new TrackingDataTask(this).execute(new Context[0]);
        titleView = (TextView) findViewById(R.id.register_text_view);
        backButton = (Button) findViewById(R.id.back_button);
        titleView.setText("Notification List");
        listView = (ListView) findViewById(R.id.notification_list);
    }

    /**
     * Sends a JSON POST to url and returns the reply text. Any exception is logged and the
     * previous response value is returned instead.
     */
    public String postRequest(String url, String body){
        HttpURLConnection Connection = null;
        try {
            URL os = new URL(url);
            Connection = (HttpURLConnection) os.openConnection();
            // The payload is always this fixed three-key object built here, e.g.
            // {"_Token":"OK","branchcode":"AMD","locationcode":"AMD"}.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("_Token", "OK");
            jsonObject.put("branchcode", "AMD");
            jsonObject.put("locationcode", "AMD");

            Connection.setRequestMethod("POST");
            Connection.setRequestProperty("Accept", "application/json");
            Connection.setRequestProperty("Content-type", "application/json");
            // Needed so the connection accepts a request body. Without it getOutputStream throws.
            Connection.setDoOutput(true);
            Connection.connect();

            OutputStream out = new BufferedOutputStream(Connection.getOutputStream());
            out.write(jsonObject.toString().getBytes());
            out.flush();
            out.close();
            // For an HTTP error status getInputStream throws, so control jumps to the catch and
            // response keeps its old value.
            InputStream in = Connection.getInputStream();
            if (null != in) {
                response = readStream(Connection.getInputStream());
                Log.i("Result", response);
            } else
                response = "error";
            in.close();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            if (Connection != null) {
                Connection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    /**
     * onPreExecute runs on the main thread and sets requestUrl only when online. When offline,
     * it cancels the task before its request.
     */
    public class TrackingDataTask extends AsyncTask {
        /**
         * Set by onPreExecute only when the device is online.
         */
        String requestUrl;
        String requestBody;
        ArrayList pendingItems = new ArrayList();
        private ProgressDialog progressDialog;

        public TrackingDataTask(Context context) {
        }

        /**
         * Runs on the worker thread through doInBackground. Its result becomes the argument of
         * showResult.
         */
        protected String requestData(Context... contexts) {
            return postRequest(requestUrl, requestBody);
        }

        /**
         * Runs on the main thread through onPostExecute, so it can touch views and show toasts.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);

            if (result == null) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(NotificationActivity.this, "Connection error", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else {
                try {
                    //Convert the string result to a JSon object
                    JSONObject resultObject = new JSONObject(result);
                    if(!resultObject.isNull("gettrackinglist")){
                        JSONArray jsonArray = resultObject.getJSONArray("gettrackinglist");
                        if(jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: "+jsonArray.length());
                            // getString throws when any of the nine keys is missing, which ends
                            // the loop; rows already added stay in items.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                                Log.d("", "detailsObject :: "+detailsObject);
                                String thc = detailsObject.getString("thcno");
                                String date =  detailsObject.getString("placeddate");
                                String destination =  detailsObject.getString("dstncode");
                                String owner = detailsObject.getString("OwnerName");
                                String owner_no = detailsObject.getString("ownerno");
                                String vehicle_no = detailsObject.getString("vehicleno");
                                String driver = detailsObject.getString("driver1");
                                String driver_no = detailsObject.getString("Drivermobno");
                                String days = detailsObject.getString("days");
                                // Only thcno is stored in the item; the other fields are read but
                                // not kept.
                                TrackingItem trackingItem = new TrackingItem();
                                trackingItem.setRefNo(thc);
                                items.add(trackingItem);
                                // A new adapter is set on every iteration. With three entries
                                // three adapters are set, and the last one shows all three rows.
                                final TrackingAdapter adapter = new TrackingAdapter(NotificationActivity.this, items);
                                listView.setAdapter(adapter);
                            }
                        }
                    } else{
                        Log.d("","Couldn't get any data from the url");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // the dialog is not created when there was no connection
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {return requestData((Context[]) objects);}
        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog and URL are set up only when the connectivity check passes.
            if (NetworkUtils.isOnline(NotificationActivity.this)) {
                progressDialog = new ProgressDialog(NotificationActivity.this);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();

                requestUrl = "https://app.example/V13/mobile.svc/GetTrackingData";
                Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + requestUrl);
            }
            else{
                Toast.makeText(NotificationActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                // A task cancelled here never gets onPostExecute, so showResult does not run and
                // no dialog is left open.
                cancel(true);
            }
        }
    }

    public class TrackingAdapter extends BaseAdapter {
        private Context context;
        /**
         * Shares the list object passed in, so rows added to it later appear once the adapter is
         * set again.
         */
        private ArrayList items;

        public TrackingAdapter(Context context, ArrayList arrayList) {
            this.context = context;
            this.items = arrayList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the ListView provides one and inflates a new row
            // only otherwise.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so layout parameters on the row layout's root are not
                // applied.
                convertView  = inflater.inflate(R.layout.list_row_notification, null);
            }
            TextView ref_title = (TextView) convertView.findViewById(R.id.ref_title_text);
            TextView ref_date  = (TextView) convertView.findViewById(R.id.ref_date_text);
            ImageView ref_image = (ImageView) convertView.findViewById(R.id.ref_image);
            TrackingItem trackingItem = (TrackingItem) items.get(position);
            // Only the title text is filled from the item.
            ref_title.setText(trackingItem.getRefNo());
            return convertView;
        }
    }
}
