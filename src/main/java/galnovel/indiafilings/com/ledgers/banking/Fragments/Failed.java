/*
 * Shows a list of payment requests for one bank account and date range, fetched with the status
 * filter value "2", and opens a detail screen when a row is tapped. onCreateView reads the session
 * id and the account's urn and number from shared preferences, then asks SessionClass for a token.
 * A status of "1" loads right away, while "0" first runs busfor and loads only if that also
 * reports "1". insexp does the load: it checks the network, builds the call through
 * callcustomer_detailsApi, refills the data list and builds a new adapter, then nolay shows or
 * hides the empty panel from the size of data. Swipe-to-refresh reruns the same token-then-load
 * sequence.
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

public class Failed extends Fragment {
    private RecyclerView rv;
    private NewAdapterListTransaction adapter;
    /**
     * Mirrors the rows of the last successful load and is read only by nolay to choose the empty
     * panel; the adapter is given the response list itself, not this one.
     */
    private ArrayList<bank.Data> data = new ArrayList<>();
    private String getsess,geturn,getaccno;
    private APIService apiService;
    private Activity mActivity;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    private SharedPreferences Business;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionClass sessionClass;
    /**
     * Shared by every instance of the class: each newInstance call overwrites them, so an instance
     * built earlier sends the range of the latest call whenever it next loads.
     */
    static String fromDate,toDate;

    /**
     * Only the static fields receive the range and no arguments bundle is set, so
     * callcustomer_detailsApi uses whatever fromDate and toDate hold at the moment a request is
     * built.
     */
    public static Failed newInstance(String fDate,String tDate) {
        fromDate = fDate;
        toDate = tDate;
        return new Failed();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity; mActivity is
        // later used for preferences and the network check.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        sessionClass = new SessionClass();
        // Business is kept as a field because callcustomer_detailsApi reads sessid again on every
        // request, so a session id stored after this view was created is still picked up.
        Business = mActivity.getSharedPreferences(BusinessDet, Activity.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        // urn and acc are read once per view creation, so a change under Bank_Details takes effect
        // only after the view is rebuilt.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("Bank_Details", Activity.MODE_PRIVATE);
        geturn = sharedPreferences.getString("urn", "");
        getaccno = sharedPreferences.getString("acc", "");
        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // adapter is still null on first creation; the list gets a real adapter only when insexp
        // receives rows.
        rv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh passes the swipe layout and no progress bar, while the first load below
                // passes the progress bar instead; the listener is set right after the call.
                sessionClass.gettoken(getActivity(),swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean loginBean) {
                        try {
                            // Status "1" loads directly, "0" runs busfor first and loads only on
                            // its "1", and any other value leaves the list as it was; a null
                            // status throws and is caught below.
                            if (loginBean.getStatus().equals("1")) {
                                insexp();
                            } else if (loginBean.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(),null);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data business_data) {
                                        if (business_data.getStatus().equals("1")) {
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

            }
        });
        // Assigned before gettoken is called, so apiService is set by the time any status listener
        // reaches insexp.
        apiService = apiclient.getAccountlist().create(APIService.class);

        sessionClass.gettoken(getActivity(),null,progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                try {
                    if (loginBean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        insexp();
                    } else if (loginBean.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(),progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data business_data) {
                                if (business_data.getStatus().equals("1")) {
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

        return view;
    }

    /**
     * Without a network it stops both indicators and shows a toast, leaving the list alone.
     * Otherwise the request is enqueued and handled in the callback; an exception while building
     * it, such as from reading the session tokens, is caught below and treated like a failed call.
     */
    public void insexp() {
        if (common.isNetworkAvailable(mActivity)) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                callcustomer_detailsApi("").enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, Response<bank> response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                            // A non-successful HTTP response only stops the indicators; the list
                            // and the empty panel keep their previous state.
                            if (response.isSuccessful()) {
                                try {
                                    // Cleared before the body is read so a response without rows
                                    // leaves data empty and nolay shows the empty panel.
                                    data.clear();
                                    ArrayList<bank.Data> dataExp = new ArrayList<>();
                                    dataExp = response.body().getData();
                                    if (dataExp != null) {
                                        data.addAll(dataExp);
                                        nolay();
                                        // A new adapter is built on each load from the response
                                        // list, so the click listener has to be attached again
                                        // every time.
                                        adapter = new NewAdapterListTransaction(dataExp,getActivity());
                                        adapter.notifyDataSetChanged();
                                        rv.setAdapter(adapter);
                                        adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, bank.Data data, int pos) {
                                                Intent i = new Intent(getActivity(),Viewtransaction.class);
                                                i.putExtra("bmas",response.body().getBmenc());
                                                i.putExtra("tnxid",data.getTxnidenc());
                                                startActivity(i);
                                            }

                                        });

                                    } else {
                                        // Message order is err first, then msg, then a fixed
                                        // access message; nolay runs in each branch.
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
                                    e.printStackTrace();
                                }
                            }
                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        common.showtoast("Failed to get transaction details", getActivity());
                        nolay();
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("TestTag", "bankexc: " + t);
                        new common().senderror("/m/api/icici/api", "GET", t.getMessage(),
                                getClass().getName(), "insexp()", "apiclient.getAccountlist().create(APIService.class)",
                                "callcustomer_detailsApi(search)");
                    }
                });
            } catch (Exception e) {
                common.showtoast("Failed to get transaction details", getActivity());
                nolay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Log.d("TestTag", "excu: " + e);
            }

        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * The search argument is not used in the request. The token joins the ID token, refresh token
     * and session id, so with sessid "s1" it reads "workid_token=<jwt>;base_token=<refresh>;s1;".
     * Every literal matches Initiated's request except this one sends "2", and the dates come from
     * the static fields.
     */
    private Call<bank> callcustomer_detailsApi(String search) {
        getsess = Business.getString("sessid","");
        String comb_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+getsess+";";
        return apiService.getPayment_list2(comb_token, "get-payment-request-list", "0","0",  "10",
                "", fromDate,toDate, "2", "desc",geturn,getaccno);
    }

    /**
     * Only the size of data decides: 3 rows hide the panel, 0 rows show it with the "No failed
     * found" text, so call it after data has been updated.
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
