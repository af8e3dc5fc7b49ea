/*
 * Shows a paged, searchable list of estimates fetched from the server, switchable between the
 * user's own estimates and all estimates. The activity first refreshes the session through
 * SampleSession, then requests the first page, and loads further pages as the list is scrolled,
 * ten records at a time by offset. The adapter, the data list, the offset, the loading flags and
 * the server's filtered record count are shared state that the first-page and next-page callbacks
 * both update. Adding and editing estimates are allowed only when the matching entry in the stored
 * access list has status "1".
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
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

import galnovel.indiafilings.com.ledgers.Adapter.AdapterEstNewPagination;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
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

public class ManageEstimate extends DrawerActivity {
    private RecyclerView rv;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private LinearLayoutManager linearLayoutManager;
    private static final int PAGE_START = 0;
    /**
     * Set while a next-page request is in flight and read by the scroll listener, so scrolling
     * does not start a second overlapping request.
     */
    private boolean isLoading = false;
    /**
     * Set once the loaded item count equals the server's filtered total. The scroll listener then
     * stops asking for more pages.
     */
    private boolean isLastPage = false;
    /**
     * Filtered record count reported by the server on the first page. Later pages are compared
     * against it to decide whether another page remains.
     */
    private  int TOTAL_LIST_ITEMS;
    private  AdapterEstNewPagination adapter;
    /**
     * Mirrors the items added to the adapter. Its size is what gets compared with TOTAL_LIST_ITEMS
     * and what decides whether the empty-list message is shown.
     */
    private  ArrayList<get_invoice.data> data = new ArrayList<>();
    private int TOTAL_PAGES = 10;
    /**
     * Record offset of the most recently requested page, not a page index: 0, 10, 20 and so on.
     */
    private int currentPage = PAGE_START;
    private  APIService apiService;
    /**
     * Both in-flight calls are kept so a fresh first-page load can cancel them. A stale response
     * then cannot clear or append to the new list.
     */
    private Call<get_invoice> firstPageCall;
    private Call<get_invoice> nextPageCall;
    private  LinearLayout offlinelay;
    private  TextView tvinfo;
    private String search = "";
    static BottomSheetBehavior bottomSheetBehavior;
    private View bottom_sheet;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SampleSession  sessionClass;
    private ImageView busiimg;
    private SharedPreferences Gid,Business;
    private String geturl,getsess;
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    public static String accdet = "Access_Details";
    public static String SessionDet = "Session_Details";
    public ArrayList<business_data.core_module> accarr= new ArrayList<>();
    /**
     * Picks which endpoint callcustomer_detailsApi uses: "my" or "all", switched by the bottom
     * navigation.
     */
    public String liststate = "my";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myestimate);
        sessionClass = new SampleSession();
        // Any exception thrown during setup stops the remaining setup steps at that point, and the
        // exception is only printed.
        try {
            Gid = getApplicationContext().getSharedPreferences(giddet,
                    Context.MODE_PRIVATE);
            Gid.getString("name", "");

            Business = getApplicationContext().getSharedPreferences(BusinessDet,
                    Context.MODE_PRIVATE);
            Business.getString("buss_name", "");
            geturl = Business.getString("imageurl","");
            getsess = Business.getString("sessid","");

            SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences
                    (accdet, Context.MODE_PRIVATE);
            sharedpreferences.edit();
            Gson gson = new Gson();
            // The access list is stored as JSON and rebuilt into core_module objects. The add and
            // edit buttons are gated by these entries.
            String json1 = sharedpreferences.getString("accesslist",null);
            Type type1 = new TypeToken<ArrayList<business_data.core_module>>() {}.getType();
            accarr = gson.fromJson(json1,type1);

            final FloatingActionButton add_list = findViewById(R.id.fab_main);
            rv = findViewById(R.id.recyclerview);
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            bottom_sheet = findViewById(R.id.bottom_sheet);
            offlinelay = findViewById(R.id.offlinelay);
            progressBar = findViewById(R.id.progressbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            adapter = new AdapterEstNewPagination(getApplicationContext());

            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            AppHelper.init(getApplicationContext());
            initToolbar();

            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
            // Fires loadMoreItems near the end of the list. Because the offset is advanced before
            // loadNextPage runs, the request asks for the following ten records, and the failure
            // paths step it back.
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // currentPage is the record offset sent to the server, advanced by the page size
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

            BottomNavigationView bottomNavigation = findViewById(R.id.fab_bottom);

            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Each tab records the list mode and reloads through loadData, so the session
                    // is refreshed and the list restarts from offset 0 for the new endpoint.
                    switch (item.getItemId()){
                        case R.id.my:
                            liststate = "my";
                            loadData();
                            break;
                        case  R.id.all:
                            liststate = "all";
                            loadData();
                            break;
                    }
                    return true;
                }
            });


            add_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first entry named "add-estimates" decides the outcome, because of
                    // the break. If no entry has that name, the tap does nothing. On success this
                    // activity finishes, so the catalog screen replaces it.
                    for (business_data.core_module acc:accarr) {
                        if (acc.getModule().equals("add-estimates")) {
                            if (acc.getStatus().equals("1")) {
                                Intent i = new Intent(ManageEstimate.this, ManageCatalog.class);
                                i.setAction("estimate");
                                startActivity(i);
                                finish();
                            }else {
                                common.showtoast("You do not have access to add estimate.Contact your LEDGERS administrator.",getApplicationContext());
                            }
                            break;
                        }
                    }
                }
            });

            // Clears isLastPage and goes through loadData, so pull-to-refresh also refreshes the
            // session before reloading the first page.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isLastPage = false;
                    loadData();
                }
            });
            bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);

            adapter.setOnItemClickListener(new AdapterEstNewPagination.OnItemClickListener() {
                @Override
                public void onItemClick(View view, get_invoice.data obj, int pos) {
                    if (common.isNetworkAvailable(getApplicationContext())) {
                        Intent i = new Intent(ManageEstimate.this, ViewEstimate.class);
                        i.putExtra("inv_num", obj.getInv_number());
                        i.putExtra("inv_id", obj.getId() + "");
                        i.putExtra("type", "estimate");
                        i.putExtra("cusid", obj.getCust_id() + "");
                        i.putExtra("mobile", obj.getMobile() + "");
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else {
                        common.showtoast("Unable to connect to the internet.",getApplicationContext());
                    }
                }

                @Override
                public void onItemLongClick(View view, get_invoice.data obj, int pos) {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ManageEstimate.this, R.style.MyCustomAlert3);
                    View dialogLayout = getLayoutInflater().inflate(R.layout.dialog, null);
                    alertDialogBuilder.setView(dialogLayout);
                    AlertDialog dialog = alertDialogBuilder.create();
                    TextView alert = dialogLayout.findViewById(R.id.alertmessage);
                    alert.setText("Edit estimate?");
                    Button yes = dialogLayout.findViewById(R.id.crane_ok);
                    Button no = dialogLayout.findViewById(R.id.crane_cancel);

                    // Editing needs both a network connection and an "edit-estimates" entry with
                    // status "1". The dialog is dismissed on every path, including when no
                    // matching entry exists.
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (common.isNetworkAvailable(getApplicationContext())) {
                                for (business_data.core_module acc : accarr) {
                                    if (acc.getModule().equals("edit-estimates")) {
                                        if (acc.getStatus().equals("1")) {
                                            // The edit screen receives only the estimate number.
                                            // The menu's add action opens the same screen with no
                                            // extra at all.
                                            Intent i = new Intent(ManageEstimate.this, NewEstimate.class);
                                            i.putExtra("est_num", obj.getInv_number());
                                            startActivity(i);
                                        }else {
                                            common.showtoast("You do not have access to edit estimate. Contact your LEDGERS administrator.",getApplicationContext());
                                        }
                                        break;
                                    }
                                }
                            } else {
                                common.showtoast("Unable to connect to the internet.", getApplicationContext());
                            }
                            dialog.dismiss();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

                // The API service must exist before loadData runs, because the request builder
                // calls methods on it.
                apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);
                loadData();

            // The retry control in the offline layout repeats the full session-then-load sequence.
            LinearLayout retry = findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks SampleSession for a token and loads the first page when the result status is "1". When
     * the status is "0", it runs the business lookup instead and loads only if that lookup reports
     * "1". Any other status, on either step, leaves the list as it is.
     */
    private void loadData() {

        try {
            sessionClass.gettoken(ManageEstimate.this,null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean s) {
                    if (s.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();

                    } else if(s.getStatus().equals("0")){
                        sessionClass.busfor(ManageEstimate.this, progressBar,offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data p) {
                                if (p.getStatus().equals("1")) {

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

    /**
     * Restarts the list from offset 0. It cancels any running first-page or next-page call, so
     * searching quickly keeps only the latest request alive. The adapter is cleared only once a
     * non-null response body arrives.
     */
    private void loadFirstPage() {

        try{
            Log.d("TestTag", "loadFirstPage: ");
            if (common.isNetworkAvailable(getApplicationContext())) {
                TOTAL_LIST_ITEMS = 0;
                currentPage = PAGE_START;
                isLastPage = false;
                isLoading = false;

                if (firstPageCall != null) firstPageCall.cancel();
                if (nextPageCall != null) nextPageCall.cancel();
                firstPageCall = callcustomer_detailsApi(search);
                firstPageCall.enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {

                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // A null body leaves the previous items on screen. The refresh spinner and
                        // the progress bar are still stopped.
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve estimates. Please retry or contact LEDGERS support.",ManageEstimate.this);
                            return;
                        }
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();
                        List<get_invoice.data> results = response.body().getData();
                        if(results.size() != 0) {
                            adapter.addAll(results);
                            // recordsFiltered arrives as text and is parsed into the total. For
                            // example, a first page of 10 items with a total of 25 gives 10 != 25,
                            // so the loading footer is added and paging continues.
                            TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());

                            data.addAll(results);
                            nolay();
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                                Log.d("TestTag", "load");
                            } else {
                                Log.d("TestTag", "finished");
                                isLastPage = true;
                            }
                        } else {
                            // With no results, TOTAL_LIST_ITEMS stays 0 and isLastPage stays
                            // false. nolay then shows the empty message because data is empty.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        // Cancelled calls come from a newer load replacing this one. Returning
                        // early keeps that newer load's spinner visible and avoids a false error
                        // toast.
                        if (call.isCanceled()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve estimates. Please retry or contact LEDGERS support.",ManageEstimate.this);

                        // Besides the toast, the failure is reported through common.senderror with
                        // the endpoint, the method name and the exception message.
                        new common().senderror(apiclient.getRetrofitglobalidlogin().baseUrl().toString() + "/list-estimate/", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "callcustomer_detailsApi(search).enquee(callback)", "apiService.get_estimate_list1(params...)");

                    }
                });
            } else {

                offlay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.",getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the page at the offset already advanced by the scroll listener. Continuing the
     * example above, offset 10 brings 20 of 25 items and keeps the footer. Offset 20 brings the
     * last 5, so 25 == 25 sets isLastPage.
     */
    private void loadNextPage() {

        try {
            Log.d("TestTag", "loadNextPage: " + currentPage);
            if (common.isNetworkAvailable(getApplicationContext())) {
                nextPageCall = callcustomer_detailsApi(search);
                nextPageCall.enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                        // The footer is removed before anything else so it never stays in the
                        // middle of the list. It is added back only if more records remain.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        if (response.body() == null) {
                            // With no body, the offset is stepped back by one page and the footer
                            // restored. The next scroll then retries the same records instead of
                            // skipping them.
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<get_invoice.data> results = response.body().getData();
                        adapter.addAll(results);
                        data.addAll(results);
                        Log.d("TestTag", "next : " + data.size());
                        if (data.size() != TOTAL_LIST_ITEMS) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    }

                    @Override
                    public void onFailure(Call<get_invoice> call, Throwable t) {
                        if (call.isCanceled()) return;
                        isLoading = false;
                        // Rolling back the offset makes the next scroll request the same page
                        // again. The footer was not removed on this path.
                        currentPage -= 10;
                        t.printStackTrace();

                        new common().senderror(apiclient.getRetrofitglobalidlogin().baseUrl().toString() + "/list-estimate/", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "callcustomer_detailsApi(search).enquee(callback)", "apiService.get_estimate_list1(params...)");
                    }
                });

            } else {
                // Offline, keep the footer and clear isLoading so scrolling can retry the next
                // page later.
                isLoading = false;
                currentPage -= 10;
                common.showtoast("Unable to connect to the internet.",getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cookie-style header from the current id token, the refresh token and the stored
     * session value, rereading the session value on every call. The offset, the page size of 10,
     * the search text and "desc" are passed the same way for both list modes. Only the "all"
     * endpoint takes an extra empty argument.
     */
    private Call<get_invoice> callcustomer_detailsApi(String s) {
        getsess = Business.getString("sessid","");
        String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if (liststate.equals("my")) {
            return apiService.get_myestimate_list1(token, "listing", "0", "" + currentPage, "10", "ALL", s, "desc");
        }else if (liststate.equals("all")){
            return apiService.get_estimate_list1(token, "listing", "0", "" + currentPage, "10", "ALL", s, "desc","");
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared item list when the activity is destroyed.
        data.clear();
    }

    @Override
    public void initToolbar() {
        try{
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Estimate");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        try{
            getMenuInflater().inflate(R.menu.menu_cust, menu);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


            // Submitting and typing both trim the text and call loadFirstPage directly, without
            // refreshing the session. Each keystroke therefore cancels the previous request and
            // starts a new offset-0 search.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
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

            // Closing the search clears the query and reloads the unfiltered first page.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {

                    search = "";
                    isLastPage = false;
                    loadFirstPage();
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is handled by the superclass call at the end. The add item opens the
        // new-estimate screen and then also falls through to that call.
        int id = item.getItemId();

        if (id == android.R.id.home) {
        }else if (id == R.id.add) {
            Intent i = new Intent(ManageEstimate.this, NewEstimate.class);
            startActivity(i);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try{
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                Intent i = new Intent(ManageEstimate.this, MainActivity.class);
                common.setPosition(0);
                startActivity(i);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Called after each first-page response. It hides the offline view and shows the "No estimate
     * found" message only when no items are loaded.
     */
    public void nolay() {
        try{
            offlinelay.setVisibility(View.GONE);
            if(data.size() != 0){
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No estimate found. Create your first estimate.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shown when the first page cannot be loaded for lack of a network. loadFirstPage hides it
     * again through nolay once a response with a body arrives.
     */
    public void offlay(){
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sampleclass.findCurrent runs each time the activity returns to the foreground, after the
        // superclass resume.
        Sampleclass.findCurrent();
    }

}
