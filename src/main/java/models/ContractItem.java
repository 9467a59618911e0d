/*
 * Holds one contract row as five mutable strings, each with a getter and a setter. No amounts are
 * computed.
 */
package models;

/**
 * One one-day contract waiting for approval (OneDayContractApproval).
 */
public class ContractItem {

    private String quotationNo;
    private String customerName;
    /**
     * billAmount and osAmount are text. Nothing here relates them or checks that they are numbers,
     * so any total or comparison must parse them first.
     */
    private String billAmount;
    private String osAmount;
    /**
     * billCreditDays is a string as well, so an empty value is kept as it is rather than becoming
     * zero.
     */
    private String billCreditDays;

    public String getQuotationNo() {
        return quotationNo;
    }

    public void setQuotationNo(String quotationNo) {
        this.quotationNo = quotationNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getOsAmount() {
        return osAmount;
    }

    public void setOsAmount(String osAmount) {
        this.osAmount = osAmount;
    }

    public String getBillCreditDays() {
        return billCreditDays;
    }

    public void setBillCreditDays(String billCreditDays) {
        this.billCreditDays = billCreditDays;
    }
}
