// Stand-in of the program's server (not the real one): the public page of a sales document (invoice, bill of
// supply, estimate) or of a payment request, linked by encode_url_generate, and of a purchase invoice or order
// (public-purchase-invoice / -order), each rendered from the stored document;
// sending a document's link by SMS (resend_sms; each message is kept in the server's SMS list) and the WhatsApp
// text for it (resend_whatsapp); and bills of supply served through get-invoice-api, the call the invoice viewer
// fetches them by.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.*;

class DocumentPages {
    static final String PAGE = "/m/app/public/public-document";
    /** Preview type: collection, label. */
    static final Map<String, String[]> TYPES = new LinkedHashMap<>();
    static {
        TYPES.put("invoice", new String[]{"invoice", "Invoice"});
        TYPES.put("bill", new String[]{"bill", "Bill of Supply"});
        TYPES.put("estimate", new String[]{"estimate", "Estimate"});
        TYPES.put("request", new String[]{"payreq", "Payment Request"});
    }
    private final StubServer srv;

    DocumentPages(StubServer srv) { this.srv = srv; }

    /** The calls served here; null for any other. */
    Resp handle(Req r, Sess s) {
        switch (r.last()) {
            case "encode_url_generate": return TYPES.containsKey(r.p("type")) ? link(r, s) : null;
            case "public-document": {
                String[] t = TYPES.getOrDefault(r.p("type"), new String[2]);
                return page(r, t[0], t[1], r.p("doc_d"));
            }
            case "public-purchase-order": return page(r, "porder", "Purchase Order", r.p("invid_d"));
            case "public-purchase-invoice": return page(r, "pinvoice", "Purchase Invoice", r.p("invid_d"));
            case "resend_sms": case "resend_whatsapp": return send(r, s);
            case "get-invoice-api": return bill(r, s);
        }
        return null;
    }

    String url(Biz b, String type, String id) {
        return srv.url() + PAGE + "?bm_d=" + b.bmaster + "&doc_d=" + id + "&type=" + type;
    }

    private Resp link(Req r, Sess s) {
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        if (!r.p("bmaster").equals(s.biz.bmaster)) return new Resp(msg("0", "Unknown business"));
        if (srv.store.get(s.biz, TYPES.get(r.p("type"))[0], r.p("id")) == null) return new Resp(msg("0", "Document not found"));
        String url = url(s.biz, r.p("type"), r.p("id"));
        JsonObject o = msg("1", "");
        o.addProperty("url", enc(url));
        o.addProperty("pdf_url", enc(url + "&print=1"));
        o.addProperty("aliasName", s.biz.name);
        return new Resp(o);
    }

    /** The document's page as its customer (or a purchase's supplier) sees it: number, dates, party, items, taxes and totals. */
    private Resp page(Req r, String coll, String label, String id) {
        Biz b = srv.findBiz(r.p("bm_d"));
        JsonObject d = b == null || coll == null ? null : srv.store.get(b, coll, id);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (d == null) {
            Resp n = new Resp(h.append("Not found</title></head><body><p>Document not found</p></body></html>").toString());
            n.code = 404;
            n.type = "text/html; charset=utf-8";
            return n;
        }
        JsonObject v = srv.store.view(b, d, Store.COLLS.get(coll));
        String title = label + " " + str(v, "inv_number");
        h.append(esc(title)).append("</title></head><body><h1>").append(esc(b.name)).append("</h1><h2>").append(esc(title)).append("</h2>");
        row(h, "Date", str(v, "inv_date"));
        row(h, "Due date", str(v, "inv_due_date"));
        if (coll.equals("porder") || coll.equals("pinvoice")) row(h, "Supplier", str(v, "supplier_name"));
        else row(h, "Bill to", str(v, "cust_name"));
        h.append("<table><tr><th>Item</th><th>Qty</th><th>Rate</th><th>Amount</th></tr>");
        JsonArray items = v.has("items") && v.get("items").isJsonArray() ? v.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject i = e.getAsJsonObject();
            h.append("<tr><td>").append(esc(str(i, "item_name"))).append("</td><td>").append(esc(str(i, "quantity")))
                    .append("</td><td>").append(esc(str(i, "rate"))).append("</td><td>").append(esc(str(i, "item_total_amt"))).append("</td></tr>");
        }
        h.append("</table>");
        for (String[] k : new String[][]{{"Taxable", "total_taxable_amt"}, {"CGST", "total_cgst_amt"}, {"SGST", "total_sgst_amt"},
                {"IGST", "total_igst_amt"}, {"Cess", "total_cess_amt"}})
            if (Store.dbl(str(v, k[1])) != 0) row(h, k[0], "Rs. " + money(Store.dbl(str(v, k[1]))));
        row(h, "Total", "Rs. " + money(Store.dbl(str(v, v.has("total_amt") ? "total_amt" : "amount"))));
        if (v.has("new_balance")) row(h, "Balance due", "Rs. " + str(v, "new_balance"));
        Resp p = new Resp(h.append("</body></html>").toString());
        p.type = "text/html; charset=utf-8";
        return p;
    }

    /** resend_sms (to the phone typed) and resend_whatsapp (to the customer's mobile, phone "0"). */
    private Resp send(Req r, Sess s) {
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        String num = r.p("doc_no");
        JsonObject d = null;
        String type = null;
        for (String k : TYPES.keySet())
            if (d == null && (d = srv.store.byField(s.biz, TYPES.get(k)[0], "inv_number", num)) != null) type = k;
        if (d == null) return new Resp(msg("0", "Document " + num + " not found"));
        boolean sms = r.last().equals("resend_sms");
        String phone = r.p("phone").replaceAll("[\\s-]", "");
        if (!sms && phone.equals("0")) phone = str(d, "mobile");
        phone = phone.replaceFirst("^(\\+?91|0)(?=\\d{10}$)", "");
        if (!phone.matches("[6-9]\\d{9}"))
            return new Resp(msg("0", sms ? "Enter a valid 10 digit mobile number" : "The customer has no valid mobile number"));
        String label = TYPES.get(type)[1] + " " + num;
        String text = s.biz.name + ": " + label + " for Rs. " + money(Store.dbl(str(d, "total_amt"))) + ". View it at "
                + url(s.biz, type, str(d, "id"));
        if (!sms) {
            JsonObject o = msg("1", "WhatsApp message ready");
            o.addProperty("phone", "91" + phone);
            o.addProperty("text", text);
            return new Resp(o);
        }
        srv.sms.add(obj("mobile", phone, "message", text, "doc_no", num));
        return new Resp(msg("1", label + " sent to " + phone));
    }

    /** get-invoice-api for a number that names no invoice but a bill of supply: the bill, as an invoice. */
    private Resp bill(Req r, Sess s) {
        if (s == null || srv.store.byField(s.biz, "invoice", "inv_number", r.p("inv_number")) != null) return null;
        JsonObject d = srv.store.byField(s.biz, "bill", "inv_number", r.p("inv_number"));
        if (d == null) return null;
        JsonObject o = obj("status", "1", "message", "");
        JsonArray a = new JsonArray();
        a.add(srv.store.view(s.biz, d, Store.COLLS.get("bill")));
        o.add("invoice", a);
        return new Resp(o);
    }

    private static void row(StringBuilder h, String k, String v) {
        h.append("<p>").append(esc(k)).append(": ").append(esc(v)).append("</p>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
