/*
 * Shows CustomerDetailItem rows with name, code, phone, email and status, using the
 * list_customer_summary layout. The whole row slides in from the left the first time a position
 * higher than any earlier one is bound. The inner details layout gets a new rise-from-below
 * animation on every bind.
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

public  class CustomerSummaryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    /**
     * Highest position that has slid in; it starts at -1 so the first row animates.
     */
    private int lastPosition = -1;

    public CustomerSummaryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * For example, after rows 0 to 3 have slid in, rebinding row 1 adds no slide, while row 4
     * slides and lastPosition becomes 4. No position slides in twice.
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
      // The cast matches because onCreateViewHolder only returns SummaryViewHolder.
      bindDetails((SummaryViewHolder) holder, position);
    }

    public void bindDetails(SummaryViewHolder detailsViewHolder, final int position) {
        detailsViewHolder.nameView.setText(((CustomerDetailItem)items.get(position)).getName());
        detailsViewHolder.codeView.setText(((CustomerDetailItem)items.get(position)).getCode());
        detailsViewHolder.phoneView.setText(((CustomerDetailItem)items.get(position)).getPhone());
        detailsViewHolder.emailView.setText(((CustomerDetailItem)items.get(position)).getEmail());
        detailsViewHolder.statusView.setText(((CustomerDetailItem)items.get(position)).getStatus());

        runEnterAnimation(detailsViewHolder.itemView , position);
        // Applied on each bind, whether or not the slide-in ran.
        Animation transations = AnimationUtils.loadAnimation(context, R.anim.layout_animation_from_down);
        detailsViewHolder.detailsLayout.setAnimation(transations);
     }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SummaryViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_customer_summary,parent, false));
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView codeView;
        private TextView phoneView;
        private TextView emailView;
        private TextView statusView;
        private LinearLayout detailsLayout;


        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);

            // Ids come from list_customer_summary; the lookups happen once per holder and are
            // reused on rebinds.
            nameView =  (TextView) itemView.findViewById(R.id.text_customer_name);
            codeView = (TextView)  itemView.findViewById(R.id.text_customer_code);
            phoneView =  (TextView) itemView.findViewById(R.id.text_customer_phone);
            emailView =  (TextView) itemView.findViewById(R.id.text_customer_mail);
            statusView =  (TextView) itemView.findViewById(R.id.text_customer_status);

            detailsLayout =  (LinearLayout) itemView.findViewById(R.id.layout_customer_details);

        }

    }
}
