/*
 * Fetches payment requests from the banking API for the stored account and a date range, and lets
 * the user open one in the OTP screen. onCreateView reads the session id, URN and account number
 * from shared preferences, sets up the list, then runs a token check through SessionClass. Only a
 * status of "1", given directly or after busfor, calls insexp. insexp builds the request with
 * callcustomer_detailsApi, refills the shared data list, replaces the adapter, and calls nolay to
 * choose between the list and the empty message. A swipe refresh and an OK return from the OTP
 * screen repeat the same token check and reload.
 */
package galnovel.indiafilings.com.ledgers.banking.Fragments;

import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Adapter.NewAdapterListTransaction;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.banking.Activity.NEFT_IMPS_OTP;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPSent extends Fragment{


    /**
     * Name of the preferences file that holds the session id. It is read in onCreateView and read
     * again before every request.
     */
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";

    /**
     * Host saved in onAttach. onCreateView and insexp use it for preferences and the network
     * check, so both need the fragment attached. The cast expects the context to be an Activity.
     */
    private Activity mActivity;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvinfo;
    /**
     * Null until the first list arrives. Each load builds a new adapter instead of updating this
     * one.
     */
    private NewAdapterListTransaction adapter;

    private APIService apiService;

    private SharedPreferences Business;

    private SessionClass sessionClass;
    /**
     * Rows of the latest successful response. nolay decides on the size of this list alone, so it
     * has to be cleared and refilled before nolay runs.
     */
    private ArrayList<bank.Data> data = new ArrayList<>();
    private LinearLayout linearLayout;
    /**
     * URN and account number from Bank_Details, sent as the last two request parameters. Each
     * defaults to an empty string when its key is absent.
     */
    private String geturn;
    private String getaccno;
    private String getsess;
    private ProgressBar progressBar;
    /**
     * These fields hold the range from the latest newInstance call. An instance reads them only
     * when it has no arguments of its own.
     */
    static String fromDate, toDate;

    /**
     * The range goes into the fragment arguments and the static fields. It is read only when
     * callcustomer_detailsApi builds a request, not when the fragment is created.
     */
    public static OTPSent newInstance(String fromDateStr, String toDateStr) {
        fromDate = fromDateStr;
        toDate = toDateStr;

        OTPSent fragment = new OTPSent();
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
        View view= inflater.inflate(R.layout.fragment_payment, container, false);

        sessionClass = new SessionClass();

        Business = mActivity.getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
        getsess=Business.getString("sessid", "");
        // These two values are read once per view creation. A change to Bank_Details takes effect
        // only when the view is created again.
        SharedPreferences Bankdetails = mActivity.getSharedPreferences("Bank_Details",Context.MODE_PRIVATE);
        geturn=Bankdetails.getString("urn", "");
        getaccno=Bankdetails.getString("acc", "");

        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        rv.setLayoutManager(manager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is still null on first creation, so the list shows nothing until insexp
        // attaches one.
        rv.setAdapter(adapter);


        // Pull to refresh repeats the token check but hands SessionClass the refresh layout
        // instead of the progress bar. insexp clears the refresh indicator when its request ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(getActivity(),swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        try {
                            // Status "1" loads at once. Status "0" first runs busfor and loads
                            // only if that reports "1". Any other status loads nothing and leaves
                            // the refresh indicator to SessionClass.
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

        // The service is created before the token check below, because insexp builds its call from
        // it.
        apiService = apiclient.getAccountlist().create(APIService.class);


        // Initial load with the progress bar. It follows the same status rules as the refresh.
        // Exceptions in the callback, for example a null status, are only printed.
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

        return  view;
    }

    public void insexp(){

        // Without a connection no request is made. The indicators are hidden and the list keeps
        // whatever it already showed.
        if (common.isNetworkAvailable(mActivity)) {

            progressBar.setVisibility(View.VISIBLE);

            try {
                Call<bank> call = callcustomer_detailsApi("");
                call.enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, final Response<bank> response) {
                        // Both indicators are cleared on every response, because either the first
                        // load or a refresh may have started this call.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        // A non-2xx response leaves data and the adapter unchanged and shows no
                        // message.
                        if (response.isSuccessful()) {
                            try {
                                // data is cleared before the null check. A body without rows
                                // therefore leaves it empty, and nolay shows the empty message.
                                data.clear();
                                ArrayList<bank.Data> arr = new ArrayList<>();
                                arr = response.body().getData();

                                if (arr != null) {
                                    data.addAll(arr);
                                    nolay();
                                    // The new adapter holds the same rows as data. The click
                                    // listener must be attached to this new instance, because the
                                    // previous one is no longer on the list.
                                    adapter = new NewAdapterListTransaction(arr, getActivity());
                                    adapter.notifyDataSetChanged();
                                    rv.setAdapter(adapter);

                                    adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View v, bank.Data obj, int position) {
                                            Intent intent = new Intent(getActivity(), NEFT_IMPS_OTP.class);
                                            intent.putExtra("tid",obj.getId());
                                            // Request code 3 ties this launch to onActivityResult,
                                            // which reloads the list when the OTP screen returns
                                            // RESULT_OK.
                                            startActivityForResult(intent,3);
                                        }
                                    });
                                } else {
                                    // Message order is err first, then msg, then a fixed access
                                    // text. For example, a body with null data, null err and msg
                                    // set shows msg together with the empty layout.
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
                                // printed. The indicators were already hidden above.
                                e.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        // On a transport failure the empty layout appears only if data is empty,
                        // so a failed refresh keeps the earlier rows visible. The failure is also
                        // reported through common.senderror with the endpoint path and method
                        // names.
                        nolay();
                        common.showtoast("Failed to get transaction details",getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        common common=new common();
                        common.senderror("/m/api/icici/api","GET",t.getMessage(),getClass().getName(),"insexp()","apiclient.getAccountlist().create(APIService.class)","callcustomer_detailsApi(search)");

                    }

                });
            } catch (Exception e) {
                // An exception while building or enqueueing the call, including one from the token
                // lookups in callcustomer_detailsApi, gets the same toast as a network failure,
                // but nothing is sent to senderror.
                nolay();
                common.showtoast("Failed to get transaction details",getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

        }else {
            // Clears both indicators, since either one may be showing when there is no connection.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }


    }

    private Call<bank> callcustomer_detailsApi(String search) {
                // The session id is read again here, so a value stored after onCreateView is used.
                getsess=Business.getString("sessid", "");
                // Tokens come from the current AppHelper session on every call. With session id s,
                // the string reads workid_token=<id JWT>;base_token=<refresh token>;s; and always
                // ends in a semicolon.
                String query = "workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
                Bundle args = getArguments();
                // Arguments from newInstance take precedence. The static range is used only when
                // the instance has no arguments, and a missing key in the bundle gives null.
                String from = args != null ? args.getString("fromDate") : fromDate;
                String to = args != null ? args.getString("toDate") : toDate;
                // This is the same request the Pending list sends, except for the ninth argument,
                // which is "6" here. All fixed values, including "10" and "desc", are passed as
                // strings.
                return apiService.getPayment_list2(
                        query,
                        "get-payment-request-list",
                        "0",
                        "0",
                        "10",
                        "",
                        from,
                        to,
                        "6",
                        "desc",
                        geturn,
                        getaccno

                );

    }

    public void nolay(){
        // Depends only on data, so a caller must update data first. An empty list shows the layout
        // with this fragment's own text.
        if(data.size()!=0){
            linearLayout.setVisibility(View.GONE);
        }else{

            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No otpsent found");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK return from request 3 fetches a token again and
        // reloads the list.
        if(resultCode == Activity.RESULT_OK && requestCode==3){
            // Runs the same token check and status rules as the initial load, so the list is
            // fetched again after the OTP screen finishes.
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
        }
        // The superclass is called for every request code, including those not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
