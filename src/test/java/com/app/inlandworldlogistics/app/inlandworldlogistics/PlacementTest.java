/*
 * Robolectric tests of the Request menu screens, which also supply the static helpers that the
 * other placement test classes import. open clears the application's recorded activity starts,
 * clicks a view and returns the single activity that click started. alert waits for a showing
 * AlertDialog that is not a ProgressDialog, reads its message, presses its positive button and
 * drains the main looper, so each call uses up exactly one dialog. select and settle drive
 * spinners and let the look-ups a choice starts finish, and enquiries waits for an exact card
 * count before laying the list out. The tests run through enquiries, a new enquiry, bid approval,
 * vehicle placement and FTL load details.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The Request menu, placement enquiries, a new enquiry, the bids on a load and their approval, vehicle placement, FTL load details. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PlacementTest {
  @Before
  public void setUp() {
    // Resets the stub server so that counts such as the two enquiries and the next saved request
    // number are the same in every test.
    StubServer.reset();
  }

  /** Logs in as 10001 (branch AMD) and taps the dashboard's Request tile. */
  static Activity requestMenu() {
    return open(Session.home().findViewById(R.id.relRequest));
  }

  static Activity open(View view) {
    // Clearing first makes started() return the activity this click launched, not one recorded
    // earlier in the test.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    view.performClick();
    return started();
  }

  static Activity started() {
    return Flow.started();
  }

  static String text(Activity screen, int id) {
    // Searches from the window's decor view, so a view anywhere in the activity's window is found,
    // not only one inside its content view.
    return text(screen.getWindow().getDecorView(), id);
  }

  static String text(View root, int id) {
    // Fails the test with a ClassCastException if the view is not a TextView, and with a
    // NullPointerException if no view with that id is under root.
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  static String alert() {
    // ProgressDialog extends AlertDialog, so it is excluded here; without that a loading dialog
    // shown during a request would be taken for the result alert and its empty message returned.
    Flow.until("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
        && ShadowAlertDialog.getLatestAlertDialog().isShowing()
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    String message = shadowOf(dialog).getMessage().toString();
    // The positive button runs its own handler, for example one that finishes the screen or starts
    // the next one, and idling the looper lets that handler's work run before the message is
    // returned to the test.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return message;
  }

  /** The enquiry list from the Request menu, with its cards laid out. */
  private static RecyclerView enquiries(Activity list, int count) {
    RecyclerView cards = list.findViewById(R.id.recyclerView);
    // The count must match exactly, so a list that is still empty or only partly filled is never
    // laid out and read.
    Flow.until("enquiries", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count);
    // Unspecified specs, then a 1000 × 3000 box, give the RecyclerView room to bind its cards as
    // children; without this getChildAt returns null.
    cards.measure(0, 0);
    cards.layout(0, 0, 1000, 3000);
    return cards;
  }

  @Test
  public void requestMenuListsMyEnquiriesAndOpensTheBidsOfOne() {
    Activity list = open(requestMenu().findViewById(R.id.request_top_placement));
    RecyclerView cards = enquiries(list, 2);
    View first = cards.getChildAt(0);
    assertEquals("Load Id : 1001", text(first, R.id.LoadId));
    assertEquals("2", text(first, R.id.txtBidCount));
    Activity bids = open(first.findViewById(R.id.LoadCard));
    assertEquals("1001", bids.getIntent().getStringExtra("StrLoadId"));
  }

  static void select(Spinner spinner, String item) {
    // Waits until the spinner offers the item at all, then selects it by its position in the
    // adapter.
    Flow.until("choice " + item, () -> index(spinner, item) >= 0);
    spinner.setSelection(index(spinner, item));
    // settle runs the look-ups that the new selection starts before the caller goes on.
    settle();
  }

  /** Lets the look-ups a choice starts finish (the screens share one request-mode field between their tasks). */
  static void settle() {
    // Ten rounds of idle and a 30 ms sleep, about 300 ms in all, give work running off the main
    // thread time to post its results, which each idle then runs; the last idle runs whatever the
    // final sleep let through.
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
        // An interrupt becomes a test failure instead of being swallowed.
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static int index(Spinner spinner, String item) {
    // Returns -1 while the adapter is still null or when no item's toString equals item; the first
    // match wins.
    for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
      if (spinner.getAdapter().getItem(i).toString().equals(item)) return i;
    }
    return -1;
  }


  /** What pulling the list down does: the layout's refresh listener runs. */
  private static void pullToRefresh(Activity list) {
    try {
      // The listener is read from the private mListener field by reflection and then called
      // directly, as the pull gesture would; if the field cannot be read, the
      // ReflectiveOperationException becomes an AssertionError.
      java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
      listener.setAccessible(true);
      ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipeRefresh))).onRefresh();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void newEnquiryChecksItsChoicesThenShowsInTheList() {
    // Logs in as another user and goes Request, then the placement list, so the list starts with
    // no enquiry at all.
    Activity list = open(open(Session.login("10005", "Pooja!2024").findViewById(R.id.relRequest)).findViewById(R.id.request_top_placement));
    Flow.settle();
    assertEquals("10005 has no enquiry yet", View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    Activity form = open(list.findViewById(R.id.addButton));
    type(form, R.id.actOrigin, "Ahmedabad");
    type(form, R.id.actPickup, "Naroda");
    // Choosing the diplomat destination shows the extra diplomat layout, where a diplomat location
    // must then be chosen.
    Flow.choose(form.findViewById(R.id.actDestination), "DIPLOMAT : ZZZ");
    assertEquals(View.VISIBLE, form.findViewById(R.id.lypDiplomat).getVisibility());
    Flow.choose(form.findViewById(R.id.actDiplomat), "Manesar");
    type(form, R.id.actDelivery, "Sector 8");
    select(form.findViewById(R.id.spnFtlType), "Full Truck Load");
    form.findViewById(R.id.buttonSubmitMDC).performClick();
    // The first submit has no vehicle type yet and is refused with a toast.
    assertEquals("Select Vehicle Type", ShadowToast.getTextOfLatestToast());
    select(form.findViewById(R.id.spnVehicleType), "Open");
    select(form.findViewById(R.id.spnVehicleTyres), "6 Tyres");
    select(form.findViewById(R.id.spnPayload), "9 MT");
    type(form, R.id.edtVehiclecount, "1");
    type(form, R.id.edtWeight, "8");
    form.findViewById(R.id.buttonSubmitMDC).performClick();
    // A missing remark is reported as the field's error, not as an alert.
    assertEquals("Fill Remark", ((EditText) form.findViewById(R.id.edtRemark)).getError().toString());
    type(form, R.id.edtRemark, "Cotton bales");
    // Cleared so that started() below returns the list that is opened after the save.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    form.findViewById(R.id.buttonSubmitMDC).performClick();
    assertEquals("Load Request 1003 saved successfully", alert());
    // Dismissing the save alert starts a new enquiry list, which must show the one new card.
    enquiries(started(), 1);
    // The first list, still showing its empty view, is refreshed by hand; it must then show the
    // same single card and hide the empty view.
    pullToRefresh(list);
    enquiries(list, 1);
    assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
  }

  @Test
  public void leavingTheEnquiryListWhileItLoadsTakesItsDialogAlong() {
    assertEquals(0, Flow.leaveWhileLoading(requestMenu().findViewById(R.id.request_top_placement)));
  }

  @Test
  public void approvingABidDispatchesTheLoad() {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the success sound
    Activity list = open(requestMenu().findViewById(R.id.request_top_placement));
    Activity bids = open(enquiries(list, 2).getChildAt(0).findViewById(R.id.LoadCard));
    RecyclerView rows = bids.findViewById(R.id.bid_details_list);
    // The load's screen lists its two bids before any approval is tried.
    Flow.until("bids", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    type(bids, R.id.customer_code_input, "Hari Textiles");
    // The item suggestions are awaited after the customer is typed and before the item is typed.
    Flow.until("items", () -> ((AutoCompleteTextView) bids.findViewById(R.id.item_input)).getAdapter() != null);
    type(bids, R.id.item_input, "Textiles");
    select(bids.findViewById(R.id.paybasis_spinner), "PAID");
    type(bids, R.id.rate_input, "1600");
    // Laid out so that the bid rows exist as children; row 1 is the second bid.
    rows.measure(0, 0);
    rows.layout(0, 0, 1000, 3000);
    View row = rows.getChildAt(1);
    row.findViewById(R.id.mbtnSubmit).performClick();
    // The first submit has empty comments and is refused with the field's error.
    assertEquals("Fill Comments", ((TextView) row.findViewById(R.id.mTxtComnts)).getError().toString());
    Flow.type(row.findViewById(R.id.mTxtComnts), "Lowest rate");
    row.findViewById(R.id.mbtnSubmit).performClick();
    // The approval result is a plain Dialog that has a view with id R.id.button, not an
    // AlertDialog, so the wait goes through ShadowDialog and checks for that button.
    Flow.until("approval", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);
    Dialog done = ShadowDialog.getLatestDialog();
    assertEquals("Bid 5002 approved for load 1001", ((TextView) done.findViewById(2131363903)).getText().toString());
    // The dialog's button opens a new enquiry list, where the first card now shows its dispatched
    // marker.
    Activity again = open(done.findViewById(R.id.button));
    assertEquals(View.VISIBLE, enquiries(again, 2).getChildAt(0).findViewById(R.id.TvDispatched).getVisibility());
  }

  @Test
  public void vehiclePlacementRequestIsCheckedThenEntered() {
    Activity request = open(requestMenu().findViewById(R.id.request_top_vehicle_placement));
    // The pay bases are loaded after the screen opens, and the customer is typed only once they
    // have loaded.
    Flow.until("pay bases", () -> ((Spinner) request.findViewById(R.id.customer_placement_req_paybasisspin)).getAdapter() != null);
    AutoCompleteTextView customer = request.findViewById(R.id.customer_placement_req_custname);
    Flow.type(customer, "Hari");
    Flow.until("suggestions", () -> customer.getOnItemClickListener() != null);
    // The suggestion listener is called directly for position 0 with null views; picking the
    // suggestion fills in the customer code.
    customer.getOnItemClickListener().onItemClick(null, null, 0, 0);
    assertEquals("C1001", text(request, R.id.customer_placement_req_custcodeval));
    Activity entry = open(request.findViewById(R.id.customer_placement_req_send_btn));
    // The test picks no pay basis, so TO PAY is whatever the spinner held once it loaded, passed
    // on as an intent extra.
    assertEquals("TO PAY", entry.getIntent().getStringExtra("strPayBasisNameValue"));
    Flow.until("destinations", () -> ((AutoCompleteTextView) entry.findViewById(R.id.placement_entry_destination)).getAdapter() != null);
    type(entry, R.id.placement_entry_destination, "Mumbai");
    select(entry.findViewById(R.id.placement_entry_ftltype), "Full Truck Load");
    type(entry, R.id.placement_entry_vehicles, "25");
    type(entry, R.id.placement_entry_remark, "Two trucks on Monday");
    entry.findViewById(R.id.placement_entry_send).performClick();
    // 25 vehicles is outside the 1 to 20 range, so the request is refused and nothing is saved.
    assertEquals("No. of Vehicle must be 1 to 20", alert());
    type(entry, R.id.placement_entry_vehicles, "2");
    entry.findViewById(R.id.placement_entry_send).performClick();
    assertEquals("Placement Request CPR101 saved successfully", alert());
    // After the success alert is dismissed the entry screen is finishing.
    assertTrue(entry.isFinishing());
  }

  @Test
  public void ftlLoadDetailsOfAnApprovedLoadOfTheBranch() {
    // This tile first shows a list dialog instead of starting a screen, so the test waits for that
    // AlertDialog, which holds one row, and taps it.
    requestMenu().findViewById(R.id.request_top_ftl_details).performClick();
    Flow.until("load estimations", () -> ShadowAlertDialog.getLatestAlertDialog() != null
        && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    AlertDialog loads = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(1, loads.getListView().getAdapter().getCount());
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    shadowOf(loads).clickOnItem(0);
    Activity details = started();
    assertEquals("1000", text(details, R.id.loadidid));
    assertEquals("C1002", text(details, R.id.customercodeid));
    assertEquals("P01", text(details, R.id.paybasisid));
  }
}
