/*
 * Shows a list of pending bids inside MyBidActivity and opens BidCalculationActivity for a tapped
 * row. onCreateView finds the list view and calls initData, which reads the user id and token from
 * shared preferences and starts BidListTask through loadBids. The task sends the request on a
 * background thread via fetchBidListJson, which stores the raw reply in the responseJson field.
 * showBids then parses that field on the main thread into one map per bid and binds the maps to
 * the list with a SimpleAdapter. The requestType field must be set before the task runs, since
 * both halves of the task check it.
 */
package app.bid;

import app.api.LookupApi;
import app.api.NetworkUtils;
import preferences.PrefKeys;
import BelmeTix.LoginActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.BidCalculationActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.MyBidActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidFragment extends Fragment {

	/**
	 * Host activity, cast in initData and used as the Context for dialogs, toasts, the adapter and
	 * the intents, so this fragment only works inside MyBidActivity.
	 */
	public MyBidActivity bidActivity;
	/**
	 * Set by loadBids before each task run; fetchBids and showBids act only when it equals
	 * requestBidList. It starts at -1, so nothing is fetched until a load is requested.
	 */
	private int requestType = -1;
	private int requestBidList = 1;
	private int requestAlternate = 2;
	private String userId, tokenNo, bidType, location, fromLocation;
	ListView bidListView;
	/**
	 * Static, so it is shared by every instance of this fragment; showBids replaces it and
	 * onDestroy clears it to null.
	 */
	public static SimpleAdapter bidAdapter;
	/**
	 * Raw reply, written by fetchBidListJson on the background thread and read by showBids on the
	 * main thread; null means the request threw, not that the list is empty.
	 */
	String responseJson;
	/**
	 * Stores the request type first, because the task reads requestType when it runs. An empty
	 * Context array is passed since the task ignores its parameters.
	 */
	private void loadBids(int req){
		requestType = req;
		new BidListTask().execute(new Context[0]);
	}
	/**
	 * Builds the request body and calls LookupApi.fetchBooking synchronously, so it has to run off
	 * the main thread, as it does from fetchBids. Location is null here and org.json's put drops a
	 * key whose value is null, so the body carries BidType as an empty string, Tokenno only when a
	 * token was stored, and no Location key.
	 */
	private void fetchBidListJson() {
		location = null;
		String finYear = financialYear();
		String finMonth = finYear.split("-")[0];
		String finalFinMonth = finMonth.replace("/", "");
		LookupApi lookupApi = new LookupApi();
		try {
			JSONObject bidRequest = new JSONObject();
			bidRequest.put("BidType", "");
			bidRequest.put("Location", location);
			bidRequest.put("Tokenno", tokenNo);
			responseJson = lookupApi.fetchBooking(bidRequest);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure leaves responseJson null, which showBids reports with the "Unable to
			// load bids" toast.
			responseJson = null;
		}

	}

	/**
	 * Called from onCreateView after the list view is found, so showBids has a view to bind to.
	 * The token is read from the preference key "OK"; if nothing was stored there, tokenNo is null
	 * and the request omits Tokenno.
	 */
	private void initData() {
		bidActivity = (MyBidActivity) getActivity();
		location = null;
		fromLocation = null;
		SharedPreferences shPref = ApplicationClass.getInstance()
				.getPreferences();
		userId = shPref.getString(PrefKeys.userIdKey, null);
		tokenNo = shPref.getString("OK", null);
		bidType = null;
		loadBids(requestBidList);

	}

	/**
	 * Wipes every stored preference, including the user id and token, and starts LoginActivity in
	 * a new task with the old task cleared, so back navigation cannot return to this screen.
	 */
	private void logout() {
		SharedPreferences myPreferenceSet = ApplicationClass.getInstance()
				.getPreferences();
		SharedPreferences.Editor myPreferenceSetEditor = myPreferenceSet.edit();
		myPreferenceSetEditor.clear();
		// commit writes synchronously, so the cleared preferences are stored before LoginActivity
		// starts.
		myPreferenceSetEditor.commit();
		Intent intent = new Intent(bidActivity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	

	/**
	 * Returns the April-to-March year range containing today as "start-end". Calendar.MONTH is
	 * zero-based, so the increment gives 1 to 12. With calendar year Y, month 2 gives "(Y-1)-Y"
	 * and month 5 gives "Y-(Y+1)".
	 */
	private String financialYear() {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		final Calendar c1 = Calendar.getInstance();
		int month = c1.get(Calendar.MONTH);
		++month;
		System.out.println("Financial month : " + month);
		String prevYear = "";
		if (month <= 3) {
			prevYear = (year - 1) + "-" + year;
		} else {
			prevYear = year + "-" + (year + 1);
		}
		return prevYear;
	}

	/**
	 * doInBackground runs fetchBids off the main thread and onPostExecute hands its result to
	 * showBids. The fetched data travels through the fragment's responseJson field, not through
	 * the task result, which fetchBids always returns as an empty string.
	 */
	public class BidListTask extends AsyncTask {

		private ProgressDialog progressDialog;
		/**
		 * Row maps for the adapter, one per parsed bid; each new task starts with an empty list,
		 * so a load replaces the previous rows rather than appending to them.
		 */
		ArrayList bidRows = new ArrayList();

		protected String fetchBids(Context... params) {

					try {
						// Any other request type fetches nothing and leaves responseJson as it
						// was.
						if (requestType == requestBidList) {
							fetchBidListJson();
						} 
					} catch (Exception e) {
					}
					return "";
				}

				protected void showBids(String result) {
					super.onPostExecute(result);

					// progressDialog is null when onPreExecute found no connection, because the
					// dialog is only created when online.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					if ("200".equals(null)) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								bidActivity);
						alertDialogBuilder.setTitle("Alert");
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setMessage(null);
						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										logout();
									}
								});
						alertDialogBuilder.show();
					}
					
					// An empty string triggers this toast and also reaches the parse below, where
					// the JSONObject constructor throws and the outer catch logs it.
					if (requestType == requestBidList && (responseJson == null || responseJson.isEmpty())) {
						Toast.makeText(bidActivity, "Unable to load bids",
								Toast.LENGTH_LONG).show();
					}
					if (requestType == requestBidList && responseJson != null) {
						try {
							JSONObject responseObj = new JSONObject(responseJson);

							// isNull is true both for a missing key and for a JSON null, so either
							// case skips the list and only logs.
							if (!responseObj.isNull("GetPendingBidApprovalListResult")) {
								JSONArray jsonArray = responseObj
										.getJSONArray("GetPendingBidApprovalListResult");

								if (jsonArray.length() > 0) {
									Log.d("", "jsonArray.length() :: "
											+ jsonArray.length());
									for (int n = 0; n < jsonArray.length(); n++) {
										JSONObject detailsObject = (JSONObject) jsonArray
												.get(n);
										Log.d("", "detailsObject :: "
												+ detailsObject);
										// getString throws when a key is absent. These reads sit
										// outside the per-row try, so a missing field here jumps
										// to the outer catch and stops parsing all remaining rows;
										// rows already added stay in bidRows.
										String strLoadId = detailsObject.getString("LoadId");
										String strReferenceNo = detailsObject.getString("ReferenceNo");
										String strLoadDate = detailsObject.getString("LoadDate");
										String strNoOfBid = detailsObject.getString("NoOfBid");
										String strMaxRate = detailsObject.getString("MaxRate");
										String strMinRate = detailsObject.getString("MinRate");
										String strFromCityName = detailsObject.getString("FromCityName");
										String strFromStateCode = detailsObject.getString("FromStateCode");
										String strToCityName = detailsObject.getString("ToCityName");
										String strToCityCode = detailsObject.getString("ToCityCode");
										String strVehicleType_Name = detailsObject.getString("VehicleType_Name");
										String strTyresDesc = detailsObject.getString("TyresDesc");
										String strPayLoadDesc = detailsObject.getString("PayLoadDesc");
										// Inside this try, a missing EntryDate, Name, Code or
										// VehiclePayLoad skips only the current row. optString
										// returns an empty string for an absent ProductName or
										// Remark, so those two never fail.
										try {
											String strProductName = detailsObject.optString("ProductName");
											String strRemark = detailsObject.optString("Remark");
											String strEntryDate = detailsObject.getString("EntryDate");
										 
											String strName = detailsObject.getString("Name");
											String strCode = detailsObject.getString("Code");
											String strVehiclePayLoad = detailsObject.getString("VehiclePayLoad");
											
											// Keys built by joining names hold the combined text
											// shown in the row; for example, LoadId 12 and
											// ReferenceNo R7 give "12 / R7". The single-field keys
											// keep each value on its own so the click handler can
											// read it back.
											HashMap mapBidLoad = new HashMap();
											mapBidLoad.put("strLoadIdstrReferenceNo",strLoadId+" / "+strReferenceNo);
											mapBidLoad.put("strLoadDate",strLoadDate);
											mapBidLoad.put("strNoOfBidstrMaxRatestrMinRate",strNoOfBid+" / "+strMaxRate+" / "+strMinRate);
											mapBidLoad.put("strFromCityNamestrFromStateCode",strFromCityName+" / "+strFromStateCode);
											mapBidLoad.put("strToCityNamestrToCityCode",strToCityName+" / "+strToCityCode);
											mapBidLoad.put("strVehicleType_NamestrTyresDescstrPayLoadDesc",strVehicleType_Name+" / "+strTyresDesc+" / "+strPayLoadDesc);
									
											mapBidLoad.put("strProductName",strProductName);
											mapBidLoad.put("strEntryDate",strEntryDate);
											mapBidLoad.put("strRemark",strRemark);
										    
											mapBidLoad.put("strName",strName);
											mapBidLoad.put("strCode",strCode);
											mapBidLoad.put("strVehiclePayLoad",strVehiclePayLoad);
											
											mapBidLoad.put("strLoadId",strLoadId);
											mapBidLoad.put("strReferenceNo",strReferenceNo);
											
											mapBidLoad.put("strNoOfBid",strNoOfBid);
											mapBidLoad.put("strMaxRate",strMaxRate);
											mapBidLoad.put("strMinRate",strMinRate);
											
											mapBidLoad.put("strFromCityName",strFromCityName);
											mapBidLoad.put("strFromStateCode",strFromStateCode);

											mapBidLoad.put("strToCityName",strToCityName);
											mapBidLoad.put("strToCityCode",strToCityCode);
											
											mapBidLoad.put("strVehicleType_Name",strVehicleType_Name);
											mapBidLoad.put("strTyresDesc",strTyresDesc);
											mapBidLoad.put("strPayLoadDesc",strPayLoadDesc);
											
											// The adapter is rebuilt over the same bidRows list
											// after each row is added, so once the loop ends the
											// list shows every row parsed so far.
											bidRows.add(mapBidLoad);
											// SimpleAdapter pairs the from-keys with the to-ids by
											// index, so both arrays must keep the same length and
											// order.
											bidAdapter = new SimpleAdapter(bidActivity,
													bidRows,
													R.layout.row_new_booking_show_my_bid,
													new String[] {"strLoadIdstrReferenceNo","strLoadDate","strNoOfBidstrMaxRatestrMinRate","strFromCityNamestrFromStateCode",
															"strToCityNamestrToCityCode","strVehicleType_NamestrTyresDescstrPayLoadDesc", "strProductName",
															"strEntryDate","strRemark","strName",
															"strCode","strVehiclePayLoad", "strLoadId",
															"strReferenceNo","strNoOfBid","strMaxRate",
															"strMinRate","strFromCityName","strFromStateCode",
															"strToCityName","strToCityCode","strVehicleType_Name",
															"strTyresDesc","strPayLoadDesc" },
													new int[] { R.id.strLoadIdstrReferenceNo,R.id.strLoadDate,R.id.strNoOfBidstrMaxRatestrMinRate,R.id.strFromCityNamestrFromStateCode,
														R.id.strToCityNamestrToCityCode,R.id.strVehicleType_NamestrTyresDescstrPayLoadDesc,R.id.strProductName,
														R.id.strEntryDate,R.id.strRemark,R.id.strName,R.id.strCode,R.id.strVehiclePayLoad,
														R.id.strLoadId,R.id.strReferenceNo,R.id.strNoOfBid,
														R.id.strMaxRate,R.id.strMinRate,R.id.strFromCityName,
														R.id.strFromStateCode,R.id.strToCityName,R.id.strToCityCode,
														R.id.strVehicleType_Name,R.id.strTyresDesc,R.id.strPayLoadDesc});
											bidListView.setAdapter(bidAdapter);
											// The listener reads values back from the tapped row's
											// text views instead of from bidRows, so every field
											// sent to BidCalculationActivity must be bound in the
											// row layout.
											bidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(AdapterView parent, View itemView,
														int position, long id) {
													TextView textViewLoadId = (TextView) itemView.findViewById(R.id.strLoadId);
													TextView textViewLoadRefId = (TextView) itemView.findViewById(R.id.strLoadIdstrReferenceNo);
													TextView textViewLoadDate = (TextView) itemView.findViewById(R.id.strLoadDate);
													TextView textViewBidRate = (TextView) itemView.findViewById(R.id.strNoOfBidstrMaxRatestrMinRate);
													TextView textViewCityName = (TextView) itemView.findViewById(R.id.strFromCityNamestrFromStateCode);
													TextView textViewToCityName = (TextView) itemView.findViewById(R.id.strToCityNamestrToCityCode);
													TextView textViewVehicleCombine = (TextView) itemView.findViewById(R.id.strVehicleType_NamestrTyresDescstrPayLoadDesc);
													TextView textViewProductName = (TextView) itemView.findViewById(R.id.strProductName);
													TextView textViewEntryDate = (TextView) itemView.findViewById(R.id.strEntryDate);
													TextView textViewRemark = (TextView) itemView.findViewById(R.id.strRemark);
													TextView textViewOwnBid = (TextView) itemView.findViewById(R.id.textViewOwnBid);
													TextView textViewName = (TextView) itemView.findViewById(R.id.strName);
													TextView textViewCode = (TextView) itemView.findViewById(R.id.strCode);
													TextView textViewLoadFromCityName = (TextView) itemView.findViewById(R.id.strFromCityName);
													TextView textViewVehiclePayLoad = (TextView) itemView.findViewById(R.id.strVehiclePayLoad);
													TextView textViewToCity = (TextView) itemView.findViewById(R.id.strToCityName);
													// This view is bound to strToCityCode, so the extra
													// built from it carries the destination city code.
													TextView textViewToMaxRate = (TextView) itemView.findViewById(R.id.strToCityCode);
													TextView textViewLoadVehicleType_Name = (TextView) itemView.findViewById(R.id.strVehicleType_Name);
													TextView textViewLoadTyresDesc = (TextView) itemView.findViewById(R.id.strTyresDesc);
													TextView textViewLoadPayLoadDesc = (TextView) itemView.findViewById(R.id.strPayLoadDesc);
													
													Intent bookingIntent = new Intent();
													bookingIntent.setClass(
															bidActivity,
															BidCalculationActivity.class);
													// If BidCalculationActivity is already in this task,
													// CLEAR_TOP closes the activities above it rather
													// than stacking a second copy.
													bookingIntent
															.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													bookingIntent
															.putExtra("strLoadId",
																	textViewLoadId
																			.getText()
																			.toString()
																			.trim());

													bookingIntent
															.putExtra("strLoadEntryDate",
																	textViewEntryDate
																			.getText()
																			.toString()
																			.trim());

													bookingIntent.putExtra(
															"strCode",
															textViewCode
																	.getText()
																	.toString()
																	.trim());

													bookingIntent.putExtra(
															"strName",
															textViewName
																	.getText()
																	.toString()
																	.trim());

													bookingIntent
															.putExtra("strLoadDate",
																	textViewLoadDate
																			.getText()
																			.toString()
																			.trim());

													bookingIntent
															.putExtra("strLoadFromCityName",
																	textViewLoadFromCityName
																			.getText()
																			.toString()
																			.trim());

													bookingIntent
															.putExtra(
																	"strVehiclePayLoad",
																	textViewVehiclePayLoad
																			.getText()
																			.toString());

													bookingIntent
															.putExtra(
																	"strLoadToCityName",
																	textViewToCity
																			.getText()
																			.toString()
																			.trim());
													 
													bookingIntent.putExtra(
															"strLoadToCityCode",
															textViewToMaxRate
															.getText()
															.toString()
															.trim());
													bookingIntent.putExtra(
															"strVehicleType_Name",
															textViewLoadVehicleType_Name.getText()
															.toString()
															.trim());	
													bookingIntent.putExtra(
															"strLoadTyresDesc",
															textViewLoadTyresDesc
																	.getText()
																	.toString()
																	.trim());	
													bookingIntent.putExtra(
															"strLoadPayLoadDesc",
															textViewLoadPayLoadDesc
															.getText()
															.toString()
															.trim());
													// The combined display strings are passed as well,
													// alongside their separate parts.
													bookingIntent.putExtra(
															"strFromCityNamestrFromStateCode",
															textViewCityName.getText().toString().trim());
													bookingIntent.putExtra(
															"strToCityNamestrToCityCode",
															textViewToCityName.getText().toString().trim());
													bookingIntent.putExtra(
															"strVehicleType_NamestrTyresDescstrPayLoadDesc",
															textViewVehicleCombine.getText().toString().trim());
												
													
										
													startActivity(bookingIntent);

												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
											// Skip this row and process the remaining rows
											continue;
										}
									}
								}
							}
							else{
								Log.d("", "Couldn't get any data from the url");
							}
						} catch (JSONException e) {
							// Reached for unparsable JSON, for a GetPendingBidApprovalListResult
							// that is not an array, or for a missing field read before the per-row
							// try; rows bound before the failure stay on screen.
							e.printStackTrace();
						}
					}

				}
		

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchBids((Context[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBids((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, only a toast is shown and the task is not cancelled, so the fetch
			// still runs, just without a progress dialog.
			if (!NetworkUtils.isOnline(bidActivity)) {
				Toast.makeText(bidActivity, "Internet not Connected",
						Toast.LENGTH_LONG).show();
			} else {
				progressDialog = new ProgressDialog(
						bidActivity);
				progressDialog.setMessage("Please wait.....");
				// Not cancelable, so the user waits until showBids dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View bidLayout = inflater.inflate(
				R.layout.fragment_add_new_booking_show_my_bid, container, false);
		// Must be assigned before initData starts the task, because showBids binds the adapter to
		// this view.
		bidListView = (ListView)bidLayout.findViewById(R.id.show_my_bid_list);
		initData();
		return bidLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static field so it no longer points at an adapter built on this fragment's
		// activity.
		bidAdapter = null;
	}

}
