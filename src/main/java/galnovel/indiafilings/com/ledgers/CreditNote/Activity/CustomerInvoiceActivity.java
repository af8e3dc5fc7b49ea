/*
 * Shows the invoices of one customer or supplier that a credit or debit note can be raised
 * against, and reloads them on a swipe or a tap on the retry button. The intent action picks the
 * mode: "Customer" requests credit-note invoices and "Supplier" requests debit-note invoices. The
 * same value sets the toolbar title and is passed on to the list adapter. Each load first runs
 * SampleSession's token check and fetches only once that check reports success. The fetch builds a
 * session string from the current tokens and the stored session id. It then fills the list, or
 * shows a toast and closes the screen when no invoice comes back.
 */
package galnovel.indiafilings.com.ledgers.CreditNote.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.CreditNote.Adapter.CustomerInvoiceAdapter;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.CustomerInvoice;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerInvoiceActivity extends DrawerActivity {
    /**
     * Name of the shared preferences file opened in onCreate; getInvoiceDetails appends its
     * "sessid" entry to every request's session string.
     */
    public static String BusinessDet = "Business_Details";
    public String liststate = "my";
    private String sess;
    private String getsess;
    private String custId;
    /**
     * Holds the intent action, expected to be "Customer" or "Supplier", which selects the request
     * type, the toolbar title, the empty-list message and the adapter's field choice.
     */
    private String valuefromIntent;
    private Toolbar toolbar;
    private RecyclerView rv;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvinfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    private LinearLayout offlinelay;
    private ProgressBar progressBar;
    private SampleSession sessionClass;
    private SharedPreferences Business;
    private static final int PAGE_START = 0;

    private ArrayList<CustomerInvoice.PaidInvoice> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        try {
            // Initialised before anything else because getInvoiceDetails reads the current session
            // tokens through AppHelper.
            AppHelper.init(getApplicationContext());
            valuefromIntent = getIntent().getAction();
            rv = findViewById(R.id.recyclerview);
            progressBar = findViewById(R.id.progressbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            sessionClass = new SampleSession();
            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            offlinelay = findViewById(R.id.offlinelay);
            toolbar = findViewById(R.id.toolbar);
            // Must run after valuefromIntent and toolbar are assigned, since the title is chosen
            // from the mode.
            initToolbar();
            Business = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // Sets up the shared drawer layout for this screen: the bottom app bar and branch
            // button are shown, and the bottom navigation and main button are hidden.
            BottomAppBar bar = findViewById(R.id.bar);
            bar.setVisibility(View.VISIBLE);
            BottomNavigationView botnav = findViewById(R.id.fab_bottom);
            botnav.setVisibility(View.GONE);
            FloatingActionButton fab = findViewById(R.id.fab_main);
            fab.hide();
            FloatingActionButton fab2 = findViewById(R.id.fab_branch);
            fab2.show();
            // Read once at creation, so every reload asks for the same customer or supplier.
            custId = common.getCustomerID();

            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());

            // A swipe and the retry button both restart the whole token check, not only the
            // invoice fetch.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });

            LinearLayout retrybtn = findViewById(R.id.retry);
            retrybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });

            loadData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SampleSession.gettoken reports a Login_bean to the listener registered next. Status "1" goes
     * straight to the fetch. Status "0" runs busfor and fetches only when its business_data status
     * is "1". Any other status leaves the screen as it is.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(CustomerInvoiceActivity.this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean login_bean) {
                    if (login_bean.getStatus().equals("1")) {

                        progressBar.setVisibility(View.VISIBLE);
                        getInvoiceDetails();

                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(CustomerInvoiceActivity.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data business_data) {
                                if (business_data.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    getInvoiceDetails();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the session string as "workid_token=<id JWT>;base_token=<refresh token>;<sessid>;".
     * It sends one request per call and handles the reply on Retrofit's callback. Exceptions
     * thrown while building the request are printed, and the progress bar is hidden.
     */
    private void getInvoiceDetails() {
        try {
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // When offline, no request is sent; the progress bar is hidden and a toast is shown.
            if (common.isNetworkAvailable(CustomerInvoiceActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);
                String type = "";
                // Maps the mode to the endpoint type: "Customer" gives "credit-note-invoice" and
                // "Supplier" gives "debit-note-invoice". Any other action leaves type empty.
                if (valuefromIntent.equals("Customer")) {
                    type = "credit-note-invoice";
                } else if (valuefromIntent.equals("Supplier")) {
                    type = "debit-note-invoice";
                }

                // Sends the session string, type and customer id. The call is enqueued, so the
                // callbacks run later on the main thread.
                apiclient.getCustInvoice().create(APIService.class).getCustomerInvoice(sess, type, custId).enqueue(new Callback<CustomerInvoice>() {
                    @Override
                    public void onResponse(Call<CustomerInvoice> call, Response<CustomerInvoice> response) {
                        // Any response hides the progress bar and ends the swipe refresh.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // A non-2xx reply only shows a toast and leaves whatever list was already
                        // shown.
                        if (response.isSuccessful()) {
                            List<CustomerInvoice.PaidInvoice> invoices = response.body().getPaidInvoices();
                            // A non-empty reply replaces the adapter on each load. An empty reply
                            // shows a toast for the mode and finishes without setting a result, so
                            // the caller gets no invoice back.
                            if (invoices.size() > 0) {
                                CustomerInvoiceAdapter adpt = new CustomerInvoiceAdapter(getApplicationContext(), invoices, valuefromIntent);
                                rv.setAdapter(adpt);
                            } else {
                                if (valuefromIntent.equals("Customer")) {
                                    common.showtoast("This customer don't have any invoice to create credit note", getApplicationContext());
                                } else {
                                    common.showtoast("This supplier don't have any purchase invoice to create debit note",
                                            getApplicationContext());
                                }
                                CustomerInvoiceActivity.this.finish();
                            }
                        } else {
                            common.showtoast("Unable to load invoices. Please try again.", CustomerInvoiceActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerInvoice> call, Throwable t) {
                        // A transport failure is logged, hides the progress bar and is reported
                        // through common.senderror together with labels naming this call site.
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/note/", "POST", t.getMessage(),
                                this.getClass().getName(), "getInvoiceDetails()",
                                "apiclient.getCustInvoice().create(APIService.class)",
                                "service.getCustomerInvoice(params)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", CustomerInvoiceActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the offline layout.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the "no invoice" message only when data is empty and hides it otherwise; both branches
     * hide the offline layout.
     */
    public void nolay() {
        try {
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No invoice found. Create your first invoice.");
                offlinelay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets this toolbar as the action bar and titles it by mode. A mode other than "Customer" or
     * "Supplier" keeps the default title, and the up arrow is enabled in every case.
     */
    @Override
    public void initToolbar() {
        try {
            setSupportActionBar(toolbar);
            if (valuefromIntent.equals("Customer")) {
                getSupportActionBar().setTitle("Manage Invoice");
            } else if (valuefromIntent.equals("Supplier")) {
                getSupportActionBar().setTitle("Manage Purchase Invoice");
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the inherited back handling, resets common's position to 0 and opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        common.setPosition(0);
        startActivity(intent);
    }

}
