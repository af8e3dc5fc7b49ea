/*
 * Collects the fields of a new receipt and reports each change to the hosting activity through
 * onSomeEventListener. When the view is created it fetches payment methods from the server. Only
 * if that call reports status 1 does it go on to fetch unreconciled receipt entries and sum their
 * amounts into totalAmt. Both requests send a token string built from the current session and a
 * stored sessid, and show the progress bar until their callback runs. Picks from the list dialog
 * and typed amount or remarks go straight to the host.
 */
package galnovel.indiafilings.com.ledgers.Receipt.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import galnovel.indiafilings.com.ledgers.Receipt.Activity.CreateReceiptActivity;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.BankListDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReconcileType;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateReceiptFragment extends Fragment implements View.OnClickListener {

    private ProgressBar progressBar;
    private Button paymentModeBtn,reconLay;
    private EditText amtEdt,remarksEdt;
    private Activity activity;
    private Context mContext;
    /**
     * Holds the items of the dialog currently shown. Both dialog types share it, so each
     * paymentModeDialog call reassigns it.
     */
    private String[] payModeArr;
    private String[] reconcileArr;
    /**
     * Filled by getPaymentMode from the server response. Until that call succeeds it is empty, so
     * the payment mode dialog has no items.
     */
    private List<String> paymentMethodList;
    public String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    /**
     * sess is the semicolon-separated token string sent with each request, and getsess is the
     * stored sessid part of it.
     */
    private String getsess,sess;
    private String strContId;
    /**
     * Sum of the unreconciled entry amounts from getReconcileType. It stays 0 until that call
     * succeeds.
     */
    private int totalAmt;

    public CreateReceiptFragment(){

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host is an Activity that implements
        // onSomeEventListener. Setting the listener here means it exists before any text watcher
        // or dialog callback fires.
        activity = (Activity) context;
        mContext = context;
        someEventListener = (onSomeEventListener) activity;
    }

    public static CreateReceiptFragment newInstance() {
        return  new CreateReceiptFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_items, container, false);
        paymentModeBtn = view.findViewById(R.id.paymentMode);
        reconLay = view.findViewById(R.id.reconcileType);
        progressBar = view.findViewById(R.id.progressBar);
        amtEdt = view.findViewById(R.id.amtEdt);
        remarksEdt = view.findViewById(R.id.remarks);
        paymentMethodList = new ArrayList<>();
        reconcileArr = getResources().getStringArray(R.array.recon_type);

        paymentModeBtn.setOnClickListener(this);

        // Preferences are read here, before getPaymentMode runs below, because both requests take
        // the sessid from them.
        Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        strContId = common.getCustomerID();

        reconLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    paymentModeDialog("reconcile");
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        amtEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The host must be a CreateReceiptActivity. The raw text is shown with a prefix,
                // so typing 500 displays Rs.500 and an empty field displays just Rs.
                String amount = amtEdt.getText().toString();
                ((CreateReceiptActivity)activity).getAmtTv().setText("Rs."+amount);
                someEventListener.getAmount(amount);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        remarksEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends the whole current text, not just the change.
                String remarks = remarksEdt.getText().toString();
                someEventListener.getRemarks(remarks);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts the request chain; getReconcileType only runs from this call's success path.
        getPaymentMode();

        return view;

    }

    public interface onSomeEventListener {
        public void getPaymentMode(String paymentMode);
        public void getAmount(String str);
        public void getReconcileType(String str);
        public void getRemarks(String str);
    }

    /**
     * Assigned in onAttach; it is null before the fragment is attached.
     */
    public onSomeEventListener someEventListener;

    /*----------------------------------- common methods--------------------------------------------*/

    private void getPaymentMode(){
        if (common.isNetworkAvailable(getContext())) {
            try {
                getsess = Business.getString("sessid", "");
                // A null anywhere in the session chain throws into the catch below, which treats
                // it as an expired session and logs out.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);

                final APIService mApiServices = apiclient.getBankDetails().create(APIService.class);
                Call<BankListDetails> call = mApiServices.getBankList(sess,"state_country_payment");

                call.enqueue(new Callback<BankListDetails>() {
                    @Override
                    public void onResponse(Call<BankListDetails> call, Response<BankListDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        // A non-successful HTTP response only hides the progress bar and shows the
                        // user nothing.
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                try {
                                    // Only status 1 fills the list and starts the reconcile fetch.
                                    // A null status throws and is caught.
                                    if(status.equals("1")){
                                        List<BankListDetails.Paymentmethod> details = response.body().getPaymentmethod();
                                        for(int i=0; i<details.size();i++){
                                            // Items are appended, not replaced, so each successful
                                            // call adds to what the list already holds.
                                            paymentMethodList.add( details.get(i).getValue());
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
                    public void onFailure(Call<BankListDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        common obj = new common();
                        // Transport failures are reported through common.senderror with the
                        // endpoint path and call site, and the user sees no message.
                        obj.senderror("/m/api/helper/helper", "POST", t.getMessage(), getClass().getName(), "getPaymentMode()", "apiclient.getBankDetails().create(APIService.class)", "service.getBankList(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        }else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    private void getReconcileType(){
        if (common.isNetworkAvailable(activity)) {
            try {
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);

                final APIService mApiServices = apiclient.reconType().create(APIService.class);
                Call<ReconcileType> call = mApiServices.getReconType(sess,strContId,"unreconciled-reciept");

                call.enqueue(new Callback<ReconcileType>() {
                    @Override
                    public void onResponse(Call<ReconcileType> call, Response<ReconcileType> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                List<ReconcileType.UnpaidInvoice> details = response.body().getUnpaidInvoices();
                                // This local total shadows the field, and the field is only
                                // written after every amount parses. For example, amounts 100 and
                                // 250 set totalAmt to 350. A decimal such as 12.50 makes
                                // Integer.parseInt throw and leaves the field unchanged.
                                int totalAmt = 0;
                                try {
                                    if(details != null){
                                        for(int i=0; i<details.size();i++){
                                            totalAmt += Integer.parseInt(details.get(i).getTotalAmt());
                                        }
                                    }
                                    CreateReceiptFragment.this.totalAmt = totalAmt;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ReconcileType> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        common obj = new common();
                        obj.senderror("/m/api/cash/receipt-helper-service-api", "POST", t.getMessage(), getClass().getName(), "getReconcileType()", "apiclient.reconType().create(APIService.class)", "service.getReconType(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        }else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    private void paymentModeDialog(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        // Sized to the payment method list so that toArray below fills this array in place.
        payModeArr = new String[paymentMethodList.size()];
        // The reconcile dialog reuses the resource array and has no title. Any other type shows
        // the fetched payment methods under the title Payment Mode.
        if(type.equals("reconcile")){
            payModeArr = reconcileArr;
        }else {
            payModeArr = paymentMethodList.toArray(payModeArr);
            builder.setTitle("Payment Mode");
        }
        builder.setItems(payModeArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The branch follows the type captured when the dialog was built, so a pick always
                // goes to the button and callback that match that dialog.
                if(type.equals("reconcile")){
                    reconLay.setText(payModeArr[i]);
                    someEventListener.getReconcileType(payModeArr[i]);
                }else {
                    // payModeArr is rebuilt from paymentMethodList before indexing because the
                    // shared field may have been reassigned. Index i then matches the order in
                    // which the items were shown.
                    payModeArr = paymentMethodList.toArray(payModeArr);
                    paymentModeBtn.setText(payModeArr[i]);
                    someEventListener.getPaymentMode(payModeArr[i]);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Only the payment mode button uses this listener; the reconcile button has its own
        // anonymous listener.
        if (v.getId() == R.id.paymentMode) {
            paymentModeDialog("paymentMode");
        }
    }
}
