/*
 * Shows the business profile saved in the "Business_Details" shared preferences: GST number,
 * business name, logo and a formatted address. The bottom navigation bar opens an SMS composer or
 * a WhatsApp share, each with a toast if no app can handle it. The toolbar's up arrow closes the
 * screen. All setup in onCreate sits in one try block, so an exception partway through leaves the
 * later steps undone.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;

public class MyGSTActivity extends AppCompatActivity {

    public static SharedPreferences Gid;
    public static String BusinessDet = "Business_Details";
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    public static SharedPreferences Business;
    public static SharedPreferences Session;
    private Button contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gst_details);
        // The layout must contain all the looked-up views. An exception in any step skips the
        // rest, such as the toolbar and navigation listener.
        try{            ImageView imageBusiness = findViewById(R.id.busimage);
            TextView gst = findViewById(R.id.gsttext);
            TextView business = findViewById(R.id.businesstxt);
            BottomNavigationView fab_bottom = findViewById(R.id.fab_bottom);
            // Missing keys read as "", so absent details show as blank
            // text.
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            Business.edit();
            final String imageurl = Business.getString("imageurl", "");
            String buss_add1 = Business.getString("buss_add1", "");
            Business.getString("buss_add2", "");
            String buss_city = Business.getString("buss_city", "");
            String buss_pin = Business.getString("buss_pin", "");
            String buss_country = Business.getString("buss_country", "");
            String buss_state = Business.getString("buss_state", "");
            String buss_gst = Business.getString("buss_gst", "");
            String buss_name = Business.getString("buss_name", "");

            gst.setText(buss_gst + "");
            business.setText(buss_name + "");
            // Loads the logo only for a non-empty URL; otherwise the layout's own image stays.
            if (!imageurl.isEmpty()) {
                Picasso.get().load(imageurl)
                        .into(imageBusiness);
            }
            TextView address = findViewById(R.id.message);
            // Produces line one, then city,state,country-pin. For example, "12 Main Rd",
            // "Chennai", "TN", "India" and "600001" give "12 Main Rd\nChennai,TN,India-600001".
            // Empty values still leave the separators, as in "\n,,-".
            String add = "" + buss_add1 + "\n" + buss_city + "," + buss_state + "," + buss_country + '-' + buss_pin;
            address.setText(add + "");

            initToolbar();
            fab_bottom.setOnNavigationItemSelectedListener(menuItem -> {
                switch (menuItem.getItemId()) {

                    case R.id.sms:
                        Intent msg = new Intent(Intent.ACTION_SENDTO);
                        // A bare "smsto:" opens a composer with no recipient. If no app accepts
                        // it, startActivity throws ActivityNotFoundException, which is caught
                        // below.
                        msg.setData(Uri.parse("smsto:"));
                        try {
                            startActivity(msg);
                        } catch (ActivityNotFoundException ex) {
                            common.showtoast("No messaging app found.", getApplicationContext());
                        }
                        break;
                    case R.id.whatsapp:

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Restricting the intent to the WhatsApp package makes startActivity throw
                        // when that app is missing, rather than showing a chooser.
                        intent.setPackage("com.whatsapp");

                        intent.putExtra(Intent.EXTRA_TEXT, "" );
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            common.showtoast("Whatsapp have not been installed.",getApplicationContext());

                        }
                        break;
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // After setSupportActionBar with the toolbar, this call returns it. Failures are only
            // printed by the catch below.
            getSupportActionBar().setTitle("GST Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id comes from the up arrow enabled in initToolbar. Finishing returns to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
