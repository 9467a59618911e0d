package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Steps shared by the Hr*Test classes: taps that start screens, the device's location, the dialogs shown. */
final class HrScreens {
  private HrScreens() {}

  /** Logs in as the employee, then taps the dashboard tile. */
  static Activity tile(String empcd, String password, int tileId) {
    return open(Session.login(empcd, password), tileId);
  }

  /** Taps the view and starts the activity the tap asked for, with its intent. */
  static Activity open(Activity from, int viewId) {
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    from.findViewById(viewId).performClick();
    return started();
  }

  /** Starts the last activity asked for (by any screen) and lets its requests to the stub finish. */
  static Activity started() {
    Activity a = Flow.started();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /** Puts the device at a position (what the fused-location stand-in then answers). */
  static void locate(double lat, double lng) {
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(lat);
    fix.setLongitude(lng);
    fix.setTime(System.currentTimeMillis());
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
  }

  /** The message of the newest alert shown (progress dialogs aside), or null. */
  static String alert() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
        return String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage());
      }
    }
    return null;
  }

  /** The text of the newest full-screen sound alert (SoundAlertDialog) shown, or null. */
  static String soundAlert() {
    Dialog d = soundDialog();
    return d == null ? null : ((TextView) d.findViewById(2131363903)).getText().toString();
  }

  static Dialog soundDialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (!(shown.get(i) instanceof AlertDialog) && shown.get(i).findViewById(R.id.button) != null) return shown.get(i);
    }
    return null;
  }

  /** Forgets the dialogs shown so far; lets the sound alerts' MediaPlayer load its clip. */
  static void resetDialogs() {
    ShadowAlertDialog.reset();
    ShadowDialog.reset();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }
}
