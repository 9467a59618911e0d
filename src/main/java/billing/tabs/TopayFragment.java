/*
 * Lists the rows of the TopayFTL array from a customer billing reply, with pull-to-refresh.
 * onCreateView collects the customer and employee codes, binds the views and calls loadData, which
 * runs a TopayLoadTask. The task blocks the screen with a dialog and fills responseJson through
 * fetchFromServer on a background thread. On the UI thread it then parses the reply into items and
 * a new CustomerDetailsAltAdapter. Fragment and task share responseJson, items and the views, so
 * the views are bound before the first load.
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
import app.customerlist.CustomerDetailsAltAdapter;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.PrefKeys;

/**
 * Billing Module >> category : Topay
 */

public class TopayFragment extends Fragment {
    public TopayFragment()
    {

    }
    private String customerCode;
    private String employeeCode;
    private String flag;
    private RecyclerView recyclerView;

    /**
     * doInBackground fetches only when loadState equals initialState (1); loadData sets it, and
     * every call here passes initialState, so each task fetches.
     */
    private int loadState = -1;
    private int initialState = 1;

    /**
     * Raw list of CustomerDetailItem rows; emptied before each parse and handed to each new
     * adapter.
     */
    private ArrayList items = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyView;
    private String responseJson;

    /**
     * Each call creates a new task, since an AsyncTask runs only once. Nothing stops a refresh
     * during a load from running two tasks over the same fields.
     */
    private void loadData(int state) {
        loadState = state;
        TopayLoadTask task = new TopayLoadTask();
        task.execute();
    }

    /**
     * Fetch Data
     */
    private void fetchFromServer() {
        CustomerListApi customerListApi = new CustomerListApi();
        try {
            // Request keys: a fixed Tokenno of "OK", Empcd, Customercode and Flag. org.json drops
            // a key whose value is null, so a missing employee code sends no Empcd.
            JSONObject jsonObject_REQUEST = new JSONObject();
            jsonObject_REQUEST.put("Tokenno", "OK");
            jsonObject_REQUEST.put("Empcd", employeeCode);
            jsonObject_REQUEST.put("Customercode", customerCode);
            jsonObject_REQUEST.put("Flag", flag);
            // On failure responseJson is set to null, so onPostExecute reports the error.
            responseJson = customerListApi.getRegion(jsonObject_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
            responseJson = null;
        }
    }

    public class TopayLoadTask extends AsyncTask<Context, String, String> {

        private ProgressDialog progressDialog;

        /**
         * Returns an unused empty string; the reply reaches onPostExecute through responseJson.
         * Errors in fetchFromServer are caught there, so the rethrow here covers only others.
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
            // Dismissed before parsing so the dialog closes on every outcome.
            progressDialog.dismiss();

            emptyView.setVisibility(View.GONE);

            if (responseJson != null) {

                items.clear();

                try {

                    JSONObject jObject = new JSONObject(responseJson);
                    // When CustUnbilled_Detail is absent or JSON null, nothing is reported: items
                    // stay empty, the empty view stays hidden and the old adapter remains.
                    if (!jObject.isNull("CustUnbilled_Detail")) {
                        // This tab reads CustUnbilled_Detail.TopayFTL. A missing key throws a
                        // JSONException, which is reported to the user.
                        JSONArray jArray = jObject.getJSONObject("CustUnbilled_Detail").getJSONArray("TopayFTL");

                        if (jArray.length() > 0) {
                            Log.d("", "jArray.length() :: " + jArray.length());

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // Each row needs all seven keys; getString coerces numbers, so a
                                // Freight of 2400 becomes "2400".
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

                            // Set only after the loop finishes, so one bad row keeps the old
                            // adapter.
                            CustomerDetailsAltAdapter adapter = new CustomerDetailsAltAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // A parse failure leaves in items whatever rows were added before it, sets no
                    // new adapter, and shows the empty view.
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Unable to load data", Toast.LENGTH_SHORT).show();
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
        View view = inflater.inflate(R.layout.frg_topay, container, false);

        // getExtras returns null if the host activity was started without extras, and this line
        // then throws; an absent OSCustomerCode just yields null.
        customerCode = getActivity().getIntent().getExtras().getString("OSCustomerCode");
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);
        // The same flag is sent by every tab; only the response array read differs.
        flag = "Unbilled";

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        recyclerView = view.findViewById(R.id.rv_topay);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadData(initialState);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe indicator is stopped right away; the task's progress dialog stands in
                // for it.
                refreshLayout.setColorSchemeColors(Color.CYAN);
                refreshLayout.setRefreshing(false);
                items.clear();
                loadData(initialState);
            }
        });
        return view;
    }
}
