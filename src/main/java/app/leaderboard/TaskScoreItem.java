package app.leaderboard;

/**
 * One task of the "About" tab, from Players_Data.json: the task (title), its FTL runs
 * (subtitle), its sundry runs (count) and its logic lines (details, newline separated).
 */
public class TaskScoreItem {

    private final String title;
    private final String subtitle;
    private final String count;
    private final String details;

    public TaskScoreItem(String title, String subtitle, String count, String details) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.details = details;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCount() {
        return count;
    }

    public String getDetails() {
        return details;
    }
}
