/*
 * Lets the user pick a date, fetches the branch's vouchers for that date from a remote API on a
 * background task, lists them, and opens an upload screen for the tapped voucher. The fetch button
 * calls loadVouchers, which sets requestType and starts LoadVouchersTask. Its background step runs
 * buildVoucherRequest, which stores the raw reply in the activity's responseJson field. On the UI
 * thread showVouchers parses that field, not the task's own result. The task shares requestType,
 * responseJson, dateView, voucherList and emptyView with the activity, so initViews must bind them
 * before any fetch.
 */
package MivaDor;

import preferences.PrefKeys;

import app.api.MyCustomerApi;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherScanUploadActivity extends Activity {
    /**
     * Filled in initViews from preferences; each is null when its key is not stored.
     */
    String userId = "", branchCode = "";
    private Button fetchButton, actionButton;
    private ImageView emptyView;
    private ListView voucherList;
    private TextView titleView, dateView;
    ArrayList vouchers = new ArrayList();
    /**
     * Written on the background thread by buildVoucherRequest and read on the UI thread by
     * showVouchers; null means the request threw.
     */
    private String responseJson = "";
    /**
     * requestType starts at -1, so both task checks fail until loadVouchers sets it to
     * pendingRequestType (1).
     */
    private int pendingRequestType = 1, requestType = -1;
    /**
     * Reset to today's date on every tap of the date field, so the picker always opens on today
     * rather than on the date last chosen.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Replaced each time a row is parsed; after a listing it holds the adapter with all of that
     * listing's rows.
     */
    public static SimpleAdapter voucherAdapter;

    /**
     * Runs the network request off the UI thread, then fills the list. It shows a modal progress
     * dialog while the request runs.
     */
    public class LoadVouchersTask extends AsyncTask<Context, Void, String> {
        private ProgressDialog progressDialog;
        /**
         * Created new with each task instance and shadows the activity's list, so every fetch
         * lists only its own rows and never appends to an earlier result.
         */
        ArrayList vouchers = new ArrayList();

        @Override
        protected String doInBackground(Context... params) {
            return fetchPendingVouchers(params);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VoucherScanUploadActivity.this);
            progressDialog.setMessage("Please wait.....");
            // Not cancelable, so the user cannot dismiss it before showVouchers closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String responseJson) {
            showVouchers(responseJson);
        }
        /**
         * Always returns an empty string. The real result travels through the activity's
         * responseJson field. buildVoucherRequest catches its own errors, so this catch sees
         * little.
         */
        protected String fetchPendingVouchers(Context... params) {
            try {
                if (requestType == pendingRequestType) {
                    buildVoucherRequest();
                }
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * The argument is the empty string from fetchPendingVouchers and is not used. Parsing
         * reads the activity's responseJson field instead.
         */
        protected void showVouchers(String responseJson) {
            super.onPostExecute(responseJson);
            // Dismissed before parsing, so the dialog closes even when the JSON turns out to be
            // malformed.
            progressDialog.dismiss();
            if (requestType == pendingRequestType) {
                // The image comes back only for an empty array or a null response. A missing
                // result key or a JSON error leaves it hidden.
                emptyView.setVisibility(View.GONE);
                // The previous date's rows go first, so a failed or empty fetch does not leave
                // them shown as this date's.
                voucherList.setAdapter(null);
                if (VoucherScanUploadActivity.this.responseJson != null) {
                    try {
                        JSONObject resultJson = new JSONObject(VoucherScanUploadActivity.this.responseJson);
                        // isNull is true both when the key is absent and when it holds JSON null.
                        // Either way only a log line is written.
                        if (!resultJson.isNull("GetVoucherPendingForLockResult")) {
                            JSONArray jsonArray = resultJson.getJSONArray("GetVoucherPendingForLockResult");
                            if (jsonArray.length() > 0) {
                                Log.d("", "jsonArray.length() :: " + jsonArray.length());
                                // Worked case: a 3-element array gives 3 maps, and the adapter is
                                // rebuilt and attached 3 times, the last one showing all 3 rows.
                                // If element 2 lacks "Amount", getString throws, the JSONException
                                // is caught below, and only row 1 stays listed.
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject detailsObject = (JSONObject) jsonArray.get(index);
                                    Log.d("", "detailsObject :: " + detailsObject);

                                    HashMap<String, String> hashMap = new HashMap<String, String>();

                                    hashMap.put("strVoucherNo", detailsObject.getString("VoucherNo"));
                                    hashMap.put("strAcccode", detailsObject.getString("Acccode"));
                                    hashMap.put("strBalanceType", detailsObject.getString("BalanceType"));
                                    hashMap.put("strAmount", detailsObject.getString("Amount"));
                                    hashMap.put("strVoucherType", detailsObject.getString("VoucherType"));
                                    hashMap.put("strNarration", detailsObject.getString("Narration"));
                                    // Fixed labels shown in the upload and pay columns of every
                                    // row.
                                    hashMap.put("strUpload", "Upload");
                                    hashMap.put("strToPay", "ToPay");

                                    vouchers.add(hashMap);

                                    // Keys and view ids are matched by position, so both arrays
                                    // must keep the same order and length.
                                    voucherAdapter = new SimpleAdapter(VoucherScanUploadActivity.this, vouchers, R.layout.item_voucher_detail, new String[]{
                                            "strVoucherNo",
                                            "strAcccode",
                                            "strBalanceType",
                                            "strAmount",
                                            "strVoucherType",
                                            "strNarration",
                                            "strUpload",
                                            "strToPay"
                                    },
                                            new int[]{
                                                    R.id.row1_voucherNo,
                                                    R.id.row1_accCode,
                                                    R.id.row1_balanceType,
                                                    R.id.row1_amount,
                                                    R.id.row1_voucherType,
                                                    R.id.row1_narration,
                                                    R.id.row1_upload,
                                                    R.id.row1_pay
                                            });

                                    voucherList.setAdapter(voucherAdapter);

                                    // Reattached after each row, with the same behaviour every
                                    // time.
                                    voucherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                                            Context mContext = view.getContext();
                                            // Reads the tapped row's displayed TextViews rather
                                            // than the backing map, so the extras carry exactly
                                            // what the row shows.
                                            TextView txtViewPOPVoucherNo = (TextView) view.findViewById(R.id.row1_voucherNo);
                                            TextView txtViewPOPAccCode = (TextView) view.findViewById(R.id.row1_accCode);
                                            TextView txtViewPOPBalanceType = (TextView) view.findViewById(R.id.row1_balanceType);
                                            TextView txtViewPOPAmount = (TextView) view.findViewById(R.id.row1_amount);
                                            TextView txtViewPOPVoucherType = (TextView) view.findViewById(R.id.row1_voucherType);
                                            TextView txtViewPOPNarration = (TextView) view.findViewById(R.id.row1_narration);
                                            TextView txtViewPOPUpload = (TextView) view.findViewById(R.id.row1_upload);
                                            TextView txtViewPOPPay = (TextView) view.findViewById(R.id.row1_pay);

                                            //code for getting data from textviews
                                            String strTxtViewVoucherNoRow = txtViewPOPVoucherNo.getText().toString();
                                            String strTxtViewAccCodeRow = txtViewPOPAccCode.getText().toString();
                                            String strTxtViewBalanceTypeRow = txtViewPOPBalanceType.getText().toString();
                                            String strTxtViewAmountRow = txtViewPOPAmount.getText().toString();
                                            String strTxtViewVoucherTypeRow = txtViewPOPVoucherType.getText().toString();
                                            String strTxtViewNarrationRow = txtViewPOPNarration.getText().toString();
                                            String strTxtViewUploadRow = txtViewPOPUpload.getText().toString();
                                            String strTxtViewPayPaymentRow = txtViewPOPPay.getText().toString();

                                            // Each of the eight texts goes out as an extra named
                                            // after its local variable. UploadDocsActivity must
                                            // read these exact keys.
                                            Intent intent = new Intent(VoucherScanUploadActivity.this, UploadDocsActivity.class);
                                            intent.putExtra("strTxtViewVoucherNoRow", strTxtViewVoucherNoRow);
                                            intent.putExtra("strTxtViewAccCodeRow", strTxtViewAccCodeRow);
                                            intent.putExtra("strTxtViewBalanceTypeRow", strTxtViewBalanceTypeRow);
                                            intent.putExtra("strTxtViewAmountRow", strTxtViewAmountRow);
                                            intent.putExtra("strTxtViewVoucherTypeRow", strTxtViewVoucherTypeRow);
                                            intent.putExtra("strTxtViewNarrationRow", strTxtViewNarrationRow);
                                            intent.putExtra("strTxtViewUploadRow", strTxtViewUploadRow);
                                            intent.putExtra("strTxtViewPayPaymentRow", strTxtViewPayPaymentRow);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.d("", "Couldn't get any data from the url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets the shared request type before starting the task; both task methods check it.
     */
    private void loadVouchers(int requestType) {
        this.requestType = requestType;
        new LoadVouchersTask().execute();
    }

    /**
     * Runs on the background thread inside LoadVouchersTask.
     */
    private void buildVoucherRequest() {
        MyCustomerApi customerApi = new MyCustomerApi();
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("Branchcode", branchCode);
            // The date text in dd/MM/yyyy form, as written by the date picker.
            postJson.put("LockDate", dateView.getText().toString());
            postJson.put("Tokenno", "2.4");
            // The call's return value is kept as the raw reply that showVouchers parses.
            responseJson = customerApi.getCityDetails(postJson);
        } catch (Exception e) {
            // A null reply makes showVouchers show the empty image instead of parsing.
            responseJson = null;
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, reads the stored user and branch values, and wires the date, back, home and
     * fetch handlers. It needs the content view to be set first.
     */
    private void initViews() {
        userId = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.USER_ID, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        actionButton = (Button) findViewById(R.id.btnContinue);
        actionButton.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.textview_title);
        titleView.setText("Voucher Scan UpLoad");

        dateView = (TextView) findViewById(R.id.textViewDate);
        fetchButton = (Button) findViewById(R.id.btnFetch);

        voucherList    = (ListView) findViewById(R.id.listView_vouchers);
        emptyView      = (ImageView) findViewById(R.id.listview_vouchers_blank_image);

        dateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(VoucherScanUploadActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are 0-based, so 1 is added, and day and month
                                // are zero-padded. For example day 5 and monthOfYear 2 give
                                // "05/03/" followed by the year.
                                dateView.setText(
                                        (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/"
                                                + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "/" + year);
                            }
                        }, selectedYear, selectedMonth, selectedDay);
                datePicker.show();
            }
        });
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        ImageButton homeButton = (ImageButton) findViewById(R.id.home_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(); // back press functionality
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoucherScanUploadActivity.this, Activity_Navigation_Drawer.class);
                // If the drawer activity is already in the task, the activities above it are
                // finished instead of a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        fetchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No fetch is started until a date has been picked, so LockDate is never sent
                // empty.
                if(dateView.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(VoucherScanUploadActivity.this,"Select any Date", Toast.LENGTH_SHORT).show();
                }else{
                    loadVouchers(pendingRequestType);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_scan_upload);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must follow setContentView, because initViews looks up views from this layout.
        initViews();
    }
}
