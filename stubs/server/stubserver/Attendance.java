// Stand-in of the program's server (not the real one): the HR attendance service. It keeps the businesses'
// employees (added by a test's own call), their registered face pictures, their days' check-ins and check-outs
// and their location pins, and answers the attendance business list (overall-attendance), the ID card
// (ledger-id), finding the employee whose registered face is the picture sent (checkinapi with an image),
// registering a face (indexfaces), check-in and check-out (reception-test), the month's days (checkinapi with
// a date) and drop-in / drop-out pins (location-tracking with an api_key). Each call is checked against its key
// from the config document. A picture without contrast (a blank wall) holds no face.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Biz;
import stubserver.StubServer.Resp;
import stubserver.StubServer.User;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;

class Attendance {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One employee of a business: the ID card fields, registered faces (ARGB pictures) and days by date. */
    static final class Emp {
        final User user; final Biz biz; final JsonObject card = new JsonObject();
        final List<BufferedImage> faces = new ArrayList<>();
        final TreeMap<LocalDate, JsonObject> days = new TreeMap<>();
        Emp(User user, Biz biz) { this.user = user; this.biz = biz; }
    }

    final StubServer srv;
    final Map<Biz, Map<String, Emp>> staff = new LinkedHashMap<>();

    Attendance(StubServer srv) { this.srv = srv; }

    Emp emp(Biz b, String gid) { return b == null ? null : staff.getOrDefault(b, Map.of()).get(gid); }

    Emp emp(String bid, String email) {
        Emp e = emp(srv.biz(bid), srv.user(email).gid);
        if (e == null) throw new IllegalArgumentException("no employee " + email);
        return e;
    }

    /** Adds the user as an employee; kv are ID card fields (designation, shift "9:00-6:00", dob, blood, ...). */
    void addEmployee(String bid, String email, String... kv) {
        Biz b = srv.biz(bid);
        User u = srv.user(email);
        Map<String, Emp> m = staff.computeIfAbsent(b, x -> new LinkedHashMap<>());
        Emp e = new Emp(u, b);
        JsonObject place = srv.store.all(b, "place").get(0);
        e.card.addProperty("name", u.name);
        for (String[] f : new String[][]{{"designation", "Staff"}, {"shift", "9:00-6:00"}, {"phone", u.mobile}, {"email", u.email},
                {"branch", str(place, "branch_name")}, {"employee_id", String.format("EMP%04d", m.size() + 1)}, {"doj", today()},
                {"office_address", String.join(" ", str(place, "addr1"), str(place, "city"), str(place, "state")).trim()},
                {"location_tracking", "0"}, {"call_tracking", "0"}})
            e.card.addProperty(f[0], f[1]);
        for (int i = 0; i + 1 < kv.length; i += 2) e.card.addProperty(kv[i], kv[i + 1]);
        m.put(u.gid, e);
    }

    void addFace(String bid, String email, int width, int height, int[] argb) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, width, height, argb, 0, width);
        emp(bid, email).faces.add(img);
    }

    /** A past day's check-in (and check-out, or null while still working), as the employee's device would have sent. */
    void addCheckIn(String bid, String email, LocalDateTime in, LocalDateTime out) {
        Emp e = emp(bid, email);
        JsonObject d = obj("checkin", in.format(TIME), "checkout", out == null ? "" : out.format(TIME), "force", "0");
        e.days.put(in.toLocalDate(), d);
    }

    List<JsonObject> checkIns(String bid, String email) {
        List<JsonObject> l = new ArrayList<>();
        emp(bid, email).days.values().forEach(d -> l.add(d.deepCopy()));
        return l;
    }

    int faces(String bid, String email) { return emp(bid, email).faces.size(); }

    /** The answer for the request, or null when StubServer goes on with it. */
    Resp handle(Req r, String last) throws Exception {
        switch (last) {
            case "overall-attendance": return businesses(r);
            case "ledger-id": return idCard(r);
            case "checkinapi": return r.files.containsKey("image") ? findFace(r) : month(r);
            case "indexfaces": return indexFace(r);
            case "reception-test": return checkInOrOut(r);
            case "location-tracking": return r.has("api_key") ? pin(r) : null;
        }
        return null;
    }

    private boolean key(Req r, String field, String token) { return r.p(field).equals(srv.config.get(token)); }

    private static Resp refused(int code, String message) { Resp n = new Resp(msg("0", message)); n.code = code; return n; }

    private Resp businesses(Req r) {
        JsonArray a = new JsonArray();
        if (key(r, "oauth_key", "conqHRBusinessList"))
            for (Map.Entry<Biz, Map<String, Emp>> e : staff.entrySet())
                if (e.getValue().containsKey(r.p("gid")))
                    a.add(obj("bid", e.getKey().gbid, "name", e.getKey().name, "pan", e.getKey().pan, "logo", e.getKey().logo));
        JsonObject o = obj("status", a.size() > 0 ? "1" : "0", "message", a.size() > 0 ? "" : "No ConqHR business");
        o.add("conqhr", a);
        return new Resp(o);
    }

    private Resp idCard(Req r) {
        if (!key(r, "api_key", "getIdCardKey")) return refused(403, "Invalid key");
        Emp e = emp(srv.findBiz(r.p("bid")), r.p("gid"));
        if (e == null) return refused(404, "Employee not found");
        JsonObject o = e.card.deepCopy();
        JsonObject d = e.days.get(LocalDate.now());
        o.addProperty("check_in", d == null ? "" : str(d, "checkin"));
        o.addProperty("check_out", d == null ? "" : str(d, "checkout"));
        o.addProperty("expected_checkout", d == null ? "" : expected(e, d));
        o.addProperty("index_face", e.faces.isEmpty() ? "0" : "1");
        o.addProperty("image", e.faces.isEmpty() ? "" : srv.url() + "/hr/photo/" + e.user.gid + ".png");
        return new Resp(o);
    }

    /** The employee of the business whose registered face is the picture: check-in (no check-in today) or check-out state. */
    private Resp findFace(Req r) throws Exception {
        if (!key(r, "key", "getFaceId")) return refused(403, "Invalid key");
        BufferedImage pic = picture(r, "image");
        if (pic == null || !hasFace(pic)) return new Resp(obj("status", "0", "message", "no face", "gid", ""));
        Emp e = match(srv.findBiz(r.p("bid")), pic);
        if (e == null) return new Resp(obj("status", "0", "message", "Employee not found", "gid", ""));
        JsonObject d = e.days.get(LocalDate.now());
        boolean in = d == null;
        JsonObject o = obj("status", in ? arrival(e) : departure(e, d), "message", "", "gid", e.user.gid, "bid", e.biz.gbid,
                "name", str(e.card, "name"), "designation", str(e.card, "designation"), "shift", str(e.card, "shift"),
                "branch", str(e.card, "branch"), "expected_checkout", in ? "" : expected(e, d));
        o.add("actual_checkin", in ? JsonNull.INSTANCE : new JsonPrimitive(str(d, "checkin")));
        o.add("actual_checkout", in || str(d, "checkout").isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(str(d, "checkout")));
        return new Resp(o);
    }

    private Resp indexFace(Req r) throws Exception {
        Emp e = emp(srv.findBiz(r.p("bid")), r.p("gid"));
        if (e == null) return new Resp(msg("0", "Employee not found"));
        BufferedImage pic = picture(r, "file");
        if (pic == null || !hasFace(pic)) return new Resp(msg("0", "No face found in the picture"));
        e.faces.add(pic);
        return new Resp(msg("1", "Face indexed"));
    }

    private Resp checkInOrOut(Req r) throws Exception {
        Emp e = emp(srv.findBiz(r.p("bid")), r.p("gid"));
        if (e == null) return new Resp(msg("0", "Employee not found"));
        BufferedImage pic = picture(r, "image");
        if (pic == null || match(e.biz, pic) != e) return new Resp(msg("0", "Face does not match the employee"));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject d = e.days.get(now.toLocalDate());
        String lat = r.p("lattitude"), lng = r.p("longitude");
        if (lat.isEmpty() || lng.isEmpty()) return new Resp(msg("0", "Location is required"));
        if (d == null) {
            if (!key(r, "key", "checkInToken")) return new Resp(msg("0", "Invalid key"));
            d = obj("checkin", now.format(TIME), "checkout", "", "checkin_lat", lat, "checkin_long", lng,
                    "source", r.p("source"), "checkin_status", arrival(e), "force", "0");
            e.days.put(now.toLocalDate(), d);
            JsonObject o = msg("1", "Successfully");
            o.addProperty("exp_checkout", expected(e, d));
            return new Resp(o);
        }
        if (!str(d, "checkout").isEmpty()) return new Resp(msg("0", "Already checked out"));
        if (!key(r, "key", "checkOutToken")) return new Resp(msg("0", "Invalid key"));
        boolean force = r.p("force").equals("1");
        if (now.isBefore(LocalDateTime.parse(expected(e, d), TIME)) && !force) return new Resp(msg("0", "Early checkout contact HR"));
        d.addProperty("checkout", now.format(TIME));
        d.addProperty("checkout_lat", lat);
        d.addProperty("checkout_long", lng);
        d.addProperty("force", force ? "1" : "0");
        return new Resp(msg("1", "Successfully"));
    }

    /** One row per day of the month of the date asked, from the 1st to today (or to the month's end for a past month). */
    private Resp month(Req r) {
        if (!key(r, "key", "empCalendar")) return refused(403, "Invalid key");
        Emp e = emp(srv.findBiz(r.p("bid")), r.p("gid"));
        if (e == null) return refused(404, "Employee not found");
        String[] ymd = r.p("date").split("-");
        LocalDate first = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), 1), today = LocalDate.now();
        JsonArray a = new JsonArray();
        for (LocalDate day = first; day.getMonth() == first.getMonth() && !day.isAfter(today); day = day.plusDays(1)) {
            JsonObject d = e.days.get(day);
            String in = d == null ? "" : str(d, "checkin"), out = d == null ? "" : str(d, "checkout");
            String worked = "0:00";
            if (!out.isEmpty()) {
                long m = Duration.between(LocalDateTime.parse(in, TIME), LocalDateTime.parse(out, TIME)).toMinutes();
                worked = String.format("%d:%02d", m / 60, m % 60);
            }
            JsonObject row = obj("date", day.toString(), "checkintime", in.isEmpty() ? "0" : in.substring(11), "checkouttime",
                    out.isEmpty() ? "0" : out.substring(11), "chkinstatus", d == null ? "" : status(e, in, true),
                    "chkoutstatus", d == null ? "" : out.isEmpty() ? "Still Working" : status(e, out, false),
                    "absent", d == null && day.isBefore(today) ? "1" : "0", "workedhours", worked, "forcechkout", d == null ? "0" : str(d, "force"),
                    "shifttime", str(e.card, "shift"), "checkin_image", "", "checkout_image", "", "holidayreason", "", "branch", str(e.card, "branch"));
            for (String k : new String[]{"permission", "fulldayonduty", "onduty", "halfday", "leave", "holiday", "paidleave"}) row.addProperty(k, "0");
            a.add(row);
        }
        return new Resp(a);
    }

    private Resp pin(Req r) {
        if (!key(r, "api_key", "locationPin")) return new Resp(num(0, "Invalid key"));
        if (emp(srv.findBiz(r.p("bid")), r.p("gid")) == null) return new Resp(num(0, "Employee not found"));
        if (!r.p("type").matches("[12]") || r.p("latitude").isEmpty() || r.p("longitude").isEmpty()) return new Resp(num(0, "Type and location are required"));
        JsonObject p = r.json.getAsJsonObject().deepCopy();
        p.remove("api_key");
        p.addProperty("added_on", LocalDateTime.now().withNano(0).format(TIME));
        srv.tracking.add(p);
        return new Resp(num(1, r.p("type").equals("1") ? "Location dropped in" : "Location dropped out"));
    }

    // ---------------------------------------------------------------- shift and pictures
    /** Shift "9:00-6:00": 09:00 to 18:00 (the end hour is in the afternoon). */
    private static LocalTime[] shift(Emp e) {
        String[] s = str(e.card, "shift").split("-");
        LocalTime start = LocalTime.parse(pad(s[0]));
        LocalTime end = LocalTime.parse(pad(s[1])).plusHours(12);
        return new LocalTime[]{start, end};
    }

    private static String pad(String hm) { return hm.trim().length() == 4 ? "0" + hm.trim() : hm.trim(); }

    /** Expected check-out: the check-in time plus the shift's length. */
    private static String expected(Emp e, JsonObject day) {
        LocalTime[] s = shift(e);
        return LocalDateTime.parse(str(day, "checkin"), TIME).plus(Duration.between(s[0], s[1])).format(TIME);
    }

    private static String status(Emp e, String time, boolean in) {
        LocalTime t = LocalDateTime.parse(time, TIME).toLocalTime(), mark = shift(e)[in ? 0 : 1];
        if (t.isBefore(mark)) return "Early";
        return !in || t.isBefore(mark.plusMinutes(15)) ? "Ontime" : "Late";
    }

    private static String arrival(Emp e) { return status(e, LocalDateTime.now().withNano(0).format(TIME), true); }

    private static String departure(Emp e, JsonObject d) {
        return LocalDateTime.now().isBefore(LocalDateTime.parse(expected(e, d), TIME)) ? "Early" : "Ontime";
    }

    private static BufferedImage picture(Req r, String part) throws Exception {
        byte[] b = r.fileBytes.get(part);
        return b == null || b.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(b));
    }

    private static int luma(int rgb) { return ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000; }

    /** A face needs contrast: a picture whose brightness varies by less than 40 levels is a blank wall. */
    static boolean hasFace(BufferedImage p) {
        int lo = 255, hi = 0;
        for (int y = 0; y < p.getHeight(); y++)
            for (int x = 0; x < p.getWidth(); x++) { int l = luma(p.getRGB(x, y)); lo = Math.min(lo, l); hi = Math.max(hi, l); }
        return hi - lo >= 40;
    }

    /** The employee with a registered face of the same size whose colours differ from the picture's by 16 levels or less on average. */
    private Emp match(Biz b, BufferedImage pic) {
        for (Emp e : staff.getOrDefault(b, Map.of()).values())
            for (BufferedImage f : e.faces) {
                if (f.getWidth() != pic.getWidth() || f.getHeight() != pic.getHeight()) continue;
                long diff = 0;
                for (int y = 0; y < f.getHeight(); y++)
                    for (int x = 0; x < f.getWidth(); x++) {
                        int a = f.getRGB(x, y), c = pic.getRGB(x, y);
                        for (int s = 0; s < 24; s += 8) diff += Math.abs((a >> s & 255) - (c >> s & 255));
                    }
                if (diff <= 16L * 3 * f.getWidth() * f.getHeight()) return e;
            }
        return null;
    }
}
