/*
 * Collects the tax, supply and staff choices for an invoice being built in AddInvoice. Each option
 * button opens a single-choice dialog, stores the chosen index in a public static position field
 * and relabels itself, so other classes can read the selections without holding the fragment.
 * After a session check through SessionClass, it fetches the additional charge types and the
 * employee list over Retrofit. Picking a charge appends a row to InvoiceDetails.chargeArr, and the
 * employee list fills the sales-by button or, for "pinvoice", the requested, received and
 * approved-by buttons. gettaxdetails restores saved positions from taxlist, and gststatusmethod
 * stores a status code before asking Invoice_AddItems to recompute taxes.
 */
package galnovel.indiafilings.com.ledgers.Invoice_new;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state lives in static fields, so it is shared by every instance and outlives any one view.
 * A new onCreateView reassigns the views, preferences and lists, but it keeps the position indices
 * from earlier choices.
 */
public class Invoice_TaxDetails extends Fragment {
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Use
     * newInstance rather than passing data through a constructor.
     */
    public Invoice_TaxDetails() {
    }

    private SessionClass sessionClass;

    /**
     * Name of the SharedPreferences file whose "status" key gststatusmethod rewrites before
     * Invoice_AddItems.taxmethod is called.
     */
    public static final String status ="Status";
    private AlertDialog.Builder builder;

    /**
     * Each position is an index into its matching option array. It serves both as the preselected
     * item in the dialogs and as the button label in onCreateView. It must stay below the length
     * of that array, because onCreateView indexes the arrays with these values outside any try.
     */
    public static int bondlet_pos, spesup_pos, ecomsup_pos, ecomop_pos, addch_pos, notify_pos, revch_pos, zerosup_pos;
    /**
     * Index into salesby_list and salesbyNames of the last employee chosen, either by the user or
     * by matching in getsalesby.
     */
    public static int salesbypos;
    /**
     * Holds the id of the chosen employee as text, not the name.
     */
    public static TextView salesid;

    static String[] bondletOptions, spesupOptions, ecomsupOptions, ecomopOptions;
    static String[] revchOptions;
    static String[] notifyOptions;
    public static EditText billdatebtn;
    public static Button bondletbtn, spesupbtn, ecomsupbtn, ecomopbtn, addchbtn, notifybtn, revchbtn, salesby,
            approvedByBtn,receivedbyBtn,requestedByBtn,okbtn;
    /**
     * Names of the charge types already added. The add-charge dialog checks this list to refuse a
     * second row of the same type. Nothing in this class clears it.
     */
    public static ArrayList<String> arrlist = new ArrayList<>();
    /**
     * Employees returned by the server, with the current user appended at the end by getsalesby.
     */
    public static ArrayList<Helperbean.employee> salesby_list;

    /**
     * Names in the same order as salesby_list, so an index in one refers to the same employee in
     * the other.
     */
    static List<String> salesbyNameList = new ArrayList<>();
    /**
     * Set to the host activity in onCreateView. The static network and toast code uses it, so
     * onCreateView must run before getsalesby.
     */
    static Context context;
    public static LinearLayout ecomlay, shiplay,pinvoiceLay;
    static String[] salesbyNames, zerosupOptions;
    public static Button zerosupbtn;
    public static EditText shipbillno, shipportcode;
    static String zeroValueOne = "0", zeroValueTwo = "0";
    /**
     * invoiceType comes from AddInvoice. The value "pinvoice" switches the layout, the zero-supply
     * options and where employee picks are shown.
     */
    static String  invoiceType, statusValue;

    static SharedPreferences statusPrefs;
    /**
     * Index into yesNoOptions, so the default 0 means "NO".
     */
    public static int itc_pos=0;
    static SharedPreferences gidPrefs,businessPrefs;
    static SharedPreferences.Editor statusEditor,gidEditor;
    public static String giddet = "Gid_Details",BusinessDet="Business_Details";
    /**
     * Rebuilt before each request from the current session tokens and the stored session id.
     */
    static String authHeader,gid,userName,sessionId;
    static String[] chargeTypes;
    /**
     * Index 0 is "NO", which makes a zero position mean the negative choice wherever this array is
     * used.
     */
    static String[] yesNoOptions = {"NO", "YES"};
    static String[] typeOptions;
    static SwipeRefreshLayout refreshLayout;

    /**
     * Saved tax rows used to restore choices. When it is empty, gettaxdetails does nothing and
     * getsalesby preselects the current user; when it is filled, the saved sales-by id is matched
     * instead.
     */
    public static ArrayList<tax_data> taxlist;
    private AlertDialog.Builder addch_builder;
    private AlertDialog.Builder setitemsbuilder;

    /**
     * Charge entries from the last additional_charges response. chargeTypes holds their names in
     * the same order.
     */
    static ArrayList<business_data.additional_charges> additionalCharges;

    /**
     * Creates the fragment with an empty argument bundle; all inputs are read from AddInvoice and
     * shared preferences instead.
     */
    public static Invoice_TaxDetails newInstance() {
        Bundle args = new Bundle();
        Invoice_TaxDetails fragment = new Invoice_TaxDetails();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_tax_details, container, false);

        sessionClass=new SessionClass();

        // Stored in a static field so the static methods below can show toasts and check the
        // network.
        context = getActivity();
        AddInvoice addInvoice = (AddInvoice) getContext();

        // Must not be null, since equals is called on it in several places, one of them outside
        // any try.
        invoiceType = AddInvoice.getValueFromIntent();

        // requireNonNull throws if the fragment is not attached to an activity when the view is
        // created.
        statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();
        gidPrefs = getActivity().getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // The session id read here becomes the last segment of authHeader.
        sessionId=businessPrefs.getString("sessid","");
        gidEditor = gidPrefs.edit();
        gid = gidPrefs.getString("gid", "");
        userName = gidPrefs.getString("name", "");

        // Both lists are reset on every view creation. Saved tax rows must therefore be added to
        // taxlist after this point for gettaxdetails to restore them.
        salesby_list = new ArrayList<>();
        taxlist = new ArrayList<>();

        // One builder serves every single-choice dialog. Each click replaces its items and
        // listener before show, so the dialogs do not share selections.
        builder = new AlertDialog.Builder(getActivity());
        addch_builder = new AlertDialog.Builder(getActivity());
        setitemsbuilder = new AlertDialog.Builder(getActivity());

        // Failures here, such as having no current session, are only printed. authHeader keeps its
        // old value, and the network methods rebuild it anyway.
        try {
            revchOptions = getResources().getStringArray(R.array.questin);

            // For "pinvoice" the zero-supply button uses the YES/NO pair, so zerosup_pos 1 means
            // YES; other types use the resource list.
            if (invoiceType.equals("pinvoice")) {
                zerosupOptions = yesNoOptions;
            } else {
                zerosupOptions = getResources().getStringArray(R.array.deve);
            }

            // Header format: "workid_token=<id JWT>;base_token=<refresh token>;<session id>;". It
            // is sent as the first argument of each API call.
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+sessionId+";";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loaded outside the try, so a missing resource here stops view creation.
        bondletOptions = getResources().getStringArray(R.array.questin);
        spesupOptions = getResources().getStringArray(R.array.spe_sup);
        ecomsupOptions = getResources().getStringArray(R.array.questin);
        ecomopOptions = getResources().getStringArray(R.array.ecom_op);
        typeOptions = getResources().getStringArray(R.array.type_list);
        notifyOptions = getResources().getStringArray(R.array.notify_createinvoice);


        shiplay = view.findViewById(R.id.inv_ship_lay);
        ecomlay = view.findViewById(R.id.inv_ecom_lay);

        revchbtn = view.findViewById(R.id.inv_rev_ch);
        zerosupbtn = view.findViewById(R.id.inv_zero_sup);
        bondletbtn = view.findViewById(R.id.inv_bond_let);
        billdatebtn = view.findViewById(R.id.inv_bill_date);
        shipbillno = view.findViewById(R.id.inv_ship_bill);
        shipportcode = view.findViewById(R.id.inv_ship_port);
        refreshLayout=view.findViewById(R.id.swipeRefreshLayout);


        spesupbtn = view.findViewById(R.id.inv_spe_sup);
        ecomsupbtn = view.findViewById(R.id.inv_ecom_supp);
        ecomopbtn = view.findViewById(R.id.inv_ecom_op);
        addchbtn = view.findViewById(R.id.inv_add_ch);
        notifybtn = view.findViewById(R.id.inv_notify);
        salesby = view.findViewById(R.id.inv_sales_man);
        receivedbyBtn=view.findViewById(R.id.receivedbyBtn);
        approvedByBtn=view.findViewById(R.id.approvedByBtn);
        requestedByBtn=view.findViewById(R.id.requestedbyBtn);


        salesid = view.findViewById(R.id.salesid);
        okbtn=view.findViewById(R.id.btn_add);
        pinvoiceLay=view.findViewById(R.id.pinvoiceView);

        TextView revchTxt=view.findViewById(R.id.zeroTv);
        TextView spesupTxt=view.findViewById(R.id.spplymode);
        final TextView salesbyTxt=view.findViewById(R.id.salesBy);
        final TextView itcTv=view.findViewById(R.id.itcTv);
        final LinearLayout statuslay=view.findViewById(R.id.statusLay);
        LinearLayout itcLay=view.findViewById(R.id.itcLay);
        final Button itcBtn=view.findViewById(R.id.itcButton);

        // Shows the pinvoice-only block and hides the supply-mode, e-commerce supplier, sales-by
        // and status rows for that type; every other type gets the reverse layout.
        if(invoiceType.equals("pinvoice")){
            pinvoiceLay.setVisibility(View.VISIBLE);

            // These starting texts do not last: a few steps later zerosupbtn is relabelled from
            // zerosupOptions at its stored position.
            revchTxt.setText("Apply Reverse Charge");
            zerosupbtn.setText("NO");

            spesupTxt.setVisibility(View.GONE);
            ecomsupbtn.setVisibility(View.GONE);

            salesbyTxt.setVisibility(View.GONE);
            salesby.setVisibility(View.GONE);

            statuslay.setVisibility(View.GONE);
        }else{
            pinvoiceLay.setVisibility(View.GONE);

            revchTxt.setText("Zero rated supply?");
            zerosupbtn.setText("Not Applicable");

            spesupTxt.setVisibility(View.VISIBLE);
            ecomsupbtn.setVisibility(View.VISIBLE);

            salesbyTxt.setVisibility(View.VISIBLE);
            salesby.setVisibility(View.VISIBLE);

            statuslay.setVisibility(View.VISIBLE);
        }

        // Both fetches wait for the session check. Status "1" fetches at once. Status "0" reloads
        // the business data first and fetches only if that returns "1". Any other status fetches
        // nothing.
        sessionClass.gettoken(getActivity(), null,AddInvoice.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                if(loginBean.getStatus().equals("1")){
                    getinvoice("","additional_charges");
                    getsalesby("list_employee");
                }else if(loginBean.getStatus().equals("0")){
                    sessionClass.busfor(getActivity(),AddInvoice.progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data businessData) {
                            if(businessData.getStatus().equals("1")){
                                getinvoice("","additional_charges");
                                getsalesby("list_employee");
                            }
                        }
                    });
                }
            }
        });

        // Labels come from the static positions, so choices made before the view was recreated
        // show again.
        revchbtn.setText(revchOptions[revch_pos]);
        revchbtn.setTextColor(Color.BLACK);
        zerosupbtn.setText(zerosupOptions[zerosup_pos]);
        zerosupbtn.setTextColor(Color.BLACK);
        bondletbtn.setText(bondletOptions[bondlet_pos]);
        bondletbtn.setTextColor(Color.BLACK);
        spesupbtn.setText(spesupOptions[spesup_pos]);
        spesupbtn.setTextColor(Color.BLACK);
        ecomsupbtn.setText(ecomsupOptions[ecomsup_pos]);
        ecomsupbtn.setTextColor(Color.BLACK);
        ecomopbtn.setText(ecomopOptions[ecomop_pos]);
        ecomopbtn.setTextColor(Color.BLACK);
        // addchbtn gets its text only when getinvoice has loaded the charge types.
        addchbtn.setTextColor(Color.BLACK);
        notifybtn.setText(notifyOptions[notify_pos]);
        notifybtn.setTextColor(Color.BLACK);

        // Changing reverse charge also recomputes the GST status and the item taxes through
        // gststatusmethod.
        revchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(revchOptions, revch_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        revchbtn.setTextColor(Color.BLACK);
                        revchbtn.setText(revchOptions[position]);
                        revch_pos = position;

                        gststatusmethod();

                    }
                });
                builder.show();
            }
        });

        // Besides storing the choice, this controls the shipping-bill block for non-pinvoice
        // invoices. Index 0 hides it, and any other index shows it, so picking index 1 reveals the
        // bill date, bill number and port code fields.
        zerosupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(zerosupOptions, zerosup_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        zerosupbtn.setTextColor(Color.BLACK);
                        zerosupbtn.setText(zerosupOptions[position]);
                        zerosup_pos = position;

                        if(!invoiceType.equals("pinvoice")){
                            if (zerosup_pos != 0) {
                                shiplay.setVisibility(View.VISIBLE);
                            } else if (zerosup_pos == 0) {
                                shiplay.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                builder.show();
            }
        });

        // Only stores the choice and relabels the button; no other state here depends on it.
        bondletbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(bondletOptions, bondlet_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        bondletbtn.setTextColor(Color.BLACK);
                        bondletbtn.setText(bondletOptions[position]);
                        bondlet_pos = position;
                    }
                });
                builder.show();
            }
        });

        // The picker opens on today's date, and the chosen date is formatted with
        // Tools.getFormattedDateSimple1 into the bill-date field.
        billdatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar mcurrentDate = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // Only year, month and day are set, so the hour and minute stay at
                                // the current time. The picker's month is zero-based like
                                // Calendar.MONTH, so it is passed through unchanged.
                                Calendar Cal = Calendar.getInstance();
                                Cal.set(Calendar.YEAR, year);
                                Cal.set(Calendar.MONTH, monthOfYear);
                                Cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                long startDate = Cal.getTimeInMillis();

                                billdatebtn.setText(Tools.getFormattedDateSimple1(startDate));
                                billdatebtn.setTextColor(Color.BLACK);
                            }
                        },
                        mcurrentDate.get(Calendar.YEAR),
                        mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setThemeDark(false);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
                datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        // Supply mode also feeds gststatusmethod: index 1 forces status "0" whatever the
        // customer's state.
        spesupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(spesupOptions, spesup_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        spesupbtn.setTextColor(Color.BLACK);
                        spesupbtn.setText(spesupOptions[position]);
                        spesup_pos = position;
                        gststatusmethod();
                    }
                });
                builder.show();
            }
        });

        // A non-zero choice shows the e-commerce block and 0 hides it, the same rule gettaxdetails
        // applies when restoring.
        ecomsupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(ecomsupOptions, ecomsup_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        ecomsupbtn.setTextColor(Color.BLACK);
                        ecomsupbtn.setText(ecomsupOptions[position]);
                        ecomsup_pos = position;
                        if (ecomsup_pos != 0) {
                            ecomlay.setVisibility(View.VISIBLE);
                        } else if (ecomsup_pos == 0) {
                            ecomlay.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();
            }
        });

        ecomopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(ecomopOptions, ecomop_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        ecomopbtn.setTextColor(Color.BLACK);
                        ecomopbtn.setText(ecomopOptions[position]);
                        ecomop_pos = position;
                    }
                });
                builder.show();
            }
        });

        // itcBtn is a local final view, so its label is not restored from itc_pos when the view is
        // rebuilt; only the index is kept.
        itcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(yesNoOptions, itc_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        itcBtn.setTextColor(Color.BLACK);
                        itcBtn.setText(yesNoOptions[position]);
                        itc_pos = position;
                    }
                });
                builder.show();
            }
        });

        // The sales-by button and the three pinvoice buttons all open the same employee dialog.
        // alertDialog decides which buttons receive the pick from which layout is visible.
        salesby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });

        requestedByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });
        receivedbyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });
        approvedByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });

        // The chosen notify option is accepted only if the first customer in
        // Invoice_Select_Customer.MyArrCust has the contact details it needs. That list must hold
        // at least one customer, because get(0) runs outside any try.
        notifybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setitemsbuilder.setCancelable(true);
                setitemsbuilder.setItems(notifyOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {


                        // The rules depend on the payment-link flag. Neither email nor mobile
                        // allows only position 0. Mobile without email allows only 0 or 5. Email
                        // without mobile allows up to position 2 with the flag at 1, or up to 1
                        // otherwise, so position 2 is accepted only with the flag. Both present
                        // allows any position.
                        if(common.paymentlink==1){
                            if (Invoice_Select_Customer.MyArrCust.get(0).getEmail().equals("")&&Invoice_Select_Customer.MyArrCust.get(0).getMobile().equals("")&&position!=0) {
                            common.showtoast("please update email/mobile or select other options",getContext());
                        } else if (!Invoice_Select_Customer.MyArrCust.get(0).getEmail().equals("")&&Invoice_Select_Customer.MyArrCust.get(0).getMobile().equals("")&&position>2) {
                            common.showtoast("please update mobile number or select other options",getContext());
                        } else if (Invoice_Select_Customer.MyArrCust.get(0).getEmail().equals("")&&!Invoice_Select_Customer.MyArrCust.get(0).getMobile().equals("")) {
                            if(position==0||position==5){
                                dialogInterface.dismiss();
                                notifybtn.setTextColor(Color.BLACK);
                                notifybtn.setText(notifyOptions[position]);
                                notify_pos = position;
                            }else{
                                common.showtoast("please update email or select other options",getContext());
                            }
                        } else {
                            dialogInterface.dismiss();
                            notifybtn.setTextColor(Color.BLACK);
                            notifybtn.setText(notifyOptions[position]);
                            notify_pos = position;
                        }
                        }else{
                            // Same checks without the payment-link flag, with a lower limit for
                            // email-only customers and messages that mention the payment gateway.
                            if (Invoice_Select_Customer.MyArrCust.get(0).getEmail().equals("")&&Invoice_Select_Customer.MyArrCust.get(0).getMobile().equals("")&&position!=0) {
                                common.showtoast("please update email/mobile or select other options",getContext());
                            } else if (!Invoice_Select_Customer.MyArrCust.get(0).getEmail().equals("")&&Invoice_Select_Customer.MyArrCust.get(0).getMobile().equals("")&&position>1) {
                                common.showtoast("please update mobile number or enable payment gateway or select other options",getContext());
                            } else if (Invoice_Select_Customer.MyArrCust.get(0).getEmail().equals("")&&!Invoice_Select_Customer.MyArrCust.get(0).getMobile().equals("")) {
                                if(position==0||position==5){
                                    dialogInterface.dismiss();
                                    notifybtn.setTextColor(Color.BLACK);
                                    notifybtn.setText(notifyOptions[position]);
                                    notify_pos = position;
                                }else{
                                    common.showtoast("please update email or enable payment gateway  or select other options",getContext());
                                }
                            } else {
                                dialogInterface.dismiss();
                                notifybtn.setTextColor(Color.BLACK);
                                notifybtn.setText(notifyOptions[position]);
                                notify_pos = position;
                            }
                        }
                    }
                });
                setitemsbuilder.show();

            }
        });

        // chargeTypes is filled by getinvoice, and the dialog lists whatever it holds at click
        // time. The button label and addch_pos change even when the pick is refused as a
        // duplicate.
        addchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addch_builder.setCancelable(true);
                addch_builder.setItems(chargeTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addchbtn.setTextColor(Color.BLACK);
                        addchbtn.setText(chargeTypes[which]);
                        addch_pos = which;

                        // Duplicates are detected by charge name. A new charge enters
                        // InvoiceDetails.chargeArr as invoice_data("0", name, "0"), and otherlist
                        // is then called to redisplay that list.
                        if (arrlist.contains(chargeTypes[which])) {
                            common.showtoast("Already added",getActivity());
                        } else {
                            arrlist.add(chargeTypes[which]);

                            invoice_data invoicedata = new invoice_data("0", chargeTypes[which], "0");
                            InvoiceDetails.chargeArr.add(invoicedata);
                            InvoiceDetails.otherlist(InvoiceDetails.chargeArr);

                        }
                    }
                });
                addch_builder.show();


            }
        });

        // Pull-to-refresh repeats the startup session check and both fetches. Passing
        // refreshLayout to gettoken hands the session check the spinner, and the fetch callbacks
        // stop it themselves.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(getActivity(), refreshLayout,AddInvoice.progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean loginBean) {
                        try{
                            if(loginBean.getStatus().equals("1")){
                                getinvoice("","additional_charges");
                                getsalesby("list_employee");
                            }else if(loginBean.getStatus().equals("0")){
                                sessionClass.busfor(getActivity(),AddInvoice.progressBar);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data businessData) {
                                        if(businessData.getStatus().equals("1")){
                                            getinvoice("","additional_charges");
                                            getsalesby("list_employee");
                                        }
                                    }
                                });
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                });

            }
        });

        return view;
    }

    /**
     * The pick index applies to salesbyNames and salesby_list alike, since getsalesby builds them
     * in the same order. In the pinvoice layout one pick fills all three buttons and leaves
     * salesid unchanged; otherwise it sets the sales-by name and salesid. salesbypos is updated in
     * both cases.
     */
    private void alertDialog() {
        try {

            setitemsbuilder.setCancelable(true);
            setitemsbuilder.setItems(salesbyNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    dialogInterface.dismiss();
                    if(pinvoiceLay.getVisibility()==View.VISIBLE){
                        receivedbyBtn.setText(salesbyNames[position]);
                        approvedByBtn.setText(salesbyNames[position]);
                        requestedByBtn.setText(salesbyNames[position]);
                    }else{
                        salesby.setText(salesbyNames[position]);
                        salesid.setText(salesby_list.get(position).getId());
                    }

                    salesbypos = position;

                }
            });
            setitemsbuilder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores saved choices from every row of taxlist, so with several rows the last one wins.
     * Stored positions are strings parsed to ints; an empty string leaves the position unchanged
     * and labels the button "0". zerosup_pos is not read from the row, so the shipping block
     * follows its current value. A parse or index failure is caught and skips the remaining
     * fields.
     */
    public static void gettaxdetails() {
        try {
            if (taxlist.size() != 0) {
                for (tax_data data : taxlist) {

                    // Example: a stored value of "1" sets revch_pos to 1 and labels the button
                    // revchOptions[1].
                    if (!data.getRevchpos().equals("")) {
                        revch_pos = Integer.parseInt(data.getRevchpos());
                        revchbtn.setText(revchOptions[Integer.parseInt(data.getRevchpos())]);
                    } else {
                        revchbtn.setText("0");
                    }

                    if (!data.getBondletpos().equals("")) {
                        bondlet_pos = Integer.parseInt(data.getBondletpos());
                        bondletbtn.setText(bondletOptions[Integer.parseInt(data.getBondletpos())]);
                    } else {
                        bondletbtn.setText("0");
                    }

                    if (!data.getSpessup().equals("")) {
                        spesup_pos = Integer.parseInt(data.getSpessup());
                        spesupbtn.setText(spesupOptions[Integer.parseInt(data.getSpessup())]);
                    } else {
                        spesupbtn.setText("0");
                    }

                    if (!data.getEcomsuppos().equals("")) {
                        ecomsup_pos = Integer.parseInt(data.getEcomsuppos());
                        ecomsupbtn.setText(ecomsupOptions[Integer.parseInt(data.getEcomsuppos())]);
                    } else {
                        ecomsupbtn.setText("0");
                    }

                    if (!data.getEcomoppos().equals("")) {
                        ecomop_pos = Integer.parseInt(data.getEcomoppos());
                        ecomopbtn.setText(ecomopOptions[Integer.parseInt(data.getEcomoppos())]);
                    } else {
                        ecomopbtn.setText("0");
                    }

                    // The shipping fields are filled from the row only when the zero-supply
                    // position is non-zero; otherwise the block is hidden and they are left as
                    // they are.
                    if (zerosup_pos != 0) {
                        shiplay.setVisibility(View.VISIBLE);
                        billdatebtn.setText(data.getShipbildate());
                        shipbillno.setText(data.getShipbilno());
                        shipportcode.setText(data.getShipportcode());
                    } else if (zerosup_pos == 0) {
                        shiplay.setVisibility(View.GONE);
                    }
                    if (ecomsup_pos != 0) {
                        ecomlay.setVisibility(View.VISIBLE);
                    } else if (ecomsup_pos == 0) {
                        ecomlay.setVisibility(View.GONE);
                    }
                }
                // Refetches employees so the saved sales-by id can be matched against the fresh
                // list. This runs only when taxlist has rows.
                getsalesby("list_employee");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the auth header from the current session, then enqueues the request if the network
     * is up. The response lands on the callback later, after this method has returned.
     */
    private static void getsalesby(final String operation) {
        try {
            sessionId=businessPrefs.getString("sessid","");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+sessionId+";";
            if (common.isNetworkAvailable(context)) {
                AddInvoice.progressBar.setVisibility(View.VISIBLE);
                Call<Helperbean> call = apiclient.getRetrofitgetsalesby().create(APIService.class).get_salesby(authHeader,operation);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        // refreshLayout is only assigned in onCreateView, so that must have run
                        // before any of these callbacks fire.
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                if (operation.equals("list_employee")) {
                                    if(status.equals("1")){
                                        // Replaces the list with the server's employees, then
                                        // appends the current user with the gid and name from
                                        // preferences. The user is therefore the last entry, and
                                        // may also appear earlier if the server lists them.
                                        salesby_list = response.body().getEmployee();

                                        // the current user is always selectable as well
                                        Helperbean.employee model = new Helperbean.employee();
                                        model.id = gid;
                                        model.name = userName;
                                        salesby_list.add(model);


                                        salesbyNameList.clear();
                                        for (Helperbean.employee data : salesby_list) {
                                            salesbyNameList.add(data.getName());
                                        }

                                        // The names array matches salesby_list index for index and
                                        // is what alertDialog shows.
                                        salesbyNames = salesbyNameList.toArray(new String[salesbyNameList.size()]);

                                        // For a new invoice, the first entry whose id equals gid
                                        // is selected. The appended entry was given gid as its id,
                                        // so a match is expected by the last index at the latest;
                                        // an earlier server entry with the same id wins because of
                                        // the break.
                                        if (taxlist.size() == 0) {
                                            for (int i = 0; i < salesby_list.size(); i++) {
                                                if (gid.equals(salesby_list.get(i).getId())) {
                                                    salesbypos = i;

                                                    if(pinvoiceLay.getVisibility()==View.VISIBLE){
                                                        receivedbyBtn.setText(salesbyNames[i]);
                                                        requestedByBtn.setText(salesbyNames[i]);
                                                        approvedByBtn.setText(salesbyNames[i]);
                                                    }else{
                                                        salesby.setText(salesbyNames[i]);
                                                    }
                                                    break;
                                                }

                                            }
                                            // salesid comes from the selected entry. In the
                                            // pinvoice layout this is the only place it is filled
                                            // for a new invoice.
                                            salesid.setText(salesby_list.get(salesbypos).getId());

                                        }else {
                                            // When editing, each saved row's sales-by id is
                                            // matched against the list. salesid is set from the
                                            // saved value even if nothing matched, in which case
                                            // salesbypos keeps its previous index.
                                            for (tax_data data : taxlist) {
                                                for (int i = 0; i < salesby_list.size(); i++) {
                                                    if (data.getSalesby().toString().equals(salesby_list.get(i).getId())) {
                                                        salesbypos = i;

                                                        if(pinvoiceLay.getVisibility()==View.VISIBLE){
                                                            receivedbyBtn.setText(salesbyNames[i]);
                                                            requestedByBtn.setText(salesbyNames[i]);
                                                            approvedByBtn.setText(salesbyNames[i]);
                                                        }else{
                                                            salesby.setText(salesbyNames[i]);
                                                        }
                                                        break;
                                                    }
                                                }
                                                salesid.setText(data.getSalesby());

                                            }
                                        }

                                    }else if(status.equals("0")){
                                        // Status "0" shows the server's message and leaves the
                                        // lists and buttons unchanged.
                                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Helperbean> call, Throwable t) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // Network failures are reported through common.senderror with the endpoint
                        // and the calling method's description.
                        new common().senderror("/m/api/business/helper-service","POST",t.getMessage(),getClass().getName(),
                                "getsalesby(final String operation)","apiclient.getRetrofitgetsalesby().create(APIService.class)",
                                "service.get_salesby(params)");
                    }
                });
            } else {

                // Without a network the progress bar and refresh spinner are stopped and no
                // request is made.
                AddInvoice.progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.",context);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception while building the header or starting the call is treated as an
            // expired session: the user sees a toast and is logged out.
            common.showtoast("Session Expired! Please Login Again",context);
            common.logoutIfSessionExpired(context);
        }
    }

    /**
     * Writes a status code to the "status" key and asks Invoice_AddItems to recompute taxes. It
     * writes "0" when spesup_pos is 1, "2" when the customer's shipping state text differs from
     * common.getBusinessState(), and "1" when they match. The whole preference file is cleared
     * first, and commit writes synchronously so taxmethod reads the new value. If statusEditor is
     * null, nothing is written and taxes are not recomputed.
     */
    public static void gststatusmethod() {
        String businessState = common.getBusinessState();
        statusValue=statusPrefs.getString("status","");
        if (spesup_pos == 1) {
            if(statusEditor!=null){
                statusEditor.clear();
                statusEditor.commit();

                statusEditor.putString("status","0");
                statusEditor.commit();

                Invoice_AddItems.taxmethod();
            }
        } else {
            // Example: shipping state "A" against business state "B" stores "2"; if both are "A"
            // it stores "1". A missing customer state view throws here, since nothing catches it.
            if (!Invoice_Select_Customer.cusshipstate.getText().toString().equals(businessState)) {
                if(statusEditor!=null) {
                    statusEditor.clear();
                    statusEditor.commit();

                    statusEditor.putString("status", "2");
                    statusEditor.commit();

                    Invoice_AddItems.taxmethod();
                }
            } else {
                if(statusEditor!=null) {
                    statusEditor.clear();
                    statusEditor.commit();

                    statusEditor.putString("status", "1");
                    statusEditor.commit();

                    Invoice_AddItems.taxmethod();
                }
            }
        }

    }

    /**
     * Fetches invoice helper data for the given operation; the view only ever asks for
     * "additional_charges" with an empty invoice number. It rebuilds the header and handles
     * network loss and session errors the same way getsalesby does.
     */
    private void getinvoice(final String invno,final String operation) {
        try {
            sessionId=businessPrefs.getString("sessid","");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+sessionId+";";
            if (common.isNetworkAvailable(context)) {
                AddInvoice.progressBar.setVisibility(View.VISIBLE);
                Call<business_data> call = apiclient.getRetrofitgetinvnum().create(APIService.class).get_invoice(authHeader,operation,invno);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                if(operation.equals("additional_charges")){
                                    List<String> nameList=new ArrayList<>();
                                    // The charge names keep the server's order, so the index in
                                    // the add-charge dialog matches the position in
                                    // additionalCharges.
                                    additionalCharges=response.body().getAdditional_charges();
                                    for(business_data.additional_charges data:additionalCharges){
                                        nameList.add(data.getCharge_type());
                                    }
                                    chargeTypes=nameList.toArray(new String[nameList.size()]);

                                    // Shows the charge at the last picked index. If the new list
                                    // is shorter than addch_pos, the exception is caught and the
                                    // button keeps its old text.
                                    addchbtn.setText(chargeTypes[addch_pos]);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // Failures are reported with this endpoint and method description through
                        // common.senderror.
                        new common().senderror("/m/api/invoice/invoice-helper-service-api","POST",t.getMessage(),getClass().getName(),
                                "getinvoice(String invno, final String operation)","apiclient.getRetrofitgetinvnum().create(APIService.class)",
                                "service.get_invoice(params)");
                    }
                });
            } else {

                AddInvoice.progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // Uses getActivity here instead of the static context, so this toast needs the
                // fragment to still be attached.
                common.showtoast("Unable to connect to the internet.",getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",context);
            common.logoutIfSessionExpired(context);
        }
    }

}
