/*
 * These tests drive the finance screens end to end under Robolectric against a stub server. Each
 * test opens a screen by clicking a view and lets Flow build the activity that the click asked to
 * start. Flow also runs the main looper until background loads show up in the views. The open,
 * tapRow and approval helpers clear the record of started activities before each tap, so started()
 * builds only the screen that tap asked for. Some tests read stub data back through the app's own
 * API classes to check what a submit sent.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MivaDor.UploadDocsActivity;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import app.api.CreditEnhanceApi;
import app.api.DisputeBillApproveApi;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finance menu, vouchers, the approvals inbox and its four approvals, target vs actual, pending vehicles, notifications. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FinanceTest {
  /**
   * Runs before every test, so each test's waits and row counts start from the stub's reset state
   * rather than from an earlier test's submits.
   */
  @Before
  public void setUp() {
    StubServer.reset();
  }

  // ---- steps ----

  /** Logs in as the finance user 10006 (branch AMD) and taps the dashboard's Finance tile. */
  private static Activity financeMenu() {
    // Session.login hands back the dashboard activity, and clicking its Finance tile through open
    // gives the resumed finance menu that the tile starts.
    return open(Session.login("10006", "Sanjay=2024").findViewById(R.id.relFinance));
  }

  /** The inbox from the finance menu, loaded; taps the branch of the row of the purpose and returns the screen it opens. */
  private static Activity approval(String purpose) {
    Activity inbox = open(financeMenu().findViewById(R.id.mail_approval_btn));
    // The inbox fills its rows after a background load, so a null from inboxRow only means the row
    // is not there yet; the wait fails after 20 seconds.
    Flow.until("inbox", () -> inboxRow(inbox, purpose) != null);
    // The row is looked up again after the wait. Its child at index 2 is the view that opens the
    // approval screen, so a change to the row layout moves this tap.
    return open(inboxRow(inbox, purpose).getChildAt(2));
  }

  private static ViewGroup inboxRow(Activity inbox, String purpose) {
    // Children are scanned in order and their Title text is matched exactly. Each child is cast to
    // ViewGroup. An empty container or no match gives null.
    ViewGroup rows = inbox.findViewById(R.id.dynamicListcontainer);
    for (int i = 0; i < rows.getChildCount(); i++) {
      ViewGroup row = (ViewGroup) rows.getChildAt(i);
      if (((TextView) row.findViewById(R.id.Title)).getText().toString().equals(purpose)) return row;
    }
    return null;
  }

  private static Activity open(View view) {
    // Clearing first means started() builds the activity this click asks for, not one queued by an
    // earlier step.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    view.performClick();
    // If the click starts nothing, Flow.started fails with "no screen started" rather than
    // returning null.
    return started();
  }

  private static Activity started() {
    return Flow.started();
  }

  /** Taps the list's row at position, as the user does (the row view that the adapter binds). */
  private static Activity tapRow(ListView list, int position) {
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    // The row view comes straight from the adapter with no view to recycle, so the click carries a
    // bound row whether or not the list has laid out its children.
    View row = list.getAdapter().getView(position, null, list);
    // The position is also passed as the item id.
    list.performItemClick(row, position, position);
    return started();
  }

  private static boolean shows(View v, String text) {
    // A depth-first search that matches substrings. Visibility is not checked, so text in a hidden
    // view also counts.
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }


  private static String toastAfter(View button) {
    // The reset keeps an older toast from being returned as this click's answer.
    ShadowToast.reset();
    button.performClick();
    // Idling the main looper lets work that the click posted, such as the toast, run before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }

  private static String today() {
    // Day and month are zero-padded in the default time zone, matching the form of the date field
    // that the voucher screen checks.
    return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
  }


  @Test
  public void vouchersPendingForLockOpenTheirDocumentsScreen() {
    Activity vouchers = open(financeMenu().findViewById(R.id.voucher_scan_btn));
    // Fetching before any date is set must be refused with a toast rather than loading.
    assertEquals("Select any Date", toastAfter(vouchers.findViewById(R.id.btnFetch)));

    ((TextView) vouchers.findViewById(R.id.textViewDate)).setText(today());
    vouchers.findViewById(R.id.btnFetch).performClick();
    ListView list = vouchers.findViewById(R.id.listView_vouchers);
    // Exactly two rows are expected for today; the wait keeps polling until the adapter holds that
    // count.
    Flow.until("vouchers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    // the post-dated and the locked voucher of AMD, and BOM's, are not pending on today's date
    Activity docs = tapRow(list, 1);
    assertTrue(docs instanceof UploadDocsActivity);
    assertEquals("PV/AMD/0413", text(docs, R.id.upload_voucher_no));
    assertEquals("7200", text(docs, R.id.upload_amount));
    assertEquals("Loading charges Naroda godown", text(docs, R.id.upload_narration));

    // a day with no vouchers: today's rows go
    vouchers.findViewById(R.id.textViewDate).performClick();
    // The date field's click opens a picker, which is the latest dialog shown.
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // The month argument is zero-based, so 0 is January. The field then shows the picked day in
    // the padded form asserted next.
    picker.updateDate(2000, 0, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("01/01/2000", text(vouchers, R.id.textViewDate));
    vouchers.findViewById(R.id.btnFetch).performClick();
    // The blank image showing is the sign that the fetch answered. The count check after it proves
    // the adapter was emptied and not just hidden.
    Flow.until("no vouchers", () -> vouchers.findViewById(R.id.listview_vouchers_blank_image).isShown());
    assertEquals(0, list.getCount());
  }


  @Test
  public void budgetEnhancementApprovedAtLevelOneMovesOnAndLeavesTheInbox() {
    Activity requests = approval("Budget Enhancement");
    ListView list = requests.findViewById(R.id.resultList1);
    // Two budget requests are listed for this user; the first one tapped below is the one
    // approved.
    Flow.until("requests", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    Activity history = tapRow(list, 0);
    Flow.until("history", () -> text(history, R.id.textView_budget_history_head).contains("Vehicle Running"));
    assertEquals("40000", text(history, R.id.editText_budget_history_dec));
    // At level one the approved-value section stays hidden.
    assertEquals(View.GONE, history.findViewById(R.id.linear_budget_apr_value).getVisibility());

    // The sub-head button loads into the same history screen rather than starting a new one, so
    // its result is polled on history.
    history.findViewById(R.id.button_budget_historey_sub_history).performClick();
    Flow.until("sub-head budget", () -> text(history, R.id.textView_budget_history_dec_value).contains("220000"));

    // Remark details open a separate screen, which is searched by its whole decor view.
    Activity remarks = open(history.findViewById(R.id.button_budget_history_details));
    Flow.until("remark history", () -> shows(remarks.getWindow().getDecorView(), "Festival season diesel rise"));
    assertTrue(shows(remarks.getWindow().getDecorView(), "Ravi Kumar"));

    // type replaces the prefilled value through the field's input connection, as a keyboard does.
    type(history, R.id.editText_budget_history_dec, "30000");
    ((RadioButton) history.findViewById(R.id.radio_budget_history_approve)).setChecked(true);
    type(history, R.id.editText_budget_history_remark, "Approve 30000 for December");
    // Cleared here because the submit starts the inbox again, and that start is the one that must
    // be picked up.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    history.findViewById(R.id.button_budget_history_submit).performClick();
    Flow.until("submitted", () -> "Budget Enhance submitted".equals(ShadowToast.getTextOfLatestToast()));
    Activity inbox = started();
    assertTrue(inbox instanceof MyMailApprovalsActivity);
    // A different purpose's row appearing marks the reloaded inbox as filled before the budget row
    // is read.
    Flow.until("inbox reloaded", () -> inboxRow(inbox, "Bill Dispute") != null);
    // The budget row's count now reads 1, one fewer than the two requests listed before this
    // approval.
    assertEquals("1", ((TextView) inboxRow(inbox, "Budget Enhancement").findViewById(R.id.branchName)).getText().toString());
  }

  @Test
  public void budgetChecksMonthLimitAndRemark() {
    Activity requests = approval("Budget Enhancement");
    ListView list = requests.findViewById(R.id.resultList1);
    Flow.until("requests", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    Activity history = tapRow(list, 1);
    Flow.until("history", () -> text(history, R.id.textView_budget_history_head).contains("Office Rent"));
    View submit = history.findViewById(R.id.button_budget_history_submit);

    // One more than the month's current value is refused with the month limit toast.
    type(history, R.id.editText_budget_history_feb, "15001");
    assertEquals("You cant Write More than current Value of Feb Month", toastAfter(submit));
    // Equal to the current value passes the limit check, so the limit is inclusive, and the next
    // check is the remark.
    type(history, R.id.editText_budget_history_feb, "15000");
    assertEquals("Remark Should not Be Empty", toastAfter(submit));
  }


  @Test
  public void creditEnhancementSendsTheEditedLimit() throws Exception {
    Activity credit = approval("Contract Enhancement");
    ViewGroup rows = credit.findViewById(R.id.list_layout);
    // One contract enhancement request is listed. Its id view has an id equal to its index, so
    // findViewById(0) finds the first one.
    Flow.until("requests", () -> rows.getChildCount() == 1);
    rows.getChildAt(0).findViewById(0).performClick(); // the request id, whose view id is its index
    Flow.until("history", () -> ((ViewGroup) credit.findViewById(R.id.creditHistry_layout)).getChildCount() == 1);
    assertEquals("500000", text(credit, R.id.aCinput));
    assertEquals("45", text(credit, R.id.aCinputCredit));
    assertEquals("01/01/2027", text(credit, R.id.selectFromDate));
    // the to date must be at least 15 days after the from date
    assertEquals("To Date should be more or equal than 15 days", pickToDate(credit, 2027, 0, 15));
    assertEquals("31/03/2027", text(credit, R.id.selectToDate));
    // Fifteen days after the from date is accepted. The field then shows the month unpadded,
    // unlike the prefilled dates.
    pickToDate(credit, 2027, 0, 16);
    assertEquals("16/1/2027", text(credit, R.id.selectToDate));
    View submit = credit.findViewById(R.id.btnSubmit);

    type(credit, R.id.aCinput, "600000");
    // Above the prefilled 500000 limit the submit is refused.
    assertEquals("You cant Write More than current Value ", toastAfter(submit));
    type(credit, R.id.aCinput, "400000");
    type(credit, R.id.aCinputCredit, "30");
    assertEquals("Remark Should Not be Empty ", toastAfter(submit));
    type(credit, R.id.aCRemark, "Lower limit for now");
    // With the first remark filled, the check on the second remark field fails next, with the
    // message asserted here.
    assertEquals("Limit Should Not be Empty ", toastAfter(submit));
    type(credit, R.id.aCRemrkSenior, "Review in March");
    ((RadioButton) credit.findViewById(R.id.approveRadio)).setChecked(true);
    submit.performClick();
    Flow.until("submitted", () -> "Credit Enhance submitted".equals(ShadowToast.getTextOfLatestToast()));

    String hist = new CreditEnhanceApi().getContractHistory(new JSONObject().put("Empcd", "10006").put("ReqID", "CE310"));
    // Index 1 is the history entry after the one shown on screen, which is where the decision just
    // submitted is expected.
    JSONObject decision = new JSONObject(hist).getJSONArray("ContractEnhancementApprovalHIS").getJSONObject(1);
    assertEquals("400000", decision.getString("EnhanceAMT"));
    assertEquals("30", decision.getString("EnhanceDays"));
  }

  /**
   * Returns the toast the pick raised. Because of the reset, a pick that raised no toast cannot
   * return an older one.
   */
  private static String pickToDate(Activity credit, int year, int month, int day) {
    ShadowToast.reset();
    credit.findViewById(R.id.selectToDate).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(year, month, day);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }


  @Test
  public void disputedBillsApprovalSendsOnlyTheShownCustomersBills() throws Exception {
    Activity disputes = approval("Bill Dispute");
    Spinner customers = disputes.findViewById(R.id.customer_spinner1);
    // The spinner holds three entries once the customers have loaded.
    Flow.until("customers", () -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
    ViewGroup bills = disputes.findViewById(R.id.grailhoder);
    select(customers, "Hari Textiles");
    Flow.until("Hari's bills", () -> bills.getChildCount() == 2);
    select(customers, "Sabar Dairy Products");
    // Waiting on both the count and the bill number makes sure the first customer's two rows were
    // replaced, not just appended to.
    Flow.until("Sabar's bill", () -> bills.getChildCount() == 1 && shows(bills, "AMD/B/8901"));

    assertEquals("Remark Should Not Be Empty", toastAfter(disputes.findViewById(R.id.save_btn)));
    type(disputes, R.id.remarks_edittext, "Rate difference accepted");
    assertEquals("Select Approve Or Reject", toastAfter(disputes.findViewById(R.id.save_btn)));
    ((RadioButton) disputes.findViewById(R.id.radioButton_approve)).setChecked(true);
    disputes.findViewById(R.id.save_btn).performClick();
    Flow.until("submitted", () -> "Dispute bill submitted".equals(ShadowToast.getTextOfLatestToast()));

    // The first customer chosen, code C1001, still has both disputed bills, so the approval sent
    // only the shown customer's bills.
    String hari = new DisputeBillApproveApi().holdDisputeBill(
        new JSONObject().put("BranchCode", "AMD").put("CustomerCode", "C1001").put("Empcd", "10006"));
    assertEquals(2, new JSONObject(hari).getJSONArray("BillDisputeApprovalHIS").length());
  }

  private static void select(Spinner spinner, String item) {
    // The property is cleared in finally so later spinners keep Robolectric's default selection
    // behaviour.
    System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener is told once, as on a device
    try {
      for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
        // Every matching entry is selected in turn, so with duplicate labels the last match wins.
        if (spinner.getAdapter().getItem(i).toString().equals(item)) spinner.setSelection(i);
      }
    } finally {
      System.clearProperty("robolectric.useRealSpinnerSelection");
    }
    // every load the selection started has answered (each shows its progress dialog until then)
    Flow.until(item, () -> !ShadowDialog.getLatestDialog().isShowing());
  }


  @Test
  public void oneDayContractShowsItsWorksheetAndIsApproved() {
    Activity contract = approval("One Day Contract Approval");
    ViewGroup contracts = contract.findViewById(R.id.viewConDetManager);
    Flow.until("contracts", () -> contracts.getChildCount() == 1);
    assertEquals("no Submit before a contract's worksheet shows", View.GONE, contract.findViewById(R.id.submitButton).getVisibility());
    // The contract's clickable view has id 0, the same index-based id as the credit request.
    contracts.getChildAt(0).findViewById(0).performClick();
    ViewGroup lanes = contract.findViewById(R.id.viewWorkSheetLayout);
    // The worksheet shows two lanes; the first lane's rate and total are then read from their own
    // row.
    Flow.until("worksheet", () -> lanes.getChildCount() == 2);
    assertEquals("48", ((TextView) lanes.getChildAt(0).findViewById(R.id.txtWsRateRpk)).getText().toString());
    assertEquals("25440", ((TextView) lanes.getChildAt(0).findViewById(R.id.txtWsTotalCost)).getText().toString());
    View submit = contract.findViewById(R.id.submitButton);
    assertEquals(View.VISIBLE, submit.getVisibility());

    // A missing description is reported in an alert dialog, not a toast.
    submit.performClick();
    assertEquals("Please write Description .",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    type(contract, R.id.edtApprovalOTRemark, "Lanes viable");
    ((RadioButton) contract.findViewById(R.id.rbApprove)).setChecked(true);
    submit.performClick();
    Flow.until("submitted", () -> "One Day Contract submitted".equals(ShadowToast.getTextOfLatestToast()));
  }


  @Test
  public void targetVsActualShowsTheThreeTabsAndCachesByDate() {
    Activity menu = financeMenu();
    Activity figures = open(menu.findViewById(R.id.target_vs_actual_btn));
    // The screen loads on open; the default tab's value_5 shows 1800000 once the load answers.
    Flow.until("dashboard", () -> "1800000".equals(text(figures, R.id.value_5)));
    assertEquals("15000", text(figures, R.id.value_4)); // this week's booking and delivery
    // Switching tabs changes value_5 without waiting, so the tabs are filled from data already
    // loaded.
    figures.findViewById(R.id.tab_b_button).performClick();
    assertEquals("1200000", text(figures, R.id.value_5));
    figures.findViewById(R.id.tab_d_button).performClick();
    assertEquals("600000", text(figures, R.id.value_5));
    assertEquals("40", text(figures, R.id.value_12));

    // the same day: shown from the cache
    ApplicationClass.getInstance().dataManager.saveRow("A", "7", "7", "7", "7", "7", "7", "7", "7", "7", "7", "7", "7");
    Activity cached = open(menu.findViewById(R.id.target_vs_actual_btn));
    assertEquals("7", text(cached, R.id.value_5));
    // loaded on an earlier day: fetched again
    ApplicationClass.getInstance().dataManager.saveDatabaseDate("2000-01-01");
    Activity reloaded = open(menu.findViewById(R.id.target_vs_actual_btn));
    Flow.until("reloaded", () -> "1800000".equals(text(reloaded, R.id.value_5)));
    // The stored date uses yyyy-MM-dd, not the dd/MM/yyyy form shown in the screens.
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
        ApplicationClass.getInstance().dataManager.getDatabaseDate());
  }


  @Test
  public void pendingVehiclesForArrivalAtTheBranch() {
    Intent start = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
        .putExtra("strBranchCode", "AMD").putExtra("strOriginCode", "BRD");
    // The screen is built directly with the branch and origin extras, not reached by a tap.
    Activity chart = Robolectric.buildActivity(ChartActivity.class, start).setup().get();
    ListView list = chart.findViewById(R.id.trackoder);
    Flow.until("vehicles", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    // The tracking screen's intent is read without being built, so only its extras are checked.
    Intent tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(VehicalTrackingActivity.class.getName(), tracking.getComponent().getClassName());
    assertEquals("THC/BRD/5521", tracking.getStringExtra("strGet"));
    assertEquals("2", tracking.getStringExtra("strHideValue")); // days left until the expected arrival
  }

  @Test
  public void trackingNotificationsFromTheRequestMenu() {
    // The Request tile on the dashboard leads to the notifications screen.
    Activity request = open(Session.login("10006", "Sanjay=2024").findViewById(R.id.relRequest));
    Activity notifications = open(request.findViewById(R.id.request_top_notifications));
    ListView list = notifications.findViewById(R.id.notification_list);
    Flow.until("notifications", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    // The second row is bound through the adapter, so its reference number is read from a real row
    // view.
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("THC/BOM/7710", ((TextView) row.findViewById(R.id.ref_title_text)).getText().toString());
  }
}
