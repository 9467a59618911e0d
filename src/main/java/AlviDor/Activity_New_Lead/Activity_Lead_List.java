/*
 * Loads the signed-in employee's leads for the current branch and shows them in a list. The screen
 * also has pull-to-refresh and a floating button menu that opens the two lead entry screens.
 * onCreate wires the views through initViews and then calls loadLeads, which starts LeadListTask.
 * The task shows a blocking dialog while fetchLeadList sends the employee code and branch off the
 * main thread, and onPostExecute parses the reply into LeadItem rows. The reply passes between the
 * two task steps through the response field rather than the task's return value, and currentMode
 * decides whether anything is fetched and parsed.
 */
package AlviDor.Activity_New_Lead;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.LeadApi;
import app.ui.dialogs.FullScreenDialog;
import app.lead.LeadAdapter;
import leads.LeadItem;
import preferences.PrefKeys;

public class Activity_Lead_List extends AppCompatActivity{
    /**
     * Starts empty, so a task run before any request completes takes the no-data branch in
     * onPostExecute.
     */
    private String response = "";
    private RecyclerView recyclerView;
    private ArrayList<LeadItem> listItems = new ArrayList<>();  // Initialize ArrayList to store lead items
    private FloatingActionButton addButton, simpleLeadButton;
    private ExtendedFloatingActionButton extendedFab;
    private TextView simpleLeadTextView, regularLeadTextView, headerTitle;
    private Boolean isExpanded;
    private Button actionButton;
    private String empCode, branch;
    private ImageView noDataImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the mode for the next LeadListTask run. It is -1 until loadLeads sets it, and only a
     * value equal to getDates makes the task fetch and parse.
     */
    private int currentMode = -1;
    private int getDates = 1;

    /**
     * Stores the mode before starting the task so both task steps read the same value. Each call
     * starts a new task, and the list is rebuilt when that task finishes.
     */
    private void loadLeads(int mode) {
        currentMode = mode;
        new LeadListTask().execute();
    }

    // Method to make the API call
    private void fetchLeadList()
    {
        // Runs on the background thread. The request body carries only the employee code and
        // branch read in initViews, and the reply is left in response for onPostExecute to read.
        LeadApi jsonProcess = new LeadApi();
        JSONObject loginParams = null;
        try {
            loginParams = new JSONObject();
            loginParams.put("Empcd", empCode);
            loginParams.put("Branch",branch);
            response = jsonProcess.getLeadList(loginParams);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // Async task to fetch lead list in background
    private class LeadListTask extends AsyncTask<Context, String, String>{
        @Override
        protected String doInBackground(Context... parentContextArr) {
            try {
                // For any mode other than getDates no request is made, and onPostExecute then only
                // dismisses the dialog and empties the list.
                if (currentMode == getDates)
                {
                    fetchLeadList();
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            // onPostExecute ignores this value and reads the response field instead.
            return "";  // Return an empty string since result is used internally
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_Lead_List.this);
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            FullScreenDialog.dismissDialog();
            // The same listItems instance is reused across loads, so clearing it first keeps a
            // refresh from appending to the rows of an earlier load.
            listItems.clear();  // Clear previous items
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            try {
                if (currentMode == getDates)
                {
                    // A null or empty reply and an empty array both end with the no-data image
                    // shown. For example, "[]" parses to length 0 and takes the inner else branch.
                    if (response !=null && !response.isEmpty())
                    {
                        JSONArray itemsJsonArray = new JSONArray(response);  // Parse response JSON array
                        if (itemsJsonArray.length() > 0) {
                            noDataImageView.setVisibility(View.GONE);
                            for (int i = 0; i < itemsJsonArray.length(); i++) {
                                JSONObject itemJsonObject = itemsJsonArray.getJSONObject(i);
                                // getString throws if any of these eight keys is missing, which
                                // jumps to the catch below; rows already added stay in listItems,
                                // but no new adapter is set. JSON keys are case-sensitive, so
                                // EmailId and EmailID are read as two separate keys.
                                LeadItem listItem = new LeadItem(
                                        itemJsonObject.getString("LeadID"),
                                        itemJsonObject.getString("CompanyName"),
                                        itemJsonObject.getString("Leaddate"),
                                        itemJsonObject.getString("MobileNo"),
                                        itemJsonObject.getString("EmailId"),
                                        itemJsonObject.getString("EmailID"),
                                        itemJsonObject.getString("Address1"),
                                        itemJsonObject.getString("Address2"));
                                listItems.add(listItem);
                            }
                            // A new adapter is built on every load that parses successfully. A
                            // reply holding two objects gives two rows, in array order.
                            LeadAdapter adapter = new LeadAdapter(Activity_Lead_List.this, listItems);
                            recyclerView.setAdapter(adapter);
                        }
                        else
                        {
                            noDataImageView.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        noDataImageView.setVisibility(View.VISIBLE);
                    }

                }
            }
            catch (Exception e)
            {
                // Catches both reply text that is not a JSON array and missing keys. The no-data
                // image keeps whatever visibility it had before.
                Toast.makeText(Activity_Lead_List.this, "Error parsing data", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    private void initViews() {
        headerTitle = findViewById(R.id.header_title);
        actionButton = findViewById(R.id.header_button);
        headerTitle.setText("New Lead List");
        actionButton.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.requestDataRecyclerView);  // RecyclerView for displaying lead items
        addButton = findViewById(R.id.fab);  // Button for adding a new lead item
        simpleLeadButton = findViewById(R.id.ad);  // Button for simple lead entry
        extendedFab = findViewById(R.id.extended_fab);  // Main FAB for revealing/hiding options
        simpleLeadTextView = findViewById(R.id.Edit_Simple);  // Label for simple lead entry
        regularLeadTextView = findViewById(R.id.Edit);  // Label for add lead item button
        noDataImageView = findViewById(R.id.NoDataTextImageView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The list needs a layout manager before onPostExecute sets any adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both values are read once here with a null default, so loadLeads must run after
        // initViews, as onCreate does.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.employeeCode, null);
        branch = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        ImageButton backButton = findViewById(R.id.back_button);
        ImageButton homeButton = findViewById(R.id.home_button);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Lead_List.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP finishes any activities above an existing navigation drawer instance
                // in the back stack, instead of adding a second one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setColorSchemeColors(Color.GREEN);
                loadLeads(getDates);  // Refresh leads
                // The swipe spinner is stopped at once. The task's own full-screen dialog then
                // shows progress until the reply is handled.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // isExpanded and the FAB's shrunk state must start in agreement, because each click flips
        // both together.
        isExpanded = false;  // Initial state of the expanded fab
        extendedFab.shrink();  // Collapse the extended FAB button initially
        extendedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click reveals the two option buttons and their labels, and the next
                // click hides them again.
                if (!isExpanded) {
                    addButton.show();  // Show add button
                    simpleLeadButton.show();  // Show simple lead button
                    simpleLeadTextView.setVisibility(View.VISIBLE);  // Show simple lead label
                    regularLeadTextView.setVisibility(View.VISIBLE);  // Show add lead label
                    extendedFab.extend();  // Expand the extended FAB button
                    isExpanded = true;
                }
                else {
                    addButton.hide();  // Hide add button
                    simpleLeadButton.hide();  // Hide simple lead button
                    simpleLeadTextView.setVisibility(View.GONE);  // Hide simple lead label
                    regularLeadTextView.setVisibility(View.GONE);  // Hide add lead label
                    extendedFab.shrink();  // Collapse the extended FAB button
                    isExpanded = false;
                }
            }
        });

        // Both option buttons open their entry screen with CLEAR_TOP, so activities above an
        // existing instance of that screen in the back stack are finished.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent();
                i.setClass(Activity_Lead_List.this, NewLeadActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        simpleLeadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(Activity_Lead_List.this, SimpleLeadActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__lead__list);
        // initViews must run first, because loadLeads and the task use the views, employee code
        // and branch that it sets.
        initViews();
        loadLeads(getDates);
    }


}
