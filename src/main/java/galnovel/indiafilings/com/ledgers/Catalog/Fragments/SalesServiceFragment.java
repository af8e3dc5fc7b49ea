/*
 * Shows a paged, searchable list of service items from the catalog API and opens the create/edit
 * screen for a tapped item. onCreateView wires the views and adapter and calls
 * getSalesServiceData, which loads page 1 and replaces the contents of the shared data list.
 * Scrolling to the last fully visible row calls loadNextPage, which appends a null placeholder
 * row, requests the next page and swaps the placeholder for the results. isLoading gates paging,
 * currentPage tracks the page last requested, and pageCall holds the latest page request so late
 * replies can be told apart. beginSearch restarts from page 1 with a new term, and
 * notifyQuantityChange updates one row in place.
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

public class SalesServiceFragment extends Fragment {

    private CatalogSearchAdapter adapter;
    private RecyclerView rv;
    private ProgressBar progressBar;
    /**
     * Handed to the adapter in setAdapter and changed only in place, with each change announced
     * through the adapter's notify calls; while a page loads, its last entry is a null
     * placeholder.
     */
    private ArrayList<ProductDet.items> data;
    private Activity activity;
    private Context mContext;
    private android.content.SharedPreferences Business;
    private galnovel.indiafilings.com.ledgers.Retrofit.APIService apiService;
    private LinearLayout offlinelay,linearLayout;
    /**
     * Page number read by callcustomer_detailsApi: set to 1 by each fresh load, raised by one
     * before each next-page request, and lowered again when that request fails, returns no body or
     * cannot be sent offline.
     */
    private int currentPage = 0;
    private TextView tvinfo;
    private String search="";
    /**
     * True while a next-page request is in flight, and also after the first page comes back empty,
     * which keeps scrolling from requesting more until a later load returns items.
     */
    private boolean isLoading = false;
    /**
     * Latest next-page call; callbacks compare their own call against it, and beginSearch sets it
     * to null so callbacks of earlier page calls no longer match.
     */
    private Call<ProductDet> pageCall;

    public static SalesServiceFragment newInstance() {
        return new SalesServiceFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity; this
        // reference is later used for preferences, intents and toasts.
        activity = (Activity) context;
        mContext = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);

        try {
            rv = view.findViewById(R.id.recyclerview);
            progressBar = view.findViewById(R.id.progressbar);
            offlinelay = view.findViewById(R.id.offlinelay);
            linearLayout = view.findViewById(R.id.nolay);
            tvinfo = view.findViewById(R.id.tv_info);
            data = new ArrayList<>();

            apiService = apiclient.getGoodsList().create(APIService.class);
            Business = activity.getSharedPreferences("Business_Details", Context.MODE_PRIVATE);

            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(llm);

            // The adapter must exist before the first load, because the load callback calls
            // adapter.notifyDataSetChanged.
            setAdapter();
            getSalesServiceData(search);

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    try {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (!isLoading) {
                            // Fires when the last fully visible row is the last entry, e.g.
                            // position 9 in a 10-item list; on an empty list both sides are -1, so
                            // it is the isLoading flag set by an empty first page that keeps
                            // paging from starting there.
                            if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == data.size() - 1) {
                                // Set before the request starts so the scroll events that follow
                                // cannot start a second page request.
                                isLoading = true;
                                loadNextPage();
                            }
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

    private void getSalesServiceData(String search){
        try {
            if (common.isNetworkAvailable(getContext())) {
                progressBar.setVisibility(View.VISIBLE);
                currentPage = 1;
                Call<ProductDet> call = callcustomer_detailsApi(search);
                // The call is null when the session tokens could not be read; the builder has
                // already shown a message and started logout, so nothing is sent.
                if (call != null) {
                    call.enqueue(new Callback<ProductDet>() {
                        @Override
                        public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                            progressBar.setVisibility(View.GONE);
                            // A response without a body (for example an error status) leaves the
                            // current list as it was, with only the spinner hidden.
                            if (response.body() == null) {
                                return;
                            }
                            data.clear();
                            ArrayList<ProductDet.items> itemList = response.body().getItems();
                            if (itemList.size() != 0) {
                                // Paging is re-enabled only when the first page has items.
                                isLoading = false;
                                for (int i = 0; i < itemList.size(); ++i) {
                                    // Every fetched item starts with quantity "0";
                                    // notifyQuantityChange sets the real value later.
                                    itemList.get(i).setQuantity("0");
                                }

                                tvinfo.setVisibility(View.GONE);
                                data.clear();
                                data.addAll(itemList);

                                rv.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty first page blocks paging so scrolling cannot request
                                // page 2.
                                isLoading = true;
                                data.clear();
                                rv.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                // data is empty here, so nolay shows the "No Service found"
                                // message.
                                nolay();

                            }
                        }

                        @Override
                        public void onFailure(Call<ProductDet> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Failed to retrieve service list. Please retry or contact BookKeep support.", getContext());
                            t.printStackTrace();
                            Log.d("TestTag", "failed : " + t);
                            // Reports the failure with the endpoint, method and call site; the
                            // list keeps whatever it held before.
                            new common().senderror("/m/api/product/list-product", "POST",
                                    t.getMessage(), getClass().getName(),
                                    "getSalesServiceData(String search)",
                                    "apiclient.getGoodsList().create(APIService.class)",
                                    "callcustomer_detailsApi(search)");
                        }
                    });
                }
            } else {
                // Offline: the offline layout is shown but the existing list is not cleared.
                offlay();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getContext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        adapter = new CatalogSearchAdapter(data, activity);
        rv.setAdapter(adapter);

        SalesServiceFragment fragment=SalesServiceFragment.this;
        adapter.setOnItemClickListener((view1, item, position) -> {
            // Assumes the host is a ManageCatalog and forwards its action on the intent; any other
            // host makes the cast throw, which this lambda does not catch.
            String action = ((ManageCatalog) fragment.getContext()).getAction1();
            Intent intent = new Intent(activity, CreateGoodsServiceActivity.class);
            intent.putExtra("itemId", item.getPid());
            intent.setAction(action);
            // The product type is set to "3" before the create/edit screen starts.
            common.setProductType("3");
            activity.startActivity(intent);
            // Finishing the host means the catalog screen is not left on the back stack beneath
            // the editor.
            activity.finish();
        });
    }

    private Call<ProductDet> callcustomer_detailsApi(String search) {
        Call<ProductDet> call = null;
        try {
            String sid = Business.getString("sessid", "");
            // The cookie joins the current session's ID token, its refresh token and the stored
            // session id with semicolons; if no session or token can be read, the exception goes
            // to the catch below.
            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sid + ";";
            // currentPage is sent as a string, so page 2 goes out as "2".
            call = apiService.getCatalogItems(cookie, "list_product", currentPage + "", "1", "2", search);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building is treated as an expired session: a toast, then logout,
            // and null is returned to the caller.
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return call;
    }

    public void nolay(){
        // Toggles between the list and the empty message; the offline layout is hidden in both
        // branches.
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

    /**
     * Only shows the offline layout; nolay is what hides it again.
     */
    public void offlay(){
        offlinelay.setVisibility(View.VISIBLE);
    }

    public void beginSearch(String search) {
        this.search = search;
        // Clearing pageCall makes any next-page reply still in flight fail its identity check, so
        // its items are not appended to the new search's list.
        pageCall = null;
        getSalesServiceData(this.search);
    }

    /**
     * Position is matched against each item's id, not its list index; only the first match is
     * updated and redrawn.
     */
    public void notifyQuantityChange(String quantity, String Position) {
        for(int i=0;i<data.size();++i)
        {
            // The null loading row at the end of the list is skipped.
            if(data.get(i) != null && data.get(i).getId().equals(Position))
            {
                data.get(i).setQuantity(quantity);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void loadNextPage() {

        try {
            // null row shows the loading footer until the next page arrives
            data.add(null);
            // The placeholder's index is the new last position, e.g. 10 when 10 items were already
            // shown.
            adapter.notifyItemInserted(data.size() - 1);
            // Raised before the request because callcustomer_detailsApi reads currentPage; after
            // page 1 this asks for page 2.
            currentPage = currentPage + 1;
            if (common.isNetworkAvailable(activity)) {
                Call<ProductDet> call = callcustomer_detailsApi(search);
                pageCall = call;
                if (call != null) {
                    call.enqueue(new Callback<ProductDet>() {
                        @Override
                        public void onResponse(Call<ProductDet> call, Response<ProductDet> response) {
                            // Responses for an earlier search are ignored, and an error status
                            // is handled like a failed request.
                            if (call != pageCall) return;
                            if (response.body() == null) {
                                // Drop the placeholder, always the last entry, and announce its
                                // removal at its old index, which equals the new size.
                                data.remove(data.size() - 1);
                                adapter.notifyItemRemoved(data.size());
                                // Rolling back the page number makes the next scroll retry the
                                // same page.
                                currentPage = currentPage - 1;
                                isLoading = false;
                                return;
                            }
                            try {
                                data.remove(data.size() - 1);
                                // After removal the size equals the placeholder's former index: 10
                                // items plus the placeholder at 10 gives 10.
                                int scrollPosition = data.size();
                                adapter.notifyItemRemoved(scrollPosition);
                                List<ProductDet.items> list = response.body().getItems();

                                for (int i = 0; i < list.size(); ++i) {
                                    list.get(i).setQuantity("0");
                                }
                                tvinfo.setVisibility(View.GONE);
                                data.addAll(list);
                                rv.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                // With data non-empty, nolay shows the list and hides the empty
                                // and offline layouts.
                                nolay();
                                // Paging is re-enabled even if this page had no items, so a later
                                // scroll requests the following page.
                                isLoading = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductDet> call, Throwable t) {
                            // Only the latest call removes the placeholder and restores the page
                            // number; failures of older calls are just reported.
                            if (call == pageCall) {
                                data.remove(data.size() - 1);
                                adapter.notifyItemRemoved(data.size());
                                currentPage = currentPage - 1;
                                isLoading = false;
                            }
                            t.printStackTrace();
                            new common().senderror("/m/api/product/list-product", "POST",
                                    t.getMessage(), getClass().getName(),
                                    "loadNextPage()",
                                    "apiclient.getGoodsList().create(APIService.class)",
                                    "callcustomer_detailsApi(search)");
                        }
                    });
                }
            } else {
                // Offline: the placeholder and the page increment are undone at once, and paging
                // is re-enabled.
                data.remove(data.size() - 1);
                adapter.notifyItemRemoved(data.size());
                currentPage = currentPage - 1;
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
