/*
 * Fragment screen in the invoice editor that picks a customer, or a supplier when the intent value
 * is "pinvoice", and shows that party's contact, billing and shipping details with the invoice and
 * due dates. A pick comes back through onActivityResult in one of two forms. A record id is
 * fetched by the static getdata or getSupplierData after a token check; a bare phone contact is
 * only held locally. The fetches fill the static TextViews and the five static cust_data lists,
 * and set notify_pos and the notify button on Invoice_TaxDetails. profdialog and dialog read those
 * views and lists back, and saving ends in addcustomer or updatedata, both of which call getdata
 * again. The static fetch methods use appContext, businessPrefs and the views that onCreateView
 * assigns, so that setup must come first.
 */
package galnovel.indiafilings.com.ledgers.Invoice_new;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SupplierData;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state here is static, so the static fetch methods can reach it without an instance. A
 * second instance of this fragment rebinds the views and lists of the first.
 */
public class Invoice_Select_Customer extends Fragment {

    private Gson gson = new Gson();
    private SessionClass sessionClass;
    /**
     * Expandable containers for the billing and shipping address blocks, opened and closed by
     * toggleSectionBilling and toggleSectionshipping.
     */
    private View lyt_expand_bill, lyt_expand_ship;

    /**
     * Built in onCreateView on the activity. profdialog reuses prodialog and dialog reuses dialog,
     * replacing the content view each time they open.
     */
    private Dialog prodialog, editdialog, spindialog, dialog;
    /**
     * Name arrays for the state and country pickers in dialog, built in onCreateView from
     * stateList and countryList. A picker returns an index into these arrays, so state[i] is the
     * name of stateList entry i.
     */
    private String[] state, country;
    private ImageView bt_toggle_bill, bt_toggle_ship, profedit;
    /**
     * Working lists used only to build the state and country arrays.
     */
    private List<String> counlisting = new ArrayList<>();
    private List<String> stlisting = new ArrayList<>();
    /**
     * Used as the SharedPreferences file name for statusPrefs.
     */
    public final String status = "Status";
    /**
     * Activity context kept statically so the static fetch methods can check the network, show
     * toasts and trigger a logout.
     */
    static Context appContext;
    private SharedPreferences Session;
    static SharedPreferences.Editor sessionEditor;
    /**
     * Record id passed in through newInstance. An empty value means onCreateView starts no fetch
     * from the argument.
     */
    private String getid = "";
    /**
     * True while the shown party came from a phone contact and has no server record. profdialog
     * then creates a customer instead of updating one. It is cleared on an id pick and after a
     * successful addcustomer.
     */
    public boolean isPhoneContact = false;
    /**
     * Id of address 0 of the last fetched supplier, or null when that supplier had no addresses.
     */
    public static String supplier_branch_id;

    /**
     * Only one of these two views is meant to show at a time. The empty-state layout starts
     * visible, and nocuslay or a contact pick swaps it for the detail scroll view.
     */
    static NestedScrollView nestedScroll;
    static LinearLayout noCustomerLayout;
    /**
     * Parsed from the TotArr_Details preferences in each onCreateView and replaced with an empty
     * list when nothing is stored, so they are not null afterwards.
     */
    static ArrayList<Helperbean.country> countryList = new ArrayList<>();
    static ArrayList<Helperbean.state> stateList = new ArrayList<>();
    /**
     * One AlertDialog builder shared by the state and country pickers. Each open calls setItems
     * again, so the list shown is whichever was set last.
     */
    public static AlertDialog.Builder builder;
    public static ImageView btn;
    /**
     * Static views bound in onCreateView and written by the static fetch methods, resetUI and the
     * edit dialogs. They hold the current party's displayed values, and profdialog and dialog
     * prefill their forms from them.
     */
    public static TextView cusname, cusemail, cusmobile, cusgst, bill_name, bill_add1, bill_add2, bill_city, bill_pin,
            ship_name, ship_add1, ship_add2, ship_city, ship_pin, cusbillstate, custbillcountry, cusshipstate, cusshipcountry, pl_supp, inv_gst, titleTv, inv_date, pay_due_date;

    static SharedPreferences statusPrefs, totArrPrefs, businessPrefs;
    public static String totarr_det = "TotArr_Details";
    public static String SessionDet = "Session_Details";
    /**
     * Invoice kind taken from AddInvoice. "pinvoice" switches labels, lookups and picks to
     * suppliers; any other value means customers.
     */
    public static String value;
    /**
     * Assigned only when the user picks a date in a picker. Writing the default dates in
     * onCreateView does not set them, so until a pick they stay null or keep an earlier pick.
     */
    public static String getinvdate, getinvduedate;
    /**
     * State and country strings of the current party's shipping and billing addresses as set by
     * the last fetch. Without addresses they are empty, except the shipping state, which becomes
     * the business state.
     */
    public static String shipst, shipcountry, billst, billcountry;

    public static String BusinessDet = "Business_Details";
    /**
     * getcusid holds the id of the last fetch and is sent as the record id in profdialog's update.
     * getcookie and getrefresh are read from Session_Details in onCreateView.
     */
    public static String getcookie, getcusid, getrefresh;
    /**
     * Session id from the Business_Details preferences. It is re-read before each request and
     * appended to the params string.
     */
    public static String getsess;
    /**
     * Each list is cleared right before every add in the fetch loops. After a fetch each holds at
     * most one entry: from the last customer, and for access and bank from that customer's last
     * row. profdialog reads that entry back into updatedata.
     */
    static ArrayList<cust_data> custInfoList = new ArrayList<>();
    static ArrayList<cust_data> custAddressList = new ArrayList<>();
    static ArrayList<cust_data> custTaxList = new ArrayList<>();
    static ArrayList<cust_data> custAccessList = new ArrayList<>();
    static ArrayList<cust_data> custBankList = new ArrayList<>();
    /**
     * Customers from the last customer fetch, or a single locally built customer after a phone
     * contact pick. Index 0 is the one shown.
     */
    public static ArrayList<customer_data.customer> MyArrCust;
    private static TextView noInfoTv;

    //Supplier
    public static List<SupplierData.Supplier> supplierArray;

    /**
     * Stores the record id under "id". onCreateView reads it back with "" as the default and
     * fetches that record when it is non-empty.
     */
    public static Invoice_Select_Customer newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("id", value);
        Invoice_Select_Customer fragment = new Invoice_Select_Customer();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, loads preferences and the picker lists, binds views and listeners,
     * writes the default dates, then starts a fetch when an id is known. All of it runs inside one
     * try, so an exception stops setup at that step, is printed, and the partly wired view is
     * still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.activity_select__customer, null);
        try {
            appContext = getActivity();
            supplierArray = new ArrayList<>();
            sessionClass = new SessionClass();
            // Four preference files are opened: Session_Details for tokens, Status, TotArr_Details
            // for the stored state and country lists, and Business_Details holding "sessid".
            Session = Objects.requireNonNull(getActivity()).getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
            totArrPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
            businessPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

            // getArguments() is null when the fragment was created without newInstance. The call
            // then throws and setup ends in the catch.
            getid = getArguments().getString("id", "");

            getsess = businessPrefs.getString("sessid", "");
            String retrieveState = totArrPrefs.getString("stateList", "");
            String retrieveCountry = totArrPrefs.getString("countryList", "");
            // The TypeTokens carry the generic list types, so Gson builds lists of the Helperbean
            // classes rather than lists of maps.
            Type statetype = new TypeToken<ArrayList<Helperbean.state>>() {/*Do nothing*/}.getType();
            Type countrytype = new TypeToken<ArrayList<Helperbean.country>>() {/*Do nothing*/}.getType();

            noCustomerLayout = v.findViewById(R.id.nolay);
            // The empty-state layout starts visible and stays so until a name is shown.
            noCustomerLayout.setVisibility(View.VISIBLE);

            // The state and country lists are read as JSON from the "TotArr_Details" preferences.
            // The state and country pickers offer only these names; a list not stored yet parses
            // as null and is replaced with an empty one.
            stateList = gson.fromJson(retrieveState, statetype);
            countryList = gson.fromJson(retrieveCountry, countrytype);
            if (stateList == null) stateList = new ArrayList<>();
            if (countryList == null) countryList = new ArrayList<>();
            noInfoTv = v.findViewById(R.id.tv_info);
            AddInvoice addInvoice = (AddInvoice) getContext();
            // The static value read from AddInvoice decides supplier or customer mode for every
            // later step in this fragment, including the static fetches.
            value = AddInvoice.getValueFromIntent();


            // Copies each state name in stored order. With an empty stored list the picker shows
            // no items.
            for (int m = 0; m < stateList.size(); m++) {
                stlisting.add(stateList.get(m).getStates());
            }
            state = stlisting.toArray(new String[stlisting.size()]);

            for (int i = 0; i < countryList.size(); i++) {
                counlisting.add(countryList.get(i).getCountries());
            }
            country = counlisting.toArray(new String[counlisting.size()]);

            sessionEditor = Session.edit();

            // Token strings from Session_Details. The request params are instead built from
            // AppHelper's current session tokens.
            getcookie = Session.getString("token", "");
            getrefresh = Session.getString("refresh", "");
            btn = v.findViewById(R.id.selectcustomer);
            inv_gst = v.findViewById(R.id.inv_gst);
            btn.setClickable(true);

            editdialog = new Dialog(getActivity());
            spindialog = new Dialog(getActivity());
            dialog = new Dialog(getActivity());
            prodialog = new Dialog(getActivity());
            builder = new AlertDialog.Builder(getActivity());


            bill_add1 = v.findViewById(R.id.inv_bill_add1);
            bill_add2 = v.findViewById(R.id.inv_bill_add2);
            bill_city = v.findViewById(R.id.inv_bill_city);
            bill_pin = v.findViewById(R.id.inv_bill_pin);

            ship_name = v.findViewById(R.id.inv_ship_cusname);
            ship_add1 = v.findViewById(R.id.inv_ship_add1);
            ship_add2 = v.findViewById(R.id.inv_ship_add2);
            ship_city = v.findViewById(R.id.inv_ship_city);
            ship_pin = v.findViewById(R.id.inv_ship_pin);

            cusname = v.findViewById(R.id.inv_cust_name);
            cusemail = v.findViewById(R.id.inv_cust_email);
            cusmobile = v.findViewById(R.id.inv_cust_mob);
            cusgst = v.findViewById(R.id.inv_cust_gst);

            cusbillstate = v.findViewById(R.id.inv_cust_bill_state);
            custbillcountry = v.findViewById(R.id.inv_cust_bill_country);
            cusshipstate = v.findViewById(R.id.inv_cust_ship_state);
            cusshipcountry = v.findViewById(R.id.inv_cust_ship_country);
            bill_name = v.findViewById(R.id.inv_bill_cus_name);

            pl_supp = v.findViewById(R.id.inv_pl_supp);

            lyt_expand_bill = v.findViewById(R.id.billaddlay);
            lyt_expand_ship = v.findViewById(R.id.shipaddlay);
            View lyt_edit_bill = v.findViewById(R.id.bill_lay);
            View lyt_edit_ship = v.findViewById(R.id.ship_lay);

            inv_date = v.findViewById(R.id.inv_date);
            pay_due_date = v.findViewById(R.id.pay_due_date);

            bt_toggle_bill = v.findViewById(R.id.bt_toggle_bill);
            bt_toggle_ship = v.findViewById(R.id.bt_toggle_ship);
            ImageView bill_edit = v.findViewById(R.id.bill_edit);
            ImageView ship_edit = v.findViewById(R.id.ship_edit);
            profedit = v.findViewById(R.id.prof_edit);
            nestedScroll = v.findViewById(R.id.nested_scroll_view);
            titleTv = v.findViewById(R.id.title);

            // Labels start in supplier or customer wording by mode. nocuslay later rewrites the
            // empty-state text to "No Customer" after every successful fetch.
            if (value.equals("pinvoice")) {
                noInfoTv.setText("No Supplier");
                titleTv.setText("Select Supplier");
            } else {
                noInfoTv.setText("No Customer");
                titleTv.setText("Select Customer");
            }

            // A supplier id already held by AddInvoice is fetched at once, separately from the id
            // argument that is handled at the end of setup.
            if (AddInvoice.supplierid != null) {
                getSupplierData(AddInvoice.supplierid);
            }

            // The profile pencil opens profdialog to edit the name, email, mobile and GSTIN shown.
            profedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profdialog();
                }
            });

            // Both address pencils use the same dialog method; the "bill" or "ship" tag decides
            // which views it reads and writes.
            bill_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog("bill");
                }
            });

            ship_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog("ship");

                }
            });

            // Tapping a header row toggles its section. The arrow view passed in records whether
            // the section is open.
            lyt_edit_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSectionBilling(bt_toggle_bill);
                }
            });

            lyt_edit_ship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSectionshipping(bt_toggle_ship);
                }
            });

            // Opens CustomersActivity for a result with request code 1, the mode as the intent
            // action and "add-customer" under "key". Supplier mode also adds a "supplier" extra.
            // The chosen party comes back through onActivityResult.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i;
                    if (value.equals("pinvoice")) {
                        i = new Intent(getContext(), CustomersActivity.class);
                        i.setAction(value);
                        i.putExtra("key", "add-customer");
                        i.putExtra("supplier", "supplier");
                    } else {
                        i = new Intent(getContext(), CustomersActivity.class);
                        i.putExtra("key", "add-customer");
                        i.setAction(value);
                    }
                    startActivityForResult(i, 1);
                }
            });


            noCustomerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (value.equals("pinvoice")) {
                        Intent i = new Intent(getContext(), CustomersActivity.class);
                        i.putExtra("key", "add-customer");
                        i.putExtra("supplier", "supplier");
                    } else {
                        Intent i = new Intent(getContext(), CustomersActivity.class).putExtra("key", "add-customer");
                    }
                }
            });

            // The invoice date shows today. Its text turns black only after a pick, and getinvdate
            // is not set here.
            inv_date.setText(Tools.getFormattedDateSimple1(System.currentTimeMillis()));

            // The due date is 30 calendar days ahead, and Calendar rolls over month ends. For
            // example, the 10th of a 30-day month gives the 10th of the next month.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, +30);
            pay_due_date.setText(Tools.getFormattedDateSimple4(cal.getTimeInMillis()));


            // The picker always opens at today, not at the date currently shown.
            inv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar now = Calendar.getInstance();
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog =
                            com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                                            // Starts from the current instant and overwrites only
                                            // year, month and day, so the time of day at the
                                            // moment of picking is kept. The picker's zero-based
                                            // month matches Calendar.MONTH.
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.set(Calendar.YEAR, year);
                                            calendar.set(Calendar.MONTH, month);
                                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                            long startDateMilli = calendar.getTimeInMillis();

                                            inv_date.setText(Tools.getFormattedDateSimple1(startDateMilli));

                                            // The stored value is read back from the view, so it
                                            // holds the formatted text rather than the millisecond
                                            // value.
                                            getinvdate = inv_date.getText().toString();
                                            inv_date.setTextColor(Color.BLACK);
                                        }
                                    },
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH)
                            );
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
                    datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                }
            });

            // Same flow as the invoice date, but it formats with getFormattedDateSimple4 and
            // stores the text in getinvduedate.
            pay_due_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar now = Calendar.getInstance();
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog =
                            com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {

                                            Calendar calendar = Calendar.getInstance();
                                            calendar.set(Calendar.YEAR, year);
                                            calendar.set(Calendar.MONTH, month);
                                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                            long startDateMilli = calendar.getTimeInMillis();

                                            pay_due_date.setText(Tools.getFormattedDateSimple4(startDateMilli));

                                            getinvduedate = pay_due_date.getText().toString();
                                            pay_due_date.setTextColor(Color.BLACK);
                                        }
                                    },
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH)
                            );
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                }
            });


            // A non-empty id argument starts one fetch. Supplier mode fetches
            // Invoice_TaxDetails.gid rather than getid; customer mode fetches getid. Together with
            // the supplierid check above, both checks can start a supplier fetch during the same
            // setup.
            if (!getid.equals("")) {
                if (value.equals("pinvoice")) {
                    getSupplierData(Invoice_TaxDetails.gid);
                } else {
                    getdata(getid);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Tools.toggleArrow decides open or closed from the arrow view. Opening expands the billing
     * block and, when the animation ends, scrolls the NestedScrollView to it so it is not left off
     * screen.
     */
    private void toggleSectionBilling(View view) {
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_bill, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScroll, lyt_expand_bill);

                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_bill);
        }
    }

    /**
     * Shipping twin of toggleSectionBilling, driving the shipping block and its arrow.
     */
    private void toggleSectionshipping(View view) {
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_ship, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScroll, lyt_expand_ship);

                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_ship);
        }
    }

    /**
     * Fetches one customer by id and copies the first returned customer into the views, into the
     * notify setting on Invoice_TaxDetails and into the five cust_data lists. Offline it only
     * hides the progress bar and shows a toast. Any exception while building params or queuing the
     * call is treated as an expired session.
     */
    public static void getdata(String data) {

        if (common.isNetworkAvailable(appContext)) {
            try {
                getsess = businessPrefs.getString("sessid", "");
                // Cookie-style string "workid_token=<id JWT>;base_token=<refresh
                // token>;<sessid>;". With a sessid of "s1" it ends in ";s1;"; an empty sessid
                // still leaves both separators, so the string ends in ";;".
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                AddInvoice.progressBar.setVisibility(View.VISIBLE);
                // The call is queued, so this method returns before any view changes. Retrofit
                // delivers the callbacks on the Android main thread, which is why they can write
                // the views directly.
                apiclient.getRetrofitgetcustomerdet().create(APIService.class).get_customer_details(params, "session", data).enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        // A non-2xx response only hides the progress bar and leaves the previous
                        // party on screen.
                        if (response.isSuccessful()) {
                            try {
                                // getcusid is set before parsing, so it already names this id even
                                // if parsing later throws.
                                getcusid = data;
                                // Index 0 is the displayed customer. An empty list throws here,
                                // and the catch leaves every view as it was.
                                MyArrCust = response.body().getCustomer();
                                cusname.setText(MyArrCust.get(0).getName());
                                cusemail.setText(MyArrCust.get(0).getEmail());
                                cusmobile.setText(MyArrCust.get(0).getMobile());
                                cusgst.setText(MyArrCust.get(0).getGstin());
                                inv_gst.setText(MyArrCust.get(0).getGstin());
                                // Picks an index into Invoice_TaxDetails.notifyOptions from which
                                // of email and mobile are non-empty and from common.paymentlink.
                                // Both present gives 4 with link 1 and 6 with link 0. Email only
                                // gives 2 or 1. Mobile only gives 5 either way. Anything else,
                                // including a paymentlink outside 0 and 1, gives 0. A null email
                                // or mobile throws here.
                                if (!MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    Invoice_TaxDetails.notify_pos = 4;
                                } else if (!MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    Invoice_TaxDetails.notify_pos = 6;
                                } else if (!MyArrCust.get(0).getEmail().equals("") && MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    Invoice_TaxDetails.notify_pos = 2;
                                } else if (!MyArrCust.get(0).getEmail().equals("") && MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    Invoice_TaxDetails.notify_pos = 1;
                                } else if (MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    Invoice_TaxDetails.notify_pos = 5;
                                } else if (MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    Invoice_TaxDetails.notify_pos = 5;
                                } else {
                                    Invoice_TaxDetails.notify_pos = 0;
                                }
                                // The button shows the option text at that index, so notifyOptions
                                // needs at least seven entries for index 6 to be valid.
                                Invoice_TaxDetails.notifybtn.setText(Invoice_TaxDetails.notifyOptions[Invoice_TaxDetails.notify_pos]);
                                Invoice_TaxDetails.notifybtn.setTextColor(Color.BLACK);
                                bill_name.setText(MyArrCust.get(0).getName());
                                ship_name.setText(MyArrCust.get(0).getName());
                                // Address 0 is treated as billing and address 1 as shipping, and
                                // the place of supply shows the shipping state. The second address
                                // line of either address is not copied to the views here.
                                if (MyArrCust.get(0).getAddress().size() > 0) {
                                    ship_add1.setText(MyArrCust.get(0).getAddress().get(1).getAddr1());
                                    ship_city.setText(MyArrCust.get(0).getAddress().get(1).getCity());
                                    pl_supp.setText(MyArrCust.get(0).getAddress().get(1).getState());
                                    ship_pin.setText(MyArrCust.get(0).getAddress().get(1).getPincode());
                                    shipst = MyArrCust.get(0).getAddress().get(1).getState();
                                    shipcountry = MyArrCust.get(0).getAddress().get(1).getCountry();

                                    billst = MyArrCust.get(0).getAddress().get(0).getState();
                                    billcountry = MyArrCust.get(0).getAddress().get(0).getCountry();

                                    bill_add1.setText(MyArrCust.get(0).getAddress().get(0).getAddr1());
                                    bill_city.setText(MyArrCust.get(0).getAddress().get(0).getCity());
                                    bill_pin.setText(MyArrCust.get(0).getAddress().get(0).getPincode());
                                } else {
                                    ship_add1.setText("");
                                    ship_city.setText("");
                                    pl_supp.setText(common.getBusinessState());
                                    ship_pin.setText("");
                                    shipst = common.getBusinessState();
                                    shipcountry = "";

                                    billst = "";
                                    billcountry = "";

                                    bill_add1.setText("");
                                    bill_city.setText("");
                                    bill_pin.setText("0");
                                }
                                cusbillstate.setText(billst);
                                custbillcountry.setText(billcountry);
                                cusshipstate.setText(shipst);
                                cusshipcountry.setText(shipcountry);
                                // nocuslay reveals the details once the name view is non-empty.
                                // gststatusmethod runs only after the place of supply and state
                                // fields hold their new values.
                                nocuslay();
                                Invoice_TaxDetails.gststatusmethod();
                                // Walks every returned customer, but each list is cleared before
                                // its add. The lists therefore end with the last customer's
                                // values, while the views show customer 0.
                                MyArrCust = response.body().getCustomer();
                                for (int i = 0; i < MyArrCust.size(); i++) {

                                    customer_data.customer custData = response.body().getCustomer().get(i);

                                    String Salutation = custData.getSalutation();
                                    String GST_status = custData.getGst_status();
                                    String GST_no = custData.getGstin();
                                    String Entity = custData.getEntity();
                                    String Name = custData.getName();
                                    String Company = custData.getCompany();
                                    String Display_name = custData.getDisplay_name();
                                    String Email = custData.getEmail();
                                    String mobile = custData.getMobile();
                                    String phone = custData.getPhone();
                                    String status = custData.getStatus();
                                    String fax = custData.getFax();

                                    // The values go in as GST status, GST number, salutation,
                                    // name, entity, company, display name, email, mobile, phone,
                                    // status and fax. profdialog reads them back through the
                                    // matching getters.
                                    cust_data custinfo = new cust_data(GST_status, GST_no, Salutation, Name, Entity, Company, Display_name, Email, mobile, phone, status, fax);

                                    custInfoList.clear();
                                    custInfoList.add(custinfo);

                                    // Same index rule as above: 0 is billing and 1 is shipping,
                                    // and the same-address flag is stored alongside them.
                                    if (MyArrCust.get(i).getAddress().size() > 0) {

                                        String billAdd1 = custData.getAddress().get(0).getAddr1();
                                        String billAdd2 = custData.getAddress().get(0).getAddr2();
                                        String billBranch = custData.getAddress().get(0).getBranch();
                                        String billGST = custData.getAddress().get(0).getGstin();
                                        String billCity = custData.getAddress().get(0).getCity();
                                        String billPin = custData.getAddress().get(0).getPincode();
                                        String billState = custData.getAddress().get(0).getState();
                                        String billCountry = custData.getAddress().get(0).getCountry();


                                        String shipAdd1 = custData.getAddress().get(1).getAddr1();
                                        String shipAdd2 = custData.getAddress().get(1).getAddr2();
                                        String shipBranch = custData.getAddress().get(1).getBranch();
                                        String shipGST = custData.getAddress().get(1).getGstin();
                                        String shipCity = custData.getAddress().get(1).getCity();
                                        String shipPin = custData.getAddress().get(1).getPincode();
                                        String shipState = custData.getAddress().get(1).getState();
                                        String shipCountry = custData.getAddress().get(1).getCountry();


                                        String sameAddress = custData.getSame_address();


                                        cust_data custaddress = new cust_data(billAdd1, billAdd2, billBranch, billGST, billCity, billPin,
                                                billState, billCountry,
                                                shipAdd1, shipAdd2, shipBranch, shipGST, shipCity, shipPin, shipState,
                                                shipCountry, sameAddress);

                                        custAddressList.clear();
                                        custAddressList.add(custaddress);
                                    } else {


                                        String sameAddress = custData.getSame_address();


                                        // With no addresses, all sixteen address positions hold
                                        // empty strings and only the same-address flag is kept. A
                                        // later profdialog update then sends empty address fields.
                                        cust_data custaddress = new cust_data("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", sameAddress);

                                        custAddressList.clear();
                                        custAddressList.add(custaddress);
                                    }


                                    String Ecomm_GSTIN = custData.getEcomm_gstin();
                                    String Ecomm_status = custData.getEcomm_status();
                                    String Reverse_charge = custData.getReverse_charge();
                                    String Export_type = custData.getExport_type();
                                    String Pan = custData.getPan();
                                    String Tan = custData.getTan();
                                    String Tds = custData.getTds();
                                    String Currecy = custData.getCurrency();
                                    String Payment_method = custData.getPayment_method();
                                    String Terms = custData.getTerms();


                                    // The constructor receives the e-commerce status first and the
                                    // e-commerce GSTIN second. profdialog reads them back through
                                    // getEcomsup and getEcomgst and passes them on in that order.
                                    cust_data custTax = new cust_data(Ecomm_status, Ecomm_GSTIN,
                                            Reverse_charge, Export_type, Pan, Tan, Tds, Currecy, Payment_method, Terms);

                                    custTaxList.clear();
                                    custTaxList.add(custTax);


                                    // Every access row is stored with the customer's email rather
                                    // than a value from the row, and only the last row survives
                                    // the clear. An empty access list leaves custAccessList
                                    // holding whatever it held before.
                                    for (int r = 0; r < custData.getAccess().size(); r++) {

                                        String email = custData.getEmail();
                                        String UserEdit = custData.getAccess().get(r).getUser_edit();
                                        String info = custData.getAccess().get(r).getInfo();
                                        String address = custData.getAccess().get(r).getAddress();
                                        String tax = custData.getAccess().get(r).getTax();
                                        String gstin = custData.getAccess().get(r).getGstin();

                                        cust_data custAccess = new cust_data(email, UserEdit, info, address, tax, gstin);
                                        custAccessList.clear();
                                        custAccessList.add(custAccess);
                                    }

                                    // Only the last bank row is kept. An empty bank list leaves
                                    // custBankList holding whatever it held before this fetch.
                                    for (int b = 0; b < custData.getBank().size(); b++) {


                                        String name = custData.getBank().get(b).getName();
                                        String acc_no = custData.getBank().get(b).getAcc_no();
                                        String bank = custData.getBank().get(b).getBank();
                                        String branch = custData.getBank().get(b).getBranch();
                                        String type = custData.getBank().get(b).getType();
                                        String ifsc = custData.getBank().get(b).getIfsc();
                                        String city = custData.getBank().get(b).getCity();

                                        cust_data custbank = new cust_data(name, acc_no, bank, branch, type, ifsc, city);

                                        custBankList.clear();
                                        custBankList.add(custbank);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A transport or parsing failure hides the progress bar and reports the
                    // endpoint, method and message through common.senderror. No toast is shown.
                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        common ob = new common();
                        ob.senderror("/m/api/customer/get-customer", "POST", t.getMessage(), getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)", "service.get_customer_details(params)");

                    }
                });
            } catch (Exception e) {
                // Reached when building params or queuing the call throws. This is treated as an
                // expired session: a toast, then common.logoutIfSessionExpired.
                e.printStackTrace();
                AddInvoice.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", appContext);
                common.logoutIfSessionExpired(appContext);
            }
        } else {
            // Offline: nothing is requested, and the previous party stays shown.
            AddInvoice.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", appContext);
        }
    }


    /**
     * Supplier counterpart of getdata, with the same steps, fallbacks and list handling but
     * SupplierData.Supplier getters. It also records the id of address 0 in supplier_branch_id.
     */
    public static void getSupplierData(String data) {

        if (common.isNetworkAvailable(appContext)) {
            try {
                String sess = businessPrefs.getString("sessid", "");
                // Same "workid_token=...;base_token=...;<sessid>;" format as in getdata, built
                // from a local sessid copy that leaves getsess unchanged.
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sess + ";";
                AddInvoice.progressBar.setVisibility(View.VISIBLE);
                apiclient.getRetrofitaddsupplier().create(APIService.class).get_supplier_details(params, "session", data).enqueue(new Callback<SupplierData>() {
                    @Override
                    public void onResponse(Call<SupplierData> call, Response<SupplierData> response) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                getcusid = data;
                                supplierArray = response.body().getSupplier();
                                cusname.setText(supplierArray.get(0).getName());
                                cusemail.setText(supplierArray.get(0).getEmail());
                                cusmobile.setText(supplierArray.get(0).getMobile());
                                cusgst.setText(supplierArray.get(0).getGstin());
                                inv_gst.setText(supplierArray.get(0).getGstin());

                                // Id of address 0 when the supplier has any address, else null.
                                supplier_branch_id = supplierArray.get(0).getAddress().size() > 0 ? supplierArray.get(0).getAddress().get(0).getId() : null;

                                // Same notify index table as getdata and setUpNotifySetting. For
                                // example, an email with an empty mobile and paymentlink 0 gives
                                // index 1.
                                if (!supplierArray.get(0).getEmail().equals("") && !supplierArray.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    Invoice_TaxDetails.notify_pos = 4;
                                } else if (!supplierArray.get(0).getEmail().equals("") && !supplierArray.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    Invoice_TaxDetails.notify_pos = 6;
                                } else if (!supplierArray.get(0).getEmail().equals("") && supplierArray.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    Invoice_TaxDetails.notify_pos = 2;
                                } else if (!supplierArray.get(0).getEmail().equals("") && supplierArray.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    Invoice_TaxDetails.notify_pos = 1;
                                } else if (supplierArray.get(0).getEmail().equals("") && !supplierArray.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    Invoice_TaxDetails.notify_pos = 5;
                                } else if (supplierArray.get(0).getEmail().equals("") && !supplierArray.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    Invoice_TaxDetails.notify_pos = 5;
                                } else {
                                    Invoice_TaxDetails.notify_pos = 0;
                                }
                                Invoice_TaxDetails.notifybtn.setText(Invoice_TaxDetails.notifyOptions[Invoice_TaxDetails.notify_pos]);
                                Invoice_TaxDetails.notifybtn.setTextColor(Color.BLACK);
                                bill_name.setText(supplierArray.get(0).getName());
                                ship_name.setText(supplierArray.get(0).getName());
                                // Index 0 is billing and 1 is shipping. Without addresses, the
                                // business state fills the place of supply and the shipping state.
                                if (supplierArray.get(0).getAddress().size() > 0) {
                                    ship_add1.setText(supplierArray.get(0).getAddress().get(1).getAddr1());
                                    ship_city.setText(supplierArray.get(0).getAddress().get(1).getCity());
                                    pl_supp.setText(supplierArray.get(0).getAddress().get(1).getState());
                                    ship_pin.setText(supplierArray.get(0).getAddress().get(1).getPincode());
                                    shipst = supplierArray.get(0).getAddress().get(1).getState();
                                    shipcountry = supplierArray.get(0).getAddress().get(1).getCountry();

                                    billst = supplierArray.get(0).getAddress().get(0).getState();
                                    billcountry = supplierArray.get(0).getAddress().get(0).getCountry();

                                    bill_add1.setText(supplierArray.get(0).getAddress().get(0).getAddr1());
                                    bill_city.setText(supplierArray.get(0).getAddress().get(0).getCity());
                                    bill_pin.setText(supplierArray.get(0).getAddress().get(0).getPincode());
                                } else {
                                    ship_add1.setText("");
                                    ship_city.setText("");
                                    pl_supp.setText(common.getBusinessState());
                                    ship_pin.setText("");
                                    shipst = common.getBusinessState();
                                    shipcountry = "";

                                    billst = "";
                                    billcountry = "";

                                    bill_add1.setText("");
                                    bill_city.setText("");
                                    bill_pin.setText("0");
                                }
                                cusbillstate.setText(billst);
                                custbillcountry.setText(billcountry);
                                cusshipstate.setText(shipst);
                                cusshipcountry.setText(shipcountry);
                                nocuslay();
                                Invoice_TaxDetails.gststatusmethod();
                                supplierArray = response.body().getSupplier();
                                // As in getdata, the lists end with the values of the last
                                // supplier returned.
                                for (int i = 0; i < supplierArray.size(); i++) {

                                    SupplierData.Supplier custData = response.body().getSupplier().get(i);

                                    String Salutation = custData.getSalutation();
                                    String GST_status = custData.getGstStatus();
                                    String GST_no = custData.getGstin();
                                    String Entity = custData.getEntity();
                                    String Name = custData.getName();
                                    String Company = custData.getCompany();
                                    String Display_name = custData.getDisplayName();
                                    String Email = custData.getEmail();
                                    String mobile = custData.getMobile();
                                    String phone = custData.getPhone();
                                    String status = custData.getStatus();
                                    String fax = custData.getFax();

                                    cust_data custinfo = new cust_data(GST_status, GST_no, Salutation, Name, Entity, Company, Display_name, Email, mobile, phone, status, fax);

                                    custInfoList.clear();
                                    custInfoList.add(custinfo);

                                    if (supplierArray.get(i).getAddress().size() > 0) {

                                        String billAdd1 = custData.getAddress().get(0).getAddr1();
                                        String billAdd2 = custData.getAddress().get(0).getAddr2();
                                        String billBranch = custData.getAddress().get(0).getBranch();
                                        String billGST = custData.getAddress().get(0).getGstin();
                                        String billCity = custData.getAddress().get(0).getCity();
                                        String billPin = custData.getAddress().get(0).getPincode();
                                        String billState = custData.getAddress().get(0).getState();
                                        String billCountry = custData.getAddress().get(0).getCountry();


                                        String shipAdd1 = custData.getAddress().get(1).getAddr1();
                                        String shipAdd2 = custData.getAddress().get(1).getAddr2();
                                        String shipBranch = custData.getAddress().get(1).getBranch();
                                        String shipGST = custData.getAddress().get(1).getGstin();
                                        String shipCity = custData.getAddress().get(1).getCity();
                                        String shipPin = custData.getAddress().get(1).getPincode();
                                        String shipState = custData.getAddress().get(1).getState();
                                        String shipCountry = custData.getAddress().get(1).getCountry();


                                        String sameAddress = custData.getSameAddress();

                                        cust_data custaddress = new cust_data(billAdd1, billAdd2, billBranch, billGST, billCity, billPin,
                                                billState, billCountry,
                                                shipAdd1, shipAdd2, shipBranch, shipGST, shipCity, shipPin, shipState,
                                                shipCountry, sameAddress);

                                        custAddressList.clear();
                                        custAddressList.add(custaddress);
                                    } else {

                                        String sameAddress = custData.getSameAddress();

                                        cust_data custaddress = new cust_data("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", sameAddress);

                                        custAddressList.clear();
                                        custAddressList.add(custaddress);
                                    }

                                    String Ecomm_GSTIN = custData.getEcommGstin();
                                    String Ecomm_status = custData.getEcommStatus();
                                    String Reverse_charge = custData.getReverseCharge();
                                    String Export_type = custData.getExportType();
                                    String Pan = custData.getPan();
                                    String Tan = custData.getTan();
                                    String Tds = custData.getTds();
                                    String Currecy = custData.getCurrency();
                                    String Payment_method = custData.getPaymentMethod();
                                    String Terms = custData.getTerms();


                                    cust_data custTax = new cust_data(Ecomm_status, Ecomm_GSTIN,
                                            Reverse_charge, Export_type, Pan, Tan, Tds, Currecy, Payment_method, Terms);

                                    custTaxList.clear();
                                    custTaxList.add(custTax);


                                    for (int r = 0; r < custData.getAccess().size(); r++) {

                                        String email = custData.getEmail();
                                        String UserEdit = custData.getAccess().get(r).getUserEdit();
                                        String info = custData.getAccess().get(r).getInfo();
                                        String address = custData.getAccess().get(r).getAddress();
                                        String tax = custData.getAccess().get(r).getTax();
                                        String gstin = custData.getAccess().get(r).getGstin();

                                        cust_data custAccess = new cust_data(email, UserEdit, info, address, tax, gstin);
                                        custAccessList.clear();
                                        custAccessList.add(custAccess);
                                    }

                                    for (int b = 0; b < custData.getBank().size(); b++) {

                                        String name = custData.getBank().get(b).getName();
                                        String acc_no = custData.getBank().get(b).getAccNo();
                                        String bank = custData.getBank().get(b).getBank();
                                        String branch = custData.getBank().get(b).getBranch();
                                        String type = custData.getBank().get(b).getType();
                                        String ifsc = custData.getBank().get(b).getIfsc();
                                        String city = custData.getBank().get(b).getCity();

                                        cust_data custbank = new cust_data(name, acc_no, bank, branch, type, ifsc, city);

                                        custBankList.clear();
                                        custBankList.add(custbank);
                                    }
                                }

                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception f) {
                                    f.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SupplierData> call, Throwable t) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        common ob = new common();
                        ob.senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), getClass().getName(), "getSupplierData(String id)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_supplier_details(params)");

                    }
                });
            } catch (Exception e) {
                // Same expired-session handling as getdata, except the exception is not printed.
                AddInvoice.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", appContext);
                common.logoutIfSessionExpired(appContext);
            }
        } else {
            AddInvoice.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", appContext);
        }
    }


    /**
     * Handles every result that carries data, whatever the request and result codes. An "id" extra
     * means a stored record was picked, which is fetched by mode after a token check. Otherwise a
     * name and mobile mean a phone contact, which is shown and held locally without any request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                final String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String mobile = data.getStringExtra("mobile");
                String email = data.getStringExtra("email");
                isPhoneContact = false;
                // resetUI blanks the main fields before either path. Bill city, bill pin, place of
                // supply and inv_gst are not cleared by it, so they keep the previous party's
                // values until the next fetch overwrites them.
                resetUI();
                if (id != null) {
                    // gettoken checks the session using AddInvoice's progress bar, and the
                    // listener registered right after it receives the Login_bean. Status "1"
                    // fetches at once; status "0" first runs busfor and fetches only if that
                    // reports "1". Any other status does nothing.
                    sessionClass.gettoken(getActivity(), null, AddInvoice.progressBar);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean data) {
                            try {
                                if (data.getStatus().equals("1")) {
                                    if (value.equals("pinvoice")) {
                                        getSupplierData(id);
                                    } else {
                                        getdata(id);
                                    }
                                } else if (data.getStatus().equals("0")) {
                                    sessionClass.busfor(getActivity(), AddInvoice.progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data data) {
                                            if (data.getStatus().equals("1")) {
                                                if (value.equals("pinvoice")) {
                                                    getSupplierData(id);
                                                } else {
                                                    getdata(id);
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else if (mobile != null && name != null) {
                    // Contact path: a customer and a supplier object are both built, but only the
                    // one matching the mode is filled and stored.
                    customer_data model = new customer_data();
                    customer_data.customer newCustomer = model.new customer();

                    SupplierData.Supplier supplier = new SupplierData.Supplier();

                    // Spaces are removed before the number is shown or stored, so "98 76 54"
                    // becomes "987654".
                    mobile = mobile.replaceAll(" ", "");
                    // With an email, the notify index comes from setUpNotifySetting. Without one
                    // it is set to 5 directly, the same index the table gives for a mobile only.
                    if (email != null) {
                        cusemail.setText(email);
                        setUpNotifySetting(email, mobile);
                        if (value.equals("pinvoice")) {
                            supplier.setEmail(email);
                        } else {
                            newCustomer.setEmail(email);
                        }
                    } else {
                        Invoice_TaxDetails.notify_pos = 5;
                        if (value.equals("pinvoice")) {
                            supplier.setEmail("");
                        } else {
                            newCustomer.setEmail("");
                        }
                    }

                    if (value.equals("pinvoice")) {
                        supplier.setName(name);
                        supplier.setMobile(mobile);
                    } else {
                        newCustomer.setName(name);
                        newCustomer.setMobile(mobile);
                    }


                    // A contact has no address, so the business state becomes the place of supply
                    // and the shipping state before gststatusmethod runs.
                    String defaultState = common.getBusinessState();
                    pl_supp.setText(defaultState);
                    cusshipstate.setText(defaultState);
                    Invoice_TaxDetails.gststatusmethod();

                    // MyArrCust is emptied in both modes, so a supplier pick also drops the
                    // previous customer. supplierArray gets a fresh list holding only the new
                    // supplier.
                    if (MyArrCust == null) {
                        MyArrCust = new ArrayList<>();
                    } else {
                        MyArrCust.clear();
                    }
                    if (value.equals("pinvoice")) {
                        supplierArray = new ArrayList<>();
                        supplierArray.add(supplier);
                    } else {
                        MyArrCust.add(newCustomer);
                    }
                    Invoice_TaxDetails.notifybtn.setText(Invoice_TaxDetails.notifyOptions[Invoice_TaxDetails.notify_pos]);
                    Invoice_TaxDetails.notifybtn.setTextColor(Color.BLACK);
                    cusname.setText(name);
                    cusmobile.setText(mobile);
                    // Swaps the empty-state layout for the details directly, without nocuslay, and
                    // marks the party as a phone contact so that a later save in profdialog
                    // creates it.
                    noCustomerLayout.setVisibility(View.GONE);
                    nestedScroll.setVisibility(View.VISIBLE);
                    isPhoneContact = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same table as in the fetch methods, without their null handling; both arguments must be
     * non-null. For example, an email with an empty mobile and paymentlink 1 gives index 2.
     * onActivityResult passes the mobile after its spaces are stripped.
     */
    private void setUpNotifySetting(String email, String mobile) {
        if (!email.equals("") && !mobile.equals("") && common.paymentlink == 1) {
            Invoice_TaxDetails.notify_pos = 4;
        } else if (!email.equals("") && !mobile.equals("") && common.paymentlink == 0) {
            Invoice_TaxDetails.notify_pos = 6;
        } else if (!email.equals("") && mobile.equals("") && common.paymentlink == 1) {
            Invoice_TaxDetails.notify_pos = 2;
        } else if (!email.equals("") && mobile.equals("") && common.paymentlink == 0) {
            Invoice_TaxDetails.notify_pos = 1;
        } else if (email.equals("") && !mobile.equals("") && common.paymentlink == 1) {
            Invoice_TaxDetails.notify_pos = 5;
        } else if (email.equals("") && !mobile.equals("") && common.paymentlink == 0) {
            Invoice_TaxDetails.notify_pos = 5;
        } else {
            Invoice_TaxDetails.notify_pos = 0;
        }
    }

    /**
     * Clears name, email, mobile, GSTIN, bill name, both address lines of each address, ship city
     * and pin, and all four state and country views. The statics shipst, billst and getcusid and
     * the cust_data lists are left as they are.
     */
    public static void resetUI() {
        cusname.setText("");
        cusemail.setText("");
        cusmobile.setText("");
        cusgst.setText("");
        bill_name.setText("");
        bill_add1.setText("");
        bill_add2.setText("");
        cusbillstate.setText("");
        cusshipcountry.setText("");
        cusshipstate.setText("");
        custbillcountry.setText("");
        ship_name.setText("");
        ship_add1.setText("");
        ship_add2.setText("");
        ship_city.setText("");
        ship_pin.setText("");
    }


    /**
     * Opens the edit dialog prefilled from the four displayed views. On save it either creates a
     * new customer through addcustomer or sends an update assembled from the stored cust_data
     * lists, then dismisses at once without waiting for the request.
     */
    public void profdialog() {
        prodialog.setContentView(R.layout.add_info_main);
        prodialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The copied window attributes are widened to match the screen width and applied only
        // after show() at the end of the method.
        layoutParams.copyFrom(prodialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final TextView label = prodialog.findViewById(R.id.title);
        Button type = prodialog.findViewById(R.id.type_btn);
        EditText pangst = prodialog.findViewById(R.id.cust_gst);
        EditText pname = prodialog.findViewById(R.id.cust_name);
        EditText busi = prodialog.findViewById(R.id.cust_busi);
        EditText email = prodialog.findViewById(R.id.cust_email);
        EditText mobile = prodialog.findViewById(R.id.cust_mob);
        Button add = prodialog.findViewById(R.id.btn_add);
        ImageButton backbtn = prodialog.findViewById(R.id.close_source);

        label.setText("Edit Customer");
        add.setText("Update Customer");
        busi.setVisibility(View.GONE);
        type.setVisibility(View.GONE);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prodialog.dismiss();
            }
        });

        // The form starts from what is on screen, so a contact pick shows its name, mobile and
        // email here.
        pname.setText(cusname.getText().toString());
        email.setText(cusemail.getText().toString());
        mobile.setText(cusmobile.getText().toString());
        pangst.setText(cusgst.getText().toString());

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customer_name = pname.getText().toString();
                String mail = email.getText().toString();
                String number = mobile.getText().toString();
                if (isPhoneContact || (!mail.equals(cusemail.getText().toString()) && !cusemail.getText().toString().equals(""))) {
                    addcustomer(mail, customer_name, number);
                } else {

                    String GST_type = "";
                    String GST_no = "";
                    String Salution = "";
                    String Custype = "";
                    String Cusbusi = "";
                    String phonenum = "";
                    String Custstatus = "";
                    String fax = "";

                    // Each loop keeps the values of the last entry, and with an empty list the
                    // defaults stay "". Because the fetches leave at most one entry per list, this
                    // is that entry.
                    for (cust_data data : custInfoList) {
                        GST_type = data.getCustgsttype();
                        GST_no = data.getCustgstno();
                        Salution = data.getCustsal();
                        Custype = data.getCusttype();
                        Cusbusi = data.getCustbusi();
                        phonenum = data.getPhonenum();
                        Custstatus = data.getCuststatus();
                        fax = data.getFax();
                    }

                    String shipAddress = "";
                    String shipadtwo, shipbranch, shipGST, shipcity, shippin, shipstate, shipcountry, addSame;
                    String billaddOne, billaddtwo, billbranch, billGST, billcity, billpin, billstate, billcountry;
                    // The chained assignment starts every address local at "", so a customer
                    // without stored address data sends empty strings.
                    billaddOne = billaddtwo = billbranch = billGST = billcity = billpin = billstate = billcountry = shipadtwo = shipbranch = shipGST = shipcity = shippin = shipstate = shipcountry = addSame = shipAddress = "";
                    for (cust_data data : custAddressList) {
                        billaddOne = data.getBilladd1();
                        billaddtwo = data.getBilladd2();
                        billbranch = data.getBillbranch();
                        billGST = data.getBillgst();
                        billcity = data.getBillcity();
                        billpin = data.getBillpin();
                        billstate = data.getBillst();
                        billcountry = data.getBillcoun();

                        shipAddress = data.getShipadd1();
                        shipadtwo = data.getShipadd2();
                        shipbranch = data.getShipbranch();
                        shipGST = data.getShipgst();
                        shipcity = data.getShipcity();
                        shippin = data.getShippin();
                        shipstate = data.getShipst();
                        shipcountry = data.getShipcoun();

                        addSame = data.getSameadd();
                    }
                    String supply = "";
                    String Ecomm_GSTIN = "";
                    String Reverse_charge = "";
                    String Export_type = "";
                    String Pan = "";
                    String Tan = "";
                    String Tds = "";
                    String Currecy = "";
                    String Payment_method = "";
                    String Terms = "";
                    // The tax values arrive in the order stored by the fetch: e-commerce status,
                    // then GSTIN, then reverse charge and the rest.
                    for (cust_data data : custTaxList) {
                        supply = data.getEcomsup();
                        Ecomm_GSTIN = data.getEcomgst();
                        Reverse_charge = data.getRevchst();
                        Export_type = data.getExpdev();
                        Pan = data.getPan();
                        Tan = data.getTan();
                        Tds = data.getTds();
                        Currecy = data.getCurr();
                        Payment_method = data.getPaymethod();
                        Terms = data.getPayterms();
                    }

                    String accname = "";
                    String accno = "";
                    String banke = "";
                    String branche = "";
                    String citye = "";
                    String ifsce = "";
                    String typee = "";
                    for (cust_data data : custBankList) {
                        accname = data.getAccname();
                        accno = data.getAccnum();
                        banke = data.getBankname();
                        branche = data.getBranchname();
                        citye = data.getBankcity();
                        ifsce = data.getIfsccode();
                        typee = data.getAcctype();
                    }

                    String CusId = "";
                    String editPortaSt = "";
                    String EditInfoSt = "";
                    String EditAddSt = "";
                    String EditTaxSt = "";
                    String EditGstSt = "";
                    // Access values come from the last stored access row. CusId is whatever that
                    // row was built with, which the fetch sets to the customer's email.
                    for (cust_data data : custAccessList) {
                        CusId = data.getCususerid();
                        editPortaSt = data.getEditportst();
                        EditInfoSt = data.getEditinfost();
                        EditAddSt = data.getEditaddst();
                        EditTaxSt = data.getEdittaxst();
                        EditGstSt = data.getEditgstst();
                    }

                    // The edited name fills both the name and display-name positions. The GSTIN
                    // field of the dialog is not read; the stored GST_no is sent instead. getcusid
                    // identifies the record to update.
                    updatedata(GST_type, GST_no, Salution, customer_name, Custype, Cusbusi, customer_name, mail, number, phonenum, Custstatus, billaddOne, billaddtwo,
                            billbranch, billGST, billcity, billpin, billstate, billcountry,
                            addSame, shipAddress, shipadtwo, shipbranch, shipGST, shipcity, shippin, shipstate,
                            shipcountry, supply, Ecomm_GSTIN, Reverse_charge, Export_type, Pan, Tan, Tds, Currecy,
                            Payment_method, Terms, CusId, editPortaSt, EditInfoSt, EditAddSt, EditTaxSt, EditGstSt,
                            getcusid, accname, accno, banke, branche, citye, ifsce, fax, typee);
                }
                // Dismisses right after starting the request. The result arrives later as a toast
                // and a refetch.
                prodialog.dismiss();
            }
        });

        prodialog.show();
        prodialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Edits one address. "bill" or "ship" decides which views are prefilled and written back; any
     * other tag leaves the form empty, and save only dismisses. The parameter shadows the mode
     * field value inside this method.
     */
    public void dialog(final String value) {
        dialog.setContentView(R.layout.edit_address);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final Button st = dialog.findViewById(R.id.bill_state_btn);
        final Button conty = dialog.findViewById(R.id.bill_country_btn);
        TextView title = dialog.findViewById(R.id.bill_add_tit);
        EditText add1 = dialog.findViewById(R.id.bill_addline1);
        EditText add2 = dialog.findViewById(R.id.bill_addline2);
        EditText city = dialog.findViewById(R.id.bill_city);
        EditText pin = dialog.findViewById(R.id.bill_pin);
        Button add = dialog.findViewById(R.id.btn_add);
        if (value.equals("bill")) {
            title.setText("Billing Address");
            add1.setText(bill_add1.getText().toString());
            add2.setText(bill_add2.getText().toString());
            city.setText(bill_city.getText().toString());
            pin.setText(bill_pin.getText().toString());
            st.setText(cusbillstate.getText().toString());
            conty.setText(custbillcountry.getText().toString());
        } else if (value.equals("ship")) {
            title.setText("Shipping Address");
            add1.setText(ship_add1.getText().toString());
            add2.setText(ship_add2.getText().toString());
            city.setText(ship_city.getText().toString());
            pin.setText(ship_pin.getText().toString());
            st.setText(cusshipstate.getText().toString());
            conty.setText(cusshipcountry.getText().toString());
        }
        st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared builder gets fresh items on each open. Choosing index which writes
                // state[which] onto the button only; the address views change on save.
                builder.setCancelable(true);
                builder.setItems(state, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        st.setText(state[which]);
                    }
                });
                builder.show();
            }
        });
        conty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(country, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conty.setText(country[which]);
                    }
                });
                builder.show();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save copies the form back to the views, and only a shipping save reruns
                // Invoice_TaxDetails.gststatusmethod. The statics shipst and billst, pl_supp and
                // the cust_data lists are not updated, so profdialog's update still sends the
                // fetched addresses.
                if (value.equals("bill")) {
                    bill_add1.setText(add1.getText().toString());
                    bill_add2.setText(add2.getText().toString());
                    bill_city.setText(city.getText().toString());
                    bill_pin.setText(pin.getText().toString());
                    cusbillstate.setText(st.getText().toString());
                    custbillcountry.setText(conty.getText().toString());
                } else if (value.equals("ship")) {
                    ship_add1.setText(add1.getText().toString());
                    ship_add2.setText(add2.getText().toString());
                    ship_city.setText(city.getText().toString());
                    ship_pin.setText(pin.getText().toString());
                    cusshipstate.setText(st.getText().toString());
                    cusshipcountry.setText(conty.getText().toString());
                    Invoice_TaxDetails.gststatusmethod();
                }
                dialog.dismiss();
                // Hides the soft keyboard for the activity window after the dialog closes.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * The empty-state label becomes "No Customer" on every call. The empty-state layout is hidden
     * and the scroll view shown only once a name is present, so an empty name leaves the screen as
     * it was.
     */
    public static void nocuslay() {
        noInfoTv.setText("No Customer");
        if (!cusname.getText().toString().equals("")) {
            noCustomerLayout.setVisibility(View.GONE);
            nestedScroll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends a full customer update built from all of its positional string arguments. The params
     * are built first: a failure there is taken as an expired session and returns, and being
     * offline returns before the progress bar is shown.
     */
    private void updatedata(String str, String val, String val2, String val3, String str2, String str3, String str4, String val4, String val5, String val6,
                            String str5, String val7, String val8, String val9, String val10, String val11, String val12, String val13, String val14, String val15,
                            String val16, String val17, String val18, String val19, String val20, String val21,
                            String val22, String val23, String val24, String val25,
                            String val26, String val27, String val28, String val29,
                            String val30, String val31, String val32, String val33,
                            String val34, String val35, String val36, String val37,
                            String val38, String val39, String val40, String val41, String val42, String val43, String val44,
                            String val45, String val46, String val47, String val48) {
        String params;
        try {
            getsess = businessPrefs.getString("sessid", "");
            params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (!common.isNetworkAvailable(appContext)) {
                AddInvoice.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", appContext);
            common.logoutIfSessionExpired(appContext);
            return;
        }
        try {
            // With profdialog's argument order, val41 to val46 carry the bank account name,
            // number, bank, branch, city and IFSC. val34 to val40 carry the access user id, five
            // access flags and the customer id getcusid. So the bank values reach update_customer
            // ahead of the access values and the id, followed by fax and account type.
            AddInvoice.progressBar.setVisibility(View.VISIBLE);
            // The access values (val41..val46) go before the bank values (val34..val40) in the request
            apiclient.getRetrofitupdcustomer().create(APIService.class).update_customer(params, str, val, val2, val3, str2, str3, str4, val4, val5, val6,
                    str5, val7, val8, val9, val10, val11, val12, val13, val14, val15, val16, val17, val18, val19, val20, val21,
                    val22, val23, val24, val25,
                    val26, val27, val28, val29,
                    val30, val31, val32, val33,
                    val41, val42, val43, val44, val45, val46,
                    val34, val35, val36, val37, val38, val39, val40,
                    val47, val48).enqueue(new Callback<customer_details>() {
                @Override
                public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                    AddInvoice.progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            String responseStatus = response.body().getStatus();
                            // Status "1" shows the message, clears all five lists and refetches by
                            // the id the server returns, which refills the views and lists. If
                            // that refetch fails, the lists stay empty. Any other status only
                            // shows the message.
                            if (responseStatus.equals("1")) {
                                common.showtoast(response.body().getMsg(), getActivity());

                                custInfoList.clear();
                                custAddressList.clear();
                                custTaxList.clear();
                                custBankList.clear();
                                custAccessList.clear();
                                getdata(response.body().getId());

                            } else {
                                common.showtoast(response.body().getMsg(), getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<customer_details> call, Throwable t) {
                    // A failed call shows a fixed failure toast, hides progress and reports the
                    // endpoint and message through common.senderror.
                    common.showtoast("Failed to update customer details. Please retry or contact Ferncliff support.", getActivity());
                    AddInvoice.progressBar.setVisibility(View.GONE);
                    common ob = new common();
                    ob.senderror("/m/api/customer/edit-customer", "POST", t.getMessage(), getClass().getName(), "updatedata(params)", "apiclient.getRetrofitupdcustomer().create(APIService.class)", "service.update_customer(params)");
                }
            });
        } catch (Exception e) {
            // The session toast and logout run only when hiding the progress bar itself throws;
            // otherwise the exception is dropped silently.
            try {
                AddInvoice.progressBar.setVisibility(View.GONE);
            } catch (Exception e2) {
                e2.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", appContext);
                common.logoutIfSessionExpired(appContext);
            }
        }
    }

    /**
     * The name also fills the display name position.
     */
    public void addcustomer(String email, String name, String mobile) {

        // Creates a customer with only the dialog's name (also in the display-name position),
        // email and mobile. Every other position is a fixed string, including one state and
        // country pair that appears twice. Building the params happens first, and a failure there
        // leads to the expired-session logout.
        try {
            getsess = businessPrefs.getString("sessid", "");
            String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(appContext)) {
                AddInvoice.progressBar.setVisibility(View.VISIBLE);
                apiclient.getRetrofitaddcustomer().create(APIService.class).insert_customer(params, "0", "", "", name, "Individual", "",
                        name, "", email, mobile, "", "1", "", "", "", "", "", "", "TAMIL NADU", "INDIA",
                        "on", "", "", "", "", "", "",
                        "TAMIL NADU", "INDIA",
                        "0", "", "0", "0", "", "", "0", "",
                        "", "", "", "", "", "", "", "",
                        "", "0", "0", "0", "0", "0", "", "").enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                // Status "1" clears isPhoneContact and refetches the new record by
                                // its returned id, so the screen and lists now describe a stored
                                // customer. Status "0" only shows the message, and any other
                                // status shows nothing.
                                if (status.equals("1")) {
                                    isPhoneContact = false;
                                    getdata(response.body().getId());
                                    common.showtoast(response.body().getMsg(), getActivity());
                                } else if (status.equals("0")) {
                                    common.showtoast(response.body().getMsg(), getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-2xx response shows a fixed failure toast, and isPhoneContact
                            // stays true, so the next save tries to create the customer again.
                            common.showtoast("Failed to create customer. Please retry or contact Ferncliff support.", getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        common.showtoast("Failed to create customer. Please retry or contact Ferncliff support.", getActivity());
                        AddInvoice.progressBar.setVisibility(View.GONE);
                        common ob = new common();
                        ob.senderror("/m/api/customer/add-customer", "POST", t.getMessage(), getClass().getName(), "senddata(params)", "apiclient.getRetrofitaddcustomer().create(APIService.class)", "service.insert_customer(params)");
                    }
                });
            } else {
                // Offline: no request is made, and the contact stays local.
                AddInvoice.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());

            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", appContext);
            common.logoutIfSessionExpired(appContext);
        }
    }
}
