/*
 * Counts app launches in private preferences and offers a rating dialog on the third launch and on
 * every launch after it, but only while the first launch is less than DAYS_UNTIL_PROMPT days old.
 * app_launched reads and updates the launch count and the first launch time with one editor, shows
 * the dialog when both tests pass, and then applies the editor. The dialog gets that same editor,
 * so its "No, thanks" button can save the flag that makes every later app_launched call return at
 * once.
 */
package galnovel.indiafilings.com.ledgers.Utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counts app launches and asks the user to rate the app.
 */

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;//Number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
    private final static String APP_TITLE = "Ledgers";//App Name
    private final static String APP_PNAME = "galnovel.indiafilings.com.ledgers";//Package Name

    /**
     * Once dontshowagain is saved, neither the count nor the first launch date changes again.
     */
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Get number of times app opened.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been saved, so the current time is saved on the
        // first call.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Prompt only within the first n days after the first launch
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 3 × 24 × 60 × 60 × 1000 is 259,200,000 ms, which fits in an int. Because the count
            // only grows, every launch from the third one on is prompted while now is within 72
            // hours of the first launch, and no launch is prompted after that.
            if (System.currentTimeMillis() <= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // apply runs right after the dialog is shown, so the new count is saved whatever the user
        // picks later.
        editor.apply();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.setTitle("Rate " + APP_TITLE);

            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(mContext);
            tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
            // setWidth takes pixels, so the text is 240 px wide at any screen density.
            tv.setWidth(240);
            tv.setPadding(4, 0, 4, 10);
            ll.addView(tv);

            Button b1 = new Button(mContext);
            b1.setText("Rate " + APP_TITLE);
            b1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Opens the store page for the package; if no app can handle the market
                        // URI, the error is printed and the dialog still closes.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            ll.addView(b1);

            Button b2 = new Button(mContext);
            b2.setText("Remind me later");
            b2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Nothing is saved, so the next launch inside the time window prompts again.
                    dialog.dismiss();
                }
            });
            ll.addView(b2);

            Button b3 = new Button(mContext);
            b3.setText("No, thanks");
            b3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // app_launched always passes an editor, but a direct caller may pass null, and
                    // then this button only closes the dialog. commit writes the flag at once.
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                    dialog.dismiss();
                }
            });
            ll.addView(b3);

            dialog.setContentView(ll);
            dialog.show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed, and app_launched goes
            // on to apply its changes.
            e.printStackTrace();
        }

    }
}
