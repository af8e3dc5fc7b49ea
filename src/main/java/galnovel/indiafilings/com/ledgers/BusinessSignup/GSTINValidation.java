/*
 * Hosts the business signup screen, which works in one of two modes chosen by the "value" fragment
 * argument. In "gstin connecting" mode it asks the server whether the stored GSTIN is already
 * connected. If not, it runs a connect flow: generate an OTP for a user id and GSTIN, collect the
 * six OTP digits (typed or filled from an SMS), then verify them. In the other mode it collects a
 * GSTIN, business name, mobile and entity type and passes them to SecondPage. The text of the main
 * button decides which action a tap performs. The "Key_Details" preferences carry the API "key"
 * and the "gstno" between the network calls.
 */
package galnovel.indiafilings.com.ledgers.BusinessSignup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.GSTINConnecting.GSTINActivity;
import galnovel.indiafilings.com.ledgers.Interface.OtpReceivedInterface;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receiver.SmsBroadcastReceiver;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.gststatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the back and connect button clicks, the Play services connection callbacks and the OTP
 * results from SmsBroadcastReceiver. The createled button label works as the state of the screen:
 * connectionFailed, generateotp, verifyotp and getgst each rewrite it, and its click handler
 * branches on that text.
 */
public class GSTINValidation extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OtpReceivedInterface {
    /**
     * These are the names of the SharedPreferences files read in onCreateView: giddet supplies the
     * saved mobile number, and BusinessDet supplies sessid, gstin and userid.
     */
    public String giddet = "Gid_Details", BusinessDet = "Business_Details";
    private SharedPreferences business;
    private SharedPreferences key;
    private SharedPreferences.Editor keyedit;
    /**
     * getsess is the stored session id that is appended to the cookie-style session string, and
     * sess holds the last string built from it. The fields gstin and userid come from BusinessDet
     * and are used to prefill the connect form.
     */
    private String sess, getsess, userid, gstin, token;
    private AlertDialog.Builder builder;
    String[] entity_type;
    Button bt_entity;
    private Button createled, seltype;
    private EditText ed_dateofinc, ed_gst, ed_mob;
    private ProgressBar progressBar;
    private EditText txtservice, edOtp1, edOtp2, edOtp3, edOtp4, edOtp5, edOtp6;
    /**
     * Set to true when generateotp gets status "2". It is exposed through isOtpSent and
     * setOtpSent.
     */
    private boolean isOtpSent;
    private TextView titleTv, descriptionTv;
    private LinearLayout otpLay, buttonLayout, gstinEdtLay;
    private Button cancelBtn, connectBtn;
    private Activity mActivity;
    /**
     * Holds the "value" argument. Only the exact text "gstin connecting" selects connect mode, and
     * a missing argument leaves it null, which selects ledger creation mode.
     */
    private String valuefromActivity;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Returns a fragment with no arguments, so valuefromActivity stays null and the screen opens
     * in ledger creation mode unless arguments are set afterwards.
     */
    public static GSTINValidation newInstance() {
        return new GSTINValidation();
    }

    /**
     * Keeps the host as an Activity for preference access, toasts and the keyboard service. A host
     * that is not an Activity makes this cast throw.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gstinvalidation, null);
        try {
            initComponents(view);
            smsReceiver = new SmsBroadcastReceiver();
            // enableAutoManage ties this client to the host activity's lifecycle, so the activity
            // connects and disconnects it. The connection callbacks below do nothing.
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();

            // The receiver reports back through onOtpReceived and onOtpTimeout. Registering it for
            // SMS_RETRIEVED_ACTION is paired with the unregister call in onDestroyView.
            smsReceiver.setOnOtpListeners(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            getContext().registerReceiver(smsReceiver, intentFilter);
            business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            key = mActivity.getSharedPreferences("Key_Details", Context.MODE_PRIVATE);
            SharedPreferences getidd = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
            // The session id is read once here and reused later by getgst and getkey when they
            // build their session strings.
            getsess = business.getString("sessid", "");
            String getmob = getidd.getString("mobile", "");

            // One shared editor writes "key" and "gstno". Because every write uses commit, the
            // value is stored before the next line runs.
            keyedit = key.edit();
            // The entity_type array feeds the chooser on bt_entity. The first typesel entry
            // becomes the starting label of seltype.
            entity_type = getResources().getStringArray(R.array.type);
            String[] typeSel = getResources().getStringArray(R.array.typesel);
            builder = new AlertDialog.Builder(mActivity);

            cancelBtn.setOnClickListener(this);
            connectBtn.setOnClickListener(this);

            ed_mob.setText(getmob);
            seltype.setText(typeSel[0]);

            // Opens a date picker that starts on today's date. The chosen day is built on a fresh
            // Calendar, so its time-of-day fields are the current time, and only the date
            // formatted by Tools.getFormattedDateSimple1 reaches the field.
            ed_dateofinc.setOnClickListener(v -> {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
                    Calendar c1 = Calendar.getInstance();
                    c1.set(Calendar.YEAR, year);
                    c1.set(Calendar.MONTH, monthOfYear);
                    c1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    long milli = c1.getTimeInMillis();
                    ed_dateofinc.setText(Tools.getFormattedDateSimple1(milli));
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.setThemeDark(false);
                dialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
                dialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
            });

            // Must run before the mode check below, because valuefromActivity decides which mode
            // the screen shows.
            Bundle mbundle = getArguments();
            if(mbundle != null) {
                valuefromActivity = mbundle.getString("value");
            }
            gstin = business.getString("gstin", "");
            userid = business.getString("userid", "");
            String fullText = getResources().getString(R.string.gstin_connect1);

            // Connect mode starts an asynchronous status check, and the form stays hidden or shown
            // depending on that result. The other mode turns the text box into a business name
            // field and shows the entity chooser.
            if("gstin connecting".equals(valuefromActivity)) {
                connectStatus(gstin);
            } else {
                txtservice.setHint("Business name");
                bt_entity.setVisibility(View.VISIBLE);
                createled.setText(R.string.ledger_with_gstin);
            }

            // Characters 146..151 of the title text act as a link to the help video
            SpannableString termsAndConditionsText = new SpannableString(fullText);
            // The span uses fixed character offsets, so the gstin_connect1 string must be at least
            // 151 characters long. Otherwise setSpan throws, and the catch at the end of
            // onCreateView stops the rest of the setup.
            termsAndConditionsText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media.example/manage-api-access.mp4"));
                    startActivity(i);
                }
            }, 146, 151, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.setText(termsAndConditionsText);
            titleTv.setMovementMethod(LinkMovementMethod.getInstance());

            // The single builder is reused on every tap, and setItems replaces its list each time.
            // Picking row n writes entity_type[n] as the button label, and that label is read
            // later as the entity type.
            bt_entity.setOnClickListener(v -> {
                builder.setCancelable(true);
                builder.setItems(entity_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bt_entity.setText(entity_type[which]);
                    }
                });
                builder.show();
            });

            // Validates only when the field loses focus. For example, a 14-character entry fails
            // the length test and is flagged without calling common.validGSTIN. A 15-character
            // entry is flagged only if validGSTIN rejects it.
            ed_gst.setOnFocusChangeListener((v, hasFocus) -> {
                try {
                    if (!hasFocus && ed_gst.getText().toString().length() < 15) {
                        ed_gst.setError("Invalid GSTIN");
                    } else if (!hasFocus && !common.validGSTIN(ed_gst.getText().toString())) {
                        ed_gst.setError("Invalid GSTIN");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // A tap does one of three things, depending on the exact label text. Here the local
            // userid reads the same text box as busname, because in connect mode that box holds
            // the user id (see connectionFailed).
            createled.setOnClickListener(v -> {
                String gtin = ed_gst.getText().toString();
                String busname = txtservice.getText().toString();
                String mob = ed_mob.getText().toString();
                String idoinc = bt_entity.getText().toString();
                String userid = txtservice.getText().toString();

                // Each branch matches the literal label text, so any label set from a string
                // resource must render exactly the same text for its branch to be reached.
                if(createled.getText().toString().equals("CREATE LEDGERS WITH GSTIN")) {
                    try {
                        if(!common.validGSTIN(gtin)) {
                            common.showtoast("Invalid GSTIN number", getActivity());
                        } else if(gtin.length() == 0) {
                            common.showtoast("Enter the GSTIN number", getActivity());
                        } else if(busname.length() == 0) {
                            common.showtoast("Business name should not be empty, Check GSTIN number.", getActivity());
                        } else if(idoinc.length() == 0) {
                            common.showtoast("Select the entity type", getActivity());
                        } else {
                            // Hides the keyboard before leaving. getCurrentFocus supplies the
                            // window token, so this step expects some view on the screen to have
                            // focus.
                            InputMethodManager imm = (InputMethodManager)  getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            Intent i = new Intent(getActivity(), SecondPage.class);
                            i.putExtra("gstno", gtin);
                            i.putExtra("mobile", mob);
                            i.putExtra("busname", busname);
                            i.putExtra("entity",idoinc);
                            // With CLEAR_TOP, a SecondPage that is already in the task is brought
                            // forward and the activities above it are removed, instead of stacking
                            // a second copy.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            // Once the details have been handed to SecondPage, the entity and type
                            // buttons are locked so their labels no longer change from this
                            // screen.
                            bt_entity.setClickable(false);
                            seltype.setClickable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (createled.getText().toString().equals("VERIFY OTP")){

                    String otp1 = edOtp1.getText().toString();
                    String otp2 = edOtp2.getText().toString();
                    String otp3 = edOtp3.getText().toString();
                    String otp4 = edOtp4.getText().toString();
                    String otp5 = edOtp5.getText().toString();
                    String otp6 = edOtp6.getText().toString();

                    // Verification is sent only when all six boxes hold text. With any box empty
                    // the tap does nothing and shows no message.
                    if (!otp1.equals("") && !otp2.equals("") && !otp3.equals("") && !otp4.equals("") && !otp5.equals("") && !otp6.equals("")) {

                        // For example, boxes holding 1, 2, 3, 4, 5 and 6 give "123456", which is
                        // sent together with the user id from the text box.
                        String otp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;

                        verifyotp(userid, otp);
                    }

                } else if(createled.getText().toString().equals("CONNECT TO GSTIN")) {
                    // Uses the user id and GSTIN typed into the connect form that connectionFailed
                    // prefilled.
                    generateotp(userid, gtin);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds every view that the rest of the fragment uses. This must run before any listener or
     * network callback, because those callbacks touch these fields without null checks.
     */
    private void initComponents(View view) {
        try {
            txtservice = view.findViewById(R.id.input_edit);
            createled = view.findViewById(R.id.button4);
            ed_gst = view.findViewById(R.id.panno);
            ed_dateofinc = view.findViewById(R.id.dateofinc);
            ed_mob = view.findViewById(R.id.mobile);
            progressBar = view.findViewById(R.id.progress_bar2);
            seltype = view.findViewById(R.id.seltype);
            bt_entity = view.findViewById(R.id.enttype);
            edOtp1 = view.findViewById(R.id.otp1);
            edOtp2 = view.findViewById(R.id.otp2);
            edOtp3 = view.findViewById(R.id.otp3);
            edOtp4 = view.findViewById(R.id.otp4);
            edOtp5 = view.findViewById(R.id.otp5);
            edOtp6 = view.findViewById(R.id.otp6);
            descriptionTv = view.findViewById(R.id.descriptionTv);
            titleTv = view.findViewById(R.id.titleTv);
            buttonLayout = view.findViewById(R.id.linearLay);
            cancelBtn = view.findViewById(R.id.back);
            connectBtn = view.findViewById(R.id.connect);
            otpLay = view.findViewById(R.id.otplay);
            gstinEdtLay = view.findViewById(R.id.gstinEdtLay);
            progressBar = view.findViewById(R.id.progressBar);

            // Each OTP box gets its own watcher, and every watcher looks at all six boxes to
            // decide where focus goes next.
            edOtp1.addTextChangedListener(new OtpTextWatcher(edOtp1));
            edOtp2.addTextChangedListener(new OtpTextWatcher(edOtp2));
            edOtp3.addTextChangedListener(new OtpTextWatcher(edOtp3));
            edOtp4.addTextChangedListener(new OtpTextWatcher(edOtp4));
            edOtp5.addTextChangedListener(new OtpTextWatcher(edOtp5));
            edOtp6.addTextChangedListener(new OtpTextWatcher(edOtp6));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These accessors let the hosting activity read or reset the flag that records whether the
     * server reported that an OTP was already sent.
     */
    public boolean isOtpSent() {
        return isOtpSent;
    }

    public void setOtpSent(boolean otpSent) {
        isOtpSent = otpSent;
    }

    /**
     * Sends the OTP together with the "key" and "gstno" that earlier calls stored. If generateotp
     * has not run, gstno falls back to an empty string.
     */
    private void verifyotp(String getuser, String otp) {
        String key1 = key.getString("key", "");
        String gst = key.getString("gstno", "");

        if(common.isNetworkAvailable(mActivity)) {
            try {
                // While a request is in flight the action button is hidden, so it cannot be tapped
                // twice. Every exit path below shows it again.
                createled.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetotp().create(APIService.class);
                Call<gststatus> call = service.verifyotp(key1, gst, getuser, otp);
                call.enqueue(new Callback<gststatus>() {
                    @Override
                    public void onResponse(Call<gststatus> call, Response<gststatus> response) {
                        createled.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Only status "1" counts as verified. The boxes are cleared, and
                            // connectionSuccess hides the form, including the button whose label
                            // was just reset.
                            if (response.body().getStatus().equals("1")) {
                                common.showtoast(response.body().getMsg(), mActivity);
                                createled.setText(R.string.connect_gstin);
                                otpLay.setVisibility(View.GONE);
                                edOtp1.setText("");
                                edOtp2.setText("");
                                edOtp3.setText("");
                                edOtp4.setText("");
                                edOtp5.setText("");
                                edOtp6.setText("");
                                connectionSuccess();
                            } else {
                                common.showtoast("Otp cannot be verified", mActivity);

                            }
                        } else {
                            common.showtoast("Failed to verify OTP", mActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<gststatus> call, Throwable t) {
                        common.showtoast("Failed to verify OTP", mActivity);
                        createled.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Reports the transport failure to the error log with the endpoint and
                        // call site, after the user has been told.
                        new common().senderror("/gst-api/v1/verifyotp", "POST", t.getMessage(), getClass().getName(), "verifyotp(String getuser, String getotp)", "apiclient.getRetrofitgetotp().create(APIService.class)", "service.verifyotp(params)");
                    }
                });
            } catch (Exception e) {
                common.showtoast("Failed to verify OTP", mActivity);
                createled.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            createled.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", mActivity);
        }
    }

    /**
     * Stores the GSTIN as "gstno" before the request is sent, so verifyotp later pairs the OTP
     * with the same GSTIN even if the field is edited in between.
     */
    private void generateotp(String userid, String gstin) {
        String key1 = key.getString("key", "");
        keyedit.putString("gstno", gstin).commit();

        if(common.isNetworkAvailable(mActivity)) {
            try {
                createled.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetotp().create(APIService.class);
                Call<gststatus> call = service.generateotp(key1, gstin, userid);
                call.enqueue(new Callback<gststatus>() {
                    @Override
                    public void onResponse(Call<gststatus> call, Response<gststatus> response) {
                        createled.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Status "1" shows the OTP boxes, switches the button to verification
                            // and starts listening for the OTP SMS.
                            if (response.body().getStatus().equals("1")) {
                                common.showtoast(response.body().getMsg(), mActivity);
                                otpLay.setVisibility(View.VISIBLE);
                                createled.setText(R.string.verify_otp);
                                startSMSListener();
                            }
                            else if (response.body().getStatus().equals("2")) {
                                createled.setText(R.string.verify_otp);
                                // Status "2" switches to verification without showing the OTP
                                // boxes or starting the SMS listener. It marks the OTP as sent,
                                // and when the host is a GSTINActivity it calls setBack(false) on
                                // it.
                                isOtpSent = true;
                                if(mActivity instanceof GSTINActivity) {
                                    ((GSTINActivity)mActivity).setBack(false);
                                }

                            } else if (response.body().getStatus().equals("2")) {
                                common.showtoast("Api disabled GST portal", mActivity);
                            } else if (response.body().getStatus().equals("3")) {
                                common.showtoast("already connected", mActivity);

                            } else {
                                common.showtoast("Otp cannot be generated", mActivity);

                            }
                        } else {
                            common.showtoast("Failed to generate OTP", mActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<gststatus> call, Throwable t) {
                        common.showtoast("Failed to generate OTP", mActivity);
                        createled.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/gst-api/v1/generateotp", "POST", t.getMessage(), getClass().getName(), "generateotp(String userid, String gstin)", "apiclient.getRetrofitgetotp().create(APIService.class)", "service.generateotp(params)");
                    }

                });
            } catch (Exception e) {
                common.showtoast("Failed to generate OTP", mActivity);
                createled.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            createled.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", mActivity);
        }
    }

    SmsBroadcastReceiver smsReceiver;

    /**
     * The SMS Retriever client waits for one matching message. Its arrival or timeout is delivered
     * to smsReceiver, which then calls onOtpReceived or onOtpTimeout. The toasts only report
     * whether listening started.
     */
    public void startSMSListener() {
        Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(getContext(), "SMS Retriever starts",Toast.LENGTH_LONG).show();
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getContext(), "Error",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the status endpoint whether this GSTIN is connected. Any successful HTTP response
     * stores its data as the API "key", whatever its status, so later calls have a key either way.
     */
    private void connectStatus(String gstin) {
        try {
            if(common.isNetworkAvailable(mActivity)) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    String sessid = business.getString("sessid", "");
                    // The session string has the form "workid_token=<id JWT>;base_token=<refresh
                    // token>;<stored sessid>;". It fails here if there is no current session, and
                    // the inner catch then restores the button.
                    String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
                    APIService service = apiclient.gststatus().create(APIService.class);
                    Call<gststatus> call = service.checkgstStatus(sess, "1", gstin);
                    call.enqueue(new Callback<gststatus>() {
                        @Override
                        public void onResponse(Call<gststatus> call, Response<gststatus> response) {
                            progressBar.setVisibility(View.GONE);

                            if (response.isSuccessful()) {
                                String keyval = response.body().getData();
                                keyedit.putString("key", keyval);
                                keyedit.commit();
                                // Status "1" shows the connected state. Any other status, or a
                                // non-successful HTTP response, shows the connect form instead.
                                if(response.body().getStatus().equals("1")) {
                                    connectionSuccess();
                                } else {
                                    connectionFailed();
                                }
                            } else {
                                connectionFailed();
                            }
                        }

                        @Override
                        public void onFailure(Call<gststatus> call, Throwable t) {
                            createled.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            new common().senderror("/m/gst/gst-post-service", "POST", t.getMessage(), getClass().getName(), "connectStatus(String gstin)", "apiclient.gststatus().create(APIService.class)", "service.checkgstStatus(params)");
                        }
                    });
                } catch (Exception e) {
                    createled.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet", mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a GSTIN using the stored key and the session, then fills the business name and
     * entity fields from the result.
     */
    public void getgst(String gstin) {
        if(common.isNetworkAvailable(mActivity)) {
            try {
                // The string is rebuilt on each call, so it picks up the current tokens. If
                // building it throws, the catch below calls logoutIfSessionExpired.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                String key1 = key.getString("key", "");
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetgststatus().create(APIService.class);
                Call<business_data> call = service.get_gst_info(sess, gstin, key1, "ledgers");
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // On status "1" the legal name goes into the name box and the
                            // constitution into the entity button. Both branches set the label to
                            // "CREATE LEDGERS WITH GSTIN", which enables the create branch of the
                            // click handler.
                            if (response.body().getStatus().equals("1")) {
                                String legalName = response.body().getData().getLgnm();
                                String constitution = response.body().getData().getCtb();

                                txtservice.setText(legalName);
                                txtservice.setTextColor(Color.BLACK);
                                bt_entity.setText(constitution);
                                createled.setText("CREATE LEDGERS WITH GSTIN");

                            } else {
                                common.showtoast("Invalid GSTIN", GSTINValidation.this.getActivity());
                                createled.setText("CREATE LEDGERS WITH GSTIN");

                            }

                        } else {
                            common.showtoast("Fecting GSTIN number Error", GSTINValidation.this.getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        common.showtoast("Failed to get the GSTIN details", GSTINValidation.this.getActivity());
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/gst-api/get/gstinpublicsearch", "GET", t.getMessage(), getClass().getName(), "getgst(String getgst)", "apiclient.getRetrofitgetgststatus().create(APIService.class)", "service.get_gst_info(params)");
                    }
                });

            } catch (Exception e) {
                common.logoutIfSessionExpired(getContext());
                common.showtoast("Failed to get the GSTIN details", GSTINValidation.this.getActivity());
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", GSTINValidation.this.getActivity());
        }
    }

    /**
     * Fetches a fresh "gstin-key" and stores it as "key". Passing flag "1" then chains into getgst
     * for the GSTIN currently in the field, so the lookup always uses the key just saved.
     */
    private void getkey(String flag) {
        if(common.isNetworkAvailable(mActivity)) {
            try {
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetsalesby().create(APIService.class);
                retrofit2.Call<business_data> call = service.getkey(sess, "gstin-key");
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // The key is stored whenever the HTTP call succeeds, with no status
                            // check. A null body here throws inside the callback.
                            String mkey = response.body().getKey();
                            keyedit.putString("key", mkey);
                            keyedit.commit();
                            // Any flag other than "1" only refreshes the stored key, with no
                            // lookup.
                            if (flag.equals("1")) {
                                getgst(ed_gst.getText().toString());
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/business/key-generate", "POST", t.getMessage(), getClass().getName(), "getkey(String i)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.getkey(params)");
                    }
                });
            } catch (Exception e) {
                common.logoutIfSessionExpired(getContext());
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", GSTINValidation.this.getActivity());
        }

    }

    /**
     * Shows the connect form, prefilled with the stored GSTIN and user id. It sets the label to
     * "CONNECT TO GSTIN" so that the next tap calls generateotp. The same method handles a failed
     * status check and a tap on the connect button.
     */
    private void connectionFailed() {
        try {
            descriptionTv.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            txtservice.setVisibility(View.VISIBLE);
            bt_entity.setVisibility(View.GONE);
            gstinEdtLay.setVisibility(View.VISIBLE);
            ed_gst.setVisibility(View.VISIBLE);
            createled.setVisibility(View.VISIBLE);
            createled.setText("CONNECT TO GSTIN");
            ed_gst.setText(gstin);
            txtservice.setHint("User id");
            txtservice.setText(userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every input and the action button and shows the status text with the back and connect
     * buttons. Tapping connect from here returns to the form through connectionFailed.
     */
    private void connectionSuccess() {
        try {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText("Connection to GSTIN is active");
            buttonLayout.setVisibility(View.VISIBLE);
            txtservice.setVisibility(View.GONE);
            gstinEdtLay.setVisibility(View.GONE);
            ed_gst.setVisibility(View.GONE);
            createled.setVisibility(View.GONE);
            bt_entity.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No action is needed when the client connects. The client exists only so that the activity
     * manages its lifecycle.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Puts one character in each box, in order, up to six. For example, "123456" fills every box,
     * while "1234" fills only the first four. Each setText fires the box's OtpTextWatcher, which
     * moves focus along.
     */
    @Override
    public void onOtpReceived(String otp) {
        Toast.makeText(getContext(), "Otp Received " + otp,Toast.LENGTH_LONG).show();
        EditText[] boxes = {edOtp1, edOtp2, edOtp3, edOtp4, edOtp5, edOtp6};
        // The loop stops at whichever is shorter, the six boxes or the code, so an OTP longer than
        // six characters is cut off and a shorter one never indexes past its end.
        for (int i = 0; i < boxes.length && i < otp.length(); i++) boxes[i].setText(otp.substring(i, i + 1));
    }

    @Override
    public void onOtpTimeout() {
        Toast.makeText(getContext(), "Time out, please resend",Toast.LENGTH_LONG).show();
    }

    /**
     * Unregisters the receiver that onCreateView registered. The call throws
     * IllegalArgumentException if the receiver is not registered, which is caught here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (smsReceiver != null) {
            try {
                getContext().unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Clearing the field makes a repeated onDestroyView skip the unregister step.
            smsReceiver = null;
        }
    }

    /**
     * The back button returns to MainActivity after calling common.setPosition(0). The connect
     * button only reveals the connect form and sends no request.
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()) {
           case R.id.back :
               Intent intent = new Intent(mActivity, MainActivity.class);
               // The position is set before the activity starts, so MainActivity sees position 0
               // when it opens.
               common.setPosition(0);
               startActivity(intent);
               break;
           case R.id.connect:
               connectionFailed();
               break;
       }
    }

    /**
     * Moves focus between the six OTP boxes as characters are typed or deleted, and hides the
     * keyboard once the last box is filled.
     */
    private class OtpTextWatcher implements TextWatcher {

        private View view;

        OtpTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Every check is a separate if statement, so the last request that matches decides where
         * focus lands.
         */
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // After typing, focus goes to the box after the highest filled box among 1 to 5. For
            // example, with boxes 1 and 3 filled and box 2 empty, focus moves to box 2 and then to
            // box 4, so it ends on box 4.
            if (text.length() == 1) {
                if (edOtp1.length() == 1) {
                    edOtp2.requestFocus();
                }
                if (edOtp2.length() == 1) {
                    edOtp3.requestFocus();
                }

                if (edOtp3.length() == 1) {
                    edOtp4.requestFocus();
                }
                if (edOtp4.length() == 1) {
                    edOtp5.requestFocus();
                }
                if (edOtp5.length() == 1) {
                    edOtp6.requestFocus();
                }

                // Once box 6 holds a character the keyboard is hidden. The window token comes from
                // whichever view currently has focus.
                if(edOtp6.length() == 1) {
                    InputMethodManager imm = (InputMethodManager)  mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            } else if (text.length() == 0) {

                // After a deletion, focus goes to the box before the lowest empty box among 2 to
                // 6. For example, clearing box 4 while boxes 5 and 6 are empty moves focus to 5,
                // then 4, then 3, and it ends on box 3.
                if (edOtp6.length() == 0) {
                    edOtp5.requestFocus();
                }

                if (edOtp5.length() == 0) {
                    edOtp4.requestFocus();
                }

                if (edOtp4.length() == 0) {
                    edOtp3.requestFocus();
                }

                if (edOtp3.length() == 0) {
                    edOtp2.requestFocus();
                }

                if (edOtp2.length() == 0) {
                    edOtp1.requestFocus();
                }
            }
            if (edOtp1.length() == 1 && edOtp2.length() == 1 && edOtp3.length() == 1 && edOtp4.length() == 1) {
                String otp =  edOtp1.getText().toString()+edOtp2.getText().toString()+edOtp3.getText().toString()+edOtp4.getText().toString();
            }
        }


        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
