/*
 * Fragment that fetches a list of expense records from the cash API and shows them in a
 * RecyclerView; a swipe-to-refresh gesture repeats the fetch. onCreateView reads the business id
 * and the user gids from SharedPreferences, then calls insexp. insexp posts an expense_bean with
 * the token stored under "cashLoad" and, on success, wraps the output list of the first response
 * element in a new AdapterListManExp. Tapping a row copies that item's fields and the stored tlgid
 * into common's static setters, then opens ApproveExpense. A failed call, a thrown exception and
 * missing connectivity each end by hiding the progress bar, stopping the refresh spinner and
 * calling nolay.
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

public class MyApprovals extends Fragment {
    private RecyclerView rv;
    private ProgressBar progressBar;
    private TextView tvinfo;
    private GetToken getToken;
    private LinearLayout linearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterListManExp mAdapter;
    /**
     * Rows bound to mAdapter. Each successful response replaces this list as a whole rather than
     * filling it in place.
     */
    private ArrayList<expense_bean.data2.output> busarr;
    private ArrayList<expense_bean.data2.output> filteredarr;
    /**
     * Static, so getBid and the refresh listener read whatever value the most recent onCreateView
     * of any MyApprovals instance stored.
     */
    private static String bid;
    public String giddet = "Gid_Details";
    /**
     * getTLgid comes from the same Gid_Details preferences under "tlgid". It is used only to fill
     * common's TL gid when a row is tapped.
     */
    private String getgid,  getTLgid;
    /**
     * Assigned in onAttach, before onCreateView runs, so the network check and GetToken in
     * onCreateView and insexp have a context.
     */
    private Context mContext;

    public static MyApprovals newInstance() {
        return new MyApprovals();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The ids looked up below (progressbar, swipeRefreshLayout, nolay, tv_info, recyclerview)
        // must all exist in this layout.
        View view = layoutInflater.inflate(R.layout.fragment_payment, viewGroup, false);

        // requireNonNull throws if the fragment has no activity. Missing preference keys fall back
        // to empty strings.
        SharedPreferences gid = Objects.requireNonNull(getActivity()).getSharedPreferences(giddet, Context.MODE_PRIVATE);
        getgid = gid.getString("gid","");

        progressBar = view.findViewById(R.id.progressbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        SharedPreferences preferences = getActivity().getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        bid = preferences.getString("bid", "");

        getTLgid = gid.getString("tlgid","");

        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);

        rv = view.findViewById(R.id.recyclerview);
        busarr = new ArrayList<>();
        filteredarr = new ArrayList<>();
        getToken = new GetToken(mContext);

        // The first load starts immediately. Each refresh calls getData("cashLoad") again instead
        // of reusing this value.
        insexp(bid, getgid,getToken.getData("cashLoad"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mAdapter stays null until the first successful response, hence the check.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                filteredarr.clear();
                insexp(getBid(),getgid,getToken.getData("cashLoad"));
            }
        });
        return view;
    }


    /**
     * Posts an expense_bean built from the literal "18", the business id, the gid and two "1"
     * strings through insexp2, then handles the reply in Retrofit's callback. Only the first
     * element of the response array is used. Each successful call replaces mAdapter and registers
     * a new click listener on it.
     */
    public void insexp(final String strbid, final String strgid,final String token){
        if (common.isNetworkAvailable(mContext)) {
            try {
                // Shown before the call is queued. Every exit path below hides it again.
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitinsexp().create(APIService.class);
                expense_bean insexp = new expense_bean("18", strbid, strgid,"1","1");
                Call<ArrayList<expense_bean.data2>> call = service.insexp2(token,insexp);
                call.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        // Both indicators are reset before the success check, so a non-2xx reply
                        // also stops them but leaves the list as it was.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                ArrayList<expense_bean.data2> data = new ArrayList<>();
                                // A null body or an empty array makes data.get(0) throw, and the
                                // catch below only logs it. busarr has already been cleared by
                                // that point.
                                data = response.body();
                                busarr.clear();

                                busarr = data.get(0).getOutput();
                                mAdapter = new AdapterListManExp(getActivity(), busarr);

                                // Both branches call setAdapter, so an empty result also replaces
                                // the old rows. Only the empty branch shows the no-data panel.
                                if (busarr.size() > 0) {
                                    linearLayout.setVisibility(View.GONE);
                                    setAdapter();

                                } else {
                                    nolay();
                                    setAdapter();
                                }

                                // The listener is attached after setAdapter, but to the same
                                // adapter instance, so taps still reach it.
                                mAdapter.setOnItemClickListener(new AdapterListManExp.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, expense_bean.data2.output item, int position) {
                                        // Every value the next screen gets is pushed into common
                                        // before startActivity. The work status "1" and the status
                                        // "Pending" are fixed literals.
                                        Intent intent = new Intent(getActivity(), ApproveExpense.class);
                                        common.setWorkStatus("1");
                                        common.setExpenseStatus("Pending");
                                        common.setExpenseAmount(item.getAmount());
                                        common.setExpenseNotes(item.getRequest_notes());
                                        common.setExpenseId(item.getCreatedon());
                                        common.setTlGid(getTLgid);
                                        common.setDocumentGid(item.getGid());
                                        common.setBmaster(item.getBmaster());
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
                        // Sends the failure message, the endpoint and the call path to common's
                        // error reporter after the view has been reset.
                        new common().senderror("https://cash-api.example/cash/cash", "POST", t.getMessage(), getClass().getName(), "insexp(String bid,String gid)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");
                    }
                });
            } catch (Exception ignored) {
                // Runs if creating the service or queueing the call throws synchronously. It
                // resets the same indicators that onFailure does.
                nolay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            nolay();
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Called on failure, when there is no connection, and when a response holds no rows. It shows
     * or hides the panel based on filteredarr.
     */
    public void nolay() {
        if(filteredarr==null || filteredarr.size()==0){
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No approved expense found.");
        }else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public void setAdapter() {
        // Sets the layout manager and item animator on every call, then binds mAdapter, so it must
        // run only after mAdapter has been assigned.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        rv.setAdapter(mAdapter);

    }

    /**
     * Package-private access to the static business id written in onCreateView.
     */
    static String getBid(){
        return bid;
    }
}
