/*
 * Loan application form that runs two server calls through one AsyncTask, chosen by the
 * checkRequestType field. On open it runs the eligibility check, which stores the eligible amount
 * and shows either an eligible notice or a blocking dialog that leaves for My_HR. On submit it
 * validates the amount and reason, then posts the application. If the reply parses, it toasts the
 * server message and opens Activity_Loan_Request_TabLayout. Network work runs in doInBackground
 * and writes the reply strings into fields, which onPostExecute then reads on the UI thread.
 */
package EllaDex;

import app.api.ItemRequestApi;
import app.logging.EmailValidator;
import app.ui.dialogs.AlertDialogHelper;
import preferences.PrefKeys;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.My_HR;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanApply extends AppCompatActivity
{
    private TextView txttitle;
    private Spinner spamonth;
    /**
     * Str_Empcode is read from preferences in intiviews; strResponse holds the raw submit reply
     * that submitLoan writes.
     */
    private String Str_Empcode = "", strResponse = "";
    private Button btnSubmit, btnlogout;


    /**
     * Request codes stored into checkRequestType to choose the task's branch: Submit posts the
     * application, Check asks for eligibility.
     */
    private int Submit = 1,Check = 2;
    private EditText eddAmount, eddReason;

    /**
     * Str_AmountEligible stays empty until an eligibility reply is parsed, and the upper-limit
     * check on submit is skipped while it is empty. Msg keeps the last submit message.
     */
    private String strResponse_Eligible = "",Str_AmountEligible="",Msg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_apply);

        intiviews();
    }

    private void intiviews()
    {
        // The employee code is sent with both requests; it is null when the preference has never
        // been set.
        Str_Empcode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        txttitle = (TextView) findViewById(R.id.label_title_activity);
        txttitle.setText("Apply For Loan");

        spamonth = (Spinner) findViewById(R.id.spn_loanmonth_loanapply);
        btnSubmit = (Button) findViewById(R.id.btn_title_letter_apply);
        btnSubmit.setVisibility(View.GONE);
        btnlogout = (Button) findViewById(R.id.btn_title_logout);

        eddAmount = findViewById(R.id.edd_amount_lo);
        eddReason = findViewById(R.id.edd_reason_lo);

        // The eligibility request starts before the spinner and listeners are set up, but its
        // result is handled only later, in onPostExecute on the UI thread.
        checkLoan(Check);


        // Index 0, "Complete In Month", is the default choice. Entries 1 to 12 are month counts,
        // and the selected text is sent as-is in CompleteInMonth.
        List<String> categories = new ArrayList<String>();
        categories.add("Complete In Month");
        categories.add("1");
        categories.add("2");
        categories.add("3");
        categories.add("4");
        categories.add("5");
        categories.add("6");
        categories.add("7");
        categories.add("8");
        categories.add("9");
        categories.add("10");
        categories.add("11");
        categories.add("12");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(LoanApply.this,
                R.layout.spinner_item, categories);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spamonth.setAdapter(dataAdapter);


        ImageButton btnBack = findViewById(R.id.back);
        ImageButton btnMessage = findViewById(R.id.message);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoanApply.this, Activity_Navigation_Drawer.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: amount present, reason
                // matching EmailValidator.PATTERN, then amount below the eligible limit. Only
                // input that passes all three is submitted.
                if (eddAmount.getText().toString().isEmpty()) {
                    eddAmount.setError("Fill Amount");
                    eddAmount.requestFocus();

                }

                else if (!(eddReason.getText().toString().matches(EmailValidator.PATTERN))) {
                    eddReason.setError("Fill Reason");
                    eddReason.requestFocus();

                }
                else if (!Str_AmountEligible.isEmpty() && Double.parseDouble(eddAmount.getText().toString()) >= Double.parseDouble(Str_AmountEligible))
                {
                    // The comparison is >=, so the limit itself is rejected. With an eligible
                    // amount of 50000, entering 50000 is refused and 49999 is accepted.
                    eddAmount.setError("You Can Not Eligible for this Amount try Less Amount");
                    eddAmount.requestFocus();

                }
                else
                {
                    // This only starts the task; the tab screen is launched once the reply is in.
                    checkLoan(Submit);
                }

            }
        });

    }


    /**
     * One task class serves both requests. It reads checkRequestType when it runs, not when it is
     * created, so the field must keep its value until onPostExecute finishes.
     */
    public class LoanApplyTask extends AsyncTask<Context, String, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(LoanApply.this);
            pd.setMessage("Please wait.....");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            try {
                // The two ifs test one field, so each run makes exactly one request. A value that
                // is neither code makes no request at all.
                if (checkRequestType == Submit) {
                    submitLoan();
                }

                if (checkRequestType == Check)
                {
                    CheckLoan();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            // The result string is unused; the replies travel through strResponse and
            // strResponse_Eligible instead.
            return "";
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            pd.dismiss();
            if (checkRequestType == Submit)
            {
                // strResponse starts as "" rather than null; an empty or non-JSON reply (a failed
                // request) fails in the JSONObject constructor and is caught, so the failure is
                // shown and the form stays open.
                if (strResponse != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(strResponse);
                        Log.d("", "Loan Submit :: " + jsonObject);
                        
                        // getString throws if "Msg" or "Status" is missing, which counts as a
                        // failure too.
                        Msg = jsonObject.getString("Msg");
                        String Status = jsonObject.getString("Status");


                        Toast.makeText(LoanApply.this,Msg,Toast.LENGTH_LONG).show();


                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LoanApply.this, "Unable to apply loan. Please try again.", Toast.LENGTH_LONG).show();
                        return; }
                }

                // Reached only when the reply parsed and the toast was shown, because the catch
                // block returns first.
                Intent i = new Intent(LoanApply.this, Activity_Loan_Request_TabLayout.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }

            if (checkRequestType == Check)
            {
                if (strResponse_Eligible != null)
                {
                    try {
                        // The reply is expected to be a JSON array of objects, each with Amount,
                        // Status and msg.
                        JSONArray jsonArray = new JSONArray(strResponse_Eligible);
                        // isNull(0) is also true for an empty array, because opt returns null past
                        // the end. So "[]" takes the else branch and only logs.
                        if (!jsonArray.isNull(0))
                        {
                            if (jsonArray.length() > 0)
                            {
                                Log.d("", "jsonArray Eligible length_Loan :: " + jsonArray);

                                String  Status = "";

                                // Every element is handled in turn. Each one overwrites
                                // Str_AmountEligible and opens its own dialog, so with several
                                // elements the last Amount sets the submit limit.
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    Log.d("", "Loan Eligible Response :: " + jsonObject);

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("strAmount", "" + jsonObject.getString("Amount"));
                                    map.put("strStatus", "" + jsonObject.getString("Status"));
                                    map.put("strmsg", "" + jsonObject.getString("msg"));

                                    String Status_Msg = jsonObject.getString("msg");
                                    Status = jsonObject.getString("Status");

                                    // This is the limit the submit validation compares against, so
                                    // an ineligible reply still sets it before the blocking dialog
                                    // appears.
                                    Str_AmountEligible = jsonObject.getString("Amount");

                                    // The match ignores case, so "y" and "Y" both mean eligible.
                                    // Any other value, including an empty one, takes the blocking
                                    // path.
                                    if (Status.equalsIgnoreCase("Y"))
                                    {

                                        AlertDialogHelper.showAlert(
                                                LoanApply.this, "Alert", "You Are Eligible to Apply Loan",false
                                        );

                                    }

                                    else
                                    {
                                        // The dialog cannot be dismissed by back or an outside
                                        // touch. Its only button leaves this form, so an
                                        // ineligible user cannot reach the submit path.
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoanApply.this);
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Loan Eligibility");
                                        alertDialog.setMessage(Status_Msg);
                                        alertDialog.setNegativeButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        Intent i = new Intent(LoanApply.this, My_HR.class);
                                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(i);

                                                    }

                                                });

                                        AlertDialog alert = alertDialog.create();
                                        alert.show();

                                    }



                                }
                            }
                        }
                        else {
                            Log.d("", "Couldn't get any data from the url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace(); }


                }

            }
        }
    }

    // Selects which request the task runs: Submit or Check
    private int checkRequestType = -1;

    /**
     * The request type is stored before execute, because the task reads this shared field from
     * doInBackground.
     */
    private void checkLoan(int i) {
        checkRequestType = i;
        LoanApplyTask obj = new LoanApplyTask();
        obj.execute();
    }

    /**
     * Runs on the background thread from doInBackground. It reads the EditText and Spinner values
     * directly, and exceptions are printed and swallowed.
     */
    private void submitLoan() {

        ItemRequestApi itemRequestApi = new ItemRequestApi();

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("Empcd",Str_Empcode);
            // Both requests send the same fixed Tokenno. LoanID, msg and Status are sent as empty
            // strings with a new application.
            jObj.put("Tokenno","2.5");
            jObj.put("ApplyAmount",eddAmount.getText().toString());
            jObj.put("CompleteInMonth",spamonth.getSelectedItem().toString());
            jObj.put("Reason",eddReason.getText().toString());
            jObj.put("LoanID","");
            jObj.put("msg","");
            jObj.put("Status","");

            // If this call throws, strResponse keeps its earlier value ("" at first), and
            // onPostExecute then reports the failure.
            strResponse = itemRequestApi.submitAdd(jObj);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Eligibility request: it sends only the employee code and token, and stores the raw reply for
     * onPostExecute.
     */
    private void CheckLoan() {

        ItemRequestApi itemRequestApi = new ItemRequestApi();

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("Empcd", Str_Empcode);
            jObj.put("Tokenno", "2.5");

            strResponse_Eligible = itemRequestApi.fetchList(jObj);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
