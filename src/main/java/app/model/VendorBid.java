/*
 * Holds one vendor bid as a mutable bean that starts empty and is filled through its setters. Next
 * to the bid data it carries a selected flag, which the list toggles.
 */
package app.model;

/**
 * One vendor's bid on a load (GetBidListOfLoad). A bid must be selected before it can be approved.
 */
public class VendorBid {

    private String bidId;
    private String entryDate;
    private String loadId;
    private String mobileNo;
    /**
     * The rate is stored as text, so comparing or sorting bids by price means parsing it, and a
     * blank rate stays blank.
     */
    private String rate;
    private String remark;
    private String returnRate;
    private String vendorReferenceNo;
    private String vendorName;
    /**
     * A primitive flag, so each new bid starts unselected (false) until setSelected(true) is
     * called.
     */
    private boolean selected;

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The return rate is stored apart from the rate and read through getReturnRate.
     */
    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public void setVendorReferenceNo(String vendorReferenceNo) {
        this.vendorReferenceNo = vendorReferenceNo;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears other bids, so when only one bid may be selected at a time, the caller
     * must reset the rest.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns null if setBidId was never called, because the fields have no defaults.
     */
    public String getBidId() {
        return bidId;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getRate() {
        return rate;
    }

    public String getReturnRate() {
        return returnRate;
    }

    public String getVendorReferenceNo() {
        return vendorReferenceNo;
    }

    public String getVendorName() {
        return vendorName;
    }
}
