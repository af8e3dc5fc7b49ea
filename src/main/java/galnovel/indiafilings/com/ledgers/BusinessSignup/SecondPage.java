package galnovel.indiafilings.com.ledgers.BusinessSignup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of the GSTIN signup: shows the GSTIN, business name and entity type found in the
 * first step ("gstno", "busname", "entity", "mobile" extras) and creates the business. The PAN is
 * characters 3 to 12 of the GSTIN.
 */
public class SecondPage extends AppCompatActivity {

    private ProgressBar progressBar;
    private Button create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_page);
        AppHelper.init(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create Ledgers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        final String gstin = getIntent().getStringExtra("gstno");
        final String busname = getIntent().getStringExtra("busname");
        final String entity = getIntent().getStringExtra("entity");
        ((TextView) findViewById(R.id.sp_gstin)).setText(gstin);
        ((TextView) findViewById(R.id.sp_busname)).setText(busname);
        ((TextView) findViewById(R.id.sp_entity)).setText(entity);
        final EditText mobile = findViewById(R.id.sp_mobile);
        mobile.setText(getIntent().getStringExtra("mobile"));
        progressBar = findViewById(R.id.sp_progress);
        create = findViewById(R.id.sp_create);
        create.setOnClickListener(v -> createBusiness(gstin, busname, entity, mobile.getText().toString().trim()));
    }

    private void createBusiness(String gstin, String busname, String entity, String mobile) {
        if (!common.isNetworkAvailable(this)) {
            common.showtoast("Unable to connect to the internet.", this);
            return;
        }
        try {
            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";";
            progressBar.setVisibility(View.VISIBLE);
            create.setVisibility(View.GONE);
            apiclient.getRetrofitgetsalesby().create(APIService.class)
                    .createbus_gst(cookie, gstin, gstin.substring(2, 12), busname, entity, "Ledgers", mobile)
                    .enqueue(new Callback<business_data>() {
                        @Override
                        public void onResponse(Call<business_data> call, Response<business_data> response) {
                            progressBar.setVisibility(View.GONE);
                            create.setVisibility(View.VISIBLE);
                            if (!response.isSuccessful() || response.body() == null) {
                                common.showtoast("Failed to create Ledgers. Please retry or contact LEDGERS support.", getApplicationContext());
                            } else if ("1".equals(response.body().getStatus())) {
                                if (response.body().getMessage() != null) {
                                    common.showtoast(response.body().getMessage(), getApplicationContext());
                                }
                                Intent i = new Intent(getApplicationContext(), NewBusiness.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {
                                common.showtoast(response.body().getMessage(), getApplicationContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<business_data> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            create.setVisibility(View.VISIBLE);
                            common.showtoast("Failed to create Ledgers. Please retry or contact LEDGERS support.", getApplicationContext());
                            new common().senderror("/m/api/business/add-business-welcome-gstin", "POST", t.getMessage(), getClass().getName(), "createBusiness(params)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.createbus_gst(params)");
                        }
                    });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            create.setVisibility(View.VISIBLE);
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }
}
