/*
 * Collects one vendor billing and shipping address in a bottom sheet and shows it on summary
 * cards. onCreateView reads state and country lists stored as JSON, builds the name arrays the
 * pick lists show, binds the card views and seeds AddrArr with one blank entry set to TAMIL NADU,
 * INDIA and same-address "on". The add icons and card run dialog(), which prefills the sheet from
 * AddrArr. The sheet's save button validates the fields, replaces AddrArr's entry and calls
 * addaddrdetails to copy it onto the cards. Views, the address list and the chosen state are
 * static, so every instance shares the latest ones.
 */
package galnovel.indiafilings.com.ledgers.vendor;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

/**
 * Implements View.OnClickListener so the four state and country buttons in the sheet all route to
 * the onClick switch below.
 */
public class Vendor_Address extends Fragment implements View.OnClickListener {
    private Gson gson = new Gson();
    /**
     * Scratch lists of names, rebuilt in onCreateView and then copied into the static country and
     * state arrays.
     */
    private List<String> counlisting = new ArrayList<>();
    private List<String> stlisting = new ArrayList<>();

    public static LinearLayout shiplay ;
    public static CheckBox checkBox ;
    static CardView addrDetailCard , addrAddCard ;

    public static Button ship_stat_btn ,ship_country_btn , bill_stat_btn , bill_country_btn ;

    //For Bills Address
    public static EditText billadd1 , billadd2 , billgstin , billbranch , billcity , billpin ;

    public static TextView cusbillstate,custbillcountry , bill_add1 ,bill_add2 ,
            bill_city ,bill_pin ;

    //For Ship Address
    public static EditText shipadd1 , shipadd2 ,shipgstin , shipbranch , shipcity , shippin ;

    public static TextView cusshipstate ,cusshipcountry ,addresstxt ,inv_branch_name,inv_gst,ship_add1,
            ship_add2 ,ship_city ,ship_pin ;

    /**
     * Every write in this class clears the list before adding, so it holds one entry. dialog() and
     * addaddrdetails loop over it, so if several entries were present the last one would win.
     */
    public static  ArrayList<cust_data> AddrArr ;
    /**
     * 0 means no sheet is open. A click sets it to 1 when it opens dialog(), and save or dismiss
     * sets it back to 0, so repeated taps open only one sheet.
     */
    private int count = 0 ;
    public static SharedPreferences Session;
    static SharedPreferences listPrefs;
    public static String SessionDet = "Session_Details" ;
    public static String totarr_det = "TotArr_Details";


    public static ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    /**
     * Default state and country for the sheet's buttons. onCreateView resets them, and gsttype can
     * change str_state.
     */
    public static String str_state = "", str_country = "" ;
    /**
     * Token and refresh strings from Session_Details, or "" when they are absent.
     */
    public static String getcookie,getrefresh ;
    private ImageButton bt_toggle_bill , bt_toggle_ship ;
    private View lyt_expand_bill , lyt_expand_ship;
    private View lytclickbill , lytclickship;
    private NestedScrollView nested_scroll_view1;
    private BottomSheetDialog mBottomSheetDialog;
    public static AlertDialog.Builder builder;
    private BottomSheetBehavior mBehavior;
    /**
     * Index of the last pick in each list. The state and country arrays are built in the same
     * order as statearr and countarr, so an index also points at the matching bean.
     */
    public static int ship_state_posi , bill_state_posi ;
    public static int ship_coun_posi , bill_coun_posi ;
    /**
     * Names shown by the pick dialogs, built from statearr and countarr in onCreateView.
     */
    public static String[] state , country ;
    private String sess ;
    /**
     * "on" or "off", following the same-address checkbox. Only the checkbox listener in dialog()
     * changes it.
     */
    public static String check_status = "on";

    public static Vendor_Address newInstance() {
        return new Vendor_Address();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.activity_address, null);
        // All four pick buttons reuse this one builder. Each case in onClick replaces its items
        // before showing it.
        builder = new AlertDialog.Builder(getActivity());
        listPrefs = getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
        // These defaults are reset each time the view is built, so a state set earlier by gsttype
        // is replaced by TAMIL NADU here.
        str_state = "TAMIL NADU";
        str_country = "INDIA" ;
        String getsatelist = listPrefs .getString("stateList", "");
        String getcountrylist = listPrefs .getString("countryList", "");
        Type type = new TypeToken<ArrayList<Helperbean.state>>() { }.getType();
        Type type1 = new TypeToken<ArrayList<Helperbean.country>>() { }.getType();
        // Both lists are expected in TotArr_Details as JSON arrays. Gson returns null for an
        // empty string, which is replaced with an empty list.
        statearr = gson.fromJson(getsatelist, type);
        countarr = gson.fromJson(getcountrylist, type1);
        if (statearr == null) statearr = new ArrayList<>();
        if (countarr == null) countarr = new ArrayList<>();

        // These instance lists survive when the view is rebuilt for the same fragment, so they are
        // cleared first. Without this, the names would appear twice.
        stlisting.clear();
        for (Helperbean.state lis : statearr) {
            stlisting.add(lis.getStates());
        }
        state = stlisting.toArray(new String[stlisting.size()]);

        counlisting.clear();
        for (Helperbean.country lis : countarr) {
            counlisting.add(lis.getCountries());
        }
        country = counlisting.toArray(new String[counlisting.size()]);
        // A fresh list each time the view is built. It drops any earlier entry until the seed
        // below is added.
        AddrArr = new ArrayList<>();
        ImageView add_address = view.findViewById(R.id.edit_address);
//For Bill Address
        bill_add1 = view.findViewById(R.id.input_bill_addLine1);
        bill_add2 = view.findViewById(R.id.input_bill_addLine2);
        bill_city = view.findViewById(R.id.input_bill_city);
        bill_pin = view.findViewById(R.id.input_bill_pin);

//For Ship Address
        ship_add1 = view.findViewById(R.id.input_ship_add1);
        ship_add2 = view.findViewById(R.id.input_ship_add2);
        ship_city = view.findViewById(R.id.input_ship_city);
        ship_pin = view.findViewById(R.id.input_ship_pin);

        cusbillstate = view.findViewById(R.id.input_bill_state);
        custbillcountry = view.findViewById(R.id.input_bill_country);

        cusshipstate = view.findViewById(R.id.input_ship_state);
        cusshipcountry = view.findViewById(R.id.input_ship_country);

        addrAddCard = view.findViewById(R.id.addr_add_lay);
        addrDetailCard = view.findViewById(R.id.addr_det_lay);
        ImageView add_address1 = view.findViewById(R.id.add_item);

        Button next = view.findViewById(R.id.next);
        // Next is hidden, so its listener runs only if some other code makes the button visible.
        next.setVisibility(View.GONE);

        lyt_expand_bill = view.findViewById(R.id.billaddlay);
        lyt_expand_ship = view.findViewById(R.id.shipaddlay);
        lytclickbill = view.findViewById(R.id.bill_lay);
        lytclickship = view.findViewById(R.id.ship_lay);
        bt_toggle_bill = view.findViewById(R.id.bt_toggle_bill);
        bt_toggle_ship = view.findViewById(R.id.bt_toggle_ship);

        nested_scroll_view1 = view.findViewById(R.id.nested_scroll_view);
        // Behaviour of the bottom sheet inside this layout. dialog() collapses it if it is
        // expanded before opening its own sheet dialog.
        mBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));

        lytclickbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toggleSectionBilling(bt_toggle_bill); }
        });

        lytclickship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toggleSectionshipping(bt_toggle_ship); }
        });

        bt_toggle_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toggleSectionBilling(bt_toggle_bill);}
        });
        bt_toggle_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toggleSectionshipping(bt_toggle_ship);}
        });

        add_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops a second sheet from stacking while one is open. The sheet's
                // dismiss listener resets count.
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        add_address.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View view) {
                // The cast needs the host activity to be AddSupplier; any other host throws
                // ClassCastException. Index 2 is the pager's third page.
                AddSupplier obj = (AddSupplier) getActivity();
                obj.viewPager.setCurrentItem(2);
            }
        });

        // The same one-sheet guard as the two add icons.
        addrAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });


        // The session preferences are separate from TotArr_Details and hold the token strings.
        Session = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        getcookie = Session.getString("token", "");
        getrefresh = Session.getString("refresh", "");

        // The arguments follow the save path's order: eight billing values (lines, branch, GSTIN,
        // city, pin, state, country), then eight shipping values, then the same-address flag. Both
        // states are TAMIL NADU, both countries are INDIA and the flag is "on".
        cust_data obj = new cust_data("", "", "", "", "",
                "", "TAMIL NADU", "INDIA", "", "", "",
                "", "", "", "TAMIL NADU", "INDIA", "on");

        AddrArr .clear();
        AddrArr .add(obj) ;

        return view;
    }

    /**
     * The boolean from Tools.toggleArrow decides whether the section expands or collapses. The
     * scroll waits for onFinish, so it runs once the section has expanded.
     */
    private void toggleSectionBilling(View view) {
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_bill, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() { Tools.nestedScrollTo(nested_scroll_view1, lyt_expand_bill); }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_bill);
        }
    }

    /**
     * The shipping counterpart of toggleSectionBilling, with the same expand-then-scroll order.
     */
    private void toggleSectionshipping(View view) {
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_ship, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() { Tools.nestedScrollTo(nested_scroll_view1, lyt_expand_ship); }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_ship);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case fills the shared builder with the country or state names. The chosen name goes
        // on the button, and its index goes in the matching position field.
        switch (v.getId()) {
            case R.id.bill_country_btn :
                builder.setCancelable(true);
                // If country is empty because no countryList was stored, the dialog shows no items
                // and nothing changes.
                builder.setItems(country, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                        bill_country_btn .setTextColor(Color.BLACK);
                        bill_country_btn .setText(country[which]);
                        bill_coun_posi = which ;
                    }
                });
                builder.show();
                break;
            case R.id.bill_state_btn :
                builder.setCancelable(true);
                builder.setItems(state, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                        bill_stat_btn .setTextColor(Color.BLACK);
                        bill_stat_btn .setText(state[which]);
                        bill_state_posi = which ;

                    }
                });
                builder.show();
                break ;
            case R.id.ship_country_btn :
                builder.setCancelable(true);
                builder.setItems(country, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                        ship_country_btn .setTextColor(Color.BLACK);
                        ship_country_btn .setText(country[which]);
                        ship_coun_posi = which ;

                    }
                });
                builder.show();
                break ;
            case R.id.ship_state_btn :
                builder.setCancelable(true);
                builder.setItems(state, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                        ship_stat_btn .setTextColor(Color.BLACK);
                        ship_stat_btn .setText(state[which]);
                        ship_state_posi = which ;

                    }
                });
                builder.show();
                break ;

        }
    }

    /**
     * Builds a new sheet for each call. The static field views are repointed to this sheet, so
     * later code reads this sheet's inputs.
     */
    public void dialog() {
        // Only the expanded state is collapsed; other states are left as they are.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.add_cust_addr, null);
        bill_stat_btn = view.findViewById(R.id.bill_state_btn);
        bill_country_btn = view.findViewById(R.id.bill_country_btn);
        ship_stat_btn = view.findViewById(R.id.ship_state_btn);
        ship_country_btn = view.findViewById(R.id.ship_country_btn);

        checkBox = view.findViewById(R.id.addre_check);
        // The checkbox listener and the AddrArr loop both show and hide this layout.
        shiplay = view.findViewById(R.id.ship_lay);

//For Bill Address
        billadd1 = view.findViewById(R.id.bill_addline1);
        billadd2 = view.findViewById(R.id.bill_addline2);
        billbranch = view.findViewById(R.id.bill_branch);
        billgstin = view.findViewById(R.id.bill_gstin);

        billcity = view.findViewById(R.id.bill_city);
        billpin = view.findViewById(R.id.bill_pin);

//for ship address
        shipadd1 = view.findViewById(R.id.ship_addline1);
        shipadd2 = view.findViewById(R.id.ship_addline2);
        shipbranch = view.findViewById(R.id.ship_branch);
        shipgstin = view.findViewById(R.id.ship_gstin);

        shipcity = view.findViewById(R.id.ship_city);
        shippin = view.findViewById(R.id.ship_pin);

        Button btnadd = view.findViewById(R.id.btn_add);
        NestedScrollView nested_scroll_view2 = view.findViewById(R.id.nested_scroll_view);

        // Starting values before the prefill. The AddrArr loop below runs afterwards and
        // overwrites the buttons' text.
        checkBox.setChecked(true);
        bill_stat_btn .setText(str_state);
        bill_stat_btn .setTextColor(Color.BLACK);
        ship_stat_btn .setText(str_state);
        ship_stat_btn .setTextColor(Color.BLACK);
        bill_country_btn .setText(str_country);
        bill_country_btn .setTextColor(Color.BLACK);
        ship_country_btn .setText(str_country);
        ship_country_btn .setTextColor(Color.BLACK);

        bill_stat_btn.setOnClickListener(this);
        bill_country_btn.setOnClickListener(this);
        ship_stat_btn.setOnClickListener(this);
        ship_country_btn.setOnClickListener(this);

        // Copies each stored field into the sheet. With the single seeded or saved entry, the
        // sheet reopens showing the last saved address.
        if (AddrArr != null) {
            for (cust_data addrArr : AddrArr) {
                billadd1.setText(addrArr.getBilladd1());
                billadd2.setText(addrArr.getBilladd2());
                billgstin.setText(addrArr.getBillgst());
                billbranch.setText(addrArr.getBranchname());
                billcity.setText(addrArr.getBillcity());
                billpin.setText(addrArr.getBillpin());

                shipadd1.setText(addrArr.getShipadd1());
                shipadd2.setText(addrArr.getShipadd2());
                shipgstin.setText(addrArr.getShipgst());
                shipbranch.setText(addrArr.getShipbranch());
                shipcity.setText(addrArr.getShipcity());
                shippin.setText(addrArr.getShippin());
                bill_stat_btn.setText(addrArr.getBillst());
                bill_country_btn.setText(addrArr.getBillcoun());
                ship_stat_btn.setText(addrArr.getShipst());
                ship_country_btn.setText(addrArr.getShipcoun());

                // getSameadd must not be null. A value other than "on" or "off" leaves the box
                // checked from the earlier step and the shipping layout at its layout default.
                if (addrArr.getSameadd().equals("on")) {
                    checkBox.setChecked(true);
                    shiplay.setVisibility(View.GONE);
                } else if (addrArr.getSameadd().equals("off")) {
                    checkBox.setChecked(false);
                    shiplay.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener is attached after the prefill, so the setChecked calls above do not fire
        // it. check_status keeps its earlier value until the user toggles the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("TestTag", "boooool: " + b);
                if (!b) {
                    check_status = "off";
                    shiplay.setVisibility(View.VISIBLE);
                    shiplay.requestFocus();
                } else if (b) {
                    check_status = "on";
                    shiplay.setVisibility(View.GONE);
                }
            }
        });

        ImageButton bt_close = view.findViewById(R.id.close_source);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener runs from this call, so count is reset and
                // mBottomSheetDialog is set to null.
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the inputs when Save is pressed, not when the sheet opens.
                String billadd1str = billadd1.getText().toString();
                String billadd2str = billadd2.getText().toString();
                String billbranchstr = billbranch.getText().toString();
                String billgststr = billgstin.getText().toString();
                String billcitystr = billcity.getText().toString();
                String billpinstr = billpin.getText().toString();
                String billststr = bill_stat_btn .getText().toString();
                String billcounstr = bill_country_btn .getText().toString();

                String sameaddstr = "" ;
                String shipadd1str = "" , shipadd2str = "" , shipbranchstr = "" , shipgststr = "" ,
                        shipcitystr = "" , shippinstr = "" , shipststr = "" , shipcounstr = "" ;

                // When the box is checked, the shipping values are copied from the billing ones.
                // The shipping checks below then repeat the billing checks, and the entry stores
                // two identical halves.
                if (checkBox .isChecked()) {
                    sameaddstr = "on";
                    shipadd1str = billadd1str;
                    shipadd2str = billadd2str;
                    shipbranchstr = billbranchstr;
                    shipgststr = billgststr;
                    shipcitystr = billcitystr;
                    shippinstr = billpinstr;
                    shipststr = billststr;
                    shipcounstr = billcounstr;
                } else {
                    sameaddstr = "off";
                    shipadd1str = shipadd1.getText().toString();
                    shipadd2str = shipadd2.getText().toString();
                    shipbranchstr = shipbranch.getText().toString();
                    shipgststr = shipgstin.getText().toString();
                    shipcitystr = shipcity.getText().toString();
                    shippinstr = shippin.getText().toString();
                    shipststr = ship_stat_btn.getText().toString() ;
                    shipcounstr = ship_country_btn .getText().toString() ;
                }

                // The first failing check shows a toast and leaves the sheet open. Each check runs
                // only for a non-empty field, so blank fields always pass.
                try {
                    // Address lines and city need at least three characters. For example, "No"
                    // (length 2) shows the toast, while "No." passes.
                    if (!billadd1str.equalsIgnoreCase("") && billadd1str.length() <= 2) {
                        common.showtoast("Enter full address", getActivity());
                    } else if (!billadd2str.equalsIgnoreCase("") && billadd2str.length() <= 2) {
                        common.showtoast("Enter full address", getActivity());
                    } else if (!billcitystr.equalsIgnoreCase("") && billcitystr.length() <= 2) {
                        common.showtoast("Invalid city name", getActivity());
                    } else if (!billpinstr.equalsIgnoreCase("") &&
                            billpinstr.length() != 6) {
                        // Only the length is checked. "60001" (length 5) fails and "600001"
                        // passes, and letters of the right length would also pass.
                        common.showtoast("Invalid pincode", getActivity());

                    } else if (!shipadd1str.equalsIgnoreCase("") && shipadd1str.length() <= 2) {
                        common.showtoast("Enter full address", getActivity());
                    } else if (!shipadd2str.equalsIgnoreCase("") && shipadd2str.length() <= 2) {
                        common.showtoast("Enter full address", getActivity());
                    } else if (!shipcitystr.equalsIgnoreCase("") && shipcitystr.length() <= 2) {
                        common.showtoast("Invalid city name", getActivity());
                    } else if (!shippinstr.equalsIgnoreCase("") &&
                            shippinstr.length() != 6) {
                        common.showtoast("Invalid pincode", getActivity());
                    } else if (!billgststr.equalsIgnoreCase("") && !common.validGSTIN(billgststr)) {
                        common.showtoast("Invalid GSTIN", getActivity());
                    } else if (!shipgststr.equalsIgnoreCase("")) {
                        if (!common.validGSTIN(shipgststr)) {
                            common.showtoast("Invalid GSTIN", getActivity());
                        }
                        else{
                            cust_data obj = new cust_data(billadd1str, billadd2str, billbranchstr, billgststr,
                                    billcitystr, billpinstr, billststr, billcounstr, shipadd1str, shipadd2str,
                                    shipbranchstr, shipgststr, shipcitystr, shippinstr, shipststr, shipcounstr, sameaddstr);
                            // Clearing first keeps AddrArr at one entry. addaddrdetails then shows
                            // it on the cards.
                            AddrArr.clear();
                            AddrArr.add(obj);
                            addaddrdetails();
                            mBottomSheetDialog.dismiss();
                            // Resetting count and dismissing lets the add icons open a new sheet
                            // later.
                            count = 0;
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    } else {

                        cust_data obj = new cust_data(billadd1str, billadd2str, billbranchstr, billgststr,
                                billcitystr, billpinstr, billststr, billcounstr, shipadd1str, shipadd2str,
                                shipbranchstr, shipgststr, shipcitystr, shippinstr, shipststr, shipcounstr, sameaddstr);
                        AddrArr.clear();
                        AddrArr.add(obj);
                        addaddrdetails();
                        mBottomSheetDialog.dismiss();
                        count = 0;
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    }
                } catch (Exception e) {
                    // An exception is only printed. The sheet stays open and AddrArr keeps its
                    // earlier entry.
                    e.printStackTrace();
                }
            }
        });

        // The dialog is created after the button listeners are set. Those listeners read
        // mBottomSheetDialog at click time, so they find this instance.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Taps outside do not close the sheet; it closes through the close button, back, or a
        // successful save.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only applied on Lollipop and later, as guarded by the SDK check.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Clearing the field and count on each dismiss means the next dialog() call builds a fresh
        // sheet.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

    /**
     * Needs onCreateView to have bound the static card and text views first, or these calls
     * dereference null. Branch and GSTIN are stored but not shown here.
     */
    public static void addaddrdetails(){

        // After the first save, the add card is swapped for the detail card.
        addrAddCard.setVisibility(View.GONE);
        addrDetailCard .setVisibility(View.VISIBLE);

        // Writes every entry in turn, so the last entry's values end up on screen.
        for (cust_data addrArr : AddrArr) {
            bill_add1.setText(addrArr .getBilladd1());
            bill_add2.setText(addrArr .getBilladd2());
            bill_city.setText(addrArr .getBillcity());
            bill_pin.setText(addrArr .getBillpin());
            cusbillstate.setText(addrArr .getBillst());
            custbillcountry.setText(addrArr .getBillcoun());

            ship_add1.setText(addrArr .getShipadd1());
            ship_add2.setText(addrArr .getShipadd2());
            ship_city.setText(addrArr .getShipcity());
            ship_pin.setText(addrArr .getShippin());
            cusshipstate.setText(addrArr .getShipst());
            cusshipcountry.setText(addrArr .getShipcoun());

        }
    }

    /**
     * Sets the default state from a GSTIN's first two characters by matching them against each
     * state bean's code.
     */
    public static void gsttype(String gst) {
        // gst must have at least two characters, or substring throws
        // StringIndexOutOfBoundsException.
        String code = gst.substring(0, 2);
        // The last matching code wins. With no match, or an empty statearr, str_state keeps its
        // value, and onCreateView sets it back to TAMIL NADU.
        for (Helperbean.state lis : statearr) {
            if (code.equals(lis.getCode())) {
                str_state = lis.getStates();
            }
        }
    }
}
