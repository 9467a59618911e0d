/*
 * Fetches a route through CallWebService.getRoapMap and converts the reply's "RoadPoint" array
 * into model.RoadPoint objects in reply order. The list returned by getRoadPointList is never
 * null. On failure it is empty or holds the points parsed before the error.
 */
package app.api;

import model.RoadPoint;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadPointApi {

    private String fetchRoadPointRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        String jsonResponse = apiService.getRoapMap(jsonparam);

        return jsonResponse;
    }

    private ArrayList parseRoadPointList(String data) {

        JSONArray cast;
        ArrayList list = new ArrayList();
        String mLogTag = "RoadMapApi";
        Log.d(mLogTag, "parseDateList Response:> " + data);

        // Unlike the other parsers, this treats an empty reply as missing data and logs it,
        // instead of letting it reach the JSON parser and throw.
        if (data == null || data.equalsIgnoreCase("")) {
            Log.d(mLogTag, "Couldn't get any data from the url");
        } else {
            try {
                JSONObject jsonObj = new JSONObject(data);
                cast = jsonObj.getJSONArray("RoadPoint");
                // isNull(0) is true for an empty array, so no points are added. The keys mix case:
                // lowercase "latitude" and "longitude" sit beside "Datetime", "Bearing" and
                // "Through".
                if (!cast.isNull(0)) {
                    Log.d(mLogTag, "cast.size " + cast.length());
                    for (int i = 0; i < cast.length(); i++) {
                        JSONObject castdata = cast.getJSONObject(i);
                        RoadPoint roadPoint = new RoadPoint();

                        roadPoint.setLatitude(castdata.getString("latitude"));
                        roadPoint.setLongitude(castdata.getString("longitude"));
                        roadPoint.setDatetime(castdata.getString("Datetime"));
                        roadPoint.setBearing(castdata.getString("Bearing"));
                        roadPoint.setThrough(castdata.getString("Through"));

                        list.add(roadPoint);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(mLogTag, "hmColleagueNames.size" + list.size());
        return list;
    }

    public ArrayList getRoadPointList(JSONObject jsonparam) {

        Log.d("", "getDropDownList : ");
        String jsonResponse = fetchRoadPointRaw(jsonparam);
        Log.d("", "jsonResponse : " + jsonResponse);
        ArrayList dropDownList = parseRoadPointList(jsonResponse);

        return dropDownList;
    }
}
