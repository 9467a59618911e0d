/*
 * Lets a user pick a branch and then a customer from auto-complete fields, then opens
 * ExceptionDetailsActivity with the chosen customer's code. onCreate binds the views, reads the
 * employee code and loads branch names through LoadSuggestionsTask. Picking a branch other than
 * the placeholder words loads customer names the same way. The task reads the shared requestMode
 * field to choose between fetchLocations and fetchCustomers in the background, and again to choose
 * which field to bind afterwards. The submit handler resolves the typed customer name to a code
 * through customerMap before validating.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.MyCustomerApi;
import app.api.VehicleTrackingApi;

import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ExceptionDocumentActivity extends Activity {

	private TextView titlelable;
	private AutoCompleteTextView branch, customer;
	private Button submit,back_header;
	private String branchText, customerText;
	/**
	 * Holds modeLocations or modeCustomers once a load has started; -1 before any load.
	 */
	private int requestMode = -1;
	private int modeLocations = 1;
	private int modeCustomers = 2;
	private int modeOther = 3;
	/**
	 * Keys are the names shown in the suggestion lists; values are the codes looked up when a name
	 * is chosen.
	 */
	private HashMap locationMap = new HashMap();
	private ArrayList locationNames = null;
	private HashMap customerMap = new HashMap();
	private ArrayList customerNames = null;
	private String selectedLocationCode = "";
	private String selectedCustomerCode = "";
	private String empCode;
	private String branchCode;


	/**
	 * Rejects an empty branch, the words "Location" and "Diplomate" in any letter case, and a
	 * customer that is empty or not one of the fetched names.
	 */
	private boolean validateInput() {
		branchText = branch.getText().toString();
		customerText = customer.getText().toString();

		if (branchText.toString().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please fill the Branch.", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (branchText.equalsIgnoreCase("Location") || branchText.equalsIgnoreCase("Diplomate")) {
			Toast.makeText(getApplicationContext(),
					"KeyWord Location Or Diplomate Not Applicable .", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (customerText.toString().length() == 0 || selectedCustomerCode == null) {
			Toast.makeText(getApplicationContext(),
					"Please fill the Customer Name.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The task reads requestMode both in doInBackground and in onPostExecute, so the field must
	 * not change while a load is running, or the result is bound to the other field.
	 */
	private void loadSuggestions(int requestMode) {
		this.requestMode = requestMode;
		new LoadSuggestionsTask().execute();
	}

	public class LoadSuggestionsTask extends AsyncTask<Context, String, String> {
		private ProgressDialog progressDialog;

		@Override
		protected String doInBackground(Context... params) {
			// Exceptions are swallowed so that onPostExecute still dismisses the dialog and binds
			// whatever list was built.
			try {
				if(requestMode==modeLocations){
					fetchLocations();
				}else if(requestMode==modeCustomers){
					fetchCustomers();
				}
			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			progressDialog.dismiss();
			if(requestMode==modeLocations){
				bindBranchSuggestions(branch, locationNames);
			}else if(requestMode==modeCustomers){
				bindCustomerSuggestions(customer, customerNames);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ExceptionDocumentActivity.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Adds the fetched name-to-code map into locationMap, then rebuilds locationNames with the
	 * "Location" placeholder first and every key after it in HashMap order, which is unspecified.
	 * If the fetch throws, the list holds the placeholder plus any entries already in the map.
	 */
	private void fetchLocations(){
		VehicleTrackingApi tracking = new VehicleTrackingApi();
		try {
			JSONObject object = new JSONObject();
			object.put("_Tokenno", "OK");
			object.put("empcd",empCode);
			object.put("locationcode","");
			HashMap map = tracking.fetchVehicles(object);
			locationMap.putAll(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		locationNames = new ArrayList();
		locationNames.add("Location");
		Iterator iterator = locationMap.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry thisEntry = (Map.Entry)iterator.next();
			locationNames.add((String)thisEntry.getKey());
		}
	}
	
	/**
	 * Works like fetchLocations but for customers. customerMap is never cleared, so names from
	 * earlier fetches stay and are offered again.
	 */
	private void fetchCustomers(){
		MyCustomerApi cust = new MyCustomerApi();
		try {
			JSONObject obj = new JSONObject();
			obj.put("_Empcd",empCode);
			obj.put("_Flag", "A");
			obj.put("_Token", "OK");
			HashMap map = cust.getCustomerMap(obj);
			customerMap.putAll(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		customerNames = new ArrayList();
		customerNames.add("Customer Name");
		Iterator iterator = customerMap.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry thisEntry = (Map.Entry)iterator.next();
			customerNames.add((String)thisEntry.getKey());
		}
	}


	private void initViews() {
		
		// empCode must be read here, before onCreate starts the first load, because the fetch
		// methods put it in their requests on the background thread; a missing preference gives
		// null.
		empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
		branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
		branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
		
		titlelable = (TextView) findViewById(R.id.title_label);
		back_header = (Button) findViewById(R.id.backbtn_header);
		titlelable.setText("Exception Dockets");
		titlelable.setTypeface(null, Typeface.ITALIC);
		back_header.setVisibility(View.GONE);
		
		branch = (AutoCompleteTextView) findViewById(R.id.branch_label);
		customer = (AutoCompleteTextView) findViewById(R.id.customer_name);
		
		submit = (Button) findViewById(R.id.submit_btn);
		

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The typed text must match a customerMap key exactly. For any other text,
				// including the "Customer Name" placeholder unless the service returned it, the
				// code is null. validateInput then rejects it, so the trim() below never meets
				// null.
				selectedCustomerCode = (String)customerMap.get(customer.getText().toString()) ;
				if (validateInput()) {
					Intent intent = new Intent();
					intent.setClass(ExceptionDocumentActivity.this,
							ExceptionDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Phn", selectedCustomerCode.trim());
					startActivity(intent);
				}

			}
		});

		
		
		branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView arg0, View view, int arg2, long arg3) {
				// Choosing a real branch clears locationMap and starts the customer load; choosing
				// a placeholder word starts nothing.
				selectedLocationCode = (String)locationMap.get(branch.getText().toString());
				String location = branch.getText().toString();
				if(!location.equalsIgnoreCase("Location") && !location.equalsIgnoreCase("Diplomate")){
					locationMap.clear();
					loadSuggestions(modeCustomers);
				}
			}
		});
	}

	private void bindBranchSuggestions(AutoCompleteTextView autoView, ArrayList locations) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,locations);
		// A threshold of 1 shows suggestions as soon as one character is typed.
		autoView.setThreshold(1);
		autoView.setAdapter(adapter);
	}
	
	private void bindCustomerSuggestions(AutoCompleteTextView autoView, ArrayList customers) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,customers);
		autoView.setThreshold(1);
		autoView.setAdapter(adapter);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_document_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViews();		
		// Branches load first; customers load only after a branch is picked from the list.
		loadSuggestions(modeLocations);
	}
	
}
