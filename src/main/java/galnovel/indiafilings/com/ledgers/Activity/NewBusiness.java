/*
 * Acts as the home screen after sign-in. It opens the stored preference files, resolves the
 * signed-in Cognito user, checks for an app update, and requests the user's employee-business list
 * to decide which tabs the pager shows. That list response drives initComponent, which builds the
 * pager once with either a GST rates tab or an employee tab; later calls only refresh the employee
 * fragment. A bottom bar jumps to GST rates, opens setup or permission screens, or logs out by
 * clearing preferences and signing out of both identity clients. getHelper caches branch or
 * state/country data in preferences, and the branch case opens the dashboard.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.BusinessDashboard.GstRateFinder;
import galnovel.indiafilings.com.ledgers.BusinessDashboard.GstStatus;
import galnovel.indiafilings.com.ledgers.BusinessDashboard.MyBusiness;
import galnovel.indiafilings.com.ledgers.BusinessSignup.SetupLedgers;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Settings.Activity.NewManagePermission;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.conqhr.fragments.ConqHRBusiness;
import galnovel.indiafilings.com.ledgers.conqhr.model.ConqHrParams;
import galnovel.indiafilings.com.ledgers.conqhr.model.ListOfBusiness;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewBusiness extends AppCompatActivity{

    /**
     * Holds the branches from the most recent successful business_branch response; only the first
     * entry is written to preferences.
     */
    private ArrayList<Helperbean.branch> brancharr = new ArrayList<>();
    private SharedPreferences.Editor sess_edit, bus_edit;
    private CognitoUser user;
    private SectionPagerAdapter adapter;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private Dialog dialog1;
    private LinearLayout ll_mainCon;
    private BottomNavigationView mBottom;
    public String token;
    private GetToken getToken;
    private SharedPreferences.Editor empIdPref_edit;

    /**
     * Set only by initComponent(0), meaning the pager was built with the GST Rates page as its
     * last tab, so the bottom bar can jump to it instead of opening a separate activity.
     */
    private boolean isGstRateAddedToVP = false;
    /**
     * Reset to null at the start of each list request and filled from the response body; the
     * employee fragment receives it when the pager is first built and again on later refreshes.
     */
    private ListOfBusiness listOfBusiness;
    /**
     * Page index passed in as a string extra; parsed with Integer.parseInt only after the pager is
     * built, so a non-numeric value throws inside the posted runnable rather than in onCreate.
     */
    private String getpos;
    private String newLedger;

    /**
     * Static so the static showprogress method can reach them; they point at the views of
     * whichever instance ran onCreate last.
     */
    public static ProgressBar progressBar, progressList;

    public String getNewLedger() {
        return newLedger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business);

        try {
            String mailId = getIntent().getStringExtra("name");
            // The gid file is opened before anything else that reads it, because the email check
            // below and the list request both read values from it.
            gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
            SharedPreferences empIdPref = getSharedPreferences("employeeId", MODE_PRIVATE);
            SharedPreferences sesss = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            SharedPreferences bus = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            TotalArr = getApplicationContext().getSharedPreferences(totarr_det, MODE_PRIVATE);
            SharedPreferences sp = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            totarr_edit = TotalArr.edit();
            sess_edit = sesss.edit();
            bus_edit = bus.edit();
            empIdPref_edit = empIdPref.edit();
            // The editor returned here is not kept.
            sp.edit();

            gid_edit = gid.edit();
            tab_layout = findViewById(R.id.news_tab);
            view_pager = findViewById(R.id.container11);
            progressBar = findViewById(R.id.progress_bar2);
            progressList = findViewById(R.id.progressList);
            mBottom = findViewById(R.id.fab_bottom);
            ll_mainCon = findViewById(R.id.ll_mainCon);
            ll_mainCon.setVisibility(View.GONE);
            getpos = getIntent().getStringExtra("pos");
            newLedger = getIntent().getStringExtra("newLedger");
            // The intent's email is stored only when no email is saved yet, so an existing stored
            // email is never overwritten by a later launch.
            if (gid.getString("email", "").equals("")) {
                gid_edit.putString("email", mailId);
                gid_edit.commit();
            }

            AppHelper.init(NewBusiness.this);
            getToken = new GetToken(this);

            // Runs the update check and starts the business-list request during onCreate; the
            // pager and main container stay hidden until that request calls back.
            getToken();

        } catch (Exception e) {
            e.printStackTrace();
        }

        String username;
        try {
            // If reading the current user throws, the email saved in the gid file is used as the
            // username instead, which may be the empty string when nothing was stored.
            username = AppHelper.getCurrUser();
            user = AppHelper.getPool().getUser(username);

        } catch (Exception e) {
            username = gid.getString("email", "");
            user = AppHelper.getPool().getUser(username);
        }
        // Fetches the user's attributes in the background; the shared static handler stores them
        // in AppHelper on success.
        getDetails(username);

        FloatingActionButton fab = findViewById(R.id.fab_main);
        fab.setOnClickListener(view -> startActivity(new Intent(this, HelperCrunch.class)));

        mBottom.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {

                case R.id.gstRate:
                    // Example: after status "0" the pager holds My Business, GST Status, GST
                    // Rates, so count 3 minus 1 selects page 2, the rates page; otherwise the
                    // rates are shown in their own activity.
                    if (!isGstRateAddedToVP) {
                        startActivity(new Intent(this, GstRateActivity.class));
                    } else {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1, true);
                    }
                    break;
                case R.id.help:
                    if (businessGids != null) {
                        startActivity(new Intent(this, SetupLedgers.class));
                    } else {
                        common.showtoast("Business is not loaded", NewBusiness.this);
                    }
                    break;
                case R.id.logout:
                    Intent signout = new Intent(NewBusiness.this, NewLogin.class);
                    // NEW_TASK with CLEAR_TASK removes this activity and everything beneath it, so
                    // Back from the login screen cannot return to a signed-in screen.
                    signout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    user.signOut();
                    // Session, gid and employee-id preferences are wiped before the login screen
                    // starts, so the next sign-in begins without the previous account's values.
                    sess_edit.clear();
                    sess_edit.apply();
                    gid_edit.clear();
                    gid_edit.apply();
                    empIdPref_edit.clear().apply();
                    common.stopServiceIfLogout(NewBusiness.this);
                    // Google identity sign-out is wrapped separately so a failure there does not
                    // stop the login screen from opening.
                    try {
                        Identity.getSignInClient(NewBusiness.this).signOut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(signout);
                    finish();
                    break;
                case R.id.support:
                    startActivity(new Intent(this, NewManagePermission.class));
                    break;
            }


            // Returning true marks every tapped item, including unhandled ones, as selected.
            return true;

        });

        initToolbar();
    }

    private void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 means the GST layout; 1 or 2 means the employee layout, and the flag records
     * which one the bottom bar should expect.
     */
    private void initComponent(int position) {
        try {
            if (position == 0)
                isGstRateAddedToVP = true;
            setupViewPager(view_pager, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created only on the first call; after that, Position is ignored and only the
     * employee fragment at index 1, if present, receives the current list.
     */
    private void setupViewPager(ViewPager viewPager, int Position) {
        try {
            if (adapter == null) {
                adapter = new SectionPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(MyBusiness.newInstance(), "My Business");
                if (Position == 0) {
                    // gstStatusPos records the page index of GST Status for other code: index 1 in
                    // the three-page GST layout, index 2 after My Business and EmployeeID in the
                    // employee layout.
                    common.gstStatusPos = 1;
                    adapter.addFragment(GstStatus.newInstance(), "GST Status");
                    adapter.addFragment(GstRateFinder.newInstance(), "GST Rates");
                } else if (Position == 1 || Position == 2) {
                    common.gstStatusPos = 2;
                    Bundle bundle = new Bundle();
                    // The business list travels to the employee fragment as a Parcelable argument
                    // in its bundle.
                    bundle.putParcelable("list", listOfBusiness);
                    adapter.addFragment(ConqHRBusiness.newInstance(bundle), "EmployeeID");
                    adapter.addFragment(GstStatus.newInstance(), "GST Status");
                }
                viewPager.setAdapter(adapter);
                tab_layout.setupWithViewPager(view_pager);
                // The main container is shown only once a pager layout has been built.
                ll_mainCon.setVisibility(View.VISIBLE);

                if (getpos != null) {
                    // The requested page is selected 50 ms later on the main thread rather than
                    // immediately after the adapter is attached.
                    new Handler().postDelayed(() -> {
                        int first = Integer.parseInt(getpos);
                        viewPager.setCurrentItem(first);
                    }, 50);

                }
            } else {
                // Example: a second list response in the employee layout finds ConqHRBusiness at
                // index 1 and pushes the new list into it; in the GST layout index 1 holds
                // GstStatus, so nothing happens.
                if (adapter.getRegisteredFragment(1) instanceof ConqHRBusiness) {
                    ((ConqHRBusiness) adapter.getRegisteredFragment(1)).notifyDataToAdapter(listOfBusiness);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes this screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * visibility is a View visibility constant such as View.GONE.
     */
    public static void showprogress(int visibility) {
        // Uses the static field, so it affects the progress bar of the instance that most recently
        // ran onCreate.
        progressBar.setVisibility(visibility);
    }

    /**
     * id selects both the request and how the response is used: business_branch stores the first
     * branch and opens the dashboard, state_country_payment caches the country and state lists as
     * JSON.
     */
    public void getHelper(String id) {
        try {
            if (common.isNetworkAvailable(NewBusiness.this)) {
                // Both Cognito session tokens are sent as one semicolon-separated string; reading
                // them throws if no current session exists, which lands in the catch below.
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetbranch().create(APIService.class);
                Call<Helperbean> call = service.get_country(params, id);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(@NonNull Call<Helperbean> call, @NonNull Response<Helperbean> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            if (id.equals("business_branch")) {
                                // An empty or missing branch list ends the call silently, leaving
                                // preferences unchanged and the dashboard unopened.
                                if (response.body().getBranch() == null || response.body().getBranch().isEmpty()) {
                                    return;
                                }
                                Intent intent = new Intent(NewBusiness.this, MainActivity.class);
                                intent.putExtra("title", "dashboard");
                                brancharr = response.body().getBranch();
                                // Only index 0 is stored, so for a business with several branches
                                // the remaining ones are kept only in brancharr.
                                bus_edit.putString("buss_add1", brancharr.get(0).getAddr1());
                                bus_edit.putString("buss_add2", brancharr.get(0).getAddr2());
                                bus_edit.putString("buss_city", brancharr.get(0).getCity());
                                bus_edit.putString("buss_pin", brancharr.get(0).getPincode());
                                bus_edit.putString("buss_country", brancharr.get(0).getCountry());
                                bus_edit.putString("buss_state", brancharr.get(0).getState());
                                bus_edit.putString("buss_gst", brancharr.get(0).getGstin());
                                bus_edit.putString("buss_name", brancharr.get(0).getBranch_name());
                                bus_edit.putString("bid", response.body().getBid());
                                // apply writes asynchronously, but the in-memory preference values
                                // are already updated when the dashboard starts on the next line.
                                bus_edit.apply();
                                startActivity(intent);
                            } else if (id.equals("state_country_payment")) {
                                countarr = response.body().getCountry();
                                statearr = response.body().getState();

                                Gson gson = new Gson();
                                String json = gson.toJson(countarr);
                                String json1 = gson.toJson(statearr);

                                totarr_edit.putString("countryList", json);
                                totarr_edit.putString("stateList", json1);
                                // commit writes synchronously before the stored list is read back
                                // below.
                                totarr_edit.commit();

                                String json2 = TotalArr.getString("stateList", null);
                                Type type = new TypeToken<ArrayList<Helperbean.state>>() {
                                }.getType();
                                ArrayList<Helperbean.state> stateArrayList = gson.fromJson(json2, type);

                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Helperbean> call, Throwable t) {
                        Log.d("TestTag", "addrexc: " + t);
                        progressBar.setVisibility(View.GONE);
                        // Failed calls are reported through the shared error sender with the
                        // endpoint path and method name.
                        new common().senderror("/m/api/helper/helper", "POST", t.getMessage(), this.getClass().getName(), "getHelper(String id)", "apiclient.getRetrofitgetbranch().create(APIService.class)", "service.get_country(params)");
                    }
                });

            } else {
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            // Any exception here, including a missing session, is passed to the session-expiry
            // check before the progress bar is hidden.
            common.logoutIfSessionExpired(this);
            progressBar.setVisibility(View.GONE);
            Log.d("TestTag", "excu: " + e);
        }
    }

    /**
     * Static because it uses only the pool and the static handler; it re-fetches the user by name
     * instead of using the user field.
     */
    private static void getDetails(String st) {
        AppHelper.getPool().getUser(st).getDetailsInBackground(userDetailsHandler);
    }

    public ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public ArrayList<Helperbean.state> statearr = new ArrayList<>();
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private SharedPreferences gid, TotalArr;
    private SharedPreferences.Editor gid_edit, totarr_edit;
    public String version_counttt = "0", vercoin_code = "0";

    /**
     * Replaces the shared list's contents in place, so holders of the same list reference see the
     * new data.
     */
    public static void arr(ArrayList<business_data.gid_data> data_arr) {
        businessGids.clear();
        businessGids.addAll(data_arr);
    }

    /**
     * Preference file names shared as static constants so other screens can open the same files.
     */
    public static String BusinessDet = "Business_Details", SessionDet = "Session_Details";
    public static String accdet = "Access_Details";
    public static String giddet = "Gid_Details";
    public static String totarr_det = "TotArr_Details";
    /**
     * Shared static business list filled through arr and emptied in onDestroy.
     */
    static ArrayList<business_data.gid_data> businessGids = new ArrayList<>();
    /**
     * One static handler serves every details request; it only stores successful results in
     * AppHelper.
     */
    static GetDetailsHandler userDetailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            AppHelper.setUserDetails(cognitoUserDetails);
        }

        @Override
        public void onFailure(Exception exception) {
            exception.printStackTrace();
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // Pages 1 and 2 return to the first page; only on the first page does Back offer to
            // exit.
            if (view_pager.getCurrentItem() == 2 || view_pager.getCurrentItem() == 1) {
                view_pager.setCurrentItem(0);

            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyCustomAlert3);
                LayoutInflater li = getLayoutInflater();
                View dialogView = li.inflate(R.layout.dialog, null);
                builder.setView(dialogView);
                final androidx.appcompat.app.AlertDialog dialog = builder.create();

                TextView alertMessage = dialogView.findViewById(R.id.alertmessage);
                alertMessage.setText("Want to exit?");
                Button okButton = dialogView.findViewById(R.id.crane_ok);
                Button cancelButton = dialogView.findViewById(R.id.crane_cancel);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // finishAffinity closes every activity in this task that shares this one's
                        // affinity, not just this screen.
                        finishAffinity();
                        finish();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing in onDestroy means the shared business list is empty again once this screen is
        // gone.
        businessGids.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getToken() {
        // Update values are read raw from GetToken while the business list call uses getData for
        // its key.
        showUpdateDialog(getToken.getRawData("empVersion"), getToken.getRawData("empForce"));
        checkConqHRBusiness(getToken.getData("conqHRBusinessList"));
    }

    private void showUpdateDialog(String version, String force) {
        String versionName = "";
        try {

            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // no packagename
                e.printStackTrace();
            }
            // get the version of this app
            versionName = pInfo.versionName;
            // An empty version counts as 0, so it never exceeds a non-negative installed version.
            // Example: server "2.5" against installed "2.4" gives 2.5 > 2.4 and shows the dialog.
            double latestVersion = Double.parseDouble(version.equals("") ? "0" : version);
            if (latestVersion > Double.parseDouble(versionName)) {
                dialog1 = new Dialog(this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.app_update);
                TextView update_text = dialog1.findViewById(R.id.text_app_upadte);
                update_text.setText(getApplicationContext().getString(R.string.youAreNotUpdatedMessage) + " " + latestVersion + " " + getApplicationContext().getString(R.string.youAreNotUpdatedMessage1));

                // A force value of "1" makes the dialog impossible to dismiss with Back or an
                // outside tap, leaving the update button as the only way on.
                if (force.equals("1"))
                    dialog1.setCancelable(false);

                // Showing a dialog over a finishing activity would fail, so the dialog is skipped
                // then, though its button is still wired below.
                if (!isFinishing())
                    dialog1.show();

                Button app_upate_button = dialog1.findViewById(R.id.app_upate_button);
                app_upate_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String appPackageName = getApplicationContext().getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store listing for this app's own package name, then closes the
                        // dialog.
                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                        startActivity(intent);
                        dialog1.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The request runs asynchronously; every failure path shown below builds the GST layout, while
     * a response with a status other than "0" or "1" builds nothing and keeps the main container
     * hidden.
     */
    public void checkConqHRBusiness(String oAuthKey) {
        try {
            if (common.isNetworkAvailable(NewBusiness.this)) {
                progressList.setVisibility(View.VISIBLE);
                APIService service = apiclient.getcommon().create(APIService.class);
                // Cleared first so a stale list from an earlier request is not passed on if this
                // request fails.
                listOfBusiness = null;
                ConqHrParams params = new ConqHrParams();
                params.setGid(gid.getString("gid", ""));
                params.setoAuthKey(oAuthKey);

                Call<ListOfBusiness> call = service.getConqHrBusinessList("https://de1.conqhr.com/main/overall-attendance", params);
                call.enqueue(new Callback<ListOfBusiness>() {
                    @Override
                    public void onResponse(@NonNull Call<ListOfBusiness> call, @NonNull Response<ListOfBusiness> response) {
                        progressList.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                listOfBusiness = response.body();
                                String status = response.body().getStatus();
                                if (status.equals("0")) {
                                    initComponent(0);
                                } else if (status.equals("1")) {
                                    // Status "1" uses the employee layout only when the list holds
                                    // at least one entry; an empty list falls back to the GST
                                    // layout.
                                    if (response.body().getConqhr().size() > 0) {
                                        initComponent(1);
                                    } else {
                                        initComponent(0);
                                    }
                                }
                            } catch (Exception e) {
                                // A null body or status makes these calls throw, and the catch
                                // falls back to the GST layout.
                                e.printStackTrace();
                                initComponent(0);

                            }
                        } else {
                            initComponent(0);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListOfBusiness> call, Throwable t) {
                        progressList.setVisibility(View.GONE);
                        // Network failures still build the GST layout so the screen is usable
                        // before the error is reported.
                        initComponent(0);
                        new common().senderror("https://de1.conqhr.com/main/overall-attendance", "POST", t.getMessage(), this.getClass().getName(), "checkConqHRBusiness()", "apiclient.getcommon().create(APIService.class)", "apiService.getConqHrBusinessList(params)");

                    }
                });

            } else {
                common.showtoast("Unable to connect to the internet.", getApplicationContext());

            }
        } catch (Exception e) {
            // Errors while building the request go through the session-expiry check and hide the
            // list spinner; the pager is not built on this path.
            common.logoutIfSessionExpired(this);
            progressList.setVisibility(View.GONE);
            Log.d("TestTag", "excu: " + e);

        }
    }
}
