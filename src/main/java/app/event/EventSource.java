package app.event;

/**
 * A source of device events. BatteryInfo implements its Listener and Callback types, which declare
 * no methods.
 */
public interface EventSource {
    interface Listener {
    }

    interface Callback {
    }
}
