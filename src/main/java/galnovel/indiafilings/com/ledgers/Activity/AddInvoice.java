/*
 * Builds and submits sales invoices, bills of supply and purchase invoices from a four-page form,
 * picking labels from the "create" extra; credit note mode changes labels but sends nothing from
 * this class. The page fragments expose their views and lists as static fields, which this
 * activity reads when building requests and fills when loading a document. onCreate checks the
 * session, then either loads the document named by "est_num" for editing or fetches a fresh
 * number. The submit button validates the pages, asks for confirmation, re-checks the session and
 * calls a create or update method, which disables input, derives gstStatus, posts the form and on
 * success opens the view screen.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.Invoice_new.InvoiceDetails;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_AddItems;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_Select_Customer;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_TaxDetails;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Activity.ViewPurchaseInvoiceActivity;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Modalclass.UpdatePInvDetails;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state here is static. The static methods updateinvoice, totalamtCalculation and
 * getBlinkAnimation can only reach static fields, and static values outlive this instance.
 * onDestroy therefore resets the tax flags and shared lists so the next form starts blank.
 * drawerLayout comes from DrawerActivity, and onBackPressed closes it before doing anything else.
 */
public class AddInvoice extends DrawerActivity {

    private AppBarLayout appBarLayout;
    private Toolbar mToolbar;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private BottomNavigationView mBottom;
    /**
     * Holds the four form pages in bottom-navigation order: customer or supplier (0), items (1),
     * tax details (2) and summary (3). At submit time page 0 is fetched back through
     * getRegisteredFragment(0) and cast to Invoice_Select_Customer to read isPhoneContact. The
     * cast depends on that page staying first in setupViewPager.
     */
    public static SectionPagerAdapter viewPagerAdapter;
    /**
     * The bottom navigation moves the pager, and so does each failed validation, which jumps to
     * the page that holds the missing input. For example, an empty customer name jumps to page 0
     * and an empty item list jumps to page 1.
     */
    public static ViewPager view_pager;
    /**
     * There are four pages and the limit is 4, which is more than the three neighbours any page
     * can have. ViewPager therefore keeps every page once it is created, and no page is torn down
     * when the user switches tabs.
     */
    int offscreenPageLimit = 4;
    /**
     * Index of the selected page. pageChangeListener writes it and then uses it to check the
     * bottom-navigation item at the same position, so swiping and tapping stay in step.
     */
    int currentPage = 0;
    SessionClass sessionClass;
    /**
     * Each create method and updateBill parses these from getinvdate and getinvduedate with the
     * pattern yyyy-MM-dd. The GST rules run only when invoiceDate is on or before dueDate. If a
     * parse fails, the field keeps its value from the previous call, because the assignment is
     * skipped.
     */
    static Date invoiceDate, dueDate;
    /**
     * gstStatus is the tax mode sent with each request: "0", "1" or "2", derived in the create
     * methods. The flag fields hold the Invoice_TaxDetails selections turned into strings; for
     * example, revch_pos 1 becomes "1" and zerosup_pos 3 becomes "3". onDestroy resets gstStatus
     * to "0".
     */
    static String gstStatus = "0", reverseChargeFlag, zeroSupplyFlag, bondLetFlag, shipBillNumber, shipPortCode, billDate, specialSupplyFlag, ecommerceSupplyFlag, ecommerceOperatorFlag, additionalCharges, salesById, notifyFlag;
    private TextView title;
    /**
     * Name of the preferences file. Its "status" key holds the GST type of the last document
     * loaded for editing. The create and update methods read that key as their starting gstStatus
     * before applying their own rules.
     */
    public static final String status = "Status";
    /**
     * str_gstin is the "gstin" value from Business_Details. When it is null, empty or only spaces,
     * the create methods force gstStatus to "0". supplierid is the action string of the launching
     * intent.
     */
    public static String str_gstin, supplierid;
    static String businessId;
    /**
     * valueFromIntent is the document kind from the "create" extra: "invoice", "pinvoice",
     * "creditnote" or "bill". Labels treat any other value as a bill of supply, but the load and
     * submit branches check for "bill" exactly. geturl is the stored "imageurl". giddet names the
     * preferences file that holds the user's name and gid.
     */
    public static String valueFromIntent, geturl, giddet = "Gid_Details";
    /**
     * Header views shared with the static helpers. invoiceNumberView holds the document number,
     * and the text "0" counts as no number at submit. invoiceDateView shows the chosen date.
     * totalAmountView shows the grand total that is sent as gettotamount.
     */
    static TextView invoiceDateView, totalAmountView, invoiceNumberView;
    /**
     * Blinked by totalamtCalculation through getBlinkAnimation each time the total is recomputed,
     * so a change is visible even on another page.
     */
    static View totalLayout;
    /**
     * The get* fields are a snapshot of the form. Each create or update method takes it at submit
     * time and passes it as request fields. getinv_num is the "est_num" extra, and when it is
     * non-null the whole screen is in edit mode. getinvoiceid is the server id of the loaded
     * document, used by the update calls and their item rows.
     */
    public static String getinvdate, getinvnum, getinvduedate, getcusname, getnumitems, getbusstate,
            gettotamount, gettottax, gettotcgst, gettotsgst, gettotigst, gettotadj, gettotcess, gettotnontax, getbuscountry, getbusgst, getinv_num, getsess, getplsupply, getinvoiceid, getname;
    /**
     * The signed-in user's gid, read from Gid_Details. It is sent as the creator or updater field
     * in several requests and as added_by on purchase and bill item rows.
     */
    static String userGid;
    /**
     * Mobile and email from the customer page. They are sent as the new contact's details only
     * when that page reports isPhoneContact.
     */
    public static String getMobileNo, getEmail;
    public static String BusinessDet = "Business_Details";
    /**
     * Business profile loaded from the Business_Details file in onCreate. busi_state is also
     * passed to common.setBusinessState. Each create method copies it into getbusstate for the
     * place-of-supply comparison that decides gstStatus.
     */
    public static String bus_name, bus_add1, bus_add2, bus_city, busi_pin, busi_state, busi_country, busi_gst;
    /**
     * Copies of bus_add1, bus_add2, bus_city and busi_pin, refreshed at each submit and passed as
     * the business address fields of the request.
     */
    static String businessAddress1, businessAddress2, businessCity, businessPin;
    /**
     * currentActivity and appContext both refer to this instance. Static code such as
     * updateinvoice and the response callbacks use them to start the next screen and finish this
     * one.
     */
    static Activity currentActivity;
    /**
     * Response of an invoice or bill loaded for editing. Only element 0 is read, for header
     * fields, items and other charges.
     */
    static ArrayList<invoice_det.inv_data.invoice> invoiceList;
    /**
     * Reset to zero at the start of every totalamtCalculation call, so it never carries a previous
     * total.
     */
    static double grandTotal;
    static Context appContext;
    public static ProgressBar progressBar;
    /**
     * Made unclickable while a request is being built or is in flight. The rejection and failure
     * paths make it clickable again, which keeps one tap from sending the same document twice.
     */
    static FloatingActionButton fabSubmit;
    /**
     * Staging lists for rows parsed from a loaded document. Their contents are copied into
     * Invoice_AddItems.MyArr and InvoiceDetails.chargeArr, and then they are cleared, so each load
     * starts with them empty.
     */
    static ArrayList<invoice_data> pendingItems, otherChargeList;
    /**
     * Holds the one totals model built by totalamtCalculation. It is cleared at the start of each
     * call, so the loop there sums one model and never double counts.
     */
    static ArrayList<invoice_data> totalsList;
    /**
     * Cookie-style header sent with every call, built as workid_token=<id JWT>;base_token=<refresh
     * token>;<sessid>; . Each network method rebuilds it first, so it reflects the current session
     * and the sessid stored at that moment.
     */
    static String authHeader;
    /**
     * statusPrefs stores the loaded document's GST type under "status". businessPrefs holds the
     * business profile, "sessid", "branch_id" and "bid". gidPrefs holds the user's "name" and
     * "gid".
     */
    static SharedPreferences statusPrefs, businessPrefs, gidPrefs;
    /**
     * Used by the load callbacks to save the GST type with commit, which writes before it returns,
     * so a later submit reads the new value.
     */
    static SharedPreferences.Editor statusPrefsEditor;
    /**
     * Set to "#" in onCreate, so amounts show no decimals and are rounded with DecimalFormat's
     * default half-even mode. For example, 1234.6 shows as "1235" and 2.5 as "2".
     */
    static DecimalFormat amountFormat;
    /**
     * The "custid" extra, or "" when absent. It is passed to Invoice_Select_Customer.newInstance
     * so the customer page can start with that contact.
     */
    private String getid = "";
    /**
     * Set to false when a new document is confirmed. While it is false, onBackPressed only shows
     * "Please Wait...". The rejection and failure callbacks set it back to true.
     */
    private boolean onBack = true;
    /**
     * The "page" extra, or "". It changes purchase-invoice titles and confirmation text for
     * "Payments Due" and "Purchase Order", and it is passed back when leaving.
     */
    private String mypage = "";

    /**
     * Runs in two guarded blocks. The first reads extras and stored business data, builds
     * authHeader and relabels the title and bottom navigation for the document kind. A failure
     * there goes to common.logoutIfSessionExpired. The second starts the session check that loads
     * a document or fetches a number, then wires the navigation, date picker, number sheet and
     * submit handler.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);

        try {

            // A missing "create" extra becomes "". That value matches none of the comparisons
            // below, so the screen gets the bill-of-supply labels and no number is fetched.
            valueFromIntent = getIntent().getStringExtra("create") == null ? "" : getIntent().getStringExtra("create");
            mypage = getIntent().getStringExtra("page") == null ? "" : getIntent().getStringExtra("page");

            appContext = AddInvoice.this;
            currentActivity = this;
            sessionClass = new SessionClass();
            // New empty static lists for this instance. Anything an earlier instance left in them
            // is dropped here rather than shown again.
            totalsList = new ArrayList<>();
            pendingItems = new ArrayList<>();
            otherChargeList = new ArrayList<>();
            // Persistent bottom sheet in this layout. pinvoiceDialog collapses it if it is
            // expanded before opening its own sheet.
            mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
            mBottom = findViewById(R.id.fab_bottom);
            fabSubmit = findViewById(R.id.fab1);
            progressBar = findViewById(R.id.progress_bar2);
            appBarLayout = findViewById(R.id.appbar1);
            title = findViewById(R.id.title);

            TextView invNoTv=findViewById(R.id.tv1);
            TextView invDateTv=findViewById(R.id.tv_date);

            totalLayout = findViewById(R.id.totlay);
            // AppHelper is initialised before authHeader is built a few lines below, because that
            // header reads the current session through AppHelper.
            AppHelper.init(getApplicationContext());

            statusPrefs = getApplicationContext().getSharedPreferences(status, MODE_PRIVATE);
            statusPrefsEditor = statusPrefs.edit();

            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            // The name and gid saved for the signed-in user. Both fall back to "" when the file
            // has not been written.
            getname = gidPrefs.getString("name", "");
            userGid = gidPrefs.getString("gid", "");

            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            bus_add1 = businessPrefs.getString("buss_add1", "");
            bus_add2 = businessPrefs.getString("buss_add2", "");
            bus_city = businessPrefs.getString("buss_city", "");
            busi_pin = businessPrefs.getString("buss_pin", "");
            busi_country = businessPrefs.getString("buss_country", "");
            busi_state = businessPrefs.getString("buss_state", "");
            busi_gst = businessPrefs.getString("buss_gst", "");
            bus_name = businessPrefs.getString("buss_name", "");
            // "bid" is the business id, sent to the invoice create call and to the bill details
            // request.
            businessId=businessPrefs.getString("bid","");
            geturl = businessPrefs.getString("imageurl", "");
            // A non-null "est_num" means edit mode. It chooses loading over number fetching, the
            // Edit titles, update over create at submit, and for purchase invoices the edit
            // request inside createpinvoice.
            getinv_num = getIntent().getStringExtra("est_num");
            getsess = businessPrefs.getString("sessid", "");
            str_gstin = businessPrefs.getString("gstin", "");
            common.setBusinessState(busi_state);
            // Example: a stored sessid of "s1" gives a header ending in "base_token=<token>;s1;".
            // Any exception while reading the session lands in the catch below.
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            supplierid = getIntent().getAction();


            // Default labels and icons for the four tabs. The branches below override only what
            // differs for each document kind.
            mBottom.getMenu().findItem(R.id.fabcust).setTitle("Customer");
            mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.ic_person_add_black);
            mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Add Items");
            mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_items);
            mBottom.getMenu().findItem(R.id.fabtax).setTitle("Tax");
            mBottom.getMenu().findItem(R.id.fabtax).setIcon(R.drawable.icons_tax);
            mBottom.getMenu().findItem(R.id.pdf).setTitle("Summary");
            mBottom.getMenu().findItem(R.id.pdf).setIcon(R.drawable.ic_description);

            if(valueFromIntent.equals("invoice")){
                title.setText("Create Invoice");

                invNoTv.setText("Invoice No");
                invDateTv.setText("Inv Date");
            }else if(valueFromIntent.equals("pinvoice")){
                title.setText("Create Purchase Invoice");

                invNoTv.setText("Number");
                invDateTv.setText("Date");

                // Purchase invoices use "Supplier" for the first tab and a different tax icon; the
                // other tabs keep their defaults.
                mBottom.getMenu().findItem(R.id.fabcust).setTitle("Supplier");
                mBottom.getMenu().findItem(R.id.fabtax).setIcon(R.drawable.tax_detailsicon);
            }else if(valueFromIntent.equals("creditnote")){
                title.setText("Create Credit Note");

                invNoTv.setText("Credit No");
                invDateTv.setText("Credit Date");

                // For credit notes the items tab is relabelled "Invoice", and the tax and summary
                // tabs are hidden. The pager still holds all four pages.
                mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Invoice");
                mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.add_invoice2);

                mBottom.getMenu().findItem(R.id.fabtax).setVisible(false);
                mBottom.getMenu().findItem(R.id.pdf).setVisible(false);
            }
            else{
                title.setText("Create Bill of Supply");

                invNoTv.setText("Bill No");
                invDateTv.setText("Bill Date");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in this first block, including building authHeader from the current
            // session, is passed to common.logoutIfSessionExpired.
            common.logoutIfSessionExpired(getApplicationContext());
        }
        try {
            getid = getIntent().getStringExtra("custid");
            // A missing "custid" extra is replaced by "" before it reaches the customer page.
            if (getid == null) {
                getid = "";
            }

            // Edit mode. gettoken checks the session. Status "1" loads at once. Status "0" first
            // runs busfor and loads only if that reports "1". A null result or any other status
            // loads nothing. Only invoice, bill and pinvoice have loaders here.
            if (getinv_num != null) {
                sessionClass.gettoken(AddInvoice.this, null, progressBar);
                sessionClass.setOnDataListener(loginBean -> {
                    if (loginBean != null) {
                        if (loginBean.getStatus().equals("1")) {
                            if(valueFromIntent.equals("invoice")){
                                getest(getinv_num);
                            }else if(valueFromIntent.equals("bill")){
                                getBillDetails(getinv_num);
                            }else if(valueFromIntent.equals("pinvoice")){
                                getPinvoiceDetails(getinv_num);
                            }

                        } else if (loginBean.getStatus().equals("0")) {
                            sessionClass.busfor(AddInvoice.this, progressBar);
                            sessionClass.setOnDataListener2(business -> {
                                if (business != null) {
                                    if (business.getStatus().equals("1")) {
                                        if(valueFromIntent.equals("invoice")){
                                            getest(getinv_num);
                                        }else if(valueFromIntent.equals("bill")){
                                            getBillDetails(getinv_num);
                                        }else if(valueFromIntent.equals("pinvoice")){
                                            getPinvoiceDetails(getinv_num);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

                // Edit titles replace the Create titles set in the first block. The label texts
                // set there stay as they were.
                if(valueFromIntent.equals("invoice")){
                    title.setText("Edit Invoice");
                }else if(valueFromIntent.equals("bill")){
                    title.setText("Edit Bill of Supply");
                }else if(valueFromIntent.equals("pinvoice")){
                    // Example: mypage "Payments Due" gives "Edit Payments Due", "Purchase Order"
                    // gives "Edit Purchase Order", and any other value gives "Edit Purchase
                    // Invoice".
                    if (mypage.equals("Payments Due")) {
                        title.setText("Edit Payments Due");
                    } else if (mypage.equals("Purchase Order")) {
                        title.setText("Edit Purchase Order");
                    } else {
                        title.setText("Edit Purchase Invoice");
                    }
                }


            } else {

                // New document. After the same two-step session check, only invoices and bills
                // fetch a number from the server. Purchase invoice numbers are typed into the
                // number sheet, and credit notes get none.
                sessionClass.gettoken(AddInvoice.this, null, progressBar);
                sessionClass.setOnDataListener(loginBean -> {
                    if (loginBean != null) {
                        if (loginBean.getStatus().equals("1")) {
                            if(valueFromIntent.equals("invoice")){
                                getinvoice("", "new-invoice-number");
                            }else if(valueFromIntent.equals("bill")){
                                getBillno("","new-bill-number");
                            }
                        } else if (loginBean.getStatus().equals("0")) {
                            sessionClass.busfor(AddInvoice.this, progressBar);
                            sessionClass.setOnDataListener2(business -> {
                                if (business != null) {
                                    if (business.getStatus().equals("1")) {
                                        if(valueFromIntent.equals("invoice")){
                                            getinvoice("", "new-invoice-number");
                                        }else if(valueFromIntent.equals("bill")){
                                            getBillno("","new-bill-number");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

            }

            // Each tab maps to the pager index of its page. Returning true keeps the tapped item
            // selected, and pageChangeListener updates it again when the user swipes.
            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.fabcust:
                            view_pager.setCurrentItem(0);
                            break;
                        case R.id.fabadditem:
                            view_pager.setCurrentItem(1);
                            break;
                        case R.id.fabtax:
                            view_pager.setCurrentItem(2);
                            break;
                        case R.id.pdf:
                            view_pager.setCurrentItem(3);
                            break;
                    }
                    return true;
                }
            });
            invoiceNumberView = findViewById(R.id.inv_no);
            invoiceDateView = findViewById(R.id.inv_date);

            totalAmountView = findViewById(R.id.total_amount);
            // Tapping the number area opens the typing sheet, but only for purchase invoices,
            // whose numbers are not fetched.
            LinearLayout setInvoiceNumber = findViewById(R.id.numberLay);

            // amountFormat is created here. Both totalamtCalculation and the load callbacks format
            // with it, so they must run after this point.
            amountFormat = new DecimalFormat("#");
            // The date field starts at today. Until the picker is used, getinvdate is left as it
            // was, and the submit methods derive the sent date from this text anyway.
            invoiceDateView.setText(Tools.getFormattedDateSimple3(System.currentTimeMillis()));
            invoiceDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date, not on the date shown in the field.
                    Calendar newCalendar = Calendar.getInstance();
                    int year, month, day;

                    year = newCalendar.get(Calendar.YEAR);
                    month = newCalendar.get(Calendar.MONTH);
                    day = newCalendar.get(Calendar.DAY_OF_MONTH);

                    // Date Select Listener.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(AddInvoice.this, R.style.DateTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // Calendar.getInstance carries the current time of day. Only its year,
                            // month and day are replaced, and both formatters below read the date
                            // part.
                            Calendar newDate = Calendar.getInstance();

                            newDate.set(year, monthOfYear, dayOfMonth);

                            // The field shows the Tools.getFormattedDateSimple3 form, while
                            // getinvdate is given the Simple4 form. The submit methods recompute
                            // getinvdate from this text with Tools.getDate2, so the shown text is
                            // what is finally sent.
                            invoiceDateView.setText(Tools.getFormattedDateSimple3(newDate.getTimeInMillis()));
                            getinvdate = Tools.getFormattedDateSimple4(newDate.getTimeInMillis());
                        }

                    }, year, month, day);
                    // The upper limit is now, so future dates cannot be picked. No lower limit is
                    // set.
                    datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
                    datePickerDialog.show();
                }
            });
            setInvoiceNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For other kinds the tap does nothing, and the number comes from getinvoice
                    // or getBillno.
                    if(valueFromIntent.equals("pinvoice")){
                        pinvoiceDialog();
                    }
                }
            });
            // The toolbar is set before initComponent builds the pager and its four fragments.
            setUpToolbar();
            initComponent();

            fabSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure, each jumping to the page
                    // that needs input: no customer name (page 0), no items (page 1), an empty
                    // adjustment (page 3), then a valid number. The adjustment "0" passes, but ""
                    // does not.
                    if (Invoice_Select_Customer.cusname.getText().toString().equals("")) {
                        if(valueFromIntent.equals("pinvoice")){
                            common.showtoast("Select a Supplier to create an invoice", getApplicationContext());
                        }else{
                            common.showtoast("Select a customer to create an invoice", getApplicationContext());
                        }

                        view_pager.setCurrentItem(0);
                    } else if (Invoice_AddItems.MyArr.size() == 0) {
                        common.showtoast("Add an item to create an invoice", getApplicationContext());
                        view_pager.setCurrentItem(1);
                    } else if (InvoiceDetails.adjustment.getText().toString().equals("")) {
                        common.showtoast("Provide value for adjustment", getApplicationContext());
                        view_pager.setCurrentItem(3);
                    } else if (!invoiceNumberView.getText().toString().equals("") && !invoiceNumberView.getText().toString().equals("0")) {

                        InvoiceDetails.chargelist.clearFocus();
                        InvoiceDetails.adjustment.clearFocus();

                        // Edit mode asks "Update ...?". For purchase invoices the OK path calls
                        // createpinvoice, which chooses the edit request itself because getinv_num
                        // is set. This path leaves onBack unchanged.
                        if (getinv_num != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddInvoice.this, R.style.MyCustomAlert3);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.dialog, null);
                            builder.setView(dialogLayout);
                            final AlertDialog dialog = builder.create();
                            TextView dialogTv = dialogLayout.findViewById(R.id.alertmessage);
                            if(valueFromIntent.equals("invoice")){
                                dialogTv.setText("Update invoice?");
                            }else if(valueFromIntent.equals("bill")){
                                dialogTv.setText("Update Bill of Supply?");
                            }else if(valueFromIntent.equals("pinvoice")){
                                // Only "Payments Due" has its own wording. "Purchase Order" and
                                // any other page fall to the default purchase-invoice text.
                                switch (mypage) {
                                    case "Payments Due":
                                        dialogTv.setText("Update Payments Due?");
                                        break;
                                    default:
                                        dialogTv.setText("Update Purchase Invoice?");
                                }
                            }
                            Button okBtn = dialogLayout.findViewById(R.id.crane_ok);
                            Button cancelBtn = dialogLayout.findViewById(R.id.crane_cancel);
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The session is checked again right before sending, with the
                                    // same "1" or busfor-then-"1" rule as on load. If the check
                                    // yields nothing usable, no request is made and the form stays
                                    // enabled.
                                    sessionClass.gettoken(AddInvoice.this, null, progressBar);
                                    sessionClass.setOnDataListener(loginBean -> {
                                        if (loginBean != null) {
                                            if (loginBean.getStatus().equals("1")) {
                                                if(valueFromIntent.equals("invoice")){
                                                    updateinvoice();
                                                }else if(valueFromIntent.equals("bill")){
                                                    updateBill();
                                                }else if(valueFromIntent.equals("pinvoice")){
                                                    createpinvoice();
                                                }
                                            } else if (loginBean.getStatus().equals("0")) {
                                                sessionClass.busfor(AddInvoice.this, progressBar);
                                                sessionClass.setOnDataListener2(business -> {
                                                    if (business != null && business.getStatus().equals("1")) {
                                                        if(valueFromIntent.equals("invoice")){
                                                            updateinvoice();
                                                        }else if(valueFromIntent.equals("bill")){
                                                            updateBill();
                                                        }else if(valueFromIntent.equals("pinvoice")){
                                                            createpinvoice();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    // The dialog closes right after the check is started. The
                                    // create or update call itself runs from the session listener.
                                    dialog.dismiss();
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(AddInvoice.this, R.style.MyCustomAlert3);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.dialog, null);
                            builder.setView(dialogLayout);
                            final AlertDialog dialog = builder.create();
                            final EditText eidtText = dialogLayout.findViewById(R.id.pinvnoEdt);

                            // The shared dialog layout has a number field, but create confirmation
                            // hides it because the number is already in invoiceNumberView.
                            eidtText.setVisibility(View.GONE);

                            TextView dialogTv = dialogLayout.findViewById(R.id.alertmessage);
                            if (valueFromIntent.equals("invoice")) {
                                dialogTv.setText("Create invoice?");
                            } else if (valueFromIntent.equals("bill")) {
                                dialogTv.setText("Create Bill of Supply?");
                            } else if (valueFromIntent.equals("pinvoice")) {
                                dialogTv.setText("Create Purchase Invoice");
                            }

                            Button okBtn = dialogLayout.findViewById(R.id.crane_ok);
                            Button cancelBtn = dialogLayout.findViewById(R.id.crane_cancel);

                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Back is blocked from the moment the user confirms. The
                                    // create callbacks set onBack to true again on rejection or
                                    // failure, and on success the activity finishes.
                                    onBack=false;
                                    sessionClass.gettoken(AddInvoice.this, null, progressBar);
                                    sessionClass.setOnDataListener(loginBean -> {
                                        if (loginBean != null) {
                                            if (loginBean.getStatus().equals("1")) {
                                                if (valueFromIntent.equals("invoice")) {
                                                    createinvoice();

                                                } else if (valueFromIntent.equals("bill")) {
                                                    createBillofSupply();
                                                } else if (valueFromIntent.equals("pinvoice")) {
                                                    createpinvoice();
                                                }
                                            } else if (loginBean.getStatus().equals("0")) {
                                                sessionClass.busfor(AddInvoice.this, progressBar);
                                                sessionClass.setOnDataListener2(business -> {
                                                    if (business != null && business.getStatus().equals("1")) {
                                                        if (valueFromIntent.equals("invoice")) {
                                                            createinvoice();
                                                        } else if (valueFromIntent.equals("bill")) {
                                                            createBillofSupply();
                                                        } else if (valueFromIntent.equals("pinvoice")) {
                                                            createpinvoice();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });


                                    dialog.dismiss();
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }

                    } else {
                        // Reached when the number is "" or "0". The sheet lets the user type one,
                        // and pressing Next there runs these same checks again.
                        pinvoiceDialog();
                    }
                }
            });

        } catch (Exception e) {
            Log.d("TestTag", "excep : " + e);
        }

    }

    /**
     * Submits a purchase invoice. A new one goes through createpInvoice; when getinv_num is set,
     * an edit goes through editpInvoice with page name "edit-purchase-invoice". The method reads
     * every page's static views, derives gstStatus, builds the item map, and on status "1" opens
     * ViewPurchaseInvoiceActivity and finishes. Controls disabled at the start are re-enabled on
     * the offline, exception, rejection and failure paths.
     */
    final void createpinvoice() {
        try {
            fabSubmit.setClickable(false);
            Invoice_AddItems.imageView.setClickable(false);
            Invoice_Select_Customer.btn.setClickable(false);
            // sessid and branch_id are read again on each call, so a value stored after onCreate
            // is still used.
            getsess = businessPrefs.getString("sessid", "");
            String branch_id = businessPrefs.getString("branch_id", "");

            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Offline: a toast is shown, the controls are re-enabled, and nothing is sent.
            if (common.isNetworkAvailable(appContext)) {
                // Starting value: whatever a load stored under "status", or "" if nothing was ever
                // written. The date-gated rules below may replace it.
                gstStatus = statusPrefs.getString("status", "");

                // The shown date is converted with Tools.getDate2 and then parsed below as
                // yyyy-MM-dd. The due date is taken as raw text from the customer page and parsed
                // with the same pattern.
                getinvdate = Tools.getDate2(invoiceDateView.getText().toString());
                getinvduedate = Invoice_Select_Customer.pay_due_date.getText().toString();
                getinvnum = invoiceNumberView.getText().toString();
                getcusname = Invoice_Select_Customer.cusname.getText().toString();
                gettottax = InvoiceDetails.taxamt.getText().toString();
                gettotnontax = InvoiceDetails.nontaxamt.getText().toString();
                gettotcess = InvoiceDetails.cess.getText().toString();
                gettotcgst = InvoiceDetails.cgstamt.getText().toString();
                gettotsgst = InvoiceDetails.sgstamt.getText().toString();
                gettotigst = InvoiceDetails.igstamt.getText().toString();
                gettotadj = InvoiceDetails.adjustment.getText().toString();
                gettotamount = totalAmountView.getText().toString();

                getMobileNo = Invoice_Select_Customer.cusmobile.getText().toString();
                getEmail = Invoice_Select_Customer.cusemail.getText().toString();

                // The item count is sent as a string, for example "3" for three rows in MyArr.
                getnumitems = String.valueOf(Invoice_AddItems.MyArr.size());
                businessAddress1 = bus_add1;
                businessAddress2 = bus_add2;
                businessCity = bus_city;
                getbuscountry = busi_country;
                businessPin = busi_pin;
                getbusstate = busi_state;
                getbusgst = busi_gst;
                getplsupply = Invoice_Select_Customer.pl_supp.getText().toString();
                String customerGstin = Invoice_Select_Customer.inv_gst.getText().toString();
                String billingName = Invoice_Select_Customer.bill_name.getText().toString();
                String shippingName = Invoice_Select_Customer.ship_name.getText().toString();
                String billingAddress1 = Invoice_Select_Customer.bill_add1.getText().toString();
                String billingAddress2 = Invoice_Select_Customer.bill_add2.getText().toString();
                String billingCity = Invoice_Select_Customer.bill_city.getText().toString();
                String billingPin = Invoice_Select_Customer.bill_pin.getText().toString();
                String billingState = Invoice_Select_Customer.cusbillstate.getText().toString();
                String billingCountry = Invoice_Select_Customer.custbillcountry.getText().toString();
                String shippingAddress1 = Invoice_Select_Customer.ship_add1.getText().toString();
                String shippingAddress2 = Invoice_Select_Customer.ship_add2.getText().toString();
                String shippingCity = Invoice_Select_Customer.ship_city.getText().toString();
                String shippingPin = Invoice_Select_Customer.ship_pin.getText().toString();
                String shippingCountry = Invoice_Select_Customer.cusshipcountry.getText().toString();
                String shippingState = Invoice_Select_Customer.cusshipstate.getText().toString();

                // Tax page selections are sent as strings of their positions. For example,
                // zerosup_pos 2 becomes "2", and the rules below compare these strings.
                reverseChargeFlag = String.valueOf(Invoice_TaxDetails.revch_pos);
                zeroSupplyFlag = String.valueOf(Invoice_TaxDetails.zerosup_pos);
                bondLetFlag = String.valueOf(Invoice_TaxDetails.bondlet_pos);
                shipBillNumber = Invoice_TaxDetails.shipbillno.getText().toString();
                shipPortCode = Invoice_TaxDetails.shipportcode.getText().toString();
                billDate = Invoice_TaxDetails.billdatebtn.getText().toString();
                specialSupplyFlag = String.valueOf(Invoice_TaxDetails.spesup_pos);
                ecommerceSupplyFlag = String.valueOf(Invoice_TaxDetails.ecomsup_pos);
                ecommerceOperatorFlag = String.valueOf(Invoice_TaxDetails.ecomop_pos);
                additionalCharges = InvoiceDetails.getaddch;
                salesById = Invoice_TaxDetails.salesid.getText().toString();
                notifyFlag = String.valueOf(Invoice_TaxDetails.notify_pos);

                // If either date fails to parse, its field keeps the previous value. A null one
                // makes compareTo throw; the outer catch then re-enables the controls without a
                // toast.
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    invoiceDate = sd.parse(getinvdate);
                    dueDate = sd.parse(getinvduedate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // Trimming makes "Kerala " and "Kerala" compare equal when place of supply is
                // checked against the business state.
                getbusstate = getbusstate.trim();
                getplsupply = getplsupply.trim();

                // Without a customer id, place of supply becomes the business state. The
                // comparison below then gives "1", unless the business state or GST number is
                // empty.
                if (Invoice_Select_Customer.getcusid == null || Invoice_Select_Customer.getcusid.equals("") || Invoice_Select_Customer.getcusid.isEmpty()) {
                    getplsupply = getbusstate;
                }

                // The GST rules apply only when the invoice date is on or before the due date.
                // Otherwise gstStatus keeps the stored "status" value. Example: dated the 10th and
                // due the 5th skips every rule below.
                if (invoiceDate.compareTo(dueDate) <= 0) {

                    // No business state or no business GST number means no tax mode: "0".
                    if (getbusstate.isEmpty() || getbusstate.equals("") || getbusgst.isEmpty()) {

                        gstStatus = "0";
                    } else {
                        // Example: business "Maharashtra" with place of supply "Maharashtra" gives
                        // "1"; with "Gujarat" it gives "2".
                        if (!getbusstate.equals("") && getbusstate.equals(getplsupply)) {
                            gstStatus = "1";
                        } else if (!getbusstate.equals("") && !getbusstate.equals(getplsupply)) {
                            gstStatus = "2";
                        }
                    }

                    // Each check below can only force "0", so their order does not matter. For
                    // example, matching states with reverse charge on still end as "0".
                    if (str_gstin == null || str_gstin.isEmpty() || str_gstin.trim().equals("")) {
                        gstStatus = "0";
                    }
                    if (reverseChargeFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    // Zero-supply choices 1 to 3 force "0" when bondLetFlag is "1", and choice 3
                    // forces "0" on its own. Zero supply "2" with bondLetFlag "0" leaves the mode
                    // as derived above.
                    if ((zeroSupplyFlag.equals("1") || zeroSupplyFlag.equals("2") || zeroSupplyFlag.equals("3")) && bondLetFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if (zeroSupplyFlag.equals("3")) {
                        gstStatus = "0";
                    }
                    // Special-supply choices 1 and 2 also force "0"; choice 0 leaves the mode
                    // unchanged.
                    if (specialSupplyFlag.equals("1") || specialSupplyFlag.equals("2")) {
                        gstStatus = "0";
                    }
                }

                // Device IP and a timestamp in yyyy-MM-dd HH:mm:ss form. The English locale keeps
                // the digits ASCII. The edit request sends both.
                String ip = Tools.getLocalIpAddress();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String created_on_time = sdf.format(cal.getTime());
                try {
                    progressBar.setVisibility(View.VISIBLE);

                    // Keys use the nested bracket form, for example
                    // "pinv_data[pinvoice][0][items][2][rate]" for the third row. sno is
                    // one-based, so row 0 sends "1".
                    HashMap<String, String> itemsHash = new HashMap<>();
                    HashMap<String, String> otherHash = new HashMap<>();

                    for (int i = 0; i < Invoice_AddItems.MyArr.size(); i++) {
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][id]", "");
                        // Edit rows carry the document from "est_num", and new rows carry "0".
                        if (getinv_num != null) {
                            itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][pinv_id]", getinv_num);
                        } else {
                            itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][pinv_id]", "0");
                        }
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][expense_head]", "0");
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][sale_customer_id]", "0");
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][extra_field]", "");
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][item_scr]", "");
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][pid]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][item_name]", Invoice_AddItems.MyArr.get(i).getTitle());
                        // sku is filled with the same pid as the pid key.
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][sku]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][item_description]", Invoice_AddItems.MyArr.get(i).getDescription());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][item_code]", Invoice_AddItems.MyArr.get(i).getItemcode());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][item_type]", Invoice_AddItems.MyArr.get(i).getItemtype());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][quantity]", Invoice_AddItems.MyArr.get(i).getQuantity());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][rate]", Invoice_AddItems.MyArr.get(i).getRate());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][discount]", Invoice_AddItems.MyArr.get(i).getDis());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][taxable_amt]", Invoice_AddItems.MyArr.get(i).getTaxamt());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][non_taxable_amt]", Invoice_AddItems.MyArr.get(i).getNontaxamt());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][gst_rate]", Invoice_AddItems.MyArr.get(i).getPrice());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][igst_rate]", Invoice_AddItems.MyArr.get(i).getIgstper());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][cgst_rate]", Invoice_AddItems.MyArr.get(i).getCgstper());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][sgst_rate]", Invoice_AddItems.MyArr.get(i).getSgstper());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][igst_amt]", Invoice_AddItems.MyArr.get(i).getIgstamt());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][cgst_amt]", Invoice_AddItems.MyArr.get(i).getCgstamt());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][sgst_amt]", Invoice_AddItems.MyArr.get(i).getSgstamt());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][cess_amt]", Invoice_AddItems.MyArr.get(i).getCessamt());
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][item_total_amt]", Invoice_AddItems.MyArr.get(i).getTotalamt());
                        // added_on is the invoice date, not the moment of submission.
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][added_on]", getinvdate);
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][added_by]", userGid);
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][updated_on]", "");
                        itemsHash.put("pinv_data[pinvoice][0][items][" + i + "][updated_by]", "0");
                    }

                    // A contact picked from the phone is sent as new_supplier keys inside the same
                    // map. getcusid and supplier_branch_id become "0" before the request arguments
                    // are read below, so the request names no existing supplier.
                    if (((Invoice_Select_Customer) viewPagerAdapter.getRegisteredFragment(0)).isPhoneContact) {
                        itemsHash.put("pinv_data[new_supplier][name]", getcusname);
                        itemsHash.put("pinv_data[new_supplier][mobile]", getMobileNo);
                        itemsHash.put("pinv_data[new_supplier][email]", getEmail);
                        Invoice_Select_Customer.getcusid = "0";
                        Invoice_Select_Customer.supplier_branch_id = "0";
                    }

                    // Input tax credit: send the GST totals only when ITC is claimed
                    String igst, sgst, cgst;
                    if (Invoice_TaxDetails.itc_pos == 1) {
                        igst = gettotigst;
                        cgst = gettotcgst;
                        sgst = gettotsgst;
                    } else {
                        igst = "0";
                        cgst = "0";
                        sgst = "0";
                    }
                    APIService service = apiclient.createPurchaseInvoice().create(APIService.class);



                    Call<invoice_det> callBody;
                    // Edit request: it is built with getinv_num, the loaded document's id, in
                    // place of the typed number, and it sends created_on_time and ip.
                    if (getinv_num != null) {
                        String pageName = "edit-purchase-invoice";
                        String operation = "view-purchase-invoice";
                        String cont = "";
                        String params = "";

                        callBody = service.editpInvoice(authHeader, false, cont, operation, getinv_num, getinv_num, getinvdate, getinvduedate, gstStatus, Invoice_Select_Customer.getcusid, getbusiname, getbusstate, getbusgst, Invoice_Select_Customer.getcusid,getcusname,businessAddress1, businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst, billingName, billingAddress1, billingAddress2, billingCity, billingPin, billingState, billingCountry, shippingName, shippingAddress1, shippingAddress2, shippingCity, shippingPin, shippingState, shippingCountry, reverseChargeFlag, shipBillNumber, shipPortCode, billDate, zeroSupplyFlag, "0", "0", "0", params, "0", "0", "0", "0", "0", "0", "0", getnumitems, gettottax, gettotcgst, gettotsgst, gettotigst, gettotadj, "0", gettotcess, gettotamount, ip, created_on_time, userGid, params, "0", "4", "1", gettotnontax, "{}", gstStatus, "INR", branch_id, branch_id, getbusiname, Invoice_Select_Customer.supplier_branch_id, "0", itemsHash, branch_id, params, params, pageName);

                    } else {
                        callBody = service.createpInvoice(authHeader, false, "0", "create-purchase-invoice", "0", getinvnum, getinvdate, getinvduedate,
                                Invoice_Select_Customer.getcusid, gstStatus, branch_id, Invoice_Select_Customer.supplier_branch_id, getcusname, getplsupply,
                                customerGstin, "", getcusname, businessAddress1, businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst,
                                billingName, billingAddress1, billingAddress2, billingCity, billingPin, billingState, billingCountry, shippingName,
                                shippingAddress1, shippingAddress2, shippingCity, shippingPin, shippingState, shippingCountry, reverseChargeFlag, shipBillNumber,
                                shipPortCode, billDate, zeroSupplyFlag, "0", "0", "0", "", "", getnumitems, "0", "0", "0", "0", igst, sgst, cgst,
                                gettotnontax, gettottax, gettotcgst, gettotsgst, gettotigst, gettotadj, InvoiceDetails.getaddch, gettotcess, gettotamount,
                                "0.0.0.0", salesById, "0", userGid, "", "0", "0", "0", itemsHash, "1", "1", "0", "0", getinvdate, "2", "1", "0", "0",
                                getinvdate, "3", "1", "0", "0", getinvdate, "create=purchase-invoice");
                    }

                    callBody.enqueue(new Callback<invoice_det>() {
                        @Override
                        public void onResponse(Call<invoice_det> call, final Response<invoice_det> response) {
                            // The progress bar is hidden first, on every response, before the
                            // status is examined.
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                // A successful HTTP response is assumed to have a body with a
                                // status. Status "1" means saved and "0" means rejected with a
                                // message; any other outcome re-enables the form below.
                                String code = response.body().getStatus();

                                if (code.equals("1")) {
                                    try {
                                        common.showtoast(response.body().getMessage(), AddInvoice.this);
                                        // The view screen receives the new doc id, the document
                                        // kind, the contact id and mypage. finish() removes this
                                        // form, so Back from the view screen does not return to
                                        // it.
                                        Intent intent = new Intent(AddInvoice.this, ViewPurchaseInvoiceActivity.class);
                                        intent.putExtra("id", "" + response.body().getDoc_id());
                                        intent.putExtra("type", valueFromIntent);
                                        intent.putExtra("mobile", "");
                                        intent.putExtra("custId", "" + response.body().getContact_id());
                                        intent.putExtra("page", mypage);
                                        startActivity(intent);
                                        finish();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (code.equals("0")) {
                                    // A rejected save, like any outcome but "1", re-enables below
                                    // every control disabled at the top of the method and allows
                                    // Back again, so the user can correct the form and resubmit.
                                    common.showtoast(response.body().getMessage(), AddInvoice.this);
                                }
                            }
                            if (!response.isSuccessful() || !"1".equals(response.body().getStatus())) {
                                fabSubmit.setClickable(true);
                                Invoice_Select_Customer.btn.setClickable(true);
                                Invoice_AddItems.linearLayout.setClickable(true);
                                Invoice_AddItems.list.setClickable(true);
                                Invoice_AddItems.imageView.setClickable(true);
                                onBack=true;
                            }
                        }

                        @Override
                        public void onFailure(Call<invoice_det> call, Throwable t) {
                            // Network or parsing failure. The user sees a retry toast, every
                            // disabled control is re-enabled, Back is allowed, and the error is
                            // reported through common.senderror.
                            common.showtoast("Failed to create purchase invoice. Please retry.", appContext);
                            progressBar.setVisibility(View.GONE);
                            fabSubmit.setClickable(true);
                            Invoice_Select_Customer.btn.setClickable(true);
                            Invoice_AddItems.linearLayout.setClickable(true);
                            Invoice_AddItems.list.setClickable(true);
                            Invoice_AddItems.imageView.setClickable(true);
                            onBack=true;
                            new common().senderror("/m/api/purchase/edit-purchase-invoice-api", "POST", t.getMessage(), getClass().getName(), "createpinvoice()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "service.reqpay(params)");

                        }
                    });

                } catch (Exception e) {

                    // An exception while building or sending the request hides the progress bar
                    // and re-enables the controls so the user can retry.
                    progressBar.setVisibility(View.GONE);
                    fabSubmit.setClickable(true);
                    Invoice_Select_Customer.btn.setClickable(true);
                    Invoice_AddItems.linearLayout.setClickable(true);
                    Invoice_AddItems.list.setClickable(true);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", appContext);
                fabSubmit.setClickable(true);
                Invoice_Select_Customer.btn.setClickable(true);
                Invoice_AddItems.linearLayout.setClickable(true);
                Invoice_AddItems.list.setClickable(true);
            }


        } catch (Exception e) {
            // Outermost guard, for failures such as reading the session or a null date during the
            // comparison. The controls are re-enabled so the form is not left stuck.
            e.printStackTrace();
            fabSubmit.setClickable(true);
            Invoice_Select_Customer.btn.setClickable(true);
            Invoice_AddItems.linearLayout.setClickable(true);
            Invoice_AddItems.list.setClickable(true);
        }

    }

    /**
     * Submits a new bill of supply through create_billofSupply. It follows the same snapshot and
     * gstStatus rules as createpinvoice, but every item's tax rates and amounts are sent as "0".
     * On status "1" it opens ViewInvoice with the entered number and finishes. On error code "102"
     * it fetches a fresh bill number.
     */
    final void createBillofSupply() {
        try {
            fabSubmit.setClickable(false);
            Invoice_AddItems.imageView.setClickable(false);
            Invoice_Select_Customer.btn.setClickable(false);
            getsess = businessPrefs.getString("sessid", "");
            String branch_id = businessPrefs.getString("branch_id", "");

            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(appContext)) {
                // Starting gstStatus comes from the stored "status" value, the same as for
                // purchase invoices. The same date-gated rules below may replace it.
                gstStatus = statusPrefs.getString("status", "");

                getinvdate = Tools.getDate2(invoiceDateView.getText().toString());
                getinvduedate = Invoice_Select_Customer.pay_due_date.getText().toString();
                getinvnum = invoiceNumberView.getText().toString();
                getcusname = Invoice_Select_Customer.cusname.getText().toString();
                gettottax = InvoiceDetails.taxamt.getText().toString();
                gettotnontax = InvoiceDetails.nontaxamt.getText().toString();
                gettotcess = InvoiceDetails.cess.getText().toString();
                gettotcgst = InvoiceDetails.cgstamt.getText().toString();
                gettotsgst = InvoiceDetails.sgstamt.getText().toString();
                gettotigst = InvoiceDetails.igstamt.getText().toString();
                gettotadj = InvoiceDetails.adjustment.getText().toString();
                gettotamount = totalAmountView.getText().toString();

                getMobileNo = Invoice_Select_Customer.cusmobile.getText().toString();
                getEmail = Invoice_Select_Customer.cusemail.getText().toString();

                getnumitems = String.valueOf(Invoice_AddItems.MyArr.size());
                businessAddress1 = bus_add1;
                businessAddress2 = bus_add2;
                businessCity = bus_city;
                getbuscountry = busi_country;
                businessPin = busi_pin;
                getbusstate = busi_state;
                getbusgst = busi_gst;
                getplsupply = Invoice_Select_Customer.pl_supp.getText().toString();
                String customerGstin = Invoice_Select_Customer.inv_gst.getText().toString();
                // The business name comes from the stored profile and is sent as its own argument
                // of the bill request.
                String businessName = bus_name;
                String billingName = Invoice_Select_Customer.bill_name.getText().toString();
                String shippingName = Invoice_Select_Customer.ship_name.getText().toString();
                String billingAddress1 = Invoice_Select_Customer.bill_add1.getText().toString();
                String billingAddress2 = Invoice_Select_Customer.bill_add2.getText().toString();
                String billingCity = Invoice_Select_Customer.bill_city.getText().toString();
                String billingPin = Invoice_Select_Customer.bill_pin.getText().toString();
                String billingState = Invoice_Select_Customer.cusbillstate.getText().toString();
                String billingCountry = Invoice_Select_Customer.custbillcountry.getText().toString();
                String shippingAddress1 = Invoice_Select_Customer.ship_add1.getText().toString();
                String shippingAddress2 = Invoice_Select_Customer.ship_add2.getText().toString();
                String shippingCity = Invoice_Select_Customer.ship_city.getText().toString();
                String shippingPin = Invoice_Select_Customer.ship_pin.getText().toString();
                String shippingCountry = Invoice_Select_Customer.cusshipcountry.getText().toString();
                String shippingState = Invoice_Select_Customer.cusshipstate.getText().toString();

                reverseChargeFlag = String.valueOf(Invoice_TaxDetails.revch_pos);
                zeroSupplyFlag = String.valueOf(Invoice_TaxDetails.zerosup_pos);
                bondLetFlag = String.valueOf(Invoice_TaxDetails.bondlet_pos);
                shipBillNumber = Invoice_TaxDetails.shipbillno.getText().toString();
                shipPortCode = Invoice_TaxDetails.shipportcode.getText().toString();
                billDate = Invoice_TaxDetails.billdatebtn.getText().toString();
                specialSupplyFlag = String.valueOf(Invoice_TaxDetails.spesup_pos);
                ecommerceSupplyFlag = String.valueOf(Invoice_TaxDetails.ecomsup_pos);
                ecommerceOperatorFlag = String.valueOf(Invoice_TaxDetails.ecomop_pos);
                additionalCharges = InvoiceDetails.getaddch;
                salesById = Invoice_TaxDetails.salesid.getText().toString();
                notifyFlag = String.valueOf(Invoice_TaxDetails.notify_pos);

                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    invoiceDate = sd.parse(getinvdate);
                    dueDate = sd.parse(getinvduedate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // Trimmed for the same state comparison as in createpinvoice: "Goa " equals "Goa".
                getbusstate = getbusstate.trim();
                getplsupply = getplsupply.trim();

                // With no customer id, place of supply takes the business state, which makes the
                // comparison yield "1".
                if (Invoice_Select_Customer.getcusid == null || Invoice_Select_Customer.getcusid.equals("") || Invoice_Select_Customer.getcusid.isEmpty()) {
                    getplsupply = getbusstate;
                }

                // Same rules and outcomes as in createpinvoice. Example: business "Goa" with place
                // of supply "Kerala" and no override gives "2".
                if (invoiceDate.compareTo(dueDate) <= 0) {

                    if (getbusstate.isEmpty() || getbusstate.equals("") || getbusgst.isEmpty()) {

                        gstStatus = "0";
                    } else {
                        if (!getbusstate.equals("") && getbusstate.equals(getplsupply)) {
                            gstStatus = "1";
                        } else if (!getbusstate.equals("") && !getbusstate.equals(getplsupply)) {
                            gstStatus = "2";
                        }
                    }

                    if (str_gstin == null || str_gstin.isEmpty() || str_gstin.trim().equals("")) {
                        gstStatus = "0";
                    }
                    if (reverseChargeFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if ((zeroSupplyFlag.equals("1") || zeroSupplyFlag.equals("2") || zeroSupplyFlag.equals("3")) && bondLetFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if (zeroSupplyFlag.equals("3")) {
                        gstStatus = "0";
                    }
                    if (specialSupplyFlag.equals("1") || specialSupplyFlag.equals("2")) {
                        gstStatus = "0";
                    }
                }

                String ip = Tools.getLocalIpAddress();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                sdf.format(cal.getTime());
                try {
                    progressBar.setVisibility(View.VISIBLE);

                    HashMap<String, String> itemsHash = new HashMap<>();
                    HashMap<String, String> otherHash = new HashMap<>();

                    // Rows are keyed under inv_data. For a bill, every GST rate, tax amount and
                    // cess is forced to "0", while taxable, non-taxable and total amounts come
                    // from the item.
                    for (int i = 0; i < Invoice_AddItems.MyArr.size(); i++) {
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][id]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][inv_id]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_scr]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][pid]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_name]", Invoice_AddItems.MyArr.get(i).getTitle());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sku]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_description]", Invoice_AddItems.MyArr.get(i).getDescription());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_code]", Invoice_AddItems.MyArr.get(i).getItemcode());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_type]", Invoice_AddItems.MyArr.get(i).getItemtype());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][quantity]", Invoice_AddItems.MyArr.get(i).getQuantity());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][rate]", Invoice_AddItems.MyArr.get(i).getRate());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][discount]", Invoice_AddItems.MyArr.get(i).getDis());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][taxable_amt]", Invoice_AddItems.MyArr.get(i).getTaxamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][non_taxable_amt]", Invoice_AddItems.MyArr.get(i).getNontaxamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][gst_rate]", Invoice_AddItems.MyArr.get(i).getPrice());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][igst_rate]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cgst_rate]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sgst_rate]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][igst_amt]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cgst_amt]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sgst_amt]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cess_amt]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_total_amt]", Invoice_AddItems.MyArr.get(i).getTotalamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][added_on]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][added_by]", "0");
                    }

                    // A phone contact is sent as new_customer keys. getcusid becomes "" before the
                    // call, so the request and the success intent name no existing customer.
                    if (((Invoice_Select_Customer) viewPagerAdapter.getRegisteredFragment(0)).isPhoneContact) {
                        itemsHash.put("inv_data[new_customer][name]", getcusname);
                        itemsHash.put("inv_data[new_customer][mobile]", getMobileNo);
                        itemsHash.put("inv_data[new_customer][email]", getEmail);
                        Invoice_Select_Customer.getcusid = "";
                    }

                    APIService service = apiclient.createBillOfSupply().create(APIService.class);
                    Call<invoice_det> callBody;

                    // Besides the snapshot, the bill call passes fixed values, including three
                    // groups that each send getinvdate, and getinvnum a second time next to the
                    // item map.
                    callBody = service.create_billofSupply(authHeader, "0", "false", "0", "create-bill", "0", getinvnum, getinvdate, getinvduedate,
                            Invoice_Select_Customer.getcusid, gstStatus, getcusname, getplsupply, customerGstin, branch_id, businessName,
                            businessAddress1, businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst,
                            billingName, billingAddress1, billingAddress2, billingCity, billingPin, billingState, billingCountry, shippingName,
                            shippingAddress1, shippingAddress2, shippingCity, shippingPin, shippingState, shippingCountry,
                            "0", "0", "0", "0", "0", "", "0", "0", "0", "0", "0", "0", "0", "0", "", "Testing terms", getnumitems, gettotnontax,
                            gettottax, "0", "0", "0", "0", "0", "0", gettotamount, ip, "0", "0", userGid, "", "0", "0", "0", itemsHash, getinvnum,
                            "1", "", "2", billingName, shippingName, "2", "1", "1", "0", "0", getinvdate, "", "", "2", "1", "0", "0", getinvdate,
                            "", "", "3", "1", "0", "0", getinvdate, "", "", "0");

                    callBody.enqueue(new Callback<invoice_det>() {
                        @Override
                        public void onResponse(Call<invoice_det> call, final Response<invoice_det> response) {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                String code = response.body().getStatus();

                                // On success the view screen gets the entered number, the new id
                                // from the response, the document kind, the customer id and the
                                // mobile from the response.
                                if (code.equals("1")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                    Intent intent = new Intent(appContext, ViewInvoice.class);
                                    intent.putExtra("inv_num", getinvnum);
                                    intent.putExtra("inv_id", "" + response.body().getId());
                                    intent.putExtra("type", valueFromIntent);
                                    intent.putExtra("cusid", "" + Invoice_Select_Customer.getcusid);
                                    intent.putExtra("mobile", "" + response.body().getMobile());
                                    appContext.startActivity(intent);
                                    currentActivity.finish();
                                } else if (code.equals("0")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                    // On error code "102" a fresh bill number is fetched into the
                                    // number field before the controls are re-enabled below. A retry
                                    // then submits the new number.
                                    if(response.body().getError_code().equals("102")){
                                        getBillno("","new-bill-number");
                                    }
                                }
                            }
                            if (!response.isSuccessful() || !"1".equals(response.body().getStatus())) {
                                fabSubmit.setClickable(true);
                                Invoice_Select_Customer.btn.setClickable(true);
                                Invoice_AddItems.linearLayout.setClickable(true);
                                Invoice_AddItems.list.setClickable(true);
                                Invoice_AddItems.imageView.setClickable(true);
                                onBack=true;
                            }
                        }

                        @Override
                        public void onFailure(Call<invoice_det> call, Throwable t) {
                            // Failure path: retry toast, controls re-enabled, Back allowed, and
                            // the error reported through common.senderror.
                            common.showtoast("Failed to create an invoice. Please retry.", appContext);
                            progressBar.setVisibility(View.GONE);
                            fabSubmit.setClickable(true);
                            Invoice_Select_Customer.btn.setClickable(true);
                            Invoice_AddItems.linearLayout.setClickable(true);
                            Invoice_AddItems.list.setClickable(true);
                            Invoice_AddItems.imageView.setClickable(true);
                            onBack=true;
                            new common().senderror("/m/api/invoice/create-bill-api", "POST", t.getMessage(), getClass().getName(), "createBillofSupply()", "apiclient.createBillOfSupply().create(APIService.class)", "service.create_billofSupply(params)");

                        }
                    });

                } catch (Exception e) {

                    // Building the request failed. The progress bar is hidden and the form is
                    // re-enabled.
                    progressBar.setVisibility(View.GONE);
                    fabSubmit.setClickable(true);
                    Invoice_Select_Customer.btn.setClickable(true);
                    Invoice_AddItems.linearLayout.setClickable(true);
                    Invoice_AddItems.list.setClickable(true);
                }
            } else {
                // Offline: nothing is sent and the form stays editable.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", appContext);
                fabSubmit.setClickable(true);
                Invoice_Select_Customer.btn.setClickable(true);
                Invoice_AddItems.linearLayout.setClickable(true);
                Invoice_AddItems.list.setClickable(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
            fabSubmit.setClickable(true);
            Invoice_Select_Customer.btn.setClickable(true);
            Invoice_AddItems.linearLayout.setClickable(true);
            Invoice_AddItems.list.setClickable(true);
        }

    }

    /**
     * Creates the pager, keeps all four pages alive, and attaches the adapter with its fragments.
     */
    private void initComponent() {
        view_pager = findViewById(R.id.view_pager);
        view_pager.setOffscreenPageLimit(offscreenPageLimit);
        setupViewPager(view_pager);
    }

    /**
     * Shows a bottom sheet for typing the purchase invoice number. Each keystroke is mirrored into
     * invoiceNumberView. Next or Enter hides the sheet and, when every check passes, taps submit.
     * Submit only hides the sheet when the field is non-empty.
     */
    public void pinvoiceDialog() {
        try {
            // Collapses the layout's own bottom sheet first, so the two sheets are not expanded
            // together.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            View view = getLayoutInflater().inflate(R.layout.pinvoice_dialog, null);
            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            final Button createBtn = view.findViewById(R.id.createEstimateBtn);
            TextView heading_tv = view.findViewById(R.id.cusTv);
            final EditText etQuote = view.findViewById(R.id.vechicleno);
            final RelativeLayout mainLayout = view.findViewById(R.id.mainLayout);

            heading_tv.setText("Purchase Invoice Number");
            etQuote.setHint("Enter Purchase Invoice Number");
            createBtn.setText("Submit");
            // The sheet starts with the current number unless the field shows "0", the placeholder
            // for none.
            if (!invoiceNumberView.getText().toString().equals("0")) {
                etQuote.setText(invoiceNumberView.getText().toString());
            }

            etQuote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: typing "PI-7" puts "PI-7" in the header. Clearing the text puts "0"
                    // there, which the submit checks treat as no number.
                    if (s.length() > 0) {
                        invoiceNumberView.setText(s.toString());
                    } else {
                        invoiceNumberView.setText("0");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etQuote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // The key event is null when the keyboard's Next action fires, so it is
                    // checked for null before its key code is read.
                    if (actionId == EditorInfo.IME_ACTION_NEXT ||
                            (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                        // hide() keeps the dialog object, so the dismiss listener below does not
                        // run here. It runs when the sheet is cancelled, for example by Back.
                        mBottomSheetDialog.hide();

                        // Same checks and page jumps as the submit button, so the user is taken to
                        // the missing input instead of seeing the confirm dialog.
                        if (Invoice_Select_Customer.cusname.getText().toString().equals("")) {
                            if(valueFromIntent.equals("pinvoice")){
                                common.showtoast("Select a Supplier to create an invoice", getApplicationContext());
                            }else{
                                common.showtoast("Select a customer to create an invoice", getApplicationContext());
                            }

                            view_pager.setCurrentItem(0);
                        } else if (Invoice_AddItems.MyArr.size() == 0) {
                            if(valueFromIntent.equals("pinvoice")){
                                common.showtoast("Add an item to create purchase invoice", getApplicationContext());
                            }else{
                                common.showtoast("Add an item to create an invoice", getApplicationContext());
                            }

                            view_pager.setCurrentItem(1);
                        } else if (InvoiceDetails.adjustment.getText().toString().equals("")) {
                            common.showtoast("Provide value for adjustment", getApplicationContext());
                            view_pager.setCurrentItem(3);
                        } else if (!invoiceNumberView.getText().toString().equals("") && !invoiceNumberView.getText().toString().equals("0")) {
                            // performClick runs the submit handler, which checks again and opens
                            // the create or update confirmation.
                            fabSubmit.performClick();
                        }

                        // Returning true consumes Next or Enter so the keyboard does not move
                        // focus. Other actions return false and are handled normally.
                        return true;
                    }
                    return false;
                }
            });

            createBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not submit. With text present it only hides the sheet, and
                    // the typed number stays in the header for the next submit.
                    if (etQuote.getText().toString().equals("") || etQuote.getText().toString().isEmpty()) {
                        common.showtoast("Enter purchase invoice number", getApplicationContext());
                    } else {
                        mBottomSheetDialog.hide();
                    }
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Full-screen window on Lollipop and later. Older versions show the sheet with the
                // status bar.
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field when the sheet is dismissed. A later pinvoiceDialog call
                    // creates a new sheet either way.
                    mBottomSheetDialog = null;
                }
            });


            mBottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the four pages in the order the bottom navigation and page-0 cast rely on, then
     * attaches the page listener. The customer page receives getid. The last two lines make the
     * customer button and items layout clickable, and any exception here is only printed.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            viewPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFragment(Invoice_Select_Customer.newInstance(getid), "Information");
            viewPagerAdapter.addFragment(Invoice_AddItems.newInstance(), "AddItems");
            viewPagerAdapter.addFragment(Invoice_TaxDetails.newInstance(), "TaxDetails");
            viewPagerAdapter.addFragment(InvoiceDetails.newInstance(), "InvoiceData");


            viewPager.setAdapter(viewPagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPagerAdapter.notifyDataSetChanged();
            Invoice_Select_Customer.btn.setClickable(true);
            Invoice_AddItems.linearLayout.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only page selection is handled. The bottom-navigation item at the same index is checked,
     * which keeps the tabs in sync after a swipe.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                currentPage = position;

                mBottom.getMenu().getItem(currentPage).setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Static access to the document kind ("invoice", "pinvoice", "creditnote", "bill" or "") for
     * code that has no reference to this activity.
     */
    public static String getValueFromIntent() {
        return valueFromIntent;
    }

    /**
     * Recomputes the grand total from the summary page's eight text fields and writes it to the
     * header and summary. Example: non-taxable 100, taxable 200, CGST 9, SGST 9, IGST 0, cess 0,
     * adjustment -5 and charges 27.5 sum to 340.5. Half-even rounding shows "340" and "Rs.340".
     */
    public static void totalamtCalculation() {
        try {
            // Clearing first keeps exactly one model in the list, so the loop below adds each
            // amount once.
            totalsList.clear();
            grandTotal = 0;

            String nontax, tax, cgst, igst, sgst, cess, adjust, addchr;

            nontax = InvoiceDetails.nontaxamt.getText().toString();
            tax = InvoiceDetails.taxamt.getText().toString();
            cgst = InvoiceDetails.cgstamt.getText().toString();
            igst = InvoiceDetails.igstamt.getText().toString();
            sgst = InvoiceDetails.sgstamt.getText().toString();
            cess = InvoiceDetails.cess.getText().toString();
            adjust = InvoiceDetails.adjustment.getText().toString();
            addchr = InvoiceDetails.getaddch;

            // The constructor takes non-taxable, taxable, CGST, SGST, IGST, cess, adjustment and
            // charges, in that order. SGST comes before IGST here, unlike the local variable
            // order.
            invoice_data model = new invoice_data(nontax, tax, cgst, sgst, igst, cess, adjust, addchr);
            totalsList.add(model);

            for (invoice_data getList : totalsList) {
                try {
                    grandTotal += Double.parseDouble(getList.getNontaxamt())  // add non taxable amt
                            + Double.parseDouble(getList.getTaxamt())         // add taxable amt
                            + Double.parseDouble(getList.getCgstamt())        // add cgst amt
                            + Double.parseDouble(getList.getSgstamt())        // add sgst amt
                            + Double.parseDouble(getList.getIgstamt())        // add igst amt
                            + Double.parseDouble(getList.getCessamt())        // add cess amt
                            + Double.parseDouble(getList.getAdjustment())     // add adjustment amt
                            + Double.parseDouble(getList.getAddch());
                } catch (NumberFormatException e) {
                    // If any field is not a number, for example an empty cess, the whole sum is
                    // skipped because parsing fails before anything is added. The total then shows
                    // "0".
                    Log.d("TestTag", "errror" + e + " " + getList.sgstamt);
                }
            }
            // The header gets the bare number and the summary gets "Rs." in front. Submits send
            // the header text as gettotamount.
            totalAmountView.setText(amountFormat.format(grandTotal));
            InvoiceDetails.total.setText("Rs." + amountFormat.format(grandTotal));
            totalLayout.startAnimation(getBlinkAnimation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades from full to zero opacity in 300 ms and then back in reverse, so one blink lasts about
     * 600 ms and ends fully visible.
     */
    public static Animation getBlinkAnimation() {
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        try {
            animation.setDuration(300); // duration - 300 ms
            animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
            animation.setRepeatCount(1); // Repeat animation once
            animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the view will fade back in
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * Asks the helper endpoint for data selected by oper, with inv_no "" for a new document. Only
     * "new-invoice-number" is handled, and it puts the response's invoice number into the header.
     * Failures are logged and reported without a toast.
     */
    final void getinvoice(String inv_no, final String oper) {
        try {
            getsess = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // No progress bar is shown for this call. The header number simply appears when the
            // response arrives.
            if (common.isNetworkAvailable(this)) {
                apiclient.getRetrofitgetinvnum().create(APIService.class).get_invoice(authHeader, oper, inv_no).enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, final Response<business_data> response) {
                        if (response.isSuccessful()) {
                            if (oper.equals("new-invoice-number")) {
                                invoiceNumberView.setText(response.body().getInvoice_number());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/invoice/invoice-helper-service-api", "POST", t.getMessage(),
                                getClass().getName(), "getinvoice(String invo,String operation)",
                                "apiclient.getRetrofitgetinvnum().create(APIService.class)","service.get_invoice(params)");
                    }
                });

            } else {
                common.showtoast("Unable to connect to the internet.", this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same helper endpoint as getinvoice, but only "new-bill-number" is handled, filling
     * the header from the response's bill number. It is called on a new bill and again when a bill
     * create is rejected with error code "102".
     */
    final void getBillno(String inv_no, final String oper) {
        try {
            getsess = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                apiclient.getRetrofitgetinvnum().create(APIService.class).get_invoice(authHeader, oper, inv_no).enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, final Response<business_data> response) {
                        if (response.isSuccessful()) {
                            if (oper.equals("new-bill-number")) {
                                invoiceNumberView.setText(response.body().getBillNumber());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/invoice/invoice-helper-service-api", "POST", t.getMessage(),
                                getClass().getName(), "getBillno(String billno,String operation)",
                                "apiclient.getRetrofitgetinvnum().create(APIService.class)","service.get_invoice(params)");
                    }
                });

            } else {
                common.showtoast("Unable to connect to the internet.", this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a new sales invoice through create_invoice with the business id, item rows, non-zero
     * other charges and the notify flag. gstStatus follows the same date-gated rules as the other
     * create methods. On status "1" it opens ViewInvoice with type "invoice" and finishes;
     * rejections and failures re-enable the form.
     */
    public void createinvoice() {
        try {
            fabSubmit.setClickable(false);
            Invoice_AddItems.imageView.setClickable(false);
            Invoice_Select_Customer.btn.setClickable(false);
            String branch_id;
            getsess = businessPrefs.getString("sessid", "");
            branch_id = businessPrefs.getString("branch_id", "");

            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(appContext)) {
                // The stored "status" is the starting point. A form whose invoice date is after
                // its due date keeps this value unchanged.
                gstStatus = statusPrefs.getString("status", "");

                getinvdate = Tools.getDate2(invoiceDateView.getText().toString());
                getinvduedate = Invoice_Select_Customer.pay_due_date.getText().toString();
                getinvnum = invoiceNumberView.getText().toString();
                getcusname = Invoice_Select_Customer.cusname.getText().toString();
                gettottax = InvoiceDetails.taxamt.getText().toString();
                gettotnontax = InvoiceDetails.nontaxamt.getText().toString();
                gettotcess = InvoiceDetails.cess.getText().toString();
                gettotcgst = InvoiceDetails.cgstamt.getText().toString();
                gettotsgst = InvoiceDetails.sgstamt.getText().toString();
                gettotigst = InvoiceDetails.igstamt.getText().toString();
                gettotadj = InvoiceDetails.adjustment.getText().toString();
                gettotamount = totalAmountView.getText().toString();
                getMobileNo = Invoice_Select_Customer.cusmobile.getText().toString();
                getEmail = Invoice_Select_Customer.cusemail.getText().toString();
                getnumitems = String.valueOf(Invoice_AddItems.MyArr.size());
                businessAddress1 = bus_add1;
                businessAddress2 = bus_add2;
                businessCity = bus_city;
                getbuscountry = busi_country;
                businessPin = busi_pin;
                getbusstate = busi_state;
                getbusgst = busi_gst;
                getplsupply = Invoice_Select_Customer.pl_supp.getText().toString();
                String customerGstin = Invoice_Select_Customer.inv_gst.getText().toString();
                String businessName = bus_name;
                String billingName = Invoice_Select_Customer.bill_name.getText().toString();
                String shippingName = Invoice_Select_Customer.ship_name.getText().toString();
                String billingAddress1 = Invoice_Select_Customer.bill_add1.getText().toString();
                String billingAddress2 = Invoice_Select_Customer.bill_add2.getText().toString();
                String billingCity = Invoice_Select_Customer.bill_city.getText().toString();
                String billingPin = Invoice_Select_Customer.bill_pin.getText().toString();
                String billingState = Invoice_Select_Customer.cusbillstate.getText().toString();
                String billingCountry = Invoice_Select_Customer.custbillcountry.getText().toString();
                String shippingAddress1 = Invoice_Select_Customer.ship_add1.getText().toString();
                String shippingAddress2 = Invoice_Select_Customer.ship_add2.getText().toString();
                String shippingCity = Invoice_Select_Customer.ship_city.getText().toString();
                String shippingPin = Invoice_Select_Customer.ship_pin.getText().toString();
                String shippingCountry = Invoice_Select_Customer.cusshipcountry.getText().toString();
                String shippingState = Invoice_Select_Customer.cusshipstate.getText().toString();
                reverseChargeFlag = String.valueOf(Invoice_TaxDetails.revch_pos);
                zeroSupplyFlag = String.valueOf(Invoice_TaxDetails.zerosup_pos);
                bondLetFlag = String.valueOf(Invoice_TaxDetails.bondlet_pos);
                shipBillNumber = Invoice_TaxDetails.shipbillno.getText().toString();
                shipPortCode = Invoice_TaxDetails.shipportcode.getText().toString();
                billDate = Invoice_TaxDetails.billdatebtn.getText().toString();
                specialSupplyFlag = String.valueOf(Invoice_TaxDetails.spesup_pos);
                ecommerceSupplyFlag = String.valueOf(Invoice_TaxDetails.ecomsup_pos);
                ecommerceOperatorFlag = String.valueOf(Invoice_TaxDetails.ecomop_pos);
                additionalCharges = InvoiceDetails.getaddch;
                salesById = Invoice_TaxDetails.salesid.getText().toString();
                notifyFlag = String.valueOf(Invoice_TaxDetails.notify_pos);

                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    invoiceDate = sd.parse(getinvdate);
                    dueDate = sd.parse(getinvduedate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                getbusstate = getbusstate.trim();
                getplsupply = getplsupply.trim();

                // No selected customer means the business state is used as place of supply, and a
                // business with state and GST number then gets "1".
                if (Invoice_Select_Customer.getcusid == null || Invoice_Select_Customer.getcusid.equals("") || Invoice_Select_Customer.getcusid.isEmpty()) {
                    getplsupply = getbusstate;
                }

                // Same rules as the other create methods. Example: states equal but special supply
                // "1" gives "0".
                if (invoiceDate.compareTo(dueDate) <= 0) {

                    if (getbusstate.isEmpty() || getbusstate.equals("") || getbusgst.isEmpty()) {

                        gstStatus = "0";
                    } else {
                        if (!getbusstate.equals("") && getbusstate.equals(getplsupply)) {
                            gstStatus = "1";
                        } else if (!getbusstate.equals("") && !getbusstate.equals(getplsupply)) {
                            gstStatus = "2";
                        }
                    }

                    if (str_gstin == null || str_gstin.isEmpty() || str_gstin.trim().equals("")) {
                        gstStatus = "0";
                    }
                    if (reverseChargeFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if ((zeroSupplyFlag.equals("1") || zeroSupplyFlag.equals("2") || zeroSupplyFlag.equals("3")) && bondLetFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if (zeroSupplyFlag.equals("3")) {
                        gstStatus = "0";
                    }
                    if (specialSupplyFlag.equals("1") || specialSupplyFlag.equals("2")) {
                        gstStatus = "0";
                    }
                }

                try {
                    progressBar.setVisibility(View.VISIBLE);

                    HashMap<String, String> itemsHash = new HashMap<>();
                    HashMap<String, String> otherHash = new HashMap<>();

                    // Rows carry the full tax breakdown from each item, unlike the bill rows,
                    // which are forced to zero. The id and inv_id are "0" because the invoice is
                    // new.
                    for (int i = 0; i < Invoice_AddItems.MyArr.size(); i++) {
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][id]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][inv_id]", "0");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_scr]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][pid]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_name]", Invoice_AddItems.MyArr.get(i).getTitle());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_description]", Invoice_AddItems.MyArr.get(i).getDescription());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_code]", Invoice_AddItems.MyArr.get(i).getItemcode());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_type]", Invoice_AddItems.MyArr.get(i).getItemtype());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][quantity]", Invoice_AddItems.MyArr.get(i).getQuantity());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][rate]", Invoice_AddItems.MyArr.get(i).getRate());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][discount]", Invoice_AddItems.MyArr.get(i).getDis());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][taxable_amt]", Invoice_AddItems.MyArr.get(i).getTaxamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][non_taxable_amt]", Invoice_AddItems.MyArr.get(i).getNontaxamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][gst_rate]", Invoice_AddItems.MyArr.get(i).getPrice());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][igst_rate]", Invoice_AddItems.MyArr.get(i).getIgstper());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cgst_rate]", Invoice_AddItems.MyArr.get(i).getCgstper());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sgst_rate]", Invoice_AddItems.MyArr.get(i).getSgstper());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][igst_amt]", Invoice_AddItems.MyArr.get(i).getIgstamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cgst_amt]", Invoice_AddItems.MyArr.get(i).getCgstamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sgst_amt]", Invoice_AddItems.MyArr.get(i).getSgstamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cess_amt]", Invoice_AddItems.MyArr.get(i).getCessamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_total_amt]", Invoice_AddItems.MyArr.get(i).getTotalamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][added_on]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][added_by]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sku]", Invoice_AddItems.MyArr.get(i).getPid());
                    }

                    // A phone contact is sent as new_customer keys, and the customer id becomes ""
                    // for the request and the success intent.
                    if (((Invoice_Select_Customer) viewPagerAdapter.getRegisteredFragment(0)).isPhoneContact) {
                        itemsHash.put("inv_data[new_customer][name]", getcusname);
                        itemsHash.put("inv_data[new_customer][mobile]", getMobileNo);
                        itemsHash.put("inv_data[new_customer][email]", getEmail);
                        Invoice_Select_Customer.getcusid = "";
                    }
                    // Charges whose value is exactly "0" are skipped, but the index still follows
                    // the list. Example: charges 50, 0 and 30 send others[0] and others[2] and no
                    // others[1]. A value such as "0.0" is not skipped.
                    for (int i = 0; i < InvoiceDetails.chargeArr.size(); i++) {
                        if (!InvoiceDetails.chargeArr.get(i).getCharge_value().equals("0")) {
                            otherHash.put("inv_data[invoice][0][others][" + i + "][id]", "0");
                            otherHash.put("inv_data[invoice][0][others][" + i + "][inv_id]", "0");
                            otherHash.put("inv_data[invoice][0][others][" + i + "][charge_type]", InvoiceDetails.chargeArr.get(i).getCharge_type());
                            otherHash.put("inv_data[invoice][0][others][" + i + "][charge_value]", InvoiceDetails.chargeArr.get(i).getCharge_value());
                            otherHash.put("inv_data[invoice][0][others][" + i + "][status]", "1");
                        }
                    }

                    // The invoice call is built and enqueued in one expression, with businessId,
                    // both maps, and the billing and shipping names again near the end.
                    apiclient.getRetrofitcreateinv().create(APIService.class).create_invoice(authHeader, businessId, "create-invoice", "0",
                            getinvnum, getinvdate, getinvduedate, Invoice_Select_Customer.getcusid, gstStatus, getcusname, getplsupply, customerGstin,
                            businessName, businessAddress1, businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst,
                            billingName, billingAddress1, billingAddress2, billingCity, billingPin, billingState, billingCountry, shippingName,
                            shippingAddress1, shippingAddress2, shippingCity, shippingPin, shippingState, shippingCountry, reverseChargeFlag, zeroSupplyFlag,
                            bondLetFlag, shipBillNumber, shipPortCode, billDate, specialSupplyFlag, ecommerceSupplyFlag, ecommerceOperatorFlag, "0", "0",
                            "0", "0", "0", "", getnumitems, gettotnontax, gettottax, gettotcgst, gettotsgst, gettotigst, gettotadj, InvoiceDetails.getaddch,
                            gettotcess, gettotamount, "0.0.0.0", salesById, "0", userGid, "", "0", "2", "0", itemsHash, otherHash,
                            billingName, shippingName, notifyFlag, "0", bus_name, "", branch_id, "1").enqueue(new Callback<invoice_det>() {
                        @Override
                        public void onResponse(Call<invoice_det> call, final Response<invoice_det> response) {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                String code = response.body().getStatus();

                                // Success: toast with the server message, then ViewInvoice with
                                // the entered number and the new id.
                                if (code.equals("1")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                    Intent intent = new Intent(appContext, ViewInvoice.class);
                                    intent.putExtra("inv_num", getinvnum);
                                    intent.putExtra("inv_id", "" + response.body().getId());
                                    intent.putExtra("type", "invoice");
                                    intent.putExtra("cusid", "" + Invoice_Select_Customer.getcusid);
                                    intent.putExtra("mobile", "" + response.body().getMobile());
                                    appContext.startActivity(intent);
                                    currentActivity.finish();
                                } else if (code.equals("0")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                }
                            }
                            if (!response.isSuccessful() || !"1".equals(response.body().getStatus())) {
                                fabSubmit.setClickable(true);
                                Invoice_Select_Customer.btn.setClickable(true);
                                Invoice_AddItems.linearLayout.setClickable(true);
                                Invoice_AddItems.list.setClickable(true);
                                Invoice_AddItems.imageView.setClickable(true);
                                onBack=true;
                            }
                        }

                        @Override
                        public void onFailure(Call<invoice_det> call, Throwable t) {
                            // Failure path: retry toast, controls re-enabled, Back allowed, and
                            // the error reported.
                            common.showtoast("Failed to create an invoice. Please retry.", appContext);
                            progressBar.setVisibility(View.GONE);
                            fabSubmit.setClickable(true);
                            Invoice_Select_Customer.btn.setClickable(true);
                            Invoice_AddItems.linearLayout.setClickable(true);
                            Invoice_AddItems.list.setClickable(true);
                            Invoice_AddItems.imageView.setClickable(true);
                            onBack=true;
                            new common().senderror("/m/api/invoice/create-invoice-api", "POST", t.getMessage(), getClass().getName(), "createinvoice()", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.create_invoice(params)");
                        }
                    });

                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    fabSubmit.setClickable(true);
                    Invoice_Select_Customer.btn.setClickable(true);
                    Invoice_AddItems.linearLayout.setClickable(true);
                    Invoice_AddItems.list.setClickable(true);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", appContext);
                fabSubmit.setClickable(true);
                Invoice_Select_Customer.btn.setClickable(true);
                Invoice_AddItems.linearLayout.setClickable(true);
                Invoice_AddItems.list.setClickable(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
            fabSubmit.setClickable(true);
            Invoice_Select_Customer.btn.setClickable(true);
            Invoice_AddItems.linearLayout.setClickable(true);
            Invoice_AddItems.list.setClickable(true);
        }
    }

    /**
     * Static update of a loaded invoice through update_invoice_other. It sends the loaded id
     * getinvoiceid with each item's own id, and every charge with its other_id. On status "1" it
     * clears the shared lists and opens ViewInvoice with FLAG_ACTIVITY_CLEAR_TOP. It reaches
     * onBack only indirectly, since that field is not static.
     */
    public static void updateinvoice() {
        try {
            // Disables the submit button, the items layout and the customer button. The same three
            // are re-enabled on every non-success path.
            fabSubmit.setClickable(false);
            Invoice_AddItems.linearLayout.setClickable(false);
            Invoice_Select_Customer.btn.setClickable(false);

            String branch_id = businessPrefs.getString("branch_id", "");
            getsess = businessPrefs.getString("sessid", "");

            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(appContext)) {
                // Unlike the create methods, there is no date check or state comparison here. The
                // stored GST type of the loaded invoice is sent as is, unless the business gstin
                // is blank, which forces "0". Example: stored "2" with a gstin present sends "2".
                gstStatus = statusPrefs.getString("status", "");
                String gstin = businessPrefs.getString("gstin", "");
                if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
                    gstStatus = "0";
                }

                getinvdate = Tools.getDate2(invoiceDateView.getText().toString());
                getinvduedate = Invoice_Select_Customer.pay_due_date.getText().toString();
                getinvnum = invoiceNumberView.getText().toString();
                getcusname = Invoice_Select_Customer.cusname.getText().toString();
                gettottax = InvoiceDetails.taxamt.getText().toString();
                gettotnontax = InvoiceDetails.nontaxamt.getText().toString();
                gettotcess = InvoiceDetails.cess.getText().toString();
                gettotcgst = InvoiceDetails.cgstamt.getText().toString();
                gettotsgst = InvoiceDetails.sgstamt.getText().toString();
                gettotigst = InvoiceDetails.igstamt.getText().toString();
                gettotadj = InvoiceDetails.adjustment.getText().toString();
                gettotamount = totalAmountView.getText().toString();
                getnumitems = String.valueOf(Invoice_AddItems.MyArr.size());
                businessAddress1 = bus_add1;
                businessAddress2 = bus_add2;
                businessCity = bus_city;
                getbuscountry = busi_country;
                businessPin = busi_pin;
                getbusstate = busi_state;
                getbusgst = busi_gst;
                getplsupply = Invoice_Select_Customer.pl_supp.getText().toString();
                String customerGstin = Invoice_Select_Customer.inv_gst.getText().toString();
                String businessName = bus_name;
                String billingName = Invoice_Select_Customer.bill_name.getText().toString();
                String shippingName = Invoice_Select_Customer.ship_name.getText().toString();
                String billingAddress1 = Invoice_Select_Customer.bill_add1.getText().toString();
                String billingAddress2 = Invoice_Select_Customer.bill_add2.getText().toString();
                String billingCity = Invoice_Select_Customer.bill_city.getText().toString();
                String billingPin = Invoice_Select_Customer.bill_pin.getText().toString();
                String billingState = Invoice_Select_Customer.cusbillstate.getText().toString();
                String billingCountry = Invoice_Select_Customer.custbillcountry.getText().toString();
                String shippingAddress1 = Invoice_Select_Customer.ship_add1.getText().toString();
                String shippingAddress2 = Invoice_Select_Customer.ship_add2.getText().toString();
                String shippingCity = Invoice_Select_Customer.ship_city.getText().toString();
                String shippingPin = Invoice_Select_Customer.ship_pin.getText().toString();
                String shippingCountry = Invoice_Select_Customer.cusshipcountry.getText().toString();
                String shippingState = Invoice_Select_Customer.cusshipstate.getText().toString();
                reverseChargeFlag = String.valueOf(Invoice_TaxDetails.revch_pos);
                zeroSupplyFlag = String.valueOf(Invoice_TaxDetails.zerosup_pos);
                bondLetFlag = String.valueOf(Invoice_TaxDetails.bondlet_pos);
                shipBillNumber = Invoice_TaxDetails.shipbillno.getText().toString();
                shipPortCode = Invoice_TaxDetails.shipportcode.getText().toString();
                billDate = Invoice_TaxDetails.billdatebtn.getText().toString();
                specialSupplyFlag = String.valueOf(Invoice_TaxDetails.spesup_pos);
                ecommerceSupplyFlag = String.valueOf(Invoice_TaxDetails.ecomsup_pos);
                ecommerceOperatorFlag = String.valueOf(Invoice_TaxDetails.ecomop_pos);
                additionalCharges = InvoiceDetails.getaddch;
                salesById = Invoice_TaxDetails.salesid.getText().toString();
                notifyFlag = String.valueOf(Invoice_TaxDetails.notify_pos);

                try {
                    progressBar.setVisibility(View.VISIBLE);

                    HashMap<String, String> itemsHash = new HashMap<>();
                    HashMap<String, String> otherHash = new HashMap<>();

                    for (int i = 0; i < Invoice_AddItems.MyArr.size(); i++) {
                        // Each row carries its own item id from the loaded data, the loaded
                        // document id and status "1". Item timestamps and authors are sent empty.
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][id]", Invoice_AddItems.MyArr.get(i).getItemid());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][inv_id]", getinvoiceid);
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][pid]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_name]", Invoice_AddItems.MyArr.get(i).getTitle());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_description]", Invoice_AddItems.MyArr.get(i).getDescription());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_code]", Invoice_AddItems.MyArr.get(i).getItemcode());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_type]", Invoice_AddItems.MyArr.get(i).getItemtype());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][quantity]", Invoice_AddItems.MyArr.get(i).getQuantity());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][rate]", Invoice_AddItems.MyArr.get(i).getRate());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][discount]", Invoice_AddItems.MyArr.get(i).getDis());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][taxable_amt]", Invoice_AddItems.MyArr.get(i).getTaxamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][non_taxable_amt]", Invoice_AddItems.MyArr.get(i).getNontaxamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][gst_rate]", Invoice_AddItems.MyArr.get(i).getPrice());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][igst_rate]", Invoice_AddItems.MyArr.get(i).getIgstper());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cgst_rate]", Invoice_AddItems.MyArr.get(i).getCgstper());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sgst_rate]", Invoice_AddItems.MyArr.get(i).getSgstper());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][igst_amt]", Invoice_AddItems.MyArr.get(i).getIgstamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cgst_amt]", Invoice_AddItems.MyArr.get(i).getCgstamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sgst_amt]", Invoice_AddItems.MyArr.get(i).getSgstamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][cess_amt]", Invoice_AddItems.MyArr.get(i).getCessamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][item_total_amt]", Invoice_AddItems.MyArr.get(i).getTotalamt());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][added_on]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][added_by]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][updated_on]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][updated_by]", "");
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][sku]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("inv_data[invoice][0][items][" + i + "][status]", "1");
                    }
                    // Every charge is sent, including zero-valued ones, each with its own other_id
                    // and the loaded document id.
                    for (int i = 0; i < InvoiceDetails.chargeArr.size(); i++) {
                        otherHash.put("inv_data[invoice][0][others][" + i + "][id]", InvoiceDetails.chargeArr.get(i).getOther_id());
                        otherHash.put("inv_data[invoice][0][others][" + i + "][inv_id]", getinvoiceid);
                        otherHash.put("inv_data[invoice][0][others][" + i + "][charge_type]", InvoiceDetails.chargeArr.get(i).getCharge_type());
                        otherHash.put("inv_data[invoice][0][others][" + i + "][charge_value]", InvoiceDetails.chargeArr.get(i).getCharge_value());
                        otherHash.put("inv_data[invoice][0][others][" + i + "][status]", "1");
                    }

                    apiclient.getRetrofitcreateinv().create(APIService.class).update_invoice_other(authHeader, "false", "view-invoice", getinvoiceid,
                            getinvnum, getinvdate, getinvduedate, gstStatus, Invoice_Select_Customer.getcusid, getcusname, getplsupply, customerGstin,
                            businessName, businessAddress1, businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst,
                            billingName, billingAddress1, billingAddress2, billingCity, billingPin, billingState, billingCountry, shippingName,
                            shippingAddress1, shippingAddress2, shippingCity, shippingPin, shippingState, shippingCountry, reverseChargeFlag, zeroSupplyFlag,
                            bondLetFlag, shipBillNumber, shipPortCode, billDate, specialSupplyFlag, ecommerceSupplyFlag, ecommerceOperatorFlag, "0", "0",
                            "0", "0", "0", "", getnumitems, gettotnontax, gettottax, gettotcgst, gettotsgst, gettotigst, gettotadj, InvoiceDetails.getaddch,
                            gettotcess, gettotamount, "0.0.0.0", salesById, "0", userGid, "0", userGid, "2", "1", "edit-invoice", itemsHash, otherHash,
                            "", branch_id).enqueue(new Callback<invoice_det>() {
                        @Override
                        public void onResponse(Call<invoice_det> call, final Response<invoice_det> response) {

                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                String code = response.body().getStatus();

                                // Success clears the shared item, charge and tax lists before
                                // leaving, so no stale rows show if this form is opened again in
                                // the same process.
                                if (code.equals("1")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                    Invoice_AddItems.MyArr.clear();
                                    InvoiceDetails.chargeArr.clear();
                                    Invoice_TaxDetails.taxlist.clear();

                                    Intent intent = new Intent(currentActivity, ViewInvoice.class);
                                    // Unlike the create paths, the number, id and customer id for
                                    // the view screen are taken from the response.
                                    intent.putExtra("inv_num", response.body().getInv_number());
                                    intent.putExtra("inv_id", "" + response.body().getId());
                                    intent.putExtra("type", "invoice");
                                    intent.putExtra("cusid", "" + response.body().getContact_id());
                                    intent.putExtra("mobile", "" + response.body().getMobile());
                                    // CLEAR_TOP removes activities above an existing ViewInvoice
                                    // in the task, and this form is finished right after.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    currentActivity.startActivity(intent);
                                    currentActivity.finish();

                                } else if (code.equals("0")) {

                                    common.showtoast(response.body().getMessage(), appContext);
                                }
                            }
                            // Only the three controls disabled at the start are re-enabled.
                            if (!response.isSuccessful() || !"1".equals(response.body().getStatus())) {
                                fabSubmit.setClickable(true);
                                Invoice_Select_Customer.btn.setClickable(true);
                                Invoice_AddItems.linearLayout.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<invoice_det> call, Throwable t) {
                            fabSubmit.setClickable(true);
                            Invoice_AddItems.linearLayout.setClickable(true);
                            Invoice_Select_Customer.btn.setClickable(true);
                            common.showtoast("Failed to update invoice. Please retry.", appContext);
                            progressBar.setVisibility(View.GONE);
                            new common().senderror("/m/api/invoice/edit-invoice-api", "POST", t.getMessage(), getClass().getName(), "updateinvoice()", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.update_invoice_other(params)");
                        }
                    });
                } catch (Exception e) {

                    fabSubmit.setClickable(true);
                    Invoice_Select_Customer.btn.setClickable(true);
                    Invoice_AddItems.linearLayout.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                }
            } else {

                fabSubmit.setClickable(true);
                Invoice_Select_Customer.btn.setClickable(true);
                Invoice_AddItems.linearLayout.setClickable(true);
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", appContext);
            }

        } catch (Exception e) {
            fabSubmit.setClickable(true);
            Invoice_AddItems.linearLayout.setClickable(true);
            Invoice_Select_Customer.btn.setClickable(true);
            e.printStackTrace();
        }
    }

    /**
     * Closes the drawer first if it is open. Otherwise, when onBack allows, purchase invoices and
     * credit notes first start their list screens and the activity then finishes. While a create
     * is pending, only a "Please Wait..." toast is shown.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if(onBack){
                    if(valueFromIntent.equals("pinvoice")){
                        Intent intent = new Intent(AddInvoice.this, ManagePurchaseInvoice.class);
                        // The list screen receives mypage as its intent action.
                        intent.setAction(mypage);
                        startActivity(intent);
                    }else if(valueFromIntent.equals("creditnote")){
                        Intent intent = new Intent(AddInvoice.this, ManageCreditNote.class);
                        startActivity(intent);
                    }

                    // Runs after any list screen has been started, so this form finishes on top of
                    // it. For invoices and bills no screen is started, and Back simply leaves the
                    // form.
                    super.onBackPressed();
                }else{
                    Toast.makeText(appContext, "Please Wait...", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the layout toolbar as the action bar with an empty title; the title TextView set in
     * onCreate shows the heading. requireNonNull throws if there is no action bar, and that
     * exception is only printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            mToolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(mToolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a purchase invoice by id and fills the customer page, header, summary totals, tax page
     * and item list from its first record. It also stores its GST type and sets getinvoiceid and
     * the supplier id used by later submits.
     */
    private void getPinvoiceDetails(String inv_number) {
        try {

            getsess = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                apiclient.viewPurchaseInvoice().create(APIService.class).viewPinvoice(authHeader, inv_number).enqueue(new Callback<UpdatePInvDetails>() {
                    @Override
                    public void onResponse(Call<UpdatePInvDetails> call, final Response<UpdatePInvDetails> response) {
                        Log.d("TestTag", "gid : " + response.body());
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            List<UpdatePInvDetails.Pinvoice> pinvoices = response.body().getPinvoice();
                            List<UpdatePInvDetails.Item> items = pinvoices.get(0).getItems();

                            if (pinvoices.size() != 0) {
                                invoiceNumberView.setText(pinvoices.get(0).getPinvNumber());
                                Invoice_Select_Customer.bill_add1.setText(pinvoices.get(0).getBillAddr1());
                                Invoice_Select_Customer.bill_add2.setText(pinvoices.get(0).getBillAddr2());
                                Invoice_Select_Customer.bill_city.setText(pinvoices.get(0).getBillCity());
                                Invoice_Select_Customer.bill_pin.setText(pinvoices.get(0).getBillPincode());
                                Invoice_Select_Customer.bill_name.setText(pinvoices.get(0).getBillCompany());
                                Invoice_Select_Customer.cusbillstate.setText(pinvoices.get(0).getBillState());
                                Invoice_Select_Customer.custbillcountry.setText(pinvoices.get(0).getBillCountry());

                                Invoice_Select_Customer.ship_add1.setText(pinvoices.get(0).getShipAddr1());
                                Invoice_Select_Customer.ship_add2.setText(pinvoices.get(0).getShipAddr2());
                                Invoice_Select_Customer.ship_name.setText(pinvoices.get(0).getShipCompany());
                                Invoice_Select_Customer.ship_city.setText(pinvoices.get(0).getShipCity());
                                Invoice_Select_Customer.ship_pin.setText(pinvoices.get(0).getShipPincode());
                                Invoice_Select_Customer.cusshipstate.setText(pinvoices.get(0).getShipState());
                                Invoice_Select_Customer.cusshipcountry.setText(pinvoices.get(0).getShipCountry());

                                Invoice_Select_Customer.inv_gst.setText(pinvoices.get(0).getCustGstin());
                                Invoice_Select_Customer.pl_supp.setText(pinvoices.get(0).getCustPos());

                                invoiceDateView.setText(pinvoices.get(0).getPinvDate());
                                Invoice_Select_Customer.pay_due_date.setText(pinvoices.get(0).getPinvDueDate());

                                // Totals are shown as whole numbers through amountFormat. For
                                // example, "1234.60" from the server appears as "1235".
                                InvoiceDetails.cgstamt.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalCgstAmt())));
                                InvoiceDetails.sgstamt.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalSgstAmt())));
                                InvoiceDetails.igstamt.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalIgstAmt())));
                                InvoiceDetails.cess.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalCessAmt())));
                                InvoiceDetails.nontaxamt.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalNonTaxableAmt())));
                                InvoiceDetails.taxamt.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalTaxableAmt())));
                                InvoiceDetails.adjustment.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalAdjustAmt())));
                                totalAmountView.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalAmt())));
                                InvoiceDetails.total.setText(amountFormat.format(Double.parseDouble(pinvoices.get(0).getTotalAmt())));

                                String reversecharge = pinvoices.get(0).getReverseCharge();
                                String exporttype = pinvoices.get(0).getExportPortCode();
                                String exportlut = pinvoices.get(0).getExportPortCode();
                                String exportbill = pinvoices.get(0).getExportBillNo();
                                String exportcode = pinvoices.get(0).getExportPortCode();
                                String exportdate = pinvoices.get(0).getExportBillDate();
                                String specialsupply = pinvoices.get(0).getSplSupply();
                                String ecommstatus = "";
                                String ecommoperator = "";
                                String addvalue = pinvoices.get(0).getTotalAddvalueAmt();

                                // These ids are used later: getinvoiceid for the update request
                                // and getcusid to look up the supplier's details.
                                getinvoiceid = pinvoices.get(0).getId();
                                Invoice_Select_Customer.getcusid = pinvoices.get(0).getSupplierId();

                                Invoice_Select_Customer.getSupplierData(Invoice_Select_Customer.getcusid);

                                // The last two values are "" for sales-by and "0". The single
                                // model replaces whatever taxlist held before gettaxdetails is
                                // called.
                                tax_data model = new tax_data(reversecharge, exporttype, exportlut, exportbill, exportcode, exportdate, specialsupply, ecommstatus, ecommoperator, addvalue, "", "0");
                                Invoice_TaxDetails.taxlist.clear();
                                Invoice_TaxDetails.taxlist.add(model);
                            }

                            Invoice_TaxDetails.gettaxdetails();

                            statusPrefsEditor.putString("status", pinvoices.get(0).getGstType());
                            // commit writes before returning, so the next submit reads this GST
                            // type as its starting gstStatus.
                            statusPrefsEditor.commit();

                            for (int j = 0; j < items.size(); j++) {

                                String description = items.get(j).getItemDescription();
                                String quantity = items.get(j).getQuantity();
                                String rate = items.get(j).getRate();
                                String dis = items.get(j).getDiscount();
                                String taxamount = items.get(j).getTaxableAmt();
                                String nontaxamount = items.get(j).getNonTaxableAmt();
                                String cgstamt = items.get(j).getCgstAmt();
                                String sgstamt = items.get(j).getSgstAmt();
                                String igstamt = items.get(j).getIgstAmt();
                                String cess = items.get(j).getCessAmt();
                                String cgstper = items.get(j).getCgstRate();
                                String sgstper = items.get(j).getSgstRate();
                                String igstper = items.get(j).getIgstRate();
                                String price = items.get(j).getGstRate();
                                String pid = items.get(j).getPid();
                                String title = items.get(j).getItemName();
                                String total = items.get(j).getItemTotalAmt();
                                String itemtype = items.get(j).getItemType();
                                String itemid = items.get(j).getId();
                                String itemcode = items.get(j).getItemCode();

                                // The non-taxable amount is divided by quantity in double
                                // arithmetic. Example: "500" over "4" gives 125.0, kept as
                                // "125.0". A quantity of "0" yields Infinity or NaN rather than an
                                // exception, while non-numeric text throws.
                                double costPerUnit = Double.parseDouble(nontaxamount) / Double.parseDouble(quantity);
                                String perUnitNonTax = String.valueOf(costPerUnit);
                                invoice_data model = new invoice_data(description, quantity, rate, dis, taxamount,
                                        nontaxamount, cgstamt, sgstamt, igstamt, cess, cgstper, sgstper, igstper, price, pid,
                                        title, total, itemtype, itemid, "", itemcode, perUnitNonTax, "");
                                pendingItems.add(model);
                            }

                            // Rows are built in pendingItems and then swapped into MyArr in one
                            // step, and the staging list is emptied for the next load.
                            Invoice_AddItems.MyArr.clear();
                            Invoice_AddItems.MyArr.addAll(pendingItems);
                            pendingItems.clear();
                            // The static list call hands the refreshed rows to the items page.
                            Invoice_AddItems.list(Invoice_AddItems.MyArr);
                            Invoice_AddItems.nolay();
                            Invoice_Select_Customer.nocuslay();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdatePInvDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        // Load failure shows an error toast and reports through common.senderror.
                        // The form keeps whatever it already showed.
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/purchase/get-purchase-invoice-api", "POST", t.getMessage(), getClass().getName(), "getPinvoiceDetails(String pinvId)", "apiclient.viewPurchaseInvoice().create(APIService.class)", "service.viewPinvoice(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this);
            }

        } catch (Exception e) {
            Log.d("TestTag", "Exception2 : " + e);
        }
    }

    /**
     * Loads a bill by number through get_bill_details, also sending businessId. It fills the same
     * fields as getest and stores the bill's GST type. It rebuilds items and other charges, and
     * sets getaddch to their formatted sum.
     */
    private void getBillDetails(final String invnum) {
        try {
            getsess = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);

                apiclient.getRetrofitgetinvdet().create(APIService.class).get_bill_details(authHeader, invnum, businessId).enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(Call<invoice_det.inv_data> call, final Response<invoice_det.inv_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            // Kept in a static field, and only element 0 is read below.
                            invoiceList = response.body().getInvoice();
                            String businessname = invoiceList.get(0).getBusi_name();

                            invoiceNumberView.setText(invoiceList.get(0).getInv_number());
                            Invoice_Select_Customer.bill_add1.setText(invoiceList.get(0).getBill_addr1());
                            Invoice_Select_Customer.bill_add2.setText(invoiceList.get(0).getBill_addr2());
                            Invoice_Select_Customer.bill_city.setText(invoiceList.get(0).getBill_city());
                            Invoice_Select_Customer.bill_pin.setText(invoiceList.get(0).getBill_pincode());
                            Invoice_Select_Customer.bill_name.setText(invoiceList.get(0).getBill_company());
                            Invoice_Select_Customer.cusbillstate.setText(invoiceList.get(0).getBill_state());
                            Invoice_Select_Customer.custbillcountry.setText(invoiceList.get(0).getBill_country());

                            Invoice_Select_Customer.ship_add1.setText(invoiceList.get(0).getShip_addr1());
                            Invoice_Select_Customer.ship_add2.setText(invoiceList.get(0).getShip_addr2());
                            Invoice_Select_Customer.ship_name.setText(invoiceList.get(0).getShip_company());
                            Invoice_Select_Customer.ship_city.setText(invoiceList.get(0).getShip_city());
                            Invoice_Select_Customer.ship_pin.setText(invoiceList.get(0).getShip_pincode());
                            Invoice_Select_Customer.cusshipstate.setText(invoiceList.get(0).getShip_state());
                            Invoice_Select_Customer.cusshipcountry.setText(invoiceList.get(0).getShip_country());

                            Invoice_Select_Customer.inv_gst.setText(invoiceList.get(0).getCust_gstin());
                            Invoice_Select_Customer.pl_supp.setText(invoiceList.get(0).getCust_pos());

                            invoiceDateView.setText(invoiceList.get(0).getInv_date());
                            Invoice_Select_Customer.pay_due_date.setText(invoiceList.get(0).getInv_due_date());

                            InvoiceDetails.cgstamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_cgst_amt())));
                            InvoiceDetails.sgstamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_sgst_amt())));
                            InvoiceDetails.igstamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_igst_amt())));
                            InvoiceDetails.cess.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_cess_amt())));
                            InvoiceDetails.nontaxamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_non_taxable_amt())));
                            InvoiceDetails.taxamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_taxable_amt())));
                            InvoiceDetails.adjustment.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_adjust_amt())));
                            totalAmountView.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_amt())));
                            InvoiceDetails.total.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_amt())));

                            String reversecharge = invoiceList.get(0).getReverse_charge();
                            String exporttype = invoiceList.get(0).getExport_type();
                            String exportlut = invoiceList.get(0).getExport_lut();
                            String exportbill = invoiceList.get(0).getExport_bill_no();
                            String exportcode = invoiceList.get(0).getExport_port_code();
                            String exportdate = invoiceList.get(0).getExport_bill_date();
                            String specialsupply = invoiceList.get(0).getSpecial_supply();
                            String ecommstatus = invoiceList.get(0).getEcomm_status();
                            String ecommoperator = invoiceList.get(0).getEcomm_operator();
                            String addvalue = invoiceList.get(0).getTotal_addvalue_amt();
                            String salesby = invoiceList.get(0).getSales_by();

                            getinvoiceid = invoiceList.get(0).getId();
                            Invoice_Select_Customer.getcusid = invoiceList.get(0).getCust_id();

                            // The customer's stored details are fetched by the id taken from the
                            // bill.
                            Invoice_Select_Customer.getdata(Invoice_Select_Customer.getcusid);

                            // The bill's tax selections, including sales-by, become the single
                            // taxlist model before gettaxdetails runs.
                            tax_data taxModel = new tax_data(reversecharge, exporttype, exportlut, exportbill, exportcode, exportdate, specialsupply, ecommstatus, ecommoperator, addvalue, salesby, "0");
                            Invoice_TaxDetails.taxlist.clear();
                            Invoice_TaxDetails.taxlist.add(taxModel);

                            Invoice_TaxDetails.gettaxdetails();

                            statusPrefsEditor.putString("status", invoiceList.get(0).getGst_type());
                            // Stored so the bill update starts from this GST type.
                            statusPrefsEditor.commit();

                            for (int j = 0; j < invoiceList.get(0).getItems().size(); j++) {

                                String description = invoiceList.get(0).getItems().get(j).getItem_description();
                                String quantity = invoiceList.get(0).getItems().get(j).getQuantity();
                                String rate = invoiceList.get(0).getItems().get(j).getRate();
                                String dis = invoiceList.get(0).getItems().get(j).getDiscount();
                                String taxamount = invoiceList.get(0).getItems().get(j).getTaxable_amt();
                                String nontaxamount = invoiceList.get(0).getItems().get(j).getNon_taxable_amt();
                                String cgstamt = invoiceList.get(0).getItems().get(j).getCgst_amt();
                                String sgstamt = invoiceList.get(0).getItems().get(j).getSgst_amt();
                                String igstamt = invoiceList.get(0).getItems().get(j).getIgst_amt();
                                String cess = invoiceList.get(0).getItems().get(j).getCess_amt();
                                String cgstper = invoiceList.get(0).getItems().get(j).getCgst_rate();
                                String sgstper = invoiceList.get(0).getItems().get(j).getSgst_rate();
                                String igstper = invoiceList.get(0).getItems().get(j).getIgst_rate();
                                String price = invoiceList.get(0).getItems().get(j).getGst_rate();
                                String pid = invoiceList.get(0).getItems().get(j).getPid();
                                String title = invoiceList.get(0).getItems().get(j).getItem_name();
                                String total = invoiceList.get(0).getItems().get(j).getItem_total_amt();
                                String itemtype = invoiceList.get(0).getItems().get(j).getItem_type();
                                String itemid = invoiceList.get(0).getItems().get(j).getId();
                                String itemcode = invoiceList.get(0).getItems().get(j).getItem_code();
                                String itemscr = invoiceList.get(0).getItems().get(j).getItem_scr();

                                // Same per-unit derivation as for purchase items. A quantity of
                                // "2" with "300" non-taxable gives "150.0".
                                double costPerUnit = Double.parseDouble(nontaxamount) / Double.parseDouble(quantity);
                                String perUnitNonTax = String.valueOf(costPerUnit);
                                invoice_data model = new invoice_data(description, quantity, rate, dis, taxamount,
                                        nontaxamount, cgstamt, sgstamt, igstamt, cess, cgstper, sgstper, igstper, price, pid,
                                        title, total, itemtype, itemid, itemscr, itemcode, perUnitNonTax, "");
                                pendingItems.add(model);
                            }

                            // Fractions are kept in the running sum. Charges of 10.5 and 20.7 give
                            // 31.2, which amountFormat rounds like every other amount here, to "31".
                            double totalcharges = 0;
                            for (int k = 0; k < invoiceList.get(0).getOthers().size(); k++) {
                                invoice_data model = new invoice_data(invoiceList.get(0).getOthers().get(k).getId(),
                                        invoiceList.get(0).getOthers().get(k).getCharge_type(),
                                        invoiceList.get(0).getOthers().get(k).getCharge_value());

                                // Each charge becomes an invoice_data of id, type and value, and
                                // its type is appended to Invoice_TaxDetails.arrlist. arrlist is
                                // not cleared here; onDestroy clears it.
                                totalcharges += Double.parseDouble(invoiceList.get(0).getOthers().get(k).getCharge_value());
                                otherChargeList.add(model);
                                Invoice_TaxDetails.arrlist.add(invoiceList.get(0).getOthers().get(k).getCharge_type());
                            }

                            // Stored as a whole-number string, and totalamtCalculation adds it as
                            // the charges component of the grand total.
                            InvoiceDetails.getaddch = amountFormat.format(totalcharges);


                            // The charges are swapped into chargeArr, the staging list is emptied,
                            // and otherlist refreshes the summary's charge list.
                            InvoiceDetails.chargeArr.clear();
                            InvoiceDetails.chargeArr.addAll(otherChargeList);

                            otherChargeList.clear();
                            InvoiceDetails.otherlist(InvoiceDetails.chargeArr);

                            Invoice_AddItems.MyArr.clear();
                            Invoice_AddItems.MyArr.addAll(pendingItems);
                            pendingItems.clear();
                            Invoice_AddItems.list(Invoice_AddItems.MyArr);
                            Invoice_AddItems.nolay();
                            Invoice_Select_Customer.nocuslay();
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", appContext);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/invoice/get-bill-api", "POST", t.getMessage(), getClass().getName(), "getBillDetails(final String invnum)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.get_bill_details(params)");
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates a loaded bill of supply through update_billofSupply, using getinvoiceid as its id.
     * It follows the same snapshot and date-gated gstStatus rules as the create methods. Tax
     * amounts are sent as "0" while rates come from each item. On status "1" it opens ViewInvoice
     * with the entered number and loaded id, and finishes.
     */
    final void updateBill() {
        try {
            fabSubmit.setClickable(false);
            Invoice_AddItems.imageView.setClickable(false);
            Invoice_Select_Customer.btn.setClickable(false);

            getsess = businessPrefs.getString("sessid", "");
            String branch_id = businessPrefs.getString("branch_id", "");

            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(appContext)) {
                // The stored value, written by getBillDetails from the loaded bill, is the
                // starting point for the rules below.
                gstStatus = statusPrefs.getString("status", "");

                getinvdate = Tools.getDate2(invoiceDateView.getText().toString());
                getinvduedate = Invoice_Select_Customer.pay_due_date.getText().toString();
                getinvnum = invoiceNumberView.getText().toString();
                getcusname = Invoice_Select_Customer.cusname.getText().toString();
                gettottax = InvoiceDetails.taxamt.getText().toString();
                gettotnontax = InvoiceDetails.nontaxamt.getText().toString();
                gettotcess = InvoiceDetails.cess.getText().toString();
                gettotcgst = InvoiceDetails.cgstamt.getText().toString();
                gettotsgst = InvoiceDetails.sgstamt.getText().toString();
                gettotigst = InvoiceDetails.igstamt.getText().toString();
                gettotadj = InvoiceDetails.adjustment.getText().toString();
                gettotamount = totalAmountView.getText().toString();
                getMobileNo = Invoice_Select_Customer.cusmobile.getText().toString();
                getEmail = Invoice_Select_Customer.cusemail.getText().toString();
                getnumitems = String.valueOf(Invoice_AddItems.MyArr.size());
                businessAddress1 = bus_add1;
                businessAddress2 = bus_add2;
                businessCity = bus_city;
                getbuscountry = busi_country;
                businessPin = busi_pin;
                getbusstate = busi_state;
                getbusgst = busi_gst;
                getplsupply = Invoice_Select_Customer.pl_supp.getText().toString();
                String customerGstin = Invoice_Select_Customer.inv_gst.getText().toString();
                String businessName = bus_name;
                String billingName = Invoice_Select_Customer.bill_name.getText().toString();
                String shippingName = Invoice_Select_Customer.ship_name.getText().toString();
                String billingAddress1 = Invoice_Select_Customer.bill_add1.getText().toString();
                String billingAddress2 = Invoice_Select_Customer.bill_add2.getText().toString();
                String billingCity = Invoice_Select_Customer.bill_city.getText().toString();
                String billingPin = Invoice_Select_Customer.bill_pin.getText().toString();
                String billingState = Invoice_Select_Customer.cusbillstate.getText().toString();
                String billingCountry = Invoice_Select_Customer.custbillcountry.getText().toString();
                String shippingAddress1 = Invoice_Select_Customer.ship_add1.getText().toString();
                String shippingAddress2 = Invoice_Select_Customer.ship_add2.getText().toString();
                String shippingCity = Invoice_Select_Customer.ship_city.getText().toString();
                String shippingPin = Invoice_Select_Customer.ship_pin.getText().toString();
                String shippingCountry = Invoice_Select_Customer.cusshipcountry.getText().toString();
                String shippingState = Invoice_Select_Customer.cusshipstate.getText().toString();
                reverseChargeFlag = String.valueOf(Invoice_TaxDetails.revch_pos);
                zeroSupplyFlag = String.valueOf(Invoice_TaxDetails.zerosup_pos);
                bondLetFlag = String.valueOf(Invoice_TaxDetails.bondlet_pos);
                shipBillNumber = Invoice_TaxDetails.shipbillno.getText().toString();
                shipPortCode = Invoice_TaxDetails.shipportcode.getText().toString();
                billDate = Invoice_TaxDetails.billdatebtn.getText().toString();
                specialSupplyFlag = String.valueOf(Invoice_TaxDetails.spesup_pos);
                ecommerceSupplyFlag = String.valueOf(Invoice_TaxDetails.ecomsup_pos);
                ecommerceOperatorFlag = String.valueOf(Invoice_TaxDetails.ecomop_pos);
                additionalCharges = InvoiceDetails.getaddch;
                salesById = Invoice_TaxDetails.salesid.getText().toString();
                notifyFlag = String.valueOf(Invoice_TaxDetails.notify_pos);

                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    invoiceDate = sd.parse(getinvdate);
                    dueDate = sd.parse(getinvduedate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                getbusstate = getbusstate.trim();
                getplsupply = getplsupply.trim();

                // As in the create methods, no customer id makes place of supply equal the
                // business state.
                if (Invoice_Select_Customer.getcusid == null || Invoice_Select_Customer.getcusid.equals("") || Invoice_Select_Customer.getcusid.isEmpty()) {
                    getplsupply = getbusstate;
                }

                // Rules identical to the create methods. Example: zero supply "3" forces "0"
                // whatever the states are.
                if (invoiceDate.compareTo(dueDate) <= 0) {

                    if (getbusstate.isEmpty() || getbusstate.equals("") || getbusgst.isEmpty()) {

                        gstStatus = "0";
                    } else {
                        if (!getbusstate.equals("") && getbusstate.equals(getplsupply)) {
                            gstStatus = "1";
                        } else if (!getbusstate.equals("") && !getbusstate.equals(getplsupply)) {
                            gstStatus = "2";
                        }
                    }

                    if (str_gstin == null || str_gstin.isEmpty() || str_gstin.trim().equals("")) {
                        gstStatus = "0";
                    }
                    if (reverseChargeFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if ((zeroSupplyFlag.equals("1") || zeroSupplyFlag.equals("2") || zeroSupplyFlag.equals("3")) && bondLetFlag.equals("1")) {
                        gstStatus = "0";
                    }
                    if (zeroSupplyFlag.equals("3")) {
                        gstStatus = "0";
                    }
                    if (specialSupplyFlag.equals("1") || specialSupplyFlag.equals("2")) {
                        gstStatus = "0";
                    }
                }

                String ip = Tools.getLocalIpAddress();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // This timestamp is sent both as each row's added_on and as a request argument.
                String created_on_time = sdf.format(cal.getTime());
                try {
                    progressBar.setVisibility(View.VISIBLE);

                    HashMap<String, String> itemsHash = new HashMap<>();
                    HashMap<String, String> otherHash = new HashMap<>();

                    // Rows are keyed under bill_data and carry each item's own id, status "1", the
                    // item's GST rates, and zero for every tax amount.
                    for (int i = 0; i < Invoice_AddItems.MyArr.size(); i++) {
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][id]", Invoice_AddItems.MyArr.get(i).getItemid());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][inv_id]", getinvnum);
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][pid]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][item_name]", Invoice_AddItems.MyArr.get(i).getTitle());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][sku]", Invoice_AddItems.MyArr.get(i).getPid());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][item_description]", Invoice_AddItems.MyArr.get(i).getDescription());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][item_code]", Invoice_AddItems.MyArr.get(i).getItemcode());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][item_type]", Invoice_AddItems.MyArr.get(i).getItemtype());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][quantity]", Invoice_AddItems.MyArr.get(i).getQuantity());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][rate]", Invoice_AddItems.MyArr.get(i).getRate());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][discount]", Invoice_AddItems.MyArr.get(i).getDis());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][taxable_amt]", Invoice_AddItems.MyArr.get(i).getTaxamt());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][non_taxable_amt]", Invoice_AddItems.MyArr.get(i).getNontaxamt());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][gst_rate]", Invoice_AddItems.MyArr.get(i).getPrice());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][igst_rate]", Invoice_AddItems.MyArr.get(i).getIgstper());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][cgst_rate]", Invoice_AddItems.MyArr.get(i).getCgstper());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][sgst_rate]", Invoice_AddItems.MyArr.get(i).getSgstper());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][igst_amt]", "0");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][cgst_amt]", "0");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][sgst_amt]", "0");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][cess_amt]", "0");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][item_total_amt]", Invoice_AddItems.MyArr.get(i).getTotalamt());
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][added_on]", created_on_time);
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][added_by]", userGid);
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][updated_on]", "");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][updated_by]", "0");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][status]", "1");
                        itemsHash.put("bill_data[invoice][0][items][" + i + "][extra_field]", "");
                    }

                    // A phone contact is sent as new_customer keys, and the customer id becomes ""
                    // for the request and the success intent.
                    if (((Invoice_Select_Customer) viewPagerAdapter.getRegisteredFragment(0)).isPhoneContact) {
                        itemsHash.put("bill_data[new_customer][name]", getcusname);
                        itemsHash.put("bill_data[new_customer][mobile]", getMobileNo);
                        itemsHash.put("bill_data[new_customer][email]", getEmail);
                        Invoice_Select_Customer.getcusid = "";
                    }
                    APIService service = apiclient.createBillOfSupply().create(APIService.class);
                    Call<invoice_det> callBody;

                    callBody = service.update_billofSupply(authHeader, "false", "view-bill", getinvoiceid, getinvnum, getinvdate, getinvduedate,
                            Invoice_Select_Customer.getcusid, gstStatus, getcusname, getplsupply, customerGstin, businessName, businessAddress1,
                            businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst, billingName, billingAddress1,
                            billingAddress2, billingCity, billingPin, billingState, billingCountry, shippingName, shippingAddress1, shippingAddress2,
                            shippingCity, shippingPin, shippingState, shippingCountry, "0", "0", "0", "0", "0", "", "0", "0", "0", "0", "0", "0", "0",
                            "0", "", getnumitems, gettotnontax, gettottax, "0", "0", "0", "0", "0", "0", gettotamount, ip, userGid, created_on_time,
                            userGid, "", "0", "1", "1", branch_id, "INR", getinvnum, itemsHash, "0", "", "edit-bill");

                    callBody.enqueue(new Callback<invoice_det>() {
                        @Override
                        public void onResponse(Call<invoice_det> call, final Response<invoice_det> response) {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                String code = response.body().getStatus();

                                // On success the view screen gets the entered number and the
                                // loaded id rather than an id from the response.
                                if (code.equals("1")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                    Intent intent = new Intent(appContext, ViewInvoice.class);
                                    intent.putExtra("inv_num", getinvnum);
                                    intent.putExtra("inv_id", getinvoiceid);
                                    intent.putExtra("type", valueFromIntent);
                                    intent.putExtra("cusid", "" + Invoice_Select_Customer.getcusid);
                                    intent.putExtra("mobile", "" + response.body().getMobile());
                                    appContext.startActivity(intent);
                                    currentActivity.finish();
                                } else if (code.equals("0")) {
                                    common.showtoast(response.body().getMessage(), appContext);
                                }
                            }
                            if (!response.isSuccessful() || !"1".equals(response.body().getStatus())) {
                                fabSubmit.setClickable(true);
                                Invoice_Select_Customer.btn.setClickable(true);
                                Invoice_AddItems.linearLayout.setClickable(true);
                                Invoice_AddItems.list.setClickable(true);
                                Invoice_AddItems.imageView.setClickable(true);
                                onBack=true;
                            }
                        }

                        @Override
                        public void onFailure(Call<invoice_det> call, Throwable t) {
                            // Failure path: toast, controls re-enabled, Back allowed, and the
                            // error reported with the edit-bill route.
                            common.showtoast("Failed to create an invoice. Please retry.", appContext);
                            progressBar.setVisibility(View.GONE);
                            fabSubmit.setClickable(true);
                            Invoice_Select_Customer.btn.setClickable(true);
                            Invoice_AddItems.linearLayout.setClickable(true);
                            Invoice_AddItems.list.setClickable(true);
                            Invoice_AddItems.imageView.setClickable(true);
                            onBack=true;
                            new common().senderror("/m/api/invoice/edit-bill-api", "POST", t.getMessage(), getClass().getName(), "updateBill()", "apiclient.createBillOfSupply().create(APIService.class)", "service.update_billofSupply(params)");

                        }
                    });

                } catch (Exception e) {

                    progressBar.setVisibility(View.GONE);
                    fabSubmit.setClickable(true);
                    Invoice_Select_Customer.btn.setClickable(true);
                    Invoice_AddItems.linearLayout.setClickable(true);
                    Invoice_AddItems.list.setClickable(true);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", appContext);
                fabSubmit.setClickable(true);
                Invoice_Select_Customer.btn.setClickable(true);
                Invoice_AddItems.linearLayout.setClickable(true);
                Invoice_AddItems.list.setClickable(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
            fabSubmit.setClickable(true);
            Invoice_Select_Customer.btn.setClickable(true);
            Invoice_AddItems.linearLayout.setClickable(true);
            Invoice_AddItems.list.setClickable(true);
        }

    }

    /**
     * Loads an invoice by number through get_invoice_details without a business id. It fills the
     * customer page, header, totals, tax page, items and other charges, and stores the invoice's
     * GST type for the update.
     */
    private void getest(final String invnum) {
        try {
            getsess = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                apiclient.getRetrofitgetinvdet().create(APIService.class).get_invoice_details(authHeader, invnum).enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(Call<invoice_det.inv_data> call, final Response<invoice_det.inv_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            invoiceList = response.body().getInvoice();
                            String businessname = invoiceList.get(0).getBusi_name();

                            invoiceNumberView.setText(invoiceList.get(0).getInv_number());
                            Invoice_Select_Customer.bill_add1.setText(invoiceList.get(0).getBill_addr1());
                            Invoice_Select_Customer.bill_add2.setText(invoiceList.get(0).getBill_addr2());
                            Invoice_Select_Customer.bill_city.setText(invoiceList.get(0).getBill_city());
                            Invoice_Select_Customer.bill_pin.setText(invoiceList.get(0).getBill_pincode());
                            Invoice_Select_Customer.bill_name.setText(invoiceList.get(0).getBill_company());
                            Invoice_Select_Customer.cusbillstate.setText(invoiceList.get(0).getBill_state());
                            Invoice_Select_Customer.custbillcountry.setText(invoiceList.get(0).getBill_country());

                            Invoice_Select_Customer.ship_add1.setText(invoiceList.get(0).getShip_addr1());
                            Invoice_Select_Customer.ship_add2.setText(invoiceList.get(0).getShip_addr2());
                            Invoice_Select_Customer.ship_name.setText(invoiceList.get(0).getShip_company());
                            Invoice_Select_Customer.ship_city.setText(invoiceList.get(0).getShip_city());
                            Invoice_Select_Customer.ship_pin.setText(invoiceList.get(0).getShip_pincode());
                            Invoice_Select_Customer.cusshipstate.setText(invoiceList.get(0).getShip_state());
                            Invoice_Select_Customer.cusshipcountry.setText(invoiceList.get(0).getShip_country());

                            Invoice_Select_Customer.inv_gst.setText(invoiceList.get(0).getCust_gstin());
                            Invoice_Select_Customer.pl_supp.setText(invoiceList.get(0).getCust_pos());

                            invoiceDateView.setText(invoiceList.get(0).getInv_date());
                            Invoice_Select_Customer.pay_due_date.setText(invoiceList.get(0).getInv_due_date());

                            InvoiceDetails.cgstamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_cgst_amt())));
                            InvoiceDetails.sgstamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_sgst_amt())));
                            InvoiceDetails.igstamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_igst_amt())));
                            InvoiceDetails.cess.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_cess_amt())));
                            InvoiceDetails.nontaxamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_non_taxable_amt())));
                            InvoiceDetails.taxamt.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_taxable_amt())));
                            InvoiceDetails.adjustment.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_adjust_amt())));
                            totalAmountView.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_amt())));
                            InvoiceDetails.total.setText(amountFormat.format(Double.parseDouble(invoiceList.get(0).getTotal_amt())));

                            String reversecharge = invoiceList.get(0).getReverse_charge();
                            String exporttype = invoiceList.get(0).getExport_type();
                            String exportlut = invoiceList.get(0).getExport_lut();
                            String exportbill = invoiceList.get(0).getExport_bill_no();
                            String exportcode = invoiceList.get(0).getExport_port_code();
                            String exportdate = invoiceList.get(0).getExport_bill_date();
                            String specialsupply = invoiceList.get(0).getSpecial_supply();
                            String ecommstatus = invoiceList.get(0).getEcomm_status();
                            String ecommoperator = invoiceList.get(0).getEcomm_operator();
                            String addvalue = invoiceList.get(0).getTotal_addvalue_amt();
                            String salesby = invoiceList.get(0).getSales_by();

                            getinvoiceid = invoiceList.get(0).getId();
                            Invoice_Select_Customer.getcusid = invoiceList.get(0).getCust_id();

                            // Purchase documents look up supplier details; every other kind looks
                            // up customer details, using the id from the response.
                            if(valueFromIntent.equals("pinvoice")){
                                Invoice_Select_Customer.getSupplierData(Invoice_Select_Customer.getcusid);
                            }else{
                                Invoice_Select_Customer.getdata(Invoice_Select_Customer.getcusid);
                            }

                            tax_data taxModel = new tax_data(reversecharge, exporttype, exportlut, exportbill, exportcode, exportdate, specialsupply, ecommstatus, ecommoperator, addvalue, salesby, "0");
                            Invoice_TaxDetails.taxlist.clear();
                            // Replaces any earlier tax model, so gettaxdetails shows only this
                            // invoice's selections.
                            Invoice_TaxDetails.taxlist.add(taxModel);

                            Invoice_TaxDetails.gettaxdetails();

                            statusPrefsEditor.putString("status", invoiceList.get(0).getGst_type());
                            // Saved so updateinvoice sends this GST type unless the business gstin
                            // is blank.
                            statusPrefsEditor.commit();

                            for (int j = 0; j < invoiceList.get(0).getItems().size(); j++) {

                                String description = invoiceList.get(0).getItems().get(j).getItem_description();
                                String quantity = invoiceList.get(0).getItems().get(j).getQuantity();
                                String rate = invoiceList.get(0).getItems().get(j).getRate();
                                String dis = invoiceList.get(0).getItems().get(j).getDiscount();
                                String taxamount = invoiceList.get(0).getItems().get(j).getTaxable_amt();
                                String nontaxamount = invoiceList.get(0).getItems().get(j).getNon_taxable_amt();
                                String cgstamt = invoiceList.get(0).getItems().get(j).getCgst_amt();
                                String sgstamt = invoiceList.get(0).getItems().get(j).getSgst_amt();
                                String igstamt = invoiceList.get(0).getItems().get(j).getIgst_amt();
                                String cess = invoiceList.get(0).getItems().get(j).getCess_amt();
                                String cgstper = invoiceList.get(0).getItems().get(j).getCgst_rate();
                                String sgstper = invoiceList.get(0).getItems().get(j).getSgst_rate();
                                String igstper = invoiceList.get(0).getItems().get(j).getIgst_rate();
                                String price = invoiceList.get(0).getItems().get(j).getGst_rate();
                                String pid = invoiceList.get(0).getItems().get(j).getPid();
                                String title = invoiceList.get(0).getItems().get(j).getItem_name();
                                String total = invoiceList.get(0).getItems().get(j).getItem_total_amt();
                                String itemtype = invoiceList.get(0).getItems().get(j).getItem_type();
                                String itemid = invoiceList.get(0).getItems().get(j).getId();
                                String itemcode = invoiceList.get(0).getItems().get(j).getItem_code();
                                String itemscr = invoiceList.get(0).getItems().get(j).getItem_scr();

                                // Per-unit non-taxable amount, for example "900" over "3" gives
                                // "300.0". It is stored in the row next to the item's other
                                // amounts.
                                double costPerUnit = Double.parseDouble(nontaxamount) / Double.parseDouble(quantity);
                                String perUnitNonTax = String.valueOf(costPerUnit);
                                invoice_data model = new invoice_data(description, quantity, rate, dis, taxamount,
                                        nontaxamount, cgstamt, sgstamt, igstamt, cess, cgstper, sgstper, igstper, price, pid,
                                        title, total, itemtype, itemid, itemscr, itemcode, perUnitNonTax, "");
                                pendingItems.add(model);
                            }

                            // Summed as in getBillDetails: charges of 10.5 and 20.7 total 31.2,
                            // shown as "31".
                            double totalcharges = 0;
                            for (int k = 0; k < invoiceList.get(0).getOthers().size(); k++) {
                                invoice_data model = new invoice_data(invoiceList.get(0).getOthers().get(k).getId(),
                                        invoiceList.get(0).getOthers().get(k).getCharge_type(),
                                        invoiceList.get(0).getOthers().get(k).getCharge_value());

                                totalcharges += Double.parseDouble(invoiceList.get(0).getOthers().get(k).getCharge_value());
                                otherChargeList.add(model);
                                Invoice_TaxDetails.arrlist.add(invoiceList.get(0).getOthers().get(k).getCharge_type());
                            }

                            // Whole-number string of the charge total, which totalamtCalculation
                            // adds to the grand total.
                            InvoiceDetails.getaddch = amountFormat.format(totalcharges);


                            InvoiceDetails.chargeArr.clear();
                            InvoiceDetails.chargeArr.addAll(otherChargeList);

                            otherChargeList.clear();
                            // The summary's charge list is redrawn from chargeArr, which now holds
                            // only this invoice's charges.
                            InvoiceDetails.otherlist(InvoiceDetails.chargeArr);

                            Invoice_AddItems.MyArr.clear();
                            Invoice_AddItems.MyArr.addAll(pendingItems);
                            pendingItems.clear();
                            // The items page shows the loaded rows, then nolay and nocuslay are
                            // called on the two pages.
                            Invoice_AddItems.list(Invoice_AddItems.MyArr);
                            Invoice_AddItems.nolay();
                            Invoice_Select_Customer.nocuslay();
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", appContext);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/invoice/get-invoice-api", "POST", t.getMessage(), getClass().getName(), "getest(final String invnum)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.get_invoice_details(params)");
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static values outlive this activity. The GST mode, every tax page flag, the
     * additional-charge total and the shared lists are reset here so the next form starts empty.
     * Failures during the reset are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            gstStatus = "0";
            Invoice_TaxDetails.zerosup_pos = 0;
            Invoice_TaxDetails.revch_pos = 0;
            Invoice_TaxDetails.bondlet_pos = 0;
            Invoice_TaxDetails.spesup_pos = 0;
            Invoice_TaxDetails.ecomsup_pos = 0;
            Invoice_TaxDetails.ecomop_pos = 0;
            Invoice_TaxDetails.notify_pos = 0;
            InvoiceDetails.getaddch = "0";
            Invoice_AddItems.MyArr.clear();
            InvoiceDetails.chargeArr.clear();
            Invoice_TaxDetails.taxlist.clear();
            Invoice_TaxDetails.arrlist.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls Sampleclass.findCurrent each time the screen returns to the foreground; any exception
     * is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Sampleclass.findCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
