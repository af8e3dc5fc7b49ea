/*
 * Shows and saves one business's profile across two pager pages, information and address, with a
 * bottom navigation bar kept in step with the pager. On start it asks the session helper for a
 * token. Once a status of "1" arrives, either directly or after the business step, it loads the
 * business record from the server and hands it to both pages. The save button checks the user
 * level and the first page's GSTIN check, lets both pages write back their edits, then posts every
 * field of the first business entry. A failed load closes the screen, as does a save the server
 * answers with status 1; back leads to the manage settings screen.
 */
package galnovel.indiafilings.com.ledgers.businessSetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.businessSetting.fragments.BusinessAdd;
import galnovel.indiafilings.com.ledgers.businessSetting.fragments.BusinessInfo;
import galnovel.indiafilings.com.ledgers.businessSetting.model.Info;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessSettings extends DrawerActivity {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ViewPager view_pager;
    private BottomNavigationView mBottom;

    /**
     * Holds the two pages in a fixed order: BusinessInfo at index 0 and BusinessAdd at index 1.
     * Every getRegisteredFragment cast in this class relies on that order.
     */
    SectionPagerAdapter pagerAdapter;

    /**
     * businessPrefs supplies sessid, bid and userlevel. gidPrefs supplies gid, which is sent on
     * save as its own argument alongside the record's own gid.
     */
    SharedPreferences businessPrefs, gidPrefs;
    String domain,gid, userLevel;
    /**
     * Set only by a successful getBusinessInfo response; updateBusiness refuses to run while it is
     * null or holds no business entry.
     */
    private Info businessInfo;
    private SessionClass sessionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
        initUI();

    }

    private void initUI() {
        //Init Ledgers
        AppHelper.init(this);

        domain = common.domain;
        // BusinessDet and giddet are preference file names that are not declared in this class.
        businessPrefs = getSharedPreferences(BusinessDet, MODE_PRIVATE);
        gidPrefs = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);

        // Defaults to an empty string when no gid is stored.
        gid = gidPrefs.getString("gid", "");

        progressBar = findViewById(R.id.progress_bar2);
        view_pager = findViewById(R.id.view_pager);
        mBottom = findViewById(R.id.fab_bottom);
        FloatingActionButton mButton = findViewById(R.id.fab1);
        TextView mHeader=findViewById(R.id.title);
        LinearLayout mToSo=findViewById(R.id.topLinearLay);
        mToSo.setVisibility(View.GONE);
        mHeader.setText(getResources().getString(R.string.manage_business));

        // The adapter is created here, before the token listener is registered further down,
        // because getBusinessInfo's response casts the adapter's registered fragments.
        setUpToolbar();
        setupViewPager(view_pager);
        // Defaults to "0", which the save button treats as having no access.
        userLevel = businessPrefs.getString("userlevel","0");

        // onPageSelected picks menu items by position, so the item for page 0 must sit at position
        // 0 and the item for page 1 at position 1.
        mBottom.getMenu().findItem(R.id.fabcust).setTitle("Information");
        mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.ic_business_center_black_24dp);

        mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Address");
        mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_address);

        // The tax and PDF items have no page here, so they are hidden; the selection listener
        // would ignore them anyway through its default branch.
        mBottom.getMenu().findItem(R.id.fabtax).setVisible(false);
        mBottom.getMenu().findItem(R.id.pdf).setVisible(false);

        mBottom.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.fabcust:
                    view_pager.setCurrentItem(0);
                    break;

                case R.id.fabadditem:
                    view_pager.setCurrentItem(1);
                    break;

                default:
                    break;

            }
            // Returning true marks the tapped item as selected.
            return true;
        });

        sessionClass = new SessionClass();
        sessionClass.gettoken(this, null, progressBar);
        // Status "1" loads the business at once. Status "0" first runs the business step and loads
        // only if that step reports "1". A null result, or any other status, leaves the pages
        // empty.
        sessionClass.setOnDataListener(login_bean -> {
            if (login_bean != null) {
                if (login_bean.getStatus().equals("1"))
                    getBusinessInfo();
                else if (login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(BusinessSettings.this, progressBar);

                    sessionClass.setOnDataListener2(business_data1 -> {
                        if (business_data1 != null) {
                            if (business_data1.getStatus().equals("1"))
                                getBusinessInfo();
                        }

                    });
                }
            }
        });

        mButton.setOnClickListener(v -> {
            // Only user levels "1" and "2" may save; any other level gets an access message
            // instead.
            if (userLevel!=null && userLevel.equals("1")||userLevel.equals("2")){
                try{
                    // The GSTIN check on page 0 gates the save. A failed cast or any other
                    // exception in this block is printed, and nothing is sent.
                    if (((BusinessInfo)pagerAdapter.getRegisteredFragment(0)).isGstinValid())
                        updateBusiness();
                    else
                        Toast.makeText(BusinessSettings.this, "Enter Valid GSTIN", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                common.showtoast("You do not have access for  bussiness settings. Contact your LEDGERS administrator", getApplicationContext());
            }

        });

    }
    /**
     * Gives other code the same preferences instance read here, which holds sessid, bid and
     * userlevel.
     */
    public SharedPreferences getBusiness() {
        return businessPrefs;
    }
    private void setUpToolbar() {
        try {
            toolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(toolbar);
            // Blanks the action bar title; the visible heading is the title TextView set in
            // initUI.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());

            pagerAdapter.addFragment(BusinessInfo.newInstance(), "Business Info");
            pagerAdapter.addFragment(BusinessAdd.newInstance(), "Business Add");

            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the bottom bar in step when the user swipes, checking menu item i for page i. The
     * scroll callbacks do nothing.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            mBottom.getMenu().getItem(i).setChecked(true);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private void getBusinessInfo() {
        try {
            // Without a network, the spinner is hidden and a message is shown, but the screen
            // stays open with nothing loaded, so saving remains refused.
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                String sessid = businessPrefs.getString("sessid", "");
                // The cookie joins the current id token, the refresh token and the stored sessid,
                // each followed by a semicolon. With token values a and b and sessid s it reads
                // workid_token=a;base_token=b;s;, and with no stored sessid it ends in a double
                // semicolon.
                String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                        + sessid + ";";

                // The stored bid chooses which business is fetched; it defaults to an empty
                // string.
                String bid = businessPrefs.getString("bid", "");

                APIService apiService = apiclient.getcommon().create(APIService.class);
                String url = domain + "/m/api/business/get-business";
                Call<Info> getBusinessInfoCall = apiService.getBusinessInfo(url, cookie,"get-business",bid);
                getBusinessInfoCall.enqueue(new Callback<Info>() {
                    @Override
                    public void onResponse(Call<Info> call, Response<Info> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()){
                            // The same Info object is handed to both pages and kept for
                            // updateBusiness. Saving before a successful load is refused there
                            // with a message.
                            businessInfo = response.body();
                            ((BusinessInfo)pagerAdapter.getRegisteredFragment(0)).setUpData(businessInfo);
                            ((BusinessAdd)pagerAdapter.getRegisteredFragment(1)).setUpData(businessInfo);
                        }
                        else {
                            // A non-2xx reply closes the screen rather than leaving the pages
                            // empty.
                            common.showtoast("Failed to fetch business information. Please retry.", BusinessSettings.this);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(Call<Info> call, Throwable t) {
                        // A transport failure is reported through common.senderror, with this
                        // class and method name, before the screen closes.
                        new common().senderror("https://functions.example/", "POST", t.getMessage(),
                                getClass().getName(), "getBusinessInfo()",
                                "apiclient.getcommon().create(APIService.class)", "apiService.getBusinessInfo(params)");
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to fetch business information. Please retry.", BusinessSettings.this);
                        finish();
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",this);
            }

        } catch (Exception e) {
            // Any exception thrown while preparing the call is only printed; the user sees no
            // message.
            e.printStackTrace();
        }
    }

    private void updateBusiness() {
        try {
            // Stops a save before data arrives: a null record, a null list or an empty list all
            // end here, which also protects every get(0) below.
            if (businessInfo == null || businessInfo.getBusiness() == null || businessInfo.getBusiness().isEmpty()) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Business information is not loaded yet. Please retry.", this);
                return;
            }
            // Both pages run updateData before any field is read from businessInfo, so whatever
            // they change in the shared Info object is what the request carries.
            if (common.isNetworkAvailable(this)) {
                ((BusinessInfo)pagerAdapter.getRegisteredFragment(0)).updateData();
                ((BusinessAdd)pagerAdapter.getRegisteredFragment(1)).updateData();

                progressBar.setVisibility(View.VISIBLE);
                String sessid = businessPrefs.getString("sessid", "");
                String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                        + sessid + ";";

                // The save time is formatted from the current clock and sent next to the stored
                // gid.
                String currentTime = Tools.getFormattedDateSimple5(System.currentTimeMillis());

                APIService apiService = apiclient.getcommon().create(APIService.class);
                String url = domain + "/m/api/business/edit-business";
                // Arguments are positional and must match the parameter order of
                // updateBusinessInfo exactly. Record values come only from the first business
                // entry, while the stored gid, the current time and three empty strings fill the
                // remaining slots.
                Call<Object> updateBusinessInfoCall = apiService.updateBusinessInfo(
                        url,
                        cookie,
                        "view-business",
                        businessInfo.getBusiness().get(0).getId(),
                        businessInfo.getBusiness().get(0).getUid(),
                        businessInfo.getBusiness().get(0).getBname(),
                        businessInfo.getBusiness().get(0).getPan(),
                        businessInfo.getBusiness().get(0).getEmail(),
                        businessInfo.getBusiness().get(0).getGstin(),
                        businessInfo.getBusiness().get(0).getGstinStatus(),
                        businessInfo.getBusiness().get(0).getMobile(),
                        businessInfo.getBusiness().get(0).getTradeName(),
                        businessInfo.getBusiness().get(0).getConstitution(),
                        businessInfo.getBusiness().get(0).getComposition(),
                        businessInfo.getBusiness().get(0).getDistrict(),
                        businessInfo.getBusiness().get(0).getRegPerson(),
                        businessInfo.getBusiness().get(0).getJurisdictionState(),
                        businessInfo.getBusiness().get(0).getJurisdictionDistrict(),
                        businessInfo.getBusiness().get(0).getAddr1(),
                        businessInfo.getBusiness().get(0).getAddr2(),
                        businessInfo.getBusiness().get(0).getCity(),
                        businessInfo.getBusiness().get(0).getPincode(),
                        businessInfo.getBusiness().get(0).getState(),
                        businessInfo.getBusiness().get(0).getCountry(),
                        businessInfo.getBusiness().get(0).getDateOfCommencement(),
                        businessInfo.getBusiness().get(0).getDateOfRegister(),
                        businessInfo.getBusiness().get(0).getTaxablePerson(),
                        businessInfo.getBusiness().get(0).getGbid(),

                        businessInfo.getBusiness().get(0).getGid(),
                        businessInfo.getBusiness().get(0).getAddedBy(),
                        businessInfo.getBusiness().get(0).getAddedOn(),
                        gid,
                        currentTime,
                        businessInfo.getBusiness().get(0).getStatus(),
                        "",
                        businessInfo.getBusiness().get(0).getTradeName(),
                        "",
                        "");
                updateBusinessInfoCall.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()){
                            // The body arrives as an untyped Object, so it is turned back into
                            // JSON text and parsed with JSONObject. Gson keeps untyped numbers as
                            // doubles, so status 1 comes back as 1.0, which getInt reads as 1.
                            String object = new Gson().toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                int status = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");
                                Toast.makeText(BusinessSettings.this, message, Toast.LENGTH_SHORT).show();

                                // Only status 1 closes the screen; any other status shows the
                                // server's message and leaves the screen open.
                                if (status == 1){
                                    finish();
                                }

                            } catch (JSONException e) {
                                // A body that lacks status or message ends up here, and the user
                                // sees nothing.
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Unlike a failed load, a non-2xx reply to a save keeps the screen
                            // open.
                            common.showtoast("Failed to update business information. Please retry.", BusinessSettings.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        new common().senderror("https://functions.example/", "POST", t.getMessage(),
                                getClass().getName(), "updateBusiness()",
                                "apiclient.getcommon().create(APIService.class)", "apiService.updateBusinessInfo(params)");
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to update business information. Please retry.", BusinessSettings.this);
                        // A transport failure on save still closes the screen after the error is
                        // reported.
                        finish();
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, ManageSettingsActivity is started explicitly, so back
        // always lands there.
        startActivity(new Intent(this, ManageSettingsActivity.class));
        finish();
    }
}
