/*
 * Lists placement-enquiry loads as cards and opens ActivityBidDetailsList for a load that already
 * has bids. bindLoadView fills a card from a LoadItem. It shows a dispatched badge or a bid button
 * depending on the dispatch flag and picks an icon from the load type. It also sets a card click
 * handler that reads the bid count shown on the card, records the load id in selectedLoadId and
 * passes it with the destination code to the next screen.
 */
package app.placement;

import AlroVik.ActivityBidDetailsList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import preferences.PrefKeys;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Adapter for placement enquiry loads; opens the bid details of a load.
 */
public class LoadAdapter extends RecyclerView.Adapter<LoadAdapter.LoadViewHolder> {

    /**
     * Public fields updated by the most recent card click; both start as empty strings.
     */
    public String selectedLoadId = "";
    Context context;
    public String selectedBidCount = "";
    /**
     * Holds the text the load id view showed before its latest rebind. For a recycled holder that
     * is the previous row's "Load Id : …" text.
     */
    public String lastHeaderText;
    /**
     * Raw list; each element is cast to LoadItem, so an element of another type throws
     * ClassCastException.
     */
    ArrayList loads;
    public ArrayList details;
    String userId;


    /**
     * Keeps the caller's list references and reads the user id once from preferences, which is
     * null when none is stored.
     */
    public LoadAdapter(Context context, ArrayList loadItems, ArrayList listModels) {
        this.context = context;
        this.loads = loadItems;
        this.details = listModels;
        userId = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.USER_ID, null);
    }

    @Override
    public int getItemCount() {
        return loads.size();
    }

    @Override
    public void onBindViewHolder(LoadViewHolder holder, int position) {
        bindLoadView(holder, position);
    }

    public void bindLoadView(final LoadViewHolder holder,final int position) {
        // Read before the setText below overwrites it.
        this.lastHeaderText = holder.loadIdText.getText().toString();
        holder.loadIdText.setText("Load Id : " +  ((LoadItem) this.loads.get(position)).getLoadId());
        holder.fromText.setText(((LoadItem) loads.get(position)).getFromLocation()+",");
        holder.toText.setText(((LoadItem) loads.get(position)).getToLocation());
        holder.pickupText.setText(((LoadItem) loads.get(position)).getPickupLocation()+",");
        holder.dropText.setText(((LoadItem) loads.get(position)).getDestinationCode());
        // Joins load type, vehicle size and vehicle type with " | ", e.g. "Open | 20 FT | Closed".
        holder.freightText.setText(((LoadItem) loads.get(position)).getLoadType()+" | "+((LoadItem) loads.get(position)).getVehicleSize()+" | "+((LoadItem) loads.get(position)).getVehicleType());
        holder.stockText.setText(((LoadItem) loads.get(position)).getStock());
        // Weight, amount and bid count are trimmed, so a null value from the item throws here.
        holder.weightText.setText(((LoadItem) loads.get(position)).getWeight().trim());
        holder.amountText.setText(((LoadItem) loads.get(position)).getAmount().trim() + "/-");
        holder.bidCountText.setText(((LoadItem) loads.get(position)).getBidCount().trim());

        String strDispatchFlag = ((LoadItem) loads.get(position)).getDispatchFlag();
        final String strDestinationCode = ((LoadItem) loads.get(position)).getDestinationCode();

        // Exactly one of the two views is shown: "Y" in any case shows the dispatched badge and
        // hides the bid button. Any other value does the reverse, and a null flag throws.
        if (strDispatchFlag.equalsIgnoreCase("Y")) {
            holder.dispatchBadge.setVisibility(View.VISIBLE);
            holder.bidButtonText.setVisibility(View.GONE);
        } else {
            holder.bidButtonText.setVisibility(View.VISIBLE);
            holder.dispatchBadge.setVisibility(View.GONE);
        }

        // Show an icon for the load type
        String loadType = ((LoadItem) this.loads.get(position)).getLoadType().toUpperCase().toLowerCase().toString();
        // Matching ignores case, so "OPEN" and "open" both give the truck icon. A type matching
        // none of the five strings keeps whatever image the holder already showed.
        if (loadType.equalsIgnoreCase("Trailer")) {
            holder.loadTypeIcon.setImageResource(R.drawable.trailer_bg_ripple);
        } else if (loadType.equalsIgnoreCase("Container")) {
            holder.loadTypeIcon.setImageResource(R.drawable.mini_trailer_bg_ripple);
        } else if (loadType.equalsIgnoreCase("Open")) {
            holder.loadTypeIcon.setImageResource(R.drawable.truck_bg_ripple);
        } else if (loadType.equalsIgnoreCase("ODC TRUCK")) {
            holder.loadTypeIcon.setImageResource(R.drawable.odc_truck_bg_ripple);
        } else if (loadType.equalsIgnoreCase("ODC TARUS")) {
            holder.loadTypeIcon.setImageResource(R.drawable.odc_taurus_bg_ripple);
        }


        // The position and destination code are captured at bind time and used when the card is
        // tapped.
        holder.loadCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the displayed count, which was trimmed during bind, so " 0 " from the item
                // becomes "0" here.
                selectedBidCount = holder.bidCountText.getText().toString();
                // Only the exact text "0" blocks navigation with a toast; any other value,
                // including an empty string, opens the bid details.
                if (selectedBidCount.equalsIgnoreCase("0")) {
                    Toast.makeText(LoadAdapter.this.context, "No Bidding Done", Toast.LENGTH_SHORT).show();
                } else {
                    selectedLoadId = ((LoadItem) LoadAdapter.this.loads.get(position)).getLoadId().toString();
                    Intent intent = new Intent(LoadAdapter.this.context, ActivityBidDetailsList.class);
                    // The receiving activity reads these two extras by key, so the key strings
                    // must match on both sides.
                    intent.putExtra("StrLoadId", LoadAdapter.this.selectedLoadId);
                    intent.putExtra("strDestinationCode", strDestinationCode);
                    LoadAdapter.this.context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Caches one card's views. Each holder gives its nested RecyclerView a vertical
     * LinearLayoutManager built from the adapter's context.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        TextView loadIdText;
        TextView fromText;
        TextView toText;
        TextView pickupText;
        TextView dropText;
        TextView freightText;
        TextView stockText;
        TextView weightText;
        TextView amountText;
        TextView bidCountText;
        ImageView loadTypeIcon;
        ListView listView;
        RelativeLayout expandRow;
        RecyclerView detailsRecycler;
        TextView dispatchBadge;
        TextView bidButtonText;
        CardView loadCard;

        public LoadViewHolder(View view) {
            super(view);
            this.loadIdText = (TextView) view.findViewById(R.id.LoadId);
            this.fromText = (TextView) view.findViewById(R.id.TwPickup);
            this.toText = (TextView) view.findViewById(R.id.TwDropoff);
            this.pickupText = (TextView) view.findViewById(R.id.TxtPickup);
            this.dropText = (TextView) view.findViewById(R.id.TxtDrop);
            this.freightText = (TextView) view.findViewById(R.id.TxtFreightType);
            this.stockText = (TextView) view.findViewById(R.id.TxtStock);
            this.weightText = (TextView) view.findViewById(R.id.TxtWeight);
            this.amountText = (TextView) view.findViewById(R.id.TxtAmount);
            this.bidCountText = (TextView) view.findViewById(R.id.txtBidCount);
            this.loadTypeIcon = (ImageView) view.findViewById(R.id.mIvLoadType);
            this.listView = (ListView) view.findViewById(R.id.listView);
            this.expandRow = (RelativeLayout) view.findViewById(R.id.expandable);
            detailsRecycler = (RecyclerView) view.findViewById(R.id.mRecycleViewDetails);
            detailsRecycler.setLayoutManager(new LinearLayoutManager(context));
            this.dispatchBadge = (TextView) view.findViewById(R.id.TvDispatched);
            this.bidButtonText = (TextView) view.findViewById(R.id.TvBidButton);
            this.loadCard = (CardView) view.findViewById(R.id.LoadCard);
        }
    }

    @Override
    public LoadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the card itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.raw_search_load_items, parent, false);
        return new LoadViewHolder(view);
    }
}
