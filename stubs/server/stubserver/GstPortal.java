// Stand-in of the program's server (not the real one) and of the GST portal outside it: the portal's taxpayers
// (GSTIN, legal name, registration date, portal user name, mobile) and the monthly returns they filed, as a test's
// own calls add them; the return-filing status of a GSTIN (get-state.php access key, then returndetails); e-mailing
// that status (email-gstrstatus-mobile.php; the mail service's messages are kept in a list, not sent); and connecting
// a business's GSTIN to the portal's API by OTP (gst-post-service on the program's server hands out the API key,
// generateotp / verifyotp on the portal; the OTP goes by SMS to the taxpayer's mobile and is kept with the other SMS).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;

class GstPortal {
    static final String[] FORMS = {"GSTR1", "GSTR3B"};
    static final DateTimeFormatter DOF = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static final class Taxpayer {
        String gstin, name, username, mobile;
        LocalDate registered;
        /** "yyyy-MM form" -> date filed. */
        final Map<String, LocalDate> filed = new HashMap<>();
    }

    final StubServer srv;
    final Map<String, Taxpayer> taxpayers = new LinkedHashMap<>();
    /** Access keys of the return-status service (get-state.php). */
    final Set<String> statusKeys = new HashSet<>();
    /** API keys handed to a business by gst-post-service. */
    final Map<String, Biz> apiKeys = new HashMap<>();
    /** Pending OTPs by "gstin user". */
    final Map<String, String> otps = new HashMap<>();
    /** GSTINs connected to the portal's API, and the business that connected each. */
    final Map<String, Biz> connected = new HashMap<>();
    final List<JsonObject> mails = new ArrayList<>();

    GstPortal(StubServer srv) { this.srv = srv; }

    Resp handle(Req r, Sess s) {
        switch (r.last()) {
            case "get-state.php": {
                String key = hex(16);
                statusKeys.add(key);
                Resp k = new Resp(key);
                k.type = "text/plain; charset=utf-8";
                return k;
            }
            case "returndetails": return returnDetails(r);
            case "email-gstrstatus-mobile.php": return mailStatus(r);
            case "gst-post-service": return connection(r, s);
            case "generateotp": return generateOtp(r);
            case "verifyotp": return verifyOtp(r);
        }
        return null;
    }

    /** Monthly periods from the registration month to last month, newest first, at most 12. */
    private static List<YearMonth> periods(Taxpayer t) {
        List<YearMonth> l = new ArrayList<>();
        for (YearMonth m = YearMonth.now().minusMonths(1); !m.isBefore(YearMonth.from(t.registered)) && l.size() < 12; m = m.minusMonths(1)) l.add(m);
        return l;
    }

    private Resp returnDetails(Req r) {
        if (!statusKeys.contains(r.p("key"))) { Resp n = new Resp(msg("0", "Invalid access key")); n.code = 401; return n; }
        Taxpayer t = taxpayers.get(r.p("gstin").trim().toUpperCase());
        JsonObject file = new JsonObject();
        if (t != null) for (YearMonth m : periods(t)) {
            JsonObject month = new JsonObject();
            for (String f : FORMS) {
                LocalDate d = t.filed.get(m + " " + f);
                month.add(f, obj("status", d == null ? "Not filed" : "Filed", "dof", d == null ? "" : d.format(DOF)));
            }
            file.add(m.atDay(1).toString(), month);
        }
        JsonObject o = obj("business_name", t == null ? "" : t.name, "rgdt", t == null ? "" : t.registered.toString(),
                "updated_on", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        o.add("file", file);
        return new Resp(o);
    }

    /** The mail service sends the filing status table to the address given; the message is kept. */
    private Resp mailStatus(Req r) {
        String to = r.p("client_email").trim(), name = r.p("client_name").trim();
        Taxpayer t = taxpayers.get(r.p("gstin").trim().toUpperCase());
        if (name.isEmpty() || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return new Resp(msg("0", "Enter a valid name and e-mail address"));
        if (t == null) return new Resp(msg("0", "No return details found for " + r.p("gstin")));
        StringBuilder body = new StringBuilder("Dear " + name + ",\nReturn filing status of " + t.gstin + " (" + t.name + "):\n");
        for (YearMonth m : periods(t)) {
            body.append(m.atDay(1).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH))).append(':');
            for (String f : FORMS) {
                LocalDate d = t.filed.get(m + " " + f);
                body.append(' ').append(f).append(' ').append(d == null ? "Not filed" : "Filed on " + d.format(DOF)).append(f.equals(FORMS[0]) ? "," : "\n");
            }
        }
        mails.add(obj("to", to, "subject", "GST return filing status of " + t.gstin, "body", body.toString()));
        return new Resp(msg("1", "Filing status sent to " + to));
    }

    /** The program's server: the business's API key, and whether the GSTIN is connected to the portal. */
    private Resp connection(Req r, Sess s) {
        if (s == null) return new Resp(obj("status", "0", "msg", "Session expired. Please login again", "data", ""));
        String key = null;
        for (Map.Entry<String, Biz> e : apiKeys.entrySet()) if (e.getValue() == s.biz) key = e.getKey();
        if (key == null) apiKeys.put(key = hex(16), s.biz);
        boolean on = r.p("gst_connection_status").equals("1") && connected.get(r.p("gstin").trim().toUpperCase()) == s.biz;
        return new Resp(obj("status", on ? "1" : "0", "msg", on ? "Connection to GSTIN is active" : "GSTIN is not connected", "data", key));
    }

    /** Portal: checks the API key, GSTIN and portal user, then sends an OTP to the taxpayer's mobile. */
    private Resp generateOtp(Req r) {
        Biz b = apiKeys.get(r.p("key"));
        String gstin = r.p("gstin").trim().toUpperCase(), user = r.p("username").trim();
        Taxpayer t = taxpayers.get(gstin);
        if (b == null) return new Resp(obj("status", "0", "msg", "Invalid API key"));
        if (!LedgerSignup.validGstin(gstin) || t == null) return new Resp(obj("status", "0", "msg", "Invalid GSTIN"));
        if (!t.username.equalsIgnoreCase(user)) return new Resp(obj("status", "0", "msg", "Invalid user name for " + gstin));
        if (connected.get(gstin) == b) return new Resp(obj("status", "3", "msg", "GSTIN is already connected"));
        String otp = String.format("%06d", RND.nextInt(1000000));
        otps.put(gstin + " " + user.toLowerCase(), otp);
        JsonObject sms = obj("message", "<#> " + otp + " is the OTP to allow API access to your GST portal account. Do not share it.");
        JsonArray to = new JsonArray();
        to.add(t.mobile);
        sms.add("to", to);
        JsonArray list = new JsonArray();
        list.add(sms);
        JsonObject body = obj("sender", "GSTIND");
        body.add("sms", list);
        srv.sms.add(body);
        return new Resp(obj("status", "1", "msg", "OTP sent to the mobile number registered on the GST portal"));
    }

    private Resp verifyOtp(Req r) {
        Biz b = apiKeys.get(r.p("key"));
        String gstin = r.p("gstin").trim().toUpperCase(), user = r.p("username").trim().toLowerCase();
        String otp = otps.get(gstin + " " + user);
        if (b == null || otp == null || !otp.equals(r.p("otp").trim())) return new Resp(obj("status", "0", "msg", "Invalid OTP"));
        otps.remove(gstin + " " + user);
        connected.put(gstin, b);
        b.gstid = taxpayers.get(gstin).username;
        return new Resp(obj("status", "1", "msg", "GSTIN " + gstin + " connected successfully"));
    }
}
