/*
 * Carries one visit row as plain strings, set once in the constructor and read through getters.
 * There are no setters, so an item does not change after it is built.
 */
package app.visits;

/**
 * One /GetVisitList row: a customer with the time of the last visit, the last and next visit dates,
 * the number of visits and the remarks.
 */
public class VisitItem {
    private String customerName;
    private String endTime;
    private String startTime;
    private String lastVisitDate;
    private String nextVisitDate;
    /**
     * The visit count is kept as text and shown exactly as received, with no number parsing.
     */
    private String totalVisit;
    private String visitId;
    private String visitRemarks;

    /**
     * The end time comes before the start time here, so callers must pass them in this order or
     * the card's time range shows reversed.
     */
    public VisitItem(String customerName, String endTime, String startTime, String lastVisitDate, String nextVisitDate, String totalVisit, String visitId, String visitRemarks) {
        this.customerName = customerName;
        this.endTime = endTime;
        this.startTime = startTime;
        this.lastVisitDate = lastVisitDate;
        this.nextVisitDate = nextVisitDate;
        this.totalVisit = totalVisit;
        this.visitId = visitId;
        this.visitRemarks = visitRemarks;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public String getNextVisitDate() {
        return nextVisitDate;
    }

    public String getTotalVisit() {
        return totalVisit;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getVisitRemarks() {
        return visitRemarks;
    }
}
