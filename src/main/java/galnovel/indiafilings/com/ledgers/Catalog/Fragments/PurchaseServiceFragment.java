/*
 * Shows a paged, searchable list of catalog service items fetched over Retrofit and lets the user
 * pick one. onCreateView sets up the list, adapter and scroll listener, and getSalesServiceData
 * then loads page 1 into the shared data list. Scrolling calls loadNextPage, which adds a null
 * placeholder, advances currentPage and appends the next page's items. currentPage, isLoading and
 * pageCall are shared between these callbacks, and callcustomer_detailsApi reads currentPage, so
 * it must be set before each request. beginSearch restarts from page 1 with new text, and a click
 * either returns the item to the calling activity or opens an editor.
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

public class PurchaseServiceFragment extends Fragment {

    private int TOTAL_LIST_ITEMS;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private Activity activity;
    private CatalogSearchAdapter adapter;
    private LinearLayout linearLayout, offlinelay;
    private APIService apiService;
    private Context mContext;
    private TextView tvinfo;
    SharedPreferences accessPrefs;
    private String BusinessDet = "Business_Details";
    private String getsess;
    private TextView cardBadgeTv;
    /**
     * Fixed at 10 and only handed to PaginationScrollListener through getTotalPageCount; nothing
     * here updates it from the server.
     */
    private int TOTAL_PAGES = 10;
    private int PAGE_START = 0;
    /**
     * Never changed in this class, so isLastPage() always reports false.
     */
    private boolean isLastPage = false;
    /**
     * Page number sent with each request. getSalesServiceData resets it to 1, and loadNextPage
     * raises it before a request and lowers it again when that page fails.
     */
    private int currentPage = PAGE_START;
    private String search = "";
    /**
     * Passed to the adapter and only cleared and refilled in place, never reassigned; a null entry
     * is the temporary row added while a next page loads.
     */
    private ArrayList<ProductDet.items> data = new ArrayList<>();
    /**
     * True while a next page is in flight, and also after an empty first page, so that isLoading()
     * reports true to the scroll listener.
     */
    private boolean isLoading = false;
    /**
     * The most recent next-page request; responses from any other call are ignored, and
     * beginSearch clears it so a page still in flight for the old search is dropped.
     */
    private Call<ProductDet> pageCall;


    public static PurchaseServiceFragment newInstance() {
        return new PurchaseServiceFragment();
    }

    @Override
    public void onAttach(@NonNull Context mContext) {
        super.onAttach(mContext);
        // The cast assumes the fragment is attached to an Activity, which is later used for
        // results, finishing and toasts.
        this.activity = (Activity) mContext;
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
        rv = view.findViewById(R.id.recyclerview);
        // Must be read before the first request, because callcustomer_detailsApi takes the stored
        // session id from these preferences.
        accessPrefs = getContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        progressBar = view.findViewById(R.id.progressbar);
        offlinelay = view.findViewById(R.id.offlinelay);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        apiService = apiclient.getGoodsList().create(APIService.class);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The adapter is created before the first load because the load callbacks notify it.
        setAdapter();
        getSalesServiceData(search);
        rv.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so further scroll events don't start a second load. It is
                // cleared by a page response, a failed page request or the offline branch.
                isLoading = true;
                // loadNextPage advances currentPage itself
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

    private void setAdapter() {
        adapter = new CatalogSearchAdapter(data, activity);
        rv.setAdapter(adapter);
        // Clicks need the host to be ManageCatalog; its action string decides between returning
        // the item and opening the editor.
        adapter.setOnItemClickListener((view, item, position) -> {
            String action1 = ((ManageCatalog) getContext()).getAction1();
            // For a purchase-invoice pick, the item's fields go back to the caller as RESULT_OK
            // data and the host closes; cess, description and type are sent as strings.
            if (action1.equals("pinvoice")) {
                Intent intent = new Intent();
                intent.setAction(action1);
                intent.putExtra("itemid", item.getId());
                intent.putExtra("itemname", item.getText());
                intent.putExtra("item_rate", item.getRate());
                intent.putExtra("item_price", item.getPrice());
                intent.putExtra("item_net_price", item.getNet_price());
                intent.putExtra("item_cess", "" + item.getCess());
                intent.putExtra("item_des", "" + item.getText());
                intent.putExtra("item_type", "" + item.getType());
                intent.putExtra("Pid", item.getId());
                intent.putExtra("item_code", item.getCode());
                intent.putExtra("item_tax", item.getTax());
                intent.putExtra("item_nontax", item.getNon_tax());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // Any other action opens CreateGoodsServiceActivity for the item's pid, passes the
                // action on, sets the product type to "3" and closes the host.
                Intent intent = new Intent(activity, CreateGoodsServiceActivity.class);
                intent.putExtra("itemId", item.getPid());
                intent.setAction(action1);
                common.setProductType("3");
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    private void getSalesServiceData(String search) {
        // When offline, no request is made and the offline panel is shown instead.
        if (common.isNetworkAvailable(getContext())) {
            progressBar.setVisibility(View.VISIBLE);
            currentPage = 1;
            Call<ProductDet> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<ProductDet>() {
                    @Override
                    public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                        progressBar.setVisibility(View.GONE);
                        data.clear();
                        // A missing body, such as on an HTTP error status, is handled as an empty
                        // page.
                        List<ProductDet.items> result = response.body() != null ? response.body().getItems() : new ArrayList<>();
                        if (result.size() != 0) {
                            isLoading = false;
                            // Every item starts at quantity "0" before it is shown;
                            // notifyQuantityChange later changes it by id.
                            for (int i = 0; i < result.size(); i++) {
                                result.get(i).setQuantity("0");
                            }
                            tvinfo.setVisibility(View.GONE);
                            data.clear();
                            data.addAll(result);
                            rv.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Leaving isLoading true after an empty result stops scroll paging
                            // from asking for more pages, and nolay then shows the "No Service
                            // found" panel.
                            isLoading = true;
                            data.clear();
                            rv.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDet> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve customer list. Please retry or contact NORTHWIND support.", getContext());
                        t.printStackTrace();
                        Log.d("TestTag", "failed : " + t);
                        common common = new common();
                        common.senderror("/m/api/product/list-product", "POST", t.getMessage(), getClass().getName(),

                                "getSalesServiceData(String search)", "apiclient.getGoodsList().create(APIService.class)", "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            offlay();
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getContext());
        }
    }

    /**
     * Builds the request for currentPage with a cookie-style session string that joins the id
     * token, the refresh token and the stored session id. Any exception while reading the session
     * shows a session-expired toast, logs the user out and returns null, which callers check
     * before they enqueue.
     */
    private Call<ProductDet> callcustomer_detailsApi(String search) {
        try {
            getsess = accessPrefs.getString("sessid", "");

            String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().
                    getToken() + ";" + getsess + ";";
            return apiService.getCatalogItems(session, "list_product", currentPage + "", "2", "2", search);
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }

    /**
     * Shows the list when data has rows and the empty panel otherwise; both branches hide the
     * offline panel.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setVisibility(View.VISIBLE);
            tvinfo.setText("No Service found");
            offlinelay.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }
    }

    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }


    /**
     * Adds a null placeholder at the end, advances currentPage and asks for that page. A response
     * replaces the placeholder with the new items. A failure or lost network removes it and steps
     * currentPage back, so the same page is asked for on the next scroll: after page 1, a scroll
     * requests page 2, and if that fails currentPage returns to 1.
     */
    private void loadNextPage() {
        data.add(null);
        adapter.notifyItemInserted(data.size() - 1);
        currentPage++;
        if (common.isNetworkAvailable(activity)) {
            Call<ProductDet> call = callcustomer_detailsApi(search);
            // Kept so the callbacks can tell whether this is still the current page request.
            pageCall = call;
            if (call != null) {
                call.enqueue(new Callback<ProductDet>() {
                    @Override
                    public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                        // A stale response, from a request replaced by a later page or cleared by
                        // beginSearch, leaves the list untouched.
                        if (call != pageCall) return;
                        // The placeholder is still the last entry here, so removing the last index
                        // drops it; scrollPosition is its old index.
                        data.remove(data.size() - 1);
                        int scrollPosition = data.size();
                        adapter.notifyItemRemoved(scrollPosition);
                        List<ProductDet.items> result = response.body() != null ? response.body().getItems() : new ArrayList<>();
                        // An error status leaves the page to be asked for again.
                        if (response.body() == null) currentPage--;
                        for (int i = 0; i < result.size(); i++) {
                            result.get(i).setQuantity("0");
                        }
                        tvinfo.setVisibility(View.GONE);
                        data.addAll(result);
                        rv.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        // nolay picks the list or the empty panel from the size after appending.
                        nolay();
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ProductDet> call, Throwable t) {
                        t.printStackTrace();
                        // Only the current request removes the placeholder and undoes the page
                        // step; the error is reported either way.
                        if (call == pageCall) {
                            data.remove(data.size() - 1);
                            adapter.notifyItemRemoved(data.size());
                            currentPage--;
                            isLoading = false;
                        }
                        common common = new common();
                        common.senderror("/m/api/product/list-product", "POST", t.getMessage(), getClass().getName(),

                                "loadNextPage()", "apiclient.getGoodsList().create(APIService.class)", "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            // Offline, the placeholder is removed at once and the page step is undone.
            data.remove(data.size() - 1);
            adapter.notifyItemRemoved(data.size());
            currentPage--;
            isLoading = false;
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Clearing pageCall first makes any next-page response for the old search be ignored; page 1
     * is then loaded with the new text and replaces the list.
     */
    public void beginSearch(String newSearch) {
        this.search = newSearch;
        pageCall = null;
        getSalesServiceData(search);
    }

    /**
     * Updates the first row whose id matches and redraws only that row; null placeholders are
     * skipped, and an unknown id changes nothing.
     */
    public void notifyQuantityChange(String quantity, String id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null && data.get(i).getId().equals(id)) {
                data.get(i).setQuantity(quantity);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
