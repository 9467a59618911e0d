package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.robolectric.Shadows.shadowOf;

import BelmeTix.LoginActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Logs in the way a user does: the login screen against the stub, so the prefs hold what login stores. */
public final class Session {
  private Session() {}

  /** The seeded normal employee's home screen. */
  public static Activity home() {
    return login("10001", "Ravi@2024");
  }

  /** Logs in and returns the screen login starts (the home drawer, or what else the app opens). */
  public static Activity login(String empcd, String password) {
    LoginActivity login = submit(empcd, password);
    Flow.until("login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
    Intent next = shadowOf(login).getNextStartedActivity();
    try {
      Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(c, next).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Opens the login screen, accepts the privacy dialog, grants what it asks, types the credentials, taps Proceed. */
  public static LoginActivity submit(String empcd, String password) {
    LoginActivity login = open();
    Flow.type(login.findViewById(R.id.et_empID), empcd);
    Flow.type(login.findViewById(R.id.et_password), password);
    login.findViewById(R.id.btn_proceed).performClick();
    return login;
  }

  /** The login screen with its privacy dialog accepted and the permissions it requests (if not yet held) granted. */
  public static LoginActivity open() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Dialog privacy = ShadowDialog.getLatestDialog();
    privacy.findViewById(R.id.btn_allow).performClick();
    ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
    if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
    shadowOf(login).clearNextStartedActivities(); // the system's permission screen
    return login;
  }
}
