/*
 * Shows a customer's saved addresses in a list and lets the user add a new one through a
 * bottom-sheet form. When the view is created, state and country names are loaded from stored JSON
 * into picker arrays. A token check, with a business-level fallback, then gates the fetch of the
 * customer whose id came in through newInstance. The form's submit button validates the input,
 * stores the one new entry in AddrArr, runs the same token check, and addaddress posts that entry;
 * a successful post calls getdata again so the list reloads. Each request builds its cookie string
 * from the current login tokens plus the stored session id, and any exception while doing so is
 * treated as an expired session.
 */
package galnovel.indiafilings.com.ledgers.Customer_Dashboard;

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
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListAddress;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows and hides the static progress bar of CustomerDashboard around each request and token
 * check, so that activity's bar must exist while this fragment runs.
 */
public class Address_Dashboard extends Fragment {

    private RecyclerView rv;
    private AdapterListAddress adapterListAddress;
    /**
     * getsess holds the stored "sessid" value, sess the full cookie string sent with each call,
     * getid the customer id from the arguments, and getaddtype the address-type code sent to the
     * server.
     */
    private String getsess,sess, getid,getaddtype;
    private Context mContext;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    /**
     * Addresses of the first customer in the latest fetch response; this is the list handed to the
     * adapter.
     */
    private ArrayList<customer_data.customer.address> MyArrCustaddr;
    /**
     * Carries the pending address from the form to addaddress. The add button clears it before
     * opening the form, and submit clears it before adding one entry, so along these paths it
     * holds at most one item.
     */
    private ArrayList<cust_data> AddrArr;
    private LinearLayout recycle_lay;
    private FrameLayout frameLayout;
    private SessionClass sessionClass;
    /**
     * One builder is shared by all three pickers; each click calls setItems before show, which
     * replaces the previous picker's items and listener.
     */
    public static AlertDialog.Builder builder;
    public static String totarr_det="TotArr_Details";
    /**
     * Static, so these preference handles are shared by every instance and reassigned in each
     * onCreateView.
     */
    private static SharedPreferences Business,TotalArr;
    public static String BusinessDet="Business_Details";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the network check, toasts, the logout call and construction of the bottom-sheet
        // dialog.
        mContext = context;
    }

    /**
     * The id stored under "id" is read back in onCreateView with "0" as the default, so a fragment
     * built without this factory has no arguments and fails at requireNonNull there.
     */
    public static Address_Dashboard newInstance(String source) {
        Bundle args = new Bundle();
        args.putString("id", source);
        Address_Dashboard fragment = new Address_Dashboard();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These lists and arrays are static, so every instance shares them, and each onCreateView
     * overwrites them with freshly parsed data.
     */
    public static ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    /**
     * state and country feed the pickers; type holds the labels shown and typepos the matching
     * codes sent, so both resource arrays must line up index by index.
     */
    public static String [] state,country,type,typepos;
    public static TextView bill_city,inv_gst,ship_city,bill_pin,ship_pin;
    private List<String> counlisting = new ArrayList<>();
    private List<String> stlisting = new ArrayList<>();
    /**
     * Both are set to fixed defaults in onCreateView and written onto the form's buttons each time
     * the form opens.
     */
    private String str_state="",str_country="";

    private Gson gson=new Gson();

    private String getadd1,getadd2,getcity,getstate,gettype,getcountry,getpin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview =inflater.inflate(R.layout.activity_address_dashboard,null);

        sessionClass=new SessionClass();

        // Both lists are expected as JSON under "stateList" and "countryList". A null parse result
        // is replaced with an empty list, so an absent key (default "") leaves nothing to iterate.
        TotalArr=Objects.requireNonNull(getActivity()).getSharedPreferences(totarr_det,Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
        String getdataone = TotalArr.getString("stateList", "");
        String getdatatwo = TotalArr.getString("countryList", "");
        // Read here for the first cookie string; getdata and addaddress read it again before each
        // request.
        getsess=Business.getString("sessid","");

        Type type1 = new TypeToken<ArrayList<Helperbean.state>>() {}.getType();
        Type type2 = new TypeToken<ArrayList<Helperbean.country>>() {}.getType();
        statearr=gson.fromJson(getdataone,type1);
        countarr=gson.fromJson(getdatatwo,type2);
        if(statearr==null) statearr=new ArrayList<>();
        if(countarr==null) countarr=new ArrayList<>();

        for(Helperbean.state state:statearr){
            stlisting.add(state.getStates());
        }
        // Names keep the order of the stored JSON list, so picker index i maps to statearr element
        // i.
        state = stlisting.toArray(new String[stlisting.size()]);

        for(Helperbean.country country_name:countarr){
            counlisting.add(country_name.getCountries());
        }

        country = counlisting.toArray(new String[counlisting.size()]);
        // Picking index 1, for example, shows type[1] on the button and stores typepos[1] as the
        // code to send.
        type=getResources().getStringArray(R.array.addrtype);
        typepos=getResources().getStringArray(R.array.addtypevalues);

        // Missing arguments throw here; an argument bundle without "id" yields "0".
        getid= Objects.requireNonNull(this.getArguments()).getString("id","0");

        builder = new AlertDialog.Builder(getActivity());

        MyArrCustaddr=new ArrayList<>();
        AddrArr=new ArrayList<>();

        try {

            // With an id token "A", refresh token "B" and sessid "s=1", sess becomes
            // "workid_token=A;base_token=B;s=1;". An exception here is only printed, because
            // getdata rebuilds the string before it is used.
            sess="workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
        } catch (Exception e) {
            e.printStackTrace();
        }

        rv=rootview.findViewById(R.id.main_recycler);
        recycle_lay=rootview.findViewById(R.id.recycle_lay);
        frameLayout=rootview.findViewById(R.id.stats_empty);

        ImageView add= rootview.findViewById(R.id.add_item);
        View bottomSheet = rootview.findViewById(R.id.bottom_sheet);
        // Behavior of the sheet embedded in this layout; dialog() collapses it if it is expanded
        // before showing the modal form.
        mBehavior = BottomSheetBehavior.from(bottomSheet);
        // Defaults shown on the state and country buttons whenever the form opens.
        str_state="TAMIL NADU";
        str_country="INDIA";
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the list first means the prefill loop in dialog() has nothing to copy,
                // so the form opens blank apart from the default state and country.
                AddrArr.clear();
                dialog();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());

        // The listener is registered right after this call. Status "1" fetches directly; status
        // "0" runs busfor first and fetches only if that reports "1". Any other status does
        // nothing.
        sessionClass.gettoken(getActivity(),null,CustomerDashboard.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean loginbean) {
                if (loginbean.getStatus().equals("1")){
                    getdata(getid);
                } else if (loginbean.getStatus().equals("0")){
                    sessionClass.busfor(getActivity(), CustomerDashboard.progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data busdata) {
                            if(busdata.getStatus().equals("1")){
                                getdata(getid);
                            }
                        }
                    });
                }
            }
        });

        return rootview;
    }

    private void getdata(String data) {

        try {

            // Re-read on every call so the cookie reflects the latest stored session id and
            // tokens.
            getsess=Business.getString("sessid","");
            sess="workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";

            if(common.isNetworkAvailable(mContext)){

                CustomerDashboard.progressBar.setVisibility(View.VISIBLE);
                Call<customer_data> getcustomerdetails = apiclient.getRetrofitgetcustomerdet().create(APIService.class).get_customer_details(sess,"session",data);
                getcustomerdetails.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        CustomerDashboard.progressBar.setVisibility(View.GONE);
                        if(response.isSuccessful()){
                            try {
                                // The list is shown and the empty-state frame hidden before the
                                // body is parsed, so this happens even when the customer has no
                                // addresses.
                                recycle_lay.setVisibility(View.VISIBLE);
                                frameLayout.setVisibility(View.GONE);

                                // Takes the first customer in the response; a null body or an
                                // empty customer list throws, and the catch below only prints it.
                                MyArrCustaddr=response.body().getCustomer().get(0).getAddress();

                                // The adapter is replaced only when there are addresses; an empty
                                // or null list leaves whatever adapter the view already had.
                                if(MyArrCustaddr!=null && MyArrCustaddr.size()>0){
                                    adapterListAddress=new AdapterListAddress(getActivity(), MyArrCustaddr);
                                    adapterListAddress.notifyDataSetChanged();
                                    rv.setAdapter(adapterListAddress);

                                    adapterListAddress.setOnItemClickListener(new AdapterListAddress.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, customer_data.customer.address obj, int pos) {} });
                                }

                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        CustomerDashboard.progressBar.setVisibility(View.GONE);
                        common common=new common();
                        common.senderror("/m/api/customer/get-customer", "POST",t.getMessage(),this.getClass().getName(),"getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)","service.get_customer_details(params)");
                    }
                });
            }
            else{
                CustomerDashboard.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",getActivity());
            }
        } catch (Exception e){
            CustomerDashboard.progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
        }


    }

    public void dialog(){

        // Collapses the inline sheet so it does not stay expanded behind the modal form.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // A fresh layout on each call, so text typed into an earlier form does not carry over.
        View view = getLayoutInflater().inflate(R.layout.edit_dashboard_address, null);

        Button bill_state = view.findViewById(R.id.bill_state_btn);
        Button bill_country = view.findViewById(R.id.bill_country_btn);
        Button add_type = view.findViewById(R.id.addtype);
        EditText bill_ad1 = view.findViewById(R.id.bill_addline1);
        EditText bill_ad2 = view.findViewById(R.id.bill_addline2);
        EditText bill_cit = view.findViewById(R.id.bill_city);
        EditText bill_pi = view.findViewById(R.id.bill_pin);
        Button add = view.findViewById(R.id.btn_add);

        bill_state.setText(str_state);
        bill_state.setTextColor(Color.BLACK);
        bill_country.setText(str_country);
        bill_country.setTextColor(Color.BLACK);

        bill_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                // Picking index 3, for example, puts state[3] on the button; that text is what
                // submit later reads as the state name.
                builder.setItems(state, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bill_state.setTextColor(Color.BLACK);
                        bill_state.setText(state[which]);
                    }
                });
                builder.show();
            }
        });

        bill_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(country, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bill_country.setTextColor(Color.BLACK);
                        bill_country.setText(country[which]);
                    }
                });
                builder.show();
            }
        });

        add_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                // Unlike state and country, the label and the code are kept apart: the button
                // shows type[which] and getaddtype gets typepos[which].
                builder.setItems(type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        add_type.setText(type[which]);
                        getaddtype=typepos[which];
                    }
                });
                builder.show();
            }
        });

        // Copies each stored entry into the fields; with several entries the last one wins. Only
        // codes "1" and "2" change the type label, and any other code leaves the button text as it
        // is.
        if(AddrArr!=null){
            for(cust_data detail:AddrArr){
                bill_ad1.setText(detail.getBilladd1());
                bill_ad2.setText(detail.getBilladd2());
                bill_cit.setText(detail.getBillcity());
                bill_pi.setText(detail.getBillpin());
                bill_state.setText(detail.getBillst());
                bill_country.setText(detail.getBillcoun());

                if(detail.getAddtype().equals("1")){
                    add_type.setText("Billing Address");
                } else if(detail.getAddtype().equals("2")){
                    add_type.setText("Shipping Address");
                }
            }
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String add1=bill_ad1.getText().toString();
                String add2=bill_ad2.getText().toString();
                String city=bill_cit.getText().toString();
                String pin=bill_pi.getText().toString();
                String stateName= bill_state.getText().toString();
                String countryName= bill_country.getText().toString();
                String addType=add_type.getText().toString();

                // Empty fields pass these checks; a non-empty line must be longer than 2
                // characters. For example "ab" is rejected and "abc" accepted. A non-empty pin
                // must be exactly 6 characters, so "60001" is rejected.
                if(!add1.equals("") && add1.length()<=2){
                    common.showtoast("Enter full address",getActivity());
                } else if (!add2.equals("") && add2.length()<=2){
                    common.showtoast("Enter full address",getActivity());
                } else if (!city.equals("") && city.length()<=2){
                    common.showtoast("Invalid city name",getActivity());
                } else if (!pin.equals("") && pin.length()!=6){
                    common.showtoast("Invalid pincode",getActivity());
                } else if (addType.equals("")){
                    common.showtoast("Select a address type",getActivity());
                } else {

                    // State and country come from the button text, while the type comes from
                    // getaddtype, the code set by the last pick in the type picker.
                    cust_data newAddress=new cust_data(add1,add2,city,pin,stateName,countryName,getaddtype,"");
                    AddrArr.clear();
                    AddrArr.add(newAddress);
                    // Same token check as the initial load, but on success it posts the address
                    // with addaddress instead of fetching.
                    sessionClass.gettoken(getActivity(),null,CustomerDashboard.progressBar);
                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                        @Override
                        public void responseData(Login_bean loginbean) {
                            if (loginbean.getStatus().equals("1")){
                                addaddress();
                            } else if (loginbean.getStatus().equals("0")){
                                sessionClass.busfor(getActivity(), CustomerDashboard.progressBar);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data busdata) {
                                        if(busdata.getStatus().equals("1")){
                                            addaddress();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The form closes as soon as the token check starts, without waiting for the
                    // post to finish.
                    mBottomSheetDialog.dismiss();
                    // Keeps the soft keyboard hidden after the form is dismissed.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        // A new dialog is built on every call. The dismiss listener nulls the field, so dismiss()
        // in the add button's listener is only valid while this dialog is showing.
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        mBottomSheetDialog.setContentView(view);
        // The translucent status bar flag is applied only on API level 21 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    public void addaddress() {

            try {

                // Copies the entry's fields into the instance fields used by the request; with
                // more than one entry, the last one's values are sent.
                for(cust_data detail:AddrArr){
                    getadd1=detail.getBilladd1();
                    getadd2=detail.getBilladd2();
                    getcity=detail.getBillcity();
                    getpin=detail.getBillpin();
                    getstate=detail.getBillst();
                    getcountry=detail.getBillcoun();
                    getaddtype=detail.getAddtype();
                }

                getsess=Business.getString("sessid","");
                // Rebuilt from current tokens so a token refresh done by the preceding check is
                // used.
                sess="workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";

                if(common.isNetworkAvailable(mContext)){

                    CustomerDashboard.progressBar.setVisibility(View.VISIBLE);
                    // Sends the address fields and type code together with the customer id read
                    // from the arguments. The two empty strings are passed as they are.
                    Call<customer_data> addaddress_d = apiclient.getRetrofitaddaddress().create(APIService.class).add_address(sess, getadd1, getadd2,"","", getaddtype, getcity, getpin, getstate, getcountry, getid);
                    addaddress_d.enqueue(new Callback<customer_data>() {
                        @Override
                        public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                            CustomerDashboard.progressBar.setVisibility(View.GONE);
                            // Only a successful response whose status is "1" triggers a reload of
                            // the list through getdata with the same customer id; any other
                            // outcome just hides the progress bar.
                            if(response.isSuccessful() && response.body().getStatus().equals("1")){
                                getdata(getid);
                            }
                        }

                        @Override
                        public void onFailure(Call<customer_data> call, Throwable t) {
                            // Failure reporting mirrors getdata, with the add-address endpoint and
                            // this method named in the report.
                            CustomerDashboard.progressBar.setVisibility(View.GONE);
                            common common=new common();
                            common.senderror("/m/api/address/add-address", "POST",t.getMessage(),this.getClass().getName(),"addaddress()", "apiclient.getRetrofitaddaddress().create(APIService.class)","service.add_address(params)");
                        }
                    });
                }
                else{
                    CustomerDashboard.progressBar.setVisibility(View.GONE);
                    common.showtoast("Unable to connect to the internet.",getActivity());
                }
            } catch (Exception e){
                CustomerDashboard.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again",mContext);
                common.logoutIfSessionExpired(mContext);
            }

    }

}
