/*
 * Shows the contacts of the customer whose code arrives in the CustomerCode extra, with a button
 * to add a new one. onCreate starts LoadContactsTask, and its background step calls loadContacts
 * to fetch the raw reply into strResultPhone. onPostExecute then parses that reply on the main
 * thread into CustomerContact objects. The objects go to a CustomerListAdapter on the
 * RecyclerView. currentTask gates both phases, and UPDATE is its only mode.
 */
package BraneTec;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.api.CustomerListApi;
import app.customerlist.CustomerContact;
import app.customerlist.CustomerListAdapter;
import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Customer_Details extends AppCompatActivity {
    // Header
    TextView txtTitle;
    Button btnHome;

    RecyclerView lstCustomerContact;
    ArrayList<CustomerContact> arrCustomerContact = new ArrayList<CustomerContact>();
    /**
     * strResultPhone carries the reply from the background step to onPostExecute. The employee,
     * branch and customer codes come from preferences and the intent and go into the request.
     */
    String strResultPhone, strEmpCode, strBranchCode, customercode;
    /**
     * Set to each parsed contact's Id in turn, so after a load it holds the last Id. An empty
     * reply leaves its earlier value.
     */
    String strMaxContact;
    /**
     * -1 until onCreate sets it to UPDATE. With any other value the task loads and shows nothing.
     */
    int currentTask = -1;
    int UPDATE = 1;
    FloatingActionButton fabnewcontact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        txtTitle = findViewById(R.id.appToolbarTitleTextView);
        btnHome=findViewById(R.id.appToolbarAddButton);
        btnHome.setVisibility(View.GONE);
        lstCustomerContact = findViewById(R.id.srvCustomerContacts);
        // A vertical LinearLayoutManager, which the RecyclerView needs before it can lay out any
        // rows.
        lstCustomerContact.setLayoutManager(new LinearLayoutManager(Activity_Customer_Details.this));
        txtTitle.setText("Customer Contact");
        ImageButton btnBack = findViewById(R.id.appToolbarBackButton);
        ImageButton btnHomeIcon = findViewById(R.id.appToolbarHomeButton);
        fabnewcontact=findViewById(R.id.fabnewcontact);
        strEmpCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        strBranchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        customercode = getIntent().getStringExtra("CustomerCode");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(Activity_Customer_Details.this, Activity_Navigation_Drawer.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
        });

        // Opens the entry form for the same customer. After a save, that form starts this screen
        // again with the same code.
        fabnewcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(Activity_Customer_Details.this, Activity_Customer_Contact_Entry.class);
                home.putExtra("CustomerCode",customercode);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
        });
        // onCreate is the only place the load starts, so the list refreshes only when this
        // activity is created.
        currentTask = UPDATE;
        LoadContactsTask runner = Activity_Customer_Details.this.new LoadContactsTask();
        runner.execute(new Context[0]);


    }
    /**
     * Stores the raw reply in strResultPhone. If the request throws, the field is set to null.
     */
    private void loadContacts() {
        CustomerListApi api=new CustomerListApi();
        try
        {
            JSONObject getvalues=new JSONObject();
            getvalues.put ( "Tokenno","OK");
            getvalues.put ( "Empcd", strEmpCode);
            getvalues.put ( "Branch", strBranchCode);
            getvalues.put ( "Customercode", customercode);
            // Flag is sent empty here, and the branch code from preferences is included, unlike
            // the lookups on the entry form.
            getvalues.put ( "Flag", "");
            strResultPhone=api.getPhone(getvalues);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strResultPhone = null;
        }


    }
    /**
     * Loads the contact list off the main thread. Its String result is always empty, and the data
     * moves through strResultPhone.
     */
    public class LoadContactsTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog LoadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog = new ProgressDialog(Activity_Customer_Details.this);
            LoadingDialog.setMessage("Please wait...");
            // Not cancelable. onPostExecute dismisses it whether or not the load worked.
            LoadingDialog.setCancelable(false);
            LoadingDialog.show();
        }
        @Override
        protected String doInBackground(Context... params) {
            String result = "";
            try {
                if (currentTask == UPDATE) {
                    loadContacts();
                }
            } catch (Exception e) {

            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LoadingDialog.dismiss();
            // Cleared before parsing, so a repeated run never adds to an earlier list.
            arrCustomerContact.clear();
            if (currentTask == UPDATE) {
                // null means the request threw or returned null. Either way an empty list and a
                // message are shown.
                if (strResultPhone != null) {
                    try {
                        // The reply must be a JSON array of objects, each holding all fourteen
                        // keys read below. getString throws on a missing key, and the catch
                        // then shows an empty list and a message.
                        JSONArray jsonArray = new JSONArray(strResultPhone);
                        // An empty array yields an empty list and no message.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            strMaxContact=jsonObject.getString("Id");
                            CustomerContact c = new CustomerContact(jsonObject.getString("Active"),
                                    jsonObject.getString("BirthDate"),
                                    jsonObject.getString("ContactPerson"),
                                    jsonObject.getString("CustomerCode"),
                                    jsonObject.getString("Designation"),
                                    jsonObject.getString("DesignationName"),jsonObject.getString("EmailID"),
                                    jsonObject.getString("Id"),
                                    jsonObject.getString("Level"),
                                    jsonObject.getString("MobileNo"),
                                    jsonObject.getString("Related"),
                                    jsonObject.getString("UserID"), jsonObject.getString("cpdsgnid"),
                                    jsonObject.getString("slno"));
                            arrCustomerContact.add(c);

                        }
                        // The adapter is attached only after the whole array parses. A bad element
                        // therefore shows an empty list, never a partial one.
                        CustomerListAdapter adapter = new CustomerListAdapter(Activity_Customer_Details.this, arrCustomerContact);
                        lstCustomerContact.setAdapter(adapter);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        arrCustomerContact.clear();
                        lstCustomerContact.setAdapter(new CustomerListAdapter(Activity_Customer_Details.this, arrCustomerContact));
                        Toast.makeText(Activity_Customer_Details.this, "Unable to load contacts", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    lstCustomerContact.setAdapter(new CustomerListAdapter(Activity_Customer_Details.this, arrCustomerContact));
                    Toast.makeText(Activity_Customer_Details.this, "Unable to load contacts", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
