package galnovel.indiafilings.com.ledgers.locationAndCallService;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.CommonClass.FireStore;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.locationAndCallService.models.CallMessageBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ConqHR tracking while the employee is checked in: uploads the device position (at most every
 * 15 minutes) and each new call-log entry. Extras "isLoc"/"isCall" switch either part on or off;
 * "empty" stops all tracking (check-out or logout).
 */
public class ForegroundCalls extends Service implements LocationListener {

    private static final String CHANNEL = "tracking";
    private static final long LOCATION_INTERVAL = 15 * 60 * 1000L;
    private boolean trackLocation, trackCalls;
    private ContentObserver callObserver;
    private APIService apiService;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, notification());
        if (intent == null || intent.hasExtra("empty")) {
            trackLocation = false;
            trackCalls = false;
        } else {
            trackLocation = intent.getBooleanExtra("isLoc", trackLocation);
            trackCalls = intent.getBooleanExtra("isCall", trackCalls);
        }
        apiService = apiclient.getcommon().create(APIService.class);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        manager.removeUpdates(this);
        if (trackLocation && granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            for (String provider : manager.getProviders(true)) {
                if (!provider.equals(LocationManager.PASSIVE_PROVIDER)) manager.requestLocationUpdates(provider, LOCATION_INTERVAL, 0, this, Looper.getMainLooper());
            }
        }
        if (callObserver != null) {
            getContentResolver().unregisterContentObserver(callObserver);
            callObserver = null;
        }
        if (trackCalls && granted(Manifest.permission.READ_CALL_LOG)) {
            callObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    uploadNewCalls();
                }
            };
            getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
        }
        if (!trackLocation && !trackCalls) {
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    private Notification notification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "Attendance tracking", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.location)
                .setContentTitle("Attendance").setContentText("Tracking is on while you are checked in").build();
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private String gid() {
        return getSharedPreferences("Gid_Details", MODE_PRIVATE).getString("gid", "");
    }

    private String bid() {
        return getSharedPreferences("employeeId", MODE_PRIVATE).getString("checkedBid", "");
    }

    private static String now(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        GetToken token = new GetToken(this);
        String url = token.getData(FireStore.locationInsert);
        if (url == null || url.isEmpty()) {
            return;
        }
        apiService.locationUpdate(token.getData(FireStore.locationPin), url,
                new galnovel.indiafilings.com.ledgers.locationAndCallService.models.Location(gid(), bid(),
                        "" + location.getLatitude(), "" + location.getLongitude(), now(location.getTime())))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    }
                });
    }

    /** Sends the calls logged after the last one sent, oldest first, and remembers the newest. */
    private void uploadNewCalls() {
        final SharedPreferences calls = getSharedPreferences("callPreference", MODE_PRIVATE);
        long last = calls.getLong("lastCallMillis", System.currentTimeMillis() - LOCATION_INTERVAL);
        String url = new GetToken(this).getRawData(FireStore.callRecordUrl);
        if (url == null || url.isEmpty()) {
            return;
        }
        try (Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.DATE},
                CallLog.Calls.DATE + " > ?", new String[]{"" + last}, CallLog.Calls.DATE + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                final long date = cursor.getLong(4);
                String type = cursor.getInt(2) == CallLog.Calls.INCOMING_TYPE ? "incoming"
                        : cursor.getInt(2) == CallLog.Calls.OUTGOING_TYPE ? "outgoing" : "missed";
                apiService.sendCallLog(url, new CallMessageBean(gid(), bid(), cursor.getString(0), cursor.getString(1), type,
                        "" + cursor.getLong(3), now(date))).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            calls.edit().putLong("lastCallMillis", date)
                                    .putString("lastCallTime", new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date(date))).apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    }
                });
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        if (callObserver != null) {
            getContentResolver().unregisterContentObserver(callObserver);
        }
        super.onDestroy();
    }
}
