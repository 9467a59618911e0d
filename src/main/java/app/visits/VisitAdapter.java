/*
 * Binds a list of VisitItem rows to RecyclerView cards inflated from visit_list_item.
 * ItemViewHolder looks up the seven text views once per inflated card. onBindViewHolder then fills
 * them from the item at the bound position, putting a fixed label before every value except the
 * customer name.
 */
package app.visits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Shows the visit list rows in visit_list_item cards.
 */
public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so rows follow changes the caller makes
     * to that list once the adapter is notified of them.
     */
    private ArrayList<VisitItem> items;

    public VisitAdapter(Context context, ArrayList<VisitItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the card the RecyclerView's layout
        // params, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.visit_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        VisitItem item = items.get(position);
        holder.customerName.setText(item.getCustomerName());
        holder.visitId.setText("Visit ID: " + item.getVisitId());
        // Start and end are joined in that order, so a start of 10:00 and an end of 11:30 reads
        // "Time: 10:00 - 11:30". A null value prints as the text null.
        holder.visitTime.setText("Time: " + item.getStartTime() + " - " + item.getEndTime());
        holder.lastVisitDate.setText("Last Visit: " + item.getLastVisitDate());
        holder.nextVisitDate.setText("Next Visit: " + item.getNextVisitDate());
        holder.totalVisit.setText("Total Visits: " + item.getTotalVisit());
        holder.visitRemarks.setText("Remarks: " + item.getVisitRemarks());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView customerName, visitId, visitTime, lastVisitDate, nextVisitDate, totalVisit, visitRemarks;

        public ItemViewHolder(View itemView) {
            super(itemView);
            customerName = itemView.findViewById(R.id.visit_item_customer_name);
            visitId = itemView.findViewById(R.id.visit_item_visit_id);
            visitTime = itemView.findViewById(R.id.visit_item_time);
            lastVisitDate = itemView.findViewById(R.id.visit_item_last_date);
            nextVisitDate = itemView.findViewById(R.id.visit_item_next_date);
            totalVisit = itemView.findViewById(R.id.visit_item_total);
            visitRemarks = itemView.findViewById(R.id.visit_item_remarks);
        }
    }
}
