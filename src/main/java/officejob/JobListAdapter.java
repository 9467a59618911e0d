/*
 * Binds a list of Job rows to RecyclerView cards. onCreateViewHolder inflates office_job_item, and
 * the holder looks up its seven TextViews once. onBindViewHolder then fills them from the Job at
 * that position, and getItemCount reports the list size.
 */
package officejob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

/**
 * Shows the office jobs in office_job_item cards.
 */
public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ItemViewHolder> {
    private Context context;
    private ArrayList<Job> items;

    /**
     * The list is kept by reference. A caller that changes it afterwards must call one of the
     * adapter's notify methods, or the shown rows drift from the data.
     */
    public JobListAdapter(Context context, ArrayList<Job> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.office_job_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not shrink between a notify and
        // the bind.
        Job item = items.get(position);
        holder.subject.setText(item.getSubject());
        // Every line except subject gets a label prefix. A null value is concatenated as the text
        // "null".
        holder.date.setText("Date: " + item.getDate());
        holder.takenTime.setText("Time Taken: " + item.getTakenTime());
        holder.count.setText("Count: " + item.getCount());
        holder.workingTime.setText("Working Time: " + item.getWorkingTime());
        holder.description.setText("Description: " + item.getDescription());
        holder.userId.setText("User: " + item.getUserId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it holds no reference to the adapter. The view lookups happen once per inflated
     * card, not on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView subject, date, takenTime, count, workingTime, description, userId;

        public ItemViewHolder(View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.office_job_item_subject);
            date = itemView.findViewById(R.id.office_job_item_date);
            takenTime = itemView.findViewById(R.id.office_job_item_taken_time);
            count = itemView.findViewById(R.id.office_job_item_count);
            workingTime = itemView.findViewById(R.id.office_job_item_working_time);
            description = itemView.findViewById(R.id.office_job_item_description);
            userId = itemView.findViewById(R.id.office_job_item_user);
        }
    }
}
