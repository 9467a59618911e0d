package model;

/**
 * One nearby lead or customer of /GetNearbyLeads (GeoInfo array), as RoadMapApi fills it and the
 * nearby-leads map reads it: the marker's title is the customer name, its snippet the address,
 * and its type the Flag (NV or V pick the marker icon).
 */
public class GeoInfo {

    private String address;
    private String city;
    private String customerName;
    private String customerCode;
    private String distance;
    private String latitude;
    private String longitude;
    private String state;
    private String zip;
    private String flag;
    private String colorCode;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getTitle() {
        return customerName;
    }

    public String getSnippet() {
        return address;
    }

    public String getType() {
        return flag;
    }
}
