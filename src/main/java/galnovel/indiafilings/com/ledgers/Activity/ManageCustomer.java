/*
 * Shows a paged, searchable list of customers fetched through a Retrofit service, and hands the id
 * of the tapped customer back to the calling activity. Each full load first runs
 * SampleSession.gettoken; when that reports status "0" it runs SampleSession.busfor, and only a
 * status of "1" from either leads to loadFirstPage. loadFirstPage resets the counters and replaces
 * the list, then the scroll listener drives loadNextPage, which appends rows until the number
 * loaded equals the filtered total reported by the server. The search box, swipe-to-refresh, the
 * bottom navigation and both page loaders all share the fields isLoading, isLastPage, currentPage,
 * totalRecords and data.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListCustomer;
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

public class ManageCustomer extends AppCompatActivity {

    private AdapterListCustomer adapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read by the scroll listener so that only one next-page request is in flight at a time; set
     * in loadMoreItems and cleared when that request finishes, fails or cannot start.
     */
    private boolean isLoading = false;
    /**
     * Set once the loaded row count reaches totalRecords, which stops the scroll listener from
     * asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Mirror of the rows given to the adapter; its size is compared with totalRecords to decide
     * whether another page exists.
     */
    private ArrayList<customer_details.data> data = new ArrayList<>();
    private APIService apiService;
    /**
     * Both calls are kept so that loadFirstPage can cancel any request still running before it
     * starts a fresh list.
     */
    private Call<customer_details> firstPageCall;
    private Call<customer_details> nextPageCall;
    /**
     * Returned unchanged from getTotalPageCount; nothing in this class updates it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * A row offset rather than a page number: it starts at PAGE_START and moves in steps of 10, so
     * the third page is requested with offset 20.
     */
    private int currentPage = 0;
    /**
     * Filtered total parsed from the first-page response; it marks where paging stops.
     */
    int totalRecords;
    /**
     * Current trimmed query text, sent with every list request; the empty string means no filter.
     */
    private String search = "";
    private String getsess;
    private SharedPreferences Session, Business, Gid;
    private ProgressBar progressBar;
    private boolean isFabAttachedAtCenter;

    private LinearLayout linearLayout, offlinelay;
    private TextView tvinfo;
    private SampleSession sessionClass;
    private static int firstVisibleInListview;

    private static final int PAGE_START = 0;
    /**
     * Names of the SharedPreferences files; only BusinessDet and accdet are opened in this class.
     */
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    public static String accdet = "Access_Details";

    /**
     * Module permissions read from JSON in onCreate; the FAB handler uses the "add-customer"
     * entry.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<business_data.core_module>();


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_customer_est);

        try {
            sessionClass = new SampleSession();
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            // Read here and again before every request in callcustomer_detailsApi, so a value that
            // changes later is still picked up.
            getsess = Business.getString("sessid", "");

            RecyclerView recyclerView = findViewById(R.id.recyclerview);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            progressBar = findViewById(R.id.progressbar);
            offlinelay = findViewById(R.id.offlinelay);

            AppHelper.init(getApplicationContext());
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            // Reads the saved permission list, stored as a JSON array under "accesslist", and Gson
            // turns it into core_module objects through the TypeToken below.
            String json = prefs.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = gson.fromJson(json, type);

            adapter = new AdapterListCustomer(getApplicationContext());
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            // Taken before the adapter has any rows; the static field is assigned only here.
            firstVisibleInListview = linearLayoutManager.findFirstVisibleItemPosition();
            initToolbar();

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // The pagination listener asks isLoading and isLastPage before calling loadMoreItems
            // when the user nears the end of the list.
            recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // Moves to the next offset before the request is built, because
                    // callcustomer_detailsApi reads currentPage; every failure path in
                    // loadNextPage subtracts the 10 again.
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
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clears the end flag before a pull-to-refresh, and loadFirstPage clears it
                    // again once the session check succeeds.
                    isLastPage = false;
                    loadData();
                }
            });
            FloatingActionButton fab = findViewById(R.id.fab11);
            // isFabAttachedAtCenter is never assigned, so it keeps its default of false and this
            // branch always runs.
            if (!isFabAttachedAtCenter) {

                fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_black_24dp));
                fab.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                fab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only the first entry named "add-customer" is checked, and the break
                        // stops the loop there; status "1" opens the add screen and any other
                        // status shows the no-access message. If there is no such entry, the click
                        // does nothing.
                        for (business_data.core_module item : accarr) {
                            if (item.getModule().equals("add-customer")) {
                                if (item.getStatus().equals("1")) {
                                    Intent intent = new Intent(ManageCustomer.this, CustomNewsTab.class);
                                    startActivity(intent);

                                } else {
                                    common.showtoast("You do not have access to add " +
                                            "customer information. Contact your LEDGERS administrator.", getApplicationContext());
                                }
                                break;
                            }
                        }

                    }
                });
            }
            final BottomNavigationView bottomNavigation = findViewById(R.id.fab_bottom);
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.all:
                            // Shows the AccessFragment bottom sheet under the tag "access".
                            AccessFragment mBottomSheetDialog = new AccessFragment();
                            mBottomSheetDialog.show(getSupportFragmentManager(), "access");
                            break;

                        case R.id.my:
                            // Same session check as loadData, but the progress bar is passed in
                            // and is shown before the first page is reloaded.
                            sessionClass.gettoken(ManageCustomer.this, null, progressBar, offlinelay);
                            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                                @Override
                                public void responseData(Login_bean rspdata) {
                                    if (rspdata.getStatus().equals("1")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadFirstPage();
                                    } else if (rspdata.getStatus().equals("0")) {
                                        sessionClass.busfor(ManageCustomer.this, progressBar, offlinelay);
                                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                            @Override
                                            public void responseData(business_data rspdata) {
                                                if (rspdata.getStatus().equals("1")) {
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    loadFirstPage();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            break;

                    }
                    return true;
                }
            });
            adapter.setOnClickListener(new AdapterListCustomer.OnClickListener() {
                @Override
                public void onItemClick(View view, customer_details.data obj, int pos) {
                    Intent intent = new Intent();
                    intent.putExtra("id", obj.getId());
                    common.setCustomerID(obj.getId());
                    // Sends the chosen id back in the result intent under "id" and also stores it
                    // through common.setCustomerID, then closes the screen, so the list acts as a
                    // picker for the activity that started it.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

                @Override
                public void onItemLongClick(View view, customer_details.data obj, int pos) {

                }
            });


            // Must exist before loadData runs, because each page request is built from apiService.
            apiService = apiclient.getRetrofitaddcustomer().create(APIService.class);


            // First load of the list; the retry layout below repeats the same session-checked
            // load.
            loadData();
            LinearLayout retry = findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        try {
            // The swipe layout is passed in place of the progress bar, so a pull-to-refresh and
            // the first load both go through this path.
            sessionClass.gettoken(this, swipeRefreshLayout, null, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean rspdata) {
                    try {


                        if (rspdata.getStatus().equals("1")) {
                            loadFirstPage();
                        } else if (rspdata.getStatus().equals("0")) {
                            sessionClass.busfor(ManageCustomer.this, null, offlinelay);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data rspdata) {
                                    if (rspdata.getStatus().equals("1")) {
                                        loadFirstPage();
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


    private void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(getApplicationContext())) {

                // Resets paging so a new search or refresh always starts again from offset 0 with
                // no end flag.
                currentPage = PAGE_START;
                totalRecords = 0;
                isLastPage = false;
                isLoading = false;
                // Cancelling older calls stops a response to a previous query from replacing or
                // appending to the new list; the cancelled call's onFailure returns early because
                // isCanceled is true.
                if (firstPageCall != null) firstPageCall.cancel();
                if (nextPageCall != null) nextPageCall.cancel();
                firstPageCall = callcustomer_detailsApi(search);
                firstPageCall.enqueue(new Callback<customer_details>() {

                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve customer list. Please retry or contact LEDGERS support.", ManageCustomer.this);
                            return;
                        }
                        // Old rows are dropped only once a response body arrives, so an empty body
                        // leaves the previous list on screen.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();
                        List<customer_details.data> results = response.body().getData();
                        if (results.size() != 0) {

                            adapter.addAll(results);
                            // The filtered total comes back as a string. For example, with a total
                            // of 25, the first page of 10 adds a footer, the next brings the count
                            // to 20 with another footer, and the last 5 make 25 and set
                            // isLastPage.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);
                            nolay();
                            if (data.size() != totalRecords) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            // An empty result still clears data, so nolay shows the no-customer
                            // message.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // Cancellation comes from loadFirstPage starting a newer request, so it is
                        // not reported as an error.
                        if (call.isCanceled()) return;
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        common.showtoast("Failed to retrieve customer list. Please retry or contact LEDGERS support.", ManageCustomer.this);
                        t.printStackTrace();
                        Log.d("TestTag", "failed : " + t);
                        // Reports the failure through common.senderror together with the endpoint
                        // path, method, message, class and method names.
                        new common().senderror("/m/api/customer/list-customer", "GET"
                                , t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.get_customer_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });
            } else {
                // Offline: the offline layout is shown and both loading indicators are stopped,
                // and the current list is left as it is.
                offlay();

                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",
                        getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initToolbar() {

        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Customer");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(getApplicationContext())) {


                // Uses the currentPage that loadMoreItems has already advanced, and keeps the call
                // so loadFirstPage can cancel it.
                nextPageCall = callcustomer_detailsApi(search);
                nextPageCall.enqueue(new Callback<customer_details>() {

                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {

                        // The footer is removed first and added back below only while more rows
                        // remain.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        if (response.body() == null) {
                            // An empty body rolls back the offset and puts the footer back, so the
                            // next scroll asks for the same rows again.
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }
                        List<customer_details.data> results = response.body().getData();
                        adapter.addAll(results);
                        data.addAll(results);

                        // Works the same way as in loadFirstPage: paging stops once the count
                        // equals totalRecords.
                        if (data.size() != totalRecords) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        if (call.isCanceled()) return;
                        isLoading = false;
                        // Rolls back the offset so the page that failed is requested again on the
                        // next scroll; clearing isLoading lets the listener try once more.
                        currentPage -= 10;
                        t.printStackTrace();
                        new common().senderror("/m/api/customer/list-customer", "GET"
                                , t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.get_customer_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });
            } else {
                isLoading = false;
                currentPage -= 10;
                common.showtoast("Unable to connect to the internet.",
                        getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Call<customer_details> callcustomer_detailsApi(String userinput) {
        getsess = Business.getString("sessid", "");
        // Builds a cookie-style string of name=value pairs separated by semicolons, from the
        // current JWT id token, the refresh token and the stored sessid.
        String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        // currentPage is sent as the row offset next to the fixed "10", which matches the step of
        // 10 used in loadMoreItems.
        return apiService.get_customer_list1(sess, "listing", "0", currentPage + "", "10", "ALL", userinput, "desc");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        data.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_cust, menu);
            // Associate searchable configuration with the SearchView
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Returning false from both handlers leaves the SearchView's own default handling in
            // place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting a query restarts paging from offset 0 with the trimmed text.
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // reload the list on every text change
                    search = newText.trim();
                    loadFirstPage();
                    return false;
                }
            });
            // Closing the search clears the filter and reloads the full list from the start.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    search = "";
                    isLastPage = false;
                    loadFirstPage();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow, enabled in initToolbar, closes the screen; the add item opens
        // MainActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add) {
            Intent intent2 = new Intent(ManageCustomer.this, MainActivity.class);
            startActivity(intent2);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void nolay() {
        try {
            // Either the list or the no-customer message is shown, chosen by the size of data; the
            // offline layout is hidden in both cases.
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);

            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No customer found. Create your first customer account");
                offlinelay.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void offlay() {
        try {
            // Only shows the offline layout; it is hidden again by nolay once a page loads.
            offlinelay.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        try{
            // Any exception from Sampleclass.findCurrent is caught and printed, so resuming the
            // screen goes on.
            Sampleclass.findCurrent();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
