/*
 * Shows a paged list of users (employees) from the list-employee endpoint in a RecyclerView.
 * Inside a drawer screen with a bottom bar and an add button. onCreate wires the views, asks the
 * session helper for a token, and on status "1" (or on a successful business fallback for "0")
 * calls getUserList, which resets paging and loads the first page. Scrolling then calls
 * loadNextPage, which appends pages until the local count equals the server's filtered total.
 * currentPage, isLoading, isLastPage, TOTAL_LIST_ITEMS and the data list are shared by both
 * loaders and must stay in step with the adapter.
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

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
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

public class ManageUser extends DrawerActivity {


    /**
     * TOTAL_PAGES is only handed back to the scroll listener through getTotalPageCount; paging
     * actually stops when isLastPage is set.
     */
    private int TOTAL_PAGES = 10,PAGE_START = 0;
    private boolean isLastPage = false;
    /**
     * TOTAL_LIST_ITEMS holds the server's recordsFiltered count from the first page, and every
     * later page is compared against it. currentPage is the page number sent in each request.
     */
    private int TOTAL_LIST_ITEMS, currentPage = PAGE_START;
    /**
     * Mirrors the rows held by the adapter, so data.size() is the number of users loaded so far;
     * it is cleared and filled together with the adapter.
     */
    private ArrayList<BranchList.Datum> data=new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * search starts empty, and nothing shown here changes it, so every request sends an empty
     * search text.
     */
    private String userLevel,search="";
   private BottomAppBar mBottomAppBar;
    private boolean isLoading = false;
    private TextView tvinfo;
   private LinearLayout offlinelay,linearLayout;
    private RecyclerView rv;
    private Toolbar toolbar;
    private BranchAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Name of the SharedPreferences file opened in onCreate; it is public static so other screens
     * can open the same file.
     */
    public static String giddet="Gid_Details";
    private APIService apiService;
    private SharedPreferences Business;
    private String getsess;
    private SampleSession sessionClass;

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

            mBottomAppBar = findViewById(R.id.bar);
            BottomNavigationView bottomNavigationView = findViewById(R.id.fab_bottom);
            FloatingActionButton fabMain = findViewById(R.id.fab_main);
            FloatingActionButton fab_branch = findViewById(R.id.fab_branch);
            bottomNavigationView.setVisibility(View.GONE);
            fabMain.hide();
            mBottomAppBar.setVisibility(View.VISIBLE);
            fab_branch.show();
            sessionClass = new SampleSession();
            Business = getApplicationContext().getSharedPreferences("Business_Details", MODE_PRIVATE);
            SharedPreferences Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            // The stored session id is read here and read again before each request in
            // callcustomer_detailsApi, so a value saved later is still picked up.
            getsess=Business.getString("sessid", "");
            apiService=apiclient.getUserData().create(APIService.class);
            adapter = new BranchAdapter(ManageUser.this);
            // Defaults to "0" when no level is stored, which the add button treats as having no
            // access.
            userLevel = Business.getString("userlevel","0");



            initToolbar();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rv.setLayoutManager(layoutManager);
            // The listener calls loadMoreItems only while isLoading and isLastPage are false, so
            // the flags set here and in the loaders keep a second request for the same page from
            // starting.
            rv.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    // isLoading is set before the page number is increased, so further scroll
                    // events are ignored until loadNextPage's callback clears it.
                    isLoading = true;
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

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing isLastPage lets paging start again after a pull-to-refresh.
                    // getUserList also resets it, but only after a token status leads there.
                    isLastPage = false;
                    sessionClass.gettoken(ManageUser.this,swipeRefreshLayout,null,offlinelay);
                    // The listener is replaced on every refresh, so only the newest callback
                    // reacts to the token result. Status "1" reloads directly, status "0" first
                    // goes through busfor, and any other status does nothing.
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean object) {
                            if(object.getStatus().equals("1")){
                                getUserList(search);
                            }
                            else if(object.getStatus().equals("0")){
                                sessionClass.busfor(ManageUser.this,null,offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data object) {
                                        if(object.getStatus().equals("1")){
                                            getUserList(search);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            // Retry button on the offline layout. It runs the same token check as the initial
            // load, but shows the progress bar before reloading.
            LinearLayout linretry=findViewById(R.id.retry);
            linretry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sessionClass.gettoken(ManageUser.this,null,progressBar,offlinelay);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean object) {
                            if(object.getStatus().equals("1")){
                                progressBar.setVisibility(View.VISIBLE);
                                getUserList(search);
                            }
                            else if(object.getStatus().equals("0")){
                                sessionClass.busfor(ManageUser.this,progressBar,offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data object) {
                                        if(object.getStatus().equals("1")){
                                            progressBar.setVisibility(View.VISIBLE);
                                            getUserList(search);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // Initial load. Unlike the refresh path, the status read is wrapped in its own try, so
            // an exception while reading the response is only logged.
            sessionClass.gettoken(this,null,progressBar,offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean object) {

                    String status = object.getStatus();
                    try {
                        if(status.equals("1")){

                            progressBar.setVisibility(View.VISIBLE);
                            getUserList(search);

                        }
                        else if(object.getStatus().equals("0")){
                            sessionClass.busfor(ManageUser.this,progressBar,offlinelay);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data object) {
                                    if(object.getStatus().equals("1")){
                                        progressBar.setVisibility(View.VISIBLE);
                                        getUserList(search);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            fab_branch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Levels "1" and "2" may add a user. The add screen replaces this one because
                    // finish() is called, and any other level only gets a toast.
                    if((userLevel!= null && userLevel.equals("1")) || userLevel.equals("2")) {
                        Intent i=new Intent(ManageUser.this, AddEmployee.class);
                        startActivity(i);
                        finish();
                    }
                    else {
                        common.showtoast("You do not have access for  useraccess. Contact your ACME administrator", getApplicationContext());
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the list over from page 1. It resets currentPage, TOTAL_LIST_ITEMS and isLastPage,
     * then replaces the adapter contents with the first page. Without a network connection it
     * shows the offline layout instead and sends no request.
     */
    private void getUserList(String searchtxt) {

        try {
            if (common.isNetworkAvailable(this)) {

                progressBar.setVisibility(View.VISIBLE);
                // Set to 1 before the call, so the first request asks for page 1 and the next
                // scroll raises it to 2.
                currentPage = 1;
                TOTAL_LIST_ITEMS = 0;
                isLastPage = false;
                Call<BranchList> listCall = callcustomer_detailsApi(searchtxt);
                // callcustomer_detailsApi returns null when the session tokens cannot be read. In
                // that case it has already logged the user out, so no request is sent.
                if (listCall != null) {
                    listCall.enqueue(new Callback<BranchList>() {
                        @Override
                        public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                            progressBar.setVisibility(View.GONE);
                            // The adapter and data are emptied only when the response arrives, so
                            // the old rows stay visible while the request runs.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            data.clear();

                            // A null body, for example from an error status, is treated like an
                            // empty result, and nolay shows "No User found" because data was just
                            // cleared.
                            if (response.body() == null) {
                                nolay();
                                return;
                            }
                            List<BranchList.Datum> result = response.body().getData();
                               if(result.size()!=0) {
                                // Example: recordsFiltered "25" and 10 rows returned give
                                // data.size() 10 ≠ 25, so a loading footer is added. If
                                // recordsFiltered were "10", isLastPage would be set and scrolling
                                // would stop.
                                TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                adapter.addAll(result);
                                data.addAll(result);
                                // The adapter is attached only once rows exist, so an empty result
                                // leaves the RecyclerView without an adapter.
                                rv.setAdapter(adapter);
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }

                            }else {
                                nolay();
                            }

                        }

                        @Override
                        public void onFailure(Call<BranchList> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Failed to retrieve user list. Please retry or contact ACME support.", ManageUser.this);
                            t.printStackTrace();

                            // Reports the failure with the endpoint, method, message and call site
                            // so the error can be traced on the server side.
                            new common().senderror("/m/api/employee/list-employee?operation=listing","POST", t.getMessage(),getClass().getName(),"getUserList()"
                                    ,"apiService.getUserList(params)","callcustomer_detailsApi(search)");
                        }
                    });

                }
            }
            else {
                offlay();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches currentPage, which the scroll listener has already increased, and appends it to the
     * list. On success it clears isLoading and either adds a new footer or marks the last page.
     */
    private void loadNextPage() {

        try {
            if (common.isNetworkAvailable(this)) {


                Call<BranchList> listCall = callcustomer_detailsApi(search);
                if (listCall != null) {
                    listCall.enqueue(new Callback<BranchList>() {
                        @Override
                        public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                            if (response.isSuccessful()) {
                                try{
                                    // The footer added by the previous load is removed before the
                                    // new rows are appended, so it never sits between two pages.
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    List<BranchList.Datum> result = response.body().getData();
                                    adapter.addAll(result);
                                    data.addAll(result);
                                    // Continuing the example: pages of 10 and 10 give 20 ≠ 25, so
                                    // another footer is added. A final page of 5 gives 25, so
                                    // isLastPage is set and the listener stops asking.
                                    if (data.size() != TOTAL_LIST_ITEMS) {
                                        adapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }

                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                adapter.removeLoadingFooter();
                                // The page number goes back down so the next scroll asks for the
                                // same page again instead of skipping it.
                                currentPage -= 1;
                                isLoading = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<BranchList> call, Throwable t) {
                            adapter.removeLoadingFooter();
                            // Same rollback as for an unsuccessful response. Clearing isLoading
                            // lets the scroll listener try again.
                            currentPage -= 1;
                            isLoading = false;
                            t.printStackTrace();
                            new common().senderror("/m/api/employee/list-employee?operation=listing","POST", t.getMessage(),getClass().getName(),"loadNextPage()"
                                    ,"apiService.getUserList(params)","callcustomer_detailsApi(search)");
                        }
                    });
                }
            }
            else {
                // Offline case: only the loading state is cleared, and currentPage keeps its
                // increased value.
                adapter.removeLoadingFooter();
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", this);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds the request for currentPage with the given search text. It sends a cookie made of the
     * current id token, refresh token and stored session id, plus fixed form values. Any
     * exception, such as a missing current session from AppHelper, shows a session-expired toast,
     * logs out and returns null.
     */
    private Call<BranchList> callcustomer_detailsApi(String searchtxt) {

        try {
            getsess=Business.getString("sessid", "");
            // Cookie header: id token, refresh token and the stored session id
            String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + (AppHelper.getCurrSession().getRefreshToken().getToken()) + ";";

            // Example: with the stored session id "abc", the cookie ends in "...;abc;", because
            // the token part already ends with a semicolon.
            String allcookies = session+getsess+";";
            String os="2",device_id="93",wfid="929",action="",start_dt="",end_dt="",genuserid="",userlevel="2",gid="",syncid="";

            // currentPage is sent as text, and this method reads it at call time. Callers
            // therefore must set the page before calling it.
            return apiService.getUserList(allcookies,os, device_id, String.valueOf(currentPage), wfid,action,searchtxt,start_dt, end_dt,genuserid,userlevel,gid,syncid);
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
            return null;
        }
    }


    /**
     * Shows the empty-state layout with "No User found" only when no rows are loaded; otherwise
     * the empty and offline layouts are hidden. The offline layout is hidden in both cases.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No User found");
            offlinelay.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the offline layout, whose retry button runs the token check again. It is hidden again
     * only through nolay.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the drawer screen's toolbar setup with a "Manage User" title and an up arrow. A
     * missing toolbar or action bar is only logged.
     */
    @Override
    public void initToolbar() {

        try{
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage User");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The first back press closes an open drawer. Otherwise the settings screen is opened and this
     * one finished, so back always leads to settings rather than the previous screen.
     */
    @Override
    public void onBackPressed() {
        try{
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            else {
                startActivity(new Intent(this, ManageSettingsActivity.class));
                finish();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Sampleclass.findCurrent() runs on every resume, including the first one after onCreate. Its
     * exceptions are only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            Sampleclass.findCurrent();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
