/*
 * onCreate makes this activity the single click listener for nine buttons, and onClick tells them
 * apart by comparing the clicked view with each field. Back and FTL Load Details are handled
 * first. Every other button maps to a screen class that is started with FLAG_ACTIVITY_CLEAR_TOP.
 * FTL Load Details instead runs LoadEstimationTask, which fetches the list off the main thread. On
 * the main thread it then offers a picker, and the chosen row starts FtlDetailsActivity with that
 * load's fields as extras.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import AlroVik.ActivityPlacementEnquiryList;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.api.LookupApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Request menu of the dashboard: placement enquiries, bids, customer vehicle placement and
 * vehicle tracking, the tracking notifications and the FTL load estimations. Each entry opens its own
 * screen; FTL Load Details first lists the branch's load estimations and opens the one picked.
 */
public class RequestActivityTop extends Activity implements View.OnClickListener {

    private TextView titleView;
    private Button backButton;
    private Button homeButton;
    private Button placementButton;
    private Button myBidButton;
    private Button bidListButton;
    private Button vehiclePlacementButton;
    private Button vehicleTrackingButton;
    private Button notificationButton;
    private Button ftlDetailsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_top);
        // Fixed to portrait, so rotating the device does not switch the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        titleView = (TextView) findViewById(R.id.request_top_title);
        titleView.setText("Request");

        backButton = (Button) findViewById(R.id.request_top_back);
        homeButton = (Button) findViewById(R.id.request_top_home);
        placementButton = (Button) findViewById(R.id.request_top_placement);
        myBidButton = (Button) findViewById(R.id.request_top_my_bid);
        bidListButton = (Button) findViewById(R.id.request_top_bid_list);
        vehiclePlacementButton = (Button) findViewById(R.id.request_top_vehicle_placement);
        vehicleTrackingButton = (Button) findViewById(R.id.request_top_vehicle_tracking);
        notificationButton = (Button) findViewById(R.id.request_top_notifications);
        ftlDetailsButton = (Button) findViewById(R.id.request_top_ftl_details);

        // All buttons share this activity's onClick, so a new button needs a listener here and a
        // matching branch there.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        placementButton.setOnClickListener(this);
        myBidButton.setOnClickListener(this);
        bidListButton.setOnClickListener(this);
        vehiclePlacementButton.setOnClickListener(this);
        vehicleTrackingButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        ftlDetailsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the stored fields, so each field must hold the
        // button found for its id.
        if (view == backButton) {
            onBackPressed();
            return;
        }
        if (view == ftlDetailsButton) {
            new LoadEstimationTask().execute();
            return;
        }
        // Stays null for a view with no branch, and then nothing is started.
        Class target = null;
        if (view == homeButton) {
            target = Activity_Navigation_Drawer.class;
        } else if (view == placementButton) {
            target = ActivityPlacementEnquiryList.class;
        } else if (view == myBidButton) {
            target = MyBidActivity.class;
        } else if (view == bidListButton) {
            target = BidList.class;
        } else if (view == vehiclePlacementButton) {
            target = VehicalPlacementRequestActivity.class;
        } else if (view == vehicleTrackingButton) {
            target = VehicalTrackingActivityPlacement.class;
        } else if (view == notificationButton) {
            target = NotificationActivity.class;
        }
        if (target != null) {
            Intent intent = new Intent(RequestActivityTop.this, target);
            // CLEAR_TOP brings an existing instance of the target forward and closes the
            // activities above it, instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /** Fetches the branch's FTL load estimations and lets the user pick one for FtlDetailsActivity. */
    private class LoadEstimationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject request = new JSONObject();
                // Branch code comes from preferences and is empty when "Currbrcd" was never
                // stored.
                request.put("BranchCode", ApplicationClass.getInstance().getPreferences().getString("Currbrcd", ""));
                request.put("Tokenno", "ok");
                return new LookupApi().fetchDetail(request);
            } catch (Exception e) {
                e.printStackTrace();
                // The null goes to onPostExecute, where parsing it throws and lands in the error
                // toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // loads and names are filled together, so a picked index in names finds the same row
            // in loads.
            final ArrayList<JSONObject> loads = new ArrayList<JSONObject>();
            ArrayList<String> names = new ArrayList<String>();
            try {
                JSONArray rows = new JSONObject(response).getJSONArray("GetLoadEstimationlistResult");
                for (int i = 0; i < rows.length(); i++) {
                    loads.add(rows.getJSONObject(i));
                    names.add("Load ID : " + rows.getJSONObject(i).getString("LoadID"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(RequestActivityTop.this, "Unable to load records, please check your connection and try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty array parses without error, so it is reported separately.
            if (loads.isEmpty()) {
                Toast.makeText(RequestActivityTop.this, "No Record Found", Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(RequestActivityTop.this).setTitle("FTL Load Details")
                    .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the picked row's index in the list, and it matches that
                            // row's place in loads.
                            JSONObject load = loads.get(which);
                            Intent intent = new Intent(RequestActivityTop.this, FtlDetailsActivity.class);
                            // optString gives an empty string for a missing key, so a row lacking
                            // any of these fields still opens the details screen.
                            intent.putExtra("strBranchCode", load.optString("BranchCode"));
                            intent.putExtra("strCustomerCode", load.optString("CustomerCode"));
                            intent.putExtra("strEstimation", load.optString("Estimation"));
                            intent.putExtra("strLoadID", load.optString("LoadID"));
                            intent.putExtra("strPaybasis", load.optString("Paybasis"));
                            intent.putExtra("strUnLoading", load.optString("UnLoading"));
                            startActivity(intent);
                        }
                    }).show();
        }
    }
}
