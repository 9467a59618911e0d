package app.customerlist;

/**
 * One docket of a customer (GetCustomerBillingDetail: the Unbilled and TopayFTL arrays).
 */
public class CustomerDetailItem {

    private String customerName;
    private String customerCode;
    private String destination;
    private String docketDate;
    private String docketNo;
    private String freight;
    private String origin;

    public CustomerDetailItem(String customerName, String customerCode, String destination, String docketDate,
                              String docketNo, String freight, String origin) {
        this.customerName = customerName;
        this.customerCode = customerCode;
        this.destination = destination;
        this.docketDate = docketDate;
        this.docketNo = docketNo;
        this.freight = freight;
        this.origin = origin;
    }

    /** The docket number, the row's heading. */
    public String getName() {
        return docketNo;
    }

    /** The docket date. */
    public String getCode() {
        return docketDate;
    }

    /** The origin. */
    public String getPhone() {
        return origin;
    }

    /** The destination. */
    public String getEmail() {
        return destination;
    }

    /** The customer code. */
    public String getType() {
        return customerCode;
    }

    /** The freight amount. */
    public String getStatus() {
        return freight;
    }
}
