/*
 * Lists the rows of the Unbilled array from a customer billing reply, with pull-to-refresh.
 * onCreateView gathers the customer and employee codes, binds the views and calls loadData to run
 * an UnbilledLoadTask. That task shows a blocking dialog and stores the reply in responseJson via
 * fetchFromServer off the UI thread. On the UI thread it then clears items, parses the rows and
 * sets a new CustomerSummaryAdapter. Unlike the Paid and Topay tabs, this one notifies the current
 * adapter whenever it empties items.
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
import app.customerlist.CustomerSummaryAdapter;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.PrefKeys;

/**
 * Billing Module >> category : Unbilled
 */

public class UnbilledFragment extends Fragment {
    public UnbilledFragment()
    {

    }
    private String customerCode;
    private String employeeCode;
    private String flag;
    private RecyclerView recyclerView;

    /**
     * loadData stores its argument here and doInBackground fetches only when it equals
     * initialState (1); all calls pass initialState, so every task fetches.
     */
    private int loadState = -1;
    private int initialState = 1;

    /**
     * Raw list of CustomerDetailItem rows, emptied on refresh and before each parse and passed to
     * each new adapter.
     */
    private ArrayList items = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyView;
    private String responseJson;

    /**
     * A fresh task per call, since an AsyncTask executes once. Overlapping calls are not
     * prevented, so two tasks can share responseJson and items.
     */
    private void loadData(int state) {
        loadState = state;
        UnbilledLoadTask task = new UnbilledLoadTask();
        task.execute();
    }

    /**
     * Fetch Data
     */
    private void fetchFromServer() {
        CustomerListApi customerListApi = new CustomerListApi();
        try {
            // The request holds a fixed Tokenno of "OK" plus Empcd, Customercode and Flag.
            // org.json removes a key put with a null value, so a missing employee code omits
            // Empcd.
            JSONObject jsonObject_REQUEST = new JSONObject();
            jsonObject_REQUEST.put("Tokenno", "OK");
            jsonObject_REQUEST.put("Empcd", employeeCode);
            jsonObject_REQUEST.put("Customercode", customerCode);
            jsonObject_REQUEST.put("Flag", flag);
            // The request flag is Unbilled, and the response array read below decides what this
            // tab lists. On failure responseJson is set to null, so onPostExecute reports the error.
            responseJson = customerListApi.getRegion(jsonObject_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
            responseJson = null;
        }
    }

    public class UnbilledLoadTask extends AsyncTask<Context, String, String> {

        private ProgressDialog progressDialog;

        /**
         * The empty string returned is unused; onPostExecute reads responseJson instead.
         * fetchFromServer already catches its errors, so only others reach the rethrow.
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

            // Hidden now; only an empty array or a parse failure shows it again, while a null
            // reply leaves it hidden.
            emptyView.setVisibility(View.GONE);

            // A null response, from a failed fetch, skips parsing and is reported to the user.
            if (responseJson != null) {

                items.clear();
                // The current adapter, if any, is told of the clear; on the first load none exists
                // yet, hence the check.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                try {

                    JSONObject jObject = new JSONObject(responseJson);
                    // An absent or JSON-null CustUnbilled_Detail ends the load silently, with
                    // items empty and the old adapter still set.
                    if (!jObject.isNull("CustUnbilled_Detail")) {
                        // This tab reads the Unbilled array. A missing array or row field aborts
                        // the load, which is reported to the user.
                        JSONArray jArray = jObject.getJSONObject("CustUnbilled_Detail").getJSONArray("Unbilled");

                        if (jArray.length() > 0) {
                            Log.d("", "jArray.length() :: " + jArray.length());

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // getString coerces non-string values, so a numeric Freight of 980
                                // is stored as "980".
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

                            // Reached only when every row parsed, so a failure keeps the old
                            // adapter.
                            CustomerSummaryAdapter adapter = new CustomerSummaryAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows added before the failing one are discarded and the adapter notified, so
                    // a partial list is never kept in items.
                    items.clear();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Unable to load data", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Here items and the adapter keep the previous load, since nothing was cleared.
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
        View view = inflater.inflate(R.layout.frg_unbilled, container, false);

        // The host activity must carry extras or getExtras returns null and this throws; a missing
        // OSCustomerCode only leaves customerCode null.
        customerCode = getActivity().getIntent().getExtras().getString("OSCustomerCode");
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        // Every tab sends this flag; the tab is told apart only by the response array it reads.
        flag = "Unbilled";

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        recyclerView = view.findViewById(R.id.rv_unbilled);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadData(initialState);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe spinner is stopped at once; the task's progress dialog shows the
                // loading instead.
                refreshLayout.setColorSchemeColors(Color.CYAN);
                refreshLayout.setRefreshing(false);
                items.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                loadData(initialState);
            }
        });
        return view;
    }
}
