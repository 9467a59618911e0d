/*
 * Robolectric tests of the home screen's dashboard, its profile page and the GPS tracking service.
 * Each test logs in through Session, drives views by id, and checks the screens started, the
 * dialogs shown or the values bound against fixed stub replies. Asynchronous replies are awaited
 * with Flow.until, which takes a label and a condition. Screen starts are read through
 * HomeTest.nextActivity, which skips permission requests. The row helper builds a RecyclerView row
 * straight from its adapter, so rows can be checked before the list lays anything out.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.inlandworldlogistics.location.tracking.GPS_Tracking_Service;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dashboard's tiles, the profile and leaderboard, the tracking service. */
@RunWith(AppTestRunner.class)
public class HomeDashboardTest {
  @Before
  public void setUp() {
    // Runs before every test, because the expected figures below (315 points, rank 2, four
    // players) depend on the stub starting each test in the same state.
    StubServer.reset();
  }

  private static String text(View root, int id) {
    // Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
    // under root has that id.
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** A list's row as its adapter binds it. */
  @SuppressWarnings("unchecked")
  private static View row(RecyclerView list, int position) {
    RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
    // The holder is created for the view type at that position, so adapters with several row types
    // get the right layout; the view is parented to list only for its layout params and is not
    // added as a child.
    RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
    // Binding fills the holder as scrolling would, so the returned view carries that position's
    // texts even when the list has no children yet.
    a.bindViewHolder(holder, position);
    return holder.itemView;
  }

  @Test
  public void tilesOpenTheirScreens() {
    Activity home = Session.login("10006", "Sanjay=2024"); // a finance employee
    // tiles and screens are parallel arrays: clicking tiles[i] must start the class named by
    // screens[i]. Plain strings are used for classes that are checked by name only.
    int[] tiles = {R.id.relTrackTrace, R.id.relMyActivity, R.id.relMap, R.id.relAttendance, R.id.relUtility,
        R.id.relRequest, R.id.relCustomerList, R.id.relFinance, R.id.relHR, R.id.cccLayout};
    String[] screens = {TrackNTraceActivity.class.getName(), "ObvaFen.MyActivityActivity", MapActivity.class.getName(),
        "BrameLor.AttendanceActivity", "ObvaFen.UtilityActivity", RequestActivityTop.class.getName(),
        "BraneTec.CustomerList", FinanceDashBoardActivity.class.getName(), My_HR.class.getName(), "MelreVia.Activity_CCD"};
    // Drops the activities started during login so that the first nextActivity call sees only the
    // first tile's screen.
    shadowOf(home).clearNextStartedActivities();
    for (int i = 0; i < tiles.length; i++) {
      // Every tile must be visible for employee 10006, relFinance included; the next test shows it
      // GONE for the default user.
      assertEquals(View.VISIBLE, home.findViewById(tiles[i]).getVisibility());
      home.findViewById(tiles[i]).performClick();
      // nextActivity takes one start off the queue, so each click is matched against its own entry
      // and a missing start fails at that tile.
      HomeTest.nextActivity(home, screens[i]);
    }
  }

  @Test
  public void financeTileOnlyForFinanceEmployees() {
    // Session.home() logs in the default user, 10001 according to the drawer header checked in
    // HomeTest, and that user does not get the finance tile.
    assertEquals(View.GONE, Session.home().findViewById(R.id.relFinance).getVisibility());
  }

  @Test
  public void bothProvidersOffPromptsForLocationElseTrackingStarts() {
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    Activity home = Session.home();
    // With the providers in their default state, opening home starts GPS_Tracking_Service, and
    // that start is the next one queued.
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(GPS_Tracking_Service.class.getName(), service.getComponent().getClassName());

    // Both providers are switched off because the prompt is expected only when neither GPS nor
    // network is available.
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    // The provider check runs when the screen is set up, so a new instance is built after the
    // providers change.
    Activity again = Robolectric.buildActivity(home.getClass()).setup().get();
    android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Please enable location services to find your current location.", shadowOf(prompt).getMessage().toString());
    prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling the main looper lets work posted by the click run before the started intent is read.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, HomeTest.nextActivity(again, null).getAction());
  }

  @Test
  public void trackingServiceStoresTheLatestPosition() {
    Session.home();
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    // The service is driven by hand with the intent that home queued: create, then startCommand
    // with flags 0 and startId 1.
    GPS_Tracking_Service service = Robolectric.buildService(GPS_Tracking_Service.class, start).create().startCommand(0, 1).get();
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(23.03);
    here.setLongitude(72.58);
    // simulateLocation hands the fix to any listener registered on this LocationManager.
    shadowOf(lm).simulateLocation(here);
    Flow.until("location update", () -> true);
    SharedPreferences prefs = ApplicationClass.getInstance().getPreferences();
    // The preferences hold the coordinates as strings, so the exact text "23.03" is compared, not
    // a double.
    assertEquals("23.03", prefs.getString("latitude", null));
    assertEquals("72.58", prefs.getString("longitude", null));
    // Called directly because the controller's destroy step was never run on this hand-built
    // service.
    service.onDestroy();
  }

  @Test
  @Config(qualifiers = "w360dp-h740dp") // a phone's screen
  public void profileShowsScoreRankAndLeaderboards() {
    Activity home = Session.home();
    ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
    // The score ends with " Runs" only after the profile reply has been bound, so this waits for
    // the data and not merely for the page.
    Flow.until("profile", () -> text(home.getWindow().getDecorView(), R.id.runs_score).endsWith(" Runs"));
    // Ravi: 40+55+30+60+45+50+35 = 315 points, second after Pooja's 455; Pro from 200 points; 4 caps
    assertEquals("315 Runs", text(home.getWindow().getDecorView(), R.id.runs_score));
    assertEquals("# 2nd Rank", text(home.getWindow().getDecorView(), R.id.rank_value));
    assertEquals("Pro", text(home.getWindow().getDecorView(), R.id.player_score_value));
    assertEquals("4", text(home.getWindow().getDecorView(), R.id.player_cap_value));
    RecyclerView week = home.findViewById(R.id.smart_day_recyclerView);
    // One adapter row holds the whole week: day1_text to day7_text are seven views in it, 40 first
    // and 35 last as in the sum above.
    assertEquals(1, week.getAdapter().getItemCount());
    assertEquals("40", text(row(week, 0), R.id.day1_text));
    assertEquals("35", text(row(week, 0), R.id.day7_text));
    // The row from the helper is detached, so this waits for the list to lay out its own child
    // before visibility is tested.
    Flow.until("the week drawn", () -> week.getChildCount() == 1);
    // getGlobalVisibleRect is false for a view clipped off screen, so on the 360dp phone qualifier
    // this checks that the seventh day fits.
    assertTrue("all seven days show", week.getChildAt(0).findViewById(R.id.day7_text).getGlobalVisibleRect(new android.graphics.Rect()));

    ViewPager pager = home.findViewById(R.id.container);
    RecyclerView about = home.findViewById(R.id.list_prevoius_task_score);
    assertEquals("Attendance", text(row(about, 0), R.id.title)); // from the asset Players_Data.json
    RecyclerView players = home.findViewById(R.id.player_recyclerView);
    Flow.until("players", () -> players.getAdapter() != null);
    assertEquals(4, players.getAdapter().getItemCount());
    assertEquals("Pooja Nair", text(row(players, 0), R.id.player_name));
    assertEquals("Ravi Kumar", text(row(players, 1), R.id.player_name));
    // The branch list belongs to pager page 2 and exists only once the pager builds that page, so
    // its id is looked up again inside the wait.
    pager.setCurrentItem(2);
    Flow.until("teams", () -> home.findViewById(R.id.branch_recyclerView) != null
        && ((RecyclerView) home.findViewById(R.id.branch_recyclerView)).getAdapter() != null);
    RecyclerView teams = home.findViewById(R.id.branch_recyclerView);
    assertEquals(3, teams.getAdapter().getItemCount());
    assertEquals("Mumbai", text(row(teams, 0), R.id.branch_code)); // 455 points
    assertEquals("440", text(row(teams, 1), R.id.point_value)); // Ahmedabad: 315 + 125
  }
}
