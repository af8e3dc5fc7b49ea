/*
 * Shows a paged list of payment records that the server filters to the VERIFIED status, loaded
 * through Retrofit into a RecyclerView. onCreateView reads the stored session id, wires the
 * adapter, swipe-to-refresh and a pagination scroll listener, picks the list scope from the user
 * level, and then calls loadData. loadData obtains a token through SessionClass and, once a status
 * of "1" comes back, calls loadFirstPage, which resets paging and replaces the list. loadNextPage
 * appends later pages each time the scroll listener advances currentPage. Both loaders share
 * currentPage, isLoading, isLastPage, TOTAL_LIST_ITEMS and data, and callcustomer_detailsApi reads
 * currentPage and listState when it builds each request.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.ViewPayment;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListPayment;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Verified extends Fragment {

    private APIService apiService;
    private Context mContext;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private LinearLayoutManager linearLayoutManager;
    private AdapterListPayment adapter;
    private ProgressBar progressBar;
    private SharedPreferences Business;
    /**
     * Name of the SharedPreferences file that holds the session id ("sessid") and the user level
     * ("userlevel").
     */
    public static String BusinessDet="Business_Details";
    public static String SessionDet="Session_Details";
    public static String giddet="Gid_Details";
    private String getsess;
    private SessionClass sessionClass;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final int PAGE_START = 0;
    private static int firstVisibleInListview;
    /**
     * Set true by the scroll listener before a next-page request and cleared on every outcome of
     * loadNextPage; it is reported to the listener through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the loaded row count equals TOTAL_LIST_ITEMS, and is reset to false by
     * loadFirstPage.
     */
    private boolean isLastPage = false;
    /**
     * Server's recordsFiltered count, parsed from the first page's response only and compared with
     * data.size() after each page.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Mirrors every row added to the adapter, so its size drives the loading footer, the last-page
     * check and the empty view.
     */
    private ArrayList<payment_bean.data> data = new ArrayList<payment_bean.data>();
    /**
     * Fixed at 10 and returned from getTotalPageCount; nothing in the fragment updates it from the
     * server.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Record offset sent with each request, not a page number: 0 for the first page, then 10, 20
     * and so on.
     */
    private int currentPage = PAGE_START;
    /**
     * Stays empty in this fragment, so every request is sent with an empty search term.
     */
    private String search="";
    /**
     * List scope sent to the server; onCreateView switches it to "listing" for user levels "1" and
     * "2".
     */
    private String listState="my-listing";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Kept for the network checks and the session-expiry handling, which run from callbacks
        // after the view is built.
        this.mContext = context;
    }

    public static Verified newInstance() {
        return new Verified();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        sessionClass = new SessionClass();
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess=Business.getString("sessid","");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo=view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        adapter = new AdapterListPayment(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        firstVisibleInListview = linearLayoutManager.findFirstVisibleItemPosition();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marked before the request is built so the listener reports a load in progress
                // while the call is out.
                isLoading = true;
                // currentPage is a record offset, advanced by the page size
                currentPage+=10;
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
                // A pull-to-refresh repeats the whole token check before reloading from offset 0.
                loadData();
            }
        });

        adapter.setOnItemClickListener(new AdapterListPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data data , int position) {
                // Document type picks the "type" extra: "1" is estimate, "2" invoice, "5" request
                // and "6" public-pay. Any other type opens nothing.
                if (data.getDoc_type().equals("1")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",data.getDoc_no());
                    // Concatenating with "" passes the document id as a String extra.
                    intent.putExtra("inv_id",""+data.getDoc_id());
                    intent.putExtra("type","estimate");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(data.getDoc_type().equals("2")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",data.getDoc_no());
                    intent.putExtra("inv_id",""+data.getDoc_id());
                    intent.putExtra("type","invoice");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (data.getDoc_type().equals("5")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",data.getDoc_no());
                    intent.putExtra("inv_id",""+data.getDoc_id());
                    intent.putExtra("type","request");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (data.getDoc_type().equals("6")) {
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",data.getDoc_no());
                    intent.putExtra("inv_id",""+data.getDoc_id());
                    intent.putExtra("type","public-pay");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        apiService = apiclient.getRetrofitgetpayment().create(APIService.class);
        // Missing user level defaults to "0", which keeps the "my-listing" scope.
        String access=Business.getString("userlevel","0");
        // Example: userlevel "2" selects "listing"; "3" or the default "0" leaves "my-listing".
        if((access!=null && access.equals("1")) || access.equals("2")){
            listState="listing";
        }
        loadData();
        return view;
    }

    private void loadData() {
        try {
            // The token result arrives through the listener registered on the next line rather
            // than as a return value.
            sessionClass.gettoken(getActivity(),null,progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean results) {
                    // Status "1" loads straight away. Status "0" tries the business-data step
                    // first, and any other status loads nothing.
                    if (results.getStatus().equals("1")){
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    }else if (results.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(),progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data results2) {
                                // Only a business-data status of "1" goes on to load the list.
                                if (results2.getStatus().equals("1")){
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadFirstPage() {
        if (common.isNetworkAvailable(mContext)) {
            // Paging state is reset before the request is built, so callcustomer_detailsApi sends
            // offset 0.
            TOTAL_LIST_ITEMS = 0;
            currentPage = PAGE_START;
            isLastPage = false;
            Call<payment_bean> call = callcustomer_detailsApi(search);
            // A null call means the session tokens could not be read; callcustomer_detailsApi has
            // already shown a toast and logged out, so nothing is sent.
            if (call!=null)
                call.enqueue(new Callback<payment_bean>() {
                @Override
                public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                    if (response.isSuccessful()) {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            // The adapter and data are cleared together so their sizes stay equal
                            // for the footer and last-page checks.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            data.clear();
                            List<payment_bean.data> results = response.body().getData();
                            // On an empty result, data stays empty and nolay shows the message. No
                            // footer is added and isLastPage stays false.
                            if (results.size() != 0) {
                                adapter.addAll(results);
                                // A non-numeric count throws NumberFormatException, which is
                                // caught below after the rows have already been added to the
                                // adapter.
                                TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                data.addAll(results);
                                nolay();
                                // Example: recordsFiltered "25" and 10 rows gives 10 != 25, so a
                                // footer is added. Offsets 10 and 20 then bring the count to 20
                                // and then 25, and the last step sets isLastPage.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            } else {
                                nolay();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        common.showtoast("Unable to fetch payment details. Please retry or contact LEDGERS support.",getActivity());
                    }
                }
                @Override
                public void onFailure(Call<payment_bean> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    common.showtoast("Unable to fetch payment details. Please retry or contact LEDGERS support.",getActivity());
                    t.printStackTrace();
                    // Reports the failed call with its endpoint, method and message through
                    // common.senderror.
                    new common().senderror("/m/api/payment/payments-list", "GET", t.getMessage(), this.getClass().getName(), "loadNextPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");
                }
            });
        }else {
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)){
        Call<payment_bean> call = callcustomer_detailsApi(search);
        if (call!=null)
            call.enqueue(new Callback<payment_bean>() {
                @Override
                public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                    if (response.isSuccessful()){
                        try {
                            // The footer is removed before appending so the new rows follow the
                            // last real item.
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            // TOTAL_LIST_ITEMS is not re-read here; each later page is checked
                            // against the first page's count.
                            ArrayList<payment_bean.data> results = response.body().getData();
                            adapter.addAll(results);
                            data.addAll(results);
                            if (data.size() !=TOTAL_LIST_ITEMS){
                                adapter.addLoadingFooter();
                            }else{
                                isLastPage = true;
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        isLoading = false;
                        // Stepping the offset back by the page size makes the next scroll request
                        // the same page again.
                        currentPage-=10;
                    }
                }

                @Override
                public void onFailure(Call<payment_bean> call, Throwable t) {
                    isLoading = false;
                    // Same rollback as a non-success response, so the failed offset is retried on
                    // a later scroll.
                    currentPage-=10;
                    t.printStackTrace();
                    new common().senderror("/m/api/payment/payments-list", "GET", t.getMessage(), this.getClass().getName(), "loadNextPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");
                }
            });
        }else {
            // Offline, the footer stays and the offset is stepped back, so a later scroll asks
            // again.
            isLoading = false;
            currentPage-=10;
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    private Call<payment_bean> callcustomer_detailsApi(String search) {
        try {
            // The session id is read again for every request, so a value stored after onCreateView
            // is picked up.
            getsess = Business.getString("sessid", "");
            // Token string in the form workid_token=<id token JWT>;base_token=<refresh
            // token>;<sessid>; built from the current session.
            String web_access_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Page size is fixed at "10", matching the step used by the scroll listener and the
            // rollbacks. Example: currentPage 20 asks for the ten VERIFIED records from offset 20,
            // in "desc" order.
            return  apiService.get_payment_details(web_access_token,listState,"0",""+currentPage,"10","VERIFIED",search,"desc");
        }catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
            return null;
        }
    }


    /**
     * Shows the empty message only when data holds no rows; otherwise it hides the empty layout.
     */
    public void nolay() {
        if (data.size()!= 0) {
            linearLayout.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No verified found");
        }
    }
}
