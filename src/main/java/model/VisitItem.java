/*
 * Holds one visit as five mutable strings, each with a getter and a setter. There is no parsing or
 * logic.
 */
package model;

/**
 * One visit of the visit report (GetVisitDetails visitlist), shown by adapter.VisitAdapter.
 */
public class VisitItem {

    private String customerName;
    /**
     * visitDate is text. Sorting visits by it compares characters, not dates, so the format
     * decides the order unless the caller parses it first.
     */
    private String visitDate;
    private String outcome;
    private String status;
    private String relatedName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRelatedName() {
        return relatedName;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }
}
