/*
 * Tests the My Activity menu and the lead screens in Robolectric against the stub server. It also
 * holds the helpers that the other Leads test classes import: opening a screen from a tap, reading
 * started activities, finding shown text in view trees and dialogs, confirming the success dialog,
 * picking spinner items, and a Geocoder shadow. The new-lead tests fill every field and take a
 * photo through a registered camera activity, then follow the upload to the lead list. The
 * simple-lead tests use a GPS position, a map tap and a thumbnail. Each check test walks a form's
 * validation in order, changing one field per step, so each alert names the next rule.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AlviDor.Activity_New_Lead.Activity_Lead_List;
import AlviDor.Activity_New_Lead.NewLeadActivity;
import AlviDor.Activity_New_Lead.SimpleLeadActivity;
import ObvaFen.MyActivityActivity;
import RenbeRen.Activity_Navigation_Drawer;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The My Activity menu, the lead list, the new lead with photo, the simple lead with a pin, the personal-info step. */
@RunWith(AppTestRunner.class)
public class LeadsTest {
  @Before
  public void setUp() {
    // The stub data is reset because several tests add leads and later read them back from the
    // lead list.
    StubServer.reset();
    sound();
  }

  /** The success dialogs play res/raw/accident: Robolectric's player needs to know the clip. */
  static void sound() {
    // Every data source, whatever its path, gets a 1000 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  // ---- helpers shared by the Leads*Test classes ----

  /** Logs in and taps the dashboard's My Activity tile. */
  static Activity menu() {
    // Session.home() logs in and returns the dashboard. Its My Activity tile starts the menu.
    return open(Session.home(), R.id.relMyActivity);
  }

  /** Taps the view and starts the activity that the tap asked for, with its intent. */
  static <T extends Activity> T open(Activity from, int viewId) {
    // Clearing the start queue first means the activity returned is the one this tap started. The
    // generic return lets callers assign it to the concrete screen type without a cast, and a
    // wrong type fails at that assignment.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    from.findViewById(viewId).performClick();
    return started();
  }

  static <T extends Activity> T started() {
    // Unlike HrScreens.started(), this does not idle the main looper after the start, so callers
    // wait with Flow.until for the screen's replies.
    return Flow.started();
  }

  static String startedClass() {
    // Idling first lets a start posted by the tap be queued. The start is then taken off the
    // queue, and only its class name is returned, without creating the activity. The result is
    // null when nothing was started.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  /** A shown view (tree) with a TextView whose text contains the given text. */
  static boolean shows(View v, String text) {
    // A view that is not VISIBLE hides its whole subtree, so that branch fails at once. Only
    // visibility flags are checked, not whether a view is on screen. Matching is by substring, so
    // any text that contains the argument counts.
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }

  static boolean shows(Activity a, String text) {
    return shows(a.getWindow().getDecorView(), text);
  }

  static boolean dialogShows(String text) {
    Dialog d = ShadowDialog.getLatestDialog();
    // Only the newest dialog counts, and only while it is showing; an older dialog with the same
    // text is ignored.
    return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
  }

  /** Waits for the app's success dialog (SoundAlertDialog) with the text and taps its button. */
  static void confirm(String text) {
    // The wait ends when the newest showing dialog contains the text. Its R.id.button is then
    // tapped, and the screen that tap starts is read later with started().
    Flow.until(text, () -> dialogShows(text));
    ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
  }


  static void pick(Activity a, int spinnerId, String item) {
    Spinner s = a.findViewById(spinnerId);
    // Items are compared by their toString() and must match exactly. Idling after setSelection
    // lets the selection listener run. An item that is not offered fails the test with its name.
    for (int i = 0; i < s.getAdapter().getCount(); i++) {
      if (s.getAdapter().getItem(i).toString().equals(item)) {
        s.setSelection(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError(item + " is not offered");
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    // Idling after the tap runs whatever the click posted to the main looper before the caller
    // checks.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /** Stands in for the device's geocoding service: an address line from the coordinates. */
  @Implements(Geocoder.class)
  public static class PlaceGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
      Address a = new Address(Locale.ENGLISH);
      a.setAddressLine(0, String.format(Locale.ENGLISH, "Plot near %.3f, %.3f", lat, lng));
      return Collections.singletonList(a);
    }
  }

  // ---- the jobs ----

  @Test
  public void myActivityMenuOpensEachScreen() {
    Activity menu = menu();
    assertTrue(menu instanceof MyActivityActivity);
    // ids and screens are parallel arrays. Each tap's started class must end with a dot and the
    // screen name, so the package is not checked. The menu stays current because startedClass()
    // never creates the started activity.
    int[] ids = {R.id.my_activity_leads, R.id.my_activity_lead_personal_info, R.id.my_activity_tenders,
        R.id.my_activity_company_profile, R.id.my_activity_visits, R.id.my_activity_calls, R.id.my_activity_meetings,
        R.id.my_activity_log, R.id.my_activity_suggested_visits, R.id.my_activity_visit_report,
        R.id.my_activity_office_jobs, R.id.my_activity_office_job_requests, R.id.my_activity_quotations,
        R.id.my_activity_new_quotation};
    String[] screens = {"Activity_Lead_List", "AddNewLeadPersonalInfoActivity", "Activity_Tender_Info",
        "Activity_Send_Company_Profile_List", "MyVisitEntry_List", "Activity_Call_Register", "MyMeetingsActivity",
        "MyNewActivityActivity", "SuggestedVisitActivity", "VisitedDeatilsActivity", "Activity_MyOfficeJobList",
        "Activity_Office_Job_Entry_Request_List", "Activity_send_Quotation_List", "SendQuotation1Activity"};
    for (int i = 0; i < ids.length; i++) {
      click(menu, ids[i]);
      assertTrue(screens[i], startedClass().endsWith("." + screens[i]));
    }
  }

  @Test
  public void leadListShowsMyLeads() {
    Activity list = open(menu(), R.id.my_activity_leads);
    // The list is filled by a reply, so the wait for a known lead comes before checking its lead
    // code.
    Flow.until("leads", () -> shows(list, "Sabarmati Textiles Pvt Ltd"));
    assertTrue(shows(list, "LD1001"));
  }

  /** Opens the new lead form from the lead list's FAB, its drop-downs loaded. */
  private NewLeadActivity newLeadForm() {
    Activity list = open(menu(), R.id.my_activity_leads);
    // The extended FAB is tapped before the fab that starts the full form. The industry spinner's
    // adapter comes from a reply and marks the drop-downs as loaded.
    click(list, R.id.extended_fab);
    NewLeadActivity form = open(list, R.id.fab);
    Flow.until("drop-downs", () -> ((Spinner) form.findViewById(R.id.industrySpinner)).getAdapter() != null);
    return form;
  }

  /** Takes the photo: the camera app writes (or, failing, leaves empty) the file the form handed it and answers OK. */
  private void takePhoto(NewLeadActivity form, boolean written) throws Exception {
    // A camera activity is registered for ACTION_IMAGE_CAPTURE so that the form's intent resolves.
    // The last file listed in the pictures directory is taken as the one handed to the camera. A
    // 64 by 48 JPEG is written into it only when written is true; otherwise it stays empty.
    Flow.freshFileProviderRoots();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "com.example.camera.Capture";
    shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    click(form, R.id.photoButton);
    ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    File[] files = form.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
    if (written) {
      try (FileOutputStream out = new FileOutputStream(files[files.length - 1])) {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
      }
    }
    // The result carries no data, so the form has to take the photo from the file.
    shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
  }

  /** Fills every field that the form requires, with valid values. */
  private void fillNewLead(NewLeadActivity f) {
    // The GST and colleague fields are left empty, and the photo test still saves the lead, so
    // both are optional.
    type(f, R.id.companyNameEditText, "Narmada Agro Foods");
    pick(f, R.id.leadSourceSpinner, "Website");
    pick(f, R.id.ratingSpinner, "Hot");
    pick(f, R.id.industrySpinner, "Textiles");
    type(f, R.id.annualRevenueEditText, "25000000");
    pick(f, R.id.commoditiesSpinner, "Cotton Bales");
    type(f, R.id.firstNameEditText, "Hetal");
    type(f, R.id.lastNameEditText, "Joshi");
    type(f, R.id.mobileEditText, "9825098250");
    type(f, R.id.emailEditText, "hetal@narmadaagro.example");
    type(f, R.id.addressEditText, "Survey 21, Sanand");
    type(f, R.id.stateAutoCompleteTextView, "Gujarat");
    type(f, R.id.cityAutoCompleteTextView, "Ahmedabad");
    type(f, R.id.companyPhoneEditText, "02717223344");
    type(f, R.id.PanEditText, "AAHCN4321Q");
    type(f, R.id.companyEmailEditText, "info@narmadaagro.example");
    type(f, R.id.zipEditText, "382110");
    type(f, R.id.descriptionEditText, "Ships cotton to Mumbai port");
  }

  @Test
  public void newLeadWithPhotoIsUploadedSavedAndListed() throws Exception {
    NewLeadActivity form = newLeadForm();
    fillNewLead(form);
    // The photo file is written, so the upload succeeds, and the lead list started after the
    // success dialog shows the new company.
    takePhoto(form, true);
    click(form, R.id.submitButton);
    confirm("Lead Inserted Succesfully !");
    Activity list = started();
    assertTrue(list instanceof Activity_Lead_List);
    Flow.until("the new lead", () -> shows(list, "Narmada Agro Foods"));
  }

  /** The lead is submitted only after its photo is uploaded: a failed upload saves nothing. */
  @Test
  public void newLeadIsNotSavedWhenThePhotoUploadFails() throws Exception {
    NewLeadActivity form = newLeadForm();
    fillNewLead(form);
    // The photo file stays empty, so the upload is refused. A lead list built afterwards still
    // shows the stub's lead but not this company.
    takePhoto(form, false);
    click(form, R.id.submitButton);
    Flow.until("upload refused", () -> dialogShows("Image Is not Uploaded, Please Try Again."));
    Activity list = Robolectric.buildActivity(Activity_Lead_List.class).setup().get();
    Flow.until("leads", () -> shows(list, "Sabarmati Textiles Pvt Ltd"));
    assertFalse(shows(list, "Narmada Agro Foods"));
  }

  /** Each check of the new lead form, in its order: the first field left wrong is the one reported. */
  @Test
  public void newLeadChecksEachField() throws Exception {
    NewLeadActivity f = newLeadForm();
    // A step with a message submits and expects that message, either as the field's error or in
    // the newest dialog. A step with null only types a wrong value for the next step to report.
    // For example, a nine-character PAN is typed without submitting; the next step's submit must
    // report "Enter Correct Pan no." before the ten-character PAN is typed. Wrong zip and mobile
    // values begin with 0 and 5.
    Object[][] steps = {
        {R.id.companyNameEditText, "Please Enter Company Name", "Narmada Agro Foods"},
        {R.id.leadSourceSpinner, "Please Select Lead Source", "Website"},
        {R.id.ratingSpinner, "Please Select Lead Rating", "Hot"},
        {R.id.industrySpinner, "Please Select Industry", "Textiles"},
        {R.id.annualRevenueEditText, "Enter Correct Annual Revenue", "25000000"},
        {R.id.commoditiesSpinner, "Please Select Commodities", "Cotton Bales"},
        {R.id.firstNameEditText, "Enter First Name", "Hetal"},
        {R.id.lastNameEditText, "Enter Last Name", "Joshi"},
        {R.id.mobileEditText, "Enter Mobile Number", "5825098250"},
        {R.id.mobileEditText, "Please enter valid mobile number", "9825098250"},
        {R.id.emailEditText, "Enter Email Id", "hetal@narmada"},
        {R.id.emailEditText, "Please enter valid email", "hetal@narmadaagro.example"},
        {R.id.addressEditText, "Enter Address1", "Survey 21, Sanand"},
        {R.id.stateAutoCompleteTextView, "Enter State", "Gujarat"},
        {R.id.cityAutoCompleteTextView, "Enter City", "Ahmedabad"},
        {R.id.companyPhoneEditText, "Enter Company Phone", "02717223344"},
        {R.id.PanEditText, null, "AAHC4321Q"},
        {R.id.PanEditText, "Enter Correct Pan no.", "AAHCN4321Q"},
        {R.id.gstEditText, null, "24AAHCN4321Q1Z"},
        {R.id.gstEditText, "Enter Correct GST no.", "24AAHCN4321Q1Z7"},
        {R.id.companyEmailEditText, "Enter Company Email", "info@narmadaagro.example"},
        {R.id.zipEditText, "Enter Company Zip Code", "082110"},
        {R.id.zipEditText, "Please enter valid zip number", "382110"},
        {R.id.descriptionEditText, "Enter Description", "Ships cotton to Mumbai port"},
        {R.id.colleagueAutoCompleteTextView, null, "Meena"},
        {R.id.colleagueAutoCompleteTextView, "Select Colleague Names from Dropdown only", "Meena Shah - 10002"},
    };
    for (Object[] step : steps) {
      int id = (Integer) step[0];
      View field = f.findViewById(id);
      if (step[1] != null) {
        click(f, R.id.submitButton);
        String error = field instanceof EditText && ((EditText) field).getError() != null
            ? ((EditText) field).getError().toString() : null;
        assertTrue(step[1] + " (error " + error + ")", step[1].equals(error) || dialogShows((String) step[1]));
        // The error is cleared so that a stale error cannot satisfy a later step on the same
        // field, as with the two mobile steps.
        if (field instanceof EditText) ((EditText) field).setError(null);
      }
      // Spinners take their value through pick() and all other fields through type().
      if (field instanceof Spinner) pick(f, id, (String) step[2]);
      else type(f, id, (String) step[2]);
    }
    click(f, R.id.submitButton);
    // With every field valid, the submit reaches the photo stage.
    assertTrue(dialogShows("Upload Image"));
  }

  /** Opens the simple lead form from the lead list with a last fix and location permission. */
  private SimpleLeadActivity simpleLeadForm() {
    Context app = RuntimeEnvironment.getApplication();
    // Location permission and a last known GPS position at 23.0231, 72.5714 are set before
    // opening, so the form can resolve an address at once.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(23.0231);
    fix.setLongitude(72.5714);
    fix.setTime(System.currentTimeMillis());
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    Activity list = open(menu(), R.id.my_activity_leads);
    // The extended FAB is tapped before the ad button that starts the simple form.
    click(list, R.id.extended_fab);
    return open(list, R.id.ad);
  }

  /** The camera permission asked for and granted; the camera answers with its thumbnail. */
  private void takeThumbnail(SimpleLeadActivity form) {
    // The grant is given to the app, and the permission result is delivered by hand with request
    // code 1. The capture that follows is answered with a 32 by 32 bitmap in the "data" extra.
    click(form, R.id.imagePreview);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    form.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    Intent data = new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, data);
  }

  @Test
  @Config(shadows = PlaceGeocoder.class)
  public void simpleLeadWithMapPinIsSaved() {
    SimpleLeadActivity form = simpleLeadForm();
    EditText address = form.findViewById(R.id.txtLeadAddress);
    // The first address comes from the last known position.
    Flow.until("the fix's address", () -> address.getText().toString().equals("Plot near 23.023, 72.571"));
    SupportMapFragment fragment = (SupportMapFragment) form.getSupportFragmentManager().findFragmentById(R.id.mapFrgament);
    GoogleMap[] map = new GoogleMap[1];
    fragment.getMapAsync(m -> map[0] = m);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // A map tap adds exactly one marker and resolves the address again, now for the tapped point:
    // "Plot near 23.051, 72.530".
    map[0].performMapClick(new LatLng(23.0512, 72.5301));
    assertEquals(1, map[0].getMarkers().size());
    Flow.until("the pin's address", () -> address.getText().toString().equals("Plot near 23.051, 72.530"));
    type(form, R.id.txtCompanyName, "Sanand Cold Storage");
    type(form, R.id.txtContactPerson, "Mahesh Parmar");
    type(form, R.id.txtMobileNo, "9714012345");
    takeThumbnail(form);
    click(form, R.id.SubmitButton);
    confirm("Lead Saved Successfully");
    // After saving, the app starts the navigation drawer screen. A lead list built afterwards
    // shows the new company.
    assertEquals(Activity_Navigation_Drawer.class.getName(), startedClass());
    Activity list = Robolectric.buildActivity(Activity_Lead_List.class).setup().get();
    Flow.until("the simple lead", () -> shows(list, "Sanand Cold Storage"));
  }

  /** Each check of the simple lead form: the value typed, then the alert the submit shows. */
  @Test
  public void simpleLeadChecks() {
    SimpleLeadActivity f = simpleLeadForm();
    String company = "Please enter Correct Company name, min 5 letters";
    String contact = "Please enter Correct Contact Person name";
    String mobile = "Please enter correct mobile no.";
    String photo = "Please add photo.";
    // Each step keeps earlier values. A four-letter company name fails the five-letter minimum and
    // a five-letter name passes. One contact name is refused and the next is accepted. A
    // nine-digit mobile is refused. An empty e-mail is not reported, so e-mail is optional; only a
    // malformed one is refused, and a valid one leads back to the photo check.
    Object[][] steps = {
        {R.id.txtCompanyName, "Tata", company}, {R.id.txtCompanyName, "Tatas", contact},
        {R.id.txtContactPerson, "Ravik", contact}, {R.id.txtContactPerson, "Mahesh", mobile},
        {R.id.txtMobileNo, "971401234", mobile}, {R.id.txtMobileNo, "9714012345", photo},
        {R.id.txtEmailID, "mahesh@", "Please enter Valid Mail."}, {R.id.txtEmailID, "mahesh@tatas.example", photo},
    };
    for (Object[] step : steps) {
      type(f, (Integer) step[0], (String) step[1]);
      click(f, R.id.SubmitButton);
      assertTrue(step[1] + " -> " + step[2], dialogShows((String) step[2]));
      // Dismissing the alert means repeated messages such as the contact message must come from a
      // new dialog.
      ShadowDialog.getLatestDialog().dismiss();
    }
  }

  /** The personal-info step from the menu, its city and state lists loaded, every field typed valid. */
  private Activity personalInfo() {
    Activity step = open(menu(), R.id.my_activity_lead_personal_info);
    // The city view's adapter appears once the city and state lists have loaded, so fields are
    // typed only after that.
    Flow.until("cities and states", () -> ((android.widget.AutoCompleteTextView) step.findViewById(R.id.cityView)).getAdapter() != null);
    type(step, R.id.firstNameEdit, "Farhan");
    type(step, R.id.lastNameEdit, "Vohra");
    type(step, R.id.phoneEdit, "0265 2334455");
    type(step, R.id.mobileEdit, "9909912345");
    type(step, R.id.emailEdit, "farhan@vohratraders.example");
    type(step, R.id.address1Edit, "Mandvi Road");
    type(step, R.id.zipEdit, "390001");
    type(step, R.id.descriptionEdit, "Wants weekly pickups");
    type(step, R.id.stateView, "Gujarat");
    type(step, R.id.cityView, "Vadodara");
    return step;
  }

  @Test
  public void personalInfoStepSavesTheTypedLead() {
    Activity step = personalInfo();
    click(step, R.id.submitButton);
    // The submit leads to a started activity, which must be the drawer screen. The lead list built
    // afterwards finds the lead by its mobile number.
    Flow.until("home", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    assertEquals(Activity_Navigation_Drawer.class.getName(), startedClass());
    Activity list = Robolectric.buildActivity(Activity_Lead_List.class).setup().get();
    Flow.until("the lead", () -> shows(list, "9909912345"));
  }

  /** The step's checks run on what the user typed: email, mobile, phone, zip, and the required-data alert. */
  @Test
  public void personalInfoChecksTheTypedValues() {
    Activity step = personalInfo();
    // Each wrong value is reported and then replaced by its valid value before the next row, so
    // each alert names only its own field. For example, zip 39000 has five digits and is refused,
    // while 390001 is accepted.
    Object[][] wrong = {{R.id.emailEdit, "farhan@", "Please enter valid email", "farhan@vohratraders.example"},
        {R.id.mobileEdit, "99099", "Please enter valid mobile number", "9909912345"},
        {R.id.phoneEdit, "22-44", "Please enter valid phone number", "0265 2334455"},
        {R.id.zipEdit, "39000", "Please enter valid zip number", "390001"}};
    for (Object[] w : wrong) {
      type(step, (Integer) w[0], (String) w[1]);
      click(step, R.id.submitButton);
      assertTrue((String) w[2], dialogShows((String) w[2]));
      type(step, (Integer) w[0], (String) w[3]);
    }
    // Clearing the first name leaves a required field empty, and the submit gives the general
    // required-data alert.
    type(step, R.id.firstNameEdit, "");
    click(step, R.id.submitButton);
    assertTrue(dialogShows("Fill the required data"));
  }
}
