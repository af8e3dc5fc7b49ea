/*
 * Drives a one-screen bank transfer: it fills the payee from the host's account details, lets the
 * user pick a saved account or type an account and IFSC, checks the form and posts a payment
 * request. When the request succeeds, it may first save the typed account into the customer or
 * supplier record. It then asks the server for an OTP and opens NEFT_IMPS_OTP with the transaction
 * id. Methods share state through fields: strUrn and the paying account from preferences, the
 * contact fields, an IFSC status flag and one-record lists that update() flattens. Sends and saves
 * wait for SampleSession to confirm the token.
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Activity.NEFT_IMPS_OTP;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewActivity;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.AccountDetails;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.PaymentRequest;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;
import galnovel.indiafilings.com.ledgers.bean.selconbean;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The host activity must be a NewActivity, because onCreateView casts to it to read the payee.
 * With any other host the cast throws, the second try block there catches and prints it, and the
 * payee fields stay blank.
 */
public class MoneyTransferFragment extends Fragment {
    /**
     * Set in onAttach and used for preferences, dialogs, system services and network checks. It is
     * null until the fragment is attached, and onCreateView relies on onAttach having run before
     * it.
     */
    private Activity mActivity;
    private String getregtype= "";
    /**
     * The contact fields start empty and go into the payment request as they are, so a type "5"
     * payee or a manual entry sends empty contact values. strIfscStatus starts at "1", so a saved
     * or preset account can be sent without an IFSC lookup. accountDetailsDialog sets it to "0"
     * and findifsc replaces it with the server's status.
     */
    private String transtype="", contactGid="", contactName="", contactId="",
            contactMobile="", id, strUrn, contactType,contactEmail="",getsess,sess,strDueDate,strname,strAccHolder,strSelectedAccNo,strBankName,
            strBankBranch, strBankCity, strIfscode, strIfscStatus = "1", userId, strBusiBranch, strAccNo, strRemarks;
    /**
     * Name of the preferences file that holds the stored branch list under "business" and the
     * session id under "sessid". Each server call in this class appends that id to its auth
     * string.
     */
    public static String BusinessDet = "Business_Details";
    private TextView accNoTv, ifscTv, nameTv;
    private SharedPreferences Business;
    private EditText amountEdt,remarksEdt;
    private ProgressBar top_progress,progressBar;
    /**
     * The amount as a whole number, set on each send tap from the amount field. sendMethod reads
     * it to choose the transfer type and sends it as text, so any fraction is dropped: "1500.75"
     * becomes 1500.
     */
    private int expenseAmount;
    private ImageButton button;
    private SampleSession sessionClass;
    private Toolbar toolbar;
    /**
     * accNoArr and iFSCArr are parallel lists filled together by getcontact: the entry at index i
     * of iFSCArr is the IFSC for the account at index i of accNoArr. accnoDialog relies on that
     * pairing when it maps a picked row to both values.
     */
    private ArrayList<String> accNoArr = new ArrayList<>();
    private ArrayList<String> iFSCArr = new ArrayList<>();
    private ArrayList<String> bankNameList = new ArrayList<>();
    private ArrayList<String> branchList = new ArrayList<>();
    private List<String> cattype = new ArrayList<>();
    /**
     * Filled in accnoDialog and read by its click handler after the dialog is shown. A reload of
     * the lists while the dialog is open therefore does not change what a row refers to.
     */
    private String[] accNo,ifscCode;
    private String[] categ;
    private ArrayList<Helperbean.branch> businessNamelist = new ArrayList<>();
    private ArrayList<customer_data.customer> MyArrCust = new ArrayList<>();
    private ArrayList<supplier_data.supplier> MyArrSupp = new ArrayList<>();
    /**
     * Each of these lists holds at most one record at a time, because the loaders clear them
     * before every add. update() reads them back into the fin_ fields. After a successful save
     * they are cleared, so a later transfer starts from empty lists.
     */
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ArrayList<cust_data> custArr = new ArrayList<>();
    private ArrayList<cust_data> BankArr = new ArrayList<>();
    /**
     * Flat copies of the contact record that update() fills and the save calls pass by position.
     * They start as empty strings, so any part whose list is empty is sent as "" or as the value
     * left by an earlier update().
     */
    private String fin_ship_add1 = "", fin_ship_add2 = "", fin_ship_branch = "", fin_ship_gstin = "", fin_ship_city = "",
            fin_ship_pin = "", fin_ship_state = "", fin_ship_country = "", fin_b2b = "", fin_gstin = "", fin_tit = "", fin_cust_name = "",
            fin_type = "", fin_bus = "", fin_dis = "", fin_email = "", fin_mob_no = "", fin_phone_no = "", fin_cust_status = ""
            , fin_bill_add1 = "", fin_bill_add2 = "", fin_bill_branch = "", fin_bill_gstin = "", fin_bill_city = "", fin_bill_pin = "",
            fin_bill_state = "", fin_bill_country = "", fin_same_add = "", fin_ecom_supply = "", fin_ecom_gst = "", fin_rev_ch = "", fin_export_dev = "",
            fin_pan = "", fin_tan = "", fin_tds = "", fin_curre = "", fin_payment = "", fin_terms = "", fin_bankholdername = "", fin_bankacno = "", fin_bankname = "",
            fin_branchname = "", fin_city = "", fin_ifsc = "", finacctype = "", fin_userid = "", fin_acces = "", fin_edit_info = "", fin_edit_addr = "", fin_edit_tax = "", fin_edit_gst = "",
            fin_reg_type = "", fin_fax="";
    private RelativeLayout accIfscLay;
    /**
     * Keeps the attaching context as an Activity. The cast throws ClassCastException if the
     * context is not an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * Builds the form, then in a second, independent step reads the payee from the host, starts
     * loading saved accounts and looks for a business branch. Each step has its own try block, so
     * a failure in view setup does not stop the payee step. A view left null by the first step
     * throws in the second, and the second catch handles it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fund_transfer,container,false);
        try {
            toolbar = v.findViewById(R.id.trans_tool2);
            amountEdt=v.findViewById(R.id.amtEdt);
            top_progress = v.findViewById(R.id.progress_bar2);
            accNoTv = v.findViewById(R.id.accNoTv);
            ifscTv = v.findViewById(R.id.ifscTv);
            remarksEdt = v.findViewById(R.id.remarks);
            button=v.findViewById(R.id.send_alert2);
            nameTv = v.findViewById(R.id.nameTv);
            progressBar = v.findViewById(R.id.progressbar);
            accIfscLay = v.findViewById(R.id.accIfscLay);
            // The amount field takes focus and the soft keyboard is requested at once. The number
            // input class without a decimal flag keeps typed amounts to digits, but the send
            // handler still strips spaces and commas from the text.
            amountEdt.requestFocus();
            amountEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputMethodManager imgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(amountEdt, InputMethodManager.SHOW_IMPLICIT);
            sessionClass = new SampleSession();
            Business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // The signed-in name from "Gid_Details" only feeds the default remark. With nothing
            // stored, the remark ends right after its fixed prefix.
            strname = mActivity.getSharedPreferences("Gid_Details", Context.MODE_PRIVATE).getString("name", "");
            // The toolbar first gets a frame drawable, then a transparent colour that replaces it.
            // On Lollipop and later the background tint is also set transparent.
            toolbar.setBackground(ContextCompat.getDrawable(mActivity, android.R.drawable.dialog_holo_light_frame));
            toolbar.setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
            }
            // strAccNo is the paying account sent with each payment request and recent-payment
            // query. strUrn goes with the payment, recent-list and balance calls. Both are empty
            // strings when "Bank_Details" has no entry.
            SharedPreferences sp=mActivity.getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
            strAccNo = sp.getString("acc", "");
            strUrn = sp.getString("urn", "");
            // Listeners are attached only after every view lookup above has run. If one of those
            // steps throws, the catch skips this call and the buttons get no handlers.
            viewClickListener();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The payee comes from the host's AccountDetails. An empty id means there is no saved
            // contact, so the manual entry dialog opens with its name field visible. Otherwise the
            // name is shown, a default remark is filled in and the contact's saved accounts are
            // loaded.
            AccountDetails accountDetails = ((NewActivity) mActivity).getAccountDetails();
            String accName = accountDetails.getName().trim();
            userId = accountDetails.getId();
            String type = accountDetails.getType();
            String gid = accountDetails.getGid();
            String mobile = accountDetails.getMobile();
            String email = accountDetails.getEmail();
            if (userId.equals("")) {
                accountDetailsDialog();
            } else {
                nameTv.setText(accName);
                remarksEdt.setText("ICICI Payment by " + strname);
                // For any type other than "5", the payee becomes the contact sent with the
                // payment. Type "5" blanks every contact field, so the request carries empty
                // contact values, yet the saved accounts are still fetched with the same id and
                // type.
                if (!type.equals("5")) {
                    contactEmail = email;
                    contactGid = gid;
                    contactName = accName;
                    contactId = userId;
                    contactMobile = mobile;
                    if (!userId.equals(""))
                        getcontact(userId, type, accName);
                } else {
                    contactEmail = "";
                    contactGid = "";
                    contactName = "";
                    contactId = "";
                    contactMobile = "";
                    if (!userId.equals(""))
                        getcontact(userId, type, accName);
                }
            }
            // The business branch list is stored as JSON under "business". A missing or empty
            // stored list leaves the branch id empty, so the fetch below runs.
            businessNamelist = (ArrayList<Helperbean.branch>) new Gson().fromJson(Business.getString("business",null), new TypeToken<ArrayList<Helperbean.branch>>() {}.getType());
            // Gson returns null when given a null string, and getString yields null when
            // "business" was never stored. The list is replaced by an empty one before size() is
            // read.
            if (businessNamelist == null) {
                businessNamelist = new ArrayList<>();
            }
            // Only the first stored branch is used; with two or more stored branches the rest are
            // ignored.
            strBusiBranch = businessNamelist.size() != 0 ? businessNamelist.get(0).getId() : "";
            if (strBusiBranch==null || strBusiBranch.equals("")) {
                // When no branch id is known, the token is checked first. Status "1" fetches the
                // branch list directly, while status "0" goes through busfor and fetches only if
                // that returns "1". Any other status leaves strBusiBranch empty, and the payment
                // request is later sent with an empty branch.
                sessionClass.gettoken(getActivity(), null, null, null);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean user_data) {
                        if (user_data.getStatus().equals("1")) {
                            companyMethod();
                        } else if (user_data.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(), null, null);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data user_data2) {
                                    if (user_data2.getStatus().equals("1")) {
                                        // This check reads the list loaded from preferences, so
                                        // companyMethod runs here only when nothing was stored. A
                                        // stored list whose first id is empty goes no further on
                                        // this path.
                                        if (businessNamelist.size() == 0) {
                                            companyMethod();
                                        }
                                    }
                                }
                            });
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Wires the three controls. Back sets position 4 through common, opens MainActivity and
     * finishes the host, so back does not return here. The send button checks the IFSC status,
     * reads the form and calls checkSession only when every field passes. The account row opens
     * manual entry or the picker.
     */
    private void viewClickListener() {
        toolbar.setNavigationOnClickListener(view -> {
            Intent i = new Intent(getContext(), MainActivity.class);
            common.setPosition(4);
            startActivity(i);
            mActivity.finish();
        });
        button.setOnClickListener(view -> {
            // strIfscStatus is "0" from the moment a typed IFSC is submitted until findifsc gets
            // status "1" back. A failed or still-running lookup therefore blocks sending and shows
            // the IFSC message instead.
            if (strIfscStatus.equals("1")) {
                String amt = amountEdt.getText().toString().trim();
                strAccHolder = nameTv.getText().toString().trim();
                // The due date is today, formatted by Tools from the current time in milliseconds.
                strDueDate = Tools.getFormattedDateSimple1(System.currentTimeMillis());
                String accNo = accNoTv.getText().toString().trim();
                String ifscCode = ifscTv.getText().toString().trim();
                strRemarks = remarksEdt.getText().toString();
                // Reset on each tap, so an empty amount field leaves 0 and fails the first check
                // instead of reusing the previous amount.
                expenseAmount=0;
                if(amt.length()>0){
                    // Whitespace and commas are stripped before parsing, and the int cast drops
                    // any fraction. For example, "1,50,000.90" becomes "150000.90", then 150000.9,
                    // then 150000.
                    double parsedAmount = Double.valueOf(amt.replaceAll("\\s+", "").replaceAll(",+", "").replaceAll(",","")).doubleValue();
                    expenseAmount = (int) parsedAmount;
                }
                String str_Amount=String.valueOf(expenseAmount);
                // Checks run in the order amount, payee name, account, IFSC, and only the first
                // failing one is reported. Name, account and IFSC are read from the text views, so
                // values set by either the picker or the manual dialog count.
                if(expenseAmount<=0) {
                    common.showtoast("Please enter amount",getContext());
                }else if(strAccHolder==null || strAccHolder.isEmpty()) {
                    common.showtoast("Please enter PayeeName",getContext());
                } else if(accNo==null || accNo.isEmpty()) {
                    common.showtoast("Please enter Account number",getContext());
                }else if(ifscCode==null || ifscCode.isEmpty()) {
                    common.showtoast("Please enter IFSC ",getContext());
                }else{
                    checkSession();
                }
            } else {
                common.showtoast("Please enter valid IFSC code ",getContext());
            }
        });
        // accNoArr is empty when getcontact has not loaded any account or found none, and the user
        // then types the account. Once at least one account is loaded, the row opens the picker
        // instead.
        accIfscLay.setOnClickListener(view -> {
            if (accNoArr != null && accNoArr.size() == 0) {
                accountDetailsDialog();
            } else {
                accnoDialog();
            }
        });
    }

    /**
     * Fetches the business branch list and keeps the first branch id for the payment request. The
     * auth string has the form "workid_token=J;base_token=R;S;", where J is the current id token,
     * R the refresh token and S the stored "sessid". A reply with another status or no body leaves
     * strBusiBranch unchanged.
     */
    private void companyMethod() {
        if(common.isNetworkAvailable(mActivity)) {
            getsess = Business.getString("sessid", "");
            String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            Retrofit retrofit = apiclient.getRetrofitcreateinv();
            APIService apiService = retrofit.create(APIService.class);
            Call<Helperbean> transfresp = apiService.getCompanyList(auth, "business_branch");
            transfresp.enqueue(new Callback<Helperbean>() {
                @Override
                public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // The first branch of the reply is taken. A status "1" reply with an empty
                        // branch list makes get(0) throw inside the callback.
                        strBusiBranch = response.body().getBranch().get(0).getId();
                    }
                }

                @Override
                public void onFailure(Call<Helperbean> call, Throwable t) {
                    t.printStackTrace();
                    common common = new common();
                    // Failures are reported through common.senderror with the endpoint, HTTP
                    // method, message, class and method names. No toast is shown, so the user sees
                    // nothing when the branch fetch fails.
                    common.senderror("/m/api/helper/helper","POST",t.getMessage(),getClass().getName(),"companyMethod()","apiclient.getAccountlist().create(APIService.class)","apiService.getCompanyList(params)");
                }
            });
        } else {
            common.showtoast("Unable to connect to the internet.",getContext());
        }
    }

    /**
     * Lets the user type an account and IFSC, plus a payee name when no contact id is known. On OK
     * the values go to the form at once, then the account and IFSC are checked. A code of exactly
     * 11 characters closes the dialog and starts findifsc.
     */
    private void accountDetailsDialog() {
        Dialog accno_dialog = new Dialog(mActivity, R.style.MyCustomAlert3);
        accno_dialog.setContentView(R.layout.accno_ifsc_dialog);
        TextInputEditText ifscEdt = accno_dialog.findViewById(R.id.ifscEdt);
        TextInputEditText accNoEdt = accno_dialog.findViewById(R.id.accNoEdt);
        TextInputLayout nameLay = accno_dialog.findViewById(R.id.name);
        TextInputEditText nameEdt = accno_dialog.findViewById(R.id.nameEdt);
        TextView alertMsg = accno_dialog.findViewById(R.id.alertmessage);
        alertMsg.setText("Account Details ");
        Button crane_ok = accno_dialog.findViewById(R.id.crane_ok);
        Button crane_cancel = accno_dialog.findViewById(R.id.crane_cancel);
        crane_ok.setText("ok");
        if(userId!=null && !userId.equals("")){
            nameLay.setVisibility(View.GONE);
        }else{
            nameLay.setVisibility(View.VISIBLE);
        }
        crane_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accno_dialog.dismiss();
            }
        });
        crane_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed values reach the form before they are checked, so a rejected entry
                // still shows on screen. The send handler reads the text views and the status
                // flag, not these fields.
                strSelectedAccNo=accNoEdt.getText().toString();
                strIfscode=ifscEdt.getText().toString();
                accNoTv.setText(accNoEdt.getText().toString());
                ifscTv.setText(ifscEdt.getText().toString());
                // When the name field is visible, an empty name gets an error mark. The account
                // and IFSC checks below still run and can close the dialog with the name left
                // empty.
                if(nameLay.getVisibility()==View.VISIBLE){
                    strAccHolder=nameEdt.getText().toString();
                    nameTv.setText(strAccHolder);
                    if(strAccHolder.equals("")||strAccHolder.isEmpty()){
                        nameEdt.setError("Enter name");
                    }
                }
                // The account must be non-empty, then the IFSC non-empty, then exactly 11
                // characters long. A 10- or 12-character code gets the IFSC error and the dialog
                // stays open.
                if(!strSelectedAccNo.isEmpty() && !strSelectedAccNo.equals("")){
                    if(!strIfscode.isEmpty() && !strIfscode.equals("")){
                        if(strSelectedAccNo!=null&&strIfscode!=null) {
                            if (strIfscode.length() == 11){
                                // Set before the lookup starts, so the send button refuses to
                                // proceed until findifsc answers with status "1".
                                strIfscStatus = "0";
                                accno_dialog.dismiss();
                                findifsc(strIfscode);
                            }else {
                                ifscEdt.setError("Enter valid IFSC");
                            }
                        }
                    }else{
                        ifscEdt.setError("Enter valid IFSC");
                    }
                }else{
                    accNoEdt.setError("Enter account  number");
                }
            }
        });
        accno_dialog.show();
    }

    /**
     * Looks up bank details for an IFSC. A successful HTTP reply copies its status into
     * strIfscStatus, so "1" unblocks sending and anything else keeps it blocked. HTTP errors,
     * failures and the offline path leave the flag at "0" and only show a toast.
     */
    private void findifsc(String ifsc) {
        getsess = Business.getString("sessid", "");
        // This sess is a local variable that hides the field of the same name; the request builds
        // its own auth string from the current tokens.
        String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if(common.isNetworkAvailable(mActivity)) {
            try {
                top_progress.setVisibility(View.VISIBLE);
                Retrofit retrofit = apiclient.getAccountlist();
                APIService service = retrofit.create(APIService.class);
                Call<bank> infodisp = service.getifsclist(sess, "bank_list_ifsc_code", ifsc);
                infodisp.enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, Response<bank> responseinfo) {
                        top_progress.setVisibility(View.GONE);
                        if (responseinfo.isSuccessful()) {
                            strIfscStatus = responseinfo.body().getStatus();
                            if (strIfscStatus.equals("1")) {
                                // With status "1" the flag is already "1" even when the bank list
                                // is empty. Sending is then allowed, the toast reports no details,
                                // and the bank name, branch and city keep their earlier values.
                                if (responseinfo.body().getBank() != null && responseinfo.body().getBank().size() != 0) {
                                    strBankName = responseinfo.body().getBank().get(0).getBank();
                                    strBankBranch = responseinfo.body().getBank().get(0).getBranch();
                                    strBankCity = responseinfo.body().getBank().get(0).getCity();
                                    // The stored IFSC is the one the server returns for the
                                    // looked-up code. sendMethod later re-reads the form, so this
                                    // value reaches update() only if the two match.
                                    strIfscode = responseinfo.body().getBank().get(0).getIfsc();
                                    bankNameList.add(strBankName);
                                    branchList.add(strBankBranch);
                                } else {
                                    common.showtoast("No details found for Ifsc code.Please provide correct Ifsc code",getContext());
                                }
                            } else {
                                common.showtoast("No details found for Ifsc code.Please provide correct Ifsc code",getContext());
                            }
                        } else {
                            common.showtoast("Failed to get the Ifsc details.Please retry or contact LEDGERS support",getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        top_progress.setVisibility(View.GONE);
                        common.showtoast("Failed to get the Ifsc details.Please retry or contact LEDGERS support",getContext());
                        common common = new common();
                        common.senderror("/m/api/helper/helper","POST",t.getMessage(),getClass().getName(),"findifsc(String ifsc)","apiclient.getAccountlist().create(APIService.class)","service.getifsclist(sess, bank_list_ifsc_code, ifsc)");
                    }
                });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
                common.showtoast("Failed to get the Ifsc details.Please retry or contact LEDGERS support",getContext());

            }
        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet",mActivity);
        }
    }

    /**
     * Loads a contact's saved bank accounts into the parallel lists. It then loads the full
     * record, customer for type "1" and supplier for type "2", so a later save can write back a
     * typed account. When accounts exist, the first is shown and the picker opens; with none, the
     * form is left as it was.
     */
    private void getcontact(String seid, String type1, String name) {
        getsess = Business.getString("sessid", "");
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if(common.isNetworkAvailable(mActivity)){
            try {
                top_progress.setVisibility(View.VISIBLE);
                apiclient.getAccountlist().create(APIService.class).getContactList(sess, seid, type1, "get-contact-info").enqueue(new Callback<ArrayList<selconbean>>() {
                    @Override
                    public void onResponse(Call<ArrayList<selconbean>> call, Response<ArrayList<selconbean>> response) {
                        top_progress.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Both lists are cleared before refilling so a repeated call does not
                            // duplicate rows. Only the account and IFSC of each entry are kept.
                            accNoArr.clear();
                            iFSCArr.clear();
                            ArrayList<selconbean> accounts = response.body();
                            // Entries keep the server's order, so the first account returned is
                            // the one preselected below.
                            for (int i = 0; i < accounts.size(); i++) {
                                String accNo = accounts.get(i).getAccount();
                                String ifsc = accounts.get(i).getIfsc();
                                String bankName = accounts.get(i).getName();
                                String bankBranch = accounts.get(i).getBranch();
                                accNoArr.add(accNo);
                                iFSCArr.add(ifsc);
                            }
                            // getdata gets "0" so it does not copy the contact and call getcontact
                            // again. With "1" the two methods would keep calling each other.
                            if (type1.equals("1")) {
                                getdata(seid, "0");
                            } else if (type1.equals("2")) {
                                getsuppdata(seid);
                            }
                            // The first account is preselected, so the form is ready to send even
                            // if the picker is dismissed without a choice.
                            if (accNoArr != null && accNoArr.size() != 0) {
                                accNoTv.setText(accNoArr.get(0));
                                ifscTv.setText(iFSCArr.get(0));
                                accnoDialog();
                            }
                        } else {
                            common.showtoast("Failed to get the contact details",getContext());
                        }
                    }
                    @Override
                    public void onFailure(Call<ArrayList<selconbean>> call, Throwable t) {
                        top_progress.setVisibility(View.GONE);
                        common.showtoast("Failed to get the contact details",getContext());
                        common common = new common();
                        common.senderror("/m/api/icici/contacts","POST",t.getMessage(),getClass().getName(),"getcontact(String id, String type1, String name)","apiclient.getAccountlist().create(APIService.class)","service.getContactList(params)");
                    }
                });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
                common.showtoast("Failed to get the contact details",getContext());
            }
        }else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet",mActivity);
        }
    }

    /**
     * Shows the loaded account numbers as a list. Picking row n writes account n and IFSC n to the
     * form, strSelectedAccNo and strIfscode. strIfscStatus is left as it is, so a pick made after
     * a failed lookup does not unblock sending.
     */
    private void accnoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        accNo = new String[accNoArr.size()];
        ifscCode = new String[iFSCArr.size()];
        accNo = accNoArr.toArray(accNo);
        ifscCode = iFSCArr.toArray(ifscCode);
        builder.setTitle("Account Details");
        builder.setItems(accNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                accNoTv.setText(accNo[which]);
                ifscTv.setText(ifscCode[which]);
                strSelectedAccNo = accNo[which];
                strIfscode = ifscCode[which];
                // Every entry equal to the chosen number is appended to cattype, which is not
                // cleared here, and categ is rebuilt from everything appended so far. Picking the
                // same number twice, when it appears once in the list, leaves two copies.
                for (String accountNo : accNo) {
                    if (accountNo.equals(accNo[which])) {
                        cattype.add(accountNo);
                    }
                }
                categ = cattype.toArray(new String[cattype.size()]);
            }
        });
        builder.show();
    }

    /**
     * Sends the payment request with the form's values. The button is hidden and the progress bar
     * shown until the reply, the failure or the offline path restores them.
     */
    private void sendMethod() {
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (common.isNetworkAvailable(mActivity)) {
            // The transfer type follows the amount: 200000 or less sends "IFS" and anything larger
            // sends "RTG". For example, 200000 gives "IFS" and 200001 gives "RTG".
            if (expenseAmount <= 200000) {
                transtype = "IFS";
            } else if (expenseAmount > 200000) {
                transtype = "RTG";
            }
            // contactType decides, after a successful request, whether the account is saved to a
            // customer ("1") or a supplier ("2") record.
            contactType = common.getBankCustomerType();
            String amount = String.valueOf(expenseAmount);
            // Account and IFSC are re-read from the text views here. What the form shows wins over
            // any earlier value set by a dialog or by findifsc.
            strSelectedAccNo = accNoTv.getText().toString();
            strIfscode = ifscTv.getText().toString();
            // An IFSC containing the four-letter prefix matched here, in upper or lower case, is
            // replaced by the fixed code and the type becomes "TPA". This overrides the
            // amount-based choice: a 300000 transfer to such a code goes as "TPA", not "RTG".
            if (strIfscode == ""||strIfscode.contains("ICIC")||strIfscode.contains("icic")) {
                strIfscode = "ICIC0000011";
                transtype = "TPA";
            }
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Arguments are positional and must follow paymentTransfer's order. The payee name
            // fills two slots, the due date is today and the currency is fixed to "INR". The
            // paying account strAccNo and the business branch travel alongside the payee's
            // account.
            apiclient.getAccountlist().create(APIService.class).paymentTransfer(sess, "payment-request", strUrn, strAccHolder, strSelectedAccNo, strDueDate, "6", strIfscode, strAccHolder, strBusiBranch,strAccNo, "INR",  amount, transtype, strRemarks, contactType, contactId, contactEmail, contactName, contactGid,contactMobile).enqueue(new Callback<PaymentRequest>() {
                @Override
                public void onResponse(Call<PaymentRequest> call, Response<PaymentRequest> response) {
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // On status "1" the returned transaction id is kept in id, which sendOtptoUser
                    // and getRecent use later.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        id = response.body().getTxnid();
                        String status = response.body().getStatus();
                        String message = response.body().getMessage();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        if (contactType.equals("1") || contactType.equals("2")) {
                            // For customers ("1") and suppliers ("2"), BankArr holds only the last
                            // bank record loaded. If that record has an empty account number, the
                            // typed account is saved to the contact first, and the OTP is asked
                            // for once that save has answered. All other cases go straight to OTP.
                            if(BankArr.size()!=0 && BankArr.get(0).getAccnum().equals("")){
                                update();
                            } else {
                                sendOtptoUser(id);
                            }
                        } else {
                            sendOtptoUser(id);
                        }
                    } else {
                        // Without status "1", the server's message is shown when present, else a
                        // generic failure text. The button is back in view for a retry.
                        if (response.body() != null && response.body().getMessage() != null) {
                            common.showtoast(response.body().getMessage(),getContext());
                        } else if (response.body() != null && response.body().getMessage()!=null) {
                            common.showtoast(response.body().getMessage(),getContext());
                        } else {
                            Toast.makeText(getContext(), "Transfer initiating Failed. Please retry or contact LEDGERS team.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<PaymentRequest> call, Throwable t) {
                    t.printStackTrace();
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Transfer initiating Failed. Please retry or contact LEDGERS team.", Toast.LENGTH_SHORT).show();
                    common common = new common();
                    common.senderror("/m/api/icici/api","POST",t.getMessage(),getClass().getName(),"sendMethod()","apiclient.getAccountlist().create(APIService.class)","apiService.paymentTransfer(params)");
                }
            });
        } else {
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Unable to connect to the internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the send only after the session is confirmed. Status "1" sends at once, and status "0"
     * calls busfor and sends only if that reports "1". Any other status, or a "0" followed by a
     * busfor result other than "1", ends with no message and the button still shown.
     */
    private void checkSession() {
        sessionClass.gettoken(getActivity(), null, null, null);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean user_data) {
                if (user_data.getStatus().equals("1")) {
                    sendMethod();
                } else if (user_data.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), null, null);
                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data user_data2) {
                            if (user_data2.getStatus().equals("1")) {
                                sendMethod();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the customer record for seid into the single-record lists used by update(). setbankdata "1"
     * also copies the first customer into the contact fields and reloads the saved accounts. The
     * records come back in a list, and every pass overwrites the previous one.
     */
    public void getdata(String seid, String setbankdata) {
        // Offline shows a toast and loads nothing. HTTP errors and call failures leave the lists
        // as they were, and failures are only reported through senderror.
        if(common.isNetworkAvailable(mActivity)) {
            getsess = Business.getString("sessid", "");
            String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            try {
                top_progress.setVisibility(View.VISIBLE);
                Retrofit retrofit = apiclient.getRetrofitgetcustomerdet();
                APIService service = retrofit.create(APIService.class);
                Call<customer_data> infodisp = service.get_customer_details(sess, "session", seid);
                infodisp.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> responseinfo) {
                        top_progress.setVisibility(View.GONE);
                        if (responseinfo.isSuccessful()) {
                            MyArrCust = responseinfo.body().getCustomer();
                            for (int i = 0; i < MyArrCust.size(); i++) {
                                if (setbankdata.equals("1")) {
                                    contactEmail = MyArrCust.get(0).getEmail();
                                    // A gid of "0" is treated as no gid and kept as an empty
                                    // string.
                                    if (MyArrCust.get(0).getGid().equals("0") && MyArrCust.get(0).getGid() != null) {
                                        contactGid = "";
                                    } else {
                                        contactGid = MyArrCust.get(0).getGid();
                                    }
                                    contactName = MyArrCust.get(0).getName();
                                    contactId = seid;
                                    contactMobile = MyArrCust.get(0).getMobile();
                                    getcontact(contactId, "1", contactName);
                                }
                                String sal = MyArrCust.get(i).getSalutation();
                                String status = MyArrCust.get(i).getGst_status();
                                String gst = MyArrCust.get(i).getGstin();
                                String type = MyArrCust.get(i).getEntity();
                                String name = MyArrCust.get(i).getName();
                                String busiName = MyArrCust.get(i).getCompany();
                                String disName = MyArrCust.get(i).getDisplay_name();
                                String mailId = MyArrCust.get(i).getEmail();
                                String mobileNum = MyArrCust.get(i).getMobile();
                                String landPhone = MyArrCust.get(i).getPhone();
                                String statusCust = MyArrCust.get(i).getStatus();
                                String fax = MyArrCust.get(i).getFax();
                                // The constructor chosen by argument count takes the info values
                                // in this order. update() reads them back through the info
                                // getters, such as getCustgsttype and getCustgstno.
                                cust_data info_data = new cust_data(status, gst, sal, name, type, busiName, disName, mailId, mobileNum, landPhone, statusCust, fax);
                                InfoArr.clear();
                                InfoArr.add(info_data);
                                // Address entry 0 supplies the first eight values and entry 1 the
                                // next eight, so each record must carry at least two addresses.
                                // With fewer, get(1) throws inside the callback and the remaining
                                // lists are not filled.
                                String addline1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                String addline2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                String branch = MyArrCust.get(i).getAddress().get(0).getBranch();
                                String gst1 = MyArrCust.get(i).getAddress().get(0).getGstin();
                                String city = MyArrCust.get(i).getAddress().get(0).getCity();
                                String pin = MyArrCust.get(i).getAddress().get(0).getPincode();
                                String state = MyArrCust.get(i).getAddress().get(0).getState();
                                String country = MyArrCust.get(i).getAddress().get(0).getCountry();
                                String addline1bill = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                String addline2bill = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                String branchbill = MyArrCust.get(i).getAddress().get(1).getBranch();
                                String gstbill = MyArrCust.get(i).getAddress().get(1).getGstin();
                                String citybill = MyArrCust.get(i).getAddress().get(1).getCity();
                                String pinbill = MyArrCust.get(i).getAddress().get(1).getPincode();
                                String statebill = MyArrCust.get(i).getAddress().get(1).getState();
                                String countrybill = MyArrCust.get(i).getAddress().get(1).getCountry();
                                String sameadd = MyArrCust.get(i).getSame_address();
                                cust_data address_data = new cust_data(addline1, addline2, branch, gst1, city, pin, state, country, addline1bill, addline2bill, branchbill, gstbill, citybill, pinbill, statebill, countrybill, sameadd);
                                AddrArr.clear();
                                AddrArr.add(address_data);
                                String dec_eco_gst = MyArrCust.get(i).getEcomm_gstin();
                                String deco_ecom_status = MyArrCust.get(i).getEcomm_status();
                                String deco_rev_charge = MyArrCust.get(i).getReverse_charge();
                                String deco_export_dev = MyArrCust.get(i).getExport_type();
                                String pan = MyArrCust.get(i).getPan();
                                String tan = MyArrCust.get(i).getTan();
                                String tds = MyArrCust.get(i).getTds();
                                String curr = MyArrCust.get(i).getCurrency();
                                String payment = MyArrCust.get(i).getPayment_method();
                                String terms = MyArrCust.get(i).getTerms();
                                cust_data tax_data = new cust_data(deco_ecom_status, dec_eco_gst, deco_rev_charge, deco_export_dev, pan, tan, tds, curr, payment, terms);
                                TaxArr.clear();
                                TaxArr.add(tax_data);
                                // Only the last access entry survives because the list is cleared
                                // on every pass. Its email comes from the record, not from the
                                // access entry.
                                for (int opt = 0; opt < MyArrCust.get(i).getAccess().size(); opt++) {
                                    String email = MyArrCust.get(i).getEmail();
                                    String user = MyArrCust.get(i).getAccess().get(opt).getUser_edit();
                                    String cont_info = MyArrCust.get(i).getAccess().get(opt).getInfo();
                                    String cont_addr = MyArrCust.get(i).getAccess().get(opt).getAddress();
                                    String cont_tax = MyArrCust.get(i).getAccess().get(opt).getTax();
                                    String cont_gst = MyArrCust.get(i).getAccess().get(opt).getGstin();
                                    cust_data access_dat = new cust_data(email, user, cont_info, cont_addr, cont_tax, cont_gst);
                                    custArr.clear();
                                    custArr.add(access_dat);
                                }
                                // BankArr keeps the last bank entry of the record. A record with
                                // no bank entries leaves BankArr untouched, so sendMethod's
                                // empty-account test then sees whatever an earlier load left
                                // there, or nothing.
                                for (int opt = 0; opt < MyArrCust.get(i).getBank().size(); opt++) {
                                    String bankname = MyArrCust.get(i).getBank().get(opt).getName();
                                    String bankact = MyArrCust.get(i).getBank().get(opt).getAcc_no();
                                    String bank = MyArrCust.get(i).getBank().get(opt).getBank();
                                    String bankBranch = MyArrCust.get(i).getBank().get(opt).getBranch();
                                    String bankType = MyArrCust.get(i).getBank().get(opt).getType();
                                    String ifsc = MyArrCust.get(i).getBank().get(opt).getIfsc();
                                    String bankCity = MyArrCust.get(i).getBank().get(opt).getCity();
                                    cust_data bank_dat = new cust_data(bankname, bankact, bank, bankBranch, bankType, ifsc, bankCity);
                                    BankArr.clear();
                                    BankArr.add(bank_dat);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        top_progress.setVisibility(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/customer/get-customer","POST",t.getMessage(),getClass().getName(),"getdata(String data)","apiclient.getRetrofitgetcustomerdet().create(APIService.class)","service.get_customer_details(params)");
                    }
                });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
            }
        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.",mActivity);
        }
    }

    /**
     * Same loading as getdata for suppliers, with two differences. It never copies the contact
     * fields or calls getcontact, and it keeps the record's registration type in getregtype, which
     * only update_supplier sends. The supplier list is read through getCustomer on the response
     * body.
     */
    private void getsuppdata(final String seid) {
        if(common.isNetworkAvailable(mActivity)) {
            getsess = Business.getString("sessid", "");
            String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            try {
                top_progress.setVisibility(View.VISIBLE);
                Retrofit retrofit = apiclient.getRetrofitgetsupplierdet();
                APIService service = retrofit.create(APIService.class);
                Call<supplier_data> infodisp = service.get_supplier_det(sess, "session", seid);
                infodisp.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(Call<supplier_data> call, Response<supplier_data> responseinfo) {
                        top_progress.setVisibility(View.GONE);
                        if (responseinfo.isSuccessful()) {
                            MyArrSupp = responseinfo.body().getCustomer();
                            for (int i = 0; i < MyArrSupp.size(); i++) {
                                String sal = MyArrSupp.get(i).getSalutation();
                                String status = MyArrSupp.get(i).getGst_status();
                                String gst = MyArrSupp.get(i).getGstin();
                                String type = MyArrSupp.get(i).getEntity();
                                String name = MyArrSupp.get(i).getName();
                                String busiName = MyArrSupp.get(i).getCompany();
                                String disName = MyArrSupp.get(i).getDisplay_name();
                                String mailId = MyArrSupp.get(i).getEmail();
                                String mobileNum = MyArrSupp.get(i).getMobile();
                                String landPhone = MyArrSupp.get(i).getPhone();
                                String statusCust = MyArrSupp.get(i).getStatus();
                                String fax = MyArrSupp.get(i).getFax();
                                cust_data info_data = new cust_data(status, gst, sal, name, type, busiName, disName, mailId, mobileNum, landPhone, statusCust, fax);
                                InfoArr.clear();
                                InfoArr.add(info_data);
                                String addline1 = MyArrSupp.get(i).getAddress().get(0).getAddr1();
                                String addline2 = MyArrSupp.get(i).getAddress().get(0).getAddr2();
                                String branch = MyArrSupp.get(i).getAddress().get(0).getBranch();
                                String gst1 = MyArrSupp.get(i).getAddress().get(0).getGstin();
                                String city = MyArrSupp.get(i).getAddress().get(0).getCity();
                                String pin = MyArrSupp.get(i).getAddress().get(0).getPincode();
                                String state = MyArrSupp.get(i).getAddress().get(0).getState();
                                String country = MyArrSupp.get(i).getAddress().get(0).getCountry();
                                String addline1bill = MyArrSupp.get(i).getAddress().get(1).getAddr1();
                                String addline2bill = MyArrSupp.get(i).getAddress().get(1).getAddr2();
                                String branchbill = MyArrSupp.get(i).getAddress().get(1).getBranch();
                                String gstbill = MyArrSupp.get(i).getAddress().get(1).getGstin();
                                String citybill = MyArrSupp.get(i).getAddress().get(1).getCity();
                                String pinbill = MyArrSupp.get(i).getAddress().get(1).getPincode();
                                String statebill = MyArrSupp.get(i).getAddress().get(1).getState();
                                String countrybill = MyArrSupp.get(i).getAddress().get(1).getCountry();
                                String sameadd = MyArrSupp.get(i).getSame_address();
                                cust_data address_data = new cust_data(addline1, addline2, branch, gst1, city, pin, state, country, addline1bill, addline2bill, branchbill, gstbill, citybill, pinbill, statebill, countrybill, sameadd);
                                AddrArr.clear();
                                AddrArr.add(address_data);
                                String dec_eco_gst = MyArrSupp.get(i).getEcomm_gstin();
                                String deco_ecom_status = MyArrSupp.get(i).getEcomm_status();
                                String deco_rev_charge = MyArrSupp.get(i).getReverse_charge();
                                String deco_export_dev = MyArrSupp.get(i).getExport_type();
                                String pan = MyArrSupp.get(i).getPan();
                                String tan = MyArrSupp.get(i).getTan();
                                String tds = MyArrSupp.get(i).getTds();
                                String curr = MyArrSupp.get(i).getCurrency();
                                String payment = MyArrSupp.get(i).getPayment_method();
                                String terms = MyArrSupp.get(i).getTerms();
                                cust_data tax_data = new cust_data(deco_ecom_status, dec_eco_gst, deco_rev_charge, deco_export_dev, pan, tan, tds, curr, payment, terms);
                                TaxArr.clear();
                                TaxArr.add(tax_data);
                                // Overwritten for each record, so the last supplier record's
                                // registration type is the one sent.
                                getregtype = MyArrSupp.get(i).getReg_type();
                                for (int opt = 0; opt < MyArrSupp.get(i).getAccess().size(); opt++) {
                                    String email = MyArrSupp.get(i).getEmail();
                                    String user = MyArrSupp.get(i).getAccess().get(opt).getUser_edit();
                                    String cont_info = MyArrSupp.get(i).getAccess().get(opt).getInfo();
                                    String cont_addr = MyArrSupp.get(i).getAccess().get(opt).getAddress();
                                    String cont_tax = MyArrSupp.get(i).getAccess().get(opt).getTax();
                                    String cont_gst = MyArrSupp.get(i).getAccess().get(opt).getGstin();
                                    cust_data access_dat = new cust_data(email, user, cont_info, cont_addr, cont_tax, cont_gst);
                                    custArr.clear();
                                    custArr.add(access_dat);
                                }
                                for (int opt = 0; opt < MyArrSupp.get(i).getBank().size(); opt++) {
                                    String bankname = MyArrSupp.get(i).getBank().get(opt).getName();
                                    String bankact = MyArrSupp.get(i).getBank().get(opt).getAcc_no();
                                    String bank = MyArrSupp.get(i).getBank().get(opt).getBank();
                                    String bankBranch = MyArrSupp.get(i).getBank().get(opt).getBranch();
                                    String bankType = MyArrSupp.get(i).getBank().get(opt).getType();
                                    String ifsc = MyArrSupp.get(i).getBank().get(opt).getIfsc();
                                    String bankCity = MyArrSupp.get(i).getBank().get(opt).getCity();
                                    cust_data bank_dat = new cust_data(bankname, bankact, bank, bankBranch, bankType, ifsc, bankCity);
                                    BankArr.clear();
                                    BankArr.add(bank_dat);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<supplier_data> call, Throwable t) {
                        top_progress.setVisibility(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/supplier/get-supplier","POST",t.getMessage(),getClass().getName(),"getsuppdata(final String id)","apiclient.getRetrofitgetsupplierdet().create(APIService.class)","service.get_supplier_det(sess,session, id)");
                    }
                });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
            }
        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.",getContext());
        }
    }

    /**
     * Public entry that runs the same token check as checkSession, then loads the recent payment
     * list and the balance.
     */
    public void callmethod() {
        sessionClass.gettoken(getActivity(), null, null, null);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean user_data) {
                if (user_data.getStatus().equals("1")) {
                    getRecent();
                    getBalance();
                } else if (user_data.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), null, null);
                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data user_data2) {
                            if (user_data2.getStatus().equals("1")) {
                                getRecent();
                                getBalance();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Queries the payment request list for strUrn and the paying account, sorted "desc", with the
     * literal filter values shown. A non-empty list opens NEFT_IMPS_OTP with the transaction id
     * stored in id. That id is null if no payment request has succeeded on this screen.
     */
    private void getRecent() {
        if(common.isNetworkAvailable(mActivity)){
            try {
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                apiclient.getAccountlist().create(APIService.class).getPayment_list2(sess, "get-payment-request-list", "0", "0","10", "", "", "","0","desc",strUrn,strAccNo).enqueue(new Callback<bank>() {
                    @Override
                    public void onResponse(Call<bank> call, Response<bank> response) {
                        if (response.isSuccessful()) {
                            ArrayList<bank.Data> bankReportList = new ArrayList<>();
                            bankReportList = response.body().getData();
                            if(bankReportList!=null && bankReportList.size()!=0){
                                Intent intent = new Intent(getActivity(), NEFT_IMPS_OTP.class);
                                intent.putExtra("tid", id);
                                startActivity(intent);
                            }
                        } else {
                            // Error text priority is the body's err, then its msg, then a fixed
                            // access message. getBalance and sendOtptoUser use the same
                            // err-then-msg order.
                            if (response.body() != null && response.body().getErr() != null) {
                                common.showtoast(response.body().getErr(),getActivity());
                            } else if (response.body() != null && response.body().getMsg() != null) {
                                common.showtoast(response.body().getMsg(),getActivity());
                            }else{
                                common.showtoast("You don't have access, please contact your admin.",getActivity());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<bank> call, Throwable t) {
                        common.showtoast("Failed to get recent transactions. Please retry or contact LEDGERS support.",getActivity());
                        common common = new common();
                        common.senderror("/m/api/icici/api","GET",t.getMessage(),getClass().getName(),"getRecent()","apiclient.getAccountlist().create(APIService.class)","callcustomer_detailsApi(search)");
                    }
                });
            }
            catch (Exception e) {
                common.showtoast("Failed to get recent transactions. Please retry or contact LEDGERS support.",getActivity());
            }
        }else {
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Requests the balance for strUrn and the selected account. Status "1" reads the effective
     * balance into a local variable. Other statuses show the first available of err, msg or a
     * fixed text, and an unsuccessful HTTP reply shows nothing.
     */
    private void getBalance() {
        if (common.isNetworkAvailable(mActivity)) {
            try {
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                apiclient.getAccountlist().create(APIService.class).getBalance(sess, "balance",strUrn,strSelectedAccNo).enqueue(new Callback<bank.Meta>() {
                    @Override
                    public void onResponse(Call<bank.Meta> call, Response<bank.Meta> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                String bal=response.body().getEffectivebal();
                            } else {
                                if (response.body().getErr() != null) {
                                    common.showtoast(response.body().getErr(),getActivity());
                                } else if (response.body().getMsg() != null) {
                                    common.showtoast(response.body().getMsg(),getActivity());
                                } else {
                                    common.showtoast("Failed to get balance details. Please retry or contact LEDGERS support.",getActivity());
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<bank.Meta> call, Throwable t) {
                        common.showtoast("Failed to get balance details. Please retry or contact LEDGERS support.",getActivity());
                        common common = new common();
                        common.senderror("/m/api/icici/api","POST",t.getMessage(),getClass().getName(),"getBalance()","apiclient.getAccountlist().create(APIService.class)","service.getBalance(params)");
                    }
                });
            } catch (Exception e) {
                common.showtoast("Failed to get balance details. Please retry or contact LEDGERS support.",getActivity());
            }
        } else {
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Prepares a save of the typed account into the contact record. It copies the payee and bank
     * values and flattens the one-record lists into fin_ fields. After a token check it calls
     * updatedata for customers ("1") or updatesuppdata for suppliers ("2"). Other contact types
     * skip the save, though sendMethod calls this only for those two.
     */
    public void update() {
        // The bank name, branch and city come from the last successful findifsc; if no lookup has
        // run they are null and are passed that way. The account and IFSC are what sendMethod read
        // from the form. finacctype is fixed at "2".
        fin_bankholdername = strAccHolder;
        fin_bankacno = strSelectedAccNo;
        fin_bankname = strBankName;
        fin_branchname = strBankBranch;
        fin_city = strBankCity;
        fin_ifsc = strIfscode;
        finacctype = "2";
        // Each loop sees at most one record. An empty list leaves its fin_ fields at "" or at the
        // values from an earlier call.
        for (cust_data data : InfoArr) {
            fin_b2b = data.getCustgsttype();
            fin_gstin = data.getCustgstno();
            fin_tit = data.getCustsal();
            fin_cust_name = data.getCustname();
            fin_type = data.getCusttype();
            fin_bus = data.getCustbusi();
            fin_dis = data.getDispname();
            fin_email = data.getCustemail();
            fin_mob_no = data.getMobi();
            fin_phone_no = data.getPhonenum();
            fin_cust_status = data.getCuststatus();
            fin_fax = data.getFax();
        }
        for (cust_data data : AddrArr) {
            fin_bill_add1 = data.getBilladd1();
            fin_bill_add2 = data.getBilladd2();
            fin_bill_branch = data.getBillbranch();
            fin_bill_gstin = data.getBillgst();
            fin_bill_city = data.getBillcity();
            fin_bill_pin = data.getBillpin();
            fin_bill_state = data.getBillst();
            fin_bill_country = data.getBillcoun();
            fin_ship_add1 = data.getShipadd1();
            fin_ship_add2 = data.getShipadd2();
            fin_ship_branch = data.getShipbranch();
            fin_ship_gstin = data.getShipgst();
            fin_ship_city = data.getShipcity();
            fin_ship_pin = data.getShippin();
            fin_ship_state = data.getShipst();
            fin_ship_country = data.getShipcoun();
            fin_same_add = data.getSameadd();
        }
        for (cust_data data : TaxArr) {
            fin_ecom_supply = data.getEcomsup();
            fin_ecom_gst = data.getEcomgst();
            fin_rev_ch = data.getRevchst();
            fin_export_dev = data.getExpdev();
            fin_pan = data.getPan();
            fin_tan = data.getTan();
            fin_tds = data.getTds();
            fin_curre = data.getCurr();
            fin_payment = data.getPaymethod();
            fin_terms = data.getPayterms();
        }
        for (cust_data data : custArr) {
            fin_userid = data.getCususerid();
            fin_acces = data.getEditportst();
            fin_edit_info = data.getEditinfost();
            fin_edit_addr = data.getEditaddst();
            fin_edit_tax = data.getEdittaxst();
            fin_edit_gst = data.getEditgstst();
        }
        // Each branch repeats the checkSession pattern: status "1" saves at once and "0" goes
        // through busfor first. Any other status skips both the save and the OTP request that
        // follows it.
        if (contactType.equals("1")) {
            sessionClass.gettoken(getActivity(), null, null, null);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean user_data) {
                    if (user_data.getStatus().equals("1")) {
                        updatedata();
                    } else if (user_data.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), null, null);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data user_data2) {
                                if (user_data2.getStatus().equals("1")) {
                                    updatedata();
                                }
                            }
                        });
                    }
                }
            });
        } else if (contactType.equals("2")) {
            sessionClass.gettoken(getActivity(), null, null, null);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean user_data) {
                    if (user_data.getStatus().equals("1")) {
                        updatesuppdata();
                    } else if (user_data.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), null, null);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data user_data2) {
                                if (user_data2.getStatus().equals("1")) {
                                    updatesuppdata();
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Saves the customer record with the new bank account. The argument order must match
     * update_customer: info, addresses, tax, bank fields, access fields, then contact id, fax and
     * account type.
     */
    private void updatedata() {
        if(common.isNetworkAvailable(mActivity)){
            try {
                getsess = Business.getString("sessid", "");
                String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                // The send button stays hidden while the save runs, so no second transfer can be
                // started from it mid-save.
                top_progress.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                Retrofit retrofit = apiclient.getRetrofitupdcustomer();
                APIService service = retrofit.create(APIService.class);
                Call<customer_details> updresponse = service.update_customer(sess, fin_b2b, fin_gstin, fin_tit, fin_cust_name, fin_type, fin_bus, fin_dis, fin_email, fin_mob_no, fin_phone_no, fin_cust_status,
                        fin_bill_add1, fin_bill_add2, fin_bill_branch, fin_bill_gstin, fin_bill_city, fin_bill_pin, fin_bill_state, fin_bill_country, fin_same_add,
                        fin_ship_add1, fin_ship_add2, fin_ship_branch, fin_ship_gstin, fin_ship_city, fin_ship_pin, fin_ship_state, fin_ship_country, fin_ecom_supply, fin_ecom_gst,
                        fin_rev_ch, fin_export_dev, fin_pan, fin_tan, fin_tds, fin_curre, fin_payment, fin_terms, fin_bankholdername, fin_bankacno, fin_bankname, fin_branchname, fin_city, fin_ifsc,
                        fin_userid, fin_acces, fin_edit_info, fin_edit_addr, fin_edit_tax, fin_edit_gst, contactId, fin_fax, finacctype);
                updresponse.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        top_progress.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        // The OTP is requested whether the save succeeded or not, here and in
                        // onFailure, since the payment request already exists under id. The save's
                        // result only decides whether the lists are cleared.
                        sendOtptoUser(id);
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                common.showtoast(response.body().getMsg(),getContext());
                                // Clearing after a successful save empties BankArr, so the next
                                // transfer on this screen goes straight to the OTP unless a load
                                // refills it.
                                InfoArr.clear();
                                AddrArr.clear();
                                TaxArr.clear();
                                BankArr.clear();
                                custArr.clear();
                            } else {
                                common.showtoast(response.body().getMsg(),getContext());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        common.showtoast("Failed to update customer details. Please retry or contact LEDGERS support.",getContext());
                        top_progress.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        sendOtptoUser(id);
                        common common = new common();
                        common.senderror("/m/api/customer/edit-customer","POST",t.getMessage(),getClass().getName(),"updatedata()","apiclient.getRetrofitupdcustomer().create(APIService.class)","service.update_customer(params)");
                    }
                });
            }
            catch (Exception e){
                // An exception while building the call restores the button but requests no OTP, so
                // the payment request created earlier gets no OTP from this screen.
                top_progress.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        }else {
            top_progress.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet.",getContext());
        }
    }

    /**
     * Supplier counterpart of updatedata, passing the same fields in the same order. getregtype is
     * inserted after the contact id and before fax to match update_supplier's parameter list. The
     * reply is handled the same way, including the OTP request on every reply or failure.
     */
    private void updatesuppdata() {
        if(common.isNetworkAvailable(mActivity)) {
            try {
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                top_progress.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                Retrofit retrofit = apiclient.getRetrofitupdsupplier();
                APIService service = retrofit.create(APIService.class);
                Call<supplier_details> updresponse = service.update_supplier(sess, fin_b2b, fin_gstin, fin_tit, fin_cust_name, fin_type, fin_bus, fin_dis, fin_email, fin_mob_no, fin_phone_no, fin_cust_status,
                        fin_bill_add1, fin_bill_add2, fin_bill_branch, fin_bill_gstin, fin_bill_city, fin_bill_pin, fin_bill_state, fin_bill_country, fin_same_add,
                        fin_ship_add1, fin_ship_add2, fin_ship_branch, fin_ship_gstin, fin_ship_city, fin_ship_pin, fin_ship_state, fin_ship_country, fin_ecom_supply, fin_ecom_gst,
                        fin_rev_ch, fin_export_dev, fin_pan, fin_tan, fin_tds, fin_curre, fin_payment, fin_terms,
                        fin_bankholdername, fin_bankacno, fin_bankname, fin_branchname, fin_city, fin_ifsc,fin_userid, fin_acces, fin_edit_info, fin_edit_addr, fin_edit_tax,
                        fin_edit_gst, contactId, getregtype, fin_fax, finacctype);
                updresponse.enqueue(new Callback<supplier_details>() {
                    @Override
                    public void onResponse(Call<supplier_details> call, Response<supplier_details> response) {
                        top_progress.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        sendOtptoUser(id);
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                common.showtoast(response.body().getMsg(),getContext());
                                InfoArr.clear();
                                AddrArr.clear();
                                TaxArr.clear();
                                BankArr.clear();
                                custArr.clear();
                            } else {
                                common.showtoast(response.body().getMsg(),getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<supplier_details> call, Throwable t) {
                        common.showtoast("Failed to update vendor details. Please retry or contact LEDGERS support.",getContext());
                        top_progress.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        sendOtptoUser(id);
                        common common = new common();
                        common.senderror("/m/api/supplier/edit-supplier","POST",t.getMessage(),getClass().getName(),"updatesuppdata(params)","apiclient.getRetrofitupdsupplier().create(APIService.class)","service.update_supplier(params)");
                    }
                });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        }else {
            top_progress.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet.",getContext());
        }
    }

    /**
     * Asks the server to send an OTP for transaction tid. On status "1" it shows any message,
     * finishes the host and opens NEFT_IMPS_OTP carrying tid, so back from there does not return
     * to this form. Other replies and failures restore the button and show the first available of
     * err, msg or a fixed text.
     */
    private void sendOtptoUser(String tid) {
        if(common.isNetworkAvailable(mActivity)) {
            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            getsess = Business.getString("sessid", "");
            String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            apiclient.getAccountlist().create(APIService.class).sendOtp(sess, "init-otp",tid).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    progressBar.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        if(response.body().getMsg()!=null) {
                            common.showtoast(response.body().getMsg(),getActivity());
                        }
                        Intent intent = new Intent(getActivity(), NEFT_IMPS_OTP.class);
                        intent.putExtra("tid", tid);
                        // finish() only marks the host to close. The fragment is still attached at
                        // this point, so the startActivity call that follows still goes through
                        // it.
                        getActivity().finish();
                        startActivity(intent);
                        progressBar.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                    } else {
                        if (response.body() != null && response.body().getErr() != null) {
                            common.showtoast(response.body().getErr(),getActivity());
                        } else if (response.body() != null && response.body().getMsg() != null) {
                            common.showtoast(response.body().getMsg(),getActivity());
                        } else {
                            common.showtoast("Failed to send OTP.",getActivity());
                        }
                    }
                }
                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    t.printStackTrace();
                    common.showtoast("Failed to send OTP.",getActivity());
                    common common = new common();
                    common.senderror("/m/api/icici/api","POST",t.getMessage(),getClass().getName(),"sendOtptoUser(String tid)","apiclient.getAccountlist().create(APIService.class)","apiService.sendOtp(params)");
                }
            });
        }
        else {
            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }
}
