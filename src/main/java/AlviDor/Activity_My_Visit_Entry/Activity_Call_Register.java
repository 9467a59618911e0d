/*
 * Lets an employee record a phone call against a customer. Dropdown data is fetched from
 * VisitEntryApi2 off the main thread, and the chosen entries are posted back. Every network step
 * goes through startTask, which stores a request type that LoadTask reads in doInBackground to
 * pick the loader and again in onPostExecute to pick the view to bind. Selections cascade: a
 * purpose loads outcomes, an outcome loads further actions, and a related-to choice loads
 * customers. Each loader keeps a name-to-code map plus a name list headed by a placeholder, and
 * submitVisit turns displayed names back into codes through those maps.
 */
package AlviDor.Activity_My_Visit_Entry;

import app.api.VisitEntryApi2;
import model.DropDownItem;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;

import preferences.PrefKeys;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Activity_Call_Register extends AppCompatActivity {
    private EditText callTimeField, remarksField;
    private Spinner dateSpinner, purposeSpinner, outcomeSpinner, furtherActionSpinner, relatedToSpinner;
    private TextView nextCallDateText, titleText;
    private int pickYear, pickMonth, pickDay;
    private AutoCompleteTextView customerNameField;
    private Button submitButton;
    private String employeeCode, submitResponse;
    private String purposeId, outcomeId, relatedToId = "";
    private ArrayList dateNames = null;
    private ArrayList dateItems = new ArrayList();
    /**
     * requestType holds one of the codes below. startTask writes it, and LoadTask reads it both
     * before and after the background work, so one value decides both the fetch and the UI update.
     */
    private int requestType = -1;
    private final int LOAD_INITIAL = 1, SUBMIT = 2, LOAD_CUSTOMERS = 3;
    private final int LOAD_OUTCOMES = 4, LOAD_FURTHER_ACTIONS = 5;
    private ArrayList customerNames = null;
    /**
     * Name-to-code maps. The spinners and the customer field show the keys, and submitVisit looks
     * the selected text up here to send the code. relatedToCodes is filled locally by
     * initRelatedToCodes; the others come from server responses.
     */
    private HashMap customerCodes = new HashMap();
    private HashMap purposeCodes = new HashMap();
    private ArrayList purposeNames = null;
    private HashMap furtherActionCodes = new HashMap();
    private ArrayList furtherActionNames = null;
    private HashMap outcomeCodes = new HashMap();
    private ArrayList outcomeNames = null;
    private HashMap relatedToCodes = new HashMap();

    /**
     * Runs on the LoadTask background thread and asks for the customers matching the current
     * relatedToId. It then rebuilds customerNames from the map keys, so suggestion order follows
     * HashMap iteration rather than the server's order. If the call throws, the error is only
     * printed and the list is rebuilt from whatever the map already holds.
     */
    private void loadCustomers() {
        VisitEntryApi2 api = new VisitEntryApi2();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", employeeCode);
            obj.put("ID", relatedToId);
            customerCodes.putAll(api.getVisitDropDownMap(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }

        customerNames = new ArrayList();
        customerNames.add("Customer Name");
        Set set = customerCodes.entrySet();
        for (Object o : set) {
            Map.Entry mentry = (Map.Entry) o;
            customerNames.add((String) mentry.getKey());
        }
    }

    /**
     * Fetches the call-date choices with a fixed ID of "10". This call returns a list of
     * DropDownItem objects, so their display text is copied in the order received. The list is
     * cleared before filling so a reload does not duplicate dates. If the request fails after the
     * clear, only the "Date" placeholder remains, and bindSpinner then leaves it selected.
     */
    private void loadDates() {
        VisitEntryApi2 api = new VisitEntryApi2();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", employeeCode);
            obj.put("ID", "10");
            dateItems.clear();
            dateItems.addAll(api.getVisitDropDownList(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateNames = new ArrayList();
        dateNames.clear();
        dateNames.add("Date");
        Iterator iterator = dateItems.iterator();
        while (iterator.hasNext()) {
            DropDownItem dropDownItem = (DropDownItem) iterator.next();
            Log.d("", "dateModel.getDrp_text() ::::::: " + dropDownItem.getDrp_text());
            dateNames.add(dropDownItem.getDrp_text());
        }
    }

    /**
     * Loads the follow-up actions under the chosen outcome, passing outcomeId as ParentID. The map
     * is cleared first so only the current outcome's actions appear. The "Further Action"
     * placeholder at index 0 is the text the submit check tests for.
     */
    private void loadFurtherActions() {
        VisitEntryApi2 api = new VisitEntryApi2();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Tokenno", "OK");
            obj.put("Statususedfor", "");
            obj.put("ParentID", outcomeId);
            obj.put("RelatedTo", "TeleCallPurpose");
            furtherActionCodes.clear();
            furtherActionCodes.putAll(api.getVisitStatusMap(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        furtherActionNames = new ArrayList();
        furtherActionNames.clear();
        furtherActionNames.add("Further Action");
        Set set = furtherActionCodes.entrySet();
        for (Object o : set) {
            Map.Entry mentry = (Map.Entry) o;
            furtherActionNames.add((String) mentry.getKey());
        }
    }

    /**
     * Same pattern one level up, with purposeId as ParentID and "OutCome" as the status type.
     * Clearing outcomeCodes before putAll keeps outcomes from an earlier purpose out of both the
     * list and the code lookup in submitVisit.
     */
    private void loadOutcomes() {
        VisitEntryApi2 api = new VisitEntryApi2();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Tokenno", "OK");
            obj.put("Statususedfor", "OutCome");
            obj.put("RelatedTo", "TeleCallPurpose");
            obj.put("ParentID", purposeId);
            outcomeCodes.clear();
            outcomeCodes.putAll(api.getVisitStatusMap(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        outcomeNames = new ArrayList();
        outcomeNames.clear();
        outcomeNames.add("Outcome");
        Set set = outcomeCodes.entrySet();
        for (Object o : set) {
            Map.Entry me = (Map.Entry) o;
            outcomeNames.add((String) me.getKey());
        }
    }

    /**
     * Top of the cascade, loaded by LOAD_INITIAL with a fixed ParentID of "01". The codes stored
     * here become purposeId when the user picks a purpose.
     */
    private void loadPurposes() {
        VisitEntryApi2 api = new VisitEntryApi2();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Tokenno", "OK");
            obj.put("Statususedfor", "Purpose");
            obj.put("ParentID", "01");
            obj.put("RelatedTo", "TeleCallPurpose");
            purposeCodes.putAll(api.getVisitStatusMap(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        purposeNames = new ArrayList();
        purposeNames.clear();
        purposeNames.add("Purpose");
        Set set = purposeCodes.entrySet();
        for (Object o : set) {
            Map.Entry me = (Map.Entry) o;
            purposeNames.add((String) me.getKey());
        }
    }

    /**
     * Suggestions appear only after two characters are typed. They come from customerNames, which
     * still holds the "Customer Name" placeholder as one of its entries.
     */
    private void bindCustomerAdapter(AutoCompleteTextView field, ArrayList items) {
        ArrayAdapter adapter =
                new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items);
        field.setThreshold(2);
        field.setAdapter(adapter);
    }

    /**
     * Shows FullScreenDialog before the background work and dismisses it in onPostExecute,
     * whatever the request type.
     */
    private class LoadTask extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... params) {
            try {
                if (requestType == LOAD_INITIAL) {
                    loadDates();
                    loadPurposes();
                }
                if (requestType == LOAD_CUSTOMERS)
                    loadCustomers();
                if (requestType == LOAD_OUTCOMES)
                    loadOutcomes();
                if (requestType == LOAD_FURTHER_ACTIONS)
                    loadFurtherActions();
                if (requestType == SUBMIT)
                    submitVisit();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any binding, so an exception further down still
            // leaves it closed.
            FullScreenDialog.dismissDialog();
            try {
                // The date spinner goes through bindSpinner so the first real date is preselected.
                // Purpose keeps its placeholder selected, and the purpose listener ignores any
                // selection event for that placeholder.
                if (requestType == LOAD_INITIAL) {
                    bindSpinner(dateSpinner, dateNames);
                    bindSpinnerAdapter(purposeSpinner, purposeNames);
                }
                if (requestType == LOAD_OUTCOMES)
                    bindSpinnerAdapter(outcomeSpinner, outcomeNames);
                if (requestType == LOAD_FURTHER_ACTIONS)
                    bindSpinnerAdapter(furtherActionSpinner, furtherActionNames);
                if (requestType == LOAD_CUSTOMERS)
                    bindCustomerAdapter(customerNameField, customerNames);
                if (requestType == SUBMIT)
                    if (submitResponse != null) {
                        if (submitResponse.equalsIgnoreCase("INSERTED")) {
                            SoundAlertDialog.showAlert(Activity_Call_Register.this, "Call Register Submitted Successfully", view -> {
                                Intent intent = new Intent(Activity_Call_Register.this, MyVisitEntry_List.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            });
                        } else
                            AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", submitResponse, true);
                    } else {
                        Toast.makeText(Activity_Call_Register.this, "Call Register could not be submitted", Toast.LENGTH_SHORT).show();
                    }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_Call_Register.this);
        }
    }

    /**
     * Builds the payload from what the form currently shows, mapping each displayed name back to
     * its code through the matching map. submitResponse is reset first, so a failed call leaves
     * null, which onPostExecute reports as a toast instead of reusing an earlier reply.
     */
    private void submitVisit() {
        submitResponse = null;
        try {
            VisitEntryApi2 api = new VisitEntryApi2();
            JSONObject obj = new JSONObject();
            obj.put("UserID", employeeCode);
            obj.put("Calldate", dateSpinner.getSelectedItem().toString());
            obj.put("TakenTime", callTimeField.getText().toString());
            // The code is looked up by the typed text, so it is found only when the text exactly
            // matches a suggestion. Otherwise get returns null, and JSONObject.put with a null
            // value leaves the key out instead of sending it.
            obj.put("CustomerCode", customerCodes.get(customerNameField.getText().toString()));
            obj.put("CustomerName", customerNameField.getText().toString());
            obj.put("CallPurpose", purposeCodes.get(purposeSpinner.getSelectedItem().toString()));
            obj.put("CallOutCome", outcomeCodes.get(outcomeSpinner.getSelectedItem().toString()));
            // Turns any escaped "\/" in the date text into a plain slash. The picker itself writes
            // the day/month/year form.
            obj.put("NextCallDate", nextCallDateText.getText().toString().replace("\\/", "/"));
            obj.put("CallRemarks", remarksField.getText().toString().trim());
            obj.put("FurtherAction", furtherActionCodes.get(furtherActionSpinner.getSelectedItem().toString()));
            submitResponse = api.submitVisitEntry(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the date spinner only. When a real date exists, selecting index 1 preselects it,
     * skipping the "Date" placeholder.
     */
    private void bindSpinner(Spinner view, ArrayList items) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_list_item_heading, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        view.setAdapter(adapter);
        if (items.size() > 1)
            view.setSelection(1);
    }

    /**
     * Every request goes through here. requestType is set before execute so doInBackground and
     * onPostExecute see the same type. A new LoadTask is created each time because an AsyncTask
     * instance can only be executed once.
     */
    private void startTask(int type) {
        requestType = type;
        LoadTask task = new LoadTask();
        task.execute();
    }

    /**
     * Unlike bindSpinner, this leaves the placeholder at index 0 selected, so the user must choose
     * an entry before the next stage of the cascade loads. The two overrides only defer to
     * ArrayAdapter.
     */
    private void bindSpinnerAdapter(Spinner spinner, ArrayList items) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_list_item_heading, items) {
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

    private void initViews() {
        // Read from preferences with a null default. It is sent as Empcd or UserID in every
        // request this screen makes.
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        nextCallDateText = findViewById(R.id.tv_date);
        titleText = findViewById(R.id.title_label);
        titleText.setText("Call Register");
        dateSpinner = findViewById(R.id.sp_calldate);
        purposeSpinner = findViewById(R.id.sp_callpurpose);
        outcomeSpinner = findViewById(R.id.sp_calloutcome);
        furtherActionSpinner = findViewById(R.id.sp_furtheraction);
        relatedToSpinner = findViewById(R.id.sp_call_related_to);
        customerNameField = findViewById(R.id.custautoComplete);
        callTimeField = findViewById(R.id.et_call_time);
        remarksField = findViewById(R.id.et_remarks);
        submitButton = findViewById(R.id.buttonSubmit);
        ImageButton backButton = findViewById(R.id.back_bt), homeButton = findViewById(R.id.home_bt);
        backButton.setOnClickListener(view -> onBackPressed());
        homeButton.setOnClickListener(view -> {
            Intent intent = new Intent(Activity_Call_Register.this, Activity_Navigation_Drawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        nextCallDateText.setOnClickListener(view -> {
            Calendar cal = Calendar.getInstance();
            pickYear = cal.get(Calendar.YEAR);
            pickMonth = cal.get(Calendar.MONTH);
            pickDay = cal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dateDialog = new DatePickerDialog(Activity_Call_Register.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker's month is zero-based, so one is added. Day 5 with month index 2
                    // gives "05/03/" followed by the four-digit year.
                    nextCallDateText.setText(String.format("%02d/%02d/%04d", day, month + 1, year));
                }
            }, pickYear, pickMonth, pickDay);
            // The minimum is set a second before now, so past days are blocked while today itself
            // stays selectable.
            dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dateDialog.show();
        });
        relatedToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looking up the "Related To" placeholder yields null here, and the check below
                // starts no customer load for it.
                relatedToId = (String) relatedToCodes.get(relatedToSpinner.getSelectedItem().toString());
                if (!relatedToSpinner.getSelectedItem().toString().equalsIgnoreCase("Related To")) {
                    startTask(LOAD_CUSTOMERS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // purposeId is set before the task starts because loadOutcomes reads it as
                // ParentID on the background thread. The "null" check also skips an entry whose
                // text is literally null.
                purposeId = (String) purposeCodes.get(purposeSpinner.getSelectedItem().toString());
                String purpose = purposeSpinner.getSelectedItem().toString();
                if (!purpose.equalsIgnoreCase("Purpose") && !purpose.equalsIgnoreCase("null")) {
                    startTask(LOAD_OUTCOMES);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        outcomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // The comparison ignores case, so it matches the "Outcome" placeholder. outcomeId
                // then becomes ParentID for loadFurtherActions.
                outcomeId = (String) outcomeCodes.get(outcomeSpinner.getSelectedItem().toString());
                String outcome = outcomeSpinner.getSelectedItem().toString();
                if (!outcome.equalsIgnoreCase("OutCome") && !outcome.equalsIgnoreCase("null")) {
                    startTask(LOAD_FURTHER_ACTIONS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Checks run in this order and stop at the first miss, showing a single alert.
        // Placeholders are matched by exact text, and SUBMIT starts only when every check passes.
        submitButton.setOnClickListener(view -> {
            if (dateSpinner.getSelectedItem().toString().equals("Date"))
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Date", true);
            else if (customerNameField.getText().toString().isEmpty())
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Customer Name", true);
            else if (purposeSpinner.getSelectedItem().toString().equals("Purpose"))
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Purpose", true);
            else if (outcomeSpinner.getSelectedItem().toString().equals("Outcome"))
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Visit Outcome", true);
            else if (furtherActionSpinner.getSelectedItem().toString().equals("Further Action"))
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Further Action", true);
            else if (nextCallDateText.getText().toString().isEmpty())
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Further Action Date", true);
            else if (callTimeField.getText().toString().isEmpty())
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Call Time", true);
            else if (remarksField.getText().toString().isEmpty())
                AlertDialogHelper.showAlert(Activity_Call_Register.this, "Alert", "Select Call Remark", true);
            else
                startTask(SUBMIT);
        });
    }

    /**
     * Fixed codes for the related-to choices. onCreate fills them before initViews wires the
     * listener that reads them.
     */
    private void initRelatedToCodes() {
        relatedToCodes.put("Lead", "01");
        relatedToCodes.put("Customer", "07");
        relatedToCodes.put("Suggested Visit", "08");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_register);
        initRelatedToCodes();
        initViews();
        // Loads dates and purposes first. The other lists load only as the user makes choices.
        startTask(LOAD_INITIAL);
    }


}
