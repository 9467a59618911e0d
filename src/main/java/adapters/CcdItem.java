/*
 * Holds one critical-OD request row: five strings set once in the constructor and read by getters.
 * CcdAdapter binds them to row_ccd and passes the request id on to the next screen.
 */
package adapters;

/**
 * One critical-OD (CCD) visit request of CriticalODDetails.
 */
public class CcdItem {

    private String customerName;
    private String requestId;
    private String requestDate;
    /**
     * Count and amount are stored as display text, not numbers, and go straight to setText.
     */
    private String billCount;
    private String billAmount;

    public CcdItem(String customerName, String requestId, String requestDate, String billCount, String billAmount) {
        this.customerName = customerName;
        this.requestId = requestId;
        this.requestDate = requestDate;
        this.billCount = billCount;
        this.billAmount = billAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getBillCount() {
        return billCount;
    }

    public String getBillAmount() {
        return billAmount;
    }
}
