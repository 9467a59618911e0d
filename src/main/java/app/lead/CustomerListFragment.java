/*
 * Loads and shows the customer list for the stored employee code. onCreateView finds the views,
 * reads the code from preferences and calls loadPage(firstPage), which runs a CustomerLoadTask.
 * The task shows a progress dialog, runs fetchCustomers on a worker thread, then runs onPostLoad
 * on the UI thread. onPostLoad parses the reply into Customer objects, sets a CustomerAdapter and
 * hooks the search box to filterCustomers. The reply and failure state pass between threads
 * through responseJson and fetchFailed, not through the task's result. onDestroyView cancels a
 * running task and closes its dialog.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CustomerListApi;
import preferences.PrefKeys;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList customers;
    private CustomerAdapter adapter;
    /**
     * Page asked for by the latest loadPage, -1 until then. Only firstPage (1) triggers a fetch.
     */
    private int currentPage = -1;
    private int firstPage=1;

    /**
     * responseJson starts empty, so onPostLoad treats a reply that never arrived as a failure.
     */
    private String responseJson="", employeeCode;

    private ImageView emptyView;
    private EditText searchField;
    private boolean fetchFailed;
    private CustomerLoadTask loadTask;


    /**
     * fetchFailed is reset before each run so an earlier failure does not hide a new result. The
     * task is kept so onDestroyView can cancel it.
     */
    private void loadPage(int page) {
        currentPage = page;
        fetchFailed = false;
        loadTask = new CustomerLoadTask();
        loadTask.execute(new Context[0]);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground on a worker in
     * between. After cancel, onPostExecute is skipped, which keeps onPostLoad off a destroyed
     * view.
     */
    public class CustomerLoadTask extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Object[] params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            String str = (String) o;
            onPostLoad(str);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it mid-load. Only onPostLoad or
            // onDestroyView closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostLoad(String str) {
            super.onPostExecute(str);
            progressDialog.dismiss();
            // When fetchCustomers threw, or no reply replaced the initial "", a toast is shown.
            // The list and adapter from any previous load stay as they were.
            if (fetchFailed || "".equals(responseJson)) {
                Toast.makeText(getContext(), "Unable to load customer list", Toast.LENGTH_SHORT).show();
                return;
            }


            customers = new ArrayList<>();
            customers.clear();
            // Hidden first. It is shown again only for a null reply or an empty "Customers" array.
            emptyView.setVisibility(View.GONE);

            // A null reply shows the empty image. A reply without "Customers", or one
            // that fails to parse, leaves the image hidden and sets no adapter.
            if(responseJson == null || responseJson.equals("")) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    if(!jsonObject.isNull("Customers")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Customers");
                        // An empty array takes the else branch below and shows the empty image.
                        if(jsonArray.length() > 0 || jsonArray.equals("")) {
                            Log.d("", "jsonArray.length() :: "+jsonArray.length());
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject product = jsonArray.getJSONObject(i);
                                // getString throws JSONException for a missing key, ending the
                                // loop in the catch below. With three entries where the second
                                // lacks "PanNo", only the first is added, and it stays on screen.
                                String Code = product.getString("Customercode");
                                String Name = product.getString("Customername");
                                String FinyearCd = product.getString("Email");
                                String CurYear = product.getString("EntryDate");
                                String CurMonth = product.getString("Frequency");
                                String CustomerCd = product.getString("GstNo");
                                String Branchcd = product.getString("MobileNo");
                                String Branchname = product.getString("PanNo");
                                String Remarks = product.getString("ReleaseMonth");

                                Customer customer = new Customer(Code,Name,FinyearCd,CurYear,CurMonth,CustomerCd,Branchcd,Branchname,Remarks);

                                customers.add(customer);
                                // Each adapter built here shares the fragment's customers list
                                // itself, so the one left after the loop shows every entry parsed.
                                // filterCustomers later hands it a separate filtered list.
                                adapter = new CustomerAdapter(getContext(), customers);
                                recyclerView.setAdapter(adapter);
                            }

                            // Registered only after a parse with at least one entry, so an adapter
                            // exists whenever filterCustomers runs.
                            searchField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    filterCustomers(s.toString());
                                }
                            });
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Runs on the worker thread. The empty string it returns is not read by onPostLoad, which
         * uses the fields set by fetchCustomers.
         */
        protected String loadInBackground(Object[] params) {
            try {
                if(currentPage == firstPage) {
                    fetchCustomers();
                }
            } catch (final Exception e) {

            }

            String str = "";
            return str;
        }
    }

    /**
     * Builds the request with keys "Tokenno", "Empcd" and "Flag". With no stored employee code,
     * org.json's put with a null value removes the key, so "Empcd" is left out. Runs on the worker
     * thread, and AsyncTask makes the responseJson write visible to onPostExecute.
     */
    private void fetchCustomers() {

        CustomerListApi customerListApi = new CustomerListApi();
        try {
            JSONObject jdata = new JSONObject();
            jdata.put("Tokenno","OK");
            jdata.put("Empcd",employeeCode);
            jdata.put("Flag","GetTenderInfolist");

            // A failed call leaves responseJson unchanged and is reported.
            responseJson = customerListApi.getCountry(jdata);
        } catch (Exception e) {
            e.printStackTrace();
            fetchFailed = true;
        }
    }

    /**
     * Case-insensitive substring match on the customer name, over the full list from the last
     * load. Empty text matches every entry and restores the whole list, and "ac" keeps both "Acme"
     * and "Pacific".
     */
    public void filterCustomers(String text) {
        ArrayList filteredNames = new ArrayList<>();

        for(Customer s: (ArrayList<Customer>)customers) {
            if(s.getCustomerName().toLowerCase().contains(text.toLowerCase())) {
                filteredNames.add(s);
            }
        }
        adapter.setCustomers(filteredNames);
    }

    /**
     * cancel(true) interrupts the worker and stops onPostLoad from running. The dialog is
     * dismissed before the view goes.
     */
    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            loadTask.cancel(true);
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_list_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_customer);
        // The list's own size does not depend on its contents, so item changes need no relayout of
        // the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        emptyView = (ImageView) view.findViewById(R.id.img_empty_view);
        searchField = (EditText) view.findViewById(R.id.et_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Read before loadPage because fetchCustomers sends it from the worker thread. It is null
        // when the preference is absent.
        employeeCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.EMPLOYEE_CODE, null);

        loadPage(firstPage);

        return view;
    }

}
