package app.api;

import org.json.JSONObject;

public class SimpleLeadApi {

    private String requestSimpleLead(JSONObject obj) {
        String order = null;
        order = new CallWebService().getSimpleLead(obj);
        return order;
    }

    public String getSimpleLead(JSONObject obj) {
        return requestSimpleLead(obj);
    }

}
