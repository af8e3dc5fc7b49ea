/*
 * Verifies a mobile number by generating a six-digit code on the device, sending it by SMS through
 * an HTTP API, and comparing what the user types against it. The number arrives as the "mobile"
 * intent extra, and initUI wires the views and then fires the request button itself, so a send
 * starts as soon as the screen opens. requestOTP stores the new code in sentOtp and shows the
 * submit section only when the API answers with type "success". The submit handler compares the
 * typed code against sentOtp and, on a match, returns the number to the caller as the "MobileNo"
 * extra with RESULT_OK. canExit and backPressReady are set by requestOTP and its callbacks and
 * decide whether back leaves at once or needs a second press.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import in.aabhasjindal.otptextview.OtpTextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.OTPBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPVerification extends AppCompatActivity {

    CountryCodePicker countryPicker;
    Button requestOtpButton, submitOtpButton;
    ProgressBar progressBar;
    EditText mobileInput;
    OtpTextView otpView;
    TextView changeMobileText, mobileText;
    LinearLayout requestOtpLayout, submitOtpLayout;
    /**
     * One body object is reused for every request, and each send overwrites its sender, country,
     * route and sms list.
     */
    OTPBody otpBody = new OTPBody();
    /**
     * sentOtp holds the most recently generated code and is what submit compares against, so each
     * new request replaces the code the user must enter.
     */
    String mobile, sentOtp;
    /**
     * When canExit is true, back leaves at once; once a send is under way or has succeeded it is
     * false, and backPressReady then drives the two-press exit in onBackPressed.
     */
    boolean canExit = true, backPressReady = false;
    GetToken tokenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        mobile = getIntent().getStringExtra("mobile");
        initUI();
    }

    private void initUI() {
        requestOtpLayout = findViewById(R.id.ll_requestOTP);
        submitOtpLayout = findViewById(R.id.ll_submitOTP);
        mobileText = findViewById(R.id.tv_mobile);
        mobileInput = findViewById(R.id.et_mobileNO);
        mobileInput.setText(mobile);
        // The field starts read-only with the number passed in, and only the change-number link
        // makes it editable again.
        mobileInput.setFocusable(false);
        otpView = findViewById(R.id.otp_text);
        requestOtpButton = findViewById(R.id.btn_requestOTP);
        progressBar = findViewById(R.id.progressBar_OTP);
        countryPicker = findViewById(R.id.btn_cc);
        changeMobileText = findViewById(R.id.tv_changeMobile);
        submitOtpButton = findViewById(R.id.btn_submitOTP);
        tokenHelper = new GetToken(this);
        // The listener does nothing; the selected code is read from the picker at send time in
        // requestOTP.
        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {

            }
        });
        requestOtpButton.setOnClickListener(v -> {
            // The emptiness check uses the trimmed text, but the untrimmed text is matched against
            // the platform phone pattern.
            if (mobileInput.getText().toString().trim().length() > 0) {
                if (Patterns.PHONE.matcher(mobileInput.getText()).matches()) {
                    mobileInput.requestFocus();
                    // The 200 ms delay lets focus settle before the keyboard is hidden and the
                    // send starts with the stored token.
                    mobileInput.postDelayed(() -> {
                        InputMethodManager imm = (InputMethodManager) getSystemService(OTPVerification.this.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);
                        requestOTP(tokenHelper.getData("msg91Token"));
                    }, 200);
                } else
                    Toast.makeText(OTPVerification.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(OTPVerification.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
        });
        changeMobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileInput.setFocusable(true);
                mobileInput.setFocusableInTouchMode(true);
                submitOtpLayout.setVisibility(View.GONE);
                requestOtpButton.setVisibility(View.VISIBLE);
                submitOtpButton.setVisibility(View.GONE);
                mobileInput.requestFocus();
                otpView.setOTP("");
                showSoftKeyboard(mobileInput);
            }
        });
        submitOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match must be exact, so a code from an earlier request stops working once a
                // new one has been sent.
                if (sentOtp.equals(otpView.getOTP())) {
                    Toast.makeText(OTPVerification.this, "Mobile Number Verified Success", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Returns the field's current text, which differs from the incoming extra if
                    // the user changed the number.
                    intent.putExtra("MobileNo", mobileInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                    Toast.makeText(OTPVerification.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
            }
        });


        // Starts a send on open with the pre-filled number, using the same validation as a manual
        // tap.
        requestOtpButton.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back, so the keyboard is requested for the number field
        // even while the field is not focusable.
        mobileInput.requestFocus();
        mobileInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(OTPVerification.this.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mobileInput, 0);
            }
        }, 200);
    }

    /**
     * Each character is drawn uniformly from the ten digits with SecureRandom, so leading zeros
     * can occur and the result is kept as a string; a length of 6 gives one of 1,000,000 codes,
     * and a length of 0 gives an empty array.
     */
    char[] generateOtp(int len) {
        String alphabet = "0123456789";
        SecureRandom r = new SecureRandom();
        char[] chars = new char[len];
        for (int i = 0; i < len; i++)
            chars[i] = alphabet.charAt(r.nextInt(alphabet.length()));
        return chars;
    }

    private void requestOTP(String token) {
        if (common.isNetworkAvailable(OTPVerification.this)) {
            // Back needs a double press while the request is pending; the request button is hidden
            // and comes back only through the change-number link.
            canExit = false;
            backPressReady = true;
            progressBar.setVisibility(View.VISIBLE);
            mobileInput.setFocusable(false);
            changeMobileText.setVisibility(View.VISIBLE);
            submitOtpLayout.setVisibility(View.GONE);
            submitOtpButton.setVisibility(View.GONE);
            requestOtpButton.setVisibility(View.GONE);
            APIService service = apiclient.getcommon().create(APIService.class);
            otpBody.setSender("LEDGRS");
            String selectedCountryCode = countryPicker.getSelectedCountryCodeWithPlus();
            // Without a country code, the method returns before any SMS is built or sent.
            if (selectedCountryCode != null && !selectedCountryCode.isEmpty())
                otpBody.setCountry(selectedCountryCode);
            else
                return;
            otpBody.setRoute("4");
            List<OTPBody.Sm> sms = new ArrayList<>();
            OTPBody.Sm sm = otpBody.new Sm();
            // The code is generated and stored before the send, so sentOtp changes even if the
            // send later fails.
            sentOtp = String.valueOf(generateOtp(6));
            sm.setMessage(sentOtp + " is OTP for Ledgers app installation");
            List<String> number = new ArrayList<>();
            number.add(mobileInput.getText().toString());
            sm.setTo(number);
            sms.add(sm);
            otpBody.setSms(sms);
            // The endpoint URL, the token and the body are passed together to otpRequest, and the
            // callback runs with the result.
            service.otpRequest("https://api.msg91.com/api/v2/sendsms", token, otpBody)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                // The body is untyped, so it is re-serialised with Gson and parsed
                                // as JSON to read "type"; only "success", in any letter case,
                                // reveals the submit section.
                                String s = new Gson().toJson(response.body());
                                JSONObject responseObject;
                                try {
                                    responseObject = new JSONObject(s);
                                    if (responseObject.has("type") && responseObject.getString("type").equalsIgnoreCase("success")) {
                                        canExit = false;
                                        backPressReady = true;
                                        submitOtpLayout.setVisibility(View.VISIBLE);
                                        requestOtpButton.setVisibility(View.GONE);
                                        submitOtpButton.setVisibility(View.VISIBLE);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    canExit = true;
                                }
                                // This toast appears for every HTTP-successful response, whatever
                                // "type" holds and even when parsing failed.
                                Toast.makeText(OTPVerification.this, "Message Sent Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                // A non-2xx response lets back exit at once.
                                canExit = true;
                                Toast.makeText(OTPVerification.this, "Message Sent Failed", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            Toast.makeText(OTPVerification.this, "Message Sending failed", Toast.LENGTH_SHORT).show();
                            canExit = true;
                            // Reports the failure message together with the class and method names
                            // through the common error reporter.
                            new common().senderror("https://errors.example/", "POST", t.getMessage(), getClass().getName(), "requestOTP()", "apiclient.getcommon().create(APIService.class)", "service.otpRequest(params)");
                        }
                    });
        } else {
            canExit = true;
            Toast.makeText(OTPVerification.this, "Turn On Mobile Data", Toast.LENGTH_SHORT).show();
        }
    }

    public void showSoftKeyboard(View view) {
        // If the view cannot take focus, requestFocus returns false and no keyboard is shown.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onBackPressed() {
        // Example: after a send, the first press warns and clears backPressReady; a second press
        // within 2000 ms reaches super.onBackPressed and exits; after 2 s backPressReady is true
        // again, so the next press only warns.
        if (!canExit) {
            if (!backPressReady) {
                super.onBackPressed();
                return;
            }
            // require a second back press within two seconds
            backPressReady = false;
            Toast.makeText(OTPVerification.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler posts to the main thread's looper, so the flag is reset on the UI
            // thread.
            new Handler().postDelayed(() -> backPressReady = true, 2000);
        } else {
            super.onBackPressed();
        }
    }
}
