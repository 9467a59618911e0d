/*
 * Lists the monthly transactions of one loan. The loan ID and applied amount arrive as intent
 * extras. intiviews reads them, shows the amount, and starts GetLoanTransactionTask3. The task
 * calls searchItems in the background, storing the reply in strResponse. Then, on the UI thread,
 * it parses the reply into LoanTransactionItem objects and shows them in the RecyclerView through
 * LoanStatusAdapter.
 */
package EllaDex;

import app.api.ItemRequestApi;
import app.loans.LoanStatusAdapter;
import app.loans.LoanTransactionItem;
import preferences.PrefKeys;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanTransactionDetails extends AppCompatActivity
{
    private TextView txttitle;

    private RecyclerView rvloanmonth;
    private String Str_Empcode = "", strResponse = "";

    private Button btnAdd;

    public ArrayList transactions = new ArrayList();

    private String StrApplyAmount = "", StrLoanID = "";
    private TextView txtAmount;


    /**
     * Rows are built from the reply and appended here. This list backs the adapter.
     */
    private ArrayList<LoanTransactionItem> items = new ArrayList<LoanTransactionItem>();


    /**
     * Request code stored into checkRequestType; the task fetches only when the two match.
     */
    private int GetLoanTransaction = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_transaction_details);

        intiviews();
    }





    private void intiviews()
    {
        Str_Empcode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        txttitle = (TextView) findViewById(R.id.label_title_activity);
        txttitle.setText("Loan Transaction Details");



        btnAdd = (Button) findViewById(R.id.btn_title_letter_apply);
        txtAmount = findViewById(R.id.txt_amount_td);

        btnAdd.setVisibility(View.GONE);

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
                Intent i = new Intent(LoanTransactionDetails.this, Activity_Navigation_Drawer.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        Intent i = getIntent();
        // Both extras are read as strings. When an extra is absent the value is null, and the
        // label then reads "Applied Amount : null".
        StrApplyAmount = i.getStringExtra("StrApplyAmount_T");
        StrLoanID = i.getStringExtra("StrLoanID_T");

        txtAmount.setText("Applied Amount : " + StrApplyAmount);

        rvloanmonth = (RecyclerView) findViewById(R.id.rv_loantr);
        rvloanmonth.setLayoutManager(new LinearLayoutManager(this));

        // The layout manager is set above, before this call, so the adapter the task sets later
        // can lay out rows.
        loanTransaction(GetLoanTransaction);


    }

    public class GetLoanTransactionTask3 extends AsyncTask<Context, String, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(LoanTransactionDetails.this);
            pd.setMessage("Please wait.....");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            try {

                // The task reads the shared checkRequestType when it runs, so loanTransaction sets
                // it before execute.
                if (checkRequestType == GetLoanTransaction) {
                    requestLoantrasaction();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            pd.dismiss();
            if (checkRequestType == GetLoanTransaction) {
                if (strResponse != null) {
                    try {
                        // The reply is expected to be a JSON array of objects with Month, Amount,
                        // Status and Deductionmode. getString throws if any of them is missing.
                        JSONArray jsonArray = new JSONArray(strResponse);


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            String Month = jsonObject.getString("Month");
                            String Amount = jsonObject.getString("Amount");
                            String Status = jsonObject.getString("Status");
                            String Deductionmode = jsonObject.getString("Deductionmode");


                            LoanTransactionItem item = new LoanTransactionItem(Month, Amount, Status, Deductionmode);
                            // Each element becomes one row, in array order.
                            items.add(item);

                            // A new adapter is set after every row. If a later element fails to
                            // parse, the rows already added stay on screen.
                            LoanStatusAdapter customAdapterTransactionHistory3 = new LoanStatusAdapter(items, LoanTransactionDetails.this);
                            rvloanmonth.setAdapter(customAdapterTransactionHistory3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The toast appears only when nothing was parsed, such as a reply that is
                        // empty or not an array. With "" or null replies the loop never adds a
                        // row.
                        if (items.isEmpty()) {
                            Toast.makeText(LoanTransactionDetails.this, "Unable to load loans. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        }
    }


    // Selects which request the task runs
    private int checkRequestType = -1;

    /**
     * Stores the request type before starting the task, because the task reads this field when it
     * runs.
     */
    private void loanTransaction(int value) {
        checkRequestType = value;
        GetLoanTransactionTask3 obj = new GetLoanTransactionTask3();
        obj.execute();
    }

    private void requestLoantrasaction() {

        ItemRequestApi itemRequestApi = new ItemRequestApi();

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("Empcd", Str_Empcode);
            jObj.put("Tokenno", "2.5");
            // Under org.json, putting a null LoanID removes the key, so a missing extra sends no
            // LoanID at all.
            jObj.put("LoanID", StrLoanID);
            // Exceptions here are printed and swallowed, so strResponse keeps its initial "" and
            // the parse in onPostExecute then fails.
            strResponse = itemRequestApi.searchItems(jObj);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
