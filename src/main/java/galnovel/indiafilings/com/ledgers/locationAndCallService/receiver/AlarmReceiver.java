package galnovel.indiafilings.com.ledgers.locationAndCallService.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import galnovel.indiafilings.com.ledgers.locationAndCallService.ForegroundCalls;

/**
 * Hourly alarm used below Android O: restarts the tracking service with the employee's tracking
 * settings and arms the next alarm (same request code 1, so Attendance can cancel it).
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences employee = context.getSharedPreferences("employeeId", Context.MODE_PRIVATE);
        Intent service = new Intent(context, ForegroundCalls.class);
        if (employee.getBoolean("locationTracking", false))
            service.putExtra("isLoc", true);
        if (employee.getBoolean("callTracking", false))
            service.putExtra("isCall", true);
        ContextCompat.startForegroundService(context, service);

        PendingIntent next = PendingIntent.getBroadcast(context, 1, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, next);
    }
}
