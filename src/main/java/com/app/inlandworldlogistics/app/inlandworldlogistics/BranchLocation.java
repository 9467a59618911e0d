/*
 * An Activity screen for reviewing and submitting a branch location, with a form, a map and a
 * camera photo. Choosing an office type fetches that office's location codes from a remote JSON
 * service. Choosing a code fetches the branch details, which fill the address, state and pincode
 * fields and move the map. Tapping the map moves the marker and reverse-geocodes the tapped point
 * into the address field, and the camera adds a Base64 photo. The shared requestMode field decides
 * which request LocationFetchTask sends and how it parses the reply. The location, branchInfo and
 * photoBase64 fields together form the body of the final submit request.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.BranchInfo;
import app.ui.dialogs.AlertDialogHelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the map-ready callback and the map-click listener, so both callbacks reach
 * the same fields that the form and the background tasks use.
 */
public class BranchLocation extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private Spinner officeSpinner,locationSpinner;
    private EditText addressField, stateField, pincodeField;
    private ImageView showMapButton, photoView;
    private Button closeMapButton, submitButton;
    private GoogleMap googleMap;
    private FrameLayout mapContainer;
    /**
     * cameraPermitted starts false and is set only in onRequestPermissionsResult. locationFound
     * turns true once location permission is held, and updateMap places a marker only while it is
     * true.
     */
    private boolean cameraPermitted,locationFound;
    /**
     * requestMode is set just before each LocationFetchTask is started. It is read again in both
     * doInBackground and onPostExecute, so the reply is parsed according to the mode current when
     * the task finishes.
     */
    private int requestMode=-1;
    private Location location;

    /**
     * These three modes stand for the code-list request, the branch-details request and the final
     * submit.
     */
    private final int MODE_LOCATIONS = 1, MODE_LOCATION_BY_CODE = 2,MODE_SUBMIT=3;

    /**
     * locationCodes holds the spinner entries. Index 0 is always the "Select Location Code"
     * placeholder, which keeps position 0 meaning "nothing chosen" for the selection checks.
     */
    private ArrayList locationCodes = new ArrayList();
    final private int DEFAULT_MODE = MODE_LOCATIONS;
    /**
     * branchInfo stays null until a details reply has been parsed, and the submit body reads
     * several of its fields.
     */
    private BranchInfo branchInfo;

    /**
     * photoBase64 holds the JPEG photo from onActivityResult. It stays null until a photo is
     * taken, and validateForm blocks submission while it is null.
     */
    private String photoBase64=null;

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size, because map markers
     * accept only bitmap icons. The resource must have positive intrinsic width and height, since
     * Bitmap.createBitmap rejects zero or negative sizes.
     */
    private BitmapDescriptor createMarkerIcon(Context context, int resource) {
        Drawable shape = ContextCompat.getDrawable(context, resource);
        shape.setBounds(0, 0, shape.getIntrinsicWidth(), shape.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(shape.getIntrinsicWidth(), shape.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shape.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Copies the parsed branch details into the form and the map position. If a latitude or
     * longitude is empty or not numeric, parseDouble throws, and onPostExecute's catch logs the
     * error. In that case the fields set before it keep their new text.
     */
    private void fillForm(){
        addressField.setText(branchInfo.getAddress());
        stateField.setText(branchInfo.getStateName());
        pincodeField.setText(branchInfo.getPincode());
        // A provider-less Location object is created only so that the coordinates have somewhere
        // to live before any device fix arrives.
        if (location == null) location = new Location("");
        location.setLatitude(Double.parseDouble(branchInfo.getLatitude()));
        location.setLongitude(Double.parseDouble(branchInfo.getLongitude()));
        updateMap();
    }

    /**
     * Builds a fresh adapter over locationCodes so that the spinner shows the list that was just
     * reloaded.
     */
    private void populateLocationSpinner(){
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_selectable_list_item, locationCodes);
        locationSpinner.setAdapter(adapter);
    }

    /**
     * POSTs the JSON text as the request body and returns the whole response body, or null on any
     * URL, protocol or I/O failure. HttpURLConnection's getInputStream throws IOException for
     * error status codes, so non-success replies also come back as null, which every caller treats
     * as failure.
     */
    private String postJson(String urlString, JSONObject postData) {
        HttpURLConnection urlConnection = null;
        String result=null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            OutputStream outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            outputStream.write(postData.toString().getBytes());
            outputStream.flush();
            outputStream.close();

            InputStream responseStream = urlConnection.getInputStream();

            if (responseStream!=null) {
                result = readStream(responseStream);
                Log.i("Response:: ", result);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected on both paths, including after an exception.
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }

    /**
     * Reads the stream line by line and adds a newline after each line, so a one-line body "OK"
     * comes back as "OK\n". A read error returns whatever text was gathered before it.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String line;
        try {
            while (( line = bufferedReader.readLine()) != null)
                response.append(line + '\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();
    }

    /**
     * Asks for the camera permission with request code 1. When the system says a rationale should
     * be shown, a toast appears first, but the request is made in both cases.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            Toast.makeText(this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Gets the last known device position once either location permission is held. Otherwise it
     * asks for both permissions with request code 2, except when a rationale is due, in which case
     * it only shows a toast. locationFound is set before the asynchronous fix arrives, so
     * updateMap can already take the marker branch with an older location.
     */
    private void fetchCurrentLocation(){
        FusedLocationProviderClient fusedLocationClient= LocationServices.getFusedLocationProviderClient(this);
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, "The permission to get BLE location data is required", Toast.LENGTH_SHORT).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
        } else{
            locationFound=true;
            fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location loc) {
                    if(loc!=null) {
                        // A fix whose latitude or longitude is exactly 0.0 is skipped and a toast
                        // is shown instead, leaving the previous location in place.
                        if(loc.getLatitude()!=0.0 && loc.getLongitude()!=0.0) {
                            location = loc;
                            updateMap();
                        }else{
                            Toast.makeText(BranchLocation.this, "Trying to fetching the current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * The map and its close button are always shown or hidden together.
     */
    private void setMapVisible(int visibility){
        mapContainer.setVisibility(visibility);
        closeMapButton.setVisibility(visibility);
    }

    /**
     * Binds the form views and seeds the placeholder entry. The two spinner listeners below chain
     * the requests: an office choice loads codes, and a code choice loads details.
     */
    private void initSpinners() {
        officeSpinner = findViewById(R.id.office_spinner);
        locationSpinner = findViewById(R.id.location_spinner);
        addressField = findViewById(R.id.address_field);
        pincodeField = findViewById(R.id.pincode_field);
        stateField = findViewById(R.id.state_field);
        submitButton = findViewById(R.id.submit_button);

        locationCodes.add("Select Location Code");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_selectable_list_item, locationCodes);
        locationSpinner.setAdapter(adapter);
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so choosing it clears the form instead of sending
                // a request.
                if(i>0){
                    fetchBranchDetails(MODE_LOCATION_BY_CODE);
                }else{
                    addressField.setText("");
                    stateField.setText("");
                    pincodeField.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        officeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 of the office spinner means no office, so the code spinner is reset
                // to its placeholder and the fields are cleared.
                if(i>0){
                    fetchLocationCodes(MODE_LOCATIONS);
                }else{
                    locationSpinner.setSelection(0);
                    addressField.setText("");
                    stateField.setText("");
                    pincodeField.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initHeader(){
        TextView title = findViewById(R.id.menu_title);
        closeMapButton = findViewById(R.id.close_map_button);
        title.setText("Branch Location");
        closeMapButton.setVisibility(View.GONE);
    }

    /**
     * Sets the mode and starts a new task; an AsyncTask instance can be executed only once. This
     * method and fetchLocationCodes send whichever request the mode argument selects.
     */
    private void fetchBranchDetails(int mode) {
        requestMode = mode;
        new LocationFetchTask().execute();
    }

    private void fetchLocationCodes(int mode) {
        requestMode = mode;
        new LocationFetchTask().execute();
    }

    /**
     * fetchCurrentLocation runs here before the map exists, and updateMap returns early then.
     * onMapReady calls it again once the map is ready.
     */
    private void initViews() {
        showMapButton = findViewById(R.id.show_map_button);
        mapContainer = findViewById(R.id.map_container);
        photoView = findViewById(R.id.location_photo);
        fetchCurrentLocation();
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(BranchLocation.this);
        showMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ArrayAdapter uses the position as the item id, so id 0 is the placeholder entry.
                if(locationSpinner.getSelectedItemId()==0){
                    AlertDialogHelper.showAlert(BranchLocation.this,"Alert","Please select Location Code.",true);
                }else{
                    mapContainer.setVisibility(View.VISIBLE);
                    closeMapButton.setVisibility(View.VISIBLE);
                    closeMapButton.setBackgroundResource(R.drawable.back_icon);
                }
            }
        });
        closeMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMapVisible(View.GONE);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cameraPermitted starts false, so the first tap always goes through the
                // permission request. A granted reply then opens the camera directly from
                // onRequestPermissionsResult.
                if (cameraPermitted) openCamera();
                else requestCameraPermission();
            }
        });

    }
    /**
     * Sends the submit request only after every check in validateForm passes.
     */
    private void initSubmitButton(){
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateForm()){
                    requestMode=MODE_SUBMIT;
                    new LocationFetchTask().execute();
                }
            }
        });
    }

    /**
     * Starts the system capture intent with request code 3, which onActivityResult matches.
     * Without an output URI, the camera returns a small bitmap in the "data" extra.
     */
    private void openCamera() {
        if (cameraPermitted) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(camera, 3);
        }
    }

    /**
     * Sends only the text after the first " : " in the spinner entry. For example, "Depot : X12"
     * gives "X12". If an entry has no such separator, indexing [1] throws
     * ArrayIndexOutOfBoundsException. doInBackground catches it, leaving the response null.
     */
    private JSONObject buildLocationCodeRequest(String locationCode) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("LocationCode",locationCode.split(" : ")[1]);
            postData.put("Token","OK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Obj.ToString message: ", postData.toString());
        return postData;
    }

    private JSONObject buildOfficeRequest(){
        JSONObject postData = new JSONObject();
        try {
            // Spinner positions 1, 2 and 3 map to office codes B, R and G. Any other position
            // leaves OfficeCode out of the body.
            if(officeSpinner.getSelectedItemId()==1) postData.put("OfficeCode","B");
            else if(officeSpinner.getSelectedItemId()==2) postData.put("OfficeCode","R");
            else if(officeSpinner.getSelectedItemId()==3) postData.put("OfficeCode","G");

            postData.put("Tokenno","OK");
            // The employee code is read from the app's shared preferences, and it is null if
            // nothing is stored under that key.
            postData.put("empcd", ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.EMP_CD,null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Obj.ToString message: ", postData.toString());
        return postData;
    }

    /**
     * Builds the submit body from the editable fields, the current map location, the photo and the
     * server-supplied branch fields. If branchInfo or location is still null, this throws
     * NullPointerException, which doInBackground catches. The submit then shows the failure alert
     * with a null response.
     */
    private JSONObject buildSubmitRequest() {
        JSONObject postData = new JSONObject();
        try {
            postData.put("Address",addressField.getText().toString());
            postData.put("CityCode",branchInfo.getCityCode());
            postData.put("CityName",branchInfo.getCityName());
            postData.put("Empcd",ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.EMP_CD,null));
            postData.put("Latitude",location.getLatitude());
            postData.put("LocationCode",branchInfo.getLocationCode());
            postData.put("LocationImage",photoBase64);
            postData.put("LocationName",branchInfo.getLocationName());
            postData.put("Longitude",location.getLongitude());
            postData.put("Pincode",pincodeField.getText().toString());
            postData.put("Token","OK");
            postData.put("statecode",branchInfo.getStateCode());
            postData.put("statename",branchInfo.getStateName());

            if(officeSpinner.getSelectedItemId()==1) postData.put("OfficeCode","B");
            else if(officeSpinner.getSelectedItemId()==2) postData.put("OfficeCode","R");
            else if(officeSpinner.getSelectedItemId()==3) postData.put("OfficeCode","G");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Obj.ToString message: ", postData.toString());
        return postData;
    }

    /**
     * Each call adds another marker without clearing earlier ones and moves the camera to zoom
     * level 17. The my-location layer is turned off when no position is known.
     */
    private void updateMap() {
        if(googleMap==null) return;

        try {
            if (locationFound && location!=null) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                googleMap.addMarker(new MarkerOptions().position(currentLatLng).icon(createMarkerIcon(getApplicationContext(), R.drawable.marker_shape)));
                CameraPosition googlePlex = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(17).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
            } else {
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one alert is shown at a
     * time. For example, with no office chosen, the office alert appears even if the photo is also
     * missing.
     */
    private boolean validateForm(){
        if(officeSpinner.getSelectedItemId()==0){
            AlertDialogHelper.showAlert(this,"Alert","Please select Office Type.",true);
            return false;
        }
        if(locationSpinner.getSelectedItemId()==0){
            AlertDialogHelper.showAlert(this,"Alert","Please select Location Code.",true);
            return false;
        }
        if(addressField.getText().toString().trim().isEmpty()){
            AlertDialogHelper.showAlert(this,"Alert","Address cannot be empty.",true);
            return false;
        }
        if(stateField.getText().toString().trim().isEmpty()){
            AlertDialogHelper.showAlert(this,"Alert","State cannot be empty.",true);
            return false;
        }
        if(pincodeField.getText().toString().trim().isEmpty()){
            AlertDialogHelper.showAlert(this,"Alert","Pincode cannot be empty.",true);
            return false;
        }
        if(photoBase64==null){
            AlertDialogHelper.showAlert(this,"Alert","Please add photo.",true);
            return false;
        }
        return true;
    }

    /**
     * Clears all markers and moves the stored location to the tapped point. That point is what
     * gets submitted, and its reverse-geocoded address overwrites the address field when the task
     * finishes.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        googleMap.clear();
        if (location == null) location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        new ReverseGeocodeTask(BranchLocation.this).execute(location);
        googleMap.addMarker(new MarkerOptions().position(latLng).icon(createMarkerIcon(getApplicationContext(),R.drawable.marker_shape)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the camera request code with RESULT_OK is handled, and a cancelled capture leaves
        // any earlier photo in place.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            photoView.setImageBitmap(bitmap);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The thumbnail is compressed as JPEG at quality 50. Flag 0 is Base64.DEFAULT, which
            // wraps lines, and the encoded result is what the submit request sends.
            bitmap.compress(Bitmap.CompressFormat.JPEG,50,stream);
            photoBase64 = Base64.encodeToString(stream.toByteArray(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // isShown is true only when the map container and all its ancestors are visible. In that
        // case Back closes the map instead of leaving the screen.
        if(mapContainer.isShown()) setMapVisible(View.GONE);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_location);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initHeader();
        initSpinners();
        initViews();
        initSubmitButton();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermitted=true;
                openCamera();
            } else {
                cameraPermitted=false;
                Toast.makeText(this, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchCurrentLocation();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap=googleMap;
        googleMap.setOnMapClickListener(this);
        updateMap();
        fetchCurrentLocation();
    }

    /**
     * Turns a Location into the first address line from the platform Geocoder, asking for at most
     * one result. Failures and empty results return message strings instead of null, so the
     * address field always receives text.
     */
    protected class ReverseGeocodeTask extends AsyncTask<Location, Void, String> {
        Context context;

        public ReverseGeocodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Location... params) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            Location loc = params[0];
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e) {
                // An I/O failure, such as the geocoding service being unreachable, returns a
                // readable message, and that message is written into the address field.
                String errorMessage = getString(R.string.service_not_available);
                Log.e("LocationSample", errorMessage);
                e.printStackTrace();
                return errorMessage;
            } catch (IllegalArgumentException iae) {
                String errorMessage = getString(R.string.invalid_lat_long_used,
                        loc.getLatitude(), loc.getLongitude());
                Log.e("LocationSample", errorMessage);
                iae.printStackTrace();
                return errorMessage;
            }
            if (addresses != null && addresses.size() > 0)
                return addresses.get(0).getAddressLine(0);
            else
                return getString(R.string.no_address_found);
        }

        @Override
        protected void onPostExecute(String address) {
            showAddress(address);
        }

        protected void showAddress(String address) {
            addressField.setText(address);
        }
    }

    /**
     * Runs one of the three network requests on a background thread while a non-cancelable
     * progress dialog blocks the screen. It then parses the reply on the main thread according to
     * requestMode.
     */
    public class LocationFetchTask extends AsyncTask<Context, Void, String>{
        private String response=null;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show a progress dialog
            progressDialog = new ProgressDialog(BranchLocation.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... contexts) {
            // Any exception thrown while building or sending the request is logged, and the task
            // returns the null response. onPostExecute reports that as a failure.
            try {
                if (requestMode == MODE_LOCATIONS) response = postJson("https://service.example/V13/mobile.svc/GetLocation", buildOfficeRequest());
                else if (requestMode == MODE_LOCATION_BY_CODE) response = postJson("https://service.example/V13/mobile.svc/GetLoctionByCode", buildLocationCodeRequest(locationSpinner.getSelectedItem().toString()));
                else if(requestMode == MODE_SUBMIT) response = postJson("https://service.example/V13/mobile.svc/PostLoction", buildSubmitRequest());
            }catch (Exception e){
                Log.e("BranchLocation","Exception :: "+e.getMessage(), e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so a parse error cannot leave the screen
            // blocked.
            progressDialog.dismiss();
            try
            {
                if (requestMode == MODE_LOCATIONS) {
                    if (result != null) {
                        JSONObject response = new JSONObject(result);
                        JSONArray optArray = response.optJSONArray("GetLocationResult");
                        // Everything after the placeholder is removed before the new codes are
                        // added. The spinner gets a new adapter only when the reply holds at least
                        // one entry.
                        locationCodes.subList(1, locationCodes.size()).clear();
                        if (optArray != null && optArray.length() > 0) {
                            for (int k = 0; k < optArray.length(); k++) {
                                JSONObject obj = new JSONObject(optArray.get(k).toString());
                                locationCodes.add(obj.optString("locationname"));
                            }
                            populateLocationSpinner();
                        }

                    }else{
                        AlertDialogHelper.showAlert(BranchLocation.this,"Alert","Unable to GetLocationCode, Please try again...",true);
                    }
                }else if (requestMode == MODE_LOCATION_BY_CODE) {
                    // The details reply is a bare JSON array, unlike the code list, which is
                    // wrapped in an object.
                    if(result!=null){
                        JSONArray response = new JSONArray(result);

                        if (response.length() > 0) {
                            // Each element replaces branchInfo, so with several elements only the
                            // last one fills the form.
                            for (int k = 0; k < response.length(); k++) {
                                JSONObject obj = new JSONObject(response.get(k).toString());
                                branchInfo = new BranchInfo();
                                branchInfo.setAddress(obj.optString("Address"));
                                branchInfo.setCityCode(obj.optString("CityCode"));
                                branchInfo.setCityName(obj.optString("CityName"));
                                branchInfo.setEmpcd(obj.optString("Empcd"));
                                branchInfo.setLatitude(obj.optString("Latitude"));
                                branchInfo.setLocationCode(obj.optString("LocationCode"));
                                branchInfo.setLocationImage(obj.optString("LocationImage"));
                                branchInfo.setLocationName(obj.optString("LocationName"));
                                branchInfo.setLongitude(obj.optString("Longitude"));
                                branchInfo.setPincode(obj.optString("Pincode"));
                                branchInfo.setToken(obj.optString("Token"));
                                branchInfo.setStateCode(obj.optString("statecode"));
                                branchInfo.setStateName(obj.optString("statename"));
                            }
                            fillForm();
                        }
                    }else{
                        AlertDialogHelper.showAlert(BranchLocation.this,"Alert","Unable to GetLocationCode, Please try again...",true);
                    }
                } else if (requestMode == MODE_SUBMIT) {
                    // Any reply that contains the substring "OK" counts as success. Anything else,
                    // including a null reply, is shown to the user verbatim.
                    if (result != null && result.contains("OK")) {
                        Toast.makeText(BranchLocation.this,"Branch Location submitted",Toast.LENGTH_SHORT).show();
                    } else{
                        AlertDialogHelper.showAlert(BranchLocation.this,"Alert","resposnse :: "+result,true);
                    }
                }
            }catch (Exception e){
                Log.e("BranchLocation","Exception :: "+e.getMessage());
            }

        }
    }
}
