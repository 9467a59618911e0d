/*
 * Lets an employee apply for leave with two dates, a reason, an emergency contact and a
 * responsible person picked from a list that the server provides. initViews reads the employee
 * code, then starts LoadResponsiblePersonsTask, which fills a name-to-code map and a suggestion
 * list off the main thread and binds the suggestions to the autocomplete field. The submit button
 * checks the fields in order, and SubmitLeaveTask then sends them, shows the server's Msg in an
 * alert and, when its button is tapped, returns to Activity_Leave_TabLayout. Both tasks share
 * pendingAction, and ACTION_SUBMIT and ACTION_LOAD_PERSONS are both 1.
 */
package BraviTo;

import app.api.MyLeavesApi;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;
import preferences.PrefKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LeavesApplyActivity extends AppCompatActivity
{

    // UI Components
    private TextView titleView;
    private Button rightButton;
    private Button submitButton;

    // Input fields
    public AutoCompleteTextView responsiblePersonInput;
    private EditText fromDateInput;
    private EditText toDateInput;
    private EditText reasonInput;
    private EditText contactInput;

    // Date selection variables
    private int year;
    /**
     * Calendar.MONTH counts from 0 for January, the same way DatePickerDialog does, so the value
     * is passed on unchanged.
     */
    private int month;
    private int day;

    // Async action identifiers
    private int ACTION_SUBMIT = 1;
    /**
     * Holds the same value as ACTION_SUBMIT. Each task's check passes whenever pendingAction is 1,
     * whichever start method set it.
     */
    private int ACTION_LOAD_PERSONS = 1;
    private int pendingAction = -1;

    // Server response and employee code
    String submitResponse = "";
    /**
     * Replaced in initViews by the stored code, which is null when the preference is missing.
     */
    String empCode = "";

    // List + map for responsible person
    private ArrayList responsiblePersons = null;
    /**
     * Maps each displayed name to that person's employee code. Entries from every load are added
     * and none are removed. HashMap order, not server order, decides the order of the suggestions.
     */
    private HashMap responsiblePersonMap = new HashMap();


    // ================================
    //  SHOW DATE PICKER DIALOG
    // ================================
    private void showDatePicker(final TextView input)
    {
        // The picker opens on today's date on each call, not on the date already in the field.
        final Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear counts from 0, so 1 is added. dayOfMonth 5 and monthOfYear 2
                        // give "5/3/" and then the year, with no zero padding.
                        input.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                },
                year, month, day
        );

        // disable past dates
        datePickerDialog.getDatePicker()
                .setMinDate(System.currentTimeMillis() - 1000);

        // The minimum is set one second before now, so today can still be picked and earlier days
        // cannot.
        datePickerDialog.show();
    }


    // ================================
    //  START SUBMIT LEAVE TASK
    // ================================
    private void startSubmit(int action)
    {
        // Set before execute so doInBackground sees it. Starting the other task changes this
        // shared field.
        pendingAction = action;
        new SubmitLeaveTask().execute();
    }


    // ================================
    //  START FETCHING RESPONSIBLE LIST
    // ================================
    private void startLoadPersons(int action)
    {
        pendingAction = action;
        new LoadResponsiblePersonsTask().execute();
    }


    // ================================
    //  SUBMIT LEAVE API CALL
    // ================================
    private void submitLeave()
    {
        // Runs on the background thread and reads the text fields from there.
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject obj = new JSONObject();

            obj.put("Empcd", empCode);
            // The token is the fixed text "2.4" in both requests.
            obj.put("Tokenno", "2.4");
            obj.put("FromDate", fromDateInput.getText().toString());
            obj.put("TODate", toDateInput.getText().toString());
            // The click handler checks containsKey before it starts the task, so the typed name
            // has a code in the map. The lookup must match exactly, including case.
            obj.put("ResPersonEmpcd", responsiblePersonMap.get(responsiblePersonInput.getText().toString()));
            obj.put("EMobNo", contactInput.getText().toString());
            obj.put("Reason", reasonInput.getText().toString());
            obj.put("SendTo", "");
            obj.put("LeaveID", "");

            // Replaced only when the call returns. If it throws, submitResponse keeps "" and
            // onPostExecute fails to parse it and shows the notice.
            submitResponse = api.submitLeave(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ================================
    //  LOAD RESPONSIBLE PERSON LIST
    // ================================
    private void loadResponsiblePersons()
    {
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", empCode);
            obj.put("Tokenno", "2.4");

            // The returned map is merged into the existing one. If the call throws, the map keeps
            // what it held before, which is nothing on the first load.
            responsiblePersonMap.putAll(api.getResponderMap(obj));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // add default string
        responsiblePersons = new ArrayList();
        // The placeholder is the first suggestion but is never a map key. Choosing it fails the
        // containsKey check at submit.
        responsiblePersons.add("Responsible Person");

        // add all responder
        Set<Map.Entry<String, String>> entries = responsiblePersonMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            responsiblePersons.add(entry.getKey());
        }
    }


    // ================================
    //  SET AUTOCOMPLETE ADAPTER
    // ================================
    private void setupResponsiblePersonAdapter(AutoCompleteTextView responsiblePersonInput, ArrayList list)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.auto_complete_item_layout, list);
        // Suggestions start to show after the first character is typed.
        responsiblePersonInput.setThreshold(1);
        responsiblePersonInput.setAdapter(adapter);
    }


    // ================================
    //  INITIALIZE UI + LISTENERS
    // ================================
    private void initViews()
    {
        // Load employee code from preferences
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        // find views
        fromDateInput = findViewById(R.id.etFromDate);
        toDateInput = findViewById(R.id.etToDate);
        reasonInput = findViewById(R.id.etreason);
        contactInput = findViewById(R.id.etemgcontact);
        // Assigned before startLoadPersons, because that task's onPostExecute passes this field to
        // the adapter setup.
        responsiblePersonInput = findViewById(R.id.etResponsibleemail);

        rightButton = findViewById(R.id.rightbutton);
        submitButton = findViewById(R.id.btnSubmit);

        rightButton.setVisibility(View.GONE);

        titleView = findViewById(R.id.titletv);
        titleView.setText("Apply Leave");

        // The load starts before the listeners are set. Its onPostExecute runs on the main thread
        // only after onCreate returns.
        startLoadPersons(ACTION_LOAD_PERSONS);

        // find toolbar buttons
        ImageButton backButton = findViewById(R.id.lefticon);
        ImageButton menuButton = findViewById(R.id.righticon);

        // back press
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // open navigation drawer
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeavesApplyActivity.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // from date picker
        fromDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateInput);
            }
        });

        // to date picker
        toDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateInput);
            }
        });

        // submit button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // fromdate check
                if (fromDateInput.getText().toString().isEmpty()) {
                    fromDateInput.setError("Fill Date");
                    fromDateInput.requestFocus();
                }
                // todate check
                else if (toDateInput.getText().toString().isEmpty()) {
                    toDateInput.setError("Fill Date");
                    toDateInput.requestFocus();
                }
                // reason check
                else if (reasonInput.getText().toString().isEmpty()) {
                    reasonInput.setError("Fill Reason");
                    reasonInput.requestFocus();
                }
                // responsible person check
                else if (responsiblePersonInput.getText().toString().isEmpty()) {
                    responsiblePersonInput.setError("Fill Responsible Person");
                    responsiblePersonInput.requestFocus();
                }
                // phone number check
                else if (!contactInput.getText().toString().matches("[0-9]{10}")) {
                    contactInput.setError("Enter Valid Contact Number");
                    contactInput.requestFocus();
                }
                // a name that is not one of the loaded persons has no code to send
                else if (!responsiblePersonMap.containsKey(responsiblePersonInput.getText().toString())) {
                    responsiblePersonInput.setError("Fill Responsible Person");
                    responsiblePersonInput.requestFocus();
                }
                else {
                    // A name typed before the list loads is not yet in the map, so submitting
                    // fails the check above until the load finishes.
                    startSubmit(ACTION_SUBMIT);
                }
            }
        });
    }


    // ================================
    //  ACTIVITY ON CREATE
    // ================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);

        // Runs after setContentView so that every findViewById in initViews finds its view.
        initViews();
    }


    // =====================================================================
    //  SUBMIT LEAVE ASYNC TASK
    // =====================================================================
    public class SubmitLeaveTask extends AsyncTask<Context, String, String>
    {
        @Override
        protected String doInBackground(Context... params)
        {
            try {
                if (pendingAction == ACTION_SUBMIT) {
                    submitLeave();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown before the request starts and dismissed at the start of onPostExecute,
            // whatever the result.
            FullScreenDialog.showDialog(LeavesApplyActivity.this);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();

            // A null reply closes the dialog and shows nothing more, and the form stays open.
            if (pendingAction == ACTION_SUBMIT && submitResponse != null)
            {
                try {
                    JSONObject jsonObject = new JSONObject(submitResponse);
                    // Logs the parsed reply before Msg is read, so the reply is still logged when
                    // Msg is missing.
                    Log.d("", "Leave Submit :: " + jsonObject);

                    // Throws if "Msg" is absent. The exception is caught, a short notice is shown and
                    // the form stays open.
                    String msg = jsonObject.getString("Msg");

                    // show the server message
                    SoundAlertDialog.showAlert(
                            LeavesApplyActivity.this,
                            msg,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(
                                            LeavesApplyActivity.this,
                                            Activity_Leave_TabLayout.class
                                    );
                                    // This starts the tab screen with the same flag pair it uses
                                    // to open this form.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                    );

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown only for a reply that cannot be parsed or has no Msg; a reply that
                    // cannot be parsed still closes the dialog.
                    Toast.makeText(LeavesApplyActivity.this, "Leave status could not be confirmed", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    // =====================================================================
    //  LOAD RESPONSIBLE PERSON ASYNC TASK
    // =====================================================================
    public class LoadResponsiblePersonsTask extends AsyncTask<Context, String, String>
    {
        /**
         * No progress dialog is shown, so the user can type in the form while the list loads.
         */
        @Override
        protected String doInBackground(Context... params)
        {
            try {
                if (pendingAction == ACTION_LOAD_PERSONS) {
                    loadResponsiblePersons();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Always true after startLoadPersons, which sets the action to 1. The suggestion list
            // is bound once loadResponsiblePersons has built it, even when the server call failed
            // and only the placeholder is in it.
            if (pendingAction == ACTION_LOAD_PERSONS) {
                setupResponsiblePersonAdapter(responsiblePersonInput, responsiblePersons);
            }
        }
    }
}
