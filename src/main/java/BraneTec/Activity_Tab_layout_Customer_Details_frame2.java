/*
 * Shows a customer's details as swipeable tabs under the shared toolbar, with the customer name
 * from the OSCustomerName extra above them. ListPagerAdapter on the support fragment manager
 * supplies the pages. Once the TabLayout is linked to the ViewPager, it takes its tabs from that
 * adapter. Back returns to the previous screen, and home goes to the navigation drawer.
 */
package BraneTec;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.tabs.TabLayout;

import billing.tabs.ListPagerAdapter;

public class Activity_Tab_layout_Customer_Details_frame2 extends AppCompatActivity {
        ImageButton btnBack;
        ImageButton btnHomeIcon;
        TextView txtTitle,txtCustomerName;
        Button btnHome;
        String OSCustomerName;
        private ViewPager viewPager;
        TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_layout_customer_details_frame2);
        txtTitle = findViewById(R.id.appToolbarTitleTextView);
        txtCustomerName = findViewById(R.id.txtCustomerName);
        btnHome=findViewById(R.id.appToolbarAddButton);
        // The toolbar's add button has no use on this screen.
        btnHome.setVisibility(View.GONE);
        txtTitle.setText("Customer Details");
        viewPager = (ViewPager) findViewById(R.id.viewPagerListType);
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutListType);

        btnBack = findViewById(R.id.appToolbarBackButton);
        btnHomeIcon = findViewById(R.id.appToolbarHomeButton);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnHomeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent home = new Intent(Activity_Tab_layout_Customer_Details_frame2.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP returns to an existing drawer activity in the task and removes the
                // screens above it.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
        });

        ListPagerAdapter adapter =new ListPagerAdapter(getSupportFragmentManager());
        // The adapter must be set before the TabLayout is linked, because the tabs are built from
        // the adapter's pages.
        viewPager.setAdapter(adapter);
        Bundle bundle=getIntent().getExtras();
        // The name is shown as received. A missing key gives null, which the TextView shows as
        // empty text.
        OSCustomerName = bundle.getString("OSCustomerName");
        txtCustomerName.setText(OSCustomerName);

        // To connect the tablayout with viewpager
        tabLayout.setupWithViewPager(viewPager);

    }
}
