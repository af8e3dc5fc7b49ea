/*
 * Shows a read-only profile card built from two preference files: name, email and mobile from the
 * file named by giddet, and business name with GSTIN or PAN from the file named by BusinessDet.
 * Each value is read once in onCreate with an empty-string default, so a missing entry shows as
 * blank text. The close icon and back both just finish the activity.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import galnovel.indiafilings.com.ledgers.R;

public class ProfileActivity extends AppCompatActivity {

    ImageView closeButton;
    String userName, userEmail, userMobile, businessName, businessImageUrl, gstNumber, panNumber;
    SharedPreferences gidprefs, businessprefs;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";

    /**
     * What each view shows: designation1 the GSTIN or PAN, id1 the business name, office1 the
     * email, and doj1 the mobile number.
     */
    private TextView designation1;
    private TextView doj1;

    private TextView id1;

    private TextView name1;

    private TextView office1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        try {
            closeButton = findViewById(R.id.close_profile);
            // Both files are opened through the application context in private mode, the same way
            // Payment_Gateway reads them.
            gidprefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            businessprefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            userName = gidprefs.getString("name", "");
            userEmail = gidprefs.getString("email", "");
            userMobile = gidprefs.getString("mobile", "");
            businessName = businessprefs.getString("buss_name", "");
            businessImageUrl = businessprefs.getString("imageurl", "");
            gstNumber = businessprefs.getString("gstin", "");
            panNumber = businessprefs.getString("pan", "");
            name1 = findViewById(R.id.profile_name);
            designation1 = findViewById(R.id.profile_designation);
            id1 = findViewById(R.id.profile_id);
            office1 = findViewById(R.id.profile_office);
            doj1 = findViewById(R.id.profile_doj);
            name1.setText(userName);
            id1.setText(businessName);
            designation1.setText(gstNumber);
            // fall back to the PAN when no GSTIN is stored
            if (gstNumber.isEmpty() || gstNumber == null) {
                designation1.setText(panNumber);
            }
            office1.setText(userEmail);
            doj1.setText(userMobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is registered after the try block and uses the first view assigned inside it, so it
        // is still attached if a later lookup or preference read throws.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
