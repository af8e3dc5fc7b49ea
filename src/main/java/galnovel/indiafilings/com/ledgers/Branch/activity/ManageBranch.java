/*
 * Shows the business's branches in a paged RecyclerView, fetched from the branch-list API with
 * cookies built from the current session tokens. Every full load (first open, pull-to-refresh,
 * retry button) first asks SampleSession for a token; status "1" loads at once, while status "0"
 * runs busfor and loads only if that reports "1". getBranchList resets paging and fetches page 1,
 * then the scroll listener calls loadNextPage, appending pages until the rows held equal the
 * server's filtered record count. The fields currentPage, isLoading, isLastPage, TOTAL_LIST_ITEMS
 * and data carry this paging state between the network callbacks.
 */
package galnovel.indiafilings.com.ledgers.Branch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Branch.Adapter.BranchAdapter;
import galnovel.indiafilings.com.ledgers.Branch.ModalClass.BranchList;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawerLayout used in onBackPressed and the initToolbar being overridden come from
 * DrawerActivity.
 */
public class ManageBranch extends DrawerActivity {

    private LinearLayout linearLayout;
    private TextView tvinfo;
    private LinearLayout offlinelay;
    private BranchAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Fixed value handed to the scroll listener through getTotalPageCount; nothing in this class
     * changes it, so the end of the list is tracked by isLastPage instead.
     */
    private int TOTAL_PAGES = 10;
    private int PAGE_START = 0;
    private boolean isLastPage = false;
    /**
     * TOTAL_LIST_ITEMS holds the server's recordsFiltered count from the latest page-1 response.
     * currentPage is 1-based once getBranchList has run and goes straight into the page parameter
     * of each request.
     */
    private int TOTAL_LIST_ITEMS, currentPage = PAGE_START;
    /**
     * Name of a preferences file. The local variable of the same name shadows this field inside
     * onCreate.
     */
    public static String giddet = "Gid_Details";
    private Toolbar toolbar;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String getsess;
    private APIService apiService;
    /**
     * Mirrors every row added to the adapter; its size, not the adapter's, is compared with
     * TOTAL_LIST_ITEMS, so the loading footer never skews the count.
     */
    private ArrayList<BranchList.Datum> data = new ArrayList<>();
    /**
     * Never reassigned in this class, so every request sends an empty search value.
     */
    private String search = "";
    private SharedPreferences Business;
    private SampleSession sessionClass;
    private String userLevel;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        try {
            AppHelper.init(getApplicationContext());
            progressBar = findViewById(R.id.progressbar);
            offlinelay = findViewById(R.id.offlinelay);
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            rv = findViewById(R.id.recyclerview);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            BottomAppBar bab = findViewById(R.id.bar);
            BottomNavigationView fabmenu = findViewById(R.id.fab_bottom);
            FloatingActionButton fabhome = findViewById(R.id.fab_main);
            FloatingActionButton fabbranch = findViewById(R.id.fab_branch);
            fabmenu.setVisibility(View.GONE);
            fabhome.hide();
            bab.setVisibility(View.VISIBLE);
            fabbranch.show();
            // setPadding takes raw pixels, so this spacing varies with screen density.
            rv.setPadding(14, 0, 14, 180);
            sessionClass = new SampleSession();
            Business = getApplicationContext().
                    getSharedPreferences("Business_Details", MODE_PRIVATE);
            SharedPreferences giddet = getApplicationContext().getSharedPreferences
                    (ManageBranch.giddet, MODE_PRIVATE);
            String getgiddet = giddet.getString("name", "");
            String getbussname = Business.getString("buss_name", "");
            String getimagepath = Business.getString("imageurl", "");
            // Read here for the first request, but callcustomer_detailsApi reads it again before
            // every call so a newer session id is used.
            getsess = Business.getString("sessid", "");
            apiService = apiclient.getBranchData().create(APIService.class);
            adapter = new BranchAdapter(this);

            // Defaults to "0" when no level is stored, which the branch button treats as no create
            // access.
            userLevel = Business.getString("userlevel", "0");


            initToolbar();

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ManageBranch.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Raised before the request so the scroll listener does not start another page
                    // while this one is pending. It is cleared in loadNextPage, on any response or
                    // failure or when offline. currentPage is advanced first, so the second page
                    // asks for page 2.
                    isLoading = true;
                    currentPage++;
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

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Cleared at once so the scroll listener does not treat the list as finished
                    // while the token check runs; getBranchList clears it again before its
                    // request.
                    isLastPage = false;
                    sessionClass.gettoken(ManageBranch.this, swipeRefreshLayout, null, offlinelay);
                    // The listener is registered after gettoken has been started, so a result has
                    // to arrive after this line to reach it. Statuses other than "1" and "0" load
                    // nothing.
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean result) {
                            if (result.getStatus().equals("1")) {
                                getBranchList(search);
                            } else if (result.getStatus().equals("0")) {
                                sessionClass.busfor(ManageBranch.this, null,
                                        offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data result) {
                                        if (result.getStatus().equals("1")) {
                                            getBranchList(search);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            // The retry button runs the same token check as the first load, with the progress bar
            // in place of the refresh indicator.
            LinearLayout linretry = findViewById(R.id.retry);
            linretry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionClass.gettoken(ManageBranch.this, null, progressBar, offlinelay);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean result) {
                            if (result.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                getBranchList(search);
                            } else if (result.getStatus().equals("0")) {
                                sessionClass.busfor(ManageBranch.this, progressBar,
                                        offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data result) {
                                        if (result.getStatus().equals("1")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            getBranchList(search);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            // First load on opening the screen; the same two-step token check as refresh and retry
            // decides whether getBranchList runs.
            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean result) {
                    String stat = result.getStatus();
                    try {
                        if (stat.equals("1")) {
                            progressBar.setVisibility(View.VISIBLE);
                            getBranchList(search);
                        } else if (result.getStatus().equals("0")) {
                            sessionClass.busfor(ManageBranch.this, progressBar,
                                    offlinelay);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data result) {
                                    if (result.getStatus().equals("1")) {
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

            fabbranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only levels "1" and "2" may open branch creation; for example the default
                    // "0" falls through to the toast.
                    if (userLevel != null && userLevel.equals("1") ||
                            userLevel.equals("2")) {
                        Intent intent = new Intent(ManageBranch.this, CreateBranchActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so leaving the create
                        // screen does not fall back to this instance.
                        finish();
                    } else {
                        common.showtoast("You do not have access to create branch. Contact your LEDGERS administrator",
                                getApplicationContext());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full reload: resets paging to page 1, then on success replaces the adapter's rows with the
     * response. The search argument shadows the field of the same name.
     */
    private void getBranchList(String search) {
        try {
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                // Reset before the call is built, since callcustomer_detailsApi sends currentPage
                // as the page number.
                currentPage = 1;
                TOTAL_LIST_ITEMS = 0;
                isLastPage = false;
                Call<BranchList> call = callcustomer_detailsApi(search);
                // A null call means the session tokens could not be read; callcustomer_detailsApi
                // has already shown a toast and started logout, so nothing is sent and the
                // progress bar stays visible.
                if (call != null) {
                    call.enqueue(new Callback<BranchList>() {
                        @Override
                        public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                            progressBar.setVisibility(View.GONE);
                            // On an error status or empty body the rows already shown are kept and
                            // only a toast is shown.
                            if (!response.isSuccessful() || response.body() == null) {
                                common.showtoast("Failed to retrieve branch list. Please retry or contact LEDGERS support.", ManageBranch.this);
                                return;
                            }
                            // Both adapter and data are cleared before adding, so a refresh
                            // replaces the list rather than appending to it.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            data.clear();
                            List<BranchList.Datum> results = response.body().getData();
                            if (results.size() != 0) {
                                // Example: recordsFiltered "45" with 30 rows in this page gives 30
                                // != 45, so a loading footer is added; a later page of 15 rows
                                // makes data 45 and sets isLastPage. A non-numeric count throws
                                // and is only logged by the outer catch.
                                TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                adapter.addAll(results);
                                data.addAll(results);
                                // The adapter is attached here rather than in onCreate, so the
                                // list has no adapter until the first non-empty page arrives.
                                rv.setAdapter(adapter);
                                if (data.size() != TOTAL_LIST_ITEMS)
                                    adapter.addLoadingFooter();
                                else isLastPage = true;
                            } else {
                                // data was cleared above, so nolay shows the "No Branch found"
                                // state.
                                nolay();
                            }
                        }

                        @Override
                        public void onFailure(Call<BranchList> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Failed to retrieve branch list. Please retry or contact LEDGERS support.", ManageBranch.this);
                            t.printStackTrace();
                            // Reports the failure with the endpoint, method and call chain through
                            // common.senderror in addition to the toast.
                            new common().senderror("/m/api/place/list-place?operation=listing",
                                    "POST", t.getMessage(), getClass().getName(),
                                    "getBranchList(String search)",
                                    "apiService.getBranchList(params)",
                                    "callcustomer_detailsApi(search)");
                        }
                    });
                }
            } else {
                // Shows the offline layout; the list and paging state are left untouched.
                offlay();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fetches the page already set in currentPage by loadMoreItems and appends it. Every response,
     * failure and offline path clears isLoading so the listener can ask for another page.
     */
    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                Call<BranchList> call = callcustomer_detailsApi(search);
                if (call != null) {
                    call.enqueue(new Callback<BranchList>() {
                        @Override
                        public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // The footer is removed before new rows are added so it stays
                                    // the last item; a new one is added below if more rows remain.
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    List<BranchList.Datum> results = response.body().getData();
                                    adapter.addAll(results);
                                    data.addAll(results);
                                    if (data.size() != TOTAL_LIST_ITEMS)
                                        adapter.addLoadingFooter();
                                    else isLastPage = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                adapter.removeLoadingFooter();
                                // Undoes the increment from loadMoreItems so the next scroll asks
                                // for the same page again rather than skipping it.
                                currentPage--;
                                isLoading = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<BranchList> call, Throwable t) {
                            t.printStackTrace();
                            adapter.removeLoadingFooter();
                            currentPage--;
                            isLoading = false;
                        }
                    });
                }
            } else {
                // Offline here keeps currentPage as advanced by loadMoreItems.
                adapter.removeLoadingFooter();
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the list request for currentPage, or returns null after showing a toast and calling
     * logoutIfSessionExpired when any step throws, such as missing session tokens.
     */
    private Call<BranchList> callcustomer_detailsApi(String search) {
        try {
            getsess = Business.getString("sessid", "");
            // The cookie string is "workid_token=<JWT>;base_token=<refresh token>;<sessid>;", with
            // the stored sessid appended as it stands.
            String cookietoken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                    ";" + getsess + ";";
            // currentPage is turned into a string with "" +; the other fixed arguments are sent
            // unchanged on every request.
            return apiService.getBranchList(cookietoken, "" + currentPage, "1", "30"
                    , "12", "", search, "", "", "", "2");
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", ManageBranch.this);
            common.logoutIfSessionExpired(ManageBranch.this);
            return null;
        }
    }

    /**
     * Toggles the empty-state view from the size of data; the offline layout is hidden in both
     * cases, which is how it goes away after a reload that gets through.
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
     * Only shows the offline layout; hiding it again is left to nolay.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the toolbar as the action bar with the "Manage Branch" title and up arrow; any
     * exception, such as a missing action bar, is only logged.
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

    @Override
    public void onBackPressed() {
        try {
            // An open drawer is closed first, so back only leaves the screen once the drawer is
            // shut.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                // Back always goes to ManageSettingsActivity and finishes this screen instead of
                // returning to whatever opened it.
                Intent intent = new Intent(ManageBranch.this, ManageSettingsActivity.class);
                startActivity(intent);
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called on every resume; any exception it throws is logged and the screen carries on.
            Sampleclass.findCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
