// Web service stand-in (stubs/server): the endpoints of visits, calls, meetings, activity log, suggested visits, visit report, road map, nearby leads, written from what
// the app's screens send and read; records in stubs/data/visits.json.
package stub;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Visits {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter APP_DAY = DateTimeFormatter.ofPattern("d/M/uuuu");
    private static final DateTimeFormatter CODE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final Pattern CLOCK = Pattern.compile("(\\d{1,2}):(\\d{1,2})\\s*([AaPp][Mm])?");
    /** The working day; the time window of a date runs from the end of its last entry to the day's end. */
    private static final LocalTime DAY_START = LocalTime.of(9, 30), DAY_END = LocalTime.of(18, 30);
    /** Entries may be made for today and the two days before it. */
    private static final int OPEN_DAYS = 3;
    /** A customer or lead is suggested when its next visit is due or it had no visit or call for this long. */
    private static final int SUGGEST_AFTER_DAYS = 30;
    /** Nearby leads: the leads with a pin within this many km of the posted position. */
    private static final double NEARBY_KM = 10;
    private static final Map<String, String> RELATED = new LinkedHashMap<>();

    static {
        RELATED.put("01", "Lead");
        RELATED.put("07", "Customer");
        RELATED.put("08", "Suggested Visit");
    }

    private Visits() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("MyVisitEntryDrp", Visits::visitDropDown);
        endpoints.put("MyMeetingDrp", Visits::meetingDropDown);
        endpoints.put("VisitPurpose", Visits::purposes);
        endpoints.put("ShowMYvisitTime", Visits::timeWindow);
        endpoints.put("ShowMYMeetingTime", Visits::timeWindow);
        endpoints.put("MYvisitEntry_Insert", Visits::insertVisit);
        endpoints.put("GetEmployeeVisitDetails", Visits::dayVisits);
        endpoints.put("Telecall_Insert", Visits::insertCall);
        endpoints.put("GetVisitList", Visits::visitList);
        endpoints.put("MYMeetingVisit_Insert", Visits::insertMeeting);
        endpoints.put("GetVisitDetails", Visits::report);
        endpoints.put("GetSuggestedVisits", Visits::suggested);
        endpoints.put("MYactivity", Visits::insertActivity);
        endpoints.put("MyActivityTime", Visits::activities);
        endpoints.put("RoapMap", Visits::roadMap);
        endpoints.put("Nearbylead", Visits::nearbyLeads);
    }

    // ---------------------------------------------------------------- drop-downs

    /**
     * {Empcd, ID} -> VisitDrp_array [{Drp_text, Drp_code}]: 10 the open dates (dd/MM/yyyy, code yyyyMMdd), 09 the
     * colleagues, and by related-to code 01 the employee's leads, 07 the employee's customers (billingCustomers of
     * the customers' records), 08 today's suggested visits.
     */
    static Object visitDropDown(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        switch (request.optString("ID")) {
            case "10": return drops(dates());
            case "09": return drops(colleagues(store, empcd));
            default: return drops(related(store, empcd, request.optString("ID")));
        }
    }

    /** The names (to codes) a visit or call may be about, by related-to code: 01 leads, 07 customers, 08 suggested. */
    private static Map<String, String> related(Store store, String empcd, String code) {
        Map<String, String> out = new LinkedHashMap<>();
        if (code.equals("01")) return leads(store, empcd);
        if (code.equals("07")) return customers(store, empcd);
        if (code.equals("08")) {
            for (JSONObject s : suggestions(store, empcd, "")) out.put(s.getString("CustomerName"), s.getString("CustomerCode"));
        }
        return out;
    }

    /** {Empcd, ID} -> VisitDrp_array: 10 the open dates, and by meeting option 01 employees, 02 leads, 03 customers. */
    static Object meetingDropDown(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        switch (request.optString("ID")) {
            case "10": return drops(dates());
            default: return drops(meetingNames(store, empcd, request.optString("ID")));
        }
    }

    private static Map<String, String> meetingNames(Store store, String empcd, String option) {
        switch (option) {
            case "01": return colleagues(store, empcd);
            case "02": return leads(store, empcd);
            case "03": return customers(store, empcd);
            default: return new LinkedHashMap<>();
        }
    }

    private static Map<String, String> dates() {
        Map<String, String> out = new LinkedHashMap<>();
        for (int d = 0; d < OPEN_DAYS; d++) {
            LocalDate day = LocalDate.now().minusDays(d);
            out.put(day.format(DAY), day.format(CODE));
        }
        return out;
    }

    private static Map<String, String> colleagues(Store store, String empcd) {
        Map<String, String> out = new LinkedHashMap<>();
        JSONArray employees = store.list("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject e = employees.getJSONObject(i);
            if (!e.getString("Empcd").equalsIgnoreCase(empcd)) out.put(e.optString("Name"), e.getString("Empcd"));
        }
        return out;
    }

    private static Map<String, String> leads(Store store, String empcd) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JSONObject l : of(store.list("leads"), empcd)) out.put(l.optString("CompanyName"), l.getString("LeadID"));
        return out;
    }

    private static Map<String, String> customers(Store store, String empcd) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JSONObject a : of(store.list("billingCustomers"), empcd)) out.put(a.getString("CustomerName"), a.getString("Customercode"));
        return out;
    }

    private static JSONObject drops(Map<String, String> items) {
        JSONArray out = new JSONArray();
        items.forEach((text, code) -> out.put(new JSONObject().put("Drp_text", text).put("Drp_code", code)));
        return new JSONObject().put("VisitDrp_array", out);
    }

    /**
     * {Tokenno, Statususedfor, RelatedTo, ParentID} -> bare array [{statusdesc, statuscode}]: one level of the
     * purpose -> outcome -> status chain of the visit (VisitPurpose) or the call (TeleCallPurpose). An empty
     * Statususedfor asks for the level after the outcome (the call register's further actions).
     */
    static Object purposes(JSONObject request, Store store) {
        String usedFor = request.optString("Statususedfor");
        if (usedFor.isEmpty()) usedFor = "Status";
        JSONArray out = new JSONArray();
        for (JSONObject s : chain(store, request.optString("RelatedTo"), usedFor, request.optString("ParentID"))) {
            out.put(new JSONObject().put("statusdesc", s.getString("Desc")).put("statuscode", s.getString("Code")));
        }
        return out;
    }

    private static List<JSONObject> chain(Store store, String relatedTo, String usedFor, String parent) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = store.list("visitChain");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("RelatedTo").equalsIgnoreCase(relatedTo) && s.getString("UsedFor").equalsIgnoreCase(usedFor)
                    && s.getString("ParentID").equals(parent)) out.add(s);
        }
        return out;
    }

    /** The description of a code at one level of a chain under its parent; "" when it is not there. */
    private static String desc(Store store, String relatedTo, String usedFor, String parent, String code) {
        for (JSONObject s : chain(store, relatedTo, usedFor, parent)) if (s.getString("Code").equals(code)) return s.getString("Desc");
        return "";
    }

    // ---------------------------------------------------------------- visits and calls

    /**
     * {Date, Empcd, activityId} -> {starttime, end_time, Day_pending_hr}: the free part of the working day, from the
     * end of the day's last visit, meeting or activity (or the day's start) to the day's end, and its hours (H:mm).
     */
    static Object timeWindow(JSONObject request, Store store) {
        LocalDate day = day(request.optString("Date"));
        LocalTime start = DAY_START;
        if (day != null) {
            for (String kind : new String[] {"visits", "meetings", "activities"}) {
                for (JSONObject e : of(store.list(kind), request.optString("Empcd"))) {
                    LocalTime end = time(e.optString("EndTime"));
                    if (day.equals(day(e.optString("Date"))) && end != null && end.isAfter(start)) start = end;
                }
            }
        }
        if (start.isAfter(DAY_END)) start = DAY_END;
        long minutes = ChronoUnit.MINUTES.between(start, DAY_END);
        return new JSONObject().put("starttime", start.format(TIME)).put("end_time", DAY_END.format(TIME))
                .put("Day_pending_hr", String.format("%d:%02d", minutes / 60, minutes % 60));
    }

    /**
     * The visit forms' post {Empcd, Date, startTime, endTime, customerCode, customerName, visitRelated,
     * ColleaguesCode, visitPurpose, visitOutCome, visitNextDate, visitRemarks, Status, activityId, CommunicationType,
     * LocationAddress, Latitude, Longitude, DistanceFromOffice, PremisesImage} -> {Message}: the date must be open,
     * the end after the start, the customer one of the related-to list and purpose, outcome and status a chain;
     * else the visit is stored.
     */
    static Object insertVisit(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        if (store.employee(empcd) == null) return message("Invalid Employee Code");
        LocalDate day = day(request.optString("Date"));
        if (day == null || !dates().containsKey(day.format(DAY))) return message("Date is not open for entry");
        LocalTime start = time(request.optString("startTime")), end = time(request.optString("endTime"));
        if (start == null || end == null || !end.isAfter(start)) return message("End time must be after start time");
        String related = request.optString("visitRelated");
        String customer = request.optString("customerCode");
        if (!related(store, empcd, related).containsValue(customer)) return message("Customer / Lead not found");
        String purpose = request.optString("visitPurpose"), outcome = request.optString("visitOutCome");
        String status = request.optString("Status");
        if (desc(store, "VisitPurpose", "Purpose", "01", purpose).isEmpty()
                || desc(store, "VisitPurpose", "OutCome", purpose, outcome).isEmpty()
                || desc(store, "VisitPurpose", "Status", outcome, status).isEmpty()) {
            return message("Invalid Purpose / Outcome / Status");
        }
        JSONObject visit = entry(store, "Visit", empcd, day, customer, request.optString("customerName"), related)
                .put("StartTime", start.format(TIME)).put("EndTime", end.format(TIME))
                .put("Purpose", purpose).put("Outcome", outcome).put("Status", status)
                .put("NextDate", request.optString("visitNextDate")).put("Remarks", request.optString("visitRemarks"));
        for (String key : new String[] {"ColleaguesCode", "CommunicationType", "LocationAddress", "Latitude",
                "Longitude", "DistanceFromOffice"}) {
            visit.put(key, request.opt(key) == null ? "" : request.get(key));
        }
        try {
            visit.put("PremisesImageSize", Base64.getMimeDecoder().decode(request.optString("PremisesImage")).length);
        } catch (IllegalArgumentException e) {
            visit.put("PremisesImageSize", 0);
        }
        return message("Visit Entry Sucessfully Done");
    }

    /** {Calldate, UserID, CustomerCode, ..., FurtherAction} -> {Message}: INSERTED once the call is stored. */
    static Object insertCall(JSONObject request, Store store) {
        String empcd = request.optString("UserID");
        if (store.employee(empcd) == null) return message("Invalid Employee Code");
        LocalDate day = day(request.optString("Calldate"));
        if (day == null || !dates().containsKey(day.format(DAY))) return message("Date is not open for entry");
        String customer = request.optString("CustomerCode");
        String related = null;
        for (String code : RELATED.keySet()) {
            if (related == null && related(store, empcd, code).containsValue(customer)) related = code;
        }
        if (related == null) return message("Customer not found, select the name from the list");
        String purpose = request.optString("CallPurpose"), outcome = request.optString("CallOutCome");
        if (desc(store, "TeleCallPurpose", "OutCome", purpose, outcome).isEmpty()
                || desc(store, "TeleCallPurpose", "Status", outcome, request.optString("FurtherAction")).isEmpty()) {
            return message("Invalid Purpose / Outcome / Further Action");
        }
        entry(store, "Call", empcd, day, customer, request.optString("CustomerName"), related)
                .put("StartTime", "").put("EndTime", "").put("TakenTime", request.optString("TakenTime"))
                .put("Purpose", purpose).put("Outcome", outcome).put("Status", request.optString("FurtherAction"))
                .put("NextDate", request.optString("NextCallDate")).put("Remarks", request.optString("CallRemarks"));
        return message("INSERTED");
    }

    private static JSONObject entry(Store store, String kind, String empcd, LocalDate day, String code, String name,
                                    String related) {
        JSONArray visits = store.list("visits");
        JSONObject e = new JSONObject().put("VisitId", "VS" + (5001 + visits.length())).put("Kind", kind)
                .put("Empcd", empcd).put("Date", day.toString()).put("CustomerCode", code).put("CustomerName", name)
                .put("RelatedTo", related);
        visits.put(e);
        return e;
    }

    /**
     * {Empcd, Branch} -> bare array [{CustomerName, EndTime, StartTime, LastVisitDate, NextVisitDate, TotalVisit,
     * VisitId, VisitRemarks}]: one row a customer the employee visited or called, from the latest entry, with the
     * number of entries; latest first.
     */
    static Object visitList(JSONObject request, Store store) {
        Map<String, List<JSONObject>> byCustomer = new LinkedHashMap<>();
        for (JSONObject e : byDate(of(store.list("visits"), request.optString("Empcd")))) {
            byCustomer.computeIfAbsent(e.getString("CustomerCode"), k -> new ArrayList<>()).add(e);
        }
        JSONArray out = new JSONArray();
        for (List<JSONObject> entries : byCustomer.values()) {
            JSONObject last = entries.get(0);
            out.put(new JSONObject().put("CustomerName", last.getString("CustomerName"))
                    .put("StartTime", last.optString("StartTime")).put("EndTime", last.optString("EndTime"))
                    .put("LastVisitDate", day(last.getString("Date")).format(DAY))
                    .put("NextVisitDate", shown(last.optString("NextDate"))).put("TotalVisit", String.valueOf(entries.size()))
                    .put("VisitId", last.getString("VisitId")).put("VisitRemarks", last.optString("Remarks")));
        }
        return out;
    }

    /** {_Token, empcd, entrydate} -> objlist [{Employee, Outcomedesc, Purpose, entrydate, status}]: the day's visits. */
    static Object dayVisits(JSONObject request, Store store) {
        LocalDate day = day(request.optString("entrydate"));
        JSONObject employee = store.employee(request.optString("empcd"));
        JSONArray out = new JSONArray();
        for (JSONObject v : byDate(of(store.list("visits"), request.optString("empcd")))) {
            if (!v.getString("Kind").equals("Visit") || !day(v.getString("Date")).equals(day)) continue;
            out.put(new JSONObject().put("Employee", employee.optString("Name"))
                    .put("Purpose", desc(store, "VisitPurpose", "Purpose", "01", v.getString("Purpose")))
                    .put("Outcomedesc", outcomeDesc(store, v)).put("entrydate", day.format(DAY))
                    .put("status", statusDesc(store, v)));
        }
        return new JSONObject().put("objlist", out);
    }

    /**
     * {_Tokenno, empcd, starttime, endtime} (d/M/yyyy) -> visitlist [{customername, Visitdate, Outcomedesc,
     * statusdesc, Relatedname}]: the employee's visits from the first date to the second, oldest first.
     */
    static Object report(JSONObject request, Store store) {
        LocalDate from = day(request.optString("starttime")), to = day(request.optString("endtime"));
        JSONArray out = new JSONArray();
        List<JSONObject> visits = byDate(of(store.list("visits"), request.optString("empcd")));
        for (int i = visits.size() - 1; i >= 0 && from != null && to != null; i--) {
            JSONObject v = visits.get(i);
            LocalDate day = day(v.getString("Date"));
            if (!v.getString("Kind").equals("Visit") || day.isBefore(from) || day.isAfter(to)) continue;
            out.put(new JSONObject().put("customername", v.getString("CustomerName")).put("Visitdate", day.format(DAY))
                    .put("Outcomedesc", outcomeDesc(store, v)).put("statusdesc", statusDesc(store, v))
                    .put("Relatedname", RELATED.getOrDefault(v.optString("RelatedTo"), "")));
        }
        return new JSONObject().put("visitlist", out);
    }

    private static String outcomeDesc(Store store, JSONObject v) {
        return desc(store, "VisitPurpose", "OutCome", v.getString("Purpose"), v.getString("Outcome"));
    }

    private static String statusDesc(Store store, JSONObject v) {
        return desc(store, "VisitPurpose", "Status", v.getString("Outcome"), v.getString("Status"));
    }

    /**
     * {Empcd, PrefixText} -> SuggestedVisits [{CustomerName, NextVisitDate, LastVisitDate, CustomerCode, Empcd}]:
     * the employee's customers and leads (names starting with the prefix) whose next visit is due or that had no
     * visit or call for SUGGEST_AFTER_DAYS days.
     */
    static Object suggested(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        for (JSONObject s : suggestions(store, request.optString("Empcd"), request.optString("PrefixText"))) out.put(s);
        return new JSONObject().put("SuggestedVisits", out);
    }

    private static List<JSONObject> suggestions(Store store, String empcd, String prefix) {
        Map<String, String> names = customers(store, empcd);
        names.putAll(leads(store, empcd));
        List<JSONObject> entries = byDate(of(store.list("visits"), empcd));
        List<JSONObject> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, String> c : names.entrySet()) {
            if (!c.getKey().toLowerCase().startsWith(prefix.toLowerCase())) continue;
            JSONObject last = null;
            for (JSONObject e : entries) if (last == null && e.getString("CustomerCode").equals(c.getValue())) last = e;
            LocalDate lastDay = last == null ? null : day(last.getString("Date"));
            LocalDate next = last == null ? null : day(last.optString("NextDate"));
            if (lastDay != null && lastDay.isAfter(today.minusDays(SUGGEST_AFTER_DAYS)) && (next == null || next.isAfter(today))) continue;
            out.add(new JSONObject().put("CustomerName", c.getKey()).put("CustomerCode", c.getValue()).put("Empcd", empcd)
                    .put("LastVisitDate", lastDay == null ? "" : lastDay.format(DAY))
                    .put("NextVisitDate", next == null ? "" : next.format(DAY)));
        }
        return out;
    }

    // ---------------------------------------------------------------- meetings and activities

    /**
     * {Date, Email, Empcd, MobileNo, Name, Option, Purpose, activityId} -> {Status}: 5001 unknown employee, 5002 a
     * date that is not open, 5003 a name that is not in the option's list; else 5000 and the meeting is stored for
     * the date's time window (the times the form shows).
     */
    static Object insertMeeting(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        if (store.employee(empcd) == null) return status("5001").put("Message", "Invalid Employee Code");
        LocalDate day = day(request.optString("Date"));
        if (day == null || !dates().containsKey(day.format(DAY))) return status("5002").put("Message", "Date is not open for entry");
        String name = null;
        for (Map.Entry<String, String> n : meetingNames(store, empcd, request.optString("Option")).entrySet()) {
            if (n.getValue().equals(request.optString("Name"))) name = n.getKey();
        }
        if (name == null) return status("5003").put("Message", "Name not found for the option");
        JSONObject window = (JSONObject) timeWindow(request, store);
        store.list("meetings").put(new JSONObject().put("Empcd", empcd).put("Date", day.toString())
                .put("Option", request.optString("Option")).put("Code", request.optString("Name")).put("Name", name)
                .put("Email", request.optString("Email")).put("MobileNo", request.optString("MobileNo"))
                .put("Purpose", request.optString("Purpose")).put("activityId", request.optString("activityId"))
                .put("StartTime", window.getString("starttime")).put("EndTime", window.getString("end_time")));
        return status("5000").put("Message", "Meeting saved");
    }

    /**
     * {Empcd, Description, StartTime, EndTime, Subject, activityDate} -> {Message}: "5000" once the activity is
     * stored for the date (today when none is sent); else what is wrong.
     */
    static Object insertActivity(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        if (store.employee(empcd) == null) return message("Invalid Employee Code");
        if (request.optString("Subject").isEmpty()) return message("Select Subject");
        LocalTime start = time(request.optString("StartTime")), end = time(request.optString("EndTime"));
        if (start == null || end == null || !end.isAfter(start)) return message("End time must be after start time");
        LocalDate day = request.optString("activityDate").isEmpty() ? LocalDate.now() : day(request.optString("activityDate"));
        if (day == null) return message("Invalid date");
        store.list("activities").put(new JSONObject().put("Empcd", empcd).put("Date", day.toString())
                .put("StartTime", start.format(TIME)).put("EndTime", end.format(TIME))
                .put("Subject", request.optString("Subject")).put("Description", request.optString("Description")));
        return message("5000");
    }

    /**
     * {Empcd, activityDate} -> Showtime [{activityDate, starttime, endtime, activitydesc, showtimedesc}]: the day's
     * activities by start time, showtimedesc their length (H:mm Hrs); one row "NO RECORD FOUND" when there are none.
     */
    static Object activities(JSONObject request, Store store) {
        LocalDate day = day(request.optString("activityDate"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : of(store.list("activities"), request.optString("Empcd"))) {
            if (day != null && day.equals(day(a.getString("Date")))) found.add(a);
        }
        found.sort(Comparator.comparing(a -> a.getString("StartTime")));
        JSONArray out = new JSONArray();
        String date = day == null ? request.optString("activityDate") : day.format(DAY);
        for (JSONObject a : found) {
            long minutes = ChronoUnit.MINUTES.between(time(a.getString("StartTime")), time(a.getString("EndTime")));
            out.put(new JSONObject().put("activityDate", date).put("starttime", a.getString("StartTime"))
                    .put("endtime", a.getString("EndTime")).put("activitydesc", a.getString("Description"))
                    .put("showtimedesc", String.format("%d:%02d Hrs", minutes / 60, minutes % 60)));
        }
        if (found.isEmpty()) {
            out.put(new JSONObject().put("activityDate", date).put("starttime", "").put("endtime", "")
                    .put("activitydesc", "").put("showtimedesc", "NO RECORD FOUND"));
        }
        return new JSONObject().put("Showtime", out);
    }

    // ---------------------------------------------------------------- maps

    /**
     * {Date, Empcd, ImieNo} -> RoadPoint [{latitude, longitude, Datetime, Bearing, Through}]: the employee's tracked
     * points of the date (roadPoints) and the places of the day's visits, by time; Bearing is the heading in
     * degrees to the next point (the last point keeps the heading it came in on).
     */
    static Object roadMap(JSONObject request, Store store) {
        LocalDate day = day(request.optString("Date"));
        List<JSONObject> points = new ArrayList<>();
        for (JSONObject p : of(store.list("roadPoints"), request.optString("Empcd"))) {
            if (day != null && day.equals(day(p.getString("Date")))) {
                points.add(new JSONObject().put("t", p.getString("Time")).put("lat", p.getDouble("Latitude"))
                        .put("lng", p.getDouble("Longitude")).put("Through", p.getString("Place")));
            }
        }
        for (JSONObject v : of(store.list("visits"), request.optString("Empcd"))) {
            double lat = v.optDouble("Latitude", 0), lng = v.optDouble("Longitude", 0);
            if (day != null && day.equals(day(v.getString("Date"))) && lat != 0 && lng != 0) {
                points.add(new JSONObject().put("t", v.getString("StartTime")).put("lat", lat).put("lng", lng)
                        .put("Through", v.getString("CustomerName")));
            }
        }
        points.sort(Comparator.comparing(p -> p.getString("t")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < points.size(); i++) {
            JSONObject p = points.get(i);
            JSONObject a = points.get(i < points.size() - 1 ? i : Math.max(0, i - 1));
            JSONObject b = points.get(i < points.size() - 1 ? i + 1 : i);
            double bearing = bearing(a.getDouble("lat"), a.getDouble("lng"), b.getDouble("lat"), b.getDouble("lng"));
            out.put(new JSONObject().put("latitude", String.valueOf(p.getDouble("lat")))
                    .put("longitude", String.valueOf(p.getDouble("lng")))
                    .put("Datetime", day.format(DAY) + " " + p.getString("t"))
                    .put("Bearing", String.format("%.1f", bearing)).put("Through", p.getString("Through")));
        }
        return new JSONObject().put("RoadPoint", out);
    }

    /**
     * {Empcd, Latitude, Longitude} -> GeoInfo [{Address, City, CustomerName, Customercode, Distance, Latitude,
     * Longitude, State, Zip, Flag, Colorcode}]: every lead with a pin within NEARBY_KM of the position, nearest
     * first; Flag V (visited) when the lead has a visit, else NV.
     */
    static Object nearbyLeads(JSONObject request, Store store) {
        double lat = request.optDouble("Latitude", 0), lng = request.optDouble("Longitude", 0);
        List<JSONObject> near = new ArrayList<>();
        JSONArray leads = store.list("leads");
        for (int i = 0; i < leads.length() && (lat != 0 || lng != 0); i++) {
            JSONObject l = leads.getJSONObject(i);
            if (!l.has("Latitude")) continue;
            double km = km(lat, lng, l.getDouble("Latitude"), l.getDouble("Longitude"));
            if (km <= NEARBY_KM) near.add(new JSONObject().put("lead", l).put("km", km));
        }
        near.sort(Comparator.comparingDouble(n -> n.getDouble("km")));
        JSONArray out = new JSONArray();
        for (JSONObject n : near) {
            JSONObject l = n.getJSONObject("lead");
            boolean visited = Store.find(store.list("visits"), "CustomerCode", l.getString("LeadID")) != null;
            out.put(new JSONObject().put("CustomerName", l.optString("CompanyName")).put("Customercode", l.getString("LeadID"))
                    .put("Address", l.optString("Address1")).put("City", l.optString("City"))
                    .put("State", l.optString("State")).put("Zip", l.optString("Zipcode"))
                    .put("Distance", String.format("%.2f", n.getDouble("km")))
                    .put("Latitude", String.valueOf(l.getDouble("Latitude")))
                    .put("Longitude", String.valueOf(l.getDouble("Longitude")))
                    .put("Flag", visited ? "V" : "NV").put("Colorcode", visited ? "#2E7D32" : "#C62828"));
        }
        return new JSONObject().put("GeoInfo", out);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // ---------------------------------------------------------------- helpers

    /** The records of an employee. */
    private static List<JSONObject> of(JSONArray records, String empcd) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (!empcd.isEmpty() && r.optString("Empcd").equalsIgnoreCase(empcd)) out.add(r);
        }
        return out;
    }

    /** Latest date first; on one date the later-stored first. */
    private static List<JSONObject> byDate(List<JSONObject> entries) {
        List<JSONObject> out = new ArrayList<>(entries);
        java.util.Collections.reverse(out);
        out.sort(Comparator.comparing((JSONObject e) -> day(e.getString("Date"))).reversed());
        return out;
    }

    /** A date as the app writes it (d/M/yyyy, dd-MM-yyyy ...) or as the data file does; null when it is none. */
    private static LocalDate day(String s) {
        s = s == null ? "" : s.trim();
        try {
            return s.matches("\\d{1,2}[/-]\\d{1,2}[/-]\\d{4}") ? LocalDate.parse(s.replace('-', '/'), APP_DAY)
                    : s.isEmpty() ? null : Store.date(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A date of a record as the app shows it (dd/MM/yyyy); "" when there is none. */
    private static String shown(String date) {
        LocalDate d = day(date);
        return d == null ? "" : d.format(DAY);
    }

    /** A time as the app writes it: H:m with the hour of the day, an AM/PM after it (12-hour form also read). */
    private static LocalTime time(String s) {
        Matcher m = CLOCK.matcher(s == null ? "" : s.trim());
        if (!m.matches()) return null;
        int h = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2));
        if (m.group(3) != null && m.group(3).equalsIgnoreCase("PM") && h < 12) h += 12;
        return h < 24 && min < 60 ? LocalTime.of(h, min) : null;
    }

    private static JSONObject message(String message) {
        return new JSONObject().put("Message", message);
    }

    private static JSONObject status(String status) {
        return new JSONObject().put("Status", status);
    }
}
