/*
 * Shows a menu screen titled "Visited Report Activity" with the back button hidden and a push-up
 * animation on its top layout. The visit-report button opens VisitReportNew.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VisitedDeatilsActivity extends Activity {
	 private TextView titleView;
     private Button backButton,visitReportButton;
		 	@Override
     protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.visit_report_ui);
     
             // 1 is the platform value for portrait orientation.
             setRequestedOrientation(1);
             titleView = (TextView) findViewById(R.id.title);
     backButton = (Button) findViewById(R.id.back);
     titleView.setText("Visited Report Activity");
     backButton.setVisibility(View.GONE);
     
     
     RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.redlist_relative);
         Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
         // The loaded animation's start time is left unset, so it starts on the first frame the
         // layout is drawn.
         topLayout.setAnimation(hyperspaceJump);
         
         
         visitReportButton = (Button) findViewById(R.id.button_visitreport);
         visitReportButton.setOnClickListener( new View.OnClickListener()
         {
   		  @Override
   		  public void onClick(View v)
   		  {
   			  
   			  Intent newActivity = new Intent();
   	          newActivity.setClass(VisitedDeatilsActivity.this, VisitReportNew.class);
   	          // With CLEAR_TOP, if VisitReportNew is already in the task, the activities above it
   	          // are closed instead of a second copy being stacked on top of them.
   	          newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	          startActivity(newActivity);
   			 
   			  
   		  }
         });
   }
}
