/*
 * Shows the customer picked for a receipt: its contact details, GSTIN and billing and shipping
 * addresses. Tapping the select icon or the empty-state layout opens CustomersActivity for a
 * result. onActivityResult then takes one of two paths. If a customer id comes back, it resolves
 * the session through SessionClass and calls getdata, which fetches the details over Retrofit and
 * fills the views. If only a name and mobile come back, as from a phone contact, it fills the
 * views directly. Both paths end in nocuslay, which swaps the empty state for the details once a
 * name is shown. The chosen id, name, mobile and email are also pushed into the shared common
 * class for use by other screens.
 */
package galnovel.indiafilings.com.ledgers.Receipt.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for building intents and showing toasts, so it must be attached
     * before any click or network callback runs.
     */
    private Context mContext;

    private ImageView bt_toggle_bill,bt_toggle_ship;
    private TextView titleTv,noInfoTv,cusname,cusemail,cusmobile,bill_add1,bill_city,bill_pin,
            bill_name,ship_name,ship_add1,ship_add2,ship_city,ship_pin,custbillcountry,inv_gst
            ,cusbillstate,cusshipstate,cusshipcountry,pl_supp;
    private View lytclickbill, lytclickship;
    private LinearLayout linearLayout;
    private NestedScrollView nested_scroll_view;
    private ProgressBar progressBar;
    /**
     * Customer list from the latest successful response. Only element 0 and its address entries 0
     * (billing) and 1 (shipping) drive the displayed text.
     */
    private ArrayList<customer_data.customer> MyArrCust;
    /**
     * Each of these record lists is cleared right before every add. After getdata finishes, each
     * therefore holds at most one entry, taken from the last customer and from that customer's
     * last access or bank row.
     */
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ArrayList<cust_data> custArr = new ArrayList<>();
    private ArrayList<cust_data> BankArr = new ArrayList<>();
    private SessionClass sessionClass;
    /**
     * Set to true only when the result carried a name and mobile but no customer id. It is reset
     * to false on every non-null result before either path runs.
     */
    public boolean isPhoneContact=false;
    /**
     * The "Business_Details" preferences, read for the "sessid" value that getdata appends to the
     * request token.
     */
    private SharedPreferences Business;
    /**
     * State and country values copied from the billing address (index 0) and shipping address
     * (index 1) of the first customer.
     */
    private String  billst,shipst,billcountry,shipcountry;

    /**
     * Collapsible billing and shipping containers that the two toggle methods animate open and
     * shut.
     */
    private View lyt_expand_bill,lyt_expand_ship;

    /**
     * Takes no arguments, because all customer data arrives later through onActivityResult.
     */
    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because the click handlers and callbacks need a Context outside the view
        // lifecycle methods.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select__customer, container, false);
        sessionClass=new SessionClass();
        // getActivity() is attached during onCreateView, so reading the preferences here is valid.
        // The "sessid" value is only read when getdata runs.
        Business =getActivity().getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        ImageView selectcustomer=view.findViewById(R.id.selectcustomer);
        progressBar=view.findViewById(R.id.progressBar);

        linearLayout=view.findViewById(R.id.nolay);
        nested_scroll_view=view.findViewById(R.id.nested_scroll_view);
        ship_name=view.findViewById(R.id.inv_ship_cusname);
        ship_add1=view.findViewById(R.id.inv_ship_add1);
        ship_add2=view.findViewById(R.id.inv_ship_add2);
        ship_city=view.findViewById(R.id.inv_ship_city);
        ship_pin=view.findViewById(R.id.inv_ship_pin);

        cusname=view.findViewById(R.id.inv_cust_name);
        cusemail=view.findViewById(R.id.inv_cust_email);
        cusmobile=view.findViewById(R.id.inv_cust_mob);
        cusbillstate=view.findViewById(R.id.inv_cust_bill_state);
        custbillcountry=view.findViewById(R.id.inv_cust_bill_country);
        cusshipstate=view.findViewById(R.id.inv_cust_ship_state);
        cusshipcountry=view.findViewById(R.id.inv_cust_ship_country);
        pl_supp=view.findViewById(R.id.inv_pl_supp);
        inv_gst=view.findViewById(R.id.inv_gst);

        bill_add1=view.findViewById(R.id.inv_bill_add1);
        bill_city=view.findViewById(R.id.inv_bill_city);
        bill_pin=view.findViewById(R.id.inv_bill_pin);
        bill_name=view.findViewById(R.id.inv_bill_cus_name);

        bt_toggle_bill= view.findViewById(R.id.bt_toggle_bill);
        bt_toggle_ship= view.findViewById(R.id.bt_toggle_ship);
        lyt_expand_bill= view.findViewById(R.id.billaddlay);
        lyt_expand_ship= view.findViewById(R.id.shipaddlay);
        lytclickbill= view.findViewById(R.id.bill_lay);
        lytclickship= view.findViewById(R.id.ship_lay);



        titleTv=view.findViewById(R.id.title);
        // The title and empty-state texts are set in code instead of in the layout.
        titleTv.setText("Select Customer");
        noInfoTv=view.findViewById(R.id.tv_info);
        noInfoTv.setText("No Customer");

        // The fragment itself is the listener, and onClick tells views apart by id.
        selectcustomer.setOnClickListener( this);
        // The billing and shipping header rows start hidden and are not made visible anywhere in
        // this class.
        lytclickbill.setVisibility(View.GONE);
        lytclickship.setVisibility(View.GONE);

        // The empty-state layout launches the same picker with the same extra and request code 1
        // as the select icon, so both lead into onActivityResult.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CustomersActivity.class);
                intent.putExtra("key","add-customer");
                startActivityForResult(intent,1);
            }
        });


        return view;
    }

    /**
     * Fetches one customer's full record by id and fills the views. It runs only when the network
     * is available, shows the progress bar, and enqueues an asynchronous call whose callbacks hide
     * the bar again.
     */
    private void getdata(final String data) {
        if (common.isNetworkAvailable(getContext())){
            try {
                String sessionId = Business.getString("sessid", "");
                // Cookie-style token in the form "workid_token=<JWT>;base_token=<refresh
                // token>;<sessid>;". If the current session or its tokens are missing, building it
                // throws, and the outer catch treats that as an expired session.
                String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                        + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + sessionId + ";";
                progressBar.setVisibility(View.VISIBLE);
                /*api for getting customer details*/

                Retrofit retrofit = apiclient.getRetrofitgetcustomerdet();

                // The "session" literal and the customer id are passed as the remaining request
                // parameters.
                APIService service = retrofit.create(APIService.class);

                Call<customer_data> call = service.get_customer_details(
                        token,
                        "session",
                        data
                );
                // Retrofit on Android delivers these callbacks on the main thread, which is why
                // the views can be updated directly inside them.
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        progressBar.setVisibility(View.GONE);
                        // A non-successful HTTP response only hides the progress bar. No message
                        // is shown and the views keep their previous, reset values.
                        if (response.isSuccessful()) {
                            try {
                                // If the list is empty or the first customer has fewer than two
                                // addresses, an IndexOutOfBoundsException is thrown here or below.
                                // The catch at the end absorbs it, and any fields set before the
                                // failure keep their new text.
                                MyArrCust = response.body().getCustomer();
                                    cusname.setText(MyArrCust.get(0).getName());
                                    common.setUserName(MyArrCust.get(0).getName());
                                    cusemail.setText(MyArrCust.get(0).getEmail());
                                    cusmobile.setText(MyArrCust.get(0).getMobile());
                                    inv_gst.setText(MyArrCust.get(0).getGstin());
                                    billst=MyArrCust.get(0).getAddress().get(0).getState();
                                    billcountry=MyArrCust.get(0).getAddress().get(0).getCountry();

                                    bill_add1.setText(MyArrCust.get(0).getAddress().get(0).getAddr1());
                                    bill_city.setText(MyArrCust.get(0).getAddress().get(0).getCity());
                                    bill_pin.setText(MyArrCust.get(0).getAddress().get(0).getPincode());
                                    bill_name.setText(MyArrCust.get(0).getName());

                                    ship_name.setText(MyArrCust.get(0).getName());
                                    ship_add1.setText(MyArrCust.get(0).getAddress().get(1).getAddr1());
                                    ship_city.setText(MyArrCust.get(0).getAddress().get(1).getCity());
                                    // The place-of-supply label shows the shipping address's
                                    // state, not the billing state.
                                    pl_supp.setText(MyArrCust.get(0).getAddress().get(1).getState());
                                    ship_pin.setText(MyArrCust.get(0).getAddress().get(1).getPincode());

                                    // The billing and shipping state and country values were
                                    // captured into fields first and are written to the views from
                                    // there.
                                    cusbillstate.setText(billst);
                                    custbillcountry.setText(billcountry);

                                    shipst=MyArrCust.get(0).getAddress().get(1).getState();
                                    shipcountry=MyArrCust.get(0).getAddress().get(1).getCountry();

                                    cusshipstate.setText(shipst);
                                    cusshipcountry.setText(shipcountry);

                                    // Called only after the name view is filled, because nocuslay
                                    // decides visibility from that view's text.
                                    nocuslay();

                                // The rest of the callback reshapes every returned customer into
                                // four kinds of cust_data records: info, address, tax, and
                                // per-entry access and bank. These are built with different
                                // constructor overloads of cust_data.
                                MyArrCust = response.body().getCustomer();
                                for (int i = 0; i < MyArrCust.size(); i++) {
                                    String Salutation = MyArrCust.get(i).getSalutation();
                                    String gst_status = MyArrCust.get(i).getGst_status();
                                    String gstin = MyArrCust.get(i).getGstin();
                                    String entity = MyArrCust.get(i).getEntity();
                                    String name = MyArrCust.get(i).getName();
                                    String company = MyArrCust.get(i).getCompany();
                                    String display_name = MyArrCust.get(i).getDisplay_name();
                                    String email = MyArrCust.get(i).getEmail();
                                    String mobile = MyArrCust.get(i).getMobile();
                                    String phone = MyArrCust.get(i).getPhone();
                                    String status = MyArrCust.get(i).getStatus();
                                    String fax = MyArrCust.get(i).getFax();

                                    cust_data MAST1 = new cust_data(gst_status, gstin, Salutation, name, entity, company, display_name, email, mobile, phone, status, fax);
                                    // Clearing before each add keeps only the current customer.
                                    // With two customers in the response, InfoArr ends holding
                                    // just the second customer's record.
                                    InfoArr.clear();
                                    InfoArr.add(MAST1);

                                    String Baddr1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                    String Baddr2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                    String Bbranch = MyArrCust.get(i).getAddress().get(0).getBranch();
                                    String Bgstin = MyArrCust.get(i).getAddress().get(0).getGstin();
                                    String Bcity = MyArrCust.get(i).getAddress().get(0).getCity();
                                    String Bpin = MyArrCust.get(i).getAddress().get(0).getPincode();
                                    String Bstate = MyArrCust.get(i).getAddress().get(0).getState();
                                    String Bcountry = MyArrCust.get(i).getAddress().get(0).getCountry();
                                    String Saddr1 = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                    String Saddr2 = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                    String Sbranch = MyArrCust.get(i).getAddress().get(1).getBranch();
                                    String Sgstin = MyArrCust.get(i).getAddress().get(1).getGstin();
                                    String Scity = MyArrCust.get(i).getAddress().get(1).getCity();
                                    String Spin = MyArrCust.get(i).getAddress().get(1).getPincode();
                                    String Sstate = MyArrCust.get(i).getAddress().get(1).getState();
                                    String Scountry = MyArrCust.get(i).getAddress().get(1).getCountry();

                                    String same_address = MyArrCust.get(i).getSame_address();

                                    // Billing and shipping fields go into one record, together
                                    // with the same_address flag from the customer.
                                    cust_data MAST2 = new cust_data(Baddr1, Baddr2, Bbranch, Bgstin, Bcity, Bpin, Bstate, Bcountry, Saddr1, Saddr2, Sbranch, Sgstin, Scity, Spin, Sstate, Scountry, same_address);
                                    AddrArr.clear();
                                    AddrArr.add(MAST2);

                                    String ecomm_gstin = MyArrCust.get(i).getEcomm_gstin();
                                    String ecomm_status = MyArrCust.get(i).getEcomm_status();
                                    String reverse_charge = MyArrCust.get(i).getReverse_charge();
                                    String export_type = MyArrCust.get(i).getExport_type();
                                    String pan = MyArrCust.get(i).getPan();
                                    String tan = MyArrCust.get(i).getTan();
                                    String tds = MyArrCust.get(i).getTds();
                                    String currency = MyArrCust.get(i).getCurrency();
                                    String payment_method = MyArrCust.get(i).getPayment_method();
                                    String terms = MyArrCust.get(i).getTerms();

                                    cust_data MAST3 = new cust_data(ecomm_status, ecomm_gstin, reverse_charge, export_type, pan, tan, tds, currency, payment_method, terms);
                                    TaxArr.clear();
                                    TaxArr.add(MAST3);

                                    // One record per access entry, each paired with the customer's
                                    // own email. Because of the clear before each add, only the
                                    // last entry survives.
                                    for (int k = 0; k < MyArrCust.get(i).getAccess().size(); k++) {
                                        String userEmail = MyArrCust.get(i).getEmail();
                                        String c_user_edit = MyArrCust.get(i).getAccess().get(k).getUser_edit();
                                        String c_info = MyArrCust.get(i).getAccess().get(k).getInfo();
                                        String c_addr = MyArrCust.get(i).getAccess().get(k).getAddress();
                                        String c_tax = MyArrCust.get(i).getAccess().get(k).getTax();
                                        String c_gstin = MyArrCust.get(i).getAccess().get(k).getGstin();
                                        cust_data B_MAST = new cust_data(userEmail, c_user_edit, c_info, c_addr, c_tax, c_gstin);
                                        custArr.clear();
                                        custArr.add(B_MAST);
                                    }

                                    // Bank rows are handled the same way, so BankArr keeps only
                                    // the final bank entry of the final customer.
                                    for (int j = 0; j < MyArrCust.get(i).getBank().size(); j++) {
                                        String b_name = MyArrCust.get(i).getBank().get(j).getName();
                                        String acc_no = MyArrCust.get(i).getBank().get(j).getAcc_no();
                                        String bank = MyArrCust.get(i).getBank().get(j).getBank();
                                        String branch = MyArrCust.get(i).getBank().get(j).getBranch();
                                        String type = MyArrCust.get(i).getBank().get(j).getType();
                                        String ifsc = MyArrCust.get(i).getBank().get(j).getIfsc();
                                        String city = MyArrCust.get(i).getBank().get(j).getCity();
                                        cust_data MAST4 = new cust_data(b_name, acc_no, bank, branch, type, ifsc, city);
                                        BankArr.clear();
                                        BankArr.add(MAST4);
                                    }
                                }

                            } catch (Exception e) {
                                // Any null or index error while reading the response ends
                                // processing silently at this point.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/customer/get-customer", "POST", t.getMessage(), getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)", "service.get_customer_details(params)");
                    }
                });
            } catch (Exception e) {
                // Any exception while building the token or the call is taken to mean the login
                // session is gone. The user is shown a toast and logged out.
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        }else {
            // When offline, no request is made and only a connectivity toast is shown.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.",getContext());
        }
    }

    /**
     * Switches from the empty-state layout to the details scroll view only when the name view has
     * text. With an empty name, the empty state stays visible.
     */
    private void nocuslay() {
        noInfoTv.setText("No Customer");
        if (!cusname.getText().toString().equals("")){
            linearLayout.setVisibility(View.GONE);
            nested_scroll_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tools.toggleArrow returns whether the section should now be open. On open, the scroll to the
     * section waits for the expand animation's onFinish, because the section has no final height
     * to scroll to until the animation completes.
     */
    private void toggleSectionBilling(View view) {
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_bill, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_bill);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_bill);
        }
    }

    /**
     * Same expand-then-scroll or collapse logic as the billing toggle, applied to the shipping
     * container.
     */
    private void toggleSectionshipping(View view) {
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_ship, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_ship);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_ship);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the select icon and the two header rows are handled. Any other view id falls
        // through to the default case with no effect.
        switch (v.getId()) {
            case R.id.selectcustomer:
                Intent intent=new Intent(mContext, CustomersActivity.class);
                intent.putExtra("key","add-customer");
                startActivityForResult(intent,1);
                break;
            case R.id.bill_lay:
                toggleSectionBilling(bt_toggle_bill);
                break;
            case R.id.ship_lay:
                toggleSectionshipping(bt_toggle_ship);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A null Intent, as happens on a plain back press, leaves the screen untouched.
        // requestCode and resultCode are not checked, so any returned Intent is processed.
        if (data!=null){
            final String customerId=data.getStringExtra("id");
            // The id is stored globally before it is checked, so a null id is stored too until the
            // phone-contact path below replaces it with "0".
            common.setCustomerID(customerId);
            String name = data.getStringExtra("name");
            String mobile = data.getStringExtra("mobile");
            String email = data.getStringExtra("email");
            isPhoneContact=false;
            // Clearing name, email and mobile first keeps a previous customer's values from
            // showing if the new lookup fails partway.
            resetUI();
            if (customerId != null) {
                // After the token check, status "1" fetches the customer directly. Status "0"
                // first calls busfor and fetches only if that reports status "1". Any other status
                // does nothing.
                sessionClass.gettoken(getActivity(), null,progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        try {
                            if (data.getStatus().equals("1")) {
                                getdata(customerId);
                            } else if (data.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(), progressBar);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data businessData) {
                                        if (businessData.getStatus().equals("1")) {
                                            getdata(customerId);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (name!=null && mobile!=null){
                common.setCustomerID("0");
                common.setUserName(name);
                mobile = mobile.replaceAll(" ", "");
                common.setCustMobileNo(mobile);
                cusname.setText(name);
                cusmobile.setText(mobile);
                if (email!=null){
                    cusemail.setText(email);
                    common.setCustEmail(email);
                }
                nocuslay();
                // The flag is set after the views are filled, so it reflects the contact path only
                // once that path has completed.
                isPhoneContact=true;
            }
        }
        // The superclass call comes last, after both paths have started or finished their own
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears only the three contact fields. Address, GSTIN and place-of-supply views keep the
     * previous customer's text until getdata overwrites them.
     */
    private void resetUI() {
        cusname.setText("");
        cusemail.setText("");
        cusmobile.setText("");
    }

}
