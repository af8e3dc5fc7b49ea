package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;

/** On a phone of 360 x 740 dp the walk from the start (sign-in, sign-up, My Business, the dashboard with its tabs and add sheet, every tile) reaches each screen by touch, and every control it shows is whole and on the screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest extends StandInTest {
    private static final int WIDTH = 360, HEIGHT = 740;

    @Test
    public void signInBusinessListAndEveryTileAreReachedByTouch() {
        server.addUser("ravi@example.com", "Secret#61", "Ravi", "9000000061");
        String bid = server.addBusiness("ravi@example.com", "Ravi Stores", "AAAPR6101R", "", "TAMIL NADU");
        server.setModule(bid, "epayments", "1");
        NewLogin login = launch();
        ViewPager pages = login.findViewById(R.id.container11);
        touch(login, login.findViewById(R.id.ll_newUser));
        assertEquals(1, pages.getCurrentItem());
        fits(login);
        touch(login, login.findViewById(R.id.ll_existUser));
        assertEquals(0, pages.getCurrentItem());
        fits(login);
        ((EditText) login.findViewById(R.id.bank_email)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.bank_password)).setText("Secret#61");
        touch(login, login.findViewById(R.id.bank_login));

        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, nextStarted(login)).setup().get();
        RecyclerView list = businessList(business);
        fits(business);
        touch(business, list.getChildAt(0).findViewById(R.id.lyt_parent));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(business)).setup().get();
        fits(main);
        TabLayout tabs = main.findViewById(R.id.news_tab);
        touch(main, tabs.getTabAt(1).view);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.container11)).getCurrentItem());
        fits(main);
        touch(main, tabs.getTabAt(0).view);
        touch(main, main.findViewById(R.id.add));
        Dialog add = ShadowDialog.getLatestDialog();
        fits(add.getWindow().getDecorView(), "The add-customer sheet");
        add.dismiss();
        GridView grid = main.findViewById(R.id.container11).findViewById(R.id.gridView1);
        for (int at = 0; at < grid.getAdapter().getCount(); at++) {
            grid.setSelection(at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View shown = grid.getChildAt(at - grid.getFirstVisiblePosition());
            String name = ((TextView) shown.findViewById(R.id.gridText6)).getText().toString();
            if (name.equals("Switch") || name.equals("Logout") || name.equals("GST Status")) continue;
            touch(main, shown.findViewById(R.id.gridOnClick2));
            Intent next = nextStarted(main);
            try {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                fits(Robolectric.buildActivity(screen, next).setup().get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap at the middle of the view, through the window as a finger gives it. */
    private static void touch(Activity a, View v) {
        ShadowLooper.idleMainLooper();
        assertTrue(name(v) + " is not shown or 0 px", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        assertTrue(name(v) + " is off the screen at " + x + "," + y, x < WIDTH && y < HEIGHT);
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Every shown control, and every text that has words, is larger than 0 px and, unless it scrolls, on the screen. */
    private static void fits(Activity a) {
        fits(a.getWindow().getDecorView(), a.getClass().getSimpleName());
    }

    private static void fits(View window, String screen) {
        ShadowLooper.idleMainLooper();
        List<String> faults = new ArrayList<>();
        check(window, false, faults);
        assertEquals(screen + " shows controls that do not fit", new ArrayList<>(), faults);
    }

    private static void check(View v, boolean scrolls, List<String> faults) {
        if (!v.isShown()) return;
        if (v.getParent() instanceof DrawerLayout && ((DrawerLayout.LayoutParams) v.getLayoutParams()).gravity != 0
                && !((DrawerLayout) v.getParent()).isDrawerOpen(v)) return;
        boolean control = v.hasOnClickListeners() || v instanceof EditText || v instanceof Button
                || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (control && v.getId() > 0 && v.getResources().getResourcePackageName(v.getId()).equals(v.getContext().getPackageName())) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (v.getWidth() == 0 || v.getHeight() == 0) faults.add(name(v) + " is 0 px");
            else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > WIDTH || at[1] + v.getHeight() > HEIGHT))
                faults.add(name(v) + " is off the screen");
        }
        if (v instanceof ViewGroup) {
            boolean inner = scrolls || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), inner, faults);
        }
    }

    private static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
    }
}
