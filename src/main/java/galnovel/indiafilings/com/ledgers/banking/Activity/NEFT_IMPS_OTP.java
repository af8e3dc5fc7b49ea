package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.bank;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms a NEFT/IMPS transfer ("tid" extra) with the OTP the bank sent. A validated OTP returns
 * RESULT_OK so the transaction lists reload.
 */
public class NEFT_IMPS_OTP extends AppCompatActivity {

    private ProgressBar progressBar;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neft_imps_otp);
        AppHelper.init(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Verify OTP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.otp_progress);
        EditText otpInput = findViewById(R.id.otp_input);
        submit = findViewById(R.id.otp_submit);
        submit.setOnClickListener(v -> {
            String otp = otpInput.getText().toString().trim();
            if (otp.isEmpty()) {
                otpInput.setError("Enter the OTP");
            } else {
                validateOtp(otp, getIntent().getStringExtra("tid"));
            }
        });
    }

    private void validateOtp(String otp, String tid) {
        if (!common.isNetworkAvailable(this)) {
            common.showtoast("Unable to connect to the internet.", this);
            return;
        }
        try {
            String sessid = getSharedPreferences("Business_Details", MODE_PRIVATE).getString("sessid", "");
            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            progressBar.setVisibility(View.VISIBLE);
            submit.setEnabled(false);
            apiclient.getAccountlist().create(APIService.class).validateOTP(cookie, "validate-otp", otp, tid).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    progressBar.setVisibility(View.GONE);
                    submit.setEnabled(true);
                    if (!response.isSuccessful() || response.body() == null) {
                        common.showtoast("Failed to verify OTP. Please retry or contact LEDGERS support.", NEFT_IMPS_OTP.this);
                    } else if ("1".equals(response.body().getStatus())) {
                        if (response.body().getMsg() != null) {
                            common.showtoast(response.body().getMsg(), NEFT_IMPS_OTP.this);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else if (response.body().getErr() != null) {
                        common.showtoast(response.body().getErr(), NEFT_IMPS_OTP.this);
                    } else if (response.body().getMsg() != null) {
                        common.showtoast(response.body().getMsg(), NEFT_IMPS_OTP.this);
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    submit.setEnabled(true);
                    common.showtoast("Failed to verify OTP. Please retry or contact LEDGERS support.", NEFT_IMPS_OTP.this);
                    new common().senderror("/m/api/icici/api", "GET", t.getMessage(), getClass().getName(), "validateOtp(String otp, String tid)", "apiclient.getAccountlist().create(APIService.class)", "service.validateOTP(params)");
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            submit.setEnabled(true);
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }
}
