/*
 * ListView adapter that turns each VisitItem into a visit_report_item row showing customer, date,
 * related name, outcome and status. A row is inflated only when no recycled view is passed.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import model.VisitItem;

/**
 * Shows the visits of the visit report in visit_report_item rows. It keeps the list it is given,
 * so the screen refills that list and calls notifyDataSetChanged.
 */
public class VisitAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must hold only VisitItem; getView casts each element and throws on any other type.
     */
    private ArrayList visits;

    public VisitAdapter(Context context, ArrayList visits) {
        this.context = context;
        this.visits = visits;
    }

    @Override
    public int getCount() {
        return visits.size();
    }

    @Override
    public Object getItem(int position) {
        return visits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has all five fields overwritten below, so no text from its previous visit
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.visit_report_item, parent, false);
        }
        // Labels are added in front of the values, except for the customer name. A null value is
        // shown as the text null, for example "Status: null".
        VisitItem item = (VisitItem) visits.get(position);
        ((TextView) convertView.findViewById(R.id.visit_report_customer_name)).setText(item.getCustomerName());
        ((TextView) convertView.findViewById(R.id.visit_report_date)).setText("Date: " + item.getVisitDate());
        ((TextView) convertView.findViewById(R.id.visit_report_related)).setText("Related To: " + item.getRelatedName());
        ((TextView) convertView.findViewById(R.id.visit_report_outcome)).setText("Outcome: " + item.getOutcome());
        ((TextView) convertView.findViewById(R.id.visit_report_status)).setText("Status: " + item.getStatus());
        return convertView;
    }
}
