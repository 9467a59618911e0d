/*
 * Fetches origin and vehicle lists through CallWebService and turns each JSON reply into an
 * insertion-ordered name-to-code map. Each public method calls a private helper that creates a
 * fresh CallWebService, then hands the reply text to a parser that reads one named array. No state
 * is kept between calls. JSONException failures are printed, leaving an empty or partial map
 * rather than an exception.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleTrackingApi {
   public HashMap fetchOrigins(JSONObject details) {
        String url = buildOriginRequest(details);
        return parseOrigins(url);
    }

    public HashMap fetchVehicles(JSONObject details) {
        String url = buildVehicleRequest(details);
        return parseVehicles(url);
    }

    private String buildOriginRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getOrigin(params);
    }

    private String buildVehicleRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getLocations(params);
    }

    /**
     * Reads the "vehiclelist" array from the getLocations reply, keying each entry by
     * "locationname" with "locationcode" as the value. A missing field stops the loop, and the
     * entries added before it are kept.
     */
    private HashMap parseVehicles(String url) {
        LinkedHashMap vehicles= new LinkedHashMap();
        Log.d("MyVehicalTrackingAPI", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the vehicle array
                JSONArray items = responseObject.getJSONArray("vehiclelist");

                // log the size of the array
                Log.d("MyVehicalTrackingAPI", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject countriesObj= items.getJSONObject(i);

                    vehicles.put(countriesObj.getString("locationname"),countriesObj.getString("locationcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVehicalTrackingAPI", "Couldn't get any data from the url");
        }
        Log.d("MyVehicalTrackingAPI", "hmColleagueNames.size" + vehicles.size());
        return vehicles;
    }


     /**
      * Maps "originname" to "origincode" from the "originlist" array. A null reply is logged and
      * returns an empty map, and the final size is logged on every path.
      */
     private HashMap parseOrigins(String url) {
        LinkedHashMap origins= new LinkedHashMap();
        Log.d("MyVehicalTrackingAPI", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the origin array
                JSONArray items = responseObject.getJSONArray("originlist");

                // log the size of the array
                Log.d("MyVehicalTrackingAPI", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject origin= items.getJSONObject(i);

                    origins.put(origin.getString("originname"), origin.getString("origincode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyVehicalTrackingAPI", "Couldn't get any data from the url");
        }
        Log.d("MyVehicalTrackingAPI", "hmColleagueNames.size" + origins.size());
        return origins;
    }

}
