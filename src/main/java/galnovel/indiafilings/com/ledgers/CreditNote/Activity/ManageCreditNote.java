/*
 * Shows a paged, searchable list of credit notes or debit notes and lets the user raise a new note
 * against one chosen invoice from a bottom-sheet dialog. The intent action sets the mode: "Credit
 * Note" works with customers and sales invoices, and any other action works with suppliers and
 * purchase invoices. The list loads through loadData (session check), then loadFirstPage, then
 * loadNextPage on scroll; callcustomer_detailsApi builds each of these calls from the shared
 * offset and search text. To create a note, the dialog's pickers return through onActivityResult,
 * which fills customerDetails and invoice. The create button then calls getCreditNo, which calls
 * createNote, and a successful create clears the form and reloads the list. Every request sends
 * one header string built from the current session tokens and the stored "sessid".
 */
package galnovel.indiafilings.com.ledgers.CreditNote.Activity;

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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageCustomer;
import galnovel.indiafilings.com.ledgers.Activity.ManageSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.CreditNote.Adapter.CreditnoteAdapter;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.CreditDetails;
import galnovel.indiafilings.com.ledgers.Invoice.ModalClass.InvoiceData;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Modalclass.UpdatePInvDetails;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SupplierData;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mode checks call equals on the intent action, so the action must be non-null when the activity
 * starts. The dialog's buttons all send their clicks to this class's onClick.
 */
public class ManageCreditNote extends DrawerActivity implements View.OnClickListener{
    /**
     * Offset of the first list request. Pages are addressed by record offset rather than by page
     * number.
     */
    private static final int PAGE_START = 0;
    private RecyclerView rv;
    /**
     * Set to 1 when a customer's details arrive in getdata.
     */
    int customerLoaded=0;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    private SampleSession sessionClass;
    private TextView tvinfo;
    private View bottom_sheet;
    /**
     * Static, so every instance of this activity shares it. onCreate binds it to the layout's
     * bottom_sheet view.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout offlinelay;
    private LinearLayoutManager linearLayoutManager;
    /**
     * List scope read by callcustomer_detailsApi. "my" and "all" each select a request, and any
     * other value makes that method return null.
     */
    public String liststate = "my";
    /**
     * Copy of the rows the adapter shows. Its size is compared with totalRecords to decide whether
     * more pages remain.
     */
    private ArrayList<CreditDetails.Datum> data = new ArrayList<>();
    private CreditnoteAdapter adapter;
    /**
     * Filtered record count the server reports with the first page. It is reset to 0 on every
     * first-page load.
     */
    int totalRecords;
    private  SharedPreferences Business,Gid,Session;
    public static String BusinessDet = "Business_Details";
    private String getsess,id;
    /**
     * strAmount holds the last amount text that parsed as an integer, or "0" when the field is
     * blank. strCreditNo holds the note number that getCreditNo fetched and createNote sends.
     */
    private String getcustname, getcustgst, getemail, getmobi, getcusid,strAmount,strCreditNo,strNotify;
    private ArrayList<customer_data.customer> MyArrCust;
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private APIService apiService;
    private String search = "";
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Handed to the scroll listener as the page count. It stays at 10 because no response changes
     * it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Record offset of the next list request: 0 on a fresh load, then 10, 20 and so on as the user
     * scrolls. It steps back by 10 whenever a next-page load fails, so the same offset is asked
     * for again.
     */
    private int currentPage = PAGE_START;
    /**
     * The intent action. It decides titles, list type, note type, endpoint action and which picker
     * screens open.
     */
    private String valuefromIntent;
    private LinearLayout ll_custDetails,invDetailsLay,ll_notify,ll_currency,reconcileLay,paymentLay;
    private BottomSheetDialog mBottomSheetDialog;
    EditText amountEdt,remarksEt;
    private Button btnSelectCust,selectInv,btnCreateReceipt,btnNotifyType,btnPayType,btnRecon;
    private String[] notifyArr,payModeArr,reconcileArr;
    private ImageView iv_custEdit,inv_edit;
    TextView invNoTv,custNameTv,mobileTv,emailTv,gstinTv,totalTv,invNameTv,invDateTv,invAmtTv;
    private ProgressBar bottomProgressBar;
    /**
     * phoneContact is set when the picked party arrives with a name and mobile but no id.
     * isInvoice is set when the party is changed through the edit icon.
     */
    private boolean phoneContact = false,isInvoice = false;
    /**
     * Party chosen in the dialog, either customer or supplier. getdata, getSupplier,
     * setUpCustomerDetails and the two invoice fetches fill it, and it is attached to invoiceData.
     */
    private InvoiceData.CustomerDetails customerDetails;
    private InvoiceData.ItemDetails itemDetails;
    /**
     * Invoice the note is raised against. getInvData or getPInvData rebuilds it, createNote reads
     * it, and clearData sets it back to null after a note is created.
     */
    private invoice_det.inv_data.invoice invoice;
    /**
     * Line items and other charges of the selected invoice. Both lists are cleared at the start of
     * each invoice fetch, so a new selection keeps no rows from the previous one.
     */
    private ArrayList<invoice_det.inv_data.invoice.items> itemarray;
    private ArrayList<invoice_det.inv_data.invoice.others> othersArrayList;
    /**
     * Today's date in "yyyy-M-dd" form, with an unpadded month, set when the dialog is built.
     * createNote formats its own date in a local variable and does not read this field.
     */
    private String date;
    private InvoiceData invoiceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);

        // Read first because initToolbar, createReceiptBottomDialog and the adapter below all
        // branch on it.
        valuefromIntent = getIntent().getAction();
        // Initialises the helper whose current session supplies the ID and refresh tokens that
        // every request in this class reads.
        AppHelper.init(getApplicationContext());
        rv = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        sessionClass = new SampleSession();
        linearLayout = findViewById(R.id.nolay);
        tvinfo = findViewById(R.id.tv_info);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        offlinelay = findViewById(R.id.offlinelay);

        // Builds the title from valuefromIntent, so it must run after the action is read.
        initToolbar();

        // The "sessid" entry read from here goes into every request header.
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        // Shows the bottom app bar and hides the bottom navigation. Of the two floating buttons
        // only fab_branch stays visible, and it opens the note dialog.
        BottomAppBar bottomAppBar = findViewById(R.id.bar);
        bottomAppBar.setVisibility(View.VISIBLE);
        BottomNavigationView bottomNavigationView = findViewById(R.id.fab_bottom);
        bottomNavigationView.setVisibility(View.GONE);

        FloatingActionButton fab_main = findViewById(R.id.fab_main);
        fab_main.hide();
        FloatingActionButton fab_branch = findViewById(R.id.fab_branch);
        fab_branch.show();

        // CustomerDetails and ItemDetails are inner classes of InvoiceData, so they are created
        // through this instance. customerDetails is later set back onto it as the note's party.
        invoiceData = new InvoiceData();
        customerDetails = invoiceData.new CustomerDetails();
        itemDetails = invoiceData.new ItemDetails();
        itemarray = new ArrayList<>();
        othersArrayList = new ArrayList<>();

        // Builds the dialog and finds all its views once. setUpBottomDialogData only refreshes and
        // shows it, so this call must come before the fab can be tapped.
        createReceiptBottomDialog();

        // Each tap syncs the existing sheet with the current state and shows it; the sheet is not
        // rebuilt.
        fab_branch.setOnClickListener(v -> setUpBottomDialogData());

        // The adapter also receives the mode, so it can render credit or debit rows.
        adapter = new CreditnoteAdapter(getApplicationContext(), valuefromIntent);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);

        // The scroll listener checks isLoading and isLastPage before calling loadMoreItems.
        // isLoading is raised here before the request and cleared in loadNextPage's callbacks.
        // Each trigger moves the offset on by 10: 0 → 10 → 20.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage = currentPage + 10;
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

        // Pull-to-refresh runs the session check again and reloads from offset 0. isLastPage is
        // cleared so scrolling can fetch more pages again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLastPage = false;
                loadData();
            }
        });

        // Retry on the offline layout repeats the whole load path, session check included.
        LinearLayout l = findViewById(R.id.retry);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // Must exist before any list call is built. callcustomer_detailsApi uses this service, and
        // that runs only from loadData's callbacks below.
        apiService = apiclient.getCreditNote().create(APIService.class);

        loadData();
    }

    /**
     * Asks the server for the next note number of the current type. When the reply's status is "1"
     * it stores the number in strCreditNo and calls createNote. This is the only path into
     * createNote, and it is reached from the create button after that button's checks. A reply
     * that is unsuccessful or has another status stops the spinner and creates nothing. A failure
     * is reported through senderror.
     */
    private void getCreditNo()
    {
        try{
            getsess = Business.getString("sessid", "");
            // The header has two parts. The first is workid_token with the ID token. The second is
            // base_token with the refresh token, followed by the stored sessid, each part ending
            // in ";". The request sends the two concatenated as one value, and every request
            // method here builds it the same way.
            String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
            String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(ManageCreditNote.this)) {
                progressBar.setVisibility(View.VISIBLE);
                // The note number comes from its own Retrofit client, not from the list service.
                APIService service = apiclient.getRetrofitgetinvnum().create(APIService.class);
                String type;
                // "credit" in credit-note mode, "debit" for any other action.
                if (valuefromIntent.equals("Credit Note"))
                {
                    type ="credit";
                }else
                {
                    type = "debit";
                }
                service.getCreditNo(idToken+accessToken,"new-note-number",type).enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        if (response.isSuccessful()) {
                                progressBar.setVisibility(View.GONE);
                                // Only status "1" goes on to create the note; any other status
                                // leaves the dialog as it is.
                                if (response.body().getStatus().equals("1")) {
                                strCreditNo = response.body().getNoteNumber();

                                createNote();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        // The failure is passed to senderror with endpoint and method labels. The
                        // user only sees the spinner stop.
                        new common().senderror("/m/api/invoice/invoice-helper-service-api", "POST", t.getMessage(), this.getClass().getName(), "getCreditNo()", "apiclient.getRetrofitgetinvnum().create(APIService.class)", "service.getCreditNo(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", ManageCreditNote.this);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Checks the session through SampleSession and then loads the first page. Status "1" from
     * gettoken loads straight away. Status "0" calls busfor, and the page loads only when that
     * reports "1". Any other status leaves the list unchanged.
     */
    private void loadData() {

        try {

            // Passes the spinner, refresh layout and offline layout to the session check.
            sessionClass.gettoken(ManageCreditNote.this, swipeRefreshLayout, progressBar, offlinelay );

            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean bean) {

                    if (bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (bean.getStatus().equals("0")) {

                        // Second step, used only when the token check reports "0".
                        sessionClass.busfor(ManageCreditNote.this, progressBar, offlinelay);

                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data data2) {

                                if (data2.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }

                            }
                        });
                    }

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Resets paging and fetches offset 0 with the current search text, replacing whatever the list
     * shows. totalRecords comes from recordsFiltered. A loading footer is added while fewer rows
     * than that have arrived; otherwise isLastPage is set. Example: recordsFiltered "25" with 10
     * rows back gives 10 ≠ 25 and shows the footer; two more pages of 10 and 5 rows bring the
     * total to 25 = 25, and paging stops.
     */
    private void loadFirstPage() {
        try{
            if (common.isNetworkAvailable(ManageCreditNote.this)) {
                // Reset before the request, so a new search or refresh counts from the first page.
                totalRecords = 0;
                currentPage = PAGE_START;
                isLastPage = false;

                callcustomer_detailsApi(search).enqueue(new Callback<CreditDetails>() {

                    @Override
                    public void onResponse(Call<CreditDetails> call, Response<CreditDetails> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Old rows are cleared only when the reply arrives, so the list stays
                        // visible while the request runs.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        data.clear();

                        // An unsuccessful reply or an empty body leaves the list cleared and shows
                        // the empty-state message through nolay.
                        if (!response.isSuccessful() || response.body() == null) {
                            nolay();
                            return;
                        }
                        List<CreditDetails.Datum> results = response.body().getData();

                        // An empty result list also ends in nolay, which shows the mode's
                        // empty-state text.
                        if (results.size() != 0) {


                            adapter.addAll(results);
                            // recordsFiltered must be numeric text such as "25" for the paging
                            // check below.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            data.addAll(results);
                            // Runs after data is filled, so nolay sees a non-zero size and hides
                            // the empty and offline layouts.
                            nolay();
                            // Paging continues while the counts differ and stops only when they
                            // are exactly equal.
                            if (data.size() != totalRecords) {
                                adapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }

                        } else nolay();

                    }

                    @Override
                    public void onFailure(Call<CreditDetails> call, Throwable t) {
                        // The old rows stay in place on failure, because clearing happens only in
                        // onResponse.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", ManageCreditNote.this);
                        Log.d("TestTag", "failed : " + t);
                        new common().senderror("/m/api/note/list-note", "POST", t.getMessage(), this.getClass().getName(), "loadFirstPage()", "apiService.getCreditnoteList(params)", "callcustomer_detailsApi(search)");
                    }
                });
            } else {
                // Without network no request is sent. Both spinners stop and the offline layout is
                // shown.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                offlay();
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the offline layout when the first page cannot be requested for lack of network.
     */
    public void offlay()
    {
        offlinelay.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses between the list and the empty-state message from the size of data, so it must run
     * after data is updated. The empty text names credit or debit notes according to the mode. The
     * offline layout is hidden in both cases.
     */
    public void nolay() {

        try {
            if (data.size() != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);
            } else {
                if (valuefromIntent.equals("Credit Note")) {
                    tvinfo.setText("No credit note found. Create your first credit note.");
                }else
                {
                    tvinfo.setText("No debit note found. Create your first debit note.");
                }

                linearLayout.setVisibility(View.VISIBLE);
                offlinelay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the page at currentPage, which loadMoreItems has already advanced, and appends it.
     * The footer is removed first and added back only while data.size() differs from totalRecords.
     * On an unsuccessful reply, a failure or no network, the offset steps back by 10 and isLoading
     * is cleared, so the next scroll asks for the same offset again.
     */
    private void loadNextPage() {

        try {
            if (common.isNetworkAvailable(ManageCreditNote.this)) {
                callcustomer_detailsApi(search).enqueue(new Callback<CreditDetails>() {
                    @Override
                    public void onResponse(Call<CreditDetails> call, Response<CreditDetails> response) {

                        if (!response.isSuccessful() || response.body() == null) {
                            // The footer comes off before the rollback, so the list ends on real
                            // rows.
                            adapter.removeLoadingFooter();
                            currentPage = currentPage - 10;
                            isLoading = false;
                            return;
                        }
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        // Rows go to both the adapter and data, so the count check below matches
                        // what is displayed.
                        List<CreditDetails.Datum> results = response.body().getData();
                        adapter.addAll(results);
                        data.addAll(results);
                        if (data.size() != totalRecords) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    }

                    @Override
                    public void onFailure(Call<CreditDetails> call, Throwable t) {
                        t.printStackTrace();
                        // The error report goes out before the rollback. Either order leaves the
                        // same offset to retry.
                        new common().senderror("/m/api/note/list-note", "POST", t.getMessage(), this.getClass().getName(), "loadNextPage()", "apiService.getCreditnoteList(params)", "callcustomer_detailsApi(search)");
                        adapter.removeLoadingFooter();
                        currentPage = currentPage - 10;
                        isLoading = false;
                    }
                });

            } else {
                // Same rollback as on failure, done without sending a request.
                adapter.removeLoadingFooter();
                currentPage = currentPage - 10;
                isLoading = false;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the list call for the current mode, scope and offset but does not send it; callers
     * enqueue it. listtype is "credit-list" or "debit-list" by mode. The "all" scope always asks
     * for "credit-list", and a scope other than "my" or "all" returns null. The offset goes as
     * text, for example currentPage 20 becomes "20".
     */
    private Call<CreditDetails> callcustomer_detailsApi(String search) {

        // The stored sessid is read on every call, so a value updated by the session check is
        // picked up on the next request.
        getsess = Business.getString("sessid", "");
        String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
        String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        String listtype;
        Call call = null;
        if (valuefromIntent.equals("Credit Note"))
            listtype = "credit-list";
        else
            listtype = "debit-list";

        if (liststate.equals("my")) {
            // The other arguments are fixed. Callers change only the offset, the search text and,
            // through the mode, the list type.
            call = apiService.getCreditnoteList(idToken+accessToken, listtype, "1", currentPage + "", "", "", search, "", "", "2");
        } else if (liststate.equals("all")) {
            call = apiService.getCreditnoteList(idToken+accessToken, "credit-list", "1", currentPage + "", "", "", search, "", "", "2");
        }
        return call;
    }

    /**
     * Sets the toolbar as the action bar with the title "Manage " plus the action, for example
     * "Manage Credit Note", and an up arrow. Both branches produce the same title. Failures are
     * only logged.
     */
    @Override
    public void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            if (valuefromIntent.equals("Credit Note"))
                getSupportActionBar().setTitle("Manage "+valuefromIntent);
            else
                getSupportActionBar().setTitle("Manage "+ valuefromIntent);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the create-note sheet once, keeps its views in fields and labels them for the mode.
     * Credit-note mode uses customer and invoice wording, and other modes use supplier and
     * purchase-invoice wording. The payment, reconcile and notify-type controls are hidden,
     * leaving party, invoice, amount and remarks. The create, select-party, edit-party,
     * select-invoice and edit-invoice views all send clicks to this class's onClick.
     */
    private void createReceiptBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_create_receipt, null);
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        ll_custDetails = view.findViewById(R.id.cusDetailsLay);
        invDetailsLay = view.findViewById(R.id.invDetailsLay);
        ll_currency = view.findViewById(R.id.ll_currency);
        ll_notify = view.findViewById(R.id.ll_notify);
        iv_custEdit = view.findViewById(R.id.prof_edit);
        inv_edit= view.findViewById(R.id.inv_edit);
        btnSelectCust = view.findViewById(R.id.selectCustomer);
        btnNotifyType = view.findViewById(R.id.inv_notify);
        selectInv = view.findViewById(R.id.selectInv);
        custNameTv = view.findViewById(R.id.inv_cust_name);
        mobileTv = view.findViewById(R.id.inv_busi_mobile);
        emailTv = view.findViewById(R.id.inv_cust_email);
        gstinTv = view.findViewById(R.id.inv_busi_gstin);
        totalTv = view.findViewById(R.id.totalTv);
        invNameTv = view.findViewById(R.id.inv_name);
        invNoTv = view.findViewById(R.id.inv_no);
        invDateTv = view.findViewById(R.id.inv_date);
        invAmtTv = view.findViewById(R.id.inv_amt);
        amountEdt = view.findViewById(R.id.amtEdt);
        remarksEt = view.findViewById(R.id.remarks);
        TextView receiptInfoTv = view.findViewById(R.id.tv_receiptInfo);
        TextView custInfoTv = view.findViewById(R.id.tv_custInfo);
        paymentLay = view.findViewById(R.id.paymentLay);
        reconcileLay = view.findViewById(R.id.reconcileLay);
        btnCreateReceipt = view.findViewById(R.id.createEstimateBtn);
        if (valuefromIntent.equals("Credit Note"))
        {
            btnCreateReceipt.setText("Create credit note");
            btnSelectCust.setText("Select Customer");
            custInfoTv.setText("Customer Details");
            selectInv.setText("Select Invoice");
        }
        else
        {
            custInfoTv.setText("Supplier Details");
            btnCreateReceipt.setText("Create debit note");
            btnSelectCust.setText("Select Supplier");
            selectInv.setText("Select Purchase Invoice");
        }



        bottomProgressBar = view.findViewById(R.id.dialogprogressBar);
        // The select-invoice button starts visible; it is hidden only once an invoice result
        // arrives in onActivityResult.
        reconcileLay.setVisibility(View.GONE);
        btnNotifyType.setVisibility(View.GONE);
        receiptInfoTv.setText("Invoice Details");
        selectInv.setVisibility(View.VISIBLE);
        paymentLay.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        // The month is not zero-padded, so month 3, day 5 formats as year-3-05.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
        date = sd.format(calendar.getTime());

        ll_currency.setVisibility(View.VISIBLE);
        ll_notify.setVisibility(View.VISIBLE);
        btnSelectCust.setOnClickListener(this);

        iv_custEdit.setOnClickListener(this);

        btnCreateReceipt.setOnClickListener(this);

        selectInv.setOnClickListener(this);
        inv_edit.setOnClickListener(this);

        // Keeps strAmount and the total label in step with the amount field as the user types.
        amountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                // A blank or whitespace-only field goes to the else branch and sets both the
                // amount and the total to "0".
                if (s.length() > 0 && !s.trim().equals("")) {
                    try {

                        // Only whole numbers are accepted. "150" sets strAmount and the total to
                        // 150. "150.5" throws NumberFormatException, which is logged, and both
                        // keep their previous values.
                        int amt = Integer.parseInt(s);
                        strAmount = s;
                        totalTv.setText("" + amt);


                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    strAmount = "0";
                    totalTv.setText(strAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Refreshes the dialog from the current state and shows it. A real party name shows the party
     * block: non-null, non-blank and not the "default" placeholder that setUpCustomerDetails uses.
     * Otherwise the select buttons come back and both the party and invoice blocks are hidden. A
     * typed amount other than "0" is put back into the field.
     */
    private void setUpBottomDialogData(){
        if(mBottomSheetDialog!=null){

            if (customerDetails.getName() != null && !customerDetails.getName().isEmpty() && !customerDetails.getName().trim().equals("") && !customerDetails.getName().equals("default"))
            {
                btnSelectCust.setVisibility(View.GONE);
                ll_custDetails.setVisibility(View.VISIBLE);
                custNameTv.setText(customerDetails.getName());
                emailTv.setText(customerDetails.getEmail());
                mobileTv.setText(customerDetails.getMobile());
                gstinTv.setText(customerDetails.getGst());
            }else {
                btnSelectCust.setVisibility(View.VISIBLE);
                selectInv.setVisibility(View.VISIBLE);
                invDetailsLay.setVisibility(View.GONE);
                ll_custDetails.setVisibility(View.GONE);
            }

            // A stored amount of "0" means blank input, so it is not written back and the field
            // stays empty.
            if (strAmount != null && !strAmount.isEmpty() && !strAmount.trim().equals("") && !strAmount.trim().equals("0")) {
                amountEdt.setText(strAmount);
            }


            mBottomSheetDialog.show();
        }
    }

    /**
     * Inflates the search menu. Every submitted or changed query is trimmed into search and the
     * list reloads from offset 0, so each keystroke sends a new first-page request. Closing the
     * search clears the text and reloads the full list. The method returns true, so the menu is
     * shown even when setup throws.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_cust, menu);

            // The search view takes its searchable settings from this activity's component name.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem menuitem = menu.findItem(R.id.action_search);
            final SearchView searchView = (SearchView) menuitem.getActionView();
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));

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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Loads a customer by id in credit-note mode and copies it into the dialog labels and
     * customerDetails. Each customer in the reply overwrites the same fields, so the last one
     * wins. Without network the spinner stops and a message is shown. An exception while building
     * the request is treated as an expired session and logs the user out.
     */
    public void getdata(final String data) {

        if (common.isNetworkAvailable(ManageCreditNote.this)) {
            try{
                getsess = Business.getString("sessid", "");
                String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
                String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                bottomProgressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetcustomerdet().create(APIService.class);
                // The picked id is sent as the last argument; the header and the fixed "session"
                // value come before it.
                service.get_customer_details(idToken+accessToken, "session", data).enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        bottomProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {


                                customerLoaded=1;
                                btnSelectCust.setVisibility(View.GONE);
                                ll_custDetails .setVisibility(View.VISIBLE);
                                // getcusid keeps the requested id, which setCusId below also
                                // stores.
                                getcusid = data;
                                MyArrCust = response.body().getCustomer();
                                String getcustsalut, getcustpan, getcustentity, getcustcomp, getcustdisplayname, getcustphone, getcuststatus, getcustfax;
                                String getaddr1, getaddr2, getbranch, getgstin_add, getcity, getpincode, getstate, getcountry, getaddr_1, getaddr_2, getbranch_1, getgstin_1, getcity_1, getpincode_1, getstate_1, getcountry_1, getsame_address;
                                String getastatus, getag_gstin, getareverse, getaexport, getapan, getatan, getatds, getacurrency, getapmthrd, getaterms;

                                for (int i = 0; i < MyArrCust.size(); i++) {

                                    getcustsalut = MyArrCust.get(i).getSalutation();

                                    getcustpan = MyArrCust.get(i).getGst_status();
                                    getcustgst = MyArrCust.get(i).getGstin();

                                    // GSTIN and company are set on customerDetails for every
                                    // customer, whichever address branch runs.
                                    customerDetails.setGst(getcustgst);

                                    getcustentity = MyArrCust.get(i).getEntity();
                                    getcustname = MyArrCust.get(i).getName();

                                    getcustcomp = MyArrCust.get(i).getCompany();

                                    customerDetails.setBillCompany(getcustcomp);
                                    customerDetails.setShipCompany(getcustcomp);
                                    getcustdisplayname = MyArrCust.get(i).getDisplay_name();
                                    getemail = MyArrCust.get(i).getEmail();
                                    getmobi = MyArrCust.get(i).getMobile();
                                    getcustphone = MyArrCust.get(i).getPhone();
                                    getcuststatus = MyArrCust.get(i).getStatus();
                                    getcustfax = MyArrCust.get(i).getFax();


                                    // The labels are overwritten for each customer in the loop, so
                                    // they show the last one.
                                    custNameTv.setText(getcustname);
                                    mobileTv.setText(getmobi);
                                    emailTv.setText(getemail);
                                    gstinTv.setText(getcustgst);

                                    cust_data ii = new cust_data(getcustpan, getcustgst, getcustsalut, getcustname, getcustentity, getcustcomp, getcustdisplayname, getemail, getmobi, getcustphone, getcuststatus, getcustfax);
                                    // InfoArr, AddrArr and TaxArr are each cleared before the add,
                                    // so each holds only the latest customer's record.
                                    InfoArr.clear();
                                    InfoArr.add(ii);

                                    // The size check looks at the first customer's address list,
                                    // but the reads use customer i. Entry 0 is taken as billing
                                    // and entry 1 as shipping. With fewer than two entries the
                                    // read throws IndexOutOfBoundsException. The catch below logs
                                    // it, and the loop ends before the name and address setters
                                    // run.
                                    if (MyArrCust.get(0).getAddress().size() > 0) {
                                        getaddr1 = MyArrCust.get(i).getAddress().get(0).getAddr1();
                                        getaddr2 = MyArrCust.get(i).getAddress().get(0).getAddr2();
                                        getbranch = MyArrCust.get(i).getAddress().get(0).getBranch();
                                        getgstin_add = MyArrCust.get(i).getAddress().get(0).getGstin();
                                        getcity = MyArrCust.get(i).getAddress().get(0).getCity();
                                        getpincode = MyArrCust.get(i).getAddress().get(0).getPincode();
                                        getstate = MyArrCust.get(i).getAddress().get(0).getState();
                                        getcountry = MyArrCust.get(i).getAddress().get(0).getCountry();
                                        getaddr_1 = MyArrCust.get(i).getAddress().get(1).getAddr1();
                                        getaddr_2 = MyArrCust.get(i).getAddress().get(1).getAddr2();
                                        getbranch_1 = MyArrCust.get(i).getAddress().get(1).getBranch();
                                        getgstin_1 = MyArrCust.get(i).getAddress().get(1).getGstin();
                                        getcity_1 = MyArrCust.get(i).getAddress().get(1).getCity();
                                        getpincode_1 = MyArrCust.get(i).getAddress().get(1).getPincode();
                                        getstate_1 = MyArrCust.get(i).getAddress().get(1).getState();
                                        getcountry_1 = MyArrCust.get(i).getAddress().get(1).getCountry();
                                        getsame_address = MyArrCust.get(i).getSame_address();
                                        // Seventeen-argument record: the billing fields, then the
                                        // shipping fields, then the same-address flag.
                                        cust_data ii2 = new cust_data(getaddr1, getaddr2, getbranch, getgstin_add, getcity, getpincode, getstate, getcountry, getaddr_1, getaddr_2, getbranch_1, getgstin_1, getcity_1, getpincode_1, getstate_1, getcountry_1, getsame_address);
                                        AddrArr.clear();
                                        AddrArr.add(ii2);



                                        getastatus = MyArrCust.get(i).getEcomm_status();
                                        getag_gstin = MyArrCust.get(i).getEcomm_gstin();
                                        getareverse = MyArrCust.get(i).getReverse_charge();
                                        getaexport = MyArrCust.get(i).getExport_type();

                                        getapan = MyArrCust.get(i).getPan();
                                        getatan = MyArrCust.get(i).getTan();
                                        getatds = MyArrCust.get(i).getTds();
                                        getacurrency = MyArrCust.get(i).getCurrency();
                                        getapmthrd = MyArrCust.get(i).getPayment_method();
                                        getaterms = MyArrCust.get(i).getTerms();

                                        // Reverse charge and export type go onto customerDetails
                                        // in both address branches, taken from the customer
                                        // itself.
                                        customerDetails.setReverseCharge(getareverse);
                                        customerDetails.setExportType(getaexport);


                                        cust_data ii3 = new cust_data(getastatus, getag_gstin, getareverse, getaexport, getapan, getatan, getatds, getacurrency, getapmthrd, getaterms);
                                        TaxArr.clear();
                                        TaxArr.add(ii3);



                                    }else{

                                        // With no stored address, the shipping state falls back to
                                        // the business's own state and every other address field
                                        // is blank.
                                        customerDetails.setShipState(common.getBusinessState());

                                        getaddr1 = "";
                                        getaddr2 = "";
                                        getbranch = "";
                                        getgstin_add = "";
                                        getcity = "";
                                        getpincode = "";
                                        getstate = "";
                                        getcountry = "";
                                        getaddr_1 = "";
                                        getaddr_2 = "";
                                        getbranch_1 = "";
                                        getgstin_1 = "";
                                        getcity_1 = "";
                                        getpincode_1 = "";
                                        // getstate_1 also gets the business state, so the
                                        // setShipState call after the branch keeps that value
                                        // rather than blanking it.
                                        getstate_1 = common.getBusinessState();
                                        getcountry_1 = "";
                                        getsame_address = "";

                                        cust_data ii2 = new cust_data(getaddr1, getaddr2, getbranch, getgstin_add, getcity, getpincode, getstate, getcountry, getaddr_1, getaddr_2, getbranch_1, getgstin_1, getcity_1, getpincode_1, getstate_1, getcountry_1, getsame_address);
                                        AddrArr.clear();
                                        AddrArr.add(ii2);




                                        getastatus = MyArrCust.get(i).getEcomm_status();
                                        getag_gstin = MyArrCust.get(i).getEcomm_gstin();
                                        getareverse = MyArrCust.get(i).getReverse_charge();
                                        getaexport = MyArrCust.get(i).getExport_type();

                                        getapan = MyArrCust.get(i).getPan();
                                        getatan = MyArrCust.get(i).getTan();
                                        getatds = MyArrCust.get(i).getTds();
                                        getacurrency = MyArrCust.get(i).getCurrency();
                                        getapmthrd = MyArrCust.get(i).getPayment_method();
                                        getaterms = MyArrCust.get(i).getTerms();

                                        customerDetails.setReverseCharge(getareverse);
                                        customerDetails.setExportType(getaexport);


                                        cust_data ii3 = new cust_data(getastatus, getag_gstin, getareverse, getaexport, getapan, getatan, getatds, getacurrency, getapmthrd, getaterms);
                                        TaxArr.clear();
                                        TaxArr.add(ii3);
                                    }

                                    // Runs for each customer after the address branch, so the
                                    // billing and shipping fields come from whichever branch ran.
                                    customerDetails.setName(getcustname);
                                    customerDetails.setMobile(getmobi);
                                    customerDetails.setEmail(getemail);

                                    customerDetails.setBillingAdd1(getaddr1);
                                    customerDetails.setBillingAdd2(getaddr2);
                                    customerDetails.setBillCity(getcity);
                                    customerDetails.setBillPin(getpincode);
                                    customerDetails.setBillState(getstate);
                                    customerDetails.setBillCountry(getcountry);

                                    customerDetails.setShipAdd1(getaddr_1);
                                    customerDetails.setShipAdd2(getaddr_2);
                                    customerDetails.setShipCity(getcity_1);
                                    customerDetails.setShipPin(getpincode_1);

                                    customerDetails.setShipState(getstate_1);
                                    customerDetails.setShipCountry(getcountry_1);

                                    // The stored id is the one the user picked, not a value from
                                    // the reply.
                                    customerDetails.setCusId(data);

                                    // Attaches the updated object again after each customer,
                                    // although it is the same instance created in onCreate.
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
                        new common().senderror("/m/api/customer/get-customer", "POST", t.getMessage(), this.getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)", "service.get_customer_details(params)");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                // The request was never sent on this path, so the dialog spinner is stopped here
                // before logout.
                bottomProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", ManageCreditNote.this);
                common.logoutIfSessionExpired(ManageCreditNote.this);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", ManageCreditNote.this);
        }
    }

    /**
     * Fills customerDetails for a party that has no id. It sets cusId "0", blank addresses, bill
     * pin "0", reverse charge and export type "0", and an empty GSTIN. With isFromContact it uses
     * a fixed placeholder name "default", mobile and email; otherwise it copies the name, mobile
     * and email shown in the dialog. The "default" name makes setUpBottomDialogData treat the
     * party as not yet chosen.
     */
    private void setUpCustomerDetails(boolean isFromContact){
        try{
            customerDetails.setCusId("0");

            if (isFromContact)
            {
                customerDetails.setName("default");
                customerDetails.setMobile("1234567890");
                customerDetails.setEmail("default@gmail.com");
            }else {
                customerDetails.setName(custNameTv.getText().toString());
                customerDetails.setMobile(mobileTv.getText().toString());
                customerDetails.setEmail(emailTv.getText().toString());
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
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Picks a notify code from the party's mobile and email. Both non-blank gives "3" with the
     * third label, email only gives "1", mobile only gives "2", and neither gives "4". It does
     * nothing unless customerDetails and both of its contact values are non-null. A
     * whitespace-only value with a real one on the other side matches no branch and leaves
     * strNotify unchanged.
     */
    private void setUpNotify()
    {
        if (customerDetails != null && customerDetails.getMobile() != null && customerDetails.getEmail() != null) {
            String mobileNo = customerDetails.getMobile();
            String email = customerDetails.getEmail();

            if (mobileNo == null || email == null) {
                strNotify = "4";
                btnNotifyType.setText(notifyArr[3]);
            } else if (!mobileNo.isEmpty() && !mobileNo.trim().equals("") && !email.isEmpty() && !email.trim().equals("")) {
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
        }
    }
    /**
     * Supplier counterpart of getdata, used in debit-note mode. It loads the supplier by id, shows
     * the first supplier's name, email and mobile, and records the name through
     * common.setUserName. Each supplier in the reply is then copied into customerDetails, last one
     * winning, with billing from address entry 0 and shipping from entry 1. There is no size
     * check, so fewer than two addresses throws, the catch logs it, and customerDetails is not
     * updated. A failure while building the request shows a session-expired message and logs out
     * through mContext.
     */
    private void getSupplier(String supplierId)
    {
        if (common.isNetworkAvailable(this)) {
            try{
                String sessId = Business.getString("sessid", "");
                String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
                String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
                bottomProgressBar.setVisibility(View.VISIBLE);

                APIService service = apiclient.getRetrofitaddsupplier().create(APIService.class);
                service.get_supplier_details(idToken+accessToken, "session", supplierId).enqueue(new Callback<SupplierData>() {
                    @Override
                    public void onResponse(Call<SupplierData> call, Response<SupplierData> response) {
                        bottomProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {

                                // These locals shadow the fields of the same names, so the values
                                // getdata stored in those fields are left as they were.
                                String getcusid = supplierId;
                                List<SupplierData.Supplier> MyArrAdd =  response.body().getSupplier();
                                String getcustname="",getemail="",getmobi="";
                                String getcustsalut, getcustpan, getcusttan, getcustentity, getcustcomp, getcustdisplayname, getcustphone, getcuststatus, getcustfax;
                                String getstatus, getaddr1, getaddr2, getbranch, getgstin_add, getcity, getpincode, getstate, getcountry, getaddr_1, getaddr_2, getbranch_1, getgstin_1, getcity_1, getpincode_1, getstate_1, getcountry_1;
                                String getastatus, getag_gstin, getareverse, getaexport, getapan, getatan, getatds, getacurrency, getapmthrd, getaterms;
                                String gettname, getaccno, getbank, getbranch2, gettype, getifsc, getbankcity;
                                String getunemail, getunstatus;
                                String getudetails, getuaddress, getutax, getustatus;

                                btnSelectCust.setVisibility(View.GONE);
                                ll_custDetails .setVisibility(View.VISIBLE);
                                // The labels use the first supplier in the reply. The loop below
                                // can set customerDetails from a later one.
                                custNameTv.setText(MyArrAdd.get(0).getName());
                                emailTv.setText(MyArrAdd.get(0).getEmail());
                                mobileTv.setText(MyArrAdd.get(0).getMobile());
                                common.setUserName(MyArrAdd.get(0).getName());
                                List<SupplierData.Supplier> Supplier = response.body().getSupplier();

                                for (int i = 0; i < Supplier.size(); i++) {

                                    getcustsalut = Supplier.get(i).getSalutation();
                                    getcustpan = Supplier.get(i).getGstin();
                                    getcusttan = Supplier.get(i).getGstin();
                                    getcustentity = Supplier.get(i).getEntity();
                                    getcustname = Supplier.get(i).getName();
                                    getcustcomp = Supplier.get(i).getCompany();
                                    getcustdisplayname = Supplier.get(i).getDisplayName();
                                    getemail = Supplier.get(i).getEmail();
                                    getmobi  = Supplier.get(i).getMobile();
                                    getcustphone = Supplier.get(i).getPhone();
                                    getcuststatus = Supplier.get(i).getStatus();
                                    getcustfax = Supplier.get(i).getFax();

                                    cust_data ii = new cust_data(getcustpan, getcusttan, getcustsalut, getcustname, getcustentity, getcustcomp, getcustdisplayname, getemail, getmobi, getcustphone, getcuststatus, getcustfax);
                                    InfoArr.clear();
                                    InfoArr.add(ii);

                                    // address details
                                    getaddr1 = Supplier.get(i).getAddress().get(0).getAddr1();
                                    getaddr2 = Supplier.get(i).getAddress().get(0).getAddr2();
                                    getbranch = Supplier.get(i).getAddress().get(0).getBranch();
                                    getgstin_add = Supplier.get(i).getAddress().get(0).getGstin();
                                    getcity = Supplier.get(i).getAddress().get(0).getCity();
                                    getpincode = Supplier.get(i).getAddress().get(0).getPincode();
                                    getstate = Supplier.get(i).getAddress().get(0).getState();
                                    getcountry = Supplier.get(i).getAddress().get(0).getCountry();
                                    getaddr_1 = Supplier.get(i).getAddress().get(1).getAddr1();
                                    getaddr_2 = Supplier.get(i).getAddress().get(1).getAddr2();
                                    getbranch_1 = Supplier.get(i).getAddress().get(1).getBranch();
                                    getgstin_1 = Supplier.get(i).getAddress().get(1).getGstin();
                                    getcity_1 = Supplier.get(i).getAddress().get(1).getCity();
                                    getpincode_1 = Supplier.get(i).getAddress().get(1).getPincode();
                                    getstate_1 = Supplier.get(i).getAddress().get(1).getState();
                                    getcountry_1 = Supplier.get(i).getAddress().get(1).getCountry();
                                    // The supplier's status fills the record's last slot, where
                                    // getdata puts the same-address flag.
                                    getstatus = Supplier.get(i).getStatus();

                                    cust_data ii2 = new cust_data(getaddr1, getaddr2, getbranch, getgstin_add, getcity, getpincode, getstate, getcountry, getaddr_1, getaddr_2, getbranch_1, getgstin_1, getcity_1, getpincode_1, getstate_1, getcountry_1, getstatus);
                                    AddrArr.clear();
                                    AddrArr.add(ii2);

                                    // tax details
                                    getastatus = Supplier.get(i).getEcommStatus();
                                    getag_gstin = Supplier.get(i).getGstin();
                                    getareverse = Supplier.get(i).getReverseCharge();
                                    getaexport = Supplier.get(i).getExportType();

                                    getapan = Supplier.get(i).getPan();
                                    getatan = Supplier.get(i).getTan();
                                    getatds = Supplier.get(i).getTds();
                                    getacurrency = Supplier.get(i).getCurrency();
                                    getapmthrd = Supplier.get(i).getPaymentMethod();
                                    getaterms =  Supplier.get(i).getTerms();

                                    cust_data ii3 = new cust_data(getastatus, getag_gstin, getareverse, getaexport,getapan, getatan, getatds, getacurrency, getapmthrd, getaterms);
                                    TaxArr.clear();
                                    TaxArr.add(ii3);
                                    // access details
                                    for (int aa= 0; aa< Supplier.get(i).getAccess().size(); aa++) {

                                    getunemail = Supplier.get(i).getEmail();
                                    getudetails = Supplier.get(i).getAccess().get(aa).getUserEdit();
                                    getuaddress = Supplier.get(i).getAccess().get(aa).getInfo();
                                    getutax = Supplier.get(i).getAccess().get(aa).getAddress();
                                    getustatus = Supplier.get(i).getAccess().get(aa).getTax();
                                    getunstatus =  Supplier.get(i).getAccess().get(aa).getGstin();
                                        cust_data ii4 = new cust_data(getunemail, getudetails, getuaddress, getutax, getustatus, getunstatus);

                                    }


                                    // bank details
                                    for (int j = 0; j < Supplier.get(i).getBank().size(); j++) {

                                        gettname =  Supplier.get(i).getBank().get(j).getName();
                                        getaccno = Supplier.get(i).getBank().get(j).getAccNo();
                                        getbank = Supplier.get(i).getBank().get(j).getBank();
                                        getbranch2 = Supplier.get(i).getBank().get(j).getBranch();
                                        gettype = Supplier.get(i).getBank().get(j).getType();
                                        getifsc = Supplier.get(i).getBank().get(j).getIfsc();
                                        getbankcity = Supplier.get(i).getBank().get(j).getCity();
                                        cust_data ii5 = new cust_data(gettname, getaccno, getbank, getbranch2, gettype, getifsc, getbankcity);

                                    }

                                    // These setters run only when every read above succeeded for
                                    // this supplier.
                                    customerDetails.setName(getcustname);
                                    customerDetails.setMobile(getmobi);
                                    customerDetails.setEmail(getemail);

                                    customerDetails.setBillingAdd1(getaddr1);
                                    customerDetails.setBillingAdd2(getaddr2);
                                    customerDetails.setBillCity(getcity);
                                    customerDetails.setBillPin(getpincode);
                                    customerDetails.setBillState(getstate);
                                    customerDetails.setBillCountry(getcountry);

                                    customerDetails.setShipAdd1(getaddr_1);
                                    customerDetails.setShipAdd2(getaddr_2);
                                    customerDetails.setShipCity(getcity_1);
                                    customerDetails.setShipPin(getpincode_1);

                                    customerDetails.setShipState(getstate_1);
                                    customerDetails.setShipCountry(getcountry_1);
                                    // The id passed in is stored as the party id, not a value from
                                    // the reply.
                                    customerDetails.setCusId(supplierId);
                                    invoiceData.setCustomerDetails(customerDetails);

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SupplierData> call, Throwable t) {
                        bottomProgressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), this.getClass().getName(), "getSupplierData(String id)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_supplier_details(params)");
                    }
                });
            }catch (Exception e){
                bottomProgressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            bottomProgressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", ManageCreditNote.this);
        }
    }


    /**
     * Loads the sales invoice with the given number and rebuilds invoice, itemarray and
     * othersArrayList from the first invoice in the reply. customerDetails takes that invoice's
     * customer name and id. Only the model changes here; onActivityResult has already filled the
     * labels. An unsuccessful reply or a failure blanks the invoice-id label and shows the select
     * button again, so the create button refuses until a new invoice is picked.
     */
    private void getInvData(String inv)
    {
        try{
            getsess = Business.getString("sessid", "");
            String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
            String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService injservice = apiclient.getRetrofitgetinvdet().create(APIService.class);
                injservice.get_invoice_details(idToken+accessToken, inv).enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(Call<invoice_det.inv_data> call, Response<invoice_det.inv_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // start from the newly selected invoice only
                            itemarray.clear();
                            othersArrayList.clear();
                            // Only the first invoice in the reply is used.
                            ArrayList<invoice_det.inv_data.invoice> invoice1 = response.body().getInvoice();
                            String busiName = invoice1.get(0).getBusi_name();
                            customerDetails.setName(invoice1.get(0).getCust_name());
                            customerDetails.setCusId(invoice1.get(0).getCust_id());
                            // One item object per line item, with constructor arguments in the
                            // order the items type declares them.
                            for (int i =0;i<invoice1.get(0).getItems().size();i++)
                            {
                                invoice_det.inv_data.invoice.items items = new invoice_det.inv_data.invoice.items(invoice1.get(0).getItems().get(i).getId(),
                                        invoice1.get(0).getItems().get(i).getAdded_on(),
                                        invoice1.get(0).getItems().get(i).getAdded_by(),
                                        invoice1.get(0).getItems().get(i).getCess_amt(),
                                        invoice1.get(0).getItems().get(i).getCgst_amt(),
                                        invoice1.get(0).getItems().get(i).getCgst_rate(),
                                        invoice1.get(0).getItems().get(i).getDiscount(),
                                        invoice1.get(0).getItems().get(i).getGst_rate(),
                                        invoice1.get(0).getItems().get(i).getIgst_amt(),
                                        invoice1.get(0).getItems().get(i).getIgst_rate(),
                                        invoice1.get(0).getItems().get(i).getInv_id(),
                                        invoice1.get(0).getItems().get(i).getItem_code(),
                                        invoice1.get(0).getItems().get(i).getItem_description(),
                                        invoice1.get(0).getItems().get(i).getItem_name(),
                                        invoice1.get(0).getItems().get(i).getItem_total_amt(),
                                        invoice1.get(0).getItems().get(i).getItem_type(),
                                        invoice1.get(0).getItems().get(i).getPid(),
                                        invoice1.get(0).getItems().get(i).getQuantity(),
                                        invoice1.get(0).getItems().get(i).getRate(),
                                        invoice1.get(0).getItems().get(i).getSgst_amt(),
                                        invoice1.get(0).getItems().get(i).getSno(),
                                        invoice1.get(0).getItems().get(i).getSgst_rate(),
                                        invoice1.get(0).getItems().get(i).getTaxable_amt());

                                invoice_det.inv_data.invoice.others others = new invoice_det.inv_data.invoice.others();
                                // Other-charge entry i is read together with item i, when that
                                // entry exists.
                                if (invoice1.get(0).getOthers().size()>i) {
                                    others.setId(invoice1.get(0).getOthers().get(i).getId());
                                    others.setCharge_type(invoice1.get(0).getOthers().get(i).getCharge_type());
                                    others.setCharge_value(invoice1.get(0).getOthers().get(i).getCharge_value());
                                    others.setStatus(invoice1.get(0).getOthers().get(i).getStatus());
                                    othersArrayList.add(others);
                                }
                                // Each item is added after its paired charge, so both lists stay
                                // in source order.
                                itemarray.add(items);
                            }
                            // The third argument is an empty string. The item and charge lists
                            // built above close the argument list.
                            invoice = new invoice_det.inv_data.invoice(invoice1.get(0).getAdded_by(),
                                    invoice1.get(0).getAdded_on(),
                                    "",invoice1.get(0).getBill_addr1(),invoice1.get(0).getBill_addr2(),
                                    invoice1.get(0).getBill_city(),invoice1.get(0).getBill_company(),invoice1.get(0).getBill_country(),
                                    invoice1.get(0).getBill_name(),invoice1.get(0).getBill_pincode(),invoice1.get(0).getBill_state(),
                                    invoice1.get(0).getBusi_addr1(),invoice1.get(0).getBusi_addr2(),invoice1.get(0).getBusi_city(),
                                    invoice1.get(0).getBusi_country(),invoice1.get(0).getBusi_gstin(),invoice1.get(0).getBusi_name(),
                                    invoice1.get(0).getBusi_pincode(),invoice1.get(0).getBusi_state(),invoice1.get(0).getCancel_status(),
                                    invoice1.get(0).getCust_gstin(),invoice1.get(0).getCust_id(),invoice1.get(0).getCust_name(),
                                    invoice1.get(0).getCust_pos(),invoice1.get(0).getData_source(),invoice1.get(0).getDelete_status(),
                                    invoice1.get(0).getEcomm_operator(),invoice1.get(0).getEcomm_status(),invoice1.get(0).getExport_bill_date(),
                                    invoice1.get(0).getExport_bill_no(),invoice1.get(0).getExport_lut(),invoice1.get(0).getExport_port_code(),
                                    invoice1.get(0).getExport_type(),invoice1.get(0).getFiling_status(),
                                    invoice1.get(0).getGst_type(),invoice1.get(0).getId(),invoice1.get(0).getInv_date(),invoice1.get(0).getInv_due_date(),
                                    invoice1.get(0).getInv_number(),invoice1.get(0).getIp_address(),invoice1.get(0).getNotes(),
                                    invoice1.get(0).getNum_items(),invoice1.get(0).getReverse_charge(),invoice1.get(0).getRevised_inv_id(),
                                    invoice1.get(0).getSales_by(),invoice1.get(0).getShip_addr1(),invoice1.get(0).getShip_addr2(),
                                    invoice1.get(0).getShip_city(),invoice1.get(0).getShip_city(),invoice1.get(0).getShip_company(),
                                    invoice1.get(0).getShip_country(),invoice1.get(0).getShip_name(),invoice1.get(0).getShip_pincode(),
                                    invoice1.get(0).getShip_state(),invoice1.get(0).getSpecial_supply(),invoice1.get(0).getStatus(),
                                    invoice1.get(0).getTotal_addvalue_amt(),invoice1.get(0).getTotal_adjust_amt(),
                                    invoice1.get(0).getTotal_amt(),invoice1.get(0).getTotal_cess_amt(),invoice1.get(0).getTotal_cgst_amt(),
                                    invoice1.get(0).getTotal_igst_amt(),invoice1.get(0).getTotal_sgst_amt(),invoice1.get(0).getTotal_taxable_amt(),
                                    invoice1.get(0).getUpdated_by(),invoice1.get(0).getUpdated_by(),itemarray,othersArrayList);
                        } else {
                            // A blank invoice-id label is what the create button checks, so this
                            // blocks creation until another invoice is chosen.
                            invNameTv.setText("");
                            invDetailsLay.setVisibility(View.GONE);
                            selectInv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        // The failure message mentions invoices in both modes. The picked invoice
                        // is dropped the same way as for an unsuccessful reply.
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", ManageCreditNote.this);
                        progressBar.setVisibility(View.GONE);
                        invNameTv.setText("");
                        invDetailsLay.setVisibility(View.GONE);
                        selectInv.setVisibility(View.VISIBLE);
                        new common().senderror("/m/api/invoice/get-invoice-api", "POST", t.getMessage(), this.getClass().getName(), "getInvData(final String invnum)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.get_invoice_details(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", ManageCreditNote.this);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Purchase-invoice counterpart of getInvData for debit notes. It fetches by number and maps
     * the purchase invoice onto the same invoice type, so createNote can send it unchanged.
     * Supplier id and name fill the customer slots, the business address and name slots are blank,
     * and several flag slots get "0". Failure handling is the same as in getInvData.
     */
    private void getPInvData(String inv)
    {
        try{
            getsess = Business.getString("sessid", "");
            String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
            String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService injservice = apiclient.createPurchaseInvoice().create(APIService.class);
                injservice.viewPinvoice(idToken+accessToken, inv).enqueue(new Callback<UpdatePInvDetails>() {
                    @Override
                    public void onResponse(Call<UpdatePInvDetails> call, Response<UpdatePInvDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // start from the newly selected purchase invoice only
                            itemarray.clear();
                            othersArrayList.clear();
                            List<UpdatePInvDetails.Pinvoice> pinvoice = response.body().getPinvoice();
                            // The supplier becomes the note's party in place of a customer.
                            customerDetails.setName(pinvoice.get(0).getSupplierName());
                            customerDetails.setCusId(pinvoice.get(0).getSupplierId());
                            for (int i =0;i<pinvoice.get(0).getItems().size();i++)
                            {
                                invoice_det.inv_data.invoice.items items = new invoice_det.inv_data.invoice.items(pinvoice.get(0).getItems().get(i).getId(),
                                        pinvoice.get(0).getItems().get(i).getAddedOn(),
                                        pinvoice.get(0).getItems().get(i).getAddedBy(),
                                        pinvoice.get(0).getItems().get(i).getCessAmt(),
                                        pinvoice.get(0).getItems().get(i).getCgstAmt(),
                                        pinvoice.get(0).getItems().get(i).getCgstRate(),
                                        pinvoice.get(0).getItems().get(i).getDiscount(),
                                        pinvoice.get(0).getItems().get(i).getGstRate(),
                                        pinvoice.get(0).getItems().get(i).getIgstAmt(),
                                        pinvoice.get(0).getItems().get(i).getIgstRate(),
                                        pinvoice.get(0).getItems().get(i).getPinvId(),
                                        pinvoice.get(0).getItems().get(i).getItemCode(),
                                        pinvoice.get(0).getItems().get(i).getItemDescription(),
                                        pinvoice.get(0).getItems().get(i).getItemName(),
                                        pinvoice.get(0).getItems().get(i).getItemTotalAmt(),
                                        pinvoice.get(0).getItems().get(i).getItemType(),
                                        pinvoice.get(0).getItems().get(i).getPid(),
                                        pinvoice.get(0).getItems().get(i).getQuantity(),
                                        pinvoice.get(0).getItems().get(i).getRate(),
                                        pinvoice.get(0).getItems().get(i).getSgstAmt(),
                                        pinvoice.get(0).getItems().get(i).getSno(),
                                        pinvoice.get(0).getItems().get(i).getSgstRate(),
                                        pinvoice.get(0).getItems().get(i).getTaxableAmt());

                                // For each item, if the charges list is non-empty, an entry is
                                // added whose id is that list's first element cast to String. A
                                // non-String element would throw ClassCastException.
                                invoice_det.inv_data.invoice.others others = new invoice_det.inv_data.invoice.others();
                                if (pinvoice.get(0).getOthers().size()>0) {
                                    others.setId((String) pinvoice.get(0).getOthers().get(0));
                                    othersArrayList.add(others);
                                }
                                itemarray.add(items);
                            }
                            // Positional constructor whose slots line up with getInvData's call. A
                            // slot given "" or "0" here is a sales-invoice field with no
                            // purchase-invoice source.
                            invoice = new invoice_det.inv_data.invoice(pinvoice.get(0).getAddedBy(),
                                    pinvoice.get(0).getAddedOn(),
                                    "",pinvoice.get(0).getBillAddr1(),pinvoice.get(0).getBillAddr2(),
                                    pinvoice.get(0).getBillCity(),pinvoice.get(0).getBillCompany(),pinvoice.get(0).getBillCountry(),
                                    "",pinvoice.get(0).getBillPincode(),pinvoice.get(0).getBillState(),
                                    "","","",
                                    "","","",
                                    "","",pinvoice.get(0).getCancelStatus(),
                                    pinvoice.get(0).getCustGstin(),pinvoice.get(0).getSupplierId(),pinvoice.get(0).getSupplierName(),
                                    pinvoice.get(0).getCustPos(),pinvoice.get(0).getDataSource(),pinvoice.get(0).getDeleteStatus(),
                                    "0","0",pinvoice.get(0).getExportBillDate(),
                                    pinvoice.get(0).getExportBillNo(),"0",pinvoice.get(0).getExportPortCode(),
                                    "0",pinvoice.get(0).getFilingStatus(),
                                    pinvoice.get(0).getGstType(),pinvoice.get(0).getId(),pinvoice.get(0).getPinvDate(),pinvoice.get(0).getPinvDueDate(),
                                    pinvoice.get(0).getPinvNumber(),pinvoice.get(0).getIpAddress(),pinvoice.get(0).getNotes(),
                                    pinvoice.get(0).getNumItems(),pinvoice.get(0).getNumItems(),"0",
                                    "",pinvoice.get(0).getShipAddr1(),pinvoice.get(0).getShipAddr2(),
                                    pinvoice.get(0).getShipCity(),pinvoice.get(0).getShipCity(),pinvoice.get(0).getShipCompany(),
                                    pinvoice.get(0).getShipCountry(),pinvoice.get(0).getShipCompany(),pinvoice.get(0).getShipPincode(),
                                    pinvoice.get(0).getShipState(),pinvoice.get(0).getSplSupply(),pinvoice.get(0).getStatus(),
                                    pinvoice.get(0).getTotalAddvalueAmt(),pinvoice.get(0).getTotalAdjustAmt(),
                                    pinvoice.get(0).getTotalAmt(),pinvoice.get(0).getTotalCessAmt(),pinvoice.get(0).getTotalCgstAmt(),
                                    pinvoice.get(0).getTotalIgstAmt(),pinvoice.get(0).getTotalSgstAmt(),pinvoice.get(0).getTotalTaxableAmt(),
                                    "0","",itemarray,othersArrayList);
                        } else {
                            // Same reset as getInvData's, so the create button again requires a
                            // new purchase invoice.
                            invNameTv.setText("");
                            invDetailsLay.setVisibility(View.GONE);
                            selectInv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdatePInvDetails> call, Throwable t) {
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", ManageCreditNote.this);
                        progressBar.setVisibility(View.GONE);
                        invNameTv.setText("");
                        invDetailsLay.setVisibility(View.GONE);
                        selectInv.setVisibility(View.VISIBLE);
                        new common().senderror("/m/api/purchase/get-purchase-invoice-api", "POST", t.getMessage(), this.getClass().getName(), "getPInvData(final String invnum)", "apiclient.viewPurchaseInvoice().create(APIService.class)", "service.viewPinvoice(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", ManageCreditNote.this);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the create-note request built from invoice, the fetched strCreditNo, the typed amount
     * and today's date. invoice must already be set by getInvData or getPInvData; a null invoice
     * throws at the first access, and the catch shows the create button again. The button is
     * hidden while the request runs so it cannot be sent twice, and shown again on failure.
     * Success with status "1" closes the dialog, clears the form and reloads the list.
     */
    private void createNote() {
        try{
            getsess = Business.getString("sessid", "");
            String idToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";";
            String accessToken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            bottomProgressBar.setVisibility(View.VISIBLE);
            btnCreateReceipt.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            int i;
            String type;
            // Null bill and ship names and a null non-taxable total are replaced on the invoice
            // object itself before any field is read.
            if (invoice.getBill_name() ==null)
                invoice.setBill_name("");

            if (invoice.getShip_name() ==null)
                invoice.setShip_name("");
            if (invoice.getTotal_non_taxable_amt()==null)
                invoice.setTotal_non_taxable_amt("0");
            // Every item's extra_field entry gets this empty string.
            String extraFields = "";

            // Each item becomes flattened form keys under note index 0. For example, item 1's rate
            // goes under "note_data[note][0][items][1][rate]". updated_on, updated_by and status
            // come from the invoice, not the item, and sku repeats pid.
            for (i = 0; i < invoice.getItems().size(); i++)
            {
                map.put("note_data[note]["+0+"][items]["+i+"][id]",invoice.getItems().get(i).getId());
                map.put("note_data[note]["+0+"][items]["+i+"][inv_id]",invoice.getItems().get(i).getInv_id());
                map.put("note_data[note]["+0+"][items]["+i+"][sno]",invoice.getItems().get(i).getSno());
                map.put("note_data[note]["+0+"][items]["+i+"][item_scr]","");
                map.put("note_data[note]["+0+"][items]["+i+"][pid]",invoice.getItems().get(i).getPid());
                map.put("note_data[note]["+0+"][items]["+i+"][item_name]",invoice.getItems().get(i).getItem_name());
                map.put("note_data[note]["+0+"][items]["+i+"][item_description]",invoice.getItems().get(i).getItem_description());
                map.put("note_data[note]["+0+"][items]["+i+"][item_code]",invoice.getItems().get(i).getItem_code());
                map.put("note_data[note]["+0+"][items]["+i+"][item_type]",invoice.getItems().get(i).getItem_type());
                map.put("note_data[note]["+0+"][items]["+i+"][quantity]",invoice.getItems().get(i).getQuantity());
                map.put("note_data[note]["+0+"][items]["+i+"][rate]",invoice.getItems().get(i).getRate());
                map.put("note_data[note]["+0+"][items]["+i+"][discount]",invoice.getItems().get(i).getDiscount());
                map.put("note_data[note]["+0+"][items]["+i+"][taxable_amt]",invoice.getItems().get(i).getTaxable_amt());
                // A missing non-taxable amount on an item is sent as "0", and a missing invoice
                // updated_on is sent as "".
                if (invoice.getItems().get(i).getNon_taxable_amt()== null)
                    map.put("note_data[note]["+0+"][items]["+i+"][non_taxable_amt]","0");
                else
                    map.put("note_data[note]["+0+"][items]["+i+"][non_taxable_amt]",invoice.getItems().get(i).getNon_taxable_amt());
                map.put("note_data[note]["+0+"][items]["+i+"][gst_rate]",invoice.getItems().get(i).getGst_rate());
                map.put("note_data[note]["+0+"][items]["+i+"][igst_rate]",invoice.getItems().get(i).getIgst_rate());
                map.put("note_data[note]["+0+"][items]["+i+"][cgst_rate]",invoice.getItems().get(i).getCgst_rate());
                map.put("note_data[note]["+0+"][items]["+i+"][sgst_rate]",invoice.getItems().get(i).getSgst_rate());
                map.put("note_data[note]["+0+"][items]["+i+"][igst_amt]",invoice.getItems().get(i).getIgst_amt());
                map.put("note_data[note]["+0+"][items]["+i+"][cgst_amt]",invoice.getItems().get(i).getCgst_amt());
                map.put("note_data[note]["+0+"][items]["+i+"][sgst_amt]",invoice.getItems().get(i).getSgst_amt());
                map.put("note_data[note]["+0+"][items]["+i+"][cess_amt]",invoice.getItems().get(i).getCess_amt());
                map.put("note_data[note]["+0+"][items]["+i+"][item_total_amt]",invoice.getItems().get(i).getItem_total_amt());
                map.put("note_data[note]["+0+"][items]["+i+"][added_on]",invoice.getItems().get(i).getAdded_on());
                map.put("note_data[note]["+0+"][items]["+i+"][added_by]",invoice.getItems().get(i).getAdded_by());
                if (invoice.getUpdated_on() == null)
                    map.put("note_data[note]["+0+"][items]["+i+"][updated_on]","");
                else
                    map.put("note_data[note]["+0+"][items]["+i+"][updated_on]",invoice.getUpdated_on());
                map.put("note_data[note]["+0+"][items]["+i+"][updated_by]",invoice.getUpdated_by());
                map.put("note_data[note]["+0+"][items]["+i+"][sku]",invoice.getItems().get(i).getPid());
                map.put("note_data[note]["+0+"][items]["+i+"][status]",invoice.getStatus());
                map.put("note_data[note]["+0+"][items]["+i+"][extra_field]",extraFields);
            }

            Calendar calendar = Calendar.getInstance();
            // The month is zero-padded here, unlike the date field set in
            // createReceiptBottomDialog.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = sd.format(calendar.getTime());

            String strNotetype = "";
            // The amount is read from the field when the note is sent, not from strAmount. Text
            // the watcher rejected, such as "150.5", is still sent as typed.
            String amount = amountEdt.getText().toString();
            String notetype;
            // The mode sets three values: endpoint action, type word and numeric note type.
            // Credit-note mode gives "create-credit-note", "credit" and "1"; other modes give
            // "create-debit-note", "debit" and "2".
            if (valuefromIntent.equals("Credit Note")) {
                notetype = "create-credit-note";
                type = "credit";
                strNotetype = "1";
            }else
            {
                notetype = "create-debit-note";
                type = "debit";
                strNotetype = "2";
            }

            if (common.isNetworkAvailable(ManageCreditNote.this)) {

                APIService noteService = apiclient.createNote().create(APIService.class);

                // Copied into a final local so the callback can read it.
                final String finalNotetype = notetype;
                // Arguments are positional, so reordering them would send values under the wrong
                // fields. The customer id fills two slots and the business GSTIN fills two.
                noteService.createCreditNote(idToken+accessToken,false,"0",notetype,
                        "0",strCreditNo,invoice.getCust_id(),
                        invoice.getCust_name(),date,invoice.getCust_id(),
                        invoice.getGst_type(),strNotetype,invoice.getCust_name(),
                        invoice.getCust_pos(),invoice.getCust_gstin(),invoice.getBusi_name(),
                        invoice.getBusi_addr1(),invoice.getBusi_addr2(),invoice.getBusi_city(),
                        "1",invoice.getBusi_gstin(),invoice.getBusi_pincode(),
                        invoice.getBusi_state(),invoice.getBusi_country(),invoice.getBusi_gstin(),
                        invoice.getBill_company(),invoice.getBill_addr1(),invoice.getBill_addr2(),
                        invoice.getBill_city(),invoice.getBill_pincode(),invoice.getBill_state(),
                        invoice.getBill_country(),invoice.getReverse_charge(),invoice.getExport_type(),
                        invoice.getExport_lut(),invoice.getExport_bill_no(),invoice.getExport_port_code(),
                        invoice.getExport_bill_date(),invoice.getSpecial_supply(),invoice.getEcomm_status(),
                        invoice.getEcomm_operator(),invoice.getFiling_status(),invoice.getCancel_status(),
                        invoice.getDelete_status(),invoice.getId(),invoice.getInv_number(),
                        invoice.getNotes(),invoice.getNum_items(),invoice.getTotal_non_taxable_amt(),
                        invoice.getTotal_taxable_amt(),invoice.getTotal_cgst_amt(),invoice.getTotal_sgst_amt(),
                        invoice.getTotal_igst_amt(),invoice.getTotal_adjust_amt(),
                        invoice.getTotal_addvalue_amt(),invoice.getTotal_cess_amt(),
                        invoice.total_amt,invoice.getIp_address(),invoice.getSales_by(),
                        invoice.getAdded_on(),invoice.getAdded_by(),invoice.getUpdated_on(),
                        invoice.getUpdated_by(),invoice.getData_source(),
                        invoice.getStatus(),map,type,notetype,amount).enqueue(new Callback<invoice_det.inv_data>() {
                            @Override
                            public void onResponse(Call<invoice_det.inv_data> call, Response<invoice_det.inv_data> response) {
                                bottomProgressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    // The server's message is shown whatever its status; only
                                    // status "1" resets the form.
                                    common.showtoast(response.body().getMessage(), getApplicationContext());
                                    if (response.body().getStatus().equals("1")) {
                                        mBottomSheetDialog.dismiss();
                                        ll_custDetails .setVisibility(View.GONE);
                                        btnSelectCust.setVisibility(View.VISIBLE);
                                        clearData();
                                        btnCreateReceipt.setVisibility(View.VISIBLE);
                                        // Only credit-note mode hides the invoice block and brings
                                        // back the select-invoice button here.
                                        if (finalNotetype.equals("create-credit-note")) {
                                            invDetailsLay .setVisibility(View.GONE);
                                            selectInv.setVisibility(View.VISIBLE);
                                        }

                                        // Reloads through the session check so the new note
                                        // appears in the list.
                                        loadData();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                                common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.",ManageCreditNote.this);
                                bottomProgressBar.setVisibility(View.GONE);
                                // The create button comes back so the user can retry. strCreditNo
                                // and invoice are kept for that retry.
                                btnCreateReceipt.setVisibility(View.VISIBLE);
                                new common().senderror("/m/api/note/create-credit-note-api", "POST", t.getMessage(), this.getClass().getName(), "createNote()", "apiclient.createNote().create(APIService.class)", "service.createCreditNote(params)");
                            }
                        });
            } else {
                bottomProgressBar.setVisibility(View.GONE);
                // Nothing was sent, so the button is shown again straight away.
                btnCreateReceipt.setVisibility(View.VISIBLE);
                common.showtoast("Unable to connect to the internet.", ManageCreditNote.this);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            bottomProgressBar.setVisibility(View.GONE);
            btnCreateReceipt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a note is created, clears the chosen invoice, the party labels and fields, and the
     * amount, remarks and total. invoice becomes null, so the next note needs a new invoice
     * selection. On customerDetails only name, mobile, email and GSTIN are cleared; its id and
     * addresses stay until the next selection overwrites them.
     */
    private void clearData()
    {
        try{
            invoice = null;
            custNameTv.setText("");
            mobileTv.setText("");
            emailTv.setText("");
            gstinTv.setText("");

            customerDetails.setName("");
            customerDetails.setMobile("");
            customerDetails.setEmail("");
            customerDetails.setGstin("");

            invAmtTv.setText("");
            invDateTv.setText("");
            invNoTv.setText("");
            invNameTv.setText("");
            amountEdt.setText("");
            remarksEt.setText("");
            totalTv.setText("");

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lets the framework handle back first, then saves position 0 through common.setPosition and
     * opens the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(ManageCreditNote.this, MainActivity.class);
        common.setPosition(0);
        startActivity(myIntent);
    }

    /**
     * Sends each dialog click to its branch by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Create requires, in this order, a party name, an invoice-id label and an amount. The
            // first one missing gives a mode-specific message. With all three present it starts
            // getCreditNo, which fetches a note number and then creates the note.
            case R.id.createEstimateBtn:
                if (!custNameTv.getText().toString().equals("") && custNameTv.getText().toString() != null) {
                    if (!invNameTv.getText().toString().equals("") && invNameTv.getText().toString() != null) {
                        if (!amountEdt.getText().toString().equals("") && amountEdt.getText().toString() != null)
                        {
                            getCreditNo();
                        }else {
                            common.showtoast("Please Enter Amount", getApplicationContext());
                        }
                    }else {
                        if (valuefromIntent.equals("Credit Note")) {
                            common.showtoast("Please Select Invoice", getApplicationContext());
                        }else
                        {
                            common.showtoast("Please Select Purchase Invoice", getApplicationContext());
                        }

                    }
                }else {
                    if (valuefromIntent.equals("Credit Note")) {
                        common.showtoast("Please Select Customer", getApplicationContext());
                    }else
                    {
                        common.showtoast("Please Select Supplier", getApplicationContext());
                    }

                }
                break;
            // Edit and select share this branch. Both open the invoice picker with request code 2,
            // passing "Customer" or "Supplier" as the action and the picked party id through
            // common.setCustomerID. A party must already be shown.
            case R.id.inv_edit:
            case R.id.selectInv:

                if (!(custNameTv.getText() == null || custNameTv.getText().equals("")))
                {
                    Intent intent1 = new Intent(this,CustomerInvoiceActivity.class);
                    if (valuefromIntent.equals("Credit Note")) {
                        intent1.setAction("Customer");
                    }else {
                        intent1.setAction("Supplier");
                    }
                    common.setCustomerID(id);
                    startActivityForResult(intent1,2);
                }else {
                    common.showtoast("Plese select customer", getApplicationContext());
                }

                break;
            // Changing the party also hides the chosen invoice and shows the select-invoice
            // button, because the invoice belongs to the previous party. The picker then opens
            // with request code 1.
            case R.id.prof_edit:
                isInvoice = true;
                invDetailsLay .setVisibility(View.GONE);
                selectInv.setVisibility(View.VISIBLE);
                if (valuefromIntent.equals("Credit Note")) {

                    Intent intent = new Intent(ManageCreditNote.this, ManageCustomer.class);
                    startActivityForResult(intent, 1);
                }else if (valuefromIntent.equals("Debit Note")) {
                    Intent intent = new Intent(ManageCreditNote.this, ManageSupplier.class);
                    intent.setAction("Supplier");
                    startActivityForResult(intent, 1);
                }
                break;
            // Opens the customer list in credit-note mode or the supplier list, with action
            // "Supplier", in debit-note mode, both with request code 1. An action matching neither
            // string opens nothing.
            case R.id.selectCustomer:

                if (valuefromIntent.equals("Credit Note")) {
                    Intent intent = new Intent(ManageCreditNote.this, ManageCustomer.class);
                    startActivityForResult(intent, 1);

                } else if (valuefromIntent.equals("Debit Note")) {
                    Intent intent = new Intent(ManageCreditNote.this, ManageSupplier.class);
                    intent.setAction("Supplier");
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * Handles the two picker results: request 1 returns a party and request 2 returns an invoice.
     * Any exception is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            if (requestCode == 1 ) {

                // A cancelled party picker returns no intent, and the dialog stays as it was.
                if (data ==null)
                    return;

                // id is kept in a field because the invoice picker later receives it through
                // common.setCustomerID.
                id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String mobile = data.getStringExtra("mobile");
                String email = data.getStringExtra("email");

                // Spaces are removed from the mobile, so "12 34" becomes "1234".
                if (mobile != null)
                    mobile = mobile.replaceAll(" ", "");
                // With an id, the session is checked first and then getdata or getSupplier loads
                // the full record. Status "0" goes through busfor first, and the load runs only
                // when that reports "1".
                if (id != null) {


                        // The dialog's spinner is passed, with no refresh or offline layout,
                        // because this runs while the sheet is open.
                        sessionClass.gettoken(ManageCreditNote.this, null, bottomProgressBar, null);

                        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                            @Override
                            public void responseData(Login_bean bean) {

                                try {

                                    if (bean.getStatus().equals("1")) {
                                        if (valuefromIntent.equals("Credit Note"))
                                        {
                                            getdata(id);
                                        }else
                                        {
                                            getSupplier(id);
                                        }
                                    } else if (bean.getStatus().equals("0")) {

                                        sessionClass.busfor(ManageCreditNote.this, bottomProgressBar, null);

                                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                            @Override
                                            public void responseData(business_data data2) {

                                                if (data2.getStatus().equals("1")) {
                                                    if (valuefromIntent.equals("Credit Note"))
                                                    {
                                                        getdata(id);
                                                    }else
                                                    {
                                                        getSupplier(id);
                                                    }
                                                }

                                            }
                                        });

                                    }

                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        });

                }else if (name != null && mobile != null)
                {
                    // Without an id but with a name and mobile, the values are shown as given.
                    // setUpCustomerDetails(false) then builds a party with id "0" from those
                    // labels.
                    custNameTv.setText(name);
                    mobileTv.setText(mobile);
                    if (email != null)
                        emailTv.setText(email);
                    setUpCustomerDetails(false);
                    phoneContact = true;
                    btnSelectCust.setVisibility(View.GONE);
                    ll_custDetails .setVisibility(View.VISIBLE);

                }

            }else if (requestCode == 2)
            {
               // The result intent is read without a null check here. A null intent throws
               // NullPointerException, and the outer catch logs it.
               String invNo =  data.getStringExtra("invnum");
               // This local id shadows the field id and holds the invoice id, not the party id.
               String id = data.getStringExtra("invid");
               String date = data.getStringExtra("invdate");
               String amount = data.getStringExtra("amount");

               // A result without an invoice number changes nothing.
               if (invNo != null)
               {
                   selectInv.setVisibility(View.GONE);
                   invDetailsLay.setVisibility(View.VISIBLE);
                   // The invoice id goes into invNameTv, the label the create button checks for a
                   // selection. The number is shown with an "INV-" prefix and the amount with
                   // "Rs.".
                   invNameTv.setText(id);
                   invNoTv.setText("INV-"+invNo);
                   invDateTv.setText(date);
                   invAmtTv.setText("Rs."+amount);

                   // The fetch uses the invoice number, not the id stored in the label.
                   if (valuefromIntent.equals("Credit Note")) {

                       getInvData(invNo);
                   }else
                   {
                       getPInvData(invNo);
                   }
               }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
