/*
 * Looks up a shipment by the docket number the user types and shows the returned details and
 * movement history. Typing keeps the track button enabled only while the field has text. A click
 * starts a TrackingTask, which checks connectivity on the UI thread, then calls requestTracking on
 * a worker thread to POST a small JSON body. The JSON reply is parsed back on the UI thread, where
 * it fills nine text views and refills trackEvents, the list the adapter created in onCreateView
 * renders, so onCreateView must run before any task.
 */
package app.bid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.TrackEventAdapter;
import app.api.NetworkUtils;
import app.model.TrackEvent;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.app.inlandworldlogistics.app.inlandworldlogistics.TrackSystemActivity;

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

public class TrackFragment extends Fragment {

    private EditText docketField;
    private TextView cnorCodeView, cneeCodeView, referenceView, pickupDateView, destinationView;
    private TextView deliveryDateView, signatoryView, currentLocationView, driverNoView;
    private Button trackButton;
    private ListView trackList;
    public TrackSystemActivity activity;
    /**
     * Raw list shared with trackAdapter; TrackingTask clears and refills it in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged to redraw.
     */
    public ArrayList trackEvents;
    private TrackEventAdapter trackAdapter;
    /**
     * response holds the last result of requestTracking and is written on the worker thread;
     * docketNo is the text captured on the latest click.
     */
    private String docketNo, response = "";


    /**
     * Reads the whole stream line by line and appends a newline after each line, so a body "a\nb"
     * comes back as "a\nb\n". On an IOException it returns whatever was read so far, and the
     * stream is closed in every case.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Enables the button only for a non-empty docket field; called from the TextWatcher after
     * every edit, so clearing the field disables it again.
     */
    public void updateButtonState() {
        if (docketField.getText().toString().length() > 0)
            trackButton.setEnabled(true);
        else
            trackButton.setEnabled(false);
    }

    /**
     * Called only from TrackingTask.doInBackground, so it blocks a worker thread rather than the
     * UI. Sends {"Flag":"V","Trackid":docketNo} as a POST and returns the reply body, "error" if
     * no input stream comes back, or null on any exception, which onPostExecute reports as a
     * connection error.
     */
    public String requestTracking(String serviceUrl, String docketNo) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) (new URL(serviceUrl)).openConnection();
            JSONObject jsonMsgObj = new JSONObject();
            jsonMsgObj.put("Flag", "V");
            jsonMsgObj.put("Trackid", docketNo);
            Log.d("Obj.ToString message: ", jsonMsgObj.toString());
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-type", "application/json");
            // Output must be enabled before connect so the JSON body can be written into the
            // request.
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
            os.write(jsonMsgObj.toString().getBytes());
            os.flush();
            // Reading the input stream waits for the reply; an HTTP error status makes
            // HttpURLConnection throw here, which lands in the catch and yields null.
            InputStream is = urlConnection.getInputStream();
            if (is != null) {
                response = TrackFragment.readStream(urlConnection.getInputStream());
                Log.i("Result", response);
            } else {
                response = "error";
            }
            is.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_fragment, container, false);
        activity = (TrackSystemActivity) getActivity();
        docketField = (EditText) view.findViewById(R.id.docket_numbe);
        trackButton = (Button) view.findViewById(R.id.track_bt);
        cnorCodeView = (TextView) view.findViewById(R.id.cnor_value);
        cneeCodeView = (TextView) view.findViewById(R.id.cnee_value);
        referenceView = (TextView) view.findViewById(R.id.reference_value);
        pickupDateView = (TextView) view.findViewById(R.id.pickupdate_value);
        destinationView = (TextView) view.findViewById(R.id.destination_value);
        deliveryDateView = (TextView) view.findViewById(R.id.deliverydate_value);
        signatoryView = (TextView) view.findViewById(R.id.signatory_value);
        currentLocationView = (TextView) view.findViewById(R.id.currlocation_value);
        driverNoView = (TextView) view.findViewById(R.id.driver_value);
        trackList = (ListView) view.findViewById(R.id.track_list);
        // Sets the starting state for an empty field, since the TextWatcher only fires on later
        // edits.
        if (docketField.getText().toString().length() == 0)
            trackButton.setEnabled(false);
        docketField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });

        trackEvents = new ArrayList();
        trackAdapter = new TrackEventAdapter(activity, trackEvents);
        trackList.setAdapter(trackAdapter);

        // Each click captures the current text and runs a fresh TrackingTask, because an AsyncTask
        // instance can execute only once.
        trackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                docketNo = docketField.getText().toString();
                new TrackingTask(activity, docketNo).execute();
            }
        });
        return view;
    }

    /**
     * Runs one lookup: onPreExecute and onPostExecute run on the UI thread and touch the views,
     * while doInBackground runs on a worker thread and only makes the HTTP call.
     */
    public class TrackingTask extends AsyncTask<Context, Void, String> {
        ProgressDialog progressDialog;
        String docketNo, url;
        Context context;

        public TrackingTask(Context c, String docketNo) {
            this.docketNo = docketNo;
            context = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline a toast is shown and the task is cancelled, so no dialog opens and the
            // previous results stay on screen.
            if (!NetworkUtils.isOnline(activity)) {
                Toast.makeText(activity, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);
            } else {
                // Clears the old history before the request so stale rows are not shown while
                // waiting; the detail text views keep their old values until a reply is parsed.
                trackEvents.clear();
                trackAdapter.notifyDataSetChanged();
                progressDialog = ProgressDialog.show(context, null, "Please Wait....");
                // The user can dismiss the dialog with back; no cancel listener is set, so the
                // task keeps running and its result still fills the views.
                progressDialog.setCancelable(true);
                url = "https://tracking.example/V13/service.svc/DocketTrackandTrace";
                Log.i("**URL For Docket Tracking **", " =  " + url);
            }
        }


        @Override
        protected String doInBackground(Context... arg0) {
            return requestTracking(url, docketNo);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result means requestTracking caught an exception; the views keep their
            // previous contents.
            if (result == null) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast toast = Toast.makeText(activity, "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                try {
                    // A reply that is not a JSON object, such as the "error" marker or an empty
                    // body, throws here and is only logged, leaving every view unchanged.
                    JSONObject object = new JSONObject(result);
                    // Each detail field follows the same rule: a missing key or a JSON null
                    // empties the view, and any other value, numbers included, is shown through
                    // getString, so {"Cnorcode":12} displays "12".
                    if (!object.isNull("Cnorcode")) {
                        String code = object.getString("Cnorcode");
                        cnorCodeView.setText(code);
                    } else
                        cnorCodeView.setText(null);

                    if (!object.isNull("Cneecode")) {
                        String code = object.getString("Cneecode");
                        cneeCodeView.setText(code);
                    } else
                        cneeCodeView.setText(null);

                    //reference
                    if (!object.isNull("Reference_id")) {
                        String reference = object.getString("Reference_id");
                        referenceView.setText(reference);
                    } else
                        referenceView.setText(null);


                    //pickup date
                    if (!object.isNull("Pickupdate")) {
                        String pickupDate = object.getString("Pickupdate");
                        pickupDateView.setText(pickupDate);
                    } else
                        pickupDateView.setText(null);

                    //destination
                    if (!object.isNull("Destination")) {
                        String destination = object.getString("Destination");
                        destinationView.setText(destination);
                    } else
                        destinationView.setText(null);


                    //delivery date
                    if (!object.isNull("Deliverydate")) {
                        String deliveryDate = object.getString("Deliverydate");
                        deliveryDateView.setText(deliveryDate);
                    } else
                        deliveryDateView.setText(null);

                    //signatory
                    if (!object.isNull("Signatory")) {
                        String signatory = object.getString("Signatory");
                        signatoryView.setText(signatory);
                    } else
                        signatoryView.setText(null);

                    //Currlocation
                    if (!object.isNull("Currlocation")) {
                        String currLocation = object.getString("Currlocation");
                        currentLocationView.setText(currLocation);
                    } else
                        currentLocationView.setText(null);

                    //driver
                    if (!object.isNull("Driverno")) {
                        String driver = object.getString("Driverno");
                        driverNoView.setText(driver);
                    } else
                        driverNoView.setText(null);

                    //running track
                    if (!object.isNull("RunningTrack")) {
                        // Each RunningTrack element must carry Date, Time, Location and Status; a
                        // missing key throws JSONException, which stops the loop and leaves the
                        // events already added in trackEvents.
                        JSONArray packageArray = object.getJSONArray("RunningTrack");
                        if (packageArray.length() > 0) {
                            for (int i = 0; i < packageArray.length(); i++) {
                                JSONObject obj = (JSONObject) packageArray.get(i);
                                String date = obj.getString("Date");
                                String time = obj.getString("Time");
                                String location = obj.getString("Location");
                                String status = obj.getString("Status");
                                TrackEvent event = new TrackEvent();
                                event.setDate(date);
                                event.setTime(time);
                                event.setLocation(location);
                                event.setStatus(status);
                                trackEvents.add(event);
                            }
                        }
                    }
                    // Tells the adapter the shared list was refilled so the ListView redraws with
                    // the new history.
                    trackAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // no dialog is shown when the device was offline
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
