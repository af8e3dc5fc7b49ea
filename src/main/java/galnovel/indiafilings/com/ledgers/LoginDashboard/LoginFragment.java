/*
 * Signs a user in against an AWS Cognito user pool, either with a typed username and password or
 * with a Google One Tap ID token. Both paths end in signInUser, which asks the pool for a session
 * through the shared authenticationHandler. That handler sends Cognito's challenges to helper
 * activities started with numbered request codes, and onActivityResult feeds their answers back
 * into the stored continuation objects. Once a session exists, getGid trades its access token for
 * account details, caches them in the Gid_Details preferences and in static fields on common, then
 * launchUser opens the next screen and finishes the host. When Cognito reports an unknown user
 * during a Google sign-in, createNewUser registers the account in two requests and then logs in
 * again.
 */
package galnovel.indiafilings.com.ledgers.LoginDashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChooseMfaContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.NewPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.LedgersActivation;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewForgotPassword;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Activity.NewPassword;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.LoginDashboard.model.CognitoSignUp;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Gid;
import galnovel.indiafilings.com.ledgers.conqhr.activities.AttendanceActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form fragment. findCurrent casts its host to NewLogin, so it expects to be attached to
 * that activity. The fields below carry the state of one sign-in attempt across the asynchronous
 * Cognito callbacks and the helper activities.
 */
public class LoginFragment extends Fragment {
    /**
     * Root of the inflated layout; the callbacks look up the message TextViews through it long
     * after onCreateView has returned.
     */
    private View view;
    private Button logbtn,googleBtn;
    private LinearLayout linearLayout;
    /**
     * Bound in initApp, not in the try block of onCreateView, so initApp has to run before
     * anything reads or writes these fields.
     */
    private EditText inUsername, inPassword;
    private Activity activity;
    /**
     * The alert dialog built most recently by showDialogMessage; its OK button dismisses whatever
     * this field holds.
     */
    private AlertDialog userDialog;
    private ProgressDialog waitDialog;
    /**
     * The Cognito continuations are kept between the moment a challenge arrives and the moment the
     * helper activity returns, when onActivityResult resumes them.
     */
    private NewPasswordContinuation newPasswordContinuation;
    private ForgotPasswordContinuation forgotPasswordContinuation;
    private MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation;
    private ChooseMfaContinuation mfaOptionsContinuation;
    private ProgressBar progressBar;
    private ImageView iv_banner;
    /**
     * Editor and preferences for the Gid_Details file; they hold the account details from getGid
     * and the flag that records a Google sign-in.
     */
    private SharedPreferences.Editor gid_edit;
    private SharedPreferences gid;
    private TextView forgotpass;

    /**
     * username is rewritten by several paths (typed input, the Cognito callback, the current pool
     * user). password stays null until a sign-in reads it, and getUserAuthentication checks for
     * that null.
     */
    private String username,action, password;

    /**
     * onAttach runs before onCreate and onCreateView, so activity is set before any code here uses
     * it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the hosting context is an Activity.
        activity = (Activity) context;
    }

    /**
     * Stores the action under the key "location". launchUser later compares the value with the
     * literal "location" to decide where to go after login.
     */
    public static LoginFragment newInstance(String action) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("location", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the fragment was created without an arguments bundle, for
        // example by the framework's no-argument constructor without newInstance. A bundle without
        // the key gives "".
        action = Objects.requireNonNull(getArguments()).getString("location", "");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters from the layout's root are not
        // resolved against the container.
        view = inflater.inflate(R.layout.activity_login, null);

        try {
            progressBar = view.findViewById(R.id.progressbar);
            logbtn = view.findViewById(R.id.bank_login);
            googleBtn = view.findViewById(R.id.btn_google);
            linearLayout = view.findViewById(R.id.createledgers);
            forgotpass = view.findViewById(R.id.forgotpass);
            iv_banner=view.findViewById(R.id.iv_banner);
        }catch (Exception e){
            e.printStackTrace();
        }
        FloatingActionButton flogbtn = view.findViewById(R.id.fab_main);


        BottomNavigationView bottomNavigationView=view.findViewById(R.id.fab_bottom) ;

        // AppHelper must be initialised before findCurrent and signInUser call
        // AppHelper.getPool().
        AppHelper.init(activity);
        gid = activity.getSharedPreferences("Gid_Details", Context.MODE_PRIVATE);
        gid_edit = gid.edit();
        // The remote banner is only requested when a network is present. Otherwise the local
        // blurred drawable is loaded directly, and the same drawable serves as placeholder and
        // error image for the remote load.
        if (common.isNetworkAvailable(activity)){
            Picasso.get()
                    .load("https://assets.example/ledgers/signin.jpeg")
                    .error(R.drawable.freeimg_blur)
                    .placeholder(R.drawable.freeimg_blur)
                    .into(iv_banner);
        }
        else {

            Picasso.get()
                    .load(R.drawable.freeimg_blur)
                    .into(iv_banner);
        }


        logbtn.setOnClickListener(v -> logIn());
        googleBtn.setOnClickListener(v -> googleOneTapUI());
        linearLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), LedgersActivation.class)));

        // These two controls are looked up in this fragment's own layout and hidden on the login
        // screen.
        flogbtn.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        // The order matters. initApp binds inUsername before findCurrent writes the saved user
        // into it, and setUpOneTapGoogle builds oneTapClient before googleBtn can be tapped.
        initApp();
        setUpOneTapGoogle();
        findCurrent();

        // Forgot-password only checks that a username was typed and then opens NewForgotPassword
        // with it as the email. No Cognito call is made from here.
        forgotpass.setOnClickListener(v -> {
            try {
                username= inUsername.getText().toString();
                // The null branch and the empty branch show the same "enter username" prompt under
                // the username field.
                if(username==null){
                    final TextView register_user_id_message = view.findViewById(R.id.textViewUserIdMessage);
                    register_user_id_message.setText(getResources().getString(R.string.enter_username));

                }
                else {
                    if (username.length() < 1) {
                        final TextView register_user_id_message = view.findViewById(R.id.textViewUserIdMessage);
                        register_user_id_message.setText(getResources().getString(R.string.enter_username));

                    } else {
                        Intent intent = new Intent(getActivity(), NewForgotPassword.class);
                        intent.putExtra("activity", "alreadyexist");
                        intent.putExtra("email", "" + username);
                        startActivity(intent);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        });

        return view;
    }

    // Google One Tap sign-in
    private BeginSignInRequest signInRequest;
    /**
     * REQ_ONE_TAP (123) is kept apart from the request codes 1 to 7 used by the Cognito helper
     * screens, so onActivityResult can tell the results apart.
     */
    private SignInClient oneTapClient;
    private String TAG = LoginFragment.class.getSimpleName();
    private final int REQ_ONE_TAP = 123;
    /**
     * Preference key under which a successful Google sign-in is recorded as true.
     */
    private String googleSignInOrUp = "googleUI";
    /**
     * The raw Google ID token from the last One Tap result. It is sent as the CUSTOM_CHALLENGE
     * answer and decoded for name and email when the user has to be created.
     */
    private String googleIdToken;
    /**
     * True while a Google sign-in is in progress. It makes signInUser skip the password check and
     * getUserAuthentication use custom auth, and every failure path sets it back to false.
     */
    private boolean googleSignIn=false;

    /**
     * The request is built once for each view creation, and the filter flag is read from
     * preferences at that point. A true value stored by onActivityResult therefore only narrows
     * the account list the next time onCreateView runs.
     */
    private void setUpOneTapGoogle(){
        boolean isGoogleSignIn=gid.getBoolean(googleSignInOrUp,false);
        oneTapClient = Identity.getSignInClient(activity);
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        // Your server's client ID
                        .setServerClientId(getString(R.string.web_oauth_credential))
                        // Only show previously authorized accounts once Google sign-in has been used.
                        .setFilterByAuthorizedAccounts(isGoogleSignIn)
                        .build())
                .build();
    }

    /**
     * Swaps the login button for the spinner while One Tap prepares its UI. On success the button
     * comes back and the account picker is started through the fragment's own
     * startIntentSenderForResult, so the result arrives in this fragment's onActivityResult as
     * REQ_ONE_TAP.
     */
    private void googleOneTapUI(){
        if (common.isNetworkAvailable(activity)) {
            logbtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            oneTapClient.beginSignIn(signInRequest)
                    .addOnSuccessListener(result -> {
                        try {
                            progressBar.setVisibility(View.GONE);
                            logbtn.setVisibility(View.VISIBLE);
                            startIntentSenderForResult(
                                    result.getPendingIntent().getIntentSender(),
                                    REQ_ONE_TAP,
                                    null,
                                    0,0,0,null);
                        }
                        catch (IntentSender.SendIntentException e) {
                            Log.e(TAG, "Couldn't start One Tap UI: "
                                    + e.getLocalizedMessage());
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressBar.setVisibility(View.GONE);
                        logbtn.setVisibility(View.VISIBLE);
                        // Concatenating with "" keeps the toast from receiving a null message.
                        Toast.makeText(activity, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, e.getLocalizedMessage());
                    });
        }
        else {
            common.showtoast("No Internet",activity);
        }
    }

    /**
     * Dispatches on the request code. REQ_ONE_TAP comes from One Tap; codes 3, 5, 6 and 7 come
     * from the helper screens started by the Cognito challenge handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_ONE_TAP: {
                try {
                    // Throws ApiException when the picker is cancelled or fails. The catch only
                    // prints it, so the user stays on the form with the login button visible.
                    SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();
                    // Saved in the field because the CUSTOM_CHALLENGE reply and the user-creation
                    // path read it later, after this method has returned.
                    googleIdToken=credential.getGoogleIdToken();
                    String username = credential.getId();
                    if (idToken != null) {
                        Log.d(TAG, "Got ID token.");
                        inUsername.setText(username);
                        // The flag has to be set before logIn, otherwise signInUser would stop at
                        // the empty password field. The stored preference makes later One Tap
                        // prompts show only authorised accounts.
                        googleSignIn = true;
                        SharedPreferences.Editor edit = gid.edit();
                        edit.putBoolean(googleSignInOrUp, true);
                        edit.apply();
                        logIn();
                    } else {
                        Toast.makeText(activity, "Google Sign In failed : 00", Toast.LENGTH_SHORT).show();
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            }

            // Expects "name" and "password" extras. A missing extra is null, so isEmpty throws and
            // the catch absorbs it. When both are non-empty, the session request goes straight to
            // the pool, without the checks or the AppHelper.setUser call that signInUser makes.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String userid = data.getStringExtra("name");
                        if (!userid.isEmpty()) {
                            inUsername.setText(userid);
                            inPassword.setText("");
                            inPassword.requestFocus();
                        }
                        // This local password shadows the field until it is copied into
                        // this.password below.
                        String password = data.getStringExtra("password");
                        if (!password.isEmpty()) {
                            inPassword.setText(password);
                        }
                        if (!userid.isEmpty() && !password.isEmpty()) {
                            this.username = userid;
                            this.password = password;
                            AppHelper.getPool().getUser(this.username).getSessionInBackground(authenticationHandler);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            // Only refills the username and moves focus to an emptied password field; no sign-in
            // is started.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String userid = data.getStringExtra("name");
                    try {

                        if (!userid.isEmpty()) {
                            inUsername.setText(userid);
                            inPassword.setText("");
                            inPassword.requestFocus();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            // Answer to getForgotPasswordCode. The new password and verification code go into the
            // stored forgotPasswordContinuation, and continueTask sends them to Cognito. Both
            // extras must be present and non-empty.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    String newPass = data.getStringExtra("newPass");
                    String verificationCode = data.getStringExtra("code");
                    if (newPass != null && verificationCode != null) {
                        try {
                            if (!newPass.isEmpty() && !verificationCode.isEmpty()) {
                                showWaitDialog("Setting new password...");
                                forgotPasswordContinuation.setPassword(newPass);
                                forgotPasswordContinuation.setVerificationCode(verificationCode);
                                forgotPasswordContinuation.continueTask();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // On OK both input fields are cleared.
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    clearInput();
                    String todo = data.getStringExtra("TODO");
                    if (todo != null) {
                        try {
                            if (!todo.isEmpty()) {
                                if (todo.equals("exit")) {
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Answer to mfaAuth. A non-empty code resumes the stored MFA continuation. An empty
            // code just resets the password field, and a missing extra does nothing.
            case 5:

                closeWaitDialog();
                if (resultCode == Activity.RESULT_OK) {
                    String userCode = data.getStringExtra("mfacode");
                    if (userCode != null) {
                        if (userCode.length() > 0) {
                            showWaitDialog("Signing in...");
                            multiFactorAuthenticationContinuation.setMfaCode(userCode);
                            multiFactorAuthenticationContinuation.continueTask();
                        } else {
                            inPassword.setText("");
                            inPassword.requestFocus();
                        }
                    }
                }
                break;
            // Answer to firstTimeSignIn. The new-password flow goes on only when the screen
            // returned OK together with continueSignIn=true. Any other outcome drops the
            // challenge.
            case 6:
                closeWaitDialog();
                boolean toBeContinued = false;
                if (resultCode == Activity.RESULT_OK) {
                    toBeContinued = data.getBooleanExtra("continueSignIn", false);
                }
                if (toBeContinued) {
                    continueWithFirstTimeSignIn();
                }
                break;
            // Answer to selectMfaToSignIn. A non-empty option is passed to the stored
            // ChooseMfaContinuation. An empty one is treated as a cancelled login and shown under
            // the password field.
            case 7:
                closeWaitDialog();
                if (resultCode == Activity.RESULT_OK) {
                    String newUserAttribute = data.getStringExtra("mfaOption");
                    if (newUserAttribute != null) {
                        if (newUserAttribute.length() > 0) {
                            conitnueWithSelectedMfa(newUserAttribute);
                        } else {
                            inPassword.setText("");
                            inPassword.requestFocus();
                            final TextView mfaOptionsMessage = view.findViewById(R.id.textViewUserPasswordMessage);
                            mfaOptionsMessage.setText(getResources().getString(R.string.login_cancelled));
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the spinner in place of the button before validation; each early return in signInUser
     * swaps them back.
     */
    private void logIn() {
        logbtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        signInUser();
    }

    /**
     * Validates the form and starts a Cognito session request. The result arrives asynchronously
     * through authenticationHandler, which then asks getUserAuthentication for credentials or
     * jumps to onSuccess.
     */
    private void signInUser() {
        username  = inUsername.getText().toString();
        // Both conditions test the same thing, an empty username field.
        if (username.isEmpty() || username.length() < 1) {
            logbtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            final TextView signinfailed = view.findViewById(R.id.textViewUserIdMessage);
            signinfailed.setText  (getResources().getString(R.string.enter_username));
            return;
        }
        // The user is registered in AppHelper before the session request.
        AppHelper.setUser(username);

        // A Google sign-in has no password. Its credentials come from the ID token in
        // getUserAuthentication.
        if( !googleSignIn){
            password = inPassword.getText().toString();
            if (password.isEmpty()|| password.length() < 1) {
                logbtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                final TextView register_user_passw_messsage = view.findViewById(R.id.textViewUserPasswordMessage);
                register_user_passw_messsage.setText(getResources().getString(R.string.enterpassword));
                return;
            }
        }

        showWaitDialog("Signing in...");
        AppHelper.getPool().getUser(username).getSessionInBackground(authenticationHandler);
    }

    /**
     * Keeps the continuation for request code 3 and opens the reset screen with where the code was
     * sent. The "forgot" extra is only the continuation's string form, not the object, so the
     * object itself is resumed from the field.
     */
    private void getForgotPasswordCode(ForgotPasswordContinuation forgotPasswordContinuation) {

        this.forgotPasswordContinuation = forgotPasswordContinuation;
        Intent forgotPasswordIntent = new Intent(getActivity(), NewForgotPassword.class);
        forgotPasswordIntent.putExtra("forgot", "" + forgotPasswordContinuation);
        forgotPasswordIntent.putExtra("destination", forgotPasswordContinuation.getParameters().getDestination());
        forgotPasswordIntent.putExtra("deliveryMed", forgotPasswordContinuation.getParameters().getDeliveryMedium());
        forgotPasswordIntent.putExtra("activity","alreadyexist");
        forgotPasswordIntent.putExtra("email",""+username);

        startActivityForResult(forgotPasswordIntent, 3);
    }

    /**
     * getResetCode hands the continuation to getForgotPasswordCode, whose result comes back to
     * onActivityResult as request code 3.
     */
    ForgotPasswordHandler forgotPasswordHandler = new ForgotPasswordHandler() {
        @Override
        public void onSuccess() {
            closeWaitDialog();
            showDialogMessage("Password updated successfully", "");
            inPassword.setText("");
            inPassword.requestFocus();
        }

        @Override
        public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {
            closeWaitDialog();
            getForgotPasswordCode(forgotPasswordContinuation);
        }

        @Override
        public void onFailure(Exception e) {
            closeWaitDialog();
            showDialogMessage("Unable to generate forgot password link", AppHelper.formatException(e));
        }
    };

    /**
     * Stores the MFA continuation for request code 5 and passes the code's delivery medium to the
     * helper screen as "mode".
     */
    private void mfaAuth(MultiFactorAuthenticationContinuation continuation) {
        logbtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Log.d("TestTag","cc");
        this.multiFactorAuthenticationContinuation = continuation;
        Intent mfaAuthIntent = new Intent(getActivity(), NewBusiness.class);
        mfaAuthIntent.putExtra("mode", multiFactorAuthenticationContinuation.getParameters().getDeliveryMedium());
        startActivityForResult(mfaAuthIntent, 5);
    }

    /**
     * The current and required attributes were already placed in AppHelper by
     * authenticationChallenge. The new-password screen reads them there and reports back as
     * request code 6.
     */
    private void firstTimeSignIn() {
        logbtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Intent newPasswordActivity = new Intent(getActivity(), NewPassword.class);
        startActivityForResult(newPasswordActivity, 6);
    }

    /**
     * The options and parameters are handed over through AppHelper rather than as intent extras;
     * the choice comes back as request code 7.
     */
    private void selectMfaToSignIn(List<String> options, Map<String, String> parameters) {
        logbtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Log.d("TestTag","ff");
        Intent mfaOptionsIntent = new Intent(getActivity(), NewBusiness.class);
        AppHelper.setMfaOptionsForDisplay(options, parameters);
        startActivityForResult(mfaOptionsIntent, 7);
    }

    /**
     * Needs mfaOptionsContinuation, which the SELECT_MFA_TYPE branch of authenticationChallenge
     * stores.
     */
    private void conitnueWithSelectedMfa(String mfaOption) {
        mfaOptionsContinuation.setMfaOption(mfaOption);
        mfaOptionsContinuation.continueTask();
    }

    /**
     * Reads the new password and edited attributes that the new-password screen left in AppHelper
     * and copies them into the stored continuation. A null attribute map means only the password
     * is sent. continueTask then reports back through authenticationHandler.
     */
    private void continueWithFirstTimeSignIn() {
        logbtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        newPasswordContinuation.setPassword(AppHelper.getPasswordForFirstTimeLogin());
        Map<String, String> updatedUserAttributes = AppHelper.getUserAttributesForFirstTimeLogin();
        if (updatedUserAttributes != null) {
            for (Map.Entry<String, String> attr : updatedUserAttributes.entrySet()) {
                newPasswordContinuation.setUserAttribute(attr.getKey(), attr.getValue());
            }
        }
        try {
            newPasswordContinuation.continueTask();
        } catch (Exception e) {
            closeWaitDialog();
            final TextView register_user_passw_messsage = view.findViewById(R.id.textViewUserIdMessage);

            register_user_passw_messsage.setText("Sign-in failed. Retry or contact in-app live chat support.");
            final TextView signinfailed = view.findViewById(R.id.textViewUserIdMessage);
            signinfailed.setText  ("Sign-in failed. Retry or contact in-app live chat support.");
            showDialogMessage("Sign-in failed. Retry or contact in-app live chat support.", AppHelper.formatException(e));

        }

    }

    /**
     * Trades the Cognito access token for account details. Status "1" stores gid, name and mobile,
     * fills the session fields on common and launches the next screen. Status "0" shows a dialog.
     * Any other status, or an unsuccessful HTTP response, only restores the button.
     */
    private void getGid(String awsToken) {

        try {

            if (common.isNetworkAvailable(activity)){

                progressBar.setVisibility(View.VISIBLE);

                APIService serviceProvider = apiclient.getRetrofitglobalidlogin().create(APIService.class);
                Call<Gid> callEligibility = serviceProvider.getglobal("ledgers", "get-user", awsToken);

                callEligibility.enqueue(new Callback<Gid>() {
                    @Override
                    public void onResponse(Call<Gid> call, Response<Gid> response) {

                        progressBar.setVisibility(View.GONE);
                        logbtn.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()) {

                            String status = response.body().getStatus();
                            if (status.equals("1")){

                                gid_edit.putString("gid", response.body().getData().getGid());
                                gid_edit.putString("name", response.body().getData().getName());
                                gid_edit.putString("mobile",response.body().getData().getMobile());
                                // commit writes synchronously, so the stored values are on disk
                                // before launchUser starts the next screen and finishes this one.
                                gid_edit.commit();

                                setUpMailPayload(response.body());
                                launchUser();

                            } else if (status.equals("0")){
                                showDialogMessage("Sign-in failed", "Session token failed");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<Gid> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        showDialogMessage("Sign-in failed", t.getMessage());
                    }
                });
            }else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("No Internet",activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies gid and name into static fields on common and records the app's versionName there. If
     * the package lookup fails, the version is set to "".
     */
    private void setUpMailPayload(Gid response){

        try {
            common.sessionGid = response.getData().getGid();
            common.sessionName = response.getData().getName();

            try {
                common.appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                common.appVersion = "";
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The "location" action goes to AttendanceActivity and reuses the action as the intent action.
     * Any other value opens NewBusiness with the username and the session's access, ID and refresh
     * tokens. Both branches finish the host so it is no longer on the back stack.
     */
    private void launchUser() {

        if(action!=null && action.equals("location")) {
            Intent geoInActivity = new Intent(activity, AttendanceActivity.class);
            geoInActivity.setAction(action);
            startActivity(geoInActivity);
            activity.finish();
        } else {
            try {
                Intent userActivity = new Intent(activity, NewBusiness.class);
                userActivity.putExtra("name", username);
                // Concatenating with "" turns each token into a String extra. A null token would
                // arrive as the text "null".
                userActivity.putExtra("accesstoken", "" + AppHelper.getCurrSession().getAccessToken().getJWTToken());
                userActivity.putExtra("idtoken", "" + AppHelper.getCurrSession().getIdToken().getJWTToken());
                userActivity.putExtra("refreshtoken", "" + AppHelper.getCurrSession().getRefreshToken().getToken());
                common.showtoast("Login Successful", getActivity());
                startActivity(userActivity);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Resumes the session of a previously signed-in user, if any.
    private void findCurrent() {
        try {
            CognitoUser user = AppHelper.getPool().getCurrentUser();
            username = user.getUserId();
            if (username != null) {
                logbtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                ((NewLogin) activity).getmBottom().setClickable(false);
                AppHelper.setUser(username);
                inUsername.setText(user.getUserId());
                user.getSessionInBackground(authenticationHandler);
            } else {
                logbtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The one callback for every session request here: typed login, Google login, restore in
     * findCurrent and request code 1. It routes each Cognito outcome to the matching helper.
     */
    private AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {

            // The session and device are stored in AppHelper first, because getGid and launchUser
            // read the tokens back from there.
            AppHelper.setCurrSession(cognitoUserSession);
            AppHelper.newDevice(device);

            closeWaitDialog();
            getGid(AppHelper.getCurrSession().getAccessToken().getJWTToken());

        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
            closeWaitDialog();
            // This changes the default locale for the whole process, not only for this screen.
            Locale.setDefault(Locale.US);
            getUserAuthentication(continuation, userId);
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
            closeWaitDialog();
            mfaAuth(continuation);
        }

        // The failure is recognised by the text "User does not exist." in the formatted message.
        // Without a Google token it is reported as an ordinary failure. With a token, the account
        // is created from the token's claims.
        @Override
        public void onFailure(Exception e) {
            String errMes  = AppHelper.formatException(e);

            if (errMes.contains("User does not exist.")){
                try {

                    if (googleIdToken == null || googleIdToken.isEmpty()){
                        googleSignIn=false;
                        logbtn.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        final TextView signinfailed = view.findViewById(R.id.textViewUserIdMessage);
                        signinfailed.setText  (getResources().getString(R.string.signinfailed));
                        final TextView register_user_id_message = view.findViewById(R.id.textViewUserIdMessage);
                        register_user_id_message.setText  (getResources().getString(R.string.signinfailed));
                        showDialogMessage("Sign-in failed", AppHelper.formatException(e));

                    }
                    else {
                        // A JWT has the form header.payload.signature, so index 1 is the URL-safe
                        // Base64 payload. Its JSON supplies the "name" and "email" claims. A
                        // missing claim makes getString throw, and the catch below only prints it.
                        String payload = googleIdToken.split("\\.")[1];
                        byte []decode= android.util.Base64.decode(payload.getBytes(),android.util.Base64.URL_SAFE);
                        String decodeToString =new String(decode, StandardCharsets.UTF_8);
                        JSONObject obj = new JSONObject(decodeToString);
                        String name = obj.getString("name");
                        String email = obj.getString("email");

                        createNewUser(true,email,name);
                    }
                } catch (Exception exception) {
                   exception.printStackTrace();
                }

            } else {
                closeWaitDialog();

                googleSignIn=false;
                logbtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                final TextView signinfailed = view.findViewById(R.id.textViewUserIdMessage);
                signinfailed.setText(getResources().getString(R.string.signinfailed));
                final TextView register_user_id_message = view.findViewById(R.id.textViewUserIdMessage);
                register_user_id_message.setText(getResources().getString(R.string.signinfailed));
                showDialogMessage("Sign-in failed", errMes);
            }
        }

        // Handles three challenge names. Challenges with other names get no response here.
        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            if ("NEW_PASSWORD_REQUIRED".equals(continuation.getChallengeName())) {

                // NEW_PASSWORD_REQUIRED is answered on a separate screen. The continuation is kept
                // for continueWithFirstTimeSignIn, and the attributes go to AppHelper for that
                // screen to show.
                newPasswordContinuation = (NewPasswordContinuation) continuation;
                AppHelper.setUserAttributeForDisplayFirstLogIn(newPasswordContinuation.getCurrentUserAttributes(),
                        newPasswordContinuation.getRequiredAttributes());
                closeWaitDialog();
                firstTimeSignIn();

            } else if ("SELECT_MFA_TYPE".equals(continuation.getChallengeName())) {
                closeWaitDialog();
                mfaOptionsContinuation = (ChooseMfaContinuation) continuation;
                List<String> mfaOptions = mfaOptionsContinuation.getMfaOptions();
                selectMfaToSignIn(mfaOptions, continuation.getParameters());
            }else if (continuation.getChallengeName().equals("CUSTOM_CHALLENGE")) {
               Map<String,String> parametrs= continuation.getParameters();

               if (parametrs !=null && parametrs.size()>0){

                   String userName =Objects.requireNonNull(continuation.getParameters().get("email")).trim();
                   continuation.setChallengeResponse("USERNAME", userName);
                   continuation.setChallengeResponse("ANSWER", googleIdToken);
                   continuation.continueTask();
               }
               else {
                   googleSignIn=false;
                   Toast.makeText(activity, "Google Sign-In failed", Toast.LENGTH_SHORT).show();
               }
               }
            }
        };

    /**
     * Supplies credentials when Cognito asks for them. A non-null userId from Cognito replaces
     * username. A password sign-in builds plain AuthenticationDetails. A Google sign-in builds
     * custom-auth parameters instead, so the pool can reply with the CUSTOM_CHALLENGE answered in
     * authenticationChallenge.
     */
    private void getUserAuthentication(AuthenticationContinuation continuation, String username) {
        if (username != null) {
            this.username = username;
            AppHelper.setUser(username);
        }
       if (!googleSignIn){
           // A null password means this request did not come through signInUser, for example a
           // restore from findCurrent, so it is read from the form now. An empty form stops here
           // without calling continueTask.
           if (this.password == null) {

               inUsername.setText(username);
               password= inPassword.getText().toString();
               if (password.length()<1) {

                   logbtn.setVisibility(View.VISIBLE);
                   progressBar.setVisibility(View.GONE);
                   final TextView register_user_passw_messsage = view.findViewById(R.id.textViewUserPasswordMessage);
                   register_user_passw_messsage.setText(getResources().getString(R.string.enterpassword));
                   return;

               }

           }
           // The third argument is the validation data, and none is sent.
           AuthenticationDetails authenticationDetails = new AuthenticationDetails(this.username, password, null);
           continuation.setAuthenticationDetails(authenticationDetails);
       }else {
           Map<String,String> params =new HashMap<>();
           params.put("USERNAME",inUsername.getText().toString());
           params.put("SRP_A","");
           params.put("CHALLENGE_NAME","SRP_A");

           // This constructor takes a parameter map, which marks the request as custom auth;
           // CHALLENGE_NAME is set to SRP_A and SRP_A is empty.
           AuthenticationDetails authenticationDetails = new AuthenticationDetails(username, params, null);
           continuation.setAuthenticationDetails(authenticationDetails);
       }
        // Both branches reach this call. Only the empty-password return skips it, and that leaves
        // the Cognito request unanswered.
        continuation.continueTask();

    }


    /**
     * Binds the two input fields and adds watchers that clear each field's error text as soon as
     * it is edited.
     */
    private void initApp() {
        inUsername = view.findViewById(R.id.bank_email);
        inUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final TextView register_user_id_message = view.findViewById(R.id.textViewUserIdMessage);
                register_user_id_message.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        inPassword = view.findViewById(R.id.bank_password);
        inPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final TextView register_user_id_message = view.findViewById(R.id.textViewUserPasswordMessage);
                register_user_id_message.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebinds the fields if they are still null, then empties both. The password field asks for
     * focus last, so it ends up focused.
     */
    private void clearInput() {
        if (inUsername == null) {
            inUsername = view.findViewById(R.id.bank_email);
        }

        if (inPassword == null) {
            inPassword = view.findViewById(R.id.bank_password);
        }


        inUsername.setText("");
        inUsername.requestFocus();
        inPassword.setText("");
        inPassword.requestFocus();

    }

    /**
     * Each call builds a new ProgressDialog and puts it in waitDialog, so closeWaitDialog only
     * ever reaches the latest instance.
     */
    private void showWaitDialog(String message) {
        waitDialog = new ProgressDialog(getActivity());
        waitDialog.setMessage(message);
        waitDialog.show();
        closeWaitDialog();
    }

    /**
     * userDialog always holds the dialog built last, and its OK button dismisses whatever that
     * field holds.
     */
    private void showDialogMessage(String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    userDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        userDialog = builder.create();
        userDialog.show();

    }

    /**
     * Dismissing before any wait dialog exists throws on the null field; the catch only prints it.
     */
    private void closeWaitDialog() {
        try {
            waitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Registers a Google user in Cognito, then signs in.
    private void createNewUser(boolean isGoogleSignUp,String  email,String name){
        try{
            if (common.isNetworkAvailable(activity)){
                CognitoSignUp userObj=new CognitoSignUp();
                if (isGoogleSignUp){
                    userObj.setOperation("create");
                    userObj.setEmail(email);
                    userObj.setState("icfo");

                    CognitoSignUp.Data data = userObj.new Data();
                    data.setEmail(email);
                    data.setName(name);

                    userObj.setData(data);

                }
                else {
                    userObj.setOperation("login-usr-signup");
                    userObj.setEmail(email);
                    userObj.setState("icfo");
                }
                apiclient.getcommon().create(APIService.class).cognitoNewUserCreate("https://api.example/globaluser/global-user",userObj).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()){

                            try {
                                Gson gson = new Gson();
                                // The body is untyped, so it is serialised again with Gson and
                                // parsed with org.json to read the integer "status". A missing
                                // status throws and lands in the parse-error catch.
                                String json = gson.toJson(response.body());
                                JSONObject jsonObject=new JSONObject(json);

                                int status = jsonObject.getInt("status");
                                if (isGoogleSignUp){
                                    if (status==1){
                                        createNewUser(false,email,name);
                                    }
                                    else {

                                        googleSignIn=false;
                                        logbtn.setVisibility(View.VISIBLE);
                                        common.showtoast("Google SignUp Failed : "+jsonObject.optString("message"),activity);
                                    }

                                } else {
                                    if (status==1){
                                        logIn();
                                    }
                                    else {
                                        googleSignIn=false;
                                        logbtn.setVisibility(View.VISIBLE);
                                        common.showtoast("Google SignUp Failed : "+jsonObject.optString("message"),activity);
                                    }

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                googleSignIn=false;
                                logbtn.setVisibility(View.VISIBLE);
                                common.showtoast("Google SignUp Failed :JSON parse Error",activity);
                            }

                        }
                        else {
                            googleSignIn=false;
                            logbtn.setVisibility(View.VISIBLE);
                            common.showtoast("Google SignUp Failed",activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                        // A transport failure ends the Google attempt the same way as a rejected
                        // response.
                        googleSignIn=false;
                        progressBar.setVisibility(View.GONE);
                        logbtn.setVisibility(View.VISIBLE);
                        common.showtoast("Google SignUp Failed : "+ t.getMessage(),activity);
                    }
                });



            }
            else {

                googleSignIn=false;
                progressBar.setVisibility(View.GONE);
                logbtn.setVisibility(View.VISIBLE);

                common.showtoast("No Internet",activity);
            }
        }catch (Exception e){
            // Errors thrown while building or sending the request reset the UI. googleSignIn keeps
            // its value on this path.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            logbtn.setVisibility(View.VISIBLE);
            common.showtoast("Something went wrong",activity);
        }

    }

}
