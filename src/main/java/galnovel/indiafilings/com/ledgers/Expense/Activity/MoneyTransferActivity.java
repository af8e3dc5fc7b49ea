/*
 * Shows a searchable, tabbed list of co-workers that can be picked for a money transfer. onCreate
 * reads shared state from common (approve type, an exclusion list of gids, bid and gid), fetches a
 * token and starts an asynchronous employee-list request. Only a successful response builds the
 * toolbar, pager and tabs, after the list has been filtered and sorted. Search text from the
 * toolbar is forwarded to the first tab's fragment. Back and up navigation pick the return screen
 * from the approve type read at startup.
 */
package galnovel.indiafilings.com.ledgers.Expense.Activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Fragments.EmployeeFragment;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.EmployeeList;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Wallet.Activity.WalletActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferActivity extends AppCompatActivity {

    /**
     * Gids to hide from the fetched list; replaced in onCreate by the list from common, then gid
     * is appended.
     */
    private ArrayList<String> tlList = new ArrayList<>();
    private com.google.android.material.tabs.TabLayout tab_layout;
    private androidx.viewpager.widget.ViewPager viewpager;
    private SectionPagerAdapter pageradapter;
    private androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Chooses where back and up navigation lead: 1, 3 or 4 go to MainActivity with position 3, 5
     * goes to WalletActivity on back, anything else goes to ApproveExpense.
     */
    private int strApproveType;
    private SearchView searchView;
    private EmployeeFragment employeeFragment;
    private GetToken getToken;
    private ProgressBar progressBar;
    /**
     * Starts empty and is swapped for the filtered, sorted response list, so readers before the
     * response arrives see zero entries.
     */
    private List<EmployeeList.details> detailsList = new ArrayList<>();

    /**
     * Nothing is attached to the pager here; initComponent runs only from the network callback
     * once the list is ready.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);

        tab_layout = findViewById(R.id.moneyTransfer_tabLayout);
        viewpager = findViewById(R.id.moneyTransfer_viewPager);
        toolbar = findViewById(R.id.moneyTransfer_toolbar);
        progressBar = findViewById(R.id.progressBar);

        strApproveType = common.getApproveType();
        tlList = common.getTlList();
        final String bid = common.getBid();
        final String gid = common.getGid();

        // Appending gid means that id is also removed from the employee list by the loop in
        // getHelper.
        tlList.add(gid);

        getToken = new GetToken(MoneyTransferActivity.this);
        final String securityToken = getToken.getData("employeeList");
        getHelper(securityToken, bid);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initComponent(){
        setUpToolbar();
        setupViewPager(viewpager);
        tab_layout.setupWithViewPager(viewpager);
    }


    private void setupViewPager(ViewPager viewpager) {
        pageradapter = new SectionPagerAdapter(getSupportFragmentManager());

        // Only one page is registered, so position 0 is the only page the listeners below can act
        // on.
        pageradapter.addFragment(EmployeeFragment.newInstance(), "Co-Workers");

        viewpager.setAdapter(pageradapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Switching pages collapses a non-empty search, and the co-worker tab's full list is
            // restored so no earlier filter stays applied.
            @Override
            public void onPageSelected(int position) {
                if (searchView.getQuery().length() > 0) {
                    searchView.setIconified(true);
                }
                if (position == 0) {
                    employeeFragment = (EmployeeFragment) pageradapter.getRegisteredFragment(position);
                    employeeFragment.restoreMainArray();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // requireNonNull throws if no action bar was installed; the empty title leaves just the up
        // arrow and the menu.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
    }

    /**
     * The SearchView is created here, and the page listener and beginSearch both use it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter the list when query submitted
                beginSearch(query);
                // Returning false leaves SearchView's default submit handling in place after the
                // fragment has filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter the list when text is changed
                beginSearch(query);
                return false;
            }
        });

        return true;
    }

    /**
     * Searching only reaches the co-worker fragment while tab 0 is showing; on any other position
     * the text is ignored.
     */
    private void beginSearch(String newText) {
        if (viewpager.getCurrentItem() == 0) {
            employeeFragment = (EmployeeFragment) pageradapter.getRegisteredFragment(0);
            employeeFragment.beginSearch(newText);
        }
    }

    /**
     * The first two branches give the same result; both clear the stored employee gid before
     * opening MainActivity on position 3.
     */
    @Override
    public void onBackPressed() {

        if(strApproveType == 1){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            finish();
            common.setPosition(3);
            common.clearEmployeeGid();
            startActivity(intent);
        }else if (strApproveType == 3 || strApproveType == 4){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            finish();
            common.setPosition(3);
            common.clearEmployeeGid();
            startActivity(intent);
        } else if (strApproveType == 5){
            Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(MoneyTransferActivity.this, ApproveExpense.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consuming the search item keeps it from reaching the up-navigation handling and super.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        // Unlike the back button, approve type 5 has no branch here and falls into the
        // ApproveExpense case.
        if (item.getItemId() == android.R.id.home) {
            if (strApproveType == 1) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                common.setPosition(3);
                startActivity(intent);
            } else if (strApproveType == 3 || strApproveType == 4) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                common.setPosition(3);
                common.clearEmployeeGid();
                startActivity(intent);
            } else {
                Intent intent = new Intent(MoneyTransferActivity.this, ApproveExpense.class);
                startActivity(intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The call is made only when the network is available. Retrofit delivers the callbacks on the
     * main thread, so they may touch views directly. Any path that ends the request hides the
     * progress bar: success, failure, an exception while building the call, or no network.
     */
    private void getHelper(String key, String bid) {
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getEmployeeList().create(APIService.class);
                Call<EmployeeList> call = service.employee_list(key, bid);

                call.enqueue(new Callback<EmployeeList>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(Call<EmployeeList> call, Response<EmployeeList> response) {
                        progressBar.setVisibility(View.GONE);
                        // A response that is not successful is dropped silently: no toast, no
                        // pager, and the list stays as it was.
                        if (response.isSuccessful()) {
                            try {
                                List<EmployeeList.details> data = response.body().getData();
                                // detailsList points at the same list object as data, so the
                                // removals and the sort below also apply to what getDetailsList
                                // returns.
                                detailsList = data;
                                // drop employees listed in tlList; walk backwards so removals don't skip entries
                                for (int i = data.size() - 1; i >= 0; i--){
                                    for(int j = 0; j<tlList.size();j++){
                                        if(data.get(i).getGid().equals(tlList.get(j))){
                                            data.remove(i);
                                            break;
                                        }
                                    }
                                }
                                // String.compareTo is case-sensitive, so "Zed" sorts before
                                // "alice" because uppercase letters come first.
                                Collections.sort(detailsList, new Comparator<EmployeeList.details>() {
                                    @Override
                                    public int compare(EmployeeList.details lhs, EmployeeList.details rhs) {
                                        return lhs.getName().compareTo(rhs.getName());
                                    }
                                });
                                response.message();
                                initComponent();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeList> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Failed to get employee list",Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);

                        // Sends the endpoint, method, error message and call site to the shared
                        // error reporter after the user is told about the failure.
                        new common().senderror("https://hr-service.example/api/employee-livelist.php", "POST",
                                t.getMessage(), this.getClass().getName(), "getHelper(String key, String bid)",
                                "apiclient.getEmployeeList().create(APIService.class)",
                                "service.employee_list(key, bid)");
                    }

                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list, not a copy; changes made by a caller show up here.
     */
    public List<EmployeeList.details> getDetailsList(){
        return detailsList;
    }

    /**
     * Defers work until the drawer comes to rest. The options menu is rebuilt whenever the drawer
     * opens or closes.
     */
    public class SmoothActionBarToggle extends ActionBarDrawerToggle {

        /**
         * Holds at most one pending task; a newer runWhenIdle call replaces one that has not run
         * yet.
         */
        private Runnable runnable;

        public SmoothActionBarToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, @StringRes int openDrawerContentDescRes,
                                     @StringRes int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // The task runs once, on the first idle state after it was set, and is then cleared so
            // later idle events do not repeat it.
            if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
                runnable.run();
                runnable = null;
            }
        }

        public void runWhenIdle(Runnable runnable) {
            this.runnable = runnable;
        }
    }
}
