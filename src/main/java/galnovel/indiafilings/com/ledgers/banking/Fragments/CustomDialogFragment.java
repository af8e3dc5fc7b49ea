/*
 * Shows a bank-account form for adding, updating or viewing an account, with cascading lookups
 * where picking a bank loads its branches and picking a branch fills in IFSC, address and city.
 * Every server call goes through sessionMethod, which first refreshes the login session and then
 * runs one of four actions by code: bank list, branch list, branch details or save. The form's
 * strings (bankName, branchName, status and the rest) are shared fields, written by the pickers
 * and by the save button and read by the request methods. The bank and branch buttons only respond
 * once their lists have arrived, so the order is fixed: banks on open, then branches after a bank
 * is chosen, then details after a branch is chosen.
 */
package galnovel.indiafilings.com.ledgers.banking.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Activity.Add_Banking;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects its arguments Bundle to carry the account fields and an "option" string; onCreateView
 * reads them without null checks on the Bundle.
 */
public class CustomDialogFragment extends DialogFragment {

    private EditText acchold_edit,nickname_edit,accnum_edit,ifsc_edit,add_edit,city_edit;
    private Button bankname_btn,branchame_btn,typeofacc_btn,status_btn;
    private   String bankName;
    private AlertDialog.Builder builder;
    private ProgressBar progressBar,horizandlebar;
    /**
     * Holds the form values sent to the server; the save button re-reads them from the views, but
     * status is only set from the arguments or the status picker.
     */
    private String getsess,accholderName,nickName="",accNum,typeofAcc,ifsc,branchAdd,city,branchName,status="";
    /**
     * Fixed choices for the account-type picker; the chosen text is both shown on the button and
     * stored in typeofAcc.
     */
    private String[] typeaccount = {"Current Account","Savings Account","Overdraft Account"};
    /**
     * bankNamelist and branchNamelist hold the server rows behind the picker labels, so a picked
     * label can be matched back to its row.
     */
    private ArrayList<bank.Data> bankNamelist,branchNamelist,branchdetailslist;
    private ArrayList<String> bankNameString,branchNameString;
    private APIService apiService;
    private SampleSession sessionClass;
    public static String  SessionDet = "Session_Details";
    private SharedPreferences Business;
    /**
     * Name of the SharedPreferences file that supplies the business name ("buss_name") and the
     * session id ("sessid").
     */
    public static String BusinessDet = "Business_Details";
    private Activity mActivity;
    /**
     * Filled from the statusAcc string array resource; the picker maps the entries "Active" and
     * "Inactive" to status codes.
     */
    private String[] statusAccarray;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the network checks in the request methods have an Activity to test against.
        mActivity=(Activity)context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Resizes the host activity's window, not the dialog's.
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View v = inflater.inflate(R.layout.custom_alert_bank,container,false);
        // Read before the option check so a new entry starts with the account holder prefilled
        // with the business name.
        Business= getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

        String businessName = Business.getString("buss_name", "");
        sessionClass=new SampleSession();
        Toolbar toolbar=v.findViewById(R.id.trans_tool2);
        ImageView cancel = v.findViewById(R.id.closeimg);
        Button send_alert = v.findViewById(R.id.send_alert2);
        acchold_edit = v.findViewById(R.id.accholername);
        horizandlebar = v.findViewById(R.id.horiprogressbar);
        nickname_edit = v.findViewById(R.id.nickname);
        accnum_edit = v.findViewById(R.id.accNo);
        bankname_btn = v.findViewById(R.id.bankname);
        branchame_btn = v.findViewById(R.id.branchame);
        typeofacc_btn = v.findViewById(R.id.typeofacc);
        ifsc_edit = v.findViewById(R.id.ifsc);
        add_edit = v.findViewById(R.id.branchadd);
        city_edit= v.findViewById(R.id.cityedit);
        status_btn = v.findViewById(R.id.statusedit);

        //bank detail get string value
        accholderName = getArguments().getString("accholderName");
        nickName = getArguments().getString("nickName");
        accNum = getArguments().getString("accNum");
        bankName = getArguments().getString("bankName");
        branchName = getArguments().getString("branchName");
        typeofAcc = getArguments().getString("TypeofAcc");
        ifsc = getArguments().getString("ifsc");
        branchAdd = getArguments().getString("branchAdd");
        city = getArguments().getString("city");
        status = getArguments().getString("status");
        // The option picks the mode: empty means a new account, "Update" prefills the form and
        // labels the button Update, and any other value prefills the form and hides the send
        // button so nothing can be saved.
        String option = getArguments().getString("option").trim();

        Log.d("TestTag", "option: "+option);
        // The holder name is set to the business name first and is overwritten below whenever
        // option is non-empty.
        acchold_edit.setText(businessName);
        if(option.length()!=0){
            acchold_edit.setText(accholderName);
            nickname_edit.setText(nickName);
            accnum_edit.setText(accNum);
            bankname_btn.setText(bankName);
            branchame_btn.setText(branchName);
            typeofacc_btn.setText(typeofAcc);
            ifsc_edit.setText(ifsc);
            add_edit.setText(branchAdd);
            city_edit.setText(city);

            // Only "1" shows as Active; any other status code, such as "2", shows as Inactive.
            if(status.equals("1")){
                status_btn.setText("Active");
            }else {
                status_btn.setText("Inactive");
            }
            if(option.equals("Update")) {
                send_alert.setText("Update");
            }else{
                send_alert.setVisibility(View.GONE);
            }

        }

        // One builder is shared by every picker in this form; each click replaces its items before
        // showing it.
        builder = new AlertDialog.Builder(getActivity());
        statusAccarray = getResources().getStringArray(R.array.statusAcc);
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), android.R.drawable.dialog_holo_light_frame));
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        }
        // Starts the lookup chain by fetching the bank list, which is what activates the bank-name
        // button.
        sessionMethod("1");
        /// Close Alert Bank Detail layout

        cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Closing goes through the activity's back handling rather than dismissing this
                // fragment directly.
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });

        //type Of Account
        typeofacc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.setCancelable(true);
                builder.setItems(typeaccount, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeofacc_btn.setText(typeaccount[which]);
                        typeofAcc = typeaccount[which];
                    }
                });
                builder.show();
            }
        });

        // status selection
        status_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.setCancelable(true);
                builder.setItems(statusAccarray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        status_btn.setText(statusAccarray[which]);
                        // Picking "Active" stores "1" and "Inactive" stores "2"; any other entry
                        // changes only the label and leaves status as it was.
                        if(statusAccarray[which].equals("Active")){
                            status = "1";
                        }else if(statusAccarray[which].equals("Inactive")){
                            status = "2";
                        }

                    }
                });
                builder.show();
            }
        });
        // validate the form and save the account

        send_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads every field again so manual edits to the address, IFSC or city are what
                // gets sent.
                accholderName = acchold_edit.getText().toString();
                nickName = nickname_edit.getText().toString();
                accNum = accnum_edit.getText().toString();
                ifsc = ifsc_edit.getText().toString();
                bankName = bankname_btn.getText().toString();
                branchName = branchame_btn.getText().toString();
                typeofAcc = typeofacc_btn.getText().toString();
                branchAdd = add_edit.getText().toString();
                city = city_edit.getText().toString();

                // Checks run in a fixed order, and only the first empty field gets a toast;
                // nickname and status are never checked, and only when all eight pass does the
                // save run through a session refresh.
                if(accholderName.length()==0)
                    Toast.makeText(getContext(), "Please Enter Holder Name", Toast.LENGTH_SHORT).show();
                else
                if(accNum.length()==0)
                    Toast.makeText(getContext(), "Please Enter Account Number", Toast.LENGTH_SHORT).show();
                else
                if(bankName.length()==0)
                    Toast.makeText(getContext(), "Please Select Bank Name", Toast.LENGTH_SHORT).show();
                else
                if(branchName.length()==0)
                    Toast.makeText(getContext(), "Please Select Branch name", Toast.LENGTH_SHORT).show();
                else
                if(typeofAcc.length()==0)
                    Toast.makeText(getContext(), "Please Enter type of Account", Toast.LENGTH_SHORT).show();
                else
                if(ifsc.length()==0)
                    Toast.makeText(getContext(), "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
                else
                if(branchAdd.length()==0)
                    Toast.makeText(getContext(), "Please Enter Brach Address", Toast.LENGTH_SHORT).show();
                else
                if(city.length()==0)
                    Toast.makeText(getContext(), "Please Enter City", Toast.LENGTH_SHORT).show();
                else
                    sessionMethod("4");


            }
        });

        return v ;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform dialog title bar so only the layout's own toolbar shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }
    /**
     * Action codes: "1" loads banks, "2" loads branches of bankName, "3" loads details of
     * branchName, "4" saves the account. A new APIService is built on each call. If the token
     * check returns status "1" the action runs at once; if it returns "0", busfor is tried and the
     * action runs only when that returns "1". Any other status runs nothing.
     */
    public void sessionMethod(String action){
        apiService = apiclient.getAccountlist().create(APIService.class);
        sessionClass.gettoken(getActivity(), null, progressBar, null);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean data) {
                if (data.getStatus().equals("1")) {
                    if(action.equals("1")){
                        getBankList();
                    }else if(action.equals("2")){
                        getBranchName();
                    }else if(action.equals("3")){
                        getBranchDetails();
                    }else if(action.equals("4")){
                        addBankAccount();
                    }
                } else if (data.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), progressBar, null);
                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data data2) {
                            if (data2.getStatus().equals("1")) {
                                if(action.equals("1")){
                                    getBankList();
                                }else if(action.equals("2")){
                                    getBranchName();
                                }else if(action.equals("3")){
                                    getBranchDetails();
                                }else if(action.equals("4")){
                                    addBankAccount();
                                }

                    }}});}}});}

    public void getBankList(){
        if (common.isNetworkAvailable(mActivity)) {
            horizandlebar.setVisibility(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            // The session string has the form "workid_token=<JWT>;base_token=<refresh
            // token>;<sessid>;", taken from the current auth session plus the stored sessid; the
            // other request methods build it the same way.
            String sessid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            Call<bank> callgetbanklist = apiService.getbanklist(sessid, "session", "bank_list_select2");
            callgetbanklist.enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    horizandlebar.setVisibility(View.GONE);
                    // A null body or a total_count of "0" leaves the bank button with no listener,
                    // so it does nothing when tapped.
                    if(response.body() != null && !response.body().getTotal_count().equals("0")) {
                        bankNamelist = new ArrayList<>();
                        bankNameString = new ArrayList<>();
                        bankNamelist.clear();
                        bankNameString.clear();
                        // The freshly made list is replaced by the response list; only
                        // bankNameString keeps the new instance, filled below with each row's
                        // display text.
                        bankNamelist = response.body().getBank();
                        for (bank.Data value : bankNamelist) {
                            bankNameString.add(value.getText());
                        }

                        // The listener is attached only after the list arrives, so tapping the
                        // bank button earlier has no effect.
                        bankname_btn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                builder.setCancelable(true);
                                final String[] bankArray =  bankNameString.toArray(new String[bankNameString.size()]);

                                if (bankArray.length != 0) {
                                    builder.setItems(bankArray, (dialog, which) -> {
                                        dialog.dismiss();
                                        // Looks up the row whose text equals the tapped label; a
                                        // new bank clears the branch, IFSC, address and city so no
                                        // values from the previous bank remain.
                                        for (bank.Data data : bankNamelist) {
                                            if (bankArray[which].equals(data.getText())) {
                                                bankname_btn.setText(data.getText());
                                                branchame_btn.setText("");
                                                ifsc_edit.setText("");
                                                add_edit.setText("");
                                                city_edit.setText("");
                                                bankName = data.getText();
                                                // Each matching row starts a branch lookup through a
                                                // fresh session check, so a label that appears twice
                                                // would fetch branches twice.
                                                sessionMethod("2");
                                            }}
                                    });
                                    builder.show();

                                }
                            }
                        });
                    }
                }
                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    horizandlebar.setVisibility(View.GONE);
                    new common().senderror("/m/api/helper/helper","POST",t.getMessage(),getClass().getName(),"getBankList()","apiService.getReceiptList(params)","callcustomer_detailsApi(search)");
                }
            });
        } else {
            Toast.makeText(getContext(), "Check your Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void getBranchName(){
        if (common.isNetworkAvailable(mActivity)) {
            horizandlebar.setVisibility(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            String sessid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Sends the trimmed bank name as picked from the bank list.
            Call<bank> callgetbranchlist = apiService.getbranchlist(sessid,bankName.trim(),"session", "branch_list_select2");
            callgetbranchlist.enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    // Only a successful HTTP response is handled; any exception while reading the
                    // body is printed and the progress bar stays as it is.
                    if (response.isSuccessful()){
                        try{
                            horizandlebar.setVisibility(View.GONE);
                            // When total_count is "0" no listener is attached, so the branch
                            // button stays inactive for that bank.
                            if(!response.body().getTotal_count().equals("0")) {
                                branchNamelist = new ArrayList<>();
                                branchNameString = new ArrayList<>();
                                branchNamelist.clear();
                                branchNameString.clear();
                                // Branch rows arrive in the response's company list, not its bank
                                // list.
                                branchNamelist = response.body().getCompany();
                                for (bank.Data value : branchNamelist) {
                                    branchNameString.add(value.getText());
                                }

                                branchame_btn.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View view) {
                                        builder.setCancelable(true);
                                        final String[] branchArray =  branchNameString.toArray(new String[branchNameString.size()]);

                                        if (branchArray.length != 0) {
                                            builder.setItems(branchArray, (dialog, which) -> {
                                                dialog.dismiss();
                                                for (bank.Data data : branchNamelist) {
                                                    if (branchArray[which].equals(data.getText())) {
                                                        branchame_btn.setText(data.getText());
                                                        branchName = data.getText();
                                                        // Choosing a branch triggers the branch-details
                                                        // lookup, which fills in the IFSC, address and city.
                                                        sessionMethod("3");
                                                    }
                                                }
                                            });
                                            builder.show();
                                        }
                                    }
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }}
                }
                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    horizandlebar.setVisibility(View.GONE);
                    t.printStackTrace();
                    new common().senderror("/m/api/helper/helper","POST",t.getMessage(),getClass().getName(),"getBranchName()","apiclient.getAccountlist().create(APIService.class)","apiService.getbranchlist(params)");
                }
            });
        } else {
            Toast.makeText(getContext(), "Check your Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void getBranchDetails(){
        if (common.isNetworkAvailable(mActivity)) {
            horizandlebar.setVisibility(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            String sessid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Sends the branch and bank names as picked, untrimmed, with the fixed "branch_detail"
            // mode.
            Call<bank> callgetbranchdetailslist = apiService.getbranchdetails(sessid,"branch_detail",branchName,bankName);
            callgetbranchdetailslist.enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    try{
                        horizandlebar.setVisibility(View.GONE);
                        // Only status "1" fills the form; any other status, or a null body (caught
                        // below), leaves the fields untouched.
                        if (response.body().getStatus().equals("1")) {
                            branchdetailslist = new ArrayList<>();
                            branchdetailslist.clear();
                            branchdetailslist = response.body().getBranch_detail();
                            // Each row overwrites the same three fields, so with several rows the
                            // last one's values remain.
                            for (bank.Data value : branchdetailslist) {
                                ifsc_edit.setText(value.getIfsc());
                                city_edit.setText(value.getCity());
                                add_edit.setText(value.getAddress());

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    horizandlebar.setVisibility(View.GONE);
                    new common().senderror("/m/api/helper/helper","POST",t.getMessage(),getClass().getName(),"getBranchDetails()","apiclient.getAccountlist().create(APIService.class)","apiService.getbranchdetails(params)");
                }
            });
        } else {
            Toast.makeText(getContext(), "Check your Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void addBankAccount(){
        if (common.isNetworkAvailable(mActivity)) {
            horizandlebar.setVisibility(View.VISIBLE);
            getsess = Business.getString("sessid", "");
            String sessid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Sends the field values taken by the save button together with the current status
            // code.
            Call<bank> calladdbankaccount = apiService.addBankAccount(sessid,accholderName,nickName,accNum,bankName,branchName,typeofAcc,ifsc,branchAdd,city,status);
            calladdbankaccount.enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    try{
                        horizandlebar.setVisibility(View.GONE);
                        // On status "1" the banking screen is started, this screen is backed out
                        // of, and the server message is shown; on any other status only the
                        // message appears and the form stays open for changes.
                        if (response.body().getStatus().equals("1")) {

                                Intent intent = new Intent(getActivity(), Add_Banking.class);
                                startActivity(intent);
                                Objects.requireNonNull(getActivity()).onBackPressed();
                                Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    horizandlebar.setVisibility(View.GONE);
                    // Network failure tells the user to retry and reports the error; the form
                    // keeps its values.
                    Toast.makeText(getContext(), "Something Wrong Please try again", Toast.LENGTH_SHORT).show();
                    new common().senderror("/m/api/banking/add-bank","POST",t.getMessage(),getClass().getName(),"addBankAccount()","apiclient.getAccountlist().create(APIService.class)","apiService.addBankAccount(params)");
                }
            });
        } else {
            Toast.makeText(getContext(), "Check your Internet", Toast.LENGTH_SHORT).show();
        }
    }
}
