/*
 * Carries one tender-info row as nine strings set in the constructor and only read afterwards,
 * since there are no setters. The same shape holds rows from all three reply arrays, so a caller
 * cannot tell from the object alone which list a row came from.
 */
package app.lead;

/**
 * One tender-info row ("Customers", "Leads" or "UpcomingList" of /GetCustomerForTender), in the
 * order the fragments read its keys: Customercode, Customername, Email, EntryDate, Frequency,
 * GstNo, MobileNo, PanNo, ReleaseMonth.
 */
public class Customer {
    private String customerCode;
    private String customerName;
    private String email;
    private String entryDate;
    private String frequency;
    private String gstNo;
    private String mobileNo;
    private String panNo;
    private String releaseMonth;

    /**
     * The parameters follow the key order listed above, and all are strings, so two swapped
     * arguments still compile and end up in the wrong getters.
     */
    public Customer(String customerCode, String customerName, String email, String entryDate, String frequency,
                    String gstNo, String mobileNo, String panNo, String releaseMonth) {
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.email = email;
        this.entryDate = entryDate;
        this.frequency = frequency;
        this.gstNo = gstNo;
        this.mobileNo = mobileNo;
        this.panNo = panNo;
        this.releaseMonth = releaseMonth;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEmail() {
        return email;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * The GST number is kept as raw text, and no format check happens here.
     */
    public String getGstNo() {
        return gstNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * The PAN is kept as returned, with no check of its length or pattern.
     */
    public String getPanNo() {
        return panNo;
    }

    public String getReleaseMonth() {
        return releaseMonth;
    }
}
