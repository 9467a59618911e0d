/*
 * Lists the rows of the Unsubmitted array from a customer billing reply as BillItem rows, with
 * pull-to-refresh. onCreateView gathers the customer and employee codes, binds the views and calls
 * loadData, which starts an UnsubmittedLoadTask and keeps it in loadTask. The task shows a
 * blocking dialog and fills responseJson via fetchFromServer off the UI thread. On the UI thread
 * it then clears items, parses every row and sets a new CustomerBriefAdapter. onDestroyView
 * cancels the last task so its result is not applied to a destroyed view.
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
import app.customerlist.BillItem;
import app.customerlist.CustomerBriefAdapter;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.PrefKeys;

/**
 * Billing Module >> category : UnSubmitted
 */

public class UnsubmittedFragment extends Fragment {
    public UnsubmittedFragment()
    {

    }
    private String customerCode;
    private String employeeCode;
    private String flag;

    private RecyclerView recyclerView;

    private int loadState = -1;
    private int initialState = 1;

    private ArrayList items = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyView;
    private String responseJson;
    /**
     * Holds only the most recently started task; onDestroyView uses it to cancel the pending
     * result and close its dialog.
     */
    private UnsubmittedLoadTask loadTask;

    /**
     * A new task per call, since an AsyncTask executes once; loadTask is overwritten, so an older
     * task still running is no longer tracked.
     */
    private void loadData(int state) {
        loadState = state;
        UnsubmittedLoadTask task = new UnsubmittedLoadTask();
        loadTask = task;
        task.execute();
    }

    /**
     * Fetch Data
     */
    private void fetchFromServer() {
        CustomerListApi customerListApi = new CustomerListApi();
        try {
            // The request carries a fixed Tokenno of "OK", Empcd, Customercode and Flag. org.json
            // removes a key put with null, so a missing employee code sends no Empcd.
            JSONObject jsonObject_REQUEST = new JSONObject();
            jsonObject_REQUEST.put("Tokenno", "OK");
            jsonObject_REQUEST.put("Empcd", employeeCode);
            jsonObject_REQUEST.put("Customercode", customerCode);
            jsonObject_REQUEST.put("Flag", flag);
            // If the call throws, the exception is printed and responseJson is set to null.
            responseJson = customerListApi.getRegion(jsonObject_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
            responseJson = null;
        }
    }

    public class UnsubmittedLoadTask extends AsyncTask<Context, String, String> {

        private ProgressDialog progressDialog;

        /**
         * The empty string returned is unused; the reply reaches onPostExecute through
         * responseJson. fetchFromServer catches its own errors, so the rethrow covers only others.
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

            if (responseJson != null) {

                items.clear();
                // The current adapter, if any, is told of the clear; on the first load none is set
                // yet, hence the check.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                try {

                    JSONObject jObject = new JSONObject(responseJson);
                    // If CustUnbilled_Detail is missing or JSON null, the load ends with no
                    // message, items empty and the old adapter still set.
                    if (!jObject.isNull("CustUnbilled_Detail")) {
                        JSONArray jArray = jObject.getJSONObject("CustUnbilled_Detail").getJSONArray("Unsubmitted");

                        if (jArray.length() > 0) {
                            Log.d("", "jArray.length() :: " + jArray.length());

                            for (int i = 0; i < jArray.length(); i++) {
                                // getString coerces non-string values, so a numeric PendAmt of
                                // 1250 is read as "1250".
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // All ten keys must be present in every row. One missing key
                                // throws, and the load is then shown as empty.
                                BillItem item = new BillItem(
                                        jsonObject.getString("BillAmt"),
                                        jsonObject.getString("BillDate"),
                                        jsonObject.getString("Billno"),
                                        jsonObject.getString("CustomerName"),
                                        jsonObject.getString("Customercode"),
                                        jsonObject.getString("DueDate"),
                                        jsonObject.getString("InvoiceNo"),
                                        jsonObject.getString("PendAmt"),
                                        jsonObject.getString("Penddays"),
                                        jsonObject.getString("SubDate")
                                );
                                items.add(item);
                            }

                            // Reached only when every row parsed; a failing row keeps the old
                            // adapter.
                            CustomerBriefAdapter adapter = new CustomerBriefAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Unlike the Topay and Unbilled tabs, a parse failure here shows no toast:
                    // partial rows are cleared, the adapter is notified and the empty view is
                    // shown.
                    e.printStackTrace();
                    items.clear();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed fetch only shows a toast; items and the adapter still hold the previous
                // load and the empty view stays hidden.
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
        View view = inflater.inflate(R.layout.frg_unsubmitted, container, false);

        // getExtras returns null if the host activity was started without extras, and this line
        // then throws; a missing OSCustomerCode only yields null.
        customerCode = getActivity().getIntent().getExtras().getString("OSCustomerCode");
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        // All tabs send this same flag; what this tab lists comes from the Unsubmitted array it
        // reads.
        flag = "Unbilled";

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        recyclerView = view.findViewById(R.id.rv_unsubmitted);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadData(initialState);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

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

    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            // cancel(false) lets the background fetch finish but makes AsyncTask call onCancelled
            // instead of onPostExecute, so the destroyed view's fields are not touched.
            loadTask.cancel(false);
            // onPostExecute will not run to dismiss the dialog, so it is closed here rather than
            // left on screen.
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

}
