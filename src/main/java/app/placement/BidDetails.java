package app.placement;

/**
 * One vendor bid on a load (GetBiddetailslist), shown as a row by BidAdapter.
 */
public class BidDetails {

    private String vendorRefNo;
    private String vendorName;
    private String entryDate;
    private String entryBy;
    private String mobileNo;
    private String rate;
    private String remark;
    private String bidId;
    private String loadStatus;
    private String vehicleHire;
    private String payLoadDesc;

    public BidDetails(String vendorRefNo, String vendorName, String entryDate, String entryBy, String mobileNo,
                      String rate, String remark, String bidId, String loadStatus, String vehicleHire,
                      String payLoadDesc) {
        this.vendorRefNo = vendorRefNo;
        this.vendorName = vendorName;
        this.entryDate = entryDate;
        this.entryBy = entryBy;
        this.mobileNo = mobileNo;
        this.rate = rate;
        this.remark = remark;
        this.bidId = bidId;
        this.loadStatus = loadStatus;
        this.vehicleHire = vehicleHire;
        this.payLoadDesc = payLoadDesc;
    }

    public String getBidId() {
        return bidId;
    }

    public String getVendorRefNo() {
        return vendorRefNo;
    }

    /** The vendor's name. */
    public String getRoute() {
        return vendorName;
    }

    /** The payload description. */
    public String getWeight() {
        return payLoadDesc;
    }

    /** The vendor's remark. */
    public String getCommodity() {
        return remark;
    }

    /** The bid rate. */
    public String getFreightAmount() {
        return rate;
    }

    /** The vehicle hire. */
    public String getTotalAmount() {
        return vehicleHire;
    }

    /** Who entered the bid. */
    public String getBidStatus() {
        return entryBy;
    }

    /** When the bid was entered. */
    public String getValidity() {
        return entryDate;
    }

    /** The load status; "N" while the load still waits for an approval. Never null. */
    public String getSubmitFlag() {
        return loadStatus == null ? "" : loadStatus;
    }

    public String getPhoneNumber() {
        return mobileNo;
    }
}
