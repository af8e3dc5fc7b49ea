/*
 * Lists vouchers page by page and offers a bottom-sheet form that creates a new one, labelled for
 * suppliers or vendors by the intent action. Every list load first obtains a token through
 * SampleSession and then goes through loadFirstPage; scrolling continues with loadNextPage, and
 * both build their request in callcustomer_detailsApi from liststate, currentPage and search. The
 * form is built once by createReceiptBottomDialog, which chains getPaymentMode and getExpense to
 * fill its pick lists. A supplier comes back from CustomersActivity and is loaded by getdata into
 * customerDetails. On submit, onClick validates the shared form fields, getVoucher fetches a
 * voucher number and createVoucher posts the voucher and opens ViewVoucher.
 */
package galnovel.indiafilings.com.ledgers.Voucher.Acticity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewVoucher;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Invoice.ModalClass.InvoiceData;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.CreateReceiptActivity;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.BankListDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceiptDetails;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.Voucher.Adapter.VoucherListAdapter;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.Expense;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SubmitVoucher;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SupplierData;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.VoucherList;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the six form controls that createReceiptBottomDialog
 * registers; onClick tells them apart by view id.
 */
public class ManageSupplierActivity extends DrawerActivity implements View.OnClickListener {
    /**
     * Only the initial value of currentPage. loadFirstPage sets the page to 1 before it sends any
     * request, so the first page the server is asked for is 1.
     */
    private static final int PAGE_START = 0;
    private Toolbar toolbar;
    private LinearLayoutManager linearLayoutManager;
    private VoucherListAdapter adapter;
    TextView tvinfo;
    private LinearLayout linearLayout, offlinelay, customerDetailsLay, expenseLay;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar, bottomProgressBar;
    /**
     * The pagination listener in onCreate reads both flags. isLoading is raised in loadMoreItems
     * and cleared when loadNextPage gets an answer or gives up. isLastPage is raised once the
     * number of loaded rows equals totalCount, and it is cleared by every first-page load and
     * every refresh.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * Mirrors the rows handed to the adapter. Its size is compared with totalCount to decide
     * whether another page exists, and nolay uses that size to choose between the list and the
     * empty message.
     */
    private ArrayList<VoucherList.Datum> data = new ArrayList<>();
    /**
     * TOTAL_PAGES is a fixed 10 that is only reported to the scroll listener. The real end of the
     * list is found from totalCount, which loadFirstPage parses from the response's meta total.
     */
    private int TOTAL_PAGES = 10, currentPage = PAGE_START, totalCount;
    /**
     * Created in onCreate before the first token request. callcustomer_detailsApi is its only
     * user; the form's other requests each build their own service from apiclient.
     */
    private APIService apiService;
    /**
     * The latest first-page request. An answer to an earlier one (an earlier search text) is
     * ignored, so the list always matches the current query.
     */
    private Call<VoucherList> firstPageCall;
    /**
     * Trimmed text from the toolbar SearchView, passed as the search argument of every list
     * request. It stays empty until the user types, and closing the search view resets it to
     * empty.
     */
    private String search = "";
    /**
     * Name of the preferences file from which onCreate reads the user's "name" and "gid".
     */
    public static String giddet = "Gid_Details";
    /**
     * Name of the business preferences file. Business holds it, and every request re-reads
     * "sessid" from it while building its auth string, so the latest stored session id is the one
     * sent.
     */
    public static String BusinessDet = "Business_Details";
    SharedPreferences Business;
    public static String SessionDet = "Session_Details";

    /**
     * Attached to the layout's bottom_sheet view in onCreate. The create form is not this sheet
     * but the separate mBottomSheetDialog.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Built once in createReceiptBottomDialog and reused for every voucher. setUpBottomDialogData
     * shows it, and createVoucher hides it after a success. Its cancelable flag is switched off
     * while requests run and switched back on when they end.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Name of the preferences file whose "accesslist" entry holds the JSON permission list decoded
     * into accarr.
     */
    public static String accdet = "Access_Details";
    /**
     * Permission entries decoded in onCreate. The floating button searches them for module
     * "add-invoices" and the toolbar add item searches for "Receipt". A status of "1" grants the
     * action; any other status shows a toast.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Either "my" or "all", set by the bottom navigation. callcustomer_detailsApi picks one of two
     * request variants by this value, and any other value yields no request.
     */
    public String liststate = "my";
    private Button btnSelectCust, btnRecon, btnPayType, btnCreateReceipt, btnExpense;
    private TextView  customerNameView, mobileView, emailView, gstinView, totalView, custInfoView, receiptInfoView;
    private EditText amountEdt, remarksEdt;
    ImageView profileEditIcon;
    /**
     * Every use follows the same pattern. gettoken is called, then a listener receives a
     * Login_bean. Status "1" proceeds at once. Status "0" calls busfor, whose second listener
     * proceeds only if the business status is "1".
     */
    private SampleSession sessionClass;
    /**
     * True after a phone contact without an id is picked. createVoucher then sends that contact's
     * name, mobile and email as client fields with contact id "0", and resets the flag to false.
     */
    private boolean phoneContact = false;
    /**
     * Filled only by getdata. Each list is cleared right before each add, so after a load each
     * holds at most one entry: the one built from the last supplier, access row or bank row in the
     * response.
     */
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ArrayList<cust_data> custArr = new ArrayList<>();
    private ArrayList<cust_data> BankArr = new ArrayList<>();
    /**
     * strGid comes from preferences. voucherNumber and newVoucherNo are set by getVoucher just
     * before createVoucher sends them. valueFromIntent is the launching intent's action, and
     * "Supplier" switches the form labels and preloads a supplier.
     */
    private String strGid,voucherNumber, newVoucherNo, valueFromIntent;
    /**
     * customerDetails is an inner-class instance bound to invoiceData and holds the chosen
     * supplier. An empty, blank or "default" name counts as no supplier picked in both
     * setUpBottomDialogData and the create check.
     */
    private InvoiceData invoiceData;
    private InvoiceData.CustomerDetails customerDetails;
    /**
     * Supplier list from the latest getdata response. Its first entry fills the form's name, email
     * and mobile fields.
     */
    private List<SupplierData.Supplier> MyArrCust;
    /**
     * expenseList and expenseId are filled together by getExpense, so index i of one matches index
     * i of the other. The expense dialog shows labels and stores the id found at the same index.
     */
    private List<String> paymentMethodList, expenseList, expenseId;
    /**
     * payModeArr holds the items of the pick dialog currently open, and its click handler reads
     * the chosen label from it by index. reconcileArr is loaded from resources once in
     * createReceiptBottomDialog.
     */
    private String[] payModeArr, reconcileArr;
    /**
     * getsess is re-read from Business before each request. The other customer strings here are
     * not assigned in the code shown.
     */
    private String getcusid, getemail, getmobi, getsess, getcustname, getcustgst, date;
    /**
     * These are the form state that setUpBottomDialogData restores, onClick validates and
     * createVoucher sends. strReconicle is a 1-based position in reconcileArr, strExpense holds an
     * expense id rather than a label, and strCurrency is sent unchanged. createVoucher resets them
     * after a success.
     */
    private String strReconicle = "1", strPaymode = "Cash", strCurrency ="INR", strAmount, strRemarks = "", strExpense;

    /**
     * The order matters: preferences, views, adapter and listeners first, then apiService, then
     * the asynchronous token request that leads to loadFirstPage. After that comes
     * customerDetails, then the form, and last the optional supplier preload, which needs both of
     * them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);


        // Must run before any AppHelper.getCurrSession call, because every request builds its auth
        // string from the current session's ID and refresh tokens.
        AppHelper.init(getApplicationContext());
        sessionClass = new SampleSession();
        SharedPreferences gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
        String userName = gidPrefs.getString("name", "");
        strGid  = gidPrefs.getString("gid", "");
        // Stores the gid statically; createVoucher reads it back through common.getGid.
        common.setGid(strGid);
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        SharedPreferences access = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
        SharedPreferences.Editor accessEditor = access.edit();
        String accessJson = access.getString("accesslist", null);

        // Gson cannot see generic types at runtime, so the TypeToken supplies the full list type
        // it needs to build core_module elements from the stored JSON.
        Type accessListType = new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType();
        accarr = new Gson().fromJson(accessJson, accessListType);

        String buss_name = Business.getString("buss_name", "");
        String imageurl = Business.getString("imageurl", "");
        // An initial copy only. Each request method reads "sessid" again before it builds its auth
        // string.
        getsess = Business.getString("sessid", "");

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        linearLayout = findViewById(R.id.nolay);

        tvinfo = findViewById(R.id.tv_info);
        View bottomSheet = findViewById(R.id.bottom_sheet);
        offlinelay = findViewById(R.id.offlinelay);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // The action decides the form's wording in createReceiptBottomDialog and whether the
        // supplier preload at the end of onCreate runs.
        valueFromIntent =getIntent().getAction();

        adapter = new VoucherListAdapter(getApplicationContext());

        // A tap opens ViewVoucher with the same five extras that createVoucher passes after a
        // creation. Long clicks do nothing.
        adapter.setOnItemClickListener(new VoucherListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, VoucherList.Datum obj, int position) {

                Intent intent = new Intent(ManageSupplierActivity.this, ViewVoucher.class);
                intent.putExtra("voucher_no", obj.getVoucherNumber());
                intent.putExtra("voucher_id", obj.getId());
                intent.putExtra("mobile", "");
                intent.putExtra("custId", obj.getContactId());
                intent.putExtra("mode", obj.getPaymentMode());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, VoucherList.Datum obj, int pos) {
            }
        });

        // Shared with the PaginationScrollListener below, which is built around this manager.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        initToolbar();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The overrides expose this activity's paging flags to the listener. loadMoreItems raises
        // isLoading and advances currentPage before loadNextPage reads it, so after page 1 the
        // next request asks for page 2.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // The menu titles are replaced in code, so both tabs read as voucher lists whatever the
        // menu resource says.
        BottomNavigationView bottomNavigation = findViewById(R.id.fab_bottom);
        bottomNavigation.getMenu().findItem(R.id.my).setTitle("My Voucher");
        bottomNavigation.getMenu().findItem(R.id.all).setTitle("All Voucher");

        // A tab switch stores the new mode and reloads through loadData, which gets a token first.
        // loadFirstPage then resets the page to 1 and replaces the rows rather than appending
        // them.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.my:
                        liststate = "my";
                        loadData();
                        break;
                    case R.id.all:
                        liststate = "all";
                        loadData();
                        break;
                }
                return true;
            }
        });
        FloatingActionButton fabmain = findViewById(R.id.fab_main);

        fabmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first entry whose module is "add-invoices" decides. Status "1" opens
                // the form, any other status shows the no-access toast, and no matching entry does
                // nothing.
                for (business_data.core_module cm : accarr) {
                    if (cm.getModule().equals("add-invoices")) {
                        if (cm.getStatus().equals("1")) {
                            try {
                                setUpBottomDialogData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            common.showtoast("You do not have access to add voucher. Contact your LEDGERS administrator", getApplicationContext());
                        }
                        break;
                    }
                }
            }
        });



        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Cleared before the token request, so paging can resume even if the
                        // reload never reaches loadFirstPage. The refresh indicator is stopped
                        // later, in loadFirstPage's answer or failure paths.
                        isLastPage = false;
                        sessionClass.gettoken(ManageSupplierActivity.this, swipeRefreshLayout, null, offlinelay);
                        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                            @Override
                            public void responseData(Login_bean loginBean) {
                                if (loginBean.getStatus().equals("1")) {
                                    loadFirstPage();

                                }
                                else if (loginBean.getStatus().equals("0")) {
                                    sessionClass.busfor(ManageSupplierActivity.this, null, offlinelay);
                                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(business_data businessData) {
                                            if (businessData.getStatus().equals("1")) {
                                                loadFirstPage();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
        );

        // Retry on the offline layout runs the same token flow as the initial load and shows the
        // main progress bar before loadFirstPage.
        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionClass.gettoken(ManageSupplierActivity.this, null, progressBar, offlinelay);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean loginBean) {
                        if (loginBean.getStatus().equals("1")) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadFirstPage();
                        }
                        else if (loginBean.getStatus().equals("0")) {
                            sessionClass.busfor(ManageSupplierActivity.this, progressBar, offlinelay);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data businessData) {
                                    if (businessData.getStatus().equals("1")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadFirstPage();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        // The behaviour is read from the layout's bottom sheet view found above; the form itself
        // is a separate BottomSheetDialog.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        //init service and load data
        apiService = apiclient.getReceiptList().create(APIService.class);

        // First list load. A token status other than "1" or "0", or a business status other than
        // "1", leaves the list unloaded until a refresh or a retry.
        sessionClass.gettoken(this, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                if (loginBean.getStatus().equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadFirstPage();
                }
                else if (loginBean.getStatus().equals("0")) {
                    sessionClass.busfor(ManageSupplierActivity.this, progressBar, offlinelay);
                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data businessData) {
                            if (businessData.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            }
                        }
                    });
                }
            }
        });

        // customerDetails needs an invoiceData outer instance, and it must exist before the
        // supplier branch below, because setUpBottomDialogData reads its name.
        invoiceData = new InvoiceData();
        customerDetails = invoiceData.new CustomerDetails();
        createReceiptBottomDialog();

        // With the "Supplier" action the form opens at once and the supplier named by extra "id"
        // is fetched. getdata fills the visible form when the answer arrives.
        if (valueFromIntent.equals("Supplier")) {
            String strSupplierId  =getIntent().getStringExtra("id");
            setUpBottomDialogData();
            getdata(strSupplierId);
        }
    }

    /**
     * Builds the form once. It finds the views, sets the labels for the current mode, registers
     * this activity for its clicks, watches the amount field, and starts the pick-list loads. It
     * must run before setUpBottomDialogData, which returns early while the dialog is null, and
     * before getdata, which uses the sheet's views and progress bar.
     */
    private void createReceiptBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_create_receipt, null);
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        customerDetailsLay = view.findViewById( R.id.cusDetailsLay);
        expenseLay = view.findViewById( R.id.ll_expense);
        btnExpense = view.findViewById(R.id.btnExpense);
        profileEditIcon = view.findViewById(R.id.prof_edit);
        btnSelectCust = view.findViewById(R.id.selectCustomer);
        customerNameView = view.findViewById(R.id.inv_cust_name);
        mobileView = view.findViewById(R.id.inv_busi_mobile);
        emailView = view.findViewById(R.id.inv_cust_email);
        gstinView = view.findViewById(R.id.inv_busi_gstin);
        totalView = view.findViewById(R.id.totalTv);
        custInfoView = view.findViewById(R.id.tv_custInfo);
        receiptInfoView = view.findViewById(R.id.tv_receiptInfo);
        amountEdt = view.findViewById(R.id.amtEdt);
        remarksEdt = view.findViewById(R.id.remarks);
        btnRecon = view.findViewById(R.id.reconcileType);
        btnPayType = view.findViewById(R.id.paymentMode);
        btnCreateReceipt = view.findViewById(R.id.createEstimateBtn);
        bottomProgressBar = view.findViewById(R.id.dialogprogressBar);

        // Both modes label the picker and the details heading differently; the create button reads
        // "Create Voucher" either way.
        if (valueFromIntent.equals("Supplier")) {
            btnSelectCust.setText("Select Supplier");
            custInfoView.setText("Supplier Details");
            receiptInfoView.setText("Supplier Details");

        }
        else {
            btnSelectCust.setText("Select Vendor");
            custInfoView.setText("Vendor Details");
            receiptInfoView.setText("Voucher Details");
        }

        btnCreateReceipt.setText("Create Voucher");
        expenseLay.setVisibility(View.VISIBLE);

        // Raw lists that receive the server's values as they arrive. getPaymentMode and getExpense
        // only append to them and never clear them.
        paymentMethodList = new ArrayList();
        expenseList = new ArrayList();
        expenseId = new ArrayList();

        // strReconicle indexes this array 1-based: stored value "1" shows item 0, and a dialog
        // choice at index 2 is stored as "3".
        reconcileArr = getResources().getStringArray(R.array.recon_type);

        // Formatted once, when the form is built. Pattern "yyyy-M-dd" writes the month without a
        // leading zero and the day with two digits. createVoucher sends this same string in both
        // of its date fields.
        final Calendar cal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
        date = sdf.format(cal.getTime());

        btnSelectCust.setOnClickListener(this);
        profileEditIcon.setOnClickListener(this);
        btnRecon.setOnClickListener(this);
        btnPayType.setOnClickListener(this);
        btnCreateReceipt.setOnClickListener(this);
        btnExpense.setOnClickListener(this);

        // Only onTextChanged acts. It keeps strAmount and the total label in step with the field,
        // so the create check sees the latest typed amount.
        amountEdt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String str = charSequence.toString();
                // Whitespace-only text takes the else branch, just like empty text.
                if(str.length() > 0 && !str.trim().equals("")){
                    try {
                        // The amount may have decimals, as the field allows: "12.5" is sent and
                        // shown as typed. Only text that is not a number, such as a lone ".",
                        // fails to parse, and strAmount then keeps its previous value.
                        Double.parseDouble(str);
                        strAmount = str;
                        totalView.setText(str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else {
                    strAmount = "0";
                    totalView.setText(strAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Starts the chain in which payment modes load first and expense types load only after
        // payment modes succeed.
        getPaymentMode();
    }

    /**
     * Restores the views from the state fields before showing the form, so choices made before a
     * dismissal reappear. With no stored amount or expense, those controls keep their current
     * text.
     */
    private void setUpBottomDialogData(){
        if (mBottomSheetDialog != null) {
            // The supplier block replaces the select button only for a real name; empty, blank or
            // "default" brings the button back.
            if (customerDetails.getName() != null &&
                    !customerDetails.getName().isEmpty() && !customerDetails.getName().trim().equals("")
                    && !customerDetails.getName().equals("default")) {
                btnSelectCust.setVisibility(View.GONE);
                customerDetailsLay.setVisibility(View.VISIBLE);
                customerNameView.setText(customerDetails.getName());
                emailView.setText(customerDetails.getEmail());
                mobileView.setText(customerDetails.getMobile());
                gstinView.setText(customerDetails.getGst());
            } else {
                btnSelectCust.setVisibility(View.VISIBLE);
                customerDetailsLay.setVisibility(View.GONE);
            }
            if (strAmount != null && !strAmount.isEmpty() && !strAmount.trim().equals("")) {
                amountEdt.setText(strAmount);
            }
            // Maps the stored 1-based value to an array index. "1" gives 0 and "3" gives 2, while
            // "0" and unparsable text both stay at 0.
            if (strReconicle != null && !strReconicle.isEmpty() && !strReconicle.trim().equals("")) {
                int position = 0;
                try {
                    position = Integer.parseInt(strReconicle);
                    if (position > 0 ){
                        position = position - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btnRecon.setText(reconcileArr[position]);
            }
            if (strPaymode != null && !strPaymode.isEmpty() && !strPaymode.trim().equals("")) {
                btnPayType.setText(strPaymode);
            }

            // Finds the label for the stored expense id. If no id matches, for example while the
            // list is still loading, the expense button keeps its text.
            if (strExpense != null && !strExpense.isEmpty() && !strExpense.trim().equals("")) {
                for (int i = 0; i < expenseId.size(); i++) {
                    String str = expenseId.get(i);
                    if (("" + str).equals(strExpense)) {
                        btnExpense.setText(expenseList.get(i));
                        break;
                    }
                }
            }

            mBottomSheetDialog.show();
        }
    }

    /**
     * First step of the form's list loading. The auth string takes the form "workid_token=<ID
     * token>;base_token=<refresh token>;<sessid>;". Any exception while it is built, such as a
     * failing session lookup, is treated as an expired session: the user is told and logged out.
     */
    private void getPaymentMode() {
        if (common.isNetworkAvailable(this)) {
            try {
                getsess = Business.getString("sessid", "");
                String strAuth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);

                // Successful answers append their values to paymentMethodList and then start
                // getExpense. Any other status leaves the payment list empty and the expense list
                // unloaded.
                apiclient.getBankDetails()
                        .create(APIService.class)
                        .getBankList(strAuth,  "state_country_payment")
                        .enqueue(new Callback<BankListDetails>() {
                            @Override
                            public void onResponse(Call<BankListDetails> call, Response<BankListDetails> response) {
                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        String strStatus = response.body().getStatus();
                                        try {
                                            if (strStatus.equals("1")) {
                                                List<BankListDetails.Paymentmethod> methodList = response.body().getPaymentmethod();
                                                for (int i  = 0; i < methodList.size(); i++ ) {
                                                    paymentMethodList.add(methodList.get(i).getValue());
                                                }
                                                getExpense();
                                            }
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BankListDetails> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                common service = new common();
                                // The failure is reported through common.senderror. Both pick
                                // lists then stay empty, and their dialogs show no items.
                                service.senderror("/m/api/helper/helper","POST", t.getMessage(),getClass().getName(),"getPaymentMode()","apiclient.getBankDetails().create(APIService.class)", "service.getBankList(params)");
                            }
                        });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this);
        }
    }

    /**
     * Second step of the list loading, reached only from a successful getPaymentMode. It asks for
     * purchase expense types and flattens every group's records into the two parallel lists.
     * Groups with 2 and 1 records give three entries, indexes 0 to 2 in both lists.
     */
    private void getExpense() {
        if (common.isNetworkAvailable(this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                String strAuth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                apiclient.getBankDetails()
                        .create(APIService.class)
                        .getExpenseType("https://api.example/m/api/expense/expense-new-list", strAuth, "expense-list-voucher", "purchase")
                        .enqueue(new Callback<Expense>() {
                            @Override
                            public void onResponse(Call<Expense> call, final Response<Expense> response) {
                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        // Any exception, such as a missing body, ends the
                                        // flattening, leaving whatever entries were already
                                        // appended in both lists.
                                        List<Expense.Datum> dataList  = response.body().getData();
                                        for (int i  = 0; i < dataList.size(); i++ ) {
                                            List<Expense.RecordID> recordList = dataList.get(i).getRecordID();
                                            for (int j  = 0; j < recordList.size(); j++ ) {
                                                expenseList.add(recordList.get(j).getType());
                                                expenseId.add(recordList.get(j).getId());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Expense> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                common service = new common();
                                service.senderror("/m/api/helper/","GET", t.getMessage(),getClass().getName(),"getExpense()","apiclient.getBankDetails().create(APIService.class)", "service.getExpenseType(params)");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this);
        }
    }

    /**
     * One dialog serves three pickers. type chooses the items and the title (the reconcile list
     * has no title), and the click handler stores the choice in the matching state field and
     * button.
     */
    private void paymentModeDialog(final String type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);

        // Sized for the payment methods. For "reconcile" the array is replaced by reconcileArr, and
        // the expense types get an array of their own size.
        payModeArr = new String[paymentMethodList.size()];
        // The array allocated just above is sized for payment methods. It is kept only for
        // "paymentMode", where toArray fills that same array because its length equals the list
        // size.
        if (type.equals("reconcile")) {
            payModeArr = reconcileArr;
        } else if (type.equals("paymentMode")) {
            payModeArr = paymentMethodList.toArray(payModeArr);
            dialogBuilder.setTitle("Payment Mode");
        } else if (type.equals("expenseType")) {
            payModeArr = expenseList.toArray(new String[expenseList.size()]);
            dialogBuilder.setTitle("Expense Type");
        }

        dialogBuilder.setItems(payModeArr, (dialog, which) -> {
            if (type.equals("reconcile")) {
                btnRecon.setText(payModeArr[which]);
                // Stores a 1-based position: the third item (which 2) becomes "3", which
                // setUpBottomDialogData later maps back to index 2.
                strReconicle = (which + 1) + "";
            } else if (type.equals("paymentMode")) {
                btnPayType.setText(payModeArr[which]);
                strPaymode = btnPayType.getText().toString();
            } else if (type.equals("expenseType")) {
                btnExpense.setText(payModeArr[which]);
                // The id is stored rather than the label. Both lists were filled in step, so the
                // id at the tapped index belongs to the shown label.
                strExpense  = expenseId.get(which);
            }
        });

        dialogBuilder.show();
    }

    /**
     * Reload used by the bottom navigation. It follows the same token flow as onCreate, but here
     * the business status check is wrapped in a try.
     */
    private void loadData() {
        sessionClass.gettoken(this, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean loginBean) {
                if (loginBean.getStatus().equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadFirstPage();
                } else if (loginBean.getStatus().equals("0")) {
                    sessionClass.busfor(ManageSupplierActivity.this, progressBar, offlinelay);
                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data businessData) {
                            try {
                                if (businessData.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts the list over from page 1 for the current mode and search. Page size 10 is fixed in
     * the request. For example, with a meta total of "25", the first answer leaves 10 rows and a
     * footer, and the next pages bring 20 and then 25, which sets isLastPage.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(this)) {

            totalCount = 0;
            currentPage = 1;
            isLastPage = false;

            // The new call is recorded in firstPageCall before it is enqueued, so the check in
            // onResponse compares against the newest request. A null call means the session lookup
            // failed, and nothing is sent.
            Call<VoucherList> call = callcustomer_detailsApi(search);
            firstPageCall = call;

            if (call != null)
                call.enqueue(new Callback<VoucherList>() {
                    @Override
                    public void onResponse(Call<VoucherList> call, final Response<VoucherList> response) {
                        if (call != firstPageCall) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            try {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);

                                // The adapter and data are cleared before the new rows are added,
                                // so a new search or tab replaces the list instead of appending to
                                // it.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                data.clear();
                                List<VoucherList.Datum> res = response.body().getData();
                                // An empty answer leaves data empty and totalCount at 0, so nolay
                                // shows the "No voucher found" message.
                                if (res.size() != 0) {

                                    adapter.addAll(res);
                                    // Parsed from text. A non-numeric total throws, and the catch
                                    // below stops this answer before data is filled.
                                    totalCount = Integer.parseInt(response.body().getMeta().getTotal());
                                    data.addAll(res);
                                    nolay();

                                    // Equal counts mean the first page already holds every
                                    // voucher, so no footer is added and scrolling stops asking
                                    // for more.
                                    if (data.size() != totalCount) {
                                        adapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                } else {
                                    nolay();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override

                    public void onFailure(Call<VoucherList> call, Throwable t) {
                        // Stops both indicators and reports the failure through senderror. The
                        // list keeps whatever rows it showed before.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", ManageSupplierActivity.this);
                        common service = new common();
                        service.senderror("/m/api/cash/list-cash-in", "POST", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.getVoucherList(params)", "callcustomer_detailsApi(search)");
                    }
                });
        } else {
            // Offline, both indicators stop and the offline layout with its retry button is shown.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            offlay();
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Appends the page held in currentPage. Offline or on a failed request, it keeps the footer,
     * clears isLoading and steps currentPage back so scrolling asks for the same page again.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            Call<VoucherList> call = callcustomer_detailsApi(search);
            if (call != null)
                call.enqueue(new Callback<VoucherList>() {
                    @Override
                    public void onResponse(Call<VoucherList> call, Response<VoucherList> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The footer is removed before the rows are added and is added
                                // again only if rows remain, so it stays last in the list.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                List<VoucherList.Datum> res = response.body().getData();

                                adapter.addAll(res);
                                data.addAll(res);

                                // Uses the totalCount from the first page. With a total of 25, the
                                // answers bring 20 and then 25 rows, and the second of them ends
                                // paging.
                                if (data.size() != totalCount) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isLoading = false;
                            currentPage -= 1;
                        }
                    }

                    @Override
                    public void onFailure(Call<VoucherList> call, Throwable t) {
                        isLoading = false;
                        currentPage -= 1;
                        t.printStackTrace();

                        common service = new common();
                        service.senderror("/m/api/cash/list-cash-in", "POST", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.getVoucherList(params)", "callcustomer_detailsApi(search)");
                    }
                });
        } else {
            isLoading = false;
            currentPage -= 1;
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Builds the list request for currentPage, with page size "10", sorting by "id" ascending and
     * the search text in the tenth argument. "my" sends strGid with "0" in the next argument, and
     * "all" sends an empty gid with "8874" instead. It returns null when liststate is neither
     * value or when building the auth string throws; in the second case it also shows the session
     * toast and logs out.
     */
    private Call<VoucherList> callcustomer_detailsApi(String par) {
        Call<VoucherList> requestCall = null;
        try {
            getsess = Business.getString("sessid", "");
            String strAuth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (liststate.equals("my")) {
                requestCall = apiService.getVoucherList(strAuth, "listing-voucher", "" + currentPage, strGid, "0", "10", "", "", "", par, "", "", "2", "id", "asc");
            } else if (liststate.equals("all")) {
                requestCall = apiService.getVoucherList(strAuth, "listing-voucher", "" + currentPage, "", "8874", "10", "", "", "", par, "", "", "2", "id", "asc");
            }

        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", ManageSupplierActivity.this);
            common.logoutIfSessionExpired(this);
        }
        return requestCall;
    }

    @Override
    public void onDestroy() {
        // Drops the row copies when the activity is destroyed.
        super.onDestroy();
        data.clear();
    }

    @Override
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is fixed here for both the supplier and the vendor mode.
        getSupportActionBar().setTitle("Manage Voucher");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cust, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Both submit and every text change reload the first page. Rapid typing sends a request
        // per change, and firstPageCall makes only the newest answer fill the list. Returning
        // false leaves SearchView's own handling of the event in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                String input = s.trim();
                search = input;
                loadFirstPage();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String input) {
                input = input.trim();
                search = input;
                loadFirstPage();
                return false;
            }
        });
        // Closing the search clears the text and reloads the full list from page 1.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                search = "";
                isLastPage = false;
                loadFirstPage();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item does nothing here before the call to super. The add item opens
        // CreateReceiptActivity only when the first "Receipt" permission entry has status "1".
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
            case R.id.add:
                for (business_data.core_module cm : accarr) {
                    if (cm.getModule().equals("Receipt")) {
                        if (cm.getStatus().equals("1")) {
                            startActivity(new Intent(ManageSupplierActivity.this, CreateReceiptActivity.class));
                        } else {
                            common.showtoast("You do not have access to create receipt. Contact your LEDGERS administrator.", getApplicationContext());
                        }
                        break;
                    }
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise MainActivity is started with position 0, and
        // super.onBackPressed is not called, so this activity is not finished here.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent main = new Intent(ManageSupplierActivity.this, MainActivity.class);
            common.setPosition(0);
            startActivity(main);
        }
    }


    /**
     * Shows the empty-list message only when data has no rows, and hides the offline layout in
     * both cases, so a successful load replaces an earlier offline state.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No voucher found. Create your first voucher.");
            offlinelay.setVisibility(View.GONE);
        }
    }

    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }

    @Override
    public void onClick(View v) {
        // The edit icon and the select button both open CustomersActivity for a supplier with
        // request code 1, and onActivityResult handles the answer.
        switch (v.getId()) {
            case R.id.prof_edit:
            case R.id.selectCustomer:
                Intent intent = new Intent(this, CustomersActivity.class);
                intent.putExtra("key", "add-customer");

                intent.putExtra("supplier", "supplier");
                startActivityForResult(intent,1);
                break;
            case R.id.reconcileType:
                paymentModeDialog("reconcile");
                break;
            case R.id.paymentMode:
                paymentModeDialog("paymentMode");
                break;
            case R.id.btnExpense:
                paymentModeDialog("expenseType");
                break;
            // The create tap checks in a fixed order: amount, reconciliation, payment mode,
            // expense type, supplier. Only the first failing check shows its toast. An amount of
            // "0" shows "Enter Amount". Passing every check except the supplier one asks for
            // confirmation to use the default supplier.
            case R.id.createEstimateBtn:
                try {
                    // Remarks are read at tap time; the other form values were captured by the
                    // text watcher and the pick dialogs.
                    strRemarks = remarksEdt.getText().toString().trim();
                    if (strAmount != null && !strAmount.isEmpty() && !strAmount.trim().equals("") && !strAmount.equals("0")) {
                        if (strReconicle != null && !strReconicle.isEmpty() && !strReconicle.trim().equals("") && !strReconicle.equals("0")) {
                            if (strPaymode != null && !strPaymode.isEmpty() && !strPaymode.trim().equals("")) {
                                if (strExpense != null && !strExpense.isEmpty() && !strExpense.trim().equals("")) {
                                    if (customerDetails.getName() != null &&
                                            !customerDetails.getName().isEmpty() && !customerDetails.getName().trim().equals("")
                                            && !customerDetails.getName().equals("default")) {
                                        getVoucher();
                                    }
                                    else {
                                        alertDialog("voucher");
                                    }
                                }
                                else {
                                    Toast.makeText(this, "Select Expense Type", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(this, "Select Payment Mode", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(this, "Select Reconciliation", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {
                        Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the supplier picker's request code 1 with RESULT_OK and a non-null intent.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The id is stored through common.setCustomerID before it is checked, so a
                    // null id is stored as well.
                    String id = data.getStringExtra("id");

                    common.setCustomerID(id);

                    String name = data.getStringExtra("name");
                    String mobile = data.getStringExtra("mobile");
                    String email = data.getStringExtra("email");
                    if (mobile != null) {
                        // replaceAll takes a regex, and a single space matches only plain spaces,
                        // so "98 76" becomes "9876" while tabs and other whitespace stay.
                        mobile = mobile.replaceAll(" ", "");
                    }

                    // A returned id means a saved supplier, which getdata loads in full. Without
                    // an id, a name and a mobile mean a phone contact, which is shown directly and
                    // marked by phoneContact.
                    if (id != null) {
                        phoneContact = false;
                        getdata(id);
                    } else if (name != null && mobile != null) {
                        customerNameView.setText(name);
                        mobileView.setText(mobile);
                        if (email != null) {
                            emailView.setText(email);
                        }

                        // Copies the values just placed in the views into customerDetails, so the
                        // views must be filled before this call.
                        setUpCustomerDetails(false);

                        phoneContact = true;
                        btnSelectCust.setVisibility(View.GONE);
                        customerDetailsLay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setUpCustomerDetails(boolean defaultCustomer) {
        // Contact id "0" is used for both phone contacts and the default supplier; only getdata
        // sets a real id.
        customerDetails.setCusId("0");

        // The "default" name keeps the create check failing for later taps, but the confirmed path
        // in alertDialog calls getVoucher right after this, so the voucher is still created with
        // that name.
        if (defaultCustomer) {
            customerDetails.setName("default");
            customerDetails.setMobile("");
            customerDetails.setEmail("");
        }
        else {
            customerDetails.setName(customerNameView.getText().toString());
            customerDetails.setMobile(mobileView.getText().toString());
            customerDetails.setEmail(emailView.getText().toString());
        }

        customerDetails.setBillingAdd1("");
        customerDetails.setBillingAdd2("");
        customerDetails.setBillCity("");
        // Billing pin is "0" while shipping pin is blank; every other address field and the GST
        // value are cleared.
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
     * Asks whether to use the default supplier. OK starts a token request and dismisses the dialog
     * without waiting for it. A token status of "1", or business status "1" after status "0", then
     * sets the default details and starts getVoucher. Cancel only makes the form cancelable again.
     */
    private void  alertDialog(final  String type) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();

        TextView alerttext = dialogView.findViewById(R.id.alertmessage);
        alerttext.setText("Are you sure you want to create " + type + " for default Supplier?");

        Button ok = dialogView.findViewById(R.id.crane_ok);
        Button cancel = dialogView.findViewById(R.id.crane_cancel);
        ok.setOnClickListener(view -> {
            sessionClass.gettoken(this, null, progressBar, null);
            sessionClass.setOnDataListener(login_bean -> {
                if ( login_bean != null) {

                    if (login_bean.getStatus().equals("1")) {
                        setUpCustomerDetails(true);
                        getVoucher();

                    }
                    else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(this, progressBar, null);
                        sessionClass.setOnDataListener2((businessData) -> {
                            if ( businessData != null) {
                                if (businessData.getStatus().equals("1")) {
                                    setUpCustomerDetails(true);
                                    getVoucher();
                                }
                            }
                        });
                    }
                }
            });
            alertDialog.dismiss();
        });
        cancel.setOnClickListener(view -> {
            mBottomSheetDialog.setCancelable(true);
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Loads one supplier by id into the open form and into customerDetails. The visible fields
     * come from the first supplier, while the loop rewrites customerDetails for each supplier, so
     * the last one in the response is what gets submitted. Any exception, such as an empty list or
     * a missing address, shows "Unable to load supplier details."
     */
    private void getdata(String id) {
        if (common.isNetworkAvailable(this)) {
            try {
                // The local getsess hides the field, so this method does not update the stored
                // copy.
                String getsess = Business.getString("sessid", "");
                String strAuth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                // Uses the form's progress bar, which exists only after createReceiptBottomDialog
                // has run.
                bottomProgressBar.setVisibility(View.VISIBLE);
                apiclient.getRetrofitaddsupplier().create(APIService.class)
                        .get_supplier_details(strAuth, "session", id)
                        .enqueue(new Callback<SupplierData>() {
                            @Override
                            public void onResponse(Call<SupplierData> call, final Response<SupplierData> response) {
                                bottomProgressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        MyArrCust = response.body().getSupplier();
                                        btnSelectCust.setVisibility(View.GONE);
                                        customerDetailsLay.setVisibility(View.VISIBLE);
                                        customerNameView.setText(MyArrCust.get(0).getName());
                                        emailView.setText(MyArrCust.get(0).getEmail());
                                        mobileView.setText(MyArrCust.get(0).getMobile());
                                        common.setUserName(MyArrCust.get(0).getName());


                                        MyArrCust = response.body().getSupplier();
                                        for (int j = 0; j < MyArrCust.size(); j++) {
                                            SupplierData.Supplier element = MyArrCust.get(j);

                                            /* ----------------- Info Array -------------------*/
                                            String salutation = element.getSalutation();
                                            String gstin = element.getGstin();
                                            String gst_header = element.getGstin();
                                            String entity = element.getEntity();
                                            String name = element.getName();
                                            String company = element.getCompany();
                                            String display_name = element.getDisplayName();
                                            String email = element.getEmail();
                                            String mobile = element.getMobile();
                                            String phone = element.getPhone();
                                            String status = element.getStatus();
                                            String fax = element.getFax();
                                            cust_data cdata = new cust_data(gstin, gst_header, salutation, name, entity, company,
                                                    display_name, email, mobile, phone, status, fax);
                                            InfoArr.clear();
                                            InfoArr.add(cdata);


                                            /* ----------------- Address Array -------------------*/
                                            String a_addr1 = element.getAddress().get(0).getAddr1();
                                            String a_addr2 = element.getAddress().get(0).getAddr2();
                                            String a_branch = element.getAddress().get(0).getBranch();
                                            String a_gstin = element.getAddress().get(0).getGstin();
                                            String a_city = element.getAddress().get(0).getCity();
                                            String a_pincode = element.getAddress().get(0).getPincode();
                                            String a_state = element.getAddress().get(0).getState();
                                            String a_country = element.getAddress().get(0).getCountry();

                                            // Address index 0 feeds the billing fields and index 1
                                            // the shipping fields below, so a supplier with fewer
                                            // than two addresses throws here and the catch below
                                            // shows the load-failure toast.
                                            String b_addr1 = element.getAddress().get(1).getAddr1();
                                            String b_addr2 = element.getAddress().get(1).getAddr2();
                                            String b_branch = element.getAddress().get(1).getBranch();
                                            String b_gstin = element.getAddress().get(1).getGstin();
                                            String b_city = element.getAddress().get(1).getCity();
                                            String b_pincode = element.getAddress().get(1).getPincode();
                                            String b_state = element.getAddress().get(1).getState();
                                            String b_country = element.getAddress().get(1).getCountry();
                                            String a_status = element.getStatus();

                                            cust_data adata = new cust_data(a_addr1, a_addr2, a_branch, a_gstin, a_city, a_pincode,
                                                    a_state, a_country, b_addr1, b_addr2, b_branch, b_gstin, b_city, b_pincode,
                                                    b_state, b_country, a_status);
                                            AddrArr.clear();
                                            AddrArr.add(adata);


                                            /* ----------------- Tax Array -------------------*/
                                            String t_gstin = element.getGstin();
                                            String t_estatus = element.getEcommStatus();
                                            String revcharge = element.getReverseCharge();
                                            String exp = element.getExportType();
                                            String tax_pan = element.getPan();
                                            String tax_tan = element.getTan();
                                            String tax_tds = element.getTds();
                                            String tax_currency = element.getCurrency();
                                            String tax_payterms = element.getPaymentMethod();
                                            String tax_terms = element.getTerms();


                                            cust_data tdata = new cust_data(t_estatus, t_gstin, revcharge, exp, tax_pan, tax_tan,
                                                    tax_tds, tax_currency, tax_payterms, tax_terms);
                                            TaxArr.clear();
                                            TaxArr.add(tdata);

                                            /* ----------------- Access Array -------------------*/
                                            for (int k = 0; k < element.getAccess().size(); k++) {
                                                String u_email = element.getEmail();
                                                String u_edit = element.getAccess().get(k).getUserEdit();
                                                String u_info = element.getAccess().get(k).getInfo();
                                                String u_address = element.getAccess().get(k).getAddress();
                                                String u_tax = element.getAccess().get(k).getTax();
                                                String u_gstin = element.getAccess().get(k).getGstin();


                                                cust_data udata = new cust_data(u_email, u_edit, u_info, u_address,
                                                        u_tax, u_gstin);
                                                custArr.clear();
                                                custArr.add(udata);
                                            }


                                            /* ----------------- BANK Array -------------------*/
                                            for (int l = 0; l < element.getBank().size(); l++) {

                                                String bank_cname = element.getBank().get(l).getName();
                                                String bank_caccno = element.getBank().get(l).getAccNo();
                                                String bank_cbank = element.getBank().get(l).getBank();
                                                String bank_cbranch = element.getBank().get(l).getBranch();
                                                String bank_ctyp = element.getBank().get(l).getType();
                                                String bank_cifsc = element.getBank().get(l).getIfsc();
                                                String bank_city = element.getBank().get(l).getCity();

                                                cust_data busdata = new cust_data(bank_cname, bank_caccno, bank_cbank, bank_cbranch,
                                                        bank_ctyp, bank_cifsc, bank_city);
                                                BankArr.clear();
                                                BankArr.add(busdata);
                                            }

                                            // GST is not set here, so customerDetails keeps
                                            // whatever GST value it held before this load.
                                            customerDetails.setName(name);
                                            customerDetails.setMobile(mobile);
                                            customerDetails.setEmail(email);
                                            customerDetails.setBillingAdd1(a_addr1);
                                            customerDetails.setBillingAdd2(a_addr2);
                                            customerDetails.setBillCity(a_city);
                                            customerDetails.setBillPin(a_pincode);
                                            customerDetails.setBillState(a_state);
                                            customerDetails.setBillCountry(a_country);
                                            customerDetails.setShipAdd1(b_addr1);
                                            customerDetails.setShipAdd2(b_addr2);
                                            customerDetails.setShipCity(b_city);
                                            customerDetails.setShipPin(b_pincode);
                                            customerDetails.setShipState(b_state);
                                            customerDetails.setShipCountry(b_country);
                                            // The id passed in is stored, not one read from the
                                            // response.
                                            customerDetails.setCusId(id);

                                            invoiceData.setCustomerDetails(customerDetails);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        common.showtoast("Unable to load supplier details.", getApplicationContext());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SupplierData> call, Throwable t) {
                                bottomProgressBar.setVisibility(View.GONE);
                                common service = new common();
                                service.senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), getClass().getName(), "getSupplierData(String id)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_supplier_details(params)");
                            }
                        });

            } catch (Exception e) {
                bottomProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this);
        }
    }

    /**
     * First half of creation. It asks the server for a new voucher number and calls createVoucher
     * only when the status is "1". Any other status ends silently, with the progress bar hidden
     * and the form released.
     */
    private void getVoucher() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            bottomProgressBar.setVisibility(View.VISIBLE);
            // The form cannot be dismissed while the number is fetched and the voucher is
            // submitted. Every answer, failure and offline path of this method makes it cancelable
            // again; createVoucher locks it once more for the submission.
            mBottomSheetDialog.setCancelable(false);
            try {
                getsess = Business.getString("sessid", "");
                String bussid = Business.getString("bid", "");
                // Stores the business id statically before the request; createVoucher reads "bid"
                // from preferences again itself.
                common.setBid(bussid);

                String strAuth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                apiclient.getReceipt()
                        .create(APIService.class)
                        .getReceiptDetails(strAuth, "new-vou-no")
                        .enqueue(new Callback<GetReceiptDetails>() {
                            @Override
                            public void onResponse(Call<GetReceiptDetails> call, Response<GetReceiptDetails> response) {
                                // Logs the whole response body as JSON on every answer, before its
                                // status is checked.
                                Gson gson = new Gson();
                                Log.d("TestTag", "response " + gson.toJson(response.body()));
                                bottomProgressBar.setVisibility(View.GONE);
                                mBottomSheetDialog.setCancelable(true);

                                if (response.isSuccessful()) {
                                    try {
                                        String status = response.body().getStatus();
                                        if (status.equals("1")) {
                                            String voucherNo = response.body().getNew_receipt_number();
                                            // Both numbers are stored: voucherNumber and
                                            // newVoucherNo are sent side by side in submitVoucher,
                                            // and newVoucherNo is the one passed to ViewVoucher.
                                            voucherNumber = response.body().getReceipt_number();
                                            newVoucherNo = voucherNo;
                                            createVoucher();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<GetReceiptDetails> call, Throwable t) {
                                // A failure releases the form and reports the error through
                                // senderror; nothing is shown to the user.
                                bottomProgressBar.setVisibility(View.GONE);
                                mBottomSheetDialog.setCancelable(true);
                                common service = new common();
                                service.senderror("/m/api/cash/receipt-helper-service-api", "POST", t.getMessage(), getClass().getName(), "getVoucher()", "apiclient.getReceipt().create(APIService.class)", "service.getReceiptDetails(params)");
                            }
                        });
            } catch (Exception e) {
                bottomProgressBar.setVisibility(View.GONE);
                mBottomSheetDialog.setCancelable(true);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            mBottomSheetDialog.setCancelable(true);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Second half of creation, reached only from getVoucher. It posts every form field with the
     * supplier or phone-contact details. The create button is hidden and the form locked while the
     * post is pending, and the failure, offline and session paths restore them both.
     */
    private void createVoucher() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                getsess = Business.getString("sessid", "");
                String buss_name = Business.getString("buss_name", "");
                String strAuth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                String conName = customerDetails.getName();
                String bid = Business.getString("bid", "");
                String cusId = customerDetails.getCusId();
                String gid = common.getGid();

                bottomProgressBar.setVisibility(View.VISIBLE);
                mBottomSheetDialog.setCancelable(false);
                btnCreateReceipt.setVisibility(View.GONE);
                if (strRemarks == null) {
                    strRemarks = "";
                }
                // The client fields stay empty unless the supplier came from a phone contact.
                String clientName = "";
                String clientMobileNo = "";
                String clientEmailId = "";

                // For a phone contact the details travel as client name, mobile and email, and the
                // contact id becomes "0". The flag is cleared here, so a retry after a failed post
                // sends them as a saved contact.
                if (phoneContact) {
                    clientName = customerDetails.getName();
                    clientMobileNo = customerDetails.getMobile();
                    clientEmailId = customerDetails.getEmail();
                    cusId = "0";
                    phoneContact = false;
                }


                // strAmount fills two amount fields, cusId fills two id fields, and date fills
                // both date fields. The voucher is labelled "Supplier Cash Out".
                apiclient.createReceipt()
                        .create(APIService.class)
                        .submitVoucher(strAuth, bid, "create-reciept", "0",
                                voucherNumber, newVoucherNo, date, "0", "4", "Supplier Cash Out", strPaymode, "0", "0", buss_name, cusId, conName,
                                "0", strAmount, "0", strAmount, strRemarks, "0", "0", date, "", "", "0", "0", "0", cusId, "0",
                                strReconicle, strExpense, strCurrency, clientName, clientMobileNo, clientEmailId)
                        .enqueue(new Callback<SubmitVoucher>() {
                            @Override
                            public void onResponse(Call<SubmitVoucher> call, Response<SubmitVoucher> response) {
                                bottomProgressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        String status = response.body().getStatus();
                                        // On status "1" the form is hidden and reset to its
                                        // defaults, and the new voucher opens in ViewVoucher.
                                        if (status.equals("1")) {
                                            common.showtoast(response.body().getMessage(), getApplicationContext());
                                            mBottomSheetDialog.setCancelable(true);
                                            mBottomSheetDialog.hide();
                                            // A fresh details object replaces the submitted
                                            // supplier, so the next form does not carry over the
                                            // previous voucher's supplier.
                                            customerDetails = invoiceData.new CustomerDetails();

                                            // keep the mode of the created voucher before the form is reset
                                            String voucherMode = strPaymode;
                                            btnCreateReceipt.setVisibility(View.VISIBLE);
                                            // These are the initial defaults again. On the next
                                            // open, setUpBottomDialogData shows the first
                                            // reconciliation item and "Cash" on the buttons
                                            // cleared below, while the expense button stays blank
                                            // because strExpense is empty.
                                            strAmount = "";
                                            strReconicle = "1";
                                            strRemarks = "";
                                            strPaymode = "Cash";
                                            strExpense = "";
                                            amountEdt.setText("");
                                            remarksEdt.setText("");
                                            btnRecon.setText("");
                                            btnPayType.setText("");
                                            btnExpense.setText("");

                                            Intent iintent = new Intent(ManageSupplierActivity.this, ViewVoucher.class);
                                            iintent.putExtra("voucher_no", newVoucherNo);
                                            // The receipt id is turned into a string, and the
                                            // contact id is taken from the response rather than
                                            // from customerDetails.
                                            iintent.putExtra("voucher_id", response.body().getReceiptId() + "");
                                            iintent.putExtra("mobile", "");
                                            iintent.putExtra("custId", response.body().getContact_id());
                                            iintent.putExtra("mode",  voucherMode);
                                            startActivity(iintent);

                                        } else {
                                            // On a non-"1" status, the form is released so the
                                            // values can be corrected; the next tap fetches a
                                            // fresh number before submitting.
                                            btnCreateReceipt.setVisibility(View.VISIBLE);
                                            mBottomSheetDialog.setCancelable(true);
                                            common.showtoast(response.body().getMessage(), getApplicationContext());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SubmitVoucher> call, Throwable t) {
                                // A failure brings the create button back and releases the form
                                // with every value kept, so a new tap starts over from getVoucher.
                                bottomProgressBar.setVisibility(View.GONE);
                                btnCreateReceipt.setVisibility(View.VISIBLE);
                                mBottomSheetDialog.setCancelable(true);
                                common service = new common();
                                service.senderror("/m/api/cash/cash-in-create-api", "POST", t.getMessage(), getClass().getName(), "createVoucher()", "apiclient.createReceipt().create(APIService.class)", "service.submitVoucher(params)");
                            }
                        });
            } catch (Exception e) {
                // Building the auth string failed, so the form is restored and the user is logged
                // out as if the session had expired.
                bottomProgressBar.setVisibility(View.GONE);
                btnCreateReceipt.setVisibility(View.VISIBLE);
                mBottomSheetDialog.setCancelable(true);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            // Offline, nothing is sent; the form is restored and keeps its values.
            bottomProgressBar.setVisibility(View.GONE);
            btnCreateReceipt.setVisibility(View.VISIBLE);
            mBottomSheetDialog.setCancelable(true);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }
}
