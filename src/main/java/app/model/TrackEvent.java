/*
 * Holds one mutable step of a docket's track. Each field stays null until its setter is called,
 * because the class has no constructor that sets values.
 */
package app.model;

/**
 * One step of a docket's running track: when, where and what happened.
 */
public class TrackEvent {

    private String date;
    private String time;
    private String location;
    private String status;

    public String getDate() {
        return date;
    }

    /**
     * Date and time are kept as separate strings, with no parsing or validation.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
