/*
 * Lists receivable invoices in a paged RecyclerView, and a bottom navigation switches it between
 * the "my" and "all" lists. Each load first goes through SampleSession. loadData asks for a token,
 * and on success loadFirstPage resets paging and replaces the list with the first response.
 * Scrolling then calls loadNextPage through the PaginationScrollListener, which appends rows until
 * data holds totalRecords rows. Every request is built by callcustomer_detailsApi from the shared
 * currentPage and liststate fields, and the nolay and offlay methods switch between the empty view
 * and the offline view.
 */
package galnovel.indiafilings.com.ledgers.Receivables;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

    /**
     * This only seeds currentPage. loadFirstPage sets currentPage to 1 before every first request,
     * so the first scroll asks for page 2.
     */
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    /**
     * The scroll listener reads isLoading and isLastPage to decide whether to ask for more rows.
     * isLastPage turns true once data holds totalRecords rows, and loadFirstPage and swipe refresh
     * reset it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Holds the same rows the adapter shows. Its size, compared with totalRecords, decides whether
     * another page exists, and nolay uses it to choose the empty view.
     */
    private ArrayList<get_invoice.data> data = new ArrayList<>();
    private ArrayList<payeedetails.Datum> payeeData = new ArrayList<>();
    /**
     * Returned to the scroll listener by getTotalPageCount; nothing in this class changes it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Taken from recordsFiltered in the first response; it stays 0 when that response has no rows.
     */
    int totalRecords;
    private RecyclerView rv;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private APIService apiService;
    private ReceivableAdapter adapter;
    private String valuefromIntent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    /**
     * Passed to every list request; nothing in this class changes it from empty.
     */
    private String search = "";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    public static String accdet = "Access_Details";
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    private LinearLayout offlinelay;
    private String getsess;
    private SampleSession sessionClass;
    /**
     * Set to "my" or "all" by the bottom navigation; callcustomer_detailsApi uses it to pick which
     * list endpoint to call.
     */
    public String liststate = "my";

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
            FloatingActionButton fab_main = findViewById(R.id.fab_main);
            final BottomNavigationView fab_bottom = findViewById(R.id.fab_bottom);
            LinearLayout retry = findViewById(R.id.retry);
            // AppHelper is initialised here, before loadData runs, because callcustomer_detailsApi
            // reads the current session's tokens through AppHelper.
            AppHelper.init(getApplicationContext());

            sessionClass = new SampleSession();
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

            SharedPreferences accss = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            Gson gson = new Gson();
            // If the key is missing, json is null and Gson returns null, so accarr ends up null
            // rather than an empty list.
            String json = accss.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = gson.fromJson(json, type);
            // This is only a starting value: callcustomer_detailsApi reads sessid again before
            // each request, so a session refreshed during loadData is the one sent.
            getsess = Business.getString("sessid", "");

            apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);

            fab_bottom.getMenu().findItem(R.id.my).setTitle("MY Receivable");
            fab_bottom.getMenu().findItem(R.id.all).setTitle("All Receivable");

            fab_bottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        // Switching tabs sets liststate before reloading, so the first-page
                        // request goes to the newly chosen endpoint and replaces the old rows.
                        case R.id.all:
                            liststate = "all";
                            loadData();
                            break;
                        case R.id.my:
                            liststate = "my";
                            loadData();
                            break;
                    }
                    return true;
                }
            });
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Cleared so that paging can resume after a refresh, even if the previous list
                    // had already reached its end.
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
                public void onItemClick(View view, get_invoice.data obj, int position) {
                    // Opening an invoice needs the network; when offline, only a toast is shown
                    // and nothing is started.
                    if (common.isNetworkAvailable(ManageReceivables.this)) {
                        Intent i = new Intent(ManageReceivables.this, ViewInvoice.class);
                        i.putExtra("inv_num", obj.getInv_number());
                        // The empty-string prefix turns the id values into String extras, so
                        // ViewInvoice receives every value here as text.
                        i.putExtra("inv_id", "" + obj.getId());
                        i.putExtra("type", "receivables");
                        i.putExtra("cusid", "" + obj.getCust_id());
                        i.putExtra("mobile", "" + obj.getMobile());
                        i.setAction(valuefromIntent);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }
                }

                @Override
                public void onItemLongClick(View view, get_invoice.data obj, int position) {

                }
            });
            initToolbar();

            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

            rv.setLayoutManager(linearLayoutManager);

            rv.setItemAnimator(new DefaultItemAnimator());

            // The adapter is attached before the scroll listener and the first load, so the first
            // response has a list to fill.
            rv.setAdapter(adapter);

            // loadMoreItems sets isLoading before requesting, so scrolling again cannot start a
            // second next-page call. The flag is cleared in loadNextPage, on a response, a failure
            // or when offline.
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    currentPage += 1;
                    Log.d("TestTag", "currentPage: " + currentPage);
                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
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

            // The first load goes through the same session check as a refresh or a tab switch.
            loadData();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets a token through SampleSession before loading. Status "1" loads the first page at once.
     * Status "0" runs busfor and loads only if the business reply has status "1". Any other status
     * loads nothing. The progress bar shown here is hidden again in loadFirstPage's callbacks.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean login_bean) {
                    if (login_bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(ManageReceivables.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data businessData) {
                                if (businessData.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches page 1 for the current liststate and replaces everything shown. Both callbacks stop
     * the swipe spinner and hide the progress bar, so a refresh never stays stuck spinning.
     */
    private void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                // Paging is reset before the request, so a refresh or tab switch always starts
                // from page 1 whatever was scrolled before.
                totalRecords = 0;
                currentPage = 1;
                isLastPage = false;
                callcustomer_detailsApi(search).enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // A response without a body (for example a non-success HTTP status) shows
                        // a toast and leaves the current rows as they are.
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve receivables. Please retry or contact ExampleBooks support.", ManageReceivables.this);
                            return;
                        }
                        // The adapter and data are both cleared before adding rows, so a reload
                        // replaces rather than appends and the two lists stay in step.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();
                        List<get_invoice.data> results = response.body().getData();
                        if (results.size() != 0) {
                            adapter.addAll(results);
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);
                            nolay();
                            // Example: with recordsFiltered 25 and 10 rows in the first reply, 10
                            // != 25, so the loading footer is added. A later page that brings data
                            // to 25 sets isLastPage instead.
                            if (data.size() != totalRecords)
                                adapter.addLoadingFooter();
                            else isLastPage = true;
                        }else {
                            // data was cleared above, so nolay shows "No Receivables found." and
                            // hides the offline view.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve receivables. Please retry or contact ExampleBooks support.", ManageReceivables.this);
                        Log.d("TestTag", "failed : " + t);
                        // Besides the toast, the failure is reported through common.senderror with
                        // the endpoint, method and call names.
                        new common().senderror("/m/api/invoice/list-invoice?operation=listing-receivable&createdby=mine", "POST", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.getReceivableList(params)", "getReceivables(search)");
                    }
                });
            } else {
                // When offline, the existing rows stay and the offline layout is shown over them;
                // a tap on retry calls loadData again.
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
     * Appends the page already set in currentPage by loadMoreItems. On a null body or a failure,
     * the page number is stepped back so the next scroll asks for the same page again.
     */
    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                callcustomer_detailsApi(search).enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        // The footer is removed before rows are added so new rows follow the last
                        // data row; a fresh footer is then placed at the end if more pages remain.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        if (response.body() == null) {
                            // The footer is restored along with the step back, so the list still
                            // ends in a loading row and a later scroll retries this page.
                            currentPage -= 1;
                            adapter.addLoadingFooter();
                            return;
                        }
                        List<get_invoice.data> results = response.body().getData();
                        adapter.addAll(results);
                        data.addAll(results);
                        // The same end check as the first page: when data reaches totalRecords, no
                        // footer is added and the listener stops asking.
                        if (data.size() != totalRecords)
                            adapter.addLoadingFooter();
                        else isLastPage = true;
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        // On failure, the footer added by the earlier response is left in place,
                        // unlike in onResponse.
                        isLoading = false;
                        currentPage -= 1;
                        t.printStackTrace();
                        new common().senderror("/m/api/invoice/list-invoice", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.get_invoice_list1(params)", "callcustomer_detailsApi()");
                    }
                });
            } else {
                // When offline, the footer stays, isLoading is cleared and the page stepped back so
                // that a later scroll asks for the same page again.
                isLoading = false;
                currentPage -= 1;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, but does not send, the list request for currentPage; callers enqueue it. Only "my"
     * and "all" produce a call; any other liststate returns null.
     */
    private Call<get_invoice> callcustomer_detailsApi(String search) {

        getsess = Business.getString("sessid", "");
        // The token string is rebuilt on each call from the current session's ID token, its
        // refresh token and sessid, joined by semicolons.
        String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        Call<get_invoice> call = null;
        if (liststate.equals("my")) {
            call = apiService.getReceivableList(params, currentPage + "", "10", "4", "38", "");
        } else if (liststate.equals("all")) {
            call = apiService.getAllReceivableList(params, currentPage + "", "10", "", "", "", "", "");
        }

        return call;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When valuefromIntent is "Payee", payeeData is cleared; otherwise, including when it is
        // null, the invoice list in data is cleared.
        if (valuefromIntent != null && valuefromIntent.equals("Payee")) {
            payeeData.clear();
        } else {
            data.clear();
        }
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
     * Chooses the empty view from data alone. In both cases the offline layout is hidden, so a
     * successful reply after an offline attempt clears that view.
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
     * Only shows the offline layout; nolay is what hides it again.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open drawer. Otherwise it starts MainActivity with position 0
            // and finishes, so this screen is not left on the back stack.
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
            // Sampleclass.findCurrent runs on every resume, including the first one after
            // onCreate.
            Sampleclass.findCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
