// Stand-in of the program's server (not the real one): creating a business ledger. It answers the PAN check of
// the ICICI form (add-business-welcome-pan, check-pan), the PAN lookup in the tax department's records and the
// mobile OTP of the PAN/GST form (track-event), the bank's corporate sign-up for a new ledger (icici-api with
// source ledgers_welcome, its consent page and register-status), and refuses a create call whose PAN, GSTIN
// or bank token is not valid before StubServer.createBusiness stores the business.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class LedgerSignup {
    static final String CODES = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** Holder category by the PAN's fourth character, as the tax department's records name it. */
    static final Map<Character, String> CATEGORY = Map.of('P', "Individual Applicant", 'C', "Company", 'F', "Firm",
            'H', "Hindu Undivided Family", 'T', "Trust", 'A', "Association of Persons", 'L', "Local Authority", 'G', "Government");
    final StubServer srv;
    /** PAN holders known to the tax department (pan -> name), as a test's own call adds them. */
    final Map<String, String> panHolders = new HashMap<>();
    /** Corporate sign-ups with the bank for a new ledger, by URN: gid, corpid, userid, aliasid, token. */
    final Map<String, JsonObject> registrations = new LinkedHashMap<>();

    LedgerSignup(StubServer srv) { this.srv = srv; }

    static boolean validPan(String pan) { return pan.matches("[A-Z]{5}[0-9]{4}[A-Z]"); }

    /** Format, a known state code and the check character of the GSTIN. */
    static boolean validGstin(String g) {
        if (!g.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) return false;
        boolean state = false;
        for (String s : Master.STATES) state |= s.startsWith(g.substring(0, 2) + ":");
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int v = CODES.indexOf(g.charAt(i)) * (i % 2 == 0 ? 1 : 2);
            sum += v / 36 + v % 36;
        }
        return state && CODES.charAt((36 - sum % 36) % 36) == g.charAt(14);
    }

    /** The answer for the request, or null when StubServer goes on with it. */
    Resp handle(Req r, String last) {
        if (last.equals("consent") && r.path.endsWith("/icici/consent")) {
            JsonObject reg = registrations.get(r.p("urn"));
            Resp page = new Resp("<html><body>" + (reg == null ? "Unknown registration" : "Corporate id " + str(reg, "corpid")
                    + " is registered for LEDGERS. Return to the app to create your ledger.") + "</body></html>");
            page.type = "text/html; charset=utf-8";
            return page;
        }
        if (last.equals("track-event")) return trackEvent(r);
        if (last.equals("icici-api") && (r.p("source").equals("ledgers_welcome") || registrations.containsKey(r.p("urn")))) return bank(r);
        if (last.equals("add-business-welcome-pan") && r.method.equals("GET")) return checkPan(r);
        boolean create = last.startsWith("add-business-welcome-") || last.equals("create") && r.path.contains("/business/");
        return create && r.method.equals("POST") ? create(r) : null;
    }

    private Resp checkPan(Req r) {
        if (srv.tokenUser(r) == null) return new Resp(msg("0", "Session expired. Please login again"));
        String pan = r.p("pan").trim().toUpperCase();
        if (!validPan(pan)) return new Resp(msg("0", "Invalid PAN"));
        for (Biz b : srv.businesses.values())
            if (b.pan.equalsIgnoreCase(pan)) return new Resp(msg("0", "PAN " + pan + " is already registered with LEDGERS"));
        return new Resp(msg("1", "PAN " + pan + " is valid"));
    }

    private Resp trackEvent(Req r) {
        if (srv.tokenUser(r) == null) return new Resp(msg("0", "Session expired. Please login again"));
        String pan = r.p("pan").trim().toUpperCase();
        switch (r.p("operation")) {
            case "pan_check_query": {
                String name = panHolders.get(pan);
                if (!validPan(pan) || name == null) return new Resp(msg("0", "PAN details not found"));
                JsonObject o = msg("1", "PAN details found");
                o.add("data", obj("pan_no", pan, "applicant_surname", name, "applicant_category", CATEGORY.getOrDefault(pan.charAt(3), "")));
                return new Resp(o);
            }
            case "mobile_otp_send": {
                String mobile = r.p("mobile").replaceAll("\\D", "");
                if (mobile.length() < 10) return new Resp(msg("0", "Enter a valid mobile number"));
                JsonObject sms = obj("message", String.format("%06d", RND.nextInt(1000000)) + " is OTP for creating your LEDGERS business");
                JsonArray to = new JsonArray();
                to.add(mobile);
                sms.add("to", to);
                JsonArray list = new JsonArray();
                list.add(sms);
                JsonObject body = obj("sender", "LEDGRS");
                body.add("sms", list);
                srv.sms.add(body);
                JsonObject o = msg("1", "OTP sent to " + mobile);
                o.addProperty("otp_auth", hex(16));
                return new Resp(o);
            }
        }
        return new Resp(msg("0", "Unknown operation"));
    }

    /** The bank's corporate sign-up: register (a URN, a token and the bank's consent page), then register-status. */
    private Resp bank(Req r) {
        User u = srv.tokenUser(r);
        if (u == null) return new Resp(obj("status", "0", "msg", "Session expired. Please login again"));
        if (r.p("operation").equals("register")) {
            if (r.p("corpid").length() < 4 || r.p("userid").length() < 4) return new Resp(obj("status", "0", "err", "Corporate id and user id are required"));
            String urn = "URN" + (70000 + registrations.size() + 1), token = hex(16);
            registrations.put(urn, obj("gid", u.gid, "corpid", r.p("corpid"), "userid", r.p("userid"), "aliasid", r.p("aliasid"), "token", token));
            return new Resp(obj("status", "1", "msg", "Registration submitted", "urn", urn, "token", token,
                    "redirect_uri", srv.url() + "/icici/consent?urn=" + urn));
        }
        JsonObject reg = registrations.get(r.p("urn"));
        if (!r.p("operation").equals("register-status") || reg == null || !str(reg, "gid").equals(u.gid) || !str(reg, "token").equals(r.p("token")))
            return new Resp(obj("status", "0", "msg", "Not registered"));
        return new Resp(obj("status", "1", "msg", "Corporate id " + str(reg, "corpid") + " registered", "response_status", "Registered"));
    }

    /** Refuses a bad PAN / GSTIN (a GSTIN typed in the PAN field is taken as the GSTIN); the ICICI create also needs the bank's token. */
    private Resp create(Req r) {
        String panKey = null, gstinKey = null;
        for (String k : r.form.keySet()) {
            List<String> path = Req.keyPath(k);
            if (path.get(path.size() - 1).equals("pan")) panKey = k;
            if (path.get(path.size() - 1).equals("gstin")) gstinKey = k;
        }
        String pan = panKey == null ? "" : r.p(panKey).trim().toUpperCase(), gstin = gstinKey == null ? "" : r.p(gstinKey).trim().toUpperCase();
        if (gstin.isEmpty() && pan.length() == 15) { gstin = pan; pan = ""; }
        if (!gstin.isEmpty() && !validGstin(gstin)) return new Resp(msg("0", "Invalid GSTIN"));
        if (pan.isEmpty() && !gstin.isEmpty()) pan = gstin.substring(2, 12);
        if (!validPan(pan)) return new Resp(msg("0", "Invalid PAN"));
        if (!gstin.isEmpty() && !gstin.substring(2, 12).equals(pan)) return new Resp(msg("0", "The PAN does not match the GSTIN"));
        if (panKey != null) r.form.put(panKey, List.of(pan));
        if (gstinKey != null) r.form.put(gstinKey, List.of(gstin));
        if (!r.p("operation").equals("pan-otp-create-ledgers-icici")) return null;
        User u = srv.tokenUser(r);
        JsonObject reg = null;
        for (JsonObject x : registrations.values()) if (str(x, "token").equals(r.p("icici_token")) && u != null && str(x, "gid").equals(u.gid)) reg = x;
        if (reg == null) return new Resp(msg("0", "Bank registration not found. Register your corporate id first"));
        registrations.values().remove(reg);
        return null;
    }
}
