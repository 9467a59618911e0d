/*
 * Binds a list of Lead entries to lead_item rows in a RecyclerView. onCreateViewHolder inflates a
 * row and LeadViewHolder finds its views once. onBindViewHolder casts the holder and passes it to
 * bindLead, which fills each field, shows "Not Provided" for blank values and attaches entry
 * animations. The list is fixed at construction, and rows have no click handling.
 * lastAnimatedPosition persists across binds, so a position slides in only while it is beyond the
 * highest one animated so far.
 */
package app.lead;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

public class LeadAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference. Every read casts its element to Lead, so it must hold only Lead objects.
     */
    private ArrayList leads;

    /**
     * Starts at -1 so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public LeadAdapter(Context context, ArrayList leads) {
        this.context = context;
        this.leads = leads;
    }

    /**
     * Binding 0, 1, 2 animates each row, but scrolling back to 1 does not, since 1 > 2 fails.
     */
    private void animateItem(View viewToAnimate, int position) {
        if(position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.setAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the parent give layout params while RecyclerView adds the row
        // itself.
        final View layoutView = LayoutInflater.from(context)
                .inflate(R.layout.lead_item, parent, false);
        return new LeadViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only returns LeadViewHolder.
        bindLead((LeadViewHolder)viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    public void bindLead(final LeadViewHolder holder, final int position) {
        // Adding animation to recycler view adapter
        animateItem(holder.itemView, position);

        // Values are trimmed only to test for blankness, and most fields display the untrimmed
        // getter value. trim needs each getter to return non-null.
        final String leadCode,mobileNo,emailId,entryDate,panNo,leadName,frequency,gstNo;

        leadCode = ((Lead)leads.get(position)).getLeadCode().trim();
        mobileNo = ((Lead)leads.get(position)).getMobileNo().trim();

        emailId = ((Lead)leads.get(position)).getEmailId().trim();
        entryDate = ((Lead)leads.get(position)).getEntryDate().trim();
        panNo = ((Lead)leads.get(position)).getPanNo().trim();
        leadName = ((Lead)leads.get(position)).getLeadName().trim();
        frequency = ((Lead)leads.get(position)).getFrequency().trim();
        gstNo = ((Lead)leads.get(position)).getGstNo().trim();


        // The name keeps the layout's text color in both branches.
        if(!leadName.equalsIgnoreCase(""))
            holder.leadName.setText(((Lead)leads.get(position)).getLeadName());
        else {
            holder.leadName.setText("Not Provided");
        }


        // Unlike the other fields, the code is shown trimmed, so " L01 " displays as "L01".
        if(!leadCode.equalsIgnoreCase("")) {
            holder.leadCode.setText(((Lead)leads.get(position)).getLeadCode().trim());
            holder.leadCode.setTextColor(Color.BLACK);
        } else {
            holder.leadCode.setText("Not Provided");
            holder.leadCode.setTextColor(Color.parseColor("#BE1A2C"));
        }

        // Color is reset on both branches because a recycled row would otherwise keep the
        // highlight color of a previous blank value.
        if(!mobileNo.equalsIgnoreCase("")) {
            holder.mobileNo.setText(((Lead)leads.get(position)).getMobileNo());
            holder.mobileNo.setTextColor(Color.BLACK);
        } else {
            holder.mobileNo.setText("Not Provided");
            holder.mobileNo.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!emailId.equalsIgnoreCase("")) {
            holder.emailId.setText(((Lead)leads.get(position)).getEmailId());
            holder.emailId.setTextColor(Color.BLACK);
        } else {
            holder.emailId.setText("Not Provided");
            holder.emailId.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!entryDate.equalsIgnoreCase("")) {
            holder.entryDate.setText(((Lead)leads.get(position)).getEntryDate());
            holder.entryDate.setTextColor(Color.BLACK);
        } else {
            holder.entryDate.setText("Not Provided");
            holder.entryDate.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!frequency.equalsIgnoreCase("")) {
            holder.frequency.setText(((Lead)leads.get(position)).getFrequency());
            holder.frequency.setTextColor(Color.BLACK);
        } else {
            holder.frequency.setText("Not Provided");
            holder.frequency.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!gstNo.equalsIgnoreCase("")) {
            holder.gstNo.setText(((Lead)leads.get(position)).getGstNo());
            holder.gstNo.setTextColor(Color.BLACK);
        } else {
            holder.gstNo.setText("Not Provided");
            holder.gstNo.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!panNo.equalsIgnoreCase("")) {
            holder.panNo.setText(((Lead)leads.get(position)).getPanNo());
            holder.panNo.setTextColor(Color.BLACK);
        } else {
            holder.panNo.setText("Not Provided");
            holder.panNo.setTextColor(Color.parseColor("#BE1A2C"));
        }


        AnimationUtils.loadAnimation(context, R.anim.bounce);
        // One Animation object is shared by mobileNo, panNo, emailId and leadName, so the four
        // move together.
        Animation bottomUpAnim = AnimationUtils.loadAnimation(context, R.anim.left_to_right_animation);

        holder.mobileNo.setAnimation(bottomUpAnim);
        holder.panNo.setAnimation(bottomUpAnim);
        holder.emailId.setAnimation(bottomUpAnim);
        holder.leadName.setAnimation(bottomUpAnim);
    }

    /**
     * The fields are private, yet bindLead reads them; Java allows an enclosing class to reach its
     * inner class's private members.
     */
    public class LeadViewHolder extends RecyclerView.ViewHolder {
        private TextView mobileNo,panNo,leadName,entryDate,frequency,emailId,leadCode,gstNo;
        public LeadViewHolder(View itemView) {
            super(itemView);
            leadName = (TextView)itemView.findViewById(R.id.txt_customer_name);
            mobileNo = (TextView)itemView.findViewById(R.id.txt_lead_mobile_no);
            panNo = (TextView)itemView.findViewById(R.id.txt_pan_no);


            emailId = (TextView)itemView.findViewById(R.id.txt_email_id);
            leadCode = (TextView)itemView.findViewById(R.id.txt_lead_code);
            entryDate = (TextView)itemView.findViewById(R.id.txt_lead_entry_date);
            frequency = (TextView)itemView.findViewById(R.id.txt_release_month);
            gstNo = (TextView)itemView.findViewById(R.id.txt_pan_number);
        }
    }
}
