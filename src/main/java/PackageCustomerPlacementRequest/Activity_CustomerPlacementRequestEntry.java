/*
 * Collects the rest of a customer's FTL placement request and sends it. onCreate reads intent
 * extras and preferences, shows the customer header, wires the buttons and starts an EntryTask in
 * lookup mode. That task fills destinationMap and ftlTypeMap (name shown to code sent) from
 * LookupApi, and showLookups builds the destination autocomplete and FTL spinner from their keys.
 * Send runs isFormValid, then the task in submit mode. onPreExecute builds the JSON, the
 * background step posts it for validation and, only if accepted, for entry, and showSubmitResult
 * reports the outcome. loadMode, set by startTask, tells each task callback which branch to run.
 */
package PackageCustomerPlacementRequest;

import app.api.LookupApi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import preferences.PrefKeys;

/**
 * FTL placement request of one customer, opened from VehicalPlacementRequestActivity with the
 * customer, docket date, pay basis and service mode chosen there. The user adds the destination,
 * FTL type, number of vehicles and a remark. Send first asks the service to validate the request
 * (CustomerPlacementRequestFTLValidationCheck) and, when it passes, enters it
 * (CustomerPlacementRequestFTLENTRY). Both answer {"Status", "Message"}; a Status of "False" is a
 * refusal and its Message is shown.
 */
public class Activity_CustomerPlacementRequestEntry extends Activity {

    /**
     * -1 until the first task starts. The non-cancelable progress dialog stops the user from
     * starting a second task while one runs, which would overwrite the mode the first one reads.
     */
    private int loadMode = -1;
    private int modeLoadLookups = 1;
    private int modeSubmit = 2;

    private String customerCode;
    private String customerName;
    private String docketDate;
    private String payBasis;
    private String serviceMode;
    private String payBasisName;
    private String branchCode;
    private String entryBy;
    /**
     * Sent as Tokenno in both the lookup and the submit requests.
     */
    private String tokenNo = "ok";

    private AutoCompleteTextView destinationInput;
    private Spinner ftlTypeSpinner;
    private EditText vehicleCountInput;
    private EditText remarkInput;
    private Button sendButton;

    /**
     * Filled on the background thread and read on the main thread after onPostExecute. Lookups are
     * added with putAll and never cleared, so a retry merges with whatever earlier attempts
     * stored.
     */
    private LinkedHashMap destinationMap = new LinkedHashMap();
    private LinkedHashMap ftlTypeMap = new LinkedHashMap();
    /**
     * Key lists given to the adapters; showLookups rebuilds them on each load.
     */
    private ArrayList destinationNames = new ArrayList();
    private ArrayList ftlTypeNames = new ArrayList();

    /**
     * Raw answers of the last submit. Each submit resets them to null, so a failed call reaches
     * showSubmitResult as null.
     */
    private String validationJson;
    private String entryJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_placement_request_entry);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing extra is null. The header then shows the text null, and JSONObject.put with a
        // null value leaves that key out of the request.
        customerCode = getIntent().getStringExtra("str_CustomerCode");
        customerName = getIntent().getStringExtra("str_CustomerName");
        docketDate = getIntent().getStringExtra("strDocketDate");
        payBasis = getIntent().getStringExtra("strPayBasis");
        serviceMode = getIntent().getStringExtra("strServiceMode");
        payBasisName = getIntent().getStringExtra("strPayBasisNameValue");
        // Currbrcd defaults to empty so the trim in the lookup request cannot hit null;
        // EMPLOYEE_CODE defaults to null.
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", "");
        entryBy = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        ((TextView) findViewById(R.id.placement_entry_customer)).setText(customerCode + " : " + customerName);
        ((TextView) findViewById(R.id.placement_entry_date)).setText(docketDate);
        ((TextView) findViewById(R.id.placement_entry_paybasis)).setText(payBasisName);

        destinationInput = (AutoCompleteTextView) findViewById(R.id.placement_entry_destination);
        ftlTypeSpinner = (Spinner) findViewById(R.id.placement_entry_ftltype);
        vehicleCountInput = (EditText) findViewById(R.id.placement_entry_vehicles);
        remarkInput = (EditText) findViewById(R.id.placement_entry_remark);
        sendButton = (Button) findViewById(R.id.placement_entry_send);

        findViewById(R.id.placement_entry_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    startTask(modeSubmit);
                }
            }
        });

        // Lookups start at once, so the form is usable only after the first task finishes.
        startTask(modeLoadLookups);
    }

    /**
     * Only the first failure is reported.
     */
    private boolean isFormValid() {
        // The typed destination must equal a map key after trimming. Free text that is not an
        // offered name fails here, even if it differs only in letter case.
        if (destinationMap.get(destinationInput.getText().toString().trim()) == null) {
            destinationInput.setError("Fill Destination");
            destinationInput.requestFocus();
            return false;
        }
        // The placeholder "FTL Type" at position 0 fails this check unless ftlTypeMap holds that
        // name. The empty-string fallback covers a spinner with nothing selected.
        if (ftlTypeMap.get(ftlTypeSpinner.getSelectedItem() == null ? "" : ftlTypeSpinner.getSelectedItem().toString()) == null) {
            Toast.makeText(this, "Select FTL Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only emptiness is checked; the count is sent as trimmed text and never parsed as a
        // number.
        if (vehicleCountInput.getText().toString().trim().length() == 0) {
            vehicleCountInput.setError("Fill No. of Vehicle");
            vehicleCountInput.requestFocus();
            return false;
        }
        if (remarkInput.getText().toString().trim().length() == 0) {
            remarkInput.setError("Fill Remark");
            remarkInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The mode is stored before execute, because onPreExecute runs inside execute on this thread
     * and must already see it.
     */
    private void startTask(int mode) {
        loadMode = mode;
        new EntryTask().execute();
    }

    public class EntryTask extends AsyncTask<Context, String, String> {
        private ProgressDialog progressDialog;
        private JSONObject request;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadMode == modeSubmit) {
                // The views are read here, on the main thread.
                request = buildRequest();
            }
            progressDialog = new ProgressDialog(Activity_CustomerPlacementRequestEntry.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            LookupApi api = new LookupApi();
            try {
                if (loadMode == modeLoadLookups) {
                    JSONObject data = new JSONObject();
                    // branchCode is trimmed here but sent untrimmed by buildRequest.
                    data.put("BranchCode", branchCode.trim());
                    data.put("CustomerCode", customerCode);
                    data.put("DocketDate", docketDate);
                    data.put("Paybasis", payBasis);
                    data.put("Tokenno", tokenNo);
                    // Both lookups send the same object. An exception in the first skips the
                    // second, and the catch keeps whatever was stored, which showLookups then
                    // reports as a failed load.
                    destinationMap.putAll(api.fetchDestinations(data));
                    ftlTypeMap.putAll(api.fetchFtlTypes(data));
                } else if (loadMode == modeSubmit) {
                    validationJson = null;
                    entryJson = null;
                    // entryJson is requested only when this answer parses and is accepted. A parse
                    // error jumps to the catch and leaves entryJson null.
                    validationJson = api.fetchInvoice(request);
                    if (validationJson != null && isAccepted(new JSONObject(validationJson))) {
                        entryJson = api.fetchResult(request);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused; outcomes travel through the fields.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any alert or toast appears.
            progressDialog.dismiss();
            if (loadMode == modeLoadLookups) {
                showLookups();
            } else if (loadMode == modeSubmit) {
                showSubmitResult();
            }
        }
    }

    /**
     * Runs only after isFormValid passed, so both map lookups find codes and getSelectedItem is
     * not null.
     */
    private JSONObject buildRequest() {
        JSONObject data = new JSONObject();
        try {
            data.put("CustomerCode", customerCode);
            data.put("DocketDate", docketDate);
            data.put("Paybasis", payBasis);
            data.put("ServiceMode", serviceMode);
            data.put("BranchCode", branchCode);
            data.put("DstnCode", destinationMap.get(destinationInput.getText().toString().trim()));
            data.put("FTLType", ftlTypeMap.get(ftlTypeSpinner.getSelectedItem().toString()));
            data.put("Vehiclenos", vehicleCountInput.getText().toString().trim());
            data.put("Remarks", remarkInput.getText().toString().trim());
            data.put("EntryBy", entryBy);
            data.put("Tokenno", tokenNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Any Status except False counts as accepted, in any letter case; a missing Status counts as
     * refused. {"Status":"True"} and {"Status":"OK"} pass, while {"Status":"false"} and {} do not.
     */
    private static boolean isAccepted(JSONObject response) {
        return !response.optString("Status", "False").equalsIgnoreCase("False");
    }

    private void showLookups() {
        destinationNames.clear();
        for (Object o : destinationMap.entrySet()) {
            destinationNames.add(((Map.Entry) o).getKey());
        }
        ftlTypeNames.clear();
        // The placeholder goes first, so the spinner starts on an entry isFormValid rejects.
        ftlTypeNames.add("FTL Type");
        for (Object o : ftlTypeMap.entrySet()) {
            ftlTypeNames.add(((Map.Entry) o).getKey());
        }
        // Suggestions appear after one typed character.
        destinationInput.setThreshold(1);
        destinationInput.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, destinationNames));
        ArrayAdapter ftlAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ftlTypeNames);
        ftlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ftlTypeSpinner.setAdapter(ftlAdapter);
        // Either list coming back empty brings up Retry, even if the other loaded. Cancel leaves
        // the form as it is, and isFormValid then blocks Send.
        if (destinationMap.isEmpty() || ftlTypeMap.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("Could not load Destination and FTL Type lists.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    startTask(modeLoadLookups);
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
    }

    private void showSubmitResult() {
        // null means the validation call failed or threw before answering.
        if (validationJson == null) {
            Toast.makeText(this, "Connection error", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject validation = new JSONObject(validationJson);
            if (!isAccepted(validation)) {
                // A refusal passes entered=false, so OK leaves the form open for edits.
                showMessage(validation.optString("Message"), false);
                return;
            }
            // Validation passed but the entry call returned nothing.
            if (entryJson == null) {
                Toast.makeText(this, "Connection error", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject entry = new JSONObject(entryJson);
            // The entry's own Status decides whether OK closes the screen.
            showMessage(entry.optString("Message"), isAccepted(entry));
        } catch (Exception e) {
            // Malformed JSON ends here with no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * After an accepted entry, OK closes this screen.
     */
    private void showMessage(String message, final boolean entered) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (entered) {
                    finish();
                }
            }
        });
        builder.show();
    }
}
