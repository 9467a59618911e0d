/*
 * Shows the bid screens as three tabs over one fragment container. initViews reads stored values,
 * keeps references to the three tab buttons, and shows BidFragment with the first tab highlighted.
 * selectFrag, given the tapped button, restyles the tabs so that the chosen one has the filled
 * background and white text. It then replaces the container's fragment with a new BidFragment,
 * MyBidFragment or BidListFragment.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bid.BidFragment;
import app.bid.BidListFragment;
import app.bid.MyBidFragment;

import preferences.PrefKeys;

public class MyBidActivity extends AppCompatActivity {
	private TextView titleView;
	private Button actionButton;
	String employeeCode;
	String okStatus = "";
	String branchCode = "";
	/**
	 * Fragment last placed in the container. selectFrag commits it again when the view matches no
	 * tab.
	 */
	Fragment frag;
	private Button tab1, tab2, tab3;

	private void initViews() {
		actionButton = (Button) findViewById(R.id.back_btn);
		actionButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("My Bids");
		employeeCode = ApplicationClass.getInstance().getPreferences()
				.getString(PrefKeys.employeeCode, null);
		okStatus = ApplicationClass.getInstance().getPreferences()
				.getString("OK", null);
		branchCode = ApplicationClass.getInstance().getPreferences()
				.getString("Currbrcd", null);

		titleView = (TextView) findViewById(R.id.title_text);
		actionButton = (Button) findViewById(R.id.back_btn);
		// This title replaces the one set a few lines above, so the header reads "MyBid".
		titleView.setText("MyBid");
		actionButton.setVisibility(View.GONE);

		frag = new BidFragment();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.Container_projectdetails, frag);
		// commit schedules the replace rather than running it at once, so the fragment appears
		// after onCreate returns.
		ft.commit();

		tab1 = (Button) findViewById(R.id.activity_btn);
		tab2 = (Button) findViewById(R.id.imite_btn);
		tab3 = (Button) findViewById(R.id.track_btn);

		// This styling matches the activity_btn branch of selectFrag, so the first tab looks
		// selected while BidFragment is shown.
		tab1.setBackgroundResource(R.drawable.round_shape_my_bid_btn);
		tab2.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);
		tab3.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);

		tab1.setTextColor(Color.parseColor("#FFFFFF"));
		tab2.setTextColor(Color.parseColor("#259ECD"));
		tab3.setTextColor(Color.parseColor("#259ECD"));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mybid);

		initViews();

	}

	public void selectFrag(View view) {

		// Views are matched by identity against findViewById, in three separate ifs. A view that
		// matches none leaves frag unchanged, and that same instance is committed again below.
		if (view == findViewById(R.id.activity_btn)) {

			tab1.setBackgroundResource(R.drawable.round_shape_my_bid_btn);
			tab2.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);
			tab3.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);

			tab1.setTextColor(Color.parseColor("#FFFFFF"));
			tab2.setTextColor(Color.parseColor("#259ECD"));
			tab3.setTextColor(Color.parseColor("#259ECD"));
			frag = new BidFragment();
		}
		if (view == findViewById(R.id.imite_btn)) {

			tab1.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);
			tab2.setBackgroundResource(R.drawable.round_shape_my_bid_btn);
			tab3.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);

			tab1.setTextColor(Color.parseColor("#259ECD"));
			tab2.setTextColor(Color.parseColor("#FFFFFF"));
			tab3.setTextColor(Color.parseColor("#259ECD"));

			frag = new MyBidFragment();
		}

		if (view == findViewById(R.id.track_btn)) {

			tab1.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);
			tab2.setBackgroundResource(R.drawable.round_shape_my_bid_btn_home_false);
			tab3.setBackgroundResource(R.drawable.round_shape_my_bid_btn);

			tab1.setTextColor(Color.parseColor("#259ECD"));
			tab2.setTextColor(Color.parseColor("#259ECD"));
			tab3.setTextColor(Color.parseColor("#FFFFFF"));

			frag = new BidListFragment();

		}

		// Each matching call builds a new fragment instance, so switching back to a tab starts
		// that fragment fresh rather than restoring the earlier one.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.Container_projectdetails, frag);
		ft.commit();
	}

}
