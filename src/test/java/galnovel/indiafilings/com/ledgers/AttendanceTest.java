package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraX;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.conqhr.activities.AttendanceActivity;
import galnovel.indiafilings.com.ledgers.conqhr.activities.CalendarActivity;
import galnovel.indiafilings.com.ledgers.conqhr.activities.EmpIdCardActivity;
import galnovel.indiafilings.com.ledgers.conqhr.fragments.ConqHRBusiness;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities.VisionFaceDetection;
import stubdevice.Map;

/**
 * Jobs H1 to H4: attendance. Google Play services (its map and fused location) is not on this device: stubs/device stands
 * in for it in every run, with the position coming from Robolectric's location manager, as the face screen's own does.
 */
public class AttendanceTest extends StandInTest {
    private static final int SIZE = 32;
    /** Faces of three people, a white wall (slight speckles, as a camera sees it) and nothing at all. */
    private static final int[] FACE = picture(0xFFE0B090, 4), OTHER = picture(0xFF303060, 10), STRANGER = picture(0xFF106010, 7),
            WALL = picture(0, 6), BLANK = picture(0, 0);
    private static final double LAT = 13.0827, LNG = 80.2707;

    /** Grey 32 px picture: a face is a square of the colour at the offset; speckle lightens every fifth pixel. */
    private static int[] picture(int face, int at) {
        int[] px = new int[SIZE * SIZE];
        for (int i = 0; i < px.length; i++) {
            int x = i % SIZE, y = i / SIZE, g = 0x80 + (face == 0 && (x * 7 + y * 13) % 5 == 0 ? at : 0);
            px[i] = face != 0 && x >= at && x < at + 18 && y >= 6 && y < 26 ? face : 0xFF000000 | g << 16 | g << 8 | g;
        }
        return px;
    }

    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        CameraX.pointAt(null);
    }

    // ---------------------------------------------------------------- steps
    /** Lets the device run (camera frames, delayed steps, answers) until the condition holds. */
    private static void run(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Signs in and waits for My Business's attendance tab (EmployeeID) with its business list. */
    private static RecyclerView employeeTab(NewBusiness business) {
        waitFor(() -> business.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConqHRBusiness));
        ((ViewPager) business.findViewById(R.id.container11)).setCurrentItem(1);
        RecyclerView rv = fragment(business, ConqHRBusiness.class).getView().findViewById(R.id.rv13);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    /** Taps the first business of the attendance tab and returns the screen it starts. */
    private static Intent tapEmployer(NewBusiness business) {
        employeeTab(business).getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        return shadowOf(business).getNextStartedActivity();
    }

    /** The ID card the tap on the business opens, once its details arrived. */
    private static ActivityController<EmpIdCardActivity> idCard(NewBusiness business) {
        Intent next = tapEmployer(business);
        assertEquals(EmpIdCardActivity.class.getName(), next.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(EmpIdCardActivity.class, next).setup());
    }

    /** Waits for the ID card's details (asked for each time it shows). */
    private static ActivityController<EmpIdCardActivity> loaded(ActivityController<EmpIdCardActivity> card) {
        waitFor(() -> card.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return card;
    }

    /** The face screen the check-in button of the ID card opens. */
    private static VisionFaceDetection faceScreen(EmpIdCardActivity card) {
        card.findViewById(R.id.fab_cam).performClick();
        return Robolectric.buildActivity(VisionFaceDetection.class, startedFor(card, VisionFaceDetection.class)).setup().get();
    }

    private static void pointAt(int[] picture) { CameraX.pointAt(Bitmap.createBitmap(picture, SIZE, SIZE, Bitmap.Config.ARGB_8888)); }

    /** Points the camera at the picture and takes it with the capture button (switching from blink capture first). */
    private static void capture(Activity face, int[] picture, boolean switchMode) {
        pointAt(picture);
        if (switchMode) face.findViewById(R.id.iv_changeMode).performClick();
        face.findViewById(R.id.iv_capture).performClick();
    }

    /** Takes the picture on the face screen and waits for the matched employee, or for the toast the screen shows. */
    private static String recognise(Activity face, int[] picture, boolean switchMode) {
        ShadowToast.reset();
        capture(face, picture, switchMode);
        run(() -> face.findViewById(R.id.ll_con).getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null);
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(face, R.id.tv_name);
    }

    private static String employee(String email, String name) {
        server.addUser(email, "Secret#20", name, "9000000020");
        return server.addBusiness(email, name + " Textiles");
    }

    // ---------------------------------------------------------------- H1
    @Test
    public void employeeIdCardAndAttendanceBusinesses() {
        String bid = employee("meena@example.com", "Meena");
        server.addEmployee(bid, "meena@example.com", "designation", "Weaver", "dob", "1990-04-05", "blood", "O+", "reporting", "Ravi");
        NewBusiness business = myBusinesses("meena@example.com", "Secret#20");
        RecyclerView list = employeeTab(business);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Meena Textiles", ((TextView) list.getChildAt(0).findViewById(R.id.app_text)).getText().toString());

        EmpIdCardActivity card = idCard(business).get();
        assertEquals("Meena|Weaver|05-04-1990|EMP0001|9:00-6:00|O+|Ravi|Meena Textiles|Checkin to office", String.join("|",
                text(card, R.id.name), text(card, R.id.designation), text(card, R.id.dob), text(card, R.id.idnoTv), text(card, R.id.shift),
                text(card, R.id.blood), text(card, R.id.reportingTo), text(card, R.id.tv_busName), text(card, R.id.fab_cam)));

        // A second employer: pulling the list down asks again and lists both.
        String other = server.addBusiness("meena@example.com", "Kaveri Looms");
        server.addEmployee(other, "meena@example.com");
        SwipeRefreshLayout swipe = fragment(business, ConqHRBusiness.class).getView().findViewById(R.id.swipeRefreshLayout);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    // ---------------------------------------------------------------- H3
    @Test
    public void registeredFaceIsRecognised() {
        String bid = employee("kavya@example.com", "Kavya");
        server.addEmployee(bid, "kavya@example.com", "designation", "Tailor");
        ActivityController<EmpIdCardActivity> card = idCard(myBusinesses("kavya@example.com", "Secret#20"));
        VisionFaceDetection face = faceScreen(card.get());
        assertEquals("Face Index", face.getSupportActionBar().getTitle().toString());
        for (int i = 0; i < 3; i++) {
            int[] thumb = {R.id.iv_1, R.id.iv_2, R.id.iv_3};
            capture(face, FACE, i == 0);
            int at = i;
            run(() -> ((android.widget.ImageView) face.findViewById(thumb[at])).getDrawable() != null);
        }
        face.findViewById(R.id.btn_check).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(face::isFinishing);
        assertEquals("Face index updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.faces(bid, "kavya@example.com"));

        VisionFaceDetection check = faceScreen(loaded(card.pause().resume()).get());
        assertEquals("Face Recognition", check.getSupportActionBar().getTitle().toString());
        assertEquals("KAVYA", recognise(check, FACE, true));
        assertEquals("TAILOR|Continue", text(check, R.id.tv_designation) + "|" + text(check, R.id.btn_check));
    }

    // ---------------------------------------------------------------- H2
    @Test
    public void checkInPinsAndEarlyCheckOut() {
        String bid = employee("arun@example.com", "Arun");
        server.addEmployee(bid, "arun@example.com", "designation", "Cutter", "shift", "9:00-6:00");
        server.addFace(bid, "arun@example.com", SIZE, SIZE, FACE);
        NewBusiness business = myBusinesses("arun@example.com", "Secret#20");
        ActivityController<EmpIdCardActivity> card = idCard(business);
        VisionFaceDetection face = faceScreen(card.get());
        assertEquals("ARUN", recognise(face, FACE, true));
        face.findViewById(R.id.btn_check).performClick();

        // Check-in: the attendance screen takes the position the face screen had and sends the picture.
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class, startedFor(face, AttendanceActivity.class)).setup().get();
        assertEquals("ARUN|Checkin to office", text(attendance, R.id.tv_empName) + "|" + text(attendance, R.id.btn_check));
        run(attendance::isFinishing);
        assertEquals("Checkin Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject day = server.checkIns(bid, "arun@example.com").get(0);
        assertEquals(LAT + "|" + LNG + "|", day.get("checkin_lat").getAsString() + "|" + day.get("checkin_long").getAsString()
                + "|" + day.get("checkout").getAsString());

        // Back at the business: checked in, so the tap opens the attendance screen, which finds the position itself.
        preferences("employeeId").edit().putBoolean("locDropInOrOut", true).commit(); // the employer's switch for pins; nothing in the app sets it
        Intent next = tapEmployer(business);
        assertEquals(AttendanceActivity.class.getName(), next.getComponent().getClassName());
        Map.marker = null;
        AttendanceActivity again = Robolectric.buildActivity(AttendanceActivity.class, next).setup().get();
        assertEquals("ARUN|Checkout of office", text(again, R.id.tv_empName) + "|" + text(again, R.id.btn_check));
        run(() -> Map.marker != null);
        for (int type = 1; type <= 2; type++) {
            Map.tapMarker();
            Dialog drop = ShadowDialog.getLatestDialog();
            ((EditText) drop.findViewById(R.id.et_notes)).setText(type == 1 ? "Reached client site" : "Leaving client site");
            drop.findViewById(type == 1 ? R.id.btn_dropIn : R.id.btn_dropOut).performClick();
            String done = type == 1 ? "Location drop in successfully" : "Location drop out successfully";
            run(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        }
        List<JsonObject> pins = server.tracking();
        assertEquals("1|Reached client site|2|Leaving client site|" + LAT + "|" + LNG, pins.get(0).get("type").getAsString() + "|"
                + pins.get(0).get("notes").getAsString() + "|" + pins.get(1).get("type").getAsString() + "|" + pins.get(1).get("notes").getAsString()
                + "|" + pins.get(1).get("latitude").getAsString() + "|" + pins.get(1).get("longitude").getAsString());

        // Check-out before the shift ends: the question, then the face again, then the forced check-out.
        again.findViewById(R.id.btn_check).performClick();
        AlertDialog early = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) early.findViewById(android.R.id.message)).getText().toString().startsWith("You are checking out early."));
        early.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult asked = shadowOf(again).getNextStartedActivityForResult();
        assertEquals("redirectToAttendance", asked.intent.getAction());
        VisionFaceDetection out = Robolectric.buildActivity(VisionFaceDetection.class, asked.intent).setup().get();
        assertEquals("ARUN", recognise(out, FACE, true));
        out.findViewById(R.id.btn_check).performClick();
        assertTrue(out.isFinishing());
        shadowOf(again).receiveResult(asked.intent, shadowOf(out).getResultCode(), shadowOf(out).getResultIntent());
        run(again::isFinishing);
        assertEquals("Checkout Successfully", ShadowToast.getTextOfLatestToast());
        day = server.checkIns(bid, "arun@example.com").get(0);
        assertEquals("1|" + LAT, day.get("force").getAsString() + "|" + day.get("checkout_lat").getAsString());
        assertTrue(day.get("checkout").getAsString().startsWith(LocalDate.now().toString()));

        // The day is done: the face screen says so.
        VisionFaceDetection done = faceScreen(idCard(business).get());
        assertEquals("Already Check Out", recognise(done, FACE, true));
    }

    @Test
    public void facesThatAreNotTheEmployees() {
        String bid = employee("devi@example.com", "Devi");
        server.addEmployee(bid, "devi@example.com");
        server.addUser("gopal@example.com", "Secret#21", "Gopal", "9000000021");
        server.addEmployee(bid, "gopal@example.com");
        server.addFace(bid, "devi@example.com", SIZE, SIZE, FACE);
        server.addFace(bid, "gopal@example.com", SIZE, SIZE, OTHER);
        VisionFaceDetection face = faceScreen(idCard(myBusinesses("devi@example.com", "Secret#20")).get());

        // A blank picture: the device finds no face, so nothing is taken or sent; a wall the device takes for one has none.
        ShadowToast.reset();
        capture(face, BLANK, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, face.findViewById(R.id.ll_con).getVisibility());
        pointAt(WALL);
        run(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Face not detected", ShadowToast.getTextOfLatestToast());

        assertEquals("Employee Not Found", recognise(face, STRANGER, false));
        assertEquals("GOPAL", recognise(face, OTHER, false));
        ShadowToast.reset();
        face.findViewById(R.id.btn_check).performClick();
        assertEquals("you can't checkin/checkout for others login,\n kindly login your credential to proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(server.checkIns(bid, "devi@example.com").isEmpty() && server.checkIns(bid, "gopal@example.com").isEmpty());
    }

    // ---------------------------------------------------------------- H4
    @Test
    @Config(qualifiers = "h1200dp")
    public void calendarShowsCheckedInDays() {
        String bid = employee("ravi@example.com", "Ravi");
        server.addEmployee(bid, "ravi@example.com", "shift", "9:00-6:00");
        LocalDate today = LocalDate.now();
        server.addCheckIn(bid, "ravi@example.com", today.atTime(8, 50), today.atTime(18, 5));
        idCard(myBusinesses("ravi@example.com", "Secret#20"));
        // Nothing in the program starts the calendar; it is run from the intent it takes.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).setAction("calendar")).setup().get();
        RecyclerView rows = calendar.findViewById(R.id.rv46);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        assertEquals("Checkin At 08:50:00 AM|Checkout At 18:05:00 PM|1|0|0", String.join("|", text(calendar, R.id.checkinTv),
                text(calendar, R.id.checkOutTv), text(calendar, R.id.earlytv), text(calendar, R.id.ontimetv), text(calendar, R.id.latetv)));
        // The list holds the month's last five days, newest first (all of them, oldest first, before the 5th).
        int d = today.getDayOfMonth();
        IntFunction<String> row = back -> {
            View v = rowAt(rows, d >= 5 ? back : d - 1 - back);
            return String.join("|", ((TextView) v.findViewById(R.id.fLetterTv)).getText(), ((TextView) v.findViewById(R.id.dateTv)).getText(),
                    ((TextView) v.findViewById(R.id.transactionId)).getText(), ((TextView) v.findViewById(R.id.rsTv)).getText());
        };
        String day = Tools.dayDate(today.toString());
        assertEquals("E|Check in-" + day + "-08:50 AM|Check out-" + day + "-06:05 PM|9:15", row.apply(0));
        if (d > 1) assertTrue(row.apply(1).startsWith("A|Absent|"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void calendarRefusedByTheServerStopsLoading() {
        // Uma is on no business's roll, so the server refuses her month.
        server.addUser("uma@example.com", "Secret#22", "Uma", "9000000022");
        server.addBusiness("uma@example.com", "Uma Prints");
        myBusinesses("uma@example.com", "Secret#22");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).setAction("calendar")).setup().get();
        waitFor(() -> "Failed to get  data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, calendar.findViewById(R.id.progressBar).getVisibility());
    }
}
