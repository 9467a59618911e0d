/*
 * Searches employees on the server and lists the matches. The search button and the
 * pull-to-refresh gesture both go through runTask, which sets the request code and starts a new
 * SearchEmployee task. The task shows a blocking dialog and posts the employee code, a token and
 * the trimmed search text to LeadApi.searchEmployee in the background. The reply is kept in the
 * shared response field. onPostExecute parses that JSON array into EmployeeRecord rows, or shows
 * the empty image or a toast.
 */
package BelteRex.Activity_Employee_Search;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import app.ui.dialogs.FullScreenDialog;
import employeesearch.EmployeeAdapter;
import employeesearch.EmployeeRecord;
import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Employee_Search extends AppCompatActivity {


    private TextView textView_title;

    private ImageView imageView_empty;

    private RecyclerView recyclerView;

    private Button button_search;
    private EditText editText_searchText;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Loaded from preferences in SetControls; employee goes into each request as "Employee".
     */
    private String employee,currBranchcode;

    /**
     * Filled by GetEmployeeData on the background thread and read in onPostExecute; null leads to
     * the "No response from server" toast.
     */
    private String response;

    /**
     * -1 means no search has been started; runTask sets it to loadData (1), the only code handled.
     */
    private int requestCode = -1;
    private int loadData = 1;

    /**
     * Shared between searches and cleared at the top of every onPostExecute.
     */
    private ArrayList<EmployeeRecord> arrayList_employee = new ArrayList<EmployeeRecord>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_search);
        SetControls();
    }



    /**
     * Each call builds a new task, since one AsyncTask can't be executed twice, and the code is
     * stored first so both task phases read it.
     */
    private void runTask(int requestCodeForTask) {
        requestCode = requestCodeForTask;
        new SearchEmployee().execute();

    }

    private void SetControls() {



        textView_title = (TextView)findViewById(R.id.textView_title);
        textView_title.setText("Employee Search");

        // A missing code yields null, and put with null drops the "Employee" key from the request.
        employee = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        currBranchcode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);


        imageView_empty = (ImageView)findViewById(R.id.imageView_empty);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_employee);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        button_search = (Button)findViewById(R.id.button_search);
        editText_searchText = (EditText)findViewById(R.id.editText_employeeSearch);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        ImageButton imageButton_back = (ImageButton)findViewById(R.id.imageButton_back);
        ImageButton imageButton_home = (ImageButton)findViewById(R.id.imageButton_home);

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageButton_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Employee_Search.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP returns to an existing drawer instance and finishes every activity
                // stacked above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipeRefreshLayout.setColorSchemeColors(Color.GREEN);
                runTask(loadData);
                // Called right after execute returns, so the refresh spinner stops at once while
                // the dialog covers the load.
                swipeRefreshLayout.setRefreshing(false);

            }
        });


        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runTask(loadData);
            }
        });

    }



    private class SearchEmployee extends AsyncTask <Context, String, String> {

        @Override
        protected String doInBackground(Context... contexts) {
            try {
                // Any code other than loadData skips the request and leaves response unchanged.
                if (requestCode == loadData)
                    GetEmployeeData();

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return "";
        }

        private void GetEmployeeData(){

            LeadApi lmsApi = new LeadApi();
            try {

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("Employee",employee);
                jsonObject.put("Token", "OK");
                // The text is trimmed, so surrounding spaces never reach the server.
                jsonObject.put("SearchText", editText_searchText.getText().toString().trim());

                response = lmsApi.searchEmployee(jsonObject);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closed first so the dialog goes away whether parsing succeeds or throws.
            FullScreenDialog.dismissDialog();

            // Clearing and notifying before parsing removes the previous results even when this
            // reply is empty or bad.
            arrayList_employee.clear();
            if (recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
            imageView_empty.setVisibility(View.GONE);


            try {
                if (requestCode == loadData) {

                    if(response!=null)
                    {
                        JSONArray jsonArray = new JSONArray(response);

                        // An empty array shows imageView_empty; three objects give three
                        // EmployeeRecords bound through a newly built adapter.
                        if(jsonArray.length()>0) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jObj = jsonArray.getJSONObject(i);

                                // Five keys are required per element; a missing one makes
                                // getString throw, ending the loop and reaching the catch.
                                EmployeeRecord employeeRecord = new EmployeeRecord(jObj.getString("Address"), jObj.getString("Branch"), jObj.getString("ContactNo"),
                                        jObj.getString("EmailID"), jObj.getString("EmployeeName"));

                                arrayList_employee.add(employeeRecord);

                            }

                            EmployeeAdapter adapter = new EmployeeAdapter(arrayList_employee, Activity_Employee_Search.this);
                            recyclerView.setAdapter(adapter);

                        }
                        else
                        {
                            imageView_empty.setVisibility(View.VISIBLE);

                        }

                    }
                    else
                    {

                        Toast.makeText(Activity_Employee_Search.this, "No response from server", Toast.LENGTH_SHORT).show();

                    }

                }


            } catch (Exception e) {
                // The list is not cleared here, so records parsed before the failing element stay
                // in arrayList_employee.
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                Toast.makeText(Activity_Employee_Search.this, "Unable to read server response", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_Employee_Search.this);
        }
    }


}
