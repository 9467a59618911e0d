/*
 * Shows each bid of a load as a row and lets the user submit one bid to the server. bindBidView
 * fills a row from a BidDetails item and wires its submit button. That button copies the current
 * form values from ActivityBidDetailsList's static getters into this adapter's fields, checks
 * them, then calls runSubmit, which starts SubmitBidTask. The task's background step builds the
 * request in submitBid and stores the reply in responseJson. showResult then parses it on the main
 * thread and either returns to the enquiry list or shows an alert.
 */
package app.placement;

import app.api.LookupApi;

import AlroVik.ActivityBidDetailsList;
import AlroVik.ActivityPlacementEnquiryList;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import preferences.PrefKeys;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BidAdapter extends RecyclerView.Adapter<BidAdapter.BidViewHolder> {

    /**
     * Used to inflate rows, build dialogs and start activities; it is cast to Activity for
     * AlertDialogHelper, so it has to be an Activity.
     */
    public Context context;

    /**
     * The only action code in use; submitInBackground and showResult act only when pendingAction
     * equals it.
     */
    private int submitAction = 1;
    /**
     * Starts at -1 so a task started without runSubmit does nothing; runSubmit sets it to 1 before
     * the task runs.
     */
    private int pendingAction = -1;
    /**
     * Written on the background thread by submitBid and read on the main thread in showResult. If
     * the request throws, it is set to null and no result is shown. The initial empty
     * string fails to parse and is only logged.
     */
    public String responseJson = "";

    /**
     * Raw list; every element is cast to BidDetails when bound or clicked, so an element of
     * another type throws ClassCastException.
     */
    public ArrayList bidItems;
    /**
     * Read once from preferences in the constructor and sent as EntryBy; null when no user id is
     * stored.
     */
    public String entryBy;

    // selected bid parameters for submit
    public String bidId;
    /**
     * These fields are filled by the submit click just before runSubmit and read by submitBid on
     * the background thread.
     */
    private String remark;
    private String customerCode;
    private String payBasis;
    private String freight;
    private String itemCode;
    private String loadId;
    private String auxCode;
    private String billingBranchCode;
    private String billingCustomerCode;
    private String differentDktDestination;
    private String consigneeCode;

    /**
     * Static, so it is shared by every adapter instance; each bind overwrites it with that row's
     * total amount, so it follows the order rows are bound, not which row was tapped.
     */
    private static String lastSelectedId;


    /**
     * Keeps the caller's list reference, so later changes to that list appear after the adapter is
     * notified.
     */
    public BidAdapter(Context context, ArrayList bidItems) {
        this.context = context;
        this.bidItems = bidItems;
        entryBy = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.USER_ID, null);
    }

    // submit bid (async)
    public class SubmitBidTask extends AsyncTask<Context, String, String> {
        /**
         * Created in onPreExecute and dismissed in showResult, so showResult relies on
         * onPreExecute having run first.
         */
        private ProgressDialog progressDialog;

        /**
         * Always returns an empty string; the server reply reaches showResult through
         * responseJson, not through this return value, and any exception is only logged.
         */
        protected String submitInBackground(Context... contexts) {
            try {
                if (pendingAction == submitAction)
                    submitBid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Runs on the main thread after the background step; the json argument is ignored and
         * responseJson is read instead.
         */
        protected void showResult(String json) {
            super.onPostExecute(json);
            progressDialog.dismiss();

            // submit result
            if (pendingAction == submitAction && responseJson != null) {
                try {
                    JSONObject obj = new JSONObject(responseJson);
                    String message = obj.getString("Message");
                    String status = obj.getString("Status");
                    // Any status other than "False", ignoring case, counts as success: "True"
                    // shows the success dialog, while "false" shows an alert with the server's
                    // message.
                    if (!status.equalsIgnoreCase("False")) {
                        // show success and navigate back to list
                        SoundAlertDialog.showAlert(context, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the success dialog opens the enquiry list with flags
                                // that clear the activities above it.
                                Intent intent = new Intent(context, ActivityPlacementEnquiryList.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        AlertDialogHelper.showAlert((Activity) context, "Alert", message, false);
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON, as with the initial empty string, or
                    // lacks a Message or Status key; the error is only logged.
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            return submitInBackground(contexts);
        }

        @Override
        protected void onPostExecute(String json) {
            showResult(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request runs; only
            // showResult closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs on the background thread. Fields left null are not sent, because JSONObject.put with a
     * null value removes the key.
     */
    private void submitBid() {
        LookupApi api = new LookupApi();
        try {
            JSONObject json = new JSONObject();
            json.put("EntryBy", entryBy);
            // Sent as this fixed string on every request.
            json.put("Tokenno", "3.2");
            json.put("BidId", bidId);
            json.put("Remark", remark);
            json.put("loadid", loadId);
            json.put("CustomerCode", customerCode);
            json.put("Paybasis", payBasis);
            json.put("itemcode", itemCode);
            json.put("Freight", freight);
            json.put("Billing_BranchCode", billingBranchCode);
            json.put("Billing_CustomerCode", billingCustomerCode);
            json.put("DifferentDktDstn", differentDktDestination);
            json.put("ConsigneeCode", consigneeCode);
            // Blocking call, which is why it runs inside the AsyncTask and not on the main thread.
            responseJson = api.fetchContract(json);
        } catch (Exception e) {
            responseJson = null;
            e.printStackTrace();
        }
    }


    public static String getLastSelectedId() {
        return lastSelectedId;
    }

    /**
     * Creates a new task on each call because an AsyncTask instance can only be executed once; the
     * empty Context array is passed because the task never reads its arguments.
     */
    private void runSubmit(int action) {
        pendingAction = action;
        SubmitBidTask task = new SubmitBidTask();
        task.execute(new Context[]{});
    }

    public void bindBidView(final BidViewHolder holder, final int pos) {
        holder.mTxtName.setText(((BidDetails) this.bidItems.get(pos)).getBidId());
        holder.mTxtVendorRef.setText("Vendor Ref No. : " + ((BidDetails) this.bidItems.get(pos)).getVendorRefNo());
        holder.mTxtRoute.setText(((BidDetails) this.bidItems.get(pos)).getRoute());
        holder.mTxtWeight.setText(((BidDetails) this.bidItems.get(pos)).getWeight());
        holder.mTxtCommodity.setText(((BidDetails) this.bidItems.get(pos)).getCommodity());
        holder.mTxtFreightAmt.setText(((BidDetails) this.bidItems.get(pos)).getFreightAmount() + "/-");
        holder.mTxtTotalAmt.setText(((BidDetails) this.bidItems.get(pos)).getTotalAmount() + "/-");
        holder.mTxtBidStatus.setText(((BidDetails) this.bidItems.get(pos)).getBidStatus());
        holder.mTxtValidity.setText(((BidDetails) this.bidItems.get(pos)).getValidity());
        // Submit flag: "N" shows the submit button and any other value hides it. A null flag
        // throws here.
        final String controller = ((BidDetails) this.bidItems.get(pos)).getSubmitFlag();

        lastSelectedId = ((BidDetails) this.bidItems.get(pos)).getTotalAmount();

        // Loaded and set on every bind, so a recycled row replays the fade and zoom each time it
        // is rebound.
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
        Animation animZoomIn = AnimationUtils.loadAnimation(context, R.anim.zoomin);
        holder.mTxtMobile.setAnimation(animFadeIn);
        holder.ll_expandable.setAnimation(animZoomIn);

        if (controller.equalsIgnoreCase("N")) {
            holder.mbtnSubmit.setVisibility(View.VISIBLE);
        } else {
            holder.mbtnSubmit.setVisibility(View.GONE);
        }

        // The listener captures pos as it was at bind time, so bidId is read from that index when
        // the button is tapped.
        holder.mbtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at click time from ActivityBidDetailsList's static state, not
                // from this row.
                customerCode = ActivityBidDetailsList.getSelectedCustomerCode();

                payBasis = ActivityBidDetailsList.getSelectedPayBasis();

                freight = ActivityBidDetailsList.getRateInput();
                itemCode = ActivityBidDetailsList.getSelectedItemCode();
                loadId = ActivityBidDetailsList.getLoadId();
                auxCode = ActivityBidDetailsList.getDefaultDiscountText();
                billingBranchCode = ActivityBidDetailsList.getLocationCode();
                billingCustomerCode = ActivityBidDetailsList.getCustomerCode();
                differentDktDestination = ActivityBidDetailsList.getDocketDestinationCode();
                consigneeCode = ActivityBidDetailsList.getDestinationCode();

                // Checks run in order and stop at the first failure, e.g. with a customer but no
                // item code, only the item alert and toast appear and nothing is sent.
                try {
                    if (customerCode == null) {
                        AlertDialogHelper.showAlert((Activity) context, "Alert", "Fill Customer Name", false);
                        Toast.makeText(context, "Fill only Autocomplete text", Toast.LENGTH_SHORT).show();
                    } else if (itemCode == null) {
                        AlertDialogHelper.showAlert((Activity) context, "Alert", "Fill Item Name", false);
                        Toast.makeText(context, "Fill only Autocomplete text", Toast.LENGTH_SHORT).show();
                    } else if (payBasis == null) {
                        AlertDialogHelper.showAlert((Activity) context, "Alert", "Select PayBasis", false);
                    } else if (freight.equalsIgnoreCase("")) {
                        AlertDialogHelper.showAlert((Activity) context, "Alert", "Fill Freight Amount", false);
                    } else if (holder.mTxtComnts.getText().toString().length() == 0) {
                        // Empty comments mark the field with an error and focus it instead of
                        // showing a dialog.
                        holder.mTxtComnts.setError("Fill Comments");
                        holder.mTxtComnts.requestFocus();
                    } else {
                        bidId = ((BidDetails) bidItems.get(pos)).getBidId();
                        remark = holder.mTxtComnts.getText().toString();
                        // bidId and remark are set just before the task starts, so submitBid sends
                        // this row's bid and comment.
                        runSubmit(submitAction);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.mTxtMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String strMobileNo = ((BidDetails) bidItems.get(pos)).getPhoneNumber();
                Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer, not a call, with "+91" placed before the stored number.
                phone_intent.setData(Uri.parse("tel:" + "+91" + strMobileNo));
                context.startActivity(phone_intent);
            }
        });
    }

    /**
     * Holds one row's views so bindBidView does not search the layout on every bind.
     */
    public class BidViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_expandable;
        Button mbtnSubmit;
        TextView mTxtBidStatus;
        TextView mTxtCommodity;
        TextView mTxtComnts;
        TextView mTxtFreightAmt;
        TextView mTxtMobile;
        TextView mTxtName;
        TextView mTxtRoute;
        TextView mTxtTotalAmt;
        TextView mTxtValidity;
        TextView mTxtVendorRef;
        TextView mTxtWeight;

        public BidViewHolder(View view) {
            super(view);
            this.mTxtName = (TextView) view.findViewById(R.id.mTxtName);
            this.mTxtVendorRef = (TextView) view.findViewById(R.id.mTxtVendorRef);
            this.mTxtRoute = (TextView) view.findViewById(R.id.mTxtRoute);
            this.mTxtWeight = (TextView) view.findViewById(R.id.mTxtWeight);
            this.mTxtCommodity = (TextView) view.findViewById(R.id.mTxtCommodity);
            this.mTxtFreightAmt = (TextView) view.findViewById(R.id.mTxtFreightAmt);
            this.mTxtBidStatus = (TextView) view.findViewById(R.id.mTxtBidStatus);
            this.mTxtTotalAmt = (TextView) view.findViewById(R.id.mTxtTotalAmt);
            this.mTxtValidity = (TextView) view.findViewById(R.id.mTxtValidity);
            this.mTxtMobile = (TextView) view.findViewById(R.id.mTxtMobile);
            this.mbtnSubmit = (Button) view.findViewById(R.id.mbtnSubmit);
            this.mTxtComnts = (TextView) view.findViewById(R.id.mTxtComnts);
            this.ll_expandable = (LinearLayout) view.findViewById(R.id.ll_expandable);
        }
    }

    @Override
    public BidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new BidViewHolder(LayoutInflater.from(this.context).inflate(R.layout.raw_bidded_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BidViewHolder holder, int position) {
        bindBidView(holder, position);
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list, so it changes as soon as the caller's list does.
        return this.bidItems.size();
    }
}
