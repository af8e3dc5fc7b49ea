/*
 * Lists a vendor's purchase invoices in a paged RecyclerView and opens a tapped one in
 * ViewEstimate. Once the session helper reports status "1", directly or through the busfor step,
 * loadFirstPage requests 10 records from offset 0. The scroll listener then advances the offset by
 * 10 and calls loadNextPage a second later. Both loaders build their request through
 * callcustomer_detailsApi, which reads currentPage, and they share the data list,
 * TOTAL_LIST_ITEMS, isLoading and isLastPage, which decide whether a loading footer is added. The
 * accumulated list is cleared in onDestroy.
 */
package galnovel.indiafilings.com.ledgers.Vendor_Dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListPInvoice;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_pinvoice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vendor_Purchase_Invoice_List extends Fragment {
    private LinearLayout recycle_lay;
    /**
     * Name of the SharedPreferences file holding "sessid", reread by callcustomer_detailsApi
     * before every request.
     */
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    private SharedPreferences Business;
    private AdapterListPInvoice adapter;
    private APIService apiService;
    private TextView textView;
    private String getsess, getid;
    private FrameLayout frameLayout;
    private Context mContext;
    /**
     * Starting value for currentPage, which is a record offset rather than a page number.
     */
    private static final int PAGE_START = 0;
    /**
     * Both flags are exposed to PaginationScrollListener through the overrides below and change
     * only in the load callbacks and loadMoreItems.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Total matching records, taken from recordsFiltered of the first page's response and compared
     * with data.size() to find the end.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Every invoice loaded so far across pages; only its size is used here, to decide whether more
     * remain.
     */
    private ArrayList<get_pinvoice.data> data = new ArrayList<>();

    private SessionClass sessionClass;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Fixed value returned from getTotalPageCount; it is not updated from any response.
     */
    int TOTAL_PAGES = 10;
    int currentPage = PAGE_START;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Factory that stores the vendor id under "id"; onCreateView reads it with "0" as the default
     * and sends it as the last request parameter.
     */
    public static Vendor_Purchase_Invoice_List newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Vendor_Purchase_Invoice_List fragment = new Vendor_Purchase_Invoice_List();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_invoice__list, null);

        sessionClass = new SessionClass();

        Business = this.getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        getid = getArguments().getString("id", "0");
        RecyclerView recyclerView = view.findViewById(R.id.main_recycler);
        recycle_lay = view.findViewById(R.id.recycle_lay);
        textView = view.findViewById(R.id.tv_info);
        frameLayout =view.findViewById(R.id.stats_empty);
        adapter = new AdapterListPInvoice(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until the next page arrives or fails, which blocks
                // further loadMoreItems calls.
                isLoading = true;
                // currentPage is the record offset, advanced by one page of 10
                currentPage += 10;
                // The Handler is created on the thread delivering scroll callbacks (the UI
                // thread), and the page request starts 1000 ms after it.
                new Handler().postDelayed(() -> loadNextPage(), 1000);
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
        adapter.setOnItemClickListener(new AdapterListPInvoice.OnItemClickListener() {
            @Override
            public void onItemClick(View view, get_pinvoice.data obj, int pos) {
                // Opens ViewEstimate with the invoice number, the id converted to a string and
                // type "invoice"; CLEAR_TOP reuses an existing ViewEstimate in the task by
                // clearing the activities above it.
                Intent intent = new Intent(getActivity(), ViewEstimate.class);
                intent.putExtra("inv_num", obj.getPinv_number());
                intent.putExtra("inv_id", ""+obj.getId());
                intent.putExtra("type", "invoice");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, get_pinvoice.data obj, int pos) {

            }
        });


        // apiService must exist before the session callback can run, because
        // callcustomer_detailsApi calls it.
        apiService = apiclient.getRetrofitgetpurchase().create(APIService.class);
        // No progress view is given, and the first page is requested only after a "1" status from
        // gettoken or busfor.
        sessionClass.gettoken(getActivity(), null, null);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean item) {
                if(item.getStatus().equals("1"))
                {
                    loadFirstPage();
                }else if(item.getStatus().equals("0"))
                {
                    sessionClass.busfor(getActivity(), null);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data item1) {
                            if(item1.getStatus().equals("1"))
                            {
                                loadFirstPage();
                            }
                        }
                    });
                }

            }
        });

        return view;
    }

   private void loadFirstPage() {
        if( common.isNetworkAvailable(mContext)) {
            Call<get_pinvoice> call = callcustomer_detailsApi();
            // A null call means the session string could not be built and logout has already
            // started, so nothing is enqueued.
            if(call != null)
            {
                call.enqueue(new Callback<get_pinvoice>() {
                    @Override
                    public void onResponse(Call<get_pinvoice> call, Response<get_pinvoice> response) {

                        if (response.isSuccessful()) {
                            try {
                                List<get_pinvoice.data> results = response.body().getData();
                                // On an empty list only the message changes; recycle_lay and
                                // frameLayout keep their current visibility.
                                if(results.size() != 0)
                                {
                                    recycle_lay.setVisibility(View.VISIBLE);
                                    frameLayout.setVisibility(View.GONE);

                                    adapter.addAll(results);
                                    // recordsFiltered is parsed from a string; a non-numeric value
                                    // throws here after the adapter already holds the results but
                                    // before data does, and the catch only prints it.
                                    TOTAL_LIST_ITEMS =  Integer.parseInt(response.body().getRecordsFiltered());
                                    data.addAll(results);
                                    // Example: with recordsFiltered "25", the first page makes
                                    // data 10, which is not 25, so a footer is added; offsets 10
                                    // and 20 bring data to 20 and then 25, setting isLastPage.
                                    // With exactly 10 records, isLastPage is set at once.
                                    if (data.size() != TOTAL_LIST_ITEMS) adapter.addLoadingFooter();
                                    else isLastPage = true;
                                }else
                                {
                                    textView.setText("No purchase invoice found");
                                }

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<get_pinvoice> call, Throwable t) {

                        // A failed first page is only logged and reported; there is no toast and
                        // no footer, so scrolling cannot recover it.
                        t.printStackTrace();
                        new common().senderror("/m/api/purchase/list-purchase-invoice", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getRetrofitgetpurchase().create(APIService.class)", "callcustomer_detailsApi()");

                    }
                });
            }
        }else
        {
            common.showtoast("Unable to connect to the internet.",getActivity());
        }

    }
    final void loadNextPage() {
        if( common.isNetworkAvailable(mContext)) {
            Call<get_pinvoice> call = callcustomer_detailsApi();
            if(call != null)
            {
                call.enqueue(new Callback<get_pinvoice>() {
                    @Override
                    public void onResponse(Call<get_pinvoice> call, Response<get_pinvoice> response) {

                        if (response.isSuccessful()) {
                            try
                            {
                                // The footer is removed before the new rows are added so they
                                // follow the last real row; it is added again only if more records
                                // remain.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                ArrayList<get_pinvoice.data> result = response.body().getData();
                                Log.d("TestTag", "result : " + result);
                                adapter.addAll(result);

                                data.addAll(result);
                                // The same end test as the first page: equality between the loaded
                                // count and TOTAL_LIST_ITEMS.
                                if (data.size() != TOTAL_LIST_ITEMS) adapter.addLoadingFooter();
                                else isLastPage = true;


                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-successful reply steps the offset back by 10, so the next
                            // scroll requests the same page again.
                            isLoading = false;
                            currentPage -= 10;
                        }

                    }

                    @Override
                    public void onFailure(Call<get_pinvoice> call, Throwable t) {
                        isLoading = false;
                        // A transport failure resets loading and the offset in the same way before
                        // logging and sending the error report.
                        currentPage -= 10;

                        t.printStackTrace();
                        new common().senderror("/m/api/purchase/list-purchase-invoice", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiclient.getRetrofitgetpurchase().create(APIService.class)", "callcustomer_detailsApi()");

                    }
                });
            }
        }else
        {
            // The footer stays and the offset is stepped back, so a later scroll asks again.
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.",getActivity());
        }

    }

   /**
    * Builds the list request from the current offset, so loadMoreItems must update currentPage
    * before this runs.
    */
   private Call<get_pinvoice> callcustomer_detailsApi() {

      try
        {
            getsess = Business.getString("sessid", "");
            String sess = "workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="
                    +AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
            // Positional arguments are the session string, "listing", "0", the offset as text,
            // page size "10", "ALL", "", "desc" and the vendor id; for the third page the offset
            // is "20".
            return  apiService.get_purchase_invoice_list1(sess, "listing", "0", ""+currentPage, "10", "ALL", "", "desc",getid);
        }catch (Exception e)
        {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",mContext);
            // Returns null after starting logout, so both loaders skip enqueueing.
            common.logoutIfSessionExpired(mContext);
            return null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the accumulated list is cleared; currentPage, TOTAL_LIST_ITEMS and both flags keep
        // their values.
        data.clear();
    }


}
