/*
 * Runs a five-page customer form, used either to create a new customer or to edit an existing one,
 * and sends the result to the server through Retrofit. The pages are fragments in a ViewPager,
 * kept in step with a TabLayout and a BottomNavigationView. Each fragment class keeps its entries
 * in a static list, and those lists carry the form data between the pages and this activity. When
 * the launch intent carries a non-empty "id", a token check runs and then getdata loads that
 * customer into the lists. The floating button runs addcustomer, which copies the lists into
 * static fields, asks for confirmation in a dialog and then calls updatedata or senddata. Before
 * each of these requests the SessionClass token check runs, with busfor as the fallback when it
 * reports "0", and onDestroy resets the shared static state for the next visit.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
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

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Address;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Bank;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.CustomPortal;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Information;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Tax;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state is static so that the static methods addcustomer, senddata and updatedata can reach
 * it without an instance. The fields activity, alertBuilder, progressBar and viewPager are
 * assigned in onCreate, so they refer to the most recently created instance of this screen.
 */
public class CustomNewsTab extends DrawerActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Five letters, then four digits, then one letter, in upper or lower case.
     */
    static String panPattern = "(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))";
    /**
     * Public and static so that addcustomer can move to the page whose data is missing.
     */
    public static ViewPager viewPager;
    /**
     * ViewPager keeps this many pages on each side of the current one. With five pages, a limit of
     * 4 keeps all of them alive: from page 0, page 4 is exactly 4 away. Their fragments are then
     * not torn down when the user jumps between distant tabs.
     */
    private int limit = 4;
    public static SectionPagerAdapter viewPagerAdapter;
    /**
     * These are opened from the files named by giddet, SessionDet and BusinessDet. businessPrefs
     * supplies "sessid", which every request reads again.
     */
    static SharedPreferences sessionPrefs, gidPrefs, businessPrefs;
    static SharedPreferences.Editor sessionEditor, gidEditor;
    static String token, refreshToken, userName, businessName, imageUrl, sessionId;
    /**
     * Names of the SharedPreferences files this screen reads and edits.
     */
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    private BottomNavigationView mBottom;
    static Activity activity;
    /**
     * Values taken from the launch intent's extras. A non-empty getid puts the screen in edit mode
     * and is sent as the customer id on update. If the "id" extra is absent, getid is null.
     */
    public static String getphnname, getphnnumber, getEmail, getid;
    static AlertDialog.Builder alertBuilder;
    private TextView textview;
    static SessionClass sessionClass;
    /**
     * Static copies of every form value. addcustomer fills them from the fragment lists and then
     * passes them one by one as arguments to senddata or updatedata.
     */
    static String custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName, custEmail, mobile,
            phone, custStatus, fax;
    static String billAddr1, billAddr2, billBranch,  billGstin,  billCity,
            billPincode,  billState,  billCountry, sameAddress;
    /**
     * The shipping fields, other than branch and GSTIN, start as empty strings rather than null.
     * They keep that value until an address entry is copied in.
     */
    static String shipAddr1 = "", shipAddr2 = "", shipBranch,  shipGstin,  shipCity = "",
            shipPincode = "", shipState = "",  shipCountry = "";
    static String ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms;
    static String accName, accNumber, bankName, bankBranch, bankCity, ifscCode, accType;
    /**
     * addcustomer sets these six fields to null before copying the portal list. An empty portal
     * list therefore sends nulls instead of values from an earlier call.
     */
    static String custUserId, editPortStatus, editInfoStatus, editAddStatus, editTaxStatus, editGstStatus;

    /**
     * The customer list from the most recent getdata response.
     */
    static ArrayList<customer_data.customer> customers;

    /**
     * Static so the static request methods can show it while a call is in flight and hide it on
     * every outcome.
     */
    public static ProgressBar progressBar;
    /**
     * A semicolon-separated header value. It joins the current session's id token JWT (as
     * workid_token), its refresh token (as base_token) and the stored "sessid". It is rebuilt just
     * before each request so the newest tokens are used.
     */
    public static String sess;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_custom_news);
        // Any exception during view and listener setup is only printed. The second try block below
        // still runs, so later code may meet views or fields that were never assigned.
        try {
            sessionClass = new SessionClass();
            // gidPrefs is opened here for the user name and opened again further down, where its
            // editor is taken.
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            userName = gidPrefs.getString("name", "");
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            businessName = businessPrefs.getString("buss_name", "");
            imageUrl = businessPrefs.getString("imageurl", "");
            sessionId = businessPrefs.getString("sessid", "");
            tabLayout = findViewById(R.id.news_tab);
            viewPager = findViewById(R.id.container11);
            FloatingActionButton fab = findViewById(R.id.fab1);
            mBottom = findViewById(R.id.fab_bottom);
            textview = findViewById(R.id.title_template);
            progressBar = findViewById(R.id.progress_bar2);
            // AppHelper must be initialised before AppHelper.getCurrSession() is used to build
            // sess a few lines below.
            AppHelper.init(getApplicationContext());

            // From API 23 the light-status-bar flag turns the icons dark, so a white bar stays
            // readable. On API 21–22 that flag does not exist, so the bar is made black to keep
            // the default light icons visible.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }

            // This single builder is reused by every dialog addcustomer shows. A fresh view is set
            // on it each time before create().
            alertBuilder = new AlertDialog.Builder(CustomNewsTab.this, R.style.MyCustomAlert3);
            // Held statically because addcustomer, senddata and updatedata need a Context, a
            // LayoutInflater and finish() without an instance.
            activity = CustomNewsTab.this;
            sessionPrefs = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            Dialog dialog = new Dialog(CustomNewsTab.this);
            gidEditor = gidPrefs.edit();
            sessionEditor = sessionPrefs.edit();
            token = sessionPrefs.getString("token", "");
            refreshToken = sessionPrefs.getString("refresh", "");
            // Built once here. senddata, getdata and updatedata build it again before their own
            // calls.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";

            viewPager.setOffscreenPageLimit(limit);
            // Needs tabLayout, which is assigned above, because setupViewPager attaches the tab
            // listener.
            setupViewPager(viewPager);

            setUpToolbar();

            // The floating button and this activity's onClick both run the same static
            // addcustomer.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addcustomer();
                }
            });

            // Maps each bottom menu item to a page index. Returning true marks the tapped item as
            // selected. pageChangeListener does the reverse mapping when the pager moves.
            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // The indices 0 to 4 follow the order in which setupViewPager adds the
                    // fragments: information, address, tax, bank, portal.
                    switch (item.getItemId()) {
                        case R.id.add:
                            viewPager.setCurrentItem(0);
                            break;
                        case R.id.address:
                            viewPager.setCurrentItem(1);
                            break;
                        case R.id.tax:
                            viewPager.setCurrentItem(2);
                            break;
                        case R.id.bank:
                            viewPager.setCurrentItem(3);
                            break;
                        case R.id.custom:
                            viewPager.setCurrentItem(4);
                            break;
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block, so the intent is still read even if setup above failed.
        try {
            getphnname = getIntent().getStringExtra("name");
            getphnnumber = getIntent().getStringExtra("number");
            getEmail = getIntent().getStringExtra("email");
            getid = getIntent().getStringExtra("id");
            // If the "id" extra is missing, getid is null and equals throws. The catch below logs
            // it and the screen stays in create mode. An id of "" also skips loading.
            if (!getid.equals("")){
                textview.setText("Edit Customer");
                // With status "1" the customer is loaded directly. With "0", busfor is tried and
                // the load happens only if it then reports "1". Any other status loads nothing.
                sessionClass.gettoken(CustomNewsTab.this, null, progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean login_bean) {
                        if (login_bean.getStatus().equals("1")){
                            getdata(getid);
                        }
                        else if (login_bean.getStatus().equals("0")){
                            sessionClass.busfor(CustomNewsTab.this, progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data business_data) {
                                    if (business_data.getStatus().equals("1")){
                                        getdata(getid);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            Log.d("TestTag", "exception" + e);
        }
    }

    /**
     * Same action as the floating button: collects the form and starts create or update.
     */
    @Override
    public void onClick(View v) {
        addcustomer();
    }

    /**
     * The order of addFragment calls fixes the page indices used by the bottom menu, by
     * pageChangeListener and by the setCurrentItem calls in addcustomer (0 to 3). Adding or
     * reordering pages means changing all of them.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            viewPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFragment(Information.newInstance(), "Information");
            viewPagerAdapter.addFragment(Address.newInstance(), "Address");
            viewPagerAdapter.addFragment(Tax.newInstance(), "Tax");
            viewPagerAdapter.addFragment(Bank.newInstance(), "Bank");
            viewPagerAdapter.addFragment(CustomPortal.newInstance(), "Others");
            viewPager.setAdapter(viewPagerAdapter);
            // Keeps the bottom menu's checked item in step with swipes.
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPagerAdapter.notifyDataSetChanged();
            // Tapping a tab moves the pager to that tab's index.
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field initialiser, before onCreate runs. mBottom is read only when a page is
     * selected, which happens after onCreate has assigned it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page position is used directly as the menu item index. getItem throws if the
            // menu has fewer items than the pager has pages.
            mBottom.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Sends a new customer. It rebuilds sess, checks connectivity, then posts insert_customer with
     * the collected fields. An extra empty string goes in the slot between displayName and
     * custEmail, and the bank fields go after paymentTerms. On status "1" it opens the dashboard
     * for the returned id. On "0" it only shows the server's message.
     */
    private static void senddata(Activity activity, String custGstType, String custGstNo, String custSalutation, String custName, String custType,
                                 String custBusiness, String displayName, String custEmail, String mobile, String phone, String custStatus,
                                 String billAddr1, String billAddr2, String billBranch, String billGstin, String billCity, String billPincode,
                                 String billState, String billCountry, String sameAddress, String shipAddr1, String shipAddr2, String shipBranch,
                                 String shipGstin, String shipCity, String shipPincode, String shipState, String shipCountry, String ecomSupplier,
                                 String ecomGstin, String reverseCharge, String exportType, String pan, String tan, String tds, String currency,
                                 String paymentMethod, String paymentTerms, String custUserId, String editPortStatus, String editInfoStatus,
                                 String editAddStatus, String editTaxStatus, String editGstStatus, String accName, String accNumber, String bankName,
                                 String bankBranch, String bankCity, String ifscCode, String fax, String accType) {
        try {
            // Read again on every call, so the latest stored session id goes into sess.
            sessionId = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            // When offline, no request is made and the progress bar is hidden by the else branch.
            if (common.isNetworkAvailable(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                Call<customer_details> responseBodyCall = apiclient.getRetrofitaddcustomer().create(APIService.class).insert_customer(sess, custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName,
                        "", custEmail, mobile, phone, custStatus, billAddr1, billAddr2, billBranch, billGstin, billCity, billPincode,
                        billState, billCountry, sameAddress, shipAddr1, shipAddr2, shipBranch, shipGstin, shipCity, shipPincode,
                        shipState, shipCountry, ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency,
                        paymentMethod, paymentTerms, accName, accNumber, bankName, bankBranch, bankCity, ifscCode, custUserId, editPortStatus,
                        editInfoStatus, editAddStatus, editTaxStatus, editGstStatus, fax, accType);
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // and toasts can be used directly.
                responseBodyCall.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        progressBar.setVisibility(View.GONE);
                        // A non-2xx response only hides the progress bar. No message is shown.
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            if (status.equals("1")) {
                                // The returned id is concatenated with "" so the extra is always
                                // put as a String, whatever type getId returns.
                                Intent intent = new Intent(activity, CustomerDashboard.class);
                                intent.putExtra("id", "" + response.body().getId());
                                common.showtoast(response.body().getMsg(), activity);
                                // The five static lists outlive this screen, so they are emptied
                                // here to stop the next form from starting with this customer's
                                // data.
                                Information.InfoArr.clear();
                                Address.AddrArr.clear();
                                Tax.TaxArr.clear();
                                Bank.BankArr.clear();
                                CustomPortal.custArr.clear();
                                // This screen is finished before the dashboard starts, so back
                                // from the dashboard does not return to the filled form.
                                activity.finish();
                                activity.startActivity(intent);
                            } else if (status.equals("0")) {
                                common.showtoast(response.body().getMsg(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // Network or parsing failure: shows a toast, hides progress, and reports
                        // the endpoint path, HTTP method and error message through
                        // common.senderror.
                        common.showtoast("Failed to create customer. Please retry or contact BOOKWISE support.", activity);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/customer/add-customer", "POST", t.getMessage(), this.getClass().getName(), "senddata(params)", "apiclient.getRetrofitaddcustomer().create(APIService.class)", "service.insert_customer(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception e) {
            // Any exception while building the call, for example when AppHelper has no current
            // session, is swallowed after hiding the progress bar.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one customer by id (passed with the literal "session") and pushes each part into its
     * fragment: it replaces that fragment's static list and calls its add...details method to
     * refresh the page. It is reached only from onCreate, after the token check succeeds.
     */
    private void getdata(String data) {
        try {
            sessionId = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(CustomNewsTab.this)){
                progressBar.setVisibility(View.VISIBLE);
                Call<customer_data> call = apiclient.getRetrofitgetcustomerdet().create(APIService.class).get_customer_details(sess,"session",data);
            call.enqueue(new Callback<customer_data>() {
                @Override
                public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()){
                        // Every returned customer is processed in turn. Each list is cleared
                        // before its single add, so with several customers the last one's values
                        // are the ones left.
                        customers = response.body().getCustomer();
                        for (int i = 0;i<customers.size();i++){
                            String custsal = customers.get(i).getSalutation();
                            String custgsttype = customers.get(i).getGst_status();
                            String custgstno = customers.get(i).getGstin();
                            String entityname = customers.get(i).getEntity();
                            String custmrname = customers.get(i).getName();
                            String businessname = customers.get(i).getCompany();
                            String dispname = customers.get(i).getDisplay_name();
                            String custemail = customers.get(i).getEmail();
                            String custmob = customers.get(i).getMobile();
                            String custphone = customers.get(i).getPhone();
                            String custstatus = customers.get(i).getStatus();
                            String fax = customers.get(i).getFax();
                            // The argument order here must match the cust_data constructor, whose
                            // getters addcustomer reads back later.
                            cust_data infoData = new cust_data(custgsttype,custgstno,custsal,custmrname,entityname,businessname,dispname,custemail,custmob,custphone,custstatus,fax);
                            Information.InfoArr.clear();
                            Information.InfoArr.add(infoData);
                            Information.addinfodetails();

                            // A non-empty address list is read as billing at index 0 and shipping
                            // at index 1, so it needs at least two entries.
                            if (customers.get(i).getAddress().size()!=0){
                                //BILL ADDRESS
                                String baddr1 = customers.get(i).getAddress().get(0).getAddr1();
                                String baddr2 = customers.get(i).getAddress().get(0).getAddr2();
                                String bbranch = customers.get(i).getAddress().get(0).getBranch();
                                String bgstin = customers.get(i).getAddress().get(0).getGstin();
                                String bcity = customers.get(i).getAddress().get(0).getCity();
                                String bpin = customers.get(i).getAddress().get(0).getPincode();
                                String bstate = customers.get(i).getAddress().get(0).getState();
                                String bcountry = customers.get(i).getAddress().get(0).getCountry();
                                //SHIPPING ADDRESS
                                String saddr1 = customers.get(i).getAddress().get(1).getAddr1();
                                String saddr2 = customers.get(i).getAddress().get(1).getAddr2();
                                String sbranch = customers.get(i).getAddress().get(1).getBranch();
                                String sgstin = customers.get(i).getAddress().get(1).getGstin();
                                String scity = customers.get(i).getAddress().get(1).getCity();
                                String spin = customers.get(i).getAddress().get(1).getPincode();
                                String sstate = customers.get(i).getAddress().get(1).getState();
                                String scountry = customers.get(i).getAddress().get(1).getCountry();
                                String saddress = customers.get(i).getSame_address();
                                cust_data addrData = new cust_data(baddr1,baddr2,bbranch,bgstin,bcity,bpin,bstate,bcountry,saddr1,saddr2,sbranch,sgstin,scity,spin,sstate,scountry,saddress);
                                Address.AddrArr.clear();
                                Address.AddrArr.add(addrData);
                            }
                            // Called even when the address list was empty. The page then refreshes
                            // from whatever AddrArr already held.
                            Address.addaddrdetails();
                            String ecomm_gstin = customers.get(i).getEcomm_gstin();
                            String ecomm_status = customers.get(i).getEcomm_status();
                            String revchrg = customers.get(i).getReverse_charge();
                            String exportdevelop = customers.get(i).getExport_type();
                            String pan = customers.get(i).getPan();
                            String tan = customers.get(i).getTan();
                            String tds = customers.get(i).getTds();
                            String curr = customers.get(i).getCurrency();
                            String paymeth = customers.get(i).getPayment_method();
                            String terms = customers.get(i).getTerms();
                            // E-commerce status goes first and GSTIN second; addcustomer reads
                            // them back as getEcomsup and getEcomgst.
                            cust_data taxData = new cust_data(ecomm_status,ecomm_gstin,revchrg,exportdevelop,pan,tan,tds,curr,paymeth,terms);
                            Tax.TaxArr.clear();
                            Tax.TaxArr.add(taxData);
                            Tax.addtaxdetails();

                            // Each access entry clears custArr, adds itself and refreshes the
                            // page. After the loop only the last entry remains. The email always
                            // comes from the customer record, not from the access entry. An empty
                            // access list leaves custArr as it was.
                            for (int z = 0;z<customers.get(i).getAccess().size();z++){
                                String email = customers.get(i).getEmail();
                                String edit = customers.get(i).getAccess().get(z).getUser_edit();
                                String info_ac = customers.get(i).getAccess().get(z).getInfo();
                                String address_ac = customers.get(i).getAccess().get(z).getAddress();
                                String tax_ac = customers.get(i).getAccess().get(z).getTax();
                                String gstin = customers.get(i).getAccess().get(z).getGstin();
                                cust_data accessdata = new cust_data(email,edit,info_ac,address_ac,tax_ac,gstin);
                                CustomPortal.custArr.clear();
                                CustomPortal.custArr.add(accessdata);
                                CustomPortal.addcustDetails();
                            }

                            // Same replace-and-refresh pattern as the access loop: only the last
                            // bank account stays in BankArr, and an empty bank list leaves it
                            // unchanged.
                            for (int k = 0;k<customers.get(i).getBank().size();k++){
                                String name_ac = customers.get(i).getBank().get(k).getName();
                                String acno = customers.get(i).getBank().get(k).getAcc_no();
                                String bankname_ac = customers.get(i).getBank().get(k).getBank();
                                String bbranch_ac = customers.get(i).getBank().get(k).getBranch();
                                String acctype_ac = customers.get(i).getBank().get(k).getType();
                                String ifsc_ac = customers.get(i).getBank().get(k).getIfsc();
                                String bcity_ac = customers.get(i).getBank().get(k).getCity();
                                cust_data bankdata = new cust_data(name_ac,acno,bankname_ac,bbranch_ac,acctype_ac,ifsc_ac,bcity_ac);
                                Bank.BankArr.clear();
                                Bank.BankArr.add(bankdata);
                                Bank.addbankdetails();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<customer_data> call, Throwable t) {
                    // Failure: hides progress, shows a toast through the application context, logs
                    // the error and reports the get-customer endpoint via senderror.
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to retrieve customer details. Please retry or contact BOOKWISE support.", getApplicationContext());
                    Log.d("TestTag", "exc: "+t);
                     new common().senderror("/m/api/customer/get-customer", "POST",t.getMessage(), this.getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet(params)", "service.get_customer_details(params).enqueue()");
                }
            });
            }
            else{
                // Offline: no request is made; the user is told there is no connection.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", CustomNewsTab.this);
            }
        }catch (Exception e){
            // Exceptions from building sess or the call are logged and the progress bar hidden.
            // The form stays as it was.
            progressBar.setVisibility(View.GONE);
            Log.d("TestTag", "excu: "+e);
        }
    }

    /**
     * Updates an existing customer. It follows the same flow as senddata but posts
     * update_customer: custEmail follows displayName directly, and custid (getid) comes after
     * editGstStatus. On status "1" it clears the lists and finishes, returning to the previous
     * screen. Any other status only shows the server message.
     */
    private static void updatedata(Activity activity, String custGstType, String custGstNo, String custSalutation, String custName, String custType,
                                   String custBusiness, String displayName, String custEmail, String mobile, String phone, String custStatus,
                                   String billAddr1, String billAddr2, String billBranch, String billGstin, String billCity, String billPincode,
                                   String billState, String billCountry, String sameAddress, String shipAddr1, String shipAddr2, String shipBranch,
                                   String shipGstin, String shipCity, String shipPincode, String shipState, String shipCountry, String ecomSupplier,
                                   String ecomGstin, String reverseCharge, String exportType, String pan, String tan, String tds, String currency,
                                   String paymentMethod, String paymentTerms, String custUserId, String editPortStatus, String editInfoStatus,
                                   String editAddStatus, String editTaxStatus, String editGstStatus, String custid, String accName, String accNumber, String bankName,
                                   String bankBranch, String bankCity, String ifscCode, String fax, String accType){
        try {
            sessionId = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                Call<customer_details> responseBodyCall = apiclient.getRetrofitupdcustomer().create(APIService.class).update_customer(sess, custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName,
                        custEmail, mobile, phone, custStatus, billAddr1, billAddr2, billBranch, billGstin, billCity, billPincode,
                        billState, billCountry, sameAddress, shipAddr1, shipAddr2, shipBranch, shipGstin, shipCity, shipPincode,
                        shipState, shipCountry, ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency,
                        paymentMethod, paymentTerms, accName, accNumber, bankName, bankBranch, bankCity, ifscCode, custUserId, editPortStatus,
                        editInfoStatus, editAddStatus, editTaxStatus, editGstStatus,custid, fax, accType);
                responseBodyCall.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Any status other than "1" is treated as a rejection and only its
                            // message is shown.
                            if (response.body().getStatus().equals("1")) {
                                common.showtoast(response.body().getMsg(), activity);
                                Information.InfoArr.clear();
                                Address.AddrArr.clear();
                                Tax.TaxArr.clear();
                                Bank.BankArr.clear();
                                CustomPortal.custArr.clear();
                                // No new screen is started here, unlike after a create.
                                activity.finish();
                            } else {
                                common.showtoast(response.body().getMsg(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // Failure: logs, shows a toast, hides progress and reports the
                        // edit-customer endpoint through senderror.
                        Log.d("TestTag", "exc: "+t);
                        common.showtoast("Failed to update customer details. Please retry or contact BOOKWISE support.", activity);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/customer/edit-customer", "POST", t.getMessage(), this.getClass().getName(), "updatedata(params)",
                                "apiclient.getRetrofitupdcustomer().create(APIService.class)", "service.update_customer(params)");
                    }
                });
            } else {
                // Offline: no request is made.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        }
        catch (Exception e){
            // Exceptions are swallowed after hiding the progress bar.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The fragments' selection indices and lists are static, so they survive this activity. They
     * are reset here so the next form starts from defaults. All indices go back to 0 except
     * Information.status_pos, which goes back to 1, and Address.check_status, which goes back to
     * "on".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Address.check_status = "on";
            Information.gst_pos = 0;
            Information.status_pos = 1;
            Address.bill_state_posi = 0;
            Address.bill_coun_posi = 0;
            Address.ship_state_posi = 0;
            Address.ship_coun_posi = 0;
            CustomPortal.acces_posi = 0;
            CustomPortal.edit_info_posi = 0;
            CustomPortal.edit_add_posi = 0;
            CustomPortal.edit_tax_posi = 0;
            CustomPortal.gstin_posi = 0;
            Tax.rev_ch = 0;
            Tax.ecom_pos = 0;
            Tax.tds_pos = 0;
            Tax.expo = 0;
            Tax.curr_pos = 0;
            Tax.devel_pos = 0;
            // The lists are cleared here too, besides the clears done after a successful create or
            // update. Leaving the screen any other way also discards the entered data.
            Information.InfoArr.clear();
            Address.AddrArr.clear();
            Tax.TaxArr.clear();
            Bank.BankArr.clear();
            CustomPortal.custArr.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can run without a reference to this activity. It depends on activity,
     * alertBuilder, sessionClass, progressBar and viewPager having been set by onCreate. It first
     * copies the five fragment lists into the static fields, then picks update or create from
     * getid.
     */
    public static void addcustomer() {
        Pattern.compile(panPattern);
        try {
            // Each loop copies the list's entries into the static fields, and a later entry
            // overwrites an earlier one. An empty list leaves its fields as they were, which may
            // be a value left over from an earlier call. The portal fields are cleared first.
            for (cust_data addinfo : Information.InfoArr){
                custGstType = addinfo.getCustgsttype();
                custGstNo = addinfo.getCustgstno();
                custSalutation = addinfo.getCustsal();
                custName = addinfo.getCustname();
                custType = addinfo.getCusttype();
                custBusiness = addinfo.getCustbusi();
                displayName = addinfo.getDispname();
                custEmail = addinfo.getCustemail();
                mobile = addinfo.getMobi();
                phone = addinfo.getPhonenum();
                custStatus = addinfo.getCuststatus();
                fax = addinfo.getFax();
            }
            for (cust_data addaddr : Address.AddrArr) {
                billAddr1 = addaddr.getBilladd1();
                billAddr2 = addaddr.getBilladd2();
                billBranch = addaddr.getBillbranch();
                billGstin = addaddr.getBillgst();
                billCity = addaddr.getBillcity();
                billPincode = addaddr.getBillpin();
                billState = addaddr.getBillst();
                billCountry = addaddr.getBillcoun();
                shipAddr1 = addaddr.getShipadd1();
                shipAddr2 = addaddr.getShipadd2();
                shipBranch = addaddr.getShipbranch();
                shipGstin = addaddr.getShipgst();
                shipCity = addaddr.getShipcity();
                shipPincode = addaddr.getShippin();
                shipState = addaddr.getShipst();
                shipCountry = addaddr.getShipcoun();
                sameAddress = addaddr.getSameadd();
            }
            for (cust_data addtax : Tax.TaxArr) {
                ecomSupplier = addtax.getEcomsup();
                ecomGstin = addtax.getEcomgst();
                reverseCharge = addtax.getRevchst();
                exportType = addtax.getExpdev();
                pan = addtax.getPan();
                tan = addtax.getTan();
                tds = addtax.getTds();
                currency = addtax.getCurr();
                paymentMethod = addtax.getPaymethod();
                paymentTerms = addtax.getPayterms();
            }
            for (cust_data addbank : Bank.BankArr){
                accName = addbank.getAccname();
                accNumber = addbank.getAccnum();
                bankName = addbank.getBankname();
                bankBranch = addbank.getBranchname();
                bankCity = addbank.getBankcity();
                ifscCode = addbank.getIfsccode();
                accType = addbank.getAcctype();
            }
            custUserId = null; editPortStatus = null; editInfoStatus = null; editAddStatus = null; editTaxStatus = null; editGstStatus = null;
            for (cust_data addcust: CustomPortal.custArr){
                custUserId = addcust.getCususerid();
                editPortStatus = addcust.getEditportst();
                editInfoStatus = addcust.getEditinfost();
                editAddStatus = addcust.getEditaddst();
                editTaxStatus = addcust.getEdittaxst();
                editGstStatus = addcust.getEditgstst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The edit/create choice has its own try, so a failure while copying fields above does not
        // stop the dialog logic.
        try {
            // With a non-empty id, the update dialog is shown. With an id of "", neither this
            // branch nor the catch runs, so nothing happens.
            if (!getid.equals("")){
                //UPDATE CUSTOMER
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog, null);
                alertBuilder.setView(dialogView);
                final AlertDialog dialog = alertBuilder.create();
                TextView textView = dialogView.findViewById(R.id.alertmessage);
                textView.setText("Update customer?");
                final Button ok = dialogView.findViewById(R.id.crane_ok);
                final Button cancel = dialogView.findViewById(R.id.crane_cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // After confirmation the same token check as onCreate runs. The static
                        // fields are read when the token response arrives, so they carry the
                        // values copied above unless something changes them before then.
                        sessionClass.gettoken(activity, null, progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean login_bean) {
                                if (login_bean.getStatus().equals("1")){
                                    updatedata(activity,custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName,
                                            custEmail, mobile, phone, custStatus, billAddr1, billAddr2, billBranch, billGstin, billCity, billPincode,
                                            billState, billCountry, sameAddress, shipAddr1, shipAddr2, shipBranch, shipGstin, shipCity, shipPincode,
                                            shipState, shipCountry, ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency,
                                            paymentMethod, paymentTerms, custUserId, editPortStatus, editInfoStatus, editAddStatus, editTaxStatus,
                                            editGstStatus, getid, accName, accNumber, bankName, bankBranch, bankCity, ifscCode,fax,accType);
                                }
                                else if (login_bean.getStatus().equals("0")){
                                    // Status "0" falls back to busfor. The update runs only if
                                    // that reports "1".
                                    sessionClass.busfor(activity, progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data business_data) {
                                            if (business_data.getStatus().equals("1")){
                                                updatedata(activity,custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName,
                                                        custEmail, mobile, phone, custStatus, billAddr1, billAddr2, billBranch, billGstin, billCity, billPincode,
                                                        billState, billCountry, sameAddress, shipAddr1, shipAddr2, shipBranch, shipGstin, shipCity, shipPincode,
                                                        shipState, shipCountry, ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency,
                                                        paymentMethod, paymentTerms, custUserId, editPortStatus, editInfoStatus, editAddStatus, editTaxStatus,
                                                        editGstStatus, getid, accName, accNumber, bankName, bankBranch, bankCity, ifscCode,fax,accType);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // Cancel only closes the dialog. Nothing is sent and the collected fields stay
                // set.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            //NEW CUSTOMER: getid is null here, so the check above throws
            if (Information.InfoArr.size() == 0){
                // The lists are checked in page order and only the first empty one is reported.
                // For example, with information and address filled but no tax entry, the toast
                // asks for tax details and page 2 opens. The portal list is not required.
                common.showtoast("Update information to create customer account", activity);
                viewPager.setCurrentItem(0);
            }
            else if (Address.AddrArr.size() == 0){
                common.showtoast("Update address", activity);
                viewPager.setCurrentItem(1);
            }
            else if (Tax.TaxArr.size() == 0){
                common.showtoast("Update tax details", activity);
                viewPager.setCurrentItem(2);
            }
            else if (Bank.BankArr.size() == 0){
                common.showtoast("Update bank details", activity);
                viewPager.setCurrentItem(3);
            }

            else {
                // All four required lists hold data, so the create confirmation is built the same
                // way as the update one.
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog, null);
                alertBuilder.setView(dialogView);
                final AlertDialog dialog = alertBuilder.create();
                TextView textView = dialogView.findViewById(R.id.alertmessage);
                textView.setText("Create customer?");
                final Button ok = dialogView.findViewById(R.id.crane_ok);
                final Button cancel = dialogView.findViewById(R.id.crane_cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The same token check as the update path, ending in senddata instead of
                        // updatedata. No customer id is passed.
                        sessionClass.gettoken(activity, null, progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean login_bean) {
                                if (login_bean.getStatus().equals("1")){
                                    senddata(activity,custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName,
                                            custEmail, mobile, phone, custStatus, billAddr1, billAddr2, billBranch, billGstin, billCity, billPincode,
                                            billState, billCountry, sameAddress, shipAddr1, shipAddr2, shipBranch, shipGstin, shipCity, shipPincode,
                                            shipState, shipCountry, ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency,
                                            paymentMethod, paymentTerms, custUserId, editPortStatus, editInfoStatus, editAddStatus, editTaxStatus,
                                            editGstStatus, accName, accNumber, bankName, bankBranch, bankCity, ifscCode,fax,accType);
                                }
                                else if (login_bean.getStatus().equals("0")){
                                    sessionClass.busfor(activity, progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data business_data) {
                                            if (business_data.getStatus().equals("1")){
                                                senddata(activity,custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName,
                                                        custEmail, mobile, phone, custStatus, billAddr1, billAddr2, billBranch, billGstin, billCity, billPincode,
                                                        billState, billCountry, sameAddress, shipAddr1, shipAddr2, shipBranch, shipGstin, shipCity, shipPincode,
                                                        shipState, shipCountry, ecomSupplier, ecomGstin, reverseCharge, exportType, pan, tan, tds, currency,
                                                        paymentMethod, paymentTerms, custUserId, editPortStatus, editInfoStatus, editAddStatus, editTaxStatus,
                                                        editGstStatus, accName, accNumber, bankName, bankBranch, bankCity, ifscCode,fax,accType);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // Cancel only closes the dialog. Nothing is sent.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                alertBuilder.setView(dialogView);
                dialog.show();
            }
        }
    }

    /**
     * Uses the layout's toolbar as the action bar with an empty title; the visible heading is
     * title_template, which onCreate sets to "Edit Customer" in edit mode. If there is no action
     * bar, requireNonNull throws and the exception is only printed.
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
     * super finishes this screen. MainActivity is then started after common.setPosition(0), so
     * back always goes to MainActivity rather than only popping the stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(CustomNewsTab.this, MainActivity.class);
        common.setPosition(0);
        startActivity(intent);
    }
}
