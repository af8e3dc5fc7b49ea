/*
 * Shows one customer's estimates as a paged, scrolling list and opens an estimate's detail screen
 * when a row is tapped. onCreateView sets up the list and a scroll listener, then asks
 * SessionClass for a token. A login status of "1" calls loadFirstPage; so does a status of "0"
 * followed by a business-data status of "1". Each later page is fetched by loadNextPage, after the
 * scroll listener raises isLoading and moves currentPage forward by 10. Both loaders share
 * currentPage, data and TOTAL_LIST_ITEMS, and both get their request from callcustomer_detailsApi,
 * which logs out and returns null when the session tokens cannot be read.
 */
package galnovel.indiafilings.com.ledgers.Customer_Dashboard;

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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterEstNewPagination;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EstimateList extends Fragment {

    public static String SessionDet = "Session_Details";
    private Context mContext;
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    private String getsess,getid;
    private SessionClass sessionClass;
    private SharedPreferences Business;
    private TextView textView;
    private LinearLayout recycl_lay;

    private AdapterEstNewPagination adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stores the customer id under the "id" argument key. onCreateView reads it back with "0" as
     * the fallback, and it is sent as the last parameter of every list request.
     */
    public static EstimateList newInstance(String id){
        Bundle arg=new Bundle();
        arg.putString("id",id);
        EstimateList frag=new EstimateList();
        frag.setArguments(arg);
        return frag;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The attached context is kept for the network check in both loaders and for the toast and
        // logout in callcustomer_detailsApi.
        this.mContext=context;
    }

    private static final int PAGE_START = 0;
    /**
     * The scroll listener reads this through isLoading(). loadMoreItems sets it, and it is cleared
     * when a next-page request ends or is cancelled.
     */
    private boolean isLoading = false;
    /**
     * This becomes true once data holds as many items as the server's filtered record count. From
     * then on isLastPage() reports the end to the scroll listener.
     */
    private boolean isLastPage = false;
    /**
     * This is the filtered record count parsed from the first page's response. Later pages compare
     * data.size() against it, so it only has a meaning after a non-empty first page.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Holds every item received so far, in step with the rows added to the adapter. It is used
     * only for the size check against TOTAL_LIST_ITEMS.
     */
    private ArrayList<get_invoice.data> data = new ArrayList<>();
    /**
     * getTotalPageCount returns this and it is never changed here. The fragment itself finds the
     * end of the list through isLastPage.
     */
    private int TOTAL_PAGES = 10;
    /**
     * This is a record offset, not a page number. It starts at 0 and moves in steps of 10, the
     * same 10 passed beside it in callcustomer_detailsApi. For example, offsets 0, 10 and 20 fetch
     * the first three batches.
     */
    private int currentPage = PAGE_START;
    private APIService apiService;
    private FrameLayout frameLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_invoice__list, null);
        sessionClass = new SessionClass();
        // The session id is read here and read again before each request, so a value that is
        // rewritten later is still used.
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        // requireNonNull throws at once if the fragment has no arguments bundle, which newInstance
        // always supplies.
        getid= Objects.requireNonNull(getArguments()).getString("id","0");
        RecyclerView rv = root.findViewById(R.id.main_recycler);
        frameLayout = root.findViewById(R.id.stats_empty);
        recycl_lay = root.findViewById(R.id.recycle_lay);
        textView = root.findViewById(R.id.tv_info);

        // This is placeholder text for the empty state. loadFirstPage replaces it with a longer
        // message when the server returns no estimates.
        textView.setText("No Estimate");
        adapter = new AdapterEstNewPagination(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // This is set before the delayed post so the scroll listener cannot schedule a
                // second load during the one-second wait. Only loadNextPage clears it, once its
                // request ends.
                isLoading = true;
                // The offset moves one batch ahead before the delayed load, so
                // callcustomer_detailsApi asks for the next 10 records. cancelNextPage and a null
                // response body undo this step.
                currentPage = currentPage + 10;
                // Handler() is bound to the calling thread's looper. Here that is the main thread,
                // where RecyclerView scroll callbacks run, so loadNextPage runs there one second
                // later.
                new Handler().postDelayed(new Runnable() {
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

        // A tap opens ViewEstimate with the row's number, id, customer id and mobile, plus type
        // "estimate". The id, customer id and mobile are joined to "" so each is sent as a String.
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing ViewEstimate in the
        // task.
        adapter.setOnItemClickListener(new AdapterEstNewPagination.OnItemClickListener() {
            @Override
            public void onItemClick(View view, get_invoice.data obj, int pos) {
                Intent intent = new Intent(getActivity(), ViewEstimate.class);
                intent.putExtra("inv_num", obj.getInv_number());
                intent.putExtra("inv_id", ""+obj.getId());
                intent.putExtra("type", "estimate");
                intent.putExtra("cusid", "" + obj.getCust_id());
                intent.putExtra("mobile", "" + obj.getMobile());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // A long press does nothing.
            @Override
            public void onItemLongClick(View view, get_invoice.data obj, int pos) {
            }
        });

        // The service is created before the session callbacks are registered, because both
        // branches of those callbacks can call loadFirstPage, which needs it.
        apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);
        sessionClass.gettoken(getActivity(), null, null);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean l) {
                // Any other login status leaves the list unloaded. After busfor, a business status
                // other than "1" does the same.
                if (l.getStatus().equals("1")) {
                    loadFirstPage();
                } else if (l.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), null);
                   sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                       @Override
                       public void responseData(business_data b) {
                           if(b.getStatus().equals("1"))
                           {
                               loadFirstPage();
                           }
                       }
                   });
                }
            }
        });

        return root;
    }

    private void loadFirstPage() {
        // When offline, only a toast is shown and no request is made.
        if (common.isNetworkAvailable(mContext)) {
            Call<get_invoice> call = callcustomer_detailsApi();
            // A null call means the tokens could not be read. callcustomer_detailsApi has already
            // shown a toast and started logout, so nothing more is done here.
            if (call != null) {


                call.enqueue(new Callback<get_invoice>() {

                    @Override
                    public void onResponse(@NonNull Call<get_invoice> call, @NonNull Response<get_invoice> response) {
                        List<get_invoice.data> results = fetchResults(response);

                        // An empty result changes only the message, and fetchResults also returns
                        // an empty result for a null body. The visibility of the list and empty
                        // layouts is left as it was.
                        if(results.size()!=0)
                        {
                            recycl_lay.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.GONE);
                            adapter.addAll(results);
                            // body() is non-null here because results is non-empty. Example:
                            // recordsFiltered "25" with 10 items received gives data.size() 10,
                            // which is not 25, so the loading footer is added.
                            TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);
                            // Continuing the example: offsets 10 and 20 bring 10 more and then 5
                            // more. data reaches 25, so isLastPage is set instead of adding a
                            // footer.
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        }
                        else
                        {
                            textView.setText("No estimate found. Create your first estimate.");
                        }


                    }

                    @Override
                    public void onFailure(@NonNull Call<get_invoice> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // The failure is reported with a list URL, the method, the message and
                        // where it happened. The screen is left unchanged.
                        String erro = apiclient.getRetrofitglobalidlogin().baseUrl().toString() + "/list-estimate/";
                        new common().senderror(erro, "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "callcustomer_detailsApi().enquee(callback)", "get_estimate_list1(params...)");


                    }

                });
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<get_invoice> call = callcustomer_detailsApi();
            if (call != null) {


                call.enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(@NonNull Call<get_invoice> call, @NonNull Response<get_invoice> response) {
                        // The footer added after the previous batch is removed first, so it does
                        // not stay between the old rows and the new ones.
                        adapter.removeLoadingFooter();
                        // This clears the flag. A failure or a missing connection clears it too and
                        // steps the offset back, so the next scroll asks for the same page again.
                        isLoading = false;

                        List<get_invoice.data> results = fetchResults(response);
                        // A null body adds no rows, so the offset steps back. data.size() stays
                        // below the total, the footer is added again, and the next scroll asks for
                        // the same offset.
                        if (response.body() == null) {
                            currentPage = currentPage - 10;
                        }
                        adapter.addAll(results);

                        data.addAll(results);
                        // Equality with TOTAL_LIST_ITEMS is the only test for the end. A batch
                        // shorter than 10 does not stop paging by itself.
                        if (data.size() != TOTAL_LIST_ITEMS) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<get_invoice> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        String erro = apiclient.getRetrofitglobalidlogin().baseUrl().toString() + "/list-estimate/";
                        new common().senderror(erro, "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "callcustomer_detailsApi().enquee(callback)", "get_estimate_list1(params)");
                        // This undoes the offset step from loadMoreItems and clears isLoading, so
                        // a retry asks for the same records.
                        cancelNextPage();

                    }

                });
            } else {
                // A null call also gets the offset and the flag restored.
                cancelNextPage();
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getActivity());
            cancelNextPage();
        }
    }

    /**
     * Reverses loadMoreItems. Example: a failed load at offset 20 returns it to 10, and the next
     * scroll moves it back to 20.
     */
    private void cancelNextPage() {
        currentPage = currentPage - 10;
        isLoading = false;
    }

    /**
     * Retrofit gives a null body for unsuccessful responses. Mapping that to an empty list lets
     * callers check size() without a separate null test.
     */
    private List<get_invoice.data> fetchResults(Response<get_invoice> response) {
        get_invoice body = response.body();
        if (body == null) {
            return new ArrayList<>();
        }
        return body.getData();
    }

    /**
     * Builds the list request at the current offset. The cookie string joins the current session's
     * ID-token JWT, the refresh token and the stored sessid, each ending with a semicolon. Any
     * exception while reading these shows a session-expired toast, calls logoutIfSessionExpired
     * and returns null, and every caller checks for that null.
     */
    private Call<get_invoice> callcustomer_detailsApi() {
        try {

            getsess = Business.getString("sessid", "");
            String cookieString = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            // currentPage goes in as the offset with "10" beside it, the same amount loadMoreItems
            // adds. getid, the fragment's "id" argument, is passed last.
            return apiService.get_estimate_list1(cookieString, "listing",  "0", "" + currentPage, "10", "ALL", "", "desc",getid);
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This empties the list of items counted against TOTAL_LIST_ITEMS.
        data.clear();
    }
}
