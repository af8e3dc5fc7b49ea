/*
 * Collects a new branch's details from two pager fragments, which report each field back through
 * listener callbacks that store it in this activity's fields. The bottom navigation and the pager
 * are kept in step both ways: menu taps select a page, and page swipes check the menu item at the
 * same index. The floating button checks name, city, state and country, in that order, before
 * sending everything in one request. On a reply with status "1", or on back, the screen opens
 * ManageBranch and finishes.
 */
package galnovel.indiafilings.com.ledgers.Branch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.Branch.Fragments.BranchInformationFragment;
import galnovel.indiafilings.com.ledgers.Branch.Fragments.GSTINAddressFragment;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.AddProduct;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateBranchActivity extends DrawerActivity implements BranchInformationFragment.onSomeEventListener,
        GSTINAddressFragment.onSomeEventListener{

    private ViewPager view_pager;
    private ProgressBar progressBar;
    private BottomNavigationView mBottom;
    private SharedPreferences Business;
    private Toolbar toolbar;
    public String BusinessDet="Business_Details";
    public String giddet="Gid_Details";
    /**
     * Each of these stays null until a fragment callback sets it. Only branch name, city, state
     * and country are checked before sending; the rest go into the request as they are, null
     * included.
     */
    private String strBranchName , strAddr , strCity , strPin , strState , strCountry , strPremises , strEmail , strTelePhone , strTaluk , strStatus;

    private String strLocation = "";
    /**
     * Starts as an empty list, so a request sent before getBusiness is called carries an empty
     * list rather than null.
     */
    private ArrayList<String> busiinessArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);

        try {
            TextView Title = findViewById(R.id.title);
            LinearLayout linearLayout = findViewById(R.id.topLinearLay);

            // The layout's top block is hidden and its title text is replaced with the
            // create-branch string.
            linearLayout.setVisibility(View.GONE);
            Title.setText(getResources().getString(R.string.create_branch));

            getApplicationContext().getSharedPreferences(giddet, Context.MODE_PRIVATE);
            // createBranch reads the "sessid" entry from these preferences to build the session
            // header.
            Business = getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            progressBar = findViewById(R.id.progress_bar2);
            view_pager = findViewById(R.id.view_pager);

            // createBranch later reads the current session and its tokens from AppHelper.
            AppHelper.init(this);

            // mBottom must be assigned before any page is selected, because
            // pageChangeListener.onPageSelected uses it.
            mBottom = findViewById(R.id.fab_bottom);
            final FloatingActionButton fab = findViewById(R.id.fab1);
            setUpToolbar();
            // Pages are added in the order GSTIN address at index 0 and information at index 1,
            // which is what the menu mapping below relies on.
            setupViewPager(view_pager);

            mBottom.getMenu().findItem(R.id.fabcust).setTitle("Address");
            mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.icons_address);
            mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Information");
            mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.ic_person_add_black);

            // Only two pages exist, so the tax and pdf items are hidden and cannot be tapped.
            mBottom.getMenu().findItem(R.id.fabtax).setVisible(false);
            mBottom.getMenu().findItem(R.id.pdf).setVisible(false);


            BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
                    = item -> {
                // fabcust opens page 0 (address) and fabadditem opens page 1 (information).
                // Returning true lets the tapped item show as selected.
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
            };
            mBottom.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // Fields are checked in order, and the first gap stops the check. For example, with
            // name "Main" and city "Pune" set but state still null, it shows "Enter State" and
            // returns to page 0. Every failed check returns to page 0, whichever field is missing.
            fab.setOnClickListener(v -> {
                if ((strBranchName != null && !strBranchName.isEmpty())) {
                    if ((strCity != null && !strCity.isEmpty())) {
                        if ((strState != null && !strState.isEmpty())) {
                            if ((strCountry != null && !strCountry.isEmpty())) {
                                createBranch();
                            } else {
                                common.showtoast("Enter Country", getApplicationContext());
                                view_pager.setCurrentItem(0);
                            }
                        } else {
                            common.showtoast("Enter State", getApplicationContext());
                            view_pager.setCurrentItem(0);
                        }
                    } else {
                        common.showtoast("Enter City", getApplicationContext());
                        view_pager.setCurrentItem(0);
                    }
                } else {
                    common.showtoast("Enter Branch Name", getApplicationContext());
                    view_pager.setCurrentItem(0);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The action bar title is set to empty because the layout's own title TextView shows the
     * screen name.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar()
    {
        try {
            toolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(GSTINAddressFragment.newInstance(), "GSTIN Address");
            adapter.addFragment(BranchInformationFragment.newInstance(), "Information");
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A swipe to page n checks menu item n, which holds only while menu order matches page order.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            mBottom.getMenu().getItem(position).setChecked(true);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Fragments call this and the other get… callbacks whenever a field changes. Each one
     * overwrites the stored value with the latest one reported.
     */
    @Override
    public void getBranchName(String strBranchName) {
        this.strBranchName = strBranchName;
    }

    @Override
    public void getAddr1(String strAddr) {
        this.strAddr = strAddr;
    }

    @Override
    public void getCity(String strCity) {
        this.strCity = strCity;
    }

    @Override
    public void getPincode(String strPin) {
        this.strPin = strPin;
    }

    @Override
    public void getState(String strState) {
        this.strState = strState;
    }

    @Override
    public void getCountry(String strCountry) {
        this.strCountry = strCountry;
    }

    /**
     * Does nothing but show a toast when there is no network. Otherwise it shows the progress bar,
     * which every response, failure and exception path hides again.
     */
    private void createBranch() {
        if (common.isNetworkAvailable(this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);

                String sesId = Business.getString("sessid", "");
                // Builds a cookie-style header from the ID token, refresh token and stored session
                // string. For example, tokens "a" and "b" with sessid "s=1" give
                // "workid_token=a;base_token=b;s=1;". If the session or a token cannot be read,
                // the exception goes to the catch below.
                String sesid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sesId +";";

                // Arguments go in the positional order createNewBranch expects, with empty strings
                // in the two slots this screen does not fill.
                apiclient.createBranch().create(APIService.class)
                        .createNewBranch(sesid, strBranchName, "", strAddr, "", strCity, strPin, strState, strCountry, strEmail, strTelePhone, strPremises, busiinessArr, strTaluk , strLocation , strStatus)
                        .enqueue(new Callback<AddProduct>() {
                            @Override
                            public void onResponse(Call<AddProduct> call, Response<AddProduct> response) {
                                progressBar.setVisibility(View.GONE);
                                // A non-2xx reply only hides the progress bar; the user sees no
                                // message.
                                if (response.isSuccessful()){
                                    try {
                                        // Status "1" means the branch was created. The screen then
                                        // opens ManageBranch and finishes so that back does not
                                        // return to the filled form. Any other status shows only
                                        // the server's message, and the form stays open for
                                        // correction.
                                        if (response.body().getStatus().equals("1")) {
                                            common.showtoast(response.body().getMsg(), CreateBranchActivity.this);
                                            Intent intent = new Intent(CreateBranchActivity.this, ManageBranch.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            common.showtoast(response.body().getMsg(), CreateBranchActivity.this);
                                        }
                                    } catch (Exception e) {
                                        // A missing body or status throws here and is printed, so
                                        // the user gets no toast in that case.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AddProduct> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                common.showtoast("Failed to create branch", CreateBranchActivity.this);
                                // Reports the network failure along with the endpoint path, HTTP
                                // method and call site for remote error logging.
                                new common().senderror("/m/api/place/add-place","POST",t.getMessage(),getClass().getName(),
                                        "createBranch()","apiclient.createBranch().create(APIService.class)",
                                        "service.createNewBranch(params)");
                            }
                        });
            } catch (Exception e){
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to create branch", this);
                // An exception while building or sending the request may mean the session has
                // ended, so this may log the user out.
                common.logoutIfSessionExpired(this);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this);
        }
    }

    @Override
    public void getemail(String strEmail) {
        this.strEmail = strEmail;
    }

    @Override
    public void getTeleNumber(String strTelePhone) {
        this.strTelePhone = strTelePhone;
    }

    @Override
    public void getPremises(String strPremises) {
        this.strPremises = strPremises;
    }

    @Override
    public void getBusiness(ArrayList<String> business) {
        // Keeps the fragment's list reference, so later changes the fragment makes to that same
        // list are sent too.
        this.busiinessArr = business;
    }

    @Override
    public void getTaluk(String strTaluk) {
        this.strTaluk = strTaluk;
    }

    @Override
    public void getStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; ManageBranch is then opened explicitly, so leaving
        // this screen always lands on the branch list.
        super.onBackPressed();
        Intent to = new Intent(this , ManageBranch.class);
        startActivity(to);
        finish();
    }
}
