/*
 * Shows a tabbed dashboard for one customer, whose id arrives as the "id" intent extra. onCreate
 * reads a JSON list of module permissions from shared preferences and deserializes it with Gson.
 * It then binds the views and sets up the toolbar and five fragment tabs, each given the same id.
 * The edit menu action checks that permission list and either opens CustomNewsTab with the id or
 * shows a toast. Each step catches and prints its exceptions, so a failure leaves the screen
 * partly built instead of crashing.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Address_Dashboard;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Customer_Details;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.EstimateList;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Invoice_List;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.RecentActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class CustomerDashboard extends AppCompatActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * With five tabs, every other page is at most four positions from the current one, so all
     * fragments stay alive once created.
     */
    int offscreenPageLimit = 4;
    private String getid;
    /**
     * Static, so it is shared across instances and holds the view from the most recently created
     * dashboard.
     */
    public static ProgressBar progressBar;
    public ArrayList<business_data.core_module> accarr = new ArrayList<business_data.core_module>();
    /**
     * Name of the preferences file that stores the permission list under the key "accesslist".
     */
    public static String accdet="Access_Details";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_details);
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(accdet, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = prefs.getString("accesslist", null);
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds core_module objects instead of generic maps.
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = gson.fromJson(json, type);
            // This one id is passed to every tab fragment and to the edit screen.
            getid=getIntent().getStringExtra("id");
            tab_layout =  findViewById(R.id.news_tab);
            view_pager = findViewById(R.id.container11);
            progressBar=findViewById(R.id.progress_bar2);
            AppHelper.init(getApplicationContext());
            initToolbar();
            // Must run after the views above are found, because it uses view_pager and tab_layout.
            initComponent();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The resulting up arrow arrives as android.R.id.home in onOptionsItemSelected, which
            // finishes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Objects.requireNonNull(getSupportActionBar()).setTitle("Dashboard");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void initComponent() {
        try {
            view_pager.setOffscreenPageLimit(offscreenPageLimit);
            setupViewPager(view_pager);
            // Runs after the adapter is attached, so the tab layout builds its tabs from the
            // adapter's pages.
            tab_layout.setupWithViewPager(view_pager);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            else if (item.getItemId() == R.id.actionEdit) {
                // Only the first "edit-customer" entry decides whether editing is allowed
                Iterator<business_data.core_module> iterator = accarr.iterator();
                while (iterator.hasNext()) {
                    business_data.core_module value = iterator.next();
                    // With an entry whose module is "edit-customer" and status "1", the editor
                    // opens; status "0" shows the toast. If no entry matches, the loop ends and
                    // nothing happens.
                    if (value.getModule().equals("edit-customer")) {
                        if (value.getStatus().equals("1")) {
                            Intent s = new Intent(this, CustomNewsTab.class);
                            s.putExtra("id",getid);
                            // If CustomNewsTab is already in the task, the activities above it are
                            // cleared and that instance receives this intent.
                            s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(s);
                        } else {
                            common.showtoast("You do not have access to edit customer. Contact your LEDGERS administrator.",getApplicationContext());
                        }
                        break;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The superclass result is returned even when the item was handled above.
        return super.onOptionsItemSelected(item);
    }
    private void setupViewPager(ViewPager view_pager) {
        try {
            // Order of addFragment calls sets tab order: Information at index 0 through Recent
            // Activity at index 4.
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(Customer_Details.newInstance(getid), "Information");
            adapter.addFragment(Address_Dashboard.newInstance(getid), "Address");
            adapter.addFragment(Invoice_List.newInstance(getid), "Invoice");
            adapter.addFragment(EstimateList.newInstance(getid), "Estimate");
            adapter.addFragment(RecentActivity.newInstance(getid), "Recent Activity");
            view_pager.setAdapter(adapter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every return to the foreground, not only after onCreate.
            Sampleclass.findCurrent();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
