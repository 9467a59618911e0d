/*
 * Shows a tabbed loan screen whose pages come from LoanPagerAdapter, under a shared title bar with
 * its letter-apply button hidden. Back goes through onBackPressed, the message button opens
 * Activity_Navigation_Drawer, and the floating button opens LoanApply with the task cleared.
 * LoanApply starts this screen again after a submit reply that parses, so the two screens pass
 * control back and forth.
 */
package EllaDex;

import RenbeRen.Activity_Navigation_Drawer;

import app.loans.LoanPagerAdapter;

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

public class Activity_Loan_Request_TabLayout extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView txttitle;
    private Button btnSubmit;
    private FloatingActionButton add;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_request);


        txttitle = (TextView) findViewById(R.id.label_title_activity);
        btnSubmit = (Button) findViewById(R.id.btn_title_letter_apply);
        // The shared header's apply button is hidden here; new applications start from the
        // floating action button instead.
        btnSubmit.setVisibility(View.GONE);

        txttitle.setText("Loan Details");
        viewPager =findViewById(R.id.tab);
        tabLayout =findViewById(R.id.tabs);
        add = findViewById(R.id.fab);


        ImageButton btnBack = findViewById(R.id.back);
        ImageButton btnMessage = findViewById(R.id.message);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Loan_Request_TabLayout.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP brings an existing drawer instance in the back stack to the front and
                // finishes every activity above it, rather than stacking a second copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(Activity_Loan_Request_TabLayout.this, LoanApply.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        LoanPagerAdapter pagerAdapter = new LoanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This must come after setAdapter: setupWithViewPager builds one tab per adapter page,
        // titled from the adapter's page titles, and keeps tab taps and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);


    }

}
