/*
 * Shows and records tracking entries for one consignment, whose number comes from the launching
 * intent's "strGet" extra. onCreate starts a TrackingTask in load mode, which fetches worksheet
 * rows, a map of location names to values, and the tracking history off the main thread.
 * onPostExecute then draws these into two LinearLayouts and attaches the location names to the
 * autocomplete field. The user chooses arrival (date and time) or a diplomate location (a name
 * from the map), plus a contact time and a remark; validateForm copies the view text into fields,
 * and a submit-mode task posts them as JSON and then reloads the history. The mode lives in
 * currentAction, which the task reads both in the background and when it finishes, so it must be
 * set before execute.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import models.TrackingDetail;
import models.WorkSheetItem;

import app.api.MyCustomerApi;
import app.api.CreditEnhanceApi2;

import preferences.PrefKeys;

import app.ui.dialogs.AlertDialogHelper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicalTrackingActivity extends Activity {

    private TextView titleView;
    private Button headerButton;
    private AutoCompleteTextView locationInput;
    private RadioGroup statusGroup;
    private RadioButton diplomateRadio;
    private RadioButton arrivalRadio;
    private Button submitButton;
    private TextView arrivalLabel;
    private TextView locationLabel;
    private RelativeLayout arrivalLayout;
    private RelativeLayout locationLayout;
    private TextView arrivalDateView;
    private TextView arrivalTimeView;
    private EditText remarkInput;
    private TextView contactTimeView;
    /**
     * These are filled from the current Calendar each time a picker opens and serve only as the
     * dialog's starting value; the chosen values are written to the text views instead.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    private int pickerHour;
    private int pickerMinute;
    /**
     * Both time pickers write these, so they hold whichever of the two times was set last.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * The user id read from preferences in onCreate; it is null if nothing is stored under that
     * key, and it is sent as Entryby.
     */
    private String entryBy;
    /**
     * Stays -1 until startTask runs; TrackingTask compares it against actionLoad and actionSubmit,
     * and for any other value it does no work and renders nothing.
     */
    private int currentAction = -1;
    private int actionLoad = 1;
    private int actionRefresh = 2;
    private int actionSubmit = 3;
    /**
     * These static fields outlive the activity instance. The response fields are emptied before
     * each request, so a request that throws leaves them empty.
     */
    private static String trackingResponse;
    private static String trackingDetailsResponse;
    private static String locationText = "";
    private static String arrivalTime = "";
    private static String contactTime = "";
    private static String arrivalDate = "";
    private static String arrivalDateTime = "";
    /**
     * loadWorkSheets replaces this with a fresh list on the worker thread, and renderWorkSheets
     * reads it later on the main thread.
     */
    ArrayList workSheetList = new ArrayList();
    ArrayList trackingDetailsList = new ArrayList();
    /**
     * Maps a location name shown in the autocomplete list to the value sent as DiplomateLocation;
     * because loadLocations uses putAll, a second load merges entries into it instead of replacing
     * them.
     */
    private HashMap locationMap = new HashMap();
    /**
     * Null until loadLocations runs, after which it always holds a list, possibly an empty one.
     */
    private ArrayList locationNames = null;
    /**
     * onPostExecute compares this with "5000" to choose between the success toast and the alert;
     * it is null when the request did not complete.
     */
    private String submitStatus = null;
    /**
     * validateForm sets this to "A" for arrival or "O" for diplomate location.
     */
    String vehicleStatus = "";
    private String remark = "";
    /**
     * Set only by the diplomate branch of validateForm, from a lookup in locationMap.
     */
    private String diplomateLocation = "";
    LinearLayout listContainer;
    LinearLayout detailsContainer;

    /**
     * Runs on the worker thread after validateForm has filled the static fields. The JSON sends
     * the same intent number as both ManualThcno and thcno, an empty Location, and contactTime as
     * Entrydate.
     */
    private void submitTracking() {
        submitStatus = null;
        // This is read outside the try, so missing extras throw up to doInBackground, where the
        // exception is swallowed and the history reload after it is skipped.
        Bundle bdlGet = this.getIntent().getExtras();
        String strThcno = bdlGet.getString("strGet");
        String strdays = bdlGet.getString("strHideValue");
        try {
            JSONObject jsonObject = new JSONObject();
            // This is the date text and the time text joined by one space; for a diplomate entry
            // with both pickers unused it is a single space.
            jsonObject.put("ArrivalDate", arrivalDateTime);
            jsonObject.put("DiplomateLocation", diplomateLocation);
            jsonObject.put("Entryby", entryBy);
            jsonObject.put("Entrydate", contactTime);
            jsonObject.put("Location", "");
            jsonObject.put("ManualThcno", strThcno);
            jsonObject.put("Reason", remark);
            jsonObject.put("Vehstatus", vehicleStatus);
            jsonObject.put("days", strdays);
            jsonObject.put("thcno", strThcno);

            CreditEnhanceApi2 creditEnhanceApi = new CreditEnhanceApi2();
            // submitStatus stays null if building or sending the request throws.
            submitStatus = creditEnhanceApi.getCreditEnhanceStatus(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call builds a new task because an AsyncTask instance runs only once. currentAction is
     * shared by all tasks, so a task sees the value current when it runs and when it finishes, not
     * a copy taken at start.
     */
    private void startTask(int action) {
        currentAction = action;

        new TrackingTask(this).execute();
    }

    /**
     * A non-static inner task that reads and writes the activity's fields directly. Its Context
     * parameters and its String result carry no data.
     */
    public class TrackingTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog progressDialog;

        public TrackingTask(VehicalTrackingActivity activity) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(VehicalTrackingActivity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            // Any exception ends the rest of that branch and is swallowed; the result is "" in
            // every case.
            try {
                // Order of the load branch: worksheets first, then locations, then history. Each
                // step empties and refills its own fields, so a failed step leaves empty data
                // rather than stale data.
                if (currentAction == actionLoad) {
                    loadWorkSheets();
                    loadLocations();
                    loadTrackingDetails();
                } else if (currentAction == actionSubmit) {
                    // Reloading after the submit is what makes the new entry show up when
                    // renderTrackingDetails runs in onPostExecute.
                    submitTracking();
                    loadTrackingDetails();
                }
            } catch (Exception ex) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed before rendering, so it is gone even if rendering throws.
            progressDialog.dismiss();

            // The history is always rendered. The worksheet list and autocomplete are filled only
            // when trackingResponse is neither the literal text "null" nor empty; for example, a
            // body of "null" gives just the toast.
            if (currentAction == actionLoad) {
                renderTrackingDetails();
                if ("null".equals(trackingResponse) || "".equals(trackingResponse)) {
                    Toast.makeText(VehicalTrackingActivity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                } else {
                    // By this point locationNames holds every key of locationMap, so suggestions
                    // reflect all locations merged so far.
                    bindLocationAdapter(locationInput, locationNames);
                    renderWorkSheets();

                }

            } else if (currentAction == actionSubmit) {
                renderTrackingDetails();

                Log.e("", "response status :: " + submitStatus);

                // Only the exact string "5000" counts as success. Anything else, including null
                // when the request threw, shows the date-ordering alert.
                if ("5000".equals(submitStatus)) {
                    Toast.makeText(VehicalTrackingActivity.this,
                            "Vehical Tracking submitted", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    AlertDialogHelper.showAlert(
                            VehicalTrackingActivity.this,
                            "Alert",
                            "Current tracking date and time should always be greater than previous date and time..",
                            true);

                }
            }
        }
    }

    /**
     * Posts the intent number with a fixed token to getCreditHistory. When that throws,
     * trackingResponse stays empty, parsing then fails, and workSheetList becomes an empty list.
     */
    private void loadWorkSheets() {
        CreditEnhanceApi2 creditEnhanceApi = new CreditEnhanceApi2();
        trackingResponse = "";
        try {
            Bundle bdlGet = this.getIntent().getExtras();
            String strThcno = bdlGet.getString("strGet");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_TOKEN", "OK");
            jsonObject.put("thcno", strThcno);
            trackingResponse = creditEnhanceApi.getCreditHistory(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // clear empties the old list object before the field is pointed at the freshly parsed one.
        workSheetList.clear();
        workSheetList = parseWorkSheets(trackingResponse);
    }

    /**
     * Requests the location map with a fixed prefix and token. Names are rebuilt from every key in
     * HashMap iteration order, so their order is not defined. If the call throws, the names come
     * from whatever the map already held, which is nothing on the first load.
     */
    private void loadLocations() {
        MyCustomerApi myCustomerApi = new MyCustomerApi();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_Prefix", "MA");
            jsonObject.put("_Token", "OK");
            locationMap.putAll(myCustomerApi.getCityMap(jsonObject));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        locationNames = new ArrayList();
        for (Object o : locationMap.entrySet()) {
            Map.Entry pairs = (Map.Entry) o;
            locationNames.add(pairs.getKey());
        }
    }

    /**
     * A threshold of 1 shows matching names after the first typed character.
     */
    private void bindLocationAdapter(AutoCompleteTextView searchView, ArrayList names) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        searchView.setThreshold(1);
        searchView.setAdapter(arrayAdapter);
    }

    /**
     * Must run before any listener fires or any render reads the layouts; it binds every view and
     * hides the header back button.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.toolbarTitleView);
        headerButton = (Button) findViewById(R.id.btnBack);

        titleView.setText("Vehical Tracking Details");
        headerButton.setVisibility(Button.GONE);

        arrivalDateView = (TextView) findViewById(R.id.et_arrivaldate);
        arrivalTimeView = (TextView) findViewById(R.id.et_arrivaltime);
        contactTimeView = (TextView) findViewById(R.id.et_contacttime);

        locationLabel = (TextView) findViewById(R.id.tv_location_label);
        locationInput = (AutoCompleteTextView) findViewById(R.id.et_location);
        statusGroup = (RadioGroup) findViewById(R.id.rdoStatus);
        diplomateRadio = (RadioButton) findViewById(R.id.rdodiplomate);
        arrivalRadio = (RadioButton) findViewById(R.id.rdoarrival);
        arrivalLabel = (TextView) findViewById(R.id.tv_arrivaldate_label);
        arrivalLayout = (RelativeLayout) findViewById(R.id.rl_arrivaldate);

        remarkInput = (EditText) findViewById(R.id.et_remark);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);

        submitButton = (Button) findViewById(R.id.btn_submit);

        listContainer = (LinearLayout) findViewById(R.id.llViewDetailWorkSheet);
        detailsContainer = (LinearLayout) findViewById(R.id.worksheet_detail_header);
        // Diplomate shows the location input, label and layout. Arrival shows the arrival date
        // layout plus the location label and layout. Switching away from diplomate hides only the
        // input, so its label and layout stay visible. The time snapshots taken here are read
        // again in validateForm.
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == diplomateRadio.getId()) {
                    locationInput.setVisibility(AutoCompleteTextView.VISIBLE);
                    locationLabel.setVisibility(TextView.VISIBLE);
                    locationLayout.setVisibility(RelativeLayout.VISIBLE);
                    contactTime = contactTimeView.getText().toString();
                } else {
                    locationInput.setVisibility(AutoCompleteTextView.GONE);
                }
                if (checkedId == arrivalRadio.getId()) {
                    arrivalLayout.setVisibility(RelativeLayout.VISIBLE);
                    arrivalLabel.setVisibility(TextView.VISIBLE);
                    locationLabel.setVisibility(TextView.VISIBLE);
                    locationLayout.setVisibility(RelativeLayout.VISIBLE);
                    arrivalTime = arrivalTimeView.getText().toString();
                    contactTime = contactTimeView.getText().toString();
                } else {
                    arrivalLayout.setVisibility(RelativeLayout.GONE);
                    arrivalLabel.setVisibility(TextView.GONE);
                }
            }
        });
        // The picker opens on today's date, and setMaxDate blocks future dates.
        arrivalDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);


                final DatePickerDialog dpd = new DatePickerDialog(VehicalTrackingActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // the picker's month is zero-based
                        int month = monthOfYear + 1;
                        String strday = String.valueOf(dayOfMonth);
                        String strmonth = String.valueOf(month);
                        if (dayOfMonth < 10) {
                            strday = "0" + dayOfMonth;
                        }
                        if (month < 10) {
                            strmonth = "0" + month;
                        }
                        arrivalDateView.setText(strday + "/" + strmonth + "/" + year);
                    }
                }, pickerYear, pickerMonth, pickerDay);

                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

                dpd.show();
            }
        });
        // Opens at the current time in non-24-hour mode. The text is hourOfDay and minute written
        // as plain integers, then AM when hourOfDay is below 12, otherwise PM.
        arrivalTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                pickerHour = c.get(Calendar.HOUR_OF_DAY);
                pickerMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(VehicalTrackingActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String am_pm = (hourOfDay < 12) ? "AM" : "PM";
                                selectedHour = hourOfDay;
                                selectedMinute = minute;

                                arrivalTimeView.setText(hourOfDay + ":" + minute + " " + am_pm);
                            }
                        }, pickerHour, pickerMinute, false);

                timePickerDialog.show();
            }
        });
        // Same pattern as the arrival time picker, but the result goes into contactTimeView.
        contactTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                pickerHour = c.get(Calendar.HOUR_OF_DAY);
                pickerMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(VehicalTrackingActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String am_pm = (hourOfDay < 12) ? "AM" : "PM";
                                selectedHour = hourOfDay;
                                selectedMinute = minute;

                                contactTimeView.setText(hourOfDay + ":" + minute + " " + am_pm);
                            }
                        }, pickerHour, pickerMinute, false);

                timePickerDialog.show();
            }
        });
        // A submit task starts only when validateForm returns true, and validateForm shows its own
        // alert otherwise.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    startTask(actionSubmit);
                }
            }
        });

    }

    /**
     * Expects a root object with an "objpopup" array of objects holding five string keys. A
     * missing or null array, or text that is not valid JSON such as "", yields an empty list. A
     * missing key throws JSONException, which is caught, returning only the rows parsed before it.
     */
    private ArrayList parseWorkSheets(String response) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            JSONArray jsonArray = null;
            if (!jsonRootObject.isNull("objpopup")) {
                arrayList.clear();
                jsonArray = jsonRootObject.getJSONArray("objpopup");

                if (jsonArray.length() > 0) {
                    Log.d("", "jsonArray.length() :: " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                        Log.d("", "detailsObject :: " + detailsObject);

                        String thcno = detailsObject.getString("thcno");
                        String depdate = detailsObject.getString("Depdate");
                        String expdate = detailsObject.getString("Expdate");
                        String depdays = detailsObject.getString("Depdays");
                        String expdays = detailsObject.getString("ExpDays");

                        WorkSheetItem workSheetModel = new WorkSheetItem();
                        workSheetModel.setThcno(thcno);
                        workSheetModel.setDepDate(depdate);
                        workSheetModel.setExpDate(expdate);
                        workSheetModel.setDepDays(depdays);
                        workSheetModel.setExpDays(expdays);
                        arrayList.add(workSheetModel);
                    }
                }
            } else {
                Log.d("", "Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + arrayList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same structure and failure behaviour as parseWorkSheets, but it reads the four history keys
     * into TrackingDetail objects.
     */
    private ArrayList parseTrackingDetails(String trackingResponse) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jsonRootObject = new JSONObject(trackingResponse);
            JSONArray jsonArray = null;
            if (!jsonRootObject.isNull("objpopup")) {
                arrayList.clear();
                jsonArray = jsonRootObject.getJSONArray("objpopup");

                if (jsonArray.length() > 0) {
                    Log.d("", "jsonArray.length() :: " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                        Log.d("", "detailsObject :: " + detailsObject);
                        String days = detailsObject.getString("days");
                        String diplomateLocation = detailsObject.getString("DiplomateLocation");
                        String reason = detailsObject.getString("Reason");
                        String entryDate = detailsObject.getString("Entrydate");

                        TrackingDetail trackingDetailsModel = new TrackingDetail();
                        trackingDetailsModel.setDays(days);
                        trackingDetailsModel.setDiplomateLocation(diplomateLocation);
                        trackingDetailsModel.setReason(reason);
                        trackingDetailsModel.setEntryDate(entryDate);
                        arrayList.add(trackingDetailsModel);
                    }
                }
            } else {
                Log.d("", "Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + arrayList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Posts the intent number with a fixed token to getCreditLimit. The result is parsed as
     * history, so a failed call or an unreadable body leaves trackingDetailsList empty.
     */
    private void loadTrackingDetails() {
        CreditEnhanceApi2 creditEnhanceApi = new CreditEnhanceApi2();
        trackingDetailsResponse = "";
        try {
            Bundle bdlGet = this.getIntent().getExtras();
            String strThcno = bdlGet.getString("strGet");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_TOKEN", "OK");
            jsonObject.put("thcno", strThcno);
            trackingDetailsResponse = creditEnhanceApi.getCreditLimit(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        trackingDetailsList.clear();
        trackingDetailsList = parseTrackingDetails(trackingDetailsResponse);
    }

    /**
     * Clears the container and inflates one row per worksheet item. Each days field is left at its
     * layout default when the value contains "null" or equals "0"; for example, Depdays "3" is
     * shown, while "0" or "null" leaves the field blank.
     */
    private void renderWorkSheets() {
        listContainer.removeAllViews();
        final String TAG = "CreateAndAppendListLayout()";
        Log.d(TAG, "CreateAndAppendListLayout()");


        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView;
        if (workSheetList.size() > 0) {
            Log.d(TAG, "myOneDayWorkSheetModellist.size() :: "
                    + workSheetList.size());
            for (Object work_sheet : workSheetList) {
                WorkSheetItem list_workSheetModel = (WorkSheetItem) work_sheet;
                String strThcno = list_workSheetModel.getThcno();
                String strdep_date = list_workSheetModel.getDepDate();
                String strexp_date = list_workSheetModel.getExpDate();
                String strdep_days = list_workSheetModel.getDepDays();
                String strexp_days = list_workSheetModel.getExpDays();
                customView = inflater.inflate(R.layout.list_itemmyworksheet, null);

                TextView tv_cust_name = (TextView) customView.findViewById(R.id.ID_Thcno);
                TextView tv_dep_date = (TextView) customView.findViewById(R.id.Id_DepDate);
                TextView tv_exp_date = (TextView) customView.findViewById(R.id.Id_ExpDate);
                TextView tv_dep_days = (TextView) customView.findViewById(R.id.Id_DepDays);
                TextView tv_exp_days = (TextView) customView.findViewById(R.id.Id_ExpDays);
                if (!(strdep_days.contains("null") || strdep_days.equals("0"))) {
                    tv_dep_days.setText(strdep_days);
                }
                tv_cust_name.setText(strThcno);
                tv_dep_date.setText(strdep_date);
                tv_exp_date.setText(strexp_date);
               if (!(strexp_days.contains("null") || strexp_days.equals("0"))) {
                    tv_exp_days.setText(strexp_days);
                }
                listContainer.addView(customView);

            }
        }
    }


    /**
     * Clears the container first, so an empty list leaves no rows. All four values are set exactly
     * as received, including any literal "null".
     */
    private void renderTrackingDetails() {

        final String TAG = "CreateAndAppendListLayoutDetails()";
        Log.d(TAG, "CreateAndAppendListLayoutDetails()");


        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View customView2;
        detailsContainer.removeAllViews();
        if (trackingDetailsList.size() > 0) {
            Log.d(TAG, "arrayTrackingDetails.size() :: "
                    + trackingDetailsList.size());
            for (Object trackingDetails : trackingDetailsList) {
                TrackingDetail trackingDetailModel = (TrackingDetail) trackingDetails;
                String strDays = trackingDetailModel.getDays();
                String strDiplomateLocation = trackingDetailModel.getDiplomateLocation();
                String strReason = trackingDetailModel.getReason();
                String strEntryDate = trackingDetailModel.getEntryDate();

                customView2 = inflater.inflate(R.layout.list_tracking, null);

                TextView tv_days = (TextView) customView2.findViewById(R.id.Id_Days);
                TextView tv_diplomate = (TextView) customView2.findViewById(R.id.Id_DiplomateLocation);
                TextView tv_reason = (TextView) customView2.findViewById(R.id.Id_Reason);
                TextView tv_EntryDate = (TextView) customView2.findViewById(R.id.Id_EntryDate);

                tv_days.setText(strDays);
                tv_diplomate.setText(strDiplomateLocation);
                tv_reason.setText(strReason);
                tv_EntryDate.setText(strEntryDate);
                detailsContainer.addView(customView2);
            }
        }
    }

    /**
     * The view text is copied into the static fields before any check, so those fields change even
     * when validation fails. It returns true only when every check for the chosen status passes.
     */
    private boolean validateForm() {
        arrivalDate = arrivalDateView.getText().toString();
        arrivalTime = arrivalTimeView.getText().toString();
        remark = remarkInput.getText().toString();
        contactTime = contactTimeView.getText().toString();
        locationText = locationInput.getText().toString();
        arrivalDateTime = arrivalDate + " " + arrivalTime;
        int radioId = statusGroup.getCheckedRadioButtonId();
        if (arrivalRadio.isChecked()) {
            vehicleStatus = "A";

        }
        if (diplomateRadio.isChecked()) {
            vehicleStatus = "O";

        }


        // getCheckedRadioButtonId returns -1 when no button is checked, so this rejects a form
        // with no status selected.
        if (statusGroup.getCheckedRadioButtonId() <= 0) {
            AlertDialogHelper.showAlert(this, "Alert", "Please Select Vehical Status.", false);
            return false;
        }
        // Arrival requires the date, the time, the contact time and a remark that is not only
        // spaces; no location is checked. diplomateLocation is not reset here, so a value found in
        // an earlier diplomate validation is still sent.
        if (radioId == arrivalRadio.getId()) {

            if (arrivalTime.equalsIgnoreCase("") || arrivalDate.equalsIgnoreCase("")) {
                AlertDialogHelper.showAlert(this, "Alert", "please select Arrival Date and Time.", false);
                return false;
            }
            if (contactTime.equalsIgnoreCase("")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please select Contact Time.", false);
                return false;
            }
            if (remarkInput.getText().toString().trim().length() == 0) {
                AlertDialogHelper.showAlert(this, "Alert", "Please select Remark.", false);
                return false;
            }
        } else if (radioId == diplomateRadio.getId()) {        //Diplomatic location
            String selectedLocation = locationInput.getText().toString();
            // Only an exact key of locationMap gives a value. Any other typed text leaves
            // diplomateLocation null, and the check below rejects it as well as empty text.
            diplomateLocation = (String) locationMap.get(selectedLocation);

            if (locationText.toString().length() == 0 || diplomateLocation == null) {
                AlertDialogHelper.showAlert(this, "Alert", "Please select Diplomate Location.", false);
                return false;
            }
            if (contactTime.equalsIgnoreCase("")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please select Contact Time.", false);
                return false;
            }
            if (remarkInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please write Remark.", false);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylayout_activity_tracking);
        // Locking portrait avoids recreating the activity on rotation while a task holds
        // references to this instance's views.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        entryBy = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.KEY_USER_ID, null);
        // onPostExecute is posted to the main thread and cannot run until onCreate returns, so
        // initViews on the next line has bound the views before any rendering; the worker steps
        // touch no views.
        startTask(actionLoad);
        initViews();
    }
}
