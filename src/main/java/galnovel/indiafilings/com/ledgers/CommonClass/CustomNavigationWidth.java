/*
 * Sizes a NavigationView inside a DrawerLayout from the screen's size in dp: 56 dp less than the
 * screen dimension, capped at 320 dp. The orientation is read once in the constructor; setWidth
 * then measures the display, converts the result back to pixels and writes it into the view's
 * layout params.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class CustomNavigationWidth {

    private NavigationView navigationView;
    private Activity activity;
    private int orientation;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Resources resources;

    public CustomNavigationWidth(NavigationView navigationView, Activity activity) {
        this.navigationView = navigationView;
        this.activity = activity;
        this.resources = activity.getResources();
        // Read only here, so calling setWidth on the same instance after a rotation still uses the
        // orientation from construction time.
        this.orientation = activity.getResources().getConfiguration().orientation;
    }

    public void setWidth() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // In landscape the screen height is used, in portrait the width.
            float sizeDp = displayMetrics.heightPixels / this.resources.getDisplayMetrics().density;
            // Example: a 1080 px side at density 3 is 360 dp; minus 56 gives 304 dp, under the 320
            // cap, so the width is 912 px. An 800 dp side gives 744 dp, which is capped to 320 dp.
            float widthDp = sizeDp - (float) 56;
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Math.min(widthDp, (float) 320),
                    this.resources.getDisplayMetrics());
            // The cast requires the NavigationView to be a direct child of a DrawerLayout;
            // otherwise it throws ClassCastException.
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
            params.width = width;
            // Setting the params again makes the new width take effect in the next layout pass.
            navigationView.setLayoutParams(params);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float sizeDp = displayMetrics.widthPixels / this.resources.getDisplayMetrics().density;
            float widthDp = sizeDp - (float) 56;
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Math.min(widthDp, (float) 320),
                    this.resources.getDisplayMetrics());
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
            params.width = width;
            navigationView.setLayoutParams(params);
        }
    }
}
