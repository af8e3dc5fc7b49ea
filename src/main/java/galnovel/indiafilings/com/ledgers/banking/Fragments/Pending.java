/*
 * Fetches payment requests from the banking API for the stored account and a date range, and opens
 * a tapped row in the transaction view. onCreateView reads the session id, URN and account number
 * from shared preferences, sets up the list, then asks SessionClass for a token check. insexp runs
 * only after a status of "1", given directly or after busfor. insexp requests the list through
 * callcustomer_detailsApi, refills the data list, attaches a new adapter, and calls nolay to
 * switch the empty message on the list size. Pulling to refresh repeats the check and the load.
 */
package galnovel.indiafilings.com.ledgers.banking.Fragments;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Adapter.NewAdapterListTransaction;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.banking.Activity.Viewtransaction;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pending extends Fragment {

    /**
     * Preferences file read for the session id, both at view creation and again before every
     * request.
     */
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";

    /**
     * Set in onAttach and used for preferences and the network check. The cast requires the host
     * context to be an Activity.
     */
    private Activity mActivity;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvinfo;
    /**
     * Null until the first rows arrive. insexp replaces it with a new adapter on every load.
     */
    private NewAdapterListTransaction adapter;

    private APIService apiService;

    private SharedPreferences Business;

    private SessionClass sessionClass;
    /**
     * Rows of the latest successful response. nolay reads only its size, so it must be refilled
     * before nolay is called.
     */
    private ArrayList<bank.Data> data = new ArrayList<>();
    private LinearLayout linearLayout;
    /**
     * Account identifiers from Bank_Details, read once in onCreateView and passed as the last two
     * request arguments. Each defaults to an empty string.
     */
    private String geturn;
    private String getaccno;
    private String getsess;
    private ProgressBar progressBar;
    /**
     * These fields are static and shared by every Pending instance. They hold the range of the
     * latest newInstance call and are used only when a fragment has no arguments.
     */
    static String fromDate, toDate;

    /**
     * The range is kept in the fragment arguments. It is read when callcustomer_detailsApi
     * builds a request.
     */
    public static Pending newInstance(String fromDateStr, String toDateStr) {
        fromDate = fromDateStr;
        toDate = toDateStr;

        Pending fragment = new Pending();
        Bundle args = new Bundle();
        args.putString("fromDate", fromDateStr);
        args.putString("toDate", toDateStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_payment, container, false);

        sessionClass = new SessionClass();

        SharedPreferences Gid = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        Gid.getString("name", "");
        Gid.getString("gid", "");

        Business = mActivity.getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
        Business.getString("buss_name", "");
        Business.getString("imageurl", "");
        // Read here only as an initial value. callcustomer_detailsApi reads the key again before
        // each call.
        getsess=Business.getString("sessid", "");
        SharedPreferences Bankdetails = mActivity.getSharedPreferences("Bank_Details",Context.MODE_PRIVATE);
        geturn=Bankdetails.getString("urn", "");
        getaccno=Bankdetails.getString("acc", "");

        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        Tools.getFormattedDateSimple1(System.currentTimeMillis());


        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        rv.setLayoutManager(manager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is still null the first time through, so the list stays empty until insexp
        // sets one.
        rv.setAdapter(adapter);



        // Pull to refresh gives SessionClass the refresh layout and no progress bar. insexp later
        // stops the refresh indicator when its request ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(getActivity(),swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        try {
                                // A "1" status loads the list. A "0" status runs busfor and loads
                                // only if busfor reports "1".
                                if(data.getStatus().equals("1")){
                                    insexp();
                                }else if(data.getStatus().equals("0")){
                                    sessionClass.busfor(getActivity(),null);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data data) {
                                            if(data.getStatus().equals("1")){
                                                insexp();
                                            }
                                        }
                                    });


                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });

        // Created before the token check below, because insexp needs it to build the call.
        apiService = apiclient.getAccountlist().create(APIService.class);


        // Initial load with the progress bar. Any exception in the callback, such as from a null
        // status, is only printed.
        sessionClass.gettoken(getActivity(),null,progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean data) {
                try {
                        if(data.getStatus().equals("1")){
                            progressBar.setVisibility(View.VISIBLE);
                            insexp();
                        }else if(data.getStatus().equals("0")){
                            sessionClass.busfor(getActivity(),progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data data) {
                                    if(data.getStatus().equals("1")){
                                        progressBar.setVisibility(View.VISIBLE);
                                        insexp();
                                    }
                                }
                            });

                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }



    public void insexp(){

        // With no network, no request is made and the current rows stay on screen.
        if (common.isNetworkAvailable(mActivity)) {

            progressBar.setVisibility(View.VISIBLE);

            try {
                Call<bank> call = callcustomer_detailsApi("");
                call.enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, final Response<bank> response) {
                        // Cleared on every response, because the call may come from either the
                        // first load or a refresh.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        // A non-2xx response changes nothing on screen and shows no message.
                        if (response.isSuccessful()) {

                            try {
                                // data is emptied before the null check, so a response without
                                // rows ends with the empty message from nolay.
                                data.clear();
                                ArrayList<bank.Data> arr = new ArrayList<>();
                                arr = response.body().getData();

                                if (arr != null) {
                                    data.addAll(arr);
                                    nolay();
                                    // A new adapter is built from the same rows as data, and the
                                    // click listener below is attached to it.
                                    adapter = new NewAdapterListTransaction(arr, getActivity());
                                    adapter.notifyDataSetChanged();
                                    rv.setAdapter(adapter);

                                    adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View v, bank.Data obj, int position) {
                                            Intent intent = new Intent(getActivity(),Viewtransaction.class);
                                            // The bmas extra comes from the whole response body,
                                            // which the listener keeps through the final response
                                            // parameter. The tnxid extra comes from the tapped
                                            // row. This screen is started without expecting a
                                            // result.
                                            intent.putExtra("bmas",response.body().getBmenc());
                                            intent.putExtra("tnxid",obj.getTxnidenc());
                                            startActivity(intent);

                                        }
                                    });
                                } else {
                                    // Message order is err, then msg, then a fixed access text.
                                    // For example, null data with an err value shows err along
                                    // with the empty layout.
                                    if(response.body().getErr()!=null){
                                        common.showtoast(response.body().getErr(),getActivity());
                                        nolay();
                                    }else if(response.body().getMsg()!=null){
                                            common.showtoast(response.body().getMsg(),getActivity());
                                        nolay();
                                    }else{
                                        nolay();
                                        common.showtoast("You don't have access, please contact your admin.",getActivity());
                                    }
                                }
                            } catch (Exception e) {
                                // Errors while reading the body, such as a null body, are only
                                // printed. The indicators were already cleared above.
                                e.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        // The empty layout appears only if data is already empty, so earlier rows
                        // stay visible after a failed refresh. The error is logged and also sent
                        // through common.senderror.
                        nolay();
                        common.showtoast("Failed to get transaction details",getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("TestTag", "bankexc: " + t);
                        common common=new common();
                        common.senderror("/m/api/icici/api","GET",t.getMessage(),getClass().getName(),"insexp()","apiclient.getAccountlist().create(APIService.class)","callcustomer_detailsApi(search)");

                    }

                });
            } catch (Exception e) {
                // Covers exceptions thrown while building or enqueueing the call. The user sees
                // the same toast as for a network failure, but the error is only logged locally.
                nolay();
                common.showtoast("Failed to get transaction details",getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Log.d("TestTag", "excu: " + e);
            }

        }else {
            // Hides whichever indicator started the load.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }


    }

    private Call<bank> callcustomer_detailsApi(String search) {

        // The session id is read again here so the latest stored value is used. Tokens for the
        // query come from the current AppHelper session, giving a string like workid_token=<id
        // JWT>;base_token=<refresh token>;<sessid>;
        getsess=Business.getString("sessid", "");
        String query = "workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
        Bundle args = getArguments();
        // Arguments set by newInstance win. The shared static range is used only for an instance
        // created without arguments, and a missing key gives null.
        String rangeFrom = args != null ? args.getString("fromDate") : fromDate;
        String rangeTo = args != null ? args.getString("toDate") : toDate;

            // This matches the OTPSent request except for the ninth argument, "8" here. The other
            // fixed values, including "10" and "desc", are sent as strings.
            return apiService.getPayment_list2(
                    query,
                    "get-payment-request-list",
                    "0",
                    "0",
                    "10",
                    "",
                    rangeFrom,
                    rangeTo,
                    "8",
                    "desc",
                    geturn,
                    getaccno
            );
    }

    public void nolay(){
        // Decides on the size of data alone, so an adapter left from an earlier load does not
        // affect it. An empty list shows this fragment's own message.
        if(data.size()!=0){
            linearLayout.setVisibility(View.GONE);
        }else{

            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No pending found");
        }
    }
}
