/*
 * Robolectric tests of the HR menu and its leave screens: history with delete, the monthly
 * balance, the apply form, and the older list and book screens. Screens are reached through
 * HrScreens.tile and open, and the tests wait on stub replies with Flow.until. Successful actions
 * are confirmed through the sound alert, whose button reloads the history screen. The history
 * helper lays the list out at a fixed size, so the number of child views equals the number of
 * history rows.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.soundAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import BraviTo.Activity_Leave_TabLayout;
import BraviTo.LeavesApplyActivity;
import EllaDex.Activity_Loan_Request_TabLayout;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.LocalDate;
import java.time.YearMonth;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The HR menu, leave history with delete, leave balance, applying for leave, the older leave screens. */
@RunWith(AppTestRunner.class)
public class HrLeaveTest {
  @Before
  public void setUp() {
    StubServer.reset();
    HrScreens.resetDialogs();
  }

  /** Logs in as 10001 and opens the HR menu from the dashboard. */
  static Activity hrMenu() {
    // HR tests log in as employee 10001 by default.
    return HrScreens.tile("10001", "Ravi@2024", R.id.relHR);
  }

  private static RecyclerView history(Activity tabs) {
    RecyclerView list = tabs.findViewById(R.id.recyclerleaveforlvhistory);
    // The wait needs at least one row, because an adapter can be set before the reply fills it.
    Flow.until("leave history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    // A layout of 480 by 4000 px is large enough for every row to become a child, so getChildCount
    // counts rows (2 or 3 here).
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 4000);
    return list;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static String day(LocalDate d) {
    // Day and month are written without zero padding, while the history row shows them padded, as
    // checked below.
    return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
  }

  @Test
  public void hrMenuOpensLeaveLoansAndPaySlip() {
    Activity menu = hrMenu();
    assertEquals("My HR", ((TextView) menu.findViewById(R.id.titletxttabs)).getText().toString());
    assertTrue(open(menu, R.id.leaveLayout) instanceof Activity_Leave_TabLayout);
    assertTrue(open(menu, R.id.loanLayout) instanceof Activity_Loan_Request_TabLayout);
    assertTrue(open(menu, R.id.payslip_layout) instanceof PaySlip);
  }

  @Test
  public void historyDeletesOnlyAPendingLeave() {
    Activity tabs = open(hrMenu(), R.id.leaveLayout);
    RecyclerView list = history(tabs);
    // Two rows: the pending leave first, then the approved one.
    assertEquals(2, list.getChildCount());
    View pending = list.getChildAt(0), approved = list.getChildAt(1);
    assertEquals("Pending", text(pending, R.id.leavelist_status));
    assertEquals("Approved", text(approved, R.id.leavelist_status));
    assertEquals(View.VISIBLE, pending.findViewById(R.id.deleteleave_object).getVisibility());
    // The delete control appears only on the pending row.
    assertEquals(View.GONE, approved.findViewById(R.id.deleteleave_object).getVisibility());

    pending.findViewById(R.id.deleteleave_object).performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    // The confirmation's positive button sends the delete; the reply comes as a sound alert.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Flow.until("delete reply", () -> soundAlert() != null);
    assertEquals("Leave deleted successfully", soundAlert());

    HrScreens.soundDialog().findViewById(R.id.button).performClick();
    RecyclerView after = history(HrScreens.started());
    // After reloading, only the approved leave is left.
    assertEquals(1, after.getChildCount());
    assertEquals("Approved", text(after.getChildAt(0), R.id.leavelist_status));
  }

  @Test
  public void leavingTheLeaveTabsWhileTheyLoadTakesTheirDialogsAlong() {
    // Flow.leaveWhileLoading is given the leave tile and must return 0.
    assertEquals(0, Flow.leaveWhileLoading(hrMenu().findViewById(R.id.leaveLayout)));
  }

  @Test
  public void balanceTabListsEachMonthOfTheYear() {
    Activity tabs = open(hrMenu(), R.id.leaveLayout);
    ListView book = tabs.findViewById(R.id.leavebalancelist);
    // There is one row for each month so far this year; in month 7, for example, the book has 7
    // rows.
    Flow.until("leave book", () -> book.getAdapter() != null && book.getAdapter().getCount() == YearMonth.now().getMonthValue());
    // Row 0 is built with a null convertView, and its year label must end in " - " followed by the
    // current year.
    View latest = book.getAdapter().getView(0, null, book);
    assertTrue(text(latest, R.id.leaveBalaceYear).endsWith(" - " + YearMonth.now().getYear()));
  }

  @Test
  public void balanceTabSaysSoWhenThereIsNoLeaveBalance() {
    Activity tabs = open(HrScreens.tile("10701", "Neha@2024", R.id.relHR), R.id.leaveLayout); // no leave account
    // Waits for the pending work to finish before checking that the empty-balance view is visible.
    Flow.settle();
    assertEquals(View.VISIBLE, tabs.findViewById(R.id.empty_leave_balance).getVisibility());
  }

  @Test
  public void appliedLeaveShowsInTheHistory() {
    Activity form = open(open(hrMenu(), R.id.leaveLayout), R.id.fab_addbooking);
    AutoCompleteTextView person = form.findViewById(R.id.etResponsibleemail);
    Flow.until("responsible persons", () -> person.getAdapter() != null && person.getAdapter().getCount() > 1);
    // The leave starts 10 days ahead and lasts three days, ending two days after it starts.
    LocalDate from = LocalDate.now().plusDays(10);
    Flow.type(form.findViewById(R.id.etFromDate), day(from));
    Flow.type(form.findViewById(R.id.etToDate), day(from.plusDays(2)));
    Flow.type(form.findViewById(R.id.etreason), "Sister's wedding");
    Flow.type(person, "Sanjay"); // the start of a listed name: refused on the form, nothing sent
    Flow.type(form.findViewById(R.id.etemgcontact), "9824011122");
    form.findViewById(R.id.btnSubmit).performClick();
    // The error is set on the field and the form stops before sending.
    assertEquals("Fill Responsible Person", String.valueOf(person.getError()));
    Flow.type(person, "Sanjay Gupta");
    Flow.type(form.findViewById(R.id.etemgcontact), "9824011122");
    form.findViewById(R.id.btnSubmit).performClick();
    Flow.until("apply reply", () -> soundAlert() != null);
    // The stub answers with leave ID 504, which must then head the history.
    assertEquals("Leave applied successfully, Leave ID 504", soundAlert());

    HrScreens.soundDialog().findViewById(R.id.button).performClick();
    RecyclerView list = history(HrScreens.started());
    // The new pending leave is added to the two existing rows and shown first.
    assertEquals(3, list.getChildCount());
    View row = list.getChildAt(0);
    assertEquals("Pending", text(row, R.id.leavelist_status));
    assertEquals("504", text(row, R.id.txtlvid));
    // The row shows day and month with two digits each, unlike the unpadded text typed in.
    assertEquals(String.format("%02d/%02d/%d", from.getDayOfMonth(), from.getMonthValue(), from.getYear()), text(row, R.id.txtFrmDt));
    assertEquals("Sister's wedding", text(row, R.id.txtReason));
  }

  @Test
  public void applyChecksEachFieldBeforeSending() {
    // The form is built without logging in, because all these checks fail on the form before
    // anything is sent.
    Activity form = Robolectric.buildActivity(LeavesApplyActivity.class).setup().get();
    EditText from = form.findViewById(R.id.etFromDate), to = form.findViewById(R.id.etToDate);
    EditText reason = form.findViewById(R.id.etreason), contact = form.findViewById(R.id.etemgcontact);
    AutoCompleteTextView person = form.findViewById(R.id.etResponsibleemail);
    View submit = form.findViewById(R.id.btnSubmit);

    submit.performClick();
    assertEquals("Fill Date", String.valueOf(from.getError()));
    // The same day is used for both dates, and that passes both date checks.
    Flow.type(from, day(LocalDate.now().plusDays(3)));
    submit.performClick();
    assertEquals("Fill Date", String.valueOf(to.getError()));
    Flow.type(to, day(LocalDate.now().plusDays(3)));
    submit.performClick();
    assertEquals("Fill Reason", String.valueOf(reason.getError()));
    Flow.type(reason, "Fever");
    submit.performClick();
    assertEquals("Fill Responsible Person", String.valueOf(person.getError()));
    Flow.type(person, "Sanjay Gupta");
    // An 8-digit contact number is refused.
    Flow.type(contact, "98240111");
    submit.performClick();
    assertEquals("Enter Valid Contact Number", String.valueOf(contact.getError()));
    // No sound alert means no request was answered, because every check failed on the form.
    assertNull(soundAlert());
  }

  @Test
  public void olderLeaveListAndLeaveBook() {
    Session.home();
    Activity list = Robolectric.buildActivity(LeaveList.class).setup().get();
    ListView rows = list.findViewById(R.id.listview_leavelist);
    // The older list shows the same two leaves, the pending one first.
    Flow.until("leave list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    assertEquals("Pending", text(rows.getAdapter().getView(0, null, rows), R.id.txtviewAppStatus));

    Activity book = open(list, R.id.imgbttnbook);
    ListView months = book.findViewById(R.id.listview_LeaveBook);
    // The older leave book also has one row for each month up to the current one.
    Flow.until("leave book", () -> months.getAdapter() != null && months.getAdapter().getCount() == YearMonth.now().getMonthValue());
  }
}
