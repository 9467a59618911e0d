/*
 * Shows a Track & Trace menu with two tappable tiles: one opens TrackSystemActivity and the other
 * opens ExceptionDocumentActivity. A rotation animation from a resource is attached to the
 * exception-document thumbnail.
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

public class TrackNTraceActivity extends Activity {

    private Button homeButton;
    private TextView titleView;
    private RelativeLayout trackSystemLayout;
    private RelativeLayout exceptionDocumentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.track_n_trace);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        homeButton = (Button) findViewById(R.id.button_nav_left);
        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        homeButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.label_title);
        exceptionDocumentLayout = (RelativeLayout)findViewById(R.id.layout_exception_document);

        titleView.setText("Track & Trace");

        trackSystemLayout = (RelativeLayout) findViewById(R.id.layout_track_system);
        RelativeLayout exceThumb=(RelativeLayout)findViewById(R.id.layout_exce_document_thumb);

        Animation anim= AnimationUtils.loadAnimation(this, R.anim.thumb_rotate);
        exceThumb.setAnimation(anim);

        trackSystemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent();
                homeIntent.setClass(TrackNTraceActivity.this, TrackSystemActivity.class);
                // With CLEAR_TOP, if the target activity already sits in this task, the activities
                // above it are finished instead of another copy being stacked on top of them.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        });


        exceptionDocumentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent();
                homeIntent.setClass(TrackNTraceActivity.this, ExceptionDocumentActivity.class);
                // Uses the same CLEAR_TOP flag as the other tile, so both destinations behave the
                // same when they are reopened.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        });
    }
}
