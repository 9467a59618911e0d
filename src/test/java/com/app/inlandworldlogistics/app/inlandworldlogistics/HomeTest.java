/*
 * Robolectric tests of the home activity's drawer and its notice board, of changing the working
 * location, and of MainActivity's list drawer. Drawer items are fired through their menu action
 * with pick. The page shown is read from the content_main fragment, and started screens are read
 * with nextActivity. HomeDashboardTest reuses nextActivity, and noticesLoaded is shared with the
 * other tests in the package. The notice tests differ only in the user who logs in: 10001 has
 * notices today and 10005 has none.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import navigation.ChangeLocationFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home drawer, its notice board, changing the working location, the older list drawer. */
@RunWith(AppTestRunner.class)
public class HomeTest {
  @Before
  public void setUp() {
    // Runs before each test, so that expected stub data such as the notices and the location list
    // is the same in every test.
    StubServer.reset();
  }

  private static void pick(Activity home, int item) {
    ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    // The condition is always true, so the wait ends at its first check.
    Flow.until("drawer item", () -> true);
  }

  private static androidx.fragment.app.Fragment page(Activity home) {
    // Requires an AppCompatActivity, because the page is the support fragment currently held in
    // the content_main container.
    return ((androidx.appcompat.app.AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_main);
  }

  /** Waits until the notice board's fetch (its progress dialog) is over. */
  static void noticesLoaded() {
    // Also true before any progress dialog has been shown, so callers depend on the fetch's dialog
    // already being up when they get here.
    Flow.until("notice reply", () -> ShadowDialog.getShownDialogs().stream()
        .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void drawerShowsProfileAndOpensItsItems() {
    Activity home = Session.home();
    View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    assertEquals("Ravi Kumar", text(header, R.id.txt_user_name));
    assertEquals("User ID : 10001", text(header, R.id.txt_eid));
    assertEquals("Location : AMD", text(header, R.id.txt_location));
    assertTrue(page(home) instanceof app.dashboard.DashboardFragment);

    // A sticky battery intent at level 80 of scale 100 is sent before the phone-details dialog is
    // opened by the next pick.
    home.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    pick(home, R.id.action_version);
    assertEquals("Phone Details And Permissions", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView13));
    pick(home, R.id.action_app_permission);
    Intent settings = nextActivity(home, null);
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    // The settings screen is opened for this app's package through a "package:" data URI.
    assertEquals("package:" + home.getPackageName(), settings.getDataString());
    pick(home, R.id.action_changepwd);
    assertEquals("BelmeTix.ChangePasswordActivity", nextActivity(home, null).getComponent().getClassName());
    ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
    Flow.until("profile", () -> page(home) instanceof app.leaderboard.ProfileFragment);
    pick(home, R.id.navigation_home);
    assertTrue(page(home) instanceof app.dashboard.DashboardFragment);

    pick(home, R.id.action_logout);
    Intent login = nextActivity(home, "BelmeTix.LoginActivity");
    // Both flags are masked out and both must be set; any other flags on the intent are allowed.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
        login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    // Logging out must empty the app's preferences completely, not just the login keys.
    assertTrue(ApplicationClass.getInstance().getPreferences().getAll().isEmpty());
  }

  /** The next screen started, past the dashboard's asking for INTERNET (which an install grants on a device). */
  static Intent nextActivity(Activity from, String className) {
    Intent next;
    // Each call removes one intent from the queue, so skipped permission requests are consumed and
    // no later call sees them.
    do next = shadowOf(from).getNextStartedActivity();
    while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
    // Fails the test when nothing besides permission requests was started.
    assertNotNull(next);
    // A null className skips the class check, for intents such as settings that are checked by
    // their action instead.
    if (className != null) assertEquals(className, next.getComponent().getClassName());
    return next;
  }

  @Test
  public void noticeBoardShowsEveryNoticeOfTheDay() {
    Activity home = Session.home();
    noticesLoaded();
    // The badge is visible only when the day has notices; the next test shows it GONE for 10005.
    assertEquals(View.VISIBLE, home.findViewById(R.id.hotlist_hot).getVisibility());
    home.findViewById(R.id.ivNoticeBoard).performClick();
    View dialog = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
    // The title joins the titles of every notice of the day with ", ", and the WebView below
    // carries the bodies of both notices.
    assertEquals("Diwali holidays, Safety week", text(dialog, R.id.tvTitle));
    // The HTML is read from the WebView's last load with a base URL, which is where the dialog
    // puts the notices' bodies.
    String html = shadowOf((android.webkit.WebView) dialog.findViewById(R.id.CH_WebView)).getLastLoadDataWithBaseURL().data;
    assertTrue(html, html.contains("Diwali days") && html.contains("safety checklist"));
  }

  @Test
  public void noticeBoardWithoutNoticesSaysUnavailable() {
    Activity home = Session.login("10005", "Pooja!2024");
    noticesLoaded();
    assertEquals(View.GONE, home.findViewById(R.id.hotlist_hot).getVisibility());
    home.findViewById(R.id.ivNoticeBoard).performClick();
    assertEquals("Notification is Unavailable Today",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void pickedLocationIsStoredAndShownInTheDrawer() {
    Activity home = Session.home();
    pick(home, R.id.action_change_location);
    ChangeLocationFragment page = (ChangeLocationFragment) page(home);
    AutoCompleteTextView input = page.getView().findViewById(R.id.txtcurrentLocationName);
    Flow.until("locations", () -> input.getAdapter() != null);
    assertEquals(4, input.getAdapter().getCount()); // "Location" + the employee's AMD, BRD, WRO
    // Index 2 is the second branch, after the placeholder at 0 and AMD at 1.
    assertEquals("Vadodara Branch", input.getAdapter().getItem(2));
    input.setText("Vadodara Branch", false); // what choosing row 2 of the drop-down does
    // The listener is called directly with position 2 and id 2; parent is null, so this relies on
    // the handler not reading it.
    input.getOnItemClickListener().onItemClick(null, input, 2, 2);
    SharedPreferences prefs = ApplicationClass.getInstance().getPreferences();
    // The preference keeps the branch code, while the drawer header shows the branch name.
    assertEquals("BRD", prefs.getString("Currbrcd", null));
    assertEquals("BRD", text(page.getView(), R.id.txtLocationcode));
    View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    assertEquals("Location : Vadodara Branch", text(header, R.id.txt_location));

    // A new instance has to read the stored choice, which shows that the location survives
    // rebuilding the screen.
    Activity again = Robolectric.buildActivity(home.getClass()).setup().get();
    header = ((NavigationView) again.findViewById(R.id.nav_view)).getHeaderView(0);
    assertEquals("Location : Vadodara Branch", text(header, R.id.txt_location));
    ((BottomNavigationView) again.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_checkin);
    // The bottom bar's check-in item opens the same location page as the drawer item.
    Flow.until("check-in page", () -> page(again) instanceof ChangeLocationFragment);
  }

  @Test
  public void olderListDrawerOpensItsScreens() {
    Session.home();
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Setting up MainActivity starts TrackNTraceActivity first, and that start must be taken off
    // the queue before the drawer clicks.
    assertEquals(TrackNTraceActivity.class.getName(), nextActivity(main, null).getComponent().getClassName());
    ListView list = main.findViewById(R.id.left_drawer);
    String[] screens = {"RenbeRen.Activity_Navigation_Drawer", TrackNTraceActivity.class.getName(),
        "ObvaFen.MyActivityActivity", "AlviDor.Activity_New_Lead.NewLeadActivity", MapActivity.class.getName(),
        "BrameLor.AttendanceActivity"};
    // The drawer has exactly as many rows as there are expected screens, so each row is clicked
    // once below.
    assertEquals(screens.length, list.getAdapter().getCount());
    for (int i = 0; i < screens.length; i++) {
      shadowOf(list).performItemClick(i);
      assertEquals(screens[i], nextActivity(main, null).getComponent().getClassName());
    }
  }
}
