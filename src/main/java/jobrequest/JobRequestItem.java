/*
 * Holds a job request as seven strings that the constructor sets once and the getters read back.
 * There are no setters, so changing a value means building a new instance.
 */
package jobrequest;

/**
 * One office job request: its id, date, purpose and remarks, its status and the approver's remarks.
 */
public class JobRequestItem {
    private String appRemarks;
    private String empcd;
    private String purpose;
    private String remarks;
    private String reqDate;
    private String reqId;
    private String status;

    /**
     * The parameters follow the alphabetical order of the fields, not the order a screen shows
     * them in. Every argument is a String, so two swapped values still compile and go unnoticed;
     * callers must keep exactly this sequence.
     */
    public JobRequestItem(String appRemarks, String empcd, String purpose, String remarks, String reqDate, String reqId, String status) {
        this.appRemarks = appRemarks;
        this.empcd = empcd;
        this.purpose = purpose;
        this.remarks = remarks;
        this.reqDate = reqDate;
        this.reqId = reqId;
        this.status = status;
    }

    public String getAppRemarks() {
        return appRemarks;
    }

    public String getEmpcd() {
        return empcd;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReqDate() {
        return reqDate;
    }

    public String getReqId() {
        return reqId;
    }

    public String getStatus() {
        return status;
    }
}
