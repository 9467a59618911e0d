/*
 * Shows a date-filtered list of office jobs for the employee stored in the app preferences.
 * Opening the screen, the refresh button and swipe-to-refresh each call fetchJobs, which runs
 * LoadJobsTask. The task shows a full-screen dialog, posts the employee code and the two date
 * fields to LeadApi off the main thread, then parses the JSON reply into Job rows for a
 * RecyclerView. The stages pass data through the shared fields requestType, responseJson and
 * jobList rather than through task parameters.
 */
package AlviDor.Activity_My_Office_Job;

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

import app.api.LeadApi;
import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.ui.dialogs.FullScreenDialog;
import officejob.Job;
import officejob.JobListAdapter;
import preferences.PrefKeys;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_MyOfficeJobList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private EditText fromDateEdit, toDateEdit;
    private TextView title;
    private ImageView emptyImage;
    private Button refreshButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from preferences in initViews before the first fetch, because every request body sends
     * it as "Empcd".
     */
    private String employeeCode;
    private String branchCode;
    /**
     * Raw reply text written by the background fetch and parsed in handleResult; it stays
     * unchanged when a non-default request type skips the fetch.
     */
    private String responseJson;
    // Only a request of the default type loads the job list
    private int requestType;
    private int defaultRequestType;
    /**
     * Reused across loads; handleResult clears it before each parse, and the adapter is built on
     * this same list.
     */
    private ArrayList jobList;

    /**
     * requestType starts at -1 so it matches no load until fetchJobs assigns one.
     */
    public Activity_MyOfficeJobList() {
        requestType = -1;
        defaultRequestType = 1;
        jobList = new ArrayList<>();
    }

    /**
     * Opens a picker at today's date and writes the choice into the given field as zero-padded
     * dd/MM/yyyy.
     */
    private void showDatePicker(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Month arrives zero-based, hence the +1. For example, day 5 with month
                        // index 2 gives "05/03/" followed by the year.
                        String formattedDate = (day < 10 ? "0" + day : day + "") + "/" +
                                ((month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "") + "/" +
                                year;
                        textView.setText(formattedDate);
                    }
                },
                year, month, day
        );
        datePickerDialog.show();
    }

    /**
     * Must set requestType before starting the task, because both the background step and the
     * result step read it.
     */
    private void fetchJobs(int requestType) {
        this.requestType = requestType;
        // A fresh task is built per call, since one AsyncTask instance can run only once. The
        // Context[] array keeps the cast in doInBackground valid.
        new LoadJobsTask().execute(new Context[0]);
    }

    /**
     * Runs on the background thread and reads the date fields directly, so it sends whatever text
     * they hold at that moment.
     */
    private void fetchJobsFromServer() {
        String fromDate;
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Empcd", employeeCode);
            // An empty field is sent as an empty string, so an unset date is passed to the server
            // as "".
            jsonObject.put("FromDate", fromDateEdit.getText().toString().equals("") ? "" : fromDateEdit.getText().toString());
            if (!toDateEdit.getText().toString().equals("")) {
                fromDate = toDateEdit.getText().toString();
            } else {
                fromDate = "";
            }
            jsonObject.put("ToDate", fromDate);
            // Rethrown failures reach loadInBackground, which sets this field to null so the
            // result step shows the no-response toast.
            responseJson = leadApi.getOfficeJobs(jsonObject);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    private void initViews() {
        title = findViewById(R.id.title);
        title.setText("My Office Job List");

        // A missing preference yields null here, and that null goes into the request.
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        emptyImage = findViewById(R.id.emptyImage);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addButton = findViewById(R.id.addButton);
        fromDateEdit = findViewById(R.id.fromDateEdit);
        toDateEdit = findViewById(R.id.toDateEdit);
        refreshButton = findViewById(R.id.refreshButton);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Loads the list once on creation with the default type, so the screen fills without user
        // action.
        fetchJobs(defaultRequestType);


        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchJobs(defaultRequestType);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Activity_MyOfficeJobList.this, MyOfficeJobActivity.class);
                // CLEAR_TOP reuses an existing MyOfficeJobActivity in the back stack instead of
                // stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Swipe, refresh button and initial load all use the default request type, so each one
        // reloads the full list for the current dates.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setColorSchemeColors(Color.GREEN);
                fetchJobs(defaultRequestType);
                // The swipe spinner stops right away, while the task is still running; the
                // full-screen dialog shows progress until handleResult dismisses it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        fromDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateEdit);
            }
        });

        toDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateEdit);
            }
        });



        ImageButton backButton = findViewById(R.id.backButton);
        ImageButton homeButton = findViewById(R.id.homeButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_MyOfficeJobList.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_office_job_list);
        initViews();
    }

    /**
     * Raw AsyncTask, so doInBackground and onPostExecute cast their arguments to the typed helper
     * methods.
     */
    private class LoadJobsTask extends AsyncTask {
        private LoadJobsTask() {
        }

        /**
         * The returned string carries no data. The job list travels through responseJson, which a
         * failed fetch sets to null.
         */
        protected String loadInBackground(Context... contextArr) {
            try {
                // Other request types skip the network call and leave responseJson as it was.
                if (requestType == defaultRequestType) {
                    fetchJobsFromServer();
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                responseJson = null;
                return "";
            }
        }

        /**
         * Runs on the main thread after the fetch. It dismisses the dialog opened in onPreExecute
         * and empties the visible list before parsing.
         */
        protected void handleResult(String str) {
            super.onPostExecute(str);
            FullScreenDialog.dismissDialog();
            // Clearing and notifying first means a failed or empty load never leaves the previous
            // rows on screen.
            jobList.clear();
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            try {
                if (requestType == defaultRequestType) {
                    if (responseJson != null) {
                        // Expects a top-level JSON array; an object or other text throws and falls
                        // into the catch below.
                        JSONArray jSONArray = new JSONArray(responseJson);
                        if (jSONArray.length() > 0) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                // Each element must carry all seven keys, or getString throws and
                                // the whole load is discarded.
                                Job job = new Job(
                                        jSONObject.getString("Date"),
                                        jSONObject.getString("TakenTime"),
                                        jSONObject.getString("count"),
                                        jSONObject.getString("Working_Time"),
                                        jSONObject.getString("Description"),
                                        jSONObject.getString("Subject"),
                                        jSONObject.getString("UserID")
                                );
                                jobList.add(job);
                            }
                            emptyImage.setVisibility(View.GONE);
                            // A new adapter is attached on each load that returns at least one
                            // row.
                            JobListAdapter jobListAdapter = new JobListAdapter(Activity_MyOfficeJobList.this, jobList);
                            recyclerView.setAdapter(jobListAdapter);
                        } else {
                            // An empty array shows the empty image, and the adapter is left
                            // in place, showing the cleared list.
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(Activity_MyOfficeJobList.this, "No response from server", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Drops any rows parsed before the failing element, so a partly read reply shows
                // nothing.
                jobList.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                Toast.makeText(Activity_MyOfficeJobList.this, "Failed to load jobs", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            // Passes the Context[] from fetchJobs through to the typed method.
            return loadInBackground((Context[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleResult((String) obj);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and dismissed in handleResult, which runs
            // once on the main thread when the work ends.
            FullScreenDialog.showDialog(Activity_MyOfficeJobList.this);
        }
    }
}
