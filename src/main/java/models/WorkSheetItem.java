/*
 * Plain holder for one THC's number, its departure and expected dates and the matching day counts,
 * all kept as strings. Each field starts null and is read and written only through its own getter
 * and setter, with no parsing or checks.
 */
package models;

/**
 * The departure and expected dates of one THC (GetTHCDetails).
 */
public class WorkSheetItem {

    private String thcno;
    private String depDate;
    private String expDate;
    /**
     * Day counts stay text as given, so a caller must parse them before doing any arithmetic.
     */
    private String depDays;
    private String expDays;

    public String getThcno() {
        return thcno;
    }

    public void setThcno(String thcno) {
        this.thcno = thcno;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getDepDays() {
        return depDays;
    }

    public void setDepDays(String depDays) {
        this.depDays = depDays;
    }

    public String getExpDays() {
        return expDays;
    }

    public void setExpDays(String expDays) {
        this.expDays = expDays;
    }
}
