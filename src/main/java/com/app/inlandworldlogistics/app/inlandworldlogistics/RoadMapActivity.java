/*
 * Shows one employee's recorded road route for a chosen day on a Google map. onCreate loads
 * today's route at once and reloads it when the date text is tapped and a new day is picked. Each
 * load runs RouteLoadTask, which fetches RoadPoint records off the UI thread into the shared
 * routePoints list and then draws them on the UI thread. Drawing needs the map that onMapReady
 * hands over; if that is still null when a load finishes, nothing is drawn for that load. Tapping
 * a marker starts a separate background reverse-geocode and shows the result in a toast.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.content.pm.PackageManager;
import app.api.RoadPointApi;
import app.ui.dialogs.DeviceInfoUtils;
import model.RoadPoint;
import preferences.PrefKeys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONObject;

public class RoadMapActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Date sent to the server as "Date", as day/month/year with slashes: zero-padded on the first
     * load (dd/MM/yyyy), unpadded after a pick (d/M/yyyy).
     */
    String selectedDate;
    /**
     * The only mode loadRoute is ever called with; the task fetches and draws only while
     * currentMode equals it.
     */
    private int routeMode = 1;
    private GoogleMap map;
    private MarkerOptions markerBuilder;
    /**
     * Stays -1 until the first loadRoute call.
     */
    private int currentMode = -1;
    /**
     * Raw list of RoadPoint, filled on the background thread and read in onPostExecute; AsyncTask
     * orders those two steps, and a date change clears the list before reloading so two days'
     * points never mix.
     */
    private ArrayList routePoints = new ArrayList<>();
    /**
     * Read once in onCreate; null if the preference is missing.
     */
    private String employeeCode;
    private RelativeLayout containerLayout;
    private Button backButton;
    /**
     * Seeds the date picker; the month is 0-based, as Calendar and DatePicker use it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private TextView titleView;
    private TextView dateView;

    /**
     * Records the mode, then starts a RouteLoadTask on AsyncTask's default executor; the empty
     * Context array matches the cast in doInBackground.
     */
    private void loadRoute(int mode) {
        currentMode = mode;
        new RouteLoadTask().execute(new Context[0]);
    }

    /**
     * Returns an empty string unless READ_PHONE_STATE has been granted, otherwise the id from
     * DeviceInfoUtils.
     */
    private String getPhoneImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED ? "" : DeviceInfoUtils.getDeviceId(this);
    }

    /**
     * Runs on the background thread. Builds the request body from date, employee code and device
     * id, and appends the server's points to routePoints. Any exception is printed and swallowed,
     * so the list keeps what it held before and the caller still goes on to draw.
     */
    private void fetchRoutePoints() {
        RoadPointApi api = new RoadPointApi();

        try {
            JSONObject json = new JSONObject();
            // Turns each backslash-escaped slash into a plain slash before sending.
            json.put("Date", selectedDate.replace("\\/", "/"));
            json.put("Empcd", employeeCode);
            json.put("ImieNo", getPhoneImei(this));
            Log.i("objex", json.toString());

            routePoints.addAll(api.getRoadPointList(json));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. The map is cleared first, so a redraw never keeps
     * markers from an earlier date. A latitude, longitude or tos that is null or not numeric is
     * read as 0.0.
     */
    private void drawRoute() {
        map.clear();
        // One MarkerOptions is reused for every marker; each addMarker call sets position, title
        // and icon again before adding.
        markerBuilder = new MarkerOptions();
        map.setMapType(1);

        // With an empty list the map stays cleared and the camera does not move.
        if (routePoints != null && routePoints.size() > 0) {
            ArrayList latlngList = new ArrayList();
            double lat, lng, tos;

            for (int i = 0; i < routePoints.size(); i++) {
                String bearingDegree = ((RoadPoint) routePoints.get(i)).getBearingDegree();
                String latStr = ((RoadPoint) routePoints.get(i)).getLatitude();
                String lngStr = ((RoadPoint) routePoints.get(i)).getLongitude();
                String tosStr = ((RoadPoint) routePoints.get(i)).getTos();
                String address = ((RoadPoint) routePoints.get(i)).getAddress();

                lat = parseCoordinate(latStr);
                lng = parseCoordinate(lngStr);
                tos = parseCoordinate(tosStr);

                LatLng position = new LatLng(lat, lng);
                latlngList.add(position);

                // The first point gets truck_finish, the last gets truck_stop, and those between
                // get a heading arrow; a one-point route gets only the truck_finish marker.
                if (i == 0) {
                    map.addMarker(markerBuilder
                            .position(new LatLng(lat, lng))
                            .title(bearingDegree)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_finish)));
                }
                else if (i < routePoints.size() - 1) {
                    // Arrow icon chosen by heading in degrees
                    if (tos > 337.5 || (tos > 0 && tos <= 22.5)) {
                        // Example: tos 350 or 10 gives arrow_top. Since only the lower bound is
                        // tested here, a value above 360 also lands in this branch.
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_top)));

                    } else if (tos > 22.5 && tos <= 67.5) {
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_top_right)));
                    } else if (tos > 67.5 && tos <= 112.5) {
                        // Example: tos 90 lies in (67.5, 112.5] and gets arrow_right.
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_right)));
                    } else if (tos > 112.5 && tos <= 157.5) {
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_bottom_right)));
                    } else if (tos > 157.5 && tos <= 202.5) {
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_bottom)));
                    } else if (tos > 202.5 && tos <= 247.5) {
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_bottom_left)));
                    } else if (tos > 247.5 && tos <= 292.5) {
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_left)));
                    } else if (tos > 292.5 && tos <= 337.5) {
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_top_left)));
                    } else {
                        // Reached for tos of 0 or below, including the 0.0 that parseCoordinate
                        // returns for a missing value.
                        map.addMarker(markerBuilder
                                .position(new LatLng(lat, lng))
                                .title(bearingDegree)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_default)));
                    }
                }
                else {
                    map.addMarker(markerBuilder
                            .position(new LatLng(lat, lng))
                            .title(bearingDegree)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_stop)));
                }

                // The same listener is set again on every pass of the loop.
                map.setOnMarkerClickListener(this);
            }

            // Joins the points in list order, drawn red and 5 px wide; geodesic makes segments
            // follow the earth's curvature.
            map.addPolyline(new PolylineOptions()
                    .addAll(latlngList)
                    .width(5.0F)
                    .color(Color.RED)
                    .geodesic(true));

            GoogleMapOptions options = new GoogleMapOptions();
            options.tiltGesturesEnabled(true);
            options.zoomControlsEnabled(true);
            options.compassEnabled(true);
            options.rotateGesturesEnabled(true);

            // The camera centres on the first point at zoom 15, parsed the same way so a bad value
            // gives 0.0 as it did for the marker.
            String initlat = ((RoadPoint) routePoints.get(0)).getLatitude();
            String initlng = ((RoadPoint) routePoints.get(0)).getLongitude();
            double lat1 = parseCoordinate(initlat);
            double lng1 = parseCoordinate(initlng);

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat1, lng1), 15.0F));
        }
    }

    /** A coordinate from the server, or 0.0 when it is null or not a number; NearByLeadsActivity uses it too. */
    static double parseCoordinate(String value) {
        if (value == null) {
            return 0.0;
        }
        try {
            // Accepts whatever Double.parseDouble does, so surrounding whitespace and exponent
            // forms such as "1e2" parse too.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Guards against a load finishing before onMapReady has set map; onMapReady itself does not
     * draw, so those points are not drawn when the map arrives.
     */
    private void drawRouteIfReady() {
        if (map != null) {
            drawRoute();
        }
    }


    @Override
    public boolean onMarkerClick(Marker event) {
        LatLng position = event.getPosition();
        Toast.makeText(this, "Loading address...", Toast.LENGTH_SHORT).show();
        new AddressLookupTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_map);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady; the first route load below starts before that
        // callback can have run.
        mapFragment.getMapAsync(this);

        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        backButton = findViewById(R.id.backBt);
        backButton.setVisibility(View.INVISIBLE);

        titleView = findViewById(R.id.title);
        titleView.setText("Road Map");

        containerLayout = findViewById(R.id.containerLayout);
        dateView = findViewById(R.id.mapText);

        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        // Today's date formatted as dd/MM/yyyy.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());

        selectedDate = currentDate;

        if (selectedDate.length() != 0) {
            dateView.setText(selectedDate);
            loadRoute(routeMode);
        }

        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen day.
                DatePickerDialog datePickerDialog = new DatePickerDialog(RoadMapActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is 0-based, hence +1; no zero padding, so day 5 with month index 2
                        // gives "5/3/" followed by the year.
                        dateView.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                        selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                        // Cleared before the new load, so the addAll in fetchRoutePoints starts
                        // from an empty list.
                        routePoints.clear();
                        loadRoute(routeMode);
                        selectedYear = year;
                        selectedMonth = month;
                        selectedDay = dayOfMonth;
                    }
                }, selectedYear, selectedMonth, selectedDay);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Reverse-geocodes one marker position. As a raw AsyncTask, its doInBackground and
     * onPostExecute cast to the typed helpers.
     */
    class AddressLookupTask extends AsyncTask {
        private LatLng location;

        public AddressLookupTask(LatLng loc) {
            location = loc;
        }

        protected String lookupAddress(Void... voids) {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                // Asks for a single result; an IOException from Geocoder ends in null and the
                // "Address not found" toast.
                List<Address> addressList = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                if (addressList != null && addressList.size() > 0) {
                    Address addressObj = addressList.get(0);
                    String address = addressObj.getAddressLine(0);
                    String city = addressObj.getLocality();
                    String postalCode = addressObj.getPostalCode();
                    String country = addressObj.getCountryName();

                    // Missing parts are skipped; a result with a city and country but no postal
                    // code becomes "line, city, country." and the trailing period appears only
                    // when the country is present.
                    if (city != null) {
                        address += ", " + city;
                    }
                    if (postalCode != null) {
                        address += ", " + postalCode;
                    }
                    if (country != null) {
                        address += ", " + country + ".";
                    }
                    return address;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showAddress(String address) {
            super.onPostExecute(address);
            if (address != null) {
                Toast.makeText(RoadMapActivity.this, address, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RoadMapActivity.this, "Address not found", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because executeOnExecutor is passed a Void array.
            return lookupAddress((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showAddress((String) o);
        }
    }

    @Override
    public void onMapReady(GoogleMap mapController) {
        map = mapController;
    }

    /**
     * Shows a blocking progress dialog, fetches in the background, then draws and dismisses the
     * dialog on the UI thread.
     */
    public class RouteLoadTask extends AsyncTask {
        private ProgressDialog progressDialog;

        protected String loadRouteData(Context... params) {
            try {
                // Only a mode equal to routeMode fetches; any other mode leaves the list untouched
                // and nothing is drawn.
                if (currentMode == routeMode) {
                    fetchRoutePoints();
                }
            } catch (Exception e) {
            }
            // The result is not used; it is always an empty string.
            return "";
        }

        protected void onRouteLoadFinished(String result) {
            super.onPostExecute(result);
            if (currentMode == routeMode) {
                drawRouteIfReady();
            }

            // Dismissed after drawing, so the dialog covers the whole load, marker creation
            // included.
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadRouteData((Context[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onRouteLoadFinished((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RoadMapActivity.this);
            progressDialog.setMessage("Loading, please wait...");
            // Not cancelable, so the user can't dismiss it while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
