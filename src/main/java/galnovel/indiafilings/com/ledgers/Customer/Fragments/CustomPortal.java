/*
 * Lets the user set up a customer's portal access: a user id, which is the customer's email, and
 * five permission choices, each an index into the parallel questi/val resource arrays. custArr
 * holds a single cust_data with the id and the five indices as strings, and addcustDetails() draws
 * it into the detail card. dialog() opens a bottom sheet whose five buttons each pick an option
 * through the fragment's own onClick; btn_add writes the chosen indices back into custArr. When
 * Information.tvemail is empty, the entry points first ask for an email, check it, and rewrite
 * every Information.InfoArr entry with it. Almost all state is public static, so other screens
 * share it and each onCreateView replaces it.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

/**
 * Registers itself as the click listener only for the five permission buttons in the bottom sheet;
 * all other views get anonymous listeners.
 */
public class CustomPortal extends Fragment implements View.OnClickListener {

    /**
     * One Dialog reused by both email prompts; each prompt calls setContentView again, which swaps
     * the layout and drops listeners bound to the views it held before.
     */
    private Dialog editdialog;
    /**
     * 0 when this fragment has no portal bottom sheet open and 1 once dialog() has shown one, so
     * repeated taps do not stack sheets; btn_add and the dismiss listener put it back to 0.
     */
    private int count = 0;

    /**
     * Takes no arguments; all setup happens in onCreateView.
     */
    public static CustomPortal newInstance() {
        return new CustomPortal();
    }

    /**
     * Opened on SessionDet in private mode; here it is only read.
     */
    private SharedPreferences Session;
    public static String SessionDet = "Session_Details";
    /**
     * Value stored under "refresh" in the session prefs, or "" when absent; this class only stores
     * it.
     */
    public static String getrefresh;

    /**
     * Add card (no portal user yet) and detail card (user set); the code always shows exactly one
     * of the two.
     */
    public static CardView Cardaddoth, Carddetoth;
    public static Button access_btn, info_btn, addre_btn, cust_tax_btn, gst_btn1;
    public static TextView userid, tv_userid,tv_access,tv_editinfo,tv_editadd,tv_edittax,tv_editgst;


    /**
     * questi holds the option labels and val the matching values, read at the same index; any
     * position used with one must also be valid for the other.
     */
    public static String[] questi;
    public static String[] val;

    /**
     * Value string of the latest list choice for each permission, default "0"; the class assigns
     * these but never reads them itself.
     */
    public static String str_allow_acc = "0", str_edit_info = "0", str_edit_addr = "0", str_edit_tax = "0", str_edit_gst = "0";

    /**
     * Chosen index for each permission; they start at 0, change through the list dialogs or
     * custArr, and are stored back as decimal strings by btn_add.
     */
    public static int acces_posi, edit_info_posi, edit_add_posi, edit_tax_posi, gstin_posi;
    /**
     * One builder shared by all five permission lists; each case calls setItems again before
     * show(), so the newest item listener replaces the old one.
     */
    public static AlertDialog.Builder builder;
    public static Button acccreate, create;

    /**
     * Holds one entry at a time: every write in this class clears it first and then adds a single
     * cust_data.
     */
    public static ArrayList<cust_data> custArr;
    public static ArrayList<cust_data> itemarr;
    /**
     * Behavior of the persistent bottom_sheet view in this layout, used only to collapse it before
     * the modal sheet opens.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * The modal permission sheet; the dismiss listener sets it to null, so it is non-null only
     * while a sheet is open.
     */
    private BottomSheetDialog mBottomSheetDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_custom_portal, null);

        // Built on the activity so the list dialogs in onClick use its theme and window.
        builder = new AlertDialog.Builder(getActivity());

        Session = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        Session.edit();

        // Edit the session prefs to see a different value here; missing keys yield "".
        getrefresh = Session.getString("refresh", "");

        editdialog = new Dialog(getActivity());
        // Must run before any setContentView on this dialog, or the window feature request throws.
        editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // New lists on each view creation; because they are static, a new view discards entries
        // from earlier instances.
        custArr = new ArrayList<cust_data>();
        itemarr = new ArrayList<cust_data>();

        // Loaded once per view creation; dialog(), onClick and addcustDetails all index into these
        // two arrays.
        questi = getActivity().getResources().getStringArray(R.array.questin);
        val = getActivity().getResources().getStringArray(R.array.questin_val);

        Carddetoth = view.findViewById(R.id.oth_det_lay);
        Cardaddoth = view.findViewById(R.id.oth_add_lay);

        acccreate = view.findViewById(R.id.create1);
        create = view.findViewById(R.id.create);

        ImageView edit_custom = view.findViewById(R.id.edit_custom);
        tv_userid = view.findViewById(R.id.input_userid);
        tv_access = view.findViewById(R.id.input_access);
        tv_editinfo = view.findViewById(R.id.input_editinfo);
        tv_editadd = view.findViewById(R.id.input_editadd);
        tv_edittax = view.findViewById(R.id.input_edittax);
        tv_editgst = view.findViewById(R.id.input_editgst);

        ImageView add_items = view.findViewById(R.id.add_item);

        View bottomSheet = view.findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottomSheet);

        // A non-empty CustomNewsTab.getid switches both buttons to update wording; if getid is
        // null, equals throws a NullPointerException, which is caught, and the create labels stay.
        try {
            if (!CustomNewsTab.getid.equals("")) {
                acccreate.setText("UPDATE CUSTOMER");
                create.setText("UPDATE CUSTOMER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seeds custArr with an empty id and index 0 for all five permissions, so addcustDetails
        // always has valid indices to parse.
        cust_data c = new cust_data("", "0", "0", "0", "0", "0");
        custArr.clear();
        custArr.add(c);

        // Without an email there is no portal user id, so this handler asks for one first; with an
        // email it opens the permission sheet directly.
        add_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Information.tvemail.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter email address", Toast.LENGTH_SHORT).show();
                    editdialog.setContentView(R.layout.add_email_dialog);
                    editdialog.setCancelable(true);
                    // Copies the dialog window's current attributes and widens only width and
                    // height, so the prompt spans the screen and the other attributes stay as they
                    // were.
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    wlp.copyFrom(editdialog.getWindow().getAttributes());
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    // These three ids must exist in add_email_dialog, because each result is used
                    // without a null check.
                    EditText input_info = editdialog.findViewById(R.id.input_edit);
                    ImageButton info_ok = editdialog.findViewById(R.id.input_ok);
                    ImageButton close_source = editdialog.findViewById(R.id.close_source);
                    close_source.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editdialog.dismiss();
                        }
                    });

                    // OK flow: empty input and bad format both keep the dialog open with an error
                    // and focus on the field; only a valid email reaches the InfoArr rewrite.
                    info_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String email_id = input_info.getText().toString();
                            if (email_id.equals("")) {
                                common.showtoast("Update email", getActivity());
                                input_info.setError("Update email");
                                common.requestFocus(input_info, getActivity().getWindow());
                            }
                            else  if (!email_id.equals("")) {
                                if (!common.isValidEmail(email_id)) {
                                    common.showtoast("Invalid email", getActivity());
                                    input_info.setError("Invalid email");
                                    common.requestFocus(input_info, getActivity().getWindow());
                                } else {
                                    // Rebuilds every InfoArr entry with the new email and copies
                                    // all other fields unchanged. itemarr is only scratch space:
                                    // it is filled here, copied back into InfoArr, then cleared.
                                    // If InfoArr is empty, the loop does not run, so tvemail and
                                    // custArr are updated here before the dialog closes.
                                    if (Information.InfoArr.isEmpty()) {
                                        showUserId(email_id);
                                    }
                                    // For each entry, the email in tvemail and custArr is set
                                    // again, and the permissions return to index 0, so earlier
                                    // choices are lost once the email is entered.
                                    for (cust_data inf : Information.InfoArr) {
                                        String gsttype = inf.getCustgsttype();
                                        String cusname = inf.getCustname();
                                        String cusgstno = inf.getCustgstno();
                                        String cusall = inf.getCustsal();
                                        String custype = inf.getCusttype();
                                        String cusbusi = inf.getCustbusi();
                                        String cusdis = inf.getDispname();
                                        // Read from the field on each pass, so every rebuilt entry
                                        // gets the same checked email.
                                        String cused = input_info.getText().toString();
                                        Information.tvemail.setText(cused);
                                        if (!Information.tvemail.getText().toString().equals("")) {
                                            tv_userid.setText(Information.tvemail.getText().toString());
                                            Cardaddoth.setVisibility(View.GONE);
                                            Carddetoth.setVisibility(View.VISIBLE);
                                            cust_data c = new cust_data(Information.tvemail.getText().toString(), "0", "0", "0", "0", "0");
                                            custArr.clear();
                                            custArr.add(c);
                                            addcustDetails();
                                        } else {
                                            Cardaddoth.setVisibility(View.VISIBLE);
                                            Carddetoth.setVisibility(View.GONE);

                                            cust_data c = new cust_data("", "0", "0", "0", "0", "0");
                                            custArr.clear();
                                            custArr.add(c);
                                            addcustDetails();
                                        }
                                        String cusmobi = inf.getMobi();
                                        String cusphone = inf.getPhonenum();
                                        String cusfax = inf.getFax();
                                        String cusstat = inf.getCuststatus();
                                        // Argument order is gsttype, gstno, sal, name, type, busi,
                                        // dispname, email, mobi, phone, status, fax; a change to
                                        // this order must match the cust_data constructor.
                                        cust_data d = new cust_data(gsttype, cusgstno, cusall, cusname, custype, cusbusi, cusdis, cused, cusmobi, cusphone, cusstat, cusfax);
                                        itemarr.add(d);
                                    }
                                    Information.InfoArr.clear();
                                    Information.InfoArr.addAll(itemarr);
                                    itemarr.clear();
                                    editdialog.dismiss();
                                }
                            }
                        }
                    });

                    editdialog.show();
                    // wlp only takes effect once set back on the window, which happens here right
                    // after the dialog is shown.
                    editdialog.getWindow().setAttributes(wlp);

                } else {
                    // With an email present, this opens the permission sheet unless one is already
                    // open.
                    if (count == 0) {
                        dialog();
                        count = 1;
                    }
                }
            }
        });


        // Edit icon: opens the sheet with the same count guard as add_item, and asks for no email;
        // if tvemail is empty, the sheet opens with its buttons disabled.
        edit_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });


        // Tapping the add card does the same as add_item, with different toast wording.
        Cardaddoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Information.tvemail.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Email Address", Toast.LENGTH_SHORT).show();
                    editdialog.setContentView(R.layout.add_email_dialog);
                    editdialog.setCancelable(true);
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    wlp.copyFrom(editdialog.getWindow().getAttributes());
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    EditText input_info = editdialog.findViewById(R.id.input_edit);
                    ImageButton info_ok = editdialog.findViewById(R.id.input_ok);
                    ImageButton close_source = editdialog.findViewById(R.id.close_source);
                    close_source.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editdialog.dismiss();
                        }
                    });

                    info_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String email_id = input_info.getText().toString();
                            if (email_id.equals("")) {
                                common.showtoast("Update email", getActivity());
                                input_info.setError("Update email");
                                common.requestFocus(input_info, getActivity().getWindow());
                            }
                            else  if (!email_id.equals("")) {
                                if (!common.isValidEmail(email_id)) {
                                    common.showtoast("Invalid email", getActivity());
                                    input_info.setError("Invalid email");
                                    common.requestFocus(input_info, getActivity().getWindow());
                                } else {
                                    // Same check and InfoArr rewrite as the add_item prompt; the
                                    // two blocks must change together or the entry points will act
                                    // differently.
                                    if (Information.InfoArr.isEmpty()) {
                                        showUserId(email_id);
                                    }
                                    for (cust_data inf : Information.InfoArr) {
                                        String gsttype = inf.getCustgsttype();
                                        String cusname = inf.getCustname();
                                        String cusgstno = inf.getCustgstno();
                                        String cusall = inf.getCustsal();
                                        String custype = inf.getCusttype();
                                        String cusbusi = inf.getCustbusi();
                                        String cusdis = inf.getDispname();
                                        String cused = input_info.getText().toString();
                                        Information.tvemail.setText(cused);
                                        if (!Information.tvemail.getText().toString().equals("")) {
                                            tv_userid.setText(Information.tvemail.getText().toString());
                                            Cardaddoth.setVisibility(View.GONE);
                                            Carddetoth.setVisibility(View.VISIBLE);
                                            cust_data c = new cust_data(Information.tvemail.getText().toString(), "0", "0", "0", "0", "0");
                                            custArr.clear();
                                            custArr.add(c);
                                            addcustDetails();
                                        } else {
                                            Cardaddoth.setVisibility(View.VISIBLE);
                                            Carddetoth.setVisibility(View.GONE);

                                            cust_data c = new cust_data("", "0", "0", "0", "0", "0");
                                            custArr.clear();
                                            custArr.add(c);
                                            addcustDetails();
                                        }
                                        String cusmobi = inf.getMobi();
                                        String cusphone = inf.getPhonenum();
                                        String cusfax = inf.getFax();
                                        String cusstat = inf.getCuststatus();
                                        cust_data d = new cust_data(gsttype, cusgstno, cusall, cusname, custype, cusbusi, cusdis, cused, cusmobi, cusphone, cusstat, cusfax);
                                        itemarr.add(d);
                                    }
                                    Information.InfoArr.clear();
                                    Information.InfoArr.addAll(itemarr);
                                    itemarr.clear();
                                    editdialog.dismiss();
                                }
                            }
                        }
                    });

                    editdialog.show();
                    editdialog.getWindow().setAttributes(wlp);

                } else {
                    if (count == 0) {
                        dialog();
                        count = 1;
                    }
                }
            }
        });


        // Both buttons only hand off to CustomNewsTab.addcustomer(); the chosen permissions reach
        // it only through this class's shared static fields.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomNewsTab.addcustomer();
            }
        });

        acccreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomNewsTab.addcustomer();
            }
        });

        return view;
    }


    /**
     * Each case shows questi as a list; a pick sets the button's label and tag, the matching str_
     * value and index. Example: picking the second item sets the index to 1 and the tag and str_
     * value to val[1].
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.access:

                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position1) {
                        // Closes the list first, then updates the sheet button, which is still on
                        // screen behind it.
                        dialog.dismiss();
                        access_btn.setTextColor(Color.BLACK);
                        access_btn.setText(questi[position1]);
                        str_allow_acc = val[position1];
                        access_btn.setTag(val[position1]);
                        // The index, not the label, is what btn_add later stores in custArr.
                        acces_posi = position1;
                    }
                });
                // show() builds a new AlertDialog from the shared builder on each tap.
                builder.show();
                break;


            case R.id.info_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position1) {
                        dialog.dismiss();
                        info_btn.setTextColor(Color.BLACK);
                        info_btn.setText(questi[position1]);
                        str_edit_info = val[position1];
                        info_btn.setTag(val[position1]);
                        edit_info_posi = position1;
                    }
                });
                builder.show();
                break;
            case R.id.add_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position1) {
                        dialog.dismiss();
                        addre_btn.setTextColor(Color.BLACK);
                        addre_btn.setText(questi[position1]);
                        str_edit_addr = val[position1];
                        addre_btn.setTag(val[position1]);
                        edit_add_posi = position1;

                    }
                });
                builder.show();
                break;
            case R.id.tax_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position1) {
                        dialog.dismiss();
                        cust_tax_btn.setTextColor(Color.BLACK);
                        cust_tax_btn.setText(questi[position1]);
                        str_edit_tax = val[position1];
                        cust_tax_btn.setTag(val[position1]);
                        edit_tax_posi = position1;

                    }
                });
                builder.show();
                break;
            case R.id.gstin_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position1) {
                        dialog.dismiss();
                        gst_btn1.setTextColor(Color.BLACK);
                        gst_btn1.setText(questi[position1]);
                        str_edit_gst = val[position1];
                        gst_btn1.setTag(val[position1]);
                        gstin_posi = position1;

                    }
                });
                builder.show();
                break;
        }

    }

    /**
     * Builds a new sheet on each call from add_cust_custom; the static button fields point at the
     * new sheet's views until the next call.
     */
    public void dialog() {
        // Collapses the fragment's persistent sheet so it is not left expanded under the modal
        // one.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        View modalbottomsheet = getLayoutInflater().inflate(R.layout.add_cust_custom, null);
        access_btn = modalbottomsheet.findViewById(R.id.access);
        info_btn = modalbottomsheet.findViewById(R.id.info_btn);
        addre_btn = modalbottomsheet.findViewById(R.id.add_btn);
        cust_tax_btn = modalbottomsheet.findViewById(R.id.tax_btn);
        gst_btn1 = modalbottomsheet.findViewById(R.id.gstin_btn);
        userid = modalbottomsheet.findViewById(R.id.userid);

        // Disabled by default; they are enabled only when tvemail has text, so no permission can
        // be picked before a user id exists.
        access_btn.setEnabled(false);
        info_btn.setEnabled(false);
        addre_btn.setEnabled(false);
        cust_tax_btn.setEnabled(false);
        gst_btn1.setEnabled(false);

        // With an email, the indices come from custArr; without one, they keep their last static
        // values, 0 on first use, and userid stays blank.
        if (!Information.tvemail.getText().toString().equals("")) {
            access_btn.setEnabled(true);
            info_btn.setEnabled(true);
            addre_btn.setEnabled(true);
            cust_tax_btn.setEnabled(true);
            gst_btn1.setEnabled(true);
            // custArr holds one entry, so this loop runs once; if it held more, the last entry's
            // values would win.
            for (cust_data inf : custArr) {
                userid.setText(inf.getCususerid());
                // Each of these strings comes from a literal "0" or String.valueOf(int) in this
                // class, so they parse; other text would throw NumberFormatException.
                acces_posi = Integer.parseInt(inf.getEditportst());
                edit_info_posi = Integer.parseInt(inf.getEditinfost());
                edit_add_posi = Integer.parseInt(inf.getEditaddst());
                edit_tax_posi = Integer.parseInt(inf.getEdittaxst());
                gstin_posi = Integer.parseInt(inf.getEditgstst());
            }
        }

        access_btn.setText(questi[acces_posi]);
        access_btn.setTag(val[acces_posi]);
        info_btn.setText(questi[edit_info_posi]);
        info_btn.setTag(val[edit_info_posi]);
        addre_btn.setText(questi[edit_add_posi]);
        addre_btn.setTag(val[edit_add_posi]);
        cust_tax_btn.setText(questi[edit_tax_posi]);
        cust_tax_btn.setTag(val[edit_tax_posi]);
        gst_btn1.setText(questi[gstin_posi]);
        gst_btn1.setTag(val[gstin_posi]);


        // Routes the five buttons to this fragment's onClick, which tells them apart by view id.
        access_btn.setOnClickListener(this);
        info_btn.setOnClickListener(this);
        addre_btn.setOnClickListener(this);
        cust_tax_btn.setOnClickListener(this);
        gst_btn1.setOnClickListener(this);

        // Closing discards the picks made in this sheet; custArr is left unchanged, and the
        // dismiss listener resets count.
        ImageButton close_source = modalbottomsheet.findViewById(R.id.close_source);
        close_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // Hides the soft keyboard when the user returns to the activity window.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // Saves the sheet's current choices; nothing reaches custArr until this is tapped.
        Button btn_add = modalbottomsheet.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the id from the sheet's userid view, which dialog() filled from custArr,
                // so it stays blank when the sheet opened without an email.
                String userids = userid.getText().toString();
                String editports = String.valueOf(acces_posi);
                String editinfo = String.valueOf(edit_info_posi);
                String editaddr = String.valueOf(edit_add_posi);
                String edittax = String.valueOf(edit_tax_posi);
                String editgst = String.valueOf(gstin_posi);

                // Stored as strings in the six-field order userid, access, info, address, tax, gst
                // that addcustDetails parses back.
                cust_data c = new cust_data(userids, editports, editinfo, editaddr, edittax, editgst);
                custArr.clear();
                custArr.add(c);
                // Shows the detail card whatever the id text is, then redraws it from the new
                // entry.
                Cardaddoth.setVisibility(View.GONE);
                Carddetoth.setVisibility(View.VISIBLE);
                addcustDetails();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                mBottomSheetDialog.dismiss();
                // Also reset by the dismiss listener that dismiss() triggers; setting it here
                // first does no harm.
                count = 0;
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Outside taps cannot close it; only close_source and btn_add dismiss it from this code.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(modalbottomsheet);

        // Makes the status bar translucent over the sheet window on API 21 and up; older versions
        // skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();

        // Attached after show(); it still runs for any later dismiss, including a back press.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the reference so the next dialog() call starts with a new sheet, and
                // allows count to open one again.
                mBottomSheetDialog = null;
                count = 0;
            }
        });

    }
    /** Shows the portal user id and resets its permissions to the first option of each. */
    private static void showUserId(String email_id) {
        Information.tvemail.setText(email_id);
        tv_userid.setText(email_id);
        Cardaddoth.setVisibility(View.GONE);
        Carddetoth.setVisibility(View.VISIBLE);
        cust_data c = new cust_data(email_id, "0", "0", "0", "0", "0");
        custArr.clear();
        custArr.add(c);
        // Redraws the detail rows from the single entry just stored.
        addcustDetails();
    }

    /**
     * Copies custArr into the detail card's six text views, turning each stored index into its
     * questi label.
     */
    public static void addcustDetails() {

        for (cust_data c : custArr) {
            String userids = c.getCususerid();
            // Example: "0" gives questi[0]; a number at or above questi.length would throw
            // ArrayIndexOutOfBoundsException, so the stored indices must stay within the array.
            String editports = questi[Integer.parseInt(c.getEditportst())];
            String editinfo = questi[Integer.parseInt(c.getEditinfost())];
            String editaddr = questi[Integer.parseInt(c.getEditaddst())];
            String edittax = questi[Integer.parseInt(c.getEdittaxst())];
            String editgst = questi[Integer.parseInt(c.getEditgstst())];

            tv_userid.setText(userids);
            tv_access.setText(editports);
            tv_editinfo.setText(editinfo);
            tv_editadd.setText(editaddr);
            tv_edittax.setText(edittax);
            tv_editgst.setText(editgst);
        }
    }
}
