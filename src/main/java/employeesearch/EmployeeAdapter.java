/*
 * Binds a list of EmployeeRecord objects to RecyclerView rows. Each holder finds its five
 * TextViews once, and onBindViewHolder copies the record's fields into them as they are, with no
 * labels.
 */
package employeesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/** Shows each EmployeeRecord of the employee search in a row_employee_search row. */
public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {

    /**
     * The caller's list is held by reference, so later changes to it show up once the adapter is
     * notified.
     */
    private final ArrayList<EmployeeRecord> items;
    private final Context context;

    public EmployeeAdapter(ArrayList<EmployeeRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_employee_search, parent, false);
        return new EmployeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, int position) {
        EmployeeRecord record = items.get(position);
        // The values are shown as given, with no label text in front of them.
        holder.nameText.setText(record.getEmployeeName());
        holder.branchText.setText(record.getBranch());
        holder.addressText.setText(record.getAddress());
        holder.contactText.setText(record.getContactNo());
        holder.emailText.setText(record.getEmailId());
    }

    public static class EmployeeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView branchText;
        TextView addressText;
        TextView contactText;
        TextView emailText;

        /**
         * The lookups run once per holder; rebinding a recycled holder reuses the stored views.
         */
        public EmployeeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.employee_row_name);
            branchText = (TextView) itemView.findViewById(R.id.employee_row_branch);
            addressText = (TextView) itemView.findViewById(R.id.employee_row_address);
            contactText = (TextView) itemView.findViewById(R.id.employee_row_contact);
            emailText = (TextView) itemView.findViewById(R.id.employee_row_email);
        }
    }
}
