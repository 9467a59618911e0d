/*
 * Runs the login screen. On creation it shows a privacy dialog whose allow button requests
 * location and phone permissions, and it goes straight to the navigation drawer when an employee
 * code is already stored. The proceed button checks permissions and connectivity, fetches a
 * Firebase messaging token, then runs LoginTask. LoginTask posts JSON through postLogin in the
 * background and, back on the UI thread, turns the reply into an alert, a password-change prompt,
 * or saved preferences followed by the drawer. Every resume checks the location providers and
 * either prompts for settings or starts the tracking service if it is not already running.
 */
package BelmeTix;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;

import app.battery.BatteryInfo;

import app.api.NetworkUtils;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.DeviceInfoUtils;
import app.ui.dialogs.PermissionStatus;

import RenbeRen.Activity_Navigation_Drawer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.location.tracking.GPS_Tracking_Service;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import preferences.PrefKeys;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {


    /**
     * The set requested by checkLocationPermissions. Background location is never part of it and
     * is requested on its own once fine location and phone state are held.
     */
    private static String[] requiredPermissions = new String[]{

            ACCESS_FINE_LOCATION,
            READ_EXTERNAL_STORAGE,
            READ_PHONE_STATE
    };
    private ImageView dialog_details;
    private Button btn_proceed;
    private Button btn_hidden;
    private String branchCode;
    private EditText et_empID;
    private EditText et_password;
    /**
     * Written only by postLogin when a reply body is read, and returned by it. Each successful
     * request overwrites the previous reply.
     */
    private String responseText = "";
    private TextView tv_version;
    /**
     * Null until a successful login fills it from "Empcd". onCreate passes it as the default for
     * the stored-code lookup, so at that point it acts as a null default.
     */
    private String employeeCode;

    /**
     * Read once in onCreate and shown only in the phone details dialog.
     */
    private String android_id;


    /**
     * Called only from the privacy dialog's allow button. Closing that dialog skips these
     * requests, which leaves permissions to the proceed button's own checks.
     */
    private void checkLocationPermissions() {
        // Requests the requiredPermissions set with code 0 when neither fine nor coarse location is
        // held. When fine is held but background location is not, it requests the set again while
        // phone state is missing, else background location alone. When coarse alone is held,
        // nothing is requested.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Neither fine nor coarse location is granted: request the required permissions
            ActivityCompat.requestPermissions(this, requiredPermissions, 0);
        } else if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Fine location is granted but background location is not: request the required
            // permissions again, or background location alone once they are held
            if (ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 0. The proceed button's requests use code 1, so a result
                // handler can tell the two apart.
                ActivityCompat.requestPermissions(this, requiredPermissions, 0);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{ACCESS_BACKGROUND_LOCATION}, 0);
            }
        }
    }

    /**
     * Builds and shows the privacy dialog each time onCreate runs. The policy link opens a viewer
     * and leaves the dialog up. The close button only dismisses it, and the allow button dismisses
     * it and then asks for permissions.
     */
    private void showPrivacyDialog() {

        // Step 1: Create a Dialog
        final Dialog dialog = new Dialog(this);

        // Step 2: Set the content view from the layout
        dialog.setContentView(R.layout.privacy_policy_layout_item);

        // Step 3: Set the background drawable to transparent so the dialog shape will take over
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not dismiss it, so it stays until one of its two
        // buttons is pressed.
        dialog.setCancelable(false);
        //Customization start

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Sets the animation on the live attributes object; the setAttributes call below applies
        // it together with the size.
        window.getAttributes().windowAnimations = R.style.dilog_animations;

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Width and height changes on the params only take effect once they are set back on the
        // window.
        window.setAttributes(wlp);

        //Customization end

        // Step 4: Initialize and find your views
        TextView tv_PrivacyPolicy;
        Button btn_close, btn_allow;

        tv_PrivacyPolicy = dialog.findViewById(R.id.tv_PrivacyPolicy);
        btn_close = dialog.findViewById(R.id.btn_close);
        btn_allow = dialog.findViewById(R.id.btn_allow);

        // Showing before the listeners are attached still works, because clicks are dispatched on
        // the main thread only after this method returns.
        dialog.show();

        // Step 5: Set the set listener for privacy policy
        tv_PrivacyPolicy.setOnClickListener(new View.OnClickListener() {   //set listener for privacy policy redirect
            @Override
            public void onClick(View view) {

                // Navigate to url
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/privacypolicy/"));
                // The dialog stays open underneath, so the user comes back to it after viewing the
                // policy.
                startActivity(intent);

            }
        });

        // Step 6: Set the set listener for Close Button
        btn_close.setOnClickListener(new View.OnClickListener() {   //set listener for the cancel button
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });


        // Step 7: Set the set listener for allow Button
        btn_allow.setOnClickListener(new View.OnClickListener() {   //set listener for the allow button
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Dismissing first means the permission prompt appears over the login layout
                // rather than over this dialog.
                checkLocationPermissions();

            }
        });
    }


    /**
     * Opened by tapping dialog_details. It assembles device, battery and permission status text
     * from helper classes, then shows it in a non-cancelable dialog with shortcuts to location
     * settings, this app's settings page and a maps page.
     */
    private void showPhoneDetailsDialog() {

        StringBuffer stringBuffer = new StringBuffer();

        // Each entry is followed by a blank line. The API version is fixed text and is not read
        // from the login URL.
        stringBuffer
                .append("App Version: " + DeviceInfoUtils.getAppVersion(LoginActivity.this) + "\n\n")
                .append("API Version: V7\n\n")
                .append("Android Id: " + android_id + "\n\n")
                .append("IMEI No. Slot 1: " + DeviceInfoUtils.getImeiSlot0(LoginActivity.this) + "\n\n")
                .append("IMEI No. Slot 2: " + DeviceInfoUtils.getImeiSlot1(LoginActivity.this) + "\n\n")
                .append("Battery Level: " + BatteryInfo.getBatteryPercent(LoginActivity.this) + "\n\n")
                .append("GPS Service: " + PermissionStatus.getGpsStatus(LoginActivity.this) + "\n\n")
                .append("Storage: " + PermissionStatus.getStorageStatus(LoginActivity.this) + "\n\n")
                .append("Location Service: " + PermissionStatus.getLocationStatus(LoginActivity.this) + "\n\n")
                .append("Camera: " + PermissionStatus.getCameraStatus(LoginActivity.this) + "\n\n")
                .append("Phone Calls: " + PermissionStatus.getPhoneStateStatus(LoginActivity.this) + "\n\n");

        // Step 1: Create a Dialog
        final Dialog dialog = new Dialog(this);

        // Step 2: Set the content view from the layout
        dialog.setContentView(R.layout.phone_details_permissions_layout_item);

        // Step 3: Set the background drawable to transparent so the dialog shape will take over
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        //Customization start

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getAttributes().windowAnimations = R.style.dilog_animations;

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wlp);

        //Customization end

        // Step 4: Initialize and find your views
        TextView tv_message, tv_maps, tv_tittle;
        Button btn_close, btn_location, btn_phone_details;

        tv_message = dialog.findViewById(R.id.tv_message);
        tv_maps = dialog.findViewById(R.id.tv_maps);
        tv_tittle = dialog.findViewById(R.id.tv_tittle);
        // Stored in the activity field rather than a local, so each opening replaces the field
        // with the view from the new dialog before hiding it.
        btn_hidden = dialog.findViewById(R.id.btn_hidden);
        btn_location = dialog.findViewById(R.id.btn_location);
        btn_phone_details = dialog.findViewById(R.id.btn_phone_details);
        btn_close = dialog.findViewById(R.id.btn_close);

        tv_tittle.setText("Phone Details & Permissions");
        btn_hidden.setVisibility(View.GONE);





        // The text is set before show, so the dialog opens already filled.
        tv_message.setText(stringBuffer.toString());
        dialog.show();

        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Open the location settings
                Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // When the user returns from settings, onResume runs checkLocationServices again
                // and re-reads the providers.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);

            }
        });

        btn_phone_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Open this app's details in the settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Starts the settings page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI selects this app's own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        tv_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Navigate to url
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.google.com/maps/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
    }

    /**
     * Raw AsyncTask: doInBackground returns the response string, or null on failure, and
     * onPostExecute casts it back to String.
     */
    public class LoginTask extends AsyncTask {
        /**
         * Stays null when onPreExecute finds no connection, which is why every dismiss is guarded.
         */
        ProgressDialog pd;
        /**
         * Set only in onPreExecute when the device is online. Otherwise it stays null, new
         * URL(null) throws inside postLogin, and the task gets null back.
         */
        String url;
        String employeeId;
        String password;
        Context context;
        String deviceToken;

        /**
         * The endpoint is not passed in; onPreExecute supplies it just before the background step
         * runs.
         */
        public LoginTask(Context conn, String employeeId, String password, String deviceToken) {
            super();
            this.employeeId = employeeId;
            this.password = password;
            this.context = conn;
            this.deviceToken = deviceToken;
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Runs on the background thread and yields the reply text, or null when any step of
            // the request throws.
            return postLogin(url, employeeId, password, deviceToken);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // The cast holds because doInBackground only ever returns a String or null.
            String myres = (String) response;

            Log.e("myres", String.valueOf(myres));


            // Null covers every failure inside postLogin: no connection, an HTTP error status, or
            // a write error. All of them show the same toast.
            if (myres == null) {
                if (pd != null) {
                    pd.dismiss();
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {
                try {
                    JSONObject jobj = new JSONObject(myres);
                    // Status is compared as case-insensitive text, in order. The first of the five
                    // codes that matches shows its own alert and leaves the user on this screen.
                    if (jobj.getString("Status").equalsIgnoreCase("5001")) {

                        AlertDialogHelper.showAlert(LoginActivity.this, "Alert", "Please Check your UserID", true);

                    } else if (jobj.getString("Status").equalsIgnoreCase("5002")) {

                        AlertDialogHelper.showAlert(LoginActivity.this, "Alert", "Please Check your Password", true);

                    } else if (jobj.getString("Status").equalsIgnoreCase("5003")) {
                        AlertDialogHelper.showAlert(LoginActivity.this, "Alert", "Wrong IMEI No", true);
                    } else if (jobj.getString("Status").equalsIgnoreCase("5004")) {
                        AlertDialogHelper.showAlert(LoginActivity.this, "Alert", "IMEI no is valid but not approved", true);
                    } else if (jobj.getString("Status").equalsIgnoreCase("5005")) {
                        // For this code the alert shows the server's Message field instead of
                        // fixed text.
                        AlertDialogHelper.showAlert(LoginActivity.this, "Alert", jobj.getString("Message"), true);

                    } else if (Integer.parseInt(jobj.getString("PwdDays")) >= 15) {
                        // Reached only when Status matches none of the five codes. For example,
                        // PwdDays "20" parses to 20, which is at least 15, so this prompt appears;
                        // "14" goes on to the success branch. A non-numeric value throws
                        // NumberFormatException, which the catch below absorbs without showing
                        // anything.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setTitle("Alert");
                        // The prompt cannot be dismissed. OK opens ChangePasswordActivity without
                        // finishing this screen, so the user can return here.
                        builder.setCancelable(false);
                        builder.setMessage("please update password");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {

                                // Read when OK is pressed, not when the login was sent, so edits
                                // made meanwhile are what get passed on.
                                String empId = et_empID.getText().toString().trim();
                                String version = tv_version.getText().toString().trim();
                                Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                                intent.putExtra("strEmpID", empId);
                                intent.putExtra("strVersion", version);
                                startActivity(intent);

                            }
                        });
                        builder.show();

                    } else {
                        // Every field is read before the editor is created. A reply missing any of
                        // these keys throws JSONException before anything is written, so
                        // preferences are never partly updated.
                        employeeCode = jobj.getString("Empcd");
                        branchCode = jobj.getString("CurrBrcd");
                        String empName = jobj.getString("Name");
                        String yes = jobj.getString("IsFinance");
                        String salesman = jobj.getString("IsSalesMan");
                        String officeAddress = jobj.getString("Branch_Address");
                        String officeLatitude = jobj.getString("Branch_Lat");
                        String officeLongitude = jobj.getString("Branch_Long");
                        String attendanceRadius = jobj.getString("Branch_Radious");
                        String profilePic = jobj.getString("UserImage");

                        // EMPLOYEE_CODE is the key onCreate checks to skip this screen on later
                        // launches. The other keys are plain strings used elsewhere.
                        SharedPreferences.Editor edit = ApplicationClass.getInstance().getPreferences().edit();
                        edit.putString(PrefKeys.EMPLOYEE_CODE, employeeCode);
                        edit.putString("Currbrcd", branchCode);
                        edit.putString("empcName", empName);
                        edit.putString("YES", yes);
                        edit.putString("Salesman", salesman);

                        edit.putString("OfficeAddress", officeAddress);
                        edit.putString("OfficeLatitude", officeLatitude);
                        edit.putString("OfficeLongitude", officeLongitude);
                        edit.putString("AttendanceRadius", attendanceRadius);
                        edit.putString("UserProfileImage", profilePic);
                        // commit writes synchronously, so the values are stored before the next
                        // activity starts.
                        edit.commit();

                        Intent i = new Intent();
                        i.setClass(LoginActivity.this, Activity_Navigation_Drawer.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        // Removes the login screen from the back stack. The progress dialog is
                        // still dismissed below.
                        finish();

                    }

                } catch (JSONException | NumberFormatException e) {
                    // Parse and number errors are only logged, so the user sees no message and
                    // stays on the screen.
                    e.printStackTrace();
                }

            }
            // Runs on every branch, so the progress dialog closes whether the reply was shown as
            // an alert, a prompt or a success.
            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Connectivity is checked again because it can change between the click and execution.
            // When offline, no progress dialog is shown and url stays null.
            if (NetworkUtils.isOnline(LoginActivity.this)) {
                pd = ProgressDialog.show(LoginActivity.this,
                        "Login", "Please Wait....");
                // Back can dismiss the progress dialog, but the task keeps running and its result
                // is still handled.
                pd.setCancelable(true);
                url = "https://api.company.example/V13/service.svc/EmployeeLogin";
                Log.i("**URL For Login**", " =  " + url);
            } else {
                Toast.makeText(LoginActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Reads line by line and appends a newline after each line, so a body of {"a":1} comes back as
     * {"a":1} followed by a newline, which JSONObject accepts. A read error is logged and whatever
     * was read so far is returned.
     */
    public static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in every case, including after a read error, so callers
                // must not read it afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * A service counts as running only when its class name is the tracking service's.
     */
    private boolean isTrackingServiceRunning() {
        // Since Android 8 getRunningServices reports only the caller's own services, which is
        // enough for this check.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so another class with the same simple name
            // does not match.
            if (GPS_Tracking_Service.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

        /**
         * Called from checkLocationServices only when a location provider is on. The
         * running-service check keeps each resume from starting the service again.
         */
        private void startTrackingService() {
            if (!isTrackingServiceRunning()) {
                Log.d("", ">>>starting service");
                Intent intent = new Intent(this, GPS_Tracking_Service.class);
                startService(intent);
            } else {
                Log.d("", ">>>service already started");
            }
        }

    /**
     * Kept so that repeated checks from onResume and onActivityResult do not stack several alerts.
     */
    private AlertDialog gpsDialog;

    private void checkLocationServices() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Prompts only when both GPS and network providers are off; either one being on is enough
        // to start tracking.
        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) && !(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            // Returns early while the alert is showing, so a second check does not create a new
            // one.
            if (gpsDialog != null && gpsDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (gpsDialog != null) {
                        gpsDialog.dismiss();
                    }
                    // Request code 0 makes onActivityResult run this check again after the user
                    // leaves settings.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                }
            });

            gpsDialog = builder.create();
            gpsDialog.setTitle("Alert");
            // Non-cancelable with a single button, so the user can only continue by going to
            // settings.
            gpsDialog.setCancelable(false);
            gpsDialog.setMessage("Please enable location services to find your current location.");
            gpsDialog.show();
        } else {
            // Location services are enabled, start the tracking service
            startTrackingService();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored because the providers are re-read directly. onResume also
        // runs on return, and the isShowing guard keeps that double check to one alert.
        if (requestCode == 0) {
            checkLocationServices();
        }
    }
    @Override
    public void onBackPressed() {

        // Sends the user to the home screen, then ends the whole process rather than just
        // finishing this activity.
        Intent setIntent = new Intent();
        setIntent.setAction(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setIntent);

        //Additionally close the application
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Shown on every creation, including when a stored code sends the user straight to the
        // drawer below.
        showPrivacyDialog();

        dialog_details = findViewById(R.id.dialog_details);

        // A per-device identifier from secure settings, used only for display.
        this.android_id = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        dialog_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhoneDetailsDialog();
            }
        });
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The default is employeeCode, which is still null here, so the condition holds only when
        // an earlier login saved a code.
        if (ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, employeeCode) != null) {

            Intent intent = new Intent(LoginActivity.this, Activity_Navigation_Drawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish does not return from onCreate, so the views below are still set up before the
            // activity closes.
            finish();
        }


        et_empID = findViewById(R.id.et_empID);
        et_password = findViewById(R.id.et_password);
        btn_proceed = findViewById(R.id.btn_proceed);
        tv_version = findViewById(R.id.tv_version);
        // The same label text is later sent as Version in the request and passed to the
        // password-change screen.
        tv_version.setText(DeviceInfoUtils.getAppVersion(LoginActivity.this));


        // Sets the initial state; the text watchers recompute it after every edit.
        if ((et_empID.getText().toString().length() == 0)
                && (et_password.getText().toString().length() == 0)) {
            btn_proceed.setEnabled(false);
        }

        et_empID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to either field, so the button tracks both fields
                // together.
                updateLoginButtonState();
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });


        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed here, but the button state uses untrimmed lengths. An ID of
                // three spaces therefore enables the button, yet the check below sends nothing.
                String empID = et_empID.getText().toString().trim();
                String password = et_password.getText().toString().trim();

                // Checked on every press, because the permissions can be revoked while the app is
                // open.
                int hasPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int hasphone_Permission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);



                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    //location permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //user sees the explaination, try again to request the permission
                        Toast.makeText(LoginActivity.this, "The permission (LOCATION) to get BLE location data is required", Toast.LENGTH_SHORT).show();
                        // Both branches make the same request with code 1; the only difference is
                        // the toast.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    } else {
                        //user does not see the explaination, the first time the dialog appears or
                        //user checks never show again
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    }
                    // Login does not continue on its own after a grant; the user has to press
                    // proceed again.
                    return;
                }

                if (hasphone_Permission != PackageManager.PERMISSION_GRANTED) {
                    //phone state permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                        //user sees the explaination, try again to request the permission
                        Toast.makeText(LoginActivity.this, "The permission (PHONE CALL) to get IMEI No is required", Toast.LENGTH_SHORT).show();
                    }

                    // Requested on every press while phone state is missing, then the press ends
                    // without logging in.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            1);

                    return;
                }

                // An offline press only shows a toast; no token is fetched and no task starts.
                if (!NetworkUtils.isOnline(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();

                } else {

                    // A trimmed ID or password that is empty falls through silently, with no
                    // message.
                    if (empID.length() > 0 && password.length() > 0) {
                        // The token is fetched asynchronously. LoginTask is created only in the
                        // success callback, so a failed fetch ends the login attempt with just a
                        // log entry.
                        FirebaseMessaging.getInstance()
                                .getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(Task<String> task) {

                                        if (!task.isSuccessful()) {
                                            Log.e("Firebase", "Fetching FCM registration token failed", task.getException());
                                            System.out.println("Fetching FCM registration token failed");

                                            return;
                                        }

                                        //noinspection ConstantConditions
                                        String token = task.getResult();
                                        System.out.println(token);
                                        Log.d("Custom_Alert_builder", token);

                                        // The argument array is empty because doInBackground
                                        // ignores its parameters.
                                        new LoginTask(LoginActivity.this,
                                                empID, password, token).execute(new Context[0]);
                                    }
                                });

                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and after each return from settings, so tracking starts as soon as
        // a provider is enabled.
        checkLocationServices();
    }

    /**
     * Uses raw lengths. For example, ID "A1" with an empty password disables the button; once both
     * have at least one character it is enabled.
     */
    public void updateLoginButtonState() {
        boolean isEmpIdValid = et_empID.getText().toString().length() > 0;
        boolean isPasswordValid = et_password.getText().toString().length() > 0;

        if (isEmpIdValid && isPasswordValid) {
            btn_proceed.setEnabled(true);
        } else {
            btn_proceed.setEnabled(false);
        }
    }

    /**
     * Runs on LoginTask's background thread. It builds a JSON body from the entered ID and
     * password, the version label, the token and a device ID from DeviceInfoUtils, posts it, and
     * returns the body read back.
     */
    public String postLogin(String postUrl, String empID, String passwordString, String token) {
        try {
            String versionName = tv_version.getText().toString();
            String imeiID = DeviceInfoUtils.getDeviceId(LoginActivity.this);
            URL url = new URL(postUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            JSONObject obj = new JSONObject();
            obj.put("Empcd", empID);
            obj.put("Password", passwordString);
            obj.put("Version", versionName);
            // Imeino is always sent empty; the device identifier goes in DeviceID.
            obj.put("Imeino", "");
            obj.put("DeviceToken", token);
            obj.put("DeviceID", imeiID);


            // Log the request without the password
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("Password");
            Log.d("Obj.ToString message: ", logObj.toString());

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-type", "application/json");
            urlConnection.setDoOutput(true);
            // Method, headers and output mode must all be set before connecting; they cannot be
            // changed afterwards.
            urlConnection.connect();

            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            out.write(obj.toString().getBytes());

            out.flush();
            // HttpURLConnection throws IOException here for error statuses such as 404 or 500, so
            // those replies end in the catch and return null.
            InputStream in = urlConnection.getInputStream();

            if (in != null) {
                // readStream closes the stream it is given once reading ends.
                responseText = readStream(urlConnection.getInputStream());
                Log.i("Result", responseText);
            }
            in.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from building the URL to reading the reply, gives null, which
            // LoginTask reports as a connection error.
            return null;
        }
        // The result is the shared responseText field, not a local. If the request throws, the
        // caller gets null.
        return responseText;
    }

}
