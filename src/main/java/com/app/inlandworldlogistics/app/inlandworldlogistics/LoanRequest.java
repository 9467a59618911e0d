/*
 * Lists the employee's loan requests and deletes selected ones on the server. onCreate starts the
 * list task, whose background call to ItemRequestApi fills StrResponse. onPostExecute parses that
 * reply into loanItems for a SimpleAdapter, or shows txterror when the reply is missing, blank or
 * has no first record. Tapping a row enables modal multi-select. Confirming delete removes each
 * checked position from loanItems and starts one delete task per removed row, sending its LoanID.
 * Both tasks check CurrentTaskCode against their own code, and both codes are 1.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.ItemRequestApi;

import preferences.PrefKeys;

import EllaDex.LoanApply;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanRequest extends AppCompatActivity {
    private ImageButton apply,trans;
    private ListView list;
    private TextView title,txterror;
    private Button back;
    /**
     * Null when no employee code is stored; put then omits Empcd from both requests.
     */
    private String  empcd="";
    /**
     * List reply; it is set to null on a failed call, which makes onPostExecute show txterror.
     */
    private String StrResponse= "";
    /**
     * Reply of the latest delete call; since tasks run one after another, it is read back in the
     * same doInBackground that set it.
     */
    private String strResponse_Delete= "";
    /**
     * taskCode and DeletetaskCode are both 1, so both guards pass whichever task set
     * CurrentTaskCode last.
     */
    private int taskCode = 1,CurrentTaskCode= -1;
    private int DeletetaskCode = 1;
    private SimpleAdapter adapter;


    /**
     * One HashMap per loan record; positions match the list and checkedItemList keys.
     */
    public ArrayList loanItems = new ArrayList();
    public SparseBooleanArray checkedItemList = new SparseBooleanArray();
    private String strtoast = "";

    private String strLoanID = "";
    /**
     * Holds the loan id of the row being deleted. It is sent as LoanID in the delete request.
     */
    private String strLeaveID = "";


    /**
     * Returns the live array, so clear() on the result empties checkedItemList.
     */
    public SparseBooleanArray getCheckedItems() {
        return checkedItemList;
    }
    /**
     * Each removed position starts its own delete request, carrying that row's loan id. The
     * reply's message is shown when the request returns.
     */
    public void removeItem(int position){
        // The id is read from the row's map before removal, because the position then points at
        // the next row. A map without strLoanID gives the text "null". Callers pass positions
        // highest first, so earlier removals don't shift positions still to come.
        strLeaveID = String.valueOf(((HashMap) loanItems.get(position)).get("strLoanID"));
        loanItems.remove(position);
        GetLoanDeleteTask(DeletetaskCode);

    }
    /**
     * Replaces rather than clears the array, then redraws. The adapter exists by then, since the
     * action mode is only reachable after rows are loaded.
     */
    public void clearChecked(){
        checkedItemList = new SparseBooleanArray();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only checked positions are stored; unchecking deletes the key.
     */
    public void setItemChecked(int position, boolean isChecked){
        if (isChecked)
            checkedItemList.put(position, isChecked);
        else
            checkedItemList.delete(position);
    }
    /**
     * An absent position reads as false, so the first toggle checks it.
     */
    public void toggleItemChecked(int position){
        setItemChecked(position, !checkedItemList.get(position));
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.loan_request);

        empcd = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE,null);
        title = (TextView) findViewById(R.id.txtviewtitle);
        title.setText("Applied Loan List");
        txterror = (TextView) findViewById(R.id.txterror);
        back  = (Button) findViewById(R.id.bttnback);
        back.setVisibility(View.GONE);
        apply= (ImageButton) findViewById(R.id.imgbttnapply);
        trans = (ImageButton) findViewById(R.id.imgbttntrans);
        list = (ListView) findViewById(R.id.list_item);
        // The list request starts here.
        GetLoanTask(taskCode);

        // Both buttons open another screen with clear-top and clear-task flags and no extras.
        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent apply = new Intent(LoanRequest.this, LoanApply.class);
                apply.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(apply);
            }
        });
        trans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent trans = new Intent(LoanRequest.this, LoanTransaction.class);
                trans.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(trans);

            }
        });
        }
    /**
     * Sets CurrentTaskCode before execute so the task's guards match.
     */
    private void GetLoanTask(int taskCode) {
        this.CurrentTaskCode = taskCode;
        new GetLoanRequestListJSONFromWebserviceTask().execute();
    }
    /**
     * Sends Empcd with the fixed Tokenno value; on any exception StrResponse becomes null.
     */
    private void CallLoanWebService() {
        ItemRequestApi itemRequestApi  = new ItemRequestApi();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Empcd", empcd);
            jsonObj.put("Tokenno","2.5");
            StrResponse = itemRequestApi.submitDelete(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
            StrResponse = null;
        }
    }
    public class GetLoanRequestListJSONFromWebserviceTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog pDialog;

        @Override
        protected String doInBackground(Context... params) {
            try {
                if(CurrentTaskCode == taskCode){
                    CallLoanWebService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the guard, so the dialog always closes.
            pDialog.dismiss();
            if(CurrentTaskCode == taskCode){
                try {
                    // Null or whitespace-only replies show txterror instead of being parsed; a
                    // reply that is not an array throws JSONException, caught below.
                    if (StrResponse!=null && !StrResponse.trim().isEmpty()){
                        JSONArray array = new JSONArray(StrResponse);
                        // An empty array also reads as null at index 0, so it shows the error
                        // text.
                        if (array.isNull(0)) {
                            txterror.setVisibility(View.VISIBLE);
                        }
                        else {
                            if (array.length() > 0) {
                                Log.d("", "jsonArray.length_Loan :: " + array);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonobject = null;
                                    jsonobject = (JSONObject) array.get(i);
                                    Log.d("", "Loan Request Response :: " + jsonobject);
                                    HashMap map = new HashMap();

                                    // Appending "" changes nothing, since getString already
                                    // returns a String. getString throws if the key is absent,
                                    // which ends the loop with earlier rows still shown.
                                    map.put("strLoanID", jsonobject.getString("LoanID") + "");
                                    map.put("strEmpnm", jsonobject.getString("Empnm") + "");
                                    map.put("strApplyAmount", jsonobject.getString("ApplyAmount") + "");
                                    map.put("strApprovedAmount", jsonobject.getString("ApprovedAmount") + "");
                                    map.put("strApplyDate", jsonobject.getString("ApplyDate") + "");
                                    map.put("strCompleteInMonth", jsonobject.getString("CompleteInMonth") + "");
                                    map.put("strReason", jsonobject.getString("Reason") + "");
                                    map.put("strmsg", jsonobject.getString("msg") + "");


                                    String ID = jsonobject.getString("msg");
                                    strLoanID = jsonobject.getString("LoanID");


                                    loanItems.add(map);
                                    // Rebuilt and set for each record over the whole loanItems
                                    // list, so the last adapter shows every row; keys pair with
                                    // view ids by position.
                                    adapter = new SimpleAdapter(LoanRequest.this, loanItems, R.layout.row_loanrequest, new String[]{"strLoanID", "strEmpnm", "strApplyAmount",
                                            "strApprovedAmount", "strApplyDate", "strCompleteInMonth", "strReason", "strmsg"},
                                            new int[]{R.id.txtloanid, R.id.txtename, R.id.txtapplyamt, R.id.txtappramt, R.id.txtviewAppDate,
                                                    R.id.txtviewMonth, R.id.txtreason});
                                    list.setAdapter(adapter);
                                    // Set again for each record. A tap shows a hint and turns on
                                    // modal multi-select with the listener below.
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                            Toast.makeText(LoanRequest.this, "Long Press to Delete Pending Loan", Toast.LENGTH_SHORT).show();
                                            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                                            list.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                                                @Override
                                                public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                                                      long id, boolean checked) {
                                                    // Toggles instead of reading checked, relying on
                                                    // each call being one flip of that row; the title
                                                    // shows the list's checked count.
                                                    toggleItemChecked(position);
                                                    mode.setTitle(String.valueOf(list.getCheckedItemCount()));

                                                    TextView txtloanid = (TextView)arg1.findViewById(R.id.txtloanid);
                                                    // This value is replaced by removeItem, which reads
                                                    // the id from loanItems before each delete request.
                                                    strLeaveID = txtloanid.getText().toString();

                                                }
                                                @Override
                                                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                                    MenuInflater inflater = mode.getMenuInflater();
                                                    inflater.inflate(R.menu.menu_delete, menu);
                                                    return true;
                                                }
                                                @Override
                                                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                                    return true;
                                                }
                                                @Override
                                                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                                                    // No status test is made here; a single confirmation
                                                    // dialog covers all checked rows.
                                                    if (item.getItemId() == R.id.delete) {

                                                        AlertDialog.Builder alert = new AlertDialog.Builder(LoanRequest.this);
                                                        alert.setCancelable(false);
                                                        alert.setTitle("Delete");
                                                        alert.setMessage("Do you Really Want to Delete Applied Leaves...");
                                                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                                        {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                SparseBooleanArray checked = getCheckedItems();
                                                                // Descending order over ascending keys removes the
                                                                // highest position first. For checked {0, 2},
                                                                // removeItem(2) reads row 2's id and starts its
                                                                // delete, then removeItem(0) does the same for row
                                                                // 0, whose position did not move.
                                                                for (int i = checked.size() - 1; i >= 0; i--) {
                                                                    if (checked.valueAt(i))
                                                                        removeItem(checked.keyAt(i));
                                                                }
                                                                // Rows disappear locally at once, before any delete
                                                                // reply arrives; a failed delete is only reported by
                                                                // a toast.
                                                                adapter.notifyDataSetChanged();
                                                                checked.clear();
                                                                // Finishing the mode runs onDestroyActionMode, which
                                                                // replaces the checked set.
                                                                mode.finish();

                                                            }
                                                        });
                                                        alert.setNegativeButton("No", new DialogInterface.OnClickListener()
                                                        {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });

                                                        AlertDialog remainder = alert.create();
                                                        remainder.show();
                                                    }

                                                    // The mode is finished only from the Yes handler.
                                                    return false;
                                                }
                                                @Override
                                                public void onDestroyActionMode(ActionMode mode){
                                                    // Runs however the mode ends, so declining the
                                                    // dialog also clears the selection.
                                                    clearChecked();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                    }
                    else {
                        // Shown for a null or blank reply, which includes a failed list call.
                        txterror.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(LoanRequest.this);
            pDialog.setMessage("Please wait.....");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }
    // Both the list task and the delete task share the same current task code
    private void GetLoanDeleteTask(int DeletetaskCode) {
        // This also changes the code the list task checks; both are 1, so a list task still
        // pending passes its guard.
        this.CurrentTaskCode = DeletetaskCode;
        new GetDeleteJSONFromWebserviceTask().execute();
    }

    /**
     * Sends the current strLeaveID as LoanID. A failure sets strResponse_Delete to null, which
     * onPostExecute reports as a failed delete.
     */
    private void CallLoanDelWebService() {

        ItemRequestApi itemRequestApi  = new ItemRequestApi();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Empcd", empcd);
            jsonObj.put("Tokenno","2.5");
            jsonObj.put("LoanID", strLeaveID);

            strResponse_Delete = itemRequestApi.submitEdit(jsonObj);

        } catch (Exception e) {
            e.printStackTrace();
            strResponse_Delete = null;
        }
    }

    public class GetDeleteJSONFromWebserviceTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog pDialog;
        /**
         * Captured when the task object is created on the main thread, inside removeItem right
         * after strLeaveID is set. Each task therefore keeps its own row's id even after later
         * removals overwrite the field.
         */
        private final String loanId = strLeaveID;

        @Override
        protected String doInBackground(Context... params) {

            try {
                if(CurrentTaskCode == DeletetaskCode){
                    // Restores this task's id into the shared field just before the call reads it.
                    // AsyncTask.execute runs tasks one after another, so no other delete task
                    // writes the field in between.
                    strLeaveID = loanId;
                    CallLoanDelWebService();
                    // Returns the reply directly so onPostExecute receives it as result. A guard
                    // miss returns "" and a failed call returns null, and both lead to the failure
                    // toast.
                    return strResponse_Delete;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if(CurrentTaskCode == DeletetaskCode){
                try {
                    if (result!=null && !result.trim().isEmpty()){

                        // A reply that is not a JSON object, or lacks Msg, throws before any toast
                        // and is only printed. A missing Status throws after the toast has been
                        // shown.
                        JSONObject jsonobject = new JSONObject(result);
                        Log.d("", "Loan Delete :: " + jsonobject);
                        HashMap map = new HashMap();


                        // Shown as this request's result.
                        strtoast = jsonobject.getString("Msg");
                        Toast.makeText(LoanRequest.this, strtoast, Toast.LENGTH_LONG).show();

                        map.put("strStatusDelete", "Status : " + jsonobject.getString("Status"));
                        map.put("strMsgDelete", "Message : " + jsonobject.getString("Msg"));

                    }
                    else {
                        Toast.makeText(LoanRequest.this, "Loan could not be deleted", Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each delete task shows its own dialog that cannot be cancelled, one per removed row.
            pDialog = new ProgressDialog(LoanRequest.this);
            pDialog.setMessage("Please wait.....");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }
}
