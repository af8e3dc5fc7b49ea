/*
 * Runs a two-page screen for entering a cash receipt. Page 0 picks the customer, and page 1
 * collects amount, remarks, payment mode and reconcile type, which CreateReceiptFragment reports
 * back through the listener callbacks into fields here. On start, getReceipt fetches the next
 * receipt numbers from the server and copies the business id into common for later calls. The
 * floating button checks the collected fields in a fixed order, asks for confirmation, refreshes
 * the session through SessionClass and then posts the receipt with createReceipt. A rejected post
 * refetches numbers and, through pendingCreate, resubmits once; success opens ManageReceipt and
 * closes this screen.
 */
package galnovel.indiafilings.com.ledgers.Receipt.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CreateReceiptFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CustomerFragment;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.CreateReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceiptDetails;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateReceiptActivity extends AppCompatActivity implements View.OnClickListener, CreateReceiptFragment.onSomeEventListener {
    /**
     * Name of the SharedPreferences file read in onCreate; the same name must be used wherever
     * sessid and bid are written.
     */
    public  String BusinessDet = "Business_Details";
    private BottomNavigationView mBottom;
    private ViewPager viewPager;
    private TextView amtTv, receiptNoTv, dateTv;
    /**
     * date mirrors the text in dateTv, and receiptNumber and newReceiptNumber come from
     * getReceipt; strAmount, strRemarks and strPaymentMode are filled by the fragment callbacks
     * and stay null until the fragment reports them.
     */
    private String date,receiptNumber,newReceiptNumber,sess,getsess,strAmount,strRemarks,strPaymentMode;
    private SectionPagerAdapter sectionPagerAdapter;
    private SharedPreferences Business;
    private ProgressBar progressBar;
    private SessionClass sessionClass;
    /**
     * "0" means no reconcile type has been chosen yet, and the fab refuses to continue while it
     * holds that value; getReconcileType sets "1", "2" or "3".
     */
    private String strReconcileType = "0";
    /**
     * Retry state for a rejected create: 0 means idle, 1 means a rejection is waiting for fresh
     * numbers, and 2 means the automatic retry has been sent.
     */
    int pendingCreate=0;
    /**
     * Index of the page last selected; it is used as the index of the bottom navigation item to
     * check, so menu order must match page order.
     */
    int currentPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_fragment);
        progressBar = findViewById(R.id.progressBar);

        receiptNoTv = findViewById(R.id.recpNo);
        viewPager = findViewById(R.id.container11);
        amtTv = findViewById(R.id.total_amount);
        dateTv = findViewById(R.id.date);
        TextView title = findViewById(R.id.title);
        FloatingActionButton fab = findViewById(R.id.fab1);
        mBottom= findViewById(R.id.fab_bottom);
        sessionClass = new SessionClass();
        TextView vocDate = findViewById(R.id.vocDate);

        title.setText("Create Receipt");
        TextView vocNo = findViewById(R.id.voucNo);
        vocNo.setText("Receipt No");
        vocDate.setText("Rec Date");

        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss", Locale.ENGLISH);
        String time = simpleDateFormat.format(calander.getTime());
        // The pattern gives an unpadded month and a two-digit day, so month 3 and day 5 print as
        // "-3-05" after the year; this string is sent to the server unless the user picks another
        // date.
        SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
        String date = simpleDateFormatDate.format(calander.getTime());
        dateTv.setText(date);
        // Keeps the date field in step with the label, because createReceipt sends this field as
        // well as the label text.
        this.date = dateTv.getText().toString();
        AppHelper.init(getApplicationContext());

        dateTv.setOnClickListener(this);
        fab.setOnClickListener(this);

        // The file supplies sessid and bid for the API calls.
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

        // The pager must be set up before any create, because createReceipt reads fragment 0 from
        // this adapter.
        setupViewPager(viewPager);

        // Must finish before a create can succeed, because it stores the bid in common and fills
        // receiptNumber, which the fab requires.
        getReceipt();
        // The two navigation items only switch pages: rupee shows page 1 and logout shows page 0.
        // Returning true lets the item show as selected.
        mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.rupee:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.logout:
                        viewPager.setCurrentItem(0);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Requests the next receipt number and does nothing when offline apart from a toast. Only a
     * status of "1" updates the numbers; any other status, an unsuccessful HTTP reply, or a null
     * body (whose exception is caught and printed) leaves the previous values in place.
     */
    private void getReceipt() {
        if (common.isNetworkAvailable(getApplicationContext())) {
            try {
                getsess = Business.getString("sessid","");
                // The business id is stored globally here, and createReceipt reads it back through
                // common.getBid.
                common.setBid(Business.getString("bid",""));

                // Builds a cookie-style header of the form workid_token=<JWT>;base_token=<refresh
                // token>;<sessid>;. If the current session or a token is missing, the call chain
                // throws, and the outer catch treats that as an expired session.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);
                apiclient.getReceipt().create(APIService.class).getReceiptDetails(sess, "new-rec-number").enqueue(new Callback<GetReceiptDetails>() {
                    @Override
                    public void onResponse(Call<GetReceiptDetails> call, Response<GetReceiptDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                if (response.body().getStatus().equals("1")) {

                                    String getNewReceiptNo = response.body().getNew_receipt_number();
                                    // receipt_number and new_receipt_number are both kept, because
                                    // createReceipt sends both, while only the new one is shown.
                                    receiptNumber = response.body().getReceipt_number();
                                    newReceiptNumber = getNewReceiptNo;
                                    receiptNoTv.setText(getNewReceiptNo);

                                    // pendingCreate is set to 1 only after the server rejects a
                                    // create. The next successful number fetch resubmits the
                                    // receipt once with the fresh numbers and marks it as retried.
                                    if(pendingCreate==1){
                                        pendingCreate=2;
                                        createReceipt();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GetReceiptDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common c = new common();
                        // Network failures are only reported through senderror with a description
                        // of the call site; the numbers stay as they were and no retry is started.
                        c.senderror("/m/api/cash/receipt-helper-service-api","POST",t.getMessage(),getClass().getName(),"getReceipt()","apiclient.getReceipt().create(APIService.class)","service.getReceiptDetails(params)");
                    }
                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login again",this);
                common.logoutIfSessionExpired(CreateReceiptActivity.this);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }


    @Override
    public void onClick(View view) {

        // Only the date label and the fab are registered for clicks in onCreate, so these two
        // cases cover every view that reaches here.
        switch (view.getId()) {
            case R.id.date:

                selectDate();
                break;

            case R.id.fab1:

                // The fab checks in this order and stops at the first problem: customer, amount,
                // payment mode, reconcile type, date, and then receipt number. Each failure shows
                // a toast and, where useful, moves the pager to the page holding that field.
                String customer = common.getUserName();
                try {
                    if (customer != null && !customer.isEmpty()) {
                        if (strAmount != null && !strAmount.isEmpty()) {
                            if (strPaymentMode!= null && !strPaymentMode.isEmpty()) {

                                    // With strReconcileType still "0", the user is only sent to
                                    // page 1 when not already there; the toast shows either way.
                                    if (strReconcileType.equals("0")) {

                                        if(viewPager.getCurrentItem()==1) {
                                            common.showtoast("Select reconciliation type", getApplicationContext());
                                        }else {
                                            common.showtoast("Select reconciliation type", getApplicationContext());
                                            viewPager.setCurrentItem(1);
                                        }

                                    } else {

                                        // dateTv starts with today's date, so the picker opens
                                        // here only if the label reads "Select Date".
                                        if (dateTv.getText().equals("Select Date")) {
                                            selectDate();
                                        } else {
                                            // With no receipt number from getReceipt, the click
                                            // ends here without a dialog or a toast. If
                                            // receiptNumber is still null, the exception is caught
                                            // and printed below.
                                            if (receiptNumber.isEmpty() || receiptNumber.equals("")) {

                                            } else {
                                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(CreateReceiptActivity.this, R.style.MyCustomAlert3);
                                                View mView = getLayoutInflater().inflate(R.layout.dialog, null);
                                                mBuilder.setView(mView);
                                                final AlertDialog alertDialog = mBuilder.create();
                                                TextView alertmessage = mView.findViewById(R.id.alertmessage);
                                                alertmessage.setText(getResources().getString(R.string.create_receipt));
                                                Button yes = mView.findViewById(R.id.crane_ok);
                                                Button btnCancel = mView.findViewById(R.id.crane_cancel);



                                                yes.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        // Refreshes the session and then branches on the
                                                        // login status. "1" creates at once, "0" first runs
                                                        // busfor and creates only if that returns business
                                                        // status "1", and any other status or a null result
                                                        // creates nothing.
                                                        sessionClass.gettoken(CreateReceiptActivity.this, null, progressBar);
                                                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                                            @Override
                                                            public void responseData(Login_bean loginBean) {
                                                                if (loginBean != null) {
                                                                    if (loginBean.getStatus().equals("1")) {
                                                                        createReceipt();
                                                                    } else if (loginBean.getStatus().equals("0")) {
                                                                        sessionClass.busfor(CreateReceiptActivity.this, progressBar);
                                                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                                            @Override
                                                                            public void responseData(business_data business) {
                                                                                try {
                                                                                    if (business != null) {
                                                                                        if (business.getStatus().equals("1")) {
                                                                                            createReceipt();
                                                                                        }
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // The dialog closes as soon as the listener is
                                                        // registered; it does not wait for the session check
                                                        // or the create.
                                                        alertDialog.dismiss();
                                                    }
                                                });

                                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                        }
                                    }
                            } else {

                                if(viewPager.getCurrentItem()==1) {
                                    common.showtoast("Select payment mode", getApplicationContext());
                                }else {
                                    common.showtoast("Select payment mode", getApplicationContext());
                                    viewPager.setCurrentItem(1);
                                }
                            }
                        } else {
                            common.showtoast("Add an item to create receipt", getApplicationContext());
                            viewPager.setCurrentItem(1);
                        }

                    } else {
                        common.showtoast("Select a customer to create receipt", getApplicationContext());
                        viewPager.setCurrentItem(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setupViewPager(ViewPager viewPager) {
         // The order of pages fixes the indices used everywhere else: 0 is CustomerFragment and 1
         // is CreateReceiptFragment.
         sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        sectionPagerAdapter.addFragment(CustomerFragment.newInstance(), "Create Receipt");
        sectionPagerAdapter.addFragment(CreateReceiptFragment.newInstance(), "Create Receipt");
        viewPager.setAdapter(sectionPagerAdapter);
        sectionPagerAdapter.notifyDataSetChanged();

        // Keeps the bottom navigation selection matching the page when the user swipes.
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Returns the date string last written to dateTv, in the format of whichever code set it:
     * onCreate's pattern or Tools.getFormattedDateSimple4.
     */
    public String getDate() {
        return date;
    }

    /**
     * Called by CreateReceiptFragment; the stored string is sent as both amount and transaction
     * amount, and the fab treats null or empty as "no item added".
     */
    @Override
    public void getAmount(String s) {
        strAmount = s;
    }

    @Override
    public void getRemarks(String remarks) {
        // May arrive as null; createReceipt replaces null with an empty string before sending.
        strRemarks = remarks;
    }

    @Override
    public void getPaymentMode(String paymentMode) {
        strPaymentMode = paymentMode;
    }

    @Override
    public void getReconcileType(String reconcileType) {
        // Maps the fragment's label text to the code sent as paymentType: oldest invoice gives
        // "1", recent invoice gives "2" and do not reconcile gives "3". Any other text leaves the
        // previous value, so an unmatched label keeps "0" and blocks the fab.
        switch (reconcileType) {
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
     * Posts the receipt with the fields gathered by the fab and the callbacks, plus fixed codes
     * for the fields this screen does not use. The server response decides between leaving for
     * ManageReceipt and the refetch-and-retry cycle driven by pendingCreate.
     */
    private void createReceipt() {

        if (common.isNetworkAvailable(getApplicationContext())) {

            try {
                getsess = Business.getString("sessid","");

                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                String gstNo = "0";
                String custName = common.getUserName();
                // Set by getReceipt; if that call never succeeded, this holds whatever bid common
                // had before.
                String bId = common.getBid();
                String audF = "1";
                String lookUP = "Customer Cash In";
                String paymode = strPaymentMode;
                String trantp = "3";
                String cid = common.getCustomerID();
                String custName2 = "0";
                String invNo = "";
                String invDt = "0";
                String amount = strAmount;
                String exchRate = "0";
                String tramount = strAmount;
                String discRemarks = strRemarks;
                String tdsAmount = "0";
                String paymentDate = dateTv.getText().toString();
                // The customer id from common fills cid, receiptTo and custFkey alike.
                String receiptTo = cid;
                String mobileNo = "";
                String voucherFkey = "0";
                String referenceNo = "0";
                String contraVoucherfkey = "0";
                String custFkey = cid;
                String transactionFkey = "0";
                String paymentType = strReconcileType;
                String currencyCode = "INR";
                String vocMode = "4";
                progressBar.setVisibility(View.VISIBLE);

                try {
                    if (discRemarks == null) {
                        discRemarks = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String pcName = "";
                String pcNo = "";
                String pcEmail = "";
                // Contact name, number and email are sent only when the customer on page 0 came
                // from the phone's contacts; otherwise all three go out empty. The cast assumes
                // page 0 is registered as a CustomerFragment.
                if(((CustomerFragment)
                        sectionPagerAdapter.getRegisteredFragment(0)).isPhoneContact) {
                    pcName = common.getUserName();
                    pcNo = common.getCustMobileNo();
                    pcEmail = common.getCustEmail();
                }
                // receiptNumber and newReceiptNumber come from the last successful getReceipt.
                // date and paymentDate are both taken from the chosen date, one from the field and
                // one from the label.
                apiclient.createReceipt().create(APIService.class).submitWithPhoneContact(sess,
                        bId, "create-reciept", gstNo,receiptNumber, newReceiptNumber, date, "0", audF, lookUP,
                        paymode, trantp,cid, custName, custName2, invNo, invDt, amount,
                        exchRate, tramount, discRemarks,
                        tdsAmount, paymentDate, receiptTo, mobileNo, voucherFkey, referenceNo, contraVoucherfkey, custFkey,
                        transactionFkey, paymentType, currencyCode, vocMode, pcName, pcNo, pcEmail
                        ).enqueue(new Callback<CreateReceipt>() {
                    @Override
                    public void onResponse(Call<CreateReceipt> call, Response<CreateReceipt> response) {
                        // Logs the whole response body as JSON under the tag "TestTag", including
                        // on failure statuses.
                        Log.d("TestTag", "response "+ new Gson().toJson(response .body()));
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            try {
                                if (response.body().getStatus().equals("1")) {
                                    common.showtoast(response.body().getMessage(),getApplicationContext());

                                    // On success the list screen is opened and this one finished,
                                    // so Back does not return to a submitted form.
                                    Intent intent=new Intent(getApplicationContext(),ManageReceipt.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    // A rejected create refetches the receipt numbers. After a
                                    // first rejection pendingCreate is 1, so the getReceipt
                                    // callback calls createReceipt once more without another tap.
                                    // A rejected retry only refreshes the numbers.
                                    pendingCreate = pendingCreate == 0 ? 1 : 0;
                                    getReceipt();
                                    common.showtoast(response.body().getMessage(),getApplicationContext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateReceipt> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common c = new common();
                        // A transport failure is only reported and the progress bar hidden;
                        // pendingCreate keeps its value.
                        c.senderror("/m/api/cash/cash-in-create-api",
                                "POST",t.getMessage(),getClass().getName(),
                                "createReceipt()",
                                "apiclient.createReceipt().create(APIService.class)",
                                "service.submitWithPhoneContact(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again",this);
                common.logoutIfSessionExpired(CreateReceiptActivity.this);

            }

        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());

        }

    }

    public TextView getAmtTv() {
        return amtTv;
    }

    /**
     * Opens a picker on today's date. The chosen day updates both the label and the date field,
     * which createReceipt sends.
     */
    private void selectDate() {
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The calendar keeps the current time of day; only year, month and day are
                        // replaced. monthOfYear is zero-based like Calendar.MONTH, so it is passed
                        // through unchanged.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        long date = cal.getTimeInMillis();
                        dateTv.setText(Tools.getFormattedDateSimple4(date));
                        CreateReceiptActivity.this.date = dateTv.getText().toString();

                    }

                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setThemeDark(false);
        dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }
    /**
     * After the default Back handling, ManageReceipt is started explicitly and this activity
     * finished, so Back always lands on the receipt list.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent subscriptionIntent = new Intent(this, ManageReceipt.class);
        this.startActivity(subscriptionIntent);
        this.finish();
    }


    /**
     * Clears the customer id, mobile and email held in common so the next screen does not inherit
     * this customer. The customer name from common.getUserName is not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        common.setCustomerID("");
        common.setCustMobileNo("");
        common.setCustEmail("");
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

            currentPage =i;
            mBottom.getMenu().getItem(currentPage).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
