/*
 * Holds one branch's weekly leaderboard entry as six final strings, so a row cannot change once it
 * is built.
 */
package app.leaderboard;

/**
 * One row of the "Teams" tab: a branch's weekly rank from the DigitalLeaderBoard reply
 * (Branch, Caps, No_Of_SalesTeam, Points, Rank, WeekScore_Per_Person).
 */
public class BranchRankItem {

    private final String branch;
    private final String caps;
    private final String salesTeam;
    private final String points;
    private final String rank;
    private final String weekScore;

    /**
     * The order is branch, caps, sales-team size, points, rank, then per-person week score.
     */
    public BranchRankItem(String branch, String caps, String salesTeam, String points, String rank,
                          String weekScore) {
        this.branch = branch;
        this.caps = caps;
        this.salesTeam = salesTeam;
        this.points = points;
        this.rank = rank;
        this.weekScore = weekScore;
    }

    public String getBranch() {
        return branch;
    }

    public String getCaps() {
        return caps;
    }

    public String getSalesTeam() {
        return salesTeam;
    }

    public String getPoints() {
        return points;
    }

    /**
     * The rank stays text, so sorting rows by it needs parsing, because as strings "10" sorts
     * before "2".
     */
    public String getRank() {
        return rank;
    }

    public String getWeekScore() {
        return weekScore;
    }
}
