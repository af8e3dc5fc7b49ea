/*
 * An activity that shows the chatintercom layout, plus a static helper that loads the signed-in
 * user's and business's stored details into static fields. intercommethod reads the "Gid_Details"
 * and "Business_Details" preference files, then builds an attribute map from those fields. Because
 * the fields are static, createUserAttributes only sees values after intercommethod has run.
 */
package galnovel.indiafilings.com.ledgers.Firebase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.R;

public class Chat_Intercom extends AppCompatActivity {
    /**
     * The static fields are shared by every instance and the static methods, and each call to
     * intercommethod overwrites them.
     */
    static SharedPreferences gidPrefs;
    static SharedPreferences businessPrefs;
    static String gid,userName,userEmail,bid, businessName,gstin,plan, userLevel;
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatintercom);

    }

    /**
     * Takes an Activity only to reach its private SharedPreferences.
     */
    public static void intercommethod(Activity context){
        gidPrefs = context.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = context.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);


        // Keys that are absent come back as the empty string, not null.
        gid = gidPrefs.getString("gid", "");
        userName = gidPrefs.getString("name", "");
        userEmail = gidPrefs.getString("email", "");


        bid = businessPrefs.getString("bid", "");
        businessName = businessPrefs.getString("buss_name", "");
        gstin = businessPrefs.getString("gstin", "");
        plan = businessPrefs.getString("plan", "");
        userLevel = businessPrefs.getString("userlevel", "");

        // do an empty string pre-check on the credentials
        if (!TextUtils.isEmpty("YOUR_INTERCOM_API_KEY") &&
                !TextUtils.isEmpty("YOUR_INTERCOM_APP_ID")) {
            TextUtils.isEmpty(userName);
            createUserAttributes();
        }
    }


    // Builds the user attributes map from the stored preferences
    private static Map<String, Object> createUserAttributes() {
        // Preference keys are renamed here, so "buss_name" becomes "biz_name" and "userlevel"
        // becomes "user_level". The user's name and email are not put in the map.
        Map<String, Object> map = new HashMap<>();
        map.put("biz_name", businessName);
        map.put("bid", bid);
        map.put("plan",plan);
        map.put("user_level",userLevel);
        map.put("gstin",gstin);
        map.put("gid",gid);

        return map;
    }

    private void setBadgeVisibility(int viewCount, TextView badgeTextView) {
        // A count of 0 hides the badge but keeps its layout space. Any other count, such as 3 or
        // -1, shows it.
        if(viewCount == 0) {
            badgeTextView.setVisibility(View.INVISIBLE);
        }
        else {
            badgeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    private void logout() {

    }
}
