package models;

/** One vehicle trip (THC) of the tracking notifications; the list shows its reference number. */
public class TrackingItem {

    private String refNo;

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }
}
