package model;

/**
 * One point of a day's road map (RoadPoint array): where the vehicle was, when, its heading and
 * the place it passed. The map shows the time as a marker's title (getBearingDegree), picks the
 * arrow icon by the heading in degrees (getTos) and reads the place as getAddress.
 */
public class RoadPoint {

    private String latitude;
    private String longitude;
    private String datetime;
    private String bearing;
    private String through;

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

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public void setThrough(String through) {
        this.through = through;
    }

    public String getBearingDegree() {
        return datetime;
    }

    public String getTos() {
        return bearing;
    }

    public String getAddress() {
        return through;
    }
}
