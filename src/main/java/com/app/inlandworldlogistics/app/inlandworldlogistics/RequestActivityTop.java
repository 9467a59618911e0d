package com.app.inlandworldlogistics.app.inlandworldlogistics;

import AlroVik.ActivityPlacementEnquiryList;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The Request menu of the dashboard: placement enquiries, bids, customer vehicle placement and
 * vehicle tracking, and the tracking notifications. Each entry opens its own screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_top);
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

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        placementButton.setOnClickListener(this);
        myBidButton.setOnClickListener(this);
        bidListButton.setOnClickListener(this);
        vehiclePlacementButton.setOnClickListener(this);
        vehicleTrackingButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
            return;
        }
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
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
