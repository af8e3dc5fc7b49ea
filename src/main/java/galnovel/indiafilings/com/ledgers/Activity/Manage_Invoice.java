/*
 * Shows one scrolling list of invoices, overdue invoices, invoices to pick for a credit note, or
 * payees, chosen by the intent action, and pages through it from the server. onCreate picks the
 * Retrofit client, the adapter, the bottom-navigation tabs and the FAB for that action. loadData
 * confirms the session through SampleSession, then loadFirstPage replaces the list with the first
 * batch. A scroll listener moves currentPage forward and calls loadNextPage, which appends results
 * until the shown count reaches the recordsFiltered total. Both loaders read the shared fields
 * currentPage, search, liststate, isLoading and isLastPage, and previousPage undoes a page step
 * when a next-page request does not succeed.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterInvPagination;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewActivity;
import galnovel.indiafilings.com.ledgers.banking.Adapter.PayeesAdapter;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.payeedetails;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends DrawerActivity, whose drawerLayout field is read in onBackPressed to close the drawer
 * before leaving.
 */
public class Manage_Invoice extends DrawerActivity {

    /**
     * Name of the preferences file that holds "sessid", which both request builders append to the
     * cookie.
     */
    public static String BusinessDet = "Business_Details"; //Shared preferences of Business detail

    private SampleSession sessionClass;
    private RecyclerView rv;
    private ProgressBar progressBar;

    private PayeesAdapter payeesAdapter;
    private AdapterInvPagination adapter;
    /**
     * Intent action that sets the mode: "invoice", "overdue invoice", "creditnote" or "Payee".
     * Almost every method compares it with equals, so it has to be non-null.
     */
    private String valuefromIntent;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout linearLayout;
    private TextView tvinfo;

    private LinearLayout offlinelay; /*Linear layout when lost of connectivity*/

    /**
     * Total reported by the first-page response as recordsFiltered. It is reset to 0 on each
     * first-page load, and the next-page handlers compare the accumulated list size against it.
     */
    int totalRecords;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Starting offset for invoice and creditnote mode. Overdue and payee mode start at page 1
     * instead.
     */
    private static final int PAGE_START = 0;

    /**
     * Set while a next-page request is in flight, so the scroll listener does not start another
     * one. It is cleared when that response arrives, when it fails or when the device turns out
     * to be offline.
     */
    private boolean isLoading = false;
    /**
     * Set once the shown count equals totalRecords. It is reported to the scroll listener through
     * isLastPage(), so no further pages are requested.
     */
    private boolean isLastPage = false;
    /**
     * A record offset in invoice and creditnote mode and a page number in overdue and payee mode.
     * It is sent as a string in every request.
     */
    private int currentPage = PAGE_START;
    /**
     * Mirror of the invoice rows held by the adapter. Its size drives the last-page check and the
     * empty-state view. Payee mode uses payeeData instead.
     */
    private ArrayList<get_invoice.data> data = new ArrayList<>();
    private ArrayList<payeedetails.Datum> payeeData = new ArrayList<>();
    /**
     * Fixed at 10 and only returned by getTotalPageCount. The real end of the list comes from
     * isLastPage.
     */
    private int TOTAL_PAGES = 10;

    /**
     * Trimmed search text passed to both request builders. It is an empty string when no search is
     * active.
     */
    private String search = "";

    private APIService apiService;
    /**
     * Kept so that loadFirstPage can cancel a request still in flight. The cancelled call's
     * onFailure returns early, so a stale page never reaches the list.
     */
    private Call<?> firstPageCall;
    private Call<?> nextPageCall;

    //Shared preference of session
    public static String SessionDet = "Session_Details";
    public static String accdet = "Access_Details";

    /**
     * Permission list parsed from the "accesslist" preference. The add and edit actions look up a
     * module by name and need status "1".
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();

    public static String giddet = "Gid_Details";

    private SharedPreferences businessPrefs;

    /**
     * Session id from businessPrefs. Each request builder reads it again, so a newer value is
     * picked up.
     */
    private String getsess;

    /**
     * Tab filter: "my" or "all" in invoice mode, "PART PAID" or "UNPAID" in overdue mode.
     * Creditnote mode keeps "my" because its tabs are hidden.
     */
    public String liststate = "my";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);

        try {

            Intent intent = getIntent();
            // The action is read once here, and every later branch depends on it.
            valuefromIntent = intent.getAction();


            rv = findViewById(R.id.recyclerview);
            progressBar = findViewById(R.id.progressbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            linearLayout = findViewById(R.id.nolay);
            tvinfo = findViewById(R.id.tv_info);
            offlinelay = findViewById(R.id.offlinelay);
            FloatingActionButton fabMain = findViewById(R.id.fab_main);
            BottomNavigationView     bottomNavigationView = findViewById(R.id.fab_bottom);
            LinearLayout retry = findViewById(R.id.retry);
            // Initialised here because both request builders read AppHelper.getCurrSession() to
            // build the cookie.
            AppHelper.init(getApplicationContext());


            sessionClass = new SampleSession();
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            SharedPreferences accessPrefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);

            //access
            String role = accessPrefs.getString("accesslist", null);

            Type listtype = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            // Deserialises the JSON array stored under "accesslist" into permission entries, using
            // Gson's TypeToken to keep the generic list type.
            accarr = new Gson().fromJson(role, listtype);

            getsess = businessPrefs.getString("sessid", "");

            //Handling visibility of List state in bottom navigation and FAB visibility
            if (valuefromIntent.equals("invoice")) {

                // Invoice mode shows both tabs, starts on "my" and offers the FAB for creating an
                // invoice.
                bottomNavigationView.setVisibility(View.VISIBLE);
                liststate = "my";
                fabMain.show();

            }
            else if (valuefromIntent.equals("overdue invoice")) {

                // Overdue mode reuses the same two menu items under new labels, so R.id.my stands
                // for part-paid and R.id.all for unpaid. It starts on "PART PAID" and has no FAB.
                bottomNavigationView.setVisibility(View.VISIBLE);
                Menu bottomNavMenu = bottomNavigationView.getMenu();
                MenuItem my = bottomNavMenu.findItem(R.id.my);
                my.setTitle("PART PAID");
                MenuItem all = bottomNavMenu.findItem(R.id.all);
                all.setTitle("UN PAID");
                fabMain.hide();
                liststate = "PART PAID";
            }
            else {

                // Creditnote and payee mode have no tabs and no FAB.
                bottomNavigationView.setVisibility(View.GONE);
                fabMain.hide();

            }


            // Payee mode uses its own Retrofit client. All other actions share the invoice client.
            if (valuefromIntent.equals("Payee")) {
                apiService = apiclient.getpayee().create(APIService.class);

            } else {
                apiService = apiclient.getRetrofitgetinvdet().create(APIService.class);
            }


            // Switching tabs only changes liststate and then calls loadData. loadFirstPage then
            // resets paging, so the new filter starts at the first page.
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.all:
                            if (valuefromIntent.equals("invoice")) {
                                liststate = "all";
                            } else {
                                liststate = "UNPAID";
                            }

                            loadData();

                            break;

                        case R.id.my:

                            if (valuefromIntent.equals("invoice")) {
                                liststate = "my";
                            } else {
                                liststate = "PART PAID";
                            }

                            loadData();

                            break;
                    }
                    return true;
                }
            });

            fabMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first module named "add-invoices" decides. If no such module
                    // exists, the tap does nothing.
                    for (business_data.core_module module : accarr) {
                        if (module.getModule().equals("add-invoices")) {
                            if (module.getStatus().equals("1")) {

                                Intent intent = new Intent(Manage_Invoice.this, ManageCatalog.class);
                                intent.setAction("invoice");
                                startActivity(intent);
                                // The list screen is finished, so leaving the catalog does not
                                // return here.
                                finish();
                            } else {
                                common.showtoast("You do not have access to add invoice. Contact your ACME administrator", getApplicationContext());
                            }
                            break;
                        }

                    }
                }
            });

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Cleared here as well, so the footer logic starts fresh even before
                    // loadFirstPage runs.
                    isLastPage = false;
                    loadData();
                }
            });

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry view belongs to the offline layout. It runs the full session check
                    // again before loading.
                    loadData();
                }
            });


            if (valuefromIntent.equals("Payee")) {

                // In payee mode only payeesAdapter is created and adapter stays null, so every
                // later use of either adapter is guarded by the same action check.
                payeesAdapter = new PayeesAdapter(getApplicationContext());

                payeesAdapter.setOnItemClickListener(new PayeesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, payeedetails.Datum obj, int pos) {

                        // Opens the payee in NewActivity with customer type "6", which is set
                        // globally through common and also passed as an extra.
                        Intent idvbank = new Intent(Manage_Invoice.this, NewActivity.class);
                        common.setBankCustomerType("6");
                        idvbank.putExtra("id", obj.getId());
                        idvbank.putExtra("type", "6");
                        idvbank.putExtra("name", obj.getName());
                        idvbank.putExtra("gid", "");
                        idvbank.putExtra("mobile", obj.getMobile());
                        idvbank.putExtra("email", obj.getEmail());
                        startActivity(idvbank);
                        finish();


                    }

                    @Override
                    public void onItemLongClick(View view, payeedetails.Datum obj, int pos) {

                    }
                });

            } else {

                adapter = new AdapterInvPagination(getApplicationContext());

                adapter.setOnItemClickListener(new AdapterInvPagination.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, get_invoice.data obj, int pos) {

                        // The tap is ignored, apart from a toast, while offline.
                        if (common.isNetworkAvailable(Manage_Invoice.this)) {
                            if (valuefromIntent.equals("creditnote")) {

                                // In creditnote mode the screen works as a picker: it returns the
                                // chosen invoice's id, customer name, amount and date to the
                                // caller and closes.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("invid", obj.getId());
                                returnIntent.putExtra("name", obj.getCust_name());
                                returnIntent.putExtra("amount", obj.getAmount());
                                returnIntent.putExtra("date", obj.getInv_date());
                                setResult(RESULT_OK, returnIntent);
                                finish();

                            } else if (valuefromIntent.equals("invoice") || valuefromIntent.equals("overdue invoice")) {

                                // Ids are turned into strings with "" + before they are sent. The
                                // extra "type" and the intent action both carry the current mode
                                // to ViewInvoice.
                                Intent intent = new Intent(Manage_Invoice.this, ViewInvoice.class);
                                intent.putExtra("inv_num", obj.getInv_number());
                                intent.putExtra("inv_id", "" + obj.getId());
                                if (valuefromIntent.equals("overdue invoice")) {
                                    intent.putExtra("type", "overdue invoice");
                                } else {
                                    intent.putExtra("type", "invoice");
                                }
                                intent.putExtra("cusid", "" + obj.getCust_id());
                                intent.putExtra("mobile", "" + obj.getMobile());
                                intent.setAction(valuefromIntent);
                                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ViewInvoice in the
                                // task instead of stacking another one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, get_invoice.data Obj, int pos) {
                        // A long press asks for confirmation in a custom dialog. Connectivity and
                        // the edit permission are checked only after OK is pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Manage_Invoice.this, R.style.MyCustomAlert3);
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog, null);
                        builder.setView(dialogView);
                        final AlertDialog dialog = builder.create();
                        TextView mess = dialogView.findViewById(R.id.alertmessage);
                        mess.setText("Edit invoice?");
                        Button ok = dialogView.findViewById(R.id.crane_ok);
                        Button cancel = dialogView.findViewById(R.id.crane_cancel);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (common.isNetworkAvailable(Manage_Invoice.this)) {

                                    // Same first-match rule as for adding: only the first
                                    // "edit-invoices" entry counts, and status "1" is required.
                                    for (business_data.core_module module : accarr) {
                                        if (module.getModule().equals("edit-invoices")) {
                                            if (module.getStatus().equals("1")) {

                                                Intent intent = new Intent(Manage_Invoice.this, AddInvoice.class);
                                                intent.putExtra("est_num", Obj.getInv_number());
                                                intent.putExtra("create", "invoice");
                                                startActivity(intent);

                                            } else {
                                                common.showtoast("You do not have access to edit invoice. Contact your ACME administrator.", getApplicationContext());
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                                }
                                // The dialog is dismissed on every path through OK, including
                                // offline and denied.
                                dialog.dismiss();

                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });

            }

            initToolbar();

/*For pagination*/
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            // The layout manager is also given to PaginationScrollListener, which uses it to
            // detect when the list nears its end.
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            if (valuefromIntent.equals("Payee")) {
                rv.setAdapter(payeesAdapter);
            } else {
                rv.setAdapter(adapter);
            }

            // The listener calls these four methods. Only loadMoreItems changes state, and the
            // other three report the fields it needs to decide whether to load.
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Set before the request starts so that further scroll events do not queue a
                    // duplicate page.
                    isLoading = true;
                    // Invoices (also picked for a credit note) page by record offset, 10 at a time.
                    // Example: 0 → 10 → 20. Overdue invoices and payees page by page number: 1 → 2 → 3.
                    if (valuefromIntent.equals("invoice") || valuefromIntent.equals("creditnote")) {
                        currentPage = currentPage + 10;
                    } else if (valuefromIntent.equals("overdue invoice") || valuefromIntent.equals("Payee")) {
                        currentPage = currentPage + 1;
                    }

                    Log.d("TestTag", "currentPage: " + currentPage);

                    // loadNextPage reads the updated currentPage when it builds its request.
                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
                    Log.d("TestTag", "TOTAL_PAGES: " + TOTAL_PAGES);
                    // Always 10, regardless of how many records exist.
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


            // First load. It goes through the session check, not straight to loadFirstPage.
            loadData();

        } catch (Exception e) {
            // Any setup exception is only printed, and the activity stays open with whatever was
            // set up.
            e.printStackTrace();
        }

    }

    /**
     * Checks the session before fetching. On status "1" it loads at once. On status "0" it asks
     * busfor for business data and loads only if that returns "1". Any other status leaves the
     * list untouched.
     */
    private void loadData() {

        try {

            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean modal) {
                    /*Session active*/
                    if (modal.getStatus().equals("1")) {
                        // The progress bar is shown only once the session is confirmed. Both
                        // response handlers hide it again.
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    }
                    /*Session inactive*/
                    else if (modal.getStatus().equals("0")) {

                        // Inactive session: busfor is started, and its result arrives through the
                        // second listener.
                        sessionClass.busfor(Manage_Invoice.this, progressBar, offlinelay);

                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data modal) {

                                if (modal.getStatus().equals("1")) {

                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });

                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts paging from the first page for the current action, liststate and search, then
     * replaces the whole list with the response. Swipe, tab, retry and search all lead here.
     */
    private void loadFirstPage() {

        try {


            if (common.isNetworkAvailable(Manage_Invoice.this)) {


                // Reset so that a stale total from an earlier filter is never compared against the
                // new list.
                totalRecords = 0;

                // Invoice and creditnote start at offset 0, while overdue and payees start at page
                // 1. This matches how loadMoreItems and previousPage step currentPage.
                if (valuefromIntent.equals("invoice") || valuefromIntent.equals("creditnote")) {
                    currentPage = PAGE_START;
                } else if (valuefromIntent.equals("overdue invoice") || valuefromIntent.equals("Payee")) {
                    currentPage = 1;
                }


                // Any in-flight first or next page is cancelled. Their onFailure handlers see
                // isCanceled and return, so old results cannot mix with the new list.
                isLastPage = false;
                isLoading = false;
                if (firstPageCall != null) firstPageCall.cancel();
                if (nextPageCall != null) nextPageCall.cancel();

                if (valuefromIntent.equals("Payee")) {


                    Call<payeedetails> pay = getPayeeDetails(search);
                    firstPageCall = pay;
                    pay.enqueue(new Callback<payeedetails>() {
                        @Override
                        public void onResponse(Call<payeedetails> call, Response<payeedetails> response) {

                            // Spinners stop before the body is checked, so they also stop on an
                            // empty or failed response.
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                            // Retrofit leaves the body null for a non-2xx response. In that case
                            // the old list stays as it was and only a toast is shown.
                            if (response.body() == null) {
                                common.showtoast("Failed to retrieve Payees. Please retry or contact ACME support.", Manage_Invoice.this);
                                return;
                            }

                            // Adapter and mirror are cleared before adding, so this page replaces
                            // the list instead of appending to it.
                            payeesAdapter.clear();
                            payeesAdapter.notifyDataSetChanged();

                            payeeData.clear();

                            List<payeedetails.Datum> pay = response.body().getData();

                            if (pay.size() != 0) {

                                payeesAdapter.addAll(pay);
                                // recordsFiltered arrives as a string and is parsed into the total
                                // used by every later page.
                                totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                                payeeData.addAll(pay);
                                nolay();

                                // Example: total 25 and first page 10, so 10 != 25 and a loading
                                // footer is added. With total 8 and 8 rows, isLastPage is set and
                                // no footer is added.
                                if (payeeData.size() != totalRecords) {

                                    payeesAdapter.addLoadingFooter();
                                } else {

                                    isLastPage = true;
                                }

                            } else {

                                // An empty page leaves payeeData empty, so nolay shows the "No
                                // Payees found." message.
                                nolay();
                            }

                        }

                        @Override
                        public void onFailure(Call<payeedetails> call, Throwable t) {
                            // A cancelled call was replaced by a newer load, so it must not touch
                            // the UI.
                            if (call.isCanceled()) return;

                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            common.showtoast("Failed to retrieve Payees. Please retry or contact ACME support.", Manage_Invoice.this);
                            Log.d("TestTag", "failed : " + t);
                            // Reports the failure with endpoint, method, message and caller
                            // details through common.senderror.
                            new common().senderror("https://app.example/m/api/customer/list-customer?operation=listing_bank", "POST", t.getMessage(), this.getClass().getName(), "loadFirstPage()", "apiService.getPayeeData(params)", "apiService.getPayeeData(params)");
                        }
                    });


                } else {
                    // Built from the same currentPage, liststate and search that were reset above.
                    Call<get_invoice> get_invoice = callcustomer_detailsApi(search);
                    firstPageCall = get_invoice;
                    get_invoice.enqueue(new Callback<get_invoice>() {
                        @Override
                        public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {

                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                            if (response.body() == null) {
                                common.showtoast("Failed to retrieve invoices. Please retry or contact ACME support.", Manage_Invoice.this);
                                return;
                            }

                            // Same replace-not-append order as in the payee branch.
                            adapter.clear();
                            adapter.notifyDataSetChanged();

                            data.clear();

                            List<get_invoice.data> results = response.body().getData();

                            if (results.size() != 0) {

                                adapter.addAll(results);
                                totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                                data.addAll(results);
                                nolay();

                                // Same footer rule as for payees. Example: total 10 and 10 rows on
                                // the first page means the last page is reached at once.
                                if (data.size() != totalRecords) {

                                    adapter.addLoadingFooter();
                                } else {

                                    isLastPage = true;
                                }

                            } else {

                                nolay();
                            }

                        }

                        @Override
                        public void onFailure(Call<get_invoice> call, Throwable t) {
                            // Cancellation from a newer load is ignored here too.
                            if (call.isCanceled()) return;

                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();

                            common.showtoast("Failed to retrieve invoices. Please retry or contact ACME support.", Manage_Invoice.this);
                            Log.d("TestTag", "failed : " + t);
                            new common().senderror("/m/api/invoice/list-customer?operation=listing_bank", "POST", t.getMessage(), this.getClass().getName(), "loadFirstPage()", "apiService.get_invoice_list1(params)", "getPayeeDetails(search)");

                        }

                    });
                }
            } else {

                // Offline: spinners stop and the offline layout with its retry button is shown.
                // The current list is left as it is.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                offlay();
                common.showtoast("Unable to connect to the internet.", getApplicationContext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Appends the page that loadMoreItems just stepped to. Success clears isLoading and either
     * restores the footer or marks the last page. A null body, a failure or being offline steps
     * currentPage back so that the same page is requested on the next scroll.
     */
    private void loadNextPage() {


        try {

            if (common.isNetworkAvailable(Manage_Invoice.this)) {


                if (valuefromIntent.equals("Payee")) {
                    Call<payeedetails> pay = getPayeeDetails(search);
                    nextPageCall = pay;
                    pay.enqueue(new Callback<payeedetails>() {
                        @Override
                        public void onResponse(Call<payeedetails> call, Response<payeedetails> response) {

                            // The footer comes off first so that new rows land above where it will
                            // be re-added. Clearing isLoading re-enables the scroll trigger.
                            payeesAdapter.removeLoadingFooter();
                            isLoading = false;

                            // On a null body the page step is undone and the footer restored, so
                            // scrolling retries the same page.
                            if (response.body() == null) {
                                previousPage();
                                payeesAdapter.addLoadingFooter();
                                return;
                            }
                            List<payeedetails.Datum> pay = response.body().getData();

                            // Adapter and mirror are appended together, which keeps
                            // payeeData.size() equal to the number of payee rows shown.
                            payeesAdapter.addAll(pay);
                            payeeData.addAll(pay);

                            // Example: total 25 is reached after pages of 10, 10 and 5. The third
                            // response makes the size equal 25, so isLastPage is set and no footer
                            // is added.
                            if (payeeData.size() != totalRecords) {

                                payeesAdapter.addLoadingFooter();
                            } else {

                                isLastPage = true;
                            }

                        }

                        @Override
                        public void onFailure(Call<payeedetails> call, Throwable t) {
                            if (call.isCanceled()) return;
                            isLoading = false;
                            // The footer was never removed on this path, so it stays while the
                            // page step is undone.
                            previousPage();

                            t.printStackTrace();

                            new common().senderror("https://app.example/m/api/customer/list-customer?operation=listing_bank", "POST", t.getMessage(), this.getClass().getName(), "getsalesby(final String operation)", "apiService.getPayeeData(params)", "apiService.getPayeeData(params)");

                        }
                    });
                } else {
                    Call<get_invoice> get_invoice = callcustomer_detailsApi(search);
                    nextPageCall = get_invoice;
                    get_invoice.enqueue(new Callback<get_invoice>() {
                        @Override
                        public void onResponse(Call<get_invoice> call, Response<get_invoice> response) {

                            // Same order as the payee branch: footer removed and loading cleared
                            // before the body is checked.
                            adapter.removeLoadingFooter();
                            isLoading = false;

                            if (response.body() == null) {
                                previousPage();
                                adapter.addLoadingFooter();
                                return;
                            }
                            ArrayList<get_invoice.data> results = response.body().getData();
                            adapter.addAll(results);
                            data.addAll(results);

                            // The comparison uses totalRecords from the first page, so only exact
                            // equality ends paging.
                            if (data.size() != totalRecords) {

                                adapter.addLoadingFooter();
                            } else {

                                isLastPage = true;
                            }

                        }

                        @Override
                        public void onFailure(Call<get_invoice> call, Throwable t) {
                            if (call.isCanceled()) return;
                            isLoading = false;
                            // Steps back so the next scroll asks for the same offset again.
                            previousPage();
                            t.printStackTrace();
                            new common().senderror("/m/api/invoice/list-invoice", "GET", t.getMessage(), this.getClass().getName(), "loadNextPage()", "apiService.get_invoice_list1(params)", "callcustomer_detailsApi()");
                        }
                    });
                }

            } else {


                // When offline, the footer stays and the loading flag and page are stepped back, so
                // scrolling asks for the same page again.
                isLoading = false;
                previousPage();
                common.showtoast("Unable to connect to the internet.", getApplicationContext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Steps currentPage back the way loadMoreItems moved it, so a failed page is asked for again. */
    private void previousPage() {
        if (valuefromIntent.equals("invoice") || valuefromIntent.equals("creditnote")) {
            // Example: a failed request at offset 20 returns currentPage to 10, and loadMoreItems
            // moves it to 20 again next time.
            currentPage = currentPage - 10;
        } else if (valuefromIntent.equals("overdue invoice") || valuefromIntent.equals("Payee")) {
            currentPage = currentPage - 1;
        }
    }

    /**
     * Builds the invoice list request for the current action and list state. It returns a call
     * only for "invoice" or "creditnote" with "my" or "all", and for "overdue invoice". Every
     * other combination yields null.
     */
    private Call<get_invoice> callcustomer_detailsApi(String search) {

        // Read again here so that the cookie always uses the stored session id.
        getsess = businessPrefs.getString("sessid", "");
        // Cookie layout: workid_token=<id JWT>;base_token=<refresh token>;<sessid as stored>; with
        // the tokens taken from AppHelper's current session.
        String cookie = "workid_token" + '=' + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token" + '=' + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        if (valuefromIntent.equals("invoice") || valuefromIntent.equals("creditnote")) {

            if (liststate.equals("my")) {
                // The "10" argument matches the step of 10 that loadMoreItems adds to the offset
                // in this mode. The last argument "my-invoice" limits the list.
                return apiService.get_invoice_list2(
            cookie,

            "listing",
            "0",
            "" + currentPage,
            "10",
            "ALL",
            search,
            "desc",
            "",
            "my-invoice");

            } else if (liststate.equals("all")) {
                // The "all" tab uses get_invoice_list1, which takes the same arguments without the
                // "my-invoice" value.
                return apiService.get_invoice_list1(
                    cookie,

                "listing",
                "0",
                "" + currentPage,
                "10",
                "ALL",
                search,
                "desc",
                "");
            } else {
                return null;
            }

        } else if (valuefromIntent.equals("overdue invoice")) {

            // Overdue requests pass currentPage as a page number together with liststate, so the
            // active tab ("PART PAID" or "UNPAID") decides the filter.
            return apiService.getOverdueInvoice(
                cookie,

            "" + currentPage,
            "10",
            "",
            liststate,
            "",
            "",
            "",
                    "2");

        } else {
            return null;
        }


    }

    /**
     * Builds the payee list request for the current page number, with the same cookie layout as
     * the invoice builder.
     */
    private Call<payeedetails> getPayeeDetails(String search) {

        getsess = businessPrefs.getString("sessid", "");

        String cookie = "workid_token" + '=' + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token" + '=' + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        return apiService.getPayeeData(
                cookie,

                "" + currentPage,
                "10",
                "");

    }

    /**
     * Empties the mirror list used by the current mode when the activity is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (valuefromIntent.equals("Payee")) {

            payeeData.clear();
        } else {
            data.clear();
        }

    }

    /**
     * Sets the title from the action. Overdue invoice and creditnote both fall to the else branch.
     */
    @Override
    public void initToolbar() {


        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (valuefromIntent.equals("invoice")) {
                getSupportActionBar().setTitle("Manage Invoice");
            } else if (valuefromIntent.equals("Payee")) {
                getSupportActionBar().setTitle("Manage Payee");
            } else {
                getSupportActionBar().setTitle("Manage Overdue Invoice");
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a search view to the toolbar. Every text change, submit or close restarts from the
     * first page through loadFirstPage, which cancels any request still in flight.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_cust, menu);
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {

                // Each keystroke starts a new first-page request, and the previous one is
                // cancelled by loadFirstPage.
                search = newText.trim();

                loadFirstPage();
                // Returning false leaves SearchView's default handling in place.
                return false;
            }

            public boolean onQueryTextSubmit(String query) {

                search = query.trim();

                loadFirstPage();
                return false;
            }


        };

        searchView.setOnQueryTextListener(textListener);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search clears the filter and reloads the unfiltered list.
                search = "";
                isLastPage = false;
                loadFirstPage();
                return false;
            }
        });

    } catch (Exception e) {
        e.printStackTrace();
    }
        // Returns true so that the menu is shown, even if wiring the search view threw.
        return true;
}


    /**
     * Toggles the empty-state layout from the mirror list of the current mode and always hides the
     * offline layout. Overdue invoice and creditnote share the overdue message.
     */
    public void nolay() {


        try {
            int shownCount = valuefromIntent.equals("Payee") ? payeeData.size() : data.size();
            if (shownCount != 0) {
                linearLayout.setVisibility(View.GONE);
                offlinelay.setVisibility(View.GONE);

            } else {

                linearLayout.setVisibility(View.VISIBLE);
                if (valuefromIntent.equals("invoice")) {
                    tvinfo.setText("No invoice found. Create your first invoice.");
                } else if (valuefromIntent.equals("Payee")) {
                    tvinfo.setText("No Payees found.");
                } else {
                    tvinfo.setText("No Overdue invoice found.");
                }
                offlinelay.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only shows the offline layout. The next successful first page hides it again through nolay.
     */
    public void offlay() {

        offlinelay.setVisibility(View.VISIBLE);
    }



    /**
     * Closes an open drawer first. Otherwise it goes to MainActivity, setting common's position to
     * 1 when coming from payees and 0 otherwise, and finishes this screen.
     */
    @Override
    public void onBackPressed() {


        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (valuefromIntent.equals("Payee")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    common.setPosition(1);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    common.setPosition(0);
                    startActivity(intent);
                    finish();
                }
            }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    /**
     * Calls Sampleclass.findCurrent on each resume. Any exception from it is only printed.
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
