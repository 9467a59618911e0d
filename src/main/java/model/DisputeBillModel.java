/*
 * Holds one disputed bill as nine mutable strings, each with a getter and a setter. There is no
 * logic or validation.
 */
package model;

/**
 * One disputed bill of a customer (BillDisputeHistory), waiting for approval.
 */
public class DisputeBillModel {

    private String reqId;
    private String billNo;
    /**
     * The four dates are billDate, submitDate, dueDate and commitClearDt, each stored in whatever
     * format the caller supplies. Their order is never checked. Comparing them as strings orders
     * them by text, not by date, so they must be parsed before they are compared.
     */
    private String billDate;
    private String submitDate;
    private String dueDate;
    /**
     * totalAmt and pendingAmt are text. Nothing here keeps pendingAmt at or below totalAmt, and
     * any sum or comparison needs parsing first.
     */
    private String totalAmt;
    private String pendingAmt;
    private String commitClearDt;
    private String remarks;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getPendingAmt() {
        return pendingAmt;
    }

    public void setPendingAmt(String pendingAmt) {
        this.pendingAmt = pendingAmt;
    }

    public String getCommitClearDt() {
        return commitClearDt;
    }

    public void setCommitClearDt(String commitClearDt) {
        this.commitClearDt = commitClearDt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
