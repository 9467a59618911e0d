/*
 * Lets an employee log a work activity and see the activities already recorded for today. onCreate
 * reads the employee code from shared preferences, wires the form in initViews, fills the subject
 * map, and starts ActivityTimeLoader. That loader posts the code and today's date through
 * postRequest, parses the returned "Showtime" array into activityRecords, and renders each entry
 * with showActivities. The submit button stays disabled until validateForm sees a date, both
 * times, a description and a real subject. Pressing it runs ActivitySubmitTask, which sends the
 * form through postActivity and reopens this screen when the returned status matches.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ActivityRecord;
import app.api.LeadApi;
import app.api.NetworkUtils;
import app.ui.dialogs.AlertDialogHelper;
import preferences.PrefKeys;

public class MyNewActivityActivity extends Activity {

    private TextView titleText;
    private Button submitButton;
    TextView dateText;
    TextView startTimeText;
    TextView endTimeText;
    private int pickYear;
    private int pickMonth;
    private int pickDay;
    private int pickHour;
    private int pickMinute;
    private String empCode;
    private Spinner subjectSpinner;
    TextView descriptionEdit;
    /**
     * Maps each spinner label to the subject code sent to the server; a label not in the map, such
     * as the "Subject" placeholder, looks up as null.
     */
    private HashMap subjectCodes = new HashMap();
    /**
     * Written by postActivity on the worker thread and read in ActivitySubmitTask.onPostExecute;
     * if the call throws it keeps its previous value, which is null at first.
     */
    private String responseStatus = null;

    private Button hiddenButton;
    /**
     * Raw picker values for the current form; they default to 0, and the end-time check reads a
     * start of 0:0 as "no start picked".
     */
    private int startHour,startMinute,endHour,endMinute;
    private LinearLayout activityContainer;
    /**
     * Holds ActivityRecord items parsed by ActivityTimeLoader and read by showActivities; an
     * online load empties it before fetching.
     */
    ArrayList activityRecords=new ArrayList();
    /**
     * Last response body read by postRequest; the same string is also returned to the caller.
     */
    private String response = "";

    /**
     * Re-runs validateForm on each change to the description so the submit button tracks the form.
     */
    TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			validateForm();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			
		}
	};

    private void disableSubmit() {
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);
        }

    private void submitActivity() {
        new  ActivitySubmitTask().execute();
    }

    private void enableSubmit() {
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        submitButton.setAlpha(1.0f);
        }

    /**
     * Enables submit only when all four text fields are non-empty and the spinner has moved off
     * the "Subject" placeholder; any other state disables it. It runs after every input change and
     * once at the end of initViews.
     */
    private void validateForm() {

        if (dateText.getText().length() > 0 && startTimeText.getText().length()>0
                && endTimeText.getText().length()>0
                && descriptionEdit.getText().length()>0
                && !(subjectSpinner.getSelectedItem().toString().equals("Subject"))) {
            enableSubmit();
            return;
        }

        disableSubmit();
    }

    /**
     * Keys must match the spinner item text exactly, because postActivity looks codes up by
     * getSelectedItem().toString().
     */
    private void initSubjectCodes() {
        subjectCodes.put("Market Visit","01");
        subjectCodes.put("Payment Collection","02");
        subjectCodes.put("Survey for Customer","03");
        subjectCodes.put("Planning & Budgeting","04");
        subjectCodes.put("Quotation Prepared","05");
        subjectCodes.put("Email","08");
        subjectCodes.put("Meeting","09");
        subjectCodes.put("Send Letter","10");
        subjectCodes.put("Others","11");
    }

    /**
     * Finds the views, prefills today's date, attaches the pickers, watchers and submit handler,
     * then sets the initial button state. It must run before anything reads dateText,
     * startTimeText, endTimeText, descriptionEdit or subjectSpinner.
     */
    private void initViews() {
        submitButton = (Button) findViewById(R.id.submit_but);
        titleText = (TextView) findViewById(R.id.titletxttabs);
        hiddenButton = (Button) findViewById(R.id.bt_dummy);
        titleText.setText("My Activity");
        hiddenButton.setVisibility(View.GONE);
        activityContainer = (LinearLayout) findViewById(R.id.myactivityLayout);


        subjectSpinner = (Spinner) findViewById(R.id.subject_spinnter);
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                validateForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The prefilled date is zero-padded dd-MM-yyyy, but dates chosen in the picker below are
        // written without padding.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());

        dateText = (TextView) findViewById(R.id.date_txt);
        dateText.setText(formattedDate);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at today's date each time, not at the date already shown in
                // dateText.
                Calendar c = Calendar.getInstance();
                pickYear = c.get(Calendar.YEAR);
                pickMonth = c.get(Calendar.MONTH);
                pickDay =  c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(MyNewActivityActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, and nothing is padded.
                                // For example, day 5 with month index 2 writes text starting
                                // "5-3-", followed by the year.
                                dateText.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                validateForm();

                            }
                        }, pickYear, pickMonth, pickDay);
                datePickerDialog.show();
            }
        });

        startTimeText = (TextView) findViewById(R.id.start_time_txt);
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens at the current time. The false argument selects 12-hour
                // display, but onTimeSet still receives the hour as 0–23.
                pickHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickMinute = calendar.get(Calendar.MINUTE);
                TimePickerDialog tp = new TimePickerDialog(MyNewActivityActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                            	 startHour = hour;
                            	 startMinute = minute;
                                 // The text is unpadded, so 9 and 5 give "9:5". postActivity sends
                                 // this exact string as StartTime.
                                 startTimeText.setText(hour + ":" + minute);
                                 validateForm();
                            }
                        },pickHour,pickMinute,false);
                tp.show();
            }
        });

        endTimeText = (TextView) findViewById(R.id.end_time_txt);
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                pickHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickMinute = calendar.get(Calendar.MINUTE);
                TimePickerDialog tp = new TimePickerDialog(MyNewActivityActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                endHour = hour;
                                endMinute = minute;
                                
                                // Both times are parsed with HH:mm onto the same base day so they
                                // compare directly. For example, a start of 9:30 and an end of
                                // 9:15 give d1 after d2, so the end is rejected.
                                DateFormat df = new SimpleDateFormat("HH:mm");
								Date d1 = null;
								Date d2 = null;
								try {
									d1 = df.parse(startHour+":"+startMinute);
									d2 = df.parse(endHour+":"+endMinute);
								} catch (ParseException e) {
									e.printStackTrace();
								}
                                String sDate = startHour+":"+startMinute;
                        		Log.d("", "SDate"+sDate);

                                // If no start was picked, both fields are still 0 and sDate is
                                // "0:0". A start picked at exactly midnight produces the same
                                // string and is handled the same way.
                                if (sDate.equalsIgnoreCase("0:0")) {

    								Toast.makeText(MyNewActivityActivity.this, "Please Select From time First",
    										Toast.LENGTH_LONG).show();
    							} else if (d1.compareTo(d2) >= 0) {

    								Toast.makeText(MyNewActivityActivity.this, "TO time should be greater than In time",
    										Toast.LENGTH_SHORT).show();
    							}
                                else 
                                endTimeText.setText(hour + ":" + minute);
                                // This runs in all three branches, since only the setText belongs
                                // to the else.
                                validateForm();
                            }
                        },pickHour,pickMinute,false);
                tp.show();
            }
        });

        descriptionEdit = (EditText) findViewById(R.id.activity_desc_edt);
        descriptionEdit.addTextChangedListener(textWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitActivity();
            }
        });
        // The date is prefilled, so the button still starts disabled until both times, a
        // description and a subject are set.
        validateForm();
    }

    /**
     * Reopens this screen with FLAG_ACTIVITY_CLEAR_TOP and finishes the current instance. The form
     * resets and onCreate starts ActivityTimeLoader again, which reloads the activity list.
     */
    private void restartActivity() {
        Intent intent = new Intent();
        intent.setClass(MyNewActivityActivity.this, MyNewActivityActivity.class);
        intent.putExtra("position", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the JSON body from the form and stores the API status in responseStatus. It runs on
     * the worker thread of ActivitySubmitTask and sends the mapped subject code, not the label.
     * Any exception is printed and leaves responseStatus unchanged.
     */
    private void postActivity() {
        try {
            JSONObject obj = new JSONObject();
            // If empCode is null, org.json's put removes the key, so Empcd is left out of the
            // body.
            obj.put("Empcd", empCode);
            obj.put("Description", descriptionEdit.getText().toString().trim());
            obj.put("StartTime", startTimeText.getText().toString().trim());
            obj.put("EndTime", endTimeText.getText().toString().trim());
            obj.put("Subject", subjectCodes.get(subjectSpinner.getSelectedItem().toString()));
            obj.put("activityDate", dateText.getText().toString().trim());
            Log.d("", "Obj.ToString message:: " + obj.toString());

            LeadApi api = new LeadApi();
            responseStatus = api.getActivityStatus(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, runs postActivity off the main thread, then acts on
     * responseStatus back on the main thread.
     */
    public class ActivitySubmitTask extends AsyncTask<Context, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context ...params) {
            try {
                postActivity();
            } catch (Exception e) {

            }
            // The return value is unused; the outcome reaches onPostExecute through the
            // responseStatus field.
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("","response status :: "+responseStatus);
            // Only the exact string "5000" restarts the screen. Any other value, including null,
            // is shown in an alert dialog.
            if ("5000".equals(responseStatus)) {
                restartActivity();
            } else {
                AlertDialogHelper.showAlert(MyNewActivityActivity.this,"Alert","resposnse :: "+responseStatus,true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyNewActivityActivity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Fetches the recorded activities for one employee and date. When offline, onPreExecute shows
     * a toast and cancels the task. Otherwise it clears activityRecords, shows a progress dialog
     * and sets url, and onPostExecute parses the reply and renders it.
     */
    public class ActivityTimeLoader extends AsyncTask<Context, String, String> {
        ProgressDialog progressDialog;
        Context context;
        String url;
        /**
         * Shadows the activity's own empCode field; the constructor argument is what gets posted.
         */
        String empCode;
        String activityDate;
        

        public ActivityTimeLoader(Context context, String empCode,String activityDate) {
            this.empCode = empCode;
            this.activityDate = activityDate;
            this.context = context;
        }

        @Override
        protected String doInBackground(Context ...params) {
            // url is set only in the online branch of onPreExecute, so it is null until then.
            return postRequest(url, empCode,activityDate);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result means postRequest caught an exception and returned null.
            if (result == null) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast toast = Toast.makeText(MyNewActivityActivity.this, "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                try {
                    JSONObject jsonSummary = new JSONObject(result.toString());
                    // A missing or null "Showtime" key adds no records; showActivities then adds
                    // no rows.
                    if (!jsonSummary.isNull("Showtime")) {
                        JSONArray jsonArray = jsonSummary.getJSONArray("Showtime");
                        if (jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length();i++) {
                                // Each element must carry all five keys. getString throws on a
                                // missing key, and the catch below keeps the records already added
                                // before that element.
                                JSONObject record = (JSONObject) jsonArray.get(i);
                                String strDate = record.getString("activityDate");
                                String strSTime = record.getString("starttime");
                                String strETime = record.getString("endtime");
                                String strSubject = record.getString("activitydesc");
                                String strShowTime = record.getString("showtimedesc");


                                ActivityRecord tmp = new ActivityRecord();
                                tmp.setDate(strDate);
                                tmp.setStartTime(strSTime);
                                tmp.setEndTime(strETime);
                                tmp.setSubject(strSubject);
                                tmp.setShowTime(strShowTime);
                                activityRecords.add(tmp);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is only created when the device was online in onPreExecute
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // This runs on both the error and the success path, so the container shows whatever
            // records were collected.
            showActivities();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!NetworkUtils.isOnline(MyNewActivityActivity.this)) {
                Toast.makeText(MyNewActivityActivity.this, "Internet not Connected",
                        Toast.LENGTH_SHORT).show();
                cancel(true);
            } else {
                // Clearing here means each online load starts from an empty record list.
                activityRecords.clear();
                progressDialog = ProgressDialog.show(context, null, "Please Wait....");
                progressDialog.setCancelable(true);
                url = "https://api.example/V13/inmobi.svc/MyActivityTime";
                Log.i("**URL For Docket Tracking **", " =  "+url);
            }
        }
    }


    /**
     * Reads the stream line by line and appends "\n" after every line, including the last. The
     * stream is closed in finally. On an IOException it returns whatever text was read before the
     * error.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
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

    /**
     * POSTs {"Empcd","activityDate"} as JSON to url and returns the response body, which is also
     * stored in response. Any exception, including the IOException HttpURLConnection raises for
     * error statuses when reading the input stream, makes it return null.
     */
    public String postRequest(String url, String empCode,String activityDate) {
        HttpURLConnection conn = null;
        try {
            URL dest = new URL(url);
            conn = (HttpURLConnection) dest.openConnection();
            JSONObject obj = new JSONObject();
            obj.put("Empcd", empCode);
            obj.put("activityDate", activityDate);
            Log.d("Obj.ToString message: ", obj.toString());
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setDoOutput(true);
            conn.connect();

            //write
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            try {
                // getBytes() uses the platform default charset to encode the body.
                os.write(obj.toString().getBytes());
                os.flush();
            } finally {
                os.close();
            }

            InputStream in = conn.getInputStream();

            //read
            if( in != null ) {
                response = readStream(conn.getInputStream());
                Log.i("Result", response);
            } else {
                response = "error";
            }

            in.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return response;
    }


    /**
     * Inflates one row per record and appends it to activityContainer; an empty list adds nothing.
     * A row whose show-time text equals "NO RECORD FOUND", ignoring case, hides the time block and
     * shows the no-record label instead.
     */
    public void showActivities() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (activityRecords.size()>0) {
            for (ActivityRecord activityItem:(ArrayList<ActivityRecord>) activityRecords) {
                String strDate = activityItem.getDate();
                String strSTime = activityItem.getStartTime();
                String strETime = activityItem.getEndTime();
                String strSubject = activityItem.getSubject();
                String strShowTime = activityItem.getShowTime();
	            Log.d("MyNewActivityActivity","strDate : "+strDate + " strSTime : "+strSTime + " strETime : "+strETime + " strSubject: "+strSubject + " strShowTime: "+strShowTime);

                View myActivityItem = inflater.inflate(R.layout.my_activity_time_item,null);
                LinearLayout timeLayout = (LinearLayout) myActivityItem.findViewById(R.id.time_layout);
                TextView noRecordTxt = (TextView) myActivityItem.findViewById(R.id.no_record_txt);
                TextView startDateTxt = (TextView) myActivityItem.findViewById(R.id.start_date_txt);
                TextView startTimeTxt = (TextView) myActivityItem.findViewById(R.id.starttime_txt);
                TextView endTimeTxt = (TextView) myActivityItem.findViewById(R.id.endtime_txt);
                TextView subject = (TextView) myActivityItem.findViewById(R.id.subject_txt);
                TextView showTimeTxt = (TextView) myActivityItem.findViewById(R.id.showtime_txt);

                // The label fields are still filled below, so only the visibility differs between
                // the two kinds of row.
                if (strShowTime.equalsIgnoreCase("NO RECORD FOUND")) {
                    timeLayout.setVisibility(View.GONE);
                    noRecordTxt.setVisibility(View.VISIBLE);
                } else {
                    timeLayout.setVisibility(View.VISIBLE);
                    noRecordTxt.setVisibility(View.GONE);
                }


                startDateTxt.setText(strDate);
                startTimeTxt.setText(strSTime);
                endTimeTxt.setText(strETime);
                subject.setText(strSubject);
                showTimeTxt.setText(strShowTime);
                activityContainer.addView(myActivityItem);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // empCode is null when the preference is absent; postActivity and postRequest then omit
        // Empcd from their bodies.
        SharedPreferences sp = ApplicationClass.getInstance().getPreferences();
        empCode = sp.getString(PrefKeys.EMP_CODE,null);
        initViews();
        // The map is read only on submit, so filling it after initViews is enough.
        initSubjectCodes();


        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The loader is sent the date as dd/MM/yyyy with slashes, unlike the dashed date shown in
        // the form.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        new ActivityTimeLoader(this,empCode,formattedDate).execute();


    }

}
