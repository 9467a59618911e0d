/*
 * Shows upcoming tenders for the signed-in employee in a searchable list loaded off the main
 * thread. onCreateView reads the employee code from preferences and calls loadData, which starts a
 * LoadUpcomingTask. The task's worker step stores the server reply in responseJson through
 * fetchFromServer. Its main-thread step parses the "UpcomingList" array into Customer rows for an
 * UpcomingTenderAdapter and wires the search box to filterUpcoming. The two threads share data
 * only through the fragment's fields, and onDestroyView cancels a running task and closes its
 * dialog.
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

public class UpcomingListFragment extends androidx.fragment.app.Fragment {

    private RecyclerView recyclerView;
    private ArrayList<Customer> upcomingList;
    /**
     * Receives one false per parsed row, in the same order as upcomingList.
     */
    private ArrayList<Boolean> selectedFlags;
    private UpcomingTenderAdapter adapter;
    private ImageView emptyView;
    /**
     * Starts empty, so if the first load stores no reply, handleUpcoming shows the error toast.
     */
    private String responseJson = "";
    private String empCode;
    private EditText searchInput;
    /**
     * The worker fetches only when requestCode equals this value; loadData(1) sets requestCode
     * from -1 to 1, so the check passes.
     */
    private int expectedCode = 1;
    private int requestCode = -1;
    /**
     * loadData clears it before each task and fetchFromServer sets it on an exception.
     */
    private boolean fetchFailed;
    private LoadUpcomingTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        emptyView = view.findViewById(R.id.empty_view);
        searchInput = view.findViewById(R.id.serachInput);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // If the preference is absent the value is null, and put then omits "Empcd" from the
        // request.
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        // onPreExecute runs synchronously inside execute, so the dialog shows before this method
        // returns.
        loadData(expectedCode);
        return view;
    }

    private void loadData(int requestCode) {
        this.requestCode = requestCode;
        fetchFailed = false;
        loadTask = new LoadUpcomingTask();
        loadTask.execute();
    }

    /**
     * Runs on the worker thread with the same request flag as the lead list. On an exception the
     * trace is printed, responseJson stays unchanged and the failure is reported.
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
     * Keeps rows whose customer name contains the query ignoring case, e.g. "ltd" keeps "Abc LTD",
     * and an empty query keeps all. The adapter gets a new list while upcomingList keeps every
     * row, so deleting characters widens the result again. It runs only from the watcher added
     * after a load that produced rows.
     */
    public void filterUpcoming(String query) {
        ArrayList<Customer> filteredList = new ArrayList<>();
        for (Customer customer : upcomingList) {
            if (customer.getCustomerName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(customer);
            }
        }
        adapter.setUpcomingTenders(filteredList);
    }

    @Override
    public void onDestroyView() {
        // A cancelled task never reaches onPostExecute, so its non-cancelable dialog is closed
        // here or it would stay on screen.
        if (loadTask != null) {
            loadTask.cancel(true);
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    /**
     * doInBackground and onPostExecute only forward to the named helpers; no data passes through
     * the task's parameters or result.
     */
    public class LoadUpcomingTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog progressDialog;

        /**
         * Returns an empty string in every case, and exceptions outside fetchFromServer's own
         * handler are swallowed here.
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

        protected void handleUpcoming(String result) {
            super.onPostExecute(result);
            // Closed before any check so the error path also removes the dialog.
            progressDialog.dismiss();
            // Returning here keeps the rows, adapter and empty view from the last successful load.
            if (fetchFailed || "".equals(responseJson)) {
                Toast.makeText(getActivity(), "Unable to load tenders. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // New lists per load, so rows from a previous load are dropped.
            upcomingList = new ArrayList<>();
            upcomingList.clear();
            selectedFlags = new ArrayList<>();
            // Hidden first; it reappears only for a null reply or an empty "UpcomingList" array.
            emptyView.setVisibility(View.GONE);

            // An absent reply shows the empty view. A null or absent "UpcomingList"
            // leaves both the rows and the empty view hidden.
            if (responseJson != null && !responseJson.equals("")) {
                try {
                    selectedFlags.clear();
                    JSONObject jsonRootObject = new JSONObject(responseJson);
                    if (!jsonRootObject.isNull("UpcomingList")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("UpcomingList");
                        if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A missing key makes getString throw; rows parsed before that
                                // element stay attached.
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
                                upcomingList.add(customer);
                                selectedFlags.add(false);

                                adapter = new UpcomingTenderAdapter(getActivity(), upcomingList);
                                Log.e("Attaching adpater", ".......");
                                recyclerView.setAdapter(adapter);
                            }

                            // Registered only when rows were parsed, so the filter always has a
                            // list to search.
                            searchInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    filterUpcoming(s.toString());
                                }
                            });
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // Unlike a failed fetch, a parse error shows no toast, and the empty view
                    // stays hidden.
                    e.printStackTrace();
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
            handleUpcoming(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user; handleUpcoming or onDestroyView closes
            // it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
