/*
 * Groups six CallWebService requests for quotation work. Three replies are passed back as raw
 * text, and one is mapped field by field into a model.CustomerDetails. The other two become
 * HashMaps from display text to code, so a picker can show labels and submit codes. Each request
 * uses its own CallWebService, and the parsers swallow JSONException and return whatever they had
 * filled so far, never null.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotationApi {

    private String fetchQuotationDetailRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        return apiService.insertSalesQuotation(jsonparam);
    }

    private String fetchQuotationRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        return apiService.printQuotation(jsonparam);

        }


    private String fetchQuotationAltRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        return apiService.getSalesQuotation(jsonparam);
    }

    private String fetchQuotationInfoRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        return apiService.getQuotationDetails(jsonparam);
    }

    private String fetchQuotationDropDownRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        return apiService.getQuotationService(jsonparam);
    }

    private String fetchVehicleMapRaw(JSONObject jsonparam) {

        CallWebService apiService = new CallWebService();

        return apiService.getVehiclePayloadTypeNew(jsonparam);
    }

    /**
     * Copies thirteen string fields from a top-level JSON object into the model, in order. If a
     * key such as "Department" is missing, getString throws, the earlier setters keep their values
     * and the later ones are not called. A null reply yields an untouched CustomerDetails rather
     * than null.
     */
    private model.CustomerDetails parseQuotation(String data) {

        model.CustomerDetails quotationDetails = new model.CustomerDetails();
        String mLogTag = "QuotationApi";
        Log.d(mLogTag, "parseDateList Response:> " + data);

        if (data != null) {
            try {
                JSONObject castdata = new JSONObject(data);

                quotationDetails.setAdd1(castdata.getString("Add1"));
                quotationDetails.setAdd2(castdata.getString("Add2"));
                quotationDetails.setContactPerson(castdata.getString("ContarctPerson"));
                quotationDetails.setDepartment(castdata.getString("Department"));
                quotationDetails.setDesignation(castdata.getString("Designation"));
                quotationDetails.setEmail(castdata.getString("Email"));
                quotationDetails.setFax(castdata.getString("Fax"));
                quotationDetails.setMobile(castdata.getString("Mobile"));
                quotationDetails.setPhone(castdata.getString("Phone"));
                quotationDetails.setReqId(castdata.getString("ReqID"));
                quotationDetails.setServiceName(castdata.getString("Servicename"));
                quotationDetails.setWebsite(castdata.getString("Website"));
                quotationDetails.setZipcode(castdata.getString("Zipcode"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        Log.d(mLogTag, "hmColleagueNames.size" + quotationDetails);
        return quotationDetails;
    }

    /**
     * Expects an object holding "Drp_array" and maps each element's text to its code. For example,
     * [{"Drp_text":"Air","Drp_code":"A1"}] gives {"Air"="A1"}. A repeated text keeps only the last
     * code, and HashMap iteration order is not the reply order.
     */
    private HashMap parseDropDownMap(String data) {

        JSONArray cast;
        HashMap hmColleagueNames = new HashMap();
        String mLogTag = "QuotationApi";
        Log.d(mLogTag, "Response:> " + data);

        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                cast = jsonObj.getJSONArray("Drp_array");


                for (int i = 0; i < cast.length(); i++) {
                    JSONObject castdata = cast.getJSONObject(i);
                    // An element missing either key throws and ends the loop, leaving only the
                    // entries already put.
                    hmColleagueNames.put(castdata.getString("Drp_text"), castdata.getString("Drp_code"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        return hmColleagueNames;
    }


    /**
     * Unlike parseDropDownMap, the reply here must be a bare JSON array, not an object. Each
     * element maps VehicleFullName to vehiclepayload_id, with the same last-one-wins rule for
     * duplicate names.
     */
    private HashMap parseVehicleMap(String data) {

        JSONArray cast;
        HashMap hmColleagueNames = new HashMap();
        String mLogTag = "QuotationApi";
        Log.d(mLogTag, "Response:> " + data);

        if (data != null) {
            try {
                cast = new JSONArray(data);


                for (int i = 0; i < cast.length(); i++) {
                    JSONObject castdata = cast.getJSONObject(i);
                    hmColleagueNames.put(castdata.getString("VehicleFullName"), castdata.getString("vehiclepayload_id"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(mLogTag, "Couldn't get any data from the url");
        }

        return hmColleagueNames;
    }


    public String getQuotationRaw(JSONObject jsonparam) {

        String raw = fetchQuotationRaw(jsonparam);

        return raw;
    }


    public String getQuotationAltRaw(JSONObject jsonparam) {

        String raw = fetchQuotationAltRaw(jsonparam);

        return raw;
    }

    /**
     * Returns a non-null CustomerDetails even when the request or parse fails, so a null check
     * cannot detect a failed request.
     */
    public model.CustomerDetails getQuotation(JSONObject jsonparam) {

        model.CustomerDetails quotationDetails = parseQuotation(fetchQuotationInfoRaw(jsonparam));

        return quotationDetails;
    }

    public HashMap getQuotationDropDownMap(JSONObject jsonparam) {


        HashMap dropDownMap = parseDropDownMap(fetchQuotationDropDownRaw(jsonparam));

        return dropDownMap;
    }


    public HashMap getVehicleMap(JSONObject jsonparam) {


        HashMap dropDownMap = parseVehicleMap(fetchVehicleMapRaw(jsonparam));

        return dropDownMap;
    }

    /**
     * Sends the quotation through insertSalesQuotation and returns the reply unparsed.
     */
    public String getQuotationDetail(JSONObject jsonparam) {

        return fetchQuotationDetailRaw(jsonparam);

    }

}
