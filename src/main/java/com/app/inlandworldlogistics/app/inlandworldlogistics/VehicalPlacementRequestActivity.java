/*
 * Loads lookup data for a placement request screen and turns a chosen customer plus three spinner
 * choices into a launch of the entry screen. At creation, initViews reads codes from preferences
 * and starts LoadDataTask. The task fetches dates, service modes, payment bases and the branch
 * customer list off the main thread into fields, then fills the spinners from those fields in
 * onPostExecute. As the user types, the autocomplete adapter's filter calls CustomerSearcher,
 * which posts the typed prefix to a customer service. Picking a suggestion fills the code and name
 * views and enables the submit button, which looks up the chosen pay basis and mode codes and
 * passes them on.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.CustomerItem;

import app.api.LookupApi;

import PackageCustomerPlacementRequest.Activity_CustomerPlacementRequestEntry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicalPlacementRequestActivity extends Activity {
    private TextView customerNameLabel;
    private Button actionButton;
    private Spinner dateSpinner;
    private Spinner payBasisSpinner;
    private Spinner serviceModeSpinner;
    private AutoCompleteTextView customerSearchField;
    String responseJson;
    /**
     * Set by startLoad just before the task runs; both task phases only do work when it equals
     * initialLoadMode (1), and -1 means no load has started yet.
     */
    private int loadMode = -1;
    private int initialLoadMode = 1;
    private String salesmanCode;
    String locationCode;
    String branchCode;
    /**
     * Holds the raw body of the latest autocomplete response; it is written on the filter's worker
     * thread, not the main thread.
     */
    private String responseBody = "";
    List customerList;

    /**
     * Maps each displayed pay-basis name to the code sent on submit; insertion order is kept, so
     * the spinner lists names in the order the lookup returned them.
     */
    private LinkedHashMap paymentBasisMap = new LinkedHashMap<>();
    /**
     * Maps each displayed service-mode name to the code passed on submit, read back through the
     * spinner's selected name.
     */
    private HashMap<String, String> serviceModeMap = new LinkedHashMap<>();
    /**
     * Stay null until the fetch methods build them from the map keys; the spinners are filled from
     * these lists.
     */
    private ArrayList paymentBasisNames = null;
    private ArrayList serviceModeNames = null;

    /**
     * Raw JSON strings written by the fetch methods on the background thread and parsed in
     * onPostExecute; a field stays null when its fetch throws, and parsing of that part is then
     * skipped.
     */
    String dateJson;
    String customerJson;
    /**
     * Sent as the Tokenno value in every request this screen makes.
     */
    String tokenNo = "ok";
    String statusText;
    private TextView statusView;
    private TextView locationView;
    TextView customerCodeView;
    TextView customerNameView;
    /**
     * Trimmed code of the last customer picked from the dropdown.
     */
    String selectedCustomerCode = "";
    Button submitButton;
    /**
     * Rebuilt once per parsed customer row in onPostExecute, so after parsing it covers every row
     * collected.
     */
    public static SimpleAdapter customerListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_placement_request);
        // Locks the screen to portrait; initViews then binds views and starts the first load.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
    }


    // UI Population
    private void initViews() {
        // A missing preference yields null, which is then sent as Smancode. Branch and location
        // codes both come from the same "Currbrcd" key, so fetchDates and fetchCustomers send the
        // same value.
        salesmanCode = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.salesmanCodeKey, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        locationCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        // The text stored under the "ok" key is shown in the status view, or nothing if absent.
        statusText = ApplicationClass.getInstance().getPreferences().getString("ok", null);
        customerNameLabel = findViewById(R.id.customer_req_custnameid);
        actionButton = findViewById(R.id.customer_placement_req_action_btn);
        customerNameLabel.setText("Customer Name");
        actionButton.setVisibility(View.GONE);

        dateSpinner = findViewById(R.id.customer_placement_req_date_spin);
        payBasisSpinner = findViewById(R.id.customer_placement_req_paybasisspin);
        serviceModeSpinner = findViewById(R.id.customer_placement_req_servmodespin);
        customerSearchField = findViewById(R.id.customer_placement_req_custname);
        // The suggestion list starts empty and is filled only by this adapter's filter as text is
        // typed.
        customerSearchField.setAdapter(new CustomerSuggestionAdapter(this, customerSearchField.getText().toString()));
        statusView = findViewById(R.id.customer_placement_req_busyctrlview);
        locationView = findViewById(R.id.customer_req_custcodeid);
        customerCodeView = findViewById(R.id.customer_placement_req_custcodeval);
        customerNameView = findViewById(R.id.customer_placement_req_custnameval);
        submitButton = findViewById(R.id.customer_placement_req_send_btn);
        // Stays disabled until a customer is picked, when the item-click handler enables it and
        // attaches the submit handler.
        submitButton.setEnabled(false);

        statusView.setText(statusText);
        locationView.setText(locationCode);
        // Runs last, so every view the task's onPostExecute touches has already been looked up.
        startLoad(initialLoadMode);
    }

    /**
     * The mode is stored before execute so doInBackground and onPostExecute compare the same
     * value.
     */
    private void startLoad(int mode) {
        loadMode = mode;
        LoadDataTask connectDBTask = new LoadDataTask();
        connectDBTask.execute();
    }

    // Fetch data from webservices
    public class LoadDataTask extends AsyncTask<Context, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context... params) {

            try {
                // Fetches run in order: dates, service modes, payment bases, customers. Each fetch
                // catches its own exceptions, so one failure leaves only its field unset and the
                // later fetches still run.
                if (loadMode == initialLoadMode) {
                    fetchDates();
                    fetchServiceModes();
                    fetchPaymentBasis();
                    fetchCustomers();
                }

            } catch (Exception e) {
            }
            // The returned string carries nothing; onPostExecute works only from the fields the
            // fetches set.
            return "";
        }

        /**
         * One map per customer is collected here; it belongs to the task instance, so each new
         * task starts with an empty list.
         */
        ArrayList customerRows = new ArrayList();


        @Override
        protected void onPostExecute(String outputha) {
            super.onPostExecute(outputha);
            // The dialog is dismissed first, so it closes even if parsing below fails.
            progressDialog.dismiss();
            if (loadMode == initialLoadMode) {
                populatePayBasisSpinner(payBasisSpinner, paymentBasisNames);
                populateServiceModeSpinner(serviceModeSpinner, serviceModeNames);
                // Each "Date" in getddlDatesResult is appended and the spinner adapter is rebuilt
                // per element. With three dates, three adapters are set and the last one shows all
                // three.
                if (dateJson != null) {
                    try {

                        JSONObject MainJsonobj = new JSONObject(dateJson);
                        List<String> listdata = new ArrayList<String>();
                        if (!MainJsonobj.isNull("getddlDatesResult")) {
                            JSONArray jsonArray = MainJsonobj.getJSONArray("getddlDatesResult");
                            if (jsonArray.length() > 0) {
                                Log.d("", "jsonArray.length() :: " + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    Log.d("", "detailsObject :: " + obj);
                                    String Date = obj.getString("Date");
                                    listdata.add(Date);
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(VehicalPlacementRequestActivity.this, android.R.layout.simple_spinner_item, listdata);
                                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                    dateSpinner.setAdapter(arrayAdapter);
                                }

                            }

                        } else {
                            Log.d("", "Couldn't get any data from the url");
                        }
                        // Preselects the third date, with animation, once the adapter is built.
                        dateSpinner.setSelection(2, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Each element of GetCustomerByBranchResult becomes a map of four labelled strings
                // whose keys match the "from" array given to the SimpleAdapter below.
                if (customerJson != null) {
                    try {

                        JSONObject MainJsonobj = new JSONObject(customerJson);
                        if (!MainJsonobj.isNull("GetCustomerByBranchResult")) {
                            JSONArray jsonArray = MainJsonobj.getJSONArray("GetCustomerByBranchResult");
                            if (jsonArray.length() > 0) {
                                Log.d("", "jsonArray.length() :: " + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    Log.d("", "detailsObject :: " + obj);
                                    String customerName = obj.getString("customername");
                                    String CustomerCode = obj.getString("customercode");
                                    String SalesPersonNo = obj.getString("phoneno");
                                    String Address = obj.getString("address");


                                    HashMap customerhashmap = new HashMap();
                                    customerhashmap.put("srtCustomerName", "Customer Name : " + customerName);
                                    customerhashmap.put("srtCustomerCode", "Code  : " + CustomerCode);
                                    // A JSON null comes back from getString as the text "null" and
                                    // leaves only the label.
                                    customerhashmap.put("strCustomerPhone", "Sales Person No  : " + ((SalesPersonNo.contentEquals("null")) ? "" : SalesPersonNo));
                                    // Same pattern as the phone cell. A JSON null leaves just
                                    // "Address  : ".
                                    customerhashmap.put("strCustomerAddress", "Address  : " + ((Address.contentEquals("null")) ? "" : Address));
                                    // The adapter is recreated after each row over this same
                                    // growing list.
                                    customerRows.add(customerhashmap);
                                    // Keys used in Hashmap
                                    customerListAdapter = new SimpleAdapter(VehicalPlacementRequestActivity.this, customerRows, R.layout.custom_list, new String[]{"srtCustomerName", "srtCustomerCode", "strCustomerPhone", "strCustomerAddress"}, new int[]{R.id.list_textView, R.id.list_textView2, R.id.list_textView3, R.id.list_textView4});



                                }

                            }

                        } else {
                            Log.d("", "Couldn't get any data from the url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the fetches run; onPostExecute
            // closes it.
            progressDialog = new ProgressDialog(VehicalPlacementRequestActivity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // Webservice calls
    private void fetchDates() {
        // Sends location code, token and the fixed Type value; the raw reply is kept in dateJson
        // for parsing in onPostExecute.
        LookupApi service = new LookupApi();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("LoccationCode", branchCode);
            requestParams.put("Tokenno", tokenNo);
            requestParams.put("Type", "ESAD");
            dateJson = service.fetchReport(requestParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the whole branch list: customer code, name and prefix filters are sent empty, and
     * only salesman, token and location are set.
     */
    private void fetchCustomers() {
        LookupApi service = new LookupApi();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("IMEINO", "");
            requestParams.put("Smancode", salesmanCode);
            requestParams.put("Tokenno", tokenNo);
            requestParams.put("customercode", "");
            requestParams.put("customername", "");
            requestParams.put("locationcode", locationCode);
            requestParams.put("prefix", "");
            requestParams.put("type", "");
            customerJson = service.fetchMessage(requestParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the returned name-to-code map into the field map, then rebuilds the name list from
     * its keys in map order. If the fetch throws, the names reflect whatever the map already held,
     * which is nothing on the first load.
     */
    private void fetchPaymentBasis() {
        LookupApi service = new LookupApi();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("Tokenno", tokenNo);
            // putAll adds to the existing field map rather than replacing it, so names already
            // present keep their position.
            paymentBasisMap.putAll(service.fetchPaymentTypes(requestParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        paymentBasisNames = new ArrayList();
        for (Object o : paymentBasisMap.entrySet()) {
            Map.Entry pair = (Map.Entry) o;
            paymentBasisNames.add(pair.getKey());
        }

    }

    /**
     * Same flow as fetchPaymentBasis, but for service modes.
     */
    private void fetchServiceModes() {
        LookupApi service = new LookupApi();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("Tokenno", tokenNo);
            // A LinkedHashMap keeps the modes in the order the lookup returned them, so the mode
            // at the preselected index 1 follows the response order.
            serviceModeMap.putAll(service.fetchModes(requestParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebuilt on every call from the current map keys, so the list always matches the map's
        // order.
        serviceModeNames = new ArrayList();
        for (Object o : serviceModeMap.entrySet()) {
            Map.Entry pair = (Map.Entry) o;
            serviceModeNames.add(pair.getKey());
        }

    }

    /**
     * The spinner is found by id rather than through the source parameter. Index 2, the third pay
     * basis, is preselected.
     */
    private void populatePayBasisSpinner(Spinner source, ArrayList<String> dates) {
        Spinner selectedSpinner = (Spinner) findViewById(R.id.customer_placement_req_paybasisspin);
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(VehicalPlacementRequestActivity.this, android.R.layout.simple_spinner_item, dates);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        selectedSpinner.setAdapter(arrayAdapter1);
        selectedSpinner.setSelection(2);
    }

    /**
     * Same binding as the pay-basis spinner, but it preselects index 1, the second mode.
     */
    private void populateServiceModeSpinner(Spinner source, ArrayList<String> dates) {
        Spinner selectedSpinner = (Spinner) findViewById(R.id.customer_placement_req_servmodespin);
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(VehicalPlacementRequestActivity.this, android.R.layout.simple_spinner_item, dates);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        selectedSpinner.setAdapter(arrayAdapter1);
        selectedSpinner.setSelection(1);
    }

    // Customer field suggestions
    public class CustomerSuggestionAdapter extends ArrayAdapter<String> {

        /**
         * Holds customer names only, and is replaced whole each time results are published.
         */
        private List suggestions = new ArrayList();

        public CustomerSuggestionAdapter(Activity context, String nameFilter) {
            super(context, android.R.layout.simple_spinner_item);
        }

        @Override
        public String getItem(int position) {
            return (String) suggestions.get(position);
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Filter getFilter() {
            Filter nameFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    CustomerSearcher autoSearch = new CustomerSearcher();
                    if (constraint != null) {
                        String searchStr = constraint.toString();
                        List customerList = autoSearch.searchCustomers(searchStr);
                        // The results carry the fetched items; publishResults installs them on
                        // the main thread, where getItem and getCount read them.
                        filterResults.values = customerList;
                        filterResults.count = customerList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread. The item list and the name list are swapped in
                    // together, keeping positions aligned.
                    if (results != null && results.values != null) {
                        List items = (List) results.values;
                        List names = new ArrayList();
                        for (int i = 0; i < items.size(); i++) {
                            names.add(((CustomerItem) items.get(i)).getName());
                        }
                        customerList = items;
                        suggestions = names;
                    }
                    // A count of 0 invalidates the data set, which closes the dropdown; otherwise
                    // the shown list refreshes.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return nameFilter;
        }

    }

    /**
     * Posts the typed prefix to the customer service and turns each result into a CustomerItem. On
     * any exception it returns the items parsed so far, which may be none.
     */
    public class CustomerSearcher {

        public List searchCustomers(String prefix) {
            List items = new ArrayList();
            try {
                // Encoded spaces in the prefix become real spaces: "ab%20c" becomes "ab c".
                prefix = prefix.replace("%20", " ");

                URL url = new URL("https://lookup.example/V13/mobile.svc/GetCustomerByBranch");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("IMEINO", "");
                jsonObject.put("Smancode", salesmanCode);
                jsonObject.put("Tokenno", tokenNo);
                jsonObject.put("customercode", "");
                jsonObject.put("customername", "");
                jsonObject.put("locationcode", "String content");
                jsonObject.put("prefix", prefix);
                jsonObject.put("type", "");

                // The POST method and JSON headers are set, and output is enabled, before connect
                // so the request body can be written.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-type", "application/json");
                connection.setDoOutput(true);
                connection.connect();
                BufferedOutputStream wr = new BufferedOutputStream(connection.getOutputStream());
                wr.write(jsonObject.toString().getBytes());
                wr.flush();
                // The body is read into both responseBody and responseJson before parsing.
                if (connection.getInputStream() != null) {
                    InputStream in = connection.getInputStream();
                    responseBody = readStream(in);
                    Log.i("Result", responseBody);
                    responseJson = responseBody;
                } else {
                    responseJson = "error";
                }
                // Each element's customercode and customername become one CustomerItem; getString
                // throws if a key is absent, which stops the loop.
                JSONObject responseObj = new JSONObject(responseJson);
                JSONArray resultArr = responseObj.getJSONArray("GetCustomerByBranchResult");
                for (int i = 0; i < resultArr.length(); i++) {
                    JSONObject obj = resultArr.getJSONObject(i);
                    items.add(new CustomerItem(obj.getString("customercode"), obj.getString("customername")));
                    // Set once per result row on the same field; each new call replaces the
                    // previous listener, so only the last one stays attached.
                    customerSearchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                            // The dropdown position indexes straight into customerList because
                            // suggestions are filled from that same list in the same order. Both
                            // are replaced together when results are published, so a click
                            // resolves against the shown results.
                            selectedCustomerCode = ((CustomerItem) customerList.get(pos)).getCode().trim();
                            ((CustomerItem) customerList.get(pos)).getCode();
                            customerCodeView.setText(((CustomerItem) customerList.get(pos)).getCode());
                            customerNameView.setText(((CustomerItem) customerList.get(pos)).getName());
                            // The submit handler is attached only here, so it exists only after a
                            // customer has been picked.
                            submitButton.setEnabled(true);
                            submitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // Returns without doing anything if any spinner has no
                                    // selection, for example when a lookup returned nothing.
                                    if (dateSpinner.getSelectedItem() == null || payBasisSpinner.getSelectedItem() == null
                                            || serviceModeSpinner.getSelectedItem() == null) {
                                        return;
                                    }
                                    String strDocketDate = dateSpinner.getSelectedItem().toString().trim();
                                    // The code is found by the untrimmed spinner name, while the
                                    // trimmed name is sent separately as strPayBasisNameValue. The
                                    // service-mode lookup below uses the trimmed name.
                                    String strPayBasis = ((String) paymentBasisMap.get(payBasisSpinner.getSelectedItem().toString())).trim();
                                    String strPayBasisNameValue = payBasisSpinner.getSelectedItem().toString().trim();
                                    String strServiceMode = serviceModeMap.get((serviceModeSpinner.getSelectedItem().toString().trim()));
                                    // Code and name are read from the views set at pick time
                                    // rather than from selectedCustomerCode.
                                    String str_CustomerCode = customerCodeView.getText().toString();
                                    String str_CustomerName = customerNameView.getText().toString();

                                    // Passes six string extras: customer code and name, docket
                                    // date, pay-basis code, service-mode code and pay-basis name.
                                    Intent intent = new Intent(VehicalPlacementRequestActivity.this, Activity_CustomerPlacementRequestEntry.class);
                                    intent.putExtra("str_CustomerCode", str_CustomerCode);
                                    intent.putExtra("str_CustomerName", str_CustomerName);
                                    intent.putExtra("strDocketDate", strDocketDate);
                                    intent.putExtra("strPayBasis", strPayBasis);
                                    intent.putExtra("strServiceMode", strServiceMode);
                                    intent.putExtra("strPayBasisNameValue", strPayBasisNameValue);
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". On an
     * IOException it returns whatever was read so far, and the stream is closed in finally either
     * way.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        reader = new BufferedReader(new InputStreamReader(is));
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

}
