/*
 * Loads the pending credit-enhancement requests for a branch, shows them as rows, and lets the
 * user act on one. Tapping a row's request ID loads that request's history and prefills the form,
 * and the submit button validates the form and sends an approve or reject decision. All network
 * work goes through LoadCreditTask: runTask stores an action code in requestType, and the task
 * reads that field to choose a loader in the background and a renderer in onPostExecute. The
 * static fields (reqId, creditAmount, creditDays, fromDate, toDate, contractNo) carry the tapped
 * row's values from the click handler to the history load, validation and submit.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.CreditEnhanceApproval;
import model.CreditEnhanceHistory;
import app.api.CreditEnhanceApi;
import preferences.PrefKeys;
import app.ui.dialogs.AlertDialogHelper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditEnhancement_Activity extends Activity {

    /**
     * Rows of CreditEnhanceApproval. Each row's position here is used as the view id of its
     * request-ID label, so the list must not change between rendering and a click.
     */
    private ArrayList approvals;
    private ArrayList histories;
    /**
     * Raw reply of the submit call, written in the background and read in onPostExecute. It is
     * never reset, so a failed call leaves the previous value, which starts as null.
     */
    private String response;
    /**
     * Stays -1 until the first runTask call. The task compares it against the three action codes
     * below.
     */
    private int requestType = -1;
    private int branchAction = 1;
    private int historyAction = 2;
    private int submitAction = 3;
    private static String branchData;
    private static String reqId;
    private static String creditAmount;
    private static String creditDays;
    private static String fromDate;
    private static String toDate;
    private static String contractNo;
    private static String historyData;
    private TextView titleView;
    private Button secondaryButton;
    private Button submitButton;
    private LinearLayout approvalContainer;
    private LinearLayout historyContainer;
    private RadioGroup statusGroup;
    private RadioButton approveRadio;
    private RadioButton rejectRadio;
    EditText creditAmountInput;
    EditText creditDaysInput;
    private TextView fromDateView;
    private TextView toDateView;
    EditText remarkInput;
    EditText seniorRemarkInput;
    /**
     * The fields from creditAmount2 to seniorRemark are snapshots taken by validateInput.
     * submitCreditEnhancement sends these values, not the live text of the views.
     */
    private String creditAmount2;
    private String creditDays2;
    private String fromDate2;
    private String toDate2;
    private String remark;
    private String seniorRemark;
    /**
     * Today's date, written each time a picker opens and used as that picker's starting date.
     */
    private int pickYear;
    private int pickMonth;
    private int pickDay;
    /**
     * Holds "Y" for approve, "R" for reject, or "" when neither is chosen, as set in
     * validateInput.
     */
    String status = "";
    /**
     * Read from preferences in onCreate and may be null. org.json's put drops a key whose value is
     * null, so "Empcd" would then be left out of every request.
     */
    String empCode;

    public CreditEnhancement_Activity() {
        approvals = new ArrayList();
        histories = new ArrayList();
        response = null;
    }

    /**
     * Runs on the task's background thread. It combines the snapshot taken by validateInput, reqId
     * and contractNo from the tapped row, and the "strMailLevel" intent extra. Any exception,
     * including missing extras, is printed and leaves response unchanged.
     */
    private void submitCreditEnhancement() {
        String mailLevel;
        try {
            mailLevel = getIntent().getExtras().getString("strMailLevel");
            JSONObject Obj = new JSONObject();
            Obj.put("Empcd", empCode);
            Obj.put("Level", mailLevel);
            Obj.put("ReqID", reqId);
            Obj.put("anyseniorremark", seniorRemark);
            Obj.put("contractno", contractNo);
            Obj.put("creditamt", creditAmount2);
            Obj.put("creditdays", creditDays2);
            Obj.put("fromdate", fromDate2);
            Obj.put("remark", remark);
            Obj.put("status", status);
            Obj.put("todate", toDate2);
            Log.d("", "Obj.ToString message:: " + Obj.toString());
            CreditEnhanceApi api = new CreditEnhanceApi();
            response = api.approveContractEnhancement(Obj);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * requestType must be set before execute because both background and post-execute steps read
     * the field rather than a parameter. A new task object is made for each call, since an
     * AsyncTask instance can run only once.
     */
    private void runTask(int actionType) {
        requestType = actionType;
        new LoadCreditTask(this).execute(new Context[0]);
    }

    /**
     * Sends the employee code and the "strBranch" intent extra. approvals is then replaced by
     * whatever parseApprovals returns, so the list only ever reflects the latest reply.
     */
    private void loadBranchData() {
        String branch;
        CreditEnhanceApi api = new CreditEnhanceApi();
        try {
            branch = getIntent().getExtras().getString("strBranch");
            JSONObject Obj = new JSONObject();
            Obj.put("Empcd", empCode);
            Obj.put("BranchCode", branch);
            branchData = api.getContractEnhancement(Obj);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        approvals.clear();
        approvals = parseApprovals(branchData);
    }

    /**
     * Uses the static reqId set by the row click handler, so the history belongs to the last
     * tapped request.
     */
    private void loadHistoryData()  {
        CreditEnhanceApi api = new CreditEnhanceApi();
        try {
            JSONObject Obj = new JSONObject();
            Obj.put("Empcd", empCode);
            Obj.put("ReqID", reqId);
            historyData = api.getContractHistory(Obj);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        histories.clear();
        histories = parseHistories(historyData);
    }

    /**
     * Must run on the main thread before any rendering. onCreate calls it right after starting the
     * load, and onPostExecute can't run until onCreate returns.
     */
    private void initViews() {
        titleView = (TextView)findViewById(R.id.title);
        secondaryButton = (Button)findViewById(R.id.btnSecondary);
        titleView.setText("Credit Enhance Approval");
        titleView.setTypeface(null, Typeface.BOLD_ITALIC);
        secondaryButton.setVisibility(View.GONE);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        approvalContainer = (LinearLayout)findViewById(R.id.list_layout);
        historyContainer = (LinearLayout)findViewById(R.id.creditHistry_layout);
        statusGroup = (RadioGroup)findViewById(R.id.statusGroup);
        approveRadio = (RadioButton)findViewById(R.id.approveRadio);
        rejectRadio = (RadioButton)findViewById(R.id.rejectRadio);
        creditAmountInput = (EditText)findViewById(R.id.aCinput);
        creditDaysInput = (EditText)findViewById(R.id.aCinputCredit);
        fromDateView = (TextView)findViewById(R.id.selectFromDate);
        toDateView = (TextView)findViewById(R.id.selectToDate);
        remarkInput = (EditText)findViewById(R.id.aCRemark);
        seniorRemarkInput = (EditText)findViewById(R.id.aCRemrkSenior);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // The picker opens on today's date. Months are zero-based in Calendar and in the
                // picker callback, which is why the displayed month adds 1.
                Calendar mcurrentDate = Calendar.getInstance();
                pickYear = mcurrentDate.get(Calendar.YEAR);
                pickMonth = mcurrentDate.get(Calendar.MONTH);
                pickDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(CreditEnhancement_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(android.widget.DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // Writes d/M/yyyy without zero padding, for example day 5 of month index 2
                        // becomes "5/3/" plus the year. SimpleDateFormat("dd/MM/yyyy") still
                        // parses single-digit fields when the to-date picker reads this text back.
                        fromDateView.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                    } }, pickYear, pickMonth, pickDay);
                mDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Calendar mcurrentDate = Calendar.getInstance();
                pickYear = mcurrentDate.get(Calendar.YEAR);
                pickMonth = mcurrentDate.get(Calendar.MONTH);
                pickDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker=new DatePickerDialog(CreditEnhancement_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(android.widget.DatePicker datepicker, int selectedyear, int selectedmonth,int selectedday) {

                        try {

                        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        // If no from date has been chosen the text is empty, so parse throws
                        // ParseException. The catch below then prints it, and the to date is not
                        // set.
                        Date date1 = format.parse(fromDateView.getText().toString());
                        Date date2 = format.parse((selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear).toString());
                        date1.compareTo(date2);
                        // Worked example: a to date nine days after the from date gives 9 ×
                        // 86,400,000 = 777,600,000 ms. That is below the threshold, so the toast
                        // appears and the to date is not set. A gap of exactly fifteen days
                        // passes.
                        long diffMiliSec = date2.getTime() - date1.getTime();

                        // DAYS.toDays leaves the value unchanged, so this compares milliseconds (1296000000 ms = 15 days)
                        long diffDay = TimeUnit.DAYS.toDays(diffMiliSec);
                        if (diffDay < 1296000000L) {

                            Toast.makeText(CreditEnhancement_Activity.this, "To Date should be more or equal than 15 days", Toast.LENGTH_SHORT).show();
                        } else {
                            toDateView.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                        }
                    } catch (ParseException exp) {
                        exp.printStackTrace();
                    }

                    } }, pickYear, pickMonth, pickDay);
                mDatePicker.show();


            }
        });

        // Submission starts only after validateInput has both passed and captured the form values
        // that the submit sends.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(validateInput()) {
                    runTask(submitAction);
                }
            }
        });
    }

    /**
     * Expects the array under "ContractEnhancementApprovalHIS", each element having the keys
     * Approved, EnhanceAMT, EnhanceDays and Remarks. A missing key makes getString throw
     * JSONException, which is caught here, so the list returned holds only the elements before the
     * bad one. A missing or null array key gives an empty list.
     */
    private ArrayList parseHistories(String json) {
        ArrayList historyList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(!jsonObject.isNull("ContractEnhancementApprovalHIS"))
            {
                historyList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("ContractEnhancementApprovalHIS");
                if(jsonArray.length() > 0)
                {
                    String approvedStr="";
                    String enhanceAMTStr="";
                    String enhanceDaysStr="";
                    String remarksStr="";
                    Log.d("", "jsonArray.length() :: " + jsonArray.length());
                    for(int i=0; i < jsonArray.length(); i++)
                    {
                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                        Log.d("", "detailsObject :: " + detailsObject);

                         approvedStr = detailsObject.getString("Approved");
                         enhanceAMTStr = detailsObject.getString("EnhanceAMT");
                         enhanceDaysStr = detailsObject.getString("EnhanceDays");
                         remarksStr = detailsObject.getString("Remarks");
                        historyData=enhanceAMTStr;
                        branchData=approvedStr;
                        CreditEnhanceHistory credit = new CreditEnhanceHistory();
                        credit.setApproved(approvedStr);
                        credit.setEnhanceAmt(enhanceAMTStr);
                        credit.setEnhanceDays(enhanceDaysStr);
                        credit.setRemarks(remarksStr);
                        historyList.add(credit);
                    }
                }
            }
            else
            {
                Log.d("", "Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + historyList.size());
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return historyList;
    }

    /**
     * Same pattern as parseHistories, but with seven required keys per element under
     * "ContractEnhancementApproval". A missing key stops parsing and returns the rows read so far,
     * and an absent array returns an empty list, which onPostExecute reports as "No Records
     * Found".
     */
    private ArrayList parseApprovals(String json) {
        ArrayList approvalList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(!jsonObject.isNull("ContractEnhancementApproval"))
            {
                approvalList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("ContractEnhancementApproval");
                if(jsonArray.length() > 0)
                {
                    String reqIdStr="";
                    String nameStr="";
                    String enhanceAmtStr="";
                    String enhanceDaysStr="";
                    String fromDateStr="";
                    String toDateStr="";
                    String contractNoStr="";
                    Log.d("", "jsonArray.length() :: " + jsonArray.length());
                    for(int i=0; i < jsonArray.length(); i++)
                    {
                        JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                        Log.d("", "detailsObject :: " + detailsObject);

                        reqIdStr = detailsObject.getString("ReqID");
                        nameStr = detailsObject.getString("Name");
                        enhanceAmtStr = detailsObject.getString("EnhanceAMT");
                        enhanceDaysStr = detailsObject.getString("EnhanceDays");
                        fromDateStr = detailsObject.getString("FromDate");
                        toDateStr = detailsObject.getString("ToDate");
                        contractNoStr = detailsObject.getString("ContractNo");
                        branchData=reqIdStr;
                        CreditEnhanceApproval credit = new CreditEnhanceApproval();
                        credit.setReqId(reqIdStr);
                        credit.setName(nameStr);
                        credit.setEnhanceAmt(enhanceAmtStr);
                        credit.setEnhanceDays(enhanceDaysStr);
                        credit.setFromDate(fromDateStr);
                        credit.setToDate(toDateStr);
                        credit.setContractNo(contractNoStr);
                        approvalList.add(credit);
                    }
                }
            }
            else
            {
                Log.d("", "Couldn't get any data from the url");
            }
            Log.d("", "arrayList" + approvalList.size());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return approvalList;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MyMailApprovalsActivity in
     * the task. finish then closes this screen so Back does not return to it.
     */
    private void openMyApprovals() {
        Intent myMailIntent = new Intent();
        myMailIntent.setClass(this, MyMailApprovalsActivity.class);
        myMailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myMailIntent);
        finish();
    }

    /**
     * Rebuilds the approval rows from scratch, clearing the old ones first so that a reload does
     * not duplicate them. Each request ID is underlined through Html.fromHtml to show it can be
     * tapped.
     */
    private void showApprovalList() {
        approvalContainer.removeAllViews();
        Log.d("CreateAndAppendListLayout()", "CreateAndAppendListLayout()");
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        if(approvals.size() > 0)
        {
            Log.d("CreateAndAppendListLayout()", "creditEnhancelist.size() :: " + approvals.size());
            Iterator iterator = approvals.iterator();
            // This do-while with its break acts as while (iterator.hasNext()) and adds one row per
            // approval.
            do
            {
                if(!iterator.hasNext())
                    break;
                CreditEnhanceApproval list = (CreditEnhanceApproval)iterator.next();
                String reqId = list.getReqId();
                String name = list.getName();
                String enhanceAmt = list.getEnhanceAmt();
                String enhanceDays = list.getEnhanceDays();
                String fromDate = list.getFromDate();
                String toDate = list.getToDate();
                String contractNo = list.getContractNo();
                View view = inflater.inflate(R.layout.listrow_creditenhance, null);
                TextView txtReqId = (TextView)view.findViewById(R.id.txt_reqId);
                TextView txtName = (TextView)view.findViewById(R.id.clientname);
                TextView txtEnhanceAmt = (TextView)view.findViewById(R.id.txt_credamt);
                TextView txtEnhanceDays = (TextView)view.findViewById(R.id.txt_creddays);
                TextView txtFromDate = (TextView)view.findViewById(R.id.txt_fromdate);
                TextView txtToDate = (TextView)view.findViewById(R.id.txt_todate);
                TextView txtContractNo = (TextView)view.findViewById(R.id.txt_contractNo);
                txtReqId.setText(Html.fromHtml("<u>"+ reqId +"</u>"));
                txtName.setText(name);
                txtEnhanceAmt.setText(enhanceAmt);
                txtEnhanceDays.setText(enhanceDays);
                txtFromDate.setText(fromDate);
                txtToDate.setText(toDate);
                txtContractNo.setText(contractNo);
                approvalContainer.addView(view);
                // The row's index in approvals becomes the label's view id, and the click handler
                // reads it back with v.getId() to find the same row.
                txtReqId.setId(approvals.indexOf(list));
                txtReqId.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final int ID = v.getId();
                        // The handler copies the row into the static fields that validation and
                        // submit read. It then starts the history task, which returns at once, and
                        // prefills the form while the history loads in the background.
                        CreditEnhancement_Activity.reqId = ((CreditEnhanceApproval)approvals.get(ID)).getReqId();
                        creditDays = ((CreditEnhanceApproval)approvals.get(ID)).getEnhanceDays();
                        creditAmount = ((CreditEnhanceApproval)approvals.get(ID)).getEnhanceAmt();
                        CreditEnhancement_Activity.fromDate = ((CreditEnhanceApproval)approvals.get(ID)).getFromDate();
                        CreditEnhancement_Activity.toDate = ((CreditEnhanceApproval)approvals.get(ID)).getToDate();
                        CreditEnhancement_Activity.contractNo = ((CreditEnhanceApproval)approvals.get(ID)).getContractNo();
                        branchData=CreditEnhancement_Activity.reqId;
                        runTask(historyAction);
                        creditAmountInput.setText(creditAmount);
                        creditDaysInput.setText(creditDays);
                        fromDateView.setText(CreditEnhancement_Activity.fromDate);
                        toDateView.setText(CreditEnhancement_Activity.toDate);
                    }
                });
            } while(true);
        }
    }

    /**
     * Clears and rebuilds the history rows. It is only called when histories is non-empty, so an
     * empty reply leaves the previous request's rows on screen.
     */
    private void showHistoryList() {
        historyContainer.removeAllViews();
        Log.d("CreateCreditHistryLayout()", "CreateCreditHistryLayout()");
        LayoutInflater inflater =  (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        if(histories.size() > 0)
        {
            Log.d("CreateCreditHistryLayout()", "creditEnhanceHistrylist.size() :: " + histories.size());
            Iterator iterator = histories.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                CreditEnhanceHistory list = (CreditEnhanceHistory)iterator.next();
                String Approved = list.getApproved();
                String EnhanceAmt = list.getEnhanceAmt();
                String EnhanceDays = list.getEnhanceDays();
                String Remarks = list.getRemarks();
                View view = inflater.inflate(R.layout.listrow_creditenhancehistry, null);
                TextView txt_Approved = (TextView)view.findViewById(R.id.txt_approved);
                TextView txt_EnhAmnt = (TextView)view.findViewById(R.id.txt_enhancedamt);
                TextView txt_EnhDays = (TextView)view.findViewById(R.id.txt_enhanceddays);
                TextView txt_Remarks = (TextView)view.findViewById(R.id.txt_remarks);
                txt_Approved.setText(Approved);
                txt_EnhAmnt.setText(EnhanceAmt);
                txt_EnhDays.setText(EnhanceDays);
                txt_Remarks.setText(Remarks);
                historyContainer.addView(view);
            } while(true);
        }
    }

    /**
     * Snapshots every form value first, then runs the checks in order: amount cap, days cap, from
     * date, to date, remark, senior remark, status. The first check that fails shows a toast and
     * returns false. A blank amount or days field skips its cap check and is submitted blank.
     */
    private boolean validateInput()
    {
        remark=remarkInput.getText().toString();
        seniorRemark=seniorRemarkInput.getText().toString();

        creditAmount2=creditAmountInput.getText().toString();
        creditDays2=creditDaysInput.getText().toString();

        fromDate2=fromDateView.getText().toString();
        toDate2=toDateView.getText().toString();

        // If neither button is checked, status is "" and the form is invalid.
        status="";
        if(approveRadio.isChecked()==true)
        {
            status="Y";
        }
        if(rejectRadio.isChecked()==true)
        {
            status="R";
        }

        // A row must have been clicked first. Until then creditAmount is null and parseInt throws.
        // Non-numeric input also throws NumberFormatException, which is not caught here.
        if(TextUtils.isEmpty(creditAmountInput.getText().toString().trim())==false) {
            // The entered amount may not exceed the tapped row's EnhanceAmt. For example, with a
            // row value of "50000", entering 60000 is rejected while 50000 passes.
            if (Integer.parseInt(creditAmountInput.getText().toString()) >Integer.parseInt(creditAmount))
            {
                Toast.makeText(getApplicationContext(),"You cant Write More than current Value ",Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if(TextUtils.isEmpty(creditDaysInput.getText().toString().trim())==false) {
            if (Integer.parseInt(creditDaysInput.getText().toString()) > Integer.parseInt(creditDays)) {
                Toast.makeText(getApplicationContext(), "You cant Write More than current Value ", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if(fromDate2.isEmpty()) {
            Toast.makeText(getApplicationContext(),"Please Select From date ",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(toDate2.isEmpty()) {
            Toast.makeText(getApplicationContext(),"Please Select To date ",Toast.LENGTH_SHORT).show();
            return false;
        }

        if (remarkInput.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),"Remark Should Not be Empty ",Toast.LENGTH_SHORT).show();
            return false;
        }

        if (seniorRemarkInput.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),"Limit Should Not be Empty ",Toast.LENGTH_SHORT).show();
            return false;
        }

        if (status.equals("")) {
            Toast.makeText(getApplicationContext(),"Select Approve Or Reject",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * empCode is read before the branch load starts, because loadBranchData puts it in the
     * request. Starting the task before initViews is fine, since the results are only drawn in
     * onPostExecute on the main thread.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_enhancement_approval);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);
        runTask(branchAction);
        initViews();
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly. The constructor
     * argument is not stored.
     */
    public class LoadCreditTask extends AsyncTask<Context, Integer, String>
    {
        private ProgressDialog progressDialog;

        public LoadCreditTask(CreditEnhancement_Activity activity) {}

        /**
         * The dialog is modal and can't be cancelled, so it blocks input until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CreditEnhancement_Activity.this);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Exactly one loader runs, chosen by requestType. Exceptions are swallowed, and the
         * returned string is not used by onPostExecute.
         */
        @Override
        protected String doInBackground(Context... params) {
            try {

                if(requestType == branchAction)
                    loadBranchData();


                else if (requestType == historyAction)
                        loadHistoryData();

                else if (requestType == submitAction)
                    submitCreditEnhancement();

            } catch (Exception e) {

            }

            return "";
        }

        /**
         * Dismisses the dialog first, then renders according to the same requestType that chose
         * the loader. The task's return value is ignored; results come from the fields the loader
         * filled.
         */
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty approval list only shows a toast, and the container is left as it was.
            if (requestType == branchAction)
            {
                if (approvals.isEmpty()) {
                    Toast.makeText(CreditEnhancement_Activity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    showApprovalList();
                }
            }
            else if (requestType == historyAction)
            {
                if (histories.isEmpty()) {
                    Toast.makeText(CreditEnhancement_Activity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    showHistoryList();
                }
            }

            else if (requestType == submitAction)
            {
                // The code treats an exact reply of "5000" as success. A null response is shown in
                // the alert as well.
                try {
                    if ("5000".equals(response)) {
                        Toast.makeText(CreditEnhancement_Activity.this, "Credit Enhance submitted", Toast.LENGTH_SHORT).show();
                        openMyApprovals();
                    } else {
                        AlertDialogHelper.showAlert(CreditEnhancement_Activity.this, "Alert", "resposnse :: " + response, true);
                    }
                }catch (Exception e)
                {

                }

                // The reply is logged after every submit, whether it succeeded or not.
                Log.e("", "response status :: " + response);
            }


        }
    }
}
