// Stand-in of the program's server (not the real one): connected banking, and the bank behind it (an outside
// corporate internet-banking service, also not the real one). The bank side keeps its corporate users, their
// accounts and statement entries (balance = credits - debits) and the OTPs it sends to the registered mobile.
// The business side (per business, in Store collections) keeps the registrations (URN) with their linked
// accounts, the payment requests with their txnstatus codes, and the business's own bank accounts. It answers
// icici/api, icici-api, icici/contacts (payees from the ledger's contacts) and banking/add-bank, and serves the
// bank's pages the program opens (registration, corporate login, current-account opening, public transfer page).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;
import static stubserver.Store.dbl;
import static stubserver.Store.parse;

public class Banking {
    static final String REG = "banking", LINK = "banklink", TRANSFER = "banktransfer";
    /** Labels of the txnstatus codes the program lists by. */
    static final Map<String, String> STATUS = new LinkedHashMap<>();
    static {
        String[] s = {"0", "Not Initiated", "1", "Success", "2", "Failed", "3", "Initiated", "5", "Cancelled", "6", "OTP Sent", "7", "Suspect", "8", "Pending"};
        for (int i = 0; i < s.length; i += 2) STATUS.put(s[i], s[i + 1]);
    }
    static final Map<String, String> MODES = Map.of("TPA", "Within bank", "IFS", "IMPS", "RGS", "NEFT", "RTG", "RTGS");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An account at the bank, owned by a corporate user. */
    static final class Account {
        String corpid, userid, number, name;
        final List<JsonObject> entries = new ArrayList<>();
    }

    final StubServer srv;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> otps = new HashMap<>();
    int entrySeq = 0;

    Banking(StubServer srv) { this.srv = srv; }

    // ---------------------------------------------------------------- test hooks
    /** An account at the bank for the corporate user, with its opening balance (credited three months ago). */
    public void openAccount(String corpid, String userid, String account, String name, String balance) {
        synchronized (srv) {
            Account a = new Account();
            a.corpid = corpid; a.userid = userid; a.number = account; a.name = name;
            accounts.put(account, a);
            if (dbl(balance) > 0) entry(a, "CR", dbl(balance), "Opening balance", LocalDate.now().minusMonths(3).atTime(10, 0));
        }
    }

    /** Registers the corporate user for the business and links the bank account, as the program's two forms do; returns the URN. */
    public String link(String bid, String corpid, String userid, String account) {
        synchronized (srv) {
            Biz b = srv.biz(bid);
            String urn = str(register(b, corpid, userid, ""), "urn");
            linkAccount(b, srv.store.byField(b, REG, "urn", urn), account, accounts.get(account).name);
            return urn;
        }
    }

    /** A statement entry at the bank (type CR or DR) dated yyyy-MM-dd, e.g. a customer's payment coming in. */
    public void post(String account, String type, String amount, String remarks, String date) {
        synchronized (srv) { entry(accounts.get(account), type, dbl(amount), remarks, LocalDate.parse(date).atTime(11, 30)); }
    }

    /** The OTP the bank sent to the registered mobile for the payment request, or null. */
    public String otp(String tid) {
        synchronized (srv) { return otps.get(tid); }
    }

    // ---------------------------------------------------------------- HTTP
    /** The banking paths; null for any other path. */
    Resp handle(Req r, Sess s) {
        String last = r.last(), parent = r.segs.length > 1 ? r.segs[r.segs.length - 2] : "";
        if (last.equals("public-txn")) return publicTxn(r);
        if (parent.equals("icici") && last.equals("connect")) return registrationPage(r);
        if (last.equals("AuthenticationController"))
            return page("Corporate Internet Banking", "<p>Sign in with your corporate id and user id to approve connected-banking registrations and transfers.</p>");
        if (last.equals("dbs")) return page("Current Account Opening", "<p>Open a current account online: keep your PAN, GSTIN and address proof ready.</p>");
        boolean api = parent.equals("icici") && (last.equals("api") || last.equals("contacts")) || last.equals("icici-api") || last.equals("add-bank");
        if (!api) return null;
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        if (last.equals("add-bank")) return addBank(r, s);
        if (last.equals("contacts")) return contacts(r, s);
        return api(r, s, r.p("operation"));
    }

    private Resp api(Req r, Sess s, String op) {
        Biz b = s.biz;
        Store st = srv.store;
        JsonObject reg = st.byField(b, REG, "urn", r.p("urn"));
        switch (op) {
            case "register": return new Resp(register(b, r.p("corpid").trim(), r.p("userid").trim(), r.p("aliasid").trim()));
            case "register-status":
                return new Resp(reg == null ? err("Unknown URN") : obj("status", "1", "response_status", "Registered", "msg", "Registered", "urn", str(reg, "urn")));
            case "get-urn-list": {
                JsonArray a = new JsonArray();
                for (JsonObject g : st.all(b, REG)) {
                    JsonObject v = g.deepCopy();
                    JsonArray links = new JsonArray();
                    for (JsonObject l : st.all(b, LINK)) if (str(l, "urn").equals(str(g, "urn"))) links.add(l.deepCopy());
                    v.add("linked_account", links);
                    a.add(v);
                }
                JsonObject o = obj("status", "1", "msg", "");
                o.add("data", a);
                return new Resp(o);
            }
            case "link-account": return new Resp(linkAccount(b, reg, r.p("account").trim(), r.p("account_name").trim()));
            case "get-payment-request-list": return requests(r, b);
            case "init-otp": {
                JsonObject t = st.get(b, TRANSFER, r.p("tid"));
                if (t == null) return new Resp(err("Unknown transaction"));
                String code = str(t, "txnstatus");
                if (!code.equals("0") && !code.equals("6")) return new Resp(err("An OTP cannot be sent for a transaction that is " + STATUS.get(code)));
                otps.put(str(t, "id"), String.format("%06d", RND.nextInt(1000000)));
                t.addProperty("txnstatus", "6");
                return new Resp(ok("OTP sent to the registered mobile number"));
            }
            case "validate-otp": return new Resp(validate(b, st.get(b, TRANSFER, r.p("tid")), r.p("otp").trim()));
            case "check-transaction-status": {
                JsonObject t = st.get(b, TRANSFER, r.p("tid"));
                if (t == null) return new Resp(err("Unknown transaction"));
                JsonObject o = ok(STATUS.get(str(t, "txnstatus")));
                o.addProperty("response_status", STATUS.get(str(t, "txnstatus")));
                return new Resp(o);
            }
        }
        String number = op.equals("payment-request") ? r.p("debit_account") : r.p("account");
        if (reg == null) return new Resp(err("Connected banking is not registered for this URN"));
        if (linkOf(b, str(reg, "urn"), number) == null) return new Resp(err("Account " + number + " is not linked to this URN"));
        Account a = accounts.get(number);
        switch (op) {
            case "balance": {
                JsonObject o = ok("");
                o.addProperty("effectivebal", plain(balance(a)));
                return new Resp(o);
            }
            case "account-statement": {
                LocalDate from = parse(r.p("fromdate")), to = parse(r.p("todate"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject e : a.entries) {
                    LocalDate d = parse(str(e, "txnDate"));
                    if (from != null && d.isBefore(from) || to != null && d.isAfter(to)) continue;
                    rows.add(e.deepCopy());
                }
                rows.sort(Comparator.comparing((JsonObject e) -> str(e, "txnDate") + str(e, "transationId")).reversed());
                JsonObject o = obj("status", "1", "msg", "", "recordsFiltered", String.valueOf(rows.size()));
                o.add("data", arr(rows));
                return new Resp(o);
            }
            case "account-statement-sync": {
                // The bank's NEFT batch has run by the time the statement is synced: pending NEFT transfers settle.
                int settled = 0;
                for (JsonObject t : st.all(b, TRANSFER))
                    if (str(t, "debit_account").equals(number) && str(t, "txnstatus").equals("8")) { t.addProperty("txnstatus", "1"); settled++; }
                return new Resp(ok("Statement synced: " + a.entries.size() + " entries" + (settled > 0 ? ", " + settled + " NEFT transfer(s) settled" : "")));
            }
            case "payment-request": return new Resp(paymentRequest(r, s, str(reg, "urn"), number));
        }
        return new Resp(err("Unknown operation " + op));
    }

    JsonObject register(Biz b, String corpid, String userid, String alias) {
        if (corpid.isEmpty() || userid.isEmpty()) return err("Corporate id and user id are required");
        Account known = null;
        for (Account a : accounts.values()) if (a.corpid.equalsIgnoreCase(corpid) && a.userid.equalsIgnoreCase(userid)) known = a;
        if (known == null) return err("Invalid corporate id or user id");
        for (JsonObject g : srv.store.all(b, REG))
            if (str(g, "corpid").equalsIgnoreCase(corpid) && str(g, "userid").equalsIgnoreCase(userid)) return err("Corporate id " + known.corpid + " is already registered");
        JsonObject d = obj("corpid", known.corpid, "userid", known.userid, "aliasid", alias, "status", "1");
        String urn = "URN" + srv.store.add(b, REG, d);
        d.addProperty("urn", urn);
        JsonObject o = ok("Registration submitted. Approve it in corporate internet banking.");
        o.addProperty("urn", urn);
        o.addProperty("redirect_uri", srv.url() + "/icici/connect?urn=" + urn);
        return o;
    }

    JsonObject linkAccount(Biz b, JsonObject reg, String number, String name) {
        if (reg == null) return err("Unknown URN");
        if (number.isEmpty()) return err("Account number is required");
        Account a = accounts.get(number);
        if (a == null || !a.corpid.equals(str(reg, "corpid"))) return err("Account " + number + " does not belong to corporate id " + str(reg, "corpid"));
        if (!a.name.equalsIgnoreCase(name)) return err("Account name does not match the bank's records");
        if (srv.store.byField(b, LINK, "acct_number", number) != null) return err("Account " + number + " is already linked");
        srv.store.add(b, LINK, obj("urn", str(reg, "urn"), "acct_number", number, "acct_name", a.name));
        return ok("Account linked");
    }

    private JsonObject linkOf(Biz b, String urn, String number) {
        for (JsonObject l : srv.store.all(b, LINK)) if (str(l, "urn").equals(urn) && str(l, "acct_number").equals(number)) return l;
        return null;
    }

    /** payment-request: a transfer from the linked account, not initiated until its OTP is sent and confirmed. */
    private JsonObject paymentRequest(Req r, Sess s, String urn, String debit) {
        double amount = dbl(r.p("amount"));
        String payee = r.p("payee").trim(), credit = r.p("account").trim(), ifsc = r.p("ifsc").trim().toUpperCase(), type = r.p("type");
        if (amount <= 0) return err("Enter a valid amount");
        if (payee.isEmpty()) return err("Payee name is required");
        if (credit.isEmpty()) return err("Beneficiary account number is required");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return err("Invalid IFSC code " + ifsc);
        if (!MODES.containsKey(type)) return err("Unknown payment type " + type);
        if (type.equals("TPA") != ifsc.startsWith("ICIC")) return err("Transfers within the bank need a bank IFSC; use IMPS, NEFT or RTGS for other banks");
        if (type.equals("IFS") && amount > 200000) return err("IMPS is allowed up to Rs.2 lakhs");
        if (type.equals("RTG") && amount < 200000) return err("RTGS is for Rs.2 lakhs and above");
        String due = r.p("due_date").isEmpty() ? today() : r.p("due_date");
        JsonObject t = obj("urn", urn, "debit_account", debit, "credit_account", credit, "payee", payee, "holder", r.p("holder"), "ifsc", ifsc,
                "amount", plain(amount), "type", type, "remark", r.p("remark"), "due_date", due, "priority", r.p("priority"), "currency", r.p("currency"),
                "business_branch", r.p("business_branch"), "contact_type", r.p("contact[type]"), "contact_id", r.p("contact[contid]"),
                "contact_name", r.p("contact[info][name]"), "txnstatus", "0", "txnidenc", hex(8), "added_by", s.user.gid);
        String id = srv.store.add(s.biz, TRANSFER, t);
        JsonObject o = ok("Payment request created");
        o.addProperty("txnid", id);
        o.addProperty("tid", id);
        o.addProperty("id", id);
        return o;
    }

    /** validate-otp: the confirmed transfer is debited (and credited when the payee's account is at the bank). */
    private JsonObject validate(Biz b, JsonObject t, String otp) {
        if (t == null) return err("Unknown transaction");
        String want = otps.get(str(t, "id"));
        if (want == null || !str(t, "txnstatus").equals("6")) return err("No OTP has been sent for this transaction");
        if (!want.equals(otp)) return err("Invalid OTP");
        otps.remove(str(t, "id"));
        Account from = accounts.get(str(t, "debit_account")), to = accounts.get(str(t, "credit_account"));
        double amount = dbl(str(t, "amount"));
        if (from == null || balance(from) < amount) {
            t.addProperty("txnstatus", "2");
            return err("Transaction failed: insufficient balance");
        }
        String mode = MODES.get(str(t, "type")), remarks = mode + " to " + str(t, "payee") + (str(t, "remark").isEmpty() ? "" : " - " + str(t, "remark"));
        LocalDateTime now = LocalDateTime.now();
        JsonObject e = entry(from, "DR", amount, remarks, now);
        if (to != null) entry(to, "CR", amount, mode + " from " + from.name, now);
        t.addProperty("utr", str(e, "transationId"));
        t.addProperty("txn_date", now.format(STAMP));
        boolean neft = str(t, "type").equals("RGS");
        t.addProperty("txnstatus", neft ? "8" : "1");
        return ok(neft ? "Transfer confirmed; NEFT settles in the next batch" : "Transfer successful");
    }

    /** get-payment-request-list: the business's requests by urn, account, txnstatus, due-date range and search, newest first. */
    private Resp requests(Req r, Biz b) {
        String urn = r.p("urn"), account = r.p("account"), code = r.p("txnstatus"), q = r.p("search[value]").toLowerCase();
        LocalDate from = parse(r.p("due_date[start]")), to = parse(r.p("due_date[end]"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : srv.store.all(b, TRANSFER)) {
            LocalDate due = parse(str(t, "due_date"));
            if (!urn.isEmpty() && !urn.equals(str(t, "urn")) || !account.isEmpty() && !account.equals(str(t, "debit_account"))) continue;
            if (!code.isEmpty() && !code.equals(str(t, "txnstatus"))) continue;
            if (due != null && (from != null && due.isBefore(from) || to != null && due.isAfter(to))) continue;
            if (!q.isEmpty() && !(str(t, "payee") + " " + str(t, "credit_account") + " " + str(t, "remark")).toLowerCase().contains(q)) continue;
            if (str(t, "txnidenc").isEmpty()) t.addProperty("txnidenc", hex(8));
            JsonObject v = t.deepCopy();
            v.addProperty("status", STATUS.get(str(t, "txnstatus")));
            rows.add(v);
        }
        if (!r.p("order[0][dir]").equalsIgnoreCase("asc")) Collections.reverse(rows);
        int total = rows.size(), start = (int) dbl(r.p("start")), length = r.p("length").isEmpty() ? 10 : (int) dbl(r.p("length"));
        JsonObject o = obj("status", "1", "msg", "", "recordsFiltered", String.valueOf(total), "bmenc", b.bmaster);
        o.add("data", arr(rows.subList(Math.min(start, total), Math.min(total, start + length))));
        return new Resp(o);
    }

    // ---------------------------------------------------------------- payees and own accounts
    /** Payee types of icici/contacts: 1 customer, 2 vendor, 3 employee, 4 creditor, 5 own bank account, 6 payee (customer). */
    static String collection(String type) {
        switch (type) {
            case "1": case "6": return "customer";
            case "2": return "supplier";
            case "3": return "employee";
            case "4": return "creditor";
            case "5": return "bank";
            default: return null;
        }
    }

    private Resp contacts(Req r, Sess s) {
        String op = r.p("operation"), coll = collection(r.p("type"));
        if (op.equals("get-contact-info")) {
            JsonObject d = coll == null ? null : srv.store.get(s.biz, coll, r.p("contid"));
            JsonArray a = new JsonArray();
            if (d != null && !str(d, "bank_acc_no").isEmpty()) a.add(payee(d));
            return new Resp(a);
        }
        if (coll == null) return new Resp(err("Unknown contact type"));
        if (op.equals("get-contact")) {
            JsonObject d = srv.store.get(s.biz, coll, r.p("contid"));
            if (d == null) return new Resp(err("Contact not found"));
            JsonObject o = payee(d);
            o.addProperty("status", "1");
            return new Resp(o);
        }
        if (!op.equals("list-contact")) return new Resp(err("Unknown operation " + op));
        String q = r.p("search").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : srv.store.all(s.biz, coll)) {
            String text = coll.equals("bank") ? str(d, "bank_acc_name") + " - " + str(d, "bank_acc_no") : str(d, "name");
            JsonObject c = obj("id", str(d, "id"), "text", text, "gid", str(d, "gid"), "email", str(d, "email"), "mobile", str(d, "mobile"));
            if (q.isEmpty() || (text + " " + str(d, "mobile") + " " + str(d, "email")).toLowerCase().contains(q)) rows.add(c);
        }
        int total = rows.size(), from = (Math.max(1, (int) dbl(r.p("page"))) - 1) * 10;
        JsonObject o = obj("status", "1", "count_result", String.valueOf(total));
        o.add("contacts", arr(rows.subList(Math.min(from, total), Math.min(total, from + 10))));
        return new Resp(o);
    }

    /** The payee's saved bank account as selconbean reads it. */
    private static JsonObject payee(JsonObject d) {
        String name = str(d, "bank_acc_name").isEmpty() ? str(d, "name") : str(d, "bank_acc_name");
        return obj("account", str(d, "bank_acc_no"), "ifsc", str(d, "ifsc_code"), "name", name, "branch", str(d, "branch_name"));
    }

    /** banking/add-bank: the business's own bank account; the form sends no id, so an account number already stored is updated. */
    private Resp addBank(Req r, Sess s) {
        String holder = r.p("bank_acc_name").trim(), number = r.p("bank_acc_no").trim();
        if (holder.isEmpty() || holder.equals("null")) return new Resp(err("Account holder name is required"));
        if (number.isEmpty()) return new Resp(err("Account number is required"));
        if (!r.p("ifsc_code").trim().toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) return new Resp(err("Invalid IFSC code " + r.p("ifsc_code")));
        JsonObject d = new JsonObject();
        r.form.forEach((k, v) -> d.addProperty(k, v.get(0).equals("null") ? "" : v.get(0).trim()));
        if (!str(d, "status").equals("2")) d.addProperty("status", "1");
        JsonObject old = srv.store.byField(s.biz, "bank", "bank_acc_no", number);
        if (old != null) for (String k : d.keySet()) old.add(k, d.get(k));
        else { d.addProperty("added_by", s.user.gid); srv.store.add(s.biz, "bank", d); }
        JsonObject o = ok(old != null ? "Bank account updated successfully" : "Bank account added successfully");
        o.addProperty("id", str(old != null ? old : d, "id"));
        return new Resp(o);
    }

    // ---------------------------------------------------------------- bank pages
    /** public-txn?bm_d=<bmenc>&txnid=<txnidenc>: the transfer's public page. */
    private Resp publicTxn(Req r) {
        Biz b = srv.findBiz(r.p("bm_d"));
        JsonObject t = b == null ? null : srv.store.byField(b, TRANSFER, "txnidenc", r.p("txnid"));
        if (t == null) { Resp n = page("Transaction", "<p>Transaction not found</p>"); n.code = 404; return n; }
        return page("Transaction " + esc(str(t, "utr")), "<table>" + row("Paid by", b.name) + row("Payee", str(t, "payee")) + row("Account", str(t, "credit_account"))
                + row("IFSC", str(t, "ifsc")) + row("Mode", MODES.get(str(t, "type"))) + row("Amount", "Rs. " + str(t, "amount"))
                + row("Status", STATUS.get(str(t, "txnstatus"))) + row("Date", str(t, "txn_date").isEmpty() ? str(t, "due_date") : str(t, "txn_date")) + "</table>");
    }

    private Resp registrationPage(Req r) {
        for (Biz b : srv.businesses.values()) {
            JsonObject g = srv.store.byField(b, REG, "urn", r.p("urn"));
            if (g != null) return page("Connected Banking", "<p>Registration " + str(g, "urn") + " of corporate id " + esc(str(g, "corpid")) + ", user id "
                    + esc(str(g, "userid")) + " for " + esc(b.name) + " is received.</p>");
        }
        Resp n = page("Connected Banking", "<p>Unknown registration</p>");
        n.code = 404;
        return n;
    }

    private static String row(String k, String v) { return "<tr><th>" + k + "</th><td>" + esc(v) + "</td></tr>"; }

    private static String esc(String v) { return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static Resp page(String title, String body) {
        Resp p = new Resp("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        p.type = "text/html; charset=utf-8";
        return p;
    }

    // ---------------------------------------------------------------- helpers
    private JsonObject entry(Account a, String type, double amount, String remarks, LocalDateTime at) {
        boolean cr = type.equals("CR");
        JsonObject e = obj("transationId", String.format("S%08d", ++entrySeq), "txnDate", at.format(STAMP), "type", cr ? "CR" : "DR",
                "crdamount", cr ? plain(amount) : "0", "drpamount", cr ? "0" : plain(amount), "remarks", remarks, "checknum", "");
        a.entries.add(e);
        return e;
    }

    static double balance(Account a) {
        double b = 0;
        for (JsonObject e : a.entries) b += dbl(str(e, "crdamount")) - dbl(str(e, "drpamount"));
        return b;
    }

    /** An amount as the program compares it: no trailing zeros ("0", "2500", "1250.5"). */
    static String plain(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static JsonObject ok(String m) { return obj("status", "1", "msg", m, "message", m); }

    static JsonObject err(String m) { return obj("status", "0", "err", m, "msg", m, "message", m); }
}
