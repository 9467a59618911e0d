/*
 * Loads the budget enhancement requests for the signed-in employee and branch, lists them, and
 * opens a history screen for a tapped request. onCreate reads the employee code from preferences
 * and calls initViews, which starts BudgetLoadTask. The task checks connectivity and shows a
 * progress dialog on the main thread, then calls fetchResponse on a background thread to POST the
 * employee code and the launching intent's branch. Back on the main thread, showResult turns the
 * JSON reply into row maps bound to the static resultList. The static list and adapter are shared
 * between the task and the activity, and onDestroy clears them only when they belong to the
 * instance being destroyed.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.NetworkUtils;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BudgetEnhanceActivity extends Activity
{

    /**
     * Holds the last result of fetchResponse: the response body, "error" when no input stream was
     * returned, or null after any exception. showResult treats null as a connection error.
     */
    private String responseText = "";

    /**
     * Set in onCreate from preferences and null when that key is unset. On Android, org.json's put
     * with a null value leaves the key out, so the request body would then carry only BranchCode.
     */
    private String empCode;
    private TextView titleView;
    private Button actionButton;

    /**
     * Static so that showResult in the inner task can reach the list. Assigned in initViews and
     * cleared in onDestroy.
     */
    public static ListView resultList;
    public static SimpleAdapter resultAdapter;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private BudgetLoadTask loadTask;



    /**
     * Reads the stream line by line and appends "\n" after every line, including the last. For
     * example, a body "a\nb" with no trailing newline comes back as "a\nb\n". Returns null if a
     * read throws IOException. The finally block closes the stream on both paths.
     */
    public static String readStream(InputStream paramInputStream)
    {
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
        StringBuilder localStringBuilder = new StringBuilder();
        try
        {
            while (true)
            {
                String str = localBufferedReader.readLine();
                if (str == null)
                    break;
                localStringBuilder.append(str + "\n");
            }

        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                paramInputStream.close();
            }
            catch (IOException localIOException2)
            {
                localIOException2.printStackTrace();
            }

        }
        return localStringBuilder.toString();

    }


    // ==================================================================================================
    //************************************** AsyncTask Starts from here *****************************
    // ==================================================================================================

    public class BudgetLoadTask extends AsyncTask
    {

        /**
         * One HashMap per JSON entry is appended here. Each adapter built in showResult is backed
         * by this whole list, so the list grows across the loop.
         */
        ArrayList rows = new ArrayList();
        /**
         * Assigned in onPreExecute on the main thread, before doInBackground reads it.
         */
        String url;
        String extra;

        /**
         * Created only when the device is online, so it stays null when onPreExecute cancels the
         * task; the dismiss calls check for that.
         */
        private ProgressDialog progressDialog;


        /**
         * The argument is not stored; the task reaches the activity through its enclosing
         * instance, BudgetEnhanceActivity.this.
         */
        public BudgetLoadTask(BudgetEnhanceActivity activity)
        {
        }

        /**
         * Runs on the background thread through doInBackground and ignores its varargs. It returns
         * fetchResponse's result: the body text, "error", or null.
         */
        protected String fetchData(Context... Context)
        {
            String str = BudgetEnhanceActivity.this.fetchResponse(this.url, this.extra);

            return str;

        }

        /**
         * Runs on the main thread via onPostExecute. A null response only dismisses the dialog and
         * shows a toast. A missing or JSON-null "BudgetEnhancementApproval" key only logs, and an
         * empty array shows nothing. A JSONException, which getString also throws when any row
         * lacks one of the keys read below, shows "Invalid data received"; rows parsed before the
         * failing one stay listed because the adapter is set on every iteration.
         */
        protected void showResult(String paramString)
        {
            super.onPostExecute(paramString);
            if (paramString == null)
            {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast localToast = Toast.makeText(BudgetEnhanceActivity.this, "Connection error", Toast.LENGTH_LONG);
                localToast.setGravity(17, 0, 0);
                localToast.show();
            }

            else
            {
                JSONObject json;
                try
                {
                    json = new JSONObject(paramString);
                    // isNull is true both when the key is absent and when its value is JSON null,
                    // so either case falls through to the log in the else branch.
                    if (!json.isNull("BudgetEnhancementApproval"))
                    {
                        JSONArray jsonArray = json.getJSONArray("BudgetEnhancementApproval");

                        if (jsonArray.length() > 0)
                        {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject detailsObject = (JSONObject) jsonArray.get(i);

                                Log.d("", "detailsObject :: " + detailsObject);

                                // Every field is required: getString throws JSONException for a
                                // missing key. On Android it renders a JSON null as the text
                                // "null", which the Entrydate check below relies on.
                                String parentExpenseHead = detailsObject.getString("pexphead");
                                String expenseHead = detailsObject.getString("exphead");
                                String requestId = detailsObject.getString("ReqID");
                                String april = detailsObject.getString("Apr");
                                String may = detailsObject.getString("May");
                                String june = detailsObject.getString("Jun");
                                String july = detailsObject.getString("Jul");
                                String august = detailsObject.getString("Aug");
                                String september = detailsObject.getString("Sep");
                                String october = detailsObject.getString("Oct");
                                String november = detailsObject.getString("Nov");
                                String december = detailsObject.getString("Dec");
                                String january = detailsObject.getString("Jan");
                                String february = detailsObject.getString("Feb");
                                String march = detailsObject.getString("Mar");
                                String entryBy = detailsObject.getString("EntryBy");
                                String entryDateText = detailsObject.getString("Entrydate");
                                String expenseId = detailsObject.getString("expense_id");
                                String subExpenseId = detailsObject.getString("subexpenseid");
                                String financialYear = detailsObject.getString("year");
                                String reason = detailsObject.getString("Reason");

                                LayoutInflater inflater = (LayoutInflater) BudgetEnhanceActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                View itemView = inflater.inflate(R.layout.budget_list_item, null);
                                TextView entryDate = (TextView) itemView.findViewById(R.id.strEntryDate);



                                HashMap hashMap = new HashMap();
                                hashMap.put("str_ReQuestId", requestId);
                                hashMap.put("str_Head", expenseHead);
                                // Any Entrydate containing the substring "null" leaves
                                // str_EntryDate out of the map. The adapter then passes null data
                                // for strEntryDate, and the view binder hides that view for this
                                // row.
                                if (entryDateText.contains("null"))
                                {
                                    entryDate.setVisibility(View.GONE);

                                } else {
                                    entryDate.setVisibility(View.VISIBLE);
                                    hashMap.put("str_EntryDate", entryDateText);
                                }
                                hashMap.put("str_apr", april);
                                hashMap.put("str_may", may);
                                hashMap.put("str_jun", june);
                                hashMap.put("str_jul", july);
                                hashMap.put("str_aug", august);
                                hashMap.put("str_sep", september);
                                hashMap.put("str_oct", october);
                                hashMap.put("str_nov", november);
                                hashMap.put("str_dec", december);
                                hashMap.put("str_jan", january);
                                hashMap.put("str_feb", february);
                                hashMap.put("str_mar", march);
                                hashMap.put("str_ExID", expenseId);
                                hashMap.put("str_subExp", subExpenseId);
                                hashMap.put("str_FinYear", financialYear);
                                hashMap.put("str_remark", reason);


                                rows.add(hashMap);

                                // SimpleAdapter pairs the keys and view ids by position. The 19
                                // keys map in order onto the 19 ids, so str_ReQuestId fills
                                // strReqNumber and str_remark fills strRemark. Each pass rebuilds
                                // the adapter over the full rows list, so after the last pass it
                                // shows every row.
                                resultAdapter = new SimpleAdapter(BudgetEnhanceActivity.this, rows, R.layout.budget_list_item,
                                        new String[]{"str_ReQuestId", "str_Head", "str_EntryDate", "str_apr",
                                                "str_may", "str_jun", "str_jul", "str_aug", "str_sep",
                                                "str_oct", "str_nov", "str_dec", "str_jan", "str_feb", "str_mar", "str_ExID", "str_subExp", "str_FinYear","str_remark"},
                                        new int[]{R.id.strReqNumber, R.id.strHead, R.id.strEntryDate, R.id.strapr, R.id.strmay, R.id.strjun, R.id.strjul,
                                                R.id.straug, R.id.strsep, R.id.stroct, R.id.strnov, R.id.strdec, R.id.strjan,
                                                R.id.strfeb, R.id.strmar, R.id.strExID, R.id.strExSUBID, R.id.strFinYear,R.id.strRemark
                                        });
                                // The binder only toggles the visibility of strEntryDate: GONE
                                // when the map has no entry date, VISIBLE otherwise. The VISIBLE
                                // branch matters because recycled row views may arrive already
                                // hidden. Returning false lets SimpleAdapter still set the text
                                // itself, which is empty when the data is null.
                                resultAdapter.setViewBinder(new SimpleAdapter.ViewBinder()
                                {
                                    @Override
                                    public boolean setViewValue(View view, Object data, String textRepresentation)
                                    {
                                        if (view.getId() == R.id.strEntryDate)
                                            view.setVisibility(data == null ? View.GONE : View.VISIBLE);
                                        return false;
                                    }
                                });
                                resultAdapter.notifyDataSetChanged();
                                resultList.setAdapter(resultAdapter);

                                // The click handler reads values back from the tapped row's
                                // TextViews rather than from rows, so it forwards exactly the text
                                // shown on screen.
                                resultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3)
                                    {
                                        // Read values from the clicked row

                                        Context context = view.getContext();

                                        TextView strReqNr = (TextView) view.findViewById(R.id.strReqNumber);
                                        TextView strHead = (TextView) view.findViewById(R.id.strHead);
                                        TextView strEntryDate = (TextView) view.findViewById(R.id.strEntryDate);
                                        TextView strapr = (TextView) view.findViewById(R.id.strapr);
                                        TextView strmay = (TextView) view.findViewById(R.id.strmay);
                                        TextView strjun = (TextView) view.findViewById(R.id.strjun);
                                        TextView strjul = (TextView) view.findViewById(R.id.strjul);
                                        TextView straug = (TextView) view.findViewById(R.id.straug);
                                        TextView strsep = (TextView) view.findViewById(R.id.strsep);
                                        TextView stroct = (TextView) view.findViewById(R.id.stroct);
                                        TextView strnov = (TextView) view.findViewById(R.id.strnov);
                                        TextView strdec = (TextView) view.findViewById(R.id.strdec);
                                        TextView strjan = (TextView) view.findViewById(R.id.strjan);
                                        TextView strfeb = (TextView) view.findViewById(R.id.strfeb);
                                        TextView strmar = (TextView) view.findViewById(R.id.strmar);

                                        TextView strExID = (TextView) view.findViewById(R.id.strExID);
                                        TextView strSubEXID = (TextView) view.findViewById(R.id.strExSUBID);
                                        TextView strFinanYear = (TextView) view.findViewById(R.id.strFinYear);
                                        TextView strRemark = (TextView) view.findViewById(R.id.strRemark);

                                        // Keeps only digits and dots. For example, "REQ-12.5"
                                        // becomes "12.5" and "R/34" becomes "34".
                                        String str_ReqNo = strReqNr.getText().toString().replaceAll("[^\\d.]", "");
                                        String str_head = strHead.getText().toString();
                                        String str_entryDate = strEntryDate.getText().toString();

                                        String str_apr = strapr.getText().toString();
                                        String str_may = strmay.getText().toString();
                                        String str_jun = strjun.getText().toString();
                                        String str_jul = strjul.getText().toString();
                                        String str_aug = straug.getText().toString();
                                        String str_sep = strsep.getText().toString();
                                        String str_oct = stroct.getText().toString();
                                        String str_nov = strnov.getText().toString();
                                        String str_dec = strdec.getText().toString();
                                        String str_jan = strjan.getText().toString();
                                        String str_feb = strfeb.getText().toString();
                                        String str_mar = strmar.getText().toString();

                                        String str_exID = strExID.getText().toString();
                                        String str_exSubID = strSubEXID.getText().toString();
                                        String str_finanYear = strFinanYear.getText().toString();
                                        String str_remark = strRemark.getText().toString();

                                        // Branch and mail level come from the intent that launched
                                        // this activity, so that intent must carry extras. They
                                        // are forwarded unchanged to the history screen.
                                        Bundle extras = getIntent().getExtras();
                                        String strbrCD = extras.getString("strBranch");
                                        String strLevel = extras.getString("strMailLevel");


                                        // The history screen receives the request number, the
                                        // twelve monthly values, the expense and sub-expense ids,
                                        // the financial year, the reason, the branch and the mail
                                        // level, all as strings.
                                        Intent myIntent = new Intent(BudgetEnhanceActivity.this, BugdetEnhanceHistory.class);
                                        myIntent.putExtra("str_ReqNo", str_ReqNo);
                                        myIntent.putExtra("strApr", str_apr);
                                        myIntent.putExtra("strMay", str_may);
                                        myIntent.putExtra("strJun", str_jun);
                                        myIntent.putExtra("strJul", str_jul);
                                        myIntent.putExtra("strAug", str_aug);
                                        myIntent.putExtra("strSep", str_sep);
                                        myIntent.putExtra("strOct", str_oct);
                                        myIntent.putExtra("strNov", str_nov);
                                        myIntent.putExtra("strDec", str_dec);
                                        myIntent.putExtra("strJan", str_jan);
                                        myIntent.putExtra("strFeb", str_feb);
                                        myIntent.putExtra("strMar", str_mar);
                                        myIntent.putExtra("strExpID", str_exID);
                                        myIntent.putExtra("strEEXID", str_exSubID);
                                        myIntent.putExtra("strFinYear", str_finanYear);
                                        myIntent.putExtra("strBRCD", strbrCD);
                                        myIntent.putExtra("strReason", str_remark);
                                        myIntent.putExtra("strLevel", strLevel);


                                        startActivity(myIntent);

                                    }
                                });

                            }
                        }
                    } else
                    {
                        Log.d("", "Couldn't get any data from the url");
                    }
                } catch (JSONException ex)
                {
                    ex.printStackTrace();
                    Toast.makeText(BudgetEnhanceActivity.this, "Invalid data received", Toast.LENGTH_LONG).show();
                }
            }
            // Closes the dialog on the success, missing-key and JSONException paths. The null path
            // has already dismissed it, and isShowing makes a second call harmless.
            if (this.progressDialog != null && this.progressDialog.isShowing())
                this.progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfObject)
        {
            // The cast works because initViews executes the task with a Context[]; AsyncTask hands
            // that same array to doInBackground.
            return fetchData((Context[]) paramArrayOfObject);
        }

        @Override
        protected void onPostExecute(Object paramObject)
        {
            // doInBackground only ever returns a String or null, so this cast cannot fail.
            showResult((String) paramObject);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // When offline, the task is cancelled before any background work starts. url stays
            // unset and no dialog is created, and AsyncTask skips onPostExecute for a cancelled
            // task, so the toast is the only feedback.
            if (!NetworkUtils.isOnline(BudgetEnhanceActivity.this))
            {
                Toast.makeText(BudgetEnhanceActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            this.progressDialog = new ProgressDialog(BudgetEnhanceActivity.this);
            this.progressDialog.setMessage("Please wait.....");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // Set here so the value is in place before the background thread calls fetchData.
            this.url = "https://mobile.example/V13/inmobi.svc/BudgetEnhancement";
            Log.i("**URL For BUDGET_ENHANCE_SUMMARY **", " =  " + this.url);
        }

    }


    /**
     * Runs on the background thread. It sends the JSON body {"Empcd": empCode, "BranchCode": the
     * intent's "strBranch"} as a POST and returns the body read by readStream, also storing it in
     * responseText. HttpURLConnection's getInputStream throws for HTTP error statuses, so a server
     * error, a network failure or missing intent extras all end in the catch block and return
     * null.
     */
    public String fetchResponse(String url, String extra1)
    {
        HttpURLConnection localHttpURLConnection = null;
        try
        {
            localHttpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            Bundle extras = getIntent().getExtras();
            String strBranchCode = extras.getString("strBranch");
            JSONObject jsondata = new JSONObject();
            jsondata.put("Empcd", empCode);
            jsondata.put("BranchCode", strBranchCode);
            localHttpURLConnection.setRequestMethod("POST");
            localHttpURLConnection.setRequestProperty("Accept", "application/json");
            localHttpURLConnection.setRequestProperty("Content-type", "application/json");
            localHttpURLConnection.setDoOutput(true);
            // The request method, headers and setDoOutput must be set before connect; once
            // connected they can no longer change.
            localHttpURLConnection.connect();
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localHttpURLConnection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            localBufferedOutputStream.write(jsondata.toString().getBytes());
            localBufferedOutputStream.flush();
            localBufferedOutputStream.close();
            InputStream localInputStream = localHttpURLConnection.getInputStream();
            if (localInputStream != null)
            {
                // readStream can itself return null on a read failure, which showResult then
                // reports as a connection error.
                this.responseText = readStream(localHttpURLConnection.getInputStream());
                Log.i("Result", this.responseText);
            } else
            {
                this.responseText = "error";
            }
            localHttpURLConnection.disconnect();

        } catch (Exception localException)
        {
            // Clearing responseText here keeps a previous response from being returned after a
            // failed request.
            localException.printStackTrace();
            this.responseText = null;
            if (localHttpURLConnection != null)
                localHttpURLConnection.disconnect();

        }

        return this.responseText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // empCode is loaded before initViews starts the task, so the background read in
        // fetchResponse sees it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.budget_enhance_summary);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Employee code from preferences

        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE, null);

        initViews();



    }

    @Override
    protected void onDestroy()
    {
        // cancel(true) interrupts the background request and stops onPostExecute from running
        // against this destroyed activity.
        if (loadTask != null)
            loadTask.cancel(true);
        // The static fields are cleared only if they still hold this instance's list. If another
        // instance of this screen has already stored its own list, that list is left in place.
        if (resultList != null && resultList.getContext() == this)
        {
            resultList = null;
            resultAdapter = null;
        }
        super.onDestroy();
    }

    private void initViews()
    {

        // The task is started before resultList is looked up. This order is safe because
        // onPreExecute does not touch the list, and onPostExecute is posted to the main thread, so
        // it cannot run until onCreate has returned.
        loadTask = new BudgetLoadTask(this);
        loadTask.execute(new Context[0]);

        this.titleView = ((TextView) findViewById(R.id.txtTitle));
        this.actionButton = ((Button) findViewById(R.id.btnAction));
        this.titleView.setText("Budget Enhance ");
        this.titleView.setTypeface(null, 3);
        this.actionButton.setVisibility(View.GONE);
        resultList = (ListView) findViewById(R.id.resultList1);

    }




}
