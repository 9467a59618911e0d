/*
 * Holds one contact person of a customer as fourteen strings, set once by the constructor and then
 * only read, since the class has no setters. The getters follow a generic row shape (name, code,
 * phone, email, status, type) instead of the field names, so a list can read any of these rows the
 * same way.
 */
package app.customerlist;

/**
 * One contact person of a customer (GetCustomerContacts).
 */
public class CustomerContact {

    private String active;
    private String birthDate;
    private String contactPerson;
    private String customerCode;
    private String designation;
    private String designationName;
    private String emailId;
    private String id;
    private String level;
    private String mobileNo;
    private String related;
    private String userId;
    private String cpdsgnid;
    private String slno;

    /**
     * Every argument is a string and is stored as given, with no null or format check. Because all
     * fourteen share one type, swapping two arguments such as mobileNo and emailId still compiles
     * and mislabels the row, so callers must keep this order.
     */
    public CustomerContact(String active, String birthDate, String contactPerson, String customerCode,
                           String designation, String designationName, String emailId, String id, String level,
                           String mobileNo, String related, String userId, String cpdsgnid, String slno) {
        this.active = active;
        this.birthDate = birthDate;
        this.contactPerson = contactPerson;
        this.customerCode = customerCode;
        this.designation = designation;
        this.designationName = designationName;
        this.emailId = emailId;
        this.id = id;
        this.level = level;
        this.mobileNo = mobileNo;
        this.related = related;
        this.userId = userId;
        this.cpdsgnid = cpdsgnid;
        this.slno = slno;
    }

    /** The contact person. */
    public String getName() {
        // Gives the contact person, which serves as the row's heading.
        return contactPerson;
    }

    /** The contact's designation. */
    public String getCode() {
        return designationName;
    }

    public String getPhone() {
        return mobileNo;
    }

    public String getEmail() {
        return emailId;
    }

    /** Whether the contact is active. */
    public String getStatus() {
        // Returns the stored text, not a boolean, so callers must compare the string themselves.
        return active;
    }

    /** How the contact is related to the customer. */
    public String getType() {
        return related;
    }

    /**
     * The contact's own id, separate from the customer code that links it to its customer.
     */
    public String getContactId() {
        return id;
    }

    public String getCustomerCode() {
        return customerCode;
    }
}
