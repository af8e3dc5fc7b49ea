// Stand-in of the program's server (not the real one): the business's UPI id and payee name (upi-settings) and
// its online payments. Payments come from payers outside, so a test's own call adds them with their status
// (PAID, which stays unverified until a receipt verifies it, VERIFIED, FAILED, BOUNCED, DROPED). Served: the
// payments by status (payments-list with a status filter; the payment-link list of the same path stays in
// Store), today's and the last seven days' counts (invoice-helper-service-api get-trans-metrics,
// get-my-trans-metrics, get-7days-trans-metrics), the customer a payment maps to
// (get-customer-data-payment-map) and the receipt that verifies it (cash-in-create-api with online_verify).
// All but upi-settings answer only while the business's epayments module is on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;
import stubserver.StubServer.User;

import java.time.LocalDate;
import java.util.*;

import static stubserver.StubServer.*;

class Payments {
    /** Payment states and the status codes the rows read ("1" Success, "0" Failed, "2" Bounced). */
    static final Map<String, String> CODE = Map.of("PAID", "1", "FAILED", "0", "BOUNCED", "2", "DROPED", "3");
    static final Set<String> FILTERS = Set.of("PAID", "FAILED", "BOUNCED", "DROPED", "UNVERIFIED", "VERIFIED");
    /** doc_type of the document paid: 1 estimate, 2 invoice, 5 payment request. */
    static final Map<String, String> DOCS = Map.of("1", "estimate", "2", "invoice", "5", "payreq");
    final StubServer srv;

    Payments(StubServer srv) { this.srv = srv; }

    /** Stores a payment; a document it pays (doc_type, doc_id) gives its number, customer and owner. */
    String add(Biz b, String status, JsonObject p) {
        String state = status.toUpperCase().equals("VERIFIED") ? "PAID" : status.toUpperCase();
        if (!CODE.containsKey(state)) throw new IllegalArgumentException("no payment status " + status);
        p.addProperty("state", state);
        p.addProperty("verified", status.equalsIgnoreCase("VERIFIED") ? "1" : "0");
        for (String k : new String[]{"date", "payment_gateway", "payment_mode", "doc_type"})
            if (str(p, k).isEmpty()) p.addProperty(k, k.equals("date") ? today() : k.equals("doc_type") ? "6" : k.equals("payment_mode") ? "UPI" : "upi");
        JsonObject d = DOCS.containsKey(str(p, "doc_type")) ? srv.store.get(b, DOCS.get(str(p, "doc_type")), str(p, "doc_id")) : null;
        if (d != null) {
            Store.Coll c = Store.COLLS.get(DOCS.get(str(p, "doc_type")));
            String gid = str(d, "added_gid").isEmpty() ? str(d, "added_by") : str(d, "added_gid");
            User u = srv.byGid(gid);
            fill(p, "doc_no", str(d, c.num == null ? "payment_title" : c.num), "contact_id", str(d, d.has("cust_id") ? "cust_id" : "customer_id"),
                    "customer_name", str(d, d.has("cust_name") ? "cust_name" : "customer_name"), "customer_mobile", str(d, "mobile"),
                    "doc_added_by", u == null ? "" : u.name, "added_gid", gid);
        }
        fill(p, "doc_id", "", "doc_no", "", "contact_id", "", "customer_mobile", "", "notes", "", "doc_added_by", "", "added_gid", "");
        srv.store.add(b, "payment", p);
        p.addProperty("payment_trackingId", "pay_" + str(p, "id") + hex(4));
        return str(p, "payment_trackingId");
    }

    private static void fill(JsonObject p, String... kv) {
        for (int i = 0; i < kv.length; i += 2) if (str(p, kv[i]).isEmpty()) p.addProperty(kv[i], kv[i + 1]);
    }

    Resp handle(Req r, Sess s) {
        String last = r.last(), op = r.p("operation");
        boolean gateway = last.equals("payments-list") && FILTERS.contains(r.p("filter").toUpperCase())
                || last.equals("invoice-helper-service-api") && op.matches("get-trans-metrics|get-my-trans-metrics|get-7days-trans-metrics")
                || last.equals("get-customer-data-payment-map") || last.equals("cash-in-create-api") && r.p("online_verify").equals("1");
        if (!gateway && !last.equals("upi-settings")) return null;
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        if (last.equals("upi-settings")) return upi(r, s.biz, op);
        if (!"1".equals(s.biz.modules.get("epayments"))) {
            JsonObject o = obj("status", "0", "message", "ePayments is not enabled for this business", "recordsFiltered", "0");
            o.add("data", new JsonArray());
            return new Resp(o);
        }
        List<JsonObject> all = srv.store.all(s.biz, "payment");
        if (op.endsWith("trans-metrics")) {
            if (op.equals("get-my-trans-metrics")) all.removeIf(p -> !str(p, "added_gid").equals(s.user.gid));
            if (!op.startsWith("get-7days")) {
                LocalDate from = Store.parse(r.p("date_range[0]")), to = Store.parse(r.p("date_range[1]"));
                return new Resp(metrics(all, from == null ? LocalDate.now() : from, to == null ? LocalDate.now() : to));
            }
            JsonObject o = new JsonObject();
            for (int i = 0; i < 7; i++) {
                LocalDate day = LocalDate.now().minusDays(i);
                JsonObject m = metrics(all, day, day), n = new JsonObject();
                for (String k : new String[]{"paid", "failed", "bounced"}) n.addProperty(k, Integer.parseInt(str(m.getAsJsonObject(k), "total_transactions")));
                n.addProperty("droped_no", Integer.parseInt(str(m, "droped_no")));
                o.add(day.toString(), n);
            }
            return new Resp(o);
        }
        if (last.equals("payments-list")) return list(r, s, all);
        JsonObject p = null;
        for (JsonObject x : all) if (str(x, "payment_trackingId").equals(r.p("tracking_id"))) p = x;
        if (p == null) return new Resp(msg("0", "Payment not found"));
        if (!str(p, "state").equals("PAID") || str(p, "verified").equals("1"))
            return new Resp(msg("0", str(p, "state").equals("PAID") ? "Payment is already verified" : "Payment is not paid"));
        if (last.equals("get-customer-data-payment-map")) return map(s.biz, p);
        // cash-in-create-api with online_verify: the receipt for the payment's amount verifies it.
        if (Store.dbl(r.p("receipt_data[receipt][0][total_amt]")) != Store.dbl(str(p, "amount")))
            return new Resp(msg("0", "Receipt amount does not match the payment"));
        Resp res = srv.store.handle(r, s);
        JsonObject o = JsonParser.parseString(res.body).getAsJsonObject();
        if (str(o, "status").equals("1")) {
            p.addProperty("verified", "1");
            p.addProperty("receipt_id", str(o, "receipt_id"));
        }
        return res;
    }

    /** get_upi_id answers the stored UPI id and payee name; update_upi_id stores them (a UPI id is name@handle). */
    private Resp upi(Req r, Biz b, String op) {
        List<JsonObject> kept = srv.store.all(b, "upi");
        JsonObject u = kept.isEmpty() ? null : kept.get(0);
        if (op.equals("get_upi_id")) {
            if (u == null) return new Resp(msg("0", "UPI id is not set up"));
            JsonObject o = msg("1", "");
            o.add("data", obj("upi_id", str(u, "upi_id"), "vpa_name", str(u, "vpa_name"), "integrated", "0", "status", "1"));
            return new Resp(o);
        }
        if (!op.equals("update_upi_id")) return new Resp(msg("0", "Unknown operation " + op));
        String id = r.p("upi_id").trim(), name = r.p("vpa_name").trim();
        if (!id.matches("[A-Za-z0-9._-]+@[A-Za-z0-9]+")) return new Resp(msg("0", "Enter a valid UPI id"));
        if (name.isEmpty()) return new Resp(msg("0", "Enter the payee name"));
        if (u == null) srv.store.add(b, "upi", u = new JsonObject());
        u.addProperty("upi_id", id);
        u.addProperty("vpa_name", name);
        return new Resp(msg("1", "UPI id updated successfully"));
    }

    private static JsonObject metrics(List<JsonObject> ps, LocalDate from, LocalDate to) {
        Map<String, Integer> n = new HashMap<>();
        double paid = 0;
        for (JsonObject p : ps) {
            LocalDate d = Store.parse(str(p, "date"));
            if (d == null || d.isBefore(from) || d.isAfter(to)) continue;
            n.merge(str(p, "state"), 1, Integer::sum);
            if (str(p, "state").equals("PAID")) paid += Store.dbl(str(p, "amount"));
        }
        JsonObject o = obj("status", "1", "droped_no", n.getOrDefault("DROPED", 0));
        o.add("paid", obj("total_transactions", n.getOrDefault("PAID", 0), "total_amount", money(paid)));
        o.add("failed", obj("total_transactions", n.getOrDefault("FAILED", 0)));
        o.add("bounced", obj("total_transactions", n.getOrDefault("BOUNCED", 0)));
        return o;
    }

    /** The payments of a status, newest first unless order[0][dir] is asc, searched, paged by start and length. */
    private Resp list(Req r, Sess s, List<JsonObject> all) {
        String f = r.p("filter").toUpperCase(), q = r.p("search[value]").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : all) {
            boolean paid = str(p, "state").equals("PAID"), verified = str(p, "verified").equals("1");
            if (f.equals("UNVERIFIED") ? !paid || verified : f.equals("VERIFIED") ? !paid || !verified : !str(p, "state").equals(f)) continue;
            if (r.p("operation").equals("my-listing") && !str(p, "added_gid").equals(s.user.gid)) continue;
            if (!q.isEmpty() && !(str(p, "customer_name") + " " + str(p, "customer_mobile") + " " + str(p, "doc_no") + " " + str(p, "notes")).toLowerCase().contains(q)) continue;
            JsonObject v = p.deepCopy();
            v.addProperty("status", CODE.get(str(p, "state")));
            rows.add(v);
        }
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject v) -> str(v, "date")).reversed());
        if (r.p("order[0][dir]").equalsIgnoreCase("asc")) Collections.reverse(rows);
        int from = Math.max(0, (int) Store.dbl(r.p("start"))), per = r.p("length").isEmpty() ? 10 : (int) Store.dbl(r.p("length"));
        JsonObject o = obj("status", "1", "message", "", "recordsTotal", rows.size(), "recordsFiltered", rows.size());
        o.add("data", arr(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + per))));
        return new Resp(o);
    }

    /** The ledger customer the payer is (by the payment's contact, else by mobile, else a new customer) and the next receipt number. */
    private Resp map(Biz b, JsonObject p) {
        Store st = srv.store;
        JsonObject c = st.get(b, "customer", str(p, "contact_id"));
        if (c == null) c = st.byField(b, "customer", "mobile", str(p, "customer_mobile"));
        if (c == null) {
            c = obj("name", str(p, "customer_name"), "display_name", str(p, "customer_name"), "mobile", str(p, "customer_mobile"), "status", "1");
            st.add(b, "customer", c);
        }
        String n = st.next(b, Store.COLLS.get("receipt"));
        List<JsonObject> banks = st.all(b, "bank");
        return new Resp(obj("status", "1", "message", "", "amount", str(p, "amount"), "receipt-number", n, "receipt_no", n, "new_receipt_no", n,
                "contact_id", str(c, "id"), "contact_name", str(c, "name"), "business_name", b.name, "bid", b.bid,
                "cash_destination_id", banks.isEmpty() ? "0" : str(banks.get(0), "id")));
    }
}
