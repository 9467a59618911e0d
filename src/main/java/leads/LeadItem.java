package leads;

import app.lead.Lead;

/**
 * One /GetLeadList row, shown by app.lead.LeadAdapter: LeadID as the lead code, CompanyName as
 * the name, Leaddate as the entry date, with the mobile number and the EmailId address. The
 * second address (EmailID) and the two address lines are kept but not shown.
 */
public class LeadItem extends Lead {
    private String companyEmailId;
    private String address1;
    private String address2;

    public LeadItem(String leadId, String companyName, String leadDate, String mobileNo, String emailId,
                    String companyEmailId, String address1, String address2) {
        this.leadCode = leadId;
        this.leadName = companyName;
        this.entryDate = leadDate;
        this.mobileNo = mobileNo;
        this.emailId = emailId;
        this.companyEmailId = companyEmailId;
        this.address1 = address1;
        this.address2 = address2;
    }
}
