/*
 * Wallet home screen that shows the user's cash balance for the current month and a short list of
 * that month's transactions, with pull-to-refresh. Once the SessionClass token check passes,
 * getTransactions runs twice in a row. The "total_date_sum_gid" request fills the balance text
 * from the first element's incentive. Its success callback then sends the "employee_wise_date"
 * request, whose rows are kept in transactionListArrayList and bound in "new" mode. That list
 * decides whether the see-all button opens ManageWallet. A toolbar menu item stores shared state
 * in common and opens MoneyTransferActivity.
 */
package galnovel.indiafilings.com.ledgers.Wallet.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.MoneyTransferActivity;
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

public class WalletActivity extends DrawerActivity {
    private SessionClass sessionClass;
    private String token,strName;
    private GetToken getToken;
    /**
     * BusinessDet and giddet are the names of the preference files opened into Business and Gid in
     * onCreate.
     */
    private String getsess, BusinessDet = "Business_Details",giddet = "Gid_Details";
    private SharedPreferences Business,Gid;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private MaterialButton seeAllBtn;
    private MaterialCardView materialCardView;
    private TextView amtTv,nodataTv;
    /**
     * Handed to common.setTlList; each selection of the menu item appends one empty string to it.
     */
    private ArrayList<String> tlList = new ArrayList<>();
    private TransactionList transactionLists;
    /**
     * Holds the rows of the latest "employee_wise_date" reply. It is cleared before each refill so
     * a refresh does not duplicate rows, and the see-all button checks its size.
     */
    private ArrayList<TransactionList> transactionListArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_expenses_layout);
        try {
            sessionClass = new SessionClass();
            // Gid is opened on the activity and Business on the application context, both
            // MODE_PRIVATE. Missing keys give "", and bid and gid are stored in common before any
            // request is made.
            Gid = getSharedPreferences(giddet, Context.MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            strName = Gid.getString("name", "");
            String gid = Gid.getString("gid", "");
            String bid = Business.getString("bid", "");
            common.setBid(bid);
            common.setGid(gid);

            toolbar = findViewById(R.id.toolbar);
            seeAllBtn=findViewById(R.id.seeAllBtn);
            // These sections of the shared new_expenses_layout are hidden, leaving the toolbar,
            // balance, list and see-all button. The no-data text stays hidden until an empty
            // transaction reply arrives.
            findViewById(R.id.view1).setVisibility(View.GONE);
            LinearLayout approveLay = findViewById(R.id.approveLay);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            LinearLayout gridLay = findViewById(R.id.gridLay);
            LinearLayout tranStatusLay = findViewById(R.id.tranStatusLay);
            TextView balanceTv = findViewById(R.id.balanceTv);
            LinearLayout statusLay = findViewById(R.id.statusLay);
            LinearLayout cashloadLay = findViewById(R.id.cashloadLay);
            nodataTv=findViewById(R.id.tv_no_recent_transaction);
            MaterialButton addMoreBtn=findViewById(R.id.add_more);


            nodataTv.setText("No Transactions Found");
            nodataTv.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            cashloadLay.setVisibility(View.GONE);
            tranStatusLay.setVisibility(View.GONE);
            gridLay.setVisibility(View.GONE);
            approveLay.setVisibility(View.GONE);
            addMoreBtn.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);


            progressBar = findViewById(R.id.progressBar);
            amtTv = findViewById(R.id.balancetxt);
            amtTv.setVisibility(View.VISIBLE);
            balanceTv.setTextColor(getResources().getColor(R.color.materialBlue));
            // The label is suffixed with the stored name, which is "" when none is saved.
            balanceTv.setText("Cash Balance- " + strName);
            recyclerView = findViewById(R.id.rv46);
            // getToken must exist before loadData, since both session branches read the wallet
            // token from it.
            getToken = new GetToken(mContext);
            // initToolbar needs the toolbar assigned above.
            initToolbar();
            loadData();

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();

                }
            });


            seeAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does nothing until at least one transaction has been loaded. When
                    // it does open ManageWallet, this activity finishes, and ManageWallet's back
                    // handler starts it again.
                    if(transactionListArrayList.size()>0) {
                        Intent i=new Intent(WalletActivity.this,ManageWallet.class);
                        startActivity(i);
                        finish();
                    }
                }
            });
        } catch (Exception e){
            // Any failure during setup, for example a missing view or a null action bar from
            // initToolbar, is only logged, which can leave the screen partly set up.
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Wallet");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Despite its id, this branch opens MoneyTransferActivity. Before starting it, the code
        // stores the expense type "Wallet", work status "1", approve type 5 and tlList in common.
        // super.onOptionsItemSelected is still called for every item.
        if (item.getItemId() == R.id.logout) {

            tlList.add("");
            Intent nextScreen = new  Intent(WalletActivity.this, MoneyTransferActivity.class);
            common.setStrExpenseType("Wallet");
            common.setWorkStatus("1");
            common.setApproveType(5);
            common.setTlList(tlList);
            startActivity(nextScreen);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Same flow as in ManageWallet, except that it begins with the balance request
     * "total_date_sum_gid" instead of the transaction list.
     */
    private void loadData() {
        sessionClass.gettoken(this, swipeRefreshLayout,null);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                try {

                    if (loginBean.getStatus().equals("1")) {
                        getTransactions("total_date_sum_gid",getToken.getData("walletToken"));

                    } else if(loginBean.getStatus().equals("0")){
                        sessionClass.busfor(WalletActivity.this, null);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data businessData) {
                                if(businessData.getStatus().equals("1")){
                                    getTransactions("total_date_sum_gid",getToken.getData("walletToken"));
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
            getsess = Business.getString("sessid", "");
            String bid = Business.getString("bid", "");
            String gid = Gid.getString("gid", "");
            // The same whole-month range is used for both requests: from day 01 to the month's
            // last day, with Calendar.MONTH plus 1, each passed through Tools.getDate2.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String fromDate = Tools.getDate2("01-" + month + "-" + year);
            String toDate = Tools.getDate2(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "-" + month + "-" + year);

            if (common.isNetworkAvailable(this)) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    TransactionDetails transactionDetails = new TransactionDetails();
                    transactionDetails.setOpType(opType);
                    transactionDetails.setBid(bid);
                    transactionDetails.setGid(gid);
                    transactionDetails.setFromDate(fromDate);
                    transactionDetails.setToDate(toDate);

                    Call<ArrayList<TransactionList>> getExpense = apiclient.getTransactions().create(APIService.class).getTransactions(walletToken, transactionDetails);
                    getExpense.enqueue(new Callback<ArrayList<TransactionList>>() {
                        @Override
                        public void onResponse(Call<ArrayList<TransactionList>> call, Response<ArrayList<TransactionList>> response) {
                            // This stops the indicator for the first reply. The chained second
                            // request shows the spinner again. A non-successful status has no else
                            // branch, so only this line runs for it.
                            swipeRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                progressBar.setVisibility(View.GONE);
                                try {
                                    // One callback serves both request kinds, and opType, captured
                                    // from the call, chooses the branch.
                                    if (opType.equals("total_date_sum_gid")) {


                                        // The balance comes only from the first element's
                                        // incentive, and null shows "Rs.0". An empty reply makes
                                        // get(0) throw: the catch hides the spinner and the
                                        // transaction request is never sent.
                                        if (response.body().get(0).getIncentive() != null) {
                                            amtTv.setText("Rs." + response.body().get(0).getIncentive());
                                        } else {
                                            amtTv.setText("Rs." + "0");
                                        }
                                        // Balance shown; now load the employee's transactions
                                        getTransactions("employee_wise_date", getToken.getData("walletToken"));


                                    } else if (opType.equals("employee_wise_date")) {
                                        //report

                                        transactionListArrayList.clear();
                                        // An empty reply shows the no-data text and leaves
                                        // transactionListArrayList empty, which also keeps the
                                        // see-all button inactive.
                                        if (response.body().size() != 0) {
                                            nodataTv.setVisibility(View.GONE);
                                            for (int i = 0; i < response.body().size(); i++) {
                                                TransactionList transactionLists = response.body().get(i);
                                                transactionListArrayList.add(transactionLists);
                                            }
                                            populateTransactions(transactionListArrayList);
                                        } else {
                                            nodataTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<TransactionList>> call, Throwable error) {
                            // Fires for either request, so the balance or the transaction list can
                            // fail on its own.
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
            // Any exception while preparing either request is treated as an expired session: a
            // toast is shown and logoutIfSessionExpired is called.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }
    /**
     * Creates a new adapter over the passed list in "new" mode on each load, replacing the
     * previous one.
     */
    private void populateTransactions(ArrayList<TransactionList> summaryList) {
        TransactionListAdapter recentTransactionsListAdapter = new TransactionListAdapter( summaryList, getApplicationContext(), "new");
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(recentTransactionsListAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(WalletActivity.this, MainActivity.class);
        // Position 0 is stored in common before MainActivity starts, and this screen is then
        // finished.
        common.setPosition(0);
        startActivity(intent);
        finish();
    }
}
