/*
 * Fetches company-profile records for the stored employee code and shows them in a RecyclerView.
 * onCreate wires the views, then getList starts ProfileListLoadTask. Its background step calls
 * getCorporateInfoDetail, which stores the raw reply in the responseJson field. onPostExecute then
 * parses that field on the UI thread into companyProfileArrayList and sets an adapter, or shows
 * NoDataImage. requestType is set before the task starts and is checked in both task phases. The
 * floating button opens SendCompanyProfileActivity.
 */
package TelbeZa;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LeadApi;
import companyprofile.CompanyProfile;
import companyprofile.CompanyProfileAdapter;
import preferences.PrefKeys;
import app.ui.dialogs.FullScreenDialog;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Send_Company_Profile_List extends AppCompatActivity {

    private RecyclerView recyclerView;

    private TextView titleView;
    private FloatingActionButton fab;
    private String empCode;
    private String currentBranchCode;
    /**
     * Written on the background thread and read in onPostExecute; an empty string covers both a
     * failed call and no reply, and either way leads to the no-data image.
     */
    private String responseJson = "";

    /**
     * Starts at -1, so no request kind matches; getList sets it to listRequest, and the task does
     * its work only while the two are equal.
     */
    private int requestType = -1;
    private int listRequest = 1;

    /**
     * The adapter is built over this same list, so it is cleared and refilled on each completed
     * load.
     */
    private ArrayList<CompanyProfile> companyProfileArrayList = new ArrayList<>();
    private ImageView NoDataImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile_list);
        initViews();
        getList();
    }

    private void initViews() {

        // Null when no employee code is stored; org.json's put with a null value removes the key,
        // so the request then goes without Empcd.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        currentBranchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        fab = findViewById(R.id.fab_add);
        titleView = (TextView) findViewById(R.id.companyProfileDetail_title1);
        titleView.setText("Send Company Profile");
        NoDataImage=(ImageView)findViewById(R.id.NoDataImage);

        recyclerView = findViewById(R.id.companyProfileDetail_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        ImageButton back_btn = findViewById(R.id.back_button);
        ImageButton imgbtnhome = findViewById(R.id.imgbtnhome);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Send_Company_Profile_List.this, Activity_Navigation_Drawer.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to a drawer instance already in the task and
                // finishes the activities above it, instead of stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(Activity_Send_Company_Profile_List.this, SendCompanyProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }


        });

    }

    /**
     * requestType must be set before execute, because both doInBackground and onPostExecute
     * compare it with listRequest.
     */
    private void getList() {
        requestType = listRequest;
        new ProfileListLoadTask().execute();
    }

    private class ProfileListLoadTask extends AsyncTask<Context, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work; onPostExecute dismisses it whether
            // parsing succeeds or fails.
            FullScreenDialog.showDialog(Activity_Send_Company_Profile_List.this);
        }

        @Override
        protected String doInBackground(Context... params) {

            try {
                if (requestType == listRequest) {
                    // The network call runs off the main thread; its result goes into
                    // responseJson, and the empty string returned below is ignored by
                    // onPostExecute.
                    getCorporateInfoDetail();

                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            FullScreenDialog.dismissDialog();

            // Clearing before parsing keeps a repeated load from appending duplicate entries.
            companyProfileArrayList.clear();

            try {
                if (requestType == listRequest) {
                    if (responseJson != null && !responseJson.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(responseJson);
                        // An empty array such as "[]" has length 0, so it falls to the else branch
                        // and shows the no-data image.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Every key is read with getString, so an object that lacks any of
                                // them throws JSONException. The catch below then shows a toast.
                                CompanyProfile companyProfile = new CompanyProfile(obj.getString("Name"),
                                        obj.getString("Mobileno"),
                                        obj.getString("EmailId"),
                                        obj.getString("EntryDate"),
                                        obj.getString("SendDate"),
                                        obj.getString("Introduction"),
                                        obj.getString("MailSend"),
                                        obj.getString("Company"));
                                companyProfileArrayList.add(companyProfile);
                            }

                            CompanyProfileAdapter adapter = new CompanyProfileAdapter(Activity_Send_Company_Profile_List.this, companyProfileArrayList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            NoDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {

                        NoDataImage.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                // Any parse failure lands here; for example, a reply that is a JSON object rather
                // than an array makes the JSONArray constructor throw. In that case no adapter is
                // set during this run.
                Toast.makeText(Activity_Send_Company_Profile_List.this, "Error parsing data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends {"Empcd": empCode, "Tokenno": "OK"} through LeadApi.getUtilityList on the background
     * thread. Any exception resets responseJson to "", so the screen shows the no-data image
     * instead of failing.
     */
    private void getCorporateInfoDetail() {

        LeadApi mLeadApi = new LeadApi();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Empcd", empCode);
            obj.put("Tokenno", "OK");
            responseJson = mLeadApi.getUtilityList(obj);

        } catch (Exception ex) {
            responseJson = "";
        }


    }

}
