/*
 * Stores thirteen mutable strings through setters, but only some of them have getters, and several
 * getters are aliases for the same field. Two readers can therefore use different names and still
 * see one shared value.
 */
package model;

/**
 * A customer's contact details for a quotation (QuotationApi.getQuotation, ReqID "2"). The
 * one-page quotation form reads them as getAddress, getPinCode and getMobileNo, the three-step
 * form as getAddress1, getZipCode and getMobile.
 */
public class CustomerDetails {

    private String add1;
    private String add2;
    private String contactPerson;
    private String department;
    private String designation;
    private String email;
    private String fax;
    private String mobile;
    private String phone;
    private String reqId;
    private String serviceName;
    private String website;
    private String zipcode;

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    /**
     * department, fax, reqId, serviceName and website can be set but have no getter here, so this
     * class never returns them.
     */
    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * getAddress and getAddress1 both return add1. Renaming or splitting that field means updating
     * both aliases, or one of the two forms would read the wrong line.
     */
    public String getAddress() {
        return add1;
    }

    public String getAddress1() {
        return add1;
    }

    public String getAddress2() {
        return add2;
    }

    /**
     * getPinCode and getZipCode both read the same zipcode field, so a value set once appears
     * under both names.
     */
    public String getPinCode() {
        return zipcode;
    }

    public String getZipCode() {
        return zipcode;
    }

    /**
     * Returns the same mobile field as getMobile. This is the name the other quotation form reads
     * it by.
     */
    public String getMobileNo() {
        return mobile;
    }
}
