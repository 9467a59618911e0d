/*
 * Runs a meeting entry form: it loads the employee's dates from the server, shows the start and
 * end time for the chosen date, loads names for the chosen option, and submits the filled form.
 * All server calls go through one RequestTask. startRequest stores the request kind in the shared
 * REQUEST_TYPE field, doInBackground calls the matching fetch or submit method, and onPostExecute
 * reads the same field to update the spinners, the time fields or the result message. The
 * background methods pass results back only through fields: the date and name lists,
 * strDateApiResponce and strResponseFromUrl.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.DropDownItem;

import app.api.MyVisitEntryApi;

import app.ui.dialogs.AlertDialogHelper;

import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMeetingsActivity extends Activity {
    private Spinner mDateSpinner;
    private Spinner mOptionsSpinner;
    private Spinner mNamesSpinner;
    private Spinner mPurposeSpinner;

    private TextView mTvTitle;
    private TextView mStartTime;
    private TextView mEndTime;

    private EditText mEmailId;
    private EditText mMobileNumber;

    private Button mBtnHeader, mBtnSubmit;

    /**
     * Only validateSelections writes this: a chosen date sets it to true, and each later check can
     * only set it back to false, so it ends true only when every spinner is off its placeholder.
     */
    public static boolean allSelected = false;

    /**
     * Map displayed text to the code sent to the server; for example "Lead" gives "02". mNamesList
     * is filled by fetchNames, and its keys also become the names spinner's entries.
     */
    private HashMap mOptionsList = new HashMap<>();
    private HashMap mPurposeList = new HashMap<>();
    private HashMap mNamesList = new HashMap<>();

    private ArrayList mNamesSpinner_names = null;
    /**
     * Parallel lists: index i of the date texts and index i of the IDs describe the same spinner
     * row, so a spinner position can be used directly on the ID list.
     */
    private ArrayList mDateSpinner_date = null;
    private ArrayList mDateSpinner_ID = null;
    private ArrayList hold_Agent_email = null;

    private String strEmpcd = "";
    private String strSelectedDateID = "";
    private String strSelectedDate = "";
    private String strSelectedOptionID = "";
    private String strSelectedOptionValue = "";

    //Request type
    private int REQUEST_TYPE = -1;
    /**
     * REQUEST_TYPE is -1 until the first startRequest; these values are compared against it both
     * before and after the background work.
     */
    private int REQUEST_DATES = 1;
    private int REQUEST_DETAILS = 2;
    private int REQUEST_SUBMIT = 3;
    private int REQUEST_NAMES = 4;

    /**
     * strResponseFromUrl holds the submit reply; strDateApiResponce holds the raw details reply,
     * and fetchDetails sets it to null when the call throws.
     */
    private String strResponseFromUrl = null;
    private String strDateApiResponce = "";

    //Date
    private ArrayList dropDownList = new ArrayList<>();

    /**
     * One task per request; the request kind is not passed in but read from REQUEST_TYPE.
     */
    public class RequestTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog mDialog;

        @Override
        protected String doInBackground(Context... params) {
            try {
                // Exceptions in the fetch methods are swallowed, so onPostExecute still runs and
                // shows whatever the shared lists and fields hold.
                if (REQUEST_TYPE == REQUEST_DATES) {
                    Log.d("", "GET_DATES : " + REQUEST_DATES);
                    try {
                        fetchDates();

                    } catch (Exception e) {
                    }
                } else if (REQUEST_TYPE == REQUEST_DETAILS)
                    fetchDetails();
                else if (REQUEST_TYPE == REQUEST_NAMES) {
                    try {
                        fetchNames();
                    } catch (Exception e) {
                    }
                } else if (REQUEST_TYPE == REQUEST_SUBMIT)
                    submitMeeting();

            } catch (Exception e) {
            }
            // The result string is not used; data reaches onPostExecute through the activity's
            // fields.
            return "";
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            // Dismissed first so that the dialog also closes when the branch below shows an alert
            // or restarts the activity.
            mDialog.dismiss();

            if (REQUEST_TYPE == REQUEST_DATES) {
                populateSpinner(mDateSpinner, mDateSpinner_date);

            } else if (REQUEST_TYPE == REQUEST_DETAILS) {
                // Cleared first, so a failed or empty answer for this date shows no earlier date's times.
                mStartTime.setText("");
                mEndTime.setText("");
                if (strDateApiResponce != null) {
                    Log.d("", "strDateApiResponce :: " + strDateApiResponce);

                    JSONObject jsonObject = null;
                    try {
                        // An empty or non-JSON response, or a missing "starttime" or "end_time"
                        // key, throws JSONException here, and the time fields stay empty.
                        jsonObject = new JSONObject(strDateApiResponce);

                        String starttime = jsonObject.getString("starttime");
                        String endtime = jsonObject.getString("end_time");

                        // getString only throws for a missing key, so this check stops the time
                        // fields from being filled when either value is a JSON null.
                        if (!jsonObject.isNull("starttime") && !jsonObject.isNull("end_time")) {
                            mStartTime.setText(starttime);
                            mEndTime.setText(endtime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("", "Couldn't get any data from the url");
                }

            } else if (REQUEST_TYPE == REQUEST_NAMES) {
                populateSpinner(mNamesSpinner, mNamesSpinner_names);

            } else if (REQUEST_TYPE == REQUEST_SUBMIT) {
                Log.e("", "response status :: " + strResponseFromUrl);
                // Only the exact reply "5000" counts as success; any other text, including null,
                // is shown to the user in an alert.
                if (!("5000".equals(strResponseFromUrl))) {
                    AlertDialogHelper.showAlert(MyMeetingsActivity.this, "Alert", "resposnse :: " + strResponseFromUrl, true);
                } else {
                    Toast.makeText(MyMeetingsActivity.this, "Meetings entry submitted", Toast.LENGTH_SHORT).show();
                    // Reloading the screen clears every spinner and field, ready for the next
                    // entry.
                    restartActivity();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot change the form while a request is running.
            mDialog = new ProgressDialog(MyMeetingsActivity.this);
            mDialog.setMessage("Please wait.....");
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    /**
     * Runs on the background thread and stores the server reply in strResponseFromUrl; if building
     * the request or the call fails, the field keeps its earlier value.
     */
    private void submitMeeting() {
        try {
            JSONObject Obj = new JSONObject();
            Obj.put("Date", strSelectedDate);
            Obj.put("Email", mEmailId.getText().toString());
            Obj.put("Empcd", strEmpcd);
            Obj.put("MobileNo", mMobileNumber.getText().toString());
            // Name and Option send the mapped codes from the lookup maps, while Purpose sends the
            // spinner's displayed text.
            Obj.put("Name", mNamesList.get(mNamesSpinner.getSelectedItem().toString()));
            Obj.put("Option", mOptionsList.get(mOptionsSpinner.getSelectedItem().toString()));
            Obj.put("Purpose", mPurposeSpinner.getSelectedItem().toString());
            Obj.put("activityId", strSelectedDateID);

            Log.d("", "Obj.ToString message:: " + Obj.toString());
            MyVisitEntryApi context = new MyVisitEntryApi();
            strResponseFromUrl = context.getVisitStatus(Obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the type before execute, because both task phases read it from the field.
     */
    private void startRequest(int type) {
        REQUEST_TYPE = type;
        new RequestTask().execute();
    }

    /**
     * Builds the date spinner lists; if the server call fails, the lists hold only the "Date"
     * placeholder.
     */
    private void fetchDates() {
        MyVisitEntryApi context = new MyVisitEntryApi();
        try {
            JSONObject Obj = new JSONObject();
            Obj.put("Empcd", strEmpcd);
            Obj.put("ID", "10");
            dropDownList.addAll(context.getDropDownList(Obj));
            Log.d("", "dateModelList ::::::: " + dropDownList.size());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The placeholder takes index 0 in both lists so that positions line up: with two server
        // items, the texts are ["Date", t1, t2] and the IDs are ["Date", id1, id2], and position 2
        // gives id2.
        mDateSpinner_date.add("Date");
        mDateSpinner_ID.add("Date");

        for (DropDownItem dateModel : (ArrayList<DropDownItem>) dropDownList) {
            Log.d("", "dateModel.getDrp_text() ::::::: " + dateModel.getText());
            mDateSpinner_date.add(dateModel.getText());
            mDateSpinner_ID.add(dateModel.getId());
        }
    }

    private void fetchNames() {
        MyVisitEntryApi context = new MyVisitEntryApi();
        try {
            JSONObject Obj = new JSONObject();
            Obj.put("Empcd", strEmpcd);
            Obj.put("ID", strSelectedOptionID);
            // Cleared first so that names from an earlier option do not stay behind when a new
            // option is chosen.
            mNamesList.clear();
            mNamesList.putAll(context.getVisitMap(Obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The names come from HashMap keys, so their order after the "Name" placeholder is not
        // fixed and can differ between runs. A new list, so only the chosen option's names show.
        mNamesSpinner_names = new ArrayList();
        mNamesSpinner_names.add("Name");
        for (Object o : mNamesList.entrySet()) {
            HashMap.Entry pair = (HashMap.Entry) o;
            mNamesSpinner_names.add((String) pair.getKey());
        }
    }

    /**
     * Asks for the times of the chosen date; onPostExecute parses the reply into the start and end
     * fields.
     */
    private void fetchDetails() {
        MyVisitEntryApi context = new MyVisitEntryApi();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Date", strSelectedDate);
            obj.put("Empcd", strEmpcd);
            obj.put("activityId", strSelectedDateID);
            strDateApiResponce = context.saveVisit(obj);

        } catch (Exception e) {
            e.printStackTrace();
            // null tells onPostExecute to skip parsing and only log.
            strDateApiResponce = null;
        }
    }


    /**
     * Texts here must match the option spinner's entries exactly, since the listener and
     * submitMeeting look them up by the selected text.
     */
    private void initOptionMaps() {
        mOptionsList.put("Employee", "01");
        mOptionsList.put("Lead", "02");
        mOptionsList.put("Account", "03");


        mPurposeList.put("Payment", "01");
        mPurposeList.put("customer complaints", "02");
        mPurposeList.put("New Business Development", "03");
        mPurposeList.put("Way Bill collection", "06");
        mPurposeList.put("Party Bill submission", "07");
        mPurposeList.put("Sign Ack collection", "08");
        mPurposeList.put("Regular Visit", "09");
        mPurposeList.put("Follow Up", "10");
    }

    private void populateSpinner(Spinner spinner, ArrayList list) {
        Log.d("initSpinner", "spinner : , list: " + list);
        // The overridden methods only call the superclass, so rows use the custom_spinner layout
        // and the open list uses the platform dropdown layout.
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, list) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * CLEAR_TOP together with finish leaves one fresh instance of this screen, whose onCreate
     * loads the dates again.
     */
    private void restartActivity() {
        Intent i = new Intent();
        i.setClass(this, MyMeetingsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    private void initViews() {

        // Defaults to null when no employee code is stored; the value is sent as "Empcd" in every
        // request.
        strEmpcd = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnHeader = (Button) findViewById(R.id.btn_header);

        mTvTitle.setText("My Meetings");
        mBtnHeader.setVisibility(View.GONE);

        mDateSpinner = (Spinner) findViewById(R.id.spinner_date);
        mStartTime = (TextView) findViewById(R.id.start_time);
        mEndTime = (TextView) findViewById(R.id.end_time);

        mOptionsSpinner = (Spinner) findViewById(R.id.spinner_option);
        mNamesSpinner = (Spinner) findViewById(R.id.spinner_names);

        mEmailId = (EditText) findViewById(R.id.email);
        mMobileNumber = (EditText) findViewById(R.id.mobile);
        mPurposeSpinner = (Spinner) findViewById(R.id.spinner_purpose);


        mBtnSubmit = (Button) findViewById(R.id.srv_submit);


        mDateSpinner_date = new ArrayList();
        mDateSpinner_ID = new ArrayList();

        mNamesSpinner_names = new ArrayList();
        // The placeholder shows until an option's names load, so the checks find a selection.
        mNamesSpinner_names.add("Name");
        // The placeholder shows until an option is picked, so validateSelections always finds an
        // item to read.
        populateSpinner(mNamesSpinner, mNamesSpinner_names);

        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View view, final int position, long id) {

                // Guards the index lookup until the date lists hold entries.
                if (mDateSpinner_ID.size() > 0) {
                    strSelectedDateID = (String) mDateSpinner_ID.get((position));
                    strSelectedDate = mDateSpinner.getSelectedItem().toString();

                    // A spinner reports its first item when the adapter is set, so the placeholder
                    // check stops a details request for "Date".
                    if (!strSelectedDate.equals("Date"))
                        startRequest(REQUEST_DETAILS);

                    Log.d("", "strSelectedDateID : " + strSelectedDateID + " Name : " + strSelectedDate);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The option code is stored before the names request is started, because
                // fetchNames sends it as "ID".
                strSelectedOptionID = (String) mOptionsList.get(mOptionsSpinner.getSelectedItem().toString());
                strSelectedOptionValue = mOptionsSpinner.getSelectedItem().toString();
                if (!strSelectedOptionValue.equalsIgnoreCase("Option"))
                    startRequest(REQUEST_NAMES);

                Log.d("", "strSelectedOptionID : " + strSelectedOptionID + " strSelectedOptionValue : " + strSelectedOptionValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only submits when every selection check passes; otherwise the checks have
                // already shown their alerts.
                if (validateSelections() == true)
                    startRequest(REQUEST_SUBMIT);
            }
        });
    }

    /**
     * Every check runs even after one fails, so several alerts can open at once; for example, with
     * no date and no purpose chosen, two alerts show and false is returned.
     */
    private boolean validateSelections() {


        // Only this check can set the flag to true, so it must stay first.
        if (!(mDateSpinner.getSelectedItem().toString().equalsIgnoreCase("Date")))
            allSelected = true;
        else {
            allSelected = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please select date .", true);
        }

        if (mOptionsSpinner.getSelectedItem().toString().equalsIgnoreCase("Option")) {
            allSelected = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please select option .", true);
        }

        if (mNamesSpinner.getSelectedItem().toString().equalsIgnoreCase("Name")) {
            allSelected = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please select name .", true);
        }

        if (mPurposeSpinner.getSelectedItem().toString().equalsIgnoreCase("Purpose")) {
            allSelected = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please select purpose .", true);
        }

        return allSelected;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_entry);
        // The order matters: the option maps are filled before any listener reads them, and
        // initViews creates the date lists and reads the employee code before the dates request
        // uses them.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initOptionMaps();
        // The task's onPostExecute runs on the main thread and fills mDateSpinner from
        // mDateSpinner_date, which initViews creates and which fetchDates fills; initViews also
        // reads the employee code that fetchDates sends, so it runs first.
        initViews();
        startRequest(REQUEST_DATES);
    }
}
