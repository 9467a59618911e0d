/*
 * Shows a portrait-only "Utility" screen that hides the header's right button and wires the back
 * and drawer buttons. It plays an animation on a business card panel. Tapping the employee search,
 * branch search or branch map row opens that screen, and every navigation here uses
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package ObvaFen;

import RenbeRen.Activity_Navigation_Drawer;

import BelteRex.Activity_Branch_Search.Activity_Branch_Search;
import BelteRex.Activity_Employee_Search.Activity_Employee_Search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.BranchLocation;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

public class UtilityActivity extends Activity
{
    private TextView titleView;
    private Button rightButton;

    private LinearLayout employeeSearchLayout;
    private LinearLayout branchSearchLayout;
    private RelativeLayout branchMapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_activity_utility);

        // Keeps the screen in portrait whatever the device's rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Toolbar UI
        titleView = findViewById(R.id.titletv);
        rightButton = findViewById(R.id.rightbutton);

        titleView.setText("Utility");
        // This screen has no use for the shared header's right button, so it is hidden.
        rightButton.setVisibility(View.GONE);

        ImageButton backButton = findViewById(R.id.lefticon);
        ImageButton menuButton = findViewById(R.id.righticon);

        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Open Navigation Drawer
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UtilityActivity.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP finishes any activities above an existing drawer activity in the task
                // rather than opening a second one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // calling ids
        employeeSearchLayout = findViewById(R.id.llEmpsearch);
        branchSearchLayout = findViewById(R.id.llBranchSearch);
        branchMapLayout = findViewById(R.id.rlbranchmap);

        // A local variable, because the card is used only to attach the animation.
        RelativeLayout businessCardLayout = findViewById(R.id.rlbusinesscard);

        // Animation on business card
        android.view.animation.Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top1);
        // setAnimation does not start it at once. An animation from loadAnimation has no start
        // time set, so it plays when the card is first drawn.
        businessCardLayout.setAnimation(anim);

        // Employee Search Screen
        employeeSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // setClass on an empty Intent targets the activity the same way the two-argument
                // constructor does.
                i.setClass(UtilityActivity.this, Activity_Employee_Search.class);
                // If the search screen is already in the task, the activities above it are
                // finished rather than a new copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Branch Search
        branchSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(UtilityActivity.this, Activity_Branch_Search.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Branch Map
        branchMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Opens the branch map with the same flag as the two search screens.
                i.setClass(UtilityActivity.this, BranchLocation.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
}
