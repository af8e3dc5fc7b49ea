/*
 * Builds an expense dashboard screen: a fixed four-tile category grid, a cash balance with
 * approved and rejected counts, and a list of approvals pending with others. onCreateView reads
 * gid, tlgid, name, bid and bmaster from two SharedPreferences files, copies them into the static
 * setters on common, and then starts the two network loads, insexp for the balance and
 * manageApproval for the pending list. Swipe-to-refresh, and a RESULT_OK for request code 5 from
 * the claim screen, repeat the same two loads. Each button sets page or approve values on common
 * before starting another activity, and all except add_more then finish the host activity.
 */
package galnovel.indiafilings.com.ledgers.Expense.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.ExpenseAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Adapter.PendingWithOthersAdapter;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ExpenseItem;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.manageApproval;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

public class NewExpense extends Fragment implements View.OnClickListener {

    /**
     * tvapp shows the approved count, tvdisall the rejected count and balancetxt the net balance;
     * insexp fills all three.
     */
    private TextView tvapp,tvdisall,balancetxt,tvNoRecentTransaction;
    /**
     * Net balance rounded to whole rupees: reim total minus the sum of cash load, cash settle and
     * expense totals.
     */
    private int expenseTotalAmount;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Name of the SharedPreferences file that holds gid, tlgid and name.
     */
    public String giddet = "Gid_Details";
    private String getgid, getbid,strBmaster;
    private RecyclerView transactionRecycler;
    private PendingWithOthersAdapter pendingWithOthersAdapter;
    /**
     * Replaced on each success entry in insexp by the count list of the first response element.
     */
    private ArrayList<expense_bean.data2.count> expenseTotalArr=new ArrayList<>();
    /**
     * getIntent appends gid to this list on each call before handing it to common.setTlList.
     */
    private ArrayList<String> tlList=new ArrayList<>();
    private Context mContext;
    private GetToken getToken;
    /**
     * expenseList, expenseIconList, expenseColourList and tintColorList are parallel: index i of
     * each forms one ExpenseItem, so all four must keep the same length and order.
     */
    private ArrayList<String> expenseList = new ArrayList<>();
    private  ArrayList<Integer> expenseIconList = new ArrayList<>();
    private  ArrayList<Integer> expenseColourList = new ArrayList<>();

    private  ArrayList<Integer> tintColorList = new ArrayList<>();
    private List<ExpenseItem> expenseItemList =new ArrayList<>();
    private ImageView loadAmountProg;
    private Animation animation;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the network check, GetToken and the Activity cast in loadPage and getIntent, so
        // the host must be an Activity.
        mContext = context;
    }
    public static NewExpense newInstance() {
        return new NewExpense();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_expenses_layout,container,false);
        swipeRefreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.swipeRefreshLayout);
        MaterialButton addmore=view.findViewById(R.id.add_more);
        tvapp=view.findViewById(R.id.appr);
        tvdisall=view.findViewById(R.id.disall);
        progressBar=view.findViewById(R.id.progress_bar2);
        balancetxt=view.findViewById(R.id.balancetxt);
        MaterialButton sendmoney=view.findViewById(R.id.sendmoney2);
        MaterialButton btnPendApp=view.findViewById(R.id.btn_pendapp);
        transactionRecycler = view.findViewById(R.id.rv46);
        MaterialButton seeAllText=view.findViewById(R.id.seeAllBtn);
        tvNoRecentTransaction=view.findViewById(R.id.tv_no_recent_transaction);
        MaterialButton loadCash=view.findViewById(R.id.loadCashBtn);
        MaterialButton settleCash=view.findViewById(R.id.settleCashBtn);
        TextView pendtx=view.findViewById(R.id.pend);
        loadAmountProg = view.findViewById(R.id.callingimg);
        // requireNonNull throws at once if the fragment is not attached; any missing key reads as
        // an empty string.
        SharedPreferences gidDetails = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, MODE_PRIVATE);
        getgid=gidDetails.getString("gid","");
        String tlgid=gidDetails.getString("tlgid","");
        SharedPreferences business_details = getActivity().getSharedPreferences("Business_Details", MODE_PRIVATE);
        getbid=business_details.getString("bid","");
        strBmaster=business_details.getString("bmaster","");
        String name=gidDetails.getString("name","");
        getToken = new GetToken(mContext);
        // Values go to common before any click handler runs, so the screens started from here are
        // launched with the current ids already set on common.
        common.setBmaster(strBmaster);
        common.setGid(getgid);
        common.setBid(getbid);
        common.setTlGid(tlgid);
        common.setUserName(name);
        // Fragment fields outlive a rebuilt view, so the lists are emptied first; without this a
        // second onCreateView would append a second set of four tiles.
        expenseItemList.clear();
        expenseList.clear();
        expenseColourList.clear();
        expenseIconList.clear();
        tintColorList.clear();

        expenseList.add(getResources().getString(R.string.money_transfer));
        expenseList.add(getResources().getString(R.string.fuel));
        expenseList.add(getResources().getString(R.string.food));
        expenseList.add(getResources().getString(R.string.others));

        expenseIconList.add(R.drawable.download);
        expenseIconList.add(R.drawable.ic_local_gas_station_black_24dp);
        expenseIconList.add(R.drawable.food_icon);
        expenseIconList.add(R.drawable.outofpocket_icon);

        expenseColourList.add(R.color.money);
        expenseColourList.add(R.color.fuelback);
        expenseColourList.add(R.color.greenTrans);
        expenseColourList.add(R.color.redTrans);

        tintColorList.add(R.color.moneytint);
        tintColorList.add(R.color.fuelcolor);
        tintColorList.add(R.color.green);
        tintColorList.add(R.color.red);

        // Spins the image about its own centre, one full turn every 2000 ms, repeating until
        // insexp clears it.
        animation =
                new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);

        // Zips the four parallel lists into four ExpenseItem tiles in the order money transfer,
        // fuel, food, others.
        for (int i=0;i < expenseList.size();i++) {
            ExpenseItem expenseItem = new ExpenseItem(expenseList.get(i), expenseIconList.get(i),expenseColourList.get(i),tintColorList.get(i));
            expenseItemList.add(expenseItem);
        }

        RecyclerView recyclerView = view.findViewById(R.id.expenseGrid);
        // Span count 4 puts all four tiles in one row.
        GridLayoutManager  gridLayoutManager = new GridLayoutManager (getContext(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        ExpenseAdapter expenseAdapter = new ExpenseAdapter(getContext(),expenseItemList);

        recyclerView.setAdapter(expenseAdapter);
        expenseAdapter.notifyDataSetChanged();

        // Replaces the calling thread's StrictMode policy with one that permits everything, on API
        // levels above GINGERBREAD.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        addmore.setOnClickListener(this);
        tvapp.setOnClickListener(this);
        btnPendApp.setOnClickListener(this);
        tvdisall.setOnClickListener(this);
        sendmoney.setOnClickListener(this);
        seeAllText.setOnClickListener(this);
        loadCash.setOnClickListener(this);
        settleCash.setOnClickListener(this);
        pendtx.setOnClickListener(this);

        // Both loads run at once and both callbacks hide the shared progressBar, so it can vanish
        // while the other call is still pending.
        insexp(getbid,getgid,getToken.getData("cashLoad"));
        manageApproval(getbid,getgid,getToken.getData("manageExpense"));

        //refresh listView when user pull down the screen
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Only insexp's paths call setRefreshing(false), so the pull indicator stops when
                // the balance call ends, whatever manageApproval is doing.
                insexp(getbid,getgid,getToken.getData("cashLoad"));
                manageApproval(getbid,getgid,getToken.getData("manageExpense"));
            }
        });
        return view;
    }

    /**
     * The token parameter shadows the getToken field; callers pass the token stored under
     * "cashLoad".
     */
    public void insexp(String getbid, String getgid, String getToken) {
        // Offline, the indicators are hidden and a toast is shown instead of a request.
        if (common.isNetworkAvailable(mContext)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                loadAmountProg.setVisibility(View.VISIBLE);
                loadAmountProg.setAnimation(animation);
                balancetxt.setText("");
                // Request body with a fixed first value "15", the business and group ids, and two
                // empty trailing fields.
                expense_bean params=new expense_bean("15",getbid,getgid,"","");
                // enqueue is asynchronous; Retrofit on Android delivers these callbacks on the
                // main thread, so the views can be touched directly.
                Call<ArrayList<expense_bean.data2>> call = apiclient.getRetrofitinsexp().create(APIService.class).insexp2(getToken,params);
                call.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        // Indicators are hidden before the success check, so an unsuccessful
                        // status also stops the spinner but leaves balancetxt blank.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        loadAmountProg.clearAnimation();
                        loadAmountProg.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                ArrayList<expense_bean.data2> list = response.body();
                                String reject = "", reicount = "", approved = "";
                                double cashLoadAmount, cashSettleAmount, expenAmount, reimAmount;
                                double totalExpen = 0, totalReim = 0, totalCashLoad = 0,
                                        totalCashsettle = 0;
                                // The totals are declared outside this loop, so every element
                                // whose message is "success" sums the count list of element 0 into
                                // the same running totals again.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getMessage().equals("success")) {
                                        expenseTotalArr = list.get(0).getCount();
                                        for (expense_bean.data2.count s : expenseTotalArr) {
                                            reject = s.getReject();
                                            reicount = s.getReicount();
                                            approved = s.getApproved();
                                            // parseDouble throws on a null or non-numeric field;
                                            // the catch below swallows it and balancetxt stays
                                            // empty.
                                            reimAmount = Double.parseDouble(s.getReim());
                                            expenAmount = Double.parseDouble(s.getExpen());
                                            cashLoadAmount = Double.parseDouble(s.getCashload());
                                            cashSettleAmount = Double.parseDouble(s.getCashsettle());
                                            // The totals are kept as doubles so each entry keeps
                                            // its fraction. For example, adding 99.75 adds 99.75.
                                            totalReim += reimAmount;
                                            totalCashLoad += cashLoadAmount;
                                            totalExpen += expenAmount;
                                            totalCashsettle += cashSettleAmount;
                                        }
                                        // Example: reim 1000, cash load 300, settle 200, expense
                                        // 650.5 gives 1000 - 1150.5 = -150.5, and Math.round
                                        // rounds half up to -150, shown in red as "Rs. (150)".
                                        expenseTotalAmount = (int) Math.round(totalReim - (totalCashLoad + totalCashsettle + totalExpen));
                                        balancetxt.setVisibility(View.VISIBLE);
                                        // Negative balances are shown in red as the absolute value
                                        // in parentheses; zero and positive ones in black.
                                        if (expenseTotalAmount < 0) {
                                            balancetxt.setTextColor(Color.RED);
                                            balancetxt.setText("Rs. (" + String.valueOf(Math.abs(expenseTotalAmount)) + ")");
                                        } else {
                                            balancetxt.setTextColor(Color.BLACK);
                                            balancetxt.setText("Rs. " + String.valueOf(expenseTotalAmount));
                                        }

                                        //applied text
                                        if (approved.equals("") && reject.equals("") && reicount.equals("")) {
                                            tvapp.setText("0");
                                            tvdisall.setText("0");
                                        } else {
                                            tvapp.setText(approved);
                                            tvdisall.setText(reject);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A null body, a null message or a parse failure ends here; the
                                // indicators were already hidden above.
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        // Unlike onResponse, this path hides the rotating image without clearing
                        // its animation, then reports the failure through common.senderror with
                        // labels for the endpoint and the method.
                        progressBar.setVisibility(View.GONE);
                        loadAmountProg.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        new common().senderror("https://api.example/cash/cash","POST",t.getMessage(),getClass().getName(),
                                "insexp(String bid,String gid)","apiclient.getRetrofitinsexp().create(APIService.class)","service.insexp2(params)");
                    }
                });
            } catch (Exception e) {
                // Covers failures while building the call; the indicators are reset so the screen
                // does not spin forever.
                progressBar.setVisibility(View.GONE);
                loadAmountProg.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }else {
            progressBar.setVisibility(View.GONE);
            loadAmountProg.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Uses the strBmaster field rather than a parameter; callers pass the token stored under
     * "manageExpense". Offline, nothing is shown and progressBar is left as it is.
     */
    private void manageApproval(final String bid, final String gid, String token)
    {
        if(common.isNetworkAvailable(mContext)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                Call<manageApproval> call = apiclient.getManageApprovalList().create(APIService.class).getManageApproval(token,gid,bid,strBmaster);
                call.enqueue(new Callback<manageApproval>() {
                    @Override
                    public void onResponse(Call<manageApproval> call, Response<manageApproval> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try{
                                // A null body or null data list throws after this line, so both
                                // the list and the empty-state text can end up hidden.
                                tvNoRecentTransaction.setVisibility(View.GONE);
                                manageApproval data = response.body();
                                ArrayList<manageApproval.data> dataList = data.getData();
                                if(dataList.size()>0){
                                    tvNoRecentTransaction.setVisibility(View.GONE);
                                    transactionRecycler.setVisibility(View.VISIBLE);
                                    // A new adapter is built on each response and receives the
                                    // shared progressBar.
                                    pendingWithOthersAdapter = new PendingWithOthersAdapter(getContext(),dataList,progressBar);
                                    LinearLayoutManager reimburseLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
                                    transactionRecycler.setLayoutManager(reimburseLayoutManager);
                                    transactionRecycler.setItemAnimator(new DefaultItemAnimator());
                                    transactionRecycler.setAdapter(pendingWithOthersAdapter);
                                    pendingWithOthersAdapter.notifyDataSetChanged();
                                }else {
                                    // An empty list swaps the recycler for the
                                    // no-recent-transaction text.
                                    transactionRecycler.setVisibility(View.GONE);
                                    tvNoRecentTransaction.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<manageApproval> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Reports the failure through common.senderror; the recycler and
                        // empty-state text are left as they were.
                        new common().senderror("https://hr.example/api/manage-approval.php","POST",t.getMessage(),getClass().getName(),
                                "manageApproval(String bid, String gid)","apiclient.getManageApprovalList().create(APIService.class)","service.getManageApproval(params)");
                    }
                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5 is the request code used when add_more starts the claim screen; only RESULT_OK
        // triggers a reload.
        switch (requestCode) {
            case (5) : {
                if (resultCode == RESULT_OK) {
                    insexp(getbid,getgid,getToken.getData("cashLoad"));
                    manageApproval(getbid,getgid,getToken.getData("manageExpense"));
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Several ids share a branch: appr and pend both open page "0" with approve type 0,
        // btn_pendapp and seeAllBtn both open page "1" with approve type 1.
        switch (view.getId())
        {
            // To view Approved List
            case R.id.appr:
            case R.id.pend:
                loadPage("0", 0);
                break;

            // To view Add Expense  Page
            case R.id.add_more:
                // The host activity is not finished here, so onActivityResult can refresh this
                // screen when the claim screen returns.
                Intent intent = new Intent(getActivity(), NewClaimExpense.class);
                common.setStrExpenseType(" ");
                startActivityForResult(intent, 5);
                break;
            // To view Manage Expense  Page
            case R.id.btn_pendapp:
            case R.id.seeAllBtn:
                loadPage("1", 1);
                break;
            // Rejected count opens page "3" with approve type 0.
            case R.id.disall:
                loadPage("3", 0);
                break;

            //To view Cash Load Page
            case R.id.loadCashBtn:
                // Cash load uses approve type 3 and cash settle approve type 4, both through
                // getIntent.
                getIntent(3);
                break;

            case R.id.sendmoney2:
                // Send money reuses ManageFilterExpense with page "0" and approve type 2.
                loadPage("0", 2);
                break;

            //To view Cash Settle Page
            case R.id.settleCashBtn:
                getIntent(4);
                break;
        }
    }

    //load respective page
    private void loadPage(String pageType,int approveTypeNo){
        // Page type and approve type are written to common before the activity starts; the host is
        // then finished through the mContext cast.
        Intent intent = new Intent(getActivity(), ManageFilterExpense.class);
        common.setStrExpenseType(pageType);
        common.setApproveType(approveTypeNo);
        startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * Used for cash load and cash settle: work status "1" and expense type "2" are always set, and
     * only the approve type differs between callers.
     */
    private void  getIntent(int approveTypeNo){
        tlList.add(getgid);
        common.setTlList(tlList);
        Intent intent = new Intent(getActivity(), MoneyTransferActivity.class);
        common.setWorkStatus("1");
        common.setApproveType(approveTypeNo);
        common.setStrExpenseType("2");
        startActivity(intent);
        ((Activity) mContext).finish();
    }
}
