/*
 * Lets an employee, or a team member entered by id, punch attendance in or out from a phone.
 * onCreate reads the employee data from the app preferences, wires the views and the Play services
 * location client, then runs EmployeeSummaryTask. Its JSON reply sets the timeout, late, early and
 * worksheet flags, picks which panels show, and calls fetchCurrentLocation. That call stores the
 * device coordinates and starts ReverseGeocodeTask, which shows the address and opens the
 * outside-attendance panel beyond the allowed radius. The punch buttons run submitPunchIn or
 * submitPunchOut, which check the visible inputs against those flags and start PunchTask;
 * PunchTask posts everything through sendPunchRequest and reloads the screen on success.
 */
package BrameLor;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.DeviceInfoUtils;
import app.ui.dialogs.SoundAlertDialog;

import preferences.PrefKeys;

import app.api.NetworkUtils;

import database.AttendanceDatabase;

import RenbeRen.Activity_Navigation_Drawer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.tasks.OnSuccessListener;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.gms.location.LocationRequest;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single onLocationChanged(Location) method satisfies both the platform and the Play services
 * listener interfaces, and its body is empty. Fixes from either source are therefore dropped;
 * latitude and longitude change only inside fetchCurrentLocation. The activity is also its own
 * GoogleApiClient callback target, so connect and disconnect in onStart and onStop drive
 * onConnected and onConnectionFailed.
 */
public class AttendanceActivity extends FragmentActivity implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    public final int mode = 1;
    /**
     * Code used in requesting runtime permissions.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Used both for Play services resolution activities and for the error dialog. onActivityResult
     * matches it with the literal 9000, so the constant and that case label must stay equal.
     */
    private static final int GEOFENCE_LOCATION_REQUEST_CODE = 9000;

    /**
     * Whether location updates were requested; saved in the shared preferences on pause.
     */
    boolean updatesRequested = false;

    /**
     * Static, so every instance of this activity shares the value and it outlives a restart.
     * submitPunchIn sets it to false on each failed check and to true once the checks pass.
     */
    public static boolean punchInAllowed;
    /**
     * Set only by submitPunchOut. An OFFICIAL reason whose early and worksheet flags match none of
     * that method's branches leaves the previous value untouched, and that value then decides
     * whether the punch is sent.
     */
    public static boolean punchOutAllowed;
    /**
     * Set to true only when a salesman with a pending yesterday timeout submits a punch in.
     * Nothing in this class reads it back.
     */
    public static boolean outPunchPending;

    /**
     * Set to "IN" or "OUT" by the button handlers just before validation. PunchTask reads it when
     * building the success text, for example "You Have Successfully Punch OUT".
     */
    public static String punchType = "";

    /**
     * These hold "Y" or "N" as copied from the summary reply, or "" when the reply lacked the key
     * or has not arrived yet. The validators treat "" like a "no" in most branches, so punching
     * before the summary loads skips the extra reason checks.
     */
    private String timeOutFlag = "", inPunchedFlag = "", outPunchedFlag = "", lateFlag = "", earlyFlag = "",
            worksheetFlag = "", pendingRemark = "", lastResponse = "";
    /**
     * Provides access to the Fused Location Provider API.
     */
    private GoogleApiClient mApiClient;

    /**
     * Built in onCreate and passed to every requestLocationUpdates call. It only affects the Play
     * services updates, whose fixes are discarded by the empty onLocationChanged.
     */
    private LocationRequest mLocationRequest;
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    LocationManager locationManager;
    private LocationListener passiveListener;

    private RelativeLayout punchInLayout, punchOutLayout, timeOutLayout, lateReasonLayout, earlyLeaveLayout,
            worksheetLayout, reasonLayout;
    private Button punchInButton, punchOutButton, actionButton;
    private TextView extraTimeView, punchOutTimeView, punchInTimeView, lateLabel, lateTimeView, reasonLabel,
            leaveEarlyView, punchOutHourView, leaveAppliedView;
    TextView noticeView;
    private TextView titleView;
    /**
     * Free-text reasons. The validators trim each one and reject it below 25 characters, so 24
     * typed letters plus padding spaces still fail.
     */
    private EditText yesterdayLogoutReason, lateReason, earlyLeaveReason, worksheetRemark;
    private Spinner hoursSpinner, minutesSpinner, reasonSpinner;
    /**
     * Filled by the punch button handlers from the late or early reason box, or set to "", before
     * validation runs. It is then sent as Late_Early_Reason.
     */
    private String reasonText;

    private EditText quotationInput, leadInput, referenceInput, newCustomerInput;
    private TextView officeTimeInput, marketTimeInput;
    /**
     * These are sent as salesman activity fields in every punch request. They keep "" unless
     * submitPunchOut manages to read its input views.
     */
    private String quotationSubmission = "", leadGeneration = "", referenceCollection = "", newCustomerStarted = "",
            officeTime = "", marketTime = "";

    /** TEAM MEMBER VIEWS START **/
    private boolean isTeamMemberMode = false;
    private EditText teamMemberIdField;
    private TextView teamPhotoLabel;
    private ImageView selfiePhotoView, teamMemberSearchButton, toggleTeamMemberButton;
    private LinearLayout teamMemberAddLayout, teamMemberDetailsLayout, teamPhotoLayout;
    /**
     * Copied from the id field by each EmployeeSummaryTask constructor. When it is non-empty,
     * sendPunchRequest uses it as Empcd in team mode, and the selfie view lets a photo be taken.
     */
    private String teamMemberId = "";
    /**
     * Filled by camera result 8. An empty value blocks both punch directions while team mode is
     * on.
     */
    private String teamMemberPhotoBase64 = "";
    /**
     * Starts false and changes only in onRequestPermissionsResult. If the system wants a rationale
     * shown, requestCameraPermission makes no request, so the flag stays false and the camera
     * buttons keep re-asking.
     */
    private boolean cameraPermissionGranted = false;
    /** TEAM MEMBER VIEWS END **/

    /** OUTSIDE/CAMERA VIEWS START **/
    private LinearLayout outsideLayout;
    private Spinner outsideReasonSpinner;
    private EditText outsideRemarkField;
    TextView outsideCameraView;
    ImageView outsidePhotoView;
    /**
     * outsideReasonIndex is the outside spinner position. Position 0 is treated as "nothing
     * chosen" by both validators.
     */
    private int initialMode = 1, outsideVisibility = 0, outsideReasonIndex = 0;
    /**
     * Filled by camera result 7 and sent as Outside_Attendance_Image only while the outside panel
     * is shown.
     */
    private String outsidePhotoBase64 = "";
    /** OUTSIDE/CAMERA VIEWS END **/

    /** EMPLOYEE/LOCATION VIEWS START **/
    private TextView employeeNameView, officeAddressView, mapLinkView, punchAddressView, userIdView;
    private CardView summaryCard;
    /**
     * responseBody is written by sendSummaryRequest and sendPunchRequest on background threads and
     * returned from there. collectionId comes from the summary key ColID and is sent back
     * unchanged in each punch.
     */
    private String responseBody = "", employeeId = "", employeeName, salesmanFlag = "", ipAddress,
            leaveApplied = "", collectionId;
    String voiceMessage;
    boolean firstLoad = true;

    /**
     * A latitude and longitude of exactly 0 mean "no fix yet", and both validators refuse to punch
     * in that state. The office coordinates are parsed from the preferences when the summary reply
     * arrives.
     */
    private double latitude = 0, longitude = 0, officeLatitude = 0, officeLongitude = 0;
    /**
     * Both values are in meters. showAddress compares them, and a distance strictly greater than
     * the radius counts as outside the office.
     */
    private float distanceToOffice = 0, attendanceRadius = 0;
    private String newVisitCount = "", followupVisitCount = "", courtesyVisitCount = "";
    private String pendingTag = "";
    /** EMPLOYEE/LOCATION VIEWS END **/

    private void openOutsideCamera() {
        Intent camIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(camIntent, 7);
    }

    /**
     * Request code 8 routes the result to the team-photo case of onActivityResult, which fills
     * teamMemberPhotoBase64.
     */
    private void openTeamPhotoCamera() {
        Intent camIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(camIntent, 8);
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so the user must answer. "Yes" opens the
     * system location settings, and the screen does not recheck GPS until Play services connects
     * again.
     */
    private void showGpsDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        AttendanceActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads line by line and adds "\n" after each line, so a body "a\nb" comes back as "a\nb\n".
     * An IOException partway through returns the text read so far. The finally block always closes
     * the stream.
     */
    public static String readStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Asks only when no rationale is due. The answer arrives in onRequestPermissionsResult, which
     * updates cameraPermissionGranted; when a rationale is due, nothing happens at all.
     */
    private void requestCameraPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * distanceBetween writes the distance in meters to results[0] and the initial bearing to
     * results[1]. Only the distance is returned.
     */
    private float distanceInMeters(double originLat, double originLng, double destLat, double destLng) {
        float[] results = new float[2];
        Location.distanceBetween(originLat, originLng, destLat, destLng, results);
        return results[0];
    }

    /**
     * Uses the last cached fix and never requests a fresh one. The coordinates are stored only
     * when the office coordinates are already known, which is why this runs from the summary reply
     * after they are parsed.
     */
    private void fetchCurrentLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Bails out only when both location permissions are missing, since either one lets
        // getLastLocation work. The permission answer does not retry this call; a later summary
        // reload does.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AttendanceActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, "The permission to get BLE location data is required", Toast.LENGTH_SHORT)
                        .show();
            } else {
                requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST_CODE);
            }
            return;
        }
        // The listener is bound to this activity, so the Tasks library removes it when the
        // activity stops. A null result, for example on a device with no cached fix, leaves every
        // field and view untouched.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Got last known location. In some rare situations this can be null.
                if (result != null) {
                    Location location = (Location) result;
                    // If any of the four coordinates is exactly 0, latitude and longitude keep
                    // their old values. Both validators then keep reporting that the location is
                    // not found.
                    if (officeLatitude != 0 && officeLongitude != 0 && location.getLatitude() != 0 && location.getLongitude() != 0) {
                        distanceToOffice = distanceInMeters(officeLatitude, officeLongitude, location.getLatitude(), location.getLongitude());
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // Geocoding blocks, so it runs on the AsyncTask worker. The address text,
                        // the distance and the outside-panel decision are all applied in its
                        // onPostExecute.
                        new ReverseGeocodeTask(AttendanceActivity.this).execute(new Location[]{location});
                    } else {
                        punchAddressView.setText("Unable to fetch current location");
                    }
                }
            }
        });
    }

    /**
     * Wires the outside-attendance inputs only; whether the panel shows is decided later by
     * showAddress from the measured distance.
     */
    private void initOutsideViews() {
        outsideLayout = findViewById(R.id.outside_location_view);

        outsideReasonSpinner = findViewById(R.id.outside_reason_text);
        outsideRemarkField = findViewById(R.id.outside_remark_value);
        outsideCameraView = findViewById(R.id.photo_header);
        outsidePhotoView = findViewById(R.id.photo_image);
        // Keeps the chosen position so the validators can test for 0 without reading the spinner.
        outsideReasonSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                outsideReasonIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Asks for the camera up front so the first tap on the header or photo can usually open
        // the camera right away.
        requestCameraPermission();

        // The header text and the photo view both start capture code 7. Without permission they
        // re-ask instead.
        outsideCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraPermissionGranted) {
                    openOutsideCamera();
                } else {
                    requestCameraPermission();
                }
            }
        });
        outsidePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraPermissionGranted) {
                    openOutsideCamera();
                } else {
                    requestCameraPermission();
                }
            }
        });
    }

    /**
     * When onCreate started in team mode from an intent extra, the details panel opens prefilled
     * with that id, since employeeId holds the extra at this point. The toggle is hidden so the
     * mode cannot be switched off on that instance.
     */
    private void initTeamMemberViews() {
        teamMemberIdField = findViewById(R.id.team_member_id_input);
        teamMemberAddLayout = findViewById(R.id.add_team_layout);
        teamPhotoLabel = findViewById(R.id.team_photo_label);
        selfiePhotoView = findViewById(R.id.team_photo_image);
        teamPhotoLayout = findViewById(R.id.teamPhotoLayout);
        teamMemberSearchButton = findViewById(R.id.search_team_image);
        toggleTeamMemberButton = findViewById(R.id.add_team_image);
        teamMemberDetailsLayout = findViewById(R.id.team_details_layout);

        if (isTeamMemberMode) {
            teamMemberDetailsLayout.setVisibility(View.VISIBLE);
            teamMemberIdField.setText(employeeId);
            toggleTeamMemberButton.setVisibility(View.GONE);
        }

        requestCameraPermission();

        teamPhotoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraPermissionGranted) {
                    openTeamPhotoCamera();
                } else {
                    requestCameraPermission();
                }
            }
        });
        selfiePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // teamMemberId is empty until an EmployeeSummaryTask has read the id field. Typing
                // an id is not enough, so the user must reload before taking the photo.
                if (!teamMemberId.isEmpty()) {
                    if (cameraPermissionGranted) {
                        openTeamPhotoCamera();
                    } else {
                        requestCameraPermission();
                    }
                } else {
                    AlertDialogHelper.showAlert(AttendanceActivity.this, "Alert", "Please reload to get the latest data.", true);
                }
            }
        });
        // A blank or whitespace-only id is ignored. Otherwise the screen restarts so onCreate can
        // treat the typed id as the employee.
        teamMemberSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String empCode = teamMemberIdField.getText().toString().trim();
                if (!empCode.isEmpty()) {
                    restartWithTeamMember();
                }
            }
        });
        // Turning team mode off also clears the id field. The next EmployeeSummaryTask then falls
        // back to the signed-in employee's id.
        toggleTeamMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTeamMemberMode) {
                    teamMemberDetailsLayout.setVisibility(View.VISIBLE);
                    toggleTeamMemberButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    isTeamMemberMode = true;
                } else {
                    isTeamMemberMode = false;
                    teamMemberDetailsLayout.setVisibility(View.GONE);
                    toggleTeamMemberButton.setImageResource(android.R.drawable.ic_input_add);
                    teamMemberIdField.setText("");
                }
            }
        });
    }

    /**
     * finish comes before startActivity, and animations are disabled on both sides, so the swap
     * looks like an in-place reload. The new instance picks up team_member_id in onCreate and
     * starts in team mode.
     */
    private void restartWithTeamMember() {
        Intent intent = new Intent(AttendanceActivity.this,AttendanceActivity.class);
        intent.putExtra("team_member_id", teamMemberIdField.getText().toString().trim());
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * A null dialog means Play services offers none for that error code, and then nothing is
     * shown. Otherwise the dialog is handed to ErrorDialogFragment, whose onCreateDialog returns
     * it.
     */
    private void showPlayServicesErrorDialog(int errorCode) {
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, GEOFENCE_LOCATION_REQUEST_CODE);
        if (errorDialog != null) {
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            errorFragment.setDialog(errorDialog);
            errorFragment.showDialogFragment(getSupportFragmentManager(), "LocationSample");
        }
    }

    /**
     * Needs either location permission and a connected mApiClient. The callers are onConnected and
     * the passive listener's onProviderEnabled, which is registered only after connection.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mApiClient, mLocationRequest, this);
        }
    }

    /**
     * The Play services call needs a connected client, which is why onStop checks isConnected
     * first.
     */
    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mApiClient, this);
    }

    /**
     * Each failed check shows an alert, clears punchInAllowed and returns, so only one problem is
     * reported per tap. The checks run in a fixed order: location fix, team member id and photo,
     * outside reason, remark and photo, and then the timeout and late matrix.
     */
    private void submitPunchIn() {
        // The spinner must hold items, or getSelectedItem returns null. The text is upper-cased
        // before comparison, so an entry "Official" becomes "OFFICIAL" and then attendance type
        // "O".
        String reason = reasonSpinner.getSelectedItem().toString().trim().toUpperCase();
        String attendanceType;
        if (reason.equals("PERSONAL")) {
            attendanceType = "P";
        } else if (reason.equals("OFFICIAL")) {
            earlyLeaveReason.setVisibility(View.VISIBLE);
            attendanceType = "O";
        } else {
            attendanceType = "";
        }
        if (latitude == 0 && longitude == 0) {
            AlertDialogHelper.showAlert(this, "Alert", "Location is not found. Reload the screen to fetch location", true);
            punchInAllowed = false;
            return;
        }
        if (isTeamMemberMode) {
            if (teamMemberIdField.getText().toString().trim().isEmpty()) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter Team Member ID.", true);
                punchInAllowed = false;
                return;
            }
            if (teamMemberPhotoBase64.isEmpty()) {
                AlertDialogHelper.showAlert(this, "Alert", "Please add Team Member photo.", true);
                punchInAllowed = false;
                return;
            }
        }
        // isShown is true only if the panel and every ancestor are visible, so these checks follow
        // the decision made in showAddress.
        if (outsideLayout.isShown()) {
            if (outsideReasonIndex == 0) {
                AlertDialogHelper.showAlert(this, "Alert", "Please select Outside Reason.", true);
                punchInAllowed = false;
                return;
            }
            // Trimming comes first, so 25 characters must remain after removing leading and
            // trailing spaces.
            if (outsideRemarkField.getText().toString().trim().length() < 25) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter Outside Reason at least 25 character.", true);
                punchInAllowed = false;
                return;
            }
            if (outsidePhotoBase64.isEmpty()) {
                AlertDialogHelper.showAlert(this, "Alert", "Please add Photo.", true);
                punchInAllowed = false;
                return;
            }
        }
        // timeOutFlag "Y" requires yesterday's logout time and a reason of at least 25 characters.
        // lateFlag "Y" requires a reason choice and a late reason of 25 characters, except for
        // PERSONAL. Both "Y" applies all checks. Any other pair, including two empty flags, passes
        // with no extra input.
        if (timeOutFlag.equalsIgnoreCase("Y") && lateFlag.equalsIgnoreCase("Y")) {
            if (reason.equals("SELECT")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please Select Reason.", true);
                punchInAllowed = false;
                return;
            }
            // "HH" and "MM" are the placeholder entries. Leaving either spinner on its placeholder
            // counts as no time entered.
            if (hoursSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("HH")
                    || minutesSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("MM")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter Yesterday Logout Time.", true);
                punchInAllowed = false;
                return;
            }
            if (yesterdayLogoutReason.getText().toString().trim().length() < 25) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter reason for Yesterday logout.", true);
                punchInAllowed = false;
                return;
            }
            if (lateReason.getText().toString().trim().length() < 25 && !reason.equals("PERSONAL")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter Late reason atleast 25 character .", true);
                punchInAllowed = false;
                return;
            }
            punchInAllowed = true;
        } else if (timeOutFlag.equalsIgnoreCase("N") && lateFlag.equalsIgnoreCase("Y")) {
            if (reason.equals("SELECT")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please Select Reason.", true);
                punchInAllowed = false;
                return;
            }
            if (lateReason.getText().toString().trim().length() < 25 && !reason.equals("PERSONAL")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please Enter Late Reason atleast 25 character.", true);
                punchInAllowed = false;
                return;
            }
            punchInAllowed = true;
        } else if (timeOutFlag.equalsIgnoreCase("Y") && (lateFlag.equalsIgnoreCase("N") || lateFlag.equalsIgnoreCase(""))) {
            if (hoursSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("HH")
                    || minutesSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("MM")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please Enter Yesterday Logout Time.", true);
                punchInAllowed = false;
                return;
            }
            if (yesterdayLogoutReason.getText().toString().trim().length() < 25) {
                AlertDialogHelper.showAlert(this, "Alert", "Please Enter Reason For Yesterday Logout atleast 25 character.", true);
                punchInAllowed = false;
                return;
            }
            punchInAllowed = true;
        } else {
            punchInAllowed = true;
        }
        // Each failed check above returns and every other path sets punchInAllowed to true, so
        // execution reaches here only with it true. All three branches start the same IN task; a
        // salesman with a pending timeout also sets outPunchPending.
        if ("Y".equals(salesmanFlag)) {
            if (timeOutFlag.equalsIgnoreCase("Y")) {
                outPunchPending = true;
                if (punchInAllowed) {
                    // The Context array is only there to satisfy execute; doInBackground ignores
                    // its params.
                    new PunchTask(this, employeeId, "IN", reasonText, ipAddress, attendanceType).execute(new Context[0]);
                }
            } else if (punchInAllowed) {
                new PunchTask(this, employeeId, "IN", reasonText, ipAddress, attendanceType).execute(new Context[0]);
            }
        } else if (punchInAllowed) {
            new PunchTask(this, employeeId, "IN", reasonText, ipAddress, attendanceType).execute(new Context[0]);
        }
    }

    /**
     * Uses the same location, team and outside checks as submitPunchIn, but those failures clear
     * punchInAllowed. After them, the branch taken depends on the reason choice and on the early
     * and worksheet flags.
     */
    private void submitPunchOut() {
        String reason = reasonSpinner.getSelectedItem().toString().trim().toUpperCase();
        try {
            quotationSubmission = quotationInput.getText().toString();
            leadGeneration = leadInput.getText().toString();
            referenceCollection = referenceInput.getText().toString();
            newCustomerStarted = newCustomerInput.getText().toString();
            officeTime = officeTimeInput.getText().toString();
            marketTime = marketTimeInput.getText().toString();
        } catch (Exception e) {
            // These input views are never initialized on this screen
        }
        // Example: "PERSONAL" gives "P", "OFFICIAL" gives "O", and "SELECT" or any other entry
        // gives "".
        String attendanceType = reason.equals("PERSONAL") ? "P" : reason.equals("OFFICIAL") ? "O" : "";
        if (latitude == 0 && longitude == 0) {
            AlertDialogHelper.showAlert(this, "Alert", "Location is not found. Reload the screen to fetch location", true);
            punchInAllowed = false;
            return;
        }
        if (isTeamMemberMode) {
            if (teamMemberIdField.getText().toString().trim().isEmpty()) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter Team Member ID.", true);
                punchInAllowed = false;
                return;
            }
            if (teamMemberPhotoBase64.isEmpty()) {
                AlertDialogHelper.showAlert(this, "Alert", "Please add Team Member photo.", true);
                punchInAllowed = false;
                return;
            }
        }
        if (outsideLayout.isShown()) {
            if (outsideReasonIndex == 0) {
                AlertDialogHelper.showAlert(this, "Alert", "Please select Outside Reason.", true);
                punchInAllowed = false;
                return;
            }
            if (outsideRemarkField.getText().toString().trim().length() < 25) {
                AlertDialogHelper.showAlert(this, "Alert", "Please enter Outside Reason at least 25 character.", true);
                punchInAllowed = false;
                return;
            }
            if (outsidePhotoBase64.isEmpty()) {
                AlertDialogHelper.showAlert(this, "Alert", "Please add Photo.", true);
                punchInAllowed = false;
                return;
            }
        }
        // With no reason chosen, an early leave cannot proceed at all. Otherwise only a
        // 25-character worksheet remark is needed when the worksheet flag is "Y".
        if (reason.equals("SELECT")) {
            if (earlyFlag.equalsIgnoreCase("Y")) {
                AlertDialogHelper.showAlert(this, "Alert", "Please Select Reasone.", true);
                punchOutAllowed = false;
                return;
            }
            if (worksheetFlag.equalsIgnoreCase("Y")) {
                if (worksheetRemark.getText().toString().trim().length() < 25) {
                    AlertDialogHelper.showAlert(this, "Alert", "Please enter worksheet remark atleast 25 character.", true);
                    punchOutAllowed = false;
                    // Moves focus to the worksheet panel so the missing remark is brought into
                    // view.
                    findViewById(R.id.worksheet_layout).requestFocus();
                    return;
                }
                punchOutAllowed = true;
            } else {
                punchOutAllowed = true;
            }
        } else if (reason.equals("PERSONAL")) {
            if (worksheetFlag.equalsIgnoreCase("Y")) {
                if (worksheetRemark.getText().toString().trim().length() < 25) {
                    AlertDialogHelper.showAlert(this, "Alert", "Please enter worksheet remark atleast 25 character.", true);
                    punchOutAllowed = false;
                    return;
                }
                punchOutAllowed = true;
            } else {
                punchOutAllowed = true;
            }
        } else if (reason.equals("OFFICIAL")) {
            // Official early leave needs a 25-character early reason, and a worksheet remark too
            // when that flag is "Y". With early "N" or "" and a worksheet flag other than "Y", no
            // branch matches and punchOutAllowed keeps its earlier value.
            if (earlyFlag.equalsIgnoreCase("Y") && worksheetFlag.equalsIgnoreCase("Y")) {
                if (earlyLeaveReason.getText().toString().trim().length() < 25) {
                    AlertDialogHelper.showAlert(this, "Alert", "Please enter reason for early Leave atleast 25 character.", true);
                    punchOutAllowed = false;
                    return;
                }
                if (worksheetRemark.getText().toString().trim().length() < 25) {
                    AlertDialogHelper.showAlert(this, "Alert", "Please enter worksheet remark atleast 25 character.", true);
                    punchOutAllowed = false;
                    return;
                }
                punchOutAllowed = true;
            } else if (earlyFlag.equalsIgnoreCase("N") && worksheetFlag.equalsIgnoreCase("Y")) {
                if (worksheetRemark.getText().toString().trim().length() < 25) {
                    AlertDialogHelper.showAlert(this, "Alert", "Please enter worksheet remark atleast 25 character.", true);
                    punchOutAllowed = false;
                    return;
                }
                punchOutAllowed = true;
                if (worksheetFlag.equalsIgnoreCase("N")) {
                    reasonSpinner.setVisibility(View.GONE);
                    reasonLabel.setVisibility(View.GONE);
                }
            } else if (earlyFlag.equalsIgnoreCase("Y") && (worksheetFlag.equalsIgnoreCase("N") || worksheetFlag.equalsIgnoreCase(""))) {
                if (earlyLeaveReason.getText().toString().trim().length() < 25) {
                    AlertDialogHelper.showAlert(this, "Alert", "Please Enter Early Reason  atleast of 25 Character.", true);
                    punchOutAllowed = false;
                    return;
                }
                punchOutAllowed = true;
            }
        } else {
            punchOutAllowed = true;
        }
        // At this point punchOutAllowed may still hold a value from an earlier tap (see the
        // OFFICIAL branch). That value alone decides whether an OUT task starts.
        if (punchOutAllowed) {
            new PunchTask(this, employeeId, "OUT", reasonText, ipAddress, attendanceType).execute(new Context[0]);
        }
    }

    /**
     * A resolvable failure launches the Play services fix-up screen, whose result returns to
     * onActivityResult under code 9000. Anything else goes to the error dialog path.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, GEOFENCE_LOCATION_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showPlayServicesErrorDialog(result.getErrorCode());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Runs after mApiClient.connect in onStart. Without any location permission it stops here.
     * With GPS off it only offers the settings dialog. Otherwise it registers a passive listener
     * and starts fused updates if updatesRequested was restored as true.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (mApiClient != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // If GPS is disabled, prompt the user to turn it on
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        } else {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Provider is present, feel free to proceed!
                passiveListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                    }

                    public void onProviderDisabled(String provider) {
                    }

                    public void onProviderEnabled(String provider) {
                        startLocationUpdates();
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                };
                // The passive provider with zero minimum time and distance gets fixes that other
                // apps request, at no extra power cost. Keeping the listener in a field lets
                // onStop unregister it.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, passiveListener);
                // onResume has already restored updatesRequested from the shared preferences by
                // the time connection callbacks usually arrive.
                if (updatesRequested) {
                    startLocationUpdates();
                }
            } else {
                Toast.makeText(this, "Network Provide Not Present! Atleast GPS or Mobile Internet To Be Active!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes each result by request code: 9000 only logs, 7 stores the outside photo, 8 stores the
     * team photo. Cancelled captures leave the earlier photo and its Base64 text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap img;
        switch (requestCode) {
            case 9000:
                if (resultCode == RESULT_OK) {
                    Log.d("LocationSample", getString(R.string.resolved));
                } else {
                    Log.d("LocationSample", getString(R.string.no_resolution));
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    // The camera app returns only a small thumbnail in the "data" extra. It is
                    // compressed to JPEG at quality 50, and Base64 flag 0 is DEFAULT, which wraps
                    // the text with line breaks.
                    img = (Bitmap) data.getExtras().get("data");
                    outsidePhotoView.setImageBitmap(img);
                    outsidePhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    img.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                    byte[] byteArray = bao.toByteArray();
                    outsidePhotoBase64 = Base64.encodeToString(byteArray, 0);
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    // Same encoding as case 7. The result lands in teamMemberPhotoBase64, which
                    // both validators require while team mode is on.
                    img = (Bitmap) data.getExtras().get("data");
                    selfiePhotoView.setImageBitmap(img);
                    selfiePhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    img.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                    byte[] byteArray = bao.toByteArray();
                    teamMemberPhotoBase64 = Base64.encodeToString(byteArray, 0);
                }
                // Falls through to the log below
            default:
                Log.d("LocationSample", getString(R.string.unknown_activity_request_code, requestCode));
                break;
        }
    }

    /**
     * Order matters here. employeeId must be settled before initTeamMemberViews prefills the id
     * field. The id field must exist before EmployeeSummaryTask's constructor reads it. The panels
     * start hidden so only the summary reply can reveal them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        // An extra marks this instance as team mode; restartWithTeamMember sets it. If the extra
        // is an empty string, the id falls back to the preference value while team mode stays on.
        if (intent != null && intent.hasExtra("team_member_id")) {
            employeeId = intent.getStringExtra("team_member_id");
            isTeamMemberMode = true;
        }
        if (employeeId.isEmpty())
            employeeId = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.employeeId, null);
        salesmanFlag = ApplicationClass.getInstance().getPreferences().getString("Salesman", null);
        employeeName = ApplicationClass.getInstance().getPreferences().getString("empcName", null);
        Log.i("activity_dash_board", "#### strEmployeeId ####" + employeeId);
        // Asks for location access at start-up. Its answer is ignored by
        // onRequestPermissionsResult, so a grant takes effect at the next summary reload.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, "The permission to get BLE location data is required", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST_CODE);
            }
        }

        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // Asks for updates every 5000 ms, accepts them as often as every 1000 ms, and 100 is the
        // value of LocationRequest.PRIORITY_HIGH_ACCURACY.
        mLocationRequest.setInterval(5000L);
        mLocationRequest.setPriority(100);
        mLocationRequest.setFastestInterval(1000L);

        // This default is overwritten in onResume from the shared preferences whenever the key
        // exists.
        updatesRequested = false;

        // Open Shared Preferences
        mPrefs = this.getSharedPreferences("com.example.android.location.SHARED_PREFERENCES", Context.MODE_PRIVATE);

        // Get an editor
        mEditor = mPrefs.edit();

        // Create a new Google API Client class to handle Google Play services
        mApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener
                (this).addApi(LocationServices.API).build();

        // Read once per screen and sent with every punch as In_out_IPAddr.
        ipAddress = DeviceInfoUtils.getIpAddress(true);
        Log.d("IP", "+++++ IP +++++" + ipAddress);

        // Getting LocationManager object from System Service LOCATION_SERVICE
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Get Titleview
        titleView = findViewById(R.id.title_text);
        if (isTeamMemberMode)
            titleView.setText("Team Member Attendance");
        else
            titleView.setText("Attendance");

        // The refresh button starts hidden. Its listener at the end of onCreate either restarts
        // for a team member or reloads the summary.
        actionButton = findViewById(R.id.action_button_id);
        actionButton.setVisibility(View.GONE);
        actionButton.setBackground(getResources().getDrawable(R.drawable.attendance_refresh_ic));

        // Get the TextViews
        employeeNameView = findViewById(R.id.empname_value);
        officeAddressView = findViewById(R.id.office_addres_value);
        punchAddressView = findViewById(R.id.punch_addres_value);
        mapLinkView = findViewById(R.id.map_link);
        userIdView = findViewById(R.id.userid_value);
        summaryCard = findViewById(R.id.empLocationLayoutID);

        // Get the Buttons
        ImageButton backButton = findViewById(R.id.back_button_id);
        ImageButton homeButton = findViewById(R.id.home_button_id);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceActivity.this.onBackPressed();
            }
        });
        // CLEAR_TOP returns to an existing navigation drawer instance, closing the activities
        // above it, this screen included.
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AttendanceActivity.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Opens a fixed maps page in whatever app handles the link. It does not pass the office or
        // device coordinates.
        mapLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open This Map
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.google.com/maps/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Punch In layout
        punchInLayout = findViewById(R.id.punch_in_layout);
        // Hidden until EmployeeSummaryTask decides from the reply which panel applies.
        punchInLayout.setVisibility(View.GONE);
        timeOutLayout = findViewById(R.id.timeout_layout);
        timeOutLayout.setVisibility(View.GONE);
        yesterdayLogoutReason = findViewById(R.id.yesterday_logout_reason);

        hoursSpinner = findViewById(R.id.hours_value);
        minutesSpinner = findViewById(R.id.minutes_value);
        lateLabel = findViewById(R.id.late_label);

        noticeView = findViewById(R.id.noticeID);
        punchOutTimeView = findViewById(R.id.timein_value);
        extraTimeView = findViewById(R.id.extra_hours_label);
        punchOutHourView = findViewById(R.id.out_hours_value);
        punchInTimeView = findViewById(R.id.in_hours_value);

        reasonLayout = findViewById(R.id.user_reason_layout);
        reasonSpinner = findViewById(R.id.reason_value);
        lateReasonLayout = findViewById(R.id.late_reason_layout);
        lateReasonLayout.setVisibility(View.GONE);
        lateReason = findViewById(R.id.user_reason);
        lateTimeView = findViewById(R.id.late_hours_value);

        punchInButton = findViewById(R.id.punch_in_button_id);
        leaveAppliedView = findViewById(R.id.leave_applied_label);

        // Checks connectivity before any validation. reasonText takes the late reason only when
        // the late flag is "Y". punchType must be set before submitPunchIn, since the success
        // message reads it later.
        punchInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isOnline(AttendanceActivity.this)) {
                    Toast.makeText(AttendanceActivity.this, "Internet Not Connected", Toast.LENGTH_SHORT).show();
                } else {
                    if (lateFlag.equalsIgnoreCase("Y")) {
                        reasonText = lateReason.getText().toString().trim();
                    } else {
                        reasonText = "";
                    }
                    if (timeOutFlag.equalsIgnoreCase("Y")) {

                    }
                    punchType = "IN";
                    submitPunchIn();
                }
            }
        });
        // Punch Out layout
        punchOutLayout = findViewById(R.id.punch_out_layout);
        punchOutLayout.setVisibility(View.GONE);
        earlyLeaveLayout = findViewById(R.id.early_leave_layout);
        earlyLeaveLayout.setVisibility(View.GONE);
        earlyLeaveReason = findViewById(R.id.early_leave_reason);

        leaveEarlyView = findViewById(R.id.leave_early_label);
        // Position 1 reveals both reason boxes. Any other position hides them but keeps the label
        // visible. reasonLabel is looked up further below, so a selection must not be delivered
        // before that lookup.
        reasonSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 1) {
                    earlyLeaveReason.setVisibility(View.VISIBLE);
                    lateReason.setVisibility(View.VISIBLE);
                    reasonLabel.setVisibility(View.VISIBLE);

                } else {
                    lateReason.setVisibility(View.GONE);
                    reasonLabel.setVisibility(View.VISIBLE);
                    earlyLeaveReason.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        worksheetLayout = findViewById(R.id.worksheet_layout);
        worksheetLayout.setVisibility(View.GONE);

        // This looks up the same view id again, so it returns the spinner that already holds the
        // listener set above.
        reasonSpinner = findViewById(R.id.reason_value);
        reasonLabel = findViewById(R.id.reason_label);
        // earlyFlag is still "" during onCreate, so this branch hides the spinner and label on
        // every start. The summary reply shows them again when the late or early flag is "Y".
        if (!earlyFlag.equalsIgnoreCase("Y")) {
            reasonSpinner.setVisibility(View.GONE);
            reasonLabel.setVisibility(View.GONE);
        } else {
            reasonSpinner.setVisibility(View.VISIBLE);
            reasonLabel.setVisibility(View.VISIBLE);
        }

        worksheetRemark = findViewById(R.id.worksheet_remark);
        punchOutButton = findViewById(R.id.punch_out_button_id);
        // Mirrors the punch-in handler: the early-leave text becomes reasonText only when
        // earlyFlag is "Y", and punchType becomes "OUT" before validation.
        punchOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isOnline(AttendanceActivity.this)) {
                    Toast.makeText(AttendanceActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                } else {

                    if (earlyFlag.equalsIgnoreCase("Y")) {
                        reasonText = earlyLeaveReason.getText().toString().trim();
                    } else {
                        reasonText = "";
                    }
                    punchType = "OUT";
                    submitPunchOut();
                }
            }
        });
        // Must run before the summary task, because its constructor reads teamMemberIdField. The
        // outside views must exist before any reply can reach showAddress.
        initTeamMemberViews();
        initOutsideViews();
        new EmployeeSummaryTask(this).execute(new Context[0]);

        // A team id that is typed but not yet loaded (teamMemberId empty) needs a restart so
        // onCreate treats it as the employee. Otherwise a plain summary reload is enough.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTeamMemberMode
                        && !teamMemberIdField.getText().toString().trim().isEmpty()
                        && teamMemberId.isEmpty()) {
                    restartWithTeamMember();
                } else new EmployeeSummaryTask(AttendanceActivity.this).execute(new Context[0]);
            }
        });
    }

    /**
     * The constructor runs on the UI thread and sets the outer teamMemberId from the id field as a
     * side effect. That value later decides the selfie gate and the Empcd sent with punches.
     */
    public class EmployeeSummaryTask extends AsyncTask {

        Context context;
        ProgressDialog progressDialog;
        String url, employeeId;

        public EmployeeSummaryTask(Context context) {
            teamMemberId = teamMemberIdField.getText().toString().trim();
            if (teamMemberId.isEmpty())
                this.employeeId = AttendanceActivity.this.employeeId;
            else
                this.employeeId = teamMemberId;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling inside onPreExecute keeps doInBackground from running and routes
            // completion to onCancelled. onPostExecute is skipped, so no progress dialog is left
            // open.
            if (!NetworkUtils.isOnline(AttendanceActivity.this)) {
                Toast.makeText(AttendanceActivity.this, "Internet not Connected", Toast.LENGTH_SHORT)
                        .show();
                cancel(true);
            } else {
                // Not cancellable, so the user waits for the reply. onPostExecute dismisses it on
                // every path.
                progressDialog = ProgressDialog.show(this.context, null, "Please Wait....");
                progressDialog.setCancelable(false);
                url = "https://attendance.example/V13/mobile.svc/EmployeeAttSummary";
                Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + url);
                RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.outer_layout);
                Animation animation2 = AnimationUtils.loadAnimation(AttendanceActivity.this, R.anim.abc_slide_in_bottom);
                mainLayout.setAnimation(animation2);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Sends the current coordinates, which are 0 on first load because the location is
            // fetched only after this reply.
            String responseBody = sendSummaryRequest(url, employeeId);
            return responseBody;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // null means sendSummaryRequest caught an exception, for example no network or an HTTP
            // error status.
            String responseBody = (String) object;
            if (responseBody == null) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {

                try {
                    // getString throws JSONException when a key is missing, and the catch below
                    // turns that into the server-error alert. Views updated before the missing key
                    // keep their new values.
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String empcId = jsonObject.getString("Empcd");
                    userIdView.setText("UserID : " + empcId);
                    employeeNameView.setText(employeeName);
                    officeAddressView.setText(ApplicationClass.getInstance().getPreferences()
                            .getString("OfficeAddress", null));
                    // Requires OfficeLatitude, OfficeLongitude and AttendanceRadius to be stored
                    // as numeric strings in the app preferences. They give the reference point and
                    // radius for the outside check.
                    officeLatitude = Double.parseDouble(ApplicationClass.getInstance().getPreferences()
                            .getString("OfficeLatitude", null));
                    officeLongitude = Double.parseDouble(ApplicationClass.getInstance().getPreferences()
                            .getString("OfficeLongitude", null));
                    attendanceRadius = Float.parseFloat(ApplicationClass.getInstance().getPreferences()
                            .getString("AttendanceRadius", null));
                    // "N" hides every punch-in control and explains why. fetchCurrentLocation is
                    // not called on this path, so the coordinates stay 0.
                    if (jsonObject.getString("IsAttendanceByMob").equalsIgnoreCase("N")) {
                        punchInLayout.setVisibility(View.GONE);
                        lateReasonLayout.setVisibility(View.GONE);
                        punchInButton.setVisibility(View.GONE);
                        AlertDialogHelper.showAlert(AttendanceActivity.this, "Alert", "You are not authorized person to punch attendance through mobile!!", true);
                        lateTimeView.setVisibility(View.GONE);
                        lateReason.setVisibility(View.GONE);
                        lateLabel.setVisibility(View.GONE);
                        reasonSpinner.setVisibility(View.GONE);
                        reasonLabel.setVisibility(View.GONE);
                    } else {
                        // A leave applied today hides the punch-in controls and shows the leave
                        // label instead. Again no location is fetched.
                        if (jsonObject.getString("IsLeaveAppliedToday").equalsIgnoreCase("Y")) {
                            noticeView.setVisibility(View.GONE);
                            leaveApplied = jsonObject.getString("IsLeaveAppliedToday");
                            punchInLayout.setVisibility(View.GONE);
                            lateReasonLayout.setVisibility(View.GONE);
                            punchInButton.setVisibility(View.GONE);
                            leaveAppliedView.setVisibility(View.VISIBLE);
                            lateTimeView.setVisibility(View.GONE);
                            lateReason.setVisibility(View.GONE);
                            lateLabel.setVisibility(View.GONE);
                            reasonSpinner.setVisibility(View.GONE);
                            reasonLabel.setVisibility(View.GONE);
                        } else {
                            noticeView.setVisibility(View.GONE);
                            if (!jsonObject.isNull("ColID")) {
                                collectionId = jsonObject.getString("ColID");
                            }
                            if (!jsonObject.isNull("IsInPunched")) {
                                // "Y" here opens the punch-in panel. The nested keys then decide
                                // whether the yesterday-timeout block and the late-reason block
                                // also show, and they set timeOutFlag and lateFlag for validation.
                                if (jsonObject.getString("IsInPunched").equalsIgnoreCase("Y")) {
                                    punchInLayout.setVisibility(View.VISIBLE);
                                    // Check reason for Yesterday Logout view
                                    if (!jsonObject.isNull("Istime_out")) {
                                        if (jsonObject.getString("Istime_out").equalsIgnoreCase("Y")) {
                                            timeOutFlag = jsonObject.getString("Istime_out");
                                            // Set Visible View
                                            punchInLayout.setVisibility(View.VISIBLE);
                                            timeOutLayout.setVisibility(View.VISIBLE);
                                            // Set Layout params
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            params.addRule(RelativeLayout.BELOW, R.id.yesterday_logout_reason);
                                        } else {
                                            timeOutFlag = jsonObject.getString("Istime_out");
                                        }
                                    }
                                    inPunchedFlag = jsonObject.getString("IsInPunched");
                                    // Check Late View
                                    if (!jsonObject.isNull("Islate")) {
                                        if (jsonObject.getString("Islate").equalsIgnoreCase("Y")) {
                                            reasonSpinner.setVisibility(View.VISIBLE);
                                            reasonLabel.setVisibility(View.VISIBLE);
                                            lateFlag = jsonObject.getString("Islate");
                                            // Show Layout
                                            lateReasonLayout.setVisibility(View.VISIBLE);
                                            // Get Late time
                                            String latetime = jsonObject.getString("Latetime");
                                            // Set Late Time
                                            lateTimeView.setText(latetime);
                                        }
                                    }
                                    // Check Out punch
                                } else {
                                    // "N" with Isoutpunched "Y" opens the punch-out panel. Its
                                    // nested keys set earlyFlag and worksheetFlag, which
                                    // submitPunchOut checks.
                                    if (jsonObject.getString("IsInPunched").equalsIgnoreCase("N")) {
                                        inPunchedFlag = jsonObject.getString("IsInPunched");
                                        if (!jsonObject.isNull("Isoutpunched")) {
                                            if (jsonObject.getString("Isoutpunched").equalsIgnoreCase("Y")) {
                                                outPunchedFlag = jsonObject.getString("Isoutpunched");
                                                // Hide view
                                                punchInLayout.setVisibility(View.GONE);
                                                punchOutLayout.setVisibility(View.VISIBLE);
                                                // Get Punch in Time and out punch time
                                                String punchIn = jsonObject.getString("TodayLastPunchIn");
                                                String punchOut = jsonObject.getString("TodayLastPunchOut");
                                                // The substring calls drop the first 19 and 25
                                                // characters of the server texts, so any real punch
                                                // time must be at least that long.
                                                if (!(punchIn.equals("Not Yet Inpunch Done")) || !(punchOut.equals("Not Yet Outpunch Done"))) {
                                                    if (!punchIn.equals("Not Yet Inpunch Done") && punchOut.equals("Not Yet Outpunch Done")) {
                                                        punchInTimeView.setText(punchIn.substring(19));
                                                        punchOutTimeView.setText(punchOut);
                                                        punchOutHourView.setText(" --/--");
                                                    } else if (!punchIn.equals("Not Yet Inpunch Done") && !punchOut.equals("Not Yet Outpunch Done")) {
                                                        punchInTimeView.setText(punchIn.substring(19));
                                                        punchOutHourView.setText(punchOut.substring(25));
                                                    }
                                                }
                                                // Check early leave
                                                if (!jsonObject.isNull("IsEarly")) {
                                                    if (jsonObject.getString("IsEarly").equalsIgnoreCase("Y")) {
                                                        reasonSpinner.setVisibility(View.VISIBLE);
                                                        reasonLabel.setVisibility(View.VISIBLE);
                                                        earlyFlag = jsonObject.getString("IsEarly");
                                                        // Show layout
                                                        earlyLeaveLayout.setVisibility(View.VISIBLE);
                                                        // Get early leave time
                                                        String leaveEarly = jsonObject.getString("LeaveEarly");
                                                        // Set time
                                                        leaveEarlyView.setText(leaveEarly);
                                                    }
                                                }
                                                if (!jsonObject.isNull("WorkSheetRemarks")) {
                                                    if (jsonObject.getString("WorkSheetRemarks").equalsIgnoreCase("Y")) {
                                                        worksheetFlag = jsonObject.getString("WorkSheetRemarks");
                                                        worksheetLayout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only when mobile attendance is allowed and no leave was
                            // applied. The office coordinates are parsed by then, so the distance
                            // check in fetchCurrentLocation can run.
                            fetchCurrentLocation();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertDialogHelper.showAlert(AttendanceActivity.this, "Alert", "Server Error Please Try Again.", true);
                }
            }
            // Runs after both the error branch and the parse branch, so the dialog closes whatever
            // the reply was.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Its fields shadow the activity fields of the same names, so inside this class timeOutFlag,
     * reasonText, ipAddress and employeeId mean the task's own copies. The constructor runs on the
     * UI thread and copies the form values the request will send.
     */
    public class PunchTask extends AsyncTask {

        Context context;
        ProgressDialog progressDialog;
        String url, direction = "", employeeId, ipAddress = "", reasonText = "", timeOutFlag = "", lateTime = "",
                lateReasonText = "", worksheetText = "", attendanceType = "";

        public PunchTask(Context context, String employeeId, String direction, String reasonText, String ipAddress,
                         String attendanceType) {
            Log.d("", " @@@@@ AttendanceINOut_Async  ");
            this.employeeId = employeeId;
            this.direction = direction;
            this.reasonText = reasonText;
            this.ipAddress = ipAddress;
            this.context = context;
            this.attendanceType = attendanceType;

            // equalsIgnoreCase(null) returns false, so this condition holds for any non-null
            // activity flag. When the flag is "Y", the hour and minute choices are joined as
            // "hour:minute" with the yesterday logout reason; otherwise both are sent empty.
            if (!AttendanceActivity.this.timeOutFlag.equalsIgnoreCase("") || !AttendanceActivity.this.timeOutFlag.equalsIgnoreCase(null)) {

                this.timeOutFlag = AttendanceActivity.this.timeOutFlag;
                if (this.timeOutFlag.equalsIgnoreCase("Y")) {
                    lateTime = hoursSpinner.getSelectedItem().toString().trim() + ":"
                            + minutesSpinner.getSelectedItem().toString().trim();
                    lateReasonText = yesterdayLogoutReason.getText().toString().trim();
                } else {
                    lateTime = "";
                    lateReasonText = "";
                }
            }
            // The unqualified timeOutFlag here is the task's copy. After an out punch already
            // marked "Y", the request sends Is_timeout_flag "N" whatever the activity flag holds.
            if (!outPunchedFlag.equalsIgnoreCase("") || !worksheetFlag.equalsIgnoreCase(null)) {

                if (outPunchedFlag.equalsIgnoreCase("Y")) {
                    timeOutFlag = "N";
                }
            }
            // The remark is sent only when the worksheet flag is "Y"; otherwise WorkSheetRemarks
            // goes out empty.
            if (!worksheetFlag.equalsIgnoreCase("") || !worksheetFlag.equalsIgnoreCase(null)) {

                if (worksheetFlag.equalsIgnoreCase("Y")) {
                    worksheetText = worksheetRemark.getText().toString().trim();
                } else {
                    worksheetText = "";
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!NetworkUtils.isOnline(AttendanceActivity.this)) {
                Toast.makeText(AttendanceActivity.this, "Internet not Connected", Toast.LENGTH_SHORT)
                        .show();
                cancel(true);
            } else {
                progressDialog = ProgressDialog.show(context, null, "Please Wait....");
                // Unlike the summary dialog, this one can be dismissed by the user. The task still
                // finishes and handles the reply.
                progressDialog.setCancelable(true);
                url = "https://attendance.example/V13/mobile.svc/Attendance";
                Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + url);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The task's timeOutFlag fills sendPunchRequest's lateFlag parameter, which is written
            // as Is_timeout_flag.
            String responseBody = sendPunchRequest(url, employeeId, direction, ipAddress, reasonText, timeOutFlag,
                    lateTime, lateReasonText, worksheetText, attendanceType, voiceMessage);
            return responseBody;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            final String responseBody = (String) object;
            if (responseBody == null) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (!jsonObject.isNull("Status")) {
                        // "5000" shows a success dialog whose button reloads this screen with
                        // CLEAR_TOP. "5001" shows the server's Message text. Any other status asks
                        // to retry. A reply without Status only closes the progress dialog.
                        if (jsonObject.getString("Status").equalsIgnoreCase("5000")) {
                            String successMessage = "You Have Successfully Punch " + punchType;
                            SoundAlertDialog.showAlert(AttendanceActivity.this, successMessage,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Reload this screen
                                            Intent intent = new Intent();
                                            intent.setClass(AttendanceActivity.this, AttendanceActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    });

                            AttendanceDatabase database = new AttendanceDatabase(AttendanceActivity.this);
                            database.open();
                            database.close();

                            Calendar c = Calendar.getInstance();
                            int hour = c.get(Calendar.HOUR_OF_DAY);

                            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
                            String date = df.format(Calendar.getInstance().getTime());
                        } else if (jsonObject.getString("Status").equalsIgnoreCase("5001")) {
                            Toast.makeText(AttendanceActivity.this, jsonObject.getString("Message"),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            AlertDialogHelper.showAlert(AttendanceActivity.this, "Alert", "Please Try Again", true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertDialogHelper.showAlert(AttendanceActivity.this, "Alert", "Please Try Again", true);
                }
            }
            // Reached on every non-cancelled path. A task cancelled in onPreExecute never gets
            // here and never creates the dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * Returns "" without READ_PHONE_STATE, so the request still goes out with an empty Imeino.
     * Otherwise it delegates to DeviceInfoUtils.getDeviceId.
     */
    public String getImei(Context context) {
        TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = DeviceInfoUtils.getDeviceId(this);

        return imei;
    }

    /**
     * Runs on the AsyncTask worker thread. It posts a JSON body with Empcd and both coordinates as
     * strings, and returns the whole reply text. Any exception, including the IOException
     * getInputStream raises on an error status, yields null.
     */
    public String sendSummaryRequest(String url, String employeeId) {
        HttpURLConnection connection = null;
        try {

            URL urlEmployee = new URL(url);
            connection = (HttpURLConnection) urlEmployee.openConnection();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Empcd", employeeId);
            jsonObject.put("Islongitude", String.valueOf(longitude));
            jsonObject.put("Islatitude", String.valueOf(latitude));
            Log.d("Obj.ToString message: ", jsonObject.toString());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-type", "application/json");
            connection.setDoOutput(true);
            connection.connect();

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
            // JSON content type.
            out.write(jsonObject.toString().getBytes());
            out.flush();
            out.close();

            if (connection.getInputStream() != null) {
                responseBody = readStreamToString(connection.getInputStream());
                Log.i("Result", responseBody);
            } else {
                responseBody = "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection after success and after failure
                // alike.
                connection.disconnect();
            }
        }
        return responseBody;
    }

    /**
     * Builds the punch body from the arguments plus activity state: coordinates, ColID, device id,
     * app version, visit counts, salesman fields and the outside-panel inputs. Like
     * sendSummaryRequest, any exception returns null.
     */
    public String sendPunchRequest(String url, String employeeId, String direction, String
            ipAddress, String reasonText, String lateFlag, String lateTime, String lateReasonText,
                                   String worksheetText, String attendanceType, String voiceMessage) {
        HttpURLConnection connection = null;
        try {
            Log.d("1", "1dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));
            Log.d("2", "2dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));
            Log.d("3", "3dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));
            Log.d("4", "4dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));
            Log.d("5", "5dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));
            Log.d("6", "6dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));
            Log.d("7", "7dblLongitude : " + String.valueOf(longitude) + " dblLatitude: " + String.valueOf(latitude));

            URL urlEmployee = new URL(url);
            connection = (HttpURLConnection) urlEmployee.openConnection();
            JSONObject jsonObject = new JSONObject();
            // In team mode the id comes from teamMemberId, which was set when the summary was
            // loaded, not from the employeeId argument.
            if (isTeamMemberMode)
                jsonObject.put("Empcd", teamMemberId);
            else
                jsonObject.put("Empcd", employeeId);
            jsonObject.put("In_out_Flag", direction);
            jsonObject.put("Late_Early_Reason", reasonText);
            jsonObject.put("In_out_IPAddr", ipAddress);
            jsonObject.put("Is_timeout_flag", lateFlag);
            jsonObject.put("Out_Time", lateTime);
            jsonObject.put("Out_Remark", lateReasonText);
            jsonObject.put("ReasonType", attendanceType);
            jsonObject.put("Islongitude", String.valueOf(longitude));
            jsonObject.put("Islatitude", String.valueOf(latitude));
            jsonObject.put("ColID", collectionId);
            jsonObject.put("WorkSheetRemarks", worksheetText);
            jsonObject.put("Imeino", getImei(this));
            jsonObject.put("Version", DeviceInfoUtils.getAppVersion(this));
            jsonObject.put("New_visit", newVisitCount);
            jsonObject.put("Followup_visit", followupVisitCount);
            jsonObject.put("Courtesy_visit", courtesyVisitCount);
            jsonObject.put("IsSalesman", salesmanFlag);

            jsonObject.put("quotation_submission", quotationSubmission);
            jsonObject.put("new_customer_started", newCustomerStarted);
            jsonObject.put("lead_generation", leadGeneration);
            jsonObject.put("reference_collection", referenceCollection);
            jsonObject.put("office_time", officeTime);
            jsonObject.put("market_time", marketTime);
            jsonObject.put("Voice_msg", voiceMessage);

            // Outside details are sent only while the panel is visible. Putting null into a
            // JSONObject removes the key, so in the else branch those three keys are omitted and
            // only the address is sent.
            if (outsideLayout.isShown()) {
                jsonObject.put("Outside_Attendance_Image", outsidePhotoBase64);
                jsonObject.put("Outside_Attendance_Reason", outsideReasonSpinner.getSelectedItem().toString());
                jsonObject.put("Outside_Attendance_Remarks", outsideRemarkField.getText().toString());
                jsonObject.put("IN_Out_Punch_Address", punchAddressView.getText().toString());
            } else {
                jsonObject.put("Outside_Attendance_Image", null);
                jsonObject.put("Outside_Attendance_Reason", null);
                jsonObject.put("Outside_Attendance_Remarks", null);
                jsonObject.put("IN_Out_Punch_Address", punchAddressView.getText().toString());
            }

            Log.d("Obj.ToString message: ", jsonObject.toString());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-type", "application/json");
            connection.setDoOutput(true);
            connection.connect();

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            out.write(jsonObject.toString().getBytes());
            out.flush();
            out.close();
            if (connection.getInputStream() != null) {
                responseBody = readStreamToString(connection.getInputStream());
                Log.i("Result", responseBody);
            } else {
                responseBody = "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBody;
    }

    /**
     * Takes the Location as params[0] and returns a display string in every case. Failures return
     * messages instead of an address, so onPostExecute treats both the same way.
     */
    protected class ReverseGeocodeTask extends AsyncTask {
        Context context;

        public ReverseGeocodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            Location loc = (Location) params[0];
            List<Address> addresses = null;
            try {
                // Call the synchronous getFromLocation() method by passing in the lat/long values.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e) {
                Log.e("LocationSample", getString(R.string.ioexception));
                e.printStackTrace();
                return getString(R.string.service_not_available);
            } catch (IllegalArgumentException e) {
                // Catch invalid latitude or longitude values.
                String badLocMsg = getString(R.string.invalid_lat_long_used,
                        loc.getLatitude(), loc.getLongitude());
                Log.e("LocationSample", badLocMsg);
                e.printStackTrace();
                return badLocMsg;
            }
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String addressText = getString(R.string.address_string,
                        address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : address.getFeatureName(),
                        address.getSubLocality());
                return addressText;
            } else {
                return getString(R.string.no_address_found);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            final String address = (String) result;
            showAddress(address);
        }

        /**
         * Shows the address with the distance rounded to whole meters, so 152.6 appears as "153m".
         * The outside panel opens only when the distance is strictly greater than
         * attendanceRadius. This runs even after a failed lookup, since the distance was computed
         * beforehand.
         */
        private void showAddress(final String address) {
            punchAddressView.setText(address + "\n\n Distance from Office : " + Math.round(distanceToOffice) + "m");
            if (distanceToOffice > attendanceRadius) {
                outsideLayout.setVisibility(View.VISIBLE);
            } else outsideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a ready-made dialog and returns it from onCreateDialog. Static, so it keeps no
     * reference to the activity.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        private Dialog dialog = null;

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void showDialogFragment(FragmentManager manager, String tag) {
            // Does not show the dialog
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }
    }

    /**
     * Fixes from the passive and fused requests arrive here, and nothing is done with them.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Only a result whose first permission is CAMERA is handled, e.g. code 1 with CAMERA granted
     * sets the flag to true. The location request also uses code 1 but lists the coarse-location
     * permission first, so it is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true;
            } else {
                cameraPermissionGranted = false;
            }
        }
    }

    /**
     * commit writes synchronously, so the flag is on disk before the activity can be killed in the
     * background.
     */
    @Override
    public void onPause() {
        mEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", updatesRequested);
        mEditor.commit();
        super.onPause();
    }

    /**
     * Restores the flag if it was ever saved; otherwise it writes false so the key exists
     * afterward. connect in onStart completes asynchronously, so onConnected normally sees the
     * restored value.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPrefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            updatesRequested = mPrefs.getBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
        } else {
            mEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
            mEditor.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection result comes back through onConnected or onConnectionFailed, not from
        // this call.
        mApiClient.connect();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Stops the fused updates only while connected, since the Play services call needs a connected
     * client. It unregisters and clears the passive listener so the next onConnected registers a
     * fresh one, then disconnects, to be reconnected in onStart.
     */
    @Override
    public void onStop() {
        if (mApiClient.isConnected()) {
            stopLocationUpdates();
        }
        if (passiveListener != null) {
            locationManager.removeUpdates(passiveListener);
            passiveListener = null;
        }
        mApiClient.disconnect();
        super.onStop();
    }
}
