/*
 * Shows the payments whose status is failed as a paged, pull-to-refresh list, and opens a tapped
 * row in the payment viewer. onCreateView wires up the list, the scroll pager and the refresh
 * gesture, picks the listing scope from the stored user level, then calls loadData. loadData
 * confirms the session before loadFirstPage fetches offset 0. When scrolling nears the end,
 * currentPage advances by ten and loadNextPage appends the next batch. Both loaders and the scroll
 * listener share data, TOTAL_LIST_ITEMS, isLoading and isLastPage, and every request is built by
 * callcustomer_detailsApi from the current offset and session tokens.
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
import java.util.Objects;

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
 * Failed-payments tab; it is created through newInstance, which takes no arguments.
 */
public class Failed extends Fragment {

    private RecyclerView rvpayment;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private ProgressBar progressBar;
    private SharedPreferences Session, Business;
    private static int firstVisibleInListview;
    private LinearLayoutManager linearLayoutManager;
    private AdapterListPayment adapter;
    public static String SessionDet = "Session_Details";
    private String getsess;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True while a next-page request is in flight; the scroll listener reads it so that it does
     * not start a second request.
     */
    private boolean isLoading = false;
    /**
     * Set once the rows held equal the server's filtered total, which stops further page loads
     * until loadFirstPage clears it.
     */
    private boolean isLastPage = false;
    private Context mContext;
    private SessionClass sessionClass;
    /**
     * Every row received since the last first-page load, kept alongside the adapter; its size is
     * compared with TOTAL_LIST_ITEMS and decides whether the empty message shows.
     */
    private ArrayList<payment_bean.data> data = new ArrayList<>();
    private static final int PAGE_START = 0;
    /**
     * Server's filtered record count taken from the first page; it is zeroed at each first-page
     * load.
     */
    private int TOTAL_LIST_ITEMS;
    private int TOTAL_PAGES = 10;
    /**
     * Row offset sent as the page parameter, not a page number: it moves in steps of ten to match
     * the limit of ten, giving 0, 10, 20 and so on.
     */
    private int currentPage = PAGE_START;
    /**
     * Not reassigned in this class, so each request sends an empty search.
     */
    private String search = "";
    private APIService apiService;
    /**
     * Listing scope sent with each request; onCreateView replaces it with "listing" for user
     * levels 1 and 2.
     */
    private String listState = "my-listing";
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";


    public static Failed newInstance() {

        return new Failed();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the network checks, toasts and logout that run later from callbacks.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        sessionClass = new SessionClass();
        // requireNonNull makes a detached fragment fail here with a NullPointerException.
        Session = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet,
                Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet,
                Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        rvpayment = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        adapter = new AdapterListPayment(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvpayment.setLayoutManager(linearLayoutManager);
        firstVisibleInListview = linearLayoutManager.findFirstVisibleItemPosition();
        rvpayment.setItemAnimator(new DefaultItemAnimator());
        rvpayment.setAdapter(adapter);

        // loadMoreItems sets isLoading before advancing the offset, so isLoading() already returns
        // true while the request is being made.
        rvpayment.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The offset advances before the request, and loadNextPage steps it back by ten on
                // failure so the same batch is asked for again.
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
        // A pull reruns the full session check and reload, which resets paging to offset 0.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        adapter.setOnItemClickListener(new AdapterListPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data obj, int pos) {
                // Maps the row's document type to the viewer mode: 1 gives estimate, 2 invoice, 5
                // request and 6 public-pay; a tap on any other type does nothing.
                if (obj.getDoc_type().equals("1")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", obj.getDoc_no());
                    // Concatenating with an empty string turns the id into a String extra,
                    // whatever its type.
                    intent.putExtra("inv_id", "" + obj.getDoc_id());
                    intent.putExtra("type", "estimate");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (obj.getDoc_type().equals("2")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", obj.getDoc_no());
                    intent.putExtra("inv_id", "" + obj.getDoc_id());
                    intent.putExtra("type", "invoice");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (obj.getDoc_type().equals("5")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", obj.getDoc_no());
                    intent.putExtra("inv_id", "" + obj.getDoc_id());
                    intent.putExtra("type", "request");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (obj.getDoc_type().equals("6")){
                    Intent intent = new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", obj.getDoc_no());
                    intent.putExtra("inv_id", "" + obj.getDoc_id());
                    intent.putExtra("type", "public-pay");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        apiService = apiclient.getRetrofitgetpayment().create(APIService.class);
        // A missing preference defaults to "0", which keeps the "my-listing" scope.
        String accessLevel = Business.getString("userlevel", "0");

            // Example: level "2" gives "listing", while level "3" or "0" keeps "my-listing".
            if ((accessLevel != null && accessLevel.equals("1")) || accessLevel.equals("2")) {
                listState = "listing";
            }


        // The first load runs here, after apiService and listState are set, because the request
        // depends on both.
        loadData();
        return view;
    }

    /**
     * Confirms the session before loading. SessionClass.gettoken reports a Login_bean: status "1"
     * loads at once, and status "0" asks busfor and loads only if that reports status "1". Any
     * other status leaves the list unchanged.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(getActivity(), null, progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    if (data.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // An exception thrown while starting the session check is printed, and the list stays
            // unloaded.
            e.printStackTrace();
        }
    }


    /**
     * Resets paging, then fetches offset 0 and replaces whatever the adapter showed.
     */
    private void loadFirstPage() {

        if (common.isNetworkAvailable(mContext)) {
            // Paging state is reset before the request, so a refresh after reaching the end can
            // page again.
            TOTAL_LIST_ITEMS = 0;
            currentPage = PAGE_START;
            isLastPage = false;
            Call<payment_bean> call = callcustomer_detailsApi(search);
            // A null call means the session tokens could not be read; callcustomer_detailsApi has
            // already logged out, so nothing is sent.
            if (call != null) {
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // The adapter and data are cleared only when the reply arrives, so the old
                        // rows stay visible while the request runs.
                        adapter.clear();
                        adapter.notifyDataSetChanged();

                        data.clear();
                        payment_bean jsonResponse = response.body();
                        // An error status has no body, so the cleared list shows its empty message.
                        if (jsonResponse == null) {
                            nolay();
                            return;
                        }
                        List<payment_bean.data> results = jsonResponse.getData();

                        if (results.size() != 0) {
                            adapter.addAll(results);
                            TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());

                            data.addAll(results);
                            nolay();
                            // Example with a total of 25: this page brings 10 rows, and since 10
                            // is not 25 a loading footer is added for the scroll listener. With a
                            // total of 7, all seven rows arrive and isLastPage is set.
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<payment_bean> call, Throwable t) {
                        // On failure the previous rows stay, because clearing only happens on a
                        // response.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing( false);
                        t.printStackTrace();
                        common.showtoast("Unable to fetch payment details. Please retry or contact Examplebooks support.",
                                getActivity());

                        // Reports the failure, with the endpoint, method, message and calling
                        // site, through common.senderror.
                        new common(). senderror("/m/api/payment/payments-list", "GET", t.getMessage(),getClass().getName(), "loadFirstPage()",
                                "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");

                    }
                });
            }
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Fetches the batch at the already advanced currentPage and appends it; it runs only after
     * loadMoreItems has set isLoading and moved the offset.
     */
    private void loadNextPage() {

        if (common.isNetworkAvailable(mContext)) {
            Call<payment_bean> call = callcustomer_detailsApi(search);
            if (call != null){
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        // The footer is removed first, so appended rows land above a fresh footer
                        // added below them.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        payment_bean jsonResponse = response.body();
                        if (jsonResponse == null) {
                            // A missing body rolls the offset back and restores the footer, so the
                            // next scroll retries the same batch.
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<payment_bean.data> results = jsonResponse.getData();
                        adapter.addAll(results);

                        data.addAll(results);
                        // Continuing a total of 25: offset 10 brings the count to 20 and adds a
                        // footer, and offset 20 brings it to 25 and sets isLastPage.
                        if (data.size() != TOTAL_LIST_ITEMS) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    }

                    @Override
                    public void onFailure(Call<payment_bean> call, Throwable t) {
                        isLoading = false;
                        // A network failure steps the offset back; the footer added earlier stays
                        // in place.
                        currentPage -= 10;
                        t.printStackTrace();

                        new common(). senderror("/m/api/payment/payments-list", "GET", t.getMessage(),getClass().getName(), "loadNextPage()",
                                "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");


                    }
                });
            }
        } else {
            // Offline, the footer stays and the offset is stepped back, so a later scroll asks
            // again.
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.", getActivity());
        }


    }

    /**
     * Builds the payments-list call for the current offset. If reading the current session throws,
     * it shows a session-expired message, logs out and returns null.
     */
    private Call<payment_bean> callcustomer_detailsApi(String search) {
        try {
            // Re-read on each call, so a session id stored after onCreateView is used.
            getsess = Business.getString("sessid", "");
            // The token string joins the identity JWT, the refresh token and the stored session
            // id, each followed by a semicolon.
            String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                    + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            String page = String.valueOf(currentPage);
            String limit = "10";

            // Argument order: token string, listing scope, "0", offset, limit, status filter
            // "FAILED", search text, then "desc".
            return apiService.get_payment_details(sess, listState, "0", "" + page, "" + limit, "FAILED", search, "desc");
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }

    /**
     * Toggles the empty message from the data list, not the adapter, so it must run after data has
     * been updated for the reply.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No failed found");
        }
    }

}
