/*
 * Shows a refreshable list of bank transactions for a date range and opens a transaction's detail
 * screen when a row is tapped. When the view is created, it checks the token through SessionClass,
 * with a business-session fallback, and on success insexp sends one request built by
 * callcustomer_detailsApi. The request uses session cookies, the fragment's date range, and the
 * bank URN and account number kept in shared preferences. The response replaces the field list and
 * the RecyclerView adapter, and nolay then toggles the empty-state panel. A pull-to-refresh
 * repeats the same token check and load.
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

public class Success extends Fragment {

    private RecyclerView rv;
    private static final int PAGE_START = 0;
    /**
     * Holds a copy of the last successful list and is read only by nolay to decide the empty
     * state. The adapter itself is built from the response list, not from this field.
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
     * Name of the shared preferences file whose "sessid" entry is added to the request cookie
     * string.
     */
    public static String BusinessDet="Business_Details";
    private SessionClass sessionClass;
    private SharedPreferences Business;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once from the "Bank_Details" preferences when the view is created and sent with every
     * request. Each is an empty string when the key is missing.
     */
    private String geturn, getaccno;

    /**
     * These are static, so every instance shares them and they hold the range from the latest
     * newInstance call. The request reads each instance's range from its fragment arguments.
     */
    static  String fromDate;
    static String toDate;

    /**
     * Stores the range in the fragment arguments and in the static fields. Call this again
     * whenever the range changes.
     */
    public static Success newInstance(String from_date,String to_date) {
        // Written before the instance exists, so the static fallback read in
        // callcustomer_detailsApi matches the range stored in the arguments.
        fromDate = from_date;
        toDate = to_date;
        Success fragment = new Success();
        Bundle args = new Bundle();
        args.putString("from_date", from_date);
        args.putString("to_date", to_date);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws. The stored activity is used for
        // shared preferences and the network check, and attach runs before onCreateView.
        mActivity = (Activity) context;

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        sessionClass=new SessionClass();
        Business=mActivity.getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
        // This first read is overwritten, because callcustomer_detailsApi reads "sessid" again
        // before each request.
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
        // On first creation adapter is still null, so the list stays blank until insexp installs a
        // new adapter from a response.
        rv.setAdapter(adapter);


        // A refresh runs the same token check as the first load, but hands SessionClass the swipe
        // layout instead of the progress bar.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(getActivity(),swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        try {
                            // Status "1" loads at once. Status "0" first runs busfor and loads
                            // only if that returns status "1". Any other status loads nothing, and
                            // the try here also absorbs a null status.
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
        // Must be assigned before any insexp call, which is why it comes before the initial
        // gettoken below.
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
        // When offline, both spinners are stopped and a toast is shown, and the current list and
        // empty state are left as they are.
        if (common.isNetworkAvailable(mActivity)) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                // The call runs asynchronously. On Android, Retrofit delivers onResponse and
                // onFailure on the main thread, so they can touch views directly.
                callcustomer_detailsApi("").enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, final Response<bank> response) {
                        // Both spinners stop for every response. A response that is not successful
                        // changes nothing else: no toast, no list change, no empty-state update.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                // Cleared before the body is read, so a response with no list
                                // leaves data empty and nolay then shows the empty panel.
                                data.clear();
                                ArrayList<bank.Data> data1 = new ArrayList<>();
                                data1 = response.body().getData();
                                if (data1 != null) {
                                    data.addAll(data1);
                                    nolay();
                                    // Each load replaces the adapter with a new one over the
                                    // response list, and setAdapter makes the RecyclerView show
                                    // it.
                                    adapter = new NewAdapterListTransaction(data1, getActivity());
                                    adapter.notifyDataSetChanged();
                                    rv.setAdapter(adapter);

                                    adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, bank.Data obj, int position) {
                                            Intent viewtran=new Intent(getActivity(), Viewtransaction.class);
                                            // The response is captured by the click listener, so
                                            // "bmas" comes from the response body of that load and
                                            // "tnxid" from the tapped row.
                                            viewtran.putExtra("bmas",response.body().getBmenc());
                                            viewtran.putExtra("tnxid",obj.getTxnidenc());
                                            startActivity(viewtran);
                                        }
                                    });
                                } else {
                                    // Message priority is err, then msg, then a fixed access text.
                                    // In every branch the list was just cleared, so nolay shows
                                    // the empty panel.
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
                                // An exception here, for example from a null body, is only
                                // printed. By then data may already be cleared while the old
                                // adapter is still displayed.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        // A failed call does not clear data, so nolay reflects whatever the
                        // previous load left.
                        nolay();
                        common.showtoast("Failed to get transaction details", getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        common common = new common();
                        String Err=t.getMessage();
                        // Inside this anonymous Callback, getClass() returns the anonymous class's
                        // name rather than Success's own name.
                        String FCT = getClass().getName();
                        String FDT="insexp()";
                        String Query="apiclient.getAccountlist().create(APIService.class)";
                        String PDT="callcustomer_detailsApi(search)";
                        // Reports the endpoint path, the method, the error message and where it
                        // came from through common.senderror.
                        common.senderror("/m/api/icici/api", "GET", Err, FCT, FDT, Query, PDT);


                    }
                });
            } catch (Exception e) {
                // Reached when building the call throws before enqueue, for example when a token
                // getter in callcustomer_detailsApi fails.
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
        // Read again on every request so that a session id saved after view creation is used.
        getsess=Business.getString("sessid","");

        // For example, a JWT "J", a refresh token "R" and a stored sessid "s=1" produce
        // "workid_token=J;base_token=R;s=1;".
        String ses="workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";" + "base_token="+AppHelper.
                getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        Bundle args = getArguments();
        // newInstance always sets arguments, so the static fields are used only for an instance
        // created without it.
        String from = args != null ? args.getString("from_date") : fromDate;
        String to = args != null ? args.getString("to_date") : toDate;
        // The arguments are positional. Apart from the empty-state text, the only difference from
        // the Suspect request is the "1" passed after the dates.
        return apiService.getPayment_list2(ses, "get-payment-request-list", "0","0","10","",from,to,"1","desc",geturn,getaccno);
    }


    public void nolay(){
        // For example, three loaded rows hide the panel, and zero rows show it with the "No
        // Success found" text.
        if(data.size()!=0){
            linearLayout.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No Success found");
        }

    }

}
