/*
 * Builds a battery charge percentage string from the system's last sticky battery-status
 * broadcast.
 */
package app.battery;

import app.event.EventSource;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.sensor.Sensor;

public abstract class BatteryInfo implements Sensor, EventSource.Listener, EventSource.Callback {
  public static String getBatteryPercent(final Context context) {
    final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // A null receiver registers nothing; it only returns the current sticky battery intent.
    final Intent batteryStatus = context.registerReceiver(null, batteryFilter);
    // Multiplying before integer division keeps precision: level 45, scale 50 gives 4500/50 =
    // "90%".
    return String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            * 100/ batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100)) + "%";
  }
}
