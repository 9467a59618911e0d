/*
 * Drives an approval screen for one-day contracts in three steps that share activity fields. Each
 * step runs through ContractRequestTask, which reads currentAction to pick the background call and
 * again to pick what to render. Loading contracts fills contracts, and tapping a contract number
 * loads its work sheets into workSheets. Submitting posts approve or reject with a remark, then
 * returns to the approvals screen on the success code. contractNo and destinationCode first hold
 * raw API replies, then parsed values. The task must finish before another starts, which its
 * non-cancelable progress dialog enforces.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import models.ContractItem;
import models.WorkSheetItem2;

import app.api.ContractJobApi;

import preferences.PrefKeys;

import app.ui.dialogs.AlertDialogHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneDayContractActivity extends Activity {
    private TextView titleView;
    private Button backButton;
    private Button submitButton;
    private RadioGroup approvalGroup;
    private RadioButton approveRadio;
    private RadioButton rejectRadio;
    private EditText remarkInput;
    /**
     * Static, so the last validation result is shared by every instance of this activity.
     */
    public static boolean isValid;
    private LinearLayout contractContainer;
    private LinearLayout workSheetContainer;
    private LinearLayout approvalContainer;

    /**
     * Which step the running task performs: -1 before any, otherwise one of the three action
     * values below. It is read on the worker thread and again on the main thread.
     */
    private int currentAction = -1;
    private int actionLoadContracts = 1;
    private int actionLoadWorkSheets = 2;
    private int actionSubmit = 3;
    /**
     * Static, so it outlives an activity instance. loadContracts stores the raw reply here,
     * parsing replaces it with the last row's quotation number, and a tap replaces it with the
     * chosen one.
     */
    private static String contractNo;
    /**
     * Static like contractNo. It holds the raw work-sheet reply, then the last row's DstnCode.
     */
    private static String destinationCode;
    private String empCode;
    private String remark;
    /**
     * Reply code of the submit call, and stays null until a submit call returns.
     */
    private String responseStatus = null;
    /**
     * Approval code sent on submit: "Y" for approve, "R" for reject, "" until a radio button has
     * been read.
     */
    String status = "";
    private HashMap cache = new HashMap();
    /**
     * Replaced by a new list on each contract load, so click handlers index into the current one.
     */
    ArrayList contracts = new ArrayList();
    ArrayList workSheets = new ArrayList();
    /**
     * Opens the approvals screen with CLEAR_TOP, so an existing instance of it is reused and the
     * activities above it are removed. It then finishes this one.
     */
    private void openApprovals(){
        Intent intent = new Intent();
        intent.setClass(this, MyMailApprovalsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Rebuilds the contract rows from contracts. The container is emptied first so reloading does
     * not duplicate rows.
     */
    private void showContracts(){
        contractContainer.removeAllViews();
        Log.d("CreateAndAppendListLayout()","CreateAndAppendListLayout()");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(contracts.size()>0){
            Log.d("CreateAndAppendListLayout()","myOneDayWorkSheetModellist.size() :: "+contracts.size());
            for (Object object : contracts) {
                ContractItem contractItem = (ContractItem) object;
                String strQuotationNo = contractItem.getQuotationNo();
                String strCustomerName = contractItem.getCustomerName();
                String strBillAmount = contractItem.getBillAmount();
                String strOSAmount = contractItem.getOsAmount();
                String strBillCreditDays = contractItem.getBillCreditDays();
                View rowView = inflater.inflate(R.layout.row_one_day_contract_list_a, null);
                TextView txtContractNo = (TextView) rowView.findViewById(R.id.txtContractNo);
                TextView txtCustomerName = (TextView) rowView.findViewById(R.id.txtContractCustomer);
                TextView txtBillAmt = (TextView) rowView.findViewById(R.id.txtContractBillAmt);
                TextView txtOSAmt = (TextView) rowView.findViewById(R.id.txtContractOSAmt);
                TextView txtBillCreditDays = (TextView) rowView.findViewById(R.id.txtContractCrDays);
                // The number is underlined with HTML so it reads as a tappable link.
                txtContractNo.setText(Html.fromHtml("<u>" + strQuotationNo + "</u>"));
                txtCustomerName.setText(strCustomerName);
                txtBillAmt.setText(strBillAmount);
                txtOSAmt.setText(strOSAmount);
                txtBillCreditDays.setText(strBillCreditDays);
                contractContainer.addView(rowView);
                // the view id holds the row's index in the contract list
                txtContractNo.setId(contracts.indexOf(object));
                txtContractNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = v.getId();
                        // The tapped row's quotation number becomes the contract for the
                        // work-sheet load and for submit.
                        contractNo=((ContractItem) contracts.get(position)).getQuotationNo();
                        startTask(actionLoadWorkSheets);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the work-sheet rows and shows the submit button once a contract and a destination
     * are known.
     */
    private void showWorkSheets(){
        workSheetContainer.removeAllViews();
        Log.d("CreateWorkSheetlayout()","CreateWorkSheetlayout()");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(workSheets.size()>0){
            Log.d("CreateWorkSheetlayout()","myOneDayWorkSheetModellist.size() :: "+workSheets.size());
            for (Object object : workSheets) {
                WorkSheetItem2 workSheetItem = (WorkSheetItem2) object;
                String currentPerKm = workSheetItem.getCurrentPer();
                String totalCost = workSheetItem.getTotalCost();
                String rateRpk = workSheetItem.getRate();
                String dstnCode = workSheetItem.getDstnCode();
                String projectedPerKm =  workSheetItem.getProjectedPer();
                View rowView = inflater.inflate(R.layout.row_one_day_work_sheet_a, null);
                TextView WsCrPerKm = (TextView) rowView.findViewById(R.id.txtWsCrPerKm);
                TextView WsTotalCost = (TextView) rowView.findViewById(R.id.txtWsTotalCost);
                TextView WsRateRpk = (TextView) rowView.findViewById(R.id.txtWsRateRpk);
                TextView WsDstnCode = (TextView) rowView.findViewById(R.id.txtWsDstnCode);
                TextView WsPrPerKm = (TextView) rowView.findViewById(R.id.txtWsPrPerKm);
                WsCrPerKm.setText(currentPerKm);
                WsTotalCost.setText(totalCost);
                WsRateRpk.setText(rateRpk);
                WsDstnCode.setText(dstnCode);
                WsPrPerKm.setText(projectedPerKm);
                workSheetContainer.addView(rowView);
            }
        }
        // Both are set once a contract was picked and a work sheet parsed, since parsing stores
        // each row's DstnCode.
        if(contractNo!=null && destinationCode!=null) {
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the remark and the chosen radio into fields for submitApproval and returns whether
     * submit may proceed.
     */
    private boolean validateInput() {
        remark = remarkInput.getText().toString();
        // Only an empty remark is rejected; a remark of spaces passes.
        if(remarkInput.getText().toString().equalsIgnoreCase("")){
            isValid = false;AlertDialogHelper.showAlert(this, "Alert", "Please write Description .", true);
        }
        else {
            isValid = true;
        }
        // If neither radio is checked, status keeps its earlier value.
        if(approveRadio.isChecked()){
            status="Y";
        }
        if(rejectRadio.isChecked()){
            status="R";
        }
        return isValid;
    }

    /**
     * Runs on the worker thread. Any failure, such as missing intent extras, is logged and leaves
     * responseStatus unchanged, so showResult then shows an alert with "null".
     */
    private void submitApproval() {
        try {
            Bundle extras = getIntent().getExtras();
            // Approval level passed in by the screen that opened this one.
            String level = extras.getString("strMailLevel");
            JSONObject approvalBody = new JSONObject();
            approvalBody.put("QuotationNo", contractNo);
            approvalBody.put("Empcd", empCode);
            approvalBody.put("Level", level);
            approvalBody.put("Remark", remark);
            approvalBody.put("Status", status);
            Log.d("", "Obj.ToString message:: " + approvalBody.toString());

            ContractJobApi contractJobApi = new ContractJobApi();
            responseStatus = contractJobApi.getContractJobStatus(approvalBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the action before starting the task, because the task decides what to do from this
     * field rather than from an argument.
     */
    private void startTask(int action) {
        currentAction = action;
        new ContractRequestTask().execute(new Context[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_day_contract);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Employee code saved earlier in shared preferences; it is null if it was never stored.
        SharedPreferences branchPref = ApplicationClass.getInstance().getPreferences();
        empCode = branchPref.getString(PrefKeys.employeeCode, null);

        // Runs before initViews. onPostExecute is posted to the main thread and comes after
        // onCreate, so the views exist by the time results are shown.
        startTask(actionLoadContracts);
        initViews();
    }

    /**
     * Fetches contracts for the branch given in the intent and replaces contracts with the parsed
     * rows.
     */
    private void loadContracts(){
        ContractJobApi contractJobApi = new ContractJobApi();
        try {
            Bundle extras = getIntent().getExtras();
            String branchCode = extras.getString("strBranch");
            JSONObject resultValueJsonObject = new JSONObject();
            resultValueJsonObject.put("Empcd",empCode);
            resultValueJsonObject.put("BranchCode",branchCode);
            // The raw reply is kept in contractNo until parsing overwrites it.
            contractNo = contractJobApi.getContractDetail(resultValueJsonObject);
        }catch (Exception e){e.printStackTrace();}
        contracts.clear();
        contracts = parseContracts(contractNo);
    }

    /**
     * Fetches work sheets for the selected contractNo. If the call throws, workSheets keeps its
     * old rows.
     */
    private void loadWorkSheets() {
        ContractJobApi contractJobApi = new ContractJobApi();
        try {
            JSONObject workSheetBody = new JSONObject();
            workSheetBody.put("ContractNo", contractNo);
            workSheetBody.put("Empcd", empCode);
            // Fixed flag sent with every work-sheet request.
            workSheetBody.put("Flag", "O");
            destinationCode = contractJobApi.getContractList(workSheetBody);
            workSheets.clear();
            workSheets = parseWorkSheets(destinationCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.register_text_view);
        backButton = (Button) findViewById(R.id.back_button);
        titleView.setText("One Day Contract");
        titleView.setTypeface(null, Typeface.BOLD_ITALIC);
        // The shared header's back button is hidden on this screen.
        backButton.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.submitButton);
        approvalGroup=(RadioGroup)findViewById(R.id.rgApproveReject);
        approveRadio=(RadioButton)findViewById(R.id.rbApprove);
        rejectRadio=(RadioButton)findViewById(R.id.rbReject);
        remarkInput=(EditText) findViewById(R.id.edtApprovalOTRemark);
        contractContainer=(LinearLayout) findViewById(R.id.viewConDetManager);
        workSheetContainer=(LinearLayout) findViewById(R.id.viewWorkSheetLayout);
        approvalContainer=(LinearLayout)findViewById(R.id.workSheetApproval);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {if(validateInput()){startTask(actionSubmit);}}
        });

    }
    /**
     * Parses the OneDayContractApproval array into ContractItem rows. A missing array gives an
     * empty list, and bad JSON gives the rows parsed before the error.
     */
    private ArrayList parseContracts(String result) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject resultValue = new JSONObject(result);
            if(!resultValue.isNull("OneDayContractApproval")){
                arrayList.clear();
                JSONArray jsonArray = resultValue.getJSONArray("OneDayContractApproval");
                if(jsonArray.length() > 0) {
                    Log.d("", "jsonArray.length() :: "+jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                        Log.d("", "detailsObject :: "+detailsObject);
                        // getString throws when a key is absent, which stops parsing and keeps
                        // only the earlier rows.
                        String BillAmount = detailsObject.getString("BillAmount");
                        String BillCreditDays =  detailsObject.getString("BillCreditDays");
                        String CustomerName =  detailsObject.getString("CustomerName");
                        String OSAmount = detailsObject.getString("OSAmount");
                        String QuotationNo = detailsObject.getString("QuotationNo");
                        // Overwritten per row, so with rows Q1 and Q2 contractNo ends as Q2 until
                        // a row is tapped.
                        contractNo=QuotationNo;
                        ContractItem contractItem = new ContractItem();
                        contractItem.setQuotationNo(QuotationNo);
                        contractItem.setCustomerName(CustomerName);
                        contractItem.setBillAmount(BillAmount);
                        contractItem.setBillCreditDays(BillCreditDays);
                        contractItem.setOsAmount(OSAmount);
                        arrayList.add(contractItem);
                    }
                }
            }
            else{
                Log.d("","Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + arrayList.size());

        }catch (JSONException e){e.printStackTrace();}
        return arrayList;
    }

    /**
     * Parses OneDayContractWorkSheetApproval rows the same way as parseContracts.
     */
    private ArrayList parseWorkSheets(String result) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject resultValue = new JSONObject(result);
            if(!resultValue.isNull("OneDayContractWorkSheetApproval")){
                arrayList.clear();
                JSONArray jsonArray = resultValue.getJSONArray("OneDayContractWorkSheetApproval");
                if(jsonArray.length() > 0) {
                    Log.d("", "jsonArray.length() :: "+jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                        Log.d("", "detailsObject :: "+detailsObject);
                        String DstnCode = detailsObject.getString("DstnCode");
                        String TotalCost =  detailsObject.getString("TotalCost");
                        String Rate =  detailsObject.getString("Rate");
                        String CurrentPer = detailsObject.getString("CurrentPer");
                        String ProjectedPer = detailsObject.getString("ProjectedPer");
                        // Ends as the last row's code, which makes the submit button visible in
                        // showWorkSheets.
                        destinationCode=DstnCode;
                        WorkSheetItem2 workSheetItem = new WorkSheetItem2();
                        workSheetItem.setDstnCode(DstnCode);
                        workSheetItem.setTotalCost(TotalCost);
                        workSheetItem.setRate(Rate);
                        workSheetItem.setCurrentPer(CurrentPer);
                        workSheetItem.setProjectedPer(ProjectedPer);
                        arrayList.add(workSheetItem);
                    }
                }
            }
            else{
                Log.d("","Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + arrayList.size());

        }catch (JSONException e){e.printStackTrace();}
        return arrayList;
    }

    /**
     * Runs the step chosen by currentAction. Results reach the UI through activity fields, not
     * through the task's return value.
     */
    public class ContractRequestTask extends AsyncTask {
        private ProgressDialog progressDialog;

        /**
         * Exceptions from the chosen step are swallowed. It always returns "", and showResult
         * ignores that value.
         */
        protected String requestData(Context... contexts) {
            try {
                if(currentAction==actionLoadContracts){
                    loadContracts();
                }
                else if(currentAction==actionLoadWorkSheets){
                    loadWorkSheets();
                }
                else if(currentAction==actionSubmit){
                    submitApproval();
                }
            }catch (Exception e){
            }
            return "";
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            // Safe to dismiss unconditionally because onPreExecute always creates the dialog.
            progressDialog.dismiss();
            if(currentAction==actionLoadContracts){
                // An empty result only shows a toast and leaves any earlier rows on screen.
                if(contracts.isEmpty()){
                    Toast.makeText(OneDayContractActivity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
                else{
                    showContracts();
                }
            }
            else if(currentAction==actionLoadWorkSheets){
                if(workSheets.isEmpty()){
                    // Clears the previous contract's work sheets and hides submit, so an empty
                    // result cannot be submitted.
                    workSheetContainer.removeAllViews();
                    submitButton.setVisibility(View.GONE);
                    Toast.makeText(OneDayContractActivity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
                else{
                    showWorkSheets();
                }
            }
            else if(currentAction==actionSubmit){
                try {
                    // "5000" marks a successful submission
                    if ("5000".equals(responseStatus)) {
                        Toast.makeText(OneDayContractActivity.this, "One Day Contract submitted", Toast.LENGTH_SHORT).show();
                        openApprovals();
                    }
                    else {
                        // Any other code, including null, is shown to the user as is.
                        AlertDialogHelper.showAlert(OneDayContractActivity.this, "Alert", "resposnse :: "+responseStatus, true);
                    }
                }catch (Exception e){
                }
                Log.e("", "response status :: " + responseStatus);
            }
        }
        @Override
        protected Object doInBackground(Object[] objects) {return requestData((Context[]) objects);}
        @Override
        protected void onPostExecute(Object object) {
            showResult((String) object);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot start another step while currentAction is in use.
            progressDialog = new ProgressDialog(OneDayContractActivity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
