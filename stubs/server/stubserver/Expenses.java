// Stand-in of the program's server (not the real one): the HR / petty-cash service of the expense module
// (claims and their approvers, approve / reject / add approver, cash loads and settlements, the co-worker
// list, receipt uploads) and the wallet service, kept per business in the Store's "expense" collection.
// Every call carries its key from the config document; the business's expense module must be on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.User;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;

class Expenses {
    /** Entry kinds (the "type" an insert sends): a claim, or cash moved between two people. */
    static final String CLAIM = "0", LOAD = "3", SETTLE = "4", WALLET = "5";
    /** The approve / reject request of the approvals list sends this key literal as it is. */
    static final String LIST_APPROVE_KEY = "Y0dWMGRIbGpZWE5vWVhCd2NtOTJZV3c9";
    final StubServer srv;

    Expenses(StubServer srv) { this.srv = srv; }

    /** The expense and wallet paths; null for any other path. */
    Resp handle(Req r) {
        switch (r.last()) {
            case "cash": return cash(r);
            case "manage-approval.php": return approvals(r);
            case "api-pettycash-mobile.php": return details(r);
            case "pettycash-approved.php": return decide(r);
            case "expense-addapproval.php": return addApprover(r);
            case "employee-livelist.php": return coworkers(r);
            case "mobile-imageupload.php": return upload(r);
            case "wallet": return wallet(r);
        }
        return null;
    }

    /** An entry as the insert call stores it: a claim of `gid` (or made for it by `by`), or cash from `by` to `gid`. */
    String add(Biz b, String by, String gid, String kind, String type, String amount, String notes, String date, String file) {
        User u = srv.byGid(gid);
        JsonObject d = obj("gid", gid, "name", u.name, "by", by, "kind", kind, "expensetype", type, "amount", money(Store.dbl(amount)),
                "request_notes", notes, "date", date.isEmpty() ? today() : date, "time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                "imagefile", file, "img", file.isEmpty() ? "" : srv.url() + "/documents/" + file, "bmaster", b.bmaster,
                "approvedstatus", kind.equals(CLAIM) ? "0" : "1", "status", kind.equals(CLAIM) ? "0" : "1");
        JsonArray waiting = new JsonArray();
        // A claim waits for the business's administrators other than the claimant.
        if (kind.equals(CLAIM)) b.members.forEach((g, m) -> {
            if (!g.equals(gid) && (m.userlevel.equals("1") || m.userlevel.equals("2"))) waiting.add(approver(g, ""));
        });
        d.add("waiting", waiting);
        return srv.store.add(b, "expense", d);
    }

    JsonObject approver(String gid, String notes) { return obj("gid", gid, "name", srv.byGid(gid).name, "status", "0", "notes", notes); }

    // ---------------------------------------------------------------- POST cash (x-api-key, JSON expense_bean)
    /** The operation comes as "key": 1 insert, 15 the dashboard counts, 6 all of the employee's entries, 20 their claims,
     *  21 the cash loads and settlements they are part of, 18 their decided (status) entries of a type (3 load, 4 settle, else claims). */
    private Resp cash(Req r) {
        String op = r.p("key");
        // A claim is sent with status "0"; cash loaded, settled or sent from the wallet with status "1" and its kind as type.
        boolean claim = op.equals("1") && !r.p("status").equals("1");
        if (!keyIs(r.header("x-api-key"), claim ? "insertExpense" : "cashLoad")) return refuse(403, "Invalid API key");
        Biz b = biz(r);
        String gid = r.p("gid");
        if (b == null || !b.members.containsKey(gid)) return refuse(403, b == null ? "Expense module is not enabled" : "Unknown employee");
        List<JsonObject> mine = new ArrayList<>();
        switch (op) {
            case "1": {
                String emp = r.p("empgid").isEmpty() ? gid : r.p("empgid");
                if (!b.members.containsKey(emp)) return refuse(400, "Unknown employee");
                if (!claim && (emp.equals(gid) || !Arrays.asList(LOAD, SETTLE, WALLET).contains(r.p("type")))) return refuse(400, "Choose a co-worker and a cash entry");
                if (Store.dbl(r.p("amount")) <= 0) return refuse(400, "Enter a valid amount");
                String kind = claim ? CLAIM : r.p("type");
                add(b, gid, emp, kind, r.p("expensetype"), r.p("amount"), r.p("notes"), r.p("date"), r.p("imagefile"));
                return list(claim ? "Expense claimed successfully" : r.p("expensetype") + " saved successfully", null, mine);
            }
            case "15": {
                int approved = 0, rejected = 0;
                double reim = 0, load = 0, settle = 0, received = 0;
                for (JsonObject d : entries(b)) {
                    if (!str(d, "gid").equals(gid)) continue;
                    double amt = Store.dbl(str(d, "amount"));
                    switch (str(d, "kind")) {
                        case CLAIM:
                            if (str(d, "approvedstatus").equals("1")) { approved++; reim += amt; }
                            if (str(d, "approvedstatus").equals("2")) rejected++;
                            break;
                        case LOAD: load += amt; break;
                        case SETTLE: settle += amt; break;
                        case WALLET: received += amt; break;
                    }
                }
                JsonObject c = obj("approved", approved, "reject", rejected, "reicount", approved, "reim", money(reim),
                        "expen", money(received), "cashload", money(load), "cashsettle", money(settle));
                return list("success", c, mine);
            }
            case "6": case "20": case "21": case "18":
                for (JsonObject d : entries(b)) {
                    String kind = str(d, "kind");
                    boolean take = op.equals("6") ? str(d, "gid").equals(gid)
                            : op.equals("20") ? kind.equals(CLAIM) && str(d, "gid").equals(gid)
                            : op.equals("21") ? (kind.equals(LOAD) || kind.equals(SETTLE)) && (str(d, "gid").equals(gid) || str(d, "by").equals(gid))
                            : str(d, "gid").equals(gid) && str(d, "approvedstatus").equals(r.p("status"))
                                && kind.equals(r.p("type").equals(LOAD) || r.p("type").equals(SETTLE) ? r.p("type") : CLAIM);
                    if (take) mine.add(row(d));
                }
                return list("success", null, mine);
        }
        return refuse(400, "Unknown operation");
    }

    /** The reply of the cash calls: one element with the message, the counts and the rows. */
    private Resp list(String message, JsonObject count, List<JsonObject> rows) {
        JsonObject o = obj("message", message);
        JsonArray c = new JsonArray();
        if (count != null) c.add(count);
        o.add("count", c);
        o.add("output", arr(rows));
        JsonArray a = new JsonArray();
        a.add(o);
        return new Resp(a);
    }

    /** A list row (expense_bean.data2.output); createdon carries the document id the screens open it by. */
    private JsonObject row(JsonObject d) {
        return obj("amount", str(d, "amount"), "approvedstatus", str(d, "approvedstatus"), "bmaster", str(d, "bmaster"),
                "createdon", str(d, "id"), "expensetype", str(d, "expensetype"), "gid", str(d, "gid"),
                "request_notes", str(d, "request_notes"), "requeston", str(d, "date"), "status", str(d, "status"));
    }

    // ---------------------------------------------------------------- approvals
    /** manage-approval.php: the expenses waiting on (or decided by) the approver gid, with the approver's own status. */
    private Resp approvals(Req r) {
        if (!keyIs(r.p("key"), "manageExpense")) return refuse(403, "Invalid key");
        Biz b = biz(r);
        if (b == null) return refuse(403, "Expense module is not enabled");
        JsonArray a = new JsonArray();
        for (JsonObject d : entries(b)) {
            JsonObject w = waiting(d, r.p("gid"));
            if (w != null) a.add(obj("doc_id", str(d, "id"), "gid", str(d, "gid"), "name", str(d, "name"), "expensetype", str(d, "expensetype"),
                    "amount", str(d, "amount"), "date", str(d, "date"), "bmaster", str(d, "bmaster"), "status", str(w, "status")));
        }
        JsonObject o = obj("status", "1");
        o.add("data", a);
        return new Resp(o);
    }

    /** api-pettycash-mobile.php: one expense of the employee gid with its approvers. */
    private Resp details(Req r) {
        if (!keyIs(r.p("key"), "pettyCashMobile")) return refuse(403, "Invalid key");
        Biz b = biz(r);
        JsonObject d = b == null ? null : srv.store.get(b, "expense", r.p("docid"));
        if (d == null || !str(d, "gid").equals(r.p("gid"))) return refuse(404, "No expense found");
        JsonObject emp = srv.store.byField(b, "employee", "gid", str(d, "gid"));
        JsonArray w = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("waiting")) {
            JsonObject x = e.getAsJsonObject();
            w.add(obj("gid", str(x, "gid"), "name", str(x, "name"), "status", str(x, "status")));
        }
        JsonObject data = obj("name", str(d, "name"), "approvedstatus", str(d, "approvedstatus"), "designation", str(emp, "designation"),
                "department", str(emp, "department"), "date", str(d, "date"), "time", str(d, "time"), "expensetype", str(d, "expensetype"),
                "notes", str(d, "request_notes"), "amount", str(d, "amount"), "imagefile", str(d, "imagefile"), "img", str(d, "img"));
        data.add("waiting", w);
        JsonObject o = obj("message", "success");
        o.add("data", data);
        return new Resp(o);
    }

    /** pettycash-approved.php: the approver's decision ("1" approve, "2" reject); the expense is approved once every approver has. */
    private Resp decide(Req r) {
        if (!keyIs(r.p("key"), "cashApprove") && !r.p("key").equals(LIST_APPROVE_KEY)) return refuse(403, "Invalid key");
        Biz b = biz(r);
        JsonObject d = b == null ? null : srv.store.get(b, "expense", r.p("docid"));
        if (d == null || !str(d, "gid").equals(r.p("gid"))) return refuse(404, "No expense found");
        JsonObject w = waiting(d, r.p("approvedby"));
        if (w == null) return refuse(403, "You are not an approver of this expense");
        if (!str(d, "approvedstatus").equals("0")) return refuse(409, "This expense is already decided");
        String status = r.p("status");
        if (!status.equals("1") && !status.equals("2")) return refuse(400, "Unknown status");
        w.addProperty("status", status);
        w.addProperty("notes", r.p("approved_notes"));
        boolean all = true;
        for (JsonElement e : d.getAsJsonArray("waiting")) all &= str(e.getAsJsonObject(), "status").equals("1");
        if (status.equals("2")) d.addProperty("approvedstatus", "2");
        else if (all) {
            d.addProperty("approvedstatus", "1");
            d.addProperty("finalamount", money(Store.dbl(r.p("finalamount"))));
        }
        return new Resp(obj("status", "1", "message", status.equals("1") ? "Expense approved" : "Expense rejected"));
    }

    /** expense-addapproval.php: the claimant or an approver adds a co-worker as another approver of a pending expense. */
    private Resp addApprover(Req r) {
        if (!keyIs(r.p("key"), "expenseApprove")) return refuse(403, "Invalid key");
        Biz b = biz(r);
        JsonObject d = b == null ? null : srv.store.get(b, "expense", r.p("docid"));
        if (d == null) return refuse(404, "No expense found");
        String add = r.p("addgid"), owner = r.p("ownergid");
        if (waiting(d, owner) == null && !str(d, "gid").equals(owner) && !str(d, "by").equals(owner))
            return refuse(403, "You cannot forward this expense");
        if (!str(d, "approvedstatus").equals("0")) return refuse(409, "This expense is already decided");
        if (!b.members.containsKey(add) || add.equals(str(d, "gid"))) return refuse(400, "The claimant cannot approve their own expense");
        if (waiting(d, add) != null) return refuse(400, "Already an approver of this expense");
        d.getAsJsonArray("waiting").add(approver(add, r.p("notes")));
        return new Resp(obj("type", "success", "message", "Approver added"));
    }

    /** employee-livelist.php: the business's people (who can sign in), with their designations. */
    private Resp coworkers(Req r) {
        if (!keyIs(r.p("key"), "employeeList")) return refuse(403, "Invalid key");
        Biz b = biz(r);
        if (b == null) return refuse(403, "Expense module is not enabled");
        JsonArray a = new JsonArray();
        for (String g : b.members.keySet())
            a.add(obj("gid", g, "name", srv.byGid(g).name, "designation", str(srv.store.byField(b, "employee", "gid", g), "designation"), "image", ""));
        JsonObject o = obj("status", "1");
        o.add("data", a);
        return new Resp(o);
    }

    /** mobile-imageupload.php: a claim's bill (multipart "image"); answers the stored file name. */
    private Resp upload(Req r) {
        if (!keyIs(r.p("key"), "expenseFileUpload")) return refuse(403, "Invalid key");
        if (srv.byGid(r.p("gid")) == null || r.fileBytes.isEmpty()) return refuse(400, "No file");
        String part = r.fileBytes.keySet().iterator().next();
        String name = ++srv.store.ids + "-" + r.files.get(part).replaceAll("[^A-Za-z0-9._-]", "_");
        srv.store.blobs.put(name, r.fileBytes.get(part));
        return new Resp(obj("status", "1", "filename", name));
    }

    // ---------------------------------------------------------------- wallet (x-api-key, JSON op_type/bid/gid/from_date/to_date)
    private Resp wallet(Req r) {
        if (!keyIs(r.header("x-api-key"), "walletToken")) return refuse(403, "Invalid API key");
        Biz b = biz(r);
        String gid = r.p("gid"), from = r.p("from_date"), to = r.p("to_date");
        if (b == null || !b.members.containsKey(gid)) return refuse(403, "Unknown employee");
        List<JsonObject> rows = new ArrayList<>();
        double balance = 0;
        for (JsonObject d : entries(b)) {
            String kind = str(d, "kind"), date = str(d, "date");
            if (kind.equals(CLAIM) || (!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)) continue;
            // Cash goes from `by` to `gid`, except a settlement, which `gid` pays back to `by`.
            String payer = kind.equals(SETTLE) ? str(d, "gid") : str(d, "by"), payee = kind.equals(SETTLE) ? str(d, "by") : str(d, "gid");
            double amt = Store.dbl(str(d, "amount"));
            if (!gid.equals(payer) && !gid.equals(payee)) continue;
            double signed = gid.equals(payee) ? amt : -amt;
            balance += signed;
            rows.add(obj("transaction_id", "TXN" + str(d, "id"), "transaction_date", date, "transaction_type", signed < 0 ? "Debit" : "Credit",
                    "transaction_amount", money(signed), "category", str(d, "expensetype")));
        }
        if (r.p("op_type").equals("total_date_sum_gid")) {
            JsonArray a = new JsonArray();
            a.add(obj("incentive", money(balance)));
            return new Resp(a);
        }
        if (!r.p("op_type").equals("employee_wise_date")) return refuse(400, "Unknown operation");
        return new Resp(arr(rows));
    }

    // ---------------------------------------------------------------- helpers
    /** The business named by bid (or bmaster) whose expense module is on; null otherwise. */
    private Biz biz(Req r) {
        Biz b = srv.findBiz(r.p("bid"));
        if (b == null) b = srv.findBiz(r.p("bmaster"));
        return b != null && "1".equals(b.modules.get("expense")) ? b : null;
    }

    /** The business's entries, newest first. */
    private List<JsonObject> entries(Biz b) {
        List<JsonObject> l = srv.store.all(b, "expense");
        Collections.reverse(l);
        return l;
    }

    private static JsonObject waiting(JsonObject d, String gid) {
        for (JsonElement e : d.getAsJsonArray("waiting")) if (str(e.getAsJsonObject(), "gid").equals(gid)) return e.getAsJsonObject();
        return null;
    }

    private boolean keyIs(String given, String name) { return given != null && !given.isEmpty() && given.equals(srv.config.get(name)); }

    private static Resp refuse(int code, String message) {
        Resp x = new Resp(msg("0", message));
        x.code = code;
        return x;
    }
}
