/*
 * Sends visit worksheet requests through CallWebService and shapes the replies three ways. The
 * insert reply is reduced to its "Message" string, the dropdown reply becomes a text-to-code map,
 * and the worksheet reply is returned as raw text. Each call builds its own CallWebService, so the
 * methods share no state and can run in any order.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitEntryApi {

     /**
      * Returns null when the reply is null, is not a JSON object, or has no "Message" field;
      * callers must check for null before using the status.
      */
     public String fetchVisitMessage(JSONObject details) {
        String url = buildVisitRequest(details);

        String visitStatus;
        visitStatus = parseMessage(url);
        return visitStatus;
    }


    public HashMap fetchDropdown(JSONObject details) {
        String url = buildDropdownRequest(details);
        return parseDropdown(url);
    }

public String fetchVisitStatus(JSONObject details) {
        return buildVisitStatusRequest(details);
    }

    private String buildVisitRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.insertJobWorksheet(params);
    }

    private String buildDropdownRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getJobWorksheetDropDown(params);
    }

   private String buildVisitStatusRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getJobWorkSheet(params);
    }

    private String parseMessage(String url) {
        String status = null;
        Log.d("MyVisitEntryApi", "Response:> " + url);

        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the message
                status = responseObject.getString("Message");
                // The status is logged at error level rather than debug.
                Log.e("MyVisitEntryApi", "status :: " + status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVisitEntryApi", "Couldn't get any data from the url");
        }
        return status;
    }

     /**
      * Unlike the map parsers in the other API classes, this uses a plain HashMap, so dropdown
      * entries come back in no defined order. A caller that needs reply order has to rebuild it.
      */
     private HashMap parseDropdown(String url) {
        HashMap dropdown= new HashMap();
        Log.d("MyVisitEntryApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the dropdown array
                JSONArray items = responseObject.getJSONArray("jobsheet_Drp_array");

                // log the size of the array
                Log.d("MyVisitEntryApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item= items.getJSONObject(i);

                    dropdown.put(item.getString("Drp_text"), item.getString("Drp_code"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVisitEntryApi", "Couldn't get any data from the url");
        }
        Log.d("MyVisitEntryApi", "hmColleagueNames.size" + dropdown.size());
        return dropdown;
    }



}
