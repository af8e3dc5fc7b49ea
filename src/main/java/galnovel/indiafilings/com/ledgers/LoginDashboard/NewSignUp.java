/*
 * Runs a sign-up screen that collects name, phone and email, verifies the phone through an OTP
 * screen, and then runs a chain of three asynchronous calls. First, senddata1 asks a global-user
 * service whether the email already exists. If it does not, senddata inserts a lead, and on
 * success sendVerificationToEmail registers the user and opens NewForgotPassword. The fields
 * finmobile, getemail and activity carry values from the OTP result through the callbacks.
 * progressBar and contbtn are toggled around each request so the button cannot be tapped again
 * mid-call. onActivityResult also routes later results (456, 567) to ledger creation and back to
 * the host's pager.
 */
package galnovel.indiafilings.com.ledgers.LoginDashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.LoginexistFragment;
import galnovel.indiafilings.com.ledgers.Activity.NewForgotPassword;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Activity.OTPVerification;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Ledger.Activity.CreateLedgerActivity;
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

/**
 * Must be hosted by an Activity, because onAttach casts the context. The ledger-created result
 * path further needs that host to be NewLogin.
 */
public class NewSignUp extends Fragment {

    private TextInputEditText inputphone, inputemail, inputname;
    private Button contbtn;
    private ProgressBar progressBar;
    /**
     * finmobile stays empty until an OK OTP result fills it, and the click handler branches on
     * that. activity stays empty until senddata1 finds a new email and sets it to "newlead"; it is
     * then forwarded to NewForgotPassword.
     */
    private String  finmobile = "", activity = "";


    private GetToken getToken;
    /**
     * Both point at the private "login_details" preferences. The single editor is created once in
     * initUI and reused by senddata1, which commits synchronously.
     */
    private SharedPreferences loginPref;
    private SharedPreferences.Editor logedit;
    /**
     * Sent as the entity value of the lead insert. senddata's parameter of the same name shadows
     * this field inside that method.
     */
    private String getentity = "LEDGERS App Install";
    /**
     * Holds the email read from the field when the OTP result arrives. The retry path and the
     * NewForgotPassword extras reuse it.
     */
    private String getemail = "";
    private Activity mActivity;
    private ImageView iv_banner;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any non-Activity context would throw ClassCastException here. The saved reference is
        // used for toasts, preferences, intents and network checks.
        mActivity = (Activity) context;
    }

    /**
     * Takes no arguments and sets no Bundle, so every instance starts with empty state.
     */
    public static NewSignUp newInstance() {
        return new NewSignUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container. initUI wires all views and listeners before
        // the view is returned.
        View view = inflater.inflate(R.layout.fragment_new_sign_up, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {

        iv_banner = view.findViewById(R.id.iv_banner1);
        // Connectivity decides between the remote banner and the local blurred drawable. Offline,
        // only the local image is loaded. Online, that drawable serves as both placeholder and
        // error image.
        if (common.isNetworkAvailable(mActivity))
            Picasso.get()
                    .load("https://assets.example/banners/signup.jpeg")
                    .error(R.drawable.freeimg_blur)
                    .placeholder(R.drawable.freeimg_blur)
                    .into(iv_banner);
        else
            Picasso.get().load(R.drawable.freeimg_blur).into(iv_banner);

        loginPref = mActivity.getSharedPreferences("login_details", Context.MODE_PRIVATE);
        logedit = loginPref.edit();



        inputphone = view.findViewById(R.id.phone_edit);
        inputemail = view.findViewById(R.id.email_edit);
        inputname = view.findViewById(R.id.name_edit);
        progressBar = view.findViewById(R.id.progressbar);
        contbtn = view.findViewById(R.id.activate);

        AppHelper.init(mActivity);
        getToken = new GetToken(mActivity);
        // Each of the three fields shows a single-space hint when unfocused and its prompt only
        // while focused. The same pattern repeats for email and name below.
        inputphone.setHint(" ");
        inputphone.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                inputphone.setHint("Enter Phone Number");
            } else {
                inputphone.setHint(" ");
            }
        });
        inputemail.setHint(" ");
        inputemail.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                inputemail.setHint("Enter Email ID");
            } else {
                inputemail.setHint(" ");
            }
        });
        inputname.setHint(" ");
        inputname.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                inputname.setHint("Enter Name");
            } else {
                inputname.setHint(" ");
            }
        });


        contbtn.setOnClickListener(v -> {
            String str_phone = inputphone.getText().toString();
            String str_email = inputemail.getText().toString();
            String str_name = inputname.getText().toString();

            // finmobile is set only after a successful OTP result, so once a number is verified
            // this button retries the sign-up chain without asking for another OTP.
            if (finmobile.equals("")) {

                // Checks run in order: name present, phone present, phone matching the whole
                // Patterns.PHONE pattern, then email. The first failure shows its toast and stops.
                // For example, name "A" with an empty phone yields "Enter mobile number", and the
                // email is never checked.
                if (str_name.equals("")) {
                    common.showtoast("Enter the name", mActivity);
                } else if (str_phone.equals("")) {
                    common.showtoast("Enter mobile number", mActivity);
                } else if (!String.valueOf(str_phone).matches(Patterns.PHONE.pattern())) {
                    common.showtoast("Invalid mobile number", mActivity);
                } else if (str_email.equals("") || !common.isValidEmail(str_email)) {
                    common.showtoast("Invalid email", mActivity);
                } else {
                    // Request code 700 ties this launch to the first branch of onActivityResult.
                    // The typed phone travels as the "mobile" extra.
                    Intent intent = new Intent(mActivity, OTPVerification.class);
                    intent.putExtra("mobile", str_phone);
                    startActivityForResult(intent, 700);

                }
            } else {
                // Uses the email captured when the OTP result arrived, not necessarily what the
                // field holds now.
                senddata1(getemail);
            }
        });
    }


    /**
     * First step of the chain: posts the email with operation "get". Status "1" means the email is
     * known, so it is saved and the existing-user dialog opens. Any other status saves the email
     * and starts the lead insert. A non-successful HTTP response only restores the button, with no
     * message.
     */
    private void senddata1(String str_email) {

        try {

            if (common.isNetworkAvailable(mActivity)) {
                // The button is hidden while the request is in flight. Every callback and the
                // offline and exception branches bring it back.
                progressBar.setVisibility(View.VISIBLE);
                contbtn.setVisibility(View.GONE);

                User.Engage engage = new User.Engage(str_email,
                        "get");

                APIService service = apiclient.getEmailGID().create(APIService.class);
                Call<Gid.giddata> userCall = service.globle(engage);

                userCall.enqueue(new Callback<Gid.giddata>() {
                    @Override
                    public void onResponse(Call<Gid.giddata> call, Response<Gid.giddata> response) {

                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);

                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                logedit.putString("email", str_email);
                                logedit.commit();
                                // The child fragment manager ties the dialog to this fragment's
                                // lifecycle. The tag is "exist".
                                FragmentManager fm = getChildFragmentManager();
                                LoginexistFragment dialogFragment = new LoginexistFragment();
                                dialogFragment.show(fm,"exist");
                            } else {
                                activity = "newlead";
                                logedit.putString("email", str_email);
                                logedit.commit();

                                String str_name = inputname.getText().toString();
                                getemail = inputemail.getText().toString();
                                // Company is sent empty. The phone is finmobile, the number
                                // returned by the OTP screen rather than the field text. The
                                // product id is fixed at "234". The email is re-read from the
                                // field at this moment.
                                senddata(str_name, getemail, "", finmobile, getentity, "234");
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Gid.giddata> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        common.showtoast("Failed to get email details. Please retry.", mActivity);
                        // Reports the failure through common.senderror with the endpoint, HTTP
                        // method, error message, class name and call-site descriptions.
                        new common().senderror("https://api.example/common/global-user", "POST", t.getMessage(),
                                getClass().getName(),"senddata1(final String str_email)",
                                "apiclient.getEmailGID().create(APIService.class)","senddata1(final String str_email)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
            common.showtoast("Failed to get email details. Please retry.", mActivity);

        }
    }


    /**
     * Second step: inserts a lead with the fixed source "Ledgers Mobile App" and two "1" flags. A
     * status of "1" passes the same email on to sendVerificationToEmail. Any other status shows a
     * retry toast.
     */
    private void senddata(String str_name, String str_email, String str_company, String str_phone, String getentity, String str_productid) {

        try {
            if (common.isNetworkAvailable(mActivity)) {
                progressBar.setVisibility(View.VISIBLE);
                contbtn.setVisibility(View.GONE);
                APIService service = apiclient.getRetrofitaddlead().create(APIService.class);
                Call<near_data> userCall = service.lead_inserts(str_name, str_email, str_company, str_phone, getentity, str_productid, "Ledgers Mobile App", "1", "1");

                userCall.enqueue(new Callback<near_data>() {
                    @Override
                    public void onResponse(Call<near_data> call, Response<near_data> response) {

                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);

                        if (response.isSuccessful()) {
                            // Connectivity is checked again after the response. If the device went
                            // offline in between, nothing further happens, though the button is
                            // already visible again.
                            if (common.isNetworkAvailable(mActivity)) {
                                try {

                                    // A null body or status would throw here. The surrounding
                                    // catch only prints the stack trace, so the user sees no
                                    // message.
                                    String str_status = response.body().getStatus();
                                    if (str_status.equals("1")) {
                                        sendVerificationToEmail(str_email);
                                    } else {
                                        common.showtoast("Unable to create a request. Please retry or contact in-app live chat support.", mActivity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<near_data> call, Throwable t) {

                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        common.showtoast("Unable to create a request. Please retry or contact in-app live chat support.", mActivity);
                        new common().senderror("https://leads-api.example/commonapi/new-lead",
                                "POST", t.getMessage(),
                                getClass().getName(),
                                "senddata(params)",
                                "apiclient.getRetrofitaddlead().create(APIService.class)",
                                "service.lead_inserts(params)");

                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            // This catch restores the button without a toast, unlike senddata1's.
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Third step: sends a CognitoSignUp model with operation "login-usr-signup", the email and
     * state "icfo" to an address passed directly to the call. The response is read as a plain
     * Object, so no model class is needed.
     */
    private void sendVerificationToEmail(String str_email) {


        try {
            if (common.isNetworkAvailable(mActivity)) {


                // Only the button is hidden here. The progress bar stays as senddata's callback
                // left it, which was hidden.
                contbtn.setVisibility(View.GONE);

                CognitoSignUp userModel = new CognitoSignUp();
                userModel.setOperation("login-usr-signup");
                userModel.setEmail(str_email);
                userModel.setState("icfo");

                APIService apiService = apiclient.getcommon().create(APIService.class);
                Call<Object> call = apiService.cognitoNewUserCreate("https://leads-api.example/globaluser/global-user", userModel);
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                Gson gson = new Gson();
                                // Gson turns the untyped body back into JSON text so JSONObject
                                // can read fields. Gson reads plain numbers into Object as
                                // doubles, so {"status":1} comes back as 1.0, and getInt still
                                // yields 1.
                                String rawJson = gson.toJson(response.body());
                                JSONObject json = new JSONObject(rawJson);
                                if (json.getInt("status") == 1) {

                                    // Saving the User info in SharedPreference
                                    SharedPreferences.Editor editor = loginPref.edit();
                                    // requireNonNull throws if a field's text is null. The catch
                                    // below would then show the JSON parse error toast.
                                    editor.putString("newName", Objects.requireNonNull(inputname.getText()).toString());
                                    editor.putString("newEmail", Objects.requireNonNull(inputemail.getText()).toString());
                                    editor.putString("newMobile", Objects.requireNonNull(inputphone.getText()).toString());
                                    editor.apply();

                                    // Fields are cleared only after their values are stored under
                                    // newName, newEmail and newMobile.
                                    inputname.setText("");
                                    inputemail.setText("");
                                    inputphone.setText("");

                                    common.showtoast("Thank you for your interest in LEDGERS. A LEDGERS product Advisor will contact you shortly.", mActivity);
                                    // Keeps the spinner showing and the button hidden while
                                    // NewForgotPassword starts. Concatenating with "" makes each
                                    // extra a String; a null field would arrive as the text
                                    // "null".
                                    contbtn.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    Intent intent = new Intent(mActivity, NewForgotPassword.class);
                                    intent.putExtra("activity", "" + activity);
                                    intent.putExtra("email", "" + getemail);
                                    startActivity(intent);



                                } else {
                                    contbtn.setVisibility(View.VISIBLE);
                                    // optString returns an empty string when no message is
                                    // present, so the toast then reads just "SignUp Failed : ".
                                    common.showtoast("SignUp Failed : " + json.optString("message"), mActivity);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                contbtn.setVisibility(View.VISIBLE);
                                common.showtoast("SignUp Failed :JSON parse Error", mActivity);
                            }
                        } else {
                            contbtn.setVisibility(View.VISIBLE);
                            common.showtoast("SignUp Failed", mActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        common.showtoast("SignUp Failed : " + t.getMessage(), mActivity);
                        // Same error-report format as the other calls, naming this method and its
                        // call site.
                        new common().senderror("https://functions.example/",
                                "POST",
                                t.getMessage(),
                                getClass().getName(),
                                "sendVerificationToEmail(String email)",
                                "apiclient.getcommon().create(APIService.class)",
                                "apiService.cognitoNewUserCreate(params)");

                    }
                });
            } else {

                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("No Internet", mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
            common.showtoast("Something went wrong", mActivity);
        }
    }


    /**
     * Registers the phone as a mobile endpoint: the email is the first argument and the body is a
     * near_data carrying "insert_mobile_endpoint" and the phone. On success it toasts the server's
     * msg. It does not show the progress bar at the start, but its failure paths hide the bar and
     * show the button.
     */
    private void pinpoint(String str_phone, String str_email) {

        try {
            if (common.isNetworkAvailable(mActivity)) {
                APIService service = apiclient.getRetrofitinspinpoint().create(APIService.class);
                Call<near_data> userCall = service.inspinpoint(str_email, new near_data("insert_mobile_endpoint", str_phone));
                userCall.enqueue(new Callback<near_data>() {
                    @Override
                    public void onResponse(Call<near_data> call, Response<near_data> response) {

                        if (response.isSuccessful()) {
                            if (common.isNetworkAvailable(mActivity)) {
                                try {

                                    String str_msg = response.body().getMsg();
                                    common.showtoast(str_msg, mActivity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<near_data> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        contbtn.setVisibility(View.VISIBLE);
                        // Logged under "TestTag" in addition to the toast and error report.
                        Log.d("TestTag", "failed : " + t);
                        common.showtoast("Unable to create a pinpoint. Please retry or contact in-app live chat support.", mActivity);
                        new common().senderror("https://pinpoint-api.example/leads-production/leads-resource",
                                "POST",
                                t.getMessage(),
                                getClass().getName(),
                                "pinpoint(String str_phone)",
                                "apiclient.getRetrofitinspinpoint().create(APIService.class)",
                                "service.inspinpoint(params)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                contbtn.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            Log.d("TestTag", "exception : " + e);
            progressBar.setVisibility(View.GONE);
            contbtn.setVisibility(View.VISIBLE);
        }
    }

    // 700: OTP verification, 456: signup confirmation, 567: ledger creation
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A 700 result with null data matches none of the branches and is ignored. A cancelled OTP
        // with data does nothing either, so finmobile stays empty and the next click re-validates.
        if (requestCode == 700 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The verified number from the "MobileNo" extra becomes finmobile. This switches
                // the click handler to the retry path and supplies the phone for the lead insert.
                finmobile = data.getStringExtra("MobileNo");
                getemail = inputemail.getText().toString();
                senddata1(getemail);
            }
        } else if (requestCode == 456) {

            // An OK result opens CreateLedgerActivity with action "fromSignUp" under request code
            // 567, whose result is handled below. Any other result shows "Signup failed".
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(mActivity, CreateLedgerActivity.class);
                intent.setAction("fromSignUp");
                startActivityForResult(intent, 567);
            } else {
                common.showtoast("Signup failed", mActivity);
            }


        } else if (requestCode == 567 && resultCode == Activity.RESULT_OK) {
            ((NewLogin) mActivity).setCurrentViewPager(0);
            // The cast on the previous line means this path needs NewLogin as the host. Its pager
            // is moved to page 0 before the toast asks the user to log in.
            common.showtoast("Ledgers Created Successfully, Login to Proceed", mActivity);
        }
    }


}
