/*
 * Runs a two-step sign-up screen. First the user enters a phone number, which is checked and sent
 * to OTPVerification for a result. When that returns OK, the verified number goes into finmobile,
 * the phone fields give way to the name fields, and the number is registered through pinpoint. The
 * same button then checks email and name and calls senddata1, which asks the server whether the
 * email already has an account. If it does, LoginexistFragment is shown; otherwise senddata
 * creates a lead, and on success sendVerificationToEmail requests a sign-up and opens
 * NewForgotPassword.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.LoginDashboard.model.CognitoSignUp;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Gid;
import galnovel.indiafilings.com.ledgers.bean.User;
import galnovel.indiafilings.com.ledgers.bean.near_data;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LedgersActivation extends AppCompatActivity {
    /**
     * The email and name fields sit in namelay, which is hidden until the phone is verified.
     * phonelay holds the phone field.
     */
    private TextInputEditText inputphone, inputemail, inputname;
    private LinearLayout phonelay, namelay;
    private ProgressBar progressBar;
    /**
     * Writes to the "login_details" preferences. LoginexistFragment reads the "email" key stored
     * here.
     */
    private SharedPreferences.Editor logedit;
    private GetToken getToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledgers_activation);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(LedgersActivation.this);
            SharedPreferences logpref = getApplicationContext().getSharedPreferences("login_details", MODE_PRIVATE);
            logedit = logpref.edit();

            inputphone = findViewById(R.id.phone_edit);
            inputemail = findViewById(R.id.email_edit);
            inputname = findViewById(R.id.name_edit);
            phonelay = findViewById(R.id.phonelay);
            namelay = findViewById(R.id.name_lay);
            TextView login = findViewById(R.id.logintxt);
            progressBar = findViewById(R.id.progressbar);
            contbtn = findViewById(R.id.activate);
            AppHelper.init(getApplicationContext());
            // Supplies the stored "pinPoint" token that onActivityResult passes to pinpoint.
            getToken = new GetToken(LedgersActivation.this);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainActivity = new Intent(LedgersActivation.this, NewLogin.class);
                    // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so Back
                    // from the login screen does not return here.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainActivity);
                }
            });

            // Each field shows a one-space hint while unfocused and its real hint text only while
            // focused. The same pattern is repeated for email and name.
            inputphone.setHint(" ");
            inputphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputphone.setHint("Enter Phone Number");
                    } else {
                        inputphone.setHint(" ");
                    }
                }
            });

            inputemail.setHint(" ");
            inputemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputemail.setHint("Enter Email ID");
                    } else {
                        inputemail.setHint(" ");
                    }
                }
            });

            inputname.setHint(" ");
            inputname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputname.setHint("Enter Name");
                    } else {
                        inputname.setHint(" ");
                    }
                }
            });

            contbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String getphone = inputphone.getText().toString();
                    // An empty finmobile means the phone is not yet verified, so the button runs
                    // the phone step. After a successful OTP result it runs the email and name
                    // step instead.
                    if(finmobile.equals("")) {
                        if (getphone.equals("")) {
                            common.showtoast("Enter mobile number", LedgersActivation.this);
                        } else if (!Patterns.PHONE.matcher(getphone).matches()) {
                            common.showtoast("Invalid mobile number", LedgersActivation.this);
                        } else {
                            Intent i = new Intent(LedgersActivation.this, OTPVerification.class);
                            i.putExtra("mobile",getphone);
                            // Request code 700 is the only code onActivityResult acts on.
                            startActivityForResult(i, 700);
                        }
                    }else {
                        String getemail = inputemail.getText().toString();
                        String getname = inputname.getText().toString();
                        // Empty and malformed emails get the same message. The name is checked
                        // only once the email is valid.
                        if (getemail.equals("") || !common.isValidEmail(getemail)) {
                            common.showtoast("Invalid email", LedgersActivation.this);
                        } else {
                            if (getname.equals("")) {
                                common.showtoast("Enter the name", LedgersActivation.this);
                            } else {
                                senddata1(getemail);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Filled from the email field when a new lead is created, passed to NewForgotPassword, then
     * reset to "".
     */
    private String getemail = "";

    /**
     * Checks the email against the global-user endpoint with operation "get". A status of "1"
     * means an account already exists. The progress bar and button are swapped for the whole call.
     */
    private void senddata1(final String str_email) {
        try {
            if (common.isNetworkAvailable(LedgersActivation.this)) {
                progressBar.setVisibility(View.VISIBLE);
                contbtn.setVisibility(View.GONE);
                User.Engage engage = new User.Engage(str_email, "get");
                APIService service = apiclient.getEmailGID().create(APIService.class);
                Call<Gid.giddata> call = service.globle(engage);
                call.enqueue(new Callback<Gid.giddata>() {
                    @Override
                    public void onResponse(@NonNull Call<Gid.giddata> call, @NonNull Response<Gid.giddata> response) {
                        // The UI is restored before the result is checked. A non-2xx response
                        // therefore re-enables the button but shows no message.
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                // The email is committed before the dialog is shown, because
                                // LoginexistFragment builds its message from this key.
                                logedit.putString("email", str_email);
                                logedit.commit();
                                FragmentManager manager = getSupportFragmentManager();
                                LoginexistFragment frag = new LoginexistFragment();
                                frag.show(manager, "exist");

                            } else {
                                // Marks the new-lead path. This value is later sent as the
                                // "activity" extra to NewForgotPassword.
                                activity = "newlead";
                                logedit.putString("email", str_email);
                                logedit.commit();
                                // Name and email are re-read from the fields at response time. The
                                // phone comes from the OTP result, and the entity and product are
                                // fixed values.
                                String str_name = inputname.getText().toString();
                                getemail = inputemail.getText().toString();
                                String str_phone = finmobile;
                                String str_entity = getentity;
                                String str_product = "234";
                                senddata(str_name, getemail, "", str_phone, str_entity, str_product);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Gid.giddata> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        common.showtoast("Failed to get email details. Please retry.", getApplicationContext());
                        // From here, common names this new instance rather than the class.
                        // senderror reports the failed endpoint, class, method and call site.
                        common common = new common();
                        common.senderror("https://api.backend.example/common/global-user", "POST", t.getMessage(),
                                getClass().getName(), "senddata1(final String str_email)","apiclient.getEmailGID().create(APIService.class)",
                                "senddata1(final String str_email)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
            common.showtoast("Failed to get email details. Please retry.", getApplicationContext());
        }
    }

    public static int SMS_REQUEST_CODE = 10;
    /**
     * Stays empty until an OTP result arrives. Its emptiness decides which step the button
     * performs.
     */
    private String finmobile = "";
    private String activity = "";


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled OTP screen, another request code or missing data leaves the user on the
        // phone step. Note that the number is read from "MobileNo", not the "mobile" key it was
        // sent under.
        if (resultCode == RESULT_OK && requestCode == 700 && data != null) {
            finmobile = data.getStringExtra("MobileNo");
            namelay.setVisibility(View.VISIBLE);
            phonelay.setVisibility(View.GONE);
            // The pinpoint registration runs on its own track. Its outcome only shows a toast and
            // does not block the email step.
            pinpoint(finmobile, getToken.getData("pinPoint"));
        }
    }

    private void getCurrentAccount(final int requestCode) {
        try {
            if (AccountKit.getCurrentAccessToken() != null) {
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        if (account.getPhoneNumber() != null) {
                            String phoneNumber = account.getPhoneNumber().toString();
                            finmobile = phoneNumber;
                            namelay.setVisibility(View.VISIBLE);
                            phonelay.setVisibility(View.GONE);
                            pinpoint(finmobile, getToken.getData("pinPoint"));
                        }
                    }

                    @Override
                    public void onError(AccountKitError accountKitError) {
                        Log.d("TestTag", accountKitError.toString());
                    }
                });
            } else {
                Log.d("TestTag", "Logged Out");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a lead with the fixed campaign "Ledgers Mobile App" and isattended and flag both set
     * to "1". Message is passed as "" from senddata1. Only a body status of "1" leads on to
     * sendVerificationToEmail.
     */
    private void senddata(String name, final String emailid, String Message, String phone_no, String entity, final String product) {
        try {
            if (common.isNetworkAvailable(LedgersActivation.this)) {
                progressBar.setVisibility(View.VISIBLE);
                contbtn.setVisibility(View.GONE);
                String campaign = "Ledgers Mobile App";
                String isattended = "1";
                String flag = "1";
                APIService service = apiclient.getRetrofitaddlead().create(APIService.class);
                Call<near_data> call = service.lead_inserts(name, emailid, Message, phone_no, entity, product, campaign, isattended, flag);
                call.enqueue(new Callback<near_data>() {
                    @Override
                    public void onResponse(@NonNull Call<near_data> call, @NonNull Response<near_data> response) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()) {
                            // Connectivity is checked again before the body is read. If the device
                            // went offline in the meantime, nothing further happens and no message
                            // is shown.
                            if (common.isNetworkAvailable(LedgersActivation.this)) {
                                try {
                                    if (response.body().getStatus().equals("1")) {
                                        sendVerificationToEmail(emailid);
                                    } else {
                                        common.showtoast("Unable to create a request. Please retry or contact in-app live chat support.", getApplicationContext());
                                    }
                                } catch (Exception e) {
                                    // Covers a body that cannot be read, for example when
                                    // getStatus fails; the error is only printed.
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<near_data> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        common.showtoast("Unable to create a request. Please retry or contact in-app live chat support.", getApplicationContext());
                        common common = new common();
                        common.senderror("https://gateway.backend.example/commonapi/new-lead", "POST", t.getMessage(),
                                getClass().getName(), "senddata(params)","apiclient.getRetrofitaddlead().create(APIService.class)",
                                "service.lead_inserts(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            // Here the UI is restored without any message.
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fixed entity label sent with every lead from this screen.
     */
    private String getentity = "LEDGERS App Install";
    private Button contbtn;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registers the phone under the "insert_mobile_endpoint" operation, with the token as the
     * first argument. The server's message is shown whatever the status. The progress bar and
     * button are touched only on failure, offline or exception.
     */
    private void pinpoint(String phone, final String pintoken) {
        try {
            if (common.isNetworkAvailable(LedgersActivation.this)) {
                APIService service = apiclient.getRetrofitinspinpoint().create(APIService.class);
                Call<near_data> call = service.inspinpoint(pintoken, new near_data("insert_mobile_endpoint", phone));
                call.enqueue(new Callback<near_data>() {
                    @Override
                    public void onResponse(@NonNull Call<near_data> call, @NonNull Response<near_data> response) {
                        if (response.isSuccessful()) {
                            if (common.isNetworkAvailable(LedgersActivation.this)) {
                                try {
                                    if (response.body().getStatus().equals("1")) {
                                        common.showtoast(response.body().getMsg(), getApplicationContext());
                                    } else {
                                        common.showtoast(response.body().getMsg(), getApplicationContext());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<near_data> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        Log.d("TestTag", "failed : " + t);
                        common.showtoast("Unable to create a pinpoint. Please retry or contact in-app live chat support.", getApplicationContext());
                        common common = new common();
                        common.senderror("https://pinpoint.backend.example/leads-production/leads-resource", "POST", t.getMessage(),
                                getClass().getName(), "pinpoint(String str_phone)","apiclient.getRetrofitinspinpoint().create(APIService.class)",
                                "service.inspinpoint(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            Log.d("TestTag", "exception : " + e);
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a sign-up for the email with operation "login-usr-signup" and state "icfo", posting
     * to the full URL given in the call. The button stays hidden until a failure path shows it
     * again.
     */
    private void sendVerificationToEmail(String email) {
        try {
            if (common.isNetworkAvailable(LedgersActivation.this)) {
                contbtn.setVisibility(View.GONE);
                CognitoSignUp signUp = new CognitoSignUp();
                signUp.setOperation("login-usr-signup");
                signUp.setEmail(email);
                signUp.setState("icfo");
                APIService apiService = apiclient.getcommon().create(APIService.class);
                Call<Object> call = apiService.cognitoNewUserCreate("https://gateway.backend.example/globaluser/global-user", signUp);
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // The Object body is turned back into JSON text so JSONObject can
                                // read it. Gson maps numbers to Double, so {"status":1} becomes
                                // "1.0", which getInt still reads as 1.
                                String resp = new Gson().toJson(response.body());
                                JSONObject jsonObject = new JSONObject(resp);
                                if (jsonObject.getInt("status") == 1) {
                                    // On success the inputs are cleared, the button stays hidden
                                    // with the progress bar showing, and NewForgotPassword opens
                                    // with the path marker and the email.
                                    inputname.setText("");
                                    inputemail.setText("");
                                    inputphone.setText("");
                                    common.showtoast("Thank you for your interest in LEDGERS. A LEDGERS product Advisor will contact you shortly.", getApplicationContext());
                                    contbtn.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    Intent regpage = new Intent(LedgersActivation.this, NewForgotPassword.class);
                                    regpage.putExtra("activity",""+activity);
                                    regpage.putExtra("email",""+getemail);
                                    startActivity(regpage);
                                    // Reset only after the email has been copied into the intent.
                                    // The ""+ prefix above guarantees a string even if a field
                                    // were null.
                                    getemail = "";
                                } else {
                                    contbtn.setVisibility(View.VISIBLE);
                                    // optString yields "" when the response has no "message"
                                    // field, so the toast then reads just "SignUp Failed : ".
                                    common.showtoast("SignUp Failed : " + jsonObject.optString("message"), LedgersActivation.this);
                                }
                            } catch (Exception jsonError) {
                                jsonError.printStackTrace();
                                contbtn.setVisibility(View.VISIBLE);
                                common.showtoast("SignUp Failed :JSON parse Error", LedgersActivation.this);
                            }

                        } else {
                            contbtn.setVisibility(View.VISIBLE);
                            common.showtoast("SignUp Failed", LedgersActivation.this);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        common.showtoast("SignUp Failed : " + t.getMessage(), LedgersActivation.this);
                        common common = new common();
                        common.senderror("https://functions.backend.example/", "POST", t.getMessage(),
                                getClass().getName(), "sendVerificationToEmail(String email)","apiclient.getcommon().create(APIService.class)",
                                "apiService.cognitoNewUserCreate(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("No Internet", LedgersActivation.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
            common.showtoast("Something went wrong", LedgersActivation.this);
        }
    }
}
