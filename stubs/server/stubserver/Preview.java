// Stand-in of the program's server (not the real one): encode_url_generate, the address of a stored
// document's public page (and of its PDF), URL-encoded as the program's previews decode it.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.StubServer.*;

class Preview {
    /** The preview type the program sends (also the public page's name) -> the stored collection. */
    static final Map<String, String> TYPES = Map.of("invoice", "invoice", "estimate", "estimate", "bill", "bill", "request", "payreq");

    static Resp handle(StubServer srv, Req r, Sess s) {
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        String coll = TYPES.get(r.p("type"));
        JsonObject d = coll == null ? null : srv.store.get(s.biz, coll, r.p("id"));
        if (d == null || !r.p("bmaster").equals(s.biz.bmaster)) return new Resp(msg("0", "Document not found"));
        String page = srv.config.get("domain") + "/m/app/public/public-" + r.p("type") + "?bm_d=" + s.biz.bmaster + "&invid_d=" + r.p("id");
        JsonObject o = msg("1", "");
        o.addProperty("url", URLEncoder.encode(page, StandardCharsets.UTF_8));
        o.addProperty("pdf_url", URLEncoder.encode(page + "&pdf=1", StandardCharsets.UTF_8));
        o.addProperty("aliasName", str(d, "inv_number").isEmpty() ? str(d, "payment_title") : str(d, "inv_number"));
        return new Resp(o);
    }
}
