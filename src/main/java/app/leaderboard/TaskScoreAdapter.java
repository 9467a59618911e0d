/*
 * Shows one card per TaskScoreItem with a title, subtitle and count, plus a nested list. bindItem
 * splits the item's details text into lines and gives them to a StringListAdapter in the row's
 * inner RecyclerView. The outer list is kept from the caller, and each element is cast to
 * TaskScoreItem, so any other type throws when bound.
 */
package app.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Arrays;

public class TaskScoreAdapter extends RecyclerView.Adapter<TaskScoreAdapter.TaskScoreViewHolder> {

    private Context mContext;

    //Items list
    private ArrayList items;

    /**
     * The list reference is stored, not copied. Its current size and contents are read on every
     * count and bind.
     */
    public TaskScoreAdapter(Context mContext, ArrayList items) {
        this.mContext   = mContext;
        this.items      = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TaskScoreViewHolder holder, int position) {

        bindItem(holder, position);
    }

    public void bindItem(TaskScoreViewHolder holder, int position) {

        holder.titleText.setText(((TaskScoreItem)items.get(position)).getTitle());
        holder.subtitleText.setText(((TaskScoreItem)items.get(position)).getSubtitle());
        holder.countText.setText(((TaskScoreItem)items.get(position)).getCount());

        // The details are split on newlines. "a\nb" gives two rows and "a\n" gives one, because
        // trailing empty parts are dropped. An empty details string gives one empty row.
        String[] taskFaults             = ((TaskScoreItem)items.get(position)).getDetails().split("\n");
        // The lines are copied into an ArrayList because StringListAdapter takes an ArrayList.
        ArrayList<String> stringList    = new ArrayList<>(Arrays.asList(taskFaults));

        // A new inner adapter is built on every bind, so a recycled card shows only the lines of
        // its new position.
        StringListAdapter singleTaskScoreAdapter =  new StringListAdapter(mContext , stringList);
        holder.listView.setAdapter(singleTaskScoreAdapter);
        // The inner list stacks its lines vertically, using the default orientation of
        // LinearLayoutManager.
        holder.listView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public TaskScoreViewHolder onCreateViewHolder(ViewGroup mParent, int mViewType) {
        return new TaskScoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_secondary_items, mParent, false));
    }

    public class TaskScoreViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, subtitleText, countText, detailText;
        private RecyclerView listView, otherListView;


        /**
         * Only listView is filled by bindItem; the other looked-up views are left as the layout
         * sets them.
         */
        public TaskScoreViewHolder(View mView) {
            super(mView);
            //initialisation
            titleText            			    = mView.findViewById(R.id.title);
            subtitleText            		    = mView.findViewById(R.id.subtitle);
            countText      			    = mView.findViewById(R.id.count);
            listView          			    = mView.findViewById(R.id.list_secondary_items);
            detailText      			    = mView.findViewById(R.id.title_for_other);
            otherListView          			    = mView.findViewById(R.id.list_secondary_items_1);
        }
    }

}
