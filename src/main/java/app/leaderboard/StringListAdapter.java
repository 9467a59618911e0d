/*
 * Shows a list of plain strings in a RecyclerView, one text row per element. It is used as the
 * nested list inside each TaskScoreAdapter row.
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

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    private Context mContext;
    //Items list
    private ArrayList items;

    /**
     * The list reference is stored, not copied. Every element must be a String, because bindItem
     * casts it.
     */
    public StringListAdapter(Context mContext, ArrayList items) {
        this.mContext   = mContext;
        this.items      = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(StringViewHolder holder, int position) {
        // Each string is shown with one leading space, so "late" appears as " late".
        holder.textView.setText(" " + (String) items.get(position));
    }

    @Override
    public StringListAdapter.StringViewHolder onCreateViewHolder(ViewGroup mParent, int mViewType) {
        return new StringListAdapter.StringViewHolder(LayoutInflater.from(mContext).inflate(R.layout.task_name_view, mParent, false));
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public StringViewHolder(View mView) {
            super(mView);
            //initialisation
            textView            			    = mView.findViewById(R.id.task_prepare_time);
        }
    }

}
