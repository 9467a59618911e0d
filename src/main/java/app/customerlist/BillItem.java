package app.customerlist;

/**
 * One bill. A customer's open bills (GetCustomerBillingDetail: the Unsubmitted, OS, OD and Due-MR
 * arrays) fill all ten fields; a critical-OD request's bills (CriticalODSubDetails) fill amount,
 * date, bill no, due date and request id.
 */
public class BillItem {

    private String amount;
    private String date;
    private String billNo;
    private String customerName;
    private String customerCode;
    private String dueDate;
    private String invoiceNo;
    private String pendingAmount;
    private String pendingDays;
    private String submitDate;
    private String requestId;

    public BillItem(String amount, String date, String billNo, String customerName, String customerCode,
                    String dueDate, String invoiceNo, String pendingAmount, String pendingDays, String submitDate) {
        this.amount = amount;
        this.date = date;
        this.billNo = billNo;
        this.customerName = customerName;
        this.customerCode = customerCode;
        this.dueDate = dueDate;
        this.invoiceNo = invoiceNo;
        this.pendingAmount = pendingAmount;
        this.pendingDays = pendingDays;
        this.submitDate = submitDate;
    }

    public BillItem(String amount, String date, String billNo, String dueDate, String requestId) {
        this.amount = amount;
        this.date = date;
        this.billNo = billNo;
        this.dueDate = dueDate;
        this.requestId = requestId;
    }

    /** The bill number, the row's heading. */
    public String getTitle() {
        return billNo;
    }

    public String getName() {
        return billNo;
    }

    /** The invoice number. */
    public String getCode() {
        return invoiceNo;
    }

    /** The amount still pending. */
    public String getStatus() {
        return pendingAmount;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    /** How many days the bill has been pending. */
    public String getRemarks() {
        return pendingDays;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getRequestId() {
        return requestId;
    }
}
