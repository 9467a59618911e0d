/*
 * Runs the first screen of a quotation form, collecting the customer, address, state, city, source
 * and contact details. Three actions each store a request kind in currentRequest and start a
 * LoadDataTask: choosing a customer type, picking a name from the autocomplete, or choosing a
 * state. The task's background step calls QuotationApi, and its UI-thread step then fills the name
 * suggestions, the detail fields or the city spinner. Displayed labels become codes through
 * HashMaps, some built in initCodeMaps and some filled from server responses. Next validates,
 * hands every value to the app's dataManager and opens SendQuotation2Activity, while Back asks
 * before clearing that stored data.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.CustomerDetails;

import app.api.QuotationApi;

import app.ui.dialogs.AlertDialogHelper;

import preferences.PrefKeys;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SendQuotation1Activity extends Activity {

    private Button nextButton, hiddenButton;

    private TextView titleText;

    private Spinner customerTypeSpinner;
    private Spinner stateSpinner;
    private Spinner citySpinner;
    private Spinner sourceSpinner;

    private AutoCompleteTextView customerNameView;

    private EditText address1Field;
    private EditText zipCodeField;
    private EditText contactPersonField;
    private EditText address2Field;
    private EditText phoneField;
    private EditText mobileField;
    private EditText emailField;

    /**
     * customerType, customerCode and stateCode hold codes rather than display text. The selection
     * listeners set them, and the loaders and saveQuotation1 read them. customerName holds the
     * autocomplete's text as it was when an item was picked.
     */
    private String customerType;
    private String customerCode;
    private String customerName;

    private String stateCode;

    /**
     * onCreate overwrites this with the stored employee code, and the preferences default there is
     * null, so it can end up null when no code is stored. Every loader sends it as "Empcd".
     */
    private String empCode = "";

    /**
     * Maps each customer-type label to its code. A label missing from the map, such as a spinner
     * heading, looks up to null, and then no request starts.
     */
    private HashMap customerTypeCodes = new HashMap();

    private HashMap stateCodes = new HashMap();

    // Request type handled by the next LoadDataTask run
    private int currentRequest = -1;

    /**
     * LoadDataTask compares these with currentRequest to choose both the loader and the UI update.
     * Each one equals the ReqID string that its loader sends.
     */
    private int customerNameRequest = 1;
    private int customerDetailsRequest = 2;
    private int cityRequest = 3;

    /**
     * customerNameMap maps display names to customer codes from the server. customerNames is the
     * suggestion list, rebuilt from the map's keys on each load.
     */
    private HashMap customerNameMap = new HashMap();
    private ArrayList customerNames = null;

    /**
     * cityMap maps city names to city codes. It is read again when Next is pressed, to turn the
     * chosen city into a code.
     */
    private ArrayList cityNames = null;
    private HashMap cityMap = new HashMap();

    private HashMap sourceCodes = new HashMap();

    /**
     * loadCustomerDetails fills this. If a later details call fails, the assignment is skipped and
     * the field keeps its previous value.
     */
    private CustomerDetails customerDetails;

    public static boolean valid = false;

    /**
     * Each instance runs one load. onPreExecute shows a modal progress dialog, doInBackground runs
     * fetchData off the UI thread, and onPostExecute runs handleResult on the UI thread. Results
     * pass through activity fields, not the returned string. Both phases read the activity's
     * currentRequest field at the moment they run, not a copy taken at start.
     */
    public class LoadDataTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;

        /**
         * Calls at most one loader, chosen by currentRequest; an unknown value calls none. Any
         * exception escaping a loader is dropped here, so the UI step still runs with whatever the
         * fields hold.
         */
        protected String fetchData(Context... params) {
            try {
                if (currentRequest == customerNameRequest) {
                    Log.d("", "GET_DATES : " + customerNameRequest);
                    loadCustomerNames();
                } else if (currentRequest == customerDetailsRequest) {
                    loadCustomerDetails();
                } else if (currentRequest == cityRequest) {
                    loadCities();
                }
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * Dismisses the progress dialog first so it closes on every branch, then binds the data
         * for the same request kind. In the details branch, a null customerDetails leaves the
         * fields unchanged.
         */
        protected void handleResult(String dataTypes) {
            super.onPostExecute(dataTypes);
            progressDialog.dismiss();
            if (currentRequest == customerNameRequest) {
                setupAutoComplete(customerNameView, customerNames);
            } else if (currentRequest == customerDetailsRequest && customerDetails != null) {
                address1Field.setText(customerDetails.getAddress1());
                zipCodeField.setText(customerDetails.getZipCode());
                contactPersonField.setText(customerDetails.getContactPerson());
                address2Field.setText(customerDetails.getAddress2());
                phoneField.setText(customerDetails.getPhone());
                mobileField.setText(customerDetails.getMobile());
                emailField.setText(customerDetails.getEmail());
            } else if (currentRequest == cityRequest) {
                setupSpinner(citySpinner, cityNames);
            }
        }

        @Override
        protected String doInBackground(Context... params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SendQuotation1Activity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * A new task object is needed on each call because an AsyncTask instance can execute only
     * once. The field is set before execute so that the background step sees the new kind.
     */
    private void startRequest(int currentRequest) {
        this.currentRequest = currentRequest;
        new LoadDataTask().execute();
    }

    /**
     * Requests the cities of the selected state with ReqID 3, sending stateCode under "Prefix".
     * The map is cleared before the call, so if the call throws, the spinner ends up with only the
     * "City" heading.
     */
    private void loadCities() {
        QuotationApi api = new QuotationApi();
        try {
            JSONObject params = new JSONObject();
            params.put("Prefix", stateCode);
            params.put("Empcd", empCode);
            params.put("ReqID", "3");
            cityMap.clear();
            cityMap.putAll(api.getQuotationDropDownMap(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "City" goes first as the heading that validateInput rejects. The names after it follow
        // HashMap iteration order, which is unspecified rather than alphabetical. For example, a
        // response with two cities yields a three-item list.
        cityNames = new ArrayList();
        cityNames.add("City");
        Iterator i = cityMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            cityNames.add((String) me.getKey());
        }
    }

    /**
     * Requests full details for the chosen customer with ReqID 2, using the type and code that the
     * listeners set. handleResult then copies the result into the form.
     */
    private void loadCustomerDetails() {
        QuotationApi api = new QuotationApi();
        try {
            JSONObject params = new JSONObject();
            params.put("CustomerType", customerType);
            params.put("Customercode", customerCode);
            params.put("Empcd", empCode);
            params.put("ReqID", "2");
            customerDetails = api.getQuotation(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the customer names for the selected type with ReqID 1. As in loadCities, the map is
     * cleared first, so a failed call leaves only the heading in the list.
     */
    private void loadCustomerNames() {
        QuotationApi api = new QuotationApi();
        try {
            JSONObject params = new JSONObject();
            params.put("CustomerType", customerType);
            params.put("Empcd", empCode);
            params.put("ReqID", "1");
            customerNameMap.clear();
            customerNameMap.putAll(api.getQuotationDropDownMap(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new list is built here; onPostExecute binds it to the view.
        customerNames = new ArrayList();
        customerNames.add("Customer Name");
        Iterator i = customerNameMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            customerNames.add((String) me.getKey());
        }
    }

    /**
     * A threshold of 1 makes suggestions appear after one typed character. The adapter wraps
     * exactly the list passed in, so the heading entry is offered as a suggestion too.
     */
    private void setupAutoComplete(AutoCompleteTextView autoCompleteTextView, ArrayList items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.layout_sipher_item, items);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(adapter);
    }

    /**
     * Lookups in these tables are exact, case-sensitive String matches on the spinner's displayed
     * text, so each key must be spelled as the spinner shows it.
     */
    private void initCodeMaps() {
        customerTypeCodes.put("Lead", "LD");
        customerTypeCodes.put("Linked", "IN");

        stateCodes.put("ANDAMAN & NICOBAR ISLANDS", "AN");
        stateCodes.put("ANDHRA PRADESH", "AP");
        stateCodes.put("ARUNACHAL PRADESH", "AR");
        stateCodes.put("ASSAM", "AS");
        stateCodes.put("BIHAR", "BH");
        stateCodes.put("CHANDIGARH", "CH");
        stateCodes.put("CHHATTISGARH", "CR");
        stateCodes.put("DAMAN AND DIU", "DD");
        stateCodes.put("DADRA & NAGAR HAVELI", "DH");
        stateCodes.put("DELHI", "DL");
        stateCodes.put("GUJRAT", "GJ");
        stateCodes.put("GOA", "GO");
        stateCodes.put("HIMACHAL PRADESH", "HP");
        stateCodes.put("HARYANA", "HR");
        stateCodes.put("Lakshadweep", "IS");
        stateCodes.put("JHARKHAND", "JH");
        stateCodes.put("JAMMU AND KASHMIR", "JK");
        stateCodes.put("KARNATKA", "KA");
        stateCodes.put("KERALA", "KE");
        stateCodes.put("MANIPUR", "MA");
        stateCodes.put("MEGHALAYA", "ME");
        stateCodes.put("MAHARASHTRA", "MH");
        stateCodes.put("MIZORAM", "MI");
        stateCodes.put("MADHYA PRADESH", "MP");
        stateCodes.put("NAGALAND", "NL");
        stateCodes.put("XXX", "No");
        stateCodes.put("ORISSA", "OR");
        stateCodes.put("PUNJAB", "PB");
        stateCodes.put("PONDICHERRY", "PO");
        stateCodes.put("RAJASTHAN", "RJ");
        stateCodes.put("SIKKIM", "SK");
        stateCodes.put("TAMIL NADU", "TN");
        stateCodes.put("TRIPURA", "TR");
        stateCodes.put("UTTAR PRADESH", "UP");
        stateCodes.put("UTTARAKHAND", "UT");
        stateCodes.put("WEST BENGAL", "WB");

        sourceCodes.put("Direct Mail", "01");
        sourceCodes.put("Employee Referral", "02");
        sourceCodes.put("Partner", "03");
        sourceCodes.put("Campaign", "04");
        sourceCodes.put("Website", "05");
        sourceCodes.put("Other", "07");
        sourceCodes.put("Lead Visit Request", "09");
    }

    /**
     * Both overrides only call the superclass, so items render with the given layout. The open
     * list uses the platform's simple_spinner_dropdown_item layout.
     */
    private void setupSpinner(Spinner spinner, ArrayList list) {
        Log.d("initSpinner", "spinner : " + ", list: " + list);
        ArrayAdapter adapter = new ArrayAdapter(SendQuotation1Activity.this, R.layout.layout_sipher_item, list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_quotation1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        titleText = (TextView) findViewById(R.id.titleText);
        hiddenButton = (Button) findViewById(R.id.btn_hidden);


        titleText.setText("Quotation Screen 1");
        customerTypeSpinner = (Spinner) findViewById(R.id.customerType_spinner);
        customerNameView = (AutoCompleteTextView) findViewById(R.id.customerName_text);
        stateSpinner = (Spinner) findViewById(R.id.state_spinner);
        citySpinner = (Spinner) findViewById(R.id.city_spinner);
        sourceSpinner = (Spinner) findViewById(R.id.source_spinner);
        address1Field = (EditText) findViewById(R.id.address1_text);
        zipCodeField = (EditText) findViewById(R.id.zipCode_text);
        contactPersonField = (EditText) findViewById(R.id.contactPerson_text);
        address2Field = (EditText) findViewById(R.id.address2_text);
        phoneField = (EditText) findViewById(R.id.phone_text);
        mobileField = (EditText) findViewById(R.id.mobile_text);
        emailField = (EditText) findViewById(R.id.email_text);
        hiddenButton.setVisibility(View.GONE);
        nextButton = (Button) findViewById(R.id.btn_next);
        // These lists are created here, before the listeners below; the loaders replace them
        // with new lists.
        customerNames = new ArrayList();
        cityNames = new ArrayList();
        // Must run before any spinner listener can fire, because the listeners look labels up in
        // these maps.
        initCodeMaps();


        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton homeButton = (ImageButton) findViewById(R.id.btn_home);


        // Sends the toolbar back button through onBackPressed, so it shows the same confirmation
        // dialog.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the navigation drawer screen with FLAG_ACTIVITY_CLEAR_TOP. Unlike Back, it
                // does not clear dataManager.
                Intent intent = new Intent(SendQuotation1Activity.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // Android also reports the initial selection after layout. The heading label maps to null,
        // so only a real type starts a name load.
        customerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                customerType = (String) customerTypeCodes.get(customerTypeSpinner.getSelectedItem().toString());
                if (customerType != null) {
                    startRequest(customerNameRequest);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        customerNameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The code is looked up by the field's text, not by position, because positions in
                // a filtered suggestion list differ from indexes in customerNames. If the text is
                // not a key, as with the heading, customerCode becomes null and no details load,
                // but customerName is still stored.
                customerCode = (String) customerNameMap.get(customerNameView.getText().toString());
                customerName = customerNameView.getText().toString();

                if (customerCode != null) {
                    startRequest(customerDetailsRequest);
                }
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Same rule as customer type: a label missing from stateCodes gives null, and the
                // city load is skipped.
                stateCode = (String) stateCodes.get(stateSpinner.getSelectedItem().toString());

                if (stateCode != null) {
                    startRequest(cityRequest);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SendQuotation1Activity.this.validateInput()) {
                    // validateInput has already rejected the heading items, so these lookups use
                    // real labels. A city name missing from cityMap still yields null.
                    String cityCode = (String) cityMap.get(citySpinner.getSelectedItem().toString());
                    String sourceCode = (String) sourceCodes.get(sourceSpinner.getSelectedItem().toString());
                    // The arguments are positional, so their order must match the parameters of
                    // saveQuotation1. Text is trimmed here, whereas validateInput tested the raw
                    // text.
                    ApplicationClass.getInstance().dataManager.saveQuotation1(customerType, customerName,
                            SendQuotation1Activity.this.address1Field.getText().toString().trim(),
                            stateCode,
                            cityCode,
                            SendQuotation1Activity.this.zipCodeField.getText().toString().trim(),
                            SendQuotation1Activity.this.contactPersonField.getText().toString().trim(),
                            SendQuotation1Activity.this.address2Field.getText().toString().trim(),
                            SendQuotation1Activity.this.phoneField.getText().toString().trim(),
                            SendQuotation1Activity.this.mobileField.getText().toString().trim(),
                            SendQuotation1Activity.this.emailField.getText().toString().trim(),
                            sourceCode,
                            customerCode);
                    Intent intent = new Intent();
                    intent.setClass(SendQuotation1Activity.this, SendQuotation2Activity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // SendQuotation2Activity in the task. This screen is not finished, so it stays
                    // in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SendQuotation1Activity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and alerts only about the first one that fails, so each
     * press reports one problem. Headings are compared ignoring case, and Address 2 and Phone are
     * not required. The result is also stored in the static valid.
     */
    private boolean validateInput() {
        String strCustomerType = customerTypeSpinner.getSelectedItem().toString();
        String strStates = stateSpinner.getSelectedItem().toString();
        String strCustomerName = customerNameView.getText().toString();
        String strCitySpinner = citySpinner.getSelectedItem().toString();
        String strSource = sourceSpinner.getSelectedItem().toString();

        if (strCustomerType.equalsIgnoreCase("Customer Type")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please select Customer Type .", true);

        } else if (strCustomerName.equalsIgnoreCase("Customer Name") || strCustomerName.equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please select Customer Name .", true);

        } else if (address1Field.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please fill Address 1 .", true);

        } else if (strStates.equalsIgnoreCase("States")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please select State .", true);

        } else if (strCitySpinner.equalsIgnoreCase("City")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please select City .", true);

        } else if (zipCodeField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please fill Zip Code .", true);

        } else if (contactPersonField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please fill Contact Person .", true);

        } else if (mobileField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please Enter Mobile No.", true);

        } else if (emailField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please Enter Email .", true);

        } else if (strSource.equalsIgnoreCase("Source")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation1Activity.this, "Alert", "Please select source .", true);

        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * setCancelable(false) means one of the two buttons must be pressed. OK clears all stored
     * quotation data, then the default back handling closes this screen. Cancel only closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you selected ok then it will delete all information you saved.");
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                ApplicationClass.getInstance().dataManager.clearAll();
                SendQuotation1Activity.super.onBackPressed();
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
