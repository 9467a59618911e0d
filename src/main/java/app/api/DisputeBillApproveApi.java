/*
 * Sends bill-dispute requests through CallWebService. The approval response is parsed for its
 * Status field, while the reject and hold calls return the raw strings from getBillDisputeDropDown
 * and getBillDisputeHistory.
 */
package app.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DisputeBillApproveApi 
{
	private String buildApproveRequest(JSONObject obj) {
		CallWebService API = new CallWebService();
		return API.approveBillDispute(obj);
	}
	/**
	 * Returns null when the response is null, is not a JSON object or has no Status key, so
	 * callers of approveDisputeBill must handle null.
	 */
	private String parseStatus(String jsonResponse) {
    	String status = null;
    	Log.d("DisputeBillApproveApi","Response:> "+jsonResponse);

		if (jsonResponse != null) {
			try {
				JSONObject respones = new JSONObject(jsonResponse);
				 status = respones.getString("Status");
				Log.e("DisputeBillApproveApi","status :: "+status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		 else {
			Log.d("DisputeBillApproveApi", "Couldn't get any data from the url");
			
		}
		return status;
	}
    private String buildRejectRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.getBillDisputeDropDown(obj);
    }
    private String buildHoldRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.getBillDisputeHistory(obj);
    }
    public String approveDisputeBill(JSONObject obj) {
    	return parseStatus(buildApproveRequest(obj));
    }
    /**
     * Nothing is parsed here; the caller receives the getBillDisputeDropDown text as it was
     * returned.
     */
    public String rejectDisputeBill(JSONObject obj) {
    	return buildRejectRequest(obj);
    }
    public String holdDisputeBill(JSONObject obj) {
    	return buildHoldRequest(obj);
    }
}
