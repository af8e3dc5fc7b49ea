/*
 * Runs the customer step of an estimate: the user picks a customer through CustomersActivity, the
 * customer's record is fetched from the server, and its name, contact, billing and shipping fields
 * are written into text views. Those views, the loaded ids and several cached lists are static
 * fields, so the static getdata() can fill them and they outlive a single fragment instance.
 * onAttach() must run before getdata() because getdata() needs mActivity, and onCreateView() must
 * run before it because that binds the views and prefs. getdata() fills the cached lists, and
 * profdialog() reads them back to send a full update. Edits to the profile are sent to the server
 * and then reloaded. Edits to an address change only the on-screen fields.
 */
package galnovel.indiafilings.com.ledgers.EstimateNew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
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
 * Registers itself as the click listener for the field views, but onClick has an empty body, so
 * taps on those fields do nothing beyond what the separate lambdas handle.
 */
public class Estimate_Select_Customer extends Fragment implements View.OnClickListener {

    /**
     * Select-customer button. It is static like the views below, so each new onCreateView rebinds
     * it to the newest layout.
     */
    public static ImageView btn;
    /**
     * Text views bound in onCreateView. They are static so that the static getdata() and
     * nocuslay() can write them. They always point at the most recently inflated layout.
     */
    public static TextView cusemail, cusname, cusmobile, cusbillstate, custbillcountry, cusshipstate, cusshipcountry, bill_name,
            ship_name, pl_supp, ship_add1, ship_add2, ship_city, inv_gst, bill_add1, bill_add2, bill_city, bill_pin, ship_pin, inv_date,
            inv_branch_name, pay_due_date;
    /**
     * getcusid is the id last passed to getdata() and is the target id of a profile update.
     * getinvdate and getinvduedate change only when a date is picked, because the default dates
     * set in onCreateView are not copied into them.
     */
    public static String getcusid, getinvdate, getinvduedate, getcookie, getrefresh, getsess;
    /**
     * Names of the three SharedPreferences files read in onCreateView: cached lists, business data
     * and session data.
     */
    public static String totarr_det = "TotArr_Details", BusinessDet = "Business_Details", SessionDet = "Session_Details";
    /**
     * State and country of the billing address (index 0) and the shipping address (index 1) from
     * the last getdata(). They are copied into the four state and country views after either
     * address branch.
     */
    public static String billst, billcountry, shipst, shipcountry;
    /**
     * The customer array of the last response. The phone-contact path replaces it with one locally
     * built customer.
     */
    static ArrayList<customer_data.customer> customerList;
    /**
     * Caches read by profdialog(). Each list is cleared before every add, so after getdata() it
     * holds at most one cust_data, taken from the last customer in the response.
     */
    static ArrayList<cust_data> customerDetailList = new ArrayList<>(), addressDataList = new ArrayList<>(), taxDataList = new ArrayList<>(),
            accessDataList = new ArrayList<>(), bankDataList = new ArrayList<>();
    /**
     * Placeholder shown until a customer name is on screen. nocuslay() and the phone-contact path
     * hide it.
     */
    static LinearLayout noCustomerLayout;
    /**
     * Activity captured in onCreateView. The static getdata() uses it for toasts and the
     * session-expiry logout.
     */
    static Context appContext;
    /**
     * One builder is shared by the state and country pickers. Each picker calls setItems just
     * before show(), so the last call decides which list appears.
     */
    public static AlertDialog.Builder builder;
    static NestedScrollView contentScroll;
    static SharedPreferences totalArrayPrefs, businessPrefs, sessionPrefs;
    static SharedPreferences.Editor prefsEditor;
    static ArrayList<Helperbean.country> countryBeans = new ArrayList<>();
    static ArrayList<Helperbean.state> stateBeans = new ArrayList<>();
    /**
     * Text of the empty-state placeholder. nocuslay() resets it to "No Customer".
     */
    private static TextView noInfoTv;
    /**
     * Host activity set in onAttach. It is used for the network check in getdata(), updatedata()
     * and addcustomer().
     */
    private static Activity mActivity;
    /**
     * The address dialog and the profile dialog. Each is created once per view and given a fresh
     * layout through setContentView every time it opens.
     */
    private Dialog dialog, prodialog;
    /**
     * Picker labels built from the cached beans. An item index from the AlertDialog maps straight
     * into these arrays.
     */
    private String[] country, state;
    private Gson gson = new Gson();
    private Context mContext;
    private List<String> counlisting = new ArrayList<>(), stlisting = new ArrayList<>();
    private View lyt_expand_bill, lyt_expand_ship;
    private ImageView bt_toggle_bill, bt_toggle_ship;
    private SessionClass sessionClass;
    /**
     * True only after a phone contact was picked and no server record exists for it. It makes
     * profdialog() create a customer instead of updating getcusid. It is reset on every activity
     * result and after a successful create.
     */
    public boolean isPhoneContact = false;

    /**
     * Stores the customer id under "id". An empty string means nothing is loaded on creation,
     * because onCreateView calls getdata() only for a non-empty id.
     */
    public static Estimate_Select_Customer newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        Estimate_Select_Customer fragment = new Estimate_Select_Customer();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast requires the host to be an Activity. mActivity is static, so the last attached host
     * wins for every instance.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.activity_select__customer, null);
        appContext = getActivity();
        sessionClass = new SessionClass();
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        sessionPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        totalArrayPrefs = getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
        businessPrefs = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Throws if the fragment was built without arguments. Only newInstance() sets the "id"
        // key.
        String data = Objects.requireNonNull(getArguments()).getString("id", "");
        // State and country names are read from the "TotArr_Details" prefs as JSON lists. Their
        // order sets the order of the picker items in dialog(). A list not stored yet parses as
        // null and is replaced with an empty one.
        String jsonState = totalArrayPrefs.getString("stateList", "");
        String jsonCountry = totalArrayPrefs.getString("countryList", "");
        // TypeToken carries the generic element type, so Gson builds Helperbean.state and
        // Helperbean.country objects instead of untyped maps.
        Type stateType = new TypeToken<ArrayList<Helperbean.state>>() {
        }.getType();
        Type countryType = new TypeToken<ArrayList<Helperbean.country>>() {
        }.getType();

        noCustomerLayout = view.findViewById(R.id.nolay);
        noCustomerLayout.setVisibility(View.VISIBLE);

        // Restore the cached state and country lists
        stateBeans = gson.fromJson(jsonState, stateType);
        countryBeans = gson.fromJson(jsonCountry, countryType);
        if (stateBeans == null) stateBeans = new ArrayList<>();
        if (countryBeans == null) countryBeans = new ArrayList<>();


        // Each bean adds one label in stored order. With an empty or missing cached list, the
        // arrays have length zero and the pickers show no items.
        for (Helperbean.state state : stateBeans) {
            stlisting.add(state.getStates());
        }
        state = stlisting.toArray(new String[stlisting.size()]);

        for (Helperbean.country country : countryBeans) {
            counlisting.add(country.getCountries());
        }
        country = counlisting.toArray(new String[counlisting.size()]);

        // The token and refresh values are read once here. The request methods build their cookie
        // from the AppHelper session instead and re-read only "sessid".
        prefsEditor = sessionPrefs.edit();
        getcookie = sessionPrefs.getString("token", "");
        getrefresh = sessionPrefs.getString("refresh", "");
        getsess = businessPrefs.getString("sessid", "");

        btn = view.findViewById(R.id.selectcustomer);
        inv_gst = view.findViewById(R.id.inv_gst);

        // Both dialogs belong to the activity, so they are built here rather than in onAttach,
        // where the view does not exist yet.
        dialog = new Dialog(getActivity());
        prodialog = new Dialog(getActivity());

        builder = new AlertDialog.Builder(getActivity());
        bill_add1 = view.findViewById(R.id.inv_bill_add1);
        bill_add2 = view.findViewById(R.id.inv_bill_add2);
        bill_city = view.findViewById(R.id.inv_bill_city);
        bill_pin = view.findViewById(R.id.inv_bill_pin);
        ship_name = view.findViewById(R.id.inv_ship_cusname);
        ship_add1 = view.findViewById(R.id.inv_ship_add1);
        ship_add2 = view.findViewById(R.id.inv_ship_add2);
        ship_city = view.findViewById(R.id.inv_ship_city);
        ship_pin = view.findViewById(R.id.inv_ship_pin);
        cusname = view.findViewById(R.id.inv_cust_name);
        cusemail = view.findViewById(R.id.inv_cust_email);
        cusmobile = view.findViewById(R.id.inv_cust_mob);
        cusbillstate = view.findViewById(R.id.inv_cust_bill_state);
        custbillcountry = view.findViewById(R.id.inv_cust_bill_country);
        cusshipstate = view.findViewById(R.id.inv_cust_ship_state);
        cusshipcountry = view.findViewById(R.id.inv_cust_ship_country);
        bill_name = view.findViewById(R.id.inv_bill_cus_name);
        pl_supp = view.findViewById(R.id.inv_pl_supp);

        lyt_expand_bill = view.findViewById(R.id.billaddlay);
        lyt_expand_ship = view.findViewById(R.id.shipaddlay);

        View lyt_bill_list = view.findViewById(R.id.bill_lay);
        View lyt_ship_list = view.findViewById(R.id.ship_lay);

        inv_date = view.findViewById(R.id.inv_date);
        pay_due_date = view.findViewById(R.id.pay_due_date);

        bt_toggle_bill = view.findViewById(R.id.bt_toggle_bill);
        bt_toggle_ship = view.findViewById(R.id.bt_toggle_ship);

        ImageView bill_edit = view.findViewById(R.id.bill_edit);
        ImageView ship_edit = view.findViewById(R.id.ship_edit);
        ImageView prof_edit = view.findViewById(R.id.prof_edit);

        contentScroll = view.findViewById(R.id.nested_scroll_view);
        noInfoTv = view.findViewById(R.id.tv_info);
        noInfoTv.setText("No Customer");

        ((TextView) view.findViewById(R.id.title)).setText("Select Customer");

        // Opens the name, email and mobile editor. It works on whatever the customer views
        // currently show, even when they are empty.
        prof_edit.setOnClickListener(v -> profdialog());


        // The key "bill" or "ship" decides which set of address views the dialog reads from and
        // writes to.
        bill_edit.setOnClickListener(v -> {
            dialog("bill");

        });
        ship_edit.setOnClickListener(v -> {
            dialog("ship");

        });

        // Tapping a section header flips its arrow and expands or collapses the matching address
        // block.
        lyt_bill_list.setOnClickListener(v -> {
            toggleSectionBilling(bt_toggle_bill);

        });

        lyt_ship_list.setOnClickListener(v -> {
            toggleSectionshipping(bt_toggle_ship);

        });

        // The button and the empty placeholder both start CustomersActivity with the
        // "add-customer" key and request code 1. onActivityResult does not check the code; it
        // checks only that data is non-null.
        btn.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CustomersActivity.class);
            intent.putExtra("key", "add-customer");
            startActivityForResult(intent, 1);

        });

        noCustomerLayout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CustomersActivity.class);
            intent.putExtra("key", "add-customer");
            startActivityForResult(intent, 1);
        });

        // The estimate date starts at today. The due date starts 30 days later, and Calendar.add
        // rolls over month and year ends as needed. The two use different Tools formatters.
        inv_date.setText(Tools.getFormattedDateSimple1(System.currentTimeMillis()));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        pay_due_date.setText(Tools.getFormattedDateSimple4(c.getTimeInMillis()));

        bill_add1.setOnClickListener(this);
        bill_add2.setOnClickListener(this);
        bill_city.setOnClickListener(this);
        bill_name.setOnClickListener(this);
        bill_pin.setOnClickListener(this);
        ship_add1.setOnClickListener(this);
        ship_add2.setOnClickListener(this);
        ship_name.setOnClickListener(this);
        ship_city.setOnClickListener(this);
        ship_pin.setOnClickListener(this);
        pl_supp.setOnClickListener(this);
        cusbillstate.setOnClickListener(this);
        custbillcountry.setOnClickListener(this);
        cusshipstate.setOnClickListener(this);
        cusshipcountry.setOnClickListener(this);
        inv_gst.setOnClickListener(this);

        // The picker always opens on today, not on the date shown. The callback starts from the
        // current time and replaces only year, month and day, so just the date part reaches the
        // formatter.
        inv_date.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DATE,
                        dayOfMonth);
                long time1 = newDate.getTimeInMillis();
                inv_date.setText(Tools.getFormattedDateSimple1(time1));
                // The stored value is the formatted text, so whatever reads getinvdate receives
                // the same string that the view shows.
                getinvdate = inv_date.getText().toString();
                inv_date.setTextColor(Color.BLACK);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

            datePickerDialog.setThemeDark(false);
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
        });

        // Same flow as the estimate date, but formatted with getFormattedDateSimple4 and stored in
        // getinvduedate.
        pay_due_date.setOnClickListener(view1 -> {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view2, year, monthOfYear, dayOfMonth) -> {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DATE,
                        dayOfMonth);
                long time1 = newDate.getTimeInMillis();
                pay_due_date.setText(Tools.getFormattedDateSimple4(time1));
                getinvduedate = pay_due_date.getText().toString();
                pay_due_date.setTextColor(Color.BLACK);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            datePickerDialog.setThemeDark(false);
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
        });
        // Loads the customer passed through newInstance(). The views above are already bound, so
        // getdata() can fill them.
        if (!data.equals("")) {
            getdata(data);
        }

        return view;
    }

    /**
     * Tools.toggleArrow's return value picks expand or collapse. After an expand, the scroll to
     * the billing block runs in the animation's onFinish callback.
     */
    private void toggleSectionBilling(View v) {
        if (Tools.toggleArrow(v)) {
            ViewAnimation.expand(lyt_expand_bill, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(contentScroll, lyt_expand_bill);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_bill);
        }

    }

    /**
     * Same as the billing toggle, but for the shipping block and its arrow.
     */
    private void toggleSectionshipping(View v) {
        if (Tools.toggleArrow(v)) {
            ViewAnimation.expand(lyt_expand_ship, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(contentScroll, lyt_expand_ship);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_ship);
        }

    }

    /**
     * Static so that other code and the callbacks here can reload a customer without a fragment
     * reference. It depends on mActivity, businessPrefs and the static views being set first.
     */
    public static void getdata(final String data) {
        if (common.isNetworkAvailable(mActivity)) {
            try {
                getsess = businessPrefs.getString("sessid", "");
                // Builds the cookie header as "workid_token=<JWT>;base_token=<refresh
                // token>;<sessid>;". If the AppHelper session or one of its tokens is missing, the
                // exception reaches the outer catch, which treats it as an expired session.
                String prevsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                NewEstimate.progressBar.setVisibility(View.VISIBLE);

                APIService service = apiclient.getRetrofitgetcustomerdet().create(APIService.class);
                // The arguments are the cookie, the literal "session" and the customer id. The
                // callback runs after this method has returned.
                Call<customer_data> call = service.get_customer_details(prevsession, "session", data);
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // The requested id is stored before parsing, so getcusid holds it
                                // even if parsing then throws into the catch below.
                                getcusid = data;
                                // Only the first customer in the response fills the visible
                                // fields.
                                customerList = response.body().getCustomer();
                                cusname.setText(customerList.get(0).getName());
                                cusemail.setText(customerList.get(0).getEmail());
                                cusmobile.setText(customerList.get(0).getMobile());
                                inv_gst.setText(customerList.get(0).getGstin());
                                // Picks the notify option index. Email and mobile with paymentlink
                                // 1 gives 4, and with 0 gives 6. Email only gives 2 or 1. Mobile
                                // only gives 5 for both. Anything else gives 0. For example, email
                                // "x@y", empty mobile and paymentlink 0 give 1.
                                if (!customerList.get(0).getEmail().equals("") && !customerList.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    TaxDetails.notify_pos = 4;
                                } else if (!customerList.get(0).getEmail().equals("") && !customerList.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    TaxDetails.notify_pos = 6;
                                } else if (!customerList.get(0).getEmail().equals("") && customerList.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    TaxDetails.notify_pos = 2;
                                } else if (!customerList.get(0).getEmail().equals("") && customerList.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    TaxDetails.notify_pos = 1;
                                } else if (customerList.get(0).getEmail().equals("") && !customerList.get(0).getMobile().equals("") && common.paymentlink == 1) {
                                    TaxDetails.notify_pos = 5;
                                } else if (customerList.get(0).getEmail().equals("") && !customerList.get(0).getMobile().equals("") && common.paymentlink == 0) {
                                    TaxDetails.notify_pos = 5;
                                } else {
                                    TaxDetails.notify_pos = 0;
                                }
                                // The index chosen above selects the button label from
                                // TaxDetails.notifyOptions.
                                TaxDetails.notifybtn.setText(TaxDetails.notifyOptions[TaxDetails.notify_pos]);
                                TaxDetails.notifybtn.setTextColor(Color.BLACK);

                                // The billing and shipping name views both take the customer's
                                // name.
                                bill_name.setText(customerList.get(0).getName());
                                ship_name.setText(customerList.get(0).getName());

                                // Address index 0 is read as billing and index 1 as shipping. A
                                // non-empty list is read at both positions.
                                if (customerList.get(0).getAddress().size() > 0) {
                                    billst = customerList.get(0).getAddress().get(0).getState();
                                    billcountry = customerList.get(0).getAddress().get(0).getCountry();
                                    bill_add1.setText(customerList.get(0).getAddress().get(0).getAddr1());
                                    bill_city.setText(customerList.get(0).getAddress().get(0).getCity());
                                    bill_pin.setText(customerList.get(0).getAddress().get(0).getPincode());
                                    ship_add1.setText(customerList.get(0).getAddress().get(1).getAddr1());
                                    ship_city.setText(customerList.get(0).getAddress().get(1).getCity());
                                    pl_supp.setText(customerList.get(0).getAddress().get(1).getState());
                                    ship_pin.setText(customerList.get(0).getAddress().get(1).getPincode());
                                    shipst = customerList.get(0).getAddress().get(1).getState();
                                    shipcountry = customerList.get(0).getAddress().get(1).getCountry();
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

                                // Written after both branches, so the state and country views
                                // always reflect the static values just set.
                                cusbillstate.setText(billst);
                                custbillcountry.setText(billcountry);
                                cusshipstate.setText(shipst);
                                cusshipcountry.setText(shipcountry);


                                // nocuslay() hides the placeholder because a name is now set.
                                // TaxDetails.gststatusmethod() runs only after the place-of-supply
                                // and state views hold this customer's values.
                                nocuslay();
                                TaxDetails.gststatusmethod();

                                // Re-reads the same customer array before the caching loop.
                                customerList = response.body().getCustomer();

                                // Visits every customer, but each cache is cleared before it is
                                // added to, so only the last customer survives. With a
                                // single-customer response, that is the customer on screen.
                                for (int i = 0; i < customerList.size(); i++) {
                                    String custsal = customerList.get(i).getSalutation(), custgstst = customerList.get(i).getGst_status(),
                                            custgstno = customerList.get(i).getGstin(), custype = customerList.get(i).getEntity(), custname = customerList.get(i).getName(),
                                            custbus = customerList.get(i).getCompany(),
                                            dispname = customerList.get(i).getDisplay_name(), email = customerList.get(i).getEmail(),
                                            mobile = customerList.get(i).getMobile(), phone = customerList.get(i).getPhone(), custst = customerList.get(i).getStatus(),
                                            fax = customerList.get(i).getFax();

                                    // cust_data is built with different argument counts: 12 for
                                    // details, 17 for address, 10 for tax, 6 for access and 7 for
                                    // bank. The getters profdialog() uses must line up with these
                                    // positions.
                                    cust_data data = new cust_data(custgstst, custgstno, custsal, custname, custype, custbus, dispname, email, mobile, phone, custst, fax);
                                    customerDetailList.clear();
                                    customerDetailList.add(data);

                                    if (customerList.get(i).getAddress().size() > 0) {
                                        String billadd1 = customerList.get(i).getAddress().get(0).getAddr1(),
                                                billadd2 = customerList.get(i).getAddress().get(0).getAddr2(),
                                                billbranch = customerList.get(i).getAddress().get(0).getBranch(),
                                                billgst = customerList.get(i).getAddress().get(0).getGstin(),
                                                billcity = customerList.get(i).getAddress().get(0).getCity(),
                                                billpin = customerList.get(i).getAddress().get(0).getPincode(),
                                                billst = customerList.get(i).getAddress().get(0).getState(),
                                                billcoun = customerList.get(i).getAddress().get(0).getCountry();
                                        // Shipping values come from address index 1, in the same
                                        // field order as billing, followed by the same-address
                                        // flag.
                                        String shipadd1 = customerList.get(i).getAddress().get(1).getAddr1(),
                                                shipadd2 = customerList.get(i).getAddress().get(1).getAddr2(),
                                                shipbranch = customerList.get(i).getAddress().get(1).getBranch(),
                                                shipgst = customerList.get(i).getAddress().get(1).getGstin(),
                                                shipcity = customerList.get(i).getAddress().get(1).getCity(),
                                                shippin = customerList.get(i).getAddress().get(1).getPincode(),
                                                shipst = customerList.get(i).getAddress().get(1).getState(),
                                                shipcoun = customerList.get(i).getAddress().get(1).getCountry();
                                        String sameadd = customerList.get(i).getSame_address();
                                        data = new cust_data(billadd1, billadd2, billbranch, billgst, billcity, billpin, billst, billcoun, shipadd1, shipadd2, shipbranch, shipgst, shipcity, shippin, shipst, shipcoun, sameadd);
                                        addressDataList.clear();
                                        addressDataList.add(data);
                                    } else {
                                        String sameadd = customerList.get(i).getSame_address();
                                        // Sixteen empty strings keep the 17-argument address form,
                                        // so profdialog() reads empty address fields while the
                                        // same-address flag still comes from the customer.
                                        data = new cust_data("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", sameadd);
                                        addressDataList.clear();
                                        addressDataList.add(data);
                                    }

                                    // The tax and e-commerce fields are cached in the order the
                                    // 10-argument cust_data expects, which profdialog() reads back
                                    // through getEcomsup, getEcomgst and the rest.
                                    String ecomno = customerList.get(i).getEcomm_gstin(), ecomst = customerList.get(i).getEcomm_status(),
                                            revchst = customerList.get(i).getReverse_charge(), expdev = customerList.get(i).getExport_type(), pan = customerList.get(i).getPan(),
                                            tan = customerList.get(i).getTan(), tds = customerList.get(i).getTds(), curr = customerList.get(i).getCurrency(), paymethod = customerList.get(i).getPayment_method(),
                                            payterms = customerList.get(i).getTerms();
                                    data = new cust_data(ecomst, ecomno, revchst, expdev, pan, tan, tds, curr, paymethod, payterms);
                                    taxDataList.clear();
                                    taxDataList.add(data);

                                    // The access and bank loops also keep only their last element.
                                    // An empty access or bank array leaves that list empty.
                                    accessDataList.clear();
                                    bankDataList.clear();
                                    for (int m = 0; m < customerList.get(i).getAccess().size(); m++) {
                                        // The access user id is the customer's email, not a field
                                        // of the access entry.
                                        String cususerid = customerList.get(i).getEmail(),
                                                editportst = customerList.get(i).getAccess().get(m).getUser_edit(),
                                                editinfost = customerList.get(i).getAccess().get(m).getInfo(),
                                                editaddst = customerList.get(i).getAccess().get(m).getAddress(),
                                                edittaxst = customerList.get(i).getAccess().get(m).getTax(),
                                                editgstst = customerList.get(i).getAccess().get(m).getGstin();
                                        data = new cust_data(cususerid, editportst, editinfost, editaddst, edittaxst, editgstst);
                                        accessDataList.clear();
                                        accessDataList.add(data);
                                    }

                                    // Each bank entry replaces the cached one, so only the last
                                    // account is sent back by an update.
                                    for (int k = 0; k < customerList.get(i).getBank().size(); k++) {
                                        String accname = customerList.get(i).getBank().get(k).getName(),
                                                accnum = customerList.get(i).getBank().get(k).getAcc_no(),
                                                bankname = customerList.get(i).getBank().get(k).getBank(),
                                                branchname = customerList.get(i).getBank().get(k).getBranch(),
                                                acctype = customerList.get(i).getBank().get(k).getType(),
                                                ifsccode = customerList.get(i).getBank().get(k).getIfsc(),
                                                bankcity = customerList.get(i).getBank().get(k).getCity();
                                        data = new cust_data(accname, accnum, bankname, branchname, acctype, ifsccode, bankcity);
                                        bankDataList.clear();
                                        bankDataList.add(data);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        final common c = new common();
                        c.senderror("/m/api/customer/get-customer", "POST", t.getMessage(), getClass().getName(),
                                "getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)", "service.get_customer_details(params)");

                    }
                });
            } catch (Exception e) {
                NewEstimate.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", appContext);
                common.logoutIfSessionExpired(appContext);
            }
        } else {
            // Offline: no request is made and a toast explains it.
            NewEstimate.progressBar.setVisibility(View.GONE);

            common.showtoast("Unable to connect to the internet.", appContext);
        }
    }

    /**
     * Handles any request and result code whenever data is non-null. A cancelled pick with no
     * intent leaves the screen as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String cust_id, cust_name, cust_mobile, cust_email;
            // An "id" extra means a customer chosen from the list. Name, mobile and an optional
            // email without an id mean a phone contact.
            cust_id = data.getStringExtra("id");
            cust_name = data.getStringExtra("name");
            cust_mobile = data.getStringExtra("mobile");
            cust_email = data.getStringExtra("email");

            // Clears the previous customer's fields before either path, so nothing stale stays on
            // screen while the new data loads.
            isPhoneContact = false;
            resetUI();

            // Refreshes the session first. Status "1" loads the customer at once. Status "0" calls
            // busfor and loads only if the business status is "1". Any other status loads nothing.
            if (cust_id != null) {
                sessionClass.gettoken(getActivity(), null, NewEstimate.progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        try {
                            if (login_bean.getStatus().equals("1")) {
                                getdata(cust_id);
                            } else if (login_bean.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(), NewEstimate.progressBar);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data business_data) {
                                        if (business_data.getStatus().equals("1")) {
                                            getdata(cust_id);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (cust_name != null && cust_mobile != null) {
                customer_data customerData = new customer_data();
                customer_data.customer newCustomer = customerData.new customer();
                // Removes spaces from the number, so "12 34 56" becomes "123456" before it is
                // shown and stored.
                cust_mobile = cust_mobile.replaceAll(" ","");
                // With an email, the notify index comes from setUpNotifySetting. Without one, it
                // is 5, the same value the table gives for mobile only.
                if (cust_email != null) {
                    cusemail.setText(cust_email);
                    setUpNotifySetting(cust_email, cust_mobile);
                    newCustomer.setEmail(cust_email);
                } else {
                    TaxDetails.notify_pos = 5;
                    newCustomer.setEmail("");
                }

                newCustomer.setName(cust_name);
                newCustomer.setMobile(cust_mobile);

                // The place of supply and shipping state default to the business state before
                // TaxDetails.gststatusmethod() runs.
                String businessState = common.getBusinessState();
                pl_supp.setText(businessState);
                cusshipstate.setText(businessState);
                TaxDetails.gststatusmethod();

                // Leaves customerList holding only this local customer.
                if (customerList == null) {
                    customerList = new ArrayList<>();
                } else {
                    customerList.clear();
                }
                customerList.add(newCustomer);

                TaxDetails.notifybtn.setText(TaxDetails.notifyOptions[TaxDetails.notify_pos]);
                TaxDetails.notifybtn.setTextColor(Color.BLACK);


                cusname.setText(cust_name);
                cusmobile.setText(cust_mobile);
                noCustomerLayout.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);

                // Set last, after the fields are filled, so the profile dialog will create a
                // customer from this contact instead of updating getcusid.
                isPhoneContact = true;
            }


        }

        // Called after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Same email, mobile and paymentlink table as getdata(). For example, an empty email, mobile
     * "123" and paymentlink 1 give index 5. The caller applies the label afterwards.
     */
    private void setUpNotifySetting(String email, String mobile) {
        if (!email.equals("") && !mobile.equals("") && common.paymentlink == 1) {
            TaxDetails.notify_pos = 4;
        } else if (!email.equals("") && !mobile.equals("") && common.paymentlink == 0) {
            TaxDetails.notify_pos = 6;
        } else if (!email.equals("") && mobile.equals("") && common.paymentlink == 1) {
            TaxDetails.notify_pos = 2;
        } else if (!email.equals("") && mobile.equals("") && common.paymentlink == 0) {
            TaxDetails.notify_pos = 1;
        } else if (email.equals("") && !mobile.equals("") && common.paymentlink == 1) {
            TaxDetails.notify_pos = 5;
        } else if (email.equals("") && !mobile.equals("") && common.paymentlink == 0) {
            TaxDetails.notify_pos = 5;
        } else {
            TaxDetails.notify_pos = 0;
        }
    }

    /**
     * Blanks the name, contact, GSTIN and address views. The estimate and due dates are left
     * unchanged.
     */
    private void resetUI() {
        cusname.setText("");
        cusemail.setText("");
        cusmobile.setText("");
        inv_gst.setText("");
        bill_name.setText("");
        bill_pin.setText("");
        bill_pin.setText("");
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
        pl_supp.setText("");
    }

    /**
     * Empty, so every view registered with this listener ignores its clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Each call resets the dialog's layout, which drops views and listeners from earlier opens.
     * The window is made full width, and those attributes are applied after show().
     */
    public void profdialog() {

        prodialog.setContentView(R.layout.add_info_main);
        prodialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = prodialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView title = prodialog.findViewById(R.id.title);
        Button type_btn = prodialog.findViewById(R.id.type_btn);
        EditText cust_gst = prodialog.findViewById(R.id.cust_gst);
        EditText user = prodialog.findViewById(R.id.cust_name);
        EditText cust_busi = prodialog.findViewById(R.id.cust_busi);
        EditText email = prodialog.findViewById(R.id.cust_email);
        EditText mob = prodialog.findViewById(R.id.cust_mob);
        Button addc = prodialog.findViewById(R.id.btn_add);
        ImageButton close = prodialog.findViewById(R.id.close_source);

        title.setText("Edit Customer");
        addc.setText("Update Customer");

        // Hides the GSTIN, business and type inputs, so only the name, email and mobile can be
        // edited here.
        cust_gst.setVisibility(View.GONE);
        cust_busi.setVisibility(View.GONE);
        type_btn.setVisibility(View.GONE);

        close.setOnClickListener(v -> prodialog.dismiss());

        // Prefilled from the current views. After a fresh result with no data yet, they are empty.
        user.setText(cusname.getText().toString());
        email.setText(cusemail.getText().toString());
        mob.setText(cusmobile.getText().toString());
        addc.setOnClickListener(v -> {
            String getcustname = user.getText().toString(),
                    getemail = email.getText().toString(), getcustmobi = mob.getText().toString();
            // An unchanged email, or no customer on screen yet, updates the current customer by
            // getcusid. A phone contact or a new email instead creates a separate customer with
            // only name, email and mobile.
            if (!isPhoneContact && (getemail.equals(cusemail.getText().toString()) || cusemail.getText().toString().equals(""))) {
                String custgstst = "", custgstno = "", custsal = "", custype = "", custbus = "",
                        phone = "", custst = "", fax = "";
                // Fields not in the dialog come from the caches filled by getdata(). An empty
                // cache leaves its locals as "" and those blanks are sent.
                for (cust_data data : customerDetailList) {
                    custgstst = data.getCustgsttype();
                    custgstno = data.getCustgstno();
                    custsal = data.getCustsal();
                    custype = data.getCusttype();
                    custbus = data.getCustbusi();
                    phone = data.getPhonenum();
                    custst = data.getCuststatus();
                    fax = data.getFax();
                }
                String billadd1 = "", billadd2 = "", billbranch = "", billgst = "",
                        billcity = "", billpin = "", billst = "", billcoun = "";
                String shipadd1 = "", shipadd2 = "", shipbranch = "", shipgst = "",
                        shipcity = "", shippin = "", shipst = "", shipcoun = "", sameadd = "";

                // The address fields resent unchanged are the cached server values, not the
                // address views. Edits made through dialog() are not part of this request.
                for (cust_data data : addressDataList) {
                    billadd1 = data.getBilladd1();
                    billadd2 = data.getBilladd2();
                    billbranch = data.getBillbranch();
                    billgst = data.getBillgst();
                    billcity = data.getBillcity();
                    billpin = data.getBillpin();
                    billst = data.getBillst();
                    billcoun = data.getBillcoun();
                    shipadd1 = data.getShipadd1();
                    shipadd2 = data.getShipadd2();
                    shipbranch = data.getShipbranch();
                    shipgst = data.getShipgst();
                    shipcity = data.getShipcity();
                    shippin = data.getShippin();
                    shipst = data.getShipst();
                    shipcoun = data.getShipcoun();
                    sameadd = data.getSameadd();
                }
                String ecomst = "", ecomno = "", revchst = "", expdev = "", pan = "", tan = "", tds = "", curr = "", paymethod = "", payterms = "";

                // Cached tax fields, read back in the order they were stored in getdata().
                for (cust_data data : taxDataList) {
                    ecomst = data.getEcomsup();
                    ecomno = data.getEcomgst();
                    revchst = data.getRevchst();
                    expdev = data.getExpdev();
                    pan = data.getPan();
                    tan = data.getTan();
                    tds = data.getTds();
                    curr = data.getCurr();
                    paymethod = data.getPaymethod();
                    payterms = data.getPayterms();
                }
                String accname = "", accnum = "", bankname = "", branchname = "", bankcity = "",
                        ifsccode = "", acctype = "";
                // Bank fields from the last cached account. If the customer had no accounts, they
                // are empty strings.
                for (cust_data data : bankDataList) {
                    accname = data.getAccname();
                    accnum = data.getAccnum();
                    bankname = data.getBankname();
                    branchname = data.getBranchname();
                    bankcity = data.getBankcity();
                    ifsccode = data.getIfsccode();
                    acctype = data.getAcctype();
                }

                String cususerid = "", editportst = "", editinfost = "", editaddst = "", edittaxst = "", editgstst = "";
                // Access flags and the access user id, which getdata() set to the customer's
                // email.
                for (cust_data data : accessDataList) {
                    cususerid = data.getCususerid();
                    editportst = data.getEditportst();
                    editinfost = data.getEditinfost();
                    editaddst = data.getEditaddst();
                    edittaxst = data.getEdittaxst();
                    editgstst = data.getEditgstst();
                }
                // The edited name is sent in both the name and display positions, matching the
                // parameter order of updatedata().
                updatedata(custgstst, custgstno, custsal, getcustname, custype, custbus, getcustname, getemail, getcustmobi, phone, custst, billadd1, billadd2, billbranch,
                        billgst, billcity, billpin, billst, billcoun, sameadd, shipadd1, shipadd2, shipbranch, shipgst, shipcity, shippin, shipst, shipcoun, ecomst, ecomno, revchst,
                        expdev, pan, tan, tds, curr, paymethod, payterms, cususerid, editportst, editinfost, editaddst, edittaxst, editgstst, getcusid, accname, accnum, bankname,
                        branchname, bankcity, ifsccode, fax, acctype);
            } else {
                // Creates a customer from only the three edited fields. addcustomer() sends fixed
                // values for everything else.
                addcustomer(getemail, getcustname, getcustmobi);
            }

            // The dialog closes right after the request starts. The outcome arrives later as a
            // toast and a reload.
            prodialog.dismiss();
        });


        prodialog.show();
        prodialog.getWindow().setAttributes(lp);
    }

    /**
     * ship_id must be "bill" or "ship". Any other value leaves the inputs empty, and Save writes
     * nothing before closing.
     */
    public void dialog(final String ship_id) {

        dialog.setContentView(R.layout.edit_address);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The input ids carry billing names but serve both address kinds. Only the title and the
        // target views change.
        Button state_btn = dialog.findViewById(R.id.bill_state_btn);
        Button country_btn = dialog.findViewById(R.id.bill_country_btn);
        TextView title = dialog.findViewById(R.id.bill_add_tit);
        EditText add1 = dialog.findViewById(R.id.bill_addline1);
        EditText add2 = dialog.findViewById(R.id.bill_addline2);
        EditText city = dialog.findViewById(R.id.bill_city);
        EditText pin = dialog.findViewById(R.id.bill_pin);
        Button btn = dialog.findViewById(R.id.btn_add);
        // The inputs are prefilled from the current screen values, so reopening the dialog shows
        // earlier unsaved edits that were applied with Save.
        if (ship_id.equals("bill")) {
            title.setText("Billing Address");
            add1.setText(bill_add1.getText().toString());
            add2.setText(bill_add2.getText().toString());
            city.setText(bill_city.getText().toString());
            pin.setText(bill_pin.getText().toString());
            state_btn.setText(cusbillstate.getText().toString());
            country_btn.setText(custbillcountry.getText().toString());
        } else if (ship_id.equals("ship")) {
            title.setText("Shipping Address");
            add1.setText(ship_add1.getText().toString());
            add2.setText(ship_add2.getText().toString());
            city.setText(ship_city.getText().toString());
            pin.setText(ship_pin.getText().toString());
            state_btn.setText(cusshipstate.getText().toString());
            country_btn.setText(cusshipcountry.getText().toString());
        }

        // Shows the cached state labels in the shared builder. The tapped index picks the label
        // from the state array.
        state_btn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setItems(state, (dialog, item) -> {
                dialog.dismiss();
                state_btn.setText(state[item]);
            });

            builder.show();
        });

        country_btn.setOnClickListener(v -> {

            builder.setCancelable(true);
            // The country picker works the same way, using the country array.
            builder.setItems(country, (dialog, item) -> {
                dialog.dismiss();
                country_btn.setText(country[item]);
            });

            builder.show();
        });


        // Copies the inputs back to the screen only. No request is sent. Only the shipping branch
        // calls TaxDetails.gststatusmethod().
        btn.setOnClickListener(v -> {
            if (ship_id.equals("bill")) {
                bill_add1.setText(add1.getText().toString());
                bill_add2.setText(add2.getText().toString());
                bill_city.setText(city.getText().toString());
                bill_pin.setText(pin.getText().toString());
                cusbillstate.setText(state_btn.getText().toString());
                custbillcountry.setText(country_btn.getText().toString());
            } else if (ship_id.equals("ship")) {
                ship_add1.setText(add1.getText().toString());
                ship_add2.setText(add2.getText().toString());
                ship_city.setText(city.getText().toString());
                ship_pin.setText(pin.getText().toString());
                cusshipstate.setText(state_btn.getText().toString());
                cusshipcountry.setText(country_btn.getText().toString());
                TaxDetails.gststatusmethod();
            }

            dialog.dismiss();
            // Asks the window to keep the soft keyboard hidden once the dialog closes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        });


        // The full-width layout params are applied after show(), as in profdialog().
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Hides the placeholder once a name is on screen. An empty name leaves visibility unchanged
     * rather than showing the placeholder again.
     */
    public static void nocuslay() {
        noInfoTv.setText("No Customer");
        if (!cusname.getText().toString().equals("")) {
            noCustomerLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes 53 positional strings. The call to service.update_customer reorders them, putting the
     * bank fields before emaila, so changing the order here must match APIService. The getcusid
     * parameter shadows the static field.
     */
    private void updatedata(String gst_type, String gst_no, String salutation, String name, String entity, String business, String display,
                            String email, String mobile, String phnumb, String status, String add1, String add2, String branch, String gstin,
                            String city, String pin, String state, String country, String same, String ship_add1, String ship_add2, String ship_branch,
                            String ship_gstin, String ship_city, String ship_pin, String ship_state, String ship_country,
                            String ecomm_status, String ecomm_gstin, String reverse_charge, String exp_dev, String pan, String tan, String tds,
                            String curr, String paymethod, String payterms, String emaila, String edit_port_st, String edit_info_st,
                            String edit_add_st, String edit_tax_st, String edit_gst_st, String getcusid, String accname, String accnum, String bankname,
                            String branchname, String bankcity, String ifsccode, String fax, String act) {

        try {
            // The cookie is built before the network check, so a missing session reports an
            // expired session even when offline.
            getsess = businessPrefs.getString("sessid", "");
            String prevsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(mActivity)) {
                NewEstimate.progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitupdcustomer().create(APIService.class);
                Call<customer_details> call = service.update_customer(prevsession, gst_type, gst_no, salutation, name, entity, business, display, email,
                        mobile, phnumb, status, add1, add2, branch, gstin, city, pin, state, country, same, ship_add1, ship_add2, ship_branch, ship_gstin, ship_city,
                        ship_pin, ship_state, ship_country, ecomm_status, ecomm_gstin, reverse_charge, exp_dev, pan, tan, tds, curr, paymethod, payterms,
                        accname, accnum, bankname, branchname, bankcity, ifsccode, emaila,
                        edit_port_st, edit_info_st, edit_add_st, edit_tax_st, edit_gst_st, getcusid,
                        fax, act);

                // Status "1" clears every cache and reloads the returned id, so the views and
                // caches match the saved record. Any other status only shows the server's message.
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                if (status.equals("1")) {
                                    common.showtoast(response.body().getMsg(), getActivity());
                                    customerDetailList.clear();
                                    addressDataList.clear();
                                    taxDataList.clear();
                                    bankDataList.clear();
                                    accessDataList.clear();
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
                        // Shows a failure toast, hides the progress bar and reports the endpoint
                        // and method through common.senderror.
                        common.showtoast("Failed to update customer details. Please retry or contact NORTHWIND support.", getActivity());
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        final common c = new common();
                        c.senderror("/m/api/customer/edit-customer", "POST", t.getMessage(), getClass().getName(),
                                "updatedata(params)", "apiclient.getRetrofitupdcustomer().create(APIService.class)", "service.update_customer(params)");

                    }
                });
            } else {
                NewEstimate.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }
        } catch (Exception e) {
            NewEstimate.progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", appContext);
            common.logoutIfSessionExpired(appContext);
        }
    }

    /**
     * Sends name (twice), email and mobile. Every other argument is a fixed literal, including
     * "Individual", status "1" and "TAMIL NADU" / "INDIA" for both addresses, in
     * APIService.insert_customer's order.
     */
    public void addcustomer(String getemail, String getcustname, String getcustmobi) {

        try {
            // Same cookie format as getdata(). A missing session throws into the catch below.
            getsess = businessPrefs.getString("sessid", "");
            String prevsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(mActivity)) {
                NewEstimate.progressBar.setVisibility(View.VISIBLE);

                APIService service = apiclient.getRetrofitaddcustomer().create(APIService.class);
                Call<customer_details> call = service.insert_customer(prevsession, "0", "", "", getcustname, "Individual", "", getcustname, "", getemail, getcustmobi,
                        "", "1", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "on", "", "", "", "", "", "", "TAMIL NADU",
                        "INDIA", "0", "", "0", "0", "", "", "0", "", "", "", "",
                        "", "", "", "", "", "", "0", "0", "0", "0", "0", "", "");

                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // On status "1", clears the phone-contact flag and loads the new
                            // record. That load sets getcusid, so later edits update this
                            // customer.
                            if (status.equals("1")) {
                                isPhoneContact = false;
                                getdata(response.body().getId());
                                common.showtoast(response.body().getMsg(), getActivity());
                            } else if (status.equals("0")) {
                                common.showtoast(response.body().getMsg(), getActivity());
                            }
                        } else {
                            common.showtoast("Failed to create customer. Please retry or contact NORTHWIND support.", getActivity());
                        }

                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // Shows a failure toast, hides the progress bar and reports the error with
                        // the add-customer endpoint.
                        common.showtoast("Failed to create customer. Please retry or contact NORTHWIND support.", getActivity());
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        final common c = new common();
                        c.senderror("/m/api/customer/add-customer", "POST", t.getMessage(), getClass().getName(),
                                "addcustomer(String getemail, String getcustname, String getcustmobi)", "apiclient.getRetrofitaddcustomer().create(APIService.class)",
                                "service.insert_customer(params)");
                    }
                });
            } else {
                NewEstimate.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }
        } catch (Exception e) {
            // As in the other requests, any exception while preparing the call leads to the
            // session-expired toast and logout.
            NewEstimate.progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", appContext);
            common.logoutIfSessionExpired(appContext);
        }
    }

}
