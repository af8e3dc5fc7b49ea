package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Cancelled;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Failed;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Initiated;
import galnovel.indiafilings.com.ledgers.banking.Fragments.NotInitiated;
import galnovel.indiafilings.com.ledgers.banking.Fragments.OTPSent;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Pending;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Success;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Suspect;

/**
 * Bank transfers of the last 30 days, one tab per status. The fragments show their progress
 * through the static showprogress.
 */
public class ManageTransactions extends AppCompatActivity {

    static ProgressBar progressBar;

    public static void showprogress(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_transactions);
        AppHelper.init(getApplicationContext());
        progressBar = findViewById(R.id.progressbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Transactions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        String to = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, -30);
        String from = format.format(calendar.getTime());

        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(NotInitiated.newInstance(from, to), "Not Initiated");
        adapter.addFragment(Initiated.newInstance(from, to), "Initiated");
        adapter.addFragment(OTPSent.newInstance(from, to), "OTP Sent");
        adapter.addFragment(Pending.newInstance(from, to), "Pending");
        adapter.addFragment(Success.newInstance(from, to), "Success");
        adapter.addFragment(Suspect.newInstance(from, to), "Suspect");
        adapter.addFragment(Failed.newInstance(from, to), "Failed");
        adapter.addFragment(Cancelled.newInstance(from, to), "Cancelled");
        ViewPager viewPager = findViewById(R.id.container11);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.news_tab)).setupWithViewPager(viewPager);
    }
}
