/*
 * Robolectric tests that drive the customer screens against StubServer. Each test starts from the
 * logged-in dashboard of Session.home(), taps through to a screen, and waits with Flow.until for
 * the replies. It then checks views, dialogs, toasts or the local NameCode table. Tests that save
 * something follow the activity the screen starts next and check that the reloaded list shows the
 * change. The private helpers open an activity by a tap, find a visible list row by its text, read
 * the newest alert, pick a spinner item and switch pager pages, idling the main looper after each
 * so its effects are in place.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BraneTec.Activity_Customer_Contact_Entry;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Customer list and search, bills and documents tabs, contacts, critical OD visits, profile, names download. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp") // room for every row of the lists
public class CustomerTest {
  @Before
  public void setUp() {
    // Puts the stub server back before every test, so saves made in one test do not change what
    // another test sees.
    StubServer.reset();
    // Robolectric's MediaPlayer shadow needs media info for every data source. This answers every
    // source with a 1000 ms clip, so screens that play a sound can prepare it.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  // ---- steps ----

  /** Logs in as 10001 (branch AMD) and opens the dashboard's customer list, loaded. */
  private static Activity customerList() {
    // The tap on the dashboard's customer tile starts the list activity that open() returns.
    Activity list = open(Session.home().findViewById(R.id.relCustomerList));
    // Rows arrive after the server reply, so the test waits for the first customer's row before
    // using the list.
    Flow.until("customers", () -> row(list, R.id.recyclerView, "Hari Textiles - C1001") != null);
    return list;
  }

  /** Taps the view and starts the activity that the tap asked for. */
  private static Activity open(View view) {
    // Clears earlier start requests, so started() returns the activity this tap asked for and not
    // one left from a previous step.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    view.performClick();
    return started();
  }

  private static Activity started() {
    return Flow.started();
  }

  /** The shown row of the list that shows the text, or null. */
  private static View row(Activity a, int listId, String text) {
    RecyclerView list = a.findViewById(listId);
    // Only children currently laid out are searched. The tall screen qualifier on the class keeps
    // every row laid out, otherwise an off-screen row would read as null.
    for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
    return null;
  }

  private static boolean shows(View v, String text) {
    // A hidden view counts as not showing, so text inside a collapsed card never matches.
    if (v.getVisibility() != View.VISIBLE) return false;
    // The match is on a substring, so "C1002" finds the row "... - C1002".
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
    // Recurses through every child, so text nested in a card's inner layouts is still found.
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static boolean shows(Activity a, String text) {
    // Searches the activity's whole window, starting from its decor view.
    return shows(a.getWindow().getDecorView(), text);
  }

  /** The message of the newest alert shown, or "". */
  private static String alert() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    // Walks from newest to oldest and skips dialogs that are not alerts or are no longer showing.
    // An earlier alert the shadow still remembers is therefore not returned once it has closed.
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
        return String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage());
      }
    }
    // Returns an empty string rather than null, so assertEquals against a message fails with a
    // readable difference.
    return "";
  }

  /** Waits for the success dialog (SoundAlertDialog) with the text and taps its button. */
  private static void confirm(String text) {
    // The success dialog appears only after the server replies, so the wait requires the latest
    // dialog to be showing and to hold the expected text.
    Flow.until(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    // Tapping the dialog's button lets the screen go on; the tests then follow the activity it
    // starts.
    ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
  }

  private static void pick(Activity a, int spinnerId, String item) {
    Spinner s = a.findViewById(spinnerId);
    // Compares each item's toString exactly, so the label must be spelled as the spinner shows it.
    for (int i = 0; i < s.getAdapter().getCount(); i++) {
      if (s.getAdapter().getItem(i).toString().equals(item)) {
        s.setSelection(i);
        // Idling runs the selection listener before the next step, for example showing the
        // next-visit date field.
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    // Fails when the item is not offered, instead of leaving the spinner on its first entry.
    throw new AssertionError(item + " is not offered");
  }


  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    // Idling after the click puts field errors and alerts in place before the caller asserts on
    // them.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void tab(Activity a, int pagerId, int page) {
    ((ViewPager) a.findViewById(pagerId)).setCurrentItem(page, false);
    // With smooth scroll off and the looper idled, the page is current at once. Its data load is
    // still awaited by the caller with Flow.until.
    shadowOf(Looper.getMainLooper()).idle();
  }

  // ---- customer list and search ----

  @Test
  public void customerListShowsMyCustomersWithTheirFiguresAndSearchKeepsEachCardState() {
    Activity list = customerList();
    // Both of the logged-in salesman's customers are listed.
    assertNotNull(row(list, R.id.recyclerView, "Sabar Dairy Products - C1002"));
    // The list holds only this login's customers, so a customer belonging to another salesman must
    // not appear.
    assertFalse("another salesman's customer", shows(list, "Hanuman"));

    View sabar = row(list, R.id.recyclerView, "Sabar Dairy Products");
    // Expanding a card reveals its bill figures, which are otherwise hidden and therefore
    // unmatched by shows().
    sabar.findViewById(R.id.expandButton).performClick();
    assertTrue("OS amount of the open bill", shows(sabar, "19000.00"));

    // An upper-case query matches a mixed-case name, so the search ignores case.
    type(list, R.id.etsearch, "SABAR");
    // Idling lets the filter publish its result before the rows are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(shows(list, "Hari Textiles"));
    // C1002's card moves from the second row to the first and stays open, so the open state
    // follows the customer and not the row position.
    assertTrue("the card stays open for its customer", shows(row(list, R.id.recyclerView, "Sabar"), "19000.00"));
    // The lower-case query shows the same case-insensitive match in the other direction.
    type(list, R.id.etsearch, "hari");
    shadowOf(Looper.getMainLooper()).idle();
    View hari = row(list, R.id.recyclerView, "Hari Textiles");
    // C1001 now sits in the first row, where the open card was a moment ago, yet its card is
    // closed. A recycled view must not carry over another card's open state.
    assertEquals(View.GONE, hari.findViewById(R.id.expandCard).getVisibility());
  }

  // ---- a customer's bills and documents ----

  @Test
  public void billsTabsListTheCustomersOsOdAndDueMrBills() {
    Activity list = customerList();
    // The card's details tap opens the bills screen for that customer, with the customer's name in
    // its header.
    Activity bills = open(row(list, R.id.recyclerView, "Hari Textiles").findViewById(R.id.tabDetailsCard));
    assertTrue(shows(bills, "Hari Textiles"));
    // Page 0 lists OS bills.
    Flow.until("OS bills", () -> shows(bills, "AMD/B/1042"));
    tab(bills, R.id.viewPagerBillType, 1);
    // Page 1 lists OD bills, and both overdue bills must load before going on.
    Flow.until("OD bills", () -> shows(bills, "AMD/B/0988") && shows(bills, "AMD/B/0951"));
    tab(bills, R.id.viewPagerBillType, 2);
    Flow.until("due MR", () -> shows(bills, "AMD/B/0902"));
    // The due MR page must not list the OS bill from page 0.
    assertFalse(shows(bills, "AMD/B/1042"));
  }

  @Test
  public void documentTabsListUnsubmittedUnbilledToPayAndPaid() {
    Activity list = customerList();
    // The frame card tap opens the documents screen, whose four pages are checked in order.
    Activity docs = open(row(list, R.id.recyclerView, "Hari Textiles").findViewById(R.id.tabDetailsFrameCard));
    Flow.until("unsubmitted", () -> shows(docs, "AMD/B/1101"));
    tab(docs, R.id.viewPagerListType, 1);
    // Page 1 lists unbilled dockets, and both must load.
    Flow.until("unbilled", () -> shows(docs, "AMD7001") && shows(docs, "AMD7002"));
    tab(docs, R.id.viewPagerListType, 2);
    Flow.until("to pay", () -> shows(docs, "AMD6950"));
    tab(docs, R.id.viewPagerListType, 3);
    // The paid page is checked through its own list rather than the whole window, because the
    // neighbouring to-pay page stays laid out and would match.
    Flow.until("paid", () -> row(docs, R.id.rv_paid, "AMD6801") != null);
    assertNull("the paid tab lists no to-pay docket", row(docs, R.id.rv_paid, "AMD6950"));
  }

  // ---- contacts ----

  private static Activity contacts() {
    Activity list = customerList();
    // The details button opens the customer's contacts, and the helper waits for the contact used
    // by the tests.
    Activity contacts = open(row(list, R.id.recyclerView, "Hari Textiles").findViewById(R.id.detailsButton));
    Flow.until("contacts", () -> row(contacts, R.id.srvCustomerContacts, "Nisha Shah") != null);
    return contacts;
  }

  /** Taps the contact's Edit and returns the services dialog, loaded. */
  private static Dialog services(Activity contacts, String name) {
    row(contacts, R.id.srvCustomerContacts, name).findViewById(R.id.button_edit).performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    // Waits until all four service rows are bound. service() only searches rows that are laid out.
    Flow.until("services", () -> ((RecyclerView) d.findViewById(R.id.recycler_customer_services)).getChildCount() == 4);
    return d;
  }

  private static CheckBox service(Dialog d, String name) {
    RecyclerView rows = d.findViewById(R.id.recycler_customer_services);
    for (int i = 0; i < rows.getChildCount(); i++) {
      // Returns the check box of the row whose text holds the service name. A missing service
      // fails with that name as the message.
      if (shows(rows.getChildAt(i), name)) return rows.getChildAt(i).findViewById(R.id.checkBox_selected);
    }
    throw new AssertionError(name);
  }

  @Test
  public void contactServicesAreSavedAndADeactivatedContactShowsInactive() {
    Activity contacts = contacts();
    // A contact row shows the contact's designation.
    assertTrue(shows(row(contacts, R.id.srvCustomerContacts, "Hitesh Patel"), "Accounts Manager"));

    Dialog edit = services(contacts, "Nisha Shah");
    // Payment Reminder starts unchecked for this contact. The tap below then ticks it.
    assertFalse(service(edit, "Payment Reminder").isChecked());
    // The dialog also shows the contact channels.
    assertTrue(shows(edit.getWindow().getDecorView(), "WhatsApp"));
    service(edit, "Payment Reminder").performClick();
    edit.findViewById(R.id.btn_submit).performClick();
    // The save reply shows the success dialog. Its button starts a fresh contacts activity, which
    // the test follows.
    confirm("Updated Successfully");
    Activity again = started();
    Flow.until("contacts", () -> row(again, R.id.srvCustomerContacts, "Nisha Shah") != null);
    Dialog reopened = services(again, "Nisha Shah");
    // Reopening after a reload shows the ticked service came back from the server, while a service
    // left alone stays unchecked.
    assertTrue("saved", service(reopened, "Payment Reminder").isChecked());
    assertFalse(service(reopened, "Bill Submission").isChecked());
    // Cancel closes the dialog without sending anything.
    reopened.findViewById(R.id.btn_cancel).performClick();

    // Clears start requests so the wait below sees only the one started after deactivation.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    row(again, R.id.srvCustomerContacts, "Nisha Shah").findViewById(R.id.button_deactivate).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // A started activity marks that the server replied and the screen moved on.
    Flow.until("reply", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    // trim() allows for surrounding whitespace in the server's message.
    assertEquals("Success", ShadowToast.getTextOfLatestToast().trim());
    Activity after = started();
    Flow.until("contacts", () -> row(after, R.id.srvCustomerContacts, "Nisha Shah") != null);
    // The deactivated contact stays listed but is marked Inactive.
    assertTrue(shows(row(after, R.id.srvCustomerContacts, "Nisha Shah"), "Inactive"));
  }

  /** Opens the contact form from the contacts' button, its drop-downs loaded. */
  private static Activity contactForm() {
    Activity form = open(contacts().findViewById(R.id.fabnewcontact));
    // The form's drop-downs load after it opens. Waiting on the related-type spinner keeps pick()
    // from searching an empty adapter.
    Flow.until("drop-downs", () -> ((Spinner) form.findViewById(R.id.spnRelatedType)).getAdapter() != null);
    return form;
  }

  /** Fills every field of the contact form with a contact the customer doesn't have yet. */
  private static void fillNewContact(Activity form) {
    // Fills the fields in the order the form checks them. The mobile number is one no existing
    // contact of this customer holds, unlike the number in the refusal test.
    type(form, R.id.edtContactPerson, "Ketan Joshi");
    pick(form, R.id.spnContactDesignation, "Purchase Officer");
    type(form, R.id.edtMobileNo, "9825077777");
    type(form, R.id.edtEmailID, "ketan.joshi@hari-textiles.co.in");
    pick(form, R.id.spnRelatedType, "Payment");
  }

  @Test
  public void newContactIsSavedAndShowsInTheContacts() {
    Activity form = contactForm();
    fillNewContact(form);
    click(form, R.id.btnSaveRecord);
    Flow.until("saved", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    // The toast confirms the insert before the contacts list reloads.
    assertEquals("Inserted Successfully", ShadowToast.getTextOfLatestToast());
    Activity contacts = started();
    // The new contact appears in the reloaded list with the designation picked on the form.
    Flow.until("new contact", () -> row(contacts, R.id.srvCustomerContacts, "Ketan Joshi") != null);
    assertTrue(shows(row(contacts, R.id.srvCustomerContacts, "Ketan Joshi"), "Purchase Officer"));
  }

  @Test
  public void contactFormChecksEachFieldInTurnAndShowsTheServersRefusal() {
    Activity form = contactForm();
    // Each save stops at the first missing or bad field, so the test fills one field at a time in
    // the form's order.
    click(form, R.id.btnSaveRecord);
    assertEquals("Fill Contact Person", ((EditText) form.findViewById(R.id.edtContactPerson)).getError().toString());
    type(form, R.id.edtContactPerson, "Ketan Joshi");
    click(form, R.id.btnSaveRecord);
    // A missing designation is reported in an alert, not as a field error.
    assertEquals("Select Designation", alert());
    pick(form, R.id.spnContactDesignation, "Owner");
    click(form, R.id.btnSaveRecord);
    assertEquals("Fill Mobile No", ((EditText) form.findViewById(R.id.edtMobileNo)).getError().toString());
    type(form, R.id.edtMobileNo, "9825012345");
    click(form, R.id.btnSaveRecord);
    assertEquals("Fill Email ID", ((EditText) form.findViewById(R.id.edtEmailID)).getError().toString());
    // This address, with no suffix after the domain, is refused. The next attempt adds ".com" and
    // passes the check.
    type(form, R.id.edtEmailID, "ketan@haritextiles");
    click(form, R.id.btnSaveRecord);
    assertEquals("Enter Valid Email Id", alert());
    type(form, R.id.edtEmailID, "ketan@haritextiles.com");
    click(form, R.id.btnSaveRecord);
    assertEquals("Select Related", alert());
    pick(form, R.id.spnRelatedType, "Billing");
    click(form, R.id.btnSaveRecord);
    // With every field valid, the form is sent and the server's refusal comes back as a toast.
    Flow.until("reply", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    assertEquals("the mobile number is Hitesh Patel's", "Mobile No already exists for this customer",
        ShadowToast.getTextOfLatestToast().trim());
  }

  @Test
  public void contactThatCannotBeSentKeepsTheFormOpen() {
    // Logs in first, so the form finds the employee's stored details.
    Session.home();
    // Built directly with no intent extras, so the form has no customer code.
    Activity form = Robolectric.buildActivity(Activity_Customer_Contact_Entry.class).setup().get();
    Flow.until("drop-downs", () -> ((Spinner) form.findViewById(R.id.spnRelatedType)).getAdapter() != null);
    fillNewContact(form);
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    click(form, R.id.btnSaveRecord); // no customer code came with the form, so nothing is sent
    // Waits for the toast, since nothing starts an activity on this path.
    Flow.until("reply", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Unable to save contact. Please try again.", ShadowToast.getTextOfLatestToast());
    // No activity was started, so the form stays open with its entries.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
  }

  // ---- critical OD ----

  private static Activity ccdList() {
    // The dashboard's critical OD tile opens the branch's request list.
    Activity list = open(Session.home().findViewById(R.id.cccLayout));
    Flow.until("requests", () -> row(list, R.id.grid_leave_report, "CCD102") != null);
    return list;
  }

  @Test
  public void criticalOdListShowsTheBranchRequestsAndTheirBills() {
    Activity list = ccdList();
    // A request row shows its amount.
    assertTrue(shows(row(list, R.id.grid_leave_report, "CCD101"), "94500.00"));
    assertFalse("another branch's request", shows(list, "CCD201"));
    // The row's bills button opens the bills belonging to that request.
    Activity bills = open(row(list, R.id.grid_leave_report, "CCD101").findViewById(R.id.button_ccd_bills));
    Flow.until("bills", () -> row(bills, R.id.grid_bills, "AMD/B/0988") != null);
    assertNotNull(row(bills, R.id.grid_bills, "AMD/B/0951"));
    // A bill outside request CCD101 is not listed.
    assertFalse(shows(bills, "AMD/B/0870"));
  }

  private static Activity visitForm(Activity list, String request) {
    Activity form = open(row(list, R.id.grid_leave_report, request).findViewById(R.id.button_ccd_visit));
    // The spinner with id customer_code holds the visit statuses on this form. Waiting for its
    // adapter keeps pick() from failing on an empty list.
    Flow.until("statuses", () -> ((Spinner) form.findViewById(R.id.customer_code)).getAdapter() != null);
    return form;
  }

  @Test
  public void aClosingVisitTakesTheRequestOffTheList() {
    Activity form = visitForm(ccdList(), "CCD101");
    // Enters today's date in the dd/MM/yyyy form the field takes.
    type(form, R.id.etvisit_date, java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
    // Payment Collected is the status that closes the request.
    pick(form, R.id.customer_code, "Payment Collected");
    type(form, R.id.etairremarks, "Cheque collected");
    click(form, R.id.submit);
    confirm("Visit saved for request CCD101");
    Activity list = started();
    Flow.until("requests", () -> row(list, R.id.grid_leave_report, "CCD102") != null);
    // After the save, the reloaded list no longer holds the closed request.
    assertFalse(shows(list, "CCD101"));
  }

  @Test
  public void visitEntryChecksAndAFurtherVisitNeedsItsDate() {
    Activity form = visitForm(ccdList(), "CCD102");
    // Submitting empty fails first on the visit date.
    click(form, R.id.submit);
    assertEquals("Please Select Visit Date", ((EditText) form.findViewById(R.id.etvisit_date)).getError().toString());
    // A past visit date is accepted.
    type(form, R.id.etvisit_date, "01/01/2020");
    click(form, R.id.submit);
    // The missing status is reported in an alert, with this message text.
    assertEquals("Please Select Customer Code", alert());
    pick(form, R.id.customer_code, "Further Visit Need");
    // Further Visit Need shows the next visit date field, which the form then requires.
    assertEquals(View.VISIBLE, form.findViewById(R.id.customer_code_layout).getVisibility());
    click(form, R.id.submit);
    // The next visit date lives in the field with id etBillnumber.
    assertEquals("Please Select Next Visit Date", ((EditText) form.findViewById(R.id.etBillnumber)).getError().toString());
    type(form, R.id.etBillnumber, "01/01/2099");
    click(form, R.id.submit);
    // Remarks are checked last.
    assertEquals("Please Enter Remark", ((EditText) form.findViewById(R.id.etairremarks)).getError().toString());
    type(form, R.id.etairremarks, "Asked for statement");
    click(form, R.id.submit);
    confirm("Visit saved for request CCD102");
    Activity list = started();
    Flow.until("requests", () -> row(list, R.id.grid_leave_report, "CCD101") != null);
    assertNotNull("a further visit keeps it open", row(list, R.id.grid_leave_report, "CCD102"));
  }

  // ---- profile, names download ----

  @Test
  public void customerProfileOpensFromTheCustomerAndEditsItsFields() {
    // The customer view tap on C1002's card opens its profile.
    Activity profile = open(row(customerList(), R.id.recyclerView, "Sabar Dairy").findViewById(R.id.customerView));
    // Waits until the profile's data, including the city, has loaded.
    Flow.until("profile", () -> shows(profile, "Himmatnagar"));
    assertEquals("billing@sabardairy.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
    assertEquals("www.sabardairy.example", ((TextView) profile.findViewById(R.id.web_site)).getText().toString());
    // Fields stay disabled until edit_button is tapped.
    assertFalse(profile.findViewById(R.id.email).isEnabled());
    click(profile, R.id.edit_button);
    // After edit, the email field takes typed text.
    Flow.type(profile.findViewById(R.id.email), "accounts@sabardairy.example");
    assertEquals("accounts@sabardairy.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
  }

  @Test
  public void customerNamesOfTheBranchAreStoredAsNameCodeRows() {
    // The list's right button opens the customer names download screen.
    Activity names = open(customerList().findViewById(R.id.rightbutton));
    click(names, R.id.fetchButton);
    // Opens the app's local database to read what the download stored.
    SQLiteDatabase db = new CustomerDbHelper(names).getReadableDatabase();
    // Waits until both rows have been written by the fetch.
    Flow.until("rows", () -> count(db) == 2);
    // Ordering by code puts C1001 before C1003.
    try (Cursor c = db.rawQuery("SELECT name, code FROM NameCode ORDER BY code", null)) {
      c.moveToFirst();
      assertEquals("Hari Textiles|C1001", c.getString(0) + "|" + c.getString(1));
      c.moveToNext();
      // C1003 belongs to another salesman, so the download covers the whole branch and not only
      // this salesman's customers.
      assertEquals("Hanuman Steel Works|C1003", c.getString(0) + "|" + c.getString(1));
    }
    // A second fetch checks that repeated downloads add no duplicate rows.
    click(names, R.id.fetchButton);
    // Waits for the second fetch to finish before counting.
    Flow.settle();
    assertEquals("a second fetch stores no copies", 2, count(db));
  }

  private static int count(SQLiteDatabase db) {
    // try-with-resources closes the cursor even if the read throws.
    try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM NameCode", null)) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }
}
