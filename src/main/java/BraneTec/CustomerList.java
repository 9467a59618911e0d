/*
 * Fetches the signed-in employee's customers from a server on a background task, lists them and
 * filters them by name as the user types. initViews finds the views, reads the employee code from
 * preferences and calls startLoad last. CustomerListTask then runs requestCustomerList off the
 * main thread, which leaves the raw reply in the shared response field. onPostExecute parses that
 * reply into CustomerInfo rows and a parallel list of false flags, attaches the adapter and adds
 * the search watcher. pendingAction is set before each execute, and the background step requests
 * data only when it equals ACTION_LOAD.
 */
package BraneTec;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.CustomerNameData;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.api.CustomerListApi;
import app.customerlist.CustomerInfo;
import app.customerlist.CustomerListAdapter2;
import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerList extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private TextView titleView;
    private Button rightButton;
    private ImageView emptyView;
    private EditText searchInput;

    /**
     * Raw JSON reply, written on the background thread and read in onPostExecute. If the request
     * throws, the field keeps its value, "" at first, which the parser then rejects.
     */
    private String response = "";
    /**
     * Read in initViews with a null default; JSONObject.put with a null value removes the key, so
     * a missing preference sends no Empcd at all.
     */
    private String empCode;

    private CustomerListAdapter2 customerAdapter;
    /**
     * Declared without a type parameter; onPostExecute fills it only with CustomerInfo objects,
     * and filterCustomers relies on that when it casts.
     */
    private ArrayList customers;
    /**
     * Holds one false per customer at the same index as customers, and is handed to the adapter
     * together with that list.
     */
    private ArrayList checkedStates;

    /**
     * Stays -1 until startLoad stores the action that the background step checks.
     */
    private int pendingAction = -1;
    private int ACTION_LOAD = 1;


    // =========================================================
    //   INITIALIZE UI VIEWS
    // =========================================================
    private void initViews()
    {
        recyclerView = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip a
        // layout pass when the adapter content changes.
        recyclerView.setHasFixedSize(true);

        titleView = findViewById(R.id.titletv);
        rightButton = findViewById(R.id.rightbutton);
        emptyView = findViewById(R.id.imgEmptyList);

        // Downloads the customer names for offline pick lists.
        rightButton.setOnClickListener(view -> startActivity(new Intent(CustomerList.this, CustomerNameData.class)));
        titleView.setText("Customer List");

        searchInput = findViewById(R.id.etsearch);
        // A LinearLayoutManager with no orientation argument lays the rows out as a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ImageButton backButton = findViewById(R.id.lefticon);
        ImageButton menuButton = findViewById(R.id.righticon);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerList.this, Activity_Navigation_Drawer.class);
                // With CLEAR_TOP, if the drawer activity is already in the task, the activities
                // above it are finished before it is shown, so a second copy is not stacked on
                // top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Load employee code from preferences
        empCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.EMPLOYEE_CODE, null);

        // Called last because onPostExecute uses recyclerView, emptyView and searchInput, and all
        // of them have to be found by this point.
        startLoad(ACTION_LOAD);
    }


    // =========================================================
    //   START LOAD TASK
    // =========================================================
    private void startLoad(int action)
    {
        // Stored before execute so doInBackground can read it. An AsyncTask instance can run only
        // once, so each load creates a new task.
        pendingAction = action;
        new CustomerListTask().execute();
    }


    // =========================================================
    //   REQUEST CUSTOMER LIST FROM SERVER
    // =========================================================
    private void requestCustomerList()
    {
        // Runs on the background thread; blocking on the network here does not freeze the UI.
        CustomerListApi api = new CustomerListApi();

        try {
            JSONObject obj = new JSONObject();
            obj.put("Tokenno", "OK");
            obj.put("Empcd", empCode);

            // The reply replaces response only when the call returns. Any exception before that is
            // printed and leaves the old value in place.
            response = api.getCity(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // =========================================================
    //   SEARCH FILTER
    // =========================================================
    public void filterCustomers(String text)
    {
        // Matches any name that contains the text, ignoring case: "ram" matches "Shriram Traders".
        // An empty string is contained in every name, so clearing the box shows all rows again.
        // Each call starts from the full customers list, not from the last filtered result.
        ArrayList<CustomerInfo> filteredList = new ArrayList<>();

        for (CustomerInfo c : (ArrayList<CustomerInfo>) customers)
        {
            if (c.getCustomerName().toLowerCase().contains(text.toLowerCase()))
            {
                filteredList.add(c);
            }
        }

        // customerAdapter and customers are both set before the watcher that calls this method is
        // added, so neither is null here.
        customerAdapter.updateItems(filteredList);
    }


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The layout must be set before initViews, because findViewById returns null for views
        // that are not in the current layout.
        setContentView(R.layout.activity_customer_list);
        initViews();
    }


    // =========================================================
    //   ASYNC TASK LOAD CUSTOMERS
    // =========================================================
    public class CustomerListTask extends AsyncTask<Context, String, String>
    {
        /**
         * Created in onPreExecute and dismissed in onPostExecute. setCancelable(false) stops a
         * back press from closing it while the request runs.
         */
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context... params)
        {
            try {
                // Every exception here is swallowed. The reply reaches onPostExecute through the
                // response field; the returned "" is not read.
                if (pendingAction == ACTION_LOAD) {
                    requestCustomerList();
                }
            } catch (Exception e) {}
            return "";
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomerList.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        // =========================================================
        //   PROCESS SERVER RESPONSE
        // =========================================================
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog closes even when parsing then fails.
            progressDialog.dismiss();

            // New lists on every run, so rows from an earlier load are never mixed with new ones.
            customers = new ArrayList();
            checkedStates = new ArrayList();

            // Hidden first. It is shown when "Customer" is missing or JSON null, or when the reply
            // cannot be read and no rows were added. An empty array shows no rows and leaves it hidden.
            emptyView.setVisibility(View.GONE);

            // A null reply skips all parsing, so no adapter is attached and the empty image stays
            // hidden.
            if (response != null)
            {
                try {
                    checkedStates.clear();
                    JSONObject mainObj = new JSONObject(response);

                    // isNull is true both when the key is absent and when it holds JSON null, and
                    // both cases go to the else branch.
                    if (!mainObj.isNull("Customer"))
                    {
                        JSONArray customerArray = mainObj.getJSONArray("Customer");

                        // An empty array attaches no adapter and adds no search watcher.
                        if (customerArray.length() > 0)
                        {
                            Log.d("", "jsonArray.length() :: " + customerArray.length());

                            for (int i = 0; i < customerArray.length(); i++)
                            {
                                // getString throws if any listed key is missing, and turns numbers
                                // into their text form. If item 2 has no Email, rows 0 and 1 stay
                                // shown. The loop then stops, no search watcher is added, and the
                                // empty image stays hidden because customers is not empty.
                                JSONObject item = customerArray.getJSONObject(i);

                                // Create customer info object
                                CustomerInfo c = new CustomerInfo(
                                        item.getString("Address"),
                                        item.getString("ContactNo"),
                                        item.getString("CustomerName"),
                                        item.getString("Customercode"),
                                        item.getString("DuemrAmt"),
                                        item.getString("Duemrcnt"),
                                        item.getString("Email"),
                                        item.getString("ODBillAmt"),
                                        item.getString("ODBillcnt"),
                                        item.getString("OSBillAmt"),
                                        item.getString("OSBillcnt"),
                                        item.getString("TopayFtlAmt"),
                                        item.getString("TopayFtlcnt"),
                                        item.getString("TotalCredit"),
                                        item.getString("UnbilledAmt"),
                                        item.getString("Unbilledcnt"),
                                        item.getString("UnsubmittedAmt"),
                                        item.getString("Unsubmittedcnt"),
                                        item.getString("UsedCredit")
                                );

                                // The two lists are appended together, so index i in checkedStates
                                // belongs to customer i.
                                customers.add(c);
                                checkedStates.add(false);

                                // Adapter update
                                customerAdapter = new CustomerListAdapter2(CustomerList.this, customers, checkedStates);

                                Log.e("Attaching adapter", ".......");

                                recyclerView.setAdapter(customerAdapter);
                            }

                            // Add text search watcher
                            searchInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // afterTextChanged passes the whole current text, so each
                                    // keystroke filters again from the full list.
                                    filterCustomers(editable.toString());
                                }
                            });
                        }

                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A notice is shown only when no row was parsed. A failure partway through
                    // keeps the rows that were already shown.
                    if (customers.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        Toast.makeText(CustomerList.this, "Unable to load customer list", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
