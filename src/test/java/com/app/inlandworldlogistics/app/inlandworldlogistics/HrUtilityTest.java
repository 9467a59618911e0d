/*
 * Tests the pay slip, the utility menu, employee and branch search, and the branch-location form
 * in Robolectric against the stub server. Each test logs in and taps tiles through HrScreens, then
 * waits with Flow.until for replies. Searches are judged by a new adapter or the empty image
 * appearing. The branch-location tests go through the form's checks in order, using the office and
 * location spinners, a map tap resolved by the PlaceGeocoder shadow, and a camera result. The last
 * test links two screens: a branch submitted with a pin code is then found by branch search, with
 * the code shown at the end of the row's city line.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.alert;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.locate;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.HrScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BelteRex.Activity_Branch_Search.Activity_Branch_Search;
import BelteRex.Activity_Employee_Search.Activity_Employee_Search;
import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The pay slip, the utility menu, employee and branch search, registering a branch location. */
@RunWith(AppTestRunner.class)
public class HrUtilityTest {
  @Before
  public void setUp() {
    StubServer.reset();
    HrScreens.resetDialogs();
  }

  private static Activity utility() {
    // Logs in as the same employee each time and opens the utility menu.
    return HrScreens.tile("10001", "Ravi@2024", R.id.relUtility);
  }

  /** Types the text, taps Search and waits for the list the stub sends. */
  private static RecyclerView search(Activity a, int fieldId, int listId, String text) {
    Flow.type(a.findViewById(fieldId), text);
    // Dialogs shown before the tap are forgotten, so any dialog read afterwards belongs to this
    // search.
    HrScreens.resetDialogs();
    RecyclerView list = a.findViewById(listId);
    // The adapter and the empty image's visibility are recorded before the tap. The wait ends when
    // a new adapter is installed or when the empty image newly appears. For example, a search that
    // finds nothing keeps the old adapter and only shows the image, so the second condition ends
    // the wait.
    RecyclerView.Adapter<?> before = list.getAdapter();
    boolean emptyBefore = a.findViewById(R.id.imageView_empty).isShown();
    a.findViewById(R.id.button_search).performClick();
    Flow.until("search", () -> list.getAdapter() != before || (!emptyBefore && a.findViewById(R.id.imageView_empty).isShown()));
    return list;
  }

  private static void select(Activity a, int spinnerId, int position) {
    ((Spinner) a.findViewById(spinnerId)).setSelection(position);
    // The condition holds at once, so this call only does the work Flow.until does before
    // checking. The toast checked right after select() shows that the selection callback has run
    // by the time it returns.
    Flow.until("selection", () -> true);
  }

  @Test
  public void paySlipDownloadsThePdf() {
    Activity slip = open(HrScreens.tile("10001", "Ravi@2024", R.id.relHR), R.id.payslip_layout);
    // Position 1 of the month spinner is July, and the screen announces the choice with a toast.
    select(slip, R.id.spSummaryMonth, 1);
    assertEquals("Selected: July", ShadowToast.getTextOfLatestToast());
    slip.findViewById(R.id.buttonDownloadPdf).performClick();
    ShadowDownloadManager dm = shadowOf((DownloadManager) slip.getSystemService(Context.DOWNLOAD_SERVICE));
    // One tap queues exactly one DownloadManager request; its title is the PDF's file name.
    assertEquals(1, dm.getRequestCount());
    assertEquals("https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf",
        shadowOf(dm.getRequest(0)).getUri().toString());
    assertEquals("dummy.pdf", String.valueOf(shadowOf(dm.getRequest(0)).getTitle()));
  }

  @Test
  public void utilityMenuOpensItsScreens() {
    Activity menu = utility();
    // open() clears the queued starts before each tap, so each result is the screen that tap
    // started, even though the menu stays open.
    assertTrue(open(menu, R.id.llEmpsearch) instanceof Activity_Employee_Search);
    assertTrue(open(menu, R.id.llBranchSearch) instanceof Activity_Branch_Search);
    assertTrue(open(menu, R.id.rlbranchmap) instanceof BranchLocation);
  }

  @Test
  public void employeeSearchFindsByName() {
    Activity a = open(utility(), R.id.llEmpsearch);
    // One query finds one employee. A query with no match shows the empty image. An empty query
    // lists more than one employee and hides the image again.
    RecyclerView list = search(a, R.id.editText_employeeSearch, R.id.recyclerView_employee, "ravi");
    assertEquals(1, list.getAdapter().getItemCount());
    search(a, R.id.editText_employeeSearch, R.id.recyclerView_employee, "nobody");
    assertTrue(a.findViewById(R.id.imageView_empty).isShown());
    list = search(a, R.id.editText_employeeSearch, R.id.recyclerView_employee, "");
    assertTrue(list.getAdapter().getItemCount() > 1);
    assertEquals(View.GONE, a.findViewById(R.id.imageView_empty).getVisibility());
  }

  @Test
  public void branchSearchFindsByCity() {
    Activity a = open(utility(), R.id.llBranchSearch);
    RecyclerView list = search(a, R.id.editText_branchSearch, R.id.recyclerView_branch, "ahmedabad");
    // A city query returns both branches in that city.
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  @Config(shadows = LeadsTest.PlaceGeocoder.class)
  public void branchLocationWithoutAFixTakesThePlaceTappedOnTheMap() {
    // The shadow geocoder writes coordinates as "Plot near" plus three decimals, so the address
    // text shows which point was resolved.
    BranchLocation a = (BranchLocation) open(utility(), R.id.rlbranchmap); // no locate(): the device has no fix
    Spinner locations = a.findViewById(R.id.location_spinner);
    // Office type 1 loads five locations. Picking location 2 fills the address from the stub.
    select(a, R.id.office_spinner, 1);
    Flow.until("branches", () -> locations.getCount() == 5);
    select(a, R.id.location_spinner, 2);
    EditText address = a.findViewById(R.id.address_field);
    Flow.until("location details", () -> address.getText().toString().contains("Alkapuri"));
    a.findViewById(R.id.show_map_button).performClick();
    // getMapAsync delivers the map through a callback. The one-slot array lets the lambda hand the
    // map out, and idling the main looper runs the callback before map[0] is read.
    GoogleMap[] map = new GoogleMap[1];
    ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
    shadowOf(Looper.getMainLooper()).idle();
    // Tapping 22.3110, 73.1700 gives "Plot near 22.311, 73.170", so the tapped point's address
    // replaces the location's own address.
    map[0].performMapClick(new LatLng(22.3110, 73.1700));
    Flow.until("the tapped place's address", () -> address.getText().toString().equals("Plot near 22.311, 73.170"));
  }

  @Test
  public void branchLocationIsCheckedThenSubmitted() {
    // A last known GPS position is set before the screen opens, unlike in the previous test.
    locate(22.3075, 73.1810);
    Activity menu = utility();
    BranchLocation a = (BranchLocation) open(menu, R.id.rlbranchmap);
    Spinner locations = a.findViewById(R.id.location_spinner);
    a.findViewById(R.id.submit_button).performClick();
    // The submit checks come in this order: office type, location code, state, then photo. Each
    // alert must appear before the next value is supplied.
    assertEquals("Please select Office Type.", alert());

    // Office type 2 is picked before type 1, so the location list is seen to reload, from three
    // entries to five.
    select(a, R.id.office_spinner, 2);
    Flow.until("regional offices", () -> locations.getCount() == 3);
    select(a, R.id.office_spinner, 1);
    Flow.until("branches", () -> locations.getCount() == 5);
    a.findViewById(R.id.submit_button).performClick();
    assertEquals("Please select Location Code.", alert());

    select(a, R.id.location_spinner, 2);
    EditText address = a.findViewById(R.id.address_field);
    Flow.until("location details", () -> address.getText().toString().contains("Alkapuri"));
    a.findViewById(R.id.submit_button).performClick();
    assertEquals("State cannot be empty.", alert());
    Flow.type(a.findViewById(R.id.state_field), "Gujarat");
    Flow.type(a.findViewById(R.id.pincode_field), "390007");
    a.findViewById(R.id.submit_button).performClick();
    assertEquals("Please add photo.", alert());

    // The permission answer is passed to the activity by hand with request code 1. The camera
    // start it triggers is answered with an 8 by 8 bitmap in the "data" extra.
    a.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
    shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    a.findViewById(R.id.submit_button).performClick();
    // Dialogs are forgotten after the tap, so the earlier check alerts cannot end the wait.
    HrScreens.resetDialogs();
    Flow.until("submitted", () -> ShadowToast.getTextOfLatestToast() != null || alert() != null);
    // The confirmation may arrive as an alert or as a toast; either one must carry the same text.
    assertEquals("Branch Location submitted", alert() != null ? alert() : ShadowToast.getTextOfLatestToast());

    Activity search = open(menu, R.id.llBranchSearch);
    // The menu activity is still alive, so branch search opens from it, and searching the city
    // finds the branch just submitted.
    RecyclerView found = search(search, R.id.editText_branchSearch, R.id.recyclerView_branch, "vadodara");
    // The first row is created and bound by hand without layout. Its city line must end with the
    // pin code typed above.
    RecyclerView.ViewHolder row = found.getAdapter().createViewHolder(found, 0);
    ((RecyclerView.Adapter) found.getAdapter()).bindViewHolder(row, 0);
    assertTrue(((TextView) row.itemView.findViewById(R.id.branch_row_city)).getText().toString().endsWith(" - 390007"));
  }
}
