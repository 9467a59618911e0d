/*
 * Passes a simple lead request to a new CallWebService and returns the raw response text.
 */
package app.api;

import org.json.JSONObject;

public class SimpleLeadApi {

    private String requestSimpleLead(JSONObject obj) {
        return new CallWebService().getSimpleLead(obj);
    }

    public String getSimpleLead(JSONObject obj) {
        return requestSimpleLead(obj);
    }

}
