/*
 * Shows a single employee list with search, reusing the tabbed catalog layout. initUI hides the
 * tab strip, the filter toggles and the cart controls, sets up the toolbar and installs a pager
 * whose only page, at index 0, is an EmployeesFragment. The add button opens AddEmployee, and
 * search text, on submit and on every change, goes to that fragment's beginSearch.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.EmployeesFragment;
import galnovel.indiafilings.com.ledgers.R;

public class ManageEmployee extends AppCompatActivity {
    private ViewPager viewPager;
    private SectionPagerAdapter pageradapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with other screens, so initUI hides the controls this screen does
        // not use.
        setContentView(R.layout.catalog_activity);
        initUI();
    }

    private void initUI() {
        TabLayout tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        AppBarLayout mAppBarLayout = findViewById(R.id.appBarLayout);
        FloatingActionButton fab = findViewById(R.id.fab11);
        fab.setImageResource(R.drawable.plus_white);
        SearchView searchView = findViewById(R.id.search_bar);
        searchView.setQueryHint("Search Employees");
        ImageView myCart = findViewById(R.id.all);
        LinearLayout addCartLay = findViewById(R.id.addCartLay);
        ImageView myOrdersBtn = findViewById(R.id.my);
        LinearLayout allCusLay = findViewById(R.id.MyCusLay);
        LinearLayout mycusLay = findViewById(R.id.AllCusLay);
        addCartLay.setVisibility(View.GONE);
        myOrdersBtn.setVisibility(View.GONE);
        allCusLay.setVisibility(View.GONE);
        mycusLay.setVisibility(View.GONE);
        myCart.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        // setPadding takes raw pixels, so 15 here is not scaled by screen density.
        mAppBarLayout.setPadding(0, 15, 0, 15);
        setUpToolbar();
        // The search listener below dereferences pageradapter, so the pager is set up before that
        // listener is attached.
        setUpViewPager();
        fab.setOnClickListener(view -> {
            Intent i = new Intent(ManageEmployee.this, AddEmployee.class);
            startActivity(i);
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Index 0 is the only page. Unlike the contacts screen, this lookup and cast have
                // no catch around them.
                EmployeesFragment fr = (EmployeesFragment) pageradapter.getRegisteredFragment(0);
                fr.beginSearch(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                EmployeesFragment fr = (EmployeesFragment) pageradapter.getRegisteredFragment(0);
                fr.beginSearch(s);

                return false;
            }
        });
    }

    /**
     * requireNonNull throws if no action bar was installed, and the catch prints that exception.
     */
    private void setUpToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.nav_toolbar);
            setSupportActionBar(toolbar);
            (Objects.requireNonNull(getSupportActionBar())).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpViewPager() {
        pageradapter = new SectionPagerAdapter(getSupportFragmentManager());
        pageradapter.addFragment(EmployeesFragment.newInstance(), "Employees");
        viewPager.setAdapter(pageradapter);
    }
}
