/*
 * Shows bill-of-supply records in a paged RecyclerView, fetched with Retrofit from a remote list
 * endpoint. onCreate reads stored preferences, including the session id and a JSON module-access
 * list, and wires the list, the My/All bottom tabs, the add button, swipe refresh, item clicks and
 * search. loadData first gets a token through the session helper and, on success, calls
 * loadFirstPage, which resets the paging fields and replaces the list. The scroll listener then
 * calls loadNextPage, which appends rows. Both loads build their request through
 * callcustomer_detailsApi, which reads the shared fields currentPage, pageStart, pagetotal, search
 * and liststate, so those fields must be set before each request is built.
 */
package galnovel.indiafilings.com.ledgers.BillOfSupply.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Adapter.BillofSupplyAdapter;
import galnovel.indiafilings.com.ledgers.BillOfSupply.ModalClass.BillDetails;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageBillSupply extends DrawerActivity {
    /**
     * Filtered record count reported by the first page, reset to 0 on each first load. The loads
     * compare it with data.size() to decide whether another page is due.
     */
    private int TOTAL_LIST_ITEMS;
    private BillofSupplyAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv;
    private View bottom_sheet;
    /**
     * Returned to the scroll listener as the total page count and not changed anywhere in this
     * class.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Page number sent with each request. loadFirstPage sets it to 1, each scroll adds 1 before
     * the request, and a failed or bodiless next page takes the 1 back so the same page is asked
     * for again.
     */
    private int currentPage = 0;
    /**
     * Starts at 0 and is then taken from the first response's meta pages value. It is sent as a
     * request parameter.
     */
    private int pageStart = 0;
    /**
     * Taken from the first response's meta total. Only the "my" request sends it.
     */
    private int pagetotal = 0;
    /**
     * search holds the trimmed query, and an empty string means no filter. getsess is read again
     * from preferences before every request.
     */
    private String search = "", geturl, getsess;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Holds the same rows as the adapter, without the loading footer, so its size can be counted
     * against TOTAL_LIST_ITEMS.
     */
    private ArrayList<BillDetails.Datum> data = new ArrayList<>();
    private static final int PAGE_START = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout,offlinelay;
    private ImageView busiimg;
    private SharedPreferences Gid, Business;
    private Toolbar toolbar;
    static BottomSheetBehavior sheetBehavior;
    /**
     * Module access entries read from stored JSON. The add and edit handlers look up one entry by
     * module name and allow the action only when its status is "1".
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private SampleSession sessionClass;
    /**
     * Either "my" or "all". It chooses which API call callcustomer_detailsApi builds.
     */
    public String liststate = "my";
    private ProgressBar progressBar;
    private APIService apiService;
    /**
     * Names of the SharedPreferences files read in onCreate.
     */
    public static String giddet = "Gid_Details", BusinessDet = "Business_Details", SessionDet = "Session_Details", accdet = "Access_Details";
    private TextView tvinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myestimate);
        sessionClass = new SampleSession();
        // Preference reads and view lookups happen in one try block. If anything throws, the error
        // is printed and the second block still runs with whatever was assigned.
        try {
            Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            String name = Gid.getString("name", "");
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            String busname = Business.getString("buss_name", "");
            geturl = Business.getString("imageurl", "");
            getsess = Business.getString("sessid", "");
            SharedPreferences pref_access = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            SharedPreferences.Editor editor_acc = pref_access.edit();
            Gson gson_accessl = new Gson();
            String json_accessl = pref_access.getString("accesslist", null);
            java.lang.reflect.Type type_acc = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            // When no "accesslist" key is stored, fromJson gets null and returns null, which
            // replaces the empty list set at the declaration.
            accarr = gson_accessl.fromJson(json_accessl, type_acc);
            rv =  findViewById(R.id.recyclerview);
            linearLayout =  findViewById(R.id.nolay);
            tvinfo =  findViewById(R.id.tv_info);
            bottom_sheet = findViewById(R.id.bottom_sheet);
            offlinelay =  findViewById(R.id.offlinelay);
            progressBar =  findViewById(R.id.progressbar);
            swipeRefreshLayout =findViewById(R.id.swipeRefreshLayout);
            adapter = new BillofSupplyAdapter(getApplicationContext());
            this.linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            // callcustomer_detailsApi later reads the current session from AppHelper to build the
            // token string for each request.
            AppHelper.init(getApplicationContext());
            initToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
            // loadMoreItems is the hook for fetching the next page. isLoading and isLastPage are
            // the flags the listener queries before calling it.
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // The busy flag is set before the page number moves. It is cleared only by
                    // loadNextPage, when a page answers or fails or when the device is offline.
                    isLoading = true;
                    // The page number moves before the request because callcustomer_detailsApi
                    // reads currentPage. For example, after the first page (1), a scroll asks for
                    // page 2.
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
            BottomNavigationView fab_bottom =  findViewById(R.id.fab_bottom);
            Menu fabmenu = fab_bottom.getMenu();
            // Relabels the two shared bottom menu items for this screen.
            fabmenu.findItem(R.id.my).setTitle("My Bill");
            fabmenu.findItem(R.id.all).setTitle("All Bill");
            // Switching tabs changes liststate and reloads from the first page. Returning true
            // marks the tapped item as selected.
            fab_bottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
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
            FloatingActionButton fab_main =  findViewById(R.id.fab_main);
            fab_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the first "add-estimates" entry and stops at it. Status "1" opens the
                    // catalog with action "bill" and finishes this activity, any other status
                    // shows a toast, and if no entry matches the tap does nothing.
                    for (business_data.core_module mods : accarr) {
                        if (mods.getModule().equals("add-estimates")) {
                            if (mods.getStatus().equals("1")) {
                                Intent i = new Intent(ManageBillSupply.this, ManageCatalog.class);
                                i.setAction("bill");
                                startActivity(i);
                                ManageBillSupply.this.finish();
                            } else {
                                common.showtoast("You do not have access to add estimate.Contact your LEDGERS administrator.", getApplicationContext());
                            }
                            break;
                        }
                    }
                }
            });
            // isLastPage is cleared so paging can resume after the reload. The refresh spinner is
            // stopped in loadFirstPage's callbacks or in its offline branch.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isLastPage = false;
                    loadData();
                }
            });
            //bottomsheet
            sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
            adapter.setOnItemClickListener(new BillofSupplyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, BillDetails.Datum obj, int position) {
                    // The detail screen is opened only while online. The numeric ids are turned
                    // into strings by concatenating them with an empty string.
                    if (common.isNetworkAvailable(getApplicationContext())) {
                        Intent i = new Intent(ManageBillSupply.this, ViewInvoice.class);
                        i.putExtra("inv_num", obj.getInvNumber());
                        i.putExtra("inv_id", obj.getId() + "");
                        i.putExtra("type", "bill");
                        i.putExtra("cusid", obj.getCustId() + "");
                        i.putExtra("mobile", obj.getInvNumber() + "");
                        // CLEAR_TOP means that if the invoice viewer is already on the back stack,
                        // the activities above it are removed rather than a second viewer being
                        // stacked.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }
                }

                @Override
                public void onItemLongClick(View view, BillDetails.Datum obj, int pos) {
                    // Long press shows a custom confirm dialog. Only its OK button checks network
                    // and "edit-estimates" access before opening the estimate editor with the
                    // invoice number.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ManageBillSupply.this, R.style.MyCustomAlert3);
                    LayoutInflater inflater = ManageBillSupply.this.getLayoutInflater();
                    final View alertdialog = inflater.inflate(R.layout.dialog, null);
                    dialogBuilder.setView(alertdialog);
                    final AlertDialog dialog = dialogBuilder.create();
                    TextView tv_msg = alertdialog.findViewById(R.id.alertmessage);
                    tv_msg.setText("Edit estimate?");
                    final Button crane_ok = alertdialog.findViewById(R.id.crane_ok);
                    Button crane_can = alertdialog.findViewById(R.id.crane_cancel);
                    crane_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (common.isNetworkAvailable(getApplicationContext())) {
                                for (business_data.core_module mods : accarr) {
                                    if (mods.getModule().equals("edit-estimates")) {
                                        if (mods.getStatus().equals("1")) {
                                            Intent intent = new Intent(ManageBillSupply.this, NewEstimate.class);
                                            intent.putExtra("est_num", obj.getInvNumber());
                                            startActivity(intent);
                                        } else {
                                            common.showtoast("You do not have access to edit estimate. Contact your LEDGERS administrator.", getApplicationContext());
                                        }
                                        break;
                                    }
                                }
                            } else {
                                common.showtoast("Unable to connect to the internet.", getApplicationContext());
                            }
                            // The dialog closes after OK in every case: opened, denied, no
                            // matching entry or offline.
                            dialog.dismiss();
                        }
                    });
                    crane_can.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            // The service must exist before loadData, since every page request is created from it.
            apiService = apiclient.getBillDetails().create(APIService.class);
            loadData();
            // The retry area on the offline layout runs the full token-then-load sequence again.
            LinearLayout retrylay = findViewById(R.id.retry);
            retrylay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the session helper for a token and listens for the result. Status "1" shows progress
     * and loads the first page. Status "0" makes a second call through busfor and loads only if
     * that reply's status is "1". Any other status leaves the list untouched.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(ManageBillSupply.this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean bean) {
                    if (bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (bean.getStatus().equals("0")) {
                        sessionClass.busfor(ManageBillSupply.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data bean1) {
                                if (bean1.getStatus().equals("1")) {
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

    //pagination
    private void loadFirstPage() {
        try {
            Log.d("TestTag", "loadFirstPage: ");
            if (common.isNetworkAvailable(getApplicationContext())) {
                TOTAL_LIST_ITEMS = 0;
                currentPage = PAGE_START + 1;
                isLastPage = false;
                pageStart = 0;
                callcustomer_detailsApi(search).enqueue(new Callback<BillDetails>() {
                    @Override
                    public void onResponse(Call<BillDetails> call, Response<BillDetails> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // The old rows are cleared only when an answer arrives, so they stay
                        // visible while the request runs. With a null body the list ends up empty
                        // and nolay shows the empty message.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();
                        if (response.body() == null) {
                            nolay();
                            return;
                        }
                        List<BillDetails.Datum> results = response.body().getData();
                        // If the meta values are missing or not numeric, the exception is
                        // swallowed and pageStart and pagetotal keep their earlier values.
                        try {
                            pageStart = Integer.parseInt(response.body().getMeta().getPages());
                            pagetotal = Integer.parseInt(response.body().getMeta().getTotal());
                        } catch (Exception e) {

                        }
                        if (results.size() != 0) {
                            adapter.addAll(results);
                            // Example: recordsFiltered is 25 and the first page has 10 rows. Since
                            // 10 != 25, a footer is added and scrolling can fetch more. If
                            // recordsFiltered is 7 and 7 rows arrive, isLastPage becomes true.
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
                            nolay();
                        }
                    }

                    // On transport failure, both spinners stop, a toast is shown and the endpoint
                    // and calling method are passed to common.senderror. The list has already been
                    // left as it was.
                    @Override
                    public void onFailure(Call<BillDetails> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve estimates. Please retry or contact LEDGERS support.", ManageBillSupply.this);
                        Log.d("TestTag", "failed : " + t);
                        common common = new common();
                        common.senderror("/m/api/invoice/list-bill?operation=listing", "POST", t.getMessage(),
                                getClass().getName(), "loadFirstPage()", "apiService.billDetails(params)", "callcustomer_detailsApi(search).enqueue()");
                    }
                });
            } else {
                // Offline: the offline layout with its retry area is shown, and the current rows
                // are not cleared.
                offlay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends the page named by currentPage, which loadMoreItems has already incremented. Every
     * path through the request clears isLoading so the scroll listener can fire again.
     */
    private void loadNextPage() {
        try {
            Log.d("TestTag", "loadNextPage: " + currentPage);
            if (common.isNetworkAvailable(getApplicationContext())) {
                callcustomer_detailsApi(search).enqueue(new Callback<BillDetails>() {
                    @Override
                    public void onResponse(Call<BillDetails> call, Response<BillDetails> response) {
                        // The footer is removed and the busy flag cleared before the body check,
                        // so even a bodiless answer releases the listener.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        if (response.body() == null) {
                            currentPage -= 1;
                            return;
                        }
                        List<BillDetails.Datum> results = response.body().getData();
                        adapter.addAll(results);
                        data.addAll(results);
                        Log.d("TestTag", "next : " + data.size());
                        // Example: 20 rows held of 25, so a footer is added again; when the next 5
                        // arrive, 25 equals 25 and paging stops. A page with no rows leaves the
                        // count unchanged and restores the footer.
                        if (data.size() != TOTAL_LIST_ITEMS) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<BillDetails> call, Throwable t) {
                        // Failure removes the footer, rolls the page back so the next scroll
                        // retries it, and reports the error without a toast.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        currentPage -= 1;
                        t.printStackTrace();
                        common common = new common();
                        common.senderror("/m/api/invoice/list-bill?operation=listing", "POST", t.getMessage(),
                                getClass().getName(), "loadNextPage()", "apiService.billDetails(params)", "callcustomer_detailsApi(search).enqueue()");
                    }
                });
            } else {
                // Offline during paging: the footer is dropped and loading is released so a later
                // scroll can try again.
                adapter.removeLoadingFooter();
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Call<BillDetails> callcustomer_detailsApi(String search) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date = formatter.format(Calendar.getInstance().getTime());
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DATE, 30);
        String someRandomTime = sdf.format(cal.getTime());
        getsess = Business.getString("sessid", "");
        // Joins the Cognito id token, the refresh token and the stored session id with semicolons.
        // The result is passed as the first argument of both calls.
        String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        // Both calls ask for 10 rows with sort argument "2". "my" sends pagetotal and the extra
        // "my-bill" argument, while "all" sends pageStart in that slot. Any other liststate
        // returns null.
        if (liststate.equals("my")) {
            return apiService.billDetails(session, "" + currentPage, "" + pageStart, "10", "" + pagetotal, "", "", search, "", "", "2", "my-bill");
        } else if (liststate.equals("all")) {
            return apiService.billDetails1(session, "" + currentPage, "" + pageStart, "10", "" + pageStart, "", "", search, "", "", "2");
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the held rows when the activity is destroyed.
        data.clear();
    }

    @Override
    public void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Sets this screen's title and shows the up arrow on the toolbar installed above.
            getSupportActionBar().setTitle("Manage Bill of Supply");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_cust, menu);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Each keystroke and each submit trims the text and restarts from the first page, so
            // every change sends a new request. Each answer clears and refills the list in the
            // order the answers arrive.
            final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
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
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing search removes the filter and reloads the unfiltered first page with
                    // paging reopened.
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
        int id = item.getItemId();
        switch (id) {
            // Home is handed straight to the superclass with no extra handling here. The add item
            // opens the estimate editor.
            case android.R.id.home:
                break;
            case R.id.add:
                Intent i = new Intent(ManageBillSupply.this, NewEstimate.class);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        try {
            // drawerLayout comes from DrawerActivity. When the drawer is closed, back starts
            // MainActivity with position 0 instead of calling super, so this activity is not
            // finished here.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                Intent i = new Intent(ManageBillSupply.this, MainActivity.class);
                common.setPosition(0);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always hides the offline layout. It then shows the empty-state message only when data holds
     * no rows, so it must run after data is updated.
     */
    public void nolay() {
        try {
            offlinelay.setVisibility(View.GONE);
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No Bill of supply found. Create your first bill of supply.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the offline layout, whose retry area calls loadData.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start.
        Sampleclass.findCurrent();
    }
}
