/*
 * Static helpers that read a device identifier, the IMEI of each SIM slot, the first non-loopback
 * IP address and the app's version name, each returned as a String. Identifier reads check
 * READ_PHONE_STATE first and return an empty string when it is not granted. Most failures become
 * an empty string or notFoundText rather than an exception. The instance method startAnimation is
 * separate from the rest: it plays an animation resource on an ImageView.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public class DeviceInfoUtils {
    /**
     * The IMEI getters return this when the read throws. The field is public and non-final, so any
     * caller can change the text.
     */
    public static String notFoundText = "Not Found";

    public static String getDeviceId(Context context) {
        String deviceId;
        // Above API 28 the Android ID is used directly. On older releases the telephony device ID
        // is preferred, with the Android ID as the fallback when it is null. Without phone-state
        // permission an empty string is returned.
        if (Build.VERSION.SDK_INT > 28) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (telephonyManager.getDeviceId() != null) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
        }
        return deviceId;
    }

    public static String getImeiSlot0(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // Slot index 0 is the first SIM slot. A missing permission gives an empty string while
            // an Exception gives notFoundText, so callers see two different failure values.
            return tm.getImei(0);
        } catch (Exception e) {
            e.printStackTrace();
            return notFoundText;
        }
    }

    public static String getImeiSlot1(Context context) {
        try {
            TelephonyManager telemamanger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // Reads slot index 1, with the same permission and failure handling as getImeiSlot0.
            return telemamanger.getImei(1);
        } catch (Exception e) {
            e.printStackTrace();
            return notFoundText;
        }
    }

    public static String getIpAddress(boolean useIPv4) {
        try {
            // Walks every interface and each of its addresses in order and returns the first
            // non-loopback address of the requested family. It returns an empty string if none
            // matches or if enumeration throws.
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface intf = (NetworkInterface) it.next();
                Iterator it2 = Collections.list(intf.getInetAddresses()).iterator();
                while (true) {
                    if (it2.hasNext()) {
                        InetAddress addr = (InetAddress) it2.next();
                        if (!addr.isLoopbackAddress()) {
                            // Upper-casing gives IPv6 hex digits one consistent case in the
                            // returned text.
                            String sAddr = addr.getHostAddress().toUpperCase();
                            boolean isIPv4 = sAddr.indexOf(58) < 0;
                            if (useIPv4) {
                                if (isIPv4) {
                                    return sAddr;
                                }
                            } else if (!isIPv4) {
                                // For non-IPv4 text, everything from the first character with code
                                // 37 onward is cut off. When that character is absent, the whole
                                // address is returned.
                                int delim = sAddr.indexOf(37);
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            // Only versionName is used from the result. A missing package is logged under the
            // caller's simple class name and yields an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
            String version = packageInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(context.getClass().getSimpleName(), "Name not found", e);
            return "";
        }
    }

    /**
     * Loads the animation resource, overrides its duration in milliseconds and starts it on the
     * view. Unlike the other members, it needs an instance.
     */
    public void startAnimation(Context context, ImageView iv, int duration, int animation) {
        Animation mAnimation = AnimationUtils.loadAnimation(context, animation);
        mAnimation.setDuration(duration);
        iv.startAnimation(mAnimation);
    }
}
