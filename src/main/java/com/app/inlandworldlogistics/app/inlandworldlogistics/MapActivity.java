/*
 * Shows a map menu under a rotating map icon, with one tile that opens RoadMapActivity and another
 * that opens NearByLeadsActivity.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MapActivity extends Activity {

	private TextView titleView;
	private Button actionButton;
	RelativeLayout roadMapLayout,nearByLeadsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.map);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		titleView = (TextView) findViewById(R.id.title_text);
		actionButton = (Button) findViewById(R.id.back_btn);
		titleView.setText("Map");
		// The header's back button is hidden on this screen.
		actionButton.setVisibility(View.GONE);

		roadMapLayout = (RelativeLayout) findViewById(R.id.roadmap_icn);
		nearByLeadsLayout = (RelativeLayout) findViewById(R.id.nearbyleads_icn);
		
		RelativeLayout mapIcon = (RelativeLayout)findViewById(R.id.map_icon);
		Animation clockwise=AnimationUtils.loadAnimation(this,R.anim.clockwise);
		// setAnimation attaches the clockwise animation without calling start, so it runs once the
		// icon is drawn.
		mapIcon.setAnimation(clockwise);
		
		 roadMapLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent newActivity=new Intent();
					newActivity.setClass(MapActivity.this, RoadMapActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP means that if the target screen is already in the
					// task, the activities above it are finished rather than a second copy being
					// stacked. The same holds for the other tile below.
					newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(newActivity);
				}
			});
		 
		 nearByLeadsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent newActivity=new Intent();
					newActivity.setClass(MapActivity.this, NearByLeadsActivity.class);
					newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(newActivity);
				}
			});
	}

}
