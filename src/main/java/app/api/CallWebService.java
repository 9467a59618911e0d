/*
 * Maps each remote service operation to one method that appends the operation's path segment to
 * the shared baseUrl, logs the URL and hands the JSON body to executeRequest. executeRequest
 * builds a RestClient for that URL, posts the body and returns the raw response text. A non-I/O
 * failure of the post becomes an empty string, while an IOException leaves undeclared through
 * sneakyThrow. The class holds no instance state, so instances are interchangeable, and the
 * wrapper classes in this package create a fresh one for each request.
 */
package app.api;

import android.util.Log;

import java.io.IOException;

import org.json.JSONObject;

public class CallWebService {

    /**
     * Each endpoint method reads this static field at call time rather than capturing it per
     * instance, so reassigning it redirects every later call in all instances. Each URL is this
     * value with a slash-prefixed operation name appended, for example baseUrl followed by
     * /LoanDetails.
     */
    static String baseUrl = "https://crm.example/V13/service.svc";
    public static String alternateBaseUrl = "https://crm.example/appservice/service.svc";

    /**
     * Like every endpoint method here, it builds the URL fresh, logs it and returns whatever
     * executeRequest gives back: the raw response text, an empty string when the post fails with a
     * non-I/O exception, or an IOException thrown through undeclared.
     */
    public String getPendingBidApprovalList(JSONObject obj) {
        String urlStr = baseUrl + "/GetPendingBidApprovalList";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);
    }

    /**
     * The JSON body is forwarded untouched, with no fields checked or added here, so the caller
     * must build the complete request object for /LoanDetails.
     */
    public String getLoanDetails(JSONObject obj) {

        String urlStr = baseUrl + "/LoanDetails";
        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);

    }


    /**
     * Posts to /ApproveBid, the same operation that submitBidApproval calls; the two differ only
     * in the text they log.
     */
    public String approveBid(JSONObject obj) {

        String urlStr = baseUrl + "/ApproveBid";
        Log.d("CallWebService", "getLoadRequestListResult url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * The path segment /GetLoaneligible is appended exactly as written, mixed case included.
     */
    public String getLoanEligible(JSONObject obj) {

        String urlStr = baseUrl + "/GetLoaneligible";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Logs under the same message text as approveBid and getLoadRequestList, so log lines alone do
     * not tell these three calls apart.
     */
    public String getBidDetailsList(JSONObject obj) {

        String urlStr = baseUrl + "/GetBiddetailslist";
        Log.d("CallWebService", "getLoadRequestListResult url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getLoanTransaction(JSONObject obj) {

        String urlStr = baseUrl + "/LoanTransaction";
        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);

    }

    public String getBidListOfLoad(JSONObject obj) {
        String urlStr = baseUrl + "/GetBidListOfLoad";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getLoanTransactionDetails(JSONObject obj) {
        String urlStr = baseUrl + "/LoanTransactionDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    /**
     * LeadApi.searchBranch reaches the service through this method and hands the raw reply back
     * without parsing it.
     */
    public String searchBranch(JSONObject obj) {
        String urlStr = baseUrl + "/BranchSearch";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }




    /**
     * Posts to /GetLocations, plural; getLocation posts to the singular /GetLocation.
     */
    public String getLocations(JSONObject obj) {

        String urlStr = baseUrl + "/GetLocations";

        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getDataOnPayBasis(JSONObject obj) {

        String urlStr = baseUrl + "/GetData_onPaybasis";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getOrigin(JSONObject obj) {

        String urlStr = baseUrl + "/GetOrigin";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Also logs the request body, because string concatenation calls JSONObject.toString, so the
     * log line shows the full JSON sent. LeadApi.getUtilityList returns this reply unparsed.
     */
    public String getUtilityList(JSONObject obj) {

        String urlStr = baseUrl + "/UtilityList";
        Log.d("CallWebService", "url :: " + urlStr + " obj :" + obj);
        return executeRequest(urlStr, obj);


    }

    /**
     * Activity drop-down data comes from /MYactivityDrp, which is separate from the /MYactivity
     * operation used by getMyActivity.
     */
    public String getActivityDropDown(JSONObject obj) {
        String urlStr = baseUrl + "/MYactivityDrp";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getConsigneeByBranch(JSONObject obj) {
        String urlStr = baseUrl + "/GetConsigneeByBranch";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String sendMailApproval(JSONObject obj) {
        String urlStr = baseUrl + "/MailApproval";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getContactDesignation(JSONObject obj) {
        String urlStr = baseUrl + "/GetContactDesignation";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    /**
     * Validation call at /CustomerPlacementRequestFTLValidationCheck; the entry submission,
     * submitCustomerPlacementRequestFtl, posts to a different path,
     * /CustomerPlacementRequestFTLENTRY.
     */
    public String validateCustomerPlacementRequestFtl(JSONObject obj) {
        String urlStr = baseUrl + "/CustomerPlacementRequestFTLValidationCheck";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getContactRelated(JSONObject obj) {
        String urlStr = baseUrl + "/GetContactRelated";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getMode(JSONObject obj) {

        String urlStr = baseUrl + "/GetMode";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * CreditEnhanceApi.getContractEnhancement returns this reply as is, without reading any field.
     */
    public String getContractEnhancement(JSONObject obj) {

        String urlStr = baseUrl + "/ContractEnhancement";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getVendorList(JSONObject obj) {

        String urlStr = baseUrl + "/GetVendorList";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * The path is the shortened /ContractEnhancementHist; CreditEnhanceApi.getContractHistory
     * returns the reply unchanged.
     */
    public String getContractEnhancementHistory(JSONObject obj) {

        String urlStr = baseUrl + "/ContractEnhancementHist";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * LeadApi.getOfficeJobs reaches /MyOfficeJobDetails through this method, while
     * LeadApi.getOfficeJobDetails goes through getOfficeJobRequestEntryDetails instead.
     */
    public String getOfficeJobDetails(JSONObject obj) {
        String urlStr = baseUrl + "/MyOfficeJobDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String requestCriticalODApproval(JSONObject obj) {
        String urlStr = baseUrl + "/CriticalODApprovalRequest";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    /**
     * LeadApi.submitOfficeJobEntry reaches /MyOfficeJobRequestEntry through this method and
     * receives the raw reply text.
     */
    public String getOfficeJobRequestEntry(JSONObject obj) {
        String urlStr = baseUrl + "/MyOfficeJobRequestEntry";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCriticalODSubDetails(JSONObject obj) {
        String urlStr = baseUrl + "/CriticalODSubDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    /**
     * LeadApi.getOfficeJobDetails calls this method, which posts to
     * /MyOfficeJobRequestEntryDetails.
     */
    public String getOfficeJobRequestEntryDetails(JSONObject obj) {
        String urlStr = baseUrl + "/MyOfficeJobRequestEntryDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCriticalODDetails(JSONObject obj) {
        String urlStr = baseUrl + "/CriticalODDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getNoticeBoard(JSONObject obj) {
        String urlStr = baseUrl + "/noticebord";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCriticalODDropDown(JSONObject obj) {
        String urlStr = baseUrl + "/CriticalODdrp";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getOneDayContractApproval(JSONObject obj) {
        String urlStr = baseUrl + "/OneDayContractApproval";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String submitCustomerTender(JSONObject obj) {
        String urlStr = baseUrl + "/CustTenderEntry";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getOneDayContractWorksheet(JSONObject obj) {
        String urlStr = baseUrl + "/OneDayContractWorksheet";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getMyCustomerList(JSONObject obj) {
        String urlStr = baseUrl + "/GetMyCustomerList";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getPaymentType(JSONObject obj) {
        String urlStr = baseUrl + "/GetPaymentType";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCustomerContacts(JSONObject obj) {
        String urlStr = baseUrl + "/GetCustomerContacts";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getSalesmanCustomerDetail(JSONObject obj) {
        String urlStr = baseUrl + "/GetSalesmanCustomerDetail";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCustomerContactsServices(JSONObject obj) {
        String urlStr = baseUrl + "/GetCustomerContactsServices";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getEmployeeVisitDetails(JSONObject obj) {
        String urlStr = baseUrl + "/GetEmployeeVisitDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCustomerListBilling(JSONObject obj) {
        String urlStr = baseUrl + "/GetCustomerListBilling";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getCustomerForTender(JSONObject obj) {
        String urlStr = baseUrl + "/GetCustomerForTender";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getCustomerBillingDetail(JSONObject obj) {

        String urlStr = baseUrl + "/GetCustomerBillingDetail";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Posts to /GetCustomerByBranch, the same path getBranchCustomerList uses, so both methods
     * send a given body to the same operation.
     */
    public String getCustomerByBranch(JSONObject obj) {

        String urlStr = baseUrl + "/GetCustomerByBranch";

        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);


    }

    public String getBranchCustomerList(JSONObject obj) {

        String urlStr = baseUrl + "/GetCustomerByBranch";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);

    }

    public String getUserBillingLocation(JSONObject obj) {

        String urlStr = baseUrl + "/GetUserBillingLocation";

        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);


    }

    // I/O failures reach the caller unchecked; any other failure yields an empty result.
    public String executeRequest(String urlStr, JSONObject obj) {
        // The outer try passes any Throwable, including one from the RestClient constructor or the
        // rethrow below, back out through sneakyThrow as the same object.
        try {
            // A failure in this constructor is outside the inner catch, so it propagates instead
            // of becoming an empty string.
            RestClient restClient = new RestClient(urlStr);
            String strRetData;
            try {
                strRetData = restClient.postJson(obj);
            } catch (Exception e) {
                // The inner catch takes every Exception, so the IOException must be rethrown here.
                // It then lands in the outer catch, which lets it leave the method even though the
                // method declares no throws clause.
                if (e instanceof IOException) {
                    throw e;
                }
                // String.valueOf turns a missing exception message into the text null before it is
                // logged.
                Log.d("strData=", String.valueOf(e.getMessage()));
                // This empty string is what callers see after a non-I/O failure. The parsers in
                // BudgetEnhanceApi, CreditEnhanceApi and LeadApi then get a JSONException from new
                // JSONObject("") and return null, or an empty map for the drop-down parser.
                strRetData = "";
            }
            Log.d("CallWebService", "strRetData :: " + strRetData);
            return strRetData;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only tells the compiler that the
            // method ends at this point.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts to the singular /GetLocation, distinct from the /GetLocations operation used by
     * getLocations.
     */
    public String getLocation(JSONObject obj) {

        String urlStr = baseUrl + "/GetLocation";

        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);


    }

    public String getLoadEstimationList(JSONObject obj) {

        String urlStr = baseUrl + "/GetLoadEstimationlist";

        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);


    }

    /**
     * Posts to /GetTHCDetailstbl2, a separate operation from the /GetTHCDetails path used by
     * getThcDetails.
     */
    public String getThcDetailsTable2(JSONObject obj) {

        String urlStr = baseUrl + "/GetTHCDetailstbl2";

        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);


    }

    public String getDigitalLeaderBoard(JSONObject obj) {

        String urlStr = baseUrl + "/DigitalLeaderBoard";

        Log.d("CallWebService", "url :: " + urlStr);

        return executeRequest(urlStr, obj);


    }

    public String getThcDetails(JSONObject obj) {

        String urlStr = baseUrl +"/GetTHCDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String deactivateCustomerContacts(JSONObject obj) {

        String urlStr = baseUrl +"/DeactiveCustomerContactsService";
        Log.d("CallWebService", "url :: "+urlStr);
        return executeRequest(urlStr,obj);


    }

    /**
     * Posts to /GetDiplomateLocation, singular; getDiplomateLocations posts to the plural path.
     */
    public String getDiplomateLocation(JSONObject obj) {

        String urlStr = baseUrl +"/GetDiplomateLocation";
        Log.d("CallWebService", "url :: "+urlStr);
        return executeRequest(urlStr,obj);


    }

    public String getVehicleTypeNew(JSONObject obj) {

        String urlStr = baseUrl +"/GetVehicleTypeNew";
        Log.d("CallWebService", "url :: "+urlStr);
        return executeRequest(urlStr,obj);


    }

    public String printQuotation(JSONObject obj) {

        String urlStr = baseUrl +"/PrintQuotation";
        Log.d("CallWebService", "url :: "+urlStr);
        return executeRequest(urlStr,obj);


    }

    public String getDiplomateLocations(JSONObject obj) {

        String urlStr = baseUrl +"/GetDiplomateLocations";
        Log.d("CallWebService", "url :: "+urlStr);
        return executeRequest(urlStr,obj);


    }

    public String getVoucherPendingForLock(JSONObject obj) {

        String urlStr = baseUrl +"/GetVoucherPendingForLock";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Posts to /GetVehiclePayLoadTypeNew, with its capital L, separate from the /GetVehicleTypeNew
     * operation behind getVehicleTypeNew.
     */
    public String getVehiclePayloadTypeNew(JSONObject obj) {

        String urlStr = baseUrl +"/GetVehiclePayLoadTypeNew";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }
    public String getEmployeeResponsiblePerson(JSONObject obj) {

        String urlStr = baseUrl +"/GetEmployee_ResponsiblePerson";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String insertSalesQuotation(JSONObject obj) {

        String urlStr = baseUrl +"/SalesQuotationInsert";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }
    /**
     * Posts to /InsertGetCustomerContactsService, while insertGetCustomerContacts posts to
     * /InsertGetCustomerContacts without the Service suffix.
     */
    public String insertCustomerContactsService(JSONObject obj) {

        String urlStr = baseUrl +"/InsertGetCustomerContactsService";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * LeadApi.getDropDownMap turns this reply's Drp_array entries into a text-to-code map, so an
     * empty reply from a failed post yields an empty map.
     */
    public String getCommonDropDown(JSONObject obj) {

        String urlStr = baseUrl +"/InmobiCommonDropDown";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getMyMeetingTime(JSONObject obj) {

        String urlStr = baseUrl +"/ShowMYMeetingTime";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getBillDisputeDropDown(JSONObject obj) {

        String urlStr = baseUrl +"/BillDisputeDrp";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * LeadApi.getActivityStatus keeps only the Message field of this reply and drops the rest.
     */
    public String getMyActivity(JSONObject obj) {

        String urlStr = baseUrl +"/MYactivity";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getBillDisputeHistory(JSONObject obj) {

        String urlStr = baseUrl +"/BillDisputeHistory";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getMyVisitTime(JSONObject obj) {

        String urlStr = baseUrl +"/ShowMYvisitTime";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getQuotationDetails(JSONObject obj) {

        String urlStr = baseUrl +"/QuotationDetails";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getSalesQuotation(JSONObject obj) {

        String urlStr = baseUrl +"/SalesQuotationShow";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getQuotationService(JSONObject obj) {

        String urlStr = baseUrl +"/QuotationService";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getUtility(JSONObject obj) {

        String urlStr = baseUrl +"/Utility";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Logs the request body first under an empty tag, then logs the URL under the class tag.
     */
    public String getMyMeetingDropDown(JSONObject obj) {
        Log.d("","getDropDownListForMyMeetings obj : "+obj);
        String urlStr = baseUrl +"/MyMeetingDrp";
        Log.d("CallWebService"," getDropDownListForMyMeetings url :: "+urlStr);
        return executeRequest(urlStr, obj);


    }

    public String insertTelecall(JSONObject obj) {

        String urlStr = baseUrl +"/Telecall_Insert";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getJobWorksheetDropDown(JSONObject obj) {

        String urlStr = baseUrl +"/JobWorksheetDrp";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Sends the body to the same /ApproveBid operation as approveBid.
     */
    public String submitBidApproval(JSONObject obj) {

        String urlStr = baseUrl +"/ApproveBid";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getMyVisitEntryDropDown(JSONObject obj) {

        String urlStr = baseUrl +"/MyVisitEntryDrp";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }
    /**
     * BudgetEnhanceApi.approveBudgetEnhancement reduces this reply to its Status string.
     */
    public String approveBudgetEnhancement(JSONObject obj) {

        String urlStr = baseUrl +"/BudgetEnhancementApprove";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getVisitPurpose(JSONObject obj) {

        String urlStr = baseUrl +"/VisitPurpose";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * CreditEnhanceApi.approveContractEnhancement parses this reply down to its Status string.
     */
    public String approveContractEnhancement(JSONObject obj) {

        String urlStr = baseUrl +"/ContractEnhancementApprove";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * LeadApi.searchEmployee returns this reply to its caller unparsed.
     */
    public String searchEmployee(JSONObject obj) {

        String urlStr = baseUrl +"/EmployeeSearch";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String approveBillDispute(JSONObject obj) {

        String urlStr = baseUrl +"/BillDisputeApprove";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getFrequencyList(JSONObject obj) {

        String urlStr = baseUrl +"/GetFrequencyList";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String submitCustomerPlacementRequestFtl(JSONObject obj) {

        String urlStr = baseUrl +"/CustomerPlacementRequestFTLENTRY";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Posts to /InsertGetCustomerContacts; the similarly named insertCustomerContactsService posts
     * to a different operation.
     */
    public String insertGetCustomerContacts(JSONObject obj) {

        String urlStr = baseUrl +"/InsertGetCustomerContacts";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String insertMyMeetingVisit(JSONObject obj) {

        String urlStr = baseUrl +"/MYMeetingVisit_Insert";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getJobWorkSheet(JSONObject obj) {

        String urlStr = baseUrl +"/JobWorkSheet";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Logs the full request body with the URL. LeadApi.getLeadStatus keeps only the reply's
     * Message field.
     */
    public String submitLead(JSONObject obj) {

        String urlStr = baseUrl +"/Lead";
        Log.d("CallWebService", "url :: " + urlStr + " obj :" + obj);
        return executeRequest(urlStr, obj);

    }

    public String getRoapMap(JSONObject obj) {

        String urlStr = baseUrl +"/RoapMap";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }
    /**
     * Logs the request body as well; LeadApi.getLeadList passes the raw reply back.
     */
    public String getLeadList(JSONObject obj) {

        String urlStr = baseUrl +"/GetLeadList";
        Log.d("CallWebService", "url :: " + urlStr + " obj :" + obj);
        return executeRequest(urlStr, obj);


    }

    public String getNearbyLeads(JSONObject obj) {

        String urlStr = baseUrl +"/Nearbylead";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String insertJobWorksheet(JSONObject obj) {

        String urlStr = baseUrl +"/JobWorksheet_insert";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String applyLeave(JSONObject obj) {

        String urlStr = baseUrl +"/LeaveApply";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * SimpleLeadApi.getSimpleLead reaches /SimpleLead only through this method.
     */
    public String getSimpleLead(JSONObject obj) {

        String urlStr = baseUrl +"/SimpleLead";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getEmployeeLeaveBook(JSONObject obj) {

        String urlStr = baseUrl +"/GetEmployee_LeaveBook";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }
    public String savePopupThcDetail(JSONObject obj) {

        String urlStr = baseUrl +"/SavePOPupThcDtl";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Like every method here, it makes one attempt with no retry, so a failed delete shows up only
     * as an empty string or an IOException.
     */
    public String deleteLeave(JSONObject obj) {

        String urlStr = baseUrl +"/LeaveDelete";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String insertBid(JSONObject obj) {

        String urlStr = baseUrl +"/InsertBid";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getEmployeeLeaveHistory(JSONObject obj) {
        String urlStr = baseUrl +"/GetEmployee_LeaveHistory";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String insertMyVisitEntry(JSONObject obj) {
        String urlStr = baseUrl +"/MYvisitEntry_Insert";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getLoadRequest(JSONObject obj) {

        String urlStr = baseUrl +"/LoadRequest";
        Log.d("CallWebService", "GetLoadRequest url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Logs the request body with the URL; LeadApi.getVisitList returns the reply unparsed.
     */
    public String getVisitList(JSONObject obj) {

        String urlStr = baseUrl +"/GetVisitList";
        Log.d("CallWebService", "url :: " + urlStr + " obj :" + obj);
        return executeRequest(urlStr, obj);


    }

    /**
     * Shares its log message text with approveBid and getBidDetailsList.
     */
    public String getLoadRequestList(JSONObject obj) {

        String urlStr = baseUrl +"/GetLoadRequestlist";
        Log.d("CallWebService", "getLoadRequestListResult url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String approveOneDayContract(JSONObject obj) {

        String urlStr = baseUrl +"/OneDayContractApprove";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String applyLoan(JSONObject obj) {

        String urlStr = baseUrl +"/LoanApply";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    public String getDdlDates(JSONObject obj) {

        String urlStr = baseUrl +"/getddlDates";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    /**
     * Posts to /LoanDelete, the counterpart of the /LoanApply operation used by applyLoan.
     */
    public String deleteLoan(JSONObject obj) {

        String urlStr = baseUrl +"/LoanDelete";
        Log.d("CallWebService", "url :: " + urlStr);
        return executeRequest(urlStr, obj);


    }

    // Rethrows any throwable without requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase T, so this cast does no runtime check and the throwable keeps its own
        // type. At the call site T is inferred as RuntimeException, which is why executeRequest
        // needs no throws clause for IOException.
        throw (T) thrown;
    }
}
