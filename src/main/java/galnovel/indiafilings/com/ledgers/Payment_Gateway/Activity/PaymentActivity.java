/*
 * Makes sure the current business has a UPI id on the server, lets the user enter or change it,
 * and can show it as a payment QR code. onCreate reads a preferences file kept for each business.
 * If that file records a finished setup for this business, a "gateway" request goes straight to
 * Analytics_Activity; otherwise upiDetails loads the saved details. Without that record,
 * getUpiInfo asks the server first and falls back to upiDetails, and the submit button sends the
 * form through updateUpdi. On success, getUpiInfo and updateUpdi store the flag and the business
 * name, which lets later launches skip the check. All three requests build the same cookie string
 * from AppHelper's current session and the stored sessid.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass.UpiDetails;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import net.glxn.qrgen.android.QRCode;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * getsess holds the stored sessid, re-read before each request; valuefromIntent is the
     * "payment" extra, where "gateway" means go on to analytics once setup is done and "upi" means
     * show the QR code.
     */
    private String getsess, domain, valuefromIntent;
    private ProgressBar progressBar;
    private ImageView upiheaderImg;
    private TextView tv_UpiId, tv_businessName;
    private ImageView qrcodeImg;
    private TextInputEditText  businessEdt;
    private TextInputEditText upiEdt;
    private Button submitBtn;
    private  LinearLayout ll_qrCode,ll_upi;
    /**
     * Name of the preferences file holding the selected business name under "buss_name" and the
     * session id under "sessid".
     */
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business,update_upi;
    private String strBusinessName;

    /**
     * Key of the flag set in the business's own preferences file once the server is known to hold
     * a UPI id for that business.
     */
    public static final String upiUpdate = "UPI_UPDATE";
    private boolean UPIUpdate=false;
    /**
     * Key storing which business the flag was written for; onCreate trusts the flag only when this
     * matches the current business name.
     */
    public static final String businessName = "businessName";
   private ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upi_payment);
        try {
            Business =getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            strBusinessName =Business.getString("buss_name","");
            // The per-business preferences file is named after the business with '/' replaced by
            // '_', because the name becomes a file name; for example "A/B Traders" becomes "A_B
            // Traders".
            update_upi= getApplicationContext().getSharedPreferences(strBusinessName.replace('/', '_'), Context.MODE_PRIVATE);
             UPIUpdate=update_upi.getBoolean(upiUpdate,false);
            // This local shadows the static key of the same name for the rest of onCreate.
            String businessName=update_upi.getString(PaymentActivity.businessName,"");

            domain = common.domain;
            // If the extra is missing, this is null and the equals calls below throw into the
            // catch at the end of onCreate, so no request is started.
            valuefromIntent = getIntent().getStringExtra("payment");

            ll_upi = findViewById(R.id.ll_upi);
            ll_qrCode = findViewById(R.id.ll_qrCode);
            businessEdt = findViewById(R.id.busEdt);
            progressBar = findViewById(R.id.progressBar);
            upiheaderImg = findViewById(R.id.upiHeaderImg);
            tv_UpiId = findViewById(R.id.tv_upiId);
            tv_businessName = findViewById(R.id.tv_upiBusiness);
            qrcodeImg = findViewById(R.id.qrcode);
            upiEdt = findViewById(R.id.idEdt);
            submitBtn = findViewById(R.id.bank_login);
            iv_back=findViewById(R.id.iv_payment_back);
            submitBtn.setOnClickListener(this);
            iv_back.setOnClickListener(this);

            // Setup counts as done only when the flag is set and was written for this same
            // business, so switching business runs the server check again.
            if (UPIUpdate && businessName!=null &&  businessName.equals(strBusinessName)){
                if (valuefromIntent.equals("gateway")) {
                    startActivity(new Intent(PaymentActivity.this, Analytics_Activity.class));
                    finish();
                }
                else {
                    upiDetails();
                }
            }
            else {
                businessEdt.setText(strBusinessName); //by default show current business name
                // Keeps the keyboard closed on entry even though the business field is pre-filled.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // On this path AppHelper is initialised before the requests below read its current
                // session.
                AppHelper.init(getApplicationContext());
                // An explicit "setUp" action or a "upi" request loads the details directly;
                // anything else first asks the server whether a UPI id already exists.
                if ((getIntent().getAction() != null && getIntent().getAction().equals("setUp")) || valuefromIntent.equals("upi")){
                    upiDetails();
                }
                else {

                    getUpiInfo();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*fetch the saved UPI id; if one exists, record it in shared preferences and open analytics*/
    private void getUpiInfo() {
        // Without a network only a toast is shown and the screen stays as laid out.
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                // The cookie string holds both session tokens followed by the stored sessid, for
                // example "workid_token=J;base_token=R;S;". Any exception while reading the
                // session reaches the outer catch, which treats it as an expired session and logs
                // out.
                String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+ getsess +";";

                APIService service = apiclient.getUpiDetails().create(APIService.class);
                String businessdetapi= domain + "/m/api/business/settings/upi-settings";
                String operation = "get_upi_id";
                Call<Object> params = service.getUpiInfo(businessdetapi, sess, operation);
                params.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The untyped body is turned back into JSON text so org.json can read
                            // it; Gson reads numbers in an untyped body as doubles, so a status of
                            // 1 arrives as 1.0, which getInt still returns as 1.
                            String jsonString = gson.toJson(response.body());
                            try {
                                JSONObject jsonResponse = new JSONObject(jsonString);
                                if (jsonResponse.getInt("status") == 1) {
                                    JSONObject jsonObject = jsonResponse.getJSONObject("data");
                                    String upiIds = jsonObject.getString("upi_id");
                                    // A non-empty id marks setup as done for this business; the
                                    // flag is written before finish so later launches skip this
                                    // request.
                                    if (upiIds != null && upiIds.length() > 0) {
                                        SharedPreferences.Editor editor = update_upi.edit();
                                        editor.putBoolean(upiUpdate, true);
                                        editor.putString(businessName, strBusinessName);
                                        editor.apply();
                                        Intent intent = new Intent(getApplicationContext(), Analytics_Activity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else {

                                        // Each other outcome (empty id, another status, unreadable
                                        // JSON, HTTP error, network failure) ends the same way:
                                        // the entry form is shown and upiDetails loads whatever
                                        // details exist.
                                        ll_upi.setVisibility(View.VISIBLE);
                                        upiDetails();

                                    }
                                }
                                else {
                                    ll_upi.setVisibility(View.VISIBLE);
                                    upiDetails();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ll_upi.setVisibility(View.VISIBLE);
                                upiDetails();
                            }
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PaymentActivity.this, "Get Upi Failed Setup to Proceed", Toast.LENGTH_SHORT).show();
                            ll_upi.setVisibility(View.VISIBLE);
                            upiDetails();

                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // The error goes to common.senderror with the endpoint, method and call
                        // site before the form fallback runs.
                        new common().senderror("/m/api/business/settings/", "GET", t.getMessage(),
                                getClass().getName(), "getUpiInfo()", "apiclient.getUpiDetails().create(APIService.class)",
                                "service.getUpiInfo(params)");
                        Toast.makeText(PaymentActivity.this, "Get Upi Failed Setup to Proceed", Toast.LENGTH_SHORT).show();
                        ll_upi.setVisibility(View.VISIBLE);
                        upiDetails();
                    }
                });

            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", PaymentActivity.this);
                common.logoutIfSessionExpired(PaymentActivity.this);

            }

        }
        else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }


    /**
     * Loads the saved UPI id and name through the typed UpiDetails call and fills both the form
     * and the QR card with them. With a "upi" request only the QR card is visible; otherwise the
     * form stays visible for editing. A status other than "1" keeps the form with the current
     * business name, and an unsuccessful HTTP response only hides the progress bar.
     */
    public void upiDetails() {

        if (common.isNetworkAvailable(getApplicationContext())) {
            try{
            progressBar.setVisibility(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+getsess+";";

            APIService service = apiclient.getUpiDetails().create(APIService.class);
            Call<UpiDetails> params = service.upiDetails(sess);
            params.enqueue(new Callback<UpiDetails>() {
                @Override
                public void onResponse(Call<UpiDetails> call, Response<UpiDetails> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            // Status is compared as the string "1"; a missing body throws here and
                            // is only logged by the catch below.
                            if (response.body().getStatus().equals("1"))
                            {

                                UpiDetails upiNum = response.body();
                                String strUpiId = upiNum.getData().getUpi_id();
                                String vpaName = upiNum.getData().getVpa_name();
                                if (valuefromIntent != null && valuefromIntent.equals("upi")) {
                                    ll_upi.setVisibility(View.GONE);
                                    ll_qrCode.setVisibility(View.VISIBLE);

                                    QRCode qrCode = QRCode.from("upi://pay?pa=" + strUpiId + "&pn=" + vpaName);
                                    Bitmap myBitmap = qrCode.bitmap();
                                    qrcodeImg.setImageBitmap(myBitmap);
                                }
                                else {
                                    ll_upi.setVisibility(View.VISIBLE);
                                    ll_qrCode.setVisibility(View.GONE);
                                }
                                // Both the form fields and the card texts are filled on either
                                // branch, so switching views later shows the same values.
                                upiEdt.setText(strUpiId);
                                businessEdt.setText(vpaName);
                                tv_UpiId.setText(strUpiId);
                                tv_businessName.setText(vpaName);

                            } else {
                                common.showtoast("Enter upi id", getApplicationContext());
                                businessEdt.setText(strBusinessName);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<UpiDetails> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A network failure here only hides the progress bar and reports the error;
                    // the form keeps whatever it already showed.
                    new common().senderror("/m/api/business/settings/upi-settings?operation=get_upi_id", "GET",
                            t.getMessage(),getClass().getName(),"upiDetails()","apiclient.getUpiDetails().create(APIService.class)","service.upiDetails(sess)");


                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", PaymentActivity.this);
            common.logoutIfSessionExpired(PaymentActivity.this);
        }

        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /*update business details*/
    private void updateUpdi() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+ getsess +";";

                // Here businessName is the business field text and upiId is the UPI id field
                // text. They are passed to updateUpi in that order after the operation.
                String businessName = Objects.requireNonNull(businessEdt.getText()).toString();
                // getText can return null; requireNonNull then throws into the outer catch, which
                // shows the session-expired toast and logs out.
                String upiId = Objects.requireNonNull(upiEdt.getText()).toString();
                try {
                    APIService service = apiclient.getUpiDetails().create(APIService.class);

                    String operation = "update_upi_id";
                    // In this call the UPI id is passed before the business name.
                    Call<UpiDetails> params = service.updateUpi(sess, operation, upiId, businessName);
                    params.enqueue(new Callback<UpiDetails>() {
                        @Override
                        public void onResponse(Call<UpiDetails> call, Response<UpiDetails> response) {

                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                try {
                                    // On success the flag is stored with the current business name
                                    // rather than the typed one, because onCreate compares against
                                    // the current name; any other status leaves the user on the
                                    // form with no message.
                                    if (response.body().getStatus().equals("1")) {
                                        SharedPreferences.Editor editor = update_upi.edit();
                                        editor.putBoolean(upiUpdate, true);
                                        editor.putString(PaymentActivity.businessName, strBusinessName);
                                        editor.apply();
                                        Intent intent = new Intent(getApplicationContext(), Analytics_Activity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<UpiDetails> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            new common().senderror("/m/api/business/settings/upi-settings", "POST", t.getMessage(),
                                    getClass().getName(),"updateUpdi()","apiclient.getUpiDetails().create(APIService.class)","service.updateUpi(params)");

                        }
                    });

                } catch (Exception e) {
                    // A failure while creating or queuing the request only hides the progress bar.
                    progressBar.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", PaymentActivity.this);
                common.logoutIfSessionExpired(PaymentActivity.this);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }

    }

 @Override
 public void onClick(View v)
 {
     // Submit sends the form; the back icon only closes the screen, unlike the system back, which
     // also opens MainActivity.
     switch (v.getId())
     {
         case R.id.bank_login:
             updateUpdi();
             break;
         case R.id.iv_payment_back:
             finish();
             break;
     }
 }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen; MainActivity is then started after
        // common.setPosition(0) has been set.
        super.onBackPressed();
        Intent i=new Intent(PaymentActivity.this, MainActivity.class);
        common.setPosition(0);
        startActivity(i);
    }
}
