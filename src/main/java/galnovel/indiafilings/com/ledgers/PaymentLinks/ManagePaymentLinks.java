/*
 * Lists payment-link requests in a paged RecyclerView and lets the user send a new request from a
 * bottom-sheet form. In onCreate the bottom tabs, swipe refresh and retry go through loadData,
 * which checks the session with SampleSession and then calls loadFirstPage. Scrolling calls
 * loadNextPage, and the search view calls loadFirstPage directly. Both list requests come from
 * callcustomer_detailsApi, which reads the shared liststate, search and currentPage fields. The
 * form is filled by picking a customer in ManageCustomer: with an id the full record comes from
 * getdata, otherwise the returned name and contacts are copied. A validated request goes out
 * through sendPaymentLink, which clears the form and reloads the list on success.
 */
package galnovel.indiafilings.com.ledgers.PaymentLinks;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageCustomer;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.Paymentdata;
import galnovel.indiafilings.com.ledgers.Invoice.ModalClass.InvoiceData;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the form's select-customer button, customer edit icon and
 * request button all share onClick, which switches on the view id.
 */
public class ManagePaymentLinks extends DrawerActivity implements View.OnClickListener {

    /**
     * The adapter holds the rows on screen plus the optional loading footer; the data list below
     * holds the same rows so they can be counted against totalRecords.
     */
    private PaymentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv;
    private APIService apiService;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * totalRecords is parsed from recordsFiltered on each first page and is the count at which
     * paging stops. customerFound is set to 1 once getdata gets a successful response.
     */
    int totalRecords, customerFound = 0;
    /**
     * Chooses the list endpoint in callcustomer_detailsApi: "my" uses getPaymentDetails and "all"
     * uses getAllPaymentDetails. The bottom tabs set it, and "my" is the starting tab.
     */
    public String liststate = "my";
    private SampleSession sessionClass;

    /**
     * Every loaded row is added here as well as to the adapter. Its size decides whether a loading
     * footer follows (size below totalRecords) and whether nolay shows the empty message (size 0).
     */
    private ArrayList<Paymentdata.Datum> data = new ArrayList<>();
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private View bottom_sheet;
    private LinearLayout offlinelay;


    /**
     * search holds the trimmed query from the search view and is passed as the search argument of
     * every list request; closing the search view sets it back to "".
     */
    private String search = "", getcusid, getcustname, date;
    /**
     * isLoading is true from the moment a scroll asks for the next page until that request answers
     * or fails. isLastPage becomes true once data.size() equals totalRecords.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * Fixed at 10 and only handed to the scroll listener through getTotalPageCount; no response
     * changes it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * currentPage holds the offset of the page's first record, not a page number. It moves in
     * steps of 10, and callcustomer_detailsApi asks for page currentPage / 10 + 1 of 10 rows.
     */
    private int currentPage = 0;
    /**
     * The offset loadFirstPage resets currentPage to, which makes the first request ask for page
     * 1.
     */
    private static final int PAGE_START = 0;
    /**
     * Name of the SharedPreferences file whose "sessid" string is appended to the cookie of every
     * request built here.
     */
    public static String BusinessDet = "Business_Details";
    private String getsess;
    private SharedPreferences Gid, Business;
    /**
     * Built once in createReceiptBottomDialog and shown again on each fab press, so typed values
     * stay in its views between openings until a successful send clears them.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private String getmobi, getemail, getcustgst, valuefromIntent;
    private ArrayList<customer_data.customer> MyArrCust;

    private LinearLayout ll_custDetails, invDetailsLay, mobileLay, emailLay, paymentLay, reconcileLay, ll_notify, ll_currency;
    private Button btnSelectCust, btnNotifyType, btnPayType, btnCreateReceipt, btnRecon, selectInv;
    static BottomSheetBehavior bottomSheetBehavior;
    private String[] notifyArr, payModeArr, reconcileArr;
    TextView customerNameView, mobileView, emailView, gstinView, totalView, invoiceNameView, invoiceNoView, invoiceDateView, invoiceAmountView;
    EditText amountEdit, remarksEdit, mobileEdit, emailEdit;
    private ImageView iv_custEdit, inv_edit;
    private ProgressBar bottomProgressBar;
    private boolean phoneContact = false, isInvoice = false;
    /**
     * id is the customer id returned by ManageCustomer and strCusGid the gid from getdata; both
     * are sent with the payment link and set to null after a successful send. strAmount follows
     * the amount field through its TextWatcher.
     */
    private String id, strNotify, strAmount, strCreditNo, strCusGid, strCustGid;
    private SharedPreferences Session;
    /**
     * The customer chosen for the form is kept in customerDetails, which invoiceData points to;
     * setUpBottomDialogData reads its name to decide between the select button and the details
     * panel.
     */
    private InvoiceData invoiceData;
    private InvoiceData.CustomerDetails customerDetails;
    private InvoiceData.ItemDetails itemDetails;
    private invoice_det.inv_data.invoice invoice;
    private ArrayList<invoice_det.inv_data.invoice.items> itemarray;
    private ArrayList<invoice_det.inv_data.invoice.others> othersArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);

        // The intent's action string is used twice: as the toolbar title suffix in initToolbar and
        // as the second argument of PaymentAdapter.
        valuefromIntent = getIntent().getAction();
        // AppHelper is set up here, before any request builds its cookie from
        // AppHelper.getCurrSession().
        AppHelper.init(getApplicationContext());
        rv = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        sessionClass = new SampleSession();
        linearLayout = findViewById(R.id.nolay);
        tvinfo = findViewById(R.id.tv_info);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        offlinelay = findViewById(R.id.offlinelay);
        // Must run after valuefromIntent is read, since the title is built from it.
        initToolbar();

        // Read by every cookie builder for "sessid", so it has to be assigned before the loadData
        // call at the end of onCreate.
        Business = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

        FloatingActionButton fab = findViewById(R.id.fab_main);
        BottomNavigationView bottomNavigationView = findViewById(R.id.fab_bottom);
        // The shared bottom menu's two items are relabelled for payments; their ids all and my are
        // what the listener below switches on.
        bottomNavigationView.getMenu().findItem(R.id.all).setTitle("All Payments");
        bottomNavigationView.getMenu().findItem(R.id.my).setTitle("My Payments");

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The tab sets liststate before loadData, so the first page comes from the
                // matching endpoint; loadFirstPage resets the offset, so switching tabs always
                // starts at page 1.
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

        // CustomerDetails and ItemDetails are inner classes of InvoiceData, so they are created
        // through the invoiceData instance.
        invoiceData = new InvoiceData();
        customerDetails = invoiceData.new CustomerDetails();
        itemDetails = invoiceData.new ItemDetails();

        itemarray = new ArrayList<>();
        othersArrayList = new ArrayList<>();

        // Builds the form and assigns its view fields; it must run before the fab can open the
        // form and before onActivityResult, getdata or sendPaymentLink touch those views.
        createReceiptBottomDialog();


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form, first refilling it from customerDetails and strAmount.
                setUpBottomDialogData();
            }
        });

        adapter = new PaymentAdapter(getApplicationContext(), valuefromIntent);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // loadMoreItems marks loading and moves the offset one page of 10 before loadNextPage
        // builds its request from it: offset 0 becomes 10, and callcustomer_detailsApi then asks
        // for page 2. The three query methods hand the listener this activity's own fields.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 10;
                Log.d("TestTag", "currentPage: " + currentPage);
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                Log.d("TestTag", "TOTAL_PAGES: " + TOTAL_PAGES);
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                Log.d("TestTag", "isLastPage: " + isLastPage);
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                Log.d("TestTag", "isLoading: " + isLoading);
                return isLoading;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the last-page mark before reloading; loadFirstPage clears it again once
                // the network check passes.
                isLastPage = false;
                loadData();
            }
        });


        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Taken from the bottom_sheet view of the activity layout, which is separate from the
        // receipt form shown in mBottomSheetDialog.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        //Init service and load data
        apiService = apiclient.getPaymentLink().create(APIService.class);
        // Runs last, after apiService, Business and the adapter exist, because the first list
        // request and its response handling use all three.
        loadData();
    }

    /**
     * Sends the form as one payment-link request. Remarks, email, mobile, name and amount are read
     * from the form at call time, today's date is sent as a yyyy-MM-dd string, a due date 30 days
     * later is added, and the customer comes from id and strCusGid. onClick calls it only after
     * its checks pass.
     */
    private void sendPaymentLink() {
        try {

            getsess = Business.getString("sessid", "");
            // The cookie joins the current ID token, the refresh token and the stored session
            // string, each ending in ";". callcustomer_detailsApi and getdata build the same
            // cookie, and an exception here lands in the outer catch, so nothing is sent.
            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                final String strRemarks = remarksEdit.getText().toString();
                final String strEmail = emailEdit.getText().toString();
                final String strMobile = mobileEdit.getText().toString();
                final String strName = customerNameView.getText().toString();
                final String strAmount = amountEdit.getText().toString();

                Calendar calendar = Calendar.getInstance();
                // Locale.ENGLISH keeps the digits ASCII and the pattern pads month and day to two
                // digits, whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                final String strTodayDate = sdf.format(calendar.getTime());
                //add 30 days
                Calendar c = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, so the 20th of a 31-day month plus
                // 30 days gives the 19th of the following month.
                c.add(Calendar.DATE, 30);
                final String dueDate = Tools.getFormattedDateSimple4(c.getTimeInMillis());


                // The four literal arguments are the same for every request; the form values,
                // customer ids, dates and amount follow in the order the service method takes
                // them.
                final Call<business_data> call = apiService.sendPaymentLink(
                        cookie,
                        "add-manual-request-payment",
                        "0",
                        "add-request",
                        "0",
                        strRemarks,
                        strEmail,
                        strMobile,
                        id,
                        strName,
                        strCusGid,
                        strTodayDate,
                        dueDate,
                        strAmount
                );
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {

                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);

                            // Only a successful HTTP response whose body status is "1" closes the
                            // form and clears it; any other status leaves the form open with its
                            // values.
                            if (response.body().getStatus().equals("1")) {
                                mBottomSheetDialog.dismiss();
                                // Blanking the customer name makes setUpBottomDialogData show the
                                // select button again the next time the fab is pressed.
                                customerDetails.setName("");
                                customerDetails.setMobile("");
                                customerDetails.setEmail("");
                                customerDetails.setGstin("");

                                id = null;
                                strCusGid = null;
                                customerNameView.setText("");
                                // Clearing amountEdit fires its TextWatcher, which sets strAmount
                                // to "0", so the next opening does not refill the old amount.
                                amountEdit.setText("");
                                totalView.setText("0");
                                emailEdit.setText("");
                                mobileEdit.setText("");
                                remarksEdit.setText("");

                                // Reloads through the session check so the new request appears on
                                // page 1 of the list.
                                loadData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        common c = new common();
                        c.senderror("https://app.accounts.example/m/api/payment/add-manual-request-payment", "POST", t.getMessage(),
                                getClass().getName(), "sendPaymentLink()", "apiService.sendPaymentLink(params)", "service.getCreditNo(params)");
                    }
                });
            } else {
                // With no network nothing is sent and the form keeps its contents.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the session before listing: status "1" from gettoken loads page 1 at once; "0" runs
     * busfor and loads only if its own status is "1". Any other status loads nothing, and
     * exceptions from either call are caught here.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean model) {
                    if (model.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();

                    } else if (model.getStatus().equals("0")) {
                        sessionClass.busfor(ManagePaymentLinks.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data model) {
                                if (model.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Replaces the whole list with page 1 for the current tab and search text. Besides loadData,
     * the search listeners call it directly, without the session check.
     */
    private void loadFirstPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                totalRecords = 0;
                // currentPage is the offset of the page asked for, and it is reset to PAGE_START
                // here, so the first request asks for page 1 (rows 1-10). Each later scroll adds 10
                // before asking, so the second request asks for page 2 and the third page 3. Keep
                // this start value, the step in loadMoreItems and the page size in
                // callcustomer_detailsApi in step with each other.
                currentPage = PAGE_START;
                isLastPage = false;


                callcustomer_detailsApi(search).enqueue(new Callback<Paymentdata>() {


                    @Override
                    public void onResponse(Call<Paymentdata> call, Response<Paymentdata> response) {
                        Paymentdata jsonResponse;
                        // Both spinners stop before the null-body check, so a response without a
                        // body still ends the refresh animation.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        jsonResponse = response.body();
                        // A missing body, as Retrofit gives for a non-2xx response, returns early
                        // and leaves the old rows on screen.
                        if (jsonResponse == null) {
                            return;
                        }
                        // The adapter and data are cleared together so their row counts stay
                        // equal, which the footer and last-page checks rely on.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();


                        List<Paymentdata.Datum> results = jsonResponse.getData();
                        if (results.size() != 0) {
                            adapter.addAll(results);
                            // recordsFiltered is the total for the current filter. With 23 and 10
                            // rows loaded, 10 ≠ 23, so a footer is added and scrolling fetches
                            // more.
                            totalRecords = Integer.parseInt(jsonResponse.getRecordsFiltered());

                            data.addAll(results);
                            // Called after data is filled so the empty message and offline view
                            // are hidden.
                            nolay();

                            if (data.size() != totalRecords) {
                                adapter.addLoadingFooter();
                            } else { isLastPage = true; }
                        } else {
                            // data was just cleared, so nolay shows "No Payments found"; no footer
                            // is added.
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<Paymentdata> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        t.printStackTrace();
                        common.showtoast("Failed to retrieve invoices. Please retry or contact ACME support.", ManagePaymentLinks.this);
                        Log.d("TestTag", "failed : " + t);

                        common c = new common();
                        c.senderror("https://app.accounts.example/m/api/payment/payments-list?operation=listing", "POST", t.getMessage(),
                                getClass().getName(), "loadFirstPage()", "apiService.getAllPaymentDetails(params)", "callcustomer_detailsApi(search)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Shows the offline view with its retry button; nolay hides it again once a
                // response arrives.
                offlay();
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only shows the offline view; hiding it is left to nolay.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Switches between the empty message and the list by data.size(); both branches hide the
     * offline view, since any call here follows a response.
     */
    public void nolay() {
        try {
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvinfo.setText("No Payments found. Create your first Payment.");
                offlinelay.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends the page at the offset loadMoreItems has just advanced. Every path that fails to
     * load steps the offset back 10, so a later scroll repeats the same page.
     */
    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(this)) {
                callcustomer_detailsApi(search).enqueue(new Callback<Paymentdata>() {


                    @Override
                    public void onResponse(Call<Paymentdata> call, Response<Paymentdata> response) {
                        Paymentdata jsonResponse;
                        // The footer is removed before new rows go in and added back only if more
                        // remain, so it always stays the last row.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        jsonResponse = response.body();
                        if (jsonResponse == null) {
                            // A missing body undoes the offset step and puts the footer back:
                            // offset 10 returns to 0, and the next scroll moves it to 10 again and
                            // asks for page 2 once more.
                            currentPage -= 10;
                            adapter.addLoadingFooter();
                            return;
                        }
                        List<Paymentdata.Datum> results = jsonResponse.getData();
                        // The same rows go into the adapter and data so the count check below sees
                        // every loaded row.
                        adapter.addAll(results);
                        data.addAll(results);
                        // With totalRecords 23, pages bring 10, 10 and 3 rows; after the third,
                        // data.size() is 23, so isLastPage is set and no footer is added.
                        if (data.size() != totalRecords) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<Paymentdata> call, Throwable t) {
                        // The footer stays in place, and the offset returns to the last page that
                        // loaded, so the next scroll repeats this request.
                        isLoading = false;
                        currentPage -= 10;
                        t.printStackTrace();
                        common c = new common();
                        c.senderror("https://app.accounts.example/m/api/payment/payments-list?operation=listing", "POST", t.getMessage(),
                                getClass().getName(), "loadNextPage()", "apiService.getAllPaymentDetails(params)", "callcustomer_detailsApi(search)");

                    }
                });
            } else {
                // Offline, the footer stays and the offset is stepped back, so a later scroll asks
                // for the same records again.
                isLoading = false;
                currentPage -= 10;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the list request for the current tab with the search text in val and the page of 10
     * rows that starts at the currentPage offset. It returns null only when liststate is neither
     * "my" nor "all".
     */
    private Call<Paymentdata> callcustomer_detailsApi(String val) {
        // Builds the same cookie as sendPaymentLink and getdata from the current tokens and the
        // stored "sessid".
        getsess = Business.getString("sessid", "");
        String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        // Both endpoints take the same arguments; only liststate chooses which one is called. The
        // page number comes from the offset, so offset 20 gives 20 / 10 + 1 = 3, with 10 rows per
        // page.
        if (liststate.equals("my")) {
            return apiService.getPaymentDetails(
                    cookie,
                    (currentPage / 10 + 1) + "",
                    "1",
                    "10",
                    "5",
                    "",
                    "",
                    val,
                    "",
                    "",
                    "2"
            );
        } else if (liststate.equals("all")) {
            return apiService.getAllPaymentDetails(
                    cookie,
                    (currentPage / 10 + 1) + "",
                    "1",
                    "10",
                    "5",
                    "",
                    "",
                    val,
                    "",
                    "",
                    "2"
            );
        }
        return null;
    }

    @Override
    public void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage " + valuefromIntent);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the payment-request form from the shared create-receipt layout. It assigns every form
     * view field the other methods use, relabels the texts, shows the mobile and email edits, and
     * hides the notify button and the invoice, payment-mode and reconcile sections.
     */
    private void createReceiptBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_create_receipt, null);
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        ll_custDetails = view.findViewById(R.id.cusDetailsLay);
        emailLay = view.findViewById(R.id.emailLay);
        mobileLay = view.findViewById(R.id.mobileLay);
        mobileEdit = view.findViewById(R.id.mobileEdt);
        emailEdit = view.findViewById(R.id.EmailEdt);

        invDetailsLay = view.findViewById(R.id.invDetailsLay);
        ll_currency = view.findViewById(R.id.ll_currency);
        ll_notify = view.findViewById(R.id.ll_notify);
        iv_custEdit = view.findViewById(R.id.prof_edit);
        inv_edit = view.findViewById(R.id.inv_edit);
        btnSelectCust = view.findViewById(R.id.selectCustomer);
        btnNotifyType = view.findViewById(R.id.inv_notify);
        selectInv = view.findViewById(R.id.selectInv);
        customerNameView = view.findViewById(R.id.inv_cust_name);
        mobileView = view.findViewById(R.id.inv_busi_mobile);
        emailView = view.findViewById(R.id.inv_cust_email);
        gstinView = view.findViewById(R.id.inv_busi_gstin);
        totalView = view.findViewById(R.id.totalTv);
        invoiceNameView = view.findViewById(R.id.inv_name);
        invoiceNoView = view.findViewById(R.id.inv_no);
        invoiceDateView = view.findViewById(R.id.inv_date);
        invoiceAmountView = view.findViewById(R.id.inv_amt);
        amountEdit = view.findViewById(R.id.amtEdt);
        remarksEdit = view.findViewById(R.id.remarks);
        TextView tvReceiptInfo = view.findViewById(R.id.tv_receiptInfo);
        TextView tvCustInfo = view.findViewById(R.id.tv_custInfo);
        paymentLay = view.findViewById(R.id.paymentLay);
        reconcileLay = view.findViewById(R.id.reconcileLay);

        btnCreateReceipt = view.findViewById(R.id.createEstimateBtn);
        // The shared layout's create button is relabelled here and becomes the request button
        // handled in onClick.
        btnCreateReceipt.setText("Request via SMS & Email");

        btnSelectCust.setText("Select Customer");
        tvCustInfo.setText("Customer Details");
        tvReceiptInfo.setText("Payment Details");

        bottomProgressBar = view.findViewById(R.id.dialogprogressBar);
        // Mobile and email are shown because onClick requires both before sending; the sections
        // for invoices, payment mode and reconciliation are hidden.
        emailLay.setVisibility(View.VISIBLE);
        mobileLay.setVisibility(View.VISIBLE);
        reconcileLay.setVisibility(View.GONE);
        btnNotifyType.setVisibility(View.GONE);
        invDetailsLay.setVisibility(View.GONE);
        selectInv.setVisibility(View.GONE);
        paymentLay.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
        date = sdf.format(calendar.getTime());

        ll_currency.setVisibility(View.VISIBLE);
        ll_notify.setVisibility(View.VISIBLE);

        // All three controls go to this activity's onClick, which tells them apart by view id.
        btnSelectCust.setOnClickListener(this);
        iv_custEdit.setOnClickListener(this);
        btnCreateReceipt.setOnClickListener(this);


        // Keeps strAmount and the total label in step with the amount field as the user types.
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                // Whole numbers only: "250" sets strAmount and the total to "250", and "0250"
                // stores "0250" but shows 250. Text such as "12.5", or a number beyond int range,
                // throws NumberFormatException, which is caught, so both keep their previous
                // values.
                if (value.length() > 0 && !value.trim().equals("")) {
                    try {
                        int amt = Integer.parseInt(value);
                        strAmount = value;
                        totalView.setText(amt + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Empty or blank input counts as zero, for strAmount and for the total label.
                    strAmount = "0";
                    totalView.setText(strAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Refills and opens the form. A customer name that is null, empty, blank or "default" counts
     * as no customer, so the select button shows; otherwise the stored details fill the panel. A
     * kept amount other than empty or "0" is put back into the amount field.
     */
    private void setUpBottomDialogData() {
        if (mBottomSheetDialog != null) {
            String customerName = customerDetails.getName();
            if (customerName == null || customerName.isEmpty() || customerName.trim().equals("")
                    || customerName.equals("default")) {
                btnSelectCust.setVisibility(View.VISIBLE);
                ll_custDetails.setVisibility(View.GONE);
            } else {
                btnSelectCust.setVisibility(View.GONE);
                ll_custDetails.setVisibility(View.VISIBLE);
                customerNameView.setText(customerDetails.getName());
                emailView.setText(customerDetails.getEmail());
                mobileView.setText(customerDetails.getMobile());
                gstinView.setText(customerDetails.getGst());
            }

            if (strAmount != null && !strAmount.isEmpty() && !strAmount.trim().equals("") && !strAmount.trim().equals("0")) {
                // Setting the text fires the amount watcher, so the total label follows.
                amountEdit.setText(strAmount);
            }
            mBottomSheetDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_cust, menu);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The query is trimmed, so "  abc " searches for "abc".
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Each keystroke starts its own first-page request with the text so far.
                    search = query.trim();
                    loadFirstPage();
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Clearing search before the reload brings back the full list for the current
                    // tab.
                    search = "";
                    isLastPage = false;
                    loadFirstPage();
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning true makes the menu appear even if setting up the search view threw.
        return true;
    }

    /**
     * Fetches one customer by id and fills the form, customerDetails and the one-entry lists
     * InfoArr, AddrArr and TaxArr. The parameter data is the customer id and hides the list field
     * of the same name. It uses its own Retrofit client from apiclient.getRetrofitgetcustomerdet()
     * rather than apiService.
     */
    public void getdata(final String data) {
        if (common.isNetworkAvailable(this)) {
            try {
                getsess = Business.getString("sessid", "");
                String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                // The form's own progress bar is used, since the form sits over the list while the
                // customer loads.
                bottomProgressBar.setVisibility(View.VISIBLE);

                APIService service = apiclient.getRetrofitgetcustomerdet().create(APIService.class);
                final Call<customer_data> callCust = service.get_customer_details(
                        cookie,
                        "session",
                        data);

                callCust.enqueue(new Callback<customer_data>() {

                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        bottomProgressBar.setVisibility(View.GONE);

                        // An unsuccessful response only hides the spinner; the form keeps whatever
                        // customer it showed.
                        if (response.isSuccessful()) {
                            try {
                                customerFound = 1;
                                btnSelectCust.setVisibility(View.GONE);
                                ll_custDetails.setVisibility(View.VISIBLE);
                                getcusid = data;
                                MyArrCust = response.body().getCustomer();


                                // Each customer in the response overwrites the same views and
                                // fields, so with several entries the last one's values remain.
                                for (int i = 0; i < MyArrCust.size(); i++) {
                                    String sal_cust = MyArrCust.get(i).getSalutation();
                                    String gst_status_cust = MyArrCust.get(i).getGst_status();
                                    getcustgst = MyArrCust.get(i).getGstin();
                                    customerDetails.setGst(getcustgst);

                                    String ent_cust = MyArrCust.get(i).getEntity();
                                    getcustname = MyArrCust.get(i).getName();

                                    String comp_cust = MyArrCust.get(i).getCompany();
                                    customerDetails.setBillCompany(comp_cust);
                                    customerDetails.setShipCompany(comp_cust);

                                    String dis_cust = MyArrCust.get(i).getDisplay_name();
                                    getemail = MyArrCust.get(i).getEmail();
                                    getmobi = MyArrCust.get(i).getMobile();
                                    String phone_cust = MyArrCust.get(i).getPhone();
                                    String status_cust = MyArrCust.get(i).getStatus();
                                    String fax_cust = MyArrCust.get(i).getFax();
                                    strCusGid = MyArrCust.get(i).getGid();

                                    customerNameView.setText(getcustname);
                                    mobileView.setText(getmobi);
                                    emailView.setText(getemail);
                                    gstinView.setText(getcustgst);

                                    strCustGid = MyArrCust.get(i).getGid();

                                    // The editable mobile and email fields are prefilled too,
                                    // because onClick checks those fields and not the display
                                    // views.
                                    mobileEdit.setText(MyArrCust.get(i).getMobile());
                                    emailEdit.setText(MyArrCust.get(i).getEmail());
                                    cust_data infoData = new cust_data(
                                            gst_status_cust, getcustgst, sal_cust, getcustname,
                                            ent_cust, comp_cust, dis_cust, getemail, getmobi,
                                            phone_cust, status_cust, fax_cust);

                                    // Each list is cleared before its add, so it always holds
                                    // exactly the current customer's entry.
                                    InfoArr.clear();

                                    InfoArr.add(infoData);

                                    String address, address2, baddaddr1, state, branch,
                                            baddaddr2, bstate, bbranch, gstin,
                                            bgstin, city, bcity, pincode, bpincode, country,
                                            bcountry, same_addr;

                                    if (MyArrCust.get(0).getAddress().size() > 0) {
                                        // Address entry 0 fills the billing fields and entry 1 the
                                        // shipping fields, as the setters further down map them.
                                        address = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                        address2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                        branch = MyArrCust.get(i).getAddress().get(0).getBranch();
                                        gstin = MyArrCust.get(i).getAddress().get(0).getGstin();
                                        city = MyArrCust.get(i).getAddress().get(0).getCity();
                                        pincode = MyArrCust.get(i).getAddress().get(0).getPincode();
                                        state = MyArrCust.get(i).getAddress().get(0).getState();
                                        country = MyArrCust.get(i).getAddress().get(0).getCountry();

                                        baddaddr1 = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                        baddaddr2 = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                        bbranch = MyArrCust.get(i).getAddress().get(1).getBranch();
                                        bgstin = MyArrCust.get(i).getAddress().get(1).getGstin();
                                        bcity = MyArrCust.get(i).getAddress().get(1).getCity();
                                        bpincode = MyArrCust.get(i).getAddress().get(1).getPincode();
                                        bstate = MyArrCust.get(i).getAddress().get(1).getState();
                                        bcountry = MyArrCust.get(i).getAddress().get(1).getCountry();

                                        same_addr = MyArrCust.get(i).getSame_address();

                                        cust_data addressData = new cust_data(address, address2, branch, gstin, city, pincode, state, country,
                                                baddaddr1, baddaddr2, bbranch, bgstin, bcity, bpincode, bstate, bcountry, same_addr);

                                        AddrArr.clear();

                                        AddrArr.add(addressData);

                                        String ecomm_gstin = MyArrCust.get(i).getEcomm_gstin();
                                        String ecomm_status = MyArrCust.get(i).getEcomm_status();
                                        String rev_charge = MyArrCust.get(i).getReverse_charge();
                                        String exp_type = MyArrCust.get(i).getExport_type();
                                        String pan = MyArrCust.get(i).getPan();
                                        String tan = MyArrCust.get(i).getTan();
                                        String tds = MyArrCust.get(i).getTds();
                                        String currency = MyArrCust.get(i).getCurrency();
                                        String payment_method = MyArrCust.get(i).getPayment_method();
                                        String terms = MyArrCust.get(i).getTerms();

                                        // Reverse charge and export type are copied into
                                        // customerDetails in both branches; the rest of the tax
                                        // data only goes into TaxArr.
                                        customerDetails.setReverseCharge(rev_charge);
                                        customerDetails.setExportType(exp_type);


                                        cust_data taxData = new cust_data(ecomm_status, ecomm_gstin, rev_charge, exp_type, pan, tan, tds, currency, payment_method, terms);
                                        TaxArr.clear();
                                        TaxArr.add(taxData);
                                    } else {

                                        // Without addresses, every address field is blank, and the
                                        // shipping state falls back to the business state from
                                        // common.getBusinessState().
                                        customerDetails.setShipState(common.getBusinessState());
                                        address = "";
                                        address2 = "";
                                        city = "";
                                        pincode = "";
                                        state = "";
                                        country = "";
                                        baddaddr1 = "";
                                        baddaddr2 = "";
                                        bcity = "";
                                        bpincode = "";
                                        bstate = common.getBusinessState();
                                        bcountry = "";
                                        gstin = "";
                                        bgstin = "";
                                        branch = "";
                                        bbranch = "";
                                        same_addr = "";

                                        cust_data addressData = new cust_data(address, address2, branch, gstin, city, pincode, state, country,
                                                baddaddr1, baddaddr2, bbranch, bgstin, bcity, bpincode, bstate, bcountry, same_addr);
                                        AddrArr.clear();
                                        AddrArr.add(addressData);

                                        String ecomm_gstin = MyArrCust.get(i).getEcomm_gstin();
                                        String ecomm_status = MyArrCust.get(i).getEcomm_status();
                                        String rev_charge = MyArrCust.get(i).getReverse_charge();
                                        String exp_type = MyArrCust.get(i).getExport_type();
                                        String pan = MyArrCust.get(i).getPan();
                                        String tan = MyArrCust.get(i).getTan();
                                        String tds = MyArrCust.get(i).getTds();
                                        String currency = MyArrCust.get(i).getCurrency();
                                        String payment_method = MyArrCust.get(i).getPayment_method();
                                        String terms = MyArrCust.get(i).getTerms();

                                        customerDetails.setReverseCharge(rev_charge);
                                        customerDetails.setExportType(exp_type);

                                        cust_data taxData = new cust_data(ecomm_status, ecomm_gstin, rev_charge, exp_type, pan, tan, tds, currency, payment_method, terms);
                                        TaxArr.clear();
                                        TaxArr.add(taxData);
                                    }

                                    // Copies the collected values into customerDetails; the
                                    // customer id set here is the requested id, not a value from
                                    // the response.
                                    customerDetails.setName(getcustname);
                                    customerDetails.setMobile(getmobi);
                                    customerDetails.setEmail(getemail);
                                    customerDetails.setBillingAdd1(address);
                                    customerDetails.setBillingAdd2(address2);
                                    customerDetails.setBillCity(city);
                                    customerDetails.setBillPin(pincode);
                                    customerDetails.setBillState(state);
                                    customerDetails.setBillCountry(country);
                                    customerDetails.setShipAdd1(baddaddr1);
                                    customerDetails.setShipAdd2(baddaddr2);
                                    customerDetails.setShipCity(bcity);
                                    customerDetails.setShipPin(bpincode);
                                    customerDetails.setShipState(bstate);
                                    customerDetails.setShipCountry(bcountry);
                                    customerDetails.setCusId(data);

                                    // invoiceData is pointed at the same customerDetails object on
                                    // every pass of the loop.
                                    invoiceData.setCustomerDetails(customerDetails);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        bottomProgressBar.setVisibility(View.GONE);
                        common c = new common();
                        c.senderror("/m/api/customer/get-customer", "POST", t.getMessage(),
                                getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)",
                                "service.get_customer_details(params)");
                    }
                });
            } catch (Exception e) {
                // Any exception while building the request, such as a missing current session when
                // the cookie is built, is treated as an expired session: a toast is shown and
                // common.logoutIfSessionExpired is called.
                e.printStackTrace();
                bottomProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this);
        }
    }

    /**
     * Fills customerDetails for a contact that has no customer id: the id is "0"; name, mobile and
     * email come from the display views, or from fixed default values when DefaultPhone is true;
     * every address, company and GST field is blank. The default name "default" is the one
     * setUpBottomDialogData treats as no customer selected.
     */
    private void setUpCustomerDetails(boolean DefaultPhone) {
        try {
            customerDetails.setCusId("0");
            if (DefaultPhone) {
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
            // The billing pin is "0" while the shipping pin is "", so the two pins differ when
            // both are empty.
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

            // Reverse charge and export type are "0", and GST is blank.
            customerDetails.setReverseCharge("0");
            customerDetails.setExportType("0");
            customerDetails.setGst("");

            invoiceData.setCustomerDetails(customerDetails);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setUpNotify() {
        if (customerDetails != null) {
            if (customerDetails.getMobile() != null && customerDetails.getEmail() != null) {
                String mobileNo = customerDetails.getMobile();
                String email = customerDetails.getEmail();
                if (mobileNo != null && email != null) {
                    if (!mobileNo.isEmpty() && !mobileNo.trim().equals("") && !email.isEmpty() && !email.trim().equals("")) {
                        strNotify = "3";
                        btnNotifyType.setText(notifyArr[2]);
                    } else if (mobileNo.isEmpty() && mobileNo.trim().equals("") && !email.isEmpty() && !email.trim().equals("")) {
                        strNotify = "1";
                        btnNotifyType.setText(notifyArr[0]);
                    } else if (!mobileNo.isEmpty() && !mobileNo.trim().equals("") && email.isEmpty() && email.trim().equals("")) {
                        strNotify = "2";
                        btnNotifyType.setText(notifyArr[1]);
                    } else if (mobileNo.isEmpty() && mobileNo.trim().equals("") && email.isEmpty() && email.trim().equals("")) {
                        strNotify = "4";
                        btnNotifyType.setText(notifyArr[3]);
                    }
                } else {
                    strNotify = "4";
                    btnNotifyType.setText(notifyArr[3]);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        common.setPosition(0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createEstimateBtn:
                String cust = customerNameView.getText().toString();
                String amountTemp = amountEdit.getText().toString();
                if (cust.equals("") || cust == null) {
                    common.showtoast("Please Select Customer", getApplicationContext());
                } else if (amountTemp.equals("") || amountTemp == null) {
                    common.showtoast("Please Enter Amount", getApplicationContext());
                } else if (mobileEdit.getText().toString().equals("")) {
                    common.showtoast("Please Enter Mobile no", getApplicationContext());
                } else if (emailEdit.getText().toString().equals("")) {
                    common.showtoast("Please Enter Email", getApplicationContext());
                } else {
                    sendPaymentLink();
                }

                break;
            case R.id.selectCustomer:
            // The select button and the customer edit icon both open ManageCustomer with request
            // code 1, which is what onActivityResult looks for.
            case R.id.prof_edit:
                startActivityForResult(new Intent(this, ManageCustomer.class),
                        1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            try {
                id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String mobile = data.getStringExtra("mobile");
                String email = data.getStringExtra("email");
                if (mobile != null) {
                    // All spaces are removed from the mobile number, so "12 34 56" becomes
                    // "123456".
                    mobile = mobile.replaceAll(" ", "");
                }
                // A returned id means a saved customer: the session is checked as in loadData,
                // using the form's progress bar and no offline view, and getdata(id) then loads
                // the full record.
                if (id != null) {
                    sessionClass.gettoken(ManagePaymentLinks.this, null, bottomProgressBar, null);
                    sessionClass.setOnDataListener(model -> {
                        try {
                            if (model.getStatus().equals("1")) {
                                getdata(id);
                            } else if (model.getStatus().equals("0")) {
                                sessionClass.busfor(ManagePaymentLinks.this, bottomProgressBar, null);
                                sessionClass.setOnDataListener2(model2 -> {
                                    if (model2.getStatus().equals("1")) {
                                        getdata(id);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                } else {
                    // Without an id, both name and mobile are required, and email is optional. The
                    // views are filled first because setUpCustomerDetails(false) reads the values
                    // back from them.
                    if (name != null && mobile != null) {
                        customerNameView.setText(name);
                        mobileView.setText(mobile);
                        if (email != null) {
                            emailView.setText(email);
                        }
                        setUpCustomerDetails(false);
                        // phoneContact records that the current customer came without an id; it is
                        // set only here.
                        phoneContact = true;
                        btnSelectCust.setVisibility(View.GONE);
                        ll_custDetails.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
