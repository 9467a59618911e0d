/*
 * Shows the signed-in employee's office job requests in a RecyclerView. On create and on each
 * swipe-to-refresh, a background task fetches the requests, parses the JSON array into
 * JobRequestItem objects and hands them to a JobRequestAdapter. When the array is empty, the
 * no-records image is shown instead. The floating button opens the request form, and a successful
 * submit there leads back to this list. The from and to date fields only collect dates through a
 * picker; the task reads pendingAction, which startLoad sets before each execute.
 */
package AlviDor.Activity_My_Office_job_Entry_Request;

import jobrequest.JobRequestAdapter;
import jobrequest.JobRequestItem;

import app.api.LeadApi;
import preferences.PrefKeys;
import app.ui.dialogs.FullScreenDialog;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Office_Job_Entry_Request_List extends AppCompatActivity {

    private int pendingAction = -1;
    private int loadAction = 1;

    private String employeeCode;
    /**
     * Raw reply of the list call, or null when the call threw. It is written on the background
     * thread and read in onPostExecute.
     */
    private String responseJson;

    private FloatingActionButton floatadd;
    /**
     * Rows shared with the adapter created in onPostExecute. The list is cleared and refilled in
     * place on every load.
     */
    private ArrayList jobList = new ArrayList();

    private RecyclerView recyclerView;
    private TextView titletext;
    private Button titlebtn;

    ImageView norec;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText et_from_date;
    private EditText et_to_date;

    /**
     * The task checks pendingAction in doInBackground and onPostExecute, so it is set before
     * execute.
     */
    private void startLoad(int action) {
        pendingAction = action;
        new LoadJobsTask().execute();
    }

    private void showDatePicker(TextView fromTV) {
        // The picker always opens on today's date, not on the date already in the field.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog sdrDatePickerDialog = new DatePickerDialog(Activity_Office_Job_Entry_Request_List.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // Shown as dd/MM/yyyy
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : Integer.valueOf(dayOfMonth).toString();
                // DatePicker months are zero-based, hence the +1. For example, dayOfMonth 5 and
                // monthOfYear 0 give "05/01/" followed by the year.
                int monthNumber = monthOfYear + 1;
                String month = monthNumber < 10 ? "0" + monthNumber : Integer.valueOf(monthNumber).toString();
                fromTV.setText(day + "/" + month + "/" + year);

            }
        }, year, month, day);
        sdrDatePickerDialog.show();

    }

    private void fetchJobs() {
        LeadApi api = new LeadApi();

        try {
            JSONObject json = new JSONObject();
            json.put("Empcd", employeeCode);
            // Date and Purpose are always sent empty. Dates chosen in the from and to fields are
            // not passed to this request.
            json.put("Date","");
            json.put("Purpose","");
            responseJson = api.getOfficeJobDetails(json);

        } catch (Exception ex) {
            // null marks a failed call, and onPostExecute then shows "No response from server".
            responseJson = null;
        }
    }
    private void initViews() {
        employeeCode = ApplicationClass.getInstance().getPreferences()
                 .getString(PrefKeys.employeeCodeKey, null);
        floatadd = findViewById(R.id.fab4);
        titletext =  findViewById(R.id.textView8);
        titlebtn = findViewById(R.id.button);
        recyclerView =  findViewById(R.id.my_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        norec = findViewById(R.id.norec);

        et_from_date= findViewById(R.id.et_from_date);
        et_to_date = findViewById(R.id.et_to_date);

        titletext.setText("My Office Job Request List");
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        floatadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent();
                phoneIntent.setClass(Activity_Office_Job_Entry_Request_List.this, Activity_Office_Job_Entry_Request.class);
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(phoneIntent);
            }
        });

        et_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_from_date);
            }
        });

        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_to_date);
            }
        });
        ImageButton btnBack = findViewById(R.id.imgMenu);
        ImageButton btnHome = findViewById(R.id.imgCart);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Office_Job_Entry_Request_List.this.onBackPressed();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Office_Job_Entry_Request_List.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is hidden right after the load starts; the full-screen
                // dialog shows progress instead.
                swipeRefreshLayout.setColorSchemeColors(Color.GREEN);
                startLoad(loadAction);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_job_entry_request_list);

        initViews();
        // onCreate runs initViews first, so the views the task touches exist before this first
        // load.
        startLoad(loadAction);
    }

    private class LoadJobsTask extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_Office_Job_Entry_Request_List.this);
        }
        @Override
        protected String doInBackground(Context... contexts) {
            try {

                if (pendingAction == loadAction) {
                    fetchJobs();
                }
                return "";
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            FullScreenDialog.dismissDialog();
            // Rows are emptied and the adapter is notified before parsing, so old rows do not stay
            // after a failed or empty load.
            jobList.clear();
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            try {

                if (pendingAction == loadAction) {
                    if (responseJson != null) {
                        // The response must be a JSON array of objects. A missing field makes
                        // getString throw, and that shows an error toast.
                        JSONArray jsonArray = new JSONArray(responseJson);
                        // An empty array shows the no-records image. The list was already emptied
                        // above, so nothing old shows with it.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                 JSONObject jsonObject=jsonArray.getJSONObject(i);

                                String AppRemarks = jsonObject.getString("AppRemarks");
                                String Empcd = jsonObject.getString("Empcd");
                                String Purpose = jsonObject.getString("Purpose");
                                String Remarks = jsonObject.getString("Remarks");
                                String ReqDate = jsonObject.getString("ReqDate");
                                String ReqID = jsonObject.getString("ReqID");
                                String Status = jsonObject.getString("Status");
                                JobRequestItem model;
                                // All seven fields are read as strings and passed to
                                // JobRequestItem in this fixed order.
                                model = new JobRequestItem(AppRemarks,Empcd,Purpose,Remarks,ReqDate,ReqID,Status);
                                jobList.add(model);
                            }
                            norec.setVisibility(View.GONE);
                            // A new adapter is attached on each successful load, and the
                            // no-records image is hidden.
                            JobRequestAdapter jobRequestAdapter = new JobRequestAdapter(Activity_Office_Job_Entry_Request_List.this, jobList);
                            recyclerView.setAdapter(jobRequestAdapter);
                        } else {
                            norec.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The no-records image keeps its earlier visibility here.
                        Toast.makeText(Activity_Office_Job_Entry_Request_List.this, "No response from server", Toast.LENGTH_SHORT).show();

                    }

                }

            } catch (Exception ex) {
                // If parsing fails partway, rows already added are removed again, so the list
                // never shows a partial result.
                jobList.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                Toast.makeText(Activity_Office_Job_Entry_Request_List.this, "Could not load requests", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
