/*
 * Shows a map of nearby leads around the device's current position. onCreate requests the map
 * asynchronously and builds a fused-location client with a high-accuracy request. If the device is
 * online and both GPS and network providers are on, it schedules a check five seconds later: by
 * then onLocationChanged should have filled currentLatitude/currentLongitude, and if both are
 * still 0.0 an alert is shown instead of loading. loadLeads runs LeadsLoadTask, which posts the
 * employee code and coordinates through RoadMapApi off the main thread and replaces the shared
 * leads list, then draws markers on the main thread once onMapReady has stored the map. The client
 * connects in onStart and disconnects in onStop, and updatesRequested is saved in onPause and
 * restored in onResume.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.GeoInfo;

import app.api.RoadMapApi;
import app.api.NetworkUtils;

import app.battery.BatteryCallback;

import app.ui.dialogs.AlertDialogHelper;

import preferences.PrefKeys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Both the platform and the fused LocationListener declare onLocationChanged(Location), so the
 * single override below satisfies both; only the fused client is given this object as its
 * listener.
 */
public class NearByLeadsActivity extends FragmentActivity implements
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
        OnMapReadyCallback  {

    /**
     * Null until onMapReady runs; refreshMap checks it before drawing.
     */
    private GoogleMap map;

    /**
     * Set by loadLeads; the task fetches and draws only when it equals expectedRequestType, and
     * onCreate always passes expectedRequestType, so the two match there.
     */
    private int requestType = -1;

    private int expectedRequestType = 1;

    /**
     * Raw list of GeoInfo, written on the background thread by fetchLeadsFromServer and read on
     * the main thread by showLeadsOnMap.
     */
    private ArrayList leads = new ArrayList();

    /**
     * One MarkerOptions is reused for every marker; position, snippet, title and icon are all set
     * again before each addMarker, so no value carries over from the previous marker.
     */
    private MarkerOptions markerFactory;
    private LocationRequest locationRequest;
    Location lastLocation = null;
    private GoogleApiClient apiClient;
    /**
     * Set false in onCreate, restored from preferences in onResume and saved in onPause; in
     * onConnected it decides whether requestLocationUpdates is called after the passive listener
     * is registered.
     */
    boolean updatesRequested = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * 0.0 in both coordinates means no fix has arrived yet; the delayed check in onCreate relies
     * on this.
     */
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;
    private String empCode;
    String savedLatitude,savedLongitude;
    LocationManager locationManager;
    /**
     * Registered on the passive provider in onConnected; its onProviderEnabled re-requests fused
     * updates. onStop removes it and sets it back to null.
     */
    private LocationListener passiveListener;
    /**
     * Created when the activity is constructed on the main thread, so the runnable posted in
     * onCreate also runs on the main thread and can show dialogs.
     */
    private Handler handler = new Handler();
    private Button actionButton;
    private TextView titleView;


    public BatteryCallback emptyCallbacks = new BatteryCallback() {
    };




    /**
     * Built as non-cancelable, so the user must press a button. Yes opens the system location
     * source settings and No only closes the dialog. Called from onCreate and onConnected when the
     * GPS provider is off.
     */
    private void showGpsDisabledDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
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
     * requestType is stored before the task starts because both the background step and the result
     * step compare it with expectedRequestType. A new task is created on each call, since an
     * AsyncTask instance can execute only once.
     */
    private void loadLeads(int mode) {
        requestType = mode;
        (new LeadsLoadTask()).execute(new Context[0]);
    }

    /**
     * Picks the best enabled provider for coarse, low-power criteria and returns its cached fix.
     * The result is null when no provider is enabled or when that provider has no cached fix.
     * Leads are requested with currentLatitude/currentLongitude, not with this value.
     */
    public static Location findLastKnownLocation(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria fenceCriteria = new Criteria();
        fenceCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        fenceCriteria.setAltitudeRequired(false);
        fenceCriteria.setBearingRequired(false);
        fenceCriteria.setCostAllowed(true);
        fenceCriteria.setPowerRequirement(Criteria.POWER_LOW);

        // With enabledOnly set to true, disabled providers are skipped, so a null here means none
        // qualified.
        String provider = locationManager.getBestProvider(fenceCriteria, true);

        if (provider != null) {
            return locationManager.getLastKnownLocation(provider);
        } else {
            return null;
        }
    }

    /**
     * Runs on the task's background thread. Coordinates are sent as strings, for example 19.07
     * becomes "19.07". Any exception is printed and swallowed: if getGeoInfoList throws after the
     * clear below, leads stays empty and nothing is drawn.
     */
    private void fetchLeadsFromServer() {
        // send request to the server to fetch leads
        RoadMapApi api = new RoadMapApi();
        try {
            JSONObject object = new JSONObject();

            if(lastLocation != null) {
                String mLatitudeText = String.valueOf(lastLocation.getLatitude());
                String mLongitudeText =  String.valueOf(lastLocation.getLongitude());
            }
            object.put("Empcd", empCode);
            object.put("Latitude", String.valueOf(currentLatitude));
            object.put("Longitude", String.valueOf(currentLongitude));
            // Clearing before addAll keeps repeated loads from piling up duplicate leads.
            leads.clear();
            leads.addAll(api.getGeoInfoList(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after a load. Each lead's coordinate strings go through
     * RoadMapActivity.parseCoordinate, its icon follows its type, and then a "ME" marker is added
     * and the camera moves to the current position. When leads is empty, the method adds no
     * markers at all, not even "ME", and does not move the camera.
     */
    private void showLeadsOnMap() {

        markerFactory = new MarkerOptions();
        map.setMapType(1);
        if (leads != null &&  leads.size() > 0) {
            // Each loop pass assigns both values again in one branch or the other, so a lead never
            // inherits the previous lead's coordinates.
            Double Lats = 0.0;
            Double Langs = 0.0;
            for (int index = 0; index < leads.size(); index++) {

                // add markers for all items in the leads array
                String title = ((GeoInfo) leads.get(index)).getTitle();
                String snippet = ((GeoInfo) leads.get(index)).getSnippet();
                String Latq = ((GeoInfo) leads.get(index)).getLatitude();
                String Langq = ((GeoInfo) leads.get(index)).getLongitude();

                Log.d("Activity MAP" , "Lats.get("+index+") " + ((GeoInfo) leads.get(index)).getLatitude() );
                Log.d("Activity MAP" , "Langs.get("+index+") " + ((GeoInfo) leads.get(index)).getLongitude() );
                // A null or empty coordinate string falls to the else branch. For example, a lead
                // with Latitude "" and Longitude "" is placed at (0.0, 0.0).
                if(Latq != null && !Latq.equals("")){
                    if(!Latq.equals(null) || !Latq.equals("")) {
                        Lats = RoadMapActivity.parseCoordinate(Latq);
                    }

                } else {
                    Lats = 0.0;
                }
                if(Langq != null && !Langq.equals("")) {

                    if(!Langq.equals(null) || !Langq.equals("")) {
                        Langs = RoadMapActivity.parseCoordinate(Langq);
                    }

                }else {
                    Langs = 0.0;
                }

                int iconResource = 0;
                // Each GeoInfo needs a non-null type, because equalsIgnoreCase is called on it.
                // The match ignores case, so "nv" and "NV" both get nearby_location2, "v" gets the
                // shadow icon, and any other value gets nearby_location.
                if(((GeoInfo) leads.get(index)).getType().equalsIgnoreCase("NV")){
                    iconResource = R.drawable.nearby_location2;
                } else  if(((GeoInfo) leads.get(index)).getType().equalsIgnoreCase("V")){
                    iconResource =  R.drawable.nearby_location_shadow;
                }else {
                    iconResource =  R.drawable.nearby_location;
                }

                this.map.addMarker(markerFactory.position(
                        new LatLng(Lats, Langs))
                        .snippet(snippet)
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromResource(iconResource)));
            }

            // marker for the current location
            this.map.addMarker(markerFactory.position(
                    new LatLng(currentLatitude, currentLongitude))
                    .snippet(null)
                    .title("ME")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.person_s)));

            GoogleMapOptions options = new GoogleMapOptions();
            options.tiltGesturesEnabled(true);
            options.zoomControlsEnabled(true);
            options.compassEnabled(true).rotateGesturesEnabled(true);

            // Centers on the device's own position at zoom 12, not on the leads, so leads far from
            // the user can fall outside the first view.
            this.map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 12.0f));
        }
    }

    /**
     * If a load finishes before onMapReady has stored the map, the leads are not drawn.
     */
    private void refreshMap() {
        if (this.map != null) {
            showLeadsOnMap();
        }
    }

    /**
     * Only stores the controller; markers are added later by the load task through refreshMap.
     */
    @Override
    public void onMapReady(GoogleMap controller) {
        this.map = controller;

    }


    /**
     * Uses request code 9000, the same code that onConnectionFailed passes and onActivityResult
     * matches. When Play services returns no dialog for the error code, nothing is shown.
     */
    private void showErrorDialog(int errorCode) {

        // Get the error dialog from Google Play services
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 9000);

        // If Google Play services can provide an error dialog
        if (errorDialog != null) {

            // Create a new DialogFragment in which to show the error dialog
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();

            // Set the dialog in the DialogFragment
            errorFragment.setDialog(errorDialog);

            // Show the error dialog in the DialogFragment
            errorFragment.show(getSupportFragmentManager(), "LocationSample");
        }
    }


    public static class ErrorDialogFragment extends DialogFragment {

        // Field to contain the error dialog
        private Dialog dialog;

        /**
         * Default constructor. Sets the dialog field to null
         */
        public ErrorDialogFragment() {
            super();
            dialog = null;
        }

        /**
         * Set the dialog to display
         *
         * @param dialog An error dialog
         */
        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        /*
         * This method must return a Dialog to the DialogFragment.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }
    }


    /**
     * Returns silently when neither fine nor coarse location is granted; no permission prompt is
     * raised here. It is called from onConnected when updatesRequested is true, and from the
     * passive listener when a provider is enabled.
     */
    private void requestLocationUpdates() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location permission not granted
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * Only called from onStop, after checking that the client is connected.
     */
    private void removeLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Try to start a resolution if there is one
        if (result.hasResolution()) {
            try {
                // The outcome of the resolution comes back through onActivityResult with code
                // 9000.
                result.startResolutionForResult(this, 9000);

                // Thrown if Google Play services canceled the original PendingIntent
            } catch (IntentSender.SendIntentException e) {

                // Log the error
                e.printStackTrace();
            }
        } else {

            // If no resolution is available, display an error dialog
            // Get the error code
            int errorCode = result.getErrorCode();

            // Show the dialog
            showErrorDialog(errorCode);
        }
    }

    /**
     * Fused updates are requested right away whenever the client exists, with no permission check
     * at that call. The provider checks then decide between the GPS dialog, a toast, or
     * registering the passive listener. When updatesRequested is true, requestLocationUpdates asks
     * again for the same listener.
     */
    @Override
    public void onConnected(Bundle bundle) {

        // If the client exists, request location updates
        if (apiClient != null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }

        Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();

        LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        } else {
            if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Toast.makeText(this, "Network Provide not present", Toast.LENGTH_SHORT).show();
            } else {
                // If the permission has been granted...

                // ...then request location updates
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Location permission not granted
                    return;
                }
                passiveListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                    }

                    public void onProviderDisabled(String provider) {
                    }

                    public void onProviderEnabled(String provider) {
                        requestLocationUpdates();
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                };
                // Time and distance of 0 on the passive provider deliver every fix that other
                // requesters obtain, without this listener starting a provider of its own.
                locManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, passiveListener);
                if (updatesRequested) {
                    requestLocationUpdates();
                }
            }
        }
    }

    /**
     * Both results for code 9000 are only logged, and the final log line runs for every request
     * code, including 9000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // If the request code matches the code sent in the connection failure handler
            case 9000:

                switch (resultCode) {
                    case Activity.RESULT_OK:

                        // Log the result
                        Log.d("LocationSample", getString(R.string.resolved));

                        break;

                    default:

                        // Log the result
                        Log.d("LocationSample", getString(R.string.no_resolution));
                        break;
                }

                break;
        }

        // Log the received request code
        Log.d("LocationSample", getString(R.string.unknown_activity_request_code, requestCode));
    }

    /**
     * The map is requested asynchronously first. locationRequest and apiClient must exist before
     * onStart calls connect, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.maps);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.location_map);
        fragment.getMapAsync(this);


        // Updates are requested every 5000 ms but may arrive as often as every 1000 ms when other
        // fixes are available.
        locationRequest = LocationRequest.create();

        // Set the update interval
        locationRequest.setInterval(5000);

        // Use high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationRequest.setFastestInterval(1000);

        // Note that location updates are off until the user turns them on
        updatesRequested = false;

        // Open Shared Preferences
        prefs = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES", Context.MODE_PRIVATE);

        // Get an editor
        prefsEditor = prefs.edit();

        // Create a new Google Play client
        apiClient =  new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Null when no employee code is stored; the value is sent as Empcd with each leads
        // request.
        empCode =  ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE,null);

        savedLatitude =  ApplicationClass.getInstance().getPreferences().getString("latitude",null);
        savedLongitude =  ApplicationClass.getInstance().getPreferences().getString("longitude",null);

        actionButton = (Button) findViewById(R.id.actionButton);
        actionButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.page_title);
        titleView.setText("Nearby Leads");

        lastLocation = findLastKnownLocation(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (!NetworkUtils.isOnline(NearByLeadsActivity.this)) {
            Toast.makeText(NearByLeadsActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
        } else{

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDisabledDialog();
            } else {
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Toast.makeText(this, "Network Provide not present", Toast.LENGTH_SHORT).show();
                } else {
                    // The 5000 ms delay gives the fused client, connected in onStart, time to
                    // deliver a fix. isFinishing stops a dialog or load from starting on a closing
                    // activity. If no fix has arrived, both coordinates are 0.0 and the alert is
                    // shown; a real fix at exactly (0.0, 0.0) would take the same branch.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if(!isFinishing()) {
                                if (currentLongitude == 0.0 && currentLatitude == 0.0){
                                    AlertDialogHelper.showAlert(NearByLeadsActivity.this, "Alert", "Please Check for location .", true);
                                } else {
                                    loadLeads(expectedRequestType);
                                }
                            }
                        }
                    }, 5000);
                }
            }
        }

    }

    /**
     * Called by the fused client; each fix overwrites the previous one, so the load uses the
     * latest fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
    }

    /**
     * commit writes synchronously, so the flag is stored before the activity pauses.
     */
    @Override
    public void onPause() {
        // Save the current setting for updates
        prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED",updatesRequested);
        prefsEditor.commit();

        super.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Not used
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Not used
    }

    /**
     * Writes false when the key is absent, so the key always exists after the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // If the app already has a setting for getting location updates, get it
        if (prefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            updatesRequested = prefs.getBoolean("com.example.android.location.KEY_UPDATES_REQUESTED",false);

            // Otherwise, turn off location updates until requested
        } else {
            prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
            prefsEditor.commit();
        }
    }

    /**
     * Connection completes asynchronously; onConnected or onConnectionFailed follows.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Connect the client.
        apiClient.connect();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Not used
    }

    /**
     * removeLocationUpdates is only attempted on a connected client. The passive listener is set
     * to null after removal, so a later onStop skips it. The client is disconnected last, after
     * its updates are removed.
     */
    @Override
    public void onStop() {

        // If the client is connected
        if (apiClient.isConnected()) {
            removeLocationUpdates();
        }

        if (passiveListener != null) {
            locationManager.removeUpdates(passiveListener);
            passiveListener = null;
        }

        // Disconnect the client
        apiClient.disconnect();

        super.onStop();
    }

    /******* INNER CLASSES *****/

    public class LeadsLoadTask extends AsyncTask {
        /**
         * doInBackground and onPostExecute forward to the typed helpers below, casting Object to
         * their argument types. The progress dialog is non-cancelable; it is shown in onPreExecute
         * and dismissed in handleLoadResult.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NearByLeadsActivity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs off the main thread. It always returns "", so the result carries no data; the
         * fetched leads reach the main thread through the shared leads list. Exceptions are
         * swallowed.
         */
        protected String loadLeadsInBackground(Context... params) {
            try {
                if (requestType == expectedRequestType) {
                    fetchLeadsFromServer();
                }
            } catch (Exception exception) {

            }
            return "";
        }

        /**
         * Runs on the main thread. The dialog is dismissed first, and the map is drawn only if the
         * request types match and onMapReady has already stored the map.
         */
        protected void handleLoadResult(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (requestType == expectedRequestType) {
                refreshMap();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            handleLoadResult((String) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because loadLeads passes a Context[]; any other array type would
            // throw ClassCastException.
            return loadLeadsInBackground((Context[]) params);
        }
    }
}
