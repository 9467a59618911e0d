// Web service stand-in (stubs/server): the endpoints of placement enquiries, bids, vehicle placement and tracking, track & trace, exception dockets, FTL, written from what
// the app's screens send and read; records in stubs/data/placement.json (trips: stubs/data/finance.json).
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the app's endpoint names to handlers, several as lambdas that reuse cities, choices and
 * employeeLocations with different output keys, and each handler reads request fields with
 * optString, looks records up by code in the Store's lists and answers a JSONObject under the keys
 * the app reads. The lists "loads", "bids", "tripEntries", "placementRequests" and "trips" are
 * changed in place, so later calls see earlier ones. A load flows from loadRequest through
 * insertBid, which adds or replaces a vendor's bid, to approveBid, which sets ApprovedBid and
 * Approval on the load; after that insertBid and approveBid refuse the load, pendingLoads leaves
 * it out, loadRequests and loadBids report Loadstatus "Y", and loadEstimations lists it only when
 * the approval came from the placement screen. saveTripEntry appends a tracking entry only when
 * its contact time is later than the trip's last entry, and tripEntries lists those entries.
 */
final class Placement {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private Placement() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("GetData_onPaybasis", Placement::payBasisData);
        endpoints.put("GetVehicleTypeNew", Placement::vehicleChoices);
        endpoints.put("GetDiplomateLocations", (r, s) -> cities(s, "GetDiplomateLocationsResult", "CityName", "CityCode"));
        endpoints.put("GetDiplomateLocation", (r, s) -> cities(s, "diplomatelist", "cityname", "citycode"));
        endpoints.put("LoadRequest", Placement::loadRequest);
        endpoints.put("GetLoadRequestlist", Placement::loadRequests);
        endpoints.put("GetBiddetailslist", Placement::loadBids);
        endpoints.put("GetPaymentType", (r, s) -> choices(s.list("payBases"), "GetPaymentTypeResult", "paymenttext", "Paymentcode"));
        endpoints.put("GetMode", (r, s) -> choices(s.list("serviceModes"), "GetModeResult", "SrvcMddesc", "SrvcMdcode"));
        endpoints.put("GetConsigneeByBranch", Placement::consignees);
        endpoints.put("GetUserBillingLocation", (r, s) -> employeeLocations(r.optString("empcd"), s, "GetUserBillingLocationResult"));
        endpoints.put("GetLocations", (r, s) -> employeeLocations(r.optString("empcd"), s, "vehiclelist"));
        endpoints.put("GetOrigin", Placement::origins);
        endpoints.put("ApproveBid", Placement::approveBid);
        endpoints.put("GetPendingBidApprovalList", Placement::pendingLoads);
        endpoints.put("GetVendorList", (r, s) -> choices(s.list("vendors"), "GetVendorListResult", "Name", "Code"));
        endpoints.put("InsertBid", Placement::insertBid);
        endpoints.put("GetBidListOfLoad", Placement::bidsOfLoad);
        endpoints.put("GetLoadEstimationlist", Placement::loadEstimations);
        endpoints.put("getddlDates", Placement::docketDates);
        endpoints.put("CustomerPlacementRequestFTLValidationCheck", (r, s) -> placementCheck(r, s, false));
        endpoints.put("CustomerPlacementRequestFTLENTRY", (r, s) -> placementCheck(r, s, true));
        endpoints.put("GetTHCDetails", Placement::tripSheet);
        endpoints.put("GetTHCDetailstbl2", Placement::tripEntries);
        endpoints.put("SavePOPupThcDtl", Placement::saveTripEntry);
        endpoints.put("DocketTrackandTrace", Placement::trackDocket);
        endpoints.put("GetMyCustomerList", Placement::myCustomers);
        endpoints.put("GetTrackingMailData", Placement::exceptionDockets);
    }

    // ---------------------------------------------------------------- look-ups

    /** {BranchCode, ...} -> the branches as destinations (the branch itself first) and the diplomat destinations, FTL types and products. */
    static Object payBasisData(JSONObject request, Store store) {
        JSONArray destinations = new JSONArray();
        JSONArray branches = store.list("branches");
        for (int i = 0; i < branches.length(); i++) {
            JSONObject b = branches.getJSONObject(i);
            JSONObject d = new JSONObject().put("LocationName", b.getString("Name")).put("LocationCode", b.getString("Code"));
            if (b.getString("Code").equalsIgnoreCase(request.optString("BranchCode").trim())) {
                JSONArray first = new JSONArray().put(d);
                for (int j = 0; j < destinations.length(); j++) first.put(destinations.get(j));
                destinations = first;
            } else {
                destinations.put(d);
            }
        }
        for (Object d : map(store.list("diplomatDestinations"), "LocationName", "Name", "LocationCode", "Code")) destinations.put(d);
        return new JSONObject().put("DestinationList", destinations)
                .put("FTLTypeList", map(store.list("ftlTypes"), "FtlTypdesc", "Name", "FtlTypcode", "Code"))
                .put("ProductItemList", map(store.list("products"), "Itemdesc", "Name", "itemcode", "Code"));
    }

    /** {ID, Mode: GetVehicleTyres (ID = vehicle type) | GetVehiclePayLoad (ID = tyres)} -> the tyre or payload choices of that parent. */
    static Object vehicleChoices(JSONObject request, Store store) {
        String kind = "GetVehicleTyres".equals(request.optString("Mode")) ? "vehicleTyres" : "ftlPayloads";
        JSONArray out = new JSONArray();
        JSONArray records = store.list(kind);
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.optString("Parent").equals(request.optString("ID").trim())) {
                out.put(new JSONObject().put("Description", r.getString("Name")).put("ID", r.getString("Code")));
            }
        }
        return new JSONObject().put("GetVehicleTypeNewResult", out);
    }

    static Object cities(Store store, String list, String name, String code) {
        return new JSONObject().put(list, map(store.list("diplomatCities"), name, "Name", code, "Code"));
    }

    static Object choices(JSONArray records, String list, String name, String code) {
        return new JSONObject().put(list, map(records, name, "Name", code, "Code"));
    }

    /** {Destinationlocation, prefix} -> the consignees of that branch whose name starts with the prefix. */
    static Object consignees(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray records = store.list("consignees");
        for (int i = 0; i < records.length(); i++) {
            JSONObject c = records.getJSONObject(i);
            if (c.optString("Branch").equalsIgnoreCase(request.optString("Destinationlocation").trim())
                    && c.getString("Name").toLowerCase().startsWith(request.optString("prefix").trim().toLowerCase())) {
                out.put(new JSONObject().put("Consigneename", c.getString("Name")).put("Consigneecode", c.getString("Code")));
            }
        }
        return new JSONObject().put("GetConsigneeByBranchResult", out);
    }

    /** The locations an employee may work at (its Locations, else its branch), as {locationname, locationcode}. */
    static Object employeeLocations(String empcd, Store store, String list) {
        JSONObject e = store.employee(empcd);
        JSONArray out = new JSONArray();
        if (e != null) {
            JSONArray codes = e.optJSONArray("Locations");
            if (codes == null) codes = new JSONArray().put(e.optString("Branch"));
            for (int i = 0; i < codes.length(); i++) {
                JSONObject l = store.find("locations", "Code", codes.getString(i));
                if (l != null) out.put(new JSONObject().put("locationname", l.getString("Name")).put("locationcode", l.getString("Code")));
            }
        }
        return new JSONObject().put(list, out);
    }

    /** {locationcode} -> {originlist: [{originname, origincode}]}: the origins whose trips come to that branch. */
    static Object origins(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray records = store.list("origins");
        for (int i = 0; i < records.length(); i++) {
            JSONObject o = records.getJSONObject(i);
            if (o.optString("Branch").equalsIgnoreCase(request.optString("locationcode").trim())) {
                out.put(new JSONObject().put("originname", o.getString("Name")).put("origincode", o.getString("Code")));
            }
        }
        return new JSONObject().put("originlist", out);
    }

    /** {LoccationCode, Type} -> {getddlDatesResult: [{Date}]}: the five docket dates from two days back to two days on. */
    static Object docketDates(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        for (int d = -2; d <= 2; d++) out.put(new JSONObject().put("Date", LocalDate.now().plusDays(d).format(DAY)));
        return new JSONObject().put("getddlDatesResult", out);
    }

    // ---------------------------------------------------------------- loads and bids

    /**
     * {Estimation, Orgncode, Loading, DstnCode, DstnDiplomate, UnLoading, FTLType, VehiclePayLoad_Id, VehicleType_Id, VehicleTyres_Id,
     * Vehiclenos, Weight, Remarks, EntryBy, LoadType} -> {LoadRequestResult: text}: a load with known origin, destination, FTL type
     * and payload and a vehicle count (and a diplomat city for a diplomat destination) is stored under the next load id.
     */
    static Object loadRequest(JSONObject request, Store store) {
        String error = null;
        if (store.employee(request.optString("EntryBy")) == null) error = "Invalid Employee";
        else if (store.find("branches", "Code", request.optString("Orgncode")) == null) error = "Invalid Origin";
        else if (store.find("diplomatDestinations", "Code", request.optString("DstnCode")) != null) {
            if (store.find("diplomatCities", "Code", request.optString("DstnDiplomate")) == null) error = "Invalid Diplomat Location";
        } else if (store.find("branches", "Code", request.optString("DstnCode")) == null) error = "Invalid Destination";
        if (error != null) return new JSONObject().put("LoadRequestResult", error);
        if (store.find("ftlTypes", "Code", request.optString("FTLType")) == null) error = "Invalid FTL Type";
        else if (store.find("ftlPayloads", "Code", request.optString("VehiclePayLoad_Id")) == null) error = "Invalid Vehicle PayLoad";
        else if (!request.optString("Vehiclenos").trim().matches("[1-9][0-9]*")) error = "Invalid No. of Vehicle";
        if (error != null) return new JSONObject().put("LoadRequestResult", error);
        JSONArray loads = store.list("loads");
        String id = nextId(loads, "LoadID");
        JSONObject load = new JSONObject().put("LoadID", id).put("Estimation", request.optString("Estimation"))
                .put("EntryDate", "today");
        for (String k : new String[] {"EntryBy", "Orgncode", "Loading", "DstnCode", "DstnDiplomate", "UnLoading", "FTLType",
                "VehiclePayLoad_Id", "VehicleType_Id", "VehicleTyres_Id", "Vehiclenos", "Weight", "Remarks"}) {
            load.put(k, request.optString(k).trim());
        }
        loads.put(load);
        return new JSONObject().put("LoadRequestResult", "Load Request " + id + " saved successfully");
    }

    /** {EntryBy} -> {GetLoadRequestlistResult: [...]}: the employee's loads with their bid count and lowest and highest rate. */
    static Object loadRequests(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray loads = store.list("loads");
        for (int i = 0; i < loads.length(); i++) {
            JSONObject l = loads.getJSONObject(i);
            if (!l.optString("EntryBy").equals(request.optString("EntryBy").trim())) continue;
            JSONArray bids = bids(store, l.getString("LoadID"));
            JSONObject row = new JSONObject();
            for (String k : new String[] {"LoadID", "Orgncode", "Loading", "DstnCode", "UnLoading", "FTLType", "VehicleType_Id",
                    "VehicleTyres_Id", "VehiclePayLoad_Id", "Vehiclenos", "Weight", "Remarks", "Estimation"}) {
                row.put(k, l.optString(k));
            }
            row.put("Estimation", day(l.optString("Estimation")));
            out.put(row.put("maxbidamt", rate(bids, true)).put("minbidamt", rate(bids, false))
                    .put("noofBid", String.valueOf(bids.length())).put("Loadstatus", l.has("ApprovedBid") ? "Y" : "N"));
        }
        return new JSONObject().put("GetLoadRequestlistResult", out);
    }

    /** {LoadID} -> {GetBiddetailslistResult: [...]}: the bids on the load; Loadstatus "N" while the load awaits approval. */
    static Object loadBids(JSONObject request, Store store) {
        JSONObject load = store.find("loads", "LoadID", request.optString("LoadID"));
        JSONArray out = new JSONArray();
        for (Object o : load == null ? new JSONArray() : bids(store, load.getString("LoadID"))) {
            JSONObject b = (JSONObject) o;
            JSONObject v = vendor(store, b);
            JSONObject payload = store.find("ftlPayloads", "Code", load.optString("VehiclePayLoad_Id"));
            out.put(new JSONObject().put("VendorRefNo", v.optString("RefNo")).put("VendorName", v.optString("Name"))
                    .put("EntryDate", b.optString("EntryDate")).put("EntryBy", b.optString("EntryBy"))
                    .put("MobileNo", v.optString("MobileNo")).put("Rate", b.optString("Rate")).put("Remark", b.optString("Remark"))
                    .put("BidId", b.getString("BidId")).put("Loadstatus", load.has("ApprovedBid") ? "Y" : "N")
                    .put("VehicleHire", hire(b.optString("Rate"), payload))
                    .put("PayLoadDesc", payload == null ? "" : payload.getString("Name")));
        }
        return new JSONObject().put("GetBiddetailslistResult", out);
    }

    /**
     * {BidType: "" every load awaiting approval | "B" those with bids | "P" those with none yet, Location, Tokenno}
     * -> {GetPendingBidApprovalListResult: [...]}.
     */
    static Object pendingLoads(JSONObject request, Store store) {
        String type = request.optString("BidType").trim();
        JSONArray out = new JSONArray();
        JSONArray loads = store.list("loads");
        for (int i = 0; i < loads.length(); i++) {
            JSONObject l = loads.getJSONObject(i);
            JSONArray bids = bids(store, l.getString("LoadID"));
            if (l.has("ApprovedBid") || ("B".equals(type) && bids.length() == 0) || ("P".equals(type) && bids.length() > 0)) continue;
            JSONObject from = store.find("branches", "Code", l.optString("Orgncode"));
            JSONObject to = store.find("branches", "Code", l.optString("DstnCode"));
            JSONObject type2 = store.find("vehicleTypes", "Code", l.optString("VehicleType_Id"));
            JSONObject tyres = store.find("vehicleTyres", "Code", l.optString("VehicleTyres_Id"));
            JSONObject payload = store.find("ftlPayloads", "Code", l.optString("VehiclePayLoad_Id"));
            JSONObject by = store.employee(l.optString("EntryBy"));
            out.put(new JSONObject().put("LoadId", l.getString("LoadID")).put("ReferenceNo", "LR/" + l.getString("LoadID"))
                    .put("LoadDate", day(l.optString("Estimation"))).put("NoOfBid", String.valueOf(bids.length()))
                    .put("MaxRate", rate(bids, true)).put("MinRate", rate(bids, false))
                    .put("FromCityName", name(from)).put("FromStateCode", l.optString("Orgncode"))
                    .put("ToCityName", name(to)).put("ToCityCode", l.optString("DstnCode"))
                    .put("VehicleType_Name", name(type2)).put("TyresDesc", name(tyres)).put("PayLoadDesc", name(payload))
                    .put("ProductName", l.optString("Product")).put("Remark", l.optString("Remarks"))
                    .put("EntryDate", day(l.optString("EntryDate"))).put("Name", name(by)).put("Code", l.optString("EntryBy"))
                    .put("VehiclePayLoad", payload == null ? "1" : payload.optString("Tons")));
        }
        return new JSONObject().put("GetPendingBidApprovalListResult", out);
    }

    /**
     * {Code (vendor), Flag, LoadId, Rate, Remark, Return_Rate} -> {Status, Message}: a known vendor's bid on a load that awaits approval,
     * with a rate of 1..20000; a vendor's second bid on a load replaces the first.
     */
    static Object insertBid(JSONObject request, Store store) {
        JSONObject load = store.find("loads", "LoadID", request.optString("LoadId"));
        JSONObject vendor = store.find("vendors", "Code", request.optString("Code"));
        double rate = number(request.optString("Rate"));
        if (load == null) return result("False", "Load not found");
        if (load.has("ApprovedBid")) return result("False", "Load " + load.getString("LoadID") + " is already approved");
        if (vendor == null) return result("False", "Vendor not found");
        if (!(rate > 0 && rate <= 20000)) return result("False", "Invalid Rate");
        JSONObject bid = null;
        for (Object o : bids(store, load.getString("LoadID"))) {
            if (((JSONObject) o).optString("Vendor").equals(vendor.getString("Code"))) bid = (JSONObject) o;
        }
        if (bid == null) {
            bid = new JSONObject().put("BidId", nextId(store.list("bids"), "BidId"))
                    .put("LoadID", load.getString("LoadID")).put("Vendor", vendor.getString("Code"));
            store.list("bids").put(bid);
        }
        bid.put("Rate", request.optString("Rate").trim()).put("Return_Rate", request.optString("Return_Rate").trim())
                .put("Remark", request.optString("Remark").trim()).put("EntryDate", LocalDate.now().format(DAY));
        return result("True", "Bid " + bid.getString("BidId") + " saved successfully");
    }

    /** {LoadId} -> {GetBidListOfLoadResult: [...]}. */
    static Object bidsOfLoad(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        for (Object o : bids(store, request.optString("LoadId").trim())) {
            JSONObject b = (JSONObject) o;
            JSONObject v = vendor(store, b);
            out.put(new JSONObject().put("BidId", b.getString("BidId")).put("EntryDate", b.optString("EntryDate"))
                    .put("LoadId", b.getString("LoadID")).put("MobileNo", v.optString("MobileNo")).put("Rate", b.optString("Rate"))
                    .put("Remark", b.optString("Remark")).put("Return_Rate", b.optString("Return_Rate"))
                    .put("VendorCode_ReferenceNO", v.optString("RefNo")).put("VendorName", v.optString("Name")));
        }
        return new JSONObject().put("GetBidListOfLoadResult", out);
    }

    /**
     * Two callers: the placement screen {EntryBy, BidId, Remark, loadid, CustomerCode, Paybasis, itemcode, Freight, ...} and the bid
     * approval {App_By, BidId, LoadId, VehicleNo, DriverName, DriverMobileNo, ...}. The bid must be on the load, the load not yet
     * approved; the placement approval needs a known customer and pay basis. -> {Status, Message}; the approval is stored on the load.
     */
    static Object approveBid(JSONObject request, Store store) {
        boolean placement = request.has("loadid");
        JSONObject load = store.find("loads", "LoadID", request.optString(placement ? "loadid" : "LoadId"));
        JSONObject bid = store.find("bids", "BidId", request.optString("BidId"));
        if (load == null || bid == null || !bid.getString("LoadID").equals(load.getString("LoadID"))) {
            return result("False", "Bid not found for this load");
        }
        if (load.has("ApprovedBid")) return result("False", "Load " + load.getString("LoadID") + " is already approved");
        if (placement && store.find("billingCustomers", "Customercode", request.optString("CustomerCode")) == null) {
            return result("False", "Invalid Customer");
        }
        if (placement && store.find("payBases", "Code", request.optString("Paybasis")) == null) return result("False", "Invalid PayBasis");
        if (!placement && !request.optString("DriverMobileNo").matches("[0-9]{10}")) return result("False", "Invalid Driver Mobile No");
        load.put("ApprovedBid", bid.getString("BidId")).put("Approval", request);
        return result("True", "Bid " + bid.getString("BidId") + " approved for load " + load.getString("LoadID"));
    }

    /**
     * {BranchCode} -> {GetLoadEstimationlistResult: [{LoadID, BranchCode, CustomerCode, Estimation, Paybasis, UnLoading}]}: the branch's
     * loads whose bid was approved on the placement screen (which names the customer and pay basis).
     */
    static Object loadEstimations(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray loads = store.list("loads");
        for (int i = 0; i < loads.length(); i++) {
            JSONObject l = loads.getJSONObject(i);
            JSONObject approval = l.optJSONObject("Approval");
            if (approval == null || !approval.has("loadid") || !l.optString("Orgncode").equalsIgnoreCase(request.optString("BranchCode").trim())) {
                continue;
            }
            out.put(new JSONObject().put("LoadID", l.getString("LoadID")).put("BranchCode", l.optString("Orgncode"))
                    .put("CustomerCode", approval.optString("CustomerCode")).put("Estimation", day(l.optString("Estimation")))
                    .put("Paybasis", approval.optString("Paybasis")).put("UnLoading", l.optString("UnLoading")));
        }
        return new JSONObject().put("GetLoadEstimationlistResult", out);
    }

    // ---------------------------------------------------------------- customer vehicle placement

    /**
     * {CustomerCode, DocketDate, Paybasis, ServiceMode, BranchCode, DstnCode, FTLType, Vehiclenos, Remarks, EntryBy} -> {Status, Message}:
     * the check needs a known customer, destination and FTL type, and 1..20 vehicles; the entry also stores the request.
     */
    static Object placementCheck(JSONObject request, Store store, boolean save) {
        String error = null;
        if (store.find("billingCustomers", "Customercode", request.optString("CustomerCode")) == null) error = "Invalid Customer";
        else if (store.find("branches", "Code", request.optString("DstnCode")) == null) error = "Invalid Destination";
        else if (store.find("ftlTypes", "Code", request.optString("FTLType")) == null) error = "Invalid FTL Type";
        else if (!request.optString("Vehiclenos").trim().matches("[1-9]|1[0-9]|20")) error = "No. of Vehicle must be 1 to 20";
        if (error != null) return result("False", error);
        if (!save) return result("True", "Valid");
        JSONArray requests = store.list("placementRequests");
        String id = "CPR" + (101 + requests.length());
        requests.put(new JSONObject(request.toString()).put("RequestNo", id));
        return result("True", "Placement Request " + id + " saved successfully");
    }

    // ---------------------------------------------------------------- trip tracking

    /** {thcno} -> {objpopup: [{thcno, Depdate, Expdate, Depdays, ExpDays}]} from the trip (finance.json trips). */
    static Object tripSheet(JSONObject request, Store store) {
        JSONObject t = store.find("trips", "thcno", request.optString("thcno"));
        JSONArray out = new JSONArray();
        if (t != null) {
            LocalDate dep = Store.date(t.getString("Placed"));
            LocalDate exp = dep.plusDays(t.optInt("TransitDays"));
            out.put(new JSONObject().put("thcno", t.getString("thcno")).put("Depdate", dep.format(DAY)).put("Expdate", exp.format(DAY))
                    .put("Depdays", String.valueOf(LocalDate.now().toEpochDay() - dep.toEpochDay()))
                    .put("ExpDays", String.valueOf(exp.toEpochDay() - LocalDate.now().toEpochDay())));
        }
        return new JSONObject().put("objpopup", out);
    }

    /** {thcno} -> {objpopup: [{days, DiplomateLocation, Reason, Entrydate}]}: the tracking entries of the trip. */
    static Object tripEntries(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray entries = store.list("tripEntries");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            if (!e.optString("thcno").equalsIgnoreCase(request.optString("thcno").trim())) continue;
            out.put(new JSONObject().put("days", e.optString("days")).put("DiplomateLocation", e.optString("DiplomateLocation"))
                    .put("Reason", e.optString("Reason")).put("Entrydate", at(e).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))));
        }
        return new JSONObject().put("objpopup", out);
    }

    /**
     * {ArrivalDate, DiplomateLocation, Entryby, Entrydate (the contact time "H:m AM|PM", today), Vehstatus A|O, days, thcno, Reason}
     * -> {Status}: 5000 when stored; 5001 when the trip is unknown or the contact time is not later than the trip's last entry.
     */
    static Object saveTripEntry(JSONObject request, Store store) {
        JSONObject trip = store.find("trips", "thcno", request.optString("thcno"));
        LocalDateTime at = contactTime(request.optString("Entrydate"));
        LocalDateTime last = null;
        JSONArray entries = store.list("tripEntries");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            if (e.optString("thcno").equalsIgnoreCase(request.optString("thcno").trim())) {
                last = at(e);
            }
        }
        if (trip == null || at == null || (last != null && !at.isAfter(last))) return new JSONObject().put("Status", "5001");
        entries.put(new JSONObject().put("thcno", trip.getString("thcno")).put("days", request.optString("days"))
                .put("DiplomateLocation", request.optString("DiplomateLocation")).put("Reason", request.optString("Reason"))
                .put("Day", at.toLocalDate().toString()).put("Time", at.toLocalTime().toString())
                .put("Vehstatus", request.optString("Vehstatus")).put("ArrivalDate", request.optString("ArrivalDate"))
                .put("Entryby", request.optString("Entryby")));
        if ("A".equals(request.optString("Vehstatus"))) trip.put("Arrived", true);
        return new JSONObject().put("Status", "5000");
    }

    /** When a stored entry was made: its Day (a data-file date) at its Time (HH:mm). */
    private static LocalDateTime at(JSONObject entry) {
        return Store.date(entry.getString("Day")).atTime(LocalTime.parse(entry.getString("Time")));
    }

    private static LocalDateTime contactTime(String text) {
        try {
            String[] hm = text.trim().split("[: ]");
            return LocalDate.now().atTime(LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- track & trace, exception dockets

    /** {Flag: D booking (every event) | V delivery (the delivery events), Trackid} -> the docket with its RunningTrack; {} if unknown. */
    static Object trackDocket(JSONObject request, Store store) {
        JSONObject d = store.find("dockets", "DocketNo", request.optString("Trackid"));
        if (d == null) return new JSONObject();
        JSONObject out = new JSONObject();
        for (String k : new String[] {"Cnorcode", "Cneecode", "Reference_id", "Pickupdate", "Destination", "Deliverydate", "Signatory",
                "Currlocation", "Driverno"}) {
            out.put(k, d.optString(k));
        }
        JSONArray track = new JSONArray();
        JSONArray events = d.getJSONArray("Events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            if ("V".equals(request.optString("Flag")) && !e.optBoolean("Delivery")) continue;
            track.put(new JSONObject().put("Date", e.getString("Date")).put("Time", e.getString("Time"))
                    .put("Location", e.getString("Location")).put("Status", e.getString("Status")));
        }
        return out.put("RunningTrack", track);
    }

    /** {_Empcd, _Flag, _Token} -> {MyCustomer_Array: [{_CustomerName, _CustomerCode}]}: the customers the employee looks after. */
    static Object myCustomers(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray customers = store.list("billingCustomers");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject c = customers.getJSONObject(i);
            if (c.optString("Empcd").equals(request.optString("_Empcd").trim())) {
                out.put(new JSONObject().put("_CustomerName", c.getString("CustomerName")).put("_CustomerCode", c.getString("Customercode")));
            }
        }
        return new JSONObject().put("MyCustomer_Array", out);
    }

    /** {customercode} -> {trackinglist: [...]}: the customer's dockets that carry an exception. */
    static Object exceptionDockets(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray dockets = store.list("dockets");
        for (int i = 0; i < dockets.length(); i++) {
            JSONObject d = dockets.getJSONObject(i);
            if (!d.optString("Customer").equalsIgnoreCase(request.optString("customercode").trim()) || !d.has("Exception")) continue;
            out.put(new JSONObject().put("Lrno", d.getString("DocketNo")).put("Docketdate", d.optString("Pickupdate"))
                    .put("Movement", d.optString("Movement")).put("Remarks", d.getString("Exception"))
                    .put("Origin", d.optString("Origin")).put("destination", d.optString("Destination"))
                    .put("vehicleno", d.optString("Vehicleno")).put("dispatchdate", d.optString("Dispatchdate")));
        }
        return new JSONObject().put("trackinglist", out);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONArray map(JSONArray records, String nameKey, String from, String codeKey, String fromCode) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            out.put(new JSONObject().put(nameKey, r.getString(from)).put(codeKey, r.getString(fromCode)));
        }
        return out;
    }

    private static JSONArray bids(Store store, String loadId) {
        JSONArray out = new JSONArray();
        JSONArray bids = store.list("bids");
        for (int i = 0; i < bids.length(); i++) {
            if (bids.getJSONObject(i).optString("LoadID").equals(loadId)) out.put(bids.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject vendor(Store store, JSONObject bid) {
        JSONObject v = store.find("vendors", "Code", bid.optString("Vendor"));
        return v == null ? new JSONObject() : v;
    }

    /** The highest or lowest rate of the bids, "0" when there are none. */
    private static String rate(JSONArray bids, boolean max) {
        Double best = null;
        for (int i = 0; i < bids.length(); i++) {
            double r = number(bids.getJSONObject(i).optString("Rate"));
            if (best == null || (max ? r > best : r < best)) best = r;
        }
        return best == null ? "0" : String.valueOf(best.intValue());
    }

    /** Rate per ton times the payload's tons. */
    private static String hire(String rate, JSONObject payload) {
        return String.valueOf((int) (number(rate) * (payload == null ? 1 : number(payload.optString("Tons")))));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** One more than the highest numeric id of the records. */
    private static String nextId(JSONArray records, String key) {
        long max = 0;
        for (int i = 0; i < records.length(); i++) max = Math.max(max, Long.parseLong(records.getJSONObject(i).getString(key)));
        return String.valueOf(max + 1);
    }

    /** A stored date: "today", "today+N" ... become dd/MM/yyyy, other text stays. */
    private static String day(String s) {
        return s.startsWith("today") ? Store.date(s).format(DAY) : s;
    }

    private static String name(JSONObject r) {
        return r == null ? "" : r.optString("Name");
    }

    private static JSONObject result(String status, String message) {
        return new JSONObject().put("Status", status).put("Message", message);
    }
}
