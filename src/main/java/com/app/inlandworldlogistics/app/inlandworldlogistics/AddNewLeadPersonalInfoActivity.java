/*
 * Second step of entering a new lead: company details arrive as intent extras, the employee code
 * and the Currbrcd value come from shared preferences, and the personal and address inputs are
 * posted with them as one JSON object through LeadApi. onCreate wires the views, then runs
 * LeadDataTask in load mode, which fetches city and state name maps on a worker thread and fills
 * the two autocomplete fields. A shared text watcher copies the inputs into string fields and
 * recomputes requiredDataMissing on each edit; submit checks that flag and the format validators
 * before running the task in submit mode.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import AlviDor.Activity_New_Lead.NewLeadActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.LeadApi;
import RenbeRen.Activity_Navigation_Drawer;
import app.ui.dialogs.AlertDialogHelper;
import app.logging.EmailValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AddNewLeadPersonalInfoActivity extends Activity {
    /**
     * Filled by loadCities as the "City" placeholder plus every cityMap key, then sorted in
     * onPostExecute, so the placeholder ends up in alphabetical position rather than first.
     */
    private ArrayList cities = null;
    private String empCode;
    private String currencyCode;
    private ArrayList states = null;
    /**
     * Copied from the launching intent in onCreate; an absent extra leaves the field null.
     */
    private String companyInfo = null, leadSource = null, leadRating = null, industry = null, annualRevenue = null, commodities = null, colleagueName = null;
    private String firstName = null, lastName = null, phoneNo = null, mobileNo = null, emailId = null;
    private String address1 = null, address2 = null, state = null, city = null, compPhone = null, compMail = null, zipCode = null;
    private String website = null, description = null;
    /**
     * Maps the state name shown in the list to the value sent as State; loadStates merges the
     * service's map into it, and syncFieldsAndValidate looks the typed text up here.
     */
    private HashMap stateMap = new HashMap();
    /**
     * Same role as stateMap, for city names and the City value.
     */
    private HashMap cityMap = new HashMap();
    private String imageName = null;
    private TextView titleView;
    private Button backButton, submitButton;
    private EditText firstNameEdit = null;
    private EditText lastNameEdit = null;
    private EditText phoneEdit = null;
    private EditText mobileEdit = null;
    private EditText emailEdit = null;
    private EditText address1Edit = null;
    private EditText address2Edit = null;
    private AutoCompleteTextView stateView = null;
    private AutoCompleteTextView cityView = null;

    /**
     * Modes for LeadDataTask; requestType stays -1 until the first startRequest. It is read in
     * both doInBackground and onPostExecute, so it must stay unchanged until the running task
     * finishes.
     */
    private int LOAD_CITY_REQUEST = 1;
    private int SUBMIT_REQUEST = 2;
    private int requestType = -1;
    /**
     * Written on the worker thread by submitLead and read in onPostExecute; a failed call leaves
     * it null.
     */
    private String response = null;
    /**
     * Set by syncFieldsAndValidate and read only by the submit button's click handler.
     */
    private boolean requiredDataMissing = false;
    /**
     * Keys the launching screen must use for its extras; COMPANY_INFO_EXTRA and IMAGE_NAME_EXTRA
     * also serve as JSON keys in submitLead.
     */
    public static String COMPANY_INFO_EXTRA = "Companyinfo";
    public static String LEADING_SOURCE_EXTRA = "leading_source";
    public static String LEADING_RATING_EXTRA = "leading_rating";
    public static String COLLEAGUE_NAME_EXTRA = "collgue_name";
    public static String ANNUAL_REVENUE_EXTRA = "annual_revenue";
    public static String INDUSTRY_EXTRA = "industry";
    public static String COMMODITIES_EXTRA = "commodities";
    public static String IMAGE_NAME_EXTRA = "ImageName";

    private EditText compPhoneEdit = null;
    private EditText compMailEdit = null;
    private EditText zipEdit = null;
    private EditText websiteEdit = null;
    private EditText descriptionEdit = null;

    /**
     * Home (the drawer that holds the dashboard). FLAG_ACTIVITY_CLEAR_TOP closes the activities
     * above it, this one included, if it is already in the task.
     */
    private void openDashboard() {
        Intent i = new Intent();
        i.setClass(this, Activity_Navigation_Drawer.class);

        i.putExtra("position", 1);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Runs on the worker thread and builds the request body from the values syncFieldsAndValidate
     * last copied plus the intent and preference fields. Any exception, from building the JSON or
     * from the API call, is printed and swallowed, so onPostExecute sees a null reply and shows
     * the retry alert.
     */
    private void submitLead() {
        // Cleared first so a reply left from an earlier submission cannot be read as this one's.
        this.response = null;
        try {
            // JSONObject.put with a null value removes the key, so a missing extra or an unset
            // preference is left out of the body rather than sent as null.
            JSONObject obj = new JSONObject();
            obj.put("Empcd", this.empCode);
            obj.put("Companyinfo", this.companyInfo);
            obj.put("Leadsource", this.leadSource);
            obj.put("Leadrating", this.leadRating);
            obj.put("Industry", this.industry);
            obj.put("Annualrevenue", this.annualRevenue);
            obj.put("Commodities", this.commodities);
            obj.put("Colleagename", this.colleagueName);

            obj.put("Firstname", this.firstName);
            obj.put("Lastname", this.lastName);
            obj.put("Phoneno", this.phoneNo);
            obj.put("Mobno", this.mobileNo);
            obj.put("Emailid", this.emailId);

            obj.put("Add1", this.address1);
            obj.put("Add2", this.address2);
            obj.put("State", this.state);

            obj.put("City", this.city);
            obj.put("CompPhoneNo", this.compPhone);
            obj.put("CompMail", this.compMail);
            obj.put("Zipcode", this.zipCode);
            obj.put("Website", this.website);

            obj.put("Currbrcd", currencyCode);
            obj.put("Description", this.description);
            obj.put("LeadId", "");

            // COMPANY_INFO_EXTRA is the same string as the key put above, so this overwrites
            // Companyinfo with the same value; the image name goes under ImageName.
            obj.put(COMPANY_INFO_EXTRA, this.companyInfo);
            obj.put(IMAGE_NAME_EXTRA, this.imageName);


            Log.d("AddNewLeadPersonalInfoActivity", "Obj.ToString message:: " + obj.toString());

            LeadApi newlead = new LeadApi();
            this.response = newlead.getLeadStatus(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * AsyncTask instances can execute only once, so startRequest builds a new one per request.
     * Results travel back through the activity's fields, not through the task's String result.
     */
    public class LeadDataTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the form cannot be touched until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(AddNewLeadPersonalInfoActivity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            // Always returned empty; onPostExecute reads cities, states and response instead.
            String result = "";
            try {

                // Both loaders catch their own API errors and still build their lists, so a failed
                // fetch leaves just the placeholder plus any earlier map entries.
                if (requestType == LOAD_CITY_REQUEST) {
                    loadCities();
                    loadStates();
                } else if (requestType == SUBMIT_REQUEST) {
                    submitLead();
                }

            } catch (Exception ex) {

            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Dismissed before either branch so the alert or the next screen does not sit behind
            // the progress dialog.
            progressDialog.dismiss();
            if(requestType == LOAD_CITY_REQUEST){

                // Natural String order, case-sensitive; for example [City, Agra, Pune] sorts to
                // [Agra, City, Pune].
                Collections.sort(cities);
                setupAutoComplete(cityView, cities);

                Collections.sort(states);
                setupAutoComplete(stateView, states);
            } else if(requestType == SUBMIT_REQUEST){
                Log.e("AddNewLeadPersonalInfoActivity", "response status :: "+response);
                // Only the service's success message counts as success; any other reply becomes
                // the alert text.
                if("Lead Inserted Succesfully !".equals(response)){
                    openDashboard();
                } else if(response == null){
                    // No click listener, so the user stays on the form with the entries kept and
                    // can submit again.
                    new AlertDialog.Builder(AddNewLeadPersonalInfoActivity.this).setTitle("Alert")
                            .setMessage("Unable to submit the lead, please try again").setPositiveButton("Ok", null).show();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddNewLeadPersonalInfoActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage(response);
                    // Not cancelable, so only Ok closes it and leads back to NewLeadActivity.
                    builder.setCancelable(false);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // CLEAR_TOP returns to an existing NewLeadActivity in the task and
                            // finish closes this screen, so the personal details typed here are
                            // dropped.
                            Intent i = new Intent();
                            i.setClass(AddNewLeadPersonalInfoActivity.this, NewLeadActivity.class);

                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    });

                    builder.show();
                }
            }

        }
    }

    /**
     * Stores the mode before execute, since doInBackground and onPostExecute read requestType
     * rather than a task parameter; the empty Context array is ignored by doInBackground.
     */
    private void startRequest(int requestType){
        this.requestType = requestType;
        (new LeadDataTask()).execute(new Context[0]);
    }
    /**
     * Copies every input into its string field and recomputes requiredDataMissing; called from
     * onCreate, the shared text watcher and the state and city selection listeners.
     */
    private void syncFieldsAndValidate(){
        this.firstName = this.firstNameEdit.getText().toString();
        this.lastName = this.lastNameEdit.getText().toString();
        this.phoneNo = this.phoneEdit.getText().toString();
        this.mobileNo = this.mobileEdit.getText().toString();
        this.address1 = this.address1Edit.getText().toString();
        // Exact, case-sensitive key lookup; until loadStates fills stateMap, or for any
        // misspelling, this gives null.
        this.state = (String)this.stateMap.get(this.stateView.getText().toString());
        this.city = (String)this.cityMap.get(this.cityView.getText().toString());

        this.zipCode = this.zipEdit.getText().toString();
        this.description = this.descriptionEdit.getText().toString();

        this.emailId = this.emailEdit.getText().toString();
        this.compMail = this.compMailEdit.getText().toString();
        this.website = this.websiteEdit.getText().toString();

        this.address2 = this.address2Edit.getText().toString();
        this.compPhone = this.compPhoneEdit.getText().toString();

        // Reset first so the flag clears once every gap is filled. Email, the second address line,
        // company phone and mail and the website are not required here, though the submit handler
        // still validates the email.
        this.requiredDataMissing = false;
        // state and city are null when the typed text is not a known entry
        if( this.firstName.length() <= 0 ||
                this.lastName.length() <= 0 ||
                this.phoneNo.length() <= 0 ||
                this.mobileNo.length() <= 0  ||
                this.address1.length() <= 0 ||

                this.zipCode.length() <= 0 ||
                this.description.length() <= 0 ||

                this.city == null || this.city.equals("City") ||
                this.state == null || this.state.equals("State")) {

            // This only records the gap; the submit button shows the alert.
            this.requiredDataMissing = true;
        }
    }

    /**
     * Runs on the worker thread. putAll merges into cityMap, so a repeated load keeps older
     * entries; the list is rebuilt from scratch as "City" followed by the keys in HashMap order,
     * which onPostExecute later sorts.
     */
    private void loadCities(){
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject params = new JSONObject();
            params.put("ReqID", "CT");
            this.cityMap.putAll(leadApi.getDropDownMap(params));
        } catch (Exception ex){
            ex.printStackTrace();
        }
        this.cities = new ArrayList();
        this.cities.add("City");
        Set set = this.cityMap.entrySet();
        Iterator i = set.iterator();
        while(i.hasNext()) {
            Map.Entry map = (Map.Entry)i.next();
            String key = (String)map.getKey();
            this.cities.add(key);
        }
    }

    /**
     * Mirror of loadCities for states, with stateMap and the "State" placeholder.
     */
    private void loadStates(){
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject params = new JSONObject();
            params.put("ReqID", "ST");
            this.stateMap.putAll(leadApi.getDropDownMap(params));
        } catch (Exception ex){
            ex.printStackTrace();
        }
        this.states = new ArrayList();
        this.states.add("State");
        Set set = this.stateMap.entrySet();
        Iterator i = set.iterator();
        while(i.hasNext()) {
            Map.Entry map = (Map.Entry)i.next();
            String key = (String)map.getKey();
            this.states.add(key);
        }
    }

    /**
     * Binds the list to the field; with threshold 3, suggestions from ArrayAdapter's prefix filter
     * appear only after three characters are typed.
     */
    private void setupAutoComplete(AutoCompleteTextView autoCompleteTextView,  ArrayList listValues){

        ArrayAdapter mAdapter =new ArrayAdapter(this, R.layout.spinner_item, listValues){

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);

                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                return mView;
            }

        };


        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        autoCompleteTextView.setAdapter(mAdapter);
        autoCompleteTextView.setThreshold(3);
    }

    /**
     * Attached to all fourteen inputs in initViews, so every keystroke re-syncs the copied values
     * and the flag that the submit handler reads.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            syncFieldsAndValidate();
        }
    };
    /**
     * Must run after setContentView, because it looks up views, and before the first
     * syncFieldsAndValidate, which reads them.
     */
    private void initViews(){

        this.titleView = (TextView) this.findViewById(R.id.titleLabel);
        this.backButton = (Button) this.findViewById(R.id.backButton);

        this.titleView.setText("New Lead (Personal info)");
        this.backButton.setVisibility(View.GONE);

        this.firstNameEdit = (EditText) this.findViewById(R.id.firstNameEdit);
        this.lastNameEdit = (EditText) this.findViewById(R.id.lastNameEdit);
        this.phoneEdit = (EditText) this.findViewById(R.id.phoneEdit);
        this.mobileEdit = (EditText) this.findViewById(R.id.mobileEdit);
        this.emailEdit = (EditText) this.findViewById(R.id.emailEdit);
        this.address1Edit = (EditText) this.findViewById(R.id.address1Edit);
        this.address2Edit = (EditText) this.findViewById(R.id.address2Edit);
        this.compPhoneEdit = (EditText) this.findViewById(R.id.compPhoneEdit);
        this.compMailEdit = (EditText) this.findViewById(R.id.compMailEdit);
        this.zipEdit = (EditText) this.findViewById(R.id.zipEdit);
        this.websiteEdit = (EditText) this.findViewById(R.id.websiteEdit);
        this.descriptionEdit = (EditText) this.findViewById(R.id.descriptionEdit);

        this.stateView = (AutoCompleteTextView) this.findViewById(R.id.stateView);
        // Choosing a suggestion re-syncs so the picked name is looked up in stateMap.
        this.stateView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                syncFieldsAndValidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.cityView = (AutoCompleteTextView) this.findViewById(R.id.cityView);
        // Same as the state listener, for cityMap.
        this.cityView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                syncFieldsAndValidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.submitButton = (Button) this.findViewById(R.id.submitButton);

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is shown; they see the
                // values that the text watcher's last syncFieldsAndValidate call copied.
                if(requiredDataMissing) {
                    AlertDialogHelper.showAlert(AddNewLeadPersonalInfoActivity.this, "Alert", "Fill the required data", false);
                } else if(!EmailValidator.isValidEmail(emailId)) {

                    AlertDialogHelper.showAlert(AddNewLeadPersonalInfoActivity.this,"Alert", "Please enter valid email",
                            true);

                } else if(!EmailValidator.isValidMobile(mobileNo)){
                    AlertDialogHelper.showAlert(AddNewLeadPersonalInfoActivity.this,"Alert", "Please enter valid mobile number",
                            true);
                } else if(!EmailValidator.isValidPhone(phoneNo)){
                    AlertDialogHelper.showAlert(AddNewLeadPersonalInfoActivity.this,"Alert", "Please enter valid phone number",
                            true);
                }  else if(!EmailValidator.isValidZip(zipCode)){
                    AlertDialogHelper.showAlert(AddNewLeadPersonalInfoActivity.this,"Alert", "Please enter valid zip number",
                            true);
                }
                else {
                    startRequest(SUBMIT_REQUEST);
                }
            }
        });
        for (EditText field : new EditText[] {this.firstNameEdit, this.lastNameEdit, this.phoneEdit, this.mobileEdit,
                this.emailEdit, this.address1Edit, this.address2Edit, this.compPhoneEdit, this.compMailEdit,
                this.zipEdit, this.websiteEdit, this.descriptionEdit, this.stateView, this.cityView}) {
            field.addTextChangedListener(this.textWatcher);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_lead_personalinfo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getInstance is set in ApplicationClass.onCreate, which runs before any activity is
        // created; a missing preference gives null.
        this.empCode = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.EMP_CODE, null);
        this.currencyCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        this.companyInfo = getIntent().getStringExtra(COMPANY_INFO_EXTRA);
        this.leadSource = getIntent().getStringExtra(LEADING_SOURCE_EXTRA);
        this.leadRating = getIntent().getStringExtra(LEADING_RATING_EXTRA);
        this.industry = getIntent().getStringExtra(INDUSTRY_EXTRA);
        this.annualRevenue = getIntent().getStringExtra(ANNUAL_REVENUE_EXTRA);
        this.commodities = getIntent().getStringExtra(COMMODITIES_EXTRA);
        this.colleagueName = getIntent().getStringExtra(COLLEAGUE_NAME_EXTRA);

        this.imageName = getIntent().getStringExtra(IMAGE_NAME_EXTRA);

        initViews();
        // The load is asynchronous, so the check below runs with empty maps and sets
        // requiredDataMissing; later edits re-check once the maps are filled.
        startRequest(LOAD_CITY_REQUEST);

        syncFieldsAndValidate();
    }
}
