/*
 * Lets the signed-in employee file an office job request. A background task first fetches the date
 * options and a map from purpose label to purpose code, then fills two spinners that each start
 * with a placeholder. Once the form passes its checks, a second run of the same task posts the
 * chosen date, the purpose code and the remark. The shared field pendingAction tells the task
 * which job to run, so runTask must set it before each execute. When the reply's IsSuccess is
 * "True", the server message is shown, and tapping it opens the request list.
 */
package AlviDor.Activity_My_Office_job_Entry_Request;

import model.DropDownItem;

import app.api.LeadApi;
import app.api.MyLeavesApi;
import app.api.VisitEntryApi2;
import preferences.PrefKeys;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_Office_Job_Entry_Request  extends AppCompatActivity {

    /**
     * Labels for the date spinner, built by loadDateOptions: the "Date" placeholder at index 0,
     * then the text of each DropDownItem in dateist, in the same order.
     */
    ArrayList dateitem = null;
    ArrayList dateist = new ArrayList();

    ArrayList purposeitem = null;
    /**
     * Maps each purpose label shown in the spinner to the value sent as Purpose on submit. Its
     * keys, in the map's iteration order, become the spinner items.
     */
    HashMap purposeist = new HashMap();

    private Spinner sp_date;
    private Spinner sp_purpose;
    private EditText et_remark;
    private Button btnsubmit;

    // Action codes selecting the work done by SubmitRequestTask
    private int pendingAction = -1;
    /**
     * Both doInBackground and onPostExecute compare pendingAction with these two codes, so the
     * codes must differ. The starting value -1 matches neither code, so the task would do nothing.
     */
    private int submitAction= 1;
    private int loadAction = 2;

    private String employeeCode;
    /**
     * Raw reply of the submit call. It is written on the background thread and read in
     * onPostExecute.
     */
    private String responseJson;

    private TextView titletext;
    private Button titlebtn;

    /**
     * The task reads pendingAction in both its background and UI phases. Starting another task
     * before this one finishes would change what this one's onPostExecute does.
     */
    private void runTask(int action) {
        pendingAction = action;
        new SubmitRequestTask().execute();
    }

    private void loadDateOptions() {
        VisitEntryApi2 api = new VisitEntryApi2();

        try {
            JSONObject json = new JSONObject();
            json.put("Empcd", employeeCode);
            json.put("ID", "10");

            // Clearing before addAll stops a repeated load from doubling the entries. If the
            // request throws, dateist keeps what it held, which is empty on the first load, and
            // the spinner shows only the placeholder.
            dateist.clear();
            dateist.addAll(api.getVisitDropDownList(json));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dateitem = new ArrayList();
        dateitem.clear();
        // The placeholder goes first so that the submit checks can spot "no choice made" by
        // comparing with "Date".
        dateitem.add("Date");
        for (int i = 0; i < dateist.size(); i++) {
            DropDownItem status = (DropDownItem) dateist.get(i);
            Log.d("", "dateModel.getDrp_text() ::::::: " + status.getText());
            dateitem.add(status.getText());
        }

    }
    private void loadPurposeOptions() {
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject json = new JSONObject();
            json.put("Empcd", employeeCode);
            json.put("Flag", "MyOfficeJobRequest");

            // putAll merges into the existing map, so keys from an earlier load stay. On failure
            // the map is left as it was.
            purposeist.putAll(api.getActivityMap(json));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        purposeitem = new ArrayList();
        purposeitem.add("Purpose");
        // Purpose labels appear in HashMap iteration order, not in the order the server sent them.
        for (Map.Entry<String, String> entry : ((Map<String, String>)purposeist).entrySet()) {
            purposeitem.add(entry.getKey());
        }

    }
    private void submitRequest() {
        LeadApi api = new LeadApi();

        try {
            JSONObject json = new JSONObject();
            json.put("Empcd", employeeCode);
            json.put("Date", sp_date.getSelectedItem().toString());
            // The visible label is turned back into its code through purposeist. Date, by
            // contrast, is sent as the displayed text itself.
            json.put("Purpose", purposeist.get(sp_purpose.getSelectedItem().toString()));
            json.put("Remarks", et_remark.getText().toString());

             responseJson = api.submitOfficeJobEntry (json);

        } catch (Exception ex) {
            // An empty reply makes onPostExecute report the failure.
            ex.printStackTrace();
            responseJson = "";
        }
    }

    /**
     * Attaches an adapter that draws the closed spinner with spinner_branch_item and the open list
     * with the platform dropdown layout. The selection stays at index 0, the placeholder, so the
     * user must pick an entry.
     */
    private void bindSpinner(Spinner sp_status, ArrayList spinner_items) {

        class SpinnerAdapterBranch extends  ArrayAdapter {
            SpinnerAdapterBranch(Activity_Office_Job_Entry_Request context,ArrayList items ) {
                super(context, R.layout.spinner_branch_item, items);
            }

            @Override
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                return super.getDropDownView(position, cnvtView, prnt);
            }

            @Override
            public View getView(int pos, View cnvtView, ViewGroup prnt) {
                return super.getView(pos, cnvtView, prnt);
            }
        }

        SpinnerAdapterBranch nat = new SpinnerAdapterBranch(this, spinner_items);
        nat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_status.setAdapter(nat);
    }
    /**
     * Same adapter setup as bindSpinner, but preselects index 1, the first real entry after the
     * placeholder, when there is one.
     */
    private void bindSpinnerSelectFirst(Spinner sp_status, ArrayList spinner_items) {

        class SpinnerAdapterBranch extends  ArrayAdapter {
            SpinnerAdapterBranch(Activity_Office_Job_Entry_Request context,ArrayList items ) {
                super(context, R.layout.spinner_branch_item, items);
            }
        }

        SpinnerAdapterBranch nat = new SpinnerAdapterBranch(this, spinner_items);
        nat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_status.setAdapter(nat);
        // For example, items ["Date", "X"] give size 2, which is more than 1, so "X" is
        // preselected. With only the placeholder the selection stays at 0, and submit is then
        // blocked with "Select Date".
        if (spinner_items.size() > 1) sp_status.setSelection(1);
    }

    private void initViews() {
        // The stored employee code is null if none was saved. It is sent as Empcd in every request
        // this screen makes.
        employeeCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.employeeCodeKey, null);
        titletext =  findViewById(R.id.textView8);
        titlebtn = findViewById(R.id.button);

        sp_date = findViewById(R.id.dateSpinner);
        sp_purpose = findViewById(R.id.purposeSpinner);
        et_remark = findViewById(R.id.remarkEditText);
        btnsubmit = findViewById(R.id.submitButton);
        titletext.setText("My Office Job Entry Request");
        // Both spinners have no adapter until the load task's onPostExecute binds them.
        runTask(loadAction);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (date, then purpose, then remark), and only the first
                // one that fails shows an alert. The request is sent only when all three pass.
                if (sp_date.getSelectedItem().equals("Date")) {
                    AlertDialogHelper.showAlert(Activity_Office_Job_Entry_Request.this, "Alert", "Select Date",false);
                } else if (sp_purpose.getSelectedItem().equals("Purpose")) {
                    AlertDialogHelper.showAlert(Activity_Office_Job_Entry_Request.this, "Alert", "Select Purpose",false);
                } else if (et_remark.getText().toString().isEmpty()) {
                    AlertDialogHelper.showAlert(Activity_Office_Job_Entry_Request.this, "Alert", "Enter Remark",false);
                } else {
                    Activity_Office_Job_Entry_Request.this.runTask(submitAction);
                }
            }
        });

        ImageButton btnBack = findViewById(R.id.imgMenu);
        ImageButton btnHome = findViewById(R.id.imgCart);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Office_Job_Entry_Request.this.onBackPressed();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Office_Job_Entry_Request.this, Activity_Navigation_Drawer.class);
                // CLEAR_TOP reuses a drawer activity already in the back stack and closes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_job_entry_request);

        initViews();
    }

   private class SubmitRequestTask extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work. onPostExecute
            // dismisses it first, whichever action ran.
            FullScreenDialog.showDialog(Activity_Office_Job_Entry_Request.this);
        }

        @Override
        protected String doInBackground(Context... contexts) {
            try {

                // The two checks are independent. A pendingAction that matches neither code makes
                // the task do nothing.
                if (pendingAction == submitAction) {
                    submitRequest();
                }
                if (pendingAction == loadAction) {
                    loadDateOptions();
                    loadPurposeOptions();
                }
                return "";
            } catch (Exception ex) {
                // The helper methods catch their own exceptions. Anything that still escapes is
                // rethrown unchecked and is not handled by the task.
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            FullScreenDialog.dismissDialog();

            try {

                if (pendingAction == loadAction) {
                    // The date spinner gets its first real entry preselected, while the purpose
                    // spinner stays on its placeholder.
                    bindSpinnerSelectFirst(sp_date, dateitem);
                    bindSpinner(sp_purpose, purposeitem);
                }

                if (pendingAction == submitAction) {
                    // Example: the reply {"Message":"Saved","IsSuccess":"true","MessageCode":"1"}
                    // passes the case-insensitive check and shows "Saved".
                    if (responseJson != null) {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        String message = jsonObject.getString("Message");
                        // Any missing key makes getString throw, which shows a toast. Success
                        // needs IsSuccess to equal "True" ignoring case. Any other value shows no
                        // message.
                        String json_response = jsonObject.getString("IsSuccess");
                        String json_StatusMessage = jsonObject.getString("MessageCode");
                        if (json_response.equalsIgnoreCase("True")) {
                            SoundAlertDialog.showAlert(Activity_Office_Job_Entry_Request.this, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The list activity loads its data in onCreate, so the new
                                    // request appears once the list opens.
                                    Intent intent = new Intent(Activity_Office_Job_Entry_Request.this, Activity_Office_Job_Entry_Request_List.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(Activity_Office_Job_Entry_Request.this, "Unable to read server response", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
