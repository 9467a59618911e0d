/*
 * Shows player ranking rows, each with a circular avatar, in a RecyclerView. The constructor keeps
 * the caller's list itself, and bindItem casts each element to PlayerRankItem, so the list must
 * hold only that type. onCreateViewHolder inflates one row and the holder caches its views.
 * bindItem fills the four text fields and the rank, then starts a Glide image load for the row's
 * avatar.
 */
package app.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class PlayerRankAdapter extends RecyclerView.Adapter<PlayerRankAdapter.PlayerRankViewHolder> {

    private Context mContext;
    //Items list
    private ArrayList items;

    /**
     * The list reference is stored, not copied. getItemCount and every bind read its current
     * contents.
     */
    public PlayerRankAdapter(Context mContext, ArrayList items) {
        this.mContext   = mContext;
        this.items      = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PlayerRankViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(PlayerRankViewHolder holder, int position) {
        holder.nameText.setText(((PlayerRankItem)items.get(position)).getName());

        // The level string is shown in the view found by the caps_value id in this row layout.
        holder.levelText.setText(((PlayerRankItem)items.get(position)).getLevel());

        // The rank is prefixed with a hash and a space, so a rank of "5" shows as "# 5".
        holder.rankText.setText("# " + ((PlayerRankItem)items.get(position)).getRank());

        holder.scoreText.setText(((PlayerRankItem)items.get(position)).getScore());
        holder.capsText.setText(((PlayerRankItem)items.get(position)).getCaps());

        // The image string from the item is loaded into avatarView, with the same placeholder
        // drawable passed to both placeholder and error. A recycled row gets a new request on every bind.
        Glide.with(mContext)
                .load(((PlayerRankItem)items.get(position)).getImage())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.placeholder_team_emp1)
                .error(R.drawable.placeholder_team_emp1)
                .into(holder.avatarView);
    }

    @Override
    public PlayerRankAdapter.PlayerRankViewHolder onCreateViewHolder(ViewGroup mParent, int mViewType) {
        return new PlayerRankAdapter.PlayerRankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.smart_board_item, mParent, false));
    }

    public class PlayerRankViewHolder extends RecyclerView.ViewHolder {
        private TextView  nameText, levelText, rankText, scoreText, capsText;
        private ImageView avatarView, badgeView;

        /**
         * The views are looked up once per inflated row. Later binds reuse them, and Glide loads
         * into the cached avatarView.
         */
        public PlayerRankViewHolder(View mView) {
            super(mView);
            //initialisation
            avatarView                = mView.findViewById(R.id.player_image);
            nameText            			    = mView.findViewById(R.id.player_name);
            levelText            			    = mView.findViewById(R.id.caps_value);
            rankText            			    = mView.findViewById(R.id.branch_rank);
            scoreText              			    = mView.findViewById(R.id.player_score_value);
            capsText            			    = mView.findViewById(R.id.player_cap_value);
            badgeView                		    = mView.findViewById(R.id.player_badge);

        }
    }

}
