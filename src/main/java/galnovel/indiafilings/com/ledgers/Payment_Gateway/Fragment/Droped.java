/*
 * Shows the server's "DROPED" payments in a paged list that supports pull-to-refresh, loading more
 * on scroll, and opening a tapped document. onCreateView wires the views, adapter and listeners,
 * then calls loadData. loadData first resolves a session through SessionClass and then calls
 * loadFirstPage, which resets paging and replaces the list; loadNextPage appends later pages. Both
 * loaders build their request through callcustomer_detailsApi, which reads the shared offset
 * currentPage. Paging state (currentPage, isLoading, isLastPage, TOTAL_LIST_ITEMS and the data
 * list) is shared by the scroll listener and both response callbacks.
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

/**
 * The data list tracks what has been added to the adapter, so its size can be compared with the
 * server's filtered record count to decide whether more pages remain.
 */
public class Droped extends Fragment {
    private APIService apiService;
    private AdapterListPayment adapter;
    private LinearLayoutManager linearLayoutManager;
    private  LinearLayout linearLayout;
    private SessionClass sessionClass;
    /**
     * Offsets start at record 0, not page 1, because currentPage is sent as a record offset.
     */
    private static final int PAGE_START = 0;
    /**
     * Both flags are read by the scroll listener through its isLoading and isLastPage overrides.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private ArrayList<payment_bean.data>data=new ArrayList<>();
    /**
     * TOTAL_PAGES is fixed at 10 and only reported to the scroll listener; TOTAL_LIST_ITEMS comes
     * from recordsFiltered in the first page's response.
     */
    private int TOTAL_PAGES=10,TOTAL_LIST_ITEMS;
    private int currentPage = PAGE_START;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvinfo;
    /**
     * Stays empty here, so every request is sent with an empty search value.
     */
    private String search="";
    private Context mContext;
    public static String SessionDet = "Session_Details";
    private SharedPreferences Business;
    public static String BusinessDet = "Business_Details";
    /**
     * listState defaults to "my-listing" and becomes "listing" for user levels "1" and "2";
     * getsess caches the stored "sessid".
     */
    private String listState = "my-listing",getsess;
    public static String giddet="Gid_Details";
    private static int firstVisibleInListview ;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the network checks and toasts in the loaders have a context.
        this.mContext = context;
    }
    public static Droped newInstance() {
        return new Droped();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies the list, the empty-state block, the progress bar and the refresh
        // wrapper.
        final View view = inflater.inflate(R.layout.fragment_payment, container, false);
        sessionClass= new SessionClass();
        // The same "Business_Details" file supplies the session id and the
        // user level.
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // This read only seeds getsess; callcustomer_detailsApi reads "sessid" again before each
        // request.
        getsess=Business.getString("sessid","");
        final RecyclerView recyclerView =  view.findViewById(R.id.recyclerview);
        linearLayout =  view.findViewById(R.id.nolay);
        tvinfo =  view.findViewById(R.id.tv_info);
        progressBar =  view.findViewById(R.id.progressbar);
        swipeRefreshLayout =  view.findViewById(R.id.swipeRefreshLayout);
        adapter = new AdapterListPayment(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        firstVisibleInListview=linearLayoutManager.findFirstVisibleItemPosition();
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // loadMoreItems sets isLoading before the request is sent, so the listener's isLoading
        // check sees the flag already raised.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // currentPage is a record offset, advanced by the page size of 10
                currentPage=currentPage+10;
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
                // A refresh repeats the whole session check before reloading the first page,
                // rather than calling loadFirstPage directly.
                loadData();
            }
        });
        adapter.setOnItemClickListener(new AdapterListPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data doc, int position) {
                // Each doc_type opens ViewPayment with a different "type": "1" is estimate, "2"
                // invoice, "5" request and "6" public-pay; any other type does nothing on tap.
                if (doc.getDoc_type().equals("1")) {

                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", doc.getDoc_no());
                    // The id is concatenated onto an empty string so it is passed as a String
                    // extra.
                    intent.putExtra("inv_id", "" + doc.getDoc_id());
                    intent.putExtra("type", "estimate");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (doc.getDoc_type().equals("2")) {
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", doc.getDoc_no());
                    intent.putExtra("inv_id", "" + doc.getDoc_id());
                    intent.putExtra("type", "invoice");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (doc.getDoc_type().equals("5")) {
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", doc.getDoc_no());
                    intent.putExtra("inv_id", "" + doc.getDoc_id());
                    intent.putExtra("type", "request");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (doc.getDoc_type().equals("6")) {
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", doc.getDoc_no());
                    intent.putExtra("inv_id", "" + doc.getDoc_id());
                    intent.putExtra("type", "public-pay");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // Must be created before loadData runs, because callcustomer_detailsApi calls methods on
        // apiService.
        apiService = apiclient.getRetrofitgetpayment().create(APIService.class);
        String level = Business.getString("userlevel", "0");
        // Because && binds tighter than ||, this reads as (level != null && level.equals("1")) ||
        // level.equals("2"); level "1" or "2" selects "listing", while the default "0" keeps
        // "my-listing".
        if (level != null && level.equals("1") || level.equals("2")) {
            listState = "listing";
        }
        loadData();
        return view;
    }
    /**
     * A token status of "1" loads straight away; "0" triggers busfor and loads only if that
     * result's status is "1"; any other status loads nothing.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(getActivity(),null,progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean message) {
                    if(message.getStatus().equals("1")){
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    }else {
                        if (message.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(), progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data message) {
                                    if (message.getStatus().equals("1")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadFirstPage();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The paging state is reset before the call is built, because callcustomer_detailsApi reads
     * currentPage; after scrolling to offset 30, a refresh requests offset 0 again.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(mContext)) {
            try {
                TOTAL_LIST_ITEMS = 0;
                currentPage = PAGE_START;
                isLastPage = false;
                Call<payment_bean> call = callcustomer_detailsApi(search);
                // A null call means callcustomer_detailsApi has already handled a session failure,
                // so no request is sent.
                if (call != null) {
                    call.enqueue(new Callback<payment_bean>() {
                        @Override
                        public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                            // An unsuccessful response skips this block, so the refresh spinner
                            // and progress bar are not reset in that case.
                            if (response.isSuccessful()) {
                                try {
                                    swipeRefreshLayout.setRefreshing(false);
                                    progressBar.setVisibility(View.GONE);
                                    // The adapter and data are cleared together so their sizes
                                    // stay in step for the footer check.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    data.clear();
                                    List<payment_bean.data> results = response.body().getData();
                                    if (results.size() != 0) {
                                        adapter.addAll(results);
                                        // A recordsFiltered value that is not a number throws here
                                        // and is caught below, leaving the first page shown with
                                        // no footer decision.
                                        TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                        data.addAll(results);
                                        nolay();
                                        // Example: with recordsFiltered at 25 and 10 results, a
                                        // loading footer is added; with 7 of 7, isLastPage becomes
                                        // true.
                                        if (data.size() != TOTAL_LIST_ITEMS) {
                                            adapter.addLoadingFooter();
                                        } else isLastPage = true;
                                    } else {
                                        // An empty result leaves TOTAL_LIST_ITEMS at 0 and shows
                                        // the "No droped found" block.
                                        nolay();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<payment_bean> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            t.printStackTrace();
                            common.showtoast("Unable to fetch payment details. Please retry or contact LEDGERS support.", getActivity());
                            // Reports the endpoint, HTTP method, failure message and calling
                            // method through common.senderror.
                            new common().senderror("/m/api/payment/payments-list", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)",
                                    "callcustomer_detailsApi(search)");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, the spinners are stopped so the screen does not keep showing a load
            // that never started.
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Runs with currentPage already advanced by loadMoreItems, so the request fetches the next
     * block of 10.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<payment_bean> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The footer is removed before new rows are added and then added
                                // back only if more records remain.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                ArrayList<payment_bean.data> results = response.body().getData();
                                adapter.addAll(results);
                                data.addAll(results);
                                // Example: with 25 records, 20 loaded keeps the footer, and once
                                // the final 5 arrive the total of 25 sets isLastPage.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else isLastPage = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isLoading = false;
                            // Stepping the offset back lets the next scroll request the same block
                            // again instead of skipping it.
                            currentPage = currentPage - 10;
                        }
                    }

                    @Override
                    public void onFailure(Call<payment_bean> call, Throwable t) {
                        isLoading = false;
                        // A network failure resets the loading flag and offset in the same way as
                        // an unsuccessful response.
                        currentPage = currentPage - 10;
                        t.printStackTrace();
                        new common().senderror("/m/api/payment/payments-list", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)",
                                "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            // Offline, the footer stays and the offset is stepped back, so a later scroll asks
            // again.
            isLoading = false;
            currentPage = currentPage - 10;
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Builds the credential string "workid_token=<JWT>;base_token=<refresh token>;<sessid>;" from
     * the current session, and requests 10 DROPED records starting at currentPage, in "desc"
     * order.
     */
    private Call<payment_bean> callcustomer_detailsApi(String search) {
        try {
            // Re-reading the stored session id on each request picks up any value saved since the
            // view was created.
            getsess=Business.getString("sessid","");
            String par_value = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            return apiService.get_payment_details(par_value,listState,"0",""+currentPage,"10","DROPED",search,"desc");

        } catch (Exception e) {
            // Any exception while reading the session tokens is treated as an expired session: a
            // toast is shown, the user is logged out, and null is returned so callers skip the
            // request.
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
            return null;

        }
    }
    /**
     * Decides visibility from data rather than from the adapter, so it must run after data has
     * been updated.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No droped found");
        }
    }


}
