/*
 * Drives the visit, call and meeting forms, the visit report, suggested visits, the activity log
 * and the map screens against the stub server, whose records are reset before each test. Each test
 * opens a screen from the menu, fills fields through the local helpers (time and date pickers,
 * spinner selection, adapter reads, a fake GPS fix, a camera result), submits, and waits with
 * Flow.until for the service's asynchronous replies. The result is then checked on the activity
 * that starts next, on list rows, on dialogs, or on toasts. Counts such as "Total Visits: 2"
 * depend on the reset, because several tests add records.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.click;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.confirm;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.dialogShows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.menu;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.pick;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.shows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.started;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.startedClass;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AlviDor.Activity_My_Visit_Entry.MyVisitEntryActivity;
import AlviDor.Activity_My_Visit_Entry.MyVisitEntry_List;
import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Visits, calls, meetings, the visit report, suggested visits, the activity log and the map screens. */
@RunWith(AppTestRunner.class)
public class VisitsTest {
  /**
   * The day as two-digit day and month and four-digit year, the form in which the date spinners
   * list it; it is computed once when the class loads.
   */
  static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

  @Before
  public void setUp() {
    // Returns the stub's records to stubs/data.json, so no test sees visits, calls or activities
    // that another test added.
    StubServer.reset();
    // Every media source reports a 1000 ms duration with no preparation delay, so the success
    // sound's player can prepare under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the success sound
  }

  // ---- helpers ----

  /** Sets the time in the picker that a tap on the view opens and confirms it. */
  static void pickTime(Activity a, int id, int hour, int minute) {
    click(a, id);
    // The tap is expected to open a time picker as the newest dialog; any other dialog makes this
    // cast throw.
    TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
    d.updateTime(hour, minute);
    // The positive button delivers the updated hour and minute to the screen's OnTimeSetListener.
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs the work the listener posts, such as checks that show a toast.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void pickDate(Activity a, int id, LocalDate day) {
    click(a, id);
    DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months are zero-based, so a day in March is passed as month 2.
    d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Waits until the spinner offers the item and picks it; the spinner tells its listener once, at its next layout,
   * as on a device (Robolectric's own spinner selection would tell it a second time, and the screens' loads share
   * one request-type field).
   */
  static void choose(Activity a, int spinnerId, String item) {
    Spinner s = a.findViewById(spinnerId);
    // The spinner's items come from the service asynchronously, so picking before they arrive
    // would fail.
    Flow.until(item, () -> items(s).contains(item));
    // The property is cleared in finally so that later spinner selections, including those of the
    // next test, use Robolectric's default behaviour even if pick throws.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
    try {
      pick(a, spinnerId, item);
    } finally {
      System.clearProperty("robolectric.useRealSpinnerSelection");
    }
    // 100 ms lets the next layout pass deliver the single selection callback and start any load it
    // triggers.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** The items a spinner or an autocomplete field offers. */
  static List<String> items(android.view.View v) {
    // Any view that is not an AdapterView is treated as an AutoCompleteTextView; another type
    // makes the cast throw.
    android.widget.Adapter adapter = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter()
        : ((android.widget.AutoCompleteTextView) v).getAdapter();
    List<String> out = new ArrayList<>();
    // A missing adapter gives an empty list rather than an exception, so the callers' waits simply
    // keep polling.
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(String.valueOf(adapter.getItem(i)));
    return out;
  }

  /** A row of the list (drawn by its adapter, shown on screen or not) shows the text. */
  static boolean rowShows(ListView list, String text) {
    // getView with a null convertView inflates a fresh row for each position, so rows that are
    // scrolled off screen are checked too.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      if (shows(list.getAdapter().getView(i, null, list), text)) return true;
    }
    return false;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static boolean rowShows(RecyclerView list, String text) {
    RecyclerView.Adapter adapter = list.getAdapter();
    for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
      // A fresh holder is created and bound for each position outside the RecyclerView's own
      // layout, so rows that are not attached still count.
      RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
      adapter.bindViewHolder(row, i);
      if (shows(row.itemView, text)) return true;
    }
    return false;
  }

  /** The visit list's rows. */
  static RecyclerView visits(Activity list) {
    return list.findViewById(R.id.rv_list);
  }

  /** Taps the alert's OK so the next check's alert is the one shown. */
  static void checkAlert(Activity a, int submitId, String text) {
    click(a, submitId);
    // The submit must raise an alert with exactly this text; otherwise the assertion fails with
    // the expected text as its message.
    assertTrue(text, dialogShows(text));
    // Dismissing the alert makes the next check's alert the latest dialog, so a stale message
    // cannot satisfy it.
    ShadowDialog.getLatestDialog().dismiss();
  }

  /** One of the dialogs still open shows the text. */
  static boolean showing(String text) {
    // getShownDialogs also returns dismissed dialogs, which is why each one's isShowing is
    // checked.
    for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return true;
    }
    return false;
  }

  /** A location permission and a fix of the device's GPS (and network) provider. */
  static LocationManager fix(double lat, double lng) {
    Context app = RuntimeEnvironment.getApplication();
    // The permission is granted before the screen opens, because the app reads location only when
    // it holds it.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    // Both providers report as enabled, but only GPS carries a last known location.
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
    return lm;
  }

  static Location location(double lat, double lng) {
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lng);
    // The current time makes the fix fresh rather than dated at zero.
    l.setTime(System.currentTimeMillis());
    return l;
  }

  static GoogleMap map(androidx.fragment.app.FragmentActivity a, int fragmentId) {
    // A one-element array lets the callback lambda hand back the map, since a local variable
    // captured by a lambda must be effectively final.
    GoogleMap[] map = new GoogleMap[1];
    ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(fragmentId)).getMapAsync(m -> map[0] = m);
    // Idling delivers the getMapAsync callback; if it has not been delivered, the method returns
    // null.
    shadowOf(Looper.getMainLooper()).idle();
    return map[0];
  }

  /** The visit form from the visit list's floating button, with a fix near the office; dates and purposes loaded. */
  static MyVisitEntryActivity visitForm() {
    // The fix is set before the form opens, because the form works out its distance from the
    // office from this location.
    fix(23.0300, 72.5800);
    Activity list = open(menu(), R.id.my_activity_visits);
    // The toggle expands the floating buttons, and fab_visit can only be tapped once they are
    // shown.
    click(list, R.id.extended_toggle_fab);
    MyVisitEntryActivity form = open(list, R.id.fab_visit);
    // The form counts as ready only once today's date has arrived in the date spinner.
    Flow.until("dates", () -> items(form.findViewById(R.id.my_visit_entry_date_spinner)).contains(TODAY));
    return form;
  }

  /** The camera permission granted at the form's request; the camera answers with its thumbnail. */
  static void takePhoto(Activity form, int photoId) {
    // The tap makes the form request the camera permission; the test grants it and calls
    // onRequestPermissionsResult with request code 1 itself, since Robolectric shows no system
    // permission dialog.
    click(form, photoId);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    form.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    // After the grant the form must have started an image capture for a result; if it has not,
    // capture is null.
    ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // A 32x32 bitmap in the "data" extra is the shape of the thumbnail a camera returns.
    shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
  }

  // ---- the jobs ----

  @Test
  public void visitListShowsVisitsAndCallsByCustomer() {
    Activity list = open(menu(), R.id.my_activity_visits);
    Flow.until("visits", () -> rowShows(visits(list), "Hari Textiles"));
    assertTrue(rowShows(visits(list), "Remarks: Wants rates to Pune"));
    assertTrue(rowShows(visits(list), "Time: 15:00 - 15:30"));
    // The empty-list warning image stays hidden while rows are present.
    assertEquals("no empty-list image over rows", View.GONE, list.findViewById(R.id.iv_warning).getVisibility());
    assertEquals(View.GONE, list.findViewById(R.id.tv_label_visit).getVisibility());
    click(list, R.id.extended_toggle_fab);
    // The labels are hidden until the toggle is tapped, which is why the tap comes before this
    // check.
    assertEquals("the toggle opens the labels", View.VISIBLE, list.findViewById(R.id.tv_label_visit).getVisibility());
  }

  @Test
  public void visitEntryWithPhotoAndDistanceIsSavedAndListed() {
    MyVisitEntryActivity f = visitForm();
    TextView address = f.findViewById(R.id.my_visit_entry_location_address_textown);
    // The distance appears only after the location fix has been resolved against the office.
    Flow.until("distance", () -> address.getText().toString().contains("Distance from Your Office : 1211m"));
    choose(f, R.id.my_visit_entry_date_spinner, TODAY);
    TextView window = f.findViewById(R.id.my_visit_entry_visit_window_textview);
    // The start-to-end window follows the chosen date and arrives from the service after the date
    // is picked.
    Flow.until("time window", () -> window.getText().toString().equals("10:15 To 18:30"));
    pickTime(f, R.id.my_visit_entry_start_time_textview, 10, 30);
    pickTime(f, R.id.my_visit_entry_end_time_textview, 11, 15);
    choose(f, R.id.my_visit_entry_related_to_spinner, "Customer");
    Flow.until("customers", () -> items(f.findViewById(R.id.my_visit_entry_customer_spinner)).contains("Hari Textiles"));
    // The customer field is typed rather than picked, and the form accepts only an exact name from
    // its dropdown.
    type(f, R.id.my_visit_entry_customer_spinner, "Hari Textiles");
    choose(f, R.id.my_visit_entry_visit_purpose_spinner, "Regular Visit");
    choose(f, R.id.my_visit_entry_outcome_spinner, "Positive Response");
    choose(f, R.id.my_visit_entry_status_spinner, "Qualified");
    type(f, R.id.my_visit_entry_remarks_edittext, "Agreed on a weekly pickup");
    choose(f, R.id.my_visit_entry_communication_type_spinner, "Face to Face");
    takePhoto(f, R.id.my_visit_entry_photo);
    click(f, R.id.my_visit_entry_submit_btn);
    confirm("Visit Entry Successfully Done");
    // After the save the form stays open and lists the day's visits beneath it.
    assertTrue(shows(f, "Positive Response")); // the day's visits under the form
    Activity list = started();
    assertTrue(list instanceof MyVisitEntry_List);
    Flow.until("the visit", () -> rowShows(visits(list), "Remarks: Agreed on a weekly pickup"));
    // The seeded visit plus the one just saved make two, which holds only because the records are
    // reset before each test.
    assertTrue(rowShows(visits(list), "Total Visits: 2"));
  }

  /** Each check of the visit form in its order, and the end time's 2-minute rule. */
  @Test
  public void visitFormChecksEachField() {
    MyVisitEntryActivity f = visitForm();
    int submit = R.id.my_visit_entry_submit_btn;
    // Each checkAlert taps submit with the fields filled so far, so the sequence of messages
    // traces the order in which the form validates.
    checkAlert(f, submit, "Please select date .");
    choose(f, R.id.my_visit_entry_date_spinner, TODAY);
    Flow.until("time window", () -> shows(f, "To 18:30"));
    checkAlert(f, submit, "Please select Start Time .");
    pickTime(f, R.id.my_visit_entry_start_time_textview, 10, 30);
    checkAlert(f, submit, "Please select End Time .");
    // 10:30 to 10:31 is one minute, so the end time is refused with a toast and stays unset, and
    // the same end-time alert follows.
    pickTime(f, R.id.my_visit_entry_end_time_textview, 10, 31);
    assertEquals("TO time should be greater than 2 minuts", ShadowToast.getTextOfLatestToast());
    checkAlert(f, submit, "Please select End Time .");
    // 10:32 is exactly two minutes after the start and is accepted, so a gap of two minutes passes
    // the rule.
    pickTime(f, R.id.my_visit_entry_end_time_textview, 10, 32);
    checkAlert(f, submit, "Please select Related To .");
    choose(f, R.id.my_visit_entry_related_to_spinner, "Lead");
    Flow.until("leads", () -> items(f.findViewById(R.id.my_visit_entry_customer_spinner)).contains("Sabarmati Textiles Pvt Ltd"));
    String customer = "Please select Customer / Lead Name from Dropdown only";
    checkAlert(f, submit, customer);
    type(f, R.id.my_visit_entry_customer_spinner, "Sabarmati");
    // A partial name such as "Sabarmati" is refused as well; only an exact item of the dropdown
    // passes.
    checkAlert(f, submit, customer);
    type(f, R.id.my_visit_entry_customer_spinner, "Sabarmati Textiles Pvt Ltd");
    checkAlert(f, submit, "Please select Purpose.");
    choose(f, R.id.my_visit_entry_visit_purpose_spinner, "Follow Up");
    // Outcomes are loaded only after a purpose is chosen, so the wait must come before the outcome
    // check.
    Flow.until("outcomes", () -> items(f.findViewById(R.id.my_visit_entry_outcome_spinner)).contains("Offer Required"));
    checkAlert(f, submit, "Please select Visit Outcome.");
    choose(f, R.id.my_visit_entry_outcome_spinner, "Offer Required");
    Flow.until("statuses", () -> items(f.findViewById(R.id.my_visit_entry_status_spinner)).contains("Open"));
    checkAlert(f, submit, "Please select Status Outcome.");
    choose(f, R.id.my_visit_entry_status_spinner, "Open");
    checkAlert(f, submit, "Please fill the remark.");
    type(f, R.id.my_visit_entry_remarks_edittext, "Sent the rate card");
    checkAlert(f, submit, "Please select Communication Type.");
    choose(f, R.id.my_visit_entry_communication_type_spinner, "Telephone");
    // The walk stops at the photo check, so nothing is submitted in this test.
    checkAlert(f, submit, "Please add photo.");
  }

  /** Opens the call register from the visit list, its dates and purposes loaded. */
  static Activity callForm() {
    Activity list = open(menu(), R.id.my_activity_visits);
    click(list, R.id.extended_toggle_fab);
    Activity form = open(list, R.id.fab_call);
    // The call form counts as ready once its purposes have been loaded.
    Flow.until("purposes", () -> items(form.findViewById(R.id.sp_callpurpose)).contains("Payment Reminder"));
    return form;
  }

  @Test
  public void callIsRegisteredAndListed() {
    Activity f = callForm();
    // The date spinner preselects today, so the successful call needs no date pick.
    assertEquals(TODAY, ((Spinner) f.findViewById(R.id.sp_calldate)).getSelectedItem());
    choose(f, R.id.sp_call_related_to, "Customer");
    Flow.until("customers", () -> items(f.findViewById(R.id.custautoComplete)).contains("Sabar Dairy Products"));
    type(f, R.id.custautoComplete, "Sabar Dairy Products");
    choose(f, R.id.sp_callpurpose, "Payment Reminder");
    choose(f, R.id.sp_calloutcome, "Payment Promised");
    choose(f, R.id.sp_furtheraction, "Call Again");
    pickDate(f, R.id.tv_date, LocalDate.now().plusDays(2));
    type(f, R.id.et_call_time, "12");
    type(f, R.id.et_remarks, "Promised the cheque by Friday");
    click(f, R.id.buttonSubmit);
    confirm("Call Register Submitted Successfully");
    Activity list = started();
    assertTrue(list instanceof MyVisitEntry_List);
    Flow.until("the call", () -> rowShows(visits(list), "Remarks: Promised the cheque by Friday"));
    // The seeded entry plus the new call make two.
    assertTrue(rowShows(visits(list), "Total Visits: 2"));
  }

  /** The call register's checks in order, then the service's: a name typed that is not in the list. */
  @Test
  public void callRegisterChecks() {
    Activity f = callForm();
    int submit = R.id.buttonSubmit;
    // Choosing the "Date" item of the spinner fails the date check just as an empty date would.
    choose(f, R.id.sp_calldate, "Date");
    checkAlert(f, submit, "Select Date");
    choose(f, R.id.sp_calldate, TODAY);
    checkAlert(f, submit, "Select Customer Name");
    // A name absent from the list passes the form's own check, which only asks for a non-empty
    // name; it is rejected later, at the service.
    type(f, R.id.custautoComplete, "Narol Steel");
    checkAlert(f, submit, "Select Purpose");
    choose(f, R.id.sp_callpurpose, "Follow Up Call");
    Flow.until("outcomes", () -> items(f.findViewById(R.id.sp_calloutcome)).contains("No Response"));
    checkAlert(f, submit, "Select Visit Outcome");
    choose(f, R.id.sp_calloutcome, "No Response");
    Flow.until("further actions", () -> items(f.findViewById(R.id.sp_furtheraction)).contains("Call Again"));
    checkAlert(f, submit, "Select Further Action");
    choose(f, R.id.sp_furtheraction, "Call Again");
    checkAlert(f, submit, "Select Further Action Date");
    pickDate(f, R.id.tv_date, LocalDate.now().plusDays(1));
    checkAlert(f, submit, "Select Call Time");
    type(f, R.id.et_call_time, "3");
    checkAlert(f, submit, "Select Call Remark");
    type(f, R.id.et_remarks, "Did not pick up");
    click(f, submit);
    // The service's refusal comes back asynchronously, so the test waits for the dialog instead of
    // asserting it straight away.
    Flow.until("the service's answer", () -> dialogShows("Customer not found, select the name from the list"));
  }

  @Test
  public void meetingIsSubmittedForTheDatesTimeWindow() {
    Activity f = open(menu(), R.id.my_activity_meetings);
    choose(f, R.id.spinner_date, TODAY);
    // The start and end times follow the chosen date and arrive from the service.
    Flow.until("time window", () -> ((TextView) f.findViewById(R.id.start_time)).getText().toString().equals("10:15"));
    assertEquals("18:30", ((TextView) f.findViewById(R.id.end_time)).getText().toString());
    choose(f, R.id.spinner_option, "Employee");
    choose(f, R.id.spinner_names, "Meena Shah");
    choose(f, R.id.spinner_purpose, "Payment");
    type(f, R.id.email, "meena@inland.example");
    type(f, R.id.mobile, "9820012345");
    click(f, R.id.srv_submit);
    // A successful submit shows this toast and then starts the meetings screen.
    Flow.until("submitted", () -> "Meetings entry submitted".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(MyMeetingsActivity.class.getName(), startedClass());
  }

  /** Every failing check blocks the submit (a valid purpose alone no longer passes); names follow the option. */
  @Test
  public void meetingChecksAndNamesOfTheOption() {
    Activity f = open(menu(), R.id.my_activity_meetings);
    Flow.until("dates", () -> items(f.findViewById(R.id.spinner_date)).contains(TODAY));
    choose(f, R.id.spinner_purpose, "Follow Up");
    click(f, R.id.srv_submit);
    // No progress dialog means no request was sent.
    assertFalse(showing("Please wait")); // nothing is sent
    // All three messages are open at once, each in its own dialog, unlike the visit form's
    // one-at-a-time alerts.
    for (String check : new String[] {"date", "option", "name"}) assertTrue(check, showing("Please select " + check + " ."));
    assertFalse(showing("Please select purpose ."));
    // No activity was started, since the submit was blocked.
    assertEquals(null, startedClass());
    choose(f, R.id.spinner_option, "Employee");
    choose(f, R.id.spinner_names, "Meena Shah");
    // Switching the option reloads the names spinner with the option's own list.
    choose(f, R.id.spinner_option, "Lead");
    Spinner names = f.findViewById(R.id.spinner_names);
    Flow.until("leads", () -> items(names).contains("Sabarmati Textiles Pvt Ltd"));
    // Exactly two items after the switch show that the employee names were replaced rather than
    // added to.
    assertEquals(2, items(names).size());
  }

  @Test
  public void visitReportListsTheVisitsOfTheDates() {
    Activity details = open(menu(), R.id.my_activity_visit_report);
    Activity report = open(details, R.id.button_visitreport);
    assertTrue(report instanceof VisitReportNew);
    click(report, R.id.button_search);
    // A search with no dates is refused with a toast before any request is made.
    assertEquals("From Date should not be empty", ShadowToast.getTextOfLatestToast());
    // Twenty days back to today should take in the seeded Hari Textiles visit and leave out the
    // earlier Sabar Dairy Products one.
    pickDate(report, R.id.editText_fromdate, LocalDate.now().minusDays(20));
    pickDate(report, R.id.editText_todate, LocalDate.now());
    click(report, R.id.button_search);
    ListView list = report.findViewById(R.id.visit_list);
    Flow.until("the report", () -> rowShows(list, "Hari Textiles"));
    assertTrue(rowShows(list, "Outcome: Positive Response"));
    assertFalse(rowShows(list, "Sabar Dairy Products")); // visited before the first date
  }

  /** Today's suggestions come from the service once and are kept in SQLite for the day; one opens its entry. */
  @Test
  public void suggestedVisitIsSavedAndTheDaysListIsCached() {
    Activity list = open(menu(), R.id.my_activity_suggested_visits);
    ListView rows = list.findViewById(R.id.customerlist);
    // The wait ends only when exactly two suggestions are listed.
    Flow.until("suggestions", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    int at = 0;
    while (!shows(rows.getAdapter().getView(at, null, rows), "Hari Textiles")) at++;
    // The position is passed as the row id as well.
    rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
    Activity f = started();
    assertTrue(f instanceof SuggesionEntrySave);
    // The tapped row hands its customer code to the entry screen.
    assertEquals("C1001", f.getIntent().getStringExtra("strCustomerCode"));
    assertTrue(shows(f, "Hari Textiles"));
    choose(f, R.id.suggesion_entry_date_spinner, TODAY);
    pickTime(f, R.id.suggesion_entry_start_time, 16, 0);
    pickTime(f, R.id.suggesion_entry_end_time, 16, 40);
    choose(f, R.id.suggesion_entry_purpose_spinner, "Follow Up");
    choose(f, R.id.suggesion_entry_outcome_spinner, "Offer Required");
    choose(f, R.id.suggesion_entry_status_spinner, "Open");
    type(f, R.id.suggesion_entry_remarks, "Asked for the rate card");
    click(f, R.id.suggesion_entry_submit);
    confirm("Visit Entry Successfully Done");
    Activity visits = started();
    Flow.until("the visit", () -> rowShows(visits(visits), "Remarks: Asked for the rate card"));
    // the service no longer suggests it, but the day's list is read from the database
    Activity again = open(menu(), R.id.my_activity_suggested_visits);
    ListView cached = again.findViewById(R.id.customerlist);
    assertTrue(rowShows(cached, "Hari Textiles"));
    // The count is still two, so the cached day's list is unchanged by the visit saved above.
    assertEquals(2, cached.getAdapter().getCount());
  }

  @Test
  public void activityLogShowsTheDayAndAddsOne() {
    Activity f = open(menu(), R.id.my_activity_log);
    Flow.until("today's activities", () -> shows(f, "Weekly route planning"));
    choose(f, R.id.subject_spinnter, "Payment Collection");
    pickTime(f, R.id.start_time_txt, 13, 0);
    // An end time before the start time is refused with a toast, and submit stays disabled.
    pickTime(f, R.id.end_time_txt, 12, 0);
    assertEquals("TO time should be greater than In time", ShadowToast.getTextOfLatestToast());
    assertFalse(f.findViewById(R.id.submit_but).isEnabled());
    pickTime(f, R.id.end_time_txt, 14, 30);
    type(f, R.id.activity_desc_edt, "Collected two cheques");
    // Submit is enabled only once a valid end time and a description are both present.
    assertTrue(f.findViewById(R.id.submit_but).isEnabled());
    click(f, R.id.submit_but);
    // The next screen is awaited on the application's shadow rather than on the form's.
    Flow.until("saved", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Activity again = started();
    assertTrue(again instanceof MyNewActivityActivity);
    Flow.until("the new activity", () -> shows(again, "Collected two cheques"));
    // 13:00 to 14:30 shows as 1:30 Hrs.
    assertTrue(shows(again, "1:30 Hrs"));
  }

  @Test
  public void activityDescribedBeforeItsDateAndTimesCanBeSubmitted() {
    Activity f = open(menu(), R.id.my_activity_log);
    Flow.until("today's activities", () -> shows(f, "Weekly route planning"));
    choose(f, R.id.subject_spinnter, "Payment Collection");
    type(f, R.id.activity_desc_edt, "Collected two cheques");
    // The description is typed before the date and times here, and submit still ends up enabled,
    // so the order of entry does not matter.
    pickDate(f, R.id.date_txt, LocalDate.now());
    pickTime(f, R.id.start_time_txt, 13, 0);
    pickTime(f, R.id.end_time_txt, 14, 30);
    assertTrue(f.findViewById(R.id.submit_but).isEnabled());
  }

  @Test
  public void mapMenuOpensRoadMapAndNearbyLeads() {
    // Session.home logs in as the seeded employee, and the map menu is opened from that home
    // screen.
    Activity menu = open(Session.home(), R.id.relMap);
    assertTrue(menu instanceof MapActivity);
    click(menu, R.id.roadmap_icn);
    assertEquals(RoadMapActivity.class.getName(), startedClass());
    click(menu, R.id.nearbyleads_icn);
    assertEquals(NearByLeadsActivity.class.getName(), startedClass());
  }

  /** Today's points become markers (start, heading arrows, stop) joined by a line; a tap shows the place. */
  @Test
  public void roadMapDrawsTheDaysRoute() {
    RoadMapActivity road = open(open(Session.home(), R.id.relMap), R.id.roadmap_icn);
    GoogleMap map = map(road, R.id.map);
    // Today's route loads asynchronously and is expected to yield five markers.
    Flow.until("the route", () -> map.getMarkers().size() == 5);
    // The expected icons run in marker order: the start, two kinds of heading arrows, and the
    // stop.
    int[] icons = {R.drawable.truck_finish, R.drawable.arrow_right, R.drawable.arrow_bottom, R.drawable.arrow_bottom,
        R.drawable.truck_stop};
    for (int i = 0; i < icons.length; i++) assertEquals(icons[i], map.getMarkers().get(i).getIcon().getResourceId());
    // The line passes through five points, the same number as the markers.
    assertEquals(5, map.getPolylines().get(0).getPoints().size());
    // The first marker's title joins today's date and the time of that point.
    assertEquals(TODAY + " 09:05", map.getMarkers().get(0).getTitle());
    map.performMarkerClick(map.getMarkers().get(4));
    // Tapping the stop marker leads to an address lookup, which ends in this toast here.
    Flow.until("the address", () -> "Address not found".equals(ShadowToast.getTextOfLatestToast()));
  }

  /** The device's fix is posted; the leads near it get one marker each (visited or not) and the device "ME". */
  @Test
  public void nearbyLeadsAreMarkedAroundTheDevice() {
    // The fix is set before the screen opens, and simulateLocation then posts the same point to
    // the screen's listeners.
    LocationManager lm = fix(23.0225, 72.5714);
    NearByLeadsActivity near = open(open(Session.home(), R.id.relMap), R.id.nearbyleads_icn);
    GoogleMap map = map(near, R.id.location_map);
    shadowOf(lm).simulateLocation(location(23.0225, 72.5714));
    // Five seconds of the paused clock let the screen handle the fix and request the leads near
    // it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // Three markers are expected: two leads and the device's own.
    Flow.until("the leads", () -> map.getMarkers().size() == 3);
    List<Marker> m = map.getMarkers();
    assertEquals("Vatva Chemicals", m.get(0).getTitle());
    assertEquals("Phase 2, Vatva GIDC", m.get(0).getSnippet());
    assertEquals(R.drawable.nearby_location2, m.get(0).getIcon().getResourceId()); // not visited
    assertEquals(R.drawable.nearby_location_shadow, m.get(1).getIcon().getResourceId()); // visited
    assertEquals("ME", m.get(2).getTitle());
  }
}
