/*
 * Collects a business's PAN or GSTIN, name, entity type and mobile number, checks them on the
 * device, and creates a new ledger on the server. Typing a 10-character value runs a regex PAN
 * check and then a server lookup that may fill in the business name and type. Typing a
 * 15-character value runs a GSTIN check. The flags isPanValid and isGstValid are written by the
 * text watcher, validatePan and checkPan, and are read by the click handler before either the OTP
 * request or the submit can run. On submit, the path depends on the launching intent's action:
 * "fromSignUp" uses createLedgersWithoutSession, and anything else uses createNewLedgers with the
 * current session's tokens. After an OTP has been sent, leaving the screen takes two back presses
 * within two seconds.
 */
package galnovel.indiafilings.com.ledgers.Ledger.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.CheckPan;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.LedgerSubmit;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.NewLedgers;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.VerifyOtp;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateLedgerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Entity type labels from R.array.company, loaded in onCreate; the picker dialog lists them,
     * and the index the user taps selects the label written to the type button.
     */
    public static String[] type;
    private Button busTypeBtn;
    private EditText panEdit;
    private TextInputEditText businessEdt;
    private LinearLayout verfyLay;
    private AlertDialog.Builder builder;
    private ProgressBar progressBar;
    private EditText emailEdt,otpEdt;
    private TextView verifyTv;
    /**
     * isGstValid and isPanValid start true, and an empty PAN field is caught separately by a
     * length check. isOtpSend and isBack drive onBackPressed, and isBack becomes false only after
     * a successful OTP send.
     */
    private boolean isGstValid = true, isPanValid = true,isOtpSend = false,isBack=true;
    private String otp_auth;
    private EditText mobileEdt;
    /**
     * strEmail and strSessionEmail are read from the same preference key; strEmail is sent as the
     * customer email in createNewLedgers.
     */
    public String strMobileNo,strEmail,strSessionEmail;
    /**
     * Set from the intent action at the end of onCreate; it decides which creation request the
     * submit button sends.
     */
    private boolean isSignUp = false;
    /**
     * Name of the SharedPreferences file that holds the stored mobile number and email.
     */
    public String giddet = "Gid_Details";
    /**
     * strPan holds the latest text of the PAN/GST field and is refreshed on every change; checkPan
     * and verifyOtp send this value.
     */
    private String strPan,strOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_ledger);

        // A missing key yields an empty string, which leaves the mobile field empty and editable.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(giddet,MODE_PRIVATE);
        strMobileNo = preferences.getString("mobile","");
        strSessionEmail = preferences.getString("email","");
        strEmail = preferences.getString("email","");
        type = getApplicationContext().getResources().getStringArray(R.array.company);
        // Initialises the helper that the network methods later query through
        // AppHelper.getCurrSession() for tokens.
        AppHelper.init(getApplicationContext());
        panEdit = findViewById(R.id.panno);
        businessEdt = findViewById(R.id.input_edit);
        busTypeBtn = findViewById(R.id.enttype);
        progressBar = findViewById(R.id.progressBar);
        mobileEdt = findViewById(R.id.mobileEdt);
        emailEdt = findViewById(R.id.et_email);
        // The stored number has to be set before the length test below, because that test decides
        // whether the field is locked.
        mobileEdt.setText(strMobileNo);
        verifyTv = findViewById(R.id.verifyTv);
        Button subBtn = findViewById(R.id.button4);
        verfyLay = findViewById(R.id.verifyOtp);
        otpEdt = findViewById(R.id.otpEdt);
        // The OTP link starts hidden; a successful OTP send only relabels it to "Resend OTP" and
        // shows the OTP input layout.
        verifyTv.setVisibility(View.GONE);

        builder = new AlertDialog.Builder(CreateLedgerActivity.this);
        busTypeBtn.setOnClickListener(this);
        verifyTv.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        // A stored mobile number makes the field read-only, so the number sent with the OTP and
        // ledger requests is the stored one.
        if(mobileEdt.getText().length()>0)
        {
            mobileEdt.setFocusable(false);
            mobileEdt.setClickable(false);
            mobileEdt.setCursorVisible(false);
        }

        panEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field's own text is read here; it has the same content as charSequence.
                strPan = panEdit.getText().toString();
                // Only lengths 10 and 15 trigger a check, as PAN and GSTIN. Any other length
                // marks the entry as an invalid PAN until the text is 10 or 15 characters again.
                if (charSequence.length() == 10) {
                    // For example, "ABCDE1234F" has length 10 and goes to the PAN regex and, if it
                    // matches, to the server lookup.
                    validatePan(strPan);
                } else if (charSequence.length() == 15) {
                    try {
                        // A failed GSTIN check sets isGstValid false, so both buttons stop at
                        // "Enter Valid GST". isPanValid is set true so that the PAN message is not
                        // shown instead. If validGSTIN throws, the flags keep their earlier
                        // values.
                        boolean val = common.validGSTIN(strPan);
                        if (val) {
                            isGstValid = true;
                            isPanValid = true;
                        } else {
                            isGstValid = false;
                            isPanValid = true;
                            Toast.makeText(CreateLedgerActivity.this, "Invalid GSTIN", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For example, typing the 11th character of a GSTIN sets isPanValid false, and
                    // it stays false until the text reaches 15 characters.
                    isPanValid = false;
                    isGstValid = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only the exact action "fromSignUp" selects the session-less path; a null action or any
        // other action selects createNewLedgers.
        String intentAction = getIntent().getAction();
        if (intentAction != null && intentAction.equals("fromSignUp")) {
            isSignUp = true;
        } else {
            isSignUp = false;
        }
    }

    /**
     * Requires five uppercase letters, four digits and one uppercase letter, so "ABCDE1234F"
     * matches and "abcde1234f" does not. Every change that leaves a matching 10-character value
     * starts another checkPan network call.
     */
    public void validatePan(String pan) {
        try {
            Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            Matcher matcher = pattern.matcher(pan);

            if (matcher.matches()) {
                // Valid Pan
                Log.i("PAN Matching", "Yes");

                isGstValid = true;
                isPanValid = true;
                checkPan();

            } else {
                // Pan matching failed
                isPanValid = false;
                isGstValid = true;
                // A failed match sets isPanValid false, which makes both buttons show "Enter Valid
                // PAN" until the text changes again.
                common.showtoast("Invalid Pan", getApplicationContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the clicked view's id: the type picker, the OTP request and the submit button.
     */
    @Override
    public void onClick(View v) {
        String businessName;
        switch (v.getId()) {

            case R.id.enttype:

                // The builder is shared across clicks, and setItems replaces its item list and
                // listener each time before showing a new dialog.
                builder.setCancelable(true);
                builder.setItems(type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The chosen label becomes the button text, and that text is what the
                        // creation requests send as the entity type.
                        busTypeBtn.setText(type[which]);
                        busTypeBtn.setTextColor(Color.BLACK);

                    }
                });
                builder.show();

                break;
            case R.id.verifyTv:
                // The checks run in a fixed order and only the first failure is shown; for
                // example, an empty PAN field reports "Enter PAN/GST" even when every other field
                // is also empty.
                businessName = businessEdt.getText().toString();
                if (panEdit.getText().toString().length() == 0) {
                    common.showtoast("Enter PAN/GST", getApplicationContext());
                } else if (!isGstValid) {
                    common.showtoast("Enter Valid GST", getApplicationContext());
                } else if (!isPanValid) {
                    common.showtoast("Enter Valid PAN", getApplicationContext());
                } else if (businessName.length() == 0) {
                    common.showtoast("Enter Business Name", getApplicationContext());
                } else if (businessName.length() < 3) {
                    common.showtoast("Enter Valid Business Name", getApplicationContext());
                } else if (busTypeBtn.getText().toString().length()==0) {
                    common.showtoast("Select Business Type", getApplicationContext());
                } else if (mobileEdt.getText().toString().length()==0) {
                    common.showtoast("Enter Mobile Number", getApplicationContext());
                } else if (!Patterns.PHONE.matcher(mobileEdt.getText().toString()).matches()) {
                    common.showtoast("Enter Valid Mobile Number", getApplicationContext());
                }
                else {
                    // Sends strPan, the text as it was last typed, together with the mobile
                    // field's text.
                    verifyOtp(strPan);
                }
                break;
            case R.id.button4:
                // Runs the same validation chain as the OTP link; only the final branch differs.
                businessName = businessEdt.getText().toString();
                if (panEdit.getText().toString().length() == 0) {
                    common.showtoast("Enter PAN/GST", getApplicationContext());
                } else if (!isGstValid) {
                    common.showtoast("Enter Valid GST", getApplicationContext());
                } else if (!isPanValid) {
                    common.showtoast("Enter Valid PAN", getApplicationContext());
                } else if (businessName.length() == 0) {
                    common.showtoast("Enter Business Name", getApplicationContext());
                } else if (businessName.length() < 3) {
                    common.showtoast("Enter Valid Business Name", getApplicationContext());
                } else if (busTypeBtn.getText().toString().length()==0) {
                    common.showtoast("Select Business Type", getApplicationContext());
                } else if (mobileEdt.getText().toString().length()==0) {
                    common.showtoast("Enter Mobile Number", getApplicationContext());
                } else if (!Patterns.PHONE.matcher(mobileEdt.getText().toString()).matches()) {
                    common.showtoast("Enter Valid Mobile Number", getApplicationContext());
                }
                else if (isSignUp) {

                        createLedgersWithoutSession();

                } else {
                    createNewLedgers();
                }

            // The submit case has no break of its own, so it falls through to this break.
            default:
                // unknown button or can be ignored
                break;
        }

    }


    /**
     * Looks up the PAN on the server using the current session's tokens. Any exception while
     * reading the session or building the call is treated as an expired session and logs the user
     * out. The response arrives asynchronously on the main thread, where it updates the form.
     */
    public void checkPan() {
        if (common.isNetworkAvailable(CreateLedgerActivity.this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                // Produces a single string of the form "workid_token=<JWT>;base_token=<refresh
                // token>;", which is passed as the first argument of the service call.
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";";

                APIService service = apiclient.checkPan().create(APIService.class);

                // The lookup uses the field's latest text, strPan, with the fixed action value
                // "pan_check_query".
                service.checkPanQuery(
                        params,
                        strPan,
                        "pan_check_query")
                        .enqueue(new Callback<CheckPan>() {
                            @Override
                            public void onResponse(Call<CheckPan> call, Response<CheckPan> response) {
                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        response.body().getMessage();
                                        // Status "1" means the PAN was found. A null body or null
                                        // status throws, and the catch below swallows it.
                                        if (response.body().getStatus().equals("1")) {

                                            common.showtoast("Pan Validated successfully", getApplicationContext());

                                            String pan_type = response.body().getData().getApplicant_category();
                                            String pan_business_name = response.body().getData().getApplicant_surname();
                                            isGstValid = true;
                                            // The name is filled in only when a surname is
                                            // returned. The category "Company" maps to "Private
                                            // Limited Company" and "Individual Applicant" maps to
                                            // "Proprietorship"; any other category leaves the type
                                            // button unchanged.
                                            if (pan_business_name != null) {
                                                businessEdt.setText(pan_business_name);
                                                if (pan_type.equals("Company")) {
                                                    busTypeBtn.setText("Private Limited Company");
                                                } else if (pan_type.equals("Individual Applicant")) {
                                                    busTypeBtn.setText("Proprietorship");
                                                }
                                            }
                                        } else {
                                            isGstValid = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckPan> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                // A transport failure is only reported through common.senderror
                                // with the endpoint, method, message and call-site labels; the
                                // user sees no message.
                                new common().senderror("/m/api/business/track-event", "POST", t.getMessage(), getClass().getName(), "checkPan()", "apiclient.verifyOtp().create(APIService.class)", "service.checkPanQuery(params)");
                            }
                        });
            } catch (Exception e) {

                // Reached when building the request throws, for example when there is no current
                // session.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            // With no network, no request is made and the spinner is hidden.
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Asks the server to send an OTP to the mobile number for the given PAN, using the action
     * "mobile_otp_send". On status "1" it reveals the OTP entry layout and changes the back-button
     * behaviour. The server's message is shown whatever the status.
     */
    public void verifyOtp(String pan) {
        if (common.isNetworkAvailable(CreateLedgerActivity.this)) {
            try {
                // The number is read from the field at call time, so it reflects any edit made
                // since the validation ran.
                String mobileNo = mobileEdt.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";";

                APIService service = apiclient.verifyOtp().create(APIService.class);

                service.verifyOtp(
                        params,
                        pan,
                        mobileNo,
                        "mobile_otp_send")
                        .enqueue(new Callback<VerifyOtp>() {
                            @Override
                            public void onResponse(Call<VerifyOtp> call, Response<VerifyOtp> response) {

                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        progressBar.setVisibility(View.GONE);
                                        if (response.isSuccessful()) {
                                            String msg = response.body().getMessage();
                                            String status = response.body().getStatus();
                                            otp_auth = response.body().getOtp_auth();
                                            common.showtoast(msg, getApplicationContext());
                                            // On status "1", the back handler switches to the
                                            // double-press mode and the OTP input becomes visible.
                                            // On any other status, the message is shown a second
                                            // time.
                                            if (status.equals("1")) {

                                                isOtpSend = true;
                                                // With isBack false, back presses go through the
                                                // isOtpSend toggle in onBackPressed instead of
                                                // finishing immediately.
                                                isBack = false;
                                                verfyLay.setVisibility(View.VISIBLE);
                                                verifyTv.setText("Resend OTP");

                                            } else
                                                common.showtoast(msg, getApplicationContext());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(CreateLedgerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<VerifyOtp> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                new common().senderror("/m/api/business/track-event", "POST", t.getMessage(), getClass().getName(), "verifyOtp(String pan)", "apiclient.verifyOtp().create(APIService.class", "service.verifyOtp(params)");
                            }
                        });
            } catch (Exception e) {

                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the form as form fields together with the session token string. On status "1" it moves
     * to NewBusiness and closes this screen.
     */
    private void createNewLedgers() {
        if (common.isNetworkAvailable(CreateLedgerActivity.this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";";


                // The field's text goes under data[pan] whatever its length, while data[gstin] is
                // left empty and data[doc] is fixed to "pan".
                HashMap<String, String> ledgerHash = new HashMap<>();
                ledgerHash.put("operation","create-ledgers");
                ledgerHash.put("data[pan]",panEdit.getText().toString());
                ledgerHash.put("data[gstin]","");
                ledgerHash.put("data[doc]","pan");
                ledgerHash.put("data[business_name]",businessEdt.getText().toString());
                ledgerHash.put("data[entity_type]",busTypeBtn.getText().toString());
                ledgerHash.put("data[mobile]",mobileEdt.getText().toString());
                ledgerHash.put("data[cutomer_email]",strEmail);
                ledgerHash.put("data[mode]","customer");

                APIService service = apiclient.createLedger().create(APIService.class);
                service.createNewLedgers(
                        "https://app.accounts.example/m/api/business/create",
                        params,ledgerHash)
                        .enqueue(new Callback<LedgerSubmit>() {
                            @Override
                            public void onResponse(Call<LedgerSubmit> call, Response<LedgerSubmit> response) {

                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        // Logs the whole response body, serialised to JSON by
                                        // Gson, under the tag "TestTag".
                                        Log.d("TestTag","response "+new Gson().toJson(response.body()));
                                        progressBar.setVisibility(View.GONE);
                                        if (response.isSuccessful()) {
                                            String msg = response.body().getMessage();
                                            String status = response.body().getStatus();
                                            common.showtoast(msg, getApplicationContext());
                                            // A success opens NewBusiness with pos 0 and newLedger
                                            // "yes", then calls finish() so that back does not
                                            // return to this form.
                                            if (status.equals("1")) {
                                                Intent intent = new Intent(CreateLedgerActivity.this, NewBusiness.class);
                                                intent.putExtra("pos", 0);
                                                intent.putExtra("newLedger","yes");
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(CreateLedgerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A non-2xx HTTP response shows a generic error toast, and the
                                    // form stays as it was.
                                    Toast.makeText(CreateLedgerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<LedgerSubmit> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                // A transport failure is reported through senderror only, with the
                                // spinner hidden and no message to the user.
                                new common().senderror("/m/api/business/create", "POST", t.getMessage(), getClass().getName(), "createLedgers()", "apiclient.createLedger().create(APIService.class)", "service.createLedgers(params)");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the ledger for a user coming from sign-up, without session tokens. The name, mobile
     * and email come from the "login_details" preferences. Any 2xx response counts as success and
     * returns RESULT_OK to the caller without the body being inspected.
     */
    private void createLedgersWithoutSession() {
        if (common.isNetworkAvailable(CreateLedgerActivity.this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);

                SharedPreferences preferences = getSharedPreferences("login_details", Context.MODE_PRIVATE);
                // Missing sign-up values become empty strings and are sent as they are.
                String newlyName = preferences.getString("newName","");
                String newlyMobile = preferences.getString("newMobile","");
                String newlyEmail = preferences.getString("newEmail","");
                // Combines fixed constant strings with the chosen entity type, the PAN/GST field
                // text and the business name; the argument order is the one the NewLedgers
                // constructor expects.
                NewLedgers newLedgers = new NewLedgers("1569046984785",newlyName,newlyEmail,newlyMobile,busTypeBtn.getText().toString(),"pvid","Ledgers Android","1597654476872",panEdit.getText().toString(),businessEdt.getText().toString(),"");

                APIService service = apiclient.getcommon().create(APIService.class);
                service.createNewLedgersWoSession(
                        "",
                        newLedgers)
                        .enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {

                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        Log.d("TestTag","response "+new Gson().toJson(response.body()));
                                        progressBar.setVisibility(View.GONE);
                                        if (response.isSuccessful()) {
                                            // The activity that started this screen for a result
                                            // receives RESULT_OK before this screen closes.
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(CreateLedgerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(CreateLedgerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                new common().senderror("/m/api/business/create", "POST", t.getMessage(), getClass().getName(), "createLedgers()", "apiclient.createLedger().create(APIService.class)", "service.createLedgers(params)");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building the request is handled in the same way as in the
                // session-based methods: a toast followed by logoutIfSessionExpired.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Scans the text for 6-digit runs bounded by word boundaries and keeps the last one found, or
     * returns "" when there is none. For example, "Code 123456 ref 654321" gives "654321", and
     * "1234567" gives "" because its seven digits form no 6-digit word.
     */
    public String parseCode(String message) {
        String verifycode = "";
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        while (m.find()) {
            verifycode = m.group(0);
        }
        return verifycode;
    }

    /**
     * Before any OTP is sent, isBack is true and back simply finishes the screen. Afterwards, the
     * first press clears isOtpSend and shows a hint, and a second press within 2000 ms reaches
     * super.onBackPressed. For example, presses at 0 s and 1 s close the screen, while presses at
     * 0 s and 3 s show the hint twice.
     */
    @Override
    public void onBackPressed() {
        if (!isBack) {
            if (isOtpSend) {
                isOtpSend = false;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The handler posts to the current thread's looper, which is the main thread here;
                // after two seconds it re-arms the hint, so a later press needs two presses again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isOtpSend = true;
                    }
                }, 2000);
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }
}
