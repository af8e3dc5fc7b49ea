package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterRequestPayment;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment requests sent to customers, 10 per page by record offset, newest first. The add button
 * sends a new request (due in 30 days); a tap opens the request's preview.
 */
public class ManagePaymentRequest extends AppCompatActivity {

    private AdapterRequestPayment adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private View nolay;
    private APIService apiService;
    private final SessionClass sessionClass = new SessionClass();
    private int currentPage = 0, total = 0, loaded = 0;
    private boolean isLoading = false, isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_list);
        AppHelper.init(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.progressbar);
        nolay = findViewById(R.id.nolay);
        ((TextView) findViewById(R.id.tv_info)).setText("No payment request found. Send your first payment request.");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView rv = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new AdapterRequestPayment(getApplicationContext());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 10;
                loadPage(false);
            }

            @Override
            public int getTotalPageCount() {
                return total;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        adapter.setOnItemClickListener(new AdapterRequestPayment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, get_invoice.data obj, int pos) {
                Intent intent = new Intent(ManagePaymentRequest.this, ViewPayment.class);
                intent.putExtra("inv_num", obj.getInv_number());
                intent.putExtra("inv_id", obj.getId() + "");
                intent.putExtra("type", "request");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, get_invoice.data obj, int pos) {
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        findViewById(R.id.fab_main).setOnClickListener(v -> requestDialog());
        apiService = apiclient.getRetrofitgetpayment().create(APIService.class);
        loadData();
    }

    private String cookie() {
        String sessid = getSharedPreferences("Business_Details", MODE_PRIVATE).getString("sessid", "");
        return "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
    }

    /** Refreshes the session first (busfor when the business session is gone), then loads page one. */
    private void loadData() {
        sessionClass.gettoken(this, swipeRefreshLayout, progressBar);
        sessionClass.setOnDataListener(login -> {
            if (login.getStatus().equals("1")) {
                loadPage(true);
            } else if (login.getStatus().equals("0")) {
                sessionClass.busfor(this, progressBar);
                sessionClass.setOnDataListener2((business_data business) -> {
                    if (business.getStatus().equals("1")) {
                        loadPage(true);
                    }
                });
            }
        });
    }

    private void loadPage(final boolean first) {
        if (!common.isNetworkAvailable(this)) {
            swipeRefreshLayout.setRefreshing(false);
            if (!first) {
                isLoading = false;
                currentPage -= 10;
            }
            common.showtoast("Unable to connect to the internet.", this);
            return;
        }
        if (first) {
            currentPage = 0;
            loaded = 0;
            isLastPage = false;
            progressBar.setVisibility(View.VISIBLE);
        }
        try {
            apiService.get_req_payment(cookie(), "listing", "0", "" + currentPage, "10", "ALL", "", "desc").enqueue(new Callback<get_invoice>() {
                @Override
                public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (first) {
                        adapter.clear();
                    } else {
                        adapter.removeLoadingFooter();
                    }
                    if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                        if (!first) {
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                        }
                        nolay.setVisibility(loaded == 0 ? View.VISIBLE : View.GONE);
                        return;
                    }
                    List<get_invoice.data> results = response.body().getData();
                    adapter.addAll(results);
                    loaded += results.size();
                    total = Integer.parseInt(response.body().getRecordsFiltered());
                    nolay.setVisibility(loaded == 0 ? View.VISIBLE : View.GONE);
                    if (loaded < total && !results.isEmpty()) {
                        adapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<get_invoice> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (!first) {
                        currentPage -= 10;
                    }
                    common.showtoast("Failed to retrieve payment requests. Please retry or contact LEDGERS support.", ManagePaymentRequest.this);
                    new common().senderror("/m/api/payment/request-list", "GET", t.getMessage(), getClass().getName(), "loadPage(boolean first)", "apiclient.getRetrofitgetpayment().create(APIService.class)", "apiService.get_req_payment(params)");
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }

    /** Sheet for a new request: title, customer name, mobile, e-mail and amount. */
    private void requestDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_payment_request, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        final EditText title = view.findViewById(R.id.req_title), name = view.findViewById(R.id.req_name),
                mobile = view.findViewById(R.id.req_mobile), email = view.findViewById(R.id.req_email),
                amount = view.findViewById(R.id.req_amount);
        final ProgressBar sending = view.findViewById(R.id.req_progress);
        view.findViewById(R.id.req_send).setOnClickListener(v -> {
            String strName = name.getText().toString().trim(), strMobile = mobile.getText().toString().trim(),
                    strEmail = email.getText().toString().trim(), strAmount = amount.getText().toString().trim();
            if (strName.isEmpty()) {
                name.setError("Enter the customer name");
            } else if (!common.isValidMobile(strMobile)) {
                mobile.setError("Enter a valid mobile number");
            } else if (!strEmail.isEmpty() && !common.isValidEmail(strEmail)) {
                email.setError("Enter a valid email");
            } else if (strAmount.isEmpty()) {
                amount.setError("Enter the amount");
            } else {
                sendRequest(dialog, sending, title.getText().toString().trim(), strName, strMobile, strEmail, strAmount);
            }
        });
        dialog.show();
    }

    private void sendRequest(final BottomSheetDialog dialog, final ProgressBar sending, String title, String name, String mobile, String email, String amount) {
        if (!common.isNetworkAvailable(this)) {
            common.showtoast("Unable to connect to the internet.", this);
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            String today = format.format(calendar.getTime());
            calendar.add(Calendar.DATE, 30);
            String due = format.format(calendar.getTime());
            sending.setVisibility(View.VISIBLE);
            apiclient.getPaymentLink().create(APIService.class).reqpay(cookie(), "add-manual-request-payment", "0", "add-request", "0",
                    title, email, mobile, "", name, "", today, due, amount).enqueue(new Callback<payment_bean>() {
                @Override
                public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                    sending.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        common.showtoast("Payment request sent", ManagePaymentRequest.this);
                        dialog.dismiss();
                        loadPage(true);
                    } else {
                        common.showtoast("Failed to send the payment request. Please retry or contact LEDGERS support.", ManagePaymentRequest.this);
                    }
                }

                @Override
                public void onFailure(Call<payment_bean> call, Throwable t) {
                    sending.setVisibility(View.GONE);
                    common.showtoast("Failed to send the payment request. Please retry or contact LEDGERS support.", ManagePaymentRequest.this);
                    new common().senderror("/m/api/payment/add-manual-request-payment", "POST", t.getMessage(), getClass().getName(), "sendRequest(params)", "apiclient.getPaymentLink().create(APIService.class)", "service.reqpay(params)");
                }
            });
        } catch (Exception e) {
            sending.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }
}
