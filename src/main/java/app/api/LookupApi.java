/*
 * Turns JSONObject request details into CallWebService endpoint calls, and returns the result in
 * one of two shapes. Public methods that return String hand back the endpoint's reply text
 * unchanged through a private build helper. Public methods that return a map pass that reply to a
 * private parse method, which reads one named JSON array and maps each element's display text to
 * its code. Every build helper creates its own CallWebService, so the class keeps no state and its
 * methods can be called in any order. JSONException failures are printed rather than thrown, so
 * map callers get an empty or partly filled map.
 */
package app.api;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupApi {
    /**
     * Unlike the other map-returning methods, this one declares LinkedHashMap, so callers can rely
     * on insertion order without a cast. The others return the same LinkedHashMap type behind a
     * HashMap declaration. Customer names are the keys and customer codes the values.
     */
    public LinkedHashMap fetchCustomerBranches(JSONObject details) {
        // url holds the reply text from getCustomerByBranch. The parser treats it as a JSON
        // object, and a null reply yields an empty map.
        String url = buildStatusRequest(details);
        return parseCustomerBranches(url);
    }

    public HashMap fetchLocations(JSONObject details) {
        String url = buildLocationRequest(details);
        return parseLocations(url);
    }

    /**
     * String-returning methods such as this one pass the endpoint reply straight back without
     * parsing, so null or non-JSON text reaches the caller as is. The endpoint is chosen by the
     * private helper, not the public name: this one reaches getBidListOfLoad.
     */
    public String fetchBranches(JSONObject details) {
        return buildDispatchRequest(details);
    }

    public String fetchAccount(JSONObject details) {
        return buildAccountRequest(details);
    }

    public HashMap fetchBillingLocations(JSONObject details) {
        String url = buildBranchRequest(details);
        return parseBillingLocations(url);
    }

    public String fetchDispatch(JSONObject details) {
        return buildListRequest(details);
    }

    public String fetchContract(JSONObject details) {
        return buildDetailRequest(details);
    }

     public String fetchUnit(JSONObject details) {
        return buildUnitRequest(details);
    }

    public HashMap fetchVendors(JSONObject details) {
        String url = buildContractRequest(details);
        return parseVendors(url);
    }

    public String fetchBooking(JSONObject details) {
        return buildBookingRequest(details);
    }

    public String fetchInvoice(JSONObject details) {
        return buildInvoiceRequest(details);
    }

  public String fetchDetail(JSONObject details) {
        return buildTransferRequest(details);
    }

    public HashMap fetchVehicleTypes(JSONObject details) {
        String url = buildVehicleRequest(details);
        return parseVehicleTypes(url);
    }

    /**
     * fetchVehicleTypes and this method both reach getVehicleTypeNew and parse the
     * "GetVehicleTypeNewResult" array the same way. Any difference between their results can only
     * come from the details the caller passes in.
     */
    public HashMap fetchVehicleTypesBranch(JSONObject details) {
        String url = buildVehicleTypeRequest(details);
        return parseVehicleTypesBranch(url);
    }

    public HashMap fetchModes(JSONObject details) {
        String url = buildModeRequest(details);
        return parseModes(url);
    }

    public HashMap fetchPaymentTypes(JSONObject details) {
        String url = buildPaymentRequest(details);
        return parsePaymentTypes(url);
    }

    /**
     * Four map methods call getDataOnPayBasis: this one, fetchFtlTypes, fetchDestinations and
     * fetchDestinationList. They differ only in which array they read: "ProductItemList",
     * "FTLTypeList" or "DestinationList". The details must make the reply include that array;
     * otherwise the parser hits a JSONException and returns an empty map.
     */
    public HashMap fetchProductItems(JSONObject details) {
        String url = buildProductRequest(details);
        return parseProductItems(url);
    }

    public HashMap fetchDiplomateLocations(JSONObject details) {
        String url = buildDiplomateRequest(details);
        return parseDiplomateLocations(url);
    }

    public HashMap fetchFtlTypes(JSONObject details) {
        String url = buildFtlTypeRequest(details);
        return parseFtlTypes(url);
    }

    public HashMap fetchDestinations(JSONObject details) {
        String url = buildDestinationRequest(details);
        return parseDestinations(url);
    }

    public HashMap fetchConsignees(JSONObject details) {
        String url = buildConsigneeRequest(details);
        return parseConsignees(url);
    }

    public HashMap fetchDestinationList(JSONObject details) {
        String url = buildDestinationBranchRequest(details);
        return parseDestinationList(url);
    }

    /**
     * Reaches getBranchCustomerList but reads the "GetCustomerByBranchResult" array with the same
     * keys as fetchCustomerBranches. That endpoint's reply must use that array name for any
     * entries to appear.
     */
    public HashMap fetchCustomers(JSONObject details) {
        String url = buildCustomerBranchRequest(details);
        return parseCustomers(url);
    }

    public String fetchTracking(JSONObject details) {
        return buildTrackingRequest(details);
    }

     /**
      * Returns the raw getBranchCustomerList reply. fetchCustomers calls the same endpoint but
      * parses the reply into a name-to-code map.
      */
     public String fetchMessage(JSONObject details) {
        return buildCustomerRequest(details);
    }

public String fetchReport(JSONObject details) {
        return buildSummaryRequest(details);
    }

    public String fetchResult(JSONObject details) {
        return buildReportRequest(details);
    }

    public String fetchStatus(JSONObject details) {
        return buildMessageRequest(details);
    }

     /**
      * A new CallWebService is created on every call and not kept, so the helpers share no
      * instance. Its reply string is returned unchanged.
      */
     private String buildTransferRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getLoadEstimationList(params);
    }

    private String buildListRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getBidDetailsList(params);
    }

    private String buildMessageRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.submitBidApproval(params);
    }

    private String buildCustomerRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getBranchCustomerList(params);
    }

     private String buildSummaryRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getDdlDates(params);
    }

    private String buildReportRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.submitCustomerPlacementRequestFtl(params);
    }


     private String buildTrackingRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.insertBid(params);
    }


    private String buildDetailRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.approveBid(params);
    }

    private String buildStatusRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getCustomerByBranch(params);
    }


    private String buildDispatchRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getBidListOfLoad(params);
    }

    private String buildBookingRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getPendingBidApprovalList(params);
    }

    private String buildContractRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getVendorList(params);
    }

    private String buildLocationRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getLocation(params);
    }

     private String buildAccountRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getLoadRequest(params);
    }

     private String buildUnitRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getLoadRequestList(params);
    }

    private String buildBranchRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getUserBillingLocation(params);
    }

    private String buildVehicleRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getVehicleTypeNew(params);
    }

     /**
      * Calls the same endpoint as buildVehicleRequest with the same params; the two helpers differ
      * only in name.
      */
     private String buildVehicleTypeRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getVehicleTypeNew(params);
    }

    private String buildModeRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getMode(params);
    }

    private String buildPaymentRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getPaymentType(params);
    }

    private String buildProductRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getDataOnPayBasis(params);
    }

    private String buildDiplomateRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getDiplomateLocations(params);
    }

    private String buildFtlTypeRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getDataOnPayBasis(params);
    }

    private String buildDestinationRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getDataOnPayBasis(params);
    }


     private String buildDestinationBranchRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getDataOnPayBasis(params);
    }

    private String buildConsigneeRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getConsigneeByBranch(params);
    }

    private String buildCustomerBranchRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.getBranchCustomerList(params);
    }

     private String buildInvoiceRequest(JSONObject params){
        CallWebService endpoints = new CallWebService();
        return endpoints.validateCustomerPlacementRequestFtl(params);
    }

    /**
     * Builds the name-to-code map from the "GetCustomerByBranchResult" array. For a reply
     * {"GetCustomerByBranchResult":[{"customername":"A","customercode":"1"},{"customername":"B","customercode":"2"}]}
     * the result is {A=1, B=2} in that order. It never returns null: a null reply, text that is
     * not a JSON object, or a missing array all give an empty map.
     */
    private LinkedHashMap parseCustomerBranches(String url) {
        LinkedHashMap customers= new LinkedHashMap();
        // The whole reply text is logged at debug level before parsing; a null reply logs as
        // "Response:>null".
        Log.d("MyModeApi", "Response:>" + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                // Throws JSONException when the text is not a JSON object, for example a bare JSON
                // array or plain text. Control then goes to the catch with the map still empty.
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray users = responseObject.getJSONArray("GetCustomerByBranchResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size" + users.length());

                // loop through the array elements

                for (int i = 0; i < users.length(); i++) {
                    // getJSONObject and the getString calls below throw when an element is not an
                    // object or lacks either key. Because the catch sits outside the loop, entries
                    // already added stay and the rest are skipped. A bad third element therefore
                    // leaves a two-entry map.
                    JSONObject colleague = users.getJSONObject(i);

                    // add the name as the key and the code as the value
                    customers.put(colleague.getString("customername"),colleague.getString("customercode"));

                }
            } catch (JSONException e) {
                // The exception is only printed to the stack trace, neither logged under the tag
                // nor rethrown; execution continues to the return below.
                e.printStackTrace();
            }
        } else {
            // Reached only for a null reply; the logged size is always 0 because nothing has been
            // put yet.
            Log.d("MyModeApi", "Cound'nt get any data from url" + customers.size());
        }
        return customers;
    }

    /**
     * Same flow as parseCustomerBranches, reading "GetLocationResult" with "locationname" keys and
     * "locationcode" values. The local map is a LinkedHashMap, so the HashMap the caller receives
     * iterates in response order.
     */
    private HashMap parseLocations(String url) {
        LinkedHashMap locations= new LinkedHashMap();
        Log.d("MyModeApi", "Response:>" + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetLocationResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size" + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    // When two locations share a name, put overwrites the earlier code, but the
                    // entry keeps the position of its first occurrence.
                    JSONObject colleague = items.getJSONObject(i);

                    // add the name as the key and the code as the value
                    locations.put(colleague.getString("locationname"),colleague.getString("locationcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Cound'nt get any data from url" + locations.size());
        }
        return locations;
    }


    /**
     * Reads "GetUserBillingLocationResult" with the same element keys as parseLocations, so both
     * produce maps of the same shape; only the array name differs.
     */
    private HashMap parseBillingLocations(String url) {
        LinkedHashMap locations= new LinkedHashMap();
        Log.d("MyModeApi", "Response:>" + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetUserBillingLocationResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size" + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject colleague = items.getJSONObject(i);

                    // add the name as the key and the code as the value
                    locations.put(colleague.getString("locationname"),colleague.getString("locationcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Cound'nt get any data from url" + locations.size());
        }
        return locations;
    }

    /**
     * Reads "GetVendorListResult" keyed by the capitalised "Name" and "Code" fields. org.json keys
     * are case-sensitive, so a reply using "name" would throw on the first element and return an
     * empty map. Unlike the first three parsers, this one logs the final size on every path.
     */
    private HashMap parseVendors(String url) {
        LinkedHashMap vendors= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetVendorListResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject colleague = items.getJSONObject(i);

                    // add the name as the key and the code as the value
                    vendors.put(colleague.getString("Name"),colleague.getString("Code"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + vendors.size());
        return vendors;
    }

   /**
    * Maps each vehicle type's "Description" to its "ID". Android's getString coerces non-string
    * values, so an ID sent as the number 5 is stored as "5".
    */
   private HashMap parseVehicleTypes(String url) {
        LinkedHashMap vehicles= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetVehicleTypeNewResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject vehicle = items.getJSONObject(i);

                    vehicles.put(vehicle.getString("Description"), vehicle.getString("ID"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + vehicles.size());
        return vehicles;
    }


    /**
     * Identical in logic and keys to parseVehicleTypes; for the same reply text both return equal
     * maps.
     */
    private HashMap parseVehicleTypesBranch(String url) {
        LinkedHashMap vehicles= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetVehicleTypeNewResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject vehicle = items.getJSONObject(i);

                    vehicles.put(vehicle.getString("Description"), vehicle.getString("ID"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + vehicles.size());
        return vehicles;
    }


     private HashMap parseModes(String url) {
        // The LinkedHashMap keeps the response order. Duplicate "SrvcMddesc" values keep the last
        // code.
        HashMap modes= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetModeResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject mode= items.getJSONObject(i);

                    modes.put(mode.getString("SrvcMddesc"),mode.getString("SrvcMdcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        // The logged size counts distinct descriptions, so it can be smaller than the array length
        // logged earlier. Three elements where two share "SrvcMddesc" give an array length of 3
        // and a size of 2.
        Log.d("MyModeApi", "hmColleagueNames.size" + modes.size());
        return modes;
    }


     /**
      * Reads "GetPaymentTypeResult". The value key "Paymentcode" is capitalised while the name key
      * "paymenttext" is not, and both must match the reply exactly.
      */
     private HashMap parsePaymentTypes(String url) {
        LinkedHashMap payments= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetPaymentTypeResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject payment= items.getJSONObject(i);

                    payments.put(payment.getString("paymenttext"),payment.getString("Paymentcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + payments.size());
        return payments;
    }


    /**
     * Reads "ProductItemList" from the getDataOnPayBasis reply, mapping "Itemdesc" to "itemcode".
     * A reply that carries only another of that endpoint's arrays leaves this map empty.
     */
    private HashMap parseProductItems(String url) {
        LinkedHashMap products= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("ProductItemList");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject product= items.getJSONObject(i);

                    products.put(product.getString("Itemdesc"),product.getString("itemcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + products.size());
        return products;
    }



    /**
     * Maps "CityName" to "CityCode" from "GetDiplomateLocationsResult". Two cities with the same
     * name collapse into one entry holding the later code.
     */
    private HashMap parseDiplomateLocations(String url) {
        LinkedHashMap diplomates= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetDiplomateLocationsResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject diplomate= items.getJSONObject(i);

                    diplomates.put(diplomate.getString("CityName") , diplomate.getString("CityCode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + diplomates.size());
        return diplomates;
    }


  /**
   * Reads the "FTLTypeList" array, mapping "FtlTypdesc" to "FtlTypcode".
   */
  private HashMap parseFtlTypes(String url) {
        LinkedHashMap ftlTypes= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("FTLTypeList");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject ftlType= items.getJSONObject(i);

                    ftlTypes.put(ftlType.getString("FtlTypdesc"), ftlType.getString("FtlTypcode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + ftlTypes.size());
        return ftlTypes;
    }

     /**
      * parseDestinations and parseDestinationList read the same "DestinationList" array with the
      * same keys, and their build helpers reach the same endpoint. The two public methods
      * therefore differ only in the details callers pass.
      */
     private HashMap parseDestinations(String url) {
        LinkedHashMap destinations = new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("DestinationList");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject destination = items.getJSONObject(i);

                    // add the name as the key and the code as the value
                    destinations.put(destination.getString("LocationName"), destination.getString("LocationCode"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + destinations.size());
        return destinations;
    }


     /**
      * Same logic as parseDestinations; a change to the array or key names has to be made in both.
      */
     private HashMap parseDestinationList(String url) {
        LinkedHashMap destinations = new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("DestinationList");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject destination = items.getJSONObject(i);

                    // add the name as the key and the code as the value
                    destinations.put(destination.getString("LocationName"), destination.getString("LocationCode"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + destinations.size());
        return destinations;
    }

     /**
      * Reads "GetConsigneeByBranchResult", mapping "Consigneename" to "Consigneecode".
      */
     private HashMap parseConsignees(String url) {
        LinkedHashMap consignees= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetConsigneeByBranchResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject consignee= items.getJSONObject(i);

                    consignees.put(consignee.getString("Consigneename"), consignee.getString("Consigneecode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + consignees.size());
        return consignees;
    }

     /**
      * Reads the same array and keys as parseCustomerBranches but also logs the final size on
      * every path; its result reaches callers typed as HashMap.
      */
     private HashMap parseCustomers(String url) {
        LinkedHashMap customers= new LinkedHashMap();
        Log.d("MyModeApi", "Response:> " + url);

        // make a JSON object
        JSONObject responseObject = null;
        if (url != null) {
            try {
                responseObject = new JSONObject(url);

                // get the result array
                JSONArray items = responseObject.getJSONArray("GetCustomerByBranchResult");

                // log the size of the array
                Log.d("MyModeApi", "cast.size " + items.length());

                // loop through the array elements

                for (int i = 0; i < items.length(); i++) {
                    JSONObject consignee= items.getJSONObject(i);

                    customers.put(consignee.getString("customername"), consignee.getString("customercode"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MyModeApi", "Couldn't get any data from the url");
        }
        Log.d("MyModeApi", "hmColleagueNames.size" + customers.size());
        return customers;
    }


}
