/*
 * Tests the office job list and entry form, and the office job request list and form, each reached
 * from home through the My Activity tile and a menu entry. The static helpers are shared with
 * other test classes: they open screens by tapping and taking the started intent, let pending
 * requests finish, search visible views for text, pick spinner items by text and read the
 * resulting alerts. The tall screen qualifier lays out every list row so shows() can find it. The
 * DeviceSpinner shadow makes a selection reach the listener once, after layout, so pick() must
 * advance a frame. Dates are built relative to today in the screens' dd/MM/yyyy format.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AlviDor.Activity_My_Office_Job.MyOfficeJobActivity;
import AlviDor.Activity_My_Office_job_Entry_Request.Activity_Office_Job_Entry_Request;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import app.ui.dialogs.FullScreenDialog;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Office jobs by dates, entering an office job, office job requests, requesting an office job. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = OfficeTest.DeviceSpinner.class) // room for every row of the lists
public class OfficeTest {
  /**
   * Day and month are zero-padded two digits and the year has four, matching the date text that
   * the screens show and accept.
   */
  static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

  @Before
  public void setUp() {
    StubServer.reset();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the success sound
  }

  // ---- steps shared by the Office* and Quotation* tests ----

  /** Logs in, taps the dashboard's My Activity tile, then the menu entry. */
  static <T extends Activity> T fromMenu(int entryId) {
    // Two taps: home to the My Activity screen, then the entry to its screen. T is an unchecked
    // cast, so the caller's variable type must match the started activity.
    return open(open(Session.home(), R.id.relMyActivity), entryId);
  }

  /** Taps the view and starts the activity that the tap asked for, with its intent. */
  static <T extends Activity> T open(Activity from, int viewId) {
    // Clearing the pending starts ensures started() returns the activity from this tap, not one
    // left over from an earlier tap.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    from.findViewById(viewId).performClick();
    return started();
  }

  static <T extends Activity> T started() {
    return Flow.started();
  }

  static void idle() {
    // Runs only tasks already due on the main looper; the clock is not advanced.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the screen's requests (and those that their answers start) finish: no full-screen wait dialog is left. */
  static void settle() {
    // Each pass advances the clock 100 ms, so delayed posts and frame callbacks run. Polling ends
    // once the static FullScreenDialog.dialog field is null.
    Flow.until("answers", () -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // frames too: layouts tell spinner listeners
      return FullScreenDialog.dialog == null;
    });
  }

  static boolean shows(View v, String text) {
    // A view that is not VISIBLE hides its whole subtree, because the recursion stops there. Text
    // matches as a substring, so "Working Time" finds "Working Time: 00:30".
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }

  static boolean shows(Activity a, String text) {
    // Starting from the decor view searches the whole window, not just the content layout.
    return shows(a.getWindow().getDecorView(), text);
  }

  /**
   * Spinners as on a device: a selection reaches the listener once, after the layout (Robolectric's own shadow
   * also calls it at once, so one pick would start the screen's request twice).
   */
  @Implements(AbsSpinner.class)
  public static class DeviceSpinner extends ShadowAdapterView<SpinnerAdapter> {}

  /** Selects the spinner's item with that text. */
  static void pick(Activity a, int spinnerId, String item) {
    Spinner s = a.findViewById(spinnerId);
    // The adapter must already be set, or getAdapter() returns null and the loop throws; callers
    // wait for it first. Items match on exact toString text, and the first match wins.
    for (int i = 0; i < s.getAdapter().getCount(); i++) {
      if (s.getAdapter().getItem(i).toString().equals(item)) {
        s.setSelection(i);
        // With DeviceSpinner, the listener only hears of setSelection once the next layout runs,
        // so a frame is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the layout tells the listener
        return;
      }
    }
    throw new AssertionError(item + " is not offered");
  }


  /** Taps the button and returns the message of the plain alert it shows. */
  static String alertOn(Activity a, int buttonId) {
    // Resetting first means a null result proves this tap showed no plain alert, as the request
    // test expects on a valid submit.
    ShadowAlertDialog.reset();
    a.findViewById(buttonId).performClick();
    idle();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    return d == null ? null : shadowOf(d).getMessage().toString();
  }

  /** Waits for the app's sound alert (SoundAlertDialog) with the text and taps its button. */
  static void confirm(String text) {
    Flow.until(text, () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      // The dialog must be both the latest and still showing, with the text anywhere in its views.
      return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    });
    // Cleared before tapping so started() afterwards returns the screen this button opens.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
  }

  static String today(int plusDays) {
    // Zero gives today and negative values give past days, formatted with DAY.
    return LocalDate.now().plusDays(plusDays).format(DAY);
  }

  // ---- office jobs ----

  @Test
  public void officeJobListFiltersByDates() {
    Activity list = fromMenu(R.id.my_activity_office_jobs);
    // Both job types appear before filtering, so the default range covers them.
    Flow.until("jobs", () -> shows(list, "Automail/Online Report") && shows(list, "Discussion"));
    type(list, R.id.fromDateEdit, today(-1));
    type(list, R.id.toDateEdit, today(0));
    list.findViewById(R.id.refreshButton).performClick();
    // Limiting the range to yesterday through today must drop the Discussion job while yesterday's
    // 30-minute job remains.
    Flow.until("filtered", () -> !shows(list, "Discussion"));
    assertTrue(shows(list, "Date: " + today(-1)));
    assertTrue(shows(list, "Working Time: 00:30"));

    // A range 400 days back is expected to hold no jobs and show the empty image, and the second
    // refresh checks that the list recovers from the empty state.
    type(list, R.id.fromDateEdit, today(-400)); // a range with no jobs, then one with jobs again
    type(list, R.id.toDateEdit, today(-399));
    list.findViewById(R.id.refreshButton).performClick();
    Flow.until("no jobs", () -> list.findViewById(R.id.emptyImage).isShown());
    assertFalse(shows(list, "Working Time"));
    type(list, R.id.fromDateEdit, today(-1));
    type(list, R.id.toDateEdit, today(0));
    list.findViewById(R.id.refreshButton).performClick();
    Flow.until("jobs again", () -> shows(list, "Working Time: 00:30"));
    assertEquals(View.GONE, list.findViewById(R.id.emptyImage).getVisibility());
  }

  /** The entry form opened from the list's add button, its dates and jobs loaded. */
  private MyOfficeJobActivity jobForm() {
    Activity list = fromMenu(R.id.my_activity_office_jobs);
    MyOfficeJobActivity form = open(list, R.id.addButton);
    // The job types adapter may be set before the other loads finish, so settle() runs afterwards
    // until no wait dialog is left.
    Flow.until("jobs", () -> ((Spinner) form.findViewById(R.id.jobs_types)).getAdapter() != null);
    settle();
    return form;
  }

  /** Taps a time field and sets the time in the picker it opens. */
  private static void time(Activity a, int id, int hour, int minute) {
    a.findViewById(id).performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // updateTime only changes the picker; the positive button delivers the time to the form's
    // listener.
    picker.updateTime(hour, minute);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  @Test
  public void officeJobIsEnteredListedAndShownInTheJobRows() {
    MyOfficeJobActivity form = jobForm();
    assertEquals(today(0), ((Spinner) form.findViewById(R.id.Job_dates)).getSelectedItem());
    pick(form, R.id.jobs_types, "Discussion");
    assertEquals(View.VISIBLE, form.findViewById(R.id.edittxt_customer_name).getVisibility());
    type(form, R.id.edittxt_customer_name, "Gujarat Pharma Distributors");
    // From 09:05 to 09:50 is 45 minutes, inside the range of more than 2 minutes and at most 2
    // hours that the form accepts.
    time(form, R.id.edittxt_form_date, 9, 5);
    time(form, R.id.edittxt_to_date, 9, 50);
    type(form, R.id.edittxt_count, "2");
    type(form, R.id.description, "Freight rate review");
    form.findViewById(R.id.submit).performClick();
    confirm("Office Job submitted");
    // The success dialog's button is expected to start the list again, which is where the new job
    // shows in 24-hour form.
    Activity list = started();
    Flow.until("new job", () -> shows(list, "Description: Freight rate review"));
    assertTrue(shows(list, "Time Taken: 09:05 - 09:50"));

    MyOfficeJobActivity again = open(list, R.id.addButton);
    // A new form lists the day's existing jobs in its top layout.
    Flow.until("job rows", () -> shows(again.findViewById(R.id.toplayout), "09:05 - 09:50"));
    assertTrue(shows(again.findViewById(R.id.toplayout), today(0)));
  }

  @Test
  public void officeJobTimeRulesAndChecks() {
    MyOfficeJobActivity f = jobForm();
    TextView to = f.findViewById(R.id.edittxt_to_date);
    time(f, R.id.edittxt_form_date, 10, 0);
    // From 10:00, 10:01 is 1 minute (too short) and 12:01 is 2 h 1 min (too long, and the field
    // falls back to "mm"); 11:59 is 1 h 59 min and is shown in 12-hour form.
    time(f, R.id.edittxt_to_date, 10, 1);
    assertEquals("TO time should be greater than 2 minuts", ShadowToast.getTextOfLatestToast());
    time(f, R.id.edittxt_to_date, 12, 1);
    assertEquals("TO time should not be greater than 2 hrs", ShadowToast.getTextOfLatestToast());
    assertEquals("mm", to.getText().toString());
    time(f, R.id.edittxt_to_date, 11, 59);
    assertEquals("11:59 AM", to.getText().toString());

    // Submit reports only the first failing check, so filling one field at a time walks the checks
    // in order: job, report, branch.
    assertEquals("Please select Job .", alertOn(f, R.id.submit));
    pick(f, R.id.jobs_types, "Automail/Online Report");
    Flow.until("reports", () -> ((Spinner) f.findViewById(R.id.report_type)).getAdapter() != null);
    assertEquals("Please select Report .", alertOn(f, R.id.submit));
    pick(f, R.id.report_type, "Outstanding Report");
    assertEquals("Please select branch .", alertOn(f, R.id.submit));
    // Changing the job type changes the required fields: Tele Calling needs a customer name, and
    // Billing Follow Up needs a count and a description.
    pick(f, R.id.jobs_types, "Tele Calling");
    assertEquals("Please enter customer name .", alertOn(f, R.id.submit));
    pick(f, R.id.jobs_types, "Billing Follow Up");
    type(f, R.id.edittxt_count, "0");
    // A count of 0 is refused; the minimum is 1.
    assertEquals("Please enter count, It should be Minimum 1 .", alertOn(f, R.id.submit));
    type(f, R.id.edittxt_count, "1");
    assertEquals("Please enter description .", alertOn(f, R.id.submit));

    // A fresh form with no times set reaches the hours check.
    MyOfficeJobActivity fresh = jobForm();
    pick(fresh, R.id.jobs_types, "Billing Follow Up");
    assertEquals("Please select Hours .", alertOn(fresh, R.id.submit));
    // Picking the "Date" placeholder is expected to reset the job spinner to "Job"; the wait
    // confirms this before the date check is read.
    pick(fresh, R.id.Job_dates, "Date");
    Flow.until("jobs again", () -> ((Spinner) fresh.findViewById(R.id.jobs_types)).getSelectedItem().equals("Job"));
    assertEquals("Please select date .", alertOn(fresh, R.id.submit));
  }

  // ---- office job requests ----

  @Test
  public void officeJobRequestListShowsMyRequests() {
    Activity list = fromMenu(R.id.my_activity_office_job_requests);
    Flow.until("requests", () -> shows(list, "Training"));
    assertTrue(shows(list, "Status: Approved"));
    assertTrue(shows(list, "Remarks: Branch ERP training"));
  }

  @Test
  public void officeJobRequestIsCheckedSentAndListed() {
    Activity list = fromMenu(R.id.my_activity_office_job_requests);
    Activity_Office_Job_Entry_Request form = open(list, R.id.fab4);
    Flow.until("purposes", () -> ((Spinner) form.findViewById(R.id.purposeSpinner)).getAdapter() != null);
    // Once a purpose is set, "Enter Remark" comes first. With the date back on its placeholder,
    // "Select Date" wins even though the remark is still empty, so the date is checked before the
    // remark.
    assertEquals("Select Purpose", alertOn(form, R.id.submitButton));
    pick(form, R.id.purposeSpinner, "Office Work");
    assertEquals("Enter Remark", alertOn(form, R.id.submitButton));
    pick(form, R.id.dateSpinner, "Date");
    assertEquals("Select Date", alertOn(form, R.id.submitButton));
    pick(form, R.id.dateSpinner, today(-1));
    type(form, R.id.remarkEditText, "Quarter end closing");
    // A valid submit shows no plain alert; success arrives as the sound dialog that confirm()
    // waits for.
    assertEquals(null, alertOn(form, R.id.submitButton));
    confirm("Office Job Request Submitted Successfully");
    Activity after = started();
    Flow.until("new request", () -> shows(after, "Remarks: Quarter end closing"));
    // The new request is listed as Pending, with the date picked from the spinner.
    assertTrue(shows(after, "Status: Pending"));
    assertTrue(shows(after, "Date: " + today(-1)));
  }
}
