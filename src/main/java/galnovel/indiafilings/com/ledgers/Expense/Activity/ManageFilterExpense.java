/*
 * Hosts the approvals screen, which has three tabs: My Expenses, My Approvals and Settlements.
 * onCreate reads the starting tab from common.getStrExpenseType, which ApproveExpense sets before
 * returning here. Both Up and Back return to MainActivity with position 3.
 */
package galnovel.indiafilings.com.ledgers.Expense.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.ManageExpense.PendingExpense;
import galnovel.indiafilings.com.ledgers.Expense.ManageExpense.PendingWithOthers;
import galnovel.indiafilings.com.ledgers.Expense.ManageExpense.Settlements;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class ManageFilterExpense extends AppCompatActivity {

    public String giddet="Gid_Details";
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    public static String accdet="Access_Details";

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private Toolbar toolbar;
    /**
     * Static, and reassigned on every onCreate, so it always points to the most recently created
     * instance's progress bar.
     */
    public static ProgressBar progressBar;
    /**
     * Tab index string read once in onCreate: "0", "1" or "2"; null or any other value leaves the
     * first tab selected.
     */
    private String gettype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dashboard);
        AppHelper.init(getApplicationContext());
        gettype = common.getStrExpenseType();

        tab_layout = findViewById(R.id.tab);
        view_pager = findViewById(R.id.container11);
        progressBar = findViewById(R.id.progress_bar2);
        toolbar = findViewById(R.id.nav_toolbar);

        initToolbar();
        initComponent();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Approvals");
    }

    /**
     * An offscreen limit of 4 is higher than the three tabs, so all three fragments stay alive
     * once they are created.
     */
    private void initComponent() {
        // setting up tab layout
        view_pager.setOffscreenPageLimit(4);
        setupViewPager(view_pager);
        tab_layout.setupWithViewPager((view_pager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            finish();
            common.setPosition(3);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tab order here defines the indexes that gettype selects: 0 for My Expenses, 1 for My
     * Approvals and 2 for Settlements.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(PendingExpense.newInstance(), "My Expenses");
        adapter.addFragment(PendingWithOthers.newInstance(), "My Approvals");
        adapter.addFragment(Settlements.newInstance(),"Settlements");
        viewPager.setAdapter(adapter);
        // For example, a gettype of "1" set by ApproveExpense opens on My Approvals.
        if (gettype != null) {
            if (gettype.equals("0")) {
                viewPager.setCurrentItem(0);
            } else if (gettype.equals("1")) {
                viewPager.setCurrentItem(1);
            }else if(gettype.equals("2")){
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; MainActivity is then started at
        // position 3.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        finish();
        common.setPosition(3);
        startActivity(intent);
    }

    /**
     * Index of the visible tab, from 0 to 2.
     */
    public int getFragmentPosition(){
        return view_pager.getCurrentItem();
    }
}
