package app.lead;

/**
 * A lead row for LeadAdapter. The upcoming-tender list builds it from an "UpcomingList" entry
 * (CntEmail, CntMobileNo, ContactPerson, Customername, Designation, Frequency, ReleaseMonth,
 * Remark); leads.LeadItem fills it from a /GetLeadList row. Values a row does not carry are "",
 * which LeadAdapter shows as "Not Provided".
 */
public class Lead {
    protected String leadCode = "";
    protected String leadName = "";
    protected String entryDate = "";
    protected String mobileNo = "";
    protected String emailId = "";
    protected String panNo = "";
    protected String frequency = "";
    protected String gstNo = "";
    private String contactPerson = "";
    private String designation = "";
    private String releaseMonth = "";
    private String remark = "";

    protected Lead() {
    }

    public Lead(String cntEmail, String cntMobileNo, String contactPerson, String customerName, String designation,
                String frequency, String releaseMonth, String remark) {
        this.emailId = cntEmail;
        this.mobileNo = cntMobileNo;
        this.contactPerson = contactPerson;
        this.leadName = customerName;
        this.designation = designation;
        this.frequency = frequency;
        this.releaseMonth = releaseMonth;
        this.remark = remark;
    }

    public String getLeadCode() {
        return leadCode;
    }

    public String getLeadName() {
        return leadName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getGstNo() {
        return gstNo;
    }
}
