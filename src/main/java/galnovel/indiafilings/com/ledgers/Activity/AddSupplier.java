/*
 * Hosts a five-page form for a vendor or supplier and sends it to the server, either to create a
 * new record or to update an existing one. onCreate wires up the tabs, a bottom navigation bar and
 * a ViewPager of five fragments. When the intent carries a non-empty "id", it loads that record
 * through getdata and pushes each section into the fragment classes' static lists and fill
 * methods. The floating button calls addcustomer, which copies the last entry of each fragment
 * list into this class's static fields, confirms through a dialog, refreshes the session and then
 * calls updatedata or senddata. Much of the state is static and shared with the fragments, so
 * onCreate must run before addcustomer, and onDestroy resets the shared values for the next form.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_details;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Address;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Bank;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Custom;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Information;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Tax;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that any view given this activity as its listener also
 * triggers addcustomer. The floating button wired in onCreate has its own listener, which does the
 * same.
 */
public class AddSupplier extends DrawerActivity implements View.OnClickListener {

    /**
     * Matches five letters, then four digits, then one letter, in either case; for example
     * ABCDE1234F matches. The pattern is only compiled at the top of addcustomer.
     */
    static String panPattern = "(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))";
    /**
     * Static so the static request methods can reach them. businessPrefs is assigned in onCreate
     * and read by senddata, getdata and updatedata for the stored "sessid" value.
     */
    static SharedPreferences sessionPrefs, gidPrefs, businessPrefs;
    /**
     * Names of the SharedPreferences files opened in onCreate, for the session tokens, the
     * business details and the gid details.
     */
    public static String SessionDet = "Session_Details";
    static SharedPreferences.Editor sessionEditor,gidEditor;
    /**
     * Filled from preferences in onCreate. sessionId holds the "sessid" entry that closes every
     * request's session string.
     */
    static String token, refreshToken,gidName,businessName,imageUrl,sessionId;
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    /**
     * Set to this activity in onCreate. The static addcustomer, senddata and updatedata use it for
     * dialogs, toasts and finishing, so each of them needs onCreate to have run first.
     */
    static Activity activity;
    /**
     * Built once in onCreate with a custom alert style. addcustomer calls setView on it before
     * each create(), so every dialog shows a freshly inflated layout.
     */
    static AlertDialog.Builder alertBuilder;
    /**
     * Runs the credential step before each server call. Its status "1" and "0" callbacks decide
     * whether a request goes ahead at once or only after busfor succeeds.
     */
    static SessionClass session;
    /**
     * The shipping values start as empty strings, except branch and GST, which start as null.
     * addcustomer overwrites all of them whenever the address list has an entry.
     */
    static String shipAddr1 = "", shipAddr2 = "", shipCity = "", shipBranch, shipGst, shipPin = "", shipState = "", shipCountry = "";
    /**
     * getid is the record id from the intent. A non-empty value means edit mode; null or empty
     * means create mode, which addcustomer reaches through its catch block.
     */
    public static String getid,getphnname,getphnnumber;
    /**
     * Static so the request callbacks can show and hide it. Each request shows it before
     * enqueueing and hides it on response, on failure and when offline.
     */
    public static ProgressBar progressBar;
    public static SectionPagerAdapter viewPagerAdapter;
    Context context;
    /**
     * sess has the form workid_token=<JWT>;base_token=<refresh token>;<sessid>; and is passed as
     * the first argument of every API call. strType holds the intent's "type" extra, or "" when
     * that extra is absent.
     */
    public static String sess,strType;
    Dialog dialog;
    /**
     * These view references are looked up in the first try block of onCreate.
     */
    private TabLayout tabLayout;
    /**
     * Static so addcustomer can jump to the page of a section that is still empty.
     */
    public static ViewPager viewPager;
    private BottomNavigationView mBottom;
    Toolbar toolbar;
    TextView titleView;
    FloatingActionButton addFab;

    /**
     * Runs in three separately guarded stages, so a failure in one stage does not stop the next.
     * First it reads preferences and views, then it configures the window, pager and listeners,
     * and finally it reads the intent extras and loads the record in edit mode.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_custom_news);
        try {
            // A missing "type" extra becomes "", so the later strType.equals checks never see
            // null. Any value other than "Supplier" selects the Vendor wording.
            strType=getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "";
            // These statics must be set before the floating button can fire, because addcustomer
            // reads them.
            activity = AddSupplier.this;
            context = AddSupplier.this;
            session = new SessionClass();
            // Preferences are read through the application context, and each value defaults to ""
            // when it is missing.
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            gidName = gidPrefs.getString("name", "");
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            businessName = businessPrefs.getString("buss_name", "");
            imageUrl = businessPrefs.getString("imageurl", "");
            sessionId = businessPrefs.getString("sessid", "");
            // If a lookup here throws, it is only printed. The second block then fails on that
            // view and ends in logoutIfSessionExpired.
            tabLayout = findViewById(R.id.news_tab);
            viewPager = findViewById(R.id.container11);
            progressBar = findViewById(R.id.progress_bar2);
            addFab = findViewById(R.id.fab1);
            titleView = findViewById(R.id.title_template);
            mBottom = findViewById(R.id.fab_bottom);
            // Runs before the second block, which reads AppHelper.getCurrSession() to build sess.
            AppHelper.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The light status bar flag exists only from API 23, so white with dark icons is used
            // only there. Older versions get a black bar, which keeps the default light icons
            // visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
            setUpToolbar();
            // Created here so it is ready before the user can confirm anything. The update and
            // create dialogs in addcustomer both reuse this builder.
            alertBuilder = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
            // Together with the next line, keeps tab selection and the pager page in step in both
            // directions.
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            sessionPrefs = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);

            dialog = new Dialog(AddSupplier.this);
            gidEditor = gidPrefs.edit();
            sessionEditor = sessionPrefs.edit();
            token = sessionPrefs.getString("token", "");
            refreshToken = sessionPrefs.getString("refresh", "");
            // Any exception in this block, including one from reading the current session, skips
            // the remaining setup (pager, bottom bar and floating button) and calls
            // logoutIfSessionExpired.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";

            // offscreenPageLimit is already 4 here because field initializers run before onCreate.
            // With five pages, every fragment stays created after its first load and keeps what
            // the user typed while moving between pages.
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
            setupViewPager(viewPager);
            titleView.setText("Create Vendor");
            // Menu ids map to pages in the adapter order used in setupViewPager: add goes to 0
            // (Information), address to 1, tax to 2, bank to 3 and custom to 4 (Others).
            // Reordering the fragments means updating this switch as well.
            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.add:
                            viewPager.setCurrentItem(0);
                            break;
                        case R.id.address:
                            viewPager.setCurrentItem(1);
                            break;
                        case R.id.bank:
                            viewPager.setCurrentItem(3);
                            break;
                        case R.id.custom:
                            viewPager.setCurrentItem(4);
                            break;
                        case R.id.tax:
                            viewPager.setCurrentItem(2);
                            break;
                    }
                    // Returning true marks the tapped item as selected in the bar, even for an id
                    // the switch does not handle.
                    return true;
                }
            });
            // Same action as onClick below: it starts the checks and the confirmation dialog in
            // addcustomer.
            addFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addcustomer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Runs only when the block above throws, and any statements after the one that threw
            // are skipped.
            common.logoutIfSessionExpired(AddSupplier.this);
        }
        ////////send & get data///////
        try {
            // Both values stay null when the intent lacks these extras.
            getphnname = getIntent().getStringExtra("name");
            getphnnumber = getIntent().getStringExtra("number");
            if(strType.equals("Supplier")) {
                titleView.setText("create Supplier");
            }else{
                titleView.setText("Create Vendor");
            }
            // Without an "id" extra, getid is null and equals throws. The catch below only logs
            // it, so the create title set just above stays on screen.
            getid = getIntent().getStringExtra("id");
            // A non-empty id switches to edit mode. The title changes, and the record is loaded
            // once the credential step reports success.
            if (!getid.equals("")) {
                if(strType.equals("Supplier")) {
                    titleView.setText("Edit Supplier");
                }else{
                    titleView.setText("Edit Vendor");
                }
                // The callback below handles the result. Status "1" loads the record at once, and
                // "0" first runs busfor and loads only if busfor reports "1". Any other status
                // leaves the form empty.
                session.gettoken(AddSupplier.this, null, progressBar);
                session.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean bean) {
                        if (bean.getStatus().equals("1")) {
                            getdata(getid);
                        } else if (bean.getStatus().equals("0")) {
                            session.busfor(AddSupplier.this, progressBar);
                            session.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data bean) {
                                    if (bean.getStatus().equals("1")) {
                                        getdata(getid);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.d("TestTag", "exception" + e);
        }
    }


    /**
     * Same entry point as the floating button.
     */
    @Override
    public void onClick(View view) {
        addcustomer();
    }

    /**
     * Holds the record list from the latest getdata response. Each element's fields are pushed
     * into the fragment lists.
     */
    static ArrayList<supplier_data.supplier> supplierList;

    /**
     * Fragments are added in a fixed order, which gives pages 0 to 4. The bottom bar switch,
     * onPageSelected and the page jumps in addcustomer all depend on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            viewPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFragment(Vendor_Information.newInstance(), "Information");
            viewPagerAdapter.addFragment(Vendor_Address.newInstance(), "Address");
            viewPagerAdapter.addFragment(Vendor_Tax.newInstance(), "Tax");
            viewPagerAdapter.addFragment(Vendor_Bank.newInstance(), "Bank");
            viewPagerAdapter.addFragment(Vendor_Custom.newInstance(), "Others");

            viewPager.setAdapter(viewPagerAdapter);
            // Keeps the bottom bar in step when the user swipes, through pageChangeListener.
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Five pages minus the visible one. A lower value would let the pager drop the views of
     * distant pages.
     */
    int offscreenPageLimit = 4;
    int currentPage=0;

    /**
     * Mirrors the current pager page into the bottom bar. It treats menu item i as the item for
     * page i, so the menu must list its items in page order.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage=position;
            mBottom.getMenu().getItem(currentPage).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Creates a record from the values collected by addcustomer. It needs onCreate to have set
     * businessPrefs, progressBar and the static activity. It returns as soon as the call is
     * enqueued, and Retrofit delivers the outcome to the callbacks on the main thread.
     */
    private static void senddata(final Activity activity,
                                 String gstType,
                                 String gstNo,
                                 String salutation,
                                 String cust_name,
                                 String type,
                                 String business,
                                 String dispname,
                                 String custEmail,
                                 String mobi,
                                 String phone,
                                 String custStatus,
                                 String add1,
                                 String add2,
                                 String billBranch,
                                 String billGst,
                                 String billCity,
                                 String billPin,
                                 String billState,
                                 String billCountry,
                                 String sameAdd,

                                 String ship_add1,
                                 String ship_add2,
                                 String ship_branch,
                                 String ship_gst,
                                 String ship_city,
                                 String ship_pin,
                                 String ship_state,
                                 String ship_ctry,

                                 String ecoSupplier,
                                 String ecoGst,
                                 String revChg,
                                 String expDev,
                                 String pan,
                                 String tan,
                                 String tds,
                                 String currency,
                                 String payMeth,
                                 String payTrm,

                                 String cusUserId,
                                 String editPort,
                                 String editInfo,
                                 String editAdd,
                                 String editTax,
                                 String editGst,
                                 String acc_name,
                                 String acc_no,
                                 String bank_name,
                                 String bnk_branch,
                                 String bnk_city,
                                 String ifsc,
                                 String fax,
                                 String accType

    ) {
        // When offline, nothing is sent: the user sees a toast and the form stays as it is.
        try {
            if (common.isNetworkAvailable(activity)) {
            // The session id and tokens are read again after the network check, so the request
            // carries the values current at send time.
            sessionId = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";

                progressBar.setVisibility(View.VISIBLE);
                // The client used here is the one for the add endpoint named in the senderror call
                // below.
                APIService service = apiclient.getRetrofitaddsupplier().create(APIService.class);
                // The argument order differs from this method's parameter order: the bank fields
                // go ahead of the access fields, and the literal "Consumer" comes before fax and
                // account type. Because of ""+, a null billBranch is sent as the text null.
                Call<supplier_details> call = service.insert_supplier(sess,gstType, gstNo, salutation, cust_name, type, business, dispname, custEmail ,mobi, phone, custStatus, add1, add2, ""+billBranch, billGst, billCity, billPin, billState, billCountry, sameAdd, ship_add1, ship_add2, ship_branch, ship_gst, ship_city, ship_pin, ship_state, ship_ctry, ecoSupplier, ecoGst, revChg, expDev, pan, tan, tds, currency, payMeth, payTrm, acc_name, acc_no, bank_name, bnk_branch, bnk_city, ifsc, cusUserId, editPort, editInfo, editAdd, editTax, editGst, "Consumer", fax, accType);
                call.enqueue(new Callback<supplier_details>() {
                    @Override
                    public void onResponse(Call<supplier_details> call, Response<supplier_details> response) {
                        // The bar is hidden for every response, whatever its HTTP code.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // Status "1" clears all five shared section lists so the next form
                            // starts empty, then closes this screen and opens SupplierDashboard
                            // with the new id. Status "0" only shows the server message and keeps
                            // the form for another attempt. A non-2xx response does nothing beyond
                            // hiding the bar.
                            if (status.equals("1")) {
                                Intent supplierDashboard = new Intent(activity, SupplierDashboard.class);
                                // The "" prefix turns the returned id into text, whatever its
                                // type.
                                supplierDashboard.putExtra("id", "" + response.body().getId());
                                common.showtoast(response.body().getMsg(), activity);
                                Vendor_Information.InfoArr.clear();
                                Vendor_Address.AddrArr.clear();
                                Vendor_Tax.TaxArr.clear();
                                Vendor_Bank.BankArr.clear();
                                Vendor_Custom.custArr.clear();
                                activity.finish();
                                activity.startActivity(supplierDashboard);
                            } else if (status.equals("0")) {
                                common.showtoast(response.body().getMsg(), activity);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<supplier_details> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        common.showtoast("Failed to create vendor. Please retry or contact LEDGERS support.",activity);
                        progressBar.setVisibility(View.GONE);
                        // The local variable shadows the class name, so senderror is called on an
                        // instance, while showtoast above is called statically.
                        common common = new common();
                        common.senderror("/m/api/supplier/add-supplier", "POST", t.getMessage(), getClass().getName(), "senddata(params)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.insert_supplier(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception e) {
            // Exceptions thrown while building or enqueueing the request are only printed.
            e.printStackTrace();
            }
    }

    /**
     * Loads one record by id and fills the fragments. For each section, it replaces the fragment's
     * static list with a single cust_data and calls that fragment's fill method. It is called only
     * in edit mode, from onCreate, after the credential step succeeds.
     */
    private void getdata(final String id) {
        try {
            // Unlike senddata, the session string is built before the network check. A failure
            // here lands in the catch at the end, which hides the bar.
            sessionId = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(AddSupplier.this)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetsupplierdet().create(APIService.class);
                // The second argument is the literal "session", sent alongside the real session
                // string.
                Call<supplier_data> call = service.get_supplier_det(sess, "session", id);
                call.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Each loop pass clears and refills the section lists, so if several
                            // records come back, only the last one stays in the fragments.
                            supplierList = response.body().getCustomer();
                            for (int i = 0; i < supplierList.size(); i++) {
                                String sal = supplierList.get(i).getSalutation();
                                String gststat = supplierList.get(i).getGst_status();
                                String gstin = supplierList.get(i).getGstin();
                                String entity = supplierList.get(i).getEntity();
                                String name = supplierList.get(i).getName();
                                String compname = supplierList.get(i).getCompany();
                                String discname = supplierList.get(i).getDisplay_name();
                                String email = supplierList.get(i).getEmail();
                                String mobile = supplierList.get(i).getMobile();
                                String phone = supplierList.get(i).getPhone();
                                String status = supplierList.get(i).getStatus();
                                String fax=supplierList.get(i).getFax();
                                // cust_data is built with different argument counts for different
                                // sections. This twelve-value form is for the Information page,
                                // with GST status first and salutation third.
                                cust_data info = new cust_data(gststat, gstin, sal, name, entity, compname, discname, email, mobile, phone, status,fax);
                                Vendor_Information.InfoArr.clear();
                                Vendor_Information.InfoArr.add(info);
                                // Called after InfoArr holds only the new entry.
                                Vendor_Information.addinfodetails();

                                // An empty address list skips this part and leaves AddrArr as it
                                // was, but addaddrdetails still runs below. A non-empty list is
                                // read as billing at index 0 and shipping at index 1, so it needs
                                // at least two entries.
                                if (supplierList.get(i).getAddress().size()!=0) {
                                    String baddr1 = supplierList.get(i).getAddress().get(0).getAddr1();
                                    String baddr2 = supplierList.get(i).getAddress().get(0).getAddr2();
                                    String babranch = supplierList.get(i).getAddress().get(0).getBranch();
                                    String bagst = supplierList.get(i).getAddress().get(0).getGstin();
                                    String bacity = supplierList.get(i).getAddress().get(0).getCity();
                                    String bapincode = supplierList.get(i).getAddress().get(0).getPincode();
                                    String bastate = supplierList.get(i).getAddress().get(0).getState();
                                    String bacountry = supplierList.get(i).getAddress().get(0).getCountry();
                                    String saddr1 = supplierList.get(i).getAddress().get(1).getAddr1();
                                    String saddr2 = supplierList.get(i).getAddress().get(1).getAddr2();
                                    String sabranch = supplierList.get(i).getAddress().get(1).getBranch();
                                    String sagst = supplierList.get(i).getAddress().get(1).getGstin();
                                    String sacity = supplierList.get(i).getAddress().get(1).getCity();
                                    String sapincode = supplierList.get(i).getAddress().get(1).getPincode();
                                    String sastate = supplierList.get(i).getAddress().get(1).getState();
                                    String sacountry = supplierList.get(i).getAddress().get(1).getCountry();
                                    // The same-address flag comes from the record itself, not from
                                    // an address entry.
                                    String sameaddr = supplierList.get(i).getSame_address();
                                    // Seventeen-value form: eight billing values, eight shipping
                                    // values and the same-address flag.
                                    cust_data addr = new cust_data(baddr1, baddr2, babranch, bagst, bacity, bapincode, bastate, bacountry, saddr1, saddr2, sabranch, sagst, sacity, sapincode, sastate, sacountry, sameaddr);
                                    Vendor_Address.AddrArr.clear();
                                    Vendor_Address.AddrArr.add(addr);
                                }
                                Vendor_Address.addaddrdetails();

                                String ecomgst = supplierList.get(i).getEcomm_gstin();
                                String ecomstat = supplierList.get(i).getEcomm_status();
                                String revcharge = supplierList.get(i).getReverse_charge();
                                String exptype = supplierList.get(i).getExport_type();
                                String pan = supplierList.get(i).getPan();
                                String tan = supplierList.get(i).getTan();
                                String tds = supplierList.get(i).getTds();
                                String currency = supplierList.get(i).getCurrency();
                                String payMeth = supplierList.get(i).getPayment_method();
                                String payterm = supplierList.get(i).getTerms();
                                // Ten-value form for the Tax page. The e-commerce status goes
                                // first and its GSTIN second, the reverse of the order in which
                                // they are read above.
                                cust_data tax = new cust_data(ecomstat, ecomgst, revcharge, exptype, pan, tan, tds, currency, payMeth, payterm);
                                Vendor_Tax.TaxArr.clear();
                                Vendor_Tax.TaxArr.add(tax);
                                Vendor_Tax.addtaxdetails();
                                // Each access entry replaces custArr and refills the Others page,
                                // so after the loop the page shows the last entry. With no
                                // entries, the page is left untouched. The email comes from the
                                // record, not from the entry.
                                for (int j = 0; j < supplierList.get(i).getAccess().size(); j++) {
                                    String cusemail = supplierList.get(i).getEmail();
                                    String cususer = supplierList.get(i).getAccess().get(j).getUser_edit();
                                    String infopor = supplierList.get(i).getAccess().get(j).getInfo();
                                    String addrpor = supplierList.get(i).getAccess().get(j).getAddress();
                                    String tax_edit = supplierList.get(i).getAccess().get(j).getTax();
                                    String gstin_edit = supplierList.get(i).getAccess().get(j).getGstin();
                                    // Six-value form: email, the user-edit flag and the four edit
                                    // permissions.
                                    cust_data acc = new cust_data(cusemail, cususer, infopor, addrpor, tax_edit, gstin_edit);
                                    Vendor_Custom.custArr.clear();
                                    Vendor_Custom.custArr.add(acc);
                                    Vendor_Custom.addcustDetails();
                                }
                                // Same pattern for banks: the last bank entry wins, and an empty
                                // bank list leaves the Bank page as it was.
                                for (int k = 0; k < supplierList.get(i).getBank().size(); k++) {
                                    String bankname = supplierList.get(i).getBank().get(k).getName();
                                    String bankacc = supplierList.get(i).getBank().get(k).getAcc_no();
                                    String bank = supplierList.get(i).getBank().get(k).getBank();
                                    String branch = supplierList.get(i).getBank().get(k).getBranch();
                                    String acctype = supplierList.get(i).getBank().get(k).getType();
                                    String ifsc = supplierList.get(i).getBank().get(k).getIfsc();
                                    String bankcity = supplierList.get(i).getBank().get(k).getCity();
                                    // Seven-value form for the Bank page, with the account holder
                                    // name first and the city last.
                                    cust_data bank_date = new cust_data(bankname, bankacc, bank, branch, acctype, ifsc, bankcity);
                                    Vendor_Bank.BankArr.clear();
                                    Vendor_Bank.BankArr.add(bank_date);
                                    Vendor_Bank.addbankdetails();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<supplier_data> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve vendor details. Please retry or contact LEDGERS support.",activity);
                        Log.d("TestTag", "exc: " + t);
                        common common = new common();
                        common.senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), getClass().getName(), "getdata(final String id)", "apiclient.getRetrofitgetsupplierdet().create(APIService.class)", "service.get_supplier_det(sess,session,id)");
                    }
                });

            } else {
                // When offline, the fragments keep whatever they already hold.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", AddSupplier.this);
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Log.d("TestTag", "excu: " + e);
        }
    }


    /**
     * Sends an edit of the record with this id, using the same field set as senddata plus the id.
     * On status "1" it clears the shared section lists and closes the screen without opening
     * another one.
     */
    private static void updatedata(final Activity activity, String gstType,
                                   String gstNo,
                                   String salutation,
                                   String cust_name,
                                   String type,
                                   String business,
                                   String dispname,
                                   String custEmail,
                                   String mobi,
                                   String phone,
                                   String custStatus,
                                   String add1,
                                   String add2,
                                   String billBranch,
                                   String billGst,
                                   String billCity,
                                   String billPin,
                                   String billState,
                                   String billCountry,
                                   String sameAdd,

                                   String ship_add1,
                                   String ship_add2,
                                   String ship_branch,
                                   String ship_gst,
                                   String ship_city,
                                   String ship_pin,
                                   String ship_state,
                                   String ship_ctry,

                                   String ecoSupplier,
                                   String ecoGst,
                                   String revChg,
                                   String expDev,
                                   String pan,
                                   String tan,
                                   String tds,
                                   String curr,
                                   String paymethod,
                                   String payterms,

                                   String cusid,
                                   String editPort,
                                   String editInfo,
                                   String editAdd,
                                   String editTax,
                                   String editGst,

                                   String id,
                                   String accname,
                                   String accnum,
                                   String bankname,
                                   String bankbr_name,
                                   String bank_city,
                                   String ifsccode,
                                   String fax,
                                   String accType

    ) {
        try {
            // Rebuilt before the network check, as in getdata, so the edit carries the current
            // tokens.
            sessionId = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitupdsupplier().create(APIService.class);
                // The "" prefixes turn null values into the text null for the email, ship country,
                // account name, account number and account type. The record id is sent after the
                // access fields and before "Consumer".
                Call<supplier_details> call = service.update_supplier(sess, gstType, gstNo, salutation, cust_name, type, business, dispname, "" + custEmail ,mobi, phone, custStatus, add1, add2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAdd, ship_add1, ship_add2, ship_branch, ship_gst, ship_city, ship_pin, ship_state, "" + ship_ctry, ecoSupplier, ecoGst, revChg, expDev, pan, tan, tds, curr, paymethod, payterms, "" + accname, "" + accnum, bankname, bankbr_name, bank_city, ifsccode, cusid, editPort, editInfo, editAdd, editTax, editGst, id, "Consumer", fax, "" + accType);
                call.enqueue(new Callback<supplier_details>() {
                    @Override
                    public void onResponse(Call<supplier_details> call, Response<supplier_details> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            if (status.equals("1")) {
                                common.showtoast(response.body().getMsg(), activity);
                                // Clearing here keeps stale values out of the next form; onDestroy
                                // clears the same lists again.
                                Vendor_Information.InfoArr.clear();
                                Vendor_Address.AddrArr.clear();
                                Vendor_Tax.TaxArr.clear();
                                Vendor_Bank.BankArr.clear();
                                Vendor_Custom.custArr.clear();

                                activity.finish();
                            } else {
                                common.showtoast(response.body().getMsg(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<supplier_details> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to update vendor details. Please retry or contact LEDGERS support.",activity);
                        common common = new common();
                        common.senderror("/m/api/supplier/edit-supplier", "POST", t.getMessage(), getClass().getName(), "updatedata(params)", "apiclient.getRetrofitupdsupplier().create(APIService.class)", "service.update_supplier(params)");
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception e) {
            // Exceptions hide the bar and are otherwise dropped.
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the fragment classes' static spinner positions and section lists, which outlive this
     * activity, so the next form opens with its defaults. check_status goes back to "on",
     * status_pos to 1 and every other position to 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Vendor_Address.check_status = "on";
            Vendor_Information.gst_pos = 0;
            Vendor_Information.status_pos = 1;
            Vendor_Address.bill_state_posi = 0;
            Vendor_Address.bill_coun_posi = 0;
            Vendor_Address.ship_state_posi = 0;
            Vendor_Address.ship_coun_posi = 0;
            Vendor_Custom.acces_posi = 0;
            Vendor_Custom.edit_info_posi = 0;
            Vendor_Custom.edit_add_posi = 0;
            Vendor_Custom.edit_tax_posi = 0;
            Vendor_Custom.gstin_posi = 0;
            Vendor_Tax.rev_ch = 0;
            Vendor_Tax.ecom_pos = 0;
            Vendor_Tax.tds_pos = 0;
            Vendor_Tax.expo = 0;
            Vendor_Tax.curr_pos = 0;
            Vendor_Tax.devel_pos = 0;
            Vendor_Information.InfoArr.clear();
            Vendor_Address.AddrArr.clear();
            Vendor_Tax.TaxArr.clear();
            Vendor_Bank.BankArr.clear();
            Vendor_Custom.custArr.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////this is for adding supplier/////////////////////

    static String custUserId, editPortalStatus, editInfoStatus, editAddrStatus, editTaxStatus, editGstStatus,
            custGstType,
            custGstNo,
            custSalutation,
            custName,
            custType,
            custBusiness,
            custEmail,
            dispName,
            mobile,
            phone,
            custStatus,
            fax,
            billAddr1,
            billAddr2,
            billBranch,
            billGst,
            billCity,
            billPin,
            billState,
            billCountry,
            sameAddress,

            ecomSupplier,
            ecomGst,
            revChargeStatus,
            exportType,
            pan,
            tan,
            tds,
            currency,
            paymentMethod,
            paymentTerms,
            accType,

            accName,
            accNumber,
            bankName,
            branchName,
            bankCity,
            ifscCode;


    /**
     * Copies the form from the five static section lists into this class's static fields. In edit
     * mode it then shows an update dialog; in create mode it first checks that the first four
     * sections have entries, then shows a create dialog. Confirming runs the credential step and
     * then updatedata or senddata. Being static, it relies on activity, alertBuilder, session,
     * viewPager and strType having been set in onCreate.
     */
    public static void addcustomer() {
        try {
            Pattern.compile(panPattern);
            // Each loop assigns from every entry in turn, so the last entry wins. An empty list
            // assigns nothing, which leaves the values from an earlier call, or null.
            for (cust_data info : Vendor_Information.InfoArr) {
                custGstType = info.getCustgsttype();
                custGstNo = info.getCustgstno();
                custSalutation = info.getCustsal();
                custName = info.getCustname();
                custType = info.getCusttype();
                custBusiness = info.getCustbusi();
                dispName = info.getDispname();
                custEmail = info.getCustemail();
                mobile = info.getMobi();
                phone = info.getPhonenum();
                custStatus = info.getCuststatus();
                fax = info.getFax();
            }

            // The shipping values go into the ship fields declared at the top of the class.
            for (cust_data addrDetails : Vendor_Address.AddrArr) {
                billAddr1 = addrDetails.getBilladd1();
                billAddr2 = addrDetails.getBilladd2();
                billBranch = addrDetails.getBillbranch();
                billGst = addrDetails.getBillgst();
                billCity = addrDetails.getBillcity();
                billPin = addrDetails.getBillpin();
                billState = addrDetails.getBillst();
                billCountry = addrDetails.getBillcoun();

                shipAddr1 = addrDetails.getShipadd1();
                shipAddr2 = addrDetails.getShipadd2();
                shipBranch = addrDetails.getShipbranch();
                shipGst = addrDetails.getShipgst();
                shipCity = addrDetails.getShipcity();
                shipPin = addrDetails.getShippin();
                shipState = addrDetails.getShipst();
                shipCountry = addrDetails.getShipcoun();
                sameAddress = addrDetails.getSameadd();
            }

            // Tax values come from the last entry of TaxArr, which getdata and the Tax page keep
            // to one entry.
            for (cust_data taxDetails : Vendor_Tax.TaxArr) {
                ecomSupplier = taxDetails.getEcomsup();
                ecomGst = taxDetails.getEcomgst();
                revChargeStatus = taxDetails.getRevchst();
                exportType = taxDetails.getExpdev();
                pan = taxDetails.getPan();
                tan = taxDetails.getTan();
                tds = taxDetails.getTds();
                currency = taxDetails.getCurr();
                paymentMethod = taxDetails.getPaymethod();
                paymentTerms = taxDetails.getPayterms();
            }

            // Only the last bank entry's values are sent.
            for (cust_data bankDetails : Vendor_Bank.BankArr) {
                accName = bankDetails.getAccname();
                accNumber = bankDetails.getAccnum();
                bankName = bankDetails.getBankname();
                branchName = bankDetails.getBranchname();
                bankCity = bankDetails.getBankcity();
                ifscCode = bankDetails.getIfsccode();
                accType = bankDetails.getAcctype();
            }
            // The access fields come from the Others page, which create mode does not require, so
            // they may still be null when sent.
            for (cust_data acc_Details : Vendor_Custom.custArr) {
                custUserId = acc_Details.getCususerid();
                editPortalStatus = acc_Details.getEditportst();
                editInfoStatus = acc_Details.getEditinfost();
                editAddrStatus = acc_Details.getEditaddst();
                editTaxStatus = acc_Details.getEdittaxst();
                editGstStatus = acc_Details.getEditgstst();
            }
        } catch (Exception e) {
            // A failure while copying stops the copy, but the dialog step below still runs with
            // whatever was already set.
            e.printStackTrace();
        }
        try {
            // getid is null when the intent carried no "id" extra. equals() then throws a
            // NullPointerException, and control moves to the catch below, which runs the create
            // flow. A non-empty id opens the update dialog. An empty id also throws below, so it
            // reaches the create flow as well.
            if (!getid.equals("")) {
                // Inflated fresh on each call and set on the shared builder, so each dialog gets
                // its own buttons.
                LayoutInflater inflater = activity.getLayoutInflater();
                View alert = inflater.inflate(R.layout.dialog, null);
                alertBuilder.setView(alert);
                final AlertDialog alertDialog = alertBuilder.create();
                TextView alertmsg = alert.findViewById(R.id.alertmessage);
                // strType changes only the wording; the same update path runs for both types.
                if(strType.equals("Supplier")) {
                    alertmsg.setText("Update Supplier");
                }else{
                    alertmsg.setText("Update Vendor");
                }
                final Button ok_btn = alert.findViewById(R.id.crane_ok);
                final Button cancel_btn = alert.findViewById(R.id.crane_cancel);
                // OK first dismisses the dialog, then runs the credential step. The update is sent
                // directly on status "1", or on "0" only after busfor reports "1".
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        session.gettoken(activity, null,progressBar);
                        session.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean bean) {
                                if (bean.getStatus().equals("1")) {
                                    // The statics are read when this callback runs, not when the
                                    // dialog opened, so the values are the ones most recently
                                    // copied by addcustomer.
                                    updatedata(activity,
                                            custGstType,
                                            custGstNo,
                                            custSalutation,
                                            custName,
                                            custType,
                                            custBusiness,
                                            dispName,
                                            custEmail ,
                                            mobile,
                                            phone,
                                            custStatus,
                                            billAddr1,
                                            billAddr2,
                                            billBranch,
                                            billGst,
                                            billCity,
                                            billPin,
                                            billState,
                                            billCountry,
                                            sameAddress,
                                            shipAddr1,
                                            shipAddr2,
                                            shipBranch,
                                            shipGst,
                                            shipCity,
                                            shipPin,
                                            shipState,
                                            shipCountry,
                                            ecomSupplier,
                                            ecomGst,
                                            revChargeStatus,
                                            exportType,
                                            pan,
                                            tan,
                                            tds,
                                            currency,
                                            paymentMethod,
                                            paymentTerms,
                                            custUserId,
                                            editPortalStatus,
                                            editInfoStatus,
                                            editAddrStatus,
                                            editTaxStatus,
                                            editGstStatus,
                                            getid,
                                            accName,
                                            accNumber,
                                            bankName,
                                            branchName,
                                            bankCity,
                                            ifscCode,
                                            fax,
                                            accType
                                    );
                                } else if (bean.getStatus().equals("0")) {
                                    session.busfor(activity,progressBar);
                                    session.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data bean) {
                                            if (bean.getStatus().equals("1")) {
                                                // The same arguments as the direct path, sent only
                                                // once the busfor step succeeds.
                                                updatedata(activity,
                                                        custGstType,
                                                        custGstNo,
                                                        custSalutation,
                                                        custName,
                                                        custType,
                                                        custBusiness,
                                                        dispName,
                                                        custEmail ,
                                                        mobile,
                                                        phone,
                                                        custStatus,
                                                        billAddr1,
                                                        billAddr2,
                                                        billBranch,
                                                        billGst,
                                                        billCity,
                                                        billPin,
                                                        billState,
                                                        billCountry,
                                                        sameAddress,
                                                        shipAddr1,
                                                        shipAddr2,
                                                        shipBranch,
                                                        shipGst,
                                                        shipCity,
                                                        shipPin,
                                                        shipState,
                                                        shipCountry,
                                                        ecomSupplier,
                                                        ecomGst,
                                                        revChargeStatus,
                                                        exportType,
                                                        pan,
                                                        tan,
                                                        tds,
                                                        currency,
                                                        paymentMethod,
                                                        paymentTerms,
                                                        custUserId,
                                                        editPortalStatus,
                                                        editInfoStatus,
                                                        editAddrStatus,
                                                        editTaxStatus,
                                                        editGstStatus,
                                                        getid,
                                                        accName,
                                                        accNumber,
                                                        bankName,
                                                        branchName,
                                                        bankCity,
                                                        ifscCode,
                                                        fax,
                                                        accType
                                                );
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; the form and the collected values stay as
                        // they are.
                        alertDialog.dismiss();
                    }
                });
                // Nothing is sent until the user presses OK.
                alertDialog.show();
            } else {
                throw new IllegalStateException("no id");
            }
        } catch (Exception e) {
            // without an id to edit, the create flow runs from here
            if (Vendor_Information.InfoArr.size() == 0) {
                common.showtoast("Update information to create vendor account", activity);
                viewPager.setCurrentItem(0);
            }else if (Vendor_Address.AddrArr.size() == 0) {
                common.showtoast("Update address", activity);
                viewPager.setCurrentItem(1);
            } else if (Vendor_Tax.TaxArr.size() == 0) {
                common.showtoast("Update tax details", activity);
                viewPager.setCurrentItem(2);
            } else if (Vendor_Bank.BankArr.size() == 0) {
                common.showtoast("Update bank details", activity);
                viewPager.setCurrentItem(3);
            } else {
                // All four required sections have entries, so the create confirmation is shown.
                LayoutInflater inflater = activity.getLayoutInflater();
                View alert = inflater.inflate(R.layout.dialog, null);
                alertBuilder.setView(alert);
                final AlertDialog alertDialog = alertBuilder.create();
                TextView alertmsg = alert.findViewById(R.id.alertmessage);
                // strType changes only the wording; both types go through senddata.
                if(strType.equals("Supplier")) {
                    alertmsg.setText("Create Supplier");
                }else{
                    alertmsg.setText("Create Vendor");
                }
                final Button ok_btn = alert.findViewById(R.id.crane_ok);
                final Button cancel_btn = alert.findViewById(R.id.crane_cancel);
                // Same credential sequence as the update path, ending in senddata instead of
                // updatedata.
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        session.gettoken(activity, null, progressBar);
                        session.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean bean) {
                                if (bean.getStatus().equals("1")) {
                                    // The values are read from the statics when this callback
                                    // runs, in senddata's parameter order.
                                    senddata(activity,
                                            custGstType, custGstNo,
                                            custSalutation, custName, custType,
                                            custBusiness,  dispName, custEmail ,
                                            mobile, phone, custStatus,
                                            billAddr1,
                                            billAddr2,
                                            billBranch,
                                            billGst,
                                            billCity,
                                            billPin,
                                            billState,
                                            billCountry,
                                            sameAddress,
                                            shipAddr1,
                                            shipAddr2,
                                            shipBranch,
                                            shipGst,
                                            shipCity,
                                            shipPin,
                                            shipState,
                                            shipCountry,
                                            ecomSupplier,
                                            ecomGst,
                                            revChargeStatus,
                                            exportType,
                                            pan,
                                            tan,
                                            tds,
                                            currency,
                                            paymentMethod,
                                            paymentTerms,
                                            custUserId,
                                            editPortalStatus,
                                            editInfoStatus,
                                            editAddrStatus,
                                            editTaxStatus,
                                            editGstStatus,
                                            accName,
                                            accNumber,
                                            bankName,
                                            branchName,
                                            bankCity,
                                            ifscCode,fax,
                                            accType);
                                } else if (bean.getStatus().equals("0")) {
                                    session.busfor(activity,progressBar);
                                    session.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data bean) {
                                            if (bean.getStatus().equals("1")) {
                                                // Sent only after busfor reports "1", with the same
                                                // values as the direct path.
                                                senddata(activity,
                                                        custGstType, custGstNo,
                                                        custSalutation, custName, custType,
                                                        custBusiness,  dispName, custEmail ,
                                                        mobile, phone, custStatus,
                                                        billAddr1,
                                                        billAddr2,
                                                        billBranch,
                                                        billGst,
                                                        billCity,
                                                        billPin,
                                                        billState,
                                                        billCountry,
                                                        sameAddress,
                                                        shipAddr1,
                                                        shipAddr2,
                                                        shipBranch,
                                                        shipGst,
                                                        shipCity,
                                                        shipPin,
                                                        shipState,
                                                        shipCountry,
                                                        ecomSupplier,
                                                        ecomGst,
                                                        revChargeStatus,
                                                        exportType,
                                                        pan,
                                                        tan,
                                                        tds,
                                                        currency,
                                                        paymentMethod,
                                                        paymentTerms,
                                                        custUserId,
                                                        editPortalStatus,
                                                        editInfoStatus,
                                                        editAddrStatus,
                                                        editTaxStatus,
                                                        editGstStatus,
                                                        accName,
                                                        accNumber,
                                                        bankName,
                                                        branchName,
                                                        bankCity,
                                                        ifscCode,fax,
                                                        accType);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // Cancel keeps the form so the user can keep editing.
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }


    /**
     * Uses the layout's toolbar as the action bar with an empty title. The visible title is set on
     * titleView in onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed finishes this screen first. Then, when common.getPosition() is 0, 1 or
     * 2, ManageContactsActivity is started; for any other position, the screen just closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(common.getPosition()==2||common.getPosition()==0||common.getPosition()==1) {
            Intent contactsActivity = new Intent(this, ManageContactsActivity.class);
            startActivity(contactsActivity);
        }
    }

    /**
     * Calls Sampleclass.findCurrent on every resume. Failures are only printed and do not block
     * the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Sampleclass.findCurrent();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
