/*
 * Shows tender information as tabbed pages. It titles the shared title bar, hides its edit button,
 * binds a TenderPagerAdapter to the ViewPager, and links the TabLayout so each page gets a tab.
 * The back and home buttons lead to the previous screen or to the navigation drawer.
 */
package ZalnoRa;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.lead.TenderPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class Activity_Tender_Info extends androidx.appcompat.app.AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView textView1;
    private Button button1;

    /**
     * Must run after setContentView, since every findViewById here looks up views in the inflated
     * layout.
     */
    private void initViews()
    {
        textView1 = findViewById(R.id.title_bar_text);
        button1 = findViewById(R.id.btn_edit);

        button1.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        textView1.setText("Tender Info");

        final ImageButton imageButton1 = findViewById(R.id.button_back);
        final ImageButton imageButton2 = findViewById(R.id.button_home);

        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_Tender_Info.this,Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Passing getSupportFragmentManager ties the pages' fragments to this activity.
        TenderPagerAdapter tenderPagerAdapter= new TenderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tenderPagerAdapter);

        // setupWithViewPager builds one tab for each adapter page, taking the tab titles from the
        // adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager); //link tabs with viewpager


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tender_info);
        initViews();
    }
}
