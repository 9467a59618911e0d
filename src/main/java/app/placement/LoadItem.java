package app.placement;

/**
 * One placement enquiry (FTL load request) of GetLoadRequestlist, shown as a card by LoadAdapter.
 */
public class LoadItem {

    private String loadId;
    private String originCode;
    private String loading;
    private String destinationCode;
    private String unLoading;
    private String ftlType;
    private String vehicleType;
    private String vehicleTyres;
    private String vehiclePayLoad;
    private String vehicleNos;
    private String weight;
    private String remarks;
    private String estimation;
    private String maxBidAmount;
    private String minBidAmount;
    private String bidCount;
    private String loadStatus;

    public LoadItem(String loadId, String originCode, String loading, String destinationCode, String unLoading,
                    String ftlType, String vehicleType, String vehicleTyres, String vehiclePayLoad, String vehicleNos,
                    String weight, String remarks, String estimation, String maxBidAmount, String minBidAmount,
                    String bidCount, String loadStatus) {
        this.loadId = loadId;
        this.originCode = originCode;
        this.loading = loading;
        this.destinationCode = destinationCode;
        this.unLoading = unLoading;
        this.ftlType = ftlType;
        this.vehicleType = vehicleType;
        this.vehicleTyres = vehicleTyres;
        this.vehiclePayLoad = vehiclePayLoad;
        this.vehicleNos = vehicleNos;
        this.weight = weight;
        this.remarks = remarks;
        this.estimation = estimation;
        this.maxBidAmount = maxBidAmount;
        this.minBidAmount = minBidAmount;
        this.bidCount = bidCount;
        this.loadStatus = loadStatus;
    }

    public String getLoadId() {
        return loadId;
    }

    /** The origin location (Orgncode). */
    public String getFromLocation() {
        return originCode;
    }

    /** The delivery place (UnLoading). */
    public String getToLocation() {
        return unLoading;
    }

    /** The pickup place (Loading). */
    public String getPickupLocation() {
        return loading;
    }

    /** The destination (DstnCode), handed on to the bid details as strDestinationCode. */
    public String getDestinationCode() {
        return destinationCode;
    }

    /** The vehicle type (Open, Container, Trailer, ODC TRUCK, ODC TARUS). */
    public String getLoadType() {
        return vehicleType;
    }

    /** The vehicle payload. */
    public String getVehicleSize() {
        return vehiclePayLoad;
    }

    /** The FTL type. */
    public String getVehicleType() {
        return ftlType;
    }

    /** The number of vehicles asked for. */
    public String getStock() {
        return vehicleNos;
    }

    public String getWeight() {
        return weight;
    }

    /** The lowest bid amount. */
    public String getAmount() {
        return minBidAmount;
    }

    /** The number of bids (noofBid). */
    public String getBidCount() {
        return bidCount;
    }

    /** The load status; "Y" once dispatched. */
    public String getDispatchFlag() {
        return loadStatus;
    }
}
