/*
 * Drives a visit-entry form: it fills dropdowns from backend calls, records the device location
 * and a camera photo, and submits everything as one JSON request. onCreate fills fixed
 * label-to-code tables, wires the views, asks for the last known location and starts the first
 * background load. Each load goes through LoadDataTask, which reads the shared requestType field
 * twice: in doInBackground to choose the loader and in onPostExecute to choose which view to
 * rebind. Picks in the related-to, purpose, outcome and date spinners start further loads in a
 * chain. A submit that passes validation sends the entry, reloads that date's visit records into
 * the row container and, on the backend's success text, offers to go to the visit list screen.
 */
package AlviDor.Activity_My_Visit_Entry;

import model.VisitRecord;

import RenbeRen.Activity_Navigation_Drawer;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.api.VisitEntryApi2;
import preferences.PrefKeys;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Visit entry screen.
 *
 * Behaviour overview:
 * - Collects date, times, related-to, customer, colleague, purpose, outcome, status,
 *   communication type, remarks, a premises photo and the current location.
 * - Computes the distance between the office and the current location.
 * - Submits the visit entry to the backend and shows the returned visit list.
 */
public class MyVisitEntryActivity extends Activity {
	/**
	 * Holds one inflated row per visit record; populateRecordList empties it before adding rows.
	 */
	LinearLayout listContainer;
	/**
	 * The date label picked in the date spinner; loadVisitEntries sends it as the entry date for
	 * the record list fetched after a submit.
	 */
	private String entryDate;
    /**
     * Raw JSON returned by the visit-detail call. Being static, the value is shared by every
     * instance of this activity and keeps the last response when a later call throws.
     */
    private static String listResponse;

	private ImageButton locBackButton, locHomeButton;
	private TextView locationAddressText,mapLinkText;
	private TextView titleText,visitWindowLabel;
	private Spinner relatedToSpinner,purposeSpinner,outcomeSpinner,statusSpinner,dateSpinner,  communicationSpinner;
	private EditText remarksEdit;
	private Button  submitButton,hiddenButton;
	private ImageView photoView;
	private boolean cameraPermitted;
	private TextView startTimeText,endTimeText,nextVisitDateText;

	private AutoCompleteTextView colleagueField,customerNameField;

	/**
	 * Fixed label-to-code table filled by initCodeMaps; the related-to listener looks up its
	 * selected label here to get relatedToCode.
	 */
	private HashMap relatedToCodes = new HashMap();
	private HashMap visitTypeCodes = new HashMap();
	private HashMap leadStatusCodes = new HashMap();
	/**
	 * Backend-filled tables whose keys become dropdown labels and whose values are the codes sent
	 * on submit or used as the parent ID of the next load.
	 */
	private HashMap purposeCodes = new HashMap();
	private HashMap outcomeCodes = new HashMap();
	private HashMap statusCodes = new HashMap();
	private HashMap outcomeLabelCodes = new HashMap();
	/**
	 * Colleague label to code, merged in once by loadColleagues; the submit JSON looks up the
	 * colleague field's exact text here.
	 */
	private HashMap colleagueCodes = new HashMap();
	/**
	 * Only the keys of this map are used: they become the date spinner labels sent as dates.
	 */
	private HashMap dateMap = new HashMap();
	private HashMap customerCodes = new HashMap();
	private ArrayList visitRecords = new ArrayList();

	/**
	 * selectedDate is copied from entryDate and sent by loadTimeWindow; timeWindowResponse keeps
	 * that call's raw text for onPostExecute to parse.
	 */
	private String employeeCode, activityId = "", selectedDate = "", timeWindowResponse = "";
	/**
	 * relatedToCode is null for any label missing from relatedToCodes. purposeId and outcomeId
	 * become the ParentID of the outcome and status loads.
	 */
	private String relatedToCode = "", purposeId, outcomeId;


	/**
	 * Office coordinates come from preferences in bindViews; a value of exactly 0.00 makes the
	 * location callback skip the distance step.
	 */
	private double  officeLatitude = 0.00, officeLongitude = 0.00;
	private double currentLatitude = 0.00, currentLongitude = 0.00;
	/**
	 * Distance in metres from Location.distanceBetween, sent on submit and shown rounded beside
	 * the address.
	 */
	private float disanceFromOffice = 0.00f, attendanceRadius = 0.00f;

	/**
	 * Set by startTask just before execute; both LoadDataTask phases read this field rather than a
	 * captured copy, so they act on whatever the latest startTask stored.
	 */
	private int requestType = -1;
	private int initialLoadTask = 1;
	/**
	 * Arbitrary task identifiers; the branches in LoadDataTask depend only on their being distinct
	 * (1, 2, 3, 4, 5 and 10).
	 */
	private int timeWindowTask = 4, customerLoadTask = 5, submitTask = 10,outcomeLoadTask=2,statusLoadTask=3;
	/**
	 * Label lists rebuilt by the load methods; most start with a placeholder label that
	 * validateForm and the spinner listeners treat as no choice.
	 */
	private ArrayList   colleagueNames = null, dateNames = null, relatedToNames = null, customerNames = null,purposeNames=null,outcomeNames=null,statusNames=null;

	/**
	 * Null means the submit call never returned; onPostExecute shows a generic failure alert in
	 * that case.
	 */
	private String submitResponse = null;
	private boolean formValid = false;
	private ArrayList selectedRecords = new ArrayList();

	private int pickYear,pickMonth,pickDay;
	private int pickHour,pickMinute;
	/**
	 * Start and end times kept as 24-hour values for the end-time check; both default to 0, so a
	 * start of "0:0" is read as not yet picked.
	 */
	private int startHour,startMinute;
	private int endHour,endMinute;
	String customerCode="";
	/**
	 * Base64 JPEG of the captured photo; stays null until onActivityResult runs, and validateForm
	 * refuses to submit while it is null.
	 */
	private String photoBase64;

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_visit_entry);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The code tables must be filled before bindViews attaches the listeners that look labels
		// up in them.
		initCodeMaps();

		bindViews();

		// Runs after bindViews because the location callback compares against the office
		// coordinates read there and writes to locationAddressText.
		requestLocation();

			// The first load fills the date, colleague and purpose lists; other lists load later
			// as the user picks values.
			startTask(initialLoadTask);


	}
	/**
	 * Runs on the background thread of the submit task, reading the current view contents. Every
	 * lookup uses the exact displayed text as key, so any text that is not a key gives null;
	 * org.json's put with a null value removes the key, so the request then goes out without that
	 * field.
	 */
	private void buildVisitEntryJson() {
		submitResponse = null;
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Empcd", employeeCode);
			requestObj.put("Date", dateSpinner.getSelectedItem().toString());
			requestObj.put("startTime", startTimeText.getText().toString());
			requestObj.put("endTime", endTimeText.getText().toString());
			requestObj.put("customerCode", customerCodes.get(customerNameField.getText().toString()));
			requestObj.put("customerName", customerNameField.getText().toString());
			requestObj.put("visitRelated", relatedToCode);
			requestObj.put("ColleaguesCode", colleagueCodes.get(colleagueField.getText().toString()));
			requestObj.put("visitPurpose", purposeCodes.get(purposeSpinner.getSelectedItem().toString()));
			requestObj.put("visitOutCome", outcomeCodes.get(outcomeSpinner.getSelectedItem().toString()));
			// Turns any backslash-slash pair into a plain slash; text set by the date picker is in
			// dd/MM/yyyy form with no backslashes, so it passes unchanged.
			requestObj.put("visitNextDate", nextVisitDateText.getText().toString().replace("\\/", "/"));
			requestObj.put("visitRemarks", remarksEdit.getText().toString().trim());
			requestObj.put("Status", statusCodes.get(statusSpinner.getSelectedItem().toString()));
			requestObj.put("activityId", activityId);
			requestObj.put("CommunicationType", communicationSpinner.getSelectedItem().toString());
			requestObj.put("LocationAddress", locationAddressText.getText().toString());
			// Coordinates are sent as strings and stay "0.0" when the location callback never
			// stored a fix.
			requestObj.put("Latitude", String.valueOf(currentLatitude));
			requestObj.put("Longitude", String.valueOf(currentLongitude));
			requestObj.put("DistanceFromOffice", disanceFromOffice);
			requestObj.put("PremisesImage", photoBase64);


			VisitEntryApi2 api = new VisitEntryApi2();
			// If anything above throws, submitResponse stays null and onPostExecute
			// shows a failure alert.
			submitResponse = api.submitVisitUpdate(requestObj);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A fresh AsyncTask is created each time because a task instance can run only once;
	 * requestType is set first so the new task's phases see the right id.
	 */
	private void startTask(int taskId) {
		requestType = taskId;
		LoadDataTask task = new LoadDataTask();
		task.execute();
	}

	/**
	 * When a rationale should be shown, a toast explains it and the permission is then requested
	 * again.
	 */
	private void requestCameraPermission(){
		if (ActivityCompat.shouldShowRequestPermissionRationale(MyVisitEntryActivity.this, Manifest.permission.CAMERA)) {

			Toast.makeText(MyVisitEntryActivity.this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
			ActivityCompat.requestPermissions(MyVisitEntryActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CODE);

		} else {

			// Request code 1 is answered in onRequestPermissionsResult. The location request uses
			// code 2, which that method also handles.
			ActivityCompat.requestPermissions(MyVisitEntryActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CODE);
		}
	}
	// colleague load
	private void loadColleagues() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Empcd", employeeCode);
			requestObj.put("ID", "09");
			// putAll merges without clearing, so entries from any earlier response stay in the
			// map.
			colleagueCodes.putAll(api.getVisitDropDownMap(requestObj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		colleagueNames = new ArrayList();
		// The placeholder goes first; the names after it follow HashMap iteration order, not
		// alphabetical order or the backend's order.
		colleagueNames.add("Accompanied By");
		Set set = colleagueCodes.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			String name = (String) me.getKey();
			colleagueNames.add(name);
		}

	}
	//load customers
	private void loadCustomers() {
		// The request ID is the code of the selected related-to label. When that label has no
		// code, the ID key is left out. Entries from earlier loads are cleared
		// before putAll.
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Empcd", employeeCode);
			requestObj.put("ID", relatedToCode);
			customerCodes.clear();
			customerCodes.putAll(api.getVisitDropDownMap(requestObj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Rebuilt on every call. If the backend call throws after the clear, the adapter gets only
		// the "Customer Name" placeholder.
		customerNames = new ArrayList();
		customerNames.add("Customer Name");
		Set set = customerCodes.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			String name = (String) me.getKey();
			customerNames.add(name);
		}

	}
	//load Date
	private void loadDates() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Empcd", employeeCode);
			requestObj.put("ID", "10");
			// Sent with a fixed ID; the returned keys are the dates offered for the entry.
			dateMap.putAll(api.getVisitDropDownMap(requestObj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dateNames = new ArrayList();
		dateNames.add("Date");
		Set set = dateMap.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			String name = (String) me.getKey();
			dateNames.add(name);
		}

	}
	//calculate the distance
	private float distanceMeters(double latA, double lgA, double latB, double lgB) {

		// distanceBetween writes the distance in metres to index 0 and, given a second slot, the
		// initial bearing to index 1; only the distance is returned.
		float[] distance = new float[2];
		Location.distanceBetween(latA, lgA, latB, lgB, distance);
		return distance[0];
	}

	private void loadStatuses() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Tokenno", "OK");
			requestObj.put("Statususedfor", "Status");
			requestObj.put("RelatedTo", "VisitPurpose");
			// ParentID is the code of the outcome just picked, so the status list depends on that
			// outcome.
			requestObj.put("ParentID", outcomeId);
			// Clearing first keeps statuses of an earlier outcome out of the new list.
			statusCodes.clear();
			statusCodes.putAll(api.getVisitStatusMap(requestObj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		statusNames = new ArrayList();
		statusNames.clear();
		statusNames.add("Status");
		Set set = statusCodes.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			String name = (String) me.getKey();

			statusNames.add(name);

		}
	}

	private void loadTimeWindow() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Date", selectedDate);
			requestObj.put("Empcd", employeeCode);
			requestObj.put("activityId", activityId);
			// On an exception the field keeps its previous value, so onPostExecute may parse the
			// last successful response again.
			timeWindowResponse = api.fetchVisitRaw(requestObj);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//get the location
	private void    requestLocation() {
		// With neither location permission granted, this shows a toast or requests the
		// permissions, then returns with no location. onRequestPermissionsResult retries after the grant.
		FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

				Toast.makeText(this, "The permission to get BLE location data is required", Toast.LENGTH_SHORT).show();
			} else {
				// Request code 2 is answered by the second case of onRequestPermissionsResult,
				// which calls this method again once either location permission is granted.
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
			}
			return;
		}
			// getLastLocation may report a null location, for example when no fix has been cached;
			// the listener then does nothing and the address text is left as it was.
			Task<Location> task = fusedLocationClient.getLastLocation();
			task.addOnSuccessListener(this, new OnSuccessListener<Location>() {
				@Override
				public void onSuccess(Location location) {
					if (location != null) {
						// Distance and address are produced only when the office and current
						// coordinates are all non-zero; with an office latitude of 0.00 from
						// preferences, the address text shows the failure message and
						// currentLatitude stays 0.00.
						if (officeLatitude != 0.00 && officeLongitude != 0.00
								&& location.getLatitude() != 0.00 && location.getLongitude() != 0.00) {

								//Calculate Distance From Office and Current Location
								disanceFromOffice = distanceMeters(officeLatitude, officeLongitude, location.getLatitude(), location.getLongitude());

								//Assign Current Location
								currentLatitude = location.getLatitude();
								currentLongitude = location.getLongitude();

								//Get the Current location Address
								new MyVisitEntryActivity.GeocodeLocationTask(MyVisitEntryActivity.this).execute(location);

						} else {
							locationAddressText.setText("Unable to fetch current location");
						}
					}
				}
			});
		}

	private void loadOutcomes() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Tokenno", "OK");
			requestObj.put("Statususedfor", "OutCome");
			requestObj.put("RelatedTo", "VisitPurpose");
			// ParentID is the code of the selected purpose; outcomeCodes is cleared first so
			// outcomes of an earlier purpose are dropped.
			requestObj.put("ParentID", purposeId);
			outcomeCodes.clear();
			outcomeCodes.putAll(api.getVisitStatusMap(requestObj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		outcomeNames = new ArrayList();
		outcomeNames.clear();
		outcomeNames.add("Outcome");
		Set set = outcomeCodes.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			String name = (String) me.getKey();

			outcomeNames.add(name);

		}
	}

	private void loadPurposes() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("Tokenno", "OK");
			requestObj.put("Statususedfor", "Purpose");
			// Purposes use a fixed ParentID; this runs only in the first load, so the map is not
			// cleared.
			requestObj.put("ParentID", "01");
			requestObj.put("RelatedTo", "VisitPurpose");
			purposeCodes.putAll(api.getVisitStatusMap(requestObj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		purposeNames = new ArrayList();
		purposeNames.clear();
		purposeNames.add("Purpose");
		Set set = purposeCodes.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			String name = (String) me.getKey();

			purposeNames.add(name);

		}
	}

	/**
	 * The view argument is not used: the adapter always goes to customerNameField. A threshold of
	 * 1 shows suggestions after the first typed character.
	 */
	private void bindCustomerAdapter(AutoCompleteTextView view, ArrayList source) {
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, source);
		customerNameField.setThreshold(1);//will start working from first character
		customerNameField.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
	}

	/**
	 * Same as the customer binding, but always for colleagueField.
	 */
	private void bindColleagueAdapter(AutoCompleteTextView view, ArrayList source) {
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, source);
		colleagueField.setThreshold(1);//will start working from first character
		colleagueField.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
	}


		/**
		 * Fixed label-to-code tables; labels must match the displayed text exactly because lookups
		 * use the selected or typed text as key.
		 */
		private void initCodeMaps() {

		relatedToCodes.put("Lead", "01");
		relatedToCodes.put("Customer", "07");
		relatedToCodes.put("Suggested Visit", "08");

		visitTypeCodes.put("Payment", "01");
		visitTypeCodes.put("customer complaints", "02");
		visitTypeCodes.put("Regular Visit", "09");
		visitTypeCodes.put("Follow Up", "10");

		leadStatusCodes.put("Open", "02");
		leadStatusCodes.put("Qualified", "03");
		leadStatusCodes.put("Unqualified", "04");
		leadStatusCodes.put("Linked Customer", "22");
		leadStatusCodes.put("Archive", "05");
		leadStatusCodes.put("Junk", "06");

		outcomeLabelCodes.put("Collected", "13");
		outcomeLabelCodes.put("Concerned Person not available", "10");
		outcomeLabelCodes.put("Further Visit", "01");
		outcomeLabelCodes.put("No Response", "20");
		outcomeLabelCodes.put("Not Collected", "14");
		outcomeLabelCodes.put("Not Interested due to Claim Pending", "12");
		outcomeLabelCodes.put("Not Interested due to High Rates", "11");
		outcomeLabelCodes.put("Not Interested due to Services", "21");
		outcomeLabelCodes.put("Not Settleed", "16");
		outcomeLabelCodes.put("Not Solved", "09");
		outcomeLabelCodes.put("Not Submitted", "04");
		outcomeLabelCodes.put("Offer Required", "02");
		outcomeLabelCodes.put("Offer Rivision", "05");
		outcomeLabelCodes.put("Payment Not Received", "07");
		outcomeLabelCodes.put("Payment Received", "06");
		outcomeLabelCodes.put("Positive Response", "19");
		outcomeLabelCodes.put("Resolved", "22");
		outcomeLabelCodes.put("Settleed", "15");
		outcomeLabelCodes.put("Solved", "08");
		outcomeLabelCodes.put("Submitted", "03");
		outcomeLabelCodes.put("Wrong Address Information", "18");
	}

	/**
	 * A new adapter is built on every call, replacing the spinner's items. Android then reports
	 * index 0 as selected, which is why each list keeps its placeholder first: the listeners skip
	 * the placeholder and so do not start another load.
	 */
	private void bindSpinner(Spinner target, ArrayList dataList) {


        // Initializing an ArrayAdapter
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, dataList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        target.setAdapter(spinnerArrayAdapter);
    }

	private void openCamera(){
		// Does nothing without the permission flag; the photo click handler asks for permission
		// first in that case.
		if (cameraPermitted) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
			startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
		}
	}

	private static final int REQUEST_IMAGE_CAPTURE=3;

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSION_REQUEST_CODE: {
				// A grant opens the camera at once, so the user does not need to tap the photo
				// again.
				if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
					cameraPermitted=true;
					openCamera();
				}else {
					cameraPermitted=false;
					Toast.makeText(MyVisitEntryActivity.this, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 2: {
				// Checks the permissions again instead of grantResults, so a grant of either fine
				// or coarse location is enough to retry.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					requestLocation();
				}
				break;
			}
		}
	}
	//permission
	private final int MY_PERMISSION_REQUEST_CODE = 1;



	/**
	 * Builds VisitRecord objects from the "objlist" array. A null or missing "objlist" gives an
	 * empty list. getString throws on a missing key, so a record without one of the five keys ends
	 * the loop, and the records parsed before it are still returned.
	 */
	private ArrayList parseVisitRecords(String source) {

		ArrayList recordList = new ArrayList();
		JSONObject rootObject = null;
		try {
			rootObject = new JSONObject(source);

			if (rootObject.isNull("objlist")) {
				Log.d("", "Couldn't get any data from the url");
			} else {
				recordList.clear();
				JSONArray jsonArray = rootObject.getJSONArray("objlist");

				if (jsonArray.length() > 0) {
					Log.d("", "jsonArray.length() :: " + jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject detailsObject = (JSONObject) jsonArray.get(i);
						Log.d("", "detailsObject :: " + detailsObject);


						String empName = detailsObject.getString("Employee");
						String outcomeName = detailsObject.getString("Outcomedesc");
						String purposeName = detailsObject.getString("Purpose");
						String date= detailsObject.getString("entrydate");
						String status=detailsObject.getString("status");

						VisitRecord record = new VisitRecord();
						record.setEmployee(empName);
						record.setOutcome(outcomeName);
						record.setPurpose(purposeName);
						record.setDate(date);
						record.setStatus(status);


						recordList.add(record);

					}
				}
			}


			Log.d("", "arrayList" + recordList.size());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return recordList;
	}
	//load the visit entries in list
	private void loadVisitEntries() {
		VisitEntryApi2 api = new VisitEntryApi2();
		try {
			JSONObject requestObj = new JSONObject();

			requestObj.put("_Token", "OK");
			requestObj.put("empcd", employeeCode);
			requestObj.put("entrydate", entryDate);

			// Runs right after the submit in the same background pass, so a successful entry is
			// included in the reloaded list for entryDate.
			listResponse = api.getVisitDetail(requestObj);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		visitRecords.clear();
		// The field is replaced by the newly parsed list; clearing the old list first also empties
		// it for anything still holding that list.
		visitRecords = parseVisitRecords(listResponse);
	}


//go to the visit list screen
	private void goToVisitList() {
		Intent newView = new Intent();
		newView.setClass(this, MyVisitEntry_List.class);
		// CLEAR_TOP plus finish removes this form, so Back does not return to a submitted entry.
		newView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newView);
		finish();
	}
	//show the visit records in the list layout
	private void populateRecordList() {

		// Old rows are removed first so a reload never duplicates rows; with no records the
		// container is left empty.
		listContainer.removeAllViews();

			Log.d("CreateAndAppendListLayout()", "CreateAndAppendListLayout()");

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (visitRecords.size() > 0) {
				Log.d("CreateAndAppendListLayout()", "myOfficeJobModellist.size() :: " + visitRecords.size());
				for (Object vr : visitRecords) {
					VisitRecord record = (VisitRecord) vr;
					String empName = "";
					String outcomeName = "";
					String purposeName = "";
					String dateValue = "";
					String statusValue = "";

					empName = record.getEmployee();
					outcomeName = record.getOutcome();
					purposeName = record.getPurpose();
					dateValue = record.getDate();
					statusValue = record.getStatus();

					// Inflated without a parent, then added to the container below.
					View rowView = inflater.inflate(R.layout.row_list_my_visit_entry, null);


					TextView empNameTextView = (TextView) rowView.findViewById(R.id.row_my_visit_entry_list_emp_name_textview);
					TextView outComeDescTextview = (TextView) rowView.findViewById(R.id.row_my_visit_entry_list_outcome_textview);
					TextView purposeTextView = (TextView) rowView.findViewById(R.id.row_my_visit_entry_list_purpose_textview);
					TextView dateTextView = (TextView) rowView.findViewById(R.id.row_my_visit_entry_list_date);
					TextView statusTextView = (TextView) rowView.findViewById(R.id.row_my_visit_entry_list_status);


					empNameTextView.setText(empName);
					outComeDescTextview.setText(outcomeName);
					purposeTextView.setText(purposeName);
					dateTextView.setText(dateValue);
					statusTextView.setText(statusValue);
					listContainer.addView(rowView);
				}
			}
	}


//initialize the view
	private void bindViews() {
		// The three coordinate and radius preferences must hold numeric text: a null or
		// non-numeric value makes the parse calls throw and onCreate fail.
		employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

		officeLatitude = Double.parseDouble(ApplicationClass.getInstance().getPreferences().getString("OfficeLatitude", null));
		officeLongitude = Double.parseDouble(ApplicationClass.getInstance().getPreferences().getString("OfficeLongitude", null));
		attendanceRadius = Float.parseFloat(ApplicationClass.getInstance().getPreferences().getString("AttendanceRadius", null));

		hiddenButton=(Button)findViewById(R.id.my_visit_entry_hiddden_btn);
		// Kept invisible while still laid out, so it holds its space in the layout.
		hiddenButton.setVisibility(View.INVISIBLE);

		titleText = (TextView) findViewById(R.id.header_title_textview);
		titleText.setText("My Visit Entry");
		visitWindowLabel = (TextView) findViewById(R.id.my_visit_entry_visit_window_textview);
		dateSpinner = (Spinner) findViewById(R.id.my_visit_entry_date_spinner);
		colleagueField = (AutoCompleteTextView) findViewById(R.id.my_visit_entry_colleagues_spinner);
		relatedToSpinner=(Spinner)findViewById(R.id.my_visit_entry_related_to_spinner);
		customerNameField = (AutoCompleteTextView) findViewById(R.id.my_visit_entry_customer_spinner);
		purposeSpinner=(Spinner)findViewById(R.id.my_visit_entry_visit_purpose_spinner);
		outcomeSpinner=(Spinner)findViewById(R.id.my_visit_entry_outcome_spinner);
		statusSpinner=(Spinner)findViewById(R.id.my_visit_entry_status_spinner);
		communicationSpinner = (Spinner) findViewById(R.id.my_visit_entry_communication_type_spinner);
		photoView=(ImageView)findViewById(R.id.my_visit_entry_photo);
		locationAddressText = (TextView) findViewById(R.id.my_visit_entry_location_address_textown);
		mapLinkText = (TextView) findViewById(R.id.my_visit_entry_map_link_textview);
		startTimeText = (TextView) findViewById(R.id.my_visit_entry_start_time_textview);
		endTimeText = (TextView) findViewById(R.id.my_visit_entry_end_time_textview);
		nextVisitDateText = (TextView) findViewById(R.id.my_visit_entry_next_visit_textview);
		remarksEdit = (EditText) findViewById(R.id.my_visit_entry_remarks_edittext);
		submitButton = (Button) findViewById(R.id.my_visit_entry_submit_btn);
		listContainer = (LinearLayout) findViewById(R.id.my_visit_entry_list_nontabular_linearlayout);
		locBackButton = (ImageButton) findViewById(R.id.header_back_button);
		locHomeButton = (ImageButton) findViewById(R.id.header_home_button);




		locBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});


		// Opens a fixed maps web page, not the current coordinates.
		mapLinkText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("https://www.google.com/maps/"));
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(viewIntent);
			}

		});

		locHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent newView = new Intent(MyVisitEntryActivity.this, Activity_Navigation_Drawer.class);
				newView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newView);
			}
		});

		startTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The dialog opens at the current time; pickHour and pickMinute only seed it.
				final Calendar myCalender = Calendar.getInstance();

				pickHour = myCalender.get(Calendar.HOUR_OF_DAY);
				pickMinute = myCalender.get(Calendar.MINUTE);


				TimePickerDialog timePickerDialog = new TimePickerDialog(MyVisitEntryActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int i, int i1) {
						// The listener receives a 24-hour hour even though the dialog shows a
						// 12-hour clock; the text keeps that hour and adds AM or PM without
						// padding, so 2:05 in the afternoon shows as "14:5 PM".
						String state = "AM";
						if (i >= 12) {
							state = "PM";
						}
						// Stored for the end-time check, which measures the gap from these values.
						startHour = i;
						startMinute = i1;
						int hour = i;
						int minutes = i1;


						startTimeText.setText(hour + ":" + minutes + " " + state);
					}
				}, pickHour, pickMinute, false);
				timePickerDialog.show();
			}
		});

		endTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final Calendar myCalender = Calendar.getInstance();

				pickHour = myCalender.get(Calendar.HOUR_OF_DAY);
				pickMinute = myCalender.get(Calendar.MINUTE);


				TimePickerDialog timePickerDialog = new TimePickerDialog(MyVisitEntryActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int i, int i1) {
						String state = "AM";
						if (i >= 12) {
							state = "PM";
						}
						endHour = i;
						endMinute = i1;

						Date fromTime = null;
						Date toTime = null;
						// Lenient parsing of "H:m" strings gives times on the same base day, so
						// their difference is the gap in milliseconds.
						DateFormat sdf = new SimpleDateFormat("HH:mm");
						try {
							fromTime = sdf.parse(startHour + ":" + startMinute);
							toTime = sdf.parse(endHour + ":" + endMinute);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String startingTimesec = startHour + ":" + startMinute;
						Log.d("", "SDate" + startingTimesec);
						// Shown when no start time was picked, but the check below still runs
						// against a start of 0:00.
						if (startingTimesec.equalsIgnoreCase("0:0")) {
							Toast.makeText(MyVisitEntryActivity.this, "Please Select From time First", Toast.LENGTH_LONG).show();
						}
						fromTime.compareTo(toTime);
						// Example: start 10:00 and end 10:05 give 300000 ms, which is accepted;
						// end 10:01 gives 60000 ms, and an end before the start gives a negative
						// value, both rejected, leaving the end text unchanged.
						long mills = toTime.getTime() - fromTime.getTime();

						// the difference is in milliseconds: 120000 ms is two minutes
						if (TimeUnit.MINUTES.toMinutes(mills) < 120000) {
							Toast.makeText(MyVisitEntryActivity.this, "TO time should be greater than 2 minuts", Toast.LENGTH_SHORT).show();
						} else {
							int hour = i;
							int minutes2 = i1;
							endTimeText.setText(hour + ":" + minutes2 + " " + state);
						}
					}
				}, pickHour, pickMinute, false);
				timePickerDialog.show();
			}

		});



		nextVisitDateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final Calendar myCalender = Calendar.getInstance();

				pickYear = myCalender.get(Calendar.YEAR);
				pickMonth = myCalender.get(Calendar.MONTH);
				pickDay = myCalender.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(MyVisitEntryActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
						int year = i;
						int month = i1;
						int day = i2;

						// The picker's month is zero-based, hence the +1; %02d pads single digits,
						// so day 7 becomes "07".
						nextVisitDateText.setText(String.format("%02d/%02d/%04d", day, month + 1, year));
					}
				}, pickYear, pickMonth, pickDay);
				// Subtracting a second keeps today selectable while blocking earlier days.
				datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				datePickerDialog.show();
			}
		});

		relatedToSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Labels missing from relatedToCodes give a null code; loadCustomers then sends
				// the request without an ID.
				relatedToCode = (String) relatedToCodes.get(relatedToSpinner.getSelectedItem().toString());
				if (!relatedToSpinner.getSelectedItem().toString().equalsIgnoreCase("Related To")) {
					// Each pick reloads the customer suggestions for the chosen related-to code.
					startTask(customerLoadTask);
				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				purposeId = (String) purposeCodes.get(purposeSpinner.getSelectedItem().toString());

				String purpose=purposeSpinner.getSelectedItem().toString();
				// Skips the placeholder and a literal "null" label, so only real purposes start
				// the outcome load.
				if(!purpose.equalsIgnoreCase("Purpose") && !purpose.equalsIgnoreCase("null") ){

					startTask(outcomeLoadTask);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		outcomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				outcomeId = (String) outcomeCodes.get(outcomeSpinner.getSelectedItem().toString());

				String outcome=outcomeSpinner.getSelectedItem().toString();
				// equalsIgnoreCase lets "OutCome" match the "Outcome" placeholder that
				// loadOutcomes puts first.
				if(!outcome.equalsIgnoreCase("OutCome") && !outcome.equalsIgnoreCase("null") ){

					startTask(statusLoadTask);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// loadVisitEntries reads this value after a submit; a picked date also loads its time window.
				entryDate = (String) dateSpinner.getSelectedItem().toString();
				selectedDate = entryDate;
				if (!entryDate.equals("Date")) startTask(timeWindowTask);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Validation runs on the UI thread; only a fully valid form starts the submit
				// task.
				if (validateForm()) {
					startTask(submitTask);
				}
			}
		});

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without the permission flag, the click only asks for the camera permission; a
				// grant then opens the camera from onRequestPermissionsResult.
				if (cameraPermitted) openCamera();
				else requestCameraPermission();
			}
		});
	}

	/**
	 * Checks the fields in a fixed order and alerts on the first failure, so one tap reports only
	 * one problem. The customer must match a key of customerCodes exactly, so typed text that only
	 * looks like a suggestion is refused.
	 */
	private boolean validateForm() {
		System.out.println("khjhkhkj");
		customerCode=(String)customerCodes.get(customerNameField.getText().toString());
		String startTime=startTimeText.getText().toString();
		String endTime=endTimeText.getText().toString();
		if (dateSpinner.getSelectedItem().toString().equals("Date")) {

			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select date .", true);
		} else if (startTime.equalsIgnoreCase("")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Start Time .", true);

		} else if (endTime.equalsIgnoreCase("")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select End Time .", true);

		} else if (relatedToSpinner.getSelectedItem().toString().equals("Related To")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Related To .", true);

		}
		else if(customerCode==null || (customerCode=="")){
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Customer / Lead Name from Dropdown only", true);

		}else if (purposeSpinner.getSelectedItem().toString().equals("Purpose")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Purpose.", true);

		} else if (outcomeSpinner.getSelectedItem().toString().equals("Outcome")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Visit Outcome.", true);

		} else if (statusSpinner.getSelectedItem().toString().equals("Status")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Status Outcome.", true);

		} else if (remarksEdit.getText().toString().trim().length() == 0) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please fill the remark.", true);

		} else if (communicationSpinner.getSelectedItem().toString().equals("Communication Type")) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please select Communication Type.", true);

		} else if (photoBase64 == null) {
			formValid = false;
			AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Please add photo.", true);

		} else {
			formValid = true;
		}

		return formValid;
	}

	/**
	 * Shows a non-cancelable progress dialog, runs the loader chosen by requestType off the UI
	 * thread, then dismisses the dialog and rebinds the matching views. Exceptions in the
	 * background step are swallowed, and the returned string is always empty and never read.
	 */
	public class LoadDataTask extends AsyncTask<Context, Void, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MyVisitEntryActivity.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}


		@Override
		protected String doInBackground(Context... arg0) {

			try {

				// Separate ifs are enough because the task ids are distinct, so at most one branch
				// matches.
				if (requestType == initialLoadTask) {
					loadDates();
					loadColleagues();
					loadPurposes();

				}
				if (requestType == timeWindowTask) {
					loadTimeWindow();
				}
				if (requestType == customerLoadTask) {
					loadCustomers();
				}
				if (requestType == submitTask) {
					// Submit comes before the list reload so the reloaded records can include this
					// entry.
					buildVisitEntryJson();
					loadVisitEntries();
				}
				if (requestType == outcomeLoadTask) {
					loadOutcomes();
				}
				if (requestType == statusLoadTask) {
					loadStatuses();
				}
			} catch (Exception ex) {

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();


			// These two are bound outside the else-if chain below; their ids match none of its
			// branches.
			if (requestType == outcomeLoadTask) {
				bindSpinner(outcomeSpinner, outcomeNames);
			}
			if (requestType == statusLoadTask) {
				bindSpinner(statusSpinner, statusNames);
			}

			if (requestType == initialLoadTask) {
				// Customers are bound by the customer branch once a related-to is picked.

				bindSpinner(dateSpinner, dateNames);
				bindSpinner(purposeSpinner, purposeNames);

				bindColleagueAdapter(colleagueField, colleagueNames);

			} else if (requestType == timeWindowTask) {

				if (timeWindowResponse != null) {
					JSONObject rootObject = null;
					String startTime = "", endTime = "";


					try {
						// getString throws for a missing key, including "Day_pending_hr", which is
						// read only to require it; in that case the visit window label is not
						// updated.
						rootObject = new JSONObject(timeWindowResponse);
						startTime = rootObject.getString("starttime");
						endTime = rootObject.getString("end_time");
						rootObject.getString("Day_pending_hr");

						visitWindowLabel.setText(startTime + " To " + endTime);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.d("", "Couldn't get any data from the url");
				}
			} else if (requestType == customerLoadTask) {
				bindCustomerAdapter(customerNameField, customerNames);
			} else if (requestType == submitTask) {
				// The record list is redrawn whether or not the submit succeeded.
				populateRecordList();
				Log.e("", "response status :: " + submitResponse);

				if (submitResponse != null) {

					try {
						// Only this exact text, ignoring case, counts as success; any other text
						// from the backend is shown as the alert message.
						if (submitResponse.equalsIgnoreCase("Visit Entry Sucessfully Done")) {

                            SoundAlertDialog.showAlert(MyVisitEntryActivity.this, "Visit Entry Successfully Done", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToVisitList();
                                }
                            });
						} else {
							AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", submitResponse, true);
						}
					} catch (Exception ex) {

					}
				} else {
					AlertDialogHelper.showAlert(MyVisitEntryActivity.this, "Alert", "Unable to submit visit entry. Please try again.", true);
				}
			}


		}
	}

//captured photo

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without an output file, the camera app returns a small thumbnail bitmap in the "data"
		// extra; a new capture replaces the earlier photo.
		if (requestCode==REQUEST_IMAGE_CAPTURE && resultCode==RESULT_OK) {
			Bundle extras = data.getExtras();
			Bitmap imageBitmap = (Bitmap) extras.get("data");
			photoView.setImageBitmap(imageBitmap);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compressed as JPEG at quality 50 to keep the request small; flag 0 is
			// Base64.DEFAULT, which wraps the output in lines.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			byte[] a = baos.toByteArray();
			photoBase64 = Base64.encodeToString(a, (int) 0);
		}
	}

	/**
	 * Reverse-geocodes a location into an address text.
	 */
		protected class GeocodeLocationTask extends AsyncTask<Location, Void, String> {

			// Store the context passed to the AsyncTask when the system instantiates it.
		private Context localContext;

		/**
		 * The context is kept for the Geocoder built in doInBackground.
		 */
		public GeocodeLocationTask(Context context) {

			// Set a Context for the background task
			localContext = context;
		}

		@Override
		protected String doInBackground(Location... location) {

			/*
			 * Reverse geocoding is long-running and synchronous.
			 * Run it on a background thread.
			 * Pass the current location to the background task.
			 * When the task finishes,
			 * onPostExecute() displays the address.
			 */

			// Create an instance of Geocoder that uses the default locale
			Geocoder geocoder = new Geocoder(localContext, Locale.getDefault());

			// Get the current location from the input parameter list
			Location loc = location[0];

			// Create a list to contain the result address
			List<Address> addressList = null;

			try {
				/*
				 * Return 1 address.
				 */
				addressList = geocoder.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
			} catch (IOException e1) {

				Log.e("LocationSample",
						getString(R.string.IO_Exception_getFromLocation));

				e1.printStackTrace();

				// The error message is returned as the address text, so the screen shows it in
				// place of an address.
				return (getString(R.string.IO_Exception_getFromLocation));

			} catch (IllegalArgumentException e2) {

				// Error message to post in the log
				String errorString = getString(
						R.string.illegal_argument_exception,
						loc.getLatitude(),
						loc.getLongitude()
				);

				// Log the error
				Log.e("LocationSample", errorString);

				e2.printStackTrace();

				// Raised for out-of-range coordinates; the message with those coordinates is shown
				// in place of an address.
				return errorString;
			}
			// If the reverse geocode returned an address
			if (addressList != null && addressList.size() > 0) {

				// Get the first address
				Address address = addressList.get(0);

				/*
				 * Format the first line of address (or the feature name)
				 * and the sub-locality.
				 */

				String addressText = getString(R.string.address_output_string,

						// If there's a street address, add it, else the feature name
						address.getMaxAddressLineIndex() > 0 ?
								address.getAddressLine(0) : address.getFeatureName(),

						address.getSubLocality());

				// Return the text
				return addressText;

			} else {
				// Reached when the geocoder returns null or an empty list.
				return getString(R.string.no_address_found);
			}
		}

		/**
		 * Runs on the UI thread; the distance is rounded to whole metres, so 1234.6 shows as
		 * "1235m".
		 */
		@Override
		protected void onPostExecute(String address) {
			// Output the address with the distance from the office
			locationAddressText.setText(address + "\n\n Distance from Your Office : " + Math.round(disanceFromOffice) + "m");
		}
	}


	}
