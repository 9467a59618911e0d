/*
 * RecyclerView adapter that shows LoanTransactionItem rows from a list owned by the caller.
 * onCreateViewHolder inflates a row and caches its views in an ItemViewHolder; bindItem copies
 * name, amount, status and date into them and then picks one of two status icons. Items are read
 * through casts, so the list must hold only LoanTransactionItem objects.
 */
package app.loans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

public class LoanStatusAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, not copied, so later changes to it are what the
     * adapter reads.
     */
    private ArrayList items;
    Context context;

    public LoanStatusAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
        LoanStatusAdapter.ItemViewHolder itemViewHolder = (LoanStatusAdapter.ItemViewHolder) holder;
        bindItem(itemViewHolder, position);
    }

    public void bindItem(final LoanStatusAdapter.ItemViewHolder holder, final int position) {
        holder.nameView.setText(((LoanTransactionItem) items.get(position)).getName());
        holder.amountView.setText(((LoanTransactionItem) items.get(position)).getAmount());
        holder.statusView.setText(((LoanTransactionItem) items.get(position)).getStatus());
        holder.dateView.setText(((LoanTransactionItem) items.get(position)).getDate());

        // The status is read back from the view after setText: "CLEAR" in any case, e.g. "Clear",
        // shows the check icon, and any other text, including empty, shows the pending icon. Both
        // icons are set every time because a recycled holder keeps the visibility left by its
        // previous row.
        if (holder.statusView.getText().toString().equalsIgnoreCase("CLEAR")) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.pendingIcon.setVisibility(View.GONE);
        } else {
            holder.pendingIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public LoanStatusAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView adds it itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loan_converted_item, parent, false);
        LoanStatusAdapter.ItemViewHolder hold = new LoanStatusAdapter.ItemViewHolder(layoutView);
        return hold;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView amountView;
        TextView statusView;
        TextView dateView;
        ImageView checkIcon;
        ImageView pendingIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            nameView = (TextView) itemView.findViewById(R.id.loan_transactions_name_view);
            amountView = (TextView) itemView.findViewById(R.id.loan_transactions_amount_view);
            statusView = (TextView) itemView.findViewById(R.id.loan_transactions_status_view);
            dateView = (TextView) itemView.findViewById(R.id.loan_transaction_date_view);
            checkIcon = (ImageView) itemView.findViewById(R.id.status_check_icon);
            pendingIcon = (ImageView) itemView.findViewById(R.id.status_pending_icon);
        }
    }
}
