/*
 * Shows the upcoming tender list with the customer_item row layout, reading each entry as a
 * Customer. onCreateViewHolder inflates a row and UpcomingTenderViewHolder finds its views once.
 * onBindViewHolder casts the holder and passes it to bindUpcomingTender, which fills each field,
 * shows "Not Provided" for blank values, attaches entry animations and makes the details card open
 * Activity_View_Upcoming_Tender. setUpcomingTenders swaps the backing list and redraws.
 * lastAnimatedPosition persists across binds and swaps, so a position slides in only while it is
 * beyond the highest one animated so far.
 */
package app.lead;

import ZalnoRa.Activity_View_Upcoming_Tender;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

public class UpcomingTenderAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied. Each read casts its element to Customer, so it must hold only
     * Customer objects.
     */
    private ArrayList upcomingTenders;

    /**
     * Starts at -1 so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public UpcomingTenderAdapter(Context context, ArrayList upcomingTenders) {
        this.context = context;
        this.upcomingTenders = upcomingTenders;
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
    public UpcomingTenderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the customer list. attachToRoot false lets the parent give
        // layout params while RecyclerView adds the row.
        final View layoutView = LayoutInflater.from(context)
                .inflate(R.layout.customer_item, parent, false);
        return new UpcomingTenderViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only returns UpcomingTenderViewHolder.
        bindUpcomingTender((UpcomingTenderViewHolder)viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the count follows setUpcomingTenders.
        return upcomingTenders.size();
    }

    /**
     * No diffing: notifyDataSetChanged rebinds every visible row, and lastAnimatedPosition is not
     * reset, so positions already animated reappear without sliding in.
     */
    public void setUpcomingTenders(ArrayList upcomingTenders) {
        this.upcomingTenders = upcomingTenders;
        notifyDataSetChanged(); // Notifies that the data has been changed and thereby re-rendering takes place.
    }

    public void bindUpcomingTender(final UpcomingTenderViewHolder holder, final int position) {
        // Adding animation to recycler view adapter
        animateItem(holder.itemView, position);

        // Values are trimmed only to test for blankness, while setText shows the untrimmed getter
        // value. So " Acme " keeps its spaces, while "   " shows "Not Provided". trim needs each
        // getter to return non-null.
        final String email,gstNo,entryDate,frequency,mobileNo,customerName,releaseMonth,panNo;

        email = ((Customer)upcomingTenders.get(position)).getEmail().trim();
        gstNo = ((Customer)upcomingTenders.get(position)).getGstNo().trim();

        entryDate = ((Customer)upcomingTenders.get(position)).getEntryDate().trim();
        frequency = ((Customer)upcomingTenders.get(position)).getFrequency().trim();
        mobileNo = ((Customer)upcomingTenders.get(position)).getMobileNo().trim();
        customerName = ((Customer)upcomingTenders.get(position)).getCustomerName().trim();
        releaseMonth = ((Customer)upcomingTenders.get(position)).getReleaseMonth().trim();
        panNo = ((Customer)upcomingTenders.get(position)).getPanNo().trim();

        // The name keeps its layout's text color in both branches, unlike the fields below.
        if(!customerName.equalsIgnoreCase(""))
            holder.customerName.setText(((Customer)upcomingTenders.get(position)).getCustomerName());
        else {
            holder.customerName.setText("Not Provided");
        }

        // Both branches set the color because rows are recycled. Otherwise a view last bound to a
        // blank value would keep the highlight color.
        if(!email.equalsIgnoreCase("")) {
            holder.email.setText(((Customer) upcomingTenders.get(position)).getEmail());
            holder.email.setTextColor(Color.BLACK);
        } else {
            holder.email.setText("Not Provided");
            holder.email.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!gstNo.equalsIgnoreCase("")) {
            holder.gstNo.setText(((Customer) upcomingTenders.get(position)).getGstNo());
            holder.gstNo.setTextColor(Color.BLACK);
        } else {
            holder.gstNo.setText("Not Provided");
            holder.gstNo.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!entryDate.equalsIgnoreCase("")) {
            holder.entryDate.setText(((Customer) upcomingTenders.get(position)).getEntryDate());
            holder.entryDate.setTextColor(Color.BLACK);
        } else {
            holder.entryDate.setText("Not Provided");
            holder.entryDate.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!frequency.equalsIgnoreCase("")) {
            holder.frequency.setText(((Customer) upcomingTenders.get(position)).getFrequency());
            holder.frequency.setTextColor(Color.BLACK);
        } else {
            holder.frequency.setText("Not Provided");
            holder.frequency.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!releaseMonth.equalsIgnoreCase("")) {
            holder.releaseMonth.setText(((Customer) upcomingTenders.get(position)).getReleaseMonth());
            holder.releaseMonth.setTextColor(Color.BLACK);
        } else {
            holder.releaseMonth.setText("Not Provided");
            holder.releaseMonth.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!panNo.equalsIgnoreCase("")) {
            holder.panNo.setText(((Customer) upcomingTenders.get(position)).getPanNo());
            holder.panNo.setTextColor(Color.BLACK);
        } else {
            holder.panNo.setText("Not Provided");
            holder.panNo.setTextColor(Color.parseColor("#BE1A2C"));
        }

        if(!mobileNo.equalsIgnoreCase("")) {
            holder.mobileNo.setText(((Customer) upcomingTenders.get(position)).getMobileNo());
            holder.mobileNo.setTextColor(Color.BLACK);
        } else {
            holder.mobileNo.setText("Not Provided");
            holder.mobileNo.setTextColor(Color.parseColor("#BE1A2C"));
        }

        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        Animation bottomUpAnim = AnimationUtils.loadAnimation(context, R.anim.left_to_right_animation);

        holder.gstNo.setAnimation(fadeInAnimation);
        holder.gstNo.setAnimation(bottomUpAnim);

        // One Animation object is shared by gstNo, mobileNo, frequency and customerName, so the
        // four move together.
        holder.mobileNo.setAnimation(bottomUpAnim);
        holder.frequency.setAnimation(bottomUpAnim);
        holder.customerName.setAnimation(bottomUpAnim);

        // A new listener replaces the old one on each bind. The intent carries no extras about the
        // tapped row, so every row opens the same screen.
        holder.detailsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_View_Upcoming_Tender.class);
                // If an Activity_View_Upcoming_Tender is already in the task, every activity above
                // it is finished, so repeated taps do not stack screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up every row view once at inflation, so later binds reuse the references instead of
     * calling findViewById again.
     */
    public class UpcomingTenderViewHolder extends RecyclerView.ViewHolder {
        TextView gstNo,mobileNo,customerName,entryDate,frequency,releaseMonth,panNo,email;
        ImageView photo;
        CardView cardView,detailsCardView;
        LinearLayout itemLayout;
        public UpcomingTenderViewHolder(View itemView) {
            super(itemView);
            customerName = (TextView)itemView.findViewById(R.id.txt_customer_name);
            gstNo = (TextView)itemView.findViewById(R.id.txt_gst_number);
            mobileNo = (TextView)itemView.findViewById(R.id.txt_mobile_number);

            entryDate = (TextView)itemView.findViewById(R.id.txt_entry_date);
            frequency = (TextView)itemView.findViewById(R.id.txt_frequency);
            email = (TextView)itemView.findViewById(R.id.txt_email);
            releaseMonth = (TextView)itemView.findViewById(R.id.txt_release_month);
            panNo = (TextView)itemView.findViewById(R.id.txt_pan_number);

            photo = (ImageView) itemView.findViewById(R.id.img_photo);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            detailsCardView = (CardView) itemView.findViewById(R.id.card_details);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
