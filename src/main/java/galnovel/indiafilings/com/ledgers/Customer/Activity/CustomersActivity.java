/*
 * Shows a two-tab contact picker: phone contacts, plus either ledger contacts or ledger suppliers
 * depending on the "key" and "supplier" intent extras. onCreate reads those extras, wires the
 * search bar, loads the module access list from shared preferences and sets up the add button. It
 * then calls initComponent, which starts the Cognito helper, requests user details in the
 * background and builds the pager. Search text is pushed to both registered fragments. Back
 * navigation goes to AddInvoice or MainActivity depending on the intent action.
 */
package galnovel.indiafilings.com.ledgers.Customer.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerSupplier;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.PhoneContactsFragment;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class CustomersActivity extends AppCompatActivity {
    /**
     * Name of the shared-preferences file holding the JSON "accesslist" read in onCreate.
     */
    public static String accdet = "Access_Details";
    /**
     * Name of the preferences file whose "email" entry is the fallback user name in init.
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    /**
     * Module permissions parsed from JSON in onCreate; becomes null when no "accesslist" entry is
     * stored, because Gson returns null for null input.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private boolean isFabAttachedAtCenter;
    private SearchView searchView;
    private ViewPager viewpager;
    private TabLayout tab_layout;
    private SectionPagerAdapter pageradapter;
    private LinearLayout myCusLay, allCusLay;
    private TextView tvMyCust,tvAllCust;
    private SharedPreferences Gid;
    private String username;
    /**
     * After onCreate, valuefromIntent is never null (empty when the intent has no action), while
     * checkSupplier may be null.
     */
    private String valuefromIntent,checkSupplier;
    /**
     * Overwritten in onCreate with the "key" extra, which may be null; getCheckKey hides that
     * null.
     */
    private String checkKey="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        try {
            // Defaults to the empty string so the equals call in onBackPressed cannot fail on a
            // missing action.
            valuefromIntent = getIntent().getAction() == null ? "" : getIntent().getAction();
            checkKey = getIntent().getStringExtra("key");
            checkSupplier = getIntent().getStringExtra("supplier");
            tab_layout = findViewById(R.id.tab);
            viewpager = findViewById(R.id.viewPager);
            searchView = findViewById(R.id.search_bar);
            BottomAppBar bottomAppBar = findViewById(R.id.bar);
            myCusLay = findViewById(R.id.MyCusLay);
            allCusLay = findViewById(R.id.AllCusLay);
            tvMyCust = findViewById(R.id.myTv);
            tvAllCust = findViewById(R.id.allTv);
            FloatingActionButton fab1 = findViewById(R.id.fab11);

            // Both submitted and live-typed text go to beginSearch, so the lists filter on every
            // keystroke; returning false keeps SearchView's default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    beginSearch(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    beginSearch(s);
                    return false;
                }
            });
            SharedPreferences accessDetails = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            SharedPreferences Bsdetails = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

            Gson gson = new Gson();
            // A missing key yields null here, which leaves accarr null and makes the add button do
            // nothing.
            String json = accessDetails.getString("accesslist", null);
            accarr = gson.fromJson(json, new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType());

            if (!isFabAttachedAtCenter) {
                fab1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_black_24dp));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fab1.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                }
                bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_CENTER);
                fab1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null access list means no permission check can run, so the click is
                        // ignored.
                        if (accarr != null) {
                            for (business_data.core_module c : accarr) {
                                // Only the first "add-customer" entry decides; the break stops the
                                // scan there. Status "1" opens CustomNewsTab and any other status
                                // shows the denial toast.
                                if (c.getModule().equals("add-customer")) {
                                    if (c.getStatus().equals("1")) {
                                        Intent intent = new Intent(getApplicationContext(), CustomNewsTab.class);
                                        startActivity(intent);
                                    } else {
                                        common.showtoast("You do not have access to add customer. Contact your LEDGERS administrator.", getApplicationContext());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try block, so the pager is still built even if setup above threw.
        initComponent();
    }

    /**
     * Returns the "key" extra, or the literal "empty" when the intent carried none.
     */
    public  String getCheckKey() {
        if (checkKey != null)
            return checkKey;
        else
            return "empty";
    }

    /**
     * init runs before the pager is built. setupWithViewPager comes last so the tabs take their
     * titles from the adapter already attached.
     */
    private void initComponent() {
        try {
            init();
            setupViewPager(viewpager);
            tab_layout.setupWithViewPager(viewpager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //adding the fragment to the ViewPager
    private void setupViewPager(final ViewPager viewpager) {
        //creating the pager adapter
        pageradapter = new SectionPagerAdapter(getSupportFragmentManager());
        //adding fragments to the adapter
        pageradapter.addFragment(PhoneContactsFragment.newInstance(), "PHONE CONTACTS");
        //second tab: ledger suppliers or ledger contacts
        if("add-customer".equals(checkKey) || "customer".equals(checkKey)){
            // A supplier extra counts only when non-null and not blank. For example, "x" selects
            // the supplier tab, while " " trims to empty and selects ledger contacts. When the key
            // is neither "add-customer" nor "customer", no second tab is added at all.
            if(checkSupplier != null && !checkSupplier.isEmpty() && !checkSupplier.trim().equals("")){
                // The header labels switch to vendor wording only in supplier mode; otherwise they
                // keep their layout text.
                tvMyCust.setText("My Vendor");
                tvAllCust.setText("All Vendor");
                pageradapter.addFragment(LedgerSupplier.newInstance(), "LEDGERS SUPPLIERS");
            }else{
                pageradapter.addFragment(LedgerContactsFragment.newInstance(), "LEDGERS CONTACTS");
            }

        }
        //finally making viewpager's adapter
        viewpager.setAdapter(pageradapter);

        // Shows the My/All filter rows only while the second tab is selected.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // 0-phone contacts, 1-ledger contacts or ledger suppliers
                if (position == 0) {
                    // The phone contacts tab has no My/All split, so both rows are hidden.
                    myCusLay.setVisibility(View.GONE);
                    allCusLay.setVisibility(View.GONE);
                } else if (position == 1) {
                    // With a single page, as when no matching key was given, position 1 never
                    // arrives and the rows keep their initial visibility.
                    myCusLay.setVisibility(View.VISIBLE);
                    allCusLay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Resolves the user name from the Cognito helper, or from the stored "email" when no user is
     * current (empty if none is stored), and then requests that user's details.
     */
    private void init() {
        try {
            //Starting CognitoAppHelper
            AppHelper.init(this);
            // AppHelper.init must run first, since getCurrUser and getPool are read from it.
            username = AppHelper.getCurrUser();
            if (username != null) {
                AppHelper.getPool().getUser(username);
                getDetails();
            } else {
                username = Gid.getString("email", "");
                AppHelper.getPool().getUser(username);
                getDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDetails() {
        // Asynchronous; the result arrives later in userDetailsHandler, not in this method.
        AppHelper.getPool().getUser(username).getDetailsInBackground(userDetailsHandler);
    }

    /*
     * Gets the user details back from CognitoIdentityProvider, they will be in a GetDetailsHandler
     */
    GetDetailsHandler userDetailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            // Caches the fetched details in AppHelper; failures are silently ignored.
            AppHelper.setUserDetails(cognitoUserDetails);
        }

        @Override
        public void onFailure(Exception exception) {
        }
    };

    /**
     * Sends the query to the fragments registered at positions 0 and 1. Any exception, such as a
     * cast or null failure, is caught and printed, so a bad search never crashes the activity.
     */
    private void beginSearch(String s) {
        try {
            PhoneContactsFragment phonecontactfragment = (PhoneContactsFragment) pageradapter.getRegisteredFragment(0);
            phonecontactfragment.beginSearch(s);
            // Uses the same blank-check as setupViewPager to pick the class for the position-1
            // cast.
            if(checkSupplier != null && !checkSupplier.isEmpty() && !checkSupplier.trim().equals("")) {
                LedgerSupplier ledgercontactfragment = (LedgerSupplier) pageradapter.getRegisteredFragment(1);
                ledgercontactfragment.beginSearch(s);
            }
            else{
                LedgerContactsFragment ledgercontactfragment = (LedgerContactsFragment) pageradapter.getRegisteredFragment(1);
                ledgercontactfragment.beginSearch(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exposes the My filter row so other code can change its visibility.
     */
    public LinearLayout getMyCusLay() {
        return myCusLay;
    }

    /**
     * Exposes the All filter row so other code can change its visibility.
     */
    public LinearLayout getAllCusLay() {
        return allCusLay;
    }

    /**
     * The true flag makes the switch animate with a smooth scroll.
     */
    public void setViewpagerPosition(int position) {
        viewpager.setCurrentItem(position, true);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; a replacement screen is then started and this
        // activity is finished.
        super.onBackPressed();
        try {
            // The "pinvoice" action returns to AddInvoice, passing "pinvoice" on as the "create"
            // extra. Any other action goes to MainActivity, and both paths reset the shared
            // position to 0 first.
            if (valuefromIntent.equals("pinvoice")) {
                Intent i = new Intent(CustomersActivity.this, AddInvoice.class);
                i.putExtra("create", valuefromIntent);
                common.setPosition(0);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(CustomersActivity.this, MainActivity.class);
                common.setPosition(0);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
