/*
 * Loads a list of payment requests for a date range and shows it in a RecyclerView; a confirmed
 * tap on a row sends an "init-otp" request for that row's id and opens the OTP screen. Every load
 * (on view creation, on swipe-to-refresh and after the OTP screen returns RESULT_OK) first asks
 * SessionClass for a token, runs busfor when the token status is "0", and calls insexp only after
 * a status of "1". insexp builds the request through callcustomer_detailsApi, refills the shared
 * data list, creates a new adapter and hooks the row click to otpmethod. nolay switches the
 * empty-state layout from the size of data, so it must run after data has been updated.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import galnovel.indiafilings.com.ledgers.banking.Activity.ManageTransactions;
import galnovel.indiafilings.com.ledgers.banking.Activity.NEFT_IMPS_OTP;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotInitiated extends Fragment {

    private APIService apiService;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private TextView tvinfo;
    private LinearLayout linearLayout;
    private SessionClass sessionClass;
    private Activity mActivity;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details", giddet = "Gid_Details";
    private NewAdapterListTransaction adapter;
    private static final int PAGE_START = 0;
    /**
     * Holds the rows of the latest successful response. nolay decides the empty state from its
     * size alone.
     */
    private ArrayList<bank.Data> data = new ArrayList<>();
    private SharedPreferences Business;
    private String getsess, geturn, getaccno;
    static String startDate, endDate;
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * The dates go into the fragment arguments and the static fields. An instance reads the static
     * fields, the range of the latest call, only when it has no arguments of its own.
     */
    public static NotInitiated newInstance(String sdate, String edate) {
        startDate = sdate;
        endDate = edate;
        NotInitiated fragment = new NotInitiated();
        // Arguments are kept by the framework when the fragment is recreated, so the dates survive
        // even after the static fields hold a different range.
        Bundle args = new Bundle();
        args.putString("startDate", sdate);
        args.putString("endDate", edate);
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
        // Inflated against the container without attaching, so the root layout parameters from the
        // XML apply and the ViewPager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        sessionClass = new SessionClass();

        Business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Initial read; the request builders read sessid again each time, so a value stored by the
        // session refresh is used.
        getsess = Business.getString("sessid", "");

        SharedPreferences Bank_setting = mActivity.getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
        // Missing entries default to empty strings, which are passed to the list request unchanged
        // as the last two parameters.
        geturn = Bank_setting.getString("urn", "");
        getaccno = Bank_setting.getString("acc", "");

        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        progressBar = view.findViewById(R.id.progressbar);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);


        Tools.getFormattedDateSimple1(System.currentTimeMillis());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // adapter is still null here; the first successful response in insexp creates one and sets
        // it, so the list stays empty until then.
        rv.setAdapter(adapter);


                // Pull-to-refresh repeats the same token-then-busfor chain as the initial load.
                // The refresh layout is handed to gettoken, and insexp turns the indicator off on
                // each of its paths.
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        sessionClass.gettoken(getActivity(), swipeRefreshLayout,null);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean loginbean) {
                                // Catches failures while reading the status, such as a null
                                // status, so a bad token reply only prints a trace and no reload
                                // happens.
                                try {
                                    if (loginbean.getStatus().equals("1")) {
                                        insexp();
                                    } else if (loginbean.getStatus().equals("0")) {
                                        sessionClass.busfor(getActivity(), null);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data business_data) {
                                                if (business_data.getStatus().equals("1")) {
                                                    insexp();
                                                }
                                            }
                                        });
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

        // Must be created before any call to insexp or otpmethod; the token reply that triggers
        // the first load arrives through the listener below, after this assignment.
        apiService = apiclient.getAccountlist().create(APIService.class);

        // Initial load on view creation. Each flow in this class registers its own listener on the
        // shared sessionClass right after its gettoken call.
        sessionClass.gettoken(getActivity(), null,progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginbean) {
                try {
                    if (loginbean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);

                        insexp();

                    } else if (loginbean.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), progressBar);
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
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Fetches the list and rebuilds the adapter. On a successful response with a null list it
     * shows the server's err or msg, or a fixed access message, and refreshes the empty state. The
     * progress bar and refresh indicator are cleared on every branch.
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
                        if (response.isSuccessful()) {
                            try {
                                // data is cleared before the null check, so a response without a
                                // list leaves it empty and the empty-state layout appears.
                                data.clear();
                                ArrayList<bank.Data> responseArrayList = new ArrayList<>();
                                responseArrayList = response.body().getData();
                                if (responseArrayList != null) {
                                    data.addAll(responseArrayList);

                                    nolay();
                                    // A new adapter over the response list itself is created and
                                    // set on each load, so the click listener below must be
                                    // attached again each time.
                                    adapter = new NewAdapterListTransaction(responseArrayList, getActivity());
                                    adapter.notifyDataSetChanged();
                                    rv.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, final bank.Data item, int position) {
                                            // A confirmation dialog is built per tap from the
                                            // custom dialog layout; item is final so the OK
                                            // handler can read its id later.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyCustomAlert3);
                                            View view1 = getLayoutInflater().inflate(R.layout.dialog, null);

                                            builder.setView(view1);

                                            final AlertDialog dialog = builder.create();
                                            TextView msg = view1.findViewById(R.id.alertmessage);
                                            msg.setText("Want to send OTP?");

                                            Button ok = view1.findViewById(R.id.crane_ok);
                                            Button cancel = view1.findViewById(R.id.crane_cancel);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The dialog closes before the token check starts;
                                                    // the OTP request then runs only after status "1",
                                                    // directly or through busfor, using the row id with
                                                    // surrounding spaces removed.
                                                    dialog.dismiss();

                                                    sessionClass.gettoken(getActivity(), null,progressBar);
                                                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                                        @Override
                                                        public void responseData(Login_bean loginbean) {
                                                            if (loginbean.getStatus().equals("1")) {

                                                                otpmethod(item.getId().trim());
                                                            }else if (loginbean.getStatus().equals("0")) {
                                                                sessionClass.busfor(getActivity(), progressBar);
                                                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                                    @Override
                                                                    public void responseData(business_data business_data) {
                                                                        if (business_data.getStatus().equals("1")) {

                                                                            otpmethod(item.getId().trim());

                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    });
                                } else if (response.body().getErr() != null) {
                                    common.showtoast(response.body().getErr(), getActivity());
                                    nolay();
                                } else if (response.body().getMsg() != null) {
                                    common.showtoast(response.body().getMsg(), getActivity());
                                    nolay();
                                } else {
                                    nolay();
                                    common.showtoast("You don't have access, please contact your admin.", getActivity());
                                }
                            } catch (Exception e) {
                                // An exception, such as a null body, is only printed; the
                                // indicators were already cleared at the top of onResponse.
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        // data is not cleared on failure, so the empty state follows the previous
                        // load: after a load of three rows the layout stays hidden.
                        nolay();
                        common.showtoast("Failed to get transaction details", getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Reports the failure through common.senderror with an endpoint label, a
                        // method label and call descriptions written as literals.
                        new common().senderror("/m/api/icici/api", "GET", t.getMessage(),this.getClass().getName(),"insexp()",
                                "apiclient.getAccountlist().create(APIService.class)","callcustomer_detailsApi(search)");

                    }
                });
            } catch (Exception e) {

                nolay();
                common.showtoast("Failed to get transaction details", getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }

    }

    /**
     * Sends the "get-payment-request-list" action with the auth string, fixed literal parameters,
     * the date range and the stored urn and account number. The auth string has the same
     * cookie-style format as in otpmethod.
     */
    private Call<bank> callcustomer_detailsApi(String search) {
        getsess = Business.getString("sessid", "");
        String auth_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";


        Bundle args = getArguments();
        // When arguments exist they win even if a date inside them is null; the static dates are
        // used only for an instance without arguments.
        String from = args != null ? args.getString("startDate") : startDate;
        String to = args != null ? args.getString("endDate") : endDate;
        return apiService.getPayment_list2(auth_token, "get-payment-request-list", "0", "0", "10", "", from, to, "0", "desc", geturn, getaccno);

    }

    /**
     * Requests an OTP for transaction id tid, showing progress through the static
     * ManageTransactions.showprogress. On status "1" it opens NEFT_IMPS_OTP with tid, and
     * onActivityResult reloads the list when that screen returns RESULT_OK.
     */
    public void otpmethod(final String tid) {

        if (common.isNetworkAvailable(mActivity)) {
            ManageTransactions.showprogress(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            String auth_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            apiService.sendOtp(auth_token, "init-otp", tid).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {

                    ManageTransactions.showprogress(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            ManageTransactions.showprogress(View.GONE);

                            if (response.body().getStatus().equals("1")) {

                                Intent intent = new Intent(getActivity(), NEFT_IMPS_OTP.class);
                                intent.putExtra("tid", tid);

                                // Request code 3 is the value onActivityResult checks before
                                // reloading the list.
                                startActivityForResult(intent, 3);

                            } else {
                                // Same precedence as the list request: err, then msg, then a fixed
                                // OTP failure message.
                                if (response.body().getErr() != null)
                                    common.showtoast(response.body().getErr(), getActivity());
                                else if (response.body().getMsg() != null)
                                    common.showtoast(response.body().getMsg(), getActivity());
                                else
                                    common.showtoast("Failed to send OTP.", getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    ManageTransactions.showprogress(View.GONE);
                    t.printStackTrace();
                    common.showtoast("Failed to send OTP.", getActivity());
                    new common().senderror("/m/api/icici/api", "POST", t.getMessage(),this.getClass().getName(),"otpmethod(String tid)",
                            "apiclient.getAccountlist().create(APIService.class)","apiService.sendOtp(params)");

                }
            });

        }
        else
        {
            // Without a network the progress indicator is hidden and no request is sent.
            ManageTransactions.showprogress(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * For example, zero rows in data show the layout with "No notInitiated found", and one or more
     * rows hide it. The adapter is not consulted.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No notInitiated found");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {


        // Only a RESULT_OK return from the OTP screen (request code 3) triggers the token check
        // and reload; every other result falls through to the super call.
        if (resultCode == Activity.RESULT_OK) {

            // 3 is the request code used when the OTP screen is started
            if (requestCode == 3) {
                sessionClass.gettoken(getActivity(), null,progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean loginbean) {
                        try {
                            if (loginbean.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                insexp();

                            } else if (loginbean.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(), progressBar);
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
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
