/*
 * Shows a searchable, paginated product list and returns the tapped item to the activity that
 * started this one. onCreate wires the RecyclerView, a pagination scroll listener, pull-to-refresh
 * and the item-click handler, then calls loadData. loadData runs the session check and calls
 * loadFirstPage once a status of "1" comes back. loadFirstPage resets the page counter and the
 * list, while the scroll listener raises currentPage and calls loadNextPage after a one-second
 * delay. Both build their request through callcustomer_detailsApi, and the shared fields
 * isLoading, isLastPage, totalCount and data decide whether a loading footer stays at the end of
 * the list.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListItems;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.ProductDet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageItems extends AppCompatActivity {
    private AdapterListItems adapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private TextView tvinfo;
    private APIService apiService;
    /**
     * Total product count from the first-page response. Pagination ends once data holds exactly
     * this many rows.
     */
    int totalCount;
    /**
     * Both flags are handed to the scroll listener. isLoading is true while a next-page request is
     * pending, and isLastPage is true once all rows are loaded.
     */
    boolean isLoading = false, isLastPage = false;
    private static int firstVisibleInListview;
    /**
     * Mirrors the product rows added to the adapter, without the footer. Its size is compared with
     * totalCount.
     */
    private ArrayList<ProductDet.items> data = new ArrayList<>();
    /**
     * TOTAL_PAGES is a fixed value returned to the scroll listener. currentPage is the 1-based
     * page sent with every request.
     */
    int TOTAL_PAGES = 10, currentPage = 1;
    /**
     * Search key sent with every page request. It is empty until the user types in the search
     * view, and is reset to empty when the view closes.
     */
    private String search = "";
    public static String BusinessDet = "Business_Details",SessionDet = "Session_Details";
    private SessionClass sessionClass;private String getsess;private SharedPreferences Business;

    public static String giddet = "Gid_Details";
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_customer);
        try {
            sessionClass=new SessionClass();
            Business = getApplicationContext().getSharedPreferences(BusinessDet,MODE_PRIVATE);
            // Preloads the session value; callcustomer_detailsApi re-reads it before every
            // request.
            getsess = Business.getString("sessid","");

            RecyclerView recyclerView = findViewById(R.id.recyclerview);
            tvinfo = findViewById(R.id.tv_info);

            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            progressBar = findViewById(R.id.progressbar);
            adapter = new AdapterListItems(getApplicationContext());
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            firstVisibleInListview = linearLayoutManager.findFirstVisibleItemPosition();
            initToolbar();
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            AppHelper.init(getApplicationContext());


            /*Adding the scroll listener to the RecyclerView*/
            recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Marks a load as pending before raising the page number. If the request fails
                    // or the device is offline, loadNextPage lowers currentPage again.
                    isLoading = true;
                    currentPage = currentPage + 1;
                    Handler handler = new Handler();
                    // The handler posts on the thread running this callback. loadNextPage runs one
                    // second later and reads currentPage at that time.
                    handler.postDelayed(() -> loadNextPage(), 1000);
                }

                /* Total page count */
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
            //pull to refresh listener
            swipeRefreshLayout.setOnRefreshListener(() -> {

                // Clears isLastPage, then reruns the whole session check through loadData rather
                // than calling loadFirstPage directly.
                isLastPage = false;
                loadData();

            });

            adapter.setOnItemClickListener((view, obj, pos) -> {
                // Sends the chosen item back to the caller with RESULT_OK. Both "itemid" and "Pid"
                // carry the id, and both "itemname" and "item_des" carry the text. Cess, text and
                // type are turned into strings by concatenation, so a null value arrives as the
                // string "null".
                Intent intent = new Intent();
                intent.putExtra("itemid", obj.getId());
                intent.putExtra("itemname", obj.getText());
                intent.putExtra("item_rate", obj.getRate());
                intent.putExtra("item_price", obj.getPrice());
                intent.putExtra("item_net_price", obj.getNet_price());
                intent.putExtra("item_cess", obj.getCess() + "");
                intent.putExtra("item_des", obj.getText() + "");
                intent.putExtra("item_type", obj.getType() + "");
                intent.putExtra("Pid", obj.getId());
                intent.putExtra("item_code", obj.getCode());
                intent.putExtra("item_tax", obj.getTax());
                intent.putExtra("item_nontax", obj.getNon_tax());
                setResult(RESULT_OK, intent);
                finish();
            });

            // Must be set before loadData runs below, because callcustomer_detailsApi calls
            // through apiService.
            apiService = apiclient.getRetrofitgetitems().create(APIService.class);


            progressBar.setVisibility(View.VISIBLE);
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts the session step. Status "1" loads the first page at once. Status "0" asks for
     * business details, and the first page loads only when that reply also has status "1". Any
     * other status, or a business reply other than "1", loads nothing.
     */
    private void loadData(){
        try {
            sessionClass.gettoken(this, swipeRefreshLayout,null);
            sessionClass.setOnDataListener(loginBean->{
                if (loginBean.getStatus().equals("1")) {
                    //action for successful Bean Class get response --------------->
                    loadFirstPage();
                } else if (loginBean.getStatus().equals("0")) {
                    //when the loginresponsemessage return 0 ; request for business id  ------------->
                    sessionClass.busfor(this, null);
                    //action for business response ---------------->
                    sessionClass.setOnDataListener2(businessData->{
                        // A business status other than "1" leaves the list empty and the spinner
                        // as it was.
                        if (businessData.getStatus().equals("1")) {
                            loadFirstPage();
                        }

                    });

                }
            });

        }catch (Exception e){e.printStackTrace();}
    }

    /*Do the initial data fetch and feed into the RecyclerView adapter*/

    private void loadFirstPage() {
        // Resets the paging state and fetches page 1 with the current search key. On success it
        // replaces the adapter contents, and on failure or no network it only stops the spinners.
        try {
            if (common.isNetworkAvailable(this)) {
                // Without this reset, a search or refresh started after scrolling would request a
                // later page for the new key.
                currentPage = 1;
                totalCount = 0;
                isLastPage = false;
                Call<ProductDet> call = callcustomer_detailsApi(search);
                call.enqueue(new Callback<ProductDet>() {
                    @Override
                    public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        //Remove loading item at start, in case of a refresh operation
                        adapter.clear();
                        // The adapter and data are cleared before the null-body check, so a null
                        // body leaves an empty list.
                        adapter.notifyDataSetChanged();
                        data.clear();

                        if (response.body() == null) return;
                        List<ProductDet.items> items = response.body().getItems();
                        if (items.size() != 0) {
                            //render data to UI and add footer
                            adapter.addAll(items);
                            // total_count arrives as a string and is parsed here. A non-numeric
                            // value would throw inside this callback, where the surrounding try
                            // does not catch it.
                            totalCount = Integer.parseInt(response.body().getTotal_count());
                            data.addAll(items);

                            // Example: with a totalCount of 25 and 10 rows on page 1, 10 ≠ 25, so
                            // the footer is added. After pages 2 and 3 bring 10 and 5 more rows,
                            // data holds 25 and isLastPage becomes true.
                            if (data.size() != totalCount) {
                                adapter.addLoadingFooter();
                            } else isLastPage = true;
                        } else {

                            // The empty-state text is set but never cleared here, so it remains
                            // after a later search that does return items.
                            tvinfo.setText("No items found");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDet> call, Throwable t) {
                        t.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Reports the failure through common.senderror with the endpoint path, the
                        // method and the failing call.
                        new common().senderror("/m/api/product/list-product", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "callcustomer_detailsApi(search).enqueue(callback)", "apiService.get_products(params)");

                    }
                });
            } else {
                // Offline: stops both spinners. The list is not cleared, so the previous rows stay
                // visible.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Request the next page and add the data into the adapter and the list*/

    final void loadNextPage() {
        // Fetches the page that currentPage already points to and appends it. Every outcome sets
        // isLoading back to false; failures and offline attempts also step currentPage back so the
        // same page can be asked for again.
        try {
            if (common.isNetworkAvailable(this)) {
                Call<ProductDet> call = callcustomer_detailsApi(search);
                call.enqueue(new Callback<ProductDet>() {
                    @Override
                    public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {

                        // Remove the loading item at end before adding new data in
                        adapter.removeLoadingFooter();
                        // Reset before any early return, so the next page can be requested after a
                        // null body.
                        isLoading = false;

                        if (response.body() == null) {
                            // A null body rolls the page back and restores the footer that was
                            // just removed, so a later scroll retries the same page.
                            currentPage = currentPage - 1;
                            adapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<ProductDet.items> items = response.body().getItems();
                        // A page of zero rows adds nothing. The footer then comes back unless data
                        // already matches totalCount.
                        adapter.addAll(items);
                        data.addAll(items);

                        //Add the loading item again if there is more data to be loaded, otherwise set variable to indicate that the last page has been reached
                        if (data.size() != totalCount) {
                            adapter.addLoadingFooter();
                        } else isLastPage = true;
                    }

                    @Override
                    public void onFailure(Call<ProductDet> call, Throwable t) {
                        t.printStackTrace();
                        new common().senderror("/m/api/product/list-product", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "callcustomer_detailsApi(search).enqueue(callback)", "apiService.get_products(params)");
                        // Example: if page 3 fails, currentPage returns to 2 and the next
                        // loadMoreItems raises it to 3 again. The footer is left in place.
                        currentPage = currentPage - 1;
                        isLoading = false;

                    }
                });
            } else {
                // Same rollback as a failed request, but nothing is sent.
                currentPage = currentPage - 1;
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the product list call for the current page and search key.
     * Used for both the first page and pagination.
     */
    private Call<ProductDet> callcustomer_detailsApi(String key) {
        // Re-read on every call, so a session value saved by the session step after onCreate is
        // used.
        getsess = Business.getString("sessid","");

        // Builds the header as "workid_token=<id JWT>;base_token=<refresh token>;<session value>;"
        // from the session held by AppHelper.
        String headerval = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" +
                AppHelper.getCurrSession().getRefreshToken().getToken() + ";" +getsess+";";


       // The page number comes from the currentPage field, not from a parameter. "list_product"
       // and "1" are sent unchanged on every call.
       return  apiService.get_products(headerval, "list_product", currentPage+"", key,"1");



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the row list when the screen is destroyed; the adapter is not cleared here.
        data.clear();
    }

    //---------- Method to initialize the toolbar ---------------//

    private void initToolbar() {

        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Items");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_cust, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Ties the search view to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting restarts the list from page 1 with the trimmed query. Returning false
                // lets the SearchView carry out its default submit action.
                search = query.trim();
                loadFirstPage();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, including deleting all text, restarts the list from page 1
                // with the trimmed text.
                search = newText.trim();
                loadFirstPage();
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view clears the key and reloads the unfiltered first page.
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

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.add) {
            Intent intent = new Intent(ManageItems.this, NewEstimate.class);
            startActivity(intent);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
