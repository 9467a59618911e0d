/*
 * Lets the user record a tender for one customer and post it to the server. It shows the customer
 * name passed in the launching Intent, fills a release-month spinner locally, fills a frequency
 * spinner from the server, and checks the form before sending it. Both network jobs run through
 * TenderTask, which reads the shared Task field set by startTask to choose between loading
 * frequencies and submitting. Work on the background thread fills arrayList, frequencyHashMap and
 * responseJson. The task's post-execute step then reads these on the main thread, either to fill
 * spinner2 or to show the submit result, and a successful submit leads to Activity_Tender_Info.
 */
package ZalnoRa;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.api.CustomerListApi;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;
import preferences.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Tender_Entry extends androidx.appcompat.app.AppCompatActivity {


    /**
     * Raw reply from the submit call. It is reset to null at the start of each submit, so a call
     * that fails or throws leaves null and handleResult then shows no dialog at all.
     */
    private String responseJson;
    /**
     * Job codes compared with Task in both performTask and handleResult; only their difference
     * matters.
     */
    private int submitCode = 1;
    private int loadFrequenciesCode = 2;

    private TextView textView1, contactPersonName;
    private Button button1, button2;
    private Spinner spinner1, spinner2;
    private EditText editText1, editText2, editText3, editText4, editText5;
    /**
     * Month number sent to the server, "1" to "12", set by updateReleaseMonth each time spinner1
     * reports a selection.
     */
    private String strReleaseMonth;
    /**
     * Customer code from the "strCustomerCode" extra. If the extra is absent, the trim in
     * submitTender throws inside its try, responseJson stays null, and nothing is shown.
     */
    private String strCustomerCode;
    private String Empcd;
    /**
     * arrayList holds the frequency labels built on the background thread; arrayList2 holds the
     * fixed month labels shown in spinner1.
     */
    private ArrayList arrayList = null, arrayList2 = new ArrayList();

    /**
     * Maps each frequency display name to the value sent to the server. Its keys become spinner2's
     * entries, and the value of the chosen key is sent as Frequency.
     */
    private HashMap<String, String> frequencyHashMap = new HashMap();

    /**
     * Checks the selected name against each month in turn; for example, "March" sets "3". The
     * placeholder matches none of them, so strReleaseMonth keeps its earlier value, which is null
     * before any month is picked.
     */
    private void updateReleaseMonth() {

        if (spinner1.getSelectedItem().equals("January"))
            strReleaseMonth = "1";

        if (spinner1.getSelectedItem().equals("February"))
            strReleaseMonth = "2";

        if (spinner1.getSelectedItem().equals("March"))
            strReleaseMonth = "3";

        if (spinner1.getSelectedItem().equals("April"))
            strReleaseMonth = "4";

        if (spinner1.getSelectedItem().equals("May"))
            strReleaseMonth = "5";

        if (spinner1.getSelectedItem().equals("June"))
            strReleaseMonth = "6";

        if (spinner1.getSelectedItem().equals("July"))
            strReleaseMonth = "7";

        if (spinner1.getSelectedItem().equals("August"))
            strReleaseMonth = "8";

        if (spinner1.getSelectedItem().equals("September"))
            strReleaseMonth = "9";

        if (spinner1.getSelectedItem().equals("October"))
            strReleaseMonth = "10";

        if (spinner1.getSelectedItem().equals("November"))
            strReleaseMonth = "11";

        if (spinner1.getSelectedItem().equals("December"))
            strReleaseMonth = "12";
    }

    // selects which job TenderTask runs (submitCode or loadFrequenciesCode)
    private int Task = -1;

    /**
     * Task is set before execute because the new task reads it on the background thread and again
     * when it finishes. A new TenderTask is made each time because an AsyncTask instance can
     * execute only once.
     */
    private void startTask(int i) {
        Task = i;
        TenderTask task = new TenderTask();
        task.execute();
    }

    /**
     * Runs on the AsyncTask background thread and only builds data; spinner2 is filled later in
     * handleResult.
     */
    private void loadFrequencies() {

        CustomerListApi apiManager = new CustomerListApi();

        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Tokenno", "OK");
            jsonObject.put("Flag", "GetFrequencyList");
            // A failed or throwing fetch is caught here, so the list below is still built, holding
            // just the placeholder.
            HashMap<String, String> hashMap = apiManager.getFrequencyMap(jsonObject);
            frequencyHashMap.putAll(hashMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The placeholder goes at index 0 so spinner2 opens on it, and the submit handler rejects
        // it by its text. The keys that follow come in HashMap iteration order, not sorted.
        arrayList = new ArrayList();
        arrayList.add("Frequency List");

        for (Map.Entry<String, String> item : frequencyHashMap.entrySet()) {
            arrayList.add(item.getKey());
        }

    }

    /**
     * Builds the request from the current form values and stores the reply in responseJson for
     * handleResult.
     */
    private void submitTender() {
        CustomerListApi httpCall = new CustomerListApi();
        responseJson = null;
        try {
            JSONObject jsonInput = new JSONObject();
            jsonInput.put("Customercode", strCustomerCode.trim());
            jsonInput.put("TokenNo", "OK");
            jsonInput.put("Empcd", Empcd);
            jsonInput.put("Email", editText1.getText().toString().trim());
            // Sends the server value for the chosen label. Since the placeholder is rejected
            // before submit, the selection is always one of the loaded keys.
            jsonInput.put("Frequency", frequencyHashMap.get(spinner2.getSelectedItem().toString()));
            jsonInput.put("MobileNo", editText3.getText().toString().trim());
            jsonInput.put("ReleaseMonth", strReleaseMonth);
            jsonInput.put("ContactPerson", editText2.getText().toString().trim());
            jsonInput.put("Designation", editText4.getText().toString().trim());
            jsonInput.put("Remark", editText5.getText().toString().trim());
            String jsonResponse = httpCall.getAddress(jsonInput);
            responseJson = jsonResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same support dropdown layout for the closed spinner and its list rows.
     */
    private void populateSpinner(Spinner spinner, ArrayList arrayList) {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, arrayList);
        spinner.setAdapter(adapter);
    }

    /**
     * Must run after setContentView, since every lookup here is against the inflated layout.
     */
    private void initViews() {

        textView1 = findViewById(R.id.title_bar_text);
        contactPersonName = findViewById(R.id.textView123);

        button1 = findViewById(R.id.btn_edit);
        button2 = findViewById(R.id.button);

        button1.setVisibility(View.GONE);
        textView1.setText("Tender Entry");

        editText2 = findViewById(R.id.et_ContactPerson);
        editText3 = findViewById(R.id.et_ContactNo);
        editText4 = findViewById(R.id.et_Designation);
        editText1 = findViewById(R.id.et_Email);
        editText5 = findViewById(R.id.et_Remark);

        spinner1 = findViewById(R.id.spinner_ReleaseMonth);
        spinner2 = findViewById(R.id.spinner_Frequency);

        SharedPreferences sharedPreferences = ApplicationClass.getInstance().getPreferences();
        // Null if no employee code has been stored; it is then passed to the submit request as it
        // is.
        Empcd = sharedPreferences.getString(PrefKeys.employeeCode, null);

        Intent intent = getIntent();
        String strCustomerName = intent.getStringExtra("strCustomerName");
        strCustomerCode = intent.getStringExtra("strCustomerCode");

        contactPersonName.setText(strCustomerName);

        // The placeholder sits at index 0; the submit handler rejects it by its text.
        arrayList2.add("Select Release Month");
        arrayList2.add("January");
        arrayList2.add("February");
        arrayList2.add("March");
        arrayList2.add("April");
        arrayList2.add("May");
        arrayList2.add("June");
        arrayList2.add("July");
        arrayList2.add("August");
        arrayList2.add("September");
        arrayList2.add("October");
        arrayList2.add("November");
        arrayList2.add("December");

        populateSpinner(spinner1, arrayList2);

        final ImageButton imageButton1 = findViewById(R.id.button_back);
        final ImageButton imageButton2 = findViewById(R.id.button_home);

        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Tender_Entry.this, Activity_Navigation_Drawer.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing drawer activity in the stack is
                // brought forward and the activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: release month, then mobile number (only if one was
                // entered), then frequency. An empty mobile field skips straight to the frequency
                // check.
                if (spinner1.getSelectedItem().equals("Select Release Month")) {
                    AlertDialogHelper.showAlert(Activity_Tender_Entry.this, "Alert", "Select Release Month", true);
                    spinner1.requestFocus();
                } else if (!editText3.getText().toString().equals("")) {
                    // Requires exactly ten digits, the first being 6 to 9. For example,
                    // "9876543210" passes, while "5876543210" and "987654321" fail.
                    if (!(editText3.getText().toString().matches("[6-9]{1}[0-9]{9}"))) {
                        AlertDialogHelper.showAlert(Activity_Tender_Entry.this, "Alert", "Enter Correct Mobile No.", true);
                        editText3.requestFocus();
                    } else if (spinner2.getSelectedItem().equals("Frequency List")) {
                        AlertDialogHelper.showAlert(Activity_Tender_Entry.this, "Alert", "Select Frequency", true);
                        spinner2.requestFocus();
                    } else {
                        startTask(submitCode);
                    }
                } else if (spinner2.getSelectedItem().equals("Frequency List")) {
                    AlertDialogHelper.showAlert(Activity_Tender_Entry.this, "Alert", "Select Frequency", true);
                    spinner2.requestFocus();
                } else {
                    startTask(submitCode);
                }
            }
        });

        // Keeps strReleaseMonth in step with spinner1 so that submitTender sends the current
        // month.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateReleaseMonth();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_entry);

        // The frequency load starts before initViews. Its post-execute step runs on the main
        // thread only after onCreate returns, so spinner2 is already bound by the time it is
        // filled.
        startTask(loadFrequenciesCode);

        initViews();
    }

    public class TenderTask extends AsyncTask<Context, Void, String> {
        private ProgressDialog progressDialog;

        /**
         * Always returns an empty string; the outcome reaches handleResult through the activity's
         * fields instead.
         */
        protected String performTask(Context... params) {
            String result = "";

            try {

                if (Task == submitCode) {
                    submitTender();
                }
                if (Task == loadFrequenciesCode)
                    loadFrequencies();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so it blocks input until handleResult dismisses it.
            progressDialog = new ProgressDialog(Activity_Tender_Entry.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the main thread after performTask and is the only place that touches views for
         * either job.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);


            progressDialog.dismiss();

            if (Task == loadFrequenciesCode) {
                // Fills spinner2 with the labels that loadFrequencies built on the background
                // thread.
                populateSpinner(spinner2, arrayList);
            }

            if (Task == submitCode) {
                // A null reply, from a failed call or a caught exception, produces no dialog.
                if (responseJson != null) {
                    try {
                        JSONObject jsonResult = new JSONObject(responseJson);

                        Log.d("", "Leave Submit :: " + jsonResult);

                        // Both "Message" and "Status" must be present. If either is missing,
                        // getString throws and a generic alert is shown.
                        String message = jsonResult.getString("Message");
                        String status = jsonResult.getString("Status");
                        // The check ignores case, so "true" and "TRUE" also count as success.
                        if (status.equalsIgnoreCase("True")) {
                            SoundAlertDialog.showAlert(Activity_Tender_Entry.this, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the tender info screen only after the user dismisses
                                    // the success dialog.
                                    Intent intent = new Intent(Activity_Tender_Entry.this, Activity_Tender_Info.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            AlertDialogHelper.showAlert(Activity_Tender_Entry.this, "Alert", message, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AlertDialogHelper.showAlert(Activity_Tender_Entry.this, "Alert", "Unable to submit tender. Please try again.", true);
                    }
                }
            }
        }

        @Override
        protected String doInBackground(Context... params) {
            return performTask(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }
    }
}
