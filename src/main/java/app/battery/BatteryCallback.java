package app.battery;

/**
 * Callback for battery events. It declares no methods: NearByLeadsActivity only keeps an empty
 * instance of it.
 */
public interface BatteryCallback {
}
