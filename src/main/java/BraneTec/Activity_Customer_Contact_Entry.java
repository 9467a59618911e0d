/*
 * Lets a user add a contact person to the customer whose code arrives in the CustomerCode extra.
 * On start, one background task fetches the designation and related-type lookups through
 * CustomerListApi. Each lookup fills a label-to-value map, and its labels become spinner rows
 * behind a placeholder row. On Save the form is checked field by field, and then the same task
 * class runs again in save mode. That run sends the typed values plus the map values for the
 * chosen labels and leaves the reply in Result. The currentTask field picks the mode and is read
 * in the background step and again on the main thread afterwards.
 */
package BraneTec;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.api.CustomerListApi;
import app.logging.EmailValidator;
import app.ui.dialogs.AlertDialogHelper;
import preferences.PrefKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_Customer_Contact_Entry extends AppCompatActivity {
    // Header
    TextView txtTitle;
    Button btnMenu;
    Button btnAdd;
    // Form
    EditText edtContactPerson, edtMobileNo, edtEmailID, edtBirthDate;
    Spinner spnRelatedType, spnContactDesignation;
    Button btnSave;
    ImageButton btnBack;
    ImageButton btnHomeIcon;
    /**
     * strEmpCode and strBranchCode come from preferences and are null when unset. customercode is
     * the intent extra. Result is written on the background thread and read in onPostExecute.
     */
    String strEmpCode, strBranchCode, customercode, Result;
    // DatePicker
    private int pYear, pMonth, pDay;
    /**
     * Mode of the next ContactEntryTask run: ALL loads the lookups and SAVE posts the form. Both
     * task phases read this field, so it must be set before execute and left alone until the task
     * finishes.
     */
    int currentTask = -1;
    int SAVE = 2;
    int ALL = 1;
    /**
     * Label-to-value map from the related-type lookup. The label picked in spnRelatedType is
     * looked up here to get the value sent as Related.
     */
    HashMap RelatedValue = new HashMap();
    /**
     * Rows for spnRelatedType: the placeholder Select Related first, then each key of
     * RelatedValue. It stays null until the first load builds it.
     */
    ArrayList getRelatedvalues = null;
    /**
     * Label-to-value map from the designation lookup. Its value for the chosen label is sent as
     * cpdsgnid.
     */
    HashMap Designations = new HashMap();
    ArrayList getDesignations = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_contact_entry);

        txtTitle = findViewById(R.id.appToolbarTitleTextView);
        btnAdd=findViewById(R.id.appToolbarAddButton);
        btnMenu = findViewById(R.id.btnMenu);
        btnAdd.setVisibility(View.GONE);
        txtTitle.setText("Customer Contact Entry");
        edtContactPerson = findViewById(R.id.edtContactPerson);
        edtMobileNo = findViewById(R.id.edtMobileNo);
        edtEmailID = findViewById(R.id.edtEmailID);
        edtBirthDate = findViewById(R.id.edtBirthDate);

        spnContactDesignation = findViewById(R.id.spnContactDesignation);
        spnRelatedType = findViewById(R.id.spnRelatedType);

        btnSave = findViewById(R.id.btnSaveRecord);
        btnBack = findViewById(R.id.appToolbarBackButton);
        btnHomeIcon = findViewById(R.id.appToolbarHomeButton);

        strEmpCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        strBranchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        customercode = getIntent().getStringExtra("CustomerCode");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 onBackPressed();
            }
        });
        btnHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(Activity_Customer_Contact_Entry.this, Activity_Navigation_Drawer.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure, so one message shows per
                // tap. Birth date is optional and is never checked.
                if (edtContactPerson.getText().toString().isEmpty()) {
                    edtContactPerson.setError("Fill Contact Person");
                    edtContactPerson.requestFocus();
                }
                else if (spnContactDesignation.getSelectedItem().toString().equals("Select Designation")) {
                    AlertDialogHelper.showAlert(Activity_Customer_Contact_Entry.this,"Alert","Select Designation",true);
                    spnContactDesignation.requestFocus();
                }
                else if (edtMobileNo.getText().toString().isEmpty()) {
                    edtMobileNo.setError("Fill Mobile No");
                    edtMobileNo.requestFocus();
                }
                else if (edtEmailID.getText().toString().isEmpty()) {
                    edtEmailID.setError("Fill Email ID");
                    edtEmailID.requestFocus();
                }

                else if (!EmailValidator.isValidEmail(edtEmailID.getText().toString())) {
                    AlertDialogHelper.showAlert(Activity_Customer_Contact_Entry.this,"Alert","Enter Valid Email Id",false);
                    edtEmailID.requestFocus();
                }
                else if (spnRelatedType.getSelectedItem().toString().equals("Select Related")) {
                    AlertDialogHelper.showAlert(Activity_Customer_Contact_Entry.this,"Alert","Select Related",true);
                    spnRelatedType.requestFocus();
                }
                else {
                    currentTask = SAVE;
                    ContactEntryTask runner = Activity_Customer_Contact_Entry.this.new ContactEntryTask();
                    // doInBackground ignores its Context arguments, so an empty array satisfies
                    // the varargs signature.
                    runner.execute(new Context[0]);
                }

            }
        });
        edtBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(edtBirthDate);
            }
        });

        // The first run fills both spinners. The task's non-cancelable loading dialog keeps the
        // form from being used until they are filled.
        currentTask = ALL;
        ContactEntryTask runner = this.new ContactEntryTask();
        runner.execute(new Context[0]);
    }
    /**
     * Runs one mode of work, chosen by currentTask, off the main thread and then updates the views
     * on the main thread. Its String result is always empty, so data travels through the
     * activity's fields.
     */
    public class ContactEntryTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog LoadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog = new ProgressDialog(Activity_Customer_Contact_Entry.this);
            LoadingDialog.setMessage("Please wait...");
            LoadingDialog.setCancelable(false);
            LoadingDialog.show();
        }
        @Override
        protected String doInBackground(Context... params) {
            String result = "";
            // Exceptions from the loaders are swallowed here, and the list fields or Result keep
            // whatever they held before.
            try {
                if (currentTask == ALL) {
                    loadRelatedTypes();
                    loadDesignations();

                }
                if (currentTask == SAVE) {
                    saveContact();
                }
            } catch (Exception e) {
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LoadingDialog.dismiss();

            if (currentTask == ALL) {
                // Each list starts with its placeholder, so both spinners first show the prompt
                // row.
                fillSpinner(getRelatedvalues, spnRelatedType);
                fillSpinner(getDesignations, spnContactDesignation);
            }

            if(currentTask==SAVE) {
                try {
                    // Result stays null if the request threw, and is empty if it failed: the
                    // form then stays open. Any other reply than "Success" is shown as it came.
                    if (Result == null || Result.trim().isEmpty()) {
                        Toast.makeText(Activity_Customer_Contact_Entry.this, "Unable to save contact. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Result.trim().equals("Success")) {
                        Toast.makeText(Activity_Customer_Contact_Entry.this, "Inserted Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Activity_Customer_Contact_Entry.this, Result, Toast.LENGTH_SHORT).show();
                    }
                    // Reached after any non-empty reply, whether accepted or not, so the contact
                    // list reopens for the same customer. CLEAR_TOP removes this form when a
                    // details screen sits below it in the task.
                    Intent home = new Intent(Activity_Customer_Contact_Entry.this, Activity_Customer_Details.class);
                    home.putExtra("CustomerCode",customercode);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                }
                catch (Exception e)
                {
                    // Rethrown unchecked, so the exception leaves onPostExecute on the main
                    // thread.
                    throw new RuntimeException(e);
                }
            }


        }
    }

    /**
     * Opens a date dialog that starts on today and writes the chosen date into editText as
     * day/month/year with no zero padding. The month arrives zero-based, hence the +1: the fifth
     * of March comes in as month 2 and is written as 5/3 followed by the year.
     */
    private void showDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(Activity_Customer_Contact_Entry.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        editText.setText( dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    }
                }, pYear, pMonth, pDay);
        // Caps the picker at the current moment, so a birth date can't be in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
    /**
     * Fetches designations with Flag GetContactDesignation and rebuilds getDesignations. If the
     * request throws, Designations keeps its earlier contents, which are empty at first, so the
     * spinner shows only the placeholder.
     */
    private void loadDesignations() {
        CustomerListApi api=new CustomerListApi();
        try
        {
            JSONObject getValues=new JSONObject();
            getValues.put ( "Tokenno","OK");
            getValues.put ( "Empcd", strEmpCode);
            getValues.put ( "Branch", "");
            getValues.put ( "Flag", "GetContactDesignation");
            getValues.put ( "Customercode", "");
            Designations=api.getStatusMap(getValues);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Rebuilt on every call. Rows after the placeholder follow the returned map's own
        // iteration order.
        getDesignations=new ArrayList();
        getDesignations.add("Select Designation");
        for (Object o : Designations.entrySet()) {
            Map.Entry mentry = (Map.Entry) o;
            getDesignations.add((String) mentry.getKey());
        }
    }
    /**
     * Follows the same steps as loadDesignations, with Flag GetContactRelated and getCastMap, and
     * fills RelatedValue and getRelatedvalues.
     */
    private void loadRelatedTypes() {
        CustomerListApi api=new CustomerListApi();
        try
        {
            JSONObject getValues=new JSONObject();
            getValues.put ( "Tokenno","OK");
            getValues.put ( "Empcd", strEmpCode);
            getValues.put ( "Branch", "");
            getValues.put ( "Flag", "GetContactRelated");
            getValues.put ( "Customercode", "");
            RelatedValue=api.getCastMap(getValues);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        getRelatedvalues=new ArrayList();
        getRelatedvalues.add("Select Related");
        for (Object o : RelatedValue.entrySet()) {
            Map.Entry mentry = (Map.Entry) o;
            getRelatedvalues.add((String) mentry.getKey());
        }
    }
    /**
     * Builds the save request from the form and stores the reply in Result. Designation and
     * related type are sent as the map values of the chosen labels, and the designation label is
     * sent too. Any exception, including one from trimming a null customercode, is only logged.
     */
    private void saveContact() {
        CustomerListApi api=new CustomerListApi();
        try
        {
            JSONObject saveValues=new JSONObject();
            saveValues.put ( "Tokenno","OK");
            saveValues.put ( "UserID", strEmpCode);
            saveValues.put ( "ContactPerson", edtContactPerson.getText().toString());
            saveValues.put ( "cpdsgnid", Designations.get(spnContactDesignation.getSelectedItem().toString()));
            saveValues.put ( "DesignationName", spnContactDesignation.getSelectedItem().toString());
            saveValues.put ( "MobileNo", edtMobileNo.getText().toString());
            saveValues.put ( "EmailID", edtEmailID.getText().toString());
            // Sent as typed, so it is empty when no date was picked.
            saveValues.put ( "BirthDate", edtBirthDate.getText().toString());
            saveValues.put ( "CustomerCode", customercode.trim());
            saveValues.put ( "Related", RelatedValue.get(spnRelatedType.getSelectedItem().toString()));
            Result=api.getDiplomate(saveValues);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new adapter with the spinner_item layout, which replaces any earlier one.
     */
    private void fillSpinner(ArrayList dataSource, Spinner spinner)   {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dataSource);
        spinner.setAdapter(adapter);
    }


}
