/*
 * Shows a pull-to-refresh list of expense entries for the current business and user, fetched from
 * a remote expense service. onCreateView reads the user and team-lead ids from the "Gid_Details"
 * preferences and the business id from "Business_Details", then calls insexp once, and again on
 * every swipe refresh. insexp posts an expense_bean request through Retrofit without blocking; its
 * callback replaces busarr with the first result element's output list, builds a new adapter and
 * binds it through setAdapter. Tapping a row writes that entry's fields into static setters on
 * common and then starts ApproveExpense.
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

public class ReimbursMntFragment extends Fragment {
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    /**
     * Static, so every instance of this fragment shares one value; the latest onCreateView
     * overwrites it, and refreshes read it back through getBid.
     */
    private static String bid;
    private String getgid, getTLgid;
    /**
     * Name of the preferences file holding "name", "gid" and "tlgid".
     */
    public String giddet = "Gid_Details";
    private SwipeRefreshLayout swipeRefreshLayout;
    private GetToken getToken;
    private TextView tvinfo;
    private RecyclerView rv;
    private AdapterListManExp mAdapter;
    /**
     * busarr holds the rows shown in the list; filteredarr is only created empty here and is read
     * by nolay.
     */
    private ArrayList<expense_bean.data2.output> filteredarr, busarr;

    /**
     * Lets the refresh listener use the business id as stored by the most recent onCreateView
     * rather than a captured copy.
     */
    static String getBid() {
        return bid;
    }
    private Context mContext;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext=context;
    }

    public static ReimbursMntFragment newInstance() {
        return new ReimbursMntFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimburs_mnt, container, false);
        // Throws NullPointerException if the fragment has no activity when the view is created.
        SharedPreferences shared = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, Context.MODE_PRIVATE);
        shared.getString("name", "");
        getgid = (shared.getString("gid", ""));

        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        SharedPreferences preferences = getActivity().getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which is sent as the business id unchanged.
        bid = preferences.getString("bid", "");
        getTLgid = shared.getString("tlgid", "");
        tvinfo = view.findViewById(R.id.tv_info);
        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        busarr = new ArrayList<>();
        filteredarr = new ArrayList<>();
        getToken=new GetToken(mContext);
        // First load on view creation; the refresh listener repeats the call and reads the token
        // again each time.
        insexp(bid,getgid, getToken.getData("cashLoad"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                insexp(getBid(),getgid, getToken.getData("cashLoad"));
            }
        });
        return view;
    }

    /**
     * With no network, insexp hides both progress indicators, shows the empty-state layout and a
     * toast; an exception while building the call takes the same path without the toast.
     */
    public void insexp(String bid, String gid, String token) {
        if (common.isNetworkAvailable(mContext)) {
            try{
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitinsexp().create(APIService.class);
                expense_bean params = new expense_bean("18", bid, gid,"1","2");
                Call<ArrayList<expense_bean.data2>> response = service.insexp2(token, params);
                // enqueue returns at once; the response or failure arrives later through the
                // callback, so views may only be updated inside it.
                response.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        try {
                            // Indicators are cleared before parsing, so they stop even if the body
                            // handling below throws.
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            // A non-successful HTTP status leaves the previous list and adapter
                            // untouched.
                            if (response.isSuccessful()) {
                                ArrayList<expense_bean.data2> list = new ArrayList<>();
                                list = response.body();
                                busarr.clear();
                                // Only the first element's output is shown; a null body or an
                                // empty list throws here and lands in the catch below.
                                busarr = list.get(0).getOutput();
                                mAdapter = new AdapterListManExp(getActivity(), busarr);
                                // With 3 rows the empty-state layout is hidden; with 0 rows nolay
                                // shows the message, and the adapter is still bound so earlier
                                // rows disappear.
                                if (busarr.size() > 0) {
                                    linearLayout.setVisibility(View.GONE);
                                    setAdapter();
                                } else {
                                    nolay();
                                    setAdapter();
                                }
                                // The listener is set on the adapter created for this response,
                                // since each response replaces mAdapter.
                                mAdapter.setOnItemClickListener(new AdapterListManExp.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, expense_bean.data2.output obj, int position) {
                                        Intent intent = new Intent(getActivity(), ApproveExpense.class);
                                        // Status values are fixed literals; the expense id passed
                                        // on is the row's created-on value, and the team-lead id
                                        // comes from preferences.
                                        common.setWorkStatus("1");
                                        common.setExpenseStatus("Pending");
                                        common.setExpenseAmount(obj.getAmount());
                                        common.setExpenseNotes(obj.getRequest_notes());
                                        common.setExpenseId(obj.getCreatedon());
                                        common.setTlGid(getTLgid);
                                        common.setDocumentGid(obj.getGid());
                                        common.setBmaster(obj.getBmaster());
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Errors are only printed; the indicators were already hidden above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        // On a network or conversion failure the empty-state layout is shown, the
                        // indicators are hidden and the error message is reported through
                        // senderror together with a description of the call.
                        nolay();
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        common g=new common();
                        g.senderror("https://cash-api.example/cash/cash","POST",t.getMessage(),getClass().getName(),"insexp(String bid,String gid)","apiclient.getRetrofitinsexp().create(APIService.class)","service.insexp2(params)");
                    }
                });
            }
            catch (Exception e)
            {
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
     * Builds a new vertical layout manager and animator on each call, so it can run after every
     * response.
     */
    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        rv.setAdapter(mAdapter);
    }

    /**
     * Decides on filteredarr, not on busarr: when it is null or empty the empty-state layout is
     * shown with its message, otherwise it is hidden.
     */
    public void nolay() {
        if (filteredarr == null || filteredarr.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No approved expense found.");
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

}
