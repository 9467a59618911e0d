// Web service stand-in (stubs/server): the endpoints of attendance, leave, loans, pay slip, searches, branch locations, written from what
// the app's screens send and read; records in stubs/data/hr.json.
package stub;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Hr {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private Hr() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("EmployeeAttSummary", Hr::attendanceSummary);
        endpoints.put("Attendance", Hr::punch);
        endpoints.put("GetEmployee_LeaveHistory", Hr::leaveHistory);
        endpoints.put("GetEmployee_LeaveBook", Hr::leaveBook);
        endpoints.put("GetEmployee_ResponsiblePerson", Hr::responsiblePersons);
        endpoints.put("LeaveApply", Hr::applyLeave);
        endpoints.put("LeaveDelete", Hr::deleteLeave);
        endpoints.put("LoanDetails", Hr::loans);
        endpoints.put("GetLoaneligible", Hr::loanEligibility);
        endpoints.put("LoanApply", Hr::applyLoan);
        endpoints.put("LoanDelete", Hr::deleteLoan);
        endpoints.put("LoanTransaction", Hr::loanAccounts);
        endpoints.put("LoanTransactionDetails", Hr::loanInstalments);
        endpoints.put("EmployeeSearch", Hr::employeeSearch);
        endpoints.put("BranchSearch", Hr::branchSearch);
        endpoints.put("GetLoctionByCode", Hr::locationByCode);
        endpoints.put("PostLoction", Hr::postLocation);
    }

    // ---------------------------------------------------------------- attendance

    /**
     * {Empcd, Islongitude, Islatitude} -> today's state of the employee's attendance. The employee's attendanceRules
     * record (optional) holds ByMobile (N: may not punch from the phone), ShiftStart / ShiftEnd ("HH:mm", or "now-95"
     * = minutes from the server's now; none = flexible hours) and WorkSheet (Y: a worksheet remark is due at
     * punch-out). IsInPunched Y = the in-punch is due (with Istime_out Y when the last earlier day has no out-punch,
     * Islate/Latetime against the shift start); after it, Isoutpunched Y with today's punches and IsEarly/LeaveEarly
     * against the shift end. ColID names today's attendance day; a punch must send it back.
     */
    static Object attendanceSummary(JSONObject request, Store store) {
        JSONObject employee = store.employee(request.optString("Empcd"));
        if (employee == null) return status("5001", "Employee not found");
        String empcd = employee.getString("Empcd");
        JSONObject rule = rule(store, empcd);
        LocalDateTime now = LocalDateTime.now();
        JSONObject out = new JSONObject().put("Empcd", empcd)
                .put("IsAttendanceByMob", rule.optString("ByMobile", "Y"))
                .put("IsLeaveAppliedToday", leaveOn(store, empcd, now.toLocalDate()) ? "Y" : "N")
                .put("ColID", dayId(empcd, now.toLocalDate()));
        JSONObject today = today(store, empcd);
        if (today == null) {
            JSONObject last = lastEarlierDay(store, empcd);
            boolean timeout = last != null && last.optString("Out").isEmpty();
            long late = minutesBetween(shift(rule, "ShiftStart", now), now);
            out.put("IsInPunched", "Y").put("Isoutpunched", "N")
                    .put("Istime_out", timeout ? "Y" : "N")
                    .put("Islate", late > 0 ? "Y" : "N").put("Latetime", late > 0 ? hours(late) : "");
        } else {
            long early = minutesBetween(now, shift(rule, "ShiftEnd", now));
            String lastOut = today.optString("Out");
            out.put("IsInPunched", "N").put("Isoutpunched", "Y")
                    .put("TodayLastPunchIn", "Today's In Punch : " + today.getString("In"))
                    .put("TodayLastPunchOut", lastOut.isEmpty() ? "Not Yet Outpunch Done"
                            : "Today's Last Out Punch : " + lastOut)
                    .put("IsEarly", early > 0 ? "Y" : "N").put("LeaveEarly", early > 0 ? hours(early) : "")
                    .put("WorkSheetRemarks", rule.optString("WorkSheet", "N"));
        }
        return out;
    }

    /**
     * {Empcd, In_out_Flag IN/OUT, ColID, Islatitude, Islongitude, Late_Early_Reason, ReasonType, Is_timeout_flag,
     * Out_Time, Out_Remark, WorkSheetRemarks, Outside_Attendance_*, IN_Out_Punch_Address, ...} -> {Status, Message}:
     * 5000 when stored, 5001 with the reason when refused (not allowed from the phone, no location, a stale day,
     * a punch already made or not yet made, a missing yesterday logout time, outside the office radius without
     * a reason and photo). An in-punch with Is_timeout_flag Y also closes the last earlier day at Out_Time.
     */
    static Object punch(JSONObject request, Store store) {
        JSONObject employee = store.employee(request.optString("Empcd"));
        if (employee == null) return status("5001", "Employee not found");
        String empcd = employee.getString("Empcd");
        if (rule(store, empcd).optString("ByMobile", "Y").equalsIgnoreCase("N")) {
            return status("5001", "You are not authorized to punch attendance through mobile");
        }
        double lat = request.optDouble("Islatitude", 0), lng = request.optDouble("Islongitude", 0);
        if (lat == 0 && lng == 0) return status("5001", "Location not received, please reload the screen");
        LocalDateTime now = LocalDateTime.now();
        if (!dayId(empcd, now.toLocalDate()).equals(request.optString("ColID"))) {
            return status("5001", "The attendance day has changed, please reload the screen");
        }
        JSONObject branch = store.find("branches", "Code", employee.optString("Branch"));
        if (branch != null && distance(lat, lng, branch.optDouble("Lat"), branch.optDouble("Long"))
                > branch.optDouble("Radius", Double.MAX_VALUE)
                && (request.optString("Outside_Attendance_Image").isEmpty()
                || request.optString("Outside_Attendance_Remarks").trim().isEmpty())) {
            return status("5001", "You are outside the office radius: give the outside reason and photo");
        }
        JSONObject today = today(store, empcd);
        String time = now.format(TIME);
        String direction = request.optString("In_out_Flag");
        if (direction.equalsIgnoreCase("IN")) {
            if (today != null) return status("5001", "In punch is already done today at " + today.getString("In"));
            JSONObject last = lastEarlierDay(store, empcd);
            if (last != null && last.optString("Out").isEmpty()) {
                if (!request.optString("Is_timeout_flag").equalsIgnoreCase("Y")
                        || !request.optString("Out_Time").matches("\\d\\d:\\d\\d")) {
                    return status("5001", "Please give your logout time of " + Store.date(last.getString("Date")).format(DAY));
                }
                last.put("Out", request.getString("Out_Time")).put("OutRemark", request.optString("Out_Remark"));
            }
            store.list("punches").put(new JSONObject().put("Empcd", empcd).put("Date", now.toLocalDate().toString())
                    .put("In", time).put("Out", "").put("InLat", lat).put("InLong", lng)
                    .put("InAddress", request.optString("IN_Out_Punch_Address"))
                    .put("LateReason", request.optString("Late_Early_Reason"))
                    .put("ReasonType", request.optString("ReasonType"))
                    .put("OutsideReason", request.optString("Outside_Attendance_Reason"))
                    .put("OutsideRemarks", request.optString("Outside_Attendance_Remarks")));
        } else if (direction.equalsIgnoreCase("OUT")) {
            if (today == null) return status("5001", "Please punch in first");
            today.put("Out", time).put("OutLat", lat).put("OutLong", lng)
                    .put("EarlyReason", request.optString("Late_Early_Reason"))
                    .put("WorkSheet", request.optString("WorkSheetRemarks"));
        } else {
            return status("5001", "In_out_Flag must be IN or OUT");
        }
        return status("5000", direction.toUpperCase() + " punch recorded at " + time);
    }

    private static JSONObject rule(Store store, String empcd) {
        JSONObject rule = store.find("attendanceRules", "Empcd", empcd);
        return rule == null ? new JSONObject() : rule;
    }

    private static String dayId(String empcd, LocalDate day) {
        return empcd + "-" + day.toString().replace("-", "");
    }

    private static JSONObject today(Store store, String empcd) {
        JSONArray punches = store.list("punches");
        for (int i = 0; i < punches.length(); i++) {
            JSONObject p = punches.getJSONObject(i);
            if (p.optString("Empcd").equals(empcd) && Store.date(p.getString("Date")).equals(LocalDate.now())) return p;
        }
        return null;
    }

    private static JSONObject lastEarlierDay(Store store, String empcd) {
        JSONArray punches = store.list("punches");
        JSONObject last = null;
        for (int i = 0; i < punches.length(); i++) {
            JSONObject p = punches.getJSONObject(i);
            LocalDate d = Store.date(p.getString("Date"));
            if (p.optString("Empcd").equals(empcd) && d.isBefore(LocalDate.now())
                    && (last == null || d.isAfter(Store.date(last.getString("Date"))))) last = p;
        }
        return last;
    }

    /** A shift time of the rule as today's date-time ("HH:mm", or "now-95" / "now+120" minutes), null when unset. */
    private static LocalDateTime shift(JSONObject rule, String key, LocalDateTime now) {
        String s = rule.optString(key).trim();
        if (s.isEmpty()) return null;
        if (s.startsWith("now")) return now.plusMinutes(Long.parseLong(s.substring(3).replace("+", "")));
        return LocalDateTime.of(now.toLocalDate(), LocalTime.parse(s));
    }

    /** Whole minutes from a to b (0 when either is unset or b is not after a). */
    private static long minutesBetween(LocalDateTime a, LocalDateTime b) {
        return a == null || b == null ? 0 : Math.max(0, Duration.between(a, b).toMinutes());
    }

    private static String hours(long minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Metres between two points on the earth (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- leave

    /** {Empcd, Tokenno} -> the employee's leaves, newest first, with the nineteen keys the history screens read. */
    static Object leaveHistory(JSONObject request, Store store) {
        JSONArray leaves = store.list("leaves");
        JSONArray out = new JSONArray();
        for (int i = leaves.length() - 1; i >= 0; i--) {
            JSONObject l = leaves.getJSONObject(i);
            if (!l.optString("Empcd").equals(request.optString("Empcd"))) continue;
            JSONObject me = store.employee(l.getString("Empcd"));
            JSONObject responsible = store.employee(l.optString("ResPersonEmpcd"));
            out.put(new JSONObject().put("Days", String.valueOf(days(l))).put("EMobNo", l.optString("EMobNo"))
                    .put("Empcd", l.getString("Empcd")).put("Empnm", me == null ? "" : me.optString("Name"))
                    .put("EntryDate", Store.date(l.getString("EntryDate")).format(DAY))
                    .put("FromDate", Store.date(l.getString("FromDate")).format(DAY))
                    .put("HrCode", l.optString("HrCode")).put("LeaveID", l.getString("LeaveID"))
                    .put("Mode", l.optString("Mode")).put("Reason", l.optString("Reason"))
                    .put("Remark", l.optString("Remark"))
                    .put("ResPersonEmpnm", responsible == null ? "" : responsible.optString("Name"))
                    .put("SendTo", l.optString("ResPersonEmpcd"))
                    .put("SendToMail", email(store, l.optString("ResPersonEmpcd")))
                    .put("SendToName", responsible == null ? "" : responsible.optString("Name"))
                    .put("SenderEmail", email(store, l.getString("Empcd"))).put("Status", l.optString("Status"))
                    .put("TODate", Store.date(l.getString("ToDate")).format(DAY)).put("msg", ""));
        }
        return out;
    }

    /**
     * {Empcd, Tokenno} -> [{LeaveBalance, Month, Year}] for each month of this year so far, newest first: the
     * employee's leaveAccounts Opening plus PerMonth for each month begun, less the days of the leaves (not
     * rejected) that start in this year up to that month. No account -> [].
     */
    static Object leaveBook(JSONObject request, Store store) {
        JSONObject account = store.find("leaveAccounts", "Empcd", request.optString("Empcd"));
        JSONArray out = new JSONArray();
        if (account == null) return out;
        YearMonth now = YearMonth.now();
        JSONArray leaves = store.list("leaves");
        for (int m = now.getMonthValue(); m >= 1; m--) {
            double balance = account.optDouble("Opening", 0) + account.optDouble("PerMonth", 0) * m;
            for (int i = 0; i < leaves.length(); i++) {
                JSONObject l = leaves.getJSONObject(i);
                LocalDate from = Store.date(l.getString("FromDate"));
                if (l.optString("Empcd").equals(account.getString("Empcd")) && !l.optString("Status").equals("Rejected")
                        && from.getYear() == now.getYear() && from.getMonthValue() <= m) balance -= days(l);
            }
            out.put(new JSONObject().put("LeaveBalance", new BigDecimal(String.valueOf(balance))
                            .stripTrailingZeros().toPlainString())
                    .put("Month", now.withMonth(m).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                    .put("Year", String.valueOf(now.getYear())));
        }
        return out;
    }

    /** {Empcd, Tokenno} -> [{ResPersonEmpnm, ResPersonEmpcd}]: the other employees of the employee's branch. */
    static Object responsiblePersons(JSONObject request, Store store) {
        JSONObject me = store.employee(request.optString("Empcd"));
        JSONArray out = new JSONArray();
        if (me == null) return out;
        JSONArray employees = store.list("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject e = employees.getJSONObject(i);
            if (e.optString("Branch").equals(me.optString("Branch")) && !e.getString("Empcd").equals(me.getString("Empcd"))) {
                out.put(new JSONObject().put("ResPersonEmpnm", e.optString("Name")).put("ResPersonEmpcd", e.getString("Empcd")));
            }
        }
        return out;
    }

    /**
     * {Empcd, Tokenno, FromDate, TODate (d/M/yyyy), ResPersonEmpcd, EMobNo, Reason, SendTo, LeaveID} -> {Msg, Status}:
     * stored as Pending when the dates read, run forward from today, overlap no other leave (not rejected), the
     * responsible person is one of the branch's and the contact has ten digits.
     */
    static Object applyLeave(JSONObject request, Store store) {
        JSONObject me = store.employee(request.optString("Empcd"));
        if (me == null) return msg("Employee not found", "N");
        LocalDate from, to;
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("d/M/yyyy");
            from = LocalDate.parse(request.optString("FromDate").trim(), f);
            to = LocalDate.parse(request.optString("TODate").trim(), f);
        } catch (RuntimeException e) {
            return msg("Please give the From and To dates as day/month/year", "N");
        }
        if (from.isBefore(LocalDate.now())) return msg("Leave can not be applied for a past date", "N");
        if (to.isBefore(from)) return msg("To Date can not be before From Date", "N");
        JSONObject responsible = store.employee(request.optString("ResPersonEmpcd"));
        if (responsible == null || !responsible.optString("Branch").equals(me.optString("Branch"))
                || responsible.getString("Empcd").equals(me.getString("Empcd"))) {
            return msg("Please select a Responsible Person from the list", "N");
        }
        if (!request.optString("EMobNo").matches("[0-9]{10}")) return msg("Please give a 10 digit contact number", "N");
        if (request.optString("Reason").trim().isEmpty()) return msg("Please give the reason", "N");
        JSONArray leaves = store.list("leaves");
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject l = leaves.getJSONObject(i);
            if (l.optString("Empcd").equals(me.getString("Empcd")) && !l.optString("Status").equals("Rejected")
                    && !Store.date(l.getString("FromDate")).isAfter(to) && !Store.date(l.getString("ToDate")).isBefore(from)) {
                return msg("Leave is already applied from " + Store.date(l.getString("FromDate")).format(DAY)
                        + " to " + Store.date(l.getString("ToDate")).format(DAY), "N");
            }
        }
        String id = nextId(leaves, "LeaveID");
        leaves.put(new JSONObject().put("LeaveID", id).put("Empcd", me.getString("Empcd"))
                .put("FromDate", from.toString()).put("ToDate", to.toString())
                .put("ResPersonEmpcd", responsible.getString("Empcd")).put("EMobNo", request.getString("EMobNo"))
                .put("Reason", request.getString("Reason")).put("EntryDate", LocalDate.now().toString())
                .put("Status", "Pending").put("Mode", "Mobile").put("Remark", ""));
        return msg("Leave applied successfully, Leave ID " + id, "OK");
    }

    /** {Empcd, Tokenno, LeaveID} -> {Msg, Status}: OK when the employee's leave was still Pending and is now removed. */
    static Object deleteLeave(JSONObject request, Store store) {
        JSONArray leaves = store.list("leaves");
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject l = leaves.getJSONObject(i);
            if (!l.getString("LeaveID").equals(request.optString("LeaveID"))
                    || !l.optString("Empcd").equals(request.optString("Empcd"))) continue;
            if (!l.optString("Status").equals("Pending")) {
                return msg(l.optString("Status") + " leave can not be deleted", "N");
            }
            leaves.remove(i);
            return msg("Leave deleted successfully", "OK");
        }
        return msg("Leave not found", "N");
    }

    private static long days(JSONObject leave) {
        return ChronoUnit.DAYS.between(Store.date(leave.getString("FromDate")), Store.date(leave.getString("ToDate"))) + 1;
    }

    private static boolean leaveOn(Store store, String empcd, LocalDate day) {
        JSONArray leaves = store.list("leaves");
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject l = leaves.getJSONObject(i);
            if (l.optString("Empcd").equals(empcd) && !l.optString("Status").equals("Rejected")
                    && !day.isBefore(Store.date(l.getString("FromDate"))) && !day.isAfter(Store.date(l.getString("ToDate")))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- loans

    /** {Empcd, Tokenno} -> the employee's loan applications, newest first; msg carries the status. */
    static Object loans(JSONObject request, Store store) {
        JSONArray loans = store.list("loans");
        JSONArray out = new JSONArray();
        for (int i = loans.length() - 1; i >= 0; i--) {
            JSONObject l = loans.getJSONObject(i);
            if (!l.optString("Empcd").equals(request.optString("Empcd"))) continue;
            out.put(new JSONObject().put("LoanID", l.getString("LoanID")).put("Empnm", name(store, l))
                    .put("ApplyAmount", l.optString("ApplyAmount")).put("ApprovedAmount", l.optString("ApprovedAmount", "0"))
                    .put("ApplyDate", Store.date(l.getString("ApplyDate")).format(DAY))
                    .put("CompleteInMonth", l.optString("CompleteInMonth")).put("Reason", l.optString("Reason"))
                    .put("msg", l.optString("Status")));
        }
        return out;
    }

    /**
     * {Empcd, Tokenno} -> [{Amount, Status, msg}]: Y with Amount = the employee's loanLimits Limit less what is still
     * owed on approved loans; N (Amount 0) with the reason when there is no limit, an application is pending or
     * nothing is left to borrow.
     */
    static Object loanEligibility(JSONObject request, Store store) {
        String empcd = request.optString("Empcd");
        JSONObject limit = store.find("loanLimits", "Empcd", empcd);
        String refusal = null;
        long eligible = 0;
        if (limit == null) {
            refusal = "You are not eligible for a loan. Please contact HR.";
        } else {
            eligible = limit.getLong("Limit");
            JSONArray loans = store.list("loans");
            for (int i = 0; i < loans.length(); i++) {
                JSONObject l = loans.getJSONObject(i);
                if (!l.optString("Empcd").equals(empcd)) continue;
                if (l.optString("Status").equals("Pending")) {
                    refusal = "Your loan application " + l.getString("LoanID") + " is pending for approval.";
                } else if (l.optString("Status").equals("Approved")) {
                    eligible -= outstanding(l);
                }
            }
            if (refusal == null && eligible <= 0) refusal = "Your loan limit is used up by your running loans.";
        }
        return new JSONArray().put(new JSONObject().put("Amount", refusal == null ? String.valueOf(eligible) : "0")
                .put("Status", refusal == null ? "Y" : "N")
                .put("msg", refusal == null ? "Eligible up to " + eligible : refusal));
    }

    /**
     * {Empcd, Tokenno, ApplyAmount, CompleteInMonth, Reason, ...} -> {Msg, Status}: stored as Pending when the
     * employee is eligible and the amount is a whole number above 0 and below the eligible amount.
     */
    static Object applyLoan(JSONObject request, Store store) {
        JSONObject me = store.employee(request.optString("Empcd"));
        if (me == null) return msg("Employee not found", "N");
        JSONObject eligibility = ((JSONArray) loanEligibility(request, store)).getJSONObject(0);
        if (!eligibility.getString("Status").equals("Y")) return msg(eligibility.getString("msg"), "N");
        long amount;
        try {
            amount = Long.parseLong(request.optString("ApplyAmount").trim());
        } catch (NumberFormatException e) {
            return msg("Please give the amount in whole rupees", "N");
        }
        long eligible = Long.parseLong(eligibility.getString("Amount"));
        if (amount <= 0 || amount >= eligible) return msg("The amount must be less than " + eligible, "N");
        if (request.optString("Reason").trim().isEmpty()) return msg("Please give the reason", "N");
        String months = request.optString("CompleteInMonth");
        JSONArray loans = store.list("loans");
        String id = nextId(loans, "LoanID");
        loans.put(new JSONObject().put("LoanID", id).put("Empcd", me.getString("Empcd"))
                .put("ApplyAmount", String.valueOf(amount)).put("ApprovedAmount", "0")
                .put("ApplyDate", LocalDate.now().toString())
                .put("CompleteInMonth", months.matches("\\d+") ? months : "1")
                .put("Reason", request.getString("Reason")).put("Status", "Pending"));
        return msg("Loan applied successfully, Loan ID " + id, "OK");
    }

    /** {Empcd, Tokenno, LoanID} -> {Msg, Status}: OK when the employee's loan was still Pending and is now removed. */
    static Object deleteLoan(JSONObject request, Store store) {
        JSONArray loans = store.list("loans");
        for (int i = 0; i < loans.length(); i++) {
            JSONObject l = loans.getJSONObject(i);
            if (!l.getString("LoanID").equals(request.optString("LoanID"))
                    || !l.optString("Empcd").equals(request.optString("Empcd"))) continue;
            if (!l.optString("Status").equals("Pending")) return msg(l.optString("Status") + " loan can not be deleted", "N");
            loans.remove(i);
            return msg("Loan deleted successfully", "OK");
        }
        return msg("Loan not found", "N");
    }

    /** {Empcd, Tokenno, LoanID ("" = all)} -> the employee's approved loans with what is still owed (Pendingamount). */
    static Object loanAccounts(JSONObject request, Store store) {
        JSONArray loans = store.list("loans");
        JSONArray out = new JSONArray();
        String id = request.optString("LoanID");
        for (int i = loans.length() - 1; i >= 0; i--) {
            JSONObject l = loans.getJSONObject(i);
            if (!l.optString("Empcd").equals(request.optString("Empcd")) || !l.optString("Status").equals("Approved")
                    || !(id.isEmpty() || id.equals(l.getString("LoanID")))) continue;
            JSONObject me = store.employee(l.getString("Empcd"));
            JSONObject branch = me == null ? null : store.find("branches", "Code", me.optString("Branch"));
            out.put(new JSONObject().put("LoanID", l.getString("LoanID")).put("Empnm", name(store, l))
                    .put("ApplyAmount", l.optString("ApplyAmount")).put("ApprovedAmount", l.optString("ApprovedAmount"))
                    .put("ApplyDate", Store.date(l.getString("ApplyDate")).format(DAY))
                    .put("Branch", branch == null ? "" : branch.optString("Name"))
                    .put("Pendingamount", String.valueOf(outstanding(l))).put("Reason", l.optString("Reason"))
                    .put("msg", l.optString("Status")));
        }
        return out;
    }

    /**
     * {Empcd, Tokenno, LoanID} -> [{Month, Amount, Status, Deductionmode}]: the approved loan's equal monthly
     * deductions from salary, due a month after approval and monthly after that; CLEAR once the due day has
     * passed, else PENDING.
     */
    static Object loanInstalments(JSONObject request, Store store) {
        JSONObject l = store.find("loans", "LoanID", request.optString("LoanID"));
        if (l == null || !l.optString("Empcd").equals(request.optString("Empcd")) || !l.optString("Status").equals("Approved")) {
            return new JSONArray();
        }
        return instalments(l);
    }

    private static JSONArray instalments(JSONObject loan) {
        JSONArray out = new JSONArray();
        int months = Integer.parseInt(loan.getString("CompleteInMonth"));
        long approved = Long.parseLong(loan.getString("ApprovedAmount"));
        LocalDate approvedOn = Store.date(loan.getString("ApprovedDate"));
        for (int m = 0; m < months; m++) {
            LocalDate due = approvedOn.plusMonths(m + 1);
            long amount = approved / months + (m == months - 1 ? approved % months : 0);
            out.put(new JSONObject()
                    .put("Month", due.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + due.getYear())
                    .put("Amount", String.valueOf(amount)).put("Status", due.isBefore(LocalDate.now()) ? "CLEAR" : "PENDING")
                    .put("Deductionmode", loan.optString("Deductionmode", "Salary")));
        }
        return out;
    }

    /** What is still owed on an approved loan: the deductions not yet made. */
    private static long outstanding(JSONObject loan) {
        JSONArray rows = instalments(loan);
        long owed = 0;
        for (int i = 0; i < rows.length(); i++) {
            if (!rows.getJSONObject(i).getString("Status").equals("CLEAR")) owed += rows.getJSONObject(i).getLong("Amount");
        }
        return owed;
    }

    private static String name(Store store, JSONObject record) {
        JSONObject e = store.employee(record.optString("Empcd"));
        return e == null ? "" : e.optString("Name");
    }

    // ---------------------------------------------------------------- searches, branch locations

    /**
     * {Employee, Token, SearchText} -> [{Address, Branch, ContactNo, EmailID, EmployeeName}]: the employees whose
     * name or code holds the search text (all when it is empty), with their branch and contacts.
     */
    static Object employeeSearch(JSONObject request, Store store) {
        String text = request.optString("SearchText").trim().toLowerCase(Locale.ROOT);
        JSONArray employees = store.list("employees");
        JSONArray out = new JSONArray();
        for (int i = 0; i < employees.length(); i++) {
            JSONObject e = employees.getJSONObject(i);
            if (!(e.optString("Name") + " " + e.getString("Empcd")).toLowerCase(Locale.ROOT).contains(text)) continue;
            JSONObject branch = store.find("branches", "Code", e.optString("Branch"));
            JSONObject contact = store.find("contacts", "Empcd", e.getString("Empcd"));
            out.put(new JSONObject().put("EmployeeName", e.optString("Name") + " (" + e.getString("Empcd") + ")")
                    .put("Branch", branch == null ? e.optString("Branch") : branch.optString("Name"))
                    .put("Address", branch == null ? "" : branch.optString("Address"))
                    .put("ContactNo", contact == null ? "" : contact.optString("ContactNo"))
                    .put("EmailID", contact == null ? "" : contact.optString("EmailID")));
        }
        return out;
    }

    /**
     * {Employee, Token, SearchText} -> the offices (locations with their locationDetails) whose name, code or city
     * holds the search text (all when it is empty).
     */
    static Object branchSearch(JSONObject request, Store store) {
        String text = request.optString("SearchText").trim().toLowerCase(Locale.ROOT);
        JSONArray locations = store.list("locations");
        JSONArray out = new JSONArray();
        for (int i = 0; i < locations.length(); i++) {
            JSONObject l = locations.getJSONObject(i);
            JSONObject d = details(store, l.getString("Code"));
            if (!(l.optString("Name") + " " + l.getString("Code") + " " + d.optString("CityName"))
                    .toLowerCase(Locale.ROOT).contains(text)) continue;
            out.put(new JSONObject().put("AccLocationCode", l.getString("Code")).put("LocationName", l.optString("Name"))
                    .put("Branch", l.getString("Code")).put("Address", d.optString("Address"))
                    .put("City", d.optString("CityName")).put("State", d.optString("StateName"))
                    .put("PinCode", d.optString("Pincode")).put("ContactNo", d.optString("ContactNo"))
                    .put("EmailID", d.optString("EmailID")));
        }
        return out;
    }

    /** {LocationCode, Token} -> [the location's details as BranchLocation reads them], [] for an unknown code. */
    static Object locationByCode(JSONObject request, Store store) {
        JSONObject l = store.find("locations", "Code", request.optString("LocationCode"));
        JSONArray out = new JSONArray();
        if (l == null) return out;
        JSONObject d = details(store, l.getString("Code"));
        return out.put(new JSONObject().put("LocationCode", l.getString("Code")).put("LocationName", l.optString("Name"))
                .put("Address", d.optString("Address")).put("CityCode", d.optString("CityCode"))
                .put("CityName", d.optString("CityName")).put("statecode", d.optString("StateCode"))
                .put("statename", d.optString("StateName")).put("Pincode", d.optString("Pincode"))
                .put("Latitude", d.optString("Lat")).put("Longitude", d.optString("Long"))
                .put("LocationImage", d.optString("Image")).put("Empcd", d.optString("UpdatedBy")).put("Token", "OK"));
    }

    /**
     * {LocationCode, OfficeCode, Address, statename, Pincode, Latitude, Longitude, LocationImage, Empcd, ...} ->
     * {Status, Message}: Status OK when the office of that type exists, an address, a six-digit pincode, a position
     * and a photo are given; the office's details are then replaced (what branch search shows).
     */
    static Object postLocation(JSONObject request, Store store) {
        JSONObject l = store.find("locations", "Code", request.optString("LocationCode"));
        if (l == null || !l.optString("Type").equalsIgnoreCase(request.optString("OfficeCode"))) {
            return new JSONObject().put("Status", "FAILED").put("Message", "No such office of this type");
        }
        String problem = request.optString("Address").trim().isEmpty() ? "Address is required"
                : !request.optString("Pincode").trim().matches("[1-9][0-9]{5}") ? "Pincode must have six digits"
                : request.optDouble("Latitude", 0) == 0 && request.optDouble("Longitude", 0) == 0 ? "Position is required"
                : request.optString("LocationImage").trim().isEmpty() ? "Photo is required" : null;
        if (problem != null) return new JSONObject().put("Status", "FAILED").put("Message", problem);
        JSONObject d = store.find("locationDetails", "Code", l.getString("Code"));
        if (d == null) store.list("locationDetails").put(d = details(store, l.getString("Code")));
        if (!request.optString("statename").trim().isEmpty()) d.put("StateName", request.getString("statename").trim());
        d.put("Address", request.getString("Address").trim()).put("Pincode", request.getString("Pincode").trim())
                .put("Lat", String.valueOf(request.getDouble("Latitude"))).put("Long", String.valueOf(request.getDouble("Longitude")))
                .put("Image", request.getString("LocationImage")).put("UpdatedBy", request.optString("Empcd"))
                .put("UpdatedOn", LocalDate.now().toString());
        return new JSONObject().put("Status", "OK").put("Message", "Location of " + l.optString("Name") + " updated");
    }

    /** The locationDetails record of an office, or one made from its branch (address, position) when there is none. */
    private static JSONObject details(Store store, String code) {
        JSONObject d = store.find("locationDetails", "Code", code);
        if (d != null) return d;
        JSONObject branch = store.find("branches", "Code", code);
        d = new JSONObject().put("Code", code);
        if (branch != null) d.put("Address", branch.optString("Address")).put("Lat", branch.optString("Lat"))
                .put("Long", branch.optString("Long"));
        return d;
    }

    private static String email(Store store, String empcd) {
        JSONObject contact = store.find("contacts", "Empcd", empcd);
        return contact == null ? "" : contact.optString("EmailID");
    }

    /** 1 + the highest numeric id of the records. */
    private static String nextId(JSONArray records, String key) {
        long max = 0;
        for (int i = 0; i < records.length(); i++) {
            try {
                max = Math.max(max, Long.parseLong(records.getJSONObject(i).optString(key)));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part
            }
        }
        return String.valueOf(max + 1);
    }

    private static JSONObject status(String status, String message) {
        return new JSONObject().put("Status", status).put("Message", message);
    }

    private static JSONObject msg(String msg, String status) {
        return new JSONObject().put("Msg", msg).put("Status", status);
    }
}
