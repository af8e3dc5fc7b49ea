/*
 * Shows the goods catalog as a paged list and lets the user pick one entry. onCreateView loads
 * page 1 through getGoodsData, and the scroll listener then calls loadNextPage to append each
 * later page to the same data list the adapter displays. Both loads build their request in
 * callcustomer_detailsApi, which reads the shared currentPage and search fields, so currentPage
 * must be set before that call. isLoading, currentPage and pageCall track the next-page request in
 * flight and let a reply from an earlier search be dropped after beginSearch. A tap either returns
 * the item's details to the caller as the activity result or opens an edit screen, and the host
 * activity finishes in both cases.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Catalog.Adapter.CatalogSearchAdapter;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.bean.ProductDet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be a ManageCatalog activity: onCreateView, the empty-result branch and the tap
 * handler all cast it or use it as an Activity.
 */
public class PurchaseGoodsFragment extends Fragment {

    private RecyclerView rv;
    private Context mContext;
    SharedPreferences sharedPreferences;
    private LinearLayout linearLayout, offlinelay;
    private String getsess;
    private TextView tvinfo, cardBadgeTv;
    private ProgressBar progressBar;
    private APIService apiService;
    /**
     * Rows shown by the adapter, which holds this same list. A null entry is the trailing row
     * loadNextPage adds while a page is in flight, so code that reads items checks for null.
     */
    private ArrayList<ProductDet.items> data;
    private CatalogSearchAdapter adapter;
    /**
     * Action name read from ManageCatalog. It decides what a tap does and is copied onto the
     * outgoing intent as its action.
     */
    private String type;

    private String BusinessDet = "Business_Details";
    private int TOTAL_LIST_ITEMS;
    /**
     * Returned unchanged by getTotalPageCount; nothing in this class changes it from 10.
     */
    private int TOTAL_PAGES = 10; // total number of pages
    private int PAGE_START = 0;
    private boolean isLastPage = false;
    /**
     * Starts at 0, but getGoodsData sets it to 1 before its first request, so the first scroll
     * load asks for page 2.
     */
    private int currentPage = PAGE_START;
    private String search = "";

    /**
     * Set true by loadMoreItems before a next page is requested. It goes back to false when that
     * page arrives, fails or cannot be sent offline. An empty first page leaves it true.
     */
    private boolean isLoading = false;
    /**
     * The most recent next-page call. Callbacks compare against it by identity, and beginSearch
     * clears it so that replies still in flight from the old search no longer match.
     */
    private Call<ProductDet> pageCall;

    private android.app.Activity activity;
    /**
     * True until the first page-1 response that has items. An empty page-1 result while it is
     * still true switches the ViewPager to its second page, and does so only once.
     */
    private boolean checkData = true;

    public static PurchaseGoodsFragment newInstance() {
        return new PurchaseGoodsFragment();
    }

    public PurchaseGoodsFragment() {
        this.data = new ArrayList<>();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host is not an Activity. The reference is then used for
        // preferences, results and finishing.
        activity = (android.app.Activity) context;
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);

        rv = view.findViewById(R.id.recyclerview);
        // Holds the "sessid" value that callcustomer_detailsApi appends to the request cookie.
        sharedPreferences = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        progressBar = view.findViewById(R.id.progressbar);
        offlinelay = view.findViewById(R.id.offlinelay);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);

        apiService = apiclient.getGoodsList().create(APIService.class);
        // The returned action must be non-null, because onItemClick calls equals on it.
        type = ((ManageCatalog) getContext()).getAction1();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // The adapter must exist before getGoodsData runs, because its callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        getGoodsData(search);

        rv.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag and the page number change before the request. This lets isLoading()
                // report the load, and callcustomer_detailsApi then reads the new page.
                // loadNextPage rolls currentPage back on failure.
                isLoading = true;
                currentPage += 1;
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

        return view;
    }

    /**
     * Creates the adapter once over the shared data list and wires tap handling; any later call
     * only refreshes it. Either way it clears isLoading.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CatalogSearchAdapter(data, activity);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new CatalogSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ProductDet.items obj, int position) {
                    // With action "pinvoice", the item's fields go back to the caller in a
                    // RESULT_OK intent. Cess, description and type are sent as strings, and the id
                    // is sent under both "itemid" and "Pid".
                    if (type.equals("pinvoice")) {
                        Intent intent = new Intent();
                        intent.setAction(type);
                        intent.putExtra("itemid", obj.getId());
                        intent.putExtra("itemname", obj.getText());
                        intent.putExtra("item_rate", obj.getRate());
                        intent.putExtra("item_price", obj.getPrice());
                        intent.putExtra("item_net_price", obj.getNet_price());
                        intent.putExtra("item_cess", "" + obj.getCess());
                        intent.putExtra("item_des", "" + obj.getText());
                        intent.putExtra("item_type", "" + obj.getType());
                        intent.putExtra("Pid", obj.getId());
                        intent.putExtra("item_code", obj.getCode());
                        intent.putExtra("item_tax", obj.getTax());
                        intent.putExtra("item_nontax", obj.getNon_tax());
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();

                    } else {
                        // Opens the item keyed by getPid, not getId. The shared product type is
                        // set to "2" before the screen starts, and the host then finishes.
                        Intent intent1 = new Intent(activity, CreateGoodsServiceActivity.class);
                        intent1.putExtra("itemId", obj.getPid());
                        intent1.setAction(type);
                        common.setProductType("2");
                        activity.startActivity(intent1);

                        activity.finish();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }

    /**
     * Reloads from page 1 for the given search and replaces the whole list when the result is
     * non-empty. The list stays hidden while the request runs, and any exception is printed and
     * swallowed.
     */
    private void getGoodsData(String search) {
        try {
            rv.setVisibility(View.GONE);
            if (common.isNetworkAvailable(mContext)) {
                progressBar.setVisibility(View.VISIBLE);
                // Must come before callcustomer_detailsApi, which reads currentPage into the
                // request.
                currentPage = 1;
                Call<ProductDet> callcustomer_details = callcustomer_detailsApi(search);
                // A null call means building the request threw, so nothing is sent.
                if (callcustomer_details != null) {
                    callcustomer_details.enqueue(new Callback<ProductDet>() {
                        @Override
                        public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                            progressBar.setVisibility(View.GONE);
                            if (!response.isSuccessful() || response.body() == null) {
                                common.showtoast("Failed to retrieve customer list. Please retry or contact LEDGERS support.", getContext());
                                nolay();
                                return;
                            }
                            List<ProductDet.items> myDataset = response.body().getItems();

                            if (myDataset.size() != 0) {

                                isLoading = false;
                                checkData = false;
                                // Each fetched row starts with quantity "0"; notifyQuantityChange
                                // sets it later.
                                for (int i = 0; i < myDataset.size(); i++) {
                                    myDataset.get(i).setQuantity("0");
                                }

                                tvinfo.setVisibility(View.GONE);
                                // Clearing and then calling addAll keeps the same list object that
                                // the adapter holds.
                                data.clear();
                                data.addAll(myDataset);
                                if (data.size() == 0) {
                                    ((ManageCatalog) activity).getViewpager().setCurrentItem(1);
                                }
                                rv.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page leaves isLoading true, so isLoading() keeps
                                // reporting a load in progress to the scroll listener.
                                isLoading = true;
                                data.clear();
                                rv.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();

                                nolay();
                                if (checkData) {
                                    checkData = false;
                                    if (data.size() == 0) {
                                        ((ManageCatalog) activity).getViewpager().setCurrentItem(1);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductDet> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Failed to retrieve customer list. Please retry or contact LEDGERS support.", getContext());
                            t.printStackTrace();
                            Log.d("TestTag", "failed : " + t);
                            // Reports the endpoint, method and call site of the failure through
                            // common.senderror.
                            new common().senderror("/m/api/product/list-product",
                                    "POST",t.getMessage(),
                                    this.getClass().getName(),
                                    "getGoodsData(String search)",
                                    "apiclient.getGoodsList().create(APIService.class)",
                                    "callcustomer_detailsApi(search)");
                        }
                    });

                }
            } else {
                // Without a network no request is made: the offline layout shows and the spinner
                // hides.
                offlay();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the quantity on the first row whose id equals pid and redraws only that row. Null
     * placeholder rows are skipped, and an unknown pid changes nothing.
     */
    public void notifyQuantityChange(String quantity, String pid) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null && data.get(i).getId().equals(pid)) {
                data.get(i).setQuantity(quantity);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Builds the list request for the current page and search. The cookie joins the session's ID
     * token, the refresh token and the stored sessid, as in
     * "workid_token=<jwt>;base_token=<refresh>;<sessid>;". Any exception, such as a missing
     * session, returns null, which callers treat as nothing to send.
     */
    private Call<ProductDet> callcustomer_detailsApi(String search) {
        try {
            getsess = sharedPreferences.getString("sessid", "");
            String cook = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                    ";" + getsess + ";";
            return apiService.getCatalogItems(cook,
                    "list_product",
                    "" + currentPage,
                    "2",
                    "1",
                    search
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Switches between the list and the empty-state layout by data size, and a trailing null row
     * counts as data. The offline layout is hidden in both cases.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setVisibility(View.VISIBLE);
            tvinfo.setText("No Goods found");
            offlinelay.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the offline layout; the other views keep their state.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the term for later page loads and clears pageCall before reloading page 1.
     */
    public void beginSearch(String search) {
        this.search = search;
        pageCall = null;
        getGoodsData(this.search);
    }

    /**
     * Appends a null placeholder row, then fetches currentPage. On success the placeholder is
     * swapped for the new items. On a failure, an unsuccessful reply or no network, the row is
     * removed and currentPage goes back by one so the next scroll asks for the same page again.
     * For example, a failed page 3 leaves currentPage at 2.
     */
    private void loadNextPage() {
        data.add(null);
        adapter.notifyItemInserted(data.size() - 1);
        if (common.isNetworkAvailable(activity)) {
            Call<ProductDet> callcustomer_details = callcustomer_detailsApi(search);
            pageCall = callcustomer_details;
            if (callcustomer_details != null) {
                callcustomer_details.enqueue(new Callback<ProductDet>() {
                    @Override
                    public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {

                        // Responses for an earlier search are ignored. On an unsuccessful
                        // response the null row is removed so that a later scroll asks again.
                        if (call != pageCall) return;
                        if (response.isSuccessful()) {
                            try {
                                // The placeholder is the last row, so after removal data.size()
                                // equals its old index. With 20 items plus the null there are 21
                                // rows: the null at index 20 is removed and position 20 is
                                // notified.
                                data.remove(data.size() - 1);
                                int scrollPosition = data.size();
                                adapter.notifyItemRemoved(scrollPosition);
                                List<ProductDet.items> myDataset = response.body().getItems();
                                for (int i = 0; i < myDataset.size(); i++) {
                                    myDataset.get(i).setQuantity("0");
                                }
                                tvinfo.setVisibility(View.GONE);
                                data.addAll(myDataset);
                                rv.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                                nolay();
                                isLoading = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            data.remove(data.size() - 1);
                            adapter.notifyItemRemoved(data.size());
                            currentPage -= 1;
                            isLoading = false;
                        }

                    }

                    @Override
                    public void onFailure(Call<ProductDet> call, Throwable t) {
                        // Only the latest call rolls back the placeholder and the page number, but
                        // the error is reported for stale calls too.
                        if (call == pageCall) {
                            data.remove(data.size() - 1);
                            adapter.notifyItemRemoved(data.size());
                            currentPage -= 1;
                            isLoading = false;
                        }
                        t.printStackTrace();
                        new common().senderror("/m/api/product/list-product",
                                "POST",t.getMessage(),
                                this.getClass().getName(),
                                "loadNextPage()",
                                "apiclient.getGoodsList().create(APIService.class)",
                                "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            // The placeholder was added before the network check, so it is removed here.
            data.remove(data.size() - 1);
            adapter.notifyItemRemoved(data.size());
            currentPage -= 1;
            isLoading = false;
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

}
