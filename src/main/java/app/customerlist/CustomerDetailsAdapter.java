/*
 * Lists CustomerDetailItem rows, filling six text views (name, code, phone, email, type and
 * status) from the item at each position. Binding also animates. The row slides in from the left
 * only when its position is past the highest one animated so far. The inner details layout replays
 * a rise-from-below animation on each bind.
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

public  class CustomerDetailsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    /**
     * Tracks the highest position that has slid in; starting at -1 lets row 0 animate on its first
     * bind.
     */
    private int lastPosition = -1;

    public CustomerDetailsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Positions at or below lastPosition skip the slide; with lastPosition 7, a rebind of row 2
     * shows no slide, while row 8 slides and sets lastPosition to 8. Nothing lowers the value, so
     * a row slides in at most once over this adapter's life.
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
      // The cast relies on onCreateViewHolder, which only ever returns DetailsViewHolder.
      bindDetails((DetailsViewHolder) holder, position);
    }

    public void bindDetails(DetailsViewHolder detailsViewHolder, final int position) {
        detailsViewHolder.nameView.setText(((CustomerDetailItem)items.get(position)).getName());
        detailsViewHolder.codeView.setText(((CustomerDetailItem)items.get(position)).getCode());
        detailsViewHolder.phoneView.setText(((CustomerDetailItem)items.get(position)).getPhone());
        detailsViewHolder.emailView.setText(((CustomerDetailItem)items.get(position)).getEmail());
        detailsViewHolder.typeView.setText(((CustomerDetailItem)items.get(position)).getType());
        detailsViewHolder.statusView.setText(((CustomerDetailItem)items.get(position)).getStatus());

        runEnterAnimation(detailsViewHolder.itemView , position);
        // A new Animation object is created per bind and set on the inner layout regardless of the
        // slide-in check above.
        Animation transations = AnimationUtils.loadAnimation(context, R.anim.layout_animation_from_down);
        detailsViewHolder.detailsLayout.setAnimation(transations);
     }

    @NonNull
    @Override
    public  DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailsViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_customer_details,parent, false));
    }

    public class DetailsViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView codeView;
        private TextView phoneView;
        private TextView emailView;
        private TextView statusView;
        private TextView typeView;
        private LinearLayout detailsLayout;


        public DetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            // Ids belong to list_customer_details; each view is found once here and reused on
            // every rebind of this holder.
            nameView =  (TextView) itemView.findViewById(R.id.text_customer_name);
            codeView = (TextView)  itemView.findViewById(R.id.text_customer_code);
            phoneView =  (TextView) itemView.findViewById(R.id.text_customer_phone);
            emailView =  (TextView) itemView.findViewById(R.id.text_customer_mail);
            statusView =  (TextView) itemView.findViewById(R.id.text_customer_status);
            typeView =  (TextView) itemView.findViewById(R.id.text_customer_type);

            detailsLayout =  (LinearLayout) itemView.findViewById(R.id.layout_customer_details);

        }

    }
}
