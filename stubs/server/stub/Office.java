// Web service stand-in (stubs/server): the endpoints of office jobs, job requests, quotations, written from what
// the app's screens send and read; records in stubs/data/office.json. Quotations are in Quotations.java.
package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Office {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] DAY_FORMATS = {"d/M/yyyy", "d-M-yyyy", "d-MMM-yyyy", "d MMM yyyy", "yyyy-MM-dd"};

    private Office() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("MyOfficeJobDetails", Office::jobList);
        endpoints.put("JobWorkSheet", Office::jobSheet);
        endpoints.put("JobWorksheetDrp", Office::jobSheetDropDown);
        endpoints.put("JobWorksheet_insert", Office::insertJob);
        endpoints.put("MyOfficeJobRequestEntryDetails", Office::requestList);
        endpoints.put("MYactivityDrp", Office::purposes);
        endpoints.put("MyOfficeJobRequestEntry", Office::request);
        Quotations.register(endpoints);
    }

    /**
     * {Empcd, FromDate, ToDate} (dd/MM/yyyy or "" for no bound) -> bare array [{Date, TakenTime, count,
     * Working_Time, Description, Subject, UserID}]: the employee's office jobs in the range, newest first.
     */
    static Object jobList(JSONObject request, Store store) {
        LocalDate from = day(request.optString("FromDate"));
        LocalDate to = day(request.optString("ToDate"));
        JSONArray out = new JSONArray();
        for (JSONObject job : jobsOf(store, request.optString("Empcd"))) {
            LocalDate date = Store.date(job.getString("Date"));
            if ((from != null && date.isBefore(from)) || (to != null && date.isAfter(to))) continue;
            out.put(new JSONObject().put("Date", date.format(DAY)).put("TakenTime", takenTime(job))
                    .put("count", job.optString("Count")).put("Working_Time", workingTime(job))
                    .put("Description", job.optString("Description")).put("Subject", jobName(store, job))
                    .put("UserID", job.getString("Empcd")));
        }
        return out;
    }

    /**
     * {Empcd, Date} -> {Jobs [{JobDesc, JobID}], JobSheet [{JobDate, JobTime, JobCount, CallTime, JobDescription,
     * JobName}]}: the job types, and the employee's job sheet (that day's jobs, or every job when Date is ""),
     * newest first.
     */
    static Object jobSheet(JSONObject request, Store store) {
        JSONArray jobs = new JSONArray();
        JSONArray types = store.list("officeJobTypes");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            jobs.put(new JSONObject().put("JobDesc", t.getString("JobDesc")).put("JobID", t.getString("JobID")));
        }
        LocalDate on = day(request.optString("Date"));
        JSONArray sheet = new JSONArray();
        for (JSONObject job : jobsOf(store, request.optString("Empcd"))) {
            LocalDate date = Store.date(job.getString("Date"));
            if (on != null && !on.equals(date)) continue;
            sheet.put(new JSONObject().put("JobDate", date.format(DAY)).put("JobTime", takenTime(job))
                    .put("JobCount", job.optString("Count")).put("CallTime", workingTime(job))
                    .put("JobDescription", job.optString("Description")).put("JobName", jobName(store, job)));
        }
        return new JSONObject().put("Jobs", jobs).put("JobSheet", sheet);
    }

    /** {Empcd, Flag} -> jobsheet_Drp_array [{Drp_text, Drp_code}]: R the reports, B the branches. */
    static Object jobSheetDropDown(JSONObject request, Store store) {
        String flag = request.optString("Flag");
        JSONArray records = store.list(flag.equalsIgnoreCase("R") ? "officeReports"
                : flag.equalsIgnoreCase("B") ? "branches" : "none");
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            out.put(new JSONObject().put("Drp_text", r.getString("Name")).put("Drp_code", r.getString("Code")));
        }
        return new JSONObject().put("jobsheet_Drp_array", out);
    }

    /**
     * {Empcd, Date, Description, Jobid, Reportid, Start_Time, End_Time, branch, brcd, count, personname} ->
     * {Message}: the job is stored when the employee, date and job are known, the end is 2 minutes to 2 hours after
     * the start, the count is at least 1 and there is a description; an Automail job needs a known report and
     * branch, a Discussion or Tele Calling job the person's name.
     */
    static Object insertJob(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        if (store.employee(empcd) == null) return message("Invalid Employee Code");
        LocalDate date = day(request.optString("Date"));
        if (date == null) return message("Invalid Date");
        JSONObject type = store.find("officeJobTypes", "JobID", request.optString("Jobid"));
        if (type == null) return message("Invalid Job");
        String name = type.getString("JobDesc");
        String report = request.optString("Reportid");
        String branch = request.optString("branch");
        if (name.equalsIgnoreCase("Automail/Online Report")) {
            if (store.find("officeReports", "Code", report) == null) return message("Invalid Report");
            if (store.find("branches", "Code", branch) == null) return message("Invalid Branch");
        } else {
            report = "";
            branch = "";
        }
        String person = request.optString("personname").trim();
        if ((name.equalsIgnoreCase("Discussion") || name.equalsIgnoreCase("Tele Calling")) && person.isEmpty()) {
            return message("Customer name is required");
        }
        int start = minutes(request.optString("Start_Time"));
        int end = minutes(request.optString("End_Time"));
        if (start < 0 || end < 0) return message("Invalid Time");
        if (end - start < 2) return message("TO time should be greater than 2 minuts");
        if (end - start > 120) return message("TO time should not be greater than 2 hrs");
        int count;
        try {
            count = Integer.parseInt(request.optString("count").trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) return message("Count should be Minimum 1");
        if (request.optString("Description").trim().isEmpty()) return message("Description is required");
        store.list("officeJobs").put(new JSONObject().put("Empcd", empcd).put("Date", date.toString())
                .put("JobID", type.getString("JobID")).put("Start", hhmm(start)).put("End", hhmm(end))
                .put("Count", String.valueOf(count)).put("Description", request.optString("Description"))
                .put("Person", person).put("Report", report).put("Branch", branch)
                .put("EntryBranch", request.optString("brcd")));
        return message("Jobsheet inserted Sucessfully Done !");
    }

    /**
     * {Empcd, Date, Purpose} -> bare array [{AppRemarks, Empcd, Purpose, Remarks, ReqDate, ReqID, Status}]: the
     * employee's office job requests (of that date and purpose when given), newest first.
     */
    static Object requestList(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        LocalDate on = day(request.optString("Date"));
        String purpose = request.optString("Purpose");
        JSONArray all = store.list("officeJobRequests");
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject r = all.getJSONObject(i);
            LocalDate date = Store.date(r.getString("ReqDate"));
            if (empcd.isEmpty() || !r.optString("Empcd").equalsIgnoreCase(empcd)) continue;
            if ((on != null && !on.equals(date)) || (!purpose.isEmpty() && !r.optString("Purpose").equalsIgnoreCase(purpose))) {
                continue;
            }
            JSONObject p = store.find("officeJobRequestPurposes", "Code", r.optString("Purpose"));
            out.put(new JSONObject().put("AppRemarks", r.optString("AppRemarks")).put("Empcd", r.getString("Empcd"))
                    .put("Purpose", p == null ? r.optString("Purpose") : p.getString("Name"))
                    .put("Remarks", r.optString("Remarks")).put("ReqDate", date.format(DAY))
                    .put("ReqID", r.getString("ReqID")).put("Status", r.optString("Status")));
        }
        return out;
    }

    /** {Empcd, Flag:"MyOfficeJobRequest"} -> Myactivity_Drp_array [{Drp_text, Drp_code}]: the request purposes. */
    static Object purposes(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        if (request.optString("Flag").equalsIgnoreCase("MyOfficeJobRequest")) {
            JSONArray purposes = store.list("officeJobRequestPurposes");
            for (int i = 0; i < purposes.length(); i++) {
                JSONObject p = purposes.getJSONObject(i);
                out.put(new JSONObject().put("Drp_text", p.getString("Name")).put("Drp_code", p.getString("Code")));
            }
        }
        return new JSONObject().put("Myactivity_Drp_array", out);
    }

    /**
     * {Empcd, Date, Purpose (code), Remarks} -> {Message, IsSuccess, MessageCode}: 5001 unknown employee, 5002 bad
     * date, 5003 unknown purpose, 5004 no remarks, 5005 a request of that date and purpose is already pending;
     * else the request is stored as Pending (5000).
     */
    static Object request(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        if (store.employee(empcd) == null) return result("5001", "Invalid Employee Code");
        LocalDate date = day(request.optString("Date"));
        if (date == null) return result("5002", "Invalid Date");
        String purpose = request.optString("Purpose");
        if (store.find("officeJobRequestPurposes", "Code", purpose) == null) return result("5003", "Invalid Purpose");
        if (request.optString("Remarks").trim().isEmpty()) return result("5004", "Remarks are required");
        JSONArray all = store.list("officeJobRequests");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.optString("Empcd").equalsIgnoreCase(empcd) && r.optString("Purpose").equalsIgnoreCase(purpose)
                    && Store.date(r.getString("ReqDate")).equals(date) && r.optString("Status").equals("Pending")) {
                return result("5005", "A request for this date and purpose is already pending");
            }
        }
        all.put(new JSONObject().put("ReqID", "OJR" + (1001 + all.length())).put("Empcd", empcd)
                .put("ReqDate", date.toString()).put("Purpose", purpose).put("Remarks", request.optString("Remarks"))
                .put("Status", "Pending").put("AppRemarks", ""));
        return result("5000", "Office Job Request Submitted Successfully");
    }

    /** The employee's office jobs, newest first. */
    private static List<JSONObject> jobsOf(Store store, String empcd) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = store.list("officeJobs");
        for (int i = 0; i < all.length(); i++) {
            if (!empcd.isEmpty() && all.getJSONObject(i).optString("Empcd").equalsIgnoreCase(empcd)) {
                out.add(all.getJSONObject(i));
            }
        }
        out.sort((a, b) -> {
            int byDate = Store.date(b.getString("Date")).compareTo(Store.date(a.getString("Date")));
            return byDate != 0 ? byDate : b.getString("Start").compareTo(a.getString("Start"));
        });
        return out;
    }

    private static String jobName(Store store, JSONObject job) {
        JSONObject type = store.find("officeJobTypes", "JobID", job.optString("JobID"));
        return type == null ? "" : type.getString("JobDesc");
    }

    private static String takenTime(JSONObject job) {
        return job.getString("Start") + " - " + job.getString("End");
    }

    private static String workingTime(JSONObject job) {
        return hhmm(minutes(job.getString("End")) - minutes(job.getString("Start")));
    }

    /** A day as the app writes it (dd/MM/yyyy, d/M/yyyy, ...), or null for "" or an unreadable text. */
    static LocalDate day(String text) {
        text = text == null ? "" : text.trim();
        for (String format : DAY_FORMATS) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(format, Locale.ENGLISH));
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * Minutes after midnight of "H:m", "H:m AM" or "h:m PM" (the entry screen writes the 24-hour hour with the
     * suffix, e.g. "14:5 PM"), or -1.
     */
    static int minutes(String text) {
        String t = text.trim().toUpperCase(Locale.ENGLISH);
        boolean pm = t.endsWith("PM");
        boolean am = t.endsWith("AM");
        if (pm || am) t = t.substring(0, t.length() - 2).trim();
        String[] parts = t.split(":");
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = parts.length == 2 ? Integer.parseInt(parts[1].trim()) : -1;
            if (pm && h < 12) h += 12;
            if (am && h == 12) h = 0;
            return h < 0 || h > 23 || m < 0 || m > 59 ? -1 : h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static JSONObject message(String message) {
        return new JSONObject().put("Message", message);
    }

    private static JSONObject result(String code, String message) {
        return new JSONObject().put("Message", message).put("IsSuccess", code.equals("5000") ? "True" : "False")
                .put("MessageCode", code);
    }
}
