/*
 * Holds one tracking entry as four mutable strings, each with a getter and a setter.
 */
package models;

/**
 * One earlier tracking entry of a THC (GetTHCDetailstbl2).
 */
public class TrackingDetail {

    /**
     * days is text. Any arithmetic on it, such as adding up delays, must parse it first.
     */
    private String days;
    private String diplomateLocation;
    private String reason;
    private String entryDate;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDiplomateLocation() {
        return diplomateLocation;
    }

    public void setDiplomateLocation(String diplomateLocation) {
        this.diplomateLocation = diplomateLocation;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
