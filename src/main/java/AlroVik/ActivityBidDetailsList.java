/*
 * Shows the bids placed on one load, works out a discount from a typed rate, and offers lookup
 * lists for customer code, item, destination, pay basis, billing location, branch customer and
 * docket destination. onCreate calls initViews, which binds the views, queues the lookup tasks and
 * sets the listeners, and then queues the bid-list task. Each AsyncTask copies requestType when it
 * is built, calls LookupApi on a worker thread and binds the results to views in onPostExecute on
 * the main thread. Each loader fills a map from display name to code and a name list that starts
 * with a placeholder; item clicks or the static getters turn the chosen text back into a code.
 * Many views and codes are static, so the getters work without an instance while this activity's
 * views are set, and onDestroy clears those views.
 */
package AlroVik;

import app.api.LookupApi;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.placement.BidAdapter;
import app.placement.BidDetails;
import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.textfield.TextInputLayout;

import preferences.PrefKeys;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields: worker threads write the lookup maps, name lists and response text,
 * and onPostExecute then reads them on the main thread.
 */
public class ActivityBidDetailsList extends AppCompatActivity {

    private RecyclerView bidRecyclerView;
    /**
     * Static lookup maps other than destinationMap are filled with putAll and never cleared, so
     * each load adds to entries from earlier loads and a repeated key takes the newer value.
     */
    private static HashMap customerCodeMap = new HashMap();
    private static ArrayList customerCodeNames = null;
    /**
     * Read from preferences in initViews and sent as EntryBy, empcd or Smancode by the requests
     * below.
     */
    public String employeeCode;
    /**
     * Rebuilt on each bid-list result and given to BidAdapter.
     */
    private ArrayList bidList;
    /**
     * Raw JSON from the last fetchBidDetails call, written on the worker thread and parsed in
     * showBidDetails.
     */
    private String bidDetailsResponse;
    private TextView nameView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleView;
    private Button actionButton;
    /**
     * Taken from the starting intent in initViews; static so getLoadId can return it without an
     * instance.
     */
    private static String loadId = "";
    private TextView expandButton;
    /**
     * Starts false, so the first tap on expandButton takes the branch that hides the details.
     */
    private boolean expanded;
    private LinearLayout detailsLayout;
    private LinearLayout tbbLayout;
    private LinearLayout destinationLayout;
    public static TextView totalView;
    private CheckBox tbbCheckBox;
    /**
     * Set only when the rate parses to a value above zero, so an empty, zero or negative rate
     * leaves the earlier value in place.
     */
    public double discountValue;
    public static String customerCode;
    public static String docketDestinationCode;
    public static String destinationLocationCode;
    public static TextView discountView;
    public static EditText rateInput;
    public static String itemCode;
    private static AutoCompleteTextView itemInput;
    private static HashMap itemMap = new HashMap();
    private static ArrayList itemNames = null;
    private static Spinner payBasisSpinner;
    public static String rateText;
    private static LinkedHashMap payBasisMap = new LinkedHashMap();
    public static String branchCode;
    /**
     * Discount text as the layout sets it, read in initViews before any rate is typed.
     */
    public static String defaultDiscountText;
    private TextInputLayout inputLayout;
    /**
     * Sent as Tokenno only by loadPayBasis.
     */
    private String tokenNo = "ok";
    /**
     * Selects which loader a task runs. Each task copies it when the task is created.
     */
    private int requestType = -1;
    /**
     * The five request codes are distinct, so a task runs only the loaders for the code it was
     * started with.
     */
    private int locationRequest = 1;
    private int branchRequest = 2;
    private int docketRequest = 3;
    private int bidListRequest = 4;
    private int initRequest = 5;
    private CheckBox destinationCheckBox;
    private static AutoCompleteTextView destinationInput;
    private AutoCompleteTextView locationInput;
    private static AutoCompleteTextView customerCodeInput;
    private AutoCompleteTextView customerInput;
    /**
     * Display name to location code, filled by loadLocations and read by the location item click.
     */
    private LinkedHashMap locationMap = new LinkedHashMap();
    /**
     * Read by getDestinationCode with the trimmed destination text; text that is not a key gives
     * null.
     */
    private static LinkedHashMap destinationMap = new LinkedHashMap();
    private AutoCompleteTextView docketDestinationInput;
    private ArrayList locationNames;
    private ArrayList customerNames;
    private ArrayList docketDestinationNames;
    /**
     * Filled by loadDocketDestinations and read by the docket destination item click.
     */
    private LinkedHashMap docketDestinationMap = new LinkedHashMap();
    private ArrayList destinationNames;
    private ArrayList payBasisNames;
    public static String selectedCustomerCode;
    public static String payBasis;
    public static String baseRate;
    public static String locationCode;
    /**
     * Set from the intent before the init lookup is queued, and sent as Destinationlocation by
     * loadDestinations.
     */
    private static String intentDestinationCode = "";

    public static String getLoadId() {
        return loadId;
    }

    public static String getDestinationCode() {
        // Resolves the current text on every call rather than a past selection, so typed text that
        // exactly matches a name also resolves, while the placeholder or any other text gives null
        // and overwrites destinationLocationCode.
        destinationLocationCode = (String) destinationMap.get(destinationInput.getText().toString().trim());
        return destinationLocationCode;
    }

    public static String getDocketDestinationCode() {
        return docketDestinationCode;
    }

    public static String getCustomerCode() {
        return customerCode;
    }

    public static String getSelectedCustomerCode() {
        // Same lookup pattern as getDestinationCode, against customerCodeMap; the "Customer Code"
        // placeholder is not a key and gives null.
        selectedCustomerCode = (String) customerCodeMap.get(customerCodeInput.getText().toString().trim());
        return selectedCustomerCode;
    }

    public static String getDefaultDiscountText() {
        return defaultDiscountText;
    }

    public static String getLocationCode() {
        return locationCode;
    }

    public static String getRateInput() {
        // Returns the trimmed text as typed, with no check that it is a number.
        rateText = rateInput.getText().toString().trim();
        return rateText;
    }

    public static String getSelectedItemCode() {
        // Text that is not a key of itemMap, including "Select Item", gives null.
        itemCode = (String) itemMap.get(itemInput.getText().toString().trim());
        return itemCode;
    }

    public static String getSelectedPayBasis() {
        // The "Select PayBasis" placeholder has no map entry, so choosing it gives null.
        payBasis = (String) payBasisMap.get(payBasisSpinner.getSelectedItem().toString().trim());
        return payBasis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_details_list);
        initViews();
        // Queued after initViews, so employeeCode and loadId, which fetchBidDetails sends, are
        // already set; because AsyncTask.execute runs tasks one after another on a shared serial
        // executor, it also runs after the three lookup tasks that initViews queued.
        requestBidDetails(bidListRequest);
    }

    @Override
    protected void onDestroy() {
        // The static view fields may already belong to a newer instance of this activity;
        // comparing rateInput with this instance's own rate view means only the instance that
        // stored them clears them.
        View rate = findViewById(R.id.rate_input);
        if (rateInput == rate) {
            totalView = null;
            discountView = null;
            rateInput = null;
            itemInput = null;
            payBasisSpinner = null;
            destinationInput = null;
            customerCodeInput = null;
        }
        super.onDestroy();
    }

    private void initViews() {

        // A missing preference gives null here, and Android's JSONObject.put drops a key whose
        // value is null, so requests built from these values then omit that field.
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("Bid Details List");
        titleView.setTypeface(null, Typeface.BOLD);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setVisibility(View.GONE);
        expandButton = (TextView) findViewById(R.id.airRate_fuel_ExpandBTN);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_bid_details_list);
        totalView = (TextView) findViewById(R.id.total);
        discountView = (TextView) findViewById(R.id.discount);
        rateInput = (EditText) findViewById(R.id.rate_input);
        tbbCheckBox = (CheckBox) findViewById(R.id.check_tbb);
        destinationCheckBox = (CheckBox) findViewById(R.id.check_destination);
        bidRecyclerView = (RecyclerView) findViewById(R.id.bid_details_list);
        bidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tbbLayout = (LinearLayout) findViewById(R.id.tbb_layout);
        destinationLayout = (LinearLayout) findViewById(R.id.destination_layout);
        detailsLayout = (LinearLayout) findViewById(R.id.policy_rate_LAY);
        locationInput = (AutoCompleteTextView) findViewById(R.id.location_input);
        customerInput = (AutoCompleteTextView) findViewById(R.id.customer_input);
        docketDestinationInput = (AutoCompleteTextView) findViewById(R.id.docket_destination_input);
        destinationInput = (AutoCompleteTextView) findViewById(R.id.destination_input);
        payBasisSpinner = (Spinner) findViewById(R.id.paybasis_spinner);
        customerCodeInput = (AutoCompleteTextView) findViewById(R.id.customer_code_input);
        itemInput = (AutoCompleteTextView) findViewById(R.id.item_input);
        inputLayout = (TextInputLayout) findViewById(R.id.input_layout);
        // Read before the rate watcher is added, so it holds the layout's starting text.
        defaultDiscountText = discountView.getText().toString();
        // Docket destinations and locations need no user choice, so they are queued at once; they
        // bind to their inputs when each task ends.
        requestLookup(docketRequest);
        requestLookup(locationRequest);
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        ImageButton menuButton = (ImageButton) findViewById(R.id.menu_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBidDetailsList.this, Activity_Navigation_Drawer.class);
                // With CLEAR_TOP, if the drawer activity is already in the back stack, the
                // activities above it, this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        tbbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the TBB fields only reveals them; unchecking hides them and empties
                // their text.
                if (tbbCheckBox.isChecked()) {
                    tbbLayout.setVisibility(View.VISIBLE);
                } else {
                    tbbLayout.setVisibility(View.GONE);
                    // Only the text is cleared; locationCode and customerCode keep the codes
                    // chosen before.
                    locationInput.setText("");
                    customerInput.setText("");
                }
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the arrow by 50 degrees one way or the other and animates the
                // details in or out; the flag flips after, so taps alternate between the two
                // branches.
                if (expanded) {
                    expandButton.animate().rotationBy(-50).start();
                    Animation bottomDown = AnimationUtils.loadAnimation(ActivityBidDetailsList.this,
                            R.anim.bottom_down);
                    detailsLayout.setAnimation(bottomDown);
                    detailsLayout.setVisibility(View.VISIBLE);
                } else {
                    expandButton.animate().rotationBy(50).start();
                    Animation bottomUp = AnimationUtils.loadAnimation(ActivityBidDetailsList.this,
                            R.anim.bottom_up);
                    detailsLayout.setAnimation(bottomUp);
                    detailsLayout.setVisibility(View.GONE);
                }
                expanded = !expanded;
            }
        });

        destinationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (destinationCheckBox.isChecked()) {
                    destinationLayout.setVisibility(View.VISIBLE);
                } else {
                    destinationLayout.setVisibility(View.GONE);
                    // Clears the text only; docketDestinationCode keeps its last value.
                    docketDestinationInput.setText("");
                }
            }
        });

        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the untrimmed text, unlike the other lookups; the "Select Location"
                // placeholder is not a key and gives null.
                locationCode = (String) locationMap.get(locationInput.getText().toString());
                if (!locationInput.getText().toString().equalsIgnoreCase("Select Location")) {
                    // Branch customers are loaded for the chosen locationCode, so this must follow
                    // the assignment above; picking the placeholder queues no request.
                    requestLookup(branchRequest);
                }
            }
        });

        customerInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // customerMap is filled by loadCustomers for the current location, so a name
                // picked before that load ends resolves to null.
                customerCode = (String) customerMap.get(customerInput.getText().toString().trim());
            }
        });

        docketDestinationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                docketDestinationCode = (String) docketDestinationMap.get(docketDestinationInput.getText().toString().trim());
            }
        });
        rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read again on every keystroke, so changing the selected bid and then typing
                // updates the discount against the new base.
                baseRate = BidAdapter.getLastSelectedId();

                rateText = rateInput.getText().toString().trim();

                // Shows the discount of the base rate against the entered rate in percent
                try {
                    DecimalFormat ds = new DecimalFormat("##.00");

                    // Rates of zero or below skip the division, so there is no divide by zero and
                    // the view shows "0 %". Example: base 90 and rate 100 give 100 - (90/100)*100
                    // = 10, shown as "10.00%".
                    if (Float.parseFloat(rateText) > 0.0) {
                        discountValue = 100.0F - (Float.parseFloat(baseRate) / Float.parseFloat(rateText)) * 100.0F;

                        // Only results from -10 to 100 inclusive are shown; for example base 120
                        // and rate 100 give -20, which shows "Error".
                        if (discountValue >= -10.00 && discountValue <= 100.00) {
                            rateText = ds.format(discountValue) + "%";
                        } else {
                            rateText = "Error";
                        }
                    } else {
                        rateText = "0 %";
                    }
                } catch (Exception e) {
                    rateText = "0 %";
                }
                discountView.setText(rateText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        Intent intent = getIntent();
        // Both extras are null when the intent lacks them, and the header then reads "Load ID :
        // null".
        loadId = intent.getStringExtra("StrLoadId");
        intentDestinationCode = intent.getStringExtra("strDestinationCode");

        nameView = (TextView) findViewById(R.id.employee_name);
        nameView.setText("Load ID : " + loadId);

        // Must come after intentDestinationCode is set, because loadDestinations sends it from the
        // worker thread.
        requestLookup(initRequest);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stops at once; the task's progress dialog covers the wait
                // instead.
                swipeRefreshLayout.setRefreshing(false);
                requestBidDetails(bidListRequest);
                swipeRefreshLayout.setColorSchemeColors(Color.GREEN);
            }
        });

        payBasisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The match ignores case, and the placeholder counts as not TBB, so the rate input
                // is shown and the TBB check box is hidden until TBB is chosen.
                if (!payBasisSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("TBB")) {
                    inputLayout.setVisibility(View.VISIBLE);
                    tbbCheckBox.setVisibility(View.GONE);
                } else {
                    inputLayout.setVisibility(View.GONE);
                    tbbCheckBox.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void requestBidDetails(int i) {
        // requestType must be set before the task is built, because the task copies it in its
        // field initializer.
        requestType = i;
        new BidDetailsTask().execute(new Context[0]);
    }

    private void fetchBidDetails() {
        LookupApi api = new LookupApi();
        try {
            JSONObject request = new JSONObject();
            // The request carries who is asking and which load's bids to return.
            request.put("EntryBy", employeeCode);
            request.put("Tokenno", "3.2");
            request.put("LoadID", loadId);

            // If the call throws, bidDetailsResponse is cleared, so showBidDetails does not
            // rebuild the list from an older response.
            bidDetailsResponse = api.fetchDispatch(request);
        } catch (Exception e) {
            bidDetailsResponse = null;
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog, fetches the bids for loadId in the background and rebuilds
     * the list from the response.
     */
    public class BidDetailsTask extends AsyncTask {

        private ProgressDialog progressDialog;
        /**
         * Copied at construction so a later requestLookup, which rewrites requestType, cannot
         * change what this task does.
         */
        private final int request = requestType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityBidDetailsList.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            // The dialog cannot be cancelled, so it blocks the screen until showBidDetails
            // dismisses it.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBidDetailsInBackground((Context[]) objects);
        }

        protected String loadBidDetailsInBackground(Context... params) {
            try {
                // Only the bid-list code fetches anything; any other code returns at once and
                // showBidDetails then only dismisses the dialog.
                if (request == bidListRequest) {
                    fetchBidDetails();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is always empty; the data goes through bidDetailsResponse.
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            showBidDetails((String) o);
        }

        protected void showBidDetails(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A fresh list is made on every result, so rows are never added twice across
            // refreshes.
            bidList = new ArrayList();

            if (request == bidListRequest)
                if (bidDetailsResponse != null) {
                    try {
                        bidList.clear();
                        JSONObject jsonResponse = new JSONObject(bidDetailsResponse);

                        // isNull is true when the key is missing or holds JSON null; both show the
                        // "No Record Found" toast and leave the list on screen as it was.
                        if (jsonResponse.isNull("GetBiddetailslistResult")) {
                            Log.d("", "Couldn't get any data from the url");
                            Toast.makeText(ActivityBidDetailsList.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray Biddetails = jsonResponse.getJSONArray("GetBiddetailslistResult");
                            // The check guards only the log line below; the loop runs either way
                            // and does nothing for an empty array, which then sets no adapter and
                            // keeps the earlier rows on screen.
                            if (Biddetails.length() > 0)

                                Log.d("", "Biddetails.Length :: " + Biddetails);

                            JSONObject jsonChildNode;
                            for (int i = 0; i < Biddetails.length(); i++) {

                                jsonChildNode = (JSONObject) Biddetails.get(i);

                                Log.d("", "BiddetailsList Response :: " + jsonChildNode);

                                // getString throws JSONException when a field is missing, which
                                // ends the loop in the catch below; rows added before then stay
                                // shown because the adapter is set on each pass.
                                BidDetails bidDetails = new BidDetails(jsonChildNode.getString("VendorRefNo"), jsonChildNode.getString("VendorName"), jsonChildNode.getString("EntryDate"), jsonChildNode.getString("EntryBy"), jsonChildNode.getString("MobileNo"), jsonChildNode.getString("Rate"), jsonChildNode.getString("Remark"), jsonChildNode.getString("BidId"), jsonChildNode.getString("Loadstatus"), jsonChildNode.getString("VehicleHire"), jsonChildNode.getString("PayLoadDesc"));
                                bidList.add(bidDetails);
                                // A new adapter is set on every pass, so after the last pass the
                                // RecyclerView shows the whole list.
                                BidAdapter adapter = new BidAdapter(ActivityBidDetailsList.this, bidList);
                                bidRecyclerView.setAdapter(adapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    private void requestLookup(int i) {
        requestType = i;
        // Same order rule as requestBidDetails: requestType is set first so the new task copies
        // the right code.
        new LookupTask().execute(new Context[0]);
    }

    /**
     * Runs one lookup group without a progress dialog and binds the resulting name lists to their
     * inputs.
     */
    public class LookupTask extends AsyncTask {

        private final int request = requestType;

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadLookupsInBackground((Context[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyLookups((String) o);
        }

        protected String loadLookupsInBackground(Context... params) {
            try {
                // The init group runs four loaders one after another on this worker thread; each
                // catches its own fetch errors, so one failed call still lets the others run.
                if (request == initRequest) {
                    loadCustomerCodes();
                    loadItems();
                    loadDestinations();
                    loadPayBasis();
                }
                if (request == branchRequest) {
                    loadCustomers();
                }
                if (request == docketRequest) {
                    loadDocketDestinations();
                }
                if (request == locationRequest) {
                    loadLocations();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        protected void applyLookups(String result) {
            super.onPostExecute(result);

            // Binding runs on the main thread after the loaders have built their lists, so the
            // views are never touched from the worker thread.
            if (request == initRequest) {
                bindInputAdapter(customerCodeInput, customerCodeNames);
                bindDropdownAdapter(itemInput, itemNames);
                bindInputAdapter(destinationInput, destinationNames);
                bindSpinnerAdapter(payBasisSpinner, payBasisNames);
            }

            if (request == branchRequest) {
                bindDropdownAdapter(customerInput, customerNames);
            }

            if (request == locationRequest) {
                bindDropdownAdapter(locationInput, locationNames);
            }

            if (request == docketRequest) {
                bindDropdownAdapter(docketDestinationInput, docketDestinationNames);
            }
        }
    }

    private void loadLocations() {
        LookupApi api = new LookupApi();
        JSONObject payload = new JSONObject();
        try {
            payload.put("Tokenno", "OK");
            payload.put("empcd", employeeCode);
            // If the fetch throws, the map keeps its earlier entries and the list below is built
            // from them, or from the placeholder alone.
            locationMap.putAll(api.fetchBillingLocations(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placeholder comes first, then the keys in insertion order; for example a map of A to
        // 1 and B to 2 gives "Select Location", "A", "B".
        locationNames = new ArrayList();
        locationNames.add("Select Location");
        Set locationEntries = locationMap.entrySet();
        for (Object locationEntry : locationEntries) {
            Map.Entry mapEntry = (Map.Entry) locationEntry;
            String key = (String) mapEntry.getKey();
            locationNames.add(key);
        }
    }

    private LinkedHashMap customerMap = new LinkedHashMap();

    private void loadCustomers() {
        LookupApi api = new LookupApi();
        JSONObject payload = new JSONObject();
        try {
            payload.put("IMEINO", "");
            payload.put("Tokenno", "OK");
            payload.put("customercode", "");
            payload.put("customername", "");
            // Customers are filtered by the location picked in locationInput, so this runs only
            // after a location click.
            payload.put("locationcode", locationCode);
            payload.put("prefix", "");
            payload.put("type", "Branch");
            // customerMap is never cleared, so customers from an earlier location stay listed
            // after another location is picked.
            customerMap.putAll(api.fetchCustomerBranches(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
        customerNames = new ArrayList();
        customerNames.add("Select Customer");
        Set cusrtomerEntries = customerMap.entrySet();
        for (Object customerEntry : cusrtomerEntries) {
            Map.Entry mapEntry = (Map.Entry) customerEntry;
            String key = (String) mapEntry.getKey();
            customerNames.add(key);
        }

    }


    private void loadDocketDestinations() {
        LookupApi api = new LookupApi();
        try {
            JSONObject payload = new JSONObject();
            payload.put("BranchCode", "");
            payload.put("CustomerCode", "");
            payload.put("DocketDate", "");
            payload.put("Paybasis", "2");
            payload.put("Tokenno", "OK");

            // docketDestinationMap is filled once per task and never cleared; a repeated load adds
            // to it.
            docketDestinationMap.putAll(api.fetchDestinationList(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }

        docketDestinationNames = new ArrayList();
        docketDestinationNames.add("Destination");
        Set docketDestinationEntries = docketDestinationMap.entrySet();
        for (Object entry : docketDestinationEntries) {
            Map.Entry mapEntry = (Map.Entry) entry;
            String key = (String) mapEntry.getKey();
            docketDestinationNames.add(key);
        }
    }

    private void loadDestinations() {
        LookupApi api = new LookupApi();
        try {
            JSONObject payload = new JSONObject();
            // If the intent had no destination code, the null value drops this key from the
            // payload.
            payload.put("Destinationlocation", intentDestinationCode);
            payload.put("prefix", "");
            payload.put("Tokenno", "OK");

            // destinationMap is static, so it is emptied first and only this load's destinations
            // stay in it and in the list built below.
            destinationMap.clear();
            destinationMap.putAll(api.fetchConsignees(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
        destinationNames = new ArrayList();
        destinationNames.add("Destination");
        Set destinationEntries = destinationMap.entrySet();
        for (Object destinationEntry : destinationEntries) {
            Map.Entry mapEntry = (Map.Entry) destinationEntry;
            String key = (String) mapEntry.getKey();
            destinationNames.add(key);
        }
    }

    private void loadCustomerCodes() {
        LookupApi api = new LookupApi();
        try {
            JSONObject payload = new JSONObject();
            payload.put("IMEINO", "");
            payload.put("Smancode", employeeCode);
            payload.put("Tokenno", "ok");
            payload.put("customercode", "");
            payload.put("customername", "");
            payload.put("locationcode", "");
            payload.put("prefix", "");
            payload.put("type", "");

            customerCodeMap.putAll(api.fetchCustomers(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
        customerCodeNames = new ArrayList();
        customerCodeNames.add("Customer Code");
        // customerCodeMap is a HashMap, so the order of names after the placeholder is not fixed.
        Set customerEntries = customerCodeMap.entrySet();
        for (Object customerEntry : customerEntries) {
            Map.Entry mapEntry = (Map.Entry) customerEntry;
            String key = (String) mapEntry.getKey();
            customerCodeNames.add(key);
        }
    }

    private void loadItems() {
        LookupApi api = new LookupApi();
        try {
            JSONObject payload = new JSONObject();
            payload.put("BranchCode", "");
            payload.put("CustomerCode", "");
            payload.put("DocketDate", "");
            payload.put("Paybasis", "2");
            payload.put("Tokenno", "ok");

            itemMap.putAll(api.fetchProductItems(payload));

        } catch (Exception e) {
            e.printStackTrace();
        }
        itemNames = new ArrayList();
        itemNames.add("Select Item");
        // itemMap is a HashMap too, so item names follow no fixed order.
        Set itemEntries = itemMap.entrySet();
        for (Object itemEntry : itemEntries) {
            Map.Entry mapEntry = (Map.Entry) itemEntry;
            String key = (String) mapEntry.getKey();
            itemNames.add(key);
        }
    }

    private void loadPayBasis() {
        LookupApi api = new LookupApi();
        try {
            JSONObject payload = new JSONObject();
            payload.put("Tokenno", tokenNo);
            // branchCode comes from preferences in initViews, which runs before this task is
            // queued.
            payload.put("BranchCode", branchCode);
            payload.put("Flag", "GetBranchwisePaybasis");

            payBasisMap.putAll(api.fetchPaymentTypes(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
        payBasisNames = new ArrayList();
        payBasisNames.add("Select PayBasis");
        // payBasisMap keeps insertion order, so the spinner lists pay bases in the order the
        // service returned them, after the placeholder.
        Set payBasisEntries = payBasisMap.entrySet();
        for (Object basisEntry : payBasisEntries) {
            Map.Entry mapEntry = (Map.Entry) basisEntry;
            String key = (String) mapEntry.getKey();
            payBasisNames.add(key);
        }

    }

    private void bindInputAdapter(AutoCompleteTextView autocompleteTextView, ArrayList arrayList) {
        ArrayAdapter inputAdapter = new ArrayAdapter(ActivityBidDetailsList.this, R.layout.autocomplete_list_item, arrayList);
        // A threshold of 1 shows suggestions after one typed character.
        autocompleteTextView.setThreshold(1);
        autocompleteTextView.setAdapter(inputAdapter);
    }

    private void bindDropdownAdapter(AutoCompleteTextView autocompleteTextView, ArrayList arrayList) {
        ArrayAdapter dropdownAdapter = new ArrayAdapter(ActivityBidDetailsList.this, R.layout.autocomplete_list_item, arrayList);
        autocompleteTextView.setThreshold(1);
        autocompleteTextView.setAdapter(dropdownAdapter);
    }

    private void bindSpinnerAdapter(Spinner spinner, ArrayList arrayList) {
        ArrayAdapter spinnerAdapter = new ArrayAdapter(ActivityBidDetailsList.this, android.R.layout.simple_spinner_item, arrayList);
        // The spinner shows the chosen entry with the platform item layout and its open list with
        // the one-line dropdown layout.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(spinnerAdapter);
    }
}
