/*
 * Shows a budget enhancement request for approval and lets the user approve or reject it with
 * per-month amounts and a remark. onCreate reads the employee code, binds the views and starts
 * BudgetSummaryTask, which posts to a web service on a worker thread and fills the header views
 * and month rows in handleSummary. The submit button runs validateInput, which copies the field
 * values into static month fields and statusCode. startSubmit then runs SubmitEnhancementTask,
 * which builds the JSON in buildSubmitJson and passes the service reply to handleSubmitResult
 * through submitResponse. The sub history button runs SubHistoryTask to fill the twelve month
 * labels, and every step reads its keys from the launching intent's extras.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.BudgetEnhanceApi;
import app.api.NetworkUtils;
import app.ui.dialogs.AlertDialogHelper;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BugdetEnhanceHistory extends Activity
{
	/**
	 * Read from shared preferences in onCreate and sent as Empcd in every request; it is null if
	 * the preference is absent.
	 */
	private String employeeCode;

	private TextView titleView;

	private Button hiddenButton;

	private TextView pheadView;

	private TextView headView;

	private TextView subHeadView;

	private Button detailsButton;

	/**
	 * handleSummary fills this with the strReason extra after a label prefix, and validateInput
	 * refuses to submit while its text is empty.
	 */
	TextView reasonView;

	/**
	 * Each month row starts hidden in handleSummary and is shown again only when that month's
	 * extra value is not "0".
	 */
	LinearLayout janLayout, febLayout, marLayout, aprLayout, mayLayout,
			junLayout, julLayout, augLayout, sepLayout, octLayout, novLayout,
			decLayout;

	/**
	 * SubHistoryTask fills these with a month label followed by the amount from the sub history
	 * response.
	 */
	TextView aprSubView, maySubView, junSubView, julSubView, augSubView,
			sepSubView, octSubView, novSubView, decSubView, janSubView,
			febSubView, marSubView;

	/**
	 * Its text must be non-empty to submit and becomes remarkText, which is sent as "remark".
	 */
	public EditText remarkInput;

	private Button submitButton;

	private Button subHistoryButton;

	private RadioGroup statusGroup;

	private RadioButton approveRadio;

	private RadioButton rejectRadio;

	/**
	 * handleSummary prefills these with the month values from the extras; validateInput parses
	 * what the user leaves in them and checks it against those same extras.
	 */
	public EditText janAmount, febAmount, marAmount, aprAmount, mayAmount,
			junAmount, julAmount, augAmount, sepAmount, octAmount, novAmount,
			decAmount;

	/**
	 * handleSummary appends 14 strings per response element: pHead, the twelve months from Apr to
	 * Mar, then the reason. It is static, so entries from earlier loads in the same process stay
	 * in it; nothing in this class clears it.
	 */
	public static List historyItems = new ArrayList();

	/**
	 * bindViews binds and hides it, and onDestroy clears it only when it still belongs to the
	 * instance being destroyed.
	 */
	public static ListView historyList;

	/**
	 * Holds the last fetchSummary result: the response body, "error" when no stream came back, or
	 * null after any exception.
	 */
	private String responseText = "";

	private String subResponseText = "";

	public static ArrayList pendingItems = new ArrayList();

	public static ArrayList pendingRows = new ArrayList();

	public static String reasonValue = "";

	/**
	 * validateInput resets all twelve to "" and then sets each one whose field passed its check;
	 * buildSubmitJson sends them as the month values.
	 */
	public static String aprValue = "", mayValue = "", junValue = "",
			julValue = "", augValue = "", sepValue = "", octValue = "",
			novValue = "", decValue = "", janValue = "", febValue = "",
			marValue = "";

	public static String remarkValue = "", statusValue = "", branchValue = "",
			levelValue = "", reqIdValue = "", expenseValue = "",
			subExpenseValue = "", yearValue = "";

	/**
	 * Not read in this class.
	 */
	ArrayList entries = new ArrayList();

	/**
	 * Gets the whole accumulated historyItems list added on every element. With two elements,
	 * historyItems grows to 28 entries and this list to 14 + 28 = 42.
	 */
	ArrayList historyRows = new ArrayList();

	/**
	 * "Y" when approve is checked and "R" when reject is checked. If neither is checked it keeps
	 * its earlier value, which starts as "", and it is sent as "status".
	 */
	String statusCode = "";

	public static String branchCode = "", expenseId = "", subExpenseId = "",
			financialYear = "";

	/**
	 * Action code that startSubmit stores in currentAction; the submit task only builds and sends
	 * the JSON, and only reacts to the reply, when the two match.
	 */
	private int submitActionValue = 1;

	/**
	 * Snapshots taken at the start of validateInput; buildSubmitJson sends remarkText as the
	 * remark.
	 */
	public String janText, febText, marText, aprText, mayText, junText, julText,
			augText, sepText, octText, novText, decText, reasonText, remarkText;

	/**
	 * Stays -1 until startSubmit sets it, so a submit task started any other way would neither
	 * send nor react.
	 */
	private int currentAction = -1;

	/**
	 * Written by buildSubmitJson on the worker thread and read in handleSubmitResult on the UI
	 * thread after the task ends. It stays null if the API call was never made or threw before the
	 * first assignment.
	 */
	private String submitResponse = null;

	// Each entered month may not exceed the current value passed in the extras
	private boolean validateInput()
	{
		// Copy every field before the checks run, so remarkText matches what the user saw even
		// when a later check fails.
		janText = janAmount.getText().toString();
		febText = febAmount.getText().toString();
		marText = marAmount.getText().toString();
		aprText = aprAmount.getText().toString();
		mayText = mayAmount.getText().toString();
		junText = junAmount.getText().toString();
		julText = julAmount.getText().toString();
		augText = augAmount.getText().toString();
		sepText = sepAmount.getText().toString();
		octText = octAmount.getText().toString();
		novText = novAmount.getText().toString();
		decText = decAmount.getText().toString();
		reasonText = reasonView.getText().toString();
		remarkText = remarkInput.getText().toString();

		// The launching intent must carry an extras bundle holding strApr through strMar. A
		// missing bundle makes getBundle null and the next call throws a NullPointerException.
		Intent getIntent = getIntent();

		Bundle getBundle = getIntent.getExtras();

		final String aprLimit = getBundle.getString("strApr");
		final String mayLimit = getBundle.getString("strMay");
		final String junLimit = getBundle.getString("strJun");
		final String julLimit = getBundle.getString("strJul");
		final String augLimit = getBundle.getString("strAug");
		final String sepLimit = getBundle.getString("strSep");
		final String octLimit = getBundle.getString("strOct");
		final String novLimit = getBundle.getString("strNov");
		final String decLimit = getBundle.getString("strDec");
		final String janLimit = getBundle.getString("strJan");
		final String febLimit = getBundle.getString("strFeb");
		final String marLimit = getBundle.getString("strMar");

		// The approve check runs before the reject check, so if both were somehow checked, "R"
		// would win.
		if (approveRadio.isChecked())
		{
			statusCode = "Y";
		}

		if (rejectRadio.isChecked())
		{
			statusCode = "R";
		}

		// Clear the values from any earlier attempt, so that a month left empty this time is sent
		// as "" and not as a stale number.
		aprValue = mayValue = junValue = julValue = augValue = sepValue = octValue = novValue = decValue = janValue = febValue = marValue = "";

		// Months are checked in fiscal order, April to March, and the first month over its limit
		// stops validation with a toast.
		int apr, may, jun, jul, aug, sep, oct, nov, dec, jan, feb, mar;

		// Whitespace-only input is skipped. parseInt gets the untrimmed text, though, so
		// surrounding spaces, a non-integer, or a limit extra that isn't an integer throws
		// NumberFormatException instead of returning false.
		if (!TextUtils.isEmpty(aprAmount.getText().toString().trim()))
		{
			apr = Integer.parseInt(aprAmount.getText().toString());
			int apr1 = Integer.parseInt(aprLimit);

			// Example: with strApr "500", an entry of 600 shows the toast and returns false,
			// leaving later months unchecked. An entry of 500 passes because equality is allowed,
			// and aprValue becomes "500".
			if (apr > apr1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of April Month ",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				aprValue = String.valueOf(apr);

			}
		}
		if (!TextUtils.isEmpty(mayAmount.getText().toString().trim()))
		{
			may = Integer.parseInt(mayAmount.getText().toString());

			int may1 = Integer.parseInt(mayLimit);

			if (may > may1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of May Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				mayValue = String.valueOf(may);

			}
		}
		if (!TextUtils.isEmpty(junAmount.getText().toString().trim()))
		{
			jun = Integer.parseInt(junAmount.getText().toString());
			int jun1 = Integer.parseInt(junLimit);

			if (jun > jun1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Jun Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				junValue = String.valueOf(jun);

			}
		}
		if (!TextUtils.isEmpty(julAmount.getText().toString().trim()))
		{
			jul = Integer.parseInt(julAmount.getText().toString());
			int jul1 = Integer.parseInt(julLimit);

			if (jul > jul1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Jul Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				julValue = String.valueOf(jul);

			}
		}
		if (!TextUtils.isEmpty(augAmount.getText().toString().trim()))
		{
			aug = Integer.parseInt(augAmount.getText().toString());
			int aug1 = Integer.parseInt(augLimit);

			if (aug > aug1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Aug Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				augValue = String.valueOf(aug);
			}
		}
		if (!TextUtils.isEmpty(sepAmount.getText().toString().trim()))
		{
			sep = Integer.parseInt(sepAmount.getText().toString());

			int sep1 = Integer.parseInt(sepLimit);

			if (sep > sep1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Sep Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				sepValue = String.valueOf(sep);

			}
		}
		if (!TextUtils.isEmpty(octAmount.getText().toString().trim()))
		{
			oct = Integer.parseInt(octAmount.getText().toString());

			int oct1 = Integer.parseInt(octLimit);

			if (oct > oct1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Oct Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				octValue = String.valueOf(oct);

			}
		}
		if (!TextUtils.isEmpty(novAmount.getText().toString().trim()))
		{
			nov = Integer.parseInt(novAmount.getText().toString());

			int nov1 = Integer.parseInt(novLimit);

			if (nov > nov1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Nov Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				novValue = String.valueOf(nov);

			}
		}
		if (!TextUtils.isEmpty(decAmount.getText().toString().trim()))
		{
			dec = Integer.parseInt(decAmount.getText().toString());
			int dec1 = Integer.parseInt(decLimit);

			if (dec > dec1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Dec Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				decValue = String.valueOf(dec);

			}
		}
		if (!TextUtils.isEmpty(janAmount.getText().toString().trim()))
		{
			jan = Integer.parseInt(janAmount.getText().toString());
			int jan1 = Integer.parseInt(janLimit);

			if (jan > jan1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Jan Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				janValue = String.valueOf(jan);

			}
		}
		if (!TextUtils.isEmpty(febAmount.getText().toString().trim()))
		{
			feb = Integer.parseInt(febAmount.getText().toString());
			int feb1 = Integer.parseInt(febLimit);

			if (feb > feb1)
			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of Feb Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				febValue = String.valueOf(feb);

			}
		}
		// March is the last month checked; after it, only the reason and remark remain.
		if (!TextUtils.isEmpty(marAmount.getText().toString().trim()))
		{
			mar = Integer.parseInt(marAmount.getText().toString());
			int mar1 = Integer.parseInt(marLimit);

			if (mar > mar1)

			{
				Toast.makeText(
						getApplicationContext(),
						"You cant Write More than current Value of March Month",
						Toast.LENGTH_SHORT).show();
				return false;
			} else
			{
				marValue = String.valueOf(mar);

			}
		}

		// This reads the view, not a field the user types in. Once handleSummary has written the
		// label prefix, the text is no longer empty.
		if (reasonView.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"Reason Should not Be Empty", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		// The check is not trimmed, so a remark of only spaces passes.
		if (remarkInput.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"Remark Should not Be Empty", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		// A true result means the month values, statusCode and remarkText are ready for
		// buildSubmitJson.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must contain every id that bindViews looks up; a missing one gives null and
		// fails on first use.
		setContentView(R.layout.budget_enhance_history_view);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ApplicationClass applicationClass = ApplicationClass.getInstance();

		SharedPreferences preferences = applicationClass.getPreferences();

		// Null when the preference has not been stored.
		employeeCode = preferences.getString(PrefKeys.EMPLOYEE_CODE, null);

		// Views must be bound before the summary task starts, because handleSummary writes into
		// them.
		bindViews();

		// The constructor ignores its argument; the empty Context array is what doInBackground
		// receives as params.
		BudgetSummaryTask budgetSummaryTask = new BudgetSummaryTask(this);
		budgetSummaryTask.execute(new Context[0]);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The static list is cleared only if it belongs to this instance. That stops it from
		// keeping this destroyed activity reachable, and avoids dropping a list that a newer
		// instance has bound.
		if (historyList != null && historyList.getContext() == this)
			historyList = null;
	}

	/**
	 * Reads the stream line by line with the platform default charset and appends "\n" after each
	 * line, so a body of "a\nb" comes back as "a\nb\n". On an IOException it returns what was read
	 * so far, and the stream is closed in every case.
	 */
	public static String readStream(InputStream stream)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder builder = new StringBuilder();
		String line;

		try
		{
			while ((line = reader.readLine()) != null)
			{
				builder.append(line + "\n");
			}
		} catch (IOException exception)
		{
			exception.printStackTrace();
		} finally
		{
			try
			{
				stream.close();
			} catch (IOException exception)
			{
				exception.printStackTrace();
			}
		}
		return builder.toString();
	}

	/**
	 * Loads the request summary. onPreExecute checks the network, shows the dialog and sets url;
	 * doInBackground calls fetchSummary off the UI thread; onPostExecute hands the text to
	 * handleSummary.
	 */
	public class BudgetSummaryTask extends AsyncTask
	{
		private ProgressDialog progressDialog;

		/**
		 * Set in onPreExecute before doInBackground runs.
		 */
		String url;

		/**
		 * Not assigned in this class, so fetchSummary receives null as its second argument, which
		 * it does not read.
		 */
		String extra;

		ArrayList rows = new ArrayList();

		/**
		 * The context is not stored; the task uses the outer activity directly.
		 */
		public BudgetSummaryTask(final Context context)
		{

		}

		protected String loadSummary(Context... context)
		{
			// Runs on the worker thread and returns the response body, or null after a failure.
			return fetchSummary(url, extra);
		}

		@Override
		protected Object doInBackground(final Object[] params) {
			return loadSummary((Context[]) params);
		}

		protected void handleSummary(final String result)
		{
			// This is AsyncTask's own onPostExecute, which does nothing visible here; the real
			// handling follows.
			super.onPostExecute(result);

			// A null result means fetchSummary caught an exception. Dismiss the dialog and return
			// before any view is touched.
			if (null == result)
			{
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast toast = Toast.makeText(BugdetEnhanceHistory.this,
						"Connection error", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			try
			{
				JSONObject rootObject = new JSONObject(result);

				// A missing or JSON-null key is only logged. Control still reaches the dialog
				// block below, so the month rows are filled from the extras.
				if (!rootObject.isNull("BudgetEnhancementApprovalHIS"))
				{
					JSONArray jsonArray = rootObject
							.getJSONArray("BudgetEnhancementApprovalHIS");

					if (jsonArray.length() > 0)
					{
						Log.d(
								"",
								"jsonArray.length() :: " + jsonArray.length());

						// Every element writes into the same header views, so the last element's
						// heads stay visible. A missing key makes getString throw, which skips the
						// remaining elements but not the month block below.
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject detailsObject = (JSONObject) jsonArray
									.get(i);

							Log.d("", "detailsObject :: " + detailsObject);

							String pHead = detailsObject
									.getString("PExpHead");
							String head = detailsObject
									.getString("ExpHead");
							String requestID = detailsObject
									.getString("ReqID");
							String apr = detailsObject.getString("Apr");
							String may = detailsObject.getString("May");
							String jun = detailsObject.getString("Jun");
							String jul = detailsObject.getString("Jul");
							String aug = detailsObject.getString("Aug");
							String sep = detailsObject.getString("Sep");
							String oct = detailsObject.getString("Oct");
							String nov = detailsObject.getString("Nov");
							String dec = detailsObject.getString("Dec");
							String jan = detailsObject.getString("Jan");
							String feb = detailsObject.getString("Feb");
							String mar = detailsObject.getString("Mar");
							String reason = detailsObject.getString("REMARK");
							String subExpenseId = detailsObject
									.getString("subexpense_id");
							String empNm = detailsObject.getString("empnm");

							// Fixed order per element: pHead, Apr to Mar, then REMARK, 14 entries
							// in all.
							historyItems.add(pHead);
							historyItems.add(apr);
							historyItems.add(may);
							historyItems.add(jun);
							historyItems.add(jul);
							historyItems.add(aug);
							historyItems.add(sep);
							historyItems.add(oct);
							historyItems.add(nov);
							historyItems.add(dec);
							historyItems.add(jan);
							historyItems.add(feb);
							historyItems.add(mar);
							historyItems.add(reason);

							historyRows.addAll(historyItems);

							// A plain label followed by the value inside a font tag with a color.
							// The Sub Head line shows the subexpense_id value.
							String cheqPhead = "Phead        <font color=\"#E72A02\"><bold>"
									+ pHead;
							String cheqHead = "Head        <font color=\"#E72A02\"><bold>"
									+ head;
							String cheqSubHead = "Sub Head    <font color=\"#E72A02\"><bold>"
									+ subExpenseId;

							pheadView
									.setText(Html
											.fromHtml((cheqPhead)));

							headView
									.setText(Html
											.fromHtml((cheqHead)));

							subHeadView
									.setText(Html
											.fromHtml((cheqSubHead)));

							
							// Replaced on each element. At click time it reads str_ReqNo from the
							// extras, not the element's ReqID, and passes it as strReqId.
							detailsButton
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent getIntent = getIntent();

											Bundle getBundle = getIntent
													.getExtras();

											final String reqId = getBundle
													.getString("str_ReqNo");

											Intent intent = new Intent(
													BugdetEnhanceHistory.this,
															NextViewActivity.class);

											intent.putExtra("strReqId", reqId);
											startActivity(intent);

										}
									});

						}
					}
				} else
				{
					Log.d(
							"",
							"Couldn't get any data from the url");
				}
			}

			catch (JSONException exception) {
				exception.printStackTrace();
			}

			// The dialog is created and shown in onPreExecute, so on the normal path it is showing
			// here and the month rows get filled.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();

				
				// Hide all twelve rows first, so only months with a value other than "0" end up
				// visible.
				janLayout.setVisibility(View.GONE);
				febLayout.setVisibility(View.GONE);
				marLayout.setVisibility(View.GONE);
				aprLayout.setVisibility(View.GONE);
				mayLayout.setVisibility(View.GONE);
				junLayout.setVisibility(View.GONE);
				julLayout.setVisibility(View.GONE);
				augLayout.setVisibility(View.GONE);
				sepLayout.setVisibility(View.GONE);
				octLayout.setVisibility(View.GONE);
				novLayout.setVisibility(View.GONE);
				decLayout.setVisibility(View.GONE);

				Intent getIntent = getIntent();

				Bundle getBundle = getIntent.getExtras();

				// The same extras that validateInput later uses as limits; each one must be
				// present, or the equals calls below throw a NullPointerException.
				final String apr = getBundle.getString("strApr");
				final String may = getBundle.getString("strMay");
				final String jun = getBundle.getString("strJun");
				final String jul = getBundle.getString("strJul");
				final String aug = getBundle.getString("strAug");
				final String sep = getBundle.getString("strSep");
				final String oct = getBundle.getString("strOct");
				final String nov = getBundle.getString("strNov");
				final String dec = getBundle.getString("strDec");
				final String jan = getBundle.getString("strJan");
				final String feb = getBundle.getString("strFeb");
				final String mar = getBundle.getString("strMar");
								
				
				// Both branches prefill the field, but only an exact "0" keeps the row hidden. For
				// example, "1200" shows the row with 1200, while "0.0" or "" would also show it,
				// because only the string "0" is matched.
				if (!jan.equals("0"))
				{
					janAmount.setText(jan);
					janLayout.setVisibility(View.VISIBLE);
				} else
				{
					janAmount.setText(jan);
				}

				if (!feb.equals("0"))
				{
					febAmount.setText(feb);
					febLayout.setVisibility(View.VISIBLE);
				} else
				{
					febAmount.setText(feb);
				}

				if (!mar.equals("0"))
				{
					marAmount.setText(mar);
					marLayout.setVisibility(View.VISIBLE);
				} else
				{
					marAmount.setText(mar);
				}

				if (!apr.equals("0"))
				{
					aprAmount.setText(apr);
					aprLayout.setVisibility(View.VISIBLE);
				} else
				{
					aprAmount.setText(apr);
				}

				if (!may.equals("0"))
				{
					mayAmount.setText(may);
					mayLayout.setVisibility(View.VISIBLE);
				} else
				{
					mayAmount.setText(may);
				}

				if (!jun.equals("0"))
				{
					junAmount.setText(jun);
					junLayout.setVisibility(View.VISIBLE);
				} else
				{
					junAmount.setText(jun);
				}

				if (!jul.equals("0"))
				{
					julAmount.setText(jul);
					julLayout.setVisibility(View.VISIBLE);
				} else
				{
					julAmount.setText(jul);
				}

				if (!aug.equals("0"))
				{
					augAmount.setText(aug);
					augLayout.setVisibility(View.VISIBLE);
				} else
				{
					augAmount.setText(aug);
				}

				if (!sep.equals("0"))
				{
					sepAmount.setText(sep);
					sepLayout.setVisibility(View.VISIBLE);
				} else
				{
					sepAmount.setText(sep);
				}

				if (!oct.equals("0"))
				{
					octAmount.setText(oct);
					octLayout.setVisibility(View.VISIBLE);
				} else
				{
					octAmount.setText(oct);
				}

				if (!nov.equals("0"))
				{
					novAmount.setText(nov);
					novLayout.setVisibility(View.VISIBLE);
				} else
				{
					novAmount.setText(nov);
				}

				if (!dec.equals("0"))
				{
					decAmount.setText(dec);
					decLayout.setVisibility(View.VISIBLE);
				} else
				{
					decAmount.setText(dec);
				}
				
				// The strReason extra becomes the reason text, which is what validateInput checks
				// for emptiness.
				Intent remarkIntent = getIntent();

				Bundle remarkValueBundle = remarkIntent
										.getExtras();
				
				// This local shadows the static remarkValue, which stays unchanged.
				String remarkValue = remarkValueBundle.getString("strReason");
				
				String remark = "Remark   <font color=\"#E72A02\"><bold>"
						+ remarkValue;
				
				reasonView
						.setText(Html
								.fromHtml((remark)));
			}

		}

		@Override
		protected void onPostExecute(final Object result)
		{
			// loadSummary returns a String or null, so the cast holds.
			handleSummary((String) result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// When offline, the task is cancelled before the dialog and url are set. A cancelled
			// AsyncTask gets onCancelled instead of onPostExecute, so handleSummary does not run.
			if (!NetworkUtils.isOnline(BugdetEnhanceHistory.this))
			{
				Toast.makeText(BugdetEnhanceHistory.this,
						"Internet not Connected", Toast.LENGTH_SHORT).show();
				cancel(true);
				return;
			}

			this.progressDialog = new ProgressDialog(BugdetEnhanceHistory.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// The endpoint that fetchSummary posts to.
			this.url = "https://mobile-api.example/V13/service.svc/BudgetEnhancementHist";

			
			Log.i(
					"**URL For BUDGET_ENHANCE_SUMMARY **",
					" =  " + url);
		}

	}

	/**
	 * Posts a JSON body with Empcd and ReqID to urlAddress and returns the response text, also
	 * kept in responseText. Any exception yields null. strlevel is not read. It is meant for the
	 * worker thread, since it does network I/O.
	 */
	public String fetchSummary(final String urlAddress,String strlevel)
	{
		HttpURLConnection con = null;
		try
		{
			final URL url = new URL(urlAddress);

			Intent getIntent = getIntent();

			Bundle getBundle = getIntent.getExtras();

			// The request number comes from the str_ReqNo extra; a missing bundle throws here, and
			// the catch turns that into null.
			final String reqId = getBundle.getString("str_ReqNo");

			con = (HttpURLConnection) url.openConnection();

			JSONObject obj = new JSONObject();

			obj.put("Empcd", employeeCode);

			obj.put("ReqID", reqId);

			con.setRequestMethod("POST");

			con.setRequestProperty("Accept", "application/json");

			con.setRequestProperty("Content-type", "application/json");

			// Output must be enabled before connect, so that the JSON body can be written.
			con.setDoOutput(true);

			con.connect();

			final OutputStream os = new BufferedOutputStream(
					con.getOutputStream());

			// getBytes uses the platform default charset to encode the body.
			os.write(obj.toString().getBytes());

			os.flush();
			os.close();

			// HttpURLConnection throws from getInputStream on an error status, which ends in the
			// catch and a null result.
			final InputStream stream = con.getInputStream();

			if (null != stream)
			{
				responseText = readStream(con.getInputStream());
				Log.i(
						"Result", responseText);
			} else
			{
				responseText = "error";
			}
			stream.close();
			con.disconnect();
		} catch (Exception e)
		{
			e.printStackTrace();
			// Null is the failure signal that handleSummary and handleSubHistory check for.
			responseText = null;
		} finally
		{
			// Disconnect in finally as well, so the connection is released when an exception skips
			// the disconnect in the try block.
			if (con != null)
				con.disconnect();
		}

		return responseText;
	}

	/**
	 * Same request pattern as fetchSummary, with six fields taken from the extras and Empcd. It
	 * returns the body, also kept in subResponseText, or null after any exception.
	 */
	public String fetchSubHistory(final String urlAddress,String strlevel)
	{
		HttpURLConnection con = null;
		try
		{

			Intent getIntent = getIntent();

			Bundle getBundle = getIntent.getExtras();

			// These locals shadow the static fields with the same names, so those statics are not
			// updated here.
			final String branchCode = getBundle.getString("strBRCD");
			final String reqId = getBundle.getString("str_ReqNo");
			final String expenseId = getBundle.getString("strExpID");
			final String subExpenseId = getBundle.getString("strEEXID");
			final String financialYear = getBundle.getString("strFinYear");

			final URL url = new URL(urlAddress);

			con = (HttpURLConnection) url.openConnection();

			JSONObject obj = new JSONObject();

			// Keys are sent exactly as spelled here, and the service side must use the same names.
			obj.put("Branhcode", branchCode);
			obj.put("Empcd", employeeCode);
			obj.put("ReqID", reqId);
			obj.put("expense_id", expenseId);
			obj.put("subexpense_id", subExpenseId);
			obj.put("year", financialYear);

			con.setRequestMethod("POST");

			con.setRequestProperty("Accept", "application/json");

			con.setRequestProperty("Content-type", "application/json");

			con.setDoOutput(true);

			con.connect();

			final OutputStream os = new BufferedOutputStream(
					con.getOutputStream());

			os.write(obj.toString().getBytes());

			os.flush();
			os.close();

			final InputStream stream = con.getInputStream();

			if (null != stream)
			{
				subResponseText = readStream(con.getInputStream());
				Log.i(
						"Result", subResponseText);
			} else
			{
				subResponseText = "error";
			}
			stream.close();
			con.disconnect();
		} catch (Exception e)
		{
			e.printStackTrace();
			subResponseText = null;
		} finally
		{
			if (con != null)
				con.disconnect();
		}

		return subResponseText;
	}

	private void startSubmit(final int action)
	{
		// The action is recorded before execute, so the background step can see it. A new task is
		// created per call because an AsyncTask instance can only run once.
		currentAction = action;
		SubmitEnhancementTask submit = new SubmitEnhancementTask();
		submit.execute(new Context[0]);
	}

	public class SubmitEnhancementTask extends AsyncTask
	{
		private ProgressDialog progressDialog;

		/**
		 * Builds and sends the JSON only for the submit action. Exceptions are swallowed and "" is
		 * returned in every case; the real outcome travels through submitResponse.
		 */
		protected String submitInBackground(Context... context)
		{
			try
			{
				if (currentAction == submitActionValue)
				{
					buildSubmitJson();
				}
			} catch (Exception e)
			{
			}
			return "";
		}

		@Override
		protected Object doInBackground(final Object[] params) {
			return submitInBackground((Context[]) params);
		}

		@Override
		protected void onPostExecute(final Object result)
		{
			handleSubmitResult((String) result);
		}

		protected void handleSubmitResult(final String result)
		{
			super.onPostExecute(result);
			// The dialog was created in onPreExecute, which always runs first for this task
			// because it does no cancellation check.
			progressDialog.dismiss();
			if (currentAction == submitActionValue)
			{
				try
				{
					// The success path is taken only when the reply equals the string "5000". Any
					// other value, including null, shows an alert containing the raw reply.
					if ("5000".equals(submitResponse))
					{
						Toast.makeText(BugdetEnhanceHistory.this,
								"Budget Enhance submitted", Toast.LENGTH_SHORT)
								.show();

						// This also finishes the current activity.
						openMailApprovals();
					} else
					{
						AlertDialogHelper.showAlert(BugdetEnhanceHistory.this,
								"Alert", "resposnse :: " + submitResponse, true);
					}
				} catch (Exception exception)
				{
					// noop
				}

				Log.e(
						"",
						"response status :: " + submitResponse);
			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A non-cancelable dialog blocks further taps on submit until the result arrives.
			this.progressDialog = new ProgressDialog(BugdetEnhanceHistory.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private void buildSubmitJson()
	{
		// Runs on the worker thread. It reads the static month values and remarkText, which
		// validateInput set on the UI thread before startSubmit.
		Intent getIntent = getIntent();

		Bundle getBundle = getIntent.getExtras();

		// The strLevel and str_ReqNo extras are sent as Level and ReqID.
		final String strLevel = getBundle.getString("strLevel");
		final String str_ReqNo = getBundle.getString("str_ReqNo");

		try
		{
			JSONObject object = new JSONObject();

			// Months that failed no check but were left empty are sent as "". For example, with
			// only April entered as 500, Apr is "500" and the other eleven months are "".
			object.put("Apr", aprValue);
			object.put("Aug", augValue);
			object.put("Dec", decValue);
			object.put("Empcd", employeeCode);
			object.put("Feb", febValue);
			object.put("Jan", janValue);
			object.put("Jul", julValue);
			object.put("Jun", junValue);
			object.put("Level", strLevel);
			object.put("Mar", marValue);
			object.put("May", mayValue);
			object.put("Nov", novValue);
			object.put("Oct", octValue);
			object.put("ReqID", str_ReqNo);
			object.put("Sep", sepValue);
			object.put("remark", remarkText);
			// "Y" or "R" from the radio buttons, or "" if neither was ever checked.
			object.put("status", statusCode);

			Log.d(
					"",
					"Obj.ToString message:: " + object.toString());

			// The reply string becomes submitResponse. If this call throws, submitResponse keeps
			// its previous value.
			submitResponse = new BudgetEnhanceApi()
					.approveBudgetEnhancement(object);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void bindViews()
	{
		// Looks up every view by id, sets the screen title, hides the back button and list, then
		// wires the two buttons.
		titleView = (TextView) findViewById(R.id.textView_title);

		hiddenButton = (Button) findViewById(R.id.button_back);

		titleView.setText("Budget History");
		titleView.setTypeface(null, Typeface.BOLD_ITALIC);
		hiddenButton.setVisibility(View.GONE);

		historyList = (ListView) findViewById(R.id.listView1);
		// The list is hidden and not filled in this class; the history shows in the header and
		// month views instead.
		historyList.setVisibility(View.GONE);
		
		pheadView = (TextView) findViewById(R.id.textView_budget_history_pHead);

		headView = (TextView) findViewById(R.id.textView_budget_history_head);

		subHeadView = (TextView) findViewById(R.id.textView_budget_history_subHead);

		detailsButton = (Button) findViewById(R.id.button_budget_history_details);

		janLayout = (LinearLayout) findViewById(R.id.linear_budget_jan_value);
		febLayout = (LinearLayout) findViewById(R.id.linear_budget_feb_value);
		marLayout = (LinearLayout) findViewById(R.id.linear_budget_mar_value);
		aprLayout = (LinearLayout) findViewById(R.id.linear_budget_apr_value);
		mayLayout = (LinearLayout) findViewById(R.id.linear_budget_may_value);
		junLayout = (LinearLayout) findViewById(R.id.linear_budget_jun_value);
		julLayout = (LinearLayout) findViewById(R.id.linear_budget_jul_value);
		augLayout = (LinearLayout) findViewById(R.id.linear_budget_aug_value);
		sepLayout = (LinearLayout) findViewById(R.id.linear_budget_sep_value);
		octLayout = (LinearLayout) findViewById(R.id.linear_budget_oct_value);
		novLayout = (LinearLayout) findViewById(R.id.linear_budget_nov_value);
		decLayout = (LinearLayout) findViewById(R.id.linear_budget_dec_value);

		janAmount = (EditText) findViewById(R.id.editText_budget_history_jan);
		febAmount = (EditText) findViewById(R.id.editText_budget_history_feb);
		marAmount = (EditText) findViewById(R.id.editText_budget_history_mar);
		aprAmount = (EditText) findViewById(R.id.editText_budget_history_apr);
		mayAmount = (EditText) findViewById(R.id.editText_budget_history_may);
		junAmount = (EditText) findViewById(R.id.editText_budget_history_jun);
		julAmount = (EditText) findViewById(R.id.editText_budget_history_jul);
		augAmount = (EditText) findViewById(R.id.editText_budget_history_aug);
		sepAmount = (EditText) findViewById(R.id.editText_budget_history_sep);
		octAmount = (EditText) findViewById(R.id.editText_budget_history_oct);
		novAmount = (EditText) findViewById(R.id.editText_budget_history_nov);
		decAmount = (EditText) findViewById(R.id.editText_budget_history_dec);

		reasonView = (TextView) findViewById(R.id.textView_budget_history_reason);
		remarkInput = (EditText) findViewById(R.id.editText_budget_history_remark);

		aprSubView = (TextView) findViewById(R.id.textView_budget_history_apr_value);
		maySubView = (TextView) findViewById(R.id.textView_budget_history_may_value);
		junSubView = (TextView) findViewById(R.id.textView_budget_history_jun_value);
		julSubView = (TextView) findViewById(R.id.textView_budget_history_jul_value);
		augSubView = (TextView) findViewById(R.id.textView_budget_history_aug_value);
		sepSubView = (TextView) findViewById(R.id.textView_budget_history_sep_value);
		octSubView = (TextView) findViewById(R.id.textView_budget_history_oct_value);
		novSubView = (TextView) findViewById(R.id.textView_budget_history_nov_value);
		decSubView = (TextView) findViewById(R.id.textView_budget_history_dec_value);
		janSubView = (TextView) findViewById(R.id.textView_budget_history_jan_value);
		febSubView = (TextView) findViewById(R.id.textView_budget_history_feb_value);
		marSubView = (TextView) findViewById(R.id.textView_budget_history_mar_value);

		submitButton = (Button) findViewById(R.id.button_budget_history_submit);

		statusGroup = (RadioGroup) findViewById(R.id.radio_group_budget_status);

		approveRadio = (RadioButton) findViewById(R.id.radio_budget_history_approve);
		rejectRadio = (RadioButton) findViewById(R.id.radio_budget_history_reject);
		subHistoryButton = (Button) findViewById(R.id.button_budget_historey_sub_history);

		submitButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Submission starts only after every month, the reason and the remark pass
				// validation.
				if (validateInput())
					startSubmit(submitActionValue);
			}
		});

		subHistoryButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener is passed in, but the constructor ignores it; each click starts a
				// new task.
				SubHistoryTask subHistoryTask = new SubHistoryTask(this);
				subHistoryTask.execute(new Context[0]);
			}
		});
	}

	private void openMailApprovals()
	{
		Intent intent = new Intent();

		intent.setClass(this, MyMailApprovalsActivity.class);

		// With CLEAR_TOP, if the approvals activity is already in the task, the activities above
		// it are cleared instead of another copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		// Finishing removes this screen, so Back does not return to an already submitted request.
		finish();
	}

	/**
	 * Mirrors BudgetSummaryTask against the sub history endpoint and writes the twelve month
	 * amounts into the month label views.
	 */
	public class SubHistoryTask extends AsyncTask
	{
		private ProgressDialog progressDialog;

		String url;

		String extra;

		/**
		 * The argument is not stored.
		 */
		public SubHistoryTask(OnClickListener onClickListener)
		{

		}

		protected String loadSubHistory(Context... context)
		{
			// Runs on the worker thread; extra is unassigned, and fetchSubHistory does not read
			// that parameter.
			return fetchSubHistory(url, extra);
		}

		@Override
		protected Object doInBackground(final Object[] params) {
			return loadSubHistory((Context[]) params);
		}

		@Override
		protected void onPostExecute(final Object result)
		{
			handleSubHistory((String) result);
		}

		protected void handleSubHistory(final String result)
		{
			super.onPostExecute(result);

			// On a null result, dismiss the dialog and show the connection error without touching
			// the views.
			if (null == result)
			{
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast toast = Toast.makeText(BugdetEnhanceHistory.this,
						"Connection error", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			try
			{
				JSONObject rootObject = new JSONObject(result);

				if (!rootObject.isNull("BudgetEnhancementSubApprovalHIS"))
				{
					JSONArray jsonArray = rootObject
							.getJSONArray("BudgetEnhancementSubApprovalHIS");

					if (jsonArray.length() > 0)
					{
						Log.d(
								"",
								"jsonArray.length() :: " + jsonArray.length());

						// Each element overwrites all twelve labels, so the last element's values
						// are what stay on screen.
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject detailsObject = (JSONObject) jsonArray
									.get(i);

							Log.d("", "detailsObject :: " + detailsObject);

							String apr = detailsObject.getString("Apr");
							String may = detailsObject.getString("May");
							String jun = detailsObject.getString("Jun");
							String jul = detailsObject.getString("Jul");
							String aug = detailsObject.getString("Aug");
							String sep = detailsObject.getString("Sep");
							String oct = detailsObject.getString("Oct");
							String nov = detailsObject.getString("Nov");
							String dec = detailsObject.getString("Dec");
							String jan = detailsObject.getString("Jan");
							String feb = detailsObject.getString("Feb");
							String mar = detailsObject.getString("Mar");

							// Same format as the summary headers: the month name, then the value
							// in a font tag with a color.
							String cheqApr = "Apr        <font color=\"#E72A02\"><bold>"
									+ apr;
							String cheqMay = "May        <font color=\"#E72A02\"><bold>"
									+ may;
							String cheqJun = "Jun        <font color=\"#E72A02\"><bold>"
									+ jun;
							String cheqJul = "Jul        <font color=\"#E72A02\"><bold>"
									+ jul;
							String cheqAug = "Aug        <font color=\"#E72A02\"><bold>"
									+ aug;
							String cheqSep = "Sep        <font color=\"#E72A02\"><bold>"
									+ sep;
							String cheqOct = "Oct        <font color=\"#E72A02\"><bold>"
									+ oct;
							String cheqNov = "Nov        <font color=\"#E72A02\"><bold>"
									+ nov;
							String cheqDec = "Dec        <font color=\"#E72A02\"><bold>"
									+ dec;
							String cheqJan = "Jan        <font color=\"#E72A02\"><bold>"
									+ jan;
							String cheqFeb = "Feb        <font color=\"#E72A02\"><bold>"
									+ feb;
							String cheqMar = "Mar        <font color=\"#E72A02\"><bold>"
									+ mar;

							aprSubView.setText(Html
									.fromHtml((cheqApr)));

							maySubView.setText(Html
									.fromHtml((cheqMay)));

							junSubView.setText(Html
									.fromHtml((cheqJun)));

							julSubView.setText(Html
									.fromHtml((cheqJul)));

							augSubView.setText(Html
									.fromHtml((cheqAug)));

							sepSubView.setText(Html
									.fromHtml((cheqSep)));

							octSubView.setText(Html
									.fromHtml((cheqOct)));

							novSubView.setText(Html
									.fromHtml((cheqNov)));

							decSubView.setText(Html
									.fromHtml((cheqDec)));

							janSubView.setText(Html
									.fromHtml((cheqJan)));

							febSubView.setText(Html
									.fromHtml((cheqFeb)));

							marSubView.setText(Html
									.fromHtml((cheqMar)));

						}
					}
				} else
				{
					Log.d(
							"",
							"Couldn't get any data from the url");
				}
			}

			catch (JSONException exception) {
				exception.printStackTrace();
			}

			// Dismiss after parsing, including when parsing failed or the key was missing.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// When offline, the task is cancelled before the dialog and url exist, so
			// handleSubHistory does not run.
			if (!NetworkUtils.isOnline(BugdetEnhanceHistory.this))
			{
				Toast.makeText(BugdetEnhanceHistory.this,
						"Internet not Connected", Toast.LENGTH_SHORT).show();
				cancel(true);
				return;
			}

			this.progressDialog = new ProgressDialog(BugdetEnhanceHistory.this);
			progressDialog.setMessage("Please wait.....");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// The endpoint that fetchSubHistory posts to.
			this.url = "https://mobile-api.example/V13/service.svc/BudgetEnhancementSubHist";

			
			Log.i(
					"**URL For BUDGET_ENHANCE_SUMMARY **",
					" =  " + url);
		}

	}

}
