package AlviDor.Activity_New_Lead;

import RenbeRen.Activity_Navigation_Drawer;

import android.Manifest;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.SimpleLeadApi;
import app.dashboard.DashboardFragment;
import app.logging.EmailValidator;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;
import preferences.PrefKeys;

/**
 * Form for a quick lead: company, contact, mobile, optional email, address, a required photo and a
 * map location. The lead is posted through SimpleLeadApi.
 */
public class SimpleLeadActivity extends FragmentActivity
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private GoogleMap mapController;
    private String response = null;
    private Location location;
    private boolean isLocationPermissionGranted;
    private boolean isCameraPermissionGranted;
    private String empCode, profileImage = null;
    private EditText txtCompanyName, txtContactPerson, txtMobileNo, txtEmailID, txtAddress;
    private int currentMode = -1;
    private Boolean isInputValid = false;
    private ImageView imgClientProfile;
    private FrameLayout mapViewContainer;
    private ImageView imagePreview;
    private LinearLayout headerLayout;
    private ImageButton homeButton;
    private TextView headerTitle;
    private Button actionButton;
    /**
     * Mode value checked by SubmitLeadTask. currentMode stays -1 until startSubmit sets it.
     */
    private int submit_lead = 1;
    /**
     * Request codes used here: 1 for the camera permission, 2 for the location permissions and 3
     * for the photo capture result.
     */
    private final int PERMISSION_REQUEST_CAMERA = 1;  // Request code for camera permission

    public SimpleLeadActivity() {
    }

    private void startSubmit(int mode) {
        currentMode = mode;
        new SubmitLeadTask().execute();
    }
    /**
     * When a rationale applies, this call shows a toast and then requests the permission.
     */
    private void checkCameraPermission() {
        // Check whether an explanation for the camera permission should be shown
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Show message explaining why camera permission is needed
            Toast.makeText(this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            // Request camera permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }
    private void requestLocation() {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Either fine or coarse permission is enough to read the last known fix.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isLocationPermissionGranted = true;
            // getLastLocation can deliver null when no fix is cached. In that case nothing
            // happens.
            locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener() {
                @Override
                public void onSuccess(Object obj) {
                    // Check if the location is valid
                    if (obj != null) {
                        Location lastLocation = (Location) obj;  // Cast the object to a Location
                        // A fix with latitude or longitude exactly 0 counts as not yet available
                        // and is not stored.
                        if (lastLocation.getLatitude() != 0 && lastLocation.getLongitude() != 0) {
                            // Update the location
                            location = lastLocation;
                            // location is assigned first because updateMap reads it.
                            updateMap();
                            new GeocodeTask(SimpleLeadActivity.this).execute(lastLocation);
                        } else {
                            Toast.makeText(SimpleLeadActivity.this, "Trying to fetching the current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Returning here keeps the permission request below from running once access is
            // granted.
            return;
        }
        // Request location permissions if not granted
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(this, "The permission to get BLE location data is required", Toast.LENGTH_SHORT).show();

        } else {
            // Request code 2 is handled in onRequestPermissionsResult, which reads a fix after a
            // grant.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }
    /**
     * Sets the map container visibility and restores the header and home button
     */
    private void showHomePanel(int visibility) {
        // This also replaces the home button's close-map listener with one that closes the map
        // while it is shown and otherwise navigates home.
        mapViewContainer.setVisibility(visibility);  // Show or hide the map container
        headerLayout.setVisibility(View.VISIBLE);  // Show header Linear Layout
        homeButton.setVisibility(View.VISIBLE);  // Show home button
        homeButton.setBackgroundResource(R.drawable.mapview);  // Restore the home button background
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapViewContainer.isShown()) {
                    showHomePanel(View.GONE);  // Close the map view
                    return;
                }
                Intent intent = new Intent(SimpleLeadActivity.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });  // Navigate to home screen
    }
    private void openCamera() {
        if (isCameraPermissionGranted) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Request code 3 must match the check in onActivityResult.
            startActivityForResult(cameraIntent, 3);
        }
    }
    /**
     * Returns early until onMapReady has stored the map. With permission granted, location must be
     * non-null, and both callers set it first.
     */
    private void updateMap() {
        // Check if mapController is null and return if so
        if (mapController == null) {
            return;
        }

        try {
            // Check if location permission is granted
            if (isLocationPermissionGranted) {
                // Show the my-location layer
                mapController.setMyLocationEnabled(true);

                // Enable the map UI controls
                mapController.getUiSettings().setMyLocationButtonEnabled(true);
                mapController.getUiSettings().setZoomControlsEnabled(true);

                // Update the map with the current location
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Markers accumulate across calls. Only onMapClick clears the map first.
                mapController.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(createMarkerIcon(getApplicationContext(), R.drawable.icon_marker)));

                // Point the camera at the current location
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .zoom(17f) // Zoom level
                        .build();
                mapController.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                // Disable MyLocation layer
                mapController.setMyLocationEnabled(false);
                mapController.getUiSettings().setMyLocationButtonEnabled(false);

                // Request location permission if not granted
                requestLocation();
            }
        } catch (SecurityException e) {
            // setMyLocationEnabled throws SecurityException without location permission. The map
            // is then left as it was.
            Log.e("Exception: %s", e.getMessage());
        }
    }
    /**
     * Renders the drawable at its intrinsic size; a 48x48 drawable gives a 48x48 ARGB_8888 bitmap.
     * A drawable with no intrinsic size reports -1, and createBitmap rejects that.
     */
    private BitmapDescriptor createMarkerIcon(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    // Build the lead item JSON object
    private String buildLeadJson() {
        try {
            // Create a JSON object to hold lead data
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyName", txtCompanyName.getText().toString());  // Company Name
            jsonObject.put("ContactPersonName", txtContactPerson.getText().toString());  // Contact Person
            jsonObject.put("ContactMobile", txtMobileNo.getText().toString());  // Mobile Number
            jsonObject.put("ContactMailID", txtEmailID.getText().toString());  // Email ID
            jsonObject.put("Empcd", empCode);  // Employee Code
            // If no fix has arrived, location is null and this throws. The exception is logged
            // and an empty reply is returned, as for a failed request.
            jsonObject.put("Latitude", location.getLatitude());  // Latitude from location
            jsonObject.put("Longitude", location.getLongitude());  // Longitude from location
            jsonObject.put("LeadAddress", txtAddress.getText().toString());  // Address
            // validateInput rejects a missing photo, so this is non-null when reached through the
            // submit button.
            jsonObject.put("PremisesImage", profileImage);  // Premises image (may be null)

            // Send the lead data to the server
            Log.d("","Obj.ToString message:: " + jsonObject.toString());
            response = new SimpleLeadApi().getSimpleLead(jsonObject);
            return response;
        } catch (Exception e) {
            Log.e("SimpleLeadActivity", "Lead not sent", e);
            return "";
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap in
            // the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            imagePreview.setImageBitmap(photo);
            imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 50. Base64.DEFAULT inserts a line break every 76 characters of
            // output.
            photo.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            profileImage = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
        }
    }

    /**
     * Validates the input fields before submission.
     * Shows alert messages if any validation fails.
     *
     * @return true if all fields are valid, false otherwise
     */
    private boolean validateInput() {
        // Validate company name field
        if (txtCompanyName.getText().toString().equals("") || txtCompanyName.getText().toString().length() < 5) {
            isInputValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please enter Correct Company name, min 5 letters", true);
        }
        // Validate contact person field
        else if (txtContactPerson.getText().toString().equals("") || txtContactPerson.getText().toString().length() <= 5) {
            isInputValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please enter Correct Contact Person name", true);
        }
        // Validate mobile number field
        else if (txtMobileNo.getText().toString().equals("") || txtMobileNo.getText().toString().length() != 10) {
            isInputValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please enter correct mobile no.", true);
        }
        // Validate email ID field
        else if (txtEmailID.getText().toString().length() > 0 && !EmailValidator.isValid(txtEmailID.getText().toString())) {
            isInputValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please enter Valid Mail.", true);
        }
        // Validate profile image
        else if (profileImage == null) {
            isInputValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please add photo.", true);
        } else
            // All fields are valid
            isInputValid = true;
        return isInputValid;
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // Earlier markers are removed so only the tapped point is marked.
        mapController.clear();
        // The shared location object is changed in place, so the next submit sends the tapped
        // coordinates.
        if (location == null) {
            location = new Location("");
        }
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        new GeocodeTask(this).execute(location);
        mapController.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(createMarkerIcon(getApplicationContext(), R.drawable.icon_marker)));
    }

    @Override
    public void onBackPressed() {
        // Check if the map view container is visible
        if (mapViewContainer.isShown()) {
            // Back closes the map panel first and leaves the activity only when the map is hidden.
            showHomePanel(View.GONE);
        } else {
            super.onBackPressed();  // Otherwise, perform the default back button behavior
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_lead_layout);  // Set the layout for this activity
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // Lock orientation to portrait

        // Initialize UI components
        headerTitle = findViewById(R.id.header_title);  // Header title
        actionButton = findViewById(R.id.header_button);  // Action button in header
        headerTitle.setText("Simple Lead Entry");  // Set header title text
        actionButton.setVisibility(View.GONE);  // Hide action button

        Button submitButton = findViewById(R.id.SubmitButton);  // Submit button
        txtCompanyName = findViewById(R.id.txtCompanyName);  // Company name input field
        txtContactPerson = findViewById(R.id.txtContactPerson);  // Contact person input field
        txtMobileNo = findViewById(R.id.txtMobileNo);  // Mobile number input field
        txtEmailID = findViewById(R.id.txtEmailID);  // Email ID input field
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.employeeCode, null);  // Employee code from preferences
        txtAddress = findViewById(R.id.txtLeadAddress);  // Address input field
        imgClientProfile = findViewById(R.id.imgClientProfile);  // Profile image view
        mapViewContainer = findViewById(R.id.displayImageContainer);  // Map view container
        imagePreview = findViewById(R.id.imagePreview);  // Image preview for selected profile image
        headerLayout = findViewById(R.id.headerLayout);  // Header layout
        // Set up location and map

        requestLocation();  // Request location permission


        // Set up back button
        ImageButton backButton = findViewById(R.id.back_button);  // Back button
        homeButton = findViewById(R.id.home_button);  // Home button

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set up submit button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    startSubmit(submit_lead);
                }
            }
        });

        // Show the map to pick the lead location
        imgClientProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapViewContainer.setVisibility(View.VISIBLE);  // Show map view container
                homeButton.setVisibility(View.VISIBLE);  // Show home button
                headerLayout.setVisibility(View.GONE);  // Hide header layout
                // While the map is open, the home button shows a cancel icon, and the listener set
                // below closes the map.
                homeButton.setBackgroundResource(R.drawable.cancel_icon);  // Change home button background
            }
        });

        // Set up home button
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomePanel(View.GONE);  // Close the map view
            }
        });

        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if camera permission is granted
                if (isCameraPermissionGranted) {
                    openCamera();  // Open the camera if permission is granted
                } else {
                    checkCameraPermission();  // Request camera permission if not granted
                }
            }
        });
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFrgament);
        // onMapReady is delivered on the main thread once the map is available.
        mapFragment.getMapAsync(this);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.isCameraPermissionGranted = true;
                openCamera();
            } else {
                this.isCameraPermissionGranted = false;
                Toast.makeText(this, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                    break;
                }
            }
        }
    }

    /**
     * This event is triggered when the activity resumes
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Draws any fix that arrived before the map existed, then asks for the location again now
        // that the map can show it.
        mapController = googleMap;
        googleMap.setOnMapClickListener(this);
        if (location != null) {
            updateMap();
        }
        requestLocation();
    }


    /**
     * Async task to get an address from a location
     */
    protected class GeocodeTask extends AsyncTask<Location, String, String> {
        /**
         * getFromLocation blocks, so it runs in the background with at most one result. Every path
         * returns text, including the error messages, and showAddress puts that text into the
         * address field.
         */
        Context mContext;

        public GeocodeTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(Location... location) {
            String resultMessage = "";

            // Create a geocoder for the default locale
            Geocoder geocoder = new Geocoder(
                    mContext,
                    Locale.getDefault());

            // Get the current location from the input parameter list
            Location loc = location[0];

            // Create a list to contain the result address
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        loc.getLatitude(),
                        loc.getLongitude(),
                        // Get only a single address
                        1);
            } catch (IOException ioException) {
                // Catch network or other IO problems
                resultMessage = getString(R.string.service_not_available);
                Log.e("LocationSample", resultMessage);
                ioException.printStackTrace();
                return resultMessage;
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch an invalid lat/lng values problem
                resultMessage = getString(R.string.invalid_lat_long_used,
                        loc.getLatitude(), loc.getLongitude());
                Log.e("LocationSample", resultMessage);
                illegalArgumentException.printStackTrace();
                return resultMessage;
            }
            // If the reverse geocode returns an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                Address address = addresses.get(0);


                // Return the text
                resultMessage = address.getAddressLine(0);
            }
            // If there are no results, return an error message
            else {
                resultMessage = getString(R.string.no_address_found);
            }
            return resultMessage;
        }

        // Show the resolved address
        @Override
        protected void onPostExecute(String result) {
            showAddress(result);
        }

        // Display the received address
        protected void showAddress(final String address) {
            // Overwrites whatever the user typed in the address field.
            txtAddress.setText(address);
        }
    }
    public class SubmitLeadTask extends AsyncTask<Context, String, String> {

        // Background task to build and send the lead JSON
        @Override
        protected String doInBackground(Context... parentContextArr) {
            String jsonString = "";
            try {
                if(currentMode == submit_lead) {
                    Log.d("","GET_DATES : " + submit_lead);
                    // The response field is also set because onPostExecute parses that field, not
                    // jsonString.
                    response = buildLeadJson();
                    jsonString = response;

                }
            } catch (Exception e) {
                // Ignored; the result stays empty
            }
            return jsonString;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show a blocking dialog while the lead is submitted
            FullScreenDialog.showDialog(SimpleLeadActivity.this);

        }
        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // Dismiss the blocking dialog when done
            FullScreenDialog.dismissDialog();
            if(currentMode == submit_lead) {

                try {
                    // The body must be a JSON object with Msg and Status. A missing key or
                    // non-JSON text raises JSONException, which is caught and shown in an alert.
                    JSONObject json_install = new JSONObject(response);
                    String resultMessage = json_install.getString("Msg");
                    String status = json_install.getString("Status");

                    // Show a success or alert dialog based on the response
                    if (status.equalsIgnoreCase("5000")) {

                        SoundAlertDialog.showAlert(SimpleLeadActivity.this,resultMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Handle success dialog button click
                                Intent intent = new Intent(SimpleLeadActivity.this, Activity_Navigation_Drawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            }
                        });

                    } else {
                        AlertDialogHelper.showAlert(SimpleLeadActivity.this, "Alert", resultMessage, true);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertDialogHelper.showAlert(SimpleLeadActivity.this, "Alert", "Lead could not be submitted. Please try again.", true);
                    return;
                }
                // Runs only after a success status. Address and location are
                // left as they were.
                txtCompanyName.setText("");
                txtContactPerson.setText("");
                txtMobileNo.setText("");
                txtEmailID.setText("");
                imagePreview.setImageResource(R.drawable.preview_icon);
                // Reset so that validateInput demands a new photo before the next submit.
                profileImage = null;
            }
        }
    }
}
