/*
 * Shows the expense list for the business and group ids stored in shared preferences, fetched from
 * a remote service. onCreate reads those ids, wires the views and calls insexp once, and
 * pull-to-refresh calls insexp again with the same ids. Each call reads the "cashLoad" token fresh
 * from GetToken. insexp sends its request asynchronously; on a successful response it replaces
 * busarr and the adapter, then nolay switches between the list and the empty placeholder. The
 * floating button opens the new-claim screen, and the toolbar's up arrow closes this one.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListManExp;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.NewClaimExpense;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageExpenses extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Name of the shared-preferences file that onCreate reads the "bid" key from.
     */
    public static String BusinessDet = "Business_Details";
    private String getbid, getgid;

    /**
     * Expense rows currently shown. Each successful insexp response replaces this list, and nolay
     * checks its size to decide whether the empty placeholder appears.
     */
    private ArrayList<expense_bean.data2.output> busarr;
    private AdapterListManExp mAdapter;

    private FloatingActionButton fab;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private Toolbar toolbar;
    private GetToken getToken;
    private TextView tvinfo;
    /**
     * Name of the shared-preferences file that onCreate reads the "gid" key from.
     */
    public static String giddet = "Gid_Details";
    private LinearLayout offlinelay;
    private SharedPreferences Business, gid;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_ledgers);
        // Any exception during setup is only printed, so every step after the failing one is
        // skipped and the screen stays partly wired.
        try {
            gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            // Both ids default to an empty string when the key is absent. They are read only here,
            // so the refresh listener reuses these same values.
            getbid = Business.getString("bid", "");
            getgid = gid.getString("gid", "");

            busarr = new ArrayList<>();
            recyclerView = findViewById(R.id.recyclerview);
            progressBar = findViewById(R.id.progressbar);
            linearLayout = findViewById(R.id.nolay);
            offlinelay = findViewById(R.id.offlinelay);
            tvinfo = findViewById(R.id.tv_info);
            fab = findViewById(R.id.fab_main);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            AppHelper.init(getApplicationContext());
            getToken=new GetToken(this);

            // Opening the new-claim screen does not reload this list; the user must pull to
            // refresh to see a new claim.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManageExpenses.this, NewClaimExpense.class);
                    startActivity(intent);

                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            initToolbar();

            // Initial load. The progress bar inside insexp is shown only when the network check
            // passes.
            insexp(getbid, getgid, getToken.getData("cashLoad"));


            // Unlike the first load, this path relies on the swipe layout's own spinner. Every
            // branch of insexp calls setRefreshing(false) to stop it.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    insexp(getbid,getgid,getToken.getData("cashLoad"));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Expenses");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always hides the offline layout, then shows the "No Expense found" placeholder only when
     * busarr is empty and hides it otherwise.
     */
    public void nolay() {
        try {
            offlinelay.setVisibility(View.GONE);
            if (busarr.size() != 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No Expense found. Create your first expense.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one expense request and updates the screen from its callback. Both spinners are
     * stopped on success, failure, no network and a thrown exception.
     */
    public void insexp(String bid, String gid,String token) {
        try {
            if (common.isNetworkAvailable(getApplicationContext())) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitinsexp().create(APIService.class);
                // Request body: the fixed first field "6", the ids as passed in, and two empty
                // trailing fields.
                expense_bean params = new expense_bean("6", bid, gid, "", "");
                Call<ArrayList<expense_bean.data2>> userCall = service.insexp2(token,params);
                userCall.enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        // A non-2xx response falls through, so busarr, the adapter and the
                        // placeholder keep their previous state.
                        if (response.isSuccessful()) {
                            ArrayList<expense_bean.data2> contacts = new ArrayList<expense_bean.data2>();
                            contacts = response.body();
                            // Only the first element's output list is used. For example, a body of
                            // [] or a null body gives an empty busarr, and nolay then shows the
                            // placeholder.
                            busarr = (contacts != null && !contacts.isEmpty()) ? contacts.get(0).getOutput() : new ArrayList<expense_bean.data2.output>();
                            // A new adapter is built on each response instead of updating the old
                            // one, so the list always mirrors the latest busarr.
                            mAdapter = new AdapterListManExp(ManageExpenses.this, busarr);
                            mAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(mAdapter); //Setting up the adapter here
                            // Must run after busarr is reassigned, because nolay reads its size.
                            nolay();
                            //On Item Click listener
                            mAdapter.setOnItemClickListener(new AdapterListManExp.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, expense_bean.data2.output obj, int position) {

                                }
                            });

                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        Log.d("TestTag", "bankexc: " + t);
                        // Reports the failure through common.senderror with the HTTP method, the
                        // message, this class name and a text description of the call that failed.
                        new common().senderror("https://cash-api.example/cash/cash","POST",t.getMessage(),getClass().getName(), "insexp(String bid,String gid)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");

                    }
                });
            } else {
                // With no network the request is never sent and the list keeps its previous
                // contents; only a toast tells the user.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            // An exception while building or sending the request is logged, and the spinners are
            // stopped so they do not keep turning.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            Log.d("TestTag", "excu: " + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            Log.d("TestTag", "resume");
            Sampleclass.findCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
