/*
 * Shows a paged, searchable list of customer contacts and an action sheet for each customer. Each
 * load starts with a SampleSession token check. On status "1" the first page loads directly. On
 * "0" busfor runs first, and the page loads only if it also returns "1". loadFirstPage resets the
 * paging fields and replaces the adapter rows, then the scroll listener calls loadNextPage with
 * currentPage moved forward by 10, appending rows until the list size equals the server's filtered
 * count. The search text, the static list state and the current offset are shared fields that
 * callcustomer_detailsApi reads on every request. Tapping a row normalises the phone number and
 * opens the action sheet, which starts other screens or dials, texts or emails the customer.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Fragments;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListCustomer;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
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
 * Must be hosted by an activity. onAttach casts the context to Activity, and dialog casts
 * getContext() to ManageContactsActivity, so any other host makes that cast throw
 * ClassCastException.
 */
public class CustomersFragment extends Fragment {


    private Context mContext;
    private Activity mActivity;

    /**
     * Record offset of the first request. currentPage holds an offset, not a page number, and
     * steps by 10 to match the page size "10" sent in each request, so requests ask for offsets 0,
     * 10, 20 and so on.
     */
    private static final int PAGE_START = 0;
    /**
     * Read by the PaginationScrollListener callbacks. isLoading blocks a second next-page request
     * while one is in flight, and isLastPage stops requests once every filtered record is shown.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Server's recordsFiltered count, taken from the first page. Paging stops when data reaches
     * exactly this size.
     */
    private int TOTAL_LIST_ITEMS;
    private AdapterListCustomer adapter;
    /**
     * Holds the same rows given to the adapter. Its size, not the adapter's, is compared with
     * TOTAL_LIST_ITEMS and decides what nolay shows.
     */
    private ArrayList<customer_details.data> data = new ArrayList<>();
    /**
     * Returned by getTotalPageCount. No response updates it.
     */
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;
    private APIService apiService;
    /**
     * Query sent with every request, next pages included, so it changes only together with a
     * loadFirstPage call, as beginSearch and the search view listeners do.
     */
    private String search = "";
    /**
     * Id of the last tapped customer, set in onItemClick before the sheet opens.
     */
    private String id = "";

    private LinearLayoutManager linearLayoutManager;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Names of SharedPreferences files. BusinessDet holds the sessid added to each request's
     * session string, and accdet holds the JSON access list.
     */
    public static String giddet = "Gid_Details";
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";
    /**
     * Module permissions parsed from the accdet preferences. The edit action looks up its
     * "edit-customer" entry here.
     */
    public ArrayList<business_data.core_module> accarr;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout offlinelay;
    private TextView tvinfo;
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    private SampleSession sessionClass;

    /**
     * Starts accarr empty. onCreateView replaces it with the list parsed from preferences.
     */
    public CustomersFragment() {
        accarr = new ArrayList<business_data.core_module>();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is kept both as Context and as Activity. The document actions in the sheet
        // use mActivity to finish the host.
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (Activity) context;
    }

    /**
     * Takes no arguments. The list state is static and set through setState instead.
     */
    public static CustomersFragment newInstance() {

        return new CustomersFragment();
    }

    /**
     * Behavior of the bottom_sheet view inside the fragment layout. dialog collapses it if it is
     * expanded.
     */
    private BottomSheetBehavior mBehavior;


    /**
     * Binds the views, reads the preferences, and wires the list, refresh, row taps and retry,
     * then starts the first load. An exception anywhere in this setup is only printed, and the
     * view is returned as it stands.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ledger_contacts, container, false);
        try {

            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            progressBar = view.findViewById(R.id.progressbar);
            offlinelay = view.findViewById(R.id.offlinelay);
            linearLayout = view.findViewById(R.id.nolay);
            tvinfo = view.findViewById(R.id.tv_info);
            mBehavior = BottomSheetBehavior.from((View) view.findViewById(R.id.bottom_sheet));

            sessionClass = new SampleSession();

            // sessid is read here and again in callcustomer_detailsApi, so each request carries
            // the value stored at that moment.
            Business = mContext.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            getsess = Business.getString("sessid", "");
            SharedPreferences shared = mContext.getSharedPreferences(accdet, Context.MODE_PRIVATE);
            shared.edit();
            // With no stored accesslist this is null. Gson returns null for a null string, which
            // leaves accarr null.
            String accessarray = shared.getString("accesslist", null);

            Gson ngson = new Gson();
            accarr = ngson.fromJson(accessarray, new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType());

            adapter = new AdapterListCustomer(mContext);
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.findFirstVisibleItemPosition();
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // PaginationScrollListener checks isLoading and isLastPage before calling
            // loadMoreItems. Setting isLoading first keeps another scroll event from sending a
            // duplicate request, and currentPage moves to the next offset before loadNextPage
            // reads it.
            recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    currentPage += 10;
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

            // Pull to refresh clears isLastPage and repeats the session check through loadData.
            // loadFirstPage then resets the other paging fields.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    isLastPage = false;

                    loadData();
                }
            });

            adapter.setOnClickListener(new AdapterListCustomer.OnClickListener() {
                @Override
                public void onItemClick(View view, customer_details.data obj, int position) {
                    // Normalises the mobile number before the sheet uses it. Spaces and dashes are
                    // removed, then one leading +91 or one leading 0 is cut. Example: "+91 98-765"
                    // becomes "+9198765" and then "98765", and "0987" becomes "987".
                    id = obj.getId();
                    String email = obj.getEmail();
                    String phone = obj.getMobile();
                    phone = phone.replaceAll(" ", "").replaceAll("-", "");
                    if (phone.startsWith("+91")) {
                        phone = phone.substring(3);
                    } else if (phone.startsWith("0")) {
                        phone = phone.substring(1);
                    }

                    dialog(id, phone, email);


                }

                @Override
                public void onItemLongClick(View view, customer_details.data obj, int position) {
                }

            });

            recyclerView.setAdapter(adapter);
            // Must exist before callcustomer_detailsApi builds any request.
            apiService = apiclient.getRetrofitaddcustomer().create(APIService.class);

            loadData();

            // Same session-then-load chain as loadData, but it passes progressBar instead of the
            // refresh layout and shows the progress bar before loading.
            LinearLayout retry = view.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sessionClass.gettoken(getActivity(), null, progressBar, offlinelay);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {

                        @Override
                        public void responseData(Login_bean s) {
                            if (s.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            } else if (s.getStatus().equals("0")) {
                                sessionClass.busfor(getActivity(), progressBar, offlinelay);

                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data done) {


                                        if (done.getStatus().equals("1")) {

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

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Checks the session before fetching. Status "1" loads directly, and status "0" runs busfor
     * first and loads only when its status is "1". Any other status loads nothing, and an
     * exception in the callback is printed with the current rows left as they were.
     */
    private void loadData() {
        try {

            sessionClass.gettoken(getActivity(), swipeRefreshLayout, null, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {

                @Override
                public void responseData(Login_bean s) {

                    try {
                        if (s.getStatus().equals("1")) {

                            loadFirstPage();

                        } else if (s.getStatus().equals("0")) {

                            sessionClass.busfor(getActivity(), null, offlinelay);

                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data done) {


                                    if (done.getStatus().equals("1")) {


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

    private String getsess;
    private SharedPreferences Business;

    /**
     * Static, so a value set through setState is shared by every instance and kept for later
     * requests. It is sent as the second argument of get_customer_list1.
     */
    public static String liststate = "my_customers";

    /**
     * Only stores the state. The list reloads only when loadFirstPage or beginSearch is called
     * afterwards.
     */
    public void setState(String arg) {
        liststate = arg;
    }


    /**
     * Fetches offset 0 and replaces all rows. The paging fields are reset before the call so the
     * next scroll continues after the first page. With no network the offline layout is shown and
     * nothing is requested. A null call, which callcustomer_detailsApi returns after a session
     * error, sends nothing either.
     */
    public void loadFirstPage() {

        try {

            if (common.isNetworkAvailable(mContext)) {

                currentPage = PAGE_START;
                TOTAL_LIST_ITEMS = 0;
                isLastPage = false;
                isLoading = false;

                Call<customer_details> call = callcustomer_detailsApi(search);
                if (call != null) {
                    call.enqueue(new Callback<customer_details>() {
                        @Override
                        public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                            if (response.isSuccessful()) {

                                try {
                                    swipeRefreshLayout.setRefreshing(false);
                                    progressBar.setVisibility(View.GONE);

                                    // The adapter and data are cleared before adding, so rows from
                                    // an earlier query or list state never mix with the new ones.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    data.clear();


                                    List<customer_details.data> results = response.body().getData();
                                    // An empty result still runs nolay so the empty-state message
                                    // shows.
                                    if (results.size() != 0) {

                                        adapter.addAll(results);
                                        // Example: recordsFiltered "25" with 10 rows returned
                                        // gives 10 != 25, so a loading footer is added. With 7 of
                                        // 7 rows the footer is skipped and isLastPage is set.
                                        TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getRecordsFiltered());

                                        data.addAll(results);

                                        nolay();

                                        if (data.size() != TOTAL_LIST_ITEMS)
                                            adapter.addLoadingFooter();
                                        else isLastPage = true;
                                    } else {

                                        nolay();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // On an HTTP error the old rows stay. Only the spinners stop and a
                                // message is shown.
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                common.showtoast("Failed to retrieve customer list. Please retry or contact LEDGERS support.", mContext);
                            }
                        }

                        @Override
                        public void onFailure(Call<customer_details> call, Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Failed to retrieve customer list. Please retry or contact LEDGERS support.", mContext);

                            t.printStackTrace();
                            // Reports the failure with the endpoint, HTTP method, class name and
                            // call-site names.
                            new common().senderror("/m/api/customer/list-customer", "GET", t.getMessage(),
                                    getClass().getName(),
                                    "loadFirstPage()",
                                    "apiService.get_customer_list1(params)",
                                    "callcustomer_detailsApi(search)"
                            );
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
     * Builds the action sheet for one customer. Invoice and receipt show only for user level "1"
     * or "2", and call and message are hidden when AidlUtil reports a connection. Bill, delivery,
     * estimate and invoice open ManageCatalog with an action name, key "ledgerContact" and the
     * customer id, then finish the host activity. Profile, edit, call, message, chat and email
     * each dismiss the sheet after acting.
     */
    public void dialog(String id, String phone, String email) {


        bottomSheetDialog = new BottomSheetDialog(mContext);
        // The fragment's own sheet is collapsed before the dialog opens.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_new, null);

        RelativeLayout profile = view.findViewById(R.id.rl7);
        RelativeLayout bill = view.findViewById(R.id.r_bill);
        RelativeLayout receipt = view.findViewById(R.id.r_receipt);
        RelativeLayout delivery = view.findViewById(R.id.r_delivery);
        RelativeLayout editcustomer = view.findViewById(R.id.rl8);
        editcustomer.setVisibility(View.VISIBLE);
        RelativeLayout estimate = view.findViewById(R.id.r_est);
        RelativeLayout invoice = view.findViewById(R.id.r_inv);
        // getContext() must be a ManageContactsActivity, or this cast throws.
        String userlevel=  ((ManageContactsActivity)getContext()).getUserLevel();
        if(userlevel.equals("1")||userlevel.equals("2")){
            invoice.setVisibility(View.VISIBLE);
            receipt.setVisibility(View.VISIBLE);
        }else{
            invoice.setVisibility(View.GONE);
            receipt.setVisibility(View.GONE);
        }

        // Opens ManageReceipt without dismissing the sheet or finishing the host.
        receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent in = new Intent(mContext, ManageReceipt.class);
                in.putExtra("id", id);
                startActivity(in);


            }
        });

        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, ManageCatalog.class);
                intent.setAction("delivery note");
                intent.putExtra("key", "ledgerContact");
                intent.putExtra("id", id);
                startActivity(intent);
                Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                // The host finishes after the catalog screen starts, so going back from it does
                // not return to this list.
                mActivity.finish();
            }
        });

        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(mActivity, ManageCatalog.class);
                intent1.setAction("bill");
                intent1.putExtra("key", "ledgerContact");
                intent1.putExtra("id", id);
                startActivity(intent1);
                Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                mActivity.finish();
            }
        });


        // Opens the dashboard only with a network connection. The sheet is dismissed in both
        // cases.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (common.isNetworkAvailable(mContext)) {
                    Intent in = new Intent(mContext, CustomerDashboard.class);
                    in.putExtra("id", id);
                    startActivity(in);

                } else {
                    common.showtoast("Unable to connect to the internet.", mContext);
                }

                bottomSheetDialog.dismiss();


            }
        });


        editcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (common.isNetworkAvailable(mContext)) {


                    // Scans accarr for the "edit-customer" entry, and the first match decides.
                    // Status "1" opens the editor, and any other status shows a denial. With no
                    // such entry nothing opens and no message shows.
                    for (business_data.core_module model : accarr) {
                        if (model.getModule().equals("edit-customer")) {
                            if (model.getStatus().equals("1")) {
                                Intent in = new Intent(mContext, CustomNewsTab.class);
                                in.putExtra("id", id);
                                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                                // CustomNewsTab in the task instead of leaving them on the back
                                // stack.
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                break;
                            } else {
                                common.showtoast("You do not have access to edit customer information. Contact your LEDGERS administrator.", mContext);
                                break;
                            }
                        }
                    }

                } else {
                    common.showtoast("Unable to connect to the internet.", mContext);
                }

                bottomSheetDialog.dismiss();

            }
        });

        RelativeLayout whats = view.findViewById(R.id.r_whats);
        RelativeLayout mailer = view.findViewById(R.id.r_email);
        RelativeLayout message = view.findViewById(R.id.r_mess);
        RelativeLayout phn = view.findViewById(R.id.r_call);

        // When AidlUtil reports a connection, the call and message entries are hidden.
        if (AidlUtil.getInstance().isConnect()) {
            phn.setVisibility(View.GONE);
            message.setVisibility(View.GONE);

        }


        phn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.equals("") && phone.length() == 0) {
                    Toast.makeText(mContext, "No contact number", Toast.LENGTH_LONG).show();
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }

                bottomSheetDialog.dismiss();

            }
        });


        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.equals("")) {
                    common.showtoast("No mobile number in customer", mContext);
                } else {
                    // ACTION_SENDTO with an smsto: URI limits the choice to messaging apps.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + phone));
                    startActivity(intent);
                }

                bottomSheetDialog.dismiss();

            }
        });

        whats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.equals("")) {
                    common.showtoast("No mobile number in customer", mContext);
                } else {
                    PackageManager pm = mContext.getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    try {

                        // The +91 prefix cut in onItemClick is added back here. setPackage limits
                        // the intent to that one app, and resolveActivity returns null when it is
                        // not installed, which shows the install message instead of throwing
                        // ActivityNotFoundException.
                        String url = "https://api.whatsapp.com/send?phone=+91" + phone;
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setData(Uri.parse(url));
                        if (sendIntent.resolveActivity(pm) != null) {
                            startActivity(sendIntent);
                        } else {
                            common.showtoast("Install Whatsapp and retry", mContext);
                        }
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

                Intent intent2 = new Intent(mActivity, ManageCatalog.class);
                intent2.setAction("estimate");
                intent2.putExtra("key", "ledgerContact");
                intent2.putExtra("id", id);
                startActivity(intent2);
                Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                mActivity.finish();

            }
        });


        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static invoice_access flag in common to 1 before the catalog opens in
                // invoice mode.
                common.invoice_access=1;
                Intent intent2 = new Intent(mActivity, ManageCatalog.class);
                intent2.setAction("invoice");
                intent2.putExtra("key", "ledgerContact");
                intent2.putExtra("id", id);
                startActivity(intent2);
                Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                mActivity.finish();

            }
        });


        mailer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty email shows a message. Otherwise Uri.fromParts builds the mailto URI
                // with the address encoded, and the chooser lets the user pick a mail app.
                if (!email.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts(
                                    "mailto", email, null));

                    intent.putExtra(Intent.EXTRA_SUBJECT, "Message From Ledgers");


                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    common.showtoast("Email not available", mContext);

                }

                bottomSheetDialog.dismiss();
            }
        });



        // This is the dialog that is shown. With setCanceledOnTouchOutside(false), taps outside
        // the sheet do not close it.
        bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(view);
        // FLAG_TRANSLUCENT_STATUS lets the sheet's window draw under the status bar. It is applied
        // only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        bottomSheetDialog.show();

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss keeps no reference to a closed dialog.
                bottomSheetDialog = null;
            }
        });
    }

    /**
     * Stores the query and restarts from the first page, so rows from the old query are dropped.
     */
    public void beginSearch(String search) {
        this.search = search;
        loadFirstPage();
    }

    /**
     * Called by the scroll listener after currentPage has moved forward. On success the footer is
     * swapped for the new rows and added back unless data has reached TOTAL_LIST_ITEMS. On an HTTP
     * error, a failure or no network, currentPage steps back 10 and isLoading clears, so the next
     * scroll retries the same offset. Example: a failed request at offset 20 returns it to 10, and
     * the next scroll asks for 20 again.
     */
    private void loadNextPage() {
        if (common.isNetworkAvailable(mContext)) {

            Call<customer_details> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        if (response.isSuccessful()) {
                            try {
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                List<customer_details.data> results = response.body().getData();
                                adapter.addAll(results);
                                data.addAll(results);
                                // Example: with a count of 25, pages of 10, 10 and 5 bring data to
                                // 25, and isLastPage is set.
                                if (data.size() != TOTAL_LIST_ITEMS)
                                    adapter.addLoadingFooter();
                                else isLastPage = true;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isLoading = false;
                            currentPage -= 10;
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        isLoading = false;
                        currentPage -= 10;
                        t.printStackTrace();
                        new common().senderror("/m/api/customer/list-customer", "GET", t.getMessage(),
                                getClass().getName(),
                                "loadNextPage()",
                                "apiService.get_customer_list1(params)",
                                "callcustomer_detailsApi(search)"
                        );
                    }
                });
            }

        } else {
            isLoading = false;
            currentPage -= 10;
            common.showtoast("Unable to connect to the internet.", mContext);
        }

    }


    /**
     * Builds the session string from the current id token, the refresh token and the stored
     * sessid, joined by semicolons. It then requests 10 records at the currentPage offset with the
     * list state, the query and "desc". Any exception, such as having no current session, shows an
     * expiry message, logs out and returns null, and callers then send nothing.
     */
    private Call<customer_details> callcustomer_detailsApi(String search) {
        try {

            String session;
            getsess = Business.getString("sessid", "");
            session = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            return apiService.get_customer_list1(session, liststate, "0", (currentPage + ""), "10", "ALL", search, "desc");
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
        // Clears the backing list. The adapter is left as it is.
        data.clear();
    }

    /**
     * Each text change and each submit restarts from page one with the trimmed query, so typing
     * sends one request per change. Closing the search clears the query and reloads the full list.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.menu_cust, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);


        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();


        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                search = query.trim();
                loadFirstPage();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                search = query.trim();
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


    }


    /**
     * Home finishes the host activity, and add opens MainActivity. Both still pass the item to the
     * superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        } else if (item.getItemId() == R.id.add) {

            startActivity(new Intent(mContext, MainActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the list or the empty-state layout depending on data's size. The offline layout is
     * hidden in both cases, so a successful load clears an earlier offline view.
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
     * Only shows the offline layout. nolay hides it again after a later successful load.
     */
    public void offlay() {

        offlinelay.setVisibility(View.VISIBLE);
    }


}
