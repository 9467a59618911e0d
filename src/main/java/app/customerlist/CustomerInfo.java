package app.customerlist;

/**
 * One customer of the billing customer list (GetCustomerListBilling): contact data and the count
 * and amount of each kind of open document. The constructor takes the reply's keys in order.
 */
public class CustomerInfo {

    private String address;
    private String contactNo;
    private String customerName;
    private String customerCode;
    private String dueMrAmount;
    private String dueMrCount;
    private String email;
    private String odBillAmount;
    private String odBillCount;
    private String osBillAmount;
    private String osBillCount;
    private String topayFtlAmount;
    private String topayFtlCount;
    private String totalCredit;
    private String unbilledAmount;
    private String unbilledCount;
    private String unsubmittedAmount;
    private String unsubmittedCount;
    private String usedCredit;

    public CustomerInfo(String address, String contactNo, String customerName, String customerCode,
                        String dueMrAmount, String dueMrCount, String email, String odBillAmount, String odBillCount,
                        String osBillAmount, String osBillCount, String topayFtlAmount, String topayFtlCount,
                        String totalCredit, String unbilledAmount, String unbilledCount, String unsubmittedAmount,
                        String unsubmittedCount, String usedCredit) {
        this.address = address;
        this.contactNo = contactNo;
        this.customerName = customerName;
        this.customerCode = customerCode;
        this.dueMrAmount = dueMrAmount;
        this.dueMrCount = dueMrCount;
        this.email = email;
        this.odBillAmount = odBillAmount;
        this.odBillCount = odBillCount;
        this.osBillAmount = osBillAmount;
        this.osBillCount = osBillCount;
        this.topayFtlAmount = topayFtlAmount;
        this.topayFtlCount = topayFtlCount;
        this.totalCredit = totalCredit;
        this.unbilledAmount = unbilledAmount;
        this.unbilledCount = unbilledCount;
        this.unsubmittedAmount = unsubmittedAmount;
        this.unsubmittedCount = unsubmittedCount;
        this.usedCredit = usedCredit;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getName() {
        return customerName;
    }

    public String getCode() {
        return customerCode;
    }

    public String getPhone() {
        return contactNo;
    }

    /** The address. */
    public String getDesignation() {
        return address;
    }

    /** The e-mail address. */
    public String getSoPhone() {
        return email;
    }

    // The figures below follow the reply's key order, in the order the list row shows them.

    /** Due-MR amount. */
    public String getTotalBills() {
        return dueMrAmount;
    }

    /** Due-MR count. */
    public String getPrevYearPaidBills() {
        return dueMrCount;
    }

    /** OD bill amount. */
    public String getPrevYearBills() {
        return odBillAmount;
    }

    /** OD bill count. */
    public String getPrevYearAmount() {
        return odBillCount;
    }

    /** OS bill amount. */
    public String getPrevYearUnpaidAmount() {
        return osBillAmount;
    }

    /** OS bill count. */
    public String getCurrentDue() {
        return osBillCount;
    }

    /** To-pay FTL amount. */
    public String getCurrentYearBills() {
        return topayFtlAmount;
    }

    /** To-pay FTL count. */
    public String getCurrentYearUnpaidBills() {
        return topayFtlCount;
    }

    /** Total credit. */
    public String getCurrentYearBillAmount() {
        return totalCredit;
    }

    /** Unbilled amount. */
    public String getCurrentYearUnpaidAmount() {
        return unbilledAmount;
    }

    /** Unbilled count. */
    public String getLastBillNo() {
        return unbilledCount;
    }

    /** Unsubmitted amount. */
    public String getLastBillAmount() {
        return unsubmittedAmount;
    }

    /** Unsubmitted count. */
    public String getLastPaidBillDate() {
        return unsubmittedCount;
    }

    /** Used credit. */
    public String getLastEzBillNo() {
        return usedCredit;
    }
}
