/*
 * Builds and sends a customer quotation: the screen loads lookup lists from QuotationApi, lets the
 * user pick a customer and a state, adds rate lines one at a time, then posts the whole quotation
 * to the server. All network work goes through runRequest, which sets currentRequest and starts a
 * QuotationTask. That task picks the loader or submitter on a background thread, then picks the
 * matching view update on the UI thread, using that same field. The loaders fill shared maps and
 * lists that later lookups, validation and submit read. Each Add click appends one value to
 * several parallel lists plus one display row, and submit walks those lists by a shared index.
 */
package AlviDor.Package_Send_Quotation;

import model.CustomerDetails;

import app.api.QuotationApi;
import app.logging.EmailValidator;

import app.quotation.RateListAdapter;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;

import preferences.PrefKeys;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Send_Quotation extends AppCompatActivity {
    /**
     * Which background job the next QuotationTask runs; it is -1 until runRequest is first called.
     * The task reads it both in the background and on the UI thread, so it must keep its value
     * from a task's start until that task's onPostExecute.
     */
    private int currentRequest = -1;
    /**
     * This is static, so every instance of this activity shares it. validateCustomer and
     * validateItem both overwrite and return it, so it holds only the result of the latest check.
     */
    public static boolean formValid;
    /**
     * Request ids, set in the constructor to 1 through 7. QuotationTask compares them with
     * currentRequest to choose both the work to run and the view update that follows.
     */
    private int loadRequest;
    private int customerRequest;
    private int cityRequest;
    private int fromRequest;
    private int diplomatRequest;
    private int payloadRequest;
    private int submitRequest;
    private TextView titleView;
    private Button actionButton;
    private ImageView addButton;
    private Button sendButton;
    private Spinner customerTypeSpinner;
    private Spinner stateSpinner;
    private Spinner citySpinner;
    private AutoCompleteTextView customerNameInput;
    private AutoCompleteTextView fromInput;
    private AutoCompleteTextView toInput;
    private AutoCompleteTextView vehiclePayloadInput;
    private Spinner serviceTypeSpinner;
    private Spinner rateTypeSpinner;
    private Spinner vehicleTypeSpinner;
    private Spinner diplomatSpinner;
    private EditText addressInput;
    private EditText pinCodeInput;
    private EditText contactPersonInput;
    private EditText designationInput;
    private EditText mobileInput;
    private EditText emailInput;
    private EditText validFromInput;
    private EditText validUpToInput;
    private EditText paymentDaysInput;
    private EditText chargeInput;
    private EditText rateInput;
    private EditText sizeInput;
    private EditText remarksInput;
    private LinearLayout formLayout;
    private LinearLayout diplomatLayout;
    private ListView quotationList;
    private int year;
    private int month;
    private int day;
    private String employeeCode;
    /**
     * Label-to-code tables. The key is the exact text shown in a spinner or autocomplete field,
     * and the value is the code sent to the server. A lookup with text that was not picked or
     * typed exactly returns null.
     */
    private HashMap customerTypeCodes;
    private HashMap stateCodes;
    private HashMap serviceTypeCodes;
    private HashMap unitCodes;
    private HashMap rateCategoryCodes;
    private HashMap fromLocationCodes;
    private HashMap diplomatCodes;
    private HashMap customerCodes;
    /**
     * Display lists bound to adapters once loading is done. Each begins with a placeholder label
     * that has no code in the matching map.
     */
    private ArrayList customerNames;
    private ArrayList cityNames;
    private HashMap cityCodes;
    private ArrayList fromNames;
    private ArrayList diplomatNames;
    /**
     * Parallel lists that grow by one element per successful Add click. Index i in each list holds
     * one part of the i-th rate line, and submitQuotation reads them all by that index.
     */
    private ArrayList serviceTypeValues;
    private ArrayList fromCodes;
    private ArrayList rates;
    private ArrayList sizes;
    private ArrayList rateTypeValues;
    private ArrayList diplomatValues;
    private ArrayList toCodes;
    private ArrayList pendingList;
    private String customerType;
    private String customerCode;
    private String stateCode;
    private String selectedCustomerName;
    private RateListAdapter quotationAdapter;
    private CustomerDetails customerDetails;
    /**
     * Raw server reply from submitQuotation, parsed in QuotationTask.handleResult. It stays as it
     * was if the call throws.
     */
    private String responseJson;
    /**
     * Display rows for the list view, one LinkedHashMap per added item, kept in step with the
     * parallel code lists. While this list is empty, Send shows an alert instead of submitting.
     */
    private ArrayList entries;
    /**
     * Vehicle payload label-to-id map. Unlike the other server maps, it is never cleared before a
     * reload, so entries add up across loads and later values replace equal keys.
     */
    private HashMap vehiclePayloadCodes;
    private ArrayList vehiclePayloadNames;
    private ArrayList vehiclePayloadIds;

    /**
     * Assigns the request ids and the empty maps. The four name lists start as null and are
     * created in initViews before any request can fill them.
     */
    public Activity_Send_Quotation() {
        loadRequest = 1;
        customerRequest = 2;
        cityRequest = 3;
        fromRequest = 4;
        diplomatRequest = 5;
        payloadRequest = 6;
        submitRequest = 7;
        employeeCode = "";
        customerTypeCodes = new HashMap();
        stateCodes = new HashMap();
        serviceTypeCodes = new HashMap();
        unitCodes = new HashMap();
        rateCategoryCodes = new HashMap();
        fromLocationCodes = new HashMap();
        diplomatCodes = new HashMap();
        customerCodes = new HashMap();
        customerNames = null;
        cityNames = null;
        cityCodes = new HashMap();
        fromNames = null;
        diplomatNames = null;
        serviceTypeValues = new ArrayList();
        fromCodes = new ArrayList();
        rates = new ArrayList();
        sizes = new ArrayList();
        rateTypeValues = new ArrayList();
        diplomatValues = new ArrayList();
        toCodes = new ArrayList();
        pendingList = new ArrayList();
        entries = new ArrayList();
        vehiclePayloadCodes = new HashMap();
        vehiclePayloadNames = new ArrayList();
        vehiclePayloadIds = new ArrayList();
        responseJson = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_quotation);

        initViews();
        // Starts the background load of customers, locations, diplomats and payloads. The call
        // returns at once, so the two selections below run before any data arrives.
        runRequest(loadRequest);
        // These positions index whatever entries the two spinners already hold. The Add handler
        // later resets both spinners to position 0.
        serviceTypeSpinner.setSelection(1);
        rateTypeSpinner.setSelection(2);
    }

    /**
     * Binds every view, fills the fixed code tables, sets the default validity dates and wires
     * every listener. It only reads views that setContentView has already inflated, so it must run
     * after that call.
     */
    private void initViews() {
        //<editor-fold desc="initialization">
        employeeCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.employeeCodeKey, null);
        titleView = this.findViewById(R.id.titleTextView);
        actionButton = ((Button) this.findViewById(R.id.actionButton));
        addButton = this.findViewById(R.id.add_btn);
        sendButton = this.findViewById(R.id.submit_btn);
        titleView.setText("Send Quotation");
        customerNameInput = this.findViewById(R.id.CusomerName_auto);
        fromInput = this.findViewById(R.id.Quotation_FromLocatio);
        toInput  = this.findViewById(R.id.Quotation_ToLocatio);
        customerTypeSpinner = this.findViewById(R.id.CustomerType_spinner);
        stateSpinner = this.findViewById(R.id.state_spinner);
        citySpinner = this.findViewById(R.id.city_spinner);
        vehiclePayloadInput = this.findViewById(R.id.veh_payload);
        serviceTypeSpinner = this.findViewById(R.id.sorvicetype_spinner);
        rateTypeSpinner = this.findViewById(R.id.ratetype_spinner);
        vehicleTypeSpinner = this.findViewById(R.id.vehicletype_spinner);
        diplomatSpinner = this.findViewById(R.id.diplomatlocation_spinner);
        formLayout = ((LinearLayout) this.findViewById(R.id.quotation_form));
        diplomatLayout = ((LinearLayout) this.findViewById(R.id.diplomat_layout));
        addressInput = this.findViewById(R.id.Address_et);
        pinCodeInput = this.findViewById(R.id.Pincode_et);
        contactPersonInput = this.findViewById(R.id.ContactPerson_et);
        designationInput = this.findViewById(R.id.Designation_et);
        validFromInput = this.findViewById(R.id.ValidFrom_et);
        validUpToInput = this.findViewById(R.id.ValidUpTo_et);
        paymentDaysInput = this.findViewById(R.id.PaymentDays_et);
        chargeInput = this.findViewById(R.id.StatisticalCharges_et);
        mobileInput = this.findViewById(R.id.MobileNo_et);
        emailInput = this.findViewById(R.id.Email_et);
        rateInput = this.findViewById(R.id.tvRate);
        remarksInput = this.findViewById(R.id.Remark_et);
        sizeInput = this.findViewById(R.id.Size_et);
        quotationList = this.findViewById(R.id.quotation_list_view);
        // The shared title bar's action button has no role on this screen, so it is hidden.
        actionButton.setVisibility(View.GONE);
        // Replaces the constructor's null name lists. The load methods clear and refill these same
        // objects, which the adapters then wrap.
        customerNames = new ArrayList();
        cityNames = new ArrayList();
        fromNames = new ArrayList();
        diplomatNames = new ArrayList();
        initCodeMaps();
        //</editor-fold>

        //<editor-fold desc="backButton">
        ImageButton backButton = ((ImageButton) this.findViewById(R.id.backButton));
        ImageButton menuButton = ((ImageButton) this.findViewById(R.id.menuButton));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Send_Quotation.this.onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent result = new Intent(Activity_Send_Quotation.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP brings an existing instance of the navigation screen forward and
                // finishes the activities above it, instead of stacking a new one.
                result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Activity_Send_Quotation.this.startActivity(result);
            }
        });
        //</editor-fold>

        //<editor-fold desc="setDate">
        final Calendar calendar = Calendar.getInstance();
        // Today's date seeds year, month and day. Month is zero-based, as Calendar returns it.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Default validity runs from today to 15 days later, both formatted as dd/MM/yyyy.
        // Calendar.add carries over month ends: a 20th plus 15 days lands on the 4th of the next
        // month after a 31-day month, or the 5th after a 30-day month.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String currentDateString = dateFormat.format(calendar.getTime());
        validFromInput.setText(currentDateString);
        calendar.add(Calendar.DATE, 15);
        String next15DateString = dateFormat.format(calendar.getTime());
        validUpToInput.setText(next15DateString);

        // Tapping either date field opens a picker that writes back into that same field.
        validFromInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Send_Quotation.this.showDatePicker(validFromInput);
            }
        });

        validUpToInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Send_Quotation.this.showDatePicker(validUpToInput);
            }
        });
        //</editor-fold>

        //<editor-fold desc="setData">
        customerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Maps the chosen label to its customer type code. The placeholder label is not in
            // customerTypeCodes, so it gives null and sends nothing. A real type reruns the full
            // load request, which refreshes locations, diplomats and payloads as well as
            // customers.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                customerType = ((String) customerTypeCodes.get(customerTypeSpinner.getSelectedItem().toString()));
                if (customerType != null) {
                    Activity_Send_Quotation.this.runRequest(loadRequest);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        customerNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is looked up from the text the chosen suggestion just put in the field.
                // The details request that follows refills the contact fields.
                customerCode = ((String) customerCodes.get(customerNameInput.getText().toString()));
                selectedCustomerName = customerNameInput.getText().toString();
                if (customerCode != null) {
                    Activity_Send_Quotation.this.runRequest(customerRequest);
                }
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A state name maps to its two-letter code, which loadCities sends as Prefix. A
                // label with no code, such as the placeholder, triggers no request.
                stateCode = ((String) stateCodes.get(stateSpinner.getSelectedItem().toString()));
                if (stateCode != null) {
                    Activity_Send_Quotation.this.runRequest(cityRequest);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //</editor-fold>

        //<editor-fold desc="submitButton">
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Header fields are checked first. The item count is checked only after they pass,
                // and at least one added item is needed before submit runs.
                if (validateCustomer()) {
                    if (entries.isEmpty()) {
                        AlertDialogHelper.showAlert(Activity_Send_Quotation.this, "Alert", "Please Click Add Button", true);
                    } else {
                        runRequest(submitRequest);
                    }
                }
            }
        });
        //</editor-fold>

        //<editor-fold desc="itemSelectedListeners">
        toInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The diplomat location picker is shown only when the To text equals this one
                // value, ignoring case; any other destination hides it.
                if (toInput.getText().toString().equalsIgnoreCase("DIPLOMAT : ZZZ")) {
                    diplomatLayout.setVisibility(View.VISIBLE);
                } else {
                    diplomatLayout.setVisibility(View.GONE);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // validateItem has already confirmed that the From, To and payload texts are keys
                // in their maps, so those three lookups below return non-empty codes.
                if (validateItem()) {
                    quotationList.setVisibility(View.VISIBLE);
                    String serviceType = (String) serviceTypeCodes.get(serviceTypeSpinner.getSelectedItem()
                            .toString());
                    serviceTypeValues.add(serviceType);
                    String rate = rateInput.getText().toString();
                    rates.add(rate);
                    String size = sizeInput.getText().toString();
                    sizes.add(size);
                    String rateType = (String) unitCodes.get(rateTypeSpinner.getSelectedItem().toString());
                    rateTypeValues.add(rateType);
                    String vehiclePayload = ((String) vehiclePayloadCodes.get(vehiclePayloadInput.getText().toString()));
                    vehiclePayloadIds.add(vehiclePayload);
                    String fromCode = ((String) fromLocationCodes.get(fromInput.getText().toString()));
                    fromCodes.add(fromCode);
                    // To is looked up in the From table because both fields draw on the same
                    // location list.
                    String toCode = ((String) fromLocationCodes.get(toInput.getText().toString()));
                    toCodes.add(toCode);
                    // A diplomat value is stored at this index even when its layout is hidden. The
                    // placeholder, or any label without a code, stores null here.
                    String diplomat = (String) diplomatCodes.get(diplomatSpinner.getSelectedItem()
                            .toString());
                    diplomatValues.add(diplomat);

                    // LinkedHashMap keeps insertion order, so RateListAdapter receives the keys in
                    // the order they are put.
                    LinkedHashMap<String, String> entry = new LinkedHashMap();
                    entry.put("ServiceType", serviceTypeSpinner.getSelectedItem().toString());
                    entry.put("Ratetype", rateTypeSpinner.getSelectedItem().toString());
                    entry.put("From", fromInput.getText().toString());
                    entry.put("To", toInput.getText().toString());
                    entry.put("Vehtype", vehiclePayloadInput.getText().toString());
                    entry.put("Rate", rateInput.getText().toString());
                    entry.put("Diplomat", diplomatSpinner.getSelectedItem().toString() == null ? "" : diplomatSpinner.getSelectedItem().toString());

                    entries.add(entry);
                    // A new adapter over the whole entries list is built on each add, so the list
                    // view shows every item added so far.
                    quotationAdapter = new RateListAdapter(Activity_Send_Quotation.this, entries, R.layout.quotation_list_item);
                    quotationList.setAdapter(quotationAdapter);
                    quotationAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "Successfully Added", Toast.LENGTH_SHORT).show();

                    // Only the route, payload and rate are cleared, and the two type spinners
                    // return to their first position. Size, remarks and the diplomat choice carry
                    // over to the next item.
                    fromInput.setText("");
                    toInput.setText("");
                    vehiclePayloadInput.setText("");
                    rateInput.setText("");
                    serviceTypeSpinner.setSelection(0);
                    rateTypeSpinner.setSelection(0);
                }
            }
        });
        //</editor-fold>
    }

    /**
     * Checks the header fields in a fixed order, shows an alert for the first failure only, and
     * returns false. The customer name must be a key of the loaded customer map, so a name that
     * was not picked or typed exactly fails before any other field except the customer type.
     */
    private boolean validateCustomer() {
        String customerTypeText = customerTypeSpinner.getSelectedItem().toString();
        String stateText = stateSpinner.getSelectedItem().toString();
        String customerCodeText = ((String) customerCodes.get(customerNameInput.getText().toString()));
        String cityText = citySpinner.getSelectedItem().toString();
        // Placeholder labels are compared ignoring case, so the first spinner entry counts as not
        // chosen.
        if (customerTypeText.equalsIgnoreCase("Customer Type")) {
            formValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please Select Customer Type.", true);
        } else if (customerCodeText != null && !customerCodeText.isEmpty()) {
            if (addressInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Fill Address.", true);
            } else if (stateText.equalsIgnoreCase("States")) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Select State.", true);
            } else if (cityText.equalsIgnoreCase("City")) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Select City.", true);
            } else if (pinCodeInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Fill Pin Code.", true);
            } else if (contactPersonInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Fill Contact Person.", true);
            } else if (designationInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Select Designation.", true);
            } else if (mobileInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Enter Mobile No.", true);
            } else if (emailInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Enter Email Address.", true);
            } else if (!EmailValidator.isValidEmail(emailInput.getText().toString())) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Enter Valid Email Address.", true);
            } else if (validFromInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Select Valid From.", true);
            } else if (validUpToInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Select Valid UpTo.", true);
            } else if (paymentDaysInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Fill Payment Days.", true);
            } else if (paymentDaysInput.getText().toString().matches("0+")) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Payment days not be zero. ", true);
            } else if (chargeInput.getText().toString().isEmpty()) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Fill Statistical Charges.", true);
            } else if (chargeInput.getText().toString().matches("0+")) {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Statistical Charges not be zero.", true);
            } else {
                formValid = true;
            }
        } else {
            formValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please Select Customer Name from drop " +
                    "down.", true);
        }
        return formValid;
    }

    /**
     * Checks one rate line in this order: service type, rate type, From, To, diplomat when shown,
     * payload, size, then rate. From, To and payload must each be text that is a key of its loaded
     * map.
     */
    private boolean validateItem() {
        String serviceTypeText = serviceTypeSpinner.getSelectedItem().toString();
        String rateTypeText = rateTypeSpinner.getSelectedItem().toString();
        String vehiclePapyloadText = ((String) vehiclePayloadCodes.get(vehiclePayloadInput.getText()
                .toString()));
        String fromText = ((String) fromLocationCodes.get(fromInput.getText().toString()));
        String toText = ((String) fromLocationCodes.get(toInput.getText().toString()));
        String diplomatText;
        // The diplomat code is looked up only while the spinner itself is visible; otherwise it
        // stays null.
        if (diplomatSpinner.getVisibility() == View.VISIBLE) {
            diplomatText = ((String) diplomatCodes.get(diplomatSpinner.getSelectedItem()
                    .toString()));
        } else {
            diplomatText = null;
        }
        if (serviceTypeText.equalsIgnoreCase("Service Type")) {
            formValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please Select Service Type.", true);
        } else if (rateTypeText.equalsIgnoreCase("Rate Type")) {
            formValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please Select Rate Type.", true);
        } else if (fromText != null && !fromText.isEmpty()) {
            if (toText != null && !toText.isEmpty()) {
                // This check runs only while the diplomat layout is shown. In that case a null
                // code, an empty code, or the Diplomat placeholder each stops the item.
                if (diplomatLayout.getVisibility() == View.VISIBLE && (diplomatText == null ||
                        diplomatText.isEmpty() || diplomatText.equalsIgnoreCase("Diplomat"))) {
                    formValid = false;
                    AlertDialogHelper.showAlert(this, "Alert", "Please Select Diplomat Location" +
                            " from drop down.", true);
                } else if (vehiclePapyloadText != null && !vehiclePapyloadText.isEmpty()) {
                    if (sizeInput.getText().toString().isEmpty()) {
                        formValid = false;
                        AlertDialogHelper.showAlert(this, "Alert", "Please Fill Size/Dimensional",
                                true);
                    } else if (rateInput.getText().toString().isEmpty()) {
                        formValid = false;
                        AlertDialogHelper.showAlert(this, "Alert", "Please Fill Rate.", true);
                    } else {
                        formValid = true;
                    }
                } else {
                    formValid = false;
                    AlertDialogHelper.showAlert(this, "Alert", "Please Enter Vehicle Payload " +
                            "Type from drop down.", true);
                }
            } else {
                formValid = false;
                AlertDialogHelper.showAlert(this, "Alert", "Please Select TO Location from drop " +
                        "down.", true);
            }
        } else {
            formValid = false;
            AlertDialogHelper.showAlert(this, "Alert", "Please Select From Location from drop " +
                    "down.", true);
        }
        return formValid;
    }

    /**
     * Records which job to run and starts a new QuotationTask, because one AsyncTask instance can
     * execute only once. The empty Context array passed here is not read by the task.
     */
    private void runRequest(int request) {
        currentRequest = request;
        (new QuotationTask()).execute(new Context[0]);
    }

    /**
     * Runs on the background thread. It fetches the name-to-code map for the current customer type
     * with ReqID 1, then rebuilds customerNames as the placeholder followed by every key. If the
     * call throws after the clear, the map stays empty and only the placeholder remains. Because
     * customerCodes is a HashMap, the names come in no fixed order.
     */
    private void loadCustomers() {
        QuotationApi adapter = new QuotationApi();
        try {
            JSONObject e = new JSONObject();
            e.put("CustomerType", customerType);
            e.put("Empcd", employeeCode);
            e.put("ReqID", "1");
            customerCodes.clear();
            customerCodes.putAll(adapter.getQuotationDropDownMap(e));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        customerNames.clear();
        customerNames.add("Customer Name");
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) customerCodes.entrySet()) {
            customerNames.add((String) entry.getKey());
        }
    }

    /**
     * Follows the loadCustomers pattern with ReqID 3 and the selected state code as Prefix. The
     * city list becomes City followed by the returned names for that state.
     */
    private void loadCities() {
        QuotationApi adapter = new QuotationApi();
        try {
            JSONObject e = new JSONObject();
            e.put("Prefix", stateCode);
            e.put("Empcd", employeeCode);
            e.put("ReqID", "3");
            cityCodes.clear();
            cityCodes.putAll(adapter.getQuotationDropDownMap(e));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        cityNames.clear();
        cityNames.add("City");
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) cityCodes.entrySet()) {
            cityNames.add((String) entry.getKey());
        }

    }

    /**
     * Loads the single location table with ReqID 4 and an empty Prefix. Both the From and To
     * fields, and their code lookups, use this one table.
     */
    private void loadFromLocations() {
        QuotationApi adapter = new QuotationApi();
        try {
            JSONObject e = new JSONObject();
            e.put("Prefix", "");
            e.put("Empcd", employeeCode);
            e.put("ReqID", "4");
            fromLocationCodes.clear();
            fromLocationCodes.putAll(adapter.getQuotationDropDownMap(e));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        fromNames.clear();
        fromNames.add("From");
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) fromLocationCodes.entrySet()) {
            fromNames.add((String) entry.getKey());
        }
    }

    /**
     * Reads the code again from the field text rather than from the stored customerCode, then
     * requests that customer's details with ReqID 2. If the call throws, customerDetails keeps its
     * previous value.
     */
    private void loadCustomerDetails() {
        QuotationApi adapter = new QuotationApi();

        String code = ((String) customerCodes.get(customerNameInput.getText().toString()));
        try {
            JSONObject e = new JSONObject();
            e.put("CustomerType", customerType);
            e.put("Customercode", code);
            e.put("Empcd", employeeCode);
            e.put("ReqID", "2");
            customerDetails = adapter.getQuotation(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills the fixed label-to-code tables. Keys must match the displayed texts exactly, including
     * case, because every lookup is a plain HashMap.get. The same code may appear in different
     * maps, as LD does for a customer type and a state, since each map is read on its own.
     */
    private void initCodeMaps() {
        customerTypeCodes.put("Lead", "LD");
        customerTypeCodes.put("Customer", "CU");
        stateCodes.put("ANDAMAN & NICOBAR ISLANDS", "AN");
        stateCodes.put("ANDHRA PRADESH", "AP");
        stateCodes.put("ARUNACHAL PRADESH", "AR");
        stateCodes.put("ASSAM", "AS");
        stateCodes.put("BIHAR", "BH");
        stateCodes.put("CHANDIGARH", "CH");
        stateCodes.put("CHHATTISGARH", "CG");
        stateCodes.put("DAMAN AND DIU", "DD");
        stateCodes.put("DADRA & NAGAR HAVELI", "DH");
        stateCodes.put("DELHI", "DL");
        stateCodes.put("GUJRAT", "GJ");
        stateCodes.put("GOA", "GO");
        stateCodes.put("HIMACHAL PRADESH", "HP");
        stateCodes.put("HARYANA", "HR");
        stateCodes.put("Lakshadweep", "LD");
        stateCodes.put("JHARKHAND", "JH");
        stateCodes.put("JAMMU AND KASHMIR", "JK");
        stateCodes.put("KARNATAKA", "KA");
        stateCodes.put("KERALA", "KL");
        stateCodes.put("MANIPUR", "MA");
        stateCodes.put("MEGHALAYA", "ME");
        stateCodes.put("MAHARASHTRA", "MH");
        stateCodes.put("MIZORAM", "MI");
        stateCodes.put("MADHYA PRADESH", "MP");
        stateCodes.put("NAGALAND", "NL");
        stateCodes.put("XXX", "No");
        stateCodes.put("ODISHA", "OR");
        stateCodes.put("PUNJAB", "PB");
        stateCodes.put("PONDICHERRY", "PY");
        stateCodes.put("RAJASTHAN", "RJ");
        stateCodes.put("SIKKIM", "SK");
        stateCodes.put("TAMIL NADU", "TN");
        stateCodes.put("TRIPURA", "TR");
        stateCodes.put("UTTAR PRADESH", "UP");
        stateCodes.put("UTTARAKHAND", "UK");
        stateCodes.put("WEST BENGAL", "WB");
        serviceTypeCodes.put("FTL", "F");
        serviceTypeCodes.put("Sundry", "S");
        unitCodes.put("FIXED", "F");
        unitCodes.put("TON", "T");
        unitCodes.put("KG", "K");
        rateCategoryCodes.put("20 MT", "01");
        rateCategoryCodes.put("Normal Rates", "09");
        rateCategoryCodes.put("9 MT Rates", "12");
        rateCategoryCodes.put("16 MT Rates", "13");
        rateCategoryCodes.put("3.5 MT Rates", "14");
        rateCategoryCodes.put("5 Ton", "15");
        rateCategoryCodes.put("6 Ton", "16");
        rateCategoryCodes.put("9 Ton", "17");
        rateCategoryCodes.put("15 Ton", "18");
        rateCategoryCodes.put("21 MT", "19");
        rateCategoryCodes.put("20 FT", "20");
    }

    /**
     * Follows the loadCustomers pattern with ReqID 5 and an empty Prefix. The diplomat spinner
     * list becomes the Diplomat placeholder followed by the returned names.
     */
    private void loadDiplomats() {
        QuotationApi adapter = new QuotationApi();
        try {
            JSONObject e = new JSONObject();
            e.put("Prefix", "");
            e.put("Empcd", employeeCode);
            e.put("ReqID", "5");
            diplomatCodes.clear();
            diplomatCodes.putAll(adapter.getQuotationDropDownMap(e));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        diplomatNames.clear();
        diplomatNames.add("Diplomat");
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) diplomatCodes.entrySet()) {
            diplomatNames.add((String) entry.getKey());
        }
    }

    /**
     * Uses getVehicleMap with a Token field instead of the ReqID form used by the other loaders.
     * The name list is rebuilt each time, but the map is merged into rather than replaced.
     */
    private void loadVehiclePayloads() {
        QuotationApi adapter = new QuotationApi();
        try {
            JSONObject e = new JSONObject();
            e.put("Token", "OK");
            vehiclePayloadCodes.putAll(adapter.getVehicleMap(e));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        vehiclePayloadNames.clear();
        vehiclePayloadNames.add("Select Vehicle Payload");
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) vehiclePayloadCodes.entrySet()) {
            vehiclePayloadNames.add((String) entry.getKey());
        }
    }

    /**
     * Builds one JSON request from the header texts and their codes, plus a Ratetype array with
     * one object per added item, and stores the raw reply in responseJson. Any exception is logged
     * and leaves responseJson as it was.
     */
    private void submitQuotation() {
        try {
            JSONObject e = new JSONObject();
            e.put("Empcd", employeeCode);
            e.put("Add1", addressInput.getText().toString());
            e.put("Charge", chargeInput.getText().toString());
            e.put("City", cityCodes.get(citySpinner.getSelectedItem().toString()));
            e.put("Contactperson", contactPersonInput.getText().toString());
            e.put("CustomerName", customerNameInput.getText().toString());
            e.put("CustomerType", customerTypeCodes.get(customerTypeSpinner.getSelectedItem().toString()));
            e.put("Customercode", customerCodes.get(customerNameInput.getText().toString()));
            e.put("Designation", designationInput.getText().toString());
            e.put("Remarks", remarksInput.getText().toString());
            e.put("Email", emailInput.getText().toString());
            e.put("Mobileno", mobileInput.getText().toString());
            e.put("Overdue", paymentDaysInput.getText().toString());
            e.put("Qfrom", validFromInput.getText().toString());
            e.put("Qto", validUpToInput.getText().toString());
            e.put("State", stateCodes.get(stateSpinner.getSelectedItem().toString()));
            e.put("Zipcode", pinCodeInput.getText().toString());
            // Both quotation number fields are sent as empty strings.
            e.put("RefQuotationNo", "");
            e.put("QuotationNo", "");

            JSONArray ratetypes = new JSONArray();
            // The loop length comes from diplomatValues. Each Add click grows every parallel list
            // together, so the same index is valid in all of them. For example, two added items
            // give indexes 0 and 1 and a two-element array.
            for (int stops = 0; stops < diplomatValues.size(); ++stops) {
                JSONObject rateType = new JSONObject();
                rateType.put("Diplomat", diplomatValues.get(stops));
                rateType.put("From", fromCodes.get(stops));
                rateType.put("Rate", rates.get(stops));
                rateType.put("Size", sizes.get(stops));
                rateType.put("Ratetype", rateTypeValues.get(stops));
                rateType.put("ServiceType", serviceTypeValues.get(stops));
                rateType.put("To", toCodes.get(stops));
                // Vehtype is sent empty; the payload goes as Vehiclepayload_id, using the id
                // looked up when the item was added.
                rateType.put("Vehtype", "");
                rateType.put("Vehiclepayload_id", vehiclePayloadIds.get(stops));
                ratetypes.put(rateType);
            }

            e.put("Ratetype", ratetypes);

            Log.d("", "Obj.ToString message:: " + e.toString());
            responseJson = new QuotationApi().getQuotationDetail(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With a threshold of 1, suggestions appear after one typed character. The adapter wraps the
     * given list, which the load methods refill in place.
     */
    private void setupAutoComplete(AutoCompleteTextView input, ArrayList values) {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, values);
        input.setThreshold(1);
        input.setAdapter(adapter);
    }

    /**
     * Wraps the list in an adapter that uses the app's spinner text layout for the closed view and
     * the given resource for the drop-down. The two overridden methods only delegate to the base
     * class.
     */
    private void setupSpinner(Spinner spinner, ArrayList values) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinnertext, values) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        adapter.setDropDownViewResource(17367049);
        spinner.setAdapter(adapter);
    }

    /**
     * Writes today's date into the field at once and overwrites the shared year, month and day
     * fields, then opens a picker that starts on today. A chosen date replaces the text. Calendar
     * fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and month is zero-based, so adding 1
     * turns index 2 into 3 for March. This text has no zero padding, unlike the dd/MM/yyyy
     * defaults, so the 5th of March reads 5/3 rather than 05/03.
     */
    private void showDatePicker(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(1);
        this.month = calendar.get(2);
        this.day = calendar.get(5);
        textView.setText(this.day + "/" + ((this.month + 1)) + "/" + this.year);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                textView.setText(day + "/" + (month + 1) + "/" + year);
            }
        }, this.year, this.month, this.day);
        datePickerDialog.show();
    }

    /**
     * Opens the quotation list screen and finishes this one, so pressing back does not return to
     * the submitted form.
     */
    private void openQuotationList() {
        Intent result = new Intent();
        result.setClass(this, Activity_send_Quotation_List.class);
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(result);
        finish();
    }

    /**
     * Each runRequest creates one of these tasks. onPreExecute shows the full-screen dialog,
     * doInBackground runs the network job chosen by currentRequest, and onPostExecute dismisses
     * the dialog and applies the result to the views on the UI thread.
     */
    public class QuotationTask extends AsyncTask<Context, Void, String> {
        /**
         * Set from the submit reply. Both stay null when there is no reply or it cannot be parsed.
         */
        String status;
        String message;

        public QuotationTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_Send_Quotation.this);
        }

        protected String doInBackground(Context... params) {
            return this.runInBackground(params);
        }

        protected void onPostExecute(String result) {
            this.handleResult(result);
        }

        /**
         * Any exception is swallowed and the result is always an empty string. handleResult
         * therefore chooses what to show from currentRequest and the fields the loaders filled,
         * never from this return value.
         */
        protected String runInBackground(Context... params) {
            try {
                if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.loadRequest) {
                    Activity_Send_Quotation.this.loadCustomers();
                    Activity_Send_Quotation.this.loadFromLocations();
                    Activity_Send_Quotation.this.loadDiplomats();
                    Activity_Send_Quotation.this.loadVehiclePayloads();
                } else if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.customerRequest) {
                    Activity_Send_Quotation.this.loadCustomerDetails();
                } else if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.cityRequest) {
                    Activity_Send_Quotation.this.loadCities();
                } else if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.submitRequest) {
                    Activity_Send_Quotation.this.submitQuotation();
                }
            } catch (Exception ignored) {
            }
            return "";
        }

        /**
         * Dismisses the progress dialog first, then performs the view update that belongs to the
         * job just run.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();
            if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.loadRequest) {
                // The To field reuses the From name list, so both fields suggest the same
                // locations.
                Activity_Send_Quotation.this.setupAutoComplete(Activity_Send_Quotation.this.customerNameInput, Activity_Send_Quotation.this.customerNames);
                Activity_Send_Quotation.this.setupAutoComplete(Activity_Send_Quotation.this.fromInput, Activity_Send_Quotation.this.fromNames);
                Activity_Send_Quotation.this.setupAutoComplete(Activity_Send_Quotation.this.toInput, Activity_Send_Quotation.this.fromNames);
                Activity_Send_Quotation.this.setupSpinner(Activity_Send_Quotation.this.diplomatSpinner, Activity_Send_Quotation.this.diplomatNames);
                Activity_Send_Quotation.this.setupAutoComplete(Activity_Send_Quotation.this.vehiclePayloadInput, Activity_Send_Quotation.this.vehiclePayloadNames);
            } else if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.customerRequest) {
                // Copies the fetched customer's details into the header fields, replacing whatever
                // the user had typed there.
                Activity_Send_Quotation.this.addressInput.setText(Activity_Send_Quotation.this.customerDetails.getAddress());
                Activity_Send_Quotation.this.pinCodeInput.setText(Activity_Send_Quotation.this.customerDetails.getPinCode());
                Activity_Send_Quotation.this.contactPersonInput.setText(Activity_Send_Quotation.this.customerDetails.getContactPerson());
                Activity_Send_Quotation.this.designationInput.setText(Activity_Send_Quotation.this.customerDetails.getDesignation());
                Activity_Send_Quotation.this.mobileInput.setText(Activity_Send_Quotation.this.customerDetails
                        .getMobileNo());
                Activity_Send_Quotation.this.emailInput.setText(Activity_Send_Quotation.this.customerDetails
                        .getEmail());
            } else if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.cityRequest) {
                Activity_Send_Quotation.this.setupSpinner(Activity_Send_Quotation.this.citySpinner, Activity_Send_Quotation.this.cityNames);
            } else if (Activity_Send_Quotation.this.currentRequest == Activity_Send_Quotation.this.submitRequest) {
                Log.e("", "response status :: " + responseJson);
                // A null reply is only logged, so status and message keep the null values they
                // start with.
                if (responseJson != null) {
                    try {
                        JSONObject object = new JSONObject(responseJson);
                        status = object.getString("Status");
                        message = object.getString("Message");
                        Log.e("", "status :: " + status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("", "Couldn't get any data from the url");
                }

                // The status is matched ignoring case. A missing reply or a failed parse leaves
                // status null and falls through to the alert, whose message may then be null as
                // well. On success, tapping the sound alert opens the quotation list.
                if ("True".equalsIgnoreCase(status)) {
                    SoundAlertDialog.showAlert(Activity_Send_Quotation.this, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQuotationList();
                        }
                    });
                } else {
                    AlertDialogHelper.showAlert(Activity_Send_Quotation.this, "Alert", message, true);
                }
            }
        }
    }
}
