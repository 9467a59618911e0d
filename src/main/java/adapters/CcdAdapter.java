/*
 * RecyclerView adapter for the critical-OD request list. Each row_ccd row shows the customer,
 * request id, request date, bill count and bill amount of a CcdItem, and carries two buttons.
 * onBindViewHolder sets fresh listeners on every bind, capturing that position's item. Both
 * buttons go through open, which starts the target screen from the adapter's context.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import MelreVia.Activity_CCD_Entry;
import MelreVia.Activity_CustomerView;

/**
 * Rows of the critical-OD visit list. Each row opens the visit entry or the bills of its request,
 * both with the request id as "strRequestId". items must hold only CcdItem.
 */
public class CcdAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;

    public CcdAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CcdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CcdViewHolder(LayoutInflater.from(context).inflate(R.layout.row_ccd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CcdViewHolder ccdViewHolder = (CcdViewHolder) holder;
        // final so the listeners can capture it. Rebinding a recycled holder replaces both
        // listeners, so a tap always uses the item last bound to that row.
        final CcdItem item = (CcdItem) items.get(position);
        ccdViewHolder.customerView.setText(item.getCustomerName());
        ccdViewHolder.requestIdView.setText(item.getRequestId());
        ccdViewHolder.requestDateView.setText(item.getRequestDate());
        // Count and amount are Strings, so they are shown as text rather than looked up as
        // resource ids.
        ccdViewHolder.billCountView.setText(item.getBillCount());
        ccdViewHolder.billAmountView.setText(item.getBillAmount());

        ccdViewHolder.visitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the visit entry for this row's request.
                open(Activity_CCD_Entry.class, item.getRequestId());
            }
        });
        ccdViewHolder.billsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bills of this row's request.
                open(Activity_CustomerView.class, item.getRequestId());
            }
        });
    }

    private void open(Class<?> screen, String requestId) {
        // The target receives the id under the key strRequestId and must read it with that exact
        // key.
        Intent intent = new Intent(context, screen);
        intent.putExtra("strRequestId", requestId);
        context.startActivity(intent);
    }

    public class CcdViewHolder extends RecyclerView.ViewHolder {

        private TextView customerView;
        private TextView requestIdView;
        private TextView requestDateView;
        private TextView billCountView;
        private TextView billAmountView;
        private Button visitButton;
        private Button billsButton;

        /**
         * The seven views are looked up once per holder and reused on every bind.
         */
        public CcdViewHolder(@NonNull View itemView) {
            super(itemView);
            customerView = (TextView) itemView.findViewById(R.id.text_ccd_customer);
            requestIdView = (TextView) itemView.findViewById(R.id.text_ccd_request_id);
            requestDateView = (TextView) itemView.findViewById(R.id.text_ccd_request_date);
            billCountView = (TextView) itemView.findViewById(R.id.text_ccd_bill_count);
            billAmountView = (TextView) itemView.findViewById(R.id.text_ccd_bill_amount);
            visitButton = (Button) itemView.findViewById(R.id.button_ccd_visit);
            billsButton = (Button) itemView.findViewById(R.id.button_ccd_bills);
        }
    }
}
