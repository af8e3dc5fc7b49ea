/*
 * Fragment that fetches expense records from the cash API and lists them in a RecyclerView, with
 * swipe-to-refresh repeating the request. onCreateView reads the business id and gid from
 * SharedPreferences and calls insexp with the token stored under "cashLoad". insexp posts an
 * expense_bean built from the literal "20" and two "0" strings. On success it binds a new
 * AdapterListManExp over the output list of the first response element. A row tap fills common's
 * static setters from the item and from the host activity's fragment position, then starts
 * ApproveExpense. Failure, a thrown exception and no connectivity each reset the indicators and
 * call nolay.
 */
package galnovel.indiafilings.com.ledgers.Expense.ManageExpense;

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
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListManExp;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ManageFilterExpense;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingExpense extends Fragment {
    private RecyclerView rv;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvinfo;
    private GetToken getToken;
    private LinearLayout linearLayout;
    private AdapterListManExp mAdapter;
    /**
     * Replaced as a whole by each successful response. The adapter created in that response holds
     * the same list.
     */
    private ArrayList<expense_bean.data2.output> busarr;
    private ArrayList<expense_bean.data2.output> filteredarr;
    /**
     * Static and shared by all instances. getBid returns whatever the latest onCreateView stored.
     */
    private static String bid;
    public String giddet = "Gid_Details";
    private String getgid;
    /**
     * Set in onAttach so onCreateView can build GetToken and insexp can check the network.
     */
    private Context mContext;
    public static PendingExpense newInstance() {
        return new PendingExpense();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_payment, viewGroup, false);

        // requireNonNull throws when no activity is attached. Absent keys yield empty strings.
        SharedPreferences gid = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, Context.MODE_PRIVATE);
        getgid = gid.getString("gid","");
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        SharedPreferences preferences = getActivity().getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        bid = preferences.getString("bid", "");

        tvinfo = view.findViewById(R.id.tv_info);

        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        busarr = new ArrayList<>();
        filteredarr = new ArrayList<>();
        getToken = new GetToken(mContext);

        // The initial fetch. The refresh listener below repeats it, calling getData("cashLoad")
        // again each time.
        insexp(bid, getgid,getToken.getData("cashLoad"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is not notified here. The next successful response builds a fresh
                // adapter instead.
                filteredarr.clear();
                insexp(getBid(),getgid,getToken.getData("cashLoad"));
            }

        });
        return view;
    }


    /**
     * Queues one asynchronous POST through insexp2. Every branch ends with the progress bar hidden
     * and the refresh spinner stopped. Only data.get(0) of the response array is read.
     */
    public void insexp(final String strbid,final String strgid,final String token) {
        if (common.isNetworkAvailable(mContext)) {
            try {
                // Made visible before queueing. onResponse, onFailure and the catch block each
                // hide it again.
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitinsexp().create(APIService.class);
                expense_bean insexp = new expense_bean("20", strbid,strgid,"0","0");
                Call<ArrayList<expense_bean.data2>> call = service.insexp2(token,insexp);
                call.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        // Reset before checking success, so a non-2xx reply stops the spinner
                        // without touching the list.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                ArrayList<expense_bean.data2> data = new ArrayList<>();
                                // If the body is null or empty, data.get(0) throws after
                                // busarr.clear() has run. The catch only logs it and no new
                                // adapter is set.
                                data = response.body();
                                busarr.clear();
                                busarr = data.get(0).getOutput();
                                mAdapter = new AdapterListManExp(getActivity(), busarr);

                                // An empty result still goes through setAdapter, which replaces
                                // the previous rows with none. nolay is called only in that
                                // branch.
                                if (busarr.size() > 0) {
                                    linearLayout.setVisibility(View.GONE);
                                    setAdapter();
                                } else {
                                    nolay();
                                    setAdapter();
                                }

                                // Attached after the adapter is bound. It refers to this same
                                // mAdapter instance.
                                mAdapter.setOnItemClickListener(new AdapterListManExp.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, expense_bean.data2.output item, int position) {
                                        // getContext() is cast to ManageFilterExpense, so this
                                        // fragment must be hosted by that activity or a tap throws
                                        // ClassCastException. The position it returns is stored
                                        // through setApproveType.
                                        int startInstId =((ManageFilterExpense) getContext()).getFragmentPosition();
                                        // All item values are written to common before
                                        // startActivity. Status "Pending" and work status "1" are
                                        // constants.
                                        Intent intent = new Intent(getActivity(), ApproveExpense.class);
                                        common.setWorkStatus("1");
                                        common.setExpenseStatus("Pending");
                                        common.setExpenseNotes(item.getRequest_notes());
                                        common.setExpenseAmount(item.getAmount());
                                        common.setExpenseId(item.getCreatedon());
                                        common.setDocumentGid(item.getGid());
                                        common.setBmaster(item.getBmaster());
                                        common.setApproveType(startInstId);
                                        startActivity(intent);
                                    }

                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        nolay();
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Reports the failure message together with the endpoint and call path
                        // through common's senderror.
                        new common().senderror("https://cash-api.example/cash/cash", "POST", t.getMessage(), getClass().getName(), "insexp(String bid,String gid)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");
                    }
                });
            } catch (Exception ignored) {
                // Runs when building the service or enqueueing throws before any callback, and
                // resets the same UI state as onFailure.
                nolay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            nolay();
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // Connectivity is checked before anything is queued. Without it only the toast and a
            // reset UI remain.
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Shows the panel with "No expense found." when filteredarr is null or empty, otherwise hides
     * it.
     */
    public void nolay() {
        if(filteredarr==null || filteredarr.size()==0){
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No expense found.");
        }else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-creates the layout manager and animator on each call and binds the current mAdapter.
     * Calling it before mAdapter is set would bind a null adapter.
     */
    public void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        rv.setAdapter(mAdapter);
    }

    /**
     * Package-private reader for the static business id used by refresh.
     */
    static String getBid(){
        return bid;
    }

}
