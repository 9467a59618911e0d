/*
 * Lets the user pick a location and then an origin from two spinners, and opens ChartActivity with
 * the codes behind the chosen names. On start, setupViews runs LocationLoadTask in location mode:
 * the background step fills locationCodes (name to code) and a name list headed by a "Location"
 * placeholder, and the UI step builds the location spinner. Choosing a real location stores its
 * code and reruns the task in origin mode, which fills originCodes and the origin spinner. The
 * shared requestType and loadFailed fields tell each step which list is loading and whether it
 * failed, and Submit retries a failed location load.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.VehicleTrackingApi;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class VehicalTrackingActivityPlacement extends Activity {

    private TextView titleView;
    private Button backButton;
    ListView listView;
    Spinner locationSpinner, originSpinner;
    private Button btnSubmit;
    ArrayList items = new ArrayList();
    /**
     * Holds -1 until the first startLoad, then locationRequest (1) or originRequest (2);
     * doInBackground and onPostExecute both read it to pick their branch.
     */
    private int requestType = -1;
    private int locationRequest = 1;
    private int originRequest = 2;
    /**
     * Maps each display name to its code; LinkedHashMap keeps insertion order, so the spinners
     * list names in the order the API returned them.
     */
    private LinkedHashMap locationCodes = new LinkedHashMap();
    private LinkedHashMap originCodes = new LinkedHashMap();
    private ArrayList locationNames = null;
    private ArrayList originNames = null;
    /**
     * selectedLocationCode is the code of the last chosen location and is what loadOrigins sends.
     */
    private String empCode, selectedLocationCode = "", lastSelection = "";
    private String tokenValue;
    /**
     * Set in the background by loadLocations or loadOrigins, read on the UI thread by
     * onPostExecute and the Submit handler, and reset by startLoad.
     */
    private boolean loadFailed = false;

    public class LocationLoadTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it.
            progressDialog = new ProgressDialog(VehicalTrackingActivityPlacement.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... contexts) {

            // Any exception that escapes the loaders is swallowed, and the returned string is not
            // used by onPostExecute.
            try {

                if (requestType == locationRequest) {
                    loadLocations();
                } else if (requestType == originRequest) {
                    loadOrigins();
                }
            } catch (Exception E) {

            }
            return "";
        }

        @Override
        protected void onPostExecute(String SearchResult) {

            super.onPostExecute(SearchResult);
            progressDialog.dismiss();

            // The spinners are built here rather than in doInBackground because views may only be
            // touched on the UI thread.
            if (requestType == locationRequest)
                populateLocationSpinner(locationSpinner, locationNames);
            else if (requestType == originRequest)

                populateOriginSpinner(originSpinner, originNames);

            // The message is chosen by requestType; only the location message points to Submit,
            // which matches the retry branch in its click handler.
            if (loadFailed)
                Toast.makeText(VehicalTrackingActivityPlacement.this, requestType == locationRequest
                                ? "Could not load locations. Tap Submit to try again."
                                : "Could not load origins. Please try again.",
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * loadFailed is cleared first so an earlier failure does not trigger the toast or the Submit
     * retry after this load; the empty Context array is passed because doInBackground ignores its
     * arguments.
     */
    private void startLoad(int searchType) {
        requestType = searchType;
        loadFailed = false;
        new VehicalTrackingActivityPlacement.LocationLoadTask().execute(new Context[0]);
    }

    private void loadLocations() {

        VehicleTrackingApi vehicleTrackingApi = new VehicleTrackingApi();
        try {
            JSONObject jPostObject = new JSONObject();
            jPostObject.put("_Tokenno", "OK");
            jPostObject.put("empcd", empCode);
            jPostObject.put("locationcode", "");

            // putAll merges the returned names into the map, so a retry adds to entries already
            // present rather than replacing them.
            locationCodes.putAll(vehicleTrackingApi.fetchVehicles(jPostObject));
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
        }
        // The lookup gives an empty map when the request fails, so no location at all counts as
        // a failed load.
        if (locationCodes.isEmpty())
            loadFailed = true;
        // The placeholder sits at index 0 so the spinner starts on it; validateSelection and the
        // location listener treat it as no choice. A map of {A=10, B=20} yields the names
        // [Location, A, B].
        locationNames = new ArrayList();
        locationNames.add("Location");

        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) locationCodes.entrySet()) {

            locationNames.add(entry.getKey());
        }
    }

    /**
     * Sends an empty employee code and the selected location code; unlike loadLocations it adds no
     * placeholder and flags failure only on an exception, so an empty result leaves the origin
     * spinner empty without a toast.
     */
    private void loadOrigins() {

        VehicleTrackingApi vehicleTrackingApi = new VehicleTrackingApi();
        try {
            JSONObject jPostObject = new JSONObject();
            jPostObject.put("_Tokenno", "OK");
            jPostObject.put("empcd", "");
            jPostObject.put("locationcode", selectedLocationCode);

            originCodes.putAll(vehicleTrackingApi.fetchOrigins(jPostObject));
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
        }

        originNames = new ArrayList();
        originNames.clear();
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) originCodes.entrySet()) {

            originNames.add(entry.getKey());
        }
    }

    private void setupViews() {

        // Starting the load before the views are looked up works because onPostExecute is posted
        // to the UI thread and so cannot run until onCreate, and with it setupViews, has returned.
        startLoad(locationRequest);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.back);
        titleView.setText("Vehicle Tracking");
        listView = (ListView) findViewById(R.id.list);


        backButton.setVisibility(View.GONE);
        // Spinner Drop down elements
        locationSpinner = (Spinner) findViewById(R.id
                .locationSpinner);
        originSpinner = (Spinner) findViewById(R.id.originSpinner);
        btnSubmit = (Button) findViewById(R.id.button);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the last location load has failed, Submit reruns it instead of validating
                // the selection.
                if (loadFailed && requestType == locationRequest) {
                    startLoad(locationRequest);
                    return;
                }

                if (validateSelection()) {
                    String originCode = "", branchCode = "";
                    // The shown names are turned back into codes through the two maps; a name that
                    // is not a key gives a null extra.
                    String bCode = locationSpinner.getSelectedItem().toString();
                    String oCode = originSpinner.getSelectedItem().toString();
                    branchCode = (String) locationCodes.get(bCode);
                    originCode = (String) originCodes.get(oCode);


                    Intent i = new Intent(VehicalTrackingActivityPlacement.this, ChartActivity.class);
                    i.putExtra("strBranchCode", branchCode);
                    i.putExtra("strOriginCode", originCode);
                    startActivity(i);

                }
            }
        });

        locationSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // When the placeholder is selected the lookup gives no code, and the check
                        // below keeps an origin load from starting.
                        selectedLocationCode = (String) locationCodes.get(locationSpinner.getSelectedItem().toString());

                        if (!locationSpinner.getSelectedItem().toString().equalsIgnoreCase
                                ("Location")) {

                            // The previous location's origins are cleared so loadOrigins rebuilds
                            // the name list from the new location's results only.
                            originCodes.clear();
                            startLoad(originRequest);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {


                    }
                });

    }

    private void populateLocationSpinner(Spinner spinner, ArrayList<String>
            names) {

        // The closed spinner draws names with blue_text_layout while the open list uses the
        // platform dropdown item set below; the adapter reads the given names list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (this, R.layout.blue_text_layout, names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);

                return v;
            }
        };

        dataAdapter
                .setDropDownViewResource(android.R.layout
                        .simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
    }

    private void populateOriginSpinner(Spinner spinner, ArrayList<String>
            names) {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (this, R.layout.blue_text_layout, names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                return v;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
    }

    private boolean validateSelection() {

        // Checks run in order and stop at the first failure: the placeholder, the name
        // "Diplomate", then the origin, each with its own toast.
        if (locationSpinner.getSelectedItem().toString().equals("Location")) {

            Toast.makeText(getApplicationContext(), "Location should not be empty",
                    Toast.LENGTH_SHORT).show();

            return false;

        } else if (locationSpinner.getSelectedItem().toString().equals("Diplomate")) {

            Toast.makeText(getApplicationContext(), "Please select another one",
                    Toast.LENGTH_SHORT).show();

            return false;
        }

        // The selected item is null when the origin spinner has no adapter yet or an empty list,
        // for example before any origin load or after an empty result.
        Object origin = originSpinner.getSelectedItem();
        if (origin == null || origin.toString().equals("")) {

            Toast.makeText(getApplicationContext(), "Origin should not be empty",
                    Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehical_tracking_ui);

        // 1 is the platform value for portrait orientation.
        setRequestedOrientation(1);

        // The employee code comes from stored preferences and is null if none was saved;
        // loadLocations sends it as empcd.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        tokenValue = ApplicationClass.getInstance().getPreferences().getString("OK", null);
        setupViews();
    }
}
