/*
 * Shows leave records in a RecyclerView, colours each row by status and lets the user delete a
 * leave only while it is "Pending". Tapping delete opens a confirmation dialog. Choosing Yes calls
 * startDelete, which stores the request code and runs DeleteLeaveTask. Its background step posts
 * the employee code, a fixed token and the chosen leave id through MyLeavesApi and keeps the reply
 * in responseBody. Its UI step parses that reply and either shows a sound alert that reopens the
 * leave tab screen or toasts the server message. selectedLeaveId, currentRequest and responseBody
 * are adapter fields shared by the click handler, the background thread and the result handler.
 */
package app.leave;

import app.api.MyLeavesApi;
import preferences.PrefKeys;

import BraviTo.Activity_Leave_TabLayout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialogs.SoundAlertDialog;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveAdapter extends RecyclerView.Adapter {
    private ArrayList leaves;
    private Context context;

    /**
     * Starts at -1 so that position 0 counts as new. animateItem raises it to each new highest
     * position, so a row slides in only the first time scrolling forward reaches it.
     */
    private int lastAnimatedPosition = -1;

    /**
     * startDelete copies this into currentRequest. Both task steps act only when the two match.
     */
    private int deleteRequestCode = 0x1;
    /**
     * Stays -1 until a delete is confirmed, so DeleteLeaveTask does nothing unless startDelete set
     * the code.
     */
    private int currentRequest = -1;
    /**
     * Leave id sent by buildDeleteRequest. Every bind also overwrites it, which is why the delete
     * click handler reads it again from the tapped row.
     */
    private String selectedLeaveId;
    /**
     * Carries the server reply from the background thread to handleDeleteResult. It is set to ""
     * when the request throws, which then fails to parse and ends in the generic toast.
     */
    private String responseBody = "";
    /**
     * Caches the row's views, found once when the row is inflated, so binding does not search the
     * layout again.
     */
    public class LeaveViewHolder extends RecyclerView.ViewHolder {
        private TextView firstDetail;
        private TextView secondDetail;
        private TextView thirdDetail;
        private TextView fourthDetail;
        private TextView fifthDetail;
        private TextView statusText;
        private TextView sixthDetail;
        private TextView seventhDetail;

        private ImageView deleteButton;

        private LinearLayout itemContainer;
        public LeaveViewHolder(View i) {
            super(i);
            firstDetail = (TextView)i.findViewById(R.id.txtlvid);
            secondDetail = (TextView)i.findViewById(R.id.txtleaveSatus);
            thirdDetail = (TextView)i.findViewById(R.id.txtFrmDt);
            fourthDetail = (TextView)i.findViewById(R.id.txtToDt);
            fifthDetail = (TextView)i.findViewById(R.id.txtSendto);
            statusText = (TextView)i.findViewById(R.id.leavelist_status);
            sixthDetail = (TextView)i.findViewById(R.id.third_leave_mode);
            seventhDetail = (TextView)i.findViewById(R.id.txtReason);
            deleteButton = (ImageView)i.findViewById(R.id.deleteleave_object);
            itemContainer = i.findViewById(R.id.leave_individual_item_container);
        }
    }
    /**
     * Keeps the caller's list by reference, so the caller's later changes show after a rebind.
     * Every element must be a LeaveItem, because bindLeave casts each one.
     */
    public LeaveAdapter(Context context, ArrayList leaves) {
        this.context = context;
        this.leaves = leaves;
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.custom_leave_item, parent, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only LeaveViewHolder instances.
        bindLeave((LeaveViewHolder) holder, position);
    }

    public void bindLeave(LeaveViewHolder leaveViewHolder, int position) {
        leaveViewHolder.firstDetail.setText(((LeaveItem) leaves.get(position)).getFirstDetail());
        leaveViewHolder.secondDetail.setText(((LeaveItem) leaves.get(position)).getSecondDetail());
        leaveViewHolder.thirdDetail.setText(((LeaveItem) leaves.get(position)).getThirdDetail());
        leaveViewHolder.fourthDetail.setText(((LeaveItem) leaves.get(position)).getFourthDetail());
        leaveViewHolder.fifthDetail.setText(((LeaveItem) leaves.get(position)).getFifthDetail());
        leaveViewHolder.statusText.setText(((LeaveItem) leaves.get(position)).getStatus());
        leaveViewHolder.sixthDetail.setText(((LeaveItem) leaves.get(position)).getSixthDetail());
        leaveViewHolder.seventhDetail.setText(((LeaveItem) leaves.get(position)).getSeventhDetail());
        // Status sets both the label colour and the delete button: only "Pending" shows delete. Any
        // value other than "Approved" or "Pending" is shown in red.
        String leaveType = ((LeaveItem) leaves.get(position)).getStatus();
        // Binding runs for every visible row, so after scrolling this holds the id of whichever
        // row was bound last, not of the row the user taps.
        selectedLeaveId = ((LeaveItem) leaves.get(position)).getLeaveId();
        // Two animations may apply: the one-time slide-in on the whole row, and the recyclerview
        // animation below on the inner container, which is set on every bind.
        animateItem(leaveViewHolder.itemView, position);
        Animation slideAnimation = AnimationUtils.loadAnimation(context, R.anim.recyclerview);
        leaveViewHolder.itemContainer.setAnimation(slideAnimation);
        // Status must not be null, since equals is called on it. For example, "Approved" gives
        // green with no delete button.
        if (leaveType.equals("Approved")) {
            leaveViewHolder.statusText.setTextColor((Color.parseColor("#037C08")));
            leaveViewHolder.deleteButton.setVisibility(View.GONE);
        } else if (leaveType.equals("Pending")) {
            leaveViewHolder.statusText.setTextColor((Color.parseColor("#CA9C14")));
            leaveViewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            leaveViewHolder.statusText.setTextColor((Color.parseColor("#D80F00")));
            leaveViewHolder.deleteButton.setVisibility(View.GONE);
        }
        // The delete image is loaded on every bind, including rows where the button is hidden.
        Glide.with(context)
                .load(R.drawable.deleteobj)
                .into(leaveViewHolder.deleteButton);
        // Captures the position at bind time for the listener, which needs a final local.
        final int index = position;
        leaveViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the id again for the tapped row, replacing whatever the last bind left in
                // the field.
                selectedLeaveId = ((LeaveItem) leaves.get(index)).getLeaveId();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog cannot be dismissed by tapping outside it, so the user must answer
                // Yes or No.
                builder.setCancelable(false);
                builder.setTitle("Delete");
                builder.setMessage("Do you Really Want to Delete Applied Leaves...");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startDelete(deleteRequestCode);

                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * The Context parameter type is declared, but both steps read the adapter's fields instead of
     * the arguments.
     */
    public class DeleteLeaveTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context... params) {
            // The string returned is "" on every path. The real reply reaches onPostExecute
            // through responseBody.
            return runDeleteRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleDeleteResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait.....");
            // Not cancelable, so the dialog stays until handleDeleteResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String runDeleteRequest(Context... params) {
            try {
                if (currentRequest == deleteRequestCode) {
                    buildDeleteRequest();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        protected void handleDeleteResult(String result) {
            // The dialog is dismissed before any parsing, so it closes even when the reply is null
            // or bad.
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (currentRequest == deleteRequestCode) {
                // A null reply skips everything here: the dialog closes and no message is shown.
                if (responseBody != null) {
                    try {
                        // A reply must be an object with "Msg" and "Status". For example,
                        // {"Status":"ok","Msg":"Deleted"} matches OK regardless of case and shows
                        // "Deleted". If either key is missing, a JSONException leads to the
                        // generic toast.
                        JSONObject mainObj = new JSONObject(responseBody);
                        Log.d("", "Leave Delete :: " + mainObj);
                        String msg = mainObj.getString("Msg");
                        String status = mainObj.getString("Status");
                        if (status.equalsIgnoreCase("OK")) {
                            SoundAlertDialog.showAlert(context, msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(context, Activity_Leave_TabLayout.class);
                                    // CLEAR_TOP closes any activities above an existing
                                    // Activity_Leave_TabLayout in the task before it is shown.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                }
                            });
                        } else {
                            // Any status other than OK only toasts the server message. The list is
                            // not changed.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Unable to delete leave. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void startDelete(int s) {
        // Set before execute, so the background step sees the delete code when it checks it.
        currentRequest = s;
        new DeleteLeaveTask().execute();
    }

    /**
     * Runs on the background thread. If no employee code is stored, the null value passed to put
     * removes "Empcd" from the request.
     */
    private void buildDeleteRequest() {
        SharedPreferences pref = ApplicationClass.getInstance().getPreferences();
        String empCode = pref.getString(PrefKeys.EMPLOYEE_CODE, null);

        MyLeavesApi api = new MyLeavesApi();
        JSONObject request = new JSONObject();
        try {
            request.put("Empcd", empCode);
            request.put("Tokenno", "2.4");
            request.put("LeaveID", selectedLeaveId);

            // The reply is stored whole, with no parsing here. handleDeleteResult parses it on the
            // UI thread.
            String res = api.getLeaveDetail(request);
            responseBody = res;
        } catch (Exception ex) {
            ex.printStackTrace();
            responseBody = "";
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size at call time, so the count matches whatever the list holds.
        return leaves.size();
    }


    /**
     * Compares with the highest position animated so far. Binding positions 0, 1, 2 and then 1
     * again animates only the first three.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.setAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
}
