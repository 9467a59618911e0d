/*
 * Shows the bids of type "B" in a list and owns the row builder shared with BidListFragment.
 * onCreateView finds the list view and starts LoadMyBidTask. The task's background step posts the
 * request with the stored token and keeps the raw reply in response, and onPostExecute passes it
 * to showPendingBids. showPendingBids turns each element of the reply's
 * GetPendingBidApprovalListResult array into a map of joined text, then binds the maps to row
 * views through a SimpleAdapter.
 */
package app.bid;

import app.api.LookupApi;
import app.api.NetworkUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.MyBidActivity;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBidFragment extends Fragment {

    /**
     * Set from getActivity() in initData; the cast requires MyBidActivity as the host.
     */
    public MyBidActivity activity;

    ListView listView;
    private String savedValue;
    private String token;
    private String selectedVendor;
    private String location;
    private String selectedStatus;
    /**
     * startLoad is called only with loadRequest, so each task fetches bids.
     */
    private int currentRequest = -1;
    private int loadRequest = 1;
    private int otherRequest = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bid, container, false);
        listView = view.findViewById(R.id.list_view);
        initData();
        return view;
    }

    private void initData() {

        activity = (MyBidActivity) getActivity();

        location = null;
        selectedStatus = null;
        savedValue = ApplicationClass.getInstance().getPreferences().getString(preferences.PrefKeys.SAVED_VALUE, null);
        token = ApplicationClass.getInstance().getPreferences().getString("OK", null);
        selectedVendor = null;
        // The load starts as soon as the view is created, and the list is filled when the task
        // finishes.
        startLoad(loadRequest);
    }

    private void startLoad(int request) {
        currentRequest = request;
        // A new task is created on each call, because an AsyncTask instance can execute only once.
        new LoadMyBidTask().execute();
    }

    // Response of the bid request
    String response;

    private void fetchBids() {

        location = null;
        String finYear = financialYear();
        finYear = finYear.split("-")[0];
        finYear = finYear.replace("/", "");

        LookupApi lookupApi = new LookupApi();
        try {

            JSONObject obj = new JSONObject();

            obj.put("BidType", "B");
            // location was just set to null, and putting null leaves the Location key out of the
            // request.
            obj.put("Location", location);
            obj.put("Tokenno", token);
            response = lookupApi.fetchBooking(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String financialYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 gives 1 to 12.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        System.out.println("Financial month : " + month);
        // January to March belong to the span that began the year before. Month 3 gives
        // (year-1)-year, while month 4 gives year-(year+1).
        if (month <= 3)
            return (year - 1) + "-" + year;
        return year + "-" + (year + 1);
    }

    // Loads the bids of type "B" in the background
    public class LoadMyBidTask extends AsyncTask<Context, Void, String> {

        private ProgressDialog progressDialog;
        /**
         * A fresh, empty list for each task, so rows from an earlier load are not repeated.
         */
        ArrayList items = new ArrayList();

        protected String doInBackground(Context... params) {

            try {

                if (currentRequest == loadRequest) fetchBids();

            } catch (Exception ex) {

            }
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) progressDialog.dismiss();
            // response stays null if the fetch threw, so no parsing is attempted.
            if (response == null) {
                Toast.makeText(activity, "Unable to load bids", Toast.LENGTH_LONG).show();
                return;
            }
            showPendingBids(activity, listView, items, response);
        }

        // Shows a progress dialog while online
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!NetworkUtils.isOnline(activity)) {
                Toast.makeText(activity, "Internet not Connected", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /** Lists the loads of a GetPendingBidApprovalList reply in row_new_booking_show_my_bid rows (also BidListFragment's). */
    static void showPendingBids(MyBidActivity activity, ListView listView, ArrayList items, String response) {
        try {
            // A reply that is not JSON, or that lacks this array, throws JSONException. That is
            // caught below, leaving items empty.
            JSONArray rows = new JSONObject(response).getJSONArray("GetPendingBidApprovalListResult");
            for (int n = 0; n < rows.length(); n++) {
                JSONObject row = rows.getJSONObject(n);
                HashMap map = new HashMap();
                // Fields are joined with " / ". For example, LoadId L1 and ReferenceNo R9 give "L1
                // / R9".
                map.put("strLoadIdstrReferenceNo", row.getString("LoadId") + " / " + row.getString("ReferenceNo"));
                map.put("strLoadDate", row.getString("LoadDate"));
                map.put("strNoOfBidstrMaxRatestrMinRate", row.getString("NoOfBid") + " / " + row.getString("MaxRate") + " / " + row.getString("MinRate"));
                map.put("strFromCityNamestrFromStateCode", row.getString("FromCityName") + " / " + row.getString("FromStateCode"));
                map.put("strToCityNamestrToCityCode", row.getString("ToCityName") + " / " + row.getString("ToCityCode"));
                map.put("strVehicleType_NamestrTyresDescstrPayLoadDesc", row.getString("VehicleType_Name") + " / " + row.getString("TyresDesc") + " / " + row.getString("PayLoadDesc"));
                map.put("strRemark", row.getString("Remark"));
                // A missing field throws before this add, so the row in progress is dropped while
                // rows added earlier stay.
                items.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The adapter is still set after this, so any rows read before the failure are shown.
            Toast.makeText(activity, "Unable to read all bids", Toast.LENGTH_LONG).show();
        }
        // keys and ids are parallel arrays: the i-th map value goes into the view with the i-th id
        // in each row.
        String[] keys = {"strLoadIdstrReferenceNo", "strLoadDate", "strNoOfBidstrMaxRatestrMinRate", "strFromCityNamestrFromStateCode",
                "strToCityNamestrToCityCode", "strVehicleType_NamestrTyresDescstrPayLoadDesc", "strRemark"};
        int[] ids = {R.id.strLoadIdstrReferenceNo, R.id.strLoadDate, R.id.strNoOfBidstrMaxRatestrMinRate, R.id.strFromCityNamestrFromStateCode,
                R.id.strToCityNamestrToCityCode, R.id.strVehicleType_NamestrTyresDescstrPayLoadDesc, R.id.strRemark};
        // items is the caller's list; it is filled above and then displayed.
        listView.setAdapter(new SimpleAdapter(activity, items, R.layout.row_new_booking_show_my_bid, keys, ids));
    }
}
