/*
 * Carries one activity as five mutable strings, each with a getter and a setter. Nothing is parsed
 * or checked, so dates and times keep whatever text the caller gives them.
 */
package model;

/**
 * One logged activity (activityDate, starttime, endtime, activitydesc, showtimedesc) of My Activity.
 */
public class ActivityRecord {

    private String date;
    private String startTime;
    private String endTime;
    private String subject;
    private String showTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * showTime is its own display string, kept beside startTime and endTime. It is not computed
     * from them, so changing either time leaves it as it was.
     */
    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
