/*
 * Hosts the main screen: a navigation drawer whose header shows the signed-in user from
 * preferences, a bottom navigation bar, and a content area that swaps fragments, starting with
 * DashboardFragment. onCreate runs initViews, then loadNoticeBoard. That starts NoticeBoardTask,
 * where fetchNoticeBoard fills json_notice on a background thread and onPostExecute turns it into
 * the badge state plus the joined noticeTitle and noticeMessage fields. showNoticeDialog later
 * reads those fields when the notice icon is tapped and the badge count is nonzero. Logging out
 * clears all preferences and restarts at the login screen.
 */
package RenbeRen;

import app.api.ItemRequestApi;

import app.dashboard.DashboardFragment;
import app.leaderboard.ProfileFragment;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.DeviceInfoDialog;
import app.ui.dialogs.DeviceInfoUtils;

import navigation.ChangeLocationFragment;
import navigation.NoticeBadge;

import BelmeTix.ChangePasswordActivity;
import BelmeTix.LoginActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.PrefKeys;

public class Activity_Navigation_Drawer extends AppCompatActivity
{
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * city and branCode both feed the drawer's location line, with branCode used only when city is
     * null.
     */
    private String name,empCode,user_image_url,app_version_name, city, branCode;
    private TextView textViewUserName,textViewEid,textViewLoc,textViewWelcome,textViewDisplayName;
    private ImageView imageViewProfile;

    private WebView noticeWebView;
    private String noticeTitle, noticeMessage;
    /**
     * Starts empty, so onPostExecute returns early if no fetch has filled it yet.
     */
    private String json_notice="";
    /**
     * mode is -1 until loadNoticeBoard sets it. Both task phases act only when it equals
     * defaultMode (1).
     */
    private int mode=-1, defaultMode=1;

    private ImageView ivNoticeBoard;
    private NoticeBadge ivNoticeBoardBadge;

    /**
     * The change goes into the content_main container. commit schedules it rather than running it,
     * so the fragment is not attached yet when this method returns.
     */
    private void showFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_main,fragment);
        transaction.replace(R.id.content_main, fragment);
        transaction.commit();
    }

    /* get data from the server API and store into json_notice var */
    private void fetchNoticeBoard()
    {
        // Runs on the background thread inside NoticeBoardTask. Failures are only logged, and
        // json_notice then keeps its previous value, which is empty on the first run.
        ItemRequestApi api=new ItemRequestApi();
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("Empcd",empCode);
            jobj.put("Tokenno", "2.5");
            json_notice = api.filterItems(jobj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class NoticeBoardTask extends AsyncTask<Context, Integer, String>{
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(Activity_Navigation_Drawer.this);
            mProgressDialog.setMessage("Please wait.....");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            try {
                if (mode == defaultMode) {
                    fetchNoticeBoard();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // this String wll be auto pass into onPostExecute
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any check, so the dialog closes on the early return paths too.
            mProgressDialog.dismiss();// close Progress bar

            if(mode == defaultMode)
            {
                // Without a response the badge and the stored notice texts are left as they were.
                if (json_notice == null || json_notice.equals("")) {
                   return;
                }

                try {
                    JSONArray jsonarray = new JSONArray(json_notice);
                    // isNull(0) is also true for an empty array, because there is no value at
                    // index 0. So both "[]" and "[null]" hide the badge.
                    if(jsonarray.isNull(0)){
                        ivNoticeBoardBadge.hide();
                        Log.d("","Couldn't get any data from the url");
                    } else {

                        ivNoticeBoardBadge.show();
                        if (jsonarray.length() > 0) {
                            Log.d("","jsonarray.Notice Board :: "+jsonarray);
                            // Each pass appends its notice, so every notice of the array reaches
                            // showNoticeDialog: the titles in one line, the messages one below another.
                            for (int count = 0; count < jsonarray.length(); count++) {
                                JSONObject jsonObject = (JSONObject) jsonarray.get(count);
                                Log.d("","Notice Board :: "+jsonObject);
                                // The count == 0 test discards text left from an earlier load
                                // instead of appending to it. For example, titles "A" and "B" with
                                // messages "x" and "y" give noticeTitle "A, B" and noticeMessage
                                // "x<hr>y".
                                noticeMessage = (count == 0 ? "" : noticeMessage + "<hr>") + jsonObject.getString("MessageDescription");
                                noticeTitle = (count == 0 ? "" : noticeTitle + ", ") + jsonObject.getString("MessageTitle");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /*  Add Dialog with message */
    public void showNoticeDialog() {

        /*  Step-1 : Setup a builder for the alert dialog */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        /* Step-2.1 : Inflate the layout of the dialog box  */
        LayoutInflater inflater = getLayoutInflater();

        /* Step-2.2 : Inflate and set the layout to be used for the dialog box */
        View v = inflater.inflate(R.layout.custom_approv_dialog,null);

        /* Step-3 : Set the builder to the above custom layout */
        builder.setView(v);

        /* Step-4 : Initialize the UI controls inside the layout */
        TextView tvTitle =  (TextView) v.findViewById(R.id.txt_title);
        // Each call inflates a new dialog view, and noticeWebView is reassigned to the WebView
        // inside it.
        tvTitle.setText("Notice Board");

        TextView tvEntryDate =  (TextView) v.findViewById(R.id.tvEntryDate);
        ImageButton btnHome =  (ImageButton) v.findViewById(R.id.btnHome);
        ImageButton btnBack =  (ImageButton) v.findViewById(R.id.btnBack);

        btnBack.setVisibility(View.GONE);
        btnHome.setVisibility(View.GONE);

        tvEntryDate.setVisibility(View.GONE);

        TextView tvtitle =  (TextView) v.findViewById(R.id.tvTitle);
        TextView tvDescription =  (TextView) v.findViewById(R.id.tvDescription);
        // noticeMessage holds HTML (notices are joined with <hr>), so it is rendered in a WebView
        // rather than a TextView.
        noticeWebView = (WebView) v.findViewById(R.id.CH_WebView);

        /* Step-5 : Set Server Response at dialog box UI control */
        tvtitle.setText(noticeTitle);

        WebSettings webSettings = noticeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Built-in zoom with the display controls turned off leaves pinch zoom as the only way to
        // zoom.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        noticeWebView.setWebViewClient(new WebViewClient());
        // A null base URL loads the markup with no origin of its own, so relative links in a
        // notice have no base to resolve against.
        noticeWebView.loadDataWithBaseURL(null, noticeMessage, "text/html", "UTF-8", null);

        /*  Step-6 : Display Dialog box*/
        builder.setCancelable(true);
        // show both builds and displays the dialog. Being cancelable, it closes on Back or an
        // outside tap, since the layout's own back and home buttons were hidden above.
        builder.show();
    }



    private void logout(){

        /*  User Logout from the Application */
        SharedPreferences preferences = ApplicationClass.getInstance().getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously, so the login screen starts with the preferences already
        // empty. clear removes every key, including the employee code and the branch code.
        editor.commit();

        Intent intent = new Intent(Activity_Navigation_Drawer.this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login screen
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);


    }

    @Override
    public void onBackPressed() {
        // Close the navigation drawer if it is open when the back button is pressed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Called from onCreate and from the drawer's notice item. Each call starts a new task, because
     * an AsyncTask instance runs only once.
     */
    public void loadNoticeBoard(int whichMode){
        mode = whichMode;
        new NoticeBoardTask().execute();
    }

    private void initViews() {


        SharedPreferences preferences = ApplicationClass.getInstance().getPreferences();
        name = preferences.getString("empcName",null);
        empCode = preferences.getString(PrefKeys.EMPLOYEE_CODE, null);
        // Read from the key "ok". When it is absent, the location line falls back to the branch
        // code.
        city = ApplicationClass.getInstance().getPreferences().getString("ok", null);

        branCode = preferences.getString("Currbrcd", null);

        user_image_url = preferences.getString("UserProfileImage", null);
        app_version_name = DeviceInfoUtils.getAppVersion(this);

        drawer = findViewById(R.id.layout_drawer);
        navigationView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.tool_bar);
        View hView =  navigationView.getHeaderView(0);
        TextView textViewAppVersion = (TextView)navigationView.findViewById(R.id.txt_App_version);
        textViewAppVersion.setText("Version : "+app_version_name);

        TextView tvPrivacyPolicy = (TextView)navigationView.findViewById(R.id.tvPrivacyPolicy);

        /* Notice Board */
        ivNoticeBoard=(ImageView)findViewById(R.id.ivNoticeBoard);

        // The badge's count decides, in the click listener below, whether the notice dialog opens.
        ivNoticeBoardBadge=new NoticeBadge(findViewById(R.id.hotlist_hot));

        /* User Name and Welcome text at Top */
        textViewDisplayName=(TextView)findViewById(R.id.txtDisplayName_dashbord);
        textViewWelcome=(TextView)findViewById(R.id.txtWelcome_dashbord);

        ivNoticeBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A zero count shows an alert instead of the dialog, so showNoticeDialog is not
                // reached with no badge count.
                if(ivNoticeBoardBadge.count==0)
                {
                    AlertDialogHelper.showAlert(Activity_Navigation_Drawer.this,
                            "Alert",
                            "Notification is Unavailable Today",
                            false);
                }
                else
                {
                    showNoticeDialog();
                }

            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.company.example/privacypolicy/"));
                    startActivity(intent);
            }
        });


        navigationView.getMenu();


        textViewUserName = (TextView)hView.findViewById(R.id.txt_user_name);
        textViewEid = (TextView)hView.findViewById(R.id.txt_eid);
        textViewLoc=(TextView)hView.findViewById(R.id.txt_location);
        imageViewProfile=(ImageView)hView.findViewById(R.id.image_profile) ;

        // The error image is the same icon as the placeholder, so a missing or failing profile URL
        // still shows the account icon.
        Glide.with(this).load(user_image_url).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.account_icon_modern).error(R.drawable.account_icon_modern).into(imageViewProfile);

        textViewUserName.setText(name);
        textViewEid.setText("User ID : "+ empCode);
        if(city == null){
            textViewLoc.setText("Location : "+ branCode);
        } else {
            textViewLoc.setText("Location : "+ city);
        }

        /*  User Name and Welcome text at top of dashbord */
        textViewWelcome.setText("Welcome");
        textViewDisplayName.setText(name);

        // The toggle's own indicator is disabled below. That is why the toolbar gets a custom icon
        // and a click listener that opens the drawer itself.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.search, R.string.abc_action_mode_done);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorWhite));
        // This menu icon stays if the profile image never loads. Otherwise setIcon replaces it.
        toolbar.setNavigationIcon(R.drawable.menu_new);

        Glide.with(this).asBitmap()
                .load(user_image_url)
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setIcon(resource,transition);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // this is called when imageView is cleared on lifecycle call or for
                        // some other reason

                    }

                    public void setIcon(Bitmap resource,Transition<? super Bitmap> transition)
                    {
                        // The profile bitmap is scaled to 80 x 80 pixels without filtering before
                        // it becomes the toolbar's navigation icon.
                        Bitmap bitmap = Bitmap.createScaledBitmap(resource, 80, 80, false);
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        toolbar.setNavigationIcon(drawable);
                    }
                });


        actionBarDrawerToggle.syncState();
        // Needed because the drawer indicator is disabled, so tapping the icon would otherwise not
        // open the drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // The dashboard is shown on every creation of this screen, before any menu selection.
        showFragment(new DashboardFragment());
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){
                    case R.id.navigation_home:
                        showFragment(new DashboardFragment());
                        toolbar.setTitle("DashBoard");
                        break;
                    case R.id.action_logout:
                        logout();
                        break;
                    case R.id.action_version:

                        DeviceInfoDialog.showDeviceInfo(Activity_Navigation_Drawer.this);

                        break;

                    // This item reloads the notices and updates the badge. The dialog itself opens
                    // only from the notice icon.
                    case R.id.action_noticeboard:
                        loadNoticeBoard(defaultMode);
                        toolbar.setTitle("DashBoard");
                        break;

                    case R.id.action_changepwd:
                        Intent intent = new Intent(Activity_Navigation_Drawer.this, ChangePasswordActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;

                    case R.id.action_app_permission:
                        Intent intentApplicationInfoSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        // The package URI points the settings screen at this app's own details
                        // page.
                        intentApplicationInfoSettings.setData(Uri.fromParts("package", getPackageName(),null));
                        intentApplicationInfoSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentApplicationInfoSettings);

                        break;

                    case R.id.action_change_location:
                        showFragment(new ChangeLocationFragment());
                        toolbar.setTitle("Change Location");
                        break;



                    default:
                        break;
                }
                // Runs after every item, including logout and the activities started above, and
                // returning true marks the item as selected.
                drawer.closeDrawer(GravityCompat.START);// close navigation drawer
                return true;
            }
        });

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        // Any item id not listed below still returns true, so it is marked selected without
        // changing the fragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.navigation_home:
                        showFragment(new DashboardFragment());
                        break;
                    case R.id.navigation_profile:
                        showFragment(new ProfileFragment());
                        break;
                    case R.id.navigation_checkin:
                        showFragment(new ChangeLocationFragment());
                        break;
                }
                return true;
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        /************* start Call all method ****************/
        initViews();/* initial view like text fields etc */
        // Must follow initViews, because onPostExecute calls the badge created there and the
        // request uses the empCode read there.
        loadNoticeBoard(defaultMode);
        /*************** end Call all method ****************/
    }

}
