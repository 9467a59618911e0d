/*
 * Wraps three contract enhancement operations of CallWebService, each made on a fresh instance.
 * The approval reply is parsed down to its Status string, which is null when the reply is null,
 * empty, not a JSON object or lacks Status. Enhancement and history requests return the raw
 * response text unchanged.
 */
package app.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditEnhanceApi {

    private String requestContractApproval(JSONObject obj) {
        return new CallWebService().approveContractEnhancement(obj);
    }

    private String requestContractEnhancement(JSONObject obj) {
        return new CallWebService().getContractEnhancement(obj);
    }

    private String requestContractHistory(JSONObject obj) {
        return new CallWebService().getContractEnhancementHistory(obj);
    }


    /**
     * Works the same way as BudgetEnhanceApi.parseStatus. A JSONException is printed rather than
     * rethrown, so callers must treat null as failure.
     */
    private String parseStatus(String result) {
        String returnMessage = null;
        Log.d("CreditEnhanceApi", "Response:> " + result);

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                returnMessage = jsonObject.getString("Status");
                Log.e("CreditEnhanceApi", "status :: " + returnMessage);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("CreditEnhanceApi", "Couldn't get any data from the url");
        }
        return returnMessage;
    }


    public String approveContractEnhancement(JSONObject obj) {
        return parseStatus(requestContractApproval(obj));
    }

    public String getContractEnhancement(JSONObject obj) {
        return requestContractEnhancement(obj);
    }

    public String getContractHistory(JSONObject obj) {
        return requestContractHistory(obj);
    }

}
