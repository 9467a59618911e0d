/*
 * Issues three CallWebService requests with a caller-supplied JSON object. A save call's reply is
 * cut down to its "Status" string, and two detail queries return their replies verbatim. No fields
 * are kept, so the methods can be called in any order.
 */
package app.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditEnhanceApi2 {

    private String fetchCreditRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.savePopupThcDetail(jsonparam);

        return jsonResponse;
    }

    private String fetchCreditLimitRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getThcDetailsTable2(jsonparam);

        return jsonResponse;
    }

    private String fetchCreditHistoryRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getThcDetails(jsonparam);

        return jsonResponse;
    }

    /**
     * A null reply, malformed JSON and a missing "Status" key all end as a null return. Only a
     * parsed "Status" yields text, which is also logged at error level.
     */
    private String parseStatus(String data) {

        String status = null;
        String mLogTag = "CreditEnhanceApi";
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


    public String getCreditEnhanceStatus(JSONObject jsonparam) {

        String status = parseStatus(fetchCreditRaw(jsonparam));

        return status;
    }


    public String getCreditLimit(JSONObject jsonparam) {

        return fetchCreditLimitRaw(jsonparam);

    }

    /**
     * Like getCreditLimit, this bypasses parseStatus, so the caller receives whatever string
     * CallWebService returned, null included.
     */
    public String getCreditHistory(JSONObject jsonparam) {

        return fetchCreditHistoryRaw(jsonparam);

    }
}
