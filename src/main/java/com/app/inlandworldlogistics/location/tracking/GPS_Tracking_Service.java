/*
 * Registers the service as a location listener when it is started and writes each fix it receives
 * into shared preferences. onCreate fetches the LocationManager, every onStartCommand goes through
 * startTracking, and onDestroy unregisters the listener and clears the tracking flag.
 * startTracking does nothing once that flag is set. It needs fine or coarse location permission,
 * then requests updates on the main looper from whichever of the GPS and network providers are
 * enabled, and seeds the preferences with each one's last known fix. saveLocation is the single
 * writer, used by both the seed step and onLocationChanged.
 */
package com.app.inlandworldlogistics.location.tracking;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;

/**
 * Background location tracking, started by the login screen and the dashboard. While it runs it
 * follows the device's position from the GPS and network providers and keeps the latest fix as
 * strings under "latitude" and "longitude" in the app's preferences, where the screens that need
 * the user's position (e.g. NearByLeadsActivity) read it.
 */
public class GPS_Tracking_Service extends Service implements LocationListener {

    private static final String TAG = "GPS_Tracking_Service";
    /**
     * A hint of 5000 ms between updates, asked of each provider separately.
     */
    private static final long MIN_TIME_MS = 5000;
    /**
     * Zero turns off the distance filter, so updates come on the time interval even when the
     * device has not moved.
     */
    private static final float MIN_DISTANCE_M = 0;

    private LocationManager locationManager;
    /**
     * Set once at least one provider is registered; while true, later start commands return early
     * instead of registering the listener a second time.
     */
    private boolean tracking;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTracking();
        // START_STICKY lets the system recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent, which does no harm because the intent
        // is never read.
        return START_STICKY;
    }

    /** Asks each enabled provider for updates; without a location permission it only logs. */
    private void startTracking() {
        if (tracking || locationManager == null) {
            return;
        }
        // Either permission is enough; it stops only when both are missing, and since tracking
        // stays false, a later start command checks again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "no location permission, not tracking");
            return;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    // Callbacks arrive on the main looper, so saveLocation runs on the main
                    // thread.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                    tracking = true;
                    // The cached fix is saved at once so the preferences hold a position before
                    // the first update; with both providers enabled the network one is read second
                    // and overwrites the GPS value.
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        saveLocation(last);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider that throws is logged and skipped, and the loop still tries the other
                // one.
                Log.e(TAG, "provider " + provider + ": " + e.getMessage());
            }
        }
    }

    private void saveLocation(Location location) {
        ApplicationClass app = ApplicationClass.getInstance();
        // Falls back to the "Inland" private preferences when ApplicationClass has no instance.
        SharedPreferences preferences = app != null ? app.getPreferences()
                : getSharedPreferences("Inland", MODE_PRIVATE);
        // Both values go in one edit, so latitude and longitude always change together; apply()
        // writes to disk asynchronously.
        preferences.edit()
                .putString("latitude", String.valueOf(location.getLatitude()))
                .putString("longitude", String.valueOf(location.getLongitude()))
                .apply();
    }

    @Override
    public void onLocationChanged(Location location) {
        saveLocation(location);
    }

    /**
     * Provider state changes are ignored; registrations made in startTracking stay as they are.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // removeUpdates detaches this listener from every provider it was registered with.
            locationManager.removeUpdates(this);
        }
        tracking = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only as a started service.
        return null;
    }
}
