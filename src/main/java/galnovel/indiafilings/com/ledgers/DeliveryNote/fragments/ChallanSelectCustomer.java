/*
 * Shows the customer section of a delivery challan and fills static name, contact, GST, billing
 * and shipping views for the chosen customer. A customer comes from the customer list screen, from
 * a phone contact, or from a non-empty "id" argument that is loaded as soon as the view is built.
 * onCreateView wires the views, loads stored state and country names for the address pickers and
 * presets the challan and due dates. getdata fetches a customer, writes the views and keeps
 * one-entry snapshot lists. profdialog reads those lists to send a full update through updatedata,
 * or calls addcustomer to create a new customer. Views and loaded data sit in static fields, so
 * the static getdata and nocuslay can reach them without an instance.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.fragments;

import android.app.DatePickerDialog;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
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
 * Expects to be created through newInstance, because onCreateView reads its arguments bundle;
 * network callbacks show and hide the progress bar owned by CreateDeliveryChallan.
 */
public class ChallanSelectCustomer extends Fragment {

    /**
     * Picker item arrays built in onCreateView from the stored state and country lists; the
     * address dialog shows them and writes the picked string, so an empty stored list gives an
     * empty picker.
     */
    private String[] state, country;
    private View lyt_expand_bill,lyt_expand_ship;
    public static ImageView btn;
    private ImageView bt_toggle_bill,bt_toggle_ship,profedit;
    public static AlertDialog.Builder builder;
    private Dialog editdialog;
    private Dialog spindialog;
    private Dialog dialog;
    private Dialog prodialog;
    private SharedPreferences Session;
    private Gson gson = new Gson();
    /**
     * Static so that the static getdata and nocuslay can write to them; each onCreateView call
     * rebinds them to the newest inflated layout.
     */
    public static TextView cusname,cusemail,cusmobile,cusgst,inv_gst,custbillcountry,cusshipcountry,bill_name,ship_name,cusbillstate,cusshipstate,pl_supp,bill_add1,bill_add2,bill_city,bill_pin,ship_add1,ship_add2,ship_city,ship_pin,inv_date,pay_due_date,titleTv;
    /**
     * getcusid is set by getdata only after a successful response and is sent as the customer id
     * in updatedata; getinvdate and getinvduedate are set only when the user picks a date, not
     * from the preset text.
     */
    public static String getcookie,getrefresh,getinvdate,getinvduedate,getcusid;
    static SharedPreferences.Editor editor;
    static SharedPreferences totArrPrefs,statusPrefs;
    public static String totarr_det="TotArr_Details";
    static Context appContext;
    private SessionClass sessionClass;
    static SharedPreferences businessPrefs;
    static String sessionId;
    /**
     * Filled by getdata from the first customer's addresses (index 0 billing, index 1 shipping),
     * or with blanks and the business state when the customer has no addresses.
     */
    public static String billcountry, billst, shipcountry, shipst;
    /**
     * Either the customers returned by the last successful getdata, or a single entry built from a
     * phone contact in onActivityResult.
     */
    public static ArrayList<customer_data.customer> MyArrCust;
    static LinearLayout noCustomerLayout;
    static NestedScrollView customerScrollView;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    private static TextView  noInfoTv;
    static ArrayList<Helperbean.country> countries = new ArrayList<>();
    static ArrayList<Helperbean.state> states = new ArrayList<>();
    /**
     * Snapshots of the loaded customer that profdialog sends back on update; getdata clears each
     * list before adding, so each holds at most one entry, and updatedata empties all five after a
     * successful update.
     */
    static ArrayList<cust_data> customerDetailList = new ArrayList<>(),addressList = new ArrayList<>(),taxTermsList=new ArrayList<>(),accessList=new ArrayList<>(),bankList=new ArrayList<>();
    private List<String> counlisting = new ArrayList<>();
    private List<String> stlisting = new ArrayList<>();
    public final String status = "Status";
    /**
     * Customer id taken from the "id" argument; the empty default means no customer is loaded when
     * the view is created.
     */
    private String getid = "";
    /**
     * True only while the shown customer came from a phone contact without an id; it makes the
     * profile save create a new customer instead of updating one.
     */
    public boolean isPhoneContact = false;


    public ChallanSelectCustomer() {
        // Required empty public constructor
    }


    /**
     * Stores the id under "id"; passing an empty string makes onCreateView skip the initial
     * getdata call.
     */
    public static ChallanSelectCustomer newInstance(String id) {
        ChallanSelectCustomer fragment = new ChallanSelectCustomer();
        Bundle args = new Bundle();

        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Everything after inflation runs inside one try block, so any exception stops the
        // remaining setup but the inflated view is still returned.
        View view = inflater.inflate(R.layout.activity_select__customer, container, false);
        try {
            appContext=getActivity();
            sessionClass = new SessionClass();
            // requireNonNull throws when the fragment is not attached, and that exception is
            // caught below, leaving the rest of the view unwired.
            Session=Objects.requireNonNull(getActivity()).getSharedPreferences(SessionDet,Context.MODE_PRIVATE);
            statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
            totArrPrefs =getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
            businessPrefs =getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // getArguments() is null when the fragment was built with the empty constructor
            // instead of newInstance, and the resulting exception skips all later setup.
            getid = getArguments().getString("id", "");
            sessionId=businessPrefs.getString("sessid","");
            String getAppCustStatus = totArrPrefs.getString("stateList", "");
            String getcoun = totArrPrefs.getString("countryList", "");

            Type userType = new TypeToken<ArrayList<Helperbean.state>>(){}.getType();
            Type type = new TypeToken<ArrayList<Helperbean.country>>() {}.getType();

            noCustomerLayout=view.findViewById(R.id.nolay);
            // The no-customer placeholder stays visible until nocuslay or the phone contact path
            // hides it once a name is shown.
            noCustomerLayout.setVisibility(View.VISIBLE);

            // Both lists are expected under these keys. For empty input Gson returns null, which
            // is replaced with an empty list, so the loops below have nothing to iterate.
            states = gson.fromJson(getAppCustStatus, userType);
            countries = gson.fromJson(getcoun, type);
            if (states == null) states = new ArrayList<>();
            if (countries == null) countries = new ArrayList<>();
            noInfoTv =view.findViewById(R.id.tv_info);
            noInfoTv.setText("No Customer");


            // Copies each state name into the picker array; its order follows the stored list, so
            // the picker index maps straight to that entry.
            for (Helperbean.state str : states) {
                stlisting.add(str.getStates());
            }
            state = stlisting.toArray(new String[stlisting.size()]);

            for (Helperbean.country str : countries) {
                counlisting.add(str.getCountries());
            }
            country = counlisting.toArray(new String[counlisting.size()]);

            editor=Session.edit();
            // Token values read here are stored in static fields; the requests below build their
            // session string from AppHelper instead.
            getcookie = Session.getString("token","");
            getrefresh = Session.getString("refresh","");
            btn= view.findViewById(R.id.selectcustomer);
            inv_gst=view.findViewById(R.id.inv_gst);


            // Clicking it opens the customer list screen; the dialogs below are created once and
            // reused, each opening replacing their content view.
            btn.setClickable(true);
            editdialog=new Dialog(getActivity());
            spindialog=new Dialog(getActivity());
            dialog=new Dialog(getActivity());
            prodialog=new Dialog(getActivity());
            builder = new AlertDialog.Builder(getActivity());
            bill_add1=view.findViewById(R.id.inv_bill_add1);
            bill_add2=view.findViewById(R.id.inv_bill_add2);
            bill_city=view.findViewById(R.id.inv_bill_city);
            bill_pin=view.findViewById(R.id.inv_bill_pin);
            ship_name=view.findViewById(R.id.inv_ship_cusname);
            ship_add1=view.findViewById(R.id.inv_ship_add1);
            ship_add2=view.findViewById(R.id.inv_ship_add2);
            ship_city=view.findViewById(R.id.inv_ship_city);
            ship_pin=view.findViewById(R.id.inv_ship_pin);
            cusname=view.findViewById(R.id.inv_cust_name);
            cusemail=view.findViewById(R.id.inv_cust_email);
            cusmobile=view.findViewById(R.id.inv_cust_mob);
            cusgst=view.findViewById(R.id.inv_cust_gst);
            cusbillstate=view.findViewById(R.id.inv_cust_bill_state);
            custbillcountry=view.findViewById(R.id.inv_cust_bill_country);
            cusshipstate=view.findViewById(R.id.inv_cust_ship_state);
            cusshipcountry=view.findViewById(R.id.inv_cust_ship_country);
            bill_name=view.findViewById(R.id.inv_bill_cus_name);
            pl_supp=view.findViewById(R.id.inv_pl_supp);
            lyt_expand_bill = view.findViewById(R.id.billaddlay);
            lyt_expand_ship = view.findViewById(R.id.shipaddlay);
            View lyt_parent_bill = view.findViewById(R.id.bill_lay);
            View lyt_parent_ship = view.findViewById(R.id.ship_lay);
            inv_date=view.findViewById(R.id.inv_date);
            pay_due_date=view.findViewById(R.id.pay_due_date);

            ImageView edit_bill = view.findViewById(R.id.bill_edit);
            ImageView edit_ship = view.findViewById(R.id.ship_edit);
            profedit=view.findViewById(R.id.prof_edit);

            bt_toggle_bill = view.findViewById(R.id.bt_toggle_bill);
            bt_toggle_ship = view.findViewById(R.id.bt_toggle_ship);

            customerScrollView=view.findViewById(R.id.nested_scroll_view);

            titleTv=view.findViewById(R.id.title);
            titleTv.setText("Select Customer");


            profedit.setOnClickListener(v -> {
                profdialog();

            });

            edit_bill.setOnClickListener(v -> {
                dialog("bill");

            });
            edit_ship.setOnClickListener(v -> {
                dialog("ship");
            });
            // billing address section
            lyt_parent_bill.setOnClickListener(v -> toggleSectionBilling(bt_toggle_bill));

            // shipping address section
            lyt_parent_ship.setOnClickListener(v -> toggleSectionshipping(bt_toggle_ship));
            // The button and the empty placeholder both open the customer list with key
            // "add-customer" and request code 1; the result is handled in onActivityResult, which
            // does not check the code.
            btn.setOnClickListener((View v) -> {
                Intent back = new Intent(appContext, CustomersActivity.class);
                back.putExtra("key", "add-customer");
                startActivityForResult(back, 1);
            });
            noCustomerLayout.setOnClickListener(view1 -> {
                Intent back = new Intent(appContext, CustomersActivity.class);
                back.putExtra("key", "add-customer");
                startActivityForResult(back, 1);
            });


            //current date
            inv_date.setText(Tools.getFormattedDateSimple1(System.currentTimeMillis()));

            // due date 30 days ahead
            final Calendar c1 = Calendar.getInstance();
            // Moves the calendar forward by 30 whole days with month rollover, e.g. day 15 of a
            // 31-day month becomes day 14 of the next month.
            c1.add(Calendar.DATE,30);

            pay_due_date.setText(Tools.getFormattedDateSimple4(c1.getTimeInMillis()));

            // Opens a picker starting at today; the chosen date replaces the text and is also
            // stored in getinvdate.
            inv_date.setOnClickListener(view12 -> {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DateTheme,
                        (view13, year, monthOfYear, dayOfMonth) -> {
                            String datestring = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            // The picker's zero-based month is passed straight to Calendar, which
                            // uses the same numbering; the string above adds one for a
                            // human-readable month.
                            c.set(year, monthOfYear, dayOfMonth);
                            long mills = c.getTimeInMillis();
                            inv_date.setText(Tools.getFormattedDateSimple1(mills));
                            getinvdate = inv_date.getText().toString();
                            inv_date.setTextColor(Color.BLACK);


                        }, mYear, mMonth, mDay);
                // c has not been changed yet at this point, so the cap is the current moment and
                // the challan date cannot be in the future.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            });

            // Same flow as the challan date but formatted with the other date format and stored in
            // getinvduedate.
            pay_due_date.setOnClickListener(view1 -> {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DateTheme,
                        (view14, year, monthOfYear, dayOfMonth) -> {
                            String datestring = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            c.set(year, monthOfYear, dayOfMonth);
                            long mills = c.getTimeInMillis();
                            pay_due_date.setText(Tools.getFormattedDateSimple4(mills));
                            getinvduedate = pay_due_date.getText().toString();
                            pay_due_date.setTextColor(Color.BLACK);


                        }, mYear, mMonth, mDay);
                // The due-date picker has no upper cap, so later dates can be chosen.
                datePickerDialog.show();

            });




            // Only a non-empty id triggers a fetch; otherwise the view waits for the user to pick
            // a customer.
            if (!getid.equals("")){
                getdata(getid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Tools.toggleArrow flips the arrow and returns whether the section should now be open; after
     * the expand animation ends, the scroll view moves so the opened block is visible.
     */
    private void toggleSectionBilling(View bt_toggle) {
        boolean show = Tools.toggleArrow(bt_toggle);
        if (show) {
            ViewAnimation.expand(lyt_expand_bill, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(customerScrollView, lyt_expand_bill);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_bill);
        }
    }

    private void toggleSectionshipping(View bt_toggle) {
        boolean show = Tools.toggleArrow(bt_toggle);
        if (show) {
            ViewAnimation.expand(lyt_expand_ship, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(customerScrollView, lyt_expand_ship);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_ship);
        }
    }


    /**
     * Fetches one customer by id and fills the views and snapshot lists on the main thread in
     * Retrofit's callback. The session string joins the id token, the refresh token and the stored
     * business session id, each ending in ';'. Any exception while building it or starting the
     * call is treated as an expired session, with a toast and a logout. When offline, it only
     * hides the progress bar and shows a toast.
     */
    public  static void getdata(String data) {

        if (common.isNetworkAvailable(appContext)) {
            try {
                sessionId = businessPrefs.getString("sessid", "");
                String session = "workid_token" + "=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token"+ "=" + AppHelper.getCurrSession().getRefreshToken().getToken()+";"+sessionId+";";
                CreateDeliveryChallan.progressBar.setVisibility(View.VISIBLE);
                Call<customer_data> call = apiclient.getRetrofitgetcustomerdet().create(APIService.class).get_customer_details(session, "session", data);
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(@NonNull Call<customer_data> call, @NonNull Response<customer_data> response) {
                        // The progress bar is hidden for every response; an unsuccessful HTTP
                        // status leaves the views untouched without any message.
                        CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // The id is recorded before parsing, so a later parse exception
                                // still leaves getcusid pointing at this customer.
                                getcusid=data;
                                MyArrCust = response.body().getCustomer();

                                // Only the first customer fills the views; an empty list throws
                                // here, the catch below swallows it and the previous text stays.
                                cusname.setText(MyArrCust.get(0).getName());
                                cusemail.setText(MyArrCust.get(0).getEmail());
                                cusmobile.setText(MyArrCust.get(0).getMobile());
                                cusgst.setText(MyArrCust.get(0).getGstin());
                                inv_gst.setText(MyArrCust.get(0).getGstin());

                                // Chooses a notification option from which contact fields are
                                // present and from common.paymentlink: email and mobile give 4
                                // with payment link 1 or 6 with 0, email only gives 2 or 1, mobile
                                // only gives 5 either way, and neither gives 0. For example, email
                                // set, mobile "" and paymentlink 0 give 1.
                                if (!MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    ChallanTaxDetails.notify_pos = 4;
                                } else if (!MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    ChallanTaxDetails.notify_pos = 6;
                                } else if (!MyArrCust.get(0).getEmail().equals("") && MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    ChallanTaxDetails.notify_pos = 2;
                                } else if (!MyArrCust.get(0).getEmail().equals("") && MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    ChallanTaxDetails.notify_pos = 1;
                                } else if (MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    ChallanTaxDetails.notify_pos = 5;
                                } else if (MyArrCust.get(0).getEmail().equals("") && !MyArrCust.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    ChallanTaxDetails.notify_pos = 5;
                                } else {
                                    ChallanTaxDetails.notify_pos = 0;
                                }

                                bill_name.setText(MyArrCust.get(0).getName());
                                ship_name.setText(MyArrCust.get(0).getName());
                                // A non-empty address list is read as index 0 for billing and
                                // index 1 for shipping, so it needs both entries; with only one,
                                // get(1) throws, the catch skips the rest and billing is not
                                // filled.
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
                                // The state and country labels are written from the fields set
                                // above, so both branches end with the labels matching billst,
                                // billcountry, shipst and shipcountry.
                                cusbillstate.setText(billst);
                                custbillcountry.setText(billcountry);
                                cusshipstate.setText(shipst);
                                cusshipcountry.setText(shipcountry);


                                // Hides the placeholder now that a name is shown, then lets
                                // ChallanTaxDetails recompute GST status after place of supply and
                                // the states are filled.
                                nocuslay();
                                ChallanTaxDetails.gststatusmethod();


                                MyArrCust = response.body().getCustomer();

                                // Each iteration clears and refills every snapshot list, so after
                                // the loop the lists describe only the last customer in the
                                // response.
                                for (int i = 0; i < MyArrCust.size(); i++) {

                                    String salutation = MyArrCust.get(i).getSalutation();
                                    String gst_status = MyArrCust.get(i).getGst_status();
                                    String gstin = MyArrCust.get(i).getGstin();
                                    String entity = MyArrCust.get(i).getEntity();
                                    String name = MyArrCust.get(i).getName();
                                    String company = MyArrCust.get(i).getCompany();
                                    String display_name = MyArrCust.get(i).getDisplay_name();
                                    String email = MyArrCust.get(i).getEmail();
                                    String phone1 = MyArrCust.get(i).getPhone();
                                    String mob = MyArrCust.get(i).getMobile();
                                    String fax = MyArrCust.get(i).getFax();
                                    String status = MyArrCust.get(i).getStatus();

                                    // This constructor receives the general details; profdialog
                                    // reads them back through getters such as getCustgsttype and
                                    // getCustsal.
                                    cust_data cu = new cust_data(gst_status, gstin, salutation, name, entity, company, display_name, email, mob, phone1, status, fax);
                                    customerDetailList.clear();
                                    customerDetailList.add(cu);

                                    // Same two-entry address rule as above: billing from index 0,
                                    // shipping from index 1, plus the same-address flag.
                                    if (MyArrCust.get(i).getAddress().size() > 0) {

                                        String bill_add1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                        String bill_add2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                        String branch_name = MyArrCust.get(i).getAddress().get(0).getBranch();
                                        String bilgstin = MyArrCust.get(i).getAddress().get(0).getGstin();
                                        String bilcity = MyArrCust.get(i).getAddress().get(0).getCity();
                                        String bilpin = MyArrCust.get(i).getAddress().get(0).getPincode();
                                        String bilst = MyArrCust.get(i).getAddress().get(0).getState();
                                        String bilcountry = MyArrCust.get(i).getAddress().get(0).getCountry();

                                        String ship_add1 = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                        String ship_add2 = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                        String ship_branchname = MyArrCust.get(i).getAddress().get(1).getBranch();
                                        String shipgstin = MyArrCust.get(i).getAddress().get(1).getGstin();
                                        String shipcity = MyArrCust.get(i).getAddress().get(1).getCity();
                                        String shippin = MyArrCust.get(i).getAddress().get(1).getPincode();
                                        String shipst = MyArrCust.get(i).getAddress().get(1).getState();
                                        String shiphcoun = MyArrCust.get(i).getAddress().get(1).getCountry();
                                        String shipsame = MyArrCust.get(i).getSame_address();


                                        cust_data cu1 = new cust_data(bill_add1, bill_add2, branch_name, bilgstin, bilcity, bilpin, bilst, bilcountry, ship_add1, ship_add2, ship_branchname, shipgstin, shipcity, shippin, shipst, shiphcoun, shipsame);

                                        addressList.clear();
                                        addressList.add(cu1);
                                    } else {

                                        String shipsame = MyArrCust.get(i).getSame_address();

                                        // Seventeen arguments in the address constructor's order:
                                        // sixteen blank address fields and the same-address flag
                                        // as the server sent it.
                                        cust_data cu1 = new cust_data("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", shipsame);

                                        addressList.clear();
                                        addressList.add(cu1);

                                    }
                                    String ecom_gstin = MyArrCust.get(i).getEcomm_gstin();
                                    String ecom_status = MyArrCust.get(i).getEcomm_status();
                                    String reverse_charge = MyArrCust.get(i).getReverse_charge();
                                    String export_type = MyArrCust.get(i).getExport_type();
                                    String pan = MyArrCust.get(i).getPan();
                                    String tan = MyArrCust.get(i).getTan();
                                    String tds = MyArrCust.get(i).getTds();
                                    String currency = MyArrCust.get(i).getCurrency();
                                    String payment_method = MyArrCust.get(i).getPayment_method();
                                    String terms = MyArrCust.get(i).getTerms();


                                    // Holds the tax and payment-term fields that profdialog passes
                                    // back unchanged on update.
                                    cust_data cu2 = new cust_data(ecom_status, ecom_gstin, reverse_charge, export_type, pan, tan, tds, currency, payment_method, terms);

                                    taxTermsList.clear();
                                    taxTermsList.add(cu2);

                                    // Both lists are cleared first, so a customer with no access
                                    // or bank entries leaves them empty.
                                    accessList.clear();
                                    bankList.clear();
                                    // Clearing inside the loop keeps only the last access entry;
                                    // the e-mail is stored as the access user id for every entry.
                                    for (int j = 0; j < MyArrCust.get(i).getAccess().size(); j++) {

                                        String cususerid = MyArrCust.get(i).getEmail();
                                        String editportalst = MyArrCust.get(i).getAccess().get(j).getUser_edit();
                                        String editinfost = MyArrCust.get(i).getAccess().get(j).getInfo();
                                        String editaddst = MyArrCust.get(i).getAccess().get(j).getAddress();
                                        String edittaxst = MyArrCust.get(i).getAccess().get(j).getTax();
                                        String editgstst = MyArrCust.get(i).getAccess().get(j).getGstin();


                                        cust_data cu4 = new cust_data(cususerid, editportalst, editinfost, editaddst, edittaxst, editgstst);

                                        accessList.clear();
                                        accessList.add(cu4);

                                    }

                                    // Bank entries follow the same rule: only the last one stays
                                    // in bankList.
                                    for (int l = 0; l < MyArrCust.get(i).getBank().size(); l++) {

                                        String bankaccname = MyArrCust.get(i).getBank().get(l).getName();
                                        String bankaccnum = MyArrCust.get(i).getBank().get(l).getAcc_no();
                                        String bankname = MyArrCust.get(i).getBank().get(l).getBank();
                                        String bankbranch = MyArrCust.get(i).getBank().get(l).getBranch();
                                        String acctype = MyArrCust.get(i).getBank().get(l).getType();
                                        String ifsccode = MyArrCust.get(i).getBank().get(l).getIfsc();
                                        String bankcity = MyArrCust.get(i).getBank().get(l).getCity();


                                        cust_data cu5 = new cust_data(bankaccname, bankaccnum, bankname, bankbranch, acctype, ifsccode, bankcity);

                                        bankList.clear();
                                        bankList.add(cu5);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<customer_data> call, @NonNull Throwable t) {
                        CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                        // Reports the failure through common.senderror with the endpoint path, the
                        // method label and the caller names; nothing else is shown to the user.
                        new common().senderror("/m/api/customer/get-customer", "POST", t.getMessage(), this.getClass().getName(), "getdata(String data)"
                                , "apiclient.getRetrofitgetcustomerdet().create(APIService.class)", "service.get_customer_details(params)");

                    }
                });
            } catch (Exception e) {
                // Reached when building the session string or starting the call throws; the
                // progress bar is hidden before logout.
                e.printStackTrace();
                CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", appContext);
                common.logoutIfSessionExpired(appContext);

            }
        } else {
            // No request is sent when offline, so views and lists keep their previous content.
            CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", appContext);
        }
    }

    /**
     * Handles the customer list result for any request and result code, as long as an Intent came
     * back. An "id" extra means a saved customer, loaded after a token refresh. Without it, a name
     * and mobile describe a phone contact, which is shown locally without a server record.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String mobile = data.getStringExtra("mobile");
                String email = data.getStringExtra("email");

                isPhoneContact = false;
                // Resets the flag and clears the visible fields before either branch, so a failed
                // load does not leave most of the previous customer's text on screen.
                resetUI();

                if (id != null) {
                    // Refreshes the token first; status "1" loads the customer directly, while
                    // status "0" first runs the business step and loads only when that reports
                    // "1". Any other status loads nothing.
                    sessionClass.gettoken(getActivity(), null, CreateDeliveryChallan.progressBar);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean data) {
                            try {
                                if (data.getStatus().equals("1")) {
                                    getdata(id);
                                } else if (data.getStatus().equals("0")) {
                                    sessionClass.busfor(getActivity(), CreateDeliveryChallan.progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data data) {
                                            if (data.getStatus().equals("1")) {
                                                getdata(id);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {


                    // A contact missing either name or mobile is ignored, leaving the view blank
                    // after the reset.
                    if (mobile != null && name != null) {
                        customer_data cust_bean = new customer_data();
                        final customer_data.customer customer_bean;
                        customer_bean = cust_bean.new customer();

                        // Removes only plain spaces, e.g. "98 765 43210" becomes "9876543210";
                        // other separators stay.
                        mobile = mobile.replaceAll(" ", "");


                        if (email != null) {
                            cusemail.setText(email);
                            customer_bean.setEmail(email);
                        } else {
                            // A contact without an email gets option 5, the same value getdata
                            // picks for a customer with only a mobile.
                            ChallanTaxDetails.notify_pos = 5;
                            customer_bean.setEmail("");
                        }


                        customer_bean.setName(name);
                        customer_bean.setMobile(mobile);

                        // A phone contact has no address, so place of supply and shipping state
                        // take the business state before GST status is recomputed.
                        String bussState = common.getBusinessState();

                        pl_supp.setText(bussState);
                        cusshipstate.setText(bussState);

                        ChallanTaxDetails.gststatusmethod();

                        // MyArrCust is replaced by this single contact, so code reading index 0
                        // sees the contact rather than an earlier server customer.
                        if (MyArrCust == null) {
                            MyArrCust = new ArrayList<>();
                        } else {
                            MyArrCust.clear();
                        }
                        MyArrCust.add(customer_bean);

                        cusname.setText(name);
                        cusmobile.setText(mobile);
                        noCustomerLayout.setVisibility(View.GONE);
                        customerScrollView.setVisibility(View.VISIBLE);

                        // Set last, so an exception in the steps above leaves the flag false and
                        // the profile save updates instead of creating.
                        isPhoneContact = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass is called after local handling, for null and non-null data alike.
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Bill city, bill pin and place of supply are not cleared here. They
     * keep the previous customer's text until new data overwrites them.
     */
    private void resetUI() {
        cusname.setText("");
        cusemail.setText("");
        cusmobile.setText("");
        cusgst.setText("");
        inv_gst.setText("");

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
     * Opens the edit dialog, prefilled from the visible fields. Saving either creates a customer
     * through addcustomer or sends a full update. The update merges the typed name, e-mail and
     * mobile with the snapshot lists from the last getdata.
     */
    private void profdialog() {
        prodialog.setContentView(R.layout.add_info_main);
        prodialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window attributes are copied now but applied after show(), so the dialog spans the
        // screen width.
        layoutParams.copyFrom(prodialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView tit=prodialog.findViewById(R.id.title);
        Button indi=prodialog.findViewById(R.id.type_btn);
        EditText gst=prodialog.findViewById(R.id.cust_gst);
        EditText cusnam=prodialog.findViewById(R.id.cust_name);
        EditText busi = prodialog.findViewById(R.id.cust_busi);
        EditText em=prodialog.findViewById(R.id.cust_email);
        EditText mob=prodialog.findViewById(R.id.cust_mob);
        Button add=prodialog.findViewById(R.id.btn_add);
        ImageButton close_source = prodialog.findViewById(R.id.close_source);

        tit.setText("Edit Customer");
        add.setText("Update Customer");
        // Business name and type are hidden, so only name, e-mail, mobile and GSTIN are visible;
        // typed GSTIN is not read on save.
        busi.setVisibility(View.GONE);

        indi.setVisibility(View.GONE);


        close_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prodialog.dismiss();
            }
        });
        // Prefills from the visible text, which may be a phone contact or a customer the user
        // edited by hand.
        cusnam.setText(cusname.getText().toString());
        em.setText(cusemail.getText().toString());
        mob.setText(cusmobile.getText().toString());
        gst.setText(cusgst.getText().toString());


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pcusname=cusnam.getText().toString();
                String pemail=em.getText().toString();
                String pmobile=mob.getText().toString();

                // a changed e-mail, or a phone contact, creates a new customer instead of updating
                if (!isPhoneContact && (pemail.equals(cusemail.getText().toString())  || cusemail.getText().toString().equals(""))){

                }else {
                // The create path does not wait for the server; the dialog closes and the return
                // skips the update below.
                addcustomer(pemail, pcusname, pmobile);

                    prodialog.dismiss();
                    return;
                }
                // Each value starts as "" so an empty snapshot list, for example after a phone
                // contact, sends blanks instead of nulls.
                String bgstt= "";
                String bgstnu ="";
                String bsal ="";
                String busname="";
                String custype="";
                String phonenu = "";
                String cusstat = "";
                String banadd1 = "";
                String banadd2 = "";
                String banbran = "";
                String bangst = "";
                String bancity = "";
                String bannpin = "";
                String bannst = "";
                String bancou = "";
                String shiadd1 = "";
                String shiadd2 ="";
                String shibran = "";
                String shigst = "";
                String shicity = "";
                String shipin = "";
                String shist ="";
                String shicou ="";
                String sameadd ="";
                String fax = "";

                // Each loop keeps the values of the last entry; since getdata leaves at most one
                // entry per list, that is the loaded customer.
                for (cust_data str : customerDetailList) {
                    bgstt=str.getCustgsttype();
                    bgstnu=str.getCustgstno();
                    bsal=str.getCustsal();
                    custype=str.getCusttype();
                    busname=str.getCustbusi();
                    phonenu=str.getPhonenum();
                    cusstat=str.getCuststatus();
                    fax = str.getFax();
                }
                for (cust_data str : addressList) {
                    banadd1=str.getBilladd1();
                    banadd2=str.getBilladd2();
                    banbran=str.getBillbranch();
                    bangst=str.getBillgst();
                    bancity=str.getBillcity();
                    bannpin=str.getBillpin();
                    bannst=str.getBillst();
                    bancou=str.getBillcoun();

                    shiadd1=str.getShipadd1();
                    shiadd2=str.getShipadd2();
                    shibran=str.getShipbranch();
                    shigst=str.getShipgst();
                    shicity=str.getShipcity();
                    shipin=str.getShippin();
                    shist=str.getShipst();
                    shicou=str.getShipcoun();
                    sameadd=str.getSameadd();
                }

                String ecomsup="";
                String ecomgst="";
                String revchst="";
                String exdev="";
                String pan="";
                String tan="";
                String tds="";
                String currency="";
                String paymethod="";
                String payterms="";
                for (cust_data str:taxTermsList){
                    ecomsup=str.getEcomsup();
                    ecomgst=str.getEcomgst();
                    revchst=str.getRevchst();
                    exdev=str.getExpdev();
                    pan=str.getPan();
                    tan=str.getTan();
                    tds=str.getTds();
                    currency=str.getCurr();
                    paymethod=str.getPaymethod();
                    payterms=str.getPayterms();
                }

                String baname="";
                String banum="";
                String banan="";
                String banbrn="";
                String bancit="";
                String barout="";
                String acttype="";

                for (cust_data str1:bankList){
                    baname=str1.getAccname();
                    banum=str1.getAccnum();
                    banan=str1.getBankname();
                    banbrn=str1.getBranchname();
                    // barout receives the bank city and bancit the IFSC code; updatedata and
                    // update_customer carry them on in those same positions.
                    barout=str1.getBankcity();
                    bancit=str1.getIfsccode();
                    acttype=str1.getAcctype();
                }
                String cususerid="";
                String editportal="";
                String editinfost="";
                String editadd="";
                String edittax="";
                String editgst="";

                for (cust_data str2:accessList){
                    cususerid=str2.getCususerid();
                    editportal=str2.getEditportst();
                    editinfost=str2.getEditinfost();
                    editadd=str2.getEditaddst();
                    edittax=str2.getEdittaxst();
                    editgst=str2.getEditgstst();
                }

                // Every argument is a String, so the compiler cannot catch a swap. The order must
                // match updatedata's parameters exactly, and pcusname is passed twice to fill both
                // the name and the display-name slots.
                updatedata(bgstt,bgstnu,bsal,pcusname,custype,busname,pcusname,pemail,pmobile,phonenu,cusstat,
                        banadd1,banadd2,banbran,bangst,bancity,bannpin,bannst,bancou,
                        sameadd,shiadd1,shiadd2,shibran,shigst,shicity,shipin,shist,shicou,
                        ecomsup,ecomgst,revchst,exdev,pan,tan,tds,currency,paymethod,payterms,cususerid,
                        editportal,editinfost,editadd,edittax,editgst,getcusid,baname,banum,banan,banbrn,barout,bancit,fax,acttype);
                // Closes right after sending; the result is reported by a toast in updatedata's
                // callback.
                prodialog.dismiss();
            }
        });
        prodialog.show();
        prodialog.getWindow().setAttributes(layoutParams);

    }




    /**
     * Edits either the billing or the shipping address, chosen by check being "bill" or "ship";
     * any other value opens the dialog blank and its save only closes it. Edits change only the
     * visible labels, not the snapshot lists, so a later profile update still sends the stored
     * address.
     */
    public void dialog(final String check) {
        dialog.setContentView(R.layout.edit_address);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        final Button bill_state_btn=dialog.findViewById(R.id.bill_state_btn);
        final Button bill_country_btn=dialog.findViewById(R.id.bill_country_btn);
        TextView bill_add_tit = dialog.findViewById(R.id.bill_add_tit);
        EditText line1 = dialog.findViewById(R.id.bill_addline1);
        EditText line2 = dialog.findViewById(R.id.bill_addline2);
        EditText city = dialog.findViewById(R.id.bill_city);
        EditText pincode = dialog.findViewById(R.id.bill_pin);
        Button add = dialog.findViewById(R.id.btn_add);


        if (check.equals("bill")){
            bill_add_tit.setText("Billing Address");
            line1.setText(bill_add1.getText().toString());
            line2.setText(bill_add2.getText().toString());
            city.setText(bill_city.getText().toString());
            pincode.setText(bill_pin.getText().toString());
            bill_state_btn.setText(cusbillstate.getText().toString());
            bill_country_btn.setText(custbillcountry.getText().toString());

        }else if (check.equals("ship")){
            bill_add_tit.setText("Shipping Address");
            line1.setText(ship_add1.getText().toString());
            line2.setText(ship_add2.getText().toString());
            city.setText(ship_city.getText().toString());
            pincode.setText(ship_pin.getText().toString());
            bill_state_btn.setText(cusshipstate.getText().toString());
            bill_country_btn.setText(cusshipcountry.getText().toString());
        }



        bill_state_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable returns the shared builder, so both pickers reuse one builder and
                // each click replaces its items before show().
                AlertDialog.Builder country = builder.setCancelable(true);
                country.setItems(state, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The clicked index maps directly into the state array built in
                        // onCreateView.
                        bill_state_btn.setText(state[i]);
                    }
                });
                country.show();
            }
        });
        bill_country_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder country = builder.setCancelable(true);
                country.setItems(ChallanSelectCustomer.this.country, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        bill_country_btn.setText(ChallanSelectCustomer.this.country[i]);
                    }
                });
                country.show();
            }
        });


        // Copies the dialog fields back to the visible views for the chosen side; only a shipping
        // change triggers a GST status recomputation.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (check.equals("bill")){

                    bill_add1.setText(line1.getText().toString());
                    bill_add2.setText(line2.getText().toString());
                    bill_city.setText(city.getText().toString());
                    bill_pin.setText(pincode.getText().toString());
                    cusbillstate.setText(bill_state_btn.getText().toString());
                    custbillcountry.setText(bill_country_btn.getText().toString());
                }else if (check.equals("ship")){
                    ship_add1.setText(line1.getText().toString());
                    ship_add2.setText(line2.getText().toString());
                    ship_city.setText(city.getText().toString());
                    ship_pin.setText(pincode.getText().toString());
                    cusshipstate.setText(bill_state_btn.getText().toString());
                    cusshipcountry.setText(bill_country_btn.getText().toString());

                    ChallanTaxDetails.gststatusmethod();
                }
                dialog.dismiss();

                // Runs after dismiss so the keyboard stays hidden once focus returns to the
                // activity window.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);

    }


    /**
     * Only hides the placeholder when a name is shown; an empty name leaves the current visibility
     * unchanged.
     */
    public static void nocuslay(){
        noInfoTv.setText("No Customer");

        if(!cusname.getText().toString().equals("")){
            noCustomerLayout.setVisibility(View.GONE);
            customerScrollView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sends every customer field to the edit endpoint, in this parameter order, and reloads the
     * customer on success. The String parameters cusname and getcusid hide the static fields of
     * the same names inside this method.
     */
    private void updatedata(String bgstt, String bgstnu, String bsal, String cusname, String custype,
                            String busname, String dispname, String em, String mob, String phonenu, String cusstat,
                            String banadd1, String banadd2, String banbran, String bangst, String bancity, String bannpin,
                            String bannst, String bancou, String sameadd,
                            String shiadd1, String shiadd2, String shibran, String shigst, String shicity, String shipin, String shist, String shicou,
                            String ecomsup, String ecomgst, String revchst, String exdev, String pan,
                            String tan, String tds, String currency, String paymethod, String payterms, String cususerid,
                            String editportal, String editinfost, String editadd, String edittax, String editgst, String getcusid,
                            String baname, String banum, String banan, String banbrn, String barout, String bancit, String fax, String acctype) {

        try {
            sessionId=businessPrefs.getString("sessid","");
            // The session string is built before the network check, so a missing session causes a
            // logout even when offline.
            String session = "workid_token" + "=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token"+ "=" + AppHelper.getCurrSession().getRefreshToken().getToken()+";"+sessionId+";";
            // if internet is not available

            if (!common.isNetworkAvailable(appContext)) {
                CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
                return;
            }
            try {
                CreateDeliveryChallan.progressBar.setVisibility(View.VISIBLE);
                // The endpoint receives the bank fields before cususerid and the access flags, an
                // order unlike this method's parameters; the two lists must be kept matched by
                // position.
                Call<customer_details> call = apiclient.getRetrofitupdcustomer().create(APIService.class)
                        .update_customer(session, bgstt, bgstnu, bsal, cusname, custype,
                                busname, dispname, em, mob, phonenu, cusstat,
                                banadd1, banadd2, banbran, bangst, bancity, bannpin, bannst, bancou,
                                sameadd, shiadd1, shiadd2, shibran, shigst, shicity, shipin, shist, shicou,
                                ecomsup, ecomgst, revchst, exdev, pan,
                                tan, tds, currency, paymethod, payterms,
                                baname, banum, banan, banbrn, barout, bancit, cususerid,
                                editportal, editinfost, editadd, edittax, editgst, getcusid, fax, acctype);

                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(@NonNull Call<customer_details> call, @NonNull Response<customer_details> response) {

                        CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // A successful HTTP response still carries its own status; only
                                // "1" counts as saved, and other values just show the server
                                // message.
                                if (response.body().getStatus().equals("1")) {
                                    common.showtoast(response.body().getMsg(), getActivity());

                                    // All snapshot lists are emptied before reloading by the
                                    // returned id, and getdata refills them when its response
                                    // arrives.
                                    customerDetailList.clear();
                                    addressList.clear();
                                    taxTermsList.clear();
                                    bankList.clear();
                                    accessList.clear();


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
                    public void onFailure(@NonNull Call<customer_details> call, @NonNull Throwable t) {
                        common.showtoast("Failed to update customer details. Please retry or contact ACME support.", getActivity());
                        CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/customer/edit-customer", "POST", t.getMessage(), this.getClass().getName(), "updatedata(params)"
                                , "apiclient.getRetrofitupdcustomer().create(APIService.class)", "service.update_customer(params)");
                    }
                });
            } catch (Exception e) {
                // This inner catch only hides the progress bar, without the session-expired
                // handling of the outer catch.
                CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", appContext);
            common.logoutIfSessionExpired(appContext);
        }
    }



    /**
     * Creates an individual customer from a name, e-mail and mobile, filling the remaining
     * parameters with fixed values, and loads it on success. A server status other than "1" or "0"
     * shows nothing.
     */
    public void addcustomer(String email, String name, String mobile) {
        try {
            sessionId=businessPrefs.getString("sessid","");
            String session = "workid_token" + "=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token"+ "=" + AppHelper.getCurrSession().getRefreshToken().getToken()+";"+sessionId+";";
            // if internet is not available
            if (common.isNetworkAvailable(appContext)) {
                CreateDeliveryChallan.progressBar.setVisibility(View.VISIBLE);
                // Positional values mirror insert_customer's parameter order; blank strings and
                // "0" leave optional details empty, and the billing and shipping state and country
                // are fixed.
                Call<customer_details> call = apiclient.getRetrofitaddcustomer().create(APIService.class).insert_customer(session,
                        "0", "", "", name, "Individual", "", name, "",
                        email, mobile, "", "1",
                        "", "", "", "", "", "", "TAMIL NADU",
                        "INDIA", "on", "", "",
                        "", "", "", "", "TAMIL NADU", "INDIA",
                        "0", "", "0", "0",
                        "", "", "0", "", "",
                        "", "", "", "", "", "", "",
                        "", "0",
                        "0", "0", "0", "0", "", "");

                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(@NonNull Call<customer_details> call, @NonNull Response<customer_details> response) {
                        CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                if (status.equals("1")) {

                                    // Clearing the flag before reloading makes the next profile
                                    // save update this new customer instead of creating another.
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
                            // An unsuccessful HTTP status shows the same message as a network
                            // failure but is not reported through senderror.
                            common.showtoast("Failed to create customer. Please retry or contact ACME support.", getActivity());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<customer_details> call, @NonNull Throwable t) {
                        common.showtoast("Failed to create customer. Please retry or contact ACME support.", getActivity());
                        CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                        // The error report names the endpoint path and this call's Retrofit
                        // service, so failures can be traced to the create request.
                        new common().senderror("/m/api/customer/add-customer", "POST", t.getMessage(), this.getClass().getName(), "senddata(params)"
                                , "apiclient.getRetrofitaddcustomer().create(APIService.class)", "service.insert_customer(params)");
                    }
                });
            } else {
                CreateDeliveryChallan.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", appContext);
            common.logoutIfSessionExpired(appContext);
        }
    }



}
