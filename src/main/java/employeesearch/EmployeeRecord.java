/*
 * An immutable record of one employee's five text fields, set once in the constructor.
 */
package employeesearch;

/**
 * One employee from the EmployeeSearch reply, in the order Activity_Employee_Search passes the
 * keys: Address, Branch, ContactNo, EmailID, EmployeeName.
 */
public class EmployeeRecord {

    private final String address;
    private final String branch;
    private final String contactNo;
    private final String emailId;
    private final String employeeName;

    /**
     * Parameters are all Strings, so a swapped argument order compiles silently.
     */
    public EmployeeRecord(String address, String branch, String contactNo, String emailId,
                          String employeeName) {
        this.address = address;
        this.branch = branch;
        this.contactNo = contactNo;
        this.emailId = emailId;
        this.employeeName = employeeName;
    }

    public String getAddress() {
        return address;
    }

    public String getBranch() {
        return branch;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
