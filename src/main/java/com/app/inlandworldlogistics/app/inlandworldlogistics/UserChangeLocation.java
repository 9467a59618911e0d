/*
 * An Android screen that shows the employee details kept in shared preferences and lets the user
 * pick a new current location from a list fetched over the network. onCreate reads the preferences
 * into fields, starts LoadLocationsTask, then builds the views. The task shows a blocking progress
 * dialog and fills locationMap and locationList on a background thread through fetchLocations.
 * Back on the UI thread it binds the list to the autocomplete field. Picking an entry looks up its
 * code and saveLocation writes the code and name back to preferences and updates the shown labels.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.LookupApi;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserChangeLocation extends Activity {
	public static String okFlag = "";
	/**
	 * Static, so it holds the value read by the latest onCreate; fetchLocations sends it as
	 * "empcd".
	 */
	public static String employeeCode = "";
	public static String employeeName = "";
	private Button submitButton, backButton;
	private AutoCompleteTextView locationInput;
	private TextView employeeCodeView, employeeNameView, branchView, locationView, roleView, financialYearView, titleView;
	/**
	 * loadMode records which load the running task performs; only a value equal to
	 * loadModeLocations (1) makes it fetch and bind the locations, and -1 means none has started.
	 */
	private int loadMode = -1, loadModeLocations = 1;
	/**
	 * Keys are display names and values are location codes; insertion order is kept, so the
	 * dropdown follows the order the lookup returned. putAll adds to earlier entries, and a
	 * repeated name overwrites its code.
	 */
	private LinkedHashMap locationMap = new LinkedHashMap();
	ArrayList locationList = null;

	String selectedLocationCode = "", selectedLocationName, roleCode, roleName, financialYear, branchCode, accLocationCode, okValue = "";
	private String pendingCode = "";

	/**
	 * The mode is stored before execute so both doInBackground and onPostExecute see it; the empty
	 * Context array is passed because the task ignores its arguments.
	 */
	private void startLoad(int mode) {
		loadMode = mode;
		LoadLocationsTask task = new LoadLocationsTask();
		Context[] emptyContextArray = new Context[0];
		task.execute(emptyContextArray);
	}

	/**
	 * Runs on the background thread. If the request or lookup throws, the trace is printed and the
	 * map keeps its old entries, so the list is still built, possibly holding only the
	 * placeholder.
	 */
	private void fetchLocations() {
		LookupApi lookupApi = new LookupApi();
		JSONObject request = new JSONObject();
		try {
			request.put("Tokenno", "2.4");
			request.put("empcd", employeeCode);
			locationMap.putAll(lookupApi.fetchLocations(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is the placeholder followed by every map key, e.g. a map {"A12:North"->"N1"}
		// gives ["Location", "A12:North"].
		locationList = new ArrayList();
		locationList.add("Location");
		Set entrySet = locationMap.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			locationList.add((String) entry.getKey());
		}
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.button1);
		backButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText("User Change Location");
		titleView.setTypeface(null, Typeface.BOLD);
		locationInput = (AutoCompleteTextView) findViewById(R.id.txtcurrentLocationName);
		employeeCodeView = (TextView)findViewById(R.id.txtempcode);
		employeeNameView = (TextView)findViewById(R.id.txtempName);
		branchView = (TextView)findViewById(R.id.txtLocationcode);
		locationView = (TextView)findViewById(R.id.txtBranch);
		roleView = (TextView)findViewById(R.id.txtRcode);
		financialYearView = (TextView)findViewById(R.id.TxtFinancialyear);
		submitButton = (Button) findViewById(R.id.button3);

		// These labels show the fields as they stand when onCreate calls initViews, before any
		// location is chosen.
		employeeCodeView.setText(employeeCode);
		employeeNameView.setText(employeeName);
		branchView.setText(branchCode);
		locationView.setText(roleCode);
		roleView.setText(roleName);
		financialYearView.setText(financialYear);

		RelativeLayout l = (RelativeLayout) findViewById(R.id.AgentTabel);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.cycle);
		l.setAnimation(animation);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Map keys are the displayed location names and values are their codes. Text that
				// is not a key, such as the "Location" placeholder, gives a null code and changes
				// nothing.
				selectedLocationCode = (String)locationMap.get(locationInput.getText().toString());
				if (selectedLocationCode == null) return;
				selectedLocationName =locationInput.getText().toString();

				saveLocation(selectedLocationCode, selectedLocationName);
			}
		});
	}

	/**
	 * Binds the list to the autocomplete field, with spinner_item for the shown view and the
	 * platform spinner dropdown layout for its rows.
	 */
	private void setLocationAdapter(AutoCompleteTextView view, ArrayList list) {
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, list) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				return view;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		view.setAdapter(adapter);
	}


	/**
	 * Only the text before the first ":" of the name is shown, e.g. "A12:North Yard" shows "A12",
	 * while the full name is stored under "ok".
	 */
	private void saveLocation(String locationCode, String locationName) {

		String OK = locationName.split(":")[0];
		branchView.setText(locationCode);
		locationView.setText(OK);
		ApplicationClass appClass = ApplicationClass.getInstance();
		SharedPreferences.Editor editor = appClass.getPreferences().edit();
		editor.putString("Currbrcd", locationCode);
			editor.putString("ok", locationName);
		editor.putString("AcclocationCode", accLocationCode);

		// commit writes synchronously on the UI thread, so the new values are in preferences
		// before the click handler returns.
		editor.commit();
	}

	/**
	 * Financial years run April to March; Calendar.MONTH is zero-based, hence the +1. February
	 * 2024 gives month 2 and "2023-2024"; May 2024 gives "2024-2025".
	 */
	private String getFinancialYear() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		System.out.println("Financial month : " + month);
		if (month <= 3)
			return (year - 1) + "-" + (year);
		else
			return (year) + "-" + (year + 1);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_location);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keys missing from preferences leave these fields null.
		employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
		employeeName = ApplicationClass.getInstance().getPreferences().getString("empcName", null);
		okFlag = ApplicationClass.getInstance().getPreferences().getString("ok", null);
		branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
		okValue = ApplicationClass.getInstance().getPreferences().getString("ok", null);
		// Keeps only the starting year, so "2024-2025" becomes "2024".
		financialYear = getFinancialYear().split("-")[0].replace("/", "");
		// The background task reads loadMode and the static employeeCode, so it starts once that
		// is read. The adapter is set only in onPostExecute, after initViews has created
		// locationInput.
		startLoad(loadModeLocations);
		
		initViews();
	}


	/**
	 * An inner class, so it reads and writes the activity's fields directly; onPreExecute runs
	 * first on the UI thread, then doInBackground, then onPostExecute.
	 */
	public class LoadLocationsTask extends AsyncTask<Context, String, String> {
		private ProgressDialog progressDialog;

		/**
		 * Exceptions are swallowed so the task always returns "" and onPostExecute still runs to
		 * dismiss the dialog.
		 */
		protected String loadInBackground(Context... c) {
			try {
				if (loadMode == loadModeLocations) {
					fetchLocations();
				}
			} catch (Exception e) {
			}
			return "";
		}

		/**
		 * Runs on the UI thread; the dialog must be dismissed here because it was made
		 * non-cancellable in onPreExecute.
		 */
		protected void handleLoadResult(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss(); // notify the user task is complete
			if (loadMode == loadModeLocations) {
				setLocationAdapter(locationInput, locationList);
			}
		}

		@Override
		protected String doInBackground(Context... context) {
			return loadInBackground(context);
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoadResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is tied to the activity and blocks input until the load finishes.
			progressDialog = new ProgressDialog(UserChangeLocation.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}


}
