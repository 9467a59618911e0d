/*
 * Holds one branch's nine fields as strings. All of them are final and set once in the
 * constructor, so a record cannot change after it is built and the getters only read values back.
 */
package branchsearch;

/**
 * One branch from the BranchSearch reply, in the order Activity_Branch_Search passes the keys:
 * AccLocationCode, Address, Branch, City, ContactNo, EmailID, LocationName, PinCode, State.
 */
public class BranchRecord {

    private final String accLocationCode;
    private final String address;
    private final String branch;
    private final String city;
    private final String contactNo;
    private final String emailId;
    private final String locationName;
    private final String pinCode;
    private final String state;

    /**
     * Every parameter is a String, so the compiler cannot catch two swapped arguments. Callers
     * must keep the key order, with contact number before email and location name before PIN code.
     */
    public BranchRecord(String accLocationCode, String address, String branch, String city,
                        String contactNo, String emailId, String locationName, String pinCode,
                        String state) {
        this.accLocationCode = accLocationCode;
        this.address = address;
        this.branch = branch;
        this.city = city;
        this.contactNo = contactNo;
        this.emailId = emailId;
        this.locationName = locationName;
        this.pinCode = pinCode;
        this.state = state;
    }

    public String getAccLocationCode() {
        return accLocationCode;
    }

    public String getAddress() {
        return address;
    }

    public String getBranch() {
        return branch;
    }

    public String getCity() {
        return city;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getState() {
        return state;
    }
}
