/*
 * Shows the signed-in user's placement enquiries as a list of cards, with swipe-to-refresh, a back
 * button, a menu that opens the navigation drawer and an add button that opens the enquiry request
 * screen. Each load runs a background task: fetchEnquiries posts the stored EntryBy value to
 * LookupApi.fetchUnit and keeps the raw reply in the response field. onPostExecute then parses
 * that reply on the UI thread into LoadItem objects for a LoadAdapter. The requestedPage, response
 * and utab fields are shared between the screen and the task, so loadPage must set requestedPage
 * before the task runs.
 */
package AlroVik;

import app.api.LookupApi;

import app.placement.LoadAdapter;
import app.placement.LoadItem;

import RenbeRen.Activity_Navigation_Drawer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlacementEnquiryList extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Rebuilt as a new list in every onPostExecute and filled with LoadItem objects; it is the
     * list handed to LoadAdapter.
     */
    private ArrayList enquiryList;
    private ListView listView;
    private TextView titleText;
    private ArrayList items;
    private Button filterButton;
    private ImageView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton addButton;

    /**
     * loadPage is only ever called with defaultPage here. Because requestedPage starts at -1, it
     * matches defaultPage only after loadPage(1) has set it to 1.
     */
    private int defaultPage = 1;
    private int requestedPage = -1;
    /**
     * Filled from preferences with a null fallback and sent as the EntryBy field of each request.
     */
    private String entryBy = "";
    /**
     * Written on the background thread by fetchEnquiries and read on the UI thread by
     * onPostExecute. It stays null until a fetch assigns it.
     */
    private String response;
    /**
     * Holds the latest task so onDestroy can cancel it; each loadPage call replaces it.
     */
    private LoadRequestTask utab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_request_list);

        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        listView = findViewById(R.id.listView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        entryBy = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.ENTRY_BY, null);
        titleText = findViewById(R.id.titleText);
        emptyView = findViewById(R.id.emptyView);
        filterButton = findViewById(R.id.filterButton);
        addButton = findViewById(R.id.addButton);

        titleText.setText("Placement Enquiry List");
        titleText.setTypeface(null, Typeface.BOLD);
        filterButton.setVisibility(View.GONE);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // Runs only after every view is bound, because onPostExecute writes to recyclerView and
        // emptyView.
        loadPage(defaultPage);

        ImageButton back = findViewById(R.id.back);
        ImageButton menu = findViewById(R.id.menu);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityPlacementEnquiryList.this.onBackPressed();
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent svc = new Intent(ActivityPlacementEnquiryList.this, Activity_Navigation_Drawer.class);
                // If the drawer activity is already in the back stack, the activities above it are
                // finished and that instance comes to the front.
                svc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityPlacementEnquiryList.this.startActivity(svc);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, since the task's progress dialog shows the
                // load instead.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setColorSchemeColors(Color.BLACK);

                loadPage(defaultPage);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myServices = new Intent(ActivityPlacementEnquiryList.this, ActivityPlacementEnquiryRequest.class);
                myServices.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityPlacementEnquiryList.this.startActivity(myServices);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadRequestTask extends AsyncTask<Context, Void, String> {
        private ProgressDialog progressDialog;

        /**
         * The Context arguments are ignored and the returned string is unused. onPostExecute reads
         * the response field instead, and any failure is only printed.
         */
        @Override protected String doInBackground(Context[] objects) {
            try {
                if (requestedPage == defaultPage) {
                    fetchEnquiries();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            // The dialog is dismissed before parsing, so a parse error cannot leave it on screen.
            progressDialog.dismiss();
            enquiryList = new ArrayList();

            // With no reply (response still null), nothing is parsed and the cards from an earlier
            // load stay.
            if (requestedPage == defaultPage && response != null) {
                try {
                    enquiryList.clear();

                    JSONObject reponseObject = new JSONObject(response);

                    // When the key is absent or JSON null, only a log line is written and the
                    // current adapter is left as it is.
                    if (!reponseObject.isNull("GetLoadRequestlistResult")) {
                        JSONArray jsonArray = reponseObject.getJSONArray("GetLoadRequestlistResult");

                        if (jsonArray.length() > 0) {
                            Log.d("", "LoadRequestList.Length :: " + jsonArray);
                            emptyView.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);

                                Log.d("", "LoadRequestList Response :: " + object);

                                // getString throws JSONException if any key is missing. That ends
                                // the loop, and the items already added stay on screen. The
                                // argument order must match the LoadItem constructor.
                                LoadItem item = new LoadItem(
                                        object.getString("LoadID"),
                                        object.getString("Orgncode"),
                                        object.getString("Loading"),
                                        object.getString("DstnCode"),
                                        object.getString("UnLoading"),
                                        object.getString("FTLType"),
                                        object.getString("VehicleType_Id"),
                                        object.getString("VehicleTyres_Id"),
                                        object.getString("VehiclePayLoad_Id"),
                                        object.getString("Vehiclenos"),
                                        object.getString("Weight"),
                                        object.getString("Remarks"),
                                        object.getString("Estimation"),
                                        object.getString("maxbidamt"),
                                        object.getString("minbidamt"),
                                        object.getString("noofBid"),
                                        object.getString("Loadstatus"));

                                enquiryList.add(item);
                                // A new adapter is set for each item, holding the list built so
                                // far. For example, with three objects, three adapters are set and
                                // the last one shows all three.
                                LoadAdapter adapter = new LoadAdapter(ActivityPlacementEnquiryList.this, enquiryList, items);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            // The earlier load's cards go, and the empty view shows instead.
                            recyclerView.setAdapter(null);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.d("", "Couldn't get any data from the url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityPlacementEnquiryList.this);
            progressDialog.setMessage("Please wait.....");
            // Back press cannot dismiss the dialog; only onPostExecute or onDestroy does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void loadPage(int i) {
        // Set before the task starts so doInBackground and onPostExecute see the requested page.
        requestedPage = i;
        utab = new LoadRequestTask();
        // Runs with no arguments, which doInBackground does not need.
        utab.execute();
    }

    /** A load still running is dropped with the screen, and its dialog goes with it. */
    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background thread, and AsyncTask then skips onPostExecute,
        // so the dialog has to be dismissed here.
        if (utab != null) {
            utab.cancel(true);
            if (utab.progressDialog != null && utab.progressDialog.isShowing()) {
                utab.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the task's background thread. The payload is {"EntryBy": entryBy, "Tokenno": "ok"};
     * on Android, putting a null entryBy removes the EntryBy key.
     */
    private void fetchEnquiries() {
        LookupApi api = new LookupApi();

        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("EntryBy", entryBy);
            payloadObject.put("Tokenno", "ok");

            // If fetchUnit throws, response keeps its earlier value and the exception is only
            // printed.
            response = api.fetchUnit(payloadObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
