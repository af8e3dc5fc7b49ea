/*
 * Shows a vendor's purchase orders as a paged list, fetched ten records at a time. onCreateView
 * wires the RecyclerView, adapter and scroll listener, then asks SessionClass for a token. Its
 * listener starts loadFirstPage when the status is "1", or when the status is "0" and busfor later
 * reports "1". Later pages come from the scroll listener: it raises currentPage, a record offset,
 * by 10 and calls loadNextPage after a one-second delay. Both loaders build their request through
 * callcustomer_detailsApi, and they share the data list and TOTAL_LIST_ITEMS to decide when the
 * last record has arrived.
 */
package galnovel.indiafilings.com.ledgers.Vendor_Dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListPOrder;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_porder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vendor_Purchase_Order_List extends Fragment {
    private Context mContext;
    private APIService apiService;
    private Double total;
    private AdapterListPOrder adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filtered record count the server reports with the first page; each loader compares it with
     * data.size() to choose between adding a loading footer and marking the last page.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Read by PaginationScrollListener through the overrides below. Set true before a next-page
     * fetch and cleared when that fetch answers or fails.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    private String getid, getsess;
    /**
     * Every record received so far; the loaders use it only to count against TOTAL_LIST_ITEMS,
     * while the adapter holds the rows that are shown.
     */
    private ArrayList<get_porder.data> data = new ArrayList<>();
    private int TOTAL_PAGES = 10;
    private FrameLayout frameLayout;
    private LinearLayout recycl_lay;
    private TextView textView;
    /**
     * Sent as the start offset of the request, not as a page index, so it runs 0, 10, 20 and so
     * on.
     */
    private int currentPage = PAGE_START;
    private SessionClass sessionClass;
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    private SharedPreferences Business;
    public static String giddet = "Gid_Details";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The vendor id is stored under "id"; onCreateView reads it back with "0" as the fallback.
     */
    public static Vendor_Purchase_Order_List newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        Vendor_Purchase_Order_List fragment = new Vendor_Purchase_Order_List();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View v = inflator.inflate(R.layout.activity_invoice__list, null);
        sessionClass = new SessionClass();
        getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        // Throws if the fragment has no arguments, as happens when it is not built through
        // newInstance.
        getid = getArguments().getString("id", "0");
        RecyclerView recyclerView;
        recyclerView = v.findViewById(R.id.main_recycler);
        frameLayout = v.findViewById(R.id.stats_empty);
        recycl_lay = v.findViewById(R.id.recycle_lay);
        textView = v.findViewById(R.id.tv_info);
        // Default empty-state text; an empty first page replaces it with a different message.
        textView.setText("No Purchase Order Yet");
        adapter = new AdapterListPOrder(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // PAGE_START is 0, so each scroll adds exactly 10, matching the page size of "10"
                // passed in callcustomer_detailsApi.
                currentPage = currentPage + PAGE_START + 10;
                // A no-argument Handler posts to the Looper of the current thread, so loadNextPage
                // runs on the thread that handled the scroll, one second later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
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
        adapter.setOnItemClickListener(new AdapterListPOrder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, get_porder.data obj, int position) {
                // Opens ViewEstimate for the tapped order, passing its number, its id as a string
                // and the type "estimate".
                Intent intent = new Intent(getActivity(), ViewEstimate.class);
                intent.putExtra("inv_num", obj.getPorder_number());
                intent.putExtra("inv_id", obj.getId() + "");
                intent.putExtra("type", "estimate");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, get_porder.data obj, int position) {

            }
        });
        // Built once here and reused by every request that callcustomer_detailsApi builds.
        apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);
        sessionClass.gettoken(getActivity(), null, null);

        // Nothing is loaded until this listener fires. For status "0", a business session is
        // requested and the list loads only if that reports "1". Any other status, or an exception
        // such as a null status, loads nothing.
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean bean) {
                try {
                    if (bean.getStatus().equals("1")) {
                        loadFirstPage();
                    } else if (bean.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), null);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data bean) {
                                if (bean.getStatus().equals("1")) {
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
        return v;
    }

    private void loadFirstPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<get_porder> call = callcustomer_detailsApi();
            if (call != null) {
                call.enqueue(new Callback<get_porder>() {
                    @Override
                    public void onResponse(Call<get_porder> call, Response<get_porder> response) {
                        // An unsuccessful response changes nothing on screen.
                        if (response.isSuccessful()) {
                            try {
                                List<get_porder.data> results = response.body().getData();
                                // Example: 10 rows with recordsFiltered "25" gives data.size() 10
                                // against 25, so a footer is added; after two more pages the count
                                // reaches 25 and isLastPage is set. The adapter gets the rows
                                // before parseInt runs, so a non-numeric count still shows them,
                                // but the catch skips the data list and the footer.
                                if (results.size() != 0) {
                                    recycl_lay.setVisibility(View.VISIBLE);
                                    frameLayout.setVisibility(View.GONE);
                                    adapter.addAll(results);
                                    TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                    data.addAll(results);
                                    if (data.size() != TOTAL_LIST_ITEMS)
                                        adapter.addLoadingFooter();
                                    else
                                        isLastPage = true;
                                } else
                                    textView.setText("No purchase order found");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<get_porder> call, Throwable t) {
                        t.printStackTrace();

                        // The failure is printed and reported through senderror with fixed
                        // endpoint labels; the screen is not updated.
                        new common().senderror("/m/api/invoice/list-purchase-order", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.get_purchase_order_list1(params)", "callcustomer_detailsApi()");
                    }
                });
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<get_porder> call = callcustomer_detailsApi();
            if (call != null) {
                call.enqueue(new Callback<get_porder>() {
                    @Override
                    public void onResponse(Call<get_porder> call, Response<get_porder> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The footer comes off before the new rows are appended, so when
                                // it is added back it sits below them.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                ArrayList<get_porder.data> results = response.body().getData();
                                adapter.addAll(results);
                                data.addAll(results);
                                if (data.size() != TOTAL_LIST_ITEMS)
                                    adapter.addLoadingFooter();
                                else
                                    isLastPage = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The offset is stepped back and isLoading cleared, so the next scroll
                            // asks for the same records again; the footer is left in place.
                            isLoading = false;
                            currentPage -= 10;
                        }

                    }

                    @Override
                    public void onFailure(Call<get_porder> call, Throwable t) {
                        isLoading = false;
                        currentPage -= 10;
                        t.printStackTrace();

                        new common().senderror("/m/api/invoice/list-purchase-order", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.get_purchase_order_list1(params)", "callcustomer_detailsApi()");
                    }
                });
            }
        } else {
            // The footer stays and the offset is stepped back, so a later scroll asks again.
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Builds the auth string from the current ID and refresh tokens plus the sessid stored in
     * preferences, which is re-read on each call. currentPage is sent as the start, "10" as the
     * length and getid as the vendor, with the remaining arguments fixed. Any exception, for
     * example from a missing session, shows a session-expired toast, calls logoutIfSessionExpired
     * and returns null, which both loaders treat as "send nothing".
     */
    private Call<get_porder> callcustomer_detailsApi() {
        try {
            getsess = Business.getString("sessid", "");
            String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            return apiService.get_purchase_order_list1(token, "listing", "0", currentPage + "", "10", "ALL", "", "desc", getid);
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the counting list is cleared, so a recreated fragment starts its count from zero.
        data.clear();
    }
}
