/*
 * Builds a bid entry screen for one load. The load details come from the host activity's intent
 * extras. A vendor list is fetched in the background to feed an auto-complete field, and a bid is
 * posted once the submit button's checks pass. Both network calls go through one AsyncTask
 * subclass, which picks its work from the shared currentRequest field that startTask sets just
 * before it executes. Four text watchers keep rate and amount, and return rate and return amount,
 * in step by multiplying or dividing by the vehicle payload extra, and two boolean flags stop each
 * pair from re-triggering itself.
 */
package app.bid;

import app.api.LookupApi;
import app.api.NetworkUtils;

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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.dialogs.AlertDialogHelper;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.BidCalculationActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BidCalculationFragment extends Fragment {


    /**
     * Set in setupViews from getActivity(). It supplies the intent extras and is the context for
     * the dialogs, toasts and the suggestion adapter.
     */
    public BidCalculationActivity activity;
    View rootView;
    private String savedValue;
    private String token;
    private String selectedVendor;
    private String location;
    private String selectedStatus;
    private EditText amountInput;
    private EditText rateInput;
    private EditText returnRateInput;
    private EditText returnAmountInput;
    private EditText remarkInput;
    private Button saveButton;

    AutoCompleteTextView vendorInput;

    TextView nameView;
    TextView codeView;
    TextView loadIdView;
    TextView dateView;
    TextView fromCityView;
    TextView toCityView;
    TextView vehicleTypeView;

    /**
     * Guard shared by the rate and amount watchers. While one of them writes the other field, the
     * other's watcher sees true and does nothing, so the two never call each other in a loop.
     */
    public boolean updatingAmount = false;
    /**
     * The same guard for the return rate and return amount pair, independent of updatingAmount.
     */
    public boolean updatingReturn = false;
    /**
     * Holds vendorRequest or bidRequest for the task in flight. SubmitBidTask reads it when it
     * runs and again in onPostExecute, so it reflects the request that was started last.
     */
    private int currentRequest = -1;
    private int vendorRequest = 1;
    private int bidRequest = 2;

    /**
     * Maps the vendor names shown in the drop-down to their codes. Insertion order is kept, so the
     * suggestions follow the order in which the lookup returned them.
     */
    private LinkedHashMap vendorCodes = new LinkedHashMap();
    /**
     * Null until loadVendors runs; after that it holds "Location" followed by each key of
     * vendorCodes.
     */
    private ArrayList vendorNames = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bid_calculation, container, false);
        //load form
        setupViews();

        return rootView;
    }

    /**
     * selectedCode is set by validateInput to the code found for the typed vendor. responseText
     * holds the raw reply of the last bid submission, and onPostExecute shows it.
     */
    private String selectedCode = "";
    private String responseText = "";

    private void submitBid() {

        // The load id comes from the host activity's intent extras, the same bundle that fills the
        // header views.
        Bundle bundle = activity.getIntent().getExtras();

        try {
            JSONObject obj = new JSONObject();

            // The vendor is looked up by its trimmed text. A name that is not in vendorCodes gives
            // null here.
            obj.put("Code", vendorCodes.get(vendorInput.getText().toString().trim()));
            obj.put("Flag", "InsertBid");
            obj.put("LoadId", bundle.getString("strLoadId"));
            obj.put("Rate", rateInput.getText().toString().trim());
            obj.put("Remark", remarkInput.getText().toString().trim());
            obj.put("Return_Rate", returnRateInput.getText().toString().trim());

            // logged before the token is added
            Log.d("", "Obj.ToString message," + ": " + obj.toString());
            // Every request carries the token read from preferences as Tokenno.
            obj.put("Tokenno", token);

            // Runs on the background thread, called from doInBackground. If any step above throws,
            // the exception is printed and responseText keeps its previous value, which
            // onPostExecute then shows.
            responseText = new LookupApi().fetchTracking(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the checks in this order: vendor, rate present, rate numeric, rate at most 20000,
     * remark. The first failing check shows an alert, moves focus to its field and returns false,
     * so later fields are not checked.
     */
    private boolean validateInput() {
        // The lookup uses the raw, untrimmed text, so the name must match a vendorCodes key
        // exactly.
        String accCode = (String) vendorCodes.get(vendorInput.getText().toString());
        selectedCode = accCode;

        // Only a code of exactly five characters passes. A typed name that matches no key gives
        // null and is rejected.
        if (accCode == null || accCode == "" || accCode.length() != 5) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please Select vendor !", false);
            // The unmatched text is cleared so the user picks again from the suggestions.
            vendorInput.setText("");
            vendorInput.requestFocus();
            return false;
        }

        if (rateInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Rate !", false);
            rateInput.setText("");
            rateInput.requestFocus();
            return false;
        }

        // 20000 itself passes. Text that is not a number, such as a lone ".", is treated as no
        // rate.
        float rateValue;
        try {
            rateValue = Float.parseFloat(rateInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Rate !", false);
            rateInput.requestFocus();
            return false;
        }
        // For example, 20000.5 and 25000 are both rejected.
        if (rateValue > 20000) {

            AlertDialogHelper.showAlert(activity, "Alert", "RPT can not be Greater Than 20000..!", false);
            rateInput.requestFocus();

            return false;
        }

        if (remarkInput.getText().toString().trim().equals("")) {
            AlertDialogHelper.showAlert(activity, "Alert", "Please Insert Remark !", false);
            remarkInput.setText("");
            remarkInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The request code is stored before executing so that the new task's background and
     * post-execute steps know which work to do. Each call creates a fresh task, because an
     * AsyncTask instance can execute only once.
     */
    private void startTask(int request){
        currentRequest = request;
        new SubmitBidTask().execute();
    }

    /**
     * The work itself is done by the fragment's loadVendors or submitBid. These store their
     * results in fragment fields rather than returning them.
     */
    public class SubmitBidTask extends AsyncTask<Context, Void, String>{

        private ProgressDialog progressDialog;
        ArrayList items = new ArrayList();

        /**
         * Always returns an empty string. An exception from the chosen step is swallowed, leaving
         * the fragment fields as they were.
         */
        protected String doInBackground(Context... params) {
            try{
                if(currentRequest == vendorRequest)
                    loadVendors();
                else if(currentRequest == bidRequest)
                    submitBid();
            }
            catch (Exception ex){

            }
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is null when onPreExecute found no connection, hence the check.
            if (progressDialog != null) progressDialog.dismiss();
            if (currentRequest == vendorRequest) {
                // The vendor names become the suggestions of the vendor field.
                vendorInput.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, vendorNames));
                // A threshold of 1 shows suggestions after the first typed character.
                vendorInput.setThreshold(1);
            } else if (currentRequest == bidRequest) {
                String message = responseText;
                try {
                    // When the reply is JSON with a Message field, that text is shown; otherwise
                    // message keeps the raw reply.
                    message = new JSONObject(responseText).getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialogHelper.showAlert(activity, "Alert", message, false);
            }
        }

        // Shows a progress dialog while online
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection only a toast is shown. The task still goes on to doInBackground,
            // and progressDialog stays null.
            if (!NetworkUtils.isOnline(activity)) {
                Toast.makeText(activity, "Internet not Connected", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    //Loading Vendors
    private void loadVendors(){
        location = null;

        LookupApi lookupApi = new LookupApi();

        try{
            JSONObject obj = new JSONObject();

            obj.put("Tokenno", token);
            // putAll adds to the existing map, so a later load overwrites the names already
            // present and keeps the rest. On failure the map is left unchanged.
            vendorCodes.putAll(lookupApi.fetchVendors(obj));
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // The list is rebuilt on each load. "Location" always comes first, then each vendor name
        // in map order, so if no vendors were fetched the list holds only "Location".
        vendorNames = new ArrayList();
        vendorNames.add("Location");

        Iterator entries = vendorCodes.entrySet().iterator();
        while(entries.hasNext()){
            Map.Entry thisEntry = (Map.Entry) entries.next();
            vendorNames.add((String) thisEntry.getKey());
        }
    }

    private void setupViews() {
        // The cast requires this fragment to be hosted by BidCalculationActivity.
        activity = (BidCalculationActivity) getActivity();

        Bundle bundle = activity.getIntent().getExtras();

        amountInput = rootView.findViewById(R.id.amount_edittext);
        rateInput = rootView.findViewById(R.id.rate_edittext);

        location = null;
        selectedStatus = null;
        savedValue = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.SAVED_VALUE, null);
        token = ApplicationClass.getInstance().getPreferences().getString("OK", null);

        selectedVendor = null;
        // The vendor load starts before vendorInput is looked up below. That works because
        // onPostExecute runs later on the main thread, after this method has returned and
        // vendorInput has been set.
        startTask(vendorRequest);

        returnRateInput = rootView.findViewById(R.id.return_rate_edittext);
        returnAmountInput = rootView.findViewById(R.id.return_amount_edittext);

        vendorInput = rootView.findViewById(R.id.vendor_edittext);
        remarkInput = rootView.findViewById(R.id.remark_edittext);
        nameView = rootView.findViewById(R.id.tvName);
        codeView = rootView.findViewById(R.id.tvCode);
        loadIdView = rootView.findViewById(R.id.tvLoadId);
        dateView = rootView.findViewById(R.id.tvLoadDate);
        fromCityView = rootView.findViewById(R.id.tvFromCity);
        toCityView = rootView.findViewById(R.id.tvToCity);
        vehicleTypeView = rootView.findViewById(R.id.tvVehicleType);
        saveButton = rootView.findViewById(R.id.submit_button);

        // A click submits only when validateInput passes, and the submission then runs in the
        // background through startTask.
        saveButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              //Check and save data
                                              if(validateInput())
                                                  startTask(bidRequest);
                                          }
                                      }
        );

        // The header views are filled from the intent extras under the keys named here.
        nameView.setText(bundle.getString("strName"));

        loadIdView.setText(bundle.getString("strLoadId"));
        dateView.setText(bundle.getString("strLoadDate"));
        fromCityView.setText(bundle.getString("strFromCityNamestrFromStateCode"));
        toCityView.setText(bundle.getString("strToCityNamestrToCityCode"));
        vehicleTypeView.setText(bundle.getString("strVehicleType_NamestrTyresDescstrPayLoadDesc"));
        String strBilty = bundle.getString("strLoadId");
        String strTransporterCode = bundle.getString("strLoadEntryDate");
        String strTransporterName = bundle.getString("strCode");
        String strMobileNo = bundle.getString("strName");
        String strLoadDate = bundle.getString("strLoadDate");
        String strLoadEntryDate = bundle.getString("strLoadDate");
        String strFromCity = bundle.getString("strLoadFromCityName");
        String strToCity = bundle.getString("strLoadToCityName");
        String strToCityCode = bundle.getString("strLoadToCityCode");
        String strVehicleType = bundle.getString("strVehicleType_Name");
        String strTyre = bundle.getString("strLoadTyresDesc");
        String strPayLoad = bundle.getString("strLoadPayLoadDesc");
        String strFromCityNamestrFromStateCode = bundle.getString("strFromCityNamestrFromStateCode");
        String strToCityNamestrToCityCode = bundle.getString("strToCityNamestrToCityCode");
        String strVehicleTyreDescPayloadDesc = bundle.getString("strVehicleType_NamestrTyresDescstrPayLoadDesc");

        rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate = s.toString().trim();
                // The payload extra is reread on every edit and is the factor that links rate and
                // amount.
                String payLoad = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!updatingAmount) {
                    updatingAmount = true;

                    if (rate.length() > 0) {
                        try {
                            // The amount is the rate times the payload, truncated to a whole
                            // number. Rate 1500 with payload 9 gives 13500, and rate 10.5 with
                            // payload 3 gives 31.5, shown as 31. Text that does not parse clears
                            // the amount.
                            Float amount = Float.parseFloat(rateInput.getText().toString()) * Float.parseFloat(payLoad);
                            amountInput.setText(String.valueOf(amount.intValue()));
                        } catch (NumberFormatException e) {
                            amountInput.setText("");
                        }
                        // Moves the cursor to the end of the rewritten text.
                        amountInput.setSelection(amountInput.length());
                    } else {
                        amountInput.setText("");
                        amountInput.setSelection(amountInput.length());
                    }
                    updatingAmount = false;
                }
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString().trim();
                String payLoad = activity.getIntent().getExtras().getString("strVehiclePayLoad");

                if (!updatingAmount) {
                    updatingAmount = true;

                    if (amount.length() > 0) {
                        try {
                            // The rate is the amount divided by the payload, truncated. Amount
                            // 1000 with payload 3 gives 333.33, shown as 333. Because the flag is
                            // still set, the rate watcher does not recompute the amount from 333.
                            Float rate = Float.parseFloat(amountInput.getText().toString()) / Float.parseFloat(payLoad);
                            rateInput.setText(String.valueOf(rate.intValue()));
                        } catch (NumberFormatException e) {
                            rateInput.setText("");
                        }
                        rateInput.setSelection(rateInput.length());
                    } else {
                        rateInput.setText("");
                        rateInput.setSelection(rateInput.length());
                    }
                    updatingAmount = false;
                }
            }
        });

        returnRateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate = s.toString().trim();
                String payLoad = activity.getIntent().getExtras().getString("strVehiclePayLoad");
                if (!updatingReturn) {
                    updatingReturn = true;
                    if (rate.length() > 0) {
                        try {
                            // The same rule as the main rate applies: return rate times payload,
                            // truncated. For example, 1200 times 9 gives 10800.
                            Float amount = Float.parseFloat(returnRateInput.getText().toString()) * Float.parseFloat(payLoad);
                            returnAmountInput.setText(String.valueOf(amount.intValue()));
                        } catch (NumberFormatException e) {
                            returnAmountInput.setText("");
                        }
                        returnAmountInput.setSelection(returnAmountInput.length());
                    } else {
                        returnAmountInput.setText("");
                        returnAmountInput.setSelection(returnAmountInput.length());
                    }
                    updatingReturn = false;
                }
            }
        });

        returnAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString().trim();
                String payLoad = activity.getIntent().getExtras().getString("strVehiclePayLoad");
                // This pair is guarded by updatingReturn, so editing the return fields never
                // changes the main rate or amount.
                if (!updatingReturn) {
                    updatingReturn = true;
                    if (amount.length() > 0) {
                        try {
                            // The return amount divided by the payload, truncated. With payload 3,
                            // a return amount of 1000 gives a return rate of 333.
                            Float rate = Float.parseFloat(returnAmountInput.getText().toString()) / Float.parseFloat(payLoad);
                            returnRateInput.setText(String.valueOf(rate.intValue()));
                        } catch (NumberFormatException e) {
                            returnRateInput.setText("");
                        }
                        returnRateInput.setSelection(returnRateInput.length());
                    } else {
                        returnRateInput.setText("");
                        returnRateInput.setSelection(returnRateInput.length());
                    }
                    updatingReturn = false;
                }
            }
        });
    }
}
