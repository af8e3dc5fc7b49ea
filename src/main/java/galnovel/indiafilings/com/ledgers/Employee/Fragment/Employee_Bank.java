/*
 * Shows and edits one bank account record for an employee being added, with a summary card once
 * the record exists and an add card until then. Tapping the edit icon, the add icon or the add
 * card opens a bottom-sheet form. The form fills its pickers from the server through getHelper, in
 * a chain: bank_list, then branch_list for the chosen bank, then branch_detail for the chosen
 * branch, which fills city and IFSC. All state lives in static fields shared by every instance,
 * and dialog() rebinds the form widget fields each time it opens. Pressing Add replaces the single
 * record in BankArr and copies it to the summary card through addbankdetails.
 */
package galnovel.indiafilings.com.ledgers.Employee.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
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

public class Employee_Bank extends Fragment {

    /**
     * Helper used to request a session token before each server lookup; its status callbacks
     * decide whether getHelper runs.
     */
    private static SessionClass sessionClass;
    /**
     * A single dialog builder reused for the bank, branch and account-type pickers; each picker
     * calls setItems again, so the list shown is always the last one set.
     */
    private static AlertDialog.Builder builder;

    /**
     * The bottom-sheet form currently open, or null once it has been dismissed.
     */
    private static BottomSheetDialog mBottomSheetDialog;
    /**
     * Behavior of the bottom sheet embedded in the fragment layout. It is collapsed before the
     * form dialog opens.
     */
    private static BottomSheetBehavior mBehavior;
    /**
     * Picker labels: accounttype comes from the acc_type resource, while branchname and bank are
     * rebuilt from each branch_list and bank_list response. branchname stays null until a branch
     * list has arrived.
     */
    private static String[] accounttype, branchname, bank;

    /**
     * Summary card text views, filled only by addbankdetails.
     */
    private static TextView tv_holdername, tv_bankname, tv_branch, tv_accno, tv_acctype, tv_ifsc, tv_city;
    private static CardView detcard, addcard;
    /**
     * Indexes of the picked bank, branch and account type within the current picker arrays.
     * acctypepos is what Add stores as the account type.
     */
    private static int bnknamepos;
    private static int branchnamepos;
    private static int acctypepos;
    public static String SessionDet = "Session_Details";

    /**
     * 1 while a form sheet is open, 0 otherwise.
     */
    private static int count = 0;
    /**
     * Raw server lists behind the bank and branch picker arrays, plus the branch detail list that
     * supplies city and IFSC.
     */
    private static ArrayList<Helperbean.bank> bankarr;
    private static ArrayList<Helperbean.branch_detail> branch_detarr;
    private static ArrayList<Helperbean.branch> brancharr;

    /**
     * Business_Details preferences, from which getHelper reads the session id on every call.
     */
    private static SharedPreferences Business;
    /**
     * Form fields of the currently open sheet. They are rebound by each dialog() call, so server
     * callbacks write into whichever sheet is open.
     */
    private static EditText edit_acholdname, edit_acno, edit_bankcity, edit_bankifsc;
    /**
     * Holds exactly one bank record. It is seeded empty in onCreateView and replaced by Add, and
     * it is used both to prefill the form and to fill the summary.
     */
    public static ArrayList<cust_data> BankArr;
    public static String BusinessDet = "Business_Details";

    /**
     * Context captured in onAttach. getHelper and the bottom-sheet dialog use it, so they depend
     * on the fragment being attached.
     */
    private static Context mContext;

    /**
     * Session id put into the request token. It is first read from Session_Details in
     * onCreateView, then overwritten from Business_Details by each getHelper call.
     */
    private static String getsess = "";
    /**
     * Picker buttons of the open form. Their text is the selected value, and getHelper reads it to
     * decide how far to chain its lookups.
     */
    private static Button bank_name_btn, branch_name_btn, account_type_btn;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored in a static field so the callbacks in getHelper and dialog() can reach it without
        // a fragment reference.
        mContext = context;
    }

    public static Employee_Bank newInstance() {
        return new Employee_Bank();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.activity_supplier__bank, null);
        sessionClass = new SessionClass();
        builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        BankArr = new ArrayList<>();
        // Session_Details supplies the initial session id; the Business_Details preferences are
        // kept for later getHelper calls.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = sharedPreferences.getString("sessid", "");
        bankarr = new ArrayList<>();
        brancharr = new ArrayList<>();
        // Resetting the gate here means a form left marked open from a previous view does not
        // block the new one.
        count = 0;

        // Account types are stored as indexes into this array, both in the form and in the saved
        // record.
        accounttype = getResources().getStringArray(R.array.acc_type);

        ImageView edit_bank = view.findViewById(R.id.edit_bank);
        Button next = view.findViewById(R.id.next);
        detcard = view.findViewById(R.id.bank_det_lay);
        addcard = view.findViewById(R.id.bank_add_lay);

        ImageView add_bank = view.findViewById(R.id.add_item);
        tv_holdername = view.findViewById(R.id.input_holername);
        tv_bankname = view.findViewById(R.id.input_bank_name);
        tv_accno = view.findViewById(R.id.input_accno);
        tv_branch = view.findViewById(R.id.input_branchname);
        tv_acctype = view.findViewById(R.id.input_acctype);
        tv_ifsc = view.findViewById(R.id.inputifsc);
        tv_city = view.findViewById(R.id.input_city);

        View bottomSheet;
        bottomSheet = view.findViewById(R.id.bottom_sheet);
        // Taken from the fragment layout rather than the dialog. dialog() only uses it to collapse
        // the sheet when it is expanded.
        mBehavior = BottomSheetBehavior.from(bottomSheet);


        edit_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count acts as a gate so that only one bank sheet can be open at a time. It goes
                // back to 0 when the sheet is dismissed, the Add button is used or the view is created again.
                if (count == 0) {
                    dialog();
                    count = 1;
                }

            }
        });


        // Same gated open as the edit icon, so only one form sheet exists at a time.
        add_bank.setOnClickListener(new View.OnClickListener() {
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
                ((AddEmployee) Objects.requireNonNull(getActivity())).viewPager.setCurrentItem(4);
            }
        });

        addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty add card opens the same form as the icons.
                if (count == 0) {
                    dialog();
                    count = 1;
                }

            }
        });

        // Seeds a blank record so the first form opens with empty fields; a blank account type
        // skips the account-type lookup in dialog().
        cust_data cust_data1 = new cust_data("", "", "", "", "", "", "");
        BankArr.clear();
        BankArr.add(cust_data1);

        return view;
    }


    /**
     * Runs one server lookup. listing selects the request: "bank_list" needs no names,
     * "branch_list" needs bankname, and "branch_detail" needs branch. A successful response
     * updates the picker arrays, and the picker buttons' current text decides whether the next
     * lookup in the chain runs. progressBar may be null; when present it is shown during the
     * request and hidden on every exit path.
     */
    public void getHelper(final String listing, String bankname, final String branch, final ProgressBar progressBar) {

        if (common.isNetworkAvailable(mContext)) {

            try {
                // Re-read on each call, so the latest session id from Business_Details goes into
                // the token.
                getsess = Business.getString("sessid", "");


                // The token is built from the current auth session's ID token and refresh token,
                // plus the session id. Any exception while building it or while sending the
                // request is treated as an expired session.
                String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";


                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                APIService service = apiclient.getRetrofitgetbranch().create(APIService.class);

                Call<Helperbean> call = service.get_branch(token, listing, bankname, branch);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        // Any non-successful response is dropped after the progress bar is hidden:
                        // no toast, and the pickers are left unchanged.
                        if (response.isSuccessful()) {

                            if (listing.equals("bank_list")) {
                                bankarr = response.body().getBank();

                                List<String> bnklist = new ArrayList<String>();
                                for (Helperbean.bank map : bankarr) {
                                    bnklist.add(map.getBank());
                                }

                                bank = bnklist.toArray(new String[bnklist.size()]);

                                bank_name_btn.setTextColor(Color.BLACK);

                                // Re-selects the bank already shown on the button, as when a saved
                                // record prefills the form. If the list is ["A","B","C"] and the
                                // button shows "B", bnknamepos becomes 1. When there is no match,
                                // the index keeps its old value.
                                for (int i = 0; i < bank.length; i++) {
                                    if (bank[i].equals(bank_name_btn.getText().toString())) {
                                        bank_name_btn.setText(bank[i]);
                                        bank_name_btn.setTextColor(Color.BLACK);
                                        bnknamepos = i;
                                    }
                                }

                                // Continues the chain only when a bank is already shown. A blank
                                // form stops here and waits for the user to pick a bank.
                                if (!bank_name_btn.getText().toString().equals(""))
                                    getHelper("branch_list", bank_name_btn.getText().toString(), "", progressBar);

                            } else if (listing.equals("branch_list")) {
                                brancharr = response.body().getBranch();

                                List<String> brnchlist = new ArrayList<String>();
                                for (Helperbean.branch map : brancharr) {
                                    brnchlist.add(map.getBranch());
                                }

                                branchname = brnchlist.toArray(new String[brnchlist.size()]);
                                // Same re-selection as for banks. It matters when the form was
                                // prefilled with a branch name from the saved record.
                                for (int i = 0; i < branchname.length; i++) {
                                    if (branchname[i].equals(branch_name_btn.getText().toString())) {
                                        branch_name_btn.setText(branchname[i]);
                                        branch_name_btn.setTextColor(Color.BLACK);
                                        branchnamepos = i;
                                    }
                                }

                                branch_name_btn.setTextColor(Color.BLACK);

                                // A branch cleared by a new bank choice leaves the button empty,
                                // so the chain stops here until a branch is picked.
                                if (!branch_name_btn.getText().toString().equals(""))
                                    getHelper("branch_detail", "", branch_name_btn.getText().toString(), progressBar);

                            } else if (listing.equals("branch_detail")) {
                                branch_detarr = response.body().getBranch_detail();

                                // City and IFSC are taken from the first entry of the branch
                                // detail list and overwrite whatever the user typed.
                                edit_bankcity.setText(branch_detarr.get(0).getCity());
                                edit_bankifsc.setText(branch_detarr.get(0).getIfsc());
                            }


                        }

                    }

                    @Override
                    public void onFailure(Call<Helperbean> call, Throwable t) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        common common = new common();
                        // Reports the failure with the endpoint, method and call site so it can be
                        // traced; the user sees nothing beyond the hidden progress bar.
                        common.senderror("/m/api/helper/helper", "POST", t.getMessage(), getClass().getName(), "getHelper(final String listing, String bankname, final String branch, ProgressBar progressBar)", "apiclient.getRetrofitgetbranch().create(APIService.class)", "service.get_branch(params)");
                    }
                });
            } catch (Exception e) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The user is told the session expired and is then logged out, whatever exception
                // was actually thrown.
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }

        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Without a network no request is made, and the pickers keep their previous arrays.
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }


    /**
     * Builds and shows a new form sheet each time it is called. It rebinds the static form fields,
     * starts the bank list lookup, prefills from the single BankArr record and wires the three
     * pickers and the Add button. Callers set count to 1 after calling it, and the dismiss
     * listener sets it back to 0.
     */
    public void dialog() {
        if (BottomSheetBehavior.STATE_EXPANDED == mBehavior.getState())
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // A new view is inflated for each opening, so earlier sheets keep their own widgets while
        // the static fields move to this one.
        View sheetView = getLayoutInflater().inflate(R.layout.add_cust_bank, null);
        bank_name_btn = sheetView.findViewById(R.id.bank_name_btn);
        branch_name_btn = sheetView.findViewById(R.id.branch_name_btn);
        account_type_btn = sheetView.findViewById(R.id.account_type_btn);
        edit_acholdname = sheetView.findViewById(R.id.accholname);
        ProgressBar progressBar = sheetView.findViewById(R.id.progressbar);
        edit_acno = sheetView.findViewById((R.id.accno));
        edit_bankcity = sheetView.findViewById((R.id.bank_city));
        edit_bankifsc = sheetView.findViewById((R.id.bank_ifsc));
        ImageButton closeButton = sheetView.findViewById(R.id.close_source);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener registered below also runs here and resets count and
                // mBottomSheetDialog.
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        Button btnadd = sheetView.findViewById(R.id.btn_add);
        // The bank list is fetched only from the session callback. Status "1" fetches it directly;
        // status "0" first calls busfor and fetches it only if that reports status "1".
        sessionClass.gettoken(getActivity(), null, null);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {

                try {

                    if (login_bean.getStatus().equals("1")) {
                        getHelper("bank_list", "", "", progressBar);
                    } else if (login_bean.getStatus().equals("0")) {

                        sessionClass.busfor(getActivity(), null);

                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data business_data1) {

                                if (business_data1.getStatus().equals("1")) {
                                    getHelper("bank_list", "", "", progressBar);
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (BankArr != null) {
            // BankArr holds one record, so this prefills the form once. When it is the blank seed,
            // every field ends up empty.
            for (final cust_data cust_data1 : BankArr) {

                edit_acholdname.setText(cust_data1.getAccname());
                edit_acno.setText(cust_data1.getAccnum());
                edit_bankcity.setText(cust_data1.getBankcity());
                edit_bankifsc.setText(cust_data1.getIfsccode());

                // A blank account type leaves the button text from the layout. Otherwise the
                // stored index is looked up, so "2" shows the third acc_type entry.
                if (!cust_data1.getAcctype().equals("")) {
                    account_type_btn.setText(accounttype[Integer.parseInt(cust_data1.getAcctype())]);
                }
                account_type_btn.setTextColor(Color.BLACK);
                bank_name_btn.setText(cust_data1.getBankname());
                bank_name_btn.setTextColor(Color.BLACK);

                // A saved bank name triggers a branch_list lookup for it. That lookup re-selects
                // the saved branch and then fetches its city and IFSC.
                if (!cust_data1.getBankname().equals("")) {
                    sessionClass.gettoken(getActivity(), null, null);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean login_bean) {

                            try {

                                if (login_bean.getStatus().equals("1")) {
                                    getHelper("branch_list", cust_data1.getBankname(), "", progressBar);
                                } else if (login_bean.getStatus().equals("0")) {

                                    sessionClass.busfor(getActivity(), null);

                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data business_data1) {

                                            if (business_data1.getStatus().equals("1")) {
                                                getHelper("branch_list", cust_data1.getBankname(), "", progressBar);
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
                // Set after the lookup is requested, so the branch_list response can match against
                // this saved branch name.
                branch_name_btn.setText(cust_data1.getBranchname());
                branch_name_btn.setTextColor(Color.BLACK);


            }
        }

        bank_name_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                // Uses the bank array from the last bank_list response, so the list is only filled
                // once that lookup has succeeded.
                builder.setItems(bank, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int i) {

                        dialog.dismiss();
                        bank_name_btn.setTextColor(Color.BLACK);
                        bank_name_btn.setText(bank[i]);
                        bnknamepos = i;
                        // Branch, city and IFSC belonged to the previous bank, so they are
                        // cleared. The branch_list response then sees an empty button and stops
                        // before branch_detail.
                        branch_name_btn.setText("");
                        edit_bankcity.setText("");
                        edit_bankifsc.setText("");
                        sessionClass.gettoken(getActivity(), null, null);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean login_bean) {

                                try {

                                    if (login_bean.getStatus().equals("1")) {
                                        // Uses the index from this tap to fetch branches for the
                                        // chosen bank, which rebuilds branchname.
                                        getHelper("branch_list", bank[i], "", progressBar);
                                    } else if (login_bean.getStatus().equals("0")) {

                                        sessionClass.busfor(getActivity(), null);

                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data business_data1) {

                                                if (business_data1.getStatus().equals("1")) {
                                                    getHelper("branch_list", bank[i], "", progressBar);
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

        });

        branch_name_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // branchname is only set by a branch_list response, so until a bank has been
                // loaded there is nothing to pick.
                if (branchname == null) {
                    common.showtoast("Select a bank name", getActivity());
                } else {
                    builder.setCancelable(true);
                    builder.setItems(branchname, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int i) {
                            dialog.dismiss();
                            branch_name_btn.setTextColor(Color.BLACK);
                            branch_name_btn.setText(branchname[i]);
                            branchnamepos = i;
                            sessionClass.gettoken(getActivity(), null, null);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean login_bean) {

                                    try {

                                        if (login_bean.getStatus().equals("1")) {
                                            // The chosen branch's detail response fills city and
                                            // IFSC in the open form.
                                            getHelper("branch_detail", "", branchname[i], progressBar);
                                        } else if (login_bean.getStatus().equals("0")) {

                                            sessionClass.busfor(getActivity(), null);

                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data business_data1) {

                                                    if (business_data1.getStatus().equals("1")) {
                                                        getHelper("branch_detail", "", branchname[i], progressBar);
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
            }

        });

        account_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.setCancelable(true);
                builder.setItems(accounttype, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int i) {

                        // The first acc_type entry cannot be chosen. The picker stays open with a
                        // toast, and acctypepos keeps its previous value.
                        if (i == 0) {
                            common.showtoast("Select a account type", getActivity());
                        } else {
                            dialog.dismiss();
                            account_type_btn.setTextColor(Color.BLACK);
                            account_type_btn.setText(accounttype[i]);
                            // Only this index is saved. It is never restored from a prefilled
                            // record, so Add stores whatever was last picked during the fragment's
                            // lifetime, starting at 0.
                            acctypepos = i;
                        }
                    }

                });
                builder.show();
            }

        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input_accname = edit_acholdname.getText().toString();
                String input_accno = edit_acno.getText().toString();
                String input_bankname = bank_name_btn.getText().toString();
                String input_branch = branch_name_btn.getText().toString();
                // Stored as a decimal string, so addbankdetails can always parse it; "0" means no
                // account type was picked.
                String input_acctype = String.valueOf(acctypepos);
                String input_ifsc = edit_bankifsc.getText().toString();
                String input_city = edit_bankcity.getText().toString();

                // Constructor order is holder name, account number, bank, branch, account type,
                // IFSC, city, matching the getters used for prefill and summary.
                cust_data cust_data1 = new cust_data(input_accname, input_accno, input_bankname, input_branch, input_acctype, input_ifsc, input_city);
                // Clearing first keeps BankArr at exactly one record, so Add replaces the previous
                // account rather than adding a second.
                BankArr.clear();
                BankArr.add(cust_data1);
                addbankdetails();
                mBottomSheetDialog.dismiss();
                // Reset here as well as in the dismiss listener, so the form can be reopened at
                // once.
                count = 0;
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });


        mBottomSheetDialog = new BottomSheetDialog(mContext);
        // Taps outside the sheet do not close it, so it closes only through the close button, the
        // Add button or other dismiss paths.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(sheetView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Registered after show(), but it still runs on each later dismiss, including the ones
        // triggered by the close and Add buttons.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });

    }

    /**
     * Switches from the add card to the summary card and copies the single record into it. The
     * account type "0" is shown as empty; any other value is parsed as an index into acc_type, so
     * "3" shows the fourth entry.
     */
    private void addbankdetails() {
        addcard.setVisibility(View.GONE);
        detcard.setVisibility(View.VISIBLE);

        for (cust_data cust_data1 : BankArr) {

            tv_holdername.setText(cust_data1.getAccname());
            tv_accno.setText(cust_data1.getAccnum());
            if (!cust_data1.getAcctype().equals("0"))
                tv_acctype.setText(accounttype[Integer.parseInt(cust_data1.getAcctype())]);
            else
                tv_acctype.setText("");
            tv_branch.setText(cust_data1.getBranchname());
            tv_bankname.setText(cust_data1.getBankname());
            tv_ifsc.setText(cust_data1.getIfsccode());
            tv_city.setText(cust_data1.getBankcity());
        }
    }

}
