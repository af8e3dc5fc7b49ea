/*
 * Lists receipts page by page, either the signed-in user's own or the whole business's, and
 * creates new receipts from a bottom sheet. Each server call starts with SampleSession's token
 * check, whose result comes back through a listener. Status "1" goes ahead, while status "0" runs
 * busfor and goes ahead only if that reports "1". Listing runs through loadFirstPage and
 * loadNextPage, which share currentPage, isLoading, isLastPage, TOTAL_LIST_ITEMS and data with the
 * scroll listener. Creating a receipt runs from the sheet's button through field checks, an
 * optional default-customer confirmation, getReceipt for fresh receipt numbers and then
 * createReceipt, which posts the form held in fields and customerDetails.
 */
package galnovel.indiafilings.com.ledgers.Receipt.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import galnovel.indiafilings.com.ledgers.Activity.ViewReceipt;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Invoice.ModalClass.InvoiceData;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Adapter.ReceiptListAdapter;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.BankListDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.CreateReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceiptDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReceiptList;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener so every button in the create-receipt sheet goes through one
 * onClick switch. The drawer (drawerLayout) and the initToolbar hook come from DrawerActivity.
 */
public class ManageReceipt extends DrawerActivity implements View.OnClickListener {
    private APIService apiService;
    private ReceiptListAdapter adapter;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomNavigationView mBottom;
    /**
     * isLoading blocks a second page request while one is in flight. isLastPage stops paging once
     * the loaded count equals the server total. The scroll listener set up in onCreate reads both
     * through its overrides.
     */
    private boolean isLoading = false, isLastPage = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the same receipts as the adapter. Its size is compared with TOTAL_LIST_ITEMS to decide
     * whether another page exists, and nolay uses it to choose the empty view.
     */
    private ArrayList<ReceiptList.Datum> data = new ArrayList<>();
    private static final int PAGE_START = 0;
    /**
     * Returned to the scroll listener by getTotalPageCount; nothing in this class assigns it after
     * initialisation.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Page number sent with each list request. loadFirstPage sets it to 1. The scroll listener
     * increments it before each loadNextPage, and loadNextPage steps it back when the request
     * fails.
     */
    private int currentPage = PAGE_START;
    /**
     * Total receipt count reported in the first page's meta; reset to 0 at the start of every
     * first-page load and compared with data.size() after each page.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Trimmed text from the toolbar SearchView, passed as the search argument of every list
     * request; emptied when the search view closes.
     */
    private String search = "";
    private Toolbar toolbar;
    private SharedPreferences.Editor access_edit;
    /**
     * Preference files opened in onCreate. Gid supplies name and gid. Business supplies business
     * name, image, sessid and bid. Access supplies the JSON permission list.
     */
    private SharedPreferences Gid, Business, Access,Session;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";
    public static String SessionDet = "Session_Details";
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private String getname, geturl, getbusiname, getsess, strGid;
    private ImageView busiimg;
    private TextView businame, empname;
    /**
     * Chooses which list is requested: "my" filters by strGid, "all" does not. The bottom
     * navigation switches it and reloads.
     */
    public String liststate = "my";
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private LinearLayout offlinelay;
    int customerFetched = 0;
    private String getcusid, getcustname, getcustgst, getemail, getmobi;
    private ArrayList<customer_data.customer> MyArrCust;
    private String id;
    /**
     * True when the customer came from a phone contact rather than a saved customer record.
     * createReceipt then sends the name, mobile and email explicitly, with contact id "0". getdata
     * and the default-customer path clear it.
     */
    private boolean phoneContact = false;
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ArrayList<cust_data> custArr = new ArrayList<>();
    private ArrayList<cust_data> BankArr = new ArrayList<>();
    LinearLayout customerDetailsLayout, currencyLayout, notifyLayout;
    ImageView profileEditView;
    TextView customerNameView, mobileView, emailView, gstinView, totalView;
    private Button btnSelectCust, btnRecon, btnPayType, btnNotifyType, btnCreateReceipt;
    EditText amountEdit, remarksEdit;
    /**
     * Form state for the receipt sheet. strReconicle and strNotify hold 1-based positions into
     * reconcileArr and notifyArr, with defaults "1" and "4". strPaymode holds the chosen label
     * text itself. receiptNumber and newReceiptNumber are filled by getReceipt just before
     * createReceipt sends them.
     */
    private String date, strAmount, newReceiptNumber, receiptNumber, strRemarks = "", strReconicle = "1"
            , strPaymode = "Cash", strNotify = "4", strCurrency = "INR";
    private String[] reconcileArr, payModeArr, notifyArr;
    private SampleSession sessionClass;
    /**
     * Customer the next receipt is created for. Filled by getdata or setUpCustomerDetails, and
     * replaced with a fresh empty instance after each successful create, so the sheet asks for a
     * customer again.
     */
    private InvoiceData.CustomerDetails customerDetails;
    /**
     * Filled asynchronously by getPaymentMode. The payment-mode picker shows whatever entries have
     * arrived when it opens, and shows none if the request has not completed.
     */
    private List<String> paymentMethodList;
    private InvoiceData invoiceData;
    private ProgressBar bottomProgressBar;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        // AppHelper is initialised first because every request builder below reads the current
        // session tokens through AppHelper.getCurrSession().
        AppHelper.init(getApplicationContext());

        sessionClass = new SampleSession();
        Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
        // strGid identifies the signed-in user. It is the filter for the "my" list and is sent as
        // the creator of new receipts.
        getname = Gid.getString("name", "");
        strGid = Gid.getString("gid", "");

        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        Access = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
        access_edit = Access.edit();
        // accesslist is the stored JSON permission list, decoded with Gson into accarr. The
        // floating button and the add menu item scan accarr for a module entry with status "1".
        String accesslist = Access.getString("accesslist", null);
        Type type = new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType();
        Gson gson = new Gson();
        accarr = gson.fromJson(accesslist, type);
        getbusiname = Business.getString("buss_name", "");

        geturl = Business.getString("imageurl", "");

        getsess = Business.getString("sessid", "");
        rv = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        linearLayout = findViewById(R.id.nolay);
        tvinfo = findViewById(R.id.tv_info);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        offlinelay = findViewById(R.id.offlinelay);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        adapter = new ReceiptListAdapter(getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        initToolbar();
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Tapping a receipt opens ViewReceipt with its number, id, contact id, creator name and
        // payment mode. The mobile extra is always passed empty from here.
        adapter.setOnItemClickListener(new ReceiptListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ReceiptList.Datum obj, int position) {
                Intent intent = new Intent(ManageReceipt.this, ViewReceipt.class);
                intent.putExtra("receipt_no", obj.getRecNumber());
                intent.putExtra("receipt_id", obj.getId());
                intent.putExtra("mobile", "");
                intent.putExtra("custId", obj.getContactId());
                intent.putExtra("createdBy", obj.getCreatedByName());
                intent.putExtra("mode", obj.getPaymentMode());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, ReceiptList.Datum obj, int pos) {

            }
        });

        // The listener calls loadMoreItems near the end of the list, using the isLoading and
        // isLastPage answers below. isLoading is set before the request so that repeated scroll
        // events do not fetch the same page twice.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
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

        mBottom = findViewById(R.id.fab_bottom);
        // The two tabs only relabel the shared menu items. Selecting one sets liststate and
        // reloads from page one through loadData.
        mBottom.getMenu().findItem(R.id.my).setTitle("My Receipt");
        mBottom.getMenu().findItem(R.id.all).setTitle("All Receipt");
        mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.all:
                        liststate = "all";
                        loadData();
                        break;
                    case R.id.my:
                        liststate = "my";
                        loadData();
                        break;
                }
                return true;
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab_main);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first entry named add-invoices decides. Status "1" opens the sheet and
                // any other status shows the no-access toast. If accarr has no such entry, the tap
                // does nothing.
                for (business_data.core_module an : accarr) {
                    if (an.getModule().equals("add-invoices")) {
                        if (an.getStatus().equals("1")) {
                            setUpBottomDialogData();
                        } else {
                            common.showtoast("You do not have access to add receipt. Contact your BOOKWISE administrator", getApplicationContext());
                        }
                        break;
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isLastPage is reset so paging can resume after the reload. The swipe layout, not
                // the progress bar, is handed to gettoken for this path.
                isLastPage = false;
                sessionClass.gettoken(ManageReceipt.this, swipeRefreshLayout, null, offlinelay);
                // gettoken's outcome arrives through this listener. Status "1" reloads page one
                // directly. Status "0" runs busfor and reloads only if that reports "1". Any other
                // status, or an exception, does nothing beyond logging.
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        try {
                            if (data.getStatus().equals("1")) {
                                loadFirstPage();
                            } else if (data.getStatus().equals("0")) {
                                sessionClass.busfor(ManageReceipt.this, null, offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data data) {
                                        if (data.getStatus().equals("1")) {
                                            loadFirstPage();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Retry button on the offline layout. It runs the same token check as the initial load,
        // with the progress bar shown again before page one is requested.
        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionClass.gettoken(ManageReceipt.this, null, progressBar, offlinelay);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        try {
                            if (data.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            } else if (data.getStatus().equals("0")) {
                                sessionClass.busfor(ManageReceipt.this, progressBar, offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data data) {
                                        if (data.getStatus().equals("1")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            loadFirstPage();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        // apiService must exist before the token check below, because its success path calls
        // loadFirstPage, which builds the list request on apiService.
        apiService = apiclient.getReceiptList().create(APIService.class);

        // Initial load: token check, then page one. The same status "1" / status "0" then busfor
        // sequence as the refresh listener applies.
        sessionClass.gettoken(ManageReceipt.this, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean data) {
                try {
                    if (data.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(ManageReceipt.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The sheet is built here, before the intent's id is handled, because getdata and
        // setUpBottomDialogData write to the sheet's views and bottomProgressBar.
        createReceiptBottomDialog();

        // CustomerDetails is an inner class of InvoiceData, so it is created through an
        // InvoiceData instance. setUpBottomDialogData reads it, so it must exist before the call
        // below.
        invoiceData = new InvoiceData();
        customerDetails = invoiceData.new CustomerDetails();

        id = getIntent().getStringExtra("id");
        // An id extra starts a receipt for that customer. getdata fetches the record
        // asynchronously while the sheet opens at once with the select-customer button; the
        // response later hides that button and fills the customer card.
        if (id != null && id.length() > 0) {
            getdata(id);
            setUpBottomDialogData();
        }
    }

    /**
     * Inflates the create-receipt sheet once, binds its views and click handlers, and starts
     * loading payment modes. Later openings reuse this same dialog through setUpBottomDialogData.
     */
    private void createReceiptBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_create_receipt, null);

        mBottomSheetDialog = new BottomSheetDialog(ManageReceipt.this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        customerDetailsLayout = view.findViewById(R.id.cusDetailsLay);
        currencyLayout = view.findViewById(R.id.ll_currency);
        notifyLayout = view.findViewById(R.id.ll_notify);
        profileEditView = view.findViewById(R.id.prof_edit);
        btnSelectCust = view.findViewById(R.id.selectCustomer);
        btnNotifyType = view.findViewById(R.id.inv_notify);
        customerNameView = view.findViewById(R.id.inv_cust_name);
        mobileView = view.findViewById(R.id.inv_busi_mobile);
        emailView = view.findViewById(R.id.inv_cust_email);
        gstinView = view.findViewById(R.id.inv_busi_gstin);
        totalView = view.findViewById(R.id.totalTv);
        amountEdit = view.findViewById(R.id.amtEdt);
        remarksEdit = view.findViewById(R.id.remarks);
        btnRecon = view.findViewById(R.id.reconcileType);
        btnPayType = view.findViewById(R.id.paymentMode);
        btnCreateReceipt = view.findViewById(R.id.createEstimateBtn);
        bottomProgressBar = view.findViewById(R.id.dialogprogressBar);

        paymentMethodList = new ArrayList<>();

        // Both arrays are indexed by strReconicle and strNotify minus one, so their order in
        // resources defines what each stored number means. setUpNotify and checkNotify also assume
        // notifyArr has at least four entries.
        reconcileArr = getResources().getStringArray(R.array.recon_type);
        notifyArr = getResources().getStringArray(R.array.receipt_notify);

        Calendar newdate = Calendar.getInstance();
        // The pattern pads the day but not the month. The date is fixed when the sheet is built in
        // onCreate, not when a receipt is submitted, and createReceipt sends it in two argument
        // positions.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
        date = sdf.format(newdate.getTime());

        currencyLayout.setVisibility(View.VISIBLE);
        notifyLayout.setVisibility(View.VISIBLE);

        btnSelectCust.setOnClickListener(this);
        profileEditView.setOnClickListener(this);
        btnRecon.setOnClickListener(this);
        btnPayType.setOnClickListener(this);
        btnCreateReceipt.setOnClickListener(this);
        btnNotifyType.setOnClickListener(this);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit re-parses the whole field as an int. Numeric text becomes strAmount and
            // the total. An empty field sets both to "0", which the create button rejects. Text
            // parseInt cannot read, such as 12.5, leaves strAmount and the total at their previous
            // values.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strTotal = s.toString();
                if (strTotal.length() > 0 && !strTotal.trim().equals("")) {
                    try {
                        int amount = Integer.parseInt(strTotal);
                        strAmount = strTotal;
                        totalView.setText("" + amount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    strAmount = "0";
                    totalView.setText(strAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Payment modes are requested once, here, so paymentMethodList is populated while the user
        // is still filling the sheet.
        getPaymentMode();
    }

    /**
     * Refreshes the sheet from the stored form state before showing it, so values kept after a
     * dismiss reappear. Nothing happens if the sheet has not been built.
     */
    private void setUpBottomDialogData() {
        if (mBottomSheetDialog != null) {
            // A real customer name shows the customer card. A blank or missing name, or the
            // "default" placeholder, shows the select-customer button instead.
            if (customerDetails.getName() != null && !customerDetails.getName().isEmpty() && !customerDetails.getName().trim().equals("") && !customerDetails.getName().equals("default")) {
                btnSelectCust.setVisibility(View.GONE);
                customerDetailsLayout.setVisibility(View.VISIBLE);
                customerNameView.setText(customerDetails.getName());
                emailView.setText(customerDetails.getEmail());
                mobileView.setText(customerDetails.getMobile());
                gstinView.setText(customerDetails.getGst());
            } else {
                btnSelectCust.setVisibility(View.VISIBLE);
                customerDetailsLayout.setVisibility(View.GONE);
            }

            // Only a non-zero amount is written back. Writing it triggers the text watcher, which
            // sets strAmount and the total again.
            if (strAmount != null && !strAmount.isEmpty() && !strAmount.trim().equals("") && !strAmount.trim().equals("0")) {
                amountEdit.setText(strAmount);
            }

            // strReconicle is 1-based. "2" shows reconcileArr[1]. "1" and "0" both show index 0,
            // and unparseable text also falls back to index 0 because pos keeps its initial value.
            if (strReconicle != null && !strReconicle.isEmpty() && !strReconicle.trim().equals("")) {
                int pos = 0;
                try {
                    pos = Integer.parseInt(strReconicle);
                    if (pos > 0) {
                        pos--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btnRecon.setText(reconcileArr[pos]);
            }

            if (strPaymode != null && !strPaymode.isEmpty() && !strPaymode.trim().equals("")) {
                btnPayType.setText(strPaymode);
            }

            // Same 1-based mapping as reconciliation: the default "4" shows notifyArr[3], and "0"
            // or unparseable text shows notifyArr[0].
            if (strNotify != null && !strNotify.isEmpty() && !strNotify.trim().equals("")) {
                int pos = 0;
                try {
                    pos = Integer.parseInt(strNotify);
                    if (pos > 0) {
                        pos--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btnNotifyType.setText(notifyArr[pos]);
            }

            mBottomSheetDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // selectCustomer and prof_edit both open the customer picker with request code 1, which
        // onActivityResult handles.
        switch (v.getId()) {
            case R.id.selectCustomer:
            case R.id.prof_edit:
                Intent intent = new Intent(ManageReceipt.this, CustomersActivity.class);
                intent.putExtra("key", "add-customer");
                startActivityForResult(intent, 1);
                break;
            case R.id.reconcileType:
                paymentModeDialog("reconcile");
                break;
            case R.id.paymentMode:
                paymentModeDialog("paymentMode");
                break;
            case R.id.inv_notify:
                paymentModeDialog("notify");
                break;
            // Checks run in order and stop at the first failure: amount, reconciliation, payment
            // mode, notification. With no customer name, the user confirms a default customer
            // first. Any name, including the "default" placeholder set by that confirmation, goes
            // straight to getReceipt.
            case R.id.createEstimateBtn:
                try {
                    if (strAmount == null || strAmount.isEmpty() || strAmount.trim().equals("") || strAmount.equals("0")) {
                        Toast.makeText(ManageReceipt.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    } else if (strReconicle == null || strReconicle.isEmpty() || strReconicle.trim().equals("") || strReconicle.equals("0")) {
                        Toast.makeText(ManageReceipt.this, "Select Reconciliation", Toast.LENGTH_SHORT).show();
                    } else if (strPaymode == null || strPaymode.isEmpty() || strPaymode.trim().equals("")) {
                        Toast.makeText(ManageReceipt.this, "Select Payment Mode", Toast.LENGTH_SHORT).show();
                    } else if (strNotify == null || strNotify.isEmpty() || strNotify.trim().equals("")) {
                        Toast.makeText(ManageReceipt.this, "Select Notification", Toast.LENGTH_SHORT).show();
                    } else {
                        String custName = customerDetails.getName();
                        if (custName == null || custName.isEmpty() || custName.trim().equals("")) {
                            alertDialog("receipt");
                        }
                        else {
                            getReceipt();
                        }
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
        // Only picker results (code 1) that carry data are used. A pick returning no data changes
        // nothing in the form.
        if (requestCode == 1 && data != null) {
            id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String mobile = data.getStringExtra("mobile");
            String email = data.getStringExtra("email");

            if (mobile != null) {
                // Spaces are stripped from the mobile, so "98 765" becomes "98765" before it is
                // shown and copied into customerDetails.
                mobile = mobile.replaceAll(" ", "");
            }

            // A returned id means a saved customer. Its full record is fetched through getdata
            // once the token check passes, with the sheet's progress bar as the indicator.
            if (id != null) {
                sessionClass.gettoken(ManageReceipt.this, null, bottomProgressBar, null);
                sessionClass.setOnDataListener((data1) -> {
                    try {
                        if (data1.getStatus().equals("1")) {
                            getdata(id);
                        } else if (data1.getStatus().equals("0")) {
                            sessionClass.busfor(ManageReceipt.this, bottomProgressBar, null);
                            sessionClass.setOnDataListener2((business_data data11) -> {
                                if (data11.getStatus().equals("1")) {
                                    getdata(id);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // Without an id, a name and mobile mean a phone contact. Both are required; an
                // email is optional and shown blank when absent.
                if (name != null && mobile != null) {
                    customerNameView.setText(name);
                    mobileView.setText(mobile);
                    if(email!=null)
                    {
                        emailView.setText(email);
                    }
                    else
                    {
                        emailView.setText("");
                    }
                    // Must follow the setText calls above, because setUpCustomerDetails(false)
                    // reads name, mobile and email back from these views. setUpNotify then picks
                    // the notification option from them, and phoneContact makes createReceipt send
                    // them explicitly.
                    setUpCustomerDetails(false);
                    setUpNotify();
                    phoneContact = true;
                    btnSelectCust.setVisibility(View.GONE);
                    customerDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Fetches a saved customer by id and copies its contact, address and tax fields into
     * customerDetails, the customer card and the local InfoArr, AddrArr and TaxArr lists. The
     * network request runs asynchronously, and the sheet's progress bar is shown until it answers.
     */
    public void getdata(String data) {
        if (common.isNetworkAvailable(this)) {
            try {
                getsess = Business.getString("sessid", "");
                // Session header: workid_token=<id JWT>;base_token=<refresh token>;<stored
                // sessid>;. Any exception while building it or the request reaches the outer
                // catch, which shows the session-expired toast and calls logoutIfSessionExpired.
                String finalsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                bottomProgressBar.setVisibility(View.VISIBLE);
                Retrofit retrofit = apiclient.getRetrofitgetcustomerdet();
                APIService service = retrofit.create(APIService.class);
                Call<customer_data> call4 = service.get_customer_details(finalsession, "session", data);
                call4.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        bottomProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // A successful response marks the customer as saved. phoneContact
                                // is cleared, so createReceipt sends customerDetails' id instead
                                // of explicit contact fields.
                                customerFetched = 1;
                                phoneContact = false;
                                btnSelectCust.setVisibility(View.GONE);
                                customerDetailsLayout.setVisibility(View.VISIBLE);

                                getcusid = data;
                                MyArrCust = response.body().getCustomer();
                                // Every customer in the returned list overwrites the same fields,
                                // views and single-entry lists. With several entries, the last one
                                // ends up in customerDetails.
                                for (int i = 0; i < MyArrCust.size(); i++) {
                                    String title = MyArrCust.get(i).getSalutation();
                                    String gstatus = MyArrCust.get(i).getGst_status();
                                    getcustgst = MyArrCust.get(i).getGstin();
                                    customerDetails.setGst(getcustgst);
                                    String ent = MyArrCust.get(i).getEntity();
                                    getcustname = MyArrCust.get(i).getName();
                                    String comp = MyArrCust.get(i).getCompany();
                                    customerDetails.setBillCompany(comp);
                                    customerDetails.setShipCompany(comp);
                                    String dname = MyArrCust.get(i).getDisplay_name();
                                    getemail = MyArrCust.get(i).getEmail();
                                    getmobi = MyArrCust.get(i).getMobile();
                                    String wtype = MyArrCust.get(i).getPhone();
                                    String cval = MyArrCust.get(i).getStatus();
                                    String fax = MyArrCust.get(i).getFax();
                                    customerNameView.setText(getcustname);
                                    mobileView.setText(getmobi);
                                    emailView.setText(getemail);
                                    gstinView.setText(getcustgst);
                                    cust_data temp = new cust_data(gstatus, getcustgst, title, getcustname, ent, comp, dname, getemail, getmobi, wtype, cval, fax);
                                    InfoArr.clear();
                                    InfoArr.add(temp);
                                    String addr1 = "", addr2 = "", bname = "", gst = "", city = "", pin = "", state = "", country = "";
                                    String addr1_shipping = "", addr2_shipping = "", bname_shipping = "", gst_shipping = "", city_shipping = "", pin_shipping = "", state_shipping = "", country_shipping = "";
                                    // Addresses are read by position: index 0 fills the billing
                                    // fields and index 1 the shipping fields, along with the
                                    // same-address flag.
                                    if (MyArrCust.get(0).getAddress().size() > 0) {
                                        addr1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                        addr2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                        bname = MyArrCust.get(i).getAddress().get(0).getBranch();
                                        gst = MyArrCust.get(i).getAddress().get(0).getGstin();
                                        city = MyArrCust.get(i).getAddress().get(0).getCity();
                                        pin = MyArrCust.get(i).getAddress().get(0).getPincode();
                                        state = MyArrCust.get(i).getAddress().get(0).getState();
                                        country = MyArrCust.get(i).getAddress().get(0).getCountry();
                                        addr1_shipping = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                        addr2_shipping = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                        bname_shipping = MyArrCust.get(i).getAddress().get(1).getBranch();
                                        gst_shipping = MyArrCust.get(i).getAddress().get(1).getGstin();
                                        city_shipping = MyArrCust.get(i).getAddress().get(1).getCity();
                                        pin_shipping = MyArrCust.get(i).getAddress().get(1).getPincode();
                                        state_shipping = MyArrCust.get(i).getAddress().get(1).getState();
                                        country_shipping = MyArrCust.get(i).getAddress().get(1).getCountry();
                                        String same = MyArrCust.get(i).getSame_address();
                                        cust_data temp_addr = new cust_data(addr1, addr2, bname, gst, city, pin, state, country, addr1_shipping, addr2_shipping, bname_shipping, gst_shipping, city_shipping, pin_shipping, state_shipping, country_shipping, same);
                                        AddrArr.clear();
                                        AddrArr.add(temp_addr);
                                    } else {
                                        // With no addresses, only the shipping state is set, to
                                        // the business's own state from common. All other address
                                        // fields are sent empty.
                                        customerDetails.setShipState(common.getBusinessState());
                                        state_shipping = common.getBusinessState();
                                        cust_data temp_addr = new cust_data("", "", "", "", "", "", "", "", "", "", "", "", "", "", state_shipping, "", "");
                                        AddrArr.clear();
                                        AddrArr.add(temp_addr);
                                    }

                                    String ecomm_gstin = MyArrCust.get(i).getEcomm_gstin();
                                    String ecomm_status = MyArrCust.get(i).getEcomm_status();
                                    String reverse = MyArrCust.get(i).getReverse_charge();
                                    String export = MyArrCust.get(i).getExport_type();
                                    String pan = MyArrCust.get(i).getPan();
                                    String tan = MyArrCust.get(i).getTan();
                                    String tds = MyArrCust.get(i).getTds();
                                    String currency = MyArrCust.get(i).getCurrency();
                                    String paymentmethod = MyArrCust.get(i).getPayment_method();
                                    String terms = MyArrCust.get(i).getTerms();

                                    customerDetails.setReverseCharge(reverse);
                                    customerDetails.setExportType(export);
                                    cust_data temp_tax = new cust_data(ecomm_status, ecomm_gstin, reverse, export, pan, tan, tds, currency, paymentmethod, terms);
                                    TaxArr.clear();
                                    TaxArr.add(temp_tax);
                                    // Name, contact, addresses and the requested id go into
                                    // customerDetails, which is attached to invoiceData.
                                    // setUpNotify then chooses the notification option from the
                                    // new mobile and email.
                                    customerDetails.setName(getcustname);
                                    customerDetails.setMobile(getmobi);
                                    customerDetails.setEmail(getemail);
                                    customerDetails.setBillingAdd1(addr1);
                                    customerDetails.setBillingAdd2(addr2);
                                    customerDetails.setBillCity(city);
                                    customerDetails.setBillPin(pin);
                                    customerDetails.setBillState(state);
                                    customerDetails.setBillCountry(country);
                                    customerDetails.setShipAdd1(addr1_shipping);
                                    customerDetails.setShipAdd2(addr2_shipping);
                                    customerDetails.setShipCity(city_shipping);
                                    customerDetails.setShipPin(pin_shipping);
                                    customerDetails.setShipState(state_shipping);
                                    customerDetails.setShipCountry(country_shipping);
                                    customerDetails.setCusId(data);
                                    invoiceData.setCustomerDetails(customerDetails);
                                    setUpNotify();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        bottomProgressBar.setVisibility(View.GONE);
                        common sen=new common();
                        sen.senderror("/m/api/customer/get-customer","POST",t.getMessage(),this.getClass().getName(),"getdata(String data)","apiclient.getRetrofitgetcustomerdet().create(APIService.class)","service.get_customer_details(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                bottomProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", ManageReceipt.this);
                common.logoutIfSessionExpired(ManageReceipt.this);
            }
        } else {
            // Offline: the request is not made, and the user gets a toast.
            bottomProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", ManageReceipt.this);
        }
    }

    /**
     * Fills customerDetails for a customer without a saved record: contact id "0", address,
     * company and GST fields emptied, reverse charge and export type "0". Passing true uses fixed
     * placeholder name, mobile and email; passing false copies the customer card's current text.
     */
    private void setUpCustomerDetails(boolean isDefaultCustomer) {
        customerDetails.setCusId("0");

        if (isDefaultCustomer) {
            // The default customer is never a phone contact, so createReceipt sends empty explicit
            // contact fields for it.
            phoneContact = false;
            customerDetails.setName("default");
            customerDetails.setMobile("1234567890");
            customerDetails.setEmail("default@gmail.com");
        } else {
            customerDetails.setName(customerNameView.getText().toString());
            customerDetails.setMobile(mobileView.getText().toString());
            customerDetails.setEmail(emailView.getText().toString());
        }

        customerDetails.setBillingAdd1("");
        customerDetails.setBillingAdd2("");
        customerDetails.setBillCity("");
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
     * Chooses the notification from customerDetails. Mobile and email both present gives "3",
     * email only "1", mobile only "2", neither "4", and the button shows notifyArr at that value
     * minus one. Without customerDetails, or with a null mobile or email, nothing changes.
     */
    private void setUpNotify() {
        if (customerDetails != null && customerDetails.getMobile() != null && customerDetails.getEmail() != null) {
            String notifyMobileType = customerDetails.getMobile();
            String notifyEmailType = customerDetails.getEmail();

            if (notifyMobileType != null && notifyEmailType != null) {
                if (!notifyMobileType.isEmpty() && !notifyMobileType.trim().equals("") && !notifyEmailType.isEmpty() && !notifyEmailType.trim().equals("")) {
                    strNotify = "3";
                    btnNotifyType.setText(notifyArr[2]);
                } else if (notifyMobileType.isEmpty() && notifyMobileType.trim().equals("") && !notifyEmailType.isEmpty() && !notifyEmailType.trim().equals("")) {
                    strNotify = "1";
                    btnNotifyType.setText(notifyArr[0]);
                } else if (!notifyMobileType.isEmpty() && !notifyMobileType.trim().equals("") && notifyEmailType.isEmpty() && notifyEmailType.trim().equals("")) {
                    strNotify = "2";
                    btnNotifyType.setText(notifyArr[1]);
                } else if (notifyMobileType.isEmpty() && notifyMobileType.trim().equals("") && notifyEmailType.isEmpty() && notifyEmailType.trim().equals("")) {
                    strNotify = "4";
                    btnNotifyType.setText(notifyArr[3]);
                }
            } else {
                strNotify = "4";
                btnNotifyType.setText(notifyArr[3]);
            }
        }
    }

    /**
     * One list dialog serves three pickers, selected by from. Reconcile stores the 1-based
     * position, so the second entry gives strReconicle "2". Payment mode stores the label text
     * itself. Notify passes the 1-based position to checkNotify, which may refuse it.
     */
    private void paymentModeDialog(final String from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManageReceipt.this);
        builder.setCancelable(true);
        // Sized to paymentMethodList so toArray can fill it in place. The reconcile and notify
        // branches replace it with their resource arrays. Only the payment picker gets a title.
        payModeArr = new String[paymentMethodList.size()];

        if (from.equals("reconcile")) {
            payModeArr = reconcileArr;
        } else if (from.equals("paymentMode")) {
            payModeArr = paymentMethodList.toArray(payModeArr);
            builder.setTitle("Payment Mode");
        } else if (from.equals("notify")) {
            payModeArr = notifyArr;
        }

        builder.setItems(payModeArr, (dialog, pos) -> {
            if (from.equals("reconcile")) {
                btnRecon.setText(payModeArr[pos]);
                strReconicle = "" + (pos + 1);
            } else if (from.equals("paymentMode")) {
                btnPayType.setText(payModeArr[pos]);
                strPaymode = btnPayType.getText().toString();
            } else if (from.equals("notify")) {
                checkNotify((pos + 1), dialog);
            }
        });

        builder.show();
    }

    /**
     * Accepts a notification choice only when the customer has the contact data it needs: 1 needs
     * an email, 2 a mobile, 3 both, 4 nothing. A refused choice closes the dialog with a toast and
     * leaves strNotify and the button unchanged.
     */
    private void checkNotify(final int notifyPosition, DialogInterface dialog) {
        if (customerDetails != null) {
            String mobileNo = customerDetails.getMobile();
            String email = customerDetails.getEmail();

            if (notifyPosition == 1) {
                if (email != null && !email.isEmpty() && !email.trim().equals("")) {
                    btnNotifyType.setText(notifyArr[0]);
                    strNotify = "" + notifyPosition;
                } else {
                    dialog.dismiss();
                    Toast.makeText(ManageReceipt.this, "please update email or select other options", Toast.LENGTH_SHORT).show();
                }
            } else if (notifyPosition == 2) {
                if (mobileNo != null && !mobileNo.isEmpty() && !mobileNo.trim().equals("")) {
                    btnNotifyType.setText(notifyArr[1]);
                    strNotify = "" + notifyPosition;
                } else {
                    dialog.dismiss();
                    Toast.makeText(ManageReceipt.this, "please update mobile or select other options", Toast.LENGTH_SHORT).show();
                }
            } else if (notifyPosition == 3) {
                if (mobileNo != null && !mobileNo.isEmpty() && !mobileNo.trim().equals("") && email != null && !email.isEmpty() && !email.trim().equals("")) {
                    btnNotifyType.setText(notifyArr[2]);
                    strNotify = "" + notifyPosition;
                } else {
                    dialog.dismiss();
                    Toast.makeText(ManageReceipt.this, "please update email or mobile or select other options", Toast.LENGTH_SHORT).show();
                }
            } else if (notifyPosition == 4) {
                btnNotifyType.setText(notifyArr[3]);
                strNotify = "" + notifyPosition;
            }
        }
    }

    /**
     * Loads payment-mode labels into paymentMethodList for the picker, using the page's progress
     * bar. Its only caller is createReceiptBottomDialog, so the labels are fetched once per
     * activity.
     */
    private void getPaymentMode() {
        if (common.isNetworkAvailable(ManageReceipt.this)) {
            try {
                getsess = Business.getString("sessid", "");
                String finalsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);
                Retrofit retrofit = apiclient.getBankDetails();
                APIService service = retrofit.create(APIService.class);
                Call<BankListDetails> call = service.getBankList(finalsession, "state_country_payment");

                call.enqueue(new Callback<BankListDetails>() {
                    @Override
                    public void onResponse(Call<BankListDetails> call, Response<BankListDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                try {
                                    // Only status "1" adds labels. With any other status or an
                                    // error, paymentMethodList keeps its current contents, and the
                                    // payment picker may open with no items.
                                    if (status.equals("1")) {
                                        List<BankListDetails.Paymentmethod> paymentlist = response.body().getPaymentmethod();
                                        for (int i = 0; i < paymentlist.size(); i++) {
                                            paymentMethodList.add(paymentlist.get(i).getValue());
                                        }
                                    }
                                } catch (Exception e) {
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
                        common sen=new common();
                        sen.senderror("/m/api/helper/helper","POST",t.getMessage(),this.getClass().getName(),"getPaymentMode()","apiclient.getBankDetails().create(APIService.class)","service.getBankList(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", ManageReceipt.this);
                common.logoutIfSessionExpired(ManageReceipt.this);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", ManageReceipt.this);
        }
    }

    /**
     * First step of creating a receipt: asks the server for receipt numbers, then calls
     * createReceipt with them stored in fields. While the request runs, the button is hidden and
     * the sheet cannot be dismissed, so the same form cannot be submitted twice; the response,
     * failure and error paths restore both.
     */
    private void getReceipt() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                getsess = Business.getString("sessid", "");
                // The business id is pushed into common before the request is built.
                common.setBid(Business.getString("bid", ""));
                String finalsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                bottomProgressBar.setVisibility(View.VISIBLE);
                btnCreateReceipt.setVisibility(View.GONE);
                mBottomSheetDialog.setCancelable(false);

                Retrofit retrofit = apiclient.getReceipt();
                APIService service = retrofit.create(APIService.class);

                Call<GetReceiptDetails> call = service.getReceiptDetails(finalsession, "new-rec-number");

                call.enqueue(new Callback<GetReceiptDetails>() {
                    @Override
                    public void onResponse(Call<GetReceiptDetails> call, Response<GetReceiptDetails> response) {
                        bottomProgressBar.setVisibility(View.GONE);
                        btnCreateReceipt.setVisibility(View.VISIBLE);
                        mBottomSheetDialog.setCancelable(true);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                if (status.equals("1")) {
                                    // The local variable shadows the field of the same name, hence
                                    // the ManageReceipt.this qualifier. createReceipt reads both
                                    // numbers from fields, so they must be set before it runs. A
                                    // status other than "1" stops here without creating anything.
                                    String newReceiptNumber = response.body().getNew_receipt_number();
                                    receiptNumber = response.body().getReceipt_number();
                                    ManageReceipt.this.newReceiptNumber = newReceiptNumber;

                                    createReceipt();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mBottomSheetDialog.setCancelable(true);
                                btnCreateReceipt.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetReceiptDetails> call, Throwable t) {
                        bottomProgressBar.setVisibility(View.GONE);
                        btnCreateReceipt.setVisibility(View.VISIBLE);
                        mBottomSheetDialog.setCancelable(true);

                        common sen=new common();
                        sen.senderror("/m/api/cash/receipt-helper-service-api","POST",t.getMessage(),this.getClass().getName(),"getReceipt()","apiclient.getReceipt().create(APIService.class)","service.getReceiptDetails(params)");
                    }
                });
            } catch (Exception e) {
                bottomProgressBar.setVisibility(View.GONE);
                btnCreateReceipt.setVisibility(View.VISIBLE);
                mBottomSheetDialog.setCancelable(true);
                common.showtoast("Session Expired! Please Login again", ManageReceipt.this);
                common.logoutIfSessionExpired(ManageReceipt.this);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            btnCreateReceipt.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Posts the receipt built from the form fields and customerDetails. It must run after
     * getReceipt has set receiptNumber and newReceiptNumber. The sheet is locked again while the
     * request runs.
     */
    private void createReceipt() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                getsess = Business.getString("sessid", "");
                String finalsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                String cname = customerDetails.getName();
                String bid = Business.getString("bid", "");
                String contactId = customerDetails.getCusId();

                String remCustName = "";
                String remCustMobile = "";
                String remCustEmail = "";

                bottomProgressBar.setVisibility(View.VISIBLE);
                btnCreateReceipt.setVisibility(View.GONE);
                mBottomSheetDialog.setCancelable(false);

                // Remarks are read from the field at submit time, not tracked by a watcher like
                // the amount.
                strRemarks = remarksEdit.getText().toString();

                if (strRemarks == null) {
                    strRemarks = "";
                }

                // For a phone contact, the name, mobile and email travel in their own fields and
                // both contact-id positions carry "0". Otherwise those fields stay empty and
                // contactId is the saved customer's id, or "0" for the default customer.
                if (phoneContact) {
                    remCustName = customerDetails.getName();
                    remCustMobile = customerDetails.getMobile();
                    remCustEmail = customerDetails.getEmail();
                    contactId = "0";
                }

                Retrofit retrofit = apiclient.createReceipt();
                APIService service = retrofit.create(APIService.class);
                // Arguments are positional strings, so their order must match
                // APIService.submitWithPhoneContact exactly; a swap would still compile.
                // contactId, strAmount and date each appear twice.
                Call<CreateReceipt> call = service.submitWithPhoneContact(finalsession, bid, "create-reciept", "0", receiptNumber, newReceiptNumber, this.date, "0", "1", "Customer Cash In", strPaymode, "3", contactId, cname, "0", "", "0", strAmount, "0", strAmount, strRemarks, "0", date, strGid, "", "0", "0", "0", contactId, "0", strReconicle, strCurrency, strNotify, remCustName, remCustMobile, remCustEmail);

                call.enqueue(new Callback<CreateReceipt>() {
                    @Override
                    public void onResponse(Call<CreateReceipt> call, Response<CreateReceipt> response) {
                        Log.d("TestTag", "response " + new Gson().toJson(response.body()));
                        bottomProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                String st = response.body().getStatus();
                                // On success, ViewReceipt opens with the new number, the returned
                                // receipt and contact ids, strGid as creator and the chosen mode,
                                // and then the form is reset.
                                if (st.equals("1")) {
                                    String message = response.body().getMessage();
                                    common.showtoast(message, getApplicationContext());

                                    //open receipt screen
                                    Intent intent = new Intent(ManageReceipt.this, ViewReceipt.class);
                                    intent.putExtra("receipt_no", newReceiptNumber);
                                    intent.putExtra("receipt_id", response.body().getReceiptId() + "");
                                    intent.putExtra("mobile", "");
                                    intent.putExtra("custId", response.body().getContact_id() + "");
                                    intent.putExtra("createdBy", strGid);
                                    intent.putExtra("mode", strPaymode);
                                    startActivity(intent);

                                    mBottomSheetDialog.setCancelable(true);
                                    mBottomSheetDialog.hide();
                                    // A fresh CustomerDetails makes the next opening show the
                                    // select-customer button. Clearing amountEdit triggers the
                                    // watcher, which sets strAmount to "0" again. The cleared
                                    // reconcile and payment buttons are refilled from strReconicle
                                    // and strPaymode when setUpBottomDialogData next runs.
                                    customerDetails = invoiceData.new CustomerDetails();
                                    btnCreateReceipt.setVisibility(View.VISIBLE);

                                    strAmount = "0";
                                    strReconicle = "1";
                                    strRemarks = "";
                                    strPaymode = "Cash";
                                    strNotify = "4";

                                    amountEdit.setText("");
                                    remarksEdit.setText("");
                                    btnRecon.setText("");
                                    btnPayType.setText("");

                                    // Page one is reloaded so the new receipt appears in the list.
                                    loadFirstPage();

                                } else {
                                    // Any status other than "1" re-enables the sheet and shows
                                    // the server message, so the user can correct and resubmit;
                                    // the next tap fetches fresh receipt numbers.
                                    mBottomSheetDialog.setCancelable(true);
                                    btnCreateReceipt.setVisibility(View.VISIBLE);
                                    String message = response.body().getMessage();
                                    common.showtoast(message, getApplicationContext());
                                }
                            } catch (Exception e) {
                                mBottomSheetDialog.setCancelable(true);
                                btnCreateReceipt.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        } else {
                            btnCreateReceipt.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateReceipt> call, Throwable t) {
                        bottomProgressBar.setVisibility(View.GONE);
                        btnCreateReceipt.setVisibility(View.VISIBLE);
                        mBottomSheetDialog.setCancelable(true);

                        common sen=new common();
                        sen.senderror("/m/api/cash/cash-in-create-api","POST",t.getMessage(),this.getClass().getName(),"createReceipt()","apiclient.createReceipt().create(APIService.class)","service.submitWithPhoneContact(params)");
                    }
                });
            } catch (Exception e) {
                // An exception while building the request is treated as an expired session: the
                // sheet becomes dismissible and the user is logged out.
                e.printStackTrace();
                mBottomSheetDialog.setCancelable(true);
                common.showtoast("Session Expired! Please Login Again", ManageReceipt.this);
                common.logoutIfSessionExpired(ManageReceipt.this);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            btnCreateReceipt.setVisibility(View.VISIBLE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Asks the user to confirm a receipt for the default customer; from is inserted into the
     * message. OK runs the token check, then setUpCustomerDetails(true) and getReceipt. The
     * confirmation closes at once without waiting for that check.
     */
    private void alertDialog(final String from) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ManageReceipt.this, R.style.MyCustomAlert3);
        View view = getLayoutInflater().inflate(R.layout.dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        TextView alertMessage = view.findViewById(R.id.alertmessage);
        alertMessage.setText("Are you sure you want to create " + from + " for default customer?");
        Button ok_btn = view.findViewById(R.id.crane_ok);
        Button cancel_btn = view.findViewById(R.id.crane_cancel);

        ok_btn.setOnClickListener((View v) -> {
            sessionClass.gettoken(ManageReceipt.this, null, progressBar, null);
            sessionClass.setOnDataListener((data1) -> {
                if (data1 != null) {
                    if (data1.getStatus().equals("1")) {
                        setUpCustomerDetails(true);
                        getReceipt();
                    } else if (data1.getStatus().equals("0")) {
                        sessionClass.busfor(ManageReceipt.this, progressBar, null);
                        sessionClass.setOnDataListener2((data11) -> {
                            if (data11 != null) {
                                if (data11.getStatus().equals("1")) {
                                    setUpCustomerDetails(true);
                                    getReceipt();
                                }
                            }
                        });
                    }
                }
            });
            dialog.dismiss();
        });

        // Cancel leaves the form as it was and lets the sheet be dismissed again.
        cancel_btn.setOnClickListener((View v) -> {
            mBottomSheetDialog.setCancelable(true);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Token-check wrapper used by the bottom navigation after it changes liststate. It follows the
     * same status "1" / status "0" sequence as the initial load in onCreate.
     */
    private void loadData() {
        sessionClass.gettoken(ManageReceipt.this, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean data) {
                try {
                    if (data.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(ManageReceipt.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the list over at page 1, not PAGE_START, with the current search and liststate. On
     * success the adapter and data are cleared and refilled, the total comes from meta, and a
     * loading footer is added while data is smaller than the total.
     */
    private void loadFirstPage() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            TOTAL_LIST_ITEMS = 0;
            currentPage = 1;
            isLastPage = false;

            // A null call means the request could not be built, because the session string threw
            // or liststate matched neither value, so nothing is sent.
            Call<ReceiptList> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<ReceiptList>() {
                    @Override
                    public void onResponse(Call<ReceiptList> call, Response<ReceiptList> response) {
                        if (response.isSuccessful()) {
                            try {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                data.clear();
                                List<ReceiptList.Datum> results = response.body().getData();
                                // With total 25 and 10 results, the footer is added and paging
                                // continues. With total 10 and 10 results, isLastPage becomes
                                // true. An empty page shows the empty view, with TOTAL_LIST_ITEMS
                                // left at 0.
                                if (results.size() != 0) {
                                    adapter.addAll(results);
                                    TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getMeta().getTotal());
                                    data.addAll(results);
                                    nolay();
                                    if (data.size() != TOTAL_LIST_ITEMS)
                                        adapter.addLoadingFooter();
                                    else isLastPage = true;
                                } else nolay();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiptList> call, Throwable t) {
                        // Failure stops both spinners and shows a toast. The previous list stays
                        // in place because it is only cleared on success.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve invoices. Please retry or contact BOOKWISE support.", ManageReceipt.this);
                        common sen=new common();
                        sen.senderror("/m/api/cash/list-cash-in?operation=listing-new","POST",t.getMessage(),this.getClass().getName(),"loadFirstPage()","apiService.getReceiptList(params)","callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            // Offline: spinners stop and the offline layout is shown; its retry button restarts
            // the load.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            offlay();
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Appends the page in currentPage, which the scroll listener has already incremented. The
     * footer is removed, results are appended, and a new footer is added unless data now equals
     * TOTAL_LIST_ITEMS.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            Call<ReceiptList> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<ReceiptList>() {
                    @Override
                    public void onResponse(Call<ReceiptList> call, Response<ReceiptList> response) {
                        if (response.isSuccessful()) {
                            try {
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                List<ReceiptList.Datum> results = response.body().getData();
                                adapter.addAll(results);
                                data.addAll(results);
                                // The equality test relies on TOTAL_LIST_ITEMS from the first
                                // page. With total 25 and pages of 10, 10 and 5 items, data
                                // reaches 25 after the third page, and isLastPage becomes true.
                                if (data.size() != TOTAL_LIST_ITEMS)
                                    adapter.addLoadingFooter();
                                else isLastPage = true;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An HTTP error clears isLoading and steps currentPage back, so the
                            // next scroll asks for the same page again; the loading footer stays
                            // in place.
                            isLoading = false;
                            currentPage -= 1;
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiptList> call, Throwable t) {
                        isLoading = false;
                        currentPage -= 1;
                        t.printStackTrace();
                        common sen=new common();
                        sen.senderror("/m/api/cash/list-cash-in?operation=listing-new","POST",t.getMessage(),this.getClass().getName(),"loadFirstPage()","apiService.getReceiptList(params)","callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            // Offline, the footer stays, isLoading is cleared and the page stepped back, so a
            // later scroll asks for the same page again.
            isLoading = false;
            currentPage -= 1;
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Builds, but does not send, the list request for currentPage and the given search. "my"
     * passes strGid in two filter positions and "all" leaves them empty; the other fixed arguments
     * differ between the branches as written. Returns null if the session string throws, after the
     * logout path, or if liststate is neither value.
     */
    private Call<ReceiptList> callcustomer_detailsApi(String search) {
        Call<ReceiptList> call = null;
        try {
            getsess = Business.getString("sessid", "");
            String finalsession = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (liststate.equals("my")) {
                call = apiService.getReceiptList(finalsession, "" + currentPage, strGid, "", "30", "", "", strGid, search, "", "", "2", "id", "asc");
            } else if (liststate.equals("all")) {
                call = apiService.getReceiptList(finalsession, "" + currentPage, "", "", "10", "", "", "", search, "", "", "2", "id", "asc");
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", ManageReceipt.this);
            common.logoutIfSessionExpired(ManageReceipt.this);
        }
        return call;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        data.clear();
    }

    @Override
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Manage Receipt");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cust, menu);

        // Retrieve the SearchView and plug it into SearchManager
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                search = query.trim();
                loadFirstPage();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search = newText.trim();
                loadFirstPage();
                return false;
            }
        });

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

        switch (item.getItemId()) {
            case android.R.id.home:

                break;

            case R.id.add:

                for (business_data.core_module an : accarr) {
                    if (an.getModule().equals("Receipt")) {
                        if (an.getStatus().equals("1")) {
                            Intent b = new Intent(ManageReceipt.this, CreateReceiptActivity.class);
                            startActivity(b);
                        } else {
                            common.showtoast("You do not have access to create receipt. Contact your BOOKWISE administrator.", getApplicationContext());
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
        id = null;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent i = new Intent(ManageReceipt.this, MainActivity.class);
            common.setPosition(0);
            startActivity(i);
            finish();
        }
    }

    /**
     * Chooses between the list and the empty message from data's size. In both cases the offline
     * layout is hidden, so a successful first-page load always clears the offline state.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No Receipt found. Create your first receipt.");
            offlinelay.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only by loadFirstPage when no network is available; nolay hides it again after the
     * next successful load.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
