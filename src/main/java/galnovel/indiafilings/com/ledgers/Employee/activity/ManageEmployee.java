/*
 * Shows a paged list fetched from the server in a RecyclerView inside the drawer screen, with
 * swipe-to-refresh, a retry tap and a button that opens the add screen. onCreate wires the views
 * and listeners, then calls loadData, which first checks the session through SampleSession and
 * only then calls getBranchList to load page 1. Scrolling triggers loadNextPage through
 * PaginationScrollListener, which appends later pages. isLoading keeps fetches from overlapping,
 * and isLastPage stops them once the loaded count equals the server's recordsFiltered. Both
 * loaders build their request in callcustomer_detailsApi and share the data, currentPage,
 * TOTAL_LIST_ITEMS, isLastPage and isLoading fields.
 */
package galnovel.indiafilings.com.ledgers.Employee.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Branch.ModalClass.BranchList;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Employee.Adapter.EmployeeAdapter;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageEmployee extends DrawerActivity {

    /**
     * Name of the SharedPreferences file opened in onCreate; it is public and static, so other
     * classes can use the same name.
     */
    public static String giddet = "Gid_Details";

    /**
     * Created once in onCreate and reused: getBranchList clears and refills it, and loadNextPage
     * appends to it.
     */
    private EmployeeAdapter adapter;


    /* no-data and offline layouts */

    private LinearLayout linearLayout;
    private LinearLayout offlinelay;


    /* variable for rv loading data */

    private int TOTAL_PAGES = 10;
    /**
     * Server-reported total, parsed from recordsFiltered of the first page and reset to 0 before
     * each first-page request; both loaders compare data.size() against it to decide when the last
     * page is reached.
     */
    private int TOTAL_LIST_ITEMS;
    private int PAGE_START = 0;
    private boolean isLastPage = false;
    /**
     * 1-based page number sent with each request: getBranchList sets it to 1, the scroll listener
     * adds 1 before loadNextPage, and every failed next-page attempt subtracts 1 again.
     */
    private int currentPage = PAGE_START;
    /**
     * Mirrors the rows added to the adapter, so its size is the loaded count used for the
     * last-page test and by nolay.
     */
    private ArrayList<BranchList.Datum> data = new ArrayList();
    /**
     * Never reassigned, so every request sends an empty search string.
     */
    private String search = "";
    /* swipe refresh layout */

    private SwipeRefreshLayout swipeRefreshLayout;

    private ProgressBar progressBar;
    private RecyclerView rv;
    private TextView tvinfo;
    private SharedPreferences Business;
    private Toolbar toolbar;
    private SampleSession sessionClass;

    private APIService apiService;
    /**
     * Stored session value from Business_Details; callcustomer_detailsApi rereads it before each
     * request.
     */
    private String getsess;

    /**
     * True from loadMoreItems until the next-page response, the failure callback or the offline
     * branch clears it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);

        // An exception anywhere in this setup is only printed, and the steps after it are skipped.
        try {

            AppHelper.init(getApplicationContext());

            progressBar = findViewById(R.id.progressbar);

            offlinelay = findViewById(R.id.offlinelay);
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);

            rv = findViewById(R.id.recyclerview);

            drawerLayout = findViewById(R.id.drawer_main);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            navigationView = findViewById(R.id.nav_main);
            BottomAppBar bar =  findViewById(R.id.bar);

            final BottomNavigationView bottomNavigationView=findViewById(R.id.fab_bottom);
            final FloatingActionButton fab =  findViewById(R.id.fab_main);
            final FloatingActionButton fabbranch =  findViewById(R.id.fab_branch);

            // This screen uses the bottom bar with the add button instead of the bottom navigation
            // and the main button.
            bottomNavigationView.setVisibility(View.GONE);
            fab.hide();
            bar.setVisibility(View.VISIBLE);
            fabbranch.show();


            /* session initial */

            sessionClass = new SampleSession();

            // Kept as a field because callcustomer_detailsApi reads sessid from it on every
            // request.
            Business = getApplicationContext()
                    .getSharedPreferences(
                            "Business_Details", MODE_PRIVATE);

            SharedPreferences Gid_Details = getApplicationContext()
                    .getSharedPreferences(
                            giddet, MODE_PRIVATE);

            Gid_Details.getString("name","");
            Business.getString("buss_name", "");
            Business.getString("imageurl","");
            getsess =  Business.getString("sessid","");

            apiService = apiclient.getBranchData().create(APIService.class);

            // Created here but attached to rv only when the first page arrives.
            adapter = new EmployeeAdapter(this);

            /*initial page */

            initToolbar();

            LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(ManageEmployee.this);
            verticalLayoutmanager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(verticalLayoutmanager);
            rv.addOnScrollListener(new PaginationScrollListener(verticalLayoutmanager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // The page number is advanced before loadNextPage, since the request is built
                    // from currentPage; isLoading stays true until a response, a failure or the
                    // offline path clears it, so scrolling cannot start a second fetch meanwhile.
                    currentPage += 1;
                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
                    return TOTAL_PAGES;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });

            // Pull-to-refresh reruns the whole session-then-fetch path; the refresh spinner is
            // stopped in getBranchList's callbacks or its offline branch.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isLastPage = false;
                    loadData();
                }
            });
            LinearLayout l1 =findViewById(R.id.retry);
            // Retry tap, used from the offline layout, repeats the same path as pull-to-refresh
            // but leaves isLastPage untouched (getBranchList resets it anyway).
            l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

            /* session */

            loadData();

            // finish() removes this screen from the back stack once the add screen is opened.
            fabbranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent access = new Intent(ManageEmployee.this, AddEmployee.class);
                    startActivity(access);
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list only after a successful session check; the Login_bean produced by gettoken
     * arrives in the listener registered just after it.
     */
    private void loadData() {

        try {

            sessionClass.gettoken(ManageEmployee.this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean loginBean) {
                    String status = loginBean.getStatus();

                    try {

                        // Status "1" fetches at once; "0" first runs busfor and fetches only if
                        // that returns status "1"; any other status leaves the list as it is. A
                        // null status throws here and is only printed.
                        if (status.equals("1")) {

                            progressBar.setVisibility(View.VISIBLE);

                            getBranchList(search);

                        } else if (loginBean.getStatus().equals("0")) {

                            sessionClass.busfor(ManageEmployee.this, progressBar, offlinelay);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data businessData) {

                                    if (businessData.getStatus().equals("1")) {

                                        progressBar.setVisibility(View.VISIBLE);

                                        getBranchList(search);

                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads page 1 and replaces whatever the list held.
     */
    private void getBranchList(String search) {
        try {
            if (common.isNetworkAvailable(ManageEmployee.this)) {

                progressBar.setVisibility(View.VISIBLE);
                // Reset before the request is built, so callcustomer_detailsApi sends page 1 and
                // the next scroll asks for page 2.
                currentPage = 1;
                TOTAL_LIST_ITEMS = 0;
                isLastPage = false;

                Call<BranchList> listCall = callcustomer_detailsApi(search);
                // A null call means callcustomer_detailsApi hit an exception and has already
                // started the expired-session logout, so no request is sent.
                if (listCall != null) {

                    listCall.enqueue(new Callback<BranchList>() {

                        @Override
                        public void onResponse(Call<BranchList> call, Response<BranchList> response) {

                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);

                            // On an error code or empty body the old rows stay, and only a toast
                            // is shown.
                            if (!response.isSuccessful() || response.body() == null) {
                                common.showtoast("Failed to retrieve branch list. Please retry or contact Finbook support.", ManageEmployee.this);
                                return;
                            }

                            // Adapter and data are both cleared before adding, so a refresh
                            // replaces the rows instead of appending duplicates.
                            adapter.clear();
                            adapter.notifyDataSetChanged();

                            data.clear();

                            List<BranchList.Datum> cd = response.body().getData();
                            // Example: recordsFiltered "75" with 30 rows returned gives 30 != 75,
                            // so a loading footer is added and paging continues; recordsFiltered
                            // "12" with 12 rows sets isLastPage and adds no footer.
                            if (cd.size() != 0) {
                                TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());

                                adapter.addAll(cd);
                                data.addAll(cd);
                                rv.setAdapter(adapter);

                                // The test is equality, so paging stops only when the loaded count
                                // matches the total exactly.
                                if (data.size() == TOTAL_LIST_ITEMS) {
                                    isLastPage = true;
                                } else {
                                    adapter.addLoadingFooter();
                                }

                            } else {
                                // data was just cleared, so nolay shows the empty-state layout
                                // with its message.
                                nolay();
                            }

                        }

                        @Override
                        public void onFailure(Call<BranchList> call, Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);

                            common.showtoast("Failed to retrieve branch list. Please retry or contact Finbook support.", ManageEmployee.this);

                            t.printStackTrace();
                            // Reports the failed endpoint, method, message and call site through
                            // common.senderror.
                            new common().senderror("/m/api/place/list-place?operation=listing", "POST", t.getMessage(), getClass().getName(),
                                    "getBranchList(String search)", "apiclient.getBranchData().create(APIService.class)", "callcustomer_detailsApi(search)");

                        }
                    });
                }
            }else {

                // Offline: shows the offline layout and stops both spinners; the page counters
                // were not reset on this path.
                offlay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.",ManageEmployee.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the page named by currentPage, which the scroll listener has already advanced.
     */
    private void loadNextPage() {

        try {
            if (common.isNetworkAvailable(ManageEmployee.this)) {
                Call<BranchList> call1 = callcustomer_detailsApi(search);
                if (call1 != null) {

                    call1.enqueue(new Callback<BranchList>() {

                        @Override
                        public void onResponse(Call<BranchList> call, retrofit2.Response<BranchList> response) {

                            // Example: with TOTAL_LIST_ITEMS 75 and 30 rows loaded, page 2 adds 30
                            // (60 rows, footer re-added), then page 3 adds 15 (75 rows), which
                            // sets isLastPage and leaves no footer.
                            if (response.isSuccessful()) {
                                try {
                                    // The footer is removed before the new rows are added, so it
                                    // never sits between pages.
                                    adapter.removeLoadingFooter();
                                    isLoading = false;

                                    List<BranchList.Datum> cd = response.body().getData();
                                    adapter.addAll(cd);
                                    data.addAll(cd);

                                    if (data.size() == TOTAL_LIST_ITEMS) {
                                        isLastPage = true;
                                    } else {
                                        adapter.addLoadingFooter();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An error code steps the page back and clears isLoading, so the
                                // next scroll asks for the same page again; the footer stays in
                                // place.
                                isLoading = false;
                                currentPage -= 1;
                            }
                        }

                        @Override
                        public void onFailure(Call<BranchList> call, Throwable t) {

                            // Same rollback as an error response, plus an error report naming this
                            // method.
                            isLoading = false;
                            currentPage -= 1;
                            t.printStackTrace();
                            new common().senderror("/m/api/place/list-place?operation=listing", "POST", t.getMessage(), getClass().getName(), "loadNextPage()",
                                    "apiService.getBranchList(params)", "callcustomer_detailsApi(search)");

                        }
                    });
                }
            }else {
                // With no connection the footer stays, isLoading is cleared and the page is
                // stepped back, so a later scroll asks for the same page again.
                isLoading = false;
                currentPage -= 1;
                common.showtoast("Unable to connect to the internet.",ManageEmployee.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cookie string from the current session's JWT id token, its refresh token and the
     * stored sessid, each followed by ";". currentPage is sent as a string and the other arguments
     * as fixed values. Returns null when an exception occurs, after showing an expired-session
     * toast and calling logoutIfSessionExpired; both callers check for null.
     */
    private Call<BranchList> callcustomer_detailsApi(String search) {

        Call<BranchList> call=null;
        try {
            // Reread on every call, so a sessid written to Business_Details after onCreate is
            // picked up.
            getsess =  Business.getString("sessid","");


            String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token="
                    +AppHelper.getCurrSession().getRefreshToken().getToken()+";" +getsess+";";

            call=apiService.getBranchList(token, "" + currentPage, "1",
                    "30", "12","", search,"","","","2");
        }catch (Exception e) {
            e.printStackTrace();

            common.showtoast("Session Expired! Please Login Again",ManageEmployee.this);
            common.logoutIfSessionExpired(ManageEmployee.this);

        }
        return call;
    }

    /**
     * Decides from data rather than from the response: with rows it hides the empty and offline
     * layouts; with none it shows the empty layout and its message.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);

        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No Branch found");
            offlinelay.setVisibility(View.GONE);

        }
    }

    /**
     * Only shows the offline layout; in this class, only nolay hides it again.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }


    /**
     * Puts the toolbar in place as the action bar, sets its title and shows the up arrow.
     */
    @Override
    public void initToolbar() {

        try {

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Branch");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A back press first closes an open drawer; otherwise it opens the settings screen and
     * finishes this one.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                Intent i = new Intent(ManageEmployee.this, ManageSettingsActivity.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adjusts the navigation drawer's menu rather than the menu passed in. Fixed items are shown,
     * module items are hidden and then re-shown for each entry in the inherited filterModels list,
     * matched by lowercase substring. For each entry only the first match in the order customer,
     * vendor, estimate, invoice, payment counts, so a name like "Customer Invoice" shows only
     * mancust.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        try {
        Menu nav_Menu = navigationView.getMenu();
        MenuItem home = nav_Menu.findItem(R.id.home);
        MenuItem mancust = nav_Menu.findItem(R.id.mancust);
        MenuItem manvend = nav_Menu.findItem(R.id.manvend);
        MenuItem mainest = nav_Menu.findItem(R.id.manest);
        MenuItem maninv = nav_Menu.findItem(R.id.maninv);
        MenuItem paygate = nav_Menu.findItem(R.id.paygate);
        MenuItem help = nav_Menu.findItem(R.id.help);
        MenuItem receipt = nav_Menu.findItem(R.id.receipt);
        MenuItem vouc = nav_Menu.findItem(R.id.voucher);
        MenuItem catlorge = nav_Menu.findItem(R.id.catalog);
        MenuItem setting = nav_Menu.findItem(R.id.settings);

        home.setVisible(true);
        receipt.setVisible(true);
        vouc.setVisible(true);

        mancust.setVisible(false);
        manvend.setVisible(false);
        mainest.setVisible(false);
        maninv.setVisible(false);
        paygate.setVisible(false);
        catlorge.setVisible(true);
        setting.setVisible(true);

        for (MainModel m1 : filterModels) {
            String type = m1.getNames();
            if (type.toLowerCase().contains("customer")) {
                mancust.setVisible(true);
            } else if (type.toLowerCase().contains("vendor")) {
                manvend.setVisible(true);
            } else if (type.toLowerCase().contains("estimate")) {
                mainest.setVisible(true);
            } else if (type.toLowerCase().contains("invoice")) {
                maninv.setVisible(true);
            } else if (type.toLowerCase().contains("payment")) {
                paygate.setVisible(true);
            }
            // help is made visible only when filterModels has at least one entry; otherwise its
            // state is left as it was.
            help.setVisible(true);
        }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Calls Sampleclass.findCurrent on every resume; any exception is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Sampleclass.findCurrent();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
