package adapter;

import android.app.Activity;

import app.adapter.TrackEventAdapter;

import java.util.ArrayList;

/**
 * The running-track list adapter under the name ExceptionDocketShowDetails uses.
 */
public class TrackingEventAdapter extends TrackEventAdapter {

    public TrackingEventAdapter(Activity activity, ArrayList events) {
        super(activity, events);
    }
}
