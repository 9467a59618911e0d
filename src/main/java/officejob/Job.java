/*
 * Holder for one office job row, filled once through the constructor and read through getters.
 * There are no setters, so a row shown by JobListAdapter keeps the values it was built with.
 */
package officejob;

/**
 * One /MyOfficeJobDetails row: an office job done on a date, with its time taken, count and
 * working time.
 */
public class Job {
    private String date;
    private String takenTime;
    private String count;
    private String workingTime;
    private String description;
    private String subject;
    private String userId;

    /**
     * The seven arguments are all Strings and are stored in this order. Swapping two at a call
     * site still compiles and only shows up as wrong labels on the card.
     */
    public Job(String date, String takenTime, String count, String workingTime, String description, String subject, String userId) {
        this.date = date;
        this.takenTime = takenTime;
        this.count = count;
        this.workingTime = workingTime;
        this.description = description;
        this.subject = subject;
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public String getTakenTime() {
        return takenTime;
    }

    public String getCount() {
        return count;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getUserId() {
        return userId;
    }
}
