/*
 * Lists delivery challans ten at a time, with search, a my/all toggle, pull-to-refresh and
 * infinite scroll. onCreate builds the views and, when online, calls loadData, which runs a token
 * check through SampleSession; a successful check leads to loadFirstPage. loadFirstPage resets the
 * offset and flags, clears the adapter and the data list, and fills both from the first response.
 * loadNextPage is driven by the scroll listener, which advances offset by ten and sets isLoading
 * before calling it. Both methods fetch through getChallan, which picks the endpoint from
 * liststate and sends the offset and current search text, while the data list mirrors the adapter
 * and, compared with totalRecords, marks the last page and drives the empty view.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.adapter.ChallanAdapter;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.Datum;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.DeliveryChallan;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageDN extends DrawerActivity {

    private RecyclerView rv;

    private Toolbar toolbar;
    ChallanAdapter challanAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * linearLayout is the "nothing found" panel and offlinelay is the offline panel; nolay and
     * offlay switch them.
     */
    private LinearLayout linearLayout, offlinelay;
    private TextView tvinfo;
    private ProgressBar progressBar;

    private LinearLayoutManager linearLayoutManager;
    String sessionId;
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    /**
     * Holds "my" or "all"; the bottom navigation sets it and getChallan reads it to pick the
     * endpoint.
     */
    public String liststate = "my";
    /**
     * offset is the start index sent to the server and moves in steps of ten; totalRecords is the
     * recordsFiltered count from the first page and marks the end of the list.
     */
    int offset = 0, totalRecords;
    APIService apiService;
    private SampleSession sessionClass;

    /**
     * Handed to PaginationScrollListener through getTotalPageCount, and compared with offset in
     * loadFirstPage.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Every row loaded so far, kept in step with the adapter; its size is compared with
     * totalRecords and checked by nolay.
     */
    private ArrayList<Datum> data = new ArrayList<>();
    /**
     * The scroll listener reads these two flags through isLastPage() and isLoading(); isLoading is
     * true while a next-page request is pending.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;

    /**
     * Request code checked in onActivityResult; a matching result whose status extra is 1 reloads
     * the list.
     */
    private final int CREATE_DELIVERY_CHALLAN = 555;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myestimate);
        initUI();
        // When offline at start, only the offline panel shows and no request is made until a
        // refresh, tab change or search.
        if(common.isNetworkAvailable(this)) {
            loadData();
        }
        else {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_cust, menu);
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
            final SearchView sv = (SearchView) myActionMenuItem.getActionView();
            sv.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Both a submit and every text change restart from the first page with the
                    // trimmed text, which getChallan sends as the search argument.
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String query) {
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }
            });
            sv.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search clears the text, so the full list reloads.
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads through the token check only when the request code matches, the result is OK
        // with data, and the status extra is 1; a missing extra counts as 0.
        if (requestCode == CREATE_DELIVERY_CHALLAN)
            if (resultCode == Activity.RESULT_OK && data!=null)
                if (data.getIntExtra("status", 0) == 1)
                    loadData();
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        linearLayout = findViewById(R.id.nolay);
        offlinelay = findViewById(R.id.offlinelay);
        tvinfo = findViewById(R.id.tv_info);
        progressBar = findViewById(R.id.progressbar);
        rv = findViewById(R.id.recyclerview);
        FloatingActionButton fab = findViewById(R.id.fab_main);
        Business = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Read once here; getChallan reads it again before every request.
        sessionId = Business.getString("sessid", "");
        // AppHelper is set up here, before getChallan reads the current session from it.
        AppHelper.init(this);

        initToolbar();
        initBottomNavigation();
        setUpRecyclerView();

        fab.setOnClickListener(v -> {
            // Forwards the action of the intent that opened this screen as the customer id, and
            // gives the new screen the action "delivery note". This activity then finishes, so it
            // is not left on the back stack.
            String customerId = getIntent().getAction();
            Intent intent = new Intent(ManageDN.this, ManageCatalog.class);
            intent.setAction("delivery note");
            intent.putExtra("customerid", customerId);
            startActivity(intent);
            finish();
        });

        sessionClass = new SampleSession();
        // A refresh runs the full token check again, not just loadFirstPage.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if(common.isNetworkAvailable(this)) {
                loadData();
            }
            else {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.VISIBLE);
            }
        });
        // Built once; getChallan uses this service for every page.
        apiService = apiclient.getRetroDC().create(APIService.class);
    }

    private void setUpRecyclerView(){
        challanAdapter = new ChallanAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(challanAdapter);
        challanAdapter.setmOnItemClickListener(new ChallanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Datum datum, int pos) {
                Intent  i = new Intent(ManageDN.this, ViewDeliveryChallan.class);
                // Ids are turned into strings by concatenating them with an empty string, and
                // mobile is always sent empty.
                i.putExtra("dcId", ""+datum.getId());
                i.putExtra("dcNumber", ""+datum.getDcNumber());
                i.putExtra("custid", ""+datum.getCustId());
                i.putExtra("mobile", "");
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, Datum obj, int pos) {

            }
        });
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the listener sees a load in progress; every callback
                // and the offline branch of loadNextPage clear it.
                isLoading = true;
                // Steps by ten to match the page size; loadNextPage steps it back when a page
                // cannot be loaded.
                offset +=10;
                Log.d("TestTag", "currentPage: "+offset);
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                Log.d("TestTag", "TOTAL_PAGES: "+TOTAL_PAGES);
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                Log.d("TestTag", "isLastPage: "+isLastPage);
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                Log.d("TestTag", "isLoading: "+isLoading);
                return isLoading;
            }
        });
    }

    @Override
    public void initToolbar() {
        try {
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("Manage Delivery Challan");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottomNavigation() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.fab_bottom);
        // Tab titles are set in code; the two item ids map to the liststate values below.
        bottomNavigationView.getMenu().findItem(R.id.my).setTitle("My DC");
        bottomNavigationView.getMenu().findItem(R.id.all).setTitle("All DC");
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.my:
                    liststate = "my";
                    break;
                case R.id.all:
                    liststate = "all";
                    break;

            }
            // Selecting either tab reloads through the token check with the new liststate.
            loadData();
            return true;
        });
    }

    private void loadData() {
        try {
            // Status "1" from gettoken loads at once. Status "0" runs busfor, and only its "1"
            // loads. The spinner shown here is hidden by the callbacks in loadFirstPage.
            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(login_bean -> {
                if (login_bean.getStatus().equals("1")){
                    progressBar.setVisibility(View.VISIBLE);
                    loadFirstPage();
                }
                else  if (login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(this, progressBar,offlinelay);
                    sessionClass.setOnDataListener2(business_data1 -> {
                        if (business_data1.getStatus().equals("1")){
                            progressBar.setVisibility(View.VISIBLE);
                            loadFirstPage();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFirstPage(){
        try {
            if (common.isNetworkAvailable(this)) {
                // Pagination state is reset before the request, so a search or tab change always
                // starts again at offset 0.
                totalRecords = 0;
                offset = 0;
                isLastPage = false;
                getChallan(search).enqueue(new Callback<DeliveryChallan>() {
                    @Override
                    public void onResponse(Call<DeliveryChallan> call, Response<DeliveryChallan> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Old rows are cleared in every response, successful or not, so an
                        // unsuccessful reload leaves the list empty apart from the "Failed" toast.
                        challanAdapter.clear();
                        challanAdapter.notifyDataSetChanged();
                        data.clear();
                        if (response.isSuccessful()){
                            try{
                                // This local list shadows the data field, which is why the
                                // accumulated rows are reached as ManageDN.this.data.
                                List<Datum> data = response.body().getData();
                                if(data != null && data.size()>0){
                                    challanAdapter.addAll(data);
                                    // The server's recordsFiltered count is kept as the end marker
                                    // for all later pages.
                                    totalRecords = response.body().getRecordsFiltered();
                                    ManageDN.this.data.addAll(data);
                                    nolay();
                                    // Offset is 0 here, so the count alone decides the outcome.
                                    // With 23 records, 10 loaded differs from 23 and a loading
                                    // footer is added; with 7 records, 7 equals 7 and the list is
                                    // marked complete.
                                    if (ManageDN.this.data.size() != totalRecords && offset <=TOTAL_PAGES) {
                                        challanAdapter.addLoadingFooter();
                                    }
                                    else {
                                        isLastPage = true;
                                    }
                                }
                                else {
                                    // An empty page shows the "No Delivery Challan found" panel,
                                    // because data was cleared above.
                                    nolay();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(ManageDN.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeliveryChallan> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve Delivery Challans. Please retry or contact TALLYBOOK support.", ManageDN.this);
                        Log.d("TestTag", "failed : "+t);
                        new common().senderror("/m/api/delivery/list-dc" , "GET" , t.getMessage(), getClass().getName() , "loadFirstPage()", "apiService.getAllDeliveryChallan(params)" , "getChallan(search).enqueue(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                offlay();
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                getChallan(search).enqueue(new Callback<DeliveryChallan>() {
                    @Override
                    public void onResponse(Call<DeliveryChallan> call, Response<DeliveryChallan> response) {
                        // The footer is removed first so the new rows land above any footer added
                        // again below.
                        challanAdapter.removeLoadingFooter();
                        isLoading = false;
                        // A response without a body steps the offset back and restores the footer,
                        // so scrolling can ask for the same page again.
                        if (response.body() == null) {
                            offset -= 10;
                            challanAdapter.addLoadingFooter();
                            return;
                        }
                        List<Datum> data = response.body().getData();
                        challanAdapter.addAll(data);
                        ManageDN.this.data.addAll(data);
                        // Continuing the 23-record case: offset 10 brings the total to 20 and adds
                        // the footer again, and offset 20 adds 3 more, so 23 equals totalRecords
                        // and isLastPage stops further loads.
                        if (ManageDN.this.data.size() != totalRecords) {
                            challanAdapter.addLoadingFooter();
                        }
                        else {
                            isLastPage = true;
                        }

                    }
                    @Override
                    public void onFailure(Call<DeliveryChallan> call, Throwable t) {
                        isLoading = false;
                        // The footer is left in place; clearing isLoading and stepping back the
                        // offset let the next scroll retry the same page.
                        offset -= 10;
                        t.printStackTrace();
                        new common().senderror("/m/api/delivery/list-dc", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.getAllDeliveryChallan(params)", "getChallan(search).enqueue(params)");
                    }
                });
            }
            else {
                // Offline, the footer stays, isLoading is cleared and the offset stepped back so
                // scrolling can ask for the same page again.
                isLoading = false;
                offset -= 10;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current search text, empty for the full list; every page request reads it.
     */
    private String search = "";

    public void nolay() {
        try{
            // Decides from the accumulated rows, not the latest page. With at least one row both
            // panels are hidden, and the offline panel is hidden either way.
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else  {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No Delivery Challan found");
                offlinelay.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void offlay() {
            // Only shows the offline panel; the empty panel is left as it was.
            offlinelay.setVisibility(View.VISIBLE);
    }

    private Call<DeliveryChallan> getChallan(String search){
        sessionId = Business.getString("sessid", "");
        // Same cookie format as RecentActivity: workid_token=<id JWT>;base_token=<refresh
        // token>;<sessid>;
        String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+sessionId+";";
        Call<DeliveryChallan> call = null;
        // "my" calls getMyDeliveryChallan and also passes liststate; "all" calls
        // getAllDeliveryChallan. Both pass "listing", "0", "desc", the current offset, "10" and
        // the search text.
        if (liststate.equals("my"))
            call = apiService.getMyDeliveryChallan(sess, "listing", "0", "desc", offset+"", "10", liststate, search);
        else if (liststate.equals("all"))
            call = apiService.getAllDeliveryChallan(sess, "listing", "0", "desc", offset+"", "10", search);
        return call;
    }

    @Override
    public void onBackPressed() {
        // Back sets position 0, opens MainActivity and closes this screen instead of returning to
        // the previous one.
        Intent i = new Intent(ManageDN.this, MainActivity.class);
        common.setPosition(0);
        startActivity(i);
        finish();
    }

}
