/*
 * Shows the bounced payments in a paged list that can be refreshed by swiping. The flow is
 * loadData, then loadFirstPage, then loadNextPage as the user scrolls. loadData first checks the
 * session through SessionClass. loadFirstPage then fetches the first block of ten from offset
 * zero. loadNextPage appends further blocks when the scroll listener asks for them. The fields
 * isLoading, isLastPage, currentPage, TOTAL_LIST_ITEMS and the data list are shared between the
 * scroll listener and both loaders, and they decide whether a loading footer is shown or paging
 * stops.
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

public class Bounced extends Fragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    /**
     * Set in onAttach and used for the network check, toasts and the session-expiry logout.
     */
    private Context mContext;
    private AdapterListPayment adapter;
    private APIService apiService;
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    /**
     * Preferences file named by BusinessDet; it supplies the stored session string and the user
     * level.
     */
    private SharedPreferences Business;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set from the server's filtered record count on the first page; paging ends once the data
     * list reaches this size.
     */
    private int TOTAL_LIST_ITEMS;
    private static final int PAGE_START = 0;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    /**
     * Holds the same rows as the adapter, without the footer, so its size can be compared with
     * TOTAL_LIST_ITEMS and used for the empty check.
     */
    private ArrayList<payment_bean.data> data = new ArrayList<>();
    /**
     * Only returned to the scroll listener through getTotalPageCount; nothing here changes it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Used as a row offset rather than a page number: it steps by 10 and is sent as the start
     * value of each request.
     */
    private int currentPage = PAGE_START;
    private LinearLayoutManager linearLayoutManager;
    private static int firstVisibleInListview;
    public static Bounced newInstance() {
        return new Bounced();
    }
    private String search = "";
    private SessionClass sessionClass;
    /**
     * Sent as the list mode in each request; onCreateView switches it to "listing" when the stored
     * user level is "1" or "2".
     */
    private String listState = "my-listing";
    private String getsess;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the loaders can check the network and show messages with this context.
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list, footer paging, swipe refresh and row clicks, picks the list mode, then
        // starts the first load. Views and listeners must exist before loadData, because its
        // callbacks touch the progress bar, refresh layout and adapter.
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        sessionClass = new SessionClass();
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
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
                isLoading = true;
                // Advances the offset by one block of ten before the request is built; for
                // example, 0 becomes 10, and the next call reads rows 10 to 19.
                currentPage = currentPage + 10;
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
                // A refresh repeats the session check and restarts from offset zero.
                loadData();
            }
        });
        adapter.setOnItemClickListener(new AdapterListPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data obj, int pos) {
                // Maps the document type to the "type" extra: "1" opens as estimate, "2" as
                // invoice, "5" as request and "6" as public-pay. Any other type does nothing on
                // click.
                if(obj.getDoc_type().equals("1")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",obj.getDoc_no());
                    // The id is turned into a String by concatenation, so ViewPayment receives it
                    // as a string extra.
                    intent.putExtra("inv_id",""+obj.getDoc_id());
                    intent.putExtra("type","estimate");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(obj.getDoc_type().equals("2")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",obj.getDoc_no());
                    intent.putExtra("inv_id",""+obj.getDoc_id());
                    intent.putExtra("type","invoice");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(obj.getDoc_type().equals("5")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",obj.getDoc_no());
                    intent.putExtra("inv_id",""+obj.getDoc_id());
                    intent.putExtra("type","request");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(obj.getDoc_type().equals("6")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num",obj.getDoc_no());
                    intent.putExtra("inv_id",""+obj.getDoc_id());
                    intent.putExtra("type","public-pay");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }

        });
        apiService = apiclient.getRetrofitgetpayment().create(APIService.class);
        String getinttype = Business.getString("userlevel", "0");
        // A missing user level defaults to "0", which keeps "my-listing".
        if ((getinttype != null && getinttype.equals("1")) || getinttype.equals("2")) {
            listState = "listing";
        }
        loadData();
        return view;
    }

    /**
     * Asks SessionClass for a token and waits for its callback. A status of "1" loads the first
     * page directly. A status of "0" first runs busfor and loads only if that reply also has
     * status "1". Any other status leaves the list unchanged.
     */
    private void loadData(){
        try {
            sessionClass.gettoken(getActivity(), null,progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean chks) {
                    try{
                        if(chks.getStatus().equals("1")) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadFirstPage();
                        }else if(chks.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(),progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data bdata) {
                                    if (bdata.getStatus().equals("1")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadFirstPage();
                                    }
                                }

                            });
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Resets the paging state and replaces the whole list with the first block. When offline it
     * only stops the refresh and progress indicators and shows a message.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(mContext)) {
            // Reset before the request so that a refresh after reaching the end can page again.
            TOTAL_LIST_ITEMS = 0;
            currentPage = PAGE_START;
            isLastPage = false;
            Call<payment_bean> call = callcustomer_detailsApi(search);
            if(call != null) {
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        try {

                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            // Adapter and data are emptied before the body is read, so a null body
                            // or bad count clears the list and the exception is only printed.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            data.clear();
                            List<payment_bean.data> results = response.body().getData();
                            if (results.size() != 0) {
                                adapter.addAll(results);
                                // The server's filtered count is parsed as an int; a non-numeric
                                // value throws here, after the rows have already been added to the
                                // adapter.
                                TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                data.addAll(results);
                                nolay();
                                // With a total of 23, the first block of 10 leaves a footer. Later
                                // blocks bring the size to 20 and then 23, and at 23 isLastPage
                                // stops further loads.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            } else {
                                // An empty first block shows the "No bounced found" panel and adds
                                // no footer.
                                nolay();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(Call<payment_bean> call, Throwable t) {
                        // On failure the indicators are hidden and the error is reported with the
                        // endpoint, method and call site.
                        common.showtoast("Unable to fetch payment details. Please retry or contact Northwind support.", getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        t.printStackTrace();
                        new common().senderror("/m/api/payment/payments-list", "GET",  t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Appends the block at the current offset. The offset was already advanced by the scroll
     * listener, so each failure path steps it back by 10 and the next scroll repeats the same
     * block.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<payment_bean> call = callcustomer_detailsApi(search);
            if(call != null) {
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        try {
                            // The footer is removed before the rows are appended so that it stays
                            // last; it is added back if more rows remain.
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            // A null body undoes the offset step and restores the footer, so
                            // scrolling again retries the same offset.
                            if (response.body() == null) {
                                currentPage = currentPage - 10;
                                adapter.addLoadingFooter();
                                return;
                            }
                            final ArrayList<payment_bean.data> results = response.body().getData();
                            adapter.addAll(results);
                            data.addAll(results);
                            // The end is found only by an exact size match with the first page's
                            // total; a shortfall keeps the footer.
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(Call<payment_bean> call, Throwable t) {
                        // Clearing isLoading lets the scroll listener start another attempt; the
                        // footer is not removed on this path.
                        isLoading = false;
                        currentPage = currentPage - 10;
                        t.printStackTrace();
                        new common().senderror("/m/api/payment/payments-list", "GET",  t.getMessage(), getClass().getName(), "loadNextPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");
                    }
                });
            }

        } else {
            // Offline, the footer stays and the offset is stepped back, so a later scroll asks
            // again.
            isLoading = false;
            currentPage = currentPage - 10;
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Builds the request for one block of ten bounced payments at currentPage in descending order,
     * with the given search text. It returns null when the session tokens cannot be read, after
     * telling the user and logging out, and callers then skip the request.
     */
    private Call<payment_bean> callcustomer_detailsApi(String ser) {
        try {
            // Re-read on every call so that a session string stored after onCreateView is still
            // used.
            getsess = Business.getString("sessid", "");
            // The cookie joins the current id token, the refresh token and the stored session
            // string, separated by semicolons.
            String fullcookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            return apiService.get_payment_details(fullcookie, listState,"0",currentPage+"",  "10","BOUNCED",ser, "desc");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the call, such as the session tokens being unavailable,
            // is treated as an expired session.
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }
    /**
     * Shows the empty-state panel with its message when no rows are held, and hides it otherwise.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No bounced found");
        }
    }

}
