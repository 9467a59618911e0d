/*
 * Collects twenty-two mutable strings and one list of rate records, each with a getter and a
 * setter. Every string starts as "" and the list starts empty. A fresh instance therefore never
 * returns null from a getter unless a setter has been passed null. A caller fills the fields step
 * by step and then reads them all back, together with the list, to submit the quotation.
 */
package model;

import java.util.ArrayList;

/**
 * A whole quotation as SendQuotation3Activity submits it: the customer and terms saved on screens
 * 1 and 2 and the rate records added on screen 3 (AttendanceDatabase.buildQuotationDetails).
 */
public class QuotationDetails {

    /**
     * Because every string starts as "", a field that was never set reads back as "" rather than
     * null. Code that looks for a missing value must test for an empty string, not only for null.
     */
    private String add1 = "";
    private String add2 = "";
    /**
     * billCrDays, charge and overdue are kept as text. Nothing here checks that they are numbers
     * or that they fall in any range.
     */
    private String billCrDays = "";
    private String charge = "";
    private String city = "";
    private String contactPerson = "";
    private String customerName = "";
    private String customerType = "";
    private String customerCode = "";
    private String department = "";
    private String designation = "";
    private String email = "";
    private String fax = "";
    /**
     * The mobile number, phone, fax and zip code are all strings, so leading zeros and punctuation
     * survive exactly as entered.
     */
    private String mobileNo = "";
    private String overdue = "";
    private String phoneNo = "";
    /**
     * quotationFrom and quotationTo are unrelated strings. Nothing checks that they form a valid
     * period or which of them comes first.
     */
    private String quotationFrom = "";
    private String quotationTo = "";
    private String source = "";
    private String state = "";
    private String website = "";
    private String zipCode = "";
    /**
     * Starts as an empty list owned by this object, so getRateRecords works before any record is
     * added.
     */
    private ArrayList<RateRecord> rateRecords = new ArrayList<RateRecord>();

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getBillCrDays() {
        return billCrDays;
    }

    public void setBillCrDays(String billCrDays) {
        this.billCrDays = billCrDays;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDepartment() {
        return department;
    }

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

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getQuotationFrom() {
        return quotationFrom;
    }

    public void setQuotationFrom(String quotationFrom) {
        this.quotationFrom = quotationFrom;
    }

    public String getQuotationTo() {
        return quotationTo;
    }

    public void setQuotationTo(String quotationTo) {
        this.quotationTo = quotationTo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Returns the live list, not a copy. Adding a RateRecord to the result changes this quotation
     * directly, and two holders of the returned list see the same records.
     */
    public ArrayList<RateRecord> getRateRecords() {
        return rateRecords;
    }

    /**
     * Replaces the list reference itself. Later changes to the passed list show up here, and
     * passing null makes getRateRecords return null, which undoes the non-null default.
     */
    public void setRateRecords(ArrayList<RateRecord> rateRecords) {
        this.rateRecords = rateRecords;
    }
}
