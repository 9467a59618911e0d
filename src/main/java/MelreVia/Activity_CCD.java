/*
 * Shows a list of requests for the signed-in employee and branch, loaded once when the screen is
 * created. onCreate reads the employee and branch codes from preferences in initViews, then starts
 * LoadCcdTask. That task covers the screen with a full-screen dialog and calls fetchCcdJson off
 * the main thread. Back on the main thread, it turns the JSON array in ccdJson into CcdItem rows
 * for the RecyclerView. The background and post steps share state only through the ccdJson and
 * fetchError fields, so initViews must run before the task starts.
 */
package MelreVia;

import app.api.MyLeavesApi;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Context;
import android.content.Intent;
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

import adapters.CcdAdapter;
import adapters.CcdItem;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.ui.dialogs.FullScreenDialog;

import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_CCD extends AppCompatActivity {
    private TextView titleText;
    private Button addButton;
    private RecyclerView ccdList;
    private String ccdJson, empCode, branchCode;
    /**
     * Rows gathered from the response; it starts empty for each instance of the screen, and every
     * accepted row is appended to it.
     */
    private ArrayList ccdItems = new ArrayList();
    private ImageView emptyImage;
    private Exception fetchError;


    /**
     * Runs on the background thread. The response goes into ccdJson rather than being returned,
     * and onPostExecute reads that field. If anything throws, ccdJson stays null and the exception
     * is kept in fetchError, which the post step reports as a load error.
     */
    private void fetchCcdJson() {
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject params = new JSONObject();
            String empCd=empCode;
        String branch=branchCode;
            params.put("Empcd", empCd);
            params.put("Branch",branch);
            params.put("Token", "OK");

            ccdJson = api.cancelLeave(params);
        } catch (Exception e) {
            fetchError = e;
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Both codes are null when preferences hold no value under their keys, and fetchCcdJson
        // sends them as they are.
        empCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.EMP_CODE, null);

        branchCode = ApplicationClass.getInstance().getPreferences()
                .getString("Currbrcd", null);

        addButton = findViewById(R.id.add);
        addButton.setVisibility(View.GONE);
        titleText = findViewById(R.id.head);
        titleText.setText("Critical OD Visit");

        emptyImage = findViewById(R.id.no_data_found);
        ccdList = findViewById(R.id.grid_leave_report);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ccdList.setLayoutManager(layoutManager);
        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        ImageButton homeButton = (ImageButton) findViewById(R.id.home);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_CCD.this, Activity_Navigation_Drawer.class);
                // With CLEAR_TOP, if the drawer activity is already in the back stack, the
                // activities above it, this one included, are finished instead of a new copy being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccd);
        initViews();

        // Started only here, so the list loads once per creation of the screen; the argument array
        // is empty because doInBackground ignores its arguments.
        new LoadCcdTask().execute(new Context[0]);
    }

    private class LoadCcdTask extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_CCD.this);
        }

        @Override
        protected String doInBackground(Context... args) {
            // The returned string is always empty; the response travels through ccdJson and
            // fetchError instead.
            String result = "";
            try {
                fetchCcdJson();
                return result;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();

            // A null or empty ccdJson skips parsing, and the two branches below then tell a failed
            // request apart from a null reply with no exception.
            if (ccdJson != null && !ccdJson.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(ccdJson);

                    // Each element is judged on its own, and the last one decides the empty image:
                    // for a valid row followed by a False element, the row is added, then the
                    // image is shown again over the list along with the toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String ccdStatus = jsonObject.getString("Status");
                        String ccdMessage = jsonObject.getString("Message");

                        if (ccdStatus.equalsIgnoreCase("False")) {
                            emptyImage.setVisibility(View.VISIBLE);
                            Toast.makeText(Activity_CCD.this, ccdMessage, Toast.LENGTH_SHORT).show();
                        } else {

                            emptyImage.setVisibility(View.GONE);

                            // Every element, accepted or not, must carry Status and Message, and
                            // accepted ones all five row keys; getString throws for a missing key,
                            // which lands in the catch below.
                            CcdItem item = new CcdItem(jsonObject.getString("CustomerName"),
                                    jsonObject.getString("RequestId"),
                                    jsonObject.getString("RequestDate"), jsonObject.getString("BillCount"), jsonObject.getString("BillAmount"));
                            ccdItems.add(item);
                            // A new adapter over the whole ccdItems list is set after each
                            // accepted row, so after the loop the list shows every accepted row in
                            // response order.
                            CcdAdapter adapter = new CcdAdapter(Activity_CCD.this, ccdItems);

                            ccdList.setAdapter(adapter);
                        }
                    }
                } catch (Exception ex) {
                    // A malformed array or a missing key is rethrown unchecked on the main thread
                    // rather than reported through the toast.
                    throw new RuntimeException(ex);
                }
            } else if (fetchError != null || "".equals(ccdJson)) {
                // A failed request reaches here as an exception or as the empty reply RestClient
                // gives for any error.
                Toast.makeText(Activity_CCD.this, "Unable to load requests", Toast.LENGTH_SHORT).show();
            } else {
                // Reached only when the call returned null without throwing, which is shown as no
                // data rather than as a failure.
                emptyImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
