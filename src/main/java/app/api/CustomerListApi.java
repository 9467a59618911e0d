/*
 * Wraps CallWebService calls that each take a JSON request object and return a raw string
 * response. Each public getter calls one private helper, which creates a fresh CallWebService and
 * forwards the object. Three getters also pass that string through a parser that turns a top-level
 * JSON array of description/code objects into a HashMap keyed by description. Nothing is stored
 * between calls, so the methods can be called in any order. The parsers do not return null: a null
 * response or a JSON error yields an empty or partly filled map.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListApi
{
    /**
     * Every helper in this class creates a new CallWebService on each call, so no client instance
     * is shared between requests.
     */
    private String buildCustomerName(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.deactivateCustomerContacts(obj);
    }
    /**
     * Expects the response to be a bare JSON array of objects, each holding FDescription and FID
     * strings, and maps FDescription to FID. Example: [{"FDescription":"Weekly","FID":"2"}] gives
     * {Weekly=2}.
     */
    private HashMap parseFrequencyMap(String jsonResponse) {
        HashMap FrequencyList = new HashMap();
        Log.d("CustomerListApi", "Response FrequencyList :> " + jsonResponse);
        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONArray jsonArray = new JSONArray(jsonResponse);

                Log.d("CustomerListApi", "jsonArray.length" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {

                    // The cast assumes every element is an object; a non-object element raises
                    // ClassCastException, which the JSONException handler below does not catch.
                    JSONObject obj = (JSONObject) jsonArray.get(i);

                    String key = obj.getString("FDescription");
                    String code = obj.getString("FID");
                    // A repeated FDescription overwrites the earlier entry, so the last FID read
                    // for that description wins.
                    FrequencyList.put(key, code);
                }
            } catch (JSONException e) {
                // A parse error or a missing key stops the loop, but entries already put stay in
                // the map, which is still returned.
                e.printStackTrace();
            }
        } else {
            Log.d("CustomerListApi", "Couldn't get any data from the url");

        }
        Log.d("CustomerListApi", "FrequencyList.size" + FrequencyList.size());
        return FrequencyList;
    }
    private String buildCustomerCode(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.insertCustomerContactsService(obj);
    }
    /**
     * Reads a bare array of StatusDesc/StatusCode objects into a map keyed by StatusDesc, and a
     * null input gives an empty map. getJSONObject(i) throws JSONException for a non-object
     * element, so that case ends the loop in the same way as a missing key.
     */
    private HashMap parseStatusMap(String jsonResponse) {
        HashMap hmColleagueNames = new HashMap();
        Log.d("CustomerListApi", "Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONArray cast = new JSONArray(jsonResponse);
                Log.d("CustomerListApi", "cast.size " + cast.length());
                for (int i = 0; i <cast.length(); i++) {
                    JSONObject c = cast.getJSONObject(i);

                    String key = c.getString("StatusDesc");
                    String code = c.getString("StatusCode");
                    hmColleagueNames.put(key, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("CustomerListApi", "Couldn't get any data from the url");

        }
        Log.d("CustomerListApi", "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }

    private String buildStatusRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getContactDesignation(obj);
    }

    /**
     * Uses the same parsing as parseStatusMap, applied to the getContactRelated response that
     * getCastMap sends, so both expect StatusDesc and StatusCode fields.
     */
    private HashMap parseCastMap(String jsonResponse) {
        HashMap hmColleagueNames = new HashMap();
        Log.d("CustomerListApi", "Response:> " + jsonResponse);

        if (jsonResponse != null) {
            try {
                // Getting JSON Array
                JSONArray cast = new JSONArray(jsonResponse);
                Log.d("CustomerListApi", "cast.size " + cast.length());
                for (int i = 0; i <cast.length(); i++) {
                    JSONObject c = cast.getJSONObject(i);

                    String key = c.getString("StatusDesc");
                    String code = c.getString("StatusCode");
                    hmColleagueNames.put(key, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("CustomerListApi", "Couldn't get any data from the url");

        }
        Log.d("CustomerListApi", "hmColleagueNames.size" + hmColleagueNames.size());
        return hmColleagueNames;
    }

    private String buildCastRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getContactRelated(obj);
    }

    private String buildAddress(JSONObject obj) {
            CallWebService API = new CallWebService();
            return API.submitCustomerTender(obj);
        }

    private String buildPhone(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCustomerContacts(obj);
    }
    private String buildEmail(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCustomerContactsServices(obj);
    }
    private String buildCity(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCustomerListBilling(obj);
    }
    private String buildRegion(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCustomerBillingDetail(obj);
    }
    private String buildFrequencyRequest(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getFrequencyList(obj);
    }
    private String buildDiplomate(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.insertGetCustomerContacts(obj);
    }
    private String buildPostalCode(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getPendingBidApprovalList(obj);
    }
    private String buildCountry(JSONObject obj) {
        CallWebService API = new CallWebService();
        return API.getCustomerForTender(obj);
    }

    /**
     * Returns the deactivateCustomerContacts response without parsing it; the other String getters
     * below also pass their helper's result straight through.
     */
    public String getCustomerName(JSONObject obj) {
        String response = buildCustomerName(obj);
        return response;
    }
    /**
     * Sends the request through getFrequencyList, then parses the reply, so the caller gets an
     * empty map rather than null when no data comes back.
     */
    public HashMap getFrequencyMap(JSONObject obj) {
        return parseFrequencyMap(buildFrequencyRequest(obj));
    }
    public String getCustomerCode(JSONObject obj) {
        String response = buildCustomerCode(obj);
        return response;
    }
    /**
     * Status options come from getContactDesignation and are parsed as StatusDesc-to-StatusCode
     * pairs.
     */
    public HashMap getStatusMap(JSONObject obj) {
        return parseStatusMap(buildStatusRequest(obj));
    }
    public HashMap getCastMap(JSONObject obj) {
        return parseCastMap(buildCastRequest(obj));
    }
    /**
     * Each getter from here on returns its helper's raw string: getAddress uses
     * submitCustomerTender, getPhone uses getCustomerContacts, getEmail uses
     * getCustomerContactsServices, getCity uses getCustomerListBilling, getRegion uses
     * getCustomerBillingDetail, getDiplomate uses insertGetCustomerContacts, getPostalCode uses
     * getPendingBidApprovalList and getCountry uses getCustomerForTender.
     */
    public String getAddress(JSONObject obj)
    {
        String response= buildAddress(obj);
        return response;
    }
    public String getPhone(JSONObject obj)
    {
        String response= buildPhone(obj);
        return response;
    }
    public String getEmail(JSONObject obj)
    {
        String response= buildEmail(obj);
        return response;
    }
    public String getCity(JSONObject obj)
    {
        String response= buildCity(obj);
        return response;
    }
    public String getRegion(JSONObject obj)
    {String response=buildRegion(obj);
        return response;
    }
    public String getDiplomate(JSONObject obj)
    {
        String response= buildDiplomate(obj);
        return response;
    }
    public String getPostalCode(JSONObject obj)
    {
        String response= buildPostalCode(obj);
        return response;
    }
    public String getCountry(JSONObject obj)
    {
        String response= buildCountry(obj);
        return response;
    }
  }
