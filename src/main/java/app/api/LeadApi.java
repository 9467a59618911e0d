package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadApi {

    private String requestActivity(JSONObject obj) {
        String order = null;
        order = new CallWebService().getMyActivity(obj);
        return order;
    }

    private String requestLead(JSONObject obj) {
        String order = null;
        order = new CallWebService().submitLead(obj);
        return order;
    }

    private String requestLeadList(JSONObject obj) {
        String order = null;
        order = new CallWebService().getLeadList(obj);
        return order;
    }

    private String requestVisitList(JSONObject obj) {
        String order = null;
        order = new CallWebService().getVisitList(obj);
        return order;
    }

    private String requestBranchSearch(JSONObject obj) {
        String order = null;
        order = new CallWebService().searchBranch(obj);
        return order;
    }

    private String requestUtilityList(JSONObject obj) {
        String order = null;
        order = new CallWebService().getUtilityList(obj);
        return order;
    }


    private String requestDropDown(JSONObject obj) {
        String order = null;
        order = new CallWebService().getCommonDropDown(obj);
        return order;
    }


    private String requestEmployeeSearch(JSONObject obj) {
        String order = null;
        order = new CallWebService().searchEmployee(obj);
        return order;
    }

    private String requestOfficeJobEntry(JSONObject obj) {
        String order = null;
        order = new CallWebService().getOfficeJobRequestEntry(obj);
        return order;
    }

    private String requestOfficeJobDetails(JSONObject obj) {
        String order = null;
        order = new CallWebService().getOfficeJobRequestEntryDetails(obj);
        return order;
    }

    private String requestOfficeJobs(JSONObject obj) {
        String order = null;
        order = new CallWebService().getOfficeJobDetails(obj);
        return order;
    }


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


    private HashMap parseDropDownMap(String result) {
        HashMap myMap = new HashMap();
        Log.d("AddNewLeadApi", "Response:> " + result);

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsArray = jsonObject.getJSONArray("Drp_array");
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
