// Stand-in of the program's server (not the real one; that server is not available): a small in-memory
// HTTP server on 127.0.0.1 answering the paths the program calls (config document, sign-in pool, login,
// businesses, sessions, dashboard, and the document store in Store). Test hooks switch gates and entitlements.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
    static final String[] TOKENS = {"getIdCardKey", "conqHRBusinessList", "getFaceId", "checkInToken", "checkOutToken",
            "msg91Token", "eqlCardExist", "walletToken", "empCalendar", "gstRateToken", "insertExpense", "insertWalletKey",
            "employeeList", "expenseApprove", "cashLoad", "manageExpense", "pettyCash", "expenseFileUpload", "peopleId",
            "panData", "ticketId", "pinPoint", "pettyCashMobile", "cashApprove", "locationInsert", "locationPin"};
    static final String[] ACCESS = {"view-invoices", "add-invoices", "edit-invoices", "view-estimates", "add-estimates",
            "edit-estimates", "view-customer", "add-customer", "edit-customer", "view-vendor", "add-vendor", "edit-vendor",
            "edit-purchase-invoices", "Receipt"};
    static final String[] MODULES = {"expense", "ipaperless", "epayments"};
    static final SecureRandom RND = new SecureRandom();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class User { String gid, email, name, mobile; Biz current; }
    static class Member { String userlevel, access = "1", branchId; final Map<String, String> core = new LinkedHashMap<>(); }
    static class Biz {
        String bid, gbid, bmaster, name, pan, gstin, state, gstid = "", plan = "0", logo, errorCode = "", migration = "0";
        int migrationPolls;
        JsonObject info;
        final Map<String, String> modules = new LinkedHashMap<>();
        final Map<String, Member> members = new LinkedHashMap<>();
    }
    static class Sess { final User user; final Biz biz; Sess(User u, Biz b) { user = u; biz = b; } }

    private final HttpServer http;
    final Map<String, String> config = new LinkedHashMap<>();
    boolean configExists = true;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Biz> businesses = new LinkedHashMap<>();
    final Map<String, Sess> sessions = new HashMap<>();
    final Map<String, JsonObject> leads = new LinkedHashMap<>();
    final List<JsonObject> sms = new ArrayList<>(), tracking = new ArrayList<>();
    final Store store = new Store(this);
    final DocumentPages pages = new DocumentPages(this);
    final UpiCollect upi = new UpiCollect(this);
    final LedgerSignup ledgerSignup = new LedgerSignup(this);
    final Payments payments = new Payments(this);
    final Banking banking = new Banking(this);
    final Expenses expenses = new Expenses(this);
    final GstPortal gst = new GstPortal(this);
    final Card card = new Card(this);
    final Attendance hr = new Attendance(this);
    private int seq = 100;

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/cognito/", new SignInPool());
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        http.start();
        config.put("domain", url());
        config.put("encKey", Base64.getEncoder().encodeToString(bytes(16)));
        for (String t : TOKENS) config.put(t, hex(16));
        config.put("empVersion", "0");
        config.put("empForce", "0");
        config.put("email", "ledgers-mail@localhost");
        config.put("toEmail", "ledgers-support@localhost");
        config.put("callRecordUrl", url() + "/call-record");
        config.put("locationInsert", url() + "/main/public-api/location-tracking");
        config.put("emailPass", b64(b64(hex(8))));
    }

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Runs on the port given (default 8080) on 127.0.0.1. Optional seed: email password name mobile business. */
    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        if (a.length >= 5) s.addUser(a[1], a[2], a[3], a[4]);
        if (a.length >= 6) s.addBusiness(a[1], a[5]);
        System.out.println("stand-in server on " + s.url());
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    // ---------------------------------------------------------------- test hooks
    /** The config document's fields (live: changes show in the next read). */
    public synchronized Map<String, String> config() { return config; }
    public synchronized void removeConfig() { configExists = false; }
    public synchronized void setConfig(String key, String value) { configExists = true; config.put(key, value); }

    /** A sign-in user (SignInPool) with a global id; returns the gid. */
    public synchronized String addUser(String email, String password, String name, String mobile) {
        SignInPool.addUser(email, password, name, mobile);
        return globalUser(email, name, mobile).gid;
    }

    /** A business owned by the user (user level "1", full access list); returns its gbid. */
    public synchronized String addBusiness(String email, String name) { return addBusiness(email, name, "", "", "TAMIL NADU"); }

    public synchronized String addBusiness(String email, String name, String pan, String gstin, String state) {
        Biz b = new Biz();
        int n = ++seq;
        b.bid = String.valueOf(n); b.gbid = String.valueOf(5000 + n); b.bmaster = String.valueOf(9000 + n);
        b.name = name; b.pan = pan; b.gstin = gstin; b.state = state;
        b.logo = url() + "/m/app/assets/images/logo/logo.png";
        for (String m : MODULES) b.modules.put(m, "0");
        businesses.put(b.gbid, b);
        JsonObject br = new JsonObject();
        for (String k : new String[]{"addr1", "addr2", "city", "pincode"}) br.addProperty(k, "");
        br.addProperty("branch_name", name); br.addProperty("branch", name); br.addProperty("state", state);
        br.addProperty("country", "INDIA"); br.addProperty("gstin", gstin); br.addProperty("status", "1");
        store.add(b, "place", br);
        addMember(b.gbid, email, "1");
        User o = user(email);
        b.info = obj("id", b.bid, "uid", o.gid, "bname", name, "pan", pan, "email", o.email, "gstin", gstin,
                "gstin_status", gstin.isEmpty() ? "0" : "1", "mobile", o.mobile, "trade_name", name, "constitution", "0", "composition", "0",
                "district", "", "reg_person", "", "jurisdiction_state", "", "jurisdiction_district", "", "addr1", "", "addr2", "", "city", "",
                "pincode", "", "state", state, "country", "INDIA", "date_of_commencement", "", "date_of_register", "", "taxable_person", "",
                "gbid", b.gbid, "gid", o.gid, "added_by", o.gid, "added_on", today(), "status", "1");
        Member m = b.members.get(user(email).gid);
        for (String k : ACCESS) m.core.put(k, "1");
        return b.gbid;
    }

    /** Adds the user to the business with the user level; its access list starts all "0". */
    public synchronized void addMember(String bid, String email, String userlevel) {
        Biz b = biz(bid);
        Member m = new Member();
        m.userlevel = userlevel;
        for (String k : ACCESS) m.core.put(k, "0");
        m.branchId = store.all(b, "place").get(0).get("id").getAsString();
        b.members.put(user(email).gid, m);
        JsonObject emp = new JsonObject();
        User u = user(email);
        emp.addProperty("name", u.name); emp.addProperty("email", u.email); emp.addProperty("mobile", u.mobile);
        emp.addProperty("gid", u.gid); emp.addProperty("user_level", userlevel); emp.addProperty("status", "1");
        emp.addProperty("branch_id", m.branchId);
        store.add(b, "employee", emp);
    }

    public synchronized void setModule(String bid, String module, String status) { biz(bid).modules.put(module, status); }
    public synchronized void setPlan(String bid, String plan) { biz(bid).plan = plan; }
    public synchronized void setErrorCode(String bid, String code) { biz(bid).errorCode = code == null ? "" : code; }
    public synchronized void setMigrationStatus(String bid, String status) { biz(bid).migration = status; }
    public synchronized void setLogo(String bid, String logo) { biz(bid).logo = logo; }
    public synchronized void setUserAccess(String bid, String email, String status) { member(bid, email).access = status; }
    public synchronized void setUserLevel(String bid, String email, String level) { member(bid, email).userlevel = level; }
    public synchronized void setAccess(String bid, String email, String module, String status) { member(bid, email).core.put(module, status); }
    /** Ends every PHPSESSID session: connection-check answers "0" until business-forward runs again. */
    public synchronized void expireSessions() { sessions.clear(); }
    public synchronized List<JsonObject> smsSent() { return new ArrayList<>(sms); }
    /** The customer pays the estimate's pending UPI payment (UpiCollect): the gateway then reports it paid. */
    public synchronized void payUpi(String bid, String estNumber) { upi.pay(biz(bid), estNumber); }
    /** Location pins and call records the tracking service posted. */
    public synchronized List<JsonObject> tracking() { return new ArrayList<>(tracking); }
    public synchronized JsonObject lead(String email) { return leads.get(email.toLowerCase()); }
    public synchronized String gid(String email) { return user(email).gid; }
    /** Names of the businesses the user is a member of. */
    public synchronized List<String> businessesOf(String email) {
        List<String> l = new ArrayList<>();
        for (Biz b : businesses.values()) if (b.members.containsKey(user(email).gid)) l.add(b.name);
        return l;
    }
    /** A PAN holder in the tax department's records, which the PAN lookup of the create-ledger form finds. */
    public synchronized void addPanHolder(String pan, String name) { ledgerSignup.panHolders.put(pan, name); }
    /** The stored business record (get-business / edit-business), a copy. */
    public synchronized JsonObject business(String bid) { return biz(bid).info.deepCopy(); }
    /** Stored documents of a business's collection (customer, invoice, receipt, ...). */
    public synchronized List<JsonObject> docs(String bid, String collection) { return store.all(biz(bid), collection); }
    /** Connected banking and the bank behind it (its own test hooks). */
    public Banking banking() { return banking; }
    /** Stores a document as the app would have created it; returns its id. */
    public synchronized String addDoc(String bid, String collection, JsonObject doc) { return store.add(biz(bid), collection, doc); }
    /** Attendance (HR): the user becomes an employee of the business; kv are ID card fields (designation, shift "9:00-6:00", ...). */
    public synchronized void addEmployee(String bid, String email, String... kv) { hr.addEmployee(bid, email, kv); }
    /** A face picture registered for the employee (ARGB pixels, row by row). */
    public synchronized void addFace(String bid, String email, int width, int height, int[] argb) { hr.addFace(bid, email, width, height, argb); }
    public synchronized int faces(String bid, String email) { return hr.faces(bid, email); }
    /** A day's check-in and check-out (null: still working) the employee made earlier. */
    public synchronized void addCheckIn(String bid, String email, java.time.LocalDateTime in, java.time.LocalDateTime out) { hr.addCheckIn(bid, email, in, out); }
    /** The employee's stored days: checkin, checkout, their positions and force. */
    public synchronized List<JsonObject> checkIns(String bid, String email) { return hr.checkIns(bid, email); }
    /** A payment an outside payer made (PAID, VERIFIED, FAILED, BOUNCED or DROPED); returns its tracking id. */
    public synchronized String addPayment(String bid, String status, JsonObject payment) { return payments.add(biz(bid), status, payment); }
    /** A taxpayer on the GST portal (outside), with the user name and mobile of its portal account. */
    public synchronized void addTaxpayer(String gstin, String legalName, LocalDate registered, String username, String mobile) {
        GstPortal.Taxpayer t = new GstPortal.Taxpayer();
        t.gstin = gstin; t.name = legalName; t.registered = registered; t.username = username; t.mobile = mobile;
        gst.taxpayers.put(gstin, t);
    }
    /** A return (GSTR1 or GSTR3B) of the month that the taxpayer filed on the portal. */
    public synchronized void fileReturn(String gstin, java.time.YearMonth period, String form, LocalDate filedOn) { gst.taxpayers.get(gstin).filed.put(period + " " + form, filedOn); }
    /** E-mails the stand-in was asked to send: to, subject, body. */
    public synchronized List<JsonObject> mailsSent() { return new ArrayList<>(gst.mails); }
    /** The resident's Aadhaar offline e-KYC zip as UIDAI issues it, locked by the share code (resident: name, dob, gender, house, street, loc, vtc, dist, state, pc). */
    public synchronized byte[] aadhaarZip(String aadhaarNo, String shareCode, JsonObject resident) { return Card.offlineKyc(aadhaarNo, shareCode, resident); }

    /** An entry of the expense module: a claim of email (kind "0"; byEmail files it) or cash from byEmail to email
     *  (kind "3" load, "4" settle, "5" wallet), dated today; returns its id. */
    public synchronized String addExpense(String bid, String byEmail, String email, String kind, String type, String amount) {
        return expenses.add(biz(bid), user(byEmail).gid, user(email).gid, kind, type, amount, "", today(), "");
    }

    // ---------------------------------------------------------------- lookups
    User globalUser(String email, String name, String mobile) {
        User u = users.get(email.toLowerCase());
        if (u == null) {
            u = new User();
            u.gid = String.valueOf(70000 + ++seq); u.email = email;
            users.put(email.toLowerCase(), u);
        }
        if (name != null && !name.isEmpty()) u.name = name;
        if (mobile != null && !mobile.isEmpty()) u.mobile = mobile;
        if (u.name == null) u.name = "";
        if (u.mobile == null) u.mobile = "";
        return u;
    }

    User user(String email) {
        User u = email == null ? null : users.get(email.toLowerCase());
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    User byGid(String gid) { for (User u : users.values()) if (u.gid.equals(gid)) return u; return null; }

    Biz findBiz(String id) {
        Biz b = businesses.get(id);
        if (b == null) for (Biz x : businesses.values()) if (x.bid.equals(id) || x.bmaster.equals(id)) return x;
        return b;
    }

    Biz biz(String id) { Biz b = findBiz(id); if (b == null) throw new IllegalArgumentException("no business " + id); return b; }

    Member member(String bid, String email) { return biz(bid).members.get(user(email).gid); }

    /** The user signed in by the Cookie workid_token (or the access_token parameter). */
    User tokenUser(Req r) {
        String t = r.cookies.get("workid_token");
        if (t == null || t.isEmpty()) t = r.p("access_token");
        String email = t == null || t.isEmpty() ? null : SignInPool.emailForToken(t);
        return email == null ? null : users.get(email.toLowerCase());
    }

    /** The business of the request: its live PHPSESSID session, else the user's last opened business. */
    Sess ctx(Req r) {
        User u = tokenUser(r);
        Sess s = sessions.get(r.cookies.getOrDefault("PHPSESSID", ""));
        if (s != null && (u == null || s.user == u)) return s;
        return u == null || u.current == null ? null : new Sess(u, u.current);
    }

    // ---------------------------------------------------------------- HTTP
    static class Resp {
        int code = 200; String body; String type = "application/json; charset=utf-8"; byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();
        Resp(Object json) { body = json instanceof String ? (String) json : GSON.toJson(json); }
    }

    private void handle(HttpExchange ex) {
        try {
            Resp r;
            try {
                Req q = new Req(ex);
                synchronized (this) { r = route(q); }
            } catch (Exception e) {
                e.printStackTrace();
                r = new Resp(msg("0", "Server error: " + e));
                r.code = 500;
            }
            byte[] b = r.bytes != null ? r.bytes : r.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.type);
            r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            ex.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
            if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
            ex.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Resp route(Req r) throws Exception {
        if (r.path.equals("/firestore/NewKeyStore/DataStore")) {
            if (!configExists) { Resp n = new Resp(msg("0", "Document not exists")); n.code = 404; return n; }
            return new Resp(config);
        }
        String last = r.last();
        if (last.matches(".*\\.(png|jpe?g|gif|webp)") || last.equals("cntlogo.php")) return store.blobs.containsKey(last) ? store.blob(last) : png();
        Resp ls = ledgerSignup.handle(r, last);
        if (ls == null) ls = hr.handle(r, last);
        if (ls != null) return ls;
        switch (last) {
            case "login": return login(r);
            case "global-user": return globalUserCall(r);
            case "new-lead": return newLead(r);
            case "leads-resource": return leadsResource(r);
            case "sendsms": return sendSms(r);
            case "update_check.php": {
                JsonArray a = new JsonArray();
                a.add(obj("version", config.get("empVersion"), "force", config.get("empForce")));
                return new Resp(a);
            }
            case "gst-description-service2": return new Resp(GstRates.describe(r.p("query"), r.p("section")));
            case "Triggersalesinvoice": return Barcodes.answer(this, r);
            case "find-gst-rate-android.php": {
                if (!r.p("key").equals(config.get("gstRateToken"))) { Resp n = new Resp(msg("0", "Invalid key")); n.code = 403; return n; }
                return new Resp(GstRates.below(r.p("hsn"), r.p("group")));
            }
            case "get-business-list": return businessList(r);
            case "business-forward": return businessForward(r);
            case "connection-check": {
                Sess s = sessions.get(r.cookies.getOrDefault("PHPSESSID", ""));
                User u = tokenUser(r);
                return new Resp(obj("status", s != null && u != null && s.user == u ? "1" : "0"));
            }
            case "migration-call": case "get-migration-status": return migration(r, last);
            case "location-tracking": case "call-record": {
                if (last.equals("location-tracking") && !Objects.equals(r.header("x-api-key"), config.get("locationPin")))
                    return new Resp(msg("0", "Forbidden"));
                tracking.add(r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : obj("form", r.form.toString()));
                return new Resp(msg("1", "Saved"));
            }
            case "add-business-welcome-gstin": case "add-business-welcome-pan": case "add-business-welcome-open-otp":
                if (r.method.equals("POST")) return createBusiness(r);
                break;
            case "create":
                if (r.path.contains("/business/")) return createBusiness(r);
                break;
        }
        if (last.equals("public-helper") && r.p("listing").equals("get_user_access")) return userAccess(r);
        Sess s = ctx(r);
        if (last.equals("helper") && r.p("listing").equals("business_branch")) {
            if (s == null) return new Resp(msg("0", "Session expired"));
            JsonObject o = obj("status", "1", "bid", s.biz.bid);
            o.add("branch", arr(store.all(s.biz, "place")));
            return new Resp(o);
        }
        if (last.equals("helper") && r.p("listing").equals("state_country_payment")) return new Resp(Master.stateCountry(s == null ? null : s.biz));
        if (last.equals("helper") && r.p("listing").matches("bank_list(_select2|_ifsc_code)?|branch_list(_select2)?|branch_detail"))
            return new Resp(Master.banks(r));
        if (last.equals("helper")) return new Resp(obj("status", "0", "message", "No data", "msg", "No data"));
        if (last.equals("get-employee")) {
            if (s == null) return new Resp(msg("0", "Session expired"));
            Member m = s.biz.members.get(s.user.gid);
            JsonObject br = m == null ? null : store.get(s.biz, "place", m.branchId);
            if (br == null) return new Resp(msg("0", "No branch"));
            JsonObject o = obj("status", "1", "msg", "");
            o.add("brancDetail", obj("id", br.get("id").getAsString(), "branch", str(br, "branch_name"), "state", str(br, "state")));
            return new Resp(o);
        }
        if (last.equals("helper-service") && r.p("operation").equals("list_employee")) {
            if (s == null) return new Resp(msg("0", "Session expired"));
            JsonArray a = new JsonArray();
            for (String gid : s.biz.members.keySet()) { User u = byGid(gid); a.add(obj("id", gid, "name", u.name)); }
            JsonObject o = obj("status", "1");
            o.add("employee", a);
            return new Resp(o);
        }
        if (last.equals("get-business") || last.equals("edit-business")) {
            if (s == null) return new Resp(msg("0", "Session expired"));
            JsonObject info = s.biz.info;
            if (last.equals("get-business")) {
                JsonObject o = obj("status", "1");
                o.add("business", arr(List.of(info)));
                return new Resp(o);
            }
            JsonObject in = r.nested("busi_data");
            JsonObject e = in.has("business") && in.get("business").isJsonArray() ? in.getAsJsonArray("business").get(0).getAsJsonObject() : null;
            if (e == null || str(e, "bname").trim().isEmpty()) return new Resp(num(0, "Business name is required"));
            for (String k : e.keySet()) if (!k.equals("id") && !k.equals("gbid") && !k.equals("gid")) info.add(k, e.get(k));
            s.biz.name = str(e, "bname"); s.biz.pan = str(e, "pan"); s.biz.gstin = str(e, "gstin"); s.biz.state = str(e, "state");
            JsonObject br = store.all(s.biz, "place").get(0);
            for (String k : new String[]{"addr1", "addr2", "city", "pincode", "state", "country", "gstin"}) br.addProperty(k, str(e, k));
            return new Resp(num(1, "Business details updated successfully"));
        }
        if (last.equals("dashboard-simple")) {
            if (s == null) return new Resp(msg("0", "Session expired"));
            return new Resp(obj("status", "1", "invoice_today_amount", money(store.todayTotal(s.biz, "invoice", "total_amt")),
                    "customer_today_payment", money(store.todayTotal(s.biz, "receipt", "total_amt"))));
        }
        Resp dp = pages.handle(r, s);
        if (dp == null) dp = upi.handle(r, s);
        if (dp == null) dp = ExpenseHeads.handle(r, s);
        if (dp == null) dp = gst.handle(r, s);
        if (dp == null) dp = card.handle(r);
        if (dp != null) return dp;
        Resp pay = payments.handle(r, s);
        if (pay != null) return pay;
        Resp ex = expenses.handle(r);
        if (ex != null) return ex;
        Resp st = store.handle(r, s);
        if (st != null) return st;
        Resp n = new Resp(msg("0", "Not served: " + r.path));
        n.code = 404;
        return n;
    }

    // ---------------------------------------------------------------- account and business endpoints
    private Resp login(Req r) {
        String email = SignInPool.emailForToken(r.p("access_token"));
        User u = email == null ? null : users.get(email.toLowerCase());
        if (u == null || !r.p("operation").equals("get-user")) return new Resp(msg("0", "Invalid user"));
        JsonObject o = obj("status", "1", "message", "");
        o.add("data", obj("gid", u.gid, "name", u.name, "mobile", u.mobile, "email", u.email));
        return new Resp(o);
    }

    private Resp globalUserCall(Req r) {
        String op = r.p("operation"), email = r.p("email").trim();
        boolean lastState = r.form.values().stream().anyMatch(v -> v.contains("last-state"));
        if (email.isEmpty()) for (List<String> v : r.form.values()) for (String x : v) if (x.contains("@")) email = x.trim();
        String key = email.toLowerCase();
        if (lastState) return new Resp(obj("status", users.containsKey(key) || SignInPool.hasUser(email) ? "1" : "0", "message", "Verification mail sent"));
        switch (op) {
            case "get": return new Resp(obj("status", users.containsKey(key) ? "1" : "0", "message", ""));
            case "create": {
                if (email.isEmpty()) return new Resp(num(0, "Email required"));
                globalUser(email, r.p("data[name]"), "");
                return new Resp(num(1, "User created"));
            }
            case "login-usr-signup": {
                if (email.isEmpty()) return new Resp(num(0, "Email required"));
                if (SignInPool.hasUser(email)) return new Resp(num(0, "User already exists"));
                JsonObject lead = leads.get(key);
                User u = globalUser(email, lead == null ? "" : str(lead, "name"), lead == null ? "" : str(lead, "phone"));
                SignInPool.addUser(email, null, u.name, u.mobile);
                return new Resp(num(1, "User signed up"));
            }
        }
        return new Resp(msg("0", "Unknown operation"));
    }

    private Resp newLead(Req r) {
        String email = r.p("email").trim();
        if (email.isEmpty() || r.p("name").isEmpty()) return new Resp(obj("status", "0", "msg", "Name and email required"));
        JsonObject l = new JsonObject();
        r.form.forEach((k, v) -> l.addProperty(k, v.get(0)));
        leads.put(email.toLowerCase(), l);
        return new Resp(obj("status", "1", "msg", "Lead saved"));
    }

    private Resp leadsResource(Req r) {
        if (!Objects.equals(r.header("x-api-key"), config.get("pinPoint"))) return new Resp(obj("status", "0", "msg", "Forbidden"));
        String phone = "";
        for (List<String> v : r.form.values()) for (String x : v) if (x.replaceAll("\\D", "").length() >= 10) phone = x;
        if (phone.isEmpty()) return new Resp(obj("status", "0", "msg", "Mobile number required"));
        JsonObject l = leads.computeIfAbsent("mobile:" + phone, k -> new JsonObject());
        l.addProperty("phone", phone);
        return new Resp(obj("status", "1", "msg", "Mobile number registered"));
    }

    private Resp sendSms(Req r) {
        if (!Objects.equals(r.header("authkey"), config.get("msg91Token"))) return new Resp(obj("type", "error", "message", "Invalid authkey"));
        if (r.json != null && r.json.isJsonObject()) sms.add(r.json.getAsJsonObject());
        return new Resp(obj("type", "success", "message", hex(8)));
    }

    private Resp businessList(Req r) {
        User u = byGid(r.p("gid"));
        User t = tokenUser(r);
        if (u == null || t != u) return new Resp(obj("status", "0", "message", "Invalid user"));
        JsonArray a = new JsonArray();
        for (Biz b : businesses.values()) {
            if (!b.members.containsKey(u.gid)) continue;
            a.add(obj("gbid", b.gbid, "bid", b.bid, "bid_name", b.name, "business_name", b.name, "pan", b.pan,
                    "gstin", b.gstin, "bmaster", b.bmaster, "migration_status", b.migration));
        }
        if (a.size() == 0) return new Resp(obj("status", "0", "message", "No business found. Create your business ledger."));
        JsonObject o = obj("status", "1", "message", "");
        o.add("gid_data", a);
        return new Resp(o);
    }

    private Resp userAccess(Req r) {
        Biz b = findBiz(r.p("bid"));
        Member m = b == null ? null : b.members.get(r.p("gid"));
        JsonObject o = obj("status", m == null ? "0" : "1");
        o.add("employeemaster", obj("status", m == null ? "0" : m.access, "gid", r.p("gid"), "bid", r.p("bid")));
        return new Resp(o);
    }

    private Resp migration(Req r, String last) {
        Biz b = findBiz(r.p("bmaster"));
        User u = tokenUser(r);
        if (b == null || u == null || !b.members.containsKey(u.gid)) return new Resp(msg("0", "Unknown business"));
        if (last.equals("migration-call")) {
            if (b.migration.equals("1")) b.migrationPolls = 2;
            return new Resp(msg("1", "Migration started"));
        }
        if (b.migration.equals("1") && b.migrationPolls > 0 && --b.migrationPolls == 0) b.migration = "0";
        String v = b.migration.equals("0") ? "0" : b.migrationPolls > 0 ? "1" : "2";
        return new Resp(obj("status", "1", "process", v, "migration", v));
    }

    private Resp businessForward(Req r) {
        User u = tokenUser(r);
        Biz b = findBiz(r.p("bid"));
        Member m = b == null || u == null ? null : b.members.get(u.gid);
        if (m == null || !m.access.equals("1")) return new Resp(obj("status", "0", "error_code", "", "message", "Access denied"));
        if (!b.errorCode.isEmpty()) return new Resp(obj("status", "0", "error_code", b.errorCode, "message", "Upgrade required"));
        if (!b.migration.equals("0")) return new Resp(obj("status", "0", "error_code", "", "message", "Business is not migrated"));
        String sid = hex(13);
        sessions.put(sid, new Sess(u, b));
        u.current = b;
        JsonObject o = obj("status", "1", "error_code", "", "message", "", "bid", b.bid, "bmaster", b.bmaster, "logo", b.logo,
                "plan", b.plan, "user_level", m.userlevel, "pan", b.pan, "gstid", b.gstid, "gstin", b.gstin, "business_name", b.name);
        JsonArray core = new JsonArray(), mods = new JsonArray();
        m.core.forEach((k, v) -> core.add(obj("module", k, "status", v)));
        b.modules.forEach((k, v) -> mods.add(obj("module", k, "status", v)));
        o.add("core_module", core);
        o.add("module", mods);
        Resp res = new Resp(o);
        res.headers.put("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
        return res;
    }

    /** The sign-up and create-ledger forms: a new business owned by the signed-in user. */
    private Resp createBusiness(Req r) {
        User u = tokenUser(r);
        if (u == null) return new Resp(msg("0", "Session expired. Please login again"));
        String name = "", pan = "", gstin = "";
        for (String k : r.form.keySet()) {
            String f = Req.keyPath(k).get(Req.keyPath(k).size() - 1);
            if (f.equals("business_name")) name = r.p(k).trim();
            if (f.equals("pan")) pan = r.p(k).trim();
            if (f.equals("gstin")) gstin = r.p(k).trim();
        }
        if (name.isEmpty()) return new Resp(msg("0", "Business name is required"));
        if (gstin.length() >= 12 && pan.isEmpty()) pan = gstin.substring(2, 12);
        String state = "";
        for (String st : Master.STATES) if (gstin.length() >= 2 && st.startsWith(gstin.substring(0, 2) + ":")) state = st.substring(3);
        for (Biz b : businesses.values())
            if (b.members.containsKey(u.gid) && b.name.equalsIgnoreCase(name) && b.pan.equalsIgnoreCase(pan)) return new Resp(msg("0", "Business already exists"));
        String gbid = addBusiness(u.email, name, pan, gstin, state);
        JsonObject o = msg("1", "Business ledger created successfully");
        o.addProperty("gbid", gbid);
        return new Resp(o);
    }

    private Resp png() throws Exception {
        BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        Resp r = new Resp("");
        r.bytes = o.toByteArray();
        r.type = "image/png";
        return r;
    }

    // ---------------------------------------------------------------- JSON helpers
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static JsonObject msg(String status, String message) { return obj("status", status, "message", message, "msg", message); }

    static JsonObject num(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static JsonArray arr(Collection<JsonObject> c) { JsonArray a = new JsonArray(); c.forEach(a::add); return a; }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String today() { return LocalDate.now().toString(); }

    static byte[] bytes(int n) { byte[] b = new byte[n]; RND.nextBytes(b); return b; }

    static String hex(int n) { StringBuilder s = new StringBuilder(); for (byte x : bytes(n)) s.append(String.format("%02x", x)); return s.toString(); }

    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }
}
