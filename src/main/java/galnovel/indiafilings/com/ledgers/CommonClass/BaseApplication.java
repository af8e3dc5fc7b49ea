/*
 * Application subclass that prepares process-wide services before any activity runs: MultiDex in
 * attachBaseContext, then in onCreate a printer-service connection through AidlUtil, a default
 * handler that relaunches the app after a crash, a Picasso singleton sharing the API's OkHttp
 * client, and Instabug set to open on screenshots. The isAidl flag is set to true at startup and
 * exposed through a getter and setter. createNotificationCategory registers two notification
 * channels on Android 8.0 and later.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import utils.AidlUtil;

public class BaseApplication extends Application implements LifecycleObserver {
    public static final String YOUR_API_KEY = "YOUR_API_KEY"; //Replace with your API key
    public static final String YOUR_APP_ID = "YOUR_APP_ID"; //Replace with your App ID
    public static final String CATEGORY_1 = "HIGH_CATEGORY";
    public static final String CATEGORY_2 = "LOW_CATEGORY";
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private static BaseApplication mInstance;
    /**
     * Set to true in onCreate; setAidl can change it afterwards, and isAidl returns whatever was
     * set last.
     */
    private boolean isAidl;

    public boolean isAidl() {
        return isAidl;
    }

    public void setAidl(boolean aidl) {
        isAidl = aidl;
    }

    // Restarts the app on any uncaught exception
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The launch intent of this package is started as a new task that clears the old
            // activity stack, so the user lands on the start screen rather than the screen that
            // crashed.
            Intent intent = getPackageManager().getLaunchIntentForPackage("galnovel.indiafilings.com.ledgers");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The start request reaches the system before this process ends, so the relaunch
            // happens in a fresh process; killProcess and System.exit end this one without passing
            // the error to any earlier handler.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by any startup code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isAidl = true;
        AidlUtil.getInstance().connectPrinterService(this);
        // Replaces the handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Images go through the same client as the API, so the ledgers.server setting covers them too.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader(apiclient.client)).build());
        } catch (IllegalStateException alreadySet) {
            // a singleton from an earlier start of this process stays
        }

        // Instabug opens its reporting flow whenever the user takes a screenshot.
        new Instabug.Builder(this, "YOUR_INSTABUG_TOKEN")
                .setInvocationEvents(InstabugInvocationEvent.SCREENSHOT)
                .build();
    }

    private void createNotificationCategory() {
        // Channels exist only from API 26, so on older releases this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //Replace this with the respective category and unique ID you want to define
            NotificationChannel mChannel = new NotificationChannel(CATEGORY_1, "High Category",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("This is high category message");
            //Replace this with  the respective category and unique ID you want to define
            NotificationChannel mChannel2 = new NotificationChannel(CATEGORY_2, "Low Category",
                    NotificationManager.IMPORTANCE_LOW);
            mChannel2.setDescription("This is low category message");
            NotificationManager mNM = getSystemService(NotificationManager.class);
            // If the manager is not available, no channel is created and no error is raised.
            if (mNM != null) {
                mNM.createNotificationChannel(mChannel);
                mNM.createNotificationChannel(mChannel2);
            }
        }
    }

    @Override
    public void onTerminate() {
        Toast.makeText(getApplicationContext(), "onTerminate", Toast.LENGTH_SHORT).show();
        super.onTerminate();
    }


}
