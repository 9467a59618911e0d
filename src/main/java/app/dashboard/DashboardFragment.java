/*
 * Runs a dashboard screen whose tiles each open another screen, keeps a location tracking service
 * running, and checks for an app update. onCreateView warns when offline, reads the employee id
 * and a flag from shared preferences, and finds the tiles. It hides the finance tile unless the
 * flag is "Y", registers this fragment as every tile's click listener, and starts an asynchronous
 * update check that can start the update flow and show a blocking dialog. Every onResume calls
 * checkLocationEnabled. That either prompts the user toward the location settings screen, whose
 * result re-runs the check through locationSettingsLauncher, or calls startLocationService, which
 * starts GPS_Tracking_Service only when it is not already listed as running. onClick matches the
 * clicked view against the tile fields by reference; the attendance tile first requires two
 * runtime permissions.
 */
package app.dashboard;

import app.api.NetworkUtils;

import preferences.PrefKeys;

import app.ui.dialogs.AlertDialogHelper;

import BrameLor.AttendanceActivity;

import MelreVia.Activity_CCD;

import BraneTec.CustomerList;

import ObvaFen.MyActivityActivity;
import ObvaFen.UtilityActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.FinanceDashBoardActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.MapActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.My_HR;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.app.inlandworldlogistics.app.inlandworldlogistics.RequestActivityTop;
import com.app.inlandworldlogistics.app.inlandworldlogistics.TrackNTraceActivity;
import com.app.inlandworldlogistics.location.tracking.GPS_Tracking_Service;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

public class DashboardFragment extends Fragment implements View.OnClickListener{
    /**
     * Read in onCreateView from preferences under PrefKeys.EMPLOYEE_ID; null when nothing is
     * stored. Here it is only written to the log.
     */
    private String employeeId;
    /**
     * Preference value stored under the key "YES". Only the exact string "Y" keeps the finance
     * tile visible; null or any other value, such as "y", hides it.
     */
    private String yesFlag;
    /**
     * Assigned in onCreateView and compared by reference in onClick. Each field must hold the
     * exact view instance that got this fragment as its listener, or its click matches no branch.
     */
    private RelativeLayout attendanceLayout, myActivityLayout,mapLayout, utilityLayout,
            requestLayout, customerListLayout,financeLayout,hrLayout, trackTraceLayout;

    /**
     * Unlike the other tiles this one is a LinearLayout, but onClick handles it the same way.
     */
    private LinearLayout cccLayout;
    /**
     * Holds the most recent location prompt so the Ok handler can dismiss it. Each check that
     * finds both providers off builds and stores a new one.
     */
    private AlertDialog locationDialog;
    /**
     * Created in onCreateView. It is read again inside the update-check completion listener to
     * start the update flow.
     */
    private AppUpdateManager settingsClient;
    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires. Any result from the
     * location settings screen is handed to onLocationSettingsResult.
     */
    private final ActivityResultLauncher<Intent> locationSettingsLauncher =
            registerForActivityResult(new StartActivityForResult(), result -> {
            onLocationSettingsResult(result);
        });

    /**
     * Shows the update prompt from a custom layout. The positive button opens the store listing
     * but leaves the dialog open. The negative button ends the whole process with System.exit(0),
     * not just this screen.
     */
    private void showForceUpdateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialogue_update_app);

        TextView mMessageTitle = dialog.findViewById(R.id.newTitle);
        TextView mMessageText = dialog.findViewById(R.id.messageText);
        Button mPositiveButton = dialog.findViewById(R.id.btnYes);
        Button mNegativeButton = dialog.findViewById(R.id.btnNo);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); // Set the gravity to the center of the screen
        window.getAttributes().windowAnimations = R.style.DialogAnimation; // Apply the animation
        // windowAnimations was already written into this same attributes object. setAttributes
        // applies it together with full width and content height.
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Back presses and taps outside cannot close it, so only the two buttons act on it.
        dialog.setCancelable(false);
        dialog.show();


        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppStore();
            }
        });

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.exit(0);
            }
        });
    }

    /**
     * Any one enabled provider is enough to start the service; the prompt appears only when both
     * are off. The prompt is not cancelable, so Ok is the only way past it. Because onResume calls
     * this method, coming back from the settings screen repeats the check anyway.
     */
    private void checkLocationEnabled() {
        LocationManager locationManager =
                (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);

        // Check if both GPS and Network providers are enabled
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGpsEnabled && !isNetworkEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Set the positive button click listener for the dialog
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (locationDialog != null) {
                        locationDialog.dismiss();
                    }
                    // Open location settings when the "Ok" button of the dialog is clicked
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Launching through the registered launcher routes the settings screen's
                    // result back to onLocationSettingsResult.
                    locationSettingsLauncher.launch(intent);
                }
            });
            // Title, message and cancelability are set on the created dialog rather than on the
            // builder. They must be set before show().
            locationDialog = builder.create();

            locationDialog.setTitle("Alert");
            locationDialog.setCancelable(false);
            locationDialog.setMessage("Please enable location services to find your current location.");
            locationDialog.show();
        } else {
            // If at least one provider (GPS or Network) is enabled, start the location service
            startLocationService();
        }
    }
    /**
     * Scans getRunningServices with no practical limit and compares each entry's fully qualified
     * class name with GPS_Tracking_Service. It returns true on the first match and false when none
     * match or the list is empty.
     */
    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GPS_Tracking_Service.class.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK re-runs the check here; other result codes are ignored, and the next onResume
     * still re-checks.
     */
    private void onLocationSettingsResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            checkLocationEnabled();
        }
    }

    private void openAppStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If Google Play Store is not installed on the device, open the app page in a browser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * The running check keeps repeated resumes from issuing startService again while the tracking
     * service is already listed as running.
     */
    private void startLocationService() {
        if (!isLocationServiceRunning()) {
            Log.d("",">>>starting service");
            Intent serviceIntent = new Intent(getActivity(), GPS_Tracking_Service.class);

            requireContext().startService(serviceIntent);
        } else {
            Log.d("",">>>service already started");
        }
    }
    /**
     * Runs on the first display and again every time the user returns, including from the location
     * and app details settings screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Check the location services when the activity is resumed
        checkLocationEnabled();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each branch compares the clicked view with one tile field. Since the fields hold distinct
     * views, at most one branch runs. setFlags replaces any existing flags with
     * FLAG_ACTIVITY_CLEAR_TOP, so if the target activity is already in the task, the activities
     * above it are cleared.
     */
    @Override
    public void onClick(View view) {
        if(view == myActivityLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), MyActivityActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        if(view == mapLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), MapActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        if(view == utilityLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), UtilityActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        if(view == cccLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), Activity_CCD.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Permissions are checked in order: fine location first, then phone state.
        // AttendanceActivity opens only when both are granted. If location is missing, phone state
        // is not checked until a later tap.
        if(view == attendanceLayout){
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=  PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "The permission (LOCATION) to get BLE location data is required", Toast.LENGTH_LONG).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("The permission (LOCATION) is required for app functioning");
                builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getActivity(), "Click Permissions --> LOCATION ---> Turn ON", Toast.LENGTH_LONG).show();
                        // A "package" URI with this app's package name opens this app's own
                        // details page, where the user can grant the permission by hand.
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts( "package", getContext().getPackageName(), null ));
                        // Uses request code 1; the result arrives in onActivityResult, which only
                        // passes it to super.
                        startActivityForResult(i,1);
                    }
                });
                builder.show();
            }else if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) !=  PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("The permission (PHONE CALL) is required for app functioning");
                builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getActivity(), "Click Permissions --> Phone ---> Turn ON", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts( "package", getContext().getPackageName(), null ));
                        startActivityForResult(i,1);
                    }
                });
                builder.show();
            }else {
                Intent i = new Intent();
                i.setClass(getActivity(), AttendanceActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }

        if(view == trackTraceLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), TrackNTraceActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        if(view == requestLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), RequestActivityTop.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        if(view == financeLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), FinanceDashBoardActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        if(view == customerListLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), CustomerList.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        if(view == hrLayout){
            Intent i = new Intent();
            i.setClass(getActivity(), My_HR.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstancesState) {
        // The offline alert does not stop setup; the view is still inflated and returned.
        if(!NetworkUtils.isOnline(getActivity())){
            AlertDialogHelper.showAlert(getActivity(),"Alert","Check Your Internet Connection",false);
        }
        View view = inflater.inflate(R.layout.activity_dash_board, container, false);

        // Both values are read again each time the view is created, so preference changes show up
        // the next time the view is built.
        employeeId = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_ID,null);
        yesFlag = ApplicationClass.getInstance().getPreferences().getString("YES",null);
        Log.i("activity_dash_board","#### strEmployeeId ####"+employeeId);

        trackTraceLayout = view.findViewById(R.id.relTrackTrace);
        myActivityLayout = view.findViewById(R.id.relMyActivity);
        mapLayout = view.findViewById(R.id.relMap);
        attendanceLayout = view.findViewById(R.id.relAttendance);
        utilityLayout = view.findViewById(R.id.relUtility);
        requestLayout = view.findViewById(R.id.relRequest);
        customerListLayout = view.findViewById(R.id.relCustomerList);
        financeLayout = view.findViewById(R.id.relFinance);
        hrLayout = view.findViewById(R.id.relHR);
        cccLayout = view.findViewById(R.id.cccLayout);


        RelativeLayout mainLayout = view.findViewById(R.id.mainLayout);
        Animation animSlideDown =
                AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down_animation1);
        // setAnimation attaches the slide-down animation to the root layout so it plays when the
        // layout is drawn, instead of starting it at once.
        mainLayout.setAnimation(animSlideDown);

        // setEnabled(true) on a visible tile changes nothing by default. A GONE tile keeps its
        // click listener but cannot receive clicks.
        if ("Y".equals(yesFlag)) {
            financeLayout.setEnabled(true);
        } else {
            financeLayout.setVisibility(View.GONE);
        }

        trackTraceLayout.setOnClickListener(this);
        myActivityLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        attendanceLayout.setOnClickListener(this);
        utilityLayout.setOnClickListener(this);
        requestLayout.setOnClickListener(this);
        customerListLayout.setOnClickListener(this);
        financeLayout.setOnClickListener(this);
        hrLayout.setOnClickListener(this);
        cccLayout.setOnClickListener(this);

        // The update check is asynchronous, so the listener can run after the fragment has left
        // its activity. The getActivity() null check skips all work in that case, and it also
        // guards the requireActivity() call further down.
        settingsClient = AppUpdateManagerFactory.create(requireActivity());
        settingsClient.getAppUpdateInfo().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                String[] permissions = {android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE};
                if (getActivity() != null) {
                    // If INTERNET is reported as not granted, both network permissions are
                    // requested with code 123 and the update result is dropped for this run.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), permissions, 123);
                    } else {
                        if (task.isSuccessful()) {
                            AppUpdateInfo manager = (AppUpdateInfo) task.getResult();
                            if (manager.updateAvailability() == 2) {
                                // Update is available: start the update flow and show the update dialog
                                try {
                                    // The update flow is started first, and the blocking dialog is
                                    // shown right after it. If starting the flow throws, the
                                    // exception is only printed and no dialog appears.
                                    settingsClient.startUpdateFlowForResult(manager, 1, requireActivity(), 123);
                                    showForceUpdateDialog();
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });

        return view;
    }
}
