/*
 * An immutable holder for the eight text fields of one sent company profile; every value is stored
 * exactly as the caller passes it, including null.
 */
package companyprofile;

/**
 * One /UtilityList row: a person the company profile was sent to, with the entry and send dates,
 * the introduction and whether the mail went out.
 */
public class CompanyProfile {
    private String name;
    private String mobileNo;
    private String emailId;
    private String entryDate;
    private String sendDate;
    private String introduction;
    private String mailSend;
    private String company;

    /**
     * All eight parameters are Strings, so passing them in the wrong order still compiles; note
     * that company comes last, after mailSend.
     */
    public CompanyProfile(String name, String mobileNo, String emailId, String entryDate, String sendDate, String introduction, String mailSend, String company) {
        this.name = name;
        this.mobileNo = mobileNo;
        this.emailId = emailId;
        this.entryDate = entryDate;
        this.sendDate = sendDate;
        this.introduction = introduction;
        this.mailSend = mailSend;
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMailSend() {
        return mailSend;
    }

    public String getCompany() {
        return company;
    }
}
