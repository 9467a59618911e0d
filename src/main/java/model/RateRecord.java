/*
 * Holds one rate line as seven final strings, set once in the constructor and read through
 * getters. There are no setters, so a changed line means a new RateRecord.
 */
package model;

/** One rate line of a quotation (screen 3): service, rate and vehicle type, route, diplomat, rate. */
public class RateRecord {

    private final String serviceType;
    private final String rateType;
    private final String vehicleType;
    private final String from;
    private final String to;
    private final String diplomat;
    private final String rate;

    /**
     * All seven arguments are Strings. Swapping from and to, or rateType and rate, still compiles
     * and yields a wrong line without any error.
     */
    public RateRecord(String serviceType, String rateType, String vehicleType, String from, String to,
                      String diplomat, String rate) {
        this.serviceType = serviceType;
        this.rateType = rateType;
        this.vehicleType = vehicleType;
        this.from = from;
        this.to = to;
        this.diplomat = diplomat;
        this.rate = rate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getRateType() {
        return rateType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDiplomat() {
        return diplomat;
    }

    public String getRate() {
        return rate;
    }
}
