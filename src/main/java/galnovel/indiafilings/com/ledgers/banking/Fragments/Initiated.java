/*
 * Lists payment requests for one bank account and date range, fetched with the status filter value
 * "3", and lets the user recheck a row's status with the server. onCreateView reads the session id
 * and the account's urn and number from shared preferences and runs the token check through
 * SessionClass. Status "1" loads at once, and "0" runs busfor first. insexp fetches the rows,
 * mirrors them into data for nolay and builds a new adapter whose row click opens a confirmation
 * dialog. Confirming repeats the token check and then calls checkstatus with the row's id, which
 * on success opens SecondPageFragment with the fixed url. Swipe-to-refresh reruns the same
 * token-then-load sequence.
 */
package galnovel.indiafilings.com.ledgers.banking.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Adapter.NewAdapterListTransaction;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.banking.Activity.ManageTransactions;
import galnovel.indiafilings.com.ledgers.banking.Activity.SecondPageFragment;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Initiated extends Fragment {
    private RecyclerView rv;
    private NewAdapterListTransaction adapter;
    /**
     * Mirrors the rows of the last successful load and is read only by nolay; the adapter is
     * handed the response list directly.
     */
    private ArrayList<bank.Data> data = new ArrayList<>();
    private String getsess, geturn, getaccno;
    private APIService apiService;
    private Activity mActivity;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private static final int PAGE_START = 0;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    private SharedPreferences Business;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionClass sessionClass;
    /**
     * Overwritten by each newInstance call and shared by all instances; they are read only when an
     * instance has no arguments.
     */
    static String fromDate, toDate;
    /**
     * Sent unchanged as the url extra when checkstatus succeeds; nothing in this class builds or
     * edits it.
     */
    private String url = "https://cibnext.icicibank.com/corp/AuthenticationController?FORMSGROUP_ID__=AuthenticationFG&__START_TRAN_FLAG__=Y&FG_BUTTONS__=LOAD&ACTION.LOAD=Y&AuthenticationFG.LOGIN_FLAG=1&BANK_ID=ICI&LANGUAGE_ID=001&AGGR_ID=AGGR0046";

    /**
     * The range goes into the fragment arguments and into fromDate and toDate, which are static
     * and hold the latest call's range. An instance reads them only when it has no arguments.
     */
    public static Initiated newInstance(String fDate, String tDate) {
        fromDate = fDate;
        toDate = tDate;
        Initiated fragment = new Initiated();
        Bundle args = new Bundle();
        args.putString("fromDate", fDate);
        args.putString("toDate", tDate);
        // The framework keeps fragment arguments when it recreates the fragment, so this
        // instance's range survives even after a later newInstance call has replaced the static
        // fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept for preferences, the network check and as the context of the
        // status dialog.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        sessionClass = new SessionClass();
        // Business is kept as a field so every request rereads sessid and picks up a session id
        // saved after this view was created.
        Business = mActivity.getSharedPreferences(BusinessDet, Activity.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Bank_Details", Activity.MODE_PRIVATE);
        // urn and acc are read once per view creation and sent with every list request made by
        // this view.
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
        // adapter is still null on first creation; a real adapter is set only once insexp receives
        // rows.
        rv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes the swipe layout and no progress bar, while the first load below
                // passes the progress bar; the listener is set right after the call.
                sessionClass.gettoken(getActivity(), swipeRefreshLayout, null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean loginBean) {
                        // Status "1" loads at once, "0" runs busfor and loads only if that reports
                        // "1", and any other value does nothing.
                        if (loginBean.getStatus().equals("1")) {
                            insexp();
                        } else if (loginBean.getStatus().equals("0")) {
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
                    }
                });
            }
        });
        // Assigned before gettoken runs, so apiService exists by the time a status listener calls
        // insexp or checkstatus.
        apiService = apiclient.getAccountlist().create(APIService.class);
        sessionClass.gettoken(getActivity(), null, progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                if (loginBean.getStatus().equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    insexp();
                } else if (loginBean.getStatus().equals("0")) {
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
            }
        });
        return view;
    }

    /**
     * Without a network it stops both indicators and shows a toast, leaving the list untouched.
     * Otherwise the call is enqueued; an exception while building it, such as from reading the
     * session tokens, is caught below and handled the same way as a failed call.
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
                        // A non-successful HTTP response only stops the indicators; rows and the
                        // empty panel keep their previous state.
                        if (response.isSuccessful()) {
                            try {
                                // Cleared first so that a body with null data leaves data empty
                                // and nolay shows the empty panel.
                                data.clear();
                                ArrayList<bank.Data> dataExp = new ArrayList<>();
                                dataExp = response.body().getData();
                                if (dataExp != null) {
                                    data.addAll(dataExp);
                                    nolay();
                                    // Each load builds a new adapter from the response list, so
                                    // the click listener must be attached again every time.
                                    adapter = new NewAdapterListTransaction(dataExp, getActivity());
                                    adapter.notifyDataSetChanged();
                                    rv.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new NewAdapterListTransaction.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, bank.Data data, int pos) {
                                            // Each tap builds a new dialog from R.layout.dialog;
                                            // the data parameter shadows the field, is the tapped
                                            // row, and is captured by the OK handler below.
                                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity, R.style.MyCustomAlert3);
                                            View mView = getLayoutInflater().inflate(R.layout.dialog, null);
                                            mBuilder.setView(mView);
                                            final AlertDialog dialog = mBuilder.create();
                                            TextView alertmessage = mView.findViewById(R.id.alertmessage);
                                            alertmessage.setText("Want to check your status?");
                                            Button crane_ok = mView.findViewById(R.id.crane_ok);
                                            Button crane_cancel = mView.findViewById(R.id.crane_cancel);
                                            crane_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The token is checked again before the status call,
                                                    // using the same "1"/"0" routing as the list load,
                                                    // and the progress bar is passed as on the first
                                                    // load.
                                                    sessionClass.gettoken(getActivity(), null, progressBar);
                                                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                                        @Override
                                                        public void responseData(Login_bean loginBean) {
                                                            if (loginBean.getStatus().equals("1")) {
                                                                // The row id is trimmed of surrounding whitespace
                                                                // before it is sent as stid.
                                                                checkstatus(data.getId().trim());
                                                            } else if (loginBean.getStatus().equals("0")) {
                                                                sessionClass.busfor(getActivity(), progressBar);
                                                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                                    @Override
                                                                    public void responseData(business_data business_data) {
                                                                        if (business_data.getStatus().equals("1")) {
                                                                            checkstatus(data.getId().trim());
                                                                        }
                                                                    }
                                                                });

                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            crane_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Cancel closes the dialog without any network call.
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }

                                    });

                                } else {
                                    // Message order is err first, then msg, then a fixed access
                                    // message; nolay runs in each branch.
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
                        // data is not cleared here, so rows from an earlier load stay on screen
                        // and nolay keeps the panel hidden; with 4 old rows nothing visible
                        // changes apart from the toast. The error is then reported through
                        // senderror.
                        nolay();
                        common.showtoast("Failed to get transaction details", getActivity());
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("TestTag", "bankexc: " + t);
                        new common().senderror("/m/api/icici/api", "GET", t.getMessage(),
                                getClass().getName(), "insexp()", "apiclient.getAccountlist().create(APIService.class)",
                                "callcustomer_detailsApi(search)");
                    }
                });
            } catch (Exception e) {
                nolay();
                common.showtoast("Failed to get transaction details", getActivity());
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
     * and session id; with sessid "s1" it reads "workid_token=<jwt>;base_token=<refresh>;s1;".
     * Apart from the dates, the only literal that differs from Failed's request is "3".
     */
    private Call<bank> callcustomer_detailsApi(String search) {
        getsess = Business.getString("sessid", "");
        String comb_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        Bundle args = getArguments();
        // When arguments exist, the bundle wins: if instance A was made with range r1 and B later
        // with r2, fromDate now holds r2's start but A still sends r1. A bundle without the key
        // yields null, not the static value.
        String from = args != null ? args.getString("fromDate") : fromDate;
        String to = args != null ? args.getString("toDate") : toDate;
        return apiService.getPayment_list2(comb_token, "get-payment-request-list", "0", "0", "10",
                "", from, to, "3", "desc", geturn, getaccno);
    }

    /**
     * Only the size of data decides: 2 rows hide the panel and 0 rows show it with "No initiated
     * found"; call it after data has been updated.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No initiated found");
        }
    }

    /**
     * Drives ManageTransactions' indicator through its static showprogress, builds the same token
     * as callcustomer_detailsApi and sends stid with the check-transaction-status action. Status
     * "1" shows response_status if present and opens SecondPageFragment with url. Any other status
     * shows err, then msg, then a fixed message. A non-successful HTTP response only hides the
     * indicator.
     */
    public void checkstatus(String stid) {
        if (common.isNetworkAvailable(mActivity)) {
            ManageTransactions.showprogress(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            String comb_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            apiService.checkstatus(comb_token, "check-transaction-status", stid).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    ManageTransactions.showprogress(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            ManageTransactions.showprogress(View.GONE);
                            // Gson writes the whole response body to the debug log, so every field
                            // the bean holds appears there.
                            Log.d("TestTag", "json: " + new Gson().toJson(response.body()));
                            // A null body or null status throws here; the catch below only prints
                            // the stack trace and shows no toast.
                            if (response.body().getStatus().equals("1")) {
                                if (response.body().getResponse_status() != null) {
                                    common.showtoast(response.body().getResponse_status(), getActivity());
                                }
                                // The new screen gets only the url extra and not the transaction
                                // id, so it has nothing to tie it to the row that was checked.
                                Intent i = new Intent(getActivity(), SecondPageFragment.class);
                                i.putExtra("url", url);
                                startActivity(i);
                            } else {
                                if (response.body().getErr() != null) {
                                    common.showtoast(response.body().getErr(), getActivity());
                                } else if (response.body().getMsg() != null) {
                                    common.showtoast(response.body().getMsg(), getActivity());
                                } else {
                                    common.showtoast("Failed to check the transaction.", getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    // The error is reported through senderror with the same endpoint string as the
                    // list load, but with the checkstatus method and call names.
                    ManageTransactions.showprogress(View.GONE);
                    t.printStackTrace();
                    common.showtoast("Failed to check the transaction.", getActivity());
                    Log.d("TestTag", "failed : " + t);
                    new common().senderror("/m/api/icici/api", "GET", t.getMessage(),
                            getClass().getName(), "checkstatus(String tid)", "apiclient.getAccountlist().create(APIService.class)",
                            "apiService.checkstatus(params)");
                }
            });
        } else {
            // The indicator is hidden even though this branch never showed it, so a state left on
            // from an earlier call is cleared before the toast.
            ManageTransactions.showprogress(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

}
