/*
 * Shows six load details, passed as string extras by the launching screen, each in its own text
 * view, under an italic "Details" title with the header back button hidden.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FtlDetailsActivity extends Activity {
	private TextView titlelable;
	private TextView branchcode, customercode, estimation, loadid, paybasis,
			unloading;
	private Button home_backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullload_details_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		titlelable = (TextView) findViewById(R.id.title_label);
		home_backButton = (Button) findViewById(R.id.backbtn_header);
		titlelable.setText("Details");
		titlelable.setTypeface(null, Typeface.ITALIC);
		home_backButton.setVisibility(View.GONE);

		branchcode = (TextView) findViewById(R.id.branchcodeid);
		customercode = (TextView) findViewById(R.id.customercodeid);
		estimation = (TextView) findViewById(R.id.estimationid);
		loadid = (TextView) findViewById(R.id.loadidid);
		paybasis = (TextView) findViewById(R.id.paybasisid);
		unloading = (TextView) findViewById(R.id.unloadingid);

		// The extras bundle must be present or the reads below throw; a missing key yields null,
		// which leaves that view empty.
		Bundle bundle = getIntent().getExtras();

		branchcode.setText(bundle.getString("strBranchCode"));
		customercode.setText(bundle.getString("strCustomerCode"));
		estimation.setText(bundle.getString("strEstimation"));
		loadid.setText(bundle.getString("strLoadID"));
		paybasis.setText(bundle.getString("strPaybasis"));
		unloading.setText(bundle.getString("strUnLoading"));

	}
}
