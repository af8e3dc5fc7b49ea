// Stand-in of the program's server (not the real one): its barcode function (Triggersalesinvoice), which the
// scanner screens post a JSON body to ({operation, barcodeid, bid, bmaster, branchid, catalogid}). Operation
// "trigger-prod" looks the code up among the business's stored sales items (a variant's SKU) and answers the
// item's stock details, or status_code 403 for a code no item carries; "validate-barcode" answers 200 while
// the code is still free for a new item.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class Barcodes {

    static Resp answer(StubServer srv, Req r) {
        Biz b = srv.findBiz(r.p("bid"));
        String code = r.p("barcodeid").trim();
        if (b == null || !b.bmaster.equals(r.p("bmaster"))) return new Resp(obj("status", 0, "status_code", 401, "message", "Unknown business"));
        if (code.isEmpty()) return new Resp(obj("status", 0, "status_code", 400, "message", "Barcode is required"));
        JsonObject product = null;
        int variant = -1;
        for (JsonObject p : srv.store.all(b, "product")) {
            JsonArray skus = p.has("sku") && p.get("sku").isJsonArray() ? p.getAsJsonArray("sku") : new JsonArray();
            for (int i = 0; i < skus.size() && product == null; i++)
                if (code.equals(skus.get(i).getAsString().trim())) { product = p; variant = i; }
        }
        switch (r.p("operation")) {
            case "validate-barcode":
                return new Resp(product == null ? obj("status", 1, "status_code", 200, "message", "Barcode is available")
                        : obj("status", 0, "status_code", 409, "message", "Barcode already assigned"));
            case "trigger-prod": {
                if (product == null || !str(product, "mode").equals("1")) return new Resp(obj("status", 0, "status_code", 403, "message", "Item not found"));
                JsonObject stock = obj("catlogid", str(product, "id"), "product_name", at(product, "name", variant, str(product, "goods_name")),
                        "descreption", str(product, "description"), "gst_rate_apply", str(product, "gst_rate_apply"),
                        "net_price", at(product, "net_price", variant, "0"), "tax", at(product, "tax", variant, "0"),
                        "non_tax", at(product, "non_tax", variant, "0"), "cess", str(product, "cess").isEmpty() ? "0" : str(product, "cess"),
                        "hsn_code", str(product, "hsncode"), "item_type", str(product, "service_type"),
                        "price_type", at(product, "price_type", variant, "1"));
                stock.addProperty("offer_type", 0);
                stock.addProperty("offervalue", 0);
                JsonObject o = obj("status", 1, "status_code", 200, "message", "");
                o.add("stockdetails", stock);
                return new Resp(o);
            }
        }
        return new Resp(obj("status", 0, "status_code", 400, "message", "Unknown operation"));
    }

    /** The variant's value of a per-variant field, else the default. */
    private static String at(JsonObject p, String k, int i, String dflt) {
        JsonArray a = p.has(k) && p.get(k).isJsonArray() ? p.getAsJsonArray(k) : null;
        String v = a != null && a.size() > i ? a.get(i).getAsString() : "";
        return v.isEmpty() ? dflt : v;
    }
}
