/*
 * Hosts a four-page form for creating or editing an estimate, with pages for customer, items, tax
 * details and totals, switched from a bottom navigation bar. On start it reads business details
 * from shared preferences and obtains a session through SessionClass. It then either asks the
 * server for a fresh estimate number or, when an "est_num" extra is present, loads that estimate
 * and pushes its values into the static views and lists of the page fragments. The floating button
 * checks customer, items and adjustment, confirms in a dialog and posts the form as flattened
 * bracketed fields through Retrofit, opening ViewEstimate on status "1". Many members are static,
 * so the pages and this activity share one set of state, and onDestroy resets the shared tax
 * positions and lists.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.EstimateNew.EstimateDetails;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_AddItems;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_Select_Customer;
import galnovel.indiafilings.com.ledgers.EstimateNew.TaxDetails;
import galnovel.indiafilings.com.ledgers.Fragments.FragmentFoodOrderSheet;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.barcode1.ZBarCodeScanner;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends DrawerActivity, which supplies drawerLayout, navigationView and filterModels used below.
 * It implements the bottom sheet listener only through the empty onClicked method.
 */
public class NewEstimate extends DrawerActivity implements FragmentFoodOrderSheet.BottomSheetFoodListeners {

    /**
     * Bottom bar with four items, mapped in onCreate to pager pages 0 to 3: customer, items, tax
     * and summary.
     */
    private BottomNavigationView mBottom;
    /**
     * Index of the page last selected, kept in step by onPageSelected and moved by nextStep and
     * backStep.
     */
    private int current_step = 0;
    /**
     * Estimate records returned by getest; only the first element is ever read.
     */
    static ArrayList<invoice_det.inv_data.invoice> invoiceDetails;
    /**
     * Staging lists filled while parsing a loaded estimate, then copied into the page lists and
     * cleared, so each load starts from empty lists.
     */
    static ArrayList<invoice_data> fetchedItems, fetchedCharges;

    /**
     * Customer id from the "custid" extra, or "" when the extra is absent; handed to the customer
     * page when the pager is built.
     */
    private String getid = "";
    /**
     * Name of the preferences file whose "status" key holds the GST mode read by addItemToList,
     * createestimate and updateestimate.
     */
    public static final String status = "Status";
    /**
     * Server id of the estimate being edited. It is set by getest and sent as inv_id for every
     * item and charge in updateestimate, and stays "0" for a new estimate.
     */
    public static String getinvoiceid = "0";

    /**
     * Set in onCreate so the static updateestimate and the network callbacks can show toasts and
     * start activities without an activity parameter.
     */
    static Context appContext;
    /**
     * Holds exactly one entry after each totalamtCalculation, because the list is cleared and
     * refilled on every call.
     */
    static ArrayList<invoice_data> totalEntries;
    /**
     * Shown while a create, update or load request runs, and hidden in each callback and error
     * branch.
     */
    public static ProgressBar progressBar;
    /**
     * Handle on the "Status" preferences; the editor below writes the GST type of a loaded
     * estimate into it.
     */
    static SharedPreferences statusPrefs;
    static SharedPreferences.Editor statusEditor;
    /**
     * Summary strip that blinks through getBlinkAnimation whenever the total is recalculated.
     */
    @SuppressLint("StaticFieldLeak")
    static View totalLayout;
    /**
     * The header has the form "workid_token=<id JWT>;base_token=<refresh token>;<sessid>;". It is
     * rebuilt before each create, update and load so it carries the current tokens and session id.
     */
    static String sessionId, authHeader;
    /**
     * Creator id of the loaded estimate, sent back unchanged as added_by on every item row during
     * an update.
     */
    public static String addedby = "";
    /**
     * Running sum written by totalamtCalculation; reset to zero at the start of each call.
     */
    static double totalAmount;
    /**
     * Tax page values copied from TaxDetails just before a request; the int positions are sent as
     * their decimal strings.
     */
    static String shipBillNo, shipPortCode, billDate, reverseChargeValue,
            zeroSupplyValue, bondLetValue, specialSupplyValue, ecommSupplyValue, additionalCharge,
            ecommOperatorValue, notifyValue;
    /**
     * Value of the "est_num" extra. When it is non-null the screen works in edit mode: the title
     * changes, getest loads the record and the button runs updateestimate instead of
     * createestimate.
     */
    public static String getinv_num;
    /**
     * GST mode string. addItemToList reads "0", "1" and "2"; both requests force it to "0" when no
     * gstin is stored; onDestroy resets it to "0".
     */
    static String gstStatus = "0";
    @SuppressLint("StaticFieldLeak")
    static TextView invoiceNumberView;
    static TextView invoiceDateView, totalAmountView;
    /**
     * Formats amounts with at most two decimals and English symbols, so the separator is always a
     * dot. For example 12.5 becomes "12.5", 3.456 becomes "3.46" and 7.0 becomes "7".
     */
    static DecimalFormat amountFormat;
    /**
     * The submit button. Create and update disable it while a request runs and enable it again on
     * the failure paths.
     */
    public static FloatingActionButton createestimatebtn;
    private SessionClass sessionClass;
    /**
     * Business fields read from Business_Details in onCreate and copied into the request snapshot
     * before each create or update.
     */
    public static String busi_gst, bus_city, busi_pin, busi_country, busi_state, bus_add1, bus_add2, bus_name;

    /**
     * Business_Details preferences. They are read again inside each request for branch_id, sessid
     * and gstin so later changes there are picked up.
     */
    static SharedPreferences businessPrefs;

    @SuppressLint("StaticFieldLeak")
    static Activity activity;
    /**
     * Public and static so the page fragments and this class can switch pages;
     * setViewPagerPosition wraps it with smooth scrolling.
     */
    public static ViewPager view_pager;
    public static SectionPagerAdapter viewPagerAdapter;
    private TextView title;
    /**
     * Cleared when a create is confirmed and set again on every create failure path. While it is
     * false, Back only shows a "Please Wait..." toast.
     */
    private boolean onBack = true;

    private String getname, geturl;
    private ImageView iv_scanner;
    private Toolbar mToolbar;
    /**
     * Name of the preferences file holding the user id read as gid.
     */
    public static String giddet = "Gid_Details";
    /**
     * Name of the preferences file holding business address, GST, id, branch and session values.
     */
    public static String BusinessDet = "Business_Details";
    static SharedPreferences gidPrefs;
    /**
     * User id from Gid_Details. It is sent as the creator on create and as updated_by on update,
     * and the business fields are copied into the request before each call.
     */
    static String gid, businessId, businessAddress1, businessAddress2, businessCity, businessPin;
    static String salesById;
    /**
     * Snapshot strings captured from the page views right before a create or update, so the
     * request gets the values as shown at submit time.
     */
    public static String getbuscountry, getbusstate, getbusgst, getinvnum, getcusname, getinvdate,
            getinvduedate, getplsupply, gettotadj, getnumitems, gettotnontax,
            gettottax, gettotcess, gettotcgst, gettotsgst, gettotigst, gettotamount;


    /**
     * Customer email and mobile captured on create; they are sent as new_customer fields when the
     * customer came from the phone contacts.
     */
    public static String getEmail, getMobileNo;


    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_estimate);
        // Setup errors here are only printed, so a failure part way leaves later fields and views
        // unset for the rest of onCreate.
        try {
            sessionClass = new SessionClass();
            AppHelper.init(getApplicationContext());
            appContext = this;
            activity = this;
            totalEntries = new ArrayList<>();
            fetchedItems = new ArrayList<>();
            fetchedCharges = new ArrayList<>();
            mBottom = findViewById(R.id.fab_bottom);
            createestimatebtn = findViewById(R.id.fab1);
            progressBar = findViewById(R.id.progress_bar2);
            title = findViewById(R.id.title);
            totalLayout = findViewById(R.id.totlay);
            iv_scanner = findViewById(R.id.iv_scanner);

            // MODE_PRIVATE keeps these preference files to this app.
            statusPrefs = getApplicationContext().getSharedPreferences(status, MODE_PRIVATE);
            statusEditor = statusPrefs.edit();

            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            // The empty default means a missing user id is sent to the server as "".
            gid = gidPrefs.getString("gid", "");

            getname = gidPrefs.getString("name", "");
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            bus_add1 = businessPrefs.getString("buss_add1", "");
            bus_add2 = businessPrefs.getString("buss_add2", "");
            bus_city = businessPrefs.getString("buss_city", "");
            busi_pin = businessPrefs.getString("buss_pin", "");
            busi_country = businessPrefs.getString("buss_country", "");
            busi_state = businessPrefs.getString("buss_state", "");
            busi_gst = businessPrefs.getString("buss_gst", "");
            bus_name = businessPrefs.getString("buss_name", "");
            businessId = businessPrefs.getString("bid", "");
            geturl = businessPrefs.getString("imageurl", "");
            // Session id appended as the last part of the auth header built below.
            sessionId = businessPrefs.getString("sessid", "");

            // A null result selects the new-estimate path below; any non-null value selects edit
            // mode.
            getinv_num = getIntent().getStringExtra("est_num");

            // The business state is passed to common before the pages are built.
            common.setBusinessState(busi_state);

            // The four bottom items get their titles and icons in code, matching the page order
            // set up in setupViewPager.
            mBottom.getMenu().findItem(R.id.fabcust).setTitle("Customer");
            mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.ic_person_add_black);
            mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Add Items");
            mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_items);
            mBottom.getMenu().findItem(R.id.fabtax).setTitle("Tax");
            mBottom.getMenu().findItem(R.id.fabtax).setIcon(R.drawable.icons_tax);
            mBottom.getMenu().findItem(R.id.pdf).setTitle("Summary");
            mBottom.getMenu().findItem(R.id.pdf).setIcon(R.drawable.ic_description);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Estimate Screen Customer record intent
        try {
            // A missing extra is turned into "" so the customer page always receives a non-null
            // id.
            getid = getIntent().getStringExtra("custid");
            if (getid == null) {
                getid = "";
            }
        } catch (Exception e) {
            Log.d("TestTag", "excep : " + e);
        }
        // Built once here for the first requests. createestimate, getest and updateestimate each
        // rebuild it with a fresh sessid before use.
        authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                + ";" + sessionId + ";";

        //Editing estimate set to text "Edit Estimate"
        if (getinv_num != null) {
            title.setText("Edit Estimate");
            sessionClass.gettoken(NewEstimate.this, null, progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean loginBean) {
                    if (loginBean.getStatus().equals("1")) {
                        getest(getinv_num);
                    } else if (loginBean.getStatus().equals("0")) {
                        sessionClass.busfor(NewEstimate.this, progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data businessData) {
                                if (businessData.getStatus().equals("1")) {
                                    getest(getinv_num);
                                }
                            }
                        });
                    }
                }
            });

        }

        //Creating new estimate
        else {
            sessionClass.gettoken(NewEstimate.this, null, progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean loginBean) {
                    if (loginBean.getStatus().equals("1")) {
                        getinvoice("", "new-estimate-number");
                    } else if (loginBean.getStatus().equals("0")) {
                        sessionClass.busfor(NewEstimate.this, progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data businessData) {
                                if (businessData.getStatus().equals("1")) {
                                    getinvoice("", "new-estimate-number");
                                }
                            }
                        });
                    }
                }
            });
        }

        // Each bottom item selects the page with the matching index, and returning true marks the
        // item as selected.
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
                return true;
            }
        });
        //initialize
        invoiceNumberView = findViewById(R.id.inv_no);
        invoiceDateView = findViewById(R.id.inv_date);
        totalAmountView = findViewById(R.id.total_amount);
        // English symbols give dot decimals on every device locale, so the formatted strings can
        // be parsed back with Double.parseDouble.
        amountFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        //set current date
        invoiceDateView.setText(Tools.getFormattedDateSimple4(System.currentTimeMillis()));
        //date picker
        invoiceDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                        // Starts from now and overwrites only year, month and day, so the stored
                        // millis keep the current time of day; month is zero-based, as the picker
                        // delivers it.
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, month);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long selectedDate = mCalendar.getTimeInMillis();
                        invoiceDateView.setText(Tools.getFormattedDateSimple4(selectedDate));
                        // getinvdate is kept in sync here, though both requests read the view
                        // again at submit time.
                        getinvdate = invoiceDateView.getText().toString();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Light theme with the app's primary colour as accent; the tag names the dialog in
                // the fragment manager.
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        // The toolbar is installed with an empty title because the layout's own title view shows
        // "Edit Estimate" when editing.
        setUpToolbar();

        // Builds the four pages; it must run before any code that calls view_pager.setCurrentItem.
        initComponent();

        // Checks run in order: customer name, then at least one item, then a non-empty adjustment.
        // The first failure shows a toast and jumps to page 0, 1 or 3.
        createestimatebtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                if (!Estimate_Select_Customer.cusname.getText().toString().equals("")) {
                    if (Estimate_AddItems.MyArr.size() != 0) {
                        if (!EstimateDetails.adjustment.getText().toString().equals("")) {
                            //close keyboard
                            EstimateDetails.chargelist.clearFocus();
                            EstimateDetails.adjustment.clearFocus();

                            // In edit mode the dialog asks to update. Its OK button starts the
                            // session steps, which end in updateestimate, and then closes the
                            // dialog.
                            if (getinv_num != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(NewEstimate.this, R.style.MyCustomAlert3);
                                // Both dialogs use the shared "dialog" layout with a message view
                                // and OK and cancel buttons.
                                View view1 = getLayoutInflater().inflate(R.layout.dialog, null);
                                builder.setView(view1);
                                final AlertDialog alertDialog = builder.create();
                                TextView textView = view1.findViewById(R.id.alertmessage);
                                textView.setText("Update estimate?");
                                Button ok = view1.findViewById(R.id.crane_ok);
                                Button cancel = view1.findViewById(R.id.crane_cancel);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The session request is sent before the dialog is
                                        // dismissed. onBack is not changed on the update path, so
                                        // Back stays allowed.
                                        sessionClass.gettoken(NewEstimate.this, null, progressBar);
                                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                            @Override
                                            public void responseData(Login_bean loginBean) {
                                                if (loginBean.getStatus().equals("1")) {
                                                    updateestimate();
                                                } else if (loginBean.getStatus().equals("0")) {
                                                    sessionClass.busfor(NewEstimate.this, progressBar);
                                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                        @Override
                                                        public void responseData(business_data businessData) {
                                                            if (businessData.getStatus().equals("1")) {
                                                                updateestimate();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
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
                            } else {
                                // Create mode: the same dialog asks to create, and OK leads to
                                // createestimate.
                                AlertDialog.Builder builder = new AlertDialog.Builder(NewEstimate.this, R.style.MyCustomAlert3);
                                View view1 = getLayoutInflater().inflate(R.layout.dialog, null);
                                builder.setView(view1);
                                final AlertDialog alertDialog = builder.create();
                                TextView textView = view1.findViewById(R.id.alertmessage);
                                textView.setText("Create estimate?");
                                Button ok = view1.findViewById(R.id.crane_ok);
                                Button cancel = view1.findViewById(R.id.crane_cancel);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog closes first, and Back is blocked until a
                                        // create callback or error branch sets onBack again.
                                        alertDialog.dismiss();
                                        onBack = false;

                                        // The status checks and the busfor retry mirror the ones
                                        // used when the screen loads.
                                        sessionClass.gettoken(NewEstimate.this, null, progressBar);
                                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                            @Override
                                            public void responseData(Login_bean loginBean) {
                                                if (loginBean.getStatus().equals("1")) {
                                                    createestimate();
                                                } else if (loginBean.getStatus().equals("0")) {
                                                    sessionClass.busfor(NewEstimate.this, progressBar);
                                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                        @Override
                                                        public void responseData(business_data businessData) {
                                                            if (businessData.getStatus().equals("1")) {
                                                                createestimate();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });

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

                        } else {
                            // An empty adjustment is rejected; the user is sent to the summary
                            // page, index 3, to fill it.
                            common.showtoast("Provide value for adjustment", getApplicationContext());
                            view_pager.setCurrentItem(3);
                        }

                    } else {
                        common.showtoast("Add an item to create an estimate", getApplicationContext());
                        view_pager.setCurrentItem(1);
                    }
                } else {
                    common.showtoast("Select a customer to prepare estimate", getApplicationContext());
                    view_pager.setCurrentItem(0);
                }
            }
        });

        // Scanning requires a chosen customer. The scanner runs under request code 700, and its
        // result comes back through onActivityResult.
        iv_scanner.setOnClickListener(v -> {
            if (!Estimate_Select_Customer.cusname.getText().toString().equals("")) {
                Intent i = new Intent(NewEstimate.this, ZBarCodeScanner.class);
                // Clears any action on the intent so the scanner is started only through its
                // explicit class.
                i.setAction(null);
                startActivityForResult(i, 700);
            } else {
                common.showtoast("Select a customer to prepare estimate", NewEstimate.this);
                view_pager.setCurrentItem(0);
            }

        });

    }


    /**
     * Finds the pager and fills it with the four pages.
     */
    private void initComponent() {
        Log.d("TestTag", "loaded");
        view_pager = findViewById(R.id.view_pager);
        // A limit of four keeps all four pages alive, so their static views stay attached while
        // other pages are shown.
        view_pager.setOffscreenPageLimit(4);
        setupViewPager(view_pager);
    }

    /**
     * Moves one page forward when position is below 4. From the last page, index 3, it asks for 4,
     * which ViewPager clamps to the last page.
     */
    private void nextStep(int position) {
        if (position < 4) {
            current_step = position + 1;
            view_pager.setCurrentItem(current_step);
        }
    }

    /**
     * Moves one page back and does nothing on the first page.
     */
    private void backStep(int position) {
        if (position > 0) {
            current_step = position - 1;
            view_pager.setCurrentItem(current_step);
        }
    }

    /**
     * Keeps current_step equal to the visible page. On page 0 the customer name text is compared
     * with "", and a match moves the pager to page 1 with a toast.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            current_step = position;
            if (position == 0) {
                if (Estimate_Select_Customer.cusname.getText().equals("")) {
                    view_pager.setCurrentItem(1);
                    Toast.makeText(NewEstimate.this, "Select Customer", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * The order of addFragment calls fixes the page indices 0 to 3. The bottom bar, the validation
     * jumps, addItemToList and the getRegisteredFragment(0) cast in createestimate all rely on
     * this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(Estimate_Select_Customer.newInstance(getid), "Information");
        viewPagerAdapter.addFragment(Estimate_AddItems.newInstance(), "AddItems");
        viewPagerAdapter.addFragment(TaxDetails.newInstance(), "TaxDetails");
        viewPagerAdapter.addFragment(EstimateDetails.newInstance(), "EstimateDetails");

        // Adapter and listener are attached before notifyDataSetChanged so the first page change
        // is already tracked.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Sums the eight summary fields as doubles and shows the result. For example nontax "100", tax
     * "200", cgst "18", sgst "18", igst "0", cess "0", adjustment "-1.5" and extra charges "10"
     * give 344.5, shown as "344.5" and "Rs.344.5". If any field fails to parse, the
     * NumberFormatException is caught before the sum is added, so the total shows "0".
     */
    @SuppressLint("SetTextI18n")
    public static void totalamtCalculation() {

        // Clearing first keeps exactly one snapshot entry, so repeated calls do not add up earlier
        // totals.
        totalEntries.clear();
        totalAmount = 0;
        String nontaxamt = EstimateDetails.nontaxamt.getText().toString();
        String taxamt = EstimateDetails.taxamt.getText().toString();
        String cgst = EstimateDetails.cgstamt.getText().toString();
        String sgst = EstimateDetails.sgstamt.getText().toString();
        String igst = EstimateDetails.igstamt.getText().toString();
        String cess = EstimateDetails.cess.getText().toString();
        String adj = EstimateDetails.adjustment.getText().toString();
        // EstimateDetails.getaddch is the total of extra charges, kept as a string by
        // EstimateDetails and by getest.
        invoice_data invoice_data = new invoice_data(nontaxamt, taxamt, cgst, sgst, igst, cess, adj, EstimateDetails.getaddch);
        totalEntries.add(invoice_data);

        for (invoice_data entries : totalEntries) {
            try {
                Log.d("TestTag", "total :" + entries.sgstamt);
                totalAmount += Double.parseDouble(entries.getNontaxamt()) +
                        Double.parseDouble(entries.getTaxamt()) +
                        Double.parseDouble(entries.getCgstamt()) +
                        Double.parseDouble(entries.getSgstamt()) +
                        Double.parseDouble(entries.getIgstamt()) +
                        Double.parseDouble(entries.getCessamt()) +
                        Double.parseDouble(entries.getAdjustment()) +
                        Double.parseDouble(entries.getAddch());
            } catch (NumberFormatException nfe) {
                Log.d("TestTag", "errror" + nfe + " " + entries.sgstamt);
            }
        }

        // The header view shows the bare number and the summary view adds the "Rs." prefix; both
        // use the same two-decimal format.
        totalAmountView.setText(amountFormat.format(totalAmount));
        EstimateDetails.total.setText("Rs." + amountFormat.format(totalAmount));
        // The strip fades out and back once to mark that the total changed.
        totalLayout.setAnimation(getBlinkAnimation());

    }


    /**
     * Asks the invoice helper endpoint for data, sending operation and invo with the auth header.
     * Only the "new-estimate-number" result is used; a response without success is ignored.
     */
    private void getinvoice(final String invo, final String operation) {
        // Without a network only a toast is shown, and the number view stays empty.
        if (common.isNetworkAvailable(NewEstimate.this)) {

            try {

                APIService service = apiclient.getRetrofitgetinvnum().create(APIService.class);
                Call<business_data> invo_dis = service.get_invoice(authHeader, operation, invo);
                invo_dis.enqueue(new Callback<business_data>() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public void onResponse(Call<business_data> call, Response<business_data> response) {

                        if (response.isSuccessful()) {
                            if (operation.equals("new-estimate-number")) {
                                // The server's next estimate number becomes the number sent later
                                // by createestimate.
                                invoiceNumberView.setText(response.body().getEstimate_number());
                                Log.d("TestTag", "response :" + response.body().getStatus());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {

                        Log.d("TestTag", "exc: " + t);
                        // Failures are reported through common.senderror with the endpoint,
                        // method, message, class and call names.
                        new common().senderror("https://api.example/m/api/invoice/invoice-helper-service-api",
                                "POST", t.getMessage(), getClass().getName(),
                                "getinvoice(String invo,String operation)",
                                "apiclient.getRetrofitgetinvnum().create(APIService.class)",
                                "service.get_invoice(sess, operation, invno)");
                    }
                });

            } catch (Exception e) {
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", NewEstimate.this);

        }
    }


    /**
     * Captures the whole form and posts it as a new estimate. It disables the submit button, the
     * customer button and the add-item image so the request cannot be sent twice. On status "1" it
     * opens ViewEstimate and finishes; every other branch enables the three controls again and
     * sets onBack back to true.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    public void createestimate() {
        createestimatebtn.setClickable(false);
        Estimate_Select_Customer.btn.setClickable(false);
        Estimate_AddItems.imageView.setClickable(false);


        final String businessBranchId;

        // Branch id is read at submit time and sent as the next-to-last request argument.
        businessBranchId = businessPrefs.getString("branch_id", "");
        sessionId = businessPrefs.getString("sessid", "");
        // Rebuilt here so the request uses the current tokens and the latest sessid.
        authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                + ";" + sessionId + ";";
        boolean isPhoneContact;
        if (common.isNetworkAvailable(NewEstimate.appContext)) {

            // GST mode from the Status preferences; it may be forced to "0" below when no gstin is
            // stored.
            gstStatus = statusPrefs.getString("status", "");
            getinvdate = invoiceDateView.getText().toString();
            getinvduedate = Estimate_Select_Customer.pay_due_date.getText().toString();
            getinvnum = invoiceNumberView.getText().toString();
            getcusname = Estimate_Select_Customer.cusname.getText().toString();
            getEmail = Estimate_Select_Customer.cusemail.getText().toString();
            getMobileNo = Estimate_Select_Customer.cusmobile.getText().toString();
            gettottax = EstimateDetails.taxamt.getText().toString();
            gettotnontax = EstimateDetails.nontaxamt.getText().toString();
            gettotcess = EstimateDetails.cess.getText().toString();
            gettotcgst = EstimateDetails.cgstamt.getText().toString();
            gettotsgst = EstimateDetails.sgstamt.getText().toString();
            gettotigst = EstimateDetails.igstamt.getText().toString();
            gettotadj = EstimateDetails.adjustment.getText().toString();
            // The total is taken from the header view as last formatted, not recalculated here.
            gettotamount = totalAmountView.getText().toString();
            // Item count is sent as a string, for example "3" for three rows.
            getnumitems = String.valueOf(Estimate_AddItems.MyArr.size());

            //Business Detail
            businessAddress1 = bus_add1;
            businessAddress2 = bus_add2;
            businessCity = bus_city;
            getbuscountry = busi_country;
            businessPin = busi_pin;
            getbusstate = busi_state;
            getbusgst = busi_gst;

            getplsupply = Estimate_Select_Customer.pl_supp.getText().toString();
            final String inv_gst = Estimate_Select_Customer.inv_gst.getText().toString();

            final String bill_name;
            final String ship_name;
            bill_name = Estimate_Select_Customer.bill_name.getText().toString();
            ship_name = Estimate_Select_Customer.ship_name.getText().toString();

            String billAddr1 = Estimate_Select_Customer.bill_add1.getText().toString();
            String billAddr2 = Estimate_Select_Customer.bill_add2.getText().toString();
            String billCity = Estimate_Select_Customer.bill_city.getText().toString();
            String billPostal = Estimate_Select_Customer.bill_pin.getText().toString();
            String billState = Estimate_Select_Customer.cusbillstate.getText().toString();
            String billCountry = Estimate_Select_Customer.custbillcountry.getText().toString();

            String shipAddr1 = Estimate_Select_Customer.ship_add1.getText().toString();
            String shipAddr2 = Estimate_Select_Customer.ship_add2.getText().toString();
            String shipCity = Estimate_Select_Customer.ship_city.getText().toString();
            String shipPostal = Estimate_Select_Customer.ship_pin.getText().toString();
            String shipCountry = Estimate_Select_Customer.cusshipcountry.getText().toString();
            String shipState = Estimate_Select_Customer.cusshipstate.getText().toString();

            // Tax page positions are int fields on TaxDetails sent as decimal strings; for example
            // position 1 becomes "1".
            reverseChargeValue = String.valueOf(TaxDetails.revch_pos);
            zeroSupplyValue = String.valueOf(TaxDetails.zerosup_pos);
            bondLetValue = String.valueOf(TaxDetails.bondlet_pos);
            shipBillNo = TaxDetails.shipbillno.getText().toString();
            shipPortCode = TaxDetails.shipportcode.getText().toString();
            billDate = TaxDetails.billdatebtn.getText().toString();
            specialSupplyValue = String.valueOf(TaxDetails.spesup_pos);
            ecommSupplyValue = String.valueOf(TaxDetails.ecomsup_pos);
            ecommOperatorValue = String.valueOf(TaxDetails.ecomop_pos);
            // The additional charge total is copied here, though the request below passes
            // EstimateDetails.getaddch directly.
            additionalCharge = EstimateDetails.getaddch;
            salesById = TaxDetails.salesid.getText().toString();
            notifyValue = String.valueOf(TaxDetails.notify_pos);


            // With no customer id, the place of supply falls back to the business state instead of
            // the value in the place field.
            if (Estimate_Select_Customer.getcusid == null ||      //Customer id from Estimate_customer
                    Estimate_Select_Customer.getcusid.equals("") ||
                    Estimate_Select_Customer.getcusid.isEmpty()) {
                getplsupply = getbusstate;
            }


            try {
                progressBar.setVisibility(View.VISIBLE);
                // Keys such as inv_data[invoice][0][items][2][rate] encode the nested estimate
                // structure in flat form names, one key per field per row.
                Map<String, String> items = new HashMap<>();
                Map<String, String> others = new HashMap<>();

                for (int i = 0; i < Estimate_AddItems.MyArr.size(); i++) {
                    // Item id "0" marks each row as new on this path.
                    items.put("inv_data[invoice][0][items][" + i + "][id]", "0");
                    // A new estimate has no server id yet, so every row carries inv_id "0".
                    items.put("inv_data[invoice][0][items][" + i + "][inv_id]", "0");
                    // Serial numbers start at 1: the row at index 0 is sent as "1".
                    items.put("inv_data[invoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                    items.put("inv_data[invoice][0][items][" + i + "][item_scr]", "");
                    items.put("inv_data[invoice][0][items][" + i + "][pid]", Estimate_AddItems.MyArr.get(i).getPid());
                    items.put("inv_data[invoice][0][items][" + i + "][item_name]", Estimate_AddItems.MyArr.get(i).getTitle());
                    items.put("inv_data[invoice][0][items][" + i + "][item_description]", Estimate_AddItems.MyArr.get(i).getDescription());
                    items.put("inv_data[invoice][0][items][" + i + "][item_code]", Estimate_AddItems.MyArr.get(i).getItemcode());
                    items.put("inv_data[invoice][0][items][" + i + "][item_type]", Estimate_AddItems.MyArr.get(i).getItemtype());
                    items.put("inv_data[invoice][0][items][" + i + "][quantity]", Estimate_AddItems.MyArr.get(i).getQuantity());
                    items.put("inv_data[invoice][0][items][" + i + "][rate]", Estimate_AddItems.MyArr.get(i).getRate());
                    items.put("inv_data[invoice][0][items][" + i + "][discount]", Estimate_AddItems.MyArr.get(i).getDis());
                    items.put("inv_data[invoice][0][items][" + i + "][taxable_amt]", Estimate_AddItems.MyArr.get(i).getTaxamt());
                    items.put("inv_data[invoice][0][items][" + i + "][non_taxable_amt]", Estimate_AddItems.MyArr.get(i).getNontaxamt());
                    items.put("inv_data[invoice][0][items][" + i + "][gst_rate]", Estimate_AddItems.MyArr.get(i).getPrice());
                    items.put("inv_data[invoice][0][items][" + i + "][igst_rate]", Estimate_AddItems.MyArr.get(i).getIgstper());
                    items.put("inv_data[invoice][0][items][" + i + "][cgst_rate]", Estimate_AddItems.MyArr.get(i).getCgstper());
                    items.put("inv_data[invoice][0][items][" + i + "][sgst_rate]", Estimate_AddItems.MyArr.get(i).getSgstper());
                    items.put("inv_data[invoice][0][items][" + i + "][igst_amt]", Estimate_AddItems.MyArr.get(i).getIgstamt());
                    items.put("inv_data[invoice][0][items][" + i + "][cgst_amt]", Estimate_AddItems.MyArr.get(i).getCgstamt());
                    items.put("inv_data[invoice][0][items][" + i + "][sgst_amt]", Estimate_AddItems.MyArr.get(i).getSgstamt());
                    items.put("inv_data[invoice][0][items][" + i + "][cess_amt]", Estimate_AddItems.MyArr.get(i).getCessamt());
                    items.put("inv_data[invoice][0][items][" + i + "][item_total_amt]", Estimate_AddItems.MyArr.get(i).getTotalamt());
                    items.put("inv_data[invoice][0][items][" + i + "][added_on]", "");
                    items.put("inv_data[invoice][0][items][" + i + "][added_by]", "");
                    // The product id is sent both as pid and as sku.
                    items.put("inv_data[invoice][0][items][" + i + "][sku]", Estimate_AddItems.MyArr.get(i).getPid());
                }

                // Reads the flag from the page at index 0, which the cast requires to be an
                // Estimate_Select_Customer.
                isPhoneContact = ((Estimate_Select_Customer) viewPagerAdapter.getRegisteredFragment(0)).isPhoneContact;
                // For a customer taken from phone contacts, name, mobile and email go in as
                // new_customer fields. The customer id is cleared so the request carries no
                // existing id.
                if (isPhoneContact) {
                    items.put("inv_data[new_customer][name]", getcusname);
                    items.put("inv_data[new_customer][mobile]", getMobileNo);
                    items.put("inv_data[new_customer][email]", getEmail);
                    Estimate_Select_Customer.getcusid = "";
                }

                // Charges whose value is exactly "0" are skipped but keep the original index, so
                // keys can have gaps. Values "5", "0" and "7" produce entries at indices 0 and 2
                // only.
                for (int i = 0; i < EstimateDetails.chargeArr.size(); i++) {
                    if (!EstimateDetails.chargeArr.get(i).getCharge_value().equals("0")) {
                        others.put("inv_data[invoice][0][others][" + i + "][id]", "0");
                        others.put("inv_data[invoice][0][others][" + i + "][inv_id]", "0");
                        others.put("inv_data[invoice][0][others][" + i + "][charge_type]", EstimateDetails.chargeArr.get(i).getCharge_type());
                        others.put("inv_data[invoice][0][others][" + i + "][charge_value]", EstimateDetails.chargeArr.get(i).getCharge_value());
                        others.put("inv_data[invoice][0][others][" + i + "][status]", "1");
                    }
                }

                // A missing or blank gstin forces GST mode "0"; otherwise the mode from Status
                // preferences is kept unchanged.
                String gst = businessPrefs.getString("gstin", "");

                if (gst != null && !gst.isEmpty() && !gst.trim().equals("")) {

                } else {
                    gstStatus = "0";
                }

                // The arguments are positional, so their order must match
                // APIService.create_estimate exactly. The literal "0", "", "2" and "1" values fill
                // fixed slots of that signature.
                APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
                Call<invoice_det> call = service.create_estimate(authHeader, businessId, "create-estimate",
                        "0", getinvnum, getinvdate, getinvduedate, Estimate_Select_Customer.getcusid,
                        gstStatus, getcusname, getplsupply, inv_gst, bus_name, businessAddress1, businessAddress2,
                        businessCity, businessPin, getbusstate, getbuscountry, getbusgst,
                        bill_name, billAddr1, billAddr2, billCity, billPostal, billState, billCountry, ship_name, shipAddr1, shipAddr2, shipCity, shipPostal, shipState, shipCountry,
                        reverseChargeValue, zeroSupplyValue, bondLetValue, shipBillNo, shipPortCode, billDate, specialSupplyValue, ecommSupplyValue, ecommOperatorValue,
                        "0", "0", "0", "0", "0", "", getnumitems, gettotnontax, gettottax, gettotcgst, gettotsgst, gettotigst,
                        gettotadj, EstimateDetails.getaddch, gettotcess, gettotamount, "0.0.0.0", salesById,
                        "0", gid, "", "0", "2", "0", items, others, bill_name, ship_name, notifyValue, "0", "", businessBranchId, "1");

                call.enqueue(new Callback<invoice_det>() {
                    @Override
                    public void onResponse(Call<invoice_det> call, Response<invoice_det> response) {

                        // The progress bar is hidden on every response before the status is
                        // checked.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String result = response.body().getStatus();
                            // Status "1" opens ViewEstimate for the new id and closes this screen.
                            // Any other status or an unsuccessful response re-enables the
                            // controls, shows a message and allows Back again.
                            if (result.equals("1")) {

                                common.showtoast(response.body().getMessage(), appContext);
                                // ViewEstimate receives the number sent, the new id from the
                                // response, the type "estimate", the customer id and the returned
                                // mobile.
                                Intent intent = new Intent(appContext, ViewEstimate.class);
                                intent.putExtra("inv_num", getinvnum);
                                intent.putExtra("inv_id", "" + response.body().getId());
                                intent.putExtra("type", "estimate");
                                intent.putExtra("cusid", "" + Estimate_Select_Customer.getcusid);
                                intent.putExtra("mobile", "" + response.body().getMobile());
                                appContext.startActivity(intent);
                                // Finishing triggers onDestroy, which resets the shared page lists
                                // and tax positions.
                                activity.finish();

                            }
                            else {
                                // A non-"1" status shows the server's message and enables the
                                // controls again so the user can retry.
                                createestimatebtn.setClickable(true);
                                Estimate_Select_Customer.btn.setClickable(true);
                                Estimate_AddItems.imageView.setClickable(true);
                                common.showtoast(response.body().getMessage(), appContext);
                                onBack = true;
                            }
                        } else {
                            createestimatebtn.setClickable(true);
                            Estimate_Select_Customer.btn.setClickable(true);
                            Estimate_AddItems.imageView.setClickable(true);
                            // An unsuccessful HTTP response shows a fixed retry message instead of
                            // a server message.
                            common.showtoast("Failed to create estimate. Please retry.", appContext);
                            onBack = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det> call, Throwable t) {
                        // Network or parsing failure: the controls are enabled again, Back is
                        // allowed and the error is reported.
                        createestimatebtn.setClickable(true);
                        Estimate_Select_Customer.btn.setClickable(true);
                        Estimate_AddItems.imageView.setClickable(true);
                        common.showtoast("Failed to create estimate. Please retry.", appContext);
                        progressBar.setVisibility(View.GONE);
                        onBack = true;
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/invoice/create-estimate-api", "POST",
                                t.getMessage(), getClass().getName(),
                                "createestimate()", "apiclient.getRetrofitcreateinv().create(APIService.class)",
                                "service.create_estimate(params)");
                    }
                });

            } catch (Exception e) {
                // Any exception while building the request, such as a null view or a failed cast,
                // undoes the disabling done at the start.
                createestimatebtn.setClickable(true);
                Estimate_Select_Customer.btn.setClickable(true);
                Estimate_AddItems.imageView.setClickable(true);
                progressBar.setVisibility(View.GONE);
                onBack = true;
                Log.d("TestTag", "excepion: " + e);
            }
        }

        else {
            // Offline: nothing is sent, and the controls and Back are restored at once.
            createestimatebtn.setClickable(true);
            Estimate_Select_Customer.btn.setClickable(true);
            Estimate_AddItems.imageView.setClickable(true);
            progressBar.setVisibility(View.GONE);
            onBack = true;
            common.showtoast("Unable to connect to the internet.", appContext);
        }
    }


    /**
     * An open drawer is closed first. Otherwise Back leaves the screen only when onBack is true;
     * during a create it only shows a toast.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (onBack) {

                super.onBackPressed();

            } else {
                Toast.makeText(appContext, "Please Wait...", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Handles the scanner result for request code 700. An OK result with data passes the
     * serializable "invoice" extra to addItemToList; any other outcome shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                invoice_data invoice = (invoice_data) data.getSerializableExtra("invoice");
                addItemToList(invoice);
            } else {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Adjusts a scanned item for the current GST mode and appends it. Mode "2" zeroes CGST and
     * SGST and keeps IGST; "1" zeroes IGST; "0" zeroes all three; any other value leaves the taxes
     * as they are. Discount is always reset to "0".
     */
    public void addItemToList(invoice_data invoice) {
        gstStatus = statusPrefs.getString("status", "");
        if (gstStatus != null && gstStatus.equals("2")) {
            invoice.setCgstamt("0");
            invoice.setSgstamt("0");
            invoice.setCgstper("0");
            invoice.setSgstper("0");
        } else if (gstStatus != null && gstStatus.equals("1")) {
            invoice.setIgstper("0");
            invoice.setIgstamt("0");
        }
        else if (gstStatus != null && gstStatus.equals("0")) {
            invoice.setCgstamt("0");
            invoice.setSgstamt("0");
            invoice.setCgstper("0");
            invoice.setSgstper("0");
            invoice.setIgstper("0");
            invoice.setIgstamt("0");
        }
        invoice.setDis("0");
        // The item joins the shared list read by both requests, then EstimateDetails.additem and
        // Estimate_AddItems.list update the pages.
        Estimate_AddItems.MyArr.add(invoice);
        EstimateDetails.additem();
        Estimate_AddItems.list(Estimate_AddItems.MyArr);
        // After a scan the pager moves to page 2, the tax page.
        setViewPagerPosition(2);
    }

    /**
     * Installs the toolbar as the action bar and blanks its title; requireNonNull throws if no
     * action bar was set.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

    }


    /**
     * Attaches the smooth toggle to the drawer and syncs its icon with the drawer's current open
     * state.
     */
    private void setUpDrawerLayout() {
        final SmoothActionBarToggle mDrawerToggle = new SmoothActionBarToggle(
                this,
                drawerLayout,
                mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(mDrawerToggle);
        drawerLayout.startLayoutAnimation();
        mDrawerToggle.syncState();
    }

    /**
     * The bottom sheet callback does nothing on this screen.
     */
    @Override
    public void onClicked(String str) {

    }

    /**
     * Smooth-scrolls the pager to the given page index, 0 to 3.
     */
    public void setViewPagerPosition(int Position) {
        view_pager.setCurrentItem(Position, true);

    }


    /**
     * Loads an estimate by number and pushes every value into the page views and shared lists.
     * Amounts pass through amountFormat, items and charges are rebuilt as invoice_data rows, and
     * the record's GST type is saved for later adds and updates.
     */
    @SuppressLint("SetTextI18n")
    private void getest(final String invnum) {

        // The header is rebuilt with the latest sessid before loading.
        sessionId = businessPrefs.getString("sessid", "");
        authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                + ";" + sessionId + ";";

        if (common.isNetworkAvailable(NewEstimate.this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetinvdet().create(APIService.class);
                Call<invoice_det.inv_data> call = service.get_estimate_details(authHeader, invnum);
                call.enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(Call<invoice_det.inv_data> call, Response<invoice_det.inv_data> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Only the first record of the response is used for all fields below.
                            invoiceDetails = response.body().getInvoice();
                            String name = invoiceDetails.get(0).getBusi_name();
                            invoiceNumberView.setText(invoiceDetails.get(0).getInv_number());
                            Estimate_Select_Customer.bill_add1.setText(invoiceDetails.get(0).getBill_addr1());
                            Estimate_Select_Customer.bill_add2.setText(invoiceDetails.get(0).getBill_addr2());
                            Estimate_Select_Customer.bill_city.setText(invoiceDetails.get(0).getBill_city());
                            Estimate_Select_Customer.bill_pin.setText(invoiceDetails.get(0).getBill_pincode());
                            Estimate_Select_Customer.bill_name.setText(invoiceDetails.get(0).getBill_company());
                            Estimate_Select_Customer.cusbillstate.setText(invoiceDetails.get(0).getBill_state());
                            Estimate_Select_Customer.custbillcountry.setText(invoiceDetails.get(0).getBill_country());
                            Estimate_Select_Customer.ship_add1.setText(invoiceDetails.get(0).getShip_addr1());
                            Estimate_Select_Customer.ship_add2.setText(invoiceDetails.get(0).getShip_addr2());
                            Estimate_Select_Customer.ship_name.setText(invoiceDetails.get(0).getShip_company());
                            Estimate_Select_Customer.ship_city.setText(invoiceDetails.get(0).getShip_city());
                            Estimate_Select_Customer.ship_pin.setText(invoiceDetails.get(0).getShip_pincode());
                            Estimate_Select_Customer.cusshipstate.setText(invoiceDetails.get(0).getShip_state());
                            Estimate_Select_Customer.cusshipcountry.setText(invoiceDetails.get(0).getShip_country());
                            Estimate_Select_Customer.inv_gst.setText(invoiceDetails.get(0).getCust_gstin());
                            Estimate_Select_Customer.pl_supp.setText(invoiceDetails.get(0).getCust_pos());
                            invoiceDateView.setText(invoiceDetails.get(0).getInv_date());
                            Estimate_Select_Customer.pay_due_date.setText(invoiceDetails.get(0).getInv_due_date());

                            // Each total is parsed and reformatted, so a server value "18.000"
                            // shows as "18".
                            EstimateDetails.cgstamt.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_cgst_amt())));
                            EstimateDetails.sgstamt.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_sgst_amt())));
                            EstimateDetails.igstamt.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_igst_amt())));
                            EstimateDetails.cess.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_cess_amt())));
                            EstimateDetails.taxamt.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_taxable_amt())));
                            EstimateDetails.nontaxamt.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_non_taxable_amt())));
                            EstimateDetails.adjustment.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_adjust_amt())));
                            totalAmountView.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_amt())));
                            // The summary total is set without the "Rs." prefix that
                            // totalamtCalculation adds.
                            EstimateDetails.total.setText(amountFormat.format(Double.parseDouble(invoiceDetails.get(0).getTotal_amt())));


                            String reversecharge = invoiceDetails.get(0).getReverse_charge();
                            String exporttype = invoiceDetails.get(0).getExport_type();
                            String exportlut = invoiceDetails.get(0).getExport_lut();
                            String exportbillno = invoiceDetails.get(0).getExport_bill_no();
                            String exportport = invoiceDetails.get(0).getExport_port_code();
                            String exportbilldate = invoiceDetails.get(0).getExport_bill_date();
                            String specialsupply = invoiceDetails.get(0).getSpecial_supply();
                            String ecomm_status = invoiceDetails.get(0).getEcomm_status();
                            String ecomm_operator = invoiceDetails.get(0).getEcomm_operator();
                            String addvalueamt = invoiceDetails.get(0).getTotal_addvalue_amt();
                            String salesby = invoiceDetails.get(0).getSales_by();
                            // Record id and creator are kept for updateestimate, which echoes them
                            // as inv_id and added_by.
                            getinvoiceid = invoiceDetails.get(0).getId();
                            addedby = invoiceDetails.get(0).getAdded_by();
                            // The loaded customer id is stored on the customer page, and getdata
                            // is called with it.
                            Estimate_Select_Customer.getcusid = invoiceDetails.get(0).getCust_id();

                            Estimate_Select_Customer.getdata(Estimate_Select_Customer.getcusid);


                            // The tax values are wrapped in one tax_data whose last field is "0".
                            // The tax list is replaced with it and TaxDetails.gettaxdetails
                            // applies it.
                            tax_data tax_data = new tax_data(reversecharge, exporttype, exportlut, exportbillno,
                                    exportport, exportbilldate, specialsupply, ecomm_status,
                                    ecomm_operator, addvalueamt, salesby, "0");
                            TaxDetails.taxlist.clear();
                            TaxDetails.taxlist.add(tax_data);
                            TaxDetails.gettaxdetails();

                            // commit writes at once, so addItemToList and updateestimate read the
                            // loaded GST type from Status preferences.
                            statusEditor.putString("status", invoiceDetails.get(0).getGst_type());
                            statusEditor.commit();
                            double totalCharge = 0;
                            for (int i = 0; i < invoiceDetails.get(0).getItems().size(); i++) {
                                String description = invoiceDetails.get(0).getItems().get(i).getItem_description();
                                String quantity = invoiceDetails.get(0).getItems().get(i).getQuantity();
                                String rate = invoiceDetails.get(0).getItems().get(i).getRate();
                                String discount = invoiceDetails.get(0).getItems().get(i).getDiscount();
                                String taxable_amt = invoiceDetails.get(0).getItems().get(i).getTaxable_amt();
                                String nontaxamt = invoiceDetails.get(0).getItems().get(i).getNon_taxable_amt();
                                String cgst = invoiceDetails.get(0).getItems().get(i).getCgst_amt();
                                String sgst = invoiceDetails.get(0).getItems().get(i).getSgst_amt();
                                String igst = invoiceDetails.get(0).getItems().get(i).getIgst_amt();
                                String cessrate = invoiceDetails.get(0).getItems().get(i).getCess_amt();
                                String cgstper = invoiceDetails.get(0).getItems().get(i).getCgst_rate();
                                String sgstper = invoiceDetails.get(0).getItems().get(i).getSgst_rate();
                                String igstper = invoiceDetails.get(0).getItems().get(i).getIgst_rate();
                                String gstper = invoiceDetails.get(0).getItems().get(i).getGst_rate();
                                String pid = invoiceDetails.get(0).getItems().get(i).getPid();
                                String title = invoiceDetails.get(0).getItems().get(i).getItem_name();
                                String total = invoiceDetails.get(0).getItems().get(i).getItem_total_amt();
                                String type = invoiceDetails.get(0).getItems().get(i).getItem_type();
                                String itemid = invoiceDetails.get(0).getItems().get(i).getId();
                                String itemcode = invoiceDetails.get(0).getItems().get(i).getItem_code();
                                String scrNo = invoiceDetails.get(0).getItems().get(i).getItem_scr();


                                // Derived unit value: non-taxable amount divided by quantity.
                                // Amount "250" with quantity "2" gives "125.0"; quantity "0" gives
                                // "Infinity" from double division.
                                String rate1 = String.valueOf((Double.parseDouble(nontaxamt) / Double.parseDouble(quantity)));

                                // A missing serial number becomes "" so the update request sends
                                // an empty item_scr rather than null.
                                if (scrNo == null) {
                                    scrNo = "";
                                }
                                invoice_data data = new invoice_data(description, quantity, rate, discount, taxable_amt, nontaxamt, cgst, sgst, igst, cessrate,
                                        cgstper, sgstper, igstper, gstper, pid, title, total, type, itemid, scrNo, itemcode, rate1, "");
                                fetchedItems.add(data);
                            }

                            // Each charge becomes a row with id, type and value; the values are
                            // summed, and the type is also added to TaxDetails.arrlist.
                            for (int i = 0; i < invoiceDetails.get(0).getOthers().size(); i++) {

                                invoice_data data = new invoice_data(invoiceDetails.get(0).getOthers().get(i).getId(),
                                        invoiceDetails.get(0).getOthers().get(i).getCharge_type(),
                                        invoiceDetails.get(0).getOthers().get(i).getCharge_value());
                                totalCharge += Double.parseDouble(invoiceDetails.get(0).getOthers().get(i).getCharge_value());
                                fetchedCharges.add(data);
                                TaxDetails.arrlist.add(invoiceDetails.get(0).getOthers().get(i).getCharge_type());

                            }

                            // The summed charges become the additional charge string. For example
                            // "10" and "5.5" give "15.5".
                            EstimateDetails.getaddch = amountFormat.format(totalCharge);

                            // Shared lists are replaced, not appended to, and the staging list is
                            // cleared so a later load starts empty.
                            EstimateDetails.chargeArr.clear();
                            EstimateDetails.chargeArr.addAll(fetchedCharges);
                            fetchedCharges.clear();
                            EstimateDetails.otherlist(EstimateDetails.chargeArr);

                            // Loaded items replace the item page's list; nolay and nocuslay then
                            // run on the item and customer pages.
                            Estimate_AddItems.MyArr.clear();
                            Estimate_AddItems.MyArr.addAll(fetchedItems);
                            fetchedItems.clear();
                            Estimate_AddItems.list(Estimate_AddItems.MyArr);
                            Estimate_AddItems.nolay();
                            Estimate_Select_Customer.nocuslay();

                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        // A failed load leaves the pages as they are, hides the progress bar and
                        // reports the error.
                        common.showtoast("Failed to retrieve estimate. Please retry or contact Acme support.", appContext);
                        progressBar.setVisibility(View.GONE);
                        Log.d("TestTag", "exc: " + t);
                        new common().senderror("/m/api/invoice/get-estimate-api", "POST",
                                t.getMessage(), getClass().getName(),
                                "getest(final String invnum)", "apiclient.getRetrofitgetinvdet().create(APIService.class)",
                                "service.get_estimate_details(params)");
                    }
                });

            } catch (Exception e) {
                // Exceptions while starting the request only hide the progress bar and log.
                progressBar.setVisibility(View.GONE);
                Log.d("TestTag", "excu: " + e);
            }
        } else {

            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", NewEstimate.this);

        }
    }


    /**
     * Static so it can be called from the session callbacks. It posts the edited estimate with the
     * stored estimate id, existing item and charge ids, added_by from the loaded record and gid as
     * updater. Only the submit and customer buttons are disabled during the request.
     */
    @SuppressLint("SetTextI18n")
    public static void updateestimate() {
        createestimatebtn.setClickable(false);
        Estimate_Select_Customer.btn.setClickable(false);
        String businessBranchId;
        // Branch id and sessid are read again so the request uses the current stored values.
        businessBranchId = businessPrefs.getString("branch_id", "");
        sessionId = businessPrefs.getString("sessid", "");
        authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                + ";" + sessionId + ";";

        if (common.isNetworkAvailable(appContext)) {

            // GST mode from Status preferences, normally the type saved by getest; forced to "0"
            // below when no gstin is stored.
            gstStatus = statusPrefs.getString("status", "");
            getinvdate = invoiceDateView.getText().toString();
            getinvduedate = Estimate_Select_Customer.pay_due_date.getText().toString();
            getinvnum = invoiceNumberView.getText().toString();
            getcusname = Estimate_Select_Customer.cusname.getText().toString();
            gettottax = EstimateDetails.taxamt.getText().toString();
            gettotnontax = EstimateDetails.nontaxamt.getText().toString();
            gettotcess = EstimateDetails.cess.getText().toString();
            gettotcgst = EstimateDetails.cgstamt.getText().toString();
            gettotsgst = EstimateDetails.sgstamt.getText().toString();
            gettotigst = EstimateDetails.igstamt.getText().toString();
            gettotadj = EstimateDetails.adjustment.getText().toString();
            gettotamount = totalAmountView.getText().toString();
            // The count covers all current rows, including rows added after loading.
            getnumitems = String.valueOf(Estimate_AddItems.MyArr.size());

            //Business Detail
            businessAddress1 = bus_add1;
            businessAddress2 = bus_add2;
            businessCity = bus_city;
            getbuscountry = busi_country;
            businessPin = busi_pin;
            getbusstate = busi_state;
            getbusgst = busi_gst;
            getplsupply = Estimate_Select_Customer.pl_supp.getText().toString();
            final String inv_gst = Estimate_Select_Customer.inv_gst.getText().toString();
            final String bill_name = Estimate_Select_Customer.bill_name.getText().toString();
            final String ship_name = Estimate_Select_Customer.ship_name.getText().toString();
            String billAddr1 = Estimate_Select_Customer.bill_add1.getText().toString();
            String billAddr2 = Estimate_Select_Customer.bill_add2.getText().toString();
            String billCity = Estimate_Select_Customer.bill_city.getText().toString();
            String billPostal = Estimate_Select_Customer.bill_pin.getText().toString();
            String billState = Estimate_Select_Customer.cusbillstate.getText().toString();
            String billCountry = Estimate_Select_Customer.custbillcountry.getText().toString();

            String shipAddr1 = Estimate_Select_Customer.ship_add1.getText().toString();
            String shipAddr2 = Estimate_Select_Customer.ship_add2.getText().toString();
            String shipCity = Estimate_Select_Customer.ship_city.getText().toString();
            String shipPostal = Estimate_Select_Customer.ship_pin.getText().toString();
            String shipCountry = Estimate_Select_Customer.cusshipcountry.getText().toString();
            String shipState = Estimate_Select_Customer.cusshipstate.getText().toString();

            // The same gstin check as on create: blank or missing forces GST mode "0".
            String gst = businessPrefs.getString("gstin", "");

            if (gst != null && !gst.isEmpty() && !gst.trim().equals("")) {

            } else {
                gstStatus = "0";
            }

            reverseChargeValue = String.valueOf(TaxDetails.revch_pos);
            zeroSupplyValue = String.valueOf(TaxDetails.zerosup_pos);
            bondLetValue = String.valueOf(TaxDetails.bondlet_pos);
            shipBillNo = TaxDetails.shipbillno.getText().toString();
            shipPortCode = TaxDetails.shipportcode.getText().toString();
            billDate = TaxDetails.billdatebtn.getText().toString();
            specialSupplyValue = String.valueOf(TaxDetails.spesup_pos);
            ecommSupplyValue = String.valueOf(TaxDetails.ecomsup_pos);
            ecommOperatorValue = String.valueOf(TaxDetails.ecomop_pos);
            additionalCharge = EstimateDetails.getaddch;
            salesById = TaxDetails.salesid.getText().toString();
            notifyValue = String.valueOf(TaxDetails.notify_pos);


            // The progress bar is shown before the maps are built and hidden in every callback and
            // error branch.
            try {
                progressBar.setVisibility(View.VISIBLE);
                HashMap<String, String> updateItem = new HashMap<>();
                HashMap<String, String> updateOther = new HashMap<>();

                for (int i = 0; i < Estimate_AddItems.MyArr.size(); i++) {

                    Log.d("TestTag", "itemsize : " + Estimate_AddItems.MyArr.get(i).getTitle());
                    // Each row sends its own item id from the item list, and the estimate id from
                    // getinvoiceid.
                    updateItem.put("inv_data[invoice][0][items][" + i + "][id]", Estimate_AddItems.MyArr.get(i).getItemid());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][inv_id]", getinvoiceid);
                    updateItem.put("inv_data[invoice][0][items][" + i + "][sno]", String.valueOf(i + 1));
                    updateItem.put("inv_data[invoice][0][items][" + i + "][pid]", Estimate_AddItems.MyArr.get(i).getPid());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][item_name]", Estimate_AddItems.MyArr.get(i).getTitle());
                    // Serial number taken from the row, which getest set to "" when the server
                    // sent none.
                    updateItem.put("inv_data[invoice][0][items][" + i + "][item_scr]", Estimate_AddItems.MyArr.get(i).getScr_no());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][item_description]", Estimate_AddItems.MyArr.get(i).getDescription());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][item_code]", Estimate_AddItems.MyArr.get(i).getItemcode());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][item_type]", Estimate_AddItems.MyArr.get(i).getItemtype());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][quantity]", Estimate_AddItems.MyArr.get(i).getQuantity());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][rate]", Estimate_AddItems.MyArr.get(i).getRate());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][discount]", Estimate_AddItems.MyArr.get(i).getDis());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][taxable_amt]", Estimate_AddItems.MyArr.get(i).getTaxamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][non_taxable_amt]", Estimate_AddItems.MyArr.get(i).getNontaxamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][gst_rate]", Estimate_AddItems.MyArr.get(i).getPrice());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][igst_rate]", Estimate_AddItems.MyArr.get(i).getIgstper());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][cgst_rate]", Estimate_AddItems.MyArr.get(i).getCgstper());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][sgst_rate]", Estimate_AddItems.MyArr.get(i).getSgstper());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][igst_amt]", Estimate_AddItems.MyArr.get(i).getIgstamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][cgst_amt]", Estimate_AddItems.MyArr.get(i).getCgstamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][sgst_amt]", Estimate_AddItems.MyArr.get(i).getSgstamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][cess_amt]", Estimate_AddItems.MyArr.get(i).getCessamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][item_total_amt]", Estimate_AddItems.MyArr.get(i).getTotalamt());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][added_on]", "");
                    // added_by keeps the loaded creator and updated_by is the current user from
                    // gid; both timestamps are sent empty.
                    updateItem.put("inv_data[invoice][0][items][" + i + "][added_by]", addedby);
                    updateItem.put("inv_data[invoice][0][items][" + i + "][updated_on]", "");
                    updateItem.put("inv_data[invoice][0][items][" + i + "][updated_by]", gid);
                    updateItem.put("inv_data[invoice][0][items][" + i + "][sku]", Estimate_AddItems.MyArr.get(i).getPid());
                    updateItem.put("inv_data[invoice][0][items][" + i + "][status]", "1");
                }

                // Unlike create, every charge is sent, including zero values, with its stored
                // other_id and contiguous indices.
                for (int i = 0; i < EstimateDetails.chargeArr.size(); i++) {
                    updateOther.put("inv_data[invoice][0][others][" + i + "][id]", EstimateDetails.chargeArr.get(i).getOther_id());
                    updateOther.put("inv_data[invoice][0][others][" + i + "][inv_id]", getinvoiceid);
                    updateOther.put("inv_data[invoice][0][others][" + i + "][charge_type]", EstimateDetails.chargeArr.get(i).getCharge_type());
                    updateOther.put("inv_data[invoice][0][others][" + i + "][charge_value]", EstimateDetails.chargeArr.get(i).getCharge_value());
                    updateOther.put("inv_data[invoice][0][others][" + i + "][status]", "1");
                }

                APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
                // Positional arguments must follow APIService.update_estimate in order;
                // "view-estimate" and "edit-estimate" fill fixed operation slots.
                Call<invoice_det> call = service.update_estimate(authHeader, "false", "view-estimate", getinvoiceid,
                        getinvnum, getinvdate, getinvduedate, gstStatus, Estimate_Select_Customer.getcusid,
                        getcusname, getplsupply, inv_gst, bus_name, businessAddress1,
                        businessAddress2, businessCity, businessPin, getbusstate, getbuscountry, getbusgst,
                        bill_name, billAddr1, billAddr2, billCity, billPostal, billState, billCountry, ship_name, shipAddr1, shipAddr2, shipCity, shipPostal, shipState, shipCountry,
                        reverseChargeValue, zeroSupplyValue, bondLetValue, shipBillNo, shipPortCode, billDate, specialSupplyValue, ecommSupplyValue, ecommOperatorValue,
                        "0", "0", "0", "0", "0", "", getnumitems, gettotnontax,
                        gettottax, gettotcgst, gettotsgst, gettotigst, gettotadj,
                        EstimateDetails.getaddch, gettotcess,
                        gettotamount, "0.0.0.0", salesById, "0", gid, "0", gid, "2", "1", "edit-estimate", updateItem, updateOther, "", businessBranchId);

                call.enqueue(new Callback<invoice_det>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<invoice_det> call, Response<invoice_det> response) {

                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String result = response.body().getStatus();
                            // Status "1" clears the shared lists and opens ViewEstimate with the
                            // ids from the response. Status "0" enables the buttons and shows the
                            // message. Any other status, or an unsuccessful response, only hides
                            // the progress bar.
                            if (result.equals("1")) {
                                common.showtoast(response.body().getMessage(), appContext);
                                Estimate_AddItems.MyArr.clear();
                                EstimateDetails.chargeArr.clear();
                                TaxDetails.taxlist.clear();
                                Intent intent = new Intent(activity, ViewEstimate.class);
                                intent.putExtra("inv_num", "" + response.body().getInv_number());
                                intent.putExtra("inv_id", "" + response.body().getId());
                                intent.putExtra("type", "estimate");
                                intent.putExtra("cusid", "" + response.body().getContact_id());
                                intent.putExtra("mobile", "" + response.body().getMobile());
                                // CLEAR_TOP removes activities above an existing ViewEstimate in
                                // the task before it is shown.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();

                            } else if (result.equals("0")) {
                                createestimatebtn.setClickable(true);
                                Estimate_Select_Customer.btn.setClickable(true);
                                common.showtoast(response.body().getMessage(), appContext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det> call, Throwable t) {
                        // On network failure the buttons are enabled again, the error is reported,
                        // and the form keeps its values for a retry.
                        common.showtoast("Failed to update estimate. Please retry.", appContext);
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        createestimatebtn.setClickable(true);
                        Estimate_Select_Customer.btn.setClickable(true);
                        new common().senderror("/m/api/invoice/edit-estimate-api", "POST",
                                t.getMessage(), getClass().getName(),
                                "updateestimate()", "apiclient.getRetrofitcreateinv().create(APIService.class)",
                                "service.update_estimate(params)");
                    }
                });

            } catch (Exception e) {
                // An exception while building the request enables the buttons again.
                progressBar.setVisibility(View.GONE);
                Log.d("TestTag", "excepion: " + e);
                createestimatebtn.setClickable(true);
                Estimate_Select_Customer.btn.setClickable(true);
            }
        } else {
            // Offline: nothing is sent and both buttons are enabled again.
            createestimatebtn.setClickable(true);
            Estimate_Select_Customer.btn.setClickable(true);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", appContext);

        }
    }


    /**
     * Drawer toggle that refreshes the options menu whenever the drawer opens or closes. It can
     * also run one stored task once the drawer has settled.
     */
    public class SmoothActionBarToggle extends ActionBarDrawerToggle {

        /**
         * At most one pending task; it is cleared once run.
         */
        private Runnable runnable;

        public SmoothActionBarToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Invalidating makes the system call onPrepareOptionsMenu again, which updates the
            // drawer menu items.
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);

            // The stored task runs only when the drawer reaches STATE_IDLE, and it runs once.
            if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
                runnable.run();
                runnable = null;
            }
        }

        /**
         * Stores the task for the next idle state, replacing any task not yet run.
         */
        public void runWhenIdle(Runnable runnable) {
            this.runnable = runnable;
        }
    }


    /**
     * Fades from fully visible to invisible in 300 ms and, with one reversed repeat, back again,
     * about 600 ms in all at a linear pace.
     */
    public static Animation getBlinkAnimation() {
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }


    /**
     * Static state outlives this screen, so the tax positions, extra charge total, GST mode and
     * shared lists are reset here. notify_pos goes back to 4 while the other positions go to 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TestTag", "Estimate Destroyed");
        gstStatus = "0";
        TaxDetails.zerosup_pos = 0;
        TaxDetails.revch_pos = 0;
        TaxDetails.bondlet_pos = 0;
        TaxDetails.spesup_pos = 0;
        TaxDetails.ecomsup_pos = 0;
        TaxDetails.ecomop_pos = 0;
        TaxDetails.notify_pos = 4;
        EstimateDetails.getaddch = "0";
        Estimate_AddItems.MyArr.clear();
        EstimateDetails.chargeArr.clear();
        TaxDetails.taxlist.clear();
        TaxDetails.arrlist.clear();
    }

    /**
     * Rebuilds drawer visibility on each menu preparation. Home, receipt, voucher and catalog are
     * always shown; customers, vendors, estimates, invoices and payment start hidden. Each
     * filterModels name turns on the first entry, in that order, whose word it contains, ignoring
     * case. Help appears only when filterModels has at least one entry.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            Menu navigationMenu = navigationView.getMenu();
            MenuItem home, customers, vendors, estimate, invoice, payment, help, receipt,voucher,catalog;
            home = navigationMenu.findItem(R.id.home);
            customers = navigationMenu.findItem(R.id.mancust);
            vendors = navigationMenu.findItem(R.id.manvend);
            estimate = navigationMenu.findItem(R.id.manest);
            invoice = navigationMenu.findItem(R.id.maninv);
            payment = navigationMenu.findItem(R.id.paygate);
            help = navigationMenu.findItem(R.id.help);
            receipt = navigationMenu.findItem(R.id.receipt);
            voucher = navigationMenu.findItem(R.id.voucher);
            catalog = navigationMenu.findItem(R.id.catalog);

            home.setVisible(true);
            receipt.setVisible(true);
            voucher.setVisible(true);
            customers.setVisible(false);
            vendors.setVisible(false);
            estimate.setVisible(false);
            invoice.setVisible(false);
            payment.setVisible(false);
            catalog.setVisible(true);
            // The else-if chain means a name such as "customer invoice" enables only the customers
            // entry.
            for (MainModel mainModel : filterModels) {

                if (mainModel.getNames().toLowerCase().contains("customer")) {
                    customers.setVisible(true);
                } else if (mainModel.getNames().toLowerCase().contains("vendor")) {
                    vendors.setVisible(true);
                } else if (mainModel.getNames().toLowerCase().contains("estimate")) {
                    estimate.setVisible(true);
                } else if (mainModel.getNames().toLowerCase().contains("invoice")) {
                    invoice.setVisible(true);
                } else if (mainModel.getNames().toLowerCase().contains("payment")) {
                    payment.setVisible(true);
                }
                help.setVisible(true);

            }

        } catch (Exception e) {
            // Any exception, such as a missing menu item, is printed, and the super call still
            // runs.
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Sampleclass.findCurrent runs on every resume, including the first one after onCreate.
        super.onResume();
        Sampleclass.findCurrent();
    }
}
