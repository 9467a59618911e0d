/*
 * Lists the rows of the Paid array from a customer billing reply, with pull-to-refresh.
 * onCreateView gathers the customer and employee codes, binds the views and calls loadData, which
 * starts a PaidLoadTask. The task shows a blocking dialog and calls fetchFromServer off the UI
 * thread to store the raw reply in responseJson. On the UI thread it then parses that reply into
 * items and a new CustomerDetailsAdapter. The views must be bound before any load starts, since
 * onPostExecute uses them.
 */
package billing.tabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.CustomerListApi;
import app.customerlist.CustomerDetailItem;
import app.customerlist.CustomerDetailsAdapter;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.PrefKeys;

/**
 * Billing Module >> category : Paid
 */
public class PaidFragment extends Fragment {
    public PaidFragment()
    {

    }

    private String customerCode;
    private String employeeCode;
    private String flag;
    private RecyclerView recyclerView;

    /**
     * loadData copies its argument into loadState, and doInBackground fetches only when it equals
     * initialState (1). Every call here passes initialState, so each task fetches; the starting -1
     * matches nothing.
     */
    private int loadState = -1;
    private int initialState = 1;

    /**
     * Raw list of CustomerDetailItem rows, emptied and refilled by each completed load and passed
     * to each new adapter.
     */
    private ArrayList items = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyView;
    private String responseJson;

    /**
     * A new task is made per call because an AsyncTask can execute only once. Calls are not
     * serialised, so a refresh during a load runs a second task over the same fields.
     */
    private void loadData(int state) {
        loadState = state;
        PaidLoadTask task = new PaidLoadTask();
        task.execute();
    }

    /**
     * Fetch Data
     */
    private void fetchFromServer() {
        CustomerListApi customerListApi = new CustomerListApi();
        try {
            // The request carries a fixed Tokenno of "OK", the employee code, the customer code
            // and the flag. With org.json, putting a null value removes the key, so a missing
            // employee code leaves Empcd out.
            JSONObject jsonObject_REQUEST = new JSONObject();
            jsonObject_REQUEST.put("Tokenno", "OK");
            jsonObject_REQUEST.put("Empcd", employeeCode);
            jsonObject_REQUEST.put("Customercode", customerCode);
            jsonObject_REQUEST.put("Flag", flag);
            // On any exception the trace is printed and responseJson is set to null.
            responseJson = customerListApi.getRegion(jsonObject_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
            responseJson = null;
        }
    }

    public class PaidLoadTask extends AsyncTask<Context, String, String> {

        private ProgressDialog progressDialog;

        /**
         * The returned empty string is unused; the result travels in responseJson. fetchFromServer
         * catches its own errors, and anything else thrown here is rethrown unchecked.
         */
        @Override
        protected String doInBackground(Context... params) {
            try {
                if (loadState == initialState) {
                    fetchFromServer();
                }
                return "";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            emptyView.setVisibility(View.GONE);

            // With no response, items and the adapter are left untouched, and the failure is
            // reported.
            if (responseJson != null) {

                items.clear();

                try {

                    JSONObject jObject = new JSONObject(responseJson);
                    // A missing or JSON-null CustUnbilled_Detail falls through with no message:
                    // items stay empty, the empty view stays hidden and the previous adapter is
                    // kept.
                    if (!jObject.isNull("CustUnbilled_Detail")) {
                        // This tab reads the Paid array. A missing array or row field throws,
                        // and the error is printed.
                        JSONArray jArray = jObject.getJSONObject("CustUnbilled_Detail").getJSONArray("Paid");

                        if (jArray.length() > 0) {
                            Log.d("", "jArray.length() :: " + jArray.length());

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // getString turns non-string values into text, so a row with a
                                // numeric Freight of 1500 gives "1500".
                                CustomerDetailItem item = new CustomerDetailItem(
                                        jsonObject.getString("CustomerName"),
                                        jsonObject.getString("Customercode"),
                                        jsonObject.getString("Desitnation"),
                                        jsonObject.getString("DocketDate"),
                                        jsonObject.getString("DocketNo"),
                                        jsonObject.getString("Freight"),
                                        jsonObject.getString("Origin")
                                );
                                items.add(item);
                            }

                            // Built only after every row parsed, so a failing row leaves the
                            // previous adapter in place.
                            CustomerDetailsAdapter adapter = new CustomerDetailsAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Unable to load data", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_paid, container, false);

        // The host activity must have been started with extras; getExtras returns null otherwise
        // and this line throws. A missing OSCustomerCode key gives a null customer code.
        customerCode = getActivity().getIntent().getExtras().getString("OSCustomerCode");
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        // Every tab sends this same flag; the tab's content comes from which response array is
        // read.
        flag = "Unbilled";

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        recyclerView = view.findViewById(R.id.rv_paid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadData(initialState);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshLayout.setColorSchemeColors(Color.CYAN);
                refreshLayout.setRefreshing(false);
                items.clear();
                loadData(initialState);
            }
        });
        return view;
    }

}
