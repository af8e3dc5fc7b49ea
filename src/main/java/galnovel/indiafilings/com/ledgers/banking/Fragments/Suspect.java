/*
 * Lists bank transactions for a date range in a pull-to-refresh RecyclerView, and a tap on a row
 * opens its detail screen. At view creation, a token check through SessionClass, with a
 * business-session fallback, triggers insexp. Its request, from callcustomer_detailsApi, combines
 * session cookies, the date range from the arguments, and the URN and account number from shared
 * preferences. The response list replaces both the field copy and the adapter, and nolay shows or
 * hides the empty panel from that copy. The code mirrors Success except for the "7" request
 * argument and the empty-state text.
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
import galnovel.indiafilings.com.ledgers.banking.Activity.Viewtransaction;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Suspect extends Fragment {


    private RecyclerView rv;
    /**
     * Copy of the most recent successful list, consulted only by nolay. The adapter is constructed
     * from the response list itself.
     */
    private ArrayList<bank.Data> data = new ArrayList<bank.Data>();
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private ProgressBar progressBar;
    private Activity mActivity;
    private APIService apiService;
    private NewAdapterListTransaction adapter;
    public static String SessionDet="Session_Details";
    public static String giddet="Gid_Details";
    /**
     * Preferences file name from which "sessid" is read into the request cookie string.
     */
    public static String BusinessDet="Business_Details";
    private SessionClass sessionClass;
    private SharedPreferences Business;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loaded from "Bank_Details" once per view creation and passed on every request, falling back
     * to an empty string.
     */
    private String geturn, getaccno;

    /**
     * These are static, so all instances share them and they hold the range from the latest
     * newInstance call. The request reads each instance's range from its fragment arguments.
     */
    static  String fromDate;
    static String toDate;

    /**
     * The range is kept in static fields and in the arguments, so a recreated fragment gets it
     * back. Call this again before showing a new range.
     */
    public static Suspect newInstance(String from_date, String to_date) {
        // Set before construction, so the fallback used without arguments holds the same range
        // that goes into this instance's arguments.
        fromDate = from_date;
        toDate = to_date;
        Suspect fragment = new Suspect();
        Bundle args = new Bundle();
        args.putString("from_date", from_date);
        args.putString("to_date", to_date);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept for preference access and the connectivity check. The
        // framework attaches before onCreateView runs.
        mActivity = activity;

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);


        sessionClass=new SessionClass();
        Business=mActivity.getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
        // Replaced before each request, because callcustomer_detailsApi reads "sessid" again.
        getsess=Business.getString("sessid","");

        SharedPreferences bank_det= mActivity.getSharedPreferences("Bank_Details",Context.MODE_PRIVATE);
        geturn=bank_det.getString("urn","");
        getaccno=bank_det.getString("acc","");

        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is null on first creation, so nothing is shown until insexp installs one
        // built from a response.
        rv.setAdapter(adapter);


        // A swipe repeats the token flow, but passes the swipe layout to gettoken in place of the
        // progress bar.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(getActivity(),swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        try {
                            // "1" loads immediately. "0" calls busfor and loads only on a business
                            // status of "1". Other values do nothing, and the try catches a null
                            // status.
                            if (login_bean.getStatus().equals("1")){  insexp();}
                            else if (login_bean.getStatus().equals("0")){
                                sessionClass.busfor(getActivity(),null);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data business_data) {
                                        if (business_data.getStatus().equals("1")){  insexp();}
                                    }
                                });
                            }
                        }catch (Exception e){ e.printStackTrace();}
                    }
                });

            }
        });
        // Created before the first gettoken so that insexp always finds a service to call.
        apiService = apiclient.getAccountlist().create(APIService.class);
        sessionClass.gettoken(getActivity(),null,progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {
                if (login_bean.getStatus().equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    insexp();
                    }
                else if (login_bean.getStatus().equals("0")){
                    sessionClass.busfor(getActivity(),progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data business_data) {
                            if (business_data.getStatus().equals("1")){
                                progressBar.setVisibility(View.VISIBLE);
                                insexp();
                            }
                        }
                    });
                }
            }
        });

        return view;
    }


    public void insexp(){
        // Without a network, the spinners stop and a toast appears, and the displayed list is left
        // untouched.
        if (common.isNetworkAvailable(mActivity)) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                callcustomer_detailsApi("").enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, final Response<bank> response) {
                        // Runs for every response. An unsuccessful one only stops the spinners,
                        // with no toast and no empty-state change.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                // Cleared first, so that when the body carries no list, nolay sees
                                // zero rows and shows the empty panel.
                                data.clear();
                                ArrayList<bank.Data> data1 = new ArrayList<>();
                                data1 = response.body().getData();
                                if (data1 != null) {
                                    data.addAll(data1);
                                    nolay();
                                    // A new adapter over the response list replaces the old one on
                                    // every successful load.
                                    adapter = new NewAdapterListTransaction(data1, getActivity());
                                    adapter.notifyDataSetChanged();
                                    rv.setAdapter(adapter);

                                    adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, bank.Data obj, int position) {
                                            Intent viewtran=new Intent(getActivity(), Viewtransaction.class);
                                            // The final response is captured, so "bmas" comes from
                                            // this load's body and "tnxid" from the clicked row.
                                            viewtran.putExtra("bmas",response.body().getBmenc());
                                            viewtran.putExtra("tnxid",obj.getTxnidenc());
                                            startActivity(viewtran);
                                        }
                                    });
                                } else {
                                    // Err is shown if present, otherwise msg, otherwise the fixed
                                    // access message. Each branch then shows the empty panel
                                    // because data is empty.
                                    if (response.body().getErr() != null) {
                                        common.showtoast(response.body().getErr(), getActivity());
                                        nolay();
                                    } else if (response.body().getMsg() != null) {
                                        common.showtoast(response.body().getMsg(), getActivity());
                                        nolay();
                                    } else {
                                        nolay();
                                        common.showtoast("You don't have access, please contact your admin.", getActivity());
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions such as a null body are only printed. The data field
                                // may already be empty while the previous adapter stays on screen.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        // Data is not cleared on failure, so the empty panel follows the previous
                        // load's result.
                        nolay();
                        common.showtoast("Failed to get transaction details", getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        common common = new common();
                        String Err=t.getMessage();
                        // Called inside the anonymous Callback, so this yields the callback
                        // class's name, not Suspect's.
                        String FCT = getClass().getName();
                        String FDT="insexp()";
                        String Query="apiclient.getAccountlist().create(APIService.class)";
                        String PDT="callcustomer_detailsApi(search)";
                        // Sends the endpoint, the method, the throwable's message and location
                        // details to common.senderror.
                        common.senderror("/m/api/icici/api", "GET", Err, FCT, FDT, Query, PDT);


                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while the call is being built, before it is enqueued,
                // such as from the AppHelper token getters.
                nolay();
                common.showtoast("Failed to get transaction details",  getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

        }else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    private String getsess;
    private Call<bank> callcustomer_detailsApi(String search) {
        // A fresh read on each request picks up a sessid stored after the view was created.
        getsess=Business.getString("sessid","");

        // With JWT "J", refresh token "R" and sessid "s=1", the cookie string is
        // "workid_token=J;base_token=R;s=1;".
        String ses="workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";" + "base_token="+AppHelper.
                getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        Bundle args = getArguments();
        // Arguments exist whenever newInstance was used, so the static fields act only as a
        // fallback for instances created without it.
        String from = args != null ? args.getString("from_date") : fromDate;
        String to = args != null ? args.getString("to_date") : toDate;
        // The positional arguments match Success's request except for "7" in the slot after the
        // dates.
        return apiService.getPayment_list2(ses, "get-payment-request-list", "0","0","10","",from,to
                ,"7","desc",geturn,getaccno);
    }


    public void nolay(){
        // Five rows hide the panel. An empty list shows it with "No suspect found".
        if(data.size()!=0){
            linearLayout.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No suspect found");
        }

    }

}
