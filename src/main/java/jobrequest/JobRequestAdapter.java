/*
 * Binds a list of JobRequestItem objects to RecyclerView rows. Each holder caches seven TextViews,
 * and onBindViewHolder fills them from the item at that position, showing purpose as the plain
 * heading and putting a label in front of each other field.
 */
package jobrequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Shows the office job requests in job_request_item cards.
 */
public class JobRequestAdapter extends RecyclerView.Adapter<JobRequestAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The caller's list, not a copy; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<JobRequestItem> items;

    public JobRequestAdapter(Context context, ArrayList<JobRequestItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.job_request_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        JobRequestItem item = items.get(position);
        holder.purpose.setText(item.getPurpose());
        // Concatenation turns a null value into "Request ID: null", and the same holds for the
        // labelled lines below.
        holder.reqId.setText("Request ID: " + item.getReqId());
        holder.reqDate.setText("Date: " + item.getReqDate());
        holder.remarks.setText("Remarks: " + item.getRemarks());
        holder.status.setText("Status: " + item.getStatus());
        holder.appRemarks.setText("Approval Remarks: " + item.getAppRemarks());
        holder.empcd.setText("Employee: " + item.getEmpcd());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView purpose, reqId, reqDate, remarks, status, appRemarks, empcd;

        /**
         * The views are looked up once here and reused each time the holder is bound to another
         * position.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            purpose = itemView.findViewById(R.id.job_request_item_purpose);
            reqId = itemView.findViewById(R.id.job_request_item_id);
            reqDate = itemView.findViewById(R.id.job_request_item_date);
            remarks = itemView.findViewById(R.id.job_request_item_remarks);
            status = itemView.findViewById(R.id.job_request_item_status);
            appRemarks = itemView.findViewById(R.id.job_request_item_app_remarks);
            empcd = itemView.findViewById(R.id.job_request_item_empcd);
        }
    }
}
