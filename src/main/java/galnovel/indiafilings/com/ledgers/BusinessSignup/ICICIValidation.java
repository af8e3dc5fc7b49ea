/*
 * Sets up a business-signup screen that collects email, PAN, business name, mobile, type and
 * incorporation date, then hands those values to LinkcorpBank_signup. The email field is prefilled
 * from the "Gid_Details" shared preferences. When the PAN field loses focus, a locally valid PAN
 * is sent to a remote check by getpan. That check sets getpanstatus and checkedPan from the server
 * reply. The ledger button moves on only when the last check returned status "1" for exactly the
 * PAN now in the field, so any edit after a check needs a fresh check before signup can continue.
 */
package galnovel.indiafilings.com.ledgers.BusinessSignup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.panbean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ICICIValidation extends Fragment {

    public static String BusinessDet = "Business_Details";
    /**
     * Name of the shared-preferences file that the stored email is read from in onCreateView.
     */
    public String giddet = "Gid_Details";

    private Button typeSpinner,ledgerBtn;
    private Context mContext;
    private ProgressBar progressBar;
    private EditText emailEdt,panEdt,businessNameEdt,mobileEdt,captchaEdt,dateOfIncoprtEdt;
    private String[] typeArr;
    private Activity mActivity;
    private AlertDialog.Builder builder;

    /**
     * strSelectedType stays empty until a type is picked from the dialog. getpanstatus is "1" only
     * after the server accepts a PAN, and checkedPan holds that accepted PAN.
     */
    private String strSelectedType = "", getpanstatus = "0", checkedPan = "";

    public static ICICIValidation newInstance() {
        return new ICICIValidation();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.icici_layout, null);

        SharedPreferences Gid_details = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);

        typeSpinner = view.findViewById(R.id.selectType);
        emailEdt = view.findViewById(R.id.customerEmail);
        panEdt = view.findViewById(R.id.panEdt);
        businessNameEdt = view.findViewById(R.id.businessName);
        mobileEdt = view.findViewById(R.id.mobileEdt);
        captchaEdt = view.findViewById(R.id.captchaEdt);
        dateOfIncoprtEdt = view.findViewById(R.id.dateOfIncorp);
        ledgerBtn = view.findViewById(R.id.createLedgerBtn);
        TextView existView = view.findViewById(R.id.tv_exist);
        progressBar = view.findViewById(R.id.progressbar);
        builder = new AlertDialog.Builder(mActivity);

        // An empty default leaves the email field blank when no email has been stored.
        String emailid = Gid_details.getString("email","");
        emailEdt.setText(emailid);

        existView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        // These entries feed the type dialog, and the button handler treats the "Select Type"
        // entry as no choice.
        typeArr = mActivity.getResources().getStringArray(R.array.type);

        viewClickListener();

        // Created but never attached to panEdt; the PAN is checked on focus loss instead
        TextWatcher pantextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() >= 10) {
                    if (!charSequence.toString().equals("") && !common.regex_matcher(charSequence.toString())) {

                        common.showtoast("Invalid Pan", getActivity());
                    } else
                        getpan(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        panEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on focus loss. Input shorter than 10 characters, such as "ABC", gets
                // an error and sends no request. Text that fails common.regex_matcher also gets an
                // error. Only text that passes both reaches getpan. Gaining focus does nothing.
                if (!hasFocus && panEdt.getText().toString().length() < 10)
                    panEdt.setError("Invalid PAN");
                else if (!hasFocus && !common.regex_matcher(panEdt.getText().toString()))
                    panEdt.setError("Invalid PAN");
                else {
                    if (!hasFocus)
                        getpan(panEdt.getText().toString());
                }
            }
        });

        return view;
    }

    private void viewClickListener() {
        dateOfIncoprtEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setDateTimeField();
            }
        });

        typeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The single builder is reused on every tap; setItems replaces the listener from
                // the previous tap, so the item lists do not pile up.
                builder.setCancelable(true);

                builder.setItems(typeArr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {

                        typeSpinner.setText(typeArr[position]);
                        strSelectedType = typeArr[position];

                    }
                });

                builder.show();
            }
        });

        ledgerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String email = emailEdt.getText().toString();
                String panNumber = panEdt.getText().toString();
                String businessName = businessNameEdt.getText().toString();
                String mobile = mobileEdt.getText().toString();
                String dateOfIncp = dateOfIncoprtEdt.getText().toString();

                // The handler acts only while the button shows this exact text; with any other
                // label a tap does nothing.
                if (ledgerBtn.getText().toString().equals("CREATE LEDGERS WITH ICICI")) {

                    if (!common.isValidEmail(email)) {

                        common.showtoast("Invalid email", getActivity());
                    } else if (panNumber.equals("")) {

                        common.showtoast("Enter Pan number", getActivity());
                    } else if (!panNumber.equals("") && !common.regex_matcher(panNumber)) {

                        common.showtoast("Invalid Pan", getActivity());
                    } else if (!getpanstatus.equals("1") || !panNumber.equals(checkedPan)) {

                        // Reached when the last check did not return "1", or the PAN was edited
                        // after passing. For example, PAN A passes, then the text becomes B
                        // without losing focus, so B differs from checkedPan and signup is
                        // blocked.
                        common.showtoast("Please enter different PAN number", getActivity());
                    } else if (businessName.equals("")) {

                        common.showtoast("Enter business name", getActivity());
                    } else if (strSelectedType.equals("Select Type") || strSelectedType.equals("")) {

                        // No type chosen, or the placeholder still chosen, sends an empty type.
                        // Mobile and date are not validated and may be passed empty.
                        Intent intent = new Intent(getActivity(), LinkcorpBank_signup.class);
                        intent.putExtra("email", email);
                        intent.putExtra("pan", panNumber);
                        intent.putExtra("busname", businessName);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("doi", dateOfIncp);
                        intent.putExtra("type", "");
                        // Finishing the host activity takes this screen out of the back stack, so
                        // going back from the next screen does not return here.
                        mActivity.finish();
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getActivity(), LinkcorpBank_signup.class);
                        intent.putExtra("email", email);
                        intent.putExtra("pan", panNumber);
                        intent.putExtra("busname", businessName);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("doi", dateOfIncp);
                        intent.putExtra("type", strSelectedType);
                        mActivity.finish();
                        startActivity(intent);
                    }
                }
            }
        });

    }

    private void setDateTimeField() {

        // The picker opens on today's date.
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set and the picker both use 0-based months, so no shift is needed. Day
                // 5 with monthOfYear 2 formats as "05-03-" followed by the four-digit year.
                newDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                dateOfIncoprtEdt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at now means an incorporation date in the future cannot be picked.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        fromDatePickerDialog.show();
    }

    /**
     * Runs the PAN check asynchronously. On every path it shows the button again and resets
     * getpanstatus to "0", except for a successful reply with status "1".
     */
    public void getpan(String pan)

    {
        if (common.isNetworkAvailable(mActivity)) {

            try {
                // The cookie joins the current session's ID token and refresh token. Any exception
                // thrown while building it or setting up the call lands in the catch, which treats
                // it as an expired session and logs out.
                String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";";

                // Hiding the button while the request runs stops a signup tap from racing an
                // unfinished check.
                ledgerBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                APIService service = apiclient.getRetrofitgetsalesby().create(APIService.class);
                // The "check-pan" action and the PAN go as request arguments along with the
                // session cookie.
                Call<panbean> call = service.getpanstatus(cookie,"check-pan",pan);
                call.enqueue(new Callback<panbean>() {
                    @Override
                    public void onResponse(Call<panbean> call, Response<panbean> response) {

                        ledgerBtn.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {

                                // Status "1" marks this exact PAN as accepted. The message from
                                // the server is shown whether or not it was accepted.
                                if (response.body().getStatus().equals("1")){

                                    getpanstatus = "1";
                                    checkedPan = pan;
                                    common.showtoast(response.body().getMessage(), getActivity());
                                }
                                else {
                                    // checkedPan keeps its old value here, but status "0" alone
                                    // blocks the button handler.
                                    getpanstatus = "0";
                                    common.showtoast(response.body().getMessage(), getActivity());
                                }

                        } else {
                            // A non-2xx HTTP reply counts as a failed check.
                            getpanstatus = "0";
                            common.showtoast("Failed to get PAN information", getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<panbean> call, Throwable t) {
                        getpanstatus = "0";
                        common.showtoast("Failed to get PAN information", getActivity());
                        ledgerBtn.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Sends a report of the network failure, with its endpoint path, method
                        // and message, through common.senderror.
                        new common().senderror("/m/api/business/add-business-welcome-pan", "GET",t.getMessage(),getClass().getName(),"getpan(String pan)","apiclient.getRetrofitgetsalesby().create(APIService.class)","service.getpanstatus(params)");
                    }
                });

            } catch (Exception e) {
                getpanstatus = "0";
                common.showtoast("Failed to get PAN information", getActivity());
                ledgerBtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // The generic failure toast is followed by a session-expired toast before the
                // logout.
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }

        } else {
            // Without a network the status is reset, so an earlier passing check no longer lets
            // signup continue.
            getpanstatus = "0";
            ledgerBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", getActivity());
        }
    }
}
