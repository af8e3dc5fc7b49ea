/*
 * Runs a password reset, or a first password setup when the caller passes "newlead", against a
 * Cognito user pool through the AWS mobile SDK. On start it reads the email from the intent extras
 * and posts it to a mail endpoint with Retrofit. When that reply's status is "1", or when the user
 * taps the send text with a valid address, it starts Cognito's forgot-password flow with the
 * shared forgotPasswordCallback. getResetCode in that callback stores the continuation, and
 * getCode can submit the new password and code only after that; onSuccess then moves to the login
 * screen. The progress bar and the set-password button are always switched as an opposite pair.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.SendEmail;
import galnovel.indiafilings.com.ledgers.bean.SendMailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewForgotPassword extends AppCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so getForgotPasswordCode's
     * background thread can post UI work back through it.
     */
    Handler uiHandler=new Handler();
    /**
     * Stays null until Cognito asks for the reset code; getCode refuses to submit while it is
     * null.
     */
    private ForgotPasswordContinuation forgotPasswordContinuation;
    private ProgressDialog waitDialog;
    private Button setPassword;
    private TextInputEditText emailedit;
    private ProgressBar progressBar;
    private TextInputEditText passwordInput, codeInput,confirmpwd;
    /**
     * Compared with "newlead" to pick the labels and the back-press behaviour; the "" default
     * keeps those comparisons working when the activity starts without extras.
     */
    private String activity = "";
    /**
     * Used both as the text shown in the email field and as the Cognito user name; it comes from
     * the intent first and is replaced by whatever is typed before the send text is tapped.
     */
    private String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_forgot_password);
        // AppHelper is initialised before init() because init's send tap and sendEmail's response
        // both call AppHelper.getPool(); any setup exception is only printed.
        try {
            AppHelper.init(getApplicationContext());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            init();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cognito reports each stage of the reset flow here; every branch puts the email back in the
     * field and swaps the progress bar for the button.
     */
    ForgotPasswordHandler forgotPasswordCallback = new ForgotPasswordHandler() {
        @Override
        public void onSuccess() {
            try {


                progressBar.setVisibility(View.GONE);
                setPassword.setVisibility(View.VISIBLE);
                closeWaitDialog();
                emailedit.setText(email);
                common.showtoast("Password updated successfully", NewForgotPassword.this);
                // success() opens the login screen with NEW_TASK and CLEAR_TASK, which clears the
                // current task instead of finishing this activity directly.
                success();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {
            try {
                emailedit.setText(email);
                progressBar.setVisibility(View.GONE);

                setPassword.setVisibility(View.VISIBLE);
                getForgotPasswordCode(forgotPasswordContinuation);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Exception e) {
            emailedit.setText(email);
            progressBar.setVisibility(View.GONE);
            setPassword.setVisibility(View.VISIBLE);
            closeWaitDialog();
            // The SDK exception is formatted by AppHelper into the dialog body under a fixed
            // title.
            showDialogMessage("Unable to generate forgot password link", AppHelper.formatException(e));
        }
    };

    /**
     * Takes a View so it can serve as a click handler; the view is ignored, and getCode does all
     * validation and submission.
     */
    public void forgotPassword(View view) {
        getCode();
    }


    //init var and pass details
    private void init() {

try {
    // Every view lookup and listener sits inside this check, so started without extras the fields
    // such as setPassword and progressBar are never bound.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
        activity = extras.getString("activity");
        email = extras.getString("email");

        Log.d("TestTag", "activity : " + activity);

        TextView textViewForgotPasswordMessage = findViewById(R.id.textViewForgotPasswordMessage);
        TextView sendtext=findViewById(R.id.sendtext);
        TextView passlabel=findViewById(R.id.passlabel);
        TextView logintxt=findViewById(R.id.logintxt);
        TextView verifytext=findViewById(R.id.verifytext);
        verifytext.setText("Email verification code was sent to "+email);
        setPassword = findViewById(R.id.ForgotPassword_button);
        emailedit = findViewById(R.id.emailtxt);
        progressBar = findViewById(R.id.progressbar);
        passwordInput = findViewById(R.id.editTextForgotPasswordPass);
        confirmpwd=findViewById(R.id.confirmpwdedit);
        codeInput = findViewById(R.id.editTextForgotPasswordCode);

        // Each input shows a single-space hint while unfocused and its real hint while focused;
        // the same pattern repeats for the other three inputs.
        emailedit.setHint(" ");
        emailedit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                emailedit.setHint("Enter email");
            } else {
                emailedit.setHint(" ");
            }
        });

        passwordInput.setHint(" ");
        passwordInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                passwordInput.setHint("New password");
            } else {
                passwordInput.setHint(" ");
            }
        });

        confirmpwd.setHint(" ");
        confirmpwd.setOnFocusChangeListener((view, b) -> {
            if (b) {
                confirmpwd.setHint("Confirm password");
            } else {
                confirmpwd.setHint(" ");
            }
        });

        codeInput.setHint(" ");
        codeInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                codeInput.setHint("Enter verification code");
            } else {
                codeInput.setHint(" ");
            }
        });

        emailedit.setText(email);
        // The send tap re-reads the field, so an edited address replaces the intent's email and
        // becomes the Cognito user name for this and later calls.
        sendtext.setOnClickListener(view-> {
            email=emailedit.getText().toString();
            if(!email.equals("") && isValidEmail(email)) {

                showWaitDialog("Please wait..");
                AppHelper.getPool().getUser(email).forgotPasswordInBackground(forgotPasswordCallback);

            }
            else {
                // An empty or malformed address marks the field, moves focus to it and shows a
                // toast; no request is sent.
                emailedit.setError("Invald email");
                common.requestFocus(emailedit,getWindow());
                Toast.makeText(NewForgotPassword.this,"Invald email",Toast.LENGTH_LONG).show();
            }
        });

        // The login link clears the task before opening the login screen and then finishes this
        // one.
        logintxt.setOnClickListener(view->{
            Intent i=new Intent(NewForgotPassword.this,NewLogin.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        });


        // Only the exact value "newlead" gets the setup wording; any other value, including "",
        // gets the reset wording.
        if (activity.equals("newlead")) {
            passlabel.setText("NEW PASSWORD");
            textViewForgotPasswordMessage.setText("Lets setup your LEDGERS user account. ");
        }
        else{
            passlabel.setText("FORGOT PASSWORD");
            textViewForgotPasswordMessage.setText("Lets reset your password for accessing LEDGERS");
        }

        // The mail request goes out on every creation with the intent's email, before the user
        // does anything.
        sendEmail(email);


    }
}
catch (Exception e){
    e.printStackTrace();
}
    }

    /**
     * Posts a SendEmail body built from the fixed "last-state" and "ledgers" values and the given
     * address. A successful reply with status "1" starts Cognito's forgot-password flow for the
     * same address; other statuses or non-2xx replies only hide the progress bar. Without a
     * network it shows a toast and sends nothing.
     */
    public void sendEmail(String email){
        try {
            if (common.isNetworkAvailable(getApplicationContext())) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.sendEmail().create(APIService.class);
                SendEmail sendEmail = new SendEmail("last-state", email, "ledgers");
                Call<SendMailResponse> call = service.sendEmailToUser(sendEmail);
                call.enqueue(new Callback<SendMailResponse>() {
                    @Override
                    public void onResponse(Call<SendMailResponse> call, Response<SendMailResponse> response) {
                        // The body is logged before the success check; for a non-2xx reply it is
                        // null, and Gson writes that as "null".
                        Log.d("TestTag", "response " + new Gson().toJson(response.body()));

                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String loginstatus=response.body().getStatus();
                                Log.d("response", response.body().toString());
                                // Any status other than "1" leaves the screen idle, and the user
                                // must tap the send text to start the reset.
                                if(loginstatus.equals("1")) {
                                    showWaitDialog("Please wait..");
                                    AppHelper.getPool().getUser(email).forgotPasswordInBackground(forgotPasswordCallback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<SendMailResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("TestTag", "bankexc: "+t );
                        // A transport failure is reported through common.senderror with the
                        // endpoint, method, message and caller names; the user only sees the
                        // progress bar disappear.
                        new common().senderror("https://auth.service.example/global-user","POST",t.getMessage(),getClass().getName(),"sendEmail(String email)","apiclient.sendEmail().create(APIService.class)","service.sendEmailToUser(sendEmail)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        }
        catch(Exception e){
            progressBar.setVisibility(View.GONE);
            Log.d("TestTag", "excu: "+e );
        }
    }



    //get password input and perform action to set password
    private void getCode() {
try {
    String newpassword = passwordInput.getText().toString().trim();
    String confirmpassword=confirmpwd.getText().toString().trim();
    if(newpassword==null||newpassword.length()<1){
        common.showtoast("Password cannot be empty", this);
        return;
    }
    else if(!confirmpassword.equals(newpassword)){
        common.showtoast("Confirm password does not match", this);
        return;
    }

    String code = codeInput.getText().toString();
    if(code==null||code.length()<1){
        common.showtoast("Verification code cannot be empty", this);
        return;
    }

    if (forgotPasswordContinuation == null) {
        common.showtoast("Please wait for the verification code", this);
        return;
    }

    if (newpassword != null && code != null) {
        setpassword(newpassword, code);
    }
    // These run after setpassword's own swap, so the net state is button hidden and progress shown
    // until a Cognito callback swaps them back.
    setPassword.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
}
catch (Exception e){
    e.printStackTrace();
}

    }


    //return the new password and code to the caller
    private void exit(String newPass, String code) {
        try {
            Intent goToNextActivity = new Intent();
            if (newPass == null || code == null) {
                newPass = "";
                code = "";
            }
            goToNextActivity.putExtra("newPass", newPass);
            goToNextActivity.putExtra("code", code);
            setResult(RESULT_OK, goToNextActivity);
            finish();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private static boolean isValidEmail(String email) {
        // TextUtils.isEmpty covers both null and "", and the platform EMAIL_ADDRESS pattern must
        // match the whole string.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    //close wait dialog
    private void closeWaitDialog() {
        try {
            // waitDialog is null before the first showWaitDialog; the exception from dismissing it
            // then is caught, so callers may close before anything was shown.
            waitDialog.dismiss();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //show a waiting screen with a message
    private void showWaitDialog(String message) {
        try {
            // The previous dialog is dismissed first so only one wait dialog stays referenced.
            closeWaitDialog();
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(message);
            waitDialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //show a message
    private void showDialogMessage(String title, String body) {
try {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    });
    builder.show();
}
catch (Exception e){
    e.printStackTrace();
}

    }

    /**
     * Stores the continuation at once, so getCode can submit during the delay. A new thread then
     * sleeps 5000 ms and posts to uiHandler, which closes the wait dialog and shows the sent-code
     * toast on the main thread.
     */
    private void getForgotPasswordCode(ForgotPasswordContinuation forgotPasswordContinuation) {
        this.forgotPasswordContinuation = forgotPasswordContinuation;

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeWaitDialog();

                        common.showtoast("Verification code has been sent to your email", NewForgotPassword.this);
                    }
                });
            }
        }.start();

    }


    //handle back press
    @Override
    public void onBackPressed() {
        // For "newlead" a confirm dialog is shown; OK opens the login screen with a cleared task
        // and Cancel only dismisses. Any other value takes the normal back path and then finishes.
        if (activity.equals("newlead")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyCustomAlert3);
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams")
            View vdialog = inflater.inflate(R.layout.dialog, null);
            builder.setView(vdialog);
            AlertDialog alert = builder.create();
            TextView alertmessage = vdialog.findViewById(R.id.alertmessage);
            alertmessage.setText("Want to exit without setting new password?");

            Button crane_ok = vdialog.findViewById(R.id.crane_ok);
            Button crane_cancel = vdialog.findViewById(R.id.crane_cancel);

            crane_ok.setOnClickListener(view -> {
                alert.dismiss();

                Intent i=new Intent(NewForgotPassword.this,NewLogin.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            });
            crane_cancel.setOnClickListener(view -> alert.dismiss());
            alert.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Fills the stored continuation with the password and code and calls continueTask; Cognito
     * then answers through forgotPasswordCallback's onSuccess or onFailure. A null or empty
     * argument does nothing.
     */
    public void setpassword(String password, String code) {
try {
    if (password != null && code != null && !password.isEmpty() && !code.isEmpty()) {
        try {
            forgotPasswordContinuation.setPassword(password);
            forgotPasswordContinuation.setVerificationCode(code);
            forgotPasswordContinuation.continueTask();
            setPassword.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
catch (Exception e){
    e.printStackTrace();
}

    }
    /**
     * Opens the login screen with NEW_TASK and CLEAR_TASK so the login screen becomes the root of
     * a fresh task.
     */
    public void success() {
        Intent intent = new Intent(NewForgotPassword.this,NewLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
}
