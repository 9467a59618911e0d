/*
 * Shows the signed-in employee's leave history in a list and lets rows be selected and removed
 * from it. onCreate reads the employee code from preferences and starts an AsyncTask. The task's
 * background step posts that code to MyLeavesApi and keeps the raw reply in StastrResponse.
 * onPostExecute then parses the reply on the main thread into maps held in leaveItems and shown by
 * a SimpleAdapter. Tapping a row switches the list to modal multi-select, with checked positions
 * tracked in checkedItemList; confirming delete removes those positions from leaveItems. Two image
 * buttons open the leave-balance screen and the leave-apply screen.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.MyLeavesApi;

import preferences.PrefKeys;

import BraviTo.LeavesApplyActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class LeaveList extends AppCompatActivity {
    /**
     * Employee code from preferences; it is null when none is stored, and JSONObject.put then
     * drops the Empcd key from the request.
     */
    private String empcd ="";
    public String jsonStr = "";
    /**
     * Rebuilt by onPostExecute for each parsed record and null until the first record arrives;
     * clearChecked and the delete handler only run after that.
     */
    public SimpleAdapter adapter;
    private ListView lView,lView1;
    private Button bttnback;
    private ImageButton book, apply;
    private TextView txtviewtitle;
    private String status = "";
    /**
     * The task does work only when CurrentTaskCode equals taskCode. GetLeaveListTask copies
     * taskCode (1) into CurrentTaskCode, and the -1 start value blocks a task that is run any
     * other way.
     */
    private int taskCode = 1, CurrentTaskCode = -1,ListViewTaskcode = 1;
    /**
     * One HashMap of display strings per leave record, in list order; positions here match list
     * positions and checkedItemList keys.
     */
    public ArrayList leaveItems = new ArrayList();
    /**
     * Positions of checked rows; only true values are stored, so size() equals the number of
     * checked rows.
     */
    public SparseBooleanArray checkedItemList = new SparseBooleanArray();
    public String strtoastmsgDelete = "";
    private String strLeaveid="";
    private String strStatus ="";

    /**
     * Raw reply text written on the background thread and read by onPostExecute and again by the
     * delete action; a failed call leaves its earlier value in place.
     */
    private String StastrResponse = "";

    /**
     * Returns the live array, not a copy, so clearing the result clears checkedItemList itself.
     */
    public SparseBooleanArray getCheckedItems() {
        return checkedItemList;
    }
    /**
     * Removing shifts every later row down by one, so callers must remove higher positions first.
     * Only the in-memory list changes; the caller notifies the adapter.
     */
    public void removeItem(int position){
        leaveItems.remove(position);
        Toast.makeText(LeaveList.this, strtoastmsgDelete, Toast.LENGTH_LONG).show();
    }
    /**
     * Swaps in a new empty array instead of clearing the old one, so an earlier getCheckedItems
     * result keeps its contents; then redraws the rows.
     */
    public void clearChecked(){
        checkedItemList = new SparseBooleanArray();
        adapter.notifyDataSetChanged();
    }

    /**
     * Unchecking deletes the key rather than storing false, which keeps the array limited to
     * checked positions.
     */
    public void setItemChecked(int position, boolean isChecked){
        if (isChecked)
            checkedItemList.put(position, isChecked);
        else
            checkedItemList.delete(position);
    }
    /**
     * get returns false for a position that is not stored, so the first toggle of a row checks it
     * and the next one removes it.
     */
    public void toggleItemChecked(int position){
        setItemChecked(position, !checkedItemList.get(position));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        empcd = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMP_CODE,null);

        bttnback = (Button) findViewById(R.id.bttnback);
        bttnback.setVisibility(View.GONE);
        txtviewtitle = (TextView) findViewById(R.id.txtviewtitle);
        txtviewtitle.setText("Leaves History");

        lView = (ListView) findViewById(R.id.listview_leavelist);
        lView1 = (ListView) findViewById(R.id.listview_menu);

        book = (ImageButton) findViewById(R.id.imgbttnbook);
        apply = (ImageButton) findViewById(R.id.imgbttnleaveapply);
        // Starts the one fetch for this screen; the list stays empty until onPostExecute parses
        // the reply.
        GetLeaveListTask(taskCode);
        // Both image buttons start another screen with clear-top and clear-task flags and pass no
        // extras.
        book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent book = new Intent(LeaveList.this, LeavesBook.class);
                book.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(book);
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent apply = new Intent(LeaveList.this,LeavesApplyActivity.class);
                apply.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(apply);

            }
        });
    }
    /**
     * Sets the code before execute so the guards in doInBackground and onPostExecute match.
     * execute is called with no arguments, so params is empty.
     */
    private void GetLeaveListTask(int taskCode) {
        this.CurrentTaskCode = taskCode;
        new GetLeaveListJSONFromWebserviceTask().execute();
    }
    /**
     * Runs on the background thread and sends Empcd with the fixed Tokenno value. Any exception is
     * printed and swallowed, which leaves StastrResponse as it was.
     */
    private void CallLeaveListWebService() {
        MyLeavesApi leave = new MyLeavesApi();
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Empcd", empcd);
            jsonObj.put("Tokenno","2.4");
            StastrResponse = leave.updateLeave(jsonObj);

    } catch (Exception e) {
        e.printStackTrace();
    }
}
    /**
     * Carries no data through its parameters or result. Both the call and the parsing go through
     * the StastrResponse field, and the returned string is ignored.
     */
    public class GetLeaveListJSONFromWebserviceTask extends AsyncTask<Context, Integer, String> {
        private ProgressDialog pDialog;

        @Override
        protected String doInBackground(Context... params) {
            try {
                if(CurrentTaskCode == taskCode){
                    CallLeaveListWebService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the task-code check, so the dialog closes whether or not anything
            // is parsed.
            pDialog.dismiss();
            if(CurrentTaskCode == taskCode){
                try {
                    if (StastrResponse!=null){
                        // A reply that is not a JSON array throws JSONException, which is printed
                        // below and leaves the list empty.
                        JSONArray array = new JSONArray(StastrResponse);
                        // isNull(0) is true for an empty array as well as for a JSON null first
                        // element; both take the log-only branch.
                        if (!array.isNull(0)) {
                            if (array.length() > 0) {
                                Log.d("", "jsonArray.length :: " + array);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonobject = null;
                                    jsonobject = (JSONObject) array.get(i);
                                    Log.d("", "Leave Response :: " + jsonobject);
                                    HashMap map = new HashMap();

                                    // getString throws if a key is missing, which ends the loop.
                                    // Rows already added stay shown because the adapter was set on
                                    // each pass: with three records where the second lacks Remark,
                                    // one row is shown.
                                    map.put("strFromDate", jsonobject.getString("FromDate"));
                                    map.put("strTODate",jsonobject.getString("TODate"));
                                    map.put("strDays",jsonobject.getString("Days"));
                                    map.put("strReason", jsonobject.getString("Reason"));
                                    map.put("strResPersonEmpnm", jsonobject.getString("ResPersonEmpnm"));
                                    map.put("strStatus", jsonobject.getString("Status"));
                                    map.put("strRemark", jsonobject.getString("Remark"));
                                    map.put("strEMobNo", jsonobject.getString("EMobNo"));
                                    map.put("strEntryDate",jsonobject.getString("EntryDate"));
                                    map.put("strLeaveID",jsonobject.getString("LeaveID"));

                                    leaveItems.add(map);
                                    // A new adapter over the whole leaveItems list is built and
                                    // set on every pass, so after the last record the list shows
                                    // all rows. Keys pair with view ids by position; for example,
                                    // strEMobNo goes to txtviewPemp.
                                    adapter = new SimpleAdapter(LeaveList.this, leaveItems, R.layout.row_leaveallhistory,
                                            new String[] { "strFromDate", "strTODate","strDays","strReason","strResPersonEmpnm",
                                                    "strStatus","strRemark","strEMobNo","strEntryDate","strLeaveID" }, new int[] {
                                            R.id.txtviewFDatet, R.id.txtviewTDate,R.id.txtviewDays,R.id.txtviewReason,R.id.txtviewResp,
                                            R.id.txtviewAppStatus,R.id.txtviewRemark,R.id.txtviewPemp,R.id.txteDate,R.id.txtleaveid});
                                    lView.setAdapter(adapter);
                                    // Installed again for each record, and the last one set stays.
                                    // A tap only shows a hint and turns on modal multi-select with
                                    // the listener below.
                                    lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(final AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
                                            Toast.makeText(LeaveList.this, "Long Press to Delete Pending Leaves", Toast.LENGTH_SHORT).show();
                                            lView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                                            lView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                                                @Override
                                                public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                                                      long id, boolean checked) {
                                                    // The checked argument is not read; toggling relies
                                                    // on each call being one flip of that row. The
                                                    // action-mode title shows the list's own checked
                                                    // count.
                                                    toggleItemChecked(position);
                                                    mode.setTitle(String.valueOf(lView.getCheckedItemCount()));

                                                    TextView txtleaveid = (TextView) arg1.findViewById(R.id.txtleaveid);
                                                    strLeaveid= txtleaveid.getText().toString();
                                                    TextView txtstatus = (TextView) arg1.findViewById(R.id.txtviewAppStatus);
                                                    strStatus = txtstatus.getText().toString();
                                                }
                                                @Override
                                                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                                    MenuInflater inflater = mode.getMenuInflater();
                                                    // Adds the delete item to the action bar shown while
                                                    // rows are checked.
                                                    inflater.inflate(R.menu.menu_delete, menu);
                                                    return true;
                                                }
                                                @Override
                                                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                                    return true;
                                                }
                                                @Override
                                                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                                    if(item.getItemId() == R.id.delete){
                                                        try{
                                                            // Parses the stored reply again rather than reading
                                                            // leaveItems, and tests each record in it. An
                                                            // Approved record shows a toast, and every other
                                                            // record builds and shows its own confirmation
                                                            // dialog.
                                                            JSONArray array = new JSONArray(StastrResponse);
                                                            for (int i = 0; i < array.length(); i++) {
                                                                JSONObject jsonobject = null;
                                                                jsonobject = (JSONObject) array.get(i);

                                                                if(jsonobject.getString("Status").equalsIgnoreCase("Approved"))
                                                                {
                                                                    Toast.makeText(LeaveList.this, "Approved leaves can not be deleted ", Toast.LENGTH_SHORT).show();
                                                                }

                                                                else
                                                                {
                                                                    AlertDialog.Builder alert = new AlertDialog.Builder(
                                                                            LeaveList.this);
                                                                    alert.setCancelable(false);
                                                                    alert.setTitle("Delete");
                                                                    alert.setMessage("Do you Really Want to Delete Applied Leaves...");
                                                                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                            // Walks the checked keys from last to first; since
                                                                            // SparseBooleanArray keeps keys in ascending order,
                                                                            // the highest positions go first. For checked {1,
                                                                            // 3}, row 3 is removed and then row 1, which has not
                                                                            // moved; in the other order the old row 3 would have
                                                                            // shifted to 2.
                                                                            SparseBooleanArray checked = getCheckedItems();
                                                                            for (int i = checked.size() - 1; i >= 0; i--) {
                                                                                if (checked.valueAt(i))
                                                                                    removeItem(checked.keyAt(i));
                                                                            }
                                                                            // Redraws once after all removals, then empties the
                                                                            // checked set before finishing the mode, whose
                                                                            // onDestroyActionMode calls clearChecked.
                                                                            adapter.notifyDataSetChanged();
                                                                            checked.clear();
                                                                            mode.finish();

                                                                        }
                                                                    });
                                                                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.cancel();
                                                                        }
                                                                    });

                                                                    AlertDialog remainder = alert.create();
                                                                    remainder.show();
                                                                }
                                                            }
                                                        }
                                                        catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                    // False is returned in every case; this handler
                                                    // finishes the mode only through the Yes button.
                                                    return false;
                                                }
                                                @Override
                                                public void onDestroyActionMode(ActionMode mode){
                                                    // Runs however the mode ends, so the checked set is
                                                    // reset even when deletion was declined.
                                                    clearChecked();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                        else {
                            Log.d("", "Couldn't get any data from the url");
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background step and not cancelable by the back key, so the screen
            // waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(LeaveList.this);
            pDialog.setMessage("Please wait.....");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }
}
