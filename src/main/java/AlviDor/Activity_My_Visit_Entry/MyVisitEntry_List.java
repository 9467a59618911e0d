/*
 * Shows the employee's visit entries and links to the visit and call entry forms. LoadListTask
 * fetches the list through LeadApi in the background, using the employee and branch codes read
 * from preferences. It then parses the JSON array into VisitItem objects and binds a new
 * VisitAdapter. The same load runs on creation and on each swipe-to-refresh. A collapsible
 * floating button reveals two actions that open MyVisitEntryActivity or Activity_Call_Register.
 */
package AlviDor.Activity_My_Visit_Entry;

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

import app.api.LeadApi;

import app.ui.dialogs.FullScreenDialog;

import app.visits.VisitAdapter;
import app.visits.VisitItem;

import preferences.PrefKeys;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyVisitEntry_List extends AppCompatActivity {
    private RecyclerView visitList;
    private Boolean fabExpanded;
    private FloatingActionButton addVisitButton, addCallButton;
    private ExtendedFloatingActionButton fabToggle;
    private TextView addCallLabel, addVisitLabel;
    private ImageView emptyView;
    private Button hiddenButton;
    private SwipeRefreshLayout swipeRefresher;
    /**
     * visitResponse is written by fetchVisits on the background thread and read by onPostExecute.
     * branchCode comes from the "Currbrcd" preference.
     */
    private String employeeCode, visitResponse, branchCode;
    private int requestType = -1;
    private final int LOAD_VISITS = 1;
    /**
     * This list is shared with the adapter built in onPostExecute, which is why it is cleared and
     * the adapter notified before each reload.
     */
    private ArrayList visitItems = new ArrayList();
    private TextView titleText;

    /**
     * Stores the request type and starts a fresh task. LOAD_VISITS is the only type, and
     * onPostExecute checks it again before parsing.
     */
    private void loadVisits(int type) {
        requestType = type;
        LoadListTask loadTask = new LoadListTask();
        loadTask.execute();
    }

    private class LoadListTask extends AsyncTask<Context, Void, String> {
        @Override
        protected String doInBackground(Context... params) {
            try {
                if (requestType == LOAD_VISITS)
                    fetchVisits();
            } catch (Exception e) {
                // An exception from fetchVisits ends the task here, and onPostExecute is not
                // reached.
                throw new RuntimeException(e);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();
            // Cleared before parsing so a refresh replaces the list instead of appending to it.
            // When the response is null, the cleared list is not rebound; the current adapter is only notified.
            visitItems.clear();
            if (visitList.getAdapter() != null)
                visitList.getAdapter().notifyDataSetChanged();
            try {
                if (requestType == LOAD_VISITS) {
                    if (visitResponse != null) {
                        JSONArray array = new JSONArray(visitResponse);
                        // An empty array shows the warning image and binds no new adapter, so the
                        // list stays on the adapter already set, which now holds no items.
                        if (array.length() > 0) {
                            JSONObject obj;
                            VisitItem item;
                            for (int i = 0; i < array.length(); i++) {
                                // Each object must carry all eight keys. getString throws for a
                                // missing key, and the catch below rethrows that as unchecked,
                                // ending the bind.
                                obj = array.getJSONObject(i);
                                item = new VisitItem(obj.getString("CustomerName"), obj.getString("EndTime"),
                                        obj.getString("StartTime"), obj.getString("LastVisitDate"), obj.getString("NextVisitDate")
                                        , obj.getString("TotalVisit"), obj.getString("VisitId"), obj.getString("VisitRemarks"));
                                visitItems.add(item);
                            }
                            emptyView.setVisibility(View.GONE);
                            // A new adapter is created on each non-empty load, over the same
                            // visitItems list.
                            VisitAdapter adapter = new VisitAdapter(MyVisitEntry_List.this, visitItems);

                            visitList.setAdapter(adapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a null response the emptied list stays bound, and the warning image
                        // keeps its previous visibility.
                        Toast.makeText(MyVisitEntry_List.this, "No response from server", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(MyVisitEntry_List.this);
        }
    }

    /**
     * Builds the request from the codes cached in initViews. Either code may be null if its
     * preference was never set, in which case JSONObject.put leaves that key out.
     */
    private void fetchVisits() {
        LeadApi api = new LeadApi();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", employeeCode);
            obj.put("Branch", branchCode);
            visitResponse = api.getVisitList(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.title_label);
        hiddenButton = findViewById(R.id.add_bt);
        titleText.setText("My Visit Entry List");
        // The shared toolbar's add button is hidden here; adding goes through the floating buttons
        // instead.
        hiddenButton.setVisibility(View.GONE);
        visitList = findViewById(R.id.rv_list);
        emptyView = findViewById(R.id.iv_warning);
        addVisitButton = findViewById(R.id.fab_visit);
        addCallButton = findViewById(R.id.fab_call);
        fabToggle = findViewById(R.id.extended_toggle_fab);
        addCallLabel = findViewById(R.id.tv_label_call);
        addVisitLabel = findViewById(R.id.tv_label_visit);
        swipeRefresher = findViewById(R.id.swipe_refresher);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        visitList.setLayoutManager(manager);
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        ImageButton backButton = (ImageButton) findViewById(R.id.back_bt), homeButton = (ImageButton) findViewById(R.id.home_bt);
        backButton.setOnClickListener(view -> onBackPressed());
        homeButton.setOnClickListener(view -> {
            Intent intent = new Intent(MyVisitEntry_List.this, Activity_Navigation_Drawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        swipeRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs right after the task starts, so the swipe indicator
                // stops at once while the full-screen dialog covers the actual load.
                swipeRefresher.setColorSchemeColors(Color.GREEN);
                loadVisits(LOAD_VISITS);
                swipeRefresher.setRefreshing(false);
            }
        });
        // fabExpanded tracks the menu state. Each toggle click flips it, showing or hiding both
        // mini buttons and their labels together and extending or shrinking the main button to
        // match.
        fabExpanded = false;
        fabToggle.shrink();
        fabToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fabExpanded) {
                    addCallButton.show();
                    addVisitButton.show();
                    addCallLabel.setVisibility(View.VISIBLE);
                    addVisitLabel.setVisibility(View.VISIBLE);
                    fabToggle.extend();
                    fabExpanded = true;
                } else {
                    addCallButton.hide();
                    addVisitButton.hide();
                    addCallLabel.setVisibility(View.GONE);
                    addVisitLabel.setVisibility(View.GONE);
                    fabToggle.shrink();
                    fabExpanded = false;
                }
            }
        });
        addVisitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyVisitEntry_List.this, MyVisitEntryActivity.class);
                // With CLEAR_TOP, if the form is already in the back stack, the activities above
                // it are removed instead of a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        addCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyVisitEntry_List.this, Activity_Call_Register.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_entries);
        initViews();
        // Loads the list once on creation; later reloads come only from swipe-to-refresh.
        loadVisits(LOAD_VISITS);
    }
}
