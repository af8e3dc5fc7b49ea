/*
 * Shows the user's connected bank account inside a fragment. It loads the user's linked logins,
 * picks the first login and that login's first linked account, then fetches the account's balance,
 * today's statement rows and the business branches. Each load first runs a session token check:
 * gettoken runs first, busfor runs when gettoken reports "0", and work continues only on status
 * "1". The selected urn and account number are held in geturn and getaccno and copied into the
 * Bank_Details preferences. getaccno must be set before the statement, transfer and send-money
 * buttons open anything. The balance area moves between a spinner, the amount and a tap-to-retry
 * card, and the checking flag keeps taps from starting a second request while one is running.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterNewBankStatement;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Activity.BankStatement;
import galnovel.indiafilings.com.ledgers.banking.Activity.ConnectingBanking;
import galnovel.indiafilings.com.ledgers.banking.Activity.ManageTransactions;
import galnovel.indiafilings.com.ledgers.banking.Activity.NEFT_IMPS_OTP;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewActivity;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewFundTransfer;
import galnovel.indiafilings.com.ledgers.banking.Activity.SecondPageFragment;
import galnovel.indiafilings.com.ledgers.banking.Activity.Select_contacts;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment whose Retrofit callbacks run on the Android main thread, so they update views
 * directly. Most steps sit inside broad try/catch blocks that only print the stack trace, so a
 * thrown exception leaves the screen in whatever state it had reached.
 */
public class NewBanking extends Fragment
{
    private TextView accname;
    private TextView accnum;
    /**
     * Account numbers of every linked account under the first login, in response order.
     * loadFirstPage rebuilds this array from acctno on each load that finds linked accounts.
     */
    private String[] accountdet;
    private Button acctbtn;
    private Button addacc;
    private Animation animation;
    /**
     * Retrofit service created once in onCreateView and used by companyMethod,
     * callcustomer_detailsApi, checkstatus and otpmethod. getBalance and getRecent create their
     * own service from the same apiclient.getAccountlist() source.
     */
    private APIService apiService;
    /**
     * Editor for Bank_Details. loadFirstPage writes urn, acc, accname, corpid and userid through
     * it with commit(), which writes synchronously. It clears every key when no login comes back.
     */
    private SharedPreferences.Editor bank_edit;
    private AdapterNewBankStatement bankadapter;
    private LinearLayout banklay;
    /**
     * True while a balance request started by tapping the refresh icon or the card is in flight.
     * Both handlers ignore taps while it is set. getBalance sets it back to false when the request
     * settles, and so does the busfor failure branch.
     */
    boolean checking;
    private Button corpbtn;
    /**
     * One label per login in datalist, built as corpid, a space and userid. For example, corpid
     * "AB12" with userid "ops" gives "AB12 ops".
     */
    private String[] corpid;
    private LinearLayout entrylay;
    /**
     * Session id read from the Business preferences under "sessid" just before a request, and
     * appended as the last part of the session header.
     */
    private String getsess;
    /**
     * Ids of the logins in datalist, in the same order as corpid, so index i in both arrays refers
     * to the same login.
     */
    private String[] iddet;
    ImageView imageView;
    /**
     * Last value given to setUserVisibleHint. onViewCreated reads it to decide whether the first
     * load is still owed.
     */
    private boolean isVisibleToUser;
    LinearLayout linearLayout;
    private Button link;
    private Activity mActivity;
    /**
     * Progress bar for page-level loads. loadFirstPage, getRecent, checkstatus and otpmethod show
     * and hide it, and gettoken and busfor also receive it from some callers.
     */
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    SampleSession sessionClass;
    /**
     * Pull-to-refresh indicator. loadFirstPage and getRecent turn it off on both failure and
     * response.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView txtbalance;
    private TextView txtnorecent;
    /**
     * Urn and account number of the selected linked account. Only loadFirstPage sets them, and
     * only when the first login has linked accounts. While getaccno is still empty, the statement,
     * transfer and send-money buttons show a toast instead of opening a screen.
     */
    String geturn = "";
    String getaccno = "";
    /**
     * Rows shown in the recent-transactions list. Each statement response clears it and refills it
     * with at most five rows. The adapter is built over this same list object.
     */
    private ArrayList<bank.Data> data = new ArrayList<bank.Data>();
    /**
     * Branches from the last company-list response. On status "1" the field is pointed at the list
     * the response returns.
     */
    private ArrayList<Helperbean.branch> businessNamelist = new ArrayList<Helperbean.branch>();
    private SharedPreferences Business;
    private SharedPreferences Banking;
    /**
     * Last effective balance as text. getBalance resets it to "" when a request starts, so sending
     * money stays blocked until a status "1" balance response fills it.
     */
    private String getbalance = "";
    /**
     * Logins from the urn-list response. On status "1" the field is replaced by the response's
     * list. Dialog option "2" passes it to ConnectingBanking.
     */
    private ArrayList<bank> datalist = new ArrayList<bank>();
    /**
     * Scratch lists rebuilt on each load that has logins: acctno collects linked account numbers
     * and idlist collects login ids. Both are cleared first, so repeated loads do not pile up
     * entries.
     */
    private List<String> acctno = new ArrayList<String>();
    private List<String> idlist = new ArrayList<String>();
    /**
     * Passed unchanged as the "url" extra to SecondPageFragment after a status "1" registration
     * check.
     */
    private String url = "https://cibnext.icicibank.com/corp/AuthenticationController?FORMSGROUP_ID__=AuthenticationFG&__START_TRAN_FLAG__=Y&FG_BUTTONS__=LOAD&ACTION.LOAD=Y&AuthenticationFG.LOGIN_FLAG=1&BANK_ID=ICI&LANGUAGE_ID=001&AGGR_ID=AGGR0046";
    /**
     * Set as soon as a first load has been started. onViewCreated then does not start a second one
     * after setUserVisibleHint already did.
     */
    private boolean isLoaded = false;
    /**
     * Labels listed in the payee type dialog. AccountAdapter matches these exact strings to choose
     * a contact type code, so renaming a label changes which branch runs for it.
     */
    String[] contactTypes = new String[] { "Vendor", "Employee", "Bank Account", "Customer", "Creditor", "Others" };
    /**
     * Contact type code picked in the payee dialog. It is handed to common.setBankCustomerType,
     * and also to Select_contacts as the "type" extra.
     */
    private String contacttype = "";
    // number of recent transactions taken so far; at most five are shown
    int recentCount = 0;
    
    /**
     * Creates the fragment without arguments. All its state comes later from the network and from
     * preferences.
     */
    public static NewBanking newInstance() {
        return new NewBanking();
    }
    
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Keeps the host as an Activity for preference lookups and network checks. The cast throws
        // ClassCastException if the attaching Context is not an Activity.
        this.mActivity = (Activity)context;
    }
    
    /**
     * Inflates the layout, looks up views and wires every click and refresh listener. No data is
     * requested here; loading starts from setUserVisibleHint or onViewCreated. If any step throws,
     * the exception is printed and the view is still returned, with only the listeners attached
     * before the failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View rootView = layoutInflater.inflate(R.layout.activity_new_banking, viewGroup, false);
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.mActivity);
            // Business holds the session id used in every request header. Bank_Details receives
            // the selected login and account for use outside this fragment.
            this.Business = this.mActivity.getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
            this.Banking = this.mActivity.getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
            this.bank_edit = this.Banking.edit();
            this.txtbalance = rootView.findViewById(R.id.setBalanceAmount);
            this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            this.imageView = rootView.findViewById(R.id.callingimg);
            final MaterialButton viewMoreButton = rootView.findViewById(R.id.viewmoretrans);
            this.linearLayout = rootView.findViewById(R.id.cardNumber);
            this.recyclerView = rootView.findViewById(R.id.rv46);
            this.txtnorecent = rootView.findViewById(R.id.recenttxt);
            final MaterialButton sendMoneyButton = rootView.findViewById(R.id.sendmoney);
            final MaterialButton selectPayeeButton = rootView.findViewById(R.id.sendmoney2);
            final MaterialButton seeAllAccountButton = rootView.findViewById(R.id.seeallaccount);
            this.corpbtn = rootView.findViewById(R.id.corptype);
            this.acctbtn = rootView.findViewById(R.id.acctype);
            final MaterialButton transferButton = rootView.findViewById(R.id.transfer);
            this.banklay = rootView.findViewById(R.id.banklay);
            this.entrylay = rootView.findViewById(R.id.entrylay);
            this.accname = rootView.findViewById(R.id.name);
            this.accnum = rootView.findViewById(R.id.accnum);
            this.link = rootView.findViewById(R.id.linkicici);
            this.addacc = rootView.findViewById(R.id.addacc);
            final ImageView refreshIcon = rootView.findViewById(R.id.ref);
            this.progressBar = rootView.findViewById(R.id.progress_bar2);
            // A vertical, non-reversed list for the recent-transaction rows. The adapter is only
            // attached once a statement response arrives.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);
            (this.animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)).setRepeatCount(Animation.INFINITE);
            this.animation.setDuration(2000L);
            // The empty-state text shows until transactions arrive.
            this.txtnorecent.setVisibility(View.VISIBLE);
            this.sessionClass = new SampleSession();
            // Built once and reused by the methods that do not create their own service.
            this.apiService = apiclient.getAccountlist().create(APIService.class);
            // Opens ManageTransactions with no extras. It needs a selected account, so until
            // loadFirstPage sets getaccno it only shows a toast.
            viewMoreButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View view) {
                    if (NewBanking.this.getaccno.equals("")) {
                        common.showtoast("Account number is not avialable", NewBanking.this.getActivity());
                        return;
                    }
                    NewBanking.this.startActivity(new Intent(NewBanking.this.getActivity(), ManageTransactions.class));
                }
            });
            // Opens BankStatement for the selected account, passing geturn as "urn" and getaccno
            // as "accnum".
            seeAllAccountButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View view) {
                    if (NewBanking.this.getaccno.equals("")) {
                        common.showtoast("Account number is not available", NewBanking.this.getActivity());
                        return;
                    }
                    final Intent intent = new Intent(NewBanking.this.getActivity(), BankStatement.class);
                    intent.putExtra("urn", NewBanking.this.geturn);
                    intent.putExtra("accnum", NewBanking.this.getaccno);
                    NewBanking.this.startActivity(intent);
                }
            });
            // Goes to the same screen with the same extras as the see-all button.
            transferButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View view) {
                    if (NewBanking.this.getaccno.equals("")) {
                        common.showtoast("Account number is not available", NewBanking.this.getActivity());
                        return;
                    }
                    final Intent intent = new Intent(NewBanking.this.getActivity(), BankStatement.class);
                    intent.putExtra("urn", NewBanking.this.geturn);
                    intent.putExtra("accnum", NewBanking.this.getaccno);
                    NewBanking.this.startActivity(intent);
                }
            });
            // Two guards run in order: an account must be selected, and the balance text must not
            // be exactly "" or "0". The compare is on the string, so a value such as "0.00"
            // passes. The transfer screen starts under request code 5, and onActivityResult uses
            // that code to reload after a successful transfer.
            sendMoneyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (NewBanking.this.getaccno.equals("")) {
                        common.showtoast("Account number is not available", NewBanking.this.getActivity());
                        return;
                    }
                    if (NewBanking.this.getbalance.equals("") || NewBanking.this.getbalance.equals("0")) {
                        common.showtoast("No amount is available in your account to send payment", NewBanking.this.getActivity());
                        return;
                    }
                    NewBanking.this.startActivityForResult(new Intent(NewBanking.this.getActivity(), NewFundTransfer.class), 5);
                }
            });
            // Opens the payee type dialog. Unlike the other buttons, it does not need a selected
            // account.
            selectPayeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    NewBanking.this.selecttype();
                }
            });
            // Pull to refresh reloads the logins from scratch. gettoken gets the refresh layout
            // and progress bar. If it reports "0", busfor is tried, and loadFirstPage runs only if
            // busfor reports "1". Otherwise nothing further is requested.
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    NewBanking.this.sessionClass.gettoken(NewBanking.this.getActivity(), NewBanking.this.swipeRefreshLayout, NewBanking.this.progressBar, null);
                    NewBanking.this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        public void responseData(final Login_bean login_bean) {
                            if (login_bean.getStatus().equals("1")) {
                                NewBanking.this.loadFirstPage();
                            }
                            else if (login_bean.getStatus().equals("0")) {
                                NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), NewBanking.this.progressBar, null);
                                NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(final business_data business_data) {
                                        if (business_data.getStatus().equals("1")) {
                                            NewBanking.this.loadFirstPage();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // Retries the balance for the current geturn and getaccno after a token check. Taps
            // made while checking is true are dropped, so a burst of taps starts one request.
            refreshIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (!NewBanking.this.checking) {
                        NewBanking.this.checking = true;
                        // NewBanking.this.imageView is the spinning icon (callingimg), not the
                        // tapped refreshIcon (ref). The spinner shows and the balance and card hide until
                        // getBalance settles.
                        NewBanking.this.imageView.setVisibility(View.VISIBLE);
                        NewBanking.this.imageView.setAnimation(NewBanking.this.animation);
                        NewBanking.this.txtbalance.setVisibility(View.GONE);
                        NewBanking.this.linearLayout.setVisibility(View.GONE);
                        // The token check gets no progress views here, because the spinning image
                        // already shows that work is under way.
                        NewBanking.this.sessionClass.gettoken(NewBanking.this.getActivity(), null, null, null);
                        NewBanking.this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                            public void responseData(final Login_bean login_bean) {
                                if (login_bean.getStatus().equals("1")) {
                                    NewBanking.this.getBalance(NewBanking.this.geturn, NewBanking.this.getaccno);
                                }
                                else if (login_bean.getStatus().equals("0")) {
                                    NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), null, null);
                                    NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(final business_data business_data) {
                                            if (business_data.getStatus().equals("1")) {
                                                NewBanking.this.getBalance(NewBanking.this.geturn, NewBanking.this.getaccno);
                                            }
                                            else {
                                                // busfor did not return "1", so no balance request
                                                // goes out. The card is shown again and checking is
                                                // released here, since getBalance never runs to do
                                                // it.
                                                NewBanking.this.checking = false;
                                                NewBanking.this.imageView.clearAnimation();
                                                NewBanking.this.txtbalance.setVisibility(View.GONE);
                                                NewBanking.this.imageView.setVisibility(View.GONE);
                                                NewBanking.this.linearLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
            // Tapping the retry card goes through the same steps as the refresh icon, sharing the
            // same checking flag and spinner.
            this.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (!NewBanking.this.checking) {
                        NewBanking.this.checking = true;
                        NewBanking.this.imageView.setVisibility(View.VISIBLE);
                        NewBanking.this.imageView.setAnimation(NewBanking.this.animation);
                        NewBanking.this.txtbalance.setVisibility(View.GONE);
                        NewBanking.this.linearLayout.setVisibility(View.GONE);
                        NewBanking.this.sessionClass.gettoken(NewBanking.this.getActivity(), null, null, null);
                        NewBanking.this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                            public void responseData(final Login_bean login_bean) {
                                if (login_bean.getStatus().equals("1")) {
                                    NewBanking.this.getBalance(NewBanking.this.geturn, NewBanking.this.getaccno);
                                }
                                else if (login_bean.getStatus().equals("0")) {
                                    NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), null, null);
                                    NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(final business_data business_data) {
                                            if (business_data.getStatus().equals("1")) {
                                                NewBanking.this.getBalance(NewBanking.this.geturn, NewBanking.this.getaccno);
                                            }
                                            else {
                                                // Same recovery as for the refresh icon: with no
                                                // balance request sent, the card returns and taps
                                                // are accepted again.
                                                NewBanking.this.checking = false;
                                                NewBanking.this.imageView.clearAnimation();
                                                NewBanking.this.txtbalance.setVisibility(View.GONE);
                                                NewBanking.this.imageView.setVisibility(View.GONE);
                                                NewBanking.this.linearLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
            this.link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Starts connected banking from nothing. ConnectingBanking receives "pos" as
                    // "0". loadFirstPage shows this button only when no login exists.
                    final Intent intent = new Intent(NewBanking.this.getActivity(), ConnectingBanking.class);
                    intent.putExtra("pos", "0");
                    NewBanking.this.startActivity(intent);
                }
            });
            this.addacc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Adds an account to an existing login. ConnectingBanking receives "pos" as
                    // "1". loadFirstPage shows this button when the first login has no linked
                    // account.
                    final Intent intent = new Intent(NewBanking.this.getActivity(), ConnectingBanking.class);
                    intent.putExtra("pos", "1");
                    NewBanking.this.startActivity(intent);
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }
    
    /**
     * Fetches the effective balance for urn and account acc. Status "1" shows "Rs. " plus the
     * amount and stores it in getbalance. Any other status shows the card again with err, else
     * msg, else a generic message.
     */
    public void getBalance(final String urn, final String acc) {
        try {
            // Offline, nothing is sent. The steps after this block put the balance area back into
            // the retry state and free checking.
            if (common.isNetworkAvailable(this.mActivity)) {
                // Cleared before sending, so the send-money guard blocks while the request is
                // pending and after any failure.
                this.getbalance = "";
                this.getsess = this.Business.getString("sessid", "");
                // Session header: the current JWT id token, then the refresh token, then the
                // stored sessid, each followed by a semicolon. With sessid "s=1", the header ends
                // in ";base_token=<token>;s=1;".
                final String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + this.getsess + ";";
                try {
                    // The loading state is set here as well as in the tap handlers, because
                    // callmethod calls getBalance directly.
                    this.imageView.setVisibility(View.VISIBLE);
                    this.imageView.setAnimation(this.animation);
                    this.txtbalance.setVisibility(View.GONE);
                    this.linearLayout.setVisibility(View.GONE);
                    // Sends the "balance" action with the given urn and account through a service
                    // instance created for this call.
                    apiclient.getAccountlist().create(APIService.class).getBalance(sess, "balance", urn, acc).enqueue(new Callback<bank.Meta>() {
                        @Override
                        public void onFailure(final Call<bank.Meta> call, final Throwable t) {
                            Log.d("TestTag", "addrexc: " + t);
                            common.showtoast("Failed to get balance details. Please retry or contact LEDGERS support.", NewBanking.this.getActivity());
                            NewBanking.this.imageView.clearAnimation();
                            NewBanking.this.txtbalance.setVisibility(View.GONE);
                            NewBanking.this.imageView.setVisibility(View.GONE);
                            NewBanking.this.linearLayout.setVisibility(View.VISIBLE);
                            NewBanking.this.checking = false;
                            // Reports the failure through senderror with the endpoint path, method
                            // and call names. this.getClass() here returns the anonymous callback
                            // class, not NewBanking.
                            new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "getBalance(String urn, String acc)", "apiclient.getAccountlist().create(APIService.class)", "service.getBalance(params)");
                        }
                        
                        @Override
                        public void onResponse(final Call<bank.Meta> call, final Response<bank.Meta> response) {
                            // checking is freed on any HTTP response, before the status is looked
                            // at, so a new tap is accepted from here on.
                            NewBanking.this.checking = false;
                            if (!response.isSuccessful()) {
                                return;
                            }
                            if (response.body().getStatus().equals("1")) {
                                // For example, an effectivebal of "2500.75" is shown as "Rs.
                                // 2500.75" and kept in getbalance for the send-money check.
                                final String effectivebal = response.body().getEffectivebal();
                                NewBanking.this.imageView.clearAnimation();
                                NewBanking.this.txtbalance.setVisibility(View.VISIBLE);
                                NewBanking.this.imageView.setVisibility(View.GONE);
                                // The card stays hidden while an amount is showing, so a retry is
                                // offered only after a failure.
                                NewBanking.this.linearLayout.setVisibility(View.GONE);
                                NewBanking.this.getbalance = effectivebal;
                                NewBanking.this.txtbalance.setText("Rs. " + effectivebal);
                            }
                            else {
                                NewBanking.this.imageView.clearAnimation();
                                NewBanking.this.txtbalance.setVisibility(View.GONE);
                                NewBanking.this.imageView.setVisibility(View.GONE);
                                NewBanking.this.linearLayout.setVisibility(View.VISIBLE);
                                // The server's message is picked in order: err if present, then
                                // msg, then the generic text.
                                if (response.body().getErr() != null) {
                                    common.showtoast(response.body().getErr(), NewBanking.this.getActivity());
                                }
                                else if (response.body().getMsg() != null) {
                                    common.showtoast(response.body().getMsg(), NewBanking.this.getActivity());
                                }
                                else {
                                    common.showtoast("Failed to get balance details. Please retry or contact LEDGERS support.", NewBanking.this.getActivity());
                                }
                            }
                        }
                    });
                }
                catch (Exception ex) {
                    // Catches failures while building or queuing the call. The screen is put back
                    // into the retry state, so the user can try again.
                    common.showtoast("Failed to get balance details. Please retry or contact LEDGERS support.", this.getActivity());
                    this.imageView.clearAnimation();
                    this.txtbalance.setVisibility(View.GONE);
                    this.imageView.setVisibility(View.GONE);
                    this.linearLayout.setVisibility(View.VISIBLE);
                    this.checking = false;
                    Log.d("TestTag", "excu: " + ex);
                }
                return;
            }
            // No network: the spinner stops, the card is shown for retry and checking is released
            // before the toast.
            this.imageView.clearAnimation();
            this.txtbalance.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            this.linearLayout.setVisibility(View.VISIBLE);
            this.checking = false;
            common.showtoast("Unable to connect to the internet.", this.getActivity());
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
    
    /**
     * Requests today's account statement for urn and the current getaccno, then shows up to five
     * rows.
     */
    public void getRecent(final String urn, final String acc) {
        try {
            // Offline, nothing is sent and the list keeps whatever rows it already had.
            if (common.isNetworkAvailable(this.mActivity)) {
                this.getsess = this.Business.getString("sessid", "");
                final String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + this.getsess + ";";
                final APIService service = apiclient.getAccountlist().create(APIService.class);
                // The statement covers today only. The same day-month-year string, two-digit day
                // and month and four-digit year, is used as both the from and the to date.
                final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                // Sends the "account-statement" action with the urn argument and the account held
                // in the field getaccno.
                service.bankstatement(sess, "account-statement", today, today, urn, this.getaccno).enqueue(new Callback<bank>() {
                    @Override
                    public void onFailure(final Call<bank> call, final Throwable t) {
                        t.printStackTrace();
                        // data is not cleared on failure, so nolay keeps the last rows visible if
                        // there were any, or shows the empty text.
                        NewBanking.this.nolay();
                        NewBanking.this.swipeRefreshLayout.setRefreshing(false);
                        NewBanking.this.progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve statement details. Please retry or contact LEDGERS support.", NewBanking.this.getActivity());
                        Log.d("TestTag", "failed : " + t);
                        new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "getRecent(String urn, String acc)", "apiclient.getAccountlist().create(APIService.class)", "service.bankstatement(params)");
                    }
                    
                    @Override
                    public void onResponse(final Call<bank> call, final Response<bank> response) {
                        NewBanking.this.swipeRefreshLayout.setRefreshing(false);
                        NewBanking.this.progressBar.setVisibility(View.GONE);
                        // Cleared before the body is read. Any status other than "1", and a status
                        // "1" with no rows, therefore ends with the empty text.
                        NewBanking.this.data.clear();
                        try {
                            if (response.body().getStatus().equals("1")) {
                                final List<? extends bank.Data> data = response.body().getData();
                                final ArrayList<bank.Data> list = new ArrayList<bank.Data>();
                                // Only the first five rows are copied: recentCount counts the rows
                                // taken, and the loop breaks once it reaches 5. With 8 rows, rows
                                // 1 to 5 are kept; with 3 rows, all three are. The counter is set
                                // back to 0 after the loop, so the next response starts counting
                                // from zero.
                                if (data.size() != 0) {
                                    for (final bank.Data next : data) {
                                        if (NewBanking.this.recentCount >= 5) {
                                            break;
                                        }
                                        ++NewBanking.this.recentCount;
                                        // Each row is copied into a new bank.Data, and only these
                                        // seven fields are carried over.
                                        final bank.Data row = new bank.Data();
                                        row.setChecknum(next.getChecknum());
                                        row.setCrdamount(next.getCrdamount());
                                        row.setDrpamount(next.getDrpamount());
                                        row.setRemarks(next.getRemarks());
                                        row.setTransationId(next.getTransationId());
                                        row.setTxnDate(next.getTxnDate());
                                        row.setType(next.getType());
                                        list.add(row);
                                    }
                                    // The trimmed rows go into the shared data list. A new adapter
                                    // is built over that list for each response with rows.
                                    NewBanking.this.data.addAll(list);
                                    NewBanking.this.recentCount = 0;
                                    NewBanking.this.bankadapter = new AdapterNewBankStatement(NewBanking.this.data, NewBanking.this.getActivity());
                                    NewBanking.this.bankadapter.notifyDataSetChanged();
                                    NewBanking.this.recyclerView.setAdapter(NewBanking.this.bankadapter);
                                    NewBanking.this.nolay();
                                }
                                else {
                                    NewBanking.this.nolay();
                                }
                            }
                            else if (response.body().getErr() != null) {
                                common.showtoast(response.body().getErr(), NewBanking.this.getActivity());
                                NewBanking.this.nolay();
                            }
                            else if (response.body().getMsg() != null) {
                                common.showtoast(response.body().getMsg(), NewBanking.this.getActivity());
                                NewBanking.this.nolay();
                            }
                            else {
                                common.showtoast("You don't have access, please contact your admin.", NewBanking.this.getActivity());
                                NewBanking.this.nolay();
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
        catch (Exception ex2) {
            // Reached when building the session header or the call throws. Only a toast is shown,
            // and the list is left as it was.
            Log.d("TestTag", "excu: " + ex2);
            common.showtoast("Failed to get recent transactions. Please retry or contact LEDGERS support.", this.getActivity());
        }
    }
    
    /**
     * Chooses between the empty text and the list from the size of data. An empty or null list
     * shows the text; otherwise the list is shown.
     */
    public void nolay() {
        try {
            if (this.data != null) {
                if (this.data.size() == 0) {
                    this.txtnorecent.setVisibility(View.VISIBLE);
                    this.recyclerView.setVisibility(View.GONE);
                }
                else {
                    this.txtnorecent.setVisibility(View.GONE);
                    this.recyclerView.setVisibility(View.VISIBLE);
                }
            }
            else {
                this.txtnorecent.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Loads the business branches into businessNamelist with the "business_branch" action. A
     * response with any status other than "1" leaves the list empty, because it is cleared first.
     * A network failure leaves it unchanged.
     */
    private void companyMethod() {
        try {
            if (common.isNetworkAvailable(this.mActivity)) {
                this.getsess = this.Business.getString("sessid", "");
                final String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + this.getsess + ";";
                // Uses the shared apiService and the same session header as the other requests.
                this.apiService.getCompanyList(sess, "business_branch").enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onFailure(final Call<Helperbean> call, final Throwable t) {
                        t.printStackTrace();
                        Log.d("TestTag", "failed 11: " + t);
                        new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "companyMethod()", "apiclient.getAccountlist().create(APIService.class)", "apiService.getCompanyList(params)");
                    }
                    
                    @Override
                    public void onResponse(final Call<Helperbean> call, final Response<Helperbean> response) {
                        NewBanking.this.businessNamelist.clear();
                        try {
                            if (response.body().getStatus().equals("1")) {
                                NewBanking.this.businessNamelist = response.body().getBranch();
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
            else {
                common.showtoast("Unable to connect to the internet.", this.getActivity());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads the user's logins through callcustomer_detailsApi and chooses what the top of the
     * screen shows. Only the first login decides the outcome. If it has no linked accounts, the
     * add-account entry shows. If it has some, the first one is selected and callmethod starts. An
     * empty list, or any status other than "1", shows the start-connected-banking entry and clears
     * Bank_Details.
     */
    final void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(this.mActivity)) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.callcustomer_detailsApi("").enqueue(new Callback<bank.Meta>() {
                    @Override
                    public void onFailure(final Call<bank.Meta> call, final Throwable t) {
                        t.printStackTrace();
                        NewBanking.this.swipeRefreshLayout.setRefreshing(false);
                        NewBanking.this.progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve details. Please retry or contact LEDGERS support.", NewBanking.this.getActivity());
                        Log.d("TestTag", "failed : " + t);
                        new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "loadFirstPage()", "apiclient.getAccountlist().create(APIService.class)", "callcustomer_detailsApi(params)");
                    }
                    
                    @Override
                    public void onResponse(final Call<bank.Meta> call, final Response<bank.Meta> response) {
                        NewBanking.this.swipeRefreshLayout.setRefreshing(false);
                        NewBanking.this.progressBar.setVisibility(View.GONE);
                        // Cleared before the success check. A non-2xx response therefore leaves
                        // datalist empty while the layouts keep their previous state.
                        NewBanking.this.datalist.clear();
                        if (!response.isSuccessful()) {
                            return;
                        }
                        if (response.body().getStatus().equals("1")) {
                            NewBanking.this.datalist = response.body().getData();
                            if (NewBanking.this.datalist.size() != 0) {
                                NewBanking.this.acctno.clear();
                                NewBanking.this.idlist.clear();
                                // Labels and ids are built for every login, though only the first
                                // login drives the selection below.
                                final List<String> list = new ArrayList<String>();
                                list.clear();
                                for (final bank item : NewBanking.this.datalist) {
                                    list.add(item.getCorpid() + " " + item.getUserid());
                                    NewBanking.this.idlist.add(item.getId());
                                }
                                NewBanking.this.corpid = list.toArray(new String[list.size()]);
                                NewBanking.this.iddet = NewBanking.this.idlist.toArray(new String[NewBanking.this.idlist.size()]);
                                // The login selector button shows the first login as "corpid
                                // userid".
                                NewBanking.this.corpbtn.setText(NewBanking.this.datalist.get(0).getCorpid() + " " + NewBanking.this.datalist.get(0).getUserid());
                                // No linked account: the login's urn is saved with empty acc and
                                // accname. geturn and getaccno keep whatever values they held
                                // before.
                                if (NewBanking.this.datalist.get(0).getLinked_account() == null || NewBanking.this.datalist.get(0).getLinked_account().size() == 0) {
                                    NewBanking.this.bank_edit.putString("urn", NewBanking.this.datalist.get(0).getUrn());
                                    NewBanking.this.bank_edit.putString("acc", "");
                                    NewBanking.this.bank_edit.putString("accname", "");
                                    NewBanking.this.bank_edit.putString("corpid", NewBanking.this.datalist.get(0).getCorpid());
                                    NewBanking.this.bank_edit.putString("userid", NewBanking.this.datalist.get(0).getUserid());
                                    NewBanking.this.bank_edit.commit();
                                    NewBanking.this.banklay.setVisibility(View.GONE);
                                    NewBanking.this.entrylay.setVisibility(View.VISIBLE);
                                    NewBanking.this.link.setVisibility(View.GONE);
                                    NewBanking.this.addacc.setVisibility(View.VISIBLE);
                                    NewBanking.this.addacc.setText("ADD ACCOUNT");
                                }
                                else {
                                    NewBanking.this.banklay.setVisibility(View.VISIBLE);
                                    NewBanking.this.entrylay.setVisibility(View.GONE);
                                    // Collects the account numbers of all linked accounts under
                                    // the first login into acctno, in response order.
                                    for (final bank.Data account : NewBanking.this.datalist.get(0).getLinked_account()) {
                                        NewBanking.this.acctno.add(account.getAcct_number());
                                    }
                                    NewBanking.this.accountdet = NewBanking.this.acctno.toArray(new String[NewBanking.this.acctno.size()]);
                                    // The first linked account becomes the selected one. Its urn
                                    // and number drive the later balance, statement and transfer
                                    // calls.
                                    NewBanking.this.geturn = NewBanking.this.datalist.get(0).getLinked_account().get(0).getUrn();
                                    NewBanking.this.getaccno = NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_number();
                                    NewBanking.this.acctbtn.setText(NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_number());
                                    // The accnum view is given the account name, and the accname
                                    // view the account number.
                                    NewBanking.this.accnum.setText(NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_name());
                                    NewBanking.this.accname.setText(NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_number());
                                    // callmethod receives the login's urn, while geturn holds the
                                    // linked account's urn. The balance and recent calls made from
                                    // here use the login's urn.
                                    NewBanking.this.callmethod(NewBanking.this.datalist.get(0).getUrn(), NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_number());
                                    // Saved with commit(), so the values are on disk before this
                                    // callback returns.
                                    NewBanking.this.bank_edit.putString("urn", NewBanking.this.datalist.get(0).getUrn());
                                    NewBanking.this.bank_edit.putString("acc", NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_number());
                                    NewBanking.this.bank_edit.putString("accname", NewBanking.this.datalist.get(0).getLinked_account().get(0).getAcct_name());
                                    NewBanking.this.bank_edit.putString("corpid", NewBanking.this.datalist.get(0).getCorpid());
                                    NewBanking.this.bank_edit.putString("userid", NewBanking.this.datalist.get(0).getUserid());
                                    NewBanking.this.bank_edit.commit();
                                }
                            }
                            else {
                                // Status "1" with no logins: the user has not started connected
                                // banking, so the entry layout offers that and every Bank_Details
                                // key is cleared.
                                NewBanking.this.banklay.setVisibility(View.GONE);
                                NewBanking.this.entrylay.setVisibility(View.VISIBLE);
                                NewBanking.this.link.setVisibility(View.VISIBLE);
                                NewBanking.this.link.setText("START CONNECTED BANKING");
                                NewBanking.this.addacc.setVisibility(View.GONE);
                                if (NewBanking.this.Banking.getString("corpid", "") != null) {
                                    NewBanking.this.bank_edit.clear();
                                    NewBanking.this.bank_edit.commit();
                                }
                            }
                        }
                        else {
                            // Any status other than "1" is handled like an empty list, and then
                            // the server's err or msg is shown, if either is present.
                            NewBanking.this.banklay.setVisibility(View.GONE);
                            NewBanking.this.entrylay.setVisibility(View.VISIBLE);
                            NewBanking.this.link.setVisibility(View.VISIBLE);
                            NewBanking.this.link.setText("START CONNECTED BANKING");
                            NewBanking.this.addacc.setVisibility(View.GONE);
                            if (NewBanking.this.Banking.getString("corpid", "") != null) {
                                NewBanking.this.bank_edit.clear();
                                NewBanking.this.bank_edit.commit();
                            }
                            if (response.body().getErr() != null) {
                                common.showtoast(response.body().getErr(), NewBanking.this.getActivity());
                            }
                            else if (response.body().getMsg() != null) {
                                common.showtoast(response.body().getMsg(), NewBanking.this.getActivity());
                            }
                            else {
                                common.showtoast("You don't have access, please contact your admin.", NewBanking.this.getActivity());
                            }
                        }
                    }
                });
            }
            else {
                // Offline: both loading indicators are turned off so a pull-to-refresh does not
                // keep spinning.
                this.swipeRefreshLayout.setRefreshing(false);
                this.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this.getActivity());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the "get-urn-list" call with the current session header and "mobile", and returns it
     * unsent. loadFirstPage is what enqueues it.
     */
    private Call<bank.Meta> callcustomer_detailsApi(final String s) {
        this.getsess = this.Business.getString("sessid", "");
        final String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + this.getsess + ";";
        return this.apiService.getconnectAccdetails(sess, "get-urn-list", "mobile");
    }
    
    /**
     * Token check, then recent transactions, balance and branches for urn and account acc. The
     * three requests run concurrently and may complete in any order.
     */
    public void callmethod(final String urn, final String acc) {
        try {
            // Token check with no progress views. Status "0" falls back to busfor before giving
            // up.
            this.sessionClass.gettoken(this.getActivity(), null, null, null);
            this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                public void responseData(final Login_bean login_bean) {
                    try {
                        if (login_bean.getStatus().equals("1")) {
                            // The three requests start together without waiting on each other.
                            // Each one updates its own part of the screen when it settles.
                            NewBanking.this.getRecent(urn, acc);
                            NewBanking.this.getBalance(urn, acc);
                            NewBanking.this.companyMethod();
                        }
                        else if (login_bean.getStatus().equals("0")) {
                            NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), null, null);
                            NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(final business_data business_data) {
                                    try {
                                        if (business_data.getStatus().equals("1")) {
                                            NewBanking.this.getRecent(urn, acc);
                                            NewBanking.this.getBalance(urn, acc);
                                            NewBanking.this.companyMethod();
                                        }
                                        else {
                                            // busfor failed, so nothing is requested. The balance
                                            // card is restored for a retry and checking is
                                            // released.
                                            NewBanking.this.checking = false;
                                            NewBanking.this.imageView.clearAnimation();
                                            NewBanking.this.txtbalance.setVisibility(View.GONE);
                                            NewBanking.this.imageView.setVisibility(View.GONE);
                                            NewBanking.this.linearLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Shows one of two confirm dialogs chosen by option. "1" checks the registration status for
     * geturn, and "2" offers to add an account through ConnectingBanking. Any other value shows
     * nothing.
     */
    public void dialog(final String option) {
        try {
            if (option.equals("1")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MyCustomAlert3);
                final View dialogView = this.getLayoutInflater().inflate(R.layout.dialog, null);
                builder.setView(dialogView);
                final AlertDialog alert = builder.create();
                ((TextView)dialogView.findViewById(R.id.alertmessage)).setText("Want to check your status?");
                final Button okButton = dialogView.findViewById(R.id.crane_ok);
                dialogView.findViewById(R.id.crane_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        alert.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // After a token check, the status request runs for the current geturn,
                        // with the progress bar shown during the check.
                        NewBanking.this.sessionClass.gettoken(NewBanking.this.getActivity(), null, NewBanking.this.progressBar, null);
                        NewBanking.this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                            public void responseData(final Login_bean login_bean) {
                                if (login_bean.getStatus().equals("1")) {
                                    NewBanking.this.checkstatus(NewBanking.this.geturn);
                                }
                                else if (login_bean.getStatus().equals("0")) {
                                    NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), NewBanking.this.progressBar, null);
                                    NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(final business_data business_data) {
                                            if (business_data.getStatus().equals("1")) {
                                                NewBanking.this.checkstatus(NewBanking.this.geturn);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // Dismissed right after the token check starts. checkstatus runs later,
                        // from the callback.
                        alert.dismiss();
                    }
                });
                alert.show();
            }
            else if (option.equals("2")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MyCustomAlert3);
                final View dialogView = this.getLayoutInflater().inflate(R.layout.dialog, null);
                builder.setView(dialogView);
                final AlertDialog alert = builder.create();
                ((TextView)dialogView.findViewById(R.id.alertmessage)).setText("Want to add your account?");
                final Button okButton = dialogView.findViewById(R.id.crane_ok);
                dialogView.findViewById(R.id.crane_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        alert.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // OK acts only when logins are loaded. With none, the tap does nothing and
                        // the dialog stays open.
                        if (NewBanking.this.datalist != null && NewBanking.this.datalist.size() != 0) {
                            final Intent intent = new Intent(NewBanking.this.getActivity(), ConnectingBanking.class);
                            intent.putExtra("pos", "1");
                            // datalist travels as a parcelable list under "list", which the
                            // putParcelableArrayListExtra signature requires bank to support.
                            intent.putParcelableArrayListExtra("list", NewBanking.this.datalist);
                            NewBanking.this.startActivity(intent);
                            alert.dismiss();
                        }
                    }
                });
                alert.show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Asks for the registration status of urn. Status "1" shows response_status, if present, and
     * then opens the connected-banking page in SecondPageFragment.
     */
    public void checkstatus(final String urn) {
        try {
            if (common.isNetworkAvailable(this.mActivity)) {
                // The session id is read into a local variable here, not into getsess.
                final String sessid = this.Business.getString("sessid", "");
                final String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
                this.progressBar.setVisibility(View.VISIBLE);
                // Sends the "register-status" action for the given urn.
                this.apiService.getacccheck(sess, "register-status", urn).enqueue(new Callback<bank>() {
                    @Override
                    public void onFailure(final Call<bank> call, final Throwable t) {
                        NewBanking.this.progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to get details. Please retry or contact LEDGERS support.", NewBanking.this.getActivity());
                        Log.d("TestTag", "failed : " + t);
                        new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "checkstatus(String urn)", "apiclient.getAccountlist().create(APIService.class)", "apiService.getacccheck(params)");
                    }
                    
                    @Override
                    public void onResponse(final Call<bank> call, final Response<bank> response) {
                        NewBanking.this.progressBar.setVisibility(View.GONE);
                        if (response.body().getStatus().equals("1")) {
                            if (response.body().getResponse_status() != null) {
                                common.showtoast(response.body().getResponse_status(), NewBanking.this.getActivity());
                            }
                            // Opens SecondPageFragment as an activity, with the fixed url field as
                            // its "url" extra.
                            final Intent intent = new Intent(NewBanking.this.getActivity(), SecondPageFragment.class);
                            intent.putExtra("url", NewBanking.this.url);
                            NewBanking.this.startActivity(intent);
                        }
                        else if (response.body().getErr() != null) {
                            common.showtoast(response.body().getErr(), NewBanking.this.getActivity());
                        }
                        else if (response.body().getMsg() != null) {
                            common.showtoast(response.body().getMsg(), NewBanking.this.getActivity());
                        }
                        else {
                            common.showtoast("Failed to get details. Please retry or contact LEDGERS support.", NewBanking.this.getActivity());
                        }
                    }
                });
                return;
            }
            // Offline: the progress bar is hidden and only a toast is shown.
            this.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", this.getActivity());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Only request code 5 with RESULT_OK reloads recent transactions, balance and branches
     * for the current account. Every result is still passed on to super.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent intent) {
        // Code 5 is the transfer started by the send-money button, so a completed transfer
        // refreshes the recent rows and the balance of the same account.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            this.callmethod(this.geturn, this.getaccno);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * Starts an OTP for transaction tid. Status "1" opens NEFT_IMPS_OTP with the id as "tid" under
     * request code 3.
     */
    public void otpmethod(final String tid) {
        // The session header here is built outside any try, so an exception while reading the
        // session reaches the caller.
        if (common.isNetworkAvailable(this.mActivity)) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.getsess = this.Business.getString("sessid", "");
            final String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + this.getsess + ";";
            // Sends the "init-otp" action for the transaction id.
            this.apiService.sendOtp(sess, "init-otp", tid).enqueue(new Callback<bank>() {
                @Override
                public void onFailure(final Call<bank> call, final Throwable t) {
                    NewBanking.this.progressBar.setVisibility(View.GONE);
                    t.printStackTrace();
                    common.showtoast("Failed to send OTP.", NewBanking.this.getActivity());
                    Log.d("TestTag", "failed : " + t);
                }
                
                @Override
                public void onResponse(final Call<bank> call, final Response<bank> response) {
                    NewBanking.this.progressBar.setVisibility(View.GONE);
                    // Logs the whole response body as JSON through Gson.
                    Log.d("TestTag", "json: " + new Gson().toJson(response.body()));
                    if (response.body().getStatus().equals("1")) {
                        if (response.body().getMsg() != null) {
                            common.showtoast(response.body().getMsg(), NewBanking.this.getActivity());
                        }
                        final Intent intent = new Intent(NewBanking.this.getActivity(), NEFT_IMPS_OTP.class);
                        intent.putExtra("tid", tid);
                        // Started under request code 3. onActivityResult acts only on code 5, so
                        // this result is just passed to super.
                        NewBanking.this.startActivityForResult(intent, 3);
                    }
                    else if (response.body().getErr() != null) {
                        common.showtoast(response.body().getErr(), NewBanking.this.getActivity());
                    }
                    else if (response.body().getMsg() != null) {
                        common.showtoast(response.body().getMsg(), NewBanking.this.getActivity());
                    }
                    else {
                        common.showtoast("Failed to send OTP.", NewBanking.this.getActivity());
                    }
                }
            });
        }
        else {
            this.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this.getActivity());
        }
    }
    
    /**
     * Each time the fragment becomes visible while it is added, the hint is stored and the login
     * list reloads after a token check, with status "0" falling back to busfor.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(this.isVisibleToUser = isVisibleToUser);
        if (this.isVisibleToUser && this.isAdded()) {
            this.sessionClass.gettoken(this.getActivity(), null, this.progressBar, null);
            this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                public void responseData(final Login_bean login_bean) {
                    if (login_bean.getStatus().equals("1")) {
                        NewBanking.this.loadFirstPage();
                    }
                    else if (login_bean.getStatus().equals("0")) {
                        NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), NewBanking.this.progressBar, null);
                        NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(final business_data business_data) {
                                if (business_data.getStatus().equals("1")) {
                                    NewBanking.this.loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });
            // isLoaded is set when the load starts, not when it finishes, so onViewCreated skips
            // its own load even if this one is still running.
            this.isLoaded = true;
        }
    }
    
    /**
     * Covers the case where the visible hint arrived before the view existed: the first load runs
     * here once, guarded by isLoaded.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        try {
            if (this.isVisibleToUser && !this.isLoaded) {
                this.sessionClass.gettoken(this.getActivity(), null, this.progressBar, null);
                this.sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    public void responseData(final Login_bean login_bean) {
                        if (login_bean.getStatus().equals("1")) {
                            NewBanking.this.loadFirstPage();
                        }
                        else if (login_bean.getStatus().equals("0")) {
                            NewBanking.this.sessionClass.busfor(NewBanking.this.getActivity(), NewBanking.this.progressBar, null);
                            NewBanking.this.sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(final business_data business_data) {
                                    if (business_data.getStatus().equals("1")) {
                                        NewBanking.this.loadFirstPage();
                                    }
                                }
                            });
                        }
                    }
                });
                this.isLoaded = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Shows the payee type dialog. It lists contactTypes through AccountAdapter, and a person icon
     * opens Manage_Invoice for contact type "6".
     */
    public void selecttype() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MyCustomAlert1);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
            builder.setView(dialogView);
            // The dialog is created before setCancelable is called on the builder.
            final AlertDialog alert = builder.create();
            builder.setCancelable(true);
            final RecyclerView recyclerView = dialogView.findViewById(R.id.rv10);
            final ImageView personIcon = dialogView.findViewById(R.id.personImg);
            personIcon.setVisibility(View.VISIBLE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
            personIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The person icon stores contact type "6" through common.setBankCustomerType
                    // and starts Manage_Invoice with the action "Payee". The dialog stays open
                    // behind it.
                    final Intent intent = new Intent(NewBanking.this.getContext(), Manage_Invoice.class);
                    NewBanking.this.contacttype = "6";
                    common.setBankCustomerType(NewBanking.this.contacttype);
                    intent.setAction("Payee");
                    NewBanking.this.startActivity(intent);
                }
            });
            // The adapter gets the contactTypes array itself, so rows appear in that array's
            // order.
            final AccountAdapter adapter = new AccountAdapter(this.contactTypes);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            alert.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Lists the payee type labels. A tap maps the label to a contact type code and opens the
     * contact picker. For "Others" it opens NewActivity and finishes the host activity.
     */
    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder>
    {
        private String[] accountModelArrayList;
        
        AccountAdapter(final String[] accountModelArrayList) {
            this.accountModelArrayList = accountModelArrayList;
        }
        
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
            // Each row is inflated from bank_dialog. The ViewHolder finds the label and its
            // clickable container in it.
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bank_dialog, viewGroup, false);
            return new ViewHolder(itemView);
        }
        
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
            // position is captured by the click listener. The label array never changes, so the index
            // stays valid.
            viewHolder.textView.setText(this.accountModelArrayList[position]);
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (AccountAdapter.this.accountModelArrayList[position].equals("Others")) {
                        // "Others" clears the stored customer type, and the read-back check then
                        // sees "". NewActivity opens and the host activity finishes, closing this
                        // screen.
                        common.setBankCustomerType("");
                        try {
                            if (common.getBankCustomerType().equals("")) {
                                final Intent intent = new Intent(NewBanking.this.getContext(), NewActivity.class);
                                NewBanking.this.startActivity(intent);
                                NewBanking.this.getActivity().finish();
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else if (AccountAdapter.this.accountModelArrayList[position].equals("Vendor")) {
                        // Codes by label: Customer 1, Vendor 2, Employee 3, Creditor 4, Bank
                        // Account 5. The value 6 is set only by the person icon in selecttype.
                        NewBanking.this.contacttype = "2";
                        AccountAdapter.this.setIntent();
                    }
                    else if (AccountAdapter.this.accountModelArrayList[position].equals("Employee")) {
                        NewBanking.this.contacttype = "3";
                        AccountAdapter.this.setIntent();
                    }
                    else if (AccountAdapter.this.accountModelArrayList[position].equals("Bank Account")) {
                        NewBanking.this.contacttype = "5";
                        AccountAdapter.this.setIntent();
                    }
                    else if (AccountAdapter.this.accountModelArrayList[position].equals("Customer")) {
                        NewBanking.this.contacttype = "1";
                        AccountAdapter.this.setIntent();
                    }
                    else if (AccountAdapter.this.accountModelArrayList[position].equals("Creditor")) {
                        NewBanking.this.contacttype = "4";
                        AccountAdapter.this.setIntent();
                    }
                    else if (AccountAdapter.this.accountModelArrayList[position].equals("Others")) {
                        common.setBankCustomerType("");
                        try {
                            if (common.getBankCustomerType().equals("")) {
                                final Intent intent = new Intent(NewBanking.this.getContext(), NewActivity.class);
                                NewBanking.this.startActivity(intent);
                                NewBanking.this.getActivity().finish();
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
        
        @Override
        public int getItemCount() {
            // One row per label, so six rows with the current contactTypes.
            return this.accountModelArrayList.length;
        }
        
        /**
         * Stores the chosen code through common.setBankCustomerType, then opens Select_contacts
         * with the same code as "type".
         */
        private void setIntent() {
            try {
                common.setBankCustomerType(NewBanking.this.contacttype);
                if (NewBanking.this.contacttype != null || NewBanking.this.contacttype.length() > 0) {
                    final Intent intent = new Intent(NewBanking.this.getContext(), Select_contacts.class);
                    intent.putExtra("type", NewBanking.this.contacttype);
                    NewBanking.this.startActivity(intent);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        /**
         * Holds the label text and the row container that takes the click.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            private LinearLayout linearLayout;
            private TextView textView;
            
            ViewHolder(@NonNull final View view) {
                super(view);
                this.textView = view.findViewById(R.id.account_id);
                this.linearLayout = view.findViewById(R.id.AccountOne);
            }
        }
    }
}
