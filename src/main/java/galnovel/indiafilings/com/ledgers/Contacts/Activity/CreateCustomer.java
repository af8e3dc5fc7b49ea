/*
 * Runs a five-page form for creating or editing a customer. The Information, Address, Tax, Bank
 * and Others fragments each stage their input in a static list, and addcustomer copies those lists
 * into this class's static fields before sending them. An "id" intent extra selects edit mode:
 * getdata loads the record and pushes each section into the matching fragment's list and display
 * method. Without it, addcustomer checks that the first four lists hold entries before offering to
 * create. Both paths confirm in a dialog, then call SessionClass.gettoken and send the Retrofit
 * request on status "1", or after busfor reports "1" when that status is "0". Most state is static
 * and set in onCreate, and onDestroy resets the fragments' shared state.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Activity;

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
import android.view.Window;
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

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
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
 * Implements OnClickListener so that a click routed to the activity itself also runs addcustomer,
 * the same entry point the floating button uses.
 */
public class CreateCustomer extends DrawerActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Preference handles opened in onCreate. Each network method reads businessPrefs again for the
     * current sessid, so those static methods need onCreate to have run first.
     */
    static SharedPreferences sessionPrefs, gidPrefs, businessPrefs;
    static SharedPreferences.Editor editor, editor2;
    /**
     * One spinner is shared by every request. It is static so the static methods can show it, and
     * each callback path hides it again.
     */
    public static ProgressBar progressBar;
    /**
     * Session header sent with every request, made of the current id JWT, the refresh token and
     * the stored sessid. With tokens A and B and sessid C it reads
     * "workid_token=A;base_token=B;C;".
     */
    public static String sess;
    /**
     * Values read from the preference files in onCreate. Of these, only sessid is read again,
     * before each request.
     */
    static String token, refreshtk, username, businessname, imgUrl, sessid;
    /**
     * Activity the static code uses for toasts, inflation, dialogs and finish(). Each onCreate
     * that reaches the assignment overwrites it, so it points at the most recently created
     * instance.
     */
    static Activity activity;
    /**
     * Themed once in onCreate and reused for both the create and the update confirmation. Each use
     * sets a freshly inflated view before create().
     */
    static AlertDialog.Builder builder;
    static String fax;
    /**
     * Customer list from the last getdata response, whose entries are spread over the fragments'
     * lists.
     */
    static ArrayList<customer_data.customer> customers;
    /**
     * Names of the three SharedPreferences files read in onCreate: session tokens, the user's name
     * and the business details that include sessid.
     */
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    static SessionClass sessionClass;
    /**
     * Staging fields for the request. addcustomer fills them from the fragment lists. The
     * confirmation handlers read these static fields when yes is pressed and the token check
     * answers, so they send whatever the fields hold at that moment.
     */
    static String custGstType, custGstNo, custSalutation, custName, custType, custBusiness;
    /**
     * Shipping fields start as "" while the other staging fields start as null. That difference
     * lasts only until an Address entry has been copied in.
     */
    static String displayName, custEmail, custMobile, custPhone, custStatus, billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState,  billCountry, sameAddress, shipAddr1 = "", shipAddr2 = "", shipBranch, shipGst, shipCity = "", shipPin = "", shipState = "", shipCountry = "";
    static String ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms, customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus, editGstStatus, accountName, accountNumber, bankName, branchName, bankCity, ifscCode, accountType;
    /**
     * Intent extras stored in onCreate. A non-empty getid means edit mode, and addcustomer tests
     * it again to choose update over create.
     */
    public static String getEmail, getid, getphnname, getphnnumber;
    private TabLayout tabLayout;
    /**
     * Public and static so the static addcustomer can move to the page whose list is still empty.
     */
    public static ViewPager viewPager;
    /**
     * Offscreen page limit. With five pages, 4 keeps every page in range from any position: from
     * page 0, pages 1 to 4 stay alive, and from page 4, pages 0 to 3 do.
     */
    private int limit = 4;
    /**
     * Screen title view, switched to the edit label in onCreate when an id is passed.
     */
    private TextView textview;
    /**
     * Holds the five fragments as pages 0 to 4. The bottom menu, onPageSelected and addcustomer's
     * jumps all rely on that order.
     */
    public static SectionPagerAdapter viewPagerAdapter;
    /**
     * Kept in step with the pager both ways: a menu tap sets the page, and a page change checks
     * the menu item at the same index.
     */
    private BottomNavigationView mBottom;
    /**
     * Matches five letters of either case, then four digits, then one letter, with each run in its
     * own group.
     */
    static String panPattern = "(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))";

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_custom_news);
        // Everything through listener setup shares one try. An exception at any step skips the
        // remaining steps, and the catch only prints the stack trace.
        try {
            // This instance is also used by addcustomer for the token check before create or
            // update.
            sessionClass = new SessionClass();
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            username = gidPrefs.getString("name", "");
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            businessname = businessPrefs.getString("buss_name", "");
            imgUrl = businessPrefs.getString("imageurl", "");
            // sessid becomes the last segment of the session header.
            sessid = businessPrefs.getString("sessid", "");
            tabLayout = findViewById(R.id.news_tab);
            viewPager = findViewById(R.id.container11);
            final FloatingActionButton fabNews = findViewById(R.id.fab1);
            mBottom = findViewById(R.id.fab_bottom);
            textview = findViewById(R.id.title_template);
            progressBar = findViewById(R.id.progress_bar2);
            // Must run before AppHelper's current session is read to build the header below.
            AppHelper.init(getApplicationContext());
            // API 23 and up get a white status bar with dark icons. API 21 and 22 cannot darken
            // the icons, so they get a black bar instead, and older versions are left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.BLACK);
            }

            // Built with this activity's context, so dialogs from the static addcustomer attach to
            // this screen.
            builder = new AlertDialog.Builder(CreateCustomer.this, R.style.MyCustomAlert3);
            // Stored for the static addcustomer path, which has no instance of its own.
            activity = CreateCustomer.this;
            sessionPrefs = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            final Dialog dialog = new Dialog(this);
            editor2 = gidPrefs.edit();
            editor = sessionPrefs.edit();
            token = sessionPrefs.getString("token", "");
            refreshtk = sessionPrefs.getString("refresh", "");
            // First build of the header. senddata, getdata and updatedata rebuild it before each
            // call from the session and sessid current at that time.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            // Set before the adapter so all five fragments are created and kept alive together.
            viewPager.setOffscreenPageLimit(limit);
            // The pager gets its adapter and listeners before the toolbar. setupViewPager uses
            // tabLayout, and its page listener uses mBottom, both looked up above.
            setupViewPager(viewPager);
            setUpToolbar();

            // The floating button is the submit action. addcustomer decides between create and
            // update from getid.
            fabNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addcustomer();
                }
            });
            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Menu IDs map to pages in adapter order; for example, the tax item selects
                    // page 2. An unmatched ID leaves the page unchanged but still returns true, so
                    // the item shows as selected.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Kept in a separate try so a failure in view setup does not stop the extras from being
        // read.
        try {
            // The name, number and email extras are only stored here; only the id affects this
            // screen's behaviour.
            getphnname = getIntent().getStringExtra("name");
            getphnnumber = getIntent().getStringExtra("number");
            getEmail = getIntent().getStringExtra("email");
            getid = getIntent().getStringExtra("id");
            // With no "id" extra, getid is null, so equals throws. The catch below only logs this,
            // and the screen keeps its create title and loads nothing.
            if (!getid.equals("")) {
                textview.setText("Edit Customer");
                // The record loads only after the token check, whose result comes through the
                // listener registered next.
                sessionClass.gettoken(CreateCustomer.this, null, progressBar);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean user) {
                        // Status "1" loads at once. Status "0" first runs busfor and loads only if
                        // that reports "1". Any other status leaves the form empty.
                        if (user.getStatus().equals("1")) {
                            getdata(getid);
                        } else if (user.getStatus().equals("0")) {
                            sessionClass.busfor(CreateCustomer.this, progressBar);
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
            }
        } catch (Exception e) {
            Log.d("TestTag", "exception" + e);
        }

    }


    /**
     * Runs for any view that registers this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        addcustomer();
    }

    /**
     * The order of addFragment calls fixes page indices 0 to 4. Reordering the pages means
     * updating the bottom-menu switch, the menu itself and addcustomer's setCurrentItem calls to
     * match.
     */
    private void setupViewPager(ViewPager viewPager_set) {
        try {
            viewPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFragment(Information.newInstance(), "Information");
            viewPagerAdapter.addFragment(Address.newInstance(), "Address");
            viewPagerAdapter.addFragment(Tax.newInstance(), "Tax");
            viewPagerAdapter.addFragment(Bank.newInstance(), "Bank");
            viewPagerAdapter.addFragment(CustomPortal.newInstance(), "Others");

            // The adapter is attached first, then the listener, so every later page selection
            // updates the bottom menu.
            viewPager_set.setAdapter(viewPagerAdapter);
            viewPager_set.addOnPageChangeListener(pageChangeListener);
            viewPagerAdapter.notifyDataSetChanged();

            // Only the tab-to-pager direction is wired here: selecting a tab sets the current
            // page.
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager_set));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only selection is handled. The bottom menu item at the same index is checked, so swiping to
     * page 3 checks the fourth item. The menu therefore needs at least five items, in page order.
     */
    ViewPager.OnPageChangeListener
            pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mBottom.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Sends a new customer. It rebuilds the session header, checks the network, shows the spinner
     * and posts every field through the add-customer client. Its parameters shadow the static
     * fields of the same names, so the body uses what the caller passed.
     */
    private static void senddata(final Activity activity, String custGstType, String custGstNo, String custSalutation, String custName, String custType, String custBusiness,
                                 String displayName, String custEmail, String custMobile, String custPhone, String custStatus,
                                 String billAddr1, String billAddr2, String billBranch, String billGst, String billCity, String billPin, String billState, String billCountry, String sameAddress,
                                 String shipAddr1, String shipAddr2, String shipBranch, String shipGst, String shipCity, String shipPin, String shipState, String shipCountry,
                                 String ecomSupplier, String ecomGst, String revCharge, String exportType, String pan, String tan, String tds, String currency, String paymentMethod, String paymentTerms,
                                 String customerUserId, String editPortalStatus, String editInfoStatus, String editAddressStatus, String editTaxStatus, String editGstStatus, String accountName, String accountNumber, String bankName, String branchName, String bankCity, String ifscCode, String fax, String accountType) {
        try {
            // Read again so a sessid stored since onCreate is used in the header.
            sessid = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            if (common.isNetworkAvailable(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service =
                        apiclient.getRetrofitaddcustomer().create(APIService.class);
                // Arguments must follow insert_customer's parameter order, which differs from this
                // method's. Here the bank fields come before the portal fields, and an empty
                // string sits between displayName and custEmail.
                Call<customer_details> call = service.insert_customer(sess, custGstType, custGstNo, custSalutation, custName, custType, custBusiness,
                        displayName, "",custEmail, custMobile, custPhone, custStatus,
                        billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAddress,
                        shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry,
                        ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms, accountName, accountNumber, bankName, branchName, bankCity, ifscCode,
                        customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus, editGstStatus, fax, accountType);

                // Retrofit on Android delivers these callbacks on the main thread, so the spinner
                // and activity can be touched directly.
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        progressBar.setVisibility(View.GONE);
                        // A non-2xx reply only hides the spinner, with no message to the user.
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // Status "1" clears all five fragment lists so the next form starts
                            // empty, shows the server message, then opens the contacts screen and
                            // finishes this one. Status "0" only shows the message and keeps the
                            // form for correction. Any other status does nothing.
                            if (status.equals("1")) {
                                Information.InfoArr.clear();
                                Address.AddrArr.clear();
                                Tax.TaxArr.clear();
                                Bank.BankArr.clear();
                                CustomPortal.custArr.clear();
                                common.showtoast(response.body().getMsg(), activity);
                                Intent intent = new Intent(activity, ManageContactsActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            } else if (status.equals("0")) {
                                common.showtoast(response.body().getMsg(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // On a transport failure the user is told, the spinner is hidden, and the
                        // failure is reported through common.senderror with the endpoint, method,
                        // message and call site.
                        common.showtoast("Failed to create customer. Please retry or contact NorthBooks support.", activity);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/customer/add-customer", "POST",
                                t.getMessage(), getClass().getName(),
                                "senddata(params)", "apiclient.getRetrofitaddcustomer().create(APIService.class)",
                                "service.insert_customer(params)");
                    }
                });

            } else {
                // Without a network the request is never built, and the user is told why.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception ex) {
            // Any exception while building the header or the call only hides the spinner; no
            // message is shown.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one customer by id and spreads it over the fragments. Each section is wrapped in a
     * cust_data, stored as the only entry of that fragment's static list, and shown by calling the
     * fragment's static add method.
     */
    private void getdata(String data) {
        try {
            sessid = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            if (common.isNetworkAvailable(CreateCustomer.this)) {
                progressBar.setVisibility(View.VISIBLE);
                // The session header, the literal "session" and the id are passed to
                // get_customer_details, and the reply is parsed as customer_data.
                apiclient.getRetrofitgetcustomerdet().create(APIService.class).get_customer_details(sess, "session", data).enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // If several customers come back, each pass clears and refills the
                            // lists, so the fragments end up holding the last one.
                            customers = response.body().getCustomer();
                            for (int i = 0; i < customers.size(); i++) {
                                String custSalutation = customers.get(i).getSalutation();
                                String custGstType = customers.get(i).getGst_status();
                                String custGstNo = customers.get(i).getGstin();
                                String custType = customers.get(i).getEntity();
                                String custName = customers.get(i).getName();
                                String custBusiness = customers.get(i).getCompany();
                                String displayName = customers.get(i).getDisplay_name();
                                String custEmail = customers.get(i).getEmail();
                                String custMobile = customers.get(i).getMobile();
                                String custPhone = customers.get(i).getPhone();
                                String custStatus = customers.get(i).getStatus();
                                String fax = customers.get(i).getFax();
                                // Twelve information values, ending with fax, go into one
                                // cust_data for the Information page.
                                cust_data custdet1 = new cust_data(custGstType, custGstNo, custSalutation, custName, custType, custBusiness, displayName, custEmail, custMobile, custPhone, custStatus, fax);
                                Information.InfoArr.clear();
                                Information.InfoArr.add(custdet1);
                                // Called after the list is refilled, so the Information fragment
                                // reads the new entry.
                                Information.addinfodetails();

                                // Addresses are positional: entry 0 is billing and entry 1 is
                                // shipping, so the response must contain at least two.
                                String billAddr1 = customers.get(i).getAddress().get(0).getAddr1();
                                String billAddr2 = customers.get(i).getAddress().get(0).getAddr2();
                                String billBranch = customers.get(i).getAddress().get(0).getBranch();
                                String billGst = customers.get(i).getAddress().get(0).getGstin();
                                String billCity = customers.get(i).getAddress().get(0).getCity();
                                String billPin = customers.get(i).getAddress().get(0).getPincode();
                                String billState = customers.get(i).getAddress().get(0).getState();
                                String billCountry = customers.get(i).getAddress().get(0).getCountry();
                                String shipAddr1 = customers.get(i).getAddress().get(1).getAddr1();
                                String shipAddr2 = customers.get(i).getAddress().get(1).getAddr2();
                                String shipBranch = customers.get(i).getAddress().get(1).getBranch();
                                String shipGst = customers.get(i).getAddress().get(1).getGstin();
                                String shipCity = customers.get(i).getAddress().get(1).getCity();
                                String shipPin = customers.get(i).getAddress().get(1).getPincode();
                                String shipState = customers.get(i).getAddress().get(1).getState();
                                String shipCountry = customers.get(i).getAddress().get(1).getCountry();
                                String sameAddress = customers.get(i).getSame_address();
                                // Seventeen values: eight billing, eight shipping, then the
                                // same-address flag.
                                cust_data custdet2 = new cust_data(billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry, sameAddress);
                                Address.AddrArr.clear();
                                Address.AddrArr.add(custdet2);
                                Address.addaddrdetails();
                                String ecomSupplier = customers.get(i).getEcomm_gstin();
                                String ecomGst = customers.get(i).getEcomm_status();
                                String revCharge = customers.get(i).getReverse_charge();
                                String exportType = customers.get(i).getExport_type();
                                String pan = customers.get(i).getPan();
                                String tan = customers.get(i).getTan();
                                String tds = customers.get(i).getTds();
                                String currency = customers.get(i).getCurrency();
                                String paymentMethod = customers.get(i).getPayment_method();
                                String paymentTerms = customers.get(i).getTerms();
                                cust_data custdet3 = new cust_data(ecomGst, ecomSupplier, revCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms);
                                Tax.TaxArr.clear();
                                Tax.TaxArr.add(custdet3);
                                // The Tax page is refreshed with its single new entry before the
                                // portal and bank loops run.
                                Tax.addtaxdetails();
                                // The portal user id is the customer's email, not a field of the
                                // access entry. Each access entry clears and refills the list, so
                                // only the last one remains, but addcustDetails runs once per
                                // entry.
                                for (int i2 = 0; i2 < customers.get(i).getAccess().size(); i2++) {
                                    String customerUserId = customers.get(i).getEmail();
                                    String editPortalStatus = customers.get(i).getAccess().get(i2).getUser_edit();
                                    String editInfoStatus = customers.get(i).getAccess().get(i2).getInfo();
                                    String editAddressStatus = customers.get(i).getAccess().get(i2).getAddress();
                                    String editTaxStatus = customers.get(i).getAccess().get(i2).getTax();
                                    String editGstStatus = customers.get(i).getAccess().get(i2).getGstin();
                                    cust_data custdet = new cust_data(customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus, editGstStatus);
                                    CustomPortal.custArr.clear();
                                    CustomPortal.custArr.add(custdet);
                                    CustomPortal.addcustDetails();
                                }
                                // Same pattern for bank accounts: the last account is kept. When
                                // either the access list or the bank list is empty, its loop does
                                // not run and that fragment keeps whatever list it already had.
                                for (int j = 0; j < customers.get(i).getBank().size(); j++) {
                                    String accountName = customers.get(i).getBank().get(j).getName();
                                    String accountNumber = customers.get(i).getBank().get(j).getAcc_no();
                                    String bankName = customers.get(i).getBank().get(j).getBank();
                                    String branchName = customers.get(i).getBank().get(j).getBranch();
                                    String accountType = customers.get(i).getBank().get(j).getType();
                                    String ifscCode = customers.get(i).getBank().get(j).getIfsc();
                                    String bankCity = customers.get(i).getBank().get(j).getCity();
                                    cust_data custdet = new cust_data(accountName, accountNumber, bankName, branchName, accountType, ifscCode, bankCity);
                                    Bank.BankArr.clear();
                                    Bank.BankArr.add(custdet);
                                    Bank.addbankdetails();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // The failure toast uses the application context, while the other paths
                        // use the activity.
                        common.showtoast("Failed to retrieve customer details. Please retry or contact NorthBooks support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        // The failure is reported through common.senderror with the endpoint,
                        // method, message and call site.
                        new common().senderror("/m/api/supplier/get-customer", "POST",t.getMessage(),
                                getClass().getName(), "getdata(String data)",
                                "apiclient.getRetrofitgetcustomerdet().create(APIService.class)",
                                "service.get_customer_details(params)");

                    }
                });

            } else {
                // Without a network nothing is requested, and the form stays as it is.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", CreateCustomer.this);
            }
        } catch (Exception ex) {
            // Exceptions raised before the call is queued only hide the spinner and are logged.
            progressBar.setVisibility(View.GONE);
            Log.d("TestTag", "excu: " + ex);
        }
    }

    /**
     * Same flow as senddata but against the edit-customer client, with getid passed so the request
     * names the record to change.
     */
    private static void updatedata(final Activity activity, String custGstType, String custGstNo, String custSalutation, String custName, String custType, String custBusiness,
                                   String displayName, String custEmail, String custMobile, String custPhone, String custStatus,
                                   String billAddr1, String billAddr2, String billBranch, String billGst, String billCity, String billPin, String billState, String billCountry, String sameAddress,
                                   String shipAddr1, String shipAddr2, String shipBranch, String shipGst, String shipCity, String shipPin, String shipState, String shipCountry, String ecomSupplier, String ecomGst, String revCharge, String exportType,
                                   String pan, String tan, String tds, String currency, String paymentMethod, String paymentTerms, String customerUserId, String editPortalStatus, String editInfoStatus, String editAddressStatus, String editTaxStatus, String editGstStatus,
                                   String getid, String accountName, String accountNumber, String bankName, String branchName, String bankCity, String ifscCode, String fax, String accountType) {
        try {
            sessid = businessPrefs.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            if (common.isNetworkAvailable(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service =
                        apiclient.getRetrofitupdcustomer().create(APIService.class);
                // Unlike insert_customer, no empty string follows displayName, and getid comes
                // between the portal fields and fax. The order must match update_customer's
                // parameters.
                Call<customer_details> call = service.update_customer(sess, custGstType, custGstNo, custSalutation, custName, custType, custBusiness,
                        displayName, custEmail, custMobile, custPhone, custStatus,
                        billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAddress,
                        shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry,
                        ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms, accountName, accountNumber, bankName, branchName, bankCity, ifscCode,
                        customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus, editGstStatus, getid, fax, accountType);

                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // Status "1" shows the message, clears the lists and only finishes,
                            // returning to whatever screen is below rather than opening the
                            // contacts list as senddata does. Any other status only shows the
                            // server message.
                            if (status.equals("1")) {
                                common.showtoast(response.body().getMsg(), activity);
                                Information.InfoArr.clear();
                                Address.AddrArr.clear();
                                Tax.TaxArr.clear();
                                Bank.BankArr.clear();
                                CustomPortal.custArr.clear();
                                activity.finish();
                            } else {
                                common.showtoast(response.body().getMsg(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        common.showtoast("Failed to update customer details. Please retry or contact NorthBooks support.", activity);
                        progressBar.setVisibility(View.GONE);
                        // The failure is reported through common.senderror with the endpoint,
                        // method, message and call site.
                        new common().senderror("/m/api/customer/edit-customer", "POST", t.getMessage(),
                                    getClass().getName(),
                                "updatedata(params)", "apiclient.getRetrofitupdcustomer().create(APIService.class)",
                                "service.update_customer(params)");
                    }
                });

            } else {
                // Without a network the request is not built, and the user is told.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception ex) {
            // Exceptions raised before queuing only hide the spinner.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The fragments keep their selected positions and lists in static fields that outlive this
        // activity. Resetting them here lets the next CreateCustomer start blank.
        super.onDestroy();
        try {
            // The address fragment's check state returns to "on".
            Address.check_status = "on";

            Information.gst_pos = 0;
            // status_pos starts at 1, while every other position reset here returns to 0.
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
            // Lists are cleared last, after the positions, so a new form shows no leftover
            // entries.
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
     * Static, so it relies on activity, builder, progressBar, viewPager and sessionClass, which
     * must be set by onCreate before it is called.
     */
    public static void addcustomer() {
        Pattern r = Pattern.compile(panPattern);
        try {
            // Each loop keeps the values of the last entry in its list. The portal fields are reset
            // to null first. For the other lists, an empty list leaves the static fields as they
            // were, which may hold values from an earlier call or an earlier
            // activity instance in the same process. CustomPortal.custArr is not checked before
            // sending, so its fields can still be null.
            for (cust_data custinf : Information.InfoArr) {
                custGstType = custinf.getCustgsttype();
                custGstNo = custinf.getCustgstno();
                custSalutation = custinf.getCustsal();
                custName = custinf.getCustname();
                custType = custinf.getCusttype();
                custBusiness = custinf.getCustbusi();
                displayName = custinf.getDispname();
                custEmail = custinf.getCustemail();
                custMobile = custinf.getMobi();
                custPhone = custinf.getPhonenum();
                custStatus = custinf.getCuststatus();
                fax = custinf.getFax();
            }

            for (cust_data custadd : Address.AddrArr) {
                billAddr1 = custadd.getBilladd1();
                billAddr2 = custadd.getBilladd2();
                billBranch = custadd.getBillbranch();
                billGst = custadd.getBillgst();
                billCity = custadd.getBillcity();
                billPin = custadd.getBillpin();
                billState = custadd.getBillst();
                billCountry = custadd.getBillcoun();
                shipAddr1 = custadd.getShipadd1();
                shipAddr2 = custadd.getShipadd2();
                shipBranch = custadd.getShipbranch();
                shipGst = custadd.getShipgst();
                shipCity = custadd.getShipcity();
                shipPin = custadd.getShippin();
                shipState = custadd.getShipst();
                shipCountry = custadd.getShipcoun();
                sameAddress = custadd.getSameadd();
            }

            for (cust_data custtax : Tax.TaxArr) {
                ecomSupplier = custtax.getEcomsup();
                ecomGst = custtax.getEcomgst();
                revCharge = custtax.getRevchst();
                exportType = custtax.getExpdev();
                pan = custtax.getPan();
                tan = custtax.getTan();
                tds = custtax.getTds();
                currency = custtax.getCurr();
                paymentMethod = custtax.getPaymethod();
                paymentTerms = custtax.getPayterms();
            }

            for (cust_data custbank : Bank.BankArr) {
                accountName = custbank.getAccname();
                accountNumber = custbank.getAccnum();
                bankName = custbank.getBankname();
                branchName = custbank.getBranchname();
                bankCity = custbank.getBankcity();
                ifscCode = custbank.getIfsccode();
                accountType = custbank.getAcctype();
            }

            customerUserId = editPortalStatus = editInfoStatus = editAddressStatus = editTaxStatus = editGstStatus = null;
            for (cust_data custc : CustomPortal.custArr) {
                customerUserId = custc.getCususerid();
                editPortalStatus = custc.getEditportst();
                editInfoStatus = custc.getEditinfost();
                editAddressStatus = custc.getEditaddst();
                editTaxStatus = custc.getEdittaxst();
                editGstStatus = custc.getEditgstst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Edit mode: no list is checked before the update is offered; the user only confirms.
            if (!getid.equals("")) {
                final AlertDialog dialog;
                // A fresh dialog view is inflated and set on the shared builder before create(),
                // so this dialog gets its own message and buttons.
                final LayoutInflater inflater = activity.getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.dialog, null);
                builder.setView(dialogView);
                dialog = builder.create();
                TextView mesg = dialogView.findViewById(R.id.alertmessage);
                mesg.setText("Update customer?");
                Button logyes = dialogView.findViewById(R.id.crane_ok);
                Button logno = dialogView.findViewById(R.id.crane_cancel);

                logyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The token check runs only after yes is pressed. The update then sends
                        // the staging fields as they are when the check answers.
                        sessionClass.gettoken(activity, null, progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean user) {
                                if (user.getStatus().equals("1")) {
                                    // Status "1" sends the update at once.
                                    updatedata(activity, custGstType, custGstNo, custSalutation, custName, custType, custBusiness,
                                            displayName, custEmail, custMobile, custPhone, custStatus,
                                            billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAddress,
                                            shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry,
                                            ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms,
                                            customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus, editGstStatus, getid,
                                            accountName, accountNumber, bankName, branchName, bankCity, ifscCode, fax, accountType);
                                } else if (user.getStatus().equals("0")) {
                                    // Status "0" goes through busfor, and the update is sent only
                                    // if busfor then reports "1".
                                    sessionClass.busfor(activity, progressBar);
                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                        @Override
                                        public void responseData(business_data data) {
                                            if (data.getStatus().equals("1")) {
                                                updatedata(activity, custGstType, custGstNo, custSalutation, custName, custType, custBusiness,
                                                        displayName, custEmail, custMobile, custPhone, custStatus,
                                                        billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAddress,
                                                        shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry,
                                                        ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency, paymentMethod, paymentTerms,
                                                        customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus, editGstStatus, getid,
                                                        accountName, accountNumber, bankName, branchName, bankCity, ifscCode, fax, accountType);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // Cancelling only closes the dialog. The staging fields keep their values until
                // the next addcustomer call refills them.
                logno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception ex) {
            // Reached when no customer id was passed (getid is null): the new-customer path
            if (Information.InfoArr.size() == 0) {
                common.showtoast("Update information to create customer account", activity);
                viewPager.setCurrentItem(0);
            } else{
                if (Address.AddrArr.size() == 0) {
                common.showtoast("Update address", activity);
                viewPager.setCurrentItem(1);
            } else {
                if (Tax.TaxArr.size() == 0) {
                    common.showtoast("Update tax details", activity);
                    viewPager.setCurrentItem(2);
                } else {
                    if (Bank.BankArr.size() == 0) {
                        common.showtoast("Update bank details", activity);
                        viewPager.setCurrentItem(3);
                    } else {

                        // The first four lists all hold entries, so the user is asked to confirm
                        // creation.
                        final AlertDialog dialog;
                        final LayoutInflater inflater = activity.getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog, null);
                        builder.setView(dialogView);
                        dialog = builder.create();
                        TextView mesg = dialogView.findViewById(R.id.alertmessage);
                        mesg.setText("Create customer?");
                        Button logyes = dialogView.findViewById(R.id.crane_ok);
                        Button logno = dialogView.findViewById(R.id.crane_cancel);

                        logyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Same token flow as the update path, ending in senddata instead
                                // of updatedata.
                                sessionClass.gettoken(activity, null, progressBar);
                                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                    @Override
                                    public void responseData(Login_bean user) {
                                        if (user.getStatus().equals("1")) {
                                            senddata(activity, custGstType, custGstNo, custSalutation, custName, custType, custBusiness,
                                                    displayName, custEmail, custMobile, custPhone, custStatus,
                                                    billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAddress,
                                                    shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry,
                                                    ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency,
                                                    paymentMethod, paymentTerms, customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus,
                                                    editGstStatus, accountName, accountNumber, bankName, branchName, bankCity, ifscCode, fax, accountType);
                                        } else if (user.getStatus().equals("0")) {
                                            // Status "0" sends the create request only if busfor
                                            // reports "1".
                                            sessionClass.busfor(activity, progressBar);
                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data data) {
                                                    if (data.getStatus().equals("1")) {
                                                        senddata(activity, custGstType, custGstNo, custSalutation, custName, custType, custBusiness,
                                                                displayName, custEmail, custMobile, custPhone, custStatus,
                                                                billAddr1, billAddr2, billBranch, billGst, billCity, billPin, billState, billCountry, sameAddress,
                                                                shipAddr1, shipAddr2, shipBranch, shipGst, shipCity, shipPin, shipState, shipCountry,
                                                                ecomSupplier, ecomGst, revCharge, exportType, pan, tan, tds, currency,
                                                                paymentMethod, paymentTerms, customerUserId, editPortalStatus, editInfoStatus, editAddressStatus, editTaxStatus,
                                                                editGstStatus, accountName, accountNumber, bankName, branchName, bankCity, ifscCode, fax, accountType);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                        // Cancelling only closes the dialog and leaves the form as it is.
                        logno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogView);
                        dialog.show();
                    }
                }
            }
            }
        }
    }

    /**
     * The toolbar's own title is blanked because title_template carries the screen label, which
     * onCreate changes in edit mode. requireNonNull throws if no action bar was set, and the catch
     * only prints it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, and a new contacts screen is then started on top. The
        // fragment lists are cleared when onDestroy runs.
        super.onBackPressed();
        Intent intent = new Intent(CreateCustomer.this, ManageContactsActivity.class);
        startActivity(intent);
    }
}
