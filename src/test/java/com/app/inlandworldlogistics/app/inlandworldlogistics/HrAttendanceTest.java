/*
 * Robolectric tests of the attendance screen opened from the dashboard tile. Each test sets the
 * device position, logs in, waits for the summary and the address, and then taps the punch
 * buttons. tap returns the message of the plain or sound alert that a tap raises, so each failed
 * check is read in the order the screen applies it. reload follows the success alert to the
 * reloaded screen. The dialog record in HrScreens is cleared before every tap, so each answer
 * belongs to that tap.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.alert;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.locate;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.soundAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

/** The attendance screen from the dashboard tile: the summary's panels, the punch checks, punching in and out. */
@RunWith(AppTestRunner.class)
public class HrAttendanceTest {
  /**
   * At 46 characters, this text passes the 25-character minimum asked for the late, early-leave
   * and outside reasons.
   */
  private static final String REASON = "Traffic jam on the highway near the toll plaza";

  @Before
  public void setUp() {
    StubServer.reset();
    HrScreens.resetDialogs();
  }

  /** Logs in, puts the device at the position and opens Attendance; waits for the summary (and the address). */
  private static Activity attendance(String empcd, String password, double lat, double lng) {
    // The position is set before the screen opens, because the address and distance are shown
    // while it loads.
    locate(lat, lng);
    Activity a = HrScreens.tile(empcd, password, R.id.relAttendance);
    // Ends on an alert as well, so a refused employee such as 10701 does not hang the wait.
    Flow.until("summary", () -> ((TextView) a.findViewById(R.id.userid_value)).getText().length() > 0 || alert() != null);
    // Three outcomes end the wait: an address with a distance, an alert, or the leave label, which
    // is shown when the address never comes.
    Flow.until("address", () -> ((TextView) a.findViewById(R.id.punch_addres_value)).getText().toString().contains("Distance")
        || alert() != null || shown(a, R.id.leave_applied_label));
    return a;
  }

  private static boolean shown(Activity a, int id) {
    // isShown is true only when the view and all its ancestors are visible and attached.
    return a.findViewById(id).isShown();
  }

  /** Taps the button and returns the alert it raises. */
  private static String tap(Activity a, int id) {
    HrScreens.resetDialogs();
    a.findViewById(id).performClick();
    Flow.until("an answer", () -> alert() != null || soundAlert() != null);
    // When a tap raises both kinds of dialog, the plain alert wins.
    return alert() != null ? alert() : soundAlert();
  }

  /** Taps the success alert's button and opens the screen it reloads. */
  private static Activity reload() {
    // The success dialog's button reloads the screen; HrScreens.started returns the screen it
    // started.
    HrScreens.soundDialog().findViewById(R.id.button).performClick();
    Activity a = HrScreens.started();
    Flow.until("summary", () -> ((TextView) a.findViewById(R.id.userid_value)).getText().length() > 0);
    return a;
  }

  private static void select(Activity a, int spinnerId, int position) {
    ((Spinner) a.findViewById(spinnerId)).setSelection(position);
    Flow.until("selection", () -> true);
  }


  /** The camera answers the screen's photo request with a small picture. */
  private static void photo(Activity a, int viewId) {
    // The camera grant for request code 1 is delivered before the click, so the click does not
    // stop at asking for the permission.
    a.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    a.findViewById(viewId).performClick();
    // The camera request is the next activity started for a result, and its recorded intent is
    // needed to answer it.
    ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
    // The bitmap goes under the "data" extra, the key a camera's thumbnail result uses.
    Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    // receiveResult looks up the request code of the recorded intent and calls onActivityResult
    // with RESULT_OK.
    shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, data);
  }

  @Test
  public void punchInThenOutAtTheOffice() {
    Activity a = attendance("10001", "Ravi@2024", 23.0226, 72.5714);
    assertTrue(shown(a, R.id.punch_in_button_id));
    assertEquals("You Have Successfully Punch IN", tap(a, R.id.punch_in_button_id));

    a = reload();
    assertTrue(shown(a, R.id.punch_out_layout));
    // Once punched in, the in-time shows as two-digit hours and minutes.
    assertTrue(((TextView) a.findViewById(R.id.in_hours_value)).getText().toString().matches("\\d\\d:\\d\\d"));
    assertEquals("Not Yet Outpunch Done", ((TextView) a.findViewById(R.id.timein_value)).getText().toString());
    assertEquals("You Have Successfully Punch OUT", tap(a, R.id.punch_out_button_id));

    a = reload();
    assertTrue(((TextView) a.findViewById(R.id.out_hours_value)).getText().toString().matches("\\d\\d:\\d\\d"));
  }

  @Test
  public void employeeNotAllowedFromThePhoneCannotPunch() {
    Activity a = attendance("10701", "Neha@2024", 22.3072, 73.1812);
    assertEquals("You are not authorized person to punch attendance through mobile!!", alert());
    assertTrue(!shown(a, R.id.punch_in_button_id));
  }

  @Test
  public void leaveForTodayHidesBothPunches() {
    // Employee 10702 has leave for today, so neither punch layout is shown.
    Activity a = attendance("10702", "Vikram@2024", 23.0225, 72.5714);
    assertTrue(shown(a, R.id.leave_applied_label));
    assertTrue(!shown(a, R.id.punch_in_layout) && !shown(a, R.id.punch_out_layout));
  }

  @Test
  public void lateArrivalAfterAMissedLogoutNeedsEachReason() {
    Activity a = attendance("10703", "Farah@2024", 19.0761, 72.8777);
    assertTrue(shown(a, R.id.timeout_layout) && shown(a, R.id.late_reason_layout));
    // This employee's late time shows as 01:35.
    assertEquals("01:35", ((TextView) a.findViewById(R.id.late_hours_value)).getText().toString());

    // The checks run in a fixed order: late reason choice, yesterday's logout time, yesterday's
    // reason, then the late reason's length. Each tap below clears one check to reach the next.
    assertEquals("Please Select Reason.", tap(a, R.id.punch_in_button_id));
    select(a, R.id.reason_value, 1); // OFFICIAL
    assertEquals("Please enter Yesterday Logout Time.", tap(a, R.id.punch_in_button_id));
    // These are positions in the hour and minute spinners, 19 and 31.
    select(a, R.id.hours_value, 19);
    select(a, R.id.minutes_value, 31);
    // "short" is refused by the yesterday-reason check, while the longer text typed next passes
    // it.
    type(a, R.id.yesterday_logout_reason, "short");
    assertEquals("Please enter reason for Yesterday logout.", tap(a, R.id.punch_in_button_id));
    type(a, R.id.yesterday_logout_reason, "Left from a customer site, forgot to punch out");
    type(a, R.id.user_reason, "late");
    // "late" is 4 characters, below the 25 required.
    assertEquals("Please enter Late reason atleast 25 character .", tap(a, R.id.punch_in_button_id));
    type(a, R.id.user_reason, REASON);
    assertEquals("You Have Successfully Punch IN", tap(a, R.id.punch_in_button_id));
  }

  @Test
  public void earlyLeaveNeedsReasonAndWorksheet() {
    Activity a = attendance("10704", "Imran@2024", 19.0761, 72.8777);
    assertTrue(shown(a, R.id.early_leave_layout) && shown(a, R.id.worksheet_layout) && shown(a, R.id.reason_value));

    // Punching out early is checked in this order: reason choice, early-leave reason of 25
    // characters, then a worksheet remark of 25 characters.
    assertEquals("Please Select Reasone.", tap(a, R.id.punch_out_button_id));
    select(a, R.id.reason_value, 1); // OFFICIAL
    assertEquals("Please enter reason for early Leave atleast 25 character.", tap(a, R.id.punch_out_button_id));
    type(a, R.id.early_leave_reason, REASON);
    assertEquals("Please enter worksheet remark atleast 25 character.", tap(a, R.id.punch_out_button_id));
    type(a, R.id.worksheet_remark, "Visited three customers and closed two bookings");
    assertEquals("You Have Successfully Punch OUT", tap(a, R.id.punch_out_button_id));
  }

  @Test
  public void outsideTheOfficeNeedsReasonRemarkAndPhoto() {
    // This position lies away from the office point used at 23.0226, 72.5714, so the
    // outside-location panel opens.
    Activity a = attendance("10001", "Ravi@2024", 23.0500, 72.6000);
    assertTrue(shown(a, R.id.outside_location_view));

    assertEquals("Please select Outside Reason.", tap(a, R.id.punch_in_button_id));
    select(a, R.id.outside_reason_text, 1);
    // "client meeting" has 14 characters, so the check after the reason choice refuses it for
    // being under 25.
    type(a, R.id.outside_remark_value, "client meeting");
    assertEquals("Please enter Outside Reason at least 25 character.", tap(a, R.id.punch_in_button_id));
    type(a, R.id.outside_remark_value, "Meeting the client at their warehouse in Naroda");
    assertEquals("Please add Photo.", tap(a, R.id.punch_in_button_id));
    photo(a, R.id.photo_header);
    assertEquals("You Have Successfully Punch IN", tap(a, R.id.punch_in_button_id));
  }

  @Test
  public void teamMemberPunchNeedsLocationAndPhoto() {
    Activity a = attendance("10001", "Ravi@2024", 23.0226, 72.5714);
    a.findViewById(R.id.add_team_image).performClick();
    type(a, R.id.team_member_id_input, "10006");
    // The search opens a separate screen for member 10006, and that screen is what gets punched.
    a.findViewById(R.id.search_team_image).performClick();
    Activity team = HrScreens.started();
    Flow.until("team summary", () -> ((TextView) team.findViewById(R.id.userid_value)).getText().toString().contains("10006"));
    Flow.until("address", () -> ((TextView) team.findViewById(R.id.punch_addres_value)).getText().toString().contains("Distance"));
    assertEquals("Team Member Attendance", ((TextView) team.findViewById(R.id.title_text)).getText().toString());
    // On the team screen, the first check is the member's photo.
    assertEquals("Please add Team Member photo.", tap(team, R.id.punch_in_button_id));
    photo(team, R.id.team_photo_label);
    assertEquals("You Have Successfully Punch IN", tap(team, R.id.punch_in_button_id));
  }
}
