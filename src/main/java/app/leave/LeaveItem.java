package app.leave;

/**
 * One applied leave from GetEmployee_LeaveHistory, holding the reply's nineteen keys in the order
 * LeaveHistoryFragment passes them. LeaveAdapter shows seven of them in custom_leave_item beside
 * the status.
 */
public class LeaveItem {

    private final String days;
    private final String mobileNo;
    private final String empCode;
    private final String empName;
    private final String entryDate;
    private final String fromDate;
    private final String hrCode;
    private final String leaveId;
    private final String mode;
    private final String reason;
    private final String remark;
    private final String responsiblePerson;
    private final String sendTo;
    private final String sendToMail;
    private final String sendToName;
    private final String senderEmail;
    private final String status;
    private final String toDate;
    private final String msg;

    public LeaveItem(String days, String mobileNo, String empCode, String empName, String entryDate,
                     String fromDate, String hrCode, String leaveId, String mode, String reason,
                     String remark, String responsiblePerson, String sendTo, String sendToMail,
                     String sendToName, String senderEmail, String status, String toDate, String msg) {
        this.days = days;
        this.mobileNo = mobileNo;
        this.empCode = empCode;
        this.empName = empName;
        this.entryDate = entryDate;
        this.fromDate = fromDate;
        this.hrCode = hrCode;
        this.leaveId = leaveId;
        this.mode = mode;
        this.reason = reason;
        this.remark = remark;
        this.responsiblePerson = responsiblePerson;
        this.sendTo = sendTo;
        this.sendToMail = sendToMail;
        this.sendToName = sendToName;
        this.senderEmail = senderEmail;
        this.status = status;
        this.toDate = toDate;
        this.msg = msg;
    }

    /** Shown in txtlvid: the leave id. */
    public String getFirstDetail() {
        return leaveId;
    }

    /** Shown in txtleaveSatus: the number of days. */
    public String getSecondDetail() {
        return days;
    }

    /** Shown in txtFrmDt. */
    public String getThirdDetail() {
        return fromDate;
    }

    /** Shown in txtToDt. */
    public String getFourthDetail() {
        return toDate;
    }

    /** Shown in txtSendto: whom the leave was sent to. */
    public String getFifthDetail() {
        return sendToName;
    }

    /** Shown in third_leave_mode. */
    public String getSixthDetail() {
        return mode;
    }

    /** Shown in txtReason. */
    public String getSeventhDetail() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getLeaveId() {
        return leaveId;
    }
}
