/*
 * Robolectric tests of quotations: the quotation list with its PDF download, the one-screen send
 * form, and the three-step wizard. Each test resets the stub server and gives every media source a
 * 1000 ms length, so the success sound can play, and spinners run under OfficeTest's DeviceSpinner
 * shadow. Screens are opened through OfficeTest's helpers, choose types a value and taps its
 * suggestion, and offered counts what a field currently offers, so tests can poll until a list is
 * filled. One test per form walks a full save through to the list, and another meets the checks
 * one at a time, each alert naming the first field still wrong.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.alertOn;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.confirm;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.fromMenu;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.idle;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.pick;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.settle;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.shows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.started;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.OfficeTest.today;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AlviDor.Package_Send_Quotation.Activity_Send_Quotation;
import AlviDor.Package_Send_Quotation.Activity_send_Quotation_List;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The quotation list and its PDF, sending a quotation, the quotation in three steps. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = OfficeTest.DeviceSpinner.class)
public class QuotationTest {
  @Before
  public void setUp() {
    // Resets the stub server so that the existing quotation and the next number it gives, QTN1002,
    // are the same in every test.
    StubServer.reset();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the success sound
  }

  /** Types the text and taps the suggestion with that text. */
  static void choose(Activity a, int id, String text) {
    Flow.choose(a.findViewById(id), text);
    // Draining the main looper runs whatever the choice set off before the caller's next step.
    idle();
  }


  static int offered(Activity a, int id) {
    // The city and diplomat fields are Spinners and every other id is treated as an
    // AutoCompleteTextView; a missing adapter counts as 0 entries, so callers can poll with > 1.
    ListAdapter adapter = id == R.id.city_spinner || id == R.id.diplomat_spinner
        ? (ListAdapter) ((Spinner) a.findViewById(id)).getAdapter() : ((AutoCompleteTextView) a.findViewById(id)).getAdapter();
    return adapter == null ? 0 : adapter.getCount();
  }


  @Test
  public void quotationListDownloadsAndOpensThePdf() throws Exception {
    Activity_send_Quotation_List list = fromMenu(R.id.my_activity_quotations);
    Flow.until("quotations", () -> shows(list, "QTN1001"));
    // Before the download, external storage is reported as mounted, the FileProvider roots are
    // refreshed, and older dialogs are cleared, so the latest dialog belongs to this download.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Flow.freshFileProviderRoots();
    ShadowAlertDialog.reset();
    RecyclerView rows = list.findViewById(R.id.recyclerView_svl);
    rows.getChildAt(0).findViewById(R.id.ivDownload).performClick();
    // Waits past the progress dialog, which is also an AlertDialog, to the question that follows
    // the download.
    Flow.until("download", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
        && ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("PDF file downloaded successfully. Do you want to open it?", shadowOf(ask).getMessage().toString());
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission screen
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();

    // Accepting opens the PDF with an ACTION_VIEW intent whose uri comes from the app's
    // FileProvider authority.
    Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("application/pdf", view.getType());
    assertEquals("com.app.inlandworldlogistics.fileprovider", view.getData().getAuthority());
    // Exactly one file is written under the pdfs folder of the app's external files directory.
    File[] saved = new File(list.getExternalFilesDir(null), "pdfs").listFiles();
    assertEquals(1, saved.length);
    String pdf = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.US_ASCII);
    // Read as ASCII, the file must begin with the PDF header, end with its end marker and name the
    // quotation and its customer.
    assertTrue(pdf.startsWith("%PDF-") && pdf.trim().endsWith("%%EOF"));
    assertTrue(pdf.contains("QUOTATION QTN1001") && pdf.contains("Gujarat Pharma Distributors"));

    // the storage permission's answer reaches the handler of the code it was asked with
    ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
    // Two grant results are passed back with the request's own code and permissions.
    list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    Flow.settle();
    assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast()); // and no error after it
  }


  /** The one-screen form opened from the list, its lists loaded for customers of the type. */
  private Activity_Send_Quotation sendForm(String customerType) {
    Activity list = fromMenu(R.id.my_activity_quotations);
    // OfficeTest's open takes the screen and a button id and returns the screen that button
    // starts.
    Activity_Send_Quotation f = open(list, R.id.fab_import_sviq);
    settle();
    // The customer type is picked between two settles: the first lets the form's own look-ups
    // finish, the second those that the choice starts.
    pick(f, R.id.CustomerType_spinner, customerType);
    settle();
    return f;
  }

  private static void fillRow(Activity f, String to) {
    // Fills one rate row with valid choices; only the destination is given by the caller, so a
    // test can send the row to the diplomat location.
    choose(f, R.id.Quotation_FromLocatio, "AHMEDABAD : AMD");
    choose(f, R.id.Quotation_ToLocatio, to);
    choose(f, R.id.veh_payload, "EICHER 14 FT - 5 MT");
    type(f, R.id.Size_et, "20 FT");
    type(f, R.id.tvRate, "1500");
  }

  @Test
  public void quotationIsSentAndListed() {
    Activity_Send_Quotation f = sendForm("Customer");
    choose(f, R.id.CusomerName_auto, "Gujarat Pharma Distributors");
    // Choosing the customer fills the address and email from the service, and the wait lasts until
    // the address has arrived.
    Flow.until("details", () -> ((TextView) f.findViewById(R.id.Address_et)).getText().toString().equals("21 Ring Road, Vatva"));
    assertEquals("logistics@gujpharma.example", ((TextView) f.findViewById(R.id.Email_et)).getText().toString());
    pick(f, R.id.state_spinner, "GUJRAT");
    // settle lets the state's cities load before a city is picked.
    settle();
    pick(f, R.id.city_spinner, "AHMEDABAD");
    type(f, R.id.PaymentDays_et, "30");
    type(f, R.id.StatisticalCharges_et, "150");
    fillRow(f, "MUMBAI : BOM");
    f.findViewById(R.id.add_btn).performClick();
    // Adding a valid row shows a toast and puts one row in the form's list.
    assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());
    assertEquals(1, ((ListView) f.findViewById(R.id.quotation_list_view)).getAdapter().getCount());
    f.findViewById(R.id.submit_btn).performClick();
    // confirm dismisses the save alert, after which the quotation list is started and must show
    // the new number.
    confirm("Quotation QTN1002 Saved Successfully");
    Activity list = started();
    Flow.until("new quotation", () -> shows(list, "QTN1002"));
  }

  @Test
  public void quotationRowAndCustomerChecks() {
    Activity_Send_Quotation f = sendForm("Customer");
    pick(f, R.id.CustomerType_spinner, "Lead");
    settle();
    assertEquals(4, offered(f, R.id.veh_payload)); // the 3 payloads once each after three loads

    // Each check is met in turn, so every alert names the first field still wrong: service type,
    // rate type, from location, diplomat location, payload, then size.
    pick(f, R.id.sorvicetype_spinner, "Service Type");
    assertEquals("Please Select Service Type.", alertOn(f, R.id.add_btn));
    pick(f, R.id.sorvicetype_spinner, "FTL");
    pick(f, R.id.ratetype_spinner, "Rate Type");
    assertEquals("Please Select Rate Type.", alertOn(f, R.id.add_btn));
    pick(f, R.id.ratetype_spinner, "KG");
    // Typed text that was not picked from the suggestions fails as not from the drop down.
    type(f, R.id.Quotation_FromLocatio, "AHMEDABAD");
    assertEquals("Please Select From Location from drop down.", alertOn(f, R.id.add_btn));
    // fillRow picks a valid from location, but its diplomat destination also needs a diplomat
    // location, which is never picked.
    fillRow(f, "DIPLOMAT : ZZZ");
    assertEquals("Please Select Diplomat Location from drop down.", alertOn(f, R.id.add_btn));
    choose(f, R.id.Quotation_ToLocatio, "DELHI : DEL");
    type(f, R.id.veh_payload, "EICHER");
    assertEquals("Please Enter Vehicle Payload Type from drop down.", alertOn(f, R.id.add_btn));
    choose(f, R.id.veh_payload, "TATA 407 - 2.5 MT");
    type(f, R.id.Size_et, "");
    assertEquals("Please Fill Size/Dimensional", alertOn(f, R.id.add_btn));

    // The submit checks come in their own order: customer type, customer name, state, email,
    // payment days, statistical charges, and last that a row was added.
    pick(f, R.id.CustomerType_spinner, "Customer Type");
    assertEquals("Please Select Customer Type.", alertOn(f, R.id.submit_btn));
    pick(f, R.id.CustomerType_spinner, "Customer");
    settle();
    type(f, R.id.CusomerName_auto, "Gujarat Pharma");
    assertEquals("Please Select Customer Name from drop down.", alertOn(f, R.id.submit_btn));
    choose(f, R.id.CusomerName_auto, "Western Auto Components");
    Flow.until("details", () -> ((TextView) f.findViewById(R.id.Address_et)).getText().toString().equals("7 MIDC Bhosari"));
    assertEquals("Please Select State.", alertOn(f, R.id.submit_btn));
    pick(f, R.id.state_spinner, "MAHARASHTRA");
    settle();
    pick(f, R.id.city_spinner, "PUNE");
    type(f, R.id.Email_et, "stores@westernauto");
    assertEquals("Please Enter Valid Email Address.", alertOn(f, R.id.submit_btn));
    type(f, R.id.Email_et, "stores@western-auto.co.in");
    type(f, R.id.PaymentDays_et, "0");
    assertEquals("Payment days not be zero. ", alertOn(f, R.id.submit_btn));
    type(f, R.id.PaymentDays_et, "45");
    // 00 is refused as zero too.
    type(f, R.id.StatisticalCharges_et, "00");
    assertEquals("Statistical Charges not be zero.", alertOn(f, R.id.submit_btn));
    type(f, R.id.StatisticalCharges_et, "100");
    // Every field now passes, so the only failure left is that this form has no added row.
    assertEquals("Please Click Add Button", alertOn(f, R.id.submit_btn));
  }


  /** Step 1 filled for the employee's linked customer, the details loaded from the service. */
  private SendQuotation1Activity stepOne() {
    SendQuotation1Activity s1 = fromMenu(R.id.my_activity_new_quotation);
    pick(s1, R.id.customerType_spinner, "Linked");
    // The customer list is awaited after the Linked type is picked, until it offers more than one
    // entry.
    Flow.until("customers", () -> offered(s1, R.id.customerName_text) > 1);
    choose(s1, R.id.customerName_text, "Gujarat Pharma Distributors");
    // Choosing the customer loads the details, and the wait lasts until the zip code has arrived.
    Flow.until("details", () -> ((TextView) s1.findViewById(R.id.zipCode_text)).getText().toString().equals("382445"));
    pick(s1, R.id.state_spinner, "GUJRAT");
    Flow.until("cities", () -> offered(s1, R.id.city_spinner) > 1);
    pick(s1, R.id.city_spinner, "AHMEDABAD");
    return s1;
  }

  private static void stepTwo(Activity s2) {
    // OfficeTest's today with offsets 0 and 15 days keeps the date range valid on any day the test
    // runs.
    type(s2, R.id.fromDate_text2, today(0));
    type(s2, R.id.uptoDate_text, today(15));
    type(s2, R.id.billCrDays_text, "15");
    type(s2, R.id.overduePayment_text, "30");
    type(s2, R.id.statisticalCharges_text, "200");
  }

  @Test
  public void quotationInThreeStepsIsKeptAndSent() {
    SendQuotation1Activity s1 = stepOne();
    pick(s1, R.id.source_spinner, "Website");
    SendQuotation2Activity s2 = open(s1, R.id.btn_next);
    stepTwo(s2);
    SendQuotation3Activity s3 = open(s2, R.id.btn_next);
    // Step three loads its locations after it opens; waiting on the diplomat spinner keeps later
    // picks from meeting empty lists.
    Flow.until("locations", () -> offered(s3, R.id.diplomat_spinner) > 1);
    pick(s3, R.id.serviceType_spinner, "FTL");
    pick(s3, R.id.rateType_spinner, "VEHICLE");
    pick(s3, R.id.vehicaltype_spinner, "20 MT");
    choose(s3, R.id.from_spinner, "AHMEDABAD : AMD");
    choose(s3, R.id.toCity_spinner, "DIPLOMAT : ZZZ");
    type(s3, R.id.rate_field, "1800");
    // A diplomat destination with no diplomat chosen is refused with an alert.
    assertEquals("Please select Diplomat .", alertOn(s3, R.id.addRate_button));
    pick(s3, R.id.diplomat_spinner, "EMBASSY DISTRICT, CHANAKYAPURI");
    // Adding the rate starts a new step-three screen, which must list the added row with its ZZZ
    // and D01 values.
    SendQuotation3Activity again = open(s3, R.id.addRate_button);
    Flow.until("locations again", () -> offered(again, R.id.diplomat_spinner) > 1);
    assertTrue(shows(again.findViewById(R.id.rate_continer), "ZZZ"));
    assertTrue(shows(again.findViewById(R.id.rate_continer), "D01"));
    again.findViewById(R.id.popover_close_btn).performClick();
    // Closing the popover saves the quotation; confirm dismisses the success alert.
    confirm("Quotation QTN1002 Saved Successfully");
    // After saving, the wizard starts again at step one, and the local record store is left empty.
    assertEquals(SendQuotation1Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    assertEquals(0, ApplicationClass.getInstance().dataManager.recordCount());
    // A list screen built directly, not through the menu, must include the new quotation.
    Activity list = Robolectric.buildActivity(Activity_send_Quotation_List.class).setup().get();
    Flow.until("listed", () -> shows(list, "QTN1002"));
  }

  @Test
  public void eachWizardStepChecksItsFields() {
    SendQuotation1Activity s1 = fromMenu(R.id.my_activity_new_quotation);
    // With nothing chosen, step one fails first on customer type.
    assertEquals("Please select Customer Type .", alertOn(s1, R.id.btn_next));
    s1 = stepOne();
    type(s1, R.id.customerName_text, "");
    assertEquals("Please select Customer Name .", alertOn(s1, R.id.btn_next));
    choose(s1, R.id.customerName_text, "Gujarat Pharma Distributors");
    settle();
    type(s1, R.id.email_text, "");
    assertEquals("Please Enter Email .", alertOn(s1, R.id.btn_next));
    type(s1, R.id.email_text, "logistics@gujpharma.example");
    assertEquals("Please select source .", alertOn(s1, R.id.btn_next));
    pick(s1, R.id.source_spinner, "Partner");
    SendQuotation2Activity s2 = open(s1, R.id.btn_next);
    // Step two opens with no valid From date, and stepTwo's values fix that.
    assertEquals("Please select valid From", alertOn(s2, R.id.btn_next));
    stepTwo(s2);
    type(s2, R.id.statisticalCharges_text, "");
    assertEquals("Please fill Statistical Charges.", alertOn(s2, R.id.btn_next));
    type(s2, R.id.statisticalCharges_text, "200");
    SendQuotation3Activity s3 = open(s2, R.id.btn_next);
    Flow.until("locations", () -> offered(s3, R.id.diplomat_spinner) > 1);
    // Step three checks service type, rate type, vehicle type and rate in that order.
    assertEquals("Please select Service Type .", alertOn(s3, R.id.addRate_button));
    pick(s3, R.id.serviceType_spinner, "Sundry");
    assertEquals("Please select Rate Type .", alertOn(s3, R.id.addRate_button));
    pick(s3, R.id.rateType_spinner, "KG");
    assertEquals("Please select Vehical Type.", alertOn(s3, R.id.addRate_button));
    pick(s3, R.id.vehicaltype_spinner, "9 Ton");
    assertEquals("Please fill rate.", alertOn(s3, R.id.addRate_button));
    s3.findViewById(R.id.popover_close_btn).performClick();
    // Closing step three with no rate added is refused with a toast, and no quotation is saved.
    assertEquals("Please Add at least one rate record", ShadowToast.getTextOfLatestToast());
  }
}
