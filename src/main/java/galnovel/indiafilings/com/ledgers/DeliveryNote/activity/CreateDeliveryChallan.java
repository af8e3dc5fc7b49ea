/*
 * Runs the screen that creates a new delivery challan or edits an existing one, using a four-page
 * ViewPager: customer, items, tax details and summary. On start it reads business details from
 * shared preferences and asks SessionClass for a token. With no intent action it then requests a
 * fresh challan number; with the "challanEdit" action it fetches the saved challan and pushes its
 * values into the fragments' static fields. The activity and the fragments share state through
 * those static lists and views, and totalamtCalculation recomputes the grand total from them. The
 * floating button checks the pages in order and asks for confirmation, then refreshes the token
 * and calls createDC, which posts every field as a form request and opens ViewDeliveryChallan on
 * success.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectCustomer;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectItem;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanTaxDetails;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanTaxSummary;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.GetDC;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen lives inside the drawer shell it extends. Its pager, progress bar and total view are
 * static so the fragment classes and the static totalamtCalculation can reach them, which assumes
 * one live instance at a time.
 */
public class CreateDeliveryChallan extends DrawerActivity {
    private FloatingActionButton fab;
    /**
     * Static, so a second instance of this activity would replace the reference held here; the
     * floating button and the bottom navigation both move pages through it.
     */
    public static ViewPager view_pager;
    private SectionPagerAdapter viewPagerAdapter;
    private BottomNavigationView mBottom;
    private TextView tv_chNoVal, tv_chTitle;
    /**
     * Request fields that createDC fills from the fragments and preferences just before posting.
     * gstType starts at "0", is overwritten from the "status" preference in createDC, and is set
     * back to "0" in onDestroy.
     */
    String gstType = "0", sgstAmount, igstAmount, cgstAmount, nonTaxAmount, taxAmount, totalAmount, adjustmentAmount, cessAmount, itemCount, challanDate, payDueDate, challanNo, customerName, customerEmail, customerMobile, businessId, businessName, placeOfSupply, dcGst, dcAdd1, dcAdd2, dcCity, dcCountry, dcPin, dcState, businessGst, businessCountry, businessState, businessCity, businessPin, businessAdd1, businessAdd2,
            bondletValue, zerosupValue, reverseChargeValue, spesupValue, ecomsupValue, ecomopValue, shipPortCode, billDate, shipBillNo, addChargeText, salesId, vehicleNo, dispatchedBy, sessionId, gidValue, businessGstin, challanId;
    private SessionClass sessionClass;
    /**
     * itemList and chargeList are staging lists filled while parsing a fetched challan, then
     * copied into the fragments' lists and cleared. summaryList holds a single entry that
     * totalamtCalculation rebuilds on every call.
     */
    static ArrayList<invoice_data> summaryList, itemList, chargeList;
    static TextView totalAmountView;
    /**
     * Sum of the summary amounts; totalamtCalculation resets it to 0 before each recomputation, so
     * it never carries over between calls.
     */
    static double grandTotal;
    /**
     * Pattern "#0.00" with English symbols always uses '.' as the decimal mark and applies no
     * grouping, whatever the device locale. For example, 1234.5 formats as "1234.50" and 0 as
     * "0.00".
     */
    static DecimalFormat amountFormat;
    /**
     * statusPrefs stores the challan's GST type under "status". gidPrefs and businessPrefs are
     * read once in initUI, and sessid is read again before each request.
     */
    private SharedPreferences statusPrefs, gidPrefs, businessPrefs;
    /**
     * Preference file names; the same names must be used wherever these files are written.
     */
    public static String BusinessDet = "Business_Details";
    public final String giddet = "Gid_Details";
    public final String status = "Status";
    /**
     * Static so the network callbacks and SessionClass calls share one indicator. Each request
     * shows it and its response or failure path hides it.
     */
    public static ProgressBar progressBar;
    /**
     * Null in create mode and set only by a successful getChallanInfo. createDC uses that null
     * check to send "0" ids for a new challan, or the stored challan and item ids for an edit.
     */
    GetDC dcDetails;
    private String domain;
    TextView tv_chDateVal;
    /**
     * pageIndex mirrors the page the pager reports as selected. retryCount counts getChallanNo
     * responses that came back with a non-1 status.
     */
    int pageIndex = 0, retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initUI, because initUI looks up every view in this layout
        // and would get nulls otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);

        initUI();
        // Base URL placed in front of every endpoint path this activity calls.
        domain = common.domain;
        summaryList = new ArrayList<>();
        itemList = new ArrayList<>();
        chargeList = new ArrayList<>();
        // Built once per creation and stored in a static field, so it is shared with the static
        // totalamtCalculation.
        amountFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    }

    /**
     * Binds the views and relabels the invoice layout for challans. It then wires the date picker,
     * toolbar, pager and bottom menu, loads the business details, starts the token flow that leads
     * to selectAction, and sets up the submit button.
     */
    private void initUI() {

        TextView tv1 = findViewById(R.id.tv1);
        tv_chNoVal = findViewById(R.id.inv_no);
        TextView tv_date = findViewById(R.id.tv_date);
        tv_chDateVal = findViewById(R.id.inv_date);
        totalAmountView = findViewById(R.id.total_amount);
        tv_chTitle = findViewById(R.id.title);
        view_pager = findViewById(R.id.view_pager);
        mBottom = findViewById(R.id.fab_bottom);
        progressBar = findViewById(R.id.progress_bar2);
        // The bottom menu belongs to the shared invoice layout, so its four items are retitled and
        // given new icons here; their order matches pages 0 to 3.
        mBottom.getMenu().findItem(R.id.fabcust).setTitle("Customer");
        mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.ic_person_add_black);
        mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Add Items");
        mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_items);
        mBottom.getMenu().findItem(R.id.fabtax).setTitle("Tax");
        mBottom.getMenu().findItem(R.id.fabtax).setIcon(R.drawable.icons_tax);
        mBottom.getMenu().findItem(R.id.pdf).setTitle("Summary");
        mBottom.getMenu().findItem(R.id.pdf).setIcon(R.drawable.ic_description);
        fab = findViewById(R.id.fab1);
        AppHelper.init(this);
        tv1.setText("Challan No");
        tv_date.setText("Challan Date");
        tv_chTitle.setText("Create Delivery Challan");
        // Shows today's date as the default, so a challan can be submitted without opening the
        // picker.
        tv_chDateVal.setText(Tools.getFormattedDateSimple4(System.currentTimeMillis()));
        // Kept as a final reference so the lambdas and anonymous listeners below can pass this
        // activity as a Context and read its intent.
        final CreateDeliveryChallan activity = this;
        tv_chDateVal.setOnClickListener(view -> {
            // A fresh calendar on every tap, so the picker opens on today rather than on the date
            // chosen last time.
            final Calendar cldr = Calendar.getInstance();
            int day = cldr.get(Calendar.DAY_OF_MONTH);
            int month = cldr.get(Calendar.MONTH);
            int year = cldr.get(Calendar.YEAR);
            // date picker dialog
            DatePickerDialog picker = new DatePickerDialog(activity, R.style.DateTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            // The picked values are loaded back into the calendar to get epoch
                            // millis for the formatter. challanDate is read from the view so it
                            // matches the text shown, and createDC rereads the view before sending
                            // anyway.
                            cldr.set(year, monthOfYear, dayOfMonth);
                            long datelong = cldr.getTimeInMillis();
                            tv_chDateVal.setText(Tools.getFormattedDateSimple1(datelong));
                            challanDate = tv_chDateVal.getText().toString();
                        }
                    }, year, month, day);
            // The upper bound is the moment the picker opens, so only today or earlier days can be
            // chosen.
            picker.getDatePicker().setMaxDate(cldr.getTimeInMillis());
            picker.show();
        });
        setUpToolbar();
        setupViewPager(view_pager);
        setUpBottomNavigation();
        // The three preference files are opened after the pager is set up. The business fields
        // below feed the dc_* address values in createDC.
        statusPrefs = getSharedPreferences(status, MODE_PRIVATE);
        gidPrefs = getSharedPreferences(giddet, MODE_PRIVATE);
        businessPrefs = getSharedPreferences(BusinessDet, MODE_PRIVATE);
        businessAdd1 = businessPrefs.getString("buss_add1", "");
        businessAdd2 = businessPrefs.getString("buss_add2", "");
        businessCity = businessPrefs.getString("buss_city", "");
        businessPin = businessPrefs.getString("buss_pin", "");
        businessCountry = businessPrefs.getString("buss_country", "");
        businessState = businessPrefs.getString("buss_state", "");
        businessGst = businessPrefs.getString("buss_gst", "");
        businessName = businessPrefs.getString("buss_name", "");
        businessId = businessPrefs.getString("bid", "");
        // The session id becomes the last segment of the token string sent with each request; it
        // is reread before each call, so a changed value is picked up.
        sessionId = businessPrefs.getString("sessid", "");
        businessGstin = businessPrefs.getString("gstin", "");
        gidValue = gidPrefs.getString("gid", "");
        common.setBusinessState(businessState);
        sessionClass = new SessionClass();
        // Status "1" goes straight to selectAction. Status "0" falls back to busfor, and the
        // screen continues only if that reports "1". A null result or any other status does
        // nothing, so no challan number is set and the submit button stays inert.
        sessionClass.gettoken(this, null, progressBar);
        sessionClass.setOnDataListener(login_bean -> {
            if (login_bean != null) {
                if (login_bean.getStatus().equals("1")) {
                    selectAction();
                } else if (login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(activity, progressBar);
                    sessionClass.setOnDataListener2(business_data1 -> {
                        if (business_data1 != null) {
                            if (business_data1.getStatus().equals("1")) {
                                selectAction();
                            }
                        }
                    });
                }
            }
        });
        // Validates the pages and, if every check passes, shows a confirmation dialog; the actual
        // submission happens only from its OK button.
        fab.setOnClickListener(view -> {

            // Checks run in page order and stop at the first gap, moving the pager to the page
            // that needs input. An adjustment that is not a number, such as an empty one or a
            // lone "-", is refused too: totalamtCalculation cannot parse it and shows 0.00.
            if (ChallanSelectCustomer.cusname.getText().toString().equals("")) {
                common.showtoast("Select a customer to create a Delivery Challan", activity.getApplicationContext());
                view_pager.setCurrentItem(0);

            } else if (ChallanSelectItem.MyArr.size() == 0) {
                common.showtoast("Add an item to create a Delivery Challan", activity.getApplicationContext());
                view_pager.setCurrentItem(1);

            } else if (!ChallanTaxSummary.adjustment.getText().toString().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
                common.showtoast("Provide value for adjustment", activity.getApplicationContext());
                view_pager.setCurrentItem(3);

            } else if (challanNo == null || challanNo.isEmpty() || challanNo.trim().equals("")) {
                // no challan number yet, nothing to submit
            } else {
                // The confirmation uses the custom dialog layout; its message and buttons are
                // looked up from the inflated view, not set through the builder.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.MyCustomAlert3);
                View mView = activity.getLayoutInflater().inflate(R.layout.dialog, null);
                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();

                TextView message = mView.findViewById(R.id.alertmessage);
                // An intent with no action means create mode, so the message wording follows the
                // same rule selectAction and createDC use.
                if (activity.getIntent().getAction() == null) {
                    message.setText("Create Delivery Challan?");
                } else {
                    message.setText("Update Delivery Challan?");
                }
                Button ok = mView.findViewById(R.id.crane_ok);
                Button cancel = mView.findViewById(R.id.crane_cancel);
                ok.setOnClickListener(view1 -> {

                    // The token is fetched again before posting, with the same busfor fallback as
                    // at startup. createDC receives true for edit whenever the intent carries any
                    // action.
                    sessionClass.gettoken(activity, null, progressBar);
                    sessionClass.setOnDataListener(login_bean -> {
                        if (login_bean != null) {
                            if (login_bean.getStatus().equals("1")) {
                                createDC(activity.getIntent().getAction() != null);
                            } else if (login_bean.getStatus().equals("0")) {
                                sessionClass.busfor(activity, progressBar);
                                sessionClass.setOnDataListener2(business_data1 -> {
                                    if (business_data1 != null) {
                                        if (business_data1.getStatus().equals("1")) {
                                            createDC(activity.getIntent().getAction() != null);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The dialog closes right after the token request starts, without waiting for
                    // it. The progress bar and disabled controls then show that work is in
                    // progress.
                    dialog.dismiss();
                });

                cancel.setOnClickListener(view1 -> dialog.dismiss());

                dialog.show();
            }
        });
    }

    /**
     * Chooses the startup path from the intent. No action requests a new number. "challanEdit"
     * reads the number and id extras, retitles the screen and loads the saved challan. Any other
     * action loads nothing.
     */
    private void selectAction() {
        String action = getIntent().getAction() != null ? getIntent().getAction() : null;

        if (action == null) {
            getChallanNo();
        } else if (action.equals("challanEdit")) {
            challanNo = getIntent().getStringExtra("challanNO");
            challanId = getIntent().getStringExtra("challanID");
            tv_chTitle.setText("Update Delivery Challan");
            tv_chNoVal.setText(challanNo);
            getChallanInfo(challanNo);
        }
    }

    /**
     * Fetches a saved challan by number and writes its header, tax options, items and extra
     * charges into the four fragments. The items and charges pass through the staging lists on
     * their way to the fragments' lists.
     */
    private void getChallanInfo(String challanNO) {
        try {
            sessionId = businessPrefs.getString("sessid", "");
            // Cookie-style string "workid_token=<jwt>;base_token=<refresh>;<sessid>;" built from
            // the current session; the same layout is used in createDC and getChallanNo.
            String tokens = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                    + sessionId + ";";
            // When offline, the method returns before the progress bar is shown, so the edit form
            // stays empty.
            if (!common.isNetworkAvailable(CreateDeliveryChallan.this)) {
                common.showtoast("Unable to connect to the internet.", this);
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            APIService service = apiclient.getReceiptInfo().create(APIService.class);
            Call<GetDC> getDCCall = service.getDCInfo(domain + "/m/api/delivery/get-dc-api", tokens, challanNO);

            getDCCall.enqueue(new Callback<GetDC>() {
                @Override
                public void onResponse(Call<GetDC> call, Response<GetDC> response) {
                    Log.d("TestTag", "gid : " + response.body());
                    progressBar.setVisibility(View.GONE);
                    // Only the first element of getDc() is read; every header field below comes
                    // from that one record.
                    if (response.isSuccessful()) {
                        dcDetails = response.body();
                        tv_chDateVal.setText(dcDetails.getDc().get(0).getDcDate());
                        totalAmountView.setText(dcDetails.getDc().get(0).getTotalAmt());
                        // Passes the customer id as text so the customer page loads that contact's
                        // details itself.
                        ChallanSelectCustomer.getdata(dcDetails.getDc().get(0).getCustId() + "");
                        String reverseCharge = dcDetails.getDc().get(0).getReverseCharge() + "";
                        String exportType = dcDetails.getDc().get(0).getExportType() + "";
                        String exportLut = dcDetails.getDc().get(0).getExportLut() + "";
                        String exportBillNo = dcDetails.getDc().get(0).getExportBillNo();
                        String exportPortCode = dcDetails.getDc().get(0).getExportPortCode();
                        String exportBillDate = dcDetails.getDc().get(0).getExportBillDate();
                        String specialSupply = dcDetails.getDc().get(0).getSpecialSupply() + "";
                        String ecommStatus = dcDetails.getDc().get(0).getEcommStatus() + "";
                        String ecommOperator = dcDetails.getDc().get(0).getEcommOperator() + "";
                        String addvalueAmt = dcDetails.getDc().get(0).getTotalAddvalueAmt();
                        String salesBy = dcDetails.getDc().get(0).getSalesBy() + "";
                        String adjustAmt = dcDetails.getDc().get(0).getTotalAdjustAmt() + "";
                        String cessAmt = dcDetails.getDc().get(0).getTotalCessAmt();
                        ChallanTaxSummary.cess.setText(cessAmt);
                        ChallanTaxSummary.adjustment.setText(adjustAmt);
                        ChallanTaxDetails.et_vehicleNo.setText(dcDetails.getDc().get(0).getVehNo());
                        ChallanTaxDetails.et_dispatch.setText(dcDetails.getDc().get(0).getDespatchedBy());
                        // The tax options are bundled into one tax_data with "0" as its final
                        // argument. The list is cleared first so it holds exactly this entry
                        // before gettaxdetails reads it.
                        tax_data taxData = new tax_data(reverseCharge, exportType, exportLut, exportBillNo, exportPortCode, exportBillDate, specialSupply, ecommStatus, ecommOperator, addvalueAmt, salesBy
                                , "0");
                        ChallanTaxDetails.taxlist.clear();
                        ChallanTaxDetails.taxlist.add(taxData);
                        ChallanTaxDetails.gettaxdetails();
                        // The challan's GST type is stored under "status", and createDC later
                        // reads it back into gstType for the request.
                        SharedPreferences.Editor editor = statusPrefs.edit();
                        editor.putString("status", dcDetails.getDc().get(0).getGstType() + "");
                        editor.apply();
                        // Each saved item becomes an invoice_data row in itemList, keeping its
                        // server ids so an edit can refer back to it.
                        for (int i = 0; i < dcDetails.getDc().get(0).getItems().size(); i++) {
                            GetDC.Item item = dcDetails.getDc().get(0).getItems().get(i);
                            String itemDescription = item.getItemDescription();
                            String Quantity = item.getQuantity();
                            String Rate = item.getRate();
                            String Discount = item.getDiscount();
                            String taxable_amt = item.getTaxableAmt();
                            String non_taxable_amt = item.getNonTaxableAmt();
                            String cgst_amt = item.getCgstAmt();
                            String sgst_amt = item.getSgstAmt();
                            String igst_amt = item.getIgstAmt();
                            String cess_amt = item.getCessAmt();
                            String cgst_rate = item.getCgstRate();
                            String sgst_rate = item.getSgstRate();
                            String igst_rate = item.getIgstRate();
                            String gst_rate = item.getGstRate();
                            String pid = item.getPid() + "";
                            String itemName = item.getItemName();
                            String itemTotalAmt = item.getItemTotalAmt();
                            String itemType = item.getItemType() + "";
                            String id = item.getId() + "";
                            String itemCode = item.getItemCode();
                            String dcId = item.getDcId() + "";
                            // Per-unit figure is the non-taxable amount divided by quantity: 500
                            // over quantity 4 gives 125.0, stored as "125.0". Because this is
                            // double division, a quantity of 0 gives Infinity, or NaN when the
                            // amount is also 0, instead of throwing.
                            Double per_amt = Double.parseDouble(non_taxable_amt) / Double.parseDouble(Quantity);
                            String amount = String.valueOf(per_amt);
                            invoice_data data;
                            data = new invoice_data(itemDescription, Quantity, Rate, Discount, taxable_amt, non_taxable_amt, cgst_amt, sgst_amt, igst_amt, cess_amt, cgst_rate, sgst_rate, igst_rate, gst_rate, pid, itemName, itemTotalAmt, itemType, id, dcId, itemCode, amount, "");
                            // The server's item id is kept on the row; in edit mode createDC sends
                            // it as items[i][id].
                            data.setDcItemId(item.getId() + "");
                            itemList.add(data);
                        }
                        // Running total of the extra charges, formatted once after the loop.
                        double addchintval = 0;
                        for (int i = 0; i < dcDetails.getDc().get(0).getOthers().size(); i++) {
                            GetDC.Other other = dcDetails.getDc().get(0).getOthers().get(i);
                            invoice_data data1;
                            data1 = new invoice_data(other.getId() + "", other.getChargeType(), other.getChargeValue());
                            // Fractions are kept in the running total. Charges of 10.5 and 20.75
                            // give 31.25, which formats as "31.25".
                            addchintval += Double.parseDouble(other.getChargeValue());
                            chargeList.add(data1);
                            // arrlist collects only the charge type names, in the same order as
                            // chargeList.
                            ChallanTaxDetails.arrlist.add(other.getChargeType());
                        }
                        // Stored as a two-decimal string in getaddch, which totalamtCalculation
                        // parses as one of its terms and createDC sends as the additional charge
                        // total.
                        String getadchval = amountFormat.format(addchintval);
                        ChallanTaxSummary.getaddch = getadchval;
                        // addAll copies the element references, so clearing the staging list
                        // afterwards leaves chargeArr filled; otherlist then redraws the charges
                        // from chargeArr.
                        ChallanTaxSummary.chargeArr.clear();
                        ChallanTaxSummary.chargeArr.addAll(chargeList);
                        chargeList.clear();
                        ChallanTaxSummary.otherlist(ChallanTaxSummary.chargeArr);
                        // Items are handed over the same way: the fragment list is cleared,
                        // refilled from the staging list, and the staging list is emptied for the
                        // next load.
                        ChallanSelectItem.MyArr.clear();
                        ChallanSelectItem.MyArr.addAll(itemList);
                        itemList.clear();
                        ChallanSelectItem.list(ChallanSelectItem.MyArr);
                        ChallanSelectItem.nolay();
                        ChallanSelectCustomer.nocuslay();
                    }

                }

                @Override
                public void onFailure(Call<GetDC> call, Throwable t) {
                    // Network or parse failure: the user gets a toast, and the details go to
                    // common.senderror along with labels naming this class and method.
                    common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", CreateDeliveryChallan.this);
                    Log.d("TestTag", "exc: " + t);
                    common common = new common();
                    String excep = t.getMessage();
                    String apiurl = "/m/api/payment/add-manual-request-payment";
                    String method = "POST";
                    String classname = this.getClass().getName();
                    String functionname = "getChallanInfo(String challanNO)";
                    String classcall = "apiclient.getReceiptInfo().create(APIService.class)";
                    String callfunction = "service.getDCInfo(params)";
                    common.senderror(apiurl, method, excep, classname, functionname, classcall, callfunction);
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building the request, such as a missing session when reading
            // the tokens, are only printed; nothing is shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Maps each bottom menu item to a fixed pager index, 0 to 3, in the order setupViewPager adds
     * the fragments.
     */
    private void setUpBottomNavigation() {

        mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fabcust:
                        view_pager.setCurrentItem(0);
                        break;
                    case R.id.fabadditem:
                        view_pager.setCurrentItem(1);
                        break;
                    case R.id.fabtax:
                        view_pager.setCurrentItem(2);
                        break;
                    case R.id.pdf:
                        view_pager.setCurrentItem(3);
                        break;
                }
                // Returning true lets the tapped item show as selected; onPageSelected then checks
                // the same item again when the page changes.
                return true;
            }
        });

    }

    private void setUpToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order of addFragment fixes the page indices used everywhere else: 0 customer, 1 items, 2
     * tax details, 3 summary. createDC casts the fragment at index 0 to ChallanSelectCustomer, so
     * that slot must keep that type.
     */
    private void setupViewPager(ViewPager viewpager1) {
        try {
            viewPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFragment(ChallanSelectCustomer.newInstance(""), "Information");
            viewPagerAdapter.addFragment(ChallanSelectItem.newInstance(), "AddItems");
            viewPagerAdapter.addFragment(ChallanTaxDetails.newInstance(), "TaxDetails");
            viewPagerAdapter.addFragment(ChallanTaxSummary.newInstance(), "InvoiceData");
            viewpager1.setAdapter(viewPagerAdapter);
            viewPagerAdapter.notifyDataSetChanged();
            viewpager1.addOnPageChangeListener(pageChangeListener);
            // A limit of 4 with four pages keeps every fragment alive when it is off screen, so
            // the static views the activity reads in createDC and totalamtCalculation stay bound.
            viewpager1.setOffscreenPageLimit(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the bottom menu in step with swipes. getItem takes a menu position, so menu order must
     * match page order.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            try {
                pageIndex = i;
                mBottom.getMenu().getItem(pageIndex).setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Rebuilds the single summary entry from the summary page's fields and adds its eight amounts.
     * For example: non-taxable 100, taxable 200, CGST 18, SGST 18, IGST 0, cess 0, adjustment
     * -1.5, charges "31.25" gives 365.75, shown as "365.75" and "Rs.365.75". If any field is not a
     * number, the whole sum is skipped and both views show "0.00".
     */
    public static void totalamtCalculation() {
        try {
            // Cleared first so the loop only ever sees the entry built from the current field
            // values.
            summaryList.clear();
            Double totalamo;
            grandTotal = 0;
            String nontaxamt1 = ChallanTaxSummary.nontaxamt.getText().toString();
            String taxamt1 = ChallanTaxSummary.taxamt.getText().toString();
            String cgstamt1 = ChallanTaxSummary.cgstamt.getText().toString();
            String sgstamt1 = ChallanTaxSummary.sgstamt.getText().toString();
            String igstamt1 = ChallanTaxSummary.igstamt.getText().toString();
            String cess = ChallanTaxSummary.cess.getText().toString();
            String adjustment = ChallanTaxSummary.adjustment.getText().toString();
            invoice_data data = new invoice_data(nontaxamt1, taxamt1, cgstamt1, sgstamt1, igstamt1, cess, adjustment, ChallanTaxSummary.getaddch);
            summaryList.add(data);
            for (invoice_data data1 : summaryList) {
                try {
                    totalamo = Double.parseDouble(data1.getNontaxamt()) + Double.parseDouble(data1.getTaxamt()) + Double.parseDouble(data1.getCgstamt()) +
                            Double.parseDouble(data1.getSgstamt()) + Double.parseDouble(data1.getIgstamt()) + Double.parseDouble(data1.getCessamt()) +
                            Double.parseDouble(data1.getAdjustment()) + Double.parseDouble(data1.getAddch());
                    // The catch sits inside the loop, so a bad field abandons only that entry's
                    // sum and grandTotal stays at 0.
                    grandTotal += totalamo;


                } catch (NumberFormatException nf) {
                    Log.d("TestTag", "errror" + nf + " " + data1.sgstamt);
                }

            }
            // totalAmountView holds the plain number that createDC sends as the total; the summary
            // page gets the same value with a "Rs." prefix.
            totalAmountView.setText(amountFormat.format(grandTotal));
            ChallanTaxSummary.total.setText("Rs." + amountFormat.format(grandTotal));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every field from the four pages and posts them to the create or edit endpoint. The
     * submit button, the item layout and the customer button are disabled first so the form cannot
     * change or be sent twice. Every failure path turns them back on; success opens the challan
     * view and finishes this screen.
     */
    private void createDC(boolean isEdit) {
        if (common.isNetworkAvailable(CreateDeliveryChallan.this)) {

            try {
                if (common.isNetworkAvailable(CreateDeliveryChallan.this)) {
                    CreateDeliveryChallan.this.fab.setClickable(false);
                    ChallanSelectItem.linearLayout.setClickable(false);
                    ChallanSelectCustomer.btn.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);

                    sessionId = businessPrefs.getString("sessid", "");
                    businessPrefs.getString("branch_id", "");
                    String tokens = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                            + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                            + sessionId + ";";
                    // Read from the "status" preference, which getChallanInfo writes in edit mode;
                    // it becomes an empty string when nothing is stored.
                    gstType = statusPrefs.getString("status", "");
                    // Reread from the view so that the default date, which is never picked, is
                    // still sent.
                    challanDate = tv_chDateVal.getText().toString();
        payDueDate = ChallanSelectCustomer.pay_due_date.getText().toString();
                    customerName = ChallanSelectCustomer.cusname.getText().toString();
        taxAmount = ChallanTaxSummary.taxamt.getText().toString();
        nonTaxAmount = ChallanTaxSummary.nontaxamt.getText().toString();
                    cessAmount = ChallanTaxSummary.cess.getText().toString();
                    cgstAmount = ChallanTaxSummary.cgstamt.getText().toString();
                    sgstAmount = ChallanTaxSummary.sgstamt.getText().toString();
                    igstAmount = ChallanTaxSummary.igstamt.getText().toString();
                    adjustmentAmount = ChallanTaxSummary.adjustment.getText().toString();
                    totalAmount = totalAmountView.getText().toString();
                    customerMobile = ChallanSelectCustomer.cusmobile.getText().toString();
                    customerEmail = ChallanSelectCustomer.cusemail.getText().toString();
                    // Item count sent as text, taken from the same list the items loop walks, so
                    // the count and the item keys agree.
                    itemCount = String.valueOf(ChallanSelectItem.MyArr.size());
                    // The challan's own address and GST fields are copied from the business
                    // details loaded in initUI, not from anything entered on these pages.
                    dcAdd1 = businessAdd1;
                    dcAdd2 = businessAdd2;
                    dcCity = businessCity;
                    dcCountry = businessCountry;
                    dcPin = businessPin;
                    dcState = businessState;
                    dcGst = businessGst;
                    placeOfSupply = ChallanSelectCustomer.pl_supp.getText().toString();
                    String invoice_gst = ChallanSelectCustomer.inv_gst.getText().toString();
                    String branch_name = businessName;
                    String billing_username = ChallanSelectCustomer.bill_name.getText().toString();
                    String shipping_username = ChallanSelectCustomer.ship_name.getText().toString();
                    String billing_address1 = ChallanSelectCustomer.bill_add1.getText().toString();
                    String billing_address2 = ChallanSelectCustomer.bill_add2.getText().toString();
                    String billing_city = ChallanSelectCustomer.bill_city.getText().toString();
                    String billing_pincode = ChallanSelectCustomer.bill_pin.getText().toString();
                    String billing_state = ChallanSelectCustomer.cusbillstate.getText().toString();
                    String biling_country = ChallanSelectCustomer.custbillcountry.getText().toString();
                    String shipping_address1 = ChallanSelectCustomer.ship_add1.getText().toString();
                    String shipping_address2 = ChallanSelectCustomer.ship_add2.getText().toString();
                    String shipping_city = ChallanSelectCustomer.ship_city.getText().toString();
                    String shipping_pincode = ChallanSelectCustomer.ship_pin.getText().toString();
                    String shipping_country = ChallanSelectCustomer.cusshipcountry.getText().toString();
                    String shipping_state = ChallanSelectCustomer.cusshipstate.getText().toString();
                    // The tax option values are int fields on ChallanTaxDetails sent as decimal
                    // strings; onDestroy sets them back to 0.
                    reverseChargeValue = String.valueOf(ChallanTaxDetails.revch_pos);
        zerosupValue = String.valueOf(ChallanTaxDetails.zerosup_pos);
        bondletValue = String.valueOf(ChallanTaxDetails.bondlet_pos);
        shipBillNo = ChallanTaxDetails.shipbillno.getText().toString();
        shipPortCode = ChallanTaxDetails.shipportcode.getText().toString();
        billDate = ChallanTaxDetails.billdatebtn.getText().toString();
        spesupValue = String.valueOf(ChallanTaxDetails.spesup_pos);
        ecomsupValue = String.valueOf(ChallanTaxDetails.ecomsup_pos);
        ecomopValue = String.valueOf(ChallanTaxDetails.ecomop_pos);
        addChargeText = ChallanTaxSummary.getaddch ;
        salesId = ChallanTaxDetails.salesid.getText().toString();
        dispatchedBy = ChallanTaxDetails.et_dispatch.getText().toString();
        vehicleNo = ChallanTaxDetails.et_vehicleNo.getText().toString();

        try {
                        // Form fields with bracketed keys such as
                        // "dc_data[dc][0][items][2][rate]". The HashMaps are sent as two field
                        // maps, so each key appears once and insertion order is not kept.
                        Map<String, String> items = new HashMap<>();
                        Map<String, String> others = new HashMap<>();
            for (int i = 0; i < ChallanSelectItem.MyArr.size(); i++) {
                            // In create mode the item, invoice and challan ids are "0". In edit
                            // mode they carry the stored item id, the fetched challan's id and the
                            // challanID extra.
                            items.put("dc_data[dc][0][items][" + i + "][id]", dcDetails == null ? "0" : ChallanSelectItem.MyArr.get(i).getDcItemId() + "");
                            items.put("dc_data[dc][0][items][" + i + "][inv_id]", dcDetails == null ? "0" : dcDetails.getDc().get(0).getId() + "");
                            items.put("dc_data[dc][0][items][" + i + "][dc_id]",challanId==null?"0":challanId);
                // Serial numbers start at 1: the item at index 0 is sent with sno "1".
                items.put("dc_data[dc][0][items][" + i + "][sno]", String.valueOf(i+1));
                items.put("dc_data[dc][0][items][" + i + "][pid]", ChallanSelectItem.MyArr.get(i).getPid());
                items.put("dc_data[dc][0][items][" + i + "][sku]", ChallanSelectItem.MyArr.get(i).getPid());
                items.put("dc_data[dc][0][items][" + i + "][item_name]", ChallanSelectItem.MyArr.get(i).getTitle());
                items.put("dc_data[dc][0][items][" + i + "][item_description]", ChallanSelectItem.MyArr.get(i).getDescription());
                items.put("dc_data[dc][0][items][" + i + "][item_code]", ChallanSelectItem.MyArr.get(i).getItemcode());
                items.put("dc_data[dc][0][items][" + i + "][item_type]", ChallanSelectItem.MyArr.get(i).getItemtype());
                items.put("dc_data[dc][0][items][" + i + "][quantity]", ChallanSelectItem.MyArr.get(i).getQuantity());
                items.put("dc_data[dc][0][items][" + i + "][rate]", ChallanSelectItem.MyArr.get(i).getRate());
                items.put("dc_data[dc][0][items][" + i + "][discount]", ChallanSelectItem.MyArr.get(i).getDis());
                items.put("dc_data[dc][0][items][" + i + "][non_taxable_amt]", ChallanSelectItem.MyArr.get(i).getNontaxamt());
                items.put("dc_data[dc][0][items][" + i + "][taxable_amt]", ChallanSelectItem.MyArr.get(i).getTaxamt());
                items.put("dc_data[dc][0][items][" + i + "][gst_rate]", ChallanSelectItem.MyArr.get(i).getPrice());
                items.put("dc_data[dc][0][items][" + i + "][igst_rate]", ChallanSelectItem.MyArr.get(i).getIgstper());
                items.put("dc_data[dc][0][items][" + i + "][cgst_rate]", ChallanSelectItem.MyArr.get(i).getCgstper());
                items.put("dc_data[dc][0][items][" + i + "][sgst_rate]", ChallanSelectItem.MyArr.get(i).getSgstper());
                items.put("dc_data[dc][0][items][" + i + "][igst_amt]", ChallanSelectItem.MyArr.get(i).getIgstamt());
                items.put("dc_data[dc][0][items][" + i + "][cgst_amt]", ChallanSelectItem.MyArr.get(i).getCgstamt());
                items.put("dc_data[dc][0][items][" + i + "][sgst_amt]", ChallanSelectItem.MyArr.get(i).getSgstamt());
                items.put("dc_data[dc][0][items][" + i + "][cess_amt]", ChallanSelectItem.MyArr.get(i).getCessamt());
                items.put("dc_data[dc][0][items][" + i + "][item_total_amt]", ChallanSelectItem.MyArr.get(i).getTotalamt());
                // The audit fields are sent as empty strings for every item.
                items.put("dc_data[dc][0][items][" + i + "][added_on]", "");
                items.put("dc_data[dc][0][items][" + i + "][added_by]", "");
                items.put("dc_data[dc][0][items][" + i + "][updated_on]", "");
                items.put("dc_data[dc][0][items][" + i + "][updated_by]", "");
            }
                        // A customer picked from phone contacts goes as new_customer name, mobile
                        // and email. getcusid is cleared first, so the request then carries an
                        // empty customer id instead of an old one.
                        if (((ChallanSelectCustomer) viewPagerAdapter.getRegisteredFragment(0)).isPhoneContact) {
                            items.put("inv_data[new_customer][name]", customerName);
                            items.put("inv_data[new_customer][mobile]", customerMobile);
                            items.put("inv_data[new_customer][email]", customerEmail);
                            ChallanSelectCustomer.getcusid = "";
                        }
            // Charges whose value is exactly the string "0" are left out, but the loop index is
            // still used in the keys, so values "10", "0", "5" produce indexes 0 and 2. A value
            // such as "0.00" is not equal to "0" and is sent.
            for (int i = 0; i < ChallanTaxSummary.chargeArr.size(); i++) {
                            String value = ChallanTaxSummary.chargeArr.get(i).getCharge_value();
                            if (!value.equals("0")) {
                                // Each charge is sent with id and inv_id "0" and status "1", in
                                // edit mode too.
                                others.put("dc_data[dc][0][others][" + i + "][id]", "0");
                                others.put("dc_data[dc][0][others][" + i + "][inv_id]", "0");
                                others.put("dc_data[dc][0][others][" + i + "][charge_type]", ChallanTaxSummary.chargeArr.get(i).getCharge_type());
                                others.put("dc_data[dc][0][others][" + i + "][charge_value]", ChallanTaxSummary.chargeArr.get(i).getCharge_value());
                                others.put("dc_data[dc][0][others][" + i + "][status]", "1");
                            }
                        }
                    // The challan id is "0" for a new challan and the fetched id when editing; the
                    // items above use the same null test.
                    String dcId = dcDetails == null ? "0" : "" + dcDetails.getDc().get(0).getId();
                    APIService apiService = apiclient.getRetroDC().create(APIService.class);
                    Call<invoice_det> service;
                    String url;
                    String purpose;
                    // isEdit is true when the activity was opened with an intent action, that is in
                    // edit mode. It picks both the endpoint and the purpose value.
                    if (isEdit) {
                        url = domain + "/m/api/delivery/edit-dc-api";
                        purpose = "edit-dc";
                    } else {
                        url = domain + "/m/api/delivery/create-dc-api";
                        purpose = "create-dc";
                    }

                    // The arguments are positional and must stay in the order
                    // APIService.createDeliveryChallan declares them; the item and charge maps
                    // follow the fixed fields.
                    service = apiService.createDeliveryChallan(url, tokens,false, purpose, businessId, purpose, dcId, challanNo, challanDate, "", "", vehicleNo, dispatchedBy, ChallanSelectCustomer.getcusid, gstType, customerName, placeOfSupply, invoice_gst, branch_name,dcAdd1, dcAdd2, dcCity, dcPin, dcState, dcCountry, dcGst, billing_username, billing_address1, billing_address2, billing_city, billing_pincode, billing_state, biling_country, shipping_username, shipping_address1, shipping_address2, shipping_city, shipping_pincode, shipping_state, shipping_country,reverseChargeValue, zerosupValue, bondletValue, shipBillNo, shipPortCode, billDate, spesupValue, ecomsupValue, ecomopValue,"0", "0", "0","", itemCount, nonTaxAmount, taxAmount, cgstAmount, sgstAmount, igstAmount, adjustmentAmount, addChargeText, cessAmount, totalAmount, "0.0.0.0", salesId,"0",gidValue,"","0","2","0",items,others,branch_name,"","1");
                    service.enqueue(new Callback<invoice_det>() {
                                    @Override
                                    public void onResponse(Call<invoice_det> call, Response<invoice_det> response) {
                                        progressBar.setVisibility(View.GONE);
                            // The typed body is turned back into JSON with Gson so that status and
                            // message can be read with org.json; a body with no "status" key takes
                            // the generic error branch.
                            if (response.isSuccessful()) {
                                            String data = new Gson().toJson(response.body());
                                            try {
                                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.has("status")) {
                                    int status = jsonObject.getInt("status");
                                    String message = jsonObject.getString("message");
                                    // Status 1 shows the server message and opens
                                    // ViewDeliveryChallan with the returned id, number, contact id
                                    // and mobile. Finishing here means back does not return to the
                                    // filled form.
                                    if (status == 1) {
                                        Toast.makeText(CreateDeliveryChallan.this, message, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(CreateDeliveryChallan.this, ViewDeliveryChallan.class);
                                        intent.putExtra("dcId", response.body().getId()+"");
                                        intent.putExtra("dcNumber", response.body().getInv_number()+"");
                                        intent.putExtra("custid", response.body().getContact_id()+"");
                                        intent.putExtra("mobile", response.body().getMobile()+"");
                                        startActivity(intent);
                                        finish();
                                    } else if (status == 0) {
                                        Toast.makeText(CreateDeliveryChallan.this, message, Toast.LENGTH_SHORT).show();
                                        CreateDeliveryChallan.this.fab.setClickable(true);
                                        ChallanSelectItem.linearLayout.setClickable(true);
                                        ChallanSelectCustomer.btn.setClickable(true);
                                    }
                                } else {
                                    CreateDeliveryChallan.this.fab.setClickable(true);
                                    ChallanSelectItem.linearLayout.setClickable(true);
                                    ChallanSelectCustomer.btn.setClickable(true);
                                    Toast.makeText(CreateDeliveryChallan.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                                } catch (JSONException e) {
                                                e.printStackTrace();
                                                CreateDeliveryChallan.this.fab.setClickable(true);
                                                ChallanSelectItem.linearLayout.setClickable(true);
                                                ChallanSelectCustomer.btn.setClickable(true);
                                            }
                            } else {
                                // A non-2xx HTTP response closes the screen after the toast, so
                                // nothing entered is kept.
                                Toast.makeText(CreateDeliveryChallan.this, "Something Went Wrong, Please retry or contact LEDGERS support.", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                                    }

                                    @Override
                                    public void onFailure(Call<invoice_det> call, Throwable t) {
                                        fab.setClickable(true);
                                        ChallanSelectItem.linearLayout.setClickable(true);
                                        ChallanSelectCustomer.btn.setClickable(true);
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(CreateDeliveryChallan.this, "onFailure", Toast.LENGTH_SHORT).show();
                                        common common = new common();
                                        String excep = t.getMessage();
                                        String apiurl = "/m/api/delivery/create-purchase-invoice-api";
                                        String method = "POST";
                                        String classname = this.getClass().getName();
                                        String functionname = "createDC(boolean isEdit)";
                                        String classcall = "apiclient.getRetroDC().create(APIService.class)";
                                        String callfunction = "service.createDeliveryChallan(params)";
                                        common.senderror(apiurl, method, excep, classname, functionname, classcall, callfunction);
                                    }
                                });

                    } catch (Exception e) {

                        // Exceptions thrown while building the request, such as a failed cast or a
                        // null view, end up here. The controls and the progress bar are restored
                        // so the screen stays usable.
                        e.printStackTrace();
                        fab.setClickable(true);
                        ChallanSelectCustomer.btn.setClickable(true);
                        ChallanSelectItem.linearLayout.setClickable(true);
                        ChallanSelectItem.list.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                    }


                } else {
                    // This inner check only runs after the controls were disabled and the progress
                    // bar shown, so it undoes both.
                    common.showtoast("Unable to connect to the internet.", this);
                    fab.setClickable(true);
                    ChallanSelectCustomer.btn.setClickable(true);
                    ChallanSelectItem.linearLayout.setClickable(true);
                    ChallanSelectItem.list.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                fab.setClickable(true);
                ChallanSelectCustomer.btn.setClickable(true);
                ChallanSelectItem.linearLayout.setClickable(true);
                ChallanSelectItem.list.setClickable(true);
                progressBar.setVisibility(View.GONE);
            }

        } else {
            // The outer offline case stops before anything is disabled, so a toast is the only
            // effect.
            Toast.makeText(CreateDeliveryChallan.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests the next number for the "new-dc-series" series. On status 1 the number is shown and
     * becomes the challanNo that the submit button requires.
     */
    private void getChallanNo() {
        if (common.isNetworkAvailable(CreateDeliveryChallan.this)) {
            try {
            APIService apiService = apiclient.getRetroDC().create(APIService.class);
            sessionId = businessPrefs.getString("sessid", "");
                progressBar.setVisibility(View.VISIBLE);
            String Tokens =  "workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token="+AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                    + sessionId + ";" ;
                Call<Object> call = apiService.getDCNo(domain + "/m/api/invoice/invoice-helper-service-api", Tokens, "new-dc-series");

                call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                        progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        String data = new Gson().toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("status")) {
                                int status = jsonObject.getInt("status");
                                // A status other than 1 triggers one retry: the first miss sets
                                // retryCount to 1 and calls again, and the second sets it to 2 and
                                // closes the screen. So at most two requests are made.
                                if (status == 1) {
                                    challanNo = jsonObject.getString("invoice-number");
                                    tv_chNoVal.setText(challanNo);
                                } else {
                                    retryCount++;
                                    if (retryCount<2){
                                        getChallanNo();
                                    }else{
                                        Toast.makeText(CreateDeliveryChallan.this, "Something Went Wrong, Please retry or contact LEDGERS support.", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that fails to parse, or one without "status", leaves
                            // challanNo unset, so the submit button does nothing until the screen
                            // is reopened.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(CreateDeliveryChallan.this, "Something Went Wrong, Please retry or contact LEDGERS support.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                        // A transport failure is sent to common.senderror, then the screen closes,
                        // because a challan cannot be created without a number.
                        common common = new common();
                        String excep = t.getMessage();
                        String apiurl = "/m/api/delivery/";
                        String method = "POST";
                        String classname = this.getClass().getName();
                        String functionname = "getChallanNo()";
                        String classcall = "apiclient.getRetroDC().create(APIService.class)";
                        String callfunction = "apiService.getDCNo(params)";
                        common.senderror(apiurl, method, excep, classname, functionname, classcall, callfunction);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CreateDeliveryChallan.this, "Something Went Wrong, Please retry or contact LEDGERS support.", Toast.LENGTH_SHORT).show();
                        finish();
                }
            });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(CreateDeliveryChallan.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        // The fragments' state lives in static fields that outlast this activity. Resetting the
        // tax options, the charge total and the shared lists here keeps the next create or edit
        // from inheriting this one's items, charges and tax choices.
        super.onDestroy();
        try {
            gstType="0";
            ChallanTaxDetails.zerosup_pos = 0;
            ChallanTaxDetails.revch_pos = 0;
            ChallanTaxDetails.bondlet_pos = 0;
            ChallanTaxDetails.spesup_pos = 0;
            ChallanTaxDetails.ecomsup_pos = 0;
            ChallanTaxDetails.ecomop_pos = 0;
            ChallanTaxDetails.notify_pos = 0;
            ChallanTaxSummary.getaddch="0";
            ChallanSelectItem.MyArr.clear();
            ChallanTaxSummary.chargeArr.clear();
            ChallanTaxDetails.taxlist.clear();
            ChallanTaxDetails.arrlist.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this screen; the challan management screen is then started explicitly, so
        // back always lands there whatever screen opened this one.
        super.onBackPressed();
        startActivity(new Intent(this, ManageDN.class));
        finish();
    }
}
