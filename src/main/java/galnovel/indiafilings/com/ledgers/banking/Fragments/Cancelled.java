/*
 * Shows payment requests for a stored bank account between two dates in a refreshable list, and
 * opens a transaction view when a row is tapped. newInstance fixes the date range in static
 * fields. onCreateView reads the session id, user reference and account number from
 * SharedPreferences, then starts loadData. loadData gets a token through SessionClass, falling
 * back to its business call when the token status is "0", and calls insexp when either reports
 * "1". insexp fetches the list, replaces the adapter and toggles the empty-state layout through
 * nolay; swipe-to-refresh repeats the whole sequence.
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

public class Cancelled extends Fragment {

    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    public static String SessionDet = "Session_Details";
    /**
     * Rows from the latest successful response. nolay decides the empty-state visibility solely
     * from its size.
     */
    private ArrayList<bank.Data> data = new ArrayList<bank.Data>();
    private RecyclerView rv;
    private Activity mActivity;
    private TextView tvinfo;
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    private SharedPreferences Business;
    private APIService apiService;
    private String getsess;
    /**
     * Shared by all instances, so the last newInstance call decides the range that every instance
     * queries.
     */
    static String fromDate, toDate;
    /**
     * Read from Bank_Details and sent with each list request. Missing keys read as empty strings.
     */
    private String geturn, getaccno;
    private NewAdapterListTransaction adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionClass sessionClass;

    /**
     * Stores the range statically rather than in a Bundle and returns a fresh fragment.
     */
    public static Cancelled newInstance(String fromDate, String toDate) {
        Cancelled.fromDate=fromDate;
        Cancelled.toDate=toDate;
        return new Cancelled();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the preference reads in onCreateView and the connectivity check in insexp.
        mActivity=(Activity)context;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        sessionClass=new SessionClass();
        Business = mActivity.getSharedPreferences(BusinessDet,
                Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        final SharedPreferences session = mActivity.getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
        geturn = session.getString("urn", "");
        getaccno = session.getString("acc", "");
        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager mContactLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mContactLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // adapter is still null here. insexp installs a new adapter after each successful response
        // that carries data.
        rv.setAdapter(adapter);

        // Pull-to-refresh reruns the full token check and fetch. insexp's callbacks stop the
        // refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        apiService = apiclient.getAccountlist().create(APIService.class);
        loadData();
        return view;
    }

    private void loadData(){
        try {
            // The listener set next receives the token result. Status "1" fetches immediately,
            // while "0" triggers the business call and fetches only if that returns "1". Other
            // statuses leave the list unchanged.
            sessionClass.gettoken(getActivity(),null,progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    try{
                        if (data.getStatus().equals("1")) {
                            progressBar.setVisibility(View.VISIBLE);
                            insexp();
                        } else if (data.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(),progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data businessApiresponse) {
                                    if (businessApiresponse.getStatus().equals("1")){
                                        progressBar.setVisibility(View.VISIBLE);
                                        insexp();
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace(); }
    }

    public void insexp() {
        if (common.isNetworkAvailable(mActivity)) {
            progressBar.setVisibility(View.VISIBLE);
            try{
            callcustomer_detailsApi("").enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        try {
                            // data is cleared before the body is read, so a response without data
                            // leaves it empty and nolay then shows the empty-state message.
                            data.clear();
                            ArrayList<bank.Data> results = new ArrayList<>();
                            results = response.body().getData();
                            if (results != null) {
                                data.addAll(results);
                                nolay();
                                // The adapter wraps results, which holds the same rows just copied
                                // into data.
                                adapter = new NewAdapterListTransaction(results, getActivity());
                                adapter.notifyDataSetChanged();
                                rv.setAdapter(adapter);
                                adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, bank.Data obj, int position) {
                                        Intent i = new Intent(getActivity(), Viewtransaction.class);
                                        // Passes the response-level getBmenc value as "bmas" and
                                        // the tapped row's getTxnidenc value as "tnxid" to
                                        // Viewtransaction.
                                        i.putExtra("bmas", response.body().getBmenc());
                                        i.putExtra("tnxid", obj.getTxnidenc());
                                        startActivity(i);}});
                            } else if (response.body().getErr() != null) {
                                common.showtoast(response.body().getErr(), getActivity());
                                nolay();
                            } else if (response.body().getMsg() != null) {
                                common.showtoast(response.body().getMsg(), getActivity());
                                nolay();
                            } else {
                                nolay();
                                common.showtoast("You don't have access, please contact your admin.", getActivity());}
                        } catch (Exception e) {e.printStackTrace(); }}}

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    // data is not cleared on failure, so the empty state reflects whatever rows
                    // the previous successful load left.
                    nolay();
                    common.showtoast("Failed to get transaction details", getActivity());
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    new common().senderror("/m/api/icici/api",
                            "GET",
                            t.getMessage(),
                            getClass().getName(),
                            "insexp()",
                            "apiclient.getAccountlist().create(APIService.class)",
                            "callcustomer_detailsApi(search)");
                }
            });
            }catch (Exception e){
                // Any exception thrown while building or enqueuing the call lands here and gets
                // the same handling as onFailure, except for the error report.
                nolay();
                common.showtoast("Failed to get transaction details", getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // When offline, nothing is requested; both spinners stop and the current list stays as
            // it was.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());

        }
    }

    /**
     * Uses the parameter string format "workid_token=<id JWT>;base_token=<refresh
     * token>;<sessid>;", with sessid reread at call time. The remaining arguments are fixed
     * literals plus the static date range, urn and account number, passed through unchanged.
     */
    private Call<bank> callcustomer_detailsApi(String search) {
        getsess = Business.getString("sessid", "");
        StringBuilder params = new StringBuilder("workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
        );
        params.append(";");
        params.append(getsess);
        params.append(";");
        return apiService.getPayment_list2(params.toString(), "get-payment-request-list",
                "0","0", "10", "", fromDate,toDate, "5", "desc",
                geturn, getaccno
        );
    }

    /**
     * Shows the no-data layout with its message when data is empty and hides it otherwise. For
     * example, after a response with 3 rows the layout is hidden.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);

        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No cancelled found");


        }
    }
}
