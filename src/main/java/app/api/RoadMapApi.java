/*
 * Requests nearby leads through CallWebService.getNearbyLeads and turns the reply's "GeoInfo"
 * array into a list of model.GeoInfo objects. getGeoInfoList fetches, logs and parses in one call.
 * The parser never returns null, so a null reply, bad JSON and an empty array all produce an empty
 * list.
 */
package app.api;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadMapApi {

    private String fetchRoadMapRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getNearbyLeads(jsonparam);

        return jsonResponse;
    }
    private ArrayList parseGeoInfoList(String data) {

        JSONArray cast;
        ArrayList list = new ArrayList();
        String mLogTag = "RoadMapApi";
        Log.d(mLogTag, "parseDateList Response:> " + data);

        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                cast = jsonObj.getJSONArray("GeoInfo");
                // JSONArray.isNull(0) is true for an empty array or a JSON null first element, so
                // both cases skip the loop and leave the list empty.
                if (!cast.isNull(0)) {
                    Log.d(mLogTag, "cast.size " + cast.length());
                    for (int i = 0; i < cast.length(); i++) {
                        // All eleven fields are read as strings, Latitude and Longitude included.
                        // A missing key throws and stops the loop, so the list keeps only the
                        // items added before the bad one.
                        JSONObject castdata = cast.getJSONObject(i);
                        model.GeoInfo geoInfo = new model.GeoInfo();

                        geoInfo.setAddress(castdata.getString("Address"));
                        geoInfo.setCity(castdata.getString("City"));
                        geoInfo.setCustomerName(castdata.getString("CustomerName"));
                        geoInfo.setCustomerCode(castdata.getString("Customercode"));
                        geoInfo.setDistance(castdata.getString("Distance"));
                        geoInfo.setLatitude(castdata.getString("Latitude"));
                        geoInfo.setLongitude(castdata.getString("Longitude"));
                        geoInfo.setState(castdata.getString("State"));
                        geoInfo.setZip(castdata.getString("Zip"));
                        geoInfo.setFlag(castdata.getString("Flag"));
                        geoInfo.setColorCode(castdata.getString("Colorcode"));
                        list.add(geoInfo);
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
     * Each call makes a new request; results are not cached.
     */
    public ArrayList getGeoInfoList(JSONObject jsonparam) {

        Log.d("", "getDropDownList : ");
        String jsonResponse = fetchRoadMapRaw(jsonparam);
        Log.d("", "jsonResponse : " + jsonResponse);
        ArrayList dropDownList = parseGeoInfoList(jsonResponse);

        return dropDownList;
    }
}
