/*
 * Fetches the business's cash-load entries from the server and shows them in a pull-to-refresh
 * list, and a tap on an entry opens ApproveExpense for it. onCreateView reads gid, tlgid and bid
 * from shared preferences and calls insexp. insexp sends the request through Retrofit, and its
 * callback replaces busarr, builds a new AdapterListManExp and attaches a click listener. A
 * pull-to-refresh runs the same call again. Every path out of insexp hides the progress bar and
 * stops the refresh spinner, and nolay decides whether the no-data panel is shown.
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
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashLoadFragment extends Fragment {
    /**
     * Name of the preferences file that holds gid and tlgid.
     */
    public String giddet = "Gid_Details";
    private ProgressBar progressBar;
    private String getgid, getTLgid;
    /**
     * Because it is static, all instances of this class share it; each onCreateView overwrites it,
     * and getBid returns the latest value.
     */
    private static String bid;
    private TextView tvinfo;
    private LinearLayout linearLayout;
    private RecyclerView rv;
    private ArrayList<expense_bean.data2.output> busarr,filteredarr;
    private AdapterListManExp mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private GetToken getToken;

    /**
     * Package-private accessor used by the refresh listener, so a refresh sends whichever bid was
     * stored most recently.
     */
    static String getBid() {
        return bid;
    }


    public CashLoadFragment() {
    }
    /**
     * onAttach runs before onCreateView, so mContext is set before GetToken and the network check
     * use it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }
    public static CashLoadFragment newInstance() {

        return  new CashLoadFragment();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        // requireNonNull throws if the fragment is not attached to an activity when the view is
        // created.
        SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, Context.MODE_PRIVATE);
        getgid = preferences.getString("gid", "");
        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);



        SharedPreferences businessDetails = getActivity().getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        bid = businessDetails.getString("bid", "");
        getTLgid=preferences.getString("tlgid","");
        tvinfo = view.findViewById(R.id.tv_info);
        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);

        // Both lists start empty before any response arrives. nolay tests filteredarr and not
        // busarr.
        busarr = new ArrayList<>();
        filteredarr = new ArrayList<>();
        getToken = new GetToken( mContext);

        // insexp takes (bid, gid, token), so getgid fills the second slot. The stored
        // "cashLoad" token fills the third and becomes insexp2's first argument.
        insexp(bid,getgid,getToken.getData("cashLoad"));

        // A pull-to-refresh repeats the request with the stored bid and gid and a token read again
        // at that moment.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                insexp(getBid(), getgid ,getToken.getData("cashLoad"));
            }
        });

        return view;
    }

    public void insexp(String bid, String gid, String token) {
        // When offline, no request is made: the empty panel is shown, both spinners stop and a
        // toast is raised.
        if (common.isNetworkAvailable(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                APIService service = apiclient.getRetrofitinsexp().create(APIService.class);

                // The request body differs from CashSettleFragment's only in its last argument,
                // which is "3" here and "4" there.
                Call<ArrayList<expense_bean.data2>> call = service.insexp2(token, new expense_bean("18", bid, gid, "1","3"));

                call.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        // Both spinners stop before the body is parsed, so they end even when
                        // parsing throws.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        // A non-2xx response does nothing more, so the previous list and panel
                        // stay as they were.
                        if (response.isSuccessful()) {
                            try {
                                ArrayList<expense_bean.data2> insexp = new ArrayList<>();

                                 insexp = response.body();
                                // Only the first element's output list is used. A null body or an
                                // empty outer list throws here, and the catch below only prints
                                // it, which leaves any earlier adapter on screen.
                                busarr = insexp.get(0).getOutput();

                                // A new adapter is built for each response instead of the old one
                                // being updated.
                                mAdapter = new AdapterListManExp(getActivity(), busarr);

                                // Both branches install the new adapter, so an empty result also
                                // removes rows shown before; the empty branch also asks nolay
                                // about the panel.
                                if (busarr.size()>0){
                                    linearLayout.setVisibility(View.GONE);
                                    setAdapter();
                                }else{
                                    nolay();
                                    setAdapter();
                                }
                                mAdapter.setOnItemClickListener(new AdapterListManExp.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, expense_bean.data2.output outputObj, int position) {
                                        // The selection reaches ApproveExpense through common's
                                        // static setters and not through intent extras, so all of
                                        // them must be set before startActivity. Work status "1"
                                        // and status "Pending" are fixed for every entry.
                                        Intent intent = new Intent(getActivity(), ApproveExpense.class);
                                        common.setWorkStatus("1");
                                        common.setExpenseStatus("Pending");
                                        common.setExpenseAmount(outputObj.getAmount());
                                        common.setExpenseNotes(outputObj.getRequest_notes());
                                        common.setExpenseId(outputObj.getCreatedon());
                                        // tlgid comes from preferences, not from the tapped entry.
                                        common.setTlGid(getTLgid);
                                        common.setDocumentGid(outputObj.getGid());
                                        common.setBmaster(outputObj.getBmaster());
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
                        // A transport failure shows the empty panel but leaves any attached
                        // adapter in place, then reports the error through common.senderror.
                        nolay();

                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        new common().senderror("https://ledger-api.example/cash/cash", "POST", t.getMessage(), getClass().getName(), "insexp(String bid,String gid)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");

                    }
                });
            } catch (Exception e) {
                // An exception while building the service or queuing the call ends like a failure,
                // but nothing is reported.
                nolay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            nolay();

            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Installs mAdapter with a new vertical layout manager, so mAdapter must be assigned before
     * this is called.
     */
    private void setAdapter() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        rv.setAdapter(mAdapter);


    }

    /**
     * Hides the panel only when filteredarr holds items and otherwise shows it with the cash-load
     * message; busarr's size plays no part here.
     */
    public void nolay() {
        if ((filteredarr != null) && (filteredarr.size() != 0)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No cash load found.");
        }
    }

}
