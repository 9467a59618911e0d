/*
 * Shows customer cards in a RecyclerView. Each row fills about twenty text fields from a
 * CustomerInfo and wires buttons that open detail screens, the dialer or a toast, plus an arrow
 * that shows or hides an extra card. items is the list on screen and can be swapped by
 * updateItems, while allItems stays the constructor's list. expandedStates is the caller's list,
 * indexed by place in allItems, so a row keeps its open or closed state when the shown list
 * changes. RecyclerView calls onCreateViewHolder to inflate a card and find its views once, then
 * onBindViewHolder, which hands the work to bindItem.
 */
package app.customerlist;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import BraneTec.Activity_Customer_Details;
import BraneTec.Activity_Tab_layout_Customer_Details_frame2;
import BraneTec.Activity_Tablayout_customer_Details;
import com.app.inlandworldlogistics.app.inlandworldlogistics.CustomerContactDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

 public class CustomerListAdapter2  extends RecyclerView.Adapter{

    /**
     * Used to inflate rows, load animations and drawables, and start every activity the row's
     * buttons open.
     */
    private Context context;

    // One Boolean per row of allItems: whether its detail card is expanded.
    private ArrayList expandedStates;

    /**
     * The list on screen; getItemCount and bindItem read positions from it.
     */
    private ArrayList items;
    // The list given to the constructor; updateItems shows a part of it.
    private ArrayList allItems;

    /**
     * Highest position that has slid in so far; -1 means none, so row 0 animates on the first
     * bind.
     */
    private int lastAnimatedPosition = -1;

    public CustomerListAdapter2(Context context, ArrayList items,
                                ArrayList expandedStates) {

        super();
        this.context = context;
        this.items = items;
        // Both fields start as the same list object, so until updateItems runs every position maps
        // to itself in expandedStates. expandedStates needs at least as many entries as this list,
        // or the lookup in bindItem throws.
        this.allItems = items;
        this.expandedStates = expandedStates;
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
        // Counts only the shown items, not allItems; an empty list shows no rows.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes CustomerViewHolder.
        this.bindItem((CustomerViewHolder) holder, position);
    }

    /**
     * Only items is replaced. expandedStates and the slide mark stay as they were; the states are
     * found by each item's place in allItems.
     */
    public void updateItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void bindItem(CustomerViewHolder viewHolder, final int position) {

        Log.e("anmmee",((CustomerInfo)this.items.get(position)).getName());
        this.animateItem(viewHolder.itemView, position);
        // The title joins name and code with a dash, so name "A" and code "C12" read "A - C12".
        viewHolder.customerView.setText(((CustomerInfo) this.items.get(position)).getName()+" - "+((CustomerInfo) this.items.get(position)).getCode());
        viewHolder.phoneView.setText(((CustomerInfo) this.items.get(position)).getPhone());
        viewHolder.designationView.setText(((CustomerInfo) this.items.get(position)).getDesignation());
        viewHolder.soPhoneView.setText(((CustomerInfo) this.items.get(position)).getSoPhone());
        viewHolder.totalBillsView.setText(((CustomerInfo) this.items.get(position)).getTotalBills());
        viewHolder.prevYearPaidBillsView.setText(((CustomerInfo) this.items.get(position)).getPrevYearPaidBills());
        viewHolder.prevYearBillsView.setText(((CustomerInfo) this.items.get(position)).getPrevYearBills());
        viewHolder.prevYearAmountView.setText(((CustomerInfo) this.items.get(position)).getPrevYearAmount());
        viewHolder.prevYearUnpaidAmountView.setText(((CustomerInfo) this.items.get(position)).getPrevYearUnpaidAmount());
        viewHolder.currentDueView.setText(((CustomerInfo) this.items.get(position)).getCurrentDue());
        viewHolder.currentYearBillsView.setText(((CustomerInfo) this.items.get(position)).getCurrentYearBills());
        viewHolder.currentYearUnpaidBillsView.setText(((CustomerInfo) this.items.get(position)).getCurrentYearUnpaidBills());
        viewHolder.currentYearBillAmountView.setText(((CustomerInfo) this.items.get(position)).getCurrentYearBillAmount());
        viewHolder.currentYearUnpaidAmountView.setText(((CustomerInfo) this.items.get(position)).getCurrentYearUnpaidAmount());
        viewHolder.lastBillNoView.setText(((CustomerInfo) this.items.get(position)).getLastBillNo());
        viewHolder.lastBillAmountView.setText(((CustomerInfo) this.items.get(position)).getLastBillAmount());
        viewHolder.lastPaidBillDateView.setText(((CustomerInfo) this.items.get(position)).getLastPaidBillDate());
        viewHolder.lastEzBillNoView.setText(((CustomerInfo) this.items.get(position)).getLastEzBillNo());

        // Read into locals so the listeners below capture this row's values; every bind sets fresh
        // listeners, so a recycled card acts on the customer it now shows.
        String phone = ((CustomerInfo) this.items.get(position)).getPhone();
        String code = ((CustomerInfo) this.items.get(position)).getCode();
        String name = ((CustomerInfo) this.items.get(position)).getName();
        // Maps the shown position back to the constructor's list. indexOf compares with equals and
        // returns the first match, so equal items share one state; updateItems must pass only
        // items found in allItems, since a missing one gives -1 and expandedStates.get throws.
        final int state = this.allItems.indexOf(this.items.get(position));

        // Stops a rotation still running from a click on the row this recycled card showed before,
        // so it cannot override the absolute angle set next.
        viewHolder.expandButton.animate().cancel();
        // Open rows show the card with the arrow at 180 degrees; closed rows hide the card with
        // GONE, so it takes no space, and put the arrow back at 0.
        if ((boolean) this.expandedStates.get(state) == true) {
            viewHolder.expandCard.setVisibility(View.VISIBLE);
            viewHolder.expandButton.setRotation(180.0f);
        } else {
            viewHolder.expandCard.setVisibility(View.GONE);
            viewHolder.expandButton.setRotation(0.0f);
        }

        // Each card gets its own Drawable instance, since a Drawable keeps a single view as its
        // callback.
        final Drawable clickDrawable = ContextCompat.getDrawable(context, R.drawable.card_click_foreground);
        viewHolder.tabDetailsCard.setForeground(clickDrawable);
        final Drawable clickDrawable1 = ContextCompat.getDrawable(context, R.drawable.card_click_foreground);
        viewHolder.tabDetailsFrameCard.setForeground(clickDrawable1);

        viewHolder.tabDetailsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Activity_Tablayout_customer_Details.class);
                // With CLEAR_TOP, if this activity is already in the task, the activities above it
                // are closed rather than a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("OSCustomerCode", code);
                intent.putExtra("OSCustomerName", name);
                context.startActivity(intent);
            }
        });

        // Sends the same two extras as tabDetailsCard, to a different activity.
        viewHolder.tabDetailsFrameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Activity_Tab_layout_Customer_Details_frame2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("OSCustomerCode", code);
                intent.putExtra("OSCustomerName", name);
                context.startActivity(intent);
            }
        });

        // The customer's title opens its profile.
        viewHolder.customerView.setOnClickListener(view -> context.startActivity(new Intent(context, CustomerContactDetails.class).putExtra("ccode", code)));

        // The pulse plays on the call button; the one fade instance is set on four views so they
        // fade in together.
        Animation myAnim1 = AnimationUtils.loadAnimation(context, R.anim.call_button_pulse);

        Animation myAnim2 = AnimationUtils.loadAnimation(context, R.anim.fadein);

        viewHolder.callButton.setAnimation(myAnim1);

        viewHolder.phoneView.setAnimation(myAnim2);
        viewHolder.designationView.setAnimation(myAnim2);
        viewHolder.soPhoneView.setAnimation(myAnim2);
        viewHolder.customerView.setAnimation(myAnim2);

        viewHolder.callButton
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call. The country code is always prefixed, so a
                                // phone of "12345" becomes "tel:+9112345".
                                callIntent.setData(Uri.parse("tel:" + "+91" + phone));
                                context.startActivity(callIntent);

                            }
                        });

        viewHolder.detailsButton
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, Activity_Customer_Details.class);
                                // This screen reads the code under "CustomerCode", not the
                                // "OSCustomerCode" key the tab screens use.
                                intent.putExtra("CustomerCode", code);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);

                            }
                        });

        viewHolder.indentDetailsButton
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Only a short toast appears; no activity starts.
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();

                            }
                        });

        viewHolder.expandButton
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Chooses from the stored state, not from the view's visibility;
                                // bind sets both from that state, so they agree when a click
                                // arrives.
                                if ((boolean) CustomerListAdapter2.this.expandedStates.get(state) == true) {

                                    // Rotation is relative to the current angle: 180 back to 0
                                    // when closing, 0 to 180 when opening. The cancel and absolute
                                    // set in bind keep the starting angle at exactly 0 or 180.
                                    viewHolder.expandButton.animate().rotationBy(-180.0f).start();
                                    Animation myAnim2 = AnimationUtils.loadAnimation(context, R.anim.collapse_up);
                                    viewHolder.headerLayout.setAnimation(myAnim2);
                                    viewHolder.expandCard.setVisibility(View.GONE);
                                } else {
                                    viewHolder.expandButton.animate().rotationBy(180.0f).start();

                                    viewHolder.expandCard.setVisibility(View.VISIBLE);
                                    Animation myAnim2 = AnimationUtils.loadAnimation(context, R.anim.expand_down);
                                    viewHolder.headerLayout.setAnimation(myAnim2);
                                }

                                // The stored Boolean flips last, after the views change; a closed
                                // row's false becomes true once its card is shown. Since this is
                                // the caller's list, the new state survives rebinding and
                                // updateItems.
                                CustomerListAdapter2.this.expandedStates.set(state, !(boolean) CustomerListAdapter2.this.expandedStates.get(state));
                            }
                        });

    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        return new CustomerViewHolder(LayoutInflater.from(context).inflate(R.layout.row_customer_card, parent, false));
    }

    /**
     * Keeps references to one card's views, looked up once when the card is inflated so that
     * bindItem does no searching.
     */
    public class CustomerViewHolder
            extends RecyclerView.ViewHolder {

        private TextView customerView;
        private TextView phoneView;
        private TextView designationView;
        private TextView soPhoneView;
        private TextView totalBillsView;
        private TextView prevYearPaidBillsView;
        private TextView prevYearBillsView;
        private TextView prevYearAmountView;
        private TextView prevYearUnpaidAmountView;
        private TextView currentDueView;
        private TextView currentYearBillsView;
        private TextView currentYearUnpaidBillsView;
        private TextView currentYearBillAmountView;
        private TextView currentYearUnpaidAmountView;
        private TextView lastBillNoView;
        private TextView lastBillAmountView;
        private TextView lastPaidBillDateView;
        private TextView lastEzBillNoView;
        private ImageView callButton;
        private ImageView expandButton;
        private ImageView indentDetailsButton;
        /**
         * The section that expandButton shows or hides.
         */
        private CardView expandCard;
        private CardView tabDetailsCard;
        private CardView tabDetailsFrameCard;
        private ImageView detailsButton;
        /**
         * Receives the expand or collapse animation when the card is toggled.
         */
        private LinearLayout headerLayout;


        public CustomerViewHolder(View itemView) {
            super(itemView);

            this.customerView = ((TextView) itemView.findViewById(R.id.customerView));
            this.phoneView = ((TextView) itemView.findViewById(R.id.phoneView));
            this.designationView = ((TextView) itemView.findViewById(R.id.designationView));
            this.soPhoneView = ((TextView) itemView.findViewById(R.id.soPhoneView));
            this.totalBillsView = ((TextView) itemView.findViewById(R.id.totalBillsView));
            this.prevYearPaidBillsView = ((TextView) itemView.findViewById(R.id.prevYearPaidBillsView));
            this.soPhoneView = ((TextView) itemView.findViewById(R.id.soPhoneView));
            this.prevYearBillsView = ((TextView) itemView.findViewById(R.id.prevYearBillsView));
            this.prevYearAmountView = ((TextView) itemView.findViewById(R.id.prevYearAmountView));
            this.prevYearUnpaidAmountView = ((TextView) itemView.findViewById(R.id.prevYearUnpaidAmountView));
            this.currentDueView = ((TextView) itemView.findViewById(R.id.currentDueView));
            this.currentYearBillsView = ((TextView) itemView.findViewById(R.id.currentYearBillsView));
            this.currentYearUnpaidBillsView = ((TextView) itemView.findViewById(R.id.currentYearUnpaidBillsView));
            this.currentYearBillAmountView = ((TextView) itemView.findViewById(R.id.currentYearBillAmountView));
            this.currentYearUnpaidAmountView = ((TextView) itemView.findViewById(R.id.currentYearUnpaidAmountView));
            this.lastBillNoView = ((TextView) itemView.findViewById(R.id.lastBillNoView));
            this.lastBillAmountView = ((TextView) itemView.findViewById(R.id.lastBillAmountView));
            this.lastPaidBillDateView = ((TextView) itemView.findViewById(R.id.lastPaidBillDateView));
            this.lastEzBillNoView = ((TextView) itemView.findViewById(R.id.lastEzBillNoView));
            this.callButton = ((ImageView) itemView.findViewById(R.id.callButton));
            this.expandButton = ((ImageView) itemView.findViewById(R.id.expandButton));
            this.indentDetailsButton = ((ImageView) itemView.findViewById(R.id.indentDetailsButton));
            this.expandCard = ((CardView) itemView.findViewById(R.id.expandCard));
            this.tabDetailsCard = ((CardView) itemView.findViewById(R.id.tabDetailsCard));
            this.tabDetailsFrameCard = ((CardView) itemView.findViewById(R.id.tabDetailsFrameCard));
            this.detailsButton = ((ImageView) itemView.findViewById(R.id.detailsButton));
            this.headerLayout = ((LinearLayout) itemView.findViewById(R.id.headerLayout));


        }
    }
}
