/*
 * Runs a branch search against the server and shows the matches in a list. Tapping the search
 * button or pulling to refresh calls runTask, which starts a fresh SearchBranch task. That task
 * shows a full-screen dialog, then sends the employee code and the trimmed search text through
 * LeadApi.searchBranch off the main thread. The reply goes into the shared response field, and
 * onPostExecute turns it into BranchRecord rows. It shows an empty-state image when the reply is
 * an empty array, and a toast when there is no reply or it can't be parsed.
 */
package BelteRex.Activity_Branch_Search;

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
import branchsearch.BranchAdapter;
import branchsearch.BranchRecord;
import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import app.ui.dialogs.FullScreenDialog;
import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Branch_Search extends AppCompatActivity {

    private TextView textView_title;

    private ImageView imageView_empty;
    private RecyclerView recyclerView;

    private Button button_search;
    private EditText editText_searchText;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read once in SetControls from preferences; employee is sent as "Employee" in every search
     * request.
     */
    private String employee,currBranchcode;

    /**
     * Raw reply from the last search, written by the background task and parsed in onPostExecute;
     * null is treated as no response from the server.
     */
    private String response;

    /**
     * Stays -1 until runTask sets it; loadData (1) is the only code the task acts on.
     */
    private int requestCode = -1;
    private int loadData = 1;

    /**
     * One list reused by every search; onPostExecute clears it before filling it from a new reply.
     */
    private ArrayList<BranchRecord> arrayList_branch = new ArrayList<BranchRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_search);
        SetControls();
    }

    /**
     * requestCode is set before execute so both doInBackground and onPostExecute check the same
     * code; a new task object is built each time because an AsyncTask instance can run only once.
     */
    private void runTask(int requestCodeForTask) {
        requestCode = requestCodeForTask;
        new SearchBranch().execute();
    }

    private void SetControls() {

        textView_title = (TextView)findViewById(R.id.textView_title);
        textView_title.setText("Branch Search");


        // If no code is stored this is null, and JSONObject.put with a null value removes the key,
        // so the request then carries no "Employee" field.
        employee = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        currBranchcode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);


        imageView_empty = (ImageView)findViewById(R.id.imageView_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_branch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        button_search = (Button)findViewById(R.id.button_search);
        editText_searchText = (EditText)findViewById(R.id.editText_branchSearch);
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
                Intent intent = new Intent(Activity_Branch_Search.this, Activity_Navigation_Drawer.class);
                // With CLEAR_TOP, an existing drawer activity in the back stack is brought forward
                // and the activities above it, this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipeRefreshLayout.setColorSchemeColors(Color.GREEN);
                runTask(loadData);
                // execute returns at once, so the swipe spinner is hidden straight away and the
                // full-screen dialog shows progress instead.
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


    private class SearchBranch extends AsyncTask<Context, String, String> {

        @Override
        protected String doInBackground(Context... contexts) {
            try {
                // Only a loadData request fetches; with any other code nothing is sent and
                // response keeps its old value.
                if (requestCode == loadData)
                    GetBranchData();

            } catch (Exception e) {
                throw new RuntimeException(e);
           }
            return "";
        }

        private void GetBranchData() {

            LeadApi lmsApi = new LeadApi();
            try {

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("Employee",employee);
                jsonObject.put("Token", "OK");
                // Trimmed, so "  Delhi " is sent as "Delhi"; an empty box sends an empty string.
                jsonObject.put("SearchText", editText_searchText.getText().toString().trim());

                response = lmsApi.searchBranch(jsonObject);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed before any parsing so the dialog closes on every outcome, including the
        // failure path below.
        FullScreenDialog.dismissDialog();

        // Old rows are cleared and the adapter notified first, so a failed or empty search never
        // leaves the previous results on screen.
        arrayList_branch.clear();
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        imageView_empty.setVisibility(View.GONE);

        try {
            if (requestCode == loadData) {
                if(response!=null)
                {
                    JSONArray jsonArray = new JSONArray(response);

                    // "[]" shows the empty image; an array of two objects gives two BranchRecords
                    // and a new adapter.
                    if(jsonArray.length()>0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jObj = jsonArray.getJSONObject(i);

                            // All nine keys are required; if any element lacks one, getString
                            // throws and control jumps to the catch, skipping the rest.
                            BranchRecord branchRecord = new BranchRecord(jObj.getString("AccLocationCode"), jObj.getString("Address"), jObj.getString("Branch"),
                                    jObj.getString("City"), jObj.getString("ContactNo"), jObj.getString("EmailID"), jObj.getString("LocationName"), jObj.getString("PinCode"),
                                    jObj.getString("State"));

                            arrayList_branch.add(branchRecord);

                        }

                        BranchAdapter adapter = new BranchAdapter(Activity_Branch_Search.this, arrayList_branch);

                        recyclerView.setAdapter(adapter);


                    }
                    else
                    {
                        imageView_empty.setVisibility(View.VISIBLE);

                    }
                }
                else
                {

                    Toast.makeText(Activity_Branch_Search.this, "No response from server", Toast.LENGTH_SHORT).show();

                }
            }


            } catch (Exception e) {
                // Clears rows added before the failing element so a partly parsed reply shows
                // nothing.
                arrayList_branch.clear();
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                Toast.makeText(Activity_Branch_Search.this, "Unable to read server response", Toast.LENGTH_SHORT).show();
            }
       }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up before the
            // request is sent.
            FullScreenDialog.showDialog(Activity_Branch_Search.this);
        }

    }
}
