/*
 * Shows a paged, pull-to-refresh list of payments fetched with status "UNVERIFIED" and lets the
 * user turn one into a receipt. When the view is created, a token is requested through
 * SessionClass. A status of "1" triggers loadFirstPage, and so does a status of "0" followed by a
 * business lookup that returns "1"; loadFirstPage resets the offset and replaces the list.
 * Scrolling raises the offset by 10 and calls loadNextPage. Both loaders share currentPage,
 * totalRecords, isLoading, isLastPage and items, so later pages are compared against the total
 * that loadFirstPage stored. The verify action chains getReceiptInfo into createReceipt, which
 * opens the new receipt and then reloads the first page.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.ViewPayment;
import galnovel.indiafilings.com.ledgers.Activity.ViewReceipt;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListPayment;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass.ReceiptInfo;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.CreateReceipt;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnVerified extends Fragment{

    AdapterListPayment adapter;
    String sessionId,gid,formattedDate,businessName,imageUrl,name;
    SharedPreferences gidPrefs, businessPrefs;
    LinearLayout noLayout;
    TextView infoText;

    private Context mContext;


    private APIService apiService;
    private String domain;

    /**
     * Only handed back by getTotalPageCount; within this class, paging stops through isLastPage
     * instead.
     */
    private int TOTAL_PAGES = 10;
    /**
     * This is a record offset, not a page number: it starts at 0 and moves in steps of 10,
     * matching the page size "10" sent in callcustomer_detailsApi.
     */
    private int currentPage = PAGE_START;
    String searchText = "";


    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayoutManager layoutManager;
    /**
     * isLoading turns true when the scroll listener asks for more and false on every outcome of
     * loadNextPage; isLastPage turns true once items.size() equals totalRecords and is cleared by
     * loadFirstPage.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * The filtered total reported with a first page; it stays 0 until a first page returns at
     * least one row.
     */
    int totalRecords;
    private static final int PAGE_START = 0;
    /**
     * Static, so every instance of this fragment shares it; it is written in onCreateView before
     * any row exists.
     */
    private static int firstVisibleInListview;
    ProgressBar progressBar;
    SessionClass sessionClass;

    RecyclerView recyclerView;
    /**
     * Sent as the list-state value of each list request; both its default and the only value
     * assigned below are "listing".
     */
    private String listState = "listing";
    /**
     * Mirrors the rows handed to the adapter, so its size can be compared with totalRecords and
     * can drive the empty view.
     */
    ArrayList<payment_bean.data> items = new ArrayList<>();
    /**
     * Names of the SharedPreferences files that onCreateView reads from.
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";


    public static UnVerified newInstance() {
        return new UnVerified();
    }

    /**
     * The context is kept because network checks and toasts, including those made from request
     * callbacks, use mContext.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        sessionClass=new SessionClass();
        // requireNonNull throws at once if the fragment has no activity; every missing key reads
        // as an empty string.
        gidPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, Context.MODE_PRIVATE);
        name = gidPrefs.getString("name", "");
        gid = gidPrefs.getString("gid", "");
        businessPrefs = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        businessName = businessPrefs.getString("buss_name", "");
        imageUrl = businessPrefs.getString("imageurl", "");

        // Read here for the first time, but each request method reads it again just before
        // building its session string.
        sessionId = businessPrefs.getString("sessid", "");
        domain = common.domain;
        recyclerView = view.findViewById(R.id.recyclerview);
        noLayout=view.findViewById(R.id.nolay);
        infoText=view.findViewById(R.id.tv_info);
        progressBar=view.findViewById(R.id.progressbar);
        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);

        formattedDate = Tools.getFormattedDateSimple1(System.currentTimeMillis());


        adapter = new AdapterListPayment(getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The overrides only expose this fragment's flags to the listener; loadMoreItems sets
        // isLoading before the request so a second scroll event during the request sees a load in
        // progress.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // Worked trace: the first page at offset 0 returns 10 of 25 rows; scrolling
                // requests offset 10 (20 shown) and then offset 20, whose 5 rows bring the total
                // to 25 and end paging.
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


        // A pull repeats the startup token flow, passing the refresh layout where startup passes
        // the progress bar.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(getActivity(),swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        try{

                            // Only statuses "1" and "0" lead anywhere; any other status leaves the
                            // list as it is, and a null status throws inside the try and is only
                            // printed.
                            if(data.getStatus().equals("1")){

                                loadFirstPage();

                            }else if(data.getStatus().equals("0")){
                                sessionClass.busfor(getActivity(),null);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data data) {
                                        if(data.getStatus().equals("1")){

                                            loadFirstPage();

                                        }
                                    }
                                });

                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });


        adapter.setVerify(true);
        adapter.setOnItemClickListener(new AdapterListPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data payment_bean, int pos) {

                // All four branches open ViewPayment with the document number, the id as a string
                // and CLEAR_TOP, and differ only in the "type" extra; any other doc type opens
                // nothing.
                if(payment_bean.getDoc_type().equals("1")){
                    Intent intent= new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", payment_bean.getDoc_no());
                    intent.putExtra("inv_id", payment_bean.getDoc_id()+"");
                    intent.putExtra("type", "estimate");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(payment_bean.getDoc_type().equals("2")){

                    Intent intent= new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", payment_bean.getDoc_no());
                    intent.putExtra("inv_id", payment_bean.getDoc_id()+"");
                    intent.putExtra("type", "invoice");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }else if(payment_bean.getDoc_type().equals("5")){
                    Intent intent= new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", payment_bean.getDoc_no());
                    intent.putExtra("inv_id", payment_bean.getDoc_id()+"");
                    intent.putExtra("type", "request");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(payment_bean.getDoc_type().equals("6")){
                    Intent intent= new Intent(getActivity(), ViewPayment.class);
                    intent.putExtra("inv_num", payment_bean.getDoc_no());
                    intent.putExtra("inv_id", payment_bean.getDoc_id()+"");
                    intent.putExtra("type", "public-pay");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

        });

        // The verify action starts a two-request chain: getReceiptInfo fetches the receipt data,
        // and its success hands that data to createReceipt.
        adapter.setOnVerifyListener(new AdapterListPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data payment_bean, int pos) {

                getReceiptInfo(payment_bean);
            }

        });


        // This is built before the token request below, so loadFirstPage, which is reached only
        // from the token callbacks or a refresh, finds apiService set.
        apiService = apiclient.getRetrofitgetpayment().create(APIService.class);
        String userLevel = businessPrefs.getString("userlevel", "0");
        if (userLevel!=null && userLevel.equals("1")  || userLevel.equals("2")){
            listState = "listing";
        }

       // This is the startup path: the progress bar goes to SessionClass, and the list loads only
       // after the token or business-lookup status is "1".
       sessionClass.gettoken(getActivity(),null,progressBar);
       sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean data) {
                try{

                    if(data.getStatus().equals("1")){
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();

                    }else if(data.getStatus().equals("0")){
                        sessionClass.busfor(getActivity(),progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if(data.getStatus().equals("1")){
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();

                                }
                            }
                        });

                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;



    }

    /**
     * Replaces the whole list with the rows at offset 0; it only sends a request when the network
     * is available and callcustomer_detailsApi returns a call.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(mContext)) {
            // These are reset before the request, so a refresh starts again from offset 0 even
            // after next-page loads have moved the offset.
            totalRecords = 0;
            currentPage = PAGE_START;
            isLastPage = false;
            Call<payment_bean> call = callcustomer_detailsApi(searchText);
            if (call != null) {
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        if (response.isSuccessful()) {
                            try {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);

                                // The old rows are cleared only once a successful response
                                // arrives, so a failed reload leaves the previous list on screen.
                                adapter.clear();
                                adapter.notifyDataSetChanged();

                                items.clear();


                                List<payment_bean.data> results = response.body().getData();

                                if (results.size() != 0) {
                                    adapter.addAll(results);
                                    // The total is read only when rows came back; an empty first
                                    // page keeps totalRecords at 0 and just shows the empty view.
                                    totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                                    items.addAll(results);
                                    nolay();
                                    // If 10 of 25 rows arrived, a loading footer is added for
                                    // more; if 7 of 7 arrived, isLastPage stops further scroll
                                    // loads.
                                    if (items.size() != totalRecords) {
                                        adapter.addLoadingFooter();
                                    }else{
                                        isLastPage = true;
                                    }

                                }else{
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

                        // The failure is both shown to the user and reported through senderror
                        // with the list endpoint and method names.
                        common.showtoast("Unable to fetch payment details. Please retry or contact Acme support.", getActivity());
                        Log.d("TestTag","failed : "+t);
                        common cc = new common();
                        cc.senderror("/m/api/payment/payments-list", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");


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
     * Appends the page at the offset already advanced by loadMoreItems and relies on the
     * totalRecords set by the last first-page load.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {
            Call<payment_bean> call = callcustomer_detailsApi(searchText);
            if (call != null) {
                call.enqueue(new Callback<payment_bean>() {
                    @Override
                    public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                        if (response.isSuccessful()) {
                            try {

                                // The footer is removed before the new rows are added, so when
                                // more remain it is added again after them and stays at the
                                // bottom.
                                adapter.removeLoadingFooter();
                                isLoading = false;

                                List<payment_bean.data> results = response.body().getData();
                                adapter.addAll(results);

                                items.addAll(results);
                                // The comparison uses the running size of items, so with a total
                                // of 25 the footer returns after 10 and 20 rows and is dropped at
                                // 25.
                                if (items.size() != totalRecords) {
                                    adapter.addLoadingFooter();

                                } else {
                                    isLastPage = true;

                                }



                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else {
                            // On a non-2xx reply, the offset goes back by 10, so the next scroll
                            // asks for the same rows again.
                            isLoading = false;
                            currentPage -= 10;
                        }
                    }

                    @Override
                    public void onFailure(Call<payment_bean> call, Throwable t) {
                        // A transport failure also steps the offset back and clears isLoading, but
                        // it is only reported through senderror, with no toast.
                        isLoading = false;
                        currentPage -= 10;
                        t.printStackTrace();
                        common cc = new common();
                        cc.senderror("/m/api/payment/payments-list", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "callcustomer_detailsApi(search)");

                    }
                });
            } else {
                // No request was built (the session threw): the offset is stepped back as when offline.
                isLoading = false;
                currentPage -= 10;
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
     * Builds the list request for the current offset; it returns null when reading the current
     * session throws, and both loaders treat that as no request.
     */
    private Call<payment_bean> callcustomer_detailsApi(String search) {
        try {
            sessionId = businessPrefs.getString("sessid", "");
            // The session string takes the form "workid_token=<id JWT>;base_token=<refresh
            // token>;<sessid>;" and is built the same way in all three request methods.
            String users = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+
                    AppHelper.getCurrSession().getRefreshToken().getToken()+";"+sessionId+";";

            // Besides the session and list state, this sends the current offset, a page size of
            // "10", the status filter "UNVERIFIED", the search text and descending order.
            return apiService.get_payment_details(users,listState, "0", currentPage + "", "10","UNVERIFIED",search,"desc");
        } catch (Exception e) {
            // Any exception here is treated as an expired session: the user is told,
            // common.logoutIfSessionExpired runs, and null is returned.
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }

    /**
     * The empty view depends only on items, so it must be called after items has been refilled.
     */
    public void nolay(){
        if(items.size()!=0){
            noLayout.setVisibility(View.GONE);
        }else{
            noLayout.setVisibility(View.VISIBLE);
            infoText.setText("No unverified found");
        }
    }

    /**
     * Shows progress and fetches the receipt data for one payment by its payment tracking id, then
     * hands a successful body to createReceipt.
     */
    private void getReceiptInfo(payment_bean.data data)
    {
        try{
            if (common.isNetworkAvailable(mContext)) {
                progressBar.setVisibility(View.VISIBLE);
                sessionId = businessPrefs.getString("sessid", "");
                String users = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+
                        AppHelper.getCurrSession().getRefreshToken().getToken()+";"+sessionId+";";

                APIService apiService = apiclient.getcommon().create(APIService.class);
                // This endpoint takes a full URL made from common.domain plus the path, rather
                // than a path relative to the client's base.
                Call<ReceiptInfo> call = apiService.unVerifiedReceipt(domain+ "/m/api/cash/get-customer-data-payment-map",users,data.getPayment_trackingId());

                call.enqueue(new Callback<ReceiptInfo>() {
                    @Override
                    public void onResponse(Call<ReceiptInfo> call, Response<ReceiptInfo> response) {

                        // The progress bar is hidden on any reply; createReceipt shows it again
                        // for its own request.
                        progressBar.setVisibility(View.GONE);
                        if(response.isSuccessful()) {
                            // A successful reply with no body still reaches createReceipt, whose
                            // null check then makes it do nothing.
                            createReceipt(data, response.body());
                        }else{

                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Unable to fetch payment details. Please retry or contact Acme support.", getActivity());

                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiptInfo> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        t.printStackTrace();
                        common.showtoast("Unable to fetch payment details. Please retry or contact Acme support.", getActivity());

                        common cc=new common();
                        cc.senderror("https://functions.example/payment_bean.data data", "GET", t.getMessage(), getClass().getName(), "getReceiptInfo(payment_bean.data data)", "apiclient.getcommon().create(APIService.class)", "apiService.unVerifiedReceipt(params)");

                    }
                });
            }
            else {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }

        }catch (Exception e){
            // Exceptions thrown while building the session string land here and are only printed,
            // with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Posts a new receipt built from the payment row and the fetched receipt info; it does nothing
     * if either is null.
     */
    private void createReceipt(payment_bean.data data, ReceiptInfo info)
    {
        if( data!=null && info!=null) {
            try {
                if (common.isNetworkAvailable(mContext)) {
                    progressBar.setVisibility(View.VISIBLE);
                    sessionId = businessPrefs.getString("sessid", "");

                    String users = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" +
                            AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";

                    // The business id comes from the same preferences file as the session id and
                    // is an empty string when missing.
                    String bid = businessPrefs.getString("bid", "");


                    Calendar c = Calendar.getInstance();
                    // This local hides the formattedDate field set in onCreateView; its pattern
                    // leaves the month unpadded and pads the day to two digits.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
                    String formattedDate = df.format(c.getTime());

                    // Values taken from the data: receipt number and new receipt number, contact
                    // id (passed twice) and name, cash destination id, and amount from info;
                    // payment mode, amount and tracking id (last argument) from the payment row.
                    Call<CreateReceipt> call = apiclient.createReceipt().create(APIService.class).paymentReceipt(users, bid, "create-reciept",
                            "0",info.getReceiptNo(),info.getNewReceiptNo(),formattedDate,"0","1","Customer Cash In",data.getPayment_mode(),"3"
                            ,info.getContactId(),info.getContactName(),info.getCashDestinationId(),"","0",data.getAmount(),"0",info.getAmount(),"","0","",""
                            ,"","0","0","0",info.getContactId(),"0","1","INR","4","","","","1",data.getPayment_trackingId());


                    call.enqueue(new Callback<CreateReceipt>() {
                        @Override
                        public void onResponse(Call<CreateReceipt> call, Response<CreateReceipt> response) {

                            Log.d("TestTag", "response " + new Gson().toJson(response.body()));

                            progressBar.setVisibility(View.GONE);
                            // A non-2xx reply only hides the progress bar; a null body on a 2xx
                            // reply throws inside the try and is only printed.
                            if (response.isSuccessful() ) {
                                try {
                                    // Status "1" means the receipt was created; the server's
                                    // message is shown before ViewReceipt opens with the new
                                    // receipt number and the returned receipt id.
                                    if (response.body().getStatus().equals("1")) {
                                        common.showtoast(response.body().getMessage(), mContext);

                                        Intent i = new Intent(mContext, ViewReceipt.class);
                                        i.putExtra("receipt_no", info.getNewReceiptNo());
                                        i.putExtra("receipt_id", response.body().getReceiptId());
                                        i.putExtra("mobile", "");
                                        i.putExtra("custId", info.getContactId());
                                        i.putExtra("createdBy", "");
                                        i.putExtra("mode", data.getPayment_mode());

                                        startActivity(i);
                                        // The list reloads from offset 0 right after the receipt
                                        // screen is started, so the list is fresh when the user
                                        // comes back.
                                        loadFirstPage();
                                    }
                                    else {

                                        // Any other status shows the server's message and leaves
                                        // the list unchanged.
                                        common.showtoast(response.body().getMessage(), mContext);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CreateReceipt> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            t.printStackTrace();

                            common.showtoast("Unable to create Receipt. Please retry or contact Acme support.", getActivity());
                            common cc = new common();
                            // Failures are reported through senderror with the cash-in create path
                            // and the POST method.
                            cc.senderror("/m/api/cash/cash-in-create-api", "POST", t.getMessage(), getClass().getName(), "requestpay(params)", "apiclient.getRetrofitgetpayment().create(APIService.class)", "service.reqpay(params)");


                        }
                    });

                } else {

                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);

                    common.showtoast("Unable to connect to the internet.", getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
