/*
 * Front end for lead, visit, activity, office job, search and drop-down calls, each made on a new
 * CallWebService. Private request methods pick the endpoint. Public methods either pass the raw
 * response text straight back or run it through one of two parsers: parseMessage keeps only the
 * Message field, and parseDropDownMap turns a Drp_array list into a text-to-code map. Neither
 * parser throws on bad JSON; each prints the error and returns what it has built so far.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadApi {

    private String requestActivity(JSONObject obj) {
        return new CallWebService().getMyActivity(obj);
    }

    private String requestLead(JSONObject obj) {
        return new CallWebService().submitLead(obj);
    }

    private String requestLeadList(JSONObject obj) {
        return new CallWebService().getLeadList(obj);
    }

    private String requestVisitList(JSONObject obj) {
        return new CallWebService().getVisitList(obj);
    }

    private String requestBranchSearch(JSONObject obj) {
        return new CallWebService().searchBranch(obj);
    }

    private String requestUtilityList(JSONObject obj) {
        return new CallWebService().getUtilityList(obj);
    }


    private String requestDropDown(JSONObject obj) {
        return new CallWebService().getCommonDropDown(obj);
    }


    private String requestEmployeeSearch(JSONObject obj) {
        return new CallWebService().searchEmployee(obj);
    }

    private String requestOfficeJobEntry(JSONObject obj) {
        return new CallWebService().getOfficeJobRequestEntry(obj);
    }

    private String requestOfficeJobDetails(JSONObject obj) {
        return new CallWebService().getOfficeJobRequestEntryDetails(obj);
    }

    private String requestOfficeJobs(JSONObject obj) {
        return new CallWebService().getOfficeJobDetails(obj);
    }


    /**
     * Returns null when the reply is null, empty (as executeRequest yields after a failed post),
     * not a JSON object, or has no Message key.
     */
    private String parseMessage(String result) {
        String returnMessage = null;
        Log.d("AddNewLeadApi", "Response:> " + result);

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                returnMessage = jsonObject.getString("Message");
                Log.e("AddNewLeadApi", "status :: " + returnMessage);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("AddNewLeadApi", "Couldn't get any data from the url");
        }

        return returnMessage;
    }


    /**
     * Builds a raw HashMap keyed by each item's Drp_text, with its Drp_code as the value. It
     * returns an empty map, never null, when the reply is null or cannot be parsed.
     */
    private HashMap parseDropDownMap(String result) {
        HashMap myMap = new HashMap();
        Log.d("AddNewLeadApi", "Response:> " + result);

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsArray = jsonObject.getJSONArray("Drp_array");
                // A bad item ends the loop and keeps the entries already added. With items A, B
                // and a third missing Drp_code, the map holds only A and B. A repeated Drp_text
                // keeps the last code seen.
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject item = jsArray.getJSONObject(i);
                    myMap.put(item.getString("Drp_text"), item.getString("Drp_code"));
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("AddNewLeadApi", "Couldn't get any data from the url");
        }

        return myMap;
    }


    public String searchBranch(JSONObject obj) {
        return requestBranchSearch(obj);
    }

    public String searchEmployee(JSONObject obj) {
        return requestEmployeeSearch(obj);
    }

    public String submitOfficeJobEntry(JSONObject obj) {
        return requestOfficeJobEntry(obj);
    }

    public String getOfficeJobDetails(JSONObject obj) {
        return requestOfficeJobDetails(obj);
    }

    public String getOfficeJobs(JSONObject obj) {
        return requestOfficeJobs(obj);
    }


    /**
     * getActivityStatus and getLeadStatus return only the Message text, or null, rather than the
     * full response that the other public methods return.
     */
    public String getActivityStatus(JSONObject obj) {
        return parseMessage(requestActivity(obj));
    }

    public String getLeadStatus(JSONObject obj) {
        return parseMessage(requestLead(obj));
    }

    public String getLeadList(JSONObject obj) {
        return requestLeadList(obj);
    }

    public String getVisitList(JSONObject obj) {
        return requestVisitList(obj);
    }

    public String getUtilityList(JSONObject obj) {
        return requestUtilityList(obj);
    }

    public HashMap getDropDownMap(JSONObject obj) {

        return parseDropDownMap(requestDropDown(obj));
    }



}
