/*
 * Holds one pending request as seven mutable strings, each with a getter and a setter. There is no
 * logic beyond storing and returning them.
 */
package model;

/**
 * One pending credit (contract) enhancement request of ContractEnhancement.
 */
public class CreditEnhanceApproval {

    private String reqId;
    private String name;
    /**
     * The amount and the number of days are text. No arithmetic or validation happens here, so an
     * empty or non-numeric value passes through unchanged.
     */
    private String enhanceAmt;
    private String enhanceDays;
    /**
     * fromDate and toDate are independent strings. Nothing checks that fromDate comes first or
     * that either one is a real date.
     */
    private String fromDate;
    private String toDate;
    private String contractNo;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnhanceAmt() {
        return enhanceAmt;
    }

    public void setEnhanceAmt(String enhanceAmt) {
        this.enhanceAmt = enhanceAmt;
    }

    public String getEnhanceDays() {
        return enhanceDays;
    }

    public void setEnhanceDays(String enhanceDays) {
        this.enhanceDays = enhanceDays;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
}
