package galnovel.indiafilings.com.ledgers.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Employee.Fragment.Employee_Address;
import galnovel.indiafilings.com.ledgers.Employee.Fragment.Employee_Bank;
import galnovel.indiafilings.com.ledgers.Employee.Fragment.Employee_Information;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.EmployeeDetails;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.emp_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Three-page screen (Information, Address, Bank) that gathers employee fields from its fragments
 * and posts them in one request. The state is static so the static dialog and network callbacks
 * can reach it.
 */
public class AddEmployee extends DrawerActivity
{
    static AddEmployee instance = new AddEmployee();
    static String sessionId;
    public static String getEmail,getid;
    static Activity activity;
    int tabIndex=0;
    private Toolbar mToolbar,toolbar;
    private TextView textview;
    private BottomNavigationView mBottom;
    public static ProgressBar progressBar;
    public static ViewPager viewPager;
    public static SectionPagerAdapter viewPagerAdapter;
    static SharedPreferences gidPrefs,businessPrefs;
    static SessionClass sessionClass;
    static AlertDialog.Builder dialogBuilder;
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String sess;
    /**
     * Filled by addcustomer from the fragments' lists and read by senddata when the request is
     * built.
     */
    static String empName,empEmail,empMobile,empAadhar,empDesignation,empPan,userLevel,empStatus,userStatus,empBranch,empAddress1,empAddress2,empCity,empPin,empState,empCountry,accountType,accountName,accountNumber,bankName,branchName,ifscCode,bankCity;

    private ArrayList<String> informationList = new ArrayList<>();
    public static AddEmployee getInstance() { return instance; }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_custom_news);
        try
        {
            activity=this;
            dialogBuilder = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
            sessionClass = new SessionClass();
            gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);

            progressBar = findViewById(R.id.progress_bar2);
            viewPager = findViewById(R.id.container11);
            mBottom = findViewById(R.id.fab_bottom);
            textview = findViewById(R.id.title_template);
            textview.setText("Create Employee");

            FloatingActionButton fab = findViewById(R.id.fab1);
            fab.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    addcustomer();
                }
            });

            // Only the add, address and bank items stay visible. The switch below maps them to
            // pages 0, 1 and 2.
            mBottom.getMenu().findItem(R.id.tax).setVisible(false);
            mBottom.getMenu().findItem(R.id.custom).setVisible(false);

            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
            {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.add:
                            viewPager.setCurrentItem(0);
                            break;
                        case R.id.address:
                            viewPager.setCurrentItem(1);
                            break;
                        case R.id.bank:
                            viewPager.setCurrentItem(2);
                            break;
                    }
                    return true;
                }
            });

            // A limit of 3 covers both other pages, so no tab's fragment is torn down while the
            // user moves between tabs.
            viewPager.setOffscreenPageLimit(3);
            setUpToolbar();
            setupViewPager(viewPager);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            // Checks the menu item at the page's index, so menu order must follow page order.
            mBottom.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrolled(int positon, float positionoffset, int positionoffsetpixels)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    /**
     * Replaces the whole list, and an empty argument leaves it empty.
     */
    public void informationarr(ArrayList<String> data)
    {
        informationList.clear();
        informationList.addAll(data);
    }

    public static void addcustomer()
    {
        try
        {
            // Each loop keeps the values of the last entry only. An empty list leaves whatever the
            // static fields held before.
            for(emp_data list : Employee_Information.InfoArr)
            {
                empName=list.getEmpname();
                empEmail=list.getEmpemail();
                empMobile=list.getMobi();
                empDesignation=list.getEmpdes();
                empPan=list.getEmppan();
                empAadhar=list.getEmpaadhar();
                userLevel=list.getUserlevel();
                empStatus=list.getEmpstatus();
                userStatus=list.getUserstatus();
                empBranch=list.getEmpbranch();
            }

            for (emp_data list : Employee_Address.AddrArr)
            {
                empAddress1 = list.getEmpadd1();
                empAddress2 = list.getEmpadd2();
                empCity = list.getEmpcity();
                empPin = list.getEmppin();
                empState = list.getEmpst();
                empCountry = list.getEmpcoun();
            }

            for (cust_data list : Employee_Bank.BankArr)
            {
                accountName = list.getAccname();
                accountNumber = list.getAccnum();
                bankName = list.getBankname();
                branchName = list.getBranchname();
                bankCity = list.getBankcity();
                ifscCode = list.getIfsccode();
                accountType = list.getAcctype();
            }

            // Sections are checked in page order. The first empty one gets a toast and its page is
            // shown; the dialog opens only when all three have entries.
            if(Employee_Information.InfoArr.size()==0)
            {
                common.showtoast("Update information to create customer account",activity);
                viewPager.setCurrentItem(0);
            }
            else if(Employee_Address.AddrArr.size()==0)
            {
                common.showtoast("Update address",activity);
                viewPager.setCurrentItem(1);
            }
            else if(Employee_Bank.BankArr.size()==0)
            {
                common.showtoast("Update bank details",activity);
                viewPager.setCurrentItem(2);
            }
            else
            {
                LayoutInflater li = activity.getLayoutInflater();
                final View v = li.inflate(R.layout.dialog, null);
                dialogBuilder.setView(v);
                final AlertDialog dialog = dialogBuilder.create();

                final TextView alert_message = v.findViewById(R.id.alertmessage);
                alert_message.setText("Create employee?");

                final Button ok = v.findViewById(R.id.crane_ok);
                final Button cancel = v.findViewById(R.id.crane_cancel);

                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                        try
                        {
                            // Token status "1" sends at once. Status "0" first calls busfor and
                            // sends only if that returns "1". Any other status sends nothing.
                            sessionClass.gettoken(activity, null, progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface()
                            {
                                @Override
                                public void responseData(Login_bean response)
                                {
                                    if (response.getStatus().equals("1"))
                                    {
                                        sendEmployeeData();
                                    }
                                    else if (response.getStatus().equals("0"))
                                    {
                                        sessionClass.busfor(activity, progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2()
                                        {
                                            @Override
                                            public void responseData(business_data response)
                                            {
                                                if (response.getStatus().equals("1"))
                                                {
                                                    sendEmployeeData();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { dialog.dismiss(); }
                });

                dialogBuilder.setView(v);
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static void sendEmployeeData()
    {
        senddata();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar()
    {
        try
        {
            mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);

            // Throws when no action bar is set; the catch below absorbs it.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager)
    {
        try
        {
            // Order of addFragment fixes the page indices 0, 1 and 2 used by the bottom menu and
            // by addcustomer.
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(Employee_Information.newInstance(),"Information");
            adapter.addFragment(Employee_Address.newInstance(),"Address");
            adapter.addFragment(Employee_Bank.newInstance(),"Bank");

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void senddata()
    {
        try
        {
            // Empty strings stand in when a preference key is absent.
            sessionId= businessPrefs.getString("sessid","");
            String  gid= gidPrefs.getString("gid","");
            String  bid= businessPrefs.getString("bid","");
            // Cookie-style header, e.g. "workid_token=J;base_token=R;S;" for JWT J, refresh token
            // R and session S.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(activity))
            {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getUserData().create(APIService.class);
                // Arguments are positional and must match the order of APIService.addEmployee.
                // empStatus is sent in two positions.
                Call<EmployeeDetails> call = service.addEmployee(sess,"",empName,empDesignation,empMobile,empEmail,empPan,empAadhar,userLevel,empStatus,userStatus,empBranch,empAddress1,empAddress2,empCity,empPin,empState,empCountry,accountType,accountName,accountNumber,bankName,branchName,ifscCode,bankCity,empStatus,gid,bid);
                call.enqueue(new Callback<EmployeeDetails>()
                {
                    @Override
                    public void onResponse(Call<EmployeeDetails> call, Response<EmployeeDetails> response)
                    {
                        // Hidden on every response. A non-successful HTTP status shows no message.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful())
                        {
                            String status = response.body().getStatus();
                            if(status.equals("1"))
                            {
                                // Clearing the shared lists before leaving makes the next employee
                                // form start empty.
                                Employee_Information.InfoArr.clear();
                                Employee_Address.AddrArr.clear();
                                Employee_Bank.BankArr.clear();

                                Intent intent = new Intent(activity, ManageContactsActivity.class);
                                common.showtoast(response.body().getMsg(),activity);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                            else if(status.equals("0"))
                            {
                                common.showtoast(response.body().getMsg(),activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeDetails> call, Throwable t)
                    {
                        common.showtoast("Failed to create employee. Please retry or contact LEDGERS support.",activity);
                        progressBar.setVisibility(View.GONE);
                        // Reports the endpoint path, method and error text for the failed call.
                        new common().senderror("/m/api/employee/add-employee","POST",t.getMessage(),getClass().getName(),"senddata()","apiclient.getUserData().create(APIService.class)","service.addEmployee(params)");
                    }
                });
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",activity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
