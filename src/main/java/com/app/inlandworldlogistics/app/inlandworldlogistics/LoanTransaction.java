/*
 * Loads the signed-in employee's loan records from the server and shows them as a list, opening a
 * detail screen for a tapped row. onCreate lays out the screen, and initViews reads the employee
 * code, finds the views and calls startLoad, which runs LoanLoadTask. The task shows a blocking
 * progress dialog and calls requestLoans on a background thread, which stores the raw reply in
 * loanResponse. It then parses that reply on the UI thread into loanList, which backs a
 * SimpleAdapter. The fields pendingLoadType, loanResponse and loanList are the state that the
 * activity and the task share.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.ItemRequestApi;

import preferences.PrefKeys;

import EllaDex.LoanTransactionDetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanTransaction extends AppCompatActivity {
    private TextView titleView, noDataView;
    private Button actionButton;
    private SimpleAdapter loanAdapter;
    private ListView loanListView;
    private String employeeCode = "";
    /**
     * Load type of the most recent startLoad call, or -1 until one starts. The task only requests
     * and parses when this equals expectedLoadType, and initViews starts the load with
     * expectedLoadType, so the two match.
     */
    private int pendingLoadType = -1;
    private int expectedLoadType = 1;

    /**
     * Raw reply text, written by requestLoans on the background thread and read by onPostExecute.
     * It stays empty when the request throws.
     */
    private String loanResponse = "";
    public ArrayList loanList = new ArrayList();
    private String loanId = "";
    private LoanLoadTask loanLoadTask;


    private void requestLoans() {
        ItemRequestApi loanRequestApi = new ItemRequestApi();
        try {
            JSONObject jsonObject = new JSONObject();
            // With no stored employee code, employeeCode is null, and org.json's put then removes
            // the "Empcd" key instead of sending a null value.
            jsonObject.put("Empcd", employeeCode);
            jsonObject.put("Tokenno", "2.5");
            jsonObject.put("LoanID", loanId);
            // Any failure while building or sending the request is only logged, so loanResponse
            // keeps its previous value and the task still goes on to parse it.
            loanResponse = loanRequestApi.fetchDetail(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.employeeCode, null);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("Loan Transaction");
        noDataView = (TextView) findViewById(R.id.nodataTextView);
        actionButton = (Button) findViewById(R.id.back_btn);
        actionButton.setVisibility(View.GONE);

        loanListView = (ListView) findViewById(R.id.initiatedlist);

        // The load begins only after the views are found, so onPostExecute can rely on noDataView
        // and loanListView being set.
        startLoad(expectedLoadType);

    }

    private void startLoad(int loadType) {
        pendingLoadType = loadType;
        loanLoadTask = new LoanLoadTask();
        loanLoadTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (loanLoadTask != null) {
            // cancel(false) lets doInBackground finish but keeps onPostExecute from running, so
            // the dialog it would have dismissed is dismissed here instead of outliving the
            // activity.
            loanLoadTask.cancel(false);
            if (loanLoadTask.progressDialog != null && loanLoadTask.progressDialog.isShowing()) {
                loanLoadTask.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loan_transaction);

        initViews();
    }

    /**
     * The String result is unused: data travels through the activity fields, with doInBackground
     * filling loanResponse and onPostExecute reading it after closing the dialog.
     */
    public class LoanLoadTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoanTransaction.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.dismiss();

            // Parsing is skipped when no matching load was started. A null loanResponse is skipped
            // too, and then neither the list nor the no-data text is shown.
            if (pendingLoadType == expectedLoadType) {
                if (loanResponse != null) {
                    try {

                        // An empty loanResponse, as left by a failed request, makes this
                        // constructor throw. That lands in the catch below, which shows the
                        // no-data text because loanList is still empty.
                        JSONArray jsonArray = new JSONArray(loanResponse);

                        // isNull is also true for an index past the end, so both an empty array
                        // and an array whose first entry is JSON null show the no-data text and
                        // add no rows.
                        if (jsonArray.isNull(0)) {
                            noDataView.setVisibility(View.VISIBLE);
                        } else if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length_Loan Transaction:: " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject JO = (JSONObject) jsonArray.get(i);
                                Log.d("", "Loan Transaction :: " + JO);

                                HashMap loan = new HashMap();
                                // Each row must carry every listed key. A missing key throws
                                // JSONException, and the rows added before it are kept.
                                loan.put("strLoanID", "" + JO.getString("LoanID"));
                                loan.put("strEmpnm", "" + JO.getString("Empnm"));
                                loan.put("strApplyAmount", "" + JO.getString("ApplyAmount"));
                                loan.put("strApprovedAmount", "" + JO.getString("ApprovedAmount"));
                                loan.put("strApplyDate", "" + JO.getString("ApplyDate"));
                                loan.put("strBranch", "" + JO.getString("Branch"));
                                loan.put("strPendingamount", "" + JO.getString("Pendingamount"));
                                loan.put("strReason", "" + JO.getString("Reason"));
                                loan.put("strmsg", "" + JO.getString("msg"));

                                loanList.add(loan);

                                // Only the first eight keys are bound to row views, so "strmsg" is
                                // stored but not displayed. The adapter is rebuilt over the
                                // growing loanList for each row, so after the loop the list shows
                                // every row parsed.
                                loanAdapter = new SimpleAdapter(LoanTransaction.this, loanList, R.layout.listrow_loan_transaction, new String[]{"strLoanID", "strEmpnm", "strApplyAmount", "strApprovedAmount", "strApplyDate", "strBranch", "strPendingamount", "strReason"}, new int[]{R.id.txtLoanId, R.id.txtEmpnm, R.id.txtLoanAmt, R.id.txtApprovedamt, R.id.txtDate,
                                        R.id.txtBranch, R.id.txtPendingamount, R.id.txtReason});

                                loanListView.setAdapter(loanAdapter);
                            }

                            // The listener reads the values back from the tapped row's views
                            // rather than from loanList, so the detail screen receives exactly the
                            // text shown.
                            loanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                                    TextView StrLoanID_T = (TextView) view
                                            .findViewById(R.id.txtLoanId);
                                    // txtLoanAmt is bound to "strApplyAmount", so the amount
                                    // passed on as "StrApplyAmount_T" is the applied amount.
                                    TextView StrApprovedamt_T = (TextView) view
                                            .findViewById(R.id.txtLoanAmt);

                                    String str_Loanid = StrLoanID_T.getText().toString();
                                    String str_ApplyAmount = StrApprovedamt_T.getText()
                                            .toString();

                                    Intent intent = new Intent(LoanTransaction.this, LoanTransactionDetails.class);
                                    intent.putExtra("StrLoanID_T", str_Loanid);
                                    intent.putExtra("StrApplyAmount_T", str_ApplyAmount);
                                    startActivity(intent);

                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure after some rows were added leaves those rows on screen.
                        // The no-data text appears only when no row made it in.
                        if (loanList.isEmpty()) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }

        @Override
        protected String doInBackground(Context... params) {

            try {
                // The network request runs here, off the UI thread.
                if (pendingLoadType == expectedLoadType) {
                    requestLoans();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
