/*
 * RecyclerView adapter that binds BillItem fields to row_ccd_bill rows. onCreateViewHolder
 * inflates a row, and BillViewHolder looks up its five text views once. onBindViewHolder copies
 * bill number, bill date, amount, due date and request id into them. The list is kept by
 * reference.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.customerlist.BillItem;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Rows of the bills of one critical-OD request. items must hold only BillItem. The rows zoom with
 * the list view they sit in; the adapter only keeps the scale the screen last applied.
 */
public class BillAdapter extends RecyclerView.Adapter {

    private ArrayList items;
    private Context context;
    private float scale = 1f;

    public BillAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the list's layout params; RecyclerView attaches
        // it itself.
        return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.row_ccd_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only BillViewHolder.
        BillViewHolder billViewHolder = (BillViewHolder) holder;
        BillItem item = (BillItem) items.get(position);
        // getName returns the bill number. The values are Strings, so setText shows them as text
        // and never reads them as resource ids.
        billViewHolder.billNoView.setText(item.getName());
        billViewHolder.billDateView.setText(item.getDate());
        billViewHolder.amountView.setText(item.getAmount());
        billViewHolder.dueDateView.setText(item.getDueDate());
        billViewHolder.requestIdView.setText(item.getRequestId());
    }

    public class BillViewHolder extends RecyclerView.ViewHolder {

        private TextView billNoView;
        private TextView billDateView;
        private TextView amountView;
        private TextView dueDateView;
        private TextView requestIdView;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so each bind is only setText calls.
            billNoView = (TextView) itemView.findViewById(R.id.text_bill_no);
            billDateView = (TextView) itemView.findViewById(R.id.text_bill_date);
            amountView = (TextView) itemView.findViewById(R.id.text_bill_amount);
            dueDateView = (TextView) itemView.findViewById(R.id.text_bill_due_date);
            requestIdView = (TextView) itemView.findViewById(R.id.text_bill_request_id);
        }
    }
}
