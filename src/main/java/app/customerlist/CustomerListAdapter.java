/*
 * Lists CustomerContact rows with edit and deactivate buttons and runs the network work behind
 * them. Edit loads the contact's services on a background task and opens a dialog whose recycler
 * receives a ContactServicesAdapter; Submit then posts the checked services. Deactivate asks for
 * confirmation and then posts a deactivation. Every step shares adapter-wide fields: the contact
 * and customer code from the row last bound or clicked, pendingAction (which picks the branch in
 * both halves of CustomerActionTask), and one response string per request. On a reply of OK
 * (update, after an alert) or Success (deactivate), the customer details screen starts for the
 * same customer code.
 */
package app.customerlist;

import BraneTec.Activity_Customer_Details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.CustomerListApi;
import app.ui.dialogs.SoundAlertDialog;
import preferences.PrefKeys;

public class CustomerListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;

    public CustomerListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    // Action codes handled by CustomerActionTask
    private int pendingAction = -1;
    /**
     * Values 1 to 3 select the request; pendingAction holds the current one, with -1 meaning none.
     */
    private int ACTION_LOAD = 1;
    private int ACTION_UPDATE = 2;
    private int ACTION_DEACTIVATE = 3;
    private String pendingText = "";

    /**
     * Filled from preferences on each bind and null if no user id is stored.
     */
    private String userId;
    /**
     * contactId and customerCode are overwritten by each bound row and again by each button click,
     * so requests use the row whose button was clicked last.
     */
    private String customerCode;
    private String contactId;
    private String selectedContactId;
    /**
     * Each response field is set to null before its request and read in onPostExecute, where null
     * means the call failed or threw.
     */
    private String contactServicesResponse;
    private String updateResponse;
    private String deactivateResponse;
    /**
     * Set when a service list loads and cleared on each edit click; updateContactServices reads
     * the selections from it.
     */
    private ContactServicesAdapter servicesAdapter;
    /**
     * Points at the recycler inside the dialog most recently opened by showActionDialog.
     */
    private RecyclerView servicesRecycler;

    /**
     * pendingAction must be set before execute, because doInBackground and onPostExecute both
     * branch on it. A fresh task is built per call because an AsyncTask instance runs only once.
     */
    private void runAction(int action) {
        pendingAction = action;
        new CustomerActionTask().execute();
    }


    public class CustomerActionTask extends  AsyncTask<Context, String, String>{

        private ProgressDialog progressDialog;
        ArrayList services = new ArrayList();

        @Override
        protected String doInBackground(Context... contexts) {

            try {

                if (pendingAction == ACTION_LOAD) {
                    fetchContactServices();
                }

                if (pendingAction == ACTION_UPDATE) {updateContactServices();}

                if (pendingAction ==  ACTION_DEACTIVATE) {deactivateCustomer(); }

            }catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        protected void onPostExecute (String result){
            super.onPostExecute(result);
            // The progress dialog shown in onPreExecute closes before any branch runs, including
            // after failed requests.
            progressDialog.dismiss();

            if (pendingAction == ACTION_LOAD) {

                services.clear();
                // Resetting here ends the load state, which both re-enables Submit in the dialog
                // and stops the later branches from matching.
                pendingAction = -1;

                // A null reply, from a failed or thrown request, leaves the dialog list empty and
                // servicesAdapter null.
                if (contactServicesResponse != null) {

                    try {

                        JSONObject responseObject = new JSONObject(contactServicesResponse);

                        // A reply without a ContactServices array throws here and is caught below,
                        // so no list is shown.
                        JSONArray jsonArrayLength = responseObject.getJSONArray("ContactServices");
                        Log.d("", "jsonArrayLength :: " + jsonArrayLength);

                        for (int i = 0; i < jsonArrayLength.length(); i++) {

                            JSONObject objectResponse = (JSONObject) jsonArrayLength.get(i);
                            Log.d("", "objectResponse :: " + objectResponse);

                            // Arguments go in the order ServiceID, Selected, ServiceFor, ID,
                            // ServiceName; a missing key in any element throws and aborts the
                            // whole list.
                            BillSummary billSummary = new BillSummary(objectResponse.getString("ServiceID"),
                                    objectResponse.getString("Selected"),
                                    objectResponse.getString("ServiceFor"),
                                    objectResponse.getString("ID"),
                                    objectResponse.getString("ServiceName"));
                            services.add(billSummary);

                        }

                        servicesAdapter = new ContactServicesAdapter(context, services);
                        // servicesRecycler is already set at this point: the edit click opens the
                        // dialog in the same main-thread call that starts this task, and
                        // onPostExecute can only run after that call returns.
                        servicesRecycler.setLayoutManager(new LinearLayoutManager(context));
                        servicesRecycler.setAdapter(servicesAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            if (pendingAction == ACTION_UPDATE) {
                try {
                    // Only OK, after trimming and in any case, raises the alert; any other reply,
                    // or null, shows nothing and leaves the dialog open.
                    if (updateResponse != null && updateResponse.trim().equalsIgnoreCase("OK")) {
                        SoundAlertDialog.showAlert(context, "Updated Successfully", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent myIntent = new Intent(context, Activity_Customer_Details.class);
                                myIntent.putExtra("CustomerCode", customerCode);
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(myIntent);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions in this branch are rethrown unchecked on the main thread rather
                    // than logged.
                    throw new RuntimeException(e);
                }
            }
            if (pendingAction == ACTION_DEACTIVATE) {

                try {
                    if (deactivateResponse != null) {
                        // Only a "Success" reply (any case) is toasted. Other replies show a
                        // failure message below.
                        if (deactivateResponse.trim().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, deactivateResponse, Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (deactivateResponse == null || !deactivateResponse.trim().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Deactivation failed", Toast.LENGTH_SHORT).show();
                        // Returning here skips starting the details screen, so the current list
                        // stays on screen.
                        return;
                    }
                    // The details screen starts once the deactivation succeeds.
                    Intent myIntent = new Intent(context, Activity_Customer_Details.class);
                    myIntent.putExtra("CustomerCode", customerCode);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(myIntent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }


    private void fetchContactServices() {
        // Cleared first so that a failed request leaves null rather than the previous contact's
        // reply.
        contactServicesResponse = null;
        CustomerListApi customerListApi = new CustomerListApi();

        try {

            JSONObject request = new JSONObject();
            request.put("Tokenno", "OK");
            // A null contactId or customerCode throws on trim; the catch below then leaves the
            // response null.
            request.put("CustomerContactID", contactId.trim());
            request.put("Customercode", customerCode.trim() );

            // Sent through getEmail; the returned string is parsed as JSON in onPostExecute.
            contactServicesResponse = customerListApi.getEmail(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deactivateCustomer() {
        // This null is what onPostExecute sees when the request does not complete, and it leads to
        // the failure toast.
        deactivateResponse = null;
        CustomerListApi customerListApi = new CustomerListApi();

        try {

            JSONObject request = new JSONObject();
            request.put("Tokenno", "OK");
            request.put("Id", contactId.trim());
            request.put("CustomerCode", customerCode.trim());
            // With no stored user id, userId is null and this trim throws, so the reply stays null
            // and "Deactivation failed" is shown.
            request.put("UserID", userId.trim());


            // Sent through getCustomerName; only a reply of Success, after trimming, counts as
            // done.
            deactivateResponse = customerListApi.getCustomerName(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Builds the edit dialog: centered, full screen width and as tall as its content. It is
         * not cancelable, so only its buttons or a screen change close it.
         */
        private void showActionDialog() {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_customer_contact);
            dialog.setCancelable(false);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            // The animation style is written into the window's attributes before they are read
            // again and applied together with the size below.
            dialogWindow.getAttributes().windowAnimations = R.style.AnimationPopup;
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);

            Button btnSubmit =  (Button) dialog.findViewById(R.id.btn_submit);
            Button btnCancel =  (Button) dialog.findViewById(R.id.btn_cancel);

            // Stored so the load task can attach the service list to this dialog once the reply
            // arrives.
            servicesRecycler = (RecyclerView) dialog.findViewById(R.id.recycler_customer_services);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the load finishes, pendingAction stays ACTION_LOAD and Submit only
                    // shows a wait message; afterwards Submit starts an update without closing the
                    // dialog.
                    if (pendingAction == ACTION_LOAD) {
                        Toast.makeText(context, "Please wait.....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    runAction(ACTION_UPDATE);
                }
            });

            btnCancel.setOnClickListener(  new View.OnClickListener(){
                public void onClick(View v){
                    dialog .dismiss();
                }
            });

            dialog.show();

        }


    private void updateContactServices() {
        updateResponse = null;
        // With no list loaded, servicesAdapter is null and this call throws outside the try;
        // doInBackground's catch absorbs it and updateResponse stays null.
        ArrayList serviceFor = servicesAdapter.getServiceFor();
        ArrayList serviceName = servicesAdapter.getServiceNames();
        ArrayList selected = servicesAdapter.getSelectedFlags();
        ArrayList serviceId = servicesAdapter.getServiceIds();


        CustomerListApi customerListApi = new CustomerListApi();

        try {
            JSONObject request = new JSONObject();
            request.put("Tokenno", "OK");
            request.put("UserID", userId );
            request.put("CustomerContactID", contactId.trim());


            // The check counts rows, not checked rows: three rows that are all unchecked still
            // send a request with an empty ContactServices array. Because this runs off the main
            // thread, the toast is posted with runOnUiThread, which requires context to be an
            // Activity.
            if (serviceFor.size()  <= 0)
            {
                ((android.app.Activity) context).runOnUiThread(() -> Toast.makeText(context, "Please Select Atleast one items", Toast.LENGTH_SHORT).show());

            } else {

                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < serviceFor.size(); i++) {

                    // Requires an exact upper-case Y, the only checked value
                    // ContactServicesAdapter writes. For flags Y, N, Y the array gets the rows at
                    // positions 0 and 2; rows never bound still hold empty strings and are left
                    // out.
                    if (selected.get(i).equals("Y")) {
                        JSONObject object = new JSONObject();
                        object.put("Selected", selected.get(i));
                        object.put("ServiceID", serviceId.get(i));
                        object.put("ServiceFor", serviceFor.get(i));
                        object.put("ServiceName", serviceName.get(i));
                        jsonArray.put(object);
                    }
                }

            request.put("ContactServices", jsonArray );

            // Sent through getCustomerCode; onPostExecute treats a trimmed OK as success.
            updateResponse = customerListApi.getCustomerCode(request);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindCustomer(CustomerViewHolder customerViewHolder, final int position) {

        // Reread on each bind, with a default of null when no user id is stored.
        userId = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.USER_ID, null);

        customerViewHolder.nameView.setText(((CustomerContact)items.get(position)).getName());
        customerViewHolder.codeView.setText(((CustomerContact)items.get(position)).getCode());
        customerViewHolder.phoneView.setText(((CustomerContact)items.get(position)).getPhone());
        customerViewHolder.emailView.setText(((CustomerContact)items.get(position)).getEmail());
        customerViewHolder.statusView.setText(((CustomerContact)items.get(position)).getStatus());
        customerViewHolder.typeView.setText(((CustomerContact)items.get(position)).getType());

        // These run for every bound row, so after a scroll they hold the last row bound rather
        // than a clicked one.
        contactId = ((CustomerContact)items.get(position)).getContactId();
        customerCode = ((CustomerContact)items.get(position)).getCustomerCode();
        selectedContactId = ((CustomerContact)items.get(position)).getContactId();


        customerViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reread from the clicked row because binding other rows may have overwritten the
                // shared fields since.
                contactId = ((CustomerContact)items.get(position)).getContactId();
                customerCode = ((CustomerContact)items.get(position)).getCustomerCode();
                selectedContactId = ((CustomerContact)items.get(position)).getContactId();
                // Cleared so that, if this load fails, a later submit finds no list instead of the
                // previous contact's selections.
                servicesAdapter = null;
                runAction(ACTION_LOAD);

                showActionDialog();
            }
        });

        customerViewHolder.deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                contactId = ((CustomerContact) items.get(position)).getContactId();
                customerCode = ((CustomerContact) items.get(position)).getCustomerCode();
                selectedContactId = ((CustomerContact) items.get(position)).getContactId();

                        // The confirmation cannot be dismissed by tapping outside it; only Yes
                        // starts the deactivation task.
                        AlertDialog.Builder alertDilog = new AlertDialog.Builder(context);
                        alertDilog.setTitle("Alert");
                        alertDilog.setMessage("Do You Really Want to Deactivate");
                        alertDilog.setCancelable(false);
                        alertDilog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                runAction(ACTION_DEACTIVATE);
                            }
                        });
                        alertDilog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDilog.show();

                    }

                });


    }


    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_customer,parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CustomerViewHolder.
        bindCustomer((CustomerViewHolder) holder, position);

    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView codeView;
        private TextView phoneView;
        private TextView emailView;
        private TextView statusView;
        private TextView typeView;

        private Button editButton;
        private Button deactivateButton;

        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);


            // Ids belong to list_customer; the two buttons get fresh listeners on every bind in
            // bindCustomer.
            nameView =  (TextView) itemView.findViewById(R.id.text_contact_name);
            codeView = (TextView)  itemView.findViewById(R.id.text_contact_code);
            phoneView =  (TextView) itemView.findViewById(R.id.text_contact_phone);
            emailView =  (TextView) itemView.findViewById(R.id.text_contact_mail);
            statusView =  (TextView) itemView.findViewById(R.id.text_contact_status);
            typeView =  (TextView) itemView.findViewById(R.id.text_contact_type);


            editButton = (Button) itemView.findViewById(R.id.button_edit);
            deactivateButton = (Button) itemView.findViewById(R.id.button_deactivate);


        }
    }

}
