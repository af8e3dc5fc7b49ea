package galnovel.indiafilings.com.ledgers.Expense.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.FireStore;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Petty cash given to or settled with the employee chosen before (common.getEmployeegid). The
 * "cashmode" extra names the entry ("Cash Load", "Cash Settle", "Wallet") and "status" is its
 * type number ("3", "4", "5").
 */
public class CashLoadActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claim_expense);
        final String mode = getIntent().getStringExtra("cashmode");
        final String status = getIntent().getStringExtra("status");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(mode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.claim_type)).setText(mode);
        findViewById(R.id.claim_receipt).setVisibility(View.GONE);
        final long date = System.currentTimeMillis();
        ((TextView) findViewById(R.id.claim_date)).setText(Tools.getFormattedDateSimple3(date));
        final EditText amount = findViewById(R.id.claim_amount);
        final EditText notes = findViewById(R.id.claim_notes);
        progressBar = findViewById(R.id.claim_progress);
        submit = findViewById(R.id.claim_submit);
        submit.setOnClickListener(v -> {
            if (amount.getText().toString().trim().isEmpty()) {
                amount.setError("Enter the amount");
            } else if (!common.isNetworkAvailable(this)) {
                common.showtoast("Unable to connect to the internet.", this);
            } else {
                save(new expense_bean("1", common.getBid(), common.getGid(), "1", status, common.getEmployeegid(), mode,
                        amount.getText().toString().trim(), notes.getText().toString().trim(), Tools.getFormattedDateSimple4(date), ""));
            }
        });
    }

    private void save(expense_bean entry) {
        progressBar.setVisibility(View.VISIBLE);
        submit.setEnabled(false);
        apiclient.getRetrofitinsexp().create(APIService.class).insexp2(new GetToken(this).getData(FireStore.cashLoad), entry)
                .enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        progressBar.setVisibility(View.GONE);
                        submit.setEnabled(true);
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            String message = response.body().get(0).getMessage();
                            common.showtoast(message == null ? "Saved" : message, CashLoadActivity.this);
                            common.clearEmployeeGid();
                            finish();
                        } else {
                            common.showtoast("Failed to save. Please retry or contact LEDGERS support.", CashLoadActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        submit.setEnabled(true);
                        common.showtoast("Failed to save. Please retry or contact LEDGERS support.", CashLoadActivity.this);
                        new common().senderror("https://api.example/cash/cash", "POST", t.getMessage(), getClass().getName(), "save(expense_bean entry)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");
                    }
                });
    }
}
