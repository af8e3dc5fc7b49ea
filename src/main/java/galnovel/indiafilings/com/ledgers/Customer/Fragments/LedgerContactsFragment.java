/*
 * Shows a paged, searchable list of customers in a RecyclerView, fetched through Retrofit, and
 * offers a bottom-sheet of actions for each customer. Every full reload first refreshes the
 * session through SampleSession and then calls loadFirstPage, which resets the paging state and
 * replaces the list. Scrolling to the end calls loadNextPage, which appends the next 10 rows until
 * the number shown equals the server's filtered record count. The search text, the list type and
 * the offset are shared fields, so search, refresh, the list-type toggle and paging all read the
 * same state when callcustomer_detailsApi builds a request.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListCustomer;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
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

public class LedgerContactsFragment extends Fragment implements View.OnClickListener {
    /**
     * Module permissions parsed from the "accesslist" JSON in the Access_Details preferences; the
     * edit action looks up its "edit-customer" entry here.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Preference file names; only BusinessDet and accdet are read in this class, for the session
     * id and the access list.
     */
    public static String BusinessDet = "Business_Details";
    /**
     * Paging counts rows, not pages: currentPage is the start offset sent to the server and moves
     * in steps of 10, the request's page size.
     */
    private static final int PAGE_START = 0;
    public static String accdet = "Access_Details";
    public static String giddet = "Gid_Details";
    public static String SessionDet = "Session_Details";
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterListCustomer adapter;
    private LinearLayoutManager linearLayoutManager;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Mirror of the rows shown by the adapter; its size is compared with TOTAL_LIST_ITEMS to
     * decide whether more rows remain.
     */
    private ArrayList<customer_details.data> data = new ArrayList<>();
    /**
     * Filtered record count from the last first-page response; it is reset to 0 before each new
     * first-page request.
     */
    private int TOTAL_LIST_ITEMS;
    private int TOTAL_PAGES = 10;
    /**
     * Current row offset. Example: the first page uses 0, the first scroll to the end moves it to
     * 10, and a failed next-page request moves it back to 0.
     */
    private int currentPage = PAGE_START;
    private APIService apiService;
    private SharedPreferences Business;
    private String getsess;
    private String search = "";
    private LinearLayout offlinelay;
    private Context mContext;
    private Activity mActivity;
    private TextView tvinfo;
    private String id = "";
    private BottomSheetBehavior mBehavior;
    /**
     * List type sent with every request; onClick switches it between "my_customers" and "listing".
     */
    private String liststate = "my_customers";
    /**
     * Mode given by the host activity: "customer" opens the action sheet on tap, and
     * "add-customer" returns the tapped id to the caller.
     */
    private String key;
    private SampleSession sessionClass;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Latest first-page request; its responses are ignored once a newer first-page request has
     * replaced it.
     */
    private Call<customer_details> firstPageCall;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both references are kept because later code casts the host to CustomersActivity, so this
        // fragment works only when hosted by that activity.
        mContext = context;
        mActivity = (Activity) context;
    }

    public static LedgerContactsFragment newInstance() {
        return new LedgerContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ledger_contacts, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The host must already know its mode here, because the item-click listener below branches
        // on key.
        key = ((CustomersActivity) mActivity).getCheckKey();
        progressBar = view.findViewById(R.id.progressbar);
        offlinelay = view.findViewById(R.id.offlinelay);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        mBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        // Both list-type toggles belong to the host activity; this fragment handles their clicks
        // in onClick.
        LinearLayout mylayout = ((CustomersActivity) mContext).getMyCusLay();
        LinearLayout alllayout = ((CustomersActivity) mContext).getAllCusLay();
        mylayout.setOnClickListener(this);
        alllayout.setOnClickListener(this);
        sessionClass = new SampleSession();

        Business = mContext.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Session id cached here; callcustomer_detailsApi reads it again before every request so a
        // refreshed value is picked up.
        getsess = Business.getString("sessid", "");
        SharedPreferences acc = mContext.getSharedPreferences(accdet, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = acc.edit();
        Gson gson = new Gson();
        String json = acc.getString("accesslist", null);
        Type type = new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType();
        // Gson needs the TypeToken to keep the generic element type of the list.
        accarr = gson.fromJson(json, type);

        adapter = new AdapterListCustomer(mContext);

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The scroll listener and the callbacks share isLoading, isLastPage and currentPage:
        // loadMoreItems sets isLoading and moves the offset before calling loadNextPage, and the
        // callbacks clear isLoading or set isLastPage.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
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
        // A pull-to-refresh repeats the whole token refresh and then reloads from offset 0 with
        // the current search text and list type.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLastPage = false;
                loadData();
            }

        });
        adapter.setOnClickListener(new AdapterListCustomer.OnClickListener() {
            @Override
            public void onItemClick(View view, customer_details.data obj, int pos) {
                if (key.equals("customer")) {
                    id = obj.getId();
                    String email = obj.getEmail();
                    // Spaces and dashes are removed, then one prefix is removed. Example: "+91
                    // 12345-67890" becomes "+911234567890" and then "1234567890"; "012345" becomes
                    // "12345".
                    String phone = obj.getMobile().replaceAll(" ", "").replaceAll("-", "");
                    if (phone.startsWith("+91")) {
                        phone = phone.substring(3);
                    } else if (phone.startsWith("0")) {
                        phone = phone.substring(1);
                    }

                    dialog(id, phone, email);
                } else if (key.equals("add-customer")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", obj.getId());
                    common.setCustomerID(obj.getId());
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();

                }

            }


            @Override
            public void onItemLongClick(View view, customer_details.data obj, int pos) {

            }
        });
        recyclerView.setAdapter(adapter);
        // The service must exist before loadData, since any path that reaches loadFirstPage uses
        // it.
        apiService = apiclient.getRetrofitaddcustomer().create(APIService.class);
        loadData();
        LinearLayout retry = view.findViewById(R.id.retry);
        // The retry button repeats the token refresh with the progress bar passed in, and shows
        // the bar before loading again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionClass.gettoken(getActivity(), null, progressBar, offlinelay);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean data) {
                        // Status "1" goes straight to the list; status "0" runs busfor first and
                        // loads only if that returns "1". Any other status loads nothing.
                        if (data.getStatus().equals("1")) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadFirstPage();
                        } else if (data.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(), progressBar, offlinelay);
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
                    }

                });

            }


        });
        return view;
    }


    /**
     * Refreshes the session token, then loads the first page.
     */
    private void loadData() {

        try {
            sessionClass.gettoken(getActivity(), swipeRefreshLayout, null, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    try {
                        if (data.getStatus().equals("1")) {
                            loadFirstPage();

                        } else if (data.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(), null, offlinelay);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets offset, count and last-page flag, then requests offset 0 and replaces the adapter
     * contents. Without a network it shows the offline layout instead of sending a request.
     */
    private void loadFirstPage() {

        try {
            if (common.isNetworkAvailable(mContext)) {

                currentPage = PAGE_START;
                TOTAL_LIST_ITEMS = 0;
                isLastPage = false;

                final Call<customer_details> call = callcustomer_detailsApi(search);
                // The new call is recorded before it is enqueued, so a slower response to an older
                // search is dropped in onResponse.
                firstPageCall = call;

                // A null call means the session could not be read; callcustomer_detailsApi has
                // already shown a toast and started the logout.
                if (call != null) {
                    call.enqueue(new Callback<customer_details>() {
                        @Override
                        public void onResponse(Call<customer_details> call, Response<customer_details> response) {

                            if (call != firstPageCall) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                try {

                                    swipeRefreshLayout.setRefreshing(false);
                                    progressBar.setVisibility(View.GONE);
                                    // The adapter and the data mirror are both cleared before
                                    // refilling so their sizes stay the same.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();

                                    data.clear();
                                    List<customer_details.data> result = response.body().getData();
                                    if (result.size() != 0) {
                                        adapter.addAll(result);
                                        // Example: records filtered "25" with 10 rows back puts a
                                        // loading footer on the list; after offsets 10 and 20 the
                                        // mirror holds 25 and isLastPage is set.
                                        TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());
                                        data.addAll(result);
                                        nolay();
                                        if (data.size() != TOTAL_LIST_ITEMS) {
                                            adapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }
                                    } else {
                                        // An empty result shows the "no customer" message, because
                                        // data was cleared above.
                                        nolay();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                common.showtoast("Failed to retrieve customer list. Please retry or contact BOOKWISE support.", mContext);
                            }

                        }

                        @Override
                        public void onFailure(Call<customer_details> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Failed to retrieve customer list. Please retry or contact BOOKWISE support.", mContext);
                            t.printStackTrace();

                            common emailerror = new common();
                            // Failures of the list request are also sent to common.senderror with
                            // the endpoint and the calling methods.
                            emailerror.senderror("/m/api/customer/list-customer", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.get_customer_list1(params)", "callcustomer_detailsApi(search)");

                        }
                    });
                }
            } else {
                offlay();
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", mContext);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a bottom-sheet of actions for one customer. Each action closes the sheet, whichever
     * branch runs. The id, phone and email captured here are the values used by every button.
     */
    public void dialog(String id, String phone, String email) {


        bottomSheetDialog = new BottomSheetDialog(mContext);
        // Collapses the fragment's own bottom sheet if it is expanded, so it does not stay open
        // under the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View sheetView = this.getLayoutInflater().inflate(R.layout.dialog_bottom_new, null);

        RelativeLayout dashboard = sheetView.findViewById(R.id.rl7);
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (common.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, CustomerDashboard.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    common.showtoast("Unable to connect to the internet.", mContext);

                }
                bottomSheetDialog.dismiss();


            }
        });
        RelativeLayout edit = sheetView.findViewById(R.id.rl8);
        edit.setVisibility(View.VISIBLE);

        RelativeLayout estimate = sheetView.findViewById(R.id.r_est);
        RelativeLayout invoice = sheetView.findViewById(R.id.r_inv);


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (common.isNetworkAvailable(mContext)) {
                    // Only the first "edit-customer" entry counts: status "1" opens the editor and
                    // any other status shows a denial toast. If no entry exists, nothing opens,
                    // but the sheet still closes.
                    for (business_data.core_module co : accarr) {
                        if (co.getModule().equals("edit-customer")) {
                            if (co.getStatus().equals("1")) {

                                Intent intent = new Intent(mContext, CustomNewsTab.class);
                                intent.putExtra("id", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                startActivity(intent);
                            } else {
                                common.showtoast("You do not have access to edit customer information. Contact your BOOKWISE administrator.", mContext);

                            }
                            break;
                        }
                    }
                } else {
                    common.showtoast("Unable to connect to the internet.", mContext);

                }
                bottomSheetDialog.dismiss();

            }
        });

        RelativeLayout whatsapp = sheetView.findViewById(R.id.r_whats);
        RelativeLayout emal = sheetView.findViewById(R.id.r_email);
        RelativeLayout msg = sheetView.findViewById(R.id.r_mess);
        RelativeLayout call = sheetView.findViewById(R.id.r_call);

        // When AidlUtil reports a connection, the dial and SMS rows are hidden; the other actions
        // stay visible.
        if (AidlUtil.getInstance().isConnect()) {
            call.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);

        }

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone shows a toast instead of opening the dialer with a bare "tel:"
                // URI.
                if (phone.equals("") && phone.length() == 0) {
                    Toast.makeText(mContext, "No contact number", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                bottomSheetDialog.dismiss();


            }
        });

        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.equals("")) {
                    common.showtoast("No mobile number in customer", mContext);
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + phone));
                    startActivity(intent);
                }
                bottomSheetDialog.dismiss();


            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.equals("")) {
                    common.showtoast("No mobile number in customer", mContext);
                } else {
                    PackageManager packageManager = mContext.getPackageManager();
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    try {
                        // The prefix removed in the item click is added back here. setPackage
                        // limits the Intent to that one app, and resolveActivity returning null
                        // means it is not installed.
                        String url = "https://api.whatsapp.com/send?phone=" + "+91" + phone;
                        in.setPackage("com.whatsapp");
                        in.setData(Uri.parse(url));
                        if (in.resolveActivity(packageManager) != null) {

                            startActivity(in);
                        } else
                            common.showtoast("Install Whatsapp and retry", mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        common.showtoast("Install Whatsapp and retry", mContext);
                    }
                }
                bottomSheetDialog.dismiss();


            }
        });

        estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewEstimate.class);
                intent.putExtra("custid", "" + id);
                startActivity(intent);
                bottomSheetDialog.dismiss();

            }
        });
        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddInvoice.class);
                intent.putExtra("custid", "" + id);
                startActivity(intent);
                bottomSheetDialog.dismiss();


            }
        });

        emal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!email.equals("")) {
                    // Uri.fromParts encodes the address as a mailto URI; the chooser lets the user
                    // pick any app that handles it.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", email, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Message From Bookwise");
                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    common.showtoast("Email not available", mContext);
                }
                bottomSheetDialog.dismiss();


            }
        });

        bottomSheetDialog = new BottomSheetDialog(mContext);
        // Touching outside does not close the sheet, so it closes only through an action or the
        // back button.
        bottomSheetDialog.setCanceledOnTouchOutside(false);


        bottomSheetDialog.setContentView(sheetView);


        // The translucent status flag exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bottomSheetDialog.show();
        // Clearing the field on dismiss lets the dialog be released until the next item tap
        // creates a new one.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;

            }
        });
    }

    /**
     * Entry point for callers outside this fragment: it stores the query and reloads from offset 0
     * without refreshing the token.
     */
    public void beginSearch(String searchtext) {
        search = searchtext;
        loadFirstPage();
    }

    /**
     * Appends rows at the current offset. On an error response, a failure or no network it clears
     * isLoading and undoes the step of 10 made by loadMoreItems, so the next scroll asks for the
     * same rows again.
     */
    private void loadNextPage() {


        if (common.isNetworkAvailable(mContext)) {
            final Call<customer_details> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        if (response.isSuccessful()) {
                            try {
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                ArrayList<customer_details.data> result = response.body().getData();
                                adapter.addAll(result);
                                data.addAll(result);

                                // The same count check as the first page: a footer is added while
                                // rows remain, otherwise paging stops through isLastPage.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        } else {
                            isLoading = false;
                            currentPage = currentPage - 10;
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        isLoading = false;
                        currentPage = currentPage - 10;
                        t.printStackTrace();

                        common emailerror = new common();
                        emailerror.senderror("/m/api/customer/list-customer", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "apiService.get_customer_list1(params)", "callcustomer_detailsApi(search)");

                    }
                });
            }
        } else {
            isLoading = false;
            currentPage = currentPage - 10;
            common.showtoast("Unable to connect to the internet.", mContext);


        }

    }

    /**
     * Builds the cookie-style auth header "workid_token=<JWT>;base_token=<refresh token>;<session
     * id>;" and the request for offset currentPage with page size 10. If the session tokens cannot
     * be read, the user is told the session expired, logged out, and null is returned.
     */
    private Call<customer_details> callcustomer_detailsApi(String search) {
        try {
            getsess = Business.getString("sessid", "");

            String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            return apiService.get_customer_list1(auth, liststate, "0", "" + (currentPage), "" + 10, "ALL", search, "desc");
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
            return null;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mirror is emptied when the fragment is destroyed.
        data.clear();
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.menu_cust, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Every keystroke and every submit reloads from offset 0 with the trimmed text; the
        // firstPageCall check in loadFirstPage keeps only the newest response.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                search = s.trim();
                loadFirstPage();

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                search = s.trim();
                loadFirstPage();

                return false;
            }


        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the query and reloads the unfiltered list.
                search = "";
                isLastPage = false;
                loadFirstPage();
                return false;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the host activity and "add" opens MainActivity; in both cases the item still
        // goes on to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        } else if (item.getItemId() == R.id.add) {
            startActivity(new Intent(mContext, MainActivity.class));


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the empty-state message when the mirror is empty and hides it otherwise. It always
     * hides the offline layout, so a successful load clears an earlier offline state.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);


        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No customer found. Create your first customer account");
            offlinelay.setVisibility(View.GONE);


        }
    }

    /**
     * Only shows the offline layout; nolay hides it again after the next successful load.
     */
    public void offlay() {

        offlinelay.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        // Switching the list type goes through loadData, so the token is refreshed before the
        // first page of the other list is requested.
        switch (v.getId()) {

            case R.id.MyCusLay:
                liststate = "my_customers";
                loadData();
                break;
            case R.id.AllCusLay:
                liststate = "listing";
                loadData();
                break;
            default:
                break;
        }
    }


}
