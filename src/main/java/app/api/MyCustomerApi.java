/*
 * Fetches customer-related data through CallWebService and turns two of the responses into
 * HashMaps. getCityMap parses the getDiplomateLocation response, reading the diplomatelist array
 * into cityname-to-citycode pairs. getCustomerMap parses getMyCustomerList, reading
 * MyCustomer_Array into _CustomerName-to-_CustomerCode pairs. getCityDetails returns the
 * getVoucherPendingForLock string without parsing it, and no state is shared between calls.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerApi {
    private String buildDiplomateRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getDiplomateLocation(obj);
    }

    /**
     * The response must be a JSON object that holds the array under diplomatelist; if that key is
     * missing, JSONException is thrown and an empty map is returned. Example:
     * {"diplomatelist":[{"cityname":"A","citycode":"1"}]} yields {A=1}.
     */
    private HashMap parseCityMap(String jsonResponse) {
        HashMap hmColleagueNames = new HashMap();
        Log.d("MyCustomerApi", "Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONObject json = new JSONObject(jsonResponse);
                JSONArray cast = json.getJSONArray("diplomatelist");
                Log.d("MyCustomerApi", "cast.size " + cast.length());
                for (int i = 0; i < cast.length(); i++) {
                    JSONObject c = cast.getJSONObject(i);

                    String key = c.getString("cityname");
                    String code = c.getString("citycode");
                    // If a city name repeats, only the last code read is kept.
                    hmColleagueNames.put(key, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyCustomerApi", "Couldn't get any data from the url");

        }
        Log.d("MyCustomerApi", "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }

    private String buildCustomerListRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getMyCustomerList(obj);
    }

    private HashMap parseCustomerMap(String jsonResponse) {
        HashMap hmColleagueNames = new HashMap();
        Log.d("MyCustomerApi", "Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                // Getting JSON Array

                JSONObject json = new JSONObject(jsonResponse);

                JSONArray cast = json.getJSONArray("MyCustomer_Array");

                Log.d("MyCustomerApi", "cast.size " + cast.length());
                for (int i = 0; i < cast.length(); i++) {
                    JSONObject c = cast.getJSONObject(i);

                    String key = c.getString("_CustomerName");
                    String code = c.getString("_CustomerCode");
                    // Two customers with the same name become one entry holding the later code, so
                    // the map can be smaller than the array.
                    hmColleagueNames.put(key, code);
                }
            } catch (JSONException e) {
                // A missing field ends the loop, leaving the map with only the customers read so
                // far.
                e.printStackTrace();
            }
        } else {
            Log.d("MyCustomerApi", "Couldn't get any data from the url");

        }
        Log.d("MyCustomerApi", "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }

    private String buildCityRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getVoucherPendingForLock(obj);
    }

    public String getCityDetails(JSONObject obj) {
        String response = buildCityRequest(obj);
        return response;
    }

    public HashMap getCityMap(JSONObject obj) {
        return parseCityMap(buildDiplomateRequest(obj));
    }

    public HashMap getCustomerMap(JSONObject obj) {
        return parseCustomerMap(buildCustomerListRequest(obj));
    }

}
