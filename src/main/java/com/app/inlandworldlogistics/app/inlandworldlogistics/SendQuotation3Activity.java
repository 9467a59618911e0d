/*
 * Third quotation screen: the user builds rate records (service type, rate type, vehicle type,
 * origin, destination, diplomat and rate) and then submits the whole quotation to the server. On
 * creation it fetches the origin/destination and diplomat lists in a background task, then
 * restores and draws any rate records already held by the application's data manager. Adding a
 * record validates the inputs, turns labels into codes through lookup maps, stores the record in
 * the data manager and restarts this activity so the screen redraws. Submitting builds the
 * quotation from the data manager and posts it; on a "5000" status it clears the records and
 * returns to the first screen. All background work goes through one task, whose mode is kept in a
 * shared field that it reads in both phases.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.QuotationDetails;
import model.RateRecord;

import app.api.QuotationApi;

import preferences.PrefKeys;

import ObvaFen.MyActivityActivity;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendQuotation3Activity extends Activity {

	/**
	 * Code looked up in toMap for the destination chosen in the To field; a value of "ZZZ"
	 * triggers the city-lookup mode.
	 */
	private String selectedCityCode;
	
	/**
	 * Result of the latest validateInput call; being static, it is shared by every instance of
	 * this activity.
	 */
	public static boolean valid =false;
	private Button hiddenButton,nextButton,addRateButton;
	private TextView titleText;
	private String empCode = "";
	private Spinner serviceTypeSpinner,rateTypeSpinner,vehicleTypeSpinner,diplomatSpinner;
	private AutoCompleteTextView fromAutoComplete,toAutoComplete;
	private EditText rateField;
	private LinearLayout rateContainer;
	/**
	 * Tables that map a spinner label to a code, filled by initCodeMaps; the add-rate handler
	 * stores the code, and a label with no entry yields null.
	 */
	private HashMap serviceTypeCodes = new HashMap();
	private HashMap rateTypeCodes = new HashMap();
	private HashMap vehicleTypeCodes = new HashMap();
	
	// Request modes handled by QuotationLoadTask
	private int status_LoadLists = -1;
	/**
	 * Modes passed to execute; QuotationLoadTask compares status_LoadLists against these in both
	 * its background and UI phases, and the -1 default matches none of them.
	 */
	private int LoadLists = 1,LoadShipper = 2,LoadCity = 3, SubmitQuotation = 4;
	/**
	 * Display lists for the pickers; each must be created in onCreate before the first load,
	 * because the loaders clear and refill them in place rather than replacing them.
	 */
	private ArrayList fromList = null;
	private ArrayList extraList = null;
	private ArrayList diplomatList = null;
	private HashMap fromMap = new HashMap();
	/**
	 * toMap is the same object as fromMap, not a copy, so origin and destination lookups share one
	 * name-to-code table filled by loadFromLocations.
	 */
	private HashMap toMap = fromMap;
	private HashMap diplomatMap = new HashMap();
	/**
	 * Set by the Next handler just before the submit mode runs; submitQuotation reads it on the
	 * background thread.
	 */
	QuotationDetails quotationDetails;
	/**
	 * Records drawn by renderRateRecords; onCreate replaces this list with the one returned by the
	 * data manager.
	 */
	ArrayList<RateRecord> rateRecords = new ArrayList<RateRecord>();
	private String responseMessage = null;
	/**
	 * Raw server reply to the submit request; it stays null if the request throws before
	 * assignment.
	 */
	private String responseResult = null;
	
	/**
	 * Stores the mode in the shared field before starting the task, because the task reads
	 * status_LoadLists rather than taking the mode as a parameter. Example:
	 * execute(SubmitQuotation) makes doInBackground call submitQuotation and makes onPostExecute
	 * parse responseResult.
	 */
	private void execute(int window_Command) {
		status_LoadLists = window_Command;
		QuotationLoadTask queryTask = new QuotationLoadTask();
		queryTask.execute();
	}
	
	public class QuotationLoadTask extends AsyncTask<Context, Integer, String> {

		private ProgressDialog progressDialog;
		String status;
		String message;
		@Override
		protected String doInBackground(Context... params) {
			// Exceptions from any loader are swallowed here, so onPostExecute still runs and binds
			// whatever the lists hold. The LoadCity mode does no background work.
			try {
				if (status_LoadLists == LoadLists) {

					loadFromLocations();
					loadDiplomats();
					
				}else if(status_LoadLists == SubmitQuotation){
					
					submitQuotation();
				}

			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog shown in onPreExecute is dismissed in every mode, including LoadCity.
			progressDialog.dismiss();
			if (status_LoadLists == LoadLists) {

				// Both fields get the same origin list as their source; setupAutoComplete makes
				// suggestions appear after two typed characters.
				setupAutoComplete(fromAutoComplete, fromList);
				setupAutoComplete(toAutoComplete, fromList);
				setupSpinner(diplomatSpinner, diplomatList);

			} else if (status_LoadLists == LoadCity) {
				// nothing to update after a city lookup
			} else if (status_LoadLists == SubmitQuotation) {

				Log.e("", "response status :: " + responseResult);
				// The reply is expected to be a JSON object with Status and Message strings; a
				// parse failure leaves status and message null.
				if (responseResult != null) {
					try {
						JSONObject jResponse = new JSONObject(responseResult);
						status = jResponse.getString("Status");
						message = jResponse.getString("Message");
						Log.e("", "status :: " + status);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else
					Log.d("", "Couldn't get any data from the url");
				// A null status fails this comparison, so a missing or unparseable reply falls to
				// the plain alert branch. Example: {"Status":"5000","Message":"..."} shows the
				// sound alert and clears the stored records.
				if ("5000".equalsIgnoreCase(status)) {

					SoundAlertDialog.showAlert(SendQuotation3Activity.this,
							message, new View.OnClickListener() {
                                @Override
								public void onClick(View v) {
									navigateToFirstScreen();
								}
							});
					// Records are cleared as soon as the alert is shown, before the user taps it
					// to leave for the first screen.
					ApplicationClass.getInstance().dataManager.clearRecords();

				} else {

					AlertDialogHelper.showAlert(SendQuotation3Activity.this,
							"Alert", message, true);

				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the user cannot dismiss it while the request runs;
			// onPostExecute closes it.
			progressDialog = new ProgressDialog(SendQuotation3Activity.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	

	/**
	 * Runs on the background thread. Requests the drop-down with ReqID "5" and rebuilds
	 * diplomatList as the placeholder "Diplomat" followed by the map's keys (the names); the map's
	 * values are the codes later stored with a rate record. If the call fails after the map is
	 * cleared, only the placeholder remains. Key order follows HashMap iteration, not the server's
	 * order.
	 */
	private void loadDiplomats() {
		QuotationApi quotationApi = new QuotationApi();
		try{
			JSONObject requestJsonObject = new JSONObject();
			requestJsonObject.put("Prefix", "");
			requestJsonObject.put("Empcd", empCode);
			requestJsonObject.put("ReqID", "5");
			diplomatMap.clear();
			diplomatMap.putAll(quotationApi.getQuotationDropDownMap(requestJsonObject));	
		}catch(Exception e){
			e.printStackTrace();
		}
		diplomatList.clear();
		diplomatList.add("Diplomat");
		Iterator iterator = diplomatMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator.next();
			diplomatList.add(mapEntry.getKey());
		}
	}
	/**
	 * Same pattern as loadDiplomats, with ReqID "4": fromMap (and so toMap) maps location names to
	 * codes, and fromList becomes "From" followed by the names.
	 */
	private void loadFromLocations() {
		QuotationApi quotationApi = new QuotationApi();
		try{
			JSONObject requestJsonObject = new JSONObject();
			requestJsonObject.put("Prefix", "");
			requestJsonObject.put("Empcd", empCode);
			requestJsonObject.put("ReqID", "4");
			fromMap.clear();
			fromMap.putAll(quotationApi.getQuotationDropDownMap(requestJsonObject));	
		}catch(Exception e){
			e.printStackTrace();
		}
		fromList.clear();
		fromList.add("From");
		Iterator iterator = fromMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator.next();
			fromList.add(mapEntry.getKey());
		}
	}
	/**
	 * Runs on the background thread, and quotationDetails must already be set. Copies the customer
	 * fields into one JSON object, adds the rate records from quotationDetails (not the activity's
	 * rateRecords list) as an array under "Ratetype", posts it, and leaves the reply in
	 * responseResult for onPostExecute.
	 */
	private void submitQuotation() {
		try {
			JSONObject requestJsonObject = new JSONObject();
			requestJsonObject.put("Empcd", empCode);
			requestJsonObject.put("Add1", quotationDetails.getAdd1());
			requestJsonObject.put("Add2", quotationDetails.getAdd2());
			requestJsonObject.put("BillCrdays", quotationDetails.getBillCrDays());
			requestJsonObject.put("Charge", quotationDetails.getCharge());
			requestJsonObject.put("City", quotationDetails.getCity());
			requestJsonObject.put("Contactperson", quotationDetails.getContactPerson());
			requestJsonObject.put("CustomerName", quotationDetails.getCustomerName());
			requestJsonObject.put("CustomerType", quotationDetails.getCustomerType());
			requestJsonObject.put("Customercode", quotationDetails.getCustomerCode());
			requestJsonObject.put("Department", quotationDetails.getDepartment());
			requestJsonObject.put("Designation", quotationDetails.getDesignation());
			requestJsonObject.put("Email", quotationDetails.getEmail());
			requestJsonObject.put("Fax", quotationDetails.getFax());
			requestJsonObject.put("Mobileno", quotationDetails.getMobileNo());
			requestJsonObject.put("Overdue", quotationDetails.getOverdue());
			requestJsonObject.put("Phoneno", quotationDetails.getPhoneNo());
			requestJsonObject.put("Qfrom", quotationDetails.getQuotationFrom());
			requestJsonObject.put("Qto", quotationDetails.getQuotationTo());
			requestJsonObject.put("Source", quotationDetails.getSource());
			requestJsonObject.put("State", quotationDetails.getState());
			requestJsonObject.put("Website", quotationDetails.getWebsite());
			requestJsonObject.put("Zipcode", quotationDetails.getZipCode());
			
				JSONArray rateTypeList=new JSONArray();
				// Each record becomes an object with seven keys. An empty record list would yield
				// an empty array, but the Next handler only submits when the data manager holds
				// records.
				for(int i=0;i<quotationDetails.getRateRecords().size();i++)
				{
					JSONObject	obj=new JSONObject();
					obj.put("Diplomat", ((RateRecord) quotationDetails.getRateRecords().get(i)).getDiplomat());
					obj.put("From", ((RateRecord) quotationDetails.getRateRecords().get(i)).getFrom());
					obj.put("Rate", ((RateRecord) quotationDetails.getRateRecords().get(i)).getRate());
					obj.put("Ratetype", ((RateRecord) quotationDetails.getRateRecords().get(i)).getRateType());
					obj.put("ServiceType", ((RateRecord) quotationDetails.getRateRecords().get(i)).getServiceType());
					obj.put("To", ((RateRecord) quotationDetails.getRateRecords().get(i)).getTo());
					obj.put("Vehtype", ((RateRecord) quotationDetails.getRateRecords().get(i)).getVehicleType());
				rateTypeList.put(obj);
				}
					requestJsonObject.put("Ratetype", rateTypeList);
					Log.d("","Obj.ToString message:: " + requestJsonObject.toString());
					QuotationApi quotationApi = new QuotationApi();
					responseResult=quotationApi.getQuotationDetail(requestJsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The anonymous adapter's overrides only delegate to the superclass. A threshold of 2 means
	 * suggestions start filtering once two characters are typed.
	 */
	private void setupAutoComplete(AutoCompleteTextView autoComplete,
			ArrayList list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				 R.layout.custom_dropdown_item, list) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				return view;
			}

			public View getView( int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		autoComplete.setAdapter(adapter);
		autoComplete.setThreshold(2);
	}

	/**
	 * Keys must equal the spinner item texts exactly, since HashMap lookups are case sensitive.
	 * Example: a rate type spinner showing "TON" maps to "T", while a label not listed here gives
	 * null.
	 */
	private void initCodeMaps() {
		serviceTypeCodes.put("FTL", "F");
		serviceTypeCodes.put("Sundry", "S");
		
		rateTypeCodes.put("VEHICLE", "V");
		rateTypeCodes.put("TON", "T");
		rateTypeCodes.put("KG", "K");
		
		vehicleTypeCodes.put("20 MT", "01");
		vehicleTypeCodes.put("Normal Rates", "09");
		vehicleTypeCodes.put("9 MT Rates", "12");
		vehicleTypeCodes.put("16 MT Rates", "13");
		vehicleTypeCodes.put("3.5 MT Rates", "14");
		vehicleTypeCodes.put("5 Ton", "15");
		vehicleTypeCodes.put("6 Ton", "16");
		vehicleTypeCodes.put("9 Ton", "17");
		vehicleTypeCodes.put("15 Ton", "18");
		vehicleTypeCodes.put("21 MT", "19");
		vehicleTypeCodes.put("20 FT", "20");
	}
	
	/**
	 * Binds a plain list to a spinner; for the diplomat spinner, item 0 is the placeholder that
	 * validateInput rejects.
	 */
	private void setupSpinner(Spinner spinner, ArrayList list) {
		Log.d("initSpinner", "spinner : "+ ", list: " + list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				R.layout.custom_dropdown_item, list) {
            public View getDropDownView( int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				return view;
			}
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
	/**
	 * CLEAR_TOP removes the activities above an existing first screen in the back stack, and
	 * finish drops this one.
	 */
	private void navigateToFirstScreen(){
		Intent intent=new Intent();
		intent.setClass(SendQuotation3Activity.this, SendQuotation1Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * Checks the fields in a fixed order and shows an alert only for the first failure. From and
	 * To are free text, so they are compared against the placeholder words with case ignored. A
	 * diplomat is required only when the typed destination maps to "ZZZ"; for example, a To text
	 * whose code is "ZZZ" with the spinner still on "Diplomat" fails. The rate check tests the
	 * untrimmed text.
	 */
	private boolean validateInput() {
		String serviceType = serviceTypeSpinner.getSelectedItem().toString();
		String rateType= rateTypeSpinner.getSelectedItem().toString();
		String vehicleType= vehicleTypeSpinner.getSelectedItem().toString();
		String from= fromAutoComplete.getText().toString();
		String to= toAutoComplete.getText().toString();
		String diplomat= diplomatSpinner.getSelectedItem().toString();
		
		if(serviceType.equalsIgnoreCase("Service Type")){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please select Service Type .", true);	
		}else if(rateType.equalsIgnoreCase("Rate Type")){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please select Rate Type .", true);	
		}else if(vehicleType.equalsIgnoreCase("Vehical Type")){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please select Vehical Type.", true);	
		}
		else if(from.equalsIgnoreCase("From")){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please select From.", true);	
		}	
		else if(to.equalsIgnoreCase("TO")){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please select TO .", true);	
		}
		else if(diplomat.equalsIgnoreCase("Diplomat") && "ZZZ".equalsIgnoreCase((String) toMap.get(to))){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please select Diplomat .", true);	
		}
		else if(rateField.getText().toString().equalsIgnoreCase("")){
			valid =false;
			AlertDialogHelper.showAlert(SendQuotation3Activity.this,
					"Alert", "Please fill rate.", true);	
		}else{
			valid =true;
		}
		return valid;
	}
	/**
	 * Rebuilds the container from scratch: every child is removed, then one rate_record_item row
	 * is inflated per record. Values are drawn as stored, so records added on this screen show the
	 * codes from the lookup maps rather than the labels.
	 */
	public void renderRateRecords() {

		rateContainer.removeAllViews();
		Log.d("CreateAndAppendListLayout()", "CreateAndAppendListLayout()");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (rateRecords.size() > 0) {
			Log.d("CreateAndAppendListLayout()", "myOfficeJobModellist.size() :: " + rateRecords.size());

			for (RateRecord rateRecord : rateRecords) {
				String serviceType = rateRecord.getServiceType();
				String rateType = rateRecord.getRateType();
				String vehicleType = rateRecord.getVehicleType();
				String from = rateRecord.getFrom();
				String to = rateRecord.getTo();
				String diplomat = rateRecord.getDiplomat();
				String rate = rateRecord.getRate();

				View v = inflater.inflate(R.layout.rate_record_item, null);

				TextView serviceTypeTextView = (TextView) v.findViewById(R.id.serviceType_textview);
				TextView rateTypeTextView = (TextView) v.findViewById(R.id.rateType_textView);
				TextView vehicaltypeTextView = (TextView) v.findViewById(R.id.vehicaltype_textview);
				TextView fromTextView = (TextView) v.findViewById(R.id.from_textview);
				TextView toCityTextView = (TextView) v.findViewById(R.id.toCity_textview);
				TextView diplomatTextView = (TextView) v.findViewById(R.id.diplomat_textview);
				TextView rateTextView = (TextView) v.findViewById(R.id.rate_textview);

				serviceTypeTextView.setText(serviceType);
				rateTypeTextView.setText(rateType);
				vehicaltypeTextView.setText(vehicleType);
				fromTextView.setText(from);
				toCityTextView.setText(to);
				diplomatTextView.setText(diplomat);

				rateTextView.setText(rate);

				rateContainer.addView(v);
			}
		}

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("If you selected ok then it will delete all information you saved.");
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
						ApplicationClass.getInstance().dataManager.clearRecords();
						Intent intent=new Intent();
						intent.setClass(SendQuotation3Activity.this, MyActivityActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						SendQuotation3Activity.this.finish();
					}

				});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendquotation3);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SharedPreferences preferences = ApplicationClass.getInstance().getPreferences();
		empCode = preferences.getString(PrefKeys.EMP_CODE, null);

		initCodeMaps();

		titleText = (TextView) findViewById(R.id.title_text);
		hiddenButton = (Button) findViewById(R.id.hidden_button_left);
		titleText.setText("Quotation Screen 3");
		hiddenButton.setVisibility(View.GONE);

		
        nextButton = (Button) findViewById(R.id.popover_close_btn);

		serviceTypeSpinner = (Spinner) findViewById(R.id.serviceType_spinner);
		rateTypeSpinner = (Spinner) findViewById(R.id.rateType_spinner);
		vehicleTypeSpinner = (Spinner) findViewById(R.id.vehicaltype_spinner);
		fromAutoComplete = (AutoCompleteTextView) findViewById(R.id.from_spinner);
		toAutoComplete =(AutoCompleteTextView)findViewById(R.id.toCity_spinner);
		diplomatSpinner = (Spinner) findViewById(R.id.diplomat_spinner);
		rateField = (EditText)findViewById(R.id.rate_field);
		addRateButton = (Button)findViewById(R.id.addRate_button);
		rateContainer = (LinearLayout)findViewById(R.id.rate_continer);
		
		fromList = new ArrayList();
		extraList = new ArrayList();
		diplomatList = new ArrayList();
		
		// The loader runs while the rest of onCreate continues; the adapters are bound later, in
		// onPostExecute.
		execute(LoadLists);
		
		

		// Records survive the restart done by the add-rate handler because they live in the data
		// manager, so they are redrawn on each creation.
		if (ApplicationClass.getInstance().dataManager.recordCount() > 0) {
			rateRecords.clear();
			rateRecords = ApplicationClass.getInstance().dataManager.getRecords();
			renderRateRecords();
		}
		
		toAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

             @Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
                 // Looks up the typed destination text rather than the adapter position; a name
                 // not in the map gives null, and nothing runs.
                 selectedCityCode = (String) toMap
                         .get(toAutoComplete.getText().toString());
                 if (selectedCityCode != null && selectedCityCode.equalsIgnoreCase("ZZZ")) {
					execute(LoadCity);
				}
             }

             @Override
			public void onNothingSelected(AdapterView parent) {

             }
         });
		
		ImageButton backBtn=(ImageButton)findViewById(R.id.back_icon);
		ImageButton menuBtn=(ImageButton)findViewById(R.id.menu_icon);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		menuBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawer opens on top of this screen without finishing it.
				Intent intent=new Intent(SendQuotation3Activity.this,Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Submitting needs at least one stored record. The details are built before
				// execute so the background step can read them.
				if(ApplicationClass.getInstance().dataManager.recordCount()>0){
				quotationDetails=ApplicationClass.getInstance().dataManager.buildQuotationDetails();
				execute(SubmitQuotation);
				}
				else
					Toast.makeText(getApplicationContext(),"Please Add at least one rate record",Toast.LENGTH_LONG).show();
				
			}
		});
		addRateButton.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View view) {
				// When validation passes, each label is turned into its code through the matching
				// map; free text in From or To that is not in the shared map yields a null code.
				if(validateInput())
				{
					String serviceType = (String) serviceTypeCodes
							.get(serviceTypeSpinner.getSelectedItem()
									.toString());
					String rateType = (String) rateTypeCodes
							.get(rateTypeSpinner.getSelectedItem()
									.toString());
					String vehicleType = (String) vehicleTypeCodes
							.get(vehicleTypeSpinner.getSelectedItem()
									.toString());
					String from = (String) fromMap
							.get(fromAutoComplete.getText()
									.toString());
					String toCity = (String) toMap
							.get(toAutoComplete.getText()
									.toString());
					String diplomat = (String) diplomatMap
							.get(diplomatSpinner.getSelectedItem()
									.toString());
					// The rate is trimmed before it is stored, and the final argument is passed as
					// an empty string.
					ApplicationClass.getInstance().dataManager.addRecord(serviceType, rateType, vehicleType, from, toCity, diplomat, rateField.getText().toString().trim(), "");	

					// Restarting this activity with CLEAR_TOP and finishing the current instance
					// rebuilds the screen: the lists reload, the stored records are redrawn and
					// the inputs reset.
					Intent intent=new Intent();
					intent.setClass(SendQuotation3Activity.this, SendQuotation3Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();

				}
			}
		});
		

	}

}
