/*
 * Shows the leave screen: a "Leave Details" header with the right button hidden, tabs from
 * LeavePagerAdapter in a ViewPager, back and drawer buttons, and a floating button that opens
 * LeavesApplyActivity.
 */
package BraviTo;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.leave.LeavePagerAdapter;

public class Activity_Leave_TabLayout extends AppCompatActivity
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private Button rightButton;
    private FloatingActionButton addLeaveButton;   // Add Leave FAB

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_tab_layout);

        // Header UI setup
        titleView = findViewById(R.id.titletv);
        rightButton = findViewById(R.id.rightbutton);
        rightButton.setVisibility(View.GONE);
        titleView.setText("Leave Details");

        // link id with variables
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // FloatingActionButton (Apply Leave Button)
        addLeaveButton = findViewById(R.id.fab_addbooking);

        // Toolbar buttons
        ImageButton backButton = findViewById(R.id.lefticon);
        ImageButton menuButton = findViewById(R.id.righticon);

        // back button press
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // open navigation drawer
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Leave_TabLayout.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP finishes any activities above an existing drawer activity in the task
                // rather than stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Open Leave Apply Screen
        addLeaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Leave_TabLayout.this, LeavesApplyActivity.class);
                // After a submit, LeavesApplyActivity comes back to this screen by starting it
                // with the same pair of flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // setting up tab in viewpager
        LeavePagerAdapter adapter = new LeavePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Run after setAdapter, so the TabLayout creates one tab per adapter page and keeps the
        // tab selection and the swiped page in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
