/*
 * Lets the user record a visit against one request, whose id arrives in the strRequestId intent
 * extra. onCreate runs initViews and then runAction(LOAD_ACTION), which fetches a map from status
 * label to code and fills the spinner with a placeholder followed by the labels. The submit button
 * calls runAction(SUBMIT_ACTION) only once the form passes validation. Both requests go through
 * the single SubmitCcdTask class, whose background and post steps branch on the shared action
 * field. A successful submit leads back to Activity_CCD after the user acts on the sound alert.
 */
package MelreVia;

import app.api.MyLeavesApi;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;

import preferences.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Activity_CCD_Entry extends AppCompatActivity {

    private TextView titleText;
    private EditText nextVisitDateInput, remarkInput, visitDateInput;
    private TextInputLayout nextVisitLayout;
    private Spinner statusSpinner;
    private Button hiddenButton, submitButton;
    private String requestId, branchCode, empCode, submitResponse;

    /**
     * Set to today's date each time showDatePicker runs and used only as the picker's starting
     * date.
     */
    private int year, month, day;
    // Selects which request the background task runs
    private int action = -1;
    private int SUBMIT_ACTION = 1;
    private int LOAD_ACTION = 2;

    private ArrayList statusList = null;
    /**
     * Maps each status label shown in the spinner to the code sent as CustomerCode; loadStatuses
     * fills it on the background thread and submitEntry reads it.
     */
    private HashMap statusCodes = new HashMap();

    /**
     * The task reads this field in both doInBackground and onPostExecute, so it follows whatever
     * value the latest call stored, not the value present when it was started.
     */
    private void runAction(int actionType) {
        action = actionType;
        new SubmitCcdTask().execute(this);
    }

    private void showDatePicker(final TextView targetField, boolean futureOnly) {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar picked = Calendar.getInstance();
                // Calendar and DatePicker both count months from zero, so the picked values pass
                // straight through; month index 2 with day 7 prints as 07/03 followed by the
                // four-digit year.
                picked.set(selectedYear, selectedMonth, selectedDay);
                String formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(picked.getTime());
                targetField.setText(formattedDate);
            }
        }, year, month, day);

        // The bound is the current instant, so the visit date may be today or earlier and the next
        // visit date today or later, with today selectable either way.
        if (futureOnly) {
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        } else {
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }

        datePicker.show();
    }

    /**
     * Runs on the background thread. On any exception submitResponse is set to null, and
     * onPostExecute then shows an alert.
     */
    private void submitEntry() {
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject payload = new JSONObject();
            payload.put("Empcd", empCode);
            payload.put("BranchCode", branchCode);
            payload.put("Token", "OK");
            payload.put("RequestId", requestId);
            payload.put("VisitDate", visitDateInput.getText().toString());
            // Sent with whatever the field holds, even while its layout is hidden; it is then
            // empty unless a date was picked before the status changed.
            payload.put("NextVisitDate", nextVisitDateInput.getText().toString());
            // Validation rules out the placeholder, and every other spinner item was taken from
            // this map's keys, so the lookup finds the code of the chosen label.
            payload.put("CustomerCode", statusCodes.get((String) statusSpinner.getSelectedItem().toString()));
            payload.put("AppRemark", remarkInput.getText().toString());

            submitResponse = api.approveLeave(payload);
        } catch (Exception e) {
            e.printStackTrace();
            submitResponse = null;
        }
    }

    private void loadStatuses() {
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject payload = new JSONObject();
            payload.put("Token", "OK");
            // If the call throws, the map keeps what it had, empty on the first load, and the
            // spinner ends up with the placeholder alone, which the submit check rejects.
            statusCodes.putAll(api.getLeaveStatusMap(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The placeholder always comes first, and the labels follow in HashMap iteration order,
        // not in the order the server sent them.
        statusList = new ArrayList();
        statusList.add("Select CCD Status");

        Set statusEntries = statusCodes.entrySet();
        for (Object entryObject : statusEntries) {
            Map.Entry entry = (Map.Entry) entryObject;
            statusList.add((String) entry.getKey());
        }
    }

    private void populateSpinner(Spinner targetSpinner, ArrayList items) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, items);
        targetSpinner.setAdapter(adapter);
    }

    private void initViews() {
        empCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.EMP_CODE, null);

        branchCode = ApplicationClass.getInstance().getPreferences()
                .getString("Currbrcd", null);

        hiddenButton = findViewById(R.id.add);
        submitButton = findViewById(R.id.submit);
        hiddenButton.setVisibility(View.GONE);

        titleText = findViewById(R.id.head);
        titleText.setText("CCD Entry");

        visitDateInput = findViewById(R.id.etvisit_date);
        nextVisitDateInput = findViewById(R.id.etBillnumber);
        remarkInput = findViewById(R.id.etairremarks);
        statusSpinner = findViewById(R.id.customer_code);
        nextVisitLayout = findViewById(R.id.customer_code_layout);
        requestId = getIntent().getStringExtra("strRequestId");

        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        ImageButton homeButton = (ImageButton) findViewById(R.id.home);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_CCD_Entry.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Only the label Further Visit Need, in any letter case, shows the next visit date field;
        // the submit check requires that date only while the field is visible.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String selectedStatus = (String) statusSpinner.getSelectedItem().toString();

                if (selectedStatus.equalsIgnoreCase("Further Visit Need")) {
                    nextVisitLayout.setVisibility(View.VISIBLE);
                } else {
                    nextVisitLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, so one error is
                // shown per tap, and the request is sent only when all four pass.
                if (visitDateInput.getText().toString().isEmpty()) {
                    visitDateInput.setError("Please Select Visit Date");
                    visitDateInput.requestFocus();
                } else if (statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select CCD Status")) {
                    AlertDialogHelper.showAlert(Activity_CCD_Entry.this, "Alert",
                            "Please Select Customer Code", false);
                    statusSpinner.requestFocus();
                } else if (nextVisitLayout.getVisibility() == View.VISIBLE
                        && nextVisitDateInput.getText().toString().isEmpty()) {
                    nextVisitDateInput.setError("Please Select Next Visit Date");
                    nextVisitDateInput.requestFocus();
                } else if (remarkInput.getText().toString().isEmpty()) {
                    remarkInput.setError("Please Enter Remark");
                    remarkInput.setFocusable(true);
                    remarkInput.requestFocus();
                } else {
                    runAction(SUBMIT_ACTION);
                }
            }
        });

        visitDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(visitDateInput, false);
            }
        });

        nextVisitDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(nextVisitDateInput, true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccd_entry);

        initViews();
        // The status list loads once per creation; until this task's post step runs, the spinner
        // has no items.
        runAction(LOAD_ACTION);
    }

    private class SubmitCcdTask extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_CCD_Entry.this);
        }

        @Override
        protected String doInBackground(Context... args) {
            String result = "";
            try {
                // Any other action value, such as the initial -1, runs no request, and the post
                // step then only dismisses the dialog.
                if (action == SUBMIT_ACTION) {
                    submitEntry();
                }
                if (action == LOAD_ACTION) {
                    loadStatuses();
                }
                return result;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();

            // The spinner is filled here on the main thread from the list the background step
            // built.
            if (action == LOAD_ACTION) {
                populateSpinner(statusSpinner, statusList);
            }

            // A null response, from a failed call, or the empty reply RestClient gives for any
            // error, ends the submit with an alert.
            if (action == SUBMIT_ACTION && (submitResponse == null || submitResponse.isEmpty())) {
                AlertDialogHelper.showAlert(Activity_CCD_Entry.this, "Alert",
                        "Unable to submit. Please try again.", false);
            } else if (action == SUBMIT_ACTION) {
                try {
                    // The reply must be a JSON object with Status and Message. A Status of True,
                    // in any letter case, counts as success; anything else shows the server's
                    // message in an alert.
                    JSONObject jsonObject = new JSONObject(submitResponse);
                    String status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");

                    if (status.equalsIgnoreCase("True")) {
                        SoundAlertDialog.showAlert(Activity_CCD_Entry.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the request list screen only after the user acts on the
                                // sound alert.
                                Intent intent = new Intent(Activity_CCD_Entry.this, Activity_CCD.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    } else {
                        AlertDialogHelper.showAlert(Activity_CCD_Entry.this, "Alert", message, false);
                    }
                } catch (Exception ex) {
                    // A reply that is not a JSON object or lacks either key is rethrown unchecked
                    // on the main thread.
                    throw new RuntimeException(ex);
                }
            }
        }
    }
}
