/*
 * Lists the current employee's upcoming tenders. On start it reads the employee code and runs
 * UpcomingLoadTask, which fetches the list off the main thread and stores the raw reply in
 * emptyViewJson and a failure flag in fetchFailed. The post-execute step reads both to choose what
 * to show: Lead rows parsed from the UpcomingList array into the RecyclerView, the loadCode empty
 * image, or the image plus an error toast. responseJson holds the job code passed to startTask,
 * not a reply.
 */
package ZalnoRa;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.api.CustomerListApi;
import app.lead.Lead;
import app.lead.LeadAdapter;
import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_View_Upcoming_Tender extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Job code that performTask compares with callemptyViewJson; it is -1 until startTask sets it.
     */
    private int responseJson = -1;
    private int callemptyViewJson = 1;

    /**
     * Raw reply text. Null or empty means there is nothing to list.
     */
    private String emptyViewJson = "";
    /**
     * Set by fetchTenders; when it is true, the empty image is also accompanied by a toast.
     */
    private boolean fetchFailed = false;

    private RecyclerView recyclerView;
    private ArrayList tenders;
    private LeadAdapter adapter;
    private String Empcd;
    private ImageView loadCode;

    private void startTask(int i) {
        responseJson = i;
        UpcomingLoadTask task = new UpcomingLoadTask();
        task.execute();
    }

    /**
     * Runs on the background thread and only stores results; all parsing happens later in
     * handleResult.
     */
    private void fetchTenders() {
        CustomerListApi apiManager = new CustomerListApi();
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Tokenno", "OK");
            jsonObject.put("Empcd", Empcd);
            jsonObject.put("Flag", "GetTenderInfolist");
            String response;
            // getCountry posts the request and returns the reply body as text.
            response = apiManager.getCountry(jsonObject);
            emptyViewJson = response;
            // RestClient gives an empty reply for any failed request.
            fetchFailed = response == null || response.isEmpty();
        } catch (Exception ex) {
            fetchFailed = true;
            ex.printStackTrace();
        }
    }

    private void initViews() {

        recyclerView=findViewById(R.id.rv_Tender);
        // Declares that the RecyclerView's own size does not depend on its contents, so changing
        // items does not force the view itself to be laid out again.
        recyclerView.setHasFixedSize(true);
        loadCode=findViewById(R.id.loadCode);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences sharedPreferences;
        sharedPreferences = ApplicationClass.getInstance().getPreferences();
        // Read before startTask below, because fetchTenders sends Empcd in the request.
        Empcd = sharedPreferences.getString(PrefKeys.employeeCode, null);

        // Started after recyclerView and loadCode are bound, since handleResult uses both.
        startTask(callemptyViewJson);

        final ImageButton imageButton1 = findViewById(R.id.button_back);
        final ImageButton imageButton2 = findViewById(R.id.button_home);

        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_View_Upcoming_Tender.this,Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_upcoming_tender);
        initViews();
    }

    public class UpcomingLoadTask extends AsyncTask<Context, Void, String> {
        private ProgressDialog progressDialog;

        /**
         * Exceptions are swallowed and the returned string is ignored; the outcome reaches
         * handleResult only through emptyViewJson and fetchFailed.
         */
        protected String performTask(Context... params) {
            String result = "";
            try {
                if (responseJson == callemptyViewJson)
                    fetchTenders();

            } catch (Exception ex) {
            }
            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);

            // If the activity is finishing or destroyed when the fetch ends, all UI work,
            // including dismissing the dialog, is skipped.
            if (Activity_View_Upcoming_Tender.this.isFinishing() || Activity_View_Upcoming_Tender.this.isDestroyed()) {
                return;
            }
            progressDialog.dismiss();

            tenders = new ArrayList();
            tenders.clear();
            // The image is hidden first and shown again in each case that ends with no rows.
            loadCode.setVisibility(View.GONE);
            if (emptyViewJson == null || emptyViewJson.equals("")) {
                loadCode.setVisibility(View.VISIBLE);
                if (fetchFailed) {
                    Toast.makeText(Activity_View_Upcoming_Tender.this, "Unable to load tenders. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
            else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(emptyViewJson);

                    // A missing or JSON-null UpcomingList leaves the list without an adapter and
                    // the empty image hidden.
                    if (!jsonObject.isNull("UpcomingList")) {

                        JSONArray jsonArray1 = jsonObject.getJSONArray("UpcomingList");
                        if (jsonArray1.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray1.length());

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

                                // All eight keys must be present. A missing one throws
                                // JSONException, which ends the loop, and the rows added before it
                                // stay shown.
                                Lead lead = new Lead(jsonObject1.getString("CntEmail"),
                                        jsonObject1.getString("CntMobileNo"),
                                        jsonObject1.getString("ContactPerson"),
                                        jsonObject1.getString("Customername"),
                                        jsonObject1.getString("Designation"),
                                        jsonObject1.getString("Frequency"),
                                        jsonObject1.getString("ReleaseMonth"),
                                        jsonObject1.getString("Remark"));
                                tenders.add(lead);

                                // A new adapter is attached for each row; the last one holds the
                                // whole list.
                                adapter = new LeadAdapter(Activity_View_Upcoming_Tender.this,tenders);
                                Log.e("Attaching adpater",".......");
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        else {
                            loadCode.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This dialog belongs to this task and is dismissed in handleResult unless the
            // activity is finishing or destroyed by then.
            progressDialog = new ProgressDialog(Activity_View_Upcoming_Tender.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            return performTask(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }
    }
}
