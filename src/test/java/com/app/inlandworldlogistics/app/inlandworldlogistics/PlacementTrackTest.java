/*
 * Robolectric tests of tracking: vehicle tracking from the Request menu, and docket tracking and
 * exception dockets from the dashboard's Track & Trace tile. trips picks a location and an origin
 * and returns the chart screen's list before it is filled, and openRow waits for an exact row
 * count before tapping a row and returning the screen it starts. trackAgain lays a list out,
 * repeats a track request and moves the list while the reply is pending, then waits for the same
 * count of rows. Helpers from PlacementTest open screens and read alerts, and each test resets the
 * stub server first.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.alert;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.requestMenu;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.select;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.started;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.PlacementTest.text;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Vehicle tracking from the Request menu; the Track & Trace tile, docket tracking, exception dockets. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PlacementTrackTest {
  @Before
  public void setUp() {
    // Each test starts from the same stub data, so the two trips, three booking events and two
    // delivery events are fixed.
    StubServer.reset();
  }

  /** Taps the row of a loaded list and returns the screen it opens. */
  private static Activity openRow(ListView list, int count, int position) {
    // Waits for exactly count rows, then clicks the view built for position, with position also
    // passed as the item id, and returns the activity that click started.
    Flow.until("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    return started();
  }

  /** The Request menu's vehicle tracking, branch AMD picked: the trips bound for it. */
  private static ListView trips() {
    Activity pick = open(requestMenu().findViewById(R.id.request_top_vehicle_tracking));
    Spinner location = pick.findViewById(R.id.locationSpinner);
    Flow.until("locations", () -> location.getAdapter() != null);
    // Pressing the button before a location is chosen is refused with a toast and starts nothing.
    pick.findViewById(R.id.button).performClick();
    assertEquals("Location should not be empty", ShadowToast.getTextOfLatestToast());
    // The branch and the origin are chosen by display name, and their codes reach the chart screen
    // as intent extras.
    select(location, "Ahmedabad Branch");
    select(pick.findViewById(R.id.originSpinner), "Mumbai");
    Activity chart = open(pick.findViewById(R.id.button));
    assertEquals("AMD", chart.getIntent().getStringExtra("strBranchCode"));
    assertEquals("BOM", chart.getIntent().getStringExtra("strOriginCode"));
    // Returned before it is filled; callers wait for its rows themselves.
    return chart.findViewById(R.id.trackoder);
  }

  @Test
  public void vehicleTrackingListsTheTripsOfTheChosenBranch() {
    ListView trips = trips();
    Flow.until("trips", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 2);
  }

  @Test
  public void tripTrackingEntriesAreStoredInTimeOrderAndListedOnce() {
    Activity trip = openRow(trips(), 2, 0);
    ViewGroup entries = trip.findViewById(R.id.worksheet_detail_header);
    // Waits until the worksheet container holds one child, after which the trip's number and its
    // one existing tracking entry are checked.
    Flow.until("worksheet", () -> ((ViewGroup) trip.findViewById(R.id.llViewDetailWorkSheet)).getChildCount() == 1);
    assertEquals("THC/BRD/5521", text(trip, R.id.ID_Thcno));
    assertEquals(1, entries.getChildCount());
    trip.findViewById(R.id.btn_submit).performClick();
    // Submitting without a vehicle status is refused with an alert.
    assertEquals("Please Select Vehical Status.", alert());
    ((android.widget.RadioButton) trip.findViewById(R.id.rdodiplomate)).setChecked(true);
    type(trip, R.id.et_location, "Manesar");
    ((TextView) trip.findViewById(R.id.et_contacttime)).setText("10:30 AM");
    type(trip, R.id.et_remark, "Held at the check post");
    trip.findViewById(R.id.btn_submit).performClick();
    // The new entry is appended, taking the header from one child to two.
    Flow.until("submitted", () -> "Vehical Tracking submitted".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(2, entries.getChildCount());
    ((TextView) trip.findViewById(R.id.et_contacttime)).setText("9:15 AM");
    trip.findViewById(R.id.btn_submit).performClick();
    // A contact time earlier than the entry just stored is refused, and the count stays at two, so
    // entries are kept in time order and none is added twice.
    assertEquals("Current tracking date and time should always be greater than previous date and time..", alert());
    assertEquals(2, entries.getChildCount());
  }

  /** Tracks again while the list shows the events; the list is laid out again (moved) before the reply. */
  private static void trackAgain(ListView list, int buttonId, int count) {
    // Gives the list an exact 480 × 2000 size so that its rows are laid out before the second
    // request.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 2000);
    // The button is found from the list's root view, so the same helper serves the booking and the
    // delivery tabs.
    list.getRootView().findViewById(buttonId).performClick();
    // Moving the list 10 px down after the click lays it out again while the reply is pending; the
    // wait then asks for the same count, so the reply must replace the rows, not add to them.
    list.layout(0, 10, 480, 2010);
    Flow.until("events again", () -> list.getAdapter().getCount() == count);
  }

  /** The dashboard's Track & Trace tile. */
  private static Activity trackAndTrace() {
    return open(Session.home().findViewById(R.id.relTrackTrace));
  }

  @Test
  public void docketTrackingShowsBookingAtOnceAndDeliveryOnItsTab() {
    Activity track = open(trackAndTrace().findViewById(R.id.layout_track_system));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    type(track, R.id.input_track_number, "D70002");
    track.findViewById(R.id.button_track).performClick();
    ListView booking = track.findViewById(R.id.listTrackItems);
    // The booking events, three for this docket, appear as soon as it is tracked, without
    // switching tabs.
    Flow.until("booking events", () -> booking.getAdapter().getCount() == 3);
    trackAgain(booking, R.id.button_track, 3);
    assertEquals("C1001", text(track, R.id.cnor_code));
    // The delivery tab has its own docket field, button and list.
    track.findViewById(R.id.tab_delivery_button).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    type(track, R.id.docket_numbe, "D70002");
    track.findViewById(R.id.track_bt).performClick();
    ListView delivery = track.findViewById(R.id.track_list);
    Flow.until("delivery events", () -> delivery.getAdapter().getCount() == 2);
    trackAgain(delivery, R.id.track_bt, 2);
    assertEquals("R. Shah", text(track, R.id.signatory_value));

    // Wi-Fi and mobile are both reported disconnected through the shadow ConnectivityManager, so
    // the next track press must be stopped by the screen's connectivity check.
    ConnectivityManager cm = (ConnectivityManager) track.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
          false, NetworkInfo.State.DISCONNECTED));
    }
    track.findViewById(R.id.track_bt).performClick();
    Flow.settle();
    // The assertion message gives the reason for this toast: while offline nothing is sent.
    assertEquals("offline, nothing is sent", "Internet not Connected", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void exceptionDocketsOfACustomerDownToOneDocket() {
    Activity search = open(trackAndTrace().findViewById(R.id.layout_exception_document));
    AutoCompleteTextView branch = search.findViewById(R.id.branch_label);
    AutoCompleteTextView customer = search.findViewById(R.id.customer_name);
    // The branch list loads after the screen opens, and is awaited before typing.
    Flow.until("branches", () -> branch.getAdapter() != null);
    Flow.type(branch, "Ahmedabad Branch");
    AdapterView.OnItemClickListener pickBranch = branch.getOnItemClickListener();
    // The branch listener is called directly with position 1 and id 1; the customer suggestions
    // are awaited after it.
    pickBranch.onItemClick(null, null, 1, 1);
    Flow.until("customers", () -> customer.getAdapter() != null);
    Flow.type(customer, "Hari Text");
    search.findViewById(R.id.submit_btn).performClick();
    // A partial name that is not one of the suggestions is refused with a toast.
    assertEquals("Please fill the Customer Name.", ShadowToast.getTextOfLatestToast());
    Flow.type(customer, "Hari Textiles");
    Activity dockets = open(search.findViewById(R.id.submit_btn));
    // The chosen customer's code is passed to the docket list as the Phn extra.
    assertEquals("C1001", dockets.getIntent().getStringExtra("Phn"));
    // The list holds this customer's one exception docket, and row 0 opens its details.
    Activity docket = openRow(dockets.findViewById(R.id.tracking_list), 1, 0);
    // The docket details arrive after the screen opens; waiting on the current location makes sure
    // the other fields are read once filled.
    Flow.until("docket", () -> "Vadodara".equals(text(docket, R.id.currlocationid)));
    assertEquals("D70001", text(docket, R.id.trackednoid));
    assertEquals(2, ((ListView) docket.findViewById(R.id.listviewid)).getAdapter().getCount());
  }
}
