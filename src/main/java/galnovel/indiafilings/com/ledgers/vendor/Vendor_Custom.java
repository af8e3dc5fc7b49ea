/*
 * Builds a fragment that shows a vendor or supplier portal-access panel: a user id plus five
 * permission settings, each stored as an index into the parallel string arrays `questi` (labels)
 * and `val` (values). Most state is kept in public static fields, so it outlives any one fragment
 * instance and can be reached from other classes. `onCreateView` seeds `custArr` with a blank
 * record. Tapping the add card or add icon first asks for an email through `editdialog` if
 * `Vendor_Information.tvemail` is empty, and otherwise opens the bottom sheet from `dialog()`.
 * There, `onClick` picks values and Save writes them back to `custArr`, which `addcustDetails`
 * renders into the detail card.
 */
package galnovel.indiafilings.com.ledgers.vendor;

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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

/**
 * Implements View.OnClickListener so that the five permission buttons inflated in dialog() can all
 * share the single onClick(View) switch below.
 */
public class Vendor_Custom extends Fragment implements View.OnClickListener{

    /**
     * These view references are static and are reassigned every time onCreateView or dialog()
     * inflates a layout, so they always point at the most recently inflated views.
     */
    public static CardView Cardaddoth,Carddetoth;
    public static Button acccreate,create;
    public static Button access_btn,cust_tax_btn,info_btn,addre_btn,gst_btn1;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    public static TextView tv_access,tv_edittax,tv_editinfo,tv_editadd,tv_editgst,tv_userid,userid;
    /**
     * Positions index directly into questi and val in dialog(), onClick and addcustDetails, so
     * each value must stay between 0 and the array length minus one; they start at 0.
     */
    public static int acces_posi,edit_info_posi,edit_tax_posi,edit_add_posi,gstin_posi;
    /**
     * Each str_ field holds val[which] for the last menu choice and is written only by the
     * selection handlers in onClick; each starts as "0".
     */
    public static String str_allow_acc="0";
    public static String str_edit_info="0";
    public static String str_edit_tax="0";
    public static String str_edit_addr="0";
    public static String str_edit_gst="0";
    /**
     * custArr holds the current portal-access record; every writer clears it before adding, so it
     * holds one entry. itemarr is a scratch buffer used while rebuilding
     * Vendor_Information.InfoArr.
     */
    public static ArrayList<cust_data> custArr,itemarr;
    /**
     * Parallel arrays loaded from resources: questi[i] is the label shown for choice i and val[i]
     * is the value stored with it.
     */
    public static String[] questi,val;
    public static AlertDialog.Builder builder;
    public static String getrefresh,SessionDet="Session_Details",BusinessDet="Business_Details";
    /**
     * A single Dialog reused for the email prompt; its content view and listeners are set again
     * each time it is opened.
     */
    private Dialog editdialog;
    /**
     * Guards dialog() against opening twice: it is set to 1 after opening, and reset to 0 by Save
     * and by the sheet's dismiss listener.
     */
    private int count=0;
    public static Vendor_Custom newInstance() {
        return new Vendor_Custom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout parameters are not resolved
        // against the container.
        View createview=inflater.inflate(R.layout.activity_supp_customportal,null);
        // One builder is shared by all five selection menus; each case in onClick replaces its
        // items listener before showing it.
        builder=new AlertDialog.Builder(getActivity());
        SharedPreferences getpref=getActivity().getSharedPreferences(SessionDet,Context.MODE_PRIVATE);
        // Reads the "refresh" value from the session preferences file, defaulting to the empty
        // string when the key is absent.
        getrefresh=getpref.getString("refresh","");
        editdialog = new Dialog(getActivity());
        editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fresh lists are created on each view creation, which drops any record held by an earlier
        // instance.
        custArr=new ArrayList<cust_data>();
        itemarr=new ArrayList<cust_data>();
        questi =getActivity().getResources().getStringArray(R.array.questin);
        val =getActivity().getResources().getStringArray(R.array.questin_val);
        Carddetoth=createview.findViewById(R.id.oth_det_lay);
        Cardaddoth=createview.findViewById(R.id.oth_add_lay);
        acccreate=createview.findViewById(R.id.create1);
        create=createview.findViewById(R.id.create);
        final ImageView editCustom=createview.findViewById(R.id.edit_custom);
        final TextView portalTv=createview.findViewById(R.id.portalTv);
        final TextView noLayTv=createview.findViewById(R.id.nolay);

        // Only the exact string "Supplier" gives supplier wording; any other strType shows vendor
        // wording.
        if(AddSupplier.strType.equals("Supplier")) {
            portalTv.setText("Supplier Portal");
            noLayTv.setText("No Supplier");
        }else{
            portalTv.setText("Vendor Portal");
            noLayTv.setText("No Vendor");
        }

        tv_userid=createview.findViewById(R.id.input_userid);
        tv_access=createview.findViewById(R.id.input_access);
        tv_editinfo=createview.findViewById(R.id.input_editinfo);
        tv_editadd=createview.findViewById(R.id.input_editadd);
        tv_edittax=createview.findViewById(R.id.input_edittax);
        tv_editgst=createview.findViewById(R.id.input_editgst);
        ImageView addItem=createview.findViewById(R.id.add_item);
        View bottom=createview.findViewById(R.id.bottom_sheet);
        // Kept so dialog() can collapse this layout's bottom sheet before opening the modal sheet.
        mBehavior = BottomSheetBehavior.from(bottom);
        // A non-empty AddSupplier.getid selects the update labels and an empty one selects the
        // create labels. If getid is null, equals throws, the exception is caught, and both
        // buttons keep their layout text.
        try{
            if(!AddSupplier.getid.equals("")){
                acccreate.setText("UPDATE VENDOR");
                create.setText("UPDATE VENDOR");
            }else{
                create.setText("CREATE VENDOR");
                acccreate.setText("CREATE VENDOR");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

       // With no email yet, the email prompt is shown; once an email exists, the tap opens the
       // permission sheet, at most once while count is 1.
       Cardaddoth.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(Vendor_Information.tvemail.getText().toString().equals("")){
                   Toast.makeText(getActivity(),"Update email",Toast.LENGTH_SHORT).show();
                   editdialog.setContentView(R.layout.add_email_dialog);
                   editdialog.setCancelable(true);
                   // Parameters are copied from the dialog window and widened to full width. They
                   // are applied after show() at the end of this branch, so the shown window picks
                   // up the size.
                   WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                   params.copyFrom(editdialog.getWindow().getAttributes());
                   params.width = WindowManager.LayoutParams.FILL_PARENT;
                   params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                   final EditText emailEdit=editdialog. findViewById(R.id.input_edit);
                   final ImageButton emailOk=(ImageButton)editdialog. findViewById(R.id.input_ok);
                   ImageButton close=(ImageButton)editdialog. findViewById(R.id.close_source);
                   close.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
                           editdialog.dismiss();

                       }
                   });
                   emailOk.setOnClickListener(new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
                           String email = emailEdit.getText().toString();
                           // Validation order: empty input shows "Update email"; non-empty input
                           // that fails common.isValidEmail shows "Invalid email". Both leave the
                           // dialog open with focus on the field.
                           if(email.equals("")) {
                               common.showtoast("Update email", getActivity());
                               emailEdit.setError("Update email");
                               common.requestFocus(emailEdit, getActivity().getWindow());
                           }
                           else if(!email.equals("") && !common.isValidEmail(email)){
                               common.showtoast("Invalid email", getActivity());
                               emailEdit.setError("Invalid email");
                               common.requestFocus(emailEdit, getActivity().getWindow());
                           }else {
                               for (cust_data data : Vendor_Information.InfoArr) {
                                   String custgsttype = data.getCustgsttype();
                                   String custname = data.getCustname();
                                   String custgstno = data.getCustgstno();
                                   String custsal = data.getCustsal();
                                   String custtype = data.getCusttype();
                                   String custbusi = data.getCustbusi();
                                   String dispname = data.getDispname();
                                   String custemail = emailEdit.getText().toString();
                                   // Writing the email into the shared information field here is
                                   // what makes later taps skip this prompt and open the sheet
                                   // instead.
                                   Vendor_Information.tvemail.setText(custemail);
                                   if (!Vendor_Information.tvemail.getText().toString().equals("")) {
                                       tv_userid.setText(Vendor_Information.tvemail.getText().toString());
                                       Cardaddoth.setVisibility(View.GONE);
                                       Carddetoth.setVisibility(View.VISIBLE);
                                       // The new record resets all five permission positions to
                                       // "0", so any choices saved earlier are replaced.
                                       cust_data addcust = new cust_data(Vendor_Information.tvemail.getText().toString(), "0", "0", "0", "0", "0");
                                       custArr.clear();
                                       custArr.add(addcust);
                                       addcustDetails();
                                   }else{
                                       Cardaddoth.setVisibility(View.VISIBLE);
                                       Carddetoth.setVisibility(View.GONE);

                                       cust_data addcust = new cust_data("", "0", "0", "0", "0", "0");
                                       custArr.clear();
                                       custArr.add(addcust);
                                       addcustDetails();
                                   }
                                   String mobi = data.getMobi();
                                   String phonenum = data.getPhonenum();
                                   String fax = data.getFax();
                                   String custstatus = data.getCuststatus();
                                   // The 12-argument constructor receives the fields in this
                                   // order, with the new email in eighth position; the rest come
                                   // from the existing entry.
                                   cust_data infomation = new cust_data(custgsttype, custgstno, custsal, custname, custtype, custbusi, dispname, custemail, mobi, phonenum, custstatus, fax);
                                   itemarr.add(infomation);
                               }
                               // InfoArr is replaced after the loop rather than during it, so the
                               // list being iterated is not modified. itemarr is then cleared
                               // because it is static and leftovers would be copied in on the next
                               // use.
                               Vendor_Information.InfoArr.clear();
                               Vendor_Information.InfoArr.addAll(itemarr);
                               itemarr.clear();
                               editdialog.dismiss();
                           }
                       }

                   });

                   editdialog.show();
                   editdialog.getWindow().setAttributes(params);

               } else {
                   // count is 1 while a sheet from dialog() is open, so repeated taps do not stack
                   // sheets.
                   if (count == 0) {
                       dialog();
                       count = 1;
                   }
               }
           }
       });
        // Seeds custArr with a blank user id and zero positions so dialog() and addcustDetails
        // have a parseable record before any save.
        cust_data add=new cust_data("","0","0","0","0","0");
        custArr.clear();
        custArr.add(add);

        // The add icon follows the same email-first flow as the add card above: prompt when the
        // email is empty, otherwise open the sheet once.
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Vendor_Information.tvemail.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Update email",Toast.LENGTH_SHORT).show();
                    editdialog.setContentView(R.layout.add_email_dialog);
                    editdialog.setCancelable(true);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(editdialog.getWindow().getAttributes());
                    params.width = WindowManager.LayoutParams.FILL_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    final EditText emailEdit=editdialog. findViewById(R.id.input_edit);
                    final ImageButton emailOk=(ImageButton)editdialog. findViewById(R.id.input_ok);
                    ImageButton close=(ImageButton)editdialog. findViewById(R.id.close_source);
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            editdialog.dismiss();

                        }
                    });
                    emailOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String email = emailEdit.getText().toString();
                            if(email.equals("")) {
                                common.showtoast("Update email", getActivity());
                                emailEdit.setError("Update email");
                                common.requestFocus(emailEdit, getActivity().getWindow());
                            }
                            else if(!email.equals("") && !common.isValidEmail(email)){
                                common.showtoast("Invalid email", getActivity());
                                emailEdit.setError("Invalid email");
                                common.requestFocus(emailEdit, getActivity().getWindow());
                            }else {
                                for (cust_data data : Vendor_Information.InfoArr) {
                                    String custgsttype = data.getCustgsttype();
                                    String custname = data.getCustname();
                                    String custgstno = data.getCustgstno();
                                    String custsal = data.getCustsal();
                                    String custtype = data.getCusttype();
                                    String custbusi = data.getCustbusi();
                                    String dispname = data.getDispname();
                                    String custemail = emailEdit.getText().toString();
                                    Vendor_Information.tvemail.setText(custemail);
                                    if (!Vendor_Information.tvemail.getText().toString().equals("")) {
                                        tv_userid.setText(Vendor_Information.tvemail.getText().toString());
                                        Cardaddoth.setVisibility(View.GONE);
                                        Carddetoth.setVisibility(View.VISIBLE);
                                        cust_data addcust = new cust_data(Vendor_Information.tvemail.getText().toString(), "0", "0", "0", "0", "0");
                                        custArr.clear();
                                        custArr.add(addcust);
                                        addcustDetails();
                                    }else{
                                        Cardaddoth.setVisibility(View.VISIBLE);
                                        Carddetoth.setVisibility(View.GONE);
                                        cust_data addcust = new cust_data("", "0", "0", "0", "0", "0");
                                        custArr.clear();
                                        custArr.add(addcust);
                                        addcustDetails();
                                    }
                                    String mobi = data.getMobi();
                                    String phonenum = data.getPhonenum();
                                    String fax = data.getFax();
                                    String custstatus = data.getCuststatus();
                                    cust_data infomation = new cust_data(custgsttype, custgstno, custsal, custname, custtype, custbusi, dispname, custemail, mobi, phonenum, custstatus, fax);
                                    itemarr.add(infomation);
                                }
                                Vendor_Information.InfoArr.clear();
                                Vendor_Information.InfoArr.addAll(itemarr);
                                itemarr.clear();
                                editdialog.dismiss();
                            }
                        }

                    });

                    editdialog.show();
                    editdialog.getWindow().setAttributes(params);

                } else {
                    if (count == 0) {
                        dialog();
                        count = 1;
                    }
                }
            }
        });
       // Opens the sheet with no email check; dialog() itself leaves the permission buttons
       // disabled while the email is empty.
       editCustom.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (count == 0) {
                   dialog();
                   count = 1;
               }
           }
       });

        // Both create buttons make the same static call to AddSupplier.addcustomer.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSupplier.addcustomer();
            }
        });
        acccreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSupplier.addcustomer();
            }
        });

        return createview;
    }

    /**
     * Each case shows the shared builder's list of questi labels, then stores the choice in four
     * places: button text, str_ field, tag and position. For example, picking which=2 for access
     * sets the text to questi[2], str_allow_acc and the tag to val[2], and acces_posi to 2.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.access:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The chosen button's text is turned black.
                        access_btn.setTextColor(Color.parseColor("#000000"));
                        access_btn.setText(questi[which]);
                        str_allow_acc = val[which];
                        access_btn.setTag(val[which]);
                        acces_posi=which;
                    }
                });
                builder.show();
                break;
            // Same pattern as access, writing str_edit_info and edit_info_posi.
            case R.id.info_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        info_btn.setTextColor(Color.parseColor("#000000"));
                        info_btn.setText(questi[which]);
                        str_edit_info = val[which];
                        info_btn.setTag(val[which]);
                        edit_info_posi=which;
                    }
                });
                builder.show();
                break;
            // Same pattern, writing str_edit_tax and edit_tax_posi.
            case R.id.tax_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cust_tax_btn.setTextColor(Color.parseColor("#000000"));
                        cust_tax_btn.setText(questi[which]);
                        str_edit_tax = val[which];
                        cust_tax_btn.setTag(val[which]);
                        edit_tax_posi=which;
                    }
                });
                builder.show();
                break;
            // Same pattern, writing str_edit_addr and edit_add_posi.
            case R.id.add_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addre_btn.setTextColor(Color.parseColor("#000000"));
                        addre_btn.setText(questi[which]);
                        str_edit_addr = val[which];
                        addre_btn.setTag(val[which]);
                        edit_add_posi=which;
                    }
                });
                builder.show();
                break;
            // Same pattern, writing str_edit_gst and gstin_posi.
            case R.id.gstin_btn:
                builder.setCancelable(true);
                builder.setItems(questi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gst_btn1.setTextColor(Color.parseColor("#000000"));
                        gst_btn1.setText(questi[which]);
                        str_edit_gst = val[which];
                        gst_btn1.setTag(val[which]);
                        gstin_posi=which;
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Builds and shows the modal permission sheet. It collapses the embedded sheet, inflates the
     * form, and enables and preloads the buttons from custArr only when an email exists. Any
     * exception in this sequence is caught at the end, and the sheet is then not shown.
     */
    public void dialog(){

        try {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            View editView = getLayoutInflater().inflate(R.layout.add_supp_custom, null);
            access_btn=editView.findViewById(R.id.access);
            info_btn=editView.findViewById(R.id.info_btn);
            addre_btn=editView.findViewById(R.id.add_btn);
            cust_tax_btn=editView.findViewById(R.id.tax_btn);
            gst_btn1=editView.findViewById(R.id.gstin_btn);
            userid=editView.findViewById(R.id.userid);

            // Buttons start disabled and are enabled only when Vendor_Information.tvemail has
            // text.
            access_btn.setEnabled(false);
            info_btn.setEnabled(false);
            addre_btn.setEnabled(false);
            cust_tax_btn.setEnabled(false);
            gst_btn1.setEnabled(false);

            if(!Vendor_Information.tvemail.getText().toString().equals("")){
                access_btn.setEnabled(true);
                info_btn.setEnabled(true);
                addre_btn.setEnabled(true);
                cust_tax_btn.setEnabled(true);
                gst_btn1.setEnabled(true);

                for(cust_data data1 : custArr) {
                    userid.setText(data1.getCususerid());
                    acces_posi = Integer.parseInt(data1.getEditportst());
                    edit_info_posi = Integer.parseInt(data1.getEditinfost());
                    edit_add_posi = Integer.parseInt(data1.getEditaddst());
                    edit_tax_posi = Integer.parseInt(data1.getEdittaxst());
                    gstin_posi = Integer.parseInt(data1.getEditgstst());
                }
            }
            // With no email, the positions keep their current static values (0 at first) and only
            // the labels and tags are shown.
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
            // Registering this fragment routes the clicks to the onClick switch, which tells the
            // buttons apart by view id.
            access_btn.setOnClickListener(this);
            info_btn.setOnClickListener(this);
            addre_btn.setOnClickListener(this);
            cust_tax_btn.setOnClickListener(this);
            gst_btn1.setOnClickListener(this);
            ImageButton close=editView.findViewById(R.id.close_source);
            // The close button is hidden, so its listener runs only if the layout or other code
            // makes it visible again.
            close.setVisibility(View.GONE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });
           // Save copies the user id and the five current positions into a new record that
           // replaces custArr, switches to the detail card, renders it, hides the keyboard,
           // dismisses the sheet and resets count.
           Button create=editView.findViewById(R.id.btn_add);
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cususerid=userid.getText().toString();
                    // Positions are stored as decimal strings and parsed back with
                    // Integer.parseInt in dialog() and addcustDetails.
                    String editportst=String.valueOf(acces_posi);
                    String editinfost=String.valueOf(edit_info_posi);
                    String editaddst=String.valueOf(edit_add_posi);
                    String edittaxst=String.valueOf(edit_tax_posi);
                    String editgstst=String.valueOf(gstin_posi);
                    cust_data customer=new cust_data(cususerid,editportst,editinfost,editaddst,edittaxst,editgstst);
                    custArr.clear();
                    custArr.add(customer);
                    Cardaddoth.setVisibility(View.GONE);
                    Carddetoth.setVisibility(View.VISIBLE);
                    addcustDetails();
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    mBottomSheetDialog.dismiss();
                    count = 0;
                }
            });
            // A new sheet is created on each call; touching outside does not close it, so Save,
            // back or dismissal from code closes it.
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.setContentView(editView);
            // The translucent status-bar flag is added only on API 21 (Lollipop) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            mBottomSheetDialog.show();
            // Set after show(); any dismissal path nulls the sheet reference and resets count, so
            // the sheet can be opened again.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomSheetDialog = null;
                    count = 0;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Renders custArr into the detail card; with more than one entry, later entries overwrite
     * earlier ones. Each stored position is parsed and used as an index into questi; for example,
     * "1" shows questi[1]. It relies on onCreateView having set the static views and questi first.
     */
    public static void addcustDetails() {
        for(cust_data data : custArr){
            tv_userid.setText(data.getCususerid());
            tv_access.setText(questi[Integer.parseInt(data.getEditportst())]);
            tv_editinfo.setText(questi[Integer.parseInt(data.getEditinfost())]);
            tv_editadd.setText(questi[Integer.parseInt(data.getEditaddst())]);
            tv_edittax.setText(questi[Integer.parseInt(data.getEdittaxst())]);
            tv_editgst.setText(questi[Integer.parseInt(data.getEditgstst())]);
        }
    }
}
