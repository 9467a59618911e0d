/*
 * Tests the tender screens reached from the My Activity menu. These are the info screen's three
 * tabs (customers with a name filter, leads, and upcoming), a tender entered for a customer and
 * then found under upcoming, the entry form's checks in order, and an upcoming tender's detail
 * screen. Tabs are found as fragments with created views, and cards as current children of their
 * lists. The shared LeadsTest helpers open screens, pick spinner items, type text and confirm the
 * success dialog.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.click;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.confirm;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.dialogShows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.menu;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.pick;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.shows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.started;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ZalnoRa.Activity_Tender_Entry;
import ZalnoRa.Activity_Tender_Info;
import ZalnoRa.Activity_View_Upcoming_Tender;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import app.lead.CustomerListFragment;
import app.lead.LeadListFragment;
import app.lead.UpcomingListFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tender info tabs, a tender entered for a customer, the upcoming tenders. A tall screen shows every card. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LeadsTenderTest {
  @Before
  public void setUp() {
    StubServer.reset();
    // The success dialog plays a clip, so the shadow player is given its clip info.
    LeadsTest.sound();
  }

  /** The view of the tab's fragment, once it is created. */
  private static View tab(Activity info, Class<? extends Fragment> page) {
    // Only an instance of the requested fragment class that already has a view is accepted.
    // Otherwise the test fails with that class's name.
    for (Fragment f : ((FragmentActivity) info).getSupportFragmentManager().getFragments()) {
      if (page.isInstance(f) && f.getView() != null) return f.getView();
    }
    throw new AssertionError(page.getSimpleName() + " is not shown");
  }

  /** The list row (card) that shows the text. */
  private static View row(View tab, int listId, String text) {
    // Only the list's current child views are searched, so a card that has not been laid out is
    // not found. This is why the tall screen matters.
    ViewGroup list = tab.findViewById(listId);
    for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
    throw new AssertionError("no row " + text);
  }

  private static Activity tenderInfo() {
    Activity info = open(menu(), R.id.my_activity_tenders);
    assertTrue(info instanceof Activity_Tender_Info);
    // The info screen is returned once a known customer shows, which means the customer reply has
    // arrived.
    Flow.until("customers", () -> shows(tab(info, CustomerListFragment.class), "Western Auto Components"));
    return info;
  }

  @Test
  public void tenderInfoTabsListCustomersLeadsUpcomingAndFilterByName() {
    Activity info = tenderInfo();
    View customers = tab(info, CustomerListFragment.class);
    assertTrue(shows(customers, "Gujarat Pharma Distributors"));
    // The filter is typed in lower case and still matches the customer, so matching ignores case.
    // Idling runs the filter before the two checks.
    Flow.type(customers.findViewById(R.id.et_search), "pharma");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shows(customers, "Gujarat Pharma Distributors"));
    assertFalse(shows(customers, "Western Auto Components"));

    // The leads tab is read without switching pages. Page 2, the upcoming tab, is selected before
    // its list is read.
    Flow.until("leads", () -> shows(tab(info, LeadListFragment.class), "Sabarmati Textiles Pvt Ltd"));
    ((ViewPager) info.findViewById(R.id.viewPager)).setCurrentItem(2);
    Flow.until("upcoming", () -> shows(tab(info, UpcomingListFragment.class), "Gujarat Pharma Distributors"));
    assertTrue(shows(tab(info, UpcomingListFragment.class), "April"));
  }

  @Test
  public void tenderEnteredForACustomerShowsUnderUpcoming() {
    Activity info = tenderInfo();
    // Tapping the card's details area starts the entry screen for that customer, and the
    // customer's name shows on that screen.
    row(tab(info, CustomerListFragment.class), R.id.rv_all_customer, "Western Auto Components")
        .findViewById(R.id.card_details).performClick();
    Activity_Tender_Entry entry = started();
    assertTrue(shows(entry, "Western Auto Components"));
    // The frequencies arrive in a reply, so the wait comes before any pick from that spinner.
    Flow.until("frequencies", () -> ((Spinner) entry.findViewById(R.id.spinner_Frequency)).getAdapter() != null);
    pick(entry, R.id.spinner_ReleaseMonth, "February");
    pick(entry, R.id.spinner_Frequency, "Quarterly");
    type(entry, R.id.et_ContactPerson, "Rakesh Shah");
    type(entry, R.id.et_ContactNo, "9727044455");
    type(entry, R.id.et_Designation, "Logistics Head");
    type(entry, R.id.et_Email, "rakesh@westernauto.example");
    type(entry, R.id.et_Remark, "Quarterly parts movement");
    click(entry, R.id.button);
    // After the success dialog the info screen starts again. Its page 2 must list this customer,
    // and the card must show February, the release month picked.
    confirm("Tender Saved Successfully");
    Activity again = started();
    assertTrue(again instanceof Activity_Tender_Info);
    ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(2);
    Flow.until("the tender", () -> shows(tab(again, UpcomingListFragment.class), "Western Auto Components"));
    assertTrue(shows(row(tab(again, UpcomingListFragment.class), R.id.list, "Western Auto Components"), "February"));
  }

  /** Release month first, then a typed mobile number's form, then the frequency. */
  @Test
  public void tenderEntryChecks() {
    Activity info = tenderInfo();
    row(tab(info, CustomerListFragment.class), R.id.rv_all_customer, "Western Auto Components")
        .findViewById(R.id.card_details).performClick();
    Activity_Tender_Entry entry = started();
    Flow.until("frequencies", () -> ((Spinner) entry.findViewById(R.id.spinner_Frequency)).getAdapter() != null);
    // Each step keeps the earlier values. With a bad mobile and no month, the month is reported
    // first. After February is picked, 5727044455 is refused while 9727044455 passes to the
    // frequency check. An empty mobile also passes to that check, so the mobile is checked only
    // when one is typed.
    Object[][] steps = {
        {R.id.et_ContactNo, "5727044455", "Select Release Month"},
        {R.id.spinner_ReleaseMonth, "February", "Enter Correct Mobile No."},
        {R.id.et_ContactNo, "9727044455", "Select Frequency"},
        {R.id.et_ContactNo, "", "Select Frequency"},
    };
    for (Object[] step : steps) {
      // step[0] is a boxed Integer, so equals compares it with the boxed spinner id. The spinner
      // goes through pick() and the text fields through type().
      if (step[0].equals(R.id.spinner_ReleaseMonth)) pick(entry, R.id.spinner_ReleaseMonth, (String) step[1]);
      else type(entry, (Integer) step[0], (String) step[1]);
      click(entry, R.id.button);
      assertTrue((String) step[2], dialogShows((String) step[2]));
      // Dismissing the alert means the next step's assertion must see a newly shown dialog.
      ShadowDialog.getLatestDialog().dismiss();
    }
  }

  @Test
  public void upcomingTenderOpensTheUpcomingList() {
    Activity info = tenderInfo();
    ((ViewPager) info.findViewById(R.id.viewPager)).setCurrentItem(2);
    View upcoming = tab(info, UpcomingListFragment.class);
    Flow.until("upcoming", () -> shows(upcoming, "Gujarat Pharma Distributors"));
    row(upcoming, R.id.list, "Gujarat Pharma Distributors").findViewById(R.id.card_details).performClick();
    Activity view = started();
    assertTrue(view instanceof Activity_View_Upcoming_Tender);
    Flow.until("the tender's contact", () -> shows(view, "tenders@gujpharma.example"));
    assertTrue(shows(view, "9898055566"));
    // The contact's e-mail and mobile from the stub appear, and the loadCode view stays hidden.
    assertEquals(View.GONE, view.findViewById(R.id.loadCode).getVisibility());
  }
}
