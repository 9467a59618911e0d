package app.sensor;

/**
 * Marks a class that reads a device sensor, as BatteryInfo reads the battery. It declares no
 * methods.
 */
public interface Sensor {
}
