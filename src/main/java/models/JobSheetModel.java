/*
 * Holds one job sheet row as six mutable strings, each with a getter and a setter. Nothing is
 * computed or checked.
 */
package models;

/**
 * One JobSheet row of /JobWorkSheet: a job done on a date, listed under the office job form.
 */
public class JobSheetModel {

    /**
     * jobDate, jobTime and callTime are separate strings that are never combined or parsed here. A
     * caller that needs one moment in time must join and parse them itself.
     */
    private String jobDate;
    private String jobTime;
    /**
     * jobCount is text, so it is not guaranteed to be a number. Summing the counts needs parsing,
     * with care for empty values.
     */
    private String jobCount;
    private String callTime;
    private String jobDescription;
    private String jobName;

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getJobCount() {
        return jobCount;
    }

    public void setJobCount(String jobCount) {
        this.jobCount = jobCount;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
}
