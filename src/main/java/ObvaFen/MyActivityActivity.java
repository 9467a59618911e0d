/*
 * Menu screen that turns fourteen tiles of screen_activity_my_activity into shortcuts to other
 * screens, with back and home buttons in its header. onCreate sets the layout and orientation,
 * titles the header and wires back and home. It then hands each tile id and its target class to
 * openOnClick, which attaches a listener that starts the target with FLAG_ACTIVITY_CLEAR_TOP. No
 * state is kept between taps; each tap builds a fresh intent.
 */
package ObvaFen;

import AlviDor.Activity_My_Office_Job.Activity_MyOfficeJobList;
import AlviDor.Activity_My_Office_job_Entry_Request.Activity_Office_Job_Entry_Request_List;
import AlviDor.Activity_My_Visit_Entry.Activity_Call_Register;
import AlviDor.Activity_My_Visit_Entry.MyVisitEntry_List;
import AlviDor.Activity_New_Lead.Activity_Lead_List;
import AlviDor.Package_Send_Quotation.Activity_send_Quotation_List;

import RenbeRen.Activity_Navigation_Drawer;

import TelbeZa.Activity_Send_Company_Profile_List;

import ZalnoRa.Activity_Tender_Info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.AddNewLeadPersonalInfoActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.MyMeetingsActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.MyNewActivityActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.app.inlandworldlogistics.app.inlandworldlogistics.SendQuotation1Activity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.SuggestedVisitActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.VisitedDeatilsActivity;

/**
 * My Activity menu, opened by the dashboard's My Activity tile and the older drawer: leads, the
 * lead personal-info step,
 * tenders, company profiles, visits, calls, meetings, the activity log, suggested visits, the
 * visit report, office jobs and their requests, quotations and the three-step quotation.
 */
public class MyActivityActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since lookups search only the
        // content view.
        setContentView(R.layout.screen_activity_my_activity);

        // Locked to portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The generic findViewById needs no cast. Each id used in this method must exist in this
        // layout, or the following call on the returned null throws.
        TextView titleView = findViewById(R.id.my_activity_title);
        titleView.setText("My Activity");

        ImageButton backButton = findViewById(R.id.my_activity_back);
        ImageButton homeButton = findViewById(R.id.my_activity_home);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this menu and returns to the screen that opened it.
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyActivityActivity.this, Activity_Navigation_Drawer.class);
                // Goes back to the drawer screen. If it is already in the task, CLEAR_TOP closes
                // the screens above it, this menu included, rather than stacking another drawer.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Each line needs a view id from this layout and a target class declared as an activity in
        // the manifest. Adding a tile means adding one more line here.
        openOnClick(R.id.my_activity_leads, Activity_Lead_List.class);
        openOnClick(R.id.my_activity_lead_personal_info, AddNewLeadPersonalInfoActivity.class);
        openOnClick(R.id.my_activity_tenders, Activity_Tender_Info.class);
        openOnClick(R.id.my_activity_company_profile, Activity_Send_Company_Profile_List.class);
        openOnClick(R.id.my_activity_visits, MyVisitEntry_List.class);
        openOnClick(R.id.my_activity_calls, Activity_Call_Register.class);
        openOnClick(R.id.my_activity_meetings, MyMeetingsActivity.class);
        openOnClick(R.id.my_activity_log, MyNewActivityActivity.class);
        openOnClick(R.id.my_activity_suggested_visits, SuggestedVisitActivity.class);
        openOnClick(R.id.my_activity_visit_report, VisitedDeatilsActivity.class);
        openOnClick(R.id.my_activity_office_jobs, Activity_MyOfficeJobList.class);
        openOnClick(R.id.my_activity_office_job_requests, Activity_Office_Job_Entry_Request_List.class);
        openOnClick(R.id.my_activity_quotations, Activity_send_Quotation_List.class);
        openOnClick(R.id.my_activity_new_quotation, SendQuotation1Activity.class);
    }

    /**
     * A tap on the view opens target. CLEAR_TOP closes the screens above target if it is already
     * in the task.
     */
    private void openOnClick(int viewId, final Class<?> target) {
        // target is final so the anonymous listener can capture it. An id missing from the layout
        // makes findViewById return null and throws at setup time, not at tap time.
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass with this activity as context resolves the target inside this app's
                // package.
                Intent i = new Intent();
                i.setClass(MyActivityActivity.this, target);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
}
