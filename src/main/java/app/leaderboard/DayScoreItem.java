/*
 * Holds the seven daily scores of one week as final strings, set once and only read.
 */
package app.leaderboard;

/** The seven day scores (Day1..Day7) of the profile's weekly graph. */
public class DayScoreItem {

    private final String day1;
    private final String day2;
    private final String day3;
    private final String day4;
    private final String day5;
    private final String day6;
    private final String day7;

    /**
     * Arguments map by position to day1 through day7, so the fourth argument becomes getDay4.
     */
    public DayScoreItem(String day1, String day2, String day3, String day4, String day5, String day6,
                        String day7) {
        this.day1 = day1;
        this.day2 = day2;
        this.day3 = day3;
        this.day4 = day4;
        this.day5 = day5;
        this.day6 = day6;
        this.day7 = day7;
    }

    /**
     * Each score is returned as stored, so a graph must parse it to a number first, and an empty
     * or non-numeric value reaches the caller unchanged.
     */
    public String getDay1() {
        return day1;
    }

    public String getDay2() {
        return day2;
    }

    public String getDay3() {
        return day3;
    }

    public String getDay4() {
        return day4;
    }

    public String getDay5() {
        return day5;
    }

    public String getDay6() {
        return day6;
    }

    public String getDay7() {
        return day7;
    }
}
