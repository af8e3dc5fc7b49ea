/*
 * Shows a paged, searchable list of overdue invoices fetched from the invoice API, and lets the
 * user open an invoice or, after a permission check, edit it. onCreate wires up the list,
 * pull-to-refresh, retry and item clicks, then calls loadData, which confirms the session before
 * loadFirstPage runs. loadFirstPage resets the paging state and replaces the list. Scrolling near
 * the end calls loadNextPage, which appends rows. Both page loads share the adapter, the data
 * list, currentPage, totalRecords and the isLoading and isLastPage flags. Both build their request
 * through callcustomer_detailsApi, which reads currentPage at call time, so the offset must be set
 * before each call.
 */
package galnovel.indiafilings.com.ledgers.Invoice_new;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterInvPagination;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * toolbar and accarr are not declared in this class, so the Java rules mean they are inherited
 * through DrawerActivity.
 */
public class ManageOverdue extends DrawerActivity {

    private APIService apiService;
    private AdapterInvPagination adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv;
    private ProgressBar progressBar;

    /**
     * Name of the SharedPreferences file that holds the "sessid" value added to every request.
     */
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;

    private String getsess;
    private SampleSession sessionClass;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private View bottom_sheet;
    static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Keeps the same rows as the adapter, minus the loading footer. Its size is compared with
     * totalRecords to decide whether more pages remain.
     */
    private ArrayList<get_invoice.data> data = new ArrayList<get_invoice.data>();
    private LinearLayout offlinelay;

    private String search = "";

    private LinearLayoutManager linearLayoutManager;
    /**
     * isLoading and isLastPage are read by the scroll listener to decide whether loadMoreItems may
     * fire. They are set and cleared only by the methods below.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Only reported to the scroll listener through getTotalPageCount. Nothing in this class
     * changes it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * The offset sent as the request's page argument, moved in steps of 10. The initializer can
     * read PAGE_START even though it is declared below, because a static final constant is set
     * before instance fields, so this starts at 0.
     */
    private int currentPage = PAGE_START;
    private static final int PAGE_START = 0;
    /**
     * Filtered record count from the last first-page response. It stays 0 until one arrives, and
     * it is the target that data.size() must reach before paging stops.
     */
    int totalRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        // Must run before any request, because callcustomer_detailsApi reads the tokens through
        // AppHelper.getCurrSession().
        AppHelper.init(getApplicationContext());

        rv = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        sessionClass = new SampleSession();
        linearLayout = findViewById(R.id.nolay);
        tvinfo = findViewById(R.id.tv_info);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        offlinelay = findViewById(R.id.offlinelay);

        initToolbar();

        // The session id for each request is read from this file.
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

        FloatingActionButton fab = findViewById(R.id.fab_main);
        BottomNavigationView fab_bottom = findViewById(R.id.fab_bottom);
        // This screen uses neither the bottom navigation nor the floating button from the shared
        // layout, so both are hidden.
        fab_bottom.setVisibility(View.GONE);
        fab.hide();

        adapter = new AdapterInvPagination(getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the scroll listener reports a load in progress and
                // does not fire again until a response, a failure or the offline branch clears
                // the flag.
                isLoading = true;
                // The offset is advanced before loadNextPage builds its request, so the request
                // reads the new value. For example, after the first page (offset 10) the next
                // request sends 20, then 30.
                currentPage += 10;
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

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the end-of-list flag so the listener can page again once the refresh
                // reloads the list.
                isLastPage = false;
                loadData();
            }
        });

        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        adapter.setOnItemClickListener(new AdapterInvPagination.OnItemClickListener() {
            @Override
            public void onItemClick(View view, get_invoice.data obj, int position) {
                // Opening the detail screen needs a connection. Offline, a toast is shown and
                // nothing opens.
                if (common.isNetworkAvailable(ManageOverdue.this)) {
                    Intent intent = new Intent(ManageOverdue.this, ViewInvoice.class);
                    intent.putExtra("inv_num", obj.getInv_number());
                    // The numeric ids and the mobile number are passed as strings by concatenating
                    // them with "".
                    intent.putExtra("inv_id", "" + obj.getId());
                    intent.putExtra("type", "invoice");
                    intent.putExtra("cusid", "" + obj.getCust_id());
                    intent.putExtra("mobile", "" + obj.getMobile());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }

            @Override
            public void onItemLongClick(View view, final get_invoice.data obj, int position) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ManageOverdue.this, R.style.MyCustomAlert3);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
                dialogBuilder.setView(dialogView);

                final AlertDialog alertDialog = dialogBuilder.create();

                TextView alertmessage = dialogView.findViewById(R.id.alertmessage);
                alertmessage.setText("Edit invoice?");

                Button ok = dialogView.findViewById(R.id.crane_ok);
                Button cancel = dialogView.findViewById(R.id.crane_cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (common.isNetworkAvailable(ManageOverdue.this)) {
                            // Editing depends on the "edit-invoices" entry of accarr. The first
                            // match decides and stops the loop. If no entry matches, nothing opens
                            // and no toast appears, but the dialog still closes.
                            for (business_data.core_module module : accarr) {
                                if (module.getModule().equals("edit-invoices")) {
                                    String status = module.getStatus();
                                    if (status.equals("1")) {
                                        Intent intent = new Intent(ManageOverdue.this, AddInvoice.class);
                                        intent.putExtra("est_num", obj.getInv_number());
                                        intent.putExtra("create", "invoice");
                                        startActivity(intent);
                                    } else {
                                        common.showtoast("You do not have access to edit invoice. Contact your ACME administrator.", getApplicationContext());
                                    }

                                    break;
                                }
                            }
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                        // Runs on every branch, so the dialog closes whether or not the edit
                        // screen opened.
                        alertDialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        // Created before loadData, because callcustomer_detailsApi calls through apiService when
        // the first page loads.
        apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);
        loadData();
    }

    private void loadData() {
        try {
            // Starts the token check, then registers the listener that receives its result. Only
            // status "1" loads the list directly.
            sessionClass.gettoken(ManageOverdue.this, null, progressBar, offlinelay);

            sessionClass.setOnDataListener(new SampleSession.DataInterface() {

                @Override
                public void responseData(Login_bean obj) {

                    if (obj.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (obj.getStatus().equals("0")) {
                        // On status "0", a second lookup runs through busfor. Only a "1" from that
                        // lookup loads the first page. Any other status leaves the list as it is.
                        sessionClass.busfor(ManageOverdue.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {

                            @Override
                            public void responseData(business_data obj) {

                                if (obj.getStatus().equals("1")) {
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

    private void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(ManageOverdue.this)) {
                totalRecords = 0;
                // A fresh load starts at offset 10, the same value loadMoreItems reaches after one
                // step from 0. isLoading is not reset here.
                currentPage = PAGE_START + 10;
                isLastPage  = false;
                callcustomer_detailsApi(search).enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // The old rows are cleared only when a response arrives, so the previous
                        // list stays visible while the request is in flight.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();

                        // A response with no body shows the offline layout and leaves the list
                        // empty.
                        if (response.body() == null) {
                            offlay();
                            return;
                        }

                        ArrayList<get_invoice.data> invoiceList = response.body().getData();
                        if (invoiceList.size() != 0) {
                            adapter.addAll(invoiceList);
                            // totalRecords is taken from the server's filtered count as a decimal
                            // string.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(invoiceList);
                            nolay();

                            // For example, 10 rows out of 25 adds the footer and allows paging. 10
                            // out of 10 marks the last page at once.
                            if(data.size() != totalRecords){
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            // An empty result shows the empty-state layout. No footer is added and
                            // isLastPage stays false.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve oerdue invoices. Please retry or contact ACME support.", ManageOverdue.this);
                        Log.d("TestTag", "failed : " + t);
                        common obj = new common();
                        // Path and operation reported to the error logger, together with the
                        // method name, so failures from this screen can be told apart.
                        String para = "/m/api/invoice/list-invoice?operation=listing-overdue&currency=inr&cust_id=&gid=";
                        obj.senderror(para, "POST", t.getMessage(), getClass().getName(),
                                "loadFirstPage()", "apiService.getOverdueInvoice(params)", "callcustomer_detailsApi(search).enqueue()");
                    }
                });
            } else {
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
     * Only shows the offline layout. The list and the empty-state layout are left as they are.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches hide the offline layout. The empty-state message appears only when no rows
     * were loaded.
     */
    public void nolay() {
        try {
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No Payments found. Create your first Payment.");
                offlinelay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(ManageOverdue.this)) {
                callcustomer_detailsApi(search).enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        // The footer is removed and the loading flag cleared before the body is
                        // checked, so the scroll listener may fire again whatever the outcome.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        // With no body, the offset steps back and the footer comes back, so the
                        // next scroll asks for the same records again.
                        if (response.body() == null) {
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }

                        ArrayList<get_invoice.data> invoiceList = response.body().getData();
                        adapter.addAll(invoiceList);
                        data.addAll(invoiceList);

                        // For example, with totalRecords 25, a second page of 10 brings the count
                        // to 20 and re-adds the footer. A third page of 5 reaches 25 and marks the
                        // last page.
                        if(data.size() != totalRecords){
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        isLoading = false;
                        // Stepping back undoes the increment in loadMoreItems, so a retry asks for
                        // the same offset. The footer added by the earlier load stays in place.
                        currentPage -= 10;
                        t.printStackTrace();
                        common obj = new common();
                        String para = "/m/api/invoice/list-invoice?operation=listing-overdue&currency=inr&cust_id=&gid=";
                        obj.senderror(para, "POST", t.getMessage(), getClass().getName(),
                                "loadNextPage()", "apiService.getOverdueInvoice(params)", "callcustomer_detailsApi(search).enqueue()");
                    }
                });
            } else {
                // Offline, the footer stays, the loading flag is reset and the offset stepped
                // back, so a later scroll asks for the same records again.
                isLoading = false;
                currentPage -= 10;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Call<get_invoice> callcustomer_detailsApi(String search) {

        // Read on every call, so a changed "sessid" applies to the next request. A missing value
        // gives an empty segment.
        getsess = Business.getString("sessid", "");
        // Builds a semicolon-separated string, "workid_token=<id JWT>;base_token=<refresh
        // token>;<sessid>;", from the current session tokens and the stored session id.
        String para = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                + ";" + getsess + ";";

        String s = "1";
        // Taken from currentPage when the call is built, so callers must move the offset before
        // calling here.
        String i = currentPage + "";

        // Every list request uses the same fixed arguments, "PART PAID" and "2". Only the offset
        // and the search text change from call to call.
        return apiService.getOverdueInvoice(para, s, i, "", "PART PAID", search, "", "", "2");
    }

    @Override
    public void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Overdue Invoice");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_cust, menu);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting or changing the text both store the trimmed query and reload from
                    // the first page, so each keystroke sends a new request.
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    search = newText.trim();
                    loadFirstPage();
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search view clears the query, so the full list is fetched again.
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
    public void onBackPressed() {
        // After the default back handling, MainActivity is started with the shared position reset
        // to 0.
        super.onBackPressed();
        Intent i = new Intent(ManageOverdue.this, MainActivity.class);
        common.setPosition(0);
        startActivity(i);
    }
}
