/*
 * BaseAdapter that fills row_track_event rows, reusing recycled views, with the date, time,
 * location and status of the TrackEvent at each position. Positions also serve as item ids.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.TrackEvent;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Shows a docket's running track, one row per TrackEvent: date, time, location and status. The
 * list is the caller's; it adds to it and calls notifyDataSetChanged.
 */
public class TrackEventAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must hold only TrackEvent, since getView casts each element.
     */
    private ArrayList events;

    public TrackEventAdapter(Activity activity, ArrayList events) {
        this.activity = activity;
        this.events = events;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the activity as context and attachToRoot false, so the ListView
            // attaches the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_track_event, parent, false);
        }
        TrackEvent event = (TrackEvent) events.get(position);
        ((TextView) convertView.findViewById(R.id.track_event_date)).setText(event.getDate());
        ((TextView) convertView.findViewById(R.id.track_event_time)).setText(event.getTime());
        ((TextView) convertView.findViewById(R.id.track_event_location)).setText(event.getLocation());
        ((TextView) convertView.findViewById(R.id.track_event_status)).setText(event.getStatus());
        return convertView;
    }
}
