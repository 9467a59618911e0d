/*
 * Plain holder for one destination line of a work sheet: the destination code, total cost, rate,
 * and current and projected percentages, all kept as strings. Fields start null and change only
 * through their setters.
 */
package models;

/**
 * One destination line of a one-day contract's work sheet (OneDayContractWorksheet).
 */
public class WorkSheetItem2 {

    private String dstnCode;
    private String totalCost;
    private String rate;
    /**
     * Both percentages are stored as given. Nothing here derives them from totalCost or rate, so
     * the producer must keep them consistent.
     */
    private String currentPer;
    private String projectedPer;

    public String getDstnCode() {
        return dstnCode;
    }

    public void setDstnCode(String dstnCode) {
        this.dstnCode = dstnCode;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCurrentPer() {
        return currentPer;
    }

    public void setCurrentPer(String currentPer) {
        this.currentPer = currentPer;
    }

    public String getProjectedPer() {
        return projectedPer;
    }

    public void setProjectedPer(String projectedPer) {
        this.projectedPer = projectedPer;
    }
}
