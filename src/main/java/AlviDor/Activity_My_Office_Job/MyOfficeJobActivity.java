/*
 * Lets an employee record an office job (a date, a job type, from and to times, a count and a
 * description, plus a report and a branch for the report job type), sends it to the server, and
 * lists the job sheet rows that come back with the jobs. Every network load or submit goes through
 * startTask, which stores the request kind in TYPE and runs an OfficeJobTask. Its doInBackground
 * calls the matching load method off the main thread, and onPostExecute fills spinners or rows
 * from the fields that method left behind. Loads chain: onCreate loads dates, filling the date
 * spinner selects its first date, and that selection loads jobs. Choosing the report job type
 * loads reports and branches. Submit runs only after validateInput has copied the form into the
 * fields that submitOfficeJob puts into the request.
 */
package AlviDor.Activity_My_Office_Job;

import model.DropDownItem;

import models.JobSheetModel;

import app.api.VisitEntryApi;
import app.api.VisitEntryApi2;

import preferences.PrefKeys;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;
import app.ui.dialogs.FullScreenDialog;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOfficeJobActivity extends Activity
{
    Spinner jobType,reportType,branchSelect;
    EditText customerName,description,edittxt_count;
    private TextView fromHour,toHour,txt_Title;
    private Button submit;
    private Button imgbtn_add;

    private int year, month, day;
    Spinner sp_job;
    private int hour;
    private int minute;
    private int fhour;
    private int fminute;
    private int thour;
    private int tminute;
    /**
     * Static, so its last value is shared by every instance of this screen; validateInput sets it
     * on each call and returns it.
     */
    public static boolean valid;
    /**
     * Employee code read from preferences in onCreate, null if none is stored; every request sends
     * it.
     */
    private String EmpCd;
    /**
     * Request kind for the next OfficeJobTask. It is a field, not a task argument, so
     * doInBackground and onPostExecute each branch on the value it holds when they run; -1 matches
     * no branch.
     */
    private int TYPE = -1;
    private int TYPE_DATES = 1;
    private int TYPE_JOBS = 2;
    private int TYPE_REPORTS = 3;
    private int TYPE_SUBMIT = 4;
    /**
     * Maps from the text shown in a spinner to the id the server expects: job description to
     * JobID, report name to report id, and branch name to branch code. Loads add with putAll and
     * never clear, so entries from an earlier load stay and a repeated key takes the newer id.
     */
    private HashMap<String,String> hmap_jobs=new HashMap<String,String>();
    private HashMap<String,String> hmap_Reports=new HashMap<String,String>();
    private HashMap<String,String> hmap_branch=new HashMap<String,String>();
    private LinearLayout toplayout;
    /**
     * Spinner contents, each rebuilt on every load with a placeholder at index 0 ("Job", "Report",
     * "Branch") followed by the map keys in HashMap iteration order, which need not match the
     * server's order.
     */
    private ArrayList<String> jobsList=null;
    private ArrayList<String> reportList=null;
    private ArrayList<String> branchList=null;
    /**
     * These values are copied from the form by validateInput and read by submitOfficeJob on the
     * background thread.
     */
    private String dateVal="";
    private String MeetingHead="";
    private String jobid="";
    /**
     * Reportid and brcode default to the four-letter text "null", not a Java null, and are sent
     * that way when no report or branch applies.
     */
    private String Reportid="null";
    private String fromtime="";
    private String totime="";
    private String brcode="null";
    private String brcd="";
    private String edtcount="";
    private String strCustomername="";
    // Raw response of the jobs request
    private String jobsResponse;
    // Response of the submit request
    private String jsonResponse=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_office_job);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EmpCd = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE,null);
        // The task is started before setupViews assigns the views. This works because
        // onPostExecute runs on the main thread only after onCreate has returned, and by then
        // setupViews has run.
        startTask(TYPE_DATES);
        setupViews();
    }

    /**
     * Runs on the background thread for TYPE_SUBMIT. Builds the request body from the fields that
     * validateInput filled and stores the server's reply text in jsonResponse, which onPostExecute
     * compares with the success message. If anything throws, the error is printed and jsonResponse
     * keeps its previous value.
     */
    private void submitOfficeJob()
    {
        try
        {

            JSONObject obj = new JSONObject();
            obj.put("Empcd", EmpCd);
            // Date carries the displayed text of the chosen date item, not the matching entry from
            // dateValues.
            obj.put("Date", dateVal);
            obj.put("Description", MeetingHead);
            obj.put("Empcd", EmpCd);
            obj.put("Jobid", jobid);
            obj.put("Reportid", Reportid);
            obj.put("Start_Time", fromtime);
            obj.put("End_Time", totime);
            obj.put("branch", brcode);
            // brcd is the current branch from preferences and is sent alongside the chosen report
            // branch, which goes in branch.
            obj.put("brcd", brcd);
            obj.put("count", edtcount);
            obj.put("personname", strCustomername);
            Log.d("","Obj.ToString message:: "+obj.toString());

            VisitEntryApi getvisitlist = new VisitEntryApi();
            // A failure here leaves jsonResponse unchanged.
            jsonResponse = getvisitlist.fetchVisitMessage(obj);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets TYPE, then starts a new task; the task's onPreExecute shows the full-screen progress
     * dialog before any work begins.
     */
    private void startTask(int taskType)
    {
        TYPE = taskType;
        OfficeJobTask jobTask = new OfficeJobTask();
        jobTask.execute();
    }

    /**
     * Runs in the background for TYPE_REPORTS, after loadReports. It requests the dropdown with
     * flag B, adds the branch name to code pairs to hmap_branch, and rebuilds branchList from all
     * map keys. If the request fails, the list still gets the placeholder plus any keys from
     * earlier loads.
     */
    private void loadReportsAndBranches()
    {
        VisitEntryApi getvisitlist = new VisitEntryApi();

        try
        {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", EmpCd);
            obj.put("Flag", "B");
            // Adds to entries from earlier loads rather than replacing them.
            hmap_branch.putAll(getvisitlist.fetchDropdown(obj));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        branchList=new ArrayList<String>();
        branchList.add("Branch");
        for(HashMap.Entry<String, String> entry : hmap_branch.entrySet())
        {
            String branchName = entry.getKey();
            branchList.add(branchName);
        }
    }

    /**
     * Dates from the server: date_list holds the shown texts and dateValues the matching values at
     * the same indexes, both with the "Date" placeholder at index 0.
     */
    private ArrayList<DropDownItem> dateModels = new ArrayList<>();
    private ArrayList<String> date_list = null;
    private ArrayList<String> dateValues = null;

    /**
     * Runs in the background for TYPE_DATES. It asks for dropdown list 10 for the employee,
     * appends the results to dateModels, then builds the two parallel lists. With two items
     * returned, date_list is [Date, first text, second text], and onPostExecute selects index 1.
     */
    private void loadDates()
    {
        VisitEntryApi2 getvisitlist = new VisitEntryApi2();

        try
        {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", EmpCd);
            obj.put("ID", "10");
            // dateModels is never cleared, so a second call would append the same dates again.
            dateModels.addAll(getvisitlist.getVisitDropDownList(obj));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        date_list = new ArrayList<>();
        dateValues = new ArrayList<>();

        date_list.add("Date");
        dateValues.add("Date");
        for (DropDownItem dateModel : dateModels)
        {
            Log.d("","dateModel.getDrp_text() ::::::: " + dateModel.getText());
            date_list.add(dateModel.getText());
            dateValues.add(dateModel.getValue());
        }
    }

    /**
     * Runs in the background for TYPE_JOBS and is started each time a date is selected. One
     * response carries both the Jobs array, parsed into hmap_jobs, and the JobSheet array, parsed
     * into the rows that appendJobRows shows.
     */
    private void loadJobs()
    {
        VisitEntryApi getvisitlist = new VisitEntryApi();

        try
        {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", EmpCd);
            // The request always sends an empty Date, so the date selected in the spinner does not
            // change what is asked for.
            obj.put("Date", "");
            jobsResponse = getvisitlist.fetchVisitStatus(obj);
            hmap_jobs.putAll(parseJobs(jobsResponse));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The list is replaced with a new one built from the raw response. If the request failed,
        // jobsResponse keeps its previous value, and while it is still null the list is kept.
        if (jobsResponse != null)
        {
            this.myOfficeJobModellist = parseJobSheets(jobsResponse);
        }
        jobsList=new ArrayList<String>();
        jobsList.add("Job");

        for(HashMap.Entry<String, String> entry : hmap_jobs.entrySet())
        {
            String job = entry.getKey();
            jobsList.add(job);
        }
    }

    private void loadReports()
    {
        VisitEntryApi getvisitlist = new VisitEntryApi();

        try
        {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", EmpCd);
            obj.put("Flag", "R");
            hmap_Reports.putAll(getvisitlist.fetchDropdown(obj));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        reportList=new ArrayList<String>();
        reportList.add("Report");
        for(HashMap.Entry<String, String> entry : hmap_Reports.entrySet())
        {
            String className = entry.getKey();
            reportList.add(className);
        }
    }

    /**
     * Finds the views, sets the title text, hides the add button and attaches every listener. It
     * also stores today's year, month and day from the calendar in fields.
     */
    private void setupViews() {
        // Current branch code from preferences, null if none is stored; it is sent as brcd on
        // submit.
        brcd=ApplicationClass.getInstance().getPreferences().getString("Currbrcd",null);
        txt_Title=(TextView)findViewById(R.id.txt_title);
        imgbtn_add=(Button)findViewById(R.id.imgbtn_add);
        txt_Title.setText("My Office Job");
        imgbtn_add.setVisibility(View.GONE);
        jobType=(Spinner)findViewById(R.id.jobs_types);
        // Shows or hides the report, branch and customer name inputs according to the job type
        // text, and loads reports and branches for the report type. Matching ignores case, so the
        // "Job" placeholder at index 0 takes the "JOb" branch and hides all three. Any name not
        // listed falls to the last branch with the same result. reportType, branchSelect and
        // customerName are assigned further down, before this spinner can first receive its jobs
        // list.
        jobType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String spin = jobType.getSelectedItem().toString();
                if (spin.equalsIgnoreCase("Automail/Online Report"))
                {
                    reportType.setVisibility(View.VISIBLE);
                    branchSelect.setVisibility(View.VISIBLE);
                    customerName.setVisibility(View.GONE);
                    // A new load starts each time this type is chosen. The lists are rebuilt from
                    // the maps, which keep earlier entries.
                    startTask(TYPE_REPORTS);
                }
                else if (spin.equalsIgnoreCase("Discussion"))
                {
                    reportType.setVisibility(View.GONE);
                    branchSelect.setVisibility(View.GONE);
                    customerName.setVisibility(View.VISIBLE);
                }
                else if (spin.equalsIgnoreCase("Tele Marketing"))
                {
                    reportType.setVisibility(View.GONE);
                    branchSelect.setVisibility(View.GONE);
                    customerName.setVisibility(View.VISIBLE);
                }
                else if (spin.equalsIgnoreCase("Customer Calling Regularly"))
                {
                    reportType.setVisibility(View.GONE);
                    branchSelect.setVisibility(View.GONE);
                    customerName.setVisibility(View.VISIBLE);
                }
                else if (spin.equalsIgnoreCase("Tele Calling"))
                {
                    reportType.setVisibility(View.GONE);
                    branchSelect.setVisibility(View.GONE);
                    customerName.setVisibility(View.VISIBLE);
                }
                else if (spin.equalsIgnoreCase("JOb"))
                {
                    reportType.setVisibility(View.GONE);
                    branchSelect.setVisibility(View.GONE);
                    customerName.setVisibility(View.GONE);
                }
                else
                {
                    reportType.setVisibility(View.GONE);
                    branchSelect.setVisibility(View.GONE);
                    customerName.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        reportType=(Spinner)findViewById(R.id.report_type);
        branchSelect=(Spinner)findViewById(R.id.report_branch);
        sp_job=(Spinner)findViewById(R.id.Job_dates);
        customerName=(EditText)findViewById(R.id.edittxt_customer_name);
        fromHour=(TextView)findViewById(R.id.edittxt_form_date);
        toHour=(TextView)findViewById(R.id.edittxt_to_date);
        edittxt_count=(EditText)findViewById(R.id.edittxt_count);
        description=(EditText)findViewById(R.id.description);
        submit=(Button)findViewById(R.id.submit);
        toplayout=(LinearLayout)findViewById(R.id.toplayout);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Any date selection, including the placeholder at index 0, starts a jobs load that
        // rebuilds jobType's list and the job rows.
        sp_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                startTask(TYPE_JOBS);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        // Opens a time picker at the current time. The chosen 24-hour time is kept in fhour and
        // fminute for the to-time check. The text shows the 24-hour value without zero padding
        // plus AM or PM, so 14:05 appears as "14:5 PM".
        fromHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                TimePickerDialog tpd = new TimePickerDialog(MyOfficeJobActivity.this, new TimePickerDialog.OnTimeSetListener()
                {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute)
                    {
                        String satur;
                        satur = hour < 12 ? "AM" : "PM";
                        fhour = hour;
                        fminute=minute;
                        fromHour.setText(hour + ":" + minute + " " + satur);

                    }
                }, hour, minute, false);
                tpd.show();
            }
        });
        // Accepts a to time only if it lies at least two minutes and at most two hours after the
        // from time. Otherwise a toast is shown and the text keeps its previous value.
        toHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                TimePickerDialog tpd = new TimePickerDialog(MyOfficeJobActivity.this, new TimePickerDialog.OnTimeSetListener()
                {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute)
                    {
                        Date d1 = null;
                        Date d2 = null;

                        String satur;
                        satur = hour < 12 ? "AM" : "PM";
                        thour = hour;
                        tminute=minute;
                        // Both times are parsed as HH:mm on the same day, so their difference is a
                        // plain count of milliseconds within that day.
                        DateFormat formatter = new SimpleDateFormat("HH:mm");
                        try
                        {
                            d1 = formatter.parse(fhour + ":" + fminute);
                            d2 = formatter.parse(thour + ":" + tminute);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        String SDate = fhour + ":" + fminute;
                        Log.d("", "SDate" + SDate);
                        // fhour and fminute stay 0 until a from time is picked, so "0:0" means
                        // none was picked yet, or midnight was picked.
                        if (SDate.equalsIgnoreCase("0:0"))
                        {
                            Toast.makeText(MyOfficeJobActivity.this, "Please Select From time First", Toast.LENGTH_LONG).show();
                        }
                        int compareResult = d1.compareTo(d2);
                        // in milliseconds
                        long diff = d2.getTime() - d1.getTime();
                        // MINUTES.toMinutes returns its argument unchanged, so minut is still the
                        // millisecond difference and 120000 below is two minutes. From 10:00 to
                        // 11:30 gives 5,400,000, which passes both checks. From 9:00 to 12:00
                        // gives 10,800,000, over the 7,200,000 limit. A to time earlier than the
                        // from time gives a negative value and the first toast.
                        long minut = TimeUnit.MINUTES.toMinutes(diff);

                        if(minut < 120000)
                        {
                            Toast.makeText(MyOfficeJobActivity.this, "TO time should be greater than 2 minuts", Toast.LENGTH_SHORT).show();
                        }
                        else if (diff > 2 * 60 * 60 * 1000)
                        {
                            Toast.makeText(MyOfficeJobActivity.this, "TO time should not be greater than 2 hrs", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            toHour.setText(hour + ":" + minute + " " + satur);
                        }
                    }
                }, hour, minute, false);
                tpd.show();
            }
        });
        // The submit task starts only when validateInput returns true; otherwise the alert for the
        // first failed check is shown.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(validateInput())
                {
                    startTask(TYPE_SUBMIT);
                }
            }
        });
        ImageButton imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        ImageButton btn_drawer=(ImageButton)findViewById(R.id.imgbtn_drawer);
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        // Opens the navigation drawer screen with CLEAR_TOP, so if that screen is already in the
        // task's back stack, the screens above it, this one included, are removed.
        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(MyOfficeJobActivity.this, Activity_Navigation_Drawer.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Used for the date spinner; it sets the adapter and then moves the selection past the
     * placeholder.
     */
    private void fillSpinnerSelect(Spinner spinner, ArrayList<String> list)
    {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, list) {
        };

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        // Index 0 is the "Date" placeholder, so this selects the first loaded date, if any. Setting
        // the selection fires sp_job's listener, which starts the jobs load, so the jobs list always
        // follows the dates list.
        if (list.size() > 1) spinner.setSelection(1);
    }

    /**
     * Used for the job type spinner; it sets no selection itself.
     */
    private void fillSpinner(Spinner spinner, ArrayList<String> list)
    {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, list) {
        };

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Used for the report and branch spinners. Both overrides return the superclass view
     * unchanged, so rows look the same as with fillSpinner.
     */
    private void fillSpinnerWithViews(Spinner spinner, ArrayList<String> list)
    {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,list)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Reads the Jobs array into a map keyed by JobDesc with JobID as the value, the form that the
     * job spinner and validateInput look up by shown text. A null response gives an empty map, and
     * a JSON error returns the entries parsed before it. Two jobs with the same description keep
     * only the later id.
     */
    private HashMap<String, String> parseJobs(String jsonResponse)
    {
        HashMap<String, String> jobIdsMap=new HashMap<String, String>();
        Log.d("","Response:> " + jsonResponse);

        if (jsonResponse != null)
        {
            try
            {
                JSONObject jsonObj = new JSONObject(jsonResponse);
                // Getting JSON Array node
                JSONArray cast = jsonObj.getJSONArray("Jobs");
                Log.d("", "cast.size " + cast.length());

                for (int i = 0; i < cast.length(); i++) {
                    JSONObject c = cast.getJSONObject(i);
                    String EmpCode = c.getString("JobDesc");
                    String EmpName = c.getString("JobID");
                    jobIdsMap.put(EmpCode,EmpName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.d("","Couldn't get any data from the url");
        }
        Log.d("","hmColleagueNames.size"+jobIdsMap.size());

        return jobIdsMap;
    }

    /**
     * Job sheet rows shown by appendJobRows. loadJobs replaces this list on the background thread;
     * onPostExecute and the row click handlers read it on the main thread.
     */
    ArrayList<JobSheetModel> myOfficeJobModellist = new ArrayList<>();

    /**
     * Builds one JobSheetModel per JobSheet entry. All six fields are read with getString, so a
     * missing field throws and the rows built so far are returned. A missing or null JobSheet, or
     * a response that is not a JSON object, gives an empty list.
     */
    private ArrayList<JobSheetModel> parseJobSheets(String jsonResponse)  {
        ArrayList<JobSheetModel> arrayList = new ArrayList<>();

        try {
            JSONObject mainObject = new JSONObject(jsonResponse);
            if (!mainObject.isNull("JobSheet")) {
                arrayList.clear();
                JSONArray jsonArray = mainObject.getJSONArray("JobSheet");
                if (jsonArray.length() > 0)
                {
                    Log.d("","jsonArray.length() :: " + jsonArray.length());
                    for (int i=0; i < jsonArray.length(); i++) {

                        JSONObject detailsObject = (JSONObject)jsonArray.get(i);
                        Log.d("","detailsObject :: " + detailsObject);

                        String jobDate = detailsObject.getString("JobDate");
                        String jobTime = detailsObject.getString("JobTime");
                        String jobCount = detailsObject.getString("JobCount");
                        String callTime = detailsObject.getString("CallTime");
                        String jobDesc = detailsObject.getString("JobDescription");
                        String jobName = detailsObject.getString("JobName");

                        JobSheetModel jobSheetModel = new JobSheetModel();
                        jobSheetModel.setJobDate(jobDate);
                        jobSheetModel.setJobTime(jobTime);
                        jobSheetModel.setJobCount(jobCount);
                        jobSheetModel.setCallTime(callTime);
                        jobSheetModel.setJobDescription(jobDesc);
                        jobSheetModel.setJobName(jobName);

                        arrayList.add(jobSheetModel);
                    }//end of for loop
                }
            } else {
                Log.d("","Couldn't get any data from the url");
            }

            Log.d("","arrayList" + arrayList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Opens the job list screen and finishes this one, so going back does not return to the
     * submitted form.
     */
    private void openJobList()
    {
        Intent k = new Intent();
        k.setClass(this, Activity_MyOfficeJobList.class);
        k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(k);
        finish();
    }

    /**
     * Copies the form into the submit fields, then runs the checks in order and stops at the first
     * failure with an alert. jobid is looked up in hmap_jobs by the selected text, so the
     * placeholder gives null. Customer name is required only for Discussion and Tele Calling,
     * although the field is also shown for Tele Marketing and Customer Calling Regularly.
     */
    private boolean validateInput()
    {
        String spin=jobType.getSelectedItem().toString();
        dateVal=sp_job.getSelectedItem().toString();
        jobid=hmap_jobs.get(jobType.getSelectedItem().toString());
        String spinreport ="";
        String brochspinner ="";
        // isShown() is true only if the view and all its ancestors are visible, so report and
        // branch ids are read only for the report job type. Otherwise Reportid and brcode are
        // the text "null".
        Reportid="null";
        brcode="null";
        if(reportType.isShown()&&branchSelect.isShown())
        {
            spinreport=reportType.getSelectedItem().toString();
            brochspinner=branchSelect.getSelectedItem().toString();
            if(hmap_Reports.get(reportType.getSelectedItem().toString())!=null)
            {
                Reportid=hmap_Reports.get(reportType.getSelectedItem().toString());
            }
            if(hmap_branch.get(branchSelect.getSelectedItem().toString())!=null)
            {
                brcode=hmap_branch.get(branchSelect.getSelectedItem().toString());
            }

        }
        // frmtime is later compared with "hh" and ttime with "mm", ignoring case; any other text,
        // including a picked time, passes those checks.
        String frmtime=fromHour.getText().toString();
        String ttime=toHour.getText().toString();
        // The count check below rejects only an empty text or exactly "0", so text such as "00"
        // passes.
        edtcount=edittxt_count.getText().toString();
        strCustomername=customerName.getText().toString();
        fromtime=fromHour.getText().toString();
        totime=toHour.getText().toString();
        MeetingHead=description.getText().toString();
        // Checks the spinner text directly, so only the "Date" placeholder fails here.
        if(sp_job.getSelectedItem().toString().equals("Date"))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please select date .", true);
        }
        else  if(spin.equals("Job"))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please select Job .", true);
        }
        else if(spin.equals("Automail/Online Report")&&spinreport.equals("Report"))
        {
            Reportid="null";
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please select Report .", true);
        }
        else if(spin.equals("Automail/Online Report")&& brochspinner.equals("Branch"))
        {
            brcode="null";
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please select branch .", true);
        }
        else if(spin.equals("Discussion")&&customerName.getText().toString().equals(""))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please enter customer name .", true);
        }
        else if(spin.equals("Tele Calling")&&customerName.getText().toString().equals(""))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please enter customer name .", true);
        }
        else if(frmtime.equalsIgnoreCase("hh"))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please select Hours .", true);
        }
        else if(ttime.equalsIgnoreCase("mm"))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please select Minutes .", true);
        }
        else if(edittxt_count.getText().toString().equalsIgnoreCase("")||edittxt_count.getText().toString().equalsIgnoreCase("0"))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please enter count, It should be Minimum 1 .", true);
        }
        else if(description.getText().toString().equalsIgnoreCase(""))
        {
            valid = false;
            AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "Please enter description .", true);
        }
        else
        {
            valid=true;
        }
        return valid;
    }

    /**
     * Populate the layout with the JobSheetModel data
     */
    public void appendJobRows()
    {
        // Clear the layout first
        toplayout.removeAllViews();
        // Clears and rebuilds every row from myOfficeJobModellist. With an empty list the layout
        // is only cleared. It is called after both the dates load and the jobs load.
        Log.d("CreateAndAppendListLayout()","CreateAndAppendListLayout()");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        if (myOfficeJobModellist.size() > 0) {
            Log.d("CreateAndAppendListLayout()","myOfficeJobModellist.size() :: " + myOfficeJobModellist.size());
            for (JobSheetModel myOfficeJobModel: myOfficeJobModellist) {
                String dateView= myOfficeJobModel.getJobDate();
                String timeview= myOfficeJobModel.getJobTime();
                String countview= myOfficeJobModel.getJobCount();
                String DescView= myOfficeJobModel.getJobName();

                View listLayout = inflater.inflate(R.layout.myoffice_job_listitem, null);
                // Getting the views of the row
                TextView jobdatetxt = (TextView) listLayout.findViewById(R.id.jobdate);
                TextView jobtimetxt = (TextView) listLayout.findViewById(R.id.jobdetailtime);
                TextView jobcounttxt = (TextView) listLayout.findViewById(R.id.jobcount);
                TextView jobeditxt = (TextView) listLayout.findViewById(R.id.jobName);

                jobdatetxt.setText(dateView);
                jobtimetxt.setText(timeview);
                jobcounttxt.setText(countview);
                jobeditxt.setText(Html.fromHtml("<u>" + DescView + "</u>"));
                // The row's list index becomes the view id, so the shared click handler can find
                // the row's description through v.getId().
                jobeditxt.setId(myOfficeJobModellist.indexOf(myOfficeJobModel));

                // To show the description on click
                jobeditxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Get the position
                        int pos = v.getId();
                        // Get the description by position
                        String descr = myOfficeJobModellist.get(pos).getJobDescription();

                        // Open an alert dialog with the selected description
                        AlertDialog alertDialog = new AlertDialog.Builder(MyOfficeJobActivity.this).create();
                        alertDialog.setTitle("Description");
                        // The description is rendered as HTML, the same way the job name is
                        // underlined above.
                        alertDialog.setMessage(Html.fromHtml(descr));
                        alertDialog.setIcon(android.R.drawable.ic_dialog_info);

                        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.show();
                    }
                });

                toplayout.addView(listLayout);
            }
        }
    }

    /**
     * Runs one request kind per execution, chosen by TYPE. Results pass through activity fields
     * rather than the task's return value, which is always the empty string.
     */
    public class OfficeJobTask extends AsyncTask<Context,String,String>
    {
        @Override
        protected String doInBackground(Context... params)
        {
            String responseData = "";

            try
            {
                // An exception that escapes a load method is caught here, and onPostExecute still
                // runs and dismisses the dialog.
                if (TYPE == TYPE_DATES) {
                    loadDates();
                }
                else if (TYPE == TYPE_JOBS) {
                    loadJobs();
                }
                else if (TYPE == TYPE_REPORTS) {
                    loadReports();
                    loadReportsAndBranches();
                }
                else if (TYPE == TYPE_SUBMIT) {
                    submitOfficeJob();
                }
            } catch (Exception e)
            {
            }

            return responseData;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            //Show progressbar
            FullScreenDialog.showDialog(MyOfficeJobActivity.this);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread: dismisses the progress dialog, then updates views from what
            // the background step stored.
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();

            if (TYPE == TYPE_DATES) {
                // Filling the date spinner selects the first date, which in turn starts the jobs
                // load.
                fillSpinnerSelect(sp_job,date_list);
                appendJobRows();
            }
            else if (TYPE == TYPE_JOBS)
            {
                fillSpinner(jobType,jobsList);
                appendJobRows();
            }
            else if (TYPE == TYPE_REPORTS)
            {
                fillSpinnerWithViews(reportType,reportList);
                fillSpinnerWithViews(branchSelect,branchList);
            }
            else if (TYPE == TYPE_SUBMIT)
            {
                Log.e("","response status :: " + jsonResponse);
                // Success is recognised only by this exact reply text, ignoring case. Any other
                // reply, including null, is shown in an alert.
                if ("Jobsheet inserted Sucessfully Done !".equalsIgnoreCase(jsonResponse)) {
                    SoundAlertDialog.showAlert(MyOfficeJobActivity.this, "Office Job submitted", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The job list opens only when the success alert's button is pressed.
                            openJobList();
                        }
                    });
                }
                else {
                    AlertDialogHelper.showAlert(MyOfficeJobActivity.this, "Alert", "resposnse :: " + jsonResponse, true);
                }
            }
        }


    }

}
