/*
 * Lets a user pick one vendor bid for a load, fill in vehicle, driver, charge and arrival-date
 * details, and send the approval to the server. onCreateView binds the views and wires text
 * watchers that keep each RPT field and its Hire field in step, using the "strVehiclePayLoad"
 * extra from the host activity's intent. It then calls initBidScreen, which reads the user code
 * and token from preferences and starts the load action. A single AsyncTask class runs either
 * loadBidsFromServer or buildSubmitPayload, chosen by requestAction, which startAction sets just
 * before execute. Worker-thread results land in the shared fields bidsJson, bidList and
 * submitPayload, and onPostExecute reads them on the main thread. Choosing a radio button copies
 * that bid's ids and rates into the form, and validateBidForm must pass before the submit task
 * starts.
 */
package app.bid;

import app.model.VendorBid;

import app.api.LookupApi;
import app.api.NetworkUtils;
import app.ui.dialogs.AlertDialogHelper;

import preferences.PrefKeys;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.BidCalculationActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidCalculationFragment2  extends Fragment {
    /**
     * Set in onCreateView by casting getActivity(). Its intent extras supply the payload used by
     * every watcher and the load id sent when bids are loaded.
     */
    public BidCalculationActivity activity;

    /**
     * onPostExecute appends one RadioGroup of vendor bids here each time a load completes with a
     * non-empty reply.
     */
    LinearLayout vendorContainer;

    EditText vendorRptInput;
    EditText vendorHireInput;
    EditText customerRptInput;
    EditText customerHireInput;
    EditText vendorReturnRptInput;
    EditText vendorReturnHireInput;
    EditText vehicleNoInput;
    EditText driverNameInput;
    EditText driverMobileInput;
    EditText remarkInput;
    EditText loadingChargeInput;
    EditText unloadingChargeInput;
    EditText detentionChargeInput;
    private TextView etaView;
    private Button submitButton;

    private String appByUser;
    private String financialYearRange;
    private String tokenNo;
    private String cachedSelection;
    /**
     * Holds -1 until startAction runs. BidSubmitTask compares it with loadBidsAction (1) or
     * submitBidAction (2) in both doInBackground and onPostExecute, so it must stay unchanged
     * while a task is running.
     */
    private int requestAction = -1;
    private int loadBidsAction = 1;
    private int submitBidAction = 2;
    /**
     * Reset to today's date on each ETA click and passed to the dialog as its initial date.
     */
    int pickerYear, pickerMonth, pickerDay;
    private String pendingLoadKey;

    /**
     * Raw list of VendorBid objects. loadBidsFromServer replaces it on the worker thread.
     * onPostExecute, the radio click handlers and validateBidForm then read it on the main thread.
     * Which bid is chosen is kept as a flag on each VendorBid, not in a separate index.
     */
    ArrayList bidList = new ArrayList();

    /**
     * bidId, loadId and vendorReferenceNo are filled only when a bid's radio button is clicked,
     * and bidId and loadId are sent in the submit payload.
     */
    String bidId = "";
    String entryDate = "";
    String loadId = "";
    String loadCode = "";
    String bidStatus = "";
    String vehicleTypeText = "";
    String loadTypeText = "";
    String vendorReferenceNo = "";
    String lastResponse = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment returns it and the
        // framework attaches it.
        View rootView = inflater.inflate(R.layout.fragment_bid_calculate2, container, false);
        // The host must be a BidCalculationActivity, or this cast throws ClassCastException.
        activity = (BidCalculationActivity) getActivity();

        vendorContainer = (LinearLayout)rootView.findViewById(R.id.vendorContainer);
        vendorRptInput = (EditText)rootView.findViewById(R.id.input_vendor_rpt);
        // This call and the three like it below remove the key listeners. The vendor and customer
        // RPT and Hire fields then take text only from setText, through bid selection and the
        // linked watchers.
        vendorRptInput.setKeyListener(null);
        vendorHireInput = (EditText)rootView.findViewById(R.id.input_vendor_hire);
        vendorHireInput.setKeyListener(null);
        customerRptInput = (EditText)rootView.findViewById(R.id.input_customer_rpt);
        customerRptInput.setKeyListener(null);
        customerHireInput = (EditText)rootView.findViewById(R.id.input_customer_hire);
        customerHireInput.setKeyListener(null);
        vendorReturnRptInput = (EditText)rootView.findViewById(R.id.input_vendor_return_rpt);
        vendorReturnHireInput = (EditText)rootView.findViewById(R.id.input_vendor_return_hire);
        vehicleNoInput = (EditText)rootView.findViewById(R.id.input_vehicle_no);
        driverNameInput = (EditText)rootView.findViewById(R.id.input_driver_name);
        driverMobileInput = (EditText)rootView.findViewById(R.id.input_driver_mobile);
        remarkInput = (EditText)rootView.findViewById(R.id.input_remark);
        loadingChargeInput = (EditText)rootView.findViewById(R.id.input_loading_charge);
        unloadingChargeInput = (EditText)rootView.findViewById(R.id.input_unloading_charge);
        detentionChargeInput = (EditText)rootView.findViewById(R.id.input_detention_charge);
        etaView = (TextView)rootView.findViewById(R.id.input_eta);
        etaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date each time, not on the date chosen before.
                final Calendar now = Calendar.getInstance();
                pickerYear = now.get(Calendar.YEAR);
                pickerMonth = now.get(Calendar.MONTH);
                pickerDay = now.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added. A single-digit day or
                                // month gets a leading zero, so day 5 with monthOfYear 8 gives
                                // "05/09/" followed by the year.
                                etaView.setText((dayOfMonth<10?("0"+dayOfMonth):dayOfMonth)+"/"+((monthOfYear+1)<10?("0"+(monthOfYear+1)):(monthOfYear+1))+"/"+year);
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                // The earliest selectable instant is one second before now, so days before today
                // cannot be picked.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();
            }
        });

        submitButton = (Button)rootView.findViewById(R.id.btn_submit_bid);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission starts only when every check in validateBidForm passes. On a failure
                // the validator has already shown its own alert.
                if (validateBidForm()) {
                    startAction(submitBidAction);
                }
            }
        });

        vendorRptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Vendor Hire = RPT × payload, cut to a whole number by intValue. An RPT of "333" with
            // payload "2.5" gives 832.5, so "832" is shown.
            public void afterTextChanged(Editable s) {
                String rptValue = s.toString().trim();
                // The payload is read from the intent extras as a string on every change and
                // parsed as a float together with the field text.
                String palodValue = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                // Both vendor watchers share vendorRptSyncing. Because it is set before setText,
                // the Hire watcher fired by that setText sees it and returns without writing back.
                if (!vendorRptSyncing) {
                    vendorRptSyncing = true;
                    if (rptValue.length() > 0) {
                        Float vendorHire = Float.parseFloat(vendorRptInput.getText().toString()) * Float.parseFloat(palodValue);
                        vendorHireInput.setText(String.valueOf(vendorHire.intValue()));
                        // After a programmatic setText the cursor is moved to the end of the new
                        // text.
                        vendorHireInput.setSelection(vendorHireInput.length());
                    } else {
                        // Clearing RPT also clears Hire.
                        vendorHireInput.setText("");
                        vendorHireInput.setSelection(vendorHireInput.length());
                    }
                    vendorRptSyncing = false;
                }
            }
        });

        vendorHireInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String hireValue = s.toString().trim();
                String palodValue = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!vendorRptSyncing) {
                    vendorRptSyncing = true;
                    if (hireValue.length() > 0) {
                        // This is the inverse: RPT = Hire / payload, truncated. A Hire of 8000
                        // with payload 7.5 gives 1066.67, so "1066" is shown, and the guard keeps
                        // the RPT watcher from recomputing Hire from that rounded value.
                        Float vendorRpt = Float.parseFloat(vendorHireInput.getText().toString()) / Float.parseFloat(palodValue);
                        vendorRptInput.setText(String.valueOf(vendorRpt.intValue()));
                        vendorRptInput.setSelection(vendorRptInput.length());

                    } else {
                        vendorRptInput.setText("");
                        vendorRptInput.setSelection(vendorRptInput.length());
                    }
                    vendorRptSyncing = false;
                }
            }
        });

        vendorReturnRptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The return pair uses the same formulas as the vendor pair but has its own guard,
                // vendorReturnSyncing, so the two pairs can update on their own.
                String retRptValue = s.toString().trim();
                String palodValue = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!vendorReturnSyncing) {
                    vendorReturnSyncing = true;
                    if (retRptValue.length() > 0) {
                        try {
                            // If either value is not a number, the resulting NumberFormatException
                            // clears the Hire field instead of leaving a stale value.
                            Float vendorRetHire = Float.parseFloat(vendorReturnRptInput.getText().toString()) * Float.parseFloat(palodValue);
                            vendorReturnHireInput.setText(String.valueOf(vendorRetHire.intValue()));
                        } catch (NumberFormatException e) {
                            vendorReturnHireInput.setText("");
                        }
                        vendorReturnHireInput.setSelection(vendorReturnHireInput.length());
                    } else {
                        vendorReturnHireInput.setText("");
                        vendorReturnHireInput.setSelection(vendorReturnHireInput.length());
                    }
                    vendorReturnSyncing = false;
                }
            }
        });

        vendorReturnHireInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String retHireValue = s.toString().trim();
                String palodValue = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!vendorReturnSyncing) {
                    vendorReturnSyncing = true;
                    if (retHireValue.length() > 0) {
                        try {
                            // Return RPT = return Hire / payload, truncated. A number-format
                            // failure empties the RPT field.
                            Float vendorRetRpt = Float.parseFloat(vendorReturnHireInput.getText().toString()) / Float.parseFloat(palodValue);
                            vendorReturnRptInput.setText(String.valueOf(vendorRetRpt.intValue()));
                        } catch (NumberFormatException e) {
                            vendorReturnRptInput.setText("");
                        }
                        vendorReturnRptInput.setSelection(vendorReturnRptInput.length());
                    } else {
                        vendorReturnRptInput.setText("");
                        vendorReturnRptInput.setSelection(vendorReturnRptInput.length());
                    }
                    vendorReturnSyncing = false;
                }
            }
        });

        customerRptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The customer pair keeps the float result and does not truncate it. An RPT of
                // 1200 with payload 7.5 shows "9000.0".
                String rptValue = s.toString().trim();
                String palodValue = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!customerSyncing) {
                    customerSyncing = true;
                    if (rptValue.length() > 0) {
                        Float vendorHire = Float.parseFloat(customerRptInput.getText().toString()) * Float.parseFloat(palodValue);
                        customerHireInput.setText(String.valueOf(vendorHire));
                        customerHireInput.setSelection(customerHireInput.length());
                    } else {
                        customerHireInput.setText("");
                        customerHireInput.setSelection(customerHireInput.length());
                    }
                    customerSyncing = false;
                }
            }
        });

        customerHireInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String hireValue = s.toString().trim();
                String palodValue = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!customerSyncing) {
                    customerSyncing = true;
                    if (hireValue.length() > 0) {
                        // Hire / payload is shown as a float string, so "9000.0" with payload 7.5
                        // becomes "1200.0".
                        Float vendorRpt = Float.parseFloat(customerHireInput.getText().toString()) / Float.parseFloat(palodValue);
                        customerRptInput.setText(String.valueOf(vendorRpt));
                        customerRptInput.setSelection(customerRptInput.length());

                    } else {
                        customerRptInput.setText("");
                        customerRptInput.setSelection(customerRptInput.length());
                    }
                    customerSyncing = false;
                }
            }
        });

        // The load starts only after every listener is wired, so a bid selected once the reply
        // arrives finds its watchers in place.
        initBidScreen();
        return rootView;
    }

    /**
     * Raw reply from the bid-list request, written on the worker thread. It stays null if the
     * request throws before assignment, and onPostExecute treats an empty string as a failed load.
     */
    String bidsJson;
    // Guards that stop each pair of linked watchers from re-triggering one another
    public boolean vendorRptSyncing = false;
    public boolean vendorReturnSyncing = false;
    public boolean customerSyncing = false;

    ArrayList vendorBidsCopy = new ArrayList();

    /**
     * This one task class handles both loading and submitting. doInBackground branches on
     * requestAction, which startAction sets before execute. Any exception in the background work
     * is caught and the task returns null; otherwise it returns "".
     */
    public class BidSubmitTask extends AsyncTask<Context, String, String> {
        ArrayList bidBuffer = new ArrayList();
        /**
         * Created only when the device is online, so it can be null in onPostExecute.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When offline, only a toast is shown and no dialog is created; doInBackground still
            // runs afterwards.
            if (!NetworkUtils.isOnline(activity)) {
                Toast.makeText(activity, "Internet not Connected", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            try {
                if (requestAction == loadBidsAction) {
                    loadBidsFromServer();
                } else if (requestAction == submitBidAction) {
                    buildSubmitPayload();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null result tells onPostExecute that the background step threw something its
                // helper did not catch.
                return null;
            }

            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (progressDialog != null) progressDialog.dismiss();
            // A load counts as failed when the task returned null or the reply was exactly empty.
            // Any other reply builds the group, even if parsing produced no bids.
            if (requestAction == loadBidsAction && (response == null || "".equals(bidsJson))) {
                AlertDialogHelper.showAlert(activity, "Alert", "Unable to load vendor bids. Please try again.", false);
            } else if (requestAction == loadBidsAction) {
                // One choice per vendor bid; picking one makes it the bid to approve.
                RadioGroup group = new RadioGroup(activity);
                for (int i = 0; i < bidList.size(); i++) {
                    final VendorBid bid = (VendorBid) bidList.get(i);
                    RadioButton choice = new RadioButton(activity);
                    // Each label reads vendor name, then "RPT" with the rate, then "Return" with
                    // the return rate, separated by slashes.
                    choice.setText(bid.getVendorName() + " / RPT " + bid.getRate() + " / Return " + bid.getReturnRate());
                    choice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every flag is cleared before this bid's flag is set, so at most one
                            // bid is selected, which is what validateBidForm looks for.
                            for (int j = 0; j < bidList.size(); j++) ((VendorBid) bidList.get(j)).setSelected(false);
                            bid.setSelected(true);
                            bidId = bid.getBidId();
                            loadId = bid.getLoadId();
                            vendorReferenceNo = bid.getVendorReferenceNo();
                            // Each setText fires that field's watcher, so vendor Hire, customer
                            // Hire and vendor return Hire are recomputed from these rates and the
                            // payload.
                            vendorRptInput.setText(bid.getRate());
                            customerRptInput.setText(bid.getRate());
                            vendorReturnRptInput.setText(bid.getReturnRate());
                        }
                    });
                    group.addView(choice);
                }
                vendorContainer.addView(group);
            } else if (requestAction == submitBidAction) {
                // The raw reply, or buildSubmitPayload's error text, is shown when it cannot be
                // read as JSON with a "Message" key.
                String message = submitPayload;
                try {
                    message = new JSONObject(submitPayload).getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialogHelper.showAlert(activity, "Alert", message, false);
            }
        }
    }

    /**
     * Written on the worker thread by buildSubmitPayload and read afterwards in onPostExecute. It
     * holds either the server reply or a fixed error message.
     */
    String submitPayload = "";

    /**
     * Runs on the task's worker thread. It builds the bid JSON from the form and stores the server
     * reply in submitPayload. If the request fails, the stack trace is printed and submitPayload
     * holds an error message.
     */
    private void buildSubmitPayload() {
        Bundle loadDetails = activity.getIntent().getExtras();

        loadDetails.getString("strLoadId");
        loadDetails.getString("strLoadEntryDate");
        loadDetails.getString("strCode");
        loadDetails.getString("strName");
        loadDetails.getString("strLoadDate");
        loadDetails.getString("strLoadDate");
        loadDetails.getString("strLoadFromCityName");
        loadDetails.getString("strLoadToCityName");
        loadDetails.getString("strLoadToCityCode");
        loadDetails.getString("strVehicleType_Name");
        loadDetails.getString("strLoadTyresDesc");
        loadDetails.getString("strLoadPayLoadDesc");
        loadDetails.getString("strFromCityNamestrFromStateCode");
        loadDetails.getString("strToCityNamestrToCityCode");
        loadDetails.getString("strVehicleType_NamestrTyresDescstrPayLoadDesc");

        // A fixed string goes out as Traffic_Executive.
        String bidPreparedBy = "00000";

        try {
            // Keys are filled from fields, the preferences and the selected bid. Each form field
            // is sent trimmed, and an empty field is sent as an empty string rather than left out.
            JSONObject descriptionObject = new JSONObject();
            descriptionObject.put("App_By", appByUser);
            descriptionObject.put("App_Remark", remarkInput.getText().toString().trim().equals("") ? "" : remarkInput.getText().toString().trim());
            descriptionObject.put("BidId", bidId);
            descriptionObject.put("Customer_Hire", customerHireInput.getText().toString().trim().equals("") ? "" : customerHireInput.getText().toString().trim());
            descriptionObject.put("Customer_RPT", customerRptInput.getText().toString().trim().equals("") ? "" : customerRptInput.getText().toString().trim());
            descriptionObject.put("Detention_Charge", detentionChargeInput.getText().toString().trim().equals("") ? "" : detentionChargeInput.getText().toString().trim());
            descriptionObject.put("DriverMobileNo", driverMobileInput.getText().toString().trim().equals("") ? "" : driverMobileInput.getText().toString().trim());
            descriptionObject.put("DriverName", driverNameInput.getText().toString().trim().equals("") ? "" : driverNameInput.getText().toString().trim());
            descriptionObject.put("ETA", etaView.getText().toString().trim().equals("") ? "" : etaView.getText().toString().trim());
            descriptionObject.put("LoadId", loadId);
            descriptionObject.put("Loading_Charge", loadingChargeInput.getText().toString().trim().equals("") ? "" : loadingChargeInput.getText().toString().trim());
            descriptionObject.put("Tokenno", tokenNo);
            descriptionObject.put("Traffic_Executive", bidPreparedBy);
            descriptionObject.put("UnLoading_Charge", unloadingChargeInput.getText().toString().trim().equals("") ? "" : unloadingChargeInput.getText().toString().trim());
            descriptionObject.put("VehicleNo", vehicleNoInput.getText().toString().trim().equals("") ? "" : vehicleNoInput.getText().toString().trim());
            descriptionObject.put("Vendor_Hire", vendorHireInput.getText().toString().trim().equals("") ? "" : vendorHireInput.getText().toString().trim());
            descriptionObject.put("Vendor_RPT", vendorRptInput.getText().toString().trim().equals("") ? "" : vendorRptInput.getText().toString().trim());
            descriptionObject.put("Vendor_Return_Hire", vendorReturnHireInput.getText().toString().trim().equals("") ? "" : vendorReturnHireInput.getText().toString().trim());
            descriptionObject.put("Vendor_Return_RPT", vendorReturnRptInput.getText().toString().trim().equals("") ? "" : vendorReturnRptInput.getText().toString().trim());
            // The session token is left out of the logged copy
            JSONObject loggedObject = new JSONObject(descriptionObject.toString());
            loggedObject.remove("Tokenno");
            Log.d("", "Obj.ToString message,: " + loggedObject.toString());
            LookupApi noticeApi = new LookupApi();
            // The reply from fetchStatus is stored as it is, and onPostExecute later tries to read
            // its Message field.
            submitPayload = noticeApi.fetchStatus(descriptionObject);
        } catch (Exception e) {
            e.printStackTrace();
            submitPayload = "Unable to submit bid. Please try again.";
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows an alert and usually
     * focuses the offending field. The order is: a bid is chosen, the required text fields are
     * filled, the mobile length is right, a reference number exists, the RPT caps hold, the linked
     * fields agree, and then the detention rule.
     */
    private boolean validateBidForm() {
        boolean isBidSelect = false;
        // The loop scans every bid, and any selected flag makes the form pass this step.
        for (int i = 0; i < bidList.size(); i++) {
            if (((VendorBid) bidList.get(i)).isSelected()) {
                isBidSelect = true;
            }
        }

        if (!isBidSelect) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please Select AtLeast 1 Vendor BID.!", false);
            return false;
        }
        if (vehicleNoInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert vehicle no.!", false);
            vehicleNoInput.requestFocus();
            return false;
        }
        if (driverNameInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Driver Name!", false);
            driverNameInput.requestFocus();
            return false;
        }
        if (driverMobileInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Driver Mob No!", false);
            driverMobileInput.requestFocus();
            return false;
        }
        // The trimmed mobile text must be exactly ten characters; whether those characters are
        // digits is not checked here.
        if (driverMobileInput.getText().toString().trim().length() != 10) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Driver Mob No!", false);
            driverMobileInput.requestFocus();
            return false;
        }
        if (remarkInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Remark!", false);
            remarkInput.requestFocus();
            return false;
        }
        if (vendorRptInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Vendor RPT!", false);
            vendorRptInput.requestFocus();
            return false;
        }
        if (vendorHireInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Vendor Hire..|!", false);
            vendorHireInput.requestFocus();
            return false;
        }
        if (customerRptInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert CustomerRPT.|!", false);
            customerRptInput.requestFocus();
            return false;
        }
        if (vendorHireInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Vendor Hire.|!", false);
            vendorHireInput.requestFocus();
            return false;
        }
        if (vendorReturnRptInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Vendor Return_RPT|!", false);
            vendorReturnRptInput.requestFocus();
            return false;
        }
        if (vendorReturnHireInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Vendor Return Hire|!", false);
            vendorReturnHireInput.requestFocus();
            return false;
        }
        if (loadingChargeInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Loading  Charge|!", false);
            loadingChargeInput.requestFocus();
            return false;
        }
        if (unloadingChargeInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert UnLoading  Charge|!", false);
            unloadingChargeInput.requestFocus();
            return false;
        }
        if (detentionChargeInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please Detention Charge  Charge|!", false);
            detentionChargeInput.requestFocus();
            return false;
        }
        if (etaView.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please insert Estimated ArrivalDate|!", false);
            etaView.requestFocus();
            return false;
        }
        // This value comes only from the chosen bid's VendorCode_ReferenceNO, so a bid without one
        // cannot be submitted.
        if (vendorReferenceNo.equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Vendor ReferenceNO not Exists Please Update this..!", false);
            return false;
        }
        // The comparison is strict, so 20000 itself is accepted and 20000.5 is rejected.
        if (Float.parseFloat(vendorRptInput.getText().toString().trim()) > 20000) {
            AlertDialogHelper.showAlert(activity, "Alert", "Vendor RPT can not be Greater Than 20000..!", false);
            vendorRptInput.requestFocus();
            return false;
        }
        if (Float.parseFloat(customerRptInput.getText().toString().trim()) > 20000) {
            AlertDialogHelper.showAlert(activity, "Alert", "Customer RPT can not be Greater Than 20000..!", false);
            customerRptInput.requestFocus();
            return false;
        }
        if (!vehicleNoInput.getText().toString().trim().equals("")) {
            if (driverNameInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Driver Name.!", false);
                driverNameInput.requestFocus();
                return false;
            }
            if (driverMobileInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Driver MobileNo.!", false);
                driverMobileInput.requestFocus();
                return false;
            }
        }
        if (!driverNameInput.getText().toString().trim().equals("")) {
            if (vehicleNoInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert VehicleNo.!", false);
                vehicleNoInput.requestFocus();
                return false;
            }
            if (driverMobileInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Driver MobileNo.!", false);
                driverMobileInput.requestFocus();
                return false;
            }
        }
        if (!driverMobileInput.getText().toString().trim().equals("")) {
            if (vehicleNoInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert VehicleNo.!", false);
                vehicleNoInput.requestFocus();
                return false;
            }
            if (driverNameInput.getText().toString().trim().equals("")) {

                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Driver Name.!", false);
                driverNameInput.requestFocus();
                return false;
            }
        }

        // Any positive detention charge, such as 0.5, requires a vehicle number; a charge of 0
        // passes this rule.
        if (Float.parseFloat(detentionChargeInput.getText().toString().trim()) > 0) {
            if (vehicleNoInput.getText().toString().trim().equals("")) {
                AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Vehicle No if you Enter Detention Charge.!", false);
                vehicleNoInput.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * The action is stored in a field because the task reads it there and not from execute's
     * arguments. A new task is built each time because an AsyncTask instance can be executed only
     * once.
     */
    private void startAction(int actionType) {
        requestAction = actionType;
        new BidSubmitTask().execute();
    }

    private void loadBidsFromServer() {
        financialYearRange = null;
        String fy = getFinancialYear();
        String[] parts = fy.split("-");
        String fyStart = parts[0];
        fy = fyStart.replace("/", "");

        LookupApi noticeApi = new LookupApi();
        Bundle loadDetails = activity.getIntent().getExtras();

        // The request carries the load id from the intent extras and the stored token, and the
        // reply goes to bidsJson.
        try {
            JSONObject descriptionObject = new JSONObject();
            descriptionObject.put("LoadId", loadDetails.getString("strLoadId"));
            descriptionObject.put("Tokenno", tokenNo);
            bidsJson = noticeApi.fetchBranches(descriptionObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bidList ends up as the new list from parseVendorBids. If the reply cannot be parsed,
        // that list is empty or holds only the records read before the error.
        bidList.clear();
        bidList = parseVendorBids(bidsJson);
    }

    /**
     * The user code and token are read from the application preferences, with null as the default,
     * before the load starts, because the load request sends tokenNo.
     */
    private void initBidScreen() {
        financialYearRange = null;
        pendingLoadKey = null;

        appByUser = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.USER_CODE, null);
        tokenNo = ApplicationClass.getInstance().getPreferences().getString("OK", null);
        cachedSelection = null;

        startAction(loadBidsAction);
    }

    /**
     * The reply must be a JSON object with a "GetBidListOfLoadResult" array. Each element's nine
     * string fields are copied into a VendorBid. A missing key or bad JSON raises JSONException,
     * which ends parsing and returns the bids collected up to that point. A null or missing array
     * gives an empty list.
     */
    private ArrayList parseVendorBids(String json) {
        ArrayList results = new ArrayList();
        try {
            JSONObject jObj = new JSONObject(json);
            if (!jObj.isNull("GetBidListOfLoadResult")) {
                results.clear();
                JSONArray records = jObj.getJSONArray("GetBidListOfLoadResult");

                if (records.length() > 0) {
                    Log.d("", "jsonArray.length() :: " + records.length());

                    for (int idx = 0; idx < records.length(); idx++) {
                        JSONObject record = (JSONObject) records.get(idx);
                        Log.d("", "detailsObject :: " + record);

                        VendorBid bid = new VendorBid();
                        bid.setBidId(record.getString("BidId"));
                        bid.setEntryDate(record.getString("EntryDate"));
                        bid.setLoadId(record.getString("LoadId"));
                        bid.setMobileNo(record.getString("MobileNo"));
                        bid.setRate(record.getString("Rate"));
                        bid.setRemark(record.getString("Remark"));
                        bid.setReturnRate(record.getString("Return_Rate"));
                        bid.setVendorReferenceNo(record.getString("VendorCode_ReferenceNO"));
                        bid.setVendorName(record.getString("VendorName"));
                        results.add(bid);
                    }
                }
            } else {
                Log.d("", "Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + results.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * The year is split at April, and Calendar.MONTH is zero-based, hence the +1. In year Y, a
     * month from April onward gives "Y-(Y+1)", while January to March gives "(Y-1)-Y".
     */
    private String getFinancialYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        System.out.println("Financial month : " + month);

        String financialYear;
        if (month > 3) {
            financialYear = year + "-" + (year + 1);
        } else financialYear = (year - 1) + "-" + year;

        return financialYear;
    }

}
