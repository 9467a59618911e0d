/*
 * Forwards JSON request objects to CallWebService loan and notice-board calls and returns each raw
 * string response without parsing it. Every public method goes through one private helper that
 * creates a new CallWebService, so no state is shared and no call order is required.
 */
package app.api;

import org.json.JSONObject;

public class ItemRequestApi 
{
	/**
	 * Public methods map to services as follows: submitAdd uses applyLoan, submitEdit uses
	 * deleteLoan, submitDelete uses getLoanDetails, fetchList uses getLoanEligible, fetchDetail
	 * uses getLoanTransaction, searchItems uses getLoanTransactionDetails and filterItems uses
	 * getNoticeBoard.
	 */
	private String buildAddRequest(JSONObject obj) {
		CallWebService API = new CallWebService();
		return API.applyLoan(obj);
	}
    private String buildEditRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.deleteLoan(obj);
    }
    private String buildDeleteRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.getLoanDetails(obj);
    }
    private String buildListRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.getLoanEligible(obj);
    }
	private String buildDetailRequest(JSONObject obj) {
		CallWebService API = new CallWebService();
		return API.getLoanTransaction(obj);
	}
    private String buildSearchRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.getLoanTransactionDetails(obj);
    }
    private String buildFilterRequest(JSONObject obj) {
    	CallWebService API = new CallWebService();
    	return API.getNoticeBoard(obj);
    }
    public String submitAdd(JSONObject obj) {
    	String response = buildAddRequest(obj);
    	return response;
    }
    public String submitEdit(JSONObject obj) {
    	String response = buildEditRequest(obj);
    	return response;
    }
    public String submitDelete(JSONObject obj) {
    	String response = buildDeleteRequest(obj);
    	return response;
    }
    public String fetchList(JSONObject obj) {
    	String response = buildListRequest(obj);
    	return response;
    }
	public String fetchDetail(JSONObject obj) {
		String response = buildDetailRequest(obj);
		return response;
	}
    public String searchItems(JSONObject obj) {
    	String response = buildSearchRequest(obj);
    	return response;
    }
    /**
     * The result comes from getNoticeBoard, not from a loan service.
     */
    public String filterItems(JSONObject obj) {
    	String response = buildFilterRequest(obj);
    	return response;
    }
}
