/*
 * Lists the mail approval requests for the signed-in employee and routes each one to its approval
 * screen. onCreate reads the employee code, and initViews starts MailApprovalLoadTask. Its
 * background step, fetchFromServer, posts the code, parses the reply with parseApprovals and
 * replaces mailApprovals. Back on the UI thread, onPostExecute either builds one inflated row per
 * approval in populateList or shows a toast. Tapping a row's underlined branch reads that approval
 * back by index and opens a screen chosen from phrases in its purpose. The selections live in
 * static fields shared by every instance of the activity.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.MailApproval;

import app.api.RequestBuilder;

import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMailApprovalsActivity extends Activity {
	private TextView titleView;
	private Button backButton;
	/**
	 * Static, so these keep their values across instances and are overwritten by each tap or
	 * parse.
	 */
	private static String selectedLevel = "";
	private static String selectedBranch = "";
	private static String selectedPurpose = ""; // ID
	private static String selectedTitle = ""; // Purpose
	/**
	 * Holds the raw reply after the request, and parseApprovals later overwrites it.
	 */
	private static String responseData;
	private LinearLayout listContainer;
	private HashMap itemMap = new HashMap();
	private String employeeCode;
	/**
	 * fetchFromServer runs only when this equals requestType. initViews starts the load with
	 * requestType, so the two match.
	 */
	private int currentRequest = -1;
	private int requestType = 1;
	/**
	 * Written on the background thread by fetchFromServer and read on the UI thread by
	 * onPostExecute and by the row click handler, which looks rows up by index.
	 */
	ArrayList mailApprovals = new ArrayList<MailApproval>();

	private void populateList() {
		// Clearing first makes a repeat call rebuild the rows instead of appending duplicates.
		listContainer.removeAllViews();
		LayoutInflater inflater;

		Log.d("CreateAndAppendListLayout()", "CreateAndAppendListLayout()");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mailApprovals.size() > 0) {
			Log.d("CreateAndAppendListLayout()",
					"myOfficeJobModellist.size() :: " + mailApprovals.size());

			Iterator it = mailApprovals.iterator();
			while (it.hasNext()) {

				final MailApproval myUserModel = (MailApproval) it
						.next();
				// Row views are filled from getters with different names: the createdDate view
				// shows the ID and the branchName view shows the count.
				final String CreatedDate = myUserModel.getId();
				final String Title = myUserModel.getPurpose();
				final String branch = myUserModel.getBranch();
				final String branchName = myUserModel.getCount();
				final String level = myUserModel.getLevel();

				final View listItem = inflater.inflate(
						R.layout.listrow_mymail_approvals, null);
				final TextView CreatedDateText = (TextView) listItem
						.findViewById(R.id.createdDate);
				final TextView titleText = (TextView) listItem
						.findViewById(R.id.Title);
				final TextView branchText = (TextView) listItem
						.findViewById(R.id.branch);
				TextView branchNameText = (TextView) listItem
						.findViewById(R.id.branchName);
				TextView levelText = (TextView) listItem
						.findViewById(R.id.level);
				levelText.setText(level);

				CreatedDateText.setText(CreatedDate);
				titleText.setText(Title);
				// The branch is underlined because it is the only view in the row given a click
				// listener.
				branchText.setText(Html.fromHtml("<u>" + branch + "</u>"));
				branchNameText.setText(branchName);
				listContainer.addView(listItem);
				// The view id holds the row's list index for the click handler
				branchText.setId(mailApprovals.indexOf(myUserModel));
				branchText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The id holds the row's index in mailApprovals. That index matches the
						// right entry only while the list built with these rows is still in place.
						int index = v.getId();

						selectedPurpose = ((MailApproval) mailApprovals
								.get(index)).getId();
						selectedLevel = ((MailApproval) mailApprovals
								.get(index)).getLevel();
						selectedTitle = ((MailApproval) mailApprovals.get(index))
								.getPurpose();
						// These are separate ifs, not else-if: a purpose containing several of
						// these phrases starts each matching screen, and one containing none
						// starts nothing. Each screen gets the branch captured for this row and
						// the level just selected.
						if (selectedTitle.contains("One Day Contract Approval")) {
							Intent intent = new Intent(
									MyMailApprovalsActivity.this,
									OneDayContractActivity.class);
							intent.putExtra("strBranch", branch);
							intent.putExtra("strMailLevel", selectedLevel);
							startActivity(intent);
						}
						if (selectedTitle.contains("Contract Enhancement")) {
							Intent intent = new Intent(
									MyMailApprovalsActivity.this,
									CreditEnhancement_Activity.class);
							intent.putExtra("strBranch", branch);
							intent.putExtra("strMailLevel", selectedLevel);
							startActivity(intent);
						}
						if (selectedTitle.contains("Budget Enhancement")) {
							Intent intent = new Intent(
									MyMailApprovalsActivity.this,
									BudgetEnhanceActivity.class);
							intent.putExtra("strBranch", branch);
							intent.putExtra("strMailLevel", selectedLevel);
							startActivity(intent);
						}
						if (selectedTitle.contains("Bill Dispute")) {
							Intent intent = new Intent(
									MyMailApprovalsActivity.this,
									DisputeBillAprroval.class);
							intent.putExtra("strBranch", branch);
							intent.putExtra("strMailLevel", selectedLevel);
							startActivity(intent);
						}

					}
				});

			}
		}

	}

	/**
	 * The request type is recorded before the task starts, so that doInBackground can check it.
	 */
	private void startLoad(int task) {
		currentRequest = task;
		new MailApprovalLoadTask().execute();
	}

	private void fetchFromServer() {

		RequestBuilder requestBuilder = new RequestBuilder();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Empcd", employeeCode);
			responseData = requestBuilder.buildRequest(jsonObject);
		} catch (Exception e) {
			// On a request failure mailApprovals is left as it was, which is empty on the first
			// load, so onPostExecute shows the toast.
			e.printStackTrace();
			return;
		}

		mailApprovals.clear();
		// parseApprovals returns a new list, so the clear empties only the old one, and the field
		// then points at the parsed rows.
		mailApprovals = parseApprovals(responseData);

	}

	public class MailApprovalLoadTask extends AsyncTask<Context, Void, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MyMailApprovalsActivity.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Context... params) {
			try {
				// Any exception here is logged and leaves the list empty.
				if (currentRequest == requestType) {
					fetchFromServer();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			progressDialog.dismiss();

			// Runs on the UI thread. Shows the list when any rows were parsed, otherwise a
			// toast.
			if (mailApprovals.size() > 0)
				populateList();
			else
				Toast.makeText(MyMailApprovalsActivity.this,
						"No Records Found", Toast.LENGTH_SHORT).show();

		}
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_text);
		backButton = (Button) findViewById(R.id.back_btn);
		titleView.setText("Mail Approval");
		backButton.setVisibility(View.GONE);
		listContainer = (LinearLayout) findViewById(R.id.dynamicListcontainer);

		// The load starts only after listContainer is found, because populateList writes into it.
		startLoad(requestType);
	}

	/**
	 * Expects a JSON object with a "MailApproval" array whose entries each have Brcd, Count,
	 * Level, ID and Purpose. A null or missing array gives an empty list. A JSONException, from
	 * unparseable text or a row lacking a key, returns the rows built before it. For example,
	 * three rows where the second lacks "Level" give a one-row list.
	 */
	private ArrayList parseApprovals(String myWebPages) {
		ArrayList arrayList = new ArrayList();
		try {
			JSONObject jObject = new JSONObject(myWebPages);
			if (!jObject.isNull("MailApproval")) {
				arrayList.clear();
				JSONArray jsonArray = jObject.getJSONArray("MailApproval");
				if (jsonArray.length() > 0) {
					Log.d("", "jsonArray.length() :: " + jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject detailsObject = (JSONObject) jsonArray.get(i);
						Log.d("", "detailsObject :: " + detailsObject);

						// Also stores the row's branch in the static selectedBranch, so after the
						// loop it holds the last row's branch.
						selectedBranch = detailsObject.getString("Brcd");
						String Count = detailsObject.getString("Count");
						String Level = detailsObject.getString("Level");
						String ID = detailsObject.getString("ID");
						String Purpose = detailsObject.getString("Purpose");

						// Side effect: responseData ends up holding the last row's branch.
						responseData = selectedBranch;
						MailApproval myOfficeJobModel = new MailApproval();

						myOfficeJobModel.setId(ID);
						myOfficeJobModel.setPurpose(Purpose);
						myOfficeJobModel.setBranch(selectedBranch);
						myOfficeJobModel.setCount(Count);
						myOfficeJobModel.setLevel(Level);
						arrayList.add(myOfficeJobModel);

					}
				}
			} else {
				Log.d("", "Couldn't get any data from the url");

			}
			Log.d("", "arrayList" + arrayList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_mail_approvals);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Read before initViews because the load that initViews starts sends this code. The null
		// default means a missing code is read as null.
		employeeCode = ApplicationClass.getInstance().getPreferences()
				.getString(PrefKeys.employeeCode, null);
		initViews();
	}

}
