/*
 * Shows a paged, searchable list of vendors for the current business and lets the user act on one,
 * either through a bottom sheet of contact and edit actions or by handing the chosen vendor back
 * to the calling screen. onCreate reads session and access data from shared preferences, wires the
 * list, scroll pager, swipe refresh, bottom navigation and item clicks, then calls getData.
 * getData confirms the session through SampleSession before loadFirstPage runs, and later
 * scrolling calls loadNextPage. Both loaders share the offset, total count, loading and last-page
 * flags and the list of loaded rows. Add and edit actions first check the module access list saved
 * in preferences.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;

/**
 * Manage suppliers/vendors list with search, pagination and bottom sheet actions.
 * Call and message actions are hidden while an AidlUtil service is connected.
 * Used both for general supplier management and for picking a supplier for other screens.
 */
public class ManageSupplier extends DrawerActivity {

    /**
     * Names of the shared preference files this screen reads: business details, user details,
     * session details and the module access list.
     */
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    public static String SessionDet = "Session_Details";
    public static String accdet = "Access_Details";

    /**
     * Starting offset for the list request; each later page moves the offset by 10 rather than by
     * 1.
     */
    private static final int PAGE_START = 0;

    AdapterListSupplier supplierAdapter;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    private FloatingActionButton floatingActionButton;
    private BottomAppBar bottomAppBar;
    private boolean isFabAttachedAtCenter;

    static BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    LinearLayout noDataLayout, offlineLayout;
    TextView titleText, infoText;
    private APIService apiService;
    private Call<customer_details> firstPageCall;
    private Call<customer_details> nextPageCall;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Count reported by the server for the current filter; paging stops once the loaded rows reach
     * it.
     */
    int totalRecords;
    ArrayList<customer_details.data> supplierList = new ArrayList<>();
    /**
     * Returned as the page count to the scroll listener; no code in this class changes it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Row offset sent to the server, not a page number: 0, 10, 20, and so on.
     */
    private int currentPage = PAGE_START;
    /**
     * Current search text, trimmed; it is sent with every page request so later pages keep the
     * same filter.
     */
    String searchQuery = "";
    Toolbar toolbar;
    ProgressBar progressBar;
    SharedPreferences gidPrefs, businessPrefs;
    String businessName, userName, sessionId, imageUrl;
    /**
     * Id of the most recently tapped vendor, set in the item click handler before the bottom sheet
     * opens.
     */
    String selectedSupplierId = "";
    BottomNavigationView bottomNavigation;
    private static int firstVisibleInListview;
    SampleSession session;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Intent action this screen was started with; "Vendor" opens the action sheet on tap and
     * "Supplier" returns the tapped vendor as a result.
     */
    String intentAction;
    SharedPreferences accessPrefs;
    SharedPreferences.Editor accessEditor;
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * List scope sent to the server, switched between "my_suppliers" and "listing" by the bottom
     * navigation.
     */
    String type = "my_suppliers";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycustomer);

        // Setup runs in two guarded blocks, so a failure while reading preferences or finding
        // views is only logged and the second block still runs.
        try {

            intentAction = getIntent().getAction();
            session = new SampleSession();

            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            userName = gidPrefs.getString("name", "");

            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            businessName = businessPrefs.getString("buss_name", "");
            imageUrl = businessPrefs.getString("imageurl", "");
            sessionId = businessPrefs.getString("sessid", "");
            accessPrefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            accessEditor = accessPrefs.edit();
            // Access list stored as JSON; it is turned into module entries whose status "1" grants
            // the module, and the add and edit checks search it by module name.
            String json1 = accessPrefs.getString("accesslist", null);
            Type type1 = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            Gson gson1 = new Gson();
            accarr = gson1.fromJson(json1, type1);

            recyclerView = findViewById(R.id.recyclerview);
            titleText = findViewById(R.id.texttit);
            infoText = findViewById(R.id.tv_info);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            progressBar = findViewById(R.id.progressbar);
            bottomSheetView = findViewById(R.id.bottom_sheet);
            noDataLayout = findViewById(R.id.nolay);
            offlineLayout = findViewById(R.id.offlinelay);

            // The adapter is created before the layout manager and attached in the second block,
            // after the toolbar is set up.
            supplierAdapter = new AdapterListSupplier(getApplicationContext());
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();

            initToolbar();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(supplierAdapter);
            // The pager calls loadMoreItems when the user nears the end of the list, unless
            // isLoading or isLastPage is true.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // The offset moves before loadNextPage runs because the request reads
                    // currentPage; with 10 rows loaded, the next call asks for offset 10.
                    currentPage = currentPage + 10;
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

            floatingActionButton = findViewById(R.id.fab11);
            // The flag defaults to false, so the add button gets its icon and click handler unless
            // something sets the flag first.
            if (!isFabAttachedAtCenter) {
                floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_black_24dp));
                floatingActionButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                floatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the first entry named "add-vendor" decides: status "1" opens the
                        // add screen and any other status shows a toast. When no entry has that
                        // name, the tap does nothing.
                        for (business_data.core_module cd : accarr) {
                            if (cd.getModule().equals("add-vendor")) {
                                if (cd.getStatus().equals("1")) {
                                    Intent intent = new Intent(ManageSupplier.this, AddSupplier.class);
                                    startActivity(intent);
                                }else{
                                    common.showtoast("You do not have access to add vendor. " +
                                            "Contact your LEDGERS administrator.",getApplicationContext());
                                }
                                break;
                            }
                        }
                    }
                });
            }

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing the last-page flag lets paging resume after the refresh, which
                    // reloads from offset 0 through getData.
                    isLastPage = false;
                    getData();
                }
            });

            bottomNavigation = findViewById(R.id.fab_bottom);
            bottomNavigation.getMenu().clear();
            bottomNavigation.inflateMenu(R.menu.man_supp);
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.my:
                            // Changing the scope reloads the list through getData so the token is
                            // checked before the new request.
                            type = "my_suppliers";
                            getData();
                            break;
                        case R.id.all:
                            type = "listing";
                            getData();
                            break;
                    }
                    return true;
                }
            });

            // Behaviour of the bottom sheet view in the layout, used by dialog to collapse that
            // sheet before the action dialog opens.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

            supplierAdapter.setOnItemClickListener(new AdapterListSupplier.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final customer_details.data supplier, int position) {

                    String email = supplier.getEmail();
                    selectedSupplierId = supplier.getId();
                    // Strips spaces, dashes and a leading "+91" or "0" from the number; "+91
                    // 98-76" becomes "+919876" and then "9876". Only the first matching prefix is
                    // removed.
                    String mobile = supplier.getMobile().replaceAll(" ", "").replaceAll("-", "");

                    if (mobile.startsWith("+91")) {
                        mobile = mobile.substring(3);
                    } else if (mobile.startsWith("0")) {
                        mobile = mobile.substring(1);
                    }

                    // With any action other than these two, a tap does nothing.
                    if (intentAction.equals("Vendor")) {
                        dialog(selectedSupplierId, mobile, email);
                    } else if (intentAction.equals("Supplier")) {
                        // Returns the raw mobile from the row, not the cleaned one, along with id,
                        // name and email, then closes this screen.
                        Intent intent = new Intent();
                        intent.putExtra("id", supplier.getId());
                        intent.putExtra("name", supplier.getName());
                        intent.putExtra("mobile", supplier.getMobile());
                        intent.putExtra("email", supplier.getEmail());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onItemLongClick(View view, final customer_details.data supplier, int position) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageSupplier.this, R.style.MyCustomAlert3);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog, null);
                    builder.setView(dialogLayout);
                    // A long press asks for confirmation before editing; the OK handler runs the
                    // same "edit-vendor" access check used by the bottom sheet.
                    final AlertDialog alertDialog = builder.create();
                    TextView text = dialogLayout.findViewById(R.id.alertmessage);
                    text.setText("Edit vendor?");

                    Button ok = dialogLayout.findViewById(R.id.crane_ok);
                    Button cancel = dialogLayout.findViewById(R.id.crane_cancel);

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The first "edit-vendor" entry decides; the dialog is dismissed in
                            // every case, including when no entry matches.
                            for (business_data.core_module cd : accarr) {
                                if (cd.getModule().equals("edit-vendor")) {
                                    if (cd.getStatus().equals("1")) {
                                        Intent intent = new Intent(ManageSupplier.this, AddSupplier.class);
                                        intent.putExtra("id", supplier.getId());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }else{
                                        common.showtoast("You do not have access to edit vendor. " +
                                                "Contact your LEDGERS administrator.",getApplicationContext());
                                    }
                                    break;
                                }
                            }
                            alertDialog.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            });


            // The service is created before the first getData call because every list request goes
            // through it.
            apiService = apiclient.getRetrofitaddsupplier().create(APIService.class);
            getData();

            findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the session token through SampleSession and loads the first page once the session is
     * valid. A status "0" triggers a second business lookup, and the list loads only if that
     * lookup returns "1".
     */
    private void getData() {

        try {
            // The listener is registered right after gettoken; the status in its callback decides
            // whether the list is loaded.
            session.gettoken(ManageSupplier.this, null, progressBar, offlineLayout);
            session.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean result) {
                    if (result.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (result.getStatus().equals("0")) {
                        // Second step for an invalid token; a result other than "1" leaves the
                        // list as it was.
                        session.busfor(ManageSupplier.this, progressBar, offlineLayout);
                        session.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data result) {
                                if (result.getStatus().equals("1")) {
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
     * Resets paging and loads rows from offset 0 for the current scope and search text. Without a
     * network it shows the offline layout and makes no request.
     */
    private void loadFirstPage() {

        try {
            if (common.isNetworkAvailable(getApplicationContext())) {

                // Paging state is reset before the request so the scroll pager cannot fire with an
                // old offset or a stale last-page flag.
                currentPage = PAGE_START;
                totalRecords = 0;
                isLastPage = false;
                isLoading = false;
                // Any request still in flight is cancelled, so when the search text changes
                // quickly only the latest request fills the list.
                if (firstPageCall != null) firstPageCall.cancel();
                if (nextPageCall != null) nextPageCall.cancel();
                Call<customer_details> call = callcustomer_detailsApi(searchQuery);
                firstPageCall = call;

                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        // The spinners are stopped and the list is emptied before the body is
                        // checked, so an empty body leaves a cleared list.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        supplierAdapter.clear();
                        supplierAdapter.notifyDataSetChanged();
                        supplierList.clear();

                        // An empty body ends here without updating the empty-state layout.
                        if (response.body() == null) {
                            return;
                        }
                        List<customer_details.data> al = response.body().getData();
                        if (al.size() != 0) {
                            supplierAdapter.addAll(al);
                            // The total comes back as a string and is parsed; text that is not a
                            // number throws, and the outer catch only logs it.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            supplierList.addAll(al);
                            Log.d("TestTag", "firstpage : " + supplierList.size() + "  " + totalRecords);

                            nolay();

                            // More rows remain while the loaded count differs from the total; with
                            // total 25 and 10 loaded, a footer is shown and the pager stays
                            // active.
                            if (supplierList.size() != totalRecords) {
                                supplierAdapter.addLoadingFooter();
                                Log.d("TestTag", "load");
                            } else {
                                Log.d("TestTag", "finished");
                                isLastPage = true;
                            }

                        } else {
                            nolay();
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // Cancelled requests end here, so a superseded search shows no error toast
                        // and sends no error report.
                        if (call.isCanceled()) return;

                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        common.showtoast("Failed to retrieve vendor details. Please retry or contact LEDGERS support.", ManageSupplier.this);
                        t.printStackTrace();
                        Log.d("TestTag", "failed : " + t);

                        // Sends the endpoint, method, message and calling method names to the
                        // app's error reporter.
                        new common().senderror("/m/api/supplier/list-supplier", "GET", t.getMessage(), getClass().getName(),
                                "loadFirstPage()", "apiService.get_supplier_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });

            } else {
                // Offline branch: shows the offline layout, which the retry button dismisses
                // through getData and nolay.
                offlay();
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the rows at the offset already advanced by the scroll listener and appends them. On
     * failure or without a network, the offset steps back by 10 so the same rows are requested
     * next time.
     */
    private void loadNextPage() {
        try {
            if (common.isNetworkAvailable(getApplicationContext())) {
                // The request reads currentPage at this point, so it uses the offset set in
                // loadMoreItems.
                Call<customer_details> call = callcustomer_detailsApi(searchQuery);
                nextPageCall = call;

                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {

                        // The footer is removed and the loading flag cleared before the body is
                        // read, so the pager can fire again.
                        supplierAdapter.removeLoadingFooter();
                        isLoading = false;

                        // Without a body, the offset returns to its previous value and the footer
                        // comes back, so further scrolling retries the same page.
                        if (response.body() == null) {
                            currentPage = currentPage - 10;
                            supplierAdapter.addLoadingFooter();
                            return;
                        }
                        ArrayList<customer_details.data> al = response.body().getData();
                        supplierAdapter.addAll(al);
                        supplierList.addAll(al);

                        // With total 25, the loads at offsets 0, 10 and 20 give 10, 20 and 25
                        // rows; at 25 the last-page flag stops paging.
                        if (supplierList.size() != totalRecords) {
                            supplierAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {

                        // A request cancelled by loadFirstPage must not step the offset back,
                        // because loadFirstPage has already reset it to 0.
                        if (call.isCanceled()) return;
                        t.printStackTrace();
                        isLoading = false;
                        currentPage = currentPage - 10;

                        new common().senderror("/m/api/supplier/list-supplier", "GET", t.getMessage(), getClass().getName(),
                                "loadNextPage()", "apiService.get_supplier_list1(params)", "callcustomer_detailsApi(search)");
                    }
                });

            } else {
                // Rolls back the offset advanced in loadMoreItems, because no request was sent.
                isLoading = false;
                currentPage = currentPage - 10;
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list request from the scope, the offset in currentPage, the given search text and
     * the session tokens.
     */
    private Call<customer_details> callcustomer_detailsApi(String str) {

        // The session id is reread on each request, so a value updated in preferences by the
        // session check is picked up.
        sessionId = businessPrefs.getString("sessid", "");
        // The token string joins the identity JWT, the refresh token and the session id, separated
        // by semicolons.
        String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";

        // The "10" passed after the offset matches the step of 10 used by the pager and the
        // rollbacks.
        return apiService.get_supplier_list1(token, type, "0", "" + currentPage, "10", "ALL", str, "asc");
    }

    /**
     * Hides the offline layout and shows the empty-state message only when no rows are loaded.
     */
    public void nolay() {

        try {
            offlineLayout.setVisibility(View.GONE);
            if (supplierList.size() != 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                infoText.setText("No vendor found. Create your first vendor account.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a bottom sheet of actions for one vendor: dashboard, edit, call, text, chat and email.
     * The id, number and email come from the tapped row; the number has already been cleaned.
     */
    public void dialog(final String id, String mob, String email) {

        try {
            // Collapses the layout's own bottom sheet so it does not stay open under the dialog.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            final View bottomSheetLayout = getLayoutInflater().inflate(R.layout.dialog_bottom_new, null);
            RelativeLayout rlayout_dash = bottomSheetLayout.findViewById(R.id.rl7);
            RelativeLayout rlayout_edit = bottomSheetLayout.findViewById(R.id.rl8);
            RelativeLayout rlayout_whats = bottomSheetLayout.findViewById(R.id.r_whats);
            RelativeLayout rlayout_email = bottomSheetLayout.findViewById(R.id.r_email);
            RelativeLayout rlayout_message = bottomSheetLayout.findViewById(R.id.r_mess);
            RelativeLayout rlayout_call = bottomSheetLayout.findViewById(R.id.r_call);
            RelativeLayout rlayout_view = bottomSheetLayout.findViewById(R.id.rl6);
            TextView head = bottomSheetLayout.findViewById(R.id.head2);
            RelativeLayout rlayout_est_inv = bottomSheetLayout.findViewById(R.id.r_est);
            RelativeLayout rlayout_two = bottomSheetLayout.findViewById(R.id.r_inv);
            // The estimate and invoice rows in the shared layout are hidden on this screen.
            rlayout_est_inv.setVisibility(View.GONE);
            rlayout_two.setVisibility(View.GONE);

            rlayout_dash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (common.isNetworkAvailable(getApplicationContext())) {
                        Intent intent = new Intent(ManageSupplier.this, SupplierDashboard.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }
                    // Each handler dismisses the dialog through the field assigned further down;
                    // the handlers only run after the dialog is shown, so the field is set by
                    // then.
                    bottomSheetDialog.dismiss();
                }
            });

            rlayout_edit.setVisibility(View.VISIBLE);
            rlayout_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (common.isNetworkAvailable(getApplicationContext())) {
                        for (business_data.core_module cd : accarr) {
                            if (cd.getModule().equals("edit-vendor")) {
                                if (cd.getStatus().equals("1")) {
                                    Intent intent = new Intent(ManageSupplier.this, AddSupplier.class);
                                    intent.putExtra("id", id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }else{
                                    common.showtoast("You do not have access to edit vendor. " +
                                            "Contact your LEDGERS administrator.",getApplicationContext());
                                }
                                break;
                            }
                        }
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }

                    bottomSheetDialog.dismiss();
                }
            });


            // While the AidlUtil service reports a connection, the call and text rows are hidden.
            if (AidlUtil.getInstance().isConnect()) {
                rlayout_call.setVisibility(View.GONE);
                rlayout_message.setVisibility(View.GONE);
            }

            rlayout_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    if (mob.equals("") && mob.length() == 0) {
                        Toast.makeText(ManageSupplier.this, "No contact number", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mob));
                        startActivity(intent);
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            rlayout_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "smsto:" scheme opens a messaging app addressed to this number.
                    if (!mob.equals("")) {
                        Intent xi = new Intent(Intent.ACTION_SENDTO);
                        xi.setData(Uri.parse("smsto:" + mob));

                        startActivity(xi);
                    } else {
                        common.showtoast("No mobile number in vendor", ManageSupplier.this);
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            rlayout_whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mob.equals("")) {
                        PackageManager packageManager = getApplicationContext().getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            // The cleaned number has lost its "+91", so it is added back for the
                            // chat link; "9876" becomes "+919876".
                            String url = "https://api.whatsapp.com/send?phone=" + "+91" + mob;
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));

                            // resolveActivity returns null when no installed app handles the link
                            // for this package, and the user gets an install prompt instead of a
                            // crash.
                            if (i.resolveActivity(packageManager) != null) {
                                startActivity(i);
                            } else {
                                common.showtoast("Install Whatsapp and retry", ManageSupplier.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            common.showtoast("Install Whatsapp and retry", ManageSupplier.this);
                        }

                    } else {
                        common.showtoast("No mobile number in customer", ManageSupplier.this);
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            rlayout_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The "mailto" URI sets the recipient and a fixed subject, and the chooser
                    // lets the user pick a mail app.
                    if (!email.equals("")) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", email, null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Message From Ledgers");
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    } else {
                        common.showtoast("Email not available", ManageSupplier.this);
                    }
                    bottomSheetDialog.dismiss();
                }
            });


            // A new dialog is built on each call; touches outside do not close it, so it closes
            // through an action or the back key.
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setContentView(bottomSheetLayout);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            bottomSheetDialog.show();
            // The field is cleared on dismiss, so it refers to a dialog only while one is showing.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bottomSheetDialog = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the offline layout; loadFirstPage calls it when there is no network.
     */
    public void offlay() {
        offlineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Manage Vendor");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the loaded rows when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        supplierList.clear();
    }

    /**
     * Adds the search box; each change or submit of the text reloads from offset 0 with the
     * trimmed text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_cust, menu);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Both submit and change trigger loadFirstPage, which cancels the previous request, so
            // typing sends one request per keystroke and only the last response fills the list.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchQuery = query.trim();
                    loadFirstPage();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchQuery = newText.trim();
                    loadFirstPage();
                    return false;
                }
            });

            // Closing the search clears the text and reloads the unfiltered list from offset 0.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchQuery = "";
                    isLastPage = false;
                    Log.d("TestTag", "close lastpage : " + isLastPage);
                    loadFirstPage();
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Home finishes this screen, the add item opens MainActivity, and the default handling still
     * runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add) {
            startActivity(new Intent(ManageSupplier.this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }

    /**
     * Back finishes this screen and opens MainActivity with its position set to 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ManageSupplier.this, MainActivity.class);
        common.setPosition(0);
        startActivity(intent);
        finish();

    }
}
