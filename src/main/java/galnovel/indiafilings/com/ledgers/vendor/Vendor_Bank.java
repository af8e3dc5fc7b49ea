/*
 * Collects one bank account for a supplier inside the AddSupplier pager and shows it on a summary
 * card. Tapping the add or edit controls opens a bottom-sheet form, pre-filled from BankArr, whose
 * bank, branch and account-type pickers are filled from a helper API. After a session check,
 * choosing a bank loads its branches, and choosing a branch loads its city and IFSC into the form.
 * Saving replaces the single BankArr entry and copies it into the summary card through
 * addbankdetails. Static fields carry the views, pickers and positions between the fragment
 * instance, its callbacks and the static addbankdetails.
 */
package galnovel.indiafilings.com.ledgers.vendor;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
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

/**
 * Also acts as the click listener for the three picker buttons that dialog() registers on the
 * inflated sheet.
 */
public class Vendor_Bank extends Fragment implements View.OnClickListener{

    /**
     * count stops a second sheet from opening: 0 means no sheet is open, dialog() callers set it
     * to 1, and both the save button and the dismiss listener set it back to 0.
     */
    private int count=0;  private BottomSheetDialog mBottomSheetDialog;
    /**
     * These summary views are static so the static addbankdetails can write to them; they are
     * bound in onCreateView.
     */
    static TextView holderNameView,bankNameView,accountNumberView;
    /**
     * These are rebound to the new sheet's buttons each time dialog() inflates it, and onClick and
     * getHelper read them.
     */
    public static Button branch_name_btn,bank_name_btn,account_type_btn;

    static CardView bankDetailsCard,bankAddCard;
    static TextView branchNameView,accountTypeView,ifscView,cityView;

    public static EditText edit_acholdname,edit_acno,edit_bankcity,edit_bankifsc;
    /**
     * Holds one cust_data in the shown code: onCreateView and the save button both clear it before
     * adding a single entry.
     */
    public static ArrayList<cust_data> BankArr;
    public static  String BusinessDet="Business_Details",SessionDet="Session_Details";
    /**
     * bank and branchname are rebuilt from helper responses, and accounttype comes from a resource
     * array. branchname stays null until the first branch_list response, and the branch picker
     * checks for that.
     */
    public static String [] bank,accounttype,branchname;
    private ArrayList<Helperbean.branch> brancharr;
    private Context mContext;
    private ArrayList<Helperbean.bank> bankarr;
    private ArrayList<Helperbean.branch_detail> branch_detarr;
    private SharedPreferences Business;
    private  String getsess;
    private SessionClass sessionClass;
    private AlertDialog.Builder builder;

    private BottomSheetBehavior mBehavior;
    /**
     * Indexes of the last chosen items. acctypepos is the value saved as the account type, so 0 is
     * saved when no type was picked.
     */
    public static int acctypepos=0,bnknamepos=0,branchnamepos=0;

    public Vendor_Bank() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the session-expired path in getHelper can still show a toast and log out.
        this.mContext = context;

    }
    public static Vendor_Bank newInstance() {

        return new Vendor_Bank();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_supplier__bank, null);
        sessionClass=new SessionClass();

        builder=new AlertDialog.Builder(getActivity());
        BankArr=new ArrayList<>();
        // getsess is read again in getHelper right before each request, so a newer stored session
        // id is picked up.
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess= Business.getString("sessid","");
        bankarr=new ArrayList<>();
        brancharr=new ArrayList<>();
        // Entry 0 of this array acts as a placeholder: the type picker refuses it and
        // addbankdetails shows a blank for "0".
        accounttype = getResources().getStringArray(R.array.acc_type);

        ImageView edit_bank=v.findViewById(R.id.edit_bank);
        Button b1=  v.findViewById(R.id.next);

        bankDetailsCard=v.findViewById(R.id.bank_det_lay);
        bankAddCard=v.findViewById(R.id.bank_add_lay);

        ImageView addItem= v.findViewById(R.id.add_item);

        holderNameView= v.findViewById(R.id.input_holername);
        bankNameView= v.findViewById(R.id.input_bank_name);
        accountNumberView= v.findViewById(R.id.input_accno);
        branchNameView= v.findViewById(R.id.input_branchname);
        accountTypeView= v.findViewById(R.id.input_acctype);
        ifscView= v.findViewById(R.id.inputifsc);
        cityView= v.findViewById(R.id.input_city);

        // Controls the bottom_sheet in this layout; dialog() collapses it before opening the
        // separate BottomSheetDialog.
        mBehavior = BottomSheetBehavior.from(v.findViewById(R.id.bottom_sheet));

        edit_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form only when no sheet is already open.
                if (count==0)
                {
                    dialog();
                    count=1;
                } } });

        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count==0)
                {
                    dialog();
                    count=1;
                } }
        });

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AddSupplier addSupplier=((AddSupplier)getActivity());
                    // Moves the host pager to page index 4. If the host is not an AddSupplier, the
                    // cast throws and the exception is only logged.
                    addSupplier.viewPager.setCurrentItem(4);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        bankAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count==0)
                {
                    dialog();
                    count=1;
                } }
        });
        // Seed entry of seven empty strings, so the first dialog() pre-fill shows blanks. The
        // empty account type resets acctypepos to 0, and the empty bank name skips the branch
        // lookup.
        cust_data bank=  new cust_data("","","","","","","");

        BankArr.clear();
        BankArr.add(bank);
        return v;
    }

    @Override
    public void onClick(View view) {

        // Each case reuses the shared builder, so setItems replaces the list left from any earlier
        // picker.
        switch (view.getId()) {

            case R.id.bank_name_btn:
                builder.setCancelable(true);
                builder.setItems(bank,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // Choosing a different bank clears branch, city and IFSC, since they
                        // belonged to the old bank. Picking the same bank again keeps them.
                        if (!bank[which].equals(bank_name_btn.getText().toString())) {
                            branch_name_btn.setText("");
                            edit_bankcity.setText("");
                            edit_bankifsc.setText("");
                        }
                        bank_name_btn.setTextColor(Color.BLACK) ;
                        bank_name_btn.setText(bank[which]);

                        // The position is copied into a final local so the async callbacks below
                        // can index bank after which goes out of scope.
                        bnknamepos=which;
                        final int position=which;
                        sessionClass.gettoken(getActivity(),null,AddSupplier.progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean example1) {
                                try {
                                    // Status "1" loads branches at once. Status "0" first runs
                                    // busfor and loads only if that returns status "1". Any other
                                    // status loads nothing.
                                    if (example1.getStatus().equals("1")) {
                                        getHelper("branch_list", bank[position], "");
                                    }
                                    else if (example1.getStatus().equals("0"))
                                    {
                                        sessionClass.busfor(getActivity(),AddSupplier.progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data example) {
                                                try {
                                                    if (example.getStatus().equals("1")) {
                                                        getHelper("branch_list", bank[position], "");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                });

                builder.show();
                break;

            case R.id.branch_name_btn:
                // No branch list exists until a bank has been picked and its branch_list response
                // handled, so the user is asked to pick a bank first.
                if (branchname==null)
                {
                    common.showtoast("Select a bank name", getActivity());
                }
                else
                {
                    builder.setCancelable(true);
                    builder.setItems(branchname,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            branch_name_btn.setTextColor(Color.BLACK) ;
                            branch_name_btn.setText(branchname[which]);
                            branchnamepos=which;
                            final int position=which;
                            sessionClass.gettoken(getActivity(),null,AddSupplier.progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean example1) {
                                    if (example1.getStatus().equals("1")) {
                                        // The branch name alone is sent, with an empty bank name,
                                        // to fetch that branch's city and IFSC.
                                        getHelper("branch_detail", "", branchname[position]);
                                    }
                                    else if (example1.getStatus().equals("0"))
                                    {
                                        sessionClass.busfor(getActivity(),AddSupplier.progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data example) {
                                                try {
                                                    if (example.getStatus().equals("1")) {
                                                        getHelper("branch_detail", "", branchname[position]);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                }
                            });


                        }
                    });
                    builder.show();
                }



                break;
            case R.id.account_type_btn:
                builder.setCancelable(true);
                builder.setItems(accounttype,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Index 0 is the placeholder entry: tapping it shows a toast and leaves
                        // the dialog open without changing acctypepos.
                        if (which==0) {
                            common.showtoast("Select a account type", getActivity());
                        }
                        else
                        {
                            dialog.dismiss();
                            account_type_btn.setTextColor(Color.BLACK) ;
                            account_type_btn.setText(accounttype[which]);
                            acctypepos=which;
                        }
                    }
                });

                builder.show();
                break;

        }

    }
    /**
     * Sends one helper request whose listing is "bank_list", "branch_list" or "branch_detail", and
     * handles each reply. Replies chain: bank_list restores the chosen bank and, if the bank
     * button has text, requests branch_list; that in turn requests branch_detail if the branch
     * button has text. For example, reopening a saved form with a bank and branch runs all three
     * in turn and ends by refilling city and IFSC.
     */
    public void getHelper(final String listing, String bankname, final String branch) {
        try {
            if (common.isNetworkAvailable(getActivity())) {
                getsess= Business.getString("sessid","");
                // The header value has the form workid_token=<JWT>;base_token=<refresh
                // token>;<sessid>;. An exception while building it falls to the outer catch, which
                // treats it as an expired session and logs out.
                String  Getsession="workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+ AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";


                try {
                    AddSupplier.progressBar.setVisibility(View.VISIBLE);

                    APIService service= apiclient.getRetrofitgetbranch().create(APIService.class);

                    Call<Helperbean> call=service.get_branch(Getsession,listing,bankname,branch);
                    call.enqueue(new Callback<Helperbean>() {
                        @Override
                        public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                            // The spinner is hidden for every response, successful or not, before
                            // the body is read.
                            AddSupplier.progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {


                                try {

                                    if (listing.equals("bank_list")) {
                                        // Any exception while reading the body, such as from a
                                        // null body, is caught below and only logged.
                                        bankarr = response.body().getBank();
                                        List<String> list = new ArrayList<>();
                                        for (Helperbean.bank bank : bankarr)
                                        {list.add(bank.getBank());}
                                        bank = new String[list.size()];
                                        bank = list.toArray(bank);

                                        bank_name_btn.setTextColor(Color.BLACK);
                                        // Matches the current button text against the fresh list
                                        // to restore bnknamepos. For example, saved text equal to
                                        // bank[3] sets bnknamepos to 3. If nothing matches, the
                                        // position keeps its old value.
                                        for (int j=0;j<bank.length;j++)
                                        {
                                            if (bank[j].equals(bank_name_btn.getText().toString()))
                                            {
                                                bank_name_btn.setText(bank[j]) ;
                                                bank_name_btn.setTextColor(Color.BLACK);
                                                bnknamepos=j;
                                            }
                                        }
                                        // An empty bank button means nothing was chosen yet, so
                                        // the branch request is skipped.
                                        if (!bank_name_btn.getText().toString().equals(""))
                                        {
                                            getHelper("branch_list",bank_name_btn.getText().toString(),"");
                                        }

                                    }
                                    else if (listing.equals("branch_list")) {
                                        brancharr=response.body().getBranch();
                                        List<String> list = new ArrayList<>();

                                        for (Helperbean.branch branch : brancharr)

                                        {
                                            list.add(branch.getBranch());

                                        }
                                        branchname = new String[list.size()];
                                        branchname = list.toArray(branchname);

                                        // Does the same for branches: branchnamepos follows the
                                        // entry that equals the current branch button text.
                                        for (int j=0;j<branchname.length;j++)
                                        {
                                            if (branchname[j].equals(branch_name_btn.getText().toString()))
                                            {
                                                branch_name_btn.setText(branchname[j]) ;
                                                branch_name_btn.setTextColor(Color.BLACK);
                                                branchnamepos=j;
                                            }
                                        }
                                        branch_name_btn.setTextColor(Color.BLACK);
                                        if (!branch_name_btn.getText().toString().equals(""))
                                        {
                                            // The branch name shown on the button, which may have
                                            // come from a saved entry, drives the detail lookup.
                                            getHelper("branch_detail","",branch_name_btn.getText().toString());
                                        }
                                    }
                                    else if (listing.equals("branch_detail")) {
                                        branch_detarr=response.body().getBranch_detail();
                                        // Only the first detail entry is used. An empty list
                                        // throws and is logged below, leaving city and IFSC
                                        // unchanged.
                                        edit_bankcity.setText(branch_detarr.get(0).getCity());
                                        edit_bankifsc.setText(branch_detarr.get(0).getIfsc());
                                    }




                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }
                        @Override
                        public void onFailure(Call<Helperbean> call, Throwable t) {
                            // Network failures hide the spinner and are reported through
                            // senderror. Nothing is shown to the user here.
                            AddSupplier.progressBar.setVisibility(View.GONE);
                            new common().senderror("/m/api/helper/helper","POST",t.getMessage(),
                                    getClass().getName(),"getHelper(final String listing, String bankname, final String branch, ProgressBar progressBar)",
                                    "apiclient.getRetrofitgetbranch().create(APIService.class)",
                                    "service.get_branch(params)");
                        }
                    });


                } catch (Exception e) {
                    // A failure while building or queuing the call only hides the spinner.
                    AddSupplier.progressBar.setVisibility(View.GONE);
                }
            } else {

                // Without a network, no request is made and only a toast is shown.
                common.showtoast("Unable to connect to the internet.", getActivity()); }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);}

    }


    /**
     * Builds a fresh bottom-sheet form each call and rebinds the static picker buttons and fields
     * to it. It starts the bank list load, pre-fills from BankArr, wires the pickers and the save
     * button, and then shows the sheet. Callers set count to 1 afterwards.
     */
    public void dialog()
    {

        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // An expanded in-layout sheet is collapsed first so it is not left open behind the new
            // dialog.
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.add_cust_bank, null);


        bank_name_btn=view.findViewById(R.id.bank_name_btn);
        branch_name_btn=view.findViewById(R.id.branch_name_btn);
        account_type_btn=view.findViewById(R.id.account_type_btn);

        edit_acholdname=view.findViewById(R.id.accholname);
        edit_acno=view.findViewById(R.id.accno);
        edit_bankcity=view.findViewById(R.id.bank_city);
        edit_bankifsc=view.findViewById(R.id.bank_ifsc);


        ImageButton bt_close =  view.findViewById(R.id.close_source);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // Also hides the soft keyboard after closing. The dismiss listener resets count.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        Button button = view.findViewById(R.id.btn_add);

        // The bank list is fetched on every opening, after the same two-step session check used by
        // the pickers.
        sessionClass.gettoken(getActivity(),null,AddSupplier.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean example1) {
                if (example1.getStatus().equals("1")) {
                    getHelper("bank_list","", "");
                }
                else if (example1.getStatus().equals("0"))
                {
                    sessionClass.busfor(getActivity(),AddSupplier.progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data example) {
                            if (example.getStatus().equals("1")) {
                                getHelper("bank_list","", "");
                            }
                        }
                    });
                }
            }
        });

        // Copies the stored entry into the new form. With the single entry BankArr holds, this
        // runs once.
        if (BankArr !=null)
        {
            for (final cust_data bankdata: BankArr) {
                edit_acholdname.setText(bankdata.getAccname());
                edit_acno.setText(bankdata.getAccnum());
                edit_bankcity.setText(bankdata.getBankcity());
                edit_bankifsc.setText(bankdata.getIfsccode());
                if (!bankdata.getAcctype().equals("")) {
                    // The account type is stored as an index string. For example, "2" shows
                    // accounttype[2] and sets acctypepos to 2. An empty string leaves the button
                    // text as inflated and sets the position to 0.
                    account_type_btn.setText(accounttype[Integer.parseInt(bankdata.getAcctype())]);
                    acctypepos = Integer.parseInt(bankdata.getAcctype());
                } else {
                    acctypepos = 0;
                }
                account_type_btn.setTextColor(Color.BLACK);
                bank_name_btn.setText(bankdata.getBankname());
                bank_name_btn.setTextColor(Color.BLACK);
                // A saved bank name triggers a branch_list load so the branch picker has choices
                // without the bank being picked again. When that reply is handled, the branch text
                // set below can match and lead on to branch_detail.
                if (!bankdata.getBankname().equals(""))
                {
                    sessionClass.gettoken(getActivity(),null,AddSupplier.progressBar);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean example1) {
                            try {
                                if (example1.getStatus().equals("1")) {
                                    getHelper("branch_list", bankdata.getBankname(), "");
                                }
                                else if (example1.getStatus().equals("0"))
                                {
                                    sessionClass.busfor(getActivity(),AddSupplier.progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data example) {
                                            if (example.getStatus().equals("1")) {
                                                getHelper("branch_list", bankdata.getBankname(), "");
                                            }
                                        }
                                    });

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                branch_name_btn.setText(bankdata.getBranchname());
                branch_name_btn.setTextColor(Color.BLACK);
            }

        }

        // Routes all three pickers to this fragment's onClick, which switches on the view id.
        bank_name_btn.setOnClickListener(this);
        branch_name_btn.setOnClickListener(this);
        account_type_btn.setOnClickListener(this);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accholname = edit_acholdname.getText().toString();
                String acno = edit_acno.getText().toString();
                String bank= bank_name_btn.getText().toString();
                String branch1= branch_name_btn.getText().toString();
                // The type is saved as its position string, not the label; addbankdetails and the
                // pre-fill turn it back into a label.
                String type=String.valueOf(acctypepos);
                String ifsccode= edit_bankifsc.getText().toString();
                String city= edit_bankcity.getText().toString();

                // The argument order is holder name, account number, bank, branch, type index,
                // IFSC, city; the getters used elsewhere read these fields back.
                cust_data bankdata =  new cust_data(accholname,acno,bank,branch1,type,ifsccode,city);

                // Replaces rather than appends, so there is still one bank entry after saving.
                BankArr.clear();
                BankArr.add(bankdata);
                addbankdetails();
                mBottomSheetDialog.dismiss();
                // count is reset here as well as in the dismiss listener, so the form can be
                // opened again.
                count=0;
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });



        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Touching outside does not close the form; it closes only by save, the close button, or
        // back.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view);
        // The translucent status bar flag is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Set after show. On any dismiss it drops the dialog reference and resets count, which
        // allows a new sheet to open.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count=0;
            } });
    }
    /**
     * Swaps the add card for the details card and copies the stored entry into the summary views.
     * It relies on onCreateView having bound those views and loaded accounttype. A type of "0"
     * shows blank; any other value is parsed as an index into accounttype.
     */
    public static void addbankdetails() {

        bankAddCard.setVisibility(View.GONE);
        bankDetailsCard.setVisibility(View.VISIBLE);
        for (cust_data bankdata: BankArr)
        {
            holderNameView.setText(bankdata.getAccname());
            accountNumberView.setText(bankdata.getAccnum());
            if (!bankdata.getAcctype().equals("0")) {
                accountTypeView.setText(accounttype[Integer.parseInt(bankdata.getAcctype())]);
            }
            else
            {
                accountTypeView.setText("");
            }
            branchNameView.setText(bankdata.getBranchname());
            bankNameView.setText(bankdata.getBankname());
            ifscView.setText(bankdata.getIfsccode());
            cityView.setText(bankdata.getBankcity());

        }
    }




}
