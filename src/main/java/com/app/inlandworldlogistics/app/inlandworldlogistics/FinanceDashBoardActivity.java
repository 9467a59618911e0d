package com.app.inlandworldlogistics.app.inlandworldlogistics;

import RenbeRen.Activity_Navigation_Drawer;

import MivaDor.VoucherScanUploadActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Finance menu screen. The drawer button goes back, home returns to the navigation drawer, the
 * voucher button opens scan upload, and the other two open the mail approvals and target vs actual.
 */
public class FinanceDashBoardActivity extends Activity {
	private TextView titlelable;
	private Button back_header;
	Button voucherScanButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_dashboard_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		titlelable = (TextView) findViewById(R.id.title_label);
		back_header = (Button) findViewById(R.id.backbtn_header);
		
		titlelable.setText("Finance DashBoard");
		back_header.setVisibility(View.GONE);
		
		// get Voucher_Scan_Upload button by its id
		voucherScanButton = (Button) findViewById(R.id.voucher_scan_btn);

		// load animation
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation);

		// set animation
		RelativeLayout lv = (RelativeLayout) findViewById(R.id.relativeLayout);

		// Attached before the first draw, so the animation plays as the screen appears.
		lv.setAnimation(anim);

		// get navigation drawer button and home by its id
		ImageButton drawerButton = (ImageButton) findViewById(R.id.drawer_btn);
		ImageButton homButton = (ImageButton) findViewById(R.id.home_btn);

		// handling drawer button

		drawerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as back: it finishes this screen rather than opening a drawer.
				onBackPressed();

			}
		});

		// handling home button

		homButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceDashBoardActivity.this,
						Activity_Navigation_Drawer.class);
				// Returns to an existing Activity_Navigation_Drawer and finishes everything above
				// it, including this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		voucherScanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(FinanceDashBoardActivity.this, VoucherScanUploadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// the approvals inbox and the target vs actual figures
		findViewById(R.id.mail_approval_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FinanceDashBoardActivity.this, MyMailApprovalsActivity.class));
			}
		});
		findViewById(R.id.target_vs_actual_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FinanceDashBoardActivity.this, TargetVsActualTop.class));
			}
		});

	}
}
