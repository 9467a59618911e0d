/*
 * Lists the employee's loan transactions and opens a detail screen for a tapped row. Building the
 * view reads the employee code and starts an AsyncTask that shows a blocking progress dialog,
 * posts the code, a fixed token and a loan id through ItemRequestApi.fetchDetail on a background
 * thread, and stores the raw reply in a field. On the main thread the reply is parsed as a JSON
 * array of row objects for a SimpleAdapter, and a click listener passes the tapped row's loan id
 * and applied amount to LoanTransactionDetails. The activeRequest/loadRequest pair gates both the
 * fetch and the parsing.
 */
package app.loans;

import EllaDex.LoanTransactionDetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.ItemRequestApi;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.PrefKeys;

public class TransactionFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private String empCode = "";
    private ImageView emptyImage;
    /**
     * Set by startLoad; work runs only while it equals loadRequest, the one code passed here.
     */
    private int activeRequest = -1;
    private int loadRequest = 1;
    /**
     * Written on the background thread and read in onPostExecute; null means the call threw.
     */
    private String response = "";
    public ArrayList transactions = new ArrayList();
    private SimpleAdapter adapter;
    /**
     * Never reassigned in this class, so every request carries an empty LoanID.
     */
    private String loanId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_transaction_detail_list_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Falls back to null when no employee code is stored; that value goes into the request
        // unchanged.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        listView = (ListView) rootView.findViewById(R.id.transactions_list);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_list_icon);

        startLoad(loadRequest);
    }

    private void startLoad(int requestCode) {
        activeRequest = requestCode;
        TransactionFetchTask transactionFetchTask = new TransactionFetchTask();
        transactionFetchTask.execute();
    }

    private void fetchTransactions() {
        ItemRequestApi iRequestApi = new ItemRequestApi();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Empcd", empCode);
            jsonObject.put("Tokenno", "2.5");
            jsonObject.put("LoanID", loanId);
            // If the call throws, response is set to null. A null response shows the empty
            // icon.
            response = iRequestApi.fetchDetail(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
    }

    public class TransactionFetchTask extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                if (activeRequest == loadRequest) {
                    fetchTransactions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value carries nothing; the result travels through the response field.
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            progressDialog.dismiss();

            if (activeRequest == loadRequest) {
                if (response != null) {
                    JSONArray jsonArray = null;

                    try {
                        jsonArray = new JSONArray(response);

                        // An empty array also counts as null at index 0, so "[]" shows the empty
                        // icon.
                        if (jsonArray.isNull(0)) {
                            emptyImage.setVisibility(View.VISIBLE);
                        } else if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length_Loan Transaction:: " + jsonArray);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);

                                Log.d("", "Loan Transaction :: " + object);
                                HashMap<String, String> hashMap = new HashMap<>();
                                // Nine keys are stored but only the first eight are mapped by the
                                // adapter, so strmsg is never shown; a missing key throws and ends
                                // the loop with earlier rows kept.
                                hashMap.put("strLoanID", "" + object.getString("LoanID"));
                                hashMap.put("strEmpnm", "" + object.getString("Empnm"));
                                hashMap.put("strApplyAmount", "" + object.getString("ApplyAmount"));
                                hashMap.put("strApprovedAmount", "" + object.getString("ApprovedAmount"));
                                hashMap.put("strApplyDate", "" + object.getString("ApplyDate"));
                                hashMap.put("strBranch", "" + object.getString("Branch"));
                                hashMap.put("strPendingamount", "" + object.getString("Pendingamount"));
                                hashMap.put("strReason", "" + object.getString("Reason"));
                                hashMap.put("strmsg", "" + object.getString("msg"));

                                transactions.add(hashMap);
                                // Rebuilt and reattached after every row, so rows parsed before a
                                // failure stay visible.
                                adapter = new SimpleAdapter(
                                        getActivity(),
                                        transactions, R.layout.view_requested_transaction_loan_item,
                                        new String[]{"strLoanID", "strEmpnm", "strApplyAmount", "strApprovedAmount",
                                                "strApplyDate", "strBranch",
                                                "strPendingamount", "strReason"},
                                        new int[]{R.id.strLoanID_T, R.id.strEmpnm_T, R.id.strApplyAmount_T, R.id.strApprovedAmount_T, R.id.strApplyDate_T, R.id.strBranch_T,
                                                R.id.strPendingamount_T, R.id.strReason_T}
                                );
                                listView.setAdapter(adapter);
                            }

                            // Registered once after the loop, and only when the first element is
                            // not null; it reads the values from the tapped row's views, so it
                            // depends on the adapter binding strLoanID_T and strApplyAmount_T.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView strLoanID = (TextView) view.findViewById(R.id.strLoanID_T);
                                    TextView strApplyAmount = (TextView) view.findViewById(R.id.strApplyAmount_T);
                                    String loanID = strLoanID.getText().toString();
                                    String strApplyAmt = strApplyAmount.getText().toString();
                                    Intent intent = new Intent(getActivity(), LoanTransactionDetails.class);
                                    // These extra keys are what the detail screen receives;
                                    // renaming them here breaks that handoff.
                                    intent.putExtra("StrLoanID_T", loanID);
                                    intent.putExtra("StrApplyAmount_T", strApplyAmt);
                                    startActivity(intent);
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed call shows only the empty icon, with no toast; the icon is never
                    // hidden in this method.
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
