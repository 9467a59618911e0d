/*
 * Holds one visit of the day as five mutable strings, each with a getter and a setter. Nothing is
 * validated.
 */
package model;

/**
 * One visit of the day from /GetEmployeeVisitDetails (objlist), listed under the visit entry form.
 */
public class VisitRecord {

    private String employee;
    private String outcome;
    private String purpose;
    /**
     * date is stored in whatever format the caller supplies. Ordering or filtering by day needs
     * the caller to parse it.
     */
    private String date;
    private String status;

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
