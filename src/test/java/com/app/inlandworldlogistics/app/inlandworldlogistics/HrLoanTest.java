/*
 * Drives the HR loan screens in Robolectric against the stub server. Each test logs in, reaches
 * the loan tabs or an older loan screen through HrScreens, and waits with Flow.until for lists and
 * dialogs that are filled by asynchronous replies. Rows are read by asking the adapters for fresh
 * views, not from laid-out children, except for the deductions RecyclerView. The apply tests chain
 * several steps in order: the eligibility alert, then the field errors, then the success or
 * failure toast and the list opened after the reply.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.alert;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import EllaDex.LoanTransactionDetails;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Applied loans, the loan report card and a loan's deductions, applying for a loan, the older loan screens. */
@RunWith(AppTestRunner.class)
public class HrLoanTest {
  /**
   * Both resets run before every test. Applying for a loan adds a row to the stub's data, and
   * alert() reads the newest dialog shown so far, so without the resets a dialog left by an
   * earlier test could be read.
   */
  @Before
  public void setUp() {
    StubServer.reset();
    HrScreens.resetDialogs();
  }

  /**
   * Logs in, taps the HR tile, then the loan layout, and returns the loan tab screen with its
   * first requests already answered by HrScreens.started().
   */
  private static Activity loanTabs(String empcd, String password) {
    return open(HrScreens.tile(empcd, password, R.id.relHR), R.id.loanLayout);
  }

  /**
   * Returns only once the adapter exists and holds exactly count rows, so callers never read rows
   * from a list that is still loading.
   */
  private static ListView rows(Activity a, int listId, int count) {
    ListView list = a.findViewById(listId);
    Flow.until("list of " + count, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    return list;
  }

  /**
   * Builds the row's view from the adapter with no view to recycle and the list as parent, so a
   * row can be read whether or not it is laid out.
   */
  private static String text(ListView list, int row, int id) {
    return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
  }

  /** Opens the apply form from the tab screen's button and waits for the eligibility answer. */
  private static Activity applyForm(Activity tabs) {
    // The eligibility check can show a progress dialog first, so the wait ignores a latest dialog
    // that is a ProgressDialog and ends only at the real answer.
    Activity form = open(tabs, R.id.fab);
    Flow.until("eligibility", () -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
    return form;
  }

  @Test
  public void appliedLoansShowReasonAndStatus() {
    // Two applied loans are expected. Row 0 is loan 302, rejected, and row 1 is approved, so the
    // order of the reply is checked too.
    ListView loans = rows(loanTabs("10001", "Ravi@2024"), R.id.list, 2);
    assertEquals("302", text(loans, 0, R.id.strLoanID));
    assertEquals("Car purchase", text(loans, 0, R.id.strReason));
    assertEquals("Rejected", text(loans, 0, R.id.strmsg));
    assertEquals("Approved", text(loans, 1, R.id.strmsg));
  }

  @Test
  public void reportCardOpensTheLoansDeductions() {
    Activity tabs = loanTabs("10001", "Ravi@2024");
    // The report card list holds a single loan, 301, which differs from the loans in the applied
    // list.
    ListView card = rows(tabs, R.id.transactions_list, 1);
    View row = card.getAdapter().getView(0, null, card);
    assertEquals("301", ((TextView) row.findViewById(R.id.strLoanID_T)).getText().toString());
    card.performItemClick(row, 0, 0);
    Activity details = HrScreens.started();
    assertTrue(details instanceof LoanTransactionDetails);
    assertEquals("Applied Amount : 75000", ((TextView) details.findViewById(R.id.txt_amount_td)).getText().toString());

    RecyclerView months = details.findViewById(R.id.rv_loantr);
    // The twelve deduction months arrive in a later reply, so the wait for the full count comes
    // before the layout.
    Flow.until("deductions", () -> months.getAdapter() != null && months.getAdapter().getItemCount() == 12);
    // A RecyclerView creates child views only for the area it is laid out in. A 480 by 8000 pixel
    // area is tall enough for all twelve rows; with a smaller area getChildAt(11) could be null.
    months.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
    months.layout(0, 0, 480, 8000);
    // Child 0 is the first month, cleared with its check icon. Child 11 is the last month, pending
    // with its pending icon.
    View first = months.getChildAt(0), last = months.getChildAt(11);
    assertEquals("CLEAR", ((TextView) first.findViewById(R.id.loan_transactions_status_view)).getText().toString());
    assertEquals(View.VISIBLE, first.findViewById(R.id.status_check_icon).getVisibility());
    assertEquals("PENDING", ((TextView) last.findViewById(R.id.loan_transactions_status_view)).getText().toString());
    assertEquals(View.VISIBLE, last.findViewById(R.id.status_pending_icon).getVisibility());
  }

  @Test
  public void appliedLoanJoinsTheList() {
    Activity form = applyForm(loanTabs("10001", "Ravi@2024"));
    assertEquals("You Are Eligible to Apply Loan", alert());
    Flow.type(form.findViewById(R.id.edd_amount_lo), "20000");
    Flow.type(form.findViewById(R.id.edd_reason_lo), "Daughter's college fees");
    form.findViewById(R.id.btn_title_logout).performClick();
    // peekNextStartedActivity leaves the start queue untouched, so HrScreens.started() can still
    // take the list once the reply has queued it.
    assertNull("the list opens after the reply", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    // The toast is the sign that the apply reply has been handled.
    Flow.until("apply reply", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Loan applied successfully, Loan ID 304", ShadowToast.getTextOfLatestToast());

    // The list now has three rows, and the new loan 304 comes first as Pending, above the two
    // loans it already had.
    ListView loans = rows(HrScreens.started(), R.id.list, 3);
    assertEquals("304", text(loans, 0, R.id.strLoanID));
    assertEquals("Pending", text(loans, 0, R.id.strmsg));
  }

  @Test
  public void loanThatCannotBeSentKeepsTheFormOpen() {
    Activity form = applyForm(loanTabs("10001", "Ravi@2024"));
    Flow.type(form.findViewById(R.id.edd_amount_lo), "20000");
    Flow.type(form.findViewById(R.id.edd_reason_lo), "Daughter's college fees");
    // These are JVM-wide properties, so they are cleared in finally; otherwise later tests would
    // also fail to reach the stub.
    System.setProperty("https.proxyHost", "127.0.0.1"); // the network fails: nothing listens on that port
    System.setProperty("https.proxyPort", "9");
    try {
      form.findViewById(R.id.btn_title_logout).performClick();
      Flow.until("apply reply", () -> ShadowToast.getTextOfLatestToast() != null);
    } finally {
      System.clearProperty("https.proxyHost");
      System.clearProperty("https.proxyPort");
    }
    assertEquals("Unable to apply loan. Please try again.", ShadowToast.getTextOfLatestToast());
    // No activity is queued after the failure, so the form stays the current screen.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
  }

  @Test
  public void amountMustStayBelowTheEligibleAmount() {
    Activity form = applyForm(loanTabs("10001", "Ravi@2024"));
    EditText amount = form.findViewById(R.id.edd_amount_lo), reason = form.findViewById(R.id.edd_reason_lo);
    View submit = form.findViewById(R.id.btn_title_logout);
    // Submitting an empty form reports the amount, so the amount check runs before the reason
    // check.
    submit.performClick();
    assertEquals("Fill Amount", String.valueOf(amount.getError()));
    Flow.type(amount, "10000");
    // The expected error shows that a reason made only of spaces counts as missing.
    Flow.type(reason, "  ");
    submit.performClick();
    assertEquals("Fill Reason", String.valueOf(reason.getError()));
    Flow.type(reason, "Medical bills");
    for (String tooMuch : new String[] {"55000", "60000"}) {
      // The old error is cleared before each submit, so the assertion reads the error that this
      // submit set.
      amount.setError(null);
      Flow.type(amount, tooMuch);
      submit.performClick();
      assertEquals("You Can Not Eligible for this Amount try Less Amount", String.valueOf(amount.getError()));
    }
    // No toast at all means that none of these submits sent the apply request.
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void notEligibleEmployeeIsSentBackToTheHrMenu() {
    // This employee already has loan 303 pending, so eligibility is refused. The dialog's negative
    // button leads back to My_HR.
    applyForm(loanTabs("10702", "Vikram@2024"));
    AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Your loan application 303 is pending for approval.", alert());
    refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertTrue(HrScreens.started() instanceof My_HR);
  }

  @Test
  public void olderLoanListAndTransactions() {
    // The older screens are built directly instead of being reached through tiles; the login comes
    // first so they have a session.
    Session.home();
    Activity list = Robolectric.buildActivity(LoanRequest.class).setup().get();
    ListView loans = rows(list, R.id.list_item, 2);
    assertEquals("Car purchase", text(loans, 0, R.id.txtreason));

    // The only account on the transactions screen opens the same twelve-month deductions list as
    // the report card.
    Activity trans = open(list, R.id.imgbttntrans);
    ListView accounts = rows(trans, R.id.initiatedlist, 1);
    View row = accounts.getAdapter().getView(0, null, accounts);
    accounts.performItemClick(row, 0, 0);
    Activity details = HrScreens.started();
    RecyclerView months = details.findViewById(R.id.rv_loantr);
    Flow.until("deductions", () -> months.getAdapter() != null && months.getAdapter().getItemCount() == 12);
  }
}
