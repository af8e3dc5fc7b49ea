/*
 * Fragment that lists approval records from the manage-approval endpoint in a RecyclerView, with
 * swipe-to-refresh repeating the same request. Unlike the other list fragments here, it takes the
 * business id, gid and bmaster from common's static getters instead of SharedPreferences. It
 * authenticates with the token stored under "manageExpense". manageApproval queues a Retrofit
 * call, and the data list of the response body becomes filteredarr. setAdapter then binds a new
 * ManageApprovalAdapter over that list and hands it the progress bar. nolay toggles the empty
 * panel from filteredarr after failures and after each response.
 */
package galnovel.indiafilings.com.ledgers.Expense.ManageExpense;

import android.content.Context;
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

import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Adapter.ManageApprovalAdapter;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.manageApproval;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingWithOthers extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Holds the rows shown. Each success replaces it with the response's data list, and nolay
     * reads it to choose the empty panel.
     */
    private ArrayList<manageApproval.data> filteredarr;
    private Context mContext;
    private ManageApprovalAdapter manageApprovalAdapter;
    private TextView tvinfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private GetToken getToken;
    /**
     * Read once from common in onCreateView and sent with every request, including refreshes.
     */
    private String strBmaster;

    public static PendingWithOthers newInstance() {
        return new PendingWithOthers();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because onCreateView and manageApproval use it for GetToken and the network
        // check.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_pending_with_others, viewGroup, false);
        recyclerView = v.findViewById(R.id.recyclerview);
        progressBar = v.findViewById(R.id.progressBar);
        linearLayout = v.findViewById(R.id.nolay);
        tvinfo = v.findViewById(R.id.tv_info);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        filteredarr = new ArrayList<>();
        strBmaster = common.getBmaster();
        // bid and gid are locals captured by the refresh listener, so refreshes reuse these values
        // instead of reading common again.
        String bid = common.getBid();
        String gid = common.getGid();
        getToken = new GetToken(mContext);
        // Initial load. Each refresh calls getData("manageExpense") again and so picks up the
        // current stored token.
        manageApproval(bid, gid, getToken.getData("manageExpense"));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                manageApproval(bid, gid, getToken.getData("manageExpense"));
            }
        });
        return v;
    }

    /**
     * Without a network connection this method only stops the refresh spinner and tells the user.
     */
    private void manageApproval(String bid, String gid, String token) {
        if (common.isNetworkAvailable(mContext)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                // Builds the service from apiclient's manage-approval client on every call rather
                // than keeping one.
                APIService service = apiclient.getManageApprovalList().create(APIService.class);
                // The token, gid, bid and bmaster are passed as separate arguments to
                // getManageApproval.
                Call<manageApproval> call = service.getManageApproval(token, gid, bid, strBmaster);
                call.enqueue(new Callback<manageApproval>() {
                    @Override
                    public void onResponse(Call<manageApproval> call, Response<manageApproval> response) {

                        // Reset before checking success, so a non-2xx reply stops both indicators
                        // and leaves the list alone.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                if (response.isSuccessful()) {
                                    ArrayList<manageApproval.data> data = new ArrayList<>();
                                    // A null body or a null data list throws here or at size()
                                    // below. The catch only logs it and no new adapter is set.
                                    data = response.body().getData();
                                    filteredarr.clear();
                                    filteredarr = data;
                                    // Both branches call nolay and setAdapter. An empty result
                                    // therefore still replaces the old adapter, and nolay alone
                                    // decides whether the panel shows.
                                    if (filteredarr.size() > 0) {
                                        nolay();
                                        setAdapter();
                                    } else {
                                        nolay();
                                        setAdapter();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<manageApproval> call, Throwable t) {
                        // filteredarr still holds the last successful list here, so a failure
                        // after a non-empty load keeps the panel hidden.
                        nolay();
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        new common().senderror("https://hr-portal.example/api/manage-approval.php", "POST", t.getMessage(), getClass().getName(), "manageApproval(String bid, String gid)", "apiclient.getManageApprovalList().create(APIService.class)", "service.getManageApproval(params)");
                    }
                });
            } catch (Exception ignore) {
                // Covers a synchronous throw while creating the service or enqueueing the call.
                nolay();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    private void setAdapter() {
        // A new adapter is created on every call and also receives progressBar. The list passed in
        // is the current filteredarr reference.
        manageApprovalAdapter = new ManageApprovalAdapter(getContext(), filteredarr, progressBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(manageApprovalAdapter);
        manageApprovalAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the "No expense found." panel when filteredarr is null or empty and hides it
     * otherwise.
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
