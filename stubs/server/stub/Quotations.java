// Web service stand-in (stubs/server): the quotation endpoints (drop-downs, customer details, vehicle payloads,
// sending, the list, the printed quotation as a PDF), written from what the app's screens send and read;
// records in stubs/data/office.json. Registered by Office.
package stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Quotations {
    private Quotations() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("QuotationService", Quotations::dropDown);
        endpoints.put("QuotationDetails", Quotations::details);
        endpoints.put("GetVehiclePayLoadTypeNew", Quotations::payloads);
        endpoints.put("SalesQuotationInsert", Quotations::insert);
        endpoints.put("SalesQuotationShow", Quotations::list);
        endpoints.put("PrintQuotation", Quotations::print);
    }

    /**
     * {ReqID, Empcd, CustomerType | Prefix} -> Drp_array [{Drp_text, Drp_code}]: 1 the customers of the type (LD the
     * employee's leads, CU every customer, IN the customers linked to the employee), 3 the cities of the state
     * code in Prefix, 4 the locations ("NAME : CODE"), 5 the diplomat locations.
     */
    static Object dropDown(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        String req = request.optString("ReqID");
        if (req.equals("1")) {
            for (JSONObject c : customers(store, request.optString("CustomerType"), request.optString("Empcd"))) {
                out.put(drp(c.getString("Name"), c.getString("Code")));
            }
        } else if (req.equals("3") || req.equals("4") || req.equals("5")) {
            JSONArray records = store.list(req.equals("3") ? "quotationCities"
                    : req.equals("4") ? "quotationLocations" : "quotationDiplomats");
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                if (req.equals("3") && !r.optString("State").equalsIgnoreCase(request.optString("Prefix"))) continue;
                String name = r.getString("Name") + (req.equals("4") ? " : " + r.getString("Code") : "");
                out.put(drp(name, r.getString("Code")));
            }
        }
        return new JSONObject().put("Drp_array", out);
    }

    /**
     * {ReqID:2, CustomerType, Customercode, Empcd} -> {Add1, Add2, ContarctPerson, Department, Designation, Email,
     * Fax, Mobile, Phone, ReqID, Servicename, Website, Zipcode} of that customer (or lead); {ReqID, Message} when
     * the type has no such customer.
     */
    static Object details(JSONObject request, Store store) {
        JSONObject c = customer(store, request.optString("CustomerType"), request.optString("Empcd"),
                request.optString("Customercode"));
        if (c == null) return new JSONObject().put("ReqID", request.optString("ReqID")).put("Message", "Customer not found");
        JSONObject out = new JSONObject().put("ReqID", request.optString("ReqID")).put("Servicename", "Quotation")
                .put("ContarctPerson", c.optString("ContactPerson"));
        for (String key : new String[] {"Add1", "Add2", "Department", "Designation", "Email", "Fax", "Mobile", "Phone",
                "Website", "Zipcode"}) {
            out.put(key, c.optString(key));
        }
        return out;
    }

    /** {Token} -> bare array [{VehicleFullName, vehiclepayload_id}]. */
    static Object payloads(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        JSONArray all = store.list("vehiclePayloads");
        for (int i = 0; i < all.length(); i++) {
            out.put(new JSONObject().put("VehicleFullName", all.getJSONObject(i).getString("Name"))
                    .put("vehiclepayload_id", all.getJSONObject(i).getString("Id")));
        }
        return out;
    }

    /**
     * The quotation of the one-screen form {Empcd, Add1, Charge, City, Contactperson, CustomerName, CustomerType,
     * Customercode, Designation, Remarks, Email, Mobileno, Overdue, Qfrom, Qto, State, Zipcode, RefQuotationNo,
     * QuotationNo, Ratetype [{Diplomat, From, Rate, Size, Ratetype, ServiceType, To, Vehtype, Vehiclepayload_id}]}
     * or of the three-step form (the same with Add2, Phoneno, BillCrdays, Source, ..., rows without Size and
     * payload) -> {Status, Message}. It is stored with a new QuotationNo when the employee and the customer (of
     * the type) are known, contact, mobile and email are given, the validity dates are read and in order, and
     * there is at least one rate row whose From and To are known locations, with a known diplomat location when
     * To is the diplomat location (ZZZ), and a rate above 0. The one-screen form's service answers True / False,
     * the three-step form's older service 5000 / 5001.
     */
    static Object insert(JSONObject request, Store store) {
        boolean older = request.has("Source");
        String problem = problem(request, store);
        if (problem != null) return status(older ? "5001" : "False", problem);
        JSONArray all = store.list("quotations");
        String no = "QTN" + (1001 + all.length());
        JSONObject q = new JSONObject().put("QuotationNo", no).put("Empcd", request.getString("Empcd"))
                .put("QuotationDate", LocalDate.now().toString()).put("CustType", request.optString("CustomerType"))
                .put("Customercode", request.optString("Customercode"))
                .put("Customername", request.optString("CustomerName")).put("Address", request.optString("Add1"))
                .put("City", request.optString("City")).put("State", request.optString("State"))
                .put("Zipcode", request.optString("Zipcode")).put("ContactPerson", request.optString("Contactperson"))
                .put("Designation", request.optString("Designation")).put("MobileNo", request.optString("Mobileno"))
                .put("Email", request.optString("Email"))
                .put("ValidFrom", Office.day(request.optString("Qfrom")).toString())
                .put("ValidTill", Office.day(request.optString("Qto")).toString())
                .put("Overdue", request.optString("Overdue")).put("Charge", request.optString("Charge"))
                .put("BillCrDays", request.optString("BillCrdays")).put("Source", request.optString("Source"))
                .put("RefQuotationNo", request.optString("RefQuotationNo")).put("Remarks", request.optString("Remarks"))
                .put("Rates", request.getJSONArray("Ratetype"));
        all.put(q);
        return status(older ? "5000" : "True", "Quotation " + no + " Saved Successfully");
    }

    private static String problem(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        if (store.employee(empcd) == null) return "Invalid Employee Code";
        if (customer(store, request.optString("CustomerType"), empcd, request.optString("Customercode")) == null) {
            return "Customer not found";
        }
        for (String key : new String[] {"Contactperson", "Mobileno", "Email"}) {
            if (request.optString(key).trim().isEmpty()) return key + " is required";
        }
        LocalDate from = Office.day(request.optString("Qfrom"));
        LocalDate to = Office.day(request.optString("Qto"));
        if (from == null || to == null) return "Invalid validity dates";
        if (to.isBefore(from)) return "Valid UpTo is before Valid From";
        JSONArray rows = request.optJSONArray("Ratetype");
        if (rows == null || rows.length() == 0) return "Add at least one rate";
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String where = " in rate row " + (i + 1);
            if (store.find("quotationLocations", "Code", row.optString("From")) == null) return "Invalid From" + where;
            if (store.find("quotationLocations", "Code", row.optString("To")) == null) return "Invalid To" + where;
            if (row.optString("To").equalsIgnoreCase("ZZZ")
                    && store.find("quotationDiplomats", "Code", row.optString("Diplomat")) == null) {
                return "Invalid Diplomat Location" + where;
            }
            if (row.optDouble("Rate", 0) <= 0) return "Invalid Rate" + where;
        }
        return null;
    }

    /**
     * {Empcd, Token} -> bare array of the employee's quotations, newest first, each {Status:"True", Message, Address,
     * Charge, City, ContactPerson, CustType, Customercode, Customername, Designation, Email, Empcd, MobileNo, Overdue,
     * QuotationDate, QuotationNo, RefQuotationNo, State, ValidFrom, ValidTill, Zipcode}; one {Status:"False",
     * Message} row when there is none.
     */
    static Object list(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        JSONArray all = store.list("quotations");
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject q = all.getJSONObject(i);
            if (empcd.isEmpty() || !q.optString("Empcd").equalsIgnoreCase(empcd)) continue;
            JSONObject row = new JSONObject().put("Status", "True").put("Message", "").put("City", cityName(store, q));
            for (String key : new String[] {"Address", "Charge", "ContactPerson", "CustType", "Customercode",
                    "Customername", "Designation", "Email", "Empcd", "MobileNo", "Overdue", "QuotationNo",
                    "RefQuotationNo", "State", "Zipcode"}) {
                row.put(key, q.optString(key));
            }
            for (String key : new String[] {"QuotationDate", "ValidFrom", "ValidTill"}) {
                row.put(key, Store.date(q.getString(key)).format(Office.DAY));
            }
            out.put(row);
        }
        if (out.length() == 0) out.put(status("False", "No Quotation Found"));
        return out;
    }

    /**
     * {QuotationNo, Tokenno} -> {Status, Msg, ReportBase64String}: the stored quotation printed as a PDF (base64);
     * Status False when there is no such quotation.
     */
    static Object print(JSONObject request, Store store) {
        JSONObject q = store.find("quotations", "QuotationNo", request.optString("QuotationNo"));
        if (q == null) {
            return new JSONObject().put("Status", "False").put("Msg", "Quotation not found").put("ReportBase64String", "");
        }
        List<String> lines = new ArrayList<>();
        lines.add("QUOTATION " + q.getString("QuotationNo"));
        lines.add("Date: " + Store.date(q.getString("QuotationDate")).format(Office.DAY));
        lines.add("");
        lines.add("To: " + q.optString("Customername") + " (" + q.optString("Customercode") + ")");
        lines.add(q.optString("Address") + ", " + cityName(store, q) + " " + q.optString("State") + " "
                + q.optString("Zipcode"));
        lines.add("Kind attn: " + q.optString("ContactPerson") + " " + q.optString("Designation") + ", "
                + q.optString("MobileNo") + ", " + q.optString("Email"));
        lines.add("");
        lines.add("Valid from " + Store.date(q.getString("ValidFrom")).format(Office.DAY) + " to "
                + Store.date(q.getString("ValidTill")).format(Office.DAY));
        lines.add("Payment within " + q.optString("Overdue") + " days; statistical charges " + q.optString("Charge"));
        lines.add("");
        lines.add("Service / Rate type / From / To / Vehicle / Rate");
        JSONArray rates = q.getJSONArray("Rates");
        for (int i = 0; i < rates.length(); i++) {
            JSONObject r = rates.getJSONObject(i);
            JSONObject payload = store.find("vehiclePayloads", "Id", r.optString("Vehiclepayload_id"));
            String vehicle = payload != null ? payload.getString("Name") : r.optString("Vehtype");
            String to = r.optString("To") + (r.optString("Diplomat").isEmpty() ? "" : " (" + r.optString("Diplomat") + ")");
            lines.add((i + 1) + ". " + r.optString("ServiceType") + " / " + r.optString("Ratetype") + " / "
                    + r.optString("From") + " / " + to + " / " + vehicle + " " + r.optString("Size") + " / "
                    + r.optString("Rate"));
        }
        if (!q.optString("Remarks").isEmpty()) lines.add("Remarks: " + q.optString("Remarks"));
        return new JSONObject().put("Status", "True").put("Msg", "")
                .put("ReportBase64String", Base64.getEncoder().encodeToString(pdf(lines)));
    }

    /** A PDF of the lines in Helvetica 10 pt, 50 lines to an A4 page. */
    static byte[] pdf(List<String> lines) {
        int pages = Math.max(1, (lines.size() + 49) / 50);
        List<String> objects = new ArrayList<>(); // object n is objects.get(n - 1)
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 50 800 Td\n");
            for (String line : lines.subList(p * 50, Math.min(lines.size(), p * 50 + 50))) {
                text.append('(').append(escape(line)).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start
                + "\n%%EOF\n");
        return out.toByteArray();
    }

    /** PDF string text: ASCII only, with \, ( and ) escaped. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') b.append('\\');
            b.append(c >= 32 && c < 127 ? c : '?');
        }
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    /** The customers of a type as {Code, Name, Add1, ...}: LD the employee's leads, CU all, IN the employee's. */
    private static List<JSONObject> customers(Store store, String type, String empcd) {
        List<JSONObject> out = new ArrayList<>();
        if (type.equalsIgnoreCase("LD")) {
            JSONArray leads = store.list("leads");
            for (int i = 0; i < leads.length(); i++) {
                JSONObject l = leads.getJSONObject(i);
                if (empcd.isEmpty() || !l.optString("Empcd").equalsIgnoreCase(empcd)) continue;
                out.add(new JSONObject().put("Code", l.getString("LeadID")).put("Name", l.optString("CompanyName"))
                        .put("Add1", l.optString("Address1")).put("Add2", l.optString("Address2"))
                        .put("ContactPerson", (l.optString("Firstname") + " " + l.optString("Lastname")).trim())
                        .put("Email", l.optString("EmailId")).put("Mobile", l.optString("MobileNo"))
                        .put("Phone", l.optString("CompPhoneNo")).put("Website", l.optString("Website"))
                        .put("Zipcode", l.optString("Zipcode")));
            }
        } else if (type.equalsIgnoreCase("CU") || type.equalsIgnoreCase("IN")) {
            JSONArray all = store.list("quotationCustomers");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (type.equalsIgnoreCase("IN") && !c.optString("Empcd").equalsIgnoreCase(empcd)) continue;
                out.add(c);
            }
        }
        return out;
    }

    private static JSONObject customer(Store store, String type, String empcd, String code) {
        for (JSONObject c : customers(store, type, empcd)) {
            if (c.getString("Code").equalsIgnoreCase(code.trim())) return c;
        }
        return null;
    }

    private static String cityName(Store store, JSONObject q) {
        JSONObject city = store.find("quotationCities", "Code", q.optString("City"));
        return city == null ? q.optString("City") : city.getString("Name");
    }

    private static JSONObject drp(String text, String code) {
        return new JSONObject().put("Drp_text", text).put("Drp_code", code);
    }

    private static JSONObject status(String status, String message) {
        return new JSONObject().put("Status", status).put("Message", message);
    }
}
