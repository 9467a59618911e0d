/*
 * A mutable bean of thirteen strings: a caller fills it through setters and reads it through
 * getters. Three fields, empcd, locationImage and token, have setters but no getters in this
 * class, so the class itself never hands them back. No field is checked or converted on the way
 * in.
 */
package model;

/**
 * A registered office location from GetLoctionByCode, as BranchLocation fills its form from it and
 * posts it back with PostLoction.
 */
public class BranchInfo {

    private String address;
    private String cityCode;
    private String cityName;
    private String empcd;
    /**
     * Latitude and longitude are kept as text, and nothing here parses them or checks their range.
     * A caller that needs numbers must parse them and deal with empty or bad text itself.
     */
    private String latitude;
    private String locationCode;
    private String locationImage;
    private String locationName;
    private String longitude;
    /**
     * The pincode is a string, so any leading zeros survive as given.
     */
    private String pincode;
    private String token;
    private String stateCode;
    private String stateName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * empcd is write-only here: no getter exists, so once it is set this class never exposes it
     * again.
     */
    public void setEmpcd(String empcd) {
        this.empcd = empcd;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationImage(String locationImage) {
        this.locationImage = locationImage;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * Like empcd and locationImage, the token can be set but not read back through this class.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
