/*
 * Lists BillItem rows in a RecyclerView, one row_os_bill card each. onCreateViewHolder inflates a
 * card and BillViewHolder looks up its seven views once; onBindViewHolder then casts the holder
 * and passes it to bindItem, which copies six text fields and starts a slide and a fade. items is
 * kept as the list the caller passed in, so RecyclerView redraws after that list changes only when
 * it is notified.
 */
package app.customerlist;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OsBillAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    /**
     * Starts at -1 so position 0 counts as new on the first bind.
     */
    private int lastAnimatedPosition = -1;

    public OsBillAdapter(Context context, ArrayList items) {
        super();

        this.context = context;
        this.items = items;
    }

    // Slides a row in only the first time its position is reached.
    private void animateItem(View viewToAnimate, int position) {
        if (position > this.lastAnimatedPosition) {
            viewToAnimate.setAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left));
            this.lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the constructor's list directly; an empty list shows no rows.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes BillViewHolder.
        this.bindItem(((BillViewHolder) holder), position);
    }

    public void bindItem(BillViewHolder bViewHolder, int i) {

        // Each field comes from the BillItem at position i; items is a raw list, so the casts
        // throw ClassCastException if it holds any other type.
        bViewHolder.nameView.setText(((BillItem) this.items.get(i)).getName());
        bViewHolder.codeView.setText(((BillItem) this.items.get(i)).getCode());
        bViewHolder.dateView.setText(((BillItem) this.items.get(i)).getDate());
        bViewHolder.amountView.setText(((BillItem) this.items.get(i)).getAmount());
        bViewHolder.statusView.setText(((BillItem) this.items.get(i)).getStatus());
        bViewHolder.remarksView.setText(((BillItem) this.items.get(i)).getRemarks());
        this.animateItem(bViewHolder.itemView, i);
        // A fresh fade is loaded on every bind, so the container fades in each time a row is
        // bound, even when the slide is skipped for a position already passed.
        Animation fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fadein);
        bViewHolder.container.setAnimation(fadeAnimation);

    }

    @Override
    public BillViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        return new BillViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_os_bill, parent, false));
    }

    /**
     * Holds references to one bill card's views, found once when the card is inflated so binding
     * does no lookups.
     */
    public class BillViewHolder
    extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView amountView;
        private TextView codeView;
        private TextView dateView;
        private TextView nameView;
        private TextView remarksView;
        private TextView statusView;


        public BillViewHolder(View itemView) {
            super(itemView);

            this.nameView = ((TextView) itemView.findViewById(R.id.nameView));
            this.codeView = ((TextView) itemView.findViewById(R.id.codeView));
            this.dateView = ((TextView) itemView.findViewById(R.id.dateView));
            this.amountView = ((TextView) itemView.findViewById(R.id.amountView));
            this.statusView = ((TextView) itemView.findViewById(R.id.statusView));
            this.remarksView = ((TextView) itemView.findViewById(R.id.remarksView));
            this.container = ((LinearLayout) itemView.findViewById(R.id.container));

        }
    }
}
