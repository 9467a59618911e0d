/*
 * Holds one dashboard row of twelve final strings in a year, quarter, month and week grid for
 * actual, target and achieved figures. The row cannot change after construction, so updating a
 * figure means building a new row.
 */
package app.store;

/**
 * One stored row of the target-vs-actual dashboard ("A" all, "B" booking, "D" delivery): actual,
 * target and achieved figures for the year, quarter, month and week, in the order saveRow takes
 * them.
 */
public class DashboardRow {

    /**
     * Actual figures for each period.
     */
    private final String actualYear, actualQuarter, actualMonth, actualWeek;
    /**
     * Targets for the same four periods, in the same order.
     */
    private final String targetYear, targetQuarter, targetMonth, targetWeek;
    /**
     * Achieved figures are stored as passed in, not computed here from the actual and target
     * values.
     */
    private final String achieveYear, achieveQuarter, achieveMonth, achieveWeek;

    /**
     * The twelve arguments run in three groups of four (actual, target, achieved), each ordered
     * year, quarter, month, week. For example, the sixth argument is targetQuarter and the twelfth
     * is achieveWeek. Since all are strings, any slip in order still compiles and shifts values
     * into the wrong cells.
     */
    public DashboardRow(String actualYear, String actualQuarter, String actualMonth, String actualWeek,
                        String targetYear, String targetQuarter, String targetMonth, String targetWeek,
                        String achieveYear, String achieveQuarter, String achieveMonth, String achieveWeek) {
        this.actualYear = actualYear;
        this.actualQuarter = actualQuarter;
        this.actualMonth = actualMonth;
        this.actualWeek = actualWeek;
        this.targetYear = targetYear;
        this.targetQuarter = targetQuarter;
        this.targetMonth = targetMonth;
        this.targetWeek = targetWeek;
        this.achieveYear = achieveYear;
        this.achieveQuarter = achieveQuarter;
        this.achieveMonth = achieveMonth;
        this.achieveWeek = achieveWeek;
    }

    /**
     * Each getter returns its field unchanged, including null or empty values.
     */
    public String getActualYear() {
        return actualYear;
    }

    public String getActualQuarter() {
        return actualQuarter;
    }

    public String getActualMonth() {
        return actualMonth;
    }

    public String getActualWeek() {
        return actualWeek;
    }

    public String getTargetYear() {
        return targetYear;
    }

    public String getTargetQuarter() {
        return targetQuarter;
    }

    public String getTargetMonth() {
        return targetMonth;
    }

    public String getTargetWeek() {
        return targetWeek;
    }

    public String getAchieveYear() {
        return achieveYear;
    }

    public String getAchieveQuarter() {
        return achieveQuarter;
    }

    public String getAchieveMonth() {
        return achieveMonth;
    }

    public String getAchieveWeek() {
        return achieveWeek;
    }
}
