/*
 * Lets the user fill a cart from goods and service catalog tabs and turn it into a sales invoice,
 * estimate, bill of supply, delivery note, purchase invoice or purchase order. The intent action,
 * kept in action1, decides which fragments fill the two tabs, which buttons the cart bottom sheet
 * shows, and which endpoints getinvoice and createInvoice call. The cart is two index-aligned
 * lists, datumList and selectedDataList, exposed through public getters and changed by the scanner
 * result, the swipe handler and getDetails. A contact comes from launch extras, the contact picker
 * or getdata/getSupplierData and fills customerDetails; setUpTax then stores a tax status that
 * calculate uses for the shown tax. Sending fetches a document number, flattens the cart with
 * items_charges into form fields, posts it and opens the created document.
 */
package galnovel.indiafilings.com.ledgers.Catalog.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.Catalog.Adapter.SelectedItemAdapter;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.PurchaseGoodsFragment;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.PurchaseServiceFragment;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.SalesGoodsFragment;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.SalesServiceFragment;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.SalesGoodsList;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ViewDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.GetDC;
import galnovel.indiafilings.com.ledgers.Fragments.FragmentBottomSheet;
import galnovel.indiafilings.com.ledgers.Invoice.ModalClass.InvoiceData;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Activity.ViewPurchaseInvoiceActivity;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Modalclass.UpdatePInvDetails;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.PurchaseData;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SupplierData;
import galnovel.indiafilings.com.ledgers.barcode1.ZBarCodeScanner;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the two listener interfaces so the activity itself answers the floating action button
 * (onClick) and row taps in the FragmentBottomSheet menu (getLayoutClick); everything else is
 * wired with anonymous listeners in onCreate and selectedItemDialog.
 */
public class ManageCatalog extends AppCompatActivity implements View.OnClickListener, FragmentBottomSheet.BottomSheetListenersRoot {
    private TabLayout tab_layout;
    private ViewPager viewpager;
    private Toolbar mToolbar;
    /**
     * Holds exactly two tabs added in setupViewPager, index 0 for goods and index 1 for services.
     * beginSearch and updateQuantityInFragment cast getRegisteredFragment(0) and (1) to concrete
     * fragment classes chosen by action1, so the tab order and the mode checks there must agree
     * with what setupViewPager adds.
     */
    private SectionPagerAdapter pageradapter;
    private SearchView searchView;
    /**
     * Created on the first menu tap and then reused, so later taps show the same fragment instance
     * again under the "dialog" tag.
     */
    private FragmentBottomSheet bottomSheet;
    private SessionClass sessionClass;
    /**
     * Cart entries as catalog objects, kept index-for-index in step with selectedDataList:
     * position i in one list describes the same cart line as position i in the other. The swipe
     * handler removes from both at the same index, and checkDataFromScanner finds a line here and
     * then edits the same index in selectedDataList, so any code that adds or removes a line must
     * touch both lists.
     */
    private ArrayList<SalesGoodsList.SelectedCatalog> datumList;
    /**
     * Cart lines carrying prices, quantities and tax amounts as strings. calculate, items_charges
     * and the total loops parse them with Double.parseDouble or Integer.parseInt, so a blank or
     * non-numeric value throws and is caught by the surrounding try, leaving that computation
     * unfinished.
     */
    private ArrayList<invoice_data> selectedDataList;
    /**
     * Only created in onCreate and handed out by getCountList in this class.
     */
    private List<String> countList;

    /**
     * Customer or supplier fields copied from intent extras or server responses;
     * selectedItemDialog writes them back into a freshly inflated sheet, which is how the chosen
     * contact survives the sheet being rebuilt. sess holds the session cookie string sent with the
     * requests.
     */
    private String getemail, getmobi, getcustname, getcustgst, getcusid, getgid, getsess, sess, getbid;
    private String customerId;
    /**
     * These views belong either to the activity layout (badge, the all/my labels) or to the cart
     * sheet inflated in selectedItemDialog; the sheet ones are reassigned on every inflation and
     * stay null until the sheet has been built once.
     */
    private TextView cardBadgeTv, cusNameTv, mobilenoTv, emailTv, gstinTv, totalTv, myTv, allTv;

    /**
     * customerDetails is created as an inner-class instance of invoiceData in onCreate and then
     * filled in place by setUpCustomerDetails, getdata and getSupplierData; createInvoice reads
     * everything back through invoiceData.getCustomerDetails(), so both must refer to the same
     * object.
     */
    private InvoiceData.CustomerDetails customerDetails;
    private InvoiceData invoiceData;

    /**
     * Captured once in onCreate; createInvoice formats this same instant for addedOn, so the
     * timestamp sent reflects when the screen opened rather than when the request is made.
     */
    private Calendar calendar;

    private LinearLayout ll_totalLayout, ll_inv, ll_est, btnLayout, cartLayout;

    private Button selectcusBtn, createBtn, createEstBtn;


    private LinearLayout cusDetailsLayout;

    /**
     * Business holds the business profile read by key (name, address, state, gstin, sessid,
     * branch_id, userlevel); statusPref holds a single "status" key that setUpTax writes and
     * calculate reads to decide which tax components to show.
     */
    private SharedPreferences Business, statusPref;
    /**
     * strInvoiceNo is filled from the number-fetch response in getinvoice before createInvoice
     * runs; strInvoiceDate is today's date as yyyy-MM-dd; strPinv_id comes from the "pinv_id"
     * extra and, when non-empty, switches purchase-invoice handling to edit mode.
     */
    private String strInvoiceNo, strInvoiceDate, addedOn, strPinv_id = "";
    /**
     * dialogProgressBar lives in the cart sheet and is rebound on each inflation; progressBar is
     * in the activity layout and keeps the same view for the screen's life.
     */
    private ProgressBar dialogProgressBar, progressBar;

    /**
     * Pattern "0.##" prints at most two decimals and drops trailing zeros: 130.0 prints "130",
     * 12.5 prints "12.5" and 3.456 prints "3.46". updateQuantityInFragment uses "%.2f" instead, so
     * the same total can appear as "130" when the sheet opens and "130.00" after a quantity
     * change.
     */
    private DecimalFormat df;

    /**
     * Set to null by the dismiss listener registered in selectedItemDialog; hide() does not fire
     * that listener, so after a hide the reference still points to the old sheet.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ArrayList<cust_data> custArr = new ArrayList<>();
    private ArrayList<cust_data> BankArr = new ArrayList<>();
    private ArrayList<customer_data.customer> MyArrCust;
    private TextView[] dots;
    private int[] layouts;
    /**
     * selectCustomer is 0 until a customer or supplier is loaded and 1 afterwards, which makes a
     * rebuilt sheet show the details block instead of the select button. selectdialog is set to 1
     * once the default-contact confirmation has been opened and only the dialog's cancel button
     * puts it back to 0, so the confirmation opens at most once until cancelled.
     */
    private int selectCustomer = 0, selectdialog = 0;
    /**
     * True when the contact was typed or picked from the phone rather than loaded by id;
     * items_charges then adds new_customer fields to the request and clears it.
     */
    private boolean phoneContact = false;
    private ImageView goodsImg, serviceImg, blinkImg;
    public ArrayList<business_data.core_module> accarr = new ArrayList<business_data.core_module>();
    /**
     * Preferences file whose "accesslist" entry is a JSON array parsed into accarr in onCreate.
     */
    String accessPrefsName = "Access_Details";
    boolean busy = false;
    SharedPreferences accessPrefs;
    /**
     * Mode of the screen, taken from the launching intent's action and "" when it has none. Values
     * compared in this class are "pinvoice", "Purchase Order", "invoice", "estimate", "bill",
     * "delivery note", "pos" and "fromScan". It can change while the screen is open: the estimate
     * button turns "pos" into "estimate", and getDetails sets "pinvoice".
     */
    private String action1 = "";
    /**
     * dcLay holds the dispatch and vehicle fields; the purchase-invoice mode reuses the dispatch
     * field for the supplier's invoice number, and purchase orders hide both fields.
     */
    private LinearLayout dcLay;
    private EditText dispathEdt, vechiclenoEdt;
    /**
     * Behaviour of the persistent bottom_sheet in the activity layout; selectedItemDialog
     * collapses it before showing the modal cart sheet.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * strDispatch and strVehicle mirror the two sheet fields through the text watchers so the
     * values can be restored when the sheet is inflated again; strBusistate is refreshed from
     * preferences by createInvoice and then compared by items_charges.
     */
    private String strDispatch, strVehicle, strBusistate;

    /**
     * Per-line working values written by items_charges for the line being processed; billTotal
     * accumulates the untaxed line sums used as the bill-of-supply total. The total field here is
     * distinct from the local totals computed in selectedItemDialog and updateQuantityInFragment.
     */
    private double nonTax, taxable, cgst, sgst, igst, cess, discount, total = 0.00, billTotal, billSubTotal;
    /**
     * Document totals that items_charges adds each cart line into and createInvoice sends as
     * strings; they start at zero when the activity is created.
     */
    private double totalnonTax = 0.00, totaltaxable = 0.00, totalCgst = 0.00, totalSgst = 0.00, totalIgst = 0.00,
            totalCess = 0.00, totalAdjustment = 0.00, Ttotal = 0.00;
    /**
     * Flat form maps whose keys encode nested arrays, for example
     * "inv_data[invoice][0][items][2][rate]" for the third line's rate; items_charges fills them
     * and createInvoice passes them whole to the API call.
     */
    private HashMap<String, String> inv_items = new HashMap<>(), other_charges = new HashMap<>();

    /**
     * purchase_order_Number comes from purchaseordernumber; supplierBussiness and
     * supplier_branch_id are set by getSupplierData, the branch id from the supplier's first
     * address, and are sent with purchase requests.
     */
    private String purchase_order_Number = "", supplierBussiness, supplier_branch_id;
    /**
     * Tax total in the cart sheet, written by calculate.
     */
    private TextView tv_tax;

    /**
     * Builds the screen in a fixed order: read the mode from the intent action, create the cart
     * lists, bind views, derive the session cookie, create the tabs, register listeners, then
     * handle launch extras. Everything runs inside one try, so an exception at any step skips the
     * remaining setup and only prints a stack trace.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_activity);
        try {
            // The mode has to be read first because the icon choice, the button visibility and the
            // tab fragments created in setupViewPager all branch on it.
            if (getIntent() != null) {
                if (getIntent().getAction() != null) {
                    action1 = getIntent().getAction();
                } else {
                    action1 = "";
                }
            }

            AppHelper.init(this);
            datumList = new ArrayList<>();
            selectedDataList = new ArrayList<>();
            countList = new ArrayList<>();

            // BottomSheetBehavior.from throws when the view is not a CoordinatorLayout child with
            // a bottom-sheet behaviour, which would end onCreate here through the catch.
            mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));

            accessPrefs = getSharedPreferences(accessPrefsName, MODE_PRIVATE);
            // When the key is absent mylist is null, and Gson returns null for null input, so
            // accarr becomes null rather than an empty list.
            String mylist = accessPrefs.getString("accesslist", null);

            accarr = new Gson().fromJson(mylist, new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType());

            tab_layout = findViewById(R.id.tab);
            viewpager = findViewById(R.id.viewPager);
            allTv = findViewById(R.id.allTv);
            myTv = findViewById(R.id.myTv);
            searchView = findViewById(R.id.search_bar);

            FloatingActionButton action = findViewById(R.id.fab11);

            // In purchase-invoice mode the floating button shows an add icon and onClick opens the
            // goods/service creation screen; in every other mode it shows a barcode icon and
            // starts the scanner.
            if (action1.equals("pinvoice")) {
                action.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_black_24dp));
            } else {
                action.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.barcode_reader));
            }

            ImageView btnselect = findViewById(R.id.all);
            cartLayout = findViewById(R.id.addCartLay);
            ImageView menuBtn = findViewById(R.id.my);
            LinearLayout my = findViewById(R.id.MyCusLay);
            LinearLayout all = findViewById(R.id.AllCusLay);

            cardBadgeTv = findViewById(R.id.badgeTv);
            blinkImg = findViewById(R.id.blinkImg);
            progressBar = findViewById(R.id.progressBar);

            // Both contact-scope layouts and the badge and blink views start visible; the text
            // labels are hidden further down.
            my.setVisibility(View.VISIBLE);
            all.setVisibility(View.VISIBLE);
            cardBadgeTv.setVisibility(View.VISIBLE);
            blinkImg.setVisibility(View.VISIBLE);

            sessionClass = new SessionClass();

            calendar = Calendar.getInstance();
            // English locale keeps the date digits ASCII whatever the device language; the result
            // is the invoice date sent with every create request and each item's added_on.
            SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String datenow = simpleformat.format(calendar.getTime());
            strInvoiceDate = datenow;

            invoiceData = new InvoiceData();
            // customerDetails is an inner class of InvoiceData, so it needs the outer instance to
            // be constructed.
            customerDetails = invoiceData.new CustomerDetails();

            btnselect.setImageResource(R.drawable.cart_count);
            menuBtn.setImageResource(R.drawable.ic_menu_white_24dp);
            menuBtn.setImageTintList(ContextCompat.getColorStateList(ManageCatalog.this, R.color.white));

            // Purchase invoices hide both the menu and the cart icon, purchase orders hide only
            // the menu, and all other modes show both; the cart layout listener below checks this
            // visibility before opening the sheet.
            if (action1.equals("pinvoice") || action1.equals("Purchase Order")) {
                menuBtn.setVisibility(View.GONE);
                if (action1.equals("Purchase Order")) {
                    btnselect.setVisibility(View.VISIBLE);
                    cardBadgeTv.setVisibility(View.VISIBLE);
                } else {
                    btnselect.setVisibility(View.GONE);
                    cardBadgeTv.setVisibility(View.GONE);
                }
            } else {
                menuBtn.setVisibility(View.VISIBLE);
                btnselect.setVisibility(View.VISIBLE);
                cardBadgeTv.setVisibility(View.VISIBLE);
            }

            btnselect.setColorFilter(getApplicationContext().getResources().getColor(R.color.white));
            menuBtn.setColorFilter(getApplicationContext().getResources().getColor(R.color.white));

            Business = getApplicationContext().getSharedPreferences("Business_Details", MODE_PRIVATE);
            statusPref = getSharedPreferences("Status", MODE_PRIVATE);
            // Resets the tax status to "1" (same state) every time the screen opens, so calculate
            // shows CGST plus SGST until setUpTax recomputes it for a loaded contact.
            SharedPreferences.Editor editor = statusPref.edit();
            editor.putString("status", "1");
            editor.apply();

            Business.getString("buss_name", "");

            SharedPreferences gidpref = getApplicationContext().getSharedPreferences("Gid_Details", MODE_PRIVATE);
            gidpref.getString("name", "");
            // The gid from Gid_Details is sent in the added-by positions of create requests and as
            // each item's added_by.
            getgid = gidpref.getString("gid", "");

            Business.getString("imageurl", "");
            getbid = Business.getString("bid", "");
            getsess = Business.getString("sessid", "");
            // The cookie string joins the current session's ID token JWT, the refresh token and
            // the stored sessid as "workid_token=...;base_token=...;<sessid>;". AppHelper.init
            // must have run first, and an exception here ends onCreate through the catch.
            // createInvoice, getDetails and the lookup methods rebuild the same string so they
            // pick up refreshed tokens.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";


            action.setOnClickListener(this);

            myTv.setVisibility(View.GONE);
            allTv.setVisibility(View.GONE);

            // The adapter must be attached before setupWithViewPager so the tabs take their titles
            // "GOODS" and "SERVICE" from it.
            setupViewPager(viewpager);
            tab_layout.setupWithViewPager(viewpager);

            df = new DecimalFormat("0.##");

            // A non-empty pinv_id means an existing purchase invoice is being edited; getDetails
            // then loads its items and supplier into the cart.
            strPinv_id = getIntent().getStringExtra("pinv_id");

            if (strPinv_id != null && !strPinv_id.isEmpty()) {
                getDetails();
            }

            setUpToolbar();

            // Paints the goods state as selected; the method catches its own exceptions.
            changeBackgroundIfClickOccur(true);

            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        setBottomSheetDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opening the cart is tied to the cart icon being visible, so in purchase-invoice mode
            // a tap does nothing. checkIfDashboard and checkDataFromScanner open the sheet through
            // performClick, which passes through this same check.
            cartLayout.setOnClickListener(v -> {
                if (btnselect.getVisibility() == View.VISIBLE) {
                    selectedItemDialog();
                }
            });

            // Both submitting and every keystroke forward the text to the current tab's fragment;
            // returning false lets SearchView also run its default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String text) {
                    beginSearch(text);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    beginSearch(text);
                    return false;
                }
            });

            // These run last because they call cartLayout.performClick, which needs the listener
            // registered above. checkDataFromScanner is given the launching intent, so an item
            // passed in when this screen was started is added to the cart.
            checkIfDashboard();
            checkDataFromScanner(getIntent());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the FragmentBottomSheet menu; its row taps come back through getLayoutClick.
     */
    private void setBottomSheetDialog() {
        try {
            if (bottomSheet == null) {
                bottomSheet = new FragmentBottomSheet();
                bottomSheet.show(getSupportFragmentManager(), "dialog");
            } else {
                bottomSheet.show(getSupportFragmentManager(), "dialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the current tab as product type "0" for goods or "1" for services before the
     * creation screen opens; any other index leaves the previous value.
     */
    private void setProductType() {
        try {
            if (viewpager.getCurrentItem() == 0) {
                common.setProductType("0");
            } else if (viewpager.getCurrentItem() == 1) {
                common.setProductType("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the "key" extra from other screens. For "phoneContact" the contact comes from the
     * name, phone and email extras; for "ledgerContact" it is loaded by the "id" extra, as a
     * supplier in purchase-invoice mode or as a customer otherwise.
     */
    private void checkIfDashboard() {
        try {
            String stringExtra = getIntent().getStringExtra("key");
            if (stringExtra != null && !stringExtra.isEmpty() && !stringExtra.trim().equals("")) {
                if (stringExtra.equals("phoneContact")) {
                    getcustname = getIntent().getStringExtra("name");
                    getmobi = getIntent().getStringExtra("phone");
                    getemail = getIntent().getStringExtra("email");
                    // The click opens the cart sheet, which binds cusNameTv, mobilenoTv, emailTv,
                    // selectcusBtn and cusDetailsLayout; the lines after it write to those views
                    // and would fail while they are still null.
                    cartLayout.performClick();
                    cusNameTv.setText(getcustname);
                    mobilenoTv.setText(getmobi);

                    if (getemail != null) {
                        emailTv.setText(getemail);
                    }
                    // Copies the values just written into the views into customerDetails, so it
                    // must follow the setText calls.
                    setUpCustomerDetails(false);

                    phoneContact = true;
                    // Marks a contact as chosen so later rebuilds of the sheet show the details
                    // block instead of the select button.
                    selectCustomer = 1;
                    selectcusBtn.setVisibility(View.GONE);
                    cusDetailsLayout.setVisibility(View.VISIBLE);
                } else if (stringExtra.equals("ledgerContact")) {
                    cartLayout.performClick();

                    String id = getIntent().getStringExtra("id");

                    if (action1.equals("pinvoice")) {
                        getSupplierData(id);
                    } else {
                        getdata(id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the search text to the fragment of the visible tab: the purchase fragments in
     * purchase-invoice mode, the sales fragments otherwise.
     */
    private void beginSearch(String newText) {
        try {
            if (action1.equals("pinvoice")) {
                if (viewpager.getCurrentItem() == 0) {
                    ((PurchaseGoodsFragment) pageradapter.getRegisteredFragment(0)).beginSearch(newText);
                } else {
                    ((PurchaseServiceFragment) pageradapter.getRegisteredFragment(1)).beginSearch(newText);
                }
            } else {
                if (viewpager.getCurrentItem() == 0) {
                    ((SalesGoodsFragment) pageradapter.getRegisteredFragment(0)).beginSearch(newText);
                } else {
                    ((SalesServiceFragment) pageradapter.getRegisteredFragment(1)).beginSearch(newText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the highlight between the goods and service controls: true gives the goods icon and
     * myTv white and the service icon and allTv black; false does the reverse.
     */
    private void changeBackgroundIfClickOccur(boolean isGoods) {
        try {
            if (isGoods) {
                goodsImg.setColorFilter(getResources().getColor(R.color.white));
                myTv.setTextColor(Color.WHITE);
                serviceImg.setColorFilter(getResources().getColor(R.color.black));
                allTv.setTextColor(Color.BLACK);
            } else {
                serviceImg.setColorFilter(getResources().getColor(R.color.white));
                allTv.setTextColor(Color.WHITE);
                goodsImg.setColorFilter(getResources().getColor(R.color.black));
                myTv.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the toolbar as the action bar with an empty title; requireNonNull throws if no
     * action bar was set, which is caught here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            mToolbar = findViewById(R.id.nav_toolbar);
            setSupportActionBar(mToolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the adapter with one goods and one service fragment in that order, purchase fragments
     * for "pinvoice" and "Purchase Order" and sales fragments otherwise. That order fixes the
     * indexes 0 and 1 that the other methods rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            pageradapter = new SectionPagerAdapter(getSupportFragmentManager());

            if (action1.equals("pinvoice") || action1.equals("Purchase Order")) {
                pageradapter.addFragment(PurchaseGoodsFragment.newInstance(), "GOODS");
                pageradapter.addFragment(PurchaseServiceFragment.newInstance(), "SERVICE");
            } else {
                pageradapter.addFragment(SalesGoodsFragment.newInstance(), "GOODS");
                pageradapter.addFragment(SalesServiceFragment.newInstance(), "SERVICE");
            }

            viewPager.setAdapter(pageradapter);

            // onPageScrolled fires repeatedly while the pager moves, with i as the leftmost
            // visible page, so the hint switches to the service text as soon as position 0 is no
            // longer leftmost.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                    if (i == 0) {
                        searchView.setQueryHint("Search Sales Goods");
                    } else {
                        searchView.setQueryHint("Search Sales Service");
                    }

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addpurchaseorder() {
        Business.getString("branch_id","");
        common.showtoast("add purchase order",getApplicationContext());
        APIService service = apiclient.createPurchaseInvoice().create(APIService.class);
    }

    /**
     * Asks the purchase helper service for a new purchase order number with operation
     * "new-porder-number". On status "1" the number is stored and
     * createInvoice("create-purchase-order") sends the order; any other status clears the number
     * and reports the problem through senderror. A null response or body leaves everything as it
     * was.
     */
    public void purchaseordernumber() {
        apiclient.getPurchaseordernumber().create(APIService.class)
                .create_purchase_order_number(sess,"new-porder-number")
                .enqueue(new Callback<PurchaseData>() {
                    @Override
                    public void onResponse(Call<PurchaseData> call, Response<PurchaseData> response) {
                        if (response != null && response.body() != null){
                            if (response.body().getStatus().equals("1")) {
                                purchase_order_Number = response.body().getPorder_number();
                                createInvoice("create-purchase-order");
                            } else {
                                purchase_order_Number = "";
                                new common().senderror("/m/api/purchase/purchase-helper-service-api", "POST", "purchase order number is empty", getClass().getName(), "purchaseordernumber()", "apiclient.getPurchaseordernumber().create(APIService.class)", "service.create_purchase_order_number(params)");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseData> call, Throwable t) {
                        Log.d("TestTag", "failed : " + t);
                        new common().senderror("/m/api/purchase/purchase-helper-service-api", "POST", t.getMessage(), getClass().getName(), "purchaseordernumber()", "apiclient.getPurchaseordernumber().create(APIService.class)", "service.create_purchase_order_number(params)");
                    }
                });
    }

    /**
     * Builds a new cart bottom sheet on every call and rebinds all sheet view fields to it, so the
     * methods that write to cusNameTv, totalTv, tv_tax, dialogProgressBar or btnLayout work only
     * after this has run once. The sheet is shown only when the cart has at least one line, but
     * the views are bound either way.
     */
    public void selectedItemDialog() {
        try {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            View view = getLayoutInflater().inflate(R.layout.catalog_item_dialog, null);

            mBottomSheetDialog = new BottomSheetDialog(this);

            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);

            RecyclerView recyclerview = view.findViewById(R.id.itemRecycler);
            createBtn = view.findViewById(R.id.btn_add);
            btnLayout = view.findViewById(R.id.btnLayout);
            createEstBtn = view.findViewById(R.id.createEstimateBtn);
            TextView cusTv = view.findViewById(R.id.cusTv);
            ImageView editCus = view.findViewById(R.id.prof_edit);
            ImageView qrCode = view.findViewById(R.id.qrcode_cart);
            dispathEdt = view.findViewById(R.id.dispatch);
            vechiclenoEdt = view.findViewById(R.id.vechicleno);

            // Purchase modes label the contact block as supplier and hide the in-sheet scanner;
            // sales modes show it.
            if (action1.equals("pinvoice") || action1.equals("Purchase Order")) {
                cusTv.setText("Supplier Details");
                qrCode.setVisibility(View.GONE);
            } else {
                cusTv.setText("Customer Details");
                qrCode.setVisibility(View.VISIBLE);
            }

            // Delivery notes and purchase invoices use the dispatch and vehicle fields, so
            // watchers are attached to the new fields and the values saved by earlier watchers are
            // put back.
            if (action1 != null && action1.equals("delivery note") || action1.equals("pinvoice")) {
                setUpTextChangeListener();

                dispathEdt.setText(strDispatch);
                vechiclenoEdt.setText(strVehicle);
            }

            cusDetailsLayout = view.findViewById(R.id.cusDetailsLay);
            cusNameTv = view.findViewById(R.id.inv_cust_name);
            totalTv = view.findViewById(R.id.totalTv);
            mobilenoTv = view.findViewById(R.id.inv_busi_mobile);
            emailTv = view.findViewById(R.id.inv_cust_email);
            gstinTv = view.findViewById(R.id.inv_busi_gstin);
            selectcusBtn = view.findViewById(R.id.selectCustomer);
            dialogProgressBar = view.findViewById(R.id.dialogprogressBar);
            ll_totalLayout = view.findViewById(R.id.totlay);
            ll_est = view.findViewById(R.id.ll_est);
            ll_inv = view.findViewById(R.id.ll_inv);
            tv_tax = view.findViewById(R.id.totalTax);

            dcLay = view.findViewById(R.id.dc_view);

            // The full-screen flag on the sheet window hides the status bar while the cart is
            // open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            LinearLayoutManager mlayoutManager = new LinearLayoutManager(getApplicationContext());
            mlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(mlayoutManager);

            // Chooses between the select button and the filled details block; with a contact
            // chosen the cached values are written back into the new views.
            if (selectCustomer == 0) {
                selectcusBtn.setVisibility(View.VISIBLE);
                cusDetailsLayout.setVisibility(View.GONE);
            } else {
                selectcusBtn.setVisibility(View.GONE);
                cusDetailsLayout.setVisibility(View.VISIBLE);
                cusNameTv.setText(getcustname);
                mobilenoTv.setText(getmobi);
                emailTv.setText(getemail);
                gstinTv.setText(getcustgst);
            }

            // When the business has no GSTIN every line's CGST, SGST and IGST amount is
            // overwritten with "0" in the list itself, so calculate and items_charges see no GST
            // from here on; cess amounts are not touched.
            String gstin = Business.getString("gstin", "");
            if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
                for (int i = 0; i < selectedDataList.size(); i++) {
                    selectedDataList.get(i).setCgstamt("0");
                    selectedDataList.get(i).setSgstamt("0");
                    selectedDataList.get(i).setIgstamt("0");
                }
            }

            // Empty cart: only a toast, no sheet, though the visibility setup and listeners below
            // still run on the inflated views.
            if (datumList.size() > 0) {
                double total = 0.0;
                // Sums price times quantity, using the offer price on offer lines. Example: an
                // offer line with offer price 50 and quantity 2 gives 100, a normal line with net
                // price 30 and quantity 1 adds 30, so total is 130 and df shows "130". Quantity
                // goes through Integer.parseInt, so "1.5" throws and the sheet is not shown.
                for (int i = 0; i < selectedDataList.size(); i++) {
                    if (selectedDataList.get(i).getOffer()) {
                        total = total + (Double.parseDouble(selectedDataList.get(i).getOfferPrice()) * (Integer.parseInt(selectedDataList.get(i).getQuantity())));
                    } else {
                        total = total + (Double.parseDouble(selectedDataList.get(i).getNetprice()) * (Integer.parseInt(selectedDataList.get(i).getQuantity())));
                    }
                }
                // calculate writes into tv_tax, which was bound a few lines above.
                calculate();
                totalTv.setText(df.format(total));
                SelectedItemAdapter myAdapter = new SelectedItemAdapter(this, datumList, selectedDataList);
                recyclerview.setAdapter(myAdapter);
                // Swiping a line left or right removes it from the cart; dragging is disabled
                // because onMove returns false.
                new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                        0,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        // The item id is read before the removal, since afterwards the same
                        // position holds the next line.
                        int pos = viewHolder.getLayoutPosition();

                        String itemId = datumList.get(pos).getId();

                        // Both lists lose the same index so they stay aligned.
                        datumList.remove(viewHolder.getAdapterPosition());
                        selectedDataList.remove(viewHolder.getAdapterPosition());

                        myAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                        // Sending count "0" tells both tab fragments that this item is no longer
                        // in the cart; the call also recomputes the badge, the total and the tax
                        // shown in the sheet.
                        updateQuantityInFragment("0", itemId);

                        if (datumList.size() == 0) {
                            // hide() keeps the dialog object and does not run the dismiss
                            // listener, so mBottomSheetDialog is not cleared here.
                            mBottomSheetDialog.hide();
                        }

                    }
                }).attachToRecyclerView(recyclerview);

                mBottomSheetDialog.show();
            } else {
                Toast.makeText(this, "Atleast select 1 Item", Toast.LENGTH_LONG).show();
            }

            // Chooses the sheet's buttons and labels per mode. With invoice access 1 every listed
            // mode is handled; otherwise ll_inv starts hidden and only bill, delivery note, pos,
            // pinvoice and Purchase Order adjust the layout, while invoice and estimate keep the
            // inflated defaults.
            if (common.getInvoice_access() == 1) {
                if (action1 != null && action1.equals("invoice")) {
                    ll_inv.setVisibility(View.VISIBLE);
                    ll_est.setVisibility(View.GONE);
                    dcLay.setVisibility(View.GONE);
                    selectcusBtn.setText("SELECT CUSTOMER");
                } else if (action1 != null && action1.equals("estimate")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.GONE);
                    selectcusBtn.setText("SELECT CUSTOMER");
                } else if (action1 != null && action1.equals("bill")) {
                    ll_inv.setVisibility(View.GONE);
                    dcLay.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    selectcusBtn.setText("SELECT CUSTOMER");
                    // Bill mode reuses the estimate button, relabelled, to create the bill of
                    // supply.
                    createEstBtn.setText("Create Bill of Supply");
                } else if (action1 != null && action1.equals("delivery note")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.VISIBLE);
                    selectcusBtn.setText("SELECT CUSTOMER");
                    createEstBtn.setText("Create Delivery Note");
                } else if (action1 != null && action1.equals("pos")) {
                    selectcusBtn.setText("SELECT CUSTOMER");

                    // User levels "1" and "2" get both the estimate and invoice buttons; any other
                    // level, including the "" default, gets only the estimate button.
                    String userlevel = Business.getString("userlevel", "");
                    if (userlevel.equals("1") || userlevel.equals("2")) {
                        ll_inv.setVisibility(View.VISIBLE);
                        ll_est.setVisibility(View.VISIBLE);
                        createEstBtn.setVisibility(View.VISIBLE);
                        createBtn.setVisibility(View.VISIBLE);
                        dcLay.setVisibility(View.GONE);
                        createEstBtn.setText("CREATE ESTIMATE");
                        createBtn.setText("CREATE INVOICE");
                    } else {
                        ll_inv.setVisibility(View.GONE);
                        ll_est.setVisibility(View.VISIBLE);
                        createBtn.setVisibility(View.GONE);
                        dcLay.setVisibility(View.GONE);
                        createEstBtn.setVisibility(View.VISIBLE);
                        createEstBtn.setText("CREATE ESTIMATE");
                    }
                } else if (action1 != null && action1.equals("pinvoice")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.VISIBLE);
                    dispathEdt.setVisibility(View.VISIBLE);
                    // In purchase-invoice mode the dispatch field takes the supplier's invoice
                    // number and the vehicle field is hidden.
                    dispathEdt.setHint("Enter purchase invoice number");
                    vechiclenoEdt.setVisibility(View.GONE);
                    selectcusBtn.setText("SELECT SUPPLIER");
                    // Edit mode: the badge shows the number of cart lines here, not the sum of
                    // quantities that manageBlinkEffect and updateQuantityInFragment show.
                    if (strPinv_id != null && !strPinv_id.isEmpty()) {
                        createEstBtn.setText("Edit Purchase Invoice");
                        int size = selectedDataList.size();
                        cardBadgeTv.setText(String.valueOf(size));
                    } else {
                        createEstBtn.setText("Create Purchase Invoice");
                    }
                } else if (action1 != null && action1.equals("Purchase Order")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.VISIBLE);
                    // Purchase orders show the block but hide both fields inside it, so nothing is
                    // typed there for an order.
                    dispathEdt.setVisibility(View.GONE);
                    vechiclenoEdt.setVisibility(View.GONE);
                    selectcusBtn.setText("SELECT SUPPLIER");
                    createEstBtn.setText("Create Purchase Order");
                } else if (action1 == null) {
                    ll_inv.setVisibility(View.VISIBLE);
                }
            } else {
                ll_inv.setVisibility(View.GONE);

                if (action1 != null && action1.equals("bill")) {
                    ll_inv.setVisibility(View.GONE);
                    dcLay.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    selectcusBtn.setText("SELECT CUSTOMER");
                    createEstBtn.setText("Create Bill of Supply");
                } else if (action1 != null && action1.equals("delivery note")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.VISIBLE);
                    selectcusBtn.setText("SELECT CUSTOMER");
                    createEstBtn.setText("Create Delivery Note");
                } else if (action1 != null && action1.equals("pos")) {
                    selectcusBtn.setText("SELECT CUSTOMER");

                    String userlevel = Business.getString("userlevel", "");
                    if (userlevel.equals("1") || userlevel.equals("2")) {
                        ll_inv.setVisibility(View.VISIBLE);
                        ll_est.setVisibility(View.VISIBLE);
                        createEstBtn.setVisibility(View.VISIBLE);
                        createBtn.setVisibility(View.VISIBLE);
                        dcLay.setVisibility(View.GONE);
                        createEstBtn.setText("CREATE ESTIMATE");
                        createBtn.setText("CREATE INVOICE");
                    } else {
                        ll_inv.setVisibility(View.GONE);
                        ll_est.setVisibility(View.VISIBLE);
                        createBtn.setVisibility(View.GONE);
                        dcLay.setVisibility(View.GONE);
                        createEstBtn.setVisibility(View.VISIBLE);
                        createEstBtn.setText("CREATE ESTIMATE");
                    }
                } else if (action1 != null && action1.equals("pinvoice")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.VISIBLE);
                    dispathEdt.setVisibility(View.VISIBLE);
                    dispathEdt.setHint("Enter purchase invoice number");
                    vechiclenoEdt.setVisibility(View.GONE);
                    selectcusBtn.setText("SELECT SUPPLIER");
                    if (strPinv_id != null && !strPinv_id.isEmpty()) {
                        createEstBtn.setText("Edit Purchase Invoice");
                        int size = selectedDataList.size();
                        cardBadgeTv.setText(String.valueOf(size));
                    } else {
                        createEstBtn.setText("Create Purchase Invoice");
                    }
                } else if (action1 != null && action1.equals("Purchase Order")) {
                    ll_inv.setVisibility(View.GONE);
                    ll_est.setVisibility(View.VISIBLE);
                    dcLay.setVisibility(View.VISIBLE);
                    dispathEdt.setVisibility(View.GONE);
                    vechiclenoEdt.setVisibility(View.GONE);
                    selectcusBtn.setText("SELECT SUPPLIER");
                    createEstBtn.setText("Create Purchase Order");
                }
            }

            // With no contact chosen (select button visible) the customer becomes the default
            // placeholder and a confirmation opens once; with a contact chosen the buttons are
            // hidden and the invoice number is fetched directly. Either way the sheet is made
            // non-cancelable so a swipe or outside tap cannot close it mid-request.
            createBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectcusBtn.getVisibility() == View.VISIBLE) {
                        setUpCustomerDetails(true);
                        if (selectdialog == 0) {
                            alertDialog("create invoice", "customer");
                            selectdialog = 1;
                        }
                    } else {
                        btnLayout.setVisibility(View.GONE);
                        getinvoice("", "new-invoice-number");
                    }
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.setCancelable(false);
                    }
                }
            });

            createEstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str_vehicleno = vechiclenoEdt.getText().toString();
                    String str_dispath = dispathEdt.getText().toString();

                    // POS mode becomes estimate mode for the rest of the screen's life, so the
                    // branches below and onBackPressed treat it as an estimate.
                    if (action1.equals("pos")) {
                        action1 = "estimate";
                    }

                    // Same split as the invoice button: no contact chosen means a default contact
                    // and a mode-specific confirmation; a chosen contact goes straight to the
                    // request.
                    if (selectcusBtn.getVisibility() == View.VISIBLE) {
                        setUpCustomerDetails(true);
                        if (selectdialog == 0) {
                            if (action1 != null && action1.equals("estimate")) {
                                alertDialog("create estimate", "customer");
                            } else if (action1.equals("bill")) {
                                alertDialog("create bill", "customer");
                            } else if (action1.equals("pinvoice")) {
                                // A purchase invoice needs its number typed in the dispatch field;
                                // without it only a toast is shown and the buttons stay available.
                                if (!str_dispath.isEmpty() && str_dispath != null) {
                                    btnLayout.setVisibility(View.VISIBLE);
                                    btnLayout.setClickable(true);
                                    if (strPinv_id != null && !strPinv_id.isEmpty()) {
                                        alertDialog("Edit purchase invoice", "supplier");
                                    } else {
                                        alertDialog("create purchase invoice", "supplier");
                                    }
                                } else {
                                    common.showtoast("please enter puchase invoice number", getApplicationContext());
                                    btnLayout.setVisibility(View.VISIBLE);
                                    btnLayout.setClickable(true);
                                }
                            } else if (action1.equals("delivery note")) {
                                // Delivery notes need both fields, vehicle number checked first,
                                // so an empty vehicle field is reported even when dispatch is
                                // empty too.
                                if (!str_vehicleno.isEmpty() && str_vehicleno != null) {
                                    if (!str_dispath.isEmpty() && str_dispath != null) {
                                        alertDialog("create delivery note", "customer");
                                    } else {
                                        common.showtoast("Please enter dispatch", getApplicationContext());
                                    }
                                } else {
                                    common.showtoast("Please enter vechicle no", getApplicationContext());
                                }
                            } else if (action1.equals("Purchase Order")) {
                                alertDialog("create purchase order", "supplier");
                            }
                        }
                    } else {
                        // Buttons are hidden at once so a second tap cannot start another request;
                        // the error paths below and in the request methods show them again.
                        btnLayout.setVisibility(View.GONE);
                        if (action1 != null && action1.equals("estimate")) {
                            getinvoice("", "new-estimate-number");
                        } else if (action1.equals("bill")) {
                            getinvoice("", "new-bill-number");
                        } else if (action1.equals("pinvoice")) {
                            // In edit mode (non-empty strPinv_id) the "view-purchase-invoice"
                            // operation is used, which createInvoice maps to the edit request.
                            if (!str_dispath.isEmpty() && str_dispath != null) {
                                if (strPinv_id != null && !strPinv_id.isEmpty()) {
                                    createInvoice("view-purchase-invoice");
                                } else {
                                    createInvoice("create-purchase-invoice");
                                }
                            } else {
                                common.showtoast("please enter puchase invoice number", getApplicationContext());
                                btnLayout.setVisibility(View.VISIBLE);
                                btnLayout.setClickable(true);
                            }
                        } else if (action1.equals("delivery note")) {
                            String vehicleText = vechiclenoEdt.getText().toString();
                            String dispatchText = dispathEdt.getText().toString();
                            if (!vehicleText.isEmpty() && vehicleText != null) {
                                if (!dispatchText.isEmpty() && dispatchText != null) {
                                    getinvoice("", "new-dc-series");
                                } else {
                                    btnLayout.setVisibility(View.VISIBLE);
                                    btnLayout.setClickable(true);
                                    common.showtoast("Please enter dispatch", getApplicationContext());
                                }
                            } else {
                                btnLayout.setVisibility(View.VISIBLE);
                                common.showtoast("Please enter vechicle no", getApplicationContext());
                                btnLayout.setClickable(true);
                            }
                        } else if (action1.equals("Purchase Order")){
                            // Purchase orders fetch their number first; purchaseordernumber then
                            // sends the order itself.
                            purchaseordernumber();
                        }
                    }
                }
            });

            // Opens the contact picker with request code 1; purchase modes add the "supplier"
            // extra. The picked contact arrives in onActivityResult.
            editCus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i;
                    if (action1.equals("pinvoice") || action1.equals("Purchase Order")) {
                        i = new Intent(getApplicationContext(), CustomersActivity.class);
                        i.setAction(action1);
                        i.putExtra("key", "add-customer");
                        i.putExtra("supplier", "supplier");
                    } else {
                        i = new Intent(getApplicationContext(), CustomersActivity.class);
                        i.setAction(action1);
                        i.putExtra("key", "add-customer");
                        i.setAction(action1);

                    }
                    startActivityForResult(i, 1);
                }
            });

            // Hides rather than dismisses the sheet, keeping the dialog reference, and starts the
            // scanner with request code 33, whose result onActivityResult handles.
            qrCode.setOnClickListener(view1 -> {
                mBottomSheetDialog.hide();
                Intent intent = new Intent(ManageCatalog.this, ZBarCodeScanner.class);
                startActivityForResult(intent, 33);
            });

            selectcusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i;
                    if (action1.equals("pinvoice") || action1.equals("Purchase Order")) {
                        i = new Intent(getApplicationContext(), CustomersActivity.class);
                        i.putExtra("key", "add-customer");
                        i.putExtra("supplier", "supplier");
                    } else {
                        i = new Intent(getApplicationContext(), CustomersActivity.class);
                        i.putExtra("key", "add-customer");
                    }
                    startActivityForResult(i, 1);
                }
            });

            // Clearing the reference on dismissal means the next selectedItemDialog call builds a
            // fresh sheet; code that uses the dialog later must allow for null.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomSheetDialog = null;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each sheet inflation creates new EditText views, so the watchers are added once per view
     * rather than piling up on one field.
     */
    private void setUpTextChangeListener() {
        dispathEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the text into strDispatch; an empty field stores "".
                if (charSequence.length() > 0) {
                    strDispatch = charSequence.toString();
                } else {
                    strDispatch = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        vechiclenoEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the text into strVehicle the same way, "" when empty.
                if (charSequence.length() > 0) {
                    strVehicle = charSequence.toString();
                } else {
                    strVehicle = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Pressing Done on the dispatch keyboard acts like tapping the create button; returning
        // true consumes the action so the keyboard does not also run its default.
        dispathEdt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    createEstBtn.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Recomputes the tax shown in the sheet from all lines: CGST, IGST and cess per unit times
     * quantity, each summed. The status stored by setUpTax picks the formula, and a bill forces
     * "0". Example with one line of CGST 9, IGST 0, cess 1 and quantity 2: cgst is 18 and cess 2,
     * so status "1" shows 38, status "2" shows 2 and status "0" shows 2.
     */
    public void calculate() {
        try {
            double nontaxable = 0, taxable = 0, qty = 0, cgst = 0, cess = 0, igst = 0;
            for (int i = 0; i < selectedDataList.size(); i++) {
                nontaxable = Double.parseDouble(selectedDataList.get(i).getNontaxamt());
                qty = Double.parseDouble(selectedDataList.get(i).quantity);
                taxable = Double.parseDouble(selectedDataList.get(i).getTaxamt());
                qty = Double.parseDouble(selectedDataList.get(i).quantity);

                cgst = cgst + (Double.parseDouble(selectedDataList.get(i).getCgstamt()) * (Double.parseDouble(selectedDataList.get(i).quantity)));
                igst = igst + (Double.parseDouble(selectedDataList.get(i).getIgstamt()) * (Double.parseDouble(selectedDataList.get(i).quantity)));
                cess = cess + (Double.parseDouble(selectedDataList.get(i).getCessamt()) * (Double.parseDouble(selectedDataList.get(i).quantity)));

            }
            // A missing key reads as "1"; any value other than "0", "1" or "2" leaves tv_tax
            // unchanged.
            String status = statusPref.getString("status", "1");
            if (status.equals("1")) {
                // intra-state: SGST is counted as equal to CGST
                double tax = cgst + cgst + cess;
                tv_tax.setText(df.format(tax));
            } else if (status.equals("2")) {
                double tax = igst + cess;
                tv_tax.setText(df.format(tax));
            } else if (status.equals("0")) {
                tv_tax.setText(df.format(cess));
            }
            // Bills of supply carry no tax, so the shown tax is "0" whatever the status; this
            // reads the intent's action, not action1.
            if (getIntent().getAction() != null && getIntent().getAction().equals("bill")) {
                tv_tax.setText("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides whether the current contact is in the business's state and stores the result for
     * calculate, then refreshes the shown tax. Example: business state "Kerala" and ship state
     * "Kerala" give "1"; ship state "Goa" gives "2"; a blank ship state counts as "1". If
     * customerDetails is null nothing is stored but calculate still runs.
     */
    private void setUpTax() {
        String busiState = Business.getString("buss_state", "");
        String gst = Business.getString("gstin", "");
        SharedPreferences.Editor editor = statusPref.edit();
        // status: "0" no GSTIN, "1" same state, "2" other state
        if (gst == null || gst.isEmpty() || gst.trim().equals("")) {
            editor.putString("status", "0");
            editor.apply();
        } else {
            if (customerDetails != null) {
                if (customerDetails.getShipState() != null && !customerDetails.getShipState().isEmpty() && !customerDetails.getShipState().trim().equals("")) {
                    if (busiState.equals(customerDetails.getShipState())) {
                        editor.putString("status", "1");
                    } else {
                        editor.putString("status", "2");
                    }
                    editor.apply();
                } else {
                    editor.putString("status", "1");
                    editor.apply();
                }
            }
        }
        calculate();
    }


    /**
     * Called with a new count for an item id: both tab fragments are told, then the badge and the
     * sheet total are recomputed from selectedDataList. The recomputation needs both the badge and
     * the sheet's total view; before the sheet has been built totalTv is null and only the
     * fragments are updated.
     */
    public void updateQuantityInFragment(String count, String id) {
        if (action1.equals("pinvoice")) {
            ((PurchaseGoodsFragment) pageradapter.getRegisteredFragment(0)).notifyQuantityChange(count, id);
            ((PurchaseServiceFragment) pageradapter.getRegisteredFragment(1)).notifyQuantityChange(count, id);
        } else {
            ((SalesGoodsFragment) pageradapter.getRegisteredFragment(0)).notifyQuantityChange(count, id);
            ((SalesServiceFragment) pageradapter.getRegisteredFragment(1)).notifyQuantityChange(count, id);
        }

        if (cardBadgeTv != null) {
            if (totalTv != null) {
                int qnt = 0;
                double total = 0.0;

                for (int i = 0; i < selectedDataList.size(); i++) {
                    // The badge counts units, not lines: quantities 2 and 3 show 5.
                    qnt = qnt + Integer.parseInt(selectedDataList.get(i).getQuantity());
                    if (!selectedDataList.get(i).getOffer()) {
                        total = (total + (Double.parseDouble(selectedDataList.get(i).getNetprice()) * (Integer.parseInt(selectedDataList.get(i).getQuantity()))));
                    } else {
                        total = (total + (Double.parseDouble(selectedDataList.get(i).getOfferPrice()) * (Integer.parseInt(selectedDataList.get(i).getQuantity()))));
                    }
                }
                calculate();
                cardBadgeTv.setText(String.valueOf(qnt));
                // Fixed two decimals with English locale, so 130 becomes "130.00" with a dot
                // separator on any device language.
                String text = String.format(Locale.ENGLISH, "%.2f", total);
                totalTv.setText(text);
            }
        }
    }

    /**
     * Resets customerDetails for a contact without an id: id "", all addresses blank, reverse
     * charge and export type "0". With isDefault the name is "default" and phone and email are
     * blank; otherwise they are copied from the sheet views, which must already be bound. The
     * blank id later makes createInvoice set the ship state to the business state.
     */
    private void setUpCustomerDetails(boolean isDefault) {
        customerDetails.setCusId("");

        if (isDefault) {
            customerDetails.setName("default");
            customerDetails.setMobile("");
            customerDetails.setEmail("");
        } else {
            customerDetails.setName(cusNameTv.getText().toString());
            customerDetails.setMobile(mobilenoTv.getText().toString());
            customerDetails.setEmail(emailTv.getText().toString());
        }

        customerDetails.setBillingAdd1("");
        customerDetails.setBillingAdd2("");
        customerDetails.setBillCity("");
        // The billing pin is "0" while the shipping pin is ""; both are sent as they are.
        customerDetails.setBillPin("0");
        customerDetails.setBillState("");
        customerDetails.setBillCountry("");
        customerDetails.setShipAdd1("");
        customerDetails.setShipAdd2("");
        customerDetails.setShipCity("");
        customerDetails.setShipPin("");
        customerDetails.setShipState("");
        customerDetails.setShipCountry("");
        customerDetails.setBillCompany("");
        customerDetails.setShipCompany("");
        customerDetails.setReverseCharge("0");
        customerDetails.setExportType("0");
        customerDetails.setGst("");

        invoiceData.setCustomerDetails(customerDetails);
    }

    /**
     * Confirmation before creating a document for a placeholder contact; the message reads "Are
     * you sure you want to <action> for default <who>?". OK refreshes the session and then
     * dispatches on the action text, so the texts passed by the button handlers must match the
     * strings compared below.
     */
    private void alertDialog(String action, String who) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
            View view = getLayoutInflater().inflate(R.layout.dialog, null);
            builder.setView(view);
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            TextView textView = view.findViewById(R.id.alertmessage);
            textView.setText("Are you sure you want to " + action + " for default " + who + "?");
            Button crane_ok = view.findViewById(R.id.crane_ok);
            Button crane_cancel = view.findViewById(R.id.crane_cancel);

            crane_ok.setOnClickListener(view1 -> {
                dialogProgressBar.setVisibility(View.VISIBLE);
                // gettoken reports through setOnDataListener: status "1" continues straight away;
                // status "0" triggers busfor, whose listener continues only on status "1".
                sessionClass.gettoken(ManageCatalog.this, null, progressBar);
                sessionClass.setOnDataListener(login_bean ->
                {
                    if (login_bean != null) {
                        dialogProgressBar.setVisibility(View.GONE);
                        if (login_bean.getStatus().equals("1")) {
                            if (action.equals("create invoice")) {
                                getinvoice("", "new-invoice-number");
                            } else if (action.equals("create estimate")) {
                                getinvoice("", "new-estimate-number");
                            } else if (action.equals("create bill")) {
                                getinvoice("", "new-bill-number");
                            } else if (action.equals("create delivery note")) {
                                getinvoice("", "new-dc-series");
                            } else if (action.equals("create purchase invoice")) {
                                if (strPinv_id != null && !strPinv_id.isEmpty()) {
                                    createInvoice("view-purchase-invoice");
                                } else {
                                    createInvoice("create-purchase-invoice");
                                }
                            } else if (action.equals("create purchase order")) {
                                purchaseordernumber();
                            }
                        } else if (login_bean.getStatus().equals("0")) {
                            dialogProgressBar.setVisibility(View.VISIBLE);
                            sessionClass.busfor(ManageCatalog.this, progressBar);
                            sessionClass.setOnDataListener2(business_data ->
                            {
                                if (business_data != null) {
                                    dialogProgressBar.setVisibility(View.GONE);
                                    if (business_data.getStatus().equals("1")) {
                                        if (action.equals("create invoice")) {
                                            getinvoice("", "new-invoice-number");
                                        } else if (action.equals("create estimate")) {
                                            getinvoice("", "new-estimate-number");
                                        } else if (action.equals("create bill")) {
                                            getinvoice("", "new-bill-number");
                                        } else if (action.equals("create delivery note")) {
                                            getinvoice("", "new-dc-series");
                                        } else if (action.equals("create purchase invoice")) {
                                            if (strPinv_id != null && !strPinv_id.isEmpty()) {
                                                createInvoice("view-purchase-invoice");
                                            } else {
                                                createInvoice("create-purchase-invoice");
                                            }
                                        } else if (action.equals("create purchase order")) {
                                            purchaseordernumber();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                // The dialog closes right after the token request starts; the rest happens in the
                // listeners. selectdialog stays 1, so the confirmation does not reopen unless
                // cancelled.
                dialog.dismiss();
            });

            crane_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undoes the non-cancelable state set by the button handler and allows the
                    // confirmation to open again.
                    mBottomSheetDialog.setCancelable(true);
                    dialog.dismiss();
                    selectdialog = 0;
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next document number for an operation and then creates the document:
     * new-invoice-number leads to create-invoice, new-estimate-number to create-estimate,
     * new-bill-number to create-bill and new-dc-series to create-dc. Every caller in this class
     * passes invno as "". The sheet stays non-cancelable while the number is fetched; failure, no
     * network or an exception restore the buttons and cancelability.
     */
    private void getinvoice(final String invno, final String operation) {
        try {
            dialogProgressBar.setVisibility(View.VISIBLE);
            mBottomSheetDialog.setCancelable(false);

            if (common.isNetworkAvailable(ManageCatalog.this)) {
                apiclient.getRetrofitgetinvnum().create(APIService.class)
                        .get_invoice(sess, operation, invno)
                        .enqueue(new Callback<business_data>() {
                            @Override
                            public void onResponse(Call<business_data> call, Response<business_data> response) {
                                if (response.isSuccessful()) {
                                    dialogProgressBar.setVisibility(View.GONE);
                                    // Only status "1" continues; each operation reads its number
                                    // from a different response field, the delivery note series
                                    // sharing the invoice number field.
                                    if (response.body().getStatus().equals("1")) {
                                        if (operation.equals("new-invoice-number")) {
                                            strInvoiceNo = response.body().getInvoice_number();
                                            createInvoice("create-invoice");
                                        } else if (operation.equals("new-estimate-number")) {
                                            strInvoiceNo = response.body().getEstimate_number();
                                            createInvoice("create-estimate");
                                        } else if (operation.equals("new-bill-number")) {
                                            strInvoiceNo = response.body().getBillNumber();
                                            createInvoice("create-bill");
                                        } else if (operation.equals("new-dc-series")) {
                                            strInvoiceNo = response.body().getInvoice_number();
                                            createInvoice("create-dc");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<business_data> call, Throwable t) {
                                // Network failure brings the buttons back and lets the sheet be
                                // closed again before reporting the error.
                                btnLayout.setVisibility(View.VISIBLE);
                                dialogProgressBar.setVisibility(View.GONE);
                                mBottomSheetDialog.setCancelable(true);
                                new common().senderror("/m/api/invoice/invoice-helper-service-api", "POST", t.getMessage(), getClass().getName(), "getinvoice(String invno, final String operation)", "apiclient.getRetrofitgetinvnum().create(APIService.class)", "service.get_invoice(params)");
                            }
                        });
            } else {
                common.showtoast("Unable to connect to the internet.", ManageCatalog.this);

                btnLayout.setVisibility(View.VISIBLE);
                mBottomSheetDialog.setCancelable(true);
                dialogProgressBar.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            btnLayout.setVisibility(View.VISIBLE);
            mBottomSheetDialog.setCancelable(true);
            dialogProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and sends the create or edit request for the given operation, then opens the
     * resulting document. Steps: read the business profile and dates, set the ship state for
     * contacts without an id, derive the tax status, flatten the cart with items_charges, pick the
     * message flag and the API client, build the operation's call, and handle the reply.
     * Operations recognised are create-invoice, create-estimate, create-bill, create-dc,
     * create-purchase-invoice, view-purchase-invoice and create-purchase-order.
     */
    private void createInvoice(final String operation) {
        try {

            dialogProgressBar.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);



            // addedOn formats the calendar captured in onCreate.
            SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            addedOn = simpleformat.format(calendar.getTime());

            // The due date is 30 days after the device's current date; Calendar.add rolls into the
            // next month or year as needed. This local df is a SimpleDateFormat in the default
            // locale and hides the DecimalFormat field of the same name within this method.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            c.add(Calendar.DATE, 30);
            String dueDate = df.format(c.getTime());

            getsess = Business.getString("sessid", "");

            String strbus = Business.getString("buss_name", "");
            String strbusAddress1 = Business.getString("buss_add1", "");
            String strbusAddress2 = Business.getString("buss_add2", "");
            String strbusCity = Business.getString("buss_city", "");
            String strbusPin = Business.getString("buss_pin", "");
            // Stored in the field because items_charges compares each line's contact state against
            // it.
            strBusistate = Business.getString("buss_state", "");
            String strbusCountry = Business.getString("buss_country", "");
            String strbusGst = Business.getString("gstin", "");
            Business.getString("buss_gst", "");
            String localIp = Tools.getLocalIpAddress();


            // Contacts without an id, default or phone contacts, take the business's own state, so
            // they are taxed as same-state.
            String id = invoiceData.getCustomerDetails().getCusId();
            if (id.equals("") || id.isEmpty()) {
                invoiceData.getCustomerDetails().setShipState(strBusistate);
            }
            // "0" no GSTIN, "1" same state, "2" other state
            String status = "1";
            if (strbusGst == null || strbusGst.isEmpty() || strbusGst.trim().equals("")) {
                status = "0";
            } else {
                // Compares with the ship state, not the billing state, so a contact billed
                // elsewhere but shipped to the business's state counts as "1".
                if (strBusistate.equals(invoiceData.getCustomerDetails().getShipState())) {
                    status = "1";
                } else {
                    status = "2";
                }
            }

            // Counts the list held by common, which this class sets from selectedDataList in
            // checkDataFromScanner and getDetails.
            int total_items = common.getSelectedCatalogList().size();

            // Rebuilt so the request carries the current tokens and the sessid read above.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(ManageCatalog.this)) {

                try {
                    Call<invoice_det> call = null;
                    String branchId = Business.getString("branch_id", "");
                    // items_charges must run before the calls below are built, since it fills
                    // inv_items, other_charges and the totals passed to them; the prefix pair sets
                    // the key root, such as "dc_data[dc]" or "porder_data[porder]".
                    if (operation.equals("create-dc")) {
                        items_charges("dc_data", "dc", operation);
                    }else if (operation.equals("create-purchase-invoice") || operation.equals("view-purchase-invoice")) {
                        items_charges("pinv_data", "pinvoice", operation);
                    } else if (operation.equals("create-bill") || operation.equals("create-invoice") || operation.equals("create-estimate")) {
                        items_charges("inv_data", "invoice", operation);

                    } else if (operation.equals("create-purchase-order")) {
                        items_charges("porder_data", "porder", operation);
                    }

                    // Flag for how the document is sent, from which contact channels exist and
                    // common.paymentlink: email and mobile give "4" with payment link 1 or "6"
                    // with 0; email only gives "2" or "1"; mobile only gives "5" either way;
                    // neither, as for the default contact, keeps "0", as do paymentlink values
                    // other than 0 or 1.
                    String send_sms = "0";

                    if (!invoiceData.getCustomerDetails().getEmail().equals("") && !invoiceData.getCustomerDetails().getMobile().equals("") && common.paymentlink == 1) {
                        send_sms = "4";
                    } else if (!invoiceData.getCustomerDetails().getEmail().equals("") && !invoiceData.getCustomerDetails().getMobile().equals("") && common.paymentlink == 0) {
                        send_sms = "6";
                    } else if (!invoiceData.getCustomerDetails().getEmail().equals("") && invoiceData.getCustomerDetails().getMobile().equals("") && common.paymentlink == 1) {
                        send_sms = "2";
                    } else if (!invoiceData.getCustomerDetails().getEmail().equals("") && invoiceData.getCustomerDetails().getMobile().equals("") && common.paymentlink == 0) {
                        send_sms = "1";
                    } else if (invoiceData.getCustomerDetails().getEmail().equals("") && !invoiceData.getCustomerDetails().getMobile().equals("") && common.paymentlink == 1) {
                        send_sms = "5";
                    } else if (invoiceData.getCustomerDetails().getEmail().equals("") && !invoiceData.getCustomerDetails().getMobile().equals("") && common.paymentlink == 0) {
                        send_sms = "5";
                    }
                    // Purchase invoices, their edits and purchase orders share the
                    // createPurchaseInvoice client; an operation not listed leaves service null.
                    APIService service = null;
                    if (operation.equals("create-dc")) {
                        service = apiclient.getRetroDC().create(APIService.class);
                    }else if (operation.equals("create-purchase-invoice") || operation.equals("view-purchase-invoice")) {
                        service = apiclient.createPurchaseInvoice().create(APIService.class);
                    } else if (operation.equals("create-invoice") || operation.equals("create-bill") || operation.equals("create-estimate")) {
                        service = apiclient.getRetrofitcreateinv().create(APIService.class);
                    } else if (operation.equals("create-purchase-order")){
                        service = apiclient.createPurchaseInvoice().create(APIService.class);
                    }

                    // Arguments are positional and must follow the parameter order of
                    // APIService.create_invoice; status is the tax status derived above and the
                    // totals come from items_charges.
                    if (operation.equals("create-invoice")) {
                            call = service.create_invoice(sess, getbid, operation, "0",
                                    strInvoiceNo, strInvoiceDate, dueDate,
                                    invoiceData.getCustomerDetails().getCusId(),
                                    status, invoiceData.getCustomerDetails().getName(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getGst(), strbus,
                                    strbusAddress1, strbusAddress2, strbusCity, strbusPin, strBusistate, strbusCountry, strbusGst,
                                    invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getBillingAdd1(), invoiceData.getCustomerDetails().getBillingAdd2(), invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(), invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                    invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(), invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(), invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getShipCountry(),
                                    invoiceData.getCustomerDetails().getReverseCharge(), "0", "0", "", "", "",
                                    "0", "0",
                                    "0", "0", "0", "0", "0", "0",
                                    "",
                                    String.valueOf(total_items), String.valueOf(totalnonTax), String.valueOf(totaltaxable),
                                    String.valueOf(totalCgst), String.valueOf(totalSgst), String.valueOf(totalIgst),
                                    String.valueOf(totalAdjustment), "0", String.valueOf(totalCess), String.valueOf(Ttotal),
                                    localIp, getgid, addedOn, getgid, "", "", "2", "1", inv_items, other_charges,
                                    invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getShipCompany(), send_sms, "0", invoiceData.getCustomerDetails().getBillCompany(), "", branchId, "1");

                    } else if (operation.equals("create-estimate")) {
                            // Same layout as the invoice call, except that branchId comes one
                            // position earlier, with no empty string before it.
                            call = service.create_estimate(sess, getbid, operation, "0",
                                    strInvoiceNo, strInvoiceDate, dueDate,
                                    invoiceData.getCustomerDetails().getCusId(),
                                    status, invoiceData.getCustomerDetails().getName(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getGst(), strbus,
                                    strbusAddress1, strbusAddress2, strbusCity, strbusPin, strBusistate, strbusCountry, strbusGst,
                                    invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getBillingAdd1(), invoiceData.getCustomerDetails().getBillingAdd2(), invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(), invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                    invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(), invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(), invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getShipCountry(),
                                    invoiceData.getCustomerDetails().getReverseCharge(), "0", "0", "", "", "",
                                    "0", "0",
                                    "0", "0", "0", "0", "0", "0",
                                    "",
                                    String.valueOf(total_items), String.valueOf(totalnonTax), String.valueOf(totaltaxable),
                                    String.valueOf(totalCgst), String.valueOf(totalSgst), String.valueOf(totalIgst),
                                    String.valueOf(totalAdjustment), "0", String.valueOf(totalCess), String.valueOf(Ttotal),
                                    localIp, getgid, addedOn, getgid, "", "", "2", "1", inv_items, other_charges,
                                    invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getShipCompany(), send_sms, "0", invoiceData.getCustomerDetails().getBillCompany(), branchId, "1");
                    } else if (operation.equals("create-bill")) {
                        // The bill request sends zero for every tax total and billTotal, the sum
                        // of untaxed and taxable amounts, as the document total.
                        call = service.create_billofSupply(sess, "0", "false", "0", "create-bill", "0",
                                strInvoiceNo, strInvoiceDate, dueDate,
                                invoiceData.getCustomerDetails().getCusId(),
                                status, invoiceData.getCustomerDetails().getName(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getGst(), branchId,
                                strbus, strbusAddress1, strbusAddress2, strbusCity, strbusPin, strBusistate, strbusCountry, strbusGst,
                                invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getBillingAdd1(), invoiceData.getCustomerDetails().getBillingAdd2(), invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(), invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(), invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(), invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getShipCountry(),
                                "0", "0", "0", "", "",
                                "", "0", "0", "0",
                                "0", "0", "0", "0",
                                "0", "", "Testing terms",
                                String.valueOf(total_items), String.valueOf(totalnonTax), String.valueOf(totaltaxable),
                                "0", "0", "0",
                                "0", "0", "0", String.valueOf(billTotal),
                                localIp, "",
                                "0", getgid, "", "0", "0", "0", inv_items,
                                strInvoiceNo, "1", "", "2", invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getShipCompany(), "2", "1", "1", "0", "0", strInvoiceDate, "", "", "2", "1", "0", "0", strInvoiceDate, "", "", "3", "1", "0", "0", strInvoiceDate, "", "", send_sms);
                    } else if (operation.equals("create-dc")) {
                        // Values are taken from the sheet fields at send time, after the button
                        // handler has checked they are not empty.
                        String vehicleNo = vechiclenoEdt.getText().toString();
                        String dispatch = dispathEdt.getText().toString();

                        // This call takes its full endpoint URL as the first argument, built from
                        // common.domain.
                        call = service.createDeliveryChallan(common.domain + "/m/api/delivery/create-dc-api",
                                sess, false,
                                operation, getbid,
                                operation, "0",
                                strInvoiceNo, strInvoiceDate, "", "",
                                vehicleNo, dispatch,
                                invoiceData.getCustomerDetails().getCusId(), status,
                                invoiceData.getCustomerDetails().getName(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getGst(), branchId,
                                strbusAddress1, strbusAddress2, strbusCity, strbusPin, strBusistate, strbusCountry, strbusGst,
                                invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getBillingAdd1(), invoiceData.getCustomerDetails().getBillingAdd2(), invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(), invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(), invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(), invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(), invoiceData.getCustomerDetails().getShipCountry(),
                                invoiceData.getCustomerDetails().getReverseCharge(), "0", "0", "0", "0", "",
                                "0", "0", "0",
                                "0", "0", "0", "",
                                String.valueOf(total_items), String.valueOf(totalnonTax), String.valueOf(totaltaxable), String.valueOf(totalCgst),
                                String.valueOf(totalSgst), String.valueOf(totalIgst), String.valueOf(totalAdjustment), "0", String.valueOf(totalCess),
                                String.valueOf(Ttotal), localIp, getgid, addedOn, getgid, "", "0", "2", "0", inv_items, other_charges,
                                invoiceData.getCustomerDetails().getBillCompany(), invoiceData.getCustomerDetails().getShipCompany(), "1");
                    }else if(operation.equals("create-purchase-order")){
                        // With no supplier chosen the contact id is sent as "0".
                        if (selectcusBtn.getVisibility() == View.VISIBLE) {
                            customerDetails.setCusId("0");
                        }

                        // A supplier with a blank GST value sends status "0" even when the
                        // business has a GSTIN.
                        String gst = invoiceData.getCustomerDetails().getGst();
                        if(gst == null || gst.isEmpty() || gst.trim().equals("")){
                            status = "0";
                        }
                        call = service.createpuruchaseorder(sess, false, "0", operation, "0",purchase_order_Number,
                                strInvoiceDate, dueDate, customerDetails.getCusId(), status, branchId, supplier_branch_id, strbus, strBusistate, strbusGst,
                                "", invoiceData.getCustomerDetails().getName(),
                                invoiceData.getCustomerDetails().getBillingAdd1(),
                                invoiceData.getCustomerDetails().getBillingAdd2(),
                                invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(),
                                invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getGst(),
                                invoiceData.getCustomerDetails().getBillCompany(),
                                invoiceData.getCustomerDetails().getBillingAdd1(),
                                invoiceData.getCustomerDetails().getBillingAdd2(),
                                invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(),
                                invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(),
                                invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(),
                                invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(),
                                invoiceData.getCustomerDetails().getShipCountry(),
                                invoiceData.getCustomerDetails().getReverseCharge(), "0", "0", "",
                                "0", "0", "0", "0", "", "", String.valueOf(total_items),
                                "0", "0", "0", "0", "0", "0", "0", String.valueOf(totalnonTax),
                                String.valueOf(totaltaxable), String.valueOf(totalCgst), String.valueOf(totalSgst),
                                String.valueOf(totalIgst), String.valueOf(totalAdjustment), "0", String.valueOf(totalCess),
                                String.valueOf(Ttotal), localIp, getgid, addedOn, getgid, "", "0", "0", "0", inv_items,
                                "1", "1", "0", "0", strInvoiceDate, "2", "1", "0", "0", strInvoiceDate, "3", "1", "0", "0", strInvoiceDate,
                                operation);
                    }


                    // A separate if rather than else-if: for other operations it matches nothing,
                    // so the call built above is kept.
                    if (operation.equals("create-purchase-invoice")) {
                        String dispatch = dispathEdt.getText().toString();
                        if (selectcusBtn.getVisibility() == View.VISIBLE) {
                            customerDetails.setCusId("0");
                        }
                        // The supplier's invoice number typed in the dispatch field is sent in the
                        // number position.
                        call = service.createpInvoice(sess, false, "0", operation, "0", dispatch,
                                strInvoiceDate, dueDate, customerDetails.getCusId(), status, branchId, supplier_branch_id, strbus, strBusistate, strbusGst,
                                "", invoiceData.getCustomerDetails().getName(),
                                invoiceData.getCustomerDetails().getBillingAdd1(),
                                invoiceData.getCustomerDetails().getBillingAdd2(),
                                invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(),
                                invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getGst(),
                                invoiceData.getCustomerDetails().getBillCompany(),
                                invoiceData.getCustomerDetails().getBillingAdd1(),
                                invoiceData.getCustomerDetails().getBillingAdd2(),
                                invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(),
                                invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(),
                                invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(),
                                invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(),
                                invoiceData.getCustomerDetails().getShipCountry(),
                                invoiceData.getCustomerDetails().getReverseCharge(), "0", "0", "",
                                "0", "0", "0", "0", "", "", String.valueOf(total_items),
                                "0", "0", "0", "0", "0", "0", "0", String.valueOf(totalnonTax),
                                String.valueOf(totaltaxable), String.valueOf(totalCgst), String.valueOf(totalSgst),
                                String.valueOf(totalIgst), String.valueOf(totalAdjustment), "0", String.valueOf(totalCess),
                                String.valueOf(Ttotal), localIp, getgid, addedOn, getgid, "", "0", "0", "0", inv_items,
                                "1", "1", "0", "0", strInvoiceDate, "2", "1", "0", "0", strInvoiceDate, "3", "1", "0", "0", strInvoiceDate,
                                operation);
                    } else if (operation.equals("view-purchase-invoice")) {
                        String dispatch = dispathEdt.getText().toString();
                        // Edit request: strPinv_id identifies the invoice being changed, the
                        // contact id appears twice in the argument list, and the last argument
                        // names the edit operation.
                        call = service.editpInvoice(sess, false, "", "view-purchase-invoice", strPinv_id,
                                dispatch, strInvoiceDate, dueDate, status, invoiceData.getCustomerDetails().getCusId(), strbus, strBusistate, strbusGst, invoiceData.getCustomerDetails().getCusId(),
                                invoiceData.getCustomerDetails().getName(),
                                invoiceData.getCustomerDetails().getBillingAdd1(),
                                invoiceData.getCustomerDetails().getBillingAdd2(),
                                invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(),
                                invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getGst(),
                                invoiceData.getCustomerDetails().getBillCompany(),
                                invoiceData.getCustomerDetails().getBillingAdd1(),
                                invoiceData.getCustomerDetails().getBillingAdd2(),
                                invoiceData.getCustomerDetails().getBillCity(), invoiceData.getCustomerDetails().getBillPin(),
                                invoiceData.getCustomerDetails().getBillState(), invoiceData.getCustomerDetails().getBillCountry(),
                                invoiceData.getCustomerDetails().getShipCompany(), invoiceData.getCustomerDetails().getShipAdd1(),
                                invoiceData.getCustomerDetails().getShipAdd2(), invoiceData.getCustomerDetails().getShipCity(),
                                invoiceData.getCustomerDetails().getShipPin(), invoiceData.getCustomerDetails().getShipState(),
                                invoiceData.getCustomerDetails().getShipCountry(),
                                invoiceData.getCustomerDetails().getReverseCharge(), "", "", "", "0", "0", "0", "0",
                                "", "0", "0", "0", "0", "0", "0", "0", String.valueOf(total_items),
                                String.valueOf(totaltaxable), String.valueOf(totalCgst), String.valueOf(totalSgst),
                                String.valueOf(totalIgst), String.valueOf(totalAdjustment), "0", String.valueOf(totalCess),
                                String.valueOf(Ttotal), localIp, addedOn, getgid, "", "0", "4", "1",  String.valueOf(totalnonTax), "{}", invoiceData.getCustomerDetails().getStatus(), "INR",
                                branchId, branchId, supplierBussiness, supplier_branch_id, "0", inv_items, branchId,"","", "edit-purchase-invoice");
                    }
                    // Only a built call is sent.
                    if (call != null) {
                        call.enqueue(new Callback<invoice_det>() {
                            @Override
                            public void onResponse(Call<invoice_det> call, Response<invoice_det> response) {
                                // The progress bar, buttons and cancelability are restored before
                                // the reply is examined, so the sheet is usable again whatever the
                                // outcome.
                                dialogProgressBar.setVisibility(View.GONE);
                                btnLayout.setVisibility(View.VISIBLE);
                                mBottomSheetDialog.setCancelable(true);
                                if (response.isSuccessful()) {
                                    String status = response.body().getStatus();
                                    String message = response.body().getMessage();
                                    // Success dismisses the sheet and opens the matching view
                                    // screen; invoices and bills go through viewData, which also
                                    // finishes this screen.
                                    if (status.equals("1")) {
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.dismiss();
                                        }
                                        if (operation.equals("create-invoice")) {
                                            viewData(response.body().getId(), "invoice", response.body().getContact_id());
                                        } else if (operation.equals("create-estimate")) {
                                            Intent i = new Intent(getApplicationContext(), ViewEstimate.class);
                                            i.putExtra("inv_num", strInvoiceNo);
                                            i.putExtra("inv_id", "" + response.body().getId());
                                            i.putExtra("type", "estimate");
                                            i.putExtra("cusid", "" + response.body().getContact_id());
                                            i.putExtra("mobile", invoiceData.getCustomerDetails().getMobile());
                                            startActivity(i);
                                        } else if (operation.equals("create-bill")) {
                                            viewData(response.body().getId(), "bill", response.body().getContact_id());
                                        } else if (operation.equals("create-dc")) {
                                            Intent i = new Intent(getApplicationContext(), ViewDeliveryChallan.class);
                                            i.putExtra("dcId", "" + response.body().getId());
                                            i.putExtra("dcNumber", strInvoiceNo);
                                            i.putExtra("type", "dc");
                                            i.putExtra("custid", "" + response.body().getContact_id());
                                            i.putExtra("mobile", "" + invoiceData.getCustomerDetails().getMobile());
                                            startActivity(i);
                                        }else if (operation.equals("create-purchase-order")){
                                            Intent intent = new Intent(getApplicationContext(), ViewPurchaseInvoiceActivity.class);
                                            intent.putExtra("page","Purchase Order");
                                            intent.putExtra("id", response.body().getPorderid());
                                            intent.putExtra("type", "pinvoice");
                                            intent.putExtra("custId", "" + response.body().getContact_id());
                                            intent.putExtra("mobile", "" + invoiceData.getCustomerDetails().getMobile());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setAction("Purchase Order");
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if (operation.equals("create-purchase-invoice") || operation.equals("view-purchase-invoice")) {
                                            Intent intent = new Intent(ManageCatalog.this, ViewPurchaseInvoiceActivity.class);
                                            // In edit mode the known id is used; for a new
                                            // purchase invoice, the server's getDoc_id.
                                            if (strPinv_id != null && !strPinv_id.isEmpty()) {
                                                intent.putExtra("id", strPinv_id);
                                            } else {
                                                intent.putExtra("id", response.body().getDoc_id());
                                            }
                                            intent.putExtra("type", "pinvoice");
                                            intent.putExtra("custId", "" + response.body().getContact_id());
                                            intent.putExtra("mobile", "" + invoiceData.getCustomerDetails().getMobile());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }

                                    } else if (status.equals("0")) {
                                        // When the server reports the invoice or estimate number
                                        // as taken, a new number is fetched and the document is
                                        // sent again automatically; the server's message is shown
                                        // either way.
                                        if (operation.equals("create-invoice")) {
                                            if (message.contains("Invoice number already exist")) {
                                                getinvoice("", "new-invoice-number");
                                            }
                                        } else if (operation.equals("create-estimate")) {
                                            if (message.contains("Estimate number already exist")) {
                                                getinvoice("", "new-estimate-number");
                                            }
                                        }

                                        common.showtoast(response.body().getMessage(), ManageCatalog.this);
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.setCancelable(true);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<invoice_det> call, Throwable t) {
                                // Network failure: shows an operation-specific toast, reports the
                                // error, and restores the buttons, progress bar and cancelability.
                                btnLayout.setVisibility(View.VISIBLE);
                                if (operation.equals("create-invoice")) {
                                    common.showtoast("Failed to create an invoice. Please retry.", ManageCatalog.this);
                                    new common().senderror("/m/api/invoice/create-invoice-api", "POST", t.getMessage(), getClass().getName(), "createInvoice(String operation)", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.create_invoice(params)");

                                } else if (operation.equals("create-estimate")) {
                                    common.showtoast("Failed to create an estimate. Please retry.", ManageCatalog.this);
                                    new common().senderror("/m/api/business/helper-service", "POST", t.getMessage(), getClass().getName(), "createInvoice(String operation)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.get_salesby(params)");

                                } else if (operation.equals("create-bill")) {
                                    common.showtoast("Failed to create a bill. Please retry.", ManageCatalog.this);
                                    new common().senderror("/m/api/invoice/create-bill-api", "POST", t.getMessage(), getClass().getName(), "createInvoice(String operation)", "apiclient.createBillOfSupply().create(APIService.class)", "service.create_billofSupply(params)");

                                } else if (operation.equals("create-dc")) {
                                    common.showtoast("Failed to create a delivery note. Please retry.", ManageCatalog.this);
                                    new common().senderror("/m/api/delivery/create-purchase-invoice-api", "POST", t.getMessage(), getClass().getName(), "createInvoice(String operation)", "apiclient.getRetroDC().create(APIService.class)", "service.createDeliveryChallan(params)");
                                } else if (operation.equals("create-purchase-order")){
                                    common.showtoast("Failed to create a purchase order. Please retry.", ManageCatalog.this);
                                    new common().senderror("create-purchase-order-api", "POST", t.getMessage(), getClass().getName(), "createInvoice(String operation)", "apiclient.createPurchaseInvoice().create(APIService.class)", "service.create_invoice(params)");
                                } else if (operation.equals("view-purchase-invoice")) {
                                    new common().senderror("/m/api/purchase/edit-purchase-invoice-api", "POST", t.getMessage(), getClass().getName(), "createpinvoice()", "apiclient.createPurchaseInvoice().create(APIService.class)", "service.editpInvoice(params)");
                                }
                                btnLayout.setClickable(true);
                                dialogProgressBar.setVisibility(View.GONE);
                                if (mBottomSheetDialog != null) {
                                    mBottomSheetDialog.setCancelable(true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception while building the request restores the sheet without showing
                    // any message.
                    dialogProgressBar.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.VISIBLE);
                    mBottomSheetDialog.setCancelable(true);
                    btnLayout.setClickable(true);
                }
            } else {
                // No network: nothing is sent and the sheet is restored.
                dialogProgressBar.setVisibility(View.GONE);
                mBottomSheetDialog.setCancelable(true);
                common.showtoast("Unable to connect to the internet.", ManageCatalog.this);
                btnLayout.setVisibility(View.VISIBLE);
                btnLayout.setClickable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialogProgressBar.setVisibility(View.GONE);
            mBottomSheetDialog.setCancelable(true);
            btnLayout.setVisibility(View.VISIBLE);
            btnLayout.setClickable(true);
        }
    }

    /**
     * Loads a delivery challan by number and copies the first record's vehicle number and
     * dispatcher into the sheet fields, which must already be bound. Uses the same cookie format
     * as the other lookups and the activity's progressBar.
     */
    private void getChallanInfo(String challanNo) {
        try {
            getsess = Business.getString("sessid", "");

            String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                    + ";" + getsess + ";";

            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getReceiptInfo().create(APIService.class);
                String url = "https://books.example/m/api/delivery/get-dc-api";
                Call<GetDC> call = service.getDCInfo(url, session, challanNo);
                call.enqueue(new Callback<GetDC>() {
                    @Override
                    public void onResponse(Call<GetDC> call, Response<GetDC> response) {
                        Log.d("TestTag", "gid : " + String.valueOf(response.body()));
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            GetDC getDC = response.body();
                            // Reads element 0 of the dc list, so the reply must contain at least
                            // one record.
                            vechiclenoEdt.setText(getDC.getDc().get(0).getVehNo());
                            dispathEdt.setText(getDC.getDc().get(0).getDespatchedBy());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetDC> call, Throwable t) {
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", ManageCatalog.this);
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/payment/add-manual-request-payment", "POST", t.getMessage(), getClass().getName(), "getChallanInfo(String challanNO)", "apiclient.getReceiptInfo().create(APIService.class)", "service.getDCInfo(params)");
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
     * Sets the badge to the total number of units and flashes the circle behind it. The alpha
     * animation runs from 0 to 1 in 800 ms and repeats 4 times reversing, five passes in all (4
     * seconds), ending fully visible; the end handler then clears the circle background.
     */
    public void manageBlinkEffect(ArrayList<invoice_data> selectedDataList) {
        try {
            int qnt = 0;

            for (int i = 0; i < selectedDataList.size(); i++) {
                qnt = qnt + Integer.parseInt(selectedDataList.get(i).getQuantity());
            }

            cardBadgeTv.setText(String.valueOf(qnt));

            blinkImg.setBackgroundResource(R.drawable.circle_background);

            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(800);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(4);
            animation.setRepeatMode(Animation.REVERSE);

            blinkImg.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    blinkImg.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a customer by id and makes it the current contact. On success the select button gives
     * way to the details block, the reply's fields are copied into the views and customerDetails,
     * and setUpTax recomputes the tax status. Requires the cart sheet's views to be bound. Failure
     * only hides the progress bar and reports; an exception while building the request is treated
     * as an expired session.
     */
    public void getdata(final String id) {
        if (common.isNetworkAvailable(this)) {
            try {
                getsess = Business.getString("sessid", "");

                String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                        ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";
                dialogProgressBar.setVisibility(View.VISIBLE);
                Call<customer_data> call = apiclient.getRetrofitgetcustomerdet().create(APIService.class)
                        .get_customer_details(session, "session", id);
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        dialogProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                selectCustomer = 1;

                                selectcusBtn.setVisibility(View.GONE);

                                cusDetailsLayout.setVisibility(View.VISIBLE);

                                getcusid = id;

                                String strsalutation = "";
                                String strgst_trt = "";
                                String getcustentity = "";
                                String getcustcompany = "";
                                String getcustdisplay_name = "";
                                String getcust_phone = "";
                                String getcust_status = "";
                                String getcust_fax = "";
                                String getadd1 = "";
                                String getadd2 = "";
                                String getbranch_add = "";
                                String getgstin = "";
                                String getcity = "";
                                String getpincode = "";
                                String getstates = "";
                                String getcountry = "";
                                String getadd1b = "";
                                String getadd2b = "";
                                String getbranch_addb = "";
                                String getgstinb = "";
                                String getcityb = "";
                                String getpincodeb = "";
                                String getstatesb = "";
                                String getcountryb = "";
                                String getsame_address = "";
                                String getecomgst = "";
                                String getecomst = "";
                                String getrevch = "";
                                String gettds = "";
                                String getexptyp = "";
                                String getpan = "";
                                String gettan = "";
                                String getterm = "";
                                String getcurrency = "";
                                String getpayment = "";


                                // If the reply holds more than one customer, the loop overwrites
                                // the same fields on each pass and the last one wins.
                                MyArrCust = response.body().getCustomer();

                                for (int i = 0; i < MyArrCust.size(); i++) {
                                    strsalutation = MyArrCust.get(i).getSalutation();
                                    strgst_trt = MyArrCust.get(i).getGst_status();
                                    getcustgst = MyArrCust.get(i).getGstin();
                                    // setGst receives the GST treatment value and setGstin the
                                    // number; the create requests send getGst().
                                    customerDetails.setGst(strgst_trt);
                                    customerDetails.setGstin(getcustgst);
                                    getcustentity = MyArrCust.get(i).getEntity();
                                    getcustname = MyArrCust.get(i).getName();
                                    getcustcompany = MyArrCust.get(i).getCompany();
                                    cusNameTv.setText(getcustname);
                                    selectcusBtn.setText(getcustname);
                                    customerDetails.setBillCompany(getcustcompany);
                                    customerDetails.setShipCompany(getcustcompany);
                                    getcustdisplay_name = MyArrCust.get(i).getDisplay_name();
                                    getemail = MyArrCust.get(i).getEmail();

                                    getmobi = MyArrCust.get(i).getMobile();
                                    getcust_phone = MyArrCust.get(i).getPhone();
                                    getcust_status = MyArrCust.get(i).getStatus();
                                    getcust_fax = MyArrCust.get(i).getFax();


                                    mobilenoTv.setText(getmobi);
                                    emailTv.setText(getemail);
                                    gstinTv.setText(getcustgst);

                                    cust_data cust = new cust_data(strgst_trt, getcustgst, strsalutation, getcustname,
                                            getcustentity, getcustcompany, getcustdisplay_name, getemail, getmobi, getcust_phone, getcust_status, getcust_fax);
                                    // InfoArr, AddrArr and TaxArr each hold only the latest entry,
                                    // cleared before every add.
                                    InfoArr.clear();
                                    InfoArr.add(cust);

                                    // A non-empty address list is read as two entries, billing at
                                    // index 0 and shipping at index 1.
                                    if (MyArrCust.get(0).getAddress().size() > 0) {
                                        getadd1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                        getadd2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                        getbranch_add = MyArrCust.get(i).getAddress().get(0).getBranch();
                                        getgstin = MyArrCust.get(i).getAddress().get(0).getGstin();
                                        getcity = MyArrCust.get(i).getAddress().get(0).getCity();
                                        getpincode = MyArrCust.get(i).getAddress().get(0).getPincode();
                                        getstates = MyArrCust.get(i).getAddress().get(0).getState();
                                        getcountry = MyArrCust.get(i).getAddress().get(0).getCountry();
                                        getadd1b = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                        getadd2b = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                        getbranch_addb = MyArrCust.get(i).getAddress().get(1).getBranch();
                                        getgstinb = MyArrCust.get(i).getAddress().get(1).getGstin();
                                        getcityb = MyArrCust.get(i).getAddress().get(1).getCity();
                                        getpincodeb = MyArrCust.get(i).getAddress().get(1).getPincode();
                                        getstatesb = MyArrCust.get(i).getAddress().get(1).getState();
                                        getcountryb = MyArrCust.get(i).getAddress().get(1).getCountry();
                                        getsame_address = MyArrCust.get(i).getSame_address();

                                        cust_data custdata = new cust_data(getadd1, getadd2, getbranch_add, getgstin, getcity, getpincode, getstates, getcountry,
                                                getadd1b, getadd2b, getbranch_addb, getgstinb, getcityb, getpincodeb, getstatesb, getcountryb, getsame_address);
                                        AddrArr.clear();
                                        AddrArr.add(custdata);
                                    } else {
                                        // No addresses: the shipping state falls back to the
                                        // business state from common, so the contact is taxed as
                                        // same-state; getstatesb below carries the same value into
                                        // the later setShipState call.
                                        customerDetails.setShipState(common.getBusinessState());

                                        getadd1 = "";
                                        getadd2 = "";
                                        getcity = "";
                                        getpincode = "";
                                        getstates = "";
                                        getcountry = "";
                                        getadd1b = "";
                                        getadd2b = "";
                                        getcityb = "";
                                        getpincodeb = "";
                                        getcountryb = "";
                                        getstatesb = common.getBusinessState();

                                        cust_data custdata = new cust_data("", "", "", "", "", "", "", "",
                                                "", "", "", "", "", "", getstatesb, "", "");
                                        AddrArr.clear();
                                        AddrArr.add(custdata);
                                    }

                                    getecomgst = MyArrCust.get(i).getEcomm_gstin();
                                    getecomst = MyArrCust.get(i).getEcomm_status();
                                    getrevch = MyArrCust.get(i).getReverse_charge();
                                    getexptyp = MyArrCust.get(i).getExport_type();
                                    getpan = MyArrCust.get(i).getPan();
                                    gettan = MyArrCust.get(i).getTan();
                                    gettds = MyArrCust.get(i).getTds();
                                    getcurrency = MyArrCust.get(i).getCurrency();
                                    getpayment = MyArrCust.get(i).getPayment_method();
                                    getterm = MyArrCust.get(i).getTerms();

                                    customerDetails.setReverseCharge(getrevch);
                                    customerDetails.setExportType(getexptyp);

                                    cust_data custdata1 = new cust_data(getecomst, getecomgst, getrevch, getexptyp, getpan, gettan, gettds, getcurrency, getpayment, getterm);
                                    TaxArr.clear();
                                    TaxArr.add(custdata1);

                                    customerDetails.setName(getcustname);
                                    customerDetails.setMobile(getmobi);
                                    customerDetails.setEmail(getemail);
                                    customerDetails.setBillingAdd1(getadd1);
                                    customerDetails.setBillingAdd2(getadd2);
                                    customerDetails.setBillCity(getcity);
                                    customerDetails.setBillPin(getpincode);
                                    customerDetails.setBillState(getstates);
                                    customerDetails.setBillCountry(getcountry);
                                    customerDetails.setShipAdd1(getadd1b);
                                    customerDetails.setShipAdd2(getadd2b);
                                    customerDetails.setShipCity(getcityb);
                                    customerDetails.setShipPin(getpincodeb);
                                    customerDetails.setShipState(getstatesb);
                                    customerDetails.setShipCountry(getcountryb);
                                    // A real id here stops createInvoice from replacing the ship
                                    // state with the business state.
                                    customerDetails.setCusId(id);

                                    invoiceData.setCustomerDetails(customerDetails);
                                }

                                // Runs after all fields are set, since it compares the ship state
                                // just stored.
                                setUpTax();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        dialogProgressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/customer/get-customer", "POST", t.getMessage(), getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet(params)", "service.get_customer_details(params).enqueue()");
                    }
                });
            } catch (Exception e) {
                // Building the session string or the request failed; treated as an expired session
                // with a toast and logout.
                e.printStackTrace();
                dialogProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", ManageCatalog.this);
                common.logoutIfSessionExpired(ManageCatalog.this);
            }

        } else {
            dialogProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", ManageCatalog.this);
        }
    }


    /**
     * Supplier counterpart of getdata for the purchase modes: same flow and same two-entry address
     * layout, but the contact id comes from the reply, the first address's id becomes
     * supplier_branch_id, the company becomes supplierBussiness, and the supplier's status is kept
     * in customerDetails for the edit request.
     */
    private void getSupplierData(String id) {
        if (common.isNetworkAvailable(this)) {
            try {
                String sessId = Business.getString("sessid", "");
                String session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                        ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + sessId + ";";
                dialogProgressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitaddsupplier().create(APIService.class);
                Call<SupplierData> call = service.get_supplier_details(session, "session", id);
                call.enqueue(new Callback<SupplierData>() {
                    @Override
                    public void onResponse(Call<SupplierData> call, Response<SupplierData> response) {
                        dialogProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                selectCustomer = 1;

                                selectcusBtn.setVisibility(View.GONE);

                                cusDetailsLayout.setVisibility(View.VISIBLE);

                                getcusid = id;

                                String strsalutation = "";
                                String strgst_trt = "";
                                String getcustentity = "";
                                String getcustcompany = "";
                                String getcustdisplay_name = "";
                                String getcust_phone = "";
                                String getcust_status = "";
                                String getcust_fax = "";
                                String getadd1 = "";
                                String getadd2 = "";
                                String getbranch_add = "";
                                String getgstin = "";
                                String getcity = "";
                                String getpincode = "";
                                String getstates = "";
                                String getcountry = "";
                                String getadd1b = "";
                                String getadd2b = "";
                                String getbranch_addb = "";
                                String getgstinb = "";
                                String getcityb = "";
                                String getpincodeb = "";
                                String getstatesb = "";
                                String getcountryb = "";
                                String getsame_address = "";
                                String getecomgst = "";
                                String getecomst = "";
                                String getrevch = "";
                                String gettds = "";
                                String getexptyp = "";
                                String getpan = "";
                                String gettan = "";
                                String getterm = "";
                                String getcurrency = "";
                                String getpayment = "";
                                String getStatus = "";


                                List<SupplierData.Supplier> myArrSupp = response.body().getSupplier();
                                for (int i = 0; i < myArrSupp.size(); i++) {
                                    strsalutation = myArrSupp.get(i).getSalutation();
                                    strgst_trt = myArrSupp.get(i).getGstStatus();
                                    getStatus = myArrSupp.get(i).getStatus();

                                    // The contact id comes from the reply here rather than from
                                    // the requested id.
                                    getcusid = myArrSupp.get(i).getId();

                                    getcustgst = myArrSupp.get(i).getGstin();
                                    // Unlike getdata, setGst receives the GSTIN itself; the
                                    // purchase order path treats a blank value as status "0".
                                    customerDetails.setGst(getcustgst);
                                    customerDetails.setStatus(getStatus);
                                    getcustentity = myArrSupp.get(i).getEntity();
                                    getcustname = myArrSupp.get(i).getName();
                                    getcustcompany = myArrSupp.get(i).getCompany();
                                    supplierBussiness = myArrSupp.get(i).getCompany();
                                    cusNameTv.setText(getcustname);
                                    selectcusBtn.setText(getcustname);
                                    customerDetails.setBillCompany(getcustcompany);
                                    customerDetails.setShipCompany(getcustcompany);
                                    getcustdisplay_name = myArrSupp.get(i).getDisplayName();
                                    getemail = myArrSupp.get(i).getEmail();

                                    getmobi = myArrSupp.get(i).getMobile();
                                    getcust_phone = myArrSupp.get(i).getPhone();
                                    getcust_status = myArrSupp.get(i).getStatus();
                                    getcust_fax = myArrSupp.get(i).getFax();


                                    mobilenoTv.setText(getmobi);
                                    emailTv.setText(getemail);
                                    gstinTv.setText(getcustgst);

                                    cust_data cust = new cust_data(strgst_trt, getcustgst, strsalutation, getcustname,
                                            getcustentity, getcustcompany, getcustdisplay_name, getemail, getmobi, getcust_phone, getcust_status, getcust_fax);
                                    InfoArr.clear();
                                    InfoArr.add(cust);

                                    if (myArrSupp.get(0).getAddress().size() > 0) {
                                        getadd1 = myArrSupp.get(i).getAddress().get(0).getAddr1();
                                        getadd2 = myArrSupp.get(i).getAddress().get(0).getAddr2();
                                        getbranch_add = myArrSupp.get(i).getAddress().get(0).getBranch();
                                        // The first address's id is sent as the supplier branch in
                                        // purchase requests.
                                        supplier_branch_id = myArrSupp.get(i).getAddress().get(0).getId();
                                        getgstin = myArrSupp.get(i).getAddress().get(0).getGstin();
                                        getcity = myArrSupp.get(i).getAddress().get(0).getCity();
                                        getpincode = myArrSupp.get(i).getAddress().get(0).getPincode();
                                        getstates = myArrSupp.get(i).getAddress().get(0).getState();
                                        getcountry = myArrSupp.get(i).getAddress().get(0).getCountry();
                                        getadd1b = myArrSupp.get(i).getAddress().get(1).getAddr1();
                                        getadd2b = myArrSupp.get(i).getAddress().get(1).getAddr2();
                                        getbranch_addb = myArrSupp.get(i).getAddress().get(1).getBranch();
                                        getgstinb = myArrSupp.get(i).getAddress().get(1).getGstin();
                                        getcityb = myArrSupp.get(i).getAddress().get(1).getCity();
                                        getpincodeb = myArrSupp.get(i).getAddress().get(1).getPincode();
                                        getstatesb = myArrSupp.get(i).getAddress().get(1).getState();
                                        getcountryb = myArrSupp.get(i).getAddress().get(1).getCountry();
                                        getsame_address = myArrSupp.get(i).getSameAddress();

                                        cust_data custdata = new cust_data(getadd1, getadd2, getbranch_add, getgstin, getcity, getpincode, getstates, getcountry,
                                                getadd1b, getadd2b, getbranch_addb, getgstinb, getcityb, getpincodeb, getstatesb, getcountryb, getsame_address);
                                        AddrArr.clear();
                                        AddrArr.add(custdata);
                                    } else {
                                        customerDetails.setShipState(common.getBusinessState());

                                        getadd1 = "";
                                        getadd2 = "";
                                        getcity = "";
                                        getpincode = "";
                                        getstates = "";
                                        getcountry = "";
                                        getadd1b = "";
                                        getadd2b = "";
                                        getcityb = "";
                                        getpincodeb = "";
                                        getcountryb = "";
                                        getstatesb = common.getBusinessState();

                                        cust_data custdata = new cust_data("", "", "", "", "", "", "", "",
                                                "", "", "", "", "", "", getstatesb, "", "");
                                        AddrArr.clear();
                                        AddrArr.add(custdata);
                                    }

                                    getecomgst = myArrSupp.get(i).getEcommGstin();
                                    getecomst = myArrSupp.get(i).getEcommStatus();
                                    getrevch = myArrSupp.get(i).getReverseCharge();
                                    getexptyp = myArrSupp.get(i).getExportType();
                                    getpan = myArrSupp.get(i).getPan();
                                    gettan = myArrSupp.get(i).getTan();
                                    gettds = myArrSupp.get(i).getTds();
                                    getcurrency = myArrSupp.get(i).getCurrency();
                                    getpayment = myArrSupp.get(i).getPaymentMethod();
                                    getterm = myArrSupp.get(i).getTerms();

                                    customerDetails.setReverseCharge(getrevch);
                                    customerDetails.setExportType(getexptyp);

                                    cust_data custdata1 = new cust_data(getecomst, getecomgst, getrevch, getexptyp, getpan, gettan, gettds, getcurrency, getpayment, getterm);
                                    TaxArr.clear();
                                    TaxArr.add(custdata1);

                                    customerDetails.setName(getcustname);
                                    customerDetails.setMobile(getmobi);
                                    customerDetails.setEmail(getemail);
                                    customerDetails.setBillingAdd1(getadd1);
                                    customerDetails.setBillingAdd2(getadd2);
                                    customerDetails.setBillCity(getcity);
                                    customerDetails.setBillPin(getpincode);
                                    customerDetails.setBillState(getstates);
                                    customerDetails.setBillCountry(getcountry);
                                    customerDetails.setShipAdd1(getadd1b);
                                    customerDetails.setShipAdd2(getadd2b);
                                    customerDetails.setShipCity(getcityb);
                                    customerDetails.setShipPin(getpincodeb);
                                    customerDetails.setShipState(getstatesb);
                                    customerDetails.setShipCountry(getcountryb);
                                    customerDetails.setCusId(getcusid);

                                    invoiceData.setCustomerDetails(customerDetails);
                                }

                                setUpTax();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SupplierData> call, Throwable t) {
                        dialogProgressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), getClass().getName(), "getSupplierData(String id)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_supplier_details(params)");
                    }
                });
            } catch (Exception e) {
                // Same expired-session handling as getdata, without printing the stack trace.
                dialogProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", ManageCatalog.this);
                common.logoutIfSessionExpired(ManageCatalog.this);
            }

        } else {
            dialogProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", ManageCatalog.this);
        }
    }

    /**
     * Flattens the cart into form keys of the shape data[data1][0][items][i][field] and adds each
     * line into the document totals. Per line, amounts are per-unit values times quantity; GST
     * goes to CGST and SGST when the contact's ship state equals strBusistate, otherwise to IGST.
     * strBusistate must be set first, which createInvoice does before calling this.
     */
    private void items_charges(String data, String data1, String operation) {
        try {

            for (int i = 0; i < selectedDataList.size(); i++) {

                // Example same-state line: non-taxable 0, taxable 90, CGST 8.1, SGST 8.1, cess 0,
                // quantity 2 gives taxable 180, cgst 16.2, sgst 16.2, line total 212.4 and
                // billSubTotal 180.
                nonTax = Double.parseDouble(selectedDataList.get(i).getNontaxamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity());
                taxable = Double.parseDouble(selectedDataList.get(i).getTaxamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity());
                cess = Double.parseDouble(selectedDataList.get(i).getCessamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity());

                // Offer lines send price minus taxable amount, times quantity, as the discount:
                // price 100, taxable 90 and quantity 2 give 20. Other lines send the stored
                // discount unchanged.
                if (selectedDataList.get(i).getOffer()) {
                    discount = Double.parseDouble(selectedDataList.get(i).getPrice()) - Double.parseDouble(selectedDataList.get(i).getTaxamt());
                    discount = discount * Double.parseDouble(selectedDataList.get(i).getQuantity());
                } else {
                    discount = Double.parseDouble(selectedDataList.get(i).getDis());
                }

                totalnonTax = totalnonTax + (Double.parseDouble(selectedDataList.get(i).getNontaxamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity()));
                totaltaxable = totaltaxable + (Double.parseDouble(selectedDataList.get(i).getTaxamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity()));
                totalCess = totalCess + (Double.parseDouble(selectedDataList.get(i).getCessamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity()));

                // Same-state lines add CGST and SGST; other lines add IGST only.
                if (customerDetails.getShipState().equals(strBusistate)) {
                    totalCgst = totalCgst + (Double.parseDouble(selectedDataList.get(i).getCgstamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity()));
                    totalSgst = totalSgst + (Double.parseDouble(selectedDataList.get(i).getSgstamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity()));
                    totalIgst = Double.parseDouble("0") * Double.parseDouble(selectedDataList.get(i).getQuantity());

                    cgst = Double.parseDouble(selectedDataList.get(i).getCgstamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity());
                    sgst = Double.parseDouble(selectedDataList.get(i).getSgstamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity());
                    igst = Double.parseDouble("0") * Double.parseDouble(selectedDataList.get(i).getQuantity());
                } else {
                    totalCgst = totalCgst + (Double.parseDouble("0") * Double.parseDouble(selectedDataList.get(i).getQuantity()));
                    totalSgst = totalSgst + (Double.parseDouble("0") * Double.parseDouble(selectedDataList.get(i).getQuantity()));
                    totalIgst = totalIgst + (Double.parseDouble(selectedDataList.get(i).getIgstamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity()));

                    cgst = Double.parseDouble("0") * Double.parseDouble(selectedDataList.get(i).getQuantity());
                    sgst = Double.parseDouble("0") * Double.parseDouble(selectedDataList.get(i).getQuantity());
                    igst = Double.parseDouble(selectedDataList.get(i).getIgstamt()) * Double.parseDouble(selectedDataList.get(i).getQuantity());
                }

                // The line total includes every tax; billSubTotal leaves them out and is what
                // bills send as the item total.
                total = nonTax + taxable + cgst + sgst + igst + cess;
                billSubTotal = nonTax + taxable;
                billTotal = billTotal + billSubTotal;

                Ttotal = Ttotal + total;

                // Keys with the same index replace earlier entries in inv_items.
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][id]", "0");

                if (data.equals("dc_data")) {
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][dc_id]", "0");
                } else if (data.equals("pinv_data") || data.equals("porder_data")) {
                    // Purchase lines carry the edited invoice's id when strPinv_id is set, else
                    // "0".
                    if (strPinv_id != null && !strPinv_id.isEmpty()) {
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][pinv_id]", strPinv_id);
                    } else {
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][pinv_id]", "0");
                    }
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][expense_head]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sale_customer_id]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][extra_field]", "");
                } else if (data.equals("inv_data")) {
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][inv_id]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_scr]", "");
                }

                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sno]", String.valueOf(i + 1));
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][pid]", selectedDataList.get(i).getPid());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sku]", selectedDataList.get(i).getPid());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_name]", selectedDataList.get(i).getTitle());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_description]", selectedDataList.get(i).getDescription());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_code]", selectedDataList.get(i).getItemcode());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_type]", selectedDataList.get(i).getItemtype());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][quantity]", selectedDataList.get(i).getQuantity());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][rate]", selectedDataList.get(i).getPrice());
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][discount]", discount + "");
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][non_taxable_amt]", String.valueOf(nonTax));
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][taxable_amt]", String.valueOf(taxable));
                inv_items.put(data + "[" + data1 + "][0][items][" + i + "][gst_rate]", selectedDataList.get(i).getRate());

                // Bills of supply send every tax rate and amount as "0" and the untaxed subtotal
                // as the item total; other documents send the line's rates and computed amounts.
                if (operation.equals("create-bill")) {
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][igst_rate]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][cgst_rate]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sgst_rate]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][igst_amt]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][cgst_amt]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sgst_amt]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][cess_amt]", "0");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_total_amt]", String.valueOf(billSubTotal));
                } else {
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][igst_rate]", selectedDataList.get(i).getIgstper());
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][cgst_rate]", selectedDataList.get(i).getCgstper());
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sgst_rate]", selectedDataList.get(i).getSgstper());
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][igst_amt]", igst + "");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][cgst_amt]", cgst + "");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][sgst_amt]", sgst + "");
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][cess_amt]", selectedDataList.get(i).getCessamt());
                    inv_items.put(data + "[" + data1 + "][0][items][" + i + "][item_total_amt]", String.valueOf(total));
                }

                if (data.equals("pinv_data") || data.equals("dc_data") || data.equals("inv_data") || data.equals("porder_data")) {
                    // Bills leave added_on and added_by blank; other documents use the invoice
                    // date and the gid. Purchase, purchase-order and delivery lines also carry a
                    // blank updated_on and updated_by "0".
                    if (operation.equals("create-bill")) {
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][added_on]", "");
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][added_by]", "");
                    } else {
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][added_on]", strInvoiceDate);
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][added_by]", getgid);
                    }

                    if (data.equals("pinv_data") || data.equals("dc_data") || data.equals("porder_data")) {
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][updated_on]", "");
                        inv_items.put(data + "[" + data1 + "][0][items][" + i + "][updated_by]", "0");
                    }
                }
            }

            // A single other-charges row with zero value.
            other_charges.put(data + "[" + data1 + "][0][others][0][id]", "0");
            other_charges.put(data + "[" + data1 + "][0][others][0][inv_id]", "0");
            other_charges.put(data + "[" + data1 + "][0][others][0][charge_type]", "");
            other_charges.put(data + "[" + data1 + "][0][others][0][charge_value]", "0");
            other_charges.put(data + "[" + data1 + "][0][others][0][status]", "1");

            // A phone contact has no id, so its name, mobile and email go in new_customer fields
            // under the data prefix and the supplier branch is "0"; the flag is cleared so these
            // are set once.
            if (phoneContact) {
                supplier_branch_id = "0";
                inv_items.put(data + "[new_customer][name]", invoiceData.getCustomerDetails().getName());
                inv_items.put(data + "[new_customer][mobile]", invoiceData.getCustomerDetails().getMobile());
                inv_items.put(data + "[new_customer][email]", invoiceData.getCustomerDetails().getEmail());

                phoneContact = false;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Handles two results: code 1 from the contact picker and code 33 from the scanner; super is
     * called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("mobile");
                String email = data.getStringExtra("email");
                if (phone != null) {
                    // Spaces are removed, so "12 34 56" becomes "123456".
                    phone = phone.replaceAll(" ", "");
                }
                // A picked contact with an id is loaded from the server after refreshing the
                // session, as a supplier in the purchase modes; without an id but with name and
                // phone it is used as a phone contact.
                if (id != null) {
                    sessionClass.gettoken(ManageCatalog.this, null, dialogProgressBar);
                    sessionClass.setOnDataListener(login_bean ->
                    {
                        try {
                            if (login_bean.getStatus().equals("1")) {
                                if (action1.equals("pinvoice") || action1.equals("Purchase Order")) {
                                    getSupplierData(id);
                                } else {
                                    getdata(id);
                                }
                            } else if (login_bean.getStatus().equals("0")) {
                                // Fallback when the token refresh reports "0": busfor, then the
                                // load runs only on status "1".
                                sessionClass.busfor(ManageCatalog.this, progressBar);
                                sessionClass.setOnDataListener2(business_data ->
                                {
                                    if (business_data.getStatus().equals("1")) {
                                        if (action1.equals("pinvoice")) {
                                            getSupplierData(id);
                                        } else {
                                            getdata(id);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else if (name != null && phone != null) {
                    // Phone contact: views first, then setUpCustomerDetails(false) copies them,
                    // then setUpTax, which sees a blank ship state and stores "1" when the
                    // business has a GSTIN and "0" when not.
                    cusNameTv.setText(name);
                    mobilenoTv.setText(phone);
                    if (email != null) {
                        emailTv.setText(email);
                    }
                    setUpCustomerDetails(false);
                    phoneContact = true;
                    selectcusBtn.setVisibility(View.GONE);
                    cusDetailsLayout.setVisibility(View.VISIBLE);
                    setUpTax();
                }
            }
        } else if (requestCode == 33) {
            // Only a successful scan with data is added.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    checkDataFromScanner(data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a scanned item to the cart or stores a raw barcode. When both the "invoice" and
     * "SalesCatlog" extras exist, the item's id is looked up in datumList (the last match wins);
     * an existing line gets its count raised by 1 in both lists and a new item is appended to
     * both. Otherwise a "barcodeData" string is kept in common.barCodeData, which onDestroy
     * clears. Called from onCreate with the launching intent and from onActivityResult with the
     * scanner result.
     */
    private void checkDataFromScanner(Intent data) {
        // Checks the activity's intent, not the data argument.
        if (getIntent() != null) {
            invoice_data invoice_data = (invoice_data) data.getSerializableExtra("invoice");
            SalesGoodsList.SelectedCatalog salesCatlog = (SalesGoodsList.SelectedCatalog) data.getSerializableExtra("SalesCatlog");
            String barcodeData = data.getStringExtra("barcodeData");

            if (invoice_data != null && salesCatlog != null) {
                boolean isAvaliable = false;
                int position = 0;
                if (datumList.size() > 0) {
                    for (int i = 0; i < datumList.size(); i++) {
                        if (salesCatlog.getId().equals(datumList.get(i).getId())) {
                            isAvaliable = true;
                            position = i;
                        }
                    }
                    // Example: an existing line with count "2" becomes "3" in datumList and
                    // quantity "3" in selectedDataList; an unreadable count leaves count at 1.
                    int count = 1;
                    if (isAvaliable) {
                        try {
                            count = count + Integer.parseInt(datumList.get(position).getCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        datumList.get(position).setCount("" + count);
                        selectedDataList.get(position).setQuantity("" + count);
                        // The shared copy in common is updated so createInvoice's item count
                        // matches.
                        common.setSelectedCatalogList(selectedDataList);
                    } else {
                        datumList.add(salesCatlog);
                        selectedDataList.add(invoice_data);
                        common.setSelectedCatalogList(selectedDataList);
                    }
                } else {
                    datumList.add(salesCatlog);
                    selectedDataList.add(invoice_data);
                    common.setSelectedCatalogList(selectedDataList);
                }
                // Updates the badge and flashes it, then opens the cart sheet through the cart
                // icon's click handler.
                manageBlinkEffect(selectedDataList);
                cartLayout.performClick();
            } else if (barcodeData != null) {
                common.barCodeData = barcodeData;
            }
        }
    }

    /**
     * Floating button: purchase-invoice mode records the current tab as product type and opens the
     * creation screen, finishing this one; other modes start the scanner with request code 33.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab11) {
            if (action1.equals("pinvoice")) {
                setProductType();
                Intent i = new Intent(getApplicationContext(), CreateGoodsServiceActivity.class);
                i.setAction(action1);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(ManageCatalog.this, ZBarCodeScanner.class);
                startActivityForResult(i, 33);
            }
        }
    }

    /**
     * Menu sheet rows: the first two open the creation screen for goods or services in the current
     * mode, the purchase rows open it in "pinvoice" mode; the product type is set before each
     * start. This screen stays open, unlike the floating button path.
     */
    @Override
    public void getLayoutClick(RelativeLayout layout) {
        switch (layout.getId()) {
            case R.id.rl_calendar:
                common.setProductType("0");
                Intent i = new Intent(this, CreateGoodsServiceActivity.class);
                i.setAction(action1);
                startActivity(i);
                break;
            case R.id.rl_permission:
                common.setProductType("1");
                Intent intent = new Intent(this, CreateGoodsServiceActivity.class);
                intent.setAction(action1);
                startActivity(intent);
                break;
            case R.id.purchase:
                common.setProductType("0");
                Intent intent1 = new Intent(this, CreateGoodsServiceActivity.class);
                intent1.setAction("pinvoice");
                startActivity(intent1);
                break;
            case R.id.purchaseservice:
                common.setProductType("1");
                Intent intent2 = new Intent(this, CreateGoodsServiceActivity.class);
                intent2.setAction("pinvoice");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Opens the invoice view for invoices and bills with the number from getinvoice, the new id,
     * the type tag and the contact; sets common.isBackCatlog, clears screens above an existing
     * view instance and finishes this one.
     */
    private void viewData(String id, String tag, String cust_id) {
        try {
            Intent intent = new Intent(getApplicationContext(), ViewInvoice.class);
            intent.putExtra("inv_num", strInvoiceNo);
            intent.putExtra("inv_id", id);
            intent.putExtra("type", tag);
            intent.putExtra("cusid", cust_id);
            intent.putExtra("mobile", invoiceData.getCustomerDetails().getMobile());
            common.isBackCatlog = true;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed() finishes this screen first; the matching list screen is then started
     * for estimate, invoice, delivery note, bill, Purchase Order and fromScan modes. Other modes,
     * including pinvoice, only go back. A pos screen whose estimate button was tapped is in
     * estimate mode by now.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (action1.equals("estimate")) {
                startActivity(new Intent(getApplicationContext(), ManageEstimate.class));
                finish();
            } else if (action1.equals("invoice")) {
                Intent intent = new Intent(getApplicationContext(), Manage_Invoice.class);
                intent.setAction("invoice");
                startActivity(intent);
                finish();
            } else if (action1.equals("delivery note")) {
                startActivity(new Intent(getApplicationContext(), ManageDN.class));
                finish();
            } else if (action1.equals("bill")) {
                startActivity(new Intent(getApplicationContext(), ManageBillSupply.class));
                finish();
            } else if (action1.equals("Purchase Order") || action1.equals("fromScan")) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                common.setPosition(0);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; callers that change it must keep selectedDataList
     * aligned.
     */
    public List<SalesGoodsList.SelectedCatalog> getDatumList() {
        return datumList;
    }

    public List<String> getCountList() {
        return countList;
    }

    /**
     * Live list; setSelectedDataList replaces the reference without touching datumList, so
     * alignment is up to the caller.
     */
    public ArrayList<invoice_data> getSelectedDataList() {
        return selectedDataList;
    }

    public void setSelectedDataList(ArrayList<invoice_data> selectedDataList) {
        this.selectedDataList = selectedDataList;
    }

    /**
     * Exposes the invoice object whose customerDetails the create requests read.
     */
    public InvoiceData getInvoiceData() {
        return invoiceData;
    }

    public ViewPager getViewpager() {
        return viewpager;
    }

    /**
     * Edit-mode loader for strPinv_id: fetches the purchase invoice, appends one catalog entry and
     * one invoice_data line per item to both cart lists, switches to pinvoice mode and opens the
     * sheet with the supplier and invoice number filled in.
     */
    private void getDetails() {
        try {
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.viewPurchaseInvoice().create(APIService.class);
                service.viewPinvoice(sess, strPinv_id).enqueue(new Callback<UpdatePInvDetails>() {
                    @Override
                    public void onResponse(Call<UpdatePInvDetails> call, Response<UpdatePInvDetails> response) {
                        Log.d("TestTag", "gid : " + String.valueOf(response.body()));
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            UpdatePInvDetails getDetails = response.body();
                            List<UpdatePInvDetails.Pinvoice> purchaseL = getDetails.getPinvoice();
                            // Only the first invoice in the reply is read.
                            List<UpdatePInvDetails.Item> pInvItemL = purchaseL.get(0).getItems();
                            for (int i = 0; i < pInvItemL.size(); i++) {
                                SalesGoodsList.SelectedCatalog selectedCatalog = new SalesGoodsList.SelectedCatalog();
                                selectedCatalog.setCount(pInvItemL.get(i).getQuantity());
                                selectedCatalog.setName(pInvItemL.get(i).getItemName());
                                selectedCatalog.setOffPrice(pInvItemL.get(i).getRate());


                                String itemId = pInvItemL.get(i).getId();


                                // Each line is rebuilt from the stored item with the offer flag
                                // false, so the totals and items_charges take the non-offer price
                                // and discount paths.
                                invoice_data invoiceData = new invoice_data(pInvItemL.get(i).getItemDescription(), pInvItemL.get(i).getQuantity(),
                                        pInvItemL.get(i).getRate(), "0", pInvItemL.get(i).getTaxableAmt(),
                                        pInvItemL.get(i).getNonTaxableAmt(), pInvItemL.get(i).getCgstAmt(), pInvItemL.get(i).getSgstAmt(), pInvItemL.get(i).getIgstAmt(),
                                        pInvItemL.get(i).getCessAmt(), pInvItemL.get(i).getCgstRate(), pInvItemL.get(i).getSgstRate(), pInvItemL.get(i).getIgstRate(), pInvItemL.get(i).getRate(),
                                        pInvItemL.get(i).getPid(), pInvItemL.get(i).getItemName(), pInvItemL.get(i).getItemTotalAmt(), pInvItemL.get(i).getItemType(),
                                        itemId, "", pInvItemL.get(i).getItemCode(), pInvItemL.get(i).getNonTaxableAmt(), pInvItemL.get(i).getTaxableAmt(), pInvItemL.get(i).getRate(), "", "", false);

                                datumList.add(selectedCatalog);
                                selectedDataList.add(invoiceData);
                            }

                            getcustname = purchaseL.get(0).getSupplierName();


                            // Forces purchase-invoice mode so the sheet, buttons and create path
                            // treat this as a purchase invoice.
                            action1 = "pinvoice";
                            common.setSelectedCatalogList(selectedDataList);

                            if (pInvItemL.size() != 0) {
                                // The sheet is opened before getSupplierData because that method
                                // writes into the sheet's views; a supplier id of "0" skips the
                                // lookup.
                                selectedItemDialog();
                                if (!purchaseL.get(0).getSupplierId().equals("0")) {
                                    getSupplierData(purchaseL.get(0).getSupplierId());
                                }
                                createEstBtn.setText("Edit Purchase Invoice");
                                // The dispatch field holds the purchase invoice number in this
                                // mode.
                                dispathEdt.setText(purchaseL.get(0).getPinvNumber());
                            } else {
                                common.showtoast("please select item", ManageCatalog.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdatePInvDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", ManageCatalog.this.getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/purchase/get-purchase-invoice-api", "POST", t.getMessage(), getClass().getName(), "getDetails()", "apiclient.viewPurchaseInvoice().create(APIService.class)", "service.viewPinvoice(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", ManageCatalog.this);
            }
        } catch (Exception e) {
            Log.d("TestTag", "Exception2 : " + e);
        }
    }

    /**
     * Current mode, including changes made after launch: pos turned into estimate, or pinvoice set
     * by getDetails.
     */
    public String getAction1() {
        return action1;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared barcode so a later screen does not see a stale scan.
        common.barCodeData = "";
        super.onDestroy();
    }

    /**
     * Views of the most recent sheet; null before the first sheet is built.
     */
    public TextView getTotalTv() {
        return totalTv;
    }

    public TextView getTv_tax() {
        return tv_tax;
    }
}
