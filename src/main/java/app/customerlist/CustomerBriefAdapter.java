/*
 * Shows one card per BillItem with its title, code and status. Each bind runs two animations. The
 * whole row slides in from the left, but only the first time a position beyond any earlier one is
 * bound. The inner details layout gets a fresh rise-from-below animation on every bind, rebinds
 * included.
 */
package app.customerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

public  class CustomerBriefAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    /**
     * Highest position that has run the slide-in; it starts at -1 so that position 0 qualifies.
     */
    private int lastPosition = -1;

    public CustomerBriefAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Example: after rows 0 to 5 are shown, lastPosition is 5; scrolling back to row 3 binds
     * without sliding, while row 6 slides in and raises lastPosition to 6.
     */
    private void runEnterAnimation(View view, int position) {
        if (position > lastPosition) {
            view.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only builds BriefViewHolder instances.
      bindDetails((BriefViewHolder) holder, position);
    }

    public void bindDetails(BriefViewHolder detailsViewHolder, final int position) {
        detailsViewHolder.titleView.setText(((BillItem)items.get(position)).getTitle());
        detailsViewHolder.codeView.setText(((BillItem)items.get(position)).getCode());
        detailsViewHolder.statusView.setText(((BillItem)items.get(position)).getStatus());

        runEnterAnimation(detailsViewHolder.itemView , position);
        // This animation is loaded on every bind, so the details layout animates even on rows the
        // slide-in skips.
        Animation transations = AnimationUtils.loadAnimation(context, R.anim.layout_animation_from_down);
        detailsViewHolder.detailsLayout.setAnimation(transations);
     }

    @NonNull
    @Override
    public BriefViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BriefViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_customer_brief,parent, false));
    }

    public class BriefViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView codeView;
        private TextView statusView;
        private LinearLayout detailsLayout;


        public BriefViewHolder(@NonNull View itemView) {
            super(itemView);

            // Ids come from list_customer_brief; each view is found once here and reused whenever
            // the holder is rebound.
            titleView =  (TextView) itemView.findViewById(R.id.text_customer_title);
            codeView = (TextView)  itemView.findViewById(R.id.text_customer_code);
            statusView =  (TextView) itemView.findViewById(R.id.text_bill_status);

            detailsLayout =  (LinearLayout) itemView.findViewById(R.id.layout_customer_details);

        }

    }
}
