/*
 * Shows a two-tab Track & Trace screen that swaps a fragment inside one container. The booking tab
 * shows TrackingFragment and the delivery tab shows TrackFragment. onCreate starts on the booking
 * tab. selectFrag switches tabs by swapping the two buttons' backgrounds and text colors and
 * replacing the fragment.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.bid.TrackFragment;
import app.bid.TrackingFragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class TrackSystemActivity extends AppCompatActivity {

    private Button homeButton;
    private Button tabBookingButton;
    private Button tabDeliveryButton;
    private TextView titleView;
    /**
     * Holds the fragment most recently placed in the container; each tab switch creates a new
     * instance instead of reusing the old one.
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_system);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        homeButton = (Button) findViewById(R.id.button_nav_left);
        homeButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.label_title);

        titleView.setText("Track & Trace");

        tabBookingButton = (Button) findViewById(R.id.tab_booking_button);
        tabDeliveryButton = (Button) findViewById(R.id.tab_delivery_button);
        tabBookingButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
        tabDeliveryButton.setBackgroundResource(R.drawable.tab_button_bg);

        // The selected tab takes the first text color and the other tab the second; selectFrag
        // swaps these two colors between the tabs.
        tabBookingButton.setTextColor(Color.parseColor("#FFFFFF"));
        tabDeliveryButton.setTextColor(Color.parseColor("#259ECD"));

        currentFragment = new TrackingFragment();
        // The transaction is not added to the back stack, so back leaves the activity instead of
        // undoing tab switches.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_containe, currentFragment).commit();
    }

    /**
     * Takes a View, the signature a layout onClick attribute needs; nothing in this class calls
     * it. Any view other than the booking button selects the delivery tab.
     */
    public void selectFrag(View view) {

        if (view == findViewById(R.id.tab_booking_button)) {

            tabBookingButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
            tabDeliveryButton.setBackgroundResource(R.drawable.tab_button_bg);
            tabBookingButton.setTextColor(Color.parseColor("#FFFFFF"));
            tabDeliveryButton.setTextColor(Color.parseColor("#259ECD"));
            currentFragment = new TrackingFragment();
        } else {
            tabBookingButton.setBackgroundResource(R.drawable.tab_button_bg);
            tabDeliveryButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
            tabBookingButton.setTextColor(Color.parseColor("#259ECD"));
            tabDeliveryButton.setTextColor(Color.parseColor("#FFFFFF"));
            currentFragment = new TrackFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, so only one tab's fragment is
        // attached at a time.
        fragmentTransaction.replace(R.id.layout_containe,
                currentFragment);
        fragmentTransaction.commit();
    }
}
