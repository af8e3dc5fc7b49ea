// Stand-in of the program's server (not the real one): the generic in-memory document store behind the
// add-/create-, edit-, get- and list- endpoints (customers, suppliers, items, invoices, estimates, bills,
// purchases, challans, receipts, vouchers, notes, employees, branches, creditors, promoters, bank accounts,
// payment requests), per business, with document numbering, paging, search and filters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;
import stubserver.StubServer.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

class Store {
    /** Collection: name, number field, number prefix, row aliases (out=stored). */
    static final class Coll {
        final String name, num, prefix; final String[][] alias;
        Coll(String name, String num, String prefix, String aliases) {
            this.name = name; this.num = num; this.prefix = prefix;
            alias = aliases.isEmpty() ? new String[0][] : Arrays.stream(aliases.split(",")).map(a -> a.split("=")).toArray(String[][]::new);
        }
    }
    static final Map<String, Coll> COLLS = new LinkedHashMap<>();
    static void coll(String n, String num, String prefix, String aliases) { COLLS.put(n, new Coll(n, num, prefix, aliases)); }
    static {
        String doc = "amount=total_amt,total=total_amt,date=inv_date,customer_name=cust_name,";
        coll("customer", null, null, "customer_name=name,text=name");
        coll("supplier", null, null, "supplier_name=name,text=name");
        coll("product", null, null, "name=goods_name,text=goods_name,product_name=goods_name,hsn_code=hsncode,category=category_level_1,type=service_type");
        coll("invoice", "inv_number", "INV", doc + "doc_no=inv_number");
        coll("estimate", "inv_number", "EST", doc + "est_number=inv_number,doc_no=inv_number");
        coll("bill", "inv_number", "BOS", doc + "bill_number=inv_number,doc_no=inv_number,bill_total_amt=total_amt");
        coll("pinvoice", "pinv_number", "PINV", "amount=total_amt,date=pinv_date,doc_no=pinv_number,inv_number=pinv_number,inv_date=pinv_date");
        coll("porder", "porder_number", "PO", "amount=total_amt,date=porder_date,doc_no=porder_number,inv_number=porder_number,inv_date=porder_date");
        coll("dc", "dc_number", "DC", "amount=total_amt,date=dc_date,doc_no=dc_number");
        coll("receipt", "rec_number", "REC", "amount=total_amt,date=rec_date,payment_date=rec_date,name=contact_name,cust_name=contact_name,doc_no=rec_number,receipt_number=rec_number");
        coll("voucher", "rec_number", "VOU", "amount=total_amt,date=rec_date,payment_date=rec_date,name=contact_name,doc_no=rec_number,voucher_number=rec_number");
        coll("note", "note_number", "CN", "amount=total_amt,date=note_date,doc_no=note_number,credit_note_no=note_number,credit_note_date=note_date,"
                + "debit_note_no=note_number,debit_note_date=note_date,supplier_name=contact_name");
        coll("employee", null, null, "text=name");
        coll("place", null, null, "branch=branch_name,text=branch_name");
        coll("creditor", null, null, "text=name");
        coll("promoter", null, null, "text=name");
        coll("bank", null, null, "text=bank_acc_name,account_holder=bank_acc_name,account_number=bank_acc_no,branch_addr=branch_address,branch_city=bank_city");
        coll("payreq", null, "PAY", "doc_no=payment_title,date=request_date,inv_number=payment_title,inv_date=request_date,cust_name=customer_name,cust_id=customer_id");
        coll("document", null, null, "text=original_filename");
    }
    /** Create/edit/get/list endpoints by their last path segment: kind, collection. */
    static final Map<String, String[]> EP = new LinkedHashMap<>();
    static void ep(String kind, String coll, String... names) { for (String n : names) EP.put(n, new String[]{kind, coll}); }
    static {
        ep("add", "customer", "add-customer"); ep("edit", "customer", "edit-customer"); ep("get", "customer", "get-customer"); ep("list", "customer", "list-customer");
        ep("add", "supplier", "add-supplier"); ep("edit", "supplier", "edit-supplier"); ep("get", "supplier", "get-supplier"); ep("list", "supplier", "list-supplier");
        ep("add", "product", "add-product"); ep("edit", "product", "edit-product"); ep("get", "product", "get-product"); ep("list", "product", "list-product");
        ep("create", "invoice", "create-invoice-api", "edit-invoice-api"); ep("get", "invoice", "get-invoice-api"); ep("list", "invoice", "list-invoice");
        ep("create", "estimate", "create-estimate-api", "edit-estimate-api"); ep("get", "estimate", "get-estimate-api"); ep("list", "estimate", "list-estimate", "list-my-estimate");
        ep("create", "bill", "create-bill-api", "edit-bill-api"); ep("get", "bill", "get-bill-api"); ep("list", "bill", "list-bill");
        ep("create", "pinvoice", "create-purchase-invoice-api", "edit-purchase-invoice-api"); ep("get", "pinvoice", "get-purchase-invoice-api"); ep("list", "pinvoice", "list-purchase-invoice");
        ep("create", "porder", "create-purchase-order-api"); ep("list", "porder", "list-purchase-order");
        ep("create", "dc", "create-dc-api", "edit-dc-api"); ep("get", "dc", "get-dc-api"); ep("list", "dc", "list-dc");
        ep("create", "receipt", "cash-in-create-api"); ep("list", "receipt", "list-cash-in");
        ep("create", "note", "create-credit-note-api"); ep("list", "note", "list-note");
        ep("add", "employee", "add-employee"); ep("list", "employee", "list-employee");
        ep("add", "place", "add-place"); ep("list", "place", "list-place");
        ep("add", "creditor", "add-creditor"); ep("add", "promoter", "add-promoter");
        ep("list", "bank", "list-bank");
        ep("create", "payreq", "add-manual-request-payment"); ep("list", "payreq", "payments-list", "request-list");
    }

    static final String[] DC_INT = {"id", "ref_type", "gst_type", "cust_id", "reverse_charge", "export_type", "export_lut", "special_supply",
            "ecomm_status", "ecomm_operator", "filing_status", "cancel_status", "delete_status", "num_items", "sales_by", "added_by",
            "updated_by", "data_source", "status"};
    final Map<String, byte[]> blobs = new HashMap<>();
    final StubServer srv;
    final Map<Biz, Map<String, LinkedHashMap<String, JsonObject>>> data = new HashMap<>();
    int ids = 1000;

    Store(StubServer srv) { this.srv = srv; }

    LinkedHashMap<String, JsonObject> c(Biz b, String coll) {
        return data.computeIfAbsent(b, x -> new HashMap<>()).computeIfAbsent(coll, x -> new LinkedHashMap<>());
    }

    List<JsonObject> all(Biz b, String coll) { return new ArrayList<>(c(b, coll).values()); }

    JsonObject get(Biz b, String coll, String id) { return id == null ? null : c(b, coll).get(id); }

    String add(Biz b, String coll, JsonObject doc) {
        String id = String.valueOf(++ids);
        doc.addProperty("id", id);
        if (!doc.has("added_on") || str(doc, "added_on").isEmpty()) doc.addProperty("added_on", today());
        c(b, coll).put(id, doc);
        return id;
    }

    JsonObject byField(Biz b, String coll, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject d : c(b, coll).values()) if (value.equals(str(d, field))) return d;
        return null;
    }

    /** Sum of the field over the collection's documents dated today. */
    double todayTotal(Biz b, String coll, String field) {
        double t = 0;
        for (JsonObject d : c(b, coll).values()) if (LocalDate.now().equals(date(d, coll))) t += dbl(str(d, field));
        return t;
    }

    Resp handle(Req r, Sess s) {
        String last = r.last(), op = r.p("operation");
        if (last.equals("invoice-helper-service-api") || last.equals("receipt-helper-service-api")
                || last.equals("purchase-helper-service-api") || last.equals("note-helper-service-api")) return need(s, () -> helperService(r, s, op));
        if (last.equals("ApiController") || last.equals("mobile-imageupload.php")) return upload(r, s);
        if (last.equals("ledgers-upload")) return documents(r);
        if (last.equals("get-category")) return need(s, () -> category(r, s));
        if (last.equals("dashboard")) return need(s, () -> recent(r, s));
        if (last.equals("add-address")) return need(s, () -> {
            JsonObject ct = get(s.biz, "customer", r.p("id"));
            if (ct == null) ct = get(s.biz, "supplier", r.p("id"));
            if (ct == null) return new Resp(msg("0", "Contact not found"));
            if (!ct.has("extra_address")) ct.add("extra_address", new JsonArray());
            ct.getAsJsonArray("extra_address").add(obj("addr1", r.p("baddr1"), "addr2", r.p("baddr2"), "branch", r.p("bbranch"), "gstin", r.p("bgstin"),
                    "city", r.p("bcity"), "pincode", r.p("bpincode"), "state", r.p("bstate"), "country", r.p("bcountry"), "addr_type", r.p("address_type")));
            return new Resp(msg("1", "Address added successfully"));
        });
        if (r.segs.length > 1 && r.segs[r.segs.length - 2].equals("documents")) return blob(last);
        Resp bank = srv.banking.handle(r, s);
        if (bank != null) return bank;
        String[] e = EP.get(last);
        if (e == null) return null;
        return need(s, () -> {
            Coll c = COLLS.get(e[1]);
            switch (e[0]) {
                case "add": return add(r, s, c, flat(r));
                case "edit": return edit(r, s, c, flat(r));
                case "create": return create(r, s, c);
                case "get": return getOne(r, s, c);
                default:
                    if (c.name.equals("customer") || c.name.equals("supplier")) {
                        if (op.equals("mobile_duplicate")) return duplicate(r, s, c);
                        if (op.equals("list-all-employee")) return list(r, s, COLLS.get("employee"));
                        if (op.equals("list-all-contact")) return list(r, s, COLLS.get(r.p("busi_type").equals("4") ? "creditor" : "promoter"));
                    }
                    if (c.name.equals("receipt") && op.contains("voucher")) return list(r, s, COLLS.get("voucher"));
                    if (c.name.equals("place") && op.equals("branch-list")) {
                        JsonObject o = obj("status", "1");
                        o.add("place", arr(all(s.biz, "place").stream().map(d -> view(s.biz, d, c)).collect(Collectors.toList())));
                        return new Resp(o);
                    }
                    return list(r, s, c);
            }
        });
    }

    interface Body { Resp get(); }

    private Resp need(Sess s, Body b) { return s == null ? new Resp(msg("0", "Session expired. Please login again")) : b.get(); }

    /** A flat form as a document; b-prefixed address fields also under the plain names the beans read. */
    private static JsonObject flat(Req r) {
        JsonObject d = new JsonObject();
        r.form.forEach((k, v) -> {
            if (k.endsWith("[]")) { JsonArray a = new JsonArray(); v.forEach(a::add); d.add(k.substring(0, k.length() - 2), a); }
            else d.addProperty(k, v.get(0));
        });
        for (String k : new String[]{"addr1", "addr2", "city", "pincode", "state", "country"})
            if (d.has("b" + k) && !d.has(k)) d.addProperty(k, str(d, "b" + k));
        return d;
    }

    private Resp add(Req r, Sess s, Coll c, JsonObject d) {
        String mobile = str(d, "mobile");
        if (!mobile.isEmpty() && (c.name.equals("customer") || c.name.equals("supplier")) && byField(s.biz, c.name, "mobile", mobile) != null)
            return new Resp(obj("status", "0", "msg", "Mobile number exist already", "message", "Mobile number exist already"));
        if (str(d, "name").isEmpty() && str(d, "goods_name").isEmpty() && str(d, "branch_name").isEmpty() && str(d, "bank_acc_name").isEmpty())
            return new Resp(obj("status", "0", "msg", "Name is required", "message", "Name is required"));
        d.addProperty("added_by", s.user.gid);
        if (!d.has("status")) d.addProperty("status", "1");
        String id = add(s.biz, c.name, d);
        String m = label(c) + " added successfully";
        return new Resp(obj("status", "1", "msg", m, "message", m, "id", id));
    }

    private Resp edit(Req r, Sess s, Coll c, JsonObject d) {
        JsonObject old = get(s.biz, c.name, r.p("id"));
        if (old == null) return new Resp(obj("status", "0", "msg", label(c) + " not found", "message", label(c) + " not found"));
        for (String k : d.keySet()) if (!k.equals("id")) old.add(k, d.get(k));
        String m = label(c) + " updated successfully";
        return new Resp(obj("status", "1", "msg", m, "message", m, "id", str(old, "id")));
    }

    private Resp duplicate(Req r, Sess s, Coll c) {
        JsonObject d = byField(s.biz, c.name, "mobile", r.p("mobile"));
        return new Resp(d == null ? obj("status", "1", "msg", "Mobile number is available", "id", "")
                : obj("status", "0", "msg", "Mobile number exist already", "id", str(d, "id")));
    }

    /** Nested document forms: xx_data[bid], xx_data[operation], xx_data[<doc>][0][...], xx_data[new_customer][...]. */
    private Resp create(Req r, Sess s, Coll c) {
        String prefix = null;
        for (String k : r.form.keySet()) { String p = Req.keyPath(k).get(0); if (p.endsWith("_data")) { prefix = p; break; } }
        JsonObject n = r.nested(prefix);
        JsonObject d = null;
        for (String k : n.keySet()) {
            JsonElement v = n.get(k);
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) { d = v.getAsJsonArray().get(0).getAsJsonObject(); break; }
        }
        if (d == null) return new Resp(obj("status", "0", "message", "No document data", "msg", "No document data"));
        for (String k : r.form.keySet()) if (!k.contains("[")) d.addProperty(k.equals("operation") ? "form_operation" : k, r.p(k));
        if (c.name.equals("receipt") && (n.has("new_supplier") || d.has("expense_head") || d.has("issued_by"))) c = COLLS.get("voucher");
        if (c.name.equals("note") && str(d, "create_type").equals("debit")) d.addProperty("note_kind", "debit");
        if (c.name.equals("note") && !str(d, "final_total_amt").isEmpty()) d.addProperty("total_amt", str(d, "final_total_amt")); // the note's own amount
        for (String side : new String[]{"new_customer", "new_supplier"}) {
            JsonObject nc = n.has(side) && n.get(side).isJsonObject() ? n.getAsJsonObject(side) : null;
            if (nc == null || str(nc, "name").isEmpty()) continue;
            String coll = side.equals("new_customer") ? "customer" : "supplier";
            JsonObject ex = byField(s.biz, coll, "mobile", str(nc, "mobile"));
            String cid = ex != null ? str(ex, "id") : add(s.biz, coll, withStatus(nc, s));
            for (String f : new String[]{"cust_id", "contact_id", "supplier_id", "customer_id"}) if (d.has(f) && (str(d, f).isEmpty() || str(d, f).equals("0"))) d.addProperty(f, cid);
            if (!d.has("contact_id")) d.addProperty("contact_id", cid);
        }
        String id = str(d, "id");
        JsonObject old = id.isEmpty() || id.equals("0") ? null : get(s.biz, c.name, id);
        if (old == null && c.name.startsWith("p") && !str(d, "pinv_id").isEmpty()) old = get(s.biz, c.name, str(d, "pinv_id"));
        String num = c.num == null ? "" : str(d, c.num);
        if (c.num != null) {
            JsonObject same = byField(s.biz, c.name, c.num, num);
            if (same != null && same != old) return new Resp(obj("status", "0", "error_code", "102", "message", "Number " + num + " already exists", "msg", "Number already exists"));
            if (num.isEmpty()) { num = next(s.biz, c); d.addProperty(c.num, num); }
        }
        if (!d.has("added_by") || str(d, "added_by").isEmpty()) d.addProperty("added_by", s.user.gid);
        d.addProperty("added_gid", old == null ? s.user.gid : str(old, "added_gid"));
        fillContact(s, d);
        d.remove("added_on"); // the server stamps the day it stores a document (add), whatever the form sent ("0", ...)
        if (old != null) { for (String k : d.keySet()) if (!k.equals("id")) old.add(k, d.get(k)); d = old; }
        else { d.remove("id"); add(s.biz, c.name, d); }
        if (old == null && c.name.equals("receipt")) Balances.reconcile(this, s.biz, d);
        String m = label(c) + (old == null ? " created successfully" : " updated successfully");
        JsonObject o = obj("status", "1", "message", m, "msg", m, "id", str(d, "id"), "doc_id", str(d, "id"), "mobile", str(d, "mobile"),
                "contact_id", str(d, d.has("cust_id") ? "cust_id" : d.has("supplier_id") ? "supplier_id" : "contact_id"), "error_code", "", "porderid", str(d, "id"), "receipt_id", str(d, "id"));
        if (c.num != null) { o.addProperty(c.num, num); o.addProperty("inv_number", num); o.addProperty("number", num); }
        return new Resp(o);
    }

    private JsonObject withStatus(JsonObject nc, Sess s) {
        JsonObject d = nc.deepCopy();
        d.addProperty("status", "1");
        d.addProperty("added_by", s.user.gid);
        return d;
    }

    /** Customer name and mobile from the stored contact when the form left them out. */
    private void fillContact(Sess s, JsonObject d) {
        String cid = str(d, d.has("cust_id") ? "cust_id" : d.has("supplier_id") ? "supplier_id" : "contact_id");
        JsonObject ct = get(s.biz, "customer", cid);
        if (ct == null) ct = get(s.biz, "supplier", cid);
        if (ct == null) return;
        if (str(d, "cust_name").isEmpty()) d.addProperty("cust_name", str(ct, "name"));
        if (str(d, "contact_name").isEmpty()) d.addProperty("contact_name", str(ct, "name"));
        if (str(d, "mobile").isEmpty()) d.addProperty("mobile", str(ct, "mobile"));
        if (str(d, "email").isEmpty()) d.addProperty("email", str(ct, "email"));
    }

    private Resp getOne(Req r, Sess s, Coll c) {
        JsonObject d = null;
        if (c.num != null) for (String f : new String[]{"inv_number", "est_number", "bill_number", "dc_number", "rec_number", "note_number"})
            if (d == null && !r.p(f).isEmpty()) d = byField(s.biz, c.name, c.num, r.p(f));
        if (d == null) d = get(s.biz, c.name, !r.p("pinv_id").isEmpty() ? r.p("pinv_id") : r.p("id"));
        if (d == null) return new Resp(msg("0", label(c) + " not found"));
        JsonObject v = view(s.biz, d, c);
        JsonObject o = obj("status", "1", "message", "");
        switch (c.name) {
            case "customer": case "supplier": o.add("customer", one(contact(v))); o.add("supplier", one(contact(v))); break;
            case "product": o.add("product", one(product(v))); break;
            case "pinvoice": o.add("pinvoice", one(v)); break;
            case "dc": o.add("dc", one(v)); break;
            default: o.add("invoice", one(v));
        }
        return new Resp(o);
    }

    private static JsonArray one(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

    /** A contact as get-customer answers it: billing and shipping address, portal access and bank lists. */
    private static JsonObject contact(JsonObject v) {
        if (!v.has("salutation")) v.addProperty("salutation", str(v, "title"));
        if (str(v, "reverse_charge").isEmpty()) v.addProperty("reverse_charge", "0"); // the default of a contact saved without tax settings
        JsonArray addr = new JsonArray();
        for (String p : new String[]{"b", "s"}) {
            boolean same = p.equals("s") && str(v, "same_address").equals("on");
            String q = same ? "b" : p;
            addr.add(obj("addr1", str(v, q + "addr1"), "addr2", str(v, q + "addr2"), "branch", str(v, q + "branch"), "gstin", str(v, q + "gstin"),
                    "city", str(v, q + "city"), "pincode", str(v, q + "pincode"), "state", str(v, q + "state"), "country", str(v, q + "country"),
                    "addr_type", p.equals("b") ? "1" : "2"));
        }
        if (v.has("extra_address")) v.getAsJsonArray("extra_address").forEach(addr::add);
        v.add("address", addr);
        v.add("access", one(obj("user_edit", str(v, "allow_edit"), "info", str(v, "allow_edit_info"), "address", str(v, "allow_edit_address"),
                "tax", str(v, "allow_edit_tax"), "gstin", str(v, "allow_edit_gstin"))));
        v.add("bank", one(obj("name", str(v, "bank_acc_name"), "acc_no", str(v, "bank_acc_no"), "bank", str(v, "bank_name"),
                "branch", str(v, "branch_name"), "type", str(v, "account_type"), "ifsc", str(v, "ifsc_code"), "city", str(v, "bank_city"))));
        return v;
    }

    /** A product with its variants as the list/get beans read them. */
    private static JsonObject product(JsonObject v) {
        JsonArray vs = new JsonArray();
        JsonArray names = v.has("name") && v.get("name").isJsonArray() ? v.getAsJsonArray("name") : new JsonArray();
        for (int i = 0; i < Math.max(1, names.size()); i++)
            vs.add(obj("name", names.size() > i ? names.get(i).getAsString() : str(v, "goods_name"), "price", at(v, "price", i).replaceAll("\\.0+$", ""),
                    "tax", at(v, "tax", i), "price_type", at(v, "price_type", i), "net_price", at(v, "net_price", i), "non_tax", at(v, "non_tax", i),
                    "code", at(v, "code", i), "code_type", at(v, "code_type", i), "sku_id", at(v, "sku", i)));
        v.add("variants_values", vs);
        v.addProperty("name", str(v, "goods_name"));
        return v;
    }

    private static String at(JsonObject v, String k, int i) {
        JsonElement e = v.get(k);
        if (e == null) return "";
        if (e.isJsonArray()) return e.getAsJsonArray().size() > i ? e.getAsJsonArray().get(i).getAsString() : "";
        return i == 0 ? e.getAsString() : "";
    }

    private Resp list(Req r, Sess s, Coll c) {
        String op = r.p("operation"), search = first(r, "search[value]", "query", "q", "query[generalSearch]", "search").toLowerCase();
        String filter = r.p("filter").equals(r.p("where[gid]")) ? "" : r.p("filter"), type = r.p("type"), mode = r.p("mode");
        final Coll cc = c;
        boolean mine = r.p("only").startsWith("my") || r.p("createdby").equals("mine") || op.startsWith("my") || op.contains("my-listing")
                || r.last().equals("list-my-estimate") || !r.p("where[gid]").isEmpty();
        String contact = first(r, "cust_id", "supplier_id", "contact_id", "customer_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : all(s.biz, c.name)) {
            if (mine && !str(d, "added_gid").equals(s.user.gid) && !str(d, "added_by").equals(s.user.gid)) continue;
            if (!contact.isEmpty() && !contact.equals(str(d, "cust_id")) && !contact.equals(str(d, "contact_id")) && !contact.equals(str(d, "supplier_id"))) continue;
            if (c.name.equals("note") && op.contains("debit") != str(d, "note_kind").equals("debit")) continue;
            if (c.name.equals("product") && !type.isEmpty() && d.has("service_type") && !type.equals(str(d, "service_type"))) continue;
            if (c.name.equals("product") && !mode.isEmpty() && d.has("mode") && !mode.equals(str(d, "mode"))) continue;
            JsonObject v = view(s.biz, d, cc);
            Balances.row(c.name, op, v);
            if (op.contains("overdue") && !(dbl(str(v, "new_balance")) > 0 && due(d) != null && due(d).isBefore(LocalDate.now()))) continue;
            if ((op.contains("receivable") || op.contains("due") || r.p("filter").equalsIgnoreCase("unpaid") && !c.name.equals("payreq")) && !(dbl(str(v, "new_balance")) > 0)) continue;
            if (!filter.isEmpty() && !filter.equalsIgnoreCase("ALL") && !filter.equalsIgnoreCase("unpaid") && !filter.equalsIgnoreCase(str(v, "pay_status")) && !filter.equalsIgnoreCase(str(v, "status"))) continue;
            if (!search.isEmpty() && v.entrySet().stream().noneMatch(x -> x.getValue().isJsonPrimitive() && x.getValue().getAsString().toLowerCase().contains(search))) continue;
            rows.add(v);
        }
        if (r.p("order[0][dir]").equalsIgnoreCase("desc") || r.p("sort[sort]").equalsIgnoreCase("desc") || c.num != null && !r.p("order[0][dir]").equalsIgnoreCase("asc")) Collections.reverse(rows);
        int total = rows.size(), from, per;
        if (r.has("start") || r.has("length")) { from = (int) dbl(r.p("start")); per = r.p("length").isEmpty() ? 10 : (int) dbl(r.p("length")); }
        else {
            per = (int) dbl(first(r, "pagination[perpage]", "perpage", "limit"));
            if (per <= 0) per = 10;
            int page = Math.max(1, (int) dbl(first(r, "pagination[page]", "page")));
            from = (page - 1) * per;
        }
        List<JsonObject> pg = rows.subList(Math.min(from, total), Math.min(total, Math.max(from, 0) + per));
        if (c.name.equals("product")) pg = pg.stream().map(Store::product).flatMap(Store::variants).collect(Collectors.toList());
        if (c.name.equals("customer") || c.name.equals("supplier")) pg = pg.stream().map(Store::contact).collect(Collectors.toList());
        JsonArray a = arr(pg);
        JsonObject o = obj("status", "1", "message", "", "recordsTotal", String.valueOf(total), "recordsFiltered", String.valueOf(total),
                "total_count", String.valueOf(total));
        o.add("meta", obj("page", String.valueOf(per == 0 ? 1 : from / per + 1), "pages", String.valueOf((total + per - 1) / per),
                "perpage", String.valueOf(per), "total", String.valueOf(total)));
        o.add(c.name.equals("product") ? "items" : "data", a);
        return new Resp(o);
    }

    /** A product row per variant, as the pickers read ProductDet items. */
    private static java.util.stream.Stream<JsonObject> variants(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray vs = p.getAsJsonArray("variants_values");
        for (int i = 0; i < vs.size(); i++) {
            JsonObject v = vs.get(i).getAsJsonObject(), row = p.deepCopy();
            row.addProperty("pid", str(p, "id"));
            row.addProperty("text", str(v, "name"));
            row.addProperty("name", str(v, "name"));
            for (String k : new String[]{"price", "tax", "net_price", "non_tax", "code"}) row.addProperty(k, str(v, k));
            row.addProperty("rate", str(p, "gst_rate_apply"));
            row.addProperty("tax", str(v, "tax").isEmpty() ? str(p, "gst_rate_apply") : str(v, "tax"));
            row.addProperty("type", str(p, "service_type"));
            out.add(row);
        }
        return out.stream();
    }

    /** A stored document with the aliases, balance and payment status the list beans read. */
    JsonObject view(Biz b, JsonObject d, Coll c) {
        JsonObject v = d.deepCopy();
        for (String[] a : c.alias) if (!v.has(a[0]) || str(v, a[0]).isEmpty()) v.addProperty(a[0], str(d, a[1]));
        if (d.has("items") && !d.has("others")) v.add("others", new JsonArray()); // a document without other charges lists none
        if (d.has("total_amt")) {
            double total = dbl(str(d, "total_amt")), paid = dbl(str(d, "paid_amt"));
            v.addProperty("total_amt", str(d, "total_amt"));
            v.addProperty("new_balance", total - paid == 0 ? "0" : money(total - paid)); // the lists read exactly "0" as paid
            v.addProperty("party_balance", money(total - paid));
            if (!d.has("pay_status")) v.addProperty("pay_status", paid <= 0 ? "UNPAID" : paid >= total ? "PAID" : "PART PAID");
        }
        switch (c.name) {
            case "receipt": case "voucher":
                User u = srv.byGid(str(d, "added_gid"));
                v.addProperty("created_by_name", u == null ? "" : u.name);
                v.addProperty("status", "1");
                v.addProperty("unutilized", "0");
                break;
            case "payreq": if (!d.has("status")) v.addProperty("status", "1"); break;
            case "employee": v.addProperty("branch_name", str(d, "name")); v.addProperty("city", str(d, "bcity")); break;
            case "dc":
                for (String k : DC_INT) if (v.has(k) && !str(v, k).matches("-?\\d+")) v.add(k, com.google.gson.JsonNull.INSTANCE);
                break;
            case "pinvoice":
                if (v.has("others") && v.get("others").isJsonArray()) {
                    JsonArray a = new JsonArray();
                    for (JsonElement x : v.getAsJsonArray("others")) a.add(x.isJsonObject() ? str(x.getAsJsonObject(), "id") : x.getAsString());
                    v.add("others", a);
                }
                break;
            case "product":
                JsonObject br = get(b, "place", str(d, "branch_id"));
                v.addProperty("branch_name", br == null ? "" : str(br, "branch_name"));
                break;
        }
        return v;
    }

    private Resp helperService(Req r, Sess s, String op) {
        Biz b = s.biz;
        switch (op) {
            case "new-invoice-number": return number(b, "invoice", "invoice_number");
            case "new-bill-number": return number(b, "bill", "billNumber");
            case "new-estimate-number": return number(b, "estimate", "estimate_number");
            case "new-dc-series": { // CreateDeliveryChallan reads "invoice-number", ManageCatalog getInvoice_number()
                String n = next(b, COLLS.get("dc"));
                return new Resp(obj("status", "1", "invoice-number", n, "invoice_number", n, "message", ""));
            }
            case "new-porder-number": return number(b, "porder", "porder-number");
            case "new-rec-number": case "new-vou-no": {
                Coll c = COLLS.get(op.equals("new-rec-number") ? "receipt" : "voucher");
                String n = next(b, c);
                return new Resp(obj("status", "1", "receipt-number", n, "new-receipt-number", n, "step", "1"));
            }
            case "new-note-number": {
                Coll c = COLLS.get("note");
                boolean debit = r.p("type").toLowerCase().contains("debit") || r.p("type").equals("2");
                int n = 1;
                for (JsonObject d : all(b, "note")) if (str(d, "note_kind").equals("debit") == debit) n++;
                return new Resp(obj("status", "1", "noteNumber", (debit ? "DN" : "CN") + "-" + String.format("%04d", n)));
            }
            case "get-rec-info": {
                JsonObject d = byField(b, "receipt", "rec_number", r.p("rec_number"));
                if (d == null) d = byField(b, "voucher", "rec_number", r.p("rec_number"));
                if (d == null) return new Resp(msg("0", "Receipt not found"));
                JsonObject o = obj("status", "1");
                o.add("rec_data", view(b, d, COLLS.get("receipt")));
                return new Resp(o);
            }
            case "unreconciled-reciept": {
                JsonArray a = new JsonArray();
                for (JsonObject d : all(b, "invoice")) {
                    JsonObject v = view(b, d, COLLS.get("invoice"));
                    if (r.p("contact_id").equals(str(d, "cust_id")) && dbl(str(v, "new_balance")) > 0) a.add(v);
                }
                JsonObject o = obj("status", "1");
                o.add("unpaid_invoices", a);
                return new Resp(o);
            }
            case "additional_charges": {
                Set<String> types = new LinkedHashSet<>();
                for (String coll : new String[]{"invoice", "estimate", "bill", "dc"})
                    for (JsonObject d : all(b, coll)) if (d.has("others") && d.get("others").isJsonArray())
                        d.getAsJsonArray("others").forEach(x -> { if (x.isJsonObject() && !str(x.getAsJsonObject(), "charge_type").isEmpty()) types.add(str(x.getAsJsonObject(), "charge_type")); });
                JsonArray a = new JsonArray();
                types.forEach(t -> a.add(obj("charge_type", t)));
                JsonObject o = obj("status", "1");
                o.add("additional_charges", a);
                return new Resp(o);
            }
        }
        if (r.last().equals("note-helper-service-api")) {
            String cid = r.p("contact_id");
            JsonArray a = new JsonArray();
            for (String coll : new String[]{"invoice", "pinvoice"})
                for (JsonObject d : all(b, coll)) if (cid.equals(str(d, "cust_id")) || cid.equals(str(d, "supplier_id")) || cid.equals(str(d, "contact_id"))) a.add(view(b, d, COLLS.get(coll)));
            JsonObject o = obj("status", "1");
            o.add("paid_invoices", a);
            return new Resp(o);
        }
        return new Resp(msg("0", "Unknown operation " + op));
    }

    /** Files posted to ApiController (documents of a business) or mobile-imageupload.php (expense bills). */
    private Resp upload(Req r, Sess s) {
        if (r.fileBytes.isEmpty()) return new Resp(msg("0", "No file"));
        String part = r.fileBytes.keySet().iterator().next(), name = r.files.get(part);
        Biz b = srv.findBiz(r.p("bid"));
        if (b == null && s != null) b = s.biz;
        boolean cloud = r.last().equals("ApiController"); // cloud records: status "true"/"false", only with the ipaperless module
        if (cloud && (b == null || !b.members.containsKey(r.p("gid")) || !"1".equals(b.modules.get("ipaperless"))))
            return new Resp(msg("false", b == null ? "Business not found" : "Cloud records are not enabled for this business. Contact LEDGERS support."));
        String id = String.valueOf(++ids);
        blobs.put(id, r.fileBytes.get(part));
        String fileUrl = srv.url() + "/documents/" + id;
        if (b != null) {
            JsonObject d = obj("document_type", r.p("document_type"), "file_status", cloud ? "pending" : "1", "original_filename", name, "file_name", id,
                    "upload_time_dis", today(), "file_url", fileUrl, "gid", r.p("gid"), "process", r.p("process"));
            add(b, "document", d);
        }
        JsonObject o = msg(cloud ? "true" : "1", cloud ? "Document uploaded for review" : "File uploaded");
        o.addProperty("filename", id);
        o.addProperty("file_url", fileUrl);
        return new Resp(o);
    }

    /** A stored upload as it was sent; null when nothing is stored under the name. */
    Resp blob(String name) {
        byte[] f = blobs.get(name);
        if (f == null) return null;
        Resp x = new Resp("");
        x.bytes = f;
        x.type = "application/octet-stream";
        return x;
    }

    /** ledgers-upload: process=list (ledgers_bid, from_size offset, 10 a page) or view (file_name). */
    private Resp documents(Req r) {
        Biz b = srv.findBiz(first(r, "ledgers_bid", "bid"));
        List<JsonObject> rows = new ArrayList<>();
        if (b != null) for (JsonObject d : all(b, "document")) {
            if (r.p("process").equals("view") ? !str(d, "file_name").equals(r.p("file_name")) : !r.p("search_text").isEmpty()
                    && !d.toString().toLowerCase().contains(r.p("search_text").toLowerCase())) continue;
            rows.add(d);
        }
        // view: the record the list named (original_filename), of the user asking
        if (b == null) for (Biz x : srv.businesses.values()) for (JsonObject d : all(x, "document"))
            if (str(d, "original_filename").equals(r.p("file_name")) && str(d, "gid").equals(r.p("gid"))) rows.add(d);
        Collections.reverse(rows);
        int from = (int) dbl(r.p("from_size"));
        JsonObject o = obj("status", rows.isEmpty() ? "0" : "1", "total_count", String.valueOf(rows.size()));
        o.add("data", arr(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + 10))));
        return new Resp(o);
    }

    /** get-category: the categories of the stored items (level 1), then the variants names of a category. */
    private Resp category(Req r, Sess s) {
        String level = r.p("category_type");
        Set<String> keys = new LinkedHashSet<>();
        for (JsonObject d : all(s.biz, "product")) if (!str(d, level).isEmpty()) keys.add(str(d, level));
        JsonArray a = new JsonArray();
        keys.forEach(k -> a.add(obj("key", k)));
        if (keys.isEmpty() && !level.equals("category_level_1")) {
            JsonObject o = obj("status", "0");
            o.add("variants", new JsonArray());
            return new Resp(o);
        }
        JsonObject o = obj("status", "1");
        o.add(level.equals("category_level_1") ? level : "data", a);
        return new Resp(o);
    }

    /** dashboard (a customer's recent activity): the documents stored for the customer, newest first. */
    private Resp recent(Req r, Sess s) {
        List<JsonObject> n = new ArrayList<>();
        for (String coll : new String[]{"invoice", "estimate", "bill", "dc", "receipt", "note"})
            for (JsonObject d : all(s.biz, coll)) {
                if (!r.p("cust_id").equals(str(d, "cust_id")) && !r.p("cust_id").equals(str(d, "contact_id"))) continue;
                Coll c = COLLS.get(coll);
                User u = srv.byGid(str(d, "added_gid"));
                n.add(obj("doc_text", label(c) + " " + str(d, c.num) + " for Rs. " + str(d, "total_amt"), "doc_added_by", u == null ? "" : u.name,
                        "added_on", str(d, "added_on"), "doc_id", str(d, "id")));
            }
        Collections.reverse(n);
        JsonObject o = obj("status", n.isEmpty() ? "0" : "1", "message", n.isEmpty() ? "No recent activity" : "");
        o.add("notifications", arr(n));
        return new Resp(o);
    }

    private Resp number(Biz b, String coll, String key) {
        return new Resp(obj("status", "1", key, next(b, COLLS.get(coll)), "message", ""));
    }

    /** The next free number of the collection's series: PREFIX-0001, PREFIX-0002, ... */
    String next(Biz b, Coll c) {
        for (int n = c(b, c.name).size() + 1; ; n++) {
            String num = c.prefix + "-" + String.format("%04d", n);
            if (byField(b, c.name, c.num, num) == null) return num;
        }
    }

    static String label(Coll c) {
        switch (c.name) {
            case "pinvoice": return "Purchase invoice";
            case "porder": return "Purchase order";
            case "dc": return "Delivery challan";
            case "place": return "Branch";
            case "payreq": return "Payment request";
            case "bank": return "Bank account";
            case "note": return "Note";
            default: return Character.toUpperCase(c.name.charAt(0)) + c.name.substring(1);
        }
    }

    static String first(Req r, String... ks) { for (String k : ks) if (!r.p(k).isEmpty()) return r.p(k); return ""; }

    static double dbl(String s) { try { return Double.parseDouble(s.replace(",", "").trim()); } catch (Exception e) { return 0; } }

    static final DateTimeFormatter[] FMT = {DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)};

    static LocalDate parse(String s) {
        s = s.trim();
        if (s.length() > 10 && s.charAt(4) == '-') s = s.substring(0, 10);
        for (DateTimeFormatter f : FMT) try { return LocalDate.parse(s, f); } catch (Exception ignored) { }
        return null;
    }

    /** The document's own date (inv_date, rec_date, ...), else the day it was stored. */
    LocalDate date(JsonObject d, String coll) {
        Coll c = COLLS.get(coll);
        String f = c == null || c.num == null ? "added_on" : c.num.replace("number", "date");
        LocalDate x = parse(str(d, f));
        return x != null ? x : parse(str(d, "added_on"));
    }

    static LocalDate due(JsonObject d) {
        for (String k : new String[]{"inv_due_date", "pinv_due_date", "due_date"}) { LocalDate x = parse(str(d, k)); if (x != null) return x; }
        return null;
    }
}
