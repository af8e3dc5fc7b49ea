/*
 * Shows one customer's basic details and opens a bottom-sheet form to enter or edit them.
 * onCreateView loads preferences and string arrays into static fields, binds the summary views and
 * sends the add and edit controls to dialog(), with dialogOpen guarding against stacked sheets. On
 * save, dialog() checks the form, replaces the single entry in InfoArr and calls addinfodetails(),
 * which fills the summary card and updates CustomPortal's static card and list from the email.
 * While the mobile number is typed, getmobiledup() asks the server whether it exists and keeps the
 * answer in getstatus, which the save checks read.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

  public class Information extends Fragment implements View.OnClickListener {

     private View view;
     private Context mContext;
     /**
      * Is 0 when no form sheet was opened from the add or edit controls and 1 after one was; save
      * and the dismiss listener set it back to 0, so repeated taps open only one sheet.
      */
     int dialogOpen = 0;
    @Override
    // This event fires 1st, before creation of fragment or any views
    // The onAttach method is called when the Fragment instance is associated with an Activity.
    // This does not mean the Activity is fully initialized.
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for AppHelper.init in onCreateView and for the network check, toasts and logout in
        // getmobiledup.
        mContext = context;
    }

    //fragment initialization
    public static Information newInstance() {
        return new Information();
    }



     static TextView custNameView, gstView, typeView, businessView ,
                    mobileView, phoneView, faxView, statusView;
    /**
     * After a save this holds exactly one entry, because save clears it before adding; dialog()
     * prefills the form from it and addinfodetails() displays it.
     */
    public static ArrayList<cust_data> InfoArr;


    public static LinearLayout nextlay, addmorelay;
    static CardView addInfoCard,detailsCard;

    //for add customer dialog
    public static LinearLayout cust_gst_lay, checkgstlay;
    public static Button type_btn, gst_btn, title_btn,stat_btn;
     public static EditText cust_gst, cust_name, cust_busi,cust_disp, cust_email, cust_mobi, cust_phone,cust_fax;
     /**
      * SessionDet and BusinessDet name the preference files; sess is rebuilt as the request cookie
      * on every duplicate check.
      */
     public static String sess, getcookie, getrefresh, getsess,SessionDet = "Session_Details",BusinessDet = "Business_Details";
     public static SharedPreferences Session,Business;
     private AlertDialog.Builder builder,builder1;

    //create the array, array values and spinner dropdown array respectively
    public static String[] gst, type,status, gst_val,status_val,title,regi;
    /**
     * Indices into the gst and status arrays; status_pos starts at 1, so a fresh form shows
     * status[1], and gst_pos starts at 0 until a save or prefill sets it.
     */
    public static int gst_pos,status_pos=1,title_pos;
        public static List<String> gsttype;
        private Button nextbtn, addmore,create;
        private ImageView btn,addinfo;
        public static ImageView checkgst;
        /**
         * Stays empty until the duplicate check answers; "0" means the server reported the number
         * as existing and blocks save, and "1" means it is free.
         */
        private String getstatus = "";
        public static TextView tvemail;

        Gson gson = new Gson();

        private BottomSheetDialog mBottomSheetDialog;
        private BottomSheetBehavior mBehavior;
        private View bottom_sheet;
        /**
         * Set by save to "1" when a GSTIN was typed and "0" otherwise, and stored as the entry's
         * GST type.
         */
        private String getcustgstst;

        // preferences for the stored InfoArr
        static SharedPreferences totArrPrefs;
        public static String totarr_det = "TotArr_Details";
        public static Context context;

        /**
         * Initialised once per class load, not per view.
         */
        public static ArrayList<Helperbean.state> statearr = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

            // Inflated with no parent, so the layout root's own size attributes decide its size.
            view = inflater.inflate(R.layout.activity_information, null);

            // An exception anywhere in this setup is printed and skips the rest of the block, and
            // the listener wiring below still runs.
            try {

                // AppHelper is initialised here before getmobiledup reads the current session
                // through it.
                AppHelper.init(mContext);
                totArrPrefs = getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);

                Session = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);

                Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

                // The stored token and refresh token; getmobiledup builds its cookie from the
                // AppHelper session, and it reads the session id again itself.
                getcookie = Session.getString("token", "");
                getrefresh = Session.getString("refresh", "");
                getsess = Business.getString("sessid", "");


                // A new empty list on each view creation, so an entry saved earlier does not
                // survive a recreated view.
                InfoArr = new ArrayList<>();

                gst = getActivity().getResources().getStringArray(R.array.questin);
                // A fixed-size List view backed by the gst array.
                gsttype = Arrays.asList(gst);
                type = getActivity().getResources().getStringArray(R.array.type_customer);
                status = getActivity().getResources().getStringArray(R.array.status);
                gst_val = getActivity().getResources().getStringArray(R.array.questin_val);
                status_val = getActivity().getResources().getStringArray(R.array.questin_val);

                title = getActivity().getResources().getStringArray(R.array.title);
                regi = getActivity().getResources().getStringArray(R.array.regis_customer);


                context = getActivity();
                // One builder, reused by onClick for every picker; each setItems call replaces the
                // list from the previous picker.
                builder = new AlertDialog.Builder(getActivity());
                builder1 = new AlertDialog.Builder(getActivity(), R.style.MyCustomAlert3);

                addmore = view.findViewById(R.id.add_more);
                btn = view.findViewById(R.id.edit_info);
                nextbtn = view.findViewById(R.id.next);

                detailsCard = view.findViewById(R.id.info_det_lay);
                // The next button starts hidden; the layout switch below decides whether next_lay
                // or addmore_lay is shown.
                nextbtn.setVisibility(View.GONE);
                addInfoCard = view.findViewById(R.id.info_add_lay);
                addinfo = view.findViewById(R.id.add_item);
                addmorelay = view.findViewById(R.id.addmore_lay);
                nextlay = view.findViewById(R.id.next_lay);

                custNameView = view.findViewById(R.id.input_custname);
                gstView = view.findViewById(R.id.inputgst);
                typeView = view.findViewById(R.id.input_type);
                businessView = view.findViewById(R.id.input_busi);
                tvemail = view.findViewById(R.id.inputemail);
                mobileView = view.findViewById(R.id.inputmobi);
                phoneView = view.findViewById(R.id.input_phone);
                faxView = view.findViewById(R.id.input_fax);
                statusView = view.findViewById(R.id.input_status);


                bottom_sheet = view.findViewById(R.id.bottom_sheet);
                mBehavior = BottomSheetBehavior.from(bottom_sheet);

                // When the host tab holds a phone contact's name or number, the form opens at once
                // and dialog() prefills it from those values.
                if (CustomNewsTab.getphnname != null || CustomNewsTab.getphnnumber != null) {
                    dialog();
                }

                // A non-empty getid marks an existing customer: the next layout replaces the
                // add-more layout.
                if (!CustomNewsTab.getid.equals("")) {
                    nextlay.setVisibility(View.VISIBLE);
                    addmorelay.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The add icon, the edit icon and the add card all open the same form, and each checks
            // and sets dialogOpen first.
            addinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOpen==0){
                        dialog();
                        dialogOpen =1;
                    }

                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOpen==0){
                        dialog();
                        dialogOpen =1;
                    }
                }
            });

            // Moves the host pager to the page at index 1, only when the host activity is
            // CustomNewsTab; with any other host the tap does nothing.
            nextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof CustomNewsTab) {
                        CustomNewsTab customNewsTab = (CustomNewsTab) getActivity();
                        customNewsTab.viewPager.setCurrentItem(1);
                    }

                }
            });

            // Same page move as the next button.
            addmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof CustomNewsTab) {
                        CustomNewsTab customNewsTab = (CustomNewsTab) getActivity();
                        customNewsTab.viewPager.setCurrentItem(1);
                    }
                }
            });

            addInfoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOpen==0){
                        dialog();
                        dialogOpen =1;
                    }

                }
            });



            return view;

        }

    //getting spinner list to show in dialog box
        @Override
        public void onClick(View v) {
            // Shared handler for the picker buttons of the form; each case shows a list in the
            // reused builder and writes the chosen item back to the button.
            switch (v.getId()) {

                case R.id.cust_tit:
                    builder.setCancelable(true);
                    builder.setItems(title, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            title_btn.setTextColor(Color.BLACK);
                            title_btn.setText(title[id]);
                            // The index is kept, but dialog() restores the title from the saved
                            // text, not from title_pos.
                            title_pos = id;
                        }
                    });
                    builder.show();

                    break;

                case R.id.status_btn:
                    builder.setCancelable(true);
                    builder.setItems(status, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            stat_btn.setTextColor(Color.BLACK);
                            stat_btn.setText(status[id]);
                            // The tag carries the matching value code, and status_pos carries the
                            // index that save stores as the entry's status.
                            stat_btn.setTag(status_val[id]);
                            status_pos = id;
                        }
                    });
                    builder.show();

                    break;

                case R.id.type_btn:
                    builder.setCancelable(true);
                    // Only the text is kept for the customer type; save reads it back from the
                    // button's text.
                    builder.setItems(type, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            type_btn.setText(type[id]);
                            type_btn.setTextColor(Color.BLACK);
                        }
                    });
                    builder.show();
                    break;

            }
        }


    /**
     * Shows the bottom sheet where new customer data is entered
     * and shows the entered details on save.
     */

        public void dialog() {

            // The fragment's own bottom sheet is collapsed before the form sheet appears over it.
            if(mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            // A fresh form is inflated on each call, and the static widget fields are pointed at
            // its views, so onClick and the save handler act on the latest sheet.
            final View view = getLayoutInflater().inflate(R.layout.add_cust_info, null);
            type_btn = view.findViewById(R.id.type_btn);
            gst_btn = view.findViewById(R.id.gst_btn);
            stat_btn = view.findViewById(R.id.status_btn);

            title_btn = view.findViewById(R.id.cust_tit);
            cust_gst = view.findViewById(R.id.cust_gst);
            checkgst = view.findViewById(R.id.check_gst);
            cust_name = view.findViewById(R.id.cust_name);

            cust_busi = view.findViewById(R.id.cust_busi);

            cust_disp = view.findViewById(R.id.cust_disp);

            cust_email = view.findViewById(R.id.cust_email);

            cust_mobi = view.findViewById(R.id.cust_mob);

            cust_phone = view.findViewById(R.id.cust_pho);

            cust_fax = view.findViewById(R.id.cust_fax);

            cust_gst_lay = view.findViewById(R.id.cust_gstin_lay);

            checkgstlay = view.findViewById(R.id.checkgst_lay);

            LinearLayout mLinLay = view.findViewById(R.id.lin_lay);

            Button create = view.findViewById(R.id.btn_add);
            ImageButton close = view.findViewById(R.id.close_source);
            mLinLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the form background sets the window's soft input mode to always
                    // hidden.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            cust_gst.setFocusableInTouchMode(true);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    } else {
                        mBottomSheetDialog.dismiss();
                    }
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            //setting default value for customer type
            type_btn.setText("Individual");

            // Contact values fill name, mobile and email; a saved InfoArr entry, applied next,
            // replaces them.
            if (CustomNewsTab.getphnname != null || CustomNewsTab.getphnnumber != null) {
                cust_name.setText(CustomNewsTab.getphnname);
                cust_mobi.setText(CustomNewsTab.getphnnumber);
                cust_email.setText(CustomNewsTab.getEmail);
            }


            //set data if array not null
            if(InfoArr!=null) {
                // Each entry overwrites the form, so the last one wins; after a save the list
                // holds one entry.
                for (cust_data x : InfoArr) {
                    cust_gst.setText(x.getCustgstno());
                    cust_name.setText(x.getCustname());
                    cust_busi.setText(x.getCustbusi());
                    cust_disp.setText(x.getDispname());
                    cust_email.setText(x.getCustemail());
                    cust_mobi.setText(x.getMobi());
                    cust_phone.setText(x.getPhonenum());
                    cust_fax.setText(x.getFax());

                    // Saved entries store "0" or "1" here and String.valueOf(status_pos), so
                    // parsing succeeds; for example an entry saved with a GSTIN gives gst_pos 1
                    // and the GST button shows gst[1].
                    gst_pos = Integer.parseInt(x.getCustgsttype());
                    status_pos = Integer.parseInt(x.getCuststatus());

                    title_btn.setText(x.getCustsal());
                    title_btn.setTextColor(Color.BLACK);
                    type_btn.setText(x.getCusttype());
                    type_btn.setTextColor(Color.BLACK);
               }
            }

            //display name is filled automatically while typing the customer name
            cust_name.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {cust_disp.setText(charSequence);}
                @Override
                public void afterTextChanged(Editable editable) {}
            });

            cust_mobi.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change from the tenth character on sends a request, and only for a new
                    // customer (getid null or empty). Typing an eleventh digit sends a second
                    // request, and save reads whatever answer has arrived so far.
                    if (s.length() >= 10 && (CustomNewsTab.getid==null || CustomNewsTab.getid.equals(""))) {
                        getmobiledup(String.valueOf(s));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            cust_busi.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    s.length();
                }
                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            cust_email.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Shows the GST choice and status from gst_pos and status_pos, which keep their values
            // from the last save or prefill.
            gst_btn.setText(gst[gst_pos]);
            gst_btn.setTag(gst_val[gst_pos]);
            gst_btn.setTextColor(Color.BLACK);

            stat_btn.setText(status[status_pos]);
            stat_btn.setTag(status_val[status_pos]);
            stat_btn.setTextColor(Color.BLACK);

            //define click listener to button
            gst_btn.setOnClickListener(this);
            // These buttons route to this fragment's onClick, which picks the list by view id.
            type_btn.setOnClickListener(this);
            stat_btn.setOnClickListener(this);
            title_btn.setOnClickListener(this);

            create.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // Reads the form and derives the GSTIN flag from whether the trimmed number
                    // field is empty.
                    String getTitle = title_btn.getText().toString();
                    String gstno = cust_gst.getText().toString().trim();
                    // For example a field holding only spaces trims to empty, giving flag "0" and
                    // gst_pos 0.
                    if(gstno.length()!=0) {
                        getcustgstst="1";
                        gst_pos=1;
                    } else {
                        getcustgstst="0";
                        gst_pos=0;
                    }
                    String getType = type_btn.getText().toString();
                    String getname = cust_name.getText().toString();
                    String getbusi = cust_busi.getText().toString();
                    String getDispname = cust_name.getText().toString();
                    String getEmail = cust_email.getText().toString();
                    String getMobile = cust_mobi.getText().toString();
                    String getPhone = cust_phone.getText().toString();
                    String getFax = cust_fax.getText().toString();

                    try {

                        // Checks run in order and the first failure shows a toast and keeps the
                        // sheet open. An empty mobile passes; a non-empty one needs at least 9
                        // characters and isValidMobile, and is refused when the last duplicate
                        // check answered "0". A phone needs more than 2 characters when given, and
                        // an email is checked only when given.
                        if (getcustgstst.equals("1") && !common.validGSTIN(cust_gst.getText().toString())) {
                            common.showtoast("Invalid GSTIN", getActivity());
                        } else if (getname.equals("")) {
                            common.showtoast("Enter customer name", getActivity());
                        } else if (getType.equals("")) {
                            common.showtoast("Select a customer type", getActivity());
                        }else if (!getMobile.equals("") && (getMobile.length() < 9 || !common.isValidMobile(getMobile))) {
                            common.showtoast("Invalid mobile number", getActivity());
                        } else if (!getMobile.equals("") && getstatus.equals("0")) {
                            common.showtoast("Mobile number exists already", getActivity());
                        } else if (!getPhone.equals("") && getPhone.length() <= 2) {
                            common.showtoast("Invalid mobile number", getActivity());
                        } else if (!getEmail.equals("") && !common.isValidEmail(getEmail)) {
                            common.showtoast("Invalid email", getActivity());
                        } else
                        {
                                // The status is stored as its index string, and the display name
                                // is taken from the name field.
                                cust_data cus_data = new cust_data(getcustgstst, gstno, getTitle, getname,
                                        getType, getbusi, getDispname, getEmail, getMobile, getPhone, String.valueOf(status_pos), getFax);
                                // Clearing before adding keeps InfoArr at a single entry.
                                InfoArr.clear();
                                InfoArr.add(cus_data);
                            // Dismissing also fires the dismiss listener, which clears
                            // mBottomSheetDialog and resets dialogOpen.
                            mBottomSheetDialog.dismiss();
                            dialogOpen =0;
                                // Refreshes the summary card and CustomPortal from the new entry.
                                addinfodetails();
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }


                    } catch (Exception exw) {
                        exw.printStackTrace();
                    }
                }
            });


            // A new sheet is built on each call; taps outside it do not dismiss it.
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.setContentView(view);

            // The translucent status bar flag is applied only from API level 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //noinspection ConstantConditions
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            if (!mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.show();
            }

            // On any dismissal, from save, close or the system, the reference is dropped and
            // dialogOpen returns to 0 so the controls can open a new form.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomSheetDialog = null;
                    dialogOpen=0;
                }
            });
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }


        /**
         * Static, and working only on static fields: it swaps the add card for the details card
         * and copies the InfoArr entry into the summary views and CustomPortal.
         */
        public static void addinfodetails() {
            try {

                addInfoCard.setVisibility(View.GONE);
                detailsCard.setVisibility(View.VISIBLE);

    //        Show the details added
                    for (cust_data c : InfoArr) {
                        custNameView.setText(c.getCustname());
                        gstView.setText(c.getCustgstno());
                        // A non-empty GSTIN is also passed to Address.gsttype.
                        if (!c.getCustgstno().equals("")) {
                            Address.gsttype(c.getCustgstno());
                        }
                        typeView.setText(c.getCusttype());
                        businessView.setText(c.getCustbusi());
                        tvemail.setText(c.getCustemail());
                        c.getCustemail();
                        // With an email, CustomPortal shows its details card with the email as
                        // user id, and its list is reset to one entry holding the email and five
                        // "0" values; without one, it shows its add card and gets the same entry
                        // with an empty email. Both paths end in CustomPortal.addcustDetails().
                        if(!tvemail.getText().toString().equals("")) {
                            CustomPortal.tv_userid.setText(tvemail.getText().toString());
                            CustomPortal.Cardaddoth.setVisibility(View.GONE);
                            CustomPortal.Carddetoth.setVisibility(View.VISIBLE);
                        cust_data custoth = new cust_data(tvemail.getText().toString(), "0", "0", "0", "0", "0");
                        CustomPortal.custArr.clear();
                        CustomPortal.custArr.add(custoth);
                        CustomPortal.addcustDetails();
                          } else {
                            CustomPortal.Cardaddoth.setVisibility(View.VISIBLE);
                            CustomPortal.Carddetoth.setVisibility(View.GONE);
                            cust_data custoth = new cust_data("", "0", "0", "0", "0", "0");
                            CustomPortal.custArr.clear();
                            CustomPortal.custArr.add(custoth);
                            CustomPortal.addcustDetails();
                        }
                        mobileView.setText(c.getMobi());
                        phoneView.setText(c.getPhonenum());
                        faxView.setText(c.getFax());

                        // A non-numeric or out-of-range status throws and is caught below, leaving
                        // the views already set in this pass as they are.
                        int statusIndex = Integer.parseInt(c.getCuststatus());

                        String statusNew = status[statusIndex];

                    }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    // check mobile number duplicate or not
        private void getmobiledup(final String getMobile) {

            // Offline, no request is sent, a toast is shown and getstatus keeps its previous
            // value.
            if (common.isNetworkAvailable(mContext)) {

                try {
                    // The session id is read again here, so each request uses the latest stored
                    // value.
                    getsess = Business.getString("sessid", "");
                    // The cookie joins the current ID token, the refresh token and the stored
                    // session string, for example
                    // "workid_token=<id>;base_token=<refresh>;<sessid>;".
                    sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                            + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                    APIService service = apiclient.getRetrofitgetcustomer().create(APIService.class);

                    // Sends the typed number with the action "mobile_duplicate" and the mode
                    // "add".
                    Call<customer_data> userCall = service.get_mobile_duplicate_cust(sess, getMobile,"mobile_duplicate","add");

                        userCall.enqueue(new Callback<customer_data>() {
                            @Override
                            public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                                // Unsuccessful responses, and statuses other than "1" or "0",
                                // leave getstatus unchanged.
                                if (response.isSuccessful()) {
                                    String getstatusval = response.body().getStatus();

                                    if (getstatusval.equals("1")) {
                                        getstatus = "1";
                                    } else if(getstatusval.equals("0")){
                                        // The server's message is shown as the toast when it
                                        // reports the number as taken.
                                        common.showtoast(response.body().getMsg(), getActivity());
                                        getstatus = "0";
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<customer_data> call, Throwable t) {
                                // Failures are logged and reported through senderror with the
                                // endpoint, the method and the calls involved; getstatus stays as
                                // it was.
                                Log.d("TestTag", "infoexc: "+t);
                                common c = new common();
                                c.senderror("/m/api/customer/list-customer", "POST", t.getMessage(),
                                        getClass().getName(), "getmobiledup(String mobile)",
                                        "apiclient.getRetrofitgetcustomer().create(APIService.class)",
                                        "service.get_mobile_duplicate_cust(params)");
                            }
                        });
                } catch (Exception exd) {
                    // Any exception while building the request, such as a missing session, is
                    // handled as an expired session: a toast is shown and the user is logged out.
                    exd.printStackTrace();
                    common.showtoast("Session Expired! Please Login Again", mContext);
                    common.logoutIfSessionExpired(mContext);
                }
            }
            else
                common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }
