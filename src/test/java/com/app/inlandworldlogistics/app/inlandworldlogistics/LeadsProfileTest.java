/*
 * Tests the company-profile screens reached from the My Activity menu: the list of profiles sent,
 * sending a new profile, and the send form's checks in their order. It uses the LeadsTest helpers
 * to open screens, look for shown text, pick up started activities and confirm the success dialog.
 * The stub server and the media player's clip info are reset before each test.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.click;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.confirm;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.dialogShows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.menu;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.open;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.shows;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.LeadsTest.started;
import static com.app.inlandworldlogistics.app.inlandworldlogistics.Flow.type;
import static org.junit.Assert.assertTrue;

import TelbeZa.Activity_Send_Company_Profile_List;
import TelbeZa.SendCompanyProfileActivity;
import android.app.Activity;
import android.widget.CheckBox;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The company profiles sent, and sending one. */
@RunWith(AppTestRunner.class)
public class LeadsProfileTest {
  @Before
  public void setUp() {
    StubServer.reset();
    // sound() is needed because the success dialog plays a clip through the shadow media player.
    LeadsTest.sound();
  }

  private static Activity profiles() {
    Activity list = open(menu(), R.id.my_activity_company_profile);
    assertTrue(list instanceof Activity_Send_Company_Profile_List);
    // The list is returned only after a known profile shows, so callers start from a filled list.
    Flow.until("profiles sent", () -> shows(list, "Kiran Desai"));
    return list;
  }

  @Test
  public void profilesSentAreListed() {
    Activity list = profiles();
    assertTrue(shows(list, "kiran@westernauto.example"));
  }

  @Test
  public void sentProfileShowsInTheList() {
    // The profile list's add button starts the form. Both recipient boxes are checked, and the
    // list later describes that choice as "Customer and Internal".
    SendCompanyProfileActivity form = open(profiles(), R.id.fab_add);
    type(form, R.id.add_promote_name, "Devang Trivedi");
    type(form, R.id.add_promote_email, "devang@trivedi.example");
    type(form, R.id.add_promote_mobile_edit, "9925011223");
    ((CheckBox) form.findViewById(R.id.cb_customer)).setChecked(true);
    ((CheckBox) form.findViewById(R.id.cb_internal)).setChecked(true);
    click(form, R.id.add_btn);
    confirm("Successfully Submitted");
    // Tapping the success dialog's button starts the list again, and started() picks it up.
    Activity list = started();
    assertTrue(list instanceof Activity_Send_Company_Profile_List);
    Flow.until("the new profile", () -> shows(list, "Devang Trivedi"));
    assertTrue(shows(list, "Customer and Internal"));
  }

  /** Each check of the form in its order: the value typed, then the alert the submit shows. */
  @Test
  public void sendProfileChecks() {
    SendCompanyProfileActivity form = open(profiles(), R.id.fab_add);
    String mobile = "Please enter valid mobile no .";
    // Each step changes one field and keeps the earlier values, so the alert names the first check
    // that still fails. An empty mobile first shows the missing name. 5925011223, an eight-digit
    // number and 9999999999 all fail the mobile rule, while 9925011223 passes and reaches the last
    // check, that at least one option is chosen.
    Object[][] steps = {
        {R.id.add_promote_mobile_edit, "", "Please enter name"},
        {R.id.add_promote_name, "Devang Trivedi", "Please enter email."},
        {R.id.add_promote_email, "devang@trivedi", "Please enter valid email."},
        {R.id.add_promote_email, "devang@trivedi.example", "Please enter 10 Digit mobile no ."},
        {R.id.add_promote_mobile_edit, "5925011223", mobile},
        {R.id.add_promote_mobile_edit, "99250112", mobile},
        {R.id.add_promote_mobile_edit, "9999999999", mobile},
        {R.id.add_promote_mobile_edit, "9925011223", "Please check minimum any one option to send Information ."},
    };
    for (Object[] step : steps) {
      type(form, (Integer) step[0], (String) step[1]);
      click(form, R.id.add_btn);
      assertTrue(step[1] + " -> " + step[2], dialogShows((String) step[2]));
      // Each alert is dismissed, so dialogShows() can be satisfied only by a dialog this step
      // shows, even when consecutive mobile steps expect the same text.
      ShadowDialog.getLatestDialog().dismiss();
    }
  }
}
