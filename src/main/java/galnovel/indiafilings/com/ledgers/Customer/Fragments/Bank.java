/*
 * Shows one customer's bank account as a summary card and edits it in a bottom-sheet form whose
 * bank, branch and account-type fields are chosen from lists. dialog() builds the form, gets a
 * session token through SessionClass and then calls getHelper for the bank list. Picking a bank
 * fetches its branches, and picking a branch fetches its city and IFSC code, each through the same
 * token-then-getHelper steps. The single saved record lives in the static BankArr, which dialog()
 * reads to prefill the form and the static addbankdetails() reads to fill the summary.
 * onCreateView must run before dialog(), because it creates BankArr, sessionClass, builder and
 * accounttype.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.CreateCustomer;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page fragment whose form widgets, arrays and saved record are static, so other classes and the
 * static addbankdetails() can reach them without an instance.
 */
public class Bank extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Guard against opening a second sheet: set to 1 when dialog() runs, and back to 0 by Add or
     * by the sheet's dismiss listener.
     */
    private int count = 0;
    /**
     * Lists from the latest bank_list, branch_list and branch_detail responses; the picker labels
     * are copied out of the first two.
     */
    private ArrayList<Helperbean.bank> bankarr;
    private ArrayList<Helperbean.branch> brancharr;
    private ArrayList<Helperbean.branch_detail> branch_detarr;

    /**
     * Positions last chosen in each picker; acctypepos is what Add stores, as a string, for the
     * account type.
     */
    public static int bnknamepos, acctypepos, branchnamepos;
    /**
     * Reassigned each time dialog() inflates a new sheet, so they always point at the most recent
     * form.
     */
    public static Button bank_name_btn, branch_name_btn, account_type_btn;

    private AlertDialog.Builder builder;
    /**
     * accounttype comes from resources in onCreateView, and its index 0 acts as a placeholder: the
     * picker rejects it and addbankdetails shows "0" as blank. bank and branchname are filled only
     * from server responses, and branchname stays null until a branch list arrives.
     */
    public static String[] bank, branchname, accounttype; //names of banks, branches and account types
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Form fields of the current sheet; getHelper writes city and IFSC into the last two.
     */
    public static EditText edit_acholdname, edit_acno, edit_bankcity, edit_bankifsc;

    /**
     * Summary views, static so that the static addbankdetails() can write them.
     */
    static TextView holderNameText, bankNameText, accountNumberText, branchNameText,
            accountTypeText, ifscText, cityText;
    /**
     * The add card shows until a record is added, and then addbankdetails swaps it for the detail
     * card.
     */
    static CardView bankDetailLayout, bankAddLayout;
    /**
     * Preference file read again on each getHelper call for the session id sent with the request.
     */
    private SharedPreferences Business;
    private String getsess;
    private SessionClass sessionClass;
    private ProgressBar progressBar;

    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    /**
     * Holds at most one record, because every writer clears it before adding one. Its lifetime
     * spans instances, and onCreateView replaces it with a new list.
     */
    public static ArrayList<cust_data> BankArr;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because onCreateView and getHelper need a Context for the dialog builder,
        // the network check and toasts.
        this.mContext = context;
    }

    public static Bank newInstance() {
        return new Bank();
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_supplier__bank, null);
        sessionClass = new SessionClass();
        builder = new AlertDialog.Builder(mContext);
        // A fresh list each time the view is created, so an earlier fragment's record does not
        // carry over.
        BankArr = new ArrayList<>();
        SharedPreferences pref = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Initial value from Session_Details; getHelper later overwrites it from Business_Details
        // before sending.
        getsess = pref.getString("sessid", "");
        bankarr = new ArrayList<>();
        brancharr = new ArrayList<>();
        // Loaded before any picker or prefill indexes into it by account-type position.
        accounttype = getResources().getStringArray(R.array.acc_type);
        // The form hosting this page (CreateCustomer or CustomNewsTab) owns the progress bar.
        progressBar = getActivity() instanceof CreateCustomer ? CreateCustomer.progressBar : CustomNewsTab.progressBar;
        ImageView edit = view.findViewById(R.id.edit_bank);
        Button next = view.findViewById(R.id.next);
        bankDetailLayout = view.findViewById(R.id.bank_det_lay);
        bankAddLayout = view.findViewById(R.id.bank_add_lay);
        ImageView add_item = view.findViewById(R.id.add_item);
        holderNameText = view.findViewById(R.id.input_holername);
        bankNameText = view.findViewById(R.id.input_bank_name);
        accountNumberText = view.findViewById(R.id.input_accno);
        branchNameText = view.findViewById(R.id.input_branchname);
        accountTypeText = view.findViewById(R.id.input_acctype);
        ifscText = view.findViewById(R.id.inputifsc);
        cityText = view.findViewById(R.id.input_city);
        View bottomSheet = view.findViewById(R.id.bottom_sheet);
        // Used only by dialog() to collapse this layout's own sheet before it opens the form
        // dialog.
        mBehavior = BottomSheetBehavior.from(bottomSheet);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form only when no sheet is already open; the add icon and add card
                // below use the same check.
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the host's pager to page index 4 only when the host is CustomNewsTab;
                // under any other host the button does nothing.
                if (getActivity() instanceof CustomNewsTab) {
                    CustomNewsTab customNewsTab = (CustomNewsTab) getActivity();
                    customNewsTab.viewPager.setCurrentItem(4);
                }
            }
        });

        bankAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        // Empty placeholder record, so dialog() always has one entry to prefill from. Its blank
        // account type makes dialog() set acctypepos to 0.
        cust_data bd2 = new cust_data("", "",
                "", "", "", "", "");
        BankArr.clear();//global list
        BankArr.add(bd2);//adding it to list

        return view;

    }

    @Override
    public void onClick(View v) {
        // Handles the three picker buttons on the sheet, which dialog() registers. The one shared
        // builder is reused, and setItems replaces its list on every call.
        switch (v.getId()) {

            case R.id.account_type_btn:
                builder.setCancelable(true);
                builder.setItems(accounttype, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the placeholder entry, so choosing it only shows a toast and
                        // stores no position.
                        if (which == 0) {
                            common.showtoast("Select a account type", getActivity());
                        } else {
                            dialog.dismiss();
                            account_type_btn.setTextColor(Color.BLACK);
                            account_type_btn.setText(accounttype[which]);
                            acctypepos = which;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.bank_name_btn:
                builder.setCancelable(true);
                builder.setItems(bank, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choosing a different bank clears branch, city and IFSC, since they
                        // belonged to the old bank; choosing the same bank again keeps them.
                        if (!bank[which].equals(bank_name_btn.getText().toString())) {
                            branch_name_btn.setText("");
                            edit_bankcity.setText("");
                            edit_bankifsc.setText("");
                        }
                        bank_name_btn.setTextColor(Color.BLACK);
                        bank_name_btn.setText(bank[which]);
                        bnknamepos = which;
                        // Refreshes the token before fetching branches. Status "1" fetches at
                        // once, and status "0" first calls busfor and fetches only if that returns
                        // status "1".
                        sessionClass.gettoken(getActivity(), null, progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean l) {
                                if (l.getStatus().equals("1")) {
                                    getHelper("branch_list", bank[which], "");
                                } else if (l.getStatus().equals("0")) {
                                    sessionClass.busfor(getActivity(), progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data d) {
                                            if (d.getStatus().equals("1")) {
                                                getHelper("branch_list", bank[which], "");
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                builder.show();
                break;
            case R.id.branch_name_btn:

                // branchname is null until a branch_list response arrives, so a bank has to be
                // picked, or prefilled, first.
                if (branchname == null) {
                    common.showtoast("Select a bank name", getActivity());
                } else {
                    builder.setCancelable(true);
                    builder.setItems(branchname, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int position) {
                            dialog.dismiss();

                            branch_name_btn.setTextColor(Color.BLACK);
                            branch_name_btn.setText(branchname[position]);
                            branchnamepos = position;
                            sessionClass.gettoken(getActivity(), null, progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean l) {
                                    // Exceptions thrown in this callback are only printed, so a
                                    // failed branch-detail request leaves the form as it is.
                                    try {
                                        if (l.getStatus().equals("1")) {
                                            getHelper("branch_detail", "", branchname[position]);
                                        } else if (l.getStatus().equals("0")) {
                                            sessionClass.busfor(getActivity(), progressBar);
                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data d) {
                                                    if (d.getStatus().equals("1")) {
                                                        getHelper("branch_detail", "", branchname[position]);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    builder.show();
                }

                break;

        }
    }

    //api for getting data of bank, branch
    public void getHelper(final String selector, final String filter1, final String filter2) {
        // selector chooses the list: "bank_list" uses no filters, "branch_list" filters by bank
        // name in filter1, and "branch_detail" filters by branch name in filter2. Each successful
        // list response can trigger the next request in that order.
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                // Builds one semicolon-separated credential string, "workid_token=<id
                // JWT>;base_token=<refresh token>;<sessid>;", and passes it as the first argument
                // of get_branch.
                String workid_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                        ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetbranch().create(APIService.class);
                service.get_branch(workid_token, selector, filter1, filter2).enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                        progressBar.setVisibility(View.GONE);
                        // A response that is not successful only hides the progress bar; nothing
                        // on the form changes.
                        if (response.isSuccessful()) {

                            if (selector.equals("bank_list")) {

                                bankarr = response.body().getBank();
                                List<String> strings = new ArrayList<>();
                                for (Helperbean.bank bk : bankarr) {
                                    String banks = bk.getBank();
                                    strings.add(banks);
                                }
                                bank = strings.toArray(new String[strings.size()]);
                                bank_name_btn.setTextColor(Color.BLACK);
                                // Finds the button's current text, such as a prefilled bank, in
                                // the new list to set bnknamepos. If a name appears twice, the
                                // last match wins.
                                for (int i = 0; i < bank.length; i++) {
                                    if (bank[i].equals(bank_name_btn.getText().toString())) {
                                        bank_name_btn.setText(bank[i]);
                                        bank_name_btn.setTextColor(Color.BLACK);
                                        bnknamepos = i;
                                    }
                                }
                                // With a bank already on the button, as after a prefill, the
                                // branch list is fetched at once so the branch picker has data.
                                if (!bank_name_btn.getText().toString().equals("")) {
                                    getHelper("branch_list", bank_name_btn.getText().toString(), "");
                                }

                            } else if (selector.equals("branch_list")) {

                                brancharr = response.body().getBranch();
                                List<String> strings = new ArrayList<>();
                                for (Helperbean.branch bk : brancharr) {
                                    String branch = bk.getBranch();
                                    strings.add(branch);
                                }
                                branchname = strings.toArray(new String[strings.size()]);
                                // Same matching as for banks: a prefilled branch name gets its
                                // index in branchnamepos.
                                for (int i = 0; i < branchname.length; i++) {
                                    if (branchname[i].equals(branch_name_btn.getText().toString())) {
                                        branch_name_btn.setText(branchname[i]);
                                        branch_name_btn.setTextColor(Color.BLACK);
                                        branchnamepos = i;
                                    }
                                }
                                branch_name_btn.setTextColor(Color.BLACK);
                                // A branch already on the button leads straight to its details,
                                // which refill city and IFSC.
                                if (!branch_name_btn.getText().toString().equals("")) {
                                    getHelper("branch_detail", "", branch_name_btn.getText().toString());
                                }

                            } else if (selector.equals("branch_detail")) {
                                branch_detarr = response.body().getBranch_detail();
                                // The first detail entry supplies city and IFSC and overwrites
                                // whatever the user typed there.
                                edit_bankcity.setText(branch_detarr.get(0).getCity());
                                edit_bankifsc.setText(branch_detarr.get(0).getIfsc());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Helperbean> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("TestTag", "bankexc: " + t);
                        common commo = new common();
                        String stacktrace = t.getMessage();
                        String url = "/m/api/helper/helper";
                        String requesttype = "POST";
                        String methodname = this.getClass().getName();
                        String errortype = "service.get_branch(params)";
                        String objectused = "apiclient.getRetrofitgetbranch().create(APIService.class)";
                        String fieldname = "service.get_branch(params)";
                        commo.senderror(url, requesttype, stacktrace, methodname, errortype, objectused, fieldname);
                    }
                });

            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                Log.d("TestTag", "excu: " + e);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);            }
        } else {
            // Without a network no request is made and the form keeps its current values.
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Builds a new sheet on every call. Its steps are: bind the static widgets to it, request the
     * bank list, prefill from BankArr, attach listeners, then show it. The prefill must come after
     * the binding because it writes to those widgets.
     */
    public void dialog() {
        //collapse the bottom sheet if it is expanded
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View v_bottomsheet = getLayoutInflater().inflate(R.layout.add_cust_bank, null);
        bank_name_btn = v_bottomsheet.findViewById(R.id.bank_name_btn);
        branch_name_btn = v_bottomsheet.findViewById(R.id.branch_name_btn);
        account_type_btn = v_bottomsheet.findViewById(R.id.account_type_btn);
        edit_acholdname = v_bottomsheet.findViewById(R.id.accholname);
        edit_acno = v_bottomsheet.findViewById(R.id.accno);
        edit_bankcity = v_bottomsheet.findViewById(R.id.bank_city);
        edit_bankifsc = v_bottomsheet.findViewById(R.id.bank_ifsc);
        ImageButton addsource = v_bottomsheet.findViewById(R.id.close_source);
        addsource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the sheet; the dismiss listener then resets
                // count.
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        Button btn_add = v_bottomsheet.findViewById(R.id.btn_add);
        //getting bank list
        sessionClass.gettoken(getActivity(), null, progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean l) {
                // Status "1" loads banks at once, and status "0" loads them only after busfor
                // returns status "1".
                if (l.getStatus().equals("1")) {
                    getHelper("bank_list", "", "");
                } else if (l.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data d) {
                            if (d.getStatus().equals("1")) {
                                getHelper("bank_list", "", "");
                            }
                        }
                    });
                }
            }
        });

        //To edit the data
        if (BankArr != null) {
            // BankArr holds one record, so this loop copies that record into the new form.
            for (cust_data bn : BankArr) {
                edit_acholdname.setText(bn.getAccname());
                edit_acno.setText(bn.getAccnum());
                edit_bankcity.setText(bn.getBankcity());
                edit_bankifsc.setText(bn.getIfsccode());
                // The account type is stored as an index string: "2" shows accounttype[2] and sets
                // acctypepos to 2. The empty placeholder value gives position 0.
                if (!bn.getAcctype().equals("")) {
                    account_type_btn.setText(accounttype[Integer.parseInt(bn.getAcctype())]);
                    acctypepos = Integer.parseInt(bn.getAcctype());
                } else {
                    acctypepos = 0;
                }
                account_type_btn.setTextColor(Color.BLACK);
                bank_name_btn.setText(bn.getBankname());
                bank_name_btn.setTextColor(Color.BLACK);

                // A saved bank name triggers a branch-list fetch, so the branch picker works
                // without choosing the bank again.
                if (!bn.getBankname().equals("")) {
                    sessionClass.gettoken(getActivity(), null, progressBar);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean l) {
                            if (l.getStatus().equals("1")) {
                                getHelper("branch_list", bn.getBankname(), "");
                            } else if (l.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(), progressBar);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data d) {
                                        if (d.getStatus().equals("1")) {
                                            getHelper("branch_list", bn.getBankname(), "");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                // Set after the fetch is started; when the branch_list response arrives, getHelper
                // matches this text to set branchnamepos and then requests branch details.
                branch_name_btn.setText(bn.getBranchname());
                branch_name_btn.setTextColor(Color.BLACK);
            }
        }

        bank_name_btn.setOnClickListener(this);
        branch_name_btn.setOnClickListener(this);
        account_type_btn.setOnClickListener(this);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the form as it now stands into one record; the account type is saved as
                // the acctypepos index, for example "3", not as its label.
                String accholname = edit_acholdname.getText().toString();
                String accno = edit_acno.getText().toString();
                String bankname = bank_name_btn.getText().toString();
                String branchname = branch_name_btn.getText().toString();
                String acctype = String.valueOf(acctypepos);
                String ifsccode = edit_bankifsc.getText().toString();
                String bankcity = edit_bankcity.getText().toString();

                cust_data bd2 = new cust_data(accholname, accno,
                        bankname, branchname, acctype, ifsccode, bankcity);
                // Clear then add keeps BankArr at exactly one record.
                BankArr.clear();//global list
                BankArr.add(bd2);//adding it to list
                // Refreshes the summary card from the new record before the sheet closes.
                addbankdetails();
                mBottomSheetDialog.dismiss();
                // Resets count directly, and dismissing also runs the dismiss listener, which
                // resets it again and nulls the dialog.
                count = 0;
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
        });

        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Touches outside the sheet do not close it, so edits are not lost by a stray tap.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(v_bottomsheet);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar for the sheet's window, applied only on Lollipop and later.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Attached after show(). When the sheet closes, the dialog reference is dropped and count
        // reset, so the next tap builds a fresh sheet.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

    // Adding bank details to layout
    public static void addbankdetails() {
        // Hides the add card and shows the detail card, then writes each field of the record into
        // the summary views.
        bankAddLayout.setVisibility(View.GONE);
        bankDetailLayout.setVisibility(View.VISIBLE);
        for (cust_data bn : BankArr) {
            holderNameText.setText(bn.getAccname());
            accountNumberText.setText(bn.getAccnum());
            // After Add, acctype holds String.valueOf(acctypepos). "0" is the placeholder and
            // shows as blank, while "3" shows accounttype[3].
            if (!bn.getAcctype().equals("0")) {
                accountTypeText.setText(accounttype[Integer.parseInt(bn.getAcctype())]);
            } else {
                accountTypeText.setText("");
            }
            branchNameText.setText(bn.getBranchname());
            bankNameText.setText(bn.getBankname());
            ifscText.setText(bn.getIfsccode());
            cityText.setText(bn.getBankcity());

        }
    }
}
