/*
 * Shows a pull-to-refresh list of expense entries for the current business and user, loaded from
 * the same remote expense endpoint with its own request values and layout. onCreateView reads the
 * user id from "Gid_Details" and the business id from "Business_Details", then calls insexp once,
 * and again on every swipe refresh. The Retrofit callback replaces busarr with the first result
 * element's output list, builds a new adapter and binds it through setAdapter. Tapping a row
 * writes that entry's fields, a fixed expense type and approve type into static setters on common,
 * then starts ApproveExpense.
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

public class Settlements extends Fragment {
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    /**
     * Static and shared by all instances of this fragment; each onCreateView overwrites it and
     * getBid reads it back during refreshes.
     */
    private static String bid;
    private String getgid;
    public String giddet = "Gid_Details";
    private SwipeRefreshLayout swipeRefreshLayout;
    private GetToken getToken;
    private TextView tvinfo;
    private RecyclerView rv;
    private AdapterListManExp mAdapter;
    /**
     * busarr holds the rows shown; filteredarr is only created empty here and is read by nolay.
     */
    private ArrayList<expense_bean.data2.output> filteredarr, busarr;

    /**
     * Gives the refresh listener the business id stored by the latest onCreateView.
     */
    static String getBid() {
        return bid;
    }

    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Saved for the network check and GetToken; onAttach precedes onCreateView, so it is set
        // before the first load.
        mContext = context;
    }

    public static Settlements newInstance() {
        return new Settlements();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Throws NullPointerException if the fragment has no activity at this point.
        SharedPreferences shared = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, Context.MODE_PRIVATE);
        getgid = (shared.getString("gid", ""));

        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        SharedPreferences preferences = getActivity().getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        // A missing key yields an empty string, sent as the business id unchanged.
        bid = preferences.getString("bid", "");

        tvinfo = view.findViewById(R.id.tv_info);
        rv = view.findViewById(R.id.recyclerview);
        linearLayout = view.findViewById(R.id.nolay);
        filteredarr = new ArrayList<>();
        busarr = new ArrayList<>();
        getToken = new GetToken(mContext);
        // Initial load; the refresh listener below repeats it and reads the token again on each
        // swipe.
        insexp(bid, getgid, getToken.getData("cashLoad"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                insexp(getBid(), getgid, getToken.getData("cashLoad"));
            }
        });
        return view;
    }

    public void insexp(String bid, String gid, String token) {
        if (common.isNetworkAvailable(mContext)) {
            // The progress bar is shown before the try, so the catch below can hide it if building
            // the call fails.
            progressBar.setVisibility(View.VISIBLE);
            try {
                APIService service = apiclient.getRetrofitinsexp().create(APIService.class);
                // Request values differ from the other list built on this endpoint, which is what
                // selects this screen's entries.
                expense_bean params = new expense_bean("21", bid, gid, "0", "0");
                Call<ArrayList<expense_bean.data2>> response = service.insexp2(token,params);
                response.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            // A non-successful HTTP status leaves the previous list and adapter
                            // untouched.
                            if (response.isSuccessful()) {
                                ArrayList<expense_bean.data2> list = new ArrayList<>();
                                list = response.body();
                                busarr.clear();
                                // Only the first element's output is used; a null body or an empty
                                // list throws here and is caught below.
                                busarr = list.get(0).getOutput();
                                mAdapter = new AdapterListManExp(getActivity(), busarr);
                                // With 5 rows the empty-state layout is hidden; with 0, nolay
                                // shows the message and the empty adapter is still bound, clearing
                                // earlier rows.
                                if (busarr.size() > 0) {
                                    linearLayout.setVisibility(View.GONE);
                                    setAdapter();
                                } else {
                                    nolay();
                                    setAdapter();
                                }
                                mAdapter.setOnItemClickListener(new AdapterListManExp.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, expense_bean.data2.output obj, int position) {
                                        Intent intent = new Intent(getActivity(), ApproveExpense.class);
                                        common.setWorkStatus("1");
                                        common.setExpenseStatus("Pending");
                                        common.setExpenseAmount(obj.getAmount());
                                        common.setExpenseNotes(obj.getRequest_notes());
                                        common.setExpenseId(obj.getCreatedon());
                                        // Re-sets the team-lead id to the value common already
                                        // holds, since this screen reads no team-lead id of its
                                        // own.
                                        common.setTlGid(common.getTlGid());
                                        common.setDocumentGid(obj.getGid());
                                        common.setBmaster(obj.getBmaster());
                                        // Unlike the other list, this one also fixes the expense
                                        // type to "2" and the approve type to 3 before opening
                                        // ApproveExpense.
                                        common.setStrExpenseType("2");
                                        common.setApproveType(3);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Exceptions are only printed; the indicators were already hidden.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        // On failure the empty-state layout is shown, the indicators stop and the
                        // message is sent through senderror with a description of the call.
                        nolay();
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        common g = new common();
                        g.senderror("https://cash-api.example/cash/cash", "POST", t.getMessage(), getClass().getName(), "insexp(String bid,String gid)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");
                    }
                });
            } catch (Exception e) {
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
     * A new vertical layout manager and animator are set each time, so calling it after every
     * response is harmless.
     */
    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        rv.setAdapter(mAdapter);
    }

    /**
     * Checks filteredarr rather than busarr: null or empty shows the empty-state layout with its
     * message, anything else hides it.
     */
    public void nolay() {
        if (filteredarr == null || filteredarr.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No expense found.");
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

}
