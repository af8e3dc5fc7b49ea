/*
 * Shows a paged list of purchase records whose kind comes from the launching intent's action:
 * purchase invoices, payments due, purchase orders or accounts payable. The action and the
 * bottom-tab choice pick the toolbar title, tab labels, list variant (liststate), paging step and
 * the APIService call built in callcustomer_detailsApi. Loading runs loadData, which checks the
 * session and business through SampleSession, then loadFirstPage, and later loadNextPage when the
 * scroll listener asks for more. The paging fields currentPage, isLoading, isLastPage and
 * totalRecords are shared by those three methods, the scroll listener, the tabs, search and swipe
 * refresh. Row taps open the detail screen, and long presses on purchase invoices offer an edit
 * gated by the stored access list.
 */
package galnovel.indiafilings.com.ledgers.PurchaseInvoice;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Activity.ViewPurchaseInvoiceActivity;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Adapter.PurchaseInvoiceAdapter;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagePurchaseInvoice extends DrawerActivity {
    /**
     * Only the starting value of currentPage; loadFirstPage overwrites it with 10 or 1 before its
     * request for the four known actions.
     */
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    /**
     * Set when the rows loaded equal totalRecords; swipe refresh, search close and every
     * loadFirstPage call clear it again.
     */
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 10;
    /**
     * Sent to the API as a string. It moves in steps of 10 (10, 20, 30…) for Purchase Invoice,
     * Payments Due and Purchase Order, and in steps of 1 (1, 2, 3…) for Accounts Payable;
     * previousPage undoes one step.
     */
    private int currentPage = PAGE_START;
    private RecyclerView rv;

    private ProgressBar progressBar;
    private PurchaseInvoiceAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SampleSession sessionClass;
    public static String accdet = "Access_Details";
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    private Toolbar toolbar;
    /**
     * Holds the rows last handed to the adapter. Each response replaces it rather than appending,
     * so its size is the row count of the newest response, and that is what gets compared with
     * totalRecords.
     */
    private ArrayList<PurchaseData.Datum> data = new ArrayList<>();
    private APIService apiService;
    private String getsess,getrefresh;
    private SharedPreferences Gid,Business;
    public String SessionDet = "Session_Details";
    public String giddet = "Gid_Details";
    public String BusinessDet = "Business_Details";
    /**
     * Query text sent with every list request; empty until the search view changes it, and reset
     * to empty when search closes.
     */
    private String search="",id="";
    /**
     * Taken from the first page's recordsFiltered and reset to 0 only by loadFirstPage, so
     * loadNextPage compares against the first page's total.
     */
    int totalRecords;
    private LinearLayout offlinelay;
    private TextView tvinfo;
    /**
     * Static, so one value is shared by every instance; each onCreate replaces it with the
     * behavior of its own bottom sheet.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    private View bottom_sheet;
    ImageView previewImage;
    /**
     * Module access list parsed from JSON stored under "accesslist"; the long-press edit path
     * looks up the edit permission in it.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Intent action, or "" when there is none. It picks titles, tab labels, liststate values,
     * paging steps, the API call and the empty-list text.
     */
    private String valuefromIntent;
    /**
     * Chooses the list variant inside the current action: "my"/"all", "Manage Purchase"/"Convert
     * Purchase", or "UNPAID"/"PART PAID".
     */
    public String liststate="";

    /**
     * Setup is split into two try blocks: the first reads the intent and preferences and finds
     * views, the second wires listeners and ends with the first loadData. An exception in the
     * first block is printed and the second still runs.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);

        try {
            // A null action becomes "" so the many equals calls on valuefromIntent below never run
            // on null.
            if (getIntent().getAction() != null) {
                valuefromIntent = getIntent().getAction();
            } else {
                valuefromIntent = "";
            }

            // Any action other than the three named here, including Accounts Payable and "",
            // starts with liststate "UNPAID".
            if(valuefromIntent.equals("Purchase Invoice") || valuefromIntent.equals("Payments Due")){
                liststate="my";
            }else if(valuefromIntent.equals("Purchase Order")){
                liststate="Manage Purchase";
            }else{
                liststate = "UNPAID";
            }

            sessionClass = new SampleSession();
            Gid = getApplicationContext().getSharedPreferences(giddet,Context.MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
            SharedPreferences sh = getApplicationContext().getSharedPreferences(accdet, Context.MODE_PRIVATE);
            SharedPreferences.Editor accessdet = sh.edit();
            // Returns null when no access list was ever stored.
            String arrayList = sh.getString("accesslist", null);
            java.lang.reflect.Type type = new TypeToken<ArrayList<business_data.core_module>>() {}.getType();
            accarr = new Gson().fromJson(arrayList, type);
            getsess = Business.getString("sessid","");
            String giddet = Gid.getString("gid", "");

            rv = findViewById(R.id.recyclerview);
            progressBar = findViewById(R.id.progressbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            linearLayout = findViewById(R.id.nolay);
            linearLayout = findViewById(R.id.nolay);
            tvinfo =findViewById(R.id.tv_info);
            bottom_sheet = findViewById(R.id.bottom_sheet);
            offlinelay = findViewById(R.id.offlinelay);
            adapter = new PurchaseInvoiceAdapter(this);
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            // Must run before any request, since callcustomer_detailsApi builds its cookie from
            // AppHelper.getCurrSession().
            AppHelper.init(getApplicationContext());
            // Runs after valuefromIntent is set, because the toolbar title is built from it.
            initToolbar();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
            // This listener asks for more rows as the list nears its end. isLoading stops repeat
            // triggers until the next page's response, failure or offline branch resets it, and
            // isLastPage stops paging once every record is loaded.
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // Same step sizes as loadFirstPage and previousPage; for an action matching
                    // neither branch currentPage stays put and the same page is requested again.
                    if(valuefromIntent.equals("Purchase Invoice") || valuefromIntent.equals("Payments Due") || valuefromIntent.equals("Purchase Order")){
                        currentPage +=10;
                    }else if(valuefromIntent.equals("Accounts Payable")){
                        currentPage +=1;
                    }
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


            // Tab labels follow the action; the final branch covers Accounts Payable and any other
            // action, including "".
            BottomNavigationView navigationView = findViewById(R.id.fab_bottom);
            FloatingActionButton fab_main = findViewById(R.id.fab_main);
            if (valuefromIntent.equals("Purchase Invoice")){
                navigationView.getMenu().findItem(R.id.my).setTitle("My");
                navigationView.getMenu().findItem(R.id.all).setTitle("All");
            }else if (valuefromIntent.equals("Purchase Order")){
                navigationView.getMenu().findItem(R.id.my).setTitle("Manage Purchase");
                navigationView.getMenu().findItem(R.id.all).setTitle("Convert Purchase");
            }else if (valuefromIntent.equals("Payments Due")){
                // The FAB is hidden for Payments Due and for the default branch, so of the
                // non-order actions only Purchase Invoice reaches the AddInvoice branch of its
                // click handler.
                fab_main.hide();
                navigationView.getMenu().findItem(R.id.my).setTitle("My");
                navigationView.getMenu().findItem(R.id.all).setTitle("All");
            }else {
                fab_main.hide();
                navigationView.getMenu().findItem(R.id.my).setTitle("Un Paid");
                navigationView.getMenu().findItem(R.id.all).setTitle("Part Paid");
            }

            navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // Each tab sets liststate for the current action and reloads through loadData,
                    // so the session is checked before the first page is fetched. An action with
                    // no matching branch keeps the previous liststate.
                    switch (item.getItemId()) {

                        case R.id.my:
                            if (valuefromIntent.equals("Purchase Invoice") || valuefromIntent.equals("Payments Due")) {
                                liststate = "my";
                            }else if(valuefromIntent.equals("Purchase Order")){
                                liststate = "Manage Purchase";
                            }else if(valuefromIntent.equals("Accounts Payable")){
                                liststate = "UNPAID";
                            }
                            loadData();
                            break;
                        case R.id.all:

                            if (valuefromIntent.equals("Purchase Invoice") || valuefromIntent.equals("Payments Due")) {
                                liststate = "all";
                            }else if(valuefromIntent.equals("Purchase Order")){
                                liststate = "Convert Purchase";
                            }else if(valuefromIntent.equals("Accounts Payable")){
                                liststate = "PART PAID";
                            }
                            loadData();
                            break;
                    }


                    return true;
                }
            });


            fab_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(valuefromIntent.equals("Purchase Order")){
                        Intent intent =new Intent(mContext,ManageCatalog.class);
                        intent.setAction("Purchase Order");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(ManagePurchaseInvoice.this, AddInvoice.class);
                        intent.putExtra("create", "pinvoice");
                        intent.setAction("pinvoice");
                        startActivity(intent);
                        // Only this branch finishes the list screen; the Purchase Order branch
                        // leaves it on the back stack under the catalog.
                        ManagePurchaseInvoice.this.finish();
                    }
                }
            });


            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing isLastPage lets scrolling page again after a refresh; loadFirstPage
                    // clears it too once the session check passes.
                    isLastPage = false;
                    loadData();

                }
            });

            // Retry lives in the offline layout shown by offlay and reruns the session check and
            // first page.
            final LinearLayout retry =findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

            bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);


            adapter.setOnItemClickListener(new PurchaseInvoiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, PurchaseData.Datum obj, int position) {
                    // The network check comes first. Only the three actions listed open the detail
                    // screen, so for Accounts Payable a tap does nothing beyond this check.
                    if (common.isNetworkAvailable(ManagePurchaseInvoice.this)) {
                        if (valuefromIntent.equals("Purchase Invoice") || valuefromIntent.equals("Payments Due") || valuefromIntent.equals("Purchase Order")) {
                            Intent intent = new Intent(ManagePurchaseInvoice.this, ViewPurchaseInvoiceActivity.class);
                            // The detail screen receives the row id, the supplier id as custId,
                            // the mobile number and the current action as page.
                            intent.putExtra("id", "" + obj.getId());
                            intent.putExtra("type", "pinvoice");
                            intent.putExtra("custId", "" + obj.getSupplierId());
                            intent.putExtra("mobile", obj.getMobile());
                            intent.putExtra("page", valuefromIntent);
                            // If a ViewPurchaseInvoiceActivity instance is already in the task,
                            // the activities above it are cleared rather than stacking another
                            // copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }
                }

                @Override
                public void onItemLongClick(View view, PurchaseData.Datum obj, int position) {
                    // Only purchase invoice rows offer the edit dialog on long press.
                    if (valuefromIntent.equals("Purchase Invoice")) {

                        AlertDialog.Builder alBuilder =new AlertDialog.Builder(ManagePurchaseInvoice.this,R.style.MyCustomAlert3);
                        LayoutInflater inflater = ManagePurchaseInvoice.this.getLayoutInflater();
                        View dialog = inflater.inflate(R.layout.dialog, null);
                        alBuilder.setView(dialog);
                        final AlertDialog alertDialog = alBuilder.create();
                        TextView message = dialog.findViewById(R.id.alertmessage);
                        message.setText("Edit Purchase invoice?");
                        final Button yes = dialog.findViewById(R.id.crane_ok);
                        final Button no = dialog.findViewById(R.id.crane_cancel);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (common.isNetworkAvailable(ManagePurchaseInvoice.this)) {
                                // The loop stops at the first entry for "edit-purchase-invoices":
                                // status "1" opens AddInvoice with the row's invoice number as
                                // est_num, and any other status shows the no-access toast. With no
                                // such entry it only dismisses the dialog.
                                for (business_data.core_module list : accarr) {
                                    if (list.getModule().equals("edit-purchase-invoices")) {
                                        if (list.getStatus().equals("1")) {
                                            Intent intent = new Intent(ManagePurchaseInvoice.this, AddInvoice.class);
                                            intent.putExtra("est_num", obj.getPinvNumber());
                                            startActivity(intent);
                                        } else {
                                            common.showtoast("You do not have access to edit invoice. Contact your LEDGERS administrator.", getApplicationContext());
                                        }
                                        break;
                                    }
                                }
                            } else {
                                common.showtoast("Unable to connect to the internet.", getApplicationContext());
                            }
                            alertDialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

            // Built before loadData, because every request path ends in callcustomer_detailsApi,
            // which calls methods on apiService.
            apiService = apiclient.managePinvoiceItems().create(APIService.class);
            loadData();

    }catch (Exception e){
        e.printStackTrace();
    }
    }

    public String getValuefromIntent() {
        return valuefromIntent;
    }

    /**
     * Runs the session check before the first page: SampleSession.gettoken reports through the
     * listener registered next, and a status of "0" triggers the business lookup before loading.
     */
    private void loadData() {
        try {
        sessionClass.gettoken(ManagePurchaseInvoice.this, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {

                // Status "1" loads straight away. Status "0" loads only after busfor reports
                // business status "1". Any other status leaves the list untouched.
                if (login_bean.getStatus().equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadFirstPage();
                } else if (login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(ManagePurchaseInvoice.this, progressBar, offlinelay);
                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data business_data) {
                            if (business_data.getStatus().equals("1")) {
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
     * Starts the list over from the first page for the current action, liststate and search,
     * replacing whatever rows are shown.
     */
    private void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                // totalRecords, currentPage and isLastPage are reset before the request, so a new
                // tab, search or refresh always starts from the first page.
                totalRecords = 0;
                if(valuefromIntent.equals("Purchase Invoice") ||valuefromIntent.equals("Payments Due") || valuefromIntent.equals("Purchase Order")){
                    currentPage = 10;
                }else if(valuefromIntent.equals("Accounts Payable")){
                    currentPage = 1;
                }
                isLastPage = false;
                callcustomer_detailsApi(search).enqueue(new Callback<PurchaseData>() {
                    @Override
                    public void onResponse(Call<PurchaseData> call, Response<PurchaseData> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Adapter and data are emptied before the new rows arrive, so an empty
                        // result leaves no old rows behind and nolay shows the empty message.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();
                        List<PurchaseData.Datum> results = response.body().getData();
                        if (results.size() != 0) {
                            adapter.addAll(results);

                            // recordsFiltered must be a decimal integer string for parseInt; it is
                            // read only when the page has rows, otherwise totalRecords stays 0.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);

                            if(valuefromIntent.equals("Purchase Order")){
                                // Purchase order rows are told the liststate so the adapter can
                                // tell managed orders from converted ones.
                                adapter.purchasestate(liststate);
                            }
                            nolay();

                            // Example: with totalRecords 25 and 10 rows returned, 10 != 25 adds a
                            // loading footer for paging. If all 25 rows arrive, isLastPage becomes
                            // true and no footer is shown.
                            if (data.size() != totalRecords) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseData> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        String errmsg = "Failed to retrieve purchase invoices. Please retry or contact LEDGERS support.";
                        // The error report joins the endpoint path (with the action appended), the
                        // GET method, the throwable's message, the class and method names and two
                        // call descriptions, and passes them to common.senderror.
                        String url = "/m/api/purchase/"+ valuefromIntent;
                        String method = "GET";
                        String line4 = "apiclient.managePinvoiceItems().create(APIService.class)";
                        String line5 = "callcustomer_detailsApi(search)";
                        common.showtoast(errmsg, ManagePurchaseInvoice.this);
                        Log.d("TestTag", "failed : " + t);
                        common common = new common();
                        common.senderror(url, method, t.getMessage(), this.getClass().getName(), "loadFirstPage()", line4, line5);
                    }
                });
            } else {
                // Offline: the spinner and refresh indicator stop and the offline layout with its
                // retry control is shown.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                offlay();
                String connection = "Unable to connect to the internet.";
                common.showtoast(connection, getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the page that loadMoreItems just selected by changing currentPage, and on success
     * swaps it in for the rows shown.
     */
    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                callcustomer_detailsApi(search).enqueue(new Callback<PurchaseData>() {
                    @Override
                    public void onResponse(Call<PurchaseData> call, retrofit2.Response<PurchaseData> response) {
                        // A null response or body is handled like a failure: isLoading is cleared
                        // and currentPage steps back so the same page is asked for next time.
                        if (response == null || response.body() == null) {
                            isLoading = false;
                            previousPage();
                        } else {
                            // The footer and old rows go, then the new response fills the list.
                            // Example: with totalRecords 25, page 20 returning 20 rows shows the
                            // footer again, and page 30 returning 25 rows sets isLastPage.
                            adapter.removeLoadingFooter();
                            adapter.clear();
                            isLoading = false;
                            List<PurchaseData.Datum> rest = response.body().getData();
                            data.clear();
                            data.addAll(rest);
                            adapter.addAll(rest);
                            if(valuefromIntent.equals("Purchase Order")){
                                adapter.purchasestate(liststate);
                            }

                            if (data.size() != totalRecords) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseData> call, Throwable t) {
                        // Same recovery as a null body, followed by an error report built the same
                        // way as the one in loadFirstPage.
                        isLoading = false;
                        previousPage();
                        t.printStackTrace();
                        String url = "/m/api/purchase/"+ valuefromIntent;
                        String method = "GET";
                        String line4 = "apiclient.managePinvoiceItems().create(APIService.class)";
                        String line5 = "callcustomer_detailsApi(search)";
                        common common = new common();
                        common.senderror(url, method, t.getMessage(), this.getClass().getName(), "loadFirstPage()", line4, line5);

                    }
                });
            } else {
                // Without a network, the footer goes, isLoading is cleared and currentPage is
                // stepped back, so a later scroll asks for the same page again. The next page
                // replaces the whole list, so dropping the footer here loses no row.
                adapter.removeLoadingFooter();
                isLoading = false;
                previousPage();
                String connection = "Unable to connect to the internet.";
                common.showtoast(connection, getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Steps currentPage back the way loadMoreItems moved it, so a failed page is asked for again. */
    private void previousPage() {
        if(valuefromIntent.equals("Purchase Invoice") || valuefromIntent.equals("Payments Due") || valuefromIntent.equals("Purchase Order")){
            currentPage -=10;
        }else if(valuefromIntent.equals("Accounts Payable")){
            currentPage -=1;
        }
    }

    /**
     * Builds, but does not send, the request for the current action and liststate. It returns null
     * when no branch matches, such as an empty action or a Purchase Order liststate other than its
     * two values.
     */
    private Call<PurchaseData> callcustomer_detailsApi(String seaarch) {
        // The session id is re-read on every call, so a value stored by the session check just
        // before is used.
        getsess = Business.getString("sessid","");
        // The Cookie value joins the current id token, the refresh token and the stored session
        // string with semicolons.
        final String cookies = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        String giddet = Gid.getString("gid", "");
        String businessdet = Business.getString("bid","");
        Call<PurchaseData> pinv_manage = null;

        if(valuefromIntent.equals("Purchase Invoice")) {
            if (liststate.equals("my")){
                // "my" sends the stored gid; "all" uses a different endpoint that takes no gid.
                pinv_manage = apiService.getPurchaseinvoiceItems(cookies,"", giddet, "1", currentPage + "", "", "", seaarch, "", "", "2");
            }
            else if (liststate.equals("all")) {
                pinv_manage = apiService.getPurchaseItems(cookies,"1", currentPage + "", "", "", seaarch, "", "", "2");
            }
        }else if(valuefromIntent.equals("Payments Due")){
            if (liststate.equals("my")){
                pinv_manage = apiService.getPaymentdueItems(cookies,"",giddet, "1", currentPage + "", "", "", seaarch, "", "", "2");
            }else{
                // Any Payments Due liststate other than "my" sends the same call with an empty
                // gid.
                pinv_manage = apiService.getPaymentdueItems(cookies,"", "", "1", currentPage + "", "", "", seaarch, "", "", "2");
            }
        }else if(valuefromIntent.equals("Purchase Order")){
            if (liststate.equals("Manage Purchase")){
                pinv_manage = apiService.getPurchaseOrderItems(cookies,"","1", currentPage + "",seaarch,"2");
            }else if(liststate.equals("Convert Purchase")){
                // The only difference from the manage list is the "converted" filter value.
                pinv_manage = apiService.getPurchaseOrderItems(cookies,"converted","1", currentPage + "",seaarch,"2");
            }
        }else if(valuefromIntent.equals("Accounts Payable")){
            // Accounts Payable sends currentPage and "10" in its own positions, and liststate
            // ("UNPAID" or "PART PAID") as a filter.
            pinv_manage = apiService.getAccountsPayable(cookies, currentPage +"", "10", "", liststate, seaarch,"","", "2");

        }
        return pinv_manage;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        data.clear();
    }

    @Override
    public void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage " + valuefromIntent);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_cust, menu);
            SearchManager searchManager =
                    (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
            MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) myActionMenuItem.getActionView();
            // Links the search widget to this activity's searchable configuration through
            // SearchManager.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(this.getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query is trimmed and reloads from the first page, skipping the
                    // session check in loadData.
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every text change sends a fresh first-page request: typing "abc" fires
                    // three, with "a", "ab" and "abc".
                    search = newText.trim();
                    loadFirstPage();
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing search clears the query and isLastPage and reloads the unfiltered
                    // first page.
                    search = "";
                    isLastPage = false;
                    loadFirstPage();
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // True keeps the inflated menu shown, even when its setup threw and was caught.
        return true;
    }

    /**
     * With rows present it hides the empty and offline layouts; otherwise it shows the empty
     * layout with a message chosen by the action.
     */
    public void nolay(){
        try {
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else {
                // Accounts Payable and any other action fall to the default invoice message.
                switch (valuefromIntent) {
                    case "Payments Due":
                        tvinfo.setText("No Payment Due found.");
                        break;
                    case "Purchase Order":
                        tvinfo.setText("No Purchase Order found.");
                        break;
                    default:
                        tvinfo.setText("No purchase invoice found.");
                        break;
                }
                linearLayout.setVisibility(View.VISIBLE);
                offlinelay.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only shows the offline layout; nolay is what hides it again.
     */
    public void offlay(){
        offlinelay.setVisibility(View.VISIBLE);
    }
    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask {
        ManagePurchaseInvoice activity;

        @Override
        protected Object doInBackground(Object[] params) {
            // The params are cast to String[], so executing this task with non-String arguments
            // throws ClassCastException.
            return downloadBitmap((String[]) params);
        }

        // download using HttpUrlConnection
        protected Void downloadBitmap( String... params ) {
            try {
                // The first parameter goes through apiclient.redirect before the URL is built.
                URL url = new URL(apiclient.redirect(params[0]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                Bitmap source = BitmapFactory.decodeStream(connection.getInputStream());
                // The decoded bitmap goes to test for black-and-white conversion; the task itself
                // always returns null.
                activity.test(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // An open drawer is closed first; otherwise back goes to MainActivity with position 0
            // and this screen finishes.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            else
            {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                common.setPosition(0);
                startActivity(intent);
                this.finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called on every resume, including the first one after onCreate.
            Sampleclass.findCurrent();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Turns each pixel pure black or pure white by its luma and shows the result in previewImage.
     */
    public Bitmap test(Bitmap source){

        int threhold = 128;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap destImage;

        destImage = Bitmap.createBitmap(width, height, source.getConfig());

        for(int i=0; i<width; i++) {
            for(int j=0; j<height; j++) {
                int alpha, red, green, blue;
                int pixel;
                int gray;

                pixel = source.getPixel(i, j);

                alpha = Color.alpha(pixel);
                red = Color.red(pixel);
                green = Color.green(pixel);
                blue = Color.blue(pixel);

                // Example: pixel (200, 100, 50) gives 59.78 + 58.7 + 5.7 = 124.18, truncated to
                // 124; that is not above 128, so it becomes 0 (black).
                gray = (int)((red * 0.2989) + (green * 0.5870) + (blue * 0.1140));
                if(gray > threhold)
                    gray = 255;
                else
                    gray = 0;

                // The original alpha is kept, so transparent areas stay transparent.
                destImage.setPixel(i, j, Color.argb(alpha, gray, gray, gray));
            }
        }
        previewImage.setImageBitmap(destImage);

        return destImage;

    }

}
