/*
 * Holds one quotation row built from nineteen strings passed in a fixed order. Of these,
 * customerName, quotationNo, validFrom and validTill are read back through getters. getFrom and
 * getTo return the validity window under the names the card uses. The service, rate type, vehicle,
 * rate and remarks getters return constants, so a card can bind every slot without checking which
 * kind of row it holds.
 */
package quotation;

/**
 * One sent quotation of the quotation list (/SalesQuotationShow rows whose Status is True), shown
 * by app.quotation.QuotationAdapter in item_quotation cards. Its From and To are the validity
 * dates. A list row carries no service, rate type, vehicle, rate or remarks, so those read "".
 */
public class QuotationItem {
    private String address;
    private String charge;
    private String city;
    private String contactPerson;
    private String custType;
    private String customerCode;
    private String customerName;
    private String designation;
    private String email;
    private String empcd;
    private String mobileNo;
    private String overdue;
    private String quotationDate;
    private String quotationNo;
    private String refQuotationNo;
    private String state;
    private String validFrom;
    private String validTill;
    private String zipcode;

    /**
     * The values are stored exactly as passed, with no trimming or null checks. The order matters
     * because all nineteen parameters share one type, so a misplaced argument compiles and lands
     * in the wrong field.
     */
    public QuotationItem(String address, String charge, String city, String contactPerson, String custType,
                         String customerCode, String customerName, String designation, String email,
                         String empcd, String mobileNo, String overdue, String quotationDate,
                         String quotationNo, String refQuotationNo, String state, String validFrom,
                         String validTill, String zipcode) {
        this.address = address;
        this.charge = charge;
        this.city = city;
        this.contactPerson = contactPerson;
        this.custType = custType;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.designation = designation;
        this.email = email;
        this.empcd = empcd;
        this.mobileNo = mobileNo;
        this.overdue = overdue;
        this.quotationDate = quotationDate;
        this.quotationNo = quotationNo;
        this.refQuotationNo = refQuotationNo;
        this.state = state;
        this.validFrom = validFrom;
        this.validTill = validTill;
        this.zipcode = zipcode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getQuotationNo() {
        return quotationNo;
    }

    /**
     * Returns the stored start of validity under the card's "From" name; getTo does the same for
     * the end.
     */
    public String getFrom() {
        return validFrom;
    }

    public String getTo() {
        return validTill;
    }

    /**
     * A literal empty string, never null, so a bound TextView simply shows nothing.
     */
    public String getServiceType() {
        return "";
    }

    public String getRateType() {
        return "";
    }

    public String getVehicle() {
        return "";
    }

    public String getRate() {
        return "";
    }

    public String getRemarks() {
        return "";
    }
}
