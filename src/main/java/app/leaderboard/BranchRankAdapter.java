/*
 * Shows branch ranking rows in a RecyclerView. The constructor keeps the caller's list itself, and
 * bindItem casts each element to BranchRankItem, so the list must hold only that type or binding
 * throws ClassCastException. onCreateViewHolder inflates one row, and the holder caches its six
 * text views once. onBindViewHolder then fills those views for a position through bindItem.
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

public class BranchRankAdapter extends RecyclerView.Adapter<BranchRankAdapter.BranchRankViewHolder> {

    private Context mContext;
    //Items list
    private ArrayList items;

    /**
     * The list reference is stored, not copied. getItemCount and every bind read its current
     * contents.
     */
    public BranchRankAdapter(Context mContext, ArrayList items) {
        this.mContext   = mContext;
        this.items      = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BranchRankViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BranchRankViewHolder holder, int position) {
        holder.branchText.setText(((BranchRankItem)items.get(position)).getBranch());

        holder.capsText.setText(((BranchRankItem)items.get(position)).getCaps());

        // The rank is prefixed with a hash and a space, so a rank of "3" shows as "# 3".
        holder.rankText.setText("# " + ((BranchRankItem)items.get(position)).getRank());

        holder.salesTeamText.setText(((BranchRankItem)items.get(position)).getSalesTeam());
        holder.pointsText.setText(((BranchRankItem)items.get(position)).getPoints());
        holder.weekScoreText.setText(((BranchRankItem)items.get(position)).getWeekScore());
    }

    @Override
    public BranchRankAdapter.BranchRankViewHolder onCreateViewHolder(ViewGroup mParent, int mViewType) {
        return new BranchRankAdapter.BranchRankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.branch_weekly_rank_item, mParent, false));
    }

    public class BranchRankViewHolder extends RecyclerView.ViewHolder {
        private TextView  branchText, capsText, rankText, salesTeamText, pointsText, weekScoreText;

        /**
         * The views are looked up once per inflated row, so repeated binds of a recycled row skip
         * findViewById.
         */
        public BranchRankViewHolder(View mView) {
            super(mView);
            //initialisation
            branchText            			    = mView.findViewById(R.id.branch_code);
            capsText            			    = mView.findViewById(R.id.caps_value);
            rankText            			    = mView.findViewById(R.id.branch_rank);
            salesTeamText            			    = mView.findViewById(R.id.sales_team_value);
            pointsText            			    = mView.findViewById(R.id.point_value);
            weekScoreText            			    = mView.findViewById(R.id.week_score_value);

        }
    }

}
