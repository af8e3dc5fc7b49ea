/*
 * Shows a tabbed payment screen inside the drawer activity, with seven fragments for payment
 * states and analytics added to a ViewPager that is linked to a TabLayout. onCreate reads the
 * stored user and business details and the "id" extra, then sets the title, the toolbar and the
 * pager in that order. An optional "type" extra selects the starting tab. Each setup step is
 * wrapped in a try/catch that only prints the stack trace, so a failure stops the remaining steps
 * of that block without ending the activity.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Analytics;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Bounced;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Droped;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Failed;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Paid;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.UnVerified;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Verified;
import galnovel.indiafilings.com.ledgers.R;

public class Payment_Gateway extends DrawerActivity {

    String sessionDetails = "Session_Details";
    /**
     * These name the same preference files that ProfileActivity reads, under the same names.
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    SharedPreferences gidprefs;
    SharedPreferences businessprefs;
    Toolbar toolbar;

    TextView titleText;
    private ViewPager view_pager;
    private TabLayout tab_layout;
    /**
     * Keeps four pages on each side of the current one, so from tab 0 pages 0 to 4 stay alive, and
     * from tab 3 all seven do.
     */
    int offscreenPageLimit = 4;
    String userName,businessName,businessImageUrl;
    String paymentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gate);
        try {
            AppHelper.init(getApplicationContext());
            gidprefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            userName = gidprefs.getString("name", "");
            businessprefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            businessName = businessprefs.getString("buss_name", "");
            businessImageUrl=businessprefs.getString("imageurl","");
            paymentId = getIntent().getStringExtra("id");
            titleText = findViewById(R.id.title_template);
            tab_layout= findViewById(R.id.news_tab);
            view_pager= findViewById(R.id.container11);
            titleText.setText("Payment Gateway");
            setUpToolbar();
            initComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if no action bar was set, which the catch absorbs; the empty
            // title leaves the title_template TextView to show "Payment Gateway".
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponent() {
        try {
            // The limit is set before the adapter is attached, and the tabs are linked only after
            // the pager has its adapter.
            view_pager.setOffscreenPageLimit(offscreenPageLimit);
            setupViewPager(view_pager);
            tab_layout.setupWithViewPager(view_pager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager view_pager) {
        try {
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            // The order of these calls fixes the tab indexes: Bounced 0, Droped 1, Failed 2, Paid
            // 3, Unverified 4, Verified 5, Analytics 6; the "type" jumps below depend on those
            // positions.
            adapter.addFragment(Bounced.newInstance(), "Bounced");
            adapter.addFragment(Droped.newInstance(), "Droped");
            adapter.addFragment(Failed.newInstance(), "Failed");
            adapter.addFragment(Paid.newInstance(), "Paid");
            adapter.addFragment(UnVerified.newInstance(), "Unverified");
            adapter.addFragment(Verified.newInstance(), "Verified");
            adapter.addFragment(Analytics.newInstance(), "Analytics");
            view_pager.setAdapter(adapter);
            String type = getIntent().getStringExtra("type");
            // Null, empty and whitespace-only values leave the pager on its first tab.
            if (type != null && !type.isEmpty() && !type.trim().equals("")) {
                // The switch is deferred by 500 ms and matches case-sensitively, so only "failed"
                // (index 2) and "paid" (index 3) move the pager.
                new Handler().postDelayed(() -> {
                    if (type.equals("failed")){
                        view_pager.setCurrentItem(2);
                    }
                    else if (type.equals("paid")){
                        view_pager.setCurrentItem(3);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
