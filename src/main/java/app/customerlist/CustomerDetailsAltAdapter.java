/*
 * Shows CustomerDetailItem rows through the list_customer_details_alt layout, writing name, code,
 * phone, email, type and status into six text views. Each bind slides the row in from the left
 * only when its position is beyond every position animated before. It also always restarts a
 * rise-from-below animation on the inner details layout.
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

public class CustomerDetailsAltAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    /**
     * Highest position given the slide-in so far; -1 means none yet, so position 0 still animates.
     */
    private int lastPosition = -1;

    public CustomerDetailsAltAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * With lastPosition at 4, binding row 4 again or row 1 skips the slide, while binding row 5
     * slides it in and moves lastPosition to 5. Rows therefore animate only in increasing order,
     * and at most once each.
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
      // Holders come only from onCreateViewHolder below, so this cast always matches.
      bindDetails((AltDetailsViewHolder) holder, position);
    }

    public void bindDetails(AltDetailsViewHolder detailsViewHolder, final int position) {
        detailsViewHolder.nameView.setText(((CustomerDetailItem)items.get(position)).getName());
        detailsViewHolder.codeView.setText(((CustomerDetailItem)items.get(position)).getCode());
        detailsViewHolder.phoneView.setText(((CustomerDetailItem)items.get(position)).getPhone());
        detailsViewHolder.emailView.setText(((CustomerDetailItem)items.get(position)).getEmail());
        detailsViewHolder.typeView.setText(((CustomerDetailItem)items.get(position)).getType());
        detailsViewHolder.statusView.setText(((CustomerDetailItem)items.get(position)).getStatus());

        runEnterAnimation(detailsViewHolder.itemView , position);
        // This runs on every bind, independent of the slide-in check, so recycled rows also get
        // it.
        Animation transations = AnimationUtils.loadAnimation(context, R.anim.layout_animation_from_down);
        detailsViewHolder.detailsLayout.setAnimation(transations);
     }

    @NonNull
    @Override
    public AltDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new AltDetailsViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_customer_details_alt,parent, false));
    }

    public class AltDetailsViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView codeView;
        private TextView phoneView;
        private TextView emailView;
        private TextView statusView;
        private TextView typeView;
        private LinearLayout detailsLayout;


        public AltDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView =  (TextView) itemView.findViewById(R.id.text_customer_name);
            codeView = (TextView)  itemView.findViewById(R.id.text_customer_code);
            phoneView =  (TextView) itemView.findViewById(R.id.text_customer_phone);
            emailView =  (TextView) itemView.findViewById(R.id.text_customer_mail);
            statusView =  (TextView) itemView.findViewById(R.id.text_customer_status);
            // In this layout the type text goes to the view with id text_customer_code_label.
            typeView =  (TextView) itemView.findViewById(R.id.text_customer_code_label);

            detailsLayout =  (LinearLayout) itemView.findViewById(R.id.layout_customer_details);

        }

    }
}
