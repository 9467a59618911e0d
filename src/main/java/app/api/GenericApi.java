/*
 * Forwards a JSON parameter object to CallWebService.getSalesmanCustomerDetail and returns the
 * reply text unparsed, with a fresh CallWebService for each call.
 */
package app.api;

import org.json.JSONObject;

public class GenericApi {

    private String fetchRaw (JSONObject jsonparam) {

        CallWebService expenseService = new CallWebService();

        String jsonResponse = expenseService.getSalesmanCustomerDetail(jsonparam);

        return jsonResponse;
    }


    public String getResponse (JSONObject jsonparam) {

        String status = fetchRaw(jsonparam);

        return status;
    }

}
