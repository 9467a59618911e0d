/*
 * Shows one row of seven day scores per DayScoreItem in a RecyclerView. The constructor keeps the
 * caller's list itself, and bindItem casts each element to DayScoreItem, so any other type throws
 * when bound. onCreateViewHolder inflates one row layout, and the holder caches its seven text
 * views, which bindItem fills from getDay1 to getDay7 in order.
 */
package app.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

public class DayScoreAdapter extends RecyclerView.Adapter<DayScoreAdapter.DayScoreViewHolder> {

    private Context mContext;
    //Items list
    private ArrayList items;

    /**
     * The list reference is stored, not copied. Its current size and contents are read on every
     * count and bind.
     */
    public DayScoreAdapter(Context mContext, ArrayList items) {
        this.mContext   = mContext;
        this.items      = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DayScoreViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(DayScoreViewHolder holder, int position) {
        // Each getter maps to the text view with the same day number, so Day1 from the item lands
        // in day1Text.
        holder.day1Text.setText(((DayScoreItem)items.get(position)).getDay1());
        holder.day2Text.setText(((DayScoreItem)items.get(position)).getDay2());
        holder.day3Text.setText(((DayScoreItem)items.get(position)).getDay3());
        holder.day4Text.setText(((DayScoreItem)items.get(position)).getDay4());
        holder.day5Text.setText(((DayScoreItem)items.get(position)).getDay5());
        holder.day6Text.setText(((DayScoreItem)items.get(position)).getDay6());
        holder.day7Text.setText(((DayScoreItem)items.get(position)).getDay7());
    }

    @Override
    public DayScoreAdapter.DayScoreViewHolder onCreateViewHolder(ViewGroup mParent, int mViewType) {
        return new DayScoreAdapter.DayScoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.player_profile_graph, mParent, false));
    }

    public class DayScoreViewHolder extends RecyclerView.ViewHolder {
        private TextView day1Text, day2Text, day3Text, day4Text, day5Text, day6Text, day7Text;

        /**
         * The seven views are looked up once per inflated row. Binds of a recycled row then reuse
         * them.
         */
        public DayScoreViewHolder(View mView) {
            super(mView);
            //initialisation
            day1Text            			    = mView.findViewById(R.id.day1_text);
            day2Text            			    = mView.findViewById(R.id.day2_text);
            day3Text            			    = mView.findViewById(R.id.day3_text);
            day4Text              			    = mView.findViewById(R.id.day4_text);

            day5Text            			    = mView.findViewById(R.id.day5_text);
            day6Text            			    = mView.findViewById(R.id.day6_text);
            day7Text            			    = mView.findViewById(R.id.day7_text);

        }
    }

}
