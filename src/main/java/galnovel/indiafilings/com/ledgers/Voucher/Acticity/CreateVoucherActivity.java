/*
 * Runs a two-page voucher entry screen: page 0 holds the supplier fragment and page 1 the item
 * fragment, whose values reach this activity through the onSomeEventListener callbacks implemented
 * here. On start it asks the receipt helper service for the next voucher number, shows it in the
 * header and keeps it for submission. The floating button checks the inputs in a fixed order and
 * asks for confirmation. It then refreshes the session through SessionClass and posts everything
 * with createReceipt. A rejected post fetches a fresh number, and through retryCreateReceipt that
 * fetch resubmits once; success or the back key returns to ManageSupplierActivity.
 */
package galnovel.indiafilings.com.ledgers.Voucher.Acticity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceiptDetails;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.Voucher.Fragments.AddVoucherItemFragment;
import galnovel.indiafilings.com.ledgers.Voucher.Fragments.SuplierFragment;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SubmitVoucher;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the item fragment's listener so amount, remarks, payment mode and reconciliation type
 * are stored in fields here, ready for the single submit in createReceipt.
 */
public class CreateVoucherActivity extends AppCompatActivity implements View.OnClickListener, AddVoucherItemFragment.onSomeEventListener {


    /**
     * getsess holds the stored session id from preferences; sess is the header string rebuilt from
     * the current tokens before each network call.
     */
    private String getsess, sess;
    /**
     * Name of the SharedPreferences file that getVoucher and createReceipt read for sessid, bid
     * and buss_name.
     */
    public String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    private ViewPager viewPager;
    private BottomNavigationView mBottom;
    private ProgressBar progressBar;
    private TextView receiptNoTv, amtTv, dateTv;
    /**
     * voucherNumber holds the server's receipt_number and is sent as txnid. newVoucherNo holds
     * new_receipt_number, which is shown and sent as v_no. date is set only by the date picker.
     * supplierid comes from the launching intent's action.
     */
    private String voucherNumber, newVoucherNo, date, supplierid;
    /**
     * strReconcileType stays "0" until getReconcileType maps a known label, and onClick refuses to
     * submit while it is "0".
     */
    private String strAmount, strRemarks, strPaymentMode, strReconcileType = "0";
    /**
     * Set to 1 when the server rejects a first submission, and to 2 while that single retry runs.
     * The next successful voucher number fetch then calls createReceipt itself, so the retry uses
     * a refreshed number.
     */
    int retryCreateReceipt = 0;
    /**
     * Index of the selected pager page, kept in step with the bottom navigation by
     * pageChangeListener.
     */
    int currentPage = 0;
    private SessionClass sessionClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_fragment);

        progressBar = findViewById(R.id.progressBar);
        receiptNoTv = findViewById(R.id.recpNo);
        viewPager = findViewById(R.id.container11);
        amtTv = findViewById(R.id.total_amount);
        TextView vocDate = findViewById(R.id.vocDate);
        dateTv = findViewById(R.id.date);
        FloatingActionButton fab = findViewById(R.id.fab1);
        mBottom = findViewById(R.id.fab_bottom);
        sessionClass = new SessionClass();

        TextView title = findViewById(R.id.title);
        TextView voucNo = findViewById(R.id.voucNo);
        // AppHelper must be initialised here because getVoucher, called later in this method,
        // reads the current session's tokens from it.
        AppHelper.init(getApplicationContext());

        // Set values
        title.setText("Create Voucher");
        voucNo.setText("Voucher No");
        vocDate.setText("Voc Date");
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("HH-mm-ss");
        String time = format1.format(calendar.getTime());
        // The month is unpadded and the day padded, so month 3, day 5 renders as year-3-05; this
        // string is what createReceipt sends as the date unless the picker replaces it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd");
        String today = format.format(calendar.getTime());
        dateTv.setText(today);

        // Set listener
        dateTv.setOnClickListener(this);
        fab.setOnClickListener(this);

        // The preferences must be loaded before getVoucher runs, because that call reads sessid
        // and bid from them.
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

        setupViewPager(viewPager);

        Intent i = getIntent();
        // The intent's action string is reused as the supplier id, exposed through getSupplierid.
        supplierid = i.getAction();

        //call APIs
        getVoucher();

        // Bottom navigation items switch the pager: the item with id logout opens page 0 and the
        // item with id rupee opens page 1; returning true marks the tapped item selected.
        mBottom.setOnNavigationItemSelectedListener(item -> {

            switch (item.getItemId()) {
                case R.id.logout:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.rupee:
                    viewPager.setCurrentItem(1);
                    break;
            }
            return true;
        });

    }

    /**
     * Fetches the next voucher number with action new-vou-no and stores it for createReceipt. It
     * also finishes a pending retry, because a successful fetch with retryCreateReceipt at 1 calls
     * createReceipt itself.
     */
    private void getVoucher() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                getsess = Business.getString("sessid", "");
                // Stores the business id in common, where createReceipt later reads it back
                // through getBid.
                common.setBid(Business.getString("bid", ""));


                // Combines the id token, the refresh token and the stored session id into one
                // semicolon-separated string. If the current session or a token is missing, the
                // exception lands in the outer catch, which reports an expired session and logs
                // out.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                String action = "new-vou-no";

                Call<GetReceiptDetails> call = apiclient.getReceipt().create(APIService.class).getReceiptDetails(sess, action);
                call.enqueue(new Callback<GetReceiptDetails>() {
                    @Override
                    public void onResponse(Call<GetReceiptDetails> call, Response<GetReceiptDetails> response) {
                        Log.d("TestTag", "response " + new Gson().toJson(response.body()));
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {

                                // Only status "1" updates the numbers; any other status leaves the
                                // previous values. If voucherNumber was never set, onClick cannot
                                // pass its voucher-number check.
                                if (response.body().getStatus().equals("1")) {
                                    String newReceiptNumber = response.body().getNew_receipt_number();
                                    voucherNumber = response.body().getReceipt_number();

                                    newVoucherNo = newReceiptNumber;
                                    receiptNoTv.setText(newReceiptNumber);

                                    // Moving the flag to 2 before calling createReceipt means a
                                    // second rejection resets it to 0 instead of starting another
                                    // retry.
                                    if (retryCreateReceipt == 1) {
                                        retryCreateReceipt = 2;
                                        createReceipt();
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetReceiptDetails> call, Throwable t) {

                        progressBar.setVisibility(View.GONE);
                        common common = new common();
                        // A transport failure only hides the progress bar and sends an error
                        // report naming the receipt helper endpoint; the voucher number is left
                        // unchanged.
                        common.senderror("/m/api/cash/receipt-helper-service-api", "POST", t.getMessage(), getClass().getName(), "getVoucher()", "apiclient.getReceipt().create(APIService.class)", "service.getReceiptDetails(params)");


                    }

                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", CreateVoucherActivity.this);
                common.logoutIfSessionExpired(CreateVoucherActivity.this);

            }


        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Keeps the bottom navigation in step with swipes. Page index i checks menu item i, so the
     * menu needs at least as many items as the pager has pages.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            currentPage = i;
            mBottom.getMenu().getItem(currentPage).setChecked(true);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onClick(View view) {
        // The date field opens the picker, and the floating button runs the submit path.
        switch (view.getId()) {
            case R.id.date:
                selectDate();
                break;

            case R.id.fab1:
                String customerName = common.getUserName();
                try {
                    // Checks run in this order: customer name, amount, payment mode,
                    // reconciliation type, date placeholder, voucher number. Each failure stops at
                    // the first missing value and, where useful, moves the pager to the page that
                    // collects it.
                    if (customerName == null || customerName.isEmpty()) {

                        common.showtoast("Select a customer to create voucher", getApplicationContext());
                        viewPager.setCurrentItem(0);

                    } else if (strAmount == null || strAmount.isEmpty()) {

                        common.showtoast("Add an item to create voucher", getApplicationContext());
                        viewPager.setCurrentItem(1);

                    } else if (strPaymentMode == null || strPaymentMode.isEmpty()) {
                        // The toast is the same on both branches; only the page switch is skipped
                        // when page 1 is already showing.
                        if (viewPager.getCurrentItem() == 1) {
                            common.showtoast("Select payment mode", getApplicationContext());
                        } else {
                            common.showtoast("Select payment mode", getApplicationContext());
                            viewPager.setCurrentItem(1);
                        }

                    } else if (strReconcileType.equals("0")) {
                        if (viewPager.getCurrentItem() == 1) {
                            common.showtoast("Select reconciliation type", getApplicationContext());
                        } else {
                            common.showtoast("Select reconciliation type", getApplicationContext());
                            viewPager.setCurrentItem(1);
                        }
                    } else if (dateTv.getText().equals("Select Date")) {
                        selectDate();
                    } else if (voucherNumber.isEmpty() || voucherNumber.equals("")) {
                        // No voucher number received yet, nothing to submit

                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyCustomAlert3);

                        LayoutInflater factory = getLayoutInflater();
                        View viewinflated = factory.inflate(R.layout.dialog, null);
                        builder.setView(viewinflated);

                        final androidx.appcompat.app.AlertDialog dialog = builder.create();

                        TextView text = viewinflated.findViewById(R.id.alertmessage);
                        text.setText("Create Voucher");
                        Button b = viewinflated.findViewById(R.id.crane_ok);
                        Button b1 = viewinflated.findViewById(R.id.crane_cancel);

                        b.setOnClickListener(view1 -> {
                            // Requests a fresh token first, so createReceipt builds its header
                            // from a current session rather than the one used at start.
                            sessionClass.gettoken(this, null, progressBar);

                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean l_bean) {
                                    if (l_bean != null) {
                                        // Status "1" submits at once; status "0" first runs busfor
                                        // and submits only if that returns status "1". Any other
                                        // status or a null bean submits nothing.
                                        if (l_bean.getStatus().equals("1")) {
                                            createReceipt();
                                        } else if (l_bean.getStatus().equals("0")) {
                                            sessionClass.busfor(CreateVoucherActivity.this, progressBar);
                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data l_bean1) {
                                                    if (l_bean1 != null) {
                                                        if (l_bean1.getStatus().equals("1")) {
                                                            createReceipt();
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    }
                                }
                            });
                            // The dialog closes as soon as the token request starts; the submit
                            // happens later in the listener callbacks.
                            dialog.dismiss();
                        });
                        b1.setOnClickListener(view1 -> dialog.dismiss());
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Page order matters, because onClick and the bottom navigation address the supplier fragment
     * as page 0 and the item fragment as page 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SuplierFragment.newInstance(), "Create Voucher");
        adapter.addFragment(AddVoucherItemFragment.newInstance(), "Create Voucher");
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Returns null until the user picks a date, even though the date field already shows today's
     * date from onCreate.
     */
    public String getDate() {
        return date;
    }

    @Override
    public void getAmount(String amount) {
        strAmount = amount;
    }

    @Override
    public void getRemarks(String remarks) {
        strRemarks = remarks;
    }

    @Override
    public void getPaymentMode(String paymentMode) {
        strPaymentMode = paymentMode;
    }

    /**
     * Maps the item fragment's display labels to codes: "Reconcile to recent invoice" becomes "2".
     * An unknown label leaves the previous code, so "0" can remain and block submission.
     */
    @Override
    public void getReconcileType(String type) {
        switch (type) {
            case "Reconcile to oldest invoice":
                strReconcileType = "1";
                break;
            case "Reconcile to recent invoice":
                strReconcileType = "2";
                break;
            case "Do not reconcile":
                strReconcileType = "3";
                break;
        }
    }

    /**
     * Posts the voucher with action create-reciept. Most ids and amounts are fixed at "0", while
     * the customer, numbers, date, payment mode, amount, remarks and reconciliation code come from
     * fields and common. The reply either closes the screen or starts the retry path.
     */
    private void createReceipt() {

        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                getsess = Business.getString("sessid", "");
                String busname = Business.getString("buss_name", "");


                // Rebuilt rather than reused from getVoucher, so that any tokens refreshed through
                // SessionClass are picked up.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                String canuser = "0";
                String action = "create-reciept";
                String cashbankgroup = "0";
                String customerId = common.getCustomerID();
                String customerName = common.getUserName();
                String reference = "0";
                // The server's receipt_number goes out as the transaction id, and the displayed
                // new_receipt_number as the voucher number.
                String txnid = voucherNumber;
                String v_no = newVoucherNo;
                String cashid = "4";
                String recptid = "0";
                // Reads the date from the field rather than the date field, so the default from
                // onCreate is used when the picker was never opened.
                String date = dateTv.getText().toString();
                String businessid = common.getBid();
                String cashamount = "0";
                String cashgrpname = "Supplier Cash Out";
                String cashname = strPaymentMode;
                String type = "0";
                String amountDriv = "0";
                String textPayment = strAmount;
                // The same amount string is sent both as the payment text and as the effective
                // amount.
                String effectiveAmt = strAmount;
                String g_id = common.getGid();
                String g_name = "";
                String recptnum = "0";
                String invoiceid = "0";
                String recip_id = "0";
                // The selected customer id is sent twice, once as customerId and again as the
                // supplier id.
                String supplierid1 = customerId;
                String specificMs = "0";
                String amt_to_adv = "0";
                String checkno = "";
                String cur_code = "INR";
                String r_staff = "";
                String r_area = "";
                String remarks = "";

                // Null remarks become an empty string, because strRemarks is passed straight into
                // the request.
                if (strRemarks == null) {
                    strRemarks = "";
                }

                progressBar.setVisibility(View.VISIBLE);

                // The date is passed twice, in two separate parameter positions of submitVoucher.
                Call<SubmitVoucher> call1 = apiclient.createReceipt().create(APIService.class).submitVoucher(sess, businessid, action, canuser, txnid, v_no,
                        date, cashbankgroup, cashid, cashgrpname, cashname, type, amountDriv, busname, customerId, customerName,
                        reference, textPayment, recptid, effectiveAmt, strRemarks, cashamount, recptnum, date, g_id, g_name, invoiceid
                        , recip_id, amt_to_adv, supplierid1, specificMs, strReconcileType, checkno, cur_code, r_staff, r_area, remarks);
                call1.enqueue(new Callback<SubmitVoucher>() {
                    @Override
                    public void onResponse(Call<SubmitVoucher> call, Response<SubmitVoucher> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {

                                // Status "1" shows the server message, opens
                                // ManageSupplierActivity with an empty action and finishes, so
                                // back navigation does not return to this form.
                                if (response.body().getStatus().equals("1")) {

                                    common.showtoast(response.body().getMessage(), getApplicationContext());

                                    Intent intent = new Intent(getApplicationContext(),  ManageSupplierActivity.class);
                                    intent.setAction("");

                                    startActivity(intent);

                                    finish();

                                } else {
                                    // A first rejection fetches a new voucher number before
                                    // retrying once, because the retry flag makes getVoucher
                                    // resubmit once the number arrives. A rejected retry only
                                    // refreshes the number.
                                    retryCreateReceipt = retryCreateReceipt == 0 ? 1 : 0;
                                    getVoucher();
                                    common.showtoast(response.body().getMessage(), getApplicationContext());
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitVoucher> call, Throwable t) {

                        progressBar.setVisibility(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/cash/cash-in-create-api", "POST", t.getMessage(), getClass().getName(), "createReceipt()", "apiclient.createReceipt().create(APIService.class)", "service.submitVoucher(params)");
                    }

                });
            } catch (Exception e) { // login Again Here
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", CreateVoucherActivity.this);
                common.logoutIfSessionExpired(CreateVoucherActivity.this);
            }

        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Exposes the total amount view so other components holding this activity can update the
     * displayed total.
     */
    public TextView getAmtTv() {
        return amtTv;
    }

    /**
     * Opens a date picker that starts on today. The chosen day is formatted with
     * Tools.getFormattedDateSimple4 and written to the date field, where createReceipt reads it.
     */
    private void selectDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view1, year, monthOfYear, dayOfMonth) -> {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    long date = cal.getTimeInMillis();
                    dateTv.setText(Tools.getFormattedDateSimple4(date));
                    // Copies the formatted text into the date field so getDate returns exactly
                    // what is displayed.
                    CreateVoucherActivity.this.date = dateTv.getText().toString();
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    public String getSupplierid() {
        return supplierid;
    }

    /**
     * After the default back handling, it also starts ManageSupplierActivity with an empty action
     * and finishes, matching the screen shown after a successful submit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(this,  ManageSupplierActivity.class);
        i.setAction("");
        startActivity(i);
        finish();
    }
}
