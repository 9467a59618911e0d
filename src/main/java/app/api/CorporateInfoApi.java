/*
 * Sends one JSON parameter object through CallWebService.getUtility and reduces the reply to its
 * "Status" string, using a new CallWebService for each call.
 */
package app.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CorporateInfoApi {


    private String fetchCorporateInfoRaw(JSONObject jsonparam) {

        CallWebService expenseService = new CallWebService();

        String jsonResponse = expenseService.getUtility(jsonparam);

        return jsonResponse;
    }

    /**
     * Yields null when the reply is null, cannot be parsed as a JSON object or lacks "Status". The
     * JSONException is printed and swallowed.
     */
    private String parseStatus(String data) {

        String status = null;
        String mLogTag = "ShareCorporateInfoApi";
        Log.d(mLogTag, "Response:> " + data);

        if (data != null) {
            try {
                JSONObject json_data = new JSONObject(data);
                status = json_data.getString("Status");
                Log.e(mLogTag, "status :: " + status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        return status;
    }


    public String getCorporateInfoStatus(JSONObject jsonparam) {

        String status = parseStatus(fetchCorporateInfoRaw(jsonparam));

        return status;
    }

}
