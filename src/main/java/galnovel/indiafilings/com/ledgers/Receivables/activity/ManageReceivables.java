/*
 * Lists receivables page by page, with swipe-to-refresh, a retry button and bottom tabs that
 * switch between the "my" and "all" lists. loadData first renews the session through SampleSession
 * and, on success, calls loadFirstPage, which resets paging, requests page 1 and refills the
 * adapter. PaginationScrollListener then calls loadNextPage, which requests currentPage and
 * appends results. currentPage, isLoading, isLastPage, totalRecords, liststate and the data list
 * are shared by these steps. A loading footer stays at the end while the count loaded differs from
 * the server's filtered total.
 */
package galnovel.indiafilings.com.ledgers.Receivables.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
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

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receivables.Adapter.ReceivableAdapter;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.payeedetails;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageReceivables extends DrawerActivity {
    private RecyclerView rv;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private ReceivableAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private static final int PAGE_START = 0;
    private LinearLayout offlinelay;
    /**
     * Read by the scroll listener; while true it asks for no further pages.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Fixed at 10 and only reported to the scroll listener; nothing here updates it from the
     * server.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Page number that callcustomer_detailsApi sends; loadFirstPage sets it to 1 and loadMoreItems
     * advances it.
     */
    private int currentPage = PAGE_START;
    /**
     * Mirror of the invoice records loaded so far, without the footer record; its size is compared
     * with totalRecords to decide when paging ends.
     */
    private ArrayList<get_invoice.data> data = new ArrayList<>();
    private ArrayList<payeedetails.Datum> payeeData = new ArrayList<>();
    private APIService apiService;
    private String search = "";
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    public static String SessionDet = "Session_Details";
    private SwipeRefreshLayout swipeRefreshLayout;
    public static String giddet = "Gid_Details";
    public static String accdet = "Access_Details";
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Chooses the endpoint in callcustomer_detailsApi: "my" or "all", set by the bottom tabs.
     */
    public String liststate = "my";

    private SampleSession sessionClass ;

    private String getsess;
    private String valuefromIntent;
    /**
     * Server's recordsFiltered value from the first page; the stopping test in both page loaders
     * compares against it.
     */
    int totalRecords ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);

        try {
            rv = findViewById(R.id.recyclerview);
            progressBar = findViewById(R.id.progressbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            offlinelay = findViewById(R.id.offlinelay);

            FloatingActionButton fab = findViewById(R.id.fab_main);

            BottomNavigationView  bottomNavigation = findViewById(R.id.fab_bottom);

            LinearLayout  retry = findViewById(R.id.retry);

            AppHelper.init(getApplicationContext());

            sessionClass = new SampleSession();

            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            // The access list is stored as JSON; if nothing is saved the string is null and Gson
            // returns null for accarr.
            String accString = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE).getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();

            Gson gson = new Gson();
            accarr = gson.fromJson(accString, type);

            // Session id read from preferences; callcustomer_detailsApi reads it again before each
            // request.
            getsess = Business.getString("sessid", "");

            apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);

            Menu bottomNavigationMenu = bottomNavigation.getMenu();

            bottomNavigationMenu.findItem(R.id.my).setTitle("MY Receivable");
            bottomNavigationMenu.findItem(R.id.all).setTitle("All Receivable");

            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                    // Each tab sets liststate before reloading, so the first-page request already
                    // uses the new endpoint.
                    switch (menuItem.getItemId()) {

                        case R.id.my:
                            liststate = "my";
                            loadData();
                            break;
                        case R.id.all:
                            liststate = "all";
                            loadData();
                            break;

                    }
                    return true;
                }
            });

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Cleared here so a refresh after reaching the end lets the scroll listener
                    // page again.
                    isLastPage = false;
                    loadData();
                }
            });

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

            adapter = new ReceivableAdapter(getApplicationContext());
            adapter.setOnItemClickListener(new ReceivableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, get_invoice.data object, int pos) {

                    // Connectivity is checked before opening the detail screen; numeric fields are
                    // passed as strings through the "" + concatenation.
                    if (common.isNetworkAvailable(ManageReceivables.this)) {


                        Intent i = new Intent(ManageReceivables.this, ViewInvoice.class);
                        i.putExtra("inv_num", object.getInv_number());
                        i.putExtra("inv_id", "" + object.getId());
                        i.putExtra("type", "receivables");
                        i.putExtra("cusid",""+object.getCust_id());
                        i.putExtra("mobile",""+object.getMobile());
                        i.setAction(valuefromIntent);
                        // CLEAR_TOP brings an existing ViewInvoice in the task forward and clears
                        // the activities above it, instead of stacking a new copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }
                }

                @Override
                public void onItemLongClick(View v, get_invoice.data object, int pos) {

                }
            });

            initToolbar();
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);

            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // currentPage is advanced before the request because callcustomer_detailsApi
                    // reads it to choose the page. isLoading stays true until loadNextPage's
                    // response, failure or offline branch clears it, which stops the scroll
                    // listener from asking for more meanwhile.
                    currentPage += 1;
                    Log.d("TestTag", "currentPage: " + currentPage);

                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
                    // Logs and returns the fixed page total each time the listener asks.
                    Log.d("TestTag", "TOTAL_PAGES: " + TOTAL_PAGES);
                    return TOTAL_PAGES;
                }

                @Override
                public boolean isLastPage() {
                    Log.d("TestTag", "isLastPage: " + isLastPage);
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    Log.d("TestTag", "isLoading: " + isLoading);
                    return isLoading;
                }
            });

            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status "1" loads the first page at once; status "0" triggers busfor and loads the first page
     * only if that business call returns status "1". Any other status does nothing here. A new
     * listener is registered on sessionClass on every call.
     */
    private void loadData() {
        try{
            sessionClass.gettoken(ManageReceivables.this,null,progressBar,offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean loginBean) {
                    if (loginBean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (loginBean.getStatus().equals("0")) {

                        sessionClass.busfor(ManageReceivables.this,progressBar,offlinelay);

                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data busData) {
                                if (busData.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(ManageReceivables.this)) {

                // Paging state is reset before the request because callcustomer_detailsApi reads
                // currentPage to build it.
                totalRecords = 0;
                currentPage = 1;
                isLastPage = false;

                callcustomer_detailsApi(search).enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // A response without a body, such as an error status, shows a toast and
                        // leaves the list as it was.
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve receivables. Please retry or contact ACMEBOOKS support.", ManageReceivables.this);
                            return;
                        }

                        // The adapter is emptied before the new page is added, so a refresh or tab
                        // switch replaces rows instead of appending.
                        adapter.clear();
                        adapter.notifyDataSetChanged();

                        data.clear();

                        List<get_invoice.data> results = response.body().getData();


                        if (results.size() != 0) {
                            adapter.addAll(results);
                            // Example: recordsFiltered "25" with 10 rows returned gives 10 != 25,
                            // so a footer is added; once later pages bring data to 25, isLastPage
                            // is set and no footer follows.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);
                            nolay();


                            if (data.size() != totalRecords)
                                adapter.addLoadingFooter();
                            else
                                isLastPage = true;
                        } else {
                            // An empty first page leaves data empty, so nolay shows the "No
                            // Receivables found." message.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve receivables. Please retry or contact ACMEBOOKS support.",ManageReceivables.this);
                        Log.d("TestTag", "failed : " + t);
                        // Reports the failure through common.senderror with the endpoint, method,
                        // message and calling method names.
                        new common().senderror("/m/api/invoice/list-invoice?operation=listing-receivable&createdby=mine", "POST", t.getMessage(),
                                getClass().getName(), "loadFirstPage()", "apiService.getReceivableList(params)", "getReceivables(search)");
                    }
                });
            } else {
                // Offline, the spinners stop and the offline layout is shown; the current rows
                // stay.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                offlay();
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Relies on loadMoreItems having already set isLoading and advanced currentPage; every outcome
     * below clears isLoading.
     */
    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(ManageReceivables.this)) {

                callcustomer_detailsApi(search).enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        // The footer is removed first so new rows land before it; it is added back
                        // below while more records remain.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        if (response.body() == null) {
                            // With no body the page number is stepped back and the footer
                            // restored, so the next scroll requests the same page again.
                            currentPage -= 1;
                            adapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<get_invoice.data> results = response.body().getData();
                        // Rows go to both the adapter and the data mirror, keeping data.size() in
                        // step with the invoice rows shown.
                        adapter.addAll(results);
                        data.addAll(results);

                        // Same stopping test as the first page: equality with the filtered total
                        // ends paging.
                        if (data.size() != totalRecords)
                            adapter.addLoadingFooter();
                        else
                            isLastPage = true;
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        // On failure the footer stays in place and the page is stepped back, so
                        // scrolling retries the same page.
                        isLoading = false;
                        currentPage -= 1;
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve receivables. Please retry or contact ACMEBOOKS support.", ManageReceivables.this);
                        new common().senderror("/m/api/invoice/list-invoice", "GET", t.getMessage(),
                                getClass().getName(), "loadNextPage()", "apiService.get_invoice_list1(params)", "callcustomer_detailsApi()");
                    }
                });
            } else {
                // Without a network the footer stays, isLoading is reset and the page stepped
                // back, so a later scroll asks for the same page again.
                isLoading = false;
                currentPage -= 1;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the request for the current tab and page. The cookie joins the JWT id token, the
     * refresh token and the saved session string, each followed by ";". A liststate other than
     * "my" or "all" returns null, though this class only ever sets those two values.
     */
    private Call<get_invoice> callcustomer_detailsApi(String search) {
        getsess = Business.getString("sessid", "");

        String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        if(liststate.equals("my")){
            // The "my" list sends the current page and the literal arguments as given; the "all"
            // list sends the page with its own literals.
            return apiService.getReceivableList(cookie, "" + currentPage, "10", "4", "38", "");
        }else if(liststate.equals("all")){
            return apiService.getAllReceivableList(cookie, "" + currentPage, "10", "", "", "", "","");
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the record mirror when the screen is destroyed.
        data.clear();
    }

    @Override
    public void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Receivable");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the empty-state layout only when no records are loaded; both branches hide the offline
     * layout, so a successful load clears an earlier offline state.
     */
    public void nolay() {
        try {
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No Receivables found.");
                offlinelay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only shows the offline layout; nolay hides it again after the next successful first page.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open drawer; otherwise it opens MainActivity with position 0
            // and finishes this screen.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                common.setPosition(0);
                startActivity(i);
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
            // Any exception from this call is printed and ignored, so resuming always completes.
            Sampleclass.findCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
