/*
 * Robolectric tests of the bid screens reached from the Request menu. Each test starts from a
 * reset stub server, so row counts and the saved bid number are the same on every run. The helpers
 * imported from PlacementTest open a screen by clicking a view and returning the activity that
 * click started, and they read texts and alert messages. The local rows helper waits until a
 * ListView holds an exact row count before any row is read. The three tests walk the tabs of My
 * Bids, enter a vendor bid and approve it on the load's second tab, and check the cards of the bid
 * list.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.alert;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.requestMenu;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.settle;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.started;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.text;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My bids in three tabs, entering and approving a vendor bid, the bid list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PlacementBidTest {
  /**
   * Runs before each test so the stub server's data, and the ids it hands out, start from the same
   * state whatever ran before.
   */
  @Before
  public void setUp() {
    StubServer.reset();
  }

  /**
   * Polls through Flow.until until the view exists, has an adapter and that adapter reports
   * exactly count rows, so a list that is still loading, or still holds rows from another tab, is
   * never returned; the id is looked up again on every poll, so a list that only appears after a
   * tab click is still found.
   */
  private static ListView rows(Activity screen, int id, int count) {
    Flow.until(count + " rows", () -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter() != null
        && ((ListView) screen.findViewById(id)).getAdapter().getCount() == count);
    return screen.findViewById(id);
  }

  /**
   * Builds the row straight from the adapter with a null convertView instead of reading a laid-out
   * child, so the list never needs to be measured or laid out; it throws if the row has no view
   * with that id.
   */
  private static String rowText(ListView list, int position, int id) {
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
  }

  @Test
  public void myBidsTabsListLoadsAwaitingApprovalWithAndWithoutBids() {
    Activity bids = open(requestMenu().findViewById(R.id.request_top_my_bid));
    ListView all = rows(bids, R.id.show_my_bid_list, 2);
    assertEquals("2 / 1500 / 1400", rowText(all, 0, R.id.strNoOfBidstrMaxRatestrMinRate));
    // imite_btn and track_btn switch tabs inside the same activity, and each tab fills its own
    // ListView, so the rows helper is given the id of that tab's list.
    bids.findViewById(R.id.imite_btn).performClick();
    ListView bidded = rows(bids, R.id.list_view, 1);
    assertEquals("1001 / LR/1001", rowText(bidded, 0, R.id.strLoadIdstrReferenceNo));
    bids.findViewById(R.id.track_btn).performClick();
    ListView pending = rows(bids, R.id.pending_bid_list, 1);
    assertEquals("Ahmedabad / AMD", rowText(pending, 0, R.id.strFromCityNamestrFromStateCode));
    // Load 1002 is in the pending tab, while the second tab holds only load 1001.
    assertEquals("1002 / LR/1002", rowText(pending, 0, R.id.strLoadIdstrReferenceNo));
  }

  @Test
  public void aVendorBidIsEnteredThenApproved() {
    // Row 1 of the all-bids list is load 1002, which the tvLoadId check below confirms on the
    // screen it opens.
    ListView all = rows(open(requestMenu().findViewById(R.id.request_top_my_bid)), R.id.show_my_bid_list, 2);
    // Clears recorded activity starts so that started() returns the load screen opened by the item
    // click and nothing left over from opening My Bids.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
    Activity load = started();
    assertEquals("1002", text(load, R.id.tvLoadId));
    AutoCompleteTextView vendor = load.findViewById(R.id.vendor_edittext);
    // The vendor suggestions arrive after the screen opens, so typing before the adapter exists
    // would have nothing to match.
    Flow.until("vendors", () -> vendor.getAdapter() != null);
    Flow.type(vendor, "Patel Roadways");
    type(load, R.id.rate_edittext, "25000");
    type(load, R.id.remark_edittext, "Ready on Monday");
    load.findViewById(R.id.submit_button).performClick();
    // A rate of 25000 is over the 20000 limit, so the bid is refused with an alert and nothing is
    // saved yet.
    assertEquals("RPT can not be Greater Than 20000..!", alert());
    type(load, R.id.rate_edittext, "1450");
    assertEquals("30450", text(load, R.id.amount_edittext)); // 1450 a ton x 21 tons
    type(load, R.id.return_rate_edittext, "600");
    load.findViewById(R.id.submit_button).performClick();
    // The second submit carries a valid rate and a return rate, and the save is confirmed with the
    // bid number the stub server gave it.
    assertEquals("Bid 5003 saved successfully", alert());

    load.findViewById(R.id.secondTabButton).performClick();
    // settle lets the look-ups that the second tab starts finish before the vendor container is
    // read.
    settle();
    ViewGroup vendors = load.findViewById(R.id.vendorContainer);
    load.findViewById(R.id.btn_submit_bid).performClick();
    // Submitting an approval before any vendor bid is picked is refused.
    assertEquals("Please Select AtLeast 1 Vendor BID.!", alert());
    // The vendor bids appear as a RadioGroup added as the last child of vendorContainer once
    // loaded, so the wait checks the type of the last child and not only the child count.
    Flow.until("vendor bids", () -> vendors.getChildAt(vendors.getChildCount() - 1) instanceof RadioGroup);
    RadioGroup choices = (RadioGroup) vendors.getChildAt(vendors.getChildCount() - 1);
    // Only the one bid entered above is offered.
    assertEquals(1, choices.getChildCount());
    choices.getChildAt(0).performClick();
    // Picking it copies its figures into the approval form: hire 30450 as entered, and return hire
    // 12600, which is 600 a ton × 21 tons, the same tonnage as the hire.
    assertEquals("30450", text(load, R.id.input_vendor_hire));
    assertEquals("12600", text(load, R.id.input_vendor_return_hire));
    type(load, R.id.input_vendor_return_rpt, "."); // a lone point, as before typing ".5": no crash, no hire yet
    // A rate that cannot be parsed leaves the return hire empty instead of keeping the old 12600.
    assertEquals("", text(load, R.id.input_vendor_return_hire));
    type(load, R.id.input_vendor_return_rpt, "600");
    assertEquals("12600", text(load, R.id.input_vendor_return_hire));
    type(load, R.id.input_vehicle_no, "GJ01AB1234");
    type(load, R.id.input_driver_name, "Mahesh");
    type(load, R.id.input_driver_mobile, "9727000444");
    type(load, R.id.input_remark, "Approved");
    type(load, R.id.input_loading_charge, "500");
    type(load, R.id.input_unloading_charge, "500");
    type(load, R.id.input_detention_charge, "0");
    ((TextView) load.findViewById(R.id.input_eta)).setText("20/12/2030");
    load.findViewById(R.id.btn_submit_bid).performClick();
    // The approval alert names both the bid and the load it was approved for.
    assertEquals("Bid 5003 approved for load 1002", alert());
  }

  @Test
  public void bidListShowsEveryLoadAwaitingApproval() {
    Activity list = open(requestMenu().findViewById(R.id.request_top_bid_list));
    RecyclerView cards = list.findViewById(R.id.cardList);
    Flow.until("cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
    // The cards have no child views until the list is measured and laid out; measure(0, 0) passes
    // unspecified specs, and the 1000 × 3000 box is tall enough for both cards to be bound.
    cards.measure(0, 0);
    cards.layout(0, 0, 1000, 3000);
    View first = cards.getChildAt(0);
    assertEquals("Ravi Kumar", ((TextView) first.findViewById(R.id.titleText)).getText().toString());
    assertEquals("Load ID: 1001", ((TextView) first.findViewById(R.id.loadIdText)).getText().toString());
  }
}
