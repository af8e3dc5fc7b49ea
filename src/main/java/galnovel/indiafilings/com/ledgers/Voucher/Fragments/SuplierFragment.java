/*
 * Shows the supplier picked for a voucher inside CreateVoucherActivity. When the view is built it
 * reads the supplier id from that activity and, if there is one, fetches the supplier over
 * Retrofit and fills the contact, GSTIN, billing and shipping fields. Tapping the select icon or
 * the empty-state layout opens ManageVoucher for a result. The returned id is passed to
 * SessionClass for a token check, and the same fetch runs only when that check (or its
 * business-data fallback) reports status "1". Each load also copies the response into several
 * cust_data lists kept as fields, and nocuslay swaps the empty state for the detail view.
 */
package galnovel.indiafilings.com.ledgers.Voucher.Fragments;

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
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.CreateVoucherActivity;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageVoucher;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SupplierData;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One switch in onClick handles taps for the select icon and the billing and shipping headers.
 * onCreateView registers this listener only on the select icon.
 */
public class SuplierFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by getdata for the network check and toasts, so getdata must not
     * run before the fragment is attached.
     */
    private Context mContext;
    private TextView cusname, cusemail, cusmobile, cusbillstate, custbillcountry,
            cusshipstate, cusshipcountry, ship_name, ship_add1, ship_add2, ship_city, ship_pin,
            pl_supp, bill_name, bill_add1, bill_city, bill_pin, inv_gst, noInfoTv,
            titleTv;
    private ImageView bt_toggle_bill, bt_toggle_ship;
    private View lyt_expand_bill, lyt_expand_ship, lytclickbill, lytclickship;
    /**
     * Each of these lists, and custArr, is cleared just before its single add in the load loop.
     * After a load, each holds one entry built from the last supplier, or from that supplier's
     * last access or bank row.
     */
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();

    private ArrayList<cust_data> BankArr = new ArrayList<>();
    /**
     * State and country of address 0 (billing) and address 1 (shipping) of the first supplier in
     * the latest response.
     */
    private String billst, shipst, billcountry, shipcountry;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    /**
     * Supplier list from the latest response body; onResponse assigns it twice from the same body.
     */
    private List<SupplierData.Supplier> MyArrCust;
    private ArrayList<cust_data> custArr = new ArrayList<>();
    /**
     * Preferences file read only for the "sessid" value that ends the request session string.
     */
    private SharedPreferences Business;
    private SessionClass sessionClass;
    private NestedScrollView nested_scroll_view;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay even though it is empty.
     */
    public SuplierFragment() {

    }

    public static SuplierFragment newInstance() {
        return new SuplierFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the network callbacks can reach a Context without calling getActivity().
        mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is also used for customer selection. The title and empty-state text are
        // overwritten below so it reads as a supplier picker.
        View view = inflater.inflate(R.layout.activity_select__customer, container, false);
        sessionClass = new SessionClass();
        // MODE_PRIVATE is the static Context constant reached through the activity instance, so
        // the file is private to this app.
        Business = getActivity().getSharedPreferences("Business_Details", getActivity().MODE_PRIVATE);
        ImageView selectcustomer = view.findViewById(R.id.selectcustomer);
        progressBar = view.findViewById(R.id.progressBar);
        linearLayout = view.findViewById(R.id.nolay);
        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);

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
        pl_supp = view.findViewById(R.id.inv_pl_supp);

        inv_gst = view.findViewById(R.id.inv_gst);
        bill_add1 = view.findViewById(R.id.inv_bill_add1);
        bill_city = view.findViewById(R.id.inv_bill_city);
        bill_pin = view.findViewById(R.id.inv_bill_pin);
        bill_name = view.findViewById(R.id.inv_bill_cus_name);

        bt_toggle_bill = view.findViewById(R.id.bt_toggle_bill);
        bt_toggle_ship = view.findViewById(R.id.bt_toggle_ship);

        lyt_expand_bill = view.findViewById(R.id.billaddlay);
        lyt_expand_ship = view.findViewById(R.id.shipaddlay);

        lytclickbill = view.findViewById(R.id.bill_lay);
        lytclickship = view.findViewById(R.id.ship_lay);

        titleTv = view.findViewById(R.id.title);
        titleTv.setText("Select Supplier");

        noInfoTv = view.findViewById(R.id.tv_info);
        noInfoTv.setText("No Supplier");

        selectcustomer.setOnClickListener(this);

        // With both header rows gone, the bill_lay and ship_lay cases in onClick cannot be reached
        // by a tap on them.
        lytclickbill.setVisibility(View.GONE);
        lytclickship.setVisibility(View.GONE);

        // getContext() is cast straight to CreateVoucherActivity, so hosting this fragment in any
        // other activity throws here. A null id skips the fetch and leaves the empty-state layout
        // showing.
        String supplierid = ((CreateVoucherActivity)getContext()).getSupplierid();
        if (supplierid != null)
            getdata(supplierid);
        // The empty-state layout is a second entry into the picker with the same request code 1.
        // onActivityResult does not check the code, so both entries lead to the same handling.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ManageVoucher.class);
                startActivityForResult(intent, 1);
            }
        });
        return view;
    }


    /**
     * Builds a session string from the current auth tokens, posts it with the supplier id, and on
     * success fills the views from the first supplier. A failure while building the request is
     * treated as an expired session and logs the user out.
     */
    private void getdata(final String id) {

        if (common.isNetworkAvailable(mContext)) {
            try {
                String sess_id = Business.getString("sessid", "");
                String session = sess_id;
                // For example, with sessid "abc" the value becomes "workid_token=<id
                // JWT>;base_token=<refresh token>;abc;". If sessid is missing, it ends in ";;". An
                // exception from AppHelper here falls to the outer catch.
                session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + session + ";";
                progressBar.setVisibility(View.VISIBLE);
                // The spinner is shown before the call is built, so every exit path below has to
                // hide it again.
                APIService service = apiclient.getRetrofitaddsupplier().create(APIService.class);
                // The literal "session" is sent as a separate argument next to the built session
                // string and the id.
                Call<SupplierData> call = service.get_supplier_details(session, "session", id);
                call.enqueue(new Callback<SupplierData>() {
                    @Override
                    public void onResponse(Call<SupplierData> call, Response<SupplierData> response) {
                        // The spinner is hidden before the success check. A non-successful
                        // response therefore ends with no message and the views unchanged.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Everything below assumes a non-null body with at least one supplier
                            // and at least two addresses. Otherwise get() throws partway through,
                            // the catch shows an error message, and the fields set before the
                            // failure stay filled.
                            try {
                                MyArrCust = response.body().getSupplier();
                                cusname.setText(MyArrCust.get(0).getName());
                                common.setUserName(MyArrCust.get(0).getName());
                                cusemail.setText(MyArrCust.get(0).getEmail());
                                cusmobile.setText(MyArrCust.get(0).getMobile());
                                inv_gst.setText(MyArrCust.get(0).getGstin());

                                // Address index 0 is treated as billing and index 1 as shipping
                                // throughout this method.
                                billst = MyArrCust.get(0).getAddress().get(0).getState();
                                billcountry = MyArrCust.get(0).getAddress().get(0).getCountry();
                                bill_add1.setText(MyArrCust.get(0).getAddress().get(0).getAddr1());
                                bill_city.setText(MyArrCust.get(0).getAddress().get(0).getCity());
                                bill_pin.setText(MyArrCust.get(0).getAddress().get(0).getPincode());
                                bill_name.setText(MyArrCust.get(0).getName());

                                ship_name.setText(MyArrCust.get(0).getName());
                                ship_add1.setText(MyArrCust.get(0).getAddress().get(1).getAddr1());
                                ship_city.setText(MyArrCust.get(0).getAddress().get(1).getCity());
                                // pl_supp gets the shipping state, the same value later shown in
                                // cusshipstate.
                                pl_supp.setText(MyArrCust.get(0).getAddress().get(1).getState());
                                ship_pin.setText(MyArrCust.get(0).getAddress().get(1).getPincode());

                                cusbillstate.setText(billst);
                                custbillcountry.setText(billcountry);
                                shipst = MyArrCust.get(0).getAddress().get(1).getState();
                                shipcountry = MyArrCust.get(0).getAddress().get(1).getCountry();
                                cusshipstate.setText(shipst);
                                cusshipcountry.setText(shipcountry);

                                // Runs after the name is set so nocuslay can test it. TextView
                                // shows a null name as empty text, and then the empty state stays
                                // visible.
                                nocuslay();
                                MyArrCust = response.body().getSupplier();
                                // Every supplier in the list, not only the first, must also have
                                // two addresses; otherwise get(1) throws and the catch shows the
                                // error toast.
                                for (int i = 0; i < MyArrCust.size(); i++) {

                                    String salutation = MyArrCust.get(i).getSalutation();
                                    String gstNumber = MyArrCust.get(i).getGstin();
                                    // Same value as gstNumber; both are passed into the info
                                    // constructor.
                                    String gstin = MyArrCust.get(i).getGstin();
                                    String entity = MyArrCust.get(i).getEntity();

                                    String name = MyArrCust.get(i).getName();
                                    String company = MyArrCust.get(i).getCompany();
                                    String displayname = MyArrCust.get(i).getDisplayName();
                                    String email = MyArrCust.get(i).getEmail();
                                    String mobile = MyArrCust.get(i).getMobile();
                                    String phone = MyArrCust.get(i).getPhone();
                                    String status = MyArrCust.get(i).getStatus();
                                    String fax = MyArrCust.get(i).getFax();

                                    cust_data infocl = new cust_data(gstin, gstNumber, salutation, name, entity
                                            , company, displayname, email, mobile, phone, status, fax);
                                    InfoArr.clear();
                                    InfoArr.add(infocl);

                                    String addr1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                    String addr2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                    String branch = MyArrCust.get(i).getAddress().get(0).getBranch();
                                    String gstin_bill = MyArrCust.get(i).getAddress().get(0).getGstin();
                                    String city = MyArrCust.get(i).getAddress().get(0).getCity();
                                    String pincode = MyArrCust.get(i).getAddress().get(0).getPincode();
                                    String state = MyArrCust.get(i).getAddress().get(0).getState();
                                    String country = MyArrCust.get(i).getAddress().get(0).getCountry();

                                    String addr1_ship = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                    String addr2_ship = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                    String branch_ship = MyArrCust.get(i).getAddress().get(1).getBranch();
                                    String gstin_ship = MyArrCust.get(i).getAddress().get(1).getGstin();
                                    String city_ship = MyArrCust.get(i).getAddress().get(1).getCity();
                                    String pincode_ship = MyArrCust.get(i).getAddress().get(1).getPincode();
                                    String state_ship = MyArrCust.get(i).getAddress().get(1).getState();
                                    String country_ship = MyArrCust.get(i).getAddress().get(1).getCountry();
                                    String status_addr = MyArrCust.get(i).getStatus();

                                    // Packs both addresses and the supplier's status into a single
                                    // cust_data, billing fields first and shipping fields second.
                                    cust_data Addrcl = new cust_data(addr1, addr2, branch, gstin_bill, city, pincode, state, country, addr1_ship, addr2_ship, branch_ship, gstin_ship, city_ship, pincode_ship, state_ship, country_ship, status_addr);
                                    AddrArr.clear();
                                    AddrArr.add(Addrcl);

                                    String gstin_tax = MyArrCust.get(i).getGstin();
                                    String ecommstatus = MyArrCust.get(i).getEcommStatus();
                                    String reversecharge = MyArrCust.get(i).getReverseCharge();
                                    String exporttype = MyArrCust.get(i).getExportType();
                                    String pan = MyArrCust.get(i).getPan();
                                    String tan = MyArrCust.get(i).getTan();
                                    String tds = MyArrCust.get(i).getTds();
                                    String currency = MyArrCust.get(i).getCurrency();
                                    String paymentmethod = MyArrCust.get(i).getPaymentMethod();
                                    String terms = MyArrCust.get(i).getTerms();

                                    cust_data TaxPayarr = new cust_data(ecommstatus, gstin_tax, reversecharge, exporttype, pan, tan, tds, currency, paymentmethod, terms);
                                    TaxArr.clear();
                                    TaxArr.add(TaxPayarr);
                                    // If a supplier has no access rows, custArr is not cleared and
                                    // keeps whatever it held from an earlier load. A null access
                                    // list throws into the catch below.
                                    for (int k = 0; k < MyArrCust.get(i).getAccess().size(); k++) {
                                        // The email comes from the supplier itself, not from the
                                        // access row, so every access entry carries the same
                                        // email.
                                        String email1 = MyArrCust.get(i).getEmail();
                                        String edit = MyArrCust.get(i).getAccess().get(k).getUserEdit();
                                        String info = MyArrCust.get(i).getAccess().get(k).getInfo();
                                        String adminaccess = MyArrCust.get(i).getAccess().get(k).getAddress();
                                        String tax = MyArrCust.get(i).getAccess().get(k).getTax();
                                        String gstin1 = MyArrCust.get(i).getAccess().get(k).getGstin();

                                        cust_data cust_access = new cust_data(email1, edit, info, adminaccess, tax, gstin1);
                                        custArr.clear();
                                        custArr.add(cust_access);
                                    }
                                    // Same pattern as the access loop: an empty bank list leaves
                                    // BankArr as it was, and only the last row survives.
                                    for (int l = 0; l < MyArrCust.get(i).getBank().size(); l++) {

                                        String bankacc_name = MyArrCust.get(i).getBank().get(l).getName();
                                        String bankacc_accountnumber = MyArrCust.get(i).getBank().get(l).getAccNo();
                                        String bankacc_bank = MyArrCust.get(i).getBank().get(l).getBank();
                                        String bankacc_branch = MyArrCust.get(i).getBank().get(l).getBranch();
                                        String bankacc_acctype = MyArrCust.get(i).getBank().get(l).getType();
                                        String bankacc_ifsccode = MyArrCust.get(i).getBank().get(l).getIfsc();
                                        String bankacc_city = MyArrCust.get(i).getBank().get(l).getCity();

                                        cust_data cust_bankacc = new cust_data(bankacc_name, bankacc_accountnumber, bankacc_bank, bankacc_branch, bankacc_acctype
                                                , bankacc_ifsccode, bankacc_city);
                                        BankArr.clear();
                                        BankArr.add(cust_bankacc);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Views filled before the exception keep their new values, and the
                                // lists keep whatever entries were added.
                                common.showtoast("Unable to load supplier details.", mContext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SupplierData> call, Throwable t) {
                        // Transport failures only hide the spinner and report through senderror
                        // with the endpoint path and method as labels; the user sees no toast.
                        progressBar.setVisibility(View.GONE);
                        // this here is the anonymous Callback, so the reported class name is that
                        // inner class rather than SuplierFragment.
                        new common().senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(),
                                this.getClass().getName(), "getdata(String id)", "apiclient.getRetrofitaddsupplier().create(APIService.class)",
                                "service.get_supplier_details(params)");

                    }
                });
            } catch (Exception e) {
                // Reached when building the session string or enqueuing throws, for example when
                // AppHelper has no current session.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            // Offline case. The spinner is hidden even though it was never shown on this path.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getContext());
        }


    }

    /**
     * Only hides the empty state, and only when a name is shown. Nothing in this class makes the
     * empty state visible again once a supplier has loaded.
     */
    private void nocuslay() {
        noInfoTv.setText("No Supplier");
        if (!cusname.getText().toString().equals("")) {
            linearLayout.setVisibility(View.GONE);
            nested_scroll_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tools.toggleArrow flips the arrow and returns whether the section should open. On open, the
     * scroll runs in onFinish so it targets the section's expanded height.
     */
    private void toggleSectionBilling(View v) {
        boolean show = Tools.toggleArrow(v);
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
     * Same pattern as the billing toggle, applied to the shipping section.
     */
    private void toggleSectionshipping(View v) {
        boolean show = Tools.toggleArrow(v);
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
        switch (v.getId()) {

            case R.id.selectcustomer:
                Intent intent=new Intent(getActivity(), ManageVoucher.class);
                // Request code 1 matches the empty-state layout's launch. The result comes back
                // through onActivityResult below.
                startActivityForResult(intent, 1);
                break;
            case R.id.bill_lay:
                toggleSectionBilling(bt_toggle_bill);
                break;
            case R.id.ship_lay:
                toggleSectionshipping(bt_toggle_ship);
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked: any returned intent is handled.
        // setCustomerID is called even when the "id" extra is missing and therefore null.
        if(data!=null) {
            final String customerId = data.getStringExtra("id");
            common.setCustomerID(customerId);
            if (customerId != null) {
                // A token check comes before the fetch. Status "1" loads directly; status "0" runs
                // busfor and loads only if that returns status "1". Any other status loads
                // nothing.
                sessionClass.gettoken(getActivity(),null,progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        // getStatus() is dereferenced directly, so a null status throws inside
                        // this listener.
                        if(login_bean.getStatus().equals("1")){
                            getdata(customerId);
                        }else if(login_bean.getStatus().equals("0")){
                            sessionClass.busfor(getActivity(),progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data business_data) {
                                    if(business_data.getStatus().equals("1")){
                                        getdata(customerId);
                                    }
                                }
                            });
                        }
                    }
                });
            }

        }
        // The superclass call runs after the handling above, whether or not data was null.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
