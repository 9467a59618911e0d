/*
 * Shows the HR menu and sends each tap to its target screen: leave, loan request, pay slip, the
 * navigation drawer, or back. onCreate sets the title, hides the header's dummy button, attaches
 * an entry animation to the container, and registers one click listener per target; the screen
 * keeps no other state.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import BraviTo.Activity_Leave_TabLayout;

import EllaDex.Activity_Loan_Request_TabLayout;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class My_HR extends AppCompatActivity{

    private Button hiddenButton;
    private TextView titleView;
    private LinearLayout leaveLayout,loanLayout;
    private RelativeLayout paySlipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_hr);

        titleView = (TextView) findViewById(R.id.titletxttabs);
        titleView.setText("My HR");

        hiddenButton = (Button) findViewById(R.id.bt_dummy);
        hiddenButton.setVisibility(View.GONE);

        leaveLayout = (LinearLayout) findViewById(R.id.leaveLayout);
        loanLayout = (LinearLayout) findViewById(R.id.loanLayout);
        paySlipLayout = (RelativeLayout) findViewById(R.id.payslip_layout);

        RelativeLayout tm = (RelativeLayout) findViewById(R.id.just_relative);
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
        // setAnimation only attaches the loaded animation, which starts when the view is first
        // drawn.
        tm.setAnimation(enterAnimation);


        ImageButton back = (ImageButton) findViewById(R.id.back);
        ImageButton home = (ImageButton) findViewById(R.id.home);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defers to the system back behavior, which finishes this screen unless
                // onBackPressed is overridden.
                onBackPressed();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(My_HR.this, Activity_Navigation_Drawer.class);
                // If a drawer instance already exists in the task, FLAG_ACTIVITY_CLEAR_TOP removes
                // the activities above it. This screen is not finished explicitly here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Leave Click

        leaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(My_HR.this,Activity_Leave_TabLayout.class);
                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK,
                // which these intents do not set, so FLAG_ACTIVITY_CLEAR_TOP alone governs the
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        paySlipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same flags as the leave entry, so the back stack behaves the same way.
                Intent intent = new Intent(My_HR.this,PaySlip.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Loan Request
        loanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same flags as the other menu entries.
                Intent intent = new Intent(My_HR.this,Activity_Loan_Request_TabLayout.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


    }



}
