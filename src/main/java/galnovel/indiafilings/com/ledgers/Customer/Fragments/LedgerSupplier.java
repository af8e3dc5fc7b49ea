/*
 * Shows a paged list of suppliers (vendors) and hands the chosen one's id back to the host
 * activity as its result. initUI wires the views, the host's two toggle layouts and the scroll and
 * refresh listeners, then starts loadData, which gets a session token before calling
 * loadFirstPage. loadFirstPage resets the paging state and replaces the list; the scroll listener
 * moves the record offset on by 10 and calls loadNextPage, which appends. Both build their request
 * through callcustomer_detailsApi, so searchText, listType and currentPage must be set before
 * either runs. items, totalRecords, isLoading and isLastPage together decide whether a loading
 * footer is shown and whether scrolling asks for more.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LedgerSupplier#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LedgerSupplier extends Fragment implements View.OnClickListener {

    LinearLayout offlineLayout, noDataLayout;
    ProgressBar progressBar;
    private APIService apiService;
    private Activity mActivity;
    private Context mContext;
    SampleSession session;
    AdapterListSupplier adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Record offset of the first request; currentPage counts records, not pages, and moves in
     * steps of 10.
     */
    private static final int PAGE_START = 0;
    /**
     * True while a next-page request is in flight; the scroll listener reads it so it does not
     * start a second request.
     */
    private boolean isLoading = false;

    /**
     * Set once items holds every record the server reported; the scroll listener then stops
     * calling loadMoreItems.
     */
    private boolean isLastPage = false;
    /**
     * Mirrors the records added to the adapter; its size is compared with totalRecords to decide
     * whether more pages remain.
     */
    ArrayList<customer_details.data> items = new ArrayList<>();
    /**
     * Fixed at 10 and only returned to the scroll listener by getTotalPageCount.
     */
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;


    private TextView tvinfo;
    SharedPreferences gidPrefs, businessPrefs;
    /**
     * Record count parsed from the first page's recordsFiltered value; 0 until a non-empty first
     * page arrives.
     */
    int totalRecords;

    /**
     * Names of the SharedPreferences files opened in initUI.
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";

    /**
     * Sent as the search argument of every page request; beginSearch sets it.
     */
    String searchText = "";
    /**
     * Chooses which supplier list the server returns; onClick switches it between "my_suppliers"
     * and "listing".
     */
    String listType = "my_suppliers";

    public LedgerSupplier() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LedgerSupplier.
     */
    public static LedgerSupplier newInstance() {
        return new LedgerSupplier();
    }

    /**
     * Keeps the context for later use; the cast needs the host to be an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ledger_contacts, container, false);

        initUI(view);
        return view;
    }

    /**
     * Sets up views, preferences, adapter and API service, then registers the listeners; the first
     * load runs only when the network is available.
     */
    private void initUI(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        offlineLayout = view.findViewById(R.id.offlinelay);
        noDataLayout = view.findViewById(R.id.nolay);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvinfo = view.findViewById(R.id.tv_info);

        gidPrefs = mContext.getSharedPreferences(giddet, mContext.MODE_PRIVATE);
        // The "sessid" value from this file goes into the request cookie.
        businessPrefs = mContext.getSharedPreferences(BusinessDet, mContext.MODE_PRIVATE);

        // The host must be a CustomersActivity, or these casts throw ClassCastException.
        LinearLayout myCusLay = ((CustomersActivity) mContext).getMyCusLay();
        LinearLayout allCusLay = ((CustomersActivity) mContext).getAllCusLay();

        myCusLay.setOnClickListener(this);
        allCusLay.setOnClickListener(this);

        // Must run before any request, since callcustomer_detailsApi reads the current session
        // from AppHelper.
        AppHelper.init(mContext);
        session = new SampleSession();
        layoutManager = new LinearLayoutManager(mContext);
        adapter = new AdapterListSupplier(mContext);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        apiService = apiclient.getRetrofitaddsupplier().create(APIService.class);

        // Pull-to-refresh runs the whole token flow again, which ends in loadFirstPage.
        swipeRefreshLayout.setOnRefreshListener(() -> {

            isLastPage = false;
            loadData();
        });

        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marked before the request starts, so the listener cannot fire again meanwhile.
                isLoading = true;
                // Offset advances by the page size: 0, then 10, then 20.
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

        adapter.setOnItemClickListener(new AdapterListSupplier.OnItemClickListener() {
            @Override
            public void onItemClick(View view, customer_details.data obj, int pos) {
                Intent intent = new Intent();
                intent.putExtra("id", obj.getId());
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }

            @Override
            public void onItemLongClick(View view, customer_details.data obj, int pos) {


            }
        });

        // With no network at start, nothing is requested and the offline layout is not shown.
        if (common.isNetworkAvailable(mContext)) {
            loadData();
        }
    }

    /**
     * Starts the token request, then registers its callback. Status "1" loads at once. Status "0"
     * first runs busfor and loads only if that reports "1". Any other status loads nothing.
     */
    private void loadData() {
        session.gettoken((CustomersActivity) mContext, null, progressBar, offlineLayout);
        session.setOnDataListener(login_bean -> {
            if (login_bean.getStatus().equals("1")) {
                progressBar.setVisibility(View.VISIBLE);
                loadFirstPage();
            } else if (login_bean.getStatus().equals("0")) {
                session.busfor((CustomersActivity) mContext, progressBar, offlineLayout);
                session.setOnDataListener2(business_data -> {
                    if (business_data.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();

                    }
                });
            }
        });
    }

    /**
     * Hides the offline layout and shows the empty message only when items is empty.
     */
    public void nolay() {
        offlineLayout.setVisibility(View.GONE);
        if (items.size() != 0) {

            noDataLayout.setVisibility(View.GONE);

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No vendor found. Create your first vendor account.");
        }
    }


    public void offlay() {
        offlineLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Restarts paging at offset 0 and replaces the adapter's contents with the first batch.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(mContext)) {
            currentPage = PAGE_START;
            totalRecords = 0;
            isLastPage = false;
            Call<customer_details> call = callcustomer_detailsApi(searchText);

            // A null call means the session could not be read; callcustomer_detailsApi has already
            // started the logout.
            if (call != null) {
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        swipeRefreshLayout.setRefreshing(false);

                        progressBar.setVisibility(View.GONE);
                        // With no body, the spinner is hidden but the current list is left
                        // unchanged.
                        if (response.body() == null) {
                            return;
                        }
                        // Adapter and items are cleared together so that items.size() keeps
                        // matching what is shown.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        items.clear();
                        List<customer_details.data> results = response.body().getData();
                        int totalResults = results.size();
                        if (totalResults != 0) {
                            adapter.addAll(results);
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            items.addAll(results);
                            nolay();
                            // Example: recordsFiltered "25" and 10 results gives 10 != 25, so a
                            // footer is added; a first page of 8 with "8" sets isLastPage instead.
                            if (items.size() != totalRecords) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            nolay();
                        }

                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        common.showtoast("Failed to retrieve vendor details. Please retry or contact ACMEBOOKS support.", mContext);
                        t.printStackTrace();
                        common common = new common();
                        common.senderror("/m/api/supplier/list-supplier", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.get_supplier_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            // Offline: shows the offline layout and stops both progress indicators.
            offlay();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", mContext);
        }
    }


    /**
     * Requests the batch at the offset the scroll listener has just advanced.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {

            Call<customer_details> call = callcustomer_detailsApi(searchText);
            if (call != null) {
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        // The footer is removed first and added again below only if more records
                        // remain.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        if (response.body() == null) {
                            // The offset is rolled back by 10 and the footer restored, so the next
                            // scroll asks for the same batch again.
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<customer_details.data> results = response.body().getData();
                        adapter.addAll(results);
                        items.addAll(results);
                        // Continuing the example of 25 records, batches at offsets 10 and 20 bring
                        // items to 20 and then 25, and 25 sets isLastPage.
                        if (items.size() != totalRecords) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // Rolls the offset back so the failed batch is requested again on the next
                        // scroll.
                        isLoading = false;
                        currentPage -= 10;
                        t.printStackTrace();
                        common common = new common();
                        common.senderror("/m/api/supplier/list-supplier", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.get_supplier_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });
            }

        } else {
            // Offline: the offset is rolled back just as on failure, so the same batch is
            // requested again later.
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.", mContext);
        }
    }

    /**
     * Builds the cookie from the current session's ID token, its refresh token and the stored
     * sessid. It passes listType, the current offset as a string and a page size of "10" along
     * with the fixed arguments. Any exception, such as a missing session, shows a toast, starts
     * the logout and returns null.
     */
    private Call<customer_details> callcustomer_detailsApi(String search) {
        try {
            String sessid = businessPrefs.getString("sessid", "");
            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            return apiService.get_supplier_list1(
                    cookie,
                    listType,
                    "0",
                    "" + currentPage,
                    "10",
                    "ALL",
                    search,
                    "asc"
            );

        } catch (Exception c) {
            c.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
            return null;
        }
    }

    /**
     * Calls loadFirstPage directly, without the token flow that loadData runs.
     */
    public void beginSearch(String searchQuery) {
        searchText = searchQuery;
        loadFirstPage();
    }

    /**
     * Switches the list type and reloads from offset 0, keeping the current searchText.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AllCusLay:
                listType = "listing";
                loadFirstPage();
                break;
            case R.id.MyCusLay:
                listType = "my_suppliers";
                loadFirstPage();
                break;
        }
    }
}
