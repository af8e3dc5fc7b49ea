/*
 * Collects a new promoter's details on a two-page pager, Information and Address, and submits
 * them. The two fragment listener interfaces are implemented by the getX callbacks, each of which
 * only stores its value in a string field. The add button sends all stored fields in one Retrofit
 * call, with a cookie string built from the current auth session and the saved session id. On
 * status "1" it shows the server message, opens the contacts screen and finishes; any other status
 * only shows the message. The bottom navigation is relabelled for the two pages and follows pager
 * swipes.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Activity;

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

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.AddProduct;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CreditorAddressFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.PromoterInformationFragment;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotersActivity extends DrawerActivity implements CreditorAddressFragment.onSomeEventListener, PromoterInformationFragment.onSomeEventListener {

    private ViewPager view_pager;
    private Toolbar mToolbar;
    private BottomNavigationView mBottom;
    private ProgressBar progressBar;
    /**
     * Only Business is assigned in this class; createPromoter reads "sessid" from it at submit
     * time.
     */
    private SharedPreferences Session, Gid, Business;
    public String BusinessDet = "Business_Details";

    /**
     * Each field stays null until its callback runs, and createPromoter sends whatever value is
     * present at that moment.
     */
    private String strAdd1, strAdd2, strPincode, strCountry, strCity, strState, strEmail, strName, strPAN, strAadhaar,
            strDob, strDesignation, strMobile, strCitizenShip, strStatus, strPhone;

    /**
     * Picks the menu item by position, so page n checks the nth item of the bottom menu; the menu
     * order has to match the page order.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            mBottom.getMenu().getItem(arg0).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
        // A failure anywhere in this setup is printed, and the remaining steps, including the
        // add-button listener, are skipped.
        try {

            TextView title = findViewById(R.id.title);
            LinearLayout topLinearLay = findViewById(R.id.topLinearLay);
            topLinearLay.setVisibility(View.GONE);
            title.setText("Create Promoters");
            progressBar = findViewById(R.id.progress_bar2);
            view_pager = findViewById(R.id.view_pager);
            // Has to run before createPromoter, which reads the current session from AppHelper.
            AppHelper.init(this);
            mBottom = findViewById(R.id.fab_bottom);
            FloatingActionButton fab = findViewById(R.id.fab1);
            Business = getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            setUpToolbar();
            // Only two pages exist, so the first two items are relabelled for them and the tax and
            // pdf items are hidden.
            mBottom.getMenu().findItem(R.id.fabcust).setTitle("Information");
            mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.ic_person_add_black);
            mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_address);
            mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Address");
            mBottom.getMenu().findItem(R.id.fabtax).setVisible(false);
            mBottom.getMenu().findItem(R.id.pdf).setVisible(false);
            setupViewPager(view_pager);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPromoter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            mToolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(mToolbar);
            (Objects.requireNonNull(getSupportActionBar())).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Page 0 is Information and page 1 is Address, matching the first two bottom-menu items.
     */
    private void setupViewPager(ViewPager viewpager) {
        try {
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(PromoterInformationFragment.newInstance(), "Information");
            adapter.addFragment(CreditorAddressFragment.newInstance(), "Address");
            viewpager.setAdapter(adapter);
            viewpager.addOnPageChangeListener(pageChangeListener);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only with a network connection; it shows the spinner, builds the auth string and sends
     * the request asynchronously. Every outcome path hides the spinner again.
     */
    private void createPromoter() {
        if (common.isNetworkAvailable(this)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String Session = Business.getString("sessid", "");
                // Produces "workid_token=<JWT>;base_token=<refresh token>;<sessid>;". With sessid
                // "s1" it ends in ";s1;", and with no saved sessid it ends in ";;".
                String userdetails = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + Session + ";";
                APIService service = apiclient.createPromoter().create(APIService.class);
                // The arguments are positional, so their order has to match the declaration of
                // APIService.createPromoter.
                Call<AddProduct> call = service.createPromoter(userdetails, "0", "", strName, strCitizenShip, strMobile, strEmail, strPAN,
                        strAadhaar, strDob, strDesignation, strMobile, strStatus, strAdd1, strAdd2, strCity, strPincode, strState, "", strCountry);
                // On Android, Retrofit delivers these callbacks on the main thread, which lets
                // them touch views directly.
                call.enqueue(new Callback<AddProduct>() {
                    @Override
                    public void onResponse(Call<AddProduct> call, Response<AddProduct> response) {
                        progressBar.setVisibility(View.GONE);
                        // A non-2xx response only hides the spinner; no message is shown.
                        if (response.isSuccessful()) {
                            try {

                                // "1" marks success. A null body or status throws here, and the
                                // catch just prints it.
                                if (response.body().getStatus().equals("1")) {

                                    common.showtoast(response.body().getMsg(), PromotersActivity.this);

                                    // Opening the contacts screen and finishing means back
                                    // navigation does not return to the submitted form.
                                    Intent intent = new Intent(PromotersActivity.this, ManageContactsActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    common.showtoast(response.body().getMsg(), PromotersActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddProduct> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to create promoter", PromotersActivity.this);
                        // This local variable hides the class name common for the rest of the
                        // method, so senderror is called on this new instance.
                        common common = new common();
                        // Inside the anonymous Callback, this.getClass() names the callback class,
                        // not PromotersActivity.
                        common.senderror("/m/api/promoter/add-promoter", "POST", t.getMessage(), this.getClass().getName(), "createPromoter()", "apiclient.createPromoter().create(APIService.class)", "service.createPromoter(params)");
                    }
                });
            } catch (Exception e) {
                // An exception while reading the session tokens or building the call ends here and
                // is passed to logoutIfSessionExpired.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to create promoter", this);
                common.logoutIfSessionExpired(this);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", this);
        }

    }


    /**
     * Each callback below only overwrites its field, with no validation, so the latest value
     * reported wins.
     */
    @Override
    public void getAddr1(String strAddress1) {
        this.strAdd1 = strAddress1;
    }

    @Override
    public void getAddr2(String strAddress2) {
        this.strAdd2 = strAddress2;
    }

    @Override
    public void getCity(String strCitys) {
        this.strCity = strCitys;
    }

    @Override
    public void getPincode(String strPincodes) {
        this.strPincode = strPincodes;
    }

    @Override
    public void getState(String strStates) {
        this.strState = strStates;
    }

    @Override
    public void getCountry(String strCountrys) {
        this.strCountry = strCountrys;
    }

    @Override
    public void getemail(String stremail) {
        this.strEmail = stremail;
    }

    @Override
    public void getName(String strNames) {
        this.strName = strNames;
    }

    @Override
    public void getPAN(String strTaxIds) {
        this.strPAN = strTaxIds;
    }

    @Override
    public void getAadhaar(String strAadhaar) {
        this.strAadhaar = strAadhaar;
    }

    @Override
    public void getDob(String strDob) {
        this.strDob = strDob;
    }

    @Override
    public void getStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    @Override
    public void getDesignation(String strDesignations) {
        this.strDesignation = strDesignations;

    }

    @Override
    public void getMobile(String strMobile) {
        this.strMobile = strMobile;
    }

    @Override
    public void getCitizen(String strCitizenShips) {
        this.strCitizenShip = strCitizenShips;
    }

}
