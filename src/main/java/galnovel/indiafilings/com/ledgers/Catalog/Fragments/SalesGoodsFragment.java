/*
 * Shows a paged, searchable list of catalog goods fetched over Retrofit, where tapping an item
 * opens the goods editor. onCreateView builds the list and adapter and calls loadFirstPage, which
 * fills the shared data list with page 1. A scroll listener calls loadNextPage when the last row
 * becomes fully visible, adding a null placeholder and then the next page. currentPage, isLoading
 * and loadGeneration are shared between the callbacks, and each first-page load advances
 * loadGeneration so that next-page answers from an earlier search are dropped. If the first load
 * to return a body comes back empty, the host's pager is moved to item 1.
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
import galnovel.indiafilings.com.ledgers.bean.ProductDet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesGoodsFragment extends Fragment {

    private RecyclerView rv;
    private ProgressBar progressBar;
    private Activity activity;
    private CatalogSearchAdapter adapter;
    private SharedPreferences Business;
    private LinearLayout linearLayout, offlinelay;
    private APIService apiService;
    private Context mContext;
    private TextView tvinfo;


    /**
     * Created in onCreateView before the adapter, which is given this list; it is only cleared and
     * refilled, and a null entry marks the loading row of a next page.
     */
    private ArrayList<ProductDet.items> data;
    /**
     * Page number sent by callcustomer_detailsApi: set to 1 for each first page, raised before a
     * next page and lowered again by removeLoadingRow.
     */
    private int currentPage = 0;
    private String search = "";
    /**
     * Set when a next page starts and cleared when it ends; it is also left true after an empty
     * first page, which keeps the scroll listener from starting more loads.
     */
    private boolean isLoading = false;
    /**
     * Advanced by each first-page load, so next-page responses for an earlier search are ignored.
     */
    private int loadGeneration = 0;
    /**
     * True until the first first-page response that has a body; only while it is true can an empty
     * result switch the host pager.
     */
    private boolean checkData = true;

    public static SalesGoodsFragment newInstance() {
        return new SalesGoodsFragment();
    }

    @Override
    public void onAttach(@NonNull Context mContext) {
        super.onAttach(mContext);
        // Assumes attachment to an Activity; item clicks further assume it is ManageCatalog.
        activity = (Activity) mContext;
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
        // Any exception during setup is only printed, and the view is returned as far as it was
        // set up.
        try {
            rv = view.findViewById(R.id.recyclerview);
            progressBar = view.findViewById(R.id.progressbar);
            offlinelay = view.findViewById(R.id.offlinelay);
            linearLayout = view.findViewById(R.id.nolay);
            tvinfo = view.findViewById(R.id.tv_info);
            String businessDet = "Business_Details";
            Business = getContext().getSharedPreferences(businessDet, Context.MODE_PRIVATE);
            apiService = apiclient.getRetrofitgetitems().create(APIService.class);
            data = new ArrayList<>();
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            // setAdapter runs before loadFirstPage because the response callbacks notify the
            // adapter.
            setAdapter();
            loadFirstPage(search);
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // A next page starts only when no load is running and the last fully
                        // visible row is the final entry: with 20 rows, position 19 fully visible
                        // starts page 2. isLoading is set first so that later scroll events do not
                        // start another load.
                        if (!isLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == data.size() - 1) {
                            isLoading = true;
                            loadNextPage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setAdapter() {
        // The adapter and its click listener are set up once, and a later call only refreshes the
        // adapter; either way isLoading is cleared afterwards.
        if (adapter == null) {
            adapter = new CatalogSearchAdapter(data, activity);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new CatalogSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ProductDet.items item, int position) {
                    // Opens CreateGoodsServiceActivity for the clicked item's pid with the host's
                    // action, sets the product type to "2" and closes the host.
                    String action1 = ((ManageCatalog) getContext()).getAction1();
                    Intent intent = new Intent(activity, CreateGoodsServiceActivity.class);
                    intent.putExtra("itemId", item.getPid());
                    intent.setAction(action1);
                    common.setProductType("2");
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }

    private void loadFirstPage(String search) {
        try {
            // The list stays hidden until a response with items arrives; offline or on failure it
            // is not shown again.
            rv.setVisibility(View.GONE);
            if (common.isNetworkAvailable(mContext)) {
                progressBar.setVisibility(View.VISIBLE);
                currentPage = 1;
                // Advancing the generation marks every next-page request already in flight as
                // stale.
                loadGeneration++;
                Call<ProductDet> call = callcustomer_detailsApi(search);
                if (call != null) {
                    call.enqueue(new Callback<ProductDet>() {
                        @Override
                        public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                            progressBar.setVisibility(View.GONE);
                            // A response without a body only hides the progress bar; the list
                            // stays hidden and the old rows stay in data.
                            if (response.body() == null) {
                                return;
                            }
                            ArrayList<ProductDet.items> result = response.body().items;
                            if (result.size() != 0) {
                                isLoading = false;
                                checkData = false;
                                // Every item starts at quantity "0"; notifyQuantityChange later
                                // sets it by id.
                                for (int i = 0; i < result.size(); i++) {
                                    result.get(i).setQuantity("0");
                                }
                                tvinfo.setVisibility(View.GONE);
                                data.clear();
                                data.addAll(result);
                                if (data.size() == 0) {
                                    ((ManageCatalog) activity).getViewpager().setCurrentItem(1);
                                }
                                rv.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page leaves isLoading true so scrolling asks for no
                                // more pages, and nolay shows "No Goods found".
                                isLoading = true;
                                data.clear();
                                rv.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                nolay();
                                // Only the first answered load can move the pager. data was just
                                // cleared, so the size check holds and the pager from
                                // ManageCatalog.getViewpager is set to item 1.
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
                            // On failure the list stays hidden and the error is reported through
                            // common.senderror.
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Failed to retrieve Goods list. Please retry or contact NORTHWIND support.", getContext());
                            t.printStackTrace();
                            Log.d("TestTag", "failed : " + t);
                            common common = new common();
                            common.senderror("/m/api/product/list-product", "POST", t.getMessage(), getClass().getName(),
                                    "loadFirstPage(String search)", "apiclient.getGoodsList().create(APIService.class)", "callcustomer_detailsApi(search)");
                        }
                    });
                }
            } else {
                offlay();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            String getsess = Business.getString("sessid", "");
            String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().
                    getToken() + ";" + getsess + ";";
            return apiService.getCatalogItems(session, "list_product", currentPage + "", "1", "1", search);
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }

    /**
     * Shows rows when data is non-empty and the empty panel otherwise; the offline panel is hidden
     * in both cases.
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

    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes what loadNextPage set up. It drops the last entry, which must still be the null
     * placeholder, steps currentPage back so the same page is tried again on the next scroll, and
     * allows loading again: if page 3 fails, currentPage returns to 2.
     */
    private void removeLoadingRow() {
        data.remove(data.size() - 1);
        adapter.notifyItemRemoved(data.size());
        currentPage--;
        isLoading = false;
    }

    /**
     * Reloads page 1 for the new text; the generation step in loadFirstPage makes older next-page
     * answers be ignored.
     */
    public void beginSearch(String newSearch) {
        this.search = newSearch;
        loadFirstPage(search);
    }

    /**
     * Changes the first row with a matching id and redraws only that row; null placeholders are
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

    private void loadNextPage() {
        try {
            // The generation is taken before the request so the callbacks can tell whether a new
            // first page has started since.
            final int generation = loadGeneration;
            data.add(null);
            adapter.notifyItemInserted(data.size() - 1);
            currentPage++;
            if (common.isNetworkAvailable(activity)) {
                Call<ProductDet> call = callcustomer_detailsApi(search);
                if (call != null) {
                    call.enqueue(new Callback<ProductDet>() {
                        @Override
                        public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                            // Responses for an earlier search are ignored. A successful HTTP
                            // response appends items; otherwise the placeholder is removed.
                            if (generation != loadGeneration) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                try {
                                    // The placeholder is removed before the new items are added,
                                    // and nolay then picks the list or the empty panel.
                                    data.remove(data.size() - 1);
                                    int scrollPosition = data.size();
                                    adapter.notifyItemRemoved(scrollPosition);
                                    List<ProductDet.items> result = response.body().getItems();
                                    for (int i = 0; i < result.size(); i++) {
                                        result.get(i).setQuantity("0");
                                    }
                                    tvinfo.setVisibility(View.GONE);
                                    data.addAll(result);
                                    rv.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    nolay();
                                    isLoading = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                removeLoadingRow();
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductDet> call, Throwable t) {
                            t.printStackTrace();
                            // A stale failure leaves the list alone; the error is reported either
                            // way.
                            if (generation == loadGeneration) {
                                removeLoadingRow();
                            }
                            common common = new common();
                            common.senderror("/m/api/product/list-product", "POST", t.getMessage(), getClass().getName(),
                                    "loadNextPage(String search)", "apiclient.getGoodsList().create(APIService.class)", "callcustomer_detailsApi(search)");
                        }
                    });
                }
            } else {
                // Offline, the placeholder is removed at once and the page step is undone before
                // the toast.
                removeLoadingRow();
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
