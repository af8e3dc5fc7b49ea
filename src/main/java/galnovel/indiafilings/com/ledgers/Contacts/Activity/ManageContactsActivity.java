/*
 * Shows a six-page pager of contact lists with one shared search bar, a pair of "my"/"all" filter
 * toggles and a floating add button. onCreate reads a starting page index from the static position
 * in common, builds the pager and wires the listeners. Each listener routes its action to the
 * fragment registered at the pager's current index. The toggles appear only on the customer and
 * supplier pages, and every page change reapplies that rule and collapses a non-empty search. The
 * add button stores the current index in common before opening a create screen, and back
 * navigation and onDestroy both set it to 0, so that index is state shared with other screens.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.ContactsFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CreditorsFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CustomersFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.EmployeesFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.PromotorsFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.SupplierFragment;
import galnovel.indiafilings.com.ledgers.R;

/**
 * Tabbed contacts screen. setupViewPager adds the pages as 0 PHONE, 1 CUSTOMERS, 2 SUPPLIERS,
 * 3 EMPLOYEES, 4 CREDITORS and 5 PROMOTERS.
 * Every switch on getCurrentItem() in this class casts the registered fragment by that index, so
 * changing the order of the addFragment calls means updating each switch.
 */
public class ManageContactsActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SectionPagerAdapter pageradapter;
    private SearchView searchView;
    private LinearLayout mycusLay,allCusLay;
    private TextView myTv,allTv;
    /**
     * Starting page index, read once in onCreate from common.getPosition() and applied in
     * setupViewPager.
     */
    private int selectFragment;
    /**
     * Filled in setupViewPager from the "userlevel" preference, or "0" when the key is absent, and
     * returned by getUserLevel.
     */
    private String userLevel;
    String businessPrefsName = "Business_Details";
    /**
     * Must be assigned before setupViewPager runs, because that method reads userlevel from it;
     * onCreate assigns it before calling setupViewPager.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_contacts);

        // All setup shares one try, so an exception from any lookup or listener call is printed
        // and the rest of onCreate is skipped, leaving the screen partly wired.
        try {
            selectFragment= common.getPosition();
            tabLayout = findViewById(R.id.tab);
            viewPager = findViewById(R.id.viewPager);
            searchView = findViewById(R.id.search_bar);
            mycusLay = findViewById(R.id.MyCusLay);
            allCusLay = findViewById(R.id.AllCusLay);
            myTv = findViewById(R.id.myTv);
            allTv = findViewById(R.id.allTv);
            
            prefs = getSharedPreferences(businessPrefsName, Context.MODE_PRIVATE);

            // The "my" toggle only acts on CUSTOMERS (1) and SUPPLIERS (2), the same pages where
            // setviewpagerOptions makes it visible; on other pages a click does nothing.
            mycusLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem()==1){
                        CustomersFragment fragment = (CustomersFragment) pageradapter.getRegisteredFragment(1);
                        // setState comes before loadFirstPage so that the reload from the first
                        // page runs with the new state.
                        fragment.setState("my_customers");

                        fragment.loadFirstPage();
                    }else if (viewPager.getCurrentItem()==2){
                        SupplierFragment fragment = (SupplierFragment) pageradapter.getRegisteredFragment(2);
                        fragment.setState("my_suppliers");

                        fragment.loadFirstPage();
                    }
                }
            });

            // The "all" toggle puts both the customer and the supplier fragment into the same
            // "listing" state, then reloads from the first page.
            allCusLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem()==1){
                        CustomersFragment fragment = (CustomersFragment) pageradapter.getRegisteredFragment(1);
                        fragment.setState("listing");

                        fragment.loadFirstPage();
                    }else if (viewPager.getCurrentItem()==2){
                        SupplierFragment fragment = (SupplierFragment) pageradapter.getRegisteredFragment(2);
                        fragment.setState("listing");

                        fragment.loadFirstPage();
                    }
                }
            });

            FloatingActionButton fab11 = findViewById(R.id.fab11);
            // Creates pageradapter, which the toggle, search and add-button handlers all
            // dereference; setupWithViewPager below builds its tabs from the adapter already set
            // on the pager.
            setupViewPager();
            fab11.setOnClickListener(this);

            tabLayout.setupWithViewPager(viewPager);

            // Both submit and every text change start a search, so results follow the typing;
            // returning false leaves the SearchView's default handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    beginSearch(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    beginSearch(newText);
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Scrolls smoothly to pos; the page-change listener added in setupViewPager then updates the
     * toggles for the new page.
     */
    public void setViewPagerPosition(int pos){

        viewPager.setCurrentItem(pos,true);
    }

    /**
     * Casts the fragment at the current index to that page's type and forwards the query; an index
     * outside 0–5 does nothing, and a null fragment or a failed cast is caught and printed.
     */
    private void beginSearch(String newText) {

        try {

            if (viewPager.getCurrentItem() == 0) {
                ContactsFragment cf = (ContactsFragment) pageradapter.getRegisteredFragment(0);
                cf.beginSearch(newText);
            } else if (viewPager.getCurrentItem() == 1) {
                CustomersFragment mf = (CustomersFragment) pageradapter.getRegisteredFragment(1);
                mf.beginSearch(newText);
            } else if (viewPager.getCurrentItem() == 2) {
                SupplierFragment ol = (SupplierFragment) pageradapter.getRegisteredFragment(2);
                ol.beginSearch(newText);
            }else if (viewPager.getCurrentItem() == 3) {
                EmployeesFragment ol = (EmployeesFragment) pageradapter.getRegisteredFragment(3);
                ol.beginSearch(newText);
            }else if (viewPager.getCurrentItem() == 4) {
                CreditorsFragment ol = (CreditorsFragment) pageradapter.getRegisteredFragment(4);
                ol.beginSearch(newText);
            }else if (viewPager.getCurrentItem() == 5) {
                PromotorsFragment ol = (PromotorsFragment) pageradapter.getRegisteredFragment(5);
                ol.beginSearch(newText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        try {

            // The titles given here become the tab labels once setupWithViewPager runs in
            // onCreate.
            pageradapter = new SectionPagerAdapter(getSupportFragmentManager());
            pageradapter.addFragment(ContactsFragment.newInstance(), "PHONE");
            pageradapter.addFragment(CustomersFragment.newInstance(), "CUSTOMERS");
            pageradapter.addFragment(SupplierFragment.newInstance(), "SUPPLIERS");
            pageradapter.addFragment(EmployeesFragment.newInstance(), "EMPLOYEES");
            pageradapter.addFragment(CreditorsFragment.newInstance(), "CREDITORS");
            pageradapter.addFragment(PromotorsFragment.newInstance(), "PROMOTERS");

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            userLevel=prefs.getString("userlevel","0");
            // The adapter is set first because setCurrentItem needs the pages to exist.
            viewPager.setAdapter(pageradapter);
            // Values outside 0–3 leave the pager on page 0.
            if (selectFragment == 0) {

                viewPager.setCurrentItem(0);
            } else if (selectFragment == 1) {

                viewPager.setCurrentItem(1);
            } else if (selectFragment == 2) {

                viewPager.setCurrentItem(2);
            } else if (selectFragment == 3) {

                viewPager.setCurrentItem(3);
            }

            // Called directly once because the page-change listener is attached after the starting
            // page is set and so does not fire for it.
            setviewpagerOptions();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // setIconified(true) clears and collapses the search, so a query typed on one
                    // page does not stay over the next page.
                    if (searchView.getQuery().length()>0){
                        searchView.setIconified(true);
                    }
                    setviewpagerOptions();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the toggles only for pages 1 and 2 and relabels them for that page; pages 0, 3, 4 and
     * 5 hide both. For example, swiping from SUPPLIERS (2) to EMPLOYEES (3) hides them both.
     */
    private void setviewpagerOptions() {
        try {
            if (viewPager.getCurrentItem() == 0) {
                mycusLay.setVisibility(View.GONE);
                allCusLay.setVisibility(View.GONE);
            } else if (viewPager.getCurrentItem() == 1) {
                mycusLay.setVisibility(View.VISIBLE);
                allCusLay.setVisibility(View.VISIBLE);
                myTv.setText("My Customers");
                allTv.setText("All Customers");
            } else if (viewPager.getCurrentItem() == 2) {
                mycusLay.setVisibility(View.VISIBLE);
                allCusLay.setVisibility(View.VISIBLE);
                myTv.setText("My Suppliers");
                allTv.setText("All Suppliers");
            }else if (viewPager.getCurrentItem()==3){
                mycusLay.setVisibility(View.GONE);
                allCusLay.setVisibility(View.GONE);
            }else if (viewPager.getCurrentItem()==4){
                mycusLay.setVisibility(View.GONE);
                allCusLay.setVisibility(View.GONE);
            }else if (viewPager.getCurrentItem()==5){
                mycusLay.setVisibility(View.GONE);
                allCusLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LinearLayout getMycusLay(){
        return mycusLay;
    }

    public TextView getMyTv(){
        return myTv;
    }

    public LinearLayout getAllCusLay(){
        return allCusLay;
    }

    public TextView getAllTv(){
        return allTv;
    }


    /**
     * Handles only the add button; each branch stores an index in common before starting the
     * matching create screen, and pages 0 and 1 both store 1 and open CreateCustomer.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fab11) {

            if (viewPager.getCurrentItem() == 0) {
                common.setPosition(1);
                startActivity(new Intent(ManageContactsActivity.this, CreateCustomer.class));
            } else if (viewPager.getCurrentItem() == 1) {
                common.setPosition(1);
                startActivity(new Intent(ManageContactsActivity.this, CreateCustomer.class));
            } else if (viewPager.getCurrentItem() == 2) {
                common.setPosition(2);
                Intent intent = new Intent(ManageContactsActivity.this, AddSupplier.class);
                // AddSupplier gets a "type" extra of "Supplier".
                intent.putExtra("type", "Supplier");
                startActivity(intent);
            }else if (viewPager.getCurrentItem() == 3) {
                common.setPosition(3);
                startActivity(new Intent(ManageContactsActivity.this, AddEmployee.class));
            }else if (viewPager.getCurrentItem() == 4) {
                common.setPosition(4);
                startActivity(new Intent(ManageContactsActivity.this, CreateCreditors.class));
            }else if (viewPager.getCurrentItem() == 5) {
                common.setPosition(5);
                startActivity(new Intent(ManageContactsActivity.this, PromotersActivity.class));
            }
        }
    }

    /**
     * super finishes this screen first; MainActivity is then started explicitly, with the shared
     * position reset to 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ManageContactsActivity.this, MainActivity.class);
        common.setPosition(0);
        startActivity(intent);
    }

    public String getUserLevel(){

        return userLevel;
    }

    /**
     * Resets the shared position so that this screen's last index is not left for the next reader
     * of common.getPosition().
     */
    @Override
    protected void onDestroy() {
        common.setPosition(0);
        super.onDestroy();

    }
}
