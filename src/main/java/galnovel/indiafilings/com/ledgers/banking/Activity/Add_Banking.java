/*
 * Shows the business's bank accounts in a paged, searchable list and opens a dialog fragment to
 * add, view or update one. On create it reads the user name, business details and session string
 * from shared preferences, then wires the drawer, toolbar, bottom bar, list and callbacks. It then
 * asks SampleSession to check the token: a status of "1" loads the first page at once, and "0"
 * runs a business lookup first, loading only if that returns "1". loadFirstPage resets paging and
 * replaces the list, and loadNextPage appends rows as the scroll listener moves the offset on by
 * 10. A selected row's fields are copied into activity fields that showTransactionDialog packs
 * into the fragment arguments, so selection must come before the dialog is built.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListAccountdetails;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Fragments.FragmentDesigns;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.NavigationViewClass;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Fragments.CustomDialogFragment;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_Banking extends AppCompatActivity {

    private SampleSession sessionClass;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * PAGE_START is a row offset, not a page number: currentPage starts here and moves in steps of
     * 10, and it is sent as the start offset of each list request.
     */
    private static final int PAGE_START = 0;
    /**
     * isLoading stops the scroll listener from starting a second next-page request while one is in
     * flight; isLastPage is set once the loaded rows match the server's filtered count.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    private ProgressBar progressBar;
    private LinearLayout linearLayout,offlinelay;
    private TextView tvinfo;
    private ArrayList<bank.Data> data = new ArrayList<>();
    /**
     * Fixed at 10 and only handed back through getTotalPageCount; the end of paging here is
     * decided by isLastPage.
     */
    private int TOTAL_PAGES = 10;
    /**
     * currentPage is the row offset of the most recent request; TOTAL_LIST_ITEMS holds the
     * recordsFiltered count from the first-page response and is compared with data.size() to tell
     * when every row is loaded.
     */
    private int currentPage = PAGE_START,TOTAL_LIST_ITEMS;
    /**
     * search is the trimmed query sent with every list request, with "" meaning no filter; getsess
     * is re-read from preferences before each request.
     */
    private String search = "",getsess;
    /**
     * An empty id means no row has been selected yet; the bottom bar's navigation click checks
     * this before opening the options sheet.
     */
    private String id="";
    /**
     * Details of the last tapped or long-pressed row, copied into the dialog arguments. Before any
     * selection they are null, and the "" + value concatenation in showTransactionDialog turns
     * each into the text "null".
     */
    private String accholderName,nickName,accNum,bankName,branchName,
            TypeofAcc,ifsc,branchAdd,city,status;
    private APIService apiService;
    private SharedPreferences Business;
    /**
     * Static, so it is shared by every instance of this activity; dialog() uses it to collapse the
     * persistent sheet before showing the options sheet.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Public names of the preference files; this activity reads giddet for the user name,
     * BusinessDet for business and session values and accdet for the access list.
     */
    public static String accdet = "Access_Details", giddet = "Gid_Details",BusinessDet = "Business_Details",
    SessionDet = "Session_Details";
    private AdapterListAccountdetails adapter;
    private LinearLayoutManager linearLayoutManager;
    private NavigationView navigationView;
    private BottomSheetDialog bottomSheetDialog;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * mIsLarge comes from a resource flag and picks a dialog or a fullscreen fragment in
     * showTransactionDialog; isFabAttachedAtCenter is only read here, never set, so it stays
     * false.
     */
    private boolean mIsLarge,isFabAttachedAtCenter;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_ledgers);

        sessionClass = new SampleSession();
        // Must run before any list request, because callcustomer_detailsApi reads the current
        // session's tokens from AppHelper.
        AppHelper.init(getApplicationContext());

        SharedPreferences pref = getApplicationContext().getSharedPreferences(Add_Banking.giddet, MODE_PRIVATE);
        String name = pref.getString("name", "");

        Business = getApplicationContext().getSharedPreferences(Add_Banking.BusinessDet, MODE_PRIVATE);
        String Bussname = Business.getString("buss_name", "");
        String imageurl = Business.getString("imageurl", "");
        // Session string appended as the last part of the request header built in
        // callcustomer_detailsApi.
        getsess = Business.getString("sessid","");

        SharedPreferences acc = getApplicationContext()
                .getSharedPreferences(accdet, MODE_PRIVATE);
        SharedPreferences.Editor ace = acc.edit();
        Gson gson = new Gson();
        mIsLarge = getResources().getBoolean(R.bool.large_layout);
        String json = acc.getString("accesslist", null);

        // When "accesslist" is absent, json is null and Gson returns null for it, so accarr
        // becomes null instead of keeping its empty list.
        accarr=gson.fromJson(json, new TypeToken<ArrayList<business_data.core_module>>() {}.getType());

        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        View bottomSheet = findViewById(R.id.bottom_sheet);

        drawerLayout = findViewById(R.id.drawer_main);
        linearLayout =  findViewById(R.id.nolay);
        progressBar =  findViewById(R.id.progressbar);
        tvinfo =  findViewById(R.id.tv_info);
        offlinelay =  findViewById(R.id.offlinelay);

        adapter = new AdapterListAccountdetails(getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        int itemCount=linearLayoutManager.findFirstVisibleItemPosition();

        // setUpToolbar must run first because setUpDrawerLayout passes the toolbar field to the
        // drawer toggle; in the other order it would receive null.
        setUpToolbar();
        setUpDrawerLayout();

        navigationView = findViewById(R.id.nav_main);

        View headerView = navigationView.getHeaderView(0);

        TextView navmail = headerView.findViewById(R.id.empname);
        navmail.setText(name);
        TextView navenrl = headerView.findViewById(R.id.busi_name);
        navenrl.setText(Bussname);
        ImageView navusiimg = headerView.findViewById(R.id.busi_img);
        Picasso.get().load(imageurl).into(navusiimg);

        FragmentManager fm = getSupportFragmentManager();
        // Item clicks in the drawer menu are handled by NavigationViewClass with this activity's
        // drawer and fragment manager.
        NavigationViewClass.navigationclick(this, navigationView, drawerLayout, fm);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // loadMoreItems sets isLoading before asking for more, so further scrolls do nothing until
        // the response clears it. The offset grows by 10 per call: after the first page at 0,
        // scrolling requests offset 10, then 20, and so on.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading=true;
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

        // Pull to refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts from the first page, so the last-page flag is cleared
                // before the session check.
                isLastPage = false;

                // again check the access token and business id from api
                sessionClass.gettoken(Add_Banking.this,swipeRefreshLayout,null,offlinelay);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        // Same two-step check as the initial load, but the refresh indicator is
                        // passed instead of the progress bar and there is no try/catch here, so a
                        // null status throws inside the callback.
                        if (login_bean.getStatus().equals("1")) {
                            loadFirstPage();
                        } else if (login_bean.getStatus().equals("0")) {
                            sessionClass.busfor(Add_Banking.this,null,offlinelay);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data business_data) {
                                    if (business_data.getStatus().equals("1")) {
                                        loadFirstPage();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        BottomAppBar bar = findViewById(R.id.bar);
        FloatingActionButton fab = findViewById(R.id.fab_main);

        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selected row, a toast is shown instead of the options sheet.
                if (!id.equals("")) {
                    dialog(id);
                } else {
                    common.showtoast("Select a customer", getApplicationContext());
                }
            }
        });
        // Because isFabAttachedAtCenter is false, this block runs on every create: the FAB gets a
        // white add icon and is centred, and a tap opens the dialog with an empty option. Row
        // fields are not cleared first, so after a selection the dialog receives that row's
        // values.
        if (!isFabAttachedAtCenter) {
            fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_black_24dp));
            fab.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            bar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_CENTER);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTransactionDialog("");
                }
            });
        }

        // Looked up once here so dialog() can read and change the persistent sheet's state.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        adapter.setOnClickListener(new AdapterListAccountdetails.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(View view, bank.Data Obj, int pos) {

                // Every field is copied before showTransactionDialog runs, because that method
                // builds the fragment arguments from these fields, not from the row object.
                id = Obj.getId();
                accholderName = Obj.getAccount_holder();
                nickName = Obj.getNickname();
                accNum = Obj.getAccount_number();
                bankName = Obj.getBank_name();
                branchName = Obj.getBranch_name();
                TypeofAcc = Obj.getAccount_type();
                ifsc = Obj.getIfsc_code();
                branchAdd = Obj.getBranch_addr();
                city = Obj.getBranch_city();
                status = Obj.getStatus();

                showTransactionDialog("Update");
            }

            @Override
            public void onItemLongClick(View view, bank.Data Obj, int pos) {
                // A long press copies the same fields as a tap, but asks for confirmation before
                // opening the update dialog.
                id = Obj.getId();
                accholderName = Obj.getAccount_holder();
                nickName = Obj.getNickname();
                accNum = Obj.getAccount_number();
                bankName = Obj.getBank_name();
                branchName = Obj.getBranch_name();
                TypeofAcc = Obj.getAccount_type();
                ifsc = Obj.getIfsc_code();
                branchAdd = Obj.getBranch_addr();
                city = Obj.getBranch_city();
                status = Obj.getStatus();

                // The buttons are part of the custom layout instead of the builder's own buttons,
                // so each click handler must dismiss the dialog itself.
                AlertDialog.Builder EditTabDialogBuilder = new AlertDialog.Builder(Add_Banking.this,R.style.MyCustomAlert3);
                View layout = getLayoutInflater().inflate(R.layout.dialog, null);
                EditTabDialogBuilder.setView(layout);
                final AlertDialog alertDialog = EditTabDialogBuilder.create();
                TextView msg = layout.findViewById(R.id.alertmessage);
                msg.setText("Edit Account?");

                Button spinnerPositiveButton = layout.findViewById(R.id.crane_ok);
                Button spinnerNegativeButton = layout.findViewById(R.id.crane_cancel);

                spinnerPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTransactionDialog("Update");
                        alertDialog.dismiss();
                    }
                });

                spinnerNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // Created before the first session check below, whose callback calls loadFirstPage and so
        // needs apiService to exist.
        apiService = apiclient.getAccountlist().create(APIService.class);

        // check the access token and business id from api
        sessionClass.gettoken(this,null,progressBar,offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {
                // Any exception in the callback, for example from a null status, is printed and
                // the screen is left as it is.
                try {
                    if (login_bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(Add_Banking.this,progressBar,offlinelay);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The retry control repeats the initial sequence: check the session, then load the first
        // page on success.
        LinearLayout mretry = findViewById(R.id.retry);
        mretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionClass.gettoken(Add_Banking.this, null, progressBar, offlinelay);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        try {
                            if (login_bean.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            } else if (login_bean.getStatus().equals("0")) {
                                sessionClass.busfor(Add_Banking.this, progressBar, offlinelay);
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * getSupportActionBar is non-null here only because setSupportActionBar was called on the line
     * before.
     */
    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Manage Banking");
    }

    /**
     * Resets offset, total and last-page flag, then requests offset 0. Example: recordsFiltered is
     * "25" and the first response has 10 rows, so 10 != 25 and a loading footer is added; after
     * scrolls at offsets 10 and 20 the count reaches 25 and isLastPage is set. When offline, only
     * the offline layout and a toast appear.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(this)) {
            TOTAL_LIST_ITEMS = 0;
            currentPage = PAGE_START;
            isLastPage = false;
            callcustomer_detailsApi(search).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    if (response.isSuccessful()) {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                            // Old rows are cleared only after a successful response, so they stay
                            // on screen while the request runs and also when it fails.
                            adapter.clear();
                            data.clear();
                            adapter.notifyDataSetChanged();

                            // A null data list is read as lack of access: a toast is shown and the
                            // list stays empty.
                            if (response.body().getData() != null) {
                                List<bank.Data> results = response.body().getData();
                                if (results.size() != 0) {
                                    adapter.addAll(results);
                                    // recordsFiltered arrives as text; a value that is not a
                                    // number throws, and the catch below handles it.
                                    TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                    data.addAll(results);
                                    // Called after data has been filled, so nolay sees a non-empty
                                    // list and hides the empty-state layout.
                                    nolay();

                                    // The footer is added only while fewer rows are loaded than
                                    // the server reported; an equal count marks the last page.
                                    if (data.size() != TOTAL_LIST_ITEMS) adapter.addLoadingFooter();
                                    else isLastPage = true;
                                } else {
                                    // Zero rows: data was cleared above, so nolay shows the "no
                                    // bank account" message.
                                    Add_Banking.this.nolay();
                                }
                            } else {
                                common.showtoast("You don't have access, please contact your admin.", Add_Banking.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve customer details. Please retry or contact LEDGERS support.", getApplicationContext());
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to retrieve customer details. Please retry or contact LEDGERS support.", getApplicationContext());
                    // Reports the failure with the endpoint path, method, message and call-site
                    // labels through common.senderror.
                    new common().senderror("/m/api/banking/list-bank", "POST", e.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.getbankAccountlist(params)", "callcustomer_detailsApi(search)");
                }
            });
        } else {
            // Offline: the existing rows are left untouched and the offline layout is shown over
            // them.
            offlay();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }


    /**
     * Requests at the offset that loadMoreItems has already advanced. On success it removes the
     * footer, clears isLoading, appends the rows and then either adds the footer again or marks
     * the last page. On an unsuccessful response or a failure it steps the offset back by 10, so
     * the next scroll asks for the same rows.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(this)) {
            callcustomer_detailsApi(search).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The footer is removed before new rows are appended, so those rows
                            // are added after the real items and not after the footer.
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            ArrayList<bank.Data> results= response.body().getData();
                            adapter.addAll(results);
                            data.addAll(results);

                            // Compared with the total from the first page; the total is not
                            // updated by later pages.
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The offset goes back by the same 10 that loadMoreItems added, and
                        // clearing isLoading lets a later scroll retry.
                        isLoading = false;
                        currentPage -= 10;
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable e) {
                    isLoading = false;
                    currentPage -= 10;
                    e.printStackTrace();
                    new common().senderror("/m/api/banking/list-bank", "POST", e.getMessage(), getClass().getName(), "loadNextPage()", "apiService.getbankAccountlist(params)", "callcustomer_detailsApi(search)");
                }
            });
        } else {
            // Offline, the footer stays and the offset is stepped back, so a later scroll asks
            // for the same rows again.
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Builds a header made of the ID token, the refresh token and the stored session string, each
     * ended by ";". The offset is currentPage, and the "10" after it matches the step by which
     * loadMoreItems advances currentPage.
     */
    private Call<bank> callcustomer_detailsApi(String search) {
        // Re-read on each request so the latest stored value is sent, not the one read in
        // onCreate.
        getsess = Business.getString("sessid", "");
        String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        return apiService.getbankAccountlist(sess, "listing", "0", currentPage + "", "10", "ALL", search, "desc");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loaded rows when the activity is destroyed.
        data.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cust, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        // Each text change and each submit reloads from the first page, so typing sends one
        // request per change. Each response clears and refills the list, so whichever response
        // arrives last decides what is shown.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search = query.trim();
                loadFirstPage();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search = newText.trim();
                loadFirstPage();
                return false;
            }
        });
        // Closing the search clears the query and reloads the unfiltered list from offset 0.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                search = "";
                isLastPage = false;
                loadFirstPage();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add) {
            startActivity(new Intent(this, MainActivity.class));

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Set up drawer layout
     */
    private void setUpDrawerLayout() {
        // Uses the toolbar field, so setUpToolbar must have run; syncState matches the toggle icon
        // to the drawer's current state.
        SmoothActionBarToggle smoothActionBarToggle = new SmoothActionBarToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(smoothActionBarToggle);
        drawerLayout.startLayoutAnimation();
        smoothActionBarToggle.syncState();
    }

    /**
     * Smooth action bar toggle
     */
    public class SmoothActionBarToggle extends ActionBarDrawerToggle {
        private Runnable runnable;

        public SmoothActionBarToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // The runnable is cleared after it runs, so it fires only once for each runWhenIdle
            // call.
            if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
                runnable.run();
                runnable = null;
            }
        }

        /**
         * @param runnable Sets a runnable to run when drawer becomes idle
         */
        public void runWhenIdle(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    /**
     * Hides the offline layout and shows the empty-state message only when no rows are loaded.
     */
    public void nolay() {
        offlinelay.setVisibility(View.GONE);
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No bank account found. Create your first bank account.");
        }
    }


    /**
     * Collapses the persistent sheet if it is expanded, then shows an options sheet: rl6 is
     * hidden, rl7 opens the dialog in "view" mode and rl8 opens it in "Update" mode. Both options
     * check the network and dismiss the sheet whether or not they open the dialog.
     */
    public void dialog(String bussid) {
        if (bottomSheetBehavior.getState()== BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_dialog, null);

        RelativeLayout relativeLayout6 = view.findViewById(R.id.rl6);
        RelativeLayout relativeLayout7 = view.findViewById(R.id.rl7);
        relativeLayout6.setVisibility(View.GONE);
        relativeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (common.isNetworkAvailable(Add_Banking.this)) {
                    showTransactionDialog("view");


                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
                // The click handlers use the bottomSheetDialog field; it is assigned below before
                // the sheet is shown, so it is set by the time a click happens.
                bottomSheetDialog.dismiss();

            }
        });
        RelativeLayout relativeLayout8 = view.findViewById(R.id.rl8);

        relativeLayout8.setVisibility(View.VISIBLE);
        relativeLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (common.isNetworkAvailable(Add_Banking.this)) {
                    showTransactionDialog("Update");
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
                bottomSheetDialog.dismiss();

            }
        });


        // A new sheet is built on each call; touches outside it do not cancel it.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the sheet's window is given a translucent status bar.
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bottomSheetDialog.show();
        // Clears the field on dismiss so no reference to a closed sheet is kept.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetDialog = null;
            }
        });
    }

    /**
     * Runs each time the menu is invalidated, for example when the drawer opens or closes. The
     * five drawer items are hidden first, then each entry in FragmentDesigns.filterModels shows at
     * most one of them through a case-insensitive substring match, checked in the order customer,
     * vendor, estimate, invoice, payment. Example: an entry named "Customer Invoices" shows only
     * the customer item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        Menu nav_Menu = navigationView.getMenu();

        MenuItem cust_menu = nav_Menu.findItem(R.id.mancust);
        MenuItem ven_menu = nav_Menu.findItem(R.id.manvend);
        MenuItem est_menu = nav_Menu.findItem(R.id.manest);
        MenuItem inv_menu = nav_Menu.findItem(R.id.maninv);
        MenuItem pay_menu = nav_Menu.findItem(R.id.paygate);

        cust_menu.setVisible(false);
        ven_menu.setVisible(false);
        est_menu.setVisible(false);
        inv_menu.setVisible(false);
        pay_menu.setVisible(false);


        for (MainModel chkmod : FragmentDesigns.filterModels) {
            if (chkmod.getNames().toLowerCase().contains("customer")) {
                cust_menu.setVisible(true);
            } else if (chkmod.getNames().toLowerCase().contains("vendor")) {
                ven_menu.setVisible(true);
            } else if (chkmod.getNames().toLowerCase().contains("estimate")) {
                est_menu.setVisible(true);
            } else if (chkmod.getNames().toLowerCase().contains("invoice")) {
                inv_menu.setVisible(true);
            } else if (chkmod.getNames().toLowerCase().contains("payment")) {
                pay_menu.setVisible(true);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the offline layout; nolay hides it again once a successful load fills the list.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Sampleclass.findCurrent is called on every resume, including the first one after
         // onCreate.
         Sampleclass.findCurrent();
    }

    /**
     * Packs the selected row's fields and the mode into the arguments; this class passes "",
     * "Update" or "view" as the mode. On large layouts the fragment is shown as a dialog.
     * Otherwise it is added over the activity's content root with a fade and placed on the back
     * stack, so Back removes it.
     */
    private void showTransactionDialog(String option) {

        FragmentManager fm = getSupportFragmentManager();
        CustomDialogFragment editNameDialogFragment = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putString("id", "" + id);
        args.putString("accholderName", "" + accholderName);
        args.putString("nickName", "" + nickName);
        args.putString("accNum", "" + accNum);
        args.putString("bankName", "" + bankName);
        args.putString("branchName", "" + branchName);
        args.putString("TypeofAcc", "" + TypeofAcc);
        args.putString("ifsc", "" + ifsc);
        args.putString("branchAdd", "" + branchAdd);
        args.putString("city", "" + city);
        args.putString("status", "" + status);
        args.putString("option", "" + option);

        editNameDialogFragment.setArguments(args);

        if (mIsLarge) {
            // The device is using a large layout, so show the fragment as a dialog
            editNameDialogFragment.show(fm, "dialog");

        } else {
            // The device is smaller, so show the fragment fullscreen// For a little polish, specify a transition animation
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // To make it fullscreen, use the 'content' root view as the container
            // for the fragment, which is always the root view for the activity
            transaction.add(android.R.id.content, editNameDialogFragment).addToBackStack(null).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
