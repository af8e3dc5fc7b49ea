/*
 * Screen for creating a creditor contact. An Information fragment and an Address fragment sit in a
 * ViewPager and push each field value back through the listener callbacks, which store it in this
 * activity's string fields. The floating button then sends all stored values to the backend in one
 * Retrofit call. A status of "1" opens the contacts list and closes this screen, and any other
 * status shows the server's message. The bottom navigation bar follows the selected page.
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
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CreditorInformationFragment;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateCreditors extends DrawerActivity implements CreditorAddressFragment.onSomeEventListener, CreditorInformationFragment.onSomeEventListener {

    private ProgressBar progressBar;
    private Toolbar mToolbar;
    private BottomNavigationView mBottom;
    private ViewPager view_pager;
    /**
     * Business is the only one of these assigned here; createCreditor reads the "sessid" value
     * from it.
     */
    private SharedPreferences Gid, Session, Business;
    public  String BusinessDet = "Business_Details";
    /**
     * Each field stays null until its fragment calls the matching callback, and createCreditor
     * sends whatever is held at the moment of the tap, nulls included.
     */
    private String strEmail, strName, strStatus, strGSTIN, strMobile, strAdd1, strAdd2, strCity, strPincode, strState, strCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);

        try {
            TextView title = findViewById(R.id.title);

            LinearLayout layCustomer = findViewById(R.id.topLinearLay);
            // The shared layout's top customer row is hidden, so only the pager and the bottom bar
            // are used on this screen.
            layCustomer.setVisibility(View.GONE);
            title.setText("Create Creditors");
            // initialize progressbar

            progressBar = findViewById(R.id.progress_bar2);
            view_pager = findViewById(R.id.view_pager);

            // AppHelper is initialised here, before any tap can reach createCreditor, which reads
            // the current session from it.
            AppHelper.init(this);

            mBottom = findViewById(R.id.fab_bottom);
            final FloatingActionButton fab = findViewById(R.id.fab1);

            // enables toolbar
            setUpToolbar();

            // This must be set before the button can be pressed, since createCreditor reads the
            // session value from it without a null check on the preferences.
            Business = getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

            // The first two menu items are relabelled for the two pages, and the tax and pdf items
            // are hidden. onPageSelected checks menu items by page index, so page 0 maps to the
            // first item and page 1 to the second.
            mBottom.getMenu().findItem(R.id.fabcust).setTitle("Information");
            mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.ic_person_add_black);
            mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_address);
            mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Address");
            mBottom.getMenu().findItem(R.id.fabtax).setVisible(false);
            mBottom.getMenu().findItem(R.id.pdf).setVisible(false);

            setupViewPager(view_pager);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createCreditor();

                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {

        try {

            mToolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(mToolbar);
            // requireNonNull throws if no action bar was installed, and the catch below only
            // prints it. The title is blanked here and the layout's own TextView shows the screen
            // title.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void setupViewPager(ViewPager view_pager) {

        try {
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            // Fragment order sets the page indexes: Information is page 0 and Address is page 1,
            // matching the bottom menu order used in onPageSelected.
            adapter.addFragment(CreditorInformationFragment.newInstance(), "Information");
            adapter.addFragment(CreditorAddressFragment.newInstance(), "Address");
            view_pager.setAdapter(adapter);
            // pageChangeListener is a field initialiser, so it already exists when onCreate runs.
            view_pager.addOnPageChangeListener(pageChangeListener);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void createCreditor() {
        // Without a network the request is never built, and the fields keep their values for
        // another try.
        if (common.isNetworkAvailable(CreateCreditors.this)) {
            try {


                // start loading progressbar
                progressBar.setVisibility(View.VISIBLE);

                // get sessid
                String FCSession = Business.getString("sessid", "");
                // The header has the form "workid_token=<id JWT>;base_token=<refresh
                // token>;<stored sessid>;". If there is no current session, this line throws and
                // the catch below runs the session-expiry logout.
                String sessid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + FCSession + ";";

                // create the API service
                APIService apiService = apiclient.createCreditor().create(APIService.class);

                // call interface method
                Call<AddProduct> call = apiService.createCreditor(sessid, "", strName, strGSTIN, strMobile, strEmail, strStatus, strAdd1, strAdd2, strCity, strPincode, strState, strCountry);

                // calls backend through api
                call.enqueue(new Callback<AddProduct>() {
                    // A response that is not successful only hides the progress bar; no message is
                    // shown.
                    @Override
                    public void onResponse(Call<AddProduct> call, Response<AddProduct> response) {

                        // set progress bar visibility gone...
                        progressBar.setVisibility(View.GONE);

                        // check for response
                        if (response.isSuccessful()) {
                            // A null body makes the status read throw, and that exception is
                            // printed here without a toast.
                            try {

                                // status "1" means the creditor was created
                                if (response.body().getStatus().equals("1")) {
                                    common.showtoast(response.body().getMsg(), CreateCreditors.this);

                                    Intent mIntent;
                                    mIntent = new Intent(CreateCreditors.this, ManageContactsActivity.class);
                                    startActivity(mIntent);
                                    // finish() takes this form off the back stack, so Back from
                                    // the contacts list does not return to the submitted creditor.
                                    finish();
                                } else {
                                    // Any status other than "1" shows the server's message and
                                    // leaves the form open with its values.
                                    common.showtoast(response.body().getMsg(), CreateCreditors.this);

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<AddProduct> call, Throwable t) {

                        // set progress bar visibility gone...
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to create creditor", CreateCreditors.this);
                        common cls = new common();
                        // Network or parse failures are reported through common.senderror, with
                        // the endpoint path, HTTP method, class and method names, so they can be
                        // traced.
                        cls.senderror("/m/api/creditor/add-creditor", "POST", t.getMessage(), getClass().getName(), "createCreditor()",
                                "apiclient.createCreditor().create(APIService.class)", "service.createCreditor(params)");

                    }
                });

            } catch (Exception e) {
                // This catch handles failures while building the request, such as a missing
                // session or preferences. logoutIfSessionExpired decides whether to sign the user
                // out.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to create creditor", CreateCreditors.this);
                common.logoutIfSessionExpired(CreateCreditors.this);

            }
        } else {

            // set progress bar visibility gone...
            progressBar.setVisibility(View.GONE);

            // when no internet connection show this toast msg
            common.showtoast("Unable to connect to the internet.", CreateCreditors.this);
        }

    }

    /**
     * Each fragment callback overwrites one field, so the latest value a fragment reports is the
     * one sent.
     */
    @Override
    public void getemail(String email) {
        strEmail = email;
    }

    @Override
    public void getName(String name) {
        strName = name;
    }

    @Override
    public void getStatus(String status) {
        strStatus = status;
    }

    @Override
    public void getGSTIN(String GSTIN) {
        strGSTIN = GSTIN;
    }

    @Override
    public void getMobile(String mobile) {
        strMobile = mobile;
    }

    @Override
    public void getAddr1(String Addr1) {
        strAdd1 = Addr1;
    }

    @Override
    public void getAddr2(String Addr2) {
        strAdd2 = Addr2;
    }

    @Override
    public void getCity(String city) {
        strCity = city;
    }

    @Override
    public void getPincode(String pincode) {
        strPincode = pincode;
    }

    @Override
    public void getState(String state) {
        strState = state;
    }

    @Override
    public void getCountry(String country) {
        strCountry = country;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {

            // The page index is used directly as the menu item index, so selecting page 1 checks
            // the second item, Address.
            mBottom.getMenu().getItem(i).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
