/*
 * Handles visit entry traffic through six CallWebService requests. Two submit calls reduce the
 * reply to its "Message" text, two calls return raw text, and the rest parse dropdown or status
 * data into a list of model.DropDownItem or a HashMap from label to code. getVisitDropDownList and
 * getVisitDropDownMap both call getMyVisitEntryDropDown and read the same "VisitDrp_array", so
 * calling both costs two round trips. The parsers catch JSONException and return null for the
 * message or a partly filled collection.
 */
package app.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitEntryApi2 {

    private String fetchVisitMessageRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.insertTelecall(jsonparam);

        return jsonResponse;
    }

    private String fetchVisitUpdateRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.insertMyVisitEntry(jsonparam);

        return jsonResponse;
    }

    private String fetchVisitDetailRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getEmployeeVisitDetails(jsonparam);

        return jsonResponse;
    }
    private String fetchDropDownRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getMyVisitEntryDropDown(jsonparam);

        return jsonResponse;
    }


    private String fetchStatusMapRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getVisitPurpose(jsonparam);

        return jsonResponse;
    }

    private String fetchVisitEntryRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getMyVisitTime(jsonparam);

        return jsonResponse;
    }

    /**
     * Reads "Message" rather than "Status", so both submit methods return the server's message
     * text. A null reply, bad JSON or a missing key gives null.
     */
    private String parseMessage(String data) {

        String msg = null;
        String mLogTag = "MyVisitEntryApi";
        Log.d(mLogTag, "Response:> " + data);

        if (data != null) {
            try {
                JSONObject json_data = new JSONObject(data);
                msg = json_data.getString("Message");
                Log.e(mLogTag, "status :: " + msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        return msg;
    }


    /**
     * Keeps reply order and duplicate labels, which parseDropDownMap cannot. Each element becomes
     * a DropDownItem, so {"Drp_text":"Demo","Drp_code":"D"} gives text Demo and code D.
     */
    private ArrayList parseDropDownList(String data) {

        JSONArray cast;
        ArrayList list = new ArrayList();
        String mLogTag = "MyVisitEntryApi";
        Log.d(mLogTag, "parseDateList Response:> " + data);

        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                cast = jsonObj.getJSONArray("VisitDrp_array");
                // isNull(0) is true for an empty array, so the loop is skipped and an empty list
                // is returned.
                if (!cast.isNull(0)) {
                    Log.d(mLogTag, "cast.size " + cast.length());
                    for (int i = 0; i < cast.length(); i++) {
                        JSONObject castdata = cast.getJSONObject(i);
                        model.DropDownItem dropDownItem = new model.DropDownItem();
                        dropDownItem.setText(castdata.getString("Drp_text"));
                        dropDownItem.setCode(castdata.getString("Drp_code"));
                        list.add(dropDownItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        Log.d(mLogTag, "hmColleagueNames.size" + list.size());
        return list;
    }

    /**
     * Takes the same input as parseDropDownList but has no isNull(0) guard; an empty array simply
     * yields an empty map. A repeated Drp_text overwrites the earlier code.
     */
    private HashMap parseDropDownMap(String data) {

        JSONArray cast;
        HashMap hmColleagueNames = new HashMap();
        String mLogTag = "MyVisitEntryApi";
        Log.d(mLogTag, "Response:> " + data);

        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                cast = jsonObj.getJSONArray("VisitDrp_array");

                Log.d(mLogTag, "cast.size " + cast.length());
                for (int i = 0; i < cast.length(); i++) {
                    JSONObject castdata = cast.getJSONObject(i);
                    hmColleagueNames.put(castdata.getString("Drp_text"), castdata.getString("Drp_code"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        Log.d(mLogTag, "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }


    /**
     * Reads a bare JSON array rather than an object, mapping statusdesc to statuscode. For
     * example, [{"statusdesc":"Open","statuscode":"1"}] gives {"Open"="1"}.
     */
    private HashMap parseStatusMap(String data) {

        JSONArray cast;
        HashMap hmColleagueNames = new HashMap();
        String mLogTag = "MyVisitEntryApi";
        Log.d(mLogTag, "Response:> " + data);

        if (data != null) {
            try {
                cast = new JSONArray(data);

                Log.d(mLogTag, "cast.size " + cast.length());
                // A missing key in any element throws and ends the loop, leaving the entries
                // already put.
                for (int i = 0; i < cast.length(); i++) {
                    JSONObject castdata = cast.getJSONObject(i);
                    hmColleagueNames.put(castdata.getString("statusdesc"), castdata.getString("statuscode"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        Log.d(mLogTag, "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }


    /**
     * Returns the getMyVisitTime reply unparsed; callers parse the text themselves.
     */
    public String fetchVisitRaw(JSONObject jsonparam) {


        String raw = fetchVisitEntryRaw(jsonparam);

        return raw;
    }

    /**
     * Goes through insertTelecall, while submitVisitUpdate uses insertMyVisitEntry. Both return
     * the Message text, or null when it cannot be read.
     */
    public String submitVisitEntry(JSONObject jsonparam) {


        String status = parseMessage(fetchVisitMessageRaw(jsonparam));

        return status;
    }

    public String submitVisitUpdate(JSONObject jsonparam) {


        String status = parseMessage(fetchVisitUpdateRaw(jsonparam));

        return status;
    }


    public ArrayList getVisitDropDownList(JSONObject jsonparam) {

        Log.d("", "getDropDownList : ");
        String jsonResponse = fetchDropDownRaw(jsonparam);
        Log.d("", "jsonResponse : " + jsonResponse);
        ArrayList dropDownList = parseDropDownList(jsonResponse);

        return dropDownList;
    }

    /**
     * Makes its own request even if getVisitDropDownList just ran. The map loses reply order and
     * duplicate labels.
     */
    public HashMap getVisitDropDownMap(JSONObject jsonparam) {


        HashMap dropDownMap = parseDropDownMap(fetchDropDownRaw(jsonparam));

        return dropDownMap;
    }

    /**
     * Returns the getEmployeeVisitDetails reply as raw text.
     */
    public String getVisitDetail(JSONObject jsonparam) {

        return fetchVisitDetailRaw(jsonparam);

    }


    public HashMap getVisitStatusMap(JSONObject jsonparam) {


        HashMap dropDownMap = parseStatusMap(fetchStatusMapRaw(jsonparam));

        return dropDownMap;
    }

}
