/*
 * Collects a load placement request through a form and posts it as JSON through LookupApi, then
 * reports the server's answer in a dialog. onCreate loads branch destinations and FTL types in the
 * background. After that, picking a vehicle type loads its tyre options, and picking a tyre option
 * loads the payload options. Picking a destination that contains the diplomat marker loads the
 * diplomat list. Each lookup fills a HashMap from display label to server code, plus a name list
 * that holds a placeholder and then the map's keys; the adapters are bound on the UI thread in
 * onPostExecute. Both task types go through the shared requestMode field, and submit runs only
 * after the form passes validation.
 */
package AlroVik;

import model.CodeNamePair;

import app.api.LookupApi;

import RenbeRen.Activity_Navigation_Drawer;

import preferences.PrefKeys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlacementEnquiryRequest extends AppCompatActivity {

    // requestMode values selecting what the background tasks do
    private int requestMode = -1;
    /**
     * SubmitLoadRequestTask reads requestMode when it runs and again when it finishes. Each
     * LoadDropdownsTask keeps the mode that was set when it was created.
     */
    private int modeLoadBranch = 1;
    private int modeSubmit = 2;
    private int modeLoadDiplomat = 3;
    private int modeLoadTyres = 4;
    private int modeLoadPayload = 5;

    private TextView titleView;
    private Button actionButton;



    private AutoCompleteTextView originView;
    private AutoCompleteTextView destinationView;
    private AutoCompleteTextView loadingView;
    private AutoCompleteTextView unloadingView;
    private AutoCompleteTextView diplomatView;

    private Spinner vehicleTypeSpinner;
    private Spinner vehicleTyresSpinner;
    private Spinner payloadSpinner;
    private Spinner ftlTypeSpinner;

    private EditText vehicleCountField;
    private EditText weightField;
    private EditText remarkField;

    private LinearLayout diplomatLayout;
    private Button submitButton;
    public TextView dateView;


    /**
     * Written only by buildLoadRequest on the background thread and read in
     * SubmitLoadRequestTask.onPostExecute. It stays null if the request throws before the
     * assignment, and then no alert is shown.
     */
    private String responseJson = null;

    /**
     * Each map below goes from the label shown to the user to the code sent to the server. Each
     * names list holds its placeholder at index 0 and then the map keys, so the placeholder
     * resolves to a code only if the server also returned it as a key.
     */
    private HashMap ftlTypeMap = new HashMap();
    private ArrayList ftlTypeNames = null;
    private HashMap vehicleTypeMap = new HashMap();
    private ArrayList vehicleTypeNames = null;
    /**
     * Shared by the origin and destination views, which bind to the same destinationNames list.
     * Submit validation and buildLoadRequest both look up the typed text here.
     */
    private HashMap destinationMap = new HashMap();
    private HashMap vehicleTyresMap = new HashMap();
    private ArrayList vehicleTyresNames = null;
    private HashMap payloadMap = new HashMap();
    private ArrayList payloadNames = null;
    private ArrayList destinationNames = null;
    private ArrayList loadingNames = null;
    private HashMap loadingMap = new HashMap();
    private HashMap diplomatMap = new HashMap();
    private ArrayList diplomatNames = null;


    /**
     * Holds "" until buildLoadRequest copies the chosen date into it. Lookups that run before the
     * first submit therefore send an empty DocketDate.
     */
    public String docketDate = "";
    private double freightAmount = 0;
    private double freightRate = 0;
    private String currentBranch;
    private String branchCode;
    private String okStatus;
    private String diplomatCode;

    /**
     * Sent as Tokenno by the FTL, diplomat, tyre, payload and submit requests. The branch
     * destination request writes the same literal directly.
     */
    private String tokenNo = "ok";
    /**
     * Set by resolveVehicleTypeId. It is then sent both as the ID in the tyre lookup and as
     * VehicleType_Id on submit.
     */
    private String vehicleTypeId = "";
    private String entryBy = "";
    private String vehicleTyresId = "";

    /**
     * Refilled with today's date each time the date view is tapped, so the picker always opens on
     * today rather than on the last choice.
     */
    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placement_enquiry_request);

        initViews();
        // Runs after initViews because the branch lookup needs branchCode, which initViews reads
        // from preferences. onPostExecute also binds adapters to views that initViews found.
        startLoadTask(modeLoadBranch);
    }

    public class SubmitLoadRequestTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context... params) {

            try {
                // Reads the outer field at run time. Only a submit mode builds and posts the
                // request; any other mode returns at once.
                if (requestMode == modeSubmit) {
                    buildLoadRequest();
                }
            } catch (Exception exception) {
                // intentionally ignored
            }
            // The return value is unused, and the outcome travels through responseJson instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, which keeps the form blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(ActivityPlacementEnquiryRequest.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            progressDialog.dismiss();

            if (requestMode == modeSubmit) {
                Log.e("", "response status :: " + responseJson);
                if (responseJson != null) {
                    try {
                        // If the response lacks the LoadRequestResult key, getString throws and
                        // the catch only prints the trace. The progress dialog is already gone,
                        // but no alert appears.
                        final String result = new JSONObject(responseJson).getString("LoadRequestResult");
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ActivityPlacementEnquiryRequest.this);
                        alertBuilder.setTitle("Alert");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setMessage(result);
                        alertBuilder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        if (result != null) {
                                            // After OK, the user goes to the enquiry list screen
                                            // with flags that clear the activities above it.
                                            Intent intent = new Intent(ActivityPlacementEnquiryRequest.this, ActivityPlacementEnquiryList.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        } else {
                                            restartActivity();
                                        }
                                    }
                                });
                        alertBuilder.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Maps the selected vehicle type label to the same codes given in populateVehicleTypes; for
     * example, "Container" gives "2". Only the first comparison trims the text. A label that
     * matches none leaves vehicleTypeId at its previous value, which is "" before any match.
     */
    private void resolveVehicleTypeId() {
        if (vehicleTypeSpinner.getSelectedItem().toString().trim().equals("Open")) {
            vehicleTypeId = "1";
        }
        if (vehicleTypeSpinner.getSelectedItem().toString().equals("Container")) {
            vehicleTypeId = "2";
        }
        if (vehicleTypeSpinner.getSelectedItem().toString().equals("Trailer")) {
            vehicleTypeId = "3";
        }
        if (vehicleTypeSpinner.getSelectedItem().toString().equals("ODC TRUCK")) {
            vehicleTypeId = "4";
        }
        if (vehicleTypeSpinner.getSelectedItem().toString().equals("ODC TARUS")) {
            vehicleTypeId = "5";
        }
    }

    public class LoadDropdownsTask extends AsyncTask<Context, Void, String> {

        /**
         * This field initializer runs when startLoadTask constructs the task, right after it sets
         * the outer requestMode. Later mode changes therefore do not affect a task that is already
         * running.
         */
        private final int requestMode = ActivityPlacementEnquiryRequest.this.requestMode;

        @Override
        protected String doInBackground(Context... params) {
            try {
                if (requestMode == modeLoadBranch) {
                    loadBranchDestinations();
                    loadFtlTypes();
                }
                // The branch check is a separate if, so in branch mode the else-if chain below
                // matches nothing. Only one of tyres, payload or diplomat runs per task.
                if (requestMode == modeLoadTyres) {
                    loadVehicleTyres();
                } else if (requestMode == modeLoadPayload) {
                    loadPayloads();
                } else if (requestMode == modeLoadDiplomat) {
                    loadDiplomatNames();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * The branch code comes from preferences. If that preference is absent, trim throws inside
         * the try, the trace is printed, and the list ends up holding only the placeholder.
         */
        private void loadBranchDestinations() {
            LookupApi api = new LookupApi();
            try {
                JSONObject data = new JSONObject();
                data.put("BranchCode", branchCode.trim());
                data.put("CustomerCode", "");
                data.put("DocketDate", docketDate);
                data.put("Paybasis", "2");
                data.put("Tokenno", "ok");

                // The map is not cleared first, so any keys from an earlier call remain alongside
                // the new ones.
                destinationMap.putAll(api.fetchDestinations(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            destinationNames = new ArrayList();
            destinationNames.add("Destination");
            // Follows HashMap iteration order, so the suggestion order after the placeholder is
            // not sorted or fixed.
            for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) destinationMap.entrySet()) {
                destinationNames.add(item.getKey());
            }
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);

            // Origin and destination get separate adapters over the same list, so both suggest
            // identical entries.
            if (requestMode == modeLoadBranch) {
                bindLocationView(destinationView, destinationNames);
                bindLocationView(originView, destinationNames);
                populateFtlSpinner(ftlTypeSpinner, ftlTypeNames);
            }
            if (requestMode == modeLoadPayload) {
                populatePayloadSpinner(payloadSpinner, payloadNames);
            } if (requestMode == modeLoadTyres) {
                populateTyresSpinner(vehicleTyresSpinner, vehicleTyresNames);
            } if (requestMode == modeLoadDiplomat) {
                bindDiplomatView(diplomatView, diplomatNames);
            }
        }
    }

    /**
     * Starts a fresh copy of this screen and finishes this one. The form resets and the branch
     * lookups run again from onCreate.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, ActivityPlacementEnquiryRequest.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the shared mode before executing, because SubmitLoadRequestTask reads requestMode
     * instead of capturing it. If a load task starts before the submit finishes, onPostExecute
     * sees the load mode and shows no alert.
     */
    private void startSubmitTask(int mode) {
        requestMode = mode;
        new SubmitLoadRequestTask().execute();
    }

    private void startLoadTask(int mode) {
        requestMode = mode;
        new LoadDropdownsTask().execute();
    }

    /**
     * Runs on the background thread when a destination containing the diplomat marker is chosen.
     * The map accumulates across calls, while the names list is rebuilt with its placeholder
     * first.
     */
    private void loadDiplomatNames() {
        LookupApi api = new LookupApi();
        try {
            JSONObject data = new JSONObject();
            data.put("CustomerCode", "");
            data.put("DestinationCode", "");
            data.put("DocketDate", docketDate);
            data.put("Flag", "");
            data.put("Paybaiss", "2");
            data.put("Tokenno", tokenNo);

            diplomatMap.putAll(api.fetchDiplomateLocations(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        diplomatNames = new ArrayList();
        diplomatNames.add("Diplomat ZZZ");
        for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) diplomatMap.entrySet()) {
            diplomatNames.add(item.getKey());
        }
    }

    /**
     * Runs only in branch mode, after loadBranchDestinations in the same background pass. Its
     * result appears in the FTL spinner once onPostExecute runs.
     */
    private void loadFtlTypes() {
        LookupApi api = new LookupApi();
        try {
            JSONObject data = new JSONObject();
            data.put("BranchCode", branchCode.trim());
            data.put("CustomerCode", "");
            data.put("DocketDate", docketDate);
            data.put("Paybasis", "2");
            data.put("Tokenno", tokenNo);

            ftlTypeMap.putAll(api.fetchFtlTypes(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ftlTypeNames = new ArrayList();
        ftlTypeNames.add("FTL Type");
        for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) ftlTypeMap.entrySet()) {
            ftlTypeNames.add(item.getKey());
        }
    }

    /**
     * Runs after a tyre option other than the placeholder is chosen. It reads the tyre spinner's
     * current label to find the tyre code to request payloads for.
     */
    private void loadPayloads() {


        // Resolves to null when the label is not a key in vehicleTyresMap; the request still goes
        // out with that value.
        String tyreId = (String) vehicleTyresMap.get(vehicleTyresSpinner.getSelectedItem().toString());
        LookupApi api = new LookupApi();
        try {
            JSONObject data = new JSONObject();

            data.put("ID", tyreId);
            data.put("Mode", "GetVehiclePayLoad");
            data.put("Tokenno", tokenNo);

            // Payload entries are replaced on each tyre choice.
            payloadMap.clear();
            // The clear is inside the try, so a failed call leaves the map empty, and the spinner
            // then shows only the placeholder.
            payloadMap.putAll(api.fetchVehicleTypes(data));

        } catch (Exception e) {
            e.printStackTrace();
        }

        payloadNames = new ArrayList();
        payloadNames.add("Select Vehicle PayLoad");

        for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) payloadMap.entrySet()) {
            payloadNames.add(item.getKey());
        }
    }

    /**
     * Requests the tyre options for the current vehicleTypeId. That id must be resolved before
     * this task starts, which the vehicle type listener does.
     */
    private void loadVehicleTyres() {
        LookupApi api = new LookupApi();
        try {
            JSONObject data = new JSONObject();

            data.put("ID", vehicleTypeId);
            data.put("Mode", "GetVehicleTyres");
            data.put("Tokenno", tokenNo);

            // Tyre entries are replaced on each vehicle type choice.
            vehicleTyresMap.clear();
            // As with payloads, a failure after the clear leaves just the placeholder, so an
            // earlier type's tyres never linger.
            vehicleTyresMap.putAll(api.fetchVehicleTypesBranch(data));

        } catch (Exception e) {
            e.printStackTrace();
        }

        vehicleTyresNames = new ArrayList();
        vehicleTyresNames.add("Select Vehicle Tyres");

        for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) vehicleTyresMap.entrySet()) {
            vehicleTyresNames.add(item.getKey());
        }
    }

    /**
     * Each populate method here attaches a new adapter over the given list, with separate layouts
     * for the closed row and the dropdown. A null list, as when the lookup never built one, is
     * passed through to the adapter unchanged.
     */
    private void populateFtlSpinner(Spinner spinner, ArrayList names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void populatePayloadSpinner(Spinner spinner, ArrayList names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void populateTyresSpinner(Spinner spinner, ArrayList names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * A threshold of 1 starts showing suggestions after the first typed character.
     */
    private void bindLocationView(AutoCompleteTextView view, ArrayList names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
        view.setThreshold(1);
        view.setAdapter(adapter);
    }
    private void bindDiplomatView(AutoCompleteTextView view, ArrayList names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
        view.setThreshold(1);
        view.setAdapter(adapter);
    }

    /**
     * Fixed list rather than a server lookup. Its codes match the ones resolveVehicleTypeId
     * assigns by comparing labels, so the two must change together.
     */
    private void populateVehicleTypes() {
        ArrayList items = new ArrayList();
        items.add(new CodeNamePair("0", "Select Vehicle Type"));
        items.add(new CodeNamePair("1", "Open"));
        items.add(new CodeNamePair("2", "Container"));
        items.add(new CodeNamePair("3", "Trailer"));
        items.add(new CodeNamePair("4", "ODC TRUCK"));
        items.add(new CodeNamePair("5", "ODC TARUS"));
        ArrayAdapter<CodeNamePair> adapter = new ArrayAdapter<CodeNamePair>(this, R.layout.spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        vehicleTypeSpinner.setAdapter(adapter);
    }

    private void initViews() {
        entryBy = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.USER_CODE, null);
        // currentBranch and branchCode come from the same preference key; only branchCode is used
        // by the lookups.
        currentBranch = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        okStatus = ApplicationClass.getInstance().getPreferences().getString("ok", null);

        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        titleView = findViewById(R.id.textTitle);
        actionButton = findViewById(R.id.buttonCustomAction);

        titleView.setText("Placement Enquiry Request FTL");
        titleView.setTypeface(null, Typeface.BOLD);
        actionButton.setVisibility(View.GONE);

        originView = findViewById(R.id.actOrigin);
        destinationView = findViewById(R.id.actDestination);
        loadingView = findViewById(R.id.actPickup);
        unloadingView = findViewById(R.id.actDelivery);
        ftlTypeSpinner = findViewById(R.id.spnFtlType);
        vehicleTypeSpinner = findViewById(R.id.spnVehicleType);
        vehicleTyresSpinner = findViewById(R.id.spnVehicleTyres);
        payloadSpinner = findViewById(R.id.spnPayload);
        diplomatView = findViewById(R.id.actDiplomat);
        diplomatLayout = findViewById(R.id.lypDiplomat);
        populateVehicleTypes();
        vehicleCountField = findViewById(R.id.edtVehiclecount);
        weightField = findViewById(R.id.edtWeight);
        remarkField = findViewById(R.id.edtRemark);

        submitButton = findViewById(R.id.buttonSubmitMDC);
        dateView = findViewById(R.id.date);

        // Shows today's date in day/month/year form. buildLoadRequest later sends whatever text
        // this view holds as the estimation date.
        String mDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        dateView.setText(mDate);
        dateView.setTextColor(Color.parseColor("#D2691E"));

        ImageButton back = (ImageButton) findViewById(R.id.imageButtonBack);
        ImageButton home = (ImageButton) findViewById(R.id.imageButtonHome);





        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMain = new Intent(ActivityPlacementEnquiryRequest.this, Activity_Navigation_Drawer.class);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
            }
        });



        // The diplomat row appears only when the picked suggestion contains the marker text.
        // Otherwise the row is hidden, but its text and diplomatMap keep their values, and
        // buildLoadRequest still reads them.
        destinationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = (String) parent.getItemAtPosition(position);
                if (selectedItem.contains("DIPLOMAT : ZZZ")) {
                    diplomatLayout.setVisibility(View.VISIBLE);
                    startLoadTask(modeLoadDiplomat);

                } else {
                    diplomatLayout.setVisibility(View.GONE);
                }
            }
        });

        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips the placeholder row, so only a real type resolves an id and starts the
                // tyre lookup.
                if (!vehicleTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Vehicle Type")) {
                    resolveVehicleTypeId();
                    startLoadTask(modeLoadTyres);
                    vehicleTyresSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        vehicleTyresSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                 // Stored before the placeholder check, so choosing the placeholder sets it to
                 // null unless the server returned that label as a key.
                 vehicleTyresId = (String) vehicleTyresMap.get(vehicleTyresSpinner.getSelectedItem().toString());
                if (!vehicleTyresSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Vehicle Tyres")) {

                    startLoadTask(modeLoadPayload);
                    payloadSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);
                // Moves the calendar two days ahead only after the picker fields were read. The
                // picker opens on today, while c now marks the last selectable day.
                c.add(Calendar.DAY_OF_MONTH, 2);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityPlacementEnquiryRequest.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Pads day and month to two digits and converts the 0-based month;
                                // for example, day 5 with month index 2 shows as 05/03/ followed
                                // by the year.
                                dateView.setText((dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" + ((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "/"
                                        + year);


                            }
                        }, pickerYear, pickerMonth, pickerDay);

                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                // The minimum sits one second before now so that today stays selectable. Together
                // with the maximum, today through two days ahead can be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }

        });

        // Origin and destination must match a destinationMap key exactly, including case and
        // spacing, because buildLoadRequest turns that text into codes. The pickup and delivery
        // texts only need to be non-blank. The FTL spinner also fails when it has no adapter yet,
        // because the branch lookup has not finished.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in form order, and only the first empty or unmatched field or spinner
                // placeholder is flagged.
                if (!destinationMap.containsKey(originView.getText().toString())) {
                    originView.setError("Fill Origin Location ");

                } else if (loadingView.getText().toString().trim().isEmpty()) {
                    loadingView.setError("Fill Pickup Location ");

                } else if (!destinationMap.containsKey(destinationView.getText().toString())) {
                    destinationView.setError("Fill Destination ");

                } else if (unloadingView.getText().toString().trim().isEmpty()) {
                    unloadingView.setError("Fill Delivery Location ");

                } else if (ftlTypeSpinner.getSelectedItem() == null || ftlTypeSpinner.getSelectedItem().toString().equals("FTL Type")) {
                    Toast.makeText(ActivityPlacementEnquiryRequest.this, "Select FLT Type", Toast.LENGTH_SHORT).show();

                } else if (vehicleTypeSpinner.getSelectedItem().toString().equals("Select Vehicle Type")) {
                    Toast.makeText(ActivityPlacementEnquiryRequest.this, "Select Vehicle Type", Toast.LENGTH_SHORT).show();

                } else if (vehicleTyresSpinner.getSelectedItem().toString().equals("Select Vehicle Tyres")) {
                    Toast.makeText(ActivityPlacementEnquiryRequest.this, "Select Vehicle Tyres", Toast.LENGTH_SHORT).show();

                } else if (payloadSpinner.getSelectedItem().toString().equals("Select Vehicle PayLoad")) {
                    Toast.makeText(ActivityPlacementEnquiryRequest.this, "Select Vehicle PayLoad", Toast.LENGTH_SHORT).show();

                } else if (vehicleCountField.getText().toString().trim().isEmpty()) {
                    vehicleCountField.setError("Fill No. of Vehicle ");

                } else if (weightField.getText().toString().trim().isEmpty()) {
                    weightField.setError("Fill Weight");

                } else if (remarkField.getText().toString().trim().isEmpty()) {
                    remarkField.setError("Fill Remark");

                } else {
                    // Reached only when every check passes; the request itself is built on the
                    // background thread.
                    startSubmitTask(modeSubmit);
                }
            }
        });
    }

    /**
     * Runs on the background thread from SubmitLoadRequestTask. It reads the form's current view
     * values, converts labels to codes through the maps, and stores the raw reply in responseJson.
     */
    private void buildLoadRequest() {
        // Copies the displayed date into docketDate, so any lookup started after this point sends
        // the chosen date.
        docketDate = dateView.getText().toString().trim();
        try {
            JSONObject data = new JSONObject();

            data.put("Estimation", docketDate);
            data.put("Orgncode", destinationMap.get(originView.getText().toString()));
            data.put("Loading", loadingView.getText().toString());
            data.put("DstnCode", destinationMap.get(destinationView.getText().toString()));


            // Empty or unmatched diplomat text sends an empty DstnDiplomate; matched text sends
            // the code from diplomatMap.
            diplomatCode = (String) diplomatMap.get(diplomatView.getText().toString().trim());
            if(diplomatCode == null || diplomatCode == "" || diplomatCode.length() == 0){
                data.put("DstnDiplomate", "");

            } else {
                data.put("DstnDiplomate", diplomatCode);
            }


            data.put("UnLoading", unloadingView.getText().toString());
            // With org.json, putting a null value removes the key. So a label that is missing from
            // its map leaves that field out of the request rather than sending null.
            data.put("FTLType", ftlTypeMap.get(ftlTypeSpinner.getSelectedItem().toString()));
            data.put("VehiclePayLoad_Id", payloadMap.get(payloadSpinner.getSelectedItem().toString()));
            data.put("VehicleType_Id", vehicleTypeId);
            data.put("VehicleTyres_Id", vehicleTyresMap.get(vehicleTyresSpinner.getSelectedItem().toString()));
            data.put("Vehiclenos", vehicleCountField.getText().toString());
            data.put("Weight", weightField.getText().toString());
            data.put("Remarks", remarkField.getText().toString());
            data.put("Tokenno", tokenNo);
            data.put("EntryBy", entryBy);
            data.put("LoadType", "F");

            Log.d("","Obj.ToString message:: "+data.toString());

            LookupApi api = new LookupApi();
            // An exception here or earlier is printed, and responseJson keeps its previous value,
            // which is null on the first submit.
            responseJson = api.fetchAccount(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
