/*
 * Builds a dashboard screen with a grid of feature tiles and two amounts fetched from a server.
 * onCreateView reads the stored business, access and module data, then filterlist turns the full
 * dashboard list into filterModels using the user level and those lists, and setupGridview binds
 * that list to the grid. loadData refreshes the session through SessionClass and then calls
 * getdashboarddet, which fills the sales and customer amounts; pull-to-refresh repeats the same
 * path. Tapping a tile routes by its display name to an activity or dialog, and the Switch, Logout
 * and GST Status tiles also clear stored preferences. filterModels, the static preference files
 * and editors, and common.invoice_access are shared state, so filterlist must run after userLevel
 * and accarr are loaded and before the grid adapter is built.
 */
package galnovel.indiafilings.com.ledgers.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.GstRateActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ManagePaymentRequest;
import galnovel.indiafilings.com.ledgers.Activity.ManageSupplier;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CloudRecord.Activity.NewCloudRecord;
import galnovel.indiafilings.com.ledgers.CommonClass.AppDatas;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageEmployee;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
import galnovel.indiafilings.com.ledgers.EQL.Activity.EQLCARDActivity;
import galnovel.indiafilings.com.ledgers.GSTINConnecting.GSTINActivity;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity.PaymentActivity;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Receivables.activity.ManageReceivables;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageSupplierActivity;
import galnovel.indiafilings.com.ledgers.Wallet.Activity.WalletActivity;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.dashboard_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosted by MainActivity: onCreateView casts the host to MainActivity for the header text
 * view and the app bar, and the progress indicator is driven through MainActivity's static
 * progressmain.
 */
public class FragmentDesigns extends Fragment {

    /**
     * Context and Activity captured in onAttach; later steps use them to open preferences, build
     * intents and show toasts.
     */
    private Context mContext;
    private Activity mActivity;
    private SessionClass sessionclass;
    /**
     * Tiles shown in the grid, rebuilt by filterlist each time the view is created. It is static,
     * so every instance of this fragment shares one list.
     */
    public static ArrayList<MainModel> filterModels;
    /**
     * Names of the SharedPreferences files read in onCreateView: access and module lists, business
     * session data, and the file that the Logout tile clears.
     */
    public static String accdet = "Access_Details";
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    /**
     * Static preference handles, assigned in onCreateView and shared by all instances of the
     * fragment.
     */
    public static SharedPreferences Session;
    public static SharedPreferences Business;
    public static SharedPreferences Gid;
    private TextView tv_cust, tv_sales, textView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView nsv;
    private AlertDialog revExpDialog;
    private AppBarLayout appBarLayout;
    private GridView gridView;
    /**
     * Built with the pattern "#" in onCreateView, so dashboard amounts are shown as whole numbers.
     */
    private DecimalFormat df;
    private Animation animation;

    public static SharedPreferences empIdPref;

    /**
     * Editors kept open so the Switch and Logout tiles can clear their files with clear().apply().
     */
    static SharedPreferences.Editor businessEditor, gidEditor, empIdEditor;

    /**
     * Business id and user level read from the Business file; the level defaults to "0" when
     * absent. In filterlist, levels "1" and "2" unlock the full tile list and the restricted
     * tiles.
     */
    private String getbid, userLevel;

    /**
     * Per-permission records decoded from the "accesslist" JSON. filterlist uses them to decide
     * which tiles to show, and the Estimates, Invoices and Vendors tiles check them again on tap.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Feature-module records decoded from "modulelist"; only the ePayments tile checks them.
     */
    private ArrayList<business_data.module> modarr = new ArrayList<>();

    public static FragmentDesigns newInstance() {
        return new FragmentDesigns();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; a different context type would
        // throw here.
        mActivity = (Activity) context;
        mContext = context;
    }

    /**
     * Inflates the layout, loads stored state, builds the tile list and starts the first data
     * load. Any exception is caught and printed, and the inflated view is still returned, possibly
     * only partly set up.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_designs, container, false);
        try {
            nsv = v.findViewById(R.id.main_nsv);

            SharedPreferences AccFile = mActivity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
            // Reset before filterlist runs; filterlist sets it to 1 only when the access list
            // grants view-invoices.
            common.invoice_access = 0;

            Business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // Editors are created here and reused by the tile click handlers, so those handlers
            // need this method to have run.
            businessEditor = Business.edit();
            Gid = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
            gidEditor = Gid.edit();

            empIdPref = mActivity.getSharedPreferences("employeeId", Context.MODE_PRIVATE);
            empIdEditor = empIdPref.edit();

            getbid = Business.getString("bid", "");
            // Must be read before filterlist, which compares it to "1" and "2".
            userLevel = Business.getString("userlevel", "0");

            AccFile.edit();
            Gson gson = new Gson();

            df = new DecimalFormat("#");
            sessionclass = new SessionClass();

            // Both JSON strings default to null when the key is missing. Gson returns null for
            // null input, which leaves accarr or modarr null.
            String json = AccFile.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();


            String json1 = AccFile.getString("modulelist", null);
            Type type2 = new TypeToken<ArrayList<business_data.module>>() {
            }.getType();

            // Replaces the empty lists set at field initialisation with the decoded ones.
            accarr = gson.fromJson(json, type);
            modarr = gson.fromJson(json1, type2);


            // The host must be MainActivity; the shared header text is relabelled and then shown
            // or hidden by the scroll listener in handleFab.
            textView = ((MainActivity) Objects.requireNonNull(getActivity())).getTextView();

            textView.setText("Download");

            tv_sales = v.findViewById(R.id.salesdet);
            tv_cust = v.findViewById(R.id.custdet);
            swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
            appBarLayout = ((MainActivity) getActivity()).getElevations();
            // Needs nsv, textView and appBarLayout to be assigned first, because the listener it
            // installs uses all three.
            handleFab();
            // Builds filterModels before setupGridview hands that list to the adapter; the reverse
            // order would pass the previous or a null list.
            filterlist();
            setupGridview(v);

            // First load on view creation; the refresh listener below calls the same method, and
            // getdashboarddet stops the spinner when it finishes.
            loadData();
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Binds the grid to filterModels. The adapter keeps a reference to that list rather than a
     * copy, so the grid reflects whatever filterlist put in it.
     */
    private void setupGridview(View v) {
        try {
            gridView = v.findViewById(R.id.gridView1);
            GridItemsAdapter gridItemsAdapter = new GridItemsAdapter(getContext(), filterModels);
            gridView.setAdapter(gridItemsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs a two-step session check before fetching the dashboard. gettoken delivers a Login_bean
     * to the registered listener. Status "1" goes straight to getdashboarddet. Status "0" first
     * calls busfor, and its second listener fetches the dashboard only when the business status is
     * "1". Any other status, including null, fetches nothing.
     */
    private void loadData() {
        try {
            sessionclass.gettoken(getActivity(), null, null);
            sessionclass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean loginbean1) {
                    if (loginbean1.getStatus() != null && loginbean1.getStatus().equals("1")) {
                        getdashboarddet();
                    } else if (loginbean1.getStatus() != null && loginbean1.getStatus().equals("0")) {
                        // Business details are fetched through a separate listener slot
                        // (setOnDataListener2), so the two callbacks do not replace each other.
                        sessionclass.busfor(getActivity(), null);
                        sessionclass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data businessDetails) {
                                if (businessDetails.getStatus().equals("1")) {
                                    getdashboarddet();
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
     * Builds filterModels from AppDatas.getDashboard. For user levels other than "1" and "2" some
     * entries are removed first; each tile is then kept or dropped by name, compared in lowercase,
     * and some tiles also depend on the user level, the access list or the module list. Any
     * exception is caught and printed, leaving filterModels with the tiles added up to that point.
     */
    private void filterlist() {
        try {
            filterModels = new ArrayList<>();
            ArrayList<MainModel> dashModels = AppDatas.getDashboard();
            // Removing by index shifts every later element down by one. So after remove(1), the
            // eight remove(4) calls drop eight consecutive entries that now sit at index 4, and
            // remove(6) then works on the shortened list.
            dashModels.remove(1);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(4);
            dashModels.remove(6);
            // Levels "1" and "2" undo the removals above by reloading the complete dashboard list,
            // so every entry reaches the name checks below.
            if (userLevel != null && userLevel.equals("1") || userLevel != null && userLevel.equals("2")) {
                dashModels.clear();
                dashModels.addAll(AppDatas.getDashboard());
            }

            // Each tile passes through several independent checks, so a tile is added once for
            // each check it passes. For example, "Invoices" is added once per access record named
            // view-invoices with status "1".
            for (MainModel mainModel : dashModels) {
                if (mainModel.getNames().toLowerCase().equals("contacts")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("items")) {
                    filterModels.add(mainModel);
                }

                if (mainModel.getNames().toLowerCase().equals("bills")) {
                    filterModels.add(mainModel);
                }
                // The estimates and invoices tiles are shown only when the access list has their
                // view permission with status "1". A missing record hides the tile, just like
                // status "0".
                for (business_data.core_module coreModule : accarr) {
                    if (mainModel.getNames().toLowerCase().equals("estimates")) {
                        if (coreModule.getModule().equals("view-estimates")) {
                            if (coreModule.getStatus().equals("1")) {
                                filterModels.add(mainModel);
                            }
                        }
                    } else if (mainModel.getNames().toLowerCase().equals("invoices")) {
                        if (coreModule.getModule().equals("view-invoices")) {
                            if (coreModule.getStatus().equals("1")) {
                                filterModels.add(mainModel);
                                // Records that invoice viewing is allowed, for code elsewhere that
                                // reads common.invoice_access.
                                common.invoice_access = 1;
                            }
                        }
                    }


                }

                if (mainModel.getNames().toLowerCase().equals("upi")) {
                    filterModels.add(mainModel);
                }
                // ePayments is the only tile controlled by the module list rather than the access
                // list.
                for (business_data.module mods : modarr) {
                    if (mainModel.getNames().toLowerCase().equals("epayments")) {
                        if (mods.getModule().equals("epayments")) {
                            if (mods.getStatus().equals("1")) {
                                filterModels.add(mainModel);
                            }
                        }
                    }
                }

                if (mainModel.getNames().toLowerCase().equals("receipts")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("receivables")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("over due")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("issue po")) {
                    // Issue PO, Payments, Payables, Credit Note and Debit Note are shown only to
                    // user levels "1" and "2". With the default level "0" they are dropped.
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mainModel);
                    }
                } else if (mainModel.getNames().toLowerCase().equals("purchases")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("payments")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mainModel);
                    }
                } else if (mainModel.getNames().toLowerCase().equals("payables")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mainModel);
                    }
                } else if (mainModel.getNames().toLowerCase().equals("gst portal")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("gst status")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("gst rates")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("credit note")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mainModel);
                    }
                } else if (mainModel.getNames().toLowerCase().equals("debit note")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mainModel);
                    }
                }  else if (mainModel.getNames().toLowerCase().equals("documents")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("settings")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("switch")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("logout")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().equals("employees")) {
                    filterModels.add(mainModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Links the header text and the app bar to scrolling. Scrolling down hides the text and lifts
     * the app bar to elevation 10. Any other scroll shows the text again.
     */
    private void handleFab() {
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    textView.setVisibility(View.GONE);
                    appBarLayout.setElevation(10);
                } else {
                    // Elevation drops back to 0 only when scrollX equals scrollY. For this
                    // vertical scroller, scrollX stays 0, so this happens when it returns to the
                    // top (scrollY 0).
                    if (scrollX == scrollY) {
                        textView.setVisibility(View.VISIBLE);
                        appBarLayout.setElevation(0);

                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Saves whether the header text was visible under the key "expand", so onViewStateRestored can
     * restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (textView.getVisibility() == View.VISIBLE) {
            outState.putBoolean("expand", true);
        } else {
            outState.putBoolean("expand", false);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Unboxes the stored Boolean. The key is always written by onSaveInstanceState above,
            // so a bundle saved by this fragment holds it.
            Boolean isExpand = (Boolean) savedInstanceState.get("expand");
            if (isExpand) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("Download");
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    //For getting the Dashboard Details
    private void getdashboarddet() {
        // Fetches today's invoice amount and customer payment amount and writes them into the two
        // text views. It is reached only through loadData's session callbacks.
        try {
            // Stored session value, appended as-is to the session string; it is empty when the key
            // is missing.
            String sessid = Business.getString("sessid", "");

            // Builds a semicolon-separated cookie string from the current ID token, the refresh
            // token and the stored session value. If there is no current session, an exception is
            // thrown here and the catch below treats it as an expired session.
            String sessionvar = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";

            // With no connection, nothing is sent: the progress and refresh indicators are cleared
            // and a toast is shown instead.
            if (common.isNetworkAvailable(mActivity)) {
                MainActivity.progressmain(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetsalesby().create(APIService.class);
                // The request passes the session string together with the action name
                // "get-my-business-dashboard".
                Call<dashboard_data.dashboard> call = service.getdashdet(sessionvar, "get-my-business-dashboard");
                call.enqueue(new Callback<dashboard_data.dashboard>() {
                    @Override
                    public void onResponse(Call<dashboard_data.dashboard> call, Response<dashboard_data.dashboard> response) {
                        try {
                            // Both indicators are cleared first, so they stop even if parsing
                            // below fails.
                            MainActivity.progressmain(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                // Amounts come back as strings, are parsed to double and then
                                // formatted with the "#" pattern. For example, "1234.56" is shown
                                // as "Rs. 1235", because DecimalFormat rounds half-even with no
                                // decimals. A null body or an unparseable amount throws and is
                                // caught below.
                                tv_sales.setText("Rs. " + df.format(Double.parseDouble(response.body().getInvoice_today_amount())));
                                tv_cust.setText("Rs. " + df.format(Double.parseDouble(response.body().getCustomer_today_payment())));
                            } else {
                                common.showtoast("Failed to get the dashboard details.Please retry or contact LEDGERS support.", getActivity());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<dashboard_data.dashboard> call, Throwable t) {

                        swipeRefreshLayout.setRefreshing(false);
                        MainActivity.progressmain(View.GONE);
                        common.showtoast("Failed to get the dashboard details.Please retry or contact LEDGERS support.", getActivity());
                        // Besides the toast, the failure is reported through common.senderror with
                        // the endpoint path, HTTP method, error message, class and method names.
                        new common().senderror("/m/api/business/dashboard-simple", "POST",
                                t.getMessage(), getClass().getName(), "getdashboarddet()", "apiclient.getRetrofitgetsalesby().create(APIService.class)",
                                "service.getdashdet(params)");
                    }
                });
            } else {
                MainActivity.progressmain(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet", getActivity());
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is treated as an expired
            // session: the refresh spinner stops, a toast is shown and
            // common.logoutIfSessionExpired runs.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
        }

    }

    /**
     * Builds a dialog that lists either the revenue or the expenses entries from AppDatas,
     * depending on details. Any other value leaves the title unchanged and the list empty. The
     * dialog is only created and stored in revExpDialog; this method does not show it.
     */
    private void setUpDialog(String details) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.MyCustomAlert1);
        LayoutInflater inflaters = getLayoutInflater();
        View dialogView = inflaters.inflate(R.layout.custom_alert_dialog, null);

        RecyclerView rv = dialogView.findViewById(R.id.rv10);
        TextView textView1 = dialogView.findViewById(R.id.tv23);
        ArrayList<MainModel> accountModels = new ArrayList<>();
        if (details.equals("revenue")) {
            textView1.setText("Revenue");

            accountModels.addAll(AppDatas.getRevenues());
        } else if (details.equals("expenses")) {
            textView1.setText("Expenses");
            accountModels.addAll(AppDatas.getExpenses());
        }

        // A RecyclerView needs a layout manager before it can show rows; a vertical
        // LinearLayoutManager lists the entries top to bottom.
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        AccountAdapter accountAdapter = new AccountAdapter(accountModels);
        rv.setAdapter(accountAdapter);

        alertDialog.setView(dialogView);
        revExpDialog = alertDialog.create();
    }

    /**
     * Grid adapter over the filtered tiles. Each cell shows the tile's name and icon, and a tap
     * routes on the exact display name. Unlike filterlist, which compares lowercase names, this
     * switch is case-sensitive.
     */
    class GridItemsAdapter extends BaseAdapter {
        private List<MainModel> gridViewOneModelList;
        private Context context;

        public GridItemsAdapter(Context context, List<MainModel> gridViewOneModelList) {
            this.context = context;
            this.gridViewOneModelList = gridViewOneModelList;
        }

        @Override
        public int getCount() {
            return gridViewOneModelList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Uses the parent's inflater, falling back to the system inflater service when none is
            // returned.
            LayoutInflater inflaters = LayoutInflater.from(parent.getContext());

            if (inflaters == null) {
                inflaters = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Inflates a new cell only when the grid supplies no recycled one; a recycled cell is
            // rebound below.
            if (view == null) {
                view = inflaters.inflate(R.layout.grid_view_items_two, null);

            }
            ImageView icons = view.findViewById(R.id.gridImage6);
            TextView gridText = view.findViewById(R.id.gridText6);
            LinearLayout gridOnClick = view.findViewById(R.id.gridOnClick2);
            // Name and icon come from the MainModel at this position; getImages supplies a
            // drawable resource id.
            gridText.setText(gridViewOneModelList.get(position).getNames());
            icons.setImageResource(gridViewOneModelList.get(position).getImages());

            TextView gridSubText = view.findViewById(R.id.gridText7);
            // The listener is set on every bind, so a recycled cell always acts on the tile it
            // currently shows.
            gridOnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (gridViewOneModelList.get(position).getNames()) {
                        case "Contacts":
                            Intent in = new Intent(getActivity(), ManageContactsActivity.class);
                            startActivity(in);
                            break;

                        case "Bills":
                            startActivity(new Intent(getActivity(), ManageBillSupply.class));
                            break;

                        case "Create Customer":
                            Intent in0 = new Intent(getActivity(), CustomNewsTab.class);
                            startActivity(in0);
                            break;

                        case "Estimates":
                            // Access is checked again at tap time against the first view-estimates
                            // record: status "1" opens the screen, any other status shows a toast.
                            // The inner break leaves the loop, and the outer break leaves the
                            // switch. With no matching record, the tap does nothing.
                            for (business_data.core_module coreModule : accarr) {
                                if (coreModule.getModule().equals("view-estimates")) {
                                    if (coreModule.getStatus().equals("1")) {
                                        Intent in2 = new Intent(getActivity(), ManageEstimate.class);
                                        startActivity(in2);
                                    } else {
                                        common.showtoast("You do not have access to view estimate. Contact your LEDGERS administrator.", getActivity());
                                    }
                                    break;
                                }
                            }
                            break;

                        case "Create Estimate":
                            Intent in2_1 = new Intent(getActivity(), NewEstimate.class);
                            startActivity(in2_1);
                            break;

                        case "Invoices":
                            for (business_data.core_module coreModule : accarr) {
                                if (coreModule.getModule().equals("view-invoices")) {
                                    if (coreModule.getStatus().equals("1")) {
                                        Intent in3 = new Intent(getActivity(), Manage_Invoice.class);
                                        // The intent action tells Manage_Invoice which listing to
                                        // open. Several other tiles below use the action string
                                        // the same way.
                                        in3.setAction("invoice");
                                        startActivity(in3);
                                    } else {
                                        common.showtoast("You do not have access to view invoice. Contact your LEDGERS administrator.", getActivity());
                                    }
                                    break;
                                }
                            }
                            break;

                        case "Create Invoice":
                            Intent in3_1 = new Intent(getActivity(), AddInvoice.class);
                            startActivity(in3_1);
                            break;

                        case "Payment Request":
                            Intent in6 = new Intent(getActivity(), ManagePaymentRequest.class);
                            startActivity(in6);
                            break;

                        // ePayments and UPI open the same activity, told apart by the "payment"
                        // extra: "gateway" or "upi".
                        case "ePayments":
                            Intent in5 = new Intent(getActivity(), PaymentActivity.class);
                            in5.putExtra("payment", "gateway");
                            startActivity(in5);
                            break;

                        case "GST Portal":
                            Intent in7 = new Intent(getActivity(), GSTINActivity.class);
                            startActivity(in7);
                            break;

                        case "GST Rates":
                            Intent in8 = new Intent(getActivity(), GstRateActivity.class);
                            startActivity(in8);
                            break;

                        case "Documents":
                            Intent in9 = new Intent(getActivity(), NewCloudRecord.class);
                            startActivity(in9);
                            break;

                        case "EQL":
                            Intent in10 = new Intent(getActivity(), EQLCARDActivity.class);
                            startActivity(in10);
                            break;

                        case "Settings":
                            Intent in11 = new Intent(getActivity(), ManageSettingsActivity.class);
                            startActivity(in11);
                            break;

                        case "UPI":
                            Intent in12 = new Intent(getActivity(), PaymentActivity.class);
                            in12.putExtra("payment", "upi");
                            startActivity(in12);
                            break;

                        case "Delivery Note":
                            Intent in13 = new Intent(getActivity(), ManageDN.class);
                            startActivity(in13);
                            break;

                        case "Wallet":
                            Intent in14 = new Intent(getActivity(), WalletActivity.class);
                            startActivity(in14);
                            break;

                        // Clears all stored business data before opening business selection. The
                        // new-task and clear-task flags remove the current task, so going back
                        // does not return to this dashboard.
                        case "Switch":
                            Intent intent = new Intent(getActivity(), NewBusiness.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            businessEditor.clear();
                            businessEditor.apply();
                            startActivity(intent);
                            break;

                        case "Logout":
                            ((MainActivity) getContext()).getCognitoUser().signOut();
                            // Logout signs out the user held by the host activity, then clears the
                            // Gid, Business and employeeId preference files before opening the
                            // login screen in a fresh task.
                            Intent intent_2 = new Intent(getActivity(), NewLogin.class);
                            intent_2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            gidEditor.clear();
                            gidEditor.apply();
                            businessEditor.clear();
                            businessEditor.apply();
                            empIdEditor.clear().apply();
                            // Sign-out from the Google Identity sign-in client has its own try
                            // block, so a failure there still lets the app navigate to the login
                            // screen.
                            try {
                                Identity.getSignInClient(getActivity()).signOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent_2);
                            break;

                        case "Cloud Records":
                            AccessFragment cloudrecords_dialog = new AccessFragment();
                            cloudrecords_dialog.show(getActivity().getSupportFragmentManager(), "access");
                            break;

                        case "Receipt":
                            Intent intent1 = new Intent(getActivity(), ManageReceipt.class);
                            startActivity(intent1);
                            break;

                        // "Receipts" and "Receipt" both open ManageReceipt, so either tile name
                        // works.
                        case "Receipts":
                            Intent intent1_1 = new Intent(mContext, ManageReceipt.class);
                            startActivity(intent1_1);
                            break;

                        case "Voucher":
                            Intent intent2 = new Intent(getActivity(), ManageSupplierActivity.class);
                            intent2.setAction("");
                            startActivity(intent2);
                            break;

                        // Debit and credit notes share ManageCreditNote, and the intent action
                        // selects which kind it lists.
                        case "Debit Note":
                            Intent intent3 = new Intent(mContext, ManageCreditNote.class);
                            intent3.setAction("Debit Note");
                            startActivity(intent3);
                            break;

                        case "Credit Note":
                            Intent intent4 = new Intent(mContext, ManageCreditNote.class);
                            intent4.setAction("Credit Note");
                            startActivity(intent4);
                            break;

                        // The catalog screen is opened with the action "pos".
                        case "Items":
                            Intent intent5 = new Intent(getActivity(), ManageCatalog.class);
                            intent5.setAction("pos");
                            startActivity(intent5);
                            break;

                        case "Purchases":
                            Intent intent1_2 = new Intent(mContext, ManagePurchaseInvoice.class);
                            intent1_2.setAction("Purchase Invoice");
                            startActivity(intent1_2);
                            break;

                        case "Payables":
                            Intent intent1_3 = new Intent(mContext, ManagePurchaseInvoice.class);
                            intent1_3.setAction("Accounts Payable");
                            startActivity(intent1_3);
                            break;

                        // Purchases, Payables, Issue PO and Over Due all open
                        // ManagePurchaseInvoice, each with its own action string; "Purchase
                        // Invoice" opens it with no action.
                        case "Issue PO":
                            Intent intent1_4 = new Intent(mContext, ManagePurchaseInvoice.class);
                            intent1_4.setAction("Purchase Order");
                            startActivity(intent1_4);
                            break;

                        case "Purchase Invoice":
                            Intent intent2_2 = new Intent(getActivity(), ManagePurchaseInvoice.class);
                            startActivity(intent2_2);
                            break;

                        case "Receivables":
                            Intent intent3_3 = new Intent(mContext, ManageReceivables.class);
                            startActivity(intent3_3);
                            break;

                        case "Payments":
                            Intent intent3_3_3 = new Intent(mContext, ManageSupplierActivity.class);
                            intent3_3_3.setAction("");
                            startActivity(intent3_3_3);
                            break;

                        case "Over Due":
                            Intent intent4_4 = new Intent(mContext, ManagePurchaseInvoice.class);
                            intent4_4.setAction("Over Due");
                            startActivity(intent4_4);
                            break;

                        // Works like Estimates, but checks the view-vendor access record.
                        case "Vendors":
                            for (business_data.core_module coreModule : accarr) {
                                if (coreModule.getModule().equals("view-vendor")) {
                                    if (coreModule.getStatus().equals("1")) {
                                        Intent intent5_1 = new Intent(getActivity(), ManageSupplier.class);
                                        startActivity(intent5_1);
                                    } else {
                                        common.showtoast("You do not have access to view vendor. Contact your LEDGERS administrator.", getActivity());
                                    }
                                    break;
                                }
                            }
                            break;

                        case "Create Vendor":
                            Intent intent6_0 = new Intent(getActivity(), AddSupplier.class);
                            startActivity(intent6_0);
                            break;

                        case "Employees":
                            Intent intent5_2 = new Intent(getActivity(), ManageEmployee.class);
                            startActivity(intent5_2);
                            break;

                        // Revenue and Expenses open a child dialog fragment keyed by the same
                        // strings that setUpDialog compares against.
                        case "Revenue":
                            NewDialogFragment.newInstance("revenue").show(getChildFragmentManager(), "");
                            break;

                        case "Expenses":
                            NewDialogFragment.newInstance("expenses").show(getChildFragmentManager(), "");
                            break;

                        // Sends the user back to business selection with the "pos" extra, the
                        // value of common.gstStatusPos turned into a string. It clears the
                        // Business preferences and finishes the host activity.
                        case "GST Status":
                            Intent intent2_0 = new Intent(mContext, NewBusiness.class);
                            intent2_0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent2_0.putExtra("pos", common.gstStatusPos + "");

                            SharedPreferences.Editor clearid = Business.edit();
                            clearid.clear();
                            clearid.apply();

                            startActivity(intent2_0);
                            ((Activity) mContext).finish();
                            break;

                        // Any tile name without a case here shows a "No Class Found" toast.
                        default:
                            Toast.makeText(getActivity(), "No Class Found", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            return view;
        }
    }

    /**
     * RecyclerView adapter for the revenue and expenses dialog; each row shows an entry's name and
     * icon.
     */
    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
        private ArrayList<MainModel> accountModelArrayList;

        public AccountAdapter(ArrayList<MainModel> accountModelArrayList) {
            this.accountModelArrayList = accountModelArrayList;
        }


        /**
         * Rows are inflated with the parent but not attached (the last argument is false), so the
         * RecyclerView can apply layout params and attach the row itself.
         */
        @NonNull
        @Override
        public AccountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemviews = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_alert_contents, parent, false);
            return new ViewHolder(itemviews);
        }

        /**
         * Binds the name and drawable id of the entry at this position to the recycled holder's
         * views.
         */
        @Override
        public void onBindViewHolder(@NonNull AccountAdapter.ViewHolder holder, int position) {
            holder.textView.setText(accountModelArrayList.get(position).getNames());
            holder.circleImageView.setImageResource(accountModelArrayList.get(position).getImages());

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        /**
         * Row count follows the list passed to the constructor; an empty list shows an empty
         * dialog.
         */
        @Override
        public int getItemCount() {
            return accountModelArrayList.size();
        }

        /**
         * Caches the icon, label and clickable row container, so they are looked up once per row
         * view instead of on every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView circleImageView;
            private TextView textView;
            private LinearLayout linearLayout;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                circleImageView = itemView.findViewById(R.id.account_image);
                textView = itemView.findViewById(R.id.account_id);
                linearLayout = itemView.findViewById(R.id.AccountOne);
            }
        }
    }

}
