/*
 * Holds one approval step as four mutable strings, each with a getter and a setter.
 */
package model;

/**
 * One earlier approval step of a credit enhancement request (ContractEnhancementHist).
 */
public class CreditEnhanceHistory {

    /**
     * approved is a String, not a boolean. Whatever text is set is kept as it is; nothing here
     * turns it into a yes or a no.
     */
    private String approved;
    private String enhanceAmt;
    private String enhanceDays;
    private String remarks;

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
