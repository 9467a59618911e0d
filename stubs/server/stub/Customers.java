// Web service stand-in (stubs/server): the endpoints of customers, bills, documents, contacts, critical OD, customer profiles, written from what
// the app's screens send and read; records in stubs/data/customers.json.
package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Customers {
    /**
     * The day format of the dates shown in replies and of the visit dates the app sends; parseDay
     * reads with it too.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** The bill kinds (a bill's Flag) and the document kinds (a docket's Flag), as the reply names their arrays. */
    private static final String[] BILLS = {"Unsubmitted", "OSBill", "ODBill", "DueMR"};
    /**
     * Paid documents are listed only by billingDetail; customerList counts just Unbilled and
     * TopayFTL.
     */
    private static final String[] DOCKETS = {"Unbilled", "TopayFTL", "Paid"};

    private Customers() {
    }

    /**
     * The three catalog endpoints pass each list through choices, so only StatusDesc and
     * StatusCode go out; CriticalODdrp also wraps its list in StatusList.
     */
    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("GetCustomerListBilling", Customers::customerList);
        endpoints.put("GetCustomerBillingDetail", Customers::billingDetail);
        endpoints.put("GetCustomerContacts", Customers::contacts);
        endpoints.put("GetCustomerContactsServices", Customers::contactServices);
        endpoints.put("InsertGetCustomerContactsService", Customers::saveContactServices);
        endpoints.put("DeactiveCustomerContactsService", Customers::deactivateContact);
        endpoints.put("GetContactDesignation", (request, store) -> choices(store.list("contactDesignations")));
        endpoints.put("GetContactRelated", (request, store) -> choices(store.list("contactRelations")));
        endpoints.put("InsertGetCustomerContacts", Customers::addContact);
        endpoints.put("CriticalODDetails", Customers::criticalOd);
        endpoints.put("CriticalODdrp", (request, store) -> new JSONObject().put("StatusList", choices(store.list("ccdStatuses"))));
        endpoints.put("CriticalODApprovalRequest", Customers::criticalOdVisit);
        endpoints.put("CriticalODSubDetails", Customers::criticalOdBills);
        endpoints.put("GetSalesmanCustomerDetail", Customers::customerDetail);
        endpoints.put("GetCustomerByBranch", Customers::customersByBranch);
    }

    // ---------------------------------------------------------------- customers, bills, documents

    /**
     * {Tokenno, Empcd} -> {Customer: [...]}: the employee's customers (billingCustomers whose Empcd is the employee)
     * with the count and amount of each kind of open bill and document (Amt: the pending amount of bills, the bill
     * amount of unsubmitted ones, the freight of documents) and UsedCredit, the pending amount of all their bills.
     * Customer is null when the employee has none.
     */
    static Object customerList(JSONObject request, Store store) {
        JSONArray customers = store.list("billingCustomers");
        JSONArray out = new JSONArray();
        for (int i = 0; i < customers.length(); i++) {
            JSONObject c = customers.getJSONObject(i);
            // The request's Empcd is trimmed but the record's is not, so the record's code must
            // match the trimmed code exactly.
            if (!c.optString("Empcd").equals(request.optString("Empcd").trim())) continue;
            String code = c.getString("Customercode");
            // A missing TotalCredit counts as 0; a present value that is not a number makes
            // BigDecimal throw.
            JSONObject row = new JSONObject().put("Address", c.optString("Address"))
                    .put("ContactNo", c.optString("ContactNo")).put("CustomerName", c.optString("CustomerName"))
                    .put("Customercode", code).put("Email", c.optString("Email"))
                    .put("TotalCredit", money(new BigDecimal(c.optString("TotalCredit", "0"))));
            // used collects PendAmt over all four bill kinds, including Unsubmitted bills, whose
            // own Amt total uses BillAmt instead.
            BigDecimal used = BigDecimal.ZERO;
            JSONArray bills = store.list("customerBills");
            for (String kind : BILLS) {
                BigDecimal sum = BigDecimal.ZERO;
                int count = 0;
                for (int b = 0; b < bills.length(); b++) {
                    JSONObject bill = bills.getJSONObject(b);
                    if (!bill.optString("Customercode").equals(code) || !bill.optString("Flag").equals(kind)) continue;
                    count++;
                    // Example: an Unsubmitted bill with BillAmt 500 adds 500 to UnsubmittedAmt,
                    // and an ODBill with PendAmt 120.5 adds 120.5 to ODBillAmt; both bills also
                    // add their PendAmt to UsedCredit.
                    sum = sum.add(new BigDecimal(bill.optString(kind.equals("Unsubmitted") ? "BillAmt" : "PendAmt", "0")));
                    used = used.add(new BigDecimal(bill.optString("PendAmt", "0")));
                }
                // Only DueMR is renamed in the reply keys (DuemrAmt, Duemrcnt); the other kinds
                // keep the flag, e.g. OSBillAmt and OSBillcnt.
                String key = kind.equals("Unsubmitted") ? "Unsubmitted" : kind.equals("DueMR") ? "Duemr" : kind;
                row.put(key + "Amt", money(sum)).put(key + "cnt", String.valueOf(count));
            }
            JSONArray dockets = store.list("customerDockets");
            for (String kind : new String[] {"Unbilled", "TopayFTL"}) {
                BigDecimal sum = BigDecimal.ZERO;
                int count = 0;
                for (int d = 0; d < dockets.length(); d++) {
                    JSONObject docket = dockets.getJSONObject(d);
                    if (!docket.optString("Customercode").equals(code) || !docket.optString("Flag").equals(kind)) continue;
                    count++;
                    sum = sum.add(new BigDecimal(docket.optString("Freight", "0")));
                }
                // TopayFTL gives the keys TopayFtlAmt and TopayFtlcnt.
                String key = kind.equals("TopayFTL") ? "TopayFtl" : kind;
                row.put(key + "Amt", money(sum)).put(key + "cnt", String.valueOf(count));
            }
            out.put(row.put("UsedCredit", money(used)));
        }
        return new JSONObject().put("Customer", out.length() == 0 ? JSONObject.NULL : out);
    }

    /**
     * {Tokenno, Empcd, Customercode, Flag} -> {CustUnbilled_Detail: {Unsubmitted, OSBill, ODBill, DueMR: bills
     * (BillAmt, BillDate, Billno, CustomerName, Customercode, DueDate, InvoiceNo, PendAmt, Penddays = days since the
     * bill date, SubDate); Unbilled, TopayFTL, Paid: documents (CustomerName, Customercode, Desitnation, DocketDate,
     * DocketNo, Freight, Origin)}}. Every array comes whatever the Flag; CustUnbilled_Detail is null for a customer
     * that is not the employee's.
     */
    static Object billingDetail(JSONObject request, Store store) {
        // The customer is looked up by the code as sent, while Empcd is trimmed; an unknown
        // customer and another employee's customer both give a null detail.
        JSONObject c = store.find("billingCustomers", "Customercode", request.optString("Customercode"));
        if (c == null || !c.optString("Empcd").equals(request.optString("Empcd").trim())) {
            return new JSONObject().put("CustUnbilled_Detail", JSONObject.NULL);
        }
        String code = c.getString("Customercode");
        JSONObject detail = new JSONObject();
        // All seven arrays are made up front, so each comes back even when it is empty, and
        // detail.has then drops records whose Flag is none of these kinds.
        for (String kind : BILLS) detail.put(kind, new JSONArray());
        for (String kind : DOCKETS) detail.put(kind, new JSONArray());
        JSONArray bills = store.list("customerBills");
        for (int i = 0; i < bills.length(); i++) {
            JSONObject b = bills.getJSONObject(i);
            if (!b.optString("Customercode").equals(code) || !detail.has(b.optString("Flag"))) continue;
            // BillDate is required, since getString throws when it is missing, and it feeds both
            // the shown date and Penddays.
            LocalDate billDate = Store.date(b.getString("BillDate"));
            // Penddays counts calendar days from the bill date to today on the server clock, so a
            // bill dated 30 days ago gives 30 and a future bill date gives a negative count; a
            // blank DueDate or SubDate comes out as "".
            detail.getJSONArray(b.getString("Flag")).put(new JSONObject()
                    .put("BillAmt", money(new BigDecimal(b.getString("BillAmt")))).put("BillDate", billDate.format(DAY))
                    .put("Billno", b.getString("Billno")).put("CustomerName", c.optString("CustomerName"))
                    .put("Customercode", code).put("DueDate", day(b.optString("DueDate")))
                    .put("InvoiceNo", b.optString("InvoiceNo")).put("PendAmt", money(new BigDecimal(b.getString("PendAmt"))))
                    .put("Penddays", String.valueOf(ChronoUnit.DAYS.between(billDate, LocalDate.now())))
                    .put("SubDate", day(b.optString("SubDate"))));
        }
        JSONArray dockets = store.list("customerDockets");
        for (int i = 0; i < dockets.length(); i++) {
            JSONObject d = dockets.getJSONObject(i);
            if (!d.optString("Customercode").equals(code) || !detail.has(d.optString("Flag"))) continue;
            // The record's Destination goes out under the reply key Desitnation; a missing
            // DocketNo or Freight makes getString throw.
            detail.getJSONArray(d.getString("Flag")).put(new JSONObject().put("CustomerName", c.optString("CustomerName"))
                    .put("Customercode", code).put("Desitnation", d.optString("Destination"))
                    .put("DocketDate", day(d.optString("DocketDate"))).put("DocketNo", d.getString("DocketNo"))
                    .put("Freight", money(new BigDecimal(d.getString("Freight")))).put("Origin", d.optString("Origin")));
        }
        return new JSONObject().put("CustUnbilled_Detail", detail);
    }

    // ---------------------------------------------------------------- contacts

    /**
     * {Tokenno, Empcd, Branch, Customercode, Flag} -> [contacts of the customer]: Active ("Active" / "Inactive"),
     * BirthDate, ContactPerson, CustomerCode, Designation, DesignationName, EmailID, Id, Level, MobileNo, Related
     * (the relation's name), UserID, cpdsgnid, slno.
     */
    static Object contacts(JSONObject request, Store store) {
        JSONArray contacts = store.list("customerContacts");
        JSONArray out = new JSONArray();
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            // The request's customer code is trimmed and compared ignoring case; inactive contacts
            // are listed too, with Active as stored.
            if (!c.optString("CustomerCode").equalsIgnoreCase(request.optString("Customercode").trim())) continue;
            // A designation or relation code missing from its catalog leaves Designation,
            // DesignationName, Level or Related blank instead of failing; Designation and
            // DesignationName carry the same description.
            JSONObject designation = store.find("contactDesignations", "StatusCode", c.optString("cpdsgnid"));
            JSONObject related = store.find("contactRelations", "StatusCode", c.optString("Related"));
            String title = designation == null ? "" : designation.getString("StatusDesc");
            // slno numbers the output rows 1, 2, 3 in store order, so it is not stored and shifts
            // when the list changes.
            out.put(new JSONObject().put("Active", c.optString("Active")).put("BirthDate", c.optString("BirthDate"))
                    .put("ContactPerson", c.optString("ContactPerson")).put("CustomerCode", c.getString("CustomerCode"))
                    .put("Designation", title).put("DesignationName", title).put("EmailID", c.optString("EmailID"))
                    .put("Id", c.getString("Id")).put("Level", designation == null ? "" : designation.optString("Level"))
                    .put("MobileNo", c.optString("MobileNo"))
                    .put("Related", related == null ? "" : related.getString("StatusDesc"))
                    .put("UserID", c.optString("UserID")).put("cpdsgnid", c.optString("cpdsgnid"))
                    .put("slno", String.valueOf(out.length() + 1)));
        }
        return out;
    }

    /**
     * {Tokenno, CustomerContactID, Customercode} -> {ContactServices: every service of contactServices with ID (the
     * contact's subscription to it, "0" when none), Selected Y/N, ServiceFor (S = WhatsApp, E = e-mail), ServiceID,
     * ServiceName}; empty for an unknown contact.
     */
    static Object contactServices(JSONObject request, Store store) {
        // The contact must exist and belong to the sent customer, case ignored; otherwise
        // ContactServices is an empty array.
        JSONObject contact = store.find("customerContacts", "Id", request.optString("CustomerContactID"));
        JSONArray out = new JSONArray();
        if (contact != null && contact.optString("CustomerCode").equalsIgnoreCase(request.optString("Customercode").trim())) {
            JSONArray catalog = store.list("contactServices");
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject s = catalog.getJSONObject(i);
                // Each catalog entry is matched to a subscription by ServiceID exactly and
                // ServiceFor ignoring case, so the reply lists the whole catalog and Selected
                // marks the services held.
                JSONObject sub = subscription(contact, s.getString("ServiceID"), s.getString("ServiceFor"));
                out.put(new JSONObject().put("ID", sub == null ? "0" : sub.getString("ID"))
                        .put("Selected", sub == null ? "N" : "Y").put("ServiceFor", s.getString("ServiceFor"))
                        .put("ServiceID", s.getString("ServiceID")).put("ServiceName", s.getString("ServiceName")));
            }
        }
        return new JSONObject().put("ContactServices", out);
    }

    /**
     * {Tokenno, UserID, CustomerContactID, ContactServices: [{Selected, ServiceID, ServiceFor, ServiceName}]} -> "OK":
     * the contact's subscriptions become the rows sent (each must name a service of the catalog); else a message.
     */
    static Object saveContactServices(JSONObject request, Store store) {
        JSONObject contact = store.find("customerContacts", "Id", request.optString("CustomerContactID"));
        if (contact == null) return "Invalid Contact";
        // The UserID is checked only by looking it up as an employee.
        if (store.employee(request.optString("UserID")) == null) return "Invalid UserID";
        JSONArray sent = request.optJSONArray("ContactServices");
        // A missing or non-array ContactServices is refused; an empty array passes and removes
        // every subscription.
        if (sent == null) return "No Services";
        JSONArray subs = new JSONArray();
        // next becomes one more than the largest subscription ID across every contact, so new IDs
        // do not repeat across the store; e.g. existing IDs 3 and 7 give next 8. A non-numeric ID
        // makes parseInt throw.
        int next = 1;
        JSONArray all = store.list("customerContacts");
        for (int i = 0; i < all.length(); i++) {
            JSONArray old = all.getJSONObject(i).optJSONArray("Services");
            for (int j = 0; old != null && j < old.length(); j++) {
                next = Math.max(next, Integer.parseInt(old.getJSONObject(j).getString("ID")) + 1);
            }
        }
        JSONArray catalog = store.list("contactServices");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject s = sent.getJSONObject(i);
            // Rows not marked Y are dropped, which unsubscribes them, because the list is replaced
            // whole.
            if (!s.optString("Selected").equalsIgnoreCase("Y")) continue;
            // A selected row must match a catalog entry by ServiceID and ServiceFor (case
            // ignored); the first row that does not aborts the save, and the contact is left
            // unchanged because it is only written at the end.
            boolean known = false;
            for (int j = 0; j < catalog.length(); j++) {
                JSONObject c = catalog.getJSONObject(j);
                known |= c.getString("ServiceID").equals(s.optString("ServiceID"))
                        && c.getString("ServiceFor").equalsIgnoreCase(s.optString("ServiceFor"));
            }
            if (!known) return "Invalid Service " + s.optString("ServiceID");
            // A service already subscribed keeps its ID, while a new one takes next and advances
            // it; with next at 8, two new rows get 8 and 9.
            JSONObject sub = subscription(contact, s.optString("ServiceID"), s.optString("ServiceFor"));
            subs.put(new JSONObject().put("ID", sub != null ? sub.getString("ID") : String.valueOf(next++))
                    .put("ServiceID", s.optString("ServiceID")).put("ServiceFor", s.optString("ServiceFor")));
        }
        // The subscriptions are replaced in one step, only after every sent row has passed.
        contact.put("Services", subs);
        return "OK";
    }

    /**
     * Returns the contact's subscription with this ServiceID (exact) and ServiceFor (case
     * ignored), or null when there is none or the contact has no Services.
     */
    private static JSONObject subscription(JSONObject contact, String serviceId, String serviceFor) {
        JSONArray subs = contact.optJSONArray("Services");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject s = subs.getJSONObject(i);
            if (s.getString("ServiceID").equals(serviceId) && s.getString("ServiceFor").equalsIgnoreCase(serviceFor)) return s;
        }
        return null;
    }

    /** {Tokenno, Id, CustomerCode, UserID} -> "Success": the customer's contact becomes Inactive; else a message. */
    static Object deactivateContact(JSONObject request, Store store) {
        // The Id is matched as sent; the contact's customer code must match the trimmed request
        // code, case ignored.
        JSONObject contact = store.find("customerContacts", "Id", request.optString("Id"));
        if (contact == null || !contact.optString("CustomerCode").equalsIgnoreCase(request.optString("CustomerCode").trim())) {
            return "Contact not found";
        }
        if (store.employee(request.optString("UserID")) == null) return "Invalid UserID";
        // The record is kept and only marked Inactive, with UserID overwritten by the trimmed
        // sender; deactivating it again succeeds again.
        contact.put("Active", "Inactive").put("UserID", request.optString("UserID").trim());
        return "Success";
    }

    /**
     * {Tokenno, UserID, ContactPerson, cpdsgnid, DesignationName, MobileNo, EmailID, BirthDate, CustomerCode, Related}
     * -> "Success" with the contact stored as Active; else the first failed check's message.
     */
    static Object addContact(JSONObject request, Store store) {
        String customer = request.optString("CustomerCode").trim();
        String mobile = request.optString("MobileNo").trim();
        // The checks run in this order and return at the first failure, so only one problem is
        // reported even when several fields are bad.
        if (store.find("billingCustomers", "Customercode", customer) == null) return "Invalid Customer Code";
        if (store.employee(request.optString("UserID")) == null) return "Invalid UserID";
        if (request.optString("ContactPerson").trim().isEmpty()) return "Contact Person is required";
        if (store.find("contactDesignations", "StatusCode", request.optString("cpdsgnid")) == null) return "Invalid Designation";
        // The mobile number must be exactly ten digits after trimming, e.g. 9876543210; a +91
        // prefix or inner spaces fail.
        if (!mobile.matches("[0-9]{10}")) return "Invalid Mobile No";
        if (!request.optString("EmailID").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Invalid Email ID";
        if (store.find("contactRelations", "StatusCode", request.optString("Related")) == null) return "Invalid Related";
        JSONArray contacts = store.list("customerContacts");
        // next is one more than the largest Id over all contacts of every customer; a non-numeric
        // Id makes parseInt throw.
        int next = 1;
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            next = Math.max(next, Integer.parseInt(c.getString("Id")) + 1);
            // Only an active contact of the same customer (case ignored) with the same mobile
            // counts as a duplicate, so a deactivated number can be added again.
            if (c.optString("CustomerCode").equalsIgnoreCase(customer) && c.optString("MobileNo").equals(mobile)
                    && c.optString("Active").equals("Active")) return "Mobile No already exists for this customer";
        }
        // The customer code is stored upper-cased; BirthDate, cpdsgnid and Related are stored as
        // sent.
        contacts.put(new JSONObject().put("Id", String.valueOf(next)).put("CustomerCode", customer.toUpperCase())
                .put("ContactPerson", request.optString("ContactPerson").trim())
                .put("cpdsgnid", request.optString("cpdsgnid")).put("MobileNo", mobile)
                .put("EmailID", request.optString("EmailID").trim()).put("BirthDate", request.optString("BirthDate"))
                .put("Related", request.optString("Related")).put("UserID", request.optString("UserID").trim())
                .put("Active", "Active"));
        return "Success";
    }

    // ---------------------------------------------------------------- critical OD

    /**
     * {Empcd, Branch, Token} -> [the branch's open criticalOD requests: Status "True", Message, CustomerName,
     * RequestId, RequestDate, BillCount, BillAmount (pending amount of its bills)], or one row {Status "False",
     * Message}. A request is open until a visit records a status that Closes it.
     */
    static Object criticalOd(JSONObject request, Store store) {
        // Every reply of this endpoint is an array; a failure comes as a one-row array with Status
        // "False".
        if (store.employee(request.optString("Empcd")) == null) return new JSONArray().put(fail("Invalid Employee Code"));
        JSONArray requests = store.list("criticalOD");
        JSONArray out = new JSONArray();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            // The request's Branch is trimmed and compared ignoring case, and closed requests are
            // skipped.
            if (!r.optString("Branch").equalsIgnoreCase(request.optString("Branch").trim()) || closed(r, store)) continue;
            // A request whose customer is unknown still appears, with a blank CustomerName.
            JSONObject c = store.find("billingCustomers", "Customercode", r.optString("Customercode"));
            JSONArray bills = ccdBills(r, store);
            BigDecimal sum = BigDecimal.ZERO;
            // BillAmount sums the PendAmt of the request's bills that still exist; e.g. bills
            // pending 1000 and 250.50 give BillCount 2 and BillAmount 1250.50.
            for (int b = 0; b < bills.length(); b++) sum = sum.add(new BigDecimal(bills.getJSONObject(b).getString("PendAmt")));
            out.put(new JSONObject().put("Status", "True").put("Message", "")
                    .put("CustomerName", c == null ? "" : c.optString("CustomerName")).put("RequestId", r.getString("RequestId"))
                    .put("RequestDate", day(r.optString("RequestDate"))).put("BillCount", String.valueOf(bills.length()))
                    .put("BillAmount", money(sum)));
        }
        // When no open request is found at the branch, the reply is the message row, not an empty
        // array.
        return out.length() == 0 ? new JSONArray().put(fail("No Critical OD Request Found")) : out;
    }

    /**
     * {Empcd, BranchCode, Token, RequestId, VisitDate, NextVisitDate, CustomerCode (the visit's status code),
     * AppRemark} -> {Status "True", Message} with the visit stored on the request; else {Status "False", Message}.
     * The visit date may not be later than today; a status that needs a further visit needs a next visit date
     * from today on.
     */
    static Object criticalOdVisit(JSONObject request, Store store) {
        // Unlike criticalOd, this endpoint returns a single object, not an array.
        if (store.employee(request.optString("Empcd")) == null) return fail("Invalid Employee Code");
        JSONObject r = store.find("criticalOD", "RequestId", request.optString("RequestId"));
        // Visits are refused for unknown requests, requests of another branch and requests that
        // are already closed.
        if (r == null || !r.optString("Branch").equalsIgnoreCase(request.optString("BranchCode").trim()) || closed(r, store)) {
            return fail("Request is not open at this branch");
        }
        // VisitDate must parse as dd/MM/yyyy and be no later than today on the server clock; today
        // itself is accepted.
        LocalDate visit = parseDay(request.optString("VisitDate"));
        if (visit == null || visit.isAfter(LocalDate.now())) return fail("Invalid Visit Date");
        // The visit's status comes in the request field CustomerCode and must be a ccdStatuses
        // code.
        JSONObject status = store.find("ccdStatuses", "StatusCode", request.optString("CustomerCode"));
        if (status == null) return fail("Invalid CCD Status");
        // NextVisitDate is parsed whatever the status and is stored blank when it does not parse.
        // When the status has NextVisit, the date must parse and be today or later.
        LocalDate next = parseDay(request.optString("NextVisitDate"));
        if (status.optBoolean("NextVisit") && (next == null || next.isBefore(LocalDate.now()))) {
            return fail("Invalid Next Visit Date");
        }
        if (request.optString("AppRemark").trim().isEmpty()) return fail("Remark is required");
        // Visits are only appended. Once a visit's status has Closes, closed turns true, so the
        // request drops out of criticalOd and refuses further visits.
        if (!r.has("Visits")) r.put("Visits", new JSONArray());
        // The visit dates are stored in LocalDate.toString form (yyyy-MM-dd), not the dd/MM/yyyy
        // the app sends.
        r.getJSONArray("Visits").put(new JSONObject().put("Empcd", request.optString("Empcd").trim())
                .put("VisitDate", visit.toString()).put("NextVisitDate", next == null ? "" : next.toString())
                .put("Status", status.getString("StatusCode")).put("Remark", request.optString("AppRemark").trim()));
        return new JSONObject().put("Status", "True")
                .put("Message", "Visit saved for request " + r.getString("RequestId") + ": " + status.getString("StatusDesc"));
    }

    /** {Token, RequestId} -> [the request's bills: Status "True", BillAmount, BillDate, Billno, DueDate, Requestid] or [{Status "False", Message}]. */
    static Object criticalOdBills(JSONObject request, Store store) {
        // An unknown request and a request none of whose bills exist both give the single No Bills
        // Found row; r cannot be null inside the loop, because an unknown request yields no bills.
        JSONObject r = store.find("criticalOD", "RequestId", request.optString("RequestId"));
        JSONArray bills = r == null ? new JSONArray() : ccdBills(r, store);
        JSONArray out = new JSONArray();
        for (int i = 0; i < bills.length(); i++) {
            JSONObject b = bills.getJSONObject(i);
            // BillAmount here is the bill's pending amount, not its BillAmt.
            out.put(new JSONObject().put("Status", "True").put("BillAmount", money(new BigDecimal(b.getString("PendAmt"))))
                    .put("BillDate", day(b.getString("BillDate"))).put("Billno", b.getString("Billno"))
                    .put("DueDate", day(b.optString("DueDate"))).put("Requestid", r.getString("RequestId")));
        }
        return out.length() == 0 ? new JSONArray().put(fail("No Bills Found")) : out;
    }

    /** The customerBills a request names (its Bills: bill numbers). */
    private static JSONArray ccdBills(JSONObject r, Store store) {
        // Bill numbers with no customerBills record are skipped, so fewer bills can come back than
        // are listed; a number listed twice is returned twice.
        JSONArray out = new JSONArray();
        JSONArray numbers = r.optJSONArray("Bills");
        for (int i = 0; numbers != null && i < numbers.length(); i++) {
            JSONObject b = store.find("customerBills", "Billno", numbers.getString(i));
            if (b != null) out.put(b);
        }
        return out;
    }

    /**
     * A request is closed once any visit's status has Closes set, whatever visits follow; a visit
     * whose status is not in ccdStatuses is ignored.
     */
    private static boolean closed(JSONObject r, Store store) {
        JSONArray visits = r.optJSONArray("Visits");
        for (int i = 0; visits != null && i < visits.length(); i++) {
            JSONObject s = store.find("ccdStatuses", "StatusCode", visits.getJSONObject(i).getString("Status"));
            if (s != null && s.optBoolean("Closes")) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- customer profile, names by branch

    /** {_Token, Customercode} -> {SalesmanCustomerDetailList1: [the customer's profile]} (empty for an unknown code). */
    static Object customerDetail(JSONObject request, Store store) {
        JSONObject c = store.find("billingCustomers", "Customercode", request.optString("Customercode"));
        JSONArray out = new JSONArray();
        if (c != null) {
            // Some record keys are renamed for the reply: Branch goes out as Branchcode and
            // ContactNo as Mobile, and Entrydate is reformatted, with a blank one staying "".
            out.put(new JSONObject().put("Customername", c.optString("CustomerName")).put("Customercode", c.getString("Customercode"))
                    .put("Address", c.optString("Address")).put("Branchcode", c.optString("Branch"))
                    .put("Cityname", c.optString("Cityname")).put("Website", c.optString("Website"))
                    .put("PanNo", c.optString("PanNo")).put("Entrydate", day(c.optString("Entrydate")))
                    .put("Gstno", c.optString("Gstno")).put("Mobile", c.optString("ContactNo"))
                    .put("Email", c.optString("Email")).put("Turnover", c.optString("Turnover"))
                    .put("Pin", c.optString("Pin")).put("Statename", c.optString("Statename")));
        }
        return new JSONObject().put("SalesmanCustomerDetailList1", out);
    }

    /**
     * {IMEINO, Smancode, Tokenno, customercode, customername, locationcode, prefix, type} -> {GetCustomerByBranchResult:
     * [{customername, customercode}]}: the customers of the salesman's branch whose name starts with the prefix
     * (ignoring case) and holds the customername / customercode given, by name.
     */
    static Object customersByBranch(JSONObject request, Store store) {
        // An unknown salesman gives an empty list, because the loop condition stops before the
        // first customer.
        JSONObject salesman = store.employee(request.optString("Smancode"));
        JSONArray out = new JSONArray();
        JSONArray customers = store.list("billingCustomers");
        // All three filters are trimmed and lower-cased, and an empty filter matches everything,
        // so a request with none of them returns the whole branch. Example: prefix "ab" and
        // customername "steel" keep a name that starts with ab and contains steel.
        String prefix = request.optString("prefix").trim().toLowerCase();
        String name = request.optString("customername").trim().toLowerCase();
        String code = request.optString("customercode").trim().toLowerCase();
        for (int i = 0; salesman != null && i < customers.length(); i++) {
            JSONObject c = customers.getJSONObject(i);
            String n = c.optString("CustomerName").toLowerCase();
            if (c.optString("Branch").equalsIgnoreCase(salesman.optString("Branch")) && n.startsWith(prefix)
                    && n.contains(name) && c.getString("Customercode").toLowerCase().contains(code)) {
                out.put(new JSONObject().put("customername", c.optString("CustomerName"))
                        .put("customercode", c.getString("Customercode")));
            }
        }
        return new JSONObject().put("GetCustomerByBranchResult", out);
    }

    // ---------------------------------------------------------------- helpers

    /** The records' {StatusDesc, StatusCode}. */
    private static JSONArray choices(JSONArray records) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            // A record without StatusDesc or StatusCode makes getString throw.
            out.put(new JSONObject().put("StatusDesc", r.getString("StatusDesc")).put("StatusCode", r.getString("StatusCode")));
        }
        return out;
    }

    /**
     * The failure row of the critical OD endpoints; Status is the string "False", not a boolean.
     */
    private static JSONObject fail(String message) {
        return new JSONObject().put("Status", "False").put("Message", message);
    }

    /** A data-file date as dd/MM/yyyy, "" for none. */
    private static String day(String s) {
        // Blank or whitespace-only text gives ""; anything else goes through Store.date and comes
        // out as dd/MM/yyyy.
        return s.trim().isEmpty() ? "" : Store.date(s).format(DAY);
    }

    /**
     * Reads dd/MM/yyyy after trimming; blank or malformed text gives null instead of throwing, so
     * callers test for null.
     */
    private static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s.trim(), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Rounds half up to two decimals and prints without an exponent; e.g. 1250.505 gives 1250.51
     * and 7 gives 7.00.
     */
    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
