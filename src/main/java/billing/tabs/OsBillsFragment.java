/*
 * Lists one category of a customer's bills. onCreateView reads the customer and employee codes and
 * starts a BillsLoadTask; each pull-to-refresh starts another. The task sends the request off the
 * main thread and stores the raw reply in responseJson. Back on the main thread, it picks the
 * CustUnbilled_Detail array named by billArray(), turns each row into a BillItem and binds a new
 * OsBillAdapter, showing the empty view when nothing arrives. Subclasses override only billArray()
 * to show the OD and Due MR arrays of the same reply.
 */
package billing.tabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.CustomerListApi;
import app.customerlist.BillItem;
import app.customerlist.OsBillAdapter;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.PrefKeys;

/**
 * Billing Module >> category : OS Bills. OdBillsFragment and DueMrFragment differ only in the array
 * they read from the same reply.
 */
public class OsBillsFragment extends Fragment {

    public OsBillsFragment() {
    }

    private String customerCode;
    private String employeeCode;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyView;
    /**
     * One list is reused for every load: it is cleared before each parse and handed to each new
     * adapter.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * Written on the background thread by fetchFromServer and read in onPostExecute. Null marks a
     * failed request.
     */
    private String responseJson;

    /** The array of "CustUnbilled_Detail" this tab lists. */
    protected String billArray() {
        return "OSBill";
    }

    /**
     * Runs inside doInBackground, so it blocks on the network call. Any exception leaves
     * responseJson null, which onPostExecute shows as the empty view.
     */
    private void fetchFromServer() {
        CustomerListApi customerListApi = new CustomerListApi();
        try {
            JSONObject request = new JSONObject();
            request.put("Tokenno", "OK");
            request.put("Empcd", employeeCode);
            request.put("Customercode", customerCode);
            // The same flag as the other billing tabs; the reply carries every array.
            request.put("Flag", "Unbilled");
            responseJson = customerListApi.getRegion(request);
        } catch (Exception e) {
            e.printStackTrace();
            responseJson = null;
        }
    }

    public class BillsLoadTask extends AsyncTask<Context, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(requireActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            fetchFromServer();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check, so it never stays on screen after
            // the fragment has left its activity. The view work below needs a live activity for
            // requireActivity.
            progressDialog.dismiss();
            if (!isAdded()) {
                return;
            }
            // Hidden first so that a previous empty result does not linger when rows arrive.
            emptyView.setVisibility(View.GONE);
            if (responseJson == null) {
                items.clear();
                // A fresh adapter over the cleared list removes the rows of an earlier load.
                recyclerView.setAdapter(new OsBillAdapter(requireActivity(), items));
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            items.clear();
            try {
                JSONObject jObject = new JSONObject(responseJson);
                JSONObject detail = jObject.optJSONObject("CustUnbilled_Detail");
                // A reply without the detail object, or without this tab's array, falls into the
                // empty branch instead of throwing.
                JSONArray jArray = detail == null ? null : detail.optJSONArray(billArray());
                if (jArray == null || jArray.length() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each key below is read with getString, which throws when the key is
                        // missing. That ends the loop, skips binding and shows the empty view,
                        // while rows added before the failure stay in items.
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        // Argument order follows BillItem's constructor: amount, bill date, bill
                        // number, customer name and code, due date, invoice, pending amount,
                        // pending days, submission date.
                        items.add(new BillItem(
                                jsonObject.getString("BillAmt"),
                                jsonObject.getString("BillDate"),
                                jsonObject.getString("Billno"),
                                jsonObject.getString("CustomerName"),
                                jsonObject.getString("Customercode"),
                                jsonObject.getString("DueDate"),
                                jsonObject.getString("InvoiceNo"),
                                jsonObject.getString("PendAmt"),
                                jsonObject.getString("Penddays"),
                                jsonObject.getString("SubDate")));
                    }
                }
                recyclerView.setAdapter(new OsBillAdapter(requireActivity(), items));
            } catch (Exception e) {
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_bills, container, false);

        // Null when the opening intent carries no OSCustomerCode extra; it is sent exactly as
        // read.
        customerCode = requireActivity().getIntent().getStringExtra("OSCustomerCode");
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        recyclerView = view.findViewById(R.id.rv_bills);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        new BillsLoadTask().execute();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is turned off at once, and the task's progress dialog shows the
                // reload instead.
                refreshLayout.setColorSchemeColors(Color.CYAN);
                refreshLayout.setRefreshing(false);
                new BillsLoadTask().execute();
            }
        });
        return view;
    }
}
