/*
 * Forwards a JSON object to CallWebService.sendMailApproval through a private helper and returns
 * its string result unchanged.
 */
package app.api;

import org.json.JSONObject;

public class RequestBuilder
{
	private String buildPayload(JSONObject obj) {
		CallWebService API = new CallWebService();
		return API.sendMailApproval(obj);
	}
    public String buildRequest(JSONObject obj) {
    	return buildPayload(obj);
    }
}
