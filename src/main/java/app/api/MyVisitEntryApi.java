/*
 * Sends visit and meeting requests through CallWebService and turns the responses into a status
 * string, a list of DropDownItem objects or a text-to-code HashMap. getDropDownList and
 * getVisitMap both call getMyMeetingDropDown and read the same VisitDrp_array of Drp_text/Drp_code
 * entries. The list keeps the array's order and duplicates, while the map is keyed by text.
 * getVisitStatus sends through insertMyMeetingVisit and extracts Status, while saveVisit returns
 * the getMyMeetingTime string without parsing it. No state is shared between calls.
 */
package app.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import model.DropDownItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVisitEntryApi {
    private String buildVisitRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.insertMyMeetingVisit(obj);
    }

    /**
     * Makes the same service call as buildVisitListRequest, but logs the request object first.
     */
    private String buildVisitDetailRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        Log.d("","obj : "+obj);
        return API.getMyMeetingDropDown(obj);
    }

    private String buildVisitListRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getMyMeetingDropDown(obj);
    }

    private String buildVisitStatusRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getMyMeetingTime(obj);
    }

    /**
     * Yields null for a null response, a body that is not a JSON object or a body with no Status
     * key; otherwise it returns the Status value as a string.
     */
    private String parseStatus(String jsonResponse) {
        String status = null;
        Log.d("MyVisitEntryApi", "Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                JSONObject jsonobj = new JSONObject(jsonResponse);
                status = jsonobj.getString("Status");
                Log.e("MyVisitEntryApi", "status :: " + status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVisitEntryApi", "Couldn't get any data from the url");

        }
        return status;
    }

    private ArrayList parseVisitList(String jsonResponse) {
        ArrayList hmColleagueNames = new ArrayList();
        Log.d("MyVisitEntryApi", "parseDateList Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                // There is no has() check here, so a body without VisitDrp_array throws
                // JSONException and an empty list comes back.
                JSONObject json = new JSONObject(jsonResponse);
                // Getting JSON Array
                JSONArray cast = json.getJSONArray("VisitDrp_array");
                // isNull(0) is true both for an empty array and when the first element is JSON
                // null, so either case returns an empty list; for example, [] and [null, {...}]
                // both skip the loop.
                if(!cast.isNull(0)){
                    Log.d("MyVisitEntryApi", "cast.size " + cast.length());
                    for (int i = 0; i < cast.length(); i++) {
                        JSONObject c = cast.getJSONObject(i);
                        DropDownItem info = new DropDownItem();
                        info.setText(c.getString("Drp_text"));
                        info.setCode(c.getString("Drp_code"));
                        // The list follows the array's order, and unlike the map version it keeps
                        // every repeated Drp_text value.
                        hmColleagueNames.add(info);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVisitEntryApi", "Couldn't get any data from the url");

        }
        Log.d("MyVisitEntryApi", "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }

    private HashMap parseVisitMap(String jsonResponse) {
        HashMap hmColleagueNames = new HashMap();
        Log.d("MyVisitEntryApi", "Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONObject json = new JSONObject(jsonResponse);
                // Because has() is checked first, a missing array gives an empty map without going
                // through the exception path.
                if (json.has("VisitDrp_array")) {
                    JSONArray cast = json.getJSONArray("VisitDrp_array");

                    if (!cast.isNull(0)) {
                        Log.d("MyVisitEntryApi", "cast.size " + cast.length());
                        for (int i = 0; i < cast.length(); i++) {
                            JSONObject c = cast.getJSONObject(i);

                            String key = c.getString("Drp_text");
                            String code = c.getString("Drp_code");
                            hmColleagueNames.put(key, code);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVisitEntryApi", "Couldn't get any data from the url");

        }
        Log.d("MyVisitEntryApi", "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }

    public String saveVisit(JSONObject obj) {
        String response = buildVisitStatusRequest(obj);
        return response;
    }

    public String getVisitStatus(JSONObject obj) {
        return parseStatus(buildVisitRequest(obj));
    }

    /**
     * Both log calls use an empty tag; the returned list may be empty but is never null.
     */
    public ArrayList getDropDownList(JSONObject obj) {
        Log.d("","getDropDownList : ");
        String jsonResponse = buildVisitDetailRequest(obj);
        Log.d("","jsonResponse : "+jsonResponse);
        return parseVisitList(jsonResponse);
    }
    public HashMap getVisitMap(JSONObject obj) {
        return parseVisitMap(buildVisitListRequest(obj));
    }
}
