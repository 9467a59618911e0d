/*
 * Holds one pending-bid load as nine strings, each set once by the constructor. There are no
 * setters, so the item does not change after construction.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

/**
 * One load waiting for bid approval (GetPendingBidApprovalList), shown by LoadAdapter.
 */
public class BidItem {

    private String title;
    private String loadId;
    private String loadDate;
    private String from;
    private String to;
    private String maxRate;
    private String minRate;
    private String vehicle;
    private String remark;

    /**
     * All arguments are strings in a fixed order: title, load ID, date, the two route ends,
     * maximum then minimum rate, vehicle and remark. Swapping two still compiles but stores them
     * in the wrong fields.
     */
    public BidItem(String title, String loadId, String loadDate, String from, String to, String maxRate,
                   String minRate, String vehicle, String remark) {
        this.title = title;
        this.loadId = loadId;
        this.loadDate = loadDate;
        this.from = from;
        this.to = to;
        this.maxRate = maxRate;
        this.minRate = minRate;
        this.vehicle = vehicle;
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
