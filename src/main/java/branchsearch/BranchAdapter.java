/*
 * Feeds BranchRecord items into a RecyclerView. Each row is inflated from row_branch_search, and
 * its six text views are found once in BranchViewHolder. onBindViewHolder formats the record at
 * that position into them, combining several fields into the location line and the city line.
 */
package branchsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/** Shows each BranchRecord of the branch search in a row_branch_search row. */
public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> {

    private final Context context;
    /**
     * The caller's list, kept by reference and never copied, so the adapter shows whatever that
     * list holds when it binds.
     */
    private final ArrayList<BranchRecord> items;

    public BranchAdapter(Context context, ArrayList<BranchRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_branch_search, parent, false);
        return new BranchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position) {
        BranchRecord record = items.get(position);
        // Name first, then the code in brackets: name X and code 12 show as "X (12)".
        holder.locationText.setText(record.getLocationName() + " (" + record.getAccLocationCode() + ")");
        holder.branchText.setText(record.getBranch());
        holder.addressText.setText(record.getAddress());
        // City, state and PIN share one line, so A, B and 123 show as "A, B - 123". A null field
        // appears as the text null.
        holder.cityText.setText(record.getCity() + ", " + record.getState() + " - " + record.getPinCode());
        holder.contactText.setText(record.getContactNo());
        holder.emailText.setText(record.getEmailId());
    }

    public static class BranchViewHolder extends RecyclerView.ViewHolder {

        TextView locationText;
        TextView branchText;
        TextView addressText;
        TextView cityText;
        TextView contactText;
        TextView emailText;

        public BranchViewHolder(View itemView) {
            super(itemView);
            locationText = (TextView) itemView.findViewById(R.id.branch_row_location);
            branchText = (TextView) itemView.findViewById(R.id.branch_row_branch);
            addressText = (TextView) itemView.findViewById(R.id.branch_row_address);
            cityText = (TextView) itemView.findViewById(R.id.branch_row_city);
            contactText = (TextView) itemView.findViewById(R.id.branch_row_contact);
            emailText = (TextView) itemView.findViewById(R.id.branch_row_email);
        }
    }
}
