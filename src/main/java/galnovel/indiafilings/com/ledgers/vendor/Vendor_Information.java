/*
 * Collects a supplier's or vendor's basic details (name, GSTIN, type, business, contact numbers,
 * email and status) in a bottom-sheet form. It validates them and keeps the one accepted record in
 * the static InfoArr list. onCreateView reads the session and business preferences, loads the
 * picker arrays, and wires the add and edit cards and icons to dialog(). dialog() builds the form,
 * prefills it, and on Create stores the record and calls addinfodetails(). That method copies the
 * record onto the summary card and pushes the email into Vendor_Custom. While the mobile field is
 * typed, getmobiledup() asks the server whether the number is taken, and its answer reaches the
 * Create checks through getstatus.
 */
package galnovel.indiafilings.com.ledgers.vendor;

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
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vendor_Information extends Fragment implements View.OnClickListener {
    /**
     * Footer layouts; when AddSupplier.getid is non-empty, onCreateView shows nextlay and hides
     * addmorelay.
     */
    public static LinearLayout addmorelay, nextlay;
    /**
     * addInfoCard is shown until a record is saved; addinfodetails then hides it and shows
     * infoDetCard.
     */
    static CardView addInfoCard, infoDetCard;
    /**
     * Summary-card views that addinfodetails fills from the saved record.
     */
    static TextView custNameView, gstView, typeView, busiView, statusView;
    public static TextView tvemail;
    static TextView faxView, phoneView, mobiView;
    static SharedPreferences totArrPrefs;
    /**
     * sess is the cookie value sent with the duplicate-mobile request, in the form
     * "workid_token=<id JWT>;base_token=<refresh token>;<sessid>;".
     */
    public static String getcookie, sess;
    public static String getrefresh;
    /**
     * Picker buttons of the bottom sheet; every dialog() call reassigns them, so they point at the
     * most recently built sheet.
     */
    public static Button title_btn, gst_btn, stat_btn, type_btn;
    public static LinearLayout cust_gst_lay, checkgstlay;
    /**
     * Form fields of the bottom sheet, reassigned by each dialog() call like the picker buttons.
     */
    public static EditText cust_gst, cust_name, cust_busi, cust_disp, cust_email, cust_mobi, cust_phone, cust_fax;
    public static ImageView checkgst;
    /**
     * Holds at most one record, because Create clears it before adding; onCreateView replaces it
     * with a new empty list.
     */
    public static ArrayList<cust_data> InfoArr;
    public static Context context;
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    public static String totarr_det = "TotArr_Details";
    private Button addmore, nextbtn, create;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private Context mContext;
    private ArrayList<business_data.company> MyArr = new ArrayList<>();
    private Gson gson = new Gson();

    private String getcustgstst;
    private AlertDialog.Builder builder;
    /**
     * Filled from string resources in onCreateView; status_val and gst_val both come from the
     * questin_val array and are indexed in parallel with status and gst.
     */
    public static String[] title, status, gst, type, status_val, gst_val, regi;
    /**
     * Static, so the chosen indexes survive between dialog openings; status_pos starts at 1, so a
     * fresh form shows status[1], and gst_pos starts at 0.
     */
    public static int status_pos = 1, gst_pos, title_pos;
    public static String SessionDet = "Session_Details";
    public static SharedPreferences Session;
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    private String getsess;
    public static List<String> gsttype;
    /**
     * Result of the last duplicate-mobile check: "" before any answer, "1" when the number is
     * free, "0" when it exists; only "0" blocks Create.
     */
    private String getstatus = "";
    // 1 while the bottom sheet is open, so it is not opened twice
    private int count = 0;

    public static Vendor_Information newInstance() {
        return new Vendor_Information();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building the BottomSheetDialog and for the network check and toasts in
        // getmobiledup.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        final View view = inflater.inflate(R.layout.activity_supp_information, null);
        // requireNonNull throws if the fragment is not attached to an activity.
        totArrPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
        Session = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // The stored sessid becomes the last segment of the cookie string.
        getsess = Business.getString("sessid", "");
        getcookie = Session.getString("token", "");
        getrefresh = Session.getString("refresh", "");

        try {

            // If there is no current session or a token is missing, the exception is caught and
            // sess keeps whatever value it already had.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        } catch (Exception e) {
            e.printStackTrace();
        }

        InfoArr = new ArrayList<>();
        gst = getActivity().getResources().getStringArray(R.array.questin);
        // Arrays.asList gives a fixed-size list backed by the gst array.
        gsttype = Arrays.asList(gst);
        type = getActivity().getResources().getStringArray(R.array.type_customer);
        status = getActivity().getResources().getStringArray(R.array.status);
        gst_val = getActivity().getResources().getStringArray(R.array.questin_val);
        // status_val reads the same questin_val array as gst_val, so the status tags share values
        // with the GST tags at the same index.
        status_val = getActivity().getResources().getStringArray(R.array.questin_val);
        title = getActivity().getResources().getStringArray(R.array.title);
        regi = getActivity().getResources().getStringArray(R.array.regis_customer);

        context = getActivity();
        builder = new AlertDialog.Builder(getActivity());

        addmore = view.findViewById(R.id.add_more);
        ImageView editinfo = view.findViewById(R.id.edit_info);
        nextbtn = view.findViewById(R.id.next);

        TextView vendername = view.findViewById(R.id.venderInfo);
        // In supplier mode the heading changes and the next button is hidden; any other type is
        // shown as a vendor.
        if (AddSupplier.strType.equals("Supplier")) {
            vendername.setText("Supplier Information");
            nextbtn.setVisibility(View.GONE);
        } else {
            vendername.setText("Vendor Information");
        }

        addInfoCard = view.findViewById(R.id.info_add_lay);
        infoDetCard = view.findViewById(R.id.info_det_lay);

        ImageView addItemIcon = view.findViewById(R.id.add_item);

        addmorelay = view.findViewById(R.id.addmore_lay);
        nextlay = view.findViewById(R.id.next_lay);

        custNameView = view.findViewById(R.id.input_custname);
        gstView = view.findViewById(R.id.inputgst);
        typeView = view.findViewById(R.id.input_type);
        busiView = view.findViewById(R.id.input_busi);
        tvemail = view.findViewById(R.id.inputemail);
        mobiView = view.findViewById(R.id.inputmobi);
        phoneView = view.findViewById(R.id.input_phone);
        faxView = view.findViewById(R.id.input_fax);
        statusView = view.findViewById(R.id.input_status);
        // Behaviour of the sheet embedded in this layout; dialog() collapses it before showing its
        // own separate BottomSheetDialog.
        mBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));

        try {

            // A non-empty getid means an existing record; if getid is null, equals throws, and the
            // catch logs it and leaves the default visibility.
            if (!AddSupplier.getid.equals("")) {
                nextlay.setVisibility(View.VISIBLE);
                addmorelay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("TestTag", "customid : " + e);
        }

        addItemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        editinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AddSupplier activity = (AddSupplier) getActivity();
                    // Both the next button and the add-more button move the host pager to page
                    // index 1; a failed cast or a null pager is caught and printed.
                    AddSupplier.viewPager.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AddSupplier activity = (AddSupplier) getActivity();
                    AddSupplier.viewPager.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addInfoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        // When AddSupplier carries a name or number picked from contacts, the form opens straight
        // away so dialog() can prefill those two fields.
        if (AddSupplier.getphnname != null || AddSupplier.getphnnumber != null) {
            dialog();
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // The builder is shared, so each case replaces its items before showing; only the title,
        // type and status buttons are handled.
        switch (view.getId()) {
            case R.id.cust_tit:
                builder.setCancelable(true);
                builder.setItems(title, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        title_btn.setTextColor(Color.BLACK);
                        title_btn.setText(title[which]);
                        // The index is recorded in title_pos; only the text is written into the
                        // saved record.
                        title_pos = which;
                    }
                });
                builder.show();
                break;
            case R.id.type_btn:
                builder.setCancelable(true);
                builder.setItems(type, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        type_btn.setText(type[which]);
                        type_btn.setTextColor(Color.BLACK);
                    }
                });

                builder.show();
                break;
            case R.id.status_btn:
                builder.setCancelable(true);
                builder.setItems(status, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stat_btn.setTextColor(Color.BLACK);
                        stat_btn.setText(status[which]);
                        // The tag gets the parallel status_val entry, while status_pos keeps the
                        // index that Create saves.
                        stat_btn.setTag(status_val[which]);
                        status_pos = which;
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Each call builds a new sheet, rebinds the static widget fields to it, prefills it, attaches
     * the validation on Create, and shows it.
     */
    public void dialog() {

        // Collapses the embedded sheet if it is expanded, so it does not stay open behind the new
        // dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.add_supp_info, null);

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
        LinearLayout linearheight = view.findViewById(R.id.lin_lay);

        Button create = view.findViewById(R.id.btn_add);
        ImageButton btnDel = view.findViewById(R.id.close_source);

        if (AddSupplier.strType.equals("Supplier")) {
            cust_name.setHint("Supplier Name");
            cust_gst.setHint("Supplier GSTIN");
        } else {
            cust_name.setHint("Vendor Name");
            cust_gst.setHint("Vendor GSTIN");
        }

        linearheight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        cust_gst.setFocusableInTouchMode(true);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // Defaults the type to "Individual"; a saved record below overwrites it.
        type_btn.setText("Individual");

        // Prefills from a picked contact first; the InfoArr loop runs after it, so a saved record
        // wins.
        if (AddSupplier.getphnname != null || AddSupplier.getphnnumber != null) {
            cust_name.setText(AddSupplier.getphnname);
            cust_mobi.setText(AddSupplier.getphnnumber);
        }

        // InfoArr has at most one entry, so the loop prefills from it. parseInt throws
        // NumberFormatException on a non-numeric stored value, and that exception leaves dialog()
        // before the sheet is shown.
        if (InfoArr != null) {
            for (cust_data supp : InfoArr) {
                cust_gst.setText(supp.getCustgstno());
                cust_name.setText(supp.getCustname());
                cust_busi.setText(supp.getCustbusi());
                cust_disp.setText(supp.getDispname());
                cust_email.setText(supp.getCustemail());
                cust_mobi.setText(supp.getMobi());
                cust_phone.setText(supp.getPhonenum());
                cust_fax.setText(supp.getFax());
                gst_pos = Integer.parseInt(supp.getCustgsttype());
                status_pos = Integer.parseInt(supp.getCuststatus());
                title_btn.setText(supp.getCustsal());
                title_btn.setTextColor(Color.BLACK);
                type_btn.setText(supp.getCusttype());
                type_btn.setTextColor(Color.BLACK);
            }
        }

        cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Mirrors every change of the name into the display-name field.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cust_disp.setText(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cust_busi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cust_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cust_mobi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires a request on every change once there are 10 or more characters and getid
                // is null, so typing an 11th digit sends a second check. An existing id, even an
                // empty string, skips the check.
                if (s.length() >= 10 && AddSupplier.getid == null) {
                    getmobiledup(String.valueOf(s));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // gst_pos indexes gst and gst_val, and status_pos indexes status and status_val; an index
        // outside the arrays throws ArrayIndexOutOfBoundsException.
        gst_btn.setText(gst[gst_pos]);
        gst_btn.setTag(gst_val[gst_pos]);
        gst_btn.setTextColor(Color.BLACK);
        stat_btn.setText(status[status_pos]);
        stat_btn.setTag(status_val[status_pos]);
        stat_btn.setTextColor(Color.BLACK);

        gst_btn.setOnClickListener(this);
        type_btn.setOnClickListener(this);
        stat_btn.setOnClickListener(this);
        title_btn.setOnClickListener(this);

        create.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String custtit = title_btn.getText().toString();
                String getcustgstno = cust_gst.getText().toString().trim();

                // The GST flag depends only on whether GSTIN text was typed: "22..." gives "1" and
                // gst_pos 1, while a blank field gives "0" and gst_pos 0.
                if (getcustgstno.length() != 0) {
                    getcustgstst = "1";
                    gst_pos = 1;
                } else {
                    getcustgstst = "0";
                    gst_pos = 0;
                }
                String custtype = type_btn.getText().toString();
                String getcustname = cust_name.getText().toString();
                String getcustbusi = cust_busi.getText().toString();
                // The display name is read from cust_name, so it equals the name even if the
                // display field was edited afterwards.
                String getdispname = cust_name.getText().toString();
                String getcustemail = cust_email.getText().toString();
                String getcustmobi = cust_mobi.getText().toString();
                String getcustphone = cust_phone.getText().toString();

                try {

                    // The checks run in order and the first failure shows its toast and stops; for
                    // example, an invalid GSTIN is reported even when the name is also blank.
                    if (getcustgstst.equals("1") && !common.validGSTIN(cust_gst.getText().toString())) {
                        common.showtoast("Invalid GSTIN", getActivity());
                    } else if (getcustname.equals("")) {
                        if (AddSupplier.strType.equals("Supplier")) {
                            common.showtoast("Enter supplier name", getActivity());
                        } else {
                            common.showtoast("Enter vendor name", getActivity());
                        }
                    } else if (custtype.equals("")) {
                        if (AddSupplier.strType.equals("Supplier")) {
                            common.showtoast("Select a supplier type", getActivity());
                        } else {
                            common.showtoast("Select a vendor type", getActivity());
                        }
                    } else if (!getcustmobi.equals("") && (getcustmobi.length() < 9 || !common.isValidMobile(getcustmobi))) {
                        common.showtoast("Invalid mobile number", getActivity());
                    } else if ((!getcustmobi.equals("")) && (getstatus.equals("0"))) {
                        common.showtoast("Mobile number exists already", getActivity());
                    } else if ((!getcustphone.equals("")) && (getcustphone.length() <= 2)) {
                        common.showtoast("Invalid mobile number", getActivity());
                    } else if ((!(getcustemail.equals(""))) && (!(common.isValidEmail(getcustemail)))) {
                        common.showtoast("Invalid email", getActivity());
                    } else {

                        // The status argument is the index picked on the status button.
                        cust_data supp = new cust_data(getcustgstst, getcustgstno, custtit, getcustname, custtype, getcustbusi, getdispname, getcustemail, getcustmobi, getcustphone, String.valueOf(status_pos), cust_fax.getText().toString());
                        // Clearing before adding keeps InfoArr at exactly one record.
                        InfoArr.clear();
                        InfoArr.add(supp);
                        // Dismissing runs the dismiss listener, which also clears
                        // mBottomSheetDialog and count.
                        mBottomSheetDialog.dismiss();
                        count = 0;
                        addinfodetails();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A new dialog is built on mContext each time; a tap outside it does not close it.
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Registered after show(), but it runs on any later dismissal, which resets count so the
        // click handlers can open the sheet again.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

    /**
     * Static and reads only static views, so it needs onCreateView here and the static views in
     * Vendor_Custom to be set up first.
     */
    public static void addinfodetails() {

        addInfoCard.setVisibility(View.GONE);
        infoDetCard.setVisibility(View.VISIBLE);

        for (cust_data supp : InfoArr) {

            custNameView.setText(supp.getCustname());
            gstView.setText(supp.getCustgstno());
            // A non-empty GSTIN is passed to Vendor_Address.gsttype.
            if (!supp.getCustgstno().equals("")) {
                Vendor_Address.gsttype(supp.getCustgstno());
            }
            typeView.setText(supp.getCusttype());
            busiView.setText(supp.getCustbusi());
            tvemail.setText(supp.getCustemail());

            String custemail = supp.getCustemail();

            // With an email, Vendor_Custom shows its detail card with the email as user id.
            // Without one, it shows its add card. Either way, its custArr is cleared and holds one
            // record with "0" in the other five fields before addcustDetails runs.
            if (!tvemail.getText().toString().equals("")) {
                Vendor_Custom.tv_userid.setText(tvemail.getText().toString());
                Vendor_Custom.Cardaddoth.setVisibility(View.GONE);
                Vendor_Custom.Carddetoth.setVisibility(View.VISIBLE);

                cust_data custSupp = new cust_data(tvemail.getText().toString(), "0", "0", "0", "0", "0");
                Vendor_Custom.custArr.clear();
                Vendor_Custom.custArr.add(custSupp);
                Vendor_Custom.addcustDetails();
            } else {
                Vendor_Custom.Cardaddoth.setVisibility(View.VISIBLE);
                Vendor_Custom.Carddetoth.setVisibility(View.GONE);
                cust_data custSupp = new cust_data("", "0", "0", "0", "0", "0");
                Vendor_Custom.custArr.clear();
                Vendor_Custom.custArr.add(custSupp);
                Vendor_Custom.addcustDetails();
            }

            mobiView.setText(supp.getMobi());
            phoneView.setText(supp.getPhonenum());
            faxView.setText(supp.getFax());

            // The stored status is an index, so "2" shows status[2]; a value outside the array
            // throws.
            statusView.setText(status[Integer.parseInt(supp.getCuststatus())]);

        }
    }

    /**
     * Sends the number to the mobile_duplicate action with "add" and updates getstatus when the
     * answer arrives.
     */
    private void getmobiledup(String mobile) {
        try {
            // Re-reads sessid so the cookie reflects the current business preferences.
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Without a network a toast is shown and getstatus keeps its previous value.
            if (common.isNetworkAvailable(mContext)) {

                APIService service = apiclient.getRetrofitaddsupplier().create(APIService.class);
                Call<supplier_data> listcall = service.get_mobile_duplicate_supp(sess, mobile, "mobile_duplicate", "add");

                listcall.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {

                        // Only successful HTTP responses are read; a null body or status throws
                        // inside the try and is printed. A status other than "1" or "0" leaves
                        // getstatus unchanged.
                        if (response.isSuccessful()) {
                            try {
                                String getstatus1 = response.body().getStatus();
                                if (getstatus1.equals("1")) {
                                    getstatus = "1";
                                } else if (getstatus1.equals("0")) {
                                    // The server's message is shown, and getstatus "0" then blocks
                                    // Create while a mobile number is entered.
                                    common.showtoast(response.body().getMsg(), getActivity());
                                    getstatus = "0";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<supplier_data> call, Throwable t) {

                        Log.d("TestTag", "infoexc: " + t);
                        common error = new common();
                        // Failures are logged and reported through senderror with this endpoint
                        // label and method names; getstatus is left unchanged.
                        error.senderror("/m/api/supplier/list-supplier", "POST", t.getMessage(), getClass().getName(), "getmobiledup(String mobile)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_mobile_duplicate_supp(params)");
                    }
                });
            } else {
                common.showtoast("Unable to connect to the internet.", getActivity());
            }

        } catch (Exception e) {
            // Any exception while building the cookie or the request is treated as an expired
            // session: a toast is shown, then logoutIfSessionExpired is called.
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
    }

}
