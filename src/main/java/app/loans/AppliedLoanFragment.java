/*
 * Shows the logged-in employee's loan applications as a list. Building the view reads the employee
 * code from preferences and starts an AsyncTask that shows a blocking progress dialog, posts the
 * code and a fixed token through ItemRequestApi.submitDelete on a background thread, and stores
 * the raw reply in a field. Back on the main thread the reply is parsed as a JSON array whose
 * objects become string maps shown through a SimpleAdapter. A null reply shows the empty icon and
 * a toast. The activeRequest/loadRequest pair gates both the fetch and the parsing.
 */
package app.loans;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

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

public class AppliedLoanFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private RelativeLayout listContainer;
    private String empCode = "";
    private ImageView emptyImage;
    /**
     * Set by startLoad; the fetch and the parsing run only while it equals loadRequest, the one
     * request code passed to startLoad here.
     */
    private int activeRequest = -1;
    private int loadRequest = 1;
    /**
     * Written by fetchLoans on the background thread and read in onPostExecute on the main thread;
     * null means the call threw.
     */
    private String response = "";
    /**
     * Row maps backing the list; rows are only ever appended, keyed by the adapter's from-names.
     */
    public ArrayList loans = new ArrayList();
    private SimpleAdapter adapter;

    private String loanId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_list_layout, container, false);
        initViews();
        return rootView;
    }


    private void initViews() {
        // Falls back to null when no employee code is stored, and that value goes into the request
        // as is.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_list_icon);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.view_list_container);
        listView = (ListView) rootView.findViewById(R.id.list);

        // Called from onCreateView, so each time the view is rebuilt a new fetch starts.
        startLoad(loadRequest);
    }

    private void startLoad(int requestCode) {
        activeRequest = requestCode;
        AppliedLoanFragment.LoanFetchTask loanFetchTask = new AppliedLoanFragment.LoanFetchTask();
        loanFetchTask.execute();
    }

    private void fetchLoans() {
        ItemRequestApi iRequestApi = new ItemRequestApi();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Empcd", empCode);
            jsonObject.put("Tokenno", "2.5");
            // If the call throws, response is set to null.
            response = iRequestApi.submitDelete(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
    }

    public class LoanFetchTask extends AsyncTask {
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
                    fetchLoans();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value carries nothing; results reach onPostExecute only through the
            // response field.
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            progressDialog.dismiss();
            // The icon is hidden first and shown again only for a null reply or a null first
            // element.
            emptyImage.setVisibility(View.GONE);
            if (activeRequest == loadRequest) {
                if (response != null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);


                        // isNull(0) is also true for an empty array, because a missing index
                        // counts as null, so "[]" shows the empty icon and the length check only
                        // matters for arrays with a non-null first element.
                        if (jsonArray.isNull(0)) {
                            emptyImage.setVisibility(View.VISIBLE);
                        } else if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length_Loan :: " + jsonArray);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);

                                Log.d("", "Loan Request Response :: " + object);
                                HashMap<String, String> hashMap = new HashMap<>();
                                // getString throws JSONException for a missing key, which ends the
                                // loop; rows added before that point stay in the list and on
                                // screen.
                                hashMap.put("strLoanID", "" + object.getString("LoanID"));
                                hashMap.put("strEmpnm", "" + object.getString("Empnm"));
                                hashMap.put("strApplyAmount", "" + object.getString("ApplyAmount"));
                                hashMap.put("strApprovedAmount", "" + object.getString("ApprovedAmount"));
                                hashMap.put("strApplyDate", "" + object.getString("ApplyDate"));
                                hashMap.put("strCompleteInMonth", "" + object.getString("CompleteInMonth"));
                                hashMap.put("strReason", "" + object.getString("Reason"));
                                hashMap.put("strmsg", "" + object.getString("msg"));
                                object.getString("msg");

                                // After the loop this holds the LoanID of the last row parsed.
                                loanId = object.getString("LoanID");

                                loans.add(hashMap);
                                // The adapter is rebuilt and reattached after every row, which is
                                // why rows parsed before a failure are still shown; the eight
                                // from-keys map in order to the eight view ids.
                                adapter = new SimpleAdapter(
                                        getActivity(),
                                        loans, R.layout.view_requested_loan_item,
                                        new String[]{"strLoanID", "strEmpnm", "strApplyAmount", "strApprovedAmount",
                                                "strApplyDate", "strCompleteInMonth",
                                                "strReason", "strmsg"},
                                        new int[]{R.id.strLoanID, R.id.strEmpnm, R.id.strApplyAmount, R.id.strApprovedAmount, R.id.strApplyDate, R.id.strCompleteInMonth,
                                                R.id.strReason, R.id.strmsg}
                                );
                                listView.setAdapter(adapter);
                                // The fade animation is reloaded and reset on the container once
                                // per row.
                                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
                                listContainer.setAnimation(animation);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed call shows the empty icon and a toast; a JSON parse error only logs
                    // the stack trace.
                    emptyImage.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Unable to load loans. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
