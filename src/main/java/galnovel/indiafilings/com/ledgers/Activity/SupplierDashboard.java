/*
 * Shows one supplier's dashboard as three swipeable tabs (information, address, recent activity),
 * each built for the supplier id passed in the intent extra "id". onCreate reads the user's module
 * permissions as JSON from the "Access_Details" preferences into accarr, finds the views, and then
 * sets up the toolbar and pager. The toolbar's edit action uses accarr: an "edit-vendor" entry
 * with status "1" opens AddSupplier for this id, and any other status shows a no-access toast.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Vendor_Dashboard.Vendor_Address_Dashboard;
import galnovel.indiafilings.com.ledgers.Vendor_Dashboard.Vendor_Details;
import galnovel.indiafilings.com.ledgers.Vendor_Dashboard.Vendor_Recent_Activity;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class SupplierDashboard extends AppCompatActivity {
    Toolbar toolbar;
    String sessionDetailsKey = "Session_Details";
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * With three fragments added, a limit of 4 keeps every tab alive once created, so switching
     * tabs does not rebuild them.
     */
    int offscreenPageLimit = 4;
    TextView titleView;
    String supplierId,supplierType;
    /**
     * Permission entries checked by the edit action; onCreate replaces the list with the stored
     * one.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    public static String accdet = "Access_Details";
    SharedPreferences accessPrefs;
    SharedPreferences.Editor accessPrefsEditor;

    /**
     * Static, so it holds the progress bar of the most recently created dashboard and can be
     * reached without an instance.
     */
    public static ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_details);
        // Any exception during setup is only printed, so the screen may open with the pager or
        // toolbar not set up.
        try {
            AppHelper.init(getApplicationContext());
            accessPrefs = getApplicationContext().getSharedPreferences(accdet, Context.MODE_PRIVATE);
            accessPrefsEditor = accessPrefs.edit();
            String accstr = accessPrefs.getString("accesslist", null);
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            // If no "accesslist" was stored, fromJson on a null string yields null, and accarr
            // then falls back to the empty list.
            ArrayList<business_data.core_module> parsedAccess = gson.fromJson(accstr, type);
            accarr = parsedAccess != null ? parsedAccess : new ArrayList<business_data.core_module>();
            // Must be read before initComponent, because setupViewPager passes this id to each tab
            // fragment; a missing extra gives null.
            supplierId = getIntent().getStringExtra("id");
            supplierType = getIntent().getStringExtra("type");
            titleView = findViewById(R.id.title_template);
            tab_layout = findViewById(R.id.news_tab);
            view_pager = findViewById(R.id.container11);
            progressBar = findViewById(R.id.progress_bar2);
            titleView.setText("Supplier Dashboard");
            initToolbar();
            initComponent();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initToolbar()
    {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Objects.requireNonNull(getSupportActionBar()).setTitle("Dashboard");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void initComponent() {

        view_pager.setOffscreenPageLimit(offscreenPageLimit);
        setupViewPager(view_pager);
        // Tabs are built from the adapter set on the pager just before, so this call must come
        // after setupViewPager.
        tab_layout.setupWithViewPager(view_pager);

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            finish();
        }else if(item.getItemId() == R.id.actionEdit) {
            // Only the first "edit-vendor" entry is used (break). If there is no such entry, the
            // tap does nothing and shows no toast.
            for(business_data.core_module obj : accarr){
                if(obj.getModule().equals("edit-vendor")){
                    if (obj.getStatus().equals("1")) {
                        Intent intent = new Intent(SupplierDashboard.this,AddSupplier.class);
                        intent.putExtra("type", "Supplier");
                        intent.putExtra("id",supplierId);
                        common.setPosition(2);
                        // If AddSupplier is already in the back stack, the activities above it are
                        // cleared instead of adding a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        common.showtoast("You do not have access to edit vendor. Contact your LEDGERS administrator.",getApplicationContext());
                    }
                    break;
                }
            }
        }
        // Every item still reaches the superclass after the local handling.
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            // The tab order comes from the order of these calls: Information, then Address, then
            // Recent Activity.
            adapter.addFragment(Vendor_Details.newInstance(supplierId), "Information");
            adapter.addFragment(Vendor_Address_Dashboard.newInstance(supplierId), "Address");
            adapter.addFragment(Vendor_Recent_Activity.newInstance(supplierId), "Recent Activity");
            viewPager.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
