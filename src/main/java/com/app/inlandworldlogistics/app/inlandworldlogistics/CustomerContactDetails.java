/*
 * Shows one customer's contact details, fetched from the server by the customer code passed in the
 * launching intent's "ccode" extra. onCreate binds fourteen text views, all disabled, then starts
 * a CustomerDetailsTask through fetchDetails and runDetailsTask, which first record the request
 * type in requestType. The task's background step checks that type, calls GenericApi and leaves
 * the raw reply in responseJson. showDetails then parses that reply on the main thread and fills
 * the views. Edit enables the fields, Clear empties and enables them, and Save reads them back
 * into a JSON object keyed like the reply.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.GenericApi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerContactDetails extends Activity{

    /**
     * Detail views, disabled in onCreate and enabled only by Edit or Clear. Inside
     * CustomerDetailsTask, the name customerCode refers to the task's own String, so the view has
     * to be reached as CustomerContactDetails.this.customerCode.
     */
    TextView customerName, customerCode, cityName, branchCode, address, mobile, email, turnover
            , website, entryDate, pin, gstNo, panNo, stateName;

    private Button hiddenButton;

    Button editButton, saveButton, clearButton;
    /**
     * Stays -1 until runDetailsTask sets it; doInBackground fetches only when it equals fetchType.
     */
    private int requestType = -1;

    // Request types for the asynchronous requests.
    private int fetchType = 1;
    /**
     * Carries the reply from the task's background thread to showDetails on the main thread; empty
     * at start and null after a failed request.
     */
    private String responseJson = "";

    /**
     * Reads each view's current text into a JSON object, using the same keys showDetails reads
     * from the server reply; any exception is printed and swallowed.
     */
    private void collectFormData() {
        try {
            JSONObject deviceObject = new JSONObject();

            deviceObject.put("Address", address.getText().toString());
            deviceObject.put("Branchcode", branchCode.getText().toString());
            deviceObject.put("Cityname", cityName.getText().toString());
            deviceObject.put("Customercode", customerCode.getText().toString());
            deviceObject.put("Customername", customerName.getText().toString());
            deviceObject.put("Email", email.getText().toString());
            deviceObject.put("Entrydate", entryDate.getText().toString());
            deviceObject.put("Gstno", gstNo.getText().toString());
            deviceObject.put("Mobile", mobile.getText().toString());
            deviceObject.put("PanNo", panNo.getText().toString());
            deviceObject.put("Pin", pin.getText().toString());
            deviceObject.put("Statename", stateName.getText().toString());
            deviceObject.put("Turnover", turnover.getText().toString());
            deviceObject.put("Website", website.getText().toString());
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * requestType must be set before execute so doInBackground sees it. A new task is built per
     * call because an AsyncTask instance can run only once.
     */
    private void runDetailsTask(final int type)
    {
        requestType = type;
        new CustomerDetailsTask().execute();
    }

    private void fetchDetails()
    {
        runDetailsTask(fetchType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_contact_details);

        hiddenButton=(Button)findViewById(R.id.hiddenButton);
        // GONE removes the button from the layout as well as hiding it.
        hiddenButton.setVisibility(View.GONE);

        editButton = (Button) findViewById(R.id.edit_button);
        saveButton = (Button) findViewById(R.id.save_button);
        clearButton = (Button)findViewById(R.id.clear_button);

        customerName = (TextView) findViewById(R.id.customer_name);
        customerName.setEnabled(false);

        customerCode = (TextView) findViewById(R.id.customer_code);
        customerCode.setEnabled(false);

        cityName = (TextView) findViewById(R.id.city_name);
        cityName.setEnabled(false);

        branchCode = (TextView) findViewById(R.id.branch_code);
        branchCode.setEnabled(false);

        //multi-line scrollable field
        address = (TextView) findViewById(R.id.address);
        // Lets text longer than the view scroll inside it; mobile gets the same treatment below.
        address.setMovementMethod(new ScrollingMovementMethod());
        address.setEnabled(false);

        mobile = (TextView) findViewById(R.id.mobile);
        mobile.setEnabled(false);
        mobile.setMovementMethod(new ScrollingMovementMethod());

        email = (TextView) findViewById(R.id.email);
        email.setEnabled(false);

        turnover = (TextView) findViewById(R.id.turn_over);
        turnover.setEnabled(false);

        website = (TextView) findViewById(R.id.web_site);
        website.setEnabled(false);

        entryDate = (TextView) findViewById(R.id.entry_date);
        entryDate.setEnabled(false);

        pin = (TextView) findViewById(R.id.pin_no);
        pin.setEnabled(false);

        gstNo = (TextView) findViewById(R.id.gst_no);
        gstNo.setEnabled(false);

        panNo = (TextView) findViewById(R.id.pan_no);
        panNo.setEnabled(false);

        stateName = (TextView) findViewById(R.id.state_name);
        stateName.setEnabled(false);

        getIntent().getExtras();

        // Runs after every view is bound, because showDetails writes into them; building the task
        // reads the "ccode" extra at once.
        fetchDetails();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear first empties every field, then enables all of them for new input.
                customerName.setText("");
                cityName.setText("");
                customerCode.setText("");
                branchCode.setText("");
                address.setText("");
                mobile.setText("");
                email.setText("");
                turnover.setText("");
                website.setText("");
                entryDate.setText("");
                gstNo.setText("");
                pin.setText("");
                panNo.setText("");
                stateName.setText("");

                customerName.setEnabled(true);
                customerCode.setEnabled(true);
                cityName.setEnabled(true);
                branchCode.setEnabled(true);
                address.setEnabled(true);
                mobile.setEnabled(true);
                email.setEnabled(true);
                turnover.setEnabled(true);
                website.setEnabled(true);
                entryDate.setEnabled(true);
                gstNo.setEnabled(true);
                pin.setEnabled(true);
                panNo.setEnabled(true);
                stateName.setEnabled(true);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit enables the same fields as Clear but keeps their text.
                customerName.setEnabled(true);
                cityName.setEnabled(true);
                customerCode.setEnabled(true);
                email.setEnabled(true);
                mobile.setEnabled(true);
                branchCode.setEnabled(true);
                address.setEnabled(true);
                turnover.setEnabled(true);
                website.setEnabled(true);
                entryDate.setEnabled(true);
                gstNo.setEnabled(true);
                pin.setEnabled(true);
                panNo.setEnabled(true);
                stateName.setEnabled(true);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save goes no further than gathering the field values.
                collectFormData();
            }
        });
    }

    /**
     * Shows a blocking dialog in onPreExecute, runs the request in doInBackground, then parses and
     * displays the reply on the main thread through showDetails.
     */
    public class CustomerDetailsTask extends AsyncTask<Context, String, String> {

        ArrayList<Object> items;
        private ProgressDialog progressDialog;

        /**
         * Field initializer, so it runs when the task is constructed on the main thread, reading
         * "ccode" from the launching intent's extras.
         */
        String customerCode = getIntent().getExtras().getString("ccode");
        public CustomerDetailsTask() {
            items = new ArrayList<Object>();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CustomerContactDetails.this);
            progressDialog.setMessage("Please wait.....");
            // Not cancelable, so the screen stays blocked until showDetails dismisses the dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * The result goes into responseJson instead of being returned. If the request throws,
         * responseJson is set to null.
         */
        private void fetchFromServer()
        {
            GenericApi genericApi = new GenericApi();
            try {
                JSONObject deviceObject = new JSONObject();
                // The request body holds only this token and the customer code.
                deviceObject.put("_Token", "4.0");
                deviceObject.put("Customercode",customerCode);
                responseJson = genericApi.getResponse(deviceObject);
            }catch (Exception e){
                e.printStackTrace();
                responseJson = null;
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            // Always returns "", so the data reaches showDetails only through responseJson; when
            // requestType is not fetchType, responseJson keeps its earlier value.
            try {
                if (requestType == fetchType) {
                    fetchFromServer();
                }
            }catch (Exception e){

            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            showDetails(result);
        }

        protected void showDetails(String result) {
            // onPostExecute delegates here, so the superclass call is made from this method.
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Empty defaults, used only until the loop assigns them.
            String customerNameData="", addressData="", cityNameData="", customerCodeData="", branchCodeData=""
                    ,mobileData="", panNoData="", gstNoData=""
                    , pinData="", websiteData="", websiteData2="", turnoverData="", entryDateData="", stateNameData="";

            // A null reply (failed request) or a blank one shows the toast. A reply that parses
            // but lacks the list, or has an empty list, leaves the fields unchanged and shows no
            // toast.
            if (responseJson != null && !responseJson.trim().isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    if (!jsonObject.isNull("SalesmanCustomerDetailList1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("SalesmanCustomerDetailList1");
                        if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());
                            // Each entry overwrites every view, so with three entries the third
                            // customer's values remain. A missing key makes getString throw and
                            // ends the loop. When only "Email" is missing, the name, address,
                            // branch code, customer code and mobile are already set from that
                            // entry, while the rest keep earlier values.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject detailsObject = jsonArray.getJSONObject(i);
                                Log.d("","detailsObject :: "+detailsObject);

                                customerNameData = detailsObject.getString("Customername");
                                customerCodeData = detailsObject.getString("Customercode");
                                addressData = detailsObject.getString("Address");
                                branchCodeData = detailsObject.getString("Branchcode");
                                cityNameData = detailsObject.getString("Cityname");
                                websiteData = detailsObject.getString("Website");
                                panNoData = detailsObject.getString("PanNo");
                                entryDateData = detailsObject.getString("Entrydate");
                                gstNoData = detailsObject.getString("Gstno");
                                mobileData = detailsObject.getString("Mobile");
                                turnoverData = detailsObject.getString("Turnover");
                                pinData = detailsObject.getString("Pin");
                                websiteData2 = detailsObject.getString("Website");
                                stateNameData = detailsObject.getString("Statename");

                                customerName.setText(customerNameData);
                                address.setText(addressData);
                                branchCode.setText(branchCodeData);
                                CustomerContactDetails.this.customerCode.setText(customerCodeData);
                                mobile.setText(mobileData);
                                email.setText(detailsObject.getString("Email"));
                                panNo.setText(panNoData);
                                gstNo.setText(gstNoData);
                                cityName.setText(cityNameData);
                                pin.setText(pinData);
                                website.setText(websiteData2);
                                turnover.setText(turnoverData);
                                entryDate.setText(entryDateData);
                                stateName.setText(stateNameData);
                            }

                        }
                    }
                }catch (JSONException e){
                    // Parse errors are only printed; the user sees no message and the views keep
                    // what they held.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(CustomerContactDetails.this, "Unable to load customer details", Toast.LENGTH_LONG).show();
            }
        }
    }
}
