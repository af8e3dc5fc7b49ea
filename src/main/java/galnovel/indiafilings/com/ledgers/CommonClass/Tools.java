package galnovel.indiafilings.com.ledgers.CommonClass;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and small view helpers shared by the screens. Server dates are yyyy-MM-dd
 * (optionally followed by HH:mm:ss); text that does not parse is returned unchanged.
 */
public class Tools {
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /** Parses text (leading part only) with one pattern and prints it with another. */
    private static String convert(String text, String from, String to) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(text.trim()));
        } catch (ParseException e) {
            return text;
        }
    }

    /** Long form used on the attendance calendar, e.g. "March 05, 2021". */
    public static String getFormattedDateSimple(long millis) {
        return format("MMMM dd, yyyy", millis);
    }

    /** Date as entered on the document forms and sent to the server: yyyy-MM-dd. */
    public static String getFormattedDateSimple1(long millis) {
        return format(SERVER_DATE, millis);
    }

    /** Display date dd-MM-yyyy (the form getDate2 converts back). */
    public static String getFormattedDateSimple3(long millis) {
        return format("dd-MM-yyyy", millis);
    }

    /** The instant in the format sent to the server: yyyy-MM-dd. */
    public static String getFormattedDateSimple4(long millis) {
        return format(SERVER_DATE, millis);
    }

    /** Timestamp sent to the server: yyyy-MM-dd HH:mm:ss. */
    public static String getFormattedDateSimple5(long millis) {
        return format(SERVER_TIME, millis);
    }

    public static String getFormattedTimeEvent(long millis) {
        return format("HH:mm:ss", millis);
    }

    /** Server date to display date, e.g. "2021-04-01" -> "01 Apr 2021". */
    public static String getDate(String serverDate) {
        return convert(serverDate, SERVER_DATE, "dd MMM yyyy");
    }

    /** Displayed dd-MM-yyyy (month may be unpadded) to yyyy-MM-dd. */
    public static String getDate2(String displayedDate) {
        return convert(displayedDate, "dd-MM-yyyy", SERVER_DATE);
    }

    /** Row date with its weekday, e.g. "Thu, 01 Apr". */
    public static String dayDate(String serverDate) {
        return convert(serverDate, SERVER_DATE, "EEE, dd MMM");
    }

    /** Server date-time for display; a date without time falls back to getDate. */
    public static String formatDate(String serverDateTime) {
        String s = convert(serverDateTime, SERVER_TIME, "dd MMM yyyy hh:mm a");
        return s != null && s.equals(serverDateTime) ? getDate(serverDateTime) : s;
    }

    public static String getTime2(String addedOn) {
        return formatDate(addedOn);
    }

    /** Time of day of a check-in/check-out value (HH:mm:ss or a full timestamp), as hh:mm. */
    public static String getcheckinTime(String time) {
        if (time == null) return null;
        String t = time.trim();
        return convert(t.length() > 8 ? t.substring(t.length() - 8) : t, "HH:mm:ss", "hh:mm");
    }

    /** "dd-M-yyyyHH-mm-ss" text to epoch milliseconds. */
    public static String getTimestamp(String text) {
        try {
            return String.valueOf(new SimpleDateFormat("dd-M-yyyyHH-mm-ss", Locale.ENGLISH).parse(text).getTime());
        } catch (ParseException e) {
            return text;
        }
    }

    /** Date of the given instant as requested from the attendance server (yyyy-MM-dd). */
    public static String getData(long millis) {
        return format(SERVER_DATE, millis);
    }

    public static String getDay(String serverDate) {
        return convert(serverDate, SERVER_DATE, "dd");
    }

    /** Month number (MM) of a server date. */
    public static String getMonth(String serverDate) {
        return convert(serverDate, SERVER_DATE, "MM");
    }

    /** Month name of an instant, e.g. "March". */
    public static String getMonth(long millis) {
        return format("MMMM", millis);
    }

    public static String getYear(String serverDate) {
        return convert(serverDate, SERVER_DATE, "yyyy");
    }

    /** First IPv4 address of the device that is not loopback, or null. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setSystemBarColor(Activity act, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(act, colorRes));
        }
    }

    /** Turns the arrow half a turn; returns true when the section it controls is now open. */
    public static boolean toggleArrow(View view) {
        boolean open = view.getRotation() == 0;
        view.setRotation(open ? 180 : 0);
        return open;
    }

    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(() -> nested.scrollTo(0, targetView.getBottom()));
    }
}
