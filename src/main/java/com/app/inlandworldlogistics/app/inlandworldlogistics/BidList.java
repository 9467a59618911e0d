/*
 * Activity that shows pending bids as cards in a RecyclerView. onCreate sets up the list and
 * title, reads a stored token from preferences, then starts a BidLoadTask through
 * reloadDefaultBids. The task posts a JSON request on a background thread and keeps the raw reply
 * in the activity's responseJson field. On the main thread it parses the
 * GetPendingBidApprovalListResult array into BidItem objects and hands them to a LoadAdapter. The
 * requestType field, set before each run, decides whether the task makes the request.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.api.CustomerListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidList extends AppCompatActivity {
    private RecyclerView bidRecyclerView;
    private LoadAdapter bidAdapter;
    private ArrayList bids;
    private int requestType = -1;
    private int defaultRequestType = 1;
    private String authToken;
    private TextView titleView;

    /**
     * requestType is stored before execute so that doInBackground can read it; each call builds a
     * new task because an AsyncTask instance can be executed only once.
     */
    private void loadBids(int requestType) {
        this.requestType = requestType;
        BidLoadTask bidLoadTask = new BidLoadTask();
        bidLoadTask.execute();
    }

    private void reloadDefaultBids() {
        this.loadBids(this.defaultRequestType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parallax_collapsing_toolbar_fragment_view);
        this.bidRecyclerView = (RecyclerView) this.findViewById(R.id.cardList);
        bidRecyclerView.setHasFixedSize(true);
        this.titleView = (TextView) this.findViewById(R.id.titleVSmall);
        LinearLayoutManager cardLayoutManager = new LinearLayoutManager(this);
        titleView.setText("Bid List");
        bidRecyclerView.setLayoutManager(cardLayoutManager);
        authToken = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.AUTH_TOKEN, null);
        reloadDefaultBids();

    }

    /**
     * Written on the background thread and read in onPostExecute: null marks a failed request,
     * while an empty string means no request was made or the reply was empty.
     */
    private String responseJson = "";


    public class BidLoadTask extends AsyncTask<Context, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Context... params) {
            try {
                // Only the default type (1) sends a request; any other value leaves responseJson
                // as it was, so the previous reply is shown again.
                if (BidList.this.requestType == BidList.this.defaultRequestType) {
                    requestBidList();
                }
            } catch (Exception e) {

            }
            // The returned string is ignored, because onPostExecute reads responseJson instead.
            return "";
        }

        // Fetches the pending bid approval list; the raw response is kept in responseJson
        private void requestBidList() {
            CustomerListApi postal = new CustomerListApi();
            try {
                JSONObject json = new JSONObject();

                json.put("BidType", "");
                json.put("Location", "MDV");
                json.put("Tokenno", "YOUR_TOKEN_NO");

                responseJson = postal.getPostalCode(json);
            } catch (Exception e) {
                e.printStackTrace();
                // Null tells onPostExecute to show the failure toast and skip parsing.
                responseJson = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BidList.this);
            progressDialog.setMessage("Please wait.....");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty reply still reaches the parser below, where new JSONObject throws and the
            // JSONException is caught.
            if (responseJson == null || responseJson.trim().isEmpty()) {
                Toast.makeText(BidList.this, "Unable to load bids", Toast.LENGTH_LONG).show();
            }
            // The adapter is replaced only when the array has items, so an empty or failed result
            // leaves any earlier list on screen.
            bids = new ArrayList();
            if (responseJson != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseJson);
                    if (!jsonObject.isNull("GetPendingBidApprovalListResult")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("GetPendingBidApprovalListResult");
                        if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // getString throws if any field is missing, which ends the loop;
                                // the adapter is then never set and all items parsed so far are
                                // dropped.
                                BidItem item = new BidItem(obj.getString("Name"), obj.getString("LoadId"), obj.getString("LoadDate"), obj.getString("FromCityName"), obj.getString("ToCityName"), obj.getString("MaxRate"), obj.getString("MinRate"), obj.getString("VehicleType_Name"), obj.getString("Remark"));
                                bids.add(item);
                            }
                            bidAdapter = new LoadAdapter(BidList.this, bids);
                            Log.e("Attaching adpater", ".......");
                            bidRecyclerView.setAdapter(bidAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
