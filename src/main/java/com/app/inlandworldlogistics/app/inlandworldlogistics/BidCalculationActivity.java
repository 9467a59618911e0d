/*
 * Shows two tabs over one container: selectFrag receives the clicked view and swaps a new
 * BidCalculationFragment or BidCalculationFragment2 into frameContainer, giving the chosen button
 * the filled background and white text and the other the unchecked look. onCreate inflates the
 * layout first, then setupViews reads the employee code, OK and Currbrcd preferences, finds the
 * views and shows the first tab.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.bid.BidCalculationFragment2;
import app.bid.BidCalculationFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class BidCalculationActivity extends androidx.appcompat.app.AppCompatActivity {
    Fragment currentFragment;
    String empCode;
    String okText = "";
    String currencyCode = "";
    private TextView titleView;
    private Button backButton, firstTabButton, secondTabButton;
    /**
     * Must follow setContentView since it looks views up; preferences that are unset come back
     * null and replace the empty-string defaults of okText and currencyCode.
     */
    private void setupViews(){
        this.empCode = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.EMP_CODE, null);
        this.okText = ApplicationClass.getInstance().getPreferences().getString("OK", null);
        this.currencyCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        this.titleView = (TextView) this.findViewById(R.id.titleLabel);
        this.backButton = (Button) this.findViewById(R.id.backButton);
        this.titleView.setText("Approval Sereen");
        this.backButton.setVisibility(View.GONE);

        this.firstTabButton = (Button) this.findViewById(R.id.firstTabButton);
        this.secondTabButton = (Button) this.findViewById(R.id.secondTabButton);

        this.firstTabButton.setBackgroundResource(R.drawable.first_tab_button);
        this.secondTabButton.setBackgroundResource(R.drawable.second_tab_uncheck);

        this.firstTabButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.secondTabButton.setTextColor(Color.parseColor("#259ECD"));

        this.currentFragment = new BidCalculationFragment();

        // replace removes whatever fragment the container holds, so each switch, including
        // reselecting the current tab, builds a fresh fragment without the old one's state.
        FragmentTransaction tft = getSupportFragmentManager().beginTransaction();
        tft.replace(R.id.frameContainer, this.currentFragment);
        tft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_calculation_layout);
        setupViews();
    }
    public boolean isSelected = false;

    public void selectFrag(View view) {
        // Compared against a fresh lookup; any view other than the first tab button, null
        // included, selects the second tab.
        if (view == this.findViewById(R.id.firstTabButton)) {
            this.firstTabButton.setBackgroundResource(R.drawable.first_tab_button);
            this.secondTabButton.setBackgroundResource(R.drawable.second_tab_uncheck);

            this.firstTabButton.setTextColor(Color.parseColor("#FFFFFF"));
            this.secondTabButton.setTextColor(Color.parseColor("#259ECD"));

            this.currentFragment = new BidCalculationFragment();

        } else {
            this.firstTabButton.setBackgroundResource(R.drawable.second_tab_uncheck);
            this.secondTabButton.setBackgroundResource(R.drawable.first_tab_button);

            this.firstTabButton.setTextColor(Color.parseColor("#259ECD"));
            this.secondTabButton.setTextColor(Color.parseColor("#FFFFFF"));

            this.currentFragment = new BidCalculationFragment2();

        }

        // commit only schedules the transaction, so the new fragment appears on a later
        // main-thread pass rather than before this method returns.
        FragmentTransaction tft = getSupportFragmentManager().beginTransaction();
        tft.replace(R.id.frameContainer, this.currentFragment);
        tft.commit();
    }
}
