// Web service stand-in (stubs/server): the endpoints of leads, tenders, company profiles, written from what
// the app's screens send and read; records in stubs/data/leads.json.
package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Leads {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private Leads() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("InmobiCommonDropDown", Leads::dropDown);
        endpoints.put("LeadImage", Leads::leadImage);
        endpoints.put("Lead", Leads::lead);
        endpoints.put("SimpleLead", Leads::simpleLead);
        endpoints.put("GetLeadList", Leads::leadList);
        endpoints.put("GetFrequencyList", Leads::frequencies);
        endpoints.put("GetCustomerForTender", Leads::tenderInfo);
        endpoints.put("CustTenderEntry", Leads::tenderEntry);
        endpoints.put("Utility", Leads::sendProfile);
        endpoints.put("UtilityList", Leads::profiles);
    }

    /**
     * {ReqID} -> Drp_array [{Drp_text, Drp_code}]: CN the colleagues (every employee, "name - code", so the text
     * ends with the code), IND industries, CO commodities, CT cities, ST states (records with Code and Name).
     */
    static Object dropDown(JSONObject request, Store store) {
        String id = request.optString("ReqID");
        JSONArray out = new JSONArray();
        if (id.equalsIgnoreCase("CN")) {
            JSONArray employees = store.list("employees");
            for (int i = 0; i < employees.length(); i++) {
                JSONObject e = employees.getJSONObject(i);
                out.put(drp(e.optString("Name") + " - " + e.getString("Empcd"), e.getString("Empcd")));
            }
        } else {
            String kind = id.equalsIgnoreCase("IND") ? "industries" : id.equalsIgnoreCase("CO") ? "commodities"
                    : id.equalsIgnoreCase("CT") ? "cities" : id.equalsIgnoreCase("ST") ? "states" : null;
            JSONArray records = kind == null ? new JSONArray() : store.list(kind);
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                out.put(drp(r.getString("Name"), r.getString("Code")));
            }
        }
        return new JSONObject().put("Drp_array", out);
    }

    private static JSONObject drp(String text, String code) {
        return new JSONObject().put("Drp_text", text).put("Drp_code", code);
    }

    /**
     * multipart/form-data with the file part "image" -> {Type: "Sucess", ImageName} (the name the lead is then
     * posted with); {Type: "Failure"} when the part is missing or empty.
     */
    static Object leadImage(JSONObject request, Store store) {
        JSONObject image = request.optJSONObject("image");
        if (image == null || image.optInt("Size") == 0) return new JSONObject().put("Type", "Failure");
        JSONArray images = store.list("leadImages");
        String name = "LEAD_" + (images.length() + 1) + ".jpg";
        images.put(new JSONObject().put("ImageName", name).put("Size", image.getInt("Size"))
                .put("Data", image.optString("Data")));
        return new JSONObject().put("Type", "Sucess").put("ImageName", name);
    }

    /**
     * The lead forms' post {Empcd, Companyinfo, ..., Add1, Add2, State, City, CompMail, Currbrcd, ImageName}
     * -> {Message}: the employee must exist, a mobile number must be given and an ImageName must be one that
     * LeadImage gave out; else the lead is stored under a new LeadID.
     */
    static Object lead(JSONObject request, Store store) {
        if (store.employee(request.optString("Empcd")) == null) return message("Invalid Employee Code");
        if (request.optString("Mobno").trim().isEmpty()) return message("Mobile No. is required");
        String image = request.optString("ImageName");
        if (!image.isEmpty() && store.find("leadImages", "ImageName", image) == null) {
            return message("Image " + image + " is not uploaded");
        }
        JSONObject lead = newLead(store, request, request.optString("Companyinfo"), request.optString("Mobno"),
                request.optString("Emailid"), request.optString("Add1"));
        lead.put("EmailID", request.optString("CompMail")).put("Address2", request.optString("Add2"));
        for (String key : new String[] {"Leadsource", "Leadrating", "Industry", "Annualrevenue", "Commodities",
                "Colleagename", "Firstname", "Lastname", "PANNO", "GSTNo", "State", "City", "Zipcode", "CompPhoneNo",
                "Website", "Description", "ImageName"}) {
            lead.put(key, request.optString(key));
        }
        return message("Lead Inserted Succesfully !");
    }

    /**
     * {CompanyName, ContactPersonName, ContactMobile, ContactMailID, Empcd, Latitude, Longitude, LeadAddress,
     * PremisesImage (base64)} -> {Msg, Status}: 5001 unknown employee, 5002 no location, 5003 no or unreadable
     * photo; else 5000 and the lead is stored with its pin.
     */
    static Object simpleLead(JSONObject request, Store store) {
        if (store.employee(request.optString("Empcd")) == null) return msg("5001", "Invalid Employee Code");
        if (request.optDouble("Latitude", 0) == 0 || request.optDouble("Longitude", 0) == 0) {
            return msg("5002", "Location is required");
        }
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(request.optString("PremisesImage"));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length == 0) return msg("5003", "Premises image is required");
        JSONObject lead = newLead(store, request, request.optString("CompanyName"), request.optString("ContactMobile"),
                request.optString("ContactMailID"), request.optString("LeadAddress"));
        lead.put("EmailID", "").put("Address2", "").put("Firstname", request.optString("ContactPersonName"))
                .put("Latitude", request.getDouble("Latitude")).put("Longitude", request.getDouble("Longitude"))
                .put("PremisesImageSize", photo.length);
        return msg("5000", "Lead Saved Successfully");
    }

    private static JSONObject newLead(Store store, JSONObject request, String company, String mobile, String email,
                                      String address) {
        JSONArray leads = store.list("leads");
        JSONObject lead = new JSONObject().put("LeadID", "LD" + (1001 + leads.length()))
                .put("Empcd", request.optString("Empcd")).put("Branch", request.optString("Currbrcd"))
                .put("CompanyName", company).put("Leaddate", LocalDate.now().format(DAY))
                .put("MobileNo", mobile).put("EmailId", email).put("Address1", address);
        leads.put(lead);
        return lead;
    }

    /**
     * {Empcd, Branch} -> bare array [{LeadID, CompanyName, Leaddate, MobileNo, EmailId, EmailID, Address1,
     * Address2}]: the employee's leads (of the branch, when one is given and the lead has one), newest first.
     */
    static Object leadList(JSONObject request, Store store) {
        String branch = request.optString("Branch");
        JSONArray out = new JSONArray();
        for (JSONObject lead : leadsOf(store, request.optString("Empcd"))) {
            String at = lead.optString("Branch");
            if (!branch.isEmpty() && !at.isEmpty() && !at.equalsIgnoreCase(branch)) continue;
            JSONObject row = new JSONObject();
            for (String key : new String[] {"LeadID", "CompanyName", "Leaddate", "MobileNo", "EmailId", "EmailID",
                    "Address1", "Address2"}) {
                row.put(key, lead.optString(key));
            }
            out.put(row);
        }
        return out;
    }

    private static List<JSONObject> leadsOf(Store store, String empcd) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray leads = store.list("leads");
        for (int i = leads.length() - 1; i >= 0; i--) {
            JSONObject lead = leads.getJSONObject(i);
            if (!empcd.isEmpty() && lead.optString("Empcd").equalsIgnoreCase(empcd)) out.add(lead);
        }
        return out;
    }

    /** {Tokenno, Flag} -> bare array [{FDescription, FID}]. */
    static Object frequencies(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray all = store.list("frequencies");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            out.put(new JSONObject().put("FDescription", f.getString("Name")).put("FID", f.getString("Code")));
        }
        return out;
    }

    /**
     * {Tokenno, Empcd, Flag} -> {Customers, Leads, UpcomingList}. Customers: the employee's tender customers, with
     * the frequency and release month of their latest tender; Leads: the employee's leads in the same row shape;
     * UpcomingList: the employee's tenders, the next release month first. Every row carries the keys of both
     * screens that read UpcomingList (the tab's customer keys and the upcoming screen's contact keys).
     */
    static Object tenderInfo(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        List<JSONObject> tenders = new ArrayList<>();
        JSONArray all = store.list("tenders");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("Empcd").equalsIgnoreCase(empcd)) tenders.add(all.getJSONObject(i));
        }
        int month = LocalDate.now().getMonthValue();
        tenders.sort((a, b) -> Integer.compare(Math.floorMod(a.getInt("ReleaseMonth") - month, 12),
                Math.floorMod(b.getInt("ReleaseMonth") - month, 12)));

        JSONArray customers = new JSONArray();
        JSONArray rows = store.list("tenderCustomers");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject c = rows.getJSONObject(i);
            if (!c.optString("Empcd").equalsIgnoreCase(empcd)) continue;
            JSONObject latest = null;
            for (int t = all.length() - 1; t >= 0 && latest == null; t--) {
                if (all.getJSONObject(t).optString("Customercode").equalsIgnoreCase(c.getString("Customercode"))) {
                    latest = all.getJSONObject(t);
                }
            }
            customers.put(customerRow(store, c, latest));
        }
        JSONArray leads = new JSONArray();
        for (JSONObject lead : leadsOf(store, empcd)) {
            leads.put(new JSONObject().put("Customercode", lead.optString("LeadID"))
                    .put("Customername", lead.optString("CompanyName")).put("Email", lead.optString("EmailId"))
                    .put("EntryDate", lead.optString("Leaddate")).put("Frequency", "")
                    .put("GstNo", lead.optString("GSTNo")).put("MobileNo", lead.optString("MobileNo"))
                    .put("PanNo", lead.optString("PANNO")).put("ReleaseMonth", ""));
        }
        JSONArray upcoming = new JSONArray();
        for (JSONObject t : tenders) {
            JSONObject customer = customerOf(store, t.getString("Customercode"));
            upcoming.put(customerRow(store, customer, t).put("CntEmail", t.optString("Email"))
                    .put("CntMobileNo", t.optString("MobileNo")).put("ContactPerson", t.optString("ContactPerson"))
                    .put("Designation", t.optString("Designation")).put("Remark", t.optString("Remark")));
        }
        return new JSONObject().put("Customers", customers).put("Leads", leads).put("UpcomingList", upcoming);
    }

    /** A tender customer, or a lead standing as one (its LeadID as the code), or null. */
    private static JSONObject customerOf(Store store, String code) {
        JSONObject c = store.find("tenderCustomers", "Customercode", code);
        if (c != null) return c;
        JSONObject lead = store.find("leads", "LeadID", code);
        if (lead == null) return null;
        return new JSONObject().put("Customercode", code).put("Customername", lead.optString("CompanyName"))
                .put("Email", lead.optString("EmailId")).put("MobileNo", lead.optString("MobileNo"))
                .put("GstNo", lead.optString("GSTNo")).put("PanNo", lead.optString("PANNO"))
                .put("EntryDate", lead.optString("Leaddate"));
    }

    private static JSONObject customerRow(Store store, JSONObject c, JSONObject tender) {
        String frequency = "";
        String release = "";
        if (tender != null) {
            JSONObject f = store.find("frequencies", "Code", tender.optString("Frequency"));
            frequency = f == null ? "" : f.getString("Name");
            release = java.time.Month.of(tender.getInt("ReleaseMonth")).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        }
        return new JSONObject().put("Customercode", c.optString("Customercode"))
                .put("Customername", c.optString("Customername")).put("Email", c.optString("Email"))
                .put("EntryDate", tender != null ? tender.optString("EntryDate") : c.optString("EntryDate"))
                .put("Frequency", frequency).put("GstNo", c.optString("GstNo"))
                .put("MobileNo", c.optString("MobileNo")).put("PanNo", c.optString("PanNo"))
                .put("ReleaseMonth", release);
    }

    /**
     * {Customercode, TokenNo, Empcd, Email, Frequency, MobileNo, ReleaseMonth, ContactPerson, Designation, Remark}
     * -> {Message, Status}: "False" for an unknown employee, customer (or lead), frequency or a month outside 1-12;
     * else the tender is stored and Status is "True".
     */
    static Object tenderEntry(JSONObject request, Store store) {
        if (store.employee(request.optString("Empcd")) == null) return result(false, "Invalid Employee Code");
        if (customerOf(store, request.optString("Customercode")) == null) return result(false, "Invalid Customer");
        if (store.find("frequencies", "Code", request.optString("Frequency")) == null) {
            return result(false, "Invalid Frequency");
        }
        int month = request.optInt("ReleaseMonth", 0);
        if (month < 1 || month > 12) return result(false, "Invalid Release Month");
        JSONObject tender = new JSONObject().put("EntryDate", LocalDate.now().format(DAY)).put("ReleaseMonth", month);
        for (String key : new String[] {"Customercode", "Empcd", "Email", "Frequency", "MobileNo", "ContactPerson",
                "Designation", "Remark"}) {
            tender.put(key, request.optString(key));
        }
        store.list("tenders").put(tender);
        return result(true, "Tender Saved Successfully");
    }

    /**
     * {EmailId, Empcd, Mobileno, Name, Type: C customer, I internal, B both} -> {Status, Message}: 5001 unknown
     * employee, 5002 no such type, 5003 no name, email or mobile; else 5000 and the profile is stored as sent today.
     */
    static Object sendProfile(JSONObject request, Store store) {
        JSONObject employee = store.employee(request.optString("Empcd"));
        if (employee == null) return status("5001", "Invalid Employee Code");
        String type = request.optString("Type");
        String introduction = type.equals("C") ? "Customer" : type.equals("I") ? "Internal"
                : type.equals("B") ? "Customer and Internal" : null;
        if (introduction == null) return status("5002", "Select what to send");
        if (request.optString("Name").isEmpty() || request.optString("EmailId").isEmpty()
                || request.optString("Mobileno").isEmpty()) {
            return status("5003", "Name, email and mobile no. are required");
        }
        JSONObject branch = store.find("branches", "Code", employee.optString("Branch"));
        String today = LocalDate.now().format(DAY);
        store.list("companyProfiles").put(new JSONObject().put("Empcd", employee.getString("Empcd"))
                .put("Name", request.getString("Name")).put("Mobileno", request.getString("Mobileno"))
                .put("EmailId", request.getString("EmailId")).put("EntryDate", today).put("SendDate", today)
                .put("Introduction", introduction).put("MailSend", "Y")
                .put("Company", branch == null ? "" : branch.optString("Name")));
        return status("5000", "Successfully Submitted");
    }

    /** {Empcd, Tokenno} -> bare array of the profiles the employee sent, newest first. */
    static Object profiles(JSONObject request, Store store) {
        JSONArray all = store.list("companyProfiles");
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject p = all.getJSONObject(i);
            if (!p.optString("Empcd").equalsIgnoreCase(request.optString("Empcd"))) continue;
            JSONObject row = new JSONObject();
            for (String key : new String[] {"Name", "Mobileno", "EmailId", "EntryDate", "SendDate", "Introduction",
                    "MailSend", "Company"}) {
                row.put(key, p.optString(key));
            }
            out.put(row);
        }
        return out;
    }

    private static JSONObject message(String message) {
        return new JSONObject().put("Message", message);
    }

    private static JSONObject msg(String status, String message) {
        return new JSONObject().put("Status", status).put("Msg", message);
    }

    private static JSONObject result(boolean ok, String message) {
        return new JSONObject().put("Status", ok ? "True" : "False").put("Message", message);
    }

    private static JSONObject status(String status, String message) {
        return new JSONObject().put("Status", status).put("Message", message);
    }
}
