/*
 * Binds a list of CompanyProfile objects to RecyclerView rows. Each holder caches its eight
 * TextViews once, and onBindViewHolder fills them from the item at that position, putting a label
 * in front of every field except the name.
 */
package companyprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Shows the sent company profiles in company_profile_item cards.
 */
public class CompanyProfileAdapter extends RecyclerView.Adapter<CompanyProfileAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy, so size and binding follow whatever the caller later
     * changes in it.
     */
    private ArrayList<CompanyProfile> items;

    public CompanyProfileAdapter(Context context, ArrayList<CompanyProfile> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.company_profile_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CompanyProfile item = items.get(position);
        holder.name.setText(item.getName());
        // String concatenation turns a null field into the text "Company: null", and the same
        // holds for the labelled fields below.
        holder.company.setText("Company: " + item.getCompany());
        holder.mobileNo.setText("Mobile: " + item.getMobileNo());
        holder.emailId.setText("Email: " + item.getEmailId());
        holder.entryDate.setText("Entry Date: " + item.getEntryDate());
        holder.sendDate.setText("Send Date: " + item.getSendDate());
        holder.introduction.setText("Introduction: " + item.getIntroduction());
        holder.mailSend.setText("Mail Sent: " + item.getMailSend());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name, company, mobileNo, emailId, entryDate, sendDate, introduction, mailSend;

        /**
         * The view lookups run once per holder, and the holder is then reused for many positions.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.company_profile_item_name);
            company = itemView.findViewById(R.id.company_profile_item_company);
            mobileNo = itemView.findViewById(R.id.company_profile_item_mobile);
            emailId = itemView.findViewById(R.id.company_profile_item_email);
            entryDate = itemView.findViewById(R.id.company_profile_item_entry_date);
            sendDate = itemView.findViewById(R.id.company_profile_item_send_date);
            introduction = itemView.findViewById(R.id.company_profile_item_introduction);
            mailSend = itemView.findViewById(R.id.company_profile_item_mail_send);
        }
    }
}
