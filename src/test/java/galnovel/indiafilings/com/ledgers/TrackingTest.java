package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Settings.Activity.NewManagePermission;
import galnovel.indiafilings.com.ledgers.locationAndCallService.ForegroundCalls;
import galnovel.indiafilings.com.ledgers.locationAndCallService.receiver.AlarmReceiver;

/** Job N5: the permissions screen, the tracking service (positions and calls), its hourly alarm and its stop at logout. */
public class TrackingTest extends StandInTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static Application app() { return RuntimeEnvironment.getApplication(); }

    /** Signs in and, as a check-in at the business (attendance, job H2) leaves it, marks the employee checked in with tracking on. */
    private static NewBusiness checkedIn(String email, String password, String bid) {
        NewBusiness business = myBusinesses(email, password);
        preferences("employeeId").edit().putString("checkedBid", bid).putBoolean("alreadyCheckIn", true)
                .putBoolean("locationTracking", true).putBoolean("callTracking", true).commit();
        return business;
    }

    private static NewManagePermission permissions(NewBusiness business) {
        ((BottomNavigationView) business.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.support);
        return Robolectric.buildActivity(NewManagePermission.class, startedFor(business, NewManagePermission.class)).setup().get();
    }

    private static List<String> rows(NewManagePermission screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_permission);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView name = rowAt(rv, i).findViewById(R.id.tv_permissionName);
            names.add(name == null ? "(info)" : name.getText() + (switchAt(screen, i).isChecked() ? " on" : " off"));
        }
        return names;
    }

    private static Switch switchAt(NewManagePermission screen, int at) {
        // A frame passes, so rows the screen changed are bound again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rowAt(screen.findViewById(R.id.rv_permission), at).findViewById(R.id.swt_permissionSwitch);
    }

    /** A finger on the switch (the screen acts only on pressed switches). */
    private static void toggle(NewManagePermission screen, int at) {
        Switch s = switchAt(screen, at);
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
    }

    /** The system's answer to the screen's last permission request, delivered as Android delivers it. */
    private static void answer(NewManagePermission screen, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (granted) shadowOf(app()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void switchedOnTrackingSendsTheDevicesPositionsAndCalls() {
        server.addUser("om@example.com", "Secret#61", "Om", "9000000061");
        String bid = server.addBusiness("om@example.com", "Om Logistics", "AAOPO6101O", "", "TAMIL NADU");
        NewManagePermission screen = permissions(checkedIn("om@example.com", "Secret#61", bid));
        assertEquals(List.of("Storage off", "Location off", "Camera off", "Contacts off", "(info)",
                "Location Transmitting Service off", "Call Transmitting Service off"), rows(screen));

        // The Location row asks for the permission; granted, it is ticked.
        toggle(screen, 1);
        assertArrayEquals(LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        answer(screen, true);
        assertTrue(switchAt(screen, 1).isChecked());

        // Location tracking on: the tracking service starts for positions.
        toggle(screen, 5);
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(ForegroundCalls.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("isLoc", false));
        ForegroundCalls service = Robolectric.buildService(ForegroundCalls.class, start).create().startCommand(0, 1).get();

        // The device reports a position (Robolectric's location manager); the service posts it and the stand-in stores it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0827);
        here.setLongitude(80.2707);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor(() -> server.tracking().size() == 1);
        JsonObject sent = server.tracking().get(0);
        assertEquals(preferences("Gid_Details").getString("gid", null), sent.get("gid").getAsString());
        assertEquals(bid, sent.get("bid").getAsString());
        assertEquals("13.0827", sent.get("latitude").getAsString());
        assertEquals("80.2707", sent.get("longitude").getAsString());

        // Call tracking on (phone and call-log permissions already granted): a call the phone logs is posted too.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        toggle(screen, 6);
        start = shadowOf(app()).getNextStartedService();
        assertTrue(start.getBooleanExtra("isCall", false));
        service.onStartCommand(start, 0, 2);
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.DATE));
        calls.setResults(new Object[][]{{"9840012345", "Ravi", CallLog.Calls.OUTGOING_TYPE, 95L, System.currentTimeMillis()}});
        shadowOf(app().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        app().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        waitFor(() -> server.tracking().size() == 2);
        JsonObject call = server.tracking().get(1);
        assertEquals("9840012345", call.get("number").getAsString());
        assertEquals("outgoing", call.get("type").getAsString());
        assertEquals("95", call.get("duration").getAsString());
        assertEquals(bid, call.get("bid").getAsString());
    }

    @Test
    public void refusedLocationPermissionStartsNoTracking() {
        server.addUser("priya@example.com", "Secret#62", "Priya", "9000000062");
        String bid = server.addBusiness("priya@example.com", "Priya Cabs", "AAPPP6202P", "", "TAMIL NADU");
        NewBusiness business = myBusinesses("priya@example.com", "Secret#62");

        // Not checked in: no tracking rows.
        assertEquals(List.of("Storage off", "Location off", "Camera off", "Contacts off"), rows(permissions(business)));

        preferences("employeeId").edit().putString("checkedBid", bid).putBoolean("alreadyCheckIn", true)
                .putBoolean("locationTracking", true).commit();
        NewManagePermission screen = permissions(business);
        assertEquals(List.of("Storage off", "Location off", "Camera off", "Contacts off", "(info)", "Location Transmitting Service off"), rows(screen));
        toggle(screen, 5);
        assertFalse(switchAt(screen, 5).isChecked());
        assertEquals("Need Location Permission", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        ShadowActivity.PermissionsRequest first = shadowOf(screen).getLastRequestedPermission();
        answer(screen, false);
        // Refused: the screen does not ask again and starts nothing.
        assertTrue(first == shadowOf(screen).getLastRequestedPermission());
        assertNull(shadowOf(app()).getNextStartedService());
        assertFalse(switchAt(screen, 5).isChecked());
    }

    @Test
    public void hourlyAlarmRestartsTrackingAndLogoutStopsIt() {
        server.addUser("ragu@example.com", "Secret#63", "Ragu", "9000000063");
        String bid = server.addBusiness("ragu@example.com", "Ragu Couriers", "AARPR6303R", "", "TAMIL NADU");
        NewBusiness business = checkedIn("ragu@example.com", "Secret#63", bid);

        app().sendBroadcast(new Intent(app(), AlarmReceiver.class));
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(ForegroundCalls.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("isLoc", false) && start.getBooleanExtra("isCall", false));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(next > AlarmManager.INTERVAL_HOUR - 60000 && next <= AlarmManager.INTERVAL_HOUR);

        ((BottomNavigationView) business.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.logout);
        assertEquals(ForegroundCalls.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(preferences("employeeId").getAll().isEmpty());
    }
}
