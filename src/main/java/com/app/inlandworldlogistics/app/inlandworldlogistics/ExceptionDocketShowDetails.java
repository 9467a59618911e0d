/*
 * Shows the tracking details of one docket. On start it posts the docket number from the launching
 * intent's "strGet" extra as JSON to a tracking service on a background task, then fills eight
 * text views and a list of tracking events from the JSON reply. initViews starts DocketTrackTask.
 * Its onPreExecute checks the network and shows a progress dialog, doInBackground calls
 * postTrackRequest (which uses readStream for the body), and onPostExecute parses the reply on the
 * UI thread. The task appends to the trackEvents list, and the adapter that draws the list reads
 * that same list.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.TrackingEvent;

import adapter.TrackingEventAdapter;

import app.api.NetworkUtils;

import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ExceptionDocketShowDetails extends Activity {
	public ArrayList trackEvents;
	private ListView list;
	private String responseBody = "";
	private TrackingEventAdapter eventAdapter;
	private TextView cnor, cnee, refid, pickupdate, location,
			deliverydate, sign, currlocation, trackId;
	private TextView titlelable;
	private Button back_header;

	/**
	 * Reads the whole stream as text in the platform default charset and adds a newline after each
	 * line, so lines "a" and "b" give "a\nb\n". An IOException stops reading and returns what was
	 * read so far, and the finally block closes the stream either way.
	 */
	public static String readStream(InputStream stream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder stringBuilder = new StringBuilder();
		String string = null;
		try {
			while ((string = reader.readLine()) != null) {
				stringBuilder.append(string + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Starting the task before the views are bound still works: its results are applied only in
	 * onPostExecute, which runs on the UI thread after this method has returned. The extras must
	 * hold "strGet", or the trim() below throws.
	 */
	private void initViews() {

		new DocketTrackTask(ExceptionDocketShowDetails.this).execute();

		titlelable = (TextView) findViewById(R.id.title_label);
		back_header = (Button) findViewById(R.id.backbtn_header);

		titlelable.setText("Docket No");
		back_header.setVisibility(View.GONE);

		trackId = (TextView) findViewById(R.id.trackednoid);
		cnor = (TextView) findViewById(R.id.cnorid);
		cnee = (TextView) findViewById(R.id.cneeid);
		refid = (TextView) findViewById(R.id.refidid);
		pickupdate = (TextView) findViewById(R.id.pickupdateid);
		location = (TextView) findViewById(R.id.locationid);
		deliverydate = (TextView) findViewById(R.id.deliverydateid);
		sign = (TextView) findViewById(R.id.signid);
		trackId = (TextView) findViewById(R.id.trackednoid);
		trackId.setText(getIntent().getExtras().getString("strGet").trim());
		currlocation = (TextView) findViewById(R.id.currlocationid);
		list = (ListView) findViewById(R.id.listviewid);

		// The adapter keeps this same list object, so the task adds events to trackEvents and
		// calls notifyDataSetChanged instead of replacing the list.
		trackEvents = new ArrayList<>();
		eventAdapter = new TrackingEventAdapter(this, trackEvents);
		list.setAdapter(eventAdapter);
	}

	/**
	 * Sends {"Flag":"D","Trackid":<trimmed strGet extra>} as the POST body and returns the reply
	 * text. Any exception is caught and the connection is closed; this includes the IOException
	 * that getInputStream throws for an HTTP error status. The method then returns the
	 * responseBody field unchanged from its previous value.
	 */
	public String postTrackRequest(String url, String empCode) {
		HttpURLConnection con = null;
		try {
			URL object = new URL(url);
			con = (HttpURLConnection) object.openConnection();
			String data = null;

			JSONObject params = new JSONObject();
			data = getIntent().getExtras().getString("strGet").trim();
			params.put("Flag", "D");
			params.put("Trackid", data);

			Log.d("Obj.ToString message: ", params.toString());

			con.setRequestMethod("POST");
			con.setRequestProperty("Accept", "application/json");
			con.setRequestProperty("Content-type", "application/json");
			// setDoOutput(true) has to be set before connect and getOutputStream so the request
			// can carry a body.
			con.setDoOutput(true);
			con.connect();
			OutputStream outputstream = new BufferedOutputStream(con.getOutputStream());
			outputstream.write(params.toString().getBytes());
			outputstream.flush(); // write to server
			outputstream.close();
			InputStream inputStream = con.getInputStream();
			if (inputStream != null) {
				responseBody = readStream(con.getInputStream());
				Log.i("Result", responseBody);
			} else {
				responseBody = "error";
			}
			inputStream.close();
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			if (con != null) {
				con.disconnect();
			}
		}
		return responseBody;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracking_details_activity);
		// setContentView must run before initViews, because every findViewById there looks in this
		// layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViews();
	}

	public class DocketTrackTask extends AsyncTask<Context, String, String> {
		Context context;
		String url;
		private ProgressDialog progressDialog;
		/**
		 * Read from shared preferences once, when the task object is created; null if the key is
		 * absent.
		 */
		String empCode = ApplicationClass.getInstance().getPreferences().getString(
				PrefKeys.EMP_CODE, null);

		public DocketTrackTask(Context applicationContext) {
			context = applicationContext;
		}

		@Override
		protected String doInBackground(Context... params) {
			// Not reached offline: onPreExecute cancels the task. A failed request returns "".
			return postTrackRequest(url, empCode);
		}

		@Override
		protected void onPostExecute(String responseBody) {
			super.onPostExecute(responseBody);

			// A blank reply, such as the "" left after a failed first request, shows a toast and
			// leaves every view as it was.
			if (responseBody == null || responseBody.trim().isEmpty()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast toaster =Toast.makeText(context, "data not found ", Toast.LENGTH_SHORT);
				toaster.setGravity(Gravity.CENTER, 0, 0);
				toaster.show();
			} else {
				JSONObject mainobj = null;

				// Each scalar key that is absent or JSON null clears its view with setText(null).
				// For example, a reply of {"Cnorcode":"X"} fills only cnor and blanks the other
				// seven.
				try {
					mainobj = new JSONObject(responseBody);

					if (!mainobj.isNull("Cnorcode")) {
						String cnorcode = mainobj.getString("Cnorcode");
						cnor.setText(cnorcode);
					} else {
						cnor.setText(null);
					}

					if (!mainobj.isNull("Cneecode")) {
						String cneecode = mainobj.getString("Cneecode");
						cnee.setText(cneecode);
					} else {
						cnee.setText(null);
					}

					if (!mainobj.isNull("Reference_id")) {
						String refidd = mainobj.getString("Reference_id");
						refid.setText(refidd);
					} else {
						refid.setText(null);
					}

					if (!mainobj.isNull("Pickupdate")) {
						String pickupd = mainobj.getString("Pickupdate");
						pickupdate.setText(pickupd);
					} else {
						pickupdate.setText(null);
					}

					if (!mainobj.isNull("Destination")) {
						String destin = mainobj
								.getString("Destination");
						location.setText(destin);
					} else {
						location.setText(null);
					}

					if (!mainobj.isNull("Deliverydate")) {
						String deliver = mainobj
								.getString("Deliverydate");
						deliverydate.setText(deliver);
					} else {
						deliverydate.setText(null);
					}				

					if (!mainobj.isNull("Signatory")) {
						String sig = mainobj.getString("Signatory");
						sign.setText(sig);
					} else {
						sign.setText(null);
					}

					if (!mainobj.isNull("Currlocation")) {
						String current = mainobj
								.getString("Currlocation");
						currlocation.setText(current);
					} else {
						currlocation.setText(null);
					}

					// Each RunningTrack element must be an object with Date, Time, Location and
					// Status. A missing key throws a JSONException that skips
					// notifyDataSetChanged; events added before it stay in trackEvents, and views
					// set above keep their text.
					if (!mainobj.isNull("RunningTrack")) {

						JSONArray details = mainobj.getJSONArray("RunningTrack");
						if (details.length() > 0) {
							for (int i = 0; i < details.length(); i++) {
								JSONObject obj1 = (JSONObject) details.get(i);
								String date = obj1.getString("Date");
								String time = obj1.getString("Time");
								// Inside the loop, location is this string and hides the TextView
								// field of the same name.
								String location = obj1.getString("Location");
								String status = obj1.getString("Status");

								TrackingEvent event = new TrackingEvent();
								event.setDate(date);
								event.setTime(time);
								event.setLocation(location);
								event.setStatus(status);
								trackEvents.add(event);
							}
						}
					}
					// Runs even when RunningTrack is absent, so the list redraws with whatever
					// trackEvents holds.
					eventAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The dialog exists only when onPreExecute found a connection; this check also covers
			// the blank-reply branch, which has already dismissed it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			boolean isnetCon = NetworkUtils
                    .isOnline(ExceptionDocketShowDetails.this);

			// Offline, no dialog is shown and the task is cancelled before its request.
			if (!isnetCon) {
				Toast.makeText(ExceptionDocketShowDetails.this,
						"Internet not Connected", 0).show();
				cancel(true);

			} else {
				progressDialog = new ProgressDialog(ExceptionDocketShowDetails.this);
				progressDialog.setMessage("Please wait.....");
				progressDialog.setCancelable(false);
				progressDialog.show();

				// url is assigned only on this online path, and doInBackground reads it
				// afterwards.
				url = "https://mobile.logistics.example/V13/mobile.svc/DocketTrackandTrace";

				Log.i("**URL For Docket Tracking **", " =  " + url);

			}

		}

	}
}
