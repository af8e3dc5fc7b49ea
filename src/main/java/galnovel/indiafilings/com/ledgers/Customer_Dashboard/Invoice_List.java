/*
 * Lists one customer's invoices batch by batch and opens ViewInvoice for a tapped row.
 * loadFirstPage fetches offset 0, records the server's filtered total and shows the list. It runs
 * after SessionClass reports login status "1", or status "0" followed by a business status of "1".
 * Scrolling makes the listener raise isLoading and move currentPage forward by 10, and one second
 * later loadNextPage fetches that offset and appends it. Both loaders share the offset, the data
 * list and the total, and both build their request in callcustomer_detailsApi.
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

import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterInvPagination;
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

public class Invoice_List extends Fragment {

    /**
     * This is the container around the recycler. loadFirstPage makes it visible only when the
     * first batch has items.
     */
    private LinearLayout recycle_lay;

    private TextView textView;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    private String  getsess,getid;
    private Context mContext;
    private SessionClass sessionClass;
    private SharedPreferences Business;
    private AdapterInvPagination adapter;
    private LinearLayoutManager linearLayoutManager;
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set only by a non-empty first batch from recordsFiltered, and compared with data.size()
     * after each batch.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Mirrors the appended items so their count can be checked against the total.
     */
    private ArrayList<get_invoice.data> data = new ArrayList<>();
    private int TOTAL_PAGES = 10;
    /**
     * Record offset for the next request, starting at 0 and moving by 10 per batch. For example,
     * the third batch is requested with offset 20.
     */
    private int currentPage = PAGE_START;
    private APIService apiService;
    private FrameLayout frameLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the network checks in both loaders and for the toast and logout in
        // callcustomer_detailsApi.
        this.mContext=context;
    }

    /**
     * Puts the customer id into the arguments under "id", where onCreateView reads it with "0" as
     * the default.
     */
    public static Invoice_List newInstance(String id){
        Bundle arg=new Bundle();
        arg.putString("id",id);
        Invoice_List frag=new Invoice_List();
        frag.setArguments(arg);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_invoice__list, null);
        sessionClass = new SessionClass();
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // getArguments() is used without a null check, so the fragment expects to be built through
        // newInstance.
        getid= getArguments().getString("id","0");
        // This is read again in callcustomer_detailsApi before each request, so later changes to
        // the stored sessid are picked up.
        getsess = Business.getString("sessid", "");
        RecyclerView rv = root.findViewById(R.id.main_recycler);
        recycle_lay = root.findViewById(R.id.recycle_lay);
        textView = root.findViewById(R.id.tv_info);
        // This is the empty-state frame, which loadFirstPage hides once items arrive.
        frameLayout = root.findViewById(R.id.stats_empty);


        //Set adapter to RecyclerView
        adapter = new AdapterInvPagination(getActivity());


        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // This is raised before the one-second delay so scrolling cannot queue a second
                // load. loadNextPage clears it once its request ends.
                isLoading = true;
                // The offset moves one batch ahead before the delayed call. The failure and
                // offline branches of loadNextPage, and a null response body, move it back.
                currentPage = currentPage + 10;

                // Load the next page after a short delay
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

        // Opens ViewInvoice with the row's number, id, customer id and mobile, plus type
        // "invoice". The id, customer id and mobile are joined to "" so they are sent as Strings.
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing ViewInvoice in the task.
        adapter.setOnItemClickListener(new AdapterInvPagination.OnItemClickListener() {
            @Override
            public void onItemClick(View view, get_invoice.data obj, int pos) {
                Intent intent = new Intent(getActivity(), ViewInvoice.class);
                intent.putExtra("inv_num", obj.getInv_number());
                intent.putExtra("inv_id", ""+obj.getId());
                intent.putExtra("type", "invoice");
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

        //init service and load data

        apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);
        sessionClass.gettoken(getActivity(), null, null);
        // The listener receives the login result, and only a status of "1" in one of its two
        // branches starts the first load.
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean l) {
                // Status "0" runs busfor first, and loads only if that business data reports "1".
                // Other values leave the list unloaded.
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
        // Offline, nothing is requested and no message is shown here.
        if (common.isNetworkAvailable(mContext)) {
            Call<get_invoice> call = callcustomer_detailsApi();
            if (call != null) {
                call.enqueue(new Callback<get_invoice>() {

                    @Override
                    public void onResponse(@NonNull Call<get_invoice> call, @NonNull Response<get_invoice> response) {
                        List<get_invoice.data> results = fetchResults(response);
                        // An empty batch, which is also what a null body gives, only changes the
                        // message text.
                        if(results.size()!=0)
                        {
                            recycle_lay.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.GONE);
                            adapter.addAll(results);
                            // body() is non-null because results is non-empty. recordsFiltered has
                            // to be a plain integer string for parseInt.
                            TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);
                            // Example: a total of 8 with 8 items received sets isLastPage at once.
                            // A total of 30 with 10 received adds the footer instead.
                            if (data.size() != TOTAL_LIST_ITEMS) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        }
                        else
                        {
                            textView.setText("No invoice found. Create your first invoice.");
                        }


                    }

                    @Override
                    public void onFailure(@NonNull Call<get_invoice> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // The failure is reported with a fixed endpoint path, and the screen stays
                        // as it was.
                        new common().senderror("/m/api/invoice/list-invoice", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.get_invoice_list1(params)", "callcustomer_detailsApi()");

                    }

                });
            }
        }
    }

    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<get_invoice> call = callcustomer_detailsApi();
            if (call != null) {
                call.enqueue(new Callback<get_invoice>() {
                    @Override
                    public void onResponse(@NonNull Call<get_invoice> call, @NonNull Response<get_invoice> response) {
                        // The footer added after the previous batch comes off before the new rows
                        // are appended.
                        adapter.removeLoadingFooter();
                        // A failure or a missing connection clears it in its own branch, so
                        // scrolling can retry the same offset.
                        isLoading = false;

                        List<get_invoice.data> results = fetchResults(response);
                        // A null body adds no rows and steps the offset back. The footer is added
                        // again, and the next scroll retries the same offset.
                        if (response.body() == null) {
                            currentPage = currentPage - 10;
                        }
                        adapter.addAll(results);

                        data.addAll(results);
                        // Example: with a total of 25, batches of 10, 10 and 5 take data to 25 and
                        // set isLastPage.
                        if (data.size() != TOTAL_LIST_ITEMS) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<get_invoice> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        new common().senderror("/m/api/invoice/list-invoice", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.get_invoice_list1(params)", "callcustomer_detailsApi()");
                        // Undoing the offset step and clearing the flag lets the next scroll
                        // repeat this request.
                        currentPage = currentPage - 10;
                        isLoading = false;
                    }

                });
            }
        } else {
            // Offline gets the same rollback as a failure, plus a toast.
            currentPage = currentPage - 10;
            isLoading = false;
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * A null body, which Retrofit returns for unsuccessful responses, becomes an empty list, so
     * callers can test size() directly.
     */
    private List<get_invoice.data> fetchResults(Response<get_invoice> response) {
        get_invoice body = response.body();
        if (body == null) {
            return new ArrayList<>();
        }
        return body.getData();
    }

    /**
     * Builds the request at the current offset from a cookie string made of the ID-token JWT, the
     * refresh token and the stored sessid. If reading any of these throws, it shows a
     * session-expired toast, calls logoutIfSessionExpired and returns null.
     */
    private Call<get_invoice> callcustomer_detailsApi() {
        try {
            getsess = Business.getString("sessid", "");
            String cookieString = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            // currentPage is the offset, with "10" beside it matching the step in loadMoreItems.
            // getid, the "id" argument, goes last.
            return apiService.get_invoice_list1(cookieString, "listing", "0", "" + currentPage, "10", "ALL", "", "desc",getid);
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
        // Drops the items that were counted against the total.
        data.clear();
    }
}
