// Stand-in of the program's server (not the real one): UPI collection of an estimate through the payment gateway:
// the estimate's entity (public-helper listing=encode), its payment code (payment_code_generator, for the unpaid
// balance), the UPI QR checkout (acme-checkout, mode upi_qr) and the completion poll (qr-payment-complete). The
// payer's UPI app is not here: a payment is paid only when a test's own call pays it (pay); until then the poll
// answers pending (status "2"), whatever the app reports. Needs the business's epayments module (off by default).
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.*;

class UpiCollect {
    /** The program's encoded key sent as bid with listing=encode; compared as it is sent. */
    static final String KEY = "ODlHSC9ZeGdtVXoyUi9VZjlZMWdTdz09";
    private final StubServer srv;
    /** Entity id: gbid, estimate id. */
    private final Map<String, String[]> entities = new HashMap<>();

    UpiCollect(StubServer srv) { this.srv = srv; }

    /** The calls served here; null for any other. */
    Resp handle(Req r, Sess s) {
        switch (r.last()) {
            case "public-helper": return r.p("listing").equals("encode") ? entity(r, s) : null;
            case "payment_code_generator": return code(r, s);
            case "acme-checkout": return checkout(r);
            case "qr-payment-complete": return complete(r);
        }
        return null;
    }

    private Resp entity(Req r, Sess s) {
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        if (!KEY.equals(r.p("bid"))) return new Resp(msg("0", "Invalid key"));
        String id;
        try { id = new String(Base64.getDecoder().decode(r.p("data")), StandardCharsets.UTF_8); } catch (Exception e) { id = ""; }
        if (srv.store.get(s.biz, "estimate", id) == null) return new Resp(msg("0", "Estimate not found"));
        String ent = null;
        for (Map.Entry<String, String[]> e : entities.entrySet()) if (e.getValue()[0].equals(s.biz.gbid) && e.getValue()[1].equals(id)) ent = e.getKey();
        if (ent == null) entities.put(ent = "ENT" + hex(8), new String[]{s.biz.gbid, id});
        JsonObject o = msg("1", "");
        o.addProperty("data", ent);
        return new Resp(o);
    }

    /** A payment code for the estimate's unpaid balance (doc_type "1"). */
    private Resp code(Req r, Sess s) {
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        if (!"1".equals(s.biz.modules.get("epayments"))) return new Resp(msg("0", "ePayments is not enabled for this business"));
        JsonObject est = r.p("doc_type").equals("1") ? srv.store.get(s.biz, "estimate", r.p("inv_id")) : null;
        if (est == null) return new Resp(msg("0", "Estimate not found"));
        double due = Store.dbl(str(srv.store.view(s.biz, est, Store.COLLS.get("estimate")), "new_balance"));
        if (due <= 0) return new Resp(msg("0", "Estimate is already paid"));
        JsonObject p = null;
        for (JsonObject x : srv.store.all(s.biz, "upi_payment"))
            if (str(x, "est_id").equals(str(est, "id")) && str(x, "status").equals("pending") && str(x, "amount").equals(money(due))) p = x;
        if (p == null) {
            p = obj("payment_code", "PC" + hex(6), "est_id", str(est, "id"), "est_number", str(est, "inv_number"), "amount", money(due), "status", "pending", "initiated", "");
            srv.store.add(s.biz, "upi_payment", p);
        }
        JsonObject o = msg("1", "");
        o.addProperty("payment_code", str(p, "payment_code"));
        return new Resp(o);
    }

    /** The payment of the code, when the entity is the one of its estimate. */
    private JsonObject payment(Req r) {
        String[] ent = entities.get(r.p("entity_id"));
        if (ent == null) return null;
        JsonObject p = srv.store.byField(srv.biz(ent[0]), "upi_payment", "payment_code", r.p("payment_code"));
        return p != null && str(p, "est_id").equals(ent[1]) ? p : null;
    }

    /** UPI QR of a new payment attempt: the gateway's collection address for the business, the amount and a reference. */
    private Resp checkout(Req r) {
        JsonObject p = payment(r);
        Resp bad = null;
        if (p == null) bad = new Resp(msg("0", "Unknown payment"));
        else if (!r.p("mode").equals("upi_qr")) bad = new Resp(msg("0", "Unsupported payment mode"));
        else if (!str(p, "status").equals("pending")) bad = new Resp(msg("0", "Payment already completed"));
        if (bad != null) { bad.code = 404; return bad; }
        Biz b = srv.biz(entities.get(r.p("entity_id"))[0]);
        String pi = "PI" + hex(6);
        p.addProperty("initiated", (str(p, "initiated") + " " + pi).trim());
        String upi = "upi://pay?pa=ledgers." + b.bmaster + "@pay&pn=" + DocumentPages.enc(b.name) + "&am=" + str(p, "amount")
                + "&cu=INR&tr=" + pi + "&tn=" + DocumentPages.enc("Estimate " + str(p, "est_number"));
        return new Resp(obj("upi", upi, "amount", str(p, "amount"), "merchant", b.name, "payment_initiate_id", pi));
    }

    /** Pending ("2") until the payment is paid; the app's own paystatus is not taken as proof. */
    private Resp complete(Req r) {
        JsonObject p = payment(r);
        if (p == null || !(" " + str(p, "initiated") + " ").contains(" " + r.p("payment_initiate_id") + " ") || r.p("payment_initiate_id").isEmpty())
            return new Resp(msg("0", "Unknown payment"));
        if (!str(p, "status").equals("paid")) return new Resp(msg("2", "Payment pending"));
        return new Resp(msg("1", "Payment of Rs. " + str(p, "amount") + " received for Estimate " + str(p, "est_number") + " (UPI ref " + str(p, "upi_ref") + ")"));
    }

    /** The payer pays the pending payment of the estimate: it is paid and the estimate's balance falls by its amount. */
    void pay(Biz b, String estNumber) {
        JsonObject p = null;
        for (JsonObject x : srv.store.all(b, "upi_payment")) if (str(x, "est_number").equals(estNumber) && str(x, "status").equals("pending")) p = x;
        if (p == null) throw new IllegalStateException("no pending UPI payment for " + estNumber);
        JsonObject est = srv.store.get(b, "estimate", str(p, "est_id"));
        p.addProperty("status", "paid");
        p.addProperty("paid_on", today());
        p.addProperty("upi_ref", String.valueOf(100000000000L + RND.nextInt(900000000)));
        est.addProperty("paid_amt", money(Store.dbl(str(est, "paid_amt")) + Store.dbl(str(p, "amount"))));
    }
}
