/*
 * Shows a supplier's saved addresses in a list and lets the user add a new one through a
 * bottom-sheet form. onCreateView loads the cached state and country names from shared preferences
 * into picker arrays, then asks SessionClass for a token. A status of "1", either directly or
 * after the business reload, triggers getdata, which fetches the supplier and binds its first
 * entry's address list to the RecyclerView. Tapping the add icon clears AddrArr and opens
 * dialog(); a valid submission stores one cust_data in AddrArr, runs the token check again, and
 * addaddress posts it, calling getdata on success to refresh the list. Every request builds its
 * cookie string from the current session tokens plus the stored "sessid".
 */
package galnovel.indiafilings.com.ledgers.Vendor_Dashboard;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListSupplierAddress;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that drives SupplierDashboard's static progressBar for all network feedback.
 */
public class Vendor_Address_Dashboard extends Fragment {
    /**
     * Name of the preferences file holding business data; its "sessid" entry is appended to every
     * request cookie.
     */
    public static String BusinessDet = "Business_Details";
    /**
     * Static handle to the preferences file named by totarr_det, which caches the state and
     * country lists as JSON under "stateList" and "countryList"; reassigned on each onCreateView.
     */
    static SharedPreferences totArrPreferences;
    public static String totarr_det = "TotArr_Details";
    private SharedPreferences Business;
    private AdapterListSupplierAddress adapterListAddress;
    /**
     * getaddtype holds the value from typepos for the picked type, not its label; getadd1,
     * getadd2, getcity, getpin, getstate and getcountry are copied from AddrArr just before the
     * add request.
     */
    private String getid, sess, getpin, getcity, getcountry, getstate, gettype, getadd1, getadd2, getsess, getaddtype;
    private BottomSheetBehavior mBehavior;
    private RecyclerView rv;
    /**
     * Addresses from the latest fetch; replaced wholesale on each successful response rather than
     * merged.
     */
    private ArrayList<supplier_data.supplier.address> MyArrCustaddr;
    private SessionClass sessionClass;
    /**
     * Pending address from the form; btn_Add clears it and adds exactly one entry, which
     * addaddress then reads.
     */
    private ArrayList<cust_data> AddrArr;
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * One builder shared by all three pickers; each click calls setItems again to swap in that
     * picker's list and listener before show() builds a new dialog from it.
     */
    public static AlertDialog.Builder builder;
    private LinearLayout recycle_lay;
    private FrameLayout frameLayout;
    public static TextView bill_city, bill_pin, inv_gst, ship_city, ship_pin;

    /**
     * state and country come from the cached preference lists; type holds display labels and
     * typepos the matching values at the same index, so those two must keep the same length and
     * order.
     */
    public static String[] state;
    public static String[] country;
    public static String[] type, typepos;

    /**
     * Static, so the most recent onCreateView of any instance decides what every instance's
     * pickers show.
     */
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    public static ArrayList<Helperbean.country> countarr = new ArrayList<>();
    private String str_state = "", str_country = "";
    private Context mContext;
    private Gson gson = new Gson();
    private List<String> counlisting = new ArrayList<>();
    private List<String> stlisting = new ArrayList<>();

    /**
     * Stores the id under "id", the key onCreateView reads back.
     */
    public static Vendor_Address_Dashboard newInstance(String customerId) {

        Bundle args = new Bundle();
        args.putString("id", customerId);
        Vendor_Address_Dashboard bundleFragment = new Vendor_Address_Dashboard();
        bundleFragment.setArguments(args);
        return bundleFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the network checks and toasts made inside request callbacks.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_address_dashboard, null);
        totArrPreferences = getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        sessionClass = new SessionClass();
        getsess = Business.getString("sessid", "");
        //Retrieving the Array list
        String jsonStr = totArrPreferences.getString("stateList", "");
        String jsonStr2 = totArrPreferences.getString("countryList", "");
        Type typestate = new TypeToken<ArrayList<Helperbean.state>>() {
        }.getType();
        Type typecountry = new TypeToken<ArrayList<Helperbean.country>>() {
        }.getType();
        // Gson returns null for the empty-string default when nothing is cached, so the two checks
        // below fall back to empty lists and the pickers then open with no items.
        statearr = gson.fromJson(jsonStr, typestate);
        countarr = gson.fromJson(jsonStr2, typecountry);
        if (statearr == null) statearr = new ArrayList<>();
        if (countarr == null) countarr = new ArrayList<>();

        // Flattens the beans to plain names because AlertDialog.Builder.setItems takes a string
        // array; two cached states give a two-element state array in cached order.
        for (Helperbean.state sl : statearr) {

            stlisting.add(sl.getStates());

        }
        state = stlisting.toArray(new String[stlisting.size()]);
        for (Helperbean.country sl : countarr) {

            counlisting.add(sl.getCountries());

        }
        country = counlisting.toArray(new String[counlisting.size()]);
        type = getResources().getStringArray(R.array.addrtype);
        typepos = getResources().getStringArray(R.array.addtypevalues);
        // Falls back to "0" when the arguments hold no "id" key.
        getid = getArguments().getString("id", "0");
        builder = new AlertDialog.Builder(getActivity());
        MyArrCustaddr = new ArrayList<>();
        AddrArr = new ArrayList<>();
        // Cookie in the form workid_token=<JWT>;base_token=<refresh token>;<sessid>; it is rebuilt
        // in getdata and addaddress so each request uses the tokens current at that moment.
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        rv = view.findViewById(R.id.main_recycler);
        recycle_lay = view.findViewById(R.id.recycle_lay);
        frameLayout = view.findViewById(R.id.stats_empty);
        ImageView addnewsupplier = view.findViewById(R.id.add_item);
        mBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        // Default picker texts; dialog() copies these onto the state and country buttons of each
        // new form.
        str_state = "TAMIL NADU";
        str_country = "INDIA";
        addnewsupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the prefill loop in dialog() has nothing to copy, so the
                // form opens with only the default state and country.
                AddrArr.clear();
                dialog();

            }
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // The listener is registered after gettoken is called. Status "1" loads the list directly;
        // "0" goes through busfor and a second listener that loads only when its own status is
        // "1". Any other status leaves the list unloaded.
        sessionClass.gettoken(getActivity(), null, SupplierDashboard.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean data) {
                if (data.getStatus().equals("1")) {
                    getdata(getid);
                } else if (data.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), SupplierDashboard.progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data data) {
                            if (data.getStatus().equals("1")) {
                                getdata(getid);
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    private void getdata(final String id) {

        // Without a network the progress bar is hidden and a toast shown; no request is made.
        if (common.isNetworkAvailable(mContext)) {
            try {
                // Read again so a sessid stored after onCreateView is picked up.
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                SupplierDashboard.progressBar.setVisibility(View.VISIBLE);
                Call<supplier_data> call = apiclient.getRetrofitgetsupplierdet().create(APIService.class).get_supplier_det(sess, "token", id);
                call.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                        // Non-successful responses only hide the progress bar; the list stays as
                        // it was.
                        if (response.isSuccessful()) {
                            try {

                                // The list is shown and the empty-state frame hidden before
                                // parsing, so a body that fails below still leaves the list
                                // visible with its previous adapter.
                                recycle_lay.setVisibility(View.VISIBLE);
                                frameLayout.setVisibility(View.GONE);
                                // Only the first supplier entry is used; a null body or an empty
                                // list throws into the catch below, which only prints the trace.
                                MyArrCustaddr = response.body().getCustomer().get(0).getAddress();

                                adapterListAddress = new AdapterListSupplierAddress(getActivity(), MyArrCustaddr);
                                adapterListAddress.notifyDataSetChanged();
                                rv.setAdapter(adapterListAddress);
                                adapterListAddress.setOnItemClickListener(new AdapterListSupplierAddress.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, supplier_data.supplier.address obj, int pos) {


                                    }

                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<supplier_data> call, Throwable t) {
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                        // Reports the failure with the endpoint path, HTTP method, error message,
                        // class and method names, and the client and service calls involved.
                        new common().senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), getClass().getName(), "getdata(final String id)",
                                "apiclient.getRetrofitgetsupplierdet().create(APIService.class)", "service.get_supplier_det(sess,session,id)");
                    }
                });
            } catch (Exception e) {
                SupplierDashboard.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }

        } else {
            SupplierDashboard.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());

        }
    }

    public void dialog() {
        // An expanded in-layout sheet is collapsed before the dialog opens.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.edit_dashboard_address, null);
        final Button bill_state_btn = view.findViewById(R.id.bill_state_btn);
        final Button bill_country_btn = view.findViewById(R.id.bill_country_btn);
        final Button addtypebtn = view.findViewById(R.id.addtype);
        final EditText bill_addline1 = view.findViewById(R.id.bill_addline1);
        final EditText bill_addline2 = view.findViewById(R.id.bill_addline2);
        // These local EditTexts shadow the static TextView fields of the same names; only the
        // locals are read in this method.
        final EditText bill_city = view.findViewById(R.id.bill_city);
        final EditText bill_pin = view.findViewById(R.id.bill_pin);
        final Button btn_Add = view.findViewById(R.id.btn_add);
        bill_state_btn.setText(str_state);

        bill_state_btn.setTextColor(Color.BLACK);
        bill_country_btn.setText(str_country);
        bill_country_btn.setTextColor(Color.BLACK);
        bill_state_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.setCancelable(true);


                builder.setItems(state, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bill_state_btn.setTextColor(Color.BLACK);
                        // which is the index into the array passed to setItems, so state[which] is
                        // the tapped name.
                        bill_state_btn.setText(state[which]);

                    }
                });

                builder.show();
            }
        });
        bill_country_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(country, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bill_country_btn.setTextColor(Color.BLACK);
                        bill_country_btn.setText(country[which]);

                    }
                });

                builder.show();
            }
        });

        addtypebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(type, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addtypebtn.setText(type[which]);
                        // Stores the parallel value: picking type[1] stores typepos[1], and this
                        // value, not the label, is what gets sent.
                        getaddtype = typepos[which];

                    }
                });

                builder.show();
            }
        });


        // With several entries each one overwrites the fields, so the last wins. Type "1" shows as
        // Billing Address and "2" as Shipping Address; any other value leaves the button text
        // unchanged.
        if (AddrArr != null) {
            for (cust_data itr : AddrArr) {
                bill_addline1.setText(itr.getBilladd1());
                bill_addline2.setText(itr.getBilladd2());
                bill_city.setText(itr.getBillcity());
                bill_pin.setText(itr.getBillpin());
                bill_state_btn.setText(itr.getBillst());
                bill_country_btn.setText(itr.getBillcoun());
                if (itr.getAddtype().equals("1")) {
                    addtypebtn.setText("Billing Address");

                } else if (itr.getAddtype().equals("2")) {
                    addtypebtn.setText("Shipping Address");
                }

            }
        }

        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String get_bill_addline1 = bill_addline1.getText().toString();
                String get_bill_addline2 = bill_addline2.getText().toString();
                String get_bill_city = bill_city.getText().toString();
                String get_bill_pin = bill_pin.getText().toString();
                String get_bill_state = bill_state_btn.getText().toString();
                String get_bill_country = bill_country_btn.getText().toString();
                String get_addtype = addtypebtn.getText().toString();

                // Empty fields pass; only non-empty values that are too short are rejected. A city
                // "Ab" (2 characters) fails while "Abc" passes; a pincode must be exactly 6
                // characters, so "60001" fails and "600001" passes.
                if (!get_bill_addline1.equals("") && get_bill_addline1.length() <= 2) {
                    common.showtoast("Enter full address", getActivity());
                } else if (!get_bill_addline2.equals("") && get_bill_addline2.length() <= 2) {
                    common.showtoast("Enter full address", getActivity());
                } else if (!get_bill_city.equals("") && get_bill_city.length() <= 2) {
                    common.showtoast("Invalid city name", getActivity());
                } else if (!get_bill_pin.equals("") && get_bill_pin.length() != 6) {
                    common.showtoast("Invalid pincode", getActivity());
                } else if (get_addtype.equals("")) {
                    common.showtoast("Select a address type", getActivity());
                } else {
                    // The type argument is getaddtype, the value from typepos, and the last
                    // argument is an empty string.
                    cust_data obj = new cust_data(get_bill_addline1, get_bill_addline2, get_bill_city,
                            get_bill_pin, get_bill_state, get_bill_country, getaddtype, "");
                    // Clearing keeps AddrArr to a single entry, so the loop in addaddress reads
                    // exactly this address.
                    AddrArr.clear();
                    AddrArr.add(obj);
                    // Same token flow as in onCreateView, but ending in addaddress instead of
                    // getdata.
                    sessionClass.gettoken(getActivity(), null, SupplierDashboard.progressBar);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean data) {
                            if (data.getStatus().equals("1")) {
                                addaddress();
                            } else if (data.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(), SupplierDashboard.progressBar);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data data) {
                                        if (data.getStatus().equals("1")) {
                                            addaddress();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The sheet is dismissed here whatever the token callback later reports; its
                    // dismiss listener then sets mBottomSheetDialog to null.
                    mBottomSheetDialog.dismiss();
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });
        // Created after the listeners are wired but before the sheet can be shown, so btn_Add's
        // reference to mBottomSheetDialog is set by the time a click runs.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());

        mBottomSheetDialog.setContentView(view);

        // The translucent status flag is added only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();

        // Dropping the reference on dismiss means each dialog() call works with its own new
        // instance.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    private void addaddress() {

        try {
            // Copies the entry's fields into members; with the single entry btn_Add leaves, these
            // are the submitted address values.
            for (cust_data i : AddrArr) {
                getadd1 = i.getBilladd1();
                getadd2 = i.getBilladd2();
                getcity = i.getBillcity();
                getpin = i.getBillpin();
                getstate = i.getBillst();
                getcountry = i.getBillcoun();
                getaddtype = i.getAddtype();

            }
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(mContext)) {
                SupplierDashboard.progressBar.setVisibility(View.GONE);
                Call<customer_data> call = apiclient.getRetrofitaddaddress().create(APIService.class).add_address(sess, getadd1, getadd2,
                        "", "", getaddtype, getcity, getpin, getstate, getcountry, getid);
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // Only status "1" calls getdata to reload the list with the new
                                // address; any other status leaves the list unchanged.
                                if (response.body().getStatus().equals("1")) {
                                    getdata(getid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/address/add-address", "POST", t.getMessage(), getClass().getName(), "addaddress()",
                                "apiclient.getRetrofitaddaddress().create(APIService.class)", "service.add_address(params)");
                    }
                });
            } else {
                SupplierDashboard.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }
        } catch (Exception e) {
            SupplierDashboard.progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
    }

}
