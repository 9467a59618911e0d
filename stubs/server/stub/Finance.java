// Web service stand-in (stubs/server): the endpoints of vouchers, approvals, target vs actual, pending vehicles, tracking notifications, written from what
// the app's screens send and read; records in stubs/data/finance.json.
package stub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Finance {
    /**
     * DAY is the reply form with two-digit day and month; LOOSE_DAY, used only by parseDay, also
     * accepts one-digit day and month, so both 5/3/2024 and 05/03/2024 parse.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter LOOSE_DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    /**
     * The twelve month keys in financial-year order, April first; the budget code reads and writes
     * amounts under exactly these keys, as strings.
     */
    private static final String[] MONTHS = {"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar"};
    /** Approval purpose (as the inbox shows it) -> the kind of records that wait for it. */
    private static final Map<String, String> PURPOSES = new LinkedHashMap<>();

    static {
        // Keys must equal the Purpose text of approver rows exactly: inbox looks each approver's
        // Purpose up here and hands the result to store.list, and the approval methods pass these
        // same strings to check and decide.
        PURPOSES.put("Budget Enhancement", "budgetRequests");
        PURPOSES.put("Contract Enhancement", "creditRequests");
        PURPOSES.put("Bill Dispute", "disputedBills");
        PURPOSES.put("One Day Contract Approval", "oneDayContracts");
    }

    private Finance() {
    }

    /**
     * Keys are the endpoint names as the app sends them; the three pending lists share pendingRows
     * and differ only in the purpose and the key that wraps the rows.
     */
    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("GetVoucherPendingForLock", Finance::vouchers);
        endpoints.put("MailApproval", Finance::inbox);
        endpoints.put("BudgetEnhancement", (request, store) ->
                new JSONObject().put("BudgetEnhancementApproval", pendingRows(request, store, "Budget Enhancement")));
        endpoints.put("BudgetEnhancementHist", Finance::budgetHistory);
        endpoints.put("BudgetEnhancementSubHist", Finance::budgetOfSubHead);
        endpoints.put("BudgetEnhancementApprove", Finance::approveBudget);
        endpoints.put("ContractEnhancement", (request, store) ->
                new JSONObject().put("ContractEnhancementApproval", pendingRows(request, store, "Contract Enhancement")));
        endpoints.put("ContractEnhancementHist", Finance::creditHistory);
        endpoints.put("ContractEnhancementApprove", Finance::approveCredit);
        endpoints.put("BillDisputeDrp", Finance::disputeCustomers);
        endpoints.put("BillDisputeHistory", Finance::disputesOfCustomer);
        endpoints.put("BillDisputeApprove", Finance::approveDisputes);
        endpoints.put("OneDayContractApproval", (request, store) ->
                new JSONObject().put("OneDayContractApproval", pendingRows(request, store, "One Day Contract Approval")));
        endpoints.put("OneDayContractWorksheet", Finance::worksheet);
        endpoints.put("OneDayContractApprove", Finance::approveOneDay);
        endpoints.put("Dashborad", Finance::dashboard);
        endpoints.put("GetTrackingData", Finance::trips);
    }

    // ---------------------------------------------------------------- vouchers

    /**
     * {Branchcode, LockDate dd/MM/yyyy, Tokenno} -> {GetVoucherPendingForLockResult: [...]}: the branch's vouchers
     * not yet locked and dated on or before the lock date (none for a date that does not parse).
     */
    static Object vouchers(JSONObject request, Store store) {
        // parseDay gives null for an unparsable date; the loop condition then stops before the
        // first voucher, so the reply still carries an empty array.
        LocalDate lockDate = parseDay(request.optString("LockDate"));
        JSONArray out = new JSONArray();
        JSONArray vouchers = store.list("vouchers");
        for (int i = 0; lockDate != null && i < vouchers.length(); i++) {
            JSONObject v = vouchers.getJSONObject(i);
            // Branch is compared case-insensitively with the trimmed request code; a voucher dated
            // on the lock date itself is kept, since only later dates are skipped (lock 31/3/2024
            // keeps 31 March, drops 1 April).
            if (!v.optString("Branch").equalsIgnoreCase(request.optString("Branchcode").trim()) || v.optBoolean("Locked")
                    || Store.date(v.getString("Date")).isAfter(lockDate)) continue;
            // Only these six fields go back, passed through as the strings optString yields, so a
            // missing one becomes an empty string.
            out.put(new JSONObject().put("VoucherNo", v.getString("VoucherNo")).put("Acccode", v.optString("Acccode"))
                    .put("BalanceType", v.optString("BalanceType")).put("Amount", v.optString("Amount"))
                    .put("VoucherType", v.optString("VoucherType")).put("Narration", v.optString("Narration")));
        }
        return new JSONObject().put("GetVoucherPendingForLockResult", out);
    }

    // ---------------------------------------------------------------- the approvals inbox

    /**
     * {Empcd} -> {MailApproval: [{Brcd, Count, Level, ID, Purpose}]}: for each approval the employee gives
     * (approvers: Empcd, Branch, Purpose, Level), how many records of that purpose and branch wait at that level;
     * purposes with none are left out.
     */
    static Object inbox(JSONObject request, Store store) {
        JSONArray approvers = store.list("approvers");
        JSONArray out = new JSONArray();
        for (int i = 0; i < approvers.length(); i++) {
            JSONObject a = approvers.getJSONObject(i);
            // Each approver row of the employee is counted on its own, so one employee approving
            // two branches or two levels gets one entry per row.
            if (!a.optString("Empcd").equals(request.optString("Empcd").trim())) continue;
            int count = 0;
            // Counts the records of the row's purpose pending in the row's branch at its level:
            // three Budget Enhancement requests pending at level 2 give Count "3", while one still
            // at level 1 is not counted; Count is sent as a string.
            JSONArray records = store.list(PURPOSES.get(a.getString("Purpose")));
            for (int r = 0; r < records.length(); r++) {
                if (waitsFor(records.getJSONObject(r), a)) count++;
            }
            if (count == 0) continue;
            out.put(new JSONObject().put("Brcd", a.getString("Branch")).put("Count", String.valueOf(count))
                    .put("Level", a.getString("Level")).put("ID", a.getString("ID")).put("Purpose", a.getString("Purpose")));
        }
        return new JSONObject().put("MailApproval", out);
    }

    /** {Empcd, BranchCode} -> the rows of the purpose's records that wait for the employee in that branch. */
    private static JSONArray pendingRows(JSONObject request, Store store, String purpose) {
        JSONArray out = new JSONArray();
        JSONArray records = store.list(PURPOSES.get(purpose));
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            // The approver is looked up at the record's own branch and level, so the employee sees
            // only records sitting at a level they approve; a non-numeric record Level becomes -1
            // in approver and matches no row with a level of 0 or more.
            JSONObject approver = approver(store, request.optString("Empcd"), r.optString("Branch"), purpose, r.optString("Level"));
            // BranchCode narrows the list to one branch, compared case-insensitively after
            // trimming; waitsFor then also demands Status P.
            if (!r.optString("Branch").equalsIgnoreCase(request.optString("BranchCode").trim()) || approver == null
                    || !waitsFor(r, approver)) continue;
            out.put(row(r, purpose, store));
        }
        return out;
    }

    private static JSONObject row(JSONObject r, String purpose, Store store) {
        // The default branch serves One Day Contract Approval, the only other purpose pendingRows
        // is called with.
        switch (purpose) {
            case "Budget Enhancement":
                // Month amounts come from current, so a level-2 approver sees them as lowered by
                // level 1, not as first asked; Entrydate is reformatted to dd/MM/yyyy and EntryBy
                // becomes the employee's name where known.
                return months(current(r), new JSONObject()).put("pexphead", r.optString("PExpHead"))
                        .put("exphead", r.optString("ExpHead")).put("ReqID", r.getString("ReqID"))
                        .put("EntryBy", name(store, r.optString("EntryBy"))).put("Entrydate", day(r.getString("Entrydate")))
                        .put("expense_id", r.optString("expense_id")).put("subexpenseid", r.optString("subexpense_id"))
                        .put("year", r.optString("year")).put("Reason", r.optString("Reason"));
            case "Contract Enhancement":
                // The amount, days and period shown are those of the last decision, whose dates
                // approveCredit stored as dd/MM/yyyy, else the record's own fields as stored.
                JSONObject now = current(r);
                return new JSONObject().put("ReqID", r.getString("ReqID")).put("Name", r.optString("Name"))
                        .put("EnhanceAMT", now.optString("EnhanceAMT")).put("EnhanceDays", now.optString("EnhanceDays"))
                        .put("FromDate", now.optString("FromDate")).put("ToDate", now.optString("ToDate"))
                        .put("ContractNo", r.optString("ContractNo"));
            default:
                return new JSONObject().put("QuotationNo", r.getString("QuotationNo")).put("CustomerName", r.optString("CustomerName"))
                        .put("BillAmount", r.optString("BillAmount")).put("BillCreditDays", r.optString("BillCreditDays"))
                        .put("OSAmount", r.optString("OSAmount"));
        }
    }

    private static JSONObject approver(Store store, String empcd, String branch, String purpose, String level) {
        JSONArray approvers = store.list("approvers");
        for (int i = 0; i < approvers.length(); i++) {
            JSONObject a = approvers.getJSONObject(i);
            // Returns the first matching row: employee code trimmed and exact, branch
            // case-insensitive, purpose exact, and the level parsed from the string, -1 for one
            // that is not a number.
            if (a.optString("Empcd").equals(empcd.trim()) && a.optString("Branch").equalsIgnoreCase(branch)
                    && a.optString("Purpose").equals(purpose) && a.optInt("Level") == parseInt(level, -1)) return a;
        }
        return null;
    }

    /** A record waits for an approver while it is pending (Status P) in the approver's branch at the approver's level. */
    private static boolean waitsFor(JSONObject record, JSONObject approver) {
        // optInt reads numbers and numeric strings alike, so a Level that decide stored as the
        // string "2" still equals an approver's 2.
        return "P".equals(record.optString("Status")) && record.optString("Branch").equalsIgnoreCase(approver.optString("Branch"))
                && record.optInt("Level") == approver.optInt("Level");
    }

    /**
     * The common checks of an approval: the record waits at the level sent, the employee approves it there, the status
     * is Y or R and there is a remark. Returns the failure reply, or null when the decision may be stored.
     */
    private static JSONObject check(Store store, JSONObject r, String purpose, JSONObject request, String status, String remark) {
        // The checks run in this order and the first failure wins, so a record that is missing or
        // no longer pending always gives 5001 whatever else was sent.
        if (r == null || !"P".equals(r.optString("Status"))) return status("5001", "No pending request found");
        // Both the employee's approver row at the sent level and the record's current level must
        // match: an approver at level 1 who resubmits after the record moved to level 2 gets 5002.
        if (approver(store, request.optString("Empcd"), r.optString("Branch"), purpose, request.optString("Level")) == null
                || r.optInt("Level") != parseInt(request.optString("Level"), -1)) {
            return status("5002", "The request does not wait for your approval at this level");
        }
        if (!status.equals("Y") && !status.equals("R")) return status("5003", "Select approve or reject");
        // Only a blank remark is refused; status Y and R both need one.
        if (remark.trim().isEmpty()) return status("5004", "Remark is required");
        return null;
    }

    /** Stores the decision: a rejection ends the request, an approval passes it to the next level's approver or ends it approved. */
    private static String decide(Store store, JSONObject r, String purpose, String status) {
        // A rejection keeps the record's level and only sets Status R; Status R or A takes the
        // record out of every pending list, as waitsFor wants P.
        if (status.equals("R")) {
            r.put("Status", "R");
        } else if (hasNextLevel(store, r, purpose)) {
            r.put("Level", String.valueOf(r.optInt("Level") + 1));
        } else {
            r.put("Status", "A");
        }
        // approveBudget tests this for A to know the request is finished and approved.
        return r.getString("Status");
    }

    private static boolean hasNextLevel(Store store, JSONObject r, String purpose) {
        // Any employee's row counts; only branch, purpose and the next level number matter, so
        // with levels 1 and 3 the chain ends at 1.
        JSONArray approvers = store.list("approvers");
        for (int i = 0; i < approvers.length(); i++) {
            JSONObject a = approvers.getJSONObject(i);
            if (a.optString("Branch").equalsIgnoreCase(r.optString("Branch")) && a.optString("Purpose").equals(purpose)
                    && a.optInt("Level") == r.optInt("Level") + 1) return true;
        }
        return false;
    }

    /** The figures a request stands at now: the last decision's, else what was asked. */
    private static JSONObject current(JSONObject r) {
        JSONArray history = r.optJSONArray("History");
        // History entries hold the figures each approval stored, so each level's limits are
        // measured against the previous level's decision.
        return history == null || history.length() == 0 ? r : history.getJSONObject(history.length() - 1);
    }

    private static void addHistory(JSONObject r, JSONObject entry) {
        // The History array is created on the first decision and then appended to in place on the
        // record the store returned.
        if (!r.has("History")) r.put("History", new JSONArray());
        r.getJSONArray("History").put(entry);
    }

    // ---------------------------------------------------------------- budget enhancement

    /**
     * {Empcd, ReqID} -> {BudgetEnhancementApprovalHIS: [...]}: the request as asked (its reason as REMARK, by its
     * requester) and then every decision on it, each with the month amounts it gave and the approver's remark.
     */
    static Object budgetHistory(JSONObject request, Store store) {
        // Only ReqID is read; an unknown id gives an empty array.
        JSONObject r = store.find("budgetRequests", "ReqID", request.optString("ReqID"));
        JSONArray out = new JSONArray();
        if (r != null) {
            // The first row uses the record itself for the months, the amounts first asked, with
            // its Reason and requester; each following row is one stored decision, in order.
            out.put(budgetHistoryRow(r, r, r.optString("Reason"), r.optString("EntryBy"), store));
            JSONArray history = r.optJSONArray("History");
            for (int i = 0; history != null && i < history.length(); i++) {
                JSONObject h = history.getJSONObject(i);
                out.put(budgetHistoryRow(r, h, h.optString("REMARK"), h.optString("By"), store));
            }
        }
        return new JSONObject().put("BudgetEnhancementApprovalHIS", out);
    }

    private static JSONObject budgetHistoryRow(JSONObject r, JSONObject amounts, String remark, String by, Store store) {
        // Heads and ReqID always come from the request record; only the months, remark and person
        // vary per row, and empnm falls back to the code when no employee is found.
        return months(amounts, new JSONObject()).put("PExpHead", r.optString("PExpHead")).put("ExpHead", r.optString("ExpHead"))
                .put("ReqID", r.getString("ReqID")).put("REMARK", remark).put("subexpense_id", r.optString("subexpense_id"))
                .put("empnm", name(store, by));
    }

    /**
     * {Branhcode, Empcd, ReqID, expense_id, subexpense_id, year} -> {BudgetEnhancementSubApprovalHIS: [{Apr..Mar}]}:
     * the sub-head's budget of the branch and year (budgets), with every approved enhancement added.
     */
    static Object budgetOfSubHead(JSONObject request, Store store) {
        // Reads Branhcode under that spelling, plus expense_id, subexpense_id and year; Empcd and
        // ReqID are not read. No budget row gives an empty array.
        JSONObject budget = budget(store, request.optString("Branhcode"), request.optString("expense_id"),
                request.optString("subexpense_id"), request.optString("year"));
        JSONArray out = new JSONArray();
        if (budget != null) out.put(months(budget, new JSONObject()));
        return new JSONObject().put("BudgetEnhancementSubApprovalHIS", out);
    }

    private static JSONObject budget(Store store, String branch, String expense, String subExpense, String year) {
        JSONArray budgets = store.list("budgets");
        for (int i = 0; i < budgets.length(); i++) {
            JSONObject b = budgets.getJSONObject(i);
            // The first budget row matching all four after trimming the request values; branch is
            // compared case-insensitively, the rest exactly.
            if (b.optString("Branch").equalsIgnoreCase(branch.trim()) && b.optString("expense_id").equals(expense.trim())
                    && b.optString("subexpense_id").equals(subExpense.trim()) && b.optString("year").equals(year.trim())) return b;
        }
        return null;
    }

    /**
     * {Apr..Mar, Empcd, Level, ReqID, remark, status} -> {Status, Message}: 5000 when stored. A month may be lowered,
     * not raised above what the request stands at (5005); an empty month keeps its amount. An approval at the last
     * level adds the months to the sub-head's budget.
     */
    static Object approveBudget(JSONObject request, Store store) {
        JSONObject r = store.find("budgetRequests", "ReqID", request.optString("ReqID"));
        String status = request.optString("status");
        // The approval checks run before the months are read, so an unknown or already decided
        // request answers 5001 even with bad amounts.
        JSONObject failed = check(store, r, "Budget Enhancement", request, status, request.optString("remark"));
        if (failed != null) return failed;
        JSONObject now = current(r);
        JSONObject entry = new JSONObject().put("By", request.optString("Empcd")).put("REMARK", request.optString("remark"))
                .put("Status", status);
        // Each month is checked against the amount the request stands at now: with Apr at 5000,
        // "4000" is stored, "" keeps 5000, and "6000" or a non-number (parsed as -1) returns 5005
        // before addHistory, so nothing is stored; a rejection must pass this check too.
        for (String m : MONTHS) {
            String sent = request.optString(m).trim();
            int amount = sent.isEmpty() ? now.optInt(m) : parseInt(sent, -1);
            if (amount < 0 || amount > now.optInt(m)) return status("5005", "The " + m + " amount is more than requested");
            entry.put(m, String.valueOf(amount));
        }
        // The entry goes into History before decide, so current and budgetHistory see this
        // decision at once.
        addHistory(r, entry);
        // Only a final approval touches the budget; an approval passed to the next level returns P
        // and changes no budget.
        if (decide(store, r, "Budget Enhancement", status).equals("A")) {
            JSONObject budget = budget(store, r.optString("Branch"), r.optString("expense_id"), r.optString("subexpense_id"), r.optString("year"));
            // With no budget row for the branch, heads and year, a new one is appended to the
            // budgets list and its months start at 0, as optInt gives 0 for a missing key.
            if (budget == null) {
                budget = new JSONObject().put("Branch", r.optString("Branch")).put("expense_id", r.optString("expense_id"))
                        .put("subexpense_id", r.optString("subexpense_id")).put("year", r.optString("year"));
                store.list("budgets").put(budget);
            }
            // Adds this last decision's months: a budget Apr of 10000 and an approved Apr of 4000
            // become "14000".
            for (String m : MONTHS) budget.put(m, String.valueOf(budget.optInt(m) + entry.optInt(m)));
        }
        // The message says approved for any Y, including one passed on to the next level.
        return status("5000", "Budget enhancement " + (status.equals("Y") ? "approved" : "rejected"));
    }

    // ---------------------------------------------------------------- credit (contract) enhancement

    /** {Empcd, ReqID} -> {ContractEnhancementApprovalHIS: [{Approved, EnhanceAMT, EnhanceDays, Remarks}]}: the request, then each decision. */
    static Object creditHistory(JSONObject request, Store store) {
        JSONObject r = store.find("creditRequests", "ReqID", request.optString("ReqID"));
        JSONArray out = new JSONArray();
        if (r != null) {
            // The first row is the request as asked, labelled with the requester's name; each
            // stored decision follows, labelled approved for status Y and rejected otherwise.
            out.put(new JSONObject().put("Approved", name(store, r.optString("EntryBy")) + " (request)")
                    .put("EnhanceAMT", r.optString("EnhanceAMT")).put("EnhanceDays", r.optString("EnhanceDays"))
                    .put("Remarks", r.optString("Remark")));
            JSONArray history = r.optJSONArray("History");
            for (int i = 0; history != null && i < history.length(); i++) {
                JSONObject h = history.getJSONObject(i);
                out.put(new JSONObject().put("Approved", name(store, h.optString("By")) + (h.optString("Status").equals("Y") ? " (approved)" : " (rejected)"))
                        .put("EnhanceAMT", h.optString("EnhanceAMT")).put("EnhanceDays", h.optString("EnhanceDays"))
                        .put("Remarks", h.optString("Remarks")));
            }
        }
        return new JSONObject().put("ContractEnhancementApprovalHIS", out);
    }

    /**
     * {Empcd, Level, ReqID, anyseniorremark, contractno, creditamt, creditdays, fromdate, remark, status, todate}
     * -> {Status, Message}: the amount and days may be lowered, not raised (5005; empty keeps them); the period
     * must run at least 15 days (5006).
     */
    static Object approveCredit(JSONObject request, Store store) {
        JSONObject r = store.find("creditRequests", "ReqID", request.optString("ReqID"));
        String status = request.optString("status");
        JSONObject failed = check(store, r, "Contract Enhancement", request, status, request.optString("remark"));
        if (failed != null) return failed;
        JSONObject now = current(r);
        String amt = request.optString("creditamt").trim();
        String days = request.optString("creditdays").trim();
        // Empty keeps the figure the request stands at; a non-number becomes -1 and fails the
        // check below, as does anything above the current amount or days.
        int amount = amt.isEmpty() ? now.optInt("EnhanceAMT") : parseInt(amt, -1);
        int creditDays = days.isEmpty() ? now.optInt("EnhanceDays") : parseInt(days, -1);
        if (amount < 0 || amount > now.optInt("EnhanceAMT") || creditDays < 0 || creditDays > now.optInt("EnhanceDays")) {
            return status("5005", "Credit amount or days are more than requested");
        }
        LocalDate from = parseDay(request.optString("fromdate"));
        LocalDate to = parseDay(request.optString("todate"));
        // The period is counted in whole days: 1/4/2024 to 16/4/2024 is 15 and passes, to
        // 15/4/2024 is 14 and fails, a to date before the from date is negative and fails, and an
        // unparsable date fails too.
        if (from == null || to == null || ChronoUnit.DAYS.between(from, to) < 15) {
            return status("5006", "To date should be at least 15 days after from date");
        }
        // Dates are stored as dd/MM/yyyy, the form row then shows through current; the figures are
        // stored as strings.
        addHistory(r, new JSONObject().put("By", request.optString("Empcd")).put("Status", status)
                .put("EnhanceAMT", String.valueOf(amount)).put("EnhanceDays", String.valueOf(creditDays))
                .put("FromDate", from.format(DAY)).put("ToDate", to.format(DAY)).put("Remarks", request.optString("remark"))
                .put("SeniorRemark", request.optString("anyseniorremark")));
        // The returned status is not needed here, as a credit approval changes nothing else in the
        // store.
        decide(store, r, "Contract Enhancement", status);
        return status("5000", "Credit enhancement " + (status.equals("Y") ? "approved" : "rejected"));
    }

    // ---------------------------------------------------------------- disputed bills

    /** {Empcd, BranchCode} -> {BillDisputArray: [{CustomerName, CustomerCode}]}: the customers with disputes waiting for the employee. */
    static Object disputeCustomers(JSONObject request, Store store) {
        Map<String, String> customers = new LinkedHashMap<>();
        // A LinkedHashMap keyed by CustomerCode lists each customer once in first-seen order; a
        // later dispute of the same code replaces the name kept.
        for (JSONObject d : waitingDisputes(request, store)) customers.put(d.optString("CustomerCode"), d.optString("CustomerName"));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, String> c : customers.entrySet()) {
            out.put(new JSONObject().put("CustomerName", c.getValue()).put("CustomerCode", c.getKey()));
        }
        return new JSONObject().put("BillDisputArray", out);
    }

    /** {BranchCode, CustomerCode, Empcd} -> {BillDisputeApprovalHIS: [...]}: that customer's disputed bills waiting for the employee. */
    static Object disputesOfCustomer(JSONObject request, Store store) {
        JSONArray out = new JSONArray();
        for (JSONObject d : waitingDisputes(request, store)) {
            // The customer code is compared exactly with the trimmed request value.
            if (!d.optString("CustomerCode").equals(request.optString("CustomerCode").trim())) continue;
            // Dates are reformatted to dd/MM/yyyy by day; each of the four date keys must be
            // present, as getString throws on a missing key.
            out.put(new JSONObject().put("ReqID", d.getString("ReqID")).put("BillNo", d.optString("BillNo"))
                    .put("BillDate", day(d.getString("BillDate"))).put("SubmitDate", day(d.getString("SubmitDate")))
                    .put("Duedate", day(d.getString("Duedate"))).put("TotalAmt", d.optString("TotalAmt"))
                    .put("PendingAmt", d.optString("PendingAmt")).put("CommitClearDt", day(d.getString("CommitClearDt")))
                    .put("Remarks", d.optString("Remarks")));
        }
        return new JSONObject().put("BillDisputeApprovalHIS", out);
    }

    private static List<JSONObject> waitingDisputes(JSONObject request, Store store) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray disputes = store.list("disputedBills");
        for (int i = 0; i < disputes.length(); i++) {
            JSONObject d = disputes.getJSONObject(i);
            JSONObject a = approver(store, request.optString("Empcd"), d.optString("Branch"), "Bill Dispute", d.optString("Level"));
            // The same rule as pendingRows: the request's branch, an approver row of the employee
            // at the dispute's branch and level, and Status P.
            if (d.optString("Branch").equalsIgnoreCase(request.optString("BranchCode").trim()) && a != null && waitsFor(d, a)) out.add(d);
        }
        return out;
    }

    /**
     * {BranchCode, ClearDate, Empcd, Level, ReqID: "id1, id2", remark, status} -> {Status, Message}: every listed
     * dispute of the branch must wait for the employee at the level (else nothing is stored); each gets the decision,
     * the remark and the committed clear date.
     */
    static Object approveDisputes(JSONObject request, Store store) {
        String status = request.optString("status");
        List<JSONObject> disputes = new ArrayList<>();
        // Every listed id is checked before any is changed, so a failure leaves all as they were:
        // with "D1, D2" and D2 not pending the reply is 5001 with ": D2" appended, and D1 is
        // untouched.
        for (String id : request.optString("ReqID").split(",")) {
            JSONObject d = store.find("disputedBills", "ReqID", id);
            // A dispute of another branch is treated as not found and fails with 5001.
            if (d != null && !d.optString("Branch").equalsIgnoreCase(request.optString("BranchCode").trim())) d = null;
            JSONObject failed = check(store, d, "Bill Dispute", request, status, request.optString("remark"));
            if (failed != null) return failed.put("Message", failed.getString("Message") + ": " + id.trim());
            disputes.add(d);
        }
        // An unparsable ClearDate leaves each CommitClearDt as it was; a valid one is stored in
        // the ISO form yyyy-MM-dd that toString gives.
        LocalDate clear = parseDay(request.optString("ClearDate"));
        for (JSONObject d : disputes) {
            // Disputes keep no History; the remark overwrites ApproverRemark, so only the last
            // decision's remark remains.
            d.put("ApproverRemark", request.optString("remark"));
            if (clear != null) d.put("CommitClearDt", clear.toString());
            decide(store, d, "Bill Dispute", status);
        }
        return status("5000", disputes.size() + " disputed bill(s) " + (status.equals("Y") ? "approved" : "rejected"));
    }

    // ---------------------------------------------------------------- one-day contracts

    /**
     * {ContractNo, Empcd, Flag} -> {OneDayContractWorkSheetApproval: [{DstnCode, Rate, TotalCost, CurrentPer,
     * ProjectedPer}]}: the contract's worksheet lanes; TotalCost = Rate (per km) x Km.
     */
    static Object worksheet(JSONObject request, Store store) {
        JSONObject c = store.find("oneDayContracts", "QuotationNo", request.optString("ContractNo"));
        JSONArray out = new JSONArray();
        // An unknown contract or one without a Worksheet array gives an empty list; Empcd and Flag
        // are not read.
        JSONArray lanes = c == null ? new JSONArray() : c.optJSONArray("Worksheet");
        for (int i = 0; lanes != null && i < lanes.length(); i++) {
            JSONObject l = lanes.getJSONObject(i);
            // TotalCost is an integer product: Rate 12 and Km 250 give "3000".
            out.put(new JSONObject().put("DstnCode", l.optString("DstnCode")).put("Rate", l.optString("Rate"))
                    .put("TotalCost", String.valueOf(l.optInt("Rate") * l.optInt("Km")))
                    .put("CurrentPer", l.optString("CurrentPer")).put("ProjectedPer", l.optString("ProjectedPer")));
        }
        return new JSONObject().put("OneDayContractWorkSheetApproval", out);
    }

    /** {QuotationNo, Empcd, Level, Remark, Status} -> {Status, Message}. */
    static Object approveOneDay(JSONObject request, Store store) {
        JSONObject c = store.find("oneDayContracts", "QuotationNo", request.optString("QuotationNo"));
        // This endpoint reads Status and Remark with capital letters, unlike the other approvals.
        String status = request.optString("Status");
        JSONObject failed = check(store, c, "One Day Contract Approval", request, status, request.optString("Remark"));
        if (failed != null) return failed;
        // The history entry holds no figures, as a one-day contract is only approved or rejected.
        addHistory(c, new JSONObject().put("By", request.optString("Empcd")).put("Status", status).put("Remark", request.optString("Remark")));
        decide(store, c, "One Day Contract Approval", status);
        return status("5000", "One day contract " + (status.equals("Y") ? "approved" : "rejected"));
    }

    // ---------------------------------------------------------------- target vs actual

    /**
     * {Empcd} -> {DashboradAll, DashboradBKG, DashboradDll: [one row each]}: the employee's booking and delivery
     * targets (salesTargets: Kind BKG / DLL, Year, Quarter, Month, Week), the actuals summed from salesEntries over the
     * financial year (from April), its quarter, the month and the week (from Monday) up to today, and the achievement
     * in percent (rounded). All = booking and delivery together. Arrays are empty for an employee without targets.
     */
    static Object dashboard(JSONObject request, Store store) {
        String empcd = request.optString("Empcd").trim();
        JSONObject bkg = figures(store, empcd, "BKG");
        JSONObject dll = figures(store, empcd, "DLL");
        JSONObject out = new JSONObject().put("DashboradAll", new JSONArray()).put("DashboradBKG", new JSONArray())
                .put("DashboradDll", new JSONArray());
        // Both kinds need a target; with either missing, all three arrays are returned empty.
        if (bkg == null || dll == null) return out;
        String[] period = {"Year", "Quarter", "Month", "Week"};
        // Index 0 to 3 is year, quarter, month and week, the order of period.
        long[] allActual = new long[4];
        long[] allTarget = new long[4];
        for (int p = 0; p < 4; p++) {
            allActual[p] = bkg.getLong("A" + period[p]) + dll.getLong("A" + period[p]);
            allTarget[p] = bkg.getLong("T" + period[p]) + dll.getLong("T" + period[p]);
        }
        // Each key array holds four actuals, four targets, then four achievements, so period p
        // uses keys p, p+4 and p+8.
        String[] all = {"ActualBookingDeliveryyr", "ActualBookingDeliveryQtr", "ActualBookingDeliveryMth", "ActualBookingDeliverywk",
                "TragetBookingDeliveryyr", "TragetBookingDeliveryQtr", "TragetBookingDeliveryMth", "TragetBookingDeliverywk",
                "BookingDeliveryAchieveyr", "BookingDeliveryAchieveQtr", "BookingDeliveryAchieveMth", "BookingDeliveryAchieveWk"};
        String[] booking = {"ActualBookingYearly", "ActualBookingQuaterly", "ActualBookingmonthly", "ActualBookingweekly",
                "TargetBookingYearly", "TargetBookingQuaterly", "TargetBookingmonthly", "TargetBookingweekly",
                "BookingYearlyAchieve", "BookingQuterlyAchieve", "BookingmonthlyAchieve", "BookingWeekAchieve"};
        String[] delivery = {"ActualDeliveryYearly", "ActualDeliveryQuertly", "ActualDeliveryMmonthly", "ActualDeliveryWeek",
                "TargetDeliveryYearly", "TargetDeliveryQuartly", "TargetDeliverymonth", "TargetDeliveryweek",
                "DeliveryYearlyAchieve", "DeliveryQuartlyAchieve", "DeliverymonthlyAchieve", "DeliveryWeekAchieve"};
        JSONObject allRow = new JSONObject();
        JSONObject bkgRow = new JSONObject();
        JSONObject dllRow = new JSONObject();
        for (int p = 0; p < 4; p++) {
            allRow.put(all[p], String.valueOf(allActual[p])).put(all[p + 4], String.valueOf(allTarget[p]))
                    .put(all[p + 8], percent(allActual[p], allTarget[p]));
            // The booking and delivery rows are filled the same way, each from its own figures and
            // key names.
            for (Object[] k : new Object[][] {{bkgRow, booking, bkg}, {dllRow, delivery, dll}}) {
                JSONObject row = (JSONObject) k[0];
                String[] keys = (String[]) k[1];
                JSONObject f = (JSONObject) k[2];
                row.put(keys[p], String.valueOf(f.getLong("A" + period[p]))).put(keys[p + 4], String.valueOf(f.getLong("T" + period[p])))
                        .put(keys[p + 8], percent(f.getLong("A" + period[p]), f.getLong("T" + period[p])));
            }
        }
        return out.put("DashboradAll", new JSONArray().put(allRow)).put("DashboradBKG", new JSONArray().put(bkgRow))
                .put("DashboradDll", new JSONArray().put(dllRow));
    }

    /** The targets (TYear..TWeek) and actuals (AYear..AWeek) of one kind, or null when the employee has no target for it. */
    private static JSONObject figures(Store store, String empcd, String kind) {
        // The last matching target row wins, as the loop does not stop at the first.
        JSONObject target = null;
        JSONArray targets = store.list("salesTargets");
        for (int i = 0; i < targets.length(); i++) {
            JSONObject t = targets.getJSONObject(i);
            if (t.optString("Empcd").equals(empcd) && t.optString("Kind").equals(kind)) target = t;
        }
        if (target == null) return null;
        LocalDate today = LocalDate.now();
        // The financial year starts on 1 April: on 15 February 2025 it started on 1 April 2024.
        LocalDate yearStart = LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
        // The quarter start adds the whole months since the year start, rounded down to a multiple
        // of three: 15 February 2025 is 10 months in, giving 9 and a quarter from 1 January 2025;
        // the week starts on the Monday on or before today.
        LocalDate[] starts = {yearStart, yearStart.plusMonths((ChronoUnit.MONTHS.between(yearStart, today) / 3) * 3),
                today.withDayOfMonth(1), today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))};
        String[] period = {"Year", "Quarter", "Month", "Week"};
        JSONObject out = new JSONObject();
        JSONArray entries = store.list("salesEntries");
        for (int p = 0; p < 4; p++) {
            long sum = 0;
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                LocalDate d = Store.date(e.getString("Date"));
                // Both ends are inclusive, so an entry on a period's first day counts and entries
                // dated after today are left out.
                if (e.optString("Empcd").equals(empcd) && e.optString("Kind").equals(kind) && !d.isBefore(starts[p]) && !d.isAfter(today)) {
                    sum += e.optLong("Amount");
                }
            }
            // A holds the summed actual and T the target's value under the same period name, 0
            // when the target row lacks it.
            out.put("A" + period[p], sum).put("T" + period[p], target.optLong(period[p]));
        }
        return out;
    }

    private static String percent(long actual, long target) {
        // A zero target gives "0"; otherwise the percent is rounded to the nearest whole number,
        // so 2 of 3 gives "67" and 150 of 100 gives "150".
        return target == 0 ? "0" : String.valueOf(Math.round(actual * 100.0 / target));
    }

    // ---------------------------------------------------------------- pending vehicles

    /**
     * {_Token, branchcode, locationcode (ignored)} -> {gettrackinglist: [...]}: the trips (THCs) bound for the branch
     * that have not arrived, with days = the days left until the expected arrival (Placed + TransitDays; negative
     * when late).
     */
    static Object trips(JSONObject request, Store store) {
        JSONArray trips = store.list("trips");
        JSONArray out = new JSONArray();
        for (int i = 0; i < trips.length(); i++) {
            JSONObject t = trips.getJSONObject(i);
            // The destination is compared case-insensitively with the trimmed branchcode;
            // locationcode and _Token are not read, and trips marked Arrived are left out.
            if (!t.optString("Dstn").equalsIgnoreCase(request.optString("branchcode").trim()) || t.optBoolean("Arrived")) continue;
            LocalDate placed = Store.date(t.getString("Placed"));
            // Placed 10 March with TransitDays 4 is due on 14 March: on 12 March days is "2", on
            // 16 March "-2".
            out.put(new JSONObject().put("thcno", t.getString("thcno")).put("placeddate", placed.format(DAY))
                    .put("dstncode", t.getString("Dstn")).put("OwnerName", t.optString("OwnerName"))
                    .put("ownerno", t.optString("ownerno")).put("vehicleno", t.optString("vehicleno"))
                    .put("driver1", t.optString("driver1")).put("Drivermobno", t.optString("Drivermobno"))
                    .put("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), placed.plusDays(t.optInt("TransitDays"))))));
        }
        return new JSONObject().put("gettrackinglist", out);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject months(JSONObject from, JSONObject to) {
        // Copies the twelve months as strings; a missing month becomes "0".
        for (String m : MONTHS) to.put(m, String.valueOf(from.optInt(m)));
        return to;
    }

    private static String name(Store store, String empcd) {
        JSONObject e = store.employee(empcd);
        // Falls back to the code itself when the store knows no such employee.
        return e == null ? empcd : e.optString("Name");
    }

    private static JSONObject status(String code, String message) {
        // The reply shape of the approval endpoints: 5000 when stored, 5001 to 5006 for the
        // failures.
        return new JSONObject().put("Status", code).put("Message", message);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            // Callers pass optString results, which are not null; the string is trimmed, and
            // anything that is not an int, too large a number included, gives otherwise.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String day(String s) {
        // Reads a stored date with Store.date and writes it in the reply form dd/MM/yyyy.
        return Store.date(s).format(DAY);
    }

    private static LocalDate parseDay(String s) {
        try {
            // Trims and parses d/M/yyyy; text that does not parse gives null, which callers treat
            // as no date.
            return LocalDate.parse(s.trim(), LOOSE_DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
