/*
 * Wraps three CallWebService requests that each take a JSON parameter object. One reply is reduced
 * to its "Status" string, while the other two are handed back as raw response text for the caller
 * to parse. Every request builds a fresh CallWebService, and no state is kept between calls.
 */
package app.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractJobApi {

    private String fetchContractJobRaw(JSONObject jsonparam) {

        CallWebService expenseService = new CallWebService();

        String jsonResponse = expenseService.approveOneDayContract(jsonparam);

        return jsonResponse;
    }


    private String fetchContractDetailRaw(JSONObject jsonparam) {

        CallWebService expenseService = new CallWebService();

        String jsonResponse = expenseService.getOneDayContractApproval(jsonparam);

        return jsonResponse;
    }


    private String fetchContractListRaw(JSONObject jsonparam) {

        CallWebService expenseService = new CallWebService();

        String jsonResponse = expenseService.getOneDayContractWorksheet(jsonparam);

        return jsonResponse;
    }

    /**
     * Returns the "Status" field of the reply. It returns null when the reply is null, is not a
     * JSON object or has no "Status" key; the JSONException is only printed, never rethrown, so
     * callers must treat null as failure.
     */
    private String parseStatus(String data) {

        String status = null;
        String mLogTag = "MyContractJobApi";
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


    public String getContractJobStatus(JSONObject jsonparam) {

        String status = parseStatus(fetchContractJobRaw(jsonparam));

        return status;
    }


    /**
     * Skips parseStatus, so the caller gets the reply text unchanged, including null if
     * CallWebService returned null.
     */
    public String getContractDetail(JSONObject jsonparam) {

        String status = fetchContractDetailRaw(jsonparam);

        return status;
    }

    public String getContractList(JSONObject jsonparam) {

        String status = fetchContractListRaw(jsonparam);

        return status;
    }

}
