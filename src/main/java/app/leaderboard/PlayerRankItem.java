/*
 * Holds one employee's leaderboard entry as seven final strings fixed at construction.
 */
package app.leaderboard;

/**
 * One row of the "Players" tab: an employee's rank from the DigitalLeaderBoard reply
 * (Empnm, Empcd, Rank, Score, Level, TotalCaps, Image).
 */
public class PlayerRankItem {

    private final String name;
    private final String code;
    private final String rank;
    private final String score;
    private final String level;
    private final String caps;
    private final String image;

    /**
     * The parameter order (name, code, rank, score, level, caps, image) differs from the reply's
     * key order, so callers must map each key to the right argument.
     */
    public PlayerRankItem(String name, String code, String rank, String score, String level,
                          String caps, String image) {
        this.name = name;
        this.code = code;
        this.rank = rank;
        this.score = score;
        this.level = level;
        this.caps = caps;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    /**
     * The score is text, and any numeric comparison needs parsing first.
     */
    public String getScore() {
        return score;
    }

    public String getLevel() {
        return level;
    }

    public String getCaps() {
        return caps;
    }

    /**
     * The image value is returned as stored, and nothing here loads or checks it.
     */
    public String getImage() {
        return image;
    }
}
