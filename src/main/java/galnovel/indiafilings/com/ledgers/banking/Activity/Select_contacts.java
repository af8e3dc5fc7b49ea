/*
 * Shows a paged, searchable list of contacts fetched from the server and hands the tapped one back
 * to the caller. onCreate wires the list, the paging listener, pull-to-refresh and retry, then
 * calls loadData. loadData refreshes the session through SampleSession and, once its status is "1"
 * (directly or after the business step), calls loadFirstPage. loadFirstPage resets paging and
 * replaces the rows, while loadNextPage appends the page the scroll listener asked for. Both build
 * their request in callcustomer_detailsApi, which reads currentPage and the search text, and the
 * data list mirrors the adapter rows so its size can be compared with the server's total.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Adapter.AdapterListselContact;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.selconbean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Select_contacts extends AppCompatActivity {

    private LinearLayout linearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private TextView tvinfo;

    /**
     * Total row count the server reports for the current query; loadFirstPage resets it to 0 and
     * both loaders compare it with data.size() to decide whether more pages remain.
     */
    private int TOTAL_LIST_ITEMS;
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Every contact currently shown, kept in step with the adapter; its size is checked against
     * TOTAL_LIST_ITEMS and decides the empty-state view in nolay.
     */
    private ArrayList<selconbean.contacts> data = new ArrayList<>();

    /**
     * Only handed to the scroll listener through getTotalPageCount; nothing in this class changes
     * it, and the end of paging is decided by isLastPage.
     */
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;
    private APIService apiService;
    private AdapterListselContact adapter;
    /**
     * getsess holds the stored session id that is appended to the cookie string; search is the
     * trimmed query sent with every page request, where empty means no filter.
     */
    private String getsess, search = "";

    //sesion
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    private SampleSession sessionClass;
    private LinearLayout offlinelay;
    /**
     * Contact type taken from the launching Intent; it is sent with every request and, when it is
     * "5", picks the reduced result in the click handler.
     */
    private String gettype = "";

    private static int firstVisibleInListview;

    private SharedPreferences Business;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_customer_est);

        try {
            AppHelper.init(getApplicationContext());
            sessionClass = new SampleSession();

            // The "sessid" key falls back to an empty string.
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            getsess = Business.getString("sessid", "");

            gettype = getIntent().getStringExtra("type");

            RecyclerView recyclerView = findViewById(R.id.recyclerview);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            progressBar = findViewById(R.id.progressbar);
            offlinelay = findViewById(R.id.offlinelay);

            adapter = new AdapterListselContact(getApplicationContext());

            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            firstVisibleInListview = linearLayoutManager.findFirstVisibleItemPosition();
            initToolbar();

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Paging contract with the scroll listener: isLoading is set before the page number
            // moves, so no second request starts until loadNextPage's response, failure or
            // offline branch clears it. Once isLastPage is true, no more pages are requested.
            recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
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
                    // Cleared here so paging can resume after the reload, because loadFirstPage
                    // only clears it once the session check has passed.
                    isLastPage = false;
                    loadData();
                }
            });

            adapter.setOnClickListener(new AdapterListselContact.OnClickListener() {
                @Override
                public void onItemClick(View view, selconbean.contacts obj, int pos) {
                    // Type "5" returns only the id, name and email, with gid and mobile sent as
                    // empty strings; every other type also returns the contact's gid and mobile.
                    if (gettype.equals("5")) {
                        Intent intents = new Intent(Select_contacts.this, NewActivity.class);
                        intents.putExtra("id", obj.getId());
                        intents.putExtra("type", gettype);
                        intents.putExtra("name", obj.getText());
                        intents.putExtra("gid", "");
                        intents.putExtra("mobile", "");
                        intents.putExtra("email", obj.getEmail());

                        // The result reaches a caller that used startActivityForResult; when
                        // getCallingActivity is null, the same Intent starts NewActivity instead.
                        // In both cases this screen closes.
                        setResult(RESULT_OK, intents);
                        if (getCallingActivity() == null) startActivity(intents);
                        finish();
                    } else {
                        Intent intents = new Intent(Select_contacts.this, NewActivity.class);
                        intents.putExtra("id", obj.getId());
                        intents.putExtra("type", gettype);
                        intents.putExtra("name", obj.getText());
                        intents.putExtra("gid", obj.getGid());
                        intents.putExtra("email", obj.getEmail());
                        intents.putExtra("mobile", obj.getMobile());

                        setResult(RESULT_OK, intents);
                        if (getCallingActivity() == null) startActivity(intents);
                        finish();
                    }
                }

                @Override
                public void onItemLongClick(View view, selconbean.contacts obj, int pos) {
                }
            });
            // Created before the first loadData, so the requests built in callcustomer_detailsApi
            // have a service to call.
            apiService = apiclient.getAccountlist().create(APIService.class);
            loadData();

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
     * Refreshes the session and only then loads the first page. Status "1" loads at once, and
     * status "0" runs the business step and loads when that step reports "1". Any other status, or
     * a business status other than "1", leaves the list as it is.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean login_bean) {
                    if (login_bean.getStatus().equals("1")) {
                        // The spinner is shown here, and the first-page callbacks hide it again.
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else {
                        if (login_bean.getStatus().equals("0")) {
                            sessionClass.busfor(Select_contacts.this, progressBar, offlinelay);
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
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the list with page 1 of the current search. Paging state is reset before the
     * request is built, so callcustomer_detailsApi sends page 1.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(Select_contacts.this)) {
            currentPage = PAGE_START;
            TOTAL_LIST_ITEMS = 0;
            isLastPage = false;

            Call<selconbean> call = callcustomer_detailsApi(search);
            call.enqueue(new Callback<selconbean>() {
                @Override
                public void onResponse(Call<selconbean> call, Response<selconbean> response) {

                    // The adapter and data are emptied before success is checked, so an
                    // unsuccessful response leaves an empty list with the empty-state view
                    // unchanged.
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    data.clear();
                    if (response.isSuccessful()) {
                        try {
                            List<selconbean.contacts> results = response.body().getContacts();
                            if (results.size() != 0) {
                                adapter.addAll(results);
                                // The count arrives as a string. If it is not a number, parseInt
                                // throws and the catch stops here, after the adapter got the rows
                                // but before data did.
                                TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getCount_result());
                                data.addAll(results);
                                nolay();
                                // For example, with a count of 45 and 20 rows loaded, 20 != 45
                                // adds the footer so scrolling fetches page 2. A count equal to
                                // the rows loaded ends paging.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            } else {
                                // For an empty first page, data is empty here, so nolay shows the
                                // "No contact found." message.
                                nolay();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<selconbean> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    common.showtoast("Failed to retrieve customer list. Please retry or contact Tallyhub support.", Select_contacts.this);
                    t.printStackTrace();
                    // Reports the failure together with its endpoint, method and call site.
                    new common().senderror("/m/api/icici/contacts", "POST", t.getMessage(), this.getClass().getName(), "loadFirstPage()", "apiclient.getAccountlist().create(APIService.class)", "");
                }
            });
        } else {
            // When offline, the existing rows stay, the offline layout appears and the refresh
            // spinner stops.
            offlay();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Account");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Fetches the page that loadMoreItems already advanced to and appends it. Every branch clears
     * isLoading, and the error, failure and offline branches also step currentPage back so the
     * same page is requested again.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(Select_contacts.this)) {
            Call<selconbean> call = callcustomer_detailsApi(search);
            call.enqueue(new Callback<selconbean>() {
                @Override
                public void onResponse(Call<selconbean> call, Response<selconbean> response) {

                    // The footer is removed first so new rows follow the last real row; it is
                    // added back only while more rows remain.
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    if (response.isSuccessful()) {
                        try {
                            ArrayList<selconbean.contacts> tableRows = response.body().getContacts();
                            adapter.addAll(tableRows);
                            data.addAll(tableRows);
                            // For example, with 45 in total and pages of 20, data grows to 20, 40
                            // and then 45, and only the third response sets isLastPage.
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An error response puts the footer back so the next scroll asks for this
                        // page again.
                        currentPage -= 1;
                        adapter.addLoadingFooter();
                    }
                }

                @Override
                public void onFailure(Call<selconbean> call, Throwable t) {
                    isLoading = false;
                    currentPage -= 1;
                    t.printStackTrace();
                    new common().senderror("/m/api/icici/contacts", "POST", t.getMessage(), this.getClass().getName(), "loadNextPage()", "apiclient.getAccountlist().create(APIService.class)", "");
                }
            });
        } else {
            // Offline, the footer stays and the page is stepped back, so a later scroll asks for
            // the same page again.
            isLoading = false;
            currentPage -= 1;
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Builds the request for currentPage and the given search. The cookie string joins the ID
     * token's JWT, the refresh token and the stored session id, as in
     * "workid_token=<jwt>;base_token=<token>;<sessid>;". The session id is read again on each
     * call, so a value stored after onCreate is used.
     */
    private Call<selconbean> callcustomer_detailsApi(String search) {
        String PageNo = currentPage + "";

        getsess = Business.getString("sessid", "");
        String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        return apiService.get_sel_contact(session, "list-contact", gettype, PageNo, search);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.data.clear();
    }

    /**
     * Every keystroke and every submit reloads page 1 with the trimmed text, so search results
     * replace the list instead of being appended to it. Closing the search clears the text and
     * reloads the unfiltered list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cust, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search = query.trim();
                loadFirstPage();
                // Returning false keeps the SearchView's default submit handling.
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
                search = "";
                isLastPage = false;
                loadFirstPage();
                return false;
            }
        });
        return true;
    }

    /**
     * The up arrow closes this screen; the add item opens MainActivity and leaves this screen open
     * underneath.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add) {
            Intent intent = new Intent(Select_contacts.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the "No contact found." view when data is empty and hides it otherwise. It is called
     * only after a response arrives, so the offline layout is hidden in both cases.
     */
    public void nolay() {

        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No contact found.");
            offlinelay.setVisibility(View.GONE);

        }
    }

    /**
     * Only shows the offline layout; nolay hides it again after a later successful load.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
