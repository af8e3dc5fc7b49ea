/*
 * Runs a two-step bank-link signup screen whose single button changes role according to its label.
 * With the label SUBMIT, the corporate id, user id and alias go to the register endpoint. A status
 * of "1" opens the returned redirect URL in SecondPageFragment, keeps the returned urn and token
 * in fields, locks the inputs and relabels the button CREATE LEDGERS. A later click sends that
 * token and urn to register-status, and a status of "1" there chains into createLedgerswithpan,
 * which creates the business from the launch Intent's details and opens NewBusiness in a fresh
 * task. Each request sends the same session cookie, and the progress bar and button swap
 * visibility while a request is in flight.
 */
package galnovel.indiafilings.com.ledgers.BusinessSignup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.banking.Activity.SecondPageFragment;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkcorpBank_signup extends AppCompatActivity {
    public String SessionDet = "Session_Details";
    public String giddet = "Gid_Details";
    public String BusinessDet = "Business_Details";
    private EditText corpId_edit, user_edit, alias_edit;
    /**
     * Trimmed input values, refreshed on every click; callcustomer_detailsApi reads corpId, userId
     * and aliasid from these fields rather than from parameters, so they must be assigned before
     * loadFirstPage runs.
     */
    private String corpId, userId, aliasid;
    private ProgressBar progressBar;
    private Button submit_btn;
    private APIService apiService;
    private Context mContext;
    /**
     * Launch-Intent extras plus the urn and token returned by the register call; geturn and
     * geticicitoken stay empty until that call succeeds, and the button only offers the second
     * step after both have been set.
     */
    private String getemail="", getpan="", getbusname="", getmobile="", gettype="",geturn="",geticicitoken="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkcorpsignup);
        // Initialised before any click can reach AppHelper.getCurrSession, which every request
        // method reads to build its cookie.
        AppHelper.init(getApplicationContext());
        mContext = this;
        corpId_edit = findViewById(R.id.corpId_Edit);
        user_edit = findViewById(R.id.userId_edit);
        alias_edit = findViewById(R.id.aliasid_edit);
        progressBar = findViewById(R.id.progress);
        submit_btn = findViewById(R.id.button4);
        // Used for the register call only; getstatus creates its own service from the same signup
        // client factory, while createLedgerswithpan uses a different client.
        apiService = apiclient.getRetrofiticicisignup().create(APIService.class);

        // getStringExtra returns null for a missing extra, so an absent key replaces the empty
        // default with null; these values are only forwarded to createLedgerswithpan.
        getemail=getIntent().getStringExtra("email");
        getpan=getIntent().getStringExtra("pan");
        getbusname=getIntent().getStringExtra("busname");
        getmobile=getIntent().getStringExtra("mobile");
        gettype=getIntent().getStringExtra("type");



        getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every click, including in the second state, although only the SUBMIT
                // branch validates and sends them.
                corpId = corpId_edit.getText().toString().trim();
                userId = user_edit.getText().toString().trim();
                aliasid = alias_edit.getText().toString().trim();


                // The button label doubles as the screen's state: SUBMIT before registration and
                // CREATE LEDGERS after a successful register response. A click under any other
                // label does nothing.
                if(submit_btn.getText().toString().equals("SUBMIT")){
                    // Both ids must be longer than three characters after trimming, so "abc" is
                    // rejected and "abcd" passes; the corporate id is checked first, and the alias
                    // has no check and may be empty.
                    if (corpId.length() == 0 || corpId.length() <= 3) {
                        common.showtoast("Please enter corporate id.", getApplicationContext());
                    } else if (userId.length() == 0 || userId.length() <= 3) {
                        common.showtoast("Please enter user id.", getApplicationContext());
                    } else {
                        loadFirstPage();
                    }
                }
                else if(submit_btn.getText().toString().equals("CREATE LEDGERS")){
                   // Sends the token and urn stored by the successful register response, which is
                   // the only place that sets them.
                   getstatus(geticicitoken,geturn);

                }


            }
        });
    }


    /**
     * Builds the register call from the input fields, with the session tokens as a cookie; for id
     * token J and refresh token R the header is workid_token=J;base_token=R;. If reading the
     * session throws, the user is told the session expired, logout starts, and null is returned so
     * the caller enqueues nothing.
     */
    private Call<bank> callcustomer_detailsApi(String urn) {

        try {
            String cookie1 = AppHelper.getCurrSession().getIdToken().getJWTToken();
            String cookie2 = AppHelper.getCurrSession().getRefreshToken().getToken();
            String Cookie = "workid_token=" + cookie1 + ";base_token=" + cookie2 + ";";

            return apiService.insertsignupicici(Cookie,"register", corpId, userId, aliasid,"ledgers_welcome");


        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
        return null;
    }

    private void loadFirstPage() {
        // Checks connectivity first; when offline, it only restores the button and shows a toast,
        // and no request is built.
        if (common.isNetworkAvailable(LinkcorpBank_signup.this)) {
            // Hiding the button while the request runs keeps it from being pressed a second time
            // before the response arrives.
            progressBar.setVisibility(View.VISIBLE);
            submit_btn.setVisibility(View.GONE);

            Call<bank> call = callcustomer_detailsApi("");

            if (call != null) {
                call.enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, Response<bank> response) {
                        progressBar.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.VISIBLE);

                        // isSuccessful only covers HTTP 2xx; the body's status string then decides
                        // the outcome, with "1" meaning registered.
                        if (response.isSuccessful()) {
                            if(response.body().getStatus().equals("1")){

                                // Opens the returned redirect URL in another screen. This activity
                                // is not finished, so coming back finds the button already
                                // relabelled for the second step.
                                Intent intent = new Intent(getApplicationContext(), SecondPageFragment.class);
                                intent.putExtra("url",response.body().getRedirect_uri());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // Stored for getstatus, which sends both values when the
                                // relabelled button is pressed.
                                geturn=response.body().getUrn();
                                geticicitoken=response.body().getToken();
                                submit_btn.setText("CREATE LEDGERS");
                                // Locks the entered ids so the values on screen match the
                                // registration that was just made.
                                corpId_edit.setFocusable(false);
                                user_edit.setFocusable(false);
                                alias_edit.setFocusable(false);

                            }
                            else{
                                // Shows the most specific message available: err first, then msg,
                                // then a fixed access text.
                                if (response.body().getErr()!= null) {
                                    common.showtoast(response.body().getErr(), getApplicationContext());
                                } else if (response.body().getMsg()!= null) {
                                    common.showtoast(response.body().getMsg(), getApplicationContext());
                                } else {
                                    common.showtoast("You dont have access.Please contact your admin",
                                            getApplicationContext());
                                }
                            }


                        } else {
                            common.showtoast("Failed to verify account details. Please retry or contact LEDGERS support.",
                                    getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        t.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.VISIBLE);

                        common.showtoast("Failed to verify account details. Please retry or contact LEDGERS support.",
                                getApplicationContext());
                        // Reports the failure with the endpoint path, the HTTP method, the error
                        // message and labels naming this class and call site.
                        new common().senderror("/m/public/icici-api", "POST", t.getMessage(),
                                getClass().getName(), "loadFirstPage()",
                                "apiService.insertsignupicici(params)",
                                "service.getstatusicicisignup(params)");
                    }
                });

            }
        }
        else {
            progressBar.setVisibility(View.GONE);
            submit_btn.setVisibility(View.VISIBLE);

            common.showtoast("Unable to connect to the internet." , getApplicationContext());


        }
    }

    /**
     * Second step that asks register-status whether the registration identified by token and urn
     * is complete, sending the same cookie layout as the first step. On status "1" it shows any
     * msg and calls createLedgerswithpan with the launch extras; otherwise it shows err, msg or a
     * fixed text. Anything thrown while building the call, such as a missing session, is treated
     * as an expired session and starts logout.
     */
    public void getstatus(String token,String urn) {
        if (common.isNetworkAvailable(this)) {
            try {

                String token1, token2;
                String cookie1 = AppHelper.getCurrSession().getIdToken().getJWTToken();
                String cookie2 = AppHelper.getCurrSession().getRefreshToken().getToken();
                token1 = "workid_token=" + cookie1 + ";";
                token2 = "base_token=" + cookie2 + ";";
                String Cookie = token1 + token2;
                progressBar.setVisibility(View.VISIBLE);
                submit_btn.setVisibility(View.GONE);

                // A fresh service built from the same signup client rather than the apiService
                // field.
                APIService service = apiclient.getRetrofiticicisignup().create(APIService.class);

                Call<bank> call = service.getstatusicicisignup(Cookie,"register-status",
                        token,urn);

                call.enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, Response<bank> response) {
                        progressBar.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.VISIBLE);



                        if (response.isSuccessful()) {

                            if(response.body().getStatus().equals("1")){
                                if (response.body().getMsg()!= null) {
                                    common.showtoast(response.body().getMsg(), getApplicationContext());
                                }
                                // The PAN is passed as both the first and the second argument, and
                                // the token from the register response goes into the parameter
                                // named enteredOTP.
                                createLedgerswithpan(getpan,
                                        getpan, geticicitoken,
                                        getbusname, gettype,
                                        getemail, getmobile);

                            }
                            else {
                                if (response.body().getErr()!= null) {
                                    common.showtoast(response.body().getErr(), getApplicationContext());
                                } else if (response.body().getMsg()!= null) {
                                    common.showtoast(response.body().getMsg(), getApplicationContext());
                                } else {
                                    common.showtoast("You dont have access.Please contact your admin",
                                            getApplicationContext());
                                }
                            }


                        } else {

                            common.showtoast("Failed to check account status. Please retry or contact LEDGERS support.",
                                    getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        common.showtoast("Failed to check account status. Please retry or contact LEDGERS support.",
                                getApplicationContext());
                        progressBar.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.VISIBLE);
                        new common().senderror("/m/public/icici-api", "POST", t.getMessage(), getClass().getName(),
                                "getstatus(String token, String urn)",
                                "apiclient.getRetrofiticicisignup().create(APIService.class)",
                                "service.getstatusicicisignup(params)");


                    }
                });
            } catch (Exception e) {
                // On an exception two toasts are queued, first the failure text and then the
                // session message, before logout starts.
                common.showtoast("Failed to check account status. Please retry or contact LEDGERS support.",
                        getApplicationContext());
                progressBar.setVisibility(View.GONE);
                submit_btn.setVisibility(View.VISIBLE);

                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);

            }


        } else {
            progressBar.setVisibility(View.GONE);
            submit_btn.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet", getApplicationContext());
        }

    }

    /**
     * Final step that creates the business through createledgerswithicici, on the client from
     * getRetrofitgetsalesby, with the pan-otp-create-ledgers-icici action. It sends the PAN,
     * token, business name, type, email, mobile and a fixed source label. Status "1" shows any
     * message and opens NewBusiness; any other status shows the body's message as it stands. A
     * session read that throws is handled as an expired session, as in getstatus.
     */
    private void createLedgerswithpan(String enteredPAN, String data, String enteredOTP,
                                      String getbusname, String gettype, String email,
                                      String mobile) {

        if (common.isNetworkAvailable(this)) {
            try {

                String token1, token2;
                String cookie1 = AppHelper.getCurrSession().getIdToken().getJWTToken();
                String cookie2 = AppHelper.getCurrSession().getRefreshToken().getToken();
                token1 = "workid_token=" + cookie1 + ";";
                token2 = "base_token=" + cookie2 + ";";
                String Cookie = token1 + token2;


                progressBar.setVisibility(View.VISIBLE);
                submit_btn.setVisibility(View.GONE);

                APIService service = apiclient.getRetrofitgetsalesby().create(APIService.class);

                Call<business_data> call = service.createledgerswithicici(Cookie,
                        "pan-otp-create-ledgers-icici", enteredPAN,
                                data , enteredOTP, getbusname,
                                gettype,"Ledgers",email,mobile);

                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        progressBar.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.VISIBLE);



                        if (response.isSuccessful()) {

                            if(response.body().getStatus().equals("1")){
                                if(response.body().getMessage()!=null) {
                                    common.showtoast(response.body().getMessage(), getApplicationContext());
                                }

                                Intent i = new Intent(getApplicationContext(),
                                        NewBusiness.class);
                                // CLEAR_TASK combined with NEW_TASK drops this signup screen and
                                // everything beneath it, so Back from NewBusiness cannot return
                                // here.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            }
                            else {

                                common.showtoast(response.body().getMessage(),getApplicationContext());


                            }


                        } else {

                            common.showtoast("Failed to create Ledgers. Please retry or contact LEDGERS support.",
                                    getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        common.showtoast("Failed to create Ledgers. Please retry or contact LEDGERS support.",
                                getApplicationContext());
                        progressBar.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.VISIBLE);
                        new common().senderror("/m/api/business/add-business-welcome-pan", "POST", t.getMessage(),
                                getClass().getName(), "createLedgerswithpan(params)",
                                "apiclient.getRetrofitgetsalesby().create(APIService.class)",
                                "service.createledgerswithicici(params)");


                    }
                });
            } catch (Exception e) {
                common.showtoast("Failed to create Ledgers. Please retry or contact LEDGERS support.",
                        getApplicationContext());
                progressBar.setVisibility(View.GONE);
                submit_btn.setVisibility(View.VISIBLE);

                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);

            }


        } else {
            // When offline, no call is made; only the button is restored and a toast is shown.
            progressBar.setVisibility(View.GONE);
            submit_btn.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet", getApplicationContext());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Sampleclass.findCurrent runs on every resume, including when the user comes back from
        // the redirect page.
        Sampleclass.findCurrent();
    }
}
