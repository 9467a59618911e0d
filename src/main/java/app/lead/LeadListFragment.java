/*
 * Shows the signed-in employee's leads in a searchable list fetched from the server off the main
 * thread. onCreateView reads the employee code from preferences and calls loadData, which starts a
 * LoadLeadsTask. The task's worker step sends the request through fetchFromServer, which stores
 * the reply in responseJson. Its main-thread step parses the "Leads" array into Customer rows,
 * attaches a CustomerAdapter and wires the search box to filterLeads. Fragment fields are the only
 * channel between the two threads, since the task's own result string is always empty, and
 * onDestroyView cancels the task and closes its dialog.
 */
package app.lead;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CustomerListApi;
import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadListFragment extends androidx.fragment.app.Fragment {

    private RecyclerView recyclerView;
    private ArrayList<Customer> leads;
    /**
     * Holds one false entry per parsed lead, built in the same order as leads.
     */
    private ArrayList<Boolean> selectedFlags;
    private CustomerAdapter adapter;
    private ImageView emptyView;
    /**
     * Written by the worker thread and read by handleLeads; it starts empty, so a first load that
     * never stores a reply ends in the error toast.
     */
    private String responseJson = "";
    private String empCode;
    private EditText searchInput;
    /**
     * loadData copies its argument into requestCode, and the worker calls the server only when it
     * equals expectedCode; with the call loadData(1) the check is 1 == 1, so the fetch runs.
     */
    private int expectedCode = 1;
    private int requestCode = -1;
    /**
     * Reset by loadData before each task and set by fetchFromServer when building or sending the
     * request throws.
     */
    private boolean fetchFailed;
    private LoadLeadsTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        emptyView = view.findViewById(R.id.empty_view);
        searchInput = view.findViewById(R.id.serachInput);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A missing preference gives null, and org.json's put then leaves the "Empcd" key out of
        // the request.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        // execute calls onPreExecute at once on this thread, so the progress dialog is up before
        // the view is returned.
        loadData(expectedCode);
        return view;
    }

    private void loadData(int requestCode) {
        this.requestCode = requestCode;
        // Cleared here so a failure from an earlier load does not block this load's results.
        fetchFailed = false;
        loadTask = new LoadLeadsTask();
        loadTask.execute();
    }

    /**
     * Runs on the worker thread; on any exception responseJson keeps its old value, so handleLeads
     * learns of the failure only through fetchFailed.
     */
    private void fetchFromServer() {
        CustomerListApi customerListApi = new CustomerListApi();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Tokenno", "OK");
            jsonObject.put("Empcd", empCode);
            jsonObject.put("Flag", "GetTenderInfolist");
            responseJson = customerListApi.getCountry(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            fetchFailed = true;
        }
    }

    /**
     * Matches any case-insensitive substring of the customer name, so "ab" keeps "Abc Ltd" and an
     * empty query keeps every lead. The adapter gets a new list while leads stays whole for the
     * next keystroke. It is reached through the watcher that handleLeads registers after a load
     * with rows, when leads and adapter are set.
     */
    public void filterLeads(String query) {
        ArrayList<Customer> filteredList = new ArrayList<>();
        for (Customer customer : leads) {
            if (customer.getCustomerName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(customer);
            }
        }
        adapter.setCustomers(filteredList);
    }

    @Override
    public void onDestroyView() {
        // cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute, so
        // the dialog, which the user cannot cancel, must be dismissed here.
        if (loadTask != null) {
            loadTask.cancel(true);
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    /**
     * Both AsyncTask steps delegate to the named helpers; the Context arguments and the String
     * result carry no data.
     */
    public class LoadLeadsTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog progressDialog;

        /**
         * Returns an empty string whatever happens; the reply travels through responseJson
         * instead.
         */
        protected String fetchInBackground(Context... params) {
            try {
                if (requestCode == expectedCode) {
                    fetchFromServer();
                }
            } catch (Exception e) {
                // Errors are ignored; an empty result is returned
            }
            return "";
        }

        protected void handleLeads(String result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes on the error path as well as on success.
            progressDialog.dismiss();
            // On this path the lists, adapter and empty view from any earlier load are left as
            // they are.
            if (fetchFailed || "".equals(responseJson)) {
                Toast.makeText(getActivity(), "Unable to load leads. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            leads = new ArrayList<>();
            leads.clear();
            selectedFlags = new ArrayList<>();
            // Hidden up front; only an empty "Leads" array or a null reply shows it again.
            emptyView.setVisibility(View.GONE);

            // A null reply shows the empty view. A reply whose "Leads" is missing or null shows
            // neither rows nor the empty view.
            if (responseJson != null && !responseJson.equals("")) {
                try {
                    selectedFlags.clear();
                    JSONObject jsonRootObject = new JSONObject(responseJson);
                    if (!jsonRootObject.isNull("Leads")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("Leads");
                        if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if any of the nine keys is missing, jumping to
                                // the catch below; rows parsed before that element are already
                                // attached.
                                Customer customer = new Customer(
                                        jsonObject.getString("Customercode"),
                                        jsonObject.getString("Customername"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("EntryDate"),
                                        jsonObject.getString("Frequency"),
                                        jsonObject.getString("GstNo"),
                                        jsonObject.getString("MobileNo"),
                                        jsonObject.getString("PanNo"),
                                        jsonObject.getString("ReleaseMonth"));
                                leads.add(customer);
                                selectedFlags.add(false);

                                adapter = new CustomerAdapter(getActivity(), leads);
                                Log.e("Attaching adpater", ".......");
                                recyclerView.setAdapter(adapter);
                            }

                            searchInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    filterLeads(s.toString());
                                }
                            });
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the reply is not valid JSON or "Leads" is not an array.
                    Toast.makeText(getActivity(), "Unable to load leads. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Context... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleLeads(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) keeps the dialog up until handleLeads or onDestroyView
            // dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
