/*
 * Records a visit to one suggested customer. onCreate reads the employee code and the customer
 * from the intent, wires the pickers and spinners, then starts VisitTask for the initial load.
 * Each VisitTask does one network step off the main thread and binds its result: dates and
 * purposes first, outcomes once a purpose is picked, statuses once an outcome is picked, and
 * finally the submit. The code maps link each spinner's shown text back to the code that is sent,
 * so a spinner's items and its map must come from the same load.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import AlviDor.Activity_My_Visit_Entry.MyVisitEntry_List;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import app.api.VisitEntryApi2;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;
import preferences.PrefKeys;

/**
 * Visit entry for a suggested visit. SuggestedVisitActivity opens it with the customer's name
 * ("listItemText") and code ("strCustomerCode"); the visit is saved for that customer, related to
 * "Suggested Visit" (08), through the same /MYvisitEntry_Insert call and purpose, outcome and
 * status chain as the visit entry screen, and the visit list opens after a successful save.
 */
public class SuggesionEntrySave extends Activity {

    private static final String SUGGESTED_VISIT = "08";

    private TextView customerText, startTimeText, endTimeText, nextVisitDateText;
    private Spinner dateSpinner, purposeSpinner, outcomeSpinner, statusSpinner;
    private EditText remarksEdit;

    /**
     * customerName and customerCode come only from the intent and go unchanged into the submit
     * request. purposeId and outcomeId hold the codes of the current selections, which the next
     * load uses as its parent.
     */
    private String employeeCode, customerName, customerCode, purposeId, outcomeId;
    /**
     * Set by submitVisit on the background thread and read in onPostExecute. If the call throws,
     * it keeps its earlier value, which is null before any reply.
     */
    private String submitResponse;

    /** Text shown in a spinner to the code sent for it. */
    private HashMap dateMap = new HashMap();
    private HashMap purposeCodes = new HashMap();
    private HashMap outcomeCodes = new HashMap();
    private HashMap statusCodes = new HashMap();

    /**
     * These ids tell VisitTask which step to run. They are compared by value, and any id other
     * than the first three runs the submit.
     */
    private int initialLoadTask = 1, outcomeLoadTask = 2, statusLoadTask = 3, submitTask = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggesion_entry_save);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Null when no employee code is stored; it is sent as is in the date and submit requests.
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        customerName = getIntent().getStringExtra("listItemText");
        customerCode = getIntent().getStringExtra("strCustomerCode");

        ((TextView) findViewById(R.id.suggesion_entry_title)).setText("Suggested Visit Entry");
        customerText = findViewById(R.id.suggesion_entry_customer);
        dateSpinner = findViewById(R.id.suggesion_entry_date_spinner);
        startTimeText = findViewById(R.id.suggesion_entry_start_time);
        endTimeText = findViewById(R.id.suggesion_entry_end_time);
        purposeSpinner = findViewById(R.id.suggesion_entry_purpose_spinner);
        outcomeSpinner = findViewById(R.id.suggesion_entry_outcome_spinner);
        statusSpinner = findViewById(R.id.suggesion_entry_status_spinner);
        nextVisitDateText = findViewById(R.id.suggesion_entry_next_visit);
        remarksEdit = findViewById(R.id.suggesion_entry_remarks);
        Button submitButton = findViewById(R.id.suggesion_entry_submit);
        ImageButton backButton = findViewById(R.id.suggesion_entry_back);
        ImageButton homeButton = findViewById(R.id.suggesion_entry_home);

        customerText.setText(customerName);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuggesionEntrySave.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(startTimeText);
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(endTimeText);
            }
        });
        nextVisitDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(SuggesionEntrySave.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The month arrives zero-based, hence the plus one. Day and month are
                        // padded to two digits and the year to four, giving dd/MM/yyyy text.
                        nextVisitDateText.setText(String.format("%02d/%02d/%04d", day, month + 1, year));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Keeps past days out of the picker while today, one second after the minimum,
                // stays selectable.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        // Picking a purpose loads its outcomes, and picking an outcome loads its statuses.
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real choice loads outcomes. purposeId
                // is still refreshed from the map on every selection.
                purposeId = (String) purposeCodes.get(purposeSpinner.getSelectedItem().toString());
                if (position > 0) {
                    new VisitTask(outcomeLoadTask).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        outcomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: a real outcome choice loads its statuses, with
                // outcomeId as the parent.
                outcomeId = (String) outcomeCodes.get(outcomeSpinner.getSelectedItem().toString());
                if (position > 0) {
                    new VisitTask(statusLoadTask).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    new VisitTask(submitTask).execute();
                }
            }
        });

        // Dates and purposes load once on creation; outcomes and statuses wait for the selections
        // above.
        new VisitTask(initialLoadTask).execute();
    }

    private void pickTime(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // hour is the 0-23 hour of day and minute is not padded, so 14:05 is written "14:5
                // PM" and 9:30 as "9:30 AM".
                target.setText(hour + ":" + minute + " " + (hour >= 12 ? "PM" : "AM"));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /** Fills codes from the request's reply and returns the spinner items, placeholder first. */
    private ArrayList loadStatusMap(HashMap codes, String placeholder, String usedFor, String parentId) {
        // Cleared first, so a failed request leaves only the placeholder and no stale codes from a
        // previous parent.
        codes.clear();
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("Tokenno", "OK");
            requestObj.put("Statususedfor", usedFor);
            requestObj.put("RelatedTo", "VisitPurpose");
            requestObj.put("ParentID", parentId);
            // The map's keys are the names shown in the spinner, and its values are the codes
            // sent.
            codes.putAll(new VisitEntryApi2().getVisitStatusMap(requestObj));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList names = new ArrayList();
        names.add(placeholder);
        // HashMap keys come out in no set order, so the items need not follow the reply's order.
        // Only the placeholder is fixed at index 0, which the validation and the listeners rely
        // on.
        names.addAll(codes.keySet());
        return names;
    }

    private ArrayList loadDates() {
        dateMap.clear();
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("Empcd", employeeCode);
            requestObj.put("ID", "10");
            dateMap.putAll(new VisitEntryApi2().getVisitDropDownMap(requestObj));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList names = new ArrayList();
        names.add("Date");
        names.addAll(dateMap.keySet());
        return names;
    }

    private void submitVisit() {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("Empcd", employeeCode);
            // Sends the chosen date's text itself, not its value from dateMap.
            requestObj.put("Date", dateSpinner.getSelectedItem().toString());
            requestObj.put("startTime", startTimeText.getText().toString());
            requestObj.put("endTime", endTimeText.getText().toString());
            requestObj.put("customerCode", customerCode);
            requestObj.put("customerName", customerName);
            requestObj.put("visitRelated", SUGGESTED_VISIT);
            // Each code is looked up by the spinner's shown text, in the map filled by the same
            // load that built that spinner.
            requestObj.put("visitPurpose", purposeCodes.get(purposeSpinner.getSelectedItem().toString()));
            requestObj.put("visitOutCome", outcomeCodes.get(outcomeSpinner.getSelectedItem().toString()));
            requestObj.put("visitNextDate", nextVisitDateText.getText().toString());
            requestObj.put("visitRemarks", remarksEdit.getText().toString().trim());
            requestObj.put("Status", statusCodes.get(statusSpinner.getSelectedItem().toString()));
            requestObj.put("activityId", "");
            // Runs on the background thread. Only the reply text is kept, and onPostExecute
            // decides what it means.
            submitResponse = new VisitEntryApi2().submitVisitUpdate(requestObj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Only the first failing check shows its alert. */
    private boolean validateForm() {
        String message = null;
        // Position 0 is the placeholder and -1 means nothing is selected, so both fail the check.
        if (dateSpinner.getSelectedItemPosition() <= 0) {
            message = "Please select date .";
        } else if (startTimeText.getText().toString().isEmpty()) {
            message = "Please select Start Time .";
        } else if (endTimeText.getText().toString().isEmpty()) {
            message = "Please select End Time .";
        } else if (purposeSpinner.getSelectedItemPosition() <= 0) {
            message = "Please select Purpose.";
        } else if (outcomeSpinner.getSelectedItemPosition() <= 0) {
            message = "Please select Visit Outcome.";
        } else if (statusSpinner.getSelectedItemPosition() <= 0) {
            message = "Please select Status Outcome.";
        } else if (remarksEdit.getText().toString().trim().length() == 0) {
            // Remarks are trimmed, so spaces alone count as empty; the submit sends the same
            // trimmed text.
            message = "Please fill the remark.";
        }
        if (message != null) {
            AlertDialogHelper.showAlert(this, "Alert", message, true);
        }
        return message == null;
    }

    private void bindSpinner(Spinner target, ArrayList items) {
        // Setting a new adapter resets the spinner to position 0, which its selection listener
        // then reports.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        target.setAdapter(adapter);
    }

    private void goToVisitList() {
        Intent intent = new Intent(this, MyVisitEntry_List.class);
        // CLEAR_TOP reuses a visit list already in the back stack, and finish removes this form so
        // Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Runs one request off the main thread and binds its result. */
    private class VisitTask extends AsyncTask<Void, Void, ArrayList[]> {
        private final int task;
        private ProgressDialog progressDialog;

        VisitTask(int task) {
            this.task = task;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SuggesionEntrySave.this);
            progressDialog.setMessage("Please wait.....");
            // Not cancelable, so the user cannot act on the form while a request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList[] doInBackground(Void... params) {
            if (task == initialLoadTask) {
                // Both requests run one after the other inside this single task: lists[0] holds
                // the dates and lists[1] the purposes.
                return new ArrayList[]{loadDates(), loadStatusMap(purposeCodes, "Purpose", "Purpose", "01")};
            } else if (task == outcomeLoadTask) {
                return new ArrayList[]{loadStatusMap(outcomeCodes, "Visit Outcome", "OutCome", purposeId)};
            } else if (task == statusLoadTask) {
                return new ArrayList[]{loadStatusMap(statusCodes, "Status", "Status", outcomeId)};
            }
            // Reached only for the submit id. It returns null, and the result travels through
            // submitResponse instead.
            submitVisit();
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList[] lists) {
            // Dismissed before anything else, so the dialog closes on every path, including the
            // error alerts.
            progressDialog.dismiss();
            if (task == initialLoadTask) {
                bindSpinner(dateSpinner, lists[0]);
                bindSpinner(purposeSpinner, lists[1]);
            } else if (task == outcomeLoadTask) {
                bindSpinner(outcomeSpinner, lists[0]);
            } else if (task == statusLoadTask) {
                bindSpinner(statusSpinner, lists[0]);
            } else if (submitResponse == null || submitResponse.isEmpty()) {
                AlertDialogHelper.showAlert(SuggesionEntrySave.this, "Alert", "Connection error", true);
            } else if (submitResponse.equalsIgnoreCase("Visit Entry Sucessfully Done")) {
                SoundAlertDialog.showAlert(SuggesionEntrySave.this, "Visit Entry Successfully Done", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The form is left only after the user acknowledges the success alert.
                        goToVisitList();
                    }
                });
            } else {
                AlertDialogHelper.showAlert(SuggesionEntrySave.this, "Alert", submitResponse, true);
            }
        }
    }
}
