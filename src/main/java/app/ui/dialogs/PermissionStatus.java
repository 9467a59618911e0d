/*
 * Reports permission and GPS provider states as display strings for DeviceInfoDialog: Allowed or
 * DENIED for camera, location, phone state and storage, and ON or OFF for GPS. Location and phone
 * state also read as DENIED whenever the system would show a rationale, and that check requires an
 * Activity context. The GPS check caches the first LocationManager it obtains in a static field
 * and reuses it on later calls.
 */
package app.ui.dialogs;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionStatus {
    private static String allowed = "Allowed";
    private static String denied = "DENIED";
    private static String on = "ON";
    private static String off = "OFF";
    /**
     * This value is compared with isProviderEnabled, so ON means the gps provider is enabled.
     * Flipping it would invert the report.
     */
    private static boolean gpsON = true;
    /**
     * Taken from the first context passed to getGpsStatus and kept for the life of the process, so
     * later contexts are not used to obtain it.
     */
    private static LocationManager manager = null;

    public static Object getCameraStatus(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                return denied;
            }
            return allowed;
        } catch (NumberFormatException e) {
            return denied;
        }
    }

    public static Object getLocationStatus(Context context) {
        try {
            // The rationale check runs first, so a permission the user declined before reads as
            // DENIED. A non-Activity context makes the cast throw ClassCastException, which the
            // NumberFormatException handler does not catch.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.ACCESS_FINE_LOCATION")
                    || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return denied;
            }
            return allowed;
        } catch (NumberFormatException e) {
            return denied;
        }
    }

    public static Object getPhoneStateStatus(Context context) {
        try {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.READ_PHONE_STATE")
                    || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return denied;
            }
            return allowed;
        } catch (NumberFormatException e) {
            return denied;
        }
    }

    public static Object getStorageStatus(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                return denied;
            }
            return allowed;
        } catch (NumberFormatException e) {
            return denied;
        }
    }

    public static Object getGpsStatus(Context context) {
        try {
            if (manager == null) {
                manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            if (manager.isProviderEnabled("gps") != gpsON) {
                return off;
            }
            return on;
        } catch (Exception e) {
            // Any failure in getting the service or querying the provider is reported as OFF.
            return off;
        }
    }
}
