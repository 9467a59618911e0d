/*
 * Looks up a docket number typed by the user and shows its consignment details and movement
 * history. onCreateView wires up the input, the track button and a TrackEventAdapter over
 * trackItems, and a tap on the button starts TrackingFetchTask. The task's onPreExecute clears the
 * old events and sets the endpoint url, doInBackground posts the docket through requestTracking,
 * and showTracking fills the eight detail views and appends one TrackEvent per RunningTrack entry
 * before refreshing the adapter. url is only set in onPreExecute, so that step must run before the
 * request.
 */
package app.bid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.app.inlandworldlogistics.app.inlandworldlogistics.TrackSystemActivity;

import app.adapter.TrackEventAdapter;
import app.api.NetworkUtils;
import app.model.TrackEvent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingFragment extends Fragment {
	public TrackSystemActivity trackActivity;
	private TextView cnorCodeView, cneeCodeView, referenceIdView,
			pickupDateView, destinationView, deliveryDateView, signatoryView,
			currentLocationView;
	private Button trackButton;
	private EditText docketInput;
	private ListView trackListView;
	private String docketNumber;
	private TrackEventAdapter trackAdapter;
	/**
	 * Backing list shared with trackAdapter; it is cleared before each lookup and filled by
	 * showTracking, and the adapter must be notified after each change.
	 */
	public ArrayList trackItems;
	/**
	 * Holds the last reply; requestTracking overwrites it on every call and sets it to null on
	 * failure.
	 */
	private String responseText = "";

	/**
	 * Reads the whole stream line by line and appends a newline after each line, so a one-line
	 * body {} comes back as {} followed by a newline. An IOException partway returns what was read
	 * so far, and the stream is closed in every case.
	 */
	public static String readStream(InputStream is) {
		BufferedReader bufferReader = new BufferedReader(
				new InputStreamReader(is));
		StringBuilder stringBuilder = new StringBuilder();
		String bufferedStrChunk = null;
		try {
			while ((bufferedStrChunk = bufferReader.readLine()) != null) {
				stringBuilder.append(bufferedStrChunk + "\n");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Enables tracking only when the input holds at least one character; it is called from the
	 * text watcher after every edit.
	 */
	public void updateButtonState() {
		int nrOfTrackDockets = docketInput.getText().toString().length();
		if (nrOfTrackDockets > 0) {
			trackButton.setEnabled(true);
		} else {
			trackButton.setEnabled(false);
		}
	}

	/**
	 * Sends a POST whose JSON body has Flag "D" and Trackid set to the docket, and returns the
	 * reply text. HttpURLConnection's getInputStream throws for HTTP error statuses, so those,
	 * like any network or JSON failure, end in the catch and return null.
	 */
	public String requestTracking(String reqUrl, String docketNum) {
		URL url;
		HttpURLConnection urlConnection = null;
		try {
			url = new URL(reqUrl);

			urlConnection = (HttpURLConnection) url.openConnection();

			JSONObject requestObj = new JSONObject();
			requestObj.put("Flag", "D");
			requestObj.put("Trackid", docketNum);

			Log.d("Obj.ToString message: ", requestObj.toString());
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setRequestProperty("Content-type", "application/json");
			// setDoOutput has to be set before connect so the connection accepts a request body.
			urlConnection.setDoOutput(true);
			urlConnection.connect();

			OutputStream outStream = new BufferedOutputStream(
					urlConnection.getOutputStream());
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			outStream.write(requestObj.toString().getBytes());
			outStream.flush();
			InputStream in = urlConnection.getInputStream();
			if (in != null) {
				String result = readStream(urlConnection.getInputStream());
				Log.i("Result", result);
				responseText = result;
			} else {
				responseText = "error";
			}
			in.close();
			urlConnection.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
			responseText = null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return responseText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View trackLayout = inflater.inflate(R.layout.fragment_tracking,
				container, false);
		trackActivity = (TrackSystemActivity) getActivity();
		docketInput = (EditText) trackLayout
				.findViewById(R.id.input_track_number);

		// setFilters replaces the whole filter array, so only the second call takes effect: input
		// is upper-cased and capped at 10 characters.
		docketInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		docketInput.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(10) });
		trackButton = (Button) trackLayout.findViewById(R.id.button_track);
		cnorCodeView = (TextView) trackLayout.findViewById(R.id.cnor_code);
		cneeCodeView = (TextView) trackLayout.findViewById(R.id.ctee_code);
		referenceIdView = (TextView) trackLayout.findViewById(R.id.ref_id);
		pickupDateView = (TextView) trackLayout.findViewById(R.id.pickup_date);
		destinationView = (TextView) trackLayout.findViewById(R.id.destination);
		deliveryDateView = (TextView) trackLayout
				.findViewById(R.id.delivery_date);
		signatoryView = (TextView) trackLayout.findViewById(R.id.signatory_code);
		currentLocationView = (TextView) trackLayout
				.findViewById(R.id.current_location);
		trackListView = (ListView) trackLayout
				.findViewById(R.id.listTrackItems);
		// The button starts disabled for empty input, and the watcher below keeps its state in
		// step afterwards.
		if (docketInput.getText().toString().length() == 0) {

			trackButton.setEnabled(false);
		}
		docketInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButtonState();
			}
		});

		// The adapter keeps a reference to this list, so later clear and add calls on trackItems
		// appear after notifyDataSetChanged.
		trackItems = new ArrayList<TrackEvent>();
		trackAdapter = new TrackEventAdapter(trackActivity, trackItems);
		trackListView.setAdapter(trackAdapter);
		trackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The docket is read when the button is tapped and handed to the task, so later
				// edits do not change a lookup already running.
				docketNumber = docketInput.getText().toString();
				new TrackingFetchTask(trackActivity, docketNumber).execute(new Context[0]);

			}
		});
		return trackLayout;
	}

	/**
	 * doInBackground delegates to fetchTracking and onPostExecute to showTracking, so all view
	 * updates stay on the main thread.
	 */
	public class TrackingFetchTask extends AsyncTask {
		String url;
		String docketNumber;
		Context context;
		ProgressDialog progressDialog;

		public TrackingFetchTask(Context context, String docketNum) {
			this.docketNumber = docketNum;
			this.context = context;
		}

		protected String fetchTracking(Context... params) {
			return requestTracking(url, docketNumber);
		}

		protected void showTracking(String responseJson) {
			super.onPostExecute(responseJson);
			// null means requestTracking failed, so only a toast is shown and the previous details
			// stay in the views.
			if (responseJson == null) {
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast toast = Toast.makeText(trackActivity, "Connection error",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {

				try {
					JSONObject responseObj = new JSONObject(responseJson);
					// isNull is true for a missing key or a JSON null, and either way the view is
					// cleared, so no value from an earlier docket remains.
					if (!responseObj.isNull("Cnorcode")) {
						String cnorCode = responseObj.getString("Cnorcode");
						cnorCodeView.setText(cnorCode);
					} else {
						cnorCodeView.setText(null);
					}
					if (!responseObj.isNull("Cneecode")) {
						String cneeCode = responseObj.getString("Cneecode");
						cneeCodeView.setText(cneeCode);
					} else {
						cneeCodeView.setText(null);
					}
					if (!responseObj.isNull("Reference_id")) {
						String referenceId = responseObj
								.getString("Reference_id");
						referenceIdView.setText(referenceId);
					} else {
						referenceIdView.setText(null);
					}
					if (!responseObj.isNull("Pickupdate")) {
						String pickupDate = responseObj.getString("Pickupdate");
						pickupDateView.setText(pickupDate);
					} else {
						pickupDateView.setText(null);
					}
					if (!responseObj.isNull("Destination")) {
						String destination = responseObj
								.getString("Destination");
						destinationView.setText(destination);
					} else {
						destinationView.setText(null);
					}
					if (!responseObj.isNull("Deliverydate")) {
						String deliveryDate = responseObj
								.getString("Deliverydate");
						deliveryDateView.setText(deliveryDate);
					} else {
						deliveryDateView.setText(null);
					}
					if (!responseObj.isNull("Signatory")) {
						String signatory = responseObj.getString("Signatory");
						signatoryView.setText(signatory);
					} else {
						signatoryView.setText(null);
					}
					if (!responseObj.isNull("Currlocation")) {
						String currLocation = responseObj
								.getString("Currlocation");
						currentLocationView.setText(currLocation);
					} else {
						currentLocationView.setText(null);
					}
					// Each entry becomes one TrackEvent appended to trackItems. getString throws
					// when Date, Time, Location or Status is absent, which ends the loop in the
					// catch below; events added before that stay in the list.
					if (!responseObj.isNull("RunningTrack")) {
						JSONArray jsonArray = responseObj
								.getJSONArray("RunningTrack");
						if (jsonArray.length() > 0) {
							for (int n = 0; n < jsonArray.length(); n++) {
								JSONObject storesObj = (JSONObject) jsonArray
										.get(n);
								String strDate = storesObj.getString("Date");
								String strTime = storesObj.getString("Time");
								String strLocation = storesObj
										.getString("Location");
								String strTrkStatus = storesObj
										.getString("Status");
								TrackEvent trackEvItem = new TrackEvent();
								trackEvItem.setDate(strDate);
								trackEvItem.setTime(strTime);
								trackEvItem.setLocation(strLocation);
								trackEvItem.setStatus(strTrkStatus);
								trackItems.add(trackEvItem);
							}
						}
					}
					trackAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (progressDialog != null && progressDialog.isShowing())
				// Dismiss the progress dialog when done
				progressDialog.dismiss();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchTracking((Context[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showTracking((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!NetworkUtils.isOnline(trackActivity)) {
				Toast.makeText(trackActivity, "Internet not Connected",
						Toast.LENGTH_SHORT).show();
				// Cancelling inside onPreExecute keeps doInBackground from running, and AsyncTask
				// then calls onCancelled instead of onPostExecute, so showTracking is not reached.
				cancel(true);
			} else {
				// The previous docket's events are cleared before the new request so results do
				// not pile up across lookups.
				trackItems.clear();
				trackAdapter.notifyDataSetChanged();
				progressDialog = ProgressDialog.show(context, null,
						"Please Wait....");
				// Cancelable, so the user can dismiss the dialog; the request keeps running and
				// showTracking still updates the views.
				progressDialog.setCancelable(true);
				url = "https://api.freight.example/V13/mobile.svc/DocketTrackandTrace";
				Log.i("**URL For Docket Tracking **", " =  "+url);
			}
		}

	}

}
