/*
 * Drives the login and change-password screens under Robolectric against a stub server that is
 * reset before every test. It checks the alerts, dialogs, started screens and stored preferences
 * that each path produces. Screens are opened and submitted through the shared Session and Flow
 * helpers, and the private alert and text helpers read dialog contents. The expired-password test
 * links the two screens: it builds the change-password activity from the intent the login screen
 * asked to start, then submits the login again with the old password and with the new one. Every
 * message check waits for a dialog newer than the one shown before the action, so a stale alert is
 * never read as the reply.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BelmeTix.ChangePasswordActivity;
import BelmeTix.LoginActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import preferences.PrefKeys;

/** Log in and change password, through the login and change-password screens against the stub. */
@RunWith(AppTestRunner.class)
public class LoginTest {
  /**
   * Every password-rule failure in the loop below must produce exactly this one text, whichever
   * rule the weak value breaks.
   */
  private static final String WEAK = "Minimum eight characters, at least one uppercase letter, one lowercase letter,"
      + " one number and one special character";

  @Before
  public void setUp() {
    // Resetting the stub gives each test the same server state whatever the test order, which
    // matters because s3 changes a password.
    StubServer.reset();
    // Gives Robolectric's MediaPlayer shadow media info for any source (1000 ms long, no
    // preparation delay), so the screens can play their sound.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the success sound
  }

  @Test
  public void s2_seededEmployeeLogsInToHomeWithProfileStored() {
    // Level 80 over scale 100 in this sticky broadcast should yield the "Battery Level: 80%" line
    // that the details dialog is expected to show.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    LoginActivity login = Session.open();
    // The phone details dialog is reachable from the login screen before any login; its title and
    // message are read with text().
    login.findViewById(R.id.dialog_details).performClick();
    assertEquals("Phone Details & Permissions", text(ShadowDialog.getLatestDialog(), R.id.tv_tittle));
    assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_message).contains("Battery Level: 80%"));

    Activity home = Session.home();
    // The home class is compared by name rather than by type, since this test does not import it.
    assertEquals("RenbeRen.Activity_Navigation_Drawer", home.getClass().getName());
    // Profile fields are checked by key as stored. EMPLOYEE_CODE is also the value that the
    // failing paths in the other tests expect to stay null.
    SharedPreferences prefs = ApplicationClass.getInstance().getPreferences();
    assertEquals("10001", prefs.getString(PrefKeys.EMPLOYEE_CODE, null));
    assertEquals("Ravi Kumar", prefs.getString("empcName", null));
    assertEquals("AMD", prefs.getString("Currbrcd", null));
    assertEquals("N", prefs.getString("YES", null));
    assertEquals("Y", prefs.getString("Salesman", null));
    assertEquals("23.0225", prefs.getString("OfficeLatitude", null));
    assertEquals("200", prefs.getString("AttendanceRadius", null));
  }

  @Test
  public void s3_expiredPasswordIsChangedThenLogsIn() {
    LoginActivity login = Session.submit("10002", "Meena#2024");
    // Passing an empty action to alert() only waits for an alert newer than the current one, which
    // works because the stub's reply to the submit above arrives later.
    assertEquals("please update password", alert(() -> {}));
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Flow.until("change password screen", () -> shadowOf(login).peekNextStartedActivity() != null);
    // No employee code may be stored: an expired password does not complete the login.
    assertNull(ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null));
    // The wait above only peeks at the intent; getNextStartedActivity consumes it, and its
    // strEmpID extra carries the account over.
    Intent forced = shadowOf(login).getNextStartedActivity();
    assertEquals("10002", forced.getStringExtra("strEmpID"));

    ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, forced).setup().get();
    fill(change, "Meena#2024", "Meena@2025", "Meena@2025");
    // The dialog captured here lets the wait accept only a dialog shown after the submit, and the
    // ProgressDialog exclusion skips the wait dialog.
    Dialog before = ShadowDialog.getLatestDialog();
    change.findViewById(R.id.submit_chng_pwd).performClick();
    Flow.until("change reply", () -> ShadowDialog.getLatestDialog() != before
        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    Dialog done = ShadowDialog.getLatestDialog();
    assertEquals("Password updated successfully !!!", text(done, R.id.titile));
    done.findViewById(R.id.button).performClick();
    Flow.until("login screen", () -> shadowOf(change).peekNextStartedActivity() != null);
    assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

    // After the change the old password is refused, and only the new one reaches home.
    assertEquals("Please Check your Password", alert(() -> Session.submit("10002", "Meena#2024")));
    assertEquals("RenbeRen.Activity_Navigation_Drawer", Session.login("10002", "Meena@2025").getClass().getName());
    assertEquals("10002", ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null));
  }

  @Test
  public void serviceStatusCodesGiveTheAppsMessages() {
    // Each call pairs an account state with the message the app should map the service's reply to;
    // none of these replies is a login.
    assertEquals("Please Check your UserID", alert(() -> Session.submit("99999", "Ravi@2024")));
    assertEquals("Your account is locked. Please contact HR.", alert(() -> Session.submit("10004", "Kiran@2024")));
    assertEquals("Wrong IMEI No", alert(() -> Session.submit("10003", "Arjun$2024")));
    // With a different Android ID, the same account and password should get the other IMEI
    // message.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "99aa88bb77cc66dd");
    assertEquals("IMEI no is valid but not approved", alert(() -> Session.submit("10003", "Arjun$2024")));
    assertNull(ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null));
  }

  @Test
  public void proceedNeedsBothFields() {
    LoginActivity login = Session.open();
    EditText id = login.findViewById(R.id.et_empID);
    EditText password = login.findViewById(R.id.et_password);
    // Proceed is enabled only while both fields hold text; clearing either field disables it
    // again.
    assertFalse(login.findViewById(R.id.btn_proceed).isEnabled());
    Flow.type(id, "10001");
    assertFalse(login.findViewById(R.id.btn_proceed).isEnabled());
    Flow.type(password, "Ravi@2024");
    assertTrue(login.findViewById(R.id.btn_proceed).isEnabled());
    Flow.type(id, "");
    assertFalse(login.findViewById(R.id.btn_proceed).isEnabled());
  }

  @Test
  public void changePasswordChecksMismatchEachRuleAndOldPassword() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)
        .putExtra("strEmpID", "10001").putExtra("strVersion", "1.0");
    ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    // An empty confirm field keeps submit disabled, so there is no alert to read here.
    fill(change, "Ravi@2024", "Ravi@2025", "");
    assertFalse(change.findViewById(R.id.submit_chng_pwd).isEnabled());
    fill(change, "Ravi@2024", "Ravi@2025", "Ravi@2026");
    assertEquals("Password and Confirm password should be same", submit(change));
    // no digit, no lower case, no upper case, no special character, under 8, over 15
    for (String weak : new String[] {"Ravi@Kumar", "RAVI@2025", "ravi@2025", "Ravi20255", "Ra@2025", "Ravi@2025Kumar12"}) {
      // New and confirm get the same weak value, so the mismatch check passes and only the rule
      // check can fail; the weak value is also the assertion message, naming the case that failed.
      fill(change, "Ravi@2024", weak, weak);
      assertEquals(weak, WEAK, submit(change));
    }
    // A valid, matching new password gets past the mismatch and rule checks, so only the old
    // password is left to fail.
    fill(change, "Ravi@2023", "Ravi@2025", "Ravi@2025");
    assertEquals("Old Password does not match", submit(change));
  }

  private static void fill(Activity change, String old, String fresh, String confirm) {
    Flow.type(change.findViewById(R.id.oldpwd), old);
    Flow.type(change.findViewById(R.id.new_pwd), fresh);
    Flow.type(change.findViewById(R.id.conf_pwd), confirm);
  }

  private static String submit(Activity change) {
    return alert(() -> change.findViewById(R.id.submit_chng_pwd).performClick());
  }

  /** Runs the action and returns the message of the alert it leads to (after the stub's reply, if any). */
  private static String alert(Runnable action) {
    // Capturing the latest alert first stops a previous alert from being returned. ProgressDialog
    // is excluded because it subclasses AlertDialog and would otherwise count as the reply.
    AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
    action.run();
    Flow.until("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private static String text(Dialog dialog, int id) {
    // The view with this id must be a TextView inside the dialog, otherwise the cast or
    // findViewById's null result fails the test.
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }
}
