/*
 * Form for one voucher line that sends amount, remarks, payment mode and reconcile type to the
 * host activity through onSomeEventListener as the user edits or picks them. When its view is
 * created it requests payment methods with a session cookie string built from the current session
 * tokens and the stored "sessid". A successful response fills paymentMethodList and then starts a
 * reconcile-type request. One dialog method serves both pickers: the payment list comes from the
 * server and the reconcile choices from a string-array resource. The host must be a
 * CreateVoucherActivity that implements onSomeEventListener, because both casts are made without
 * checks.
 */
package galnovel.indiafilings.com.ledgers.Voucher.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.BankListDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReconcileType;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.CreateVoucherActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVoucherItemFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Same object as mContext, kept as an Activity for preferences, dialogs and the
     * CreateVoucherActivity cast.
     */
    private Activity activity;

    /**
     * sess is rebuilt before every request; strContId is the customer id sent with the
     * reconcile-type request.
     */
    private String getsess, sess, strContId;

    private EditText amtEdt, remarksEdt;
    private Button paymentModeBtn, reconLay;
    private ProgressBar progressBar;
    /**
     * Empty until the payment-method response arrives, so opening the payment picker earlier shows
     * no items.
     */
    private List<String> paymentMethodList;
    /**
     * Holds the items of the last opened dialog and is shared between the builder and its
     * item-click lambda.
     */
    private String[] payModeArr;

    private SharedPreferences Business;
    public String BusinessDet = "Business_Details";

    /**
     * Fixed choices read from the recon_type array resource, used for the reconcile picker.
     */
    private String[] reconcileArr;

    public AddVoucherItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an Activity implementing
        // onSomeEventListener.
        activity = (Activity) context;
        mContext = context;
        someEventListener = (onSomeEventListener) activity;
    }

    public static AddVoucherItemFragment newInstance() {
        return new AddVoucherItemFragment();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_items, container, false);

        paymentModeBtn = v.findViewById(R.id.paymentMode);
        reconLay = v.findViewById(R.id.reconcileType);
        progressBar = v.findViewById(R.id.progressBar);
        amtEdt = v.findViewById(R.id.amtEdt);
        remarksEdt = v.findViewById(R.id.remarks);

        // Created fresh for each view, so a recreated view does not repeat entries from an earlier
        // response.
        paymentMethodList = new ArrayList<>();

        reconcileArr = getResources().getStringArray(R.array.recon_type);

        paymentModeBtn.setOnClickListener(this);

        // The Business_Details preferences hold the "sessid" value added to the cookie string.
        Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        strContId = common.getCustomerID();

        reconLay.setOnClickListener(vv -> {
            try {
                paymentModeDialog("reconcile");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        amtEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Sends the raw text with no validation: typing "250" shows "Rs.250" in the
                // activity's amount view and calls getAmount("250").
                String amount = amtEdt.getText().toString();

                ((CreateVoucherActivity) activity).getAmtTv().setText("Rs." + amount);
                someEventListener.getAmount(amount);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        remarksEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change sends the whole remarks text, including an empty string after the
                // field is cleared.
                String remarks = remarksEdt.getText().toString();

                someEventListener.getRemarks(remarks);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Starts the request chain once per created view; the reconcile request follows only after
        // a successful payment response.
        getPaymentMode();

        return v;
    }

    private void getPaymentMode() {

        if (common.isNetworkAvailable(activity)) {

            try {
                getsess = Business.getString("sessid", "");
                // Builds "workid_token=<id token>;base_token=<refresh token>;<sessid>;". Any
                // exception while building it or enqueuing the call goes to the catch below.
                sess = "workid_token="
                        + AppHelper.getCurrSession().getIdToken().getJWTToken()
                        + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getBankDetails().create(APIService.class);
                Call<BankListDetails> call = service.getBankList
                        (sess, "state_country_payment");
                call.enqueue(new Callback<BankListDetails>() {
                    @Override
                    public void onResponse
                            (@NonNull Call<BankListDetails> call, @NonNull Response<BankListDetails> response) {

                        // Hidden before the status check, so it also disappears on an unsuccessful
                        // HTTP response.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                try {
                                    // Only status "1" adds the returned values, in response order,
                                    // and starts the reconcile request; any other status leaves
                                    // the list empty.
                                    if (status.equals("1")) {
                                        List<BankListDetails.Paymentmethod> paymentmethods = response.body().getPaymentmethod();
                                        for (int i = 0; i < paymentmethods.size(); i++) {
                                            paymentMethodList.add(paymentmethods.get(i).getValue());
                                        }

                                        getReconcileType();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<BankListDetails> call, @NonNull Throwable th) {
                        progressBar.setVisibility(View.GONE);

                        // Failures are only reported through common.senderror with the endpoint
                        // and call-site labels; the user gets no message.
                        new common()
                                .senderror
                                        ("/m/api/helper/helper", "POST", th.getMessage(), getClass().getName(), "getPaymentMode()",
                                                "apiclient.getBankDetails().create(APIService.class)", "service.getBankList(params)");

                    }
                });


            } catch (Exception e) {
                // Any exception here is treated as an expired session: the user gets a toast and
                // is logged out.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            // Offline, no request is made and paymentMethodList stays empty.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }


    private void getReconcileType() {

        // Uses the same session string and error handling as getPaymentMode, but sends the
        // customer id and the "unreconciled-reciept" tag to the reconcile endpoint.
        if (common.isNetworkAvailable(activity)) {

            try {
                getsess = Business.getString("sessid", "");
                sess = "workid_token="
                        + AppHelper.getCurrSession().getIdToken().getJWTToken()
                        + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.reconType().create(APIService.class);
                Call<ReconcileType> call = service.getReconType
                        (sess, strContId, "unreconciled-reciept");
                call.enqueue(new Callback<ReconcileType>() {
                    @Override
                    public void onResponse
                            (@NonNull Call<ReconcileType> call, @NonNull Response<ReconcileType> response) {

                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                List<ReconcileType.UnpaidInvoice> unpaidInvoices = response.body().getUnpaidInvoices();
                                // A response without an unpaid-invoice list is skipped, and parse
                                // errors inside it are only logged.
                                if (unpaidInvoices != null) {
                                    try {
                                        for (int i = 0; i < unpaidInvoices.size(); i++) {
                                            int unrecon = Integer.parseInt(unpaidInvoices.get(i).getTotalAmt());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<ReconcileType> call, @NonNull Throwable th) {
                        progressBar.setVisibility(View.GONE);

                        new common()
                                .senderror
                                        ("/m/api/cash/receipt-helper-service-api", "POST", th.getMessage(), getClass().getName(), "getReconcileType()",
                                                "apiclient.reconType().create(APIService.class)", "service.getReconType(params)");

                    }
                });

            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }


    /**
     * type "reconcile" shows reconcileArr with no title; any other type shows the payment methods
     * under "Payment Mode". A pick writes the chosen text on the matching button and passes it to
     * the listener.
     */
    private void paymentModeDialog(String type) {

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setCancelable(true);
            // Sized to the payment list so toArray fills this array in place; the reconcile branch
            // replaces it with the resource array.
            payModeArr = new String[paymentMethodList.size()];
            if (type.equals("reconcile")) {
                payModeArr = reconcileArr;
            } else {
                payModeArr = paymentMethodList.toArray(payModeArr);
                builder.setTitle("Payment Mode");
            }
            builder.setItems(payModeArr, (dialog, which) -> {

                if (type.equals("reconcile")) {
                    reconLay.setText(payModeArr[which]);
                    someEventListener.getReconcileType(payModeArr[which]);
                } else {
                    // Converts the list again, so index which matches the shown entry only while
                    // the list is unchanged since the dialog opened: with two methods, which = 1
                    // selects the second.
                    payModeArr = paymentMethodList.toArray(payModeArr);
                    paymentModeBtn.setText(payModeArr[which]);
                    someEventListener.getPaymentMode(payModeArr[which]);
                }
            });

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        // Only the payment-mode button uses this handler; the reconcile button has its own lambda.
        switch (v.getId()) {
            case R.id.paymentMode:

                paymentModeDialog("paymentMode");
                break;
        }
    }

    /**
     * The host activity receives each field as a plain string, with no parsing done by this
     * fragment.
     */
    public interface onSomeEventListener {
        void getAmount(String string);

        void getPaymentMode(String string);

        void getReconcileType(String string);

        void getRemarks(String string);
    }

    /**
     * Assigned in onAttach; it is null before the fragment attaches.
     */
    public onSomeEventListener someEventListener;
}
