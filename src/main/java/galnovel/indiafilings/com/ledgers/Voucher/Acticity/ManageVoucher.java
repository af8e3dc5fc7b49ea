/*
 * Shows a paged, searchable list of suppliers from a remote list request and returns the tapped
 * entry's id to the caller as the activity result. Startup, pull-to-refresh, the retry button and
 * the bottom "my" tab each first ask SampleSession for a token. A status "1" answer loads the
 * first page directly, while "0" runs busfor and loads only if that second answer is "1".
 * loadFirstPage resets the offset and replaces the list, and scrolling to the end runs
 * loadNextPage, which appends the next 10 rows. The two loaders share the fields currentPage,
 * isLoading, isLastPage, filteredCount and customers, and every request reads searchQuery and
 * listType.
 */
package galnovel.indiafilings.com.ledgers.Voucher.Acticity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Fragments.AccessFragment;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageVoucher extends DrawerActivity {
    /**
     * Static, so it belongs to the class rather than to one screen and holds the behavior taken
     * from the bottom_sheet view of the most recently created instance.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Names of the SharedPreferences files. onCreate reads giddet for the user name, BusinessDet
     * for the business name and session id, and accdet for the stored access list.
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";
    public static String SessionDet = "Session_Details";
    SharedPreferences businessPrefs, gidPrefs;
    LinearLayout emptyLayout, offlineLayout;
    BottomNavigationView bottomNavigation;
    View bottomSheet;
    Toolbar toolbar;
    TextView titleText, infoText;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    AdapterListSupplier adapter;
    RecyclerView recyclerView;
    SampleSession sessionHelper;
    LinearLayoutManager layoutManager;
    private FloatingActionButton floatingActionButton;
    private boolean isFabAttachedAtCenter;
    /**
     * currentPage is a record offset, not a page number. It starts here and moves in steps of 10,
     * matching the page size "10" sent in callcustomer_detailsApi.
     */
    private static final int PAGE_START = 0;
    private static int firstVisibleInListview;
    String businessName, userName, sessionId;
    /**
     * Sent as the list-type parameter of every request. The "my" bottom tab sets it back to
     * "my_suppliers" before reloading.
     */
    String listType = "my_suppliers";
    SharedPreferences accessPrefs;
    SharedPreferences.Editor accessEditor;
    /**
     * Total matching records reported by the server for the current query. Paging stops once
     * customers holds exactly this many rows.
     */
    int filteredCount;

    /**
     * isLoading blocks a second next-page load while one is running. isLastPage tells the scroll
     * listener to stop asking for more.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Copy of every row added to the adapter for the current query, used to compare against
     * filteredCount and to choose the empty state.
     */
    ArrayList<customer_details.data> customers = new ArrayList<>();
    /**
     * Only returned to the scroll listener through getTotalPageCount. Nothing here changes it.
     */
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;


    private APIService apiService;

    /**
     * The latest first-page request. An answer to an earlier one (an earlier search text) is
     * ignored, so the list always matches the current query.
     */
    private Call<customer_details> firstPageCall;

    /**
     * Trimmed search text sent with every request. The search view sets it, and closing the search
     * view resets it to an empty string.
     */
    String searchQuery = "", extraFilter = "";

    /**
     * Module permissions decoded from the stored access JSON. The edit dialog scans it for the
     * "edit-vendor" module.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycustomer);
        // Must run before any request, because callcustomer_detailsApi reads the current tokens
        // through AppHelper.getCurrSession.
        AppHelper.init(getApplicationContext());
        sessionHelper = new SampleSession();

        gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
        userName = gidPrefs.getString("name", "");

        businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        businessName = businessPrefs.getString("buss_name", "");
        // Read here for startup, but callcustomer_detailsApi reads it again on every request.
        sessionId = businessPrefs.getString("sessid", "");

        accessPrefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
        accessEditor = accessPrefs.edit();

        Gson gss = new Gson();
        String sessionjson = accessPrefs.getString("accesslist", null);
        Type sesstype = new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType();
        // Decodes the stored JSON array into the permission list that the long-press dialog scans.
        accarr = gss.fromJson(sessionjson, sesstype);

        recyclerView = findViewById(R.id.recyclerview);
        titleText = findViewById(R.id.texttit);
        infoText = findViewById(R.id.tv_info);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressbar);
        bottomSheet = findViewById(R.id.bottom_sheet);
        emptyLayout = findViewById(R.id.nolay);
        offlineLayout = findViewById(R.id.offlinelay);
        adapter = new AdapterListSupplier(this.getApplicationContext());
        layoutManager = new LinearLayoutManager(this.getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();
        initToolbar();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Pagination hook: the listener calls loadMoreItems when the end is reached, but only
        // while isLoading() and isLastPage() both return false.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {

            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so further scroll events cannot start a
                // second load. The offset then moves from 0 to 10, then to 20, and so on.
                isLoading = true;
                currentPage += 10;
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

        floatingActionButton = findViewById(R.id.fab11);
        if (!isFabAttachedAtCenter) {
            // The add button opens AddSupplier with no "id" extra, unlike the edit path further
            // down, which passes the row's id.
            floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_black_24dp));
            floatingActionButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManageVoucher.this, AddSupplier.class);
                    startActivity(intent);
                }
            });
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the last-page flag so paging can resume after the reload. This runs the
                // same token-then-load chain as startup, but hands refreshLayout rather than
                // progressBar to the helper; loadFirstPage stops the spinner when it answers.
                isLastPage = false;
                sessionHelper.gettoken(ManageVoucher.this, refreshLayout, null, offlineLayout);
                sessionHelper.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean approvalarrays) {

                        // Only statuses "1" and "0" lead to a load. Any other status loads
                        // nothing.
                        if (approvalarrays.getStatus().equals("1")) {
                            loadFirstPage();
                        } else if (approvalarrays.getStatus().equals("0")) {
                            sessionHelper.busfor(ManageVoucher.this, null, offlineLayout);
                            sessionHelper.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data approvalarray) {
                                    if (approvalarray.getStatus().equals("1")) {
                                        loadFirstPage();
                                    }
                                }
                            });
                        }
                    }

                });
            }
        });

        bottomNavigation = findViewById(R.id.fab_bottom);
        bottomNavigation.getMenu().clear();
        bottomNavigation.inflateMenu(R.menu.man_supp);
        // "my" switches the list type back and reloads through the token chain. "all" opens
        // AccessFragment as a dialog without changing listType. Returning true marks the tapped
        // item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.my:
                        listType = "my_suppliers";
                        loadData();
                        break;
                    case R.id.all:
                        AccessFragment frag = new AccessFragment();
                        frag.show(getSupportFragmentManager(), "access");
                        break;
                }
                return true;
            }
        });
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        adapter.setOnItemClickListener(new AdapterListSupplier.OnItemClickListener() {
            @Override
            public void onItemClick(View v, customer_details.data item, int p) {
                // A tap hands the chosen id back twice, as the "id" extra of a RESULT_OK intent
                // and through common.setCustomerID, then closes the screen.
                Intent data = new Intent();
                data.putExtra("id", item.getId());
                common.setCustomerID(item.getId());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onItemLongClick(View v, customer_details.data item, int p) {

                // A long press first asks for confirmation. The edit permission is checked only
                // after the user presses OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(ManageVoucher.this, R.style.MyCustomAlert3);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog, null);
                builder.setView(dialogLayout);
                final AlertDialog dialog = builder.create();

                TextView addalert = dialogLayout.findViewById(R.id.alertmessage);
                addalert.setText("Edit vendor?");

                Button okBtn = dialogLayout.findViewById(R.id.crane_ok);
                Button cancelBtn = dialogLayout.findViewById(R.id.crane_cancel);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The scan stops at the first "edit-vendor" entry. Status "1" opens
                        // AddSupplier with the row id for editing, and any other status shows a
                        // no-access toast. If no such entry exists, the dialog just closes.
                        for (int b = 0; b < accarr.size(); b++) {
                            if (accarr.get(b).getModule().equals("edit-vendor")) {
                                if (accarr.get(b).getStatus().equals("1")) {
                                    Intent intent = new Intent(ManageVoucher.this, AddSupplier.class);
                                    intent.putExtra("id", item.getId());
                                    // CLEAR_TOP removes any activities above an existing
                                    // AddSupplier instance in the task, so it comes to the front
                                    // instead of stacking.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    common.showtoast("You do not have access to edit vendor. Contact your ACMEBOOKS administrator.", getApplicationContext());
                                }
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // Created before the startup token request, because a successful answer calls
        // loadFirstPage, which needs apiService. A null service would fail inside
        // callcustomer_detailsApi's catch and be reported as an expired session.
        apiService = apiclient.getRetrofitaddsupplier().create(APIService.class);
        sessionHelper.gettoken(ManageVoucher.this, null, progressBar, offlineLayout);
        sessionHelper.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean approvalarrays) {

                if (approvalarrays.getStatus().equals("1")) {
                    // Shown here; both the response and failure branches of loadFirstPage hide it
                    // again.
                    progressBar.setVisibility(View.VISIBLE);
                    loadFirstPage();
                } else if (approvalarrays.getStatus().equals("0")) {
                    sessionHelper.busfor(ManageVoucher.this, progressBar, offlineLayout);
                    sessionHelper.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data approvalarray) {
                            if (approvalarray.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            }
                        }
                    });
                }
            }

        });

        // The retry control in the offline layout repeats the startup token-then-load chain.
        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionHelper.gettoken(ManageVoucher.this, null, progressBar, offlineLayout);
                sessionHelper.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean approvalarrays) {

                        if (approvalarrays.getStatus().equals("1")) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadFirstPage();
                        } else if (approvalarrays.getStatus().equals("0")) {
                            sessionHelper.busfor(ManageVoucher.this, progressBar, offlineLayout);
                            sessionHelper.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data approvalarray) {
                                    if (approvalarray.getStatus().equals("1")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadFirstPage();
                                    }
                                }
                            });
                        }
                    }

                });
            }
        });
    }

    /**
     * Same token-then-load chain as startup. The "my" tab calls it after changing listType.
     */
    private void loadData() {
        sessionHelper.gettoken(ManageVoucher.this, null, progressBar, offlineLayout);
        sessionHelper.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean approvalarrays) {

                if (approvalarrays.getStatus().equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadFirstPage();
                } else if (approvalarrays.getStatus().equals("0")) {
                    sessionHelper.busfor(ManageVoucher.this, progressBar, offlineLayout);
                    sessionHelper.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data approvalarray) {
                            if (approvalarray.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            }
                        }
                    });
                }
            }

        });
    }


    /**
     * Does nothing but show the offline state when there is no network. Otherwise it resets
     * offset, count and last-page flag, then records the new call as the latest.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            currentPage = PAGE_START;
            filteredCount = 0;
            isLastPage = false;
            Call<customer_details> call = callcustomer_detailsApi(searchQuery);
            firstPageCall = call;

            // callcustomer_detailsApi returns null when building the request throws; in that case
            // nothing is enqueued.
            if (call != null)
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        // Drops stale answers. For example, typing "a" then "ab" sends two
                        // requests; if the "a" answer arrives last, it is ignored because
                        // firstPageCall now holds the "ab" call.
                        if (call != firstPageCall) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // With no body, as Retrofit gives for a non-success HTTP status, the
                        // current list stays on screen and only a toast is shown.
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve vendor details. Please retry or contact ACMEBOOKS support.", ManageVoucher.this);
                            return;
                        }
                        // The adapter and customers are both cleared before adding, so the first
                        // page replaces the old list instead of appending to it.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        customers.clear();
                        List<customer_details.data> results = response.body().getData();
                        if (results.size() != 0) {
                            adapter.addAll(results);
                            String rflt = response.body().getRecordsFiltered();
                            // recordsFiltered must be a decimal integer string; parseInt throws
                            // NumberFormatException on anything else.
                            filteredCount = Integer.parseInt(rflt);

                            customers.addAll(results);

                            nolay();
                            // Example: with filteredCount 25, the first 10 rows get a loading
                            // footer. Two more pages bring the count to 20 and then 25, at which
                            // point isLastPage is set and no footer is added.
                            if (customers.size() != filteredCount) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            // customers was cleared above, so nolay shows the empty-state message.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        common.showtoast("Failed to retrieve vendor details. Please retry or contact ACMEBOOKS support.", ManageVoucher.this);
                        t.printStackTrace();
                        // this.getClass() here is the anonymous Callback class, so its name is
                        // reported rather than the activity's name.
                        new common().senderror("/m/api/supplier/list-supplier", "GET", t.getMessage(), this.getClass().getName()
                                , "loadFirstPage()", "apiService.get_supplier_list1(params)", "callcustomer_detailsApi(search)");

                    }
                });
        } else {
            // Offline, the current list is left untouched and only the offline layout is shown on
            // top.
            offlay();
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }


    @Override
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Sets the action bar title; setSupportActionBar must run first or getSupportActionBar
        // returns null.
        getSupportActionBar().setTitle("Manage Vendor");
    }

    /**
     * Uses the currentPage value that the scroll listener has already advanced, so this request
     * asks for the next slice.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            Call<customer_details> call = callcustomer_detailsApi(searchQuery);

            if (call != null)
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        // The footer is removed and isLoading cleared before anything else, so the
                        // listener can trigger again whatever the outcome.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        if (response.body() == null) {
                            // A missing body steps the offset back and restores the footer, so the
                            // next scroll asks for the same slice again.
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<customer_details.data> results = response.body().getData();

                        adapter.addAll(results);
                        customers.addAll(results);
                        // Same stopping rule as the first page: paging ends when the loaded count
                        // equals filteredCount.
                        if (customers.size() != filteredCount) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        isLoading = false;
                        // On failure the offset is stepped back for a retry, and the footer added
                        // earlier is left in place.
                        currentPage -= 10;
                        t.printStackTrace();
                        new common().senderror("/m/api/supplier/list-supplier", "GET", t.getMessage(), this.getClass().getName()
                                , "loadNextPage()", "apiService.get_supplier_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });
        } else {
            // Offline, the footer stays and the offset is stepped back, so scrolling asks for the
            // same slice again.
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }

    }

    private Call<customer_details> callcustomer_detailsApi(String search) {
        try {
            // Re-read on each call, so a session id stored since onCreate is used.
            sessionId = businessPrefs.getString("sessid", "");
            // Cookie value built from the current auth tokens and the business session id
            String colsess = ("workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";");
            // Sends the current offset with page size "10", the same step used by loadMoreItems
            // and the rollbacks, together with listType and the search text.
            return apiService.get_supplier_list1(
                    colsess,
                    listType,
                    "0",
                    "" + currentPage,
                    "10", "ALL", search, "asc"
            );
        } catch (Exception e) {
            // Any exception while building the request, such as missing session tokens, shows an
            // expiry toast and runs the logout helper. The method then returns null, so callers
            // skip enqueuing.
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", ManageVoucher.this);
            common.logoutIfSessionExpired(ManageVoucher.this);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loaded rows when the activity is destroyed.
        customers.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cust, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Every keystroke and every submit starts a fresh first-page load with trimmed text.
        // firstPageCall ensures only the latest query's answer fills the list. Returning false
        // leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                searchQuery = query.trim();
                loadFirstPage();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchQuery = s.trim();
                loadFirstPage();
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the filter and reloads the unfiltered list.
                searchQuery = "";
                isLastPage = false;
                loadFirstPage();
                return false;
            }
        });

        return true;
    }

    /**
     * Hides the offline layout. The empty-state layout and message are shown only when customers
     * is empty.
     */
    public void nolay() {
        offlineLayout.setVisibility(View.GONE);
        if (customers.size() != 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            infoText.setText("No vendor found. Create your first vendor account.");
        }
    }

    /**
     * Only shows the offline layout; the next successful answer hides it again through nolay.
     */
    public void offlay() {
        offlineLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
