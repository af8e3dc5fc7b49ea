/*
 * Drives the address step of a customer form: it loads state and country names from shared
 * preferences, shows a summary card of one billing and one shipping address, and edits that
 * address in a bottom-sheet dialog. onCreateView parses the stored lists into name arrays and
 * seeds AddrArr with one default entry. The add, edit and card taps open dialog(), which prefills
 * from AddrArr and uses onClick for the state and country pickers. On a valid save it replaces
 * AddrArr's entry and calls addaddrdetails to refresh the summary. Nearly all state lives in
 * static fields, so each new view or dialog rebinds them and any class can read the latest values.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.CreateCustomer;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

/**
 * The fragment is also the click listener for the four state and country picker buttons in the
 * dialog, and onClick tells them apart by view id.
 */
public class Address extends Fragment implements View.OnClickListener {

    /**
     * addAddressCard is the empty "add" prompt and addressDetailCard is the filled summary;
     * addaddrdetails hides the first and shows the second.
     */
    static CardView addAddressCard, addressDetailCard;
    /**
     * These summary views are bound in onCreateView and filled by addaddrdetails from AddrArr.
     */
    public static TextView bill_add1, bill_add2, bill_city, bill_pin, ship_add1, ship_add2, ship_city, ship_pin, inv_branch_name, inv_gst;
    private ImageButton bt_toggle_bill, bt_toggle_ship;
    private View lyt_expand_bill, lyt_expand_ship, lytclickbill, lytclickship;
    private NestedScrollView nested_scroll_view1;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    /**
     * These edit fields belong to the dialog's layout and are rebound each time dialog() inflates
     * it, so they always point at the latest sheet.
     */
    public static EditText billadd1, billadd2, billcity, billpin, shipadd1, shipadd2, shipcity, shippin, billgstin, shipgstin, billbranch, shipbranch;
    public static CheckBox checkBox;
    public static AlertDialog.Builder builder;
    public static Button bill_country_btn, bill_stat_btn, ship_stat_btn, ship_country_btn;
    /**
     * Each is the index last picked in a picker. It indexes state or country, and because those
     * arrays keep list order it also indexes statearr or countarr.
     */
    public static int bill_state_posi, ship_state_posi, bill_coun_posi, ship_coun_posi;
    /**
     * Both come from the session preferences' "token" and "refresh" keys, and are empty strings
     * when a key is absent.
     */
    public static String getcookie, getrefresh;
    static SharedPreferences totArrPrefs;
    public static TextView custbillcountry, cusbillstate, cusshipcountry, cusshipstate;
    public static String[] state, country;
    /**
     * Defaults that prefill all four picker buttons in dialog(); gsttype can overwrite str_state.
     */
    public static String str_state = "", str_country = "";
    /**
     * Set by the checkbox listener in dialog(). The save handler uses its own local flag taken
     * from checkBox.isChecked().
     */
    public static String check_status = "on";
    public static LinearLayout shiplay;
    public static ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    /**
     * Preference file names: the first holds the JSON state and country lists, the second holds
     * the session tokens.
     */
    public static String totarr_det = "TotArr_Details",SessionDet = "Session_Details";
    private Gson gson = new Gson();
    private List<String> counlisting = new ArrayList<>(), stlisting = new ArrayList<>();
    /**
     * Set to 1 while a dialog is open and back to 0 when it is dismissed, so repeated taps can't
     * stack several sheets.
     */
    private int count = 0;
    public static SharedPreferences Session;
    /**
     * Holds at most one cust_data, because every writer clears it before adding; dialog() prefills
     * from it and addaddrdetails displays it.
     */
    public static ArrayList<cust_data> AddrArr;

    public static Address newInstance() {
        return new Address();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_address, null);
        // One builder serves all four pickers. Each show() builds a new dialog from whatever items
        // were set last.
        builder = new AlertDialog.Builder(getActivity());

        totArrPrefs = getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
        // Each new view resets these defaults, which replaces any state name gsttype set earlier.
        str_state = "TAMIL NADU";
        str_country = "INDIA";

        // Both lists are expected as JSON arrays under these keys. A null parse result is
        // replaced with an empty list, so an absent key leaves nothing to iterate.
        String statelisting = totArrPrefs.getString("stateList", "");
        String counlisting = totArrPrefs.getString("countryList", "");

        Type type = new TypeToken<ArrayList<Helperbean.state>>() {
        }.getType();
        Type countype = new TypeToken<ArrayList<Helperbean.country>>() {
        }.getType();

        // Gson returns null for an empty string, which is the default when a key is missing; the
        // null checks below cover that case.
        statearr = gson.fromJson(statelisting, type);
        countarr = gson.fromJson(counlisting, countype);
        if (statearr == null) statearr = new ArrayList<>();
        if (countarr == null) countarr = new ArrayList<>();

        // Only the display names are kept for the pickers; the full objects stay in statearr so
        // gsttype can match codes.
        for (Helperbean.state str : statearr) {
            stlisting.add(str.getStates());
        }

        // For example, three parsed states give a three-element array in the same order, so picker
        // index 1 names statearr.get(1).
        state = stlisting.toArray(new String[stlisting.size()]);


        for (Helperbean.country str : countarr) {
            // The local String counlisting hides the list field of the same name, so the field has
            // to be reached through this.
            this.counlisting.add(str.getCountries());
        }

        country = this.counlisting.toArray(new String[this.counlisting.size()]);

        AddrArr = new ArrayList<>();
        ImageView editbut = view.findViewById(R.id.edit_address);
        bill_add1 = (TextView) view.findViewById(R.id.input_bill_addLine1);
        bill_add2 = (TextView) view.findViewById(R.id.input_bill_addLine2);
        bill_city = (TextView) view.findViewById(R.id.input_bill_city);
        bill_pin = (TextView) view.findViewById(R.id.input_bill_pin);
        ship_add1 = (TextView) view.findViewById(R.id.input_ship_add1);
        ship_add2 = (TextView) view.findViewById(R.id.input_ship_add2);
        ship_city = view.findViewById(R.id.input_ship_city);
        ship_pin = view.findViewById(R.id.input_ship_pin);
        cusbillstate = view.findViewById(R.id.input_bill_state);
        custbillcountry = view.findViewById(R.id.input_bill_country);
        cusshipstate = view.findViewById(R.id.input_ship_state);
        cusshipcountry = view.findViewById(R.id.input_ship_country);
        addAddressCard = view.findViewById(R.id.addr_add_lay);
        addressDetailCard = view.findViewById(R.id.addr_det_lay);
        ImageView addButton = view.findViewById(R.id.add_item);
        Button next = view.findViewById(R.id.next);

        //Bill Address Details

        lyt_expand_bill = view.findViewById(R.id.billaddlay);
        lyt_expand_ship = view.findViewById(R.id.shipaddlay);

        lytclickbill = view.findViewById(R.id.bill_lay);
        lytclickship = view.findViewById(R.id.ship_lay);
        bt_toggle_bill = view.findViewById(R.id.bt_toggle_bill);
        bt_toggle_ship = view.findViewById(R.id.bt_toggle_ship);
        nested_scroll_view1 = view.findViewById(R.id.nested_scroll_view);

        View nestedScrollView = view.findViewById(R.id.bottom_sheet);
        // This behavior controls the fragment's own bottom sheet; dialog() collapses it before
        // opening the address sheet.
        mBehavior = BottomSheetBehavior.from(nestedScrollView);

        // The header row and its arrow button both call the same toggle with the arrow, so the
        // arrow's rotation decides between expanding and collapsing.
        lytclickbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionBilling(bt_toggle_bill);
            }
        });

        lytclickship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionshipping(bt_toggle_ship);
            }
        });

        bt_toggle_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionBilling(bt_toggle_bill);
            }
        });

        bt_toggle_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionshipping(bt_toggle_ship);
            }
        });

        //Add Address
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap after the first is ignored while count is 1. The dismiss listener and a
                // successful save reset it.
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        editbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 2 is the step after this one, in either host (CreateCustomer or CustomNewsTab).
                (getActivity() instanceof CreateCustomer ? CreateCustomer.viewPager : CustomNewsTab.viewPager).setCurrentItem(2);
            }
        });
        addAddressCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }

            }
        });


        // Stored in a static field so other code can read the same preferences object.
        Address.Session = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        getcookie = Address.Session.getString("token", "");
        getrefresh = Address.Session.getString("refresh", "");

        String gst_ty = "TAMIL NADU";
        String countr_ty = "INDIA";

        // cust_data takes its values by position: billing lines, branch, GSTIN, city, pin, state
        // and country, then the same eight for shipping, then the same-address flag. Here both
        // states and both countries start as the defaults and the flag starts as "on".
        cust_data addrArr = new cust_data("", "", "", "", "", "", str_state, str_country, "", "", "","","","",gst_ty,countr_ty,"on");
        // Clearing first keeps AddrArr at exactly one entry when the view is recreated.
        AddrArr.clear();
        AddrArr.add(addrArr);

        return view;
    }

    /**
     * Tools.toggleArrow flips the arrow and reports whether the section should now open. The
     * scroll runs in onFinish, so it targets the fully expanded layout.
     */
    private void toggleSectionBilling(View bt) {
        boolean show = Tools.toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt_expand_bill, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view1, lyt_expand_bill);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_bill);
        }
    }

    /**
     * Works like toggleSectionBilling, but for the shipping section.
     */
    private void toggleSectionshipping(View bt) {
        boolean show = Tools.toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt_expand_ship, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view1, lyt_expand_ship);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_ship);
        }
    }

    /**
     * The four cases differ only in which array they list, which button shows the choice and which
     * index field they store.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bill_state_btn:
                // Every case sets cancelable again, because the builder is shared and keeps its
                // settings between uses.
                builder.setCancelable(true);
                builder.setItems(state, new DialogInterface.OnClickListener() {

                    // i is the row the user tapped in the list, and it indexes the same array
                    // passed to setItems.
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                        bill_stat_btn.setTextColor(Color.BLACK);
                        bill_stat_btn.setText(state[i]);
                        bill_state_posi = i;

                    }
                });
                builder.show();
                break;

            case R.id.bill_country_btn:
                builder.setCancelable(true);
                builder.setItems(country, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                        bill_country_btn.setTextColor(Color.BLACK);
                        bill_country_btn.setText(country[i]);
                        bill_coun_posi = i;

                    }
                });
                builder.show();
                break;

            case R.id.ship_state_btn:
                builder.setCancelable(true);
                builder.setItems(state, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                        ship_stat_btn.setTextColor(Color.BLACK);
                        ship_stat_btn.setText(state[i]);
                        ship_state_posi = i;

                    }
                });
                builder.show();
                break;

            case R.id.ship_country_btn:
                builder.setCancelable(true);
                builder.setItems(country, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                        ship_country_btn.setTextColor(Color.BLACK);
                        ship_country_btn.setText(country[i]);
                        ship_coun_posi = i;

                    }
                });
                builder.show();
                break;
        }
    }


    /**
     * The sheet is rebuilt from a fresh inflate on every call. All dialog fields are rebound,
     * defaults are applied, and then the saved entry in AddrArr overwrites them.
     */
    public void dialog() {
        // Collapsing the fragment's own sheet first keeps it from sitting expanded behind the new
        // dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.add_cust_addr, null);
        bill_stat_btn = view.findViewById(R.id.bill_state_btn);
        bill_country_btn = view.findViewById(R.id.bill_country_btn);
        ship_stat_btn = view.findViewById(R.id.ship_state_btn);
        ship_country_btn = view.findViewById(R.id.ship_country_btn);
        // shiplay and lytclickship below are both looked up by R.id.ship_lay, so they are the same
        // view: the shipping panel that the checkbox shows or hides.
        checkBox = view.findViewById(R.id.addre_check);
        shiplay = view.findViewById(R.id.ship_lay);
        billadd1 = view.findViewById(R.id.bill_addline1);
        billadd2 = view.findViewById(R.id.bill_addline2);
        billbranch = view.findViewById(R.id.bill_branch);
        billgstin = view.findViewById(R.id.bill_gstin);
        billcity = view.findViewById(R.id.bill_city);
        billpin = view.findViewById(R.id.bill_pin);
        shipadd1 = view.findViewById(R.id.ship_addline1);
        shipadd2 = view.findViewById(R.id.ship_addline2);
        shipbranch = view.findViewById(R.id.ship_branch);
        shipgstin = view.findViewById(R.id.ship_gstin);
        shipcity = (EditText) view.findViewById(R.id.ship_city);
        shippin = (EditText) view.findViewById(R.id.ship_pin);
        Button btn_add = view.findViewById(R.id.btn_add);

        //Bill Address Details

        View lyt_expand_bill = view.findViewById(R.id.billaddlay);
        View lyt_expand_ship = view.findViewById(R.id.shipaddlay);

        View lytclickbill = view.findViewById(R.id.bill_lay);
        final View lytclickship = view.findViewById(R.id.ship_lay);
        ImageButton bt_toggle_bill = view.findViewById(R.id.bt_toggle_bill);
        ImageButton bt_toggle_ship = view.findViewById(R.id.bt_toggle_ship);
        NestedScrollView nestedScrollView = view.findViewById(R.id.nested_scroll_view);


        // Checked means the shipping address equals the billing one. The saved entry below can
        // turn this off.
        checkBox.setChecked(true);

        // The defaults are applied first, and the persistence loop replaces them with the saved
        // state and country text.
        bill_stat_btn.setText(str_state);
        bill_stat_btn.setTextColor(Color.BLACK);
        ship_stat_btn.setText(str_state);
        ship_stat_btn.setTextColor(Color.BLACK);
        bill_country_btn.setText(str_country);
        bill_country_btn.setTextColor(Color.BLACK);
        ship_country_btn.setText(str_country);
        ship_country_btn.setTextColor(Color.BLACK);


        // Routes the picker buttons to this fragment's onClick.
        bill_stat_btn.setOnClickListener(this);
        bill_country_btn.setOnClickListener(this);
        ship_stat_btn.setOnClickListener(this);
        ship_country_btn.setOnClickListener(this);

        //value persistance
        if (AddrArr != null) {
            // With AddrArr holding one entry, the loop restores that entry. The seed from
            // onCreateView leaves every text field empty and the pickers on the defaults.
            for (cust_data ls : AddrArr) {

                billadd1.setText(ls.getBilladd1());
                billadd2.setText(ls.getBilladd2());
                billgstin.setText(ls.getBillgst());
                billbranch.setText(ls.getBranchname());
                billcity.setText(ls.getBillcity());
                billpin.setText(ls.getBillpin());
                shipadd1.setText(ls.getShipadd1());
                shipadd2.setText(ls.getShipadd2());
                shipgstin.setText(ls.getShipgst());
                shipbranch.setText(ls.getShipbranch());
                shipcity.setText(ls.getShipcity());
                shippin.setText(ls.getShippin());
                bill_stat_btn.setText(ls.getBillst());
                bill_country_btn.setText(ls.getBillcoun());
                ship_stat_btn.setText(ls.getShipst());
                ship_country_btn.setText(ls.getShipcoun());

                // If the flag is neither "on" nor "off", the checkbox stays checked from above and
                // the panel keeps its layout visibility. These setChecked calls run before the
                // listener is attached, so they don't change check_status.
                if (ls.getSameadd().equals("on")) {
                    checkBox.setChecked(true);
                    shiplay.setVisibility(View.GONE);
                } else if (ls.getSameadd().equals("off")) {
                    checkBox.setChecked(false);
                    shiplay.setVisibility(View.VISIBLE);
                }
            }
        }

        // Unchecking reveals the shipping panel and moves focus into it; checking hides it again.
        // The typed shipping text stays in its fields either way.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    check_status = "off";
                    lytclickship.setVisibility(View.VISIBLE);
                    shiplay.requestFocus();
                } else if (isChecked) {
                    check_status = "on";
                    lytclickship.setVisibility(View.GONE);
                }
            }
        });


        ImageButton bt_close = view.findViewById(R.id.close_source);
        // Closing discards the edits, since only btn_add writes to AddrArr. It also asks for the
        // soft keyboard to be hidden.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // Reads every field, builds the shipping values, validates billing first and then
        // shipping, and saves only when all checks pass. The first failing check shows a toast and
        // leaves the sheet open.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bill_add1 = billadd1.getText().toString();
                String bill_add2 = billadd2.getText().toString();
                String inv_branch = billbranch.getText().toString();
                String inv_gst = billgstin.getText().toString();
                String bill_city = billcity.getText().toString();
                String bill_pin = billpin.getText().toString();
                // The state and country come from the picker buttons' current text, not from the
                // stored indexes.
                String gst_ty = bill_stat_btn.getText().toString();
                String countr_ty = bill_country_btn.getText().toString();

                String ship_add1 = "";
                String ship_add2 = "";
                String inv_shbrnch = "";
                String shp_gstin = "";
                String shipcity = "";
                String shippin = "";
                String shgst_ty = "";
                String shcountr_ty = "";
                // This local flag, along with locals such as shipcity and shippin, hides the
                // static fields of the same names inside this handler.
                String check_status = "";

                // When checked, shipping is a copy of billing, so the shipping checks repeat the
                // billing ones and pass whenever those do.
                if (checkBox.isChecked()) {
                    check_status = "on";
                    ship_add1 = bill_add1;
                    ship_add2 = bill_add2;
                    inv_shbrnch = inv_branch;
                    shp_gstin = inv_gst;
                    shipcity = bill_city;
                    shippin = bill_pin;
                    shgst_ty = gst_ty;
                    shcountr_ty = countr_ty;
                } else {
                    check_status = "off";
                    ship_add1 = shipadd1.getText().toString();
                    ship_add2 = shipadd2.getText().toString();
                    inv_shbrnch = shipbranch.getText().toString();
                    shp_gstin = shipgstin.getText().toString();
                    // The local shipcity and shippin hide the static EditTexts, so the fields are
                    // reached through the class name.
                    shipcity = Address.shipcity.getText().toString();
                    shippin = Address.shippin.getText().toString();
                    shgst_ty = ship_stat_btn.getText().toString();
                    shcountr_ty = ship_country_btn.getText().toString();
                }

                try {

                    // A line is accepted if it is empty or longer than two characters. For
                    // example, "" and "abc" pass, while "ab" fails with "Enter full address".
                    if (bill_add1.equals("") || bill_add1.length() > 2) {
                        if (bill_add2.equals("") || bill_add2.length() > 2) {

                            if (bill_city.equals("") || bill_city.length() > 2) {
                                // A pin is accepted if it is empty or exactly six characters long.
                                // For example, "12345" fails and "123456" passes.
                                if (bill_pin.equals("") || bill_pin.length() == 6) {
                                    // An empty GSTIN is allowed; otherwise common.validGSTIN must
                                    // accept the text as typed in the billing field.
                                    if (inv_gst.equals("") || common.validGSTIN(billgstin.getText().toString())) {
                                        // Shipping lines, city, pin and GSTIN follow the same
                                        // rules as billing, in the same order.
                                        if (ship_add1.equals("") || ship_add1.length() > 2) {

                                            if (ship_add2.equals("") || ship_add2.length() > 2) {

                                                if (shipcity.equals("") || shipcity.length() > 2) {
                                                    if (shippin.equals("") || shippin.length() == 6) {
                                                        if (shp_gstin.equals("") || common.validGSTIN(shp_gstin)) {

                                                            // The argument order matches the seed in
                                                            // onCreateView: eight billing values, eight shipping
                                                            // values, then "on" or "off".
                                                            cust_data addrArr = new cust_data(bill_add1, bill_add2, inv_branch, inv_gst, bill_city, bill_pin, gst_ty, countr_ty, ship_add1, ship_add2, inv_shbrnch, shp_gstin, shipcity, shippin, shgst_ty, shcountr_ty, check_status);
                                                            // Replacing the list's only entry means the next
                                                            // dialog() prefills from this save.
                                                            AddrArr.clear();
                                                            AddrArr.add(addrArr);
                                                            // Updates the summary card from AddrArr before the
                                                            // sheet closes.
                                                            addaddrdetails();

                                                            // Dismissing also fires the dismiss listener, which
                                                            // nulls mBottomSheetDialog and resets count.
                                                            mBottomSheetDialog.dismiss();
                                                            count = 0;
                                                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                                        } else {
                                                            common.showtoast("Invalid GSTIN", getActivity());
                                                        }

                                                    } else {
                                                        common.showtoast("Enter valid pincode", getActivity());
                                                    }

                                                } else {
                                                    common.showtoast("Enter valid city name", getActivity());

                                                }
                                            } else {
                                                common.showtoast("Enter full address", getActivity());
                                            }
                                        } else {
                                            common.showtoast("Enter full address", getActivity());
                                        }
                                    } else {
                                        common.showtoast("Invalid GSTIN", getActivity());
                                    }
                                } else {
                                    common.showtoast("Enter valid pincode", getActivity());
                                }
                            } else {
                                common.showtoast("Enter valid city name", getActivity());

                            }
                        } else {
                            common.showtoast("Enter full address", getActivity());
                        }

                    } else {
                        common.showtoast("Enter full address", getActivity());
                    }
                } catch (Exception e) {
                    // An exception from any check or from saving is caught here and only printed,
                    // so the steps after the failing one don't run.
                    e.printStackTrace();
                }

            }
        });

        // The sheet is created after all listeners are wired. Close, save and the dismiss listener
        // all reach it through this field.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Taps outside the sheet don't close it.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view);

        // The translucent status flag is only added on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();

        // Each way of closing the sheet resets count here, which makes the add, edit and card taps
        // work again.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

    /**
     * Static, so other classes can refresh the summary; it writes into whichever views the last
     * onCreateView bound. With an empty AddrArr only the card swap happens.
     */
    public static void addaddrdetails() {

        addAddressCard.setVisibility(View.GONE);
        addressDetailCard.setVisibility(View.VISIBLE);


        // AddrArr holds one entry, so each summary view is written once.
        for (cust_data cust_data : AddrArr) {

            bill_add1.setText(cust_data.getBilladd1());
            bill_add2.setText(cust_data.getBilladd2());
            bill_city.setText(cust_data.getBillcity());
            bill_pin.setText(cust_data.getBillpin());
            cusbillstate.setText(cust_data.getBillst());
            custbillcountry.setText(cust_data.getBillcoun());

            ship_add1.setText(cust_data.getShipadd1());
            ship_add2.setText(cust_data.getShipadd2());
            ship_city.setText(cust_data.getShipcity());
            ship_pin.setText(cust_data.getShippin());
            cusshipstate.setText(cust_data.getShipst());
            cusshipcountry.setText(cust_data.getShipcoun());

        }
    }

    /**
     * Looks up the state whose code equals the first two characters of newtext and stores its name
     * in str_state. For example, "12ABC" gives the prefix "12", and str_state takes the name of
     * the entry whose code is "12". If no entry matches, str_state is unchanged.
     */
    public static void gsttype(String newtext) {

        // substring throws StringIndexOutOfBoundsException for text shorter than two characters,
        // and a null newtext throws NullPointerException.
        String getfirsttwo = newtext.substring(0, 2);
        // The loop does not stop at a match, so if several entries share a code the last one wins.
        for (Helperbean.state st : statearr) {
            if (getfirsttwo.equals(st.getCode())) {
                String selectedid = st.getStates();
                str_state = selectedid;
            }
        }
    }

}
