/*
 * Holds one inbox row as five mutable strings, each with a getter and a setter.
 */
package model;

/**
 * One row of the mail-approval inbox (MailApproval): what waits for approval in which branch.
 */
public class MailApproval {

    private String id;
    private String purpose;
    private String branch;
    /**
     * count and level are strings. A numeric sort needs parsing first, because sorting them as
     * text would place "10" before "9".
     */
    private String count;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
