/*
 * Shows the current calendar month's wallet transactions for the stored business and group as a
 * full list with pull-to-refresh. Each load first asks SessionClass for a token status. On status
 * "1", or on "0" followed by a business check that returns "1", it posts an "employee_wise_date"
 * request carrying the stored wallet token. A successful non-empty reply is copied into a new list
 * and bound to the RecyclerView through TransactionListAdapter in "all" mode. Pressing back starts
 * WalletActivity again.
 */
package galnovel.indiafilings.com.ledgers.Wallet.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.Wallet.Adapter.TransactionListAdapter;
import galnovel.indiafilings.com.ledgers.Wallet.Modalclass.TransactionDetails;
import galnovel.indiafilings.com.ledgers.Wallet.Modalclass.TransactionList;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageWallet extends DrawerActivity {
    private SessionClass sessionClass;
    private Toolbar toolbar;
    private String token,search;
    /**
     * Supplies the "walletToken" value that is sent with every transaction request.
     */
    private GetToken getToken;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_myinvoice layout and hides its bottom navigation and floating button
        // below, leaving the toolbar, list, spinner and refresh layout.
        setContentView(R.layout.activity_myinvoice);
        sessionClass =new SessionClass();
        initToolbar();
        recyclerView=findViewById(R.id.recyclerview);
        BottomNavigationView mBottomNav = findViewById(R.id.fab_bottom);
        mBottomNav.setVisibility(View.GONE);
        FloatingActionButton fab = findViewById(R.id.fab_main);
        fab.hide();
         swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressbar);
        // getToken and the views above must be assigned before loadData, because the session
        // callbacks read the wallet token and toggle the spinner and the refresh indicator.
        getToken=new GetToken(this);
         loadData();


        // Each swipe repeats the whole session check and registers fresh session listeners before
        // any request is made.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

    }

    /**
     * Starts the token check with gettoken, then sets a DataInterface listener to receive the
     * Login_bean. Status "1" fetches at once. Status "0" calls busfor and fetches only when the
     * second listener reports a business status of "1". Any other status makes no request, and a
     * null status throws and is only logged.
     */
    private void loadData() {
        sessionClass.gettoken(this, swipeRefreshLayout,null);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                try {

                    if (loginBean.getStatus().equals("1")) {
                        getTransactions("employee_wise_date",getToken.getData("walletToken"));

                    } else if(loginBean.getStatus().equals("0")){
                        sessionClass.busfor(ManageWallet.this, null);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data businessData) {
                                if(businessData.getStatus().equals("1")){
                                    getTransactions("employee_wise_date",getToken.getData("walletToken"));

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
    public void getTransactions(String opType, String walletToken) {
        try {
            // Business and Gid are preference stores; a missing key yields "" and the request is
            // still sent with it.
            String bid = Business.getString("bid", "");
            String gid = Gid.getString("gid", "");

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added: April gives 3, which becomes 4.
            int month = calendar.get(Calendar.MONTH) + 1;
            String fromDate = Tools.getDate2("01-" + month + "-" + year);
            // The range covers the whole month, from day 01 to getActualMaximum. In April the raw
            // strings are "01-4-" and "30-4-" followed by the year; February ends on 28 or 29.
            // Each string is then passed through Tools.getDate2.
            String toDate = Tools.getDate2(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "-" + month + "-" + year);
            // When offline no request is made: the spinner and refresh indicator are cleared and a
            // toast is shown.
            if (common.isNetworkAvailable(this)) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    TransactionDetails transactionDetails = new TransactionDetails();
                    transactionDetails.setOpType(opType);
                    transactionDetails.setBid(bid);
                    transactionDetails.setGid(gid);
                    transactionDetails.setFromDate(fromDate);
                    transactionDetails.setToDate(toDate);

                    // Sends walletToken together with the TransactionDetails body. enqueue is
                    // asynchronous, and Retrofit on Android delivers its callbacks on the main
                    // thread, so the views can be touched there.
                    Call<ArrayList<TransactionList>> getExpense = apiclient.getTransactions().create(APIService.class).getTransactions(walletToken,transactionDetails);
                    getExpense.enqueue(new Callback<ArrayList<TransactionList>>() {
                        @Override
                        public void onResponse(Call<ArrayList<TransactionList>> call, Response<ArrayList<TransactionList>> response) {
                            // The refresh indicator is stopped for every HTTP reply, whether or
                            // not it succeeded.
                            swipeRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                progressBar.setVisibility(View.GONE);
                                try {

                                    // A fresh list is built on each reply, so the adapter gets
                                    // only the rows from this response.
                                    ArrayList<TransactionList> transactionLists = new ArrayList<>();

                                    // An empty reply skips populateTransactions, so rows bound by
                                    // an earlier load stay on screen. A null body throws and lands
                                    // in the catch below.
                                    if (response.body().size() != 0) {
                                        for (int i = 0; i < response.body().size(); i++) {
                                            transactionLists.add(response.body().get(i));
                                        }
                                        populateTransactions(transactionLists);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            } else {
                                // An HTTP error status hides the spinner and shows a toast; the
                                // list is left unchanged.
                                progressBar.setVisibility(View.GONE);
                                common.showtoast("Failed to get  transaction", getApplicationContext());
                            }

                        }

                        // Called for network errors or when the response cannot be converted.
                        @Override
                        public void onFailure(Call<ArrayList<TransactionList>> call, Throwable error) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Failed to get  transaction", getApplicationContext());
                        }
                    });
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    common.showtoast("Failed to get  transaction", getApplicationContext());
                }
            } else {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e) {
            // Any exception while preparing the request, such as reading preferences or building
            // the dates, is handled as an expired session: a toast is shown and
            // logoutIfSessionExpired is called.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }

    /**
     * Rebuilds the adapter and layout manager on every successful load, which replaces whatever
     * list was bound before.
     */
    private void populateTransactions(ArrayList<TransactionList> transactionLists) {
        TransactionListAdapter allTransactionsListAdapter = new TransactionListAdapter(transactionLists, getApplicationContext(), "all");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allTransactionsListAdapter);
    }
    /**
     * Any failure here, such as a missing toolbar or action bar, is only logged.
     */
    @Override
    public void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Transactions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * super.onBackPressed finishes this screen, and WalletActivity is then started again, because
     * WalletActivity finishes itself when it opens this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ManageWallet.this, WalletActivity.class);
        startActivity(intent);
    }
}
