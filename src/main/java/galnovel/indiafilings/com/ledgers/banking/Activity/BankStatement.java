/*
 * Shows the bank statement for one account and lets the user narrow it by date range and by credit
 * or debit entries. The account comes from the launching intent's "urn" and "accnum" extras. The
 * range is held as two dd-MM-yyyy strings and the entry type as three "1"/"0" flags, and these are
 * set from preset radio buttons, date pickers and checkboxes inside a backdrop. Every reload first
 * obtains a session through SampleSession's listener callbacks, then calls loadFirstPage. That
 * method sends the statement request, filters the rows by the flags into the shared data list and
 * installs a fresh adapter. The refresh menu item also runs a sync request, and its spinning icon
 * is stopped when the sync answers.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterNewBankStatement;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankStatement extends AppCompatActivity {
    /**
     * Names of the SharedPreferences files this screen reads: business details hold "sessid", and
     * access details hold the "accesslist" JSON.
     */
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String accdet = "Access_Details";
    public static String giddet = "Gid_Details";
    /**
     * Session helper that supplies the token before each load; its listener fields are replaced on
     * every loadData or filterMethod call.
     */
    private SampleSession sessionClass;
    private NestedScrollView nestedScrollView;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private LinearLayout linearLayout, offlinelay;
    private TextView tvinfo;
    private SharedPreferences Gid, Business;
    private Toolbar toolbar;
    private MenuItem toolbarMenu;
    private Context context = this;
    private APIService apiService;
    private AdapterNewBankStatement adapter;
    /**
     * Rows shown by the adapter. It is cleared at the start of every statement response, so it
     * only ever holds the latest filtered result.
     */
    private ArrayList<bank.Data> data = new ArrayList<>();
    private String getsess;
    private CheckBox allcheck, creditcheck, debitcheck;
    private String search = "", urn, accountnum;
    private String id = "";
    /**
     * Access modules parsed from the "accesslist" JSON in onCreate; this is null when no list has
     * been stored.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private TextView fromdattxt, todatetxt;
    private Interpolator interpolator;
    /**
     * Range bounds sent verbatim to the statement request, always in dd-MM-yyyy form, with day and
     * month padded to two digits.
     */
    private String fromdate, todate;
    private FragmentManager fragmentManager;
    /**
     * Checkbox states as "1" or "0". getcheckbox refreshes them, and loadFirstPage compares
     * against these exact strings to pick the filter.
     */
    private String all = "0", credit = "0", debit = "0";
    private SwipeRefreshLayout swipeRefreshLayout;
    private int TOTAL_LIST_ITEMS;
    /**
     * True while the filter backdrop is open, when the list is slid down; changedesign flips it on
     * every call.
     */
    private boolean backdropShown = false;
    /**
     * One animator set reused for every backdrop toggle, so changedesign ends and cancels it
     * before playing a new animation.
     */
    private final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Last single-day date formatted by the Today or Yesterday presets.
     */
    private String ts;

    /**
     * Wires the views, reads the account extras and stored session data, defaults the range to
     * today, and starts the first load.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankstatment);
        AppHelper.init(getApplicationContext());
        allcheck = findViewById(R.id.allcheckbox);
        creditcheck = findViewById(R.id.creditcheckbox);
        debitcheck = findViewById(R.id.debitcheckbox);
        RadioGroup radioGroup = findViewById(R.id.raiogroup);
        fromdattxt = findViewById(R.id.head6);
        todatetxt = findViewById(R.id.head7);
        nestedScrollView = findViewById(R.id.container9);
        sessionClass = new SampleSession();
        Intent intent = getIntent();
        // Both extras are passed unchanged to the statement and sync requests; a missing extra
        // becomes null there.
        urn = intent.getStringExtra("urn");
        accountnum = intent.getStringExtra("accnum");


        Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        // The business session id is read here and read again before each request, so a later
        // change to "sessid" is picked up.
        getsess = Business.getString("sessid", "");
        SharedPreferences Session = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
        Gson gson = new Gson();
        fragmentManager = getSupportFragmentManager();
        // Gson returns null for a null string, so accarr is null when no access list is stored.
        String json = Session.getString("accesslist", null);


        Type type = new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType();

        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

        // Starting range is today to today, for example "05-03-" plus the year on both bounds.
        fromdate = todate = sf.format(new Date());

        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000);

        // Deserialises with the TypeToken above so the list elements become core_module objects
        // rather than generic maps.
        accarr = gson.fromJson(json, type);

        rv = findViewById(R.id.recyclerview);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        linearLayout = findViewById(R.id.nolay);
        progressBar = findViewById(R.id.progressbar);
        tvinfo = findViewById(R.id.tv_info);
        offlinelay = findViewById(R.id.offlinelay);


        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(manager);
        setUpToolbar();
        rv.setItemAnimator(new DefaultItemAnimator());
        // The adapter field is still null here; a populated adapter is created and set once a
        // statement response arrives.
        rv.setAdapter(adapter);
        // Pull-to-refresh runs the full token-then-load sequence; the response handlers turn the
        // refreshing spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Reads the checkboxes before the first load so the flags match the layout's initial
        // checked states.
        getcheckbox();
        // The service must exist before any response callback runs loadFirstPage, because the
        // request builders call it.
        apiService = apiclient.getAccountlist().create(APIService.class);
        loadData();

        // Retry button on the offline layout repeats the same token-then-load sequence.
        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        new FastOutSlowInInterpolator();
        toolbar = findViewById(R.id.backdrop_tool2);
        // The navigation icon opens or closes the filter backdrop; closing it applies the current
        // filters.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changedesign();
            }
        });

        // Each preset sets both range bounds and, when online, reloads and toggles the backdrop.
        // Buttons are matched by their visible text, so layout labels must equal these strings
        // exactly.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);

                // Captures the checkbox flags first so the reload started below filters with the
                // current selection.
                getcheckbox();
                // checkedId is -1 when the group's selection is cleared, and nothing is loaded
                // then.
                if (radioButton != null && checkedId > -1) {
                    if (radioButton.getText().equals("Today")) {
                        Date date = Calendar.getInstance().getTime();

                        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
                        ts = sf.format(date) + "";

                        fromdate = ts;
                        todate = ts;
                        if (common.isNetworkAvailable(BankStatement.this)) {
                            filterMethod();
                            changedesign();
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                    } else if (radioButton.getText().equals("Yesterday")) {

                        // Calendar rolls across month and year boundaries, so on 1 March this
                        // gives the last day of February.
                        Calendar instance = Calendar.getInstance();

                        instance.add(Calendar.DATE, -1);

                        Date date = instance.getTime();

                        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
                        ts = sf.format(instance.getTime()) + "";

                        fromdate = ts;
                        todate = ts;
                        if (common.isNetworkAvailable(BankStatement.this)) {
                            filterMethod();
                            changedesign();
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                    } else if (radioButton.getText().equals("This Month")) {

                        Date date = Calendar.getInstance().getTime();

                        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

                        // From the first day of the current month; the end bound below comes from
                        // a separate Calendar set to this month's last day, for example 01-04 to
                        // 30-04.
                        Calendar now = Calendar.getInstance();
                        now.setTime(date);
                        now.set(Calendar.DATE, now.getActualMinimum(Calendar.DATE));
                        Date startDate = now.getTime();
                        fromdate = sf.format(startDate);


                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                        Date endDate = calendar.getTime();
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        todate = sf.format(endDate);


                        if (common.isNetworkAvailable(BankStatement.this)) {
                            filterMethod();
                            changedesign();
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                    } else if (radioButton.getText().equals("Last Month")) {

                        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

                        // Moves back one month first, then pins the day to 1. From 31 March this
                        // gives 01-02, and the end is 28-02 or 29-02 depending on the year's
                        // actual maximum.
                        Calendar now = Calendar.getInstance();
                        now.add(Calendar.MONTH, -1);
                        now.set(Calendar.DATE, 1);

                        Date startDate = now.getTime();

                        now.set(Calendar.DATE, now.getActualMaximum(Calendar.DATE));

                        Date endDate = now.getTime();

                        fromdate = sf.format(startDate) + "";
                        todate = sf.format(endDate) + "";

                        // Unlike the other presets, the offline branch here shows a different
                        // message.
                        if (common.isNetworkAvailable(BankStatement.this)) {
                            filterMethod();
                            changedesign();
                        } else {
                            common.showtoast(" Select Filter.", getApplicationContext());
                        }
                    }
                }

            }
        });

        // Clears fromdate before the picker opens, so any load started before a date is chosen
        // sends an empty start bound.
        fromdattxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromdate = "";
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. Single digits are
                        // padded, so month 2 and day 5 become "03" and "05", giving "05-03-" plus
                        // the year.
                        String mnt = String.valueOf(monthOfYear + 1);
                        String day = String.valueOf(dayOfMonth);
                        if (mnt.length() == 1) {
                            mnt = "0" + mnt;
                        }
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        fromdate = day + "-" + mnt + "-" + year;
                        fromdattxt.setText(fromdate);
                    }
                }).show(fragmentManager, "Datepickerdialog");
            }
        });

        // The end date can only be picked once the start label no longer shows its "From Date"
        // placeholder; choosing it reloads and toggles the backdrop.
        todatetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (common.isNetworkAvailable(BankStatement.this)) {
                    if (fromdattxt.getText().toString().trim().equals("From Date")) {
                        common.showtoast("Select From Date.", getApplicationContext());
                    } else {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                String mnt = String.valueOf(monthOfYear + 1);
                                String day = String.valueOf(dayOfMonth);
                                if (mnt.length() == 1) {
                                    mnt = "0" + mnt;
                                }
                                if (day.length() == 1) {
                                    day = "0" + day;
                                }
                                todate = day + "-" + mnt + "-" + year;
                                todatetxt.setText(todate);
                                filterMethod();
                                changedesign();
                            }
                        }).show(fragmentManager, "Datepickerdialog");
                    }
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }
        });
    }

    /**
     * Gets a token through SampleSession and loads the statement on status "1". On status "0" it
     * first runs busfor and loads only if that reports "1"; any other status loads nothing.
     */
    private void loadData() {
        try {

            // Passes the progress bar and offline layout so the session helper can show them while
            // it works.
            sessionClass.gettoken(this, null, progressBar, offlinelay);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(final Login_bean login_bean) {

                    if (login_bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (login_bean.getStatus().equals("0")) {

                        sessionClass.busfor(BankStatement.this, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data business_data) {

                                if (business_data.getStatus().equals("1")) {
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
     * Requests the statement for the current range and account, filters the rows by the flags and
     * shows them. With no network, it shows the offline layout and stops both spinners instead.
     */
    private void loadFirstPage() {

        if (common.isNetworkAvailable(BankStatement.this)) {
            TOTAL_LIST_ITEMS = 0;
            callcustomer_detailsApi(search).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> resource) {
                    // Both spinners are stopped before parsing so they end even when the body
                    // turns out to be unusable.
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // Emptying the list first means a response that fails to parse leaves no rows,
                    // and nolay then shows the "No statement found." panel.
                    data.clear();
                    String status;
                    try {

                        // Retrofit gives a null body for non-2xx responses, so getStatus throws
                        // here and the catch block reports the failure.
                        status = resource.body().getStatus();
                        if (status.equals("1")) {
                            List<bank.Data> data1 = resource.body().getData();
                            List<bank.Data> filtered = new ArrayList<>();

                            // An empty data list skips filtering and goes straight to the
                            // empty-state panel.
                            if (data1.size() != 0) {
                                Log.d("TestTag", "all: " + all + " " + credit + " " + debit);
                                // Rows are copied field by field into new objects. The branches
                                // run in order: "all" checked, nothing checked, or both credit and
                                // debit checked keeps every row. Credit alone keeps "CR" rows and
                                // debit alone keeps "DR" rows. For example, with credit=1 and
                                // debit=0, rows typed CR, DR, CR leave two rows.
                                for (int i = 0; i < data1.size(); i++) {
                                    bank.Data category = new bank.Data();

                                    if (all.equals("1")) {
                                        category.setChecknum(data1.get(i).getChecknum());
                                        category.setCrdamount(data1.get(i).getCrdamount());
                                        category.setDrpamount(data1.get(i).getDrpamount());
                                        category.setRemarks(data1.get(i).getRemarks());
                                        category.setTransationId(data1.get(i).getTransationId());
                                        category.setTxnDate(data1.get(i).getTxnDate());
                                        category.setType(data1.get(i).getType());

                                        filtered.add(category);
                                        Log.d("TestTag", "all");
                                    } else if (all.equals("0") && credit.equals("0") && debit.equals("0")) {
                                        category.setChecknum(data1.get(i).getChecknum());
                                        category.setCrdamount(data1.get(i).getCrdamount());
                                        category.setDrpamount(data1.get(i).getDrpamount());
                                        category.setRemarks(data1.get(i).getRemarks());
                                        category.setTransationId(data1.get(i).getTransationId());
                                        category.setTxnDate(data1.get(i).getTxnDate());
                                        category.setType(data1.get(i).getType());

                                        filtered.add(category);
                                        Log.d("TestTag", "both type: " + data1.get(i).getType());
                                    } else if (credit.equals("1") && debit.equals("1")) {
                                        category.setChecknum(data1.get(i).getChecknum());
                                        category.setCrdamount(data1.get(i).getCrdamount());
                                        category.setDrpamount(data1.get(i).getDrpamount());
                                        category.setRemarks(data1.get(i).getRemarks());
                                        category.setTransationId(data1.get(i).getTransationId());
                                        category.setTxnDate(data1.get(i).getTxnDate());
                                        category.setType(data1.get(i).getType());

                                        filtered.add(category);
                                        Log.d("TestTag", "both1");
                                    } else if (credit.equals("1")) {
                                        if (data1.get(i).getType().equals("CR")) {
                                            category.setChecknum(data1.get(i).getChecknum());
                                            category.setCrdamount(data1.get(i).getCrdamount());
                                            category.setDrpamount(data1.get(i).getDrpamount());
                                            category.setRemarks(data1.get(i).getRemarks());
                                            category.setTransationId(data1.get(i).getTransationId());
                                            category.setTxnDate(data1.get(i).getTxnDate());
                                            category.setType(data1.get(i).getType());

                                            filtered.add(category);
                                        }
                                        Log.d("TestTag", "cred");
                                    } else if (debit.equals("1")) {
                                        if (data1.get(i).getType().equals("DR")) {
                                            category.setChecknum(data1.get(i).getChecknum());
                                            category.setCrdamount(data1.get(i).getCrdamount());
                                            category.setDrpamount(data1.get(i).getDrpamount());
                                            category.setRemarks(data1.get(i).getRemarks());
                                            category.setTransationId(data1.get(i).getTransationId());
                                            category.setTxnDate(data1.get(i).getTxnDate());
                                            category.setType(data1.get(i).getType());

                                            filtered.add(category);
                                        }
                                        Log.d("TestTag", "debit");
                                    }
                                }

                                // The filtered copies replace the cleared list that the new
                                // adapter below wraps.
                                data.addAll(filtered);

                                // A new adapter is built on every response instead of reusing the
                                // old one, so the search view filters the latest adapter.
                                adapter = new AdapterNewBankStatement(data, BankStatement.this);

                                adapter.notifyDataSetChanged();

                                rv.setAdapter(adapter);
                                nolay();
                            } else
                                nolay();
                        } else if (resource.body().getErr() != null) {
                            common.showtoast(resource.body().getErr(), BankStatement.this);
                            nolay();
                        } else if (resource.body().getMsg() != null) {
                            common.showtoast(resource.body().getMsg(), BankStatement.this);
                            nolay();
                        } else {
                            common.showtoast("You don't have access, please contact your admin.", BankStatement.this);
                            nolay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The adapter exists only after an earlier successful load, hence the null
                        // check before notifying it.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        nolay();
                        common.showtoast("Failed to retrieve statement details. Please retry or contact NORTHWIND support.", BankStatement.this);
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    nolay();
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to retrieve statement details. Please retry or contact NORTHWIND support.", getApplicationContext());

                    Log.d("TestTag", "failed : " + t);
                    new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "loadFirstPage()", "apiclient.getAccountlist().create(APIService.class)", "callcustomer_detailsApi(search)");
                }
            });

        } else {
            offlay();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Asks the server to sync the account statement and shows its message. It does not reload the
     * list; refresh runs loadFirstPage alongside it for that.
     */
    private void accountSync() {

        if (common.isNetworkAvailable(BankStatement.this)) {
            TOTAL_LIST_ITEMS = 0;
            syncDetails(search).enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> resource) {
                    // Only successful HTTP responses are handled; they end the toolbar spin, so
                    // the icon set by refresh stops only on this path or stays spinning.
                    if (resource.isSuccessful()) {
                        try {
                            // completeRefresh needs the action view installed by refresh, which is
                            // the only caller of accountSync.
                            completeRefresh();
                            progressBar.setVisibility(View.GONE);
                            String status = resource.body().getStatus();

                            try {
                                // On success the server message is shown and the list is left as
                                // is; the other branches also refresh the empty-state panel.
                                if (status.equals("1")) {
                                    common.showtoast(resource.body().getMsg(), BankStatement.this);
                                } else if (resource.body().getErr() != null) {
                                    common.showtoast(resource.body().getErr(), BankStatement.this);
                                    nolay();
                                } else if (resource.body().getMsg() != null) {
                                    common.showtoast(resource.body().getMsg(), BankStatement.this);
                                    nolay();
                                } else {
                                    common.showtoast("You don't have access, please contact your admin.", BankStatement.this);
                                    nolay();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    nolay();
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to retrieve statement details. Please retry or contact NORTHWIND support.", getApplicationContext());

                    Log.d("TestTag", "failed : " + t);
                    new common().senderror("/m/api/icici/api", "POST", t.getMessage(), this.getClass().getName(), "accountSync()", "apiService.statementSync(params)", "callcustomer_detailsApi(search)");
                }
            });

        } else {
            offlay();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
        }
    }

    /**
     * Installs the backdrop toolbar as the action bar; getSupportActionBar is non-null right after
     * setSupportActionBar.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        toolbar = findViewById(R.id.backdrop_tool2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Account Statement");
    }

    /**
     * Builds the statement request. The session header has the form
     * "workid_token=<JWT>;base_token=<refresh token>;<sessid>;", rebuilt from the current
     * AppHelper session on each call. fromdate and todate are read at call time, so a preset must
     * set both before loading.
     */
    private Call<bank> callcustomer_detailsApi(String search) {
        getsess = Business.getString("sessid", "");
        String session = "workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";"+"base_token="+ AppHelper.getCurrSession().getRefreshToken().getToken()+";"+ getsess + ";";
        return apiService.bankstatement(
                session,
                "account-statement",
                fromdate,
                todate,
                urn,
                accountnum
        );
    }

    /**
     * Builds the sync request with the same header form but no date range, only the action name
     * and the account identifiers.
     */
    private Call<bank> syncDetails(String search) {
        getsess = Business.getString("sessid", "");
        String session = "workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";"+"base_token="+ AppHelper.getCurrSession().getRefreshToken().getToken()+";"+ getsess + ";";
        return apiService.statementSync(
                session,
                "account-statement-sync",
                urn,
                accountnum
        );
    }

    /**
     * Empties the shared row list when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        data.clear();
    }

    /**
     * Keeps the refresh item so refresh can swap in a spinning icon. The search view filters the
     * current adapter's rows and shows a toast when no adapter exists yet.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cust, menu);
        toolbarMenu = menu.findItem(R.id.refresh);
        menu.findItem(R.id.refresh).setVisible(true);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) {
                    // Queries shorter than two characters reset the filter, so "a" shows every row
                    // while "ab" filters.
                    if (s.length() > 1) {
                        adapter.getFilter().filter(s);
                    } else {
                        adapter.getFilter().filter("");
                    }
                    // nolay checks the full data list, not the filtered result, so a search with
                    // no matches does not show the empty panel.
                    nolay();
                } else {
                    Toast.makeText(BankStatement.this, "No data in the list", Toast.LENGTH_SHORT).show();
                    nolay();
                }
                // Returning false lets the SearchView apply its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    if (newText.length() > 1) {
                        adapter.getFilter().filter(newText);
                    } else {
                        adapter.getFilter().filter("");
                    }
                    nolay();
                } else {
                    Toast.makeText(BankStatement.this, "No data in the list", Toast.LENGTH_SHORT).show();
                    nolay();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes this screen, the add item opens MainActivity, and the refresh
        // item starts the spinning reload and sync.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_search) {
            return true;
        } else if (item.getItemId() == R.id.refresh) {

            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Hides the offline panel and shows the "No statement found." panel exactly when the data list
     * is empty.
     */
    public void nolay() {
        offlinelay.setVisibility(View.GONE);
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No statement found.");
        }
    }

    /**
     * Builds a bottom-sheet view with the same four range presets and date pickers as the
     * backdrop. Its handlers set fromdate and todate and reload through filterMethod without
     * toggling the backdrop.
     */
    public void dialog() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheetstatement_dialog, null);

        RelativeLayout rl6 = view.findViewById(R.id.rl6);
        RelativeLayout rl7 = view.findViewById(R.id.rl7);
        RelativeLayout rl8 = view.findViewById(R.id.rl8);
        RelativeLayout rl9 = view.findViewById(R.id.rl9);

        final TextView fromdate2 = view.findViewById(R.id.head6);
        final TextView todate2 = view.findViewById(R.id.head7);

        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Today's date becomes both bounds, as in the backdrop's Today preset.
                Date date = Calendar.getInstance().getTime();

                SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
                ts = sf.format(date) + "";

                fromdate = ts;
                todate = ts;
                if (common.isNetworkAvailable(BankStatement.this)) {
                    filterMethod();
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }
        });

        rl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Yesterday's date becomes both bounds; Calendar handles month and year rollover.
                Calendar instance = Calendar.getInstance();

                instance.add(Calendar.DATE, -1);

                Date date = instance.getTime();

                SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
                ts = sf.format(instance.getTime()) + "";
                Log.d("TestTag", "tt: " + ts);

                fromdate = ts;
                todate = ts;
                if (common.isNetworkAvailable(BankStatement.this)) {
                    filterMethod();
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }
        });
        rl8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = Calendar.getInstance().getTime();

                SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

                // Current month from its first to its last actual day, computed the same way as
                // the backdrop preset.
                Calendar now = Calendar.getInstance();
                now.setTime(date);
                now.set(Calendar.DATE, now.getActualMinimum(Calendar.DATE));
                Date startDate = now.getTime();
                fromdate = sf.format(startDate);


                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                Date endDate = calendar.getTime();
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                todate = sf.format(endDate);

                Log.d("TestTag", "fromdate " + fromdate + " todate " + todate);

                if (common.isNetworkAvailable(BankStatement.this)) {
                    filterMethod();
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }
        });

        rl9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

                // Previous month: day 1 is set after moving back one month, and the end is that
                // month's actual last day.
                Calendar now = Calendar.getInstance();
                now.add(Calendar.MONTH, -1);
                now.set(Calendar.DATE, 1);

                Date startDate = now.getTime();

                now.set(Calendar.DATE, now.getActualMaximum(Calendar.DATE));

                Date endDate = now.getTime();

                fromdate = "" + sf.format(startDate);
                todate = "" + sf.format(endDate);

                Log.d("TestTag", "fromdate " + fromdate + " todate " + todate);

                if (common.isNetworkAvailable(BankStatement.this)) {
                    filterMethod();
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }
        });

        fromdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the start bound until a date is picked, then pads month and day to two
                // digits.
                fromdate = "";
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        String mnt = String.valueOf(monthOfYear + 1);
                        String day = String.valueOf(dayOfMonth);
                        if (mnt.length() == 1) {
                            mnt = "0" + mnt;
                        }
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        fromdate = day + "-" + mnt + "-" + year;
                        fromdate2.setText(fromdate);
                        Log.d("TestTag", "fromatdate" + fromdate);
                    }
                }).show(fragmentManager, "Datepickerdialog");

            }
        });

        todate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end date is only accepted once the sheet's start label no longer reads "From
                // Date"; picking one reloads immediately.
                if (common.isNetworkAvailable(BankStatement.this)) {
                    if (fromdate2.getText().toString().trim().equals("From Date")) {
                        common.showtoast("Select From Date.", getApplicationContext());
                    } else {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                String mnt = String.valueOf(monthOfYear + 1);
                                String day = String.valueOf(dayOfMonth);
                                if (mnt.length() == 1) {
                                    mnt = "0" + mnt;
                                }
                                if (day.length() == 1) {
                                    day = "0" + day;
                                }
                                todate = day + "-" + mnt + "-" + year;
                                todate2.setText(todate);
                                filterMethod();
                                Log.d("TestTag", "fromatdate" + todate);
                            }
                        }).show(fragmentManager, "Datepickerdialog");
                    }
                } else {
                    common.showtoast("Unable to connect to the internet.", getApplicationContext());
                }
            }
        });
    }

    /**
     * Shown when there is no network; nolay hides it again after the next response.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }

    /**
     * Same token-then-load sequence as loadData, used after a filter change. It passes no progress
     * bar to the session helper and catches exceptions thrown inside the callback, such as a null
     * status.
     */
    public void filterMethod() {

        sessionClass.gettoken(BankStatement.this, null, null, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(final Login_bean login_bean) {
                try {
                    if (login_bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (login_bean.getStatus().equals("0")) {

                        sessionClass.busfor(BankStatement.this, null, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data business_data) {

                                if (business_data.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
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
    }

    /**
     * Opens or closes the backdrop by sliding the list. Closing re-reads the checkboxes and, when
     * online, reloads with the chosen filters before the animation starts.
     */
    public void changedesign() {
        backdropShown = !backdropShown;
        if (!backdropShown) {
            getcheckbox();
            if (common.isNetworkAvailable(BankStatement.this)) {
                filterMethod();
            } else {
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        }
        Log.d("TestTag", "back : " + backdropShown);
        // Uses the screen height in pixels to decide how far the list slides down.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        // Stops any running toggle animation and drops its listeners so fast repeated taps do not
        // stack animations on the shared set.
        animatorSet.removeAllListeners();
        animatorSet.end();
        animatorSet.cancel();
        // The icon shows close while the backdrop is open and the filter icon while it is closed.
        if (backdropShown) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_filter_list_white_24dp);
        }
        // With a 1920 px screen and a backdrop_height1 of 400 px, the list moves down 1520 px when
        // opening and back to 0 when closing, over 500 ms.
        int translateY = height - context.getResources().getDimensionPixelSize(R.dimen.backdrop_height1);
        ObjectAnimator animator = ObjectAnimator.ofFloat(nestedScrollView, "translationY", backdropShown ? translateY : 0);

        animator.setDuration(500);

        // The interpolator is applied only when one has been assigned; otherwise the animator uses
        // its default.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }

        animatorSet.play(animator);
        animator.start();
    }

    /**
     * Copies the three checkbox states into the string flags; it must run before a load for a
     * checkbox change to affect filtering.
     */
    public void getcheckbox() {
        if (allcheck.isChecked()) {
            all = "1";
        } else {

            all = "0";
        }

        if (creditcheck.isChecked()) {

            credit = "1";
        } else {

            credit = "0";
        }

        if (debitcheck.isChecked()) {

            debit = "1";
        } else {

            debit = "0";
        }
    }

    /**
     * Puts a spinning icon in the refresh item and starts the statement reload and the sync
     * together. toolbarMenu must already be set by onCreateOptionsMenu.
     */
    public void refresh() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView iv = (ImageView) inflater.inflate(R.layout.refresh_actionview, null);

        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anim);
        rotation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(rotation);
        toolbarMenu.setActionView(iv);
        loadFirstPage();
        accountSync();
    }

    /**
     * Stops the spin and restores the refresh item's normal icon; it is called when a successful
     * sync response arrives.
     */
    public void completeRefresh() {
        toolbarMenu.getActionView().clearAnimation();
        toolbarMenu.setActionView(null);
    }
}
