/*
 * Sends a budget enhancement approval request through a new CallWebService and reduces the JSON
 * reply to its Status string. The public method chains the private request and parse steps, and
 * the result is null when the reply is null, empty, not a JSON object or lacks Status.
 */
package app.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetEnhanceApi {

    private String requestBudgetApproval(JSONObject obj) {
        return new CallWebService().approveBudgetEnhancement(obj);
    }


    private String parseStatus(String result) {
        String returnMessage = null;
        Log.d("BudgetEnhanceApi", "Response:> " + result);

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                returnMessage = jsonObject.getString("Status");
                Log.e("BudgetEnhanceApi", "status :: " + returnMessage);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("BudgetEnhanceApi", "Couldn't get any data from the url");
        }
        return returnMessage;
    }


    public String approveBudgetEnhancement(JSONObject obj) {
        return parseStatus(requestBudgetApproval(obj));
    }

}
