/*
 * Builds the dashboard screen: two figures for today's invoiced amount and today's customer
 * payments, above a grid of shortcuts that each open another screen of the app. onCreateView reads
 * the user level, the access list and the module list from shared preferences, then starts
 * loadData, which checks the session and, once it is valid, calls getdashboarddet to fetch the two
 * figures over Retrofit. filterlist builds the grid entries from the app's dashboard list, keeping
 * those allowed by user level, access records and enabled modules. GridItemsAdapter shows those
 * entries and sends each tap to the screen that matches the entry's name.
 */
package galnovel.indiafilings.com.ledgers.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.GstRateActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ManagePaymentRequest;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CloudRecord.Activity.CloudRecordActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppDatas;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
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
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.dashboard_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment {
    /**
     * These two TextViews hold today's invoice total and today's customer payment total, each
     * shown as "Rs. " and a whole number.
     */
    private TextView invoiceEdt, paymentsEdt;

    private GridView gridView;
    private SessionClass sessionClass;
    private Context mContext;
    private Activity mActivity;
    /**
     * Business details preferences: getdashboarddet reads the session id from them, onCreateView
     * reads the user level, and the GST Status tile clears every key in them.
     */
    private SharedPreferences Business;
    /**
     * Names of the shared preference files read in onCreateView; the business details file is also
     * edited by the GST Status tile.
     */
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";
    /**
     * Access records. A record grants its module only when its status is "1"; filterlist and the
     * Invoices and Estimates taps both check records named "view-invoices" and "view-estimates".
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Enabled modules; only a module named "epayments" with status "1" is checked, to decide
     * whether the ePayments tile is shown.
     */
    private ArrayList<business_data.module> modarr = new ArrayList<>();
    /**
     * Stored user level as a string; levels "1" and "2" unlock the purchase-side tiles in
     * filterlist.
     */
    private String userLevel;
    /**
     * Grid entries chosen by filterlist; the adapter keeps this exact list object.
     */
    private ArrayList<MainModel> filterModels;
    /**
     * Pattern "#" prints no fraction digits and no grouping, so amounts are rounded to whole
     * rupees.
     */
    private DecimalFormat df;
    private SwipeRefreshLayout swipeRefreshLayout;

    public DashboardFragment() {
        // Required empty public constructor
    }


    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * The context is cast to Activity, so this fragment must be hosted by an Activity; both
     * references are used later for preferences, Intents and toasts.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Any exception in setup is only printed, so the view is still returned, possibly with an
        // empty grid.
        try {
            invoiceEdt = view.findViewById(R.id.salesdet);
            paymentsEdt = view.findViewById(R.id.custdet);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            // A pull-to-refresh calls getdashboarddet directly, without the session check that
            // loadData runs first.
            swipeRefreshLayout.setOnRefreshListener(this::getdashboarddet);


            Business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            sessionClass = new SessionClass();

            SharedPreferences Access = mActivity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
            // With no stored level the default "0" is used, which matches neither "1" nor "2", so
            // the level-gated tiles stay hidden.
            userLevel = Business.getString("userlevel", "0");
            Gson gsonf = new Gson();
            String json = Access.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            String md = Access.getString("modulelist", null);
            Type type2 = new TypeToken<ArrayList<business_data.module>>() {
            }.getType();
            // Gson returns null for a null string, so both lists stay null until the access and
            // module lists have been saved; filterlist loops over both.
            accarr = gsonf.fromJson(json, type);
            modarr = gsonf.fromJson(md, type2);

            df = new DecimalFormat("#");
            // Order matters: loadData only starts the session check, filterlist must fill
            // filterModels before setupGridview hands that list to the adapter.
            loadData();
            filterlist();
            setupGridview(view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Attaches the adapter to the grid; it reads filterModels as filterlist left it.
     */
    private void setupGridview(View view) {
        try {
            gridView = view.findViewById(R.id.gridView1);
            GridItemsAdapter adapter = new GridItemsAdapter(getContext(), filterModels);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks SessionClass for a token and reacts through its listener. Status "1" means the session
     * is ready and the figures are fetched at once; status "0" first runs busfor and fetches only
     * if that reports "1". A null or any other status fetches nothing.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(getActivity(), null, null);
            sessionClass.setOnDataListener(login_bean -> {
                if (login_bean.getStatus() != null &&
                        login_bean.getStatus().equals("1")) {
                    getdashboarddet();
                } else if (login_bean.getStatus() != null &&
                        login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), null);
                    // The second listener fetches only on business status "1"; any other result
                    // leaves the figures unchanged.
                    sessionClass.setOnDataListener2(businessData -> {
                        if (businessData.getStatus().equals("1")) {
                            getdashboarddet();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches today's dashboard figures and shows them; it is called from loadData and from
     * pull-to-refresh, and always ends by stopping the refresh spinner.
     */
    private void getdashboarddet() {
        try {
            String sessid = Business.getString("sessid", "");
            // The cookie header joins the current ID token, the refresh token and the stored
            // session id as "workid_token=<id>;base_token=<refresh>;<sessid>;"; the session id is
            // appended exactly as stored, empty if none is stored.
            String cookies = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
            if (common.isNetworkAvailable(mActivity)) {
                // Every exit from this block must call progressmain(View.GONE) again (response, failure
                // and offline), or the loader stays on screen.
                MainActivity.progressmain(View.VISIBLE);

                // The request sends the cookie header and the action name
                // "get-my-business-dashboard"; the result arrives later on the callback.
                Call<dashboard_data.dashboard> call = apiclient.getRetrofitgetsalesby().
                        create(APIService.class).getdashdet(cookies, "get-my-business-dashboard");
                call.enqueue(new Callback<dashboard_data.dashboard>() {
                    @Override
                    public void onResponse(Call<dashboard_data.dashboard> call,
                                           Response<dashboard_data.dashboard> response) {
                        try {
                            // The loader and the refresh spinner are stopped before the body is
                            // read, so a parse error below cannot leave them showing.
                            MainActivity.progressmain(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                // The amount arrives as a string and is parsed then rounded; for
                                // example "1234.56" becomes "Rs. 1235". A null or non-numeric
                                // value throws, the catch prints it, and the old text stays.
                                invoiceEdt.setText("Rs. " + df.format(Double.parseDouble(
                                        response.body().getInvoice_today_amount())));
                                paymentsEdt.setText("Rs. " + df.format(Double.parseDouble(
                                        response.body().getCustomer_today_payment())));
                            } else {
                                // A response with a non-2xx code only shows a toast; the previous
                                // figures remain.
                                common.showtoast("Failed to get the dashboard details." +
                                        "Please retry or contact ACMEBOOKS support.", getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<dashboard_data.dashboard> call,
                                          Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        MainActivity.progressmain(View.GONE);
                        common.showtoast("Failed to get the dashboard details." +
                                "Please retry or contact ACMEBOOKS support.", getActivity());
                        // A network failure is reported through common.senderror with the
                        // endpoint, method, message and call site, after the user sees the toast.
                        new common().senderror("/m/api/business/dashboard-simple",
                                "POST", t.getMessage(),
                                getClass().getName(),
                                "getdashboarddet()",
                                "apiclient.getRetrofitgetsalesby().create(APIService.class)",
                                "service.getdashdet(params)");
                    }
                });
            } else {
                // When offline no request is made; the loader and spinner are stopped and a toast
                // is shown.
                MainActivity.progressmain(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet", getActivity());
            }
        } catch (Exception e) {
            // Any exception while building the cookie or starting the call, for example when there
            // is no current session, is treated as an expired session and the user is logged out.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
    }

    /**
     * Rebuilds filterModels from the app's dashboard list by matching each entry's lower-cased
     * name. Some tiles are always kept, some need an access record or enabled module with status
     * "1", and some need user level "1" or "2"; for example, at level "3" Issue PO, Payments,
     * Payables, Credit Note and Debit Note are left out. The result keeps the order of the source
     * list.
     */
    private void filterlist() {
        try {
            filterModels = new ArrayList<>();
            List<MainModel> model = AppDatas.getDashboard();

            if ((userLevel != null && userLevel.equals("1")) ||
                    (userLevel != null && userLevel.equals("2"))) {
                model.clear();
                model.addAll(AppDatas.getDashboard());
            }

            // An entry can be added from more than one block in the same pass, since the if groups
            // below are independent of each other.
            for (MainModel mm : model) {
                if (mm.getNames().toLowerCase().equals("contacts")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("items")) {
                    filterModels.add(mm);
                }
                if (mm.getNames().toLowerCase().equals("bills")) {
                    filterModels.add(mm);
                }
                // Each access record is checked against the entry, so an Estimates or Invoices
                // entry is added once for every matching record with status "1".
                for (business_data.core_module module : accarr) {
                    if (mm.getNames().toLowerCase().equals("estimates") &&
                            module.getModule().equals("view-estimates") &&
                            module.getStatus().equals("1")) {
                        filterModels.add(mm);
                    } else if (mm.getNames().toLowerCase().equals("invoices") &&
                            module.getModule().equals("view-invoices") &&
                            module.getStatus().equals("1")) {
                        filterModels.add(mm);
                        // Adding the Invoices tile also sets the shared invoice_access flag to 1
                        // for other screens to read.
                        common.invoice_access = 1;
                    }
                }
                if (mm.getNames().toLowerCase().equals("upi")) {
                    filterModels.add(mm);
                }
                // ePayments is shown only when the module list has an "epayments" entry with
                // status "1", once for each such entry.
                for (business_data.module mdl : modarr) {
                    if (mm.getNames().toLowerCase().equals("epayments") &&
                            mdl.getModule().equals("epayments") &&
                            mdl.getStatus().equals("1")) {
                        filterModels.add(mm);
                    }
                }
                if (mm.getNames().toLowerCase().equals("receipts")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("receivables")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("payment due")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("issue po")) {
                    // This else-if chain runs only when the name matched none of the earlier ifs'
                    // own chains; each name here picks at most one branch.
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mm);
                    }
                } else if (mm.getNames().toLowerCase().equals("purchases")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("payments")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mm);
                    }
                } else if (mm.getNames().toLowerCase().equals("payables")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mm);
                    }
                } else if (mm.getNames().toLowerCase().equals("gst portal")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("gst status")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("gst rates")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("credit note")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mm);
                    }
                } else if (mm.getNames().toLowerCase().equals("debit note")) {
                    if (userLevel.equals("1") || userLevel.equals("2")) {
                        filterModels.add(mm);
                    }
                } else if (mm.getNames().toLowerCase().equals("documents")) {
                    filterModels.add(mm);
                } else if (mm.getNames().toLowerCase().equals("settings")) {
                    filterModels.add(mm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter that draws one tile per entry of the given list and opens a screen when a tile
     * is tapped.
     */
    class GridItemsAdapter extends BaseAdapter {
        private Context context;
        private List<MainModel> gridViewOneModelList;

        public GridItemsAdapter(Context context, List<MainModel> gridViewModelList1) {
            this.context = context;
            this.gridViewOneModelList = gridViewModelList1;

        }

        @Override
        public int getCount() {
            // The grid's size is the list size; positions index straight into this list.
            return gridViewOneModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Takes the inflater from the parent's context and falls back to the stored context's
            // inflater service.
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // Recycled views are reused, so every field below is reset on each bind rather than
            // only when the view is first inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_items_two, null);
            }

            ImageView gridImage6 = convertView.findViewById(R.id.gridImage6);
            TextView gridText6 = convertView.findViewById(R.id.gridText6);
            LinearLayout gridOnClick2 = convertView.findViewById(R.id.gridOnClick2);

            // Each tile shows the entry's name and its image resource id.
            gridText6.setText(gridViewOneModelList.get(position).getNames());
            gridImage6.setImageResource(gridViewOneModelList.get(position).getImages());

            TextView gridText7 = convertView.findViewById(R.id.gridText7);

            // A new listener is set on every bind, so a recycled view opens the screen for its
            // current position, not the one it first showed.
            gridOnClick2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This switch compares the exact name, while filterlist compares lower-cased
                    // names, so a tile opens its screen only when its name matches a case label as
                    // written.
                    switch (gridViewOneModelList.get(position).getNames()) {
                        case "Documents":
                            Intent cloud = new Intent(getActivity(), CloudRecordActivity.class);
                            startActivity(cloud);
                            break;
                        case "UPI":
                            Intent upi = new Intent(getActivity(), PaymentActivity.class);
                            upi.putExtra("payment", "upi");
                            startActivity(upi);
                            break;
                        case "ePayments":
                            Intent epayment = new Intent(getActivity(), PaymentActivity.class);
                            epayment.putExtra("payment", "gateway");
                            startActivity(epayment);
                            break;
                        case "Contacts":
                            Intent contact = new Intent(getActivity(), ManageContactsActivity.class);
                            startActivity(contact);
                            break;
                        case "Items":
                            Intent items = new Intent(getActivity(), ManageCatalog.class);
                            items.setAction("pos");
                            startActivity(items);
                            break;
                        case "Invoices":
                            // The first access record named "view-invoices" decides: status "1"
                            // opens invoices, anything else shows the no-access toast. The inner
                            // break leaves the loop, and with no matching record nothing happens.
                            for (business_data.core_module ml : accarr) {
                                if (ml.getModule().equals("view-invoices")) {
                                    if (ml.getStatus().equals("1")) {
                                        Intent invoice = new Intent(getActivity(),
                                                Manage_Invoice.class);
                                        invoice.setAction("invoice");
                                        startActivity(invoice);
                                        break;
                                    } else {
                                        common.showtoast("You do not have access to " +
                                                "view invoice. Contact your ACMEBOOKS administrator.",
                                                getActivity());
                                        break;
                                    }
                                }
                            }
                            break;
                        case "Bills":
                            Intent bill = new Intent(getActivity(), ManageBillSupply.class);
                            startActivity(bill);
                            break;
                        case "Delivery Note":
                            Intent deliverynote = new Intent(getActivity(), ManageDN.class);
                            startActivity(deliverynote);
                            break;
                        case "Estimates":
                            // Same rule as Invoices: the first "view-estimates" record decides
                            // between opening estimates and the no-access toast.
                            for (business_data.core_module ml : accarr) {
                                if (ml.getModule().equals("view-estimates")) {
                                    if (ml.getStatus().equals("1")) {
                                        Intent estimate = new Intent(getActivity(),
                                                ManageEstimate.class);
                                        startActivity(estimate);
                                        break;
                                    } else {
                                        common.showtoast("You do not have access to " +
                                                "view estimate. Contact your ACMEBOOKS administrator.",
                                                getActivity());
                                        break;
                                    }
                                }
                            }
                            break;
                        case "Payment Request":
                            Intent request = new Intent(getActivity(), ManagePaymentRequest.class);
                            startActivity(request);
                            break;
                        case "Payment Due":
                            // ManagePurchaseInvoice serves several tiles; the Intent action
                            // ("Payments Due", "Purchase Order", "Purchase Invoice", "Accounts
                            // Payable") selects which mode it opens in.
                            Intent paymentd = new Intent(mContext, ManagePurchaseInvoice.class);
                            paymentd.setAction("Payments Due");
                            startActivity(paymentd);
                            break;
                        case "Receivables":
                            Intent rcv = new Intent(mContext, ManageReceivables.class);
                            startActivity(rcv);
                            break;
                        case "Receipts":
                            Intent receipt = new Intent(mContext, ManageReceipt.class);
                            startActivity(receipt);
                            break;
                        case "Issue PO":
                            Intent po = new Intent(mContext, ManagePurchaseInvoice.class);
                            po.setAction("Purchase Order");
                            startActivity(po);
                            break;
                        case "Purchase Invoice":
                            Intent purchase = new Intent(getActivity(), ManagePurchaseInvoice.class);
                            startActivity(purchase);
                            break;
                        case "Purchases":
                            Intent purchase1 = new Intent(mContext, ManagePurchaseInvoice.class);
                            purchase1.setAction("Purchase Invoice");
                            startActivity(purchase1);
                            break;
                        case "Payables":
                            Intent paying = new Intent(mContext, ManagePurchaseInvoice.class);
                            paying.setAction("Accounts Payable");
                            startActivity(paying);
                            break;
                        case "Payments":
                            // Payments opens the supplier screen with an empty action string.
                            Intent payments = new Intent(mContext, ManageSupplierActivity.class);
                            payments.setAction("");
                            startActivity(payments);
                            break;
                        case "Credit Note":
                            // One credit note screen serves both tiles; the action "Credit Note"
                            // or "Debit Note" selects the mode.
                            Intent creditn = new Intent(mContext, ManageCreditNote.class);
                            creditn.setAction("Credit Note");
                            startActivity(creditn);
                            break;
                        case "Debit Note":
                            Intent debitn = new Intent(mContext, ManageCreditNote.class);
                            debitn.setAction("Debit Note");
                            startActivity(debitn);
                            break;
                        case "Settings":
                            Intent settings = new Intent(getActivity(), ManageSettingsActivity.class);
                            startActivity(settings);
                            break;
                        case "GST Portal":
                            Intent gstp = new Intent(getActivity(), GSTINActivity.class);
                            startActivity(gstp);
                            break;
                        case "GST Rates":
                            Intent gstn = new Intent(getActivity(), GstRateActivity.class);
                            startActivity(gstn);
                            break;
                        case "GST Status":
                            Intent gstS = new Intent(mContext, NewBusiness.class);
                            // GST Status starts a fresh task, clearing the current one, and passes
                            // the stored position as a string, for example 3 becomes "3".
                            gstS.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            gstS.putExtra("pos", "" + common.gstStatusPos);
                            // Clearing the business preferences removes the session id and user
                            // level as well, so the next screen starts without the current
                            // business details.
                            SharedPreferences.Editor editor = Business.edit();
                            editor.clear();
                            editor.apply();
                            startActivity(gstS);
                            ((Activity) mContext).finish();
                            break;
                        default:
                            // A name with no case here, such as a tile whose spelling differs from
                            // the labels above, only shows this toast.
                            Toast.makeText(getActivity(), "No Class Found", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            return convertView;
        }
    }
}
