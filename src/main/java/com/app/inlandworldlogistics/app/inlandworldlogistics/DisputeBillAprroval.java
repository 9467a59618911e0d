/*
 * Lets an approver pick a customer, see that customer's disputed bills, and approve or reject all
 * of them with one remark. onCreate loads the customer list. Choosing a real customer in the
 * spinner loads that customer's dispute rows into listLayout. The submit button validates the form
 * and sends one request that covers every loaded row. Each network step goes through executeTask,
 * which stores an action code in currentAction and starts a DisputeBillTask that branches on that
 * code both in the background and on the UI thread. The history and submit steps share the static
 * lists filled by parseDisputeHistory and the static customerCode set by the spinner.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.DisputeBillModel;

import app.api.DisputeBillApproveApi;
import app.ui.dialogs.AlertDialogHelper;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputeBillAprroval extends Activity {

    private Button backButton;
    private TextView titleView;

    private RadioGroup  statusGroup;
    private RadioButton approveRadio, rejectRadio;
    private EditText remarkInput;
    private Button submitButton;

    /**
     * Selects which branch DisputeBillTask takes; -1 matches none of the three codes. The task
     * reads this field when it runs and again when it finishes, rather than keeping its own copy.
     * A second executeTask call before the earlier task completes therefore changes what that
     * earlier task does and shows, so only one task may be in flight at a time.
     */
    private int currentAction = -1;
    private int loadCustomersAction = 1, loadHistoryAction = 2, submitAction = 3;

    /**
     * Spinner labels: the placeholder "Customer Name" first, then the keys of customerCodeMap. It
     * stays null until the first customer load has run.
     */
    private ArrayList customerNames = null;
    /**
     * Maps each customer name to its code. If a reply lists the same name twice, the later row's
     * code replaces the earlier one.
     */
    private HashMap<String, String> customerCodeMap = new HashMap<>();

    /**
     * Raw reply of the submit call. It is reset to null at the start of each submit, so a call
     * that fails leaves null for handleResult to show.
     */
    private String submitResponse = null;

    String status = "";
    private String employeeCode;

    /**
     * Code of the customer chosen in the spinner, read by loadDisputeHistory. Because it is
     * static, every instance of this activity shares it.
     */
    private static String  customerCode = "";
    private static String customerListResponse = "";
    private static String disputeHistoryResponse = "";


    Spinner customerSpinner;

    LinearLayout listLayout;

    /**
     * parseDisputeHistory appends to reqIds and clearDates in row order, so index i in both refers
     * to the same row. loadDisputeHistory empties them first, so they hold the shown customer's rows.
     */
    public static List disputeBillList = new ArrayList();

    /**
     * Text of the remark field, set by validateForm and sent as "remark" by submitDispute.
     */
    public static String remark;
    public static ArrayList reqIds = new ArrayList();
    public static ArrayList clearDates = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispute_bill_approval);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();

        // Started after initViews, which reads the employee code that the request sends.
        executeTask(loadCustomersAction);

    }

    /**
     * Starts MyMailApprovalsActivity and closes this screen. With FLAG_ACTIVITY_CLEAR_TOP, if that
     * activity is already in the back stack, the activities above it are removed and it is brought
     * forward instead of a second copy being stacked.
     */
    private void openMailApprovals() {
        Intent mailIntent = new Intent();
        mailIntent.setClass(DisputeBillAprroval.this, MyMailApprovalsActivity.class);
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mailIntent);
        finish();
    }

    private void initViews() {

        // This is null when no employee code is stored. org.json's put removes a key whose value
        // is null, so every request would then go out without Empcd.
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        backButton=(Button)findViewById(R.id.back_btn);
        backButton.setVisibility(View.INVISIBLE);

        titleView=(TextView)findViewById(R.id.title_edt);
        titleView.setText("Dispute Bill Approval");

        customerSpinner = (Spinner)findViewById(R.id.customer_spinner1);
        listLayout = (LinearLayout)findViewById(R.id.grailhoder);

        statusGroup=(RadioGroup)findViewById(R.id.radioGroup_status);

        approveRadio=(RadioButton)findViewById(R.id.radioButton_approve);
        rejectRadio=(RadioButton)findViewById(R.id.radioButton_reject);

        remarkInput = (EditText)findViewById(R.id.remarks_edittext);

        submitButton = (Button)findViewById(R.id.save_btn);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateForm()){
                    executeTask(submitAction);
                }
            }
        });


        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The placeholder normally has no entry in customerCodeMap, so choosing it sets
                // customerCode to null. The label check below then keeps it from starting a
                // history request.
                customerCode = (String) customerCodeMap.get(customerSpinner.getSelectedItem().toString());

                if(!customerSpinner.getSelectedItem().toString().equalsIgnoreCase("Customer Name")) {
                    executeTask(loadHistoryAction);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The remark and the status decide validity. Approve gives "Y" and reject gives "R"; with
     * neither radio checked, status is "" and the form is invalid.
     */
    private boolean validateForm(){

        boolean isValid = true;

        remark = remarkInput.getText().toString();
        // Reset on each call so a choice from an earlier attempt never carries over.
        status = "";

        if (approveRadio.isChecked()) {
            status = "Y";
        }

        // Tested after approve, so reject's "R" would win if both radios were checked.
        if (rejectRadio.isChecked()) {
            status = "R";
        }

        // Only an empty string fails. A remark made only of spaces passes, because the text is not
        // trimmed.
        if(remark.equalsIgnoreCase("")){
            isValid = false;

            Toast.makeText(DisputeBillAprroval.this, "Remark Should Not Be Empty", Toast.LENGTH_SHORT).show();
        }
        else{
            isValid = true;
        }

        // Status is tested only when the remark has passed, so at most one toast appears per
        // attempt.
        if(isValid && status.equalsIgnoreCase("")){
            isValid = false;

            Toast.makeText(DisputeBillAprroval.this, "Select Approve Or Reject", Toast.LENGTH_SHORT).show();
        }


        return isValid;
    }

    /**
     * Runs on the worker thread. Sends one status and one remark for every row from the last
     * history load in a single request, together with the level and branch taken from the
     * launching intent.
     */
    private void submitDispute(){

        // getExtras returns null when the intent carries no extras. This line sits outside the
        // try, so the resulting exception ends the action in runAction's catch and no request is
        // sent.
        Bundle e = getIntent().getExtras();
        String strLavel = e.getString("strMailLevel");
        String strBranch = e.getString("strBranch");

        submitResponse = null;

        try {

            JSONObject reqObj = new JSONObject();

            // ClearDate comes from the first loaded row only. With no rows loaded, get(0) throws,
            // the catch below swallows it, nothing is sent, and submitResponse stays null for the
            // alert.
            String clearDate = (String) clearDates.get(0);

            reqObj.put("BranchCode", strBranch);
            reqObj.put("ClearDate", clearDate);
            reqObj.put("Empcd", employeeCode);
            reqObj.put("Level", strLavel);

            // ReqID is sent as a comma-separated list of all request ids
            for(int i=0; i<reqIds.size(); i++) {

                // reqIds.toString() gives "[101, 102]", and removing the brackets gives "101,
                // 102", so ids are separated by a comma and a space. Each pass of the loop puts
                // the same value.
                reqObj.put("ReqID", reqIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));

            }

            reqObj.put("remark", remark);
            reqObj.put("status", status);

            Log.d("", "Obj.ToString message:: " + reqObj.toString());

            DisputeBillApproveApi api = new DisputeBillApproveApi();
            submitResponse = api.approveDisputeBill(reqObj);


        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Rebuilds listLayout from disputeBillList on the UI thread. Old rows are removed first, then
     * one inflated row is added per model in list order. An empty list leaves the area blank.
     */
    private void showDisputeHistory(){

        listLayout.removeAllViews();

        Log.d("createDisputeBillHistoryLayout()", "createDisputeBillHistoryLayout()");

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (disputeBillList.size() > 0) {

            Log.d("createDisputeBillHistoryLayout()", "disputeBillModelList.size() :: " + disputeBillList.size());

            for (Iterator iterator = disputeBillList.iterator(); iterator.hasNext();) {

                DisputeBillModel disputeBillModel = (DisputeBillModel) iterator.next();

                String reqId = disputeBillModel.getReqId();
                String billNo = disputeBillModel.getBillNo();
                String billDate = disputeBillModel.getBillDate();
                String submitDate = disputeBillModel.getSubmitDate();
                String dueDate = disputeBillModel.getDueDate();
                String totalAmt = disputeBillModel.getTotalAmt();
                String pendingAmt = disputeBillModel.getPendingAmt();
                String commitClearDt = disputeBillModel.getCommitClearDt();
                String remakrs = disputeBillModel.getRemarks();

                // Inflated with a null root, so the layout_width and layout_height on the row's
                // root element are ignored, and listLayout gives the row default layout params
                // when it is added.
                View historyView = inflater.inflate(R.layout.dispute_bill_history_listrow, null);

                TextView reqIDTextView = (TextView)historyView.findViewById(R.id.bill_reqid_textview);
                TextView billNoTextView = (TextView)historyView.findViewById(R.id.bill_no_textview);
                TextView billDateTextView = (TextView)historyView.findViewById(R.id.bill_date_textview);
                TextView submitDateTextView = (TextView)historyView.findViewById(R.id.submit_date_textview);
                TextView dueDateTextView = (TextView)historyView.findViewById(R.id.due_date_textview);
                TextView totalAmtTextView = (TextView)historyView.findViewById(R.id.total_amt_textview);
                TextView pendingAmtTextView = (TextView)historyView.findViewById(R.id.bill_pending_textview);
                TextView CmtClearDtTextView = (TextView)historyView.findViewById(R.id.commit_clear_date_textview);
                TextView remarksTextView = (TextView)historyView.findViewById(R.id.remark_textview);

                reqIDTextView.setText(reqId);
                billNoTextView.setText(billNo);
                billDateTextView.setText(billDate);
                submitDateTextView.setText(submitDate);
                dueDateTextView.setText(dueDate);
                totalAmtTextView.setText(totalAmt);
                pendingAmtTextView.setText(pendingAmt);
                CmtClearDtTextView.setText(commitClearDt);
                remarksTextView.setText(remakrs);


                listLayout.addView(historyView);

            }

        }

    }


    /**
     * Records the action and starts a fresh task, because an AsyncTask instance can be executed
     * only once.
     */
    private void executeTask(int action) {

        this.currentAction = action;
        new DisputeBillTask().execute();

    }


    /**
     * Shows a non-cancelable progress dialog and runs the chosen action off the UI thread. Then,
     * on the UI thread, it dismisses the dialog and updates the screen for that action.
     */
    public class DisputeBillTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DisputeBillAprroval.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Any exception from an action is swallowed here, and the method always returns "".
         * Results reach handleResult through customerNames, disputeBillList and submitResponse,
         * not through the return value.
         */
        protected String runAction(Context... params) {
            try {

                if (currentAction == loadCustomersAction) {
                    loadCustomers();
                }
                else if(currentAction == loadHistoryAction){
                    loadDisputeHistory();
                }
                else if(currentAction == submitAction){
                    submitDispute();
                }



            } catch (Exception e) {}
            return "";
        }

        /**
         * Dispatches on the same currentAction field as runAction, so that field must still hold
         * the action this task was started with.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            if (currentAction == loadCustomersAction) {
                // The adapter gets the placeholder plus every parsed name, in HashMap iteration
                // order rather than sorted.
                populateSpinner(customerSpinner, customerNames);
            }
            else if (currentAction == loadHistoryAction) {
                showDisputeHistory();
            }
            else if(currentAction == submitAction){

                try{
                    // "5000" is the only success code; any other reply is shown verbatim. A null
                    // reply is shown in the alert as well.
                    if("5000".equals(submitResponse)){

                        Toast.makeText(DisputeBillAprroval.this, "Dispute bill submitted", Toast.LENGTH_SHORT).show();

                        openMailApprovals();
                    }
                    else{
                        AlertDialogHelper.showAlert(DisputeBillAprroval.this, "Alert", "resposnse :: " + submitResponse, true);
                    }
                }catch (Exception e){}

                Log.e("", "response status :: " + submitResponse);

            }
        }

        @Override
        protected String doInBackground(Context... params) {
            return runAction(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }
    }


    /**
     * Worker-thread step. Posts Empcd and BranchCode, turns the reply into name-to-code pairs and
     * builds the spinner labels. A call that throws skips the parse; a null reply adds no names.
     */
    private void loadCustomers() {

        Bundle e = getIntent().getExtras();
        String strBranch = e.getString("strBranch");

        DisputeBillApproveApi api = new DisputeBillApproveApi();

        try {

            JSONObject requestObject = new JSONObject();
            requestObject.put("Empcd", employeeCode);
            requestObject.put("BranchCode", strBranch);

            customerListResponse = api.rejectDisputeBill(requestObject);

            customerCodeMap.putAll(parseCustomerMap(customerListResponse));

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Built after the try so that handleResult always gets at least the placeholder, even when
        // the request failed.
        customerNames = new ArrayList<String>();
        customerNames.add("Customer Name");

        for(Map.Entry<String, String> entry: customerCodeMap.entrySet()) {
            customerNames.add(entry.getKey());
        }

    }

    /**
     * Worker-thread step for the selected customer. Posts BranchCode, CustomerCode and Empcd, then
     * replaces disputeBillList, reqIds and clearDates with the rows from the reply.
     */
    private void loadDisputeHistory(){

        DisputeBillApproveApi api = new DisputeBillApproveApi();

        Bundle e = getIntent().getExtras();
        String strBranch = e.getString("strBranch");

        try {

            JSONObject requestObject = new JSONObject();
            requestObject.put("BranchCode", strBranch);
            requestObject.put("CustomerCode", customerCode);
            requestObject.put("Empcd", employeeCode);

            // If this call throws, the static response is reset to empty, so no rows are parsed
            // below.
            disputeHistoryResponse = api.holdDisputeBill(requestObject);

        } catch (Exception e1) {
            e1.printStackTrace();
            disputeHistoryResponse = "";
        }

        // Needed because parseDisputeHistory appends to the shared reqIds and clearDates. Without
        // this, ids from a previously chosen customer would also be submitted.
        disputeBillList.clear();
        reqIds.clear();
        clearDates.clear();

        disputeBillList = parseDisputeHistory(disputeHistoryResponse);

    }

    /**
     * spinner_white draws the closed spinner, and the platform's simple dropdown item layout draws
     * each entry of the open list.
     */
    private void populateSpinner(Spinner spinner, ArrayList names) {

        ArrayAdapter dataAdapter  = new ArrayAdapter(this, R.layout.spinner_white, names) {};

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
    }

    /**
     * Reads the BillDisputeApprovalHIS array into DisputeBillModel rows and appends each row's
     * ReqID and CommitClearDt to reqIds and clearDates. A row's ids are appended only after all
     * nine of its fields have been read, so a row with a missing key adds nothing. The
     * JSONException is caught, and rows parsed before the bad one are returned. An empty reply, as
     * set after a failed call, yields an empty list.
     */
    private List parseDisputeHistory(String jSONString) {

        List disputeBillModelList = new ArrayList();
        try {

            JSONObject jsonObject = new JSONObject(jSONString);

            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case yields an empty list.
            if(!jsonObject.isNull("BillDisputeApprovalHIS")) {

                disputeBillModelList.clear();

                JSONArray jsonArray = jsonObject.getJSONArray("BillDisputeApprovalHIS");

                if(jsonArray.length() > 0) {

                    Log.d("", "jsonArray.length() :: " + jsonArray.length());

                    for(int i=0; i<jsonArray.length(); i++){

                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);

                        Log.d("", "detailsObject :: " + detailsObject);

                        String reqId = detailsObject.getString("ReqID");
                        String billNo = detailsObject.getString("BillNo");
                        String billDate = detailsObject.getString("BillDate");
                        String submitDate = detailsObject.getString("SubmitDate");
                        String dueDate = detailsObject.getString("Duedate");
                        String totalAmt = detailsObject.getString("TotalAmt");
                        String pendingAmt = detailsObject.getString("PendingAmt");
                        String CmtClearDt = detailsObject.getString("CommitClearDt");
                        String remakrs = detailsObject.getString("Remarks");

                        reqIds.add(reqId);
                        clearDates.add(CmtClearDt);

                        DisputeBillModel disputeBillModel = new DisputeBillModel();

                        disputeBillModel.setReqId(reqId);
                        disputeBillModel.setBillNo(billNo);
                        disputeBillModel.setBillDate(billDate);
                        disputeBillModel.setSubmitDate(submitDate);
                        disputeBillModel.setDueDate(dueDate);
                        disputeBillModel.setTotalAmt(totalAmt);
                        disputeBillModel.setPendingAmt(pendingAmt);
                        disputeBillModel.setCommitClearDt(CmtClearDt);
                        disputeBillModel.setRemarks(remakrs);

                        disputeBillModelList.add(disputeBillModel);

                    }
                }

            }
            else
            {
                Log.d("", "Couldn't get any data from the url");
            }

            Log.d("", "arrayList" + disputeBillModelList.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return disputeBillModelList;
    }


    /**
     * Turns the reply's BillDisputArray into a map from CustomerName to CustomerCode. A null reply
     * gives an empty map. A JSONException stops the loop but keeps the pairs already added; for
     * example, a bad third entry still leaves the first two.
     */
    private HashMap parseCustomerMap(String jSONString) {

        HashMap<String, String> hmColleagueNames = new HashMap<String, String>();

        Log.d("", "Response:> " + jSONString);

        if(jSONString != null){
            try {

                JSONObject jsonObject = new JSONObject(jSONString);
                JSONArray castJosnArr = jsonObject.getJSONArray("BillDisputArray");

                Log.d("", "cast.size " + castJosnArr.length());

                for (int i = 0; i < castJosnArr.length(); i++) {
                    JSONObject currentEmployee = castJosnArr.getJSONObject(i);

                    hmColleagueNames.put(currentEmployee.getString("CustomerName"), currentEmployee.getString("CustomerCode"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d("", "Couldn't get any data from the url");
        }

        Log.d("", "hmColleagueNames.size" + hmColleagueNames.size());

        return hmColleagueNames;
    }


}
