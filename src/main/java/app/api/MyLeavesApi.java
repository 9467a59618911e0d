/*
 * Makes leave, activity and critical-OD related calls through CallWebService and returns either
 * the raw response string or a parsed HashMap. Three getters parse their replies:
 * getLeaveStatusMap reads StatusList from a wrapping object, getResponderMap reads a bare
 * top-level array of responsible persons, and getActivityMap reads Myactivity_Drp_array from a
 * wrapping object. Each map is keyed by the display text and holds the matching code. Each parser
 * returns an empty or partial map instead of null when data is missing or the JSON fails to parse.
 * The other methods return their helper's string unchanged, and nothing is cached between calls.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLeavesApi
{
    private String buildLeaveStatusRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCriticalODDropDown(obj);
    }
    /**
     * Expects {"StatusList":[{"StatusDesc":..,"StatusCode":..}]}; a bare array, or an object
     * without StatusList, throws JSONException and yields an empty map.
     */
    private HashMap parseLeaveStatusMap(String jsonResponse) {
        HashMap mATCVResponse = new HashMap();
        Log.d("MyLeavesApi", "Response Critical OD :" + jsonResponse);
        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONObject jsonobj = new JSONObject(jsonResponse);
                JSONArray jsonArray = jsonobj.getJSONArray("StatusList");
                Log.d("MyLeavesApi", "jsonArray.length" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {

                    // A non-object element would raise ClassCastException from this cast, and only
                    // JSONException is caught below.
                    JSONObject obj = (JSONObject) jsonArray.get(i);

                    String key = obj.getString("StatusDesc");
                    String code = obj.getString("StatusCode");
                     mATCVResponse.put(key, code);
                }
            } catch (JSONException e) {
                // On a parse error, the entries read so far are kept and the map is still
                // returned.
                e.printStackTrace();
            }
        } else {
            Log.d("MyLeavesApi", "Couldn't get any data from the url");

        }
        Log.d("MyLeavesApi", "mATCVResponse.size" + mATCVResponse.size());
        return mATCVResponse;
    }

    private String buildResponderRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getDigitalLeaderBoard(obj);
    }

    private String buildActivityRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getEmployeeResponsiblePerson(obj);
    }
    /**
     * Takes the getEmployeeResponsiblePerson response as a top-level array and maps ResPersonEmpnm
     * to ResPersonEmpcd. Example:
     * [{"ResPersonEmpnm":"A","ResPersonEmpcd":"7"},{"ResPersonEmpnm":"A","ResPersonEmpcd":"9"}]
     * gives {A=9}, because the later duplicate name overwrites the earlier one.
     */
    private HashMap parseLeaveResponderMap(String jsonResponse) {
        HashMap mATCVResponse = new HashMap();
        Log.d("MyLeavesApi", "Response ATCV Leaves :> " + jsonResponse);
        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONArray jsonArray = new JSONArray(jsonResponse);
                Log.d("MyLeavesApi", "jsonArray.length" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = (JSONObject) jsonArray.get(i);

                    String key = obj.getString("ResPersonEmpnm");
                    String code = obj.getString("ResPersonEmpcd");
                    mATCVResponse.put(key, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyLeavesApi", "Couldn't get any data from the url");

        }
        Log.d("MyLeavesApi", "mATCVResponse.size" + mATCVResponse.size());
        return mATCVResponse;
    }

    private String buildLeaveTypeRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getEmployeeLeaveBook(obj);
    }

    private String buildLeaveDetailRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.deleteLeave(obj);
    }

    private String buildDropDownRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getActivityDropDown(obj);
    }

    /**
     * Reads Drp_text/Drp_code pairs from the Myactivity_Drp_array key of a wrapping object; an
     * empty array gives an empty map.
     */
    private HashMap parseActivityDropDownMap(String jsonResponse) {
        HashMap mATCVResponse = new HashMap();
        Log.d("MyLeavesApi", "Response_MyActivityDrp :> " + jsonResponse);
        if (jsonResponse != null) {
            try {
                JSONObject jsonobj = new JSONObject(jsonResponse);
                // Getting JSON Array
                JSONArray jsonArray = jsonobj.getJSONArray("Myactivity_Drp_array");
                Log.d("MyLeavesApi", "jsonArray.length" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = (JSONObject) jsonArray.get(i);

                    String key = obj.getString("Drp_text");
                    String code = obj.getString("Drp_code");
                    mATCVResponse.put(key, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyLeavesApi", "Couldn't get any data from the url");

        }
        Log.d("MyLeavesApi", "mATCVResponse.size" + mATCVResponse.size());
        return mATCVResponse;
    }

    private String buildApproveRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.requestCriticalODApproval(obj);
    }

    private String buildRejectRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCriticalODSubDetails(obj);
    }

    private String buildCancelRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCriticalODDetails(obj);
    }

    private String buildSubmitRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.applyLeave(obj);
    }

    private String buildUpdateRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getEmployeeLeaveHistory(obj);
    }

    /**
     * Public action methods map to services as follows: approveLeave uses
     * requestCriticalODApproval, rejectLeave uses getCriticalODSubDetails, cancelLeave uses
     * getCriticalODDetails, updateLeave uses getEmployeeLeaveHistory, submitLeave uses applyLeave,
     * getLeaveType uses getEmployeeLeaveBook and getLeaveDetail uses deleteLeave.
     */
    public String approveLeave(JSONObject obj) {
        String response = buildApproveRequest(obj);
        return response;
    }

    public String rejectLeave(JSONObject obj) {
        String response = buildRejectRequest(obj);
        return response;
    }

    public String cancelLeave(JSONObject obj) {
        String response = buildCancelRequest(obj);
        return response;
    }

    public String updateLeave(JSONObject obj) {
        String response = buildUpdateRequest(obj);
        return response;
    }

    public HashMap getLeaveStatusMap(JSONObject obj) {
        return parseLeaveStatusMap(buildLeaveStatusRequest(obj));
    }

    /**
     * Returns the getDigitalLeaderBoard response as raw text; no responder parsing happens here.
     */
    public String getResponderCode(JSONObject obj) {
        return buildResponderRequest(obj);
    }

    /**
     * Calls getEmployeeResponsiblePerson through buildActivityRequest and parses the reply with
     * the responder parser, not the activity drop-down parser.
     */
    public HashMap getResponderMap(JSONObject obj) {
        return parseLeaveResponderMap(buildActivityRequest(obj));
    }

    public String submitLeave(JSONObject obj) {
        String response = buildSubmitRequest(obj);
        return response;
    }

    public String getLeaveType(JSONObject obj) {
        String response = buildLeaveTypeRequest(obj);
        return response;
    }

    public String getLeaveDetail(JSONObject obj) {
        String response = buildLeaveDetailRequest(obj);
        return response;
    }

    /**
     * Drop-down options come from getActivityDropDown and are parsed by parseActivityDropDownMap.
     */
    public HashMap getActivityMap(JSONObject obj) {
        return parseActivityDropDownMap(buildDropDownRequest(obj));
    }

}
