/*
 * Shows the quotations sent by the signed-in employee as a searchable list that can be refreshed
 * by pulling down. onCreate requests storage permissions, wires the views in initUI, then calls
 * loadQuotations. That starts LoadQuotations, which fetches a JSON string on a background thread
 * through getQuotations into the shared field quotations_json. Back on the UI thread, the task
 * parses that string into QuotationItem objects in the quotations list and binds a new
 * QuotationAdapter. filterDocument narrows the adapter's items by customer name against that same
 * list, and a granted permission request exports a report from it.
 */
package AlviDor.Package_Send_Quotation;

import app.api.QuotationApi;

import app.quotation.QuotationAdapter;
import quotation.QuotationItem;

import app.ui.dialogs.FullScreenDialog;

import RenbeRen.Activity_Navigation_Drawer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.PrefKeys;

public class Activity_send_Quotation_List  extends AppCompatActivity {
    private ImageView emptyView;
    private RecyclerView recyclerView;
    private Button btnAccept;
    private EditText svSearch;
    private String quotations_json, email_user, branchCode;
    /**
     * Holds QuotationItem objects even though it is declared raw; filterDocument casts it back.
     * The adapter is built over this same instance, so clearing it in onPostExecute empties what
     * the adapter shows.
     */
    private ArrayList quotations = new ArrayList<>();

    QuotationAdapter adapter;
    private FloatingActionButton fab_import;

    private SwipeRefreshLayout pullToRefresh;
    private TextView textViewTitle;
    /**
     * mode stays -1 until loadQuotations sets it. Both task phases act only when it equals
     * defaultMode (1), so with any other value the task just shows and closes the loading dialog.
     */
    private int mode = -1, defaultMode=1;

    /**
     * mode is written before the task starts because doInBackground reads it on another thread. A
     * new task object is needed on each call, since an AsyncTask instance can execute only once.
     */
    private void loadQuotations(int whichMode){
        mode=whichMode;
        new LoadQuotations().execute();
    }
    /**
     * Runs on the background thread and depends on initUI having read email_user. A null employee
     * code leaves Empcd out of the request, because JSONObject.put with a null value removes the
     * key.
     */
    private void getQuotations()
    {
            QuotationApi api = new QuotationApi();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("Empcd", email_user);
                jobj.put("Token", "OK");
                quotations_json = api.getQuotationAltRaw(jobj);
            } catch (Exception e) {
                // The wrapped exception is caught in doInBackground, which then sets
                // quotations_json to null so that onPostExecute reports no response.
                throw new RuntimeException(e);
            }
    }

    private void initUI()
    {
           /*  Set page header title */
            textViewTitle = findViewById(R.id.txt_title);
            textViewTitle.setText("Send Quotation List");

            /*  get employee code from preference */
            SharedPreferences preferences = ApplicationClass.getInstance().getPreferences();
            // email_user holds the employee code, not an email, and is the only user field sent by
            // getQuotations.
            email_user = preferences.getString(PrefKeys.EMPLOYEE_CODE, null);

            /* get current branch code from preference */
            branchCode = preferences.getString("Currbrcd",null);

            /*  by default show only data no any data then show No Data Available Image */
            emptyView = (ImageView) findViewById(R.id.svEmptyViewList);
            recyclerView = findViewById(R.id.recyclerView_svl);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));



            btnAccept = (Button)findViewById(R.id.btn_accept);
            /*  Show Search Box*/

            svSearch = (EditText)findViewById(R.id.sv_search);

            /* get Swiper View*/
            pullToRefresh = findViewById(R.id.pullToRefresh_sviq);
            fab_import = findViewById(R.id.fab_import_sviq);



        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);

        btnBack.setOnClickListener(v -> {
            onBackPressed();
        });

        btnHome.setOnClickListener(v -> {
            Intent intent = new Intent(Activity_send_Quotation_List.this, Activity_Navigation_Drawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });


           /*  Refresh Layout page by drag from top to bottom */
            pullToRefresh.setOnRefreshListener(() -> {
                    pullToRefresh.setColorSchemeColors(Color.GREEN);
                    loadQuotations(defaultMode);
                    pullToRefresh.setRefreshing(false);
            });

            fab_import.setOnClickListener(view -> {
                    Intent i = new Intent();
                    i.setClass(Activity_send_Quotation_List.this, Activity_Send_Quotation.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
            });

            svSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filters on every edit. An empty box matches every item, since contains("")
                    // is always true.
                    filterDocument(s.toString());
                }
            });
    }

    /**
     * Case-insensitive substring match on the customer name into a new list, so quotations keeps
     * the full data for the next keyword. For example, "ab" matches "Abc Traders" and "Kabir Co"
     * but not "Delta".
     */
    public void filterDocument(String keyword) {
        ArrayList<QuotationItem> filterList = new ArrayList<>();
        for (QuotationItem item : (ArrayList<QuotationItem>) quotations) {
            if (item.getCustomerName().toLowerCase().contains(keyword.toLowerCase())) {
                filterList.add(item);
            }
        }
        // the adapter only exists once a list has been loaded
        if (adapter != null) {
            adapter.setItems(filterList);
        }
    }


    /*  read quotations data from quotations_json and set it into the List Custom Adapter   */
    private class LoadQuotations extends AsyncTask<Context, Integer, String> {
            @Override
            protected void onPreExecute() {
                    super.onPreExecute();
                    // Every path of onPostExecute starts by dismissing this dialog, so it cannot
                    // stay on screen after the task ends.
                    FullScreenDialog.showDialog(Activity_send_Quotation_List.this);

            }

            @Override
            protected String doInBackground(Context... params) {
                    try {
                            // With another mode nothing is fetched, and quotations_json keeps
                            // whatever the previous load left in it.
                            if (mode == defaultMode) {
                                    getQuotations();
                            }

                        return "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        quotations_json = null;
                        return "";
                    }
            }

            @Override
            protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    FullScreenDialog.dismissDialog();// close loading dialog
                    // Clearing first keeps a reload from duplicating items. The notify call tells
                    // the current adapter that its shared list just shrank.
                    quotations.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    try {
                            if (mode == defaultMode) {

                                    // On this path the list stays cleared and no adapter is
                                    // rebuilt.
                                    if (quotations_json == null || quotations_json.equalsIgnoreCase("")) {
                                            Toast.makeText(Activity_send_Quotation_List.this,"No response from server",Toast.LENGTH_SHORT).show();
                                            return;
                                    }

                                    // The empty view is hidden before parsing. It is shown again
                                    // for an empty array or for any element whose Status is not
                                    // "True".
                                    emptyView.setVisibility(View.GONE);
                                    JSONArray jsonArray = new JSONArray(quotations_json);
                                    // For example,
                                    // [{"Status":"True",...},{"Status":"False","Message":"No
                                    // data"}] adds one item, shows the "No data" toast and makes
                                    // the empty view visible as well.
                                    if (jsonArray.length() > 0) {
                                                for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                                                        JSONObject obj = jsonArray.getJSONObject(jsonIndex);
                                                        String invoiceStatus = obj.getString("Status");
                                                        String invoiceMessage = obj.getString("Message");

                                                        if(invoiceStatus.equalsIgnoreCase("True"))
                                                        {
                                                            // getString throws when any of these keys is
                                                            // missing. That JSONException reaches the outer
                                                            // catch, which shows a toast.
                                                            QuotationItem qn = new QuotationItem(obj.getString("Address"), obj.getString("Charge"),
                                                                    obj.getString("City"), obj.getString("ContactPerson"),
                                                                    obj.getString("CustType"), obj.getString("Customercode"),
                                                                    obj.getString("Customername"), obj.getString("Designation"),
                                                                    obj.getString("Email"), obj.getString("Empcd"),
                                                                    obj.getString("MobileNo"), obj.getString("Overdue"),
                                                                    obj.getString("QuotationDate"), obj.getString("QuotationNo"),
                                                                    obj.getString("RefQuotationNo"), obj.getString("State"),
                                                                    obj.getString("ValidFrom"), obj.getString("ValidTill"),
                                                                    obj.getString("Zipcode"));

                                                            quotations.add(qn);

                                                        } else {
                                                            Toast.makeText(Activity_send_Quotation_List.this,
                                                                    invoiceMessage,
                                                                    Toast.LENGTH_SHORT).show();
                                                            emptyView.setVisibility(View.VISIBLE);// if not any data then show no data avaialble image
                                                        }
                                                    }
                                                // A new adapter is created on every successful
                                                // parse, replacing the one filterDocument updates.
                                                // Any filter text typed earlier is therefore not
                                                // reapplied.
                                                adapter = new QuotationAdapter(Activity_send_Quotation_List.this, quotations);
                                                // Attach The Adapter To RecyclerView
                                                recyclerView.setAdapter(adapter);


                                    } else {
                                             emptyView.setVisibility(View.VISIBLE);// if not any data then show no data avaialble image
                                    }
                            }
                    }
                    catch (Exception e)
                    {
                        // Catches a JSONException from the array parse, or one thrown partway
                        // through the loop. In that case the items already added are not bound to
                        // a new adapter.
                        Toast.makeText(Activity_send_Quotation_List.this, "Unable to read server response", Toast.LENGTH_SHORT).show();
                    }
            }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_quotation_list);

        /* Initialize permission String Array var */
        String [] p = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        /* request permission the user */
        ActivityCompat.requestPermissions(this, p,100);

        /************* start Call all method ****************/
        initUI(); /* start Show UI Control & set Listener */
        // Must come after initUI, because the task needs email_user, emptyView and recyclerView to
        // be set.
        loadQuotations(defaultMode);
        /*************** end Call all method ****************/

    }





    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches the request code passed to requestPermissions in onCreate, which runs on
        // every creation of this screen.
        if (requestCode == 100) {
            // This method is called when the user responds to the permission request.
            // If the request code is 100 and the grant results array is not empty and the
            // first grant result is granted, then the permission to write to external storage has been granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the permission has been granted, display a toast message to inform the user.
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();

                // This is a local adapter, separate from the field. It reads the quotations list
                // as it stands when the user answers, which is still empty if the load started in
                // onCreate has not finished.
                QuotationAdapter adapter = new QuotationAdapter(Activity_send_Quotation_List.this, quotations);

                adapter.exportReport();
            } else {
                // If the permission has been denied, display a toast message to inform the user.
                Toast.makeText(this, "Permission denied to write to storage", Toast.LENGTH_LONG).show();
            }
        }
    }

}
